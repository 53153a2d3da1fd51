/*
 * Edits one reminder setting. The SubCategoryListModel comes either straight from the launching
 * intent or from fetching a category from the API. It is bound to a switch, a time picker, a day
 * row and an optional nickname spinner, and the whole model is posted back on save. A Gson deep
 * copy taken at bind time (originalModel) is compared with the edited model to decide whether back
 * or save must ask, submit or just finish. initViews must run before bindModel or any load, since
 * both read the view fields. Saving runs submitChanges, a two second delay, saveToServer and
 * SaveCallback; on success it observes NotificationViewModel, schedules a local notification and
 * then returns RESULT_OK with the category.
 */
package bot.touchkin.ui.notification_pack;

import app.adapters.LetterAdapter;
import app.api.ApiClient;
import app.api.JsonRequestBodies;

import app.base.BillingBaseActivity;

import app.notifications.NotificationHelper;

import androidx.core.graphics.Insets;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CategoryListModel;
import bot.touchkin.model.DayModel;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.model.NotificationItemModel;
import bot.touchkin.model.SubCategoryListModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.Logger;
import bot.touchkin.viewmodel.NotificationViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.base.AbstractDateTime;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the whole edit flow and is its own listener for clicks, LetterAdapter day selection
 * changes and touches. The callbacks write only to model; originalModel is only ever replaced by
 * copyModel and compared against.
 */
