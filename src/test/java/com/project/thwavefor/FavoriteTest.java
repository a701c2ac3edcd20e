/*
 * Drives the favourites feature through real screens under Robolectric. Points are saved either
 * from the map popup or typed on AddFavoriteActivity; FavoriteFragment lists them, a tap opens
 * them on the map, and a confirm dialog deletes them. The helpers click main-screen buttons, open
 * whichever activity was started last, and idle the main looper so fragment commits and list
 * layouts finish. The base class empties Cache before each test, so every test starts with no
 * saved points.
 */
package com.project.thwavefor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.RealmManager.CacheManager;
import com.project.thwavefor.model.AllPoints;
import com.project.thwavefor.model.LatLongModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding favourite points, the favourites list with its taps and deletes, and the cache under them. */
public class FavoriteTest extends AppTestBase {

    /**
     * Runs the tasks already due on the main looper without moving the clock, so the commits and
     * layouts a click queued finish before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws if nothing was saved, because getCache_LatLong is then null; callers use it only
     * after at least one save.
     */
    private static List<LatLongModel> saved() {
        return Cache.getInstance().getCache_LatLong().getList();
    }

    /**
     * The idle lets the fragment replacement commit, so the recycler view exists when it is looked
     * up.
     */
    private static RecyclerView favourites(MainActivity main) {
        main.findViewById(R.id.btn_favorite).performClick();
        idle();
        return main.findViewById(R.id.recyclerview);
    }

    /**
     * Works only for rows laid out on screen; an off-screen position has no holder and this
     * throws, which is why one test scrolls first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types a point on the favourites screen's add screen and saves it; the list screen then comes back. */
    private static void addTyped(ActivityController<MainActivity> main, String name, String lat, String lng) {
        favourites(main.get());
        main.get().findViewById(R.id.btn_add_favorite).performClick();
        AddFavoriteActivity add = opened(main.get(), AddFavoriteActivity.class);
        ((EditText) add.findViewById(R.id.latitude_add)).setText(lat);
        ((EditText) add.findViewById(R.id.longitud_add)).setText(lng);
        ((EditText) add.findViewById(R.id.name_point)).setText(name);
        // When a name is given, saving finishes the add screen at once, without running the
        // looper.
        add.findViewById(R.id.btn_add_faverite).performClick();
        assertTrue(add.isFinishing());
        idle();
        // Pausing and resuming the main activity runs FavoriteFragment.onResume, which rebuilds
        // the adapter from the cache, now including the new point.
        main.pause().resume();
        idle();
    }

    /** Presses the row's delete, then the given button of the question it asks. */
    private static void answer(RecyclerView list, int position, int button) {
        row(list, position).findViewById(R.id.imag_delete).performClick();
        // The delete button asks first, through an AlertDialog, instead of deleting directly; the
        // latest dialog shown is that question.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(button).performClick();
        idle();
    }

