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
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.u;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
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

import app.base.BillingBaseActivity;

import bot.touchkin.R;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.Billing;
import bot.touchkin.model.CoachProfile;
import bot.touchkin.model.PlanOption;
import bot.touchkin.prefs.CacheManager;
import app.api.ApiClient;
import bot.touchkin.services.MessagingService;
import bot.touchkin.ui.coach.CoachActions;
import bot.touchkin.ui.coach.CoachFragment;
import bot.touchkin.ui.coach.CoachWebView;
import bot.touchkin.ui.coach.PlansFragment;
import bot.touchkin.ui.dialog.DismissCallbacks;
import bot.touchkin.ui.dialog.RatingDialog;
import bot.touchkin.ui.dialog.ToolListenerHost;
import bot.touchkin.ui.menu.ChatMenu;
import bot.touchkin.ui.menu.CoachListener;
import bot.touchkin.ui.menu.MenuActions;
import bot.touchkin.ui.session.SessionsFragment;
import bot.touchkin.ui.toolkit.ToolkitFragment;
import app.config.AppConfig;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.DebugLog;
import bot.touchkin.utils.HorizontalPageStrip;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ThemeManager;
import bot.touchkin.utils.ViewTinter;
import bot.touchkin.utils.layoututils.CustomViewPager;

import c.b.b.e_2;

import com.bumptech.glide.g_2;
import com.google.firebase.perf.metrics.Trace;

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

