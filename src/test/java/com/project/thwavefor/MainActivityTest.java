/*
 * Robolectric tests drive MainActivity through its start screen. Each test starts the activity and
 * waits until the news list's adapter reports the expected count. It then clicks buttons, tabs or
 * cards and checks the opened activity, the fragment in the main container, the wait dialog and
 * toasts. The three static helpers read the RecyclerView, its item count and the first row's title
 * for all five tests. Feed content is switched by setting the thwavefor.feedUrl system property
 * before the start or the tab click that triggers the next load.
 */
package com.project.thwavefor;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen, its buttons, and the news feeds with their items. */
public class MainActivityTest extends AppTestBase {

    private static RecyclerView newsList(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    private static int items(MainActivity main) {
        RecyclerView.Adapter adapter = newsList(main).getAdapter();
        // A list with no adapter yet counts as zero, so a waitFor on a count can poll before any
        // feed arrives without a null dereference.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String firstTitle(MainActivity main) {
        // Reads child 0, so it needs at least one laid-out row; every caller first waits for a
        // non-zero count.
        return ((TextView) newsList(main).getChildAt(0).findViewById(R.id.list_view_title)).getText().toString();
    }

    @Test
    public void startsOnTheWarningFeedWithAButtonForEachJob() throws Exception {
        MainActivity main = start();
        waitFor(() -> items(main) == 3);
        assertEquals("คลื่นลมแรงบริเวณอ่าวไทยตอนบนและภาคใต้ฝั่งตะวันออก (ฉบับที่ 15)", firstTitle(main));
        assertEquals("Tue, 15 Dec 2026 10:00", ((TextView) newsList(main).getChildAt(0).findViewById(R.id.date_text_view)).getText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.btn_map).performClick();
        assertNotNull(opened(main, WamModel1Activity.class));
        main.findViewById(R.id.btn_search).performClick();
        assertNotNull(opened(main, SearchActivity.class));
        main.findViewById(R.id.btn_weather).performClick();
        assertNotNull(opened(main, WeatherActivity.class));

        main.findViewById(R.id.btn_favorite).performClick();
        // The button's fragment change is handled on the main looper, so the looper is idled
        // before the container's fragment is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof FavoriteFragment);
        main.findViewById(R.id.btn_offline).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof OfflineListFragment);
        main.findViewById(R.id.btn_news).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof NewsFragment);
    }

    @Test
    public void aTabLoadsItsFeedAndIsTheOnlyFilledOne() throws Exception {
        MainActivity main = start();
        waitFor(() -> items(main) == 3);
        main.findViewById(R.id.stormtrack).performClick();
        waitFor(() -> items(main) == 2);
        assertEquals("พายุดีเปรสชันบริเวณทะเลจีนใต้ตอนกลาง", firstTitle(main));
        // GradientDrawable.getColor returns the colour state list set on it, or null when none was
        // set; the selected tab has one and the loop checks that each other tab has none.
        assertNotNull(((GradientDrawable) main.findViewById(R.id.stormtrack).getBackground()).getColor());
        for (int tab : new int[]{R.id.warning, R.id.risknetwork, R.id.hotissue, R.id.earthquake}) {
            assertNull(((GradientDrawable) main.findViewById(tab).getBackground()).getColor());
        }
    }

    @Test
    public void anItemWithAPdfLinkShowsItInTheViewerAndOthersHideIt() throws Exception {
        MainActivity main = start();
        waitFor(() -> items(main) == 3);
        // In the default feed row 0 carries a PDF link and row 1 does not; both rows open
        // NewsContentActivity.
        newsList(main).getChildAt(0).findViewById(R.id.card_view).performClick();
        NewsContentActivity pdf = opened(main, NewsContentActivity.class);
        assertEquals(firstTitle(main), ((TextView) pdf.findViewById(R.id.news_title)).getText().toString());
        assertTrue(((TextView) pdf.findViewById(R.id.news_content)).getText().length() > 0);
        View webview = pdf.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, webview.getVisibility());
        // The web view must have loaded the embedding viewer address with the item's PDF link
        // appended as its url parameter.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https://www.tmd.go.th/programs/warning/2026/w15.pdf",
                ((ShadowWebView) shadowOf((android.webkit.WebView) webview)).getLastLoadedUrl());

        newsList(main).getChildAt(1).findViewById(R.id.card_view).performClick();
        NewsContentActivity page = opened(main, NewsContentActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void leavingTheNewsBeforeItsFeedAnswersClosesTheWaitDialogAndLaterShowsNothing() throws Exception {
        // An empty feed, which answers once the news has been left.
        System.setProperty("thwavefor.feedUrl", serve("<rss version=\"2.0\"><channel><title>ว่าง</title></channel></rss>", 1000));
        MainActivity main = start();
        // Right after start the feed is still pending, so the wait dialog is up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Switching to the favourites fragment must close the dialog while the delayed feed
        // request is still open.
        main.findViewById(R.id.btn_favorite).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 100 rounds of 20 ms advance both the looper clock and real time by about two seconds, so
        // the delayed answer arrives; with the news fragment gone it must raise no toast.
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFeedSaysSoAndAFailedLoadClosesTheWaitDialog() throws Exception {
        MainActivity main = start();
        waitFor(() -> items(main) == 3);
        // Set only after the first load, so only the next tab click fetches this channel, which
        // has no items.
        System.setProperty("thwavefor.feedUrl", serve("<rss version=\"2.0\"><channel><title>ว่าง</title></channel></rss>"));
        main.findViewById(R.id.hotissue).performClick();
        // The toast text must match exactly, including its surrounding spaces.
        waitFor(() -> " ไม่มีข้อมูล ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, items(main));

        // Nothing is expected to listen on port 1 of the loopback address, so this load fails
        // instead of answering.
        System.setProperty("thwavefor.feedUrl", "http://127.0.0.1:1/");
        main.findViewById(R.id.earthquake).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Well before the dialog's own 4-second timer.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The loop above ends as soon as the dialog closes and is capped at 40 rounds of 20 ms,
        // about 0.8 s, so the close must come from the failed load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
