/*
 * Shows one plan item as a full-screen page with a strip of buttons, one per detail. Selecting a
 * button recolours the window, swaps the description and loads that detail's Lottie animation.
 * onCreate reads the item from the "ITEM" extra, builds the strip and starts two animations.
 * selectedIndex, set by strip clicks, is the state shared by the logging, the play button and the
 * media launch. Pressing play fades the page out, logs an event and, after 500 ms, opens
 * ActivityTabMedia with a shared-element transition; returning from it fades the page back in.
 */
package bot.touchkin.ui.shield;

import app.base.BillingBaseActivity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.TabStripBinding;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.media.ActivityTabMedia;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils2;
import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityShield extends BillingBaseActivity {

    private TabStripBinding binding;
    private Handler handler;
    /**
     * The item's detail list, kept raw. Every read casts to or assumes PlansModel.Detail.
     */
    private List details;
    private HorizontalPageStrip pageStrip;
    private int selectedIndex = 0;
    private final int mediaRequestCode = 4231;
    /**
     * Time of the last accepted play click on the elapsedRealtime clock, used for the one-second
     * debounce.
     */
    private long lastClickTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code. openMediaActivity set contentLayout and titleView to
        // INVISIBLE, so they are made visible again before all three views fade in.
        if (requestCode == mediaRequestCode) {

            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.titleView.setVisibility(View.VISIBLE);

            AppUtils.fadeIn(binding.contentLayout, 500);
            AppUtils.fadeIn(binding.labelView, 500);
            AppUtils.fadeIn(binding.titleView, 500);


        }
    }

    /**
     * TYPE follows from the detail: no audio URL gives SRT, an audio URL with an empty SRT field
     * gives AUDIO, and both present gives MEDIA. INDEX equals position, because onItemSelected
     * sets selectedIndex before calling this.
     */
    private void sendItemClicked(PlansModel.Item item, int position) {
        Bundle event = new Bundle();
        event.putInt("INDEX", selectedIndex);
        event.putString("TEXT", item.getDetails().get(position).getButtonTitle());
        event.putString("SOURCE", item.getTitle());
        if (TextUtils.isEmpty(item.getDetails().get(position).getAudioUrl())) {
            event.putString("TYPE", "SRT");
        } else if (!TextUtils.isEmpty(item.getDetails().get(position).getAudioUrl()) && TextUtils.isEmpty(item.getDetails().get(position).getSrt())) {
            event.putString("TYPE", "AUDIO");
        } else {
            event.putString("TYPE", "MEDIA");
        }
        ChatApplication.sendEvent(new AnalyticsUtils.AnalyticsEvent("SS_ITEM_CLICKED", event), true);
    }

    /**
     * Keeps the view's own left and right padding and replaces top and bottom with bars.top and
     * bars.bottom. The insets are returned as they came, so other views still receive them.
     */
    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(
                view.getPaddingLeft(),
                bars.top,
                view.getPaddingRight(),
                bars.bottom
        );
        return insets;
    }

    /**
     * This method and showInitialItemAnimation both loop forever in loadingView, so whichever load
     * finishes last stays shown there. showCircleAnimation uses the separate loadingView2.
     */
    private void showItemAnimation(com.airbnb.lottie.LottieComposition composition) {
        binding.loadingView.setComposition(composition);
        binding.loadingView.setRepeatCount(ValueAnimator.INFINITE);
        binding.loadingView.playAnimation();
    }
    private void showCircleAnimation(com.airbnb.lottie.LottieComposition composition) {
        binding.loadingView2.setComposition(composition);
        binding.loadingView2.setRepeatCount(ValueAnimator.INFINITE);
        binding.loadingView2.playAnimation();
    }
    private void showInitialItemAnimation(com.airbnb.lottie.LottieComposition composition) {
        binding.loadingView.setComposition(composition);
        binding.loadingView.setRepeatCount(ValueAnimator.INFINITE);
        binding.loadingView.playAnimation();
    }

    /**
     * Reads selectedIndex when the failure arrives, so the logged path is that of the detail
     * selected at that moment. DOMAIN is added only when a host parses. REASON is the truncated
     * message or an empty string.
     */
    private void logLottieFailure(PlansModel.Item item, Throwable t) {
        String path = item.getDetails().get(selectedIndex).getLottieUrl();
        String filename = AppUtils.getFileNameWithoutExtension(path);
        String uri = path;
        String domain = AppUtils.getHostFromUrl(path);
        Bundle params = new Bundle();
        params.putString("FILENAME", filename);
        params.putString("URI", uri);
        if (AppUtils.getHostFromUrl(path) != null) {
            params.putString("DOMAIN", domain);
        }
        params.putString("STATUS", "failure");
        params.putString("REASON", t.getLocalizedMessage() != null ? AppUtils.truncateString(t.getLocalizedMessage()) : "");
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", params));
    }
    /**
     * Logs the same event for the fixed circle animation from onCreate, so it needs no item.
     */
    private static void logFallbackFailure(Throwable t) {
        String path = "https://cdn.example/assets/animation/static_circle_audio_screen.json";
        String filename = AppUtils.getFileNameWithoutExtension(path);
        String uri = path;
        String domain = AppUtils.getHostFromUrl(path);
        Bundle params = new Bundle();
        params.putString("FILENAME", filename);
        params.putString("URI", uri);
        if (AppUtils.getHostFromUrl(path) != null) {
            params.putString("DOMAIN", domain);
        }
        params.putString("STATUS", "failure");
        params.putString("REASON", t.getLocalizedMessage() != null ? AppUtils.truncateString(t.getLocalizedMessage()) : "");
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", params));
    }

    private void logLottieFailureRetry(PlansModel.Item item, Throwable t) {
        String path = item.getDetails().get(selectedIndex).getLottieUrl();
        String filename = AppUtils.getFileNameWithoutExtension(path);
        String uri = path;
        String domain = AppUtils.getHostFromUrl(path);
        Bundle params = new Bundle();
        params.putString("FILENAME", filename);
        params.putString("URI", uri);
        if (AppUtils.getHostFromUrl(path) != null) {
            params.putString("DOMAIN", domain);
        }
        params.putString("STATUS", "failure");
        params.putString("REASON", t.getLocalizedMessage() != null ? AppUtils.truncateString(t.getLocalizedMessage()) : "");
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", params));
    }

    /**
     * selectedIndex is updated first so that the click event and every lookup below use the new
     * position.
     */
    private void onItemSelected(PlansModel.Item item, View view, int position) {
        selectedIndex = position;
        sendItemClicked(item, position);
        try {
            // A missing gradient or an unparseable colour is caught and logged, which leaves the
            // previous window background in place.
            getWindow().setBackgroundDrawable(ViewUtils2.createGradientBackground(((PlansModel.Detail) details.get(selectedIndex)).getBackground().getGradient().getColors()));
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }

        // An empty description keeps the previous detail's text, which is still faded in below.
        if (!TextUtils.isEmpty(item.getDetails().get(position).getDescription())) {
            binding.labelView.setText(Html.fromHtml(item.getDetails().get(position).getDescription()));
        }

        AppUtils.fadeIn(binding.labelView, 200);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setStatusBarColor(Color.parseColor(item.getDetails().get(selectedIndex).getBackground().getGradient().getColors().get(0)));
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        com.airbnb.lottie.LottieCompositionFactory.fromUrl(this, item.getDetails().get(selectedIndex).getLottieUrl()).addListener(this::showItemAnimation).addFailureListener(t -> logLottieFailure(item, t));
    }

    public void finishActivity(View v) {
        finish();
    }

    private void openMediaActivity() {
        binding.titleView.setVisibility(View.INVISIBLE);
        binding.contentLayout.setVisibility(View.INVISIBLE);

        Intent intentExtra = new Intent(this, ActivityTabMedia.class);
        Bundle bundleExtra = new Bundle();
        // The selected detail must be Serializable, or this cast throws before anything is
        // launched.
        bundleExtra.putSerializable("ITEM", (Serializable) details.get(selectedIndex));
        intentExtra.putExtras(bundleExtra);
        // irregularShape is shared under the name "irregularShape", which the target must also use
        // for the transition to match. overridePendingTransition(0, 0) drops the default window
        // animation.
        startActivityForResult(intentExtra, mediaRequestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(this, new androidx.core.util.Pair(binding.irregularShape, "irregularShape")).toBundle());
        overridePendingTransition(0, 0);
    }

    private void startAudioPlayback() {
        // Clicks less than 1000 ms after the last accepted one are ignored. For example, after a
        // click accepted at 5000 ms, a click at 5600 ms is dropped (600 < 1000) and one at 6100 ms
        // passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        AppUtils.fadeOut(binding.contentLayout, 500);
        AppUtils.fadeOut(binding.titleView,500);
        AppUtils.fadeOut(binding.labelView, 500);

        Bundle event = new Bundle();
        event.putInt("INDEX", selectedIndex);
        event.putString("TEXT", ((PlansModel.Detail) details.get(selectedIndex)).getButtonTitle());
        // Unlike sendItemClicked, SOURCE here is the detail's title rather than the item's. TYPE
        // follows the same rule.
        event.putString("SOURCE", ((PlansModel.Detail) details.get(selectedIndex)).getTitle());

        if (TextUtils.isEmpty(((PlansModel.Detail) details.get(selectedIndex)).getAudioUrl())) {
            event.putString("TYPE", "SRT");
        } else if (!TextUtils.isEmpty(((PlansModel.Detail) details.get(selectedIndex)).getAudioUrl()) && TextUtils.isEmpty(((PlansModel.Detail) details.get(selectedIndex)).getSrt())) {
            event.putString("TYPE", "AUDIO");
        } else {
            event.putString("TYPE", "MEDIA");
        }
        ChatApplication.sendEvent(new AnalyticsUtils.AnalyticsEvent("SS_AUDIO_PLAY_CLICKED", event), true);

        // The 500 ms delay matches the fade-outs above. onDestroy cancels this post if the
        // activity goes away first.
        handler.postDelayed(() -> {
            openMediaActivity();
        }, 500);
    }

    private void onAudioClick(View view) {
        startAudioPlayback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before the extras check, so onDestroy can clear it even when the
        // activity finishes at once.
        handler = new Handler(Looper.myLooper());
        Bundle bundleExtra = getIntent().getExtras();
        // Without an "ITEM" extra nothing below runs, which leaves binding and details null.
        if (bundleExtra == null || !bundleExtra.containsKey("ITEM")) {
            finish();
        } else {
            PlansModel.Item plan= (PlansModel.Item) bundleExtra.getSerializable("ITEM");
            try {
                // This lookup is wrapped, so an empty list, a missing gradient or a bad colour
                // only logs and keeps the default window.
                getWindow().setBackgroundDrawable(ViewUtils2.createGradientBackground(((PlansModel.Detail) plan.getDetails().get(0)).getBackground().getGradient().getColors()));
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // requestFeature must come before setContentView below, or Android throws. It
                // enables the shared-element enter transition configured just after it.
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                try {
                    getWindow().setStatusBarColor(Color.parseColor(plan.getDetails().get(0).getBackground().getGradient().getColors().get(0)));
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                ChangeBounds transition = new ChangeBounds();
                transition.setDuration(800L);
                getWindow().setSharedElementEnterTransition(transition);
                getWindow().setExitTransition(null);
            }
            binding = DataBindingUtil.setContentView(this, R.layout.tab_strip);
            ViewCompat.setOnApplyWindowInsetsListener(binding.irregularShape, ActivityShield::applyInsetsPadding);
            List<HorizontalPageStrip.PageItem> pageItems = new ArrayList<HorizontalPageStrip.PageItem>();
            details = plan.getDetails();

            for (int i = 0; i < plan.getDetails().size(); i++) {
                int icon;
                int background = R.drawable.ic_shape_unselected;
                // Icons cycle by index. Multiples of 3 get the reframe icon and the selected
                // background, other even indexes get worries and the rest get solve. Indexes 0 to
                // 6 give reframe, solve, worries, reframe, worries, solve, reframe.
                if (i % 3 == 0) {
                    icon = R.drawable.reframe_white;
                    background = R.drawable.ic_shape_selected;
                } else if (i % 2 == 0) {
                    icon = R.drawable.worries_white;
                }else {
                    icon = R.drawable.solve_white;
                }
                pageItems.add(new HorizontalPageStrip.PageItem(plan.getDetails().get(i).getButtonTitle(),icon,background));
            }

            if (plan.getDetails().size() > 0 && !TextUtils.isEmpty(plan.getDetails().get(0).getDescription())){
                binding.labelView.setText(Html.fromHtml(plan.getDetails().get(0).getDescription()));
            }

            binding.titleView.setText(Html.fromHtml(plan.getTitle()));

            ViewUtils2.tintViewTree(binding.rootLayout, Color.WHITE);
            pageStrip  = findViewById(R.id.quick_page_strip);
            pageStrip.setItems(pageItems);

            pageStrip.setOnItemClickListener((view, position) -> onItemSelected(plan, view, position));

            com.airbnb.lottie.LottieCompositionFactory.fromUrl(this, "https://cdn.example/assets/animation/static_circle_audio_screen.json").addListener(this::showCircleAnimation).addFailureListener(ActivityShield::logFallbackFailure);
            // This read of detail selectedIndex, still 0 here, is not guarded like the ones above,
            // so the item needs at least one detail to get past it.
            com.airbnb.lottie.LottieCompositionFactory.fromUrl(this, plan.getDetails().get(selectedIndex).getLottieUrl()).addListener(this::showInitialItemAnimation).addFailureListener(t -> logLottieFailureRetry(plan, t));
            binding.leftIcon.setOnClickListener(this::onAudioClick);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending openMediaActivity post, so it cannot start the media screen after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
