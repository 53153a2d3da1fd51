/*
 * Runs a plan-purchase screen: it gets a plan, shows it as a single-plan card list or a multi-plan
 * list, loads store prices into it, and starts a purchase when a plan is tapped. onCreate picks
 * one of three ways in: a plan and packs passed in the intent, a plan config passed as "tool_pack"
 * or "SCREEN_CONFIG", or a plan fetched through PurchaseOptionsViewModel. Prices come from the
 * billing client and are merged into the packs' text or into the shared productDetails map before
 * the list is shown. Taps either open a Razorpay link in a Custom Tab or call purchaseProduct.
 * Closing and post-purchase routing depend on the shared source and screenType fields.
 * NonScrollingLayoutManager, PlanLoadCallback and ProductPriceCallback support the single-plan
 * path.
 */
package bot.touchkin.ui.onboarding.v2;

import app.adapters.NoOpCallbacks;
import app.adapters.PlanPurchaseAdapter;
import app.databinding.ActivityConversionPlansBinding;
import app.databinding.LabelBinding2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.Product;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.ScratchCardModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.PurchaseOptionsViewModel;
import bot.touchkin.ui.offers.ScratchCardActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.toolkit.ScreenDismissFragment;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ExpandableLayout;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.base.BillingBaseActivity.PaymentCallback;

import billing.BillingManager;

import viewholders.PlanViewHolder;

public class ConversionPlans extends OnboardingBaseActivity implements PlanPurchaseAdapter.PlanActionListener, ObjectCallback {

    /**
     * Set when the scratch animation load starts, so playScratchIfNeeded starts at most one load
     * for each activity instance.
     */
    boolean animationPlayed;
    private ActivityConversionPlansBinding binding;
    private PurchaseOptionsViewModel coachViewModel;
    private PlanAdapter plansAdapter;
    private PlanPurchaseAdapter cardAdapter;
    /**
     * Holds the LiveData from the latest fetchPurchaseOptions call; onPlansLoaded removes this
     * activity's observers from it after the first value arrives.
     */
    private LiveData pricesLiveData;
    /**
     * Promo card of the loaded plan, kept so its animation URL is still available when
     * ScratchCardActivity returns.
     */
    private ScratchCardModel promoCard;
    /**
     * Payment mode read from remote config or the intent in onCreate; it is package-visible
     * because ProductPriceCallback reads it to retry the load after a billing error.
     */
    String paymentMode;
    private Snackbar errorSnackbar;
    /**
     * True when the last attempt failed because there was no network. showLoadError gives up after
     * five failures only while this is false, so offline failures keep offering the retry
     * snackbar.
     */
    private boolean loadFailed;
    private PlanDetailsModel selectedPlan;
    /**
     * The first back press that has a back-press text only shows the toast and sets this flag; the
     * next back press closes the screen.
     */
    private boolean backPressedOnce;
    private String backPressText;
    private boolean fromOnboarding;
    /**
     * elapsedRealtime of the last accepted openDashboard call, used for its one-second debounce.
     */
    private long lastClickTime4 = 0L;
    /**
     * Purchase options for the multi-plan list. showMultiPlanScreen replaces them with the plan's
     * options, and loadProductPrices sorts them by period before it queries billing.
     */
    private ArrayList<BootCampModel.CoachPack> coachPacks = new ArrayList<>();
    /**
     * Billing prices keyed by product id. The map is filled after the price query and shared by
     * reference with PlanAdapter, which looks up each pack by its product id when a row is bound.
     */
    private final Map<String, StringCallback.PriceDetails> productDetails = new HashMap<>();
    /**
     * Where the screen was opened from, taken from the "source" extra. The values "onboarding",
     * "coach" and "chat" each send closing and post-purchase routing down a different branch.
     */
    private String source = "coach";
    private String sourceOpen = "OTHERS";
    /**
     * Count of consecutive load failures. It goes back to zero when a plan arrives; at five, with
     * loadFailed false, the screen leaves instead of offering a retry.
     */
    private int failureCount = 0;
    /**
     * Keeps ScratchCardActivity from opening more than once, even if handlePromoCard runs again.
     */
    private boolean promoShown = false;
    private boolean fromSelfHelpSell = false;
    /**
     * Next screen type taken from the plan. When it is non-empty and the source is onboarding,
     * closing or buying routes there through routeDelayed.
     */
    private String screenType = "";
    private String sellScreenType = "";
    /**
     * Makes the screen-dismiss dialog appear only on the first close; later closes go straight to
     * routing.
     */
    private boolean dismissShown = false;
    /**
     * Plan passed in through the "tool_pack" or "SCREEN_CONFIG" extra. While it carries a
     * screen-dismiss config, every back press goes through closeActivity.
     */
    private PlanDetailsModel screenDismissPlan;

    /**
     * Placeholder packs built from the single plan's key points; ProductPriceCallback rewrites
     * their text with price values once prices arrive.
     */
    List keyPointItems = new ArrayList<>();

    /**
     * Orders packs by ascending period, so periods 12, 1 and 3 sort to 1, 3 and 12. Equal periods
     * return 0, and because Collections.sort is stable they keep their list order.
     */
    private static int compareByPeriod(BootCampModel.CoachPack a, BootCampModel.CoachPack b) {
        if (a.getPeriod() == b.getPeriod()) {
            return 0;
        } else if (a.getPeriod() < b.getPeriod()) {
            return -1;
        } else {
            return 1;
        }
    }

    // Animation load failures are ignored.
    private static void logAnimationError(Throwable error) {
    }

