/*
 * RecyclerView adapter that lists the points in an AllPoints object and binds each row through
 * FavoriteViewHolder. Each row's delete icon opens a confirmation dialog. On confirm, the item at
 * the row's position is removed from the cached "Points" copy, which is written back through
 * Cache, and from the adapter's own list, and then every row is redrawn. The same index is used on
 * both lists, so the cached list and the shown list must hold the same items in the same order.
 */
package com.project.thwavefor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.thwavefor.R;
import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.databinding.FavoriteListviewBinding;
import com.project.thwavefor.model.AllPoints;

public class FavoriteRecycleAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {
    private AllPoints list;
    Context context;
    private LayoutInflater inflater;
    FavoriteListviewBinding binding;
    /**
     * Position of the row whose delete icon was tapped last. All rows share it, and it is read
     * when a dialog is confirmed.
     */
    private int newPosition;

    public FavoriteRecycleAdapter(AllPoints list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        binding = FavoriteListviewBinding.inflate(inflater, parent, false);
        return new FavoriteViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, int position) {
        if (list != null) {
            // Each list element is read at the holder's adapter position.
            holder.bind(list.getList().get(holder.getAdapterPosition()),context);
        }

        // The delete icon of this holder's own row; the binding field is the last row inflated.
        holder.itemView.findViewById(R.id.imag_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than at bind time, because earlier deletions shift the
                // rows. If another row's icon is tapped before this dialog is confirmed, the field
                // holds that row's position instead.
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

                        // Nothing is removed when the "Points" entry is missing or cannot be read;
                        // the dialog just closes.
                        if (Cache.getInstance().isAlreadyCache_LatLong()) {
                            AllPoints allPoints = Cache.getInstance().getCache_LatLong();
                            if (allPoints!=null){
                                allPoints.getList().remove(newPosition);
                                // setLatLong writes on a later main-thread turn, so the stored
                                // list changes only after this handler returns.
                                Cache.getInstance().setLatLong(allPoints);

                                list.getList().remove(newPosition);
                                // A full redraw rebinds every row, so each delete listener's
                                // holder reports its new, shifted position.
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
        // RecyclerView calls this often, so the size is logged at error level on every layout
        // pass.
        Log.e("News list size", " == " + list.getList().size());
        return list.getList().size();
    }
}
