/*
 * Shows a web page inside the app, set up from a serialized plan item passed in the launching
 * intent under ITEM. onCreate paints the window and status bar with the item's gradient, builds
 * the URL by putting the bot host in place of {host}, and calls setupWebView, which loads the page
 * with caching off and JavaScript on. A WebViewClient logs load and error analytics, records the
 * current page URL in pageUrl, and sends intent, tel and sms links through handleUrl. Page script
 * reaches the app through WebViewBridge. Its close and trigger_bot calls act only while pageUrl
 * shares scheme, host and port with the loaded URL.
 */
package bot.touchkin.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.CustomWebView;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils2;
import events.CloseEvent;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class ActivityWebView extends AppCompatActivity {
    /**
     * Address built from the item's web URL. It stays null when there is no item, and then
     * setupWebView does nothing.
     */
    private String url;
    private CustomWebView webView;
    private PlansModel.Item item;
    private View progressView;
    /**
     * Last URL reported by onPageStarted. It is volatile because JavascriptInterface methods run
     * on a WebView background thread, and they read it through isPageFromLoadedOrigin.
     */
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // Without an ITEM extra, no views are looked up and nothing is loaded.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("ITEM")){
            item = (PlansModel.Item) getIntent().getExtras().getSerializable("ITEM");
            if (item != null && item.getBackgroundDetails() != null) {
                // A missing gradient or a bad colour list throws here. The exception is caught and
                // logged, so the activity still opens with its default background.
                try {
                    getWindow().setBackgroundDrawable(ViewUtils2.createGradientBackground(item.getBackgroundDetails().getGradient().getColors()));
                }catch (Exception e){
                    Logger.log("EXCEPTION",e.getMessage());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The status bar takes the first gradient colour. A bad colour string here is
                    // caught and logged.
                    try {
                        getWindow().setStatusBarColor(Color.parseColor(item.getBackgroundDetails().getGradient().getColors().get(0)));
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                }
            }
            if(item!=null){
                // The {host} placeholder in the item's web URL is swapped for the bot host before
                // loading.
                url = item.getWebUrl().replace("{host}", AppUtils.getBotHost());
            }
            webView = findViewById(R.id.web_view);
            progressView = findViewById(R.id.wysa_loader_wc);

            // The views must be found first, because setupWebView configures webView and uses
            // progressView from its callbacks.
            setupWebView();
        }

    }

    /**
     * Clears history, form data and cache and turns caching off, so every open fetches fresh
     * content. It then installs the clients, loads the URL and registers the bridge under the name
     * webview_callbacks.
     */
    void setupWebView() {
        if (url != null) {
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources on Lollipop
                // and later.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Recorded so that bridge callbacks can check which page is showing when
                    // script calls them.
                    pageUrl = url;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // This runs each time any page finishes loading, including later navigations,
                    // not only the first load.
                    AppUtils.fadeOut(progressView, 200);
                    webView.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(webView, 500);

                    Bundle bundle = new Bundle();
                    if (item != null)
                        bundle.putString("SOURCE", item.getTitle());

                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SS_WEBVIEW_LOADED", bundle));
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Bundle bundle = new Bundle();
                    // Error code and description are read only on Marshmallow and above. Older
                    // releases log just the URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bundle.putInt("STATUS", error.getErrorCode());
                        bundle.putString("MESSAGE", String.valueOf(error.getDescription()));
                    }
                    // url here is the activity field, not the failing request, so the logged URI
                    // is always the page first loaded.
                    bundle.putString("URI", url);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    Bundle bundle = new Bundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bundle.putInt("STATUS", errorResponse.getStatusCode());
                    }
                    bundle.putString("URI", url);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The base implementation runs before logging, so the SSL error gets the
                    // default WebViewClient handling, which cancels the load, and is also reported
                    // to analytics.
                    super.onReceivedSslError(view, handler, error);
                    Bundle bundle = new Bundle();
                    bundle.putInt("STATUS", error.getPrimaryError());
                    bundle.putString("URI", url);
                    bundle.putString("MESSAGE", error.toString());

                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Both overloads hand off to handleUrl. A true result means the link was
                    // handled and the WebView must not load it.
                    return handleUrl(webView, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return handleUrl(webView, request.getUrl().toString());
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
            webView.setType("bot");
            webView.loadUrl(url);
            // The bridge is registered after loadUrl. close and openCard return without effect
            // unless isPageFromLoadedOrigin holds when script calls them.
            webView.addJavascriptInterface(new WebViewBridge(ActivityWebView.this, new FullScreenImage.WebCallbacks() {
                @Override
                public void close() {
                    if (!isPageFromLoadedOrigin()) {
                        return;
                    }
                    // CloseEvent is posted before finishing, so subscribers elsewhere learn that
                    // the page closed this screen.
                    EventBus.getDefault().post(new CloseEvent());
                    finish();
                }

                @Override
                public void openCard(String cardItem) {
                    if (!isPageFromLoadedOrigin()) {
                        return;
                    }
                    // Marks the chat session as not resumed before the chat screen opens on the
                    // card.
                    ChatFragment.sessionResumed = false;
                    Intent intent = new Intent(ActivityWebView.this, (Class<?>) WysaChatActivity.class);
                    // The page sends the card as JSON. It is parsed with Gson and passed on as the
                    // cardItem extra, and its gradient colours go in as window_background when it
                    // has a background.
                    CardsItem card = new Gson().fromJson(cardItem, new TypeToken<CardsItem>() {
                    }.getType());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardItem", card);
                    if (card.getBackground() != null) {
                        ArrayList<String> gradient = new ArrayList<>(card.getBackground().getGradient().getColors());
                        bundle.putStringArrayList("window_background", gradient);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This activity finishes, so going back from the chat screen does not return
                    // to the web page.
                    finish();
                    overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                }

                @Override
                public void onCoachInboxRequested() {

                }

                @Override
                public void onExternalUrl(String url) {
                    // Passes the URL to the app's deep-link handling.
                    AppUtils.openDeepLink(ActivityWebView.this, url);
                }
            }), "webview_callbacks");
        }
    }

    /**
     * Compares pageUrl with url by scheme and host, ignoring case, and by port. A null in either
     * gives false. A page on the same host with a different path matches. The same host over http
     * instead of https does not match. An explicit port against none does not match either, since
     * getPort returns -1 when no port is given.
     */
    private boolean isPageFromLoadedOrigin() {
        // Read once, so a concurrent onPageStarted can't change it between the null check and
        // parsing.
        String current = pageUrl;
        if (current == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Returns true when the link was handed to another app, the dialer or SMS, or to a fallback
     * page. False lets the WebView load it normally, including when an intent URI fails to parse.
     */
    boolean handleUrl(WebView view, String url) {
        Logger.log("webview", "handleWebIntent: " + url);
        if (url.startsWith("intent://")) {
            try {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // Web content may only open browsable activities, never a chosen component
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Loading is stopped so that the WebView does not try to fetch the intent URI
                    // itself.
                    view.stopLoading();
                    PackageManager packageManager = context.getPackageManager();
                    // The intent is started only if some activity resolves it. Otherwise the URI's
                    // browser_fallback_url extra is loaded in this WebView.
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        view.loadUrl(fallbackUrl);
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                //not an intent uri
            }
        } else if (url.contains("tel:")) {
            // The check uses contains, so tel: anywhere in the URL sends it to the dialer.
            // ACTION_DIAL only fills in the number. If no dialer is found the exception is logged,
            // and the link still counts as handled.
            Uri number = Uri.parse(url);
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            try {
                startActivity(callIntent);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            return true;
        } else if (url.contains("sms:")) {
            // sms: links get the same handling, opened with ACTION_VIEW.
            Uri sms = Uri.parse(url);
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, sms);
            try {
                startActivity(smsIntent);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * Object exposed to page script under the name webview_callbacks. close and trigger_bot
     * forward to the listener, and hideCloseButton does nothing.
     */
    public static class WebViewBridge {
        Context context;
        FullScreenImage.WebCallbacks listener;

        WebViewBridge(Context context, FullScreenImage.WebCallbacks listener) {
            this.listener = listener;
            this.context = context;
        }

        @JavascriptInterface
        public void close() {
            listener.close();
        }

        @JavascriptInterface
        public void hideCloseButton() {

        }

        @JavascriptInterface
        public void trigger_bot(String cardItem) {
            listener.openCard(cardItem);
        }

    }
}
