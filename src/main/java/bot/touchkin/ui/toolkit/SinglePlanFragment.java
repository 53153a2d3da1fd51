/*
 * Presents a single purchasable plan inside a ToolPremiumActivity host and runs its purchase.
 * onViewCreated reads the arguments and, only when the plan has exactly one purchase option, calls
 * loadPurchaseOptions, which asks the host to fetch store products and then renders on the UI
 * thread through renderPlanOnUi, renderPlan and showPlan. showPlan wires the list and builds the
 * buttons with setupButtons, and 700 ms later scheduleCross reveals the list, the terms panel and
 * a close cross on staggered timers. Payment cards and the dismiss dialog's pack choice lead to
 * onPackSelected, which starts the store purchase and on success routes to onboarding, a stored
 * next screen or the navigation and celebration screens. Closing goes through closeActivity and
 * leaveScreen, which pick a destination from the source argument.
 */
package bot.touchkin.ui.toolkit;

import app.base.BillingBaseActivity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PlanPurchaseAdapter;
import app.databinding.LinearContentBindingBase;
import app.databinding.PlanDetailsBinding6;
import app.databinding.TextActionBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.Product;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.PurchaseOptionsViewModel;
import bot.touchkin.ui.referral.CelebrationActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import events.PremiumSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the adapter's PlanActionListener for payment, pack and dismiss events, and as an
 * ObjectCallback that receives button objects through setButtonListener and passes them to
 * handleNextScreenAction.
 */
public class SinglePlanFragment extends Fragment implements PlanPurchaseAdapter.PlanActionListener, ObjectCallback {

    PlanDetailsBinding6 binding;
    PurchaseOptionsViewModel viewModel;
    View rootView;
    private PlanPurchaseAdapter adapter;
    /**
     * Plan last passed to showPlan; it stays null until the products are fetched and the plan
     * rendered, so a closeActivity before then skips the dismiss dialog and leaves directly.
     */
    PlanDetailsModel shownPlan;
    /**
     * Time of the last accepted goToDashboard call, from SystemClock.elapsedRealtime, used to drop
     * calls that come within 1000 ms of it.
     */
    private long lastClickTime = 0;
    /**
     * Set in onCreateView only when the host is a ToolPremiumActivity; the rendering, navigation
     * and billing code below calls it directly, so it relies on that host type.
     */
    ToolPremiumActivity activity;
    private ArrayList items = new ArrayList<>();
    private final String initiatePaymentAction = "initiate_payment";
    private final String onboardingSource = "onboarding";
    /**
     * Payment card inflated by setupButtons; onInitiatePayment inflates its own local card instead
     * of reusing this one.
     */
    TextActionBinding initiatePaymentBinding;
    Bundle arguments;
    Map params = new HashMap<>();
    /**
     * Default origin, replaced by the SOURCE argument in onViewCreated; only a value equal to
     * onboardingSource changes where leaveScreen and navigateOnButtonClick go.
     */
    String source = "coach";
    /**
     * Origin label from SRC_OPEN, passed upper-cased as the last argument of purchaseProduct.
     */
    String openSource = "OTHERS";
    /**
     * From CONTINUE_TOOL; after a purchase it decides whether the result intent carries
     * CONTINUE_TOOL or REFRESH_TOOLS.
     */
    private boolean continueTool;
    /**
     * Plan deserialized from the DETAIL argument in onCreateView; onFailed reads its in-app model
     * from here.
     */
    private PlanDetailsModel planDetails;
    private int retryCount = 0;
    /**
     * Set by setupButtons when the first button is a payment action; scheduleCross reads it 700 ms
     * later to skip the static terms panel, because setupButtons then adds its own terms view.
     */
    private boolean hasPaymentButton = false;
    /**
     * Starts as an empty screen so SCREEN_TYPE can set a type even without an ONBOARDING argument;
     * a non-empty type after a purchase sends the user to submitOnboarding.
     */
    UserModel.OnboardingScreen onboardingScreen = new UserModel.OnboardingScreen();

