/*
 * Shows one tool pack as a header plus a list of tools and routes taps on those tools to chat,
 * audio, premium or card-action screens. A serialized pack model from the launching intent drives
 * loadTools, which fetches a ToolModel over Retrofit and hands it to bindToolModel. bindToolModel
 * fills the collapsing header at once and posts the list setup 500 ms later. Long presses go
 * through ToolSearchVM, whose LiveData feeds favourite changes back into the model on screen.
 * Fields such as currentToolModel, ctaAction and selectedItem carry state between a response, a
 * click and a later onActivityResult.
 */
package bot.touchkin.ui.toolkit;

import app.api.ApiClient;

import app.base.BillingBaseActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.ToolsAdapter;
import app.binding.adapters.ViewStyler;
import app.databinding.ToolBinding;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.media.ExoPlayer;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.viewmodel.ToolSearchVM;

import state.ToolPackState;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToolsActivity extends BillingBaseActivity {

    private Toolbar toolbar;
    /**
     * Stays "others" until the first loadTools call overwrites it with the pack id; it is sent as
     * the GROUP analytics value on every item action click.
     */
    private String toolPackId = "others";
    private ToolBinding binding;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Read once from the launch intent and reused for every reload: retry, unlock confirmation and
     * premium-screen results.
     */
    private ToolPackModel.ToolPackBaseModel toolPackBaseModel;
    private Snackbar snackbar;
    private ToolSearchVM toolSearchVM;
    /**
     * Replaced by each successful response, including the empty case. The favourite observer and
     * the banner click always act on this latest model, not on the one captured when they were set
     * up.
     */
    private ToolModel currentToolModel;
    /**
     * Server action of the loaded pack. When it equals "unlock_reward", ignoring case, banner taps
     * and locked-item taps open the unlock confirmation dialog instead of a premium screen.
     */
    private String ctaAction;
    private HomeViewModel cardActionViewModel;
    /**
     * Background gradient of the loaded pack. Its first colour tints the status bar while the
     * header is expanded; while it is null the tint falls back to black.
     */
    private CardsItem.GradientColor gradientColor = null;
    /**
     * Item remembered across the premium or audio screen, so a CONTINUE_TOOL result can open the
     * chat for it after this activity regains focus.
     */
    PlansModel.Item selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window colours are set before super.onCreate and before the layout is inflated.
        applyWindowTheme();

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.tool);
        toolbar = binding.secondaryToolbar;
        collapsingToolbar = binding.collapsingToolbar;
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.TouchKinCollapsedToolbarOnPrimary);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.TouchKinExpandedTitleOnPrimary);
        setupAppBarListener(binding.appBar);
        binding.logoImage.setOnClickListener(v -> onBackClick(v));
        binding.descriptionText.setOnClickListener(v -> onBannerClick(v));
        // Starts the asynchronous load before the view models below are fetched. Retrofit delivers
        // the response later on the main thread, and toolSearchVM is only used from the list setup
        // that runs after it.
        readIntentModel();
        setupSharedElementTransition();
        // Both view models are scoped to this activity, so they outlive configuration changes.
        toolSearchVM = new ViewModelProvider(this).get(ToolSearchVM.class);
        cardActionViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    }
    /**
     * On API 21 and higher only, sets both the status bar and the window background to the white
     * colour resource.
     */
    private void applyWindowTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorTouchkinWhite));
            getWindow().setBackgroundDrawableResource(R.color.colorTouchkinWhite);
        }

    }

    /**
     * Gives the shared-element enter transition a 500 ms accelerate-decelerate curve on API 21 and
     * higher.
     */
    private void setupSharedElementTransition() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().setInterpolator(new AccelerateDecelerateInterpolator());
            getWindow().getSharedElementEnterTransition().setDuration(500);
        }

    }

    /**
     * isPrime true selects the white resource colour, used when the header is collapsed or the
     * empty state shows. Otherwise the colour comes from the pack gradient. That gradient must
     * hold at least one colour string that Color.parseColor accepts, such as #RRGGBB.
     */
    private void applyStatusBarColor(boolean isPrime) {
        // Only apply on API level 21 and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isPrime)
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorTouchkinWhite));
            else {
                String colorValue = gradientColor != null ? gradientColor.getColors().get(0) : "#000000";
                getWindow().setStatusBarColor(Color.parseColor(colorValue));
            }
        }
    }

    /**
     * Loading is signalled by showing bodyContainer. hideLoading uses INVISIBLE rather than GONE,
     * so the container keeps its layout space.
     */
    private void showLoading() {
        binding.bodyContainer.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        binding.bodyContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a fresh adapter and listener for every loaded model. Only the click, action-click and
     * long-press callbacks do anything. The other callbacks are left empty.
     */
    private void setupToolList(ToolModel toolModel) {
        ToolsAdapter toolsAdapter = new ToolsAdapter(toolModel, new ToolsAdapter.ToolActionListener() {
            @Override
            public void onToolPackSelected(ToolPackModel.ToolPackBaseModel toolPackModel, ToolPackState toolPackState, ToolPackState prevToolPackState, String MainTitle, int Position) {
            }

            @Override
            public void onRefreshRequested() {
            }

            @Override
            public void onItemClicked(PlansModel.Item item) {
                if (toolSearchVM != null) {
                    toolSearchVM.selectToolItem(item);
                    // Inside this anonymous listener, this refers to the listener itself and not
                    // to the activity. The first argument is the literal string shown, not a pack
                    // id.
                    new ToolDescriptionDialog(
                        "toolpackId",
                        this
                    ).show(getSupportFragmentManager(), "tool_description");
                }
            }

            @Override
            public void onItemActionClicked(PlansModel.Item item, String MainTitle) {
                Bundle params = new Bundle();
                // HAS_ACCESS is the string "false" for a locked item and "true" otherwise.
                params.putString("HAS_ACCESS", item.isLocked() ? "false" : "true");
                params.putString("GROUP", toolPackId);
                params.putInt("LEVEL", item.getLevel());
                ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("TL_CLICKED", params), true);
                // The order of checks decides the route. A postback action wins even over a lock,
                // so a locked item whose action is "postback" goes to sendCardAction and never
                // reaches the premium flow. After that come locked, then audio, then the chat
                // screen.
                if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("postback")) {
                    sendCardAction(item);
                } else if (item.isLocked()) {
                    openPremiumFlow(toolModel, item);
                } else if (item.isAudioAction()) {
                    playAudio(item);
                } else {
                    openToolItem(item, false, item.isAvailable());
                }
            }

            @Override
            public void onItemLongPressed(PlansModel.Item item) {
                // The loading view is shown before the guard. The toggle only runs when the
                // favourite LiveData has an active observer, which means the activity is at least
                // started and showToolsWithAnimation has registered it, and no earlier toggle is
                // still in flight.
                showLoading();
                if (toolSearchVM.getMarkFavLiveData().hasActiveObservers() && !toolSearchVM.isFavInProgress()) {
                    toolSearchVM.toggleFavorite(item);
                    // The toast and the analytics status both read item.getFavorite() just after
                    // toggleFavorite returns. A false flag at that moment gives the "remove" text.
                    String favStatus = !item.getFavorite() ? TranslationManager.getTranslation(ToolsActivity.this, "remove_fav", R.string.remove_fav) : TranslationManager.getTranslation(ToolsActivity.this, "add_fav", R.string.add_fav);
                    Toast.makeText(ToolsActivity.this, favStatus, Toast.LENGTH_SHORT).show();
                    trackFavoriteClickEvent(item);
                    resumeBillingFlow();
                }
            }

            @Override
            public void onToolPackClicked(ToolPackModel.ToolPackBaseModel toolPackModel) {

            }

            @Override
            public void onCardAction(CardsItem cardsItem) {

            }
        }, "toolkit");
        binding.recommendationList.setAdapter(toolsAdapter);
    }

    /**
     * STATUS is "added" when the item's favourite flag is true and "removed" otherwise; source is
     * the item's group.
     */
    private void trackFavoriteClickEvent(PlansModel.Item item) {
        Bundle params = new Bundle();
        params.putString("TITLE", item.getTitle());
        params.putString("source", item.getGroup());
        params.putString("STATUS", item.getFavorite() ? "added" : "removed");
        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("FAV_BTN_CLICKED", params), true);
    }

    /**
     * Runs 500 ms after bindToolModel. The layout animation is attached before the adapter, so the
     * slide-in plays when the new rows are first laid out.
     */
    private void showToolsWithAnimation(ToolModel toolModel, LayoutAnimationController layoutAnimationController) {
        gradientColor = toolModel.getBackground().getGradient();
        applyStatusBarColor(false);
        ViewStyler.loadImage(binding.backgroundImage, toolModel.getBackground().getImageUrl());
        binding.recommendationList.setLayoutAnimation(layoutAnimationController);
        setupToolList(toolModel);
        // Observed once, on the first load: a reload's new observer would replay the last value
        // onto the new list. Updates go to the model currently on screen.
        if (!toolSearchVM.getMarkFavLiveData().hasObservers()) {
            toolSearchVM.getMarkFavLiveData().observe(this, item -> onToolUpdated(currentToolModel, item));
        }
    }

    /**
     * Applies a favourite change that comes back from ToolSearchVM. getItemPosition is used both
     * as the index into the model list and as the adapter position, so the two must stay aligned.
     * The count text is computed before any removal below.
     */
    private void onToolUpdated(ToolModel toolModel, PlansModel.Item item) {
        hideLoading();
        updateToolCount(toolModel);
        if (item != null) {
            toolModel.getToolModelList().get(item.getItemPosition()).setFavorite(item.getFavorite());
            // The "fav_icon_changed" payload lets the adapter rebind just the icon instead of the
            // whole row.
            binding.recommendationList.getAdapter().notifyItemChanged(item.getItemPosition(), "fav_icon_changed");
        }
        // In a favourites pack, an item that is no longer a favourite leaves the list. The full
        // rebind comes 300 ms after notifyItemRemoved, which gives the removal animation time
        // before every row is bound again with its shifted position.
        if (item != null && toolModel.isFavoritesToolpack() && !item.getFavorite()) {
            toolModel.getToolModelList().remove(item.getItemPosition());
            binding.recommendationList.getAdapter().notifyItemRemoved(item.getItemPosition());
            new Handler(Looper.getMainLooper()).postDelayed(this::refreshAdapter, 300);
        }
    }

    private void refreshAdapter() {
        binding.recommendationList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Counts size minus one, so one list entry is not counted. For example, size 3 gives "2" with
     * the plural text, and size 2 gives "1" with the singular text. The text is written only for a
     * favourites pack whose list is not empty.
     */
    private void updateToolCount(ToolModel toolModel) {
        String toolCountText = ((toolModel.getToolModelList().size() - 1) == 1)
            ? TranslationManager.getTranslation(ToolsActivity.this, "exercise_count_one", R.string.exercise_count_one)
            : TranslationManager.getTranslation(ToolsActivity.this, "exercise_count_multiple", R.string.exercise_count_multiple);
        if (toolModel.isFavoritesToolpack() && toolModel.getToolModelList().size() > 0) {
            binding.subtitleText.setText((toolModel.getToolModelList().size() - 1) + " " + toolCountText);
            binding.subtitleText.setContentDescription((toolModel.getToolModelList().size() - 1) + " " + toolCountText);
        }
    }

    /**
     * The captured appBar and the callback's appBarLayout are the same view; both are passed on.
     */
    private void setupAppBarListener(AppBarLayout appBar) {
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBar, appBarLayout, verticalOffset));
    }

    private void onEmptyStateClick(View v) {
        onBackPressed();
    }

    /**
     * The snackbar stays until the user taps retry, which reloads with the normal, non-refresh
     * call. The 100 px bottom padding lifts its content.
     */
    private void showRetrySnackbar(String message) {
        snackbar = Snackbar.make(binding.recommendationList, message, Snackbar.LENGTH_INDEFINITE).setAction(TranslationManager.getTranslation(ToolsActivity.this, "retry", R.string.retry), v -> onRetryClick(v));
        View view = snackbar.getView();
        view.setPadding(0, 0, 0, 100);
        snackbar.show();
    }

    /**
     * Returns without feedback when there is no network or the item has no buttons. The question
     * and task ids come from the first button's payload and must be Strings, or the casts throw.
     */
    private void openToolItem(PlansModel.Item item, boolean pinned, boolean isAvailable) {
        if (!NetworkUtils.isNetworkAvailable(this))
            return;
        if (item.getButtons() == null || item.getButtons().size() <= 0)
            return;
        String quesId = (String) item.getButtons().get(0).getPayload().get("questionId");
        String taskId = (String) item.getButtons().get(0).getPayload().get("taskId");
        // This local shadows the toolPackId field; items without their own pack id get "Unknown".
        String toolPackId = !TextUtils.isEmpty(item.getToolPackId()) ? item.getToolPackId() : "Unknown";
        int level = item.getLevel();
        // The one caller in this class passes pinned as false, so the chat branch is the one taken
        // here.
        if (pinned) {
            boolean isUnlocked = (item.isAvailable() && !item.isLocked()) ? true : false;
            AppUtils.showScienceBehind(getSupportFragmentManager(), quesId, taskId, toolPackId, level, isAvailable, isUnlocked, item.getRequirement(), item.getSource());
        } else {
            // Clears the static chat flag before opening a fresh chat session seeded with this
            // item. A RESULT_OK from request 432 lands in the final branch of onActivityResult.
            ChatFragment.sessionResumed = false;
            Intent intent = new Intent(this, WysaChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("trigger_tools", item);
            bundle.putBoolean("start-new-chat", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 432);
            overridePendingTransition(R.anim.anim_slide_in_left_short, R.anim.anim_slide_out_right_short);
        }
    }

    /**
     * Fades the header by how far it has scrolled. For example, with a total range of 400 and an
     * offset of -200 the ratio is 0.5, giving bottomBar 1.0 - 0.5 = 0.5, subtitle and name 0.5 -
     * 0.5 = 0.0, and description 0.4 - 0.5 = -0.1.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBar, AppBarLayout v, int verticalOffset) {
        if (verticalOffset != 0) {
            binding.bottomBar.setAlpha(1.0f - Math.abs((float) verticalOffset / appBar.getTotalScrollRange()));
            binding.subtitleText.setAlpha(0.5f - Math.abs((float) verticalOffset / appBar.getTotalScrollRange()));
            binding.nameText.setAlpha(0.5f - Math.abs((float) verticalOffset / appBar.getTotalScrollRange()));
            binding.descriptionText.setAlpha(0.4f - Math.abs((float) verticalOffset / appBar.getTotalScrollRange()));

            // Once the subtitle alpha reaches 0.1 or below, meaning the ratio is at least 0.4, the
            // plain cross icon and the white status bar are used; before that, the black cross and
            // the gradient tint.
            if (binding.subtitleText.getAlpha() <= 0.1f) {
                binding.logoImage.setBackground(null);
                binding.logoImage.setBackground(getResources().getDrawable(R.drawable.ic_cross_24dp));
                applyStatusBarColor(true);
            } else {
                binding.logoImage.setBackground(null);
                binding.logoImage.setBackground(getResources().getDrawable(R.drawable.ic_cross_24dp_black));
                applyStatusBarColor(false);
            }
        } else {
            // Offset 0 means fully expanded: every alpha goes back to its resting value, with the
            // subtitle at 0.8 rather than 1.0.
            binding.logoImage.setBackground(null);
            binding.logoImage.setBackground(getResources().getDrawable(R.drawable.ic_cross_24dp_black));
            binding.bottomBar.setAlpha(1.0f);
            binding.subtitleText.setAlpha(0.8f);
            binding.nameText.setAlpha(1.0f);
            binding.descriptionText.setAlpha(1.0f);
            applyStatusBarColor(false);
        }

        // When the absolute offset equals the full scroll range, the header is fully collapsed,
        // and the collapsed icon and status bar are applied again whichever branch ran above.
        if (Math.abs(verticalOffset) == v.getTotalScrollRange()) {
            binding.logoImage.setBackground(null);
            binding.logoImage.setBackground(getResources().getDrawable(R.drawable.ic_cross_24dp));
            applyStatusBarColor(true);
        }
    }

    /**
     * Does not call super; it closes this screen with a fade-out and no slide.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.anim_no_change, R.anim.anim_fade_out);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; every other result code is ignored.
        if (resultCode == RESULT_OK) {
            // 6600 is the request code for both premium screens. The returned data must carry
            // extras: REFRESH_TOOLS only reloads the pack, while CONTINUE_TOOL also reloads it and
            // opens the chat for selectedItem.
            if (requestCode == 6600) {
                if (data != null && data.getExtras() != null) {
                    if (data.hasExtra("REFRESH_TOOLS")) {
                        loadTools(toolPackBaseModel, false);
                    } else if (data.hasExtra("CONTINUE_TOOL")) {
                        loadTools(toolPackBaseModel, false);
                        ChatFragment.sessionResumed = false;
                        Intent intent = new Intent(this, WysaChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("trigger_tools", selectedItem);
                        bundle.putBoolean("start-new-chat", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 432);
                        overridePendingTransition(R.anim.anim_slide_in_left_short, R.anim.anim_slide_out_right_short);
                    }
                }
            } else {
                setResult(resultCode, data);
                onBackPressed();
            }
        }

    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Shares the "unlock_reward" rule with openPremiumFlow, but here the dialog uses the currently
     * bound model. Otherwise the tool premium screen opens with source TP_BANNER under request
     * 6600.
     */
    private void onBannerClick(View v) {
        if (!TextUtils.isEmpty(ctaAction) && ctaAction.equalsIgnoreCase("unlock_reward")) {
            showUnlockConfirmDialog(currentToolModel);
        } else {
            Intent intent = new Intent(this, ToolPremiumActivity.class);
            intent.putExtra("SRC_OPEN", "TP_BANNER");
            startActivityForResult(intent, 6600);
        }
    }

    /**
     * Builds and shows the dialog only when the model has a confirmation popup; with none, the tap
     * does nothing. The popup's texts replace the layout defaults only when they are not empty,
     * and an empty title hides the title view.
     */
    private void showUnlockConfirmDialog(ToolModel toolModel) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, null);
        alertDialog.setCancelable(true);
        TextView yesButton = view.findViewById(R.id.yesButton);
        TextView noButton = view.findViewById(R.id.noButton);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        TextView dialog_message = view.findViewById(R.id.dialog_message);
        alertDialog.setView(view);

        if (toolModel.getConfirmationPopup() != null) {
            if (toolModel.getConfirmationPopup().getConfirm() != null && !TextUtils.isEmpty(toolModel.getConfirmationPopup().getConfirm().getTitle())) {
                yesButton.setText(toolModel.getConfirmationPopup().getConfirm().getTitle());
            }
            if (toolModel.getConfirmationPopup().getDeny() != null && !TextUtils.isEmpty(toolModel.getConfirmationPopup().getDeny().getTitle())) {
                noButton.setText(toolModel.getConfirmationPopup().getDeny().getTitle());
            }
            if (!TextUtils.isEmpty(toolModel.getConfirmationPopup().getMessage()))
                dialog_message.setText(toolModel.getConfirmationPopup().getMessage());
            if (!TextUtils.isEmpty(toolModel.getConfirmationPopup().getTitle())) {
                dialogTitle.setText(toolModel.getConfirmationPopup().getTitle());
            } else dialogTitle.setVisibility(View.GONE);
            // The dialog is created before the button listeners are set, so each lambda can
            // dismiss it.
            AlertDialog dialog = alertDialog.create();
            yesButton.setOnClickListener(v -> onConfirmClick(dialog, v));
            noButton.setOnClickListener(v -> onDenyClick(dialog, v));
            dialog.show();
            // The window is styled after show(), with white rounded corners of 40 px and a width
            // of the screen minus 100 px; for example, a 1080 px wide screen gives 980 px.
            if (dialog.getWindow() != null) {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(40);
                gd.setColor(ContextCompat.getColor(this, R.color.colorTouchkinWhite));
                gd.setStroke(3, ContextCompat.getColor(this, R.color.colorTouchkinWhite));
                dialog.getWindow().setBackgroundDrawable(gd);
                dialog.getWindow().setLayout((width - 100), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
    }

    /**
     * Confirming reloads with isRefresh true, which switches loadTools to the getUpdatedToolsInfo
     * endpoint.
     */
    private void onConfirmClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        loadTools(toolPackBaseModel, true);

    }

    private static void onDenyClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onRetryClick(View v) {
        loadTools(toolPackBaseModel, false);
    }

    /**
     * Expects a Bundle extra "model" holding a serializable TOOL_PACK_BASE_MODEL. Without it,
     * nothing loads. With the bundle, the banner starts hidden until bindToolModel decides its
     * visibility.
     */
    private void readIntentModel() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getBundleExtra("model");
            if (getIntent().getBundleExtra("model") != null) {
                if (bundle != null && bundle.containsKey("TOOL_PACK_BASE_MODEL"))
                    toolPackBaseModel = (ToolPackModel.ToolPackBaseModel) bundle.getSerializable("TOOL_PACK_BASE_MODEL");
                if (toolPackBaseModel != null) {
                    loadTools(toolPackBaseModel, false);
                }
                binding.descriptionText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stores the pack id before the request so that analytics use it. isRefresh picks
     * getUpdatedToolsInfo instead of getToolsInfo.
     */
    private void loadTools(ToolPackModel.ToolPackBaseModel toolPackModel, boolean isRefresh) {
        toolPackId = toolPackModel.getToolPackId();
        showLoading();
        Call<ToolModel> call = ApiClient.getInstance().getBotApiService().getToolsInfo(toolPackModel.getToolPackId());
        Call<ToolModel> toolsCall = isRefresh ? ApiClient.getInstance().getBotApiService().getUpdatedToolsInfo(toolPackModel.getToolPackId()) : call;
        toolsCall.enqueue(new Callback<ToolModel>() {
            @Override
            public void onResponse(Call<ToolModel> call, Response<ToolModel> response) {

                // Success needs all three checks: HTTP 200, a body, and a non-null tool list.
                // Anything else shows the connect-error retry snackbar, while a transport failure
                // shows the loading-error text instead.
                if (response.code() == 200 && response.body() != null && response.body().getToolModelList() != null) {
                    bindToolModel(response.body());
                    hideLoading();
                } else {
                    hideLoading();
                    showRetrySnackbar(TranslationManager.getTranslation(ToolsActivity.this, "error_connect", R.string.error_connect));
                }
            }

            @Override
            public void onFailure(Call<ToolModel> call, Throwable t) {
                hideLoading();
                showRetrySnackbar(TranslationManager.getTranslation(ToolsActivity.this, "error_tools_loading", R.string.error_tools_loading));
            }
        });
    }

    /**
     * Sends the item's payload and URI as a card action. The observer is tied to this activity's
     * lifecycle, and each emitted Cta is handled by handleCta.
     */
    private void sendCardAction(PlansModel.Item item) {
        CardsItem cardsItem = new CardsItem();
        cardsItem.setPayload(item.getPayload());
        cardsItem.setUri(item.getUri());
        cardActionViewModel.observeCta(cardsItem).observe(this, cta -> handleCta((Cta) cta));
    }

    private void handleCta(Cta cta) {
        if (cta != null && !TextUtils.isEmpty(cta.getAction())) {
            openCta(cta);
        }
    }

    /**
     * Only the "open_uri" and "external_uri" actions, ignoring case, do anything. A YouTube link
     * that is not on the img.youtube.com thumbnail host opens through the YouTube intent; any
     * other URI goes through the deep-link helper.
     */
    private void openCta(Cta cta) {
        if ("open_uri".equalsIgnoreCase(cta.getAction()) || "external_uri".equalsIgnoreCase(cta.getAction())) {
            if (cta.getUri().contains("youtube") && !cta.getUri().contains("img.youtube.com"))
                startActivity(AppUtils.getYoutubeIntent(getPackageManager(), cta.getUri()));
            else AppUtils.openDeepLink(this, cta.getUri());
        }
    }

    /**
     * A sell screen type of exactly "coach" opens ConversionPlans, and any other value, or none,
     * opens the tool premium screen. Both receive TP_TILE, tools, CONTINUE_TOOL true and the item,
     * under request 6600.
     */
    private void openPremiumFlow(ToolModel toolModel, PlansModel.Item item) {
        if (!TextUtils.isEmpty(ctaAction) && ctaAction.equalsIgnoreCase("unlock_reward")) {
            showUnlockConfirmDialog(toolModel);
        } else {
            selectedItem = item;
            Intent intent = null;
            if (!TextUtils.isEmpty(item.getSellScreenType()) && item.getSellScreenType().equals("coach")) {
                 intent = new Intent(this, ConversionPlans.class);
                intent.putExtra("SELL_SCREEN_TYPE", item.getSellScreenType());
            } else  intent = new Intent(this, ToolPremiumActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("SRC_OPEN", "TP_TILE");
            intent.putExtra("SOURCE", "tools");
            bundle.putBoolean("CONTINUE_TOOL", true);
            bundle.putSerializable("ITEM", selectedItem);
            intent.putExtras(bundle);
            startActivityForResult(intent, 6600);
        }
    }

    /**
     * selectedItem is updated even when the item has no audio content. With content, the start is
     * reported and the player opens without waiting for a result.
     */
    private void playAudio(PlansModel.Item item) {
        selectedItem = item;
        if (selectedItem.getAudioContent() != null) {
            reportToolStarted(selectedItem);
            Intent intent = new Intent(this, ExoPlayer.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CONTENT", selectedItem.getAudioContent());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Reports the start with the first button's payload only. Both the response and the failure
     * are ignored, so the player opens whatever the outcome.
     */
    private void reportToolStarted(PlansModel.Item bookmarkItem) {
        if (bookmarkItem.getButtons() != null && bookmarkItem.getButtons().size() > 0 && bookmarkItem.getButtons().get(0) != null)
            ApiClient.getInstance().getBotApiService().markToolStarted(bookmarkItem.getButtons().get(0).getPayload()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });


    }

    /**
     * Matches the failure-listener signature used for the Lottie loader in bindToolModel.
     */
    private static void logError(Throwable throwable) {
        // Failures to load the animation are ignored
    }

    /**
     * Receives the composition loaded from the pack's Lottie URL and starts it playing on the
     * rotating icon.
     */
    private void setLottieAnimation(com.airbnb.lottie.LottieComposition lottieComposition) {
        binding.rotatingIcon.setComposition(lottieComposition);
        binding.rotatingIcon.playAnimation();
    }

    /**
     * currentToolModel is assigned before the empty check, so later banner and dialog taps see
     * even an empty model. A list of size 0 switches to the empty state and skips everything else.
     */
    private void bindToolModel(ToolModel toolModel) {
        currentToolModel = toolModel;
        if (toolModel.getToolModelList() != null && toolModel.getToolModelList().size() == 0) {
            showEmptyState(toolModel);
            return;
        }
        // An empty CTA title leaves the banner with whatever text it already had.
        if (!TextUtils.isEmpty(toolModel.getCtaTitle())) {
            binding.descriptionText.setText(toolModel.getCtaTitle());
        }
        ctaAction = toolModel.getAction();
        // The banner is hidden for an unlocked pack and shown for a locked one.
        if (toolModel.isUnlocked()) {
            binding.descriptionText.setVisibility(View.INVISIBLE);
        } else binding.descriptionText.setVisibility(View.VISIBLE);

        // The animation loads asynchronously from its URL and is applied by setLottieAnimation
        // only if loading succeeds.
        if (!TextUtils.isEmpty(toolModel.getLottie())) {
            com.airbnb.lottie.LottieCompositionFactory.fromUrl(binding.rotatingIcon.getContext(), toolModel.getLottie()).addListener(this::setLottieAnimation).addFailureListener(ToolsActivity::logError);
        }
        toolbar.setTitle(toolModel.getTitle());
        toolbar.setContentDescription(toolModel.getTitle());
        binding.nameText.setText(!TextUtils.isEmpty(toolModel.getSubtitle()) ? toolModel.getSubtitle() : "");
        binding.subtitleText.setText(toolModel.getTag());
        binding.subtitleText.setContentDescription(toolModel.getTag());
        binding.setModel(toolModel);
        binding.recommendationList.setLayoutManager(new LinearLayoutManager(ToolsActivity.this));
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(ToolsActivity.this, R.anim.layout_slide_animation);
        // The header above is shown at once, while the list, status-bar tint and favourite
        // observer follow after 500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showToolsWithAnimation(toolModel, animation), 500);
    }

    /**
     * Replaces the app bar and list with the content layout, and turns the background image into a
     * cross that closes the screen. Titles and image are filled only when the title, description
     * and image URL are all non-empty, and the empty-state config must not be null.
     */
    private void showEmptyState(ToolModel toolModel) {
        applyStatusBarColor(true);
        binding.appBar.setVisibility(View.GONE);
        binding.recommendationList.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.backgroundImage.setBackground(null);
        binding.backgroundImage.setBackground(getResources().getDrawable(R.drawable.ic_cross_24dp));
        if (!TextUtils.isEmpty(toolModel.getEmptyStateConifg().getTitle()) && !TextUtils.isEmpty(toolModel.getEmptyStateConifg().getDescription()) && !TextUtils.isEmpty(toolModel.getEmptyStateConifg().getImageUrl())) {
            binding.bottomRightAuthorText.setText(toolModel.getEmptyStateConifg().getTitle());
            binding.bottomRightSubtitleText.setText(toolModel.getEmptyStateConifg().getDescription());
            AppUtils.loadImage(binding.shareButton, toolModel.getEmptyStateConifg().getImageUrl(), false);
        }
        binding.backgroundImage.setOnClickListener(v -> onEmptyStateClick(v));
    }
}
