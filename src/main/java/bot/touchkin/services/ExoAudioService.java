package bot.touchkin.services;

import Z2.H_2;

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

import b0.e_2;

import bot.touchkin.ui.media.ActivityTabMedia;
import bot.touchkin.utils.Logger;

import com.google.android.exoplayer2.D1_2;
import com.google.android.exoplayer2.F0_2;
import com.google.android.exoplayer2.I1_2;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.e1_2;
import com.google.android.exoplayer2.f1_2;
import com.google.android.exoplayer2.h1_2;
import com.google.android.exoplayer2.n0_2;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.x_2;
import com.google.android.exoplayer2.t_2;
import com.google.android.exoplayer2.v0;
import com.google.common.collect.ImmutableList;

import f2.c_2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service that owns one player, driven both by clients bound through PlaybackBinder and by intents
 * sent from the notification buttons.
 */
public class ExoAudioService extends e_2 {
    private MediaSessionCompat mediaSession;
    private j2.a_2 sessionConnector;
    PlaybackBinder binder = new PlaybackBinder();
    private MediaNotification notification;

    /**
     * Always returns null, whatever the caller or hints.
     */
    @Override
    public e_2.e_3 e(String clientPackageName, int clientUid, Bundle rootHints) {
        return null;
    }

    /**
     * Left empty, so result is never filled or sent.
     */
    @Override
    public void f(String parentId, e_2.m_2 result) {

    }

    /**
     * Every bind gets the same binder instance, so all bound clients share one player and one set
     * of settings.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The binder's play and pause use both mediaSession and sessionConnector, so binder calls must
     * only come after onCreate has run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, getPackageName());

        sessionConnector = new j2.a_2(mediaSession);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * START_NOT_STICKY means the system does not restart a killed service unless start intents are
     * still pending. Player state lives only in memory either way.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        // An intent that is null or has no action is ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        // Actions are matched case-insensitively and must equal the strings set in
        // buildNotification.
        if (action.equalsIgnoreCase("action_play")) {
            binder.play();
        } else if (action.equalsIgnoreCase("action_pause")) {
            binder.pause();
        } else if (action.equalsIgnoreCase("action_stop")) {
            binder.finishPlayback();
        } else if (action.equalsIgnoreCase("action_toggle")) {
            // isPlaying is true only when the player is ready and set to play. While buffering, a
            // toggle therefore calls play, not pause.
            if (binder.isPlaying())
                binder.pause();
            else
                binder.play();
        }

    }

    /**
     * Holds all playback settings and the single player. The setters only store values, and
     * prepareMedia reads them only while player is null. Set the URI, URL, cookies, subtitle and
     * listener before the first play(), or after stop().
     */
    public class PlaybackBinder extends Binder {
        /**
         * Reads subtitleUrl without a check, so callers test it for emptiness first.
         */
        private v0.k_2 getSubtitleInstance(){
            Uri sub = Uri.parse(subtitleUrl);
            return new v0.k_2.a_2(sub)
                    .n("application/x-subrip")
                    .m("en")
                    .p(-1)
                    .i();
        }
        /**
         * Joins the three cookie values into one Cookie header, e.g.
         * "CloudFront-Policy=P;CloudFront-Signature=S;CloudFront-Key-Pair-Id=K".
         */
        private Map<String, String> getCookieHeader(){
           String cookie= "CloudFront-Policy="+cookiePolicy+
                ";CloudFront-Signature="+cookieSignature+
                ";CloudFront-Key-Pair-Id="+cookieKeyPairId;
           Map<String, String> headerMap = new HashMap<>();
           headerMap.put("Cookie",cookie);
           return headerMap;
        }
        /**
         * mediaUrl only picks the source factory; the stream itself is loaded from mediaUri. With
         * the empty default, the non-HLS factory is used.
         */
        private String mediaUrl = "";
        private Runnable completionAction;
        private Uri mediaUri = null;
        private boolean autoPlay = false;
        private t_2 player = null;
        private String cookiePolicy, cookieSignature,cookieKeyPairId;
        private f1_2.d_2 listener;
        private com.google.android.exoplayer2.source.h_2 mediaSource;
        private WeakReference listenerRef = null;
        private String subtitleUrl;
        boolean isPaused;

