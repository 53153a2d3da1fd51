/*
 * Hosts a four-tab pager (chat, coach, tools and saved sessions) under a themed toolbar, with a
 * hamburger chat menu and a blurred sliding plan drawer, and answers the callbacks of the tab
 * fragments, menu and dialogs. onCreate wires the views, fetches remote config and opens a
 * Socket.IO connection, then builds the pager either at once or two seconds later for a fresh
 * user. Building the pager registers the close receiver and replays the launch intent. Fragments
 * are reached through TabPagerAdapter.getFragmentAt, which returns null until a page has been
 * instantiated. Coach plan purchases run as a callback chain: query purchases, verify them, start
 * the plan, then update the UI and post the purchase token.
 */
package bot.touchkin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.FeedCardAdapter;
import app.base.BillingBaseActivity;

import bot.touchkin.R;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.Billing;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachProfile;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.PlanOption;
import bot.touchkin.model.PlansModel;
import bot.touchkin.prefs.CacheManager;
import app.api.ApiClient;
import bot.touchkin.services.MessagingService;
import bot.touchkin.ui.coach.CoachActions;
import bot.touchkin.ui.coach.CoachFragment;
import bot.touchkin.ui.coach.CoachWebViewsModel;
import bot.touchkin.ui.coach.PlansFragment;
import bot.touchkin.ui.dialog.DismissCallbacks;
import bot.touchkin.ui.dialogs.RatingDialog;
import bot.touchkin.ui.dialog.ToolListenerHost;
import bot.touchkin.ui.menu.ChatMenu;
import bot.touchkin.ui.menu.CoachListener;
import bot.touchkin.ui.menu.MenuActions;
import bot.touchkin.ui.session.SessionsFragment;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.ui.toolkit.ToolPackFragment;
import app.config.AppConfig;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ThemeManager;
import bot.touchkin.utils.ViewTinter;
import bot.touchkin.utils.layoututils.CustomViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import jp.wasabeef.blurry.Blurry;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import state.ToolPackState;

/**
 * Implements the listener interfaces of the tab fragments, the chat menu, the dialogs and the
 * settings screens, so each of them can call back into the activity that owns the pager, toolbar
 * and drawer.
 */