    /**
     * Shows the header with a 700 ms fade-in, or hides it with GONE when the text is null or empty
     * so the empty view takes no space.
     */
    private void setHeaderText(String headerText) {
        if (!TextUtils.isEmpty(headerText)) {
            binding.multiPlanLayout.headerText.setText(headerText);
            AppUtils.fadeIn(binding.multiPlanLayout.headerText, 700);
            binding.multiPlanLayout.headerText.setVisibility(View.VISIBLE);
        } else {
            binding.multiPlanLayout.headerText.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the header, the description is parsed as HTML before it is shown.
     */
    private void setDescriptionText(String headerText) {
        if (!TextUtils.isEmpty(headerText)) {
            binding.multiPlanLayout.descriptionText.setText(Html.fromHtml(headerText));
            AppUtils.fadeIn(binding.multiPlanLayout.descriptionText, 700);
            binding.multiPlanLayout.descriptionText.setVisibility(View.VISIBLE);
        } else {
            binding.multiPlanLayout.descriptionText.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as the description: HTML text fades in over 700 ms, and empty text hides the view.
     */
    private void setAuthorText(String author) {
        if (!TextUtils.isEmpty(author)) {
            binding.multiPlanLayout.authorText.setText(Html.fromHtml(author));
            AppUtils.fadeIn(binding.multiPlanLayout.authorText, 700);
            binding.multiPlanLayout.authorText.setVisibility(View.VISIBLE);
        } else {
            binding.multiPlanLayout.authorText.setVisibility(View.GONE);
        }
    }

    /**
     * Terms block for the single-plan layout. handlePromoCard reveals it 5 s after the plan is
     * ready.
     */
    private void showSecondaryBanner() {
        binding.termsLayout.getRoot().setVisibility(View.VISIBLE);
        bindSubscriptionTerms(binding.termsLayout);
    }

    /**
     * Right-hand close for the single-plan layout. It also makes the multi layout's right close
     * visible, but only the outer button gets the 1 s fade-in.
     */
    private void showTopBanner() {
        binding.closeButtonRight.setVisibility(View.VISIBLE);
        binding.multiPlanLayout.closeButtonRight.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.closeButtonRight, 1000);
    }

    /**
     * Right-hand close for the multi-plan layout, used when the plan's cross position is "right".
     */
    private void showTopPromo() {
        binding.multiPlanLayout.closeButtonRight.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.multiPlanLayout.closeButtonRight, 1000);
    }

    /**
     * Default close button for the single-plan layout, shown 5 s after the card list appears when
     * the cross is not on the right.
     */
    private void showPrimaryBanner() {
        binding.closeButton.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.closeButton, 1000);
    }

    /**
     * Default close button for the multi-plan layout; setupPlanList wires its click to
     * onCloseClick.
     */
    private void showBottomPromo() {
        binding.multiPlanLayout.closeButton.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.multiPlanLayout.closeButton, 1000);
    }

    /**
     * Terms block for the multi-plan layout, revealed 5 s after showMultiPlanScreen starts.
     */
    private void showNextButton() {
        binding.multiPlanLayout.termsLayout.getRoot().setVisibility(View.VISIBLE);
        bindSubscriptionTerms(binding.multiPlanLayout.termsLayout);

    }

    /**
     * Receives card-button taps forwarded by either adapter's button listener. The data must be a
     * CardsItem.Buttons, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onObjectResult(Object data) {
        CardsItem.Buttons button = (CardsItem.Buttons) data;
        handleCardButton(button);
    }

    /**
     * Onboarding with a known next screen routes there directly and skips the dismiss dialog;
     * every other case goes through closeActivity, which may show that dialog first.
     */
    private void onSkipClick(View view) {
        if (source.equals("onboarding") && !TextUtils.isEmpty(screenType)) {
            routeDelayed(null, screenType, null);
            finish();
        } else {
            closeActivity(view);
        }

    }

    /**
     * Same rule as onSkipClick, used by the multi-plan bottom close button wired in setupPlanList.
     */
    private void onCloseClick(View view) {
        if (source.equals("onboarding") && !TextUtils.isEmpty(screenType)) {
            routeDelayed(null, screenType, null);
            finish();
        } else {
            closeActivity(view);
        }
    }