        /**
         * player is nulled only after stop and release both succeed. If either throws, the
         * exception is just logged and the old player reference stays.
         */
        private void releasePlayer() {
            if (player != null) {
                try {
                    player.stop();
                    player.a();
                    if (notification != null)
                        notification.cancel();
                    player = null;
                } catch (Exception ex) {
                    Logger.log("EXCEPTION", ex.getMessage());
                }
            }
        }

        /**
         * Builds a player only when none exists and does nothing otherwise. Order: data source
         * factory with headers, media source, optional subtitle source, player, listener, source,
         * prepare, then play.
         */
        private void prepareMedia() {
            try {
                if (player == null) {
                    W2.t_2.b_2 dataSourceFactory = new W2.t_2.b_2();
                    // The header is added only when all three cookie values are non-null. If any
                    // is null, requests carry no cookie.
                    if (cookiePolicy != null && cookieSignature != null && cookieKeyPairId != null) {
                        dataSourceFactory.c(getCookieHeader());
                    }
                    com.google.android.exoplayer2.source.j_2 mediaSourceFactory;
                    // Any URL containing ".m3u8", query string included, takes the HLS factory;
                    // every other URL uses the other factory.
                    if (mediaUrl.contains(".m3u8"))
                        mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
                    else
                        mediaSourceFactory = new com.google.android.exoplayer2.source.r_2.b_2(dataSourceFactory);
                    v0.c_2 mediaBuilder = new v0.c_2().e(mediaUri);
                    mediaSource = mediaSourceFactory.a(mediaBuilder.a());
                    x_2 subtitleSource = null;
                    if (!TextUtils.isEmpty(subtitleUrl)) {
                        v0.k_2 subtitleMediaItem = getSubtitleInstance();
                        mediaBuilder.c(ImmutableList.of(subtitleMediaItem));

                        // Rebuilt so the media item also carries the subtitle configuration. This
                        // replaces the source built just above.
                        mediaSource = mediaSourceFactory.a(mediaBuilder.a());
                        x_2.b_2 textMediaSourceFactory = new x_2.b_2(dataSourceFactory);
                        // Subtitle duration left unset
                        subtitleSource = textMediaSourceFactory.a(subtitleMediaItem, -9223372036854775807L);
                    }
                    // Built with the same factory that made the sources, so the cookie header
                    // applies to its loads as well.
                    player = createPlayer(mediaSourceFactory);

                    // Always wraps in MergingMediaSource, even with only the main source, so both
                    // cases take the same path.
                    MergingMediaSource mergedSource = subtitleSource != null ?
                            new MergingMediaSource(mediaSource, subtitleSource) :
                            new MergingMediaSource(mediaSource);
                    // The listener is read only here. A later setEventListener call does not reach
                    // a player that already exists.
                    player.J(listener);
                    player.x(mergedSource);
                    player.i();
                    // play() calls prepareMedia again. That call returns at once because player is
                    // now set.
                    play();
                }
            } catch (Exception ex) {
                // Any failure is only logged. If it happens before createPlayer returns, player
                // stays null and play() does nothing.
                Logger.log("EXCEPTION", ex.getMessage());
            }
        }


        public void setCompletionAction(Runnable completionAction) {
            this.completionAction = completionAction;
        }

        public boolean finishPlayback() {
            // With no completion action, nothing happens and false is returned. Otherwise a
            // notification from showNotification is expected to exist.
            if (completionAction == null) {
                return false;
            }
            notification.cancel();
            completionAction.run();
            return true;
        }

