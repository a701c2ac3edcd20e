/*
 * Lets the user pick a point either by place name, through Places autocomplete suggestions, or by
 * typing latitude and longitude, then opens WamModel1Activity with it as the double extras "lat"
 * and "lng". The Google API client is built in onCreate, connected in onStart and disconnected in
 * onStop. The search views get their adapter and listeners only in initDialog, which runs from
 * onConnected, so nothing responds before the first connection. A chosen suggestion is resolved in
 * two asynchronous steps: its place ID goes to getPlaceById, and the result callback writes the
 * coordinates into text views that the view-by-name button parses back.
 */
package com.project.thwavefor;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.project.thwavefor.adapter.PlaceAutocompleteAdapter;
import com.project.thwavefor.databinding.ActivitySearchBinding;
import com.project.thwavefor.model.PlaceAutocompleteModel;

public class SearchActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "SearchDialog";
    private PlaceAutocompleteAdapter mAdapter;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Set from the typed point just before it is sent; the intent carries the two doubles, not
     * this object.
     */
    private LatLng NewLatLong;
    Place place;
    ActivitySearchBinding binding;

    /**
     * Given to the autocomplete adapter as its bounds argument.
     */
    private static LatLngBounds BOUNDS_WORLD = new LatLngBounds(
            new LatLng(-85, 180), new LatLng(85, -180));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getText(R.string.search));

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

    }


    @Override
    protected void onStart() {
        // Every start reconnects, so onConnected, and with it initDialog, runs again when the
        // activity comes back from the background.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Only a connected client is disconnected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
        super.onStop();
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The adapter and the place lookup both use this client, so the views are wired here
        // rather than in onCreate.
        initDialog();
        Log.e(TAG, "Google API client connected");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
        // Only reports the error code; initDialog does not run, so the search views stay unwired.
        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }


    public void initDialog() {

        // Suggestions are requested from the first typed character.
        binding.autocompleteSearch.setThreshold(1);
        binding.autocompleteSearch.setOnItemClickListener(mAutocompleteClickListener);
        // A fresh adapter is built on every connection.
        mAdapter = new PlaceAutocompleteAdapter(this, mGoogleApiClient, BOUNDS_WORLD, null);
        binding.autocompleteSearch.setAdapter(mAdapter);


        // Both view buttons start disabled: the name one until a place lookup succeeds, the point
        // one until a coordinate field has text.
        binding.btnViewByName.setEnabled(false);
        binding.include.btnPointView.setEnabled(false);

        binding.searchByPoint.setEnabled(true);

        // A tap on the right-hand end of the field clears it
        binding.autocompleteSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Compares the touch's screen X with the field's right edge less its total
                    // right padding, which includes any trailing drawable; returning true consumes
                    // the tap so the field gets nothing else from it.
                    if (event.getRawX() >= (binding.autocompleteSearch.getRight() - binding.autocompleteSearch.getTotalPaddingRight())) {
                        binding.autocompleteSearch.setText("");
                        return true;
                    }
                }
                return false;
            }
        });


        binding.include.btnPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String latitude = binding.include.latitudeSearch.getText().toString();
                String longitude = binding.include.longitudeSearch.getText().toString();
                // The button is enabled once either field has text, so an empty or non-numeric
                // field is told of here and opens nothing.
                double lat, lng;
                try {
                    lat = Double.parseDouble(latitude);
                    lng = Double.parseDouble(longitude);
                } catch (NumberFormatException notANumber) {
                    Toast.makeText(SearchActivity.this, " กรุณาระบุละติจูดและลองจิจูด ", Toast.LENGTH_SHORT).show();
                    return;
                }
                NewLatLong = new LatLng(lat, lng);
                Intent intent = new Intent(getApplicationContext(), WamModel1Activity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
            }
        });

        // The name and point panels toggle: each button shows its own panel and hides the other.
        binding.searchByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.include.contentSearchLatLng.setVisibility(View.GONE);
                binding.contentSearchName.setVisibility(View.VISIBLE);
                Log.i("Name", "click search name");
            }
        });
        binding.searchByPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.contentSearchName.setVisibility(View.GONE);
                binding.include.contentSearchLatLng.setVisibility(View.VISIBLE);
                Log.i("Point", "click search point");
            }
        });

        // Only the longitude field is watched; typing in latitude alone leaves the button as it
        // was.
        binding.include.longitudeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("dialog", "before");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // afterTextChanged runs next and decides the final state.
                binding.include.btnPointView.setEnabled(true);
                Log.e("dialog", "onChange");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Disabled only when both fields are empty; for example, clearing longitude while
                // latitude still holds 13.7 keeps the button enabled.
                if (binding.include.longitudeSearch.getText().length() == 0 && binding.include.latitudeSearch.getText().length() == 0) {
                    binding.include.btnPointView.setEnabled(false);
                } else {
                    binding.include.btnPointView.setEnabled(true);
                }
            }
        });
    }


    /**
     * Listener that handles selections from suggestions from the AutoCompleteTextView that
     * displays Place suggestions.
     * Gets the place id of the selected item and issues a request to the Places Geo Data API
     * to retrieve more details about the place.
     *
     * @see com.google.android.gms.location.places.GeoDataApi#getPlaceById(GoogleApiClient,
     * String...)
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /*
             Retrieve the place ID of the selected item from the Adapter.
             The adapter stores each Place suggestion in a PlaceAutocompleteModel object
             from which we read the place ID.
              */
            PlaceAutocompleteModel item = mAdapter.getItem(position);
            // String.valueOf turns a null ID into the text "null" instead of throwing.
            final String placeId = String.valueOf(item.getPlaceId());

            Log.i(TAG, "Selected: " + item.getPrimaryText(null));

            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(TAG, "Fetching details for ID: " + item.getPlaceId());

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's current state, so an open keyboard closes.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    };

    /**
     * Callback for results from a Places Geo Data API query that shows the first place result in
     * the details view on screen.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // On a failed query the buffer is still released, and the view button keeps its
            // earlier state and listener.
            if (!places.getStatus().isSuccess()) {
                Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            }


            binding.btnViewByName.setEnabled(true);
            // Only the first place in the buffer is used.
            place = places.get(0);

            // The coordinates are kept as text; Double.toString output parses back to the same
            // double, so 13.7563 becomes "13.7563" and returns as 13.7563.
            binding.latView.setText("" + place.getLatLng().latitude);
            binding.lngView.setText("" + place.getLatLng().longitude);

            Log.e(TAG, "binding.latView.getText()===: " + binding.latView.getText());
            Log.e(TAG, "binding.lngView.getText()===: " + binding.lngView.getText());

            // Each successful lookup replaces the listener, which reads the text views rather than
            // the buffer released below.
            binding.btnViewByName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), WamModel1Activity.class);
                    intent.putExtra("lat", Double.parseDouble(binding.latView.getText().toString()));
                    intent.putExtra("lng", Double.parseDouble(binding.lngView.getText().toString()));
                    startActivity(intent);
                }
            });

            Log.i(TAG, "Place  latLng " + place.getLatLng());
            // The buffer is freed once the place has been read.
            places.release();

        }
    };


    @Override
    public void onBackPressed() {
        SearchActivity.this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