    @Test
    public void thePopupsPointIsSavedUnderANameAndOpensTheMapThereFromTheList() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.btn_map).performClick();
        WamModel1Activity map = opened(main, WamModel1Activity.class);
        // The popup becomes visible only after the map's server request is answered, so the looper
        // is run until then.
        waitFor(() -> map.findViewById(R.id.container_popup).getVisibility() == View.VISIBLE);
        assertEquals("11.093 N", text(map.findViewById(R.id.container_popup), R.id.lat_view));

        map.findViewById(R.id.add_faver).performClick();
        AddFavoriteActivity add = opened(map, AddFavoriteActivity.class);
        // The add screen is prefilled with the popup's coordinates, but without the N and E
        // suffixes.
        assertEquals("11.093", text(add.getWindow().getDecorView(), R.id.latitude_add));
        assertEquals("100.958", text(add.getWindow().getDecorView(), R.id.longitud_add));
        // Saving without a name shows a toast, stores nothing and keeps the screen open.
        add.findViewById(R.id.btn_add_faverite).performClick();
        idle();
        assertEquals(" กรุณาระบุชื่อรายการ ", ShadowToast.getTextOfLatestToast());
        assertNull(Cache.getInstance().getCache_LatLong());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.name_point)).setText("สัตหีบ");
        add.findViewById(R.id.btn_add_faverite).performClick();
        assertTrue(add.isFinishing());
        idle();
        assertEquals(1, saved().size());
        assertEquals("สัตหีบ", saved().get(0).getName());
        // The saved values keep the popup's text, hemisphere letter included, whereas the add
        // screen showed bare numbers.
        assertEquals("11.093 N", saved().get(0).getLat());
        assertEquals("100.958 E", saved().get(0).getLng());

        RecyclerView list = favourites(main);
        assertEquals("Lat : 11.093 N", text(row(list, 0), R.id.lat_text_view));
        assertEquals("Long : 100.958 E", text(row(list, 0), R.id.long_text_view));
        row(list, 0).findViewById(R.id.card_view).performClick();
        // Tapping the row starts the map with lat and lng as double extras taken from the saved
        // text. The test checks the intent instead of opening the map.
        Intent there = shadowOf(main).getNextStartedActivity();
        assertEquals(WamModel1Activity.class.getName(), there.getComponent().getClassName());
        assertEquals(11.093, there.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(100.958, there.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void typedPointsAreListedWhenTheScreenComesBackAndATapOpensTheMapThere() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        addTyped(main, "เกาะล้าน", "12.5", "100.75");
        addTyped(main, "เกาะสีชัง", "13.15", "100.8");
        RecyclerView list = main.get().findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("เกาะสีชัง", text(row(list, 1), R.id.list_view_title));
        assertEquals("Lat : 13.15", text(row(list, 1), R.id.lat_text_view));
        assertEquals("Long : 100.8", text(row(list, 1), R.id.long_text_view));

        row(list, 1).findViewById(R.id.card_view).performClick();
        WamModel1Activity map = opened(main.get(), WamModel1Activity.class);
        assertEquals(13.15, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals(100.8, map.getIntent().getDoubleExtra("lng", 0), 1e-9);

        // A point saved with an empty latitude is still listed, but tapping it shows a toast and
        // starts nothing.
        addTyped(main, "ไม่มีละติจูด", "", "100.8");
        list = main.get().findViewById(R.id.recyclerview);
        // Row 2 may lie below the visible area; scrolling to it and idling lays it out, so that
        // row() finds its holder.
        list.scrollToPosition(2);
        idle();
        row(list, 2).findViewById(R.id.card_view).performClick();
        assertEquals(" กรุณาระบุละติจูดและลองจิจูด ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenRemovesThatPointFromTheListAndTheCache() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        addTyped(main, "หนึ่ง", "10", "100");
        addTyped(main, "สอง", "11", "101");
        addTyped(main, "สาม", "12", "102");
        RecyclerView list = main.get().findViewById(R.id.recyclerview);

        // The negative button cancels the delete, so the list and the cache both keep all three
        // points.
        answer(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, saved().size());

        // Deleting row 0 (หนึ่ง) shifts the rows up, so row 1 is then สาม, and after that delete
        // สอง alone is left.
        answer(list, 0, DialogInterface.BUTTON_POSITIVE);
        answer(list, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("สอง", text(row(list, 0), R.id.list_view_title));
        assertEquals(1, saved().size());
        assertEquals("สอง", saved().get(0).getName());
    }

    @Test
    public void afterScrollingARowsDeleteRemovesThatRow() {
        AllPoints points = new AllPoints();
        for (int i = 0; i < 12; i++) {
            LatLongModel point = new LatLongModel();
            point.setName("จุด" + i);
            point.setLat("1" + i);
            point.setLng("100");
            points.getList().add(point);
        }
        // The twelve points go straight into the cache before the main screen starts, so the list
        // shows them when it is first displayed.
        Cache.getInstance().setLatLong(points);
        idle();
        RecyclerView list = favourites(start());
        // Scrolling binds rows to recycled holders, the case where a delete could reach another row.
        for (int scroll = 0; scroll < 4; scroll++) {
            // Each pass scrolls one list height down, so the first visible child is then a row
            // bound to a recycled holder.
            list.scrollBy(0, list.getHeight());
            idle();
            View first = list.getChildAt(0);
            String name = text(first, R.id.list_view_title);
            first.findViewById(R.id.imag_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Each pass removes exactly one point, so starting from twelve the count goes 11, 10,
            // 9, 8.
            assertEquals(11 - scroll, saved().size());
            // The check uses the name shown on the tapped row, so a delete that removed a
            // different row fails here.
            assertFalse(name, saved().stream().anyMatch(point -> point.getName().equals(name)));
        }
    }

    @Test
    public void theCacheKeepsASavedPointUntilItsKeyIsCleared() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        addTyped(main, "ระยอง", "12.68", "101.28");
        // After the Cache singleton is dropped, a fresh instance still finds the point, so it is
        // kept beyond the in-memory object.
        Cache.clearInstance();
        assertEquals("ระยอง", saved().get(0).getName());

        // Clearing the Points key removes the list, and CacheManager then reports that there is
        // nothing left to clear under that key.
        Cache.getInstance().clearCacheByKey("Points");
        assertNull(Cache.getInstance().getCache_LatLong());
        assertFalse(CacheManager.getInstance().clearCache("Points"));
        // On resume the fragment gets null from the cache and substitutes an empty AllPoints,
        // giving zero rows.
        main.pause().resume();
        assertEquals(0, ((RecyclerView) main.get().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
