/*
 * Posts a login reminder notification, but only while no auth token is stored. onReceive reads the
 * title and body from Firebase Remote Config. It then picks the activity that a tap opens and
 * wraps it in a PendingIntent. showNotification builds the notification, creating a channel first
 * on Android O and later. Because the notification ID is fixed, each new post replaces the
 * previous one instead of stacking.
 */
package bot.touchkin.receivers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.ui.InstantSplash;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class NotificationPublisher extends BroadcastReceiver {

    /**
     * A single fixed ID, so repeated posts replace the shown notification.
     */
    public static int NOTIFICATION_ID = 8787;
    /**
     * The same ID names both the builder's channel and the channel created on O+. Changing it in
     * only one place would post to a channel that doesn't exist.
     */
    String channelId = "Wysa";

    void showNotification(Context context, String title, String text, PendingIntent intent) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(2131231492)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(2131231492)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131231130))
                .setAutoCancel(true)
                .setContentIntent(intent);

        // On O+, createNotificationChannel with an ID that already exists only updates its name
        // and description. The title and text therefore relabel the channel on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(text);
            notificationChannel.enableLights(true);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            mBuilder.setChannelId(channelId);
        } else {
            // Before O there is no channel importance, so the sound and expanded text style are
            // set on the builder itself.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            mBuilder
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setSound(uri);
        }

        Notification notification = mBuilder.build();

        // The sent event is logged only when the manager exists, just before notify.
        if (mNotificationManager != null) {
            ChatApplication.logEventByName("LOGIN_NOTIFICATION_SENT");
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("Alarm setting","In Notification publisher");

        // A stored token means the user is logged in, so no reminder is shown.
        if (ContentPreference.fromContext(context).hasValue(ContentPreference.PreferenceKey.TOKEN))
            return;

        Application application = (Application) context.getApplicationContext();

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        String notificationTitle = firebaseRemoteConfig.getString("no_login_notification_title");
        String notificationBody = firebaseRemoteConfig.getString("no_login_notification_body");

        Intent notificationIntent = new Intent(context.getApplicationContext(), NavigationActivity.class);
        notificationIntent.putExtra("NOTIFICATION_SOURCE", "LOGIN_NOTIFICATION");

        if(!ChatApplication.fromApplication(application).isChatVisible()) {
            notificationIntent = new Intent(context.getApplicationContext(), InstantSplash.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        notificationIntent.putExtra("NOTIFICATION_SOURCE", "LOGIN_NOTIFICATION");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        showNotification(context, notificationTitle, notificationBody, contentIntent);
    }
}