    /**
     * Runs 700 ms after showPlansList. A cross at "right" reveals the top close button after the
     * plan's own cross delay; any other position, or no cross, reveals the primary close button
     * after a fixed 5 s.
     */
    private void showPlanAfterDelay(PlanDetailsModel plan) {
        binding.cardsList.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.cardsList, 700);
        if (plan.getCross() != null && !TextUtils.isEmpty(plan.getCross().getPosition()) && plan.getCross().getPosition().equals("right")) {
            binding.closeButtonRight.postDelayed(this::showTopBanner, plan.getCross().getDelay());
        } else {
            new Handler().postDelayed(this::showPrimaryBanner, 5000);
        }
    }

    /**
     * Single-plan path. The card list uses a layout manager that cannot scroll and a layout
     * animation, and the close buttons wait 700 ms so the list can fade in first.
     */
    private void showPlansList(final PlanDetailsModel plan) {
        findViewById(R.id.plan_details_holder).setVisibility(View.VISIBLE);
        binding.singlePlanLayout.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.singlePlanLayout, 700);
        binding.cardsList.setLayoutManager(new NonScrollingLayoutManager(this, this));
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.recyclerview_anim);
        binding.cardsList.setLayoutAnimation(controller);
        // The adapter gets this activity as its PlanActionListener, so pack taps reach
        // onPackSelected, and as its ObjectCallback, so card buttons reach onObjectResult.
        cardAdapter = new PlanPurchaseAdapter(plan, this, false);
        cardAdapter.setButtonListener(this);
        binding.cardsList.setAdapter(cardAdapter);
        new Handler().postDelayed(() -> showPlanAfterDelay(plan), 700);
    }

    /**
     * Builds a top-aligned toast from a custom layout. It is shown and tracked only when the plan
     * has a non-empty payment-dismiss title; otherwise nothing appears.
     */
    private void showPaymentDismissToast(PlanDetailsModel plan) {
        View layout = LayoutInflater.from(binding.container.getContext()).inflate(R.layout.layout_on_screen_dismiss, binding.container, false);
        Toast toast = new Toast(binding.container.getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 20);
        toast.setView(layout);
        TextView mToastTitle = layout.findViewById(R.id.toast_title);
        if (plan != null && plan.getPaymentDismiss() != null && !TextUtils.isEmpty(plan.getPaymentDismiss().getTitle())) {
            mToastTitle.setText(plan.getPaymentDismiss().getTitle());
            ChatApplication.trackEvent("TOAST_SEEN");
            toast.show();
        }
    }

    /**
     * Observer result of loadPlans. A null plan counts as a failure. A plan resets the failure
     * state and picks a layout by its number of options: exactly one uses the single-plan screen,
     * and zero or several use the multi-plan list.
     */
    private void onPlansLoaded(String paymentMode, boolean isFromUri, PlanDetailsModel plan) {
        // Removing observers first means any later value from this LiveData is not handled again;
        // each retry observes a new LiveData from loadPlans.
        pricesLiveData.removeObservers(this);
        if (plan != null) {
            if (!TextUtils.isEmpty(plan.getScreenType())) {
                screenType = plan.getScreenType();
            }
            if (errorSnackbar != null) errorSnackbar.dismiss();
            failureCount = 0;
            loadFailed = false;

            if (plan.getPurchaseOptions().size() == 1) {
                findViewById(R.id.plan_multi_holder).setVisibility(View.GONE);
                showSinglePlanScreen(plan);
                binding.setModel(plan);
            } else {
                findViewById(R.id.plan_multi_holder).setVisibility(View.VISIBLE);
                findViewById(R.id.plan_details_holder).setVisibility(View.GONE);
                showMultiPlanScreen(plan);
            }
            if (plan.onBackPressText() != null && !TextUtils.isEmpty(plan.onBackPressText()))
                backPressText = plan.onBackPressText();

        } else {
            // The network was reachable on this path, so loadFailed is cleared. This lets a fifth
            // empty result in a row trigger the exit in showLoadError.
            loadFailed = false;
            failureCount += 1;
            showLoadError(paymentMode, isFromUri, true);
        }
    }

    /**
     * Example: five null results in a row raise failureCount to 5 with loadFailed false, so an
     * onboarding screen opens home and any other screen finishes. Offline attempts set loadFailed,
     * so they always get the indefinite retry snackbar instead, with the container hidden until
     * retry.
     */
    void showLoadError(String paymentMode, boolean isFromUri, boolean enablePaymentMode) {
        if (failureCount >= 5 && !loadFailed) {
            if (source.equals("onboarding")) {
                openHomeScreen();
            } else {
                finish();
            }
        } else {
            binding.container.setVisibility(View.INVISIBLE);
            errorSnackbar = Snackbar.make(binding.container, TranslationManager.getTranslation(this, "error_connect", R.string.error_connect), Snackbar.LENGTH_INDEFINITE)
                    .setAction(TranslationManager.getTranslation(this, "retry", R.string.retry), view -> retryLoadPlans(enablePaymentMode, paymentMode, isFromUri, view));
            errorSnackbar.show();
        }
    }

    /**
     * enablePaymentMode chooses between fetching the plan again from the view model and only
     * querying billing prices for the current coachPacks. In both cases the container fades back
     * in after 1 s.
     */
    private void retryLoadPlans(boolean enablePaymentMode, String paymentMode, boolean isFromUri, View view) {
        if (enablePaymentMode) {
            loadPlans(paymentMode, isFromUri);
        } else {
            loadProductPrices();
        }
        new Handler().postDelayed(this::revealPlanButton, 1000);
    }

    private void revealPlanButton() {
        AppUtils.fadeIn(binding.container, 700);
        binding.container.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the composition loaded in playScratchIfNeeded. A repeat count of 1 means one repeat,
     * so the animation plays twice in all.
     */
    private void playScratchAnimation(LottieComposition result) {
        binding.scratchAnimation.setComposition(result);
        binding.scratchAnimation.setRepeatCount(1);
        binding.scratchAnimation.playAnimation();
    }

    /**
     * Does nothing when there is no view model. Offline attempts count as failures and set
     * loadFailed, so they never reach the five-failure exit.
     */
    private void loadPlans(String paymentMode, boolean isFromUri) {
        if (coachViewModel != null) {
            if (NetworkUtils.isConnected(this)) {
                pricesLiveData = coachViewModel.fetchPurchaseOptions(source, paymentMode, isFromUri, fromSelfHelpSell);
                pricesLiveData.observe(this, plan -> onPlansLoaded(paymentMode, isFromUri, (PlanDetailsModel) plan));
            } else {
                failureCount += 1;
                loadFailed = true;
                showLoadError(paymentMode, isFromUri, true);
            }
        }
    }

    /**
     * Clears the task so the navigation screen becomes the only activity, and turns off the
     * transition animation.
     */
    private void openNavigationActivity() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    /**
     * Used by the screen-dismiss dialog's listener, so a pack chosen there takes the same purchase
     * path as a direct pack tap.
     */
    private void purchaseCoachPack(BootCampModel.CoachPack coachPack) {
        onPackSelected(coachPack);
    }

    /**
     * Multi-plan pricing: sorts the packs by period, connects the billing client, queries prices
     * for all packs, merges them into productDetails, and then builds the list on the UI thread.
     */
    private void loadProductPrices() {
        Collections.sort(coachPacks, (o1, o2) -> compareByPeriod(o1, o2));

        initBillingClient(new BillingManager.BillingCallback() {
            boolean eventSent;


            @Override
            public void onConnectionFailed() {
                Toast.makeText(ConversionPlans.this, "failed", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onBillingResponse(int responseCode) {

            }

            @Override
            public void onProductsQueried(List productDetails) {
                Logger.log("", "");
            }

            @Override
            public void onConnected() {
                // On this path the merging, the analytics event and setupPlanList all run from the
                // onItemsFailed callback, using the prices list it receives; onItemsLoaded takes
                // no action here.
                fetchPricing(coachPacks, new StringCallback() {


                    @Override
                    public void onItemsFailed(List prices) {
                        // Every pack with a product id looks up its own price and, when it names a
                        // base product, also that base product's price. A pack with no price entry
                        // is never stored, so PlanAdapter shows the set_prices toast when it binds
                        // that pack.
                        for (Product product : coachPacks) {
                            if (!TextUtils.isEmpty(product.getProductId())) {
                                for (PriceDetails priceDetails : (List<PriceDetails>) prices) {
                                    if (product.getProductId().equals(priceDetails.getProductId())) {
                                        PriceDetails baseDetail = null;
                                        if (!TextUtils.isEmpty(product.getBaseProductId())) {
                                            for (PriceDetails details : (List<PriceDetails>) prices) {
                                                if (details.getProductId().equals(product.getBaseProductId())) {
                                                    baseDetail = details;
                                                    break;
                                                }
                                            }
                                        }
                                        // Copies the base product's start time, monthly rate,
                                        // total months, monthly equivalent and product id onto
                                        // this price's end time, intro price, trial days, discount
                                        // and title. The price is then stored under this pack's
                                        // own id.
                                        if (baseDetail != null) {
                                            priceDetails.setEndTime(baseDetail.getStartTime());
                                            priceDetails.setIntroPrice(baseDetail.getMonthlyRate());
                                            priceDetails.setTrialDays(baseDetail.getTotalMonths());
                                            priceDetails.setDiscount(baseDetail.getMonthlyEquivalent());
                                            priceDetails.setTitle(baseDetail.getProductId());
                                        }
                                        productDetails.put(priceDetails.getProductId(), priceDetails);
                                    }
                                }
                            }
                        }
                        if (!eventSent) {
                            Bundle args = new Bundle();
                            args.putString("type", "MULTI_PLAN");
                            ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("TP_SCREEN_LOADED", args), false);
                        }
                        // setupPlanList touches views, so it is posted to the UI thread; the
                        // billing client is released as soon as the prices are stored.
                        runOnUiThread(() -> setupPlanList());
                        getBillingManager().release();
                    }

                    @Override
                    public void onItemsLoaded(List prices) {

                    }

                    // Billing-error path: the error is logged together with the product ids, then
                    // the retry snackbar appears with enablePaymentMode true, so a retry fetches
                    // the whole plan again.
                    @Override
                    public void onTextReceived(String error) {
                        getBillingManager().release();
                        if (TextUtils.isEmpty(error)) error = "null";
                        String productIds = "";
                        for (BootCampModel.CoachPack product : coachPacks) {
                            productIds = String.format("%s-%s", productIds, product.getProductId());
                        }
                        // Product ids are joined with a leading dash, so packs "a" and "b" give
                        // "-a-b". The joined string is cut to its first 99 characters before it is
                        // logged.
                        if (productIds.length() > 99) {
                            productIds = productIds.substring(0, 99);
                        }
                        // An error longer than 10 characters keeps only its first 9; an
                        // 11-character message logs 9 characters, and one of exactly 10 is kept
                        // whole.
                        if (error.length() > 10) {
                            error = error.substring(0, 9);
                        }
                        ChatApplication.logFailure("BILLING_MANAGER_FAILED", error, productIds);

                        // The default_price_on_error remote-config flag only decides whether the
                        // raw error is shown as a toast; the load-error snackbar follows in both
                        // cases.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("default_price_on_error")) {
                            getBillingManager().release();
                        } else {
                            Toast.makeText(ConversionPlans.this, "" + error, Toast.LENGTH_SHORT).show();
                        }
                        showLoadError(paymentMode, false, true);
                    }
                });
            }

            @Override
            public void onPurchasesFound(JSONArray purchases) {

            }
        });
    }

    /**
     * Multi-plan path: coachPacks becomes the plan's purchase options, or an empty list when there
     * are none, and price loading starts. The header, description and author are then staggered at
     * 700, 1400 and 2100 ms. With neither header nor description the top bar is hidden and the
     * author is not shown. The terms block appears at 5 s in every case.
     */
    void showMultiPlanScreen(final PlanDetailsModel plan) {
        if (coachPacks == null) coachPacks = new ArrayList<>();
        selectedPlan = plan;
        coachPacks = selectedPlan.getPurchaseOptions();
        if (coachPacks == null) coachPacks = new ArrayList<>();
        loadProductPrices();
        final String headerText = selectedPlan.getHeaderText();
        final String description = selectedPlan.getDescription();
        final String author = selectedPlan.getauthor();
        if (TextUtils.isEmpty(headerText) && TextUtils.isEmpty(description)) {
            findViewById(R.id.layout_top_bar).setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(() -> setHeaderText(headerText), 700);
            new Handler().postDelayed(() -> setDescriptionText(description), 1400);
            new Handler().postDelayed(() -> setAuthorText(author), 2100);
        }
        new Handler().postDelayed(this::showNextButton, 5000);
        // The multi layout's right close follows the skip rule; its bottom close is wired later in
        // setupPlanList.
        binding.multiPlanLayout.closeButtonRight.setOnClickListener(v -> onSkipClick(v));

    }

    /**
     * Single-plan path. Products to price are collected before the key points are appended, so the
     * key-point placeholders, which have no product id, are never sent to billing.
     */
    private void showSinglePlanScreen(PlanDetailsModel plan) {
        if (plan.onBackPressText() != null && !TextUtils.isEmpty(plan.onBackPressText()))
            backPressText = plan.onBackPressText();

        selectedPlan = plan;

        List<Product> products = new ArrayList<>();

        for (BootCampModel.CoachPack coachPack : plan.getPurchaseOptions()) {
            if (!TextUtils.isEmpty(coachPack.getProductId())) {
                products.add(coachPack);
            }
        }

        // Each key point becomes a placeholder pack that is appended to the plan's purchase
        // options and also kept in keyPointItems, so its text can take price values later.
        if (plan.getKeyPoints() != null && plan.getKeyPoints().size() > 0) {
            for (PlanDetailsModel.Item keyPoint : plan.getKeyPoints()) {
                 BootCampModel.CoachPack point = new BootCampModel.CoachPack();
                 point.setText(keyPoint.getText());
                 point.setImage(keyPoint.getImage());
                 point.setViewType(keyPoint.getViewType());
                 plan.getPurchaseOptions().add(point);
                keyPointItems.add(point);
            }
        }

        // ProductPriceCallback runs the ready step once for each product whose price is found.
        // With two priced products the promo and list steps run twice; with none they never run.
        loadProductsThen(products, () -> onPlanDetailsReady(plan));

    }

    // Fetches product prices, then runs onReady
    private void loadProductsThen(List<Product> products, Runnable onReady) {
        initBillingClient(new PlanLoadCallback(this, products, onReady));
    }

    /**
     * runOnUiThread runs the work at once when it is already on the UI thread, which is the case
     * when ProductPriceCallback calls it.
     */
    private void onPlanDetailsReady(PlanDetailsModel plan) {
        runOnUiThread(() -> onPlanLoadedUi(plan));
    }

    private void onPlanLoadedUi(PlanDetailsModel plan) {
        handlePromoCard(plan);
    }

    /**
     * Opens ScratchCardActivity with the whole plan, only once, under request code 4433, which
     * onActivityResult checks. The plan list appears after 200 ms and the terms after 5 s whether
     * or not the promo opened.
     */
    private void handlePromoCard(PlanDetailsModel plan) {
        if (plan.getPromoCard() != null && !promoShown) {
            promoCard = plan.getPromoCard();
            Intent intent = new Intent(this, ScratchCardActivity.class);
            intent.putExtra("ITEM", plan);
            startActivityForResult(intent, 4433);
            overridePendingTransition(0, 0);
            promoShown = true;
        }
        new Handler().postDelayed(() -> showPlansList(plan), 200);
        new Handler().postDelayed(this::showSecondaryBanner, 5000);
    }

    /**
     * Builds the multi-plan adapter over coachPacks and the shared productDetails map, but
     * attaches it to the RecyclerView only 2 s later, in startPlansAnimation.
     */
    private void setupPlanList() {
        RecyclerView mRecyclerView = findViewById(R.id.plan_list);
        plansAdapter = new PlanAdapter(selectedPlan, coachPacks);
        plansAdapter.setButtonListener(this);
        // This handler receives the shared selectedPlan after PlanAdapter.onPlanClick has copied
        // the tapped pack's product type, id and CTA onto it.
        plansAdapter.setActionHandler(new NoOpCallbacks() {
            @Override
            public void showPlanDetails(final PlanDetailsModel detailScreen, String tabText, boolean isSelectedPlan, boolean isNewAdapter) {
                super.showPlanDetails(detailScreen, tabText, isSelectedPlan, isNewAdapter);
                // A Razorpay external_uri CTA opens its URL in a Custom Tab under request code
                // 3312, and onActivityResult then checks subscription status again. Every other
                // case buys the plan's product id through billing.
                if (detailScreen.getCta() != null && detailScreen.getCta().getPaymentGateWay() != null && detailScreen.getCta().getAction().equals("external_uri") && detailScreen.getCta().getPaymentGateWay().equals("razorpay")) {
                    String url = detailScreen.getCta().getValue();
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setData(Uri.parse(url));
                    startActivityForResult(customTabsIntent.intent, 3312);
                } else {
                    purchaseProduct(detailScreen.getProductId(), detailScreen.getItemType(), new PaymentCallback() {
                        // Runs once consumePurchases reports. It releases billing and, on success,
                        // may restart the app and then routes on: onboarding with a screen type
                        // goes there with a cleared task, coach returns RESULT_OK with tab_index 1
                        // unless opened from self-help sell, and any other source opens navigation
                        // as a new task. If consumption fails, the screen stays as it is.
                        private void completePurchase(boolean success) {
                            getBillingManager().release();
                            if (success) {
                                dismissProgressDialog();
                                restartAppIfNeeded(source, sellScreenType);
                                if (!TextUtils.isEmpty(screenType) && source.equals("onboarding")) {
                                    setClearTask(source.equals("onboarding"));
                                    routeDelayed(null, screenType, null);
                                    finish();
                                } else if (source.equals("coach")) {
                                    Intent data = new Intent();
                                    if (!fromSelfHelpSell && !source.equals("chat")) {
                                        data.putExtra("tab_index", 1);
                                    }
                                    setResult(RESULT_OK, data);
                                    finish();
                                } else {
                                    Intent intent = new Intent(ConversionPlans.this, NavigationActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    if (!fromSelfHelpSell && !source.equals("chat")) {
                                        intent.putExtra("coach", "open");
                                    }
                                    startActivity(intent);
                                    finish();

                                }
                            }
                        }

                        @Override
                        public void onFailed() {
                            // A failed purchase shows the plan's in-app message dialog, with its
                            // first button pointed at the product that was just tried. A plan
                            // without one gets the payment-dismiss toast instead.
                            if (selectedPlan != null) {
                                InAppModel model = selectedPlan.getInAppModel();
                                if (model != null) {
                                    model.setmSource("coach");
                                    if (model.getButtons() != null && model.getButtons().get(0) != null) {
                                        model.getButtons().get(0).setProductId(detailScreen.getProductId());
                                        model.getButtons().get(0).setProductType(detailScreen.getProductType());
                                    }
                                    InAppManager.getInstance().showDialog(model, getSupportFragmentManager());
                                } else {
                                    showInAppMessage(selectedPlan);
                                }

                            }
                        }

                        @Override
                        public void onCancelled() {
                            // A cancelled purchase only releases the billing client; the screen
                            // stays open so the user can pick again.
                            if (getBillingManager() != null) getBillingManager().release();
                        }

                        @Override
                        public void onPurchased(JSONArray consumables) {
                            consumePurchases(consumables, success -> completePurchase(success), ConversionPlans.this);
                        }
                    }, sourceOpen);
                }

            }
        });
        // The map is shared, not copied, so any later puts into productDetails are visible to the
        // adapter the next time it binds.
        plansAdapter.setProductDetails(productDetails);
        new Handler().postDelayed(() -> startPlansAnimation(mRecyclerView), 2000);
        binding.multiPlanLayout.closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Setting the adapter after the layout animation makes the rows animate in. The close buttons
     * follow 700 ms later.
     */
    private void startPlansAnimation(RecyclerView mRecyclerView) {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.recyclerview_anim);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(plansAdapter);
        new Handler().postDelayed(this::showPromoAfterDelay, 700);
    }

    /**
     * A cross at "right" shows the multi layout's top close after the plan's cross delay;
     * otherwise the bottom close appears after 5 s.
     */
    private void showPromoAfterDelay() {
        if (selectedPlan.getCross() != null && !TextUtils.isEmpty(selectedPlan.getCross().getPosition()) && selectedPlan.getCross().getPosition().equals("right")) {
            binding.closeButtonRight.postDelayed(this::showTopPromo, selectedPlan.getCross().getDelay());
        } else {
            new Handler().postDelayed(this::showBottomPromo, 5000);
        }
    }

    /**
     * Needs a promo card with an animation URL. The flag is set when the load starts, not when it
     * ends, so a failed load is not tried again.
     */
    void playScratchIfNeeded() {
        if (!animationPlayed && promoCard != null && !TextUtils.isEmpty(promoCard.getAnimation())) {
            LottieCompositionFactory.fromUrl(this, promoCard.getAnimation())
                    .addListener(result -> playScratchAnimation(result))
                    .addFailureListener(result -> logAnimationError(result));
            animationPlayed = true;
        }
    }

    /**
     * Restarts the app from its launch activity when the screen was opened from chat or the sell
     * screen type is "coach". With no launch intent nothing happens. The caller's routing still
     * runs afterwards.
     */
    private void restartAppIfNeeded(String source, String sellScreenType) {
        if ((!TextUtils.isEmpty(source) && source.equals("chat")) || (!TextUtils.isEmpty(sellScreenType) && sellScreenType.equals("coach"))) {
            final PackageManager pm = getPackageManager();
            Intent mStartActivity = pm.getLaunchIntentForPackage(getPackageName());
            if (mStartActivity != null) {
                startActivity(Intent.makeRestartActivityTask(mStartActivity.getComponent()));
                finish();
            }
        }
    }

    /**
     * Debounce: a call within 1000 ms of the last accepted one is ignored, so taps at 5000 ms and
     * 5600 ms of elapsed time open the dashboard once. The container fades out for 700 ms before
     * navigation starts.
     */
    public void openDashboard() {
        if (SystemClock.elapsedRealtime() - lastClickTime4 < 1000) {
            return;
        }
        lastClickTime4 = SystemClock.elapsedRealtime();
        AppUtils.animateFadeOutUp(binding.container, 700);
        new Handler().postDelayed(this::openNavigationActivity, 700);
    }

    /**
     * Same cleared-task navigation as openNavigationActivity, but with a slide-in transition.
     */
    public void openHomeScreen() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_from_right, R.anim.anim_no_change_out);
    }

    @Override
    public void onInitiatePayment(PlanDetailsModel plan, int idx) {
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Close events are tracked on every call. With a screen-dismiss config, the first close shows
     * the dismiss dialog and leaves routing to its onDismiss. Later closes route at once:
     * onboarding goes to the screen type, or to a new navigation task when there is none, and any
     * other source finishes.
     */
    public void closeActivity(View v) {
        ChatApplication.trackEvent("TP_SCREEN_CLOSED");
        ChatApplication.trackEvent("THERAPY_SELL_SCREEN_CLOSED");
        if (screenDismissPlan != null && screenDismissPlan.getScreenDismiss() != null && !dismissShown) {
            dismissShown = true;
            // Packs chosen in the dialog go through purchaseCoachPack, so a purchase from the
            // dialog behaves like one from the list.
            ScreenDismissFragment fragment = new ScreenDismissFragment(screenDismissPlan, new PlanPurchaseAdapter.PlanActionListener() {
                @Override
                public void onInitiatePayment(PlanDetailsModel plan, int idx) {
                }

                @Override
                public void onPackSelected(BootCampModel.CoachPack pack) {
                    purchaseCoachPack(pack);
                }

                @Override
                public void onDismiss() {
                    if (source.equals("onboarding")) {
                        if (!TextUtils.isEmpty(screenType)) {
                            routeDelayed(null, screenType, null);
                        } else {
                            Intent intent = new Intent(ConversionPlans.this, NavigationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        finish();
                    }
                }
            });
            fragment.showDialog(getSupportFragmentManager().beginTransaction(), "on_screen_dismiss");
        } else {
            if (source.equals("onboarding")) {
                if (!TextUtils.isEmpty(screenType)) {
                    routeDelayed(null, screenType, null);
                } else {
                    Intent intent = new Intent(ConversionPlans.this, NavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Layout click handler that behaves like a back press, so the same close rules apply.
     */
    public void conversionClick(View view) {
        onBackPressed();
    }

    /**
     * Request code 4433 is the scratch card result. Request code 3312 is the Custom Tab payment
     * and is handled for any result code, so the subscription status is checked every time the tab
     * closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4433 && resultCode == RESULT_OK) {
            // When the scratch card returns ON_BACK_PRESSED, this screen closes as if back were
            // pressed; otherwise the promo animation plays.
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("ON_BACK_PRESSED")) {
                onBackPressed();
            } else {
                playScratchIfNeeded();
            }
        } else if (requestCode == 3312) {
            showProgressDialog(TranslationManager.getTranslation(this, "please_wait", R.string.please_wait), this);
            // The progress dialog stays up until the status fetch reports success or onError2. On
            // success the screen closes only if a coach or premium tools are now unlocked.
            SubscriptionManager subscriptionManager = SubscriptionManager.withListener(new SubscriptionManager.DefaultSubscriptionListener() {
                @Override
                public void onError2() {
                    super.onError2();
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    dismissProgressDialog();
                    if (SubscriptionManager.hasCoach() || SubscriptionManager.isPremiumToolsUnlocked())
                        closeActivity(null);
                }
            });
            subscriptionManager.fetchSubscriptionStatus();
        }
    }

    /**
     * A screen-dismiss config always goes through closeActivity. Otherwise, onboarding with a
     * back-press text needs two presses, and every other case uses the default back behavior with
     * a slide transition.
     */
    @Override
    public void onBackPressed() {
        if (screenDismissPlan != null && screenDismissPlan.getScreenDismiss() != null) {
            closeActivity(null);
        } else if (!TextUtils.isEmpty(backPressText) && fromOnboarding) {
            if (backPressedOnce) {
                ChatApplication.trackEvent("THERAPY_SELL_SCREEN_CLOSED");
                setResult(RESULT_OK, null);
                finish();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, backPressText, Toast.LENGTH_SHORT).show();
            }
        } else {
            ChatApplication.trackEvent("THERAPY_SELL_SCREEN_CLOSED");
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_from_right, R.anim.anim_no_change_out);
        }
    }

    /**
     * Reads the entry extras, then picks one of three paths: a prebuilt multi-plan, a single plan
     * from a passed config, or a plan fetched from the view model. The open events are logged
     * after whichever path ran.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar and window background colors are set only on API 21 and above, where
        // setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_to_black));
            getWindow().setBackgroundDrawableResource(R.color.white_to_black);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_conversion_plans);
        coachViewModel = (PurchaseOptionsViewModel) new ViewModelProvider(this).get(PurchaseOptionsViewModel.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("source")) source = extras.getString("source");
            // fromOnboarding follows the source, so the two-press back rule applies only to
            // screens opened from onboarding.
            if (source.equals("onboarding")) fromOnboarding = true;
            if (extras.containsKey("SRC_OPEN"))
                sourceOpen = extras.getString("SRC_OPEN");
            // Opening from "self_help_sell" stops the post-purchase routing from asking to open
            // the coach tab.
            if (extras.containsKey("SCREEN_TYPE") && extras.getString("SCREEN_TYPE").equals("self_help_sell"))
                fromSelfHelpSell = true;
            if (extras.containsKey("SELL_SCREEN_TYPE"))
                sellScreenType = extras.getString("SELL_SCREEN_TYPE");
        }

        // The caller passed both the plan and its packs, so no network fetch is made; the packs
        // replace the plan's purchase options before the multi-plan list is built.
        if (extras != null && extras.containsKey("SELECTED_PLAN") && extras.containsKey("COACH_PACKS")) {
            selectedPlan = (PlanDetailsModel) extras.getSerializable("SELECTED_PLAN");
            coachPacks = (ArrayList<BootCampModel.CoachPack>) extras.getSerializable("COACH_PACKS");
            selectedPlan.setPurchaseOptions(coachPacks);
            findViewById(R.id.plan_multi_holder).setVisibility(View.VISIBLE);
            findViewById(R.id.plan_details_holder).setVisibility(View.GONE);
            showMultiPlanScreen(selectedPlan);
        } else if (extras != null && (extras.containsKey("tool_pack") || extras.containsKey("SCREEN_CONFIG"))) {
            // When both extras are present, SCREEN_CONFIG wins over tool_pack and also marks the
            // open source as "inapp_message" for analytics and purchases.
            if (extras.containsKey("tool_pack")) {
                screenDismissPlan = (PlanDetailsModel) extras.getSerializable("tool_pack");
            }
            if (extras.containsKey("SCREEN_CONFIG")) {
                sourceOpen = "inapp_message";
                screenDismissPlan = (PlanDetailsModel) extras.getSerializable("SCREEN_CONFIG");
            }
            if (screenDismissPlan != null) {
                findViewById(R.id.plan_details_holder).setVisibility(View.VISIBLE);
                findViewById(R.id.plan_multi_holder).setVisibility(View.GONE);
                showSinglePlanScreen(screenDismissPlan);
                binding.setModel(screenDismissPlan);
                binding.executePendingBindings();

            }
        } else {
            // The remote-config value is the default and the "coach_payment_mode" extra overrides
            // it. A missing Bundle becomes an empty one so the lookups below need no null checks.
            paymentMode = FirebaseRemoteConfig.getInstance().getString("coach_payment_mode");
            if (extras == null) {
                extras = new Bundle();
            }
            if (extras.containsKey("coach_payment_mode"))
                paymentMode = extras.getString("coach_payment_mode");
            boolean isFromUri = extras.containsKey("is_from_uri") && extras.getBoolean("is_from_uri");
            loadPlans(paymentMode, isFromUri);
        }
        // Both open events carry sourceOpen, which on the SCREEN_CONFIG path is already
        // "inapp_message".
        Bundle args = new Bundle();
        args.putString("SOURCE", sourceOpen);
        AnalyticsUtils.AnalyticsEvent event = new AnalyticsUtils.AnalyticsEvent("THERAPY_SELL_SCREEN_OPENED", args);
        AnalyticsUtils.AnalyticsEvent event1 = new AnalyticsUtils.AnalyticsEvent("COACH_TAB", args);
        ChatApplication.logEventOrDefer(event, true);
        ChatApplication.logEventOrDefer(event1, true);

    }

    @Override
    protected void onDestroy() {
        // Releases the billing client when the activity is destroyed, whether or not a purchase
        // started.
        if (getBillingManager() != null) getBillingManager().release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the container visible again on resume, for example after showLoadError hid it
        // behind the retry snackbar.
        binding.container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void retryRequest() {

    }

    /**
     * Pack tap from the single-plan card list or the dismiss dialog. A Razorpay external_uri CTA
     * opens a Custom Tab under request code 3312; otherwise a product id is needed, so key-point
     * placeholders without one do nothing.
     */
    @Override
    public void onPackSelected(BootCampModel.CoachPack pack) {
        if (pack.getCta() != null && pack.getCta().getAction() != null && pack.getCta().getAction().equals("external_uri") && pack.getCta().getPaymentGateWay() != null && pack.getCta().getPaymentGateWay().equals("razorpay")) {
            String url = pack.getCta().getValue();
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setData(Uri.parse(url));
            startActivityForResult(customTabsIntent.intent, 3312);
        } else if (!TextUtils.isEmpty(pack.getProductId())) {
            purchaseProduct(pack.getProductId(), pack.getItemType(), new PaymentCallback() {
                private void completePurchase(boolean success) {
                    getBillingManager().release();
                    // This handler reads the source from the intent again and uses "coach" when it
                    // is missing or empty, instead of reading the field.
                    String source = getIntent().getStringExtra("source");
                    if (TextUtils.isEmpty(source)) source = "coach";
                    if (success) {
                        dismissProgressDialog();
                        restartAppIfNeeded(source, sellScreenType);
                        if (!TextUtils.isEmpty(screenType) && source.equals("onboarding")) {
                            setClearTask(source.equals("onboarding"));
                            routeDelayed(null, screenType, null);
                            finish();
                        } else if (source.equals("coach")) {
                            Intent data = new Intent();
                            // The coach result here carries both the "coach" open flag and
                            // tab_index 1, unless the screen was opened from self-help sell.
                            if (!fromSelfHelpSell && !source.equals("chat")) {
                                data.putExtra("coach", "open");
                                data.putExtra("tab_index", 1);
                            }
                            setResult(RESULT_OK, data);
                            finish();
                            overridePendingTransition(0, 0);
                        } else {
                            Intent intent = new Intent(ConversionPlans.this, NavigationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (!fromSelfHelpSell && !source.equals("chat")) {
                                intent.putExtra("coach", "open");
                            }
                            startActivity(intent);
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (selectedPlan != null) {
                        InAppModel model = selectedPlan.getInAppModel();
                        if (model != null) {
                            model.setmSource("coach");
                            if (model.getButtons() != null && model.getButtons().get(0) != null) {
                                model.getButtons().get(0).setProductId(pack.getProductId());
                                model.getButtons().get(0).setProductType(pack.getProductType());
                            }
                            InAppManager.getInstance().showDialog(model, getSupportFragmentManager());
                        } else {
                            showInAppMessage(selectedPlan);
                        }
                    }
                }

                @Override
                public void onCancelled() {
                    if (getBillingManager() != null) getBillingManager().release();
                }

                @Override
                public void onPurchased(JSONArray consumables) {
                    consumePurchases(consumables, success -> completePurchase(success), ConversionPlans.this);
                }
            }, sourceOpen);
        }
    }

    /**
     * Routes a card button by its next-screen action; an empty or unknown action does nothing.
     */
    public void handleCardButton(CardsItem.Buttons button) {
        String action = button.getNextScreenAction();
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case "dashboard_activity":
                openDashboard();
                ChatApplication.trackEvent("TP_SCREEN_CLOSED");
                ChatApplication.trackEvent("THERAPY_SELL_SCREEN_CLOSED");
                break;
            case "close_tab":
                finish();
                ChatApplication.trackEvent("TP_SCREEN_CLOSED");
                ChatApplication.trackEvent("THERAPY_SELL_SCREEN_CLOSED");
                break;
            case "open_secure_webview":
                // Passes the button's URI, which bindLink sets for http links, to
                // AppUtils.showFullScreenImage.
                AppUtils.showFullScreenImage(button.getUri(), getSupportFragmentManager(), true);
                break;
        }
    }

    /**
     * Queues the toast on the calling thread's Looper, so it is built after the current callback
     * returns rather than inside it.
     */
    public void showInAppMessage(PlanDetailsModel plan) {
        new Handler().post(() -> showPaymentDismissToast(plan));
    }

    /**
     * Multi-plan list: plan rows for each pack, followed by one row for each of the selected
     * plan's card buttons. Plan taps go to the action handler, and card buttons go to the button
     * listener.
     */
    private static class PlanAdapter extends RecyclerView.Adapter {
        private final List plans;
        private final PlanDetailsModel selectedPlan;
        private PlanSettingsListener actionHandler;
        /**
         * The activity's productDetails map, shared by reference; rows whose product id is missing
         * from it show the set_prices toast when bound.
         */
        private Map productDetails;
        ObjectCallback buttonListener;
        private boolean allowSelection;
        private boolean planTapped;

        public PlanAdapter(PlanDetailsModel selectedPlan, List coachPacks) {
            this.selectedPlan = selectedPlan;
            plans = coachPacks;
        }

        public void setProductDetails(Map details) {
            productDetails = details;
        }

        /**
         * Logs only when a row is expanded, with the pack's product id and its index in the plans
         * list.
         */
        private void trackPlanOpened(ExpandableLayout child, boolean value) {
            if (value) {
                BootCampModel.CoachPack pack = (BootCampModel.CoachPack) child.getTag();
                Bundle data = new Bundle();
                data.putString("PRODUCT_ID", pack.getProductId());
                data.putInt("INDEX", plans.indexOf(pack));
                ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("TP_SCREEN_PLAN_OPENED", data), true);
            }
        }

        /**
         * Copies only the tapped pack's non-empty fields onto the shared selectedPlan, so a field
         * from an earlier tap remains when the new pack lacks it.
         */
        private void onPlanClick(View v) {
            planTapped = true;
            BootCampModel.CoachPack pack = (BootCampModel.CoachPack) v.getTag();
            if (!TextUtils.isEmpty(pack.getProductType()))
                selectedPlan.setProductType(pack.getProductType());
            if (!TextUtils.isEmpty(pack.getProductId()))
                selectedPlan.setProductId(pack.getProductId());
            if (pack.getCta() != null) selectedPlan.setCta(pack.getCta());
            if (actionHandler != null)
                actionHandler.showPlanDetails(selectedPlan, "TP_SCREEN", allowSelection, true);
        }

        private void onButtonClick(CardsItem.Buttons button, View v) {
            if (buttonListener != null) buttonListener.onObjectResult(button);
        }

        public void setButtonListener(ObjectCallback listener) {
            buttonListener = listener;
        }

        public void setActionHandler(PlanSettingsListener actionHandler) {
            this.actionHandler = actionHandler;
        }

        @Override
        public int getItemCount() {
            // Example: 3 packs and 2 buttons give 5 items; with no buttons the count is just the
            // pack count.
            return plans.size() + (selectedPlan.getButtons() != null ? selectedPlan.getButtons().size() : 0);
        }

        // Plan rows come first, card buttons follow
        @Override
        public int getItemViewType(int position) {
            return position < plans.size() ? 4212 : 3234;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final Context context = viewHolder.itemView.getContext();
            if (getItemViewType(position) == 4212) {
                PlanViewHolder v = (PlanViewHolder) viewHolder;
                BootCampModel.CoachPack coachPack = (BootCampModel.CoachPack) plans.get(position);
                // The expanded state comes from the pack model and is applied on every bind,
                // because row holders are reused.
                if (coachPack.isExpand()) {
                    v.expandableLayout.expand();
                } else {
                    v.expandableLayout.collapse();
                }
                v.expandableLayout.setTag(coachPack);
                v.expandableLayout.setOnChildToggleListener((child, value) -> trackPlanOpened(child, value));
                if (coachPack.getKeyPoints() != null && coachPack.getKeyPoints().size() > 0) {
                    LinearLayout keyPointsHolder = viewHolder.itemView.findViewById(R.id.key_points_layout);
                    // Clearing the holder first stops a reused row from collecting labels left
                    // over from earlier binds.
                    keyPointsHolder.removeAllViews();
                    for (PlanDetailsModel.Item keyPoint : coachPack.getKeyPoints()) {
                        LabelBinding2 label = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.label, keyPointsHolder, false);
                        label.setLabel(keyPoint.getText());
                        keyPointsHolder.addView(label.getRoot());
                    }
                }
                // The header, subtitle and title act as price templates that PriceFormatter fills
                // from this pack's price details.
                final String MRP = coachPack.getHeaderText();
                final String price = coachPack.getSubtitle();
                final String discount = coachPack.getTitle();
                final TextView buttonText = viewHolder.itemView.findViewById(R.id.button_text);
                if (coachPack.isExpand()) {
                    if (coachPack.getTags() != null && !TextUtils.isEmpty(coachPack.getTags().getText())) {
                        v.tagText.setText(coachPack.getTags().getText());
                        v.tagText.setVisibility(View.VISIBLE);
                    } else {
                        v.tagText.setVisibility(View.INVISIBLE);
                    }

                    v.expandableLayout.setBackgroundResource(R.drawable.bg_plan_item_selected);
                    buttonText.setBackgroundResource(R.drawable.bg_purchase_button_selected);
                    buttonText.setTextColor(ContextCompat.getColor(context, R.color.white_95));
                } else {
                    v.tagText.setVisibility(View.INVISIBLE);
                    v.expandableLayout.setBackgroundResource(R.drawable.bg_plan_item);
                    buttonText.setBackgroundResource(R.drawable.bg_purchase_button);
                    buttonText.setTextColor(ContextCompat.getColor(context, R.color.secondary));
                }
                // If this pack has no price yet, a set_prices toast appears and the price texts
                // are left as they are.
                if (productDetails != null && productDetails.containsKey(coachPack.getProductId())) {
                    StringCallback.PriceDetails details = (StringCallback.PriceDetails) productDetails.get(coachPack.getProductId());
                    v.mrpText.setText(Html.fromHtml(PriceFormatter.format(MRP, details, -1)));
                    if (TextUtils.isEmpty(discount)) {
                        v.discountText.setVisibility(View.INVISIBLE);
                    } else {
                        v.discountText.setVisibility(View.VISIBLE);
                        v.discountText.setText(PriceFormatter.format(discount, details, -1));
                    }
                    if (TextUtils.isEmpty(price)) {
                        v.priceText.setVisibility(View.GONE);
                    } else {
                        v.priceText.setText(Html.fromHtml(PriceFormatter.format(price, details, -1)));
                        viewHolder.itemView.setContentDescription(Html.fromHtml(price));
                    }
                } else {
                    Toast.makeText(context, R.string.set_prices, Toast.LENGTH_SHORT).show();
                }
                // A CTA title replaces the button text and sets a fixed content description.
                if (coachPack.getCta() != null && !TextUtils.isEmpty(coachPack.getCta().getTitle())) {
                    buttonText.setText(coachPack.getCta().getTitle());
                    buttonText.setContentDescription(context.getString(R.string.make_an_offer));
                }
                buttonText.setTag(coachPack);
                buttonText.setOnClickListener(v1 -> onPlanClick(v1));
            } else {
                // Button rows are indexed after the plan rows; with 3 plans, position 4 maps to
                // button index 1.
                int buttonPosition = position - plans.size();
                CardsItem.Buttons button = (CardsItem.Buttons) selectedPlan.getButtons().get(buttonPosition);
                String title = button.getTitle();
                // A button with an empty title is bound without text, tag or click handling.
                if (!TextUtils.isEmpty(title)) {
                    TextView button_text = viewHolder.itemView.findViewById(R.id.card_button_title);
                    viewHolder.itemView.setTag(button);
                    AppUtils.setHtmlTextWithLinks(button_text, title, (result) -> bindLink(viewHolder, button_text, (String) result));
                }
            }
        }

        /**
         * A link result that contains "http" and is not "action" turns the button into an
         * open_secure_webview action with that URI and forwards it at once. Any other result sets
         * a click listener that forwards the button unchanged.
         */
        private void bindLink(RecyclerView.ViewHolder viewHolder, TextView button_text, String result) {
            CardsItem.Buttons button = (CardsItem.Buttons) viewHolder.itemView.getTag();
            if (!result.equals("action") && !TextUtils.isEmpty(result) && result.contains("http")) {
                if (button != null) {
                    button.setNextScreenAction("open_secure_webview");
                    button.setUri(result);
                    if (buttonListener != null) buttonListener.onObjectResult(button);
                }
            } else {
                button_text.setOnClickListener(v -> onButtonClick(button, v));
            }
        }

        /**
         * View type 4212 inflates a plan row with its PlanViewHolder; any other type inflates a
         * card-button row in a plain holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == 4212) {
                View v = LayoutInflater.from(context).inflate(R.layout.price_plan_item, parent, false);
                return new PlanViewHolder(v);
            }
            View v = LayoutInflater.from(context).inflate(R.layout.cards_layout, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }
    }

}
