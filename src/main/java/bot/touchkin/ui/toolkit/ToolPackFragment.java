package bot.touchkin.ui.toolkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.model.ToolSearchPills;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.ViewUtils2;
import bot.touchkin.utils.Logger;
import bot.touchkin.viewmodel.ToolSearchVM;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import retrofit2.Call;

import app.adapters.ToolPackAdapter;
import app.adapters.ToolsAdapter;
import events.PremiumSuccessEvent;

public class ToolPackFragment extends Fragment {

    private View rootView;
    private SettingsScreen.SettingsListener hostListener;
    private RecyclerView toolRecyclerView;
    private LinearLayout loadingLayout;
    Call pendingRequest;
    private ToolsAdapter.ToolActionListener itemListener;
    private List tools = new ArrayList();
    private ToolPackAdapter toolAdapter;
    private Toolbar toolbar;
    private HomeViewModel toolPackViewModel;
    private EditText searchEditText;
    private LinearLayout pillsContainer;
    private LinearLayout searchActionContainer;
    private CountDownTimer expiryTimer;
    private ToolSearchVM searchViewModel;
    private int selectedPillIndex = -1;


    /**
     * This is the retry action of the error snackbar. It shows the spinner itself, since loadTools
     * does so only when the list is empty, and then asks for a silent load.
     */
    private void reloadTools(View view) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadTools(true);
    }

    private void bindToolPack(ToolPackModel response) {
        if (response != null) {
            CollapsingToolbarLayout ctl = rootView.findViewById(R.id.collapsing_toolbar);

            // A server title uses ExpandedAppBar for both the collapsed and expanded states.
            // Without one, the translated self-care label uses ToolBar_AppBar.
            if (response.getTitle() != null) {
                toolbar.setTitle(response.getTitle());
                ctl.setCollapsedTitleTextAppearance(R.style.ExpandedAppBar);
                ctl.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            } else {
                toolbar.setTitle(TranslationManager.getTranslation(getContext(), "self_care_tab", R.string.self_care_tab));
                ctl.setCollapsedTitleTextAppearance(R.style.ToolBar_AppBar);
                ctl.setExpandedTitleTextAppearance(R.style.ToolBar_AppBar);
            }

            if (response.getItem() != null) {
                bindBanner(response.getItem());
            }

            // The server list replaces tools and gets a fresh adapter instead of updating the old
            // one. When a footer is present, it is passed to the adapter as its header.
            tools = response.getModelList();
            toolAdapter = new ToolPackAdapter(tools, itemListener, "toolkit");
            if (response.getFooter() != null) {
                toolAdapter.setHeader(response.getFooter());
            }

            toolRecyclerView.setAdapter(toolAdapter);

            toolRecyclerView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            // A null model counts as a load failure. An indefinite snackbar offers retry, the
            // spinner is hidden, and the list keeps whatever it showed before.
            if(getActivity() != null) {
                Snackbar snackbar = Snackbar.make(toolRecyclerView, TranslationManager.getTranslation(getActivity(), "error_connect", R.string.error_connect), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(TranslationManager.getTranslation(getActivity(), "retry", R.string.retry), view -> reloadTools(view));
                snackbar.show();
            }
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void openDrawer(View view) {
        hostListener.onDataSharingChanged(true);
    }

    /**
     * Logs SEARCH_SCREEN_OPENED and starts ToolSearchActivity for a result.
     *
     * @param view the tapped view (called via click listener)
     */
    private void openSearch(View view) {
        ChatApplication.logEventByName("SEARCH_SCREEN_OPENED");
        Intent search = new Intent(getActivity(), ToolSearchActivity.class);
        // This uses the same request code as launchSearch, so results from the search button and
        // from inline search cannot be told apart by code.
        startActivityForResult(search, 432);
    }

    private void onBannerClicked(ToolPackModel.ToolBanner item, View view) {
        if (getActivity() != null ) {
            Intent intent;
            // Only the exact type "coach" opens ConversionPlans, with the type forwarded. A null,
            // empty or any other type opens ToolPremiumActivity.
            if(!TextUtils.isEmpty(item.getSellScreenType()) && item.getSellScreenType().equals("coach")){
                intent = new Intent(getActivity(), ConversionPlans.class);
                intent.putExtra("SELL_SCREEN_TYPE", item.getSellScreenType());
            }else{
                intent = new Intent(getActivity(), ToolPremiumActivity.class);
            }

            intent.putExtra("SOURCE", "PREMIUM_BANNER");
            intent.putExtra("SRC_OPEN", "PREMIUM_BANNER");

            // This is started through getActivity() with request code 6746, unlike search, which the
            // fragment starts itself with 432.
            getActivity().startActivityForResult(intent, 6746);
        }
    }

    private void bindBanner(ToolPackModel.ToolBanner item) {

        View bannerView = rootView.findViewById(R.id.tool_banner);
        TextView titleView = bannerView.findViewById(R.id.tool_banner_title);
        TextView subtitle = bannerView.findViewById(R.id.tool_banner_subtitle);
        TextView cta = bannerView.findViewById(R.id.tool_banner_cta);
        TextView expiry = bannerView.findViewById(R.id.tool_banner_expiry);

        bindBannerTitle(titleView, item);

        bindBannerSubtitle(subtitle, item);

        bindBannerCta(cta, item);
        cta.setOnClickListener(v -> onBannerClicked(item, v));

        bindBannerExpiry(expiry, item);

        // The banner is bound either way but hidden when premium tools are unlocked.
        if (SubscriptionManager.isPremiumToolsUnlocked()) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    private void bindBannerCta(TextView cta, ToolPackModel.ToolBanner item) {
        // TextUtils.isEmpty covers null, so a missing or empty CTA hides the button. Its click
        // listener is still set in bindBanner.
        if (!TextUtils.isEmpty(item.getCta())) {
            cta.setVisibility(View.VISIBLE);
            cta.setText(item.getCta());
            cta.setContentDescription(item.getCta());
        } else {
            cta.setVisibility(View.GONE);
        }
    }

    private void bindBannerSubtitle(TextView subtitle, ToolPackModel.ToolBanner item) {
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            subtitle.setVisibility(View.VISIBLE);
            // The subtitle is HTML. The content description uses the parsed text too, so screen
            // readers get no markup.
            subtitle.setText(Html.fromHtml(item.getSubtitle()));
            subtitle.setContentDescription(Html.fromHtml(item.getSubtitle()));
        } else {
            subtitle.setVisibility(View.GONE);
        }
    }

    private void bindBannerTitle(TextView titleView, ToolPackModel.ToolBanner item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());
            titleView.setContentDescription(item.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private void bindBannerExpiry(TextView expiry, ToolPackModel.ToolBanner item) {
        if (!TextUtils.isEmpty(item.getExpiryTime())) {
            long endAtInMillis;
            // Joda parses the string as ISO-8601. A value it cannot parse throws
            // IllegalArgumentException, and the banner bind stops here.
            endAtInMillis = new DateTime(item.getExpiryTime()).getMillis();

            // The old timer is cancelled first, so a rebind after a reload does not leave an
            // earlier timer writing into the same view.
            if (expiryTimer != null) {
                expiryTimer.cancel();
            }

            // A time already past hides the expiry line instead of starting a timer with a
            // non-positive duration.
            if (System.currentTimeMillis() < endAtInMillis) {
                // The timer ticks each second over the time remaining as measured now. onFinish
                // does nothing, so the last tick's text stays shown.
                expiryTimer = new CountDownTimer(endAtInMillis - System.currentTimeMillis(), 1000) {
                    @Override
                    public void onTick(long l) {
                        // Hours are not reduced, so they can pass 24 and take more than two
                        // digits. For example, 90,061,000 ms left gives "25 hours 01 mins 01
                        // secs".
                        String tickString = String.format(Locale.getDefault(), "%02d hours %02d mins %02d secs",
                                TimeUnit.MILLISECONDS.toHours(l),
                                TimeUnit.MILLISECONDS.toMinutes(l) % 60,
                                TimeUnit.MILLISECONDS.toSeconds(l) % 60);
                        expiry.setText(Html.fromHtml("<b>" + tickString + "</b> left"));
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();

            } else {
                expiry.setVisibility(View.GONE);
            }
        } else {
            expiry.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the user taps a suggestion pill.
     * Clears any previously selected pill, highlights the tapped one,
     * stores its index so it can be cleared on the next selection, and
     * opens the search screen with the pill's text.
     *
     * @param textView the tapped TextView pill; its text is used as the query
     * @param view     the view that triggered the click (same as textView)
     */
    private void onSuggestionClicked(TextView textView, View view) {
        clearPillSelection();

        // Precondition: the view must carry the index tag set in renderPills. The cast unboxes it,
        // so an untagged view throws here.
        selectedPillIndex = (int) textView.getTag(2132017615);
        ViewUtils2.setBackgroundDrawable(R.drawable.surface_primary_dark_enabled, textView);
        ViewUtils.setTextColorFromRes(textView, R.color.ic_bg);
        // This uses the same padding as an unselected pill, so selecting a pill does not resize
        // it.
        textView.setPadding(50, 25, 50, 25);

        String text = textView.getText().toString();
        launchSearch(text);
        Bundle bundle = new Bundle();
        bundle.putString("TEXT", text);
        bundle.putInt("INDEX", selectedPillIndex);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SEARCH_SUG_PILL_CLICKED", bundle));
    }

    /**
     * Starts ToolSearchActivity with the given query and clears the pill selection.
     *
     * @param searchQuery     pre-filled query text
     */
    private void launchSearch(String searchQuery) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ToolSearchActivity.class);
            intent.putExtra("TEXT", searchQuery);
            startActivityForResult(intent, 432);
            // This runs after the search starts, so a pill highlighted in onSuggestionClicked is
            // already back to the unselected style when the user returns.
            clearPillSelection();
        }
    }

    private void setPillClickListener(TextView pill) {
        pill.setOnClickListener(v -> onSuggestionClicked(pill, v));
    }

    /**
     * Renders the suggestion pills into {@link #pillsContainer}.
     *
     * <p>If {@code response} or its pills list is {@code null},
     * the container is hidden and the method returns early. Otherwise,
     * each pill is created as a {@link TextView} with unselected styling
     * and wired to {@link #onSuggestionClicked}.</p>
     *
     * @param response pill data from the ViewModel; may be {@code null}
     */
    private void renderPills(ToolSearchPills response) {
        // The container is cleared first so each emission replaces the pills instead of adding to
        // them. A non-null empty list leaves the container visible with no pills.
        pillsContainer.removeAllViews();
        if (response == null || response.getPills() == null) {
            pillsContainer.setVisibility(View.GONE);
            return;
        }
        pillsContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < response.getPills().size(); i++) {
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are pixels, and the text size of 18 below is in sp.
            layoutParam.setMargins(20, 20, 20, 20);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(layoutParam);
            textView.setTextSize(18);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.dark_grey));
            textView.setText(response.getPills().get(i).getDisplayName());
            textView.setBackground(createPillBackground(textView.getContext()));
            // Padding is set after setBackground because setting a background can overwrite
            // padding with the drawable's own. The values are pixels and match clearPillSelection,
            // so a pill keeps its size in both states.
            textView.setPadding(50, 25, 50, 25);
            // The index stored under this tag key is what onSuggestionClicked reads and what
            // clearPillSelection uses as the child position.
            textView.setTag(2132017615, i);
            setPillClickListener(textView);
            pillsContainer.addView(textView);
        }
    }

    /**
     * Resets the previously selected pill to its default unselected state.
     *
     * <p>Does nothing if no pill is currently selected
     * ({@code selectedPillIndex < 0}). Otherwise restores the default pill
     * background and sets text color to {@code R.color.dark_grey}.</p>
     */
    private void clearPillSelection() {
        if (selectedPillIndex < 0) return;

        // This works because renderPills adds pills in index order after removeAllViews, so a
        // pill's tag equals its child position. If the pills were re-rendered with fewer items,
        // getChildAt returns null here and nothing is reset.
        View previousView = pillsContainer.getChildAt(selectedPillIndex);
        if (previousView instanceof TextView) {
            TextView previous = (TextView) previousView;
            previous.getBackground().mutate();
            previous.setBackground(createPillBackground(previous.getContext()));
            ViewUtils.setTextColorFromRes(previous, R.color.dark_grey);
            previous.setPadding(50, 25, 50, 25);
        }
    }

    /**
     * Creates and returns the default unselected pill background drawable.
     *
     * @param context context used to resolve drawable and color resources
     * @return the pill drawable with a border, or {@code null} if it could not be loaded
     */
    private Drawable createPillBackground(Context context) {
        // The resource must inflate to a GradientDrawable or this cast throws. A null result is
        // returned as is and becomes a null background.
        GradientDrawable pill = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.bg_pill_unselected);
        if (pill != null) {
            // The stroke width of 3 is in pixels.
            pill.setStroke(3,
                    ContextCompat.getColor(context, R.color.divider_gray));
        }
        return pill;
    }

    /**
     * Attaches an observer to the ViewModel's pill data and delegates
     * rendering of each update to {@link #renderPills}.
     */
    private void observeSearchPills() {
        searchViewModel = new ViewModelProvider(this).
                get(ToolSearchVM.class);
        searchViewModel.getSuggestionPillLiveData().observe(getViewLifecycleOwner(), o -> {
            renderPills(o);
        });
    }

    private void requestSearchPills() {
        searchViewModel.fetchSuggestionPills();
    }

    public void refresh() {
        loadTools(true);
    }

    private void loadTools(boolean silent) {
        // The spinner is shown only while the list is still empty. With items on screen, a refresh
        // replaces them without it.
        if (tools.isEmpty()) loadingLayout.setVisibility(View.VISIBLE);
        toolPackViewModel.observeToolPack(silent).observe(this, toolPackModel -> {
            bindToolPack((ToolPackModel) toolPackModel);
        });

    }

    public static ToolPackFragment newInstance(boolean showHighlight) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showHighlight", showHighlight);
        ToolPackFragment fragment = new ToolPackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keyboard action callback for the inline {@link #searchEditText}.
     *
     * <p>When the user presses the IME "Search" action and the query field is not
     * blank, this method:</p>
     * <ol>
     *   <li>Logs a {@code SEARCH_SCREEN_OPENED} analytics event with the typed query.</li>
     *   <li>Starts {@link ToolSearchActivity} via {@link #launchSearch(String)} with the
     *       trimmed text pre-filled.</li>
     *   <li>Returns {@code true} to indicate the action was handled (consuming the event).</li>
     * </ol>
     * Returns {@code false} for any other action ID or if the field is empty, leaving
     * the event to propagate normally.
     *
     * @param textView the {@link EditText} (cast to {@link TextView}) that is being acted on
     * @param actionId one of the {@code EditorInfo.IME_ACTION_*} constants
     * @param event    the key event, or {@code null} for virtual keyboard actions
     * @return {@code true} if the action was handled, {@code false} to let normal handling continue
     */
    private boolean onSearchAction(TextView textView, int actionId, KeyEvent event) {
        // Whitespace-only queries are ignored and return false. The query is trimmed for both
        // analytics and search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                !searchEditText.getText().toString().trim().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("SEARCH_QUERY", searchEditText.getText().toString().trim());
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SEARCH_SCREEN_OPENED", bundle));
            launchSearch(searchEditText.getText().toString().trim());
            return true;
        }
        return false;
    }

    /**
     * Touch listener for the drawable at the <em>end</em> (right) of
     * {@link #searchEditText}, which acts as a search-submit button.
     *
     * <p>When the user's tap lands on the end-drawable bounds (i.e. the
     * icon on the right side of the field):</p>
     * <ol>
     *   <li>Logs a {@code SEARCH_SCREEN_OPENED} analytics event with the trimmed query.</li>
     *   <li>Starts {@link ToolSearchActivity} via {@link #launchSearch(String)} with the
     *       current text.</li>
     *   <li>Returns {@code true} to indicate the touch was handled (consuming the event).</li>
     * </ol>
     * Returns {@code false} if the touch is not a tap ({@link MotionEvent#ACTION_UP}),
     * the end-drawable is absent, or the tap is not within the drawable's bounds —
     * allowing the event to propagate normally.
     *
     * @param v     the touched view (the {@link #searchEditText})
     * @param event the motion event describing the touch action
     * @return {@code true} if the touch was consumed, {@code false} to let normal handling continue
     */
    private boolean onSearchDrawableTouch(View v, MotionEvent event) {
        // the search icon might not exist so we have to use a condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Relative drawables come as start, top, end, bottom, so index 2 is the end icon. The
            // watcher in setupSearchInput puts the icon there only while the field has text, so
            // with an empty field this is null and the touch falls through.
            Drawable drawableRight = searchEditText.getCompoundDrawablesRelative()[2];
            if (drawableRight != null && event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (searchEditText.getRight() - drawableRight.getBounds().width())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SEARCH_QUERY", searchEditText.getText().toString().trim());
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SEARCH_SCREEN_OPENED", bundle));
                    launchSearch(searchEditText.getText().toString());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Configures all listeners and visual feedback for the inline {@link #searchEditText} field.
     *
     * <p>Performs three independent setups on the search {@link EditText}:</p>
     * <ol>
     *   <li><strong>Editor action listener</strong> — delegates IME
     *       "Search" key presses to {@link #onSearchAction}.</li>
     *   <li><strong>Touch listener</strong> — delegates taps on the end-drawable
     *       (search icon) to {@link #onSearchDrawableTouch}.</li>
     *   <li><strong>TextWatcher</strong> — toggles between two drawable states
     *       depending on field content:
     *       <ul>
     *         <li><strong>Content present:</strong> places the search icon on the
     *             <em>end</em> ({@code setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
     *             android.R.drawable.ic_menu_search, 0)})</li>
     *         <li><strong>Empty:</strong> returns the search icon to the
     *             <em>start</em> ({@code setCompoundDrawablesRelativeWithIntrinsicBounds(
     *             android.R.drawable.ic_menu_search, 0, 0, 0)}), hides the
     *             keyboard via {@link #hideKeyboard()}, and clears the
     *             field's focus.</li>
     *       </ul>
     *       The icon-position toggling is only applied on API 17+ as
     *       {@code setCompoundDrawablesRelativeWithIntrinsicBounds} is unavailable
     *       on older platforms.</li>
     * </ol>
     *
     * <p>All {@code TextWatcher} methods besides {@code afterTextChanged} are
     * no-ops. {@code beforeTextChanged} and {@code onTextChanged} are
     * intentionally left empty.</p>
     */

    private void setupSearchInput() {
        searchEditText.setOnEditorActionListener(
                (textView, actionId, event) -> onSearchAction(textView, actionId, event)
        );
        searchEditText.setOnTouchListener(
                (v, event) -> onSearchDrawableTouch(v, event)
        );

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon sits at the end only while text is present, and that is what makes
                // tapping it start a search in onSearchDrawableTouch.
                if (s.length() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        searchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, 0, android.R.drawable.ic_menu_search, 0);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        searchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                android.R.drawable.ic_menu_search, 0, 0, 0);
                    }
                    hideKeyboard();
                    searchEditText.clearFocus();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host lacks SettingsListener, this cast throws before itemListener is set.
            // Both then stay null, even when the host implements ToolActionListener.
            hostListener = (SettingsScreen.SettingsListener) context;
            itemListener = (ToolsAdapter.ToolActionListener) context;
        } catch (Exception e) {
            Logger.log("EXCEPTION",e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tool_pack, container, false);
        // This is paired with the unregister(this) call in onDestroyView.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        toolRecyclerView = rootView.findViewById(R.id.tool_recycler_view);
        toolbar = rootView.findViewById(R.id.tool_toolbar);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.tool_home_app_bar_layout);
        loadingLayout = rootView.findViewById(R.id.tool_loading_view);

        appBarLayout.setExpanded(false);

        toolPackViewModel = new ViewModelProvider(this).
                get(HomeViewModel.class);

        // Two columns of varying item height, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        toolRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        loadingLayout.setVisibility(View.GONE);
        toolRecyclerView.setVisibility(View.VISIBLE);

        // An adapter over the still-empty list is attached now, so the list has one before any
        // data arrives.
        toolAdapter = new ToolPackAdapter(tools, itemListener, "toolkit");
        toolRecyclerView.setAdapter(toolAdapter);

        View userImage = rootView.findViewById(R.id.tool_iv_image);
        userImage.setOnClickListener(this::openDrawer);


        TextView loadingText = rootView.findViewById(R.id.tool_loading_text);
        loadingText.setText(TranslationManager.getTranslation(getContext(), "loading", R.string.loading));

        // Inline search bar views
        pillsContainer = rootView.findViewById(R.id.tool_pills_container);

        searchActionContainer = rootView.findViewById(R.id.rl_body);

        searchEditText = rootView.findViewById(R.id.t_et_search);

        ImageView searchBtn = rootView.findViewById(R.id.tool_action_search);
        // Search shows only when both checks pass. Otherwise the button and its container are both
        // hidden.
        if (SubscriptionManager.isToolSearchAllowed() && SubscriptionManager.isPremiumToolsUnlocked()) {
            searchActionContainer.setVisibility(View.VISIBLE);
            searchBtn.setOnClickListener(this::openSearch);
        }else{
            searchBtn.setVisibility(View.GONE);
            searchActionContainer.setVisibility(View.GONE);
        }

        observeSearchPills();


        // This must follow observeSearchPills, which assigns searchViewModel. Swapping the two
        // calls throws NullPointerException.
        requestSearchPills();
        // Search input listeners
        setupSearchInput();

        return rootView;
    }

    /**
     * Unregisters this Fragment from the event bus and cancels the pending
     * request if it has not been executed yet.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the register(this) registration made in onCreateView.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (pendingRequest != null && !pendingRequest.isExecuted()) {
            pendingRequest.cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null) {
            loadTools(false);
        }

        searchEditText.clearFocus();
        // Clearing the field reaches the watcher's empty branch, which moves the icon to the start
        // and hides the keyboard.
        searchEditText.setText("");
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so loadTools can touch views. The
     * reload runs only when isResumed() is true.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PremiumSuccessEvent event) {
        if (isResumed()) {
            loadTools(false);
        }
    }

    public void hideKeyboard() {
        // This does nothing unless there is a focused view with a window token and the input
        // method manager is available.
        if (requireActivity().getCurrentFocus() != null) {
            IBinder iBinder = requireActivity().getCurrentFocus().getWindowToken();
            if (iBinder != null) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(iBinder, 0);
                }
            }
        }
    }



}
