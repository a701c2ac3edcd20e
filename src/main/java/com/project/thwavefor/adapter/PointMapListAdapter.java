/*
 * RecyclerView adapter that lists the offline points of a PointRecycleView and binds each row
 * through PointMapListHolder, which also receives the row's position. Each row's delete icon opens
 * a confirmation dialog. On confirm, the item at that position is removed from the cached
 * "PointRecycleView" copy, which is written back through Cache, and from the adapter's own list,
 * and then every row is redrawn.
 */
package com.project.thwavefor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.thwavefor.R;
import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.databinding.MaplistListviewBinding;
import com.project.thwavefor.model.PointRecycleView;

public class PointMapListAdapter extends RecyclerView.Adapter<PointMapListHolder> {
    private PointRecycleView listPoint;
    Context context;
    LayoutInflater inflater;
    private MaplistListviewBinding binding;
    /**
     * Position of the row whose delete icon was tapped last. All rows share it, and it is read
     * when a dialog is confirmed, so it is overwritten if another row's icon is tapped first.
     */
    private int newPosition;

    @NonNull
    @Override
    public PointMapListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        binding = MaplistListviewBinding.inflate(inflater, parent, false);
        return new PointMapListHolder(binding.getRoot());
    }

    public PointMapListAdapter(PointRecycleView listPoint, Context context) {
        this.context = context;
        this.listPoint = listPoint;
    }

    @Override
    public void onBindViewHolder(final PointMapListHolder holder, int position) {
        if (listPoint != null) {
            // The holder also receives the adapter position.
            holder.bind(listPoint.getListOffline().get(holder.getAdapterPosition()), holder.getAdapterPosition(), context);
        }
        // The delete icon of this holder's own row; the binding field is the last row inflated.
        holder.itemView.findViewById(R.id.imag_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken at tap time, because earlier deletions shift the rows after they were
                // bound.
                newPosition = holder.getAdapterPosition();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("ยืนยัน");
                builder.setMessage("คุณต้องการลบรายการนี้หรือไม่");
                builder.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton("ต้องการ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Nothing is removed unless the offline entry exists and its JSON
                        // converts.
                        if (Cache.getInstance().isAlreadyCache_Data()) {
                            PointRecycleView allPoints = Cache.getInstance().getCache_data();
                            if (allPoints!=null){
                                // The same index is used on the cached copy and on the shown list,
                                // so both must hold the same items in the same order.
                                allPoints.getListOffline().remove(newPosition);
                                // setDataOffline writes on a later main-thread turn, so the stored
                                // list changes only after this handler returns.
                                Cache.getInstance().setDataOffline(allPoints);

                                listPoint.getListOffline().remove(newPosition);
                                // A full redraw rebinds every row, so each holder reports its new,
                                // shifted position.
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                builder.create().show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return listPoint.getListOffline().size();
    }
}
