/*
 * Hosts the app's main tabs: a ViewPager whose pages are built from the tab keys
 * SubscriptionManager supplies (or four defaults), a bottom bar rebuilt from the same keys, and a
 * settings drawer. Tab changes from intents, activity results, back presses and listener callbacks
 * all go through selectTab. selectTab records a source string, which the page listener logs once
 * the pager settles. Every resume fetches the subscription status again until a fetch succeeds;
 * PurchaseSyncCallback then rebuilds the pages if the tab order changed. The listener interfaces
 * turn card, tool and journal taps into deep links or started screens.
 */
package bot.touchkin.ui.bottombar;

import app.adapters.FeedCardAdapter;
import app.adapters.ItemActionListener;
import app.adapters.ItemCtaListener;
import app.adapters.ToolsAdapter;
import app.base.BillingBaseActivity;
import state.ToolPackState;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.Item;
import bot.touchkin.model.ItemCta;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.coach.CoachFragment;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.ui.journal.JournalFragment;
import bot.touchkin.ui.journey.JourneyFragment;
import bot.touchkin.ui.journey.ListDetails;
import bot.touchkin.ui.onboarding.HomeFragment;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.onboarding.v2.TodayFragment;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.shield.ActivityShield;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.ui.settings.SettingsSlidingMenu;
import bot.touchkin.ui.toolkit.ToolPackFragment;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.ui.toolkit.ToolsActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The main tab screen: a pager of the feed, coach, tools, journey (and journal) pages under a
 * bottom bar, with the settings drawer on the right. Screens opened from here hand back a
 * "result" bundle whose "tab_index" and "CHANNEL" say which tab to show next.
 */