public class MainActivity extends BillingBaseActivity implements View.OnClickListener, DismissCallbacks.OnDismissListener, ToolListenerHost.ToolSelectListener,
        CoachListener, MenuActions.Listener, CoachActions.Listener,
        PlanSettingsListener, FeedCardAdapter.CardActionListener, SettingsScreen.SettingsListener {
    /**
     * Static, so it is shared by every instance and can be read from other classes without a
     * reference to the activity; onCreate sets it to true again on each creation.
     */
    public static boolean isRunning = true;
    private String tag = getClass().getSimpleName();

    private Toolbar toolbar;
    private CacheManager prefs;
    private ImageView navigationButton;
    private TextView userName;
    private CustomViewPager viewPager;
    private ImageView profileImage;
    /**
     * Created and registered only inside initViewPager, so it stays null until the pager exists;
     * for a fresh user that is at least two seconds after onCreate.
     */
    private MainActivity.CloseReceiver busReceiver;
    private AppConfig appConfig;
    /**
     * Built in initSocket during onCreate and exposed through getSocket; toolbar and FAB
     * visibility on the chat tab depend on whether it is connected.
     */
    private Socket socket;
    private MainActivity.TabPagerAdapter pagerAdapter;
    /**
     * Set by openTask when a tool is opened, and shown later by refreshChatPage once the chat tab
     * is back in front.
     */
    private PlanOption.Tool pendingTask;
    public Socket getSocket() {
        return socket;
    }

    /**
     * Results are forwarded to this manager in onActivityResult only while it is non-null.
     */
    private CallbackManager callbackManager = null;
    /**
     * Guards CloseReceiver so finish is requested at most once per pager setup; initViewPager
     * resets it to false.
     */
    boolean finishRequested = false;
    /**
     * Arms the two-press exit in onBackPressed; a delayed runnable clears it 2000 ms after the
     * first press.
     */
    private boolean backPressedOnce = false;
    private CoachProfile pendingPurchase = null;
    /**
     * True when the launch intent carries the FRESH_USER extra; only the extra's presence is
     * checked, not its value.
     */
    boolean freshUser;
    HorizontalPageStrip tabStrip;

    private ChatMenu chatMenu;
    private ImageView bookmarkButton;
    private SlidingDrawer drawer;
    private ImageView coachInfoButton;
    private  ImageView searchButton;
    private AppBarLayout appBar;
    private ViewGroup rootView;
    private  FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onDestroy() {
        // Needed because the receiver exists only after initViewPager, and for a fresh user the
        // activity can be destroyed during the two-second delay before it runs.
        if (busReceiver != null) {
            unregisterReceiver(busReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView or the window throws, and
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ThemeManager.getInstance().statusBarColor));
        }

        setContentView(R.layout.activity_main);

        TextView coach = (TextView) findViewById(R.id.coach);
        TextView wysa = (TextView) findViewById(R.id.wysa);

        // find views
        ViewTinter.apply(new TextView[]{coach, wysa});
        bookmarkButton = (ImageView) findViewById(R.id.book_mark);
        coachInfoButton = (ImageView) findViewById(R.id.coach_info);
        drawer = (SlidingDrawer) findViewById(R.id.drawer);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        backgroundImage = (ImageView) findViewById(R.id.background_image_view);

        // Reads only the launch intent, so it can run before the pager or the socket exist.
        showResetPinDialog();
        // The fetch is asynchronous; values from the XML defaults apply until a fetch succeeds and
        // is activated.
        initRemoteConfig();

        chatMenu = new ChatMenu(this).setListener(this);
        isRunning = true;

        // Must be assigned before initSocket, which reads the cached chat token, and before
        // getUserDisplayName is called below.
        prefs = CacheManager.getInstance();

        initSocket();
        appConfig = AppConfig.getInstance();

        toolbar = (Toolbar) findViewById(R.id.chat_action_bar);
        toolbar.setBackgroundResource(ThemeManager.getInstance().toolbarBg);
        toolbar.setVisibility(View.VISIBLE);
        AppUtils.animateIn(toolbar, 2000);

        navigationButton = (ImageView) toolbar.findViewById(R.id.navigation_button);
        userName = (TextView) toolbar.findViewById(R.id.user_name);
        // Shows the cached profile name, or a fixed default when none is stored.
        userName.setText(getUserDisplayName());
        profileImage = (ImageView) toolbar.findViewById(R.id.chat_profile_image);
        searchButton = (ImageView) findViewById(R.id.search_button);

        // A tap hides the notification badge and jumps to the chat tab; viewPager can still be
        // null here during a fresh user's two-second delay.
        profileImage.setOnClickListener(v-> {
            findViewById(R.id.badge_notification).setVisibility(View.GONE);
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        });

        coachInfoButton.setOnClickListener(v -> openPlanDrawer());

        // The view that openPlanDrawer blurs and that page changes un-blur.
        rootView = (ViewGroup) findViewById(R.id.activityRoot);
        // interaction events
        navigationButton.setOnClickListener(this);

        setSupportActionBar(toolbar);

        // Decides below whether the chat history cache is cleared and whether the pager build is
        // delayed.
        freshUser = getIntent().hasExtra("FRESH_USER");

        // fresh users get their chat history cache cleared and the view pager after a short delay
        if (freshUser) {
            // Storing null under the history key drops any cached conversation before the chat
            // fragment first loads.
            prefs.put(CacheManager.CacheKey.CACHE_HISTORY_CHAT, null);
            // Posted on the main thread. Until it runs, viewPager, pagerAdapter, tabStrip, fab and
            // busReceiver are all null, which is why several handlers below check viewPager or
            // pagerAdapter before use.
            new Handler().postDelayed(this::initViewPager, 2000);
        } else {
            initViewPager();
        }

    }

    /**
     * Blurs the root view with radius 20 and sampling 1, shows the full-screen overlay that closes
     * the drawer, opens the drawer, and then requests the coach web-view entries again. Each open
     * sets the click listeners anew; setOnClickListener replaces the earlier ones, so handlers do
     * not pile up.
     */
    private void openPlanDrawer() {
        Blurry.with(this).radius(20).sampling(1).onto(rootView);
        findViewById(R.id.remove_blur).setVisibility(View.VISIBLE);
        drawer.animateOpen();
        // Tapping the overlay undoes the three opening steps: removes the blur, closes the drawer
        // and hides the overlay itself.
        findViewById(R.id.remove_blur).setOnClickListener(v -> {
            Blurry.delete(rootView);
            drawer.animateClose();
            findViewById(R.id.remove_blur).setVisibility(View.GONE);
        });

        // Closes the drawer and blur first, so the plans dialog appears over an un-blurred screen.
        drawer.findViewById(R.id.allplans).setOnClickListener(v -> {
            Blurry.delete(rootView);
            findViewById(R.id.remove_blur).setVisibility(View.GONE);
            drawer.animateClose();
            PlansFragment plans = new PlansFragment();
            plans.show(getSupportFragmentManager().beginTransaction(), "plan");

        });

        // Only an HTTP 200 with a non-null body rebinds the rows; any other status or a network
        // failure leaves the previously bound icons, titles and links unchanged.
        ApiClient.getInstance().coachApi().getCoachWebViews().enqueue(new Callback<ArrayList<CoachWebViewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CoachWebViewsModel>> call, Response<ArrayList<CoachWebViewsModel>> response) {
                if (response.body() != null && response.code() == 200) {
                    bindCoachViews(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CoachWebViewsModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Expects at least two entries: index 0 fills the FAQ row and index 1 the coach profile row. A
     * list with fewer entries throws IndexOutOfBoundsException on the first get call.
     */
    private void bindCoachViews(List<CoachWebViewsModel> coachWebViews) {

        ImageView faq = (ImageView) drawer.findViewById(R.id.faq_icon);
        TextView faqTitle = (TextView) drawer.findViewById(R.id.faq_title);
        ImageView profile = (ImageView) drawer.findViewById(R.id.profile_icon);
        TextView profileTitle = (TextView) drawer.findViewById(R.id.profile_title);

        AppUtils.loadImage(faq, coachWebViews.get(0).getIcon(), false);
        AppUtils.loadImage(profile, coachWebViews.get(1).getIcon(), false);
        faqTitle.setText(coachWebViews.get(0).getTitle());
        profileTitle.setText(coachWebViews.get(1).getTitle());

        // Each row closes the blur, overlay and drawer before opening its entry's URL, so the page
        // is not shown behind the drawer.
        drawer.findViewById(R.id.faq).setOnClickListener(v -> {
            Blurry.delete(rootView);
            findViewById(R.id.remove_blur).setVisibility(View.GONE);
            drawer.animateClose();
            AppUtils.openUrl(coachWebViews.get(0).getUrl(), getSupportFragmentManager());
        });

        drawer.findViewById(R.id.profile_coach).setOnClickListener(v -> {
            Blurry.delete(rootView);
            findViewById(R.id.remove_blur).setVisibility(View.GONE);
            drawer.animateClose();
            AppUtils.openUrl(coachWebViews.get(1).getUrl(), getSupportFragmentManager());
        });
    }

    /**
     * Configures remote config with developer mode off and the bundled XML defaults, fetches with
     * a one-hour cache, and activates the fetched values only when the fetch succeeds.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote Config settings with developer mode disabled.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // A fetch issued within 3600 seconds of the last successful one is answered from the local
        // cache instead of the server.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // Start time used to log how many milliseconds the fetch took when it completes.
        final long l = System.currentTimeMillis();
        Logger.log("fetching config", "took:");
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Logger.log("fetching config", "took:" + (System.currentTimeMillis() - l));
                        if (task.isSuccessful()) {
                            // Fetched values stay invisible to getters until activated; before
                            // that, the defaults or earlier activated values are returned.
                            remoteConfig.activateFetched();
                        }
                    }
                });
    }

    /**
     * Builds the tab pager and tab strip, registers the close receiver, hooks page changes and the
     * theme toggle, and finally replays the launch intent now that the fragments can receive it.
     */
    private void initViewPager() {
        tabStrip = (HorizontalPageStrip) findViewById(R.id.sliding_tabs);
        pagerAdapter = new MainActivity.TabPagerAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With four tabs, a limit of four keeps every page attached once it has been created, so
        // the FragmentManager keeps each fragment and the adapter's weak references stay filled.
        viewPager.setOffscreenPageLimit(4);
        tabStrip.setViewPager(viewPager);

        /*
         * Now that view is setup, register a receiver to close out of activity
         */
        IntentFilter busFilter = new IntentFilter("bot.touchkin.ACTION_BUS");
        busReceiver = new CloseReceiver();
        // Registered at runtime for the bus action; onDestroy unregisters it when it is non-null.
        registerReceiver(busReceiver, busFilter);

        // A new pager setup re-arms the close receiver.
        finishRequested = false;

        viewPager.addOnPageChangeListener(pageChangeListener);
        ImageView toggle = (ImageView) findViewById(R.id.theme_toggle);
        toggle.setImageResource(ThemeManager.getInstance().toggleIcon);

        int color = ContextCompat.getColor(getApplicationContext(), ThemeManager.getInstance().tabColor);
        // Every tab gets the same theme color; the value is captured once here, so the theme
        // toggle must install a new colorizer.
        tabStrip.setCustomTabColorizer(position -> color);
        fab = findViewById(R.id.fab);
        toggle.setOnClickListener(themeToggleListener);
        // Replays the launch intent through onNewIntent: a coach extra selects tab 1, other extras
        // reach ChatFragment.handleIntent, and the message notification is cancelled.
        onNewIntent(getIntent());
    }

    /**
     * Incremented on each theme toggle tap.
     */
    int themeIndex = 1;

    /**
     * Advances ThemeManager to its next theme, then pushes the new theme everywhere by hand:
     * toggle icon, background image, chat contents, chat menu, tab colors, and the coach, tools
     * and sessions fragments.
     */
    View.OnClickListener themeToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            themeIndex++;
            ThemeManager.getInstance().nextTheme();
            ((ImageView) v).setImageResource(ThemeManager.getInstance().toggleIcon);
            // The current drawable is the placeholder, so the 2000 ms cross-fade starts from the
            // old background instead of from a blank view; ARGB_8888 decodes the image at full
            // color depth.
            Glide.with(MainActivity.this).load(Integer.valueOf(ThemeManager.getInstance().backgroundRes)).format(DecodeFormat.PREFER_ARGB_8888).transition(DrawableTransitionOptions.withCrossFade(2000))
                    .placeholder(backgroundImage.getDrawable()).into(backgroundImage);
            ((ChatFragment) pagerAdapter.getFragmentAt(0)).clearChat();
            // The menu is re-themed and then reset, so it redraws with the new colors.
            chatMenu.refreshTheme();
            chatMenu.reset();
            int color = ContextCompat.getColor(getApplicationContext(), ThemeManager.getInstance().tabColor);
            tabStrip.setCustomTabColorizer(position -> color);
            // Redraws the selected tab at once; the new colorizer would otherwise apply only on
            // the next tab change.
            tabStrip.refreshTab(viewPager.getCurrentItem());
            // Coach and sessions fragments may not be instantiated yet, hence their null checks.
            CoachFragment coachFragment = ((CoachFragment) pagerAdapter.getFragmentAt(1));
            if (coachFragment != null)
                coachFragment.reset();
            ToolPackFragment toolkit = ((ToolPackFragment) pagerAdapter.getFragmentAt(2));
            toolkit.refresh();
            SessionsFragment sessionsFragment = ((SessionsFragment) pagerAdapter.getFragmentAt(3));
            if (sessionsFragment != null) {
                sessionsFragment.refresh();
            }
        }
    };

    private ImageView backgroundImage;
    /**
     * One list shared by the socket's request and response hooks. It is filled from Set-Cookie
     * response headers and sent back as the Cookie header of every later request.
     */
    final ArrayList<String> httpCookies = new ArrayList<>();

    // keeps the session cookies of the socket transport across requests
    private Emitter.Listener interceptor = args -> {
        Transport transport = (Transport) args[0];
        transport.on("requestHeaders", args1 -> {
            TreeMap<String, List<String>> headers = (TreeMap<String, List<String>>) args1[0];
            if (headers != null) {
                if (headers.containsKey("Cookie")) {
                    Logger.log("Existing header", "" + headers.get("Cookie").size());
                }
                // Replaces any Cookie header already present with the stored list; the old
                // header's size is only logged.
                headers.put("Cookie", httpCookies);
            }
        });

        transport.on("responseHeaders", args1 -> {
            TreeMap<String, List<String>> headers = (TreeMap<String, List<String>>) args1[0];
            // Cookies are replaced as a whole, not merged, and only when a response carries
            // Set-Cookie; responses without it keep the previous list.
            if (headers.containsKey("Set-Cookie")) {
                List<String> cookies = headers.get("Set-Cookie");
                httpCookies.clear();
                httpCookies.addAll(cookies);
                Logger.log("Got header", "" + cookies.size());
            }
        });
    };

    /**
     * Request code matched in onActivityResult to route OK results to the coach fragment.
     */
    private int coachRequestCode = 584;
    /**
     * On each page selection it logs analytics, hides the keyboard, shows the plan drawer controls
     * only on the coach tab, sets the toolbar buttons for the tab, and restores the plain label of
     * the tools or coach tab.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageSelected(int position) {

            trackPageOpened(position);
            hideKeyboard();
            // On the coach tab with coach enabled, the info button and drawer handle appear, but
            // any blur and overlay left from an earlier open are removed so the screen starts
            // clear.
            if (position == 1 && (Billing.ConsentManager.isCoachEnabled())) {
                coachInfoButton.setVisibility(View.VISIBLE);
                drawer.setVisibility(View.VISIBLE);
                if (rootView != null) {
                    Blurry.delete(rootView);
                }
                findViewById(R.id.remove_blur).setVisibility(View.GONE);
            } else {
                // On every other tab the drawer is hidden and closed without animation, and the
                // blur and overlay are removed, so nothing from the plan drawer remains.
                coachInfoButton.setVisibility(View.GONE);
                drawer.setVisibility(View.GONE);
                if (drawer.isOpened()) {
                    drawer.close();
                }
                if (rootView != null) {
                    Blurry.delete(rootView);
                }
                findViewById(R.id.remove_blur).setVisibility(View.GONE);
            }

            // Selecting the tools tab hides the bookmark and writes the plain label back, which
            // clears any badge drawn by updateTabBadge.
            if (position == 2) {
                bookmarkButton.setVisibility(View.GONE);
                ((TextView) (tabStrip.getTabStrip().get(2))).setText("     TOOLS     ");
            }

            else if (position == 0 && socket != null && socket.connected()) {
                // On the chat tab the bookmark button is shown only while the socket is connected.
                searchButton.setVisibility(View.GONE);
                bookmarkButton.setVisibility(View.VISIBLE);
            }

            else {
                searchButton.setVisibility(View.GONE);
                bookmarkButton.setVisibility(View.GONE);
            }

            if (position == 0 && isSocketConnected()) {
                fab.setVisibility(View.VISIBLE);
            }

           if(Billing.ConsentManager.isCoachActive() && Billing.ConsentManager.isCoachEnabled() && viewPager.getCurrentItem()== 1) {
               fab.setVisibility(View.GONE);
            }else{
                fab.setVisibility(View.GONE);
            }


            // Writing the plain coach label back removes the count badge drawn by updateTabBadge.
            if(position == 1) {
               ((TextView) (tabStrip.getTabStrip().get(1))).setText("     COACH     ");
            }

        }
    };

    View fab;

    /**
     * False both before initSocket has run and while the socket is disconnected.
     */
    boolean isSocketConnected() {
        return socket != null && socket.connected();
    }

    /**
     * Switches to the chat tab, then shows whatever openTask last stored in pendingTask without a
     * prompt. The task is shown 500 ms after the switch rather than in the same frame; the
     * fragment reference is taken before the delay.
     */
    @Override
    public void refreshChatPage() {
        viewPager.setCurrentItem(0);
        ChatFragment fragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
        new Handler().postDelayed(() -> {
            fragment.showTask(pendingTask, false);
        }, 500);
    }

    /**
     * Opens the chat socket inside a performance trace. A cached chat token goes into the
     * connection query. Without one, a token request is sent and its result only stored in the
     * cache, so the socket made in this call connects without a token and later calls pick the
     * cached token up.
     */
    private void initSocket() {
        Trace socketTrace = FirebasePerformance.startTrace("initSocketTrace");
        try {
            IO.Options options = new IO.Options();
            // With forceNew false, the Socket.IO client can reuse an existing manager for the same
            // URL instead of opening a new connection.
            options.forceNew = false;
            String cached = prefs.get(CacheManager.CacheKey.CHAT_TOKEN);
            if (!TextUtils.isEmpty(cached)) {
                // Produces a query such as chat_token=<token>, using the cached value as stored.
                options.query = "chat_token=" + cached;
            } else {
                // fetch a chat token
                ApiClient.getInstance().getBotApiService().getChatToken().enqueue(new Callback<HashMap>() {
                    @Override
                    public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                        if (response.code() != 200) {
                            Logger.log("error getting chat_token", "" + response.code());
                        } else {
                            HashMap<String, String> result = response.body();
                            // Stores the token only from an HTTP 200 body that contains the
                            // chat_token key; any other reply is just logged.
                            if (result != null && result.containsKey("chat_token")) {
                                String token = result.get("chat_token").toString();
                                prefs.put(CacheManager.CacheKey.CHAT_TOKEN, token);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HashMap> call, Throwable t) {
                        Logger.log("error getting chat_token", t.getMessage());
                    }
                });
            }

            socket = IO.socket("https://chat.example", options);
            // Registered before connect so the very first transport already carries the cookie
            // hooks.
            socket.io().on("transport", interceptor);
            if (!socket.connected()) {
                socket.connect();
            }
        } catch (URISyntaxException e) {
            RuntimeException exception = new RuntimeException(e);
            socketTrace.stop();
            throw exception;
        }
        socketTrace.stop();
    }

    /**
     * Only the navigation button is registered with this listener, so every call logs a
     * drawer-opened event, toggles the chat menu and hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = AnalyticsEvent.buildSourceBundle("CLICK");
        ChatApplication.track(new AnalyticsEvent("DRAWER_OPENED", bundle));
        chatMenu.toggle();
        hideKeyboard();
    }

    /**
     * Called by the system for a new intent and by initViewPager for the launch intent. A coach
     * extra selects the coach tab; any other extras are handed to the chat fragment. The
     * notification is cancelled in every case.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getExtras();
        // Only the presence of the coach key is checked, not its value.
        if (intent.getExtras() != null && intent.getExtras().containsKey("coach")) {
            // show coach's tab
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        } else {
            // Extras reach the chat fragment only once pagerAdapter exists and page 0 has been
            // instantiated; otherwise nothing is forwarded from this call.
            if (b != null && pagerAdapter != null) {
                ChatFragment chatFragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
                if (chatFragment != null) {
                    chatFragment.handleIntent(intent);
                }
            }
        }
        clearNotifications();
    }

    /**
     * Cancels the notification posted by MessagingService.
     */
    public void clearNotifications() {
        // Cancels by MessagingService's fixed notification ID with no tag, so only a notification
        // posted under that ID is removed.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(MessagingService.NOTIFICATION_ID);
        }
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so both fall back to the fixed
     * default name.
     */
    private String getUserDisplayName() {
        String profileName = prefs.get(CacheManager.CacheKey.WYSA_PROFILE_NAME);
        if (TextUtils.isEmpty(profileName)) {
            return "Wysa";
        }
        return profileName;
    }

    /**
     * Passes every result to the callback manager when set and to the chat fragment, but to the
     * coach fragment only when the result is RESULT_OK and the request code is either 584 or 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);

        if (pagerAdapter != null) {
            ChatFragment chatFragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
            if (chatFragment != null)
                chatFragment.onActivityResult(requestCode, resultCode, data);
            CoachFragment coachFragment = ((CoachFragment) pagerAdapter.getFragmentAt(1));
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == coachRequestCode) {
                    if (coachFragment != null)
                        coachFragment.onActivityResult(requestCode, resultCode, data);
                } else if (requestCode == 1) {
                    if (coachFragment != null)
                        coachFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Closes the ChatMenu drawer opened on hamburger click.
     */
    public void closeChatMenu() {
        if (chatMenu.isOpen())
            chatMenu.close();
    }

    @Override
    public void onMenuClosed() {
        closeChatMenu();
    }

    // navigate to TabPage of specified index
    @Override
    public void selectPage(int item) {
        viewPager.setCurrentItem(item);
    }

    /**
     * Hides the soft keyboard using the root view's window token, then clears focus so the focused
     * field does not bring the keyboard back.
     */
    void hideKeyboard() {
        View v = findViewById(android.R.id.content).getRootView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
        }
    }

    @Override
    public void onDismissed() {
        // Called when a dismissable dialog closes; clears the support fragment back stack through
        // AppUtils.
        AppUtils.clearBackStack(getSupportFragmentManager());
    }

    /**
     * Maps tab indexes 0 to 3 to one analytics event each, tagged with a PAGER source; any other
     * index logs nothing.
     */
    void trackPageOpened(int position) {
        Bundle b = AnalyticsEvent.buildSourceBundle("PAGER");
        AnalyticsEvent analyticsEvent = null;
        switch (position) {
            case 0:
                analyticsEvent = new AnalyticsEvent("WYSA_CHAT", b);
                break;
            case 1:
                analyticsEvent = new AnalyticsEvent("COACH_OPENED", b);
                break;
            case 2:
                analyticsEvent = new AnalyticsEvent("TOOLKIT_OPEN", b);
                break;
            case 3:
                analyticsEvent = new AnalyticsEvent("SAVED_CHAT_OPENED", b);
                break;
        }
        if (analyticsEvent != null) {
            ChatApplication.track(analyticsEvent);
        }
    }

    /**
     * Queries the subscription SKUs listed by the consent manager and hands the returned purchases
     * to Billing for verification; a cancelled query does nothing.
     */
    @Override
    public void onSubscriptionsRequested() {
        queryPurchases(Billing.ConsentManager.getSkus(), "subs", new JsonCallback() {
            @Override
            public void onPurchases(JSONArray array) {
                Billing.getInstance().verify(array);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * Does nothing while offline. Otherwise it stores the tool as pendingTask, reads questionId
     * and taskId from the first task's params, and either shows the task prompt dialog or switches
     * to chat and shows the task there. The tool needs at least one task and string values under
     * those keys, or the get or the casts throw.
     */
    @Override
    public void openTask(PlanOption.Tool tool, boolean showPrompt) {
        if (NetworkUtils.isConnected(this)) {
            pendingTask = tool;
            String questionId = (String) tool.getTasks().get(0).getParams().get("questionId");
            String taskId = (String) tool.getTasks().get(0).getParams().get("taskId");
            // Falls back to Unknown when the tool's title is null or empty.
            String title = "Unknown";
            if (!TextUtils.isEmpty(tool.getTitle()))
                title = tool.getTitle();
            int session = tool.getPosition();
            if (showPrompt) {
                AppUtils.showTaskPrompt(getSupportFragmentManager(), questionId, taskId, title, session);
            } else {
                viewPager.setCurrentItem(0);
                ChatFragment chatFragment = ((ChatFragment) pagerAdapter.getFragmentAt(0));
                chatFragment.showTask(tool, showPrompt);
            }
        }
    }

    /**
     * Refreshes the coach fragment only while its tab is the current one; calls on any other tab
     * are ignored.
     */
    @Override
    public void onCoachRefresh() {
        if (viewPager.getCurrentItem() == 1) {
            CoachFragment coachFragment = ((CoachFragment) pagerAdapter.getFragmentAt(1));
            coachFragment.refresh();
        }
    }

    @Override
    public void onSessionsRefresh() {
        SessionsFragment sessionsFragment = ((SessionsFragment) pagerAdapter.getFragmentAt(3));
        if (sessionsFragment != null) {
            sessionsFragment.refresh();
        }
    }

    // shows a badge with the count on the COACH or TOOLS tab
    @Override
    public void updateTabBadge(int position, int count) {
        View view;
        if (position == 1) {
            view = tabStrip.getTabStrip().get(1);
            if (view instanceof TextView && viewPager.getCurrentItem() != 1) {
                TextView title = (TextView) view;
                if (count > 0) {
                    String blank = "   \u2022";
                    Spannable spannable = new SpannableString(blank);
                    // The size span covers the first two characters; the yellow color covers the
                    // whole leading string, and the label is appended with its own span.
                    spannable.setSpan(new RelativeSizeSpan(1.2f), 0, 2, 0);
                    spannable.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannable);
                    spannable = new SpannableString(" COACH(" + count + ")  ");
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ThemeManager.getInstance().accentColor)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.append(spannable);
                } else {
                    title.setText("     COACH     ");
                }
            }
        } else if (position == 2) {
            view = tabStrip.getTabStrip().get(2);
            if (view instanceof TextView && viewPager.getCurrentItem() != 2) {
                TextView title = (TextView) view;
                if (count > 0) {
                    String blank = "  \u2022";
                    Spannable spannable = new SpannableString(blank);
                    spannable.setSpan(new RelativeSizeSpan(1.2f), 0, 2, 0);
                    spannable.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannable);
                    spannable = new SpannableString(" TOOLS     ");
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ThemeManager.getInstance().accentColor)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.append(spannable);
                } else {
                    title.setText("     TOOLS     ");
                }
            }
        }
    }

    /**
     * Closes the chat menu and tells the chat fragment, if instantiated, that its session has
     * ended.
     */
    @Override
    public void onChatClosed() {
        chatMenu.close();
        ChatFragment chatFragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
        if (chatFragment != null) {
            chatFragment.onSessionEnded();
        }
    }

    /**
     * Called when a host screen finishes loading; the progress dialog is dismissed for both
     * success and failure.
     */
    @Override
    public void onLoadingDone() {
        dismissProgressDialog();
    }

    // dismisses every dialog fragment, including nested ones
    public void detachFragments(FragmentManager fm) {
        List<Fragment> fs = fm.getFragments();
        if (fs == null) return;
        for (Fragment f : fs) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismiss();
            }
            FragmentManager fmc = f.getChildFragmentManager();
            if (fmc != null)
                detachFragments(fmc);
        }
    }

    @Override
    public void onLoadingFailed() {
        dismissProgressDialog();
    }

    @Override
    public void refreshChatFragment() {
        ChatFragment chatFragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
        if (chatFragment != null) {
            chatFragment.reload();
        }
    }

    /**
     * Runs the purchase chain for a coach plan: query the purchase by SKU, verify it (which shows
     * a progress dialog), start the plan, then restore the drawer controls and close all dialogs.
     * A onetime plan is queried as inapp and also posts its purchase token; a subscription is
     * queried as subs. Types other than these two do nothing.
     */
    @Override
    public void handlePurchase(CoachProfile profile) {
        if (profile.getType().equals("onetime")) {
            queryPurchases(profile.getSku(), "inapp", new JsonCallback() {
                @Override
                public void onPurchases(JSONArray array) {
                    // The onetime path proceeds only with a non-null purchase array.
                    if (array != null) {
                        verifyPurchases(array, new BooleanCallback() {
                            @Override
                            public void onResult(boolean result) {
                                // A failed verification only dismisses the progress dialog that
                                // verifyPurchases showed; the plan is not started.
                                if (!result) {
                                    dismissProgressDialog();
                                    return;
                                }
                                // Runs once the plan request has finished, with either outcome.
                                startPlan2(profile, new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        dismissProgressDialog();
                                        coachInfoButton.setVisibility(View.VISIBLE);
                                        drawer.setVisibility(View.VISIBLE);
                                        try {
                                            // The first purchase's data field holds JSON as a
                                            // string, so it is parsed again to read purchaseToken;
                                            // any parsing or lookup failure is printed and the
                                            // remaining steps still run.
                                            JSONObject object = new JSONObject(array.getJSONObject(0).get("data").toString());
                                            String token = object.getString("purchaseToken");
                                            // The coach fragment hears of the completed purchase
                                            // only when its tab is current when the token post
                                            // returns.
                                            getCoachClient().sendPurchaseToken(token, (code, message) -> {
                                                if (viewPager != null) {
                                                    if (viewPager.getCurrentItem() == 1) {
                                                        ((CoachFragment) pagerAdapter.getFragmentAt(1)).onPurchaseComplete(true);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                        // Closes every open dialog, nested ones included,
                                        // including the plans dialog the purchase started from.
                                        detachFragments(getSupportFragmentManager());
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onCancelled() {

                }
            });
        } else if (profile.getType().equals("subscription")) {
            queryPurchases(profile.getSku(), "subs", new JsonCallback() {
                @Override
                public void onPurchases(JSONArray array) {
                    verifyPurchases(array, new BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (!result) {
                                dismissProgressDialog();
                                return;
                            }
                            startPlan2(profile, new BooleanCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    dismissProgressDialog();
                                    coachInfoButton.setVisibility(View.VISIBLE);
                                    drawer.setVisibility(View.VISIBLE);
                                    if (viewPager != null) {
                                        if (viewPager.getCurrentItem() == 1) {
                                            // Clears the cached coach token before the coach
                                            // fragment is told of the purchase; both happen only
                                            // when the coach tab is current.
                                            CacheManager.getInstance().put(CacheManager.CacheKey.COACH_TOKEN, null);
                                            ((CoachFragment) pagerAdapter.getFragmentAt(1)).onPurchaseComplete(true);
                                        }
                                    }
                                    detachFragments(getSupportFragmentManager());
                                }
                            });
                        }
                    });
                }

                @Override
                public void onCancelled() {

                }
            });
        }
    }

    /**
     * Posts the plan ID to start the plan; the callback gets true only for HTTP 200, and false for
     * any other status or a network failure.
     */
    void startPlan2(CoachProfile profile, BooleanCallback callback) {
        Map<String, String> planParams = new HashMap<>();
        planParams.put("planId", profile.getPlanId());
        ApiClient.getInstance().planApi().startPlanV2(planParams).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                if (response.code() == 200) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                callback.onResult(false);
            }
        });
    }


    /**
     * Shows the verifying progress dialog and leaves it open; each caller's callback path
     * dismisses it. Billing is obtained with a callback that turns verified or failed into true or
     * false.
     */
    void verifyPurchases(JSONArray data, BooleanCallback callback) {
        showProgressDialog(getString(R.string.verifying), this);
        Billing.getInstance(new Billing.Callback() {
            @Override
            public void onVerified() {
                callback.onResult(true);
            }

            @Override
            public void onVerifyFailed() {
                callback.onResult(false);
            }
        }).verify(data);
    }

    /**
     * Back from any tab other than chat returns to chat. On the chat tab, a second press while
     * backPressedOnce is set exits. Otherwise a first press closes an open chat menu, or it may
     * show the rating dialog, shows a toast and arms exit for 2000 ms.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return;
        }
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }else if(chatMenu.isOpen() && !backPressedOnce) {
            // 1st selection - dismiss the menu
            chatMenu.dismiss(true);
            // No reset is posted on this path, so after the menu is dismissed the next back press
            // on the chat tab exits whenever it comes.
            backPressedOnce = true;
            return;
        }

        showRatingIfNeeded(false);

        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }


    /**
     * With remindLater the dialog is shown at once. Otherwise it reads the stored rating JSON,
     * with a date_time in yyyy-MM-dd and a rate_us flag, sets the flag once more than 90 days have
     * passed, writes the JSON back and shows the dialog when the flag is true. For example, a date
     * 100 days ago gives 100, which is above 90, so the flag becomes true; exactly 90 days leaves
     * it unchanged.
     */
    private void showRatingIfNeeded(boolean remindLater) {
        if(remindLater) {
            showRatingDialog();
            return;
        }
        // mark rating as due once the stored date is more than 90 days old
        if (prefs.has(CacheManager.CacheKey.RATE_US)) {
            String prompt = prefs.get(CacheManager.CacheKey.RATE_US);
            try {
                JSONObject jsonObject = new JSONObject(prompt);
                String date_time = jsonObject.getString("date_time");
                DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
                final DateTime parse = dtf.parseDateTime(date_time);
                final DateTime now = new DateTime();
                // daysBetween counts whole days and drops a partial day, so 90 days and 23 hours
                // counts as 90.
                final Days days = Days.daysBetween(parse, now);
                final int i = days.getDays();
                if (i > 90)
                    jsonObject.put("rate_us", true);
                prefs.put(CacheManager.CacheKey.RATE_US, jsonObject.toString());
                // getBoolean throws JSONException when rate_us is absent; it is caught below,
                // after the JSON has already been written back.
                if (jsonObject.getBoolean("rate_us")) {
                    showRatingDialog();
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    /**
     * Adds the rating dialog unless the activity is finishing, and only when no open time is
     * stored or the stored one is more than 15 days old; for example, a time 20 days ago is before
     * now minus 15 days, so the dialog is shown.
     */
    private void showRatingDialog() {
        RatingDialog dialog = new RatingDialog();
        getSupportFragmentManager().beginTransaction();
        if (!isFinishing()) {
            if (prefs.has(CacheManager.CacheKey.RATE_TIME_OPEN)) {
                String timeInString = prefs.get(CacheManager.CacheKey.RATE_TIME_OPEN);
                // The DateTime string constructor parses an ISO-8601 timestamp.
                DateTime timeOfOpen = new DateTime(timeInString);
                DateTime now = new DateTime().minusDays(15);
                // if rate_time_open was more than 15 days ago show dialog
                if (timeOfOpen.getMillis() < now.getMillis()) {
                    // commitAllowingStateLoss lets the dialog be added even after the instance
                    // state has been saved, instead of throwing.
                    getSupportFragmentManager().beginTransaction().add(dialog, "rating").commitAllowingStateLoss();
                }
            } else {
                getSupportFragmentManager().beginTransaction().add(dialog, "rating").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows a non-cancelable alert with only an OK button when the launch intent carries the
     * CHECKED extra. Any exception, including one from a launch intent with no extras, is printed
     * and no dialog is shown.
     */
    public void showResetPinDialog() {
        try {
            if (getIntent().getExtras().containsKey("CHECKED")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                builder.setMessage(R.string.reset_pin_message);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });

                builder.show();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Forwards every permission result to the coach fragment after the base class handles it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((CoachFragment) pagerAdapter.getFragmentAt(1)).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates the four tab fragments by position and keeps a weak reference to each one
     * instantiated, so the activity can reach them through getFragmentAt.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Weak references keep the adapter from holding fragments alive; the FragmentManager owns
         * them.
         */
        SparseArray<WeakReference<Fragment>> fragments;
        String[] pageTitles;


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new SparseArray<>();
            // Labels are padded with spaces; onPageSelected and updateTabBadge write the same
            // padded coach and tools strings back.
            pageTitles = new String[]{"     WYSA     ", "     COACH     ", "     TOOLS     ", "     SESSIONS     "};
        }

        /**
         * The FragmentManager calls this only when it holds no fragment for the position; every
         * index from 3 upward gets a sessions fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new ChatFragment();
                    break;
                case 1:
                    fragment = new CoachFragment();
                    break;
                case 2:
                    fragment = ToolPackFragment.newInstance(false);
                    break;
                default:
                    fragment = SessionsFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The base class returns either a fragment the FragmentManager already holds, for
            // example after the activity is recreated, or a new one from getItem; recording it
            // here covers both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        /**
         * Returns null when the page has not been instantiated yet or its reference has been
         * cleared, so callers must not assume a fragment.
         */
        Fragment getFragmentAt(int i) {
            Fragment fragment = null;
            WeakReference<Fragment> ref = fragments.get(i);
            if (ref != null) {
                fragment = ref.get();
            }
            return fragment;
        }

        /**
         * Matches the four cases in getItem and the four labels in pageTitles.
         */
        @Override
        public int getCount() {
            // Must match the four cases in getItem(int) and the length of pageTitles. A larger count
            // would index past pageTitles.
            return 4;
        }
    }

    /**
     * Finishes the activity on a bus broadcast whose close extra is true; it does nothing while
     * the activity is finishing or once a finish has been requested.
     */
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing())
                return;
            if (intent.getAction().equals("bot.touchkin.ACTION_BUS")) {
                if (intent.getBooleanExtra("bot.touchkin.ACTION_CLOSE", false) && !finishRequested) {
                    finishRequested = true;
                    finish();
                }
            }
        }
    }

    // The tab fragments' host callbacks (PlanSettingsListener, FeedCardAdapter.CardActionListener,
    // SettingsScreen.SettingsListener), answered with this screen's tabs, menu and plan drawer.

    @Override
    public void onItemChanged(PlansModel.Item item, boolean plansLoaded, boolean showDetails) {
        // A non-null item switches to the chat tab; a null item is ignored.
        if (item != null) {
            selectPage(0);
        }
    }

    @Override
    public void showMessage(String url, String pageTitle) {
        // Opens the URL in a full-screen web view under the given page title.
        AppUtils.showFullScreenWebView(url, getSupportFragmentManager(), pageTitle, true);
    }

    @Override
    public void onPageSelected(int pos, String source) {
        // Moves to the tab at pos; the source argument is not used here.
        selectPage(pos);
    }

    @Override
    public void onPageScrolled(int position, int count) {
        // Host callback carrying a badge count rather than the ViewPager scroll event; the
        // position and count go straight to updateTabBadge.
        updateTabBadge(position, count);
    }

    @Override
    public void onDataSharingChanged(boolean open) {
        // Toggles only when the requested state differs from the menu's, so repeated calls with
        // the same value change nothing.
        if (open != chatMenu.isOpen()) {
            chatMenu.toggle();
        }
    }

    @Override
    public void revokeConsent() {
        // Reuses onCoachRefresh, so the refresh happens only while the coach tab is current.
        onCoachRefresh();
    }

    @Override
    public void onCardAction(CardsItem card) {
        // Cards with a null or empty URI are ignored; others open as a deep link.
        if (card != null && !TextUtils.isEmpty(card.getUri())) {
            AppUtils.openDeepLink(this, card.getUri());
        }
    }

    @Override
    public void openPlans(String source) {
        // Opens a new plans dialog whatever the source.
        new PlansFragment().show(getSupportFragmentManager().beginTransaction(), "plan");
    }

    @Override
    public void onPlanItemSelected(CardsItem cardsItem, PlansModel.Item item, ToolPackState state, int position, String tag) {
        // Delegates to onItemChanged, so a non-null plan item moves to the chat tab.
        onItemChanged(item, false, false);
    }

    @Override
    public void onOptionSelected(HomeScreen.ButtonOption option, String type) {
        // Options with a null or empty URI are ignored; others open as a deep link.
        if (option != null && !TextUtils.isEmpty(option.getUri())) {
            AppUtils.openDeepLink(this, option.getUri());
        }
    }

    /**
     * Returns a new client on each call; the client keeps no state between calls.
     */
    private CoachClient getCoachClient() {
        return new CoachClient();
    }

    /**
     * Tells the coach host of a purchase token; the answer's code and message reach the caller.
     */
    class CoachClient {
        /**
         * Posts a body holding purchaseToken to /api/user/purchase. Any HTTP response, error
         * statuses included, reports its code and reason; a network failure reports code 0 with
         * the exception's message.
         */
        void sendPurchaseToken(String token, TokenCallback callback) {
            Map<String, String> body = new HashMap<>();
            body.put("purchaseToken", token);
            ApiClient.getInstance().coachApi().postBack("/api/user/purchase", body).enqueue(new Callback<bot.touchkin.model.Cta>() {
                @Override
                public void onResponse(Call<bot.touchkin.model.Cta> call, Response<bot.touchkin.model.Cta> response) {
                    callback.onResult(response.code(), response.message());
                }

                @Override
                public void onFailure(Call<bot.touchkin.model.Cta> call, Throwable t) {
                    callback.onResult(0, t.getMessage());
                }
            });
        }
    }

    /**
     * Carries the HTTP status code and message from CoachClient, with 0 for a failed request.
     */
    interface TokenCallback {
        void onResult(int code, String message);
    }

    /**
     * Used by verifyPurchases and startPlan2 to pass on success or failure in the purchase chain.
     */
    interface BooleanCallback {
        void onResult( boolean result);
    }
}
