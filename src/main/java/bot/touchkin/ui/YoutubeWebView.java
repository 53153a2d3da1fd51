/*
 * An activity that holds only a WebView. open starts it with the link in the "URL" extra, and
 * onCreate loads that link. Back presses walk the page history before leaving, and onDestroy
 * releases the view.
 */
package bot.touchkin.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a YouTube link in a full-screen web view, for when the YouTube player cannot be used.
 */
public class YoutubeWebView extends AppCompatActivity {

    private WebView webView;

    /**
     * Does nothing for a null activity or an empty link, so callers need not check either.
     */
    public static void open(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(activity, YoutubeWebView.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the video start without a tap on the page.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A WebChromeClient is needed for full-screen video and page dialogs; the plain
        // WebViewClient keeps link navigation inside this view rather than handing it to an
        // external browser.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("URL");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
