/*
 * Shows one piece of content in a full-screen dialog: a large image, an animated gif, or a web
 * page or video. The factory methods put the URL and flags into the arguments, and onCreateView
 * picks the mode from them and fills in an optional source credit. For web content it sets up the
 * CustomWebView, routes navigation through a WebViewClient and hands JsBridge to page scripts.
 * Bridge calls reach the host activity through the listener captured in onAttach, and most of them
 * end by dismissing. Every dismissal posts two EventBus events, and onDestroy blanks the web view.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.web.WebViewFragment;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.CustomWebView;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.Logger;
import bot.touchkin.viewmodel.NotificationViewModel;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.greenrobot.eventbus.EventBus;
import events.ActionEvent;
import events.RefreshMessageEvent;
import com.bumptech.glide.request.target.CustomTarget;
import inapp.wysa.InAppManager;
import app.notifications.NotificationHelper;
import app.binding.adapters.ViewStyler;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.json.JSONObject;

public class FullScreenCompat extends DialogFragment implements ObjectCallback, View.OnClickListener {

    /**
     * Set in onAttach only when the context implements PlanSettingsListener and left null
     * otherwise; the coach-inbox bridge call uses it.
     */
    PlanSettingsListener host;
    private View rootView;
    private SubsamplingScaleImageView imageView;
    private CustomWebView webView;
    private TextView gifSourceView;
    private TextView sourceView;
    /**
     * URL on display: the imageUrl argument, or web_url when that is empty. It is also reported as
     * URI in every WEB_VIEW_FAILED event.
     */
    private String contentUrl;
    private int dialogId;

    public FullScreenCompat() {
    }

    /**
     * Copies each top-level JSON key into the bundle as a string, since getString turns numbers
     * and booleans into text: {"n":3} gives n="3". When parsing or reading fails, the error is
     * logged and the bundle built so far is returned, which may be empty or partial.
     */
    private Bundle jsonToBundle(String jsonString) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                bundle.putString(key, value);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        return bundle;
    }

    /**
     * Image mode. The URL goes through ViewStyler.upgradeToHttps before it is stored, and the
     * source fields drive the credit line. No isLink key is set, so onCreateView opens the web
     * view only when this URL contains .mp4.
     */
    public static FullScreenCompat newImageInstance(String imageUrl_, String source, String sourceUrl, boolean enableClose) {
        String imageUrl = ViewStyler.upgradeToHttps(imageUrl_);
        FullScreenCompat fullScreenCompat = new FullScreenCompat();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("source", source);
        bundle.putString("source_url", sourceUrl);
        bundle.putBoolean("enableCloseButton", enableClose);

        fullScreenCompat.setArguments(bundle);
        fullScreenCompat.setArguments(bundle);
        return fullScreenCompat;
    }

    /**
     * Web mode. The isLink key makes onCreateView load the URL directly and makes
     * shouldOverrideUrlLoading compare hosts with this URL. type is stored only when it is
     * non-null and is later passed to the CustomWebView.
     */
    public static FullScreenCompat newWebInstance(String url, String type, boolean enableClose) {

        Bundle b = new Bundle();
        b.putString("web_url", url);
        if (type != null)
            b.putString("type", type);
        b.putBoolean("isLink", true);
        b.putBoolean("enableCloseButton", enableClose);
        FullScreenCompat imageView = new FullScreenCompat();
        imageView.setArguments(b);
        return imageView;
    }

    /**
     * Passes the source URL kept in the clicked view's tag to AppUtils.showFullScreenImage with
     * the close flag set.
     */
    private void onCreditsClicked(View v) {
        ChatApplication.logEventByName("OPEN_CREDITS");
        AppUtils.showFullScreenImage((String) v.getTag(), getFragmentManager(), true);
    }

    private void onGifCloseClicked(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlanSettingsListener) {
            host = (PlanSettingsListener) context;
        }
    }


    /**
     * Keeps the URL in the view's tag, so the single shared listener can serve whichever credit
     * view was bound.
     */
    void bindSourceLink(View v, String url) {
        v.setTag(url);
        v.setOnClickListener(tagClickListener);
    }


    View.OnClickListener tagClickListener = v -> onCreditsClicked(v);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Null bitmaps are ignored. An OutOfMemoryError while scaling is logged rather than thrown,
     * and the image view is left empty.
     */
    public void showBitmap(Bitmap bmp) {
        if (bmp != null) {
            try {
                // size is the byte count divided by 10240000, so quality 70 is picked only from
                // 20480000 bytes up (20480000 / 10240000 = 2 > 1); anything smaller uses 100.
                int size = bmp.getByteCount() / 10240000;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, size > 1 ? 70 : 100, out);
                // Scale to a fixed width of 2048px, keeping the aspect ratio
                double scale = 2048.0 / (double) bmp.getWidth();
                // A 1024x768 bitmap gets scale 2.0 and a 2048x1536 target; a 4096x3000 one gets
                // 0.5 and 2048x1500.
                int targetHeight = (int) ((double) bmp.getHeight() * scale);
                Bitmap sBmp = Bitmap.createScaledBitmap(bmp, 2048, targetHeight, true);
                imageView.setImage(ImageSource.bitmap(sBmp));
            } catch (OutOfMemoryError error) {
                Logger.log("EXCEPTION", error.getMessage());
            }
        }
    }


    /**
     * Loads about:blank to stop the current page before dropping the reference; afterwards webView
     * is null, which onPageFinished checks before it touches the progress bar.
     */
    void clearWebView() {
        webView.loadUrl("about:blank");
        webView = null;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.activity_fullscreen_image, null);
        Bundle b = getArguments();
        imageView = rootView.findViewById(R.id.img_fullscreen);
        webView = rootView.findViewById(R.id.webview);
        gifSourceView = rootView.findViewById(R.id.gif_short_source);
        sourceView = rootView.findViewById(R.id.img_short_source);
        View viewSource = rootView.findViewById(R.id.img_source);
        // Image instances carry imageUrl and web instances carry web_url; web_url is read only
        // when imageUrl is empty.
        contentUrl = b.getString("imageUrl");
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = b.getString("web_url");
        }
        String type = b.getString("type");
        boolean isCloseRequired = b.getBoolean("enableCloseButton");
        if (isCloseRequired) {
            rootView.findViewById(R.id.close).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.close).setVisibility(View.GONE);

        }

        if (b.containsKey("source_url")) {
            String source = b.getString("source_url");
            if (!TextUtils.isEmpty(source) && source.contains("http")) {
                if (contentUrl != null && contentUrl.contains(".gif")) {
                    String str = source.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
                    String sourceString = getString(R.string.text_source_gif);
                    Spanned val = Html.fromHtml(String.format(sourceString, str));
                    bindSourceLink(viewSource, source);
                    gifSourceView.setVisibility(View.VISIBLE);
                    gifSourceView.setText(val);
                    viewSource.setVisibility(View.VISIBLE);
                } else {
                    String str = source.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
                    String sourceString = getString(R.string.text_source_link);
                    Spanned val = Html.fromHtml(String.format(sourceString, str));
                    bindSourceLink(sourceView, source);
                    sourceView.setVisibility(View.VISIBLE);
                    sourceView.setText(val);
                    viewSource.setVisibility(View.GONE);
                }
            } else {
                sourceView.setVisibility(View.GONE);
                viewSource.setVisibility(View.GONE);
                gifSourceView.setVisibility(View.GONE);
            }
        } else {
            sourceView.setVisibility(View.GONE);
            viewSource.setVisibility(View.GONE);
            gifSourceView.setVisibility(View.GONE);
        }

        // Web mode is chosen for any URL containing .mp4 and for every web instance. Otherwise
        // gifs come next, and everything else is loaded as a scaled bitmap.
        if (contentUrl != null && (contentUrl.contains(".mp4") || b.containsKey("isLink"))) {
            rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            // History, form data and cache are cleared and caching is turned off, so each opening
            // fetches the page again.
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // On API 21+, mixed content follows the platform's compatibility mode instead of the
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.getSettings().setDomStorageEnabled(true);
            ChatApplication.logEventByName("WEB_VIEW_OPENED");
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The progress bar is hidden only while the fragment is resumed and the web
                    // view has not yet been cleared.
                    if (isResumed() && webView != null)
                        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }

                // The error callbacks only log a WEB_VIEW_FAILED event with the content URL and
                // leave all other handling to the superclass.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Bundle bundle = new Bundle();
                    // The error code and description are read only on API 23+, so older devices
                    // log the URI alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bundle.putInt("STATUS", error.getErrorCode());
                        bundle.putString("MESSAGE", String.valueOf(error.getDescription()));
                    }
                    bundle.putString("URI", contentUrl);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    Bundle bundle = new Bundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        bundle.putInt("STATUS", errorResponse.getStatusCode());
                    bundle.putString("URI", contentUrl);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String host = request.getUrl().getHost();
                    String startHost = Uri.parse(b.containsKey("isLink") ? contentUrl : AppUtils.getBotHost()).getHost();
                    if (URLUtil.isNetworkUrl(request.getUrl().toString()) && host != null && !host.equalsIgnoreCase(startHost)) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                        } catch (Exception e) {
                            Logger.log("EXCEPTION", e.getMessage());
                        }
                        return true;
                    }
                    return handleWebIntent(webView, request.getUrl().toString());
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    Bundle bundle = new Bundle();
                    bundle.putInt("STATUS", error.getPrimaryError());
                    bundle.putString("URI", contentUrl);
                    bundle.putString("MESSAGE", error.toString());
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                // String overload, called by WebView versions that use it; unlike the request
                // overload it goes straight to handleWebIntent with no host check.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return handleWebIntent(webView, url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
            webView.setType(type);
            if (!isHttpsUrl(contentUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentUrl));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                dismissAllowingStateLoss();
            } else {
                String urlToLoad;
                if (b.containsKey("isLink")) {
                    urlToLoad = contentUrl;
                } else {
                    // Videos are wrapped in the bot host's showVideo page: the bot host, then
                    // /showVideo?url=, then the .mp4 URL.
                    urlToLoad = AppUtils.getBotHost().concat("/showVideo?url=").concat(contentUrl);
                }
                webView.loadUrl(urlToLoad);
            }
            // Page scripts reach JsBridge under the name webview_callbacks; its callbacks close
            // this dialog or pass work to the host activity.
            webView.addJavascriptInterface(new JsBridge(getActivity(), new FullScreenImage.WebCallbacks() {
                @Override
                public void onCoachInboxRequested() {
                    host.onPageSelected(1, "WEB_VIEW");
                    // Switches the host to page 1 first and dismisses 100 ms later through a new
                    // Handler.
                    new Handler().postDelayed(this::dismissFragment, 100);
                }

                @Override
                public void onExternalUrl(String url) {
                    // Dismisses first, then opens the deep link only while the fragment is still
                    // attached.
                    dismissFragment();
                    if (getActivity() != null)
                        AppUtils.openDeepLink(getActivity(), url);
                }

                @Override
                public void close() {
                    dismissFragment();
                }

                private void dismissFragment() {
                    dismissAllowingStateLoss();
                }

                @Override
                public void openCard(String card) {

                }
            }), "webview_callbacks");

        } else if (contentUrl != null && contentUrl.contains(".gif")) {
            ChatApplication.logEventByName("IMAGE_OPENED");
            rootView.findViewById(R.id.gif_fullscreen_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.gif_fullscreen_container).setOnClickListener(v -> onGifCloseClicked(v));
            rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            ImageView fullScreenView = rootView.findViewById(R.id.img_gif_fullscreen);
            AppUtils.loadImage(fullScreenView, contentUrl, false);
        } else {
            ChatApplication.logEventByName("IMAGE_OPENED");
            rootView.findViewById(R.id.img_fullscreen).setVisibility(View.VISIBLE);
            // CustomTarget is used raw here, so onResourceReady casts the resource and forwards it
            // to showBitmap, which does the scaling.
            Glide.with(this).asBitmap().load(ViewStyler.upgradeToHttps(contentUrl))
                    .into(new CustomTarget() {
                        public void onBitmapReady(Bitmap resource, Transition transition) {
                            showBitmap(resource);
                        }

                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
        rootView.findViewById(R.id.close).setOnClickListener(this);
        return rootView;
    }


    /**
     * Blanks the web view before the fragment is destroyed. This runs in every mode, since webView
     * is bound in onCreateView whatever the content.
     */
    @Override
    public void onDestroy() {
        clearWebView();
        super.onDestroy();
    }

    // Opens intent://, tel: and sms: links outside the web view; intent:// links fall back to their browser url
    boolean handleWebIntent(WebView view, String url) {
        Logger.log("webview", "handleWebIntent: " + url);
        try {
            if (url.startsWith("intent://")) {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.stopLoading();

                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (TextUtils.isEmpty(fallbackUrl)) {
                            dismissAllowingStateLoss();
                        } else {
                            if (isHttpsUrl(fallbackUrl)) {
                                view.loadUrl(fallbackUrl);
                            } else {
                                Intent i_ = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                                try {
                                    startActivity(i_);
                                } catch (Exception e) {
                                    Logger.log("EXCEPTION", e.getMessage());
                                }
                                dismissAllowingStateLoss();
                            }
                        }

                    }

                    return true;
                }
            } else if (url.contains("tel:")) {
                Uri intentUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, intentUri);
                startActivity(intent);
                return true;

            } else if (url.contains("sms:")) {
                Uri intentUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                startActivity(intent);
                return true;

            } else return url.contains("medium:");

        } catch (URISyntaxException e) {
            return false;
        } catch (ActivityNotFoundException e) {
            Logger.log("EXCEPTION", e.getMessage());
            return true;
        }

        return false;
    }

    public boolean isHttpsUrl(String url) {
        return url.regionMatches(true, 0, "https://", 0, 8);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Same as EnablePin-style showing: adds through the caller's transaction, commits it and
     * returns the commit id.
     */
    public int showInManager(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        this.dialogId = manager.commit();
        return dialogId;
    }

    @Override
    public void onObjectResult(Object result) {
        showBitmap((Bitmap) result);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Every dismissal, whatever caused it, posts an ActionEvent and a RefreshMessageEvent for
     * EventBus subscribers.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new ActionEvent());
        EventBus.getDefault().post(new RefreshMessageEvent("Refresh HomeScreen Data"));
    }


    /**
     * Back first steps through the web view's history and closes the dialog only when there is
     * nothing left to go back to.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    super.onBackPressed();
            }
        };
        return dialog;
    }

    public class JsBridge {
        FullScreenImage.WebCallbacks callback;
        Context context;

        JsBridge(Context context, FullScreenImage.WebCallbacks callback) {
            this.callback = callback;
            this.context = context;
        }

        @JavascriptInterface
        public void close() {
            callback.close();
        }

        @JavascriptInterface
        public void trigger_bot(String key) {
            callback.openCard(key);
        }

        @JavascriptInterface
        public void openCoachInbox() {
            callback.onCoachInboxRequested();
        }

        @JavascriptInterface
        public void openUri(String uri) {
            callback.onExternalUrl(uri);
        }

        @JavascriptInterface
        public void openExternalUrl(String url) {
            callback.onExternalUrl(url);
        }

        /**
         * Observes the activity-scoped NotificationViewModel; each notification it emits is shown
         * and the dialog is then dismissed. Without an activity, the dialog simply closes.
         */
        @JavascriptInterface
        public void updateSession() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getActivity() != null) {
                    NotificationViewModel viewModel = new ViewModelProvider(getActivity()).get(NotificationViewModel.class);
                    viewModel.getNotification().observe(getActivity(), o -> showNotification((LocalNotification) o));
                } else {
                    dismissAllowingStateLoss();
                }
            });
        }

        /**
         * Runs the in-app trigger check; success closes the dialog, and failure is logged as
         * IN_APP_FETCH_FAILED with the returned bundle.
         */
        @JavascriptInterface
        public void fetchInappTriggers() {
            InAppManager.getInstance().checkTriggers((data, success) -> onInAppResult((Bundle) data, success));
        }

        /**
         * data is read as a JSON object and flattened by jsonToBundle into string values, so
         * {"step":2} is logged with step="2".
         */
        @JavascriptInterface
        public void logEvent(String event, String data) {
            Logger.log("logEvent:", event + " " + data);
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(event,
                    jsonToBundle(data)));
        }

        @JavascriptInterface
        public void hideCloseButton() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (rootView != null && rootView.findViewById(R.id.close) != null)
                    rootView.findViewById(R.id.close).setVisibility(View.GONE);
            });
        }

        /**
         * Posts a RefreshCoachEvent for subscribers such as the web view fragment; this dialog
         * stays open.
         */
        @JavascriptInterface
        public void reloadPage() {
            EventBus.getDefault().post(new WebViewFragment.RefreshCoachEvent());
        }

        private void onInAppResult(Bundle bundle, boolean want) {
            if (want) dismissAllowingStateLoss();
            else
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("IN_APP_FETCH_FAILED", bundle));

        }

        private void showNotification(LocalNotification notification) {
            NotificationHelper.getInstance().show(getActivity(), notification);
            dismissAllowingStateLoss();
        }

    }

}
