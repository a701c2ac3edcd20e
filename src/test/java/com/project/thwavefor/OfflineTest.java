/*
 * Robolectric tests go from MainActivity's offline button to OfflineListFragment and pick a
 * rectangle of grid cells on SelectPointOnMapActivity. They store it through RealmManager's Cache
 * singleton, then open the stored area in ShowMapOfflineActivity and its chart. The home field
 * holds the MainActivity controller made by offline; select, download and showMap read it, so
 * offline comes first in each test that uses them. Cells are numbered from 1 on a grid of
 * 0.0833-degree steps east from 95 E and south from 15 N, and expected values come from the stub
 * forecast.tsv row for the cell and step. The RedLines shadow records red line coordinates so the
 * drawn area can be checked without pixels.
 */
package com.project.thwavefor;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.model.OffLineModel;
import com.project.thwavefor.model.PointRecycleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading offline areas, their list, the offline map with its dialog, and its chart. */
public class OfflineTest extends AppTestBase {
    /**
     * The expected step and date are taken from this zone's clock, not from the JVM's default
     * zone.
     */
    private static final ZoneId BANGKOK = ZoneId.of("Asia/Bangkok");
    /**
     * Set by offline and read by select, download and showMap, which each need the home activity.
     */
    private ActivityController<MainActivity> home;

    /** Records the red lines drawn: legacy graphics draw no pixels; native ones have no Linux Arm build. */
    @Implements(Canvas.class)
    public static class RedLines extends ShadowLegacyCanvas {
        /**
         * Static, so it gathers lines from every canvas; the drawing test clears it just before
         * opening the map so that earlier drawing is not counted.
         */
        static final List<float[]> drawn = new ArrayList<>();

