/*
 * Shows a timeline of past session summaries grouped under keys. onResume shows a placeholder
 * header and after 500 ms calls loadJourney, which observes HomeViewModel's journey data.
 * Depending on that data, loadJourney shows an empty state or builds a JourneyAdapter through
 * setupList, first adding sessions cached in preferences as an extra group at the front. The
 * adapter calls back through JourneyListener: loadSummaries pages more items into a group, and
 * onItemSelected sends taps to a secure web view, to list details, or to SavedChatActivity with a
 * fetched transcript or a cached chat.
 */
package bot.touchkin.ui.journey;

import app.api.ApiClient;

import app.base.BillingBaseActivity;

import accessibility.AccessibilityState;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.Content;
import bot.touchkin.model.ImageMetaData;
import bot.touchkin.model.JourneyItemModel;
import bot.touchkin.model.JourneyModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.ui.session.SavedChatActivity;
import bot.touchkin.ui.session.SessionAdapter$Model;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.Logger;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import app.adapters.JourneyAdapter;

import app.databinding.JourneyBinding;

import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JourneyActivity extends BillingBaseActivity implements JourneyAdapter.JourneyListener {
    /**
     * Map from session id to SessionAdapter$Model, filled by loadLocalSessions from CACHE_CHAT.
     * onItemSelected looks up "local_session" taps here by summary id, and it stays null until a
     * cache has been parsed.
     */
    private HashMap localSessions;
    /**
     * Replaced in onCreate by the remote config value "local_session_title". It serves as the
     * calendar label, the summary group key and the body text of every cached-session item.
     */
    private String localSessionTitle = "Archived Session";

    /**
     * Used to start SavedChatActivity, and onActivityResult refreshes only for results carrying
     * this code.
     */
    private static final int REQUEST_CODE = 8657;
    /**
     * Elapsed-realtime timestamp of the last accepted tap, used to debounce onItemSelected.
     */
    private long lastClickTime = 0;
    private JourneyBinding viewBinding;
    private JourneyAdapter adapter;
    private HomeViewModel viewModel;

    /**
     * Shared by openListCard and openTranscript: each call replaces it, and the callbacks dismiss
     * whichever dialog is current.
     */
    private ProgressDialog progressDialog2;

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recyclerView;

    private View emptyView;
    private TextView emptyTitle;
    private TextView emptySubtitle;

    private FirebaseRemoteConfig remoteConfig;
    private ContentPreference preferences3;

    /**
     * Summary ids with a paging request in flight. loadSummaries starts a request only while this
     * is empty, so at most one runs at a time.
     */
    private final List pendingKeys = new ArrayList();

    private ImageView headerImage;
    private View placeholderView;

    /**
     * Creates the view model up front so that loadJourney's null check passes from the first
     * resume.
     */
    public JourneyActivity() {
        viewModel = new HomeViewModel();
    }

    /**
     * Must run after setContentView in onCreate, because every lookup goes through viewBinding's
     * root.
     */
    private void bindViews() {
        toolbar = viewBinding.getRoot().findViewById(R.id.toolbar);
        collapsingToolbar = viewBinding.getRoot().findViewById(R.id.toolbar_layout);
        recyclerView = viewBinding.getRoot().findViewById(R.id.rv_journey);
        emptyView = viewBinding.getRoot().findViewById(R.id.layEmpty);
        emptyTitle = emptyView.findViewById(R.id.txtMsg);
        emptySubtitle = emptyView.findViewById(R.id.txtSubtitle);
        headerImage = viewBinding.getRoot().findViewById(R.id.header_image);
        placeholderView= viewBinding.getRoot().findViewById(R.id.view11);

        AppUtils.loadImage(headerImage, R.drawable.timeline_bg_android, false);
        // Swallow touches so they don't reach the views underneath
        emptyView.setOnTouchListener((view, motionEvent) -> true);
        placeholderView.setOnTouchListener((view, motionEvent) -> true);
    }

    /**
     * Returns a non-empty list of "local_session" items, null when the cache parses to an empty
     * map, or an empty list when there is no cache or parsing throws. The caller treats null and
     * empty the same way. As a side effect it stores the parsed map in localSessions.
     */
    private List loadLocalSessions() {
        if (preferences3.contains(ContentPreference.PreferenceKey.CACHE_CHAT)) {
            try {
                List localSessionList = null;
                Gson gson = new Gson();
                String json = null;
                Type type = new TypeToken<HashMap<String, SessionAdapter$Model>>() {
                }.getType();
                if (preferences3.contains(ContentPreference.PreferenceKey.CACHE_CHAT)) {
                    json = preferences3.getString(ContentPreference.PreferenceKey.CACHE_CHAT);
                    localSessions = gson.fromJson(json, type);
                    localSessionList = new ArrayList();
                    for (Map.Entry<String, SessionAdapter$Model> entry
                            : ((HashMap<String, SessionAdapter$Model>) localSessions).entrySet()) {
                        SessionAdapter$Model localSessionModel = entry.getValue();
                        // The map key becomes the model's session id and the item's summary id,
                        // which is how onItemSelected finds the model again.
                        localSessionModel.setSessionId(entry.getKey());
                        JourneyItemModel item = new JourneyItemModel();
                        item.setTitle(localSessionModel.getName());
                        // The cached date is read with "MMM dd YYYY" (for example "Mar 05 2021")
                        // and stored below as DateTime's ISO text at midnight. A single
                        // unparseable date throws, so the catch returns an empty list for every
                        // entry.
                        DateTime dateTime = org.joda.time.DateTime.parse(localSessionModel.getDate(), DateTimeFormat.forPattern("MMM dd YYYY"));
                        item.setType("local_session");
                        item.setDate(dateTime.toString());
                        item.setBody(localSessionTitle);
                        item.setSummaryId(entry.getKey());
                        localSessionList.add(item);
                    }
                    // An empty map yields null rather than an empty list.
                    if (localSessionList.isEmpty())
                        localSessionList = null;
                    return localSessionList;
                }
            } catch (Exception e) {
                // Any parse or cast failure is logged here and falls through to the empty-list
                // return.
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        return new ArrayList();
    }

    /**
     * A null model shows the network variant of the empty state (-1). An empty summary map, or one
     * whose groups are all empty, shows the no-records variant (1). Otherwise cached sessions are
     * merged in and the list is built.
     */
    private void loadJourney() {
        if (viewModel == null) return;
        viewModel.observeJourney().observe(this, data -> { JourneyModel journeyModel = (JourneyModel) data;
            if (journeyModel != null) {
                // Assumes getSessionSummary() is non-null whenever the model is.
                if (!journeyModel.getSessionSummary().getSummaries().isEmpty()) {

                    // When no key has items the empty state is shown; otherwise the list is
                    // built once with local sessions merged in.
                    boolean hasItems = false;
                    for (Map.Entry<String, List<JourneyItemModel>> entryItemModel : journeyModel.getSessionSummary().getSummaries().entrySet()) {
                        String key = entryItemModel.getKey();
                        List<JourneyItemModel> itemsList = journeyModel.getSessionSummary().getSummaries().get(key);

                        if (itemsList != null && !itemsList.isEmpty()) {
                            hasItems = true;
                            break;
                        }
                    }
                    if (!hasItems) {
                        showEmptyState(1);
                    } else {
                        List localSessionList = loadLocalSessions();
                        if (localSessionList != null && !localSessionList.isEmpty()) {
                            // Inserting at index 0 puts the archived group ahead of all server
                            // groups in calendar order.
                            journeyModel.getSessionSummary().getCalendar().add(0, localSessionTitle);
                            journeyModel.getSessionSummary().addSummary(localSessionTitle, localSessionList);
                        }
                        if (!journeyModel.getSessionSummary().getSummaries().isEmpty()) {
                            setupList(journeyModel.getSessionSummary());
                        }
                    }
                } else {
                    showEmptyState(1);
                }
            } else showEmptyState(-1);

            // Runs after every branch, so the loading header is cleared whether the list or the
            // empty state ends up shown.
            AppUtils.fadeOut(headerImage, 100);
            placeholderView.setVisibility(View.GONE);
            headerImage.setVisibility(View.GONE);
            headerImage.setImageBitmap(null);
        });
    }

  /**
   * Called by the adapter to page more items into a group. A second call while any request is
   * pending is dropped, not queued. For example, if group B is tapped 100 ms after group A, B is
   * ignored because A is still in pendingKeys.
   */
  @Override public void loadSummaries(String summaryId, Map postParams, int position) {

    boolean containsData = !pendingKeys.contains(summaryId);
    // containsData alone only blocks repeats of the same id, and the isEmpty check extends that to
    // blocking every id.
    if (containsData && pendingKeys.isEmpty()) {
      pendingKeys.add(summaryId);
      android.os.Handler handler = new Handler(Looper.getMainLooper());
      // The loader appears at 200 ms and the request is sent at 500 ms, so removeLoader in the
      // callbacks always comes after addLoader.
      handler.postDelayed(() -> {
              adapter.addLoader(position);
      }, 200);

      handler.postDelayed(() -> {
        ApiClient.getInstance()
            .getBotApiService()
            .getExtendJourney(postParams)
            .enqueue(new Callback() {
              @Override public void onResponse(Call call, Response responseBody) {
                if (responseBody.code() == 200 && responseBody.body() != null) {
                    adapter.insertSessionItems(position, summaryId, (Map) responseBody.body());
                }
                // Cleared on every response, including non-200 ones, so the group can be paged
                // again.
                pendingKeys.remove(summaryId);
                  adapter.removeLoader();
              }

              @Override public void onFailure(Call call, Throwable t) {
                pendingKeys.remove(summaryId);
                  adapter.removeLoader();
              }
            });
      }, 500);
    }
  }

    /**
     * Sets the content description from accessibility metadata whose image URL equals the item's
     * value. The whole list is scanned, so the last match wins. Nothing happens when the list is
     * empty or the feature is off.
     */
    private void applyImageMetadata(Content item) {
        AccessibilityState accessibilityState = AccessibilityState.INSTANCE;
        List imageMetaDataList = accessibilityState.getImageMetaDataList();
        if (!imageMetaDataList.isEmpty() && accessibilityState.isImageMetaDataEnabled()) {
            for (ImageMetaData imageMetaData : (List<ImageMetaData>) imageMetaDataList) {
                if (item.getValue() != null && imageMetaData.getImageUrl() != null) {
                    if (item.getValue().equals(imageMetaData.getImageUrl())) {
                        item.setContentDescription(imageMetaData.getContentDescription());
                    }
                }
            }
        }
    }

    /**
     * Any state other than -1 shows the no-records title and subtitle. A state of -1 swaps the
     * title for the network-issue text and hides the subtitle.
     */
    public void showEmptyState(int state) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyTitle.setText(TranslationManager.getTranslation(this, "no_records_journey_title", R.string.no_records_journey_title));
        emptySubtitle.setText(TranslationManager.getTranslation(this, "no_records_journey_sbutitle", R.string.no_records_journey_sbutitle));
        ViewUtils.applyButtonFont(emptyView);
        if (state == -1) {
            // These lookups return the same views as emptyTitle and emptySubtitle.
            TextView txtMsg = emptyView.findViewById(R.id.txtMsg);
            TextView txtMsgSubTitle = emptyView.findViewById(R.id.txtSubtitle);
            txtMsg.setText(TranslationManager.getTranslation(this, "network_issue_webview", R.string.network_issue_webview));
            txtMsgSubTitle.setVisibility(View.GONE);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // A null result returns here without calling super.
        if (data == null) return;
        // The extra is added before the intent is handed to super.
        data.putExtra("tab_index", 3);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            int selectedItem = data.getIntExtra("index", -1);
            // Refreshes only when the result is OK, the request code matches, and an "index" extra
            // is present.
            if (selectedItem != -1) {
                refreshJourney();
            }
        }
    }

    private void refreshJourney() {
        loadJourney();
    }

    /**
     * Also reached from the up arrow and from FullscreenDetails-style close paths, so every exit
     * uses the slide animation.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    /**
     * Builds a fresh adapter on every call, binds it into the layout through setViewModel, and
     * registers this activity for item and paging callbacks.
     */
    private void setupList(JourneyModel.SessionSummary sessionSummary) {
        recyclerView.setVisibility(View.VISIBLE);

        adapter = new JourneyAdapter(this, sessionSummary);
        LayoutAnimationController layoutAnimation =
                AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(layoutAnimation);

        viewBinding.setViewModel(adapter);
        adapter.setListener(this);
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        // Pixels scrolled toward the top since the last logged event.
        int scrollDistance = 0;
        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          // Logging happens on the next scroll-state change after more than 100 px has built up.
          // For example, dy values of -60 and then -50 total 110, so the next state change logs
          // the event and resets the count.
          if(scrollDistance > 100){
            ChatApplication.logEventByName("JOURNEY_SCROLLED");
            scrollDistance = 0;
          }
        }

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // Only scrolls with dy of zero or below count, and dy is negated to make it positive.
          if (dy <= 0) {
            scrollDistance += -dy;
          }
        }
      });
    }

    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Preferences and remote config are read before any view work. setContentView must come before
     * bindViews, and bindViews before setupToolbar, which uses the toolbar. The journey is loaded
     * from onResume, not here.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences3 = ContentPreference.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        localSessionTitle = remoteConfig.getString("local_session_title");

      viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_journey);
      viewBinding.setActivity(this);
        bindViews();
        setupToolbar();
    }

    /**
     * When IS_DAY is false the icon is tinted white, and when true it is tinted black. This runs
     * only on Lollipop and later and only when an icon exists, so it must follow
     * setDisplayHomeAsUpEnabled.
     */
    private void tintNavigationIcon() {

        boolean isThemeBasedOnTime = ContentPreference.getInstance().getBoolean(
                ContentPreference.PreferenceKey.IS_DAY);
        if (!isThemeBasedOnTime) {
            if (toolbar.getNavigationIcon() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                toolbar.getNavigationIcon().setTint(getResources().getColor(android.R.color.white));
        } else if (toolbar.getNavigationIcon() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getNavigationIcon().setTint(getResources().getColor(android.R.color.black));
        }
    }

    private void setupToolbar() {
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.ActionBar_Title);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.AppTheme_Title_SensitiveSubtext);
        String screenTitle =
                TranslationManager.getTranslation(this, "journey_title", R.string.journey_title);
        toolbar.setTitle(screenTitle);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tintNavigationIcon();
    }

    /**
     * On the first resume, before any adapter exists, the placeholder header is shown and the list
     * hidden. Every resume reloads the journey after 500 ms.
     */
    @Override protected void onResume() {
        super.onResume();
        AppUtils.clearBotCache(this);
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter == null && placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.VISIBLE);
            AppUtils.loadImage(headerImage, R.drawable.timeline_bg_android, false);
            recyclerView.setVisibility(View.GONE);
        }
        new Handler().postDelayed(this::loadJourney, 500);
    }

    /**
     * A non-empty action takes priority over type, and only "open_secure_webview" is handled.
     * Among types, "journey_start" only logs, "session" fetches a transcript after an optional
     * sensitivity prompt, "list" opens list details, and "local_session" opens the cached chat.
     */
    @Override public void onItemSelected(BaseModel item, int position) {
        // Ignore taps that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Updated only for accepted taps, so the window is measured from the last accepted one.
        // With taps at 0, 600 and 1100 ms, the 600 ms tap is ignored and the 1100 ms tap goes
        // through.
        lastClickTime = SystemClock.elapsedRealtime();
        String action = item.getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("open_secure_webview".equals(action)) {
                AppUtils.showFullScreenWebView(
                        AppUtils.buildUrlWithDarkMode(item.getHostType(), item.getUri()), getSupportFragmentManager(),
                        item.getToken_type(), true);
            }
        } else if (!TextUtils.isEmpty(item.getType())) {
            SessionAdapter$Model localSessionModel = null;
            switch (item.getType()) {
                case "journey_start":
                    ChatApplication.logEventByName("STARTED_JOURNEY_CARD_CLICKED");
                    break;
                case "session":
                    confirmSensitiveThen(item, () -> requestTranscript(item, position));
                    break;
                case "list":
                    // openListCard passes these on as (summaryId, cardType, type). So in
                    // fetchListData the card type arrives as "type" and the item type arrives as
                    // "origin".
                    openListCard(item.getSummaryId(), item.getType(), item.getCardType());
                    break;
                case "local_session":
                    if (localSessions != null) {
                        localSessionModel = (SessionAdapter$Model) localSessions.get(item.getSummaryId());
                    }
                    if (localSessionModel != null) {
                        openSavedChat(localSessionModel, true, position);
                    }
                    break;
            }
        }
    }

    private void requestTranscript(BaseModel item, int position) {
        openTranscript(item, position);
    }

    /**
     * Only sensitive items show the dialog. "Sure" runs the action, while cancelling or dismissing
     * with back skips it.
     */
    private void confirmSensitiveThen(BaseModel item, Runnable action) {
        if (item.isSensitive()) {
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            alertDialogBuilder.setMessage(
                    remoteConfig.getString("journey_sensitive_dialog_text"))
                    .setCancelable(true)
                    .setPositiveButton(
                            TranslationManager.getTranslation(this, "sure", R.string.sure),
                            (dialog, which) -> action.run())
                    .setNegativeButton(
                            TranslationManager.getTranslation(this, "cancel", R.string.cancel),
                            (dialog, which) -> dialog.dismiss());
            alertDialogBuilder.create().show();
        } else {
            action.run();
        }
    }

    /**
     * Does nothing when the model has no chat. The model is sent as a Serializable extra, and the
     * result comes back to onActivityResult under REQUEST_CODE.
     */
    private void openSavedChat(SessionAdapter$Model model, boolean isLocal, int position) {
        if (model.getChat() != null) {
            Intent intent = new Intent(this, SavedChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", model.getName());
          bundle.putSerializable("data", model);
            bundle.putInt("index", position);
            bundle.putBoolean("isLocal", isLocal);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Shows the wait dialog, then fetches after 300 ms. fetchListData dismisses the dialog on
     * every outcome.
     */
    void openListCard(String summaryId, String type, String cardType) {
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setMessage(
                TranslationManager.getTranslation(this, "please_wait", R.string.please_wait));
        progressDialog2.show();
        new Handler().postDelayed(() -> fetchListData(summaryId, cardType, type), 300);
    }

    private void fetchListData(String summaryId, String type, String origin) {
        ApiClient.getInstance()
                .getBotApiService()
                .getListData(summaryId)
                .enqueue(new Callback() {
                    @Override public void onResponse(Call call, Response response) {
                        // Only a 200 response with a body opens ListDetails; the card type is set
                        // on the model before it is sent.
                        if (response.body() != null && response.code() == 200) {
                            Intent intent = new Intent(JourneyActivity.this, ListDetails.class);
                            BaseModel model = (BaseModel) response.body();
                            model.setCardType(type);
                            intent.putExtra("data_list", model);
                            intent.putExtra("type", origin);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_up_notification,
                                    R.anim.slide_out_up_notification);
                        }
                        progressDialog2.dismiss();
                    }

                    @Override public void onFailure(Call call, Throwable t) {
                        progressDialog2.dismiss();
                    }
                });
    }

    /**
     * Same dialog-then-delay pattern as openListCard, ending in fetchSessionTranscript.
     */
    void openTranscript(BaseModel item, int position) {
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setMessage(
                TranslationManager.getTranslation(this, "please_wait", R.string.please_wait));
        progressDialog2.show();
        new Handler().postDelayed(() -> fetchSessionTranscript(item, position), 300);
    }

    /**
     * Requests the transcript by summary id and item type. A non-empty 200 response is prepared
     * and opened as a non-local saved chat. Any other response shows a no-data toast, while a
     * network failure only dismisses the dialog.
     */
    private void fetchSessionTranscript(BaseModel item, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", item.getSummaryId());
        params.put("type", item.getType());
        ApiClient.getInstance()
                .getBotApiService()
                .getSessionTranscript(params)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response listResponse) {
                        progressDialog2.dismiss();
                        if (listResponse.code() == 200 && listResponse.body() != null && !((List) listResponse.body())
                                .isEmpty()) {
                            List<Content> contentList = (List<Content>) listResponse.body();
                            for (Content content : contentList) {
                                // Separators copy their message into the title, and media items
                                // get accessibility descriptions. Assumes every item has a
                                // non-null type.
                                if (content.getType().equals("separator")) {
                                    content.setTitle(content.getMessage());
                                } else if (content.getType().equals("media")) {
                                    applyImageMetadata(content);
                                }
                            }
                            SessionAdapter$Model sessionModel = new SessionAdapter$Model();
                            sessionModel.setSessionId(item.getSummaryId());
                            sessionModel.setChat(contentList);
                            sessionModel.setName(item.getTitle());
                            openSavedChat(sessionModel, false, position);
                        } else {
                            Toast.makeText(JourneyActivity.this, getString(R.string.no_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog2.dismiss();
                    }
                });
    }
}
