/*
 * View holder for one saved point. It shows the point's name and raw coordinates, and a tap on the
 * card opens WamModel1Activity with the latitude and longitude passed as double extras "lat" and
 * "lng".
 */
package com.project.thwavefor.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.project.thwavefor.WamModel1Activity;
import com.project.thwavefor.databinding.FavoriteListviewBinding;
import com.project.thwavefor.model.LatLongModel;

public class FavoriteViewHolder extends RecyclerView.ViewHolder {
    private FavoriteListviewBinding binding;
    private OnItemClickListener mOnItemClickListener;

    public FavoriteViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    /**
     * The card listener is replaced on every bind, so a recycled holder opens the point it was
     * bound to last.
     */
    public void bind(final LatLongModel model, final Context context) {

        binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, WamModel1Activity.class);
                // Only digits, "." and "-" are kept before parsing, so "13.7563 N" from the map's
                // popup and a typed "13.7563" both give 13.7563. A point saved with an empty or
                // non-numeric coordinate is told of and opens nothing.
                try {
                    intent.putExtra("lat", Double.parseDouble(model.getLat().replaceAll("[^0-9.-]", "")));
                    intent.putExtra("lng", Double.parseDouble(model.getLng().replaceAll("[^0-9.-]", "")));
                } catch (NumberFormatException notANumber) {
                    Toast.makeText(context, " กรุณาระบุละติจูดและลองจิจูด ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when both coordinates parse; if lat parses but lng does not, no
                // activity starts.
                context.startActivity(intent);

            }
        });

        binding.listViewTitle.setText(model.getName());
        // The raw strings are shown rather than the parsed numbers, so "13.7563 N" appears exactly
        // as it was saved.
        binding.latTextView.setText("Lat : " + model.getLat());
        binding.longTextView.setText("Long : " + model.getLng());
    }
}
