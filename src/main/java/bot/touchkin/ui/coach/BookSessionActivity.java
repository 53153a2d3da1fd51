/*
 * Lets the user pick a day and time slot for a coaching session and book it, or cancel an
 * appointment they already have. onCreate loads slot data through BookSessionViewModel;
 * bindSessionData stores the result in the model field, and bindModel flattens the months into the
 * horizontal day list. Tapping a day (onDaySelected) fills the vertical slot list, and tapping a
 * slot records selectedSlotId and selectedTime. Submit and booking-card taps go through
 * confirmation dialogs into requestBooking. Its network result either schedules a local
 * notification and moves on, or reloads after a cancel, or reports the failure. The model and the
 * selected* fields are shared state that the dialogs and the disclaimer text read.
 */
package bot.touchkin.ui.coach;

import app.adapters.BookSlotAdapter;
import app.adapters.DaySelectorAdapter;
import app.api.ApiClient;
import app.base.BillingBaseActivity;
import app.databinding.MainContentBinding;
import app.notifications.NotificationHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BookSessionModel;
import bot.touchkin.model.Cta;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.MiddleSnapHelper;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.viewmodel.NotificationViewModel;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the day adapter's listener, receiving day taps and month changes while the user
 * scrolls the day strip.
 */
public class BookSessionActivity extends BillingBaseActivity implements DaySelectorAdapter.DaySelectionListener {
    private MainContentBinding binding;
    LinearLayoutManager layoutManager;
    private BookSessionViewModel viewModel;
    /**
     * Starts as an empty instance and is replaced by bindSessionData once slot data arrives.
     */
    private BookSessionModel model = new BookSessionModel();
    /**
     * Null until a slot is tapped, and reset on each day change. submitBooking refuses to go on
     * while it is empty.
     */
    private String selectedSlotId;
    private String selectedTime;
    private String selectedDayOfWeek;
    private String selectedDayOfMonth;
    /**
     * Every day of every month in one flat list, shared with DaySelectorAdapter. It is cleared and
     * refilled on each bind.
     */
    ArrayList<BookSessionModel.Days> days = new ArrayList<>();
    /**
     * Stays null until showSelectedMonth runs, and onMonthChanged ignores changes until then.
     */
    private String selectedMonth;
    /**
     * Shared by both click handlers, so a tap on either button blocks the other for 500 ms as
     * well.
     */
    private long lastClickTime = 0;
    /**
     * Defaults to "feed" unless the intent carries a source extra. It is sent with every slot
     * fetch.
     */
    private String source = "feed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.black));
            window.setBackgroundDrawableResource(R.color.black);
            overridePendingTransition(2130771998, 2130771999);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.main_content);
        // The view model must exist and readSourceExtra must run before loadSession, because the
        // fetch goes through viewModel and uses source.
        viewModel = new ViewModelProvider(this).get(BookSessionViewModel.class);
        readSourceExtra();
        loadSession();
        RelativeLayout relativeLayout = binding.emptyLayout;
        // Pads the root layout by the system bar insets so content stays clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(relativeLayout, (view, windowInsets) ->
                applyWindowInsets(relativeLayout, view, windowInsets));

        binding.avatarView.setOnClickListener(this::onBackClick);
        binding.containerLayout.setOnClickListener(this::onSubmitClick);
        binding.upcomingSession.container.setOnClickListener(this::onBookingClick);
    }

    private void bindModel(BookSessionModel model) {
        AppUtils.fadeIn(binding.coordinator, 900);
        binding.coordinator.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.containerLayout, 900);
        binding.containerLayout.setVisibility(View.VISIBLE);
        // Flattens month groups into one list: for months [1,2] and [3], day 2 is flagged as a
        // separator and day 3 is not, and days becomes 1,2,3, each tagged with its month.
        days.clear();
        for (int i = 0; i < model.getHeader().getDaysData().size(); i++) {
            for (int j = 0; j < model.getHeader().getDaysData().get(i).getDays().size(); j++) {
                model.getHeader().getDaysData().get(i).getDays().get(j).setMonth(model.getHeader().getDaysData().get(i).getMonth());
                if (j == model.getHeader().getDaysData().get(i).getDays().size() - 1) {
                    if (i != model.getHeader().getDaysData().size() - 1) {
                        model.getHeader().getDaysData().get(i).getDays().get(j).setSeparation(true);
                    }
                }
                days.add(model.getHeader().getDaysData().get(i).getDays().get(j));
            }
        }
        DaySelectorAdapter adapter = new DaySelectorAdapter(days, this);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        SnapHelper snapHelper = new MiddleSnapHelper();
        // Clears any existing fling listener first, because SnapHelper.attachToRecyclerView throws
        // if one is already set, which happens when bindModel runs again after a cancel reload.
        binding.sessionList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(binding.sessionList);
        binding.sessionList.setItemViewCacheSize(0);
        binding.sessionList.setLayoutManager(layoutManager);
        binding.sessionList.setAdapter(adapter);
        binding.upcomingSession.setUpcomingSession(model.getUpcomingSession());
        // The stored day/night preference chooses the background of the upcoming-session card.
        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY)) {
            binding.upcomingSession.container.setBackground(ContextCompat.getDrawable(BookSessionActivity.this, R.drawable.btn_selection_day));
        } else {
            binding.upcomingSession.container.setBackground(ContextCompat.getDrawable(BookSessionActivity.this, R.drawable.btn_selection_night));
        }
        Handler handler = new Handler();
        // The month title appears 700 ms later, taken from the first month in the data.
        handler.postDelayed(() -> showSelectedMonth(model), 700);

        // When a load-time disclaimer is present, its dialog cannot be dismissed, and OK closes
        // the whole screen.
        if (this.model != null && !TextUtils.isEmpty(this.model.getDisclaimerOnLoad())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BookSessionActivity.this, R.style.Theme_Touchkin_AlertDialog_NotMinWidth);
            builder.setMessage(this.model.getDisclaimerOnLoad()).setCancelable(false);
            builder.setPositiveButton(TranslationManager.getTranslation(BookSessionActivity.this, "ok", R.string.ok), (dialog, which) -> onDisclaimerOk(dialog, which));
            builder.create().show();
        }

        // The banner's title holds its Cta as a tag, which onLearnMoreClick reads.
        if (model.getSessionBanner() != null && !TextUtils.isEmpty(model.getSessionBanner().getText())) {
            binding.consentBanner.setConsentBanner(model.getSessionBanner());
            binding.consentBanner.getRoot().setVisibility(View.VISIBLE);
            binding.consentBanner.iconView.setVisibility(View.GONE);
            binding.consentBanner.bodyView.setTextColor(ContextCompat.getColor(binding.emptyText.getContext(), R.color.item_yellow));
            binding.consentBanner.setExpanded(false);
            binding.consentBanner.buttonsContainer.setVisibility(View.VISIBLE);
            binding.consentBanner.titleView.setTag(model.getSessionBanner().getCta());
            binding.consentBanner.titleView.setOnClickListener(this::onLearnMoreClick);
        } else {
            binding.consentBanner.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps on the upcoming-session card. When booking is allowed it asks to cancel,
     * passing isNewBooking false so that confirming cancels the appointment; otherwise it shows
     * the disclaimer with an OK that closes the screen.
     */
    private void onBookButtonClick() {
        if (model.getUpcomingSession() != null && model.getUpcomingSession().getButton() != null && !TextUtils.isEmpty(model.getUpcomingSession().getButton().getText())) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", model.getUpcomingSession().getButton().getText());
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("BSS_BUTTON_CLICKED", bundle));
        }

        if (model.canBookSession()) {
            showConfirmDialog("", !TextUtils.isEmpty(model.getDisclaimerOnCancel()) ? model.getDisclaimerOnCancel() : getString(R.string.are_you_sure_cancel_your_appointment), true, false);
        } else {
            showConfirmDialog("", model.getDisclaimer(), false, false);
        }
    }

    /**
     * Drops the chosen slot id and unmarks every day. It also unmarks the slots of every day key
     * except the one passed, leaving that day's slot flags to its new adapter.
     */
    private void clearSlotSelection(BookSessionModel model, List days, String key) {
        selectedSlotId = null;
        for (int j = 0; j < days.size(); j++) {
            ((BookSessionModel.Days) days.get(j)).setDateSelected(false);
            for (Map.Entry<String, List<BookSessionModel.SlotGroup>> stringListEntry : model.getSlotGroup().entrySet()) {
                if (!stringListEntry.getKey().equals(key)) {
                    for (BookSessionModel.SlotGroup slotGroup : stringListEntry.getValue())
                        for (BookSessionModel.Slot slot : slotGroup.getSlots()) {
                            slot.setSlotSelected(false);
                        }
                }
            }
        }
    }


    // Fills the date, time, month and day placeholders of the disclaimer with the current selection
    private String formatDisclaimer(String content) {
        // Replacement is plain substring matching in a fixed order, e.g. "{time} on {day}" with
        // 10:00 and Monday becomes "10:00 on Monday" once the braces are removed.
        if (content.contains("date")) {
            content = content.replace("date", ViewUtils.toOrdinal(selectedDayOfMonth));
        }
        if (content.contains("time")) {
            content = content.replace("time", selectedTime);
        }
        if (content.contains("month")) {
            content = content.replace("month", ViewUtils.capitalize(selectedMonth));
        }
        if (content.contains("day")) {
            content = content.replace("day", selectedDayOfWeek);
        }
        if (content.contains("{")) {
            content = content.replace("{", "");
        }
        if (content.contains("}")) {
            content = content.replace("}", "");
        }
        return content;
    }

    private void readSourceExtra() {
        Bundle extras = getIntent().getExtras();
        // BSS_OPENED is logged only when the caller supplied a source.
        if (extras != null && extras.containsKey("source")) {
            source = extras.getString("source");
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("BSS_OPENED", bundle));
        }
    }


    /**
     * Network-level failure: hides the spinner, shows a generic error and logs the URL with code
     * -1, since there is no HTTP status.
     */
    private void handleBookingFailure(boolean isBooking, Call call, Throwable throwable) {
        binding.loadingIndicator.setVisibility(View.INVISIBLE);
        Toast.makeText(BookSessionActivity.this, TranslationManager.getTranslation(BookSessionActivity.this, "login_error", R.string.login_error), Toast.LENGTH_SHORT).show();
        Bundle apiBundle = AppUtils.createApiErrorBundle(call.request().url().toString(), -1, throwable.getMessage());
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(isBooking ? "BSS_BOOKING_FAILED" : "BSS_CANCEL_FAILED", apiBundle));
    }

    private void handleBookingResponse(boolean isBooking, String slotId, Call call, Response response) {
        // Only status 200 counts as success. Navigation waits until a local notification has been
        // delivered and scheduled.
        if (response.code() == 200) {
            observeNotifications(() -> handleBookingSuccess(slotId, isBooking));
        } else {
            binding.loadingIndicator.setVisibility(View.INVISIBLE);
            Bundle apiBundle = AppUtils.createApiStatusBundle(call.request().url().toString(), response.code());
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(isBooking ? "BSS_BOOKING_FAILED" : "BSS_CANCEL_FAILED", apiBundle));
            Toast.makeText(BookSessionActivity.this, TranslationManager.getTranslation(BookSessionActivity.this, "server_error", R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decides what the submit button does. It needs a chosen slot. When booking is allowed and an
     * upcoming session already exists, it asks for confirmation using the filled-in disclaimer;
     * with no upcoming session it books straight away. When booking is not allowed, it shows the
     * disclaimer with an OK that closes the screen.
     */
    private void submitBooking() {
        if (TextUtils.isEmpty(selectedSlotId)) {
            Toast.makeText(BookSessionActivity.this, TranslationManager.getTranslation(BookSessionActivity.this, "select_slot", R.string.select_slot), Toast.LENGTH_SHORT).show();
        } else if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", TextUtils.isEmpty(model.getCta()) ? "Book Session" : model.getCta());
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("BSS_BUTTON_CLICKED", bundle));
            if (model.canBookSession()) {
                if (model.getUpcomingSession() != null) {
                    String disclaimer = model.getDisclaimer();
                    // With an upcoming session but an empty disclaimer, no dialog appears and no
                    // request is sent.
                    if (!TextUtils.isEmpty(disclaimer)) {
                        disclaimer = formatDisclaimer(disclaimer);
                        showConfirmDialog(TranslationManager.getTranslation(BookSessionActivity.this, "are_you_sure", R.string.are_you_sure), disclaimer, true, true);
                    }
                } else {
                    requestBooking(selectedSlotId, true);
                }
            } else {
                showConfirmDialog("", model.getDisclaimer(), false, false);
            }
        }
    }

    private void onLearnMoreClick(View v) {
        Cta cta = (Cta) v.getTag();
        if (cta != null) {
            String action = TextUtils.isEmpty(cta.getAction()) ? "" : cta.getAction();

            // Only the secure-webview action is handled; any other action is ignored.
            if (action.equals("open_secure_webview")) {
                String url = cta.gethost();
                String tokenType = cta.getTokenType();
                ChatApplication.logEventByName("BSS_LEARN_MORE_CLICKED");
                AppUtils.showFullScreenWebView(AppUtils.buildUrlWithDarkMode(url, cta.getUri()), getSupportFragmentManager(), tokenType, false);
            }
        }
    }

    private void showSelectedMonth(BookSessionModel model) {
        selectedMonth = model.getHeader().getDaysData().get(0).getMonth();
        binding.titleText.setText(selectedMonth);
        binding.titleText.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.titleText, 700);
    }

    private void onDisclaimerOk(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * After a booking the screen moves on. After a cancel the content fades out and the data
     * reloads 300 ms later, so the cancelled appointment disappears.
     */
    private void handleBookingSuccess(String slotId, boolean isBooking) {
        binding.loadingIndicator.setVisibility(View.INVISIBLE);
        new StringBuilder().append("onResponse: session booked ").append(slotId);
        ChatApplication.logEventByName(isBooking ? "BSS_BOOKED" : "BSS_CANCELLED");
        Toast.makeText(BookSessionActivity.this, isBooking ? TranslationManager.getTranslation(BookSessionActivity.this, "appointment_booked", R.string.appointment_booked) : TranslationManager.getTranslation(BookSessionActivity.this, "appointment_cancelled", R.string.appointment_cancelled), Toast.LENGTH_SHORT).show();
        if (isBooking) {
            navigateAfterBooking(model.getNextScreenType());
        } else {
            AppUtils.fadeOut(binding.coordinator, 600);
            new Handler().postDelayed(this::loadSession, 300);
        }
    }

    private void bindSessionData(BookSessionModel model) {
        if (model != null) {
            // Detaches this activity from the slot LiveData once data arrives, so later emissions
            // do not rebind the screen.
            viewModel.fetchSessionSlots(source).removeObservers(BookSessionActivity.this);
            binding.loadingIndicator.setVisibility(View.INVISIBLE);
            this.model = model;
            binding.actionText.setText(model.getHeader().getTitle());
            binding.emptyText.setText(TextUtils.isEmpty(model.getCta()) ? "Book Session" : model.getCta());
            bindModel(model);
        } else {
            binding.loadingIndicator.setVisibility(View.INVISIBLE);
            // A null result shows an indefinite snackbar whose retry calls loadSession again.
            showConnectionError();
        }
    }

    private void onSlotSelected(BookSessionModel.Slot slot) {
        selectedSlotId = slot.getSlotId();
        selectedTime = slot.getDisplayTime();
    }

    /**
     * Keeps the existing left and right padding and replaces top and bottom with the system bar
     * insets. Returning CONSUMED stops the insets from reaching child views.
     */
    private static WindowInsetsCompat applyWindowInsets(RelativeLayout sheetContainer, View view, WindowInsetsCompat windowInsetsCompat) {
        Insets systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        sheetContainer.setPadding(
                sheetContainer.getPaddingLeft(),
                systemBars.top,
                sheetContainer.getPaddingRight(),
                systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    private void onBackClick(View it) {
        finish();
    }

    // Clicks within 500 ms of the previous one are ignored
    private void onSubmitClick(View it) {
        // Debounce example: after an accepted tap at 1000 ms, a tap at 1400 ms is dropped and one
        // at 1600 ms goes through.
        if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
            lastClickTime = SystemClock.elapsedRealtime();
            submitBooking();
        }
    }

    private void onBookingClick(View it) {
        if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
            lastClickTime = SystemClock.elapsedRealtime();
            onBookButtonClick();
        }
    }

    /**
     * Checks canBookSession again. A new booking sends the chosen slot id, while a cancel sends
     * the upcoming session's appointment id.
     */
    private void onConfirmDialogClick(boolean newBooking, DialogInterface dialog, int which) {
        if (model.canBookSession()) {
            requestBooking(newBooking ? selectedSlotId : model.getUpcomingSession().getAppointmentId(), newBooking);
        } else {
            finish();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onRetryClick(View v) {
        loadSession();
    }

    /**
     * Schedules the notification before running navigation, because navigation can finish the
     * activity.
     */
    private void handleNotificationLoaded(Runnable navigation, LocalNotification notification) {
        NotificationHelper.getInstance().scheduleNotification(this, notification);
        navigation.run();
    }

    /**
     * Called from onCreate, from the retry action and after a successful cancel. The month title
     * stays hidden until the next bind shows it.
     */
    private void loadSession() {
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        if (viewModel != null) {
            viewModel.fetchSessionSlots(source).observe(this, this::bindSessionData);
        }
    }

    private void navigateAfterBooking(String nextScreenType) {
        // An empty screen type is mapped to a blank so the comparison simply fails, and the screen
        // finishes with RESULT_OK.
        if ("coach_inbox".equals(TextUtils.isEmpty(nextScreenType) ? " " : nextScreenType)) {
            // Opened from a benefit, it starts the navigation screen with the coach inbox and
            // clears the task. Otherwise it returns a COACH_INBOX action to the caller.
            if (!TextUtils.isEmpty(source) && source.equals("benefit")) {
                final Intent coachInbox = new Intent(this, NavigationActivity.class);
                coachInbox.putExtra("coach", "open");
                coachInbox.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(coachInbox);
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.setAction("COACH_INBOX");
                setResult(RESULT_OK, intent);
            }
            // Calls super.finish directly, because this class's finish would reset the result to
            // RESULT_OK without the intent just set.
            super.finish();
            overridePendingTransition(2130771998, 2130771999);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void requestBooking(String slotId, boolean isBooking) {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(slotId)) {
            Map<String, String> data = new HashMap<>();
            // The same map carries either slotId for booking or appointmentId for cancelling,
            // matched to the endpoint chosen below.
            data.put(isBooking ? "slotId" : "appointmentId", slotId);
            Call apiCall = isBooking ? ApiClient.getInstance().getCoachService().postSessionBooked(data) : ApiClient.getInstance().getCoachService().cancelSessionBooked(data);
            apiCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    handleBookingResponse(isBooking, slotId, call, response);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    handleBookingFailure(isBooking, call, t);
                }
            });
        } else {
            // An empty id sends no request and only hides the spinner again.
            binding.loadingIndicator.setVisibility(View.INVISIBLE);
        }
    }


    private void showConfirmDialog(String title, String disclaimer, boolean showNegButton, boolean isNewBooking) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BookSessionActivity.this, R.style.Theme_Touchkin_AlertDialog_NotMinWidth);
        builder.setCancelable(false);
        String positiveButton;
        // Button labels: a new booking gets save_cta, a cancel gets confirm, and when booking is
        // not allowed the only button is ok.
        if (model.canBookSession()) {
            positiveButton = isNewBooking ?
                    TranslationManager.getTranslation(BookSessionActivity.this, "save_cta", R.string.save_cta) :
                    TranslationManager.getTranslation(BookSessionActivity.this, "confirm", R.string.confirm);
        } else {
            positiveButton = TranslationManager.getTranslation(BookSessionActivity.this, "ok", R.string.ok);
        }
        builder.setPositiveButton(positiveButton, (dialog, which) -> onConfirmDialogClick(isNewBooking, dialog, which));
        if (!TextUtils.isEmpty(disclaimer)) {
            builder.setMessage(disclaimer);
        }
        if (showNegButton) {
            // The negative button only dismisses the dialog and leaves the selection unchanged.
            String negativeButton = isNewBooking ?
                    TranslationManager.getTranslation(BookSessionActivity.this, "discard_popup", R.string.discard_popup) :
                    TranslationManager.getTranslation(BookSessionActivity.this, "no", R.string.no);
            builder.setNegativeButton(negativeButton, (dialog, which) -> dismissDialog(dialog, which));
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.create().show();
    }

    private void showConnectionError() {
        Snackbar.make(binding.emptyLayout, TranslationManager.getTranslation(BookSessionActivity.this, "error_connect", R.string.error_connect), Snackbar.LENGTH_INDEFINITE).setAction(TranslationManager.getTranslation(BookSessionActivity.this, "retry", R.string.retry), this::onRetryClick).show();
    }

    private void observeNotifications(Runnable navigationTask) {
        // Uses an activity-scoped NotificationViewModel. Each emission schedules the notification
        // and runs the navigation task.
        NotificationViewModel model = new ViewModelProvider(this).get(NotificationViewModel.class);
        model.getLocalNotification().observe(this, notification -> handleNotificationLoaded(navigationTask, notification));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatApplication.logEventByName("BSS_CLOSED");
        // Removes observers from the slot LiveData again in case data never arrived.
        viewModel.fetchSessionSlots(source).removeObservers(BookSessionActivity.this);
        overridePendingTransition(2130771998, 2130771999);
    }

    @Override
    public void finish() {
        // Every finish through this class reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();

    }

    @Override
    public void onDaySelected(BookSessionModel.Days day) {
        // Stores the day values that formatDisclaimer inserts into the confirmation text.
        selectedDayOfWeek = day.getDayOfWeek();
        selectedDayOfMonth = day.getDayOfMonth();
        List<BookSessionModel.SlotGroup> slotGroups = model.getSlotGroup().get(day.getKey());
        // A day with no slot groups leaves the current slot list and selection as they are.
        if (slotGroups != null) {
            clearSlotSelection(model, days, day.getKey());
            BookSlotAdapter slotAdapter = new BookSlotAdapter(slotGroups, this::onSlotSelected);
            binding.secondList.setLayoutManager(new LinearLayoutManager(binding.secondList.getContext(), RecyclerView.VERTICAL, false));
            binding.secondList.setAdapter(slotAdapter);


        }
    }

    @Override
    public void onMonthChanged(String month, boolean animate) {
        // Ignored until showSelectedMonth has set the first month. The title fades in only when
        // the adapter is not animating.
        if (!TextUtils.isEmpty(selectedMonth)) {
            if (!selectedMonth.equals(month)) {
                selectedMonth = month;
                binding.titleText.setText(month);
                if (!animate) {
                    AppUtils.fadeIn(binding.titleText, 700);
                }

            }
        }
    }
}
