/*
 * Shows one news item passed in through the intent extras: its title as plain text and its body
 * rendered from HTML. When the link extra contains "pdf", the link is turned into an address under
 * a fixed base and loaded in the WebView through an embedded document viewer; otherwise the
 * WebView is hidden. Back and the toolbar's up arrow both just finish the activity.
 */
package com.project.thwavefor;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.project.thwavefor.databinding.ActivityNewsContentBinding;

public class NewsContentActivity extends AppCompatActivity {

    private ActivityNewsContentBinding binding;
    Spanned htmlText;
    private String googleDocs = "https://drive.google.com/viewerng/viewer?embedded=true&url=";
    private String pdf_url = "https://www.tmd.go.th/programs/";
    private String word;
    int showPdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_content);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getText(R.string.news));

        // Expects extras holding "TitleNews", "ContentNews" and "Link"; with no extras at all, or
        // no link, the indexOf call below throws.
        Bundle extra = getIntent().getExtras();
        String titleNews = extra.getString("TitleNews");
        String contentNews = extra.getString("ContentNews");
        String Link = extra.getString("Link");

        word = "pdf";
        // indexOf finds "pdf" anywhere in the link, not only as a file extension; -1 means no
        // match and hides the WebView.
        showPdf = Link.indexOf(word);
        if (showPdf != -1) {
            // The regex pattern matches a single backslash, so a link like a\b.pdf is appended to
            // the base address as a/b.pdf.
            pdf_url += Link.replaceAll("\\\\", "/");
            Log.i("News", "pdf_url = " + pdf_url);
            binding.webview.setVisibility(View.VISIBLE);
            binding.webview.getSettings().setJavaScriptEnabled(true);
            binding.webview.getSettings().setSupportZoom(true);
            // The PDF address goes, encoded but for ":" and "/", into the embedded viewer's url
            // parameter. JavaScript is enabled for that viewer page.
            binding.webview.loadUrl(googleDocs + Uri.encode(pdf_url, ":/"));
        } else {
            binding.webview.setVisibility(View.GONE);
        }


        // FROM_HTML_MODE_LEGACY exists only from API 24; older releases fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlText = Html.fromHtml(contentNews, Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlText = Html.fromHtml(contentNews);
        }

        binding.newsTitle.setText(titleNews);
        binding.newsContent.setText(htmlText);

    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity, yet the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
