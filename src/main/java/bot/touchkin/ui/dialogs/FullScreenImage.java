/*
 * Shows one piece of media full screen in a blurred dialog fragment: a still image in a zoomable
 * view, a GIF in a plain image view, or a web page or mp4 in a web view. The factory methods pack
 * the URL and flags into arguments, and onCreateView reads them once to pick one of those three
 * branches. In the web branch, a WebViewClient keeps navigation on the starting host and sends
 * other schemes through handleWebIntent. A JsBridge lets page script open cards, the inbox or
 * external URLs, or close the dialog. Every dismissal posts refresh events, and the back key first
 * walks the web view's history.
 */
package bot.touchkin.ui.dialogs;

import com.bumptech.glide.signature.ObjectKey;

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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.web.WebViewFragment;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.blur.SupportBlurDialogFragment;
import bot.touchkin.utils.layoututils.CustomWebView;
import bot.touchkin.viewmodel.NotificationViewModel;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;

import events.ActionEvent;
import events.RefreshMessageEvent;
import events.WebViewCloseEvent;

import inapp.wysa.InAppManager;

import app.notifications.NotificationHelper;

import app.binding.adapters.ViewStyler;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class FullScreenImage extends SupportBlurDialogFragment implements ObjectCallback, View.OnClickListener {
    private CustomWebView webView;
    private SubsamplingScaleImageView imageView;
    /**
     * Holds the commit identifier returned by the transaction in commitShow.
     */
    private int resultCode;
    private TextView gifSourceTextView;
    private TextView sourceTextView;
    private View rootView;
    PlanSettingsListener activityListener;
    /**
     * The single URL every branch uses, taken from the imageUrl argument or, when that is empty,
     * from web_url.
     */
    private String mediaUrl;
    /**
     * Set in onAttach only when the host context implements OnInboxListener; it stays null
     * otherwise.
     */
    OnInboxListener inboxListener;

    /**
     * One shared listener for every credit view; the URL it opens comes from the tag that
     * bindSourceLink sets.
     */
    View.OnClickListener linkClickListener = view -> onCreditsClick(view);

    /**
     * The URL is upgraded to https before it is stored. Without the isLink flag the instance goes
     * to the GIF or still-image branch, unless the URL contains ".mp4", in which case it plays
     * inside the bot host's video page.
     */
    public static FullScreenImage newImageInstance(String imageUrl, String source, String source_url, boolean enableCloseButton) {
        FullScreenImage dialog = new FullScreenImage();
        String replace = ViewStyler.upgradeToHttps(imageUrl);
        Bundle arguments = new Bundle();
        arguments.putString("imageUrl", replace);
        arguments.putString("source", source);
        arguments.putString("source_url", source_url);
        arguments.putBoolean("enableCloseButton", enableCloseButton);
        dialog.setArguments(arguments);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * The isLink flag forces the web branch and makes the web view load webUrl directly instead of
     * wrapping it in the video page. The type argument is stored only when it is non-null, so
     * CustomWebView.setType later receives null otherwise.
     */
    public static FullScreenImage newWebInstance(String webUrl, String type, boolean enableCloseButton) {
        Bundle args = new Bundle();
        args.putString("web_url", webUrl);
        if (type != null) {
            args.putString("type", type);
        }

        args.putBoolean("isLink", true);
        args.putBoolean("enableCloseButton", enableCloseButton);
        FullScreenImage dialog = new FullScreenImage();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Reads the source URL that bindSourceLink stored as the view tag and hands it to
     * AppUtils.showFullScreenImage, after logging an analytics event.
     */
    private void onCreditsClick(View v) {

        ChatApplication.logEventByName("OPEN_CREDITS");
        AppUtils.showFullScreenImage((String) v.getTag(), getFragmentManager(), true);
    }

    private void onGifClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlanSettingsListener) {
            this.activityListener = (PlanSettingsListener) context;
        }

        if (context instanceof OnInboxListener) {
            this.inboxListener = (OnInboxListener) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the view is returned, because a window feature must be requested before any
        // content is set on the dialog window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setStatusBarColor(ContextCompat
                    .getColor(getContext(), R.color.black));
        }

        rootView = inflater.inflate(R.layout.image_viewer,
                container, false);
        Bundle bundle = getArguments();

        imageView = rootView.findViewById(R.id.required_image_view);
        webView = rootView.findViewById(R.id.web_view);
        gifSourceTextView = rootView.findViewById(R.id.gif_source_text_view);
        sourceTextView = rootView.findViewById(R.id.source_text_view);

        View sourceParentView = rootView.findViewById(R.id.ll_full_screen_source_overlay);

        mediaUrl = bundle.getString("imageUrl");
        // Image instances store imageUrl and web instances store web_url, so whichever one is
        // present becomes mediaUrl.
        if (TextUtils.isEmpty(mediaUrl)) {
            mediaUrl = bundle.getString("web_url");
        }
        String type = bundle.getString("type");
        boolean enableCloseButton = bundle.getBoolean("enableCloseButton");

        if (enableCloseButton) {
            rootView.findViewById(R.id.text_view_close_full_screen).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.text_view_close_full_screen).setVisibility(View.GONE);
        }


        if (bundle.containsKey("source_url")) {
            String sourceUrl = bundle.getString("source_url");
            if (!TextUtils.isEmpty(sourceUrl) && sourceUrl.contains("http")) {
                // GIFs show the credit in the overlay container, and the whole overlay opens the
                // source. Other media show it in the separate source text view and keep the
                // overlay hidden.
                if (mediaUrl != null && mediaUrl.contains(".gif")) {
                    String modUrl = sourceUrl.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
                    Spanned credits = Html.fromHtml(String.format(getString(R.string.text_full_screen_gif_source_label), modUrl));
                    bindSourceLink(sourceParentView, sourceUrl);
                    gifSourceTextView.setVisibility(View.VISIBLE);
                    gifSourceTextView.setText(credits);
                    sourceParentView.setVisibility(View.VISIBLE);
                } else {
                    String modifiedUrl = sourceUrl.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
                    Spanned credits = Html.fromHtml(String.format(getString(R.string.text_full_screen_image_source_label), modifiedUrl));
                    bindSourceLink(sourceTextView, sourceUrl);
                    sourceTextView.setVisibility(View.VISIBLE);
                    sourceTextView.setText(credits);
                    sourceParentView.setVisibility(View.GONE);
                }

            } else {
                sourceTextView.setVisibility(View.GONE);
                sourceParentView.setVisibility(View.GONE);
                gifSourceTextView.setVisibility(View.GONE);
            }
        } else {
            sourceTextView.setVisibility(View.GONE);
            sourceParentView.setVisibility(View.GONE);
            gifSourceTextView.setVisibility(View.GONE);
        }
        // An mp4 URL or the isLink flag selects the web branch. The progress bar stays visible
        // until onPageFinished fades it out.
        if (mediaUrl != null && (mediaUrl.contains(".mp4") || bundle.containsKey("isLink"))) {
            rootView.findViewById(R.id.pb_full_screen).setVisibility(View.VISIBLE);

            webView.setVisibility(View.VISIBLE);
            // History, form data and cache are wiped each time the dialog opens, and LOAD_NO_CACHE
            // below keeps later loads from using the cache either.
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.getSettings().setDomStorageEnabled(true);
            ChatApplication.logEventByName("WEB_VIEW_OPENED");

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (isResumed() && webView != null) {
                        AppUtils.fadeOut(rootView
                                .findViewById(R.id.pb_full_screen), 200);
                        webView.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(webView, 500);
                    }

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Bundle bundle = new Bundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bundle.putInt("STATUS", error.getErrorCode());
                        bundle.putString("MESSAGE", String.valueOf(error.getDescription()));
                    }
                    bundle.putString("URI", mediaUrl);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    Bundle bundle = new Bundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bundle.putInt("STATUS", errorResponse.getStatusCode());
                        bundle.putString("URI", request.getUrl().toString());
                    }
                    bundle.putString("URI", mediaUrl);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    Bundle bundle = new Bundle();
                    bundle.putInt("STATUS", error.getPrimaryError());
                    bundle.putString("URI", mediaUrl);
                    bundle.putString("MESSAGE", error.toString());
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return handleWebIntent(webView, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Non-https targets go to AppUtils.openDeepLink and are consumed. For https,
                    // the host is compared with the starting host, which is mediaUrl for links and
                    // the bot host for videos. A different host opens in an external activity, and
                    // the same host goes through handleWebIntent. For an ordinary https URL that
                    // call returns false, so the web view loads it.
                    if (!isHttpsUrl(request.getUrl().toString())) {
                        AppUtils.openDeepLink(getContext(),
                                request.getUrl().toString());
                        return true;
                    } else {
                        String host = request.getUrl().getHost();
                        String startHost = Uri.parse(bundle.containsKey("isLink") ? mediaUrl : AppUtils.getBotHost()).getHost();
                        if (host != null && !host.equalsIgnoreCase(startHost)) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                            } catch (Exception e) {
                                Logger.log("EXCEPTION", e.getMessage());
                            }
                            return true;
                        }
                        return handleWebIntent(webView, request.getUrl().toString());
                    }
                }
            });
            // The view is made invisible again here, after being shown above, so the page only
            // fades in once onPageFinished runs.
            webView.setType(type);
            webView.setVisibility(View.INVISIBLE);

            ChatApplication.logEventByName("WEB_VIEW_OPENED");
            // Links that are not https are handed to an external app instead of the web view
            if (!isHttpsUrl(mediaUrl)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                try {
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                // Dismissed even when no activity could take the intent, because the failure is
                // only logged.
                dismissAllowingStateLoss();
            } else {
                // For videos the mp4 URL is appended unencoded as the url query parameter of the
                // bot host's showVideo page.
                webView.loadUrl(bundle.containsKey("isLink") ? mediaUrl : AppUtils.getBotHost().concat("/showVideo?url=").concat(mediaUrl));
            }

            // Page script reaches the JsBridge methods through the name "webview_callbacks"; every
            // callback below acts on this fragment.
            webView.addJavascriptInterface(new JsBridge(getActivity(), new WebCallbacks() {
                @Override
                public void openCard(String cardBody) {
                    Intent intent = new Intent(getActivity(), WysaChatActivity.class);
                    Gson tison = new Gson();
                    Type cardItemType = new com.google.gson.reflect.TypeToken<CardsItem>() {
                    }.getType();

                    CardsItem cardsItem = (CardsItem) tison.fromJson(cardBody, cardItemType);
                    Bundle args = new Bundle();
                    args.putSerializable("cardItem", cardsItem);

                    if (cardsItem.getBackground() != null) {
                        args.putStringArrayList("window_background", new ArrayList<String>(cardsItem.getBackground().getGradient().getColors()));
                    }
                    intent.putExtras(args);
                    startActivity(intent);

                }

                @Override
                public void onCoachInboxRequested() {
                    // Tells the host first, then dismisses 100 ms later through a Handler.
                    inboxListener.onInboxRequested();
                    new Handler().postDelayed(() -> closeDialog(), 100);

                }

                @Override
                public void onExternalUrl(String url) {
                    // Dismisses before opening the link. The link opens only while the fragment is
                    // still attached to an activity.
                    dismissAllowingStateLoss();
                    if (getActivity() != null) {
                        AppUtils.openDeepLink(getActivity(), url);
                    }
                }

                @Override
                public void close() {
                    // The WebViewCloseEvent is always posted, but the dialog is dismissed only
                    // when CustomWebView.canClose accepts mediaUrl.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new WebViewCloseEvent());
                    if (CustomWebView.canClose(mediaUrl))
                        dismissAllowingStateLoss();
                }

                private void closeDialog() {
                    dismissAllowingStateLoss();
                }
            }), "webview_callbacks");

        } else if (mediaUrl != null && mediaUrl.contains(".gif")) {
            ChatApplication.logEventByName("IMAGE_OPENED");

            // A tap anywhere on the GIF container dismisses the dialog through onGifClick.
            rootView.findViewById(R.id.gif_container).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.gif_container).setOnClickListener(view -> onGifClick(view));
            rootView.findViewById(R.id.pb_full_screen).setVisibility(View.GONE);
            ImageView gifImageView = rootView.findViewById(R.id.gif_image_view);
            AppUtils.loadImage(gifImageView, mediaUrl, false);
        } else {
            ChatApplication.logEventByName("IMAGE_OPENED");
            rootView.findViewById(R.id.required_image_view).setVisibility(View.VISIBLE);
            // Both credit views are hidden again here, so the credits set up above remain only in
            // the GIF and web branches.
            gifSourceTextView.setVisibility(View.GONE);
            sourceTextView.setVisibility(View.GONE);

            rootView
                    .findViewById(R.id.pb_full_screen)
                    .setVisibility(View.GONE);
            // skipMemoryCache together with a signature built from the current time gives every
            // open a new cache key, so the bitmap is always fetched and decoded again instead of
            // reused.
            Glide.with(this).asBitmap().skipMemoryCache(true)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).load(ViewStyler.upgradeToHttps(mediaUrl)).into(new com.bumptech.glide.request.target.CustomTarget() {

                        @Override
                        public void onLoadCleared(Drawable ph) {

                        }

                        // A plain helper, not a Glide override, that onResourceReady calls after
                        // casting the untyped resource to Bitmap.
                        public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition transition) {
                            showBitmap(resource);
                        }

                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }
                    });
        }

        // The fragment itself is the close button's listener, so a tap goes to onClick and
        // dismisses.
        rootView.findViewById(R.id.text_view_close_full_screen).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Points the web view at about:blank and clears the field before the fragment is
        // destroyed. Later page callbacks see null and skip their animations.
        releaseWebView();
        super.onDestroy();
    }

    /**
     * The URL is kept as the view tag because onCreditsClick reads it back from the clicked view.
     */
    void bindSourceLink(View v, String url) {
        v.setTag(url);
        v.setOnClickListener(linkClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Null bitmaps are ignored. An OutOfMemoryError during compressing or scaling is logged, and
     * the zoomable view keeps whatever it showed before.
     */
    public void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // Integer division, so any byte count below twice the divisor gives maxSize 0 or 1
                // and quality 100; larger bitmaps get quality 70.
                int maxSize = bitmap.getByteCount() / 10240000;
                int quality = maxSize <= 1 ? 100 : 70;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                // Scale to a width of 2048 px, keeping the aspect ratio
                double height = bitmap.getHeight();
                double width = bitmap.getWidth();
                // The width is always set to 2048, scaling up or down. A 1024 × 768 bitmap gives a
                // ratio of 2.0 and comes out as 2048 × 1536.
                double ratio = 2048.0 / width;
                int newHeight = (int) (height * ratio);
                Bitmap ScaledBitmap = Bitmap.createScaledBitmap(bitmap, 2048, newHeight, true);
                imageView.setImage(ImageSource.bitmap(ScaledBitmap));

            } catch (OutOfMemoryError e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    void releaseWebView() {
        webView.loadUrl("about:blank");
        webView = null;
    }

    @Override
    public void onObjectResult(Object result) {
        showBitmap((Bitmap) result);
    }

    /**
     * Returns true when the URL has been handled here and the web view must not load it, and false
     * to let the web view load it. Parse errors and missing activities are logged and also yield
     * false.
     */
    boolean handleWebIntent(WebView view, String intentUrl) {
        boolean overrideUrl;
        Logger.log("webview", "handleWebIntent: " + intentUrl);

        try {
            if (intentUrl.startsWith("intent://")) {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
                if (intent == null) {
                    return false;
                }
                // Only allow what a browser could open from such a link
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                view.stopLoading();

                PackageManager packageManager = context.getPackageManager();
                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // When nothing resolves the intent, its browser_fallback_url extra decides. An
                // empty value dismisses, an https value loads in this view, and any other value
                // opens mediaUrl externally and dismisses.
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
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                            try {
                                startActivity(browserIntent);
                            } catch (Exception e) {
                                Logger.log("EXCEPTION", e.getMessage());
                            }
                            dismissAllowingStateLoss();
                        }

                    }
                }
                return true;
            }

            // Matching uses contains, not a prefix test, so a scheme string anywhere in the URL
            // selects its branch.
            if (intentUrl.contains("tel:")) {
                Uri number = Uri.parse(intentUrl);
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
                return true;
            }
            if (intentUrl.contains("mailto:")) {
                String mailto = intentUrl.replace("//", "");
                Intent emailInArray = new Intent(Intent.ACTION_VIEW);
                emailInArray.setData(Uri.parse(mailto));
                startActivityForResult(emailInArray, 1);
                return true;
            }
            if (intentUrl.contains("sms:")) {
                Uri number = Uri.parse(intentUrl);
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, number);
                startActivity(smsIntent);
                return true;
            }
            // A URL containing "medium:" is consumed without starting anything; any other URL
            // falls through as not handled.
            overrideUrl = intentUrl.contains("medium:");
            return overrideUrl;
        } catch (URISyntaxException e) {
            Logger.log("EXCEPTION", e.getMessage());
        } catch (ActivityNotFoundException print_string) {
            Logger.log("EXCEPTION", print_string.getMessage());
        }
        return false;
    }

    public boolean isHttpsUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "https".equalsIgnoreCase(scheme);
    }

    /**
     * Methods marked with JavascriptInterface are called by page script on a background thread of
     * the web view. That is why the methods that touch views or LiveData post to the main thread
     * first. Most of them forward to the WebCallbacks built in onCreateView.
     */
    public class JsBridge {
        WebCallbacks callbacks;
        Context context;

        JsBridge(Context context, WebCallbacks callbacks) {
            this.callbacks = callbacks;
            this.context = context;
        }

        @JavascriptInterface
        public void openCoachInbox() {
            callbacks.onCoachInboxRequested();
        }

        @JavascriptInterface
        public void reloadPage() {
            // Only posts the refresh event; the page in this web view is not reloaded here.
            org.greenrobot.eventbus.EventBus.getDefault().post(new WebViewFragment.RefreshCoachEvent());
        }

        @JavascriptInterface
        public void openExternalUrl(String url) {
            callbacks.onExternalUrl(url);
        }

        @JavascriptInterface
        public void logEvent(String event_name, String data) {
            Logger.log("logEvent:", event_name + " " + data);
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(event_name, jsonToBundle(data)));
        }

        @JavascriptInterface
        public void trigger_bot(String cardBody) {
            callbacks.openCard(cardBody);
        }

        @JavascriptInterface
        public void updateSession() {
            // Observes the notification LiveData with the activity as owner. Each emitted
            // notification is shown and then closes the dialog. Without an activity the dialog
            // just closes.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getActivity() != null) {
                    NotificationViewModel notifications = new ViewModelProvider(getActivity()).get(NotificationViewModel.class);
                    notifications.getNotification().observe(getActivity(), notification -> handleNotification(notification));
                } else {
                    dismissAllowingStateLoss();
                }
            });
        }

        @JavascriptInterface
        public void fetchInappTriggers() {
            // A true result closes the dialog, and a false one logs IN_APP_FETCH_FAILED with the
            // bundle that came back.
            InAppManager.getInstance().checkTriggers((bundle, result) -> handleInappResult((Bundle) bundle, result));
        }

        @JavascriptInterface
        public void hideCloseButton() {
            // The visibility change is posted to the button because this method is not called on
            // the main thread.
            if (rootView != null && rootView.findViewById(R.id.text_view_close_full_screen) != null) {
                View closeButton = rootView.findViewById(R.id.text_view_close_full_screen);
                closeButton.post(() -> closeButton.setVisibility(View.GONE));
            }
        }

        @JavascriptInterface
        public void openUri(String url) {
            // Behaves exactly like openExternalUrl: it dismisses first, then opens the URL as a
            // deep link.
            callbacks.onExternalUrl(url);
        }

        @JavascriptInterface
        public void close() {
            callbacks.close();
        }

        private void handleInappResult(Bundle bundle, boolean result) {
            if (result) {
                dismissAllowingStateLoss();
            } else {
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("IN_APP_FETCH_FAILED", bundle));

            }
        }

        /**
         * Shows the local notification through NotificationHelper, then closes the dialog.
         */
        private void handleNotification(LocalNotification notification) {
            NotificationHelper.getInstance().showNotification(getActivity(), notification);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Every value is turned into a string by getString, so {"count":3} yields the key "count" with
     * value "3". Nested objects become their JSON text. A parse failure is logged, and the bundle
     * built so far is returned.
     */
    private Bundle jsonToBundle(String data) {
        Bundle bundle = new Bundle();
        try {
            JSONObject dataObj = new JSONObject(data);
            Iterator<String> keys = dataObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, dataObj.getString(key));
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());

        }
        return bundle;
    }


    /**
     * Adds the dialog to a caller's transaction and commits it. The transaction must not have been
     * committed already, and the returned identifier is also kept in resultCode.
     */
    public int commitShow(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        resultCode = manager.commit();
        return resultCode;
    }

    /**
     * Implemented inline in onCreateView; JsBridge forwards page requests to it.
     */
    public interface WebCallbacks {
        void openCard(String cardBody);

        void onCoachInboxRequested();

        void onExternalUrl(String url);

        void close();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog window to match the screen in both directions each time the fragment
        // starts.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }


    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }


    public interface OnInboxListener {
        void onInboxRequested();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMessageEvent("Refresh HomeScreen Data"));
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back first goes back through the web view's history. In the image and GIF modes the
        // hidden web view has no history, so back dismisses normally.
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    super.onBackPressed();
            }
        };
    }

}
