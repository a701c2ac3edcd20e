/*
 * Shows the cached favourite points as a vertical list, and sends the add button to
 * AddFavoriteActivity. The view is built once in onCreateView, but the adapter is rebuilt from
 * Cache in every onResume. As a result, a point saved on the add screen shows up as soon as this
 * fragment comes back.
 */
package com.project.thwavefor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.adapter.FavoriteRecycleAdapter;
import com.project.thwavefor.databinding.FragmentFavoriteBinding;
import com.project.thwavefor.model.AllPoints;

/**
 * Lists the favourite points saved in the cache.
 */
public class FavoriteFragment extends Fragment {

    FragmentFavoriteBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFavoriteBinding.inflate(inflater, container, false);
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.btnAddFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddFavoriteActivity.class));
            }
        });
        return binding.getRoot();
    }

    /**
     * The list is read again each time the screen comes back, e.g. after adding a point.
     */
    @Override
    public void onResume() {
        super.onResume();
        AllPoints points = Cache.getInstance().getCache_LatLong();
        // When nothing has been stored yet the cache gives null here; an empty AllPoints makes the
        // adapter show zero rows instead.
        if (points == null) {
            points = new AllPoints();
        }
        binding.recyclerview.setAdapter(new FavoriteRecycleAdapter(points, getActivity()));
    }
}