    /**
     * Reached on the UI thread once the products are fetched, and returns early if the fragment is
     * detached. Both cross images close through closeActivity, and setupButtons runs before the
     * delayed scheduleCross so that hasPaymentButton is already set when scheduleCross reads it.
     */
    private void showPlan(PlanDetailsModel details) {
        if (getActivity() == null) return;

        shownPlan = details;
        rootView.findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
        binding.footerText.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.footerText, 700);
        binding.avatarImage.setOnClickListener(this::closeActivity);
        binding.iconImage.setOnClickListener(this::closeActivity);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        binding.recyclerView.setLayoutManager(layoutManager);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity,
                R.anim.layout_animation_slide_right);
        binding.recyclerView.setLayoutAnimation(controller);
        adapter = new PlanPurchaseAdapter(details, this, true);
        adapter.setButtonListener(this);
        binding.recyclerView.setAdapter(adapter);
        setupButtons(details);
        // The list stays hidden until scheduleCross makes it visible 700 ms later, matching the
        // 700 ms footer fade.
        Handler handler = new Handler();
        handler.postDelayed(() -> scheduleCross(details),
                700);

    }

    /**
     * Stores details under DETAIL in the given bundle itself and uses that bundle as the
     * arguments, so params must be non-null and the caller's bundle gains the key; the optional
     * keys read in onViewCreated (SOURCE, SRC_OPEN, CONTINUE_TOOL, ONBOARDING, SCREEN_TYPE) are
     * expected to be in it already.
     */
    public static SinglePlanFragment newInstance(PlanDetailsModel details, Bundle params) {
        SinglePlanFragment fragment = new SinglePlanFragment();
        params.putSerializable("DETAIL", details);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * From onboarding, a rendered plan whose screen type is wysa_chat goes to the bot flow and
     * anything else restarts NavigationActivity as a new task; from any other source the host just
     * finishes with a slide-out. For example SOURCE=onboarding before rendering skips the
     * wysa_chat check because shownPlan is null.
     */
    private void leaveScreen() {
        if (source.equals(onboardingSource)) {

            if (shownPlan != null && "wysa_chat".equals(shownPlan.getScreenType())) {
                startBotFlow(activity);
                return;
            }
            Intent intent = new Intent(activity, NavigationActivity.class);
            // Clearing the task makes NavigationActivity the root, so back does not return to the
            // earlier screens of that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);

        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
        }
    }

    /**
     * The right cross is the avatar image and the left cross the icon image; each fades in over
     * 1000 ms.
     */
    private void showRightCross() {
        binding.avatarImage.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.avatarImage, 1000);
    }

    private void showLeftCross() {
        binding.iconImage.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.iconImage, 1000);
    }

    /**
     * Same effect as showLeftCross; used when the plan names no usable cross position, after a
     * fixed 5000 ms.
     */
    private void showDefaultCross() {
        binding.iconImage.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.iconImage, 1000);
    }

    /**
     * The position is compared case-insensitively, so "Right" picks the avatar image after
     * getCross().getDelay() ms; a null cross, an empty position or any other value falls back to
     * the icon image after 5000 ms.
     */
    private void scheduleCross(PlanDetailsModel details) {
        binding.recyclerView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.recyclerView, 700);
        // Without a payment button the static terms panel appears 700 ms after the list, about
        // 1400 ms after showPlan.
        if(!hasPaymentButton){
            new Handler().postDelayed(this::setupTermsView,700);
        }
        if (details.getCross() != null && !TextUtils.isEmpty(details.getCross().getPosition()) && "right".equalsIgnoreCase(details.getCross().getPosition())){
            binding.avatarImage.postDelayed(this::showRightCross, details.getCross().getDelay());
        }
        else if (details.getCross() != null && !TextUtils.isEmpty(details.getCross().getPosition()) && "left".equalsIgnoreCase(details.getCross().getPosition())){
            binding.iconImage.postDelayed(this::showLeftCross, details.getCross().getDelay());
        }else{
            new Handler().postDelayed(this::showDefaultCross, 5000);
        }
    }

    /**
     * Restarts NavigationActivity as a fresh task with no transition animation; goToDashboard
     * calls it after the card fade-out.
     */
    private void goHome(){
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Switches the static terms panel between two states keyed on the leftPanel tag. Opening hides
     * the middle view and shows the right panel and the terms text; closing reverses this and
     * takes the text out of layout with GONE.
     */
    private static void toggleTerms(LinearContentBindingBase binding, View v){
        // setupTermsView sets the tag to closed before attaching this listener, so the tag is
        // non-null here.
        if (binding.leftPanel.getTag().equals("closed")) {
            binding.leftPanel.setTag("opened");
            binding.middleView.setVisibility(View.INVISIBLE);
            AppUtils.fadeOut(binding.middleView, 1000);

            binding.rightPanel.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.rightPanel, 1000);

            binding.titleView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.titleView, 1000);
        } else {
            binding.leftPanel.setTag("closed");
            binding.middleView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.middleView, 1000);

            binding.rightPanel.setVisibility(View.INVISIBLE);
            AppUtils.fadeOut(binding.rightPanel, 1000);
            binding.titleView.setVisibility(View.GONE);
            AppUtils.fadeOut(binding.titleView, 1000);
        }
    }

    /**
     * Both links open a URL string resource through AppUtils.showFullScreenImage on the host's
     * fragment manager.
     */
    private void openTermsLink(View v){
        AppUtils.showFullScreenImage(getResources().getString(R.string.wysa_terms_url), requireActivity().getSupportFragmentManager(), true);
    }
    private void openPrivacyLink(View v){
        AppUtils.showFullScreenImage(getResources().getString(R.string.wysa_privacy_url), requireActivity().getSupportFragmentManager(), true);
    }

    /**
     * Set on the root in setupTermsView. The bottom system-bar inset becomes the middle view's
     * bottom margin and the title view's top margin, so a 48 px bar gives both margins 48 px; the
     * insets are returned unchanged so children still receive them.
     */
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets){
        int bottomOffset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        ViewGroup.MarginLayoutParams middleView = (ViewGroup.MarginLayoutParams) binding.coachPacks.termsLayout.middleView.getLayoutParams();
        middleView.bottomMargin = bottomOffset;
        binding.coachPacks.termsLayout.middleView.setLayoutParams(middleView);

        ViewGroup.MarginLayoutParams titleView = (ViewGroup.MarginLayoutParams) binding.coachPacks.termsLayout.titleView.getLayoutParams();
        titleView.topMargin = bottomOffset;
        binding.coachPacks.termsLayout.titleView.setLayoutParams(titleView);
        return insets;
    }

    /**
     * Fades in the button container; setupButtons posts it 3000 ms after adding a payment card.
     */
    private void revealButtons(){
        AppUtils.fadeIn(binding.contentLayout, 700);
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The card always buys purchase option 0; loadPurchaseOptions appends key-point rows after it,
     * so index 0 is still the plan's own option.
     */
    private void purchaseFromButton(PlanDetailsModel details, View v){
        onPackSelected(details.getPurchaseOptions().get(0));
    }

    /**
     * Text buttons are added invisible and revealed by this 5000 ms later.
     */
    private static void revealTextView(TextView tv){
        tv.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(tv, 1000);
    }

    /**
     * Same source rule as leaveScreen without the wysa_chat branch: onboarding restarts
     * NavigationActivity as a new task, anything else finishes the host with a slide-out.
     */
    private void navigateOnButtonClick(View v){
        if (source.equals(onboardingSource)) {
            Intent intent = new Intent(activity, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
        }
    }

    /**
     * Same toggle as toggleTerms for the terms view inflated in setupButtons, except that each
     * fade starts before its visibility change.
     */
    private static void toggleInflatedTerms(LinearContentBindingBase binding, View v){
        if (binding.leftPanel.getTag().equals("closed")) {
            binding.leftPanel.setTag("opened");
            AppUtils.fadeOut(binding.middleView, 1000);
            binding.middleView.setVisibility(View.INVISIBLE);

            AppUtils.fadeIn(binding.rightPanel, 1000);
            binding.rightPanel.setVisibility(View.VISIBLE);

            AppUtils.fadeIn(binding.titleView, 1000);
            binding.titleView.setVisibility(View.VISIBLE);
        } else {
            binding.leftPanel.setTag("closed");
            AppUtils.fadeIn(binding.middleView, 1000);
            binding.middleView.setVisibility(View.VISIBLE);

            AppUtils.fadeOut(binding.rightPanel, 1000);
            binding.rightPanel.setVisibility(View.INVISIBLE);

            AppUtils.fadeOut(binding.titleView, 1000);
            binding.titleView.setVisibility(View.GONE);
        }
    }
    private void openInflatedTermsLink(View v){
        AppUtils.showFullScreenImage(getResources().getString(R.string.wysa_terms_url), requireActivity().getSupportFragmentManager(), true);
    }
    private void openInflatedPrivacyLink(View v){
        AppUtils.showFullScreenImage(getResources().getString(R.string.wysa_privacy_url), requireActivity().getSupportFragmentManager(), true);
    }

    /**
     * The add happens when the 3000 ms post runs, so a removeAllViews in the meantime does not
     * remove this view.
     */
    private void addTermsView(LinearContentBindingBase termsBinding){
        binding.contentLayout.addView(termsBinding.getRoot());
    }

    /**
     * Used by onInitiatePayment to fade in its card 3000 ms after adding it.
     */
    private void revealPaymentView(){
        AppUtils.fadeIn(binding.contentLayout, 700);
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Buys purchase option 0, as purchaseFromButton does.
     */
    private void purchaseFromPaymentView(PlanDetailsModel details, View v){
        onPackSelected(details.getPurchaseOptions().get(0));
    }

    private void renderPlan(PlanDetailsModel details){
        showPlan(details);
    }

    /**
     * Rendering touches views and is reached from the fetchProducts callback, so it is posted onto
     * the UI thread.
     */
    private void renderPlanOnUi(PlanDetailsModel details){
        activity.runOnUiThread(() -> renderPlan(details));
    }

    private boolean isContinueTool() {
        return continueTool;
    }

    /**
     * Opens NavigationActivity as a new task without animation, carrying IMMEDIATE and
     * ACTION=trigger_bot, through the fragment's startActivityForResult with request code 2312.
     */
    private void startBotFlow(ToolPremiumActivity activity) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.putExtra("IMMEDIATE", true);
        intent.putExtra("ACTION", "trigger_bot");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 2312);
    }

    /**
     * Static terms panel inside coachPacks, driven by the remote-config flag
     * show_subscription_terms and text subscription_terms_content. When the flag is off the panel
     * is INVISIBLE, so it still takes up space; the insets listener is attached in both cases.
     */
    private void setupTermsView(){
        boolean showTerms = FirebaseRemoteConfig.getInstance().getBoolean("show_subscription_terms");
        LinearContentBindingBase termsBinding = binding.coachPacks.termsLayout;
        if (showTerms) {
            termsBinding.getRoot().setVisibility(View.VISIBLE);
            AppUtils.fadeIn(termsBinding.getRoot(), 700);

            termsBinding.leftPanel.setTag("closed");
            termsBinding.titleView.setText(FirebaseRemoteConfig.getInstance().getString("subscription_terms_content"));
            termsBinding.leftPanel.setOnClickListener(view -> {
                toggleTerms(termsBinding, view);
            });
            termsBinding.topView.setOnClickListener(this::openTermsLink);
            termsBinding.bottomView.setOnClickListener(this::openPrivacyLink);
        } else {
            termsBinding.getRoot().setVisibility(View.INVISIBLE);
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), this::applyWindowInsets);
    }

    /**
     * Rebuilds contentLayout from the plan's buttons, clearing it first so a repeat call does not
     * stack views. Each initiate_payment button becomes a card showing the first purchase option's
     * title and subtitle; any other button becomes a centred HTML text view, revealed after 5000
     * ms, that navigates away on tap. A null or empty list leaves the container empty.
     */
    private void setupButtons(PlanDetailsModel planDetails)
    {
        List<CardsItem.Buttons> buttons = planDetails.getButtons();
        binding.contentLayout.removeAllViews();
        if (buttons != null && !buttons.isEmpty()) {
            for (CardsItem.Buttons button : buttons) {
                if (!TextUtils.isEmpty(button.getButtonAction()) && button.getButtonAction().equals(initiatePaymentAction)) {
                    initiatePaymentBinding = DataBindingUtil.inflate(LayoutInflater.from(binding.contentLayout.getContext()),
                            R.layout.text_action, null, false);
                    binding.contentLayout.addView(initiatePaymentBinding.getRoot());
                    initiatePaymentBinding.setTitle(button.getTitle());
                    initiatePaymentBinding.setButtonText(planDetails.getPurchaseOptions().get(0).getTitle());
                    initiatePaymentBinding.setSubtitle(planDetails.getPurchaseOptions().get(0).getSubtitle());
                    new Handler().postDelayed(this::revealButtons,3000);
                    initiatePaymentBinding.actionContainer.setOnClickListener(v -> purchaseFromButton(planDetails, v));
                } else {
                    TextView tv = new TextView(getContext());
                    tv.setText(Html.fromHtml(button.getTitle()));
                    tv.setPadding(10,50,10,50);
                    tv.setTextSize(16);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    tv.setVisibility(View.INVISIBLE);
                    tv.postDelayed(() -> revealTextView(tv), 5000);
                    tv.setOnClickListener(this::navigateOnButtonClick);
                    binding.contentLayout.addView(tv);
                }
            }
        }
        // Only the first button sets hasPaymentButton. For [initiate_payment, text] the static
        // terms are hidden and an inflated copy follows the card; for [text, initiate_payment] the
        // card is still built but scheduleCross shows the static panel.
        if (!(planDetails.getButtons() == null || planDetails.getButtons().isEmpty()) && !TextUtils.isEmpty(planDetails.getButtons().get(0).getButtonAction()) && planDetails.getButtons().get(0).getButtonAction().equals(initiatePaymentAction)){
            hasPaymentButton = true;
            binding.coachPacks.termsLayout.getRoot().setVisibility(View.GONE);
            boolean showTerms = FirebaseRemoteConfig.getInstance().getBoolean("show_subscription_terms");
            if(showTerms){
                LinearContentBindingBase termsBinding = DataBindingUtil.inflate(LayoutInflater.from(binding.iconImage.getContext()),
                        R.layout.linear_content, null, false);
                termsBinding.leftPanel.setTag("closed");
                termsBinding.titleView.setText(FirebaseRemoteConfig.getInstance().getString("subscription_terms_content"));
                termsBinding.leftPanel.setOnClickListener(v -> {
                    toggleInflatedTerms(termsBinding, v);
                });
                termsBinding.topView.setOnClickListener(this::openInflatedTermsLink);
                termsBinding.bottomView.setOnClickListener(this::openInflatedPrivacyLink);

                // Added after 3000 ms, when the card's container fades in, so the terms sit below
                // the buttons.
                new Handler().postDelayed(() -> addTermsView(termsBinding), 3000);
            }
        }
    }

    /**
     * Collects options with a product id as the products to fetch, then appends one display row
     * per key point to the plan's own purchase option list, which the adapter shows. Example: one
     * option with an id and two key points gives one product to fetch and a three-entry list.
     * Rendering waits for the fetchProducts callback.
     */
    private void loadPurchaseOptions(PlanDetailsModel planDetails) {
        List<Product> products = new ArrayList<>();

        for (BootCampModel.CoachPack pack:
                planDetails.getPurchaseOptions()) {
            if (!TextUtils.isEmpty(pack.getProductId()))
                products.add(pack);
        }
        // Key points are shown as extra rows after the purchase options
        if (!(planDetails.getKeyPoints() == null || planDetails.getKeyPoints().isEmpty())) {
            for (PlanDetailsModel.Item key:
                    planDetails.getKeyPoints()) {
                BootCampModel.CoachPack pack = new BootCampModel.CoachPack();
                pack.setText(key.getText());
                pack.setImage(key.getImage());
                pack.setViewType(key.getViewType());
                planDetails.getPurchaseOptions().add(pack);
            }
        }
        activity.fetchProducts(products, () -> renderPlanOnUi(planDetails));

    }

    /**
     * Handles button objects from onObjectResult. An empty action does nothing and logs nothing;
     * any other value logs TP_SCREEN_CLOSED first, then dashboard_activity runs goToDashboard,
     * close_tab runs closeActivity, and unknown values stop after the log.
     */
    public void handleNextScreenAction(CardsItem.Buttons button){

        String nextScreenAction = button.getNextScreenAction();
        if(TextUtils.isEmpty(nextScreenAction)) return;
        ChatApplication.logEventByName("TP_SCREEN_CLOSED");
        switch (nextScreenAction) {
            case "dashboard_activity":
                goToDashboard();
                break;
            case "close_tab":
                closeActivity(null);
                break;
            default:
                break;
        }
    }

    /**
     * Reads DETAIL from the arguments, so the fragment must be built through newInstance or with
     * that key; the bundle is kept for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arguments = getArguments();
        planDetails = (PlanDetailsModel) arguments.getSerializable("DETAIL");

        binding = DataBindingUtil.inflate(inflater, R.layout.plan_details, container, false);
        rootView = binding.getRoot();
        viewModel = new ViewModelProvider(this).get(PurchaseOptionsViewModel.class);
        if(getActivity() instanceof ToolPremiumActivity)
            activity = (ToolPremiumActivity) getActivity();
        return rootView;
    }

    /**
     * Casts without checking, so this callback must only deliver CardsItem.Buttons.
     */
    @Override
    public void onObjectResult(Object object) {
        CardsItem.Buttons button=(CardsItem.Buttons)object;
        handleNextScreenAction(button);
    }

    /**
     * Adapter callback for the button at position in the plan's button list. Non-payment actions
     * are ignored; a payment action replaces everything in contentLayout, text buttons and terms
     * view included, with a fresh card that fades in after 3000 ms.
     */
    @Override
    public void onInitiatePayment(PlanDetailsModel details, int position) {
        CardsItem.Buttons button = details.getButtons().get(position);
        if (TextUtils.isEmpty(button.getButtonAction()) || !button.getButtonAction().equals(initiatePaymentAction))
            return;
        binding.contentLayout.removeAllViews();
        TextActionBinding initiatePaymentBinding = DataBindingUtil.inflate(LayoutInflater.from(binding.contentLayout.getContext()),
                R.layout.text_action, null, false);
        binding.contentLayout.addView(initiatePaymentBinding.getRoot());
        initiatePaymentBinding.setTitle(button.getTitle());
        initiatePaymentBinding.setButtonText(details.getPurchaseOptions().get(0).getTitle());
        initiatePaymentBinding.setSubtitle(details.getPurchaseOptions().get(0).getSubtitle());
        new Handler().postDelayed(this::revealPaymentView,3000);
        initiatePaymentBinding.actionContainer.setOnClickListener(v -> purchaseFromPaymentView(details, v));

    }

    /**
     * List dismiss events are ignored; the dismiss dialog's own listener handles leaving.
     */
    @Override
    public void onDismiss() {

    }

    /**
     * Reached from the cross images and close_tab. When the rendered plan has screen-dismiss
     * content, a ScreenDismissFragment is shown whose dismiss leaves the screen and whose pack
     * choice starts a purchase; its payment callback does nothing. UPGRADE_SKIPPED is logged in
     * both branches, even when the dialog is only shown.
     */
    public void closeActivity(View view) {
        if(shownPlan != null && shownPlan.getScreenDismiss() != null){
            ScreenDismissFragment dialog = new ScreenDismissFragment(shownPlan, new PlanPurchaseAdapter.PlanActionListener() {
                @Override
                public void onInitiatePayment(PlanDetailsModel details, int button) {

                }

                @Override
                public void onDismiss() {
                    leaveScreen();
                }

                @Override
                public void onPackSelected(BootCampModel.CoachPack pack) {
                    purchasePack(pack);
                }
            });
            dialog.showDialog(activity.getSupportFragmentManager().beginTransaction(), "on_screen_dismiss");
        }else{
            leaveScreen();
        }
        ChatApplication.logEventByName("UPGRADE_SKIPPED");
    }

    /**
     * A call within 1000 ms of the last accepted one is dropped, so taps at 5000 ms and 5600 ms
     * run once. The card fades up for 700 ms before goHome runs.
     */
    public void goToDashboard(){

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return;

        lastClickTime = SystemClock.elapsedRealtime();
        AppUtils.animateFadeOutUp(binding.cardLayout, 700);
        new Handler().postDelayed(this::goHome, 700);
    }


    /**
     * Applies the optional arguments, then renders only when the plan has exactly one purchase
     * option; with zero or several, the placeholder stays and nothing is loaded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (arguments != null) {
            if (arguments.containsKey("SOURCE"))
                source = arguments.getString("SOURCE");
            if (arguments.containsKey("SRC_OPEN"))
                openSource = arguments.getString("SRC_OPEN");
            if (arguments.containsKey("CONTINUE_TOOL"))
                continueTool = arguments.getBoolean("CONTINUE_TOOL");
            if(arguments.containsKey("ONBOARDING"))
                onboardingScreen = (UserModel.OnboardingScreen) arguments.getSerializable("ONBOARDING");
            // Applied after ONBOARDING, so SCREEN_TYPE overrides that screen's type.
            if(arguments.containsKey("SCREEN_TYPE"))
                onboardingScreen.setType(arguments.getString("SCREEN_TYPE"));
        }
        if (planDetails.getPurchaseOptions().size() == 1) {
            rootView.findViewById(R.id.placeholder).setVisibility(View.GONE);
            rootView.findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
            loadPurchaseOptions(planDetails);
            // Non-empty header text is parsed as HTML; an empty or null header is set as it is.
            if (!TextUtils.isEmpty(planDetails.getHeaderText()))
                binding.footerText.setText(Html.fromHtml(planDetails.getHeaderText()));
            else
                binding.footerText.setText(planDetails.getHeaderText());
        }

    }

    /**
     * Pack choice from the dismiss dialog; behaves exactly as onPackSelected.
     */
    public void purchasePack(BootCampModel.CoachPack pack) {
        onPackSelected(pack);
    }

    /**
     * Packs without a product id do nothing. Otherwise the host runs the store purchase, tagged
     * with openSource upper-cased, for example coach_tab becomes COACH_TAB.
     */
    @Override
    public void onPackSelected(BootCampModel.CoachPack pack) {
        if (!TextUtils.isEmpty(pack.getProductId())) {
            activity.purchaseProduct(pack.getProductId(), pack.getItemType(),
                    new BillingBaseActivity.PaymentCallback() {
                        // Called by consumePurchases with whether the purchase went through.
                        // Billing is released first in every case and a false result stops there.
                        // On success a typed onboarding screen wins, then a stored NEXT_SCREEN
                        // other than native, which is removed so it is used once, and otherwise
                        // the host sets its result and opens navigation with the celebration
                        // screen.
                        private void handleResult(boolean purchased) {
                            activity.getBillingManager().release();
                            if (purchased) {
                                EventBus.getDefault().post(new PremiumSuccessEvent());
                                activity.dismissProgressDialog();
                                Intent intent = new Intent();
                                if(onboardingScreen != null && !TextUtils.isEmpty(onboardingScreen.getType())){
                                    activity.submitOnboarding(onboardingScreen);
                                    return;
                                }
                                if(!TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.NEXT_SCREEN)) && !ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.NEXT_SCREEN).equals("native")) {
                                    activity.navigateToNextScreen(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.NEXT_SCREEN));
                                    ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.NEXT_SCREEN);
                                    return;
                                }
                                if (isContinueTool()) {
                                    intent.putExtra("CONTINUE_TOOL", true);
                                } else {
                                    intent.putExtra("REFRESH_TOOLS", true);
                                }
                                // The result is set before finish so the calling screen receives
                                // CONTINUE_TOOL or REFRESH_TOOLS.
                                activity.setResult(Activity.RESULT_OK, intent);

                                // With the new-task flags on the first intent, startActivities
                                // makes NavigationActivity the task root and puts
                                // CelebrationActivity on top of it.
                                Intent navigationIntent = new Intent(activity, NavigationActivity.class);
                                navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                Intent celebrationIntent = new Intent(activity,
                                        CelebrationActivity.class);
                                activity.startActivities(new Intent[]{navigationIntent,
                                        celebrationIntent});
                                activity.finish();
                            }
                        }

                        @Override
                        public void onPurchased(JSONArray purchases) {
                            activity.consumePurchases(purchases, this::handleResult, activity);
                        }

                        @Override
                        public void onCancelled() {
                            // Cancelling only releases billing, after checking that a billing
                            // manager exists.
                            if(activity.getBillingManager()!=null)
                            activity.getBillingManager().release();
                        }

                        @Override
                        public void onFailed() {
                            // Failure shows the plan's in-app dialog under the TOOLKIT_TAB source,
                            // with its first button pointed at the pack just attempted; a plan
                            // without that model falls back to the host's payment-dismiss screen,
                            // and a null planDetails shows nothing.
                            if (planDetails != null) {
                                InAppModel model = planDetails.getInAppModel();
                                if (model != null) {
                                    model.setmSource("TOOLKIT_TAB");
                                    if (model.getButtons() != null && model.getButtons().get(0) != null) {
                                        model.getButtons().get(0).setProductId(pack.getProductId());
                                        model.getButtons().get(0).setProductType(pack.getProductType());
                                    }
                                    InAppManager.getInstance().showDialog(model, getChildFragmentManager());
                                } else
                                    activity.showPaymentDismiss(planDetails);
                            }
                        }
                    }, openSource.toUpperCase());
        }
    }
}
