/*
 * Robolectric tests open WamModel1Activity, wait for MapFragment2's popup and compare the popup,
 * ChartViewActivity and BuaefortActivity with rows of the stub forecast.tsv read back by forecast.
 * Taps are made by projecting a LatLng to screen pixels through the fragment's GoogleMap and
 * sending down and up events to the map view, so each tap depends on the current camera. Expected
 * values are taken from the same row at the fragment's phaseTime times five, so the checks hold at
 * whichever step is current. Because highlighted moves the camera, it is called only after a
 * test's popup checks.
 */
package com.project.thwavefor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wave forecast map with its popup, and the chart and Beaufort screens it opens. */
public class MapTest extends AppTestBase {
    /** The cell's row in forecast.tsv: per step height, period, wave dir, wind dir, wind speed. */
    private static double[] forecast(String x, String y) throws IOException {
        // The whole resource is read on every call; each line holds x and y, then five numbers per
        // forecast step.
        String data = new String(MapTest.class.getResourceAsStream("/stubs/forecast.tsv").readAllBytes(), StandardCharsets.UTF_8);
        for (String line : data.split("\n")) {
            String[] f = line.trim().split("\t");
            // Keys are compared as text, so callers pass the zero-padded three-digit form such as
            // 072.
            if (f[0].equals(x) && f[1].equals(y)) {
                // Skips the two key columns, so step s starts at index s * 5 of the returned
                // array.
                return Arrays.stream(f, 2, f.length).mapToDouble(Double::parseDouble).toArray();
            }
        }
        // A cell missing from the stub gives null, which one test asserts for a point with no
        // data.
        return null;
    }

    private static MapFragment2 shown(WamModel1Activity activity) throws InterruptedException {
        MapFragment2 map = (MapFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
        // The popup becomes visible only after the forecast has been handled, so waiting on it
        // means the map is ready to check.
        waitFor(() -> visible(map, R.id.container_popup));
        return map;
    }

    private static MapFragment2 openMap() throws InterruptedException {
        MainActivity main = start();
        main.findViewById(R.id.btn_map).performClick();
        return shown(opened(main, WamModel1Activity.class));
    }

    private static View view(MapFragment2 map, int id) {
        return map.getView().findViewById(id);
    }

    private static boolean visible(MapFragment2 map, int id) {
        return view(map, id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(MapFragment2 map, double lat, double lng) {
        // The screen point comes from the fragment's own projection, so the touch lands wherever
        // the current camera puts the coordinate.
        Point p = map.googleMap.getProjection().toScreenLocation(new LatLng(lat, lng));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at one point with zero times, so the map sees a click rather than a
            // drag.
            view(map, R.id.mapview).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0));
        }
    }

