package com.project.thwavefor;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.project.thwavefor.databinding.ActivityChartBinding;
import com.project.thwavefor.model.LocationMapResponseModel;

import java.util.ArrayList;

/**
 * Charts the wave height of one cell's forecast steps ("key"), with the cell's "lat" and "long".
 */
public class ChartViewActivity extends AppCompatActivity {

    ActivityChartBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chart);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getText(R.string.chart));
        showSteps();
    }

    protected void showSteps() {
        ArrayList<LocationMapResponseModel> list =
                (ArrayList<LocationMapResponseModel>) getIntent().getSerializableExtra("key");
        // "lat" and "long" were put as the popup's CharSequence texts.
        binding.latLongText.setText("ละติจูด : " + getIntent().getCharSequenceExtra("lat")
                + "  ลองจิจูด : " + getIntent().getCharSequenceExtra("long"));
        ArrayList<Float> heights = new ArrayList<>();
        for (LocationMapResponseModel model : list) {
            heights.add(model.getWamWaveHgt());
        }
        drawChart(heights);
    }

    /**
     * One point per step: x is the step index, y the height in metres (stored in tenths).
     */
    protected void drawChart(ArrayList<Float> heights) {
        DataPoint[] points = new DataPoint[heights.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = new DataPoint(i, heights.get(i) / 10.0);
        }
        binding.graph.addSeries(new LineGraphSeries<>(points));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
