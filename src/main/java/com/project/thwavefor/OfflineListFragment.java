/*
 * Shows the offline areas saved in the cache as a vertical list. Its button opens
 * SelectPointOnMapActivity to pick a new area. The adapter is rebuilt from Cache.getCache_data in
 * each onResume, so an area stored while the picker was open appears once this fragment resumes.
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
import com.project.thwavefor.adapter.PointMapListAdapter;
import com.project.thwavefor.databinding.FragmentOfflineListBinding;
import com.project.thwavefor.model.PointRecycleView;

/**
 * Lists the offline areas saved in the cache.
 */
public class OfflineListFragment extends Fragment {

    FragmentOfflineListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOfflineListBinding.inflate(inflater, container, false);
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectPointOnMapActivity.class));
            }
        });
        return binding.getRoot();
    }

    /**
     * The list is read again each time the screen comes back, e.g. after a download.
     */
    @Override
    public void onResume() {
        super.onResume();
        PointRecycleView list = Cache.getInstance().getCache_data();
        // With no stored areas this is null; an empty PointRecycleView lets the adapter show zero
        // rows instead of failing.
        if (list == null) {
            list = new PointRecycleView();
        }
        // A new adapter replaces the old one on every resume instead of the old one being updated
        // in place.
        binding.recyclerview.setAdapter(new PointMapListAdapter(list, getActivity()));
    }
}