public class MainActivity extends BillingBaseActivity implements View.OnClickListener, DismissCallbacks.OnDismissListener, ToolListenerHost.ToolSelectListener,
        CoachListener, MenuActions.Listener, CoachActions.Listener {
    public static boolean isRunning = true;
    private String tag = getClass().getSimpleName();

    private Toolbar toolbar;
    private CacheManager prefs;
    private ImageView navigationButton;
    private TextView userName;
    private CustomViewPager viewPager;
    private ImageView profileImage;
    private MainActivity.CloseReceiver busReceiver;
    private AppConfig appConfig;
    private e_2 socket;
    private MainActivity.TabPagerAdapter pagerAdapter;
    private PlanOption.Tool pendingTask;
    public e_2 getSocket() {
        return socket;
    }

    private com.facebook.e_2 callbackManager = null;
    boolean finishRequested = false;
    private boolean backPressedOnce = false;
    private CoachProfile pendingPurchase = null;
    boolean freshUser;
    HorizontalPageStrip tabStrip;

    private ChatMenu chatMenu;
    private ImageView bookmarkButton;
    private SlidingDrawer drawer;
    private ImageView coachInfoButton;
    private  ImageView searchButton;
    private AppBarLayout appBar;
    private ViewGroup rootView;
    private  com.google.firebase.b.a_2 remoteConfig;

    @Override
    protected void onDestroy() {
        // busReceiver is registered in initViewPager, which for fresh users runs 2000 ms after
        // onCreate.
        unregisterReceiver(busReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setStatusBarColor(android.support.v4.content.a_2.c(this, ThemeManager.getInstance().statusBarColor));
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

        showResetPinDialog();
        initRemoteConfig();

        chatMenu = new ChatMenu(this).setListener(this);
        isRunning = true;

        prefs = CacheManager.getInstance();

        initSocket();
        appConfig = AppConfig.getInstance();

        toolbar = (Toolbar) findViewById(R.id.chat_action_bar);
        toolbar.setBackgroundResource(ThemeManager.getInstance().toolbarBg);
        toolbar.setVisibility(View.VISIBLE);
        AppUtils.animateIn(toolbar, 2000);

        navigationButton = (ImageView) toolbar.findViewById(R.id.navigation_button);
        userName = (TextView) toolbar.findViewById(R.id.user_name);
        userName.setText(getUserDisplayName());
        profileImage = (ImageView) toolbar.findViewById(R.id.chat_profile_image);
        searchButton = (ImageView) findViewById(R.id.search_button);

        profileImage.setOnClickListener(v-> {
            findViewById(R.id.badge_notification).setVisibility(View.GONE);
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        });

        coachInfoButton.setOnClickListener(v -> openPlanDrawer());

        rootView = (ViewGroup) findViewById(R.id.activityRoot);
        // interaction events
        navigationButton.setOnClickListener(this);

        a(toolbar);

        freshUser = getIntent().hasExtra("FRESH_USER");

        // fresh users get their chat history cache cleared and the view pager after a short delay
        if (freshUser) {
            prefs.put(CacheManager.CacheKey.CACHE_HISTORY_CHAT, null);
            new Handler().postDelayed(this::initViewPager, 2000);
        } else {
            initViewPager();
        }

    }

    /**
     * A new click listener and a fresh web-view request are set up on every open, so the drawer
     * rows reflect the latest server list.
     */
    private void openPlanDrawer() {
        d.a.a.a_2.a(this).a(20).b(1).a(rootView);
        findViewById(R.id.remove_blur).setVisibility(View.VISIBLE);
        drawer.animateOpen();
        findViewById(R.id.remove_blur).setOnClickListener(v -> {
            d.a.a.a_2.a(rootView);
            drawer.animateClose();
            findViewById(R.id.remove_blur).setVisibility(View.GONE);
        });

        drawer.findViewById(R.id.allplans).setOnClickListener(v -> {
            d.a.a.a_2.a(rootView);
            findViewById(R.id.remove_blur).setVisibility(View.GONE);
            drawer.animateClose();
            PlansFragment plans = new PlansFragment();
            plans.a(f().a(), "plan");

        });

        ApiClient.getInstance().coachApi().getCoachWebViews().enqueue(new Callback<List<CoachWebView>>() {
            @Override
            public void onResponse(Call<List<CoachWebView>> call, Response<List<CoachWebView>> response) {
                // The drawer rows are only bound on a 200 response with a body. Failures leave
                // whatever the drawer already shows.
                if (response.body() != null && response.code() == 200) {
                    bindCoachViews(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<CoachWebView>> call, Throwable t) {

            }
        });
    }

    /**
     * Expects at least two entries. Index 0 fills the FAQ row and index 1 fills the coach-profile
     * row, both for icon, title and the URL opened on click.
     */
    private void bindCoachViews(List<CoachWebView> coachWebViews) {

        ImageView faq = (ImageView) drawer.findViewById(R.id.faq_icon);
        TextView faqTitle = (TextView) drawer.findViewById(R.id.faq_title);
        ImageView profile = (ImageView) drawer.findViewById(R.id.profile_icon);
        TextView profileTitle = (TextView) drawer.findViewById(R.id.profile_title);

        AppUtils.loadImage(faq, coachWebViews.get(0).getIconUrl(), false);
        AppUtils.loadImage(profile, coachWebViews.get(1).getIconUrl(), false);
        faqTitle.setText(coachWebViews.get(0).getTitle());
        profileTitle.setText(coachWebViews.get(1).getTitle());

        drawer.findViewById(R.id.faq).setOnClickListener(v -> {
            d.a.a.a_2.a(rootView);
            findViewById(R.id.remove_blur).setVisibility(View.GONE);
            drawer.animateClose();
            AppUtils.openUrl(coachWebViews.get(0).getUrl(), f());
        });

        drawer.findViewById(R.id.profile_coach).setOnClickListener(v -> {
            d.a.a.a_2.a(rootView);
            findViewById(R.id.remove_blur).setVisibility(View.GONE);
            drawer.animateClose();
            AppUtils.openUrl(coachWebViews.get(1).getUrl(), f());
        });
    }

    private void initRemoteConfig() {
        remoteConfig = com.google.firebase.b.a_2.a();
        // Remote Config settings with developer mode disabled.
        com.google.firebase.b.f configSettings = new com.google.firebase.b.f.a_2()
                .a(false)
                .a();
        remoteConfig.a(configSettings);
        remoteConfig.a(R.xml.remote_config_defaults);

        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (remoteConfig.c().a().a()) {
            cacheExpiration = 0;
        }
        // Start time captured so the completion log reports the fetch duration in milliseconds.
        final long l = System.currentTimeMillis();
        DebugLog.log("fetching config", "took:");
        remoteConfig.a(cacheExpiration)
                .a(this, new com.google.android.gms.e.b_2<Void>() {
                    @Override
                    public void a(com.google.android.gms.e.f<Void> task) {
                        DebugLog.log("fetching config", "took:" + (System.currentTimeMillis() - l));
                        if (task.b()) {
                            remoteConfig.b();
                        }
                    }
                });
    }

    private void initViewPager() {
        tabStrip = (HorizontalPageStrip) findViewById(R.id.sliding_tabs);
        pagerAdapter = new MainActivity.TabPagerAdapter(f());
        viewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 with four pages keeps every created page attached. This keeps the
        // getFragmentAt lookups used throughout this activity populated.
        viewPager.setOffscreenPageLimit(4);
        tabStrip.setViewPager(viewPager);

        /*
         * Now that view is setup, register a receiver to close out of activity
         */
        IntentFilter busFilter = new IntentFilter("bot.touchkin.ACTION_BUS");
        busReceiver = new CloseReceiver();
        registerReceiver(busReceiver, busFilter);

        finishRequested = false;

        viewPager.a(pageChangeListener);
        ImageView toggle = (ImageView) findViewById(R.id.theme_toggle);
        toggle.setImageResource(ThemeManager.getInstance().toggleIcon);

        int color = android.support.v4.content.a_2.c(getApplicationContext(), ThemeManager.getInstance().tabColor);
        tabStrip.setCustomTabColorizer(position -> color);
        fab = findViewById(R.id.fab);
        toggle.setOnClickListener(themeToggleListener);
        // The launch intent is replayed here because the pager and adapter did not exist when it
        // arrived. Any "coach" extra or chat extras are handled only once the pager is built.
        onNewIntent(getIntent());
    }

    int themeIndex = 1;

    View.OnClickListener themeToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            themeIndex++;
            ThemeManager.getInstance().nextTheme();
            ((ImageView) v).setImageResource(ThemeManager.getInstance().toggleIcon);
            g_2.a(MainActivity.this).a(Integer.valueOf(ThemeManager.getInstance().backgroundRes)).h().a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888).a(2000)
                    .a(backgroundImage.getDrawable()).a(backgroundImage);
            ((ChatFragment) pagerAdapter.getFragmentAt(0)).clearChat();
            chatMenu.refreshTheme();
            chatMenu.reset();
            int color = android.support.v4.content.a_2.c(getApplicationContext(), ThemeManager.getInstance().tabColor);
            tabStrip.setCustomTabColorizer(position -> color);
            tabStrip.refreshTab(viewPager.getCurrentItem());
            CoachFragment coachFragment = ((CoachFragment) pagerAdapter.getFragmentAt(1));
            if (coachFragment != null)
                coachFragment.reset();
            ToolkitFragment toolkit = ((ToolkitFragment) pagerAdapter.getFragmentAt(2));
            toolkit.refresh();
            SessionsFragment sessionsFragment = ((SessionsFragment) pagerAdapter.getFragmentAt(3));
            if (sessionsFragment != null) {
                sessionsFragment.refresh();
            }
        }
    };

    private ImageView backgroundImage;
    final ArrayList<String> httpCookies = new ArrayList<>();

    // keeps the session cookies of the socket transport across requests
    private c.b.c.a_2.a_3 interceptor = args -> {
        c.b.d.a.d_2 transport = (c.b.d.a.d_2) args[0];
        transport.a("requestHeaders", args1 -> {
            TreeMap<String, List<String>> headers = (TreeMap<String, List<String>>) args1[0];
            if (headers != null) {
                if (headers.containsKey("Cookie")) {
                    DebugLog.log("Existing header", "" + headers.get("Cookie").size());
                }
                // The shared list object itself is put into the header, not a copy. Later updates
                // in the response hook therefore show up on the next request with no
                // re-registration.
                headers.put("Cookie", httpCookies);
            }
        });

        transport.a("responseHeaders", args1 -> {
            TreeMap<String, List<String>> headers = (TreeMap<String, List<String>>) args1[0];
            if (headers.containsKey("Set-Cookie")) {
                List<String> cookies = headers.get("Set-Cookie");
                // The stored cookies are replaced wholesale, not merged. A response that sets only
                // one cookie drops all the others. Responses with no Set-Cookie header leave the
                // list untouched.
                httpCookies.clear();
                httpCookies.addAll(cookies);
                DebugLog.log("Got header", "" + cookies.size());
            }
        });
    };

    private int coachRequestCode = 584;
    ViewPager.f pageChangeListener = new ViewPager.f() {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void a(int position) {
        }

        @Override
        public void b(int position) {

            trackPageOpened(position);
            hideKeyboard();
            if (position == 1 && (Billing.ConsentManager.isCoachEnabled())) {
                coachInfoButton.setVisibility(View.VISIBLE);
                drawer.setVisibility(View.VISIBLE);
                if (rootView != null) {
                    d.a.a.a_2.a(rootView);
                }
                findViewById(R.id.remove_blur).setVisibility(View.GONE);
            } else {
                coachInfoButton.setVisibility(View.GONE);
                drawer.setVisibility(View.GONE);
                if (drawer.isOpened()) {
                    drawer.close();
                }
                if (rootView != null) {
                    d.a.a.a_2.a(rootView);
                }
                findViewById(R.id.remove_blur).setVisibility(View.GONE);
            }

            if (position == 2) {
                bookmarkButton.setVisibility(View.GONE);
                ((TextView) (tabStrip.getTabStrip().get(2))).setText("     TOOLS     ");
            }

            else if (position == 0 && socket != null && socket.f()) {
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


            // Selecting the coach tab replaces any badge text with the plain padded title, as the
            // TOOLS branch above does for position 2.
            if(position == 1) {
               ((TextView) (tabStrip.getTabStrip().get(1))).setText("     COACH     ");
            }

        }
    };

    View fab;

    boolean isSocketConnected() {
        return socket != null && socket.f();
    }

    @Override
    public void refreshChatPage() {
        viewPager.setCurrentItem(0);
        ChatFragment fragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
        new Handler().postDelayed(() -> {
            // pendingTask is set by openTask. The 500 ms delay runs after the switch to page 0,
            // and the fragment reference is taken before the delay.
            fragment.showTask(pendingTask, false);
        }, 500);
    }

    private void initSocket() {
        Trace socketTrace = com.google.firebase.perf.a_2.a("initSocketTrace");
        try {
            c.b.b.b_2.a_2 options = new c.b.b.b_2.a_2();
            options.a = false;
            // With a cached token the socket connects with chat_token in its options. Without one,
            // the token request below runs asynchronously and the socket is created without it.
            // The fetched token is only stored in prefs, so it takes effect on a later initSocket
            // call.
            String cached = prefs.get(CacheManager.CacheKey.CHAT_TOKEN);
            if (!TextUtils.isEmpty(cached)) {
                options.o = "chat_token=" + cached;
            } else {
                // fetch a chat token
                ApiClient.getInstance(this).chatApi().getChatToken().enqueue(new Callback<HashMap>() {
                    @Override
                    public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                        if (response.code() != 200) {
                            DebugLog.log("error getting chat_token", "" + response.code());
                        } else {
                            HashMap<String, String> result = response.body();
                            if (result != null && result.containsKey("chat_token")) {
                                String token = result.get("chat_token").toString();
                                prefs.put(CacheManager.CacheKey.CHAT_TOKEN, token);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HashMap> call, Throwable t) {
                        DebugLog.log("error getting chat_token", t.getMessage());
                    }
                });
            }

            socket = c.b.b.b_2.a("https://chat.example", options);
            socket.e().a("transport", interceptor);
            if (socket.f()) {
                socket.d();
            }
        } catch (URISyntaxException e) {
            // The trace is stopped before rethrowing, so it ends on both the failure path and the
            // normal path below.
            RuntimeException exception = new RuntimeException(e);
            socketTrace.stop();
            throw exception;
        }
        socketTrace.stop();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = AnalyticsEvent.createBundle("CLICK");
        ChatApplication.track(new AnalyticsEvent("DRAWER_OPENED", bundle));
        chatMenu.toggle();
        hideKeyboard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getExtras();
        // The "coach" extra takes priority: it selects the coach tab and is not passed to the chat
        // fragment. Notifications are cleared in either case.
        if (intent.getExtras() != null && intent.getExtras().containsKey("coach")) {
            // show coach's tab
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        } else {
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
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Only the notification with MessagingService.NOTIFICATION_ID is cancelled; others
            // stay posted.
            notificationManager.cancel(MessagingService.NOTIFICATION_ID);
        }
    }

    private String getUserDisplayName() {
        String profileName = prefs.get(CacheManager.CacheKey.WYSA_PROFILE_NAME);
        // Null and empty names both fall back to "Wysa".
        if (TextUtils.isEmpty(profileName)) {
            return "Wysa";
        }
        return profileName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager != null)
            callbackManager.a(requestCode, resultCode, data);

        if (pagerAdapter != null) {
            ChatFragment chatFragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
            if (chatFragment != null)
                chatFragment.a(requestCode, resultCode, data);
            CoachFragment coachFragment = ((CoachFragment) pagerAdapter.getFragmentAt(1));
            // The chat page sees every result. The coach page sees only RESULT_OK results for
            // coachRequestCode (584) or request code 1.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == coachRequestCode) {
                    if (coachFragment != null)
                        coachFragment.a(requestCode, resultCode, data);
                } else if (requestCode == 1) {
                    if (coachFragment != null)
                        coachFragment.a(requestCode, resultCode, data);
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
        AppUtils.clearBackStack(f());
    }

    void trackPageOpened(int position) {
        Bundle b = AnalyticsEvent.createBundle("PAGER");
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
        // Positions other than 0–3 produce no event.
        if (analyticsEvent != null) {
            ChatApplication.track(analyticsEvent);
        }
    }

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

    @Override
    public void openTask(PlanOption.Tool tool, boolean showPrompt) {
        if (NetworkUtils.isOnline(this)) {
            // Kept so refreshChatPage can show the same task again later.
            pendingTask = tool;
            String questionId = (String) tool.getTasks().get(0).getParams().get("questionId");
            String taskId = (String) tool.getTasks().get(0).getParams().get("taskId");
            String title = "Unknown";
            if (!TextUtils.isEmpty(tool.getTitle()))
                title = tool.getTitle();
            int session = tool.getPosition();
            if (showPrompt) {
                AppUtils.showTaskPrompt(f(), questionId, taskId, title, session);
            } else {
                viewPager.setCurrentItem(0);
                ChatFragment chatFragment = ((ChatFragment) pagerAdapter.getFragmentAt(0));
                chatFragment.showTask(tool, showPrompt);
            }
        }
    }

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
        // A badge is drawn only while the tab is not the current page. Selecting the page resets
        // the label in the page listener. For example, count 3 on COACH gives a yellow "   •"
        // followed by " COACH(3)  " in the accent colour. A count of zero or less restores the
        // plain title.
        View view;
        if (position == 1) {
            view = (View) tabStrip.getTabStrip().get(1);
            if (view instanceof TextView && viewPager.getCurrentItem() != 1) {
                TextView title = (TextView) view;
                if (count > 0) {
                    String blank = "   \u2022";
                    Spannable spannable = new SpannableString(blank);
                    // The 1.2x size covers characters 0–2, only the leading spaces; the bullet
                    // itself keeps normal size.
                    spannable.setSpan(new RelativeSizeSpan(1.2f), 0, 2, 0);
                    spannable.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannable);
                    String blank1 = " COACH(" + count + ")  ";
                    spannable = new SpannableString(blank1);
                    spannable.setSpan(new ForegroundColorSpan(android.support.v4.content.a_2.c(this, ThemeManager.getInstance().accentColor)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.append(spannable);
                } else {
                    title.setText("     COACH     ");
                }
            }
        } else if (position == 2) {
            view = (View) tabStrip.getTabStrip().get(2);
            if (view instanceof TextView && viewPager.getCurrentItem() != 2) {
                TextView title = (TextView) view;
                if (count > 0) {
                    String blank = "  \u2022";
                    Spannable spannable = new SpannableString(blank);
                    // Here characters 0–2 are the two spaces, so the bullet at index 2 is again
                    // not enlarged.
                    spannable.setSpan(new RelativeSizeSpan(1.2f), 0, 2, 0);
                    spannable.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannable);
                    String blank1 = " TOOLS     ";
                    spannable = new SpannableString(blank1);
                    spannable.setSpan(new ForegroundColorSpan(android.support.v4.content.a_2.c(this, ThemeManager.getInstance().accentColor)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.append(spannable);
                } else {
                    title.setText("     TOOLS     ");
                }
            }
        }
    }

    @Override
    public void onChatClosed() {
        chatMenu.close();
        ChatFragment chatFragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
        if (chatFragment != null) {
            chatFragment.onSessionEnded();
        }
    }

    @Override
    public void onLoadingDone() {
        hideProgress();
    }

    // dismisses every dialog fragment, including nested ones
    public void detachFragments(android.support.v4.app.o fm) {
        List<android.support.v4.app.j> fs = fm.c();
        if (fs == null) return;
        // Depth-first: each fragment's child manager is walked after the fragment itself. A null
        // list ends that branch.
        for (android.support.v4.app.j f : fs) {
            if (f instanceof android.support.v4.app.i) {
                ((android.support.v4.app.i) f).c();
            }
            android.support.v4.app.o fmc = f.t();
            if (fmc != null)
                detachFragments(fmc);
        }
    }

    @Override
    public void onLoadingFailed() {
        hideProgress();
    }

    @Override
    public void refreshChatFragment() {
        ChatFragment chatFragment = (ChatFragment) pagerAdapter.getFragmentAt(0);
        if (chatFragment != null) {
            chatFragment.reload();
        }
    }

    /**
     * Flow: query purchases, verify them, start the plan, reveal the coach button and drawer, then
     * dismiss all dialog fragments. "onetime" profiles query "inapp" items and "subscription"
     * profiles query "subs". Any other type does nothing.
     */
    @Override
    public void handlePurchase(CoachProfile profile) {
        if (profile.getType().equals("onetime")) {
            queryPurchases(profile.getSku(), "inapp", new JsonCallback() {
                @Override
                public void onPurchases(JSONArray array) {
                    if (array != null) {
                        verifyPurchases(array, new BooleanCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (!result) {
                                    hideProgress();
                                    return;
                                }
                                startPlan2(profile, new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        hideProgress();
                                        coachInfoButton.setVisibility(View.VISIBLE);
                                        drawer.setVisibility(View.VISIBLE);
                                        try {
                                            // The purchase token is read from the first purchase
                                            // only. Its "data" field holds a JSON string that is
                                            // parsed a second time here.
                                            JSONObject object = new JSONObject(array.getJSONObject(0).get("data").toString());
                                            String token = object.getString("purchaseToken");
                                            getCoachClient().sendPurchaseToken(token, (code, message) -> {
                                                if (viewPager != null) {
                                                    if (viewPager.getCurrentItem() == 1) {
                                                        ((CoachFragment) pagerAdapter.getFragmentAt(1)).onPurchaseComplete(true);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            com.google.a.a.a.a.a.a_2.a(e);
                                        }
                                        detachFragments(f());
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
                                hideProgress();
                                return;
                            }
                            startPlan2(profile, new BooleanCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    hideProgress();
                                    coachInfoButton.setVisibility(View.VISIBLE);
                                    drawer.setVisibility(View.VISIBLE);
                                    if (viewPager != null) {
                                        if (viewPager.getCurrentItem() == 1) {
                                            // The subscription path clears the cached coach token
                                            // before the coach page is told the purchase
                                            // completed. Notification happens only while page 1 is
                                            // showing.
                                            CacheManager.getInstance().put(CacheManager.CacheKey.COACH_TOKEN, null);
                                            ((CoachFragment) pagerAdapter.getFragmentAt(1)).onPurchaseComplete(true);
                                        }
                                    }
                                    detachFragments(f());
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

    void startPlan2(CoachProfile profile, BooleanCallback callback) {
        Map<String, String> planParams = new HashMap<>();
        planParams.put("planId", profile.getPlanId());
        // Only HTTP 200 counts as success. Any other code, or a network failure, reports false.
        ApiClient.getInstance().planApi().startPlan(planParams).enqueue(new Callback<Map<String, Object>>() {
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
     * Progress is shown here but hidden only by the callers, on both the failed and the completed
     * path.
     */
    void verifyPurchases(JSONArray data, BooleanCallback callback) {
        showProgress(getString(R.string.verifying), this);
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

    @Override
    public void onBackPressed() {
        // From any other page, back first returns to the chat page and never exits.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return;
        }
        // A second press exits only while backPressedOnce is set. It is cleared 2000 ms after the
        // toast path below sets it.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }else if(chatMenu.isOpen() && !backPressedOnce) {
            // 1st selection - dismiss the menu
            chatMenu.dismiss(true);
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
                final Days days = Days.daysBetween(parse, now);
                final int i = days.getDays();
                if (i > 90)
                    jsonObject.put("rate_us", true);
                prefs.put(CacheManager.CacheKey.RATE_US, jsonObject.toString());
                if (jsonObject.getBoolean("rate_us")) {
                    showRatingDialog();
                }
            } catch (JSONException e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }
        }

    }

    private void showRatingDialog() {
        RatingDialog dialog = new RatingDialog();
        f().a();
        if (!isFinishing()) {
            if (prefs.has(CacheManager.CacheKey.RATE_TIME_OPEN)) {
                String timeInString = prefs.get(CacheManager.CacheKey.RATE_TIME_OPEN);
                DateTime timeOfOpen = new DateTime(timeInString);
                // The dialog is shown when the stored open time is earlier than 15 days ago. A
                // time 20 days back passes, one 10 days back does not. It is also shown when no
                // open time is stored.
                DateTime now = new DateTime().minusDays(15);
                // if rate_time_open was more than 15 days ago show dialog
                if (timeOfOpen.getMillis() < now.getMillis()) {
                    f().a().a(dialog, "rating").d();
                }
            } else {
                f().a().a(dialog, "rating").d();
            }
        }
    }

    public void showResetPinDialog() {
        try {
            // getExtras() returns null for an intent without extras. That case ends in the catch
            // below, and no dialog is shown.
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
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((CoachFragment) pagerAdapter.getFragmentAt(1)).a(requestCode, permissions, grantResults);
    }

    public class TabPagerAdapter extends u {
        SparseArray<WeakReference<android.support.v4.app.j>> fragments;
        String[] pageTitles;


        public TabPagerAdapter(android.support.v4.app.o fm) {
            super(fm);
            fragments = new SparseArray<>();
            // Four padded titles, one for each page position below. updateTabBadge and the page
            // listener restore the same padded COACH and TOOLS strings, so the tab widths stay
            // equal.
            pageTitles = new String[]{"     WYSA     ", "     COACH     ", "     TOOLS     ", "     SESSIONS     "};
        }

        @Override
        public android.support.v4.app.j a(int position) {
            android.support.v4.app.j fragment;
            switch (position) {
                case 0:
                    fragment = new ChatFragment();
                    break;
                case 1:
                    fragment = new CoachFragment();
                    break;
                case 2:
                    fragment = ToolkitFragment.newInstance(false);
                    break;
                default:
                    // Position 3, and any position not listed above, gets the sessions page.
                    fragment = SessionsFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence c(int position) {
            return pageTitles[position];
        }

        /**
         * Every page the pager instantiates is recorded by position. getFragmentAt can then reach
         * it without holding it alive. Weak references let a destroyed fragment be collected; its
         * slot then yields null.
         */
        @Override
        public Object a(ViewGroup container, int position) {

            android.support.v4.app.j fragment = (android.support.v4.app.j) super.a(container, position);
            fragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        /**
         * Returns null for a position never instantiated or already collected. Callers that cast
         * the result must handle null.
         */
        android.support.v4.app.j getFragmentAt(int i) {
            android.support.v4.app.j fragment = null;
            WeakReference<android.support.v4.app.j> ref = fragments.get(i);
            if (ref != null) {
                fragment = ref.get();
            }
            return fragment;
        }

        @Override
        public int b() {
            // Must match the four cases in a(int) and the length of pageTitles. A larger count
            // would index past pageTitles.
            return 4;
        }
    }

    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // finishRequested makes finish() run at most once for repeated close broadcasts.
            // initViewPager resets it when the receiver is registered.
            if (isFinishing())
                return;
            if (intent.getAction().equals("bot.touchkin.ACTION_BUS")) {
                // Only broadcasts carrying ACTION_CLOSE = true finish the activity. Other
                // broadcasts on this action are ignored.
                if (intent.getBooleanExtra("bot.touchkin.ACTION_CLOSE", false) && !finishRequested) {
                    finishRequested = true;
                    finish();
                }
            }
        }
    }

    interface BooleanCallback {
        void onResult( boolean result);
    }
}
