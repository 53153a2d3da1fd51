/*
 * Collects static helpers for an Android chat app: intents for social profiles, email and deep
 * links, parsing of referral payloads into stored preferences, server URLs built on a host chosen
 * at runtime, Glide image and GIF loading, dialog and web-view launching through a
 * FragmentManager, dp-to-pixel conversion, view animations, locale switching and FCM token
 * refresh. getBotHost picks the host that buildUrl, buildUrlWithDarkMode and showHelpSheet
 * prepend. State is shared through the ContentPreference and ConfigPreferences singletons, and
 * through the static autoplayEnabled flag. loadGifImage writes that flag and its Glide listener
 * later reads it back through isAutoplayEnabled.
 */
package bot.touchkin.utils;

import bot.touchkin.utils.debug.DomainChange;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import base.wysa.db.ContentPreference;

import app.binding.adapters.ViewStyler;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.dialogs.CoachPacksDialog;
import bot.touchkin.ui.dialogs.FullScreenCompat;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.ui.dialogs.PurchasePopup;
import bot.touchkin.ui.dialogs.ScienceBehind;
import bot.touchkin.ui.dialogs.UpdateApplicationDialog;
import bot.touchkin.ui.feedback.RatingFeedbackDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import inapp.wysa.InAppModel;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Cache;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract with only static members, so it is used by class name and never instantiated.
 */
public abstract class AppUtils {

    /**
     * Public, static and not final, so any caller can replace the value for every later reader.
     */
    public static String serverDownMessage = "res_server_down";
    /**
     * The last value passed to loadGifImage. A GIF whose load finishes later reads whatever the
     * most recent call stored, not its own argument.
     */
    private static boolean autoplayEnabled = true;

