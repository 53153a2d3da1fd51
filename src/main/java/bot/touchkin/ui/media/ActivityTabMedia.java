/*
 * Runs a full-screen player that plays an audio track through a bound background audio service and
 * can show timed subtitles from a local ExoPlayer, both over a looping Lottie animation. onCreate
 * reads the serialized detail from the intent, styles the window and schedules the animation
 * download. Once the animation loads, a non-empty audio URL binds the service and a non-empty
 * subtitle URL starts the local player. When the service connects, audio items with a signed-URL
 * path first fetch a fresh media URL and cookies, then the binder is configured and audio focus is
 * requested. Player state callbacks drive the progress bar, controls, wake lock and notification,
 * and end of playback, errors, back press and destroy all lead into releasePlayer or exitActivity,
 * with isClosed keeping cleanup to one run.
 */
package bot.touchkin.ui.media;

import app.api.ApiClient;

import app.base.BillingBaseActivity;

import app.databinding.ProgressLayoutBinding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.Content;
import bot.touchkin.model.PlansModel;
import bot.touchkin.services.ExoAudioService;
import bot.touchkin.utils.AppUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.ViewUtils2;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieTask;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTabMedia extends BillingBaseActivity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Deserialized from the "ITEM" extra and the source of URLs, cookies, expiry and styling;
     * fetchSignedUrl overwrites its cookies and expiry in place.
     */
    PlansModel.Detail detail;
    private ProgressLayoutBinding binding;
    private ImageView playPauseButton;
    private boolean controlsVisible;
    /**
     * Only ever set to true, on a READY state, so it marks that playback has been ready at least
     * once; it gates control taps and resuming after regained focus.
     */
    private boolean isPlaying = false;

    private ExoAudioService.PlaybackBinder audioBinder;
    /**
     * Starts empty and is replaced by the intent value, the CDN rewrite or a signed-URL response;
     * its emptiness decides whether the service is bound and whether releasePlayer runs on exit.
     */
    private String audioUrl = "";
    private String srtUrl;
    private AudioManager audioManager;

    /**
     * Set by releasePlayer and onDestroy so that service release, player release and the
     * AUDIO_CLOSED event happen at most once.
     */
    private boolean isClosed = false;
    /**
     * Created with the constructing thread's looper and shared by the progress loop, control
     * timers and delayed start tasks, all cleared together in releasePlayer.
     */
    private Handler handler = new Handler();
    private ExoPlayer player;
    private Trace performanceTrace;
    /**
     * Set after the first READY state with playWhenReady while a trace exists; afterwards the
     * notification call and trace stop are skipped.
     */
    private boolean isPlaybackEnded;
    /**
     * Refreshed on every seek bar change and reported as AUDIO_PLAYBACK percentage in the
     * AUDIO_CLOSED event.
     */
    private int audioPercentage;

    /**
     * Sets the seek bar range in whole seconds and both time labels, then starts a loop that
     * refreshes them every second while the binder reports playing. Example: a duration of 185000
     * ms gives a max of 185 and a caption of "03:05". The loop stops rescheduling once playback
     * pauses, and each READY callback calls this again to restart it.
     */
    private void updateProgress() {
        binding.seekBar.setMax((int) audioBinder.getDuration() / 1000);
        binding.title.setText(formatTime((int) audioBinder.getCurrentPosition()));
        binding.caption.setText(formatTime((int) audioBinder.getDuration()));

        if (handler == null)
            handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (audioBinder.isPlaying()) {
                    binding.seekBar.setMax((int) audioBinder.getDuration() / 1000);
                    int mCurrentPosition = (int) audioBinder.getCurrentPosition() / 1000;
                    binding.seekBar.setProgress(mCurrentPosition);

                    binding.title.setText(formatTime((int) audioBinder.getCurrentPosition()));
                    binding.caption.setText(formatTime((int) audioBinder.getDuration()));

                    // Rescheduling only while playing lets the loop end on its own when paused;
                    // releasePlayer also removes it.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Bridges the bound service to playback: the binder is stored, then audio items with a
     * signed-URL path refresh their URL first, while everything else plays the intent URL
     * directly.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioBinder = (ExoAudioService.PlaybackBinder) service;

            if (!TextUtils.isEmpty(detail.getType()) && detail.getType().equalsIgnoreCase("audio") && detail.getSignedUrl() != null) {
                // fetchSignedUrl runs the callback on success and on failure, so a failed refresh
                // still plays the previous audioUrl.
                fetchSignedUrl(detail, this::startPlayback);
            } else {
                startPlayback();
            }

        }

        // playUri must run first because setupAudioFocus also wires the seek bar, which reads the
        // duration from the binder.
        private void startPlayback() {
            playUri(Uri.parse(audioUrl));
            setupAudioFocus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Hands the URI, subtitle URL, listener and a weak application-context reference to the binder
     * and starts it with autoplay. Cookies come from detail, which a signed-URL fetch may have
     * just refreshed, and when the service reports completion the activity is finished.
     */
    private void playUri(Uri uri) {
        audioBinder.setMediaUri(uri);
        audioBinder.setSubtitleUrl(srtUrl);
        audioBinder.setAutoPlay(true);
        audioBinder.setUiReference(new WeakReference<>(getApplicationContext()));
        audioBinder.setEventListener(playerListener);
        audioBinder.play();

        if (detail != null && detail.getCookies() != null) {
            audioBinder.setCookies(detail.getCookies().getCfPolicy(), detail.getCookies().getCfSignature(), detail.getCookies().getCfKeyPairId());
        }
        audioBinder.setCompletionAction(this::finish);
    }

    /**
     * Starts the audio_play_started trace with file name, URI and host attributes; the listener
     * stops it on the first playing READY state. An empty or malformed URL, as in subtitle-only
     * items, only drops the domain attribute.
     */
    private void startPerformanceTrace() {
        performanceTrace = FirebasePerformance.getInstance().newTrace("audio_play_started");
        performanceTrace.putAttribute("filename", AppUtils.getFileNameWithoutExtension(audioUrl));
        performanceTrace.putAttribute("uri", audioUrl);
        try {
            URL url = new URL(audioUrl);
            performanceTrace.putAttribute("domain", url.getHost());
        } catch (MalformedURLException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        performanceTrace.start();

    }

    /**
     * Debounces taps: every tap restarts a 300 ms timer that re-enables toggling, and a tap
     * arriving while toggling is disabled just cancels the pending auto-hide. Example: taps 100 ms
     * apart toggle once, and toggling comes back 300 ms after the second tap.
     */
    void onPlayerTapped() {
        handler.removeCallbacks(enableControlsRunnable);
        handler.postDelayed(enableControlsRunnable, 300);
        if (!canToggleControls) {
            handler.removeCallbacks(hideControlsRunnable);
            return;
        }
        canToggleControls = false;
        // Hiding is immediate, while showing also arms the 5 second auto-hide.
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
            scheduleHideControls();
        }
    }

    /**
     * Converts milliseconds to "mm:ss", or to "h:mm:ss" from one hour up. Example: 3725000 ms
     * gives 3725 s, so 1 hour, 2 minutes, 5 seconds and "1:02:05", while 65000 ms gives "01:05".
     * Any exception leaves the "0:00" default.
     */
    private String formatTime(int msec) {
        String result = "0:00";
        Formatter formatter = null;
        try {
            StringBuilder formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
            int totalSeconds = msec / 1000;

            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;

            formatBuilder.setLength(0);
            if (hours > 0) {
                result = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                result = formatter.format("%02d:%02d", minutes, seconds).toString();
            }

        } catch (Exception e) {
        } finally {
            if (formatter != null)
                formatter.close();
        }
        return result;
    }


    /**
     * Only acts once the service has connected; stops the binder's playback, stops the service and
     * unbinds. An IllegalArgumentException, which unbindService throws for a connection that is
     * not registered, is logged and ignored.
     */
    private void releaseService() {
        try {
            if (audioBinder != null) {
                audioBinder.stop();
                stopService(new Intent(this, ExoAudioService.class));
                unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Binding happens at most once per connection; BIND_AUTO_CREATE starts the service if needed,
     * and onServiceConnected continues the flow.
     */
    private void bindAudioService() {
        if (audioBinder == null) {
            bindService(new Intent(this, ExoAudioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Called only after the binder exists, so it also wires the play button and seek bar. API 26
     * and above request media focus through an AudioFocusRequest that accepts delayed gain, older
     * versions use the stream-based call, and both report changes to onAudioFocusChange.
     */
    private void setupAudioFocus() {
        binding.image.setOnClickListener(this::onPlayButtonClicked);

        setupSeekBar();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(this)
                        .build());
            } else
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Each call creates a new dim-screen wake lock that times out after 120 * 1000 = 120000 ms and
     * replaces the field, and it runs on every playing READY state.
     */
    public void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "player:wakelock");
            wakeLock.acquire(120 * 1000L);
        }
    }

    public void closeActivity(View view) {
        onBackPressed();
    }

    /**
     * The seek bar works in whole seconds: a user drag to 42 seeks the binder to 42000 ms. The
     * percentage is read on every change, programmatic ones included, before user-only handling.
     */
    private void setupSeekBar() {
        binding.seekBar.requestFocus();
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioPercentage = (int) audioBinder.getProgressPercent();

                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                logPlayerEvent("SS_AUDIO_SEEK_BAR_CLICKED");
                audioBinder.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        binding.seekBar.setMax(0);
        binding.seekBar.setMax((int) audioBinder.getDuration() / 1000);
    }


    /**
     * Builds the local player from library defaults, with only the media source factory supplied
     * by the caller.
     */
    private ExoPlayer buildPlayer(MediaSourceFactory mediaSourceFactory) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultAnalyticsCollector analyticsCollector = new DefaultAnalyticsCollector(Clock.DEFAULT);

        ExoPlayer exoPlayer = new ExoPlayer.Builder(this, renderersFactory, mediaSourceFactory,
                trackSelector, loadControlBuilder.build(),
                DefaultBandwidthMeter.getSingletonInstance(this), analyticsCollector).build();
        return exoPlayer;
    }

    /**
     * Taps on the animation toggle controls only once playback has been ready.
     */
    private void onControlsTapped(View v) {
        if (isPlaying) {
            onPlayerTapped();
        }
    }

    /**
     * Run 300 ms after the most recent tap through enableControlsRunnable.
     */
    private void enableControls() {
        canToggleControls = true;
    }

    /**
     * Failures are ignored, so onLottieLoaded never runs and neither the service nor the subtitle
     * player is started.
     */
    private static void onLottieError(Throwable throwable) {
    }

    /**
     * Shows the controls and flips play state from what the binder reports now, not from the
     * cached isPlaying flag.
     */
    private void onPlayButtonClicked(View v) {
        showControls();
        playOrPause(!audioBinder.isPlaying());
    }


    /**
     * Starting playback here means audio and subtitles begin only after the animation is on
     * screen. When both URLs exist, the second listener replaces the first, so tapping the
     * animation exits instead of toggling controls.
     */
    private void onLottieLoaded(LottieComposition lottieComposition) {
        binding.animationView.setComposition(lottieComposition);
        binding.animationView.setRepeatCount(LottieDrawable.INFINITE);
        binding.animationView.playAnimation();
        if (!TextUtils.isEmpty(audioUrl)) {
            bindAudioService();
            binding.animationView.setOnClickListener(this::onControlsTapped);
        }

        if (!TextUtils.isEmpty(srtUrl)) {
            startVideoPlayback();
            binding.animationView.setOnClickListener(this::onExitClicked);
        }
    }

    private void onExitClicked(View view) {
        exitActivity();
    }

    /**
     * Classifies the item for analytics: no audio URL gives TYPE "SRT" with the subtitle URL,
     * audio without subtitles gives "AUDIO", and audio with subtitles gives "MEDIA".
     */
    private void logPlayerEvent(String event) {
        Bundle args = new Bundle();
        args.putString("TEXT", detail.getButtonTitle());
        args.putString("SOURCE", detail.getTitle());
        if (TextUtils.isEmpty(detail.getAudioUrl())) {
            args.putString("TYPE", "SRT");
            args.putString("URL", detail.getSrt());
        } else if (!TextUtils.isEmpty(detail.getAudioUrl()) && TextUtils.isEmpty(detail.getSrt())) {
            args.putString("URL", detail.getAudioUrl());
            args.putString("TYPE", "AUDIO");
        } else {
            args.putString("URL", detail.getAudioUrl());
            args.putString("TYPE", "MEDIA");
        }
        ChatApplication.logEventOrDefer(new AnalyticsEvent(event, args), true);
    }

    /**
     * Replaced on every acquireWakeLock call and released by updatePlayState when playback pauses.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Cleared by each toggling tap and restored by enableControlsRunnable.
     */
    boolean canToggleControls = true;
    /**
     * Kept as fields so removeCallbacks receives the same Runnable that was posted; a fresh method
     * reference would not match and could not be cancelled.
     */
    Runnable enableControlsRunnable = this::enableControls;
    Runnable hideControlsRunnable = this::hideControls;

    /**
     * Removing first keeps at most one pending hide, so every show restarts the full 5000 ms
     * countdown.
     */
    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * Logs the click, keeps the animation in step and commands the binder; the button icon and
     * wake lock change later, when the player reports its state.
     */
    private void playOrPause(boolean play) {
        if (play) {
            logPlayerEvent("SS_AUDIO_PLAY_CLICKED");

            if (binding.animationView != null) {
                binding.animationView.resumeAnimation();
            }
            audioBinder.play();
        } else {
            logPlayerEvent("SS_AUDIO_PAUSE_CLICKED");

            if (binding.animationView != null) {
                binding.animationView.pauseAnimation();
            }
            audioBinder.pause();
        }
    }


    /**
     * Marks the screen closed first so exitActivity and onDestroy skip a second release, then
     * releases the service and local player and reports AUDIO_CLOSED with the last percentage. It
     * then abandons focus and clears every pending handler task, including the progress loop and
     * control timers.
     */
    private void releasePlayer() {
        isClosed = true;
        releaseService();
        if (player != null) {
            player.stop();
            player.release();
        }
        Bundle args = new Bundle();
        args.putString("AUDIO_NAME", AppUtils.getFileNameWithoutExtension(audioUrl));
        args.putInt("AUDIO_PERCENTAGE", audioPercentage);
        ChatApplication.logEventOrDefer(new AnalyticsEvent("AUDIO_CLOSED", args), true);

        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Requests the large variant of the animation, e.g. "wave_small.json" becomes
     * "wave_large.json", and onLottieLoaded continues the start flow.
     */
    void loadLottieAnimation() {
        LottieTask<LottieComposition> task = LottieCompositionFactory.fromUrl(this,
                detail.getLottieUrl().replace("_small", "_large"));
        task.addListener(this::onLottieLoaded);
        task.addFailureListener(ActivityTabMedia::onLottieError);
    }

    /**
     * Describes the SubRip file at srtUrl as an English subtitle track.
     */
    private MediaItem.SubtitleConfiguration buildSubtitleItem() {
        return new MediaItem.SubtitleConfiguration.Builder(Uri.parse(srtUrl))
                .setMimeType(MimeTypes.APPLICATION_SUBRIP)
                .setLanguage("en")
                .setSelectionFlags(-1).build();
    }

    /**
     * Uses an HLS factory when audioUrl contains ".m3u8" and a progressive one otherwise, e.g.
     * "track.mp3" or an empty URL. The source handed to the player is a merging source built from
     * the subtitle sample alone, and cues from it are shown as captions until STATE_ENDED closes
     * the screen.
     */
    void startVideoPlayback() {
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();

        MediaSourceFactory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
        if (TextUtils.isEmpty(audioUrl) || !audioUrl.contains(".m3u8")) {
            mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        player = buildPlayer(mediaSourceFactory);

        MediaItem.SubtitleConfiguration subtitleItem = buildSubtitleItem();

        SingleSampleMediaSource.Factory subtitleSourceFactory = new SingleSampleMediaSource.Factory(dataSourceFactory);

        // C.TIME_UNSET tells the source that the subtitle duration is not known ahead of time.
        SingleSampleMediaSource subtitleSource = subtitleSourceFactory.createMediaSource(subtitleItem, C.TIME_UNSET);

        MergingMediaSource mediaSourceFinal = new MergingMediaSource(subtitleSource);
        player.setMediaSource(mediaSourceFinal);

        player.prepare();
        player.setPlayWhenReady(true);
        // This path has no play/pause control, so the button is hidden.
        binding.image.setVisibility(View.GONE);

        player.addListener(new Player.Listener() {

            @Override
            public void onPlaybackStateChanged(int playbackState) {

                if (playbackState == Player.STATE_ENDED) {
                    exitActivity();
                }
            }


            @Override
            public void onCues(List<Cue> cues) {
                showSubtitle(cues);
            }
        });
    }

    /**
     * Shows only the text of the first cue, fading it in over 2000 ms; a cue with null text shows
     * an empty line, and an empty or null list fades the caption out over 1000 ms.
     */
    void showSubtitle(List<Cue> cues) {

        String subtitle = "";
        if (cues != null && cues.size() > 0) {
            if (cues.get(0).text != null)
                subtitle = cues.get(0).text.toString();
            binding.description.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.description, 2000);
            binding.description.setText(subtitle);
        } else {
            AppUtils.fadeOut(binding.description, 1000);
        }
    }

    /**
     * Returns early when controls are already shown, so repeated calls do not restart the fades.
     * The description and bottom bar are only touched without subtitles, because with subtitles
     * the description carries the captions.
     */
    void showControls() {
        if (controlsVisible)
            return;
        controlsVisible = true;

        binding.label.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.label, 100);
        AppUtils.fadeIn(binding.icon, 100);
        AppUtils.fadeIn(binding.badge, 100);

        playPauseButton.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(playPauseButton, 100);

        if (TextUtils.isEmpty(srtUrl))
            AppUtils.fadeIn(binding.description, 100);

        if (TextUtils.isEmpty(srtUrl)) {
            binding.bottomBar.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.bottomBar, 100);
        }
    }

    /**
     * Ties the wake lock to play state, acquiring on play and releasing a held lock on pause,
     * updates the button icon and accessibility text, and tells the binder it is paused.
     */
    void updatePlayState(boolean play) {
        if (play) {
            acquireWakeLock();
        } else if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        playPauseButton.setImageResource(play ? R.drawable.ic_pause_24 : R.drawable.ic_play_24);
        playPauseButton.setContentDescription(getResources().getString(play ? R.string.tap_to_pause : R.string.tap_to_play));

        audioBinder.setPausedState(!play);
    }

    /**
     * Mirror of showControls, guarded the same way by controlsVisible.
     */
    void hideControls() {
        if (!controlsVisible)
            return;
        controlsVisible = false;

        binding.label.setVisibility(View.GONE);
        AppUtils.fadeOut(binding.label, 100);
        AppUtils.fadeOut(binding.icon, 100);
        AppUtils.fadeOut(binding.badge, 100);

        playPauseButton.setVisibility(View.GONE);
        AppUtils.fadeOut(playPauseButton, 100);

        if (TextUtils.isEmpty(srtUrl))
            AppUtils.fadeOut(binding.description, 100);

        if (TextUtils.isEmpty(srtUrl)) {
            binding.bottomBar.setVisibility(View.GONE);
            AppUtils.fadeOut(binding.bottomBar, 100);
        }
    }

    /**
     * Receives player events forwarded by the audio service and drives the screen's UI from them.
     */
    private final Player.Listener playerListener = new Player.Listener() {

        // Treats an error as an expired signed URL only when detail has an expiry that is already
        // past and the device is online; then it refetches and resumes. Example: an expiry an hour
        // ago with network refreshes, while an expiry still in the future is fatal, so it logs,
        // shows a toast, releases and finishes.
        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Logger.log("ActivityTabMedia", "onPlaybackError: " + error.getMessage());
            if (!TextUtils.isEmpty(detail.getExpiry())
                    && new DateTime(detail.getExpiry()).getMillis() < System.currentTimeMillis()
                    && NetworkUtils.isConnected(ActivityTabMedia.this)) {
                fetchSignedUrl(detail, this::refreshCookiesAndPlay);
            } else {
                logPlaybackError(error.getMessage() != null ? AppUtils.truncateString(error.getMessage()) : "Playback error");
                Toast.makeText(getApplicationContext(), "Playback error, internet connectivity issue", Toast.LENGTH_LONG).show();
                releasePlayer();
                finish();
            }
        }

        // Runs after the fetch whether or not it succeeded, pushing the cookies now on detail to
        // the binder and resuming from the current position.
        private void refreshCookiesAndPlay() {
            audioBinder.setCookies(detail.getCookies().getCfPolicy(),
                    detail.getCookies().getCfSignature(),
                    detail.getCookies().getCfKeyPairId());
            audioBinder.restartFromPosition();
        }

        // Posted 500 ms after the first playing READY state; the controls start visible, so this
        // first toggle hides them.
        private void retryTap() {
            onPlayerTapped();
        }


        private void logPlaybackError(String message) {
            Bundle bundle = new Bundle();
            // Items of type "audio" are reported as "HLS url" and all others as "media url".
            bundle.putString("audio_type", "audio".equalsIgnoreCase(detail.getType()) ? "HLS url" : "media url");
            bundle.putString("reason", message);
            ChatApplication.logEvent(new AnalyticsEvent("AUDIO_PLAYBACK_ERROR", bundle));
        }

        // READY marks the screen as playing, swaps the spinner for progress updates and updates
        // play state; the first playing READY also shows the notification, stops the trace and
        // schedules the auto-hide tap. ENDED logs completion and stops the binder, and in
        // audio-only mode resets to the start and exits, while subtitle items exit through the
        // local player's own end. BUFFERING hides the button and shows the spinner.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, @Player.State int state) {
            switch (state) {
                case Player.STATE_READY:
                    isPlaying = true;
                    binding.progressBar.setVisibility(View.GONE);
                    AppUtils.fadeOut(binding.progressBar, 100);
                    updateProgress();
                    if (playWhenReady && !isPlaybackEnded) {
                        audioBinder.showNotification(binding.label.getText().toString());
                    }
                    if (playWhenReady && !isPlaybackEnded && performanceTrace != null) {
                        performanceTrace.stop();
                        isPlaybackEnded = true;
                        handler.postDelayed(this::retryTap, 500);
                    }
                    updatePlayState(playWhenReady);
                    break;
                case Player.STATE_ENDED:
                    logPlayerEvent("SS_AUDIO_COMPLETED");
                    audioBinder.stop();
                    if (TextUtils.isEmpty(srtUrl)) {
                        playOrPause(false);

                        audioBinder.seekTo(0);
                        updatePlayState(false);
                        exitActivity();
                    }
                    break;
                case Player.STATE_BUFFERING:
                    playPauseButton.setVisibility(View.GONE);
                    AppUtils.fadeIn(binding.progressBar, 100);
                    break;
            }
        }
    };

    /**
     * Releases playback only when audio was used and not already released, and always finishes.
     */
    private void exitActivity() {
        if (!isClosed && !TextUtils.isEmpty(audioUrl)) {
            releasePlayer();
        }
        finish();
    }

    /**
     * Builds the URL from host and path and calls the API asynchronously. A 200 response with a
     * body replaces audioUrl and the detail's cookies and expiry. The runnable runs on every
     * outcome, including other codes, a null body and network failure, so callers continue with
     * whatever values are current.
     */
    private void fetchSignedUrl(PlansModel.Detail detail, Runnable runnable) {
        String url = AppUtils.buildUrl(detail.gethost(),
                detail.getSignedUrl());
        Call<Content> call = ApiClient.getInstance().getBotApiService().getSignedAudioUrl(url);

        call.enqueue(new Callback<Content>() {
            @Override
            public void onResponse(@NonNull Call<Content> call, @NonNull Response<Content> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        audioUrl = response.body().getMediaUrl();
                        detail.setCookies(response.body().getCookies());
                        detail.setExpiry(response.body().getExpiry());
                    }
                }
                runnable.run();
            }

            @Override
            public void onFailure(@NonNull Call<Content> call, @NonNull Throwable t) {
                runnable.run();
            }
        });
    }

    /**
     * Regained focus resumes only if playback had become ready before, ducking is ignored, and
     * permanent loss pauses through the same path as the pause button.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (isPlaying) {
                playOrPause(true);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // We lost focus for a short time, but it's ok to keep playing
            // at an attenuated level
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            playOrPause(false);

        }
    }

    /**
     * Logs the click and exits; an IllegalStateException during exit is logged and reported, and
     * the superclass still handles the back press in every case.
     */
    @Override
    public void onBackPressed() {
        logPlayerEvent("SS_AUDIO_BACK_CLICKED");
        try {
            exitActivity();
        } catch (IllegalStateException e) {
            Logger.log("EXCEPTION", e.getMessage());
            ChatApplication.logErrorEvent("ActivityTabMedia", e.getMessage(), null);
        } finally {
            super.onBackPressed();
        }
    }

    /**
     * Requires the "ITEM" extra and finishes immediately without it. With the remote-config flag
     * on, the audio host is rewritten and "+" becomes "%20", e.g. "a+b.mp3" becomes "a%20b.mp3".
     * The window feature is requested before setContentView, the order Android requires. A missing
     * or unparsable gradient is logged and the default window background kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        @Nullable Bundle intentArgs = getIntent().getExtras();
        if (intentArgs != null && intentArgs.containsKey("ITEM")) {
            detail = (PlansModel.Detail) intentArgs.getSerializable("ITEM");
            audioUrl = detail.getAudioUrl();
            srtUrl = detail.getSrt();
            if (FirebaseRemoteConfig.getInstance().getBoolean("modify_audio_cdn") && !TextUtils.isEmpty(audioUrl)) {
                audioUrl = audioUrl.replace("content.origin.example", "cdn.media.example");
                audioUrl = audioUrl.replace("+", "%20");
            }
        } else {
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            try {
                getWindow().setBackgroundDrawable(ViewUtils2.createGradientBackground(detail.getBackground().getGradient().getColors()));
                getWindow().setStatusBarColor(Color.parseColor(detail.getBackground().getGradient().getColors().get(0)));
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            ChangeBounds changeBoundsTransition = new ChangeBounds();
            changeBoundsTransition.setDuration(100);
            getWindow().setSharedElementEnterTransition(changeBoundsTransition);
        }
        // Keeps the screen on for as long as this activity's window is visible, independent of the
        // timed wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = DataBindingUtil.setContentView(this, R.layout.progress_layout);
        binding.label.setText(detail.getButtonTitle());
        if (!TextUtils.isEmpty(detail.getDescription())) {
            binding.description.setText(Html.fromHtml(detail.getDescription()));
        }
        playPauseButton = binding.image;
        String scaleType = detail.getScaleType();
        if (!TextUtils.isEmpty(scaleType) && binding.animationView != null) {
            if (scaleType.equals("centerCrop")) {
                binding.animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (scaleType.equals("fitCenter")) {
                binding.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        // Delays the animation download by 200 ms, and with it the whole playback start.
        if (binding.animationView != null) {
            handler.postDelayed(this::loadLottieAnimation, 200);
        }
        binding.label.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.label, 1000);
        startPerformanceTrace();
        // In subtitle mode the description view shows captions, so it gets the title font at 18sp.
        if (!TextUtils.isEmpty(srtUrl)) {
            ViewUtils.applyTitleFont(binding.description);
            binding.description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Matches the label shown above, so the first toggle hides the controls.
        controlsVisible = true;
    }

    /**
     * Audio items go through the full releasePlayer; subtitle-only items just mark the screen
     * closed and release the local player, if one was built.
     */
    @Override
    protected void onDestroy() {
        if (!isClosed && !TextUtils.isEmpty(audioUrl)) {
            releasePlayer();
        } else if (!isClosed && !TextUtils.isEmpty(srtUrl)) {
            isClosed = true;
            // The player only exists once the animation has loaded
            if (player != null) {
                player.stop();
                player.release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
