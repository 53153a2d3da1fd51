/*
 * Plays one audio item handed over in the launching intent, full screen, with drifting clouds, a
 * seek bar and controls that hide themselves. onCreate registers the call listener at once but
 * puts off view binding, player creation and the first togglePlayback by one second on the shared
 * handler. The first start launches AudioLoadTask, which checks the URL with a HEAD request and
 * prepares the player off the main thread; onLoaded then starts playback, wires the seek bar and
 * asks for audio focus. The flags playing, needsLoad, loadTask and playIconShown tie the toggles,
 * the load task and the completion listener together, and analytics events carry a name derived
 * from the URL.
 */
package bot.touchkin.ui.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.transition.ChangeBounds;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ContentItem;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.PreImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MediaPlayer extends AppCompatActivity {

    ImageView fakeImage;
    private ImageView playButton;
    private View processIndicator;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    /**
     * Non-null from the first start until playback completes, so a start tap during loading cannot
     * launch a second task.
     */
    MediaPlayer.AudioLoadTask loadTask;
    private TranslateAnimation cloudAnimation;
    private View closeButton;
    private TextView titleView;
    private AppCompatSeekBar seekBar;
    private LinearLayout loadingView;
    TextView currentTimeView, totalTimeView;

    /**
     * Snapshots taken only in initSeekBar; the progress loop reads the player directly.
     */
    private int currentPosition, duration;
    /**
     * playing records the user's wish, not the player's state. needsLoad stays true until a
     * prepare succeeds and goes back to true on completion, because the player is reset there.
     */
    private boolean playing, needsLoad = true;
    /**
     * Each animate call flips this, so it alternates with every start, pause and completion. It
     * picks the next drawable, and on regained audio focus it decides whether playback restarts.
     */
    boolean playIconShown;
    private View playButtonContainer;
    private View seekBarContainer;
    private View touchOutside;
    String audioUrl;
    /**
     * Last percentage computed while progress changes; reported as AUDIO_PERCENTAGE when the
     * activity closes.
     */
    private int percentComplete = 0;
    /**
     * Set at the end of onCreate, before the deferred setup runs, so the AUDIO_DELAY reported
     * later includes that one-second wait.
     */
    double requestStartTime = 0;

    boolean controlsVisible = true;
    /**
     * The visibility check keeps a late posting from hiding controls a second time.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (controlsVisible) hideControls();
        }
    };

    boolean touchAllowed = true;
    /**
     * Posted 300 ms after each tap to end the tap lockout in toggleControls.
     */
    Runnable enableTouchRunnable = () -> touchAllowed = true;

    /**
     * One-shot flags for the 25, 50 and 75 percent events; never reset, so each fires at most once
     * per activity.
     */
    Map<Integer, Boolean> percentReported = new HashMap<>();
    private View finishView;
    private android.media.MediaPlayer player;
    private PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every key must be seeded, because reportPercentMilestones unboxes get() and a missing
        // key would give null.
        percentReported.put(25, false);
        percentReported.put(50, false);
        percentReported.put(75, false);

        getWindow().setBackgroundDrawableResource(R.drawable.night_grad);

        hideSystemUi();

        setContentView(R.layout.activity_media_player);

        PreImageView fakeImagebg = (PreImageView) findViewById(R.id.image_background);

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        // Pauses only when a call starts ringing; it is unregistered in onDestroy with
        // LISTEN_NONE.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // The player does not exist during the first second, so it is checked before
                    // use.
                    if (player != null && player.isPlaying()) pausePlayback();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(new ChangeBounds().setDuration(1000));
        }

        // All view fields, the player and the first start are set up here, one second after
        // onCreate. Until then, fields such as seekBar and playButton are null, and if the
        // activity is destroyed first, onDestroy's handler cleanup drops this block entirely.
        handler.postDelayed(() -> {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.media_status_bar));
                    }

                    closeButton = findViewById(R.id.close_media);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

                    // Padding values are raw pixels, so the visual size varies with screen
                    // density.
                    findViewById(R.id.duration_container).setPadding(50, 0, 30, 0);

                    seekBar = (AppCompatSeekBar) findViewById(R.id.seek_bar);
                    seekBar.setPadding(30, 10, 30, 10);
                    touchOutside = findViewById(R.id.touch_outside);
                    seekBarContainer = findViewById(R.id.seek_bar_container);
                    playButtonContainer = findViewById(R.id.play_button_container);
                    currentTimeView = (TextView) findViewById(R.id.current_audio_time);
                    loadingView = (LinearLayout) findViewById(R.id.loading_media);
                    totalTimeView = (TextView) findViewById(R.id.total_audio_time);
                    titleView = (TextView) findViewById(R.id.title_audio_screen);
                    finishView = findViewById(R.id.audio_finish_id);

                    TextView quoteText = (TextView) findViewById(R.id.quotes);
                    TextView author = (TextView) findViewById(R.id.author);
                    TextView done_Quotes = (TextView) findViewById(R.id.done_quotes);

                    AppUtils.styleTextViews(quoteText, done_Quotes, currentTimeView, titleView);

                    done_Quotes.setOnClickListener((view) -> finish());

                    Bundle data = getIntent().getExtras();
                    ContentItem content = null;

                    if (data != null) {
                        // A missing or non-ContentItem extra leaves audioUrl null, so getAudioName
                        // returns "null" and the load gets no URL.
                        content = (ContentItem) data.getSerializable("CONTENT");

                        if (content != null) {
                            titleView.setText(content.getTitle());
                            audioUrl = content.getAudioUrl();

                            // When the remote flag is on, the host is swapped and each "+" becomes
                            // "%20", e.g. "calm+sea.mp3" turns into "calm%20sea.mp3".
                            if (remoteConfig.getBoolean("modify_audio_cdn")) {
                                audioUrl = audioUrl.replace("content.media-origin.example", "cdn.media-mirror.example").replace("+", "%20");
                            }
                        }
                    }
                    // Metadata values are cast straight to CharSequence for display.
                    if (content != null && content.getMetadata() != null) {
                        if (content.getMetadata().containsKey("author"))
                            author.setText((CharSequence) content.getMetadata().get("author"));

                        if (content.getMetadata().containsKey("quote"))
                            quoteText.setText((CharSequence) content.getMetadata().get("quote"));
                    }

                    // Must come before togglePlayback, which needs playButton and the player that
                    // initPlayer sets up.
                    initPlayer();

                    ImageView cloudBg1 = (ImageView) findViewById(R.id.cloud_a);
                    ImageView cloudBg2 = (ImageView) findViewById(R.id.cloud_b);
                    ImageView cloudBg3 = (ImageView) findViewById(R.id.cloud_c);

                    // Durations of 120 s, 50 s and 70 s with start delays of 4 s, 1 s and 9 s give
                    // the three clouds different speeds and staggered entries.
                    animateCloud(cloudBg1, 120000, 4000);
                    animateCloud(cloudBg2, 50000, 1000);
                    animateCloud(cloudBg3, 70000, 9000);

                    findViewById(R.id.touch_outside).setOnClickListener(clicked -> toggleControls());

                    // playing is still false here, so this starts the first load.
                    togglePlayback();

                    trackEvent("AUDIO_OPENED");

                },
                1000);

        requestStartTime = System.currentTimeMillis();
    }

    /**
     * Removing the earlier posting first makes the five-second timer count from the latest call.
     */
    void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * Example: a tap at 0 ms toggles, and a tap at 200 ms is ignored and moves the re-enable to
     * 500 ms, so steady tapping keeps input locked.
     */
    void toggleControls() {
        // Taps arriving within 300 ms of the previous one are ignored.
        handler.removeCallbacks(enableTouchRunnable);
        handler.postDelayed(enableTouchRunnable, 300);
        if (!touchAllowed) {
            // An ignored tap also cancels the pending auto-hide, so controls shown by the previous
            // tap stay until the next accepted tap.
            handler.removeCallbacks(hideControlsRunnable);
            return;
        }
        touchAllowed = false;
        if (controlsVisible) hideControls();
        else {
            showControls();
            scheduleHideControls();
        }
    }

    /**
     * Restores the system bars and fades in the four control groups that hideControls fades out.
     */
    void showControls() {
        controlsVisible = true;
        showSystemUi();

        fadeIn(titleView, 100);
        fadeIn(closeButton, 100);
        fadeIn(seekBarContainer, 100);
        fadeIn(playButtonContainer, 100);
    }

    void hideControls() {
        controlsVisible = false;
        hideSystemUi();

        fadeOut(closeButton, 100);
        fadeOut(titleView, 100);
        fadeOut(seekBarContainer, 100);
        fadeOut(playButtonContainer, 100);
    }

    /**
     * Visibility is set at once, and the start offset equals the duration, so 100 ms means a 100
     * ms wait followed by a 100 ms fade.
     */
    Animation fadeIn(View view, int duration) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setStartOffset(duration);
        fadeIn.setDuration(duration);
        view.setAnimation(fadeIn);
        view.setVisibility(View.VISIBLE);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return fadeIn;
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space, so the remaining views do not shift when
     * controls hide.
     */
    Animation fadeOut(View view, int duration) {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(duration);
        fadeOut.setDuration(duration);
        view.setAnimation(fadeOut);
        view.setVisibility(View.INVISIBLE);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        return fadeOut;
    }

    /**
     * Immersive full screen on API 19 and above; the layout flags let content sit under the bars.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Keeps the same layout flags as hideSystemUi, so content does not resize when the bars come
     * back.
     */
    private void showSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * One main-thread handler carries the deferred setup, the control timers, the cloud starts and
     * the progress loop; onDestroy clears everything on it at once.
     */
    private Handler handler = new Handler();
    /**
     * Polls every 100 ms and always reposts itself, even while paused, until onDestroy removes it.
     * Setting progress triggers onProgressChanged, which refreshes the remaining time and
     * milestones.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying()) {
                int current = player.getCurrentPosition();
                int duration = player.getDuration();
                seekBar.setMax(duration);
                seekBar.setProgress(current);
            }
            handler.postDelayed(this, 100);
        }
    };

    /**
     * After the delay, the cloud slides right by screen width plus its own width, e.g. 1080 + 200
     * = 1280 px over the given duration, and repeats forever.
     */
    void animateCloud(final ImageView cloud, final int duration, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics m = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(m);
                float density = m.xdpi;
                int width = m.widthPixels;
                cloud.setVisibility(View.VISIBLE);
                cloudAnimation = new TranslateAnimation(
                        0,
                        0 + width + cloud.getWidth(),
                        0,
                        0);

                cloudAnimation.setDuration(duration);
                cloudAnimation.setFillAfter(false);
                cloudAnimation.setRepeatCount(Animation.INFINITE);
                cloud.startAnimation(cloudAnimation);
            }
        }, delay);
    }

    /**
     * Called after each successful prepare; removing before posting keeps repeated loads from
     * running two progress loops.
     */
    private void initSeekBar() {
        currentPosition = player.getCurrentPosition();
        duration = player.getDuration();

        seekBar.setMax(duration);
        seekBar.setProgress(currentPosition);

        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Shows remaining time, not elapsed, e.g. 300000 ms total and 90000 ms played
                // gives "03 min 30 sec remaining".
                long remaining = player.getDuration() - player.getCurrentPosition();

                currentTimeView.setText(formatTime(remaining));
                // Uses the player's position rather than the progress argument, and milestones are
                // checked only once past 25 percent.
                percentComplete = (int) ((float) player.getCurrentPosition() / (float) player.getDuration() * 100f);
                if (percentComplete > 25) reportPercentMilestones();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is applied only when the user releases the thumb, not while dragging.
                player.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Thresholds are strict: exactly 25 percent fires nothing. A jump from 10 to 80 percent fires
     * all three events in one call.
     */
    void reportPercentMilestones() {
        int percent = (int) ((float) player.getCurrentPosition() / (float) player.getDuration() * 100f);
        if (percent > 25 && !percentReported.get(25)) {
            trackEvent("AUDIO_25_PERCENT_COMPLETE");
            percentReported.put(25, true);
        }
        if (percent > 50 && !percentReported.get(50)) {
            trackEvent("AUDIO_50_PERCENT_COMPLETE");
            percentReported.put(50, true);
        }
        if (percent > 75 && !percentReported.get(75)) {
            trackEvent("AUDIO_75_PERCENT_COMPLETE");
            percentReported.put(75, true);
        }
    }

    /**
     * Every event built here carries the URL-derived audio name.
     */
    void trackEvent(String eventName) {
        Bundle params = new Bundle();
        params.putString("AUDIO_NAME", getAudioName());
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(eventName, params));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reset then release frees the player; nulling it makes the null checks in onLoaded, loadAudio
     * and the call listener bail out afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.reset();
            player.release();
        }

        Bundle params = new Bundle();
        params.putString("AUDIO_NAME", getAudioName());
        params.putInt("AUDIO_PERCENTAGE", percentComplete);

        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("AUDIO_CLOSED", params));

        player = null;
        // Stops the progress loop, cloud starts, control timers and any deferred setup still
        // pending.
        handler.removeCallbacksAndMessages(null);

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null && phoneStateListener != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Takes the guessed file name and cuts it at the last dot, e.g. "calm.sea.mp3" gives
     * "calm.sea". A name starting with a dot or having none is returned whole.
     */
    String getAudioName() {
        if (audioUrl != null) {
            String name = URLUtil.guessFileName(audioUrl, null, null);
            int lastIndex = name.indexOf(".");
            return lastIndex > 0 ? name.substring(0, name.lastIndexOf(".")) : name;
        }
        return "null";
    }

    /**
     * loadAudio runs off the main thread; onPreExecute and onLoaded run on it and touch the views.
     */
    class AudioLoadTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... audioSrc) {
            return loadAudio(audioSrc);
        }

        protected Boolean loadAudio(String... audioSrc) {
            Boolean loaded = false;

            // The activity may already be destroyed when the task starts.
            if (player == null) return loaded;

            try {
                // An unreachable URL returns false, which makes onLoaded finish the activity.
                if (!isReachable(audioSrc[0]))
                    return false;

                player.setDataSource(audioSrc[0]);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Completion puts the flags back to their initial state and resets the player,
                // clearing its data source, so the next start runs a fresh load and prepare.
                player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(android.media.MediaPlayer mp) {

                        trackEvent("AUDIO_100_PERCENT_COMPLETE");

                        needsLoad = true;
                        loadTask = null;
                        playing = false;
                        animate(playButton);

                        mp.stop();
                        mp.reset();

                        AppUtils.revealView(finishView, 300);
                        finishView.setVisibility(View.VISIBLE);
                    }
                });
                // prepare blocks until the stream is ready, which is why it runs in the
                // background.
                player.prepare();

                loaded = true;
            } catch (Exception e) {
                loaded = false;
            }
            return loaded;
        }

        // Sends a HEAD request and reports a failure event when the status is not 200.
        public boolean isReachable(String link) {
            try {
                // This switch is static and applies to every HttpURLConnection in the process;
                // here a redirect status counts as unreachable.
                HttpURLConnection.setFollowRedirects(false);
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                con.setRequestMethod("HEAD");

                if (con.getResponseCode() != 200) {
                    Bundle params = new Bundle();
                    params.putString("AUDIO_NAME", getAudioName());
                    params.putInt("AUDIO_STATUS_CODE", con.getResponseCode());

                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("AUDIO_FAILED", params));
                }
                return con.getResponseCode() == 200;
            } catch (Exception e) {
                // Network or URL errors count as unreachable.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processIndicator.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoaded(result);
        }

        /**
         * Runs on the main thread with the result of loadAudio; a false result finishes the
         * activity.
         */
        protected void onLoaded(Boolean loaded) {
            super.onPostExecute(loaded);

            // A null player means the activity was destroyed during the load.
            if (player == null) return;

            if (loaded) {
                // Only the first successful load finds the spinner visible and removes the loading
                // view.
                if (processIndicator.getVisibility() == View.VISIBLE) {
                    processIndicator.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);

                    loadingView.removeAllViews();
                    loadingView.setVisibility(View.GONE);
                }

                // If the user paused during loading, playing is false and the prepared player
                // waits for the next start.
                if (playing) player.start();

                Bundle params = new Bundle();
                params.putString("AUDIO_NAME", getAudioName());
                params.putInt("AUDIO_DELAY", (int) (System.currentTimeMillis() - requestStartTime));
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("AUDIO_STARTED", params));

                // From now on startPlayback calls player.start directly instead of loading.
                needsLoad = false;
                initSeekBar();

                player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                        // Buffered percent becomes secondary progress in milliseconds, e.g. 200000
                        // ms at 40 percent gives 80000.
                        if (percent < seekBar.getMax()) {
                            int progress = (int) (mp.getDuration() * (percent / 100d));
                            seekBar.setSecondaryProgress(progress);
                        }
                    }
                });

                // Ducking is ignored, regaining focus restarts only when playIconShown is true,
                // and a full loss pauses.
                AudioManager.OnAudioFocusChangeListener afChangeListener = focusChange -> {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        // Ducking is ignored.
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

                        if (playIconShown) startPlayback();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        pausePlayback();
                    }
                };

                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }

                // Controls start hidden once audio is ready, until the user taps the screen.
                hideControls();

            } else finish();
        }
    }

    /**
     * Creates the player on the main thread; AudioLoadTask later gives this same instance its data
     * source.
     */
    void initPlayer() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        playButton = (ImageView) findViewById(R.id.btn);
        player = new android.media.MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        processIndicator = findViewById(R.id.process);
        fakeImage = (ImageView) findViewById(R.id.fake);
        playButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
    }

    /**
     * Driven by the playing flag, so a tap during loading counts as pausing.
     */
    void togglePlayback() {

        if (!playing) startPlayback();
        else pausePlayback();

    }

    /**
     * Clears playing even when the player is not yet running, which keeps onLoaded from starting
     * it.
     */
    private void pausePlayback() {
        animate(playButton);
        if (player != null && player.isPlaying()) player.pause();
        playing = false;
    }

    /**
     * With needsLoad set, the loadTask check allows only one load at a time. playing is set in
     * both branches, so a finished load starts playback.
     */
    void startPlayback() {
        animate(playButton);
        if (needsLoad && loadTask == null) {
            loadTask = new MediaPlayer.AudioLoadTask();
            loadTask.execute(audioUrl);
        } else if (player != null && !player.isPlaying()) {
            player.start();
        }
        playing = true;
    }

    /**
     * Chooses the animated drawable by playIconShown on API 21 and above, or a static image below,
     * then flips the flag.
     */
    public void animate(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.play_pause_anim);
            AnimatedVectorDrawable avd1 = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.pause_play_anim);
            if (!playIconShown) {
                avd = avd1;
            }
            playButton.setImageDrawable(avd);
            avd.start();
        } else {
            playButton.setImageResource(playIconShown ? R.drawable.play_dark : R.drawable.pause_dr);
        }

        playIconShown = !playIconShown;
    }

    /**
     * Minutes and seconds are taken from the remainder within the hour, e.g. 754000 ms gives "12
     * min 34 sec remaining".
     */
    private String formatTime(long millis) {
        StringBuffer buf = new StringBuffer();

        long hours = millis / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = ((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        buf.append(String.format("%02d min ", minutes))
                .append(String.format("%02d sec remaining", seconds));

        return buf.toString();
    }

    /**
     * Static nested, so the system can create it without an enclosing activity.
     */
    public static class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equalsIgnoreCase("com.example.app.ACTION_PLAY");
        }
    }

}