    /**
     * Empty or null input returns the four-letter string "null", not a null reference, so callers
     * must compare against that text.
     */
    public static String getFileNameWithoutExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "null";
        }
        if (url != null) {
            // URLUtil.guessFileName takes the last path segment of the URL. No mime type or
            // content disposition is supplied to help it.
            String fileName = URLUtil.guessFileName(url, null, null);
            // The suffix is cut from the last dot, but only when the first dot is past index 0.
            // "clip.v2.mp4" gives "clip.v2", while ".a.b" comes back unchanged because its first
            // dot sits at index 0.
            if (fileName.indexOf(".") > 0) {
                return fileName.substring(0, fileName.lastIndexOf("."));
            }
            return fileName;
        } else {
            return "null";
        }
    }

    /**
     * Returns only the host part, without scheme, port or path. A string with no protocol, such as
     * "/api/x", throws MalformedURLException, which is logged, and the method returns null.
     */
    public static String getHostFromUrl(String apiUrl) {
        URL url;
        try {
            url = new URL(apiUrl);
            return url.getHost();
        } catch (MalformedURLException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        return null;
    }

    /**
     * Logs the click event before building the intent. When the checked app package is installed,
     * the intent carries an app-specific URI pinned to that package. Otherwise a fresh VIEW intent
     * on the web URL lets any browser handle it.
     */
    public static Intent getFacebookGroupIntent(PackageManager packageManager) {
        ChatApplication.logEventByName("FACEBOOK_FOLLOW_CLICKED");
        Intent follow = new Intent(Intent.ACTION_VIEW);
        String url;
        if (AppUtils.isPackageInstalled("com.facebook.katana", packageManager)) {
            url = "fb://group/1000000000000001";
            follow.setData(Uri.parse(url));
            follow.setPackage("com.facebook.katana");
        } else {
            url = "https://www.facebook.com/groups/example.community";
            follow = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return follow;
    }

    /**
     * Same shape as getFacebookGroupIntent, but with a page URI and a page web URL in place of the
     * group ones. Both methods log the same event name.
     */
    public static Intent getFacebookPageIntent(PackageManager packageManager) {
        ChatApplication.logEventByName("FACEBOOK_FOLLOW_CLICKED");
        Intent follow = new Intent(Intent.ACTION_VIEW);
        String url;
        if (AppUtils.isPackageInstalled("com.facebook.katana", packageManager)) {
            url = "fb://page/1000000000000002";
            follow.setData(Uri.parse(url));
            follow.setPackage("com.facebook.katana");
        } else {
            url = "https://www.facebook.com/example.page-1000000000000002";
            follow = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return follow;
    }

    /**
     * Both branches use the same URL. The only difference is that when the app is installed,
     * setPackage pins the intent to it.
     */
    public static Intent getYoutubeChannelIntent(PackageManager packageManager) {
        ChatApplication.logEventByName("YOUTUBE_FOLLOW_CLICKED");
        Intent follow = new Intent(Intent.ACTION_VIEW);
        String url;
        if (AppUtils.isPackageInstalled("com.google.android.youtube", packageManager)) {
            url = "https://www.youtube.com/channel/UC_EXAMPLE_CHANNEL";
            follow.setData(Uri.parse(url));
            follow.setPackage("com.google.android.youtube");
        } else {
            url = "https://www.youtube.com/channel/UC_EXAMPLE_CHANNEL";
            follow = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return follow;
    }

    /**
     * A non-empty channelId replaces the whole default URL rather than being appended to it, so
     * callers must pass a complete URI. Null or empty falls back to the default channel URL.
     */
    public static Intent getYoutubeIntent(PackageManager packageManager, String channelId) {
        ChatApplication.logEventByName("YOUTUBE_FOLLOW_CLICKED");
        Intent follow = new Intent(Intent.ACTION_VIEW);
        String url="https://www.youtube.com/channel/UC_EXAMPLE_CHANNEL";
        if (AppUtils.isPackageInstalled("com.google.android.youtube", packageManager)) {
            if (!TextUtils.isEmpty(channelId)) {
                url = channelId;
            }
            follow.setData(Uri.parse(url));
            follow.setPackage("com.google.android.youtube");
        } else {
            if (!TextUtils.isEmpty(channelId)) {
                url = channelId;
            }
            follow = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return follow;
    }

    /**
     * Reads the PIN as a plain string from ContentPreference. setLockPin writes the same key and
     * hasLockPin tests it.
     */
    public static String getLockPin() {
        return ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LOCK_PIN);
    }


    /**
     * Minutes wrap at each hour because of the modulo. For example, 3,725,000 ms leaves 125,000
     * ms, which is 2 minutes and 5 seconds, so the result is "02:05" and the hour is dropped.
     */
    public static String formatElapsedTime(long elapsedTime) {
        // Format Elapsed time in mm:ss
        StringBuffer buf = new StringBuffer();
        long ONE_HOUR = 60 * 60 * 1000L;
        long ONE_MINUTE = 60 * 1000L;
        long ONE_SECOND = 1000;

        // Taking the remainder by one hour first keeps the minutes in 0–59, so the two-digit
        // format never needs a third digit.
        long remain = (elapsedTime % ONE_HOUR);
        int elapsedMinutes = (int) (remain / ONE_MINUTE);
        remain = (remain % ONE_MINUTE);
        int elapsedSeconds = (int) (remain / ONE_SECOND);
        buf.append(String.format("%02d", elapsedMinutes));
        buf.append(":");
        buf.append(String.format("%02d", elapsedSeconds));
        return buf.toString();
    }

    /**
     * Accepts both intent: URIs and plain scheme URIs. Parse failures and start failures are
     * caught and logged, and never reach the caller.
     */
    public static void openDeepLink(Context context, String url) {
        try {
            // URI_INTENT_SCHEME lets the string carry its own intent extras, action and component.
            // The lines after this one narrow what such a string may target.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent != null) {
                // Adding CATEGORY_BROWSABLE and clearing the component and selector means the
                // parsed string cannot name an explicit component. The activity is found only
                // through intent filters that accept browsable links.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Links on the app's own link host or scheme are pinned to this package, so
                // another app with a matching filter cannot receive them.
                if (url.contains("links.app.example") || url.contains("applink://"))
                    intent.setPackage(context.getPackageName());
                // resolveActivity is checked first so an unhandled link does nothing instead of
                // throwing ActivityNotFoundException.
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                    context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Expects a JSON object string. Returns the referral code when one is found and stores it.
     * Otherwise it returns null, and it marks attribution as submitted only when a deep link path
     * was present.
     */
    public static String handleReferralData(String query) {
        if (query == null) {
            return null;
        }
        // Gson maps JSON numbers to Double inside a Map<String, Object>. The (String) casts below
        // therefore only hold for string-valued keys.
        HashMap<String, Object> map = new Gson().fromJson(query, new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
        }.getType());
        // Without a non-null "$deeplink_path" nothing is stored, SUBMITTED_ATTRIBUTION is left
        // alone, and the method returns null.
        if (map != null && map.containsKey("$deeplink_path")) {
            if (map.get("$deeplink_path") != null) {
                String referrer;
                String channel;
                String code;
                String sId;
                String deepLink = map.get("$deeplink_path").toString();
                ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER_QUERY, deepLink);
                // Splitting on '&' alone keeps any leading path in the first pair. For
                // "invite?referrer=abc&code=X1" the pairs are "invite?referrer=abc" and "code=X1".
                // findQueryParam matches by substring, so "referrer" still yields "abc" and "code"
                // yields "X1".
                String[] params = deepLink.split("&");
                // Each value is looked up in the deep link path first. A top-level JSON key of the
                // same name is used only when the path gives an empty result.
                referrer = findQueryParam("referrer", params);
                if (TextUtils.isEmpty(referrer) && map.containsKey("referrer")) referrer = (String) map.get("referrer");
                channel = findQueryParam("channel", params);
                if (TextUtils.isEmpty(channel) && map.containsKey("channel")) channel = (String) map.get("channel");
                code = findQueryParam("code", params);
                if (TextUtils.isEmpty(code) && map.containsKey("code")) code = (String) map.get("code");
                sId = findQueryParam("sid", params);
                if (TextUtils.isEmpty(sId) && map.containsKey("sid")) sId = (String) map.get("sid");
                // Only non-empty values are written, so earlier stored referrer, channel and sid
                // values survive a payload that lacks them.
                if (!TextUtils.isEmpty(referrer)) {
                    ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER, referrer);
                }
                if (!TextUtils.isEmpty(channel)) {
                    ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.CHANNEL, channel);
                }
                if (!TextUtils.isEmpty(sId)) {
                    ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.SID, sId);
                }
                // A code is stored and returned. Its absence sets SUBMITTED_ATTRIBUTION to true,
                // so these two outcomes are exclusive.
                if (!TextUtils.isEmpty(code)) {
                    ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER_CODE, code);
                    return code;
                } else {
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
                }
            }
        }
        return null;
    }

    /**
     * Matches by substring of the name, not key equality, so the first pair whose name contains
     * the reference wins. Returns the text between the first and second '=': for
     * "referrer=abc&channel=sms", "channel" gives "sms". A matching pair without '=' gives "". ""
     * means absent, which callers test with isEmpty.
     */
    private static String findQueryParam(String reference, String[] params) {
        for (String data : params) {
            // The -1 limit keeps trailing empty pieces, so "code=" splits into "code" and "" and
            // returns "". For "a=b=c" the second piece "b" is returned.
            String[] parts = data.split("=", -1);
            if (parts[0].contains(reference)) {
                return parts.length > 1 ? parts[1] : "";
            }
        }
        return "";
    }

    /**
     * Both conditions must hold: the experimental flag must be on and an alternate host key must
     * be stored. Either one alone leaves getBotHost on its other choices.
     */
    public static boolean useAlternateBotHost() {
        return (ChatApplication.isExperimentalFeatureOn() && ContentPreference.getInstance().hasKey(ContentPreference.PreferenceKey.ALTERNATE_BOT_HOST));
    }

    /**
     * Zero-argument callback that the image loaders run when a resource is ready or when a GIF is
     * tapped.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * Reads the "data" string of the first array element, parses it again as JSON, and tests
     * whether productId contains "ipa". An empty array, a missing key or bad JSON is caught and
     * gives false.
     */
    public static boolean isIapProduct(JSONArray detailsArray) {
        try {
            String data = detailsArray.getJSONObject(0).getString("data");
            JSONObject object = new JSONObject(data);
            String productId = object.getString("productId");
            if (productId.contains("ipa")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.log("Exception", e.getMessage());
        }
        return false;
    }

    /**
     * Returns five fixed labels in a new array on each call, so a caller may change its copy
     * without affecting later calls.
     */
    public static String[] getFeedbackOptions() {
        return new String[]{"Bahut badhiya", "Kaafi accha", "Theek-thaak", "Accha nahin hai", "Bahut hi bekaar"};
    }

    /**
     * Starts as true and turns false only on NameNotFoundException. Any other exception from
     * getPackageInfo propagates to the caller.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Logs DEBUGGER_CONNECTED on every call that finds a debugger, not just the first one.
     */
    private static boolean isDebuggerAttached() {
        if (Debug.isDebuggerConnected()) {
            ChatApplication.logEventByName("DEBUGGER_CONNECTED");
            return true;
        }
        return false;
    }

    /**
     * Appends dark_mode=true only when the default night mode is exactly MODE_NIGHT_YES, so
     * follow-system and auto modes send false. For example, "/faq" with domain "bot" becomes
     * getBotHost() + "/faq?dark_mode=false".
     */
    public static String buildUrlWithDarkMode(String domain, String url) {
        boolean isDarkModeOn = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
        url = Uri.parse(url).buildUpon().appendQueryParameter("dark_mode", String.valueOf(isDarkModeOn)).build().toString();
        if (TextUtils.isEmpty(domain)) {
            return url;
        }
        // The domain keys are matched case-sensitively. An unknown key returns the path with its
        // query added but no host, so the result stays relative.
        switch (domain) {
            case "bot":
                return getBotHost().concat(url);
            case "coach":
                return "https://coach.app.example" + url;
            case "api":
                return "https://api.app.example" + url;
            default:
                return url;
        }
    }

    /**
     * Same host selection as buildUrlWithDarkMode, but without the query parameter. The path only
     * round-trips through Uri, which may re-encode it.
     */
    public static String buildUrl(String domain, String url) {
        url = Uri.parse(url).buildUpon().build().toString();
        if (TextUtils.isEmpty(domain)) {
            return url;
        }
        switch (domain) {
            case "bot":
                return getBotHost().concat(url);
            case "coach":
                return "https://coach.app.example" + url;
            case "api":
                return "https://api.app.example" + url;
            default:
                return url;
        }
    }

    /**
     * Calls getLockPin twice, and both null and the empty string count as no PIN. The boxed
     * Boolean is never null here.
     */
    public static Boolean hasLockPin() {
        return getLockPin() != null? !getLockPin().equals(""): false;
    }

    /**
     * The view argument is ignored. The callback always receives Boolean true.
     */
    private static void onRetryClicked(ObjectCallback callback, View view) {
        callback.onObjectResult(true);
    }

    /**
     * Both branches build the same profile URL from instagramId. When the app is installed, the
     * intent is pinned to its package so the app opens instead of a browser.
     */
    public static Intent getInstagramIntent(PackageManager packageManager, String instagramId) {
        ChatApplication.logEventByName("INSTAGRAM_FOLLOW_CLICKED");
        Intent follow = new Intent(Intent.ACTION_VIEW);
        final String instagramUrl = "https://instagram.com/_u/";
        String url;
        if (AppUtils.isPackageInstalled("com.instagram.android", packageManager)) {
            url = instagramUrl + instagramId;
            follow.setData(Uri.parse(url));
            follow.setPackage("com.instagram.android");
        } else {
            url = instagramUrl + instagramId;
            follow = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return follow;
    }

    /**
     * Starts the 700 ms alpha animation from 0 before making the view visible, so it appears
     * transparent and fades up.
     */
    private static void fadeInView(View v) {
        AppUtils.fadeIn(v, 700);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * On failure or a null token, the failure is reported and the token already stored in
     * preferences is sent again, so the update step still runs with the last known value.
     */
    private static void handleFcmTokenResult(com.google.android.gms.tasks.Task task) {
        if (!task.isSuccessful() || task.getResult() == null){
            FcmTokenUpdater.reportFcmUpdateFailure("Firebase fetch token failed ");
            FcmTokenUpdater.updateFcmToken(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN));
        } else {
            FcmTokenUpdater.updateFcmToken((String) task.getResult());
        }
    }

    /**
     * The debugger check runs first, so its event can be logged on every call. The debuggable-flag
     * event is logged separately, and either condition makes the result true.
     */
    public static boolean isDebugBuild(Context context) {
        boolean isDebuggable = (0 != (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (isDebuggable) {
            ChatApplication.logEventByName("DEBUG_FLAGS");
        }
        return AppUtils.isDebuggerAttached() || isDebuggable;
    }

    /**
     * imageView receives the loaded image. container is a separate view that acts as the play
     * control: it is hidden while the GIF runs and shown again when it ends. startAnimating runs
     * when the resource is ready, and stopAnimating runs after a tap.
     */
    public static void loadGifImage(final ImageView imageView, final ImageView container, boolean isAutoplayEnabled, final Object url, boolean isAnimate, final CompletionCallback startAnimating, final CompletionCallback stopAnimating) {
        // Overwrites the shared static flag, and the listener later reads it back through
        // isAutoplayEnabled() rather than from this parameter.
        autoplayEnabled = isAutoplayEnabled;
        if (imageView != null) {
            try {
                RequestManager thumbnailRequest = Glide.with(imageView.getContext());
                // RESOURCE caches only the decoded and transformed result on disk, unlike the ALL
                // strategy used by loadImageWithCallback.
                BaseRequestOptions option = (new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.IMMEDIATE).skipMemoryCache(false);
                // isAnimate picks centerCrop. Otherwise the image is fit inside the view with
                // animation disabled.
                if (isAnimate)
                    option.centerCrop();
                else {
                    ((RequestOptions) option.fitCenter()).dontAnimate();
                }
                if (url.toString().contains(".gif")) {
                    thumbnailRequest.asGif();
                }
                // Only String URLs go through ViewStyler.upgradeToHttps. Other model objects are
                // passed to Glide unchanged.
                Object glideUrl = (url instanceof String) ?
                        ViewStyler.upgradeToHttps(url.toString())
                        : url;
                // Exceptions thrown while building or starting the request are caught below and
                // logged. Failures reported by Glide arrive in onLoadFailed, which returns false
                // so Glide keeps its default error handling.
                thumbnailRequest.load(glideUrl).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).apply(option).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    // Returning false at the end lets Glide still place the drawable into
                    // imageView. This method only adds GIF control on top of that.
                    public boolean handleResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                        if (startAnimating != null)
                            startAnimating.onComplete();
                        // With no stop callback the GIF is given a loop count of 3; otherwise
                        // setLoopCount receives 0.
                        final int loopCount = stopAnimating == null?3:0;
                        if(container != null) {
                            // Static images skip the container logic entirely, so no click
                            // listener is attached and container visibility is left unchanged.
                            if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                                final com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                                // Each tap replays the GIF with the same loop count and then runs
                                // stopAnimating, when that callback is present.
                                container.setOnClickListener((view -> onGifClicked(container, gifDrawable, loopCount, stopAnimating, view)));
                                // Playback starts when either the static flag is true or the
                                // AUTOPLAY_GIF preference is true, and that preference defaults to
                                // true.
                                if (isAutoplayEnabled() || ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.AUTOPLAY_GIF, true)) {
                                    startGifDrawable(container, gifDrawable, loopCount);
                                } else {
                                    // The stop is posted 100 ms later, presumably after Glide has
                                    // started the drawable. The container is shown so the user can
                                    // tap to play.
                                    new Handler().postDelayed(gifDrawable::stop, 100);
                                    container.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        return false;
                    }

                    // The first parameter shadows the outer imageView. It is the container passed
                    // in from the click listener.
                    private void onGifClicked(ImageView imageView, com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable, int loopCount, CompletionCallback stopAnimating, android.view.View v) {
                        startGifDrawable(imageView, gifDrawable, loopCount);
                        if (stopAnimating != null)
                            stopAnimating.onComplete();
                    }
                }).into(imageView);

            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Calls url.toString() before any try block, so a null url throws NullPointerException here.
     * The wrapper object is not a String, so loadImageWithCallback skips its https upgrade.
     */
    public static void loadImage(ImageView imageView, Object url, boolean isAnimate) {
        loadImageWithCallback(imageView, new UrlFileNameProvider(url.toString()), isAnimate, null);
    }

    /**
     * Same request setup as loadGifImage but with DiskCacheStrategy.ALL. stopAnimating runs once
     * the resource is ready, and never on failure.
     */
    public static void loadImageWithCallback(ImageView imageView, Object url, boolean isAnimate, CompletionCallback stopAnimating) {
        if (imageView != null) {
            try {
                RequestManager thumbnailRequest = Glide.with(imageView.getContext());
                BaseRequestOptions option = (new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).skipMemoryCache(false);
                if (isAnimate)
                    option.centerCrop();
                else {
                    ((RequestOptions) option.fitCenter()).dontAnimate();
                }
                if (url.toString().contains(".gif")) {
                    thumbnailRequest.asGif();
                }
                Object glideUrl = (url instanceof String) ?
                        ViewStyler.upgradeToHttps(url.toString())
                        : url;
                thumbnailRequest.load(glideUrl).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).apply(option).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    // The callback runs before Glide sets the drawable, because returning false
                    // hands placement back to Glide.
                    public boolean handleResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                        if (stopAnimating != null)
                            stopAnimating.onComplete();
                        return false;
                    }
                }).into(imageView);

            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Only channel and COLLAPSE_ID are copied into the event. A source of "local", compared
     * ignoring case, selects the local-notification event name, and any other source or none
     * selects NOTIFICATION_CLICKED.
     */
    public static void handleNotificationClick(Bundle extras) {
        if(extras == null) return;
        Bundle bundle = new Bundle();
        if (extras.containsKey("channel")) {
            bundle.putString("channel", extras.getString("channel"));
        }
        if (extras.containsKey("COLLAPSE_ID")) {
            bundle.putString("COLLAPSE_ID", extras.getString("COLLAPSE_ID"));
        }
        // The true flag passed to logEventOrDefer is also sent with NOTIFICATION_CLICKED in the
        // else branch.
        if (extras.containsKey("source") && extras.getString("source").equalsIgnoreCase("local"))
            ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("LOCAL_NOTIFICATION_CLICKED", bundle), true);
        else {
            ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("NOTIFICATION_CLICKED", bundle), true);
        }
    }

    /**
     * Strings are kept as strings. Double, Integer and Float values are all stored with putInt.
     * Values of any other type, and null values, are left out of the bundle.
     */
    public static Bundle toBundle(Map<String, Object> values) {
        Bundle bundle = new Bundle();
        for(Map.Entry<String, Object> value : values.entrySet()) {
            if(value.getValue() instanceof String) {
                bundle.putString(value.getKey(), (String)value.getValue());
            } else if(value.getValue() instanceof Double) {
                    // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
                    bundle.putInt(value.getKey(), (int) (double) value.getValue());
            } else if(value.getValue() instanceof Integer) {
                bundle.putInt(value.getKey(), (Integer) value.getValue());
            } else if(value.getValue() instanceof Float) {
                bundle.putInt(value.getKey(), (int) (float) value.getValue());
            }
        }
        return bundle;
    }

    /**
     * Five fixed labels, returned in a new array on each call.
     */
    public static String[] getMarathiRatingOptions() {
        return new String[]{"खुप छान", "छान", "ठीक आहे...", "चांगल नाहीये...", "विचारू नकोस..."};
    }

    /**
     * On API 21 and above, FullScreenImage is shown through its own commitShow. Older devices use
     * FullScreenCompat with the plain DialogFragment show.
     */
    public static void showImageDialog(FragmentManager fragmentManager, String imageUrl, String title, String finishText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FullScreenImage galleryPopup = FullScreenImage.newImageInstance(imageUrl, title, finishText, true);
            galleryPopup.commitShow(fragmentManager.beginTransaction(), "showImage");
        } else {
            FullScreenCompat compat = FullScreenCompat.newImageInstance(imageUrl, title, finishText, true);
            compat.show(fragmentManager.beginTransaction(), "showImage");
        }
    }

    /**
     * The promo code is stored under the "channel" argument key. The pricing variant String is
     * stored with putSerializable, so the dialog must read it with getSerializable or getString.
     */
    public static void showCoachPacksDialog(FragmentManager fragmentManager, ArrayList coachPacksList, PlanDetailsModel plan, String promoCode, String pricingVariant) {
        CoachPacksDialog coachPacksDialog = new CoachPacksDialog();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("channel", promoCode);
        bundle.putSerializable("SELECTED_PLAN", plan);
        bundle.putSerializable("COACH_PACKS", coachPacksList);
        bundle.putSerializable("purchase_options_variant", pricingVariant);
        coachPacksDialog.setArguments(bundle);
        coachPacksDialog.show(ft, "long_term_plans");
    }

    /**
     * Package-private accessor for the flag that loadGifImage last wrote.
     */
    static boolean isAutoplayEnabled() {
        return autoplayEnabled;
    }

    /**
     * Opens an OkHttp Cache over cacheDir/botCache and calls delete(), which removes its files.
     * The 10 MiB limit only sizes this temporary Cache object.
     */
    public static void clearBotCache(Context applicationContext) {
        try {
            File cacheFile = new File(applicationContext.getCacheDir(), "botCache");
            Cache cache= new Cache(cacheFile, 10 * 1024 * 1024);
            cache.delete();
            cache.flush();
        } catch (IOException exp) {
            Logger.log("EXCEPTION", exp.getMessage());
        }
    }

    /**
     * The help sheet is the FAQ page in the full-screen web view, as the coach screens show it.
     */
    public static void showHelpSheet(FragmentManager fragmentManager) {
        // Offline mode adds app=sleep to the FAQ path. The URL takes whatever host getBotHost
        // returns at call time.
        String url = getBotHost() + (ChatApplication.isOfflineMode() ? "/bootcamp/faq?app=sleep" : "/bootcamp/faq");
        showFullScreenImage(url, fragmentManager, true);
    }

    public static void showFullScreenImage(String url, FragmentManager fragmentManager, boolean toClose) {
        showFullScreenWebView(url, fragmentManager, null, toClose);
    }

    /**
     * The two branches add the fragment under different tags, "webView" and "showImage". A lookup
     * by tag therefore has to know which API level showed it.
     */
    public static void showFullScreenWebView(String url, FragmentManager fragmentManager, String title, boolean toClose) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FullScreenImage galleryPopup = FullScreenImage.newWebInstance(url, title, toClose);
            galleryPopup.commitShow(fragmentManager.beginTransaction(), "webView");
        } else {
            FullScreenCompat compat = FullScreenCompat.newWebInstance(url, title, toClose);
            compat.show(fragmentManager.beginTransaction(), "showImage");
        }
    }

    /**
     * Passes every argument through to ScienceBehind.newInstance and shows the result under the
     * "ScienceBehind" tag.
     */
    public static void showScienceBehind(FragmentManager fragmentManager, String type, String contentName, String stackName, int conversationId, boolean isGenericContent, boolean hideCTA, PlansModel.Requirement requirements, String channel) {
        ScienceBehind scienceBehind = ScienceBehind.newInstance(type, contentName, stackName, conversationId, isGenericContent, hideCTA, requirements, channel);
        scienceBehind.show(fragmentManager.beginTransaction(), "ScienceBehind");
    }

    /**
     * Attaches an empty arguments bundle and shows the popup through the caller's transaction,
     * which show() commits.
     */
    public static void showPurchasePopup(FragmentTransaction fragmentTransaction) {
        PurchasePopup purchasePopup = PurchasePopup.newInstance();
        Bundle bundle = new Bundle();
        purchasePopup.setArguments(bundle);
        purchasePopup.show(fragmentTransaction, "FragmentTAG");
    }

    /**
     * applyDimension multiplies by density, and the int cast truncates. For example, 3 dp at
     * density 1.5 is 4.5 px, which becomes 4.
     */
    public static int dipToPx(float i, Context context) {
        float dp = i;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * A null url makes Uri.parse throw, which is caught here. The caller then gets an empty Intent
     * with no action or data.
     */
    public static Intent getViewIntent(String url) {
        try {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (Exception e) {
            return new Intent();
        }
    }

    /**
     * A new "rating" dialog is added only if no fragment has that tag or the existing one fails
     * the isAdded() check.
     */
    public static void showRatingFeedback(FragmentManager fragmentManager, InAppModel model, String source) {
        Fragment ratingFeedback = new RatingFeedbackDialog();
        Bundle args = new Bundle();
        if (model != null) {
            args.putSerializable("FEEDBACK_MODEL", model);
        }
        args.putString("source", source);
        ratingFeedback.setArguments(args);
        Fragment fragment = fragmentManager.findFragmentByTag("rating");
        if (fragment == null || !fragment.isAdded()) {
            // commitAllowingStateLoss lets the add go through after the host's state is saved, at
            // the cost of losing the fragment if that state is restored.
            fragmentManager
                    .beginTransaction()
                    .add(ratingFeedback, "rating")
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Adds UpdateApplicationDialog under the tag "updateApplication" with an empty arguments
     * bundle. Nothing checks whether one is already showing.
     */
    public static void showUpdateDialog(FragmentManager fragmentManager) {
        UpdateApplicationDialog updateApplicationDialog = new UpdateApplicationDialog();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        updateApplicationDialog.setArguments(bundle);
        updateApplicationDialog.show(ft, "updateApplication");
    }

    /**
     * Same conversion as dipToPx but without truncation, so 3 dp at density 1.5 stays 4.5.
     */
    public static float dipToPxFloat(Context context, float i) {
        float dp = i;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static void setTintColor(Context context, ImageView target, int color) {
        target.setColorFilter(ContextCompat.getColor(context, color));
    }

    /**
     * Scales by densityDpi over 160, the baseline density. For example, 10 at 480 dpi gives 30.
     */
    public static float scaleByDensityDpi(float val, Context context) {
        return val * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. For example,
     * 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0, so the result is 5.
     */
    public static int dipToPxRounded(float i, Context context) {
        float dp = i;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = displayMetrics.density * dp;
        return (int) (px + 0.5f);
    }

    /**
     * The imageView here is the play control container, not the GIF target. It stays hidden while
     * the drawable plays and comes back showing button_icon when playback ends.
     */
    private static void startAnimatedDrawable(ImageView imageView, com.bumptech.glide.load.resource.gif.GifDrawable drawable, int loopCount) {
        imageView.setVisibility(View.GONE);
        drawable.setLoopCount(loopCount);
        // Each call registers another callback on the same drawable, so repeated taps add more end
        // handlers.
        drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {

            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                imageView.setImageResource(R.drawable.button_icon);
                imageView.setVisibility(View.VISIBLE);
            }
        });
        drawable.start();
    }

    /**
     * Package-private entry point used by the GIF click and autoplay paths in loadGifImage.
     */
    static void startGifDrawable(ImageView imageView, com.bumptech.glide.load.resource.gif.GifDrawable drawable, int loopCount) {
        startAnimatedDrawable(imageView, drawable, loopCount);
    }

    /**
     * Reuses the view's existing background, which must be a GradientDrawable or the cast throws
     * ClassCastException. A null background is replaced by a new one.
     */
    public static void setCircleBackgroundColor(ImageView imageView, String solidColor) {
        GradientDrawable drawable = (GradientDrawable) imageView.getBackground();
        if (drawable == null) {
            drawable = new GradientDrawable();
            imageView.setBackground(drawable);
        }
        drawable.setShape(GradientDrawable.OVAL);
        // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any string it cannot parse
        // throws IllegalArgumentException.
        drawable.setColor(Color.parseColor(solidColor));
    }

    /**
     * Stores the PIN as given. An empty string makes hasLockPin return false.
     */
    public static void setLockPin(String pin) {
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.LOCK_PIN, pin);

    }

    /**
     * Animates alpha from 1 to 0 but leaves visibility unchanged, so the view stays laid out and
     * keeps receiving touches.
     */
    public static void fadeOut(View v, int duration) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.start();
    }

    /**
     * Math.round rounds half up, so 3 dp at density 1.5 gives 5.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void animateIn(View v, int duration) {
        fadeIn(v, duration);
    }

    public static void styleTextViews(TextView... textViews) {
        ViewUtils.applyBodyFontToViews(textViews);
    }

    /**
     * Radius grows from 0 to the distance from the centre to a corner. For a 200×100 view that is
     * hypot(100, 50), about 111.8. createCircularReveal needs API 21 and an attached view, and
     * before layout the width and height are 0.
     */
    public static void revealView(View v, int duration) {
        int cx = v.getWidth() / 2;
        int cy = v.getHeight() / 2;
        android.animation.Animator reveal = android.view.ViewAnimationUtils.createCircularReveal(v, cx, cy, 0f, (float) Math.hypot(cx, cy));
        reveal.setDuration(duration);
        reveal.start();
    }

    /**
     * Shows a new ChatFragment under the tag "wysa" each time it is called.
     */
    public static void openWysa(FragmentManager fragmentManager) {
        bot.touchkin.ui.fragments.ChatFragment.newInstance().show(fragmentManager, "wysa");
    }

    /**
     * Always shows a web view with no title, passing true for the toClose flag.
     */
    public static void openUrl(String url, FragmentManager fragmentManager) {
        showFullScreenWebView(url, fragmentManager, null, true);
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack. The pop is
     * asynchronous.
     */
    public static void clearBackStack(FragmentManager fragmentManager) {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The session argument is passed as the fourth value to TaskPrompt.newInstance. openTask
     * passes its questionSubType into this same slot.
     */
    public static void showTaskPrompt(FragmentManager fragmentManager, String questionId, String taskId, String title, int session) {
        bot.touchkin.ui.dialog.TaskPrompt.newInstance(questionId, taskId, title, session).show(fragmentManager, "task_prompt");
    }

    public static void openTask(FragmentManager fragmentManager, String questionId, String taskId, String title, int questionSubType) {
        showTaskPrompt(fragmentManager, questionId, taskId, title, questionSubType);
    }

    /**
     * Animates alpha from 0 to 1 without touching visibility. fadeInView makes the view visible
     * for this reason.
     */
    public static void fadeIn(View v, int duration) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.start();
    }

    /**
     * Every URLSpan in the HTML is replaced by a ClickableSpan over the same range, so tapping a
     * link hands its URL to the callback instead of opening it.
     */
    public static void setHtmlTextWithLinks(TextView textView, String text, ObjectCallback callback) {
        CharSequence sequence = androidx.core.text.HtmlCompat.fromHtml(text, 0);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urlspans = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        // With no links, the callback runs at once and synchronously with "action". The text is
        // still set below.
        if (urlspans.length == 0) callback.onObjectResult("action");
        for (URLSpan span : urlspans) {
            int aStart = strBuilder.getSpanStart(span);
            int aEnd = strBuilder.getSpanEnd(span);
            int aFlags = strBuilder.getSpanFlags(span);
            ClickableSpan myActivityLauncher = new ClickableSpan() {
                public void onClick(View view) {
                    String url = span.getURL();
                    callback.onObjectResult(url);
                }
            };
            // The new span reuses the old span's start, end and flags before the URLSpan is
            // removed, so the link keeps its styling range.
            strBuilder.setSpan(myActivityLauncher, aStart, aEnd, aFlags);
            strBuilder.removeSpan(span);
        }

        textView.setText(strBuilder);
        // LinkMovementMethod is what delivers taps to ClickableSpan. Without it the links would
        // not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Plays the library's fade-out-upward effect with a decelerating interpolator on the given
     * view.
     */
    public static void animateFadeOutUp(View chatLayout, int duration) {
        YoYo.with(Techniques.FadeOutUp).duration(duration).interpolate(new DecelerateInterpolator()).playOn(chatLayout);
    }

    public static void animateFadeInDown(View chatLayout, int duration) {
        YoYo.with(Techniques.FadeInDown).duration(duration).interpolate(new DecelerateInterpolator()).playOn(chatLayout);
    }

    /**
     * set the locale of the application
     */
    public static void setAppLocale(Context context, String configLocale) {
        // "hi_en" is mapped to "hi". "mr", compared ignoring case, returns early and leaves the
        // configuration untouched. A null configLocale throws NullPointerException here.
        if (configLocale.equals("hi_en")) configLocale = "hi";
        if (configLocale.equalsIgnoreCase("mr")) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(configLocale);
        // Also changes the JVM default locale, which affects String.format and other
        // locale-sensitive calls across the app.
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createConfigurationContext(configuration);
        }
        // Updating the shared Resources in place is what applies the new locale to this context's
        // string lookups.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Asks Firebase for a token only when more than 12 hours have passed since the stored
     * FCM_UPDATED_TIME. The result is handled asynchronously in handleFcmTokenResult.
     */
    public static void refreshFcmToken() {
        long lastTime = ContentPreference.getInstance().getLong(ContentPreference.PreferenceKey.FCM_UPDATED_TIME);
        if (System.currentTimeMillis() - lastTime > 43200000L) {  // 43200000L == 12hrs
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(AppUtils::handleFcmTokenResult);
        }
    }

    /**
     * On API 21 and above, shows an indefinite Snackbar whose retry action calls the callback with
     * true. Older devices show a long Toast, which offers no retry.
     */
    public static void showMessageWithRetry(Context context, String message, View rootView, final ObjectCallback retryCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar snackBar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            snackBar.setAction(R.string.retry, view -> {
                AppUtils.onRetryClicked(retryCallback, view);
            });
            // Resources.getColor without a theme argument reads the plain color resource.
            snackBar.setActionTextColor(context.getResources().getColor(R.color.snack_retry_color));
            snackBar.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a send intent addressed to support with a subject and body, then opens a chooser. A
     * caller without an activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void sendFeedbackEmail(Context context) {
        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        // The ACTION_SENDTO "mailto:" selector limits the chooser to apps that handle mail URIs,
        // while the ACTION_SEND intent still carries the extras.
        selectorIntent.setData(Uri.parse("mailto:"));

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        String userName = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.USER_NAME);
        // The referrer comes from ConfigPreferences when that key exists, otherwise from the
        // flavor details map, and otherwise it is empty.
        String referrer = ConfigPreferences.getInstance().hasKey(ConfigPreferences.PreferenceKey.REFERRER) ?
                ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER)
                : (SubscriptionManager.getFlavorDetails() != null) && SubscriptionManager.getFlavorDetails().containsKey("referrer")?
                (String) SubscriptionManager.getFlavorDetails().get("referrer")
                : "";


        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback " + ((userName != null) ? userName : "Anonymous"));
        // Locale.ENGLISH keeps the digits ASCII whatever setAppLocale has set. The format string
        // must take six arguments in this order: a fixed number, SDK level, maker and model, user
        // name, support address and referrer.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                String.format(Locale.ENGLISH, context.getString(R.string.user_data_set), 914,
                        Build.VERSION.SDK_INT, Build.MANUFACTURER + " " + Build.MODEL,
                        (userName == null) ? "Anonymous" : userName,
                        context.getString(R.string.support_email),
                        referrer));
        emailIntent.setSelector(selectorIntent);
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Null or empty input gives "". Anything longer than 100 chars keeps its first 100, so a
     * 150-char string becomes 100 chars. A surrogate pair split at the cut is not handled.
     */
    public static String truncateString(String text) {
        int MAX_LENGTH = 100;
        if (text != null && !TextUtils.isEmpty(text))
            text = text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
        else return "";
        return text;
    }

    /**
     * Unlike showRatingFeedback, this does not look for an existing "rating" fragment, so repeated
     * calls can add several.
     */
    public static void showWelcomeRating(FragmentManager fragmentManager, boolean isWelcomeScreenPopup, BaseModel baseModel, String source) {
        Fragment ratingFeedback = new RatingFeedbackDialog();
        Bundle args = new Bundle();
        if (baseModel != null)
            args.putSerializable("WELCOME_SCREEN", baseModel);
        args.putBoolean("SHOW_WELCOME_SCREEN", isWelcomeScreenPopup);
        args.putString("source", source);
        ratingFeedback.setArguments(args);
        fragmentManager
                .beginTransaction()
                .add(ratingFeedback, "rating")
                .commitAllowingStateLoss();
    }

    /**
     * Delays are 0, 700, 1400 ms and so on, matching fadeInView's 700 ms fade, so each view starts
     * fading as the previous one finishes.
     */
    public static void fadeInViewsSequentially(View... views) {
        int index = 0;
        for (View view : views) {
            // Posts to the main looper, so it can be called from any thread. Each view is made
            // visible only when its turn comes.
            new Handler(Looper.getMainLooper()).postDelayed(() -> fadeInView(view), index++ * 700L);
        }
    }

    /**
     * Maps value into the range between offset and endOffset. For example, value 5 with offset 0
     * and endOffset 10 gives 0.5, and values at or below offset give 0.
     */
    public static float computeFraction(float value, float offset, float endOffset) {
        float fraction = (value - offset) / (endOffset - offset);
        return fraction > endOffset ? endOffset : fraction <= 0 ? 0 : fraction;
    }

    /**
     * Builds an analytics bundle with "API" and "STATUS" keys. createApiErrorBundle adds a
     * "MESSAGE" key on top of it.
     */
    public static Bundle createApiStatusBundle(String type, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("API", type);
        bundle.putInt("STATUS", status);
        return bundle;
    }

    public static Bundle createApiErrorBundle(String type, int status, String error) {
        Bundle bundle = createApiStatusBundle(type, status);
        bundle.putString("MESSAGE", error);
        return bundle;
    }

    /**
     * Unlike the other social helpers, this checks for the app inline. Any exception falls back to
     * the web profile URL.
     */
    public static Intent getTwitterIntent(PackageManager packageManager, String handle) {
        ChatApplication.logEventByName("TWITTER_FOLLOW_CLICKED");
        Intent follow;
        final String twitterUrl = "https://twitter.com/";
        String url;

        try {
            // A missing package throws NameNotFoundException, which the broad catch turns into the
            // web branch.
            packageManager.getPackageInfo("com.twitter.android", 0);
            url = "twitter://user?screen_name=" + handle;
            follow = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is set only on the app intent. The web intent has no flags.
            follow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            url = twitterUrl + handle;
            follow = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return follow;
    }

    /**
     * Order of precedence: a non-null DomainChange.botUrl, then the stored alternate host when
     * useAlternateBotHost allows it, then the built-in host.
     */
    public static String getBotHost() {
        if (DomainChange.botUrl != null)
            return DomainChange.botUrl;
        if (useAlternateBotHost())
            return ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.ALTERNATE_BOT_HOST);
        return "https://bot.app.example";
    }

    /**
     * Shows a non-cancelable rationale dialog with translated texts and returns it. Dismissing it
     * is left to the caller's click listeners, because they replace the buttons' default
     * behaviour.
     */
    public static AlertDialog showNotificationPermissionDialog(Activity activity, View.OnClickListener okClick, View.OnClickListener cancelClick) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,R.style.MyNotificationDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.dialog_notification_rationale, null);
        // Back presses and outside taps do not close the dialog, so okClick or cancelClick must
        // dismiss it.
        dialogBuilder.setCancelable(false);
        TextView btnOk = popupView.findViewById(R.id.notification_ok);
        TextView btnNo = popupView.findViewById(R.id.dismiss_button);
        TextView textHeading = popupView.findViewById(R.id.title_text);
        TextView textBody = popupView.findViewById(R.id.body_text);
        dialogBuilder.setView(popupView);

        btnOk.setText(TranslationManager.getTranslation(activity, "noti_ok", R.string.noti_ok));
        btnNo.setText(TranslationManager.getTranslation(activity, "no_thanks", R.string.no_thanks));
        textBody.setText(TranslationManager.getTranslation(activity, "noti_request_desc", R.string.noti_request_desc));
        textHeading.setText(TranslationManager.getTranslation(activity, "noti_request_title", R.string.noti_request_title));
        AlertDialog dialog = dialogBuilder.create();
        btnOk.setOnClickListener(okClick);
        btnNo.setOnClickListener(cancelClick);

        // The dialog is shown before the window is styled, because window layout set before show()
        // is overwritten when the window is attached.
        dialog.show();

        ChatApplication.logEventByName("NOTIFICATION_PERMISSION_CONTEXT_SHOWN");

        // The rounded background uses the same color for fill and stroke. The width is the screen
        // width minus 100 px, not dp, so the margin looks narrower on dense screens.
        if (dialog.getWindow() != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(40.0f);
            gradientDrawable.setColor(ContextCompat.getColor(activity, R.color.sessionBg));
            gradientDrawable.setStroke(3, ContextCompat.getColor(activity, R.color.sessionBg));
            dialog.getWindow().setBackgroundDrawable(gradientDrawable);
            dialog.getWindow().setLayout(width - 100, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Pattern.matches requires the whole value to match, not just a substring. Null or empty
     * inputs return false, and an invalid regex throws PatternSyntaxException.
     */
    public static boolean matchesRegex(String regex, String value) {
        if(TextUtils.isEmpty(regex) || TextUtils.isEmpty(value)) {
            return false;
        }
        return Pattern.matches(regex, value);
    }
}