        @Implementation
        protected void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            // Only exactly Color.RED is recorded; other lines are neither drawn nor recorded.
            if (paint.getColor() == Color.RED) {
                drawn.add(new float[]{x1, y1, x2, y2});
            }
        }
    }

    private OfflineListFragment offline() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.btn_offline).performClick();
        // Idling the looper lets the fragment change take effect before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (OfflineListFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private SelectPointOnMapActivity select(OfflineListFragment list) throws Exception {
        list.binding.btnDownload.performClick();
        SelectPointOnMapActivity sel = opened(home.get(), SelectPointOnMapActivity.class);
        // The projection needs both the GoogleMap and a laid-out map view with non-zero height.
        waitFor(() -> sel.googleMap != null && sel.binding.mapviewSelect.getHeight() > 0);
        return sel;
    }

    /** Taps the middle of cell x, y (1-based, x east from 95 E, y south from 15 N). */
    private static void tap(SelectPointOnMapActivity sel, int x, int y) {
        // Aims at the cell's centre: x 60 gives 95 + 59.5 * 0.0833 = 99.956 E, and y 40 gives 15 -
        // 39.5 * 0.0833 = 11.710 N.
        Point p = sel.googleMap.getProjection().toScreenLocation(new LatLng(15 - (y - 0.5) * 0.0833, 95 + (x - 0.5) * 0.0833));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            sel.binding.mapviewSelect.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0));
        }
    }

    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // The reset makes the next call return null unless a new toast appears, so an earlier
        // message is never read twice.
        ShadowToast.reset();
        return text;
    }

    private static List<OffLineModel> areas() {
        // A cache with no data counts as no areas.
        return Cache.getInstance().getCache_data() == null ? new ArrayList<>() : Cache.getInstance().getCache_data().getListOffline();
    }

    /** Presses download, names the area and waits until it is stored. */
    private static void save(SelectPointOnMapActivity sel, String name) throws Exception {
        int before = areas().size();
        sel.binding.dowlaodDataOfflineBtn.performClick();
        sel.inputBinding.inputName.setText(name);
        sel.inputBinding.confrimBtn.performClick();
        // Storing ends after the click, so the test waits for the count to rise by exactly one.
        waitFor(() -> areas().size() == before + 1);
        assertEquals("ดาวน์โหลดข้อมูลสำเร็จ", toast());
    }

    /** Downloads the area from cell x1, y1 to x2, y2, then comes back to the list. */
    private void download(OfflineListFragment list, String name, int x1, int y1, int x2, int y2) throws Exception {
        SelectPointOnMapActivity sel = select(list);
        tap(sel, x1, y1);
        tap(sel, x2, y2);
        save(sel, name);
        sel.finish();
        // Taking home through restart and resume lets the list show the new area; the list test
        // relies on this after each download.
        home.pause().stop().restart().start().resume();
    }

    private static View row(OfflineListFragment list, int position) throws Exception {
        // Holders exist only after layout, so the test waits for the one at this position.
        waitFor(() -> list.binding.recyclerview.findViewHolderForAdapterPosition(position) != null);
        return list.binding.recyclerview.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ShowMapOfflineActivity showMap(OfflineListFragment list, int position) throws Exception {
        row(list, position).findViewById(R.id.card_view).performClick();
        ShowMapOfflineActivity map = opened(home.get(), ShowMapOfflineActivity.class);
        // The paint image gets its drawable once the screen has drawn the area, so later checks
        // wait for it.
        waitFor(() -> map.binding.paint.getDrawable() != null);
        return map;
    }

    /** Drags the pointer (held at its corner) to a point counted in grid cells, then presses show. */
    private static void show(ShowMapOfflineActivity map, double cellsX, double cellsY) {
        // Cells are scaled to a 121-cell grid: 59.5 cells on a layout 1210 px wide gives 595 px.
        float x = (float) (cellsX * map.binding.mapLayout.getWidth() / 121.0);
        float y = (float) (cellsY * map.binding.mapLayout.getHeight() / 121.0);
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) map.binding.pointer.getLayoutParams();
        // The down event uses the pointer's margins and the move uses the target; no up event is
        // sent before show is pressed.
        map.binding.pointer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.leftMargin, at.topMargin, 0));
        map.binding.pointer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        map.binding.shDialog.performClick();
    }

    /** The forecast step of now in Bangkok: eight 3-hour steps, the first from 05:30. */
    private static int step() {
        LocalTime now = LocalTime.now(BANGKOK);
        // Minutes since midnight, less 330 for 05:30, are wrapped into one day by floorMod and
        // divided by 180: 07:00 gives 90 / 180 = step 0, and 04:00 gives -90, wrapped to 1350,
        // step 7.
        return Math.floorMod(now.getHour() * 60 + now.getMinute() - 330, 1440) / 180;
    }

    /** Value k (height, period, wave dir, wind dir, wind speed) of the step in the stub data of cell x, y. */
    private static float forecast(int x, int y, int step, int k) throws Exception {
        String data = new String(OfflineTest.class.getResourceAsStream("/stubs/forecast.tsv").readAllBytes(), StandardCharsets.UTF_8);
        // Splits at the cell's key, then splits the rest on whitespace; value k of a step is at
        // step * 5 + k, so step 2 and k 4 read index 14.
        return Float.parseFloat(data.split(String.format("%03d\t%03d\t", x, y))[1].split("\\s")[step * 5 + k]);
    }

    /** Per requested cell, in order: 1 if it came with data, else 0. */
    private static String hasData(OffLineModel area) {
        // One character per stored cell entry, 1 when its tmd list is not empty.
        return area.getIndex().stream().map(i -> i.getTmd().isEmpty() ? "0" : "1").collect(Collectors.joining());
    }

    @Test
    public void downloadAsksTwoPointsAndANameThenStoresEveryCellOfTheRectangle() throws Exception {
        SelectPointOnMapActivity sel = select(offline());
        tap(sel, 64, 42);
        sel.binding.dowlaodDataOfflineBtn.performClick();
        // One point is not enough, so download refuses with a toast.
        assertEquals("กรุณาเลือกจุด2จุด", toast());
        tap(sel, 65, 43);
        // 65, 43 made a second point, so this third tap leaves only one and download refuses
        // again.
        tap(sel, 63, 41); // a third tap starts over from this corner
        sel.binding.dowlaodDataOfflineBtn.performClick();
        assertEquals("กรุณาเลือกจุด2จุด", toast());

        tap(sel, 62, 40); // to the north-west: X1 > X2 and Y1 > Y2
        sel.binding.dowlaodDataOfflineBtn.performClick();
        // An empty name keeps the dialog open and raises a toast.
        sel.inputBinding.confrimBtn.performClick();
        assertEquals(" กรุณาระบุชื่อรายการ ", toast());
        assertTrue(sel.inputBinding.getRoot().isShown());
        sel.inputBinding.inputName.setText("เกาะช้าง");
        sel.inputBinding.confrimBtn.performClick();
        assertFalse(sel.inputBinding.getRoot().isShown());
        waitFor(() -> areas().size() == 1);
        assertEquals("ดาวน์โหลดข้อมูลสำเร็จ", toast());
        OffLineModel area = areas().get(0);
        assertEquals("เกาะช้าง", area.getNameList());
        // The two points are stored in tap order, not sorted by corner.
        assertEquals(Arrays.asList(63, 41, 62, 40), area.getPointXY());
        // (|62-63|+1)*(|40-41|+1) cells: 062/040, 063/040, 062/041, 063/041; x 060-062 have data.
        assertEquals("1010", hasData(area));

        tap(sel, 60, 40); // a third tap again, then to the south-east
        tap(sel, 62, 41);
        save(sel, "ระยอง");
        area = areas().get(1);
        assertEquals("ระยอง", area.getNameList());
        assertEquals(Arrays.asList(60, 40, 62, 41), area.getPointXY());
        // Cells 60 to 62 by 40 to 41 give six cells, all with stub data.
        assertEquals("111111", hasData(area));
    }

    @Test
    public void theListShowsTheAreasOnReturnAndDeletesOneAfterAsking() throws Exception {
        OfflineListFragment list = offline();
        assertEquals(0, list.binding.recyclerview.getAdapter().getItemCount());
        download(list, "ก", 60, 40, 61, 41);
        download(list, "ข", 64, 42, 65, 43);
        assertEquals(2, list.binding.recyclerview.getAdapter().getItemCount());
        assertEquals("ข", text(row(list, 1), R.id.list_view_title));
        assertEquals("จุดที่ 1 : 64, 42  จุดที่ 2 : 65, 43", text(row(list, 1), R.id.point_text_view));
        row(list, 1).findViewById(R.id.card_view).performClick();
        // A row click starts the map screen with the row's adapter position as the position extra.
        assertEquals(1, shadowOf(home.get()).getNextStartedActivity().getIntExtra("position", -1));

        row(list, 0).findViewById(R.id.imag_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button deletes nothing, so both the list and the store keep two areas.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.binding.recyclerview.getAdapter().getItemCount());
        assertEquals(2, areas().size());

        row(list, 0).findViewById(R.id.imag_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ต้องการ", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store drops to one area after the positive click, so the test waits for it.
        waitFor(() -> areas().size() == 1);
        assertEquals("ข", areas().get(0).getNameList());
        assertEquals(1, list.binding.recyclerview.getAdapter().getItemCount());
        assertEquals("ข", text(row(list, 0), R.id.list_view_title));
    }

    @Test
    public void leavingWhileAnAreaDownloadsClosesTheWaitDialog() throws Exception {
        ActivityController<SelectPointOnMapActivity> screen = Robolectric.buildActivity(SelectPointOnMapActivity.class).setup();
        SelectPointOnMapActivity sel = screen.get();
        waitFor(() -> sel.googleMap != null && sel.binding.mapviewSelect.getHeight() > 0);
        tap(sel, 60, 40);
        tap(sel, 61, 41);
        sel.binding.dowlaodDataOfflineBtn.performClick();
        sel.inputBinding.inputName.setText("ก");
        sel.inputBinding.confrimBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().destroy(); // before the answer is handled
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> areas().size() == 1); // the answer, handled here
    }

    @Test
    public void afterScrollingARowsDeleteRemovesThatArea() {
        PointRecycleView stored = new PointRecycleView();
        for (int i = 0; i < 12; i++) {
            OffLineModel area = new OffLineModel();
            area.setNameList("พื้นที่" + i);
            area.setPointXY(new ArrayList<>(Arrays.asList(60, 40, 61, 41)));
            stored.getListOffline().add(area);
        }
        // Twelve areas are put in the cache before the list opens, enough rows to scroll.
        Cache.getInstance().setDataOffline(stored);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = offline().binding.recyclerview;
        // Scrolling binds rows to recycled holders, the case where a delete could reach another row.
        for (int scroll = 0; scroll < 4; scroll++) {
            // Each scroll by a full view height binds rows to recycled holders; the first visible
            // row's name is taken before its delete is confirmed.
            rows.scrollBy(0, rows.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
            View first = rows.getChildAt(0);
            String name = text(first, R.id.list_view_title);
            first.findViewById(R.id.imag_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // One area fewer each round: 11, 10, 9, then 8.
            assertEquals(11 - scroll, areas().size());
            assertFalse(name, areas().stream().anyMatch(area -> area.getNameList().equals(name)));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Config(shadows = RedLines.class)
    public void theOfflineMapDrawsTheAreaAndShowsTheStepAtThePointer() throws Exception {
        OfflineListFragment list = offline();
        download(list, "ก", 60, 40, 61, 41);
        download(list, "ว่าง", 64, 42, 65, 43); // its first cell has no data
        RedLines.drawn.clear();
        ShowMapOfflineActivity map = showMap(list, 0);
        // Cells 60-61 x 40-41 of a 121 x 121 grid, drawn three rows lower.
        float w = map.binding.mapLayout.getWidth() / 121f, h = map.binding.mapLayout.getHeight() / 121f;
        // A rectangle takes four lines, one per side.
        assertEquals(4, RedLines.drawn.size());
        // The box starts at 1e9 for both minimums and 0 for both maximums, then grows to cover
        // every recorded line.
        float[] box = {1e9f, 1e9f, 0, 0};
        for (float[] l : RedLines.drawn) {
            for (int i = 0; i < 4; i++) {
                // For i below 2, l[i] and l[i + 2] are the same axis at both ends of the line; for
                // i of 2 or more, l[i - 2] and l[i] are.
                box[i] = i < 2 ? Math.min(box[i], Math.min(l[i], l[i + 2])) : Math.max(box[i], Math.max(l[i - 2], l[i]));
            }
        }
        // Cells 60 to 61 span 59 to 61 cell widths; rows 40 to 41 would span 39 to 41, but drawn
        // three rows lower they span 42 to 44.
        assertArrayEquals(new float[]{w * 59, h * 42, w * 61, h * 44}, box, 0.01f);

        // 70.5 cells lies outside columns 60 to 61, so no dialog opens.
        show(map, 70.5, 39.5); // outside the area
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 59.5, 39.5 falls in cell 60, 40, the area's first cell.
        show(map, 59.5, 39.5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int step = step();
        assertEquals("11.76 N", map.dialogBinding.latView.getText().toString());
        assertEquals("99.9 E", map.dialogBinding.lngView.getText().toString());
        assertEquals("ความสูงคลื่นนัยสำคัญ  " + forecast(60, 40, step, 0) / 10.0F + " เมตร", map.dialogBinding.swh.getText().toString());
        assertEquals(LocalDate.now(BANGKOK).format(DateTimeFormatter.ofPattern("dd/MM/yy"))
                + " - " + String.format("%02d.00", (7 + 3 * step) % 24), map.dialogBinding.dateInfo.getText().toString());
        map.dialogBinding.buaefortButton.performClick();
        // The Beaufort intent carries the stored wind speed of the current step divided by 5.
        assertEquals(forecast(60, 40, step, 4) / 5.0F,
                shadowOf(map).getNextStartedActivity().getFloatExtra("windSpeed", -1), 0);

        ShowMapOfflineActivity empty = showMap(list, 1);
        // 63.5, 41.5 falls in cell 64, 42, the second area's first cell, which has no data.
        show(empty, 63.5, 41.5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, empty.dialogBinding.noData.getVisibility());
        assertEquals(View.INVISIBLE, empty.dialogBinding.swh.getVisibility());
        assertFalse(empty.dialogBinding.graphButton.isEnabled());
        assertFalse(empty.dialogBinding.buaefortButton.isEnabled());
    }

    @Test
    public void theGraphButtonChartsEveryStoredStep() throws Exception {
        OfflineListFragment list = offline();
        download(list, "ก", 60, 40, 61, 41);
        ShowMapOfflineActivity map = showMap(list, 0);
        show(map, 59.5, 39.5);
        map.dialogBinding.graphButton.performClick();
        ChartOfflineViewActivity chart = opened(map, ChartOfflineViewActivity.class);
        LineGraphSeries<?> series = (LineGraphSeries<?>) chart.binding.graph.getSeries().get(0);
        List<Double> heights = new ArrayList<>(), expected = new ArrayList<>();
        // getValues(0, 7) yields the eight steps in order, and the list comparison checks both
        // order and count.
        series.getValues(0, 7).forEachRemaining(p -> heights.add(p.getY()));
        for (int step = 0; step < 8; step++) {
            expected.add(forecast(60, 40, step, 0) / 10.0);
        }
        assertEquals(expected, heights);
        // The offline chart hides the latitude and longitude line.
        assertEquals(View.GONE, chart.binding.latLongText.getVisibility());
    }
}
