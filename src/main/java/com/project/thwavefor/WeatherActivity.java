/*
 * Shows a weather report for a city picked from a spinner. onCreate fills the spinner from a city
 * array and a parallel station-id array, and shows a wait dialog that the user cannot cancel. Each
 * selection sends that station's id, together with the shared callback, to
 * WeatherResful.createService. When the RSS response arrives, AddArrayDataAndSetView cuts ten
 * values out of the first item's HTML description into child and fills the views, then
 * WeatherImage picks an icon from the weather text it left in split2. Every callback path closes
 * the dialog, and the error paths show a toast.
 */
package com.project.thwavefor;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.project.thwavefor.databinding.ActivityWeatherBinding;
import com.project.thwavefor.model.LocationMapResponseModel;
import com.project.thwavefor.model.NewsRssModel;
import com.project.thwavefor.model.OffLineModel;
import com.project.thwavefor.model.entryXml.Item;
import com.project.thwavefor.network.WeatherResful;
import com.project.thwavefor.network.callback;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class WeatherActivity extends AppCompatActivity {
    ArrayAdapter<String> myAdapter ;
    ActivityWeatherBinding binding;
    private Dialog dialog;
    private ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Holds the ten extracted values in a fixed order that the views and logs index into, for
     * example index 0 for the temperature view; it is cleared on each response, so values from the
     * previous station never shift the indices.
     */
    private ArrayList<String> child = new ArrayList<String>();
    /**
     * Both are set by AddArrayDataAndSetView from child entries 3 and 6 split on "b"; until the
     * first full response they hold three nulls each.
     */
    String[] split1 = new String[3];
    String[] split2 = new String[3];
    String description ;
    /**
     * Read in the same order as the city array: spinner position i requests stationNumber[i], so
     * both arrays must list their cities in the same order.
     */
    String[] stationNumber ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_weather);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getText(R.string.weather_text));

        dialog = new Dialog(WeatherActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progess_dialog);
        dialog.setCancelable(false);
        dialog.show();

        // Content stays hidden until a response with at least one item has been shown.
        binding.contentWActivity.setVisibility(View.INVISIBLE);

        myAdapter = new ArrayAdapter<String>(this, R.layout.custom_layout_spinner, getResources().getStringArray(R.array.city_array));
        stationNumber = getResources().getStringArray(R.array.station_id);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myAdapter.notifyDataSetChanged();
        binding.spinnerNav.setAdapter(myAdapter);
        binding.spinnerNav.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The result comes back through the callback field, which is already set here
                // because field initializers run before onCreate.
                new WeatherResful().createService(callback , stationNumber[position]);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    callback callback = new callback() {
        @Override
        public void onResponse(NewsRssModel body, retrofit2.Retrofit retrofit) {
            // On an empty or null list the method returns before the content is made visible, so a
            // first empty answer leaves the screen blank apart from the toast.
            items = body.getItem();
            child.clear();
            if (items == null || items.isEmpty()){
                Toast.makeText(WeatherActivity.this, " ไม่มีข้อมูล ", Toast.LENGTH_SHORT).show();
                Log.e("onResponse","items is null");
                dialog.dismiss();
                return;
            }
            description = items.get(0).getDescription();
            // AddArrayDataAndSetView must run first, because WeatherImage reads split2, which only
            // that method sets.
            AddArrayDataAndSetView();
            WeatherImage();
            dialog.dismiss();
            binding.contentWActivity.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBodyError(ResponseBody body) {
            Log.e("onBodyError",body.toString());
            dialog.dismiss();
            Toast.makeText(WeatherActivity.this, " Failed to connect to server ", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onBodyErrorIsNull() {
            Log.e("onBodyErrorIsNull","onBodyErrorIsNull ");
            dialog.dismiss();
            Toast.makeText(WeatherActivity.this, " Failed to connect to server ", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(Throwable t) {
            // Covers failures before any body is read; it is handled the same way as the two
            // body-error cases above.
            Log.e("onFailure",t.toString());
            dialog.dismiss();
            Toast.makeText(WeatherActivity.this, " Failed to connect to server ", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(LocationMapResponseModel body, Retrofit retrofit) {

        }

        @Override
        public void onResponse(OffLineModel body, Retrofit retrofit) {

        }
    };

    @Override
    protected void onDestroy() {
        // The wait dialog goes with this screen, even while a report is still loading.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes the screen just as back does, and the event is still passed
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exact matches are tested before substring matches, and the substring tests run in order, so
     * the first keyword found decides the icon. If nothing matches, the image keeps whatever it
     * showed before.
     */
    private void WeatherImage(){
        if (split2[1].equals("มีเมฆเต็มท้องฟ้า")){
           binding.imgWeather.setImageResource(R.drawable.cloudy);
        }else if (split2[1].equals("มีเมฆมาก")){
            binding.imgWeather.setImageResource(R.drawable.partly_cloudy);
        }else if (split2[1].equals("มีเมฆเป็นส่วนมาก")){
            binding.imgWeather.setImageResource(R.drawable.fair);
        } else if (split2[1].equals("มีหมอกน้ำค้าง")){
            binding.imgWeather.setImageResource(R.drawable.partly_cloudy);
        }else if (split2[1].contains("ฟ้าคะนอง")){
            binding.imgWeather.setImageResource(R.drawable.lightning);
        }else if (split2[1].contains("เบา")){
            binding.imgWeather.setImageResource(R.drawable.rainy);
        }else if (split2[1].contains("มีฟ้าหลัว")){
            binding.imgWeather.setImageResource(R.drawable.partly_cloudy);
        }else if (split2[1].contains("มีฝนระยะไกล")){
            binding.imgWeather.setImageResource(R.drawable.rainy);
        }else if (split2[1].contains("หนัก")){
            binding.imgWeather.setImageResource(R.drawable.heavyrain);
        }else if (split2[1].contains("พายุ")){
            binding.imgWeather.setImageResource(R.drawable.heavyrain);
        }else if (split2[1].contains("แดด")){
            binding.imgWeather.setImageResource(R.drawable.sunny);
        }else if (split2[1].contains("ไม่มี")){
            binding.imgWeather.setImageResource(R.drawable.sunny);
        }else if (split2[1].contains("ฝน")){
            binding.imgWeather.setImageResource(R.drawable.rainy);
        }
    }
    // Extracts the weather values from the HTML description of the first RSS item and shows them
    private void AddArrayDataAndSetView(){

        // Each numeric value is cut from its label up to its unit, then everything but digits and
        // dots is removed, which drops the label and the "</b>" tag; a segment such as label,
        // "</b>", "31.5 " becomes "31.5".
        child.add(description.substring(description.indexOf("อุณหภูมิ"), description.indexOf("องศาเซลเซียส")).replaceAll("[^0-9.]", ""));
        child.add(description.substring(description.indexOf("ความชื้นสัมพัทธ์"), description.indexOf("%")).replaceAll("[^0-9.]", ""));
        child.add(description.substring(description.indexOf("ความกดอากาศ"), description.indexOf("มิลลิบาร์")).replaceAll("[^0-9.]", ""));
        // Wind direction and speed may be absent from the description, so "-" keeps their slots in
        // child and the later indices in place.
        if (description.indexOf("ทิศทางลม") != -1){
            // This filter keeps letters, so the Thai text survives along with the "b" from the
            // tags; split1 later uses that "b" to take the text between the first and second "b".
            child.add(description.substring(description.indexOf("ทิศทางลม"), description.indexOf("<b>ทัศนวิสัย")).replaceAll("[^\\p{L}\\p{M}\\p{N}_]", ""));
        }else{
            child.add("-");
        }
        if (description.indexOf("ความเร็ว") != -1){
            child.add(description.substring(description.indexOf("ความเร็ว"), description.indexOf("กม")).replaceAll("[^0-9.]", ""));
        }else{
            child.add("-");
        }
        child.add(description.substring(description.indexOf("ทัศนวิสัย") ,description.indexOf("กิโลเมตร")).  replaceAll("[^0-9.]", ""));
        // Same letter-keeping filter as the wind direction, so split2 can take the weather text
        // between the first two "b".
        child.add(description.substring(description.indexOf("ลักษณะอากาศ : </b>"), description.indexOf("<b>ฝนสะสมวันนี้") ).replaceAll("[^\\p{L}\\p{M}\\p{N}_]", ""));
        child.add(description.substring(description.indexOf("ฝนสะสมวันนี้"), description.indexOf("มิลลิเมตร")).replaceAll("[^0-9.]",""));
        // Times keep digits and colons only; the sunset segment on the next line runs to the end
        // of the description, since it is the last field.
        child.add(description.substring(description.indexOf("พระอาทิตย์ขึ้นเช้าพรุ่งนี้"), description.indexOf("น. <br />")).replaceAll("[^0-9:]", ""));
        child.add(description.substring(description.indexOf("พระอาทิตย์ตกเย็นวันนี้"), description.length()).replaceAll("[^0-9:]", ""));

        // After all but letters, marks, digits and "_" are stripped (Thai text stays, on Android
        // and on the JVM alike), the "b" left over from the HTML tags separates
        // the label from the value. Index 1 is the text between the first and second "b", so it
        // exists only when the text contains a "b".
        split1 = child.get(3).split("b");
        split2 = child.get(6).split("b");
        Log.i("test",split2[1]);
        Log.i("อุณหภูมิ", ""+child.get(0));
        Log.i("ความชื้นสัมพัทธ์", ""+child.get(1));
        Log.i("ความกดอากาศ", ""+child.get(2));
        Log.i("ทิศทางลม", ""+child.get(3));
        Log.i("ความเร็ว", ""+child.get(4));
        Log.i("ทัศนวิสัย", ""+child.get(5));
        Log.i("ลักษณะอากาศ", ""+child.get(6));
        Log.i("ฝนสะสมวันนี้", ""+child.get(7));
        Log.i("อาทิตย์ขึ้นเช้าพรุ่งนี้", ""+child.get(8));
        Log.i("พระอาทิตย์ตกเย็นวันนี้", ""+child.get(9));
        Log.i("size", String.valueOf(items.size()));
        Log.i("ทั้งหมด", items.get(0).getDescription());
        Log.i("ทั้งหมด", items.get(0).getPubDate());

        // Takes the five characters before the last colon of the publication date; for a date
        // containing "14:30:00" the last colon is the one before "00", giving "14:30".
        binding.dateWeather.setText("จาก "+items.get(0).getPubDate().substring(items.get(0).getPubDate().lastIndexOf(":")-5 ,items.get(0).getPubDate().lastIndexOf(":")));
        binding.temperature.setText(child.get(0));
        binding.weather1.setText(child.get(1));
        binding.weather2.setText(child.get(2));
        binding.weather3.setText(child.get(5));
        binding.weather4.setText(child.get(7));
        // The "-" placeholder of a missing wind direction has no "b", so it is shown as it is.
        binding.windDiret.setText("ทิศทางลม : "+(split1.length > 1 ? split1[1] : child.get(3)));
        binding.windSpeed.setText("ความเร็ว :  "+child.get(4)+"  กม./ชม.");
        // Shown as raw text, and WeatherImage maps this same value to an icon.
        binding.weatherCloude.setText(split2[1]);

        if (child.get(8) !=null && child.get(9) != null){
            // The first character left after filtering is dropped from each time before it is
            // displayed.
            binding.sun1.setText(child.get(8).substring(1,child.get(8).length()));
            binding.sun2.setText(child.get(9).substring(1,child.get(9).length()));
        }else {
            binding.sun1.setText("-");
            binding.sun2.setText("-");
        }

    }
}
