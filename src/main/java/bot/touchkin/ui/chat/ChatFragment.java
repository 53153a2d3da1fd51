/*
 * Runs a chat screen whose conversation is driven by a server over a socket.io socket.
 * connectSocket registers the listeners, and a connect event leads to sendHandshake, which emits a
 * "get" with a /secure-listen path. Each "chat_message" event is parsed by Gson into a ChatModel
 * and rendered through showBotMessage and handleQuestion, and the question type decides which
 * answer UI appears: option chips, a number or date picker, free text, a multi-choice dialog or a
 * smiley slider. Every reply goes post → postWithAck → postToSocket → emitPost, which emits "post"
 * and keeps the request in pendingPayload until a 200 ack, so onHandshakeComplete can resend it
 * after a reconnect. Messages live in one list shared with ChatAdapter and are mirrored in
 * ChatHistoryStore so loadChat can resume a session; optional voice mode adds TextToSpeech and
 * SpeechRecognizer.
 */
package bot.touchkin.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import accessibility.AccessibilityState;

import app.adapters.ActionCallbacks;
import app.adapters.ChatAdapter;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import app.base.BillingBaseActivity;
import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;
import bot.touchkin.model.Item;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.SliderModel;
import bot.touchkin.model.SosModel;
import bot.touchkin.model.WsyaTalk;
import bot.touchkin.services.AudioService;
import bot.touchkin.storage.ChatHistoryStore;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.ActivityWebView;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.YoutubeFullscreen;
import bot.touchkin.ui.YoutubeWebView;
import bot.touchkin.ui.assessment.AssessmentActivity;
import bot.touchkin.ui.assessment.CheckInAssessmentActivity;
import bot.touchkin.ui.assessment.DetailsFormActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.ui.dialogs.EnablePin;
import bot.touchkin.ui.dialogs.RetryDialog;
import bot.touchkin.ui.dialogs.ScienceDialog;
import bot.touchkin.ui.journey.ListDetails;
import bot.touchkin.ui.notification_pack.NotificationActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.referral.CelebrationActivity;
import bot.touchkin.ui.referral.ReferralActivity;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.ui.video.VideoActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.AutoResizeTextView;
import bot.touchkin.utils.DeferredAction;
import bot.touchkin.utils.InAppReviewHelper;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.MessageActions;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.StreamUtils;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.ViewUtils2;
import bot.touchkin.utils.chips.ChipCloud;
import bot.touchkin.utils.chips.ChipListener;
import bot.touchkin.utils.chips.FlowLayout;
import bot.touchkin.utils.layoututils.CustomEditTextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config.AppConfig;

import events.CoachPaymentEvent;

import inapp.wysa.InAppManager;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import auth.session.SessionReset;

import smiley.SmileyFaceView;

/**
 * Passed to ChatAdapter as its ActionCallbacks in onAttach, so taps inside message rows (media,
 * links, action buttons, audio) come back to the overrides below. Lifecycle order matters:
 * onAttach builds the adapter, onCreate reads remote config and initialises the app socket, and
 * onViewCreated binds views before setupVoiceChat finally triggers loadChatIfAuthorized.
 */
public class ChatFragment extends Fragment implements ActionCallbacks {
    /**
     * Static and overwritten in onCreate from remote config.
     */
    private static int typingTime = 1000;
    /**
     * Set to true in showBotMessage as soon as any bot message arrives, and read by loadChat,
     * sendHandshake and onItemChanged to choose between resuming stored history and clearing it.
     * Being static, it outlives one fragment instance for the life of the process.
     */
    public static boolean sessionResumed;
    private LinearLayout answerContainer;
    private RecyclerView chatList;
    private CustomEditTextView inputField;
    SmileyFaceView smileyView;
    /**
     * Collects the pieces of a long_text answer: sendMessage appends each trimmed message with a
     * leading space and createDoneOption posts the trimmed whole. showBotMessage and
     * setupSpeechRecognizer replace it with a new empty builder.
     */
    private StringBuilder voiceBuffer = new StringBuilder();
    /**
     * Becomes true after the first score change of the smiley slider, so onSmileyChanged shows the
     * Done button once and only updates its label afterwards.
     */
    boolean smileyShown;
    private ImageView sendButton;
    private ProgressDialog progressDialog;
    /**
     * The latest question; sendText, the number picker, postEnergyLevel and computeFooterHeight
     * read its target URL, question id, type and options. It stays null until a bot message
     * arrives or restoreMessages loads the stored model, and onDestroy logs a separate event in
     * that case.
     */
    private ChatModel currentModel;
    TextToSpeech tts;
    private ContentPreference preferences;
    /**
     * Holds the request emitted by emitPost until onPostAck sees status 200. If it is still set
     * when a handshake completes, onHandshakeComplete re-emits it before anything else, so an
     * unacknowledged reply is retried after a reconnect.
     */
    private JSONObject pendingPayload;
    private BillingBaseActivity hostActivity;
    /**
     * Set by the finish and open_feed option actions after they hand control back to the host
     * activity.
     */
    boolean exitRequested;
    boolean userReplied;
    private PlanSettingsListener tabListener;
    private ChatHistoryStore chatStorage;
    private RecognitionListener recognitionListener;
    /**
     * While true, speak() stays silent; onPause sets it in voice mode and onResume clears it.
     */
    private boolean ttsPaused;
    /**
     * While true the audio ServiceConnection ignores a new binding; onRefresh sets it and
     * onPageSelected(int) clears it.
     */
    boolean audioStopping;
    /**
     * Performance trace for one reply round trip, started in startBotMessageTrace and stopped by
     * the connect error and timeout listeners with an error attribute.
     */
    private Trace botMessageTrace;
    private Trace handshakeTrace;
    private AudioService audioService;
    /**
     * Question id waiting for a connection: startQuestion stores it when the socket is not
     * connected and onHandshakeComplete sends it, then clears it.
     */
    private String pendingQuestionId;
    private SpeechRecognizer speechRecognizer;
    private TextView micStatusText;
    /**
     * Read from the host intent extra enable_voice_chat in setupVoiceChat; when true the mic
     * button replaces the text answer container in every reveal path.
     */
    private boolean voiceChatEnabled;
    /**
     * True while TextToSpeech is playing an utterance; onMicClicked refuses to listen then so the
     * recognizer does not pick up the app's own voice.
     */
    private boolean speaking;
    private View micButton;
    /**
     * Id of the last utterance queued by speak(); the progress listener's onDone compares against
     * it so only the end of the latest utterance re-opens the mic.
     */
    private String utteranceId;
    /**
     * Set only by configureTts after a successful engine init; speak() does nothing until then.
     */
    private boolean ttsReady;
    /**
     * The application-wide socket taken from ChatApplication in connectSocket; all listeners
     * registered here are removed again in disconnectSocket.
     */
    private Socket socket;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * Chooses how the finish and open_feed actions leave the screen: start NavigationActivity when
     * true, otherwise set a result on the host activity.
     */
    boolean launchedFromNavigation;
    private LinearLayout bottomContainer;
    private LinearLayout optionsContainer;
    /**
     * Key in timerMap under which scheduleOptions stores its deferred options render, so
     * resumeTimers can find and cancel it.
     */
    private final Integer pendingTaskKey = 9923;
    private final String tag = getClass().getSimpleName();
    /**
     * Sent as isFirstTime in the handshake path and reset to false after each handshake, so a
     * reconnect continues the session instead of restarting it. handleIntent and handleDeepLink
     * set it true to request a fresh start; restoreHistory sets it to the opposite of whether
     * history was restored.
     */
    private boolean firstTime = true;
    /**
     * Set by reconnectSocket so that the next completed handshake re-emits lastPayload;
     * onHandshakeComplete clears it after a resend.
     */
    private boolean resumeFromPending = false;
    private boolean connected = true;
    /**
     * Last request handed to emitPost; unlike pendingPayload it is kept after a 200 ack and is
     * only resent when resumeFromPending is set.
     */
    private JSONObject lastPayload = null;
    private final Gson gson = new Gson();
    /**
     * Runs the entries of pendingTimers and the delayed reconnect; sendPostBack, handleIntent,
     * onDestroy and the Exit choice clear all its callbacks.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Runs the deferred options render from scheduleOptions and the delayed check-in result;
     * sendPostBack clears it so a stale reveal does not appear over a new reply.
     */
    private final Handler delayHandler = new Handler();
    /**
     * Index-keyed DeferredAction entries: startTimer runs the one at key 0 and resumeTimers
     * cancels the one after currentIndex.
     */
    private final Map pendingTimers = new HashMap<>();
    /**
     * Holds the deferred options render of scheduleOptions under pendingTaskKey.
     */
    private final Map timerMap = new HashMap<>();
    /**
     * Shared with ChatAdapter in onAttach; onContinueExitClicked resets the entry for a media URL
     * to 0.
     */
    private final Map progressMap = new HashMap<>();
    /**
     * The one message list ChatAdapter renders; addMessage, restoreMessages and
     * onHandshakeComplete append to it, and openCheckIn passes the whole list to the check-in
     * screen.
     */
    private final ArrayList messages = new ArrayList<>();
    /**
     * Tags of the checked boxes in the multi-choice dialog, in the order they were checked;
     * dialogDoneClick joins them with no separator, so checking 1 then 3 sends "13".
     */
    private final List selectedOptions = new ArrayList<>();
    private RetryDialog retryDialog = null;
    private final boolean flagOn = true;
    /**
     * Starts as 60 and is converted from dp to pixels in onCreate; later it is replaced by the
     * measured height of answerContainer and used to size the list footer.
     */
    private int inputHeight = 60;
    /**
     * Number of separate sends merged into the current pendingText batch; sendRunnable logs it
     * when above 1 and resets it.
     */
    private int messageCount = 0;
    private final Handler uiHandler = new Handler();
    private Bundle savedArgs = null;
    private final long shortDelay = 300L;
    private final long longDelay = 4000L;
    private final long mediumDelay = 1500L;
    /**
     * Set by sendHandshake when the host intent carries an item extra, and appended to the
     * handshake path as suppressChat.
     */
    private boolean suppressChat = false;
    private final Content smileyContent = new Content();
    private long sessionStart = 0L;
    private boolean listeningFlag = true;
    /**
     * Five labels indexed by score band in updateSmileyText, index 0 for the highest band and 4
     * for the lowest; index 2 is the starting label. Filled in onCreate according to the app
     * language.
     */
    private String[] smileyTexts = new String[0];
    String[] positiveMessages = {"Your positivity is inspiring! I\u2019d love to learn more about what matters to you and help you live your best life.",
            "Your positivity is inspiring! I\u2019d love to learn more about what matters to you and help you live your best life.",
            "It sounds like things could be better. I\u2019m good at asking questions that help you move forward to living the life you want.",
            "It sounds like things could be better. I\u2019m good at asking questions that help you move forward to living the life you want.",
            "Tough times are what I\u2019m there for - to help you get through these times and move forward to living the life you want."};
    boolean messagesShown = false;
    /**
     * Screen wake lock taken while the mic is listening and released in stopListening.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Text of every send in the current batch, joined with newlines; sendRunnable posts it as one
     * message and empties it.
     */
    String pendingText = "";
    /**
     * Schedules typingRunnable and sendRunnable for batched sends; the text watcher, focus
     * changes, the IME back key and onSendClicked cancel or re-arm them.
     */
    Handler typingHandler = new Handler();
    /**
     * Updated by checkKeyboard from the layout height; while the keyboard is open, emptying the
     * field does not re-arm the batch timers.
     */
    boolean keyboardOpen = false;
    int currentIndex = 0;
    /**
     * Plan item waiting for a connected socket: onItemChanged stores it and starts a session, and
     * onHandshakeComplete posts it and clears it.
     */
    PlansModel.Item pendingPlan = null;
    boolean firstLoad = true;
    /**
     * Set when the audio service is first bound in onItemAction; onDestroy unbinds and stops the
     * service only when it is set.
     */
    boolean audioBound = false;