        /**
         * Uses the service as context, the app's own load control and the shared factory. Each
         * callback of the listener below is empty or passes its arguments straight on to a static
         * helper; none changes playback.
         */
        public t_2 createPlayer(com.google.android.exoplayer2.source.j_2 mediaSourceFactory) {
            com.google.android.exoplayer2.o_2 renderer = new com.google.android.exoplayer2.o_2(ExoAudioService.this);
            U2.m_2 trackSelector = new U2.m_2(ExoAudioService.this);

            bot.touchkin.utils.PlayerLoadControl.Builder loadControlFactory = new bot.touchkin.utils.PlayerLoadControl.Builder();

            return new t_2.b_2(ExoAudioService.this,
                    renderer,
                    mediaSourceFactory,
                    trackSelector,
                    loadControlFactory.build(), W2.r_2.n(ExoAudioService.this), new f2.a_2() {
                @Override
                public void A(f1_2.e_2 oldPosition, f1_2.e_2 newPosition, int reason) {
                    h1_2.u(this, oldPosition, newPosition, reason);
                }

                @Override
                public void B(int value) {
                    h1_2.p(this, value);
                }

                @Override
                public void C(boolean flag) {
                    h1_2.i(this, flag);
                }

                @Override
                public void D(int value) {
                    h1_2.t(this, value);
                }

                @Override
                public void E(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId,
                        G2.h_2 loadInfo, G2.i_2 loadData) {
                    G2.l_2.e(this, windowIndex, mediaPeriodId, loadInfo, loadData);
                }

                @Override
                public void F(I1_2 playbackParameters) {
                    h1_2.B(this, playbackParameters);
                }

                @Override
                public void G(boolean flag) {
                    h1_2.g(this, flag);
                }

                @Override
                public void H(PlaybackException error) {
                    h1_2.q(this, error);
                }

                @Override
                public void I(f1_2.b_2 availableCommands) {
                    h1_2.a(this, availableCommands);
                }

                @Override
                public void J(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId, Exception error) {
                    com.google.android.exoplayer2.drm.n_2.f(this, windowIndex, mediaPeriodId, error);
                }

                @Override
                public void K(D1_2 timeline, int reason) {
                    h1_2.A(this, timeline, reason);
                }

                @Override
                public void L(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId,
                        G2.h_2 loadInfo, G2.i_2 loadData, IOException error, boolean wasCanceled) {
                    G2.l_2.d(this, windowIndex, mediaPeriodId, loadInfo, loadData, error, wasCanceled);
                }

                @Override
                public void M(int value) {
                    h1_2.o(this, value);
                }

                @Override
                public void N(int value, long firstValue, long secondValue) {

                }

                @Override
                public void O(com.google.android.exoplayer2.q_2 deviceInfo) {
                    h1_2.d(this, deviceInfo);
                }

                @Override
                public void P() {

                }

                @Override
                public void Q(F0_2 mediaMetadata) {
                    h1_2.k(this, mediaMetadata);
                }

                @Override
                public void R(boolean flag) {
                    h1_2.x(this, flag);
                }

                @Override
                public void S(f1_2 player, f1_2.c_2 events) {
                    h1_2.f(this, player, events);
                }

                @Override
                public void T(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId,
                        G2.h_2 loadInfo, G2.i_2 loadData) {
                    G2.l_2.b(this, windowIndex, mediaPeriodId, loadInfo, loadData);
                }

                @Override
                public void U(f1_2 player, Looper looper) {

                }

                @Override
                public void V(List periods, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId) {

                }

                @Override
                public void W(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId, G2.i_2 loadData) {
                    G2.l_2.a(this, windowIndex, mediaPeriodId, loadData);
                }

                @Override
                public void X(int value, boolean flag) {
                    h1_2.e(this, value, flag);
                }

                @Override
                public void Y(boolean flag, int value) {
                    h1_2.s(this, flag, value);
                }

                @Override
                public void Z(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId) {
                    com.google.android.exoplayer2.drm.n_2.b(this, windowIndex, mediaPeriodId);
                }

                @Override
                public void a() {

                }

                @Override
                public void a0(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId,
                        G2.h_2 loadInfo, G2.i_2 loadData) {
                    G2.l_2.c(this, windowIndex, mediaPeriodId, loadInfo, loadData);
                }

                @Override
                public void b(boolean flag) {
                    h1_2.y(this, flag);
                }

                @Override
                public void b0() {
                    h1_2.v(this);
                }

                @Override
                public void c(Exception error) {

                }

                @Override
                public void c0(v0 mediaItem, int reason) {
                    h1_2.j(this, mediaItem, reason);
                }

                @Override
                public void d(i2.g_2 decoderCounters) {

                }

                @Override
                public void d0(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId) {
                    com.google.android.exoplayer2.drm.n_2.d(this, windowIndex, mediaPeriodId);
                }

                @Override
                public void e(String decoderName) {

                }

                @Override
                public void e0(c_2 videoSize) {

                }

                @Override
                public void f(String decoderName, long firstValue, long secondValue) {

                }

                @Override
                public void f0(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId) {
                    com.google.android.exoplayer2.drm.n_2.a(this, windowIndex, mediaPeriodId);
                }

                @Override
                public void g(i2.g_2 decoderCounters) {

                }

                @Override
                public void g0(boolean flag, int value) {
                    h1_2.m(this, flag, value);
                }

                @Override
                public void h(String decoderName) {

                }

                @Override
                public void h0(int firstValue, int secondValue) {
                    h1_2.z(this, firstValue, secondValue);
                }

                @Override
                public void i(String decoderName, long firstValue, long secondValue) {

                }

                @Override
                public void i0(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId, int state) {
                    com.google.android.exoplayer2.drm.n_2.e(this, windowIndex, mediaPeriodId, state);
                }

                @Override
                public void j(i2.g_2 decoderCounters) {

                }

                @Override
                public void j0(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId) {
                    com.google.android.exoplayer2.drm.n_2.g(this, windowIndex, mediaPeriodId);
                }

                @Override
                public void k(n0_2 format, i2.i_2 decoderReuseEvaluation) {

                }

                @Override
                public void k0(PlaybackException error) {
                    h1_2.r(this, error);
                }

                @Override
                public void l(int count, long elapsed) {

                }

                @Override
                public void l0(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId, G2.i_2 loadData) {
                    G2.l_2.f(this, windowIndex, mediaPeriodId, loadData);
                }

                @Override
                public void m(H_2 cues) {
                    h1_2.C(this, cues);
                }

                @Override
                public void m0(int windowIndex, com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId) {
                    com.google.android.exoplayer2.drm.n_2.c(this, windowIndex, mediaPeriodId);
                }

                @Override
                public void n(n0_2 format, i2.i_2 decoderReuseEvaluation) {

                }

                @Override
                public void n0(boolean flag) {
                    h1_2.h(this, flag);
                }

                @Override
                public void o(Object output, long renderTime) {

                }

                @Override
                public void p(List cues) {
                    h1_2.c(this, cues);
                }

                @Override
                public void q(long position) {

                }

                @Override
                public void r(Exception error) {

                }

                @Override
                public void s(int value) {
                    h1_2.w(this, value);
                }

                @Override
                public void t(Exception error) {

                }

                @Override
                public void u(i2.g_2 decoderCounters) {

                }

                @Override
                public void v(e1_2 parameters) {
                    h1_2.n(this, parameters);
                }

                @Override
                public void w(w2.a_2 metadata) {
                    h1_2.l(this, metadata);
                }

                @Override
                public void x(K2.e_2 cueGroup) {
                    h1_2.b(this, cueGroup);
                }

                @Override
                public void y(int value, long firstValue, long secondValue) {

                }

                @Override
                public void z(long value, int count) {

                }
            }).g();
        }

