/*
 * Shows the user's journey screen. Each onResume waits 500 ms and then observes a JourneyModel
 * from HomeViewModel. The result either fills the RecyclerView through a new JourneyAdapter or
 * shows the no-records panel. When the server returned at least one item, chats cached in
 * ContentPreference are parsed with Gson and added as an extra first group. Taps come back through
 * onItemSelected, which debounces them and routes by action or type to a web view, a list-details
 * request, a transcript request or a saved chat opened with request code 8657. Paging through
 * loadSummaries allows one extend request at a time, tracked in pendingKeys and released by
 * ExtendJourneyCallback.
 */
package bot.touchkin.ui.journey;

import app.adapters.JourneyAdapter;

import app.api.ApiClient;

import app.databinding.JourneyBindingBase;

import accessibility.AccessibilityState;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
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
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JourneyFragment extends Fragment implements JourneyAdapter.JourneyListener {

    private JourneyBindingBase binding;
    private FirebaseRemoteConfig remoteConfig;
    private SettingsScreen.SettingsListener navigationListener;
    private HomeViewModel journeyViewModel;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView noRecordsTitle, noRecordsSubtitle;
    private ProgressDialog progressDialog;
    private JourneyAdapter journeyAdapter;
    private RecyclerView recyclerView;
    private View noRecordsView, emptyStateView;
    private ImageView backgroundImage;
    /**
     * Title of the group that holds locally cached chats. onCreate replaces it with the remote
     * config value, and it is used both as the calendar key and as the body text of each local
     * item.
     */
    private String localSessionTitle = "Archived Session";
    /**
     * Keys of extend-journey requests in flight. loadSummaries admits a key only when this list is
     * empty, and ExtendJourneyCallback removes the key on both success and failure.
     */
    private List pendingKeys = new ArrayList();
    /**
     * Filled by loadLocalSessions from the cached JSON. onItemSelected looks up "local_session"
     * items here by summaryId, so it holds data only after the model has been applied with a cache
     * present.
     */
    private HashMap<String, SessionAdapter$Model> sessionMap;
    private ContentPreference contentPreference;
    /**
     * Elapsed-realtime value of the last accepted tap, used for the one-second debounce in
     * onItemSelected.
     */
    private long lastClickTime = 0;

    public JourneyFragment() {
        journeyViewModel = new HomeViewModel();
        contentPreference = ContentPreference.f();
    }

    /**
     * Creates a new instance of this fragment with an empty arguments bundle.
     *
     * @return A new instance of fragment JourneyFragment.
     */
    public static JourneyFragment newInstance() {
        JourneyFragment fragment = new JourneyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a result intent the method returns before calling super, so neither the tab
        // index is added nor a refresh happens.
        if (data == null) return;
        // The tab index is put on the intent before it is handed to super, so any later handler of
        // this result sees it.
        data.putExtra("tab_index", 3);
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens only for the saved-chat screen (request 8657) returning OK with an
        // "index" extra; -1 is the default that marks the extra as missing.
        if (resultCode == (Activity.RESULT_OK) && requestCode == 8657 && data.getIntExtra("index", -1) != -1)
            refreshJourney();
    }

    private void refreshJourney() {
        // Only the user-visible hint is set here; the journey data itself is reloaded by onResume.
        setUserVisibleHint(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement the listener, navigationListener stays null.
        if (context instanceof SettingsScreen.SettingsListener) {
            navigationListener = (SettingsScreen.SettingsListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_journey, container, false);
        toolbar = binding.getRoot().findViewById(R.id.toolbarSettings);
        collapsingToolbar = binding.getRoot().findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.ActionBar_TitleTextStyleBlack);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ActionBar_LargeTitleTextStyle);
        // The title comes from TranslationManager, with the bundled string resource as the
        // fallback.
        toolbar.setTitle(TranslationManager.getTranslation(getContext(), "journey_title", R.string.journey_title));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Read once per fragment creation; later remote config changes are not picked up until the
        // fragment is recreated.
        localSessionTitle = remoteConfig.getString("local_session_title");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a no-records message left from the previous load so it does not show while new
        // data is pending.
        if (noRecordsView != null && noRecordsView.getVisibility() == View.VISIBLE) {
            noRecordsView.setVisibility(View.GONE);
        }
        // A null adapter means no summaries have been shown yet, so the placeholder image covers
        // the hidden list until applyJourneyModel runs.
        if (journeyAdapter == null && emptyStateView != null) {
            emptyStateView.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            AppUtils.loadImage(backgroundImage, R.drawable.ic_bubault_optmised, false);
            recyclerView.setVisibility(View.GONE);
        }
        // The reload runs 500 ms later on a Handler bound to the calling (main) thread's looper.
        new Handler().postDelayed(() -> loadJourneyModel(), 500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.clearBotCache(getContext());
        // Hands this fragment to the layout's data binding.
        binding.setFragment(this);
        recyclerView = view.findViewById(R.id.rvJourney);
        noRecordsView = view.findViewById(R.id.lytNoRecords);
        noRecordsTitle = noRecordsView.findViewById(R.id.text_view_title);
        noRecordsSubtitle = noRecordsView.findViewById(R.id.tv_subtitle);
        backgroundImage = view.findViewById(R.id.iv_background_view);
        emptyStateView = view.findViewById(R.id.empty_state_view);
        AppUtils.loadImage(backgroundImage, R.drawable.ic_bubault_optmised, false);
        // Consume touches so they don't reach the views underneath
        noRecordsView.setOnTouchListener((view1, motionEvent) -> true);
        emptyStateView.setOnTouchListener((view2, motionEvent) -> true);
    }

    private void loadJourneyModel() {
        if (journeyViewModel != null && getActivity() != null) {
            // The activity is the lifecycle owner here, so delivery follows the activity's
            // lifecycle rather than this fragment's view; each emitted model goes to
            // applyJourneyModel.
            journeyViewModel.observeJourney().observe(requireActivity(), model -> {
                applyJourneyModel((JourneyModel) model);
            });
        }

    }

    /**
     * A null model shows the network message (type -1). An empty summary map, or one where every
     * key has an empty list, shows the no-records message (type 1).
     */
    private void applyJourneyModel(JourneyModel model) {
        if (model != null) {
            if (model.getSessionSummary().getSummaries().size() != 0) {
                boolean hasItems = false;
                for (Map.Entry<String, List<JourneyItemModel>> entry : model.getSessionSummary().getSummaries().entrySet()) {
                    String key = entry.getKey();
                    // One non-empty list under any key is enough to treat the model as having
                    // records.
                    if (model.getSessionSummary().getSummaries().get(key).size() != 0) {
                        hasItems = true;
                    }
                }
                if (hasItems) {
                    // Local sessions are merged only when the server returned items. A null or
                    // empty result from loadLocalSessions skips the merge.
                    List localSessionSummary = loadLocalSessions();
                    if (localSessionSummary != null && !localSessionSummary.isEmpty()) {
                        // Inserted at calendar index 0 so the local group is listed before the
                        // server groups, under the same key used for its summary.
                        model.getSessionSummary().getCalendar().add(0, localSessionTitle);

                        model.getSessionSummary().addSummary(localSessionTitle, localSessionSummary);
                    }
                    if (model.getSessionSummary().getSummaries().size() != 0)
                        showSummaries(model.getSessionSummary());
                } else showEmptyState(1);
            } else showEmptyState(1);
        } else showEmptyState(-1);
        // Runs after every branch, so the placeholder fades out, is hidden and releases its bitmap
        // whether summaries or an empty state were shown.
        AppUtils.fadeOut(backgroundImage, 100);
        emptyStateView.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.GONE);
        backgroundImage.setImageBitmap(null);
    }

    /**
     * The default no-records texts are set first. Type -1 then overwrites the title with the
     * network message and hides the subtitle; type 1 keeps the defaults.
     */
    public void showEmptyState(int type) {
        recyclerView.setVisibility(View.GONE);
        noRecordsView.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            noRecordsTitle.setText(TranslationManager.getTranslation(getActivity(), "no_records_journey_title", R.string.no_records_journey_title));
            noRecordsSubtitle.setText(TranslationManager.getTranslation(getActivity(), "no_records_journey_sbutitle", R.string.no_records_journey_sbutitle));
        }
        ViewUtils.applyButtonFont(noRecordsView);
        if (type == -1) {
            TextView title = noRecordsView.findViewById(R.id.text_view_title);
            TextView subtitle = noRecordsView.findViewById(R.id.tv_subtitle);
            title.setText(TranslationManager.getTranslation(getContext(), "network_issue_webview", R.string.network_issue_webview));
            subtitle.setVisibility(View.GONE);
        }

    }

    private void showSummaries(JourneyModel.SessionSummary sessionSummary) {
        recyclerView.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            // A new adapter is built on every call and then given to the layout through the
            // binding, with this fragment as its listener.
            journeyAdapter = new JourneyAdapter(getActivity(), sessionSummary);
            LayoutAnimationController animationController =
                    AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.anim_recycler_view);
            recyclerView.setLayoutAnimation(animationController);
            binding.setViewModel(journeyAdapter);
            journeyAdapter.setListener(this);
        }

        // Counts only scrolls toward the top (dy of zero or less). When the scroll state changes
        // with more than 100 px counted, the event is logged and the count resets; for example,
        // three scrolls of dy -40 add up to 120, which logs on the next state change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy <= 0) {
                    scrollDistance += -dy;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollDistance > 100) {
                    ChatApplication.logEventByName("JOURNEY_SCROLLED");
                    scrollDistance = 0;
                }
            }
        });
    }

    @Override
    public void loadSummaries(String key, Map params, int index) {

        // Any pending request blocks a new one. For example, while "may" is loading, a call for
        // "april" returns at once, and "april" is accepted only after the "may" callback has
        // cleared the list.
        if (pendingKeys.contains(key)) return;
        if (pendingKeys.size() > 0) return;

        pendingKeys.add(key);
        Handler ui = new Handler(Looper.getMainLooper());
        // The loader row appears after 200 ms and the request is sent 300 ms after that, both on
        // the main looper.
        ui.postDelayed(() -> highlightAdapterItem(index), 200);
        ui.postDelayed(() -> fetchExtendedJourney(params, index, key), 500);

    }

    private void fetchExtendedJourney(Map params, int index, String key) {
        ApiClient.getInstance().getBotApiService().getExtendJourney(params).enqueue(new ExtendJourneyCallback(this, index, key));
    }

    /**
     * Shows a loading row at the given adapter position; ExtendJourneyCallback removes it.
     */
    private void highlightAdapterItem(int index) {
        journeyAdapter.addLoader(index);
    }

    /**
     * Returns an empty list when caching is off or parsing throws, null when the cache parsed to
     * an empty map, and otherwise one JourneyItemModel per cached chat. Each chat's map key
     * becomes its summaryId. Its "MMM dd YYYY" date is re-emitted as an ISO string through
     * DateTime.toString(). A date that fails to parse sends control to the catch block, which
     * drops every item built so far.
     */
    private List loadLocalSessions() {
        if (contentPreference.b(ContentPreference.PreferenceKey.CACHE_CHAT)) {
            try {
                Type sessionType = new TypeToken<HashMap<String, SessionAdapter$Model>>() {
                }.getType();
                if (contentPreference.b(ContentPreference.PreferenceKey.CACHE_CHAT)) {
                    String savedChat = contentPreference.j(ContentPreference.PreferenceKey.CACHE_CHAT);
                    sessionMap = new Gson().fromJson(savedChat, sessionType);
                    List itemModels = new ArrayList();
                    for (Map.Entry entry : sessionMap.entrySet()) {
                        SessionAdapter$Model model = (SessionAdapter$Model) entry.getValue();
                        // The map key is copied onto the cached model as its session id, so
                        // openSavedChat later receives a model that carries it.
                        model.setSessionId((String) entry.getKey());
                        JourneyItemModel localModel = new JourneyItemModel();
                        localModel.setTitle(model.getName());
                        DateTime dateTime = DateTime.parse(model.getDate(), DateTimeFormat.forPattern("MMM dd YYYY"));
                        localModel.setType("local_session");
                        localModel.setDate(dateTime.toString());
                        localModel.setBody(localSessionTitle);
                        localModel.setSummaryId((String) entry.getKey());
                        itemModels.add(localModel);
                    }
                    return itemModels.size() == 0 ? null : itemModels;
                }
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        return new ArrayList();
    }

    @Override
    public void onItemSelected(BaseModel model, int position) {
        // Taps less than 1000 ms after the last accepted one are ignored. For example, taps at
        // 5000, 5600 and 6100 ms: the second is dropped, and the third is accepted because 1100 ms
        // have passed.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // A non-empty action takes precedence over the type, and only "open_secure_webview" is
        // handled among actions; other actions do nothing.
        if (!TextUtils.isEmpty(model.getAction()))
            switch (model.getAction()) {
                case "open_secure_webview":
                    AppUtils.showFullScreenWebView(AppUtils.buildUrlWithDarkMode(model.getHostType(), model.getUri()),
                            getChildFragmentManager(), model.getToken_type(), true);
                    break;
            }
        else if (!TextUtils.isEmpty(model.getType())) {
            switch (model.getType()) {
                case "session":
                    // Sensitive sessions ask for confirmation before the transcript request is
                    // made.
                    confirmSensitiveModel(model, () -> openSessionTranscript(model, position));
                    break;
                case "journey_start":
                    ChatApplication.logEventByName("STARTED_JOURNEY_CARD_CLICKED");
                    break;
                case "list":
                    openListDetails(model.getSummaryId(), model.getType(), model.getCardType());
                    break;
                case "local_session":
                    // The chat comes from sessionMap, which loadLocalSessions filled, and is
                    // opened as local.
                    SessionAdapter$Model chat = sessionMap.get(model.getSummaryId());
                    openSavedChat(chat, true, position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A progress dialog shows, and 300 ms later the list is requested. ListDetails starts only
     * when the fragment is still attached and the response is 200 with a body. The dialog is
     * dismissed on every response and on failure.
     */
    void openListDetails(String listId, String type, String cardType) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(TranslationManager.getTranslation(getContext(), "please_wait", R.string.please_wait));
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().getBotApiService().getListData(listId).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (getActivity() != null && response.body() != null && response.code() == 200) {
                            Intent intent = new Intent(getActivity(), ListDetails.class);
                            BaseModel listDetails = (BaseModel) response.body();
                            // The card type of the tapped item is copied onto the response so
                            // ListDetails receives it along with the data.
                            listDetails.setCardType(cardType);
                            intent.putExtra("data_list", listDetails);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            requireActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog.dismiss();

                    }
                });
            }
        }, 300);

    }

    /**
     * Shows a progress dialog and posts a TranscriptLoader after 300 ms; TranscriptCallback
     * dismisses the dialog.
     */
    void loadSessionTranscript(BaseModel model, int position) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(TranslationManager.getTranslation(getContext(), "please_wait", R.string.please_wait));
        progressDialog.show();
        new Handler().postDelayed(new TranscriptLoader(this, model, position), 300);
    }

    private void openSessionTranscript(BaseModel model, int position) {
        loadSessionTranscript(model, position);
    }

    /**
     * Nothing opens when the chat content is null. The result returns to onActivityResult under
     * request code 8657, with the position and local flag passed in the extras.
     */
    private void openSavedChat(SessionAdapter$Model chat, boolean isLocal, int position) {
        if (chat.getChat() != null) {
            Intent intent = new Intent(getActivity(), SavedChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", chat.getName());
            bundle.putSerializable("data", chat);
            bundle.putInt("index", position);
            bundle.putBoolean("isLocal", isLocal);
            intent.putExtras(bundle);
            startActivityForResult(intent, 8657);
        }
    }

    /**
     * For sensitive items, the dialog text comes from remote config. The positive button runs the
     * action and the negative button only dismisses. Items that are not sensitive run the action
     * at once.
     */
    private void confirmSensitiveModel(BaseModel model, Runnable action) {
        if (model.isSensitive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 2132082702);
            builder.setMessage(remoteConfig.getString("journey_sensitive_dialog_text")).setCancelable(true)
                    .setPositiveButton(TranslationManager.getTranslation(getActivity(), "sure", R.string.sure),
                            (dialog, id) -> runConfirmed(action, dialog, id))
                    .setNegativeButton(TranslationManager.getTranslation(getActivity(), "cancel", R.string.cancel),
                            (dialog, id) -> dismissDialog(dialog, id));
            builder.create().show();
        } else {
            action.run();
        }
    }

    private static void runConfirmed(Runnable action, DialogInterface dialog, int id) {
        action.run();
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Notifies the settings listener when the view is clicked.
     *
     * @param view the clicked view
     */
    public void onNavigateClick(View view) {
        navigationListener.onDataSharingChanged(true);
    }

    /**
     * Only when AccessibilityState is ready and holds metadata, the content's value is compared
     * with each image URL. Each match sets the content description, so the last matching entry
     * wins.
     */
    private void applyImageDescription(Content content) {
        AccessibilityState accessibilityState = AccessibilityState.INSTANCE;
        List<ImageMetaData> imageMetaData = accessibilityState.getImageMetaData();
        if (imageMetaData.size() > 0 && accessibilityState.isReady()) {
            for (ImageMetaData metaData : imageMetaData) {
                if (content.getValue() != null && metaData.getImageUrl() != null && content.getValue().equals(metaData.getImageUrl()))
                    content.setContentDescription(metaData.getContentDescription());
            }
        }
    }

    /**
     * Static nested class that keeps an explicit reference to the fragment, the tapped model and
     * its position. When run, it sends the summary id as "sessionId" along with the item type.
     */
    static class TranscriptLoader implements Runnable {

        final JourneyFragment fragment;
        final BaseModel model;
        final int position;

        TranscriptLoader(JourneyFragment fragment, BaseModel model, int position) {
            this.fragment = fragment;
            this.model = model;
            this.position = position;
        }

        @Override
        public void run() {
            Map<String, String> data = new HashMap<>();
            data.put("sessionId", model.getSummaryId());
            data.put("type", model.getType());
            ApiClient.getInstance().getBotApiService().getSessionTranscript(data).enqueue(new TranscriptCallback(this));
        }
    }

    /**
     * Dismisses the dialog first. On a 200 response with a non-empty list, separator items take
     * their message as title and media items get accessibility descriptions. The list is then
     * wrapped in a SessionAdapter$Model and opened as a non-local saved chat; any other response
     * shows a toast.
     */
    private static final class TranscriptCallback implements Callback {

        final TranscriptLoader loader;

        TranscriptCallback(TranscriptLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onResponse(Call call, Response response) {
            loader.fragment.progressDialog.dismiss();
            if (response.code() == 200 && response.body() != null && ((List) response.body()).size() > 0) {
                List chat = (List) response.body();
                for (Content temp : (List<Content>) chat) {
                    if (temp.getType().equals("separator")) {
                        temp.setTitle(temp.getMessage());
                    } else if (temp.getType().equals("media")) {
                        loader.fragment.applyImageDescription(temp);
                    }
                }
                SessionAdapter$Model model = new SessionAdapter$Model();
                model.setSessionId(loader.model.getSummaryId());
                model.setChat(chat);
                model.setName(loader.model.getTitle());
                loader.fragment.openSavedChat(model, false, loader.position);
            } else {
                Toast.makeText(loader.fragment.binding.getRoot().getContext(), loader.fragment.getString(2132017703), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(Call call, Throwable t) {
            loader.fragment.progressDialog.dismiss();
        }
    }

    /**
     * On a 200 response, the returned map is inserted at the clicked position under the key. In
     * every outcome, the key leaves pendingKeys and the loader row is removed, which lets the next
     * loadSummaries call through.
     */
    private static final class ExtendJourneyCallback implements Callback {

        final JourneyFragment fragment;
        final int position;
        final String key;

        ExtendJourneyCallback(JourneyFragment fragment, int position, String key) {
            this.fragment = fragment;
            this.position = position;
            this.key = key;
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (response.code() == 200) {
                Map summary = (Map) response.body();
                fragment.journeyAdapter.insertSessionItems(position, key, summary);

            }
            fragment.pendingKeys.remove(key);
            fragment.journeyAdapter.removeLoader();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            fragment.pendingKeys.remove(key);
            fragment.journeyAdapter.removeLoader();
        }
    }
}
