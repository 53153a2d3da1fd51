/*
 * Shows the user's starred chat messages, lets them select and unstar messages, and routes taps on
 * message buttons to other screens. onCreate inflates the loading layout and starts the fetch.
 * StarredMessageCallback handles the reply and calls back through the static showMessageList and
 * reloadMessages helpers. The adapter reports selections to onSelectionChanged, which stores them
 * in starredItems. The remove icon then posts their ids, and a successful post reloads the list.
 * The changed flag, set by any remove tap, makes back navigation return RESULT_OK to the caller.
 */
package bot.touchkin.ui.coach;

import app.adapters.ChatAdapter2;
import app.adapters.ChatMessageAdapter;
import app.api.ApiClient;
import app.base.BillingBaseActivity;
import app.config.AppConfig;
import app.databinding.AbstractLoadingBinding;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.DataItem;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.PdfDownloader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarredMessageActivity extends BillingBaseActivity implements
        ChatMessageAdapter.SelectionListener,
        ChatAdapter2.ChatActionListener {
    /**
     * Package-visible so StarredMessageCallback can toggle the loading indicator and anchor its
     * retry message to itemList.
     */
    AbstractLoadingBinding binding;
    /**
     * Raw list holding the adapter's latest non-empty selection, read as DataItem when unstarring.
     * It starts empty, so a remove tap posts nothing until a selection arrives.
     */
    private List starredItems = new ArrayList<>();
    /**
     * Set by any remove tap, even one with nothing selected, so onBackPressed returns RESULT_OK.
     */
    boolean changed = false;
    /**
     * Header text that is restored whenever the selection clears or an unstar succeeds; a TITLE
     * extra replaces it.
     */
    String defaultTitle = "Starred messages";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar colour needs API 21 (LOLLIPOP); older devices keep the theme
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.new_screen_background));
            window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.new_screen_background));
        }
        // FLAG_SECURE blocks screenshots and hides the content in the recents preview when the app
        // config asks for it.
        if (AppConfig.secureScreen) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.abstract_loading);
        // The fetch is enqueued before the header is set up; Retrofit on Android delivers its
        // callback on the main thread, which can only happen after onCreate returns, so the
        // binding is ready by then.
        loadStarredMessages();

        // A TITLE extra overrides both the stored default and the header text shown now.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("TITLE")) {
            defaultTitle = getIntent().getStringExtra("TITLE");
            binding.emptyText.setText(defaultTitle);
        }
        binding.headerIcon.setOnClickListener(this::onBackClicked);
        // Night mode (mode 2) gets remove_icon, and every other mode gets remove_icon_dark.
        binding.attachmentIcon.setBackgroundResource(AppCompatDelegate.getDefaultNightMode()  == 2 ? R.drawable.remove_icon : R.drawable.remove_icon_dark);
        ChatApplication.logEventByName("SM_SCREEN_VIEW");
        binding.itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Logged on every onScrolled call, so one drag can produce many SM_SCREEN_SCROLLED
                // events.
                ChatApplication.logEventByName("SM_SCREEN_SCROLLED");
            }
        });
    }

    /**
     * Static helper that lets StarredMessageCallback, which holds the activity, reach the private
     * populateList.
     */
    static void showMessageList(StarredMessageActivity activity, List body) {
        activity.populateList(body);
    }

    /**
     * Each non-empty load builds a new adapter and layout manager, so a reload replaces the old
     * list. Null or empty input shows the translated empty-state text and hides the list.
     */
    private void populateList(List body) {
        if (body != null && !body.isEmpty()) {
            binding.itemList.setVisibility(View.VISIBLE);
            LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation);
            ChatMessageAdapter itemsRecyclerViewAdapter = new ChatMessageAdapter(body, this, this);
            binding.itemList.setLayoutManager(new LinearLayoutManager(StarredMessageActivity.this, RecyclerView.VERTICAL, false));
            binding.itemList.setLayoutAnimation(controller);

            binding.itemList.setAdapter(itemsRecyclerViewAdapter);

        } else {
            binding.actionText.setText(TranslationManager.getTranslation(this, "empty_state_star_message", R.string.empty_state_star_message));
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.itemList.setVisibility(View.GONE);
        }
        // Click listeners are attached after every load, whether the list is empty or not.
        binding.attachmentIcon.setOnClickListener(this::onUnstarClicked);
        binding.logoImage.setOnClickListener(StarredMessageActivity::onEmptyClick);
    }


    private void sendAction(String action_key) {
        // Passes the action key to AppUtils.showFullScreenImage with false as the last argument;
        // onActionButton uses it for take_consent.
        AppUtils.showFullScreenImage(action_key, getSupportFragmentManager(), false);
    }

    /**
     * Static helper used by StarredMessageCallback's retry handlers and by a successful unstar.
     */
    static void reloadMessages(StarredMessageActivity activity) {
        activity.loadStarredMessages();
    }

    /**
     * Posts the ids of the current selection in one request; StarredMessageDialog uses the same
     * endpoint with a single id to toggle one message.
     */
    private void unstarSelectedMessages() {
        List ids = new ArrayList();
        // Unchecked cast: starredItems holds whatever list the adapter passed to
        // onSelectionChanged.
        for (DataItem item : (List<DataItem>) starredItems) {
            ids.add(item.getId());
        }
        ApiClient.getInstance().getCoachService().postStarredMessage(ids).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(StarredMessageActivity.this, TranslationManager.getTranslation(StarredMessageActivity.this, "error_message", R.string.error_message), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success needs both status 200 and a body; anything else only shows the
                // server-error toast and leaves the selection as it is.
                if (response.body() != null && response.code() == 200) {
                    Bundle bundle = new Bundle();
                    // Analytics tags one id as SINGLE and two or more as MULTIPLE.
                    bundle.putString("type", ids.size() > 1?"MULTIPLE":"SINGLE");
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SM_REMOVED", bundle));
                    Toast.makeText(StarredMessageActivity.this, ids.size() > 1 ? TranslationManager.getTranslation(StarredMessageActivity.this, "message_un_starred_successfully", R.string.message_un_starred_successfully) : TranslationManager.getTranslation(StarredMessageActivity.this, "message_starred_successfully", R.string.message_starred_successfully), Toast.LENGTH_SHORT).show();

                    // Resets the header and hides the remove icon before the reload rebuilds the
                    // list.
                    binding.emptyText.setText(defaultTitle);
                    binding.attachmentIcon.setVisibility(View.GONE);
                    reloadMessages(StarredMessageActivity.this);
                } else {
                    Toast.makeText(StarredMessageActivity.this, TranslationManager.getTranslation(StarredMessageActivity.this, "internal_server_error", R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the loader; StarredMessageCallback hides it once any HTTP response arrives.
     */
    private void loadStarredMessages() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getCoachService().getStarredMessages().enqueue(new StarredMessageCallback(this));
    }

    private static void onEmptyClick(View view) {

    }

    /**
     * With an empty selection nothing is posted, but changed is still set.
     */
    private void onUnstarClicked(View view) {
        changed = true;
        if (!starredItems.isEmpty()) {
            unstarSelectedMessages();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openExternalApp(CardsItem.Buttons cardsItem) {
        // The intent comes from AppUtils.getViewIntent using the button's URI and is started as
        // returned.
        Intent intent = AppUtils.getViewIntent(cardsItem.getUri());
        startActivity(intent);
    }

    // Opens the given navigation tab on a fresh task
    private void openCoachNavigation(int index) {
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, including
        // this one, so NavigationActivity starts as the task's only screen.
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("channel", "COACH_CHAT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void markAsRead(DataItem item) {

    }

    @Override
    public void onButtonClicked(CardsItem.Buttons cardsItem, DataItem dataItem) {

        // The action must be non-null, since a String switch on null throws NullPointerException.
        // Unknown actions fall to the default branch, which shows the action name in a toast.
        switch (cardsItem.getButtonAction()) {
            case "open_faq_screen":
                // The button's type is handed to the inherited openPrivacyAndTerms.
                openPrivacyAndTerms(cardsItem.getType());
                break;
            case "open_feed":
                // Tab indexes passed on: feed 0, tools 2, journey 3.
                openCoachNavigation(0);
                break;
            case "open_tools":
                openCoachNavigation(2);
                break;
            case "open_journey":
                openCoachNavigation(3);
                break;
            case "book_session": {
                Intent intent = new Intent(this, BookSessionActivity.class);
                intent.putExtra("source", "coach_inbox");
                // Same intent, source extra and request code 653 as the book_session case in
                // onActionButton.
                startActivityForResult(intent, 653);
                break;
            }
            case "open_question": {
                // The button's type becomes the questionId extra for ConcernActivity.
                String type = cardsItem.getType();
                Bundle bundle = new Bundle();
                bundle.putString("questionId", type);
                Intent intent = new Intent(this, ConcernActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            default:
                Toast.makeText(this, cardsItem.getButtonAction() + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActionButton(DataItem dataItem, String action) {
        // Actions not listed here are ignored without feedback, whereas onButtonClicked shows a
        // toast for them.
        switch (action) {
            case "open_uri":
                // open_uri and open_external_app read only the first button, so the item needs at
                // least one button.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse((dataItem.getButtons().get(0).getUri()))));
                break;
            case "open_external_app":
                openExternalApp(dataItem.getButtons().get(0));
                break;
            case "take_consent":
                sendAction("take_consent");
                break;
            case "book_session": {
                Intent intent = new Intent(this, BookSessionActivity.class);
                intent.putExtra("source", "coach_inbox");
                startActivityForResult(intent, 653);
                break;
            }
            case "open_informed_consent":
                // Both consent actions open CoachConsentActivity with request code 4574 and a
                // Steps object whose action is set to the same action string.
                Intent i = new Intent(this, CoachConsentActivity.class);
                DataItem.Steps step = new DataItem.Steps();
                step.setAction("open_informed_consent");
                i.putExtra("STEP_OBJECT", step);
                startActivityForResult(i, 4574);
                break;
            case "open_emergency_contact":
                Intent i1 = new Intent(this, CoachConsentActivity.class);
                DataItem.Steps step1 = new DataItem.Steps();
                step1.setAction("open_emergency_contact");
                i1.putExtra("STEP_OBJECT", step1);
                startActivityForResult(i1, 4574);
                break;
        }

    }

    @Override
    public void onSelectionChanged(List selection) {
        // A non-empty selection replaces starredItems and shows its size as the header, for
        // example "3" for three items; an empty one restores the title and hides the remove icon.
        if (!selection.isEmpty()) {
            binding.attachmentIcon.setVisibility(View.VISIBLE);
            binding.emptyText.setText(String.valueOf(selection.size()));
            this.starredItems = selection;
        } else {
            binding.emptyText.setText(defaultTitle);
            binding.attachmentIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStepSelected(DataItem.Steps step) {

    }

    @Override
    public void retryItem(DataItem item) {

    }

    @Override
    public void deleteItems(List selectedItems, DataItem item) {

    }

    @Override
    public void starItem(DataItem item, ObjectCallback callback) {

    }

    @Override
    public void openUrl(String url, String fileName, boolean autoDownload) {
        // Only autoDownload requests are handled. On API 30 (R) and above the download goes
        // through FileDownloadActivity; below that, PdfDownloader starts it directly with null as
        // its last argument.
        if (autoDownload) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startActivity(FileDownloadActivity.createIntent(this, url, fileName));
            } else {
                PdfDownloader.startDownload(url, fileName, this, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after a remove tap; otherwise the activity's default result,
        // RESULT_CANCELED, stands.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
