/*
 * Streams audio from a URL through one MediaPlayer in a bound Android service and reports playback
 * progress to a PlaybackListener. Clients bind through LocalBinder, set a listener and call play.
 * Calling play with the current URL toggles pause and resume, while a new URL resets the player
 * and prepares it asynchronously; onPrepared then starts playback. Whenever playback starts, a
 * ProgressTracker thread begins polling the position. The player, currentUrl, sourceId and the
 * tracker are shared, and every transition stops the previous tracker first. An incoming call or a
 * permanent loss of audio focus pauses playback, and unbinding recreates the player and clears
 * currentUrl.
 */
package bot.touchkin.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import bot.touchkin.R;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The service is its own prepared, error and completion listener, so setupPlayer registers this on
 * each player.
 */
public class AudioService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    private MediaPlayer player;
    /**
     * Null means nothing is loaded, so the next play call of any URL takes the new-stream branch.
     */
    private String currentUrl = null;
    private int placeholder = 0;
    private final IBinder binder = new LocalBinder();
    private ProgressTracker progressTracker;
    // The call listener registered once, in the first setupPlayer; onDestroy unregisters it.
    private PhoneStateListener callListener;
    private String action;
    /**
     * The id sent with listener callbacks; play reports the previous value to onTrackSwitched
     * before overwriting it.
     */
    private int sourceId;

    public PlaybackListener listener;
    /**
     * Written by the tracker thread on each poll.
     */
    int currentPosition;

    public AudioService() {

    }

    public void seekTo(int progress) {
        player.seekTo(progress);
    }

    AudioManager.OnAudioFocusChangeListener focusListener = (
            i) -> onAudioFocusChange(i);

    /**
     * Wake mode, stream type and listeners belong to one MediaPlayer instance, so this runs after
     * every new player is created (onCreate and onUnbind). A call listener is built each time, but
     * only the first one is registered.
     */
    public void setupPlayer() {
        player.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // Pause playback when a call comes in
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (player != null && player.isPlaying()) {
                        pausePlayback();
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telephonyManager =
              (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && callListener == null) {
            callListener = phoneStateListener;
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * The old tracker is stopped before either branch, so at most the newly started one keeps
     * polling.
     */
    public void play(String url, int sourceId) {
        if (listener != null)
            listener.onTrackSwitched(this.sourceId);
        if (progressTracker != null)
            progressTracker.stop();
        if (url.equals(currentUrl)) {
            // Same stream: toggle between pause and play
            if (player.isPlaying()) {
                player.pause();
                if (listener != null) {
                    listener.onProgress(player.getDuration(),
                            player.getCurrentPosition(), "Pause", url,
                            sourceId);
                }
            } else {
                int updateInterval;
                // Aims for about 100 progress updates per track; for a duration of 200000 ms the
                // interval is 2000 ms.
                updateInterval = player.getDuration() / 100;
                progressTracker = new ProgressTracker(updateInterval);
                Thread thread = new Thread(progressTracker);
                thread.start();
                if (listener != null) {
                    listener.onProgress(player.getDuration(),
                            player.getCurrentPosition(), "PLAYING", url,
                            sourceId);
                }
                player.start();
            }
        } else {
            // New stream,
            // Do the setup
            currentUrl = url;
            // Reset returns the player to the idle state so setDataSource is accepted;
            // prepareAsync later triggers onPrepared.
            player.reset();
            try {
                player.setDataSource(getApplicationContext(), Uri.parse(url));
                player.prepareAsync();
            } catch (Exception e) {
                // Clearing the URL makes a retry with the same URL go through setup again instead
                // of toggling.
                currentUrl = null;
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        this.sourceId = sourceId;
        // Focus is requested on every call, including the pause toggle.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                  AudioManager.AUDIOFOCUS_GAIN);

    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (progressTracker != null)
            progressTracker.stop();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        setupPlayer();
    }

    @Override
    public void onDestroy() {
        if (progressTracker != null)
            progressTracker.stop();
        releasePlayer();
        TelephonyManager telephonyManager =
              (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && callListener != null)
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (progressTracker != null)
            progressTracker.stop();
        // Returning false makes MediaPlayer also call onCompletion after the error.
        return false;
    }

    @Override
    public void onLowMemory() {
        Logger.log("MemoryIssue", "Low Memory");
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        int updateInterval;
        // Same interval rule as the resume branch of play; the tracker starts just before
        // playback.
        updateInterval = player.getDuration() / 100;
        progressTracker = new ProgressTracker(updateInterval);
        Thread thread = new Thread(progressTracker);
        thread.start();
        mediaPlayer.start();
        Intent intent = new Intent(this,
                WysaChatActivity.class);
        // The pending intent reopens the chat activity, and CLEAR_TOP removes any activities above
        // an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.wysaber)
                .setTicker("Wysa").setOngoing(true)
                .setContentTitle("Playing")
                .setContentText("hey");
        builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, in which case
        // nothing is played.
        if (intent != null) {
            String url = intent.getStringExtra("URL_BUNDLE_KEY");
            action = intent.getAction();
            // This call passes the id kept from the previous command; the new id from the extra is
            // stored only afterwards.
            play(url, sourceId);
            sourceId = intent.getIntExtra(getString(R.string.id_key), 0);
        }

        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        if (progressTracker != null)
            progressTracker.stop();
        releasePlayer();
        player = new MediaPlayer();
        setupPlayer();
        currentUrl = null;
        return false;
    }

    /**
     * Stopping the tracker ends progress callbacks; unlike the toggle in play, no "Pause" status
     * is reported to the listener.
     */
    private void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (progressTracker != null)
            progressTracker.stop();
    }

    /**
     * Only a permanent loss pauses playback; a transient loss and a gain of focus leave the player
     * as it is.
     */
    private void onAudioFocusChange(int i) {
        switch (i) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.log("", "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayback();
                break;
            default:

        }
    }

    /**
     * onProgress is also called from the tracker thread, not only the main thread; its status is
     * "PLAYING" or "Pause".
     */
    public interface PlaybackListener {
        void onProgress(long max, long progress, String status, String url, int sourceId);

        void onTrackSwitched(int sourceId);
    }

    /**
     * The field keeps the released instance; onUnbind replaces it right after, and onDestroy ends
     * the service.
     */
    private void releasePlayer() {
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
        }
    }

    /**
     * Lets in-process clients get the service instance directly from the binder returned by
     * onBind.
     */
    public class LocalBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    /**
     * Each instance runs on its own thread; the stop flag is atomic because other threads set it.
     */
    private class ProgressTracker implements Runnable {

        private AtomicBoolean stopped = new AtomicBoolean(false);
        int intervalMs;

        ProgressTracker(int intervalMs) {
            this.intervalMs = intervalMs;
        }

        public void stop() {
            stopped.set(true);
        }

        @Override
        public void run() {
            // Polls until stop() is called, reporting duration and position once per interval.
            while (!stopped.get()) {
                currentPosition = player.getCurrentPosition();
                if (listener != null) {
                    listener.onProgress(player.getDuration(),
                            player.getCurrentPosition(), "PLAYING", currentUrl, sourceId);
                }
                try {
                    // Run on a plain Thread without a Looper, myLooper returns null, so the
                    // background branch is what gets logged.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Logger.log("thread", "main");
                    } else {
                        Logger.log("thread", "background");
                    }
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                    // Restores the interrupt status cleared by the caught exception.
                    Thread.currentThread().interrupt();
                }
            }
        }

    }

}
