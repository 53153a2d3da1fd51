/*
 * Shows and edits the user's notification settings. The screen loads a NotificationModel from the
 * server, renders a master switch and a per-topic list through NotificationsAdapter, and posts the
 * whole model back after each change. On Android 13 and later without notification permission, it
 * first shows a rationale dialog and builds the screen only once the permission is granted. A
 * successful post for a named topic then brings the FCM subscription in line. A successful
 * subscribe or unsubscribe is recorded in a JSON map of topic to state kept in ContentPreference.
 * Failures at each step show a retry action that repeats the post.
 */
package bot.touchkin.ui.notification_pack;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import com.google.android.gms.tasks.Task;

import app.base.BillingBaseActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.NotificationItemModel;
import bot.touchkin.model.NotificationModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import app.adapters.NotificationsAdapter;

public class NotificationActivity extends BillingBaseActivity implements View.OnClickListener, NotificationsAdapter.NotificationListener {

    private static final String TAG = NotificationActivity.class.getSimpleName();
    private Switch notificationSwitch;
    private RecyclerView recyclerView;
    private NotificationsAdapter adapter;
    private String errorMessage;
    private TextView headerText;
    private ProgressBar progressBar;
    private NotificationModel notificationModel;
    private View contentView;
    /**
     * The listener handed to each new NotificationsAdapter. It is set to this activity in
     * initViews, so showNotificationModel must run after initViews.
     */
    private NotificationsAdapter.NotificationListener adapterListener;
    /**
     * Set on the first item tap and cleared in onStart, so repeated taps before the next screen
     * opens start only one activity.
     */
    private Boolean isNavigating = false;
    /**
     * Created only on the permission path in onCreate; it stays null when the permission was
     * already granted or the SDK is older.
     */
    private androidx.activity.result.ActivityResultLauncher<String> permissionLauncher;
    private AlertDialog rationaleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
        // On Android 13+ without POST_NOTIFICATIONS, views are not bound and nothing is fetched
        // here. onPermissionResult does both after a grant, and until then every view field stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            registerPermissionLauncher();
        } else {
            initViews();
            fetchNotificationSettings();
        }

        LinearLayout topView = findViewById(R.id.top_view);
        // Pushes the top bar down by the status bar height so it is not drawn under it. This runs
        // on both the permission path and the normal path.
        ViewCompat.setOnApplyWindowInsetsListener(topView, (view, insets) -> {
            int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
            marginParams.topMargin = statusBarHeight;
            topView.setLayoutParams(marginParams);
            return insets;
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        isNavigating = false;
    }

    private void initViews() {
        adapterListener = this;
        recyclerView = findViewById(R.id.recycler_view);
        ImageView backButton = findViewById(R.id.heading_back_button);
        notificationSwitch = findViewById(R.id.notification_toggle);
        headerText = findViewById(R.id.notification_info_header_text);
        progressBar = findViewById(R.id.notification_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.red_500), PorterDuff.Mode.MULTIPLY);
        contentView = findViewById(R.id.content_view);
        backButton.setOnClickListener(this);
    }

    /**
     * Fired by the master switch. It enables or disables the topic rows and updates the model,
     * then posts with an empty topic. The success path therefore skips saveTopicState, and no FCM
     * subscription changes.
     */
    private void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
        logNotificationsToggled(isChecked);
        adapter.setItemsEnabled(isChecked);
        updateToggleAlpha(isChecked);
        notificationModel.setStatus(isChecked);
        postNotificationSettings("", isChecked);
    }

    private void onRetryClick(View view) {
        fetchNotificationSettings();
    }

    /**
     * Retry repeats the post only. The model already holds the new value, so the same state is
     * sent again.
     */
    private void onToggleRetryClick(String topic, Boolean isChecked, View view) {
        postNotificationSettings(topic, isChecked);
    }

    @Override
    public void onTopicToggled(boolean isOn, int outerPosition, int innerPosition, String topic) {
        // Updates the topic inside the shared model before posting, because the post serializes
        // the whole model rather than one topic.
        NotificationItemModel currentTopic = notificationModel.getNotifications()
                .get(outerPosition).getItems().get(innerPosition);
        currentTopic.setStatus(isOn);
        postNotificationSettings(topic, isOn);
    }

    private void showNotificationModel(NotificationModel notificationModel) {
        this.notificationModel = notificationModel;
        contentView.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.VISIBLE);
        notificationSwitch.setVisibility(View.VISIBLE);
        String headerName = notificationModel.getHeader();
        headerText.setText(TextUtils.isEmpty(headerName) ? TranslationManager.getTranslation(this, "allow_notifications", R.string.allow_notifications) : headerName);
        Boolean isEnabled = notificationModel.getStatus();
        notificationSwitch.setChecked(isEnabled);
        updateToggleAlpha(isEnabled);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationsAdapter(notificationModel, adapterListener);
        recyclerView.setAdapter(adapter);
        adapter.setItemsEnabled(isEnabled);
        // The listener is attached after setChecked, so filling in the stored status does not fire
        // onToggleChanged and post it back.
        notificationSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onToggleChanged(compoundButton, isChecked));
    }

    private void updateToggleAlpha(Boolean enabled) {
        // Dims the switch to 54 percent opacity when notifications are off.
        notificationSwitch.setAlpha(enabled ? 1.0f : 0.54f);
    }

    @Override
    public void onBackPressed() {
        Bundle extras = getIntent().getExtras();
        // When opened with source "from_chat", this reports RESULT_OK with a result bundle whose
        // tab_index is -1 before closing. Other sources, such as the "NotificationSubCategory"
        // source set by NotificationCategory, return no result.
        if (extras != null && extras.containsKey("source")) {
            if (extras.get("source").equals("from_chat")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("tab_index", -1);
                intent.putExtra("result", bundle);
                setResult(RESULT_OK, intent);
            }
        }
        super.onBackPressed();
    }

    // Brings the FCM topic subscription in line with the stored per-topic state.
    private void saveTopicState(String topic, Boolean isOn) {
        Gson gson = new Gson();
        // A stored map is required: when the preference is empty or parses to null, no subscribe
        // or unsubscribe happens.
        if (!(TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIREBASE_TOPIC)))) {
            Map<String, Boolean> map = gson.fromJson(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIREBASE_TOPIC), new com.google.gson.reflect.TypeToken<Map<String, Boolean>>() {
            }.getType());
            if (map != null) {
                if (map.get(topic) != null) {
                    // A topic already stored with the same value is left alone; for example,
                    // stored {"news":true} with isOn true makes no call.
                    if (!map.get(topic).equals(isOn)) {
                        subscribeTopic(topic, isOn);
                    }
                } else {
                    // A topic missing from the map is subscribed or unsubscribed per isOn, so
                    // its stored entry records isOn on success.
                    subscribeTopic(topic, isOn);
                }
            }
        }
    }

    private void showErrorState() {
        progressBar.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        notificationSwitch.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The indefinite snackbar stays until Retry, which refetches all settings. Before
            // Lollipop only a toast appears, with no retry.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.message_retry, this::onRetryClick);
            snackbar.setActionTextColor(getResources().getColor(R.color.red_500));
            snackbar.show();
        } else {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void showToggleError(String topic, Boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Anchored to the switch; Retry re-posts with the same topic and value.
            Snackbar snackbar = Snackbar.make(notificationSwitch, errorMessage, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.message_retry, v -> onToggleRetryClick(topic, enabled, v));
            snackbar.setActionTextColor(getResources().getColor(R.color.red_500));
            snackbar.show();
        } else {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemSelected(NotificationItemModel model) {
        if (!isNavigating) {
            isNavigating = true;
            // A null categories flag counts as false and opens NotificationSubCategory directly.
            if (model.getCategories() != null && model.getCategories()) {
                Intent intent = new Intent(this, NotificationCategory.class);
                intent.putExtra("NOTIFICATION_ITEM", model);
                startActivity(intent);

            } else {
                Intent intent = new Intent(this, NotificationSubCategory.class);
                intent.putExtra("NOTIFICATION_ITEM", model);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.heading_back_button) {
            onBackPressed();
        }
    }



    private void onTopicSubscribeResult(String topic, Boolean enabled, com.google.android.gms.tasks.Task task) {
        // On success the new state is written to the stored topic map. On failure, Retry re-posts
        // the settings, and a 200 reply runs saveTopicState again; that retries this subscription
        // because the stored value still differs.
        if (task.isSuccessful()) {
            storeTopicPreference(topic, enabled);
        } else {
            this.errorMessage = getResources().getString(R.string.error_message_default);
            showToggleError(topic, enabled);
        }
    }

    private void onTopicUnsubscribeResult(String topic, Boolean enabled, com.google.android.gms.tasks.Task task) {
        if (task.isSuccessful()) {
            storeTopicPreference(topic, enabled);
        } else {
            this.errorMessage = getResources().getString(R.string.error_message_default);
            showToggleError(topic, enabled);
        }
    }

    private void onPermissionResult(Boolean granted) {
        if (granted) {
            initViews();
            fetchNotificationSettings();
            ChatApplication.logEventByName("NOTIFICATION_PERMISSION_GRANTED");
        } else {
            // When the system will not show a rationale, the app details settings screen opens so
            // the user can grant the permission there. In both denied cases this screen closes.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
            }
            Toast.makeText(this, TranslationManager.getTranslation(this, "notification_permission_denied_toast", R.string.notification_permission_denied_toast), Toast.LENGTH_SHORT).show();
            ChatApplication.logEventByName("NOTIFICATION_PERMISSION_DENIED");
            finish();
        }
    }

    private void onPermissionRequestClick(View v) {
        // The user's answer arrives in onPermissionResult.
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        ChatApplication.logEventByName("NOTIFICATION_PERMISSION_REQUESTED");
        rationaleDialog.dismiss();
    }

    private void onPermissionOptOutClick(View v) {
        // Stores the opt-out and closes without asking the system for the permission.
        ContentPreference.getInstance().setBoolean(ContentPreference.PreferenceKey.NOTIFICATIONS_DENIED, true);
        rationaleDialog.dismiss();
        ChatApplication.logEventByName("NOTIFICATION_PERMISSION_CONTEXT_OPT_OUT");
        finish();
    }

    private void logNotificationsToggled(Boolean isOn) {
        Bundle bundle  = new Bundle();
        bundle.putString("ENABLED", AnalyticsUtils.boolToString(isOn));
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NOTIFICATIONS_TOGGLED", bundle));
    }

    private void postNotificationSettings(final String topic, final Boolean isEnabled) {
        Gson gson = new Gson();
        // Serializes the whole current model, so the master status and every topic's status are
        // sent together.
        JsonElement element = gson.toJsonTree(notificationModel, NotificationModel.class);
        Call<ResponseBody> call = ApiClient.getInstance()
                .getBotApiService().postNotifications(JsonRequestBodies.toJsonBody(element));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 counts as success. Other codes use the default error text and
                // network failures use the server error text, both through showToggleError. An
                // empty topic, as sent by the master switch, skips the FCM step.
                if (response.code() == 200) {
                    Logger.log(TAG, "onResponse: update done ");
                    if (!TextUtils.isEmpty(topic)) saveTopicState(topic, isEnabled);
                } else {
                    errorMessage = getResources().getString(R.string.error_message_default);
                    showToggleError(topic, isEnabled);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                errorMessage = getResources().getString(R.string.server_error);
                showToggleError(topic, isEnabled);
            }
        });
    }

    private void fetchNotificationSettings() {
        // Needs initViews to have run first, since it uses progressBar and, on success, the other
        // views.
        progressBar.setVisibility(View.VISIBLE);
        Call<NotificationModel> call = ApiClient.getInstance().getBotApiService().getNotificationSettings();
        call.enqueue(new retrofit2.Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                // Success hides the progress bar and renders the model; errors hide it through
                // showErrorState.
                if (response.code() == 200 && response.body() != null) {
                    progressBar.setVisibility(View.GONE);
                    showNotificationModel(response.body());
                } else {
                    errorMessage = getResources().getString(R.string.error_message_default);
                    showErrorState();
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                errorMessage = getResources().getString(R.string.server_error);
                showErrorState();
            }
        });
    }

    private void storeTopicPreference(String topic, Boolean isOn) {
        ContentPreference contentPreference = ContentPreference.getInstance();
        String storedState = contentPreference.getString(ContentPreference.PreferenceKey.FIREBASE_TOPIC);
        Gson gson = new Gson();
        // A read-modify-write of the JSON map: stored {"a":true} with topic "b" off becomes
        // {"a":true,"b":false}, and an existing entry is overwritten.
        Map<String, Boolean> stateMap = gson.fromJson(storedState, new com.google.gson.reflect.TypeToken<Map<String, Boolean>>() {
        }.getType());
        stateMap.put(topic, isOn);
        String newState = gson.toJson(stateMap);
        contentPreference.setString(ContentPreference.PreferenceKey.FIREBASE_TOPIC, newState);
    }

    private void subscribeTopic(String topic, Boolean isOn) {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // isOn picks subscribe or unsubscribe, and the completion carries topic and isOn to the
        // matching result handler.
        if (isOn) {
            messaging.subscribeToTopic(topic).addOnCompleteListener(task -> onTopicSubscribeResult(topic, isOn, task));
        } else {
            messaging.unsubscribeFromTopic(topic).addOnCompleteListener(task -> onTopicUnsubscribeResult(topic, isOn, task));
        }
    }

    private void registerPermissionLauncher() {
        // Registered from onCreate, as launchers must be registered before the activity starts.
        // The rationale dialog is shown right away, and its two buttons lead to
        // onPermissionRequestClick and onPermissionOptOutClick.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), this::onPermissionResult);
        rationaleDialog = AppUtils.showNotificationPermissionDialog(this, this::onPermissionRequestClick, this::onPermissionOptOutClick);
    }

}
