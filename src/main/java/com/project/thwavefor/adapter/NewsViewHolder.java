/*
 * View holder for one feed item. It shows the title and a shortened publication date, and a tap on
 * the card opens NewsContentActivity with the title, description and link as the extras
 * "TitleNews", "ContentNews" and "Link".
 */
package com.project.thwavefor.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.thwavefor.NewsContentActivity;
import com.project.thwavefor.databinding.ItemsListviewBinding;
import com.project.thwavefor.model.entryXml.Item;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    ItemsListviewBinding binding;

    public NewsViewHolder(View itemView) {
        super(itemView);
        this.binding = DataBindingUtil.bind(itemView);
    }


    public void bind(final Item model, final Context context) {

        // The listener is set on each bind, so a recycled holder opens the item it now shows.
        binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsContentActivity.class);
                intent.putExtra("TitleNews", model.getTitle());
                intent.putExtra("ContentNews", model.getDescription());
                intent.putExtra("Link", model.getLink());
                context.startActivity(intent);

            }
        });

        binding.listViewTitle.setText(model.getTitle());
        // Keeps the first 22 characters of the date, so every pubDate must be at least 22
        // characters long or substring throws.
        binding.dateTextView.setText(model.getPubDate().substring(0, 22));

    }
}
