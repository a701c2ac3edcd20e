/** Stand-in for the Places API's GeoDataApi: searches the place list in resource /stubs/places.tsv. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The place list has one place a line, tab-separated: id, name, region, lat, lng (no header).
 */
public final class GeoDataApi {

    private static final String PLACES_RESOURCE = "/stubs/places.tsv";
    private static final Status SUCCESS = new Status(0, null);
    private static final int ERROR = 13;

    private List<Place> places;

    GeoDataApi() {
    }

    /** The places whose name contains query, ignoring case. The bounds only bias, so filter nothing. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        if (!client.isConnected()) {
            return new PendingResult<>(new AutocompletePredictionBuffer(notConnected(),
                    Collections.<AutocompletePrediction>emptyList()));
        }
        // The filter argument is never read, unlike the Places API, which restricts predictions by
        // it.
        String needle = query.toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : places()) {
            // Each match is a plain case-insensitive substring of the name, and the predictions
            // keep the list's order rather than a relevance ranking.
            if (place.name.toLowerCase(Locale.ROOT).contains(needle)) {
                predictions.add(new AutocompletePrediction(place));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(SUCCESS, predictions));
    }

    /** The places with these ids; one unknown id fails the whole call. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        if (!client.isConnected()) {
            return new PendingResult<>(new PlaceBuffer(notConnected(), Collections.<Place>emptyList()));
        }
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            Place place = find(id);
            if (place == null) {
                return new PendingResult<>(new PlaceBuffer(new Status(ERROR, "NOT_FOUND: no place with id " + id),
                        Collections.<Place>emptyList()));
            }
            found.add(place);
        }
        return new PendingResult<>(new PlaceBuffer(SUCCESS, found));
    }

    private Place find(String id) {
        for (Place place : places()) {
            if (place.id.equals(id)) {
                return place;
            }
        }
        return null;
    }

    private static Status notConnected() {
        return new Status(ERROR, "GoogleApiClient is not connected");
    }

    /** Reads the place list on first use; called from the main thread and the filter's worker thread. */
    private synchronized List<Place> places() {
        if (places != null) {
            return places;
        }
        InputStream in = GeoDataApi.class.getResourceAsStream(PLACES_RESOURCE);
        List<Place> loaded = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] cols = line.split("\t");
                loaded.add(new Place(cols[0], cols[1], cols[2],
                        new LatLng(Double.parseDouble(cols[3]), Double.parseDouble(cols[4]))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        places = loaded;
        return places;
    }
}
