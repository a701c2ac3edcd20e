/*
 * Shows a satellite Google Map framed on a fixed sea region (latitude 4.92–15, longitude
 * 95–105.08), lets the user pick a point, and shows wave data for the grid cell under it in a
 * popup that follows the marker. The start point or a map tap goes through setInfo. setInfo
 * formats the coordinates, has CreateNamePointXYforSendToServer turn them into zero-padded column
 * and row strings and redraw the highlighted cell, picks the current forecast slot with
 * setCurrentTime, and asks Restful for that cell's data. The callback fills the popup from the
 * list entry at phaseTime, and the buttons pass that list and the shown coordinates to other
 * activities. A main-thread runnable moves the popup every 16 ms to the marker's screen point,
 * using offsets that a layout listener keeps current.
 */
package com.project.thwavefor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.project.thwavefor.databinding.FragmentMapBinding;
import com.project.thwavefor.model.LocationMapResponseModel;
import com.project.thwavefor.model.NewsRssModel;
import com.project.thwavefor.model.OffLineModel;
import com.project.thwavefor.network.Restful;
import com.project.thwavefor.network.callback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class MapFragment2 extends Fragment implements OnMapReadyCallback{
    private FragmentMapBinding binding;
    LatLng thailand;
    private LatLng newLatLng;
    Criteria criteria;
    LocationManager locationManager;
    GoogleMap googleMap;
    BitmapDescriptor icon;
    Marker marker;
    DecimalFormat REAL_FORMATTER;
    /**
     * Counts cell highlights drawn so far. CreateNamePointXYforSendToServer removes the previous
     * shapes only when this is above zero, so it must become positive only after the first
     * DrawLine has set line1, line2 and clickPolygon.
     */
    private int check = 0;
    double pointLng, pointLat;
    /**
     * Zero-based column and row of the picked cell in the 0.0833-degree grid, counted east from
     * longitude 95 and south from latitude 15.
     */
    private int pointX,pointY;
    /**
     * Three-digit, one-based column and row strings sent to the server; for example, row index 18
     * becomes "019".
     */
    private String fileNameY;
    private String fileNameX;
    /**
     * Marker position the popup follows. It stays null until the first in-range setInfo, which
     * keeps the position runnable idle until then.
     */
    private LatLng trackedPosition;
    private Dialog dialog;
    //offset for infowindow
    private int markerHeight;
    private int popupXOffset;
    private int popupYOffset;
    //matrix for calculation
    private Double arrayX, arrayY;
    //for calculate date
    SimpleDateFormat dateCalculate, dateSendToinfowindow;
    String currentDate;
    String currentDateInfowindow;
    private Calendar calendar;
    private ArrayList<LocationMapResponseModel> list;
    private Polyline line1,line2;
    private RelativeLayout.LayoutParams overlayLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener infoWindowLayoutListener;
    private Handler handler;
    private Runnable positionUpdaterRunnable;
    /**
     * Toggle for the marker tap handler: 0 means the next tap hides the popup and 1 means it shows
     * it. setInfo resets it to 0 because it opens a fresh popup.
     */
    private int checkStateOnclickMarker;
    private static final int ANIMATION_DURATION = 500;
    private static final int POPUP_POSITION_REFRESH_INTERVAL = 16;
    /**
     * phaseTime is the index 0–7 of the three-hour forecast slot for the current Bangkok time, and
     * also the index read from the response list.
     */
    int hourofday, minute, phaseTime;
    /**
     * Holds the local slot label (e.g. "13.00") while setCurrentTime writes the date text;
     * setDateAndPhaseTime then replaces it with the two-digit UTC hour.
     */
    String utc;
    private String windDir;
    int checkStateFragmet;
    //get rectangle
    private Polygon largePolygon;
    private Polygon clickPolygon;

    callback callback = new callback() {
        @Override
        public void onResponse(LocationMapResponseModel responseModel, Retrofit retrofit) {
            // Only the first entry's success flag decides whether data exists. On success every
            // shown field is read from the entry at phaseTime, so the list must hold at least
            // phaseTime + 1 entries.
            list = responseModel.getResponseModels();
                if (list.get(0).getSuccess() == 1) {
                    binding.containerPopup.setVisibility(View.VISIBLE);
                    binding.windText.setVisibility(View.VISIBLE);
                    binding.cicleDir.setVisibility(View.VISIBLE);
                    binding.arrowImg.setVisibility(View.VISIBLE);
                    binding.noData.setVisibility(View.INVISIBLE);
                    binding.graphButton.setEnabled(true);
                    binding.buaefortButton.setEnabled(true);
                    // The height value is divided by 10 and the period below by 1000 to give the
                    // metres and seconds named in the labels.
                    binding.swh.setText("ความสูงคลื่นนัยคัญ  " + (list.get(phaseTime).getWamWaveHgt() / 10.0F) + " เมตร");
                    binding.swh.setVisibility(View.VISIBLE);
                    binding.wDir.setText("ทิศทางลม");
                    binding.wDir.setVisibility(View.VISIBLE);
                    binding.wPeriod.setText("คาบคลื่น(สูงสุด)  "+(list.get(phaseTime).getWam_pPerio() / 1000.0F)+"  วินาที");
                    Log.i("wave peak peroid ", list.get(phaseTime).getWam_pPerio()+"/"+list.get(phaseTime).getWam_pPerio()/1000.0F);
                    binding.wPeriod.setVisibility(View.VISIBLE);
                    // The arrow turns by the wave direction plus a fixed 122 degrees. The text
                    // below shows the whole-degree direction and its compass name from
                    // windDirection.
                    binding.arrowImg.setRotation(list.get(phaseTime).getWamWaveDir() + 122.0F);
                    binding.windText.setText("   " + (int)(list.get(phaseTime).getWamWaveDir()) + "  \u0e4d\n: " + windDirection(list.get(phaseTime).getWamWaveDir()));
                } else {
                    // Without data the readings are hidden and the chart and Beaufort buttons are
                    // disabled, because list then holds no readings to show.
                    binding.noData.setVisibility(View.VISIBLE);
                    binding.swh.setVisibility(View.INVISIBLE);
                    binding.wDir.setVisibility(View.INVISIBLE);
                    binding.wPeriod.setVisibility(View.INVISIBLE);
                    binding.windText.setVisibility(View.INVISIBLE);
                    binding.cicleDir.setVisibility(View.INVISIBLE);
                    binding.arrowImg.setVisibility(View.INVISIBLE);
                    binding.graphButton.setEnabled(false);
                    binding.buaefortButton.setEnabled(false);

                }

            // Closes the wait dialog that setInfo opened. The popup is made visible after both
            // branches, so the no-data message shows too.
            dialog.dismiss();
            Log.e("utc","= "+utc);
            binding.containerPopup.setVisibility(View.VISIBLE);

        }

        @Override
        public void onResponse(NewsRssModel responseModel, Retrofit retrofit) {

        }

        @Override
        public void onResponse(OffLineModel responseModel, Retrofit retrofit) {

        }

        @Override
        public void onBodyError(ResponseBody bodyError) {
            // The error and failure paths only close the dialog, leaving the popup hidden as
            // setInfo left it.
            dialog.dismiss();

        }

        @Override
        public void onBodyErrorIsNull() {
            dialog.dismiss();

        }

        @Override
        public void onFailure(Throwable t) {
            dialog.dismiss();
            // A fragment that has left its activity shows nothing.
            if (isAdded()) {
                Toast.makeText(getActivity(),"Failed to connect to server",Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Stores the start point in the arguments bundle, which onCreate reads back, so the fragment
     * should be built through this method.
     */
    public static MapFragment2 newInstance(double lat,double lng){
        Bundle bundle = new Bundle();
        MapFragment2 mapFragment = new MapFragment2();
        bundle.putDouble("lat",lat);
        bundle.putDouble("lng",lng);
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointLat = getArguments().getDouble("lat");
        pointLng  = getArguments().getDouble("lng");
        Log.e("Map","point lat "+pointLat+"........point lng "+pointLng);

        // Pin height in pixels, used by the position runnable to lift the popup above the marker
        // icon.
        markerHeight = getResources().getDrawable(R.drawable.ic_place).getIntrinsicHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container,false);
        View view = binding.getRoot();

        // The MapView needs the fragment lifecycle forwarded by hand. It is created and resumed
        // here, and paused and destroyed in onDestroyView.
        binding.mapview.onCreate(savedInstanceState);
        binding.mapview.onResume();

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onMapReady runs later with the map; nothing that touches googleMap can run before it.
        binding.mapview.getMapAsync(this);

        infoWindowLayoutListener = new InfoWindowLayoutListener();
        // Keeps popupXOffset and popupYOffset in step with the popup's measured size after every
        // layout pass.
        binding.containerPopup.getViewTreeObserver().addOnGlobalLayoutListener(infoWindowLayoutListener);

        // PositionUpdaterRunnable mutates and reapplies this same params object; the cast needs
        // the popup's parent to be a RelativeLayout.
        overlayLayoutParams = (RelativeLayout.LayoutParams) binding.containerPopup.getLayoutParams();

        binding.closeInfowindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.containerPopup.setVisibility(View.INVISIBLE);
            }
        });

        binding.buaefortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the displayed coordinates as text, plus the wind speed of the current
                // slot divided by 5, read from the list the callback stored.
                Intent intent = new Intent(getActivity(), BuaefortActivity.class);
                intent.putExtra("lat",binding.latView.getText());
                intent.putExtra("long",binding.lngView.getText());
                intent.putExtra("windSpeed",(list.get(phaseTime).getWamWindSpd() / 5.0F));
                startActivity(intent);
            }
        });

        binding.addFaver.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),AddFavoriteActivity.class);
                intent.putExtra("lattitude",binding.latView.getText());
                intent.putExtra("longitude",binding.lngView.getText());
                startActivity(intent);

            }
        });

        binding.graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ChartViewActivity.class);
                // Hands over the whole response list for the chart, not just the current slot.
                intent.putExtra("key",list);
                intent.putExtra("lat",binding.latView.getText());
                intent.putExtra("long",binding.lngView.getText());
                startActivity(intent);
            }
        });

        // Wait dialog that setInfo shows during each request. The user cannot cancel it, so it
        // closes only through the callback or the 3-second timer.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progess_dialog);
        dialog.setCancelable(false);
        // Fills the date label before any point is chosen.
        setCurrentTime();

        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // A main-looper handler keeps popup positioning on the UI thread. The runnable posted here
        // reschedules itself until onDestroyView removes it.
        handler = new Handler(Looper.getMainLooper());
        positionUpdaterRunnable = new PositionUpdaterRunnable();
        handler.post(positionUpdaterRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.containerPopup.getViewTreeObserver().removeOnGlobalLayoutListener(infoWindowLayoutListener);
        // The loop must stop before the view goes, because the runnable reads binding and the map
        // on every tick.
        handler.removeCallbacks(positionUpdaterRunnable);
        handler = null;
        // The wait dialog and the map view go with this view, as onCreateView made them.
        dialog.dismiss();
        binding.mapview.onPause();
        binding.mapview.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
        // locationManager and criteria are only set up here. The start point comes from the
        // fragment arguments, not from the device location.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        criteria = new Criteria();
        // Renders the pin drawable into an ARGB bitmap for BitmapDescriptorFactory. The bounds are
        // set to the full intrinsic size so the drawing fills the bitmap.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_place);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        // Formats to at most three decimals with no trailing zeros: 13.5 shows as 13.5 and
        // 100.12345 as 100.123.
        REAL_FORMATTER = new DecimalFormat("0.###");
        // Runs before the click listeners are attached, so the first request is for the start
        // point.
        InitialPoint();
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                setInfo(latLng);
            }
        });

        //toggle the info window when the marker is tapped
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (checkStateOnclickMarker == 0){
                    binding.containerPopup.setVisibility(View.GONE);
                    checkStateOnclickMarker = 1;
                } else {
                    binding.containerPopup.setVisibility(View.VISIBLE);
                    checkStateOnclickMarker = 0;
                }

                // Returning true consumes the tap, so the map neither opens the marker's own info
                // window nor moves the camera.
                return true;
            }
        });
    }

    public void InitialPoint() {
        thailand = new LatLng(pointLat, pointLng);
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(thailand)
                .zoom(6).build();
        // The animation is followed at once by an instant move to the same target at zoom 6, so
        // the camera lands there directly.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(thailand, 6));

      // Shaded frame of the valid region; setInfo and CreateNamePointXYforSendToServer check the
      // same bounds.
      largePolygon = googleMap.addPolygon(new PolygonOptions()
                .add(new LatLng(15,95), new LatLng(15,105.08)
                        , new LatLng(4.92,105.08), new LatLng(4.92,95))
                .strokeColor(Color.WHITE)
                .strokeWidth(2)
                .fillColor(Color.parseColor("#30000000")));

        // Draws a highlight for column 71, row 47 and sets check to 1. The setInfo call below then
        // removes it and draws the cell of the start point instead.
        DrawLine(71,47);
        check = 1;

       setInfo(thailand);

    }

    /**
     * Used for both the start point and every map tap. It resets the popup to hidden and writes
     * the coordinate labels, then recomputes the grid cell, even for out-of-range points, before
     * the range check decides whether to request data.
     */
    private void setInfo(LatLng latLng) {
        checkStateOnclickMarker = 0;
        binding.containerPopup.setVisibility(View.INVISIBLE);
        Log.i("latlong",latLng.longitude+"-"+latLng.latitude);
        binding.latView.setText(REAL_FORMATTER.format(latLng.latitude) + " N");
        binding.lngView.setText(REAL_FORMATTER.format(latLng.longitude) + " E");
        CreateNamePointXYforSendToServer(latLng);
        // Only points inside the frame get a request; other points get a toast and no marker.
        if(latLng.longitude >= 95.00 && latLng.latitude <= 15.00 && latLng.longitude <= 105.08 && latLng.latitude >= 4.92){
            dialog.show();

            //for cancel dialog
            final Runnable use = new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                }
            };
            // Closes the dialog after 3000 ms even if the server has not answered. The callback
            // dismisses it earlier when an answer arrives.
            new Handler().postDelayed(use,3000);

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));


            if( marker!= null) {
                marker.remove();
            }

            marker = googleMap.addMarker(new MarkerOptions().position(latLng)
                    .title("Title")
                    .snippet("Subtitle")
                    .icon(icon));
            marker.hideInfoWindow();
            Projection projection = googleMap.getProjection();
            trackedPosition = marker.getPosition();
            Point targetPoint = projection.toScreenLocation(trackedPosition);
            // Moves the camera target up by half of popupYOffset in pixels, so after the 500 ms
            // animation the marker sits lower and the popup above it has room. popupYOffset is 0
            // until the first layout pass.
            targetPoint.y -= (popupYOffset / 2);
            LatLng target = projection.fromScreenLocation(targetPoint);

            googleMap.animateCamera(CameraUpdateFactory.newLatLng(target), ANIMATION_DURATION, null);

            // Recomputes phaseTime just before the request, so the callback reads the slot that
            // was current when the request was made.
            setCurrentTime();

            Restful restfulClient = new Restful();
            // Asks the server for the cell named by the padded strings; the answer arrives in
            // callback.
            restfulClient.createService(callback,fileNameX,fileNameY);

        }
        else {
            binding.containerPopup.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(),"พิกัดนี้อยู่นอกขอบเขตที่กำหนดไว้",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Converts column intx and row inty to degrees at 0.0833 per cell. latX is the latitude of the
     * cell's north edge and latY the longitude of its west edge; for example, (71, 47) gives latX
     * 11.0849 and latY 100.9143. Grey horizontal and vertical lines cross the whole frame about
     * 0.04 degrees inside those edges, and a red square fills the cell. All three shapes are kept
     * so the next pick can remove them.
     */
    public void DrawLine(int intx,int inty) {
        //for rectangle

        double latX = 15 - (inty * 0.0833);
        double latY = 95 + (intx  * 0.0833);
       //Horizontal line
       line1 = googleMap.addPolyline(new PolylineOptions()
        .add(new LatLng(latX-0.04,95),new LatLng(latX-0.04,105.08))
        .width(2)
        .color(Color.GRAY));

       //Vertical line
       line2 = googleMap.addPolyline(new PolylineOptions()
                .add(new LatLng(15,latY+0.04),new LatLng(4.92,latY+0.04))
                .width(2)
                .color(Color.GRAY));

       clickPolygon = googleMap.addPolygon(new PolygonOptions()
                .add(new LatLng(latX,latY), new LatLng(latX, latY + 0.0833)
                        , new LatLng(latX - 0.0833,latY + 0.0833), new LatLng(latX - 0.0833,latY))
                .strokeColor(Color.RED)
                .strokeWidth(2)
                .fillColor(Color.parseColor("#C62828")));

    }

    /**
     * Turns a point into grid indices: its offset from the frame's north-west corner is divided by
     * the 0.0833-degree cell size and truncated. For latitude 13.5 and longitude 100.5, 5.5 /
     * 0.0833 = 66.03 and 1.5 / 0.0833 = 18.01, so the cell is column 66, row 18, and the names are
     * "067" and "019".
     */
    public void CreateNamePointXYforSendToServer(LatLng latLng) {
        if(latLng.longitude >= 95.00 && latLng.latitude <= 15.00 && latLng.longitude <= 105.08 && latLng.latitude >= 4.92){
            // Removes the previous highlight first so only one cell is marked.
            if (check > 0) {
                clickPolygon.remove();
                line1.remove();
                line2.remove();
            }

            // The easternmost sliver of the frame is clamped to a fixed offset, so those points
            // get the same column as longitude 105.0793.
            if(latLng.longitude > 105.0793 && latLng.longitude <= 105.08){
                arrayX = 10.079300000000003;
            } else {
                arrayX = latLng.longitude - 95.00;
            }

            arrayY = 15 - latLng.latitude;

            arrayX = arrayX/0.0833;

            arrayY = arrayY/0.0833;

            Log.i("array",arrayX+"-"+arrayY);
                // intValue truncates toward zero; in-range offsets are never negative, so this
                // acts as a floor.
                pointX = arrayX.intValue();
                pointY = arrayY.intValue();

            Log.i("point",pointX + "-" + pointY);
            DrawLine(pointX, pointY);

            check++;
            // File names are one-based, so the indices are raised for the strings and lowered
            // again afterwards, leaving pointX and pointY zero-based.
            pointX++;
            pointY++;

                fileNameX = String.valueOf(pointX);
                fileNameY = String.valueOf(pointY);
                // Pads to three digits. In-range columns and rows stay far below 1000, so three
                // digits hold them.
                if(fileNameX.length() == 1){
                    fileNameX = "00"+fileNameX;
                }else if(fileNameX.length() == 2){
                    fileNameX = "0"+fileNameX;
                }

                if(fileNameY.length() == 1){
                    fileNameY = "00"+fileNameY;
                }else if(fileNameY.length() == 2){
                    fileNameY = "0"+fileNameY;
                }
            Log.i("name",fileNameX+"- "+fileNameY);

            pointX--;
            pointY--;

        }
        else{
            // Outside the frame fixed names are set, but setInfo sends no request in that case.
            fileNameX = "121" ;
            fileNameY = "001";
        }


    }

    /**
     * Splits the Bangkok day into eight three-hour slots starting at half past the hour (05:30,
     * 08:30 … 02:30), each labelled by the local hour at its middle. Every time of day falls in
     * exactly one slot, so phaseTime is always set. At 12:45, for example, the third test matches,
     * giving phaseTime 2 and the label "13.00".
     */
    public void setCurrentTime(){
        calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
        hourofday = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        Date date = calendar.getTime();
        // yyMMdd gives two digits each for year, month and day; "d MMMM" gives the day and the
        // full month name in the device locale for the label.
        dateCalculate = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        dateSendToinfowindow = new SimpleDateFormat("d MMMM", Locale.getDefault());
        try{
            if(hourofday == 5 && minute >= 30 || hourofday >= 6 && hourofday <= 7 || hourofday == 8 && minute < 30) {
                phaseTime = 0;
                utc = "07.00";
                Log.e("phasTime", " = " + phaseTime);
            } else if (hourofday == 8 && minute >= 30 || hourofday >= 9 && hourofday <= 10 || hourofday == 11 && minute < 30) {
                phaseTime = 1;
                utc = "10.00";
                Log.e("phasTime", " = " + phaseTime);
            }else if (hourofday == 11 && minute >= 30 || hourofday >= 12 && hourofday <= 13 || hourofday == 14 && minute < 30) {
                phaseTime = 2;
                utc = "13.00";
                Log.e("phasTime", " = " + phaseTime);
            }else if (hourofday == 14 && minute >= 30 || hourofday >= 15 && hourofday <= 16 || hourofday == 17 && minute < 30) {
                phaseTime = 3;
                utc = "16.00";
                Log.e("phasTime", " = " + phaseTime);
            }else if (hourofday == 17 && minute >= 30 || hourofday >= 18 && hourofday <= 19 || hourofday == 20 && minute < 30) {
                phaseTime = 4;
                utc = "19.00";
                Log.e("phasTime", " = " + phaseTime);
            }else if (hourofday == 20 && minute >= 30 || hourofday >= 21 && hourofday <= 22 || hourofday == 23 && minute < 30) {
                phaseTime = 5;
                utc = "22.00";
                Log.e("phasTime", " = " + phaseTime);
            }else if (hourofday == 23 && minute >= 30 || hourofday >= 0 && hourofday <= 1 || hourofday == 2 && minute < 30) {
                phaseTime = 6;
                utc = "01.00";
                Log.e("phasTime", " = " + phaseTime);
            }else if (hourofday == 2 && minute >= 30 || hourofday >= 3 && hourofday <= 4 || hourofday == 5 && minute < 30) {
                phaseTime = 7;
                utc = "04.00";
                Log.e("phasTime", " = " + phaseTime);
            }

            currentDateInfowindow = dateSendToinfowindow.format(date);
            // Written with the local label before setDateAndPhaseTime changes utc.
            binding.dateInfo.setText(currentDateInfowindow + " - " + utc );

            setDateAndPhaseTime(date);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rewrites utc as the slot's UTC hour, phaseTime × 3, padded to two digits. Bangkok is UTC+7,
     * so slot 2 (local 13.00) becomes "06" and slot 7 (local 04.00) becomes "21".
     */
    private void setDateAndPhaseTime(Date date) {

        currentDate = dateCalculate.format(date);
        currentDateInfowindow = dateSendToinfowindow.format(date);
        Log.i("Calender", hourofday + " : " + minute + "..." + currentDate);
        Log.e("Calender",currentDateInfowindow + " : " + phaseTime);

        utc = Integer.toString(phaseTime*3);

         if((phaseTime*3)<10) {
             utc ="0"+Integer.toString(phaseTime * 3);
             Log.e("utc", "น้อยกว่า 10 = " + (phaseTime * 3));
         }else if((phaseTime*3)<0) {
                utc = Integer.toString(phaseTime * 3);
                 Log.e("utc","มากกว่า 10 = "+(phaseTime*3));
         }else{
             utc = Integer.toString(phaseTime * 3);
             Log.e("utc","มากกว่า 10 = "+(phaseTime*3));
         }



    }

    /**
     * Maps degrees to one of eight Thai compass names, using 45-degree sectors centred on the main
     * and intermediate directions. Values above 360 are first reduced modulo 360, and exactly 360
     * counts as north. For example, 100 falls in 67.5–112.5, the east sector. The result is also
     * stored in windDir.
     */
    private String windDirection(float f) {

        if (f > 360 ) {
            f = f % 360;
        }
        if ((f >= 0 && f <= 22.5) || (f <=360 && f > 337.5))
        {
            windDir = "เหนือ";
        }
        else if (f > 22.5 && f <= 67.5)
        {
            windDir = "ตะวันออกเฉียงเหนือ";
        }
        else if (f > 67.5 && f <= 112.5)
        {
            windDir = "ตะวันออก";
        }
        else if (f > 112.5 && f <= 157.5)
        {
            windDir = "ตะวันออกเฉียงใต้";
        }
        else if (f > 157.5 && f <= 202.5)
        {
            windDir = "ใต้";
        }
        else if (f > 202.5&& f <= 247.5)
        {
            windDir = "ตะวันตกเฉียงใต้";
        }
        else if (f > 247.5 && f <= 292.5)
        {
            windDir = "ตะวันตก";
        }
        else if (f > 292.5 && f <= 337.5)
        {
            windDir = "ตะวันตกเฉียงเหนือ";
        }


        return windDir;
    }

    @SuppressWarnings("deprecation")
    private class InfoWindowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Half the popup width centres it on the marker; the height less 20 pixels is how far
            // it is lifted above the point.
            popupXOffset = binding.containerPopup.getWidth()/2;
            popupYOffset = binding.containerPopup.getHeight()-20;
        }

    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    private class PositionUpdaterRunnable implements Runnable {
        /**
         * Starts at MIN_VALUE so the first visible tick always applies a position.
         */
        private int lastXPosition = Integer.MIN_VALUE;
        private int lastYPosition = Integer.MIN_VALUE;

        @Override
        public void run() {
            // Reposts first, so the loop keeps running at about 60 Hz whatever happens below,
            // until onDestroyView removes the callback.
            handler.postDelayed(this, POPUP_POSITION_REFRESH_INTERVAL);

            // A non-null trackedPosition means setInfo ran after onMapReady, so googleMap is set;
            // a hidden popup is not moved.
            if (trackedPosition != null && binding.containerPopup.getVisibility() == View.VISIBLE) {
                Projection projection = googleMap.getProjection();
                Point targetPoint = projection.toScreenLocation(trackedPosition);

                // Layout is requested only when the marker's screen point has changed since the
                // last move, for example during a pan.
                if (lastXPosition != targetPoint.x || lastYPosition != targetPoint.y) {
                    // The left margin centres the popup: marker x 540 with popupXOffset 150 gives
                    // 390. rightMargin is the negative of leftMargin.
                    overlayLayoutParams.leftMargin = targetPoint.x - popupXOffset;
                    overlayLayoutParams.rightMargin = popupXOffset-targetPoint.x;
                    // The top margin lifts the popup by popupYOffset plus the pin height, less 10
                    // pixels, so it sits above the pin.
                    overlayLayoutParams.topMargin = targetPoint.y - popupYOffset - markerHeight+10;
                    overlayLayoutParams.bottomMargin = markerHeight - popupYOffset - targetPoint.y-10 ;
                    binding.containerPopup.setLayoutParams(overlayLayoutParams);

                    lastXPosition = targetPoint.x;
                    lastYPosition = targetPoint.y;
                }
            }
        }
    }
}
