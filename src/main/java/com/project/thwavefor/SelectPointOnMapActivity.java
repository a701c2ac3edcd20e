/*
 * Lets the user pick two cells on a grid of 0.0833-degree squares covering latitude 4.92 to 15 and
 * longitude 95 to 105.08, then requests offline data for every cell in the rectangle they span.
 * onMapReady draws the grid and sets a click listener that counts clicks. The first click marks
 * one cell, the second marks the opposite corner, draws a green rectangle and fills the request
 * through CreateArray, and a third click clears both and starts again. CreatePoint turns each
 * click into fractional cell offsets in boxX and boxY, which the listener reads straight after.
 * The download button works only after a second click: it asks for a name and passes the request
 * to PointOfflineRestful, whose callback stores the returned model, the name and the corner
 * indices in the Cache singleton.
 */
package com.project.thwavefor;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.databinding.ActivitySelectPointOnMapBinding;
import com.project.thwavefor.databinding.InputNameMapOfflineDialogBinding;
import com.project.thwavefor.model.LocationMapResponseModel;
import com.project.thwavefor.model.NewsRssModel;
import com.project.thwavefor.model.OffLineModel;
import com.project.thwavefor.model.PointRecycleView;
import com.project.thwavefor.model.pointRequestModel;
import com.project.thwavefor.network.PointOfflineRestful;
import com.project.thwavefor.network.callback;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class SelectPointOnMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    ActivitySelectPointOnMapBinding binding;
    InputNameMapOfflineDialogBinding inputBinding;

    GoogleMap googleMap;
    LatLng thailand;
    /**
     * Click counter. It is 0 before any click, 1 after the first corner and 2 after the second;
     * the third click sets it back to 1. The download button acts only when it is 2.
     */
    int checkStateClickMap;

    /**
     * The corner cells and the green rectangle are kept so the third click can remove them.
     * largeBox is never removed.
     */
    Polygon largeBox, pointOnMap1, pointOnMap2, miniBox;
    Polyline lineY, lineX, distanceLine;

    /**
     * boxX and boxY hold fractional cell offsets from the grid's north-west corner, written by
     * CreatePoint. The point fields hold the raw clicked longitude and latitude.
     */
    private Double boxX, boxY, pointX1, pointY1, pointX2, pointY2;
    String fileX, fileY, nameX, nameY;
    /**
     * The tempFile values are 1-based cell indices (column X, row Y). temp is scratch space for
     * CreateArray, and minusX and minusY are the column and row spans between the two corners.
     */
    int temp, tempFileX1, tempFileY1, tempFileX2, tempFileY2, minusX, minusY;

    /**
     * coorX and coorY hold the zero-padded column and row ranges. tempCoorX and tempCoorY expand
     * them into one entry per cell of the rectangle.
     */
    ArrayList<String> coorX = new ArrayList<>();
    ArrayList<String> coorY = new ArrayList<>();
    ArrayList<String> tempCoorX = new ArrayList<>();
    ArrayList<String> tempCoorY = new ArrayList<>();

    /**
     * Holds X1, Y1, X2, Y2 in click order. The first-click branches clear it, and the OffLineModel
     * response attaches it to the stored model.
     */
    ArrayList<Integer> pointToCache = new ArrayList<>();

    /**
     * Filled by CreateArray with the paired column and row lists and sent on download.
     */
    pointRequestModel request = new pointRequestModel();

    private Dialog inputDialog, waitDialog;

    /**
     * Set from the dialog just before the request starts, so the success callback can label the
     * stored model.
     */
    String nameOfPoint = "";

    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog binding is inflated once and reused; its text is cleared each time the dialog
        // opens.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_point_on_map);
        inputBinding = InputNameMapOfflineDialogBinding.inflate(LayoutInflater.from(this), null, false);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getText(R.string.select_point_activity));

        inputDialog = new Dialog(this, R.style.AlertDialogCustom);
        inputDialog.setCancelable(false);
        inputDialog.setContentView(inputBinding.getRoot());

        waitDialog = new Dialog(this);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setContentView(R.layout.custom_progess_dialog);
        waitDialog.setCancelable(true);

        // A MapView must receive the activity's lifecycle calls. It gets onCreate and onResume
        // here, and onPause and onDestroy in onDestroy.
        binding.mapviewSelect.onCreate(savedInstanceState);
        binding.mapviewSelect.onResume();
        try
        {
            // Any failure to initialise the maps library is only printed, and the async map load
            // still proceeds.
            MapsInitializer.initialize(getApplicationContext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        binding.mapviewSelect.getMapAsync(this);

        binding.dowlaodDataOfflineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 2 means both corners are set and CreateArray has filled the request. After
                // a third click the value is 1, so the user must pick a second corner again.
                if(checkStateClickMap == 2)
                {
                    inputBinding.inputName.setText("");
                    inputDialog.show();
                    // Both button listeners are set again on every opening, which replaces the
                    // earlier ones on the same views.
                    inputBinding.cancleBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputDialog.dismiss();
                        }
                    });

                    inputBinding.confrimBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty name keeps the dialog open and only shows a toast asking
                            // for a name.
                            if(inputBinding.inputName.getText().toString().matches(""))
                            {
                                Toast.makeText(SelectPointOnMapActivity.this," กรุณาระบุชื่อรายการ ",Toast.LENGTH_SHORT).show();
                            }else
                            {
                                inputDialog.dismiss();
                                nameOfPoint = inputBinding.inputName.getText().toString();
                                Log.i("Input Name List",inputBinding.inputName.getText().toString());
                                // The wait dialog stays up until one of the callback methods
                                // dismisses it.
                                waitDialog.show();
                                PointOfflineRestful pointOffline = new PointOfflineRestful();
                                pointOffline.createService(callback,request);
                            }
                        }
                    });
                }else
                {
                    Toast.makeText(getApplicationContext(),"กรุณาเลือกจุด2จุด",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The camera centres here and ends at zoom 8 after the zoom-6 animation call.
        thailand = new LatLng(11.093, 100.000);
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(thailand).zoom(6).build();
        this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(thailand, 8));

        //when define point ภาพนี้กำหนดเพื่อเช็คสเตตของการกดจุดตำแหน่ง
        // กดครั้งแรกจะเก็บค่าพิกัดจุดแรก และแสดงจุด1
        // กดครั้งที่สองให้ทำการสร้างภาพสีเหลี่ยม และเก็บค่าพิกัดของจุดที่2
        // หากมีการกดอีกให้ทำการลบทุกอย่าง และเริ่มจุดแรกใหม่

        DrawSquare(this.googleMap);

        checkStateClickMap = 0;

        // Clicks count only inside the same bounds as largeBox. The counter is raised first, then
        // the new value picks a branch: 1 for the first corner, 2 for the second corner, and
        // anything else resets to a new first corner.
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // only react to clicks inside the grid
                if((latLng.longitude >= 95) && (latLng.latitude <= 15) && (latLng.longitude <= 105.08) && (latLng.latitude >= 4.92))
                {
                    //เซ็ทค่าสถานะการคลิก
                    checkStateClickMap ++;
                    if(checkStateClickMap == 1)
                    {
                        //สั่งเคลียร์ข้อมูลในกรณีที่มีการแก้ไขข้อมูล
                        pointToCache.clear();
                        //เรียกเมธอดสร้างจุด1ออกมา
                        CreatePoint(latLng);
                        //เซ็ทค่าPointX,Y1ของจุดที่1
                        pointX1 = latLng.longitude;
                        pointY1 = latLng.latitude;
                        // Relies on CreatePoint having just set boxX and boxY for this click.
                        // Adding 1 gives the same 1-based index as fileX and fileY.
                        tempFileX1 = (int)(double) boxX + 1;
                        tempFileY1 = (int)(double) boxY + 1;

                        // DrawPoint1 receives the 0-based indices, because it draws from the
                        // cell's north-west corner.
                        pointToCache.add(tempFileX1);
                        pointToCache.add(tempFileY1);
                        //สั่งวาดรูป1
                        DrawPoint1(googleMap, (int)(double) boxX, (int)(double) boxY);

                        Log.i("pointX1","... "+tempFileX1);
                        Log.i("pointY1","... "+tempFileY1);
                    }else if(checkStateClickMap == 2)
                    {
                        //เรียกเมธอดสร้างจุดของจุดที่2
                        CreatePoint(latLng);
                        //เซ็ทค่าPointX,Y2ของจุดที่2
                        pointX2 = latLng.longitude;
                        pointY2 = latLng.latitude;
                        // Same conversion as the first corner, applied to the second click.
                        tempFileX2 = (int)(double) boxX + 1;
                        tempFileY2 = (int)(double) boxY + 1;
                        pointToCache.add(tempFileX2);
                        pointToCache.add(tempFileY2);

                        Log.i("pointX2","... "+tempFileX2);
                        Log.i("pointY2","... "+tempFileY2);

                        //สั่งวาดจุดที่ได้จากเมธอด
                        DrawPoint2(googleMap, (int)(double) boxX, (int)(double) boxY);

                        // Draw small square
                        //สี่เหลี่ยมเล็ก
                        if((tempFileX1 < tempFileX2) && (tempFileY1 < tempFileY2) || (tempFileX1 < tempFileX2) && (tempFileY1 == tempFileY2) || (tempFileX1 == tempFileX2)&&(tempFileY1 < tempFileY2))
                        {
                            // Green rectangle from the west edge of X1 to the east edge of X2 and
                            // from the north edge of Y1 to the south edge of Y2. A 1-based cell n
                            // spans from 95+(n-1)*0.0833 to 95+n*0.0833 in longitude and from
                            // 15-(n-1)*0.0833 to 15-n*0.0833 in latitude. With corners (61,47) and
                            // (63,49) it covers longitude 99.998 to 100.2479 and latitude 11.1682
                            // to 10.9183.
                            miniBox = googleMap.addPolygon(new PolygonOptions()
                                    .add(new LatLng(15-tempFileY1*0.0833+0.0833, 95+tempFileX1*0.0833-0.0833),
                                            new LatLng(15-tempFileY2*0.0833, 95+tempFileX1*0.0833-0.0833),
                                            new LatLng(15-tempFileY2*0.0833, 95+tempFileX2*0.0833),
                                            new LatLng(15-tempFileY1*0.0833+0.0833, 95+tempFileX2*0.0833))
                                    .strokeColor(Color.GREEN)
                                    .strokeWidth(2)
                                    .fillColor(Color.GREEN));
                            Log.i("case","... ...1");
                        }else if((tempFileX1 > tempFileX2) && (tempFileY1 == tempFileY2) || (tempFileX1 > tempFileX2) && (tempFileY1 < tempFileY2))
                        {
                            // Second corner is west of the first, on the same row or further
                            // south. The box runs from the east edge of X1 to the west edge of X2.
                            miniBox = googleMap.addPolygon(new PolygonOptions()
                                    .add(new LatLng(15-tempFileY1*0.0833+0.0833, 95+tempFileX1*0.0833),
                                            new LatLng(15-tempFileY2*0.0833, 95+tempFileX1*0.0833),
                                            new LatLng(15-tempFileY2*0.0833, 95+tempFileX2*0.0833-0.0833),
                                            new LatLng(15-tempFileY1*0.0833+0.0833, 95+tempFileX2*0.0833-0.0833))
                                    .strokeColor(Color.GREEN)
                                    .strokeWidth(2)
                                    .fillColor(Color.GREEN));
                            Log.i("case","... ...2");
                        }else if((tempFileX1 > tempFileX2) && (tempFileY1 > tempFileY2) || (tempFileX1 == tempFileX2) && (tempFileY1 > tempFileY2))
                        {
                            // Second corner is north of the first, either in the same column or to
                            // the west. The box runs from the north edge of Y2 to the south edge
                            // of Y1 and from the west edge of X2 to the east edge of X1.
                            miniBox = googleMap.addPolygon(new PolygonOptions()
                                    .add(new LatLng(15-tempFileY2*0.0833+0.0833, 95+tempFileX2*0.0833-0.0833),
                                            new LatLng(15-tempFileY1*0.0833, 95+tempFileX2*0.0833-0.0833),
                                            new LatLng(15-tempFileY1*0.0833, 95+tempFileX1*0.0833),
                                            new LatLng(15-tempFileY2*0.0833+0.0833, 95+tempFileX1*0.0833))
                                    .strokeColor(Color.GREEN)
                                    .strokeWidth(2)
                                    .fillColor(Color.GREEN));
                            Log.i("case","... ...3");
                        }else
                        {
                            // Remaining cases: the second corner is north-east of the first, or
                            // both clicks hit the same cell. In the latter case the four vertices
                            // outline exactly that cell.
                            miniBox = googleMap.addPolygon(new PolygonOptions()
                                    .add(new LatLng(15-tempFileY2*0.0833+0.0833, 95+tempFileX2*0.0833),
                                            new LatLng(15-tempFileY1*0.0833, 95+tempFileX2*0.0833),
                                            new LatLng(15-tempFileY1*0.0833, 95+tempFileX1*0.0833-0.0833),
                                            new LatLng(15-tempFileY2*0.0833+0.0833, 95+tempFileX1*0.0833-0.0833))
                                    .strokeColor(Color.GREEN)
                                    .strokeWidth(2)
                                    .fillColor(Color.GREEN));
                            Log.i("case","... ...4");
                        }


                        //หาค่าลบ กรณีลด
                        minusX = Math.abs(tempFileX1-tempFileX2);
                        // Spans in cells, one less than the number of columns or rows. For
                        // example, corners 61 and 63 give 2, which covers three columns.
                        minusY = Math.abs(tempFileY1-tempFileY2);
                        nameX = String.valueOf(tempFileX2);
                        nameY = String.valueOf(tempFileY2);
                        // Must run after minusX and minusY are set. It also moves tempFileX2 and
                        // tempFileY2 to the larger index of each pair.
                        CreateArray();

                    }else
                    {
                        //สั่งเคลียร์ข้อมูลในอาเรย์ในกรณีที่มีการแก้ไข
                        pointToCache.clear();
                        //Reset check state จาก3 กลับเป็น1
                        checkStateClickMap = 1;
                        //ลบอีเวนต์แรก
                        pointOnMap1.remove();
                        // A third click wipes both red cells and the green box but keeps the grid,
                        // then the code below repeats the first-click steps for the new point.
                        pointOnMap2.remove();
                        miniBox.remove();
                        //เรียกเมธอดสร้างจุด1ออกมา
                        CreatePoint(latLng);
                        //เซ็ทค่าPointX,Y1ของจุดที่1
                        pointX1 = latLng.longitude;
                        pointY1 = latLng.latitude;

                        // Recomputed from the boxX and boxY that CreatePoint just set for this
                        // click.
                        tempFileX1 = (int)(double) boxX + 1;
                        tempFileY1 = (int)(double) boxY + 1;

                        pointToCache.add(tempFileX1);
                        pointToCache.add(tempFileY1);
                        //สั่งวาดรูป1
                        DrawPoint1(googleMap, (int)(double) boxX, (int)(double) boxY);

                        Log.i("pointX1","... "+tempFileX1);
                        Log.i("pointY1","... "+tempFileY1);
                    }
                }
            }

        });

    }

    /**
     * Builds the download request from the two corners. It lists every column and every row
     * between them in ascending order as three-digit strings, then pairs them so that the k-th
     * entries of list1 and list2 name one cell. Rows form the outer loop and columns the inner
     * loop.
     */
    public void CreateArray()
    {
        //X
        //ถ้าเป็นลบ
        if(tempFileX1 < tempFileX2)
        {
            // When X1 < X2, i counts down from minusX, giving X1..X2 in ascending order. For X1=61
            // and X2=63 this yields 061, 062, 063.
            temp = tempFileX2;
            coorX.clear();
            for(int i = minusX ; i>=0 ; i--)
            {
                tempFileX2 = temp-i;
                String temp1 = String.valueOf(tempFileX2);
                String temp2 = String.valueOf(tempFileY2);

                nameX = temp1;
                nameY = temp2;

                // Indices below 10 get two leading zeros and those from 10 to 99 get one, so 7
                // becomes 007. Indices of 100 or more are kept as they are.
                if(nameX.length() == 1){
                    nameX = "00"+nameX;
                }else if(nameX.length() == 2)
                {
                    nameX = "0"+nameX;
                }

                coorX.add(nameX);
            }

            Log.i("tempFileX1<","test");
        }else
        {
            // When X2 <= X1, i counts up from X2 to X2+minusX, which is also ascending and ends at
            // X1. Equal columns give a single entry.
            coorX.clear();
            temp = tempFileX2;
            for(int i = 0 ; i<=minusX ; i++)
            {
                tempFileX2 = temp+i;
                String temp1 = String.valueOf(tempFileX2);
                String temp2 = String.valueOf(tempFileY2);

                nameX = temp1;
                nameY = temp2;

                if(nameX.length() == 1){
                    nameX = "00"+nameX;
                }else if(nameX.length() == 2)
                {
                    nameX = "0"+nameX;
                }

                coorX.add(nameX);
            }

            Log.i("tempFileX1>","test");
        }

        //Y
        //ถ้าเป็นลบ
        if(tempFileY1 < tempFileY2)
        {
            // Rows follow the same rule as columns. The row list is also ascending, whichever
            // corner is further north.
            temp = tempFileY2;
            coorY.clear();
            for(int i = minusY ; i>=0 ; i--)
            {
                tempFileY2 = temp-i;
                String temp1 = String.valueOf(tempFileX2);
                String temp2 = String.valueOf(tempFileY2);

                nameX = temp1;
                nameY = temp2;

                if(nameY.length() == 1){
                    nameY = "00"+nameY;
                }else if(nameY.length() == 2)
                {
                    nameY = "0"+nameY;
                }

                coorY.add(nameY);
            }

            Log.i("tempFileX1<","test");
        }else
        {
            coorY.clear();
            temp = tempFileY2;
            for(int i = 0 ; i<=minusY ; i++)
            {
                tempFileY2 = temp+i;
                String temp1 = String.valueOf(tempFileX2);
                String temp2 = String.valueOf(tempFileY2);

                nameX = temp1;
                nameY = temp2;

                if(nameY.length() == 1){
                    nameY = "00"+nameY;
                }else if(nameY.length() == 2)
                {
                    nameY = "0"+nameY;
                }

                coorY.add(nameY);
            }

            Log.i("tempFileX1>","test");
        }


        // Cartesian expansion. tempCoorX repeats the whole column list once per row, while
        // tempCoorY repeats each row once per column. For columns 061..063 and rows 047..048 this
        // gives X = 061,062,063,061,062,063 and Y = 047,047,047,048,048,048.
        tempCoorX.clear();
        tempCoorY.clear();
        for(int i = 0 ; i<coorY.size() ; i++)
        {
            for(int j = 0 ; j<coorX.size() ; j++) {
                tempCoorX.add(coorX.get(j));
            }
        }

        for(int i = 0 ; i<coorY.size() ; i++)
        {
            for(int j = 0 ; j<coorX.size() ; j++) {
                tempCoorY.add(coorY.get(i));
            }
        }

        // Previous contents are cleared first, so a re-selection never adds to an older rectangle.
        request.getList1().clear();
        request.getList2().clear();
        request.getList1().addAll(tempCoorX);
        request.getList2().addAll(tempCoorY);

        System.out.println("++++++");
        for(int i = 0 ; i<tempCoorX.size() ;i++)
        {
            System.out.println(tempCoorX.get(i));
        }
        System.out.println(".........");

        for(int i = 0 ; i<tempCoorY.size() ;i++)
        {
            System.out.println(tempCoorY.get(i));
        }

    }

    /**
     * Converts a click to grid offsets. Longitude minus 95 and 15 minus latitude are divided by
     * the cell size 0.0833. For example, longitude 100.0 and latitude 11.093 give boxX 60.02 and
     * boxY 46.90. fileX and fileY are the truncated 1-based indices, padded to 061 and 047.
     */
    public void CreatePoint(LatLng latLng)
    {
        //define box
        if(latLng.longitude > 105.0793 && latLng.longitude <= 105.0800)
        {
            // Clicks in the thin strip from 105.0793 up to 105.08 are clamped to the offset of
            // 105.0793 before dividing.
            boxX = 105.07930 - 95.0;
        }else
        {
            boxX = latLng.longitude - 95.0;
        }
        boxY = 15.0 - latLng.latitude;
        boxX = boxX/0.0833;
        boxY = boxY/0.0833;
        // Truncating and adding 1 makes the first cell at the north-west corner 001 in both
        // directions.
        fileX = String.valueOf((int)(double)boxX+1);
        fileY = String.valueOf((int)(double)boxY+1);
        Log.i("Select",(int)(double)boxX+"-"+(int)(double)boxY);
        if(fileX.length() == 1){
            fileX = "00"+fileX;
        }else if(fileX.length() == 2)
        {
            fileX = "0"+fileX;
        }

        if(fileY.length() == 1){
            fileY = "00"+fileY;
        }else if(fileY.length() == 2)
        {
            fileY = "0"+fileY;
        }

        Log.i("name",fileX+"- "+fileY);
    }

    /**
     * Draws the translucent bounding box, then 121 horizontal and 121 vertical grey lines spaced
     * 0.0833 degrees apart, starting from its north and west edges. lineY and lineX are
     * overwritten on each pass, so they keep only the last line drawn.
     */
    public void DrawSquare(GoogleMap googleMap)
    {
        // Draw large square
        largeBox = googleMap.addPolygon(new PolygonOptions()
                .add(new LatLng(15, 95), new LatLng(15, 105.08), new LatLng(4.92, 105.08), new LatLng(4.92, 95))
                .strokeColor(Color.GRAY)
                .strokeWidth(2)
                .fillColor(Color.parseColor("#30000000")));

        // Draw horizontal line
        for(int i = 0 ; i<=120 ; i++) {
            lineY = googleMap.addPolyline(new PolylineOptions()
                    .add(new LatLng(15 - i*0.0833, 95), new LatLng(15 - i*0.0833, 105.08))
                    .width(2)
                    .color(Color.GRAY));
            // Draw vertical line
            lineX = googleMap.addPolyline(new PolylineOptions()
                    .add(new LatLng(15, 95 + i*0.0833), new LatLng(4.92, 95 + i*0.0833))
                    .width(2)
                    .color(Color.GRAY));
        }
    }

    /**
     * Takes 0-based indices and fills that cell in red. The first vertex is the cell's north-west
     * corner, and the polygon runs east, then south, then west. Index (60,46) covers longitude
     * 99.998 to 100.0813 and latitude 11.1682 to 11.0849.
     */
    public void DrawPoint1(GoogleMap googleMap, int indexX, int indexY)
    {
        // Point-1
        pointOnMap1 = googleMap.addPolygon(new PolygonOptions()
                .add(new LatLng(15-indexY*0.0833, 95+indexX*0.0833),
                        new LatLng(15-indexY*0.0833, 95+indexX*0.0833+0.0833),
                        new LatLng(15-indexY*0.0833-0.0833, 95+indexX*0.0833+0.0833),
                        new LatLng(15-indexY*0.0833-0.0833, 95+indexX*0.0833))
                .strokeColor(Color.RED)
                .strokeWidth(2)
                .fillColor(Color.parseColor("#C62828")));
    }

    /**
     * Same shape as DrawPoint1, but kept in pointOnMap2 so the reset branch can remove it
     * separately.
     */
    public void DrawPoint2(GoogleMap googleMap, int indexX, int indexY)
    {
        // Point-2
        pointOnMap2 = googleMap.addPolygon(new PolygonOptions()
                .add(new LatLng(15-indexY*0.0833, 95+indexX*0.0833),
                        new LatLng(15-indexY*0.0833, 95+indexX*0.0833+0.0833),
                        new LatLng(15-indexY*0.0833-0.0833, 95+indexX*0.0833+0.0833),
                        new LatLng(15-indexY*0.0833-0.0833, 95+indexX*0.0833))
                .strokeColor(Color.RED)
                .strokeWidth(2)
                .fillColor(Color.parseColor("#C62828")));
    }

    /**
     * This instance is the one passed to createService when the user confirms a name. Only the
     * OffLineModel response is relevant to this screen; the other two responses just close the
     * wait dialog.
     */
    callback callback = new callback() {
        @Override
        public void onResponse(LocationMapResponseModel data, Retrofit retrofit) {
            waitDialog.dismiss();
        }

        @Override
        public void onResponse(NewsRssModel model, Retrofit retrofit) {
            waitDialog.dismiss();
        }

        @Override
        public void onResponse(OffLineModel model, Retrofit retrofit) {
            // Without cached data a new PointRecycleView is created; otherwise the returned model
            // is appended to the existing list. In both paths the model is labelled with
            // nameOfPoint and the corner indices before being stored through setDataOffline.
            if(Cache.getInstance().getCache_data() == null)
            {
                PointRecycleView data = new PointRecycleView();
                model.setNameList(nameOfPoint);
                model.setPointXY(pointToCache);
                data.getListOffline().add(model);
                Cache.getInstance().setDataOffline(data);
            }else
            {
                model.setNameList(nameOfPoint);
                model.setPointXY(pointToCache);
                PointRecycleView data = Cache.getInstance().getCache_data();
                data.getListOffline().add(model);
                Cache.getInstance().setDataOffline(data);
            }

            Log.e("onResponse", "getIndex size: " + model.getIndex().size());
            Log.e("onResponse", "getTmd size: " + model.getIndex().get(0).getTmd().size());

            // The wait dialog closes only after the cache has been updated.
            waitDialog.dismiss();

            Toast.makeText(SelectPointOnMapActivity.this, "ดาวน์โหลดข้อมูลสำเร็จ",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onBodyError(ResponseBody errorBody) {

            // Server returned an error body. The dialog closes and a connection-failed toast
            // appears.
            Log.e("onBodyError", errorBody.toString());
            waitDialog.dismiss();
            Toast.makeText(SelectPointOnMapActivity.this," การเชื่อมต่อล้มเหลว ",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onBodyErrorIsNull() {

            // Error response with no body. Same handling as onBodyError.
            Log.e("onBodyErrorIsNull", "onBodyErrorIsNull ");
            waitDialog.dismiss();
            Toast.makeText(SelectPointOnMapActivity.this," Failed to connect to server ",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFailure(Throwable t) {

            // Network or conversion failure reported by the call.
            Log.e("onFailure", t.toString());
            waitDialog.dismiss();
            Toast.makeText(SelectPointOnMapActivity.this," Failed to connect to server ",Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected void onDestroy() {
        // The wait dialog and the map view go with this screen, as onCreate made them.
        waitDialog.dismiss();
        // Pauses before destroying, mirroring the onCreate then onResume order used in onCreate.
        binding.mapviewSelect.onPause();
        binding.mapviewSelect.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly; nothing is saved unless a download finished.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen just as Back does.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
