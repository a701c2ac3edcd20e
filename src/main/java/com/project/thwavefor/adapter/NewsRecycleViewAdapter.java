/*
 * RecyclerView adapter that shows a list of feed items; each row is bound by NewsViewHolder, which
 * also handles taps. A null list counts as empty: getItemCount returns 0 and no row is bound.
 */
package com.project.thwavefor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.project.thwavefor.databinding.ItemsListviewBinding;
import com.project.thwavefor.model.entryXml.Item;

import java.util.ArrayList;

public class NewsRecycleViewAdapter extends RecyclerView.Adapter<NewsViewHolder> {
    /**
     * The constructor replaces this empty list with its argument, which may be null.
     */
    private ArrayList<Item> list = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    ItemsListviewBinding binding;

    public NewsRecycleViewAdapter(ArrayList<Item> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        binding = ItemsListviewBinding.inflate(inflater, parent, false);
        return new NewsViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        if (list != null) {
            // Reads the holder's adapter position rather than the position argument; for a row
            // being bound, both give the same index.
            holder.bind(list.get(holder.getAdapterPosition()), context);
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }
}