        /**
         * Whole-number percent, truncated: 45,000 of 180,000 gives 25. Returns 0 whenever the
         * duration is not positive, which also avoids dividing by zero.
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

            // Returns 0 when there is no player.
            return player != null ? player.g0() : 0;
        }

        public long getDuration() {
            return player != null ? player.W() : 0;
        }

        public void showNotification(String mediaTitle) {
            notification = new MediaNotification(getApplication(), mediaTitle);
        }

        public boolean isPlaying() {
            // 3 is the ready playback state
            return player != null && player.f() == 3 && player.l();
        }

        /**
         * Keeps the player so play() resumes at the same position. The session is detached from
         * the connector and marked inactive.
         */
        public void pause() {
            if (player != null) {
                player.G(false);
                sessionConnector.I(null);
                mediaSession.e(false);
            }
        }

        /**
         * Needs a player and a built mediaSource; before the first successful play() this throws
         * NullPointerException.
         */
        public void reloadSource() {
            player.d(mediaSource, false, false);
        }

        public void seekTo(int newposition) {
            // Does nothing without a player.
            if (player != null) {
                player.r(newposition);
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

        public void setEventListener(f1_2.d_2 listener) {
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
         * Builds a player if needed, then starts it, reattaches the connector and marks the
         * session active. If building failed, nothing happens.
         */
        public void play() {
            prepareMedia();
            if (player != null) {
                player.G(true);
                sessionConnector.I(player);
                mediaSession.e(true);
            }
        }

        /**
         * After release, the next play() builds a new player from the stored settings and starts
         * from the beginning.
         */
        public void stop() {
            if (player != null) {
                releasePlayer();
            }
        }

        public void restartFromPosition() {
            long seekTo = getProgressPercent();
            player = null;
            play();
            player.r(seekTo);
            seekTo((int) seekTo * 1000);
        }

        public void setPausedState(boolean isPaused) {
            // The notification is refreshed before the field is set. Notifications built later by
            // the constructor read this field.
            if (notification != null) notification.refresh(isPaused);
            this.isPaused = isPaused;
        }
    }

    /**
     * Foreground notification with a toggle and a stop action. The channel id and notification id
     * 124 must match across the constructor, refresh and cancel.
     */
    public class MediaNotification {

        private Notification notification;
        String title;
        NotificationManager notificationManager;

        NotificationCompat.Builder builder;

        MediaNotification(Context context, String title) {
            this.title = title;
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is built first because startForeground below needs it. On API 26
            // and later the channel must exist before it is shown.
            buildNotification(title, ExoAudioService.this.binder.isPaused);
            // Channels exist only from API 26; older versions rely on the builder's priority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
                // If the system refuses the foreground start with IllegalStateException, it is
                // swallowed and the service runs without foreground status.
                startForeground(124, notification);
            } catch (IllegalStateException ignored) {

            }
        }

        void refresh(boolean isPaused) {
            // Does nothing after cancel(), because cancel clears notification.
            if (notification == null) {
                return;
            }
            buildNotification(title, isPaused);
            // Posting again under id 124 replaces the notification already shown.
            startForeground(124, notification);
        }

        /**
         * Clears both fields, so any later refresh() does nothing. showNotification must create a
         * new instance to show the notification again.
         */
        void cancel() {
            if (notificationManager != null) {
                notificationManager.cancel(124);
            }
            stopForeground(true);
            notificationManager = null;
            notification = null;
        }

        public void buildNotification(String title, boolean isPaused) {
            Intent intent = new Intent(getApplicationContext(), ExoAudioService.class);
            intent.setAction("action_toggle");
            // Both service PendingIntents use request code 0. Their different actions keep them
            // apart. FLAG_UPDATE_CURRENT reuses the toggle intent across rebuilds.
            // FLAG_CANCEL_CURRENT replaces the stop intent each time. FLAG_IMMUTABLE is required
            // from API 31.
            PendingIntent pendingIntent1 = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent intent2 = new Intent(getApplicationContext(), ExoAudioService.class);
            intent2.setAction("action_stop");
            PendingIntent pendingIntent2 = PendingIntent.getService(ExoAudioService.this, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent resultIntent = new Intent(getApplicationContext(), ActivityTabMedia.class);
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
                    .setStyle(new androidx.media.app.c_2().f(ExoAudioService.this.mediaSession.c()));
            notification = builder.build();
        }

    }

}
