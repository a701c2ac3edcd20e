/*
 * Opens the weather screen from the main screen's weather button and checks what it shows for a
 * city picked by spinner position. The checks cover the latest report's numbers and Thai texts,
 * and the icon chosen from the weather text. They also cover the error paths: a failed load, a
 * station with no report, a report without wind, and leaving the screen while a load is running.
 * The tests steer where the screen loads its feed by setting the system property
 * thwavefor.feedUrl, either to addresses returned by serve() or to an unreachable address. Each
 * check waits for an expected text rather than for the load itself.
 */
package com.project.thwavefor;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather screen: a city's latest report, its icon, and the error paths. */
public class WeatherActivityTest extends AppTestBase {

    private static WeatherActivity open() {
        MainActivity main = start();
        main.findViewById(R.id.btn_weather).performClick();
        return opened(main, WeatherActivity.class);
    }

    private static String text(WeatherActivity weather, int id) {
        return ((TextView) weather.findViewById(id)).getText().toString();
    }

    private static int icon(WeatherActivity weather) {
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so icons
        // compare as R.drawable ids.
        return shadowOf(((ImageView) weather.findViewById(R.id.img_weather)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Setting the selection lets the spinner's listener start a new load for that city; callers
     * then wait for the text they expect.
     */
    private static void pick(WeatherActivity weather, int city) {
        ((Spinner) weather.findViewById(R.id.spinner_nav)).setSelection(city);
    }

    @Test
    public void aPickedCityShowsItsStationsLatestReport() throws Exception {
        WeatherActivity weather = open();
        waitFor(() -> "28.4".equals(text(weather, R.id.temperature))); // กรุงเทพมหานคร, shown first
        assertEquals(View.VISIBLE, weather.findViewById(R.id.content_w_activity).getVisibility());

        pick(weather, 2); // ระยอง, station 48478
        waitFor(() -> "27.6".equals(text(weather, R.id.temperature)));
        // The views and texts arrays pair by index, so a view added to one array needs its
        // expected text at the same place in the other.
        int[] views = {R.id.weather1, R.id.weather2, R.id.weather3, R.id.weather4, R.id.wind_diret, R.id.wind_speed,
                R.id.weather_cloude, R.id.sun1, R.id.sun2, R.id.date_weather};
        // The doubled spaces in the speed text are part of the expected format, so any change in
        // spacing fails the comparison.
        String[] texts = {"83", "1009.4", "8", "6.2", "ทิศทางลม : ใต้", "ความเร็ว :  18  กม./ชม.",
                "ฝนเบา", "06:32", "17:51", "จาก 10:00"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(texts[i], text(weather, views[i]));
        }
        assertEquals(R.drawable.rainy, icon(weather));
    }

    @Test
    public void eachWeatherTextKeepsItsThaiAndGetsItsIcon() throws Exception {
        WeatherActivity weather = open();
        String[] texts = {"มีเมฆมาก", "มีแดดจัด", "ฝนเบา", "ฝนฟ้าคะนอง", "มีเมฆเต็มท้องฟ้า"};
        // "ฝนฟ้าคะนอง" also contains "ฝน" but must get the lightning icon, not the rain one.
        int[] icons = {R.drawable.partly_cloudy, R.drawable.sunny, R.drawable.rainy, R.drawable.lightning, R.drawable.cloudy};
        // City positions 0 to 4 are expected to report these five texts in order, so icons[city]
        // is the icon for texts[city].
        for (int city = 0; city < texts.length; city++) {
            // The loop variable changes on each pass, so a lambda cannot capture it; the text is
            // copied into a final local first.
            final String expected = texts[city];
            pick(weather, city);
            // Waiting for the new weather text first ensures the icon read next belongs to this
            // city and not to the previous one.
            waitFor(() -> expected.equals(text(weather, R.id.weather_cloude)));
            assertEquals(icons[city], icon(weather));
        }
    }

    @Test
    public void leavingWhileTheReportLoadsClosesTheWaitDialog() throws Exception {
        // The served feed is an empty channel. The test needs the load to be still running when
        // the screen is destroyed.
        System.setProperty("thwavefor.feedUrl", serve("<rss version=\"2.0\"><channel></channel></rss>", 1000));
        // setup() runs the lifecycle through resume, which starts the load and shows the wait
        // dialog.
        ActivityController<WeatherActivity> weather = Robolectric.buildActivity(WeatherActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Destroying the screen must dismiss the dialog; a dialog still showing after its activity
        // is destroyed leaks its window.
        weather.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // the late answer, handled here
    }

    @Test
    public void aFailedLoadAStationWithoutReportAndOneWithoutWindSaySo() throws Exception {
        // The feed address on entry is kept so that the station checks later in the test can
        // switch back to it.
        String stub = System.getProperty("thwavefor.feedUrl");
        MainActivity main = start();
        // Nothing is expected to listen on port 1 of the loopback address, so the load fails to
        // connect.
        System.setProperty("thwavefor.feedUrl", "http://127.0.0.1:1/");
        main.findViewById(R.id.btn_weather).performClick();
        WeatherActivity weather = opened(main, WeatherActivity.class);
        // The comparison is exact, leading and trailing spaces included.
        waitFor(() -> " Failed to connect to server ".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path also closes the wait dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The content stays hidden until a report has been shown.
        assertEquals(View.INVISIBLE, weather.findViewById(R.id.content_w_activity).getVisibility());

        System.setProperty("thwavefor.feedUrl", stub);
        pick(weather, 5); // สงขลา, station 48568 has no report
        // This toast shows that the no-report path ran; after it the content is still hidden,
        // because no report has yet been shown.
        waitFor(() -> " ไม่มีข้อมูล ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, weather.findViewById(R.id.content_w_activity).getVisibility());

        // A report without wind direction and speed shows the placeholder for each.
        System.setProperty("thwavefor.feedUrl", serve("<rss version=\"2.0\"><channel><item><description><![CDATA["
                + "<b>อุณหภูมิ : </b>26.1 องศาเซลเซียส<br /><b>ความชื้นสัมพัทธ์ : </b>80 %<br /><b>ความกดอากาศ : </b>1011.0 มิลลิบาร์"
                + "<br /><b>ทัศนวิสัย : </b>9 กิโลเมตร<br /><b>ลักษณะอากาศ : </b>มีเมฆมาก<br /><b>ฝนสะสมวันนี้ : </b>0.0 มิลลิเมตร"
                + "<br /><b>พระอาทิตย์ขึ้นเช้าพรุ่งนี้ : </b>06:30 น. <br /><b>พระอาทิตย์ตกเย็นวันนี้ : </b>17:50 น.]]></description>"
                + "<pubDate>Wed, 16 Dec 2026 13:00:00 +0700</pubDate></item></channel></rss>"));
        // Position 0 now loads the one-item feed served above, whose description has no wind
        // lines.
        pick(weather, 0);
        waitFor(() -> "26.1".equals(text(weather, R.id.temperature)));
        // A missing wind field shows a dash in place of its value, while each label keeps its
        // prefix and unit.
        assertEquals("ทิศทางลม : -", text(weather, R.id.wind_diret));
        assertEquals("ความเร็ว :  -  กม./ชม.", text(weather, R.id.wind_speed));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
