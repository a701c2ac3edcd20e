package com.project.thwavefor;

import android.view.View;

import com.project.thwavefor.model.Tmd;

import java.util.ArrayList;

/**
 * The same chart as ChartViewActivity, drawn from an offline area's stored steps ("graph").
 * No coordinates are passed, so the lat/long line is hidden.
 */
public class ChartOfflineViewActivity extends ChartViewActivity {

    @Override
    protected void showSteps() {
        binding.latLongText.setVisibility(View.GONE);
        ArrayList<Tmd> list = (ArrayList<Tmd>) getIntent().getSerializableExtra("graph");
        ArrayList<Float> heights = new ArrayList<>();
        for (Tmd tmd : list) {
            heights.add(tmd.getWAMWAVEHGT());
        }
        drawChart(heights);
    }
}