    /** Whether the map, seen close up, fills the point with the highlight's red. */
    private static boolean highlighted(MapFragment2 map, double lat, double lng) {
        // At zoom 12 the point sits in the view's centre, and its cell is expected to cover that
        // centre.
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12));
        View view = view(map, R.id.mapview);
        boolean[] red = {false};
        // This Canvas only inspects drawPath calls; the one-element array lets the anonymous class
        // set the result.
        view.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                // Compares the exact opaque colour; the |= keeps a hit once any red path covers
                // the centre.
                red[0] |= paint.getColor() == 0xffc62828 && bounds.contains(view.getWidth() / 2, view.getHeight() / 2);
            }
        });
        return red[0];
    }

    /** The popup shows the cell's forecast at the current step. */
    private static void assertShows(MapFragment2 map, double[] cell) {
        Activity root = map.getActivity();
        // Five values per step, so phaseTime 2 reads indices 10 to 14.
        int s = map.phaseTime * 5;
        // The popup shows the stored height divided by 10 and the period divided by 1000, so a
        // stored height of 15 reads 1.5.
        assertEquals("ความสูงคลื่นนัยคัญ  " + (float) cell[s] / 10.0F + " เมตร", text(root, R.id.swh));
        assertEquals("คาบคลื่น(สูงสุด)  " + (float) cell[s + 1] / 1000.0F + "  วินาที", text(root, R.id.w_period));
        // The stub cells' wave directions all lie between 67.5 and 157.5 degrees.
        String dir = cell[s + 2] <= 112.5 ? "ตะวันออก" : "ตะวันออกเฉียงใต้";
        // The direction is truncated to an int; for example 100.0 reads 100 and, being at most
        // 112.5, gives the first direction name.
        assertEquals("   " + (int) cell[s + 2] + "  \u0e4d\n: " + dir, text(root, R.id.wind_text));
        // The arrow's rotation is the wave direction plus 122 degrees, within 0.01.
        assertEquals(cell[s + 2] + 122, root.findViewById(R.id.arrow_img).getRotation(), 0.01);
        // Steps are three hours apart from 07.00 and wrap past midnight: phaseTime 6 gives 25 % 24
        // = 1, shown as 01.00.
        String step = String.format("%02d.00", (7 + 3 * map.phaseTime) % 24);
        assertEquals(new SimpleDateFormat("d MMMM", Locale.getDefault()).format(new Date()) + " - " + step, text(root, R.id.date_info));
    }

    private static String point(MapFragment2 map) {
        return text(map.getActivity(), R.id.lat_view) + ", " + text(map.getActivity(), R.id.lng_view);
    }

    @Test
    public void theMapShowsThePointsCellAndMovesToATappedOne() throws Exception {
        MapFragment2 map = openMap();
        assertEquals("11.093 N, 100.958 E", point(map));
        assertShows(map, forecast("072", "047"));

        tap(map, 11.73, 100.04); // in cell 061, 040
        waitFor(() -> visible(map, R.id.container_popup));
        // Any digits may follow the first decimal, because the touch lands on a whole pixel rather
        // than the exact coordinate.
        assertTrue(point(map), point(map).matches("11\\.7\\d* N, 100\\.0\\d* E"));
        assertShows(map, forecast("061", "040"));
        // Only the tapped cell is highlighted: not the first one, nor the one drawn before any point.
        assertTrue(highlighted(map, 11.69, 100.02));
        assertFalse(highlighted(map, 11.11, 100.93));
        assertFalse(highlighted(map, 11.05, 100.93));
    }

    @Test
    public void theMarkerTogglesThePopupAndOtherTapsSaySo() throws Exception {
        MapFragment2 map = openMap();
        LatLng marker = map.marker.getPosition();
        tap(map, marker.latitude + 0.15, marker.longitude); // on the icon, 7 px above its point
        // The first tap on the marker hides the popup and the second shows it again.
        assertEquals(View.GONE, view(map, R.id.container_popup).getVisibility());
        tap(map, marker.latitude + 0.15, marker.longitude);
        assertTrue(visible(map, R.id.container_popup));
        view(map, R.id.close_infowindow).performClick();
        // The close button leaves the popup INVISIBLE, unlike the marker's GONE.
        assertEquals(View.INVISIBLE, view(map, R.id.container_popup).getVisibility());

        // Confirms the stub has no row for this cell, so the popup must show the no-data view and
        // disable both buttons.
        assertNull(forecast("025", "096"));
        tap(map, 7.03, 97.03);
        waitFor(() -> visible(map, R.id.container_popup));
        assertTrue(point(map), point(map).matches("7\\.0\\d* N, 97\\.0\\d* E"));
        assertTrue(visible(map, R.id.no_data));
        assertFalse(visible(map, R.id.swh));
        assertFalse(view(map, R.id.graph_button).isEnabled());
        assertFalse(view(map, R.id.buaefort_button).isEnabled());

        // 20 N lies outside the map's bounds: a toast appears and the popup stays hidden.
        tap(map, 20.0, 100.0);
        assertEquals("พิกัดนี้อยู่นอกขอบเขตที่กำหนดไว้", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(map, R.id.container_popup));
    }

    @Test
    public void theMapOpensAtThePointItIsGiven() throws Exception {
        // As a favourite or a search result opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WamModel1Activity.class).putExtra("lat", 11.626).putExtra("lng", 100.123);
        // The intent's lat and lng extras choose the shown point; 11.626, 100.123 falls in stub
        // cell 062, 041.
        MapFragment2 map = shown(Robolectric.buildActivity(WamModel1Activity.class, intent).setup().get());
        assertEquals("11.626 N, 100.123 E", point(map));
        assertShows(map, forecast("062", "041"));
    }

    @Test
    public void leavingTheMapWhileItsForecastLoadsClosesTheWaitDialog() throws Exception {
        // The controller is kept so the activity can be taken through pause, stop and destroy.
        ActivityController<WamModel1Activity> activity = Robolectric.buildActivity(WamModel1Activity.class).setup();
        tap(shown(activity.get()), 11.73, 100.04);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.pause().stop().destroy(); // before the answer is handled
        // Destroying the activity must close the dialog it opened for the pending forecast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theGraphButtonChartsTheCellsSteps() throws Exception {
        MapFragment2 map = openMap();
        view(map, R.id.graph_button).performClick();
        ChartViewActivity chart = opened(map.getActivity(), ChartViewActivity.class);
        // The chart gets a list extra named key with eight entries, one per step.
        assertEquals(8, ((ArrayList<?>) chart.getIntent().getSerializableExtra("key")).size());
        assertEquals("ละติจูด : 11.093 N  ลองจิจูด : 100.958 E", text(chart, R.id.lat_long_text));
        double[] cell = forecast("072", "047");
        LineGraphSeries<?> series = (LineGraphSeries<?>) ((GraphView) chart.findViewById(R.id.graph)).getSeries().get(0);
        // getValues(0, 7) covers x from 0 to 7, and the y of step k is cell[k * 5] divided by 10.
        Iterator<? extends DataPointInterface> points = series.getValues(0, 7);
        for (int step = 0; step < 8; step++) {
            DataPointInterface point = points.next();
            assertEquals(step, point.getX(), 0);
            assertEquals(cell[step * 5] / 10, point.getY(), 1e-6);
        }
        assertFalse(points.hasNext());
    }

    /** The slide of the wind speed's band (slide01 below 1 ... slide13 from 64). */
    private static int slide(float windSpeed) {
        // The band starts at 1 and rises once for each edge the speed reaches, edges included: 3.9
        // passes only 1, giving slide02; 4.0 passes 1 and 4, giving slide03; 64 or more passes all
        // twelve, giving slide13.
        int band = 1;
        for (int edge : new int[]{1, 4, 7, 10, 17, 22, 28, 34, 41, 48, 56, 64}) {
            band += windSpeed >= edge ? 1 : 0;
        }
        // Looks the drawable up by its name, slide01 to slide13.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(String.format("slide%02d", band), "drawable", "com.project.thwavefor");
    }

    private static boolean isSlide(int slide, Drawable drawable) {
        // Only the top-left pixel of the decoded resource is compared with the shown bitmap's.
        int colour = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), slide).getPixel(0, 0);
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == colour;
    }

    /**
     * The slide Glide shows, once delivered, as its request (the view's tag) names it: its pixels
     * are blank without native graphics, which Robolectric lacks on Linux Arm.
     */
    private static Object shownSlide(BuaefortActivity beaufort) throws Exception {
        ImageView image = beaufort.findViewById(R.id.beaufort_image);
        waitFor(() -> image.getDrawable() != null);
        // Reflection reads the field named model of the request object kept as the view's tag; the
        // test compares it with a drawable resource id.
        Field model = image.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(image.getTag());
    }

    /** The latest share dialog's image, caption or hashtag. */
    private static View shared(int index) {
        // Child 0 is the image, 1 the caption and 2 the hashtag.
        return ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(index);
    }

    @Test
    public void theBeaufortButtonShowsTheWindsBandAndSharesIt() throws Exception {
        MapFragment2 map = openMap();
        // The expected band uses the stored wind speed of the current step divided by 5 as a
        // float.
        int slide = slide((float) forecast("072", "047")[map.phaseTime * 5 + 4] / 5.0F);
        view(map, R.id.buaefort_button).performClick();
        BuaefortActivity beaufort = opened(map.getActivity(), BuaefortActivity.class);
        assertEquals("ละติจูด : 11.093 N", text(beaufort, R.id.lat_buaefort_view));
        assertEquals("ลองจิจูด : 100.958 E", text(beaufort, R.id.lng_buaefort_view));
        assertEquals(slide, shownSlide(beaufort));

        beaufort.findViewById(R.id.share_facebook).performClick();
        // Waits both for a share dialog to exist and for its image to match the expected slide.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && isSlide(slide, ((ImageView) shared(0)).getDrawable()));
        assertEquals("ละติจูด:11.093 Nลองจิจูด:100.958 E", ((TextView) shared(1)).getText().toString());
        assertEquals("#THWaveFor", ((TextView) shared(2)).getText().toString());
    }

    @Test
    public void theBandsAreHalfOpenAndNoExtrasSaySo() throws Exception {
        // The intent names no component; buildActivity supplies it. 3.9 and 4.0 sit on either side
        // of the edge at 4, showing that the edge belongs to the upper band.
        Intent intent = new Intent().putExtra("windSpeed", 3.9F);
        assertEquals(R.drawable.slide02, shownSlide(Robolectric.buildActivity(BuaefortActivity.class, intent).setup().get()));
        intent.putExtra("windSpeed", 4.0F);
        assertEquals(R.drawable.slide03, shownSlide(Robolectric.buildActivity(BuaefortActivity.class, intent).setup().get()));
        // With no extras the screen shows a toast instead of a slide.
        Robolectric.buildActivity(BuaefortActivity.class).setup();
        assertEquals("ไม่มีข้อมูล", ShadowToast.getTextOfLatestToast());
    }
}