public class NavigationActivity extends BillingBaseActivity implements PlanSettingsListener,
        SettingsScreen.SettingsListener, FeedCardAdapter.CardActionListener, ToolsAdapter.ToolActionListener,
        ItemActionListener, ItemCtaListener, FullScreenImage.OnInboxListener {

    /**
     * A deep-link path parked by the splash (Branch "$deeplink_path"); opened once the tabs exist.
     */
    public static String pendingUri;
    /**
     * A tab key parked by onboarding; the first tab load selects it.
     */
    public static String pendingNavigation;
    /**
     * Set by the animated splash, so the first tab shown after launch is logged as such.
     */
    public static boolean firstTabsLoad;
    /**
     * Set by a screen that already acted on the launch intent, so it is not handled again here.
     */
    private static boolean intentHandled;

    /**
     * Used when the server sends no tab order; fallback positions elsewhere assume coach at 1 and
     * tools at 2.
     */
    private static final List<String> DEFAULT_TABS = Arrays.asList("feed", "coach", "tools", "journey");

    private ViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    private TabPagerAdapter pagerAdapter;
    private SettingsSlidingMenu settingsMenu;
    /**
     * Keys in page order. The pager, the bottom bar and analytics all index into this list, so all
     * three must be rebuilt together when it changes.
     */
    private List<String> tabKeys = new ArrayList<>();
    /**
     * True until a subscription status fetch succeeds; onResume fetches again while it holds.
     */
    private boolean needsDataRefresh;
    /**
     * Source of the next page change to log; selectTab sets it and logTabEvent resets it to
     * TAB_BAR.
     */
    private String tabSource = "TAB_BAR";

    /**
     * Static, so it can be set before this activity is created or resumed; onResume consumes it
     * once.
     */
    public static void setIntentHandled(boolean handled) {
        intentHandled = handled;
    }

    static TabPagerAdapter getPagerAdapter(NavigationActivity activity) {
        return activity.pagerAdapter;
    }

    static void setNeedsDataRefresh(NavigationActivity activity, boolean refresh) {
        activity.needsDataRefresh = refresh;
    }

    static String getTabSource(NavigationActivity activity) {
        return activity.tabSource;
    }

    /**
     * Called after a successful status fetch; when the keys are unchanged it only rebuilds the
     * bottom bar.
     */
    static void refreshTabMenu(NavigationActivity activity) {
        // The status may bring another tab order (a new user's first status, a plan that adds the coach).
        List<String> keys = activity.readTabKeys();
        if (activity.viewPager != null && !keys.equals(activity.tabKeys)) {
            int current = activity.viewPager.getCurrentItem();
            activity.viewPager.setAdapter(null);
            // The old pages go: a page attached again would register on the event bus a second time.
            FragmentTransaction removal = activity.getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
                Fragment page = activity.pagerAdapter.getFragmentAt(i);
                if (page != null) removal.remove(page);
            }
            removal.commitNowAllowingStateLoss();
            activity.tabKeys = keys;
            // Every page is kept alive off screen, so switching tabs never recreates a fragment.
            activity.viewPager.setOffscreenPageLimit(keys.size());
            activity.pagerAdapter = activity.new TabPagerAdapter(activity.getSupportFragmentManager());
            activity.viewPager.setAdapter(activity.pagerAdapter);
            // Keeps the same position when it still exists. For example, on the fifth of five tabs
            // with a new order of three, the third tab is shown.
            activity.viewPager.setCurrentItem(Math.min(current, keys.size() - 1), false);
        }
        // Runs in both cases, because titles from the tab map may change even when the order does
        // not.
        activity.buildTabMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CoachChatActivity tags the bundle with "ACTIVITY" and sets up its own screen.
        if (savedInstanceState != null && savedInstanceState.containsKey("ACTIVITY")
                && !NavigationActivity.class.getSimpleName().equals(savedInstanceState.getString("ACTIVITY")))
            return;
        // Reached only when the state bundle has no ACTIVITY tag or names this class; otherwise
        // viewPager stays null and onResume returns early.
        setContentView(R.layout.activity_navigation);
        viewPager = findViewById(R.id.main_viewpager);
        bottomNavigation = findViewById(R.id.navigation);

        tabKeys = readTabKeys();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(tabKeys.size());
        // The listener logs every settled page change, including the ones that selectTab makes
        // below.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        buildTabMenu();
        bottomNavigation.setOnItemSelectedListener(this::onTabItemSelected);

        settingsMenu = new SettingsSlidingMenu(this).setupMenu(this);

        Intent intent = getIntent();
        // The first resume fetches the subscription status (so do later ones until a fetch succeeds).
        needsDataRefresh = true;
        // A recreated activity keeps its restored page instead of applying the launch intent
        // again.
        if (savedInstanceState == null) selectTabFromIntent(intent);
        // Logs the page shown after launch once, with source LAUNCH, whichever page the intent
        // chose.
        if (firstTabsLoad) {
            firstTabsLoad = false;
            logTabEvent(viewPager.getCurrentItem(), "LAUNCH");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // viewPager is null when onCreate returned early for another screen's state; nothing here
        // applies then.
        if (viewPager == null) return;
        if (needsDataRefresh) {
            SubscriptionManager.withListener(new PurchaseSyncCallback(this)).fetchSubscriptionStatus();
        }
        // A launch intent already acted on elsewhere also drops any parked deep link, so the link
        // is not opened on top of it.
        if (intentHandled) {
            intentHandled = false;
            pendingUri = null;
            return;
        }
        if (!TextUtils.isEmpty(pendingUri)) {
            // Cleared before opening, so a later resume cannot open the same link twice.
            String uri = pendingUri;
            pendingUri = null;
            AppUtils.openDeepLink(this, uri);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The base class handles the data and notification extras, then clears the stored intent.
        selectTabFromIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The PIN reset happens here, before the settings drawer reacts to the same result below.
        if (requestCode == 2105 && resultCode == RESULT_OK) {
            ChatApplication.logAction("PIN_REMOVED");
            AppUtils.setLockPin("");
            Toast.makeText(this, "PIN successfully removed. You can now set a new PIN.", Toast.LENGTH_LONG).show();
        }
        // Only OK results reach the drawer. 1089 (the value PinActivity uses for its credential
        // check) and 2105 pause its presenter, 5634 resumes it, and 9912 and 4532 reload the menu.
        if (resultCode == RESULT_OK && settingsMenu != null) {
            if (requestCode == 1089 || requestCode == 2105) settingsMenu.pausePresenter();
            else if (requestCode == 5634) settingsMenu.resumePresenter();
            else if (requestCode == 9912 || requestCode == 4532) settingsMenu.reloadMenu();
        }
        // A returning screen can ask for a tab. For example, result {tab_index: 2} with no CHANNEL
        // selects page 2 with source RESULT. A tab_index of -1, or none, changes nothing, and
        // selectTab ignores an out-of-range index.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("result")) {
            Bundle result = data.getBundleExtra("result");
            int index = result.getInt("tab_index", -1);
            if (index != -1) {
                String channel = result.getString("CHANNEL");
                selectTab(index, TextUtils.isEmpty(channel) ? "RESULT" : channel);
            }
        }
        // Results also reach the tab fragments, which started most of these screens.
        Fragment current = pagerAdapter == null ? null : pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
        if (current != null) current.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then returns to the first tab, and only on the first tab
        // leaves the activity.
        if (settingsMenu != null && settingsMenu.isMenuShowing()) {
            settingsMenu.toggle();
            return;
        }
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            selectTab(0, "BACK_PRESSED");
            return;
        }
        super.onBackPressed();
    }

    /**
     * Null entries and duplicates in the server order are dropped, keeping first occurrences:
     * [coach, feed, coach, null] gives [coach, feed]. An empty or missing order gives
     * DEFAULT_TABS.
     */
    private List<String> readTabKeys() {
        List<String> keys = new ArrayList<>();
        List order = SubscriptionManager.getTabOrder();
        if (order != null) {
            for (Object key : order) {
                if (key != null && !keys.contains(key.toString())) keys.add(key.toString());
            }
        }
        if (keys.isEmpty()) keys.addAll(DEFAULT_TABS);
        return keys;
    }

    private void selectTabFromIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            selectPendingNavigation();
            return;
        }
        Bundle extras = intent.getExtras();
        // An upper-case CHANNEL extra wins over a lower-case channel extra; with neither, the
        // source is INTENT.
        String channel = extras.containsKey("CHANNEL") ? extras.getString("CHANNEL") : extras.getString("channel", "INTENT");
        // Only one tab choice applies, in this order: a coach extra, tab_index, index, then the
        // key parked in pendingNavigation.
        if (extras.containsKey("coach")) {
            selectTab(tabIndexOf("coach", 1), channel);
        } else if (extras.containsKey("tab_index")) {
            selectTab(extras.getInt("tab_index"), channel);
        } else if (extras.containsKey("index")) {
            selectTab(extras.getInt("index"), channel);
        } else {
            selectPendingNavigation();
        }
        // Independently of the tab, a bot trigger or a question id opens the chat over the tabs
        // and passes all extras along.
        if ("trigger_bot".equals(extras.getString("ACTION")) || extras.containsKey("questionId")) {
            Intent chatIntent = new Intent(this, WysaChatActivity.class);
            chatIntent.putExtras(extras);
            startActivityForResult(chatIntent, 2324);
            overridePendingTransition(R.anim.slide_up, R.anim.no_change);
        }
    }

    private void selectPendingNavigation() {
        if (!TextUtils.isEmpty(pendingNavigation)) {
            // Cleared even when the key is not among the current tabs, so a stale key never
            // applies later.
            int index = tabKeys.indexOf(pendingNavigation);
            pendingNavigation = null;
            if (index != -1) selectTab(index, "PENDING_NAVIGATION");
        }
    }

    /**
     * Falls back to a fixed position when the key is absent from the server's order.
     */
    private int tabIndexOf(String key, int fallback) {
        int index = tabKeys.indexOf(key);
        return index == -1 ? fallback : index;
    }

    private void selectTab(int index, String source) {
        // Out-of-range indices, such as 5 with four tabs, are ignored, and the source stays as it
        // was.
        if (viewPager == null || index < 0 || index >= tabKeys.size()) return;
        // Set before setCurrentItem, because the page listener reads it when the pager reports the
        // change.
        tabSource = source;
        viewPager.setCurrentItem(index, false);
        // The bar is checked directly because changing the pager does not go through the item
        // listener.
        bottomNavigation.getMenu().getItem(index).setChecked(true);
    }

    private boolean onTabItemSelected(@NonNull MenuItem item) {
        // Works because buildTabMenu gives each item its page position as its order.
        int index = item.getOrder();
        // Reselecting the current tab does nothing; returning true still marks the item as
        // selected.
        if (index != viewPager.getCurrentItem()) {
            tabSource = "TAB_BAR";
            viewPager.setCurrentItem(index, false);
        }
        return true;
    }

    /**
     * Unknown keys, including today, share the feed item id.
     */
    private int tabItemId(String key) {
        switch (key) {
            case "coach":
                return R.id.coach;
            case "tools":
                return R.id.tab_tools;
            case "journey":
                return R.id.tab_journey;
            case "journal":
                return R.id.tab_journal;
            default:
                return R.id.tab_feed;
        }
    }

    private String tabTitle(String key) {
        // A non-empty title from the server's tab map wins; otherwise the local string for the key
        // is used.
        Map tabMap = SubscriptionManager.getTabMap();
        if (tabMap != null && tabMap.get(key) instanceof BaseModel
                && !TextUtils.isEmpty(((BaseModel) tabMap.get(key)).getTitle()))
            return ((BaseModel) tabMap.get(key)).getTitle();
        switch (key) {
            case "coach":
                return getString(R.string.tab_coach);
            case "tools":
                return getString(R.string.tab_tools);
            case "journey":
                return getString(R.string.tab_journey);
            case "journal":
                return getString(R.string.tab_journal);
            default:
                return getString(R.string.tab_feed);
        }
    }

    /**
     * Rebuilds the bottom bar from the tab keys, keeping the current page checked. The titles come
     * from the server's "bottom_tab" map when it has one for the key.
     */
    private void buildTabMenu() {
        if (bottomNavigation == null) return;
        Menu menu = bottomNavigation.getMenu();
        menu.clear();
        for (int i = 0; i < tabKeys.size(); i++) {
            menu.add(Menu.NONE, tabItemId(tabKeys.get(i)), i, tabTitle(tabKeys.get(i)));
        }
        // Checked only when the current page still has an item, which is not the case after the
        // list shrank below it.
        if (viewPager != null && viewPager.getCurrentItem() < menu.size())
            menu.getItem(viewPager.getCurrentItem()).setChecked(true);
    }

    /**
     * Logs the page under the same event names the older tab screen used, with the tab key and the
     * source that selected it.
     */
    public void logTabEvent(int position, String source) {
        // Keeps the bar in step with swipes, which do not pass through selectTab.
        if (bottomNavigation != null && position < bottomNavigation.getMenu().size())
            bottomNavigation.getMenu().getItem(position).setChecked(true);
        if (position < 0 || position >= tabKeys.size()) return;
        Bundle bundle = new Bundle();
        bundle.putString("SOURCE", source);
        bundle.putString("TAB", tabKeys.get(position));
        String name;
        switch (tabKeys.get(position)) {
            case "coach":
                name = "COACH_OPENED";
                break;
            case "tools":
                name = "TOOLKIT_OPEN";
                break;
            case "journey":
                name = "SAVED_CHAT_OPENED";
                break;
            case "journal":
                name = "JOURNAL_OPENED";
                break;
            default:
                name = "FEED_OPENED";
                break;
        }
        ChatApplication.logEvent(new AnalyticsEvent(name, bundle));
        // Because of this reset, a swipe after a programmatic change is logged as TAB_BAR, not
        // with the old source.
        tabSource = "TAB_BAR";
    }

    /**
     * Dismisses every dialog fragment, including nested ones.
     */
    public void dismissDialogFragments(FragmentManager fm) {
        List<Fragment> fs = fm.getFragments();
        for (Fragment f : fs) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
            // Child managers are read only from added fragments; the recursion reaches dialogs
            // nested at any depth.
            if (f.isAdded())
                dismissDialogFragments(f.getChildFragmentManager());
        }
    }

    /**
     * Opens a new chat that starts with the given tool; the same request code 2324 is used for
     * chats opened from intents and cards and for ToolsActivity.
     */
    private void openChatWithTool(PlansModel.Item item) {
        Intent intent = new Intent(this, WysaChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("trigger_tools", item);
        bundle.putBoolean("start-new-chat", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2324);
        overridePendingTransition(R.anim.slide_up, R.anim.no_change);
    }

    /**
     * Locked tools go to a sell screen: ConversionPlans when the item's sell screen type is coach,
     * otherwise ToolPremiumActivity. The item and the CONTINUE_TOOL flag are passed along with it.
     */
    private void openLockedTool(PlansModel.Item item, String source) {
        Intent intent;
        if ("coach".equals(item.getSellScreenType())) {
            intent = new Intent(this, ConversionPlans.class);
            intent.putExtra("SELL_SCREEN_TYPE", item.getSellScreenType());
        } else {
            intent = new Intent(this, ToolPremiumActivity.class);
        }
        intent.putExtra("SRC_OPEN", source);
        Bundle planBundle = new Bundle();
        planBundle.putBoolean("CONTINUE_TOOL", true);
        planBundle.putSerializable("ITEM", item);
        intent.putExtras(planBundle);
        startActivityForResult(intent, 6746);
    }

    private void openConversionPlans(PlanDetailsModel plan, String source) {
        Intent intent = new Intent(this, ConversionPlans.class);
        // A null plan leaves SCREEN_CONFIG out, as openPlans does; the source is stored under both
        // source and SRC_OPEN.
        if (plan != null) intent.putExtra("SCREEN_CONFIG", plan);
        intent.putExtra("source", source);
        intent.putExtra("SRC_OPEN", source);
        startActivityForResult(intent, 3432);
        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_out_up);
    }

    private void openUri(String uri) {
        if (!TextUtils.isEmpty(uri)) AppUtils.openDeepLink(this, uri);
    }

    // PlanSettingsListener

    @Override
    public void onItemChanged(PlansModel.Item item, boolean isBot, boolean currentSession) {
        // Tool taps from plan settings log nothing here and open a locked item's sell screen with
        // source TP_TILE, unlike onItemActionClicked.
        if (item == null) return;
        if (item.isLocked()) openLockedTool(item, "TP_TILE");
        else openChatWithTool(item);
    }

    @Override
    public void openPlanDetails(ArrayList<BootCampModel.CoachPack> details, PlanDetailsModel plan, String planType, String swipe) {
        // Both plan callbacks ignore their other arguments and open ConversionPlans with the plan
        // and a type or title as the source.
        openConversionPlans(plan, planType);
    }

    @Override
    public void showPlanDetails(PlanDetailsModel selectedPlan, String planTitle, boolean plansLoaded, boolean showDetails) {
        openConversionPlans(selectedPlan, planTitle);
    }

    @Override
    public void setLoading(boolean show, String message) {
        if (show) showProgressDialog(message, this);
        else dismissProgressDialog();
    }

    @Override
    public void showMessage(String url, String pageTitle) {
        AppUtils.showFullScreenWebView(url, getSupportFragmentManager(), pageTitle, true);
    }

    @Override
    public void onPlanRefresh() {
        // Fetches again without touching needsDataRefresh; a success still clears it through
        // PurchaseSyncCallback.
        SubscriptionManager.withListener(new PurchaseSyncCallback(this)).fetchSubscriptionStatus();
    }

    @Override
    public void onPageSelected(int pos, String source) {
        // Routes a page request through selectTab, so the change is logged with the given source.
        selectTab(pos, source);
    }

    @Override
    public void onPlanListLoaded() {
        dismissProgressDialog();
    }

    /**
     * Shows the unread count as a badge on the bottom bar item with the given id; zero removes it.
     */
    @Override
    public void onPageScrolled(int itemId, int count) {
        if (bottomNavigation == null || bottomNavigation.getMenu().findItem(itemId) == null) return;
        if (count > 0) bottomNavigation.getOrCreateBadge(itemId).setNumber(count);
        else bottomNavigation.removeBadge(itemId);
    }

    // SettingsScreen.SettingsListener: the fragments' profile buttons pass true to open the drawer.

    @Override
    public void onDataSharingChanged(boolean open) {
        // Toggles only when the wanted state differs, so repeated open requests leave the drawer
        // open.
        if (settingsMenu != null && open != settingsMenu.isMenuShowing()) settingsMenu.toggle();
    }

    @Override
    public void revokeConsent() {
        // Marks the status stale before fetching, so if this fetch fails the next resume fetches
        // again.
        setNeedsDataRefresh(this, true);
        onPlanRefresh();
    }

    public void revokeConsent2() {
        revokeConsent();
    }

    // FeedCardAdapter.CardActionListener

    @Override
    public void onCardAction(CardsItem card) {
        if (card == null) return;
        // open_bot starts a chat with the card; open_faq_screen shows privacy and terms for the
        // card's type; anything else follows the card's uri.
        if ("open_bot".equals(card.getAction())) {
            ChatFragment.sessionResumed = false;
            Intent intent = new Intent(this, WysaChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardItem", card);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2324);
            return;
        }
        if ("open_faq_screen".equals(card.getAction())) {
            openPrivacyAndTerms(card.getType());
            return;
        }
        openUri(card.getUri());
    }

    @Override
    public void openPlans(String source) {
        openConversionPlans(null, source);
    }

    @Override
    public void onPlanItemSelected(CardsItem cardsItem, PlansModel.Item item, ToolPackState state, int position, String tag) {
        // stress_shield items with details open ActivityShield with a shared-element transition
        // from the two views in state. Every other selection is handled as a tool click, with the
        // tag as its source.
        if ("stress_shield".equals(tag) && item != null && item.getDetails() != null && !item.getDetails().isEmpty()) {
            Intent intent = new Intent(this, ActivityShield.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ITEM", item);
            intent.putExtras(bundle);
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, state.first, state.second).toBundle());
            return;
        }
        onItemActionClicked(item, tag);
    }

    @Override
    public void onOptionSelected(HomeScreen.ButtonOption option, String type) {
        if ("open_i_want".equals(type)) {
            // open_i_want moves to the tools tab (position 2 if tools is not among the tabs) and
            // is logged with source feed.
            onPageSelected(tabIndexOf("tools", 2), "feed");
        } else if (option != null) {
            openUri(option.getUri());
        }
    }

    // ToolsAdapter.ToolActionListener

    @Override
    public void onItemLongPressed(PlansModel.Item item) {
    }

    @Override
    public void onItemClicked(PlansModel.Item item) {
        onItemActionClicked(item, "feed");
    }

    @Override
    public void onToolPackSelected(ToolPackModel.ToolPackBaseModel toolPackBaseModel, ToolPackState from, ToolPackState to, String source, int adapterPosition) {
        // Only the tool pack is used; the states, the source and the position have no effect.
        onToolPackClicked(toolPackBaseModel);
    }

    @Override
    public void onToolPackClicked(ToolPackModel.ToolPackBaseModel item) {
        if (item == null) return;
        Intent intent = new Intent(this, ToolsActivity.class);
        Bundle model = new Bundle();
        model.putSerializable("TOOL_PACK_BASE_MODEL", item);
        // The pack travels inside a nested bundle under model, not as a top-level extra.
        intent.putExtra("model", model);
        startActivityForResult(intent, 2324);
    }

    @Override
    public void onItemActionClicked(PlansModel.Item item, String source) {
        if (item == null) return;
        Bundle params = new Bundle();
        // Logged before opening, with HAS_ACCESS given as the text true or false.
        params.putString("HAS_ACCESS", item.isLocked() ? "false" : "true");
        params.putString("SOURCE", source);
        ChatApplication.logEvent(new AnalyticsEvent("TL_CLICKED", params));
        if (item.isLocked()) openLockedTool(item, source);
        else openChatWithTool(item);
    }

    @Override
    public void onRefreshRequested() {
        onPlanRefresh();
    }

    // ItemActionListener (today feed)

    @Override
    public void onItemClicked2(Item feedCard) {
        if (feedCard != null) openUri(feedCard.getUri());
    }

    @Override
    public void onAction(String toolpackId, String action) {
        // The action string itself is treated as a deep link.
        openUri(action);
    }

    @Override
    public void onItemToggled(Item item) {
        if (item != null) openUri(item.getUri());
    }

    // ItemCtaListener (journal)

    @Override
    public void onCtaClick(ItemCta item, String message) {
        if (item != null) openUri(item.getAction());
    }

    @Override
    public void onOptionSelected(String source, String option) {
        // a journal card of a list entry opens that list's cards, as the chat's list actions do
        if ("gratitudelist".equals(option) || "reframelist".equals(option))
            startActivity(new Intent(this, ListDetails.class).putExtra("list", option));
        else openUri(option);
    }

    // FullScreenImage.OnInboxListener

    @Override
    public void onInboxRequested() {
        // Inbox requests go to the coach tab, or to position 1 when coach is not among the tabs.
        selectTab(tabIndexOf("coach", 1), "INBOX");
    }

    /**
     * Builds the page for each tab key. Pages it has made are kept by position, weakly, so
     * results can reach them.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Weak references leave ownership of the pages with the fragment manager; an entry may
         * turn null once its page is destroyed.
         */
        private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

        TabPagerAdapter(FragmentManager fm) {
            // Only the visible page reaches RESUMED; the others stay at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // today is a page type here though not a default key; feed and any unknown key become
            // HomeFragment.
            switch (tabKeys.get(position)) {
                case "coach":
                    return new CoachFragment();
                case "tools":
                    return ToolPackFragment.newInstance(false);
                case "journey":
                    return JourneyFragment.newInstance();
                case "journal":
                    return JournalFragment.Companion.newInstance();
                case "today":
                    return new TodayFragment();
                default:
                    return new HomeFragment();
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass returns the fragment the manager still holds for this position, so
            // the map also covers restored pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        Fragment getFragmentAt(int position) {
            WeakReference<Fragment> ref = fragments.get(position);
            return ref == null ? null : ref.get();
        }

        @Override
        public int getCount() {
            return tabKeys.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle(tabKeys.get(position));
        }
    }

    /**
     * Logs a tab event each time the pager settles on a page. Scroll progress and scroll state changes
     * are ignored.
     */
    static class PageChangeListener implements ViewPager.OnPageChangeListener {
        final NavigationActivity navigationActivity;

        PageChangeListener(NavigationActivity activity) {
            navigationActivity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Uses the source that selectTab set, or TAB_BAR after a swipe.
            navigationActivity.logTabEvent(position, NavigationActivity.getTabSource(navigationActivity));
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Runs once purchases sync. It clears the refresh flag and rebuilds the tab menu, so the tabs show
     * the new subscription state.
     */
    static class PurchaseSyncCallback extends SubscriptionManager.DefaultSubscriptionListener {
        final NavigationActivity navigationActivity;

        PurchaseSyncCallback(NavigationActivity activity) {
            navigationActivity = activity;
        }

        @Override
        public void onSuccess() {
            // Does nothing for an activity that was destroyed while the fetch ran.
            if (navigationActivity.isDestroyed()) return;
            // The pager adapter may not exist yet.
            if (NavigationActivity.getPagerAdapter(navigationActivity) != null) {
                NavigationActivity.getPagerAdapter(navigationActivity).notifyDataSetChanged();
            }
            NavigationActivity.setNeedsDataRefresh(navigationActivity, false);
            NavigationActivity.refreshTabMenu(navigationActivity);
        }
    }
}
