/*
 * Lets the user save a named coordinate into the favorites list held by the Cache singleton. When
 * launched with extras, the passed latitude and longitude are shown trimmed in the fields and
 * saved as received. Without extras, the user types them in. The add button checks that a name was
 * entered, builds a LatLongModel, and appends it to the cached AllPoints list, starting a new list
 * when none is cached. It then writes the list back and closes the screen.
 */
package com.project.thwavefor;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.databinding.ActivityAddFavoriteBinding;
import com.project.thwavefor.model.AllPoints;
import com.project.thwavefor.model.LatLongModel;

import java.io.File;

public class AddFavoriteActivity extends AppCompatActivity {

  /**
   * Raw coordinate strings from the launching intent; when extras exist these untrimmed values are
   * saved, and any edits to the fields are ignored.
   */
  private  String lat;
  private  String lng;
    /**
     * Kept from onCreate so the click handler can tell whether the coordinates came from the
     * caller or must be read from the text fields.
     */
    Bundle extras;
    File dir;
    File file;
 ActivityAddFavoriteBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_add_favorite);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getText(R.string.add));
         extras = getIntent().getExtras();
        if (extras!=null) {
            lat = extras.getString("lattitude");
            lng = extras.getString("longitude");
            // Shows each value without its last two characters, e.g. "13.756300" displays as
            // "13.7563"; both extras must be present and at least two characters long or this line
            // throws.
            binding.latitudeAdd.setText(lat.substring(0, lat.length() - 2));
            binding.longitudAdd.setText(lng.substring(0, lng.length() - 2));
        }

        binding.btnAddFaverite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // matches("") is true only for a completely empty name, so a name of spaces
                   // passes; an empty name shows a toast, saves nothing and leaves the screen
                   // open.
                   if (binding.namePoint.getText().toString().matches("")){
                       Toast.makeText(AddFavoriteActivity.this, " กรุณาระบุชื่อรายการ ", Toast.LENGTH_SHORT).show();
                   }else {
                       Cache cache = Cache.getInstance();

                       if (extras != null) {

                           // With no list cached yet a fresh AllPoints is started; otherwise the
                           // point is appended to the cached list and set back, so earlier
                           // favorites are kept.
                           if (cache.getCache_LatLong() == null) {
                               LatLongModel point = new LatLongModel();
                               point.setLat(lat);
                               point.setLng(lng);
                               point.setName(binding.namePoint.getText().toString());
                               AllPoints allPoints = new AllPoints();
                               allPoints.getList().add(point);
                               cache.setLatLong(allPoints);


                           } else {
                               LatLongModel point = new LatLongModel();
                               point.setLat(lat);
                               point.setLng(lng);
                               point.setName(binding.namePoint.getText().toString());
                               AllPoints allPoints = cache.getCache_LatLong();
                               allPoints.getList().add(point);
                               cache.setLatLong(allPoints);


                           }
                       }else{
                           // Without extras the coordinates are saved exactly as typed in the two
                           // fields, with no check on their format.
                           if (cache.getCache_LatLong() == null) {
                               LatLongModel point = new LatLongModel();
                               point.setLat(binding.latitudeAdd.getText().toString());
                               point.setLng(binding.longitudAdd.getText().toString());
                               point.setName(binding.namePoint.getText().toString());
                               AllPoints allPoints = new AllPoints();
                               allPoints.getList().add(point);
                               cache.setLatLong(allPoints);


                           } else {
                               LatLongModel point = new LatLongModel();
                               point.setLat(binding.latitudeAdd.getText().toString());
                               point.setLng(binding.longitudAdd.getText().toString());
                               point.setName(binding.namePoint.getText().toString());
                               AllPoints allPoints = cache.getCache_LatLong();
                               allPoints.getList().add(point);
                               cache.setLatLong(allPoints);


                           }
                       }
                       finish();

                   }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, discarding any unsaved entry.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar up arrow, enabled in onCreate, closes the screen the same way as back;
            // the superclass result is still returned.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
