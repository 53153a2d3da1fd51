/*
 * Runs media playback inside a bound service. Clients bind to get the PlaybackBinder, give it the
 * media URL and URI, cookies, subtitle URL and listener, and then call play, which builds an
 * ExoPlayer on first use and attaches it to the MediaSessionCompat through the connector.
 * Notification buttons send start intents back to the service, and handleIntent routes them into
 * the same binder. MediaNotification keeps the service in the foreground, and its play/pause
 * button follows the binder's isPaused flag. Configure the binder before the first play, because
 * prepareMedia reads the settings only while no player exists.
 */
package bot.touchkin.services;


import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;


import bot.touchkin.ui.media.ActivityTabMedia;
import bot.touchkin.utils.Logger;

import androidx.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.common.collect.ImmutableList;


import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExoAudioService extends MediaBrowserServiceCompat {
    private MediaSessionCompat mediaSession;
    private MediaSessionConnector sessionConnector;
    /**
     * One binder instance serves both bound clients and notification intents, so both control the
     * same player.
     */
    PlaybackBinder binder = new PlaybackBinder();
    /**
     * Stays null until showNotification runs, which is why onDestroy checks it before cancelling.
     */
    private MediaNotification notification;

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Browsing is not offered; clients control playback through the binder returned by onBind.
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<android.support.v4.media.MediaBrowserCompat.MediaItem>> result) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind, including a media-browser bind, gets the PlaybackBinder, because onBind is
        // overridden.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The session is created once per service; the connector starts with no player, play
        // attaches one and pause detaches it.
        mediaSession = new MediaSessionCompat(this, getPackageName());

        sessionConnector = new MediaSessionConnector(mediaSession);
    }

    @Override
    public void onDestroy() {
        // Releases the player and notification first, then detaches the connector before the
        // session it wraps is released.
        binder.releasePlayer();
        if (notification != null)
            notification.cancel();
        sessionConnector.setPlayer(null);
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // If the process is killed, the system does not restart the service, so handleIntent never
        // sees a redelivered or null intent from a restart.
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        // Starts without an intent or action do nothing.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        // These action strings match the ones buildNotification puts on its buttons; matching
        // ignores case.
        if (action.equalsIgnoreCase("action_play")) {
            binder.play();
        } else if (action.equalsIgnoreCase("action_pause")) {
            binder.pause();
        } else if (action.equalsIgnoreCase("action_stop")) {
            // With no completion action set, finishPlayback returns false and the stop button has
            // no effect.
            binder.finishPlayback();
        } else if (action.equalsIgnoreCase("action_toggle")) {
            // Only a ready player with playWhenReady counts as playing, so a toggle during
            // buffering calls play, not pause.
            if (binder.isPlaying())
                binder.pause();
            else
                binder.play();
        }

    }

    public class PlaybackBinder extends Binder {
        private MediaItem.SubtitleConfiguration getSubtitleInstance(){
            // Called only after prepareMedia has checked that subtitleUrl is not empty.
            Uri sub = Uri.parse(subtitleUrl);
            return new MediaItem.SubtitleConfiguration.Builder(sub)
                    .setMimeType("application/x-subrip")
                    .setLanguage("en")
                    .setSelectionFlags(-1)
                    .build();
        }
        private Map<String, String> getCookieHeader(){
           // For the values p, s and k this gives the single header
           // "CloudFront-Policy=p;CloudFront-Signature=s;CloudFront-Key-Pair-Id=k".
           String cookie= "CloudFront-Policy="+cookiePolicy+
                ";CloudFront-Signature="+cookieSignature+
                ";CloudFront-Key-Pair-Id="+cookieKeyPairId;
           Map<String, String> headerMap = new HashMap<>();
           headerMap.put("Cookie",cookie);
           return headerMap;
        }
        /**
         * Used only to choose between the HLS and progressive factories; the player loads
         * mediaUri.
         */
        private String mediaUrl = "";
        private Runnable completionAction;
        private Uri mediaUri = null;
        private boolean autoPlay = false;
        private ExoPlayer player = null;
        private String cookiePolicy, cookieSignature,cookieKeyPairId;
        private Player.Listener listener;
        private MediaSource mediaSource;
        private WeakReference listenerRef = null;
        private String subtitleUrl;
        /**
         * Read by MediaNotification when it builds its button, and written by setPausedState.
         */
        boolean isPaused;

        /**
         * Also cancels the notification, so a released player never leaves its controls showing.
         */
        private void releasePlayer() {
            if (player != null) {
                try {
                    player.stop();
                    player.release();
                    if (notification != null)
                        notification.cancel();
                    player = null;
                } catch (Exception ex) {
                    Logger.log("EXCEPTION", ex.getMessage());
                }
            }
        }

        /**
         * Does nothing once a player exists, so settings changed later take effect only after stop
         * or restartFromPosition.
         */
        private void prepareMedia() {
            try {
                if (player == null) {
                    DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
                    // The cookie header is sent only when all three cookie values are set.
                    if (cookiePolicy != null && cookieSignature != null && cookieKeyPairId != null) {
                        dataSourceFactory.setDefaultRequestProperties(getCookieHeader());
                    }
                    MediaSourceFactory mediaSourceFactory;
                    // Any URL containing ".m3u8" is treated as an HLS playlist; every other URL is
                    // loaded progressively.
                    if (mediaUrl.contains(".m3u8"))
                        mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
                    else
                        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                    // The builder is reused: if subtitles exist, the item is rebuilt with the
                    // subtitle configuration and mediaSource is replaced.
                    MediaItem.Builder mediaBuilder = new MediaItem.Builder().setUri(mediaUri);
                    mediaSource = mediaSourceFactory.createMediaSource(mediaBuilder.build());
                    SingleSampleMediaSource subtitleSource = null;
                    if (!TextUtils.isEmpty(subtitleUrl)) {
                        MediaItem.SubtitleConfiguration subtitleMediaItem = getSubtitleInstance();
                        mediaBuilder.setSubtitleConfigurations(ImmutableList.of(subtitleMediaItem));

                        mediaSource = mediaSourceFactory.createMediaSource(mediaBuilder.build());
                        SingleSampleMediaSource.Factory textMediaSourceFactory = new SingleSampleMediaSource.Factory(dataSourceFactory);
                        // Subtitle duration left unset
                        subtitleSource = textMediaSourceFactory.createMediaSource(subtitleMediaItem, -9223372036854775807L);
                    }
                    // The player is given the same factory, so its own loads carry the same cookie
                    // header.
                    player = createPlayer(mediaSourceFactory);

                    // The subtitle file is loaded as a separate sample source and played alongside
                    // the main source.
                    MergingMediaSource mergedSource = subtitleSource != null ?
                            new MergingMediaSource(mediaSource, subtitleSource) :
                            new MergingMediaSource(mediaSource);
                    player.addListener(listener);
                    player.setMediaSource(mergedSource);
                    player.prepare();
                    // The player now exists, so the prepareMedia call inside play returns at once
                    // and cannot recurse.
                    play();
                }
            } catch (Exception ex) {
                // Build failures are logged and swallowed; callers see them only as a player that
                // never starts.
                Logger.log("EXCEPTION", ex.getMessage());
            }
        }


        public void setCompletionAction(Runnable completionAction) {
            this.completionAction = completionAction;
        }

        /**
         * Returns true only when a completion action ran, after the notification has been removed.
         */
        public boolean finishPlayback() {
            if (completionAction == null) {
                return false;
            }
            notification.cancel();
            completionAction.run();
            return true;
        }

        public ExoPlayer createPlayer(MediaSourceFactory mediaSourceFactory) {
            DefaultRenderersFactory renderer = new DefaultRenderersFactory(ExoAudioService.this);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(ExoAudioService.this);

            com.google.android.exoplayer2.DefaultLoadControl.Builder loadControlFactory = new com.google.android.exoplayer2.DefaultLoadControl.Builder();

            // Builds the player from default components; the bandwidth meter is the process-wide
            // singleton.
            return new ExoPlayer.Builder(ExoAudioService.this,
                    renderer,
                    mediaSourceFactory,
                    trackSelector,
                    loadControlFactory.build(), DefaultBandwidthMeter.getSingletonInstance(ExoAudioService.this),
                    new DefaultAnalyticsCollector(Clock.DEFAULT)).build();
        }

        /**
         * The position is multiplied by 100 before dividing so integer division keeps precision:
         * 30000 ms of 120000 ms gives 25. A duration that is not yet known is not positive, so the
         * result is 0.
         */
        public long getProgressPercent() {
            long duration = getCurrentPosition();
            if (getDuration() > 0) {
                return (duration * 100) / getDuration();
            } else {
                return 0;
            }
        }

        public long getCurrentPosition() {

            // Reports 0 when no player has been built or after it was released.
            return player != null ? player.getCurrentPosition() : 0;
        }

        public long getDuration() {
            return player != null ? player.getDuration() : 0;
        }

        public void showNotification(String mediaTitle) {
            // Building the notification also moves the service into the foreground.
            notification = new MediaNotification(getApplication(), mediaTitle);
        }

        public boolean isPlaying() {
            // 3 is the ready playback state
            return player != null && player.getPlaybackState() == 3 && player.getPlayWhenReady();
        }

        /**
         * Keeps the player and its position, but detaches it from the media session and
         * deactivates the session until the next play.
         */
        public void pause() {
            if (player != null) {
                player.setPlayWhenReady(false);
                sessionConnector.setPlayer(null);
                mediaSession.setActive(false);
            }
        }

        /**
         * Re-prepares mediaSource with position and state kept; this needs play to have built the
         * player first.
         */
        public void reloadSource() {
            player.prepare(mediaSource, false, false);
        }

        /**
         * The position is in milliseconds.
         */
        public void seekTo(int newposition) {
            if (player != null) {
                player.seekTo(newposition);
            }
        }

        public void setMediaUri(Uri mediaUri) {
            this.mediaUri = mediaUri;
        }

        public void setUiReference(WeakReference listenerRef) {
            this.listenerRef = listenerRef;
        }

        public void setCookies(String cookiePolicy, String cookieSignature, String cookieKeyPairId) {
            this.cookiePolicy = cookiePolicy;
            this.cookieSignature = cookieSignature;
            this.cookieKeyPairId = cookieKeyPairId;
        }

        public void setEventListener(Player.Listener listener) {
            this.listener = listener;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public void setSubtitleUrl(String subtitleUrl) {
            this.subtitleUrl = subtitleUrl;
        }

        public void setMediaUrl(String url) {
            this.mediaUrl = url;
        }

        /**
         * Builds the player if needed, then resumes it and attaches it to the now-active session.
         */
        public void play() {
            prepareMedia();
            if (player != null) {
                player.setPlayWhenReady(true);
                sessionConnector.setPlayer(player);
                mediaSession.setActive(true);
            }
        }

        /**
         * After release the next play builds a new player from the current settings, starting from
         * the beginning.
         */
        public void stop() {
            if (player != null) {
                releasePlayer();
            }
        }

        /**
         * Reads the position before the player is discarded. The new player is built from the
         * current settings, and the seek is applied after playback has already been requested.
         */
        public void restartFromPosition() {
            long seekTo = getCurrentPosition();
            if (player != null)
                player.release();
            player = null;
            play();
            seekTo((int) seekTo);
        }

        /**
         * Only redraws the notification button; it does not change the player itself.
         */
        public void setPausedState(boolean isPaused) {
            if (notification != null) notification.refresh(isPaused);
            this.isPaused = isPaused;
        }
    }

    public class MediaNotification {

        /**
         * Set to null by cancel, after which refresh does nothing.
         */
        private Notification notification;
        String title;
        NotificationManager notificationManager;

        NotificationCompat.Builder builder;

        MediaNotification(Context context, String title) {
            this.title = title;
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Reads the binder's current isPaused flag so the first button matches the playback
            // state.
            buildNotification(title, ExoAudioService.this.binder.isPaused);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must equal the one passed to the builder; on Android O and later,
                // posting fails without the channel.
                NotificationChannel channel = new NotificationChannel("Lumo playing",
                        ExoAudioService.this.getString(2132017207), NotificationManager.IMPORTANCE_MIN);
                channel.setDescription("no sound");
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setLightColor(Color.BLUE);
                channel.enableVibration(false);
                channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }
            try {
                // The same id, 124, is used by refresh and cancel. If the system refuses a
                // foreground start here, the exception is ignored and the service continues
                // without a notification.
                startForeground(124, notification);
            } catch (IllegalStateException ignored) {

            }
        }

        void refresh(boolean isPaused) {
            if (notification == null) {
                return;
            }
            buildNotification(title, isPaused);
            // Re-posting under the same foreground id replaces the shown notification in place.
            startForeground(124, notification);
        }

        void cancel() {
            if (notificationManager != null) {
                notificationManager.cancel(124);
            }
            // Removes the notification together with foreground status; nulling the fields turns
            // later refresh calls into no-ops.
            stopForeground(true);
            notificationManager = null;
            notification = null;
        }

        public void buildNotification(String title, boolean isPaused) {
            Intent intent = new Intent(getApplicationContext(), ExoAudioService.class);
            intent.setAction("action_toggle");
            // Both button intents use request code 0, but their actions differ, so the system
            // keeps them as separate pending intents.
            PendingIntent pendingIntent1 = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent intent2 = new Intent(getApplicationContext(), ExoAudioService.class);
            intent2.setAction("action_stop");
            PendingIntent pendingIntent2 = PendingIntent.getService(ExoAudioService.this, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent resultIntent = new Intent(getApplicationContext(), ActivityTabMedia.class);
            // Tapping the notification body opens ActivityTabMedia.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
            builder = new NotificationCompat.Builder(getApplicationContext(), "Lumo playing")
                    .setSmallIcon(2131231522)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), 2131231130))
                    .setOngoing(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(contentIntent)
                    .addAction(isPaused ? 2131231141 : 2131231140, isPaused ? "Play" : "Pause", pendingIntent1)
                    .addAction(2131231153, "Stop", pendingIntent2)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(ExoAudioService.this.mediaSession.getSessionToken()));
            notification = builder.build();
        }

    }

}
