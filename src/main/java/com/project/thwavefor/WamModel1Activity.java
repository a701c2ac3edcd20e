/*
 * Hosts one MapFragment2 under the tag "MapFragment", centred on the point passed as the double
 * extras "lat" and "lng", or on a fixed default point when the intent has no extras. Back and the
 * toolbar's up arrow both finish the activity.
 */
package com.project.thwavefor;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MenuItem;

import com.project.thwavefor.Base.BaseActivity;
import com.project.thwavefor.databinding.ActivityWammodelBinding;

public class WamModel1Activity extends BaseActivity {

    ActivityWammodelBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wammodel);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getText(R.string.wam_text));

        if (getIntent().getExtras() != null) {
            // If extras exist but a key is missing, getDouble gives 0.0 for that coordinate.
            double Nlat = getIntent().getExtras().getDouble("lat");
            double Nlong = getIntent().getExtras().getDouble("lng");


            replaceFragment(binding.containerLayout.getId(), MapFragment2.newInstance(Nlat, Nlong), "MapFragment");
        } else {
            replaceFragment(binding.containerLayout.getId(), MapFragment2.newInstance(11.0930, 100.9580), "MapFragment");
        }


    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Up finishes the activity, yet the superclass result is still returned.
        return super.onOptionsItemSelected(item);
    }

}