    /**
     * Given to ChatAdapter for taps on message bubbles and their why links.
     */
    MessageListener contentListener = new MessageListener() {
        @Override
        public void onWhyClicked(Content content) {
            // The science dialog targets this fragment with request code 3221, so a retry result
            // reaches onActivityResult and calls reconnect(false).
            Fragment fragment = ScienceDialog.newInstance(content.getQuestionId(), "why");
            fragment.setTargetFragment(ChatFragment.this, 3221);
            ChatFragment.this.requireActivity().getSupportFragmentManager().beginTransaction().add(fragment, "scienceDialog").commit();
        }

        @Override
        public void onMessageClicked(Content content, View view) {
            // In non-production builds, a tap copies the message's question id to the clipboard
            // and shows it in a toast.
            if (!AppConfig.isProduction) {
                copyContent(content, true);
            }
            // Feedback actions appear only on bot messages, and only when isFeedbackEnabled is
            // present and true (so not before the subscription status has loaded).
            if (!content.isCurrentUser() && SubscriptionManager.getFeedbackCues() != null
                    && SubscriptionManager.getFeedbackCues().containsKey("isFeedbackEnabled")
                    && Boolean.TRUE.equals(SubscriptionManager.getFeedbackCues().get("isFeedbackEnabled"))) {
                MessageActions actions = MessageActions.Companion.newInstance(content, view);
                actions.setCancelable(true);
                // Request code 3331 brings the edited Content back through onActivityResult, which
                // swaps it into messages.
                actions.setTargetFragment(ChatFragment.this, 3331);
                actions.show(ChatFragment.this.requireActivity().getSupportFragmentManager().beginTransaction(), "viewPass");
            }
        }

        // copyQuestionId chooses whether the question id or the message text goes to the
        // clipboard, and the third argument is its negation; the toast shows the id itself or a
        // translated "copied" text.
        public void copyContent(Content content, boolean copyQuestionId) {
            if (content != null) {
                ViewUtils.copyToClipboard(ChatFragment.this.requireActivity(),
                        copyQuestionId ? content.getQuestionId() : content.getValue(), !copyQuestionId);
                Toast.makeText(ChatFragment.this.requireContext(),
                        copyQuestionId ? content.getQuestionId()
                                : TranslationManager.translate(ChatFragment.this.getActivity(), "copied", 2132017306),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Passed as the callback of every post; onAck ignores the result, so the outcome only shows in
     * onPostAck clearing or keeping pendingPayload.
     */
    ObjectCallback ackCallback = result -> onAck((Boolean) result);

    /**
     * On fetch_inapp_triggers the in-app triggers are reloaded; onInAppFetched logs only failures.
     */
    private final io.socket.emitter.Emitter.Listener inAppListener = args -> onFetchInAppTriggers(args);

    /**
     * On update_segments the user property is fetched again; the response is not handled here.
     */
    private final io.socket.emitter.Emitter.Listener segmentsListener = args -> onUpdateSegments(args);

    /**
     * On update_stages the subscription state is refreshed on the UI thread.
     */
    private final io.socket.emitter.Emitter.Listener stagesListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (ChatFragment.this.getActivity() != null) {
                ChatFragment.this.getActivity().runOnUiThread(() -> refreshSubscription());
            }
        }
    };

    /**
     * Handles update_data events, whose JSON may request the assessment screen or carry a rate_us
     * flag.
     */
    private final io.socket.emitter.Emitter.Listener dataListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    Object first = args[0];
                    if (first instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) first;
                        if (jsonObject.has("open_dass")) {
                            // Request code 946 sends the assessment result back through
                            // onActivityResult, which posts it to /assessment.
                            ChatFragment.this.startActivityForResult(new Intent(ChatFragment.this.getActivity(),
                                    AssessmentActivity.class), 946);
                        }
                        if (jsonObject.has("rate_us")) {
                            // Stored inverted: rate_us false sets STOP_RATE_US to true.
                            preferences.putBoolean(ContentPreference.PreferenceKey.STOP_RATE_US,
                                    !jsonObject.getBoolean("rate_us"));
                        }
                        if (jsonObject.has("rate_us")) {
                            ContentPreference.PreferenceKey key = ContentPreference.PreferenceKey.RATE_US;
                            // Only the first rate_us payload is kept, stamped with the current day
                            // as yyyy-MM-dd; later payloads are ignored while the key exists.
                            if (!preferences.contains(key)) {
                                jsonObject.put("date_time", new DateTime().toString("yyyy-MM-dd"));
                                preferences.putString(key, jsonObject.toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    };

    private final io.socket.emitter.Emitter.Listener connectListener = args -> onConnected(args);

    /**
     * Shows the typing dots while a batch of sends waits, 1.5 s after the field empties.
     */
    Runnable typingRunnable = () -> showTyping();

    // Sends the text collected while the user was typing in several bursts
    Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            // If the fragment is not resumed, the run does nothing and pendingText is kept for a
            // later run.
            if (canUpdateUi()) {
                inputField.setEnabled(false);
                hideKeyboard();
                toggleViews(false, answerContainer, optionsContainer);
                // alreadyShown is true because onSendClicked and onVoiceResult already added each
                // line as a bubble.
                sendMessage(pendingText, true);
                logMessageEvent("MESSAGE_SENT", currentModel.getQuestionType(), pendingText.length());
                pendingText = "";
                // A count above 1 means several sends were merged into this one message, e.g. "hi"
                // and "there" typed within 4 s are posted as "hi\nthere" with a count of 2.
                if (messageCount > 1) {
                    logMessageCount(messageCount);
                }
                messageCount = 0;
                scrollToBottomOnUi(false);
            }
        }
    };

    private final io.socket.emitter.Emitter.Listener disconnectListener = args -> onDisconnected(args);

    /**
     * On connect_timeout the running reply trace is stopped with an error attribute and, on the UI
     * thread, any reconnect or wait dialog is dismissed with a try-later toast.
     */
    private final io.socket.emitter.Emitter.Listener connectTimeoutListener = new io.socket.emitter.Emitter.Listener() {
        private void showTimeout() {
            if (botMessageTrace != null) {
                botMessageTrace.putAttribute("BM_ACK_ERROR", "onConnectErrorTimeOut");
                botMessageTrace.stop();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                // The toast appears only when a progress dialog was open, i.e. during reconnect or
                // a payment lookup.
                Toast.makeText(hostActivity, TranslationManager.translate(hostActivity, "try_later", 2132017774),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void call(Object... args) {
            if (ChatFragment.this.getActivity() != null) {
                ChatFragment.this.getActivity().runOnUiThread(() -> showTimeout());
            }
        }
    };

    /**
     * Same handling as the timeout listener for connect_error, with a different trace attribute.
     */
    private final io.socket.emitter.Emitter.Listener connectErrorListener = new io.socket.emitter.Emitter.Listener() {
        private void showError() {
            if (botMessageTrace != null) {
                botMessageTrace.putAttribute("BM_ACK_ERROR", "onConnectError");
                botMessageTrace.stop();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                Toast.makeText(hostActivity, TranslationManager.translate(hostActivity, "try_later", 2132017774),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void call(Object... args) {
            if (ChatFragment.this.getActivity() != null) {
                ChatFragment.this.getActivity().runOnUiThread(() -> showError());
            }
        }
    };

    /**
     * Click handler for answer options; reads the option and model tags set by createOptionViews
     * or createChipCloud. Options carrying an action go to handleOptionAction; the rest are echoed
     * as a user bubble and their payload is posted to the model's target URL.
     */
    private final View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no network the tap only shows a disconnect toast and the options stay visible.
            if (!NetworkUtils.isConnected(ChatFragment.this.requireActivity())) {
                Toast.makeText(ChatFragment.this.getActivity(),
                        TranslationManager.translate(ChatFragment.this.getActivity(), "disconnect", 2132017327),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            ChatModel.Option option = (ChatModel.Option) view.getTag(2132017518);
            ChatModel model = (ChatModel) view.getTag(2132017615);
            // Views missing either tag are ignored.
            if (option == null || model == null) {
                return;
            }
            // Options and text input are hidden before the reply so they cannot be used twice.
            toggleViews(false, optionsContainer, answerContainer);
            Content content = new Content();
            content.setValue(option.getContent());
            content.setType("text");
            if (!TextUtils.isEmpty(option.getAction())) {
                handleOptionAction(model, content, option, view);
            } else {
                addMessage(content, true);
                startBotMessageTrace(model.getTargetUrl(), "POST_BACK");
                // An option without a payload posts an empty JSON object.
                JSONObject payload = option.getPayload() != null ? new JSONObject(option.getPayload())
                        : new JSONObject();
                post(model.getTargetUrl(), payload, true, ackCallback);
            }
        }
    };

    private final io.socket.emitter.Emitter.Listener chatMessageListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Events without a JSONObject first argument, or arriving when getActivity() is null, are
            // ignored.
            if (args == null || args.length == 0 || !(args[0] instanceof JSONObject)
                    || ChatFragment.this.getActivity() == null) {
                return;
            }
            // Parsed on the callback's thread, then shown on the UI thread: each content item as a
            // bot bubble, the last one with the question.
            ChatModel model = gson.fromJson(args[0].toString(), ChatModel.class);
            ChatFragment.this.getActivity().runOnUiThread(() -> showBotMessage(model));
        }
    };

    CompoundButton.OnCheckedChangeListener checkedChangeListener = (button, checked) -> onOptionChecked(button,
            checked);

    /**
     * The dialog is taken from the Done view's tag set in showMultiChoiceDialog; the joined
     * selection is put in the input field and sent with alreadyShown false so it is shown as a
     * bubble.
     */
    View.OnClickListener dialogDoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String result = "";
            for (String option : (List<String>) selectedOptions) {
                result = result.concat(option);
            }
            ((Dialog) view.getTag()).dismiss();
            inputField.setText(result);
            String message = inputField.getText().toString();
            sendMessage(message, false);
        }
    };

    /**
     * Connects to AudioService and forwards its playback progress into the message at the reported
     * list position, refreshing only that row.
     */
    ServiceConnection audioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // After onRefresh, a late binding is ignored and no listener is attached.
            if (audioStopping) {
                return;
            }
            audioService = ((AudioService.LocalBinder) binder).getService();
            audioService.setListener(new AudioService.PlaybackListener() {
                private void showCompleted(int position) {
                    ((Content) messages.get(position)).setPlaying("Pause");
                    chatAdapter.notifyItemChanged(position);
                }

                private void showProgress(long progress, long duration, int position, String state) {
                    // The seekbar maximum is set only once both progress and duration are
                    // non-zero; progress, duration text and play state are updated on every call.
                    if (progress != 0L && duration != 0L) {
                        ((Content) messages.get(position)).setSeekbar((int) duration);
                    }
                    ((Content) messages.get(position)).setProgressSeek((int) progress);
                    ((Content) messages.get(position)).setSeekbarText(AppUtils.formatElapsedTime(duration));
                    ((Content) messages.get(position)).setPlaying(state);
                    chatAdapter.notifyItemChanged(position);
                }

                @Override
                public void onProgress(long progress, long duration, String state, String label, int position) {
                    if (ChatFragment.this.getActivity() != null) {
                        ChatFragment.this.getActivity().runOnUiThread(() -> showProgress(progress, duration, position, state));
                    }
                }

                @Override
                public void onTrackSwitched(int position) {
                    if (ChatFragment.this.getActivity() != null) {
                        ChatFragment.this.getActivity().runOnUiThread(() -> showCompleted(position));
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Fragments are recreated by the framework through this public no-argument constructor.
     */
    public ChatFragment() {
    }

    private void markDisconnected() {
        connected = false;
    }

    /**
     * Runs on the socket thread: marks the app-wide socket flag at once and the local flag on the
     * UI thread.
     */
    private void onDisconnected(Object[] args) {
        Logger.log("Disconnected", "now");
        ChatApplication.setSocketConnected(false);
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> markDisconnected());
        }
    }

    /**
     * Inline date picker limited to today through step × count. Only a magnitude equal to week,
     * ignoring case, selects 604800000 ms; any other or empty magnitude uses 86400000 ms. With
     * magnitude week and count 4 the last date is 28 days ahead; with no count it is 30 days
     * ahead. The picker is revealed after 1 s.
     */
    private void showDatePicker(ChatModel model, int delay) {
        optionsContainer.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(2131558569, null);
        optionsContainer.setVisibility(View.INVISIBLE);
        optionsContainer.addView(view);
        long currentTimeMillis = System.currentTimeMillis();
        // The first two checks are implied by the third, so the choice reduces to whether the
        // magnitude equals week.
        long step = !TextUtils.isEmpty(model.getMagnitude()) && !model.getMagnitude().equalsIgnoreCase("day")
                && model.getMagnitude().equalsIgnoreCase("week") ? 604800000L : 86400000L;
        int count = model.getCount() == null ? 30 : model.getCount().intValue();
        DatePicker picker = (DatePicker) view.findViewById(2131362176);
        Button confirm = (Button) view.findViewById(2131363078);
        picker.setMinDate(currentTimeMillis);
        picker.setMaxDate(currentTimeMillis + step * count);
        // The confirm button carries the picker in its tag so onDateConfirmed can read the chosen
        // date.
        confirm.setTag(picker);
        confirm.setOnClickListener(v -> onDateConfirmed(model, v));
        new Handler().postDelayed(() -> revealDatePicker(), 1000L);
        chatAdapter.notifyItemChanged(messages.size() - 1);
    }

    /**
     * Tags are the strings "0" to "4" set in showMultiChoiceDialog; unchecking removes the first
     * equal entry.
     */
    private void onOptionChecked(CompoundButton button, boolean checked) {
        if (checked) {
            selectedOptions.add(button.getTag());
        } else {
            selectedOptions.remove(button.getTag());
        }
    }

    private static void onInAppFetched(Bundle bundle, boolean success) {
        if (success) {
            return;
        }
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("IN_APP_FETCH_FAILED", bundle));
    }

    /**
     * Forwards the type from the option payload to the details form, marked as opened from chat.
     */
    private void openDetailsForm(ChatModel.Option option) {
        String type = (String) option.getPayload().get("type");
        Intent intent = new Intent(getActivity(), DetailsFormActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("source", "chat");
        startActivity(intent);
    }

    /**
     * loadChatIfAuthorized arrives as runnable: with voice mode off it runs at once and the mic is
     * hidden; with voice mode on it runs from onTtsInit once the engine finishes initialising.
     */
    private void setupVoiceChat(Runnable runnable) {
        micStatusText = (TextView) rootView.findViewById(2131363150);
        micButton = rootView.findViewById(2131362696);
        Activity activity = hostActivity;
        if (activity != null && activity.getIntent().getExtras() != null
                && hostActivity.getIntent().getExtras().containsKey("enable_voice_chat")) {
            // The extra must be present and true; present and false behaves like absent.
            if (hostActivity.getIntent().getExtras().getBoolean("enable_voice_chat")) {
                voiceChatEnabled = true;
                initTextToSpeech(runnable);
                chatAdapter.setVoiceMode(true);
                micButton.setOnClickListener(v -> onMicClicked(v));
            } else {
                runnable.run();
                micButton.setVisibility(View.GONE);
            }
        } else {
            micButton.setVisibility(View.GONE);
            runnable.run();
        }
    }

    private static void onFetchInAppTriggers(Object[] args) {
        InAppManager.getInstance().loadTriggers((bundle, success) -> onInAppFetched((Bundle) bundle, success), true);
    }

    /**
     * Switches the host to tab 3 through PlanSettingsListener after logging the chat as closed by
     * a shortcut.
     */
    private void openJourney(String source) {
        if (tabListener != null) {
            logChatClosedOnUi("shortcut");
            tabListener.onPageSelected(3, source);
        }
    }

    /**
     * Removes every listener registered in connectSocket, then off() clears anything else left on
     * the socket, and marks the app-wide flag as disconnected.
     */
    private void disconnectSocket() {
        if (socket != null) {
            socket.disconnect();
            socket.off("connect", connectListener);
            socket.off("disconnect", disconnectListener);
            socket.off("connect_error", connectErrorListener);
            socket.off("connect_timeout", connectTimeoutListener);
            socket.off("chat_message", chatMessageListener);
            socket.off("update_data", dataListener);
            socket.off("update_stages", stagesListener);
            socket.off("update_segments", segmentsListener);
            socket.off("fetch_inapp_triggers", inAppListener);
            socket.off();
            ChatApplication.setSocketConnected(false);
        }
    }

    private void onUpdateSegments(Object[] args) {
        ApiClient.getInstance().getBotApiService().getUserProperty().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        });
    }

    /**
     * Request code 3432 makes onActivityResult finish the host with the coach tab selected.
     * paymentMode is added only when not empty.
     */
    private void openConversionPlans(String paymentMode, boolean fromUri, String source) {
        Intent intent = new Intent(getActivity(), ConversionPlans.class);
        intent.putExtra("source", "coach");
        if (!TextUtils.isEmpty(paymentMode)) {
            intent.putExtra("coach_payment_mode", paymentMode);
        }
        intent.putExtra("is_from_uri", fromUri);
        intent.putExtra("SRC_OPEN", source);
        startActivityForResult(intent, 3432);
    }

    /**
     * Cancels rather than restarts: the timer after currentIndex is cancelled only when the map
     * has more than next + 1 entries, e.g. currentIndex 0 and three entries cancels entry 1. When
     * awaitingInput is true the deferred options render is cancelled too.
     */
    private void resumeTimers(String url, boolean awaitingInput) {
        int next = currentIndex + 1;
        if (pendingTimers.size() - 1 > next) {
            DeferredAction action = (DeferredAction) pendingTimers.get(next);
            mainHandler.removeCallbacks(action);
            action.deactivate();
        }
        if (awaitingInput) {
            DeferredAction action = (DeferredAction) timerMap.get(pendingTaskKey);
            delayHandler.removeCallbacks(action);
            action.deactivate();
        }
    }

    /**
     * The check-in screen's message, if any, is echoed as a user bubble before the result is
     * posted to /v2/energy/checkin.
     */
    private void onCheckInFinished(Intent intent) {
        String message = intent.getStringExtra("message_text");
        if (!TextUtils.isEmpty(message)) {
            Content content = new Content();
            content.setValue(message);
            content.setType("text");
            content.setCurrentUser(true);
            addMessage(content, true);
        }
        postAssessmentResult(intent, "/v2/energy/checkin");
    }

    /**
     * Builds count labels of the form value + space + units, where value = i × step + minimum.
     * With count 5, magnitude "2", minimum "10" and units "kg" the labels are "10 kg" to "18 kg"
     * in steps of 2; without them the defaults are 20 labels from 1 upward in steps of 1. Decimal
     * strings are truncated, so "2.5" gives a step of 2.
     */
    private void showNumberPicker(ChatModel model, int delay) {
        optionsContainer.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(2131558796, null);
        optionsContainer.addView(view);
        TextView confirm = (TextView) view.findViewById(2131361990);
        NumberPicker picker = (NumberPicker) view.findViewById(2131362805);
        int count;
        if (model.getCount() != null) {
            count = model.getCount();
        } else {
            count = 20;
        }
        int step = TextUtils.isEmpty(model.getMagnitude()) ? 1 : Double.valueOf(model.getMagnitude()).intValue();
        String units = model.getUnits();
        int minimum = TextUtils.isEmpty(model.getMinimum()) ? 1 : Double.valueOf(model.getMinimum()).intValue();
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = i * step + minimum + " " + units;
        }
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        // The wheel opens on the second label.
        picker.setValue(1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatAdapter.notifyItemChanged(messages.size() - 1);
                String value = values[picker.getValue()];
                Content content = new Content();
                content.setType("text");
                content.setValue(value);
                addMessage(content, true);
                // Only the text before the first space is posted, e.g. "12" from "12 kg".
                String answer = value.split(" ")[0];
                try {
                    JSONObject object = new JSONObject();
                    object.put("trigger", answer);
                    object.put("questionId", currentModel.getQuestionId());
                    post(currentModel.getTargetUrl(), object, true, ackCallback);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                toggleViews(false, optionsContainer, answerContainer);
            }
        });
        // The picker stays hidden until revealNumberPicker runs 700 ms later.
        uiHandler.postDelayed(() -> revealNumberPicker(), 700L);
    }

    /**
     * Speaks the voice text of a message only when the engine is ready, the app is not paused and
     * the text contains no http. The utterance id is the absolute hash of the text, or 1234 when
     * the hash is 0, and the progress listener matches it in onDone. When nothing is spoken and
     * input is awaited, speaking is cleared so the mic is not blocked.
     */
    private void speak(Content content, boolean awaitingInput) {
        if (ttsReady) {
            String voiceContent = content.getVoiceContent();
            if (voiceContent != null && !voiceContent.contains("http") && !ttsPaused) {
                utteranceId = String.valueOf(Math.abs(voiceContent.hashCode() != 0 ? voiceContent.hashCode() : 1234));
                HashMap<String, String> params = new HashMap<>();
                params.put("utteranceId", utteranceId);
                // API 21 and above take the utterance id directly; older APIs take it in the
                // params map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tts.speak(voiceContent, TextToSpeech.QUEUE_ADD, null, utteranceId);
                } else {
                    tts.speak(voiceContent, TextToSpeech.QUEUE_ADD, params);
                }
            } else if (awaitingInput) {
                speaking = false;
            }
        }
    }

    /**
     * Result of request 6600: the first button's payload of the returned item is posted to the
     * item's target URL; an item without buttons posts nothing.
     */
    private void onCardTriggered(Intent intent) {
        PlansModel.Item item = (PlansModel.Item) intent.getSerializableExtra("data");
        if (!item.getButtons().isEmpty()) {
            SliderModel.ActionButtons button = item.getButtons().get(0);
            onEventTracked(item.getTargetUrl(), button.getPayload());
        }
    }

    private void openPlan(String source) {
        if (tabListener != null) {
            logChatClosedOnUi("shortcut");
            tabListener.onPageSelected(3, source);
        }
    }

    /**
     * Native date dialog starting today; the minimum is one second before now so today stays
     * selectable. Back cannot dismiss it, and a cancel shows the options again.
     */
    private void showDatePickerDialog(ChatModel model, ChatModel.Option option) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The option is forwarded so onDateSet can tell date_picker from date_time_picker.
        DatePickerDialog.OnDateSetListener listener = (picker, selectedYear, selectedMonth, selectedDay) -> onDateSet(
                option, model, picker, selectedYear, selectedMonth, selectedDay);
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), 2132082992, listener, year, month, day);
        dialog.setCancelable(false);
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
        dialog.setOnCancelListener(d -> onDatePickerCancelled(model, d));
        dialog.show();
    }

    /**
     * Opens this app's system settings page, used when microphone permission was denied with no
     * further prompt allowed.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        ChatApplication.logAction("REQUEST_MIC_PERMISSION_SETTINGS");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + requireActivity().getApplicationContext().getPackageName()));
        startActivity(intent);
    }

    private void openToolkit(String source) {
        if (tabListener != null) {
            logChatClosedOnUi("shortcut");
            tabListener.onPageSelected(2, source);
        }
    }

    /**
     * Time dialog in 12-hour mode starting at the current time; date is the text from onDateSet,
     * or empty for time_picker.
     */
    private void showTimePickerDialog(String date, ChatModel model, ChatModel.Option option) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog.OnTimeSetListener listener = (picker, hourOfDay, minuteOfHour) -> onTimeSet(date, picker,
                hourOfDay, minuteOfHour);
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), 2132082992, listener, hour, minute, false);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(d -> onTimePickerCancelled(model, d));
        dialog.show();
    }

    private void hideKeyboardIfAttached() {
        if (hostActivity != null) {
            hideKeyboard();
        }
    }

    /**
     * The third argument asks for a specific TTS engine package; onTtsInit receives the status.
     */
    private void initTextToSpeech(Runnable runnable) {
        tts = new TextToSpeech(hostActivity, status -> onTtsInit(runnable, status), "com.google.android.tts");
    }

    /**
     * Nothing loads until a chat token is stored; then the chat starts and two views in the host
     * activity are shown.
     */
    private void loadChatIfAuthorized() {
        if (preferences.contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
            loadChat();
            if (getActivity() != null) {
                getActivity().findViewById(2131362076).setVisibility(View.VISIBLE);
                getActivity().findViewById(2131362105).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With options present, the chip cloud is shown after 200 ms. With no options, a
     * DeferredAction on delayHandler reveals the input after the delay if it exceeds 4000 ms,
     * otherwise after 1000 ms: 0 or 3000 gives 1000 ms, 5000 gives 5000 ms. It is stored under
     * pendingTaskKey so resumeTimers can cancel it.
     */
    private void scheduleOptions(ChatModel model, int delay, boolean showInput) {
        if (!canUpdateUi()) {
            return;
        }
        if (!model.getOptions().isEmpty()) {
            new Handler().postDelayed(() -> showOptionsDelayed(model, delay, showInput), 200L);
        } else {
            DeferredAction action = new DeferredAction(null, true, 2) {
                private void renderOptions(ChatModel chatModel, boolean withInput) {
                    if (canUpdateUi()) {
                        try {
                            optionsContainer.removeAllViews();
                            List list;
                            // In this branch the option list is empty, so no option views are
                            // added and the render only reveals the input area.
                            if (chatModel.getQuestionType().matches("combo|text|long_text|server_down")) {
                                list = createOptionViews(chatModel, optionClickListener, MessageType.TextOption);
                            } else if (chatModel.getQuestionType().equals("image")) {
                                list = createOptionViews(chatModel, optionClickListener, MessageType.ImageOption);
                            } else {
                                list = null;
                            }
                            if (list != null && !list.isEmpty()) {
                                for (View view : (List<View>) list) {
                                    optionsContainer.addView(view);
                                }
                            }
                            // withInput true also shows the text field, or the mic in voice mode;
                            // false shows only options or mic and removes the text field from the
                            // layout.
                            if (withInput) {
                                if (voiceChatEnabled) {
                                    toggleViews(true, optionsContainer, micButton);
                                } else {
                                    toggleViews(true, optionsContainer, answerContainer);
                                }
                            } else {
                                if (voiceChatEnabled) {
                                    toggleViews(true, optionsContainer, micButton);
                                } else {
                                    toggleViews(true, optionsContainer);
                                }
                                answerContainer.setVisibility(View.GONE);
                            }
                            scrollToBottomOnUi(false);
                        } catch (NullPointerException e) {
                            Logger.log("EXCEPTION", e.getMessage());
                        }
                    }
                }

                @Override
                public void onExecute(Object payload, boolean flag, int index) {
                    onTimer((Content) payload, flag, index);
                }

                public void onTimer(Content content, boolean flag, int index) {
                    new Handler().postDelayed(() -> renderOptions(model, showInput), 100L);
                }
            };
            // The action is stored after posting, so cancellation through timerMap always finds
            // the latest render.
            delayHandler.postDelayed(action, delay > 4000 ? delay : 1000L);
            timerMap.put(pendingTaskKey, action);
        }
    }

    /**
     * Runs the client-side action attached to an option and logs it. Actions of the form
     * subscribe#topic or unsubscribe#topic are split on #, so "unsubscribe#news" becomes action
     * unsubscribe with topic news; only those two cases read the topic. Any other action ends with
     * the option's click listener cleared.
     */
    private void handleOptionAction(ChatModel model, Content content, ChatModel.Option option, View view) {
        if (!TextUtils.isEmpty(option.getAction())) {
            Bundle bundle = new Bundle();
            bundle.putString("ACTION", option.getAction());
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CHAT_ACTION_TRIGGERED", bundle));
            String[] topicParts = new String[1];
            if (option.getAction().contains("subscribe#")) {
                topicParts = option.getAction().split("#");
                option.setAction(topicParts[0]);
            }
            String action = option.getAction();
            switch (action) {
                // All these action names switch to tab 2.
                case "show_plan":
                case "open_toolkit":
                case "open_drawer":
                case "show_toolkit":
                case "plan_guide":
                case "toolkit_popup":
                case "show_track":
                case "track_guide":
                case "toolkit_pops_up":
                    openToolkit("CHAT_ACTION");
                    break;
                case "update_config":
                    // The subscription status is fetched again after 2000 ms.
                    SubscriptionManager.getInstance().fetchSubscriptionStatusDelayed(2000);
                    break;
                case "open_list_cards": {
                    Intent intent = new Intent(hostActivity, ListDetails.class);
                    intent.putExtra("list", option.getListType());
                    startActivity(intent);
                    break;
                }
                case "open_facebook":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getFacebookPageIntent(getActivity().getPackageManager()));
                        }
                        break;
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                        break;
                    }
                case "date_time_picker":
                case "date_picker":
                    showDatePickerDialog(model, option);
                    break;
                case "open_instangram":
                case "open_instagram":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getInstagramIntent(getActivity().getPackageManager(), "chat_buddy"));
                        }
                        break;
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                        break;
                    }
                case "journey":
                    openPlan("CHAT_ACTION");
                    break;
                case "external_uri":
                case "open_uri": {
                    String uri = option.getUri();
                    if (getActivity() != null) {
                        AppUtils.openDeepLink(getActivity(), uri);
                    }
                    break;
                }
                case "email_feedback":
                    AppUtils.sendFeedbackEmail(hostActivity);
                    break;
                // The tour flag is cleared and the host either starts NavigationActivity with a
                // shared-element transition or returns a result asking for the tour; both mark
                // exitRequested.
                case "finish":
                    ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.TOUR_FINISHED);
                    if (launchedFromNavigation) {
                        Intent intent = new Intent(hostActivity, NavigationActivity.class);
                        String transitionName = getString(2132017725);
                        View sharedView = hostActivity.findViewById(2131363516);
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(),
                                sharedView, transitionName);
                        ContextCompat.startActivity(hostActivity, intent, compat.toBundle());
                        hostActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("showTour", true);
                        hostActivity.setResult(Activity.RESULT_OK, intent);
                    }
                    exitRequested = true;
                    break;
                case "highlight_coach":
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.HIGHLIGHT_COACH, true);
                    break;
                case "open_coach_chat":
                case "coach_inbox":
                    openCoachChat();
                    break;
                case "open_silver_line": {
                    Intent intent = new Intent(getActivity(), ActivityWebView.class);
                    PlansModel.Item item = new PlansModel.Item();
                    if (option.getBackground() != null) {
                        item.setBackgroundDetails(option.getBackground());
                    }
                    if (!TextUtils.isEmpty(option.getUri())) {
                        item.setWebUrl(option.getUri());
                    } else if (!TextUtils.isEmpty(option.getUrl())) {
                        item.setWebUrl(option.getUrl());
                    }
                    Bundle itemBundle = new Bundle();
                    itemBundle.putSerializable("ITEM", item);
                    intent.putExtras(itemBundle);
                    startActivity(intent);
                    hostActivity.overridePendingTransition(2130771998, 2130771999);
                    break;
                }
                case "open_journey":
                    openJourney("CHAT_ACTION");
                    break;
                case "reframelist": {
                    Intent intent = new Intent(hostActivity, ListDetails.class);
                    intent.putExtra("list", "reframelist");
                    startActivity(intent);
                    break;
                }
                case "phone_number":
                    // The option's number is dialed through onMessage.
                    onMessage(option.getNumber());
                    break;
                case "open_youtube":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getYoutubeChannelIntent(getActivity().getPackageManager()));
                        }
                        break;
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                        break;
                    }
                case "open_faq": {
                    Intent intent = new Intent(hostActivity, PrivacyAndTermsActivity.class);
                    String uri = option.getUri();
                    if (TextUtils.isEmpty(uri)) {
                        // An empty URI returns before the final line, so this option's click
                        // listener stays attached.
                        return;
                    }
                    intent.putExtra("QUERY", uri);
                    startActivity(intent);
                    break;
                }
                case "open_twitter":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getTwitterIntent(getActivity().getPackageManager(), "chatbuddy"));
                        }
                        break;
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                        break;
                    }
                case "share_report":
                    shareReport((String) option.getPayload().get("report_type"));
                    break;
                case "update_application":
                    InAppReviewHelper.openStore(requireActivity());
                    break;
                case "open_facebook_group":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getFacebookGroupIntent(getActivity().getPackageManager()));
                        }
                        break;
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                        break;
                    }
                case "open_secure_webview":
                    // The URL is built from the option's host type and URI and shown in a
                    // full-screen web view with the option's token type.
                    AppUtils.showFullScreenWebView(AppUtils.buildUrl(option.getHostType(), option.getUri()), getChildFragmentManager(),
                            option.getTokenType(), true);
                    break;
                case "sms":
                    onNavigate(option.getValue(), option.getBody());
                    break;
                case "coach":
                case "apollo_hc":
                    openCoach("CHAT_ACTION");
                    break;
                case "subscribe":
                    // The topic is subscribed first, then the option is echoed and its payload
                    // posted like a plain option.
                    subscribeTopic(topicParts[1]);
                    addMessage(content, true);
                    post(model.getTargetUrl(), new JSONObject(option.getPayload()), true, ackCallback);
                    break;
                case "open_coach_plans_popup": {
                    Intent intent = new Intent(getActivity(), ConversionPlans.class);
                    intent.putExtra("source", "chat");
                    intent.putExtra("SRC_OPEN", "FEED");
                    startActivityForResult(intent, 3432);
                    requireActivity().overridePendingTransition(2130771998, 2130771999);
                    break;
                }
                case "unsubscribe":
                    unsubscribeTopic(topicParts[1]);
                    addMessage(content, true);
                    post(model.getTargetUrl(), new JSONObject(option.getPayload()), true, ackCallback);
                    break;
                case "time_picker":
                    showTimePickerDialog("", model, option);
                    break;
                case "open_pin_screen":
                    openPinSetup(true);
                    break;
                case "start_energy_checkin":
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.DAY0DONE, true);
                    break;
                case "open_notifications": {
                    Bundle sourceBundle = new Bundle();
                    sourceBundle.putString("source", "content");
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NOTIFICATION_SCREEN_OPENED",
                            sourceBundle));
                    startActivity(new Intent(getContext(), NotificationActivity.class));
                    break;
                }
                case "gratitudelist": {
                    Intent intent = new Intent(hostActivity, ListDetails.class);
                    intent.putExtra("list", "gratitudelist");
                    startActivity(intent);
                    break;
                }
                case "web_url":
                    onWarning(option.getUrl());
                    break;
                case "open_referral": {
                    Intent intent = new Intent(getActivity(), ReferralActivity.class);
                    intent.putExtra("SOURCE", "chat");
                    startActivity(intent);
                    break;
                }
                case "open_dass": {
                    String assessmentType = (String) option.getPayload().get("assessment_type");
                    Intent intent = new Intent(getActivity(), AssessmentActivity.class);
                    intent.putExtra("path", assessmentType);
                    startActivityForResult(intent, 946);
                    break;
                }
                case "open_feed":
                    // From navigation, the app restarts NavigationActivity on tab 0 in a cleared
                    // task with the option attached; otherwise the option is returned as a result.
                    if (launchedFromNavigation) {
                        Intent intent = new Intent(hostActivity, NavigationActivity.class);
                        intent.putExtra("tab_index", 0);
                        intent.putExtra("chat_option", option);
                        intent.putExtra("CHANNEL", "CHAT_ACTION");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        hostActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("chat_option", option);
                        hostActivity.setResult(Activity.RESULT_OK, intent);
                    }
                    exitRequested = true;
                    break;
                case "open_form":
                    openDetailsForm(option);
                    break;
                case "open_rewards":
                    startActivity(new Intent(getActivity(), CelebrationActivity.class));
                    break;
                case "book_session": {
                    Intent intent = new Intent(getActivity(), BookSessionActivity.class);
                    intent.putExtra("source", "BOT");
                    // Request code 653 is not handled in onActivityResult.
                    startActivityForResult(intent, 653);
                    break;
                }
                case "open_feedback":
                    // A remote config flag chooses between the native in-app review and opening
                    // the store page.
                    if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("enable_native_reviewer")) {
                        hostActivity.askForInAppRating();
                        break;
                    }
                    ChatApplication.logAction("ASKED_RATING");
                    InAppReviewHelper.openStore(requireActivity());
                    break;
                case "ask_payment":
                    askPayment();
                    break;
                default:
                    break;
            }
        }
        // Clearing the listener stops the same option view from firing its action twice.
        view.setOnClickListener(null);
    }

    /**
     * Needs both a connected socket and network, else only a disconnect toast appears. The picker
     * month is zero-based, hence + 1; the chosen day at midnight is shown as "dd MMMM yy" and
     * posted as "yyyy-MM-dd" with the model's question id.
     */
    private void onDateConfirmed(ChatModel model, View view) {
        if (socket.connected() && NetworkUtils.isConnected(requireActivity())) {
            Logger.log("selected Date", "" + optionsContainer.getHeight());
            DatePicker picker = (DatePicker) view.getTag();
            DateTime time = new DateTime().withDate(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth())
                    .withTime(0, 0, 0, 0);
            Logger.log("selected Date", time.toString());
            String selectedDate = time.toString("dd MMMM yy");
            chatAdapter.notifyItemChanged(messages.size() - 1);
            Content content = new Content();
            content.setType("text");
            content.setValue(selectedDate);
            addMessage(content, true);
            try {
                JSONObject object = new JSONObject();
                object.put("trigger", time.toString("yyyy-MM-dd"));
                object.put("questionId", model.getQuestionId());
                post(model.getTargetUrl(), object, true, ackCallback);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            toggleViews(false, optionsContainer, answerContainer);
        } else {
            Toast.makeText(getActivity(), TranslationManager.translate(getActivity(), "disconnect", 2132017327), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The option views are built only to test that there is something to show; what gets added to
     * optionsContainer is the chip cloud, revealed 200 ms later. The delay argument is not used
     * here.
     */
    private void showOptions(ChatModel model, int delay, boolean showInput) {
        if (getActivity() == null) {
            return;
        }
        optionsContainer.removeAllViews();
        List list;
        // String.matches needs the whole string to match, so each handled type is listed in full,
        // as in scheduleOptions.
        if (model.getQuestionType().matches("combo|text|long_text|server_down")) {
            list = createOptionViews(model, optionClickListener, MessageType.TextOption);
        } else if (model.getQuestionType().equals("image")) {
            list = createOptionViews(model, optionClickListener, MessageType.ImageOption);
        } else {
            list = null;
        }
        if (list != null && !list.isEmpty()) {
            createChipCloud(model);
            new Handler().postDelayed(() -> revealOptions(showInput), 200L);
        }
    }

    /**
     * Maps a deep-link host or first path segment to a screen or tab; returns false for unknown
     * hosts so handleDeepLink can try the chat start link.
     */
    private boolean handleDeepLinkHost(String host, Uri uri) {
        switch (host) {
            case "open_facebook":
            case "facebook":
                startActivity(AppUtils.getFacebookPageIntent(hostActivity.getPackageManager()));
                return true;
            case "journey":
                openPlan("URI-".concat(uri.toString()));
                return true;
            case "facebook_group":
                startActivity(AppUtils.getFacebookGroupIntent(hostActivity.getPackageManager()));
                return true;
            case "open_coach_chat":
            case "coach_inbox":
                openCoachChat();
                return true;
            case "toolkit":
            case "toolkit_popup":
                openToolkit("URI-".concat(uri.toString()));
                return true;
            case "youtube":
            case "open_youtube":
                startActivity(AppUtils.getYoutubeChannelIntent(hostActivity.getPackageManager()));
                return true;
            case "twitter":
            case "open_twitter":
                startActivity(AppUtils.getTwitterIntent(hostActivity.getPackageManager(), "chatbuddy"));
                return true;
            case "open_instagram":
            case "instagram":
                startActivity(AppUtils.getInstagramIntent(hostActivity.getPackageManager(), "chat_buddy"));
                return true;
            case "coach":
            case "apollo_hc":
                // A coach_payment_mode query parameter is posted on the EventBus as a
                // CoachPaymentEvent before the coach tab opens.
                if (uri != null && uri.getQuery() != null && uri.getQuery().contains("coach_payment_mode")) {
                    Logger.log("SessionMemory", "query is " + uri.getQuery());
                    Map paymentMode = new HashMap<>();
                    paymentMode.put("coach_payment_mode", uri.getQueryParameter("coach_payment_mode"));
                    CoachPaymentEvent event = new CoachPaymentEvent(paymentMode);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
                if (uri != null) {
                    openCoach("URI-".concat(uri.toString()));
                }
                return true;
            case "premium_screen":
                // Passes the tool_purchase_variant parameter when the query contains it, otherwise
                // null.
                openToolPremium(uri.getQuery() != null && uri.getQuery().contains("tool_purchase_variant")
                        ? uri.getQueryParameter("tool_purchase_variant") : null);
                return true;
            default:
                return false;
        }
    }

    private void revealDatePicker() {
        toggleViews(true, optionsContainer);
        scrollToBottomOnUi(false);
        hideTypingDelayed(0);
    }

    /**
     * An image URL in the option content takes precedence over an attached bitmap.
     */
    private View createImageOption(ChatModel.Option option) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(hostActivity).inflate(2131558797, null);
        ImageView imageView = (ImageView) view.findViewById(2131362514);
        if (!TextUtils.isEmpty(option.getContent())) {
            AppUtils.loadImage(imageView, option.getContent(), false);
        } else if (option.getBitmap() != null) {
            imageView.setImageBitmap(option.getBitmap());
        }
        return view;
    }

    private void openImage(String url, Content content) {
        AppUtils.showImageDialog(getChildFragmentManager(), url, content.getSrc(), content.getSrcUrl());
    }

    /**
     * The image path arrives from a StreamUtils callback, so the dialog is opened on the UI
     * thread.
     */
    private void openImageOnUi(Content content, String url) {
        hostActivity.runOnUiThread(() -> openImage(url, content));
    }

    /**
     * The Done option's payload maps the question id to the trimmed long_text answer; tapping it
     * goes through optionClickListener, which posts that payload to the model's target URL.
     */
    private ChatModel.Option createDoneOption(String questionId) {
        ChatModel.Option option = new ChatModel.Option();
        option.setContent(getString(2132017757));
        option.setType("text");
        HashMap payload = new HashMap<>();
        payload.put(questionId, voiceBuffer.toString().trim());
        option.setPayload(payload);
        return option;
    }

    private void revealNumberPicker() {
        scrollToBottomOnUi(false);
        toggleViews(true, optionsContainer);
        hideTypingDelayed(0);
    }

    private void showOptionsDelayed(ChatModel model, int delay, boolean showInput) {
        showOptions(model, delay, showInput);
    }

    /**
     * Layout weight 1 lets options share a row evenly; on an inflate failure null is returned and
     * createOptionViews skips it.
     */
    private View createTextOption(ChatModel.Option option) {
        try {
            AutoResizeTextView view = (AutoResizeTextView) LayoutInflater.from(getActivity()).inflate(2131558799, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            params.setMargins(15, 10, 10, 15);
            view.setLayoutParams(params);
            view.setText(option.getContent());
            view.setContentDescription(option.getContent());
            return view;
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            return null;
        }
    }

    /**
     * Voice mode swaps the mic for the text container in both cases; showInput only matters when
     * voice mode is off.
     */
    private void revealOptions(boolean showInput) {
        if (showInput) {
            if (voiceChatEnabled) {
                toggleViews(true, optionsContainer, micButton);
            } else {
                toggleViews(true, optionsContainer, answerContainer);
            }
        } else if (voiceChatEnabled) {
            toggleViews(true, optionsContainer, micButton);
        } else {
            toggleViews(true, optionsContainer);
        }
    }

    private void onAssessmentPosted(Object[] args) {
        hostActivity.runOnUiThread(() -> refreshSubscription());
    }

    /**
     * finish true closes the host activity. Otherwise a blocking reconnect dialog is shown, the
     * socket is torn down, and reconnectSocket runs 400 ms later; onConnectedUi or the error
     * listeners dismiss the dialog.
     */
    private void reconnect(boolean finish) {
        if (finish) {
            hostActivity.finish();
        } else {
            progressDialog = new ProgressDialog(hostActivity, 2132083876);
            progressDialog.setMessage(TranslationManager.translate(hostActivity, "reconnecting", 2132017661));
            progressDialog.setCancelable(false);
            progressDialog.show();
            disconnectSocket();
            mainHandler.postDelayed(() -> reconnectSocket(), 400L);
        }
    }

    /**
     * Null passes through unencoded; UTF-8 URL encoding turns a space into "+".
     */
    private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Builds the handshake path from the intent extras and emits it as a "get". With firstTime
     * true and a questionId of "q 1" it becomes
     * "/secure-listen?isFirstTime=true&questionId=q+1&version=914&mobile_os_version=" followed by
     * the SDK level. The ack goes to onHandshakeAck, which runs onHandshakeComplete.
     */
    private void sendHandshake(Bundle bundle) {
        JSONObject object = new JSONObject();
        handshakeTrace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("HANDSHAKE_TRACE");
        if (canUpdateUi() && getActivity() != null) {
            try {
                // Launching with an item to post makes the start depend on whether a session was
                // already resumed, and asks the server to hold its own greeting.
                if (bundle != null && (bundle.containsKey("trigger_tools") || bundle.containsKey("cardItem")
                        || bundle.containsKey("sosItem") || bundle.containsKey("item")
                        || bundle.containsKey("talk_item"))) {
                    firstTime = !sessionResumed;
                    suppressChat = true;
                }
                String path = "/secure-listen".concat("?isFirstTime=") + firstTime;
                // questionId and taskId are only sent on a first-time handshake.
                if (bundle != null && firstTime) {
                    if (bundle.containsKey("questionId")) {
                        path = String.format("%s&%s=%s", path, "questionId",
                                encodeQueryValue(bundle.getString("questionId")));
                    }
                    if (bundle.containsKey("taskId")) {
                        path = String.format("%s&%s=%s", path, "taskId", encodeQueryValue(bundle.getString("taskId")));
                    }
                }
                if (bundle != null && (bundle.containsKey("trigger_tools") || bundle.containsKey("cardItem")
                        || bundle.containsKey("sosItem") || bundle.containsKey("item")
                        || bundle.containsKey("talk_item"))) {
                    path = path.concat("&suppressChat=") + suppressChat;
                }
                if (bundle != null && bundle.containsKey("google.message_id")) {
                    String messageId = bundle.getString("google.message_id");
                    // A push notification id is passed along so the server can tell which
                    // notification opened the chat.
                    path = path.concat("&notificationId=").concat(URLEncoder.encode(messageId, "UTF-8"));
                }
                String url = path.concat("&version=914").concat("&mobile_os_version=" + Build.VERSION.SDK_INT);
                object.put("url", url);
                Logger.log("HandShakeData", url);
                // Later handshakes after a reconnect continue the session instead of starting
                // over.
                firstTime = false;
                handshakeTrace.putAttribute("PATH", "/secure-listen");
                handshakeTrace.putAttribute("SUPPRESS_CHAT", String.valueOf(suppressChat));
            } catch (Exception e) {
                handshakeTrace.putAttribute("ERROR", String.format("Exception -%s", e.getMessage()));
                handshakeTrace.start();
                handshakeTrace.stop();
                Logger.log("EXCEPTION", e.getMessage());
            }
            handshakeTrace.start();
            socket.emit("get", object, (Ack) args -> onHandshakeAck(bundle, args));
            if (!connected) {
                connected = true;
            }
        }
    }

    private void showHeaderZero(AssessmentRoot root) {
        hideTypingDelayed(0);
        Content content = new Content();
        content.setValue(root.getheaderZero());
        content.setType("text");
        content.setFirst(true);
        addMessage(content, false);
    }

    /**
     * The first path segment, when present, replaces the host. Known hosts are opened by
     * handleDeepLinkHost; a chat link whose query contains start either starts that question now
     * (type=shortcut) or stores it as questionId in the host intent and handshakes again, or
     * starts a session when the socket is down.
     */
    private void handleDeepLink(Uri uri) {
        if (uri != null && uri.getHost() != null) {
            String host = uri.getHost();
            List<String> pathSegments = uri.getPathSegments();
            if (!pathSegments.isEmpty() && pathSegments.get(0) != null) {
                host = pathSegments.get(0);
            }
            if (!handleDeepLinkHost(host, uri) && "chat".equals(host) && uri.getQuery() != null
                    && uri.getQuery().contains("start")) {
                if (uri.getQuery().contains("type") && uri.getQueryParameter("type") != null
                        && Objects.equals(uri.getQueryParameter("type"), "shortcut")) {
                    startQuestion(uri.getQueryParameter("start"));
                } else {
                    hostActivity.getIntent().putExtra("questionId", uri.getQueryParameter("start"));
                    if (socket != null && socket.connected()) {
                        firstTime = true;
                        sendHandshake(hostActivity.getIntent().getExtras());
                    } else {
                        startSession(false);
                    }
                }
            }
        }
    }

    /**
     * Marked as last so the adapter styles it as the final bubble before the check-in screen.
     */
    private void showHeaderOne(AssessmentRoot root) {
        hideTypingDelayed(0);
        Content content = new Content();
        content.setIsLast(true);
        content.setValue(root.getheaderOne());
        content.setType("text");
        addMessage(content, false);
    }

    /**
     * The preference is overwritten with a single-entry map, so only the latest topic's status is
     * kept.
     */
    private void saveTopicStatus(String topic, Boolean subscribed) {
        Map status = new HashMap<>();
        status.put(topic, subscribed);
        String json = new Gson().toJson(status);
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.FIREBASE_TOPIC, json);
    }

    /**
     * The full message list goes with the assessment data; request code 672 delivers the result
     * back to onActivityResult.
     */
    private void openCheckIn(AssessmentRoot root, Intent intent) {
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("AssessmentData", root);
        bundle.putSerializable("ExtraData", messages);
        intent.putExtras(bundle);
        String transitionName = getString(2132017725);
        View view = getActivity().findViewById(2131363516);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, transitionName);
        ActivityCompat.startActivityForResult(getActivity(), intent, 672, compat.toBundle());
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void hideKeyboard() {
        if (inputField != null && getActivity() != null) {
            inputField.clearFocus();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    /**
     * Handles the ack of an energy post: on status 200 the body becomes an AssessmentRoot. The
     * first header appears at 1 s, the second at 3 s if present, and the check-in screen opens at
     * 4 × typingTime or 2 × typingTime, e.g. 4000 or 2000 ms with a typingTime of 1000. Typing
     * dots appear immediately.
     */
    private void onEnergyResponse(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        if (data.has("statusCode") && data.optInt("statusCode") == 200 && data.has("body")) {
            Intent intent = new Intent(hostActivity, CheckInAssessmentActivity.class);
            AssessmentRoot root = gson.fromJson(data.optJSONObject("body").toString(),
                    new TypeToken<AssessmentRoot>() {
                    }.getType());
            if (root != null) {
                uiHandler.postDelayed(() -> showHeaderZero(root), 1000L);
                boolean hasHeaderOne = !TextUtils.isEmpty(root.getheaderOne());
                if (hasHeaderOne) {
                    uiHandler.postDelayed(() -> showHeaderOne(root), 3000L);
                }
                uiHandler.postDelayed(() -> openCheckIn(root, intent), hasHeaderOne ? typingTime * 4 : typingTime * 2);
            }
            addTyping(new Content());
        }
    }

    /**
     * Voice input joins the same batch as typed text, but the batch is sent 300 ms after the
     * result instead of 4 s.
     */
    private void onVoiceResult(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        messageCount++;
        keyboardOpen = false;
        Content content = new Content();
        content.setValue(text);
        content.setType("text");
        addMessage(content, true);
        chatAdapter.setFooterHeight(inputHeight);
        if (TextUtils.isEmpty(pendingText)) {
            pendingText = text;
        } else {
            pendingText = pendingText + "\n" + text;
        }
        typingHandler.postDelayed(sendRunnable, 300L);
    }

    private void onEnergyPosted(Object[] args) {
        hostActivity.runOnUiThread(() -> onEnergyResponse(args));
    }

    /**
     * Posts the text to the current question's target URL through a handler with zero delay, so
     * currentModel is read when the runnable runs, not when it is queued.
     */
    private void sendText(String text) {
        new Handler().postDelayed(new DeferredAction(text, true, 0) {
            @Override
            public void onExecute(Object payload, boolean flag, int index) {
                send((String) payload, flag, index);
            }

            public void send(String message, boolean flag, int index) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("text", message);
                    object.put("source", "chat");
                    object.put("questionId", currentModel.getQuestionId());
                    startBotMessageTrace(currentModel.getTargetUrl(), "TEXT");
                    post(currentModel.getTargetUrl(), object, true, ackCallback);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
        }, 0L);
    }

    /**
     * Starts the slider on the middle label and plays its intro animation after 500 ms.
     */
    private void initSmiley(SmileyFaceView smiley) {
        smileyContent.setType("text");
        smileyContent.setCurrentUser(true);
        smileyContent.setValue(smileyTexts[2]);
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CACHE_HISTORY_CHAT, null);
        animateSmiley(smiley);
    }

    /**
     * The server request wraps the target URL and the JSON body as url and data fields.
     */
    private void postToSocket(String url, JSONObject data, Ack ack, ObjectCallback callback) {
        try {
            inputField.setText("");
            JSONObject request = new JSONObject();
            request.put("url", url);
            request.put("data", data);
            emitPost(request, ack, callback);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Creates a fresh recognizer and listener on every mic tap once permission is granted; each
     * call also starts a new voiceBuffer.
     */
    private void setupSpeechRecognizer() {
        voiceBuffer = new StringBuilder();
        // Request code 4323 is answered in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 4323);
            ChatApplication.logAction("REQUEST_MIC_PERMISSION");
        } else {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
            recognitionListener = new RecognitionListener() {
                @Override
                public void onEndOfSpeech() {
                    micStatusText.setText("Tap to speak");
                    rootView.findViewById(2131362695).setVisibility(View.INVISIBLE);
                    ChatApplication.logAction("MIC_CLOSED");
                }

                @Override
                public void onError(int error) {
                    micStatusText.setText("Tap to speak");
                    rootView.findViewById(2131362695).setVisibility(View.INVISIBLE);
                    if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                        rootView.findViewById(2131362695).setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatFragment.this.getActivity(), "No audio recorded", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResults(Bundle results) {
                    if (results != null) {
                        // The mic hides once results arrive; only the first match is used.
                        micButton.setVisibility(View.INVISIBLE);
                        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        if (matches != null && !matches.isEmpty()) {
                            String text = matches.get(0);
                            stopListening();
                            // listeningFlag lets only the first result of a listening session
                            // reach onVoiceResult.
                            if (listeningFlag) {
                                onVoiceResult(text);
                                listeningFlag = false;
                            }
                        }
                    }
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }
            };
            speechRecognizer.setRecognitionListener(recognitionListener);
        }
    }

    private void connectSocket() {
        if (getActivity() != null && ChatApplication.from(getActivity()).hasSocket()) {
            // The app-level socket exists only after initSocket, which onCreate calls.
            socket = ChatApplication.from(getActivity()).getSocket();
            // Every event passed to socket.on here is passed to socket.off in disconnectSocket with
            // the same final listener object. Keep the two lists matching.
            socket.off();
            socket.on("connect", connectListener);
            socket.on("disconnect", disconnectListener);
            socket.on("connect_error", connectErrorListener);
            socket.on("connect_timeout", connectTimeoutListener);
            socket.on("chat_message", chatMessageListener);
            socket.on("update_data", dataListener);
            socket.on("update_stages", stagesListener);
            socket.on("update_segments", segmentsListener);
            socket.on("fetch_inapp_triggers", inAppListener);
            // the app's one socket may still be connected for another chat screen: no connect event comes then
            if (socket.connected()) onConnected(null);
            else socket.connect();
        }
    }

    /**
     * Card and item triggers post their payload to the given URL; both handlers are cleared first
     * so queued option reveals do not appear over the new reply.
     */
    private void sendPostBack(Map payload, String url) {
        if (hostActivity == null) {
            return;
        }
        if (socket.connected() && NetworkUtils.isConnected(hostActivity)) {
            mainHandler.removeCallbacksAndMessages(null);
            delayHandler.removeCallbacksAndMessages(null);
            toggleViews(false, answerContainer, optionsContainer);
            JSONObject object = new JSONObject(payload);
            Logger.log("Got trigger from card", url + " with payload " + object);
            try {
                startBotMessageTrace(url, "POST_BACK");
                post(url, object, true, ackCallback);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        } else {
            Toast.makeText(getActivity(), TranslationManager.translate(getActivity(), "disconnect", 2132017327), Toast.LENGTH_SHORT).show();
        }
    }

    private void logMessageEvent(String eventName, String questionType, int length) {
        Bundle bundle = AnalyticsUtils.AnalyticsEvent.buildLengthBundle(questionType, length);
        ChatApplication.trackEvent(new AnalyticsUtils.AnalyticsEvent(eventName, bundle), true);
    }

    /**
     * Binds the list, input and containers and wires the typing, send and keyboard behaviour;
     * called from onViewCreated before observeKeyboard and setupVoiceChat.
     */
    private void setupViews(View view) {
        chatList = (RecyclerView) view.findViewById(2131362694);
        answerContainer = (LinearLayout) view.findViewById(2131362416);
        Bundle extras = requireActivity().getIntent().getExtras();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && extras != null
                && extras.containsKey("window_background")) {
            ArrayList<String> colors = extras.getStringArrayList("window_background");
            // The second colour of window_background tints the answer container.
            answerContainer.setBackgroundColor(Color.parseColor(colors.get(1)));
        }
        chatList.setOnTouchListener((v, event) -> onListTouched(v, event));
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Upward scroll distance in pixels; once it passes 100, the next scroll state change
            // logs one event and resets it.
            int scrolledUp = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrolledUp > 100) {
                    ChatApplication.logAction("CHAT_SCROLLED_UPWARD");
                    scrolledUp = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy <= 0) {
                    scrolledUp += -dy;
                }
            }
        });
        ((SimpleItemAnimator) chatList.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        optionsContainer = (LinearLayout) view.findViewById(2131361892);
        optionsContainer.setVisibility(View.INVISIBLE);
        bottomContainer = (LinearLayout) view.findViewById(2131363125);
        view.findViewById(2131362112).setVisibility(View.VISIBLE);
        answerContainer.setVisibility(View.INVISIBLE);
        // The list spacer starts at twice the input height; number and date questions enlarge it
        // to 600.
        ChatAdapter.spacerContent.setAnswerContainerSize(inputHeight * 2);
        sendButton = (ImageView) answerContainer.findViewById(2131363082);
        inputField = (CustomEditTextView) view.findViewById(2131362692);
        ViewUtils2.setImageTint(ContextCompat.getColor(requireContext(), 2131100654), sendButton);
        if (ChatApplication.isHindiEnglish()) {
            inputField.setHint("Reply karo...");
        } else {
            inputField.setHint(TranslationManager.translate(requireContext(), "reply_or_say_help", 2132017671));
        }
        inputField.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterInput(source, start,
                end, dest, dstart, dend)});
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Text longer than 2000 characters is cut to 2000 in onTextChanged; the watcher is
                // detached during setText to avoid calling itself again.
                if (s.length() > 2000) {
                    showInputError(false);
                }
                if (after > 1) {
                    chatAdapter.onInputStarted();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2000) {
                    showInputError(false);
                    inputField.removeTextChangedListener(this);
                    inputField.setText(s.toString().substring(0, 2000));
                    inputField.setSelection(2000);
                    inputField.addTextChangedListener(this);
                }
                // Every edit cancels the batch timers. They are re-armed only when the field
                // becomes empty while the answer container is visible, a batch is pending and the
                // keyboard is closed: typing dots at 1.5 s, send at 4 s.
                typingHandler.removeCallbacks(sendRunnable);
                typingHandler.removeCallbacks(typingRunnable);
                if (s.length() == 0 && answerContainer.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(pendingText)) {
                    if (!keyboardOpen) {
                        typingHandler.postDelayed(typingRunnable, 1500L);
                        typingHandler.postDelayed(sendRunnable, 4000L);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inputField.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        inputField.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        inputField.setKeyImeChangeListener((keyCode, event) -> onImeKey(keyCode, event));
        sendButton.setOnClickListener(v -> onSendClicked(v));
    }

    private void hideTyping() {
        chatAdapter.removeTyping();
    }

    /**
     * Without network the reconnect dialog is dismissed with a toast; otherwise the next handshake
     * is marked to resend lastPayload.
     */
    private void reconnectSocket() {
        if (!NetworkUtils.isConnected(hostActivity)) {
            Toast.makeText(hostActivity, getResources().getString(2132017265), Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        resumeFromPending = true;
        connectSocket();
    }

    /**
     * A remote config payment mode is used either to open the conversion plans screen or to fetch
     * purchase options behind a wait dialog and show the coach packs sheet.
     */
    private void askPayment() {
        String paymentMode = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("coach_payment_mode");
        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION)) {
            openConversionPlans(paymentMode, false, "WYSA_CHAT");
        } else {
            progressDialog = new ProgressDialog(hostActivity, 2132083876);
            progressDialog.setMessage(TranslationManager.translate(hostActivity, "please_wait", 2132017646));
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiClient.getInstance().getBotApiService().getPurchaseOptions(paymentMode).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    progressDialog.dismiss();
                    // Status 200 with an empty body does nothing; any other status shows a generic
                    // error toast.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            PlanDetailsModel details = (PlanDetailsModel) response.body();
                            AppUtils.showCoachPacksDialog(ChatFragment.this.getChildFragmentManager(), details.getPurchaseOptions(), details,
                                    "WYSA_CHAT", paymentMode);
                        }
                    } else {
                        Toast.makeText(hostActivity,
                                TranslationManager.translate(hostActivity, "something_went_wrong", 2132017723),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void showAnswerContainer() {
        toggleViews(true, answerContainer);
    }

    private void scrollToBottom(boolean force) {
        LinearLayoutManager manager = layoutManager;
        // Auto-scroll happens only when manager.findLastVisibleItemPosition() is within two of the item count, or when
        // forced. A user reading older messages is not pulled down.
        if (manager != null && chatAdapter != null
                && (manager.findLastVisibleItemPosition() >= chatAdapter.getItemCount() - 2 || force)) {
            layoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * true shows the invalid-character message, false the length message.
     */
    private void showInputError(boolean invalidCharacters) {
        new AlertDialog.Builder(getActivity()).setMessage(invalidCharacters ? 2132017463 : 2132017258)
                .setPositiveButton(2132017619, (dialog, which) -> dismissDialog(dialog, which)).show();
    }

    /**
     * Everything in bottomContainer is replaced by the slider, placed 120 pixels down.
     */
    private void attachSmiley() {
        if (getActivity() == null) {
            return;
        }
        bottomContainer.removeAllViews();
        bottomContainer.addView(smileyView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smileyView.getLayoutParams();
        params.setMargins(0, 120, 0, 0);
        smileyView.setLayoutParams(params);
        initSmiley(smileyView);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Builds a Continue and an Exit button for a media timer. Both carry the media URL,
     * awaitingInput and their choice in tags for onContinueExitClicked, and the row is tagged
     * "Continue" so onDone can find and remove it.
     */
    private void showContinueExit(String url, boolean awaitingInput) {
        if (!canUpdateUi()) {
            return;
        }
        optionsContainer.removeAllViews();
        ChatModel model = new ChatModel();
        ChatModel.Option continueOption = new ChatModel.Option();
        continueOption.setContent(TranslationManager.translate(getActivity(), "continue", 2132017305));
        model.getOptions().add(continueOption);
        ChatModel.Option exitOption = new ChatModel.Option();
        exitOption.setContent(TranslationManager.translate(getActivity(), "exit", 2132017354));
        model.getOptions().add(exitOption);
        List buttons = createOptionViews(model, v -> onContinueExitClicked(v), MessageType.TextOption);
        if (buttons != null && !buttons.isEmpty()) {
            ((View) buttons.get(0)).setTag(2132017616, url);
            ((View) buttons.get(0)).setTag(2132017184, Boolean.valueOf(awaitingInput));
            ((View) buttons.get(0)).setTag(2132017615, "Continue");
            TextView continueButton = (TextView) buttons.get(0);
            continueButton.setTextColor(Color.WHITE);
            continueButton.setBackgroundResource(2131231117);
            ((View) buttons.get(1)).setTag(2132017184, Boolean.valueOf(awaitingInput));
            ((View) buttons.get(1)).setTag(2132017616, url);
            ((View) buttons.get(1)).setTag(2132017615, "Exit");
            View view = LayoutInflater.from(getActivity()).inflate(2131558658, optionsContainer, false);
            view.setTag("Continue");
            ViewGroup group = (ViewGroup) view.findViewById(2131361893);
            group.removeAllViews();
            group.addView((View) buttons.get(0));
            group.addView((View) buttons.get(1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 20);
            optionsContainer.setLayoutParams(params);
            optionsContainer.setVisibility(View.INVISIBLE);
            optionsContainer.addView(view);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleViews(true, optionsContainer);
                scrollToBottomOnUi(true);
            }
        }, 100L);
    }

    /**
     * The first score change shows the Done button; later changes only update its label.
     */
    private void onSmileyChanged(float score) {
        if (smileyShown) {
            updateSmileyText(score);
        } else {
            showSmileyDone(smileyView);
            smileyShown = true;
        }
    }

    /**
     * Both choices reset the media progress entry and remove the buttons. Continue cancels the
     * pending timers through resumeTimers; Exit clears mainHandler and sends the translated exit
     * word as a user message.
     */
    private void onContinueExitClicked(View view) {
        String choice = (String) view.getTag(2132017615);
        scrollToBottomOnUi(true);
        optionsContainer.removeAllViews();
        progressMap.put((String) view.getTag(2132017616), 0L);
        chatAdapter.notifyItemChanged(messages.size() - 1);
        if (choice.equals("Continue")) {
            ChatApplication.logAction("MEDIA_TIMER_CLOSED");
            boolean awaitingInput = (Boolean) view.getTag(2132017184);
            resumeTimers((String) view.getTag(2132017616), awaitingInput);
        } else {
            ChatApplication.logAction("MEDIA_TIMER_EXIT");
            mainHandler.removeCallbacksAndMessages(null);
            inputField.setText(TranslationManager.translate(getActivity(), "exit", 2132017354));
            sendMessage(inputField.getText().toString(), false);
        }
    }

    private void animateSmiley(SmileyFaceView smiley) {
        uiHandler.postDelayed(smiley::playIntro, 500L);
    }

    /**
     * The caller's own ack, such as onEnergyPosted, runs first, then the status decides the
     * callback. optString turns a numeric 200 into "200"; any other status keeps pendingPayload
     * for a resend on the next handshake.
     */
    private void onPostAck(Ack ack, ObjectCallback callback, Object[] args) {
        if (ack != null) {
            ack.call(args);
        }
        String status = ((JSONObject) args[0]).optString("statusCode");
        if (!TextUtils.isEmpty(status) && status.equals("200")) {
            callback.onObjectResult(Boolean.TRUE);
            Logger.log("Sent", status);
            pendingPayload = null;
        } else {
            callback.onObjectResult(Boolean.FALSE);
        }
    }

    /**
     * Five seconds after a media state change, Continue and Exit are offered only when no input is
     * awaited.
     */
    private void onMediaTimerElapsed(boolean awaitingInput, String url) {
        // Show continue and exit buttons
        if (!awaitingInput) {
            showContinueExit(url, awaitingInput);
        }
    }

    /**
     * Does nothing when premium tools are already unlocked.
     */
    private void openToolPremium(String variant) {
        if (SubscriptionManager.isPremiumToolsUnlocked()) {
            return;
        }
        Intent intent = new Intent(getActivity(), ToolPremiumActivity.class);
        intent.putExtra("SRC_OPEN", "WYSA_CHAT");
        if (!TextUtils.isEmpty(variant)) {
            intent.putExtra("tool_purchase_variant", variant);
        }
        startActivity(intent);
    }

    /**
     * Toggles listening by the status text: "Listening..." means stop, anything else means start
     * and take the wake lock. While the app is speaking, a toast asks the user to wait.
     */
    private void onMicClicked(View view) {
        if (speaking) {
            Toast.makeText(hostActivity, "Sorry! Please speak once I finish", Toast.LENGTH_SHORT).show();
            return;
        }
        setupSpeechRecognizer();
        if (speechRecognizer != null) {
            if (!micStatusText.getText().equals("Listening...")) {
                micStatusText.setText("Listening...");
                rootView.findViewById(2131362695).setVisibility(View.VISIBLE);
                startListening();
                acquireWakeLock();
            } else {
                stopListening();
            }
        }
    }

    /**
     * The slider snapshot is shown as a user image bubble and the score is then posted.
     */
    private void onSmileySaved(float score, File imageFile) {
        Content content = new Content();
        content.setFile(imageFile);
        content.setSignature(System.currentTimeMillis());
        content.setType("image_icon");
        addMessage(content, true);
        postEnergyLevel(score);
    }

    /**
     * optionsContainer is looked up again from rootView when it is null; with neither available
     * nothing is shown. The Done row is tagged "Done" and revealed 100 ms later.
     */
    private void showSmileyDone(SmileyFaceView smiley) {
        if (!canUpdateUi()) {
            return;
        }
        if (optionsContainer == null) {
            if (rootView != null) {
                optionsContainer = (LinearLayout) rootView.findViewById(2131361892);
            }
            if (optionsContainer == null) {
                return;
            }
        }
        optionsContainer.removeAllViews();
        ChatModel model = new ChatModel();
        ChatModel.Option option = new ChatModel.Option();
        option.setContent(getString(2132017469) + "\ud83d\udc46");
        model.getOptions().add(option);
        List buttons = createOptionViews(model, v -> onSmileyDone(smiley, v), MessageType.TextOption);
        if (buttons != null && !buttons.isEmpty()) {
            ((View) buttons.get(0)).setTag(2132017616, "");
            ((View) buttons.get(0)).setTag(2132017184, Boolean.TRUE);
            ((View) buttons.get(0)).setTag(2132017615, "Done");
            View view = LayoutInflater.from(getActivity()).inflate(2131558658, optionsContainer, false);
            view.setTag("Done");
            ViewGroup group = (ViewGroup) view.findViewById(2131361893);
            group.removeAllViews();
            group.addView((View) buttons.get(0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 20);
            optionsContainer.setLayoutParams(params);
            optionsContainer.setVisibility(View.INVISIBLE);
            optionsContainer.addView(view);
        }
        new Handler().postDelayed(() -> revealSmileyDone(), 100L);
    }

    /**
     * The month is zero-based and indexes the name table directly, e.g. day 5 with month 2 gives
     * "5 March". For date_time_picker the text is handed to the time dialog instead of being sent.
     */
    private void onDateSet(ChatModel.Option option, ChatModel model, DatePicker picker, int year, int month,
                           int day) {
        String selectedDate = day + " " + (new String[]{"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"})[month];
        if (!option.getAction().equals("date_time_picker")) {
            Content content = new Content();
            content.setValue(selectedDate);
            content.setType("text");
            addMessage(content, true);
            sendText(content.getValue());
            chatAdapter.setFooterHeight(inputHeight);
            hideKeyboard();
        } else {
            showTimePickerDialog(selectedDate, model, option);
        }
    }

    /**
     * The slider is frozen before its percentage is read, so the posted score matches the saved
     * image; saving finishes through a callback.
     */
    private void onSmileyDone(SmileyFaceView smiley, View view) {
        if (smiley != null) {
            smiley.freeze();
            float score = smiley.getPercentage();
            smiley.saveToFile(file -> onSmileySaved(score, file));
            bottomContainer.removeView(smiley);
            if (optionsContainer != null) {
                optionsContainer.removeAllViews();
            }
        }
    }

    /**
     * A cancelled dialog brings the question's options back.
     */
    private void onDatePickerCancelled(ChatModel model, DialogInterface dialog) {
        showOptions(model, 0, true);
    }

    private void revealSmileyDone() {
        toggleViews(true, optionsContainer);
        scrollToBottomOnUi(true);
    }

    /**
     * A resumed session restores history after 100 ms unless a questionId is pending;
     * scheduleConnect connects after 200 ms, so history is in place before the handshake.
     */
    private void startSession(boolean resumed) {
        ChatApplication.logAction(resumed ? "SESSION_RESUMED" : "NEW_SESSION_STARTED");
        if (getActivity() == null) {
            return;
        }
        Bundle extras = getActivity().getIntent().getExtras();
        if (resumed && (extras == null || !extras.containsKey("questionId"))) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> restoreHistory(), 100L);
        }
        scheduleConnect();
    }

    /**
     * Formats the time as "h:mm a" in lower case, e.g. 14:05 gives "2:05 pm"; with a date the sent
     * text is "<time> on <date>".
     */
    private void onTimeSet(String date, TimePicker picker, int hourOfDay, int minute) {
        String selectedTime = new SimpleDateFormat("h:mm a").format(new Time(hourOfDay, minute, 0)).toLowerCase();
        if (TextUtils.isEmpty(date)) {
            Content content = new Content();
            content.setValue(selectedTime);
            content.setType("text");
            addMessage(content, true);
            sendText(content.getValue());
            chatAdapter.setFooterHeight(inputHeight);
            hideKeyboard();
        } else {
            String text = selectedTime + " on " + date;
            Content content = new Content();
            content.setValue(text);
            content.setType("text");
            addMessage(content, true);
            sendText(content.getValue());
            chatAdapter.setFooterHeight(inputHeight);
            hideKeyboard();
        }
    }

    /**
     * On a first-time start, typing dots are shown while the socket connects.
     */
    private void onSessionStart() {
        if (getActivity() != null) {
            if (firstTime) {
                chatAdapter.showTyping(new Content());
                chatAdapter.notifyDataSetChanged();
            }
            connectSocket();
        }
    }

    /**
     * Asks for one free-form result in the default locale with no partial results; the very long
     * minimum length keeps the recognizer from stopping early. A SecurityException is reported in
     * a toast and logged.
     */
    private void startListening() {
        listeningFlag = true;
        ChatApplication.logAction("MIC_OPENED");
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 100000000);
        try {
            speechRecognizer.startListening(intent);
        } catch (SecurityException e) {
            Toast.makeText(hostActivity, "Google voice typing must be enabled!", Toast.LENGTH_SHORT).show();
            ChatApplication.logAction("TYPING_VOICE_DISABLED");
        }
    }

    private void onTimePickerCancelled(ChatModel model, DialogInterface dialog) {
        showOptions(model, 0, true);
    }

    /**
     * Measures the input, restores stored messages and sets firstTime false when any were
     * restored, then sizes the footer from the current question or input height + 30.
     */
    private void restoreHistory() {
        if (getActivity() != null) {
            inputHeight = answerContainer.getHeight();
            firstTime = !restoreMessages();
            int footerHeight = currentModel != null ? computeFooterHeight(currentModel) : inputHeight + 30;
            chatAdapter.setVoiceMode(voiceChatEnabled);
            chatAdapter.setFooterHeight(footerHeight);
            scrollToBottomOnUi(true);
        }
    }

    /**
     * Resets the mic UI, stops the recognizer and releases the wake lock if held.
     */
    private void stopListening() {
        micStatusText.setText("Tap to speak");
        rootView.findViewById(2131362695).setVisibility(View.INVISIBLE);
        speechRecognizer.stopListening();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * The runnable runs before the status check, so the chat loads even when the engine fails. On
     * success, the end of the latest utterance re-opens the mic through onMicClicked, so voice
     * chat takes turns automatically.
     */
    private void onTtsInit(Runnable runnable, int status) {
        runnable.run();
        if (status == TextToSpeech.SUCCESS) {
            configureTts();
            if (ttsReady) {
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String id) {
                        speaking = true;
                    }

                    @Override
                    public void onDone(String id) {
                        if (id != null && id.equals(utteranceId) && ChatFragment.this.getActivity() != null) {
                            speaking = false;
                            ChatFragment.this.getActivity().runOnUiThread(() -> onMicClicked(micButton));
                        }
                    }

                    @Override
                    public void onError(String id) {
                        speaking = false;
                    }
                });
            }
        } else {
            Toast.makeText(requireContext(), "Init failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void onTopicSubscribed(String topic, com.google.android.gms.tasks.Task task) {
        if (task.isSuccessful()) {
            saveTopicStatus(topic, Boolean.TRUE);
        }
    }

    private void stopRecognizer() {
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
    }

    /**
     * Runs after the server acks the handshake and does at most one thing, in this order: resend
     * an unacked request, start a pending question, resend the last request after a reconnect,
     * post a pending or passed plan, or post a card, SOS item, item or talk item from the intent
     * extras. Each used extra is removed from the intent so a later handshake does not post it
     * again.
     */
    private void onHandshakeComplete(Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        Bundle extras = getActivity().getIntent().getExtras();
        if (pendingPayload != null) {
            emitPost(pendingPayload, null, ackCallback);
            resumeFromPending = false;
        } else if (!TextUtils.isEmpty(pendingQuestionId)) {
            startQuestion(pendingQuestionId);
            pendingQuestionId = null;
        } else if (resumeFromPending && lastPayload != null) {
            emitPost(lastPayload, null, ackCallback);
            resumeFromPending = false;
        } else if (extras != null && extras.containsKey("trigger_tools") || pendingPlan != null) {
            if (pendingPlan == null) {
                // The plan is read from the handshake's bundle, which holds the host intent's
                // extras.
                pendingPlan = (PlansModel.Item) bundle.getSerializable("trigger_tools");
                getActivity().getIntent().removeExtra("trigger_tools");
            }
            PlansModel.Item item = pendingPlan;
            if (item != null && !item.getButtons().isEmpty()) {
                Content content = new Content();
                content.setTitle(pendingPlan.getTitle());
                content.setType("separator");
                content.setDescription(pendingPlan.getSubtitle());
                content.setImageUrl(pendingPlan.getImageUrl());
                messages.add(content);
                chatStorage.add(content);
                SliderModel.ActionButtons button = pendingPlan.getButtons().get(0);
                onEventTracked(pendingPlan.getTargetUrl(), button.getPayload());
                pendingPlan = null;
            }
        } else if (extras != null && extras.containsKey("cardItem")) {
            CardsItem cardItem = (CardsItem) bundle.getSerializable("cardItem");
            if (!TextUtils.isEmpty(cardItem.getSeparator())) {
                Content content = new Content();
                content.setTitle(cardItem.getSeparator());
                content.setType("separator");
                content.setDescription(cardItem.getSubtitle());
                messages.add(content);
                chatStorage.add(content);
            }
            String targetUrl = cardItem.getTargetUrl();
            // Without a target URL on the item, the payload's target_url is used.
            onEventTracked(TextUtils.isEmpty(targetUrl) ? cardItem.getPayload().get("target_url").toString() : targetUrl,
                    cardItem.getPayload());
            getActivity().getIntent().removeExtra("cardItem");
        } else if (extras != null && extras.containsKey("sosItem")) {
            SosModel.SosContent sosContent = (SosModel.SosContent) bundle.getSerializable("sosItem");
            String targetUrl = sosContent.getTargetUrl();
            onEventTracked(TextUtils.isEmpty(targetUrl) ? sosContent.getPayload().get("target_url") : targetUrl,
                    sosContent.getPayload());
            getActivity().getIntent().removeExtra("sosItem");
        } else if (extras != null && extras.containsKey("item")) {
            Item item = (Item) bundle.getSerializable("item");
            String targetUrl = item.getTargetUrl();
            onEventTracked(TextUtils.isEmpty(targetUrl) ? item.getPayload().get("target_url").toString() : targetUrl,
                    item.getPayload());
            getActivity().getIntent().removeExtra("item");
        } else if (extras != null && extras.containsKey("talk_item")) {
            WsyaTalk talk = (WsyaTalk) bundle.getSerializable("talk_item");
            if (talk != null && talk.getPayload() != null) {
                Object targetUrl = talk.getPayload().get("target_url");
                // A talk item is posted only when its payload has a string target_url; otherwise
                // its extra stays in the intent.
                if (targetUrl != null && targetUrl instanceof String) {
                    onEventTracked((String) targetUrl, talk.getPayload());
                    getActivity().getIntent().removeExtra("talk_item");
                }
            }
        }
    }

    /**
     * remove true takes the view out of the layout (GONE), false keeps its space (INVISIBLE).
     */
    private void hideView(View view, boolean remove) {
        if (getContext() != null) {
            view.setVisibility(remove ? View.GONE : View.INVISIBLE);
        }
    }

    private void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task -> onTopicSubscribed(topic, task));
    }

    /**
     * Runs on the socket thread; stops the handshake trace, then continues on the UI thread.
     */
    private void onHandshakeAck(Bundle bundle, Object[] args) {
        if (handshakeTrace != null) {
            handshakeTrace.stop();
            handshakeTrace = null;
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> onHandshakeComplete(bundle));
    }

    /**
     * Shows hidden views with a 250 ms fade-in-up, or fades views out and then hides them after
     * 250 ms. A null entry stops the loop, so views after it are left as they are.
     */
    private void animateViews(View[] views, boolean show, boolean remove) {
        if (views != null) {
            for (View view : views) {
                if (view == null) {
                    return;
                }
                if (show) {
                    if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
                        view.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeInUp).duration(250L).interpolate(new DecelerateInterpolator())
                                .playOn(view);
                    }
                } else {
                    AppUtils.fadeOut(view, 250);
                    uiHandler.postDelayed(() -> hideView(view, remove), 250L);
                }
            }
        }
    }

    /**
     * Treats a gap of more than 200 dp between the root and list heights as an open keyboard. On
     * opening, the answer container turns transparent, the list scrolls to the end and the
     * recognizer stops; on closing, the background returns to opaque.
     */
    private void checkKeyboard(View view) {
        int keypadHeight = view.getRootView().getHeight() - chatList.getHeight();
        if (getActivity() != null) {
            if (keypadHeight > AppUtils.dipToPxFloat(getActivity(), 200.0F)) {
                if (!keyboardOpen) {
                    answerContainer.getBackground().setAlpha(0);
                    scrollToBottomOnUi(true);
                    stopRecognizer();
                }
                keyboardOpen = true;
            } else if (keyboardOpen) {
                answerContainer.getBackground().setAlpha(255);
                keyboardOpen = false;
            }
        }
    }

    private void onTopicUnsubscribed(String topic, com.google.android.gms.tasks.Task task) {
        if (task.isSuccessful()) {
            saveTopicStatus(topic, Boolean.FALSE);
        }
    }

    /**
     * Returns false so the touch still scrolls the list after the keyboard is hidden.
     */
    private boolean onListTouched(View view, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    private void startBotMessageTrace(String path, String type) {
        botMessageTrace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("BOT_MESSAGE_TRACE");
        botMessageTrace.putAttribute("PATH", path);
        botMessageTrace.putAttribute("type".toUpperCase(), type);
        botMessageTrace.start();
    }

    /**
     * An inserted chunk containing any of ~ ^ { } [ ] | is dropped entirely and an error dialog
     * shown; returning null keeps the input as typed.
     */
    private CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source != null) {
            for (int i = 0; i < source.length(); i++) {
                if ("~^{}[]|".contains(String.valueOf(source.charAt(i)))) {
                    showInputError(true);
                    return "";
                }
            }
        }
        return null;
    }

    private void configureTts() {
        ttsReady = true;
        tts.setSpeechRate(0.9F);
    }

    /**
     * The IME Done action sends the field's text as a new bubble.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            sendMessage(inputField.getText().toString(), false);
            return true;
        }
        return false;
    }

    private void logChatOpened() {
        Bundle bundle = AnalyticsUtils.AnalyticsEvent.buildSourceBundle("DEFAULT");
        if (getActivity() != null && getActivity().getIntent().getExtras() != null
                && getActivity().getIntent().getExtras().containsKey("enable_voice_chat")) {
            bundle.putString("TTS_STT_ENABLED", "true");
            ChatApplication.logAction("WYSA_VOICE_CHAT_OPENED");
        }
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("WYSA_CHAT_OPENED", bundle));
    }

    private void checkOtpRedeemed() {
        ContentPreference preference = ContentPreference.getInstance();
        ContentPreference.PreferenceKey key = ContentPreference.PreferenceKey.OTP_FLOW_TRIGGERED;
        if (preference.contains(key) && ContentPreference.getInstance().getString(key).equals("mobile_verification")) {
            ChatApplication.logAction("WCC_REDEEMED");
            hostActivity.onCodeRedeemed();
        }
    }

    /**
     * Focus changes cancel the batch timers so a batch is not sent while the user is typing again.
     */
    private void onInputFocusChanged(View view, boolean hasFocus) {
        typingHandler.removeCallbacks(sendRunnable);
        typingHandler.removeCallbacks(typingRunnable);
        if (hasFocus) {
            chatAdapter.onInputStarted();
        }
    }

    private void unsubscribeTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(task -> onTopicUnsubscribed(topic, task));
    }

    /**
     * On the IME back key the field loses focus and the timers are cancelled; if the field is
     * empty and a batch is pending they are re-armed at 1.5 s and 4 s.
     */
    private void onImeKey(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            inputField.clearFocus();
            typingHandler.removeCallbacks(sendRunnable);
            typingHandler.removeCallbacks(typingRunnable);
            if (!TextUtils.isEmpty(inputField.getText().toString().trim())) {
                return;
            }
            if (answerContainer.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pendingText)) {
                typingHandler.postDelayed(typingRunnable, 1500L);
                typingHandler.postDelayed(sendRunnable, 4000L);
            }
        }
    }

    private void logMessageCount(int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NUMBER_OF_MESSAGES", bundle));
    }

    private void refreshSubscription() {
        SubscriptionManager.getInstance().refresh();
    }

    /**
     * Each tap adds a bubble and appends the text to pendingText, restarting a 4 s timer;
     * sendRunnable posts the whole batch once no tap follows within 4 s.
     */
    private void onSendClicked(View view) {
        if (TextUtils.isEmpty(inputField.getText().toString().trim())) {
            return;
        }
        messageCount++;
        keyboardOpen = false;
        inputHeight = answerContainer.getHeight();
        typingHandler.removeCallbacks(sendRunnable);
        String text = inputField.getText().toString();
        Content content = new Content();
        content.setValue(text);
        content.setType("text");
        addMessage(content, true);
        chatAdapter.setFooterHeight(inputHeight);
        hideKeyboard();
        toggleViews(false, optionsContainer);
        if (TextUtils.isEmpty(pendingText)) {
            pendingText = text;
        } else {
            pendingText = pendingText + "\n" + text;
        }
        inputField.setText("");
        typingHandler.postDelayed(sendRunnable, 4000L);
    }

    /**
     * Looks up a description keyed by question id + message text and applies it regardless of
     * whether accessibility is on.
     */
    private Content applyDescription(Content content) {
        Map descriptions = AccessibilityState.INSTANCE.getDescriptions();
        if (descriptions.containsKey(content.getQuestionId() + content.getValue())) {
            content.setContentDescription((String) descriptions.get(content.getQuestionId() + content.getValue()));
        }
        return content;
    }

    private static void logChatClosed(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("TITLE", "");
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CHAT_SCREEN_CLOSED", bundle));
    }

    /**
     * Same lookup, applied only when accessibility is enabled; used when restoring stored history.
     */
    private Content applyAccessibleDescription(Content content) {
        AccessibilityState state = AccessibilityState.INSTANCE;
        Map descriptions = state.getDescriptions();
        if (state.isEnabled() && descriptions.containsKey(content.getQuestionId() + content.getValue())) {
            content.setContentDescription((String) descriptions.get(content.getQuestionId() + content.getValue()));
        }
        return content;
    }

    private static void onAck(Boolean success) {
    }

    /**
     * Builds a dialog with five checkboxes labelled and tagged "0" to "4"; it cannot be dismissed
     * without Done.
     */
    private void showMultiChoiceDialog() {
        selectedOptions.clear();
        Dialog dialog = new Dialog(requireActivity());
        dialog.setTitle("NumberPicker");
        dialog.setContentView(2131558774);
        View done = dialog.findViewById(2131362230);
        done.setOnClickListener(dialogDoneClick);
        done.setTag(dialog);
        ViewGroup container = (ViewGroup) dialog.findViewById(2131362055);
        for (int i = 0; i < 5; i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(requireActivity());
            checkBox.setSupportButtonTintList(ContextCompat.getColorStateList(requireActivity(), 2131099758));
            checkBox.setText(Integer.toString(i));
            checkBox.setTag(Integer.toString(i));
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            container.addView(checkBox);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs on every connect: measures the input, dismisses the reconnect dialog and sends the
     * handshake with the host intent's extras.
     */
    private void onConnectedUi() {
        inputHeight = answerContainer.getHeight();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Activity activity = hostActivity;
        if (activity != null && activity.getIntent() != null) {
            sendHandshake(hostActivity.getIntent().getExtras());
        }
    }

    /**
     * Chooses how the chat starts: start-new-chat clears history; a uri argument is handled as a
     * deep link; stored history with no questionId resumes or starts fresh by sessionResumed;
     * anything else starts a new session.
     */
    private void loadChat() {
        inputHeight = answerContainer.getHeight();
        Bundle extras;
        if (getActivity() != null && getActivity().getIntent() != null) {
            extras = getActivity().getIntent().getExtras();
        } else {
            extras = null;
        }
        if (extras == null) {
            extras = new Bundle();
        }
        if (extras.containsKey("start-new-chat") && extras.getBoolean("start-new-chat")) {
            chatStorage.clear();
            startSession(false);
        } else {
            if (savedArgs != null && savedArgs.containsKey("uri")) {
                handleDeepLink(Uri.parse(savedArgs.getString("uri")));
            } else if (chatStorage.getLastModel() != null && !extras.containsKey("questionId")) {
                // Only these three extras take the branch that clears history when no session was
                // resumed.
                if (!extras.containsKey("trigger_tools") && !extras.containsKey("cardItem")
                        && !extras.containsKey("sosItem")) {
                    boolean resume = sessionResumed;
                    if (resume) {
                        startSession(resume);
                    } else {
                        startSession(false);
                    }
                } else {
                    if (!sessionResumed) {
                        chatStorage.clear();
                    }
                    startSession(sessionResumed);
                }
            } else {
                startSession(false);
            }
        }
    }

    /**
     * The view tag prevents a second slider; it fades in over 500 ms after a 500 ms offset and is
     * attached when the fade begins.
     */
    private void showSmiley() {
        if (bottomContainer != null && bottomContainer.findViewWithTag("smiley_view") == null) {
            smileyView = new SmileyFaceView(getActivity()).setOnScoreChangeListener(score -> onSmileyChanged(score));
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(500L);
            animation.setFillAfter(true);
            long offset = 500;
            animation.setStartOffset(offset);
            smileyView.startAnimation(animation);
            smileyView.setTag("smiley_view");
            uiHandler.postDelayed(() -> attachSmiley(), offset);
        }
    }

    /**
     * Called with null args from connectSocket when the socket is already connected.
     */
    private void onConnected(Object[] args) {
        Logger.log("Connected", "now");
        ChatApplication.setSocketConnected(true);
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onConnectedUi());
        }
    }

    private void showTyping() {
        showTypingContent(new Content(), true);
    }

    private void openCoach(String source) {
        if (tabListener != null) {
            logChatClosedOnUi("shortcut");
            tabListener.onPageSelected(1, source);
        }
    }

    /**
     * Replaces any typing row with a new one; scrolling only happens when scroll is true and
     * messages exist.
     */
    protected void showTypingContent(Content content, boolean scroll) {
        if (!canUpdateUi()) {
            return;
        }
        chatAdapter.removeTyping();
        chatAdapter.showTyping(content);
        try {
            if (!messages.isEmpty()) {
                chatAdapter.notifyItemInserted(messages.size() - 1);
                if (scroll) {
                    scrollToBottomOnUi(scroll);
                }
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Started from the activity with request code 431, so the result goes to the activity, not
     * this fragment.
     */
    void openCoachChat() {
        Intent intent = new Intent(getActivity(), CoachChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requireActivity().startActivityForResult(intent, 431);
    }

    public void onHelpRequested() {
        if (getChildFragmentManager() != null) {
            AppUtils.showHelpSheet(getChildFragmentManager());
        }
    }

    /**
     * Sends a user message. Whitespace runs ending in blank lines become one space, so "a\n\nb"
     * becomes "a b". For long_text questions each message is added to the answer buffer and the
     * question is re-rendered with a Done option; otherwise it is posted at once. When the socket
     * is not connected, only a disconnect toast appears and the message is dropped.
     */
    public void sendMessage(String message, boolean alreadyShown) {
        userReplied = true;
        removeSmiley();
        String text = message.replaceAll("\\s+(?m)^[ \\t]*\\r?\\n", " ");
        if (socket != null && socket.connected()) {
            if (!canUpdateUi()) {
                return;
            }
            if (TextUtils.isEmpty(text.trim())) {
                inputField.requestFocus();
                return;
            }
            ChatModel model = currentModel;
            if (model != null && !TextUtils.isEmpty(model.getQuestionType())
                    && currentModel.getQuestionType().equalsIgnoreCase("long_text")) {
                // Each message adds to the answer; the Done option posts all of it.
                voiceBuffer.append(" ").append(text.replaceAll("^\\s+|\\s+$", ""));
                currentModel.getOptions().clear();
                currentModel.getOptions().add(createDoneOption(currentModel.getQuestionId()));
                handleQuestion(0, true, null, currentModel);
                // messages that were already shown in the chat are not added again
                if (!alreadyShown) {
                    Content content = new Content();
                    content.setValue(text);
                    content.setType("text");
                    addMessage(content, true);
                }
                inputField.setText("");
                hideKeyboard();
            } else {
                if (!alreadyShown) {
                    Content content = new Content();
                    content.setValue(text);
                    content.setType("text");
                    addMessage(content, true);
                }
                inputField.setText("");
                sendText(text);
            }
            return;
        }
        if (hostActivity != null) {
            Toast.makeText(getActivity(), TranslationManager.translate(getActivity(), "disconnect", 2132017327), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Makes the audio ServiceConnection ignore a binding that arrives afterwards.
        audioStopping = true;
    }

    /**
     * Handles the request codes used in this screen; most need RESULT_OK and data. 112 sends a
     * hidden "#consent" reply, 672 posts the check-in after typingTime, 946 posts the assessment,
     * 3221 reconnects on retry, 3331 swaps an edited message, 3432 finishes with the coach tab and
     * 6600 posts a card.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 112:
                    sendMessage("#consent", true);
                    break;
                case 672:
                    delayHandler.postDelayed(() -> onCheckInFinished(data), typingTime);
                    break;
                case 946:
                    postAssessmentResult(data, "/assessment");
                    break;
                case 3221:
                    if (data.getBooleanExtra("retry", false)) {
                        reconnect(false);
                    }
                    break;
                case 3331: {
                    Content content = (Content) data.getSerializableExtra("data");
                    // The edited content is found by equality, so it replaces only a message equal
                    // to it.
                    if (messages.contains(content)) {
                        int index = messages.indexOf(content);
                        messages.set(index, content);
                        chatAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 3432: {
                    Intent intent = new Intent();
                    intent.putExtra("coach", "open");
                    intent.putExtra("tab_index", 1);
                    requireActivity().setResult(Activity.RESULT_OK, intent);
                    requireActivity().finish();
                    break;
                }
                case 6600:
                    removeSmiley();
                    new Handler().postDelayed(() -> onCardTriggered(data), 1000L);
                    break;
                default:
                    break;
            }
        }
        // These codes are checked even when data is null.
        if (requestCode == 2105 && resultCode == Activity.RESULT_OK) {
            ChatApplication.logAction("PIN_REMOVED");
            AppUtils.setLockPin("");
            Toast.makeText(hostActivity, "PIN successfully removed. You can now set a new PIN.", Toast.LENGTH_LONG)
                    .show();
        } else if (requestCode == 1302 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(hostActivity, "You have successfully set a PIN", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 9912 && resultCode == Activity.RESULT_OK) {
            SessionReset.showResetConfirmation(hostActivity);
        }
    }

    /**
     * Both payload fields are set before emitting, so an ack arriving early finds them already
     * set.
     */
    void emitPost(JSONObject object, Ack ack, ObjectCallback callback) {
        pendingPayload = object;
        lastPayload = object;
        socket.emit("post", object, (Ack) args -> onPostAck(ack, callback, args));
    }

    /**
     * From API 21 the PIN dialog is shown as a child fragment; below that the PIN screen opens
     * only when fallbackToScreen is true, with result 1302.
     */
    void openPinSetup(boolean fallbackToScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            EnablePin pin = new EnablePin();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            pin.setArguments(new Bundle());
            pin.show(transaction, "enable_pin");
        } else if (fallbackToScreen && getActivity() != null) {
            getActivity().startActivityForResult(new Intent(getActivity(), ApplicationPinScreen.class), 1302);
        }
    }

    /**
     * Maps the score to a label: 80–100 gives index 0, 60–80 index 1, 40–60 index 2, 20–40 index
     * 3, 0–20 index 4, so 65 selects index 1. The label is then written into the first text view
     * inside a HorizontalScrollView → LinearLayout child of optionsContainer, if that nesting is
     * present.
     */
    void updateSmileyText(float percentage) {
        if (percentage <= 100.0F && percentage >= 80.0F && !smileyContent.getValue().equals(smileyTexts[0])) {
            smileyContent.setValue(smileyTexts[0]);
        } else if (percentage < 80.0F && percentage >= 60.0F && !smileyContent.getValue().equals(smileyTexts[1])) {
            smileyContent.setValue(smileyTexts[1]);
        } else if (percentage < 60.0F && percentage >= 40.0F && !smileyContent.getValue().equals(smileyTexts[2])) {
            smileyContent.setValue(smileyTexts[2]);
        } else if (percentage < 40.0F && percentage >= 20.0F && !smileyContent.getValue().equals(smileyTexts[3])) {
            smileyContent.setValue(smileyTexts[3]);
        } else if (percentage < 20.0F && percentage >= 0.0F && !smileyContent.getValue().equals(smileyTexts[4])) {
            smileyContent.setValue(smileyTexts[4]);
        }
        View child = optionsContainer.getChildAt(0);
        if (child instanceof HorizontalScrollView) {
            View row = ((HorizontalScrollView) child).getChildAt(0);
            if (row instanceof LinearLayout) {
                View label = ((LinearLayout) row).getChildAt(0);
                if (label instanceof AutoResizeTextView) {
                    ((AutoResizeTextView) label).setText(smileyContent.getValue());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement PlanSettingsListener, otherwise the cast throws.
        tabListener = (PlanSettingsListener) context;
        // The adapter is created here, before any views exist, so later view setup can attach it.
        chatAdapter = new ChatAdapter(messages, this, progressMap, contentListener);
        chatAdapter.setVoiceMode(voiceChatEnabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitRequested = false;
        savedArgs = getArguments();
        // The typing delay comes from remote config and applies to every instance, since the field
        // is static.
        typingTime = (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("typing_time");
        if (ChatApplication.isHindiEnglish()) {
            smileyTexts = AppUtils.getFeedbackOptions();
        } else if (ChatApplication.isMarathi()) {
            smileyTexts = AppUtils.getMarathiRatingOptions();
        } else if (getActivity() != null) {
            // Labels come from an app language helper or a resource array; the middle label is the
            // starting value.
            smileyTexts = getActivity().getResources().getStringArray(2130903041);
        }
        smileyContent.setValue(smileyTexts[2]);
        // Resize mode shrinks the window for the keyboard, which checkKeyboard measures.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ChatApplication.from(requireActivity()).initSocket();
        logChatOpened();
        inputHeight = AppUtils.dipToPx(inputHeight, requireContext());
        chatStorage = ChatHistoryStore.getInstance();
        preferences = ContentPreference.getInstance();
        hostActivity = (BillingBaseActivity) getActivity();
        firstTime = true;
    }

    @Override
    public void showMessage(String url, String cardId) {
    }

    @Override
    public void onStateChanged(String url, boolean awaitingInput) {
        // A media state change offers Continue and Exit after 5 s, unless input is awaited.
        new Handler().postDelayed(() -> onMediaTimerElapsed(awaitingInput, url), 5000L);
    }

    void openVideo(String url, String subtitleUrl) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("video_url", url);
        // The subtitle URL is added only when present.
        if (subtitleUrl != null) {
            intent.putExtra("subtitle_url", subtitleUrl);
        }
        intent.putExtra("isFromChat", true);
        startActivity(intent);
    }

    /**
     * Without call permission the dialer opens with the number filled in; with it, the call starts
     * directly.
     */
    @Override
    public void onMessage(String number) {
        if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
            try {
                startActivity(intent);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        } else {
            Uri uri = Uri.parse("tel:" + number);
            startActivity(new Intent(Intent.ACTION_CALL, uri));
        }
    }

    @Override
    public void onActionButton(SliderModel.ActionButtons action) {
        if (TextUtils.isEmpty(action.getType())) {
            return;
        }
        // Only the open_image action type is handled.
        if ("open_image".equals(action.getType())) {
            AppUtils.showImageDialog(getChildFragmentManager(), action.getUrl(), "", action.getUrl());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558517, container, false);
    }

    /**
     * Unbinds and stops the audio service only if it was bound, then removes socket listeners and
     * disconnects.
     */
    @Override
    public void onDestroy() {
        if (currentModel == null) {
            ChatApplication.logAction("CLOSE_APP_WITHOUT_MESSAGES");
        }
        if (voiceChatEnabled) {
            ChatApplication.logAction("WYSA_VOICE_CHAT_CLOSED");
        }
        delayHandler.removeCallbacks(null);
        mainHandler.removeCallbacksAndMessages(null);
        if (audioBound && getActivity() != null) {
            getActivity().unbindService(audioConnection);
            Intent intent = new Intent(getActivity(), AudioService.class);
            getActivity().stopService(intent);
        }
        disconnectSocket();
        super.onDestroy();
    }

    /**
     * Runs the timer stored at key 0 of pendingTimers after delay milliseconds.
     */
    public synchronized void startTimer(int delay) {
        mainHandler.postDelayed((Runnable) pendingTimers.get(Integer.valueOf(0)), delay);
    }

    /**
     * Posts only when the result carries checkpoints: the data extra must be a JSON array string,
     * and the body has data, type and checkpoints. A malformed data string is logged and nothing
     * is posted. The ack refreshes the subscription through onAssessmentPosted.
     */
    void postAssessmentResult(Intent intent, String url) {
        startBotMessageTrace(url, "ASSESSMENT_RESULT");
        if (intent != null && intent.hasExtra("checkpoints")) {
            try {
                JSONObject object = new JSONObject().put("data", new JSONArray(intent.getStringExtra("data")));
                object.put("type", intent.getStringExtra("type"));
                object.put("checkpoints", new JSONArray(intent.getStringArrayListExtra("checkpoints")));
                postWithAck(url, object, false, args -> onAssessmentPosted(args), ackCallback);
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Single-select chips, one per option. A chip selection builds a throwaway view tagged like
     * createOptionViews and passes it to optionClickListener, so chips and option views share one
     * path.
     */
    protected View createChipCloud(ChatModel model) {
        List options = model.getOptions();
        ChipCloud cloud = new ChipCloud(getActivity());
        cloud.setUnselectedFontColor(ContextCompat.getColor(requireContext(), 2131099758));
        cloud.setVerticalSpacing(12);
        cloud.setMinimumHorizontalSpacing(12);
        cloud.setTextColor(ContextCompat.getColor(hostActivity, 2131099758));
        cloud.setTextSize(16);
        cloud.setMode(ChipCloud.Mode.SINGLE);
        cloud.setChipListener(new ChipListener() {
            @Override
            public void onChipSelected(int index) {
                ChatModel.Option option = (ChatModel.Option) options.get(index);
                View view = new View(hostActivity);
                view.setTag(2132017518, option);
                view.setTag(2132017615, model);
                optionClickListener.onClick(view);
            }

            @Override
            public void onChipDeselected(int index) {
            }
        });
        cloud.setGravity(FlowLayout.Gravity.CENTER);
        for (ChatModel.Option option : (List<ChatModel.Option>) options) {
            cloud.addChip(option.getContent(), 2131231425, ContextCompat.getColor(getContext(), 2131099758));
        }
        optionsContainer.addView(cloud);
        return cloud;
    }

    /**
     * The level is truncated to an int, e.g. 72.6 posts 72; typing dots show until onEnergyPosted
     * handles the ack.
     */
    void postEnergyLevel(float level) {
        try {
            JSONObject object = new JSONObject();
            object.put("level", (int) level);
            object.put("questionId", currentModel.getQuestionId());
            addTyping(new Content());
            postWithAck(currentModel.getTargetUrl(), object, false, args -> onEnergyPosted(args), ackCallback);
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Posts with no extra ack handler.
     */
    void post(String url, JSONObject object, boolean show, ObjectCallback callback) {
        postWithAck(url, object, show, null, callback);
    }

    @Override
    public void openPlanDetails(ArrayList options, PlanDetailsModel model, String source, String paymentMode) {
    }

    /**
     * Every view carries its option and model in tags, which optionClickListener reads; views that
     * fail to inflate are skipped.
     */
    protected List createOptionViews(ChatModel model, View.OnClickListener listener, MessageType type) {
        List views = new ArrayList<>();
        List<ChatModel.Option> options = model.getOptions();
        if (options != null) {
            for (ChatModel.Option option : options) {
                View view;
                switch (type) {
                    case ImageOption:
                        view = createImageOption(option);
                        break;
                    default:
                        view = createTextOption(option);
                        break;
                }
                if (view != null) {
                    view.setTag(2132017518, option);
                    view.setTag(2132017615, model);
                    view.setOnClickListener(listener);
                    views.add(view);
                }
            }
        }
        return views;
    }

    /**
     * Returns without posting if the view is not yet created. The input is cleared at once and the
     * emit happens 500 ms later on the main thread.
     */
    void postWithAck(String url, JSONObject object, boolean show, Ack ack, ObjectCallback callback) {
        TextView view = inputField;
        if (view == null) {
            return;
        }
        view.setText("");
        new Handler().postDelayed(() -> postToSocket(url, object, ack, callback), 500L);
    }

    @Override
    public void onReload() {
    }

    protected void hideTypingDelayed(int delay) {
        try {
            // The catch covers handler errors; a negative delay is treated by Handler as zero.
            uiHandler.postDelayed(() -> hideTyping(), delay);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onLink(String questionId) {
        // Request code 3221 brings a retry choice back to onActivityResult.
        Fragment fragment = ScienceDialog.newInstance(questionId, "question_mark");
        fragment.setTargetFragment(this, 3221);
        requireActivity().getSupportFragmentManager().beginTransaction().add(fragment, "scienceDialog").commit();
    }

    /**
     * Updates both the adapter row and the stored history for the same content.
     */
    protected void updateMessage(Content content) {
        chatAdapter.replaceMessage(content);
        chatStorage.update(content);
    }

    /**
     * Footer height in pixels for a question. Up to four options take one row each; more take (n +
     * 1) / 2 rows, so six options take three. Height = rows × inputHeight + 80, plus one more
     * inputHeight for combo. With inputHeight 150, six combo options give 680; no options gives
     * inputHeight + 30.
     */
    int computeFooterHeight(ChatModel model) {
        boolean combo = model.getQuestionType().equals("combo");
        int height = inputHeight;
        List<ChatModel.Option> options = model.getOptions();
        if (options != null && !options.isEmpty()) {
            int rows = options.size();
            if (rows > 4) {
                rows = (rows + 1) / 2;
            }
            return (combo ? inputHeight : 0) + inputHeight * rows + 80;
        }
        height += 30;
        return height;
    }

    @Override
    public void onPageSelected(int tab, String source) {
        tabListener.onPageSelected(tab, source);
    }

    public void observeKeyboard() {
        // The listener runs on every global layout of the content view, so keyboard changes are
        // noticed as the window resizes.
        View view = requireActivity().getWindow().getDecorView().findViewById(2131361866);
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboard(view));
    }

    protected void scrollToBottomOnUi(boolean force) {
        // Skipped when the fragment is not resumed, so background events do not move the list.
        if (canUpdateUi() && getActivity() != null) {
            getActivity().runOnUiThread(() -> scrollToBottom(force));
        }
    }

    @Override
    public void onDialogAction(String url, String hostType, String tokenType) {
        if (getActivity() != null) {
            AppUtils.showFullScreenWebView(AppUtils.buildUrl(hostType, url), getActivity().getSupportFragmentManager(), tokenType, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so a mic tap after returning is not blocked by a stale speaking flag.
        speaking = false;
        if (voiceChatEnabled) {
            // ttsPaused keeps speak() silent until onResume clears it.
            ttsPaused = true;
            if (tts != null) {
                tts.stop();
            }
            if (speechRecognizer != null) {
                speechRecognizer.cancel();
            }
        }
    }

    /**
     * Removes the tagged slider view if it is present in bottomContainer.
     */
    void removeSmiley() {
        if (bottomContainer != null) {
            View smiley = bottomContainer.findViewWithTag("smiley_view");
            if (smiley != null) {
                smiley.setVisibility(View.GONE);
                bottomContainer.removeView(smiley);
            }
        }
    }

    @Override
    public void onNavigate(String number, String body) {
        try {
            // Opens the SMS app with the number and body filled in.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
            intent.putExtra("sms_body", body);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Routes a media URL: .mp4 files, and .m3u8 streams not on YouTube, go to VideoActivity. Other
     * links open in YouTubeFullscreen when the YouTube app is installed and no web view is forced,
     * otherwise in a web view.
     */
    @Override
    public void onOpenScreen(String url, String subtitleUrl, boolean forceWebView) {
        if (!url.contains(".mp4") && (!url.contains(".m3u8") || url.contains("youtube"))) {
            ChatApplication.logAction("VIDEO_OPENED");
            if (AppUtils.isPackageInstalled("com.google.android.youtube", hostActivity.getPackageManager())
                    && !forceWebView) {
                // Takes the video id after watch?v=, /videos/ or embed/ up to #, & or ?, e.g.
                // "watch?v=abc123&t=5" gives "abc123".
                Matcher matcher = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*").matcher(url);
                if (matcher.find()) {
                    String videoId = matcher.group();
                    try {
                        Intent intent = new Intent(getActivity(), YoutubeFullscreen.class);
                        intent.putExtra("VIDEO_ID", videoId);
                        requireActivity().startActivity(intent);
                    } catch (NullPointerException e) {
                        YoutubeWebView.open(getActivity(), url);
                    } catch (Exception e) {
                        YoutubeWebView.open(getActivity(), url);
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                }
            } else {
                YoutubeWebView.open(getActivity(), url);
            }
        } else {
            openVideo(url, subtitleUrl);
        }
    }

    /**
     * Fetches a report and, on status 200, opens an email chooser with its subject and message;
     * missing fields become empty strings.
     */
    void shareReport(String reportType) {
        ApiClient.getInstance().getBotApiService().getReport(reportType).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.log("report", "--");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null && response.code() == 200) {
                    Map body = (Map) response.body();
                    String message = body.containsKey("message") ? (String) body.get("message") : "";
                    String subject = body.containsKey("subject") ? (String) body.get("subject") : "";
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/plain");
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    ChatFragment.this.startActivity(Intent.createChooser(intent, "Summary Report"));
                }
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Seeks the bound audio service, then accepts new bindings again.
        if (audioService != null) {
            audioService.seekTo(position);
        }
        audioStopping = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4323 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ChatApplication.logAction("GRANTED_MIC_PERMISSION");
                setupSpeechRecognizer();
            } else if (permissions.length > 0) {
                // A denial with no rationale allowed means the system will not ask again, so a
                // dialog offers the app settings page instead.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    ChatApplication.logAction("REQUEST_MIC_PERMISSION_RATIONAL");
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2132082702);
                    builder.setMessage("Please allow microphone permission to use this feature.").setCancelable(true)
                            .setPositiveButton(TranslationManager.translate(getContext(), "ok", 2132017619),
                                    (dialog, which) -> openAppSettings(dialog, which));
                    builder.create().show();
                } else {
                    ChatApplication.logAction("DENIED_MIC_PERMISSION");
                }
            } else {
                ChatApplication.logAction("DENIED_MIC_PERMISSION");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // When setUserVisibleHint gets false while unsent text waits and the field is empty, the
        // batch is sent at once instead of waiting for its timer.
        if (!visible && !TextUtils.isEmpty(pendingText)) {
            if (inputField != null && TextUtils.isEmpty(inputField.getText().toString().trim())) {
                sendRunnable.run();
            }
        }
    }

    boolean canUpdateUi() {
        // Most UI paths check this first and do nothing while the fragment is not resumed and
        // attached.
        return getActivity() != null && isResumed() && isAdded() && !isDetached();
    }

    @Override
    public void setLoading(boolean enabled, String value) {
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so speech can resume; the keyboard is hidden 100 ms after
        // the screen returns.
        ttsPaused = false;
        super.onResume();
        new Handler().postDelayed(() -> hideKeyboardIfAttached(), 100L);
    }

    /**
     * With a connected socket, the item is shown as a separator and its first button's payload
     * posted. Otherwise it waits in pendingPlan and a session starts, and onHandshakeComplete
     * posts it.
     */
    @Override
    public void onItemChanged(PlansModel.Item item, boolean plan, boolean clickable) {
        removeSmiley();
        if (socket != null && socket.connected()) {
            if (!item.getButtons().isEmpty()) {
                Content content = new Content();
                content.setTitle(item.getTitle());
                content.setType("separator");
                content.setDescription(item.getSubtitle());
                content.setImageUrl(item.getImageUrl());
                messages.add(content);
                chatStorage.add(content);
                SliderModel.ActionButtons button = item.getButtons().get(0);
                onEventTracked(item.getTargetUrl(), button.getPayload());
            }
        } else {
            pendingPlan = item;
            startSession(sessionResumed);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves when the screen was last stopped.
        preferences.putString(ContentPreference.PreferenceKey.ON_STOP_TIME, new DateTime().toString());
    }

    @Override
    public void onContentOpened(String reaction, Content content) {
        try {
            JSONObject object = new JSONObject();
            object.put("messageId", content.getId());
            object.put("wasCueShown", content.isCueShown());
            // org.json removes a key whose value is null, so an empty reaction leaves the reaction
            // field out.
            object.put("reaction", TextUtils.isEmpty(reaction) ? null : reaction);
            ApiClient.getInstance().getBotApiService().postUserFeedback(JsonRequestBodies.toJsonBody(object))
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                        }
                    });
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        setupViews(view);
        observeKeyboard();
        // loadChatIfAuthorized is passed as a callback so voice mode can delay loading until
        // text-to-speech is ready.
        setupVoiceChat(() -> loadChatIfAuthorized());
    }

    @Override
    public void onError(String message) {
        try {
            if (getContext() != null) {
                // Request code 3221 makes a retry in this dialog call reconnect(false).
                retryDialog = new RetryDialog();
                retryDialog.setTargetFragment(this, 3221);
                requireActivity().getSupportFragmentManager().beginTransaction().add(retryDialog, "retry").commit();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    public void scheduleConnect() {
        // Connects 200 ms later on the main looper, after any history restore scheduled at 100 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> onSessionStart(), 200L);
    }

    @Override
    public void onWarning(String url) {
        AppUtils.showFullScreenImage(url, getChildFragmentManager(), true);
    }

    /**
     * Routes a tapped message: YouTube links (except thumbnails) go to onOpenScreen, anything
     * without an image extension is opened as a video, private images are fetched first, other
     * images open in the image dialog.
     */
    @Override
    public void onContentClicked(Content content, View view) {
        String value = content.getValue();
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("youtube") && !value.contains("img.youtube.com")) {
                onOpenScreen(value, content.getSubTitle(), false);
            } else if (!value.contains(".jpg") && !value.contains(".jpeg") && !value.contains(".png")
                    && !value.contains(".gif")) {
                openVideo(value, !TextUtils.isEmpty(content.getSubTitle()) ? content.getSubTitle() : null);
            } else if (content.isPrivateImg()) {
                StreamUtils.makeApiCall(content.getValue(), path -> openImageOnUi(content, (String) path));
            } else {
                AppUtils.showImageDialog(getChildFragmentManager(), value, content.getSrc(), content.getSrcUrl());
            }
        }
    }

    @Override
    public void onPageScrolled(int source, int index) {
    }

    @Override
    public void onDone() {
        // Removes the Continue/Exit row only when it is the first child.
        if (optionsContainer.getChildCount() > 0) {
            Object viewTag = optionsContainer.getChildAt(0).getTag();
            if (viewTag instanceof String && viewTag.equals("Continue")) {
                optionsContainer.removeAllViews();
            }
        }
    }

    protected void animateViewsOnUi(boolean show, boolean remove, View... views) {
        if (!canUpdateUi()) {
            return;
        }
        // Skipped while the fragment is not resumed; otherwise the animation runs on the UI
        // thread.
        requireActivity().runOnUiThread(() -> animateViews(views, show, remove));
    }

    void toggleViews(boolean show, View... views) {
        // Hidden views always become GONE.
        animateViewsOnUi(show, true, views);
    }

    /**
     * Loads the stored last model and messages. A trailing user image_icon (the slider snapshot)
     * is dropped from both; with accessibility on, each stored item is re-added with its
     * description. Unless the host intent carries an item extra, the last question is shown again.
     * Returns whether any message was restored; with no stored model, nothing changes.
     */
    boolean restoreMessages() {
        if ((currentModel = chatStorage.getLastModel()) == null) {
            return false;
        }
        List list = chatStorage.getMessages();
        if (!list.isEmpty()) {
            Content last = (Content) list.get(list.size() - 1);
            if (last.isCurrentUser() && last.getType().equals("image_icon")) {
                list.remove(list.size() - 1);
                chatStorage.remove(last);
            }
            if (AccessibilityState.INSTANCE.isEnabled()) {
                for (Content content : (List<Content>) list) {
                    chatStorage.remove(content);
                    chatStorage.add(applyAccessibleDescription(content));
                }
            }
        }
        messages.addAll(list);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        if (getActivity() != null && getActivity().getIntent() != null) {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null && !extras.containsKey("trigger_tools") && !extras.containsKey("cardItem")
                    && !extras.containsKey("sosItem") && !extras.containsKey("item")
                    && !extras.containsKey("talk_item")) {
                // Replays the question without content, so its input or options come back without
                // duplicating the bubble.
                handleQuestion(0, true, null, currentModel);
            }
        }
        return !list.isEmpty();
    }

    @Override
    public void onItemAction(String title, String url, Content content, int position) {
        // The first play binds and starts AudioService with the URL and list position; later plays
        // go straight to the bound service.
        if (!TextUtils.isEmpty(url)) {
            if (audioService != null) {
                audioService.play(url, position);
            } else {
                Intent intent = new Intent(getActivity(), AudioService.class);
                intent.setAction("Play");
                intent.putExtra("URL_BUNDLE_KEY", url);
                intent.putExtra(getString(2132017647), position);
                if (getActivity() != null) {
                    getActivity().bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
                }
                // audioBound is set even when getActivity() is null; onDestroy uses it to unbind and stop the
                // service.
                audioBound = true;
                requireActivity().startService(intent);
            }
        }
    }

    /**
     * Connected: the question id is sent as a hidden message. Otherwise a resumed session starts
     * and the id waits in pendingQuestionId for onHandshakeComplete.
     */
    public void startQuestion(String questionId) {
        removeSmiley();
        if (socket != null && socket.connected()) {
            sendMessage(questionId, true);
        } else {
            startSession(true);
            pendingQuestionId = questionId;
        }
    }

    protected void logChatClosedOnUi(String source) {
        Activity activity = hostActivity;
        if (activity != null) {
            activity.runOnUiThread(() -> logChatClosed(source));
        }
    }

    @Override
    public void showPlanDetails(PlanDetailsModel details, String source, boolean plan, boolean yearly) {
    }

    public void acquireWakeLock() {
        // The lock keeps the screen dim but on while the mic listens.
        PowerManager powerManager = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "chat:wakelock");
            wakeLock.acquire(120000L); // two minutes
        }
    }

    /**
     * A bot message is kept in the chat history (its items and, as the last model, the question),
     * so a later visit resumes the session from it.
     */
    private void showBotMessage(ChatModel model) {
        // A new question starts a new long_text answer.
        voiceBuffer = new StringBuilder();
        chatStorage.setLastModel(model);
        sessionResumed = true;
        List<Content> contents = model.getContent();
        // A model with no content still renders its question.
        if (contents.isEmpty()) {
            handleQuestion(0, true, null, model);
        }
        for (int i = 0; i < contents.size(); i++) {
            chatStorage.add(contents.get(i));
            // Only the last item carries the question, so inputs appear once, after the final
            // bubble.
            handleQuestion(0, i == contents.size() - 1, contents.get(i), model);
        }
    }

    /**
     * Adds the bubble, marking it last when it carries the question, then chooses the answer UI by
     * question type. Number and date questions enlarge the list spacer to 600 and show inline
     * pickers; free shows the text field after the delay; long_text switches the send icon; energy
     * shows the slider; unknown types hide input.
     */
    protected void handleQuestion(int delay, boolean isQuestion, Content content, ChatModel model) {
        if (!canUpdateUi()) {
            return;
        }
        try {
            currentModel = model;
            if (content != null) {
                content.setIsLast(isQuestion);
                addMessage(content, false);
            }
            if (isQuestion && !TextUtils.isEmpty(model.getQuestionType())) {
                switch (model.getQuestionType()) {
                    case "text":
                    case "image":
                        scheduleOptions(model, delay, false);
                        break;
                    case "number":
                        ChatAdapter.spacerContent.setAnswerContainerSize(600);
                        showNumberPicker(model, delay);
                        break;
                    case "date":
                        ChatAdapter.spacerContent.setAnswerContainerSize(600);
                        showDatePicker(model, delay);
                        break;
                    case "multiChoice":
                        showMultiChoiceDialog();
                        break;
                    case "free":
                        new Handler().postDelayed(() -> showAnswerContainer(), delay);
                        break;
                    case "combo":
                        scheduleOptions(model, delay, true);
                        break;
                    case "server_down":
                        toggleViews(false, optionsContainer, answerContainer);
                        scheduleOptions(model, delay, false);
                        break;
                    case "long_text":
                        if (sendButton != null) {
                            sendButton.setImageResource(2131231167);
                        }
                        toggleViews(false, optionsContainer, answerContainer);
                        scheduleOptions(model, delay, true);
                        break;
                    case "energy":
                        toggleViews(false, optionsContainer, answerContainer);
                        showSmiley();
                        break;
                    default:
                        toggleViews(false, optionsContainer, answerContainer);
                        break;
                }
            }
        } catch (NullPointerException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Only user messages are stored here; bot items are stored in showBotMessage. Bot messages
     * reset the adapter's last marker and refresh the whole list, while a user message is added to
     * the list without a notify call.
     */
    protected void addMessage(Content content, boolean fromUser) {
        content.setCurrentUser(fromUser);
        applyDescription(content);
        messages.add(content);
        if (content.isCurrentUser()) {
            chatStorage.add(content);
        }
        if (!fromUser) {
            chatAdapter.resetLast();
            chatAdapter.notifyDataSetChanged();
        }
        scrollToBottomOnUi(false);
    }

    /**
     * Uses the questionId parameter of the tool's first task and starts it through handleIntent.
     */
    public void showTask(bot.touchkin.model.PlanOption.Tool tool, boolean showPrompt) {
        Intent intent = new Intent();
        intent.putExtra("questionId", String.valueOf(tool.getTasks().get(0).getParams().get("questionId")));
        handleIntent(intent);
    }

    public void reload() {
        onReload();
    }

    public void clearChat() {
        messages.clear();
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    public void onSessionEnded() {
        startSession(false);
    }

    /**
     * With a questionId, pending timers are cleared and a fresh handshake sent (or a session
     * started when disconnected); otherwise the intent's data URI is handled as a deep link.
     */
    public void handleIntent(Intent intent) {
        removeSmiley();
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("questionId")) {
            firstTime = true;
            delayHandler.removeCallbacks(null);
            mainHandler.removeCallbacksAndMessages(null);
            if (socket != null && socket.connected()) {
                sendHandshake(extras);
            } else {
                startSession(false);
            }
            toggleViews(false, optionsContainer, answerContainer);
        } else {
            handleDeepLink(intent.getData());
        }
    }

    @Override
    public void onContentLoaded(Content content) {
        chatStorage.update(content);
    }

    /**
     * hostActivity is refreshed from the current activity before the post runs on the UI thread.
     */
    @Override
    public void onEventTracked(String url, Map payload) {
        (hostActivity = (BillingBaseActivity) requireActivity()).runOnUiThread(() -> sendPostBack(payload, url));
    }

    /**
     * Replaces any typing row and scrolls when messages exist.
     */
    protected void addTyping(Content content) {
        if (!canUpdateUi()) {
            return;
        }
        Logger.log("TAG_XP", "addTyping");
        chatAdapter.removeTyping();
        chatAdapter.showTyping(content);
        try {
            if (!messages.isEmpty()) {
                chatAdapter.notifyItemInserted(messages.size() - 1);
                scrollToBottomOnUi(false);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Bubble tap callbacks the adapter sends back to this fragment.
     */
    public interface MessageListener {
        void onWhyClicked(Content content);

        void onMessageClicked(Content content, View view);
    }

    /**
     * createOptionViews only distinguishes ImageOption; every other value builds text views.
     */
    private enum MessageType {
        ImageOption,
        TextOption,
        FreeText,
        Nothing
    }
}
