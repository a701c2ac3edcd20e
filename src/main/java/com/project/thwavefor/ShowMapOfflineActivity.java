/*
 * Shows an offline map for one cached entry, outlines that entry's rectangular area in red, and
 * lets the user drag a pointer to pick a grid cell and open a dialog with the forecast for it.
 * Once the map layout is measured, the layout listener in onCreate splits the map into a 121 by
 * 121 grid and calls calculate. calculate reads the entry chosen by the "position" extra from the
 * Cache singleton, picks the forecast slot for the current Bangkok time through SetCurrentTime,
 * draws the outline and installs the touch and click listeners. A click on the dialog-open view
 * turns the pointer position into a cell, a latitude and a longitude; when the cell lies in the
 * outlined area, initDialog fills and shows the dialog. phaseTime, lat, lng and the grid sizes are
 * shared between these steps, so calculate has to finish its set-up before the listeners fire.
 */
package com.project.thwavefor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;

import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.databinding.ActivityShowMapOfflineBinding;
import com.project.thwavefor.databinding.DialogOfflineMapBinding;
import com.project.thwavefor.model.Index;
import com.project.thwavefor.model.OffLineModel;
import com.project.thwavefor.model.Tmd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ShowMapOfflineActivity extends AppCompatActivity {
    ActivityShowMapOfflineBinding binding;
    private int width;
    private int height;
    /**
     * Size in pixels of one grid cell, the map layout's width or height divided by 121; it stays 0
     * until the layout listener runs.
     */
    private float gridWidth;
    private float gridHeight;
    /**
     * Index into the cached offline list; it stays 0 when the intent carries no extras.
     */
    private int itemsPosition;
    private Dialog offlineDialog;
    private double lat;
    private double lng;
    /**
     * Grid cell under the pointer at the last dialog click, found by truncating its margins
     * divided by the cell size.
     */
    int x, y;
    /**
     * Left and top margins of the pointer as last set by a drag; the click handler reads them.
     */
    int layoutX;
    int layoutY;
    private Calendar calendar;
    private int hourofday;
    private int minute;
    private String currentDate;
    private ArrayList<Tmd> graph;
    /**
     * Forecast slot 0 to 7 chosen by SetCurrentTime; it indexes every Tmd list read for the dialog
     * and for the wind-speed extra.
     */
    private int phaseTime;
    /**
     * utc first holds the clock label of the slot, then setDateAndPhaseTime overwrites it with
     * phaseTime times three; tempUtc keeps the label for the dialog.
     */
    private String utc;
    private String tempUtc;
    private SimpleDateFormat dateCalculate;
    private SimpleDateFormat dateSendToinfowindow;
    private String currentDateInfowindow;
    private String windDir;
    private int array_X, array_Y;
    /**
     * Corner cells of the area as floats, used only for drawing.
     */
    private float x1, y1 , x2 , y2;
    /**
     * Integer copies of the same corners. The click handler sorts them so that bx1 <= bx2 and by1
     * <= by2 before the hit test, and the sorted order stays for later clicks.
     */
    private int bx1,bx2,by1,by2 , temp;
    private String dateToInfo;
    DialogOfflineMapBinding dialogBinding;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_show_map_offline);
        // The dialog binding is inflated once here with no parent; calculate later makes its root
        // the content of the dialog.
        dialogBinding = DialogOfflineMapBinding.inflate(LayoutInflater.from(ShowMapOfflineActivity.this),null,false);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("แผนที่ออฟไลน์");

        // Width and height are 0 until the first layout pass, so the grid maths waits for this
        // callback. Removing the listener first makes calculate run only once, which matters
        // because each call builds a new dialog and new listeners.
        binding.mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.mapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                width = binding.mapLayout.getWidth();
                height = binding.mapLayout.getHeight();
                // Floating-point division keeps fractions; for example, a layout 1210 px wide
                // gives cells 10 px wide.
                gridWidth = (float) (width / 121.0);
                gridHeight = (float) (height / 121.0);
                calculate();
                Log.i("width", "width..." + gridWidth);
                Log.i("height", "height..." + gridHeight);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void calculate() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            itemsPosition = extras.getInt("position");
            Log.i("position", "position..." + itemsPosition);
        }
        // Tmd list of the first index of the chosen entry; it is passed to the chart screen. An
        // itemsPosition outside the cached list throws here.
        graph = (ArrayList<Tmd>) Cache.getInstance().getCache_data()
                .getListOffline()
                .get(itemsPosition)
                .getIndex()
                .get(0)
                .getTmd();

        offlineDialog = new Dialog(ShowMapOfflineActivity.this);
        offlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offlineDialog.setCancelable(true);
        offlineDialog.setContentView(dialogBinding.getRoot());
        // Must run before the listeners below are used, since they read phaseTime and tempUtc.
        SetCurrentTime();
        if (Cache.getInstance().isAlreadyCache_Data()) {
            Log.i("ShowMapOfflineActivity", " x1 = " + String.valueOf(Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(0)));
            Log.i("ShowMapOfflineActivity", " y1 = " + String.valueOf(Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(1)));
            Log.i("ShowMapOfflineActivity", " x2 = " + String.valueOf(Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(2)));
            Log.i("ShowMapOfflineActivity", " y2 = " + String.valueOf(Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(3)));
            // The bitmap is sized to the whole display, not to the map layout, and is shown in the
            // paint view over the map.
            Bitmap bitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(),  Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            binding.paint.setImageBitmap(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2);
            // getPointXY holds the area's two corners in grid cells, in the order x1, y1, x2, y2.
            x1 = Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(0);
            y1 = Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(1);
            x2 = Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(2);
            y2 = Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(3);

            bx1 = Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(0);
            by1 = Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(1);
            bx2 = Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(2);
            by2 = Cache.getInstance().getCache_data().getListOffline().get(itemsPosition).getPointXY().get(3);


            // The four branches differ only in which corner is the start point; each draws the
            // four edges of one rectangle. Cell n spans from (n - 1) to n cell sizes, so the lower
            // corner is moved back one cell and the outline covers both corner cells whole, and
            // every y is moved down 3 cells. Example with 10 px cells and corners (10, 20) and
            // (30, 40): left x 90, right x 300, top y 200 - 10 + 30 = 220, bottom y 400 + 30 =
            // 430.
            if ((x1 < x2 && y1 < y2) || (x1 < x2 && y1 == y2) || (x1 == x2 && y1 < y2)) { // Left-Top = start point , rightBottom = end point
                canvas.drawLine((gridWidth * x1) - gridWidth, (gridHeight * y1) - gridHeight + (gridHeight * 3), (gridWidth * x1) - gridWidth, (gridHeight * y2) + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x1) - gridWidth, (gridHeight * y2) + (gridHeight * 3), (gridWidth * x2), (gridHeight * y2) + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x2), (gridHeight * y2) + (gridHeight * 3), (gridWidth * x2), (gridHeight * y1) - gridHeight + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x2), (gridHeight * y1) - gridHeight + (gridHeight * 3), (gridWidth * x1) - gridWidth, (gridHeight * y1) - gridHeight + (gridHeight * 3), paint);
                Log.i("testCase","case:1");
                Log.i("draw","x1.."+((gridWidth * x1) - gridWidth)+"..y1.."+((gridHeight * y1) - gridHeight)+"..x2.."+((gridWidth * x1) - gridWidth)+"..y2.."+((gridHeight * y2) +gridHeight));

            } else if ((x1 > x2 && y1 == y2) || (x1 > x2 && y1 < y2)) { //Right-Top = start point , leftBottom = end point
                // Here x1 > x2 and y1 <= y2, so the left edge comes from x2 and the top edge from
                // y1.
                canvas.drawLine((gridWidth * x2) - gridWidth, (gridHeight * y2) + (gridHeight * 3), (gridWidth * x2) - gridWidth, (gridHeight * y1) - gridHeight + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x2) - gridWidth, (gridHeight * y1) - gridHeight + (gridHeight * 3), (gridWidth * x1), (gridHeight * y1) - gridHeight + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x1), (gridHeight * y1) - gridHeight + (gridHeight * 3), (gridWidth * x1), (gridHeight * y2) + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x1), (gridHeight * y2) + (gridHeight * 3), (gridWidth * x2) - gridWidth, (gridHeight * y2) + (gridHeight * 3), paint);
                Log.i("testCase","case:2");
            } else if ((x1 > x2 && y1 > y2) || ( x1== x2 && y1> y2)) { //RightBottom = start point , LeftTop = ending point
                // Here y1 > y2 and x1 >= x2, so the top edge comes from y2, the bottom edge from
                // y1 and the left edge from x2.
                canvas.drawLine((gridWidth * x2) - gridWidth, (gridHeight * y2) - gridHeight + (gridHeight * 3), (gridWidth * x1), (gridHeight * y2) - gridHeight + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x1), (gridHeight * y2) - gridHeight + (gridHeight * 3), (gridWidth * x1), (gridHeight * y1) + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x1), (gridHeight * y1) + (gridHeight * 3), (gridWidth * x2) - gridWidth, (gridHeight * y1) + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x2) - gridWidth, (gridHeight * y1) + (gridHeight * 3), (gridWidth * x2) - gridWidth, (gridHeight * y2) - gridHeight + (gridHeight * 3), paint);
                Log.i("testCase","case:3");
            } else { //LeftBottom = start point , rightTop = end point
                // What is left: x1 < x2 with y1 > y2, plus equal corners, which outline a single
                // cell. The left edge comes from x1 and the top edge from y2.
                canvas.drawLine((gridWidth * x1) - gridWidth, (gridHeight * y1) + (gridHeight * 3), (gridWidth * x1) - gridWidth, (gridHeight * y2) - gridHeight + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x1) - gridWidth, (gridHeight * y2) - gridHeight + (gridHeight * 3), (gridWidth * x2), (gridHeight * y2) - gridHeight + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x2), (gridHeight * y2) - gridHeight + (gridHeight * 3), (gridWidth * x2), (gridHeight * y1) + (gridHeight * 3), paint);
                canvas.drawLine((gridWidth * x2), (gridHeight * y1) + (gridHeight * 3), (gridWidth * x1) - gridWidth, (gridHeight * y1) + (gridHeight * 3), paint);
                Log.i("testCase","case:4");
            }
        }


        // The buttons are wired here but read lat and lng only when pressed, so they use the cell
        // picked at the last click.
        dialogBinding.buaefortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowMapOfflineActivity.this, BuaefortActivity.class);
                intent.putExtra("lat", String.valueOf(lat));
                intent.putExtra("long", String.valueOf(lng));
                // Wind speed of the current slot, divided by 5 before it is sent; get(phaseTime)
                // throws if the list has no entry at that slot.
                intent.putExtra("windSpeed" , Cache.getInstance()
                        .getCache_data()
                        .getListOffline()
                        .get(itemsPosition)
                        .getIndex()
                        .get(0)
                        .getTmd()
                        .get(phaseTime)
                        .getWAMWINDSPD()/5.0F);
                startActivity(intent);
                Log.i("Math", "lat..." + lat);
                Log.i("Math", "lng..." + lng);
            }
        });

        dialogBinding.graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowMapOfflineActivity.this, ChartOfflineViewActivity.class);
                intent.putExtra("graph", graph);
                startActivity(intent);
            }
        });

        binding.pointer.setOnTouchListener(new View.OnTouchListener() {
            private int xDelta;
            private int yDelta;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw screen coordinates are used, so the drag follows the finger regardless of
                // where the pointer view currently sits.
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)
                                view.getLayoutParams();
                        // Remember the finger's offset from the view's margins so the view does
                        // not jump to the finger. Example: a margin of 100 and a finger at raw x
                        // 130 give xDelta 30; moving the finger to 180 sets the margin to 150.
                        xDelta = X - lParams.leftMargin;
                        yDelta = Y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - xDelta;
                        layoutParams.topMargin = Y - yDelta;
                        // Zeroing the right and bottom margins leaves the view placed by left and
                        // top alone.
                        layoutParams.rightMargin = 0;
                        layoutParams.bottomMargin = 0;
                        view.setLayoutParams(layoutParams);
                        // Kept for the click handler, which turns them into a cell.
                        layoutX = layoutParams.leftMargin;
                        layoutY = layoutParams.topMargin;
                        break;
                }
                binding.pointerLayout.invalidate();
                // This click listener is set again on every touch event; it reads the fields when
                // the click happens, not when it is set.
                binding.shDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.i("point_x", "x..." + layoutX);
                        Log.i("point_y", "y..." + layoutY);

                        // Example with 10 px cells: layoutX 250 gives x 25, and layoutY 129 gives
                        // y 12 because the cast truncates.
                        x = (int) (layoutX / gridWidth);
                        y = (int) (layoutY / gridHeight);

                        // Each cell is 0.083 degrees, counted south from 15 N and east from 95 E.
                        // Example: x 25 and y 12 give lng 95 + 2.075 = 97.075 and lat 15 - 0.996 =
                        // 14.004.
                        lat = 15.0000 - (y * 0.083);
                        lng = 95.0000 + (x * 0.083);

                        if (bx1 > bx2){ // สลับตำแหน่ง x ของ มุมซ้ายบน และ ขวาล่าง เพื่อให้ X เริ่มที่มุมบนซ้ายอ้างอิง
                            temp = bx1;
                            bx1 = bx2;
                            bx2 = temp;
                        }
                        if (by1 > by2){ // สลับตำแหน่ง y ของ มุมซ้ายบน และ ขวาล่าง เพื่อให้ y เริ่มที่มุมบนซ้ายอ้างอิง
                            temp = by1;
                            by1 = by2;
                            by2 = temp;
                        }

                        // Hit test in pixels: the pointer's top-left corner must lie between the
                        // start of cell bx1 and the end of cell bx2, and likewise for y. Example:
                        // bx1 10, bx2 30 and 10 px cells accept layoutX from 90 to 300. Outside
                        // the area no dialog opens.
                        if (layoutX <= gridWidth * (bx2) && layoutX >= gridWidth * (bx1 - 1)&&  //ถ้าค่า gridWidth ที่เลื่อนอยู่น้อยกว่าหรือเท่ากับ (ค่าความกว้างแกน x + 1 ตาราง)
                                layoutY <= gridHeight * (by2) && layoutY >= gridHeight * (by1 - 1)){      //และมากกว่าหรือเท่ากับ (ค่าความกว้างแกน x - 1) ให้ทำงาน
                                                                                                        // code ด้านล่างสำหรับพิสูจน์ว่ามันอยู่ในพื้นที่ที่กำหนดหรือไม่
                            array_X = Math.round(layoutX / gridWidth);
                            // Unlike x and y above, these round to the nearest cell and then add
                            // one, so layoutX 256 with 10 px cells gives round(25.6) + 1 = 27.
                            array_Y = Math.round(layoutY / gridHeight);

                            array_X += 1;
                            array_Y += 1;
                            initDialog();
                        }

                    }
                });
                return true;
            }
        });
    }

    /**
     * Fills the dialog from the chosen entry's first Tmd list at phaseTime, using lat and lng from
     * the last click, then shows it. When that list is empty, the readings are hidden, a no-data
     * view is shown and both buttons are disabled.
     */
    public void initDialog() {
        // Rounds to two decimals: 14.004 becomes round(1400.4) / 100.0 = 14.0.
        double d = Math.round(lat * 100) / 100.0;
        double d2 = Math.round(lng * 100) / 100.0;
        dialogBinding.latView.setText(String.valueOf(d) + " N");
        dialogBinding.lngView.setText(String.valueOf(d2) + " E");

        if (Cache.getInstance()
                .getCache_data()
                .getListOffline()
                .get(itemsPosition)
                .getIndex()
                .get(0)
                .getTmd()
                .size() != 0) {
            // Each reading is scaled before display, wave height divided by 10 and period by 1000;
            // for example, a stored height of 15 shows as 1.5.
            dialogBinding.swh.setText("ความสูงคลื่นนัยสำคัญ  "
                            + Cache.getInstance()
                                 .getCache_data()
                                 .getListOffline()
                                 .get(itemsPosition)
                                 .getIndex()
                                 .get(0)
                                 .getTmd()
                                 .get(phaseTime)
                                 .getWAMWAVEHGT()/10.0F
                            + " เมตร");

            dialogBinding.wPeriod.setText("คาบคลื่น(สูงสุด)  "
                            + Cache.getInstance()
                                  .getCache_data()
                                  .getListOffline()
                                  .get(itemsPosition)
                                  .getIndex()
                                  .get(0)
                                  .getTmd()
                                  .get(phaseTime)
                                  .getWAMPPERIO()/1000.0F
                            + "  วินาที");

            dialogBinding.wDir.setText("ทิศทางลม");

            // Shows the stored degrees and, on the next line, the compass label from windDirection
            // for the same value.
            dialogBinding.windText.setText("   "+Cache.getInstance()
                            .getCache_data()
                            .getListOffline()
                            .get(itemsPosition)
                            .getIndex()
                            .get(0)
                            .getTmd()
                            .get(phaseTime)
                            .getWAMWAVEDIR()
                            +"  ํ"
                            + "\n: "
                            + windDirection(Cache.getInstance()
                            .getCache_data()
                            .getListOffline()
                            .get(itemsPosition)
                            .getIndex()
                            .get(0)
                            .getTmd()
                            .get(phaseTime)
                            .getWAMWAVEDIR()));

            // The arrow image is rotated by the direction minus 61 degrees; a direction of 90
            // turns it 29 degrees.
            dialogBinding.arrowImg.setRotation(Cache.getInstance()
                                                .getCache_data()
                                                .getListOffline()
                                                .get(itemsPosition)
                                                .getIndex()
                                                .get(0)
                                                .getTmd()
                                                .get(phaseTime)
                                                .getWAMWAVEDIR()-61);

            // Only the first index whose Tmd list is not null, and only the first entry of that
            // list, supplies the date line; break stops the search there.
            for (int k = 0 ; k < Cache.getInstance()
                    .getCache_data()
                    .getListOffline()
                    .get(itemsPosition)
                    .getIndex()
                    .size();k++) {
                if (Cache.getInstance()
                        .getCache_data()
                        .getListOffline()
                        .get(itemsPosition)
                        .getIndex()
                        .get(k)
                        .getTmd() != null) {
                    // The stored date string is cut into pieces and reversed: substring(4) takes
                    // everything from the fifth character on, so a value of abcdef becomes
                    // ef/cd/ab. A string shorter than four characters makes substring throw.
                    dateToInfo = Cache.getInstance()
                            .getCache_data()
                            .getListOffline()
                            .get(itemsPosition)
                            .getIndex()
                            .get(k)
                            .getTmd()
                            .get(0)
                            .getDate().substring(4)
                            + "/"
                            + Cache.getInstance()
                            .getCache_data()
                            .getListOffline()
                            .get(itemsPosition)
                            .getIndex()
                            .get(k)
                            .getTmd()
                            .get(0)
                            .getDate().substring(2,4)
                            + "/"
                            + Cache.getInstance()
                            .getCache_data()
                            .getListOffline()
                            .get(itemsPosition)
                            .getIndex()
                            .get(k)
                            .getTmd()
                            .get(0)
                            .getDate().substring(0,2);
                    // tempUtc holds the slot's clock label from SetCurrentTime, such as 10.00.
                    dialogBinding.dateInfo.setText(dateToInfo+" - "+tempUtc);
                    break;
                }
            }

        } else {
            dialogBinding.swh.setVisibility(View.INVISIBLE);
            dialogBinding.wPeriod.setVisibility(View.INVISIBLE);
            dialogBinding.wDir.setVisibility(View.INVISIBLE);
            dialogBinding.windText.setVisibility(View.INVISIBLE);
            dialogBinding.cicleDir.setVisibility(View.INVISIBLE);
            dialogBinding.arrowImg.setVisibility(View.INVISIBLE);
            dialogBinding.noData.setVisibility(View.VISIBLE);
            dialogBinding.graphButton.setEnabled(false);
            dialogBinding.buaefortButton.setEnabled(false);
        }
        // The same Dialog object is shown on every click that hits the area; its views keep
        // whatever the last fill set.
        offlineDialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button closes the activity; super is still called afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //เป็นเมทของวัน และ เวลา
    public void SetCurrentTime() {

        // Picks the forecast slot from Bangkok local time. The day is split into eight three-hour
        // windows, each running from half past one hour to 29 minutes past the third hour after
        // it, and labelled with its middle hour. For example, 05:30 to 08:29 is slot 0 with label
        // 07.00, and 23:30 to 02:29 is slot 6 with label 01.00, so every minute of the day falls
        // in exactly one window.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
        hourofday = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        Date date = calendar.getTime();

        // A yyMMdd format and a day-plus-month-name format, both in the device locale.
        dateCalculate = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        dateSendToinfowindow = new SimpleDateFormat("d MMMM", Locale.getDefault());

        try {
            if ((hourofday == 5 && minute >= 30) || (hourofday >= 6 && hourofday <= 7) || (hourofday == 8 && minute < 30)) { //7 phase Time
                phaseTime = 0;
                utc = "07.00";
                Log.e("phasTime", " = " + phaseTime);
            } else if ((hourofday == 8 && minute >= 30) || (hourofday >= 9 && hourofday <= 10) || (hourofday == 11 && minute < 30)) {

                phaseTime = 1;
                utc = "10.00";
                Log.e("phasTime", " = " + phaseTime);
            } else if ((hourofday == 11 && minute >= 30) || (hourofday >= 12 && hourofday <= 13) || (hourofday == 14 && minute < 30)) {
                phaseTime = 2;
                utc = "13.00";
                Log.e("phasTime", " = " + phaseTime);
            } else if ((hourofday == 14 && minute >= 30) || (hourofday >= 15 && hourofday <= 16) || (hourofday == 17 && minute < 30)) {
                phaseTime = 3;
                utc = "16.00";
                Log.e("phasTime", " = " + phaseTime);
            } else if ((hourofday == 17 && minute >= 30) || (hourofday >= 18 && hourofday <= 19) || (hourofday == 20 && minute < 30)) {
                phaseTime = 4;
                utc = "19.00";
                Log.e("phasTime", " = " + phaseTime);
            } else if ((hourofday == 20 && minute >= 30) || (hourofday >= 21 && hourofday <= 22) || (hourofday == 23 && minute < 30)) {
                phaseTime = 5;
                utc = "22.00";
                Log.e("phasTime", " = " + phaseTime);
            } else if ((hourofday == 23 && minute >= 30) || (hourofday >= 0 && hourofday <= 1) || (hourofday == 2 && minute < 30)) {
                phaseTime = 6;
                utc = "01.00";
                Log.e("phasTime", " = " + phaseTime);
            } else if ((hourofday == 2 && minute >= 30) || (hourofday >= 3 && hourofday <= 4) || (hourofday == 5 && minute < 30)) {
                phaseTime = 7;
                utc = "04.00";
                Log.e("phasTime", " = " + phaseTime);
            }
            // The label is copied now because setDateAndPhaseTime replaces utc.
            tempUtc = utc;
            setDateAndPhaseTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps degrees to one of eight labels, each covering a 45-degree sector; the first covers
     * 337.5 to 360 and 0 to 22.5. Values above 360 are reduced first, so 400 becomes 40 and lands
     * in the sector (22.5, 67.5]. Exactly 360 is not reduced and falls in the first sector.
     */
    private String windDirection(float d) {
        //การเเปลงมุมทิศทางคลื่นลม องศา เป็น  string

        if(d > 360){
            d = d % 360;
        }
        if ((d >= 0 && d <= 22.5) || (d <= 360 && d > 337.5)) {
            windDir = "เหนือ";
        } else if (d > 22.5 && d <= 67.5) {
            windDir = "ตะวันออกเฉียงเหนือ";
        } else if (d > 67.5 && d <= 112.5) {
            windDir = "ตะวันออก";
        } else if (d > 112.5 && d <= 157.5) {
            windDir = "ตะวันออกเฉียงใต้";
        } else if (d > 157.5 && d <= 202.5) {
            windDir = "ใต้";
        } else if (d > 202.5 && d <= 247.5) {
            windDir = "ตะวันตกเฉียงใต้";
        } else if (d > 247.5 && d <= 292.5) {
            windDir = "ตะวันตก";
        } else if (d > 292.5 && d <= 337.5) {
            windDir = "ตะวันตกเฉียงเหนือ";
        }
        return windDir;
    }

    /**
     * Formats the given time into currentDate and currentDateInfowindow and sets utc to phaseTime
     * times three as at least two digits: slot 1 gives 03, and slot 6 gives 18.
     */
    private void setDateAndPhaseTime(Date date) {
        currentDate = dateCalculate.format(date);
        currentDateInfowindow = dateSendToinfowindow.format(date);
        Log.i("Calender", "" + hourofday + " : " + minute + "..." + currentDate);
        Log.e("Calender", "" + currentDateInfowindow + " : " + phaseTime);
        utc = Integer.toString(phaseTime * 3);
        if (phaseTime * 3 < 10) {
            utc = "0" + Integer.toString(phaseTime * 3);
            Log.e("utc", "น้อยกว่า 10 = " + phaseTime * 3);
        } else if (phaseTime * 3 < 0) {
            utc = Integer.toString(phaseTime * 3);
            Log.e("utc", "มากกว่า 10 = " + phaseTime * 3);
        } else {
            utc = Integer.toString(phaseTime * 3);
            Log.e("utc", "มากกว่า 10 = " + phaseTime * 3);
        }
    }
}
