/*
 * Shows a web page inside a fragment with a collapsing toolbar, a loading view and an error view,
 * and routes some links and page script calls back into the app. newInstance packs the url, type
 * and header into arguments. onViewCreated binds the views, and onStart reads the arguments and
 * calls loadContent, which configures the WebView, installs a client and starts the load. The
 * client's callbacks swap the loading view for the page or the error view, and the JsBridge lets
 * page scripts log analytics events and, from pages matching the starting url's host and scheme,
 * open deep links. A RefreshCoachEvent posted on the default EventBus reloads the starting url.
 */
package bot.touchkin.ui.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.CustomWebView;
import bot.touchkin.utils.Logger;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WebViewFragment extends Fragment {

    String url;
    private boolean pageLoaded;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private CustomWebView webView;
    private View loadingView;
    private ImageView loadingImage;
    private View errorView;
    private SettingsScreen.SettingsListener navigationListener;
    /**
     * Written by onPageStarted on the UI thread and read by JsBridge methods, which WebView calls
     * on a background thread, hence volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Keys are read back in onStart; type and header are optional.
     */
    public static WebViewFragment newInstance(String url, String type, String header) {
        final Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("type", type);
        args.putString("header", header);
        final WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        // The host context must implement SettingsScreen.SettingsListener, or this cast throws
        // ClassCastException while attaching.
        this.navigationListener = (SettingsScreen.SettingsListener) context;
    }

    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container,  Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is recreated, while
        // unregistering happens only in onDestroy, so this check keeps EventBus from throwing on a
        // second register.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which WebView calls require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshCoachTabEvent(RefreshCoachEvent event) {
        // Does nothing until the view exists and url has been read from the arguments in onStart.
        if (webView != null && !TextUtils.isEmpty(url)) {
             webView.loadUrl(url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            // Nothing is loaded when no view was created.
            if (webView == null) return;
            webView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.GONE);
            // Each start hides the page behind the loader and loads from the arguments again, so
            // returning to the fragment reloads the url.
            loadingView.setVisibility(View.VISIBLE);
            AppUtils.loadImage(loadingImage, R.drawable.loader, false);
            final Bundle args = getArguments();
            url = args.getString("url");
            String type = null;
            // newInstance always puts both keys, so for fragments it builds these checks pass even
            // when the value is null, and a null header sets a null title.
            if (args.containsKey("type")) {
                type = args.getString("type");
            }
            if (args.containsKey("header")) {
                 toolbar.setTitle( args.getString("header"));
            }
            loadContent(url, type);
        }
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loading_layout);
        loadingImage = view.findViewById(R.id.loading_image);
        webView = view.findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        webView.setBackgroundColor(getResources().getColor(R.color.dark_body_color));
        errorView = view.findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);
        toolbar = view.findViewById(R.id.toolbar);
        collapsingToolbar = view.findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsingToolbarTextStyle);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.collapsingToolbarTextStyle);
        collapsingToolbar.findViewById(R.id.btn_navigation).setOnClickListener(view1 -> onNavigationClicked(view1));
    }

    void loadContent(String url,  String type) {
        if (webView == null) return;
        // Clearing history, form data and the cache, disk files included, makes each load start
        // without earlier state.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setBackgroundColor(getResources().getColor(R.color.dark_body_color));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources instead of
            // blocking them all; the setting exists only from Lollipop.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each page the WebView starts, redirects and navigations away from the
                // first url included, for the origin check used by JsBridge.
                currentPageUrl = url;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page finishing while the fragment is not resumed leaves the loader shown; the
                // next onStart reloads anyway.
                if (!isResumed()) return;
                if (webView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingImage.setImageBitmap(null);
                    webView.setVisibility(View.VISIBLE);
                    pageLoaded = true;
                }
            }

            @Override
            public void onReceivedError(WebView view,
                                         WebResourceRequest request,
                                         WebResourceError error) {
                Logger.log("WebView", "onReceivedError: ");
                // Errors for subresources such as images or scripts also reach this callback, so
                // any one of them replaces the whole page with the error view.
                showErrorView();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Logger.log("WebView", "onReceivedHttpError: ");
                showErrorView();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.log("WebView", "onReceivedSslError: ");
                showErrorView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; false lets it
                // navigate normally.
                return handleWebIntent(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleWebIntent(webView, request.getUrl().toString());
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.setType(type);
        webView.loadUrl(url);
         // The name is the global object page scripts call, as in webview_callbacks.logEvent(name,
         // paramsJson).
         webView.addJavascriptInterface(new JsBridge(getActivity()), "webview_callbacks");
    }

    /**
     * Copies each top-level JSON field into the Bundle as a string; getString turns numbers and
     * booleans into text and nested objects or arrays into their JSON text, so {"step":2} yields
     * step = "2". Text that is not a JSON object is logged and gives an empty Bundle.
     */
    private Bundle parseJsonToBundle(String jsonString) {
         Bundle args = new Bundle();
        try {
             JSONObject jsonObject = new JSONObject(jsonString);
             Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                args.putString(key, value);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());

        }
        return args;
    }

    /**
     * Compares the host and scheme of the page now shown with the starting url, ignoring case,
     * path, query and port: an https page on the same host as an https starting url passes, while
     * the same host over http, another host, or no page or url yet gives false.
     */
    private boolean isPageFromContentOrigin() {
        String page = currentPageUrl;
        String content = url;
        if (page == null || content == null) return false;
        Uri pageUri = Uri.parse(page);
        Uri contentUri = Uri.parse(content);
        return pageUri.getHost() != null
                && pageUri.getHost().equalsIgnoreCase(contentUri.getHost())
                && pageUri.getScheme() != null
                && pageUri.getScheme().equalsIgnoreCase(contentUri.getScheme());
    }

    private void showErrorView() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            TextView title = errorView.findViewById(R.id.error_title);
            TextView desc = errorView.findViewById(R.id.error_desc);
            // The title is set only while attached to an activity; the description is hidden in
            // every case.
            if (getActivity() != null) {
                title.setText(TranslationManager.getTranslation(getActivity(), "network_issue_webview", R.string.network_issue_webview));
            }
            desc.setVisibility(View.GONE);
        }
    }

    // Hands tel:, mailto: and sms: links to other apps instead of loading them in the web view.
    private boolean handleWebIntent(CustomWebView customWebView, String link) {
         String uri = null;
        Logger.log("telephone call", "handleWebIntent: ");
        if (link.contains("tel:")) {
            uri = link.replace("//", "");
            int permission = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE");
            // When CALL_PHONE is not granted ACTION_VIEW is used, and the granted case uses
            // ACTION_DIAL.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Intent number = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                try {
                    startActivity(number);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());

                }
            } else {
                Intent number = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                try {
                    startActivity(number);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }

            // The link counts as handled even when no app could open it, so the WebView never
            // loads it.
            return true;
        }
        if (link.contains("mailto:")) {
            uri = link.replace("//", "");
            Intent mail = new Intent(Intent.ACTION_VIEW);
            mail.setData(Uri.parse(uri));

            try {
                startActivityForResult(mail, 1);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }

            return true;
        }
        if (link.contains("sms:")) {
            // Unlike tel: and mailto:, the link is passed on unchanged, slashes included.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                 startActivity(smsIntent);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());

            }
            return true;
        }
        return false;
    }

    private void onNavigationClicked( View view ) {
        // Every tap reports true to the host listener; nothing else happens here.
        this.navigationListener.onDataSharingChanged(true);
    }

    /**
     * Empty marker type; posting one to the default EventBus triggers RefreshCoachTabEvent.
     */
    public static class RefreshCoachEvent {

    }

    // Exposed to page scripts under the name "webview_callbacks".
    public class JsBridge {
        Context context;

        JsBridge(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void logEvent( String name,
                              String params) {
            // params is read as a JSON object string and becomes the event's Bundle through
            // parseJsonToBundle.
            Logger.log("logEvent:", name + " " + params);
            ChatApplication.logEvent( new AnalyticsUtils.AnalyticsEvent(name, parseJsonToBundle(params)));
        }

        @JavascriptInterface
        public void openExternalUrl( String url) {
            // Only a page whose host and scheme match the starting url may open a deep link; calls
            // from any other page are dropped without notice.
            if (!isPageFromContentOrigin()) return;
            AppUtils.openDeepLink(context, url);
        }
    }
}