public class NotificationSubCategory extends BillingBaseActivity implements View.OnClickListener, LetterAdapter.SelectionChangedListener, View.OnTouchListener {
    private static final String TAG = "NotificationSubCategory";
    /**
     * Working object that every control writes into; replaced wholesale when loadSubCategory
     * receives a response.
     */
    private SubCategoryListModel model;
    /**
     * Snapshot used by the isEqual checks in onBackPressed, onClick and onTouch; while it is null
     * every such check counts as changed, so back always shows the save or discard dialog.
     */
    private SubCategoryListModel originalModel;
    /**
     * Spinner labels in the same order as the model's nickname list, with the hint label at index
     * 0 when a hint exists; stays null when the model has no nicknames, which makes isHintSelected
     * return false.
     */
    ArrayList nicknames;
    private TextView descriptionView;
    private Switch reminderSwitch;
    private TextView titleView;
    private LetterAdapter dayAdapter;
    private RecyclerView dayList;
    private TextView reminderTimeView;
    private TextView prefixView;
    private String outerPosition;
    private String innerPosition;
    private ImageView iconView;
    /**
     * Day summary built by updateSelectedDays; empty means no day is selected, which
     * onReminderToggled uses to decide whether to select every day when the reminder is turned on.
     */
    private String selectedDaysText;
    private Button saveButton;
    private LinearLayout contentLayout;
    private ProgressBar loadingBar;
    private ConstraintLayout settingsLayout;
    /**
     * Category key given to loadSubCategory; set only on the fetch paths and reused by the
     * snackbar retry.
     */
    private String category;
    /**
     * Message shown by showSnackbar and showRetryDialog, so it has to be assigned before either
     * one is called.
     */
    private String errorMessage;
    /**
     * Shown as the progress indicator while loadSubCategory fetches, and hidden again by its
     * response or by showSnackbar.
     */
    private ProgressBar saveLoadingBar;
    private FrameLayout reminderFrame;
    private Spinner nicknameSpinner;
    private FrameLayout loadingOverlay;
    private LinearLayout timeRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_dummy_1);
        // Status bar colouring needs API 21, so older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.preference_category));
        }
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Three launch forms are accepted: a ready model, a notification item whose type names
            // the category, or a bare category string; any other extras, or none at all, close the
            // screen at once.
            if (data.containsKey("HABIT_TYPE_MODEL")) {
                model = (SubCategoryListModel) getIntent().getSerializableExtra("HABIT_TYPE_MODEL");
                // A missing extra falls back to an empty model instead of leaving the field null.
                if (model == null) model = new SubCategoryListModel();
                innerPosition = getIntent().getStringExtra("INNER_POSITION");
                outerPosition = getIntent().getStringExtra("OUTER_POSITION");
                // First snapshot; bindModel replaces it again after any hint entry has been added
                // to the nicknames, so that insert is not seen as a user edit.
                originalModel = copyModel(model, originalModel);
                // Views must be found before bindModel, which writes to every view field.
                initViews();
                try {
                    bindModel();
                } catch (ParseException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            } else if (data.containsKey("NOTIFICATION_ITEM")) {
                NotificationItemModel notificationItemModel = (NotificationItemModel) getIntent().getSerializableExtra("NOTIFICATION_ITEM");
                initViews();
                category = notificationItemModel.getType();
                // originalModel is not set on this path; bindModel creates it once the fetched
                // model arrives.
                loadSubCategory(category);
            } else if (data.containsKey("type")) {
                category = getIntent().getStringExtra("type");
                initViews();
                loadSubCategory(category);
            } else {
                finish();
            }
        } else finish();
        // Pads the content root by the system bar insets, see applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> applyWindowInsets(v, insets));
    }

    /**
     * Combines today's date, formatted in the device's default time zone, with the 24-hour time
     * from toTime24, then appends seconds, milliseconds and a literal Z; for 07:30 PM under an
     * hh:mm a pattern the tail becomes T19:30:00.000Z. The time itself is not shifted to another
     * zone. Text that does not match the model's pattern yields null, which onTimeSet then stores
     * as the model's time.
     */
    private String toUtcTimestamp(String value) {
        try {
            Date date = new Date();
            String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
            value = currentTime + "T" + toTime24(value) + ":00.000Z";
        } catch (ParseException e) {
            Logger.log("EXCEPTION", e.getMessage());
            value = null;
        }
        return value;
    }

    /**
     * LetterAdapter calls this with its list of days; storing that list back keeps model in step,
     * so isEqual and the saved JSON see the new selection, and the prefix text is rebuilt.
     */
    @Override
    public void onSelectionChanged(ArrayList selectedList) {
        model.setDayModel(selectedList);
        updateSelectedDays(selectedList);

    }

    /**
     * Parses val with the model's own display pattern and reprints it as HH:mm; with pattern hh:mm
     * a, 07:30 PM becomes 19:30. Throws ParseException when val does not follow that pattern, so
     * callers must catch it.
     */
    public String toTime24(String val) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(model.getFormat());
        Date date = format.parse(val);
        format = new SimpleDateFormat("HH:mm");
        val = format.format(date);
        return val;
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when a snapshot exists and equals the edited model.
        if (originalModel != null && originalModel.isEqual(model)) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            builder.setMessage(TranslationManager.getTranslation(this, "set_notif_popup", R.string.set_notif_popup));
            // Not cancelable, so the user has to choose save or discard; back and outside taps do
            // nothing.
            builder.setCancelable(false);
            // Save goes through onSavePopupClicked, which still refuses while the nickname hint is
            // selected.
            builder.setPositiveButton(TranslationManager.getTranslation(this, "save_popup", R.string.save_popup), this::onSavePopupClicked);
            builder.setNegativeButton(TranslationManager.getTranslation(this, "discard_popup", R.string.discard_popup), this::onDiscardPopupClicked);
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Routed through onBackPressed so unsaved edits still prompt.
            case R.id.image_view_back:
                onBackPressed();
                break;
            case R.id.reminder_time_view:
                try {
                    showTimePicker();
                } catch (ParseException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                break;
            // A model that forces a title cannot be saved while the spinner sits on the hint; the
            // toast text depends on whether the reminder is on, and neither branch submits.
            case R.id.save:
                if(model.isForceTitle() && isHintSelected(nicknameSpinner.getSelectedItemPosition())){
                    if(!model.getStatus()){
                        Toast.makeText(this,"set a reminder time to save",Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        Toast.makeText(this, "Enter a medicine nickname to save", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // An unchanged model just closes, with no network call.
                    if (originalModel != null && originalModel.isEqual(model))
                        finish();
                    else
                        try {
                            submitChanges();
                        } catch (JSONException e) {
                            Logger.log("EXCEPTION", e.getMessage());
                        }
                }

                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps the save button at 0.1 alpha and unclickable while nothing differs from the
        // snapshot, re-checked on each touch of its container; returning true consumes that touch.
        switch (v.getId()) {
            case R.id.save_container:
                if (originalModel != null && originalModel.isEqual(model)) {
                    saveButton.setAlpha((float) 0.1);
                    saveButton.setClickable(false);
                } else {
                    saveButton.setAlpha((float) 1);
                    saveButton.setClickable(true);
                }
                return true;
        }
        return false;
    }

    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        // Only top and bottom take the system bar insets; the existing left and right padding is
        // kept. Returning the insets unchanged lets child views still receive them.
        Insets initialPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(v.getPaddingLeft(), initialPadding.top, v.getPaddingRight(),
                initialPadding.bottom);
        return insets;
    }

    private void saveToServer() {
        // Serialises the whole edited model, not a diff, as the request body, so submitChanges
        // must already have removed any hint entry. The callback holds a strong reference to this
        // activity.
        Gson gson = new Gson();
        JsonElement bodyTree = gson.toJsonTree(model, SubCategoryListModel.class);
        ApiClient.getInstance().getBotApiService().postCategories(JsonRequestBodies.toJsonBody(bodyTree)).enqueue(new SaveCallback(this));
    }

    /**
     * Deep copy by Gson round trip: the model is written to a JSON string, parsed to a tree and
     * read back into a new SubCategoryListModel, so later edits to one object never reach the
     * other. Fields Gson does not serialise, such as transient ones, come back at their defaults.
     */
    private SubCategoryListModel copyModel(SubCategoryListModel fromModel, SubCategoryListModel toModel) {
        Gson gson = new Gson();
        String json = gson.toJson(fromModel);
        JsonParser p = new JsonParser();
        JsonElement element = p.parse(json);
        toModel = gson.fromJson(element, SubCategoryListModel.class);
        return toModel;
    }

    private void showTimePicker() throws ParseException {
        // Without a stored time there is nothing to preset, so no picker opens.
        if (model.getDateTimeObj() != null) {
            AbstractDateTime obj = model.getDateTimeObj();
            TimePickerDialog.OnTimeSetListener listener;
            listener = (view, hourOfDay, minute) -> onTimeSet(view, hourOfDay, minute);
            // Opens at the stored hour and minute in 12-hour mode; the chosen time arrives in
            // onTimeSet.
            TimePickerDialog dialog = new TimePickerDialog(this, R.style.TimePickerTheme, listener, obj.getHourOfDay(), obj.getMinuteOfHour(), false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    private void showSnackbar() {
        // Hides the content and settings panes so that only the error remains.
        saveLoadingBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        // A snackbar with a retry action is used on API 21 and above; older devices get a toast
        // with no retry, and the panes stay hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_INDEFINITE);
            // Retry refetches the same category through loadSubCategory.
            snackbar.setAction(R.string.snack_retry, this::onSnackbarRetry);
            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        } else {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void showRetryDialog() {
        // Shown after a failed save: retry resubmits through onErrorRetry, and cancel closes the
        // screen without saving.
        loadingBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RetryDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_retry, null);
        Button checkNetwork = dialogView.findViewById(R.id.btn_retry);
        Button cancelRetry = dialogView.findViewById(R.id.btn_cancel);
        TextView messageText = dialogView.findViewById(R.id.tv_message);
        TextView header = dialogView.findViewById(R.id.tv_retry_msg);
        messageText.setText(errorMessage);
        builder.setView(dialogView);
        builder.setCancelable(false);
        AlertDialog retryDialog = builder.show();
        // The texts are set after show(); the buttons belong to the inflated view, so they update
        // in place.
        checkNetwork.setText(TranslationManager.getTranslation(this, "retry", R.string.retry));
        cancelRetry.setText(TranslationManager.getTranslation(this, "cancel", R.string.cancel));
        header.setText(TranslationManager.getTranslation(this, "cant_connect", R.string.cant_connect));
        checkNetwork.setOnClickListener(view -> onErrorRetry(retryDialog, view));
        cancelRetry.setOnClickListener(view -> onErrorCancel(view));
    }

    /**
     * Looks up every view field and wires the listeners; bindModel, loadSubCategory and the retry
     * paths all assume it has run. It may run more than once, and each run finds the same views
     * again and replaces their listeners.
     */
    private void initViews() {
        saveButton = findViewById(R.id.save);
        descriptionView = findViewById(R.id.description_view);
        reminderTimeView = findViewById(R.id.reminder_time_view);
        ImageView backButton = findViewById(R.id.image_view_back);
        dayList = findViewById(R.id.day_list);
        reminderSwitch = findViewById(R.id.reminder_switch);
        titleView = findViewById(R.id.title);
        prefixView = findViewById(R.id.prefix);
        iconView = findViewById(R.id.timer_image_view);
        timeRow = findViewById(R.id.time_relative_layout);
        contentLayout = findViewById(R.id.content_layout);
        settingsLayout = findViewById(R.id.settings_layout);
        loadingOverlay = findViewById(R.id.loading_overlay);
        nicknameSpinner = findViewById(R.id.nickname_spinner);
        reminderFrame = findViewById(R.id.reminder_fl);
        loadingBar = findViewById(R.id.loading_bar);
        saveLoadingBar = findViewById(R.id.saveLoadingBar);
        // Tints both indeterminate spinners with the primary colour.
        saveLoadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        loadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        saveButton.setText(TranslationManager.getTranslation(this, "save_cta", R.string.save_cta));
        backButton.setOnClickListener(this);
        reminderTimeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // This listener also runs whenever code calls setChecked with a new state, as
        // updateSelectedDays and bindModel do.
        reminderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onReminderToggled(buttonView, isChecked));
    }

    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The displayed text uses the model's pattern, and toUtcTimestamp parses that same text
        // back to store the time.
        String formattedTime = formatTime(hourOfDay, minute);
        reminderTimeView.setText(formattedTime);
        logTimeSet(model.getTitle());
        String utcTimestamp = toUtcTimestamp(formattedTime);
        model.setTime(utcTimestamp);
    }

    private void onSnackbarRetry(View view) {
        loadSubCategory(category);
    }

    /**
     * Dismisses the dialog, shows progress and runs the whole save again, including the hint check
     * and the two second delay.
     */
    private void onErrorRetry(AlertDialog retryDialog, View v) {
        try {
            retryDialog.dismiss();
            loadingBar.setVisibility(View.VISIBLE);
            submitChanges();
        } catch (JSONException ignored) {
        }
    }

    private void onErrorCancel(View view) {
        finish();
    }

    private void onReminderToggled(CompoundButton buttonView, boolean isChecked) {
        // Before a model is bound there is nothing to update, so toggles are ignored.
        if (model != null) {
            String meditatingTitle = model.getTitle() != null ? model.getTitle() : "";
            // Logged in both directions, including toggles caused by setChecked in code.
            logToggle(meditatingTitle, isChecked);
            if (isChecked) {
                reminderFrame.setAlpha(1f);
                nicknameSpinner.setEnabled(true);
                // Turning the reminder on with no day selected selects every day and rebuilds the
                // summary, so the switch is not left on with an empty day list.
                if (TextUtils.isEmpty(selectedDaysText) && (model.getDayModel() != null && model.getDayModel().size() > 0)) {
                    for (int i = 0; i < model.getDayModel().size(); i++) {
                        model.getDayModel().get(i).setSelected(true);
                        // Notifying inside the loop repeats the same full refresh once for each
                        // day.
                        dayAdapter.notifyDataSetChanged();
                    }
                    updateSelectedDays(model.getDayModel());
                }
                reminderTimeView.setAlpha(1);
                timeRow.setAlpha(1);
                reminderTimeView.setClickable(true);
                reminderSwitch.setAlpha(1);
                prefixView.setAlpha(1);
                iconView.setAlpha((float) 0.5);
                // The day row is enabled to match the switch, and the status is written into the
                // model so the change is saved.
                dayAdapter.setEnabled(isChecked);
                model.setStatus(isChecked);
            } else {
                // Off dims the controls rather than hiding them; the time stays unclickable until
                // the reminder is turned on again.
                nicknameSpinner.setEnabled(false);
                reminderFrame.setAlpha((float) 0.5);
                reminderTimeView.setAlpha((float) 0.5);
                timeRow.setAlpha((float) 0.5);
                reminderTimeView.setClickable(false);
                prefixView.setAlpha((float) 0.54);
                iconView.setAlpha((float) 0.3);
                dayAdapter.setEnabled(isChecked);
                model.setStatus(isChecked);
            }
        }
    }

    private void onSavePopupClicked(DialogInterface dialog, int id) {
        // Same nickname rule as the save button: a forced title with the hint selected shows a
        // toast and submits nothing, and the dialog closes without leaving the screen.
        if(model !=null && model.isForceTitle() && isHintSelected(nicknameSpinner.getSelectedItemPosition())){
            Toast.makeText(this,TranslationManager.getTranslation(this, "medicine_nickname", R.string.medicine_nickname),Toast.LENGTH_SHORT).show();
            }else{
            try {
                submitChanges();
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    private void onDiscardPopupClicked(DialogInterface dialog, int id) {
        // Leaves without saving, dropping the edited model.
        dialog.dismiss();
        finish();
    }

    private void submitChanges() throws JSONException {
        // The overlay and progress stay up until SaveCallback hides them.
        loadingOverlay.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        // Drop the hint entry that bindModel put in front of the nicknames, only while it is still there
        if(!TextUtils.isEmpty(model.getNotificationTitleHint()) && model.getNickNames() != null
                && !model.getNickNames().isEmpty()
                && model.getNotificationTitleHint().equals(model.getNickNames().get(0).getNickname())){
            model.getNickNames().remove(0);
        }
        // The post is delayed two seconds on a Handler bound to the calling thread's looper, here
        // the main thread, and the overlay shows meanwhile.
        new Handler().postDelayed(() -> {
            saveToServer();
        }, 2000);
    }

    /**
     * True only when a hint exists, the label list exists, and the label at position is non-empty
     * and equal to the hint; with hint H and labels [H, A], position 0 gives true and position 1
     * gives false.
     */
    private boolean isHintSelected(int position) {
        if(!TextUtils.isEmpty(model.getNotificationTitleHint()) && nicknames != null && !TextUtils.isEmpty((String) nicknames.get(position))){
            return ((String) nicknames.get(position)).equals(model.getNotificationTitleHint());
        }
        return false;
    }

    /**
     * Static, so it captures no activity implicitly, but it holds one explicitly in subCategory
     * and touches that activity's private views in each callback.
     */
    private static class SaveCallback implements Callback {
        final NotificationSubCategory subCategory;

        SaveCallback(NotificationSubCategory subCategory) {
            this.subCategory = subCategory;
        }

        /**
         * On network failure it hides the overlay and offers the retry dialog unless the activity
         * is already finishing.
         */
        @Override
        public void onFailure(Call call, Throwable t) {
            subCategory.loadingOverlay.setVisibility(View.GONE);
            subCategory.errorMessage = TranslationManager.getTranslation(subCategory, "something_went_wrong", R.string.something_went_wrong_msg);
            if (!subCategory.isFinishing())
                subCategory.showRetryDialog();
            Logger.log(TAG, "onFailure: " + t.getMessage());
            Logger.log(TAG, "onFailure: received failure");
        }

        @Override
        public void onResponse(Call call, Response response) {
                // Only a 200 with a body counts as saved; any other code, 201 included, goes to
                // the retry dialog. On success the activity waits for the notification view model
                // before finishing.
                if (response.code() == 200 && response.body() != null) {
                    subCategory.observeNotifications(this::onSaveSuccess);
                } else {
                    subCategory.errorMessage = TranslationManager.getTranslation(subCategory, "something_went_wrong", R.string.something_went_wrong_msg);
                    if (!subCategory.isFinishing())
                        subCategory.showRetryDialog();

                             }
        }


        /**
         * Hands the category back under the key type with RESULT_OK, then closes the screen.
         */
        private void onSaveSuccess() {
            subCategory.loadingOverlay.setVisibility(View.GONE);
            Toast.makeText(subCategory.getApplicationContext(), TranslationManager.getTranslation(subCategory, "successfully_saved", R.string.successfully_saved), Toast.LENGTH_SHORT).show();
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("type", subCategory.model.getCategory());
            subCategory.setResult(RESULT_OK, broadcastIntent);
            subCategory.finish();
        }
    }

    /**
     * Schedules the given local notification through NotificationHelper, then runs callback, which
     * during a save is onSaveSuccess.
     */
    private void scheduleNotification(Runnable callback, LocalNotification notification) {
        NotificationHelper.getInstance().schedule(this, notification);
        callback.run();
    }

    /**
     * Analytics event N_TIME_SET carrying the reminder title.
     */
    private void logTimeSet(String title) {
        Bundle params = new Bundle();
        params.putString("TITLE",title);
        ChatApplication.logEventOrDefer(
                new AnalyticsUtils.AnalyticsEvent("N_TIME_SET", params),
                true
        );
    }

    /**
     * N_TOGGLED carries the title and the new state, turned into text by
     * AnalyticsUtils.boolToString.
     */
    private void logToggle(String title, boolean isEnabled) {

        Bundle params = new Bundle();
        String enabled = AnalyticsUtils.boolToString(isEnabled);
        params.putString("TITLE",title);
        params.putString("ENABLED",enabled);
        ChatApplication.logEventOrDefer(
                new AnalyticsUtils.AnalyticsEvent("N_TOGGLED", params),
                true
        );
    }

    /**
     * Fetches the category's settings; only the first subcategory of the first returned category
     * is bound, and any others are ignored.
     */
    private void loadSubCategory(String category) {
        saveLoadingBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotApiService().getSubCategory(category).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure the views are looked up again before the snackbar hides the panes.
                errorMessage = TranslationManager.getTranslation(NotificationSubCategory.this, "error_message", R.string.error_message);
                initViews();
                showSnackbar();
            }

            @Override
            public void onResponse(Call call, Response response) {
                saveLoadingBar.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    List<CategoryListModel> categoryListModels = (List<CategoryListModel>) response.body();
                    // An empty list opens NotificationActivity, tagged with this screen as its
                    // source, and closes this one.
                    if (categoryListModels.size() > 0) {
                        // The model replaced here is what bindModel then renders and snapshots
                        // into originalModel.
                        model = categoryListModels.get(0).getSubCategoryListModels().get(0);
                        try {
                            bindModel();
                        } catch (ParseException e) {
                            Logger.log("EXCEPTION", e.getMessage());
                        }
                    } else {
                        Intent intent = new Intent(NotificationSubCategory.this, NotificationActivity.class);
                        intent.putExtra("source", "NotificationSubCategory");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A non-200 code or an empty body is reported with the generic message and a
                    // retry snackbar.
                    errorMessage = TranslationManager.getTranslation(NotificationSubCategory.this, "something_went_wrong", R.string.something_went_wrong_msg);
                    showSnackbar();
                }
            }
        });
    }

    /**
     * Renders model into the views and takes the originalModel snapshot; it also edits model by
     * inserting the hint. The day adapter is created before updateSelectedDays and the status
     * block, because both can call setChecked on the switch, whose listener uses dayAdapter.
     */
    private void bindModel() throws ParseException {
        reminderFrame.setVisibility(View.VISIBLE);
        timeRow.setVisibility(View.VISIBLE);
        reminderSwitch.setVisibility(View.VISIBLE);
        prefixView.setVisibility(View.VISIBLE);

        // 2 is AppCompatDelegate.MODE_NIGHT_YES; any other default mode, follow-system included,
        // gets the black ripple.
        if (AppCompatDelegate.getDefaultNightMode() == 2)
            findViewById(R.id.reminder_time_container).setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_grey_transperant));
        else
            findViewById(R.id.reminder_time_container).setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_black_transperant));
        if (model.getNickNames() != null && model.getNickNames().size() != 0) {
            nicknames = new ArrayList();
            // A non-empty hint is inserted at index 0 as an extra selected entry, so the spinner
            // shows it first; submitChanges later takes it out again.
            if(!TextUtils.isEmpty(model.getNotificationTitleHint())){
                SubCategoryListModel.NotificationTitles titles = new SubCategoryListModel.NotificationTitles();
                titles.setNickname(model.getNotificationTitleHint());
                titles.setSelected(true);
                model.getNickNames().add(0,titles);
            }
            for (SubCategoryListModel.NotificationTitles nickNames : model.getNickNames()) {
                nicknames.add(nickNames.getNickname());
            }
            // The snapshot is taken after the insert, so the hint entry counts as original and its
            // presence alone does not look like an edit.
            originalModel = copyModel(model, originalModel);
            // The last argument tells the adapter that position 0 is the hint, so it is drawn
            // dimmed.
            NicknameAdapter nicknameAdapter = new NicknameAdapter(this, R.layout.nickname_spinner_item_layout, R.id.nickname, nicknames,!TextUtils.isEmpty(model.getNotificationTitleHint()) ? true : false);
            nicknameSpinner.setAdapter(nicknameAdapter);
            nicknameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Spinner positions match the model's nickname indices because both lists were
                    // filled in the same order.
                    selectNickname(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            originalModel = copyModel(model, originalModel);
            // Without nicknames the whole reminder frame is hidden.
            reminderFrame.setVisibility(View.GONE);
        }
        // Must follow the adapter setup, so the selection lands on the spinner that was just
        // filled.
        selectCurrentNickname();
        settingsLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        dayAdapter = new LetterAdapter(model.getDayModel(), this);
        // One column per day puts every day on a single row.
        dayList.setLayoutManager(new GridLayoutManager(this, model.getDayModel().size(), GridLayoutManager.VERTICAL, false));
        dayList.setAdapter(dayAdapter);
        descriptionView.setText(model.getDescription());
        // The title is shown upper-cased.
        titleView.setText(model.getTitle().toUpperCase());
        // The stored time is printed with the model's pattern and upper-cased, matching the form
        // formatTime produces.
        if (model.getDateTimeObj() != null)
            reminderTimeView.setText(model.getDateTimeObj().toString(model.getFormat()).toUpperCase());
        // Runs before the status block: with no day selected it unchecks the switch, and the block
        // then sets the switch from the model's status.
        updateSelectedDays(model.getDayModel());
        // The enabled state shows full alpha and lets the time be picked; setChecked here fires
        // onReminderToggled when the state changes, which repeats this styling and logs a toggle
        // event.
        if (model.getStatus()) {
            reminderTimeView.setAlpha(1);
            timeRow.setAlpha(1);
            reminderTimeView.setClickable(true);
            reminderSwitch.setChecked(model.getStatus());
            prefixView.setAlpha(1);
            iconView.setAlpha((float) 0.5);
            dayAdapter.setEnabled(model.getStatus());
            nicknameSpinner.setEnabled(true);
            reminderFrame.setAlpha((float)1);
        } else {
            reminderTimeView.setAlpha((float) 0.5);
            timeRow.setAlpha((float) 0.5);
            reminderTimeView.setClickable(false);
            reminderSwitch.setChecked(model.getStatus());
            prefixView.setAlpha((float) 0.54);
            iconView.setAlpha((float) 0.3);
            dayAdapter.setEnabled(model.getStatus());
            nicknameSpinner.setEnabled(false);
            reminderFrame.setAlpha(0.5f);
        }
    }

    /**
     * Points the spinner at the flagged entry; when several are flagged the last one wins, so a
     * saved nickname at index 2 beats the hint inserted at index 0.
     */
    private void selectCurrentNickname(){
        if (model.getNickNames() != null && model.getNickNames().size() != 0) {
            for(int i=0;i<model.getNickNames().size();i++){
                if(model.getNickNames().get(i).getSelected()){
                    nicknameSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * For a position inside the list, leaves exactly one entry flagged; position 1 in a list of
     * three sets false, true, false.
     */
    private void selectNickname(int position){
        for(int i=0;i<model.getNickNames().size();i++){
            if(position == i){
                model.getNickNames().get(i).setSelected(true);

            }else{
                model.getNickNames().get(i).setSelected(false);

            }
        }
    }

    /**
     * Builds the prefix line from the selected days: with prefix P and selected texts Mon and Wed,
     * the list becomes Mon, Wed, and the last comma is swapped for a space, giving P Mon, Wed with
     * a trailing space. No selection leaves the text empty and turns the switch off, which runs
     * onReminderToggled with false.
     */
    private void updateSelectedDays(List<DayModel> list) {
        selectedDaysText = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelected())
                selectedDaysText = selectedDaysText + list.get(i).getText() + ", ";
        }
        if (selectedDaysText.endsWith(", "))
            selectedDaysText = selectedDaysText.substring(0, selectedDaysText.length() - 2) + " ";
        if (selectedDaysText.isEmpty())
            reminderSwitch.setChecked(false);
        prefixView.setText(model.getPrefix() + " " + selectedDaysText);
    }

    /**
     * A java.sql.Time holding the given hour and minute is formatted with the model's pattern and
     * upper-cased; with hh:mm a, 19 and 30 give 07:30 PM. Only the time of day is printed, so its
     * date part does not matter.
     */
    private String formatTime(int hourOfDay, int minute) {
        Time time = new Time(hourOfDay, minute, 0);
        SimpleDateFormat format = new SimpleDateFormat(model.getFormat());
        String formattedTime = format.format(time).toUpperCase();
        return formattedTime;
    }

    /**
     * The view model is scoped to this activity and the observer is tied to its lifecycle; each
     * value emitted is cast to LocalNotification and scheduled before callback runs. Each call
     * registers another observer.
     */
    private void observeNotifications(Runnable callback){
        NotificationViewModel notificationViewModel = new ViewModelProvider(NotificationSubCategory.this)
               .get(NotificationViewModel.class);
        notificationViewModel.getNotifications().observe(NotificationSubCategory.this, result -> {
            scheduleNotification(callback,(LocalNotification) result);
        });
    }

    /**
     * Spinner adapter over the nickname labels that dims the hint only in the closed spinner view.
     */
    static class NicknameAdapter extends ArrayAdapter{
       ArrayList titles;
       boolean hintFirst;
        public NicknameAdapter(Context context, int resource, int textViewResourceId, ArrayList titles,boolean hintFirst) {
            super(context, resource, textViewResourceId, titles);
            this.titles = titles;
            this.hintFirst = hintFirst;
        }

        /**
         * Drop-down rows use ArrayAdapter's default rendering, so the hint is not dimmed there.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          return  getItemView(position,convertView,parent);
        }

        /**
         * Inflates a fresh row on every call rather than reusing convertView, and sets the label
         * from titles; position 0 is drawn at half alpha when hintFirst is set.
         */
        private View getItemView(int position, View convertView, ViewGroup parent){
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.nickname_spinner_item_layout,parent,false);
            TextView nickname = view.findViewById(R.id.nickname);
            if(hintFirst && position ==0){
                nickname.setAlpha((float) 0.5);
            }
            nickname.setText((String)titles.get(position));
            return view;
        }
    }

}
