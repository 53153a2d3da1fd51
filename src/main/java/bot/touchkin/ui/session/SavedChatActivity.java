/*
 * Shows one saved chat session read-only and lets the user delete it. onCreate sets up the window
 * and list, then posts loadSessionFromIntent 100 ms later. That method reads the serialized
 * session from the intent and hands it to showChat, which fills the adapter and wires the delete
 * button. Deleting asks for confirmation, then either removes the session from the locally cached
 * JSON map or sends a delete request; both paths finish with the caller's "index" extra in the
 * result. Back and any options item instead finish with a tab index result.
 */
package bot.touchkin.ui.session;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import app.base.BillingBaseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.Content;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.video.VideoActivity;
import bot.touchkin.utils.Logger;

import app.adapters.ChatAdapter;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedChatActivity extends BillingBaseActivity {

    /**
     * Set once the session from the intent has been shown.
     */
    boolean chatLoaded = false;
    /**
     * Reads and writes the cached session map; it is created in onCreate, so removeCachedSession
     * depends on onCreate having run.
     */
    private Gson gson;
    /**
     * Taken from the "isLocal" extra; it picks the cache path over the server request on delete,
     * and it picks which analytics event marks the opening.
     */
    private boolean localChat;
    private RecyclerView recyclerView;
    private View optionsButton;
    private TextView titleView;

    /**
     * Returns the extra "result" holding a bundle with tab_index 3, then closes the screen.
     */
    private void finishWithTabResult() {
        Intent intent = new Intent();
        Bundle output = new Bundle();
        output.putInt("tab_index", 3);
        intent.putExtra("result", output);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Static bridge so that ContentActionHandler can reach the private openVideo.
     */
    static void openVideoFromActivity(SavedChatActivity activity, String videoUrl, String subTitleUrl) {
        activity.openVideo(videoUrl, subTitleUrl);
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Moves the system-bar top and bottom insets into the view's padding while keeping its side
     * padding, and returns CONSUMED so child views don't receive the insets again.
     */
    private static WindowInsetsCompat applyWindowInsets(View scrollView, WindowInsetsCompat windowInsets) {
        androidx.core.graphics.Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        scrollView.setPadding(
                scrollView.getPaddingLeft(),
                systemBarsInsets.top,
                scrollView.getPaddingRight(),
                systemBarsInsets.bottom
        );
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Does nothing unless the intent has a "data" extra. The model arrives as a Serializable, so
     * SessionAdapter$Model has to stay serializable.
     */
    private void loadSessionFromIntent() {
        Bundle input = getIntent().getExtras();
        if (input != null && input.containsKey("data")) {
            String title = input.getString("name");
            localChat = input.getBoolean("isLocal");
            SessionAdapter$Model model = (SessionAdapter$Model) input.getSerializable("data");
            showChat(model, title);
            chatLoaded = true;
            ChatApplication.logEventByName(
                    localChat
                            ? "CHAT_HISTORY_OPENED"
                            : "JOURNEY_SESSION_OPENED"
            );
        }
    }

    private void onOptionsClicked(View v) {
        // The model and title are read back from the tags that showChat set on the button.
        SessionAdapter$Model model = (SessionAdapter$Model) v.getTag(R.string.model);
        String title = (String) v.getTag(R.string.title);
        showDeleteDialog(model, title);
    }

    /**
     * The subtitle extra is added only when non-null, while isFromChat is always true from this
     * screen.
     */
    private void openVideo(String videoUrl, String subtitleUrl) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        if (subtitleUrl != null)
            intent.putExtra("subtitle_url", subtitleUrl);
        intent.putExtra("isFromChat", true);
        startActivity(intent);
    }

    private void showChat(SessionAdapter$Model sessionModel, String name) {
        ChatApplication.logEventByName("ope_save_chat");
        titleView.setText(name);

        optionsButton.setVisibility(View.VISIBLE);
        // The tags carry the model and title to onOptionsClicked, so the click handler needs no
        // extra fields.
        optionsButton.setTag(R.string.title, name);
        optionsButton.setTag(R.string.model, sessionModel);
        optionsButton.setOnClickListener(this::onOptionsClicked);

        // Mark where each run of messages starts and ends, split by the user's messages
        List<Content> chatList = sessionModel.getChat();
        // For bot, bot, user, bot: item 0 is first, and item 1 is last because the next item is
        // the user's. Item 2 gets no flag, and item 3 is first because it follows the user's
        // message. A final item gets the last flag only when it is the user's own.
        for (int i = 0; i < chatList.size(); i++) {
            if (i == 0) {
                chatList.get(i).setFirst(true);
                continue;
            }
            if (chatList.get(i - 1).isCurrentUser()) {
                chatList.get(i).setFirst(true);
            } else if (i + 1 < chatList.size() && chatList.get(i + 1).isCurrentUser()) {
                chatList.get(i).setIsLast(true);
            } else if (i == chatList.size() - 1) {
                if (chatList.get(i).isCurrentUser())
                    chatList.get(i).setIsLast(true);
            }
        }
        HashMap contentCache = new HashMap<>();
        // Any failure while building the adapter is caught and dropped, so the list then stays
        // without an adapter.
        try {
            ChatAdapter adapter = new ChatAdapter(chatList, new ContentActionHandler(this), contentCache);
            adapter.setHasStableIds(false);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            // ignore
        }
    }

    void showDeleteDialog(SessionAdapter$Model model, String title) {

        // The dialog can't be dismissed by tapping outside, so only Delete or Cancel close it;
        // Cancel does nothing further.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialog.setTitle(model.getName());
        alertDialog.setMessage(TranslationManager.getTranslation(this, "delete_session_popup", R.string.delete_session_popup));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(
                TranslationManager.getTranslation(this, "delete", R.string.delete),
                (dialog, which) -> onDeleteConfirmed(model, dialog, which)
        );
        alertDialog.setNegativeButton(
                TranslationManager.getTranslation(this, "cancel_dialog", R.string.cancel_dialog),
                (dialog, which) -> ignoreDialogClick(dialog, which)
        );
        alertDialog.show();
    }

    private void onDeleteConfirmed(SessionAdapter$Model model, DialogInterface dialog, int which) {
        ChatApplication.logEventByName("CHAT_DELETED");

        // Local sessions are removed from the cache and the screen finishes right away; remote
        // ones finish only after the server replies.
        if (localChat) {
            removeCachedSession(model, this::finishWithIndex);
            return;
        }
        deleteSessionRemotely(model);
    }

    /**
     * Echoes the caller's "index" extra, if any, so the opener can tell which row was deleted.
     */
    private void finishWithIndex() {
        Intent intent = new Intent();
        if (getIntent().hasExtra("index")) {
            intent.putExtra("index", getIntent().getIntExtra("index", -1));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The cache is one JSON string holding a map from session id to model; it is parsed, the entry
     * is removed, and the whole map is written back. Parse or write failures are ignored, and
     * onComplete runs whether or not anything was removed.
     */
    private void removeCachedSession(SessionAdapter$Model model, Runnable onComplete) {
        ContentPreference preferences = contentPreference;

        if (preferences.contains(ContentPreference.PreferenceKey.CACHE_CHAT)) {
            try {
                Type type = new com.google.gson.reflect.TypeToken<HashMap<String, SessionAdapter$Model>>() {
                }.getType();
                if (preferences.contains(ContentPreference.PreferenceKey.CACHE_CHAT)) {
                    String data = preferences.getString(ContentPreference.PreferenceKey.CACHE_CHAT);
                    HashMap<String, SessionAdapter$Model> chatMap = gson.fromJson(data, type);
                    chatMap.remove(model.getSessionId());
                    data = gson.toJson(chatMap);
                    preferences.putString(ContentPreference.PreferenceKey.CACHE_CHAT, data);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        onComplete.run();
    }

    private void deleteSessionRemotely(SessionAdapter$Model model) {
        // A non-cancelable progress dialog covers the screen until the request ends either way.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.show();
        // The body takes the form {"sessionIds": [id]}.
        JSONObject params = new JSONObject();
        JSONArray sessionIds = new JSONArray();
        sessionIds.put(model.getSessionId());
        try {
            params.put("sessionIds", sessionIds);
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }

        ApiClient api = ApiClient.getInstance();
        api.getBotApiService()
                .deleteSession(JsonRequestBodies.toJsonBody(params))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(
                                SavedChatActivity.this,
                                "Error while deleting the journey",
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Logger.log("Saved  chat activity", "onResponse: respose code: " + response.code());
                        dialog.dismiss();
                        // Only a 200 closes the screen with the index result; any other code just
                        // hides the dialog and leaves the session on screen.
                        if (response.code() == 200) {
                            Intent intent = new Intent();
                            if (getIntent().hasExtra("index")) {
                                intent.putExtra("index", getIntent().getIntExtra("index", -1));
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching OK result from a started activity is passed straight through to this screen's
        // caller.
        if (requestCode == 946 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithTabResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour is set only from Lollipop upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        }

        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.background));

        gson = new Gson();
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_session);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        optionsButton = toolbar.findViewById(R.id.delete_button);
        titleView = toolbar.findViewById(R.id.title_text);

        recyclerView = findViewById(R.id.recycler_chat);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), SavedChatActivity::applyWindowInsets);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        if (!localChat) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Upward scroll distance in pixels since the last logged event.
                int scrollOffset = 0;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Logs on a scroll state change once more than 100 pixels have built up, then
                    // resets. For dy of -40 then -70 the total is 110, so the next state change
                    // logs.
                    if (scrollOffset > 100) {
                        ChatApplication.logEventByName("JOURNEY_SESSION_SCROLLED");
                        scrollOffset = 0;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only upward scrolls (dy <= 0) count, and negating dy turns them into a
                    // positive distance.
                    if (dy <= 0) {
                        scrollOffset += -dy;
                    }
                }
            });
        }
        // Placeholder title until showChat replaces it with the session name.
        titleView.setText(getString(R.string.session_details));

        // Session loading is posted 100 ms later on a handler for the current thread rather than
        // run inline.
        new Handler().postDelayed(this::loadSessionFromIntent, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the close event with index -1 each time the activity is destroyed.
        Bundle bundle = AnalyticsUtils.AnalyticsEvent.buildIndexBundle("session", -1);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("JOURNEY_ITEM_CLOSED", bundle));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home arrow, acts as back and finishes with the tab result.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
