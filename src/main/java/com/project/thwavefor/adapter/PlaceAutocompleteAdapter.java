/*
 * Autocomplete adapter for a text field that fetches place predictions from the Google Places API
 * as the user types. The Filter runs performFiltering on a worker thread. That thread blocks in
 * getPredictions for up to 60 seconds and copies the prediction buffer into PlaceAutocompleteModel
 * objects. publishResults then runs on the main thread, stores the list in mResultList and tells
 * the view to redraw. getCount and getItem read only that list, so the view sees new predictions
 * only after they are published.
 */
package com.project.thwavefor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.project.thwavefor.R;
import com.project.thwavefor.model.PlaceAutocompleteModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter
        extends ArrayAdapter<PlaceAutocompleteModel> implements Filterable {

    private static final String TAG = "PlaceAdapter";
    /**
     * Stays null until a query returns, and is set to null again when a query fails or the client
     * is not connected. Only the main thread sets it, when a query's results are published.
     */
    private ArrayList<PlaceAutocompleteModel> mResultList;
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    /**
     * No layout resource is given to ArrayAdapter. getView inflates search_listview itself, and
     * getCount and getItem are overridden, so rows come from mResultList rather than
     * ArrayAdapter's own list.
     */
    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, 0);
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem fails if mResultList is null, but getCount is 0 then, so the view asks for no
        // rows.
        PlaceAutocompleteModel item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_listview, parent, false);
        }
        TextView textView1 = convertView.findViewById(R.id.primary_address);
        TextView textView2 = convertView.findViewById(R.id.second_address);

        // If the layout lacks either text view, the recycled row is returned with whatever text it
        // held before.
        if (textView1 != null && textView2 != null) {
            textView1.setText(item.getPrimaryText(STYLE_BOLD));
            textView2.setText(item.getSecondaryText());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public PlaceAutocompleteModel getItem(int position) {
        return mResultList.get(position);
    }

    private ArrayList<PlaceAutocompleteModel> getPredictions(CharSequence constraint) {
        // Returns null, not an empty list, when the client is not connected or the query fails;
        // performFiltering then leaves the results at count 0.
        if (mGoogleApiClient.isConnected()) {
            Log.i(TAG, "Executing autocomplete query for: " + constraint);

            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter);

            // Wait for predictions, set the timeout.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);

            // When await times out, the buffer comes back with an unsuccessful status and the
            // error path below runs.
            final Status status = autocompletePredictions.getStatus();

            if (!status.isSuccess()) {
                Toast.makeText(getContext(), "Error: " + status.toString(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Error getting place predictions: " + status.toString());
                autocompletePredictions.release();
                return null;
            }

            Log.i(TAG, "Query completed. Received " + autocompletePredictions.getCount() + " predictions.");

            // Each prediction is copied into a PlaceAutocompleteModel before the buffer is
            // released, because items from a released buffer can no longer be used. Passing null
            // gets the texts with no styling.
            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
            ArrayList<PlaceAutocompleteModel> resultList = new ArrayList<>(autocompletePredictions.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();
                resultList.add(new PlaceAutocompleteModel(
                        prediction.getPlaceId(),
                        prediction.getPrimaryText(null),
                        prediction.getSecondaryText(null)));
            }

            // Buffer release
            autocompletePredictions.release();

            return resultList;
        }
        Log.e(TAG, "Google API client is not connected.");
        return null;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint, as when the text is cleared, skips the query and returns an
                // empty result with count 0.
                if (constraint != null) {

                    // Query the autocomplete API for the entered constraint
                    ArrayList<PlaceAutocompleteModel> resultList = getPredictions(constraint);
                    if (resultList != null) {
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is replaced here, on the main thread that reads it.
                if (constraint != null) {
                    // A failed query leaves values null, so mResultList becomes null and getCount
                    // drops to 0. With a null constraint the previous list is kept, but the count
                    // of 0 still invalidates the view.
                    mResultList = (ArrayList<PlaceAutocompleteModel>) results.values;
                }
                // A non-empty result redraws the rows; an empty or failed one marks the data
                // invalid instead.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }
}
