/*
 * Drives the search screen from the main screen's search button along two paths: picking a place
 * suggestion by name, and typing latitude and longitude. On each path the test checks that the
 * path's view button is enabled only once the path has a point, and that pressing it starts the
 * map screen with that point as the "lat" and "lng" extras. The search() helper idles the main
 * looper after opening the screen, so work posted while the screen starts has run before a test
 * reads its views.
 */
package com.project.thwavefor;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching a place by name or by typed coordinates, and opening the map there. */
public class SearchTest extends AppTestBase {

    private static SearchActivity search() {
        MainActivity main = start();
        main.findViewById(R.id.btn_search).performClick();
        SearchActivity search = opened(main, SearchActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    private static void assertOpensMapAt(SearchActivity search, double lat, double lng) {
        WamModel1Activity map = opened(search, WamModel1Activity.class);
        // getDoubleExtra gives 0 when an extra is absent, so a missing extra fails both checks
        // here because neither test expects 0. The 1e-9 tolerance only absorbs double rounding.
        assertEquals(lat, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals(lng, map.getIntent().getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void aPickedSuggestionShowsItsPointAndTheMapOpensThere() throws Exception {
        SearchActivity search = search();
        View view = search.findViewById(R.id.btn_view_by_name);
        assertFalse(view.isEnabled());

        AutoCompleteTextView field = search.findViewById(R.id.autocomplete_search);
        assertEquals(0, field.getAdapter().getCount()); // no answer yet
        field.setText("ko sa");
        // The suggestions arrive asynchronously, so the test polls until the adapter holds the two
        // places whose names match "ko sa".
        waitFor(() -> field.getAdapter().getCount() == 2);
        assertEquals("Ko Samui", ((TextView) field.getAdapter().getView(1, null, null)
                .findViewById(R.id.primary_address)).getText().toString());
        // The test calls the listener directly with position 1, the "Ko Samui" row checked above;
        // it passes nulls for the parent and the view, so the listener must rely on the position
        // alone.
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // Idling runs the work that the pick posted to the main looper; only after that do the
        // coordinate labels and the view button reflect the chosen place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9.512", ((TextView) search.findViewById(R.id.lat_view)).getText().toString());
        assertEquals("100.0136", ((TextView) search.findViewById(R.id.lng_view)).getText().toString());
        assertTrue(view.isEnabled());
        view.performClick();
        assertOpensMapAt(search, 9.512, 100.0136);
    }

    @Test
    public void byPointTheViewButtonWaitsForACoordinateThenOpensTheMapThere() {
        SearchActivity search = search();
        View form = search.findViewById(R.id.include);
        // The point form starts hidden, and pressing search_by_point swaps it in for the by-name
        // content.
        assertEquals(View.GONE, form.getVisibility());
        search.findViewById(R.id.search_by_point).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.content_search_name).getVisibility());

        View view = search.findViewById(R.id.btn_point_view);
        EditText lng = search.findViewById(R.id.longitude_search);
        // The button follows only whether the longitude field has text: typing 101.5 enables it
        // even though the latitude is still empty.
        assertFalse(view.isEnabled());
        lng.setText("101.5");
        assertTrue(view.isEnabled());
        view.performClick(); // without a latitude
        assertEquals(" กรุณาระบุละติจูดและลองจิจูด ", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the missing latitude is caught before the map could open.
        assertNull(shadowOf(search).getNextStartedActivity());
        lng.setText("");
        assertFalse(view.isEnabled());

        ((EditText) search.findViewById(R.id.latitude_search)).setText("-6.25");
        // Setting the longitude again after the latitude re-enables the button. The click then
        // carries both values, including the negative latitude.
        lng.setText("101.5");
        view.performClick();
        assertOpensMapAt(search, -6.25, 101.5);
    }
}
