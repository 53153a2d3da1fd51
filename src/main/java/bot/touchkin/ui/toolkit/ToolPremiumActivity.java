/*
 * Shows a paid plan screen for the toolkit and runs the purchase it offers. onCreate reads the
 * intent extras and either shows a plan passed in tool_pack or loads one through the ViewModel's
 * LiveData, whose first value goes to showPlan. showPlan picks a single-plan fragment, or for
 * other types the onboarding layout or the review carousel. Both of these fetch prices through
 * PurchaseFlowCallback and ProductLoadCallback, and the options are bound and revealed on a chain
 * of Handler delays only after prices have been written into the packs. A tap on an option goes to
 * purchasePack, which either buys through the billing manager or posts a postback choice to the
 * server and routes on its reply.
 */
package bot.touchkin.ui.toolkit;

import app.api.ApiClient;

import app.base.BillingBaseActivity;

import app.adapters.PlanPurchaseAdapter;

import app.binding.adapters.ViewStyler;

import app.databinding.PlanDetailsBinding2;

import app.databinding.ReviewsBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import events.PremiumSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class ToolPremiumActivity extends OnboardingBaseActivity {

    /**
     * Created by startReviewCarousel and cancelled in onDestroy, so the timer thread stops posting
     * page changes once the screen is gone.
     */
    Timer reviewTimer;
    /**
     * Starts as an empty screen. It is replaced by the ONBOARDING extra, or by a fresh instance
     * when a postback pack is chosen, and is what submitOnboarding and routeDelayed send.
     */
    UserModel.OnboardingScreen onboardingScreen = new UserModel.OnboardingScreen();
    /**
     * Index of the next review page to show. It is reset to 0 when it reaches the adapter's count.
     */
    int reviewPage = 0;
    /**
     * Used as the carousel timer's first delay, and reviewIntervalMs as its period, so page
     * changes happen at 0.7 s, 5.7 s, 10.7 s and so on.
     */
    final long fadeDurationMs = 700;
    final long reviewIntervalMs = 5000;
    /**
     * Taken from SRC_OPEN, or from source when that is empty. The value URI switches the plan
     * query to notification. The value is upper-cased for analytics and for the purchase call.
     */
    private String sourceOpen;
    private String source = "others";
    /**
     * Set only by logPlanOpened when CONTINUE_TOOL is present. After a verified purchase it picks
     * whether the result carries CONTINUE_TOOL or REFRESH_TOOLS.
     */
    private boolean continueTool;
    private ReviewPagerAdapter reviewAdapter;
    /**
     * Its observer is removed on the first value, so each fetchPlan shows at most one plan.
     */
    private MutableLiveData<PlanDetailsModel> planLiveData;
    private ToolsPurchaseViewModel viewModel;
    private Snackbar errorSnackbar;
    private PlanDetailsModel planDetails;
    /**
     * True when source is onboarding. It selects the onboarding layout, fading out to home on
     * close, the two-press back behaviour, and submitOnboarding after a purchase.
     */
    private boolean onboardingFlow;
    private PlanDetailsBinding2 binding;
    private boolean notificationSource = false;
    /**
     * Filled from the tool_payment_mode extra, or else from remote config, or else set to monthly
     * by fetchPlan.
     */
    private String paymentMode = "";
    /**
     * Set on the first back press in the onboarding flow and never cleared, so any later press
     * closes the screen.
     */
    private boolean backPressedOnce;
    private String backPressText;
    /**
     * Reads the CoachPack that bindPurchaseOptions stored as the clicked view's tag.
     */
    View.OnClickListener ctaClickListener = view -> onCtaClick(view);

    private void showComposition(LottieComposition composition) {
        binding.loaderAnimation.setVisibility(View.VISIBLE);
        binding.loaderAnimation.setComposition(composition);
        binding.loaderAnimation.playAnimation();
    }

    /**
     * The Handler is created on the calling thread, so this must run on a thread with a Looper.
     * The loader starts playing 2800 ms after the composition has loaded.
     */
    private void showCompositionDelayed(LottieComposition composition) {
        new Handler().postDelayed(() -> showComposition(composition), 2800);
    }

    private void showError(Throwable throwable) {
        Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    private void fadeInReviewTitle() {
        binding.headerSection.subtitleView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.headerSection.subtitleView, 700);
    }

    /**
     * The title fades in at once and the subtitle 700 ms later.
     */
    private void revealHeader() {
        binding.headerSection.titleView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.headerSection.titleView, 700);
        new Handler().postDelayed(() -> fadeInReviewTitle(), 700);
    }

    private void showFooter() {
        bindSubscriptionTerms(binding.priceSection);
    }

    /**
     * Reveals the plan card. bindPurchaseOptions schedules this 2100 ms after binding.
     */
    private void fadeInOptionTwo() {
        binding.planCard.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.planCard, 700);
    }

    private void fadeInSkipButton() {
        binding.planIcon.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.planIcon, 700);
    }

    private void fadeInBadge() {
        binding.badgeIcon.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.badgeIcon, 700);
    }

    /**
     * Expects a non-null buttons list to have at least one entry. The first button's title is
     * shown as HTML in the footnote, or the footnote is hidden. fadeIn runs in both cases.
     */
    private void showCta(PlanDetailsModel planDetailsModel) {
        if (planDetailsModel.getButtons() != null && planDetailsModel.getButtons().get(0) != null && !TextUtils.isEmpty(planDetailsModel.getButtons().get(0).getTitle())) {
            binding.footnoteText.setText(Html.fromHtml(planDetailsModel.getButtons().get(0).getTitle()));
            binding.footnoteText.setContentDescription(Html.fromHtml(planDetailsModel.getButtons().get(0).getTitle()));
            binding.footnoteText.setVisibility(View.VISIBLE);
        } else {
            binding.footnoteText.setVisibility(View.GONE);
        }
        AppUtils.fadeIn(binding.footnoteText, 700);
        // With the cross on the right, the plan icon fades in after the cross's own delay.
        if (planDetailsModel.getCross() != null && !TextUtils.isEmpty(planDetailsModel.getCross().getPosition()) && planDetailsModel.getCross().getPosition().equals("right")) {
            new Handler().postDelayed(() -> fadeInSkipButton(), planDetailsModel.getCross().getDelay());
        } else {
            // Otherwise the plan icon stays INVISIBLE, keeping its space, and the badge fades in
            // 5000 ms later instead.
            binding.planIcon.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(() -> fadeInBadge(), 5000);
        }
    }

    /**
     * Fades in both option cards together and shows the CTA 2100 ms later.
     */
    private void revealOptionsDelayed(PlanDetailsModel planDetailsModel) {
        binding.monthlyCard.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.monthlyCard, 700);
        binding.yearlyCard.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.yearlyCard, 700);
        new Handler().postDelayed(() -> showCta(planDetailsModel), 2100);
    }

    /**
     * Binds options by position: index 0 goes to priceText, index 1 to monthlyCard, and every
     * later index to yearlyCard, so with four options the last one wins. Each view keeps its pack
     * as its tag for onCtaClick, and each option needs a non-null CTA. Taking binding at T, the
     * plan card appears at T+2100 ms, the cards at T+3500 ms, the CTA at T+5600 ms and the badge
     * at T+10600 ms. ProductLoadCallback runs this once per pack whose price it matched.
     */
    private void bindPurchaseOptions(PlanDetailsModel planDetailsModel) {
        for (int decIndex = 0; decIndex < planDetailsModel.getPurchaseOptions().size(); decIndex++) {
            BootCampModel.CoachPack coa = planDetailsModel.getPurchaseOptions().get(decIndex);
            if (decIndex == 0) {
                binding.setPrimaryPlan(coa);
                binding.priceText.setTag(coa);
                binding.priceText.setContentDescription(coa.getCta().getTitle());
                binding.priceText.setOnClickListener(ctaClickListener);
            } else if (decIndex == 1) {
                binding.setTertiaryPlan(coa);
                binding.monthlyCard.setTag(coa);
                String contentDes =
                        coa.getHeaderText() + Html.fromHtml(coa.getText()) + coa.getCta().getTitle();
                binding.monthlyCard.setContentDescription(contentDes);
                binding.monthlyCard.setOnClickListener(ctaClickListener);
            } else {
                // Index 2 and above all bind to the yearly card.
                binding.setSecondaryPlan(coa);
                String contentDes =
                        coa.getHeaderText() + Html.fromHtml(coa.getText()) + coa.getCta().getTitle();
                binding.yearlyCard.setContentDescription(contentDes);
                binding.yearlyCard.setTag(coa);
                binding.yearlyCard.setOnClickListener(ctaClickListener);
            }
        }
        new Handler().postDelayed(() -> fadeInOptionTwo(), 2100);
        new Handler().postDelayed(() -> revealOptionsDelayed(planDetailsModel), 3500);
        // Gives both outline labels the same rounded outline drawable.
        styleOutlineButtons(binding.discountText, binding.periodText);
    }

    /**
     * Wraps the binding in runOnUiThread so it can be handed to the billing callbacks as a plain
     * Runnable.
     */
    private void bindPurchaseOptionsOnUi(PlanDetailsModel planDetailsModel) {
        runOnUiThread(() -> bindPurchaseOptions(planDetailsModel));
    }

    private void onCtaClick(View view) {
        purchasePack((BootCampModel.CoachPack) view.getTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour and window background are set only on API 21 and above, where
        // setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.los_ltl_bkg));
            window.setBackgroundDrawableResource(R.color.los_ltl_bkg);
        }
        // binding and viewModel must exist before readIntentExtras, which may touch views and
        // start a plan fetch. With no extras at all, nothing is loaded.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recommendation);
        viewModel = new ViewModelProvider(this).get(ToolsPurchaseViewModel.class);
        readIntentExtras();

        NavigationActivity.setIntentHandled(true);
    }

    @Override
    protected void onDestroy() {
        if (reviewTimer != null) {
            reviewTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void retryRequest() {
    }

    /**
     * Uses the top system-bar inset as the top margin of both the plan icon and the badge so they
     * sit below the status bar. The insets are returned unchanged.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        int topInset = statusBarInsets.top;
        ViewGroup.MarginLayoutParams firstMargins =
                (ViewGroup.MarginLayoutParams) binding.planIcon.getLayoutParams();
        firstMargins.topMargin = topInset;
        binding.planIcon.setLayoutParams(firstMargins);
        ViewGroup.MarginLayoutParams secondMargins =
                (ViewGroup.MarginLayoutParams) binding.badgeIcon.getLayoutParams();
        secondMargins.topMargin = topInset;
        binding.badgeIcon.setLayoutParams(secondMargins);
        return insets;
    }

    /**
     * Shows the price container again, then either refetches the plan from the intent extras or
     * reruns the billing price fetch for the given products. The view argument is not read.
     */
    private void retryLoad(boolean fromExtras, List products, Runnable callback, View view) {
        binding.priceContainer.setVisibility(View.VISIBLE);
        if (fromExtras) {
            fetchPlan(getIntent().getExtras());
        } else {
            fetchProducts(products, callback);
        }
    }

    /**
     * Each call builds a new PurchaseFlowCallback. Its onSetupFinished calls fetchPricing with a
     * ProductLoadCallback, which ends in callback once prices are applied.
     */
    void fetchProducts(List products, Runnable callback) {
        initBillingClient(new PurchaseFlowCallback(this, products, callback));
    }

    protected void navigateToNextScreen(String nextScreenType) {
        routeDelayed(userModel, nextScreenType, onboardingScreen);
    }

    /**
     * Also records CONTINUE_TOOL, which later picks the result extra after a purchase. SOURCE is
     * left out when sourceOpen is empty.
     */
    public void logPlanOpened(Bundle bundle, String planType) {
        // The first key found decides the branch: CONTINUE_TOOL is checked before FOR_NOW_ITEM,
        // and PAYMENT_PLAN_OPENED is logged once in every branch.
        Bundle mBundle = new Bundle();
        mBundle.putString("TYPE", planType);
        if (bundle.containsKey("CONTINUE_TOOL")) {
            continueTool = bundle.getBoolean("CONTINUE_TOOL");
            if (!TextUtils.isEmpty(sourceOpen)) {
                mBundle.putString("SOURCE", sourceOpen.toUpperCase());
            }
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("PAYMENT_PLAN_OPENED", mBundle));
        } else if (bundle.containsKey("FOR_NOW_ITEM")) {
            mBundle.putString("SOURCE", "FOR_NOW");
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("PAYMENT_PLAN_OPENED", mBundle));
        } else {
            if (!TextUtils.isEmpty(sourceOpen)) {
                mBundle.putString("SOURCE", sourceOpen.toUpperCase());
            }
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("PAYMENT_PLAN_OPENED", mBundle));
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the back stack, so the home screen becomes the only
     * activity. The transition has no animation.
     */
    private void navigateToHome() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Runs 100 ms after showReviews and is skipped if the activity is already finishing.
     */
    private void loadBackground(PlanDetailsModel planDetailsModel) {
        if (planDetailsModel.getBackground() != null && !isFinishing()) {
            ViewStyler.setImageBackgroundFromUrl(binding.footerSection.imageView,
                    planDetailsModel.getBackground());
        }
    }

    /**
     * Builds one page per review and sizes the dot indicator to the same count. It then loads the
     * image, schedules the background 100 ms later, and starts the auto-advance carousel.
     */
    private void showReviews(PlanDetailsModel planDetails) {
        binding.footerSection.pager.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.footerSection.pager, 700);
        reviewAdapter = new ReviewPagerAdapter(getSupportFragmentManager(), planDetails.getReviews());
        binding.footerSection.pager.setAdapter(reviewAdapter);
        binding.footerSection.dotView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.footerSection.dotView, 700);
        ViewStyler.loadImage(binding.footerSection.imageView, planDetails.getImage());
        new Handler().postDelayed(() -> loadBackground(planDetails), 100);
        binding.footerSection.imageView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.footerSection.imageView, 700);
        binding.footerSection.dotView.setNoOfPages(planDetails.getReviews().size());
        startReviewCarousel();
    }

    /**
     * searchType is toolpack by default and onboarding when source is onboarding. The loader is
     * hidden unless source is onboarding.
     */
    private void fetchPlan(Bundle b) {
        String searchType = "toolpack";
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("onboarding")) {
                onboardingFlow = true;
                searchType = "onboarding";
            } else {
                binding.loaderAnimation.setVisibility(View.GONE);
            }
        } else {
            binding.loaderAnimation.setVisibility(View.GONE);
        }
        // The URI check comes last and overrides the earlier choice: source onboarding with
        // sourceOpen URI queries notification while onboardingFlow stays true.
        if (!TextUtils.isEmpty(sourceOpen) && sourceOpen.equals("URI")) {
            notificationSource = true;
            searchType = "notification";
        } else {
            notificationSource = false;
        }
        // An explicit payment mode from the extras is kept. Otherwise remote config is used, and
        // an empty value there falls back to monthly.
        if (TextUtils.isEmpty(paymentMode)) {
            paymentMode = FirebaseRemoteConfig.getInstance().getString("tool_payment_mode");
            if (TextUtils.isEmpty(paymentMode)) paymentMode = "monthly";
        }
        planLiveData = viewModel.fetchToolsPurchaseOptions(paymentMode, searchType, notificationSource);
        planLiveData.observe(ToolPremiumActivity.this, p -> onPlanLoaded(b, p));
    }

    /**
     * Loads a Lottie animation from the first option's image URL. It plays 2800 ms after loading,
     * and a load failure is shown as a toast. The header replaces the review pager and is revealed
     * 700 ms later, while prices are fetched through bindPlan.
     */
    private void showOnboardingPlan(PlanDetailsModel planDetailsModel) {
        LottieCompositionFactory.fromUrl(this,
                        planDetailsModel.getPurchaseOptions().get(0).getImage())
                .addListener(composition -> showCompositionDelayed(composition))
                .addFailureListener(throwable -> showError(throwable));
        binding.headerSection.setPlanDetails(planDetailsModel);
        binding.headerSection.getRoot().setVisibility(View.VISIBLE);
        binding.footerSection.pagerLayout.setVisibility(View.GONE);
        new Handler().postDelayed(() -> revealHeader(), 700);
        bindPlan(planDetailsModel);
    }

    /**
     * The price fetch runs first. Its callback binds the options only after prices have been
     * written into the packs, and the insets listener places the icons below the status bar.
     */
    private void bindPlan(PlanDetailsModel planDetailsModel) {
        fetchProducts(planDetailsModel.getPurchaseOptions(), () -> bindPurchaseOptionsOnUi(planDetailsModel));
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> applyWindowInsets(v, insets));
    }

    /**
     * The snackbar stays until dismissed. showPlan dismisses it when a plan arrives, and its retry
     * button passes these arguments to retryLoad.
     */
    void showRetrySnackbar(boolean fromExtras, List products, Runnable callback) {
        errorSnackbar =
                Snackbar.make(binding.priceContainer, TranslationManager.getTranslation(this,
                        "error_connect", R.string.error_connect), Snackbar.LENGTH_INDEFINITE).setAction(TranslationManager.getTranslation(this, "retry", R.string.retry), view -> retryLoad(fromExtras, products, callback, view)
                );
        errorSnackbar.show();
    }

    /**
     * The fragment gets the model plus the intent extras, or an empty bundle if there are none,
     * and replaces whatever is in yearly_container.
     */
    private void showSinglePlan(PlanDetailsModel planDetailsModel) {
        binding.yearlyContainer.setVisibility(View.VISIBLE);
        binding.priceContainer.setVisibility(View.VISIBLE);
        Bundle fragBundle = getIntent().getExtras();
        if (fragBundle == null) {
            fragBundle = new Bundle();
        }
        SinglePlanFragment singlePlanFragment =
                SinglePlanFragment.newInstance(planDetailsModel, fragBundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.yearly_container, singlePlanFragment, "").commit();
    }

    /**
     * With no reviews this returns before bindPlan, so no prices are fetched and no options are
     * bound.
     */
    private void showMultiPlan(PlanDetailsModel planDetailsModel) {
        if (planDetailsModel.getReviews() == null || planDetailsModel.getReviews().size() == 0) {
            return;
        }
        binding.headerSection.getRoot().setVisibility(View.GONE);
        binding.footerSection.pagerLayout.setVisibility(View.VISIBLE);
        binding.footerSection.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Moves the dot indicator to the leftmost visible page while the pager scrolls.
                binding.footerSection.dotView.setCurrentPage(i);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Reviews appear 700 ms later, while the price fetch starts at once.
        new Handler().postDelayed(() -> showReviews(planDetailsModel), 700);
        bindPlan(planDetailsModel);
    }

    /**
     * Observers are removed before showing, so a later LiveData value does not show the plan
     * again.
     */
    private void onPlanLoaded(Bundle bundle, PlanDetailsModel planDetailsModel) {
        planLiveData.removeObservers(ToolPremiumActivity.this);
        showPlan(planDetailsModel, bundle);
    }

    /**
     * Timer tasks run on the timer's own thread, so each tick posts to a Handler created on the UI
     * thread that changes the page.
     */
    private void startReviewCarousel() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With three reviews the pages go 0, 1, 2. reviewPage then equals the count of 3
                // and is reset to 0. The first tick shows page 0, which is already current.
                if (reviewPage == reviewAdapter.getCount()) {
                    reviewPage = 0;

                }
                binding.footerSection.pager.setCurrentItem(reviewPage++, true);
            }
        };

        reviewTimer = new Timer(); // This will create a new Thread
        reviewTimer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, fadeDurationMs, reviewIntervalMs);
    }

    /**
     * SRC_OPEN is read before source, so an explicit SRC_OPEN wins and source only fills an empty
     * sourceOpen.
     */
    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("SRC_OPEN")) {
                sourceOpen = b.getString("SRC_OPEN");
            }
            if (b.containsKey("source")) {
                source = b.getString("source");
                if (TextUtils.isEmpty(sourceOpen)) {
                    sourceOpen = source;
                }
            }
            if (b.containsKey("tool_payment_mode")) {
                paymentMode = b.getString("tool_payment_mode");
            }
            if (b.containsKey("ONBOARDING")) {
                onboardingScreen = (UserModel.OnboardingScreen) b.getSerializable("ONBOARDING");
            }
            // Read after ONBOARDING, so SCREEN_TYPE overrides the type of the deserialized screen.
            if (b.containsKey("SCREEN_TYPE")) {
                onboardingScreen.setType(b.getString("SCREEN_TYPE"));
            }
            // A plan passed in tool_pack is shown at once without a network fetch. Otherwise
            // fetchPlan loads one.
            if (b.containsKey("tool_pack")) {
                PlanDetailsModel model = (PlanDetailsModel) b.getSerializable("tool_pack");
                if (!TextUtils.isEmpty(source) && source.equals("onboarding")) {
                    onboardingFlow = true;
                } else {
                    binding.loaderAnimation.setVisibility(View.GONE);
                }
                showPlan(model, b);
            } else {
                fetchPlan(b);
            }
        }
    }

    /**
     * The view argument is not read, and onBackPressed passes null. When the plan defines a
     * dismiss screen, that dialog decides. Otherwise the screen closes at once: in the onboarding
     * flow by fading out for 700 ms and then going home, elsewhere by finishing.
     */
    public void skipAction(View view) {
        if (planDetails != null && planDetails.getScreenDismiss() != null) {
            // The dialog's close works like the direct close below, and a pack picked in it goes
            // straight to purchasePack.
            ScreenDismissFragment dialog = new ScreenDismissFragment(planDetails, new PlanPurchaseAdapter.PlanActionListener() {
                @Override
                public void onInitiatePayment(PlanDetailsModel plan, int position) {
                }

                @Override
                public void onDismiss() {
                    if (onboardingFlow) {
                        AppUtils.animateFadeOutUp(binding.priceContainer, 700);
                        new Handler().postDelayed(() -> navigateToHome(), 700);
                    } else {
                        finish();
                    }
                    ChatApplication.logEventByName("PAYMENT_PLAN_CLOSE_CLICKED");
                }

                @Override
                public void onPackSelected(BootCampModel.CoachPack coachPack) {
                    purchasePack(coachPack);
                }
            });
            // Tagged on_screen_dismiss in the fragment manager.
            dialog.show(getSupportFragmentManager().beginTransaction(), "on_screen_dismiss");
        } else {
            if (onboardingFlow) {
                AppUtils.animateFadeOutUp(binding.priceContainer, 700);
                new Handler().postDelayed(() -> navigateToHome(), 700);
            } else {
                finish();
            }
            ChatApplication.logEventByName("PAYMENT_PLAN_CLOSE_CLICKED");
        }
    }

    /**
     * Inflates a custom toast view at the top of the screen, 20 px down. The toast is shown, and
     * TOAST_SEEN logged, only when the plan has a non-empty payment-dismiss title.
     */
    private void showPaymentDismissToast(PlanDetailsModel planDetails) {
        @SuppressLint("InflateParams") final View layout =
                LayoutInflater.from(binding.priceContainer.getContext()).inflate(
                        R.layout.payment_dismiss,
                        binding.priceContainer, false);
        Toast toast = new Toast(binding.priceContainer.getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 20);
        toast.setView(layout);
        TextView text = layout.findViewById(R.id.txt_dismiss);
        if (planDetails != null && planDetails.getPaymentDismiss() != null && !TextUtils.isEmpty(planDetails.getPaymentDismiss().getTitle())) {
            text.setText(planDetails.getPaymentDismiss().getTitle());
            ChatApplication.logEventByName("TOAST_SEEN");
            toast.show();
        }
    }

    /**
     * A null model shows the retry snackbar with fromExtras true, so retry refetches the plan.
     */
    void showPlan(PlanDetailsModel model, Bundle b) {
        if (model != null) {
            logPlanOpened(b, model.getType());
            // A non-empty back-press text from the model enables the two-press exit in
            // onBackPressed.
            if (model.onBackPressText() != null && !TextUtils.isEmpty(model.onBackPressText())) {
                backPressText = model.onBackPressText();
            }
            planDetails = model;
            if (errorSnackbar != null) {
                errorSnackbar.dismiss();
            }
            // Only the type single uses the fragment. Any other or empty type uses the onboarding
            // or multi-plan layout, and the subscription terms follow 2500 ms later.
            if (TextUtils.isEmpty(model.getType()) || !model.getType().equals("single")) {
                if (onboardingFlow) {
                    showOnboardingPlan(model);
                } else {
                    showMultiPlan(model);
                }
                new Handler().postDelayed(() -> showFooter(), 2500);
            } else {
                showSinglePlan(model);
            }
        } else {
            showRetrySnackbar(true, null, null);
        }
    }

    /**
     * Posts the onboarding screen under its type. An HTTP 200 routes to the next screen type in
     * the body, or to feed when there is none.
     */
    protected void submitOnboarding(UserModel.OnboardingScreen onboardingScreen) {
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(onboardingScreen.getType(),
                onboardingScreen).enqueue(new Callback<UserModel.ConversionResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserModel.ConversionResponse> call, @NonNull Response<UserModel.ConversionResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getNextScreenType())) {
                        routeDelayed(userModel, response.body().getNextScreenType(), onboardingScreen);
                    } else {
                        routeDelayed(userModel, "feed", onboardingScreen);
                    }
                } else {
                    Toast.makeText(ToolPremiumActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    // Any other status, and a transport failure, shows a toast and logs ERROR with
                    // the request URL. A failure logs the code as -1 and adds the error message.
                    Bundle bundle =
                            buildApiBundle(
                                    call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserModel.ConversionResponse> call,
                                  @NonNull Throwable t) {
                Toast.makeText(ToolPremiumActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                Bundle bundle =
                        buildApiErrorBundle(
                                call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
            }
        });
    }

    /**
     * Both views share one GradientDrawable: a transparent fill, a 4 px stroke and a 50 px corner
     * radius.
     */
    void styleOutlineButtons(View view, View view1) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable.setPadding exists only from API 29, so older devices get no drawable
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            gradientDrawable.setPadding(10, 20, 10, 20);
        }
        gradientDrawable.setStroke(4, getResources().getColor(R.color.bootcamp_text_color));
        gradientDrawable.setColor(getResources().getColor(
                android.R.color.transparent));
        gradientDrawable.setCornerRadius(50f);
        view.setBackground(gradientDrawable);
        view1.setBackground(gradientDrawable);
    }

    /**
     * The close event is logged on every press. Outside onboarding, skipAction logs it again, so
     * one press records it twice.
     */
    @Override
    public void onBackPressed() {
        ChatApplication.logEventByName("PAYMENT_PLAN_CLOSE_CLICKED");
        // Outside the onboarding flow, back behaves like the skip button.
        if (!onboardingFlow) {
            skipAction(null);
        } else if (!TextUtils.isEmpty(backPressText)) {
            if (backPressedOnce) {
                ChatApplication.logEventByName("THERAPY_SELL_SCREEN_CLOSED");
                setResult(RESULT_OK, null);
                finish();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, backPressText, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A pack with a product id is bought through the billing manager, passing the upper-cased open
     * source or null. A pack without one is acted on only when its CTA action is postback.
     */
    public void purchasePack(BootCampModel.CoachPack pack) {
        if (!TextUtils.isEmpty(pack.getProductId())) {
            purchaseProduct(pack.getProductId(), pack.getItemType(), new BillingBaseActivity.PaymentCallback() {
                @Override
                public void onFailed() {
                    // The billing manager may be null here, so it is checked before the flow is
                    // ended.
                    if (getBillingManager() != null) {
                        getBillingManager().finishFlow();
                    }
                }

                @Override
                public void onPurchased(JSONArray receiptItemsJSONArray) {
                    // Receipts are consumed first, and onPurchaseSuccess gets whether they were
                    // verified.
                    consumePurchases(receiptItemsJSONArray,
                            b -> onPurchaseSuccess(b), ToolPremiumActivity.this);
                }

                // An unverified result only ends the flow and leaves the screen open. A verified
                // one posts PremiumSuccessEvent and then picks a route.
                private void onPurchaseSuccess(boolean isSuccessfullyVerified) {
                    getBillingManager().finishFlow();
                    if (isSuccessfullyVerified) {
                        EventBus.getDefault().post(new PremiumSuccessEvent());
                        getBillingManager().finishFlow();
                        dismissProgressDialog();
                        //Premium purchased
                        if (onboardingFlow && onboardingScreen != null &&
                                onboardingScreen.getType() != null) {
                            // Onboarding purchases with a known screen type are reported to the
                            // server, which chooses the next screen.
                            submitOnboarding(onboardingScreen);
                        } else if (!TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.NEXT_SCREEN)) && !ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.NEXT_SCREEN).equals("native")) {
                            navigateToNextScreen(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.NEXT_SCREEN));
                            ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.NEXT_SCREEN);
                        } else {
                            // Otherwise a stored NEXT_SCREEN other than native is followed and
                            // then removed. When there is none, the activity returns RESULT_OK
                            // with CONTINUE_TOOL or REFRESH_TOOLS.
                            Intent intent = new Intent();
                            if (continueTool) {
                                intent.putExtra("CONTINUE_TOOL", true);
                            } else {
                                intent.putExtra("REFRESH_TOOLS", true);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onCancelled() {
                    // On cancel, a plan with an in-app model shows that dialog tagged TOOLKIT_TAB.
                    // Plans without one show the dismiss toast.
                    if (planDetails != null) {
                        InAppModel model = planDetails.getInAppModel();
                        if (model != null) {
                            model.setmSource("TOOLKIT_TAB");
                            // The first button of the in-app model is pointed at the cancelled
                            // pack's product id and type.
                            if (model.getButtons() != null && model.getButtons().get(0) != null) {
                                model.getButtons().get(0).setProductId(pack.getProductId());
                                model.getButtons().get(0).setProductType(pack.getProductType());
                            }
                            InAppManager.getInstance().showDialog(model, getSupportFragmentManager());
                        } else {
                            showPaymentDismiss(planDetails);
                        }
                    }
                }
            }, sourceOpen != null ? sourceOpen.toUpperCase() : null);
        } else {
            if (pack.getCta() != null && !TextUtils.isEmpty(pack.getCta().getAction()) && pack.getCta().getAction().equals("postback")) {
                // Each postback builds a fresh screen holding the CTA id and title as the user's
                // response. An empty type falls back to digital_premium_sell, which is also logged
                // upper-cased as an event.
                onboardingScreen = new UserModel.OnboardingScreen();
                Map<String, String> responseMap = new HashMap<>();
                responseMap.put("ctaId", pack.getCta().getCtaId());
                responseMap.put("title", pack.getCta().getTitle());
                onboardingScreen.setUserResponse(responseMap);
                if (TextUtils.isEmpty(onboardingScreen.getType())) {
                    onboardingScreen.setType("digital_premium_sell");
                }
                ChatApplication.logEventByName(onboardingScreen.getType().toUpperCase());
                ApiClient.getInstance().getBotApiService().postSpaceBuilder(onboardingScreen.getType(),
                        onboardingScreen).enqueue(new Callback<UserModel.ConversionResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UserModel.ConversionResponse> call, @NonNull Response<UserModel.ConversionResponse> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            fadeInView(binding.priceContainer);
                            // A 200 reply fades the price container back in, clears
                            // PARTNER_TERMS_AGREED, and routes to the next screen type or to feed.
                            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED, false);
                            if (response.body() != null && !TextUtils.isEmpty(response.body().getNextScreenType())) {
                                routeDelayed(userModel, response.body().getNextScreenType(), onboardingScreen);
                            } else {
                                routeDelayed(userModel, "feed", onboardingScreen);
                            }
                        } else {
                            Toast.makeText(ToolPremiumActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            Bundle bundle =
                                    buildApiBundle(
                                            call.request().url().toString(), response.code());
                            logEvent2("ERROR", bundle);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserModel.ConversionResponse> call,
                                          @NonNull Throwable t) {
                        Toast.makeText(ToolPremiumActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        Bundle bundle =
                                buildApiErrorBundle(
                                        call.request().url().toString(), -1, t.getMessage());
                        logEvent2("ERROR", bundle);
                    }
                });
            }
        }
    }

    /**
     * Posts the toast to the current thread's Handler so it is shown after the cancel callback has
     * returned.
     */
    public void showPaymentDismiss(PlanDetailsModel planDetails) {
        new Handler().post(() -> showPaymentDismissToast(planDetails));
    }

    /**
     * Makes one ImageFragment per review, passing the review as a Serializable argument. Every
     * review object must therefore be Serializable.
     */
    private static class ReviewPagerAdapter extends FragmentPagerAdapter {
        ArrayList reviews;

        public ReviewPagerAdapter(FragmentManager fm, ArrayList reviews) {
            super(fm);
            this.reviews = reviews;
        }

        @Override
        public int getCount() {
            return reviews.size();
        }


        @Override
        public Fragment getItem(int position) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle bundle = new Bundle();
            // The cast throws if a review is not Serializable.
            bundle.putSerializable("review", (Serializable) reviews.get(position));
            imageFragment.setArguments(bundle);
            return imageFragment;
        }
    }

    public static class ImageFragment extends Fragment {
        ReviewsBinding binding;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            binding =
                    DataBindingUtil.inflate(inflater, R.layout.reviews,
                            container, false);
            return binding.getRoot();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle b = getArguments();
            // Only binds when a review argument is present. Otherwise the inflated layout stays
            // empty.
            if (b != null && b.containsKey("review")) {
                PlanDetailsModel.Reviews r = (PlanDetailsModel.Reviews) b.get("review");
                binding.setReviews(r);
                // Returning true consumes every touch, so the rating bar only displays the rating
                // and cannot be changed.
                binding.ratingBar.setOnTouchListener((view1, motionEvent) -> {
                    //Do nothing
                    return true;
                });
            }
        }
    }
}
