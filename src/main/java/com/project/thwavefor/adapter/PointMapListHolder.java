/*
 * Binds one cached offline area to a list row: its name, its two corner cells, and a tap that
 * opens the area by its index in the list.
 */
package com.project.thwavefor.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.thwavefor.ShowMapOfflineActivity;
import com.project.thwavefor.databinding.MaplistListviewBinding;
import com.project.thwavefor.model.OffLineModel;

import java.util.ArrayList;

public class PointMapListHolder extends RecyclerView.ViewHolder {
    private MaplistListviewBinding binding;

    public PointMapListHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    /**
     * Shows the area's name and corner cells. A click opens ShowMapOfflineActivity with the
     * area's "position" in the cached list.
     */
    public void bind(OffLineModel model, final int position, final Context context) {
        binding.listViewTitle.setText(model.getNameList());
        ArrayList<Integer> xy = model.getPointXY();
        // pointXY must hold at least four entries ordered X1, Y1, X2, Y2; a shorter or null list
        // throws here. For [3, 5, 8, 9] the row reads "จุดที่ 1 : 3, 5  จุดที่ 2 : 8, 9".
        binding.pointTextView.setText("จุดที่ 1 : " + xy.get(0) + ", " + xy.get(1)
                + "  จุดที่ 2 : " + xy.get(2) + ", " + xy.get(3));

        binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowMapOfflineActivity.class);
                // Only the position captured at bind time is passed, not the area itself.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }
}
