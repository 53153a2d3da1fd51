/*
 * Turns incoming push payloads (a JSON object plus message text) into Android notifications,
 * analytics events and account actions. onMessageReceived is the entry point: it records the
 * source, takes a notification id from any collapse key and a channel from the payload, then
 * dispatches on "type". showFromPayload builds the tap intent and analytics bundle, then posts a
 * text notification or, for remote notifications with an image or call to action, loads the image
 * in the background first. The singleton's channelId, appName and source, and the static
 * notificationId, are set per message and carry over into later messages unless replaced.
 */
package app.notifications;

import app.api.TokenRefresher;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.receivers.NotificationDismissedReceiver;
import bot.touchkin.ui.InstantSplash;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import inapp.wysa.InAppManager;

import org.json.JSONObject;

public class PushNotifier {

  /**
   * Starting notification id, and the fallback whenever a string used to derive an id hashes to
   * zero.
   */
  private static final int LOCAL_NOTIFICATION_ID = 8787;
  /**
   * Lazily created by getInstance, so every caller shares the mutable fields below.
   */
  private static PushNotifier instance ;
  /**
   * Static and shared across calls; it changes only when a payload carries collapseId, so messages
   * without one reuse the last id and replace that notification.
   */
  private static int notificationId = LOCAL_NOTIFICATION_ID;
  private String channelId = "Wysa";
  private String appName = "Companion";
  private String source = "remote";

  /**
   * Builds the broadcast fired when the user swipes the notification away, carrying the id and the
   * analytics bundle so the receiver can tell which notification was dismissed; the id also serves
   * as the request code.
   */
  private PendingIntent createDismissIntent(Context context, int notificationId, Bundle bundle) {
    Intent intent = new Intent(context, NotificationDismissedReceiver.class);
    intent.putExtra("bot.touchkin.notification.dismiss", notificationId);
    intent.putExtras(bundle);
    return PendingIntent.getBroadcast(context.getApplicationContext(),
        notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Posts a plain notification under the current notificationId and channelId, using the big-text
   * style so long text is not cut off when expanded.
   */
  private void showNotification(Application application, String title, String text, PendingIntent pendingIntent, Bundle extras, boolean playNotificationSound) {

    NotificationManager notificationManager =
            (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(application, channelId)
            .setSmallIcon(R.drawable.ic_new_icon_small)
            .setContentTitle(title)
            .setContentText(text)
            .setLargeIcon(BitmapFactory.decodeResource(application.getResources(),
            R.drawable.app_icon))
            .setAutoCancel(true).setOnlyAlertOnce(true)
            .setDeleteIntent(createDismissIntent(application.getApplicationContext(),
            notificationId, extras))
            .setContentIntent(pendingIntent);

    // On Android O and later, sound, vibration and lights belong to the channel, so the channel is
    // created or updated here before posting; older versions set the sound on the builder instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, importance);
      Uri notificationSound =
              Uri.parse("android.resource://" + application.getPackageName() + "/" + R.raw.tone1);
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
      Uri defaultNotificationSound =
              RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      // The bundled tone is used only when the payload asked for it; otherwise the system default
      // notification sound applies.
      notificationChannel.setSound(playNotificationSound ? notificationSound : defaultNotificationSound, audioAttributes);
      notificationChannel.enableVibration(true);
      notificationChannel.enableLights(true);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(notificationChannel);
      }
      builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
      builder.setChannelId(channelId);
    } else {
      Uri defaultNotificationSound =
              RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      Uri notificationSound =
              Uri.parse("android.resource://" + application.getPackageName() + "/" + R.raw.tone1);
      builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
              .setSound(playNotificationSound ? notificationSound : defaultNotificationSound);
    }

    Notification notification = builder.build();
    if (notificationManager != null) {
      notificationManager.notify(notificationId, notification);
    }
  }

  /**
   * Builds the tap intent, its extras and the analytics bundle from the payload, logs a received
   * event, then picks text and title and hands off to one of the two posting paths. The analytics
   * event is logged before the empty-message check, so a payload with no usable text is still
   * counted as received.
   */
  private void showFromPayload(Application application, JSONObject data,String message, String type) {
    Bundle extras = new Bundle();
    extras.putString("action",type);
    if (data.has("collapseId") && !TextUtils.isEmpty(data.optString("collapseId"))) {
      extras.putString("COLLAPSE_ID", data.optString("collapseId",""));
    }
    extras.putString("source", source);
    extras.putString("channel", channelId);
    Bundle notificationBundle = AnalyticsEvent.buildSourceBundle("NORMAL");
    // Taps open the splash screen unless a visible screen is chosen below.
    Intent intent = new Intent(application.getApplicationContext(), InstantSplash.class);
    // Payloads with questionId open whichever main screen is currently visible, chat taking
    // priority over navigation, and are tagged END_POINT for analytics.
    if (data.has("questionId")) {
      extras.putString("questionId", data.optString("questionId"));
      notificationBundle = AnalyticsEvent.buildSourceBundle("END_POINT");
      if (ChatApplication.fromApplication(application).isChatVisible())
        intent = new Intent(application.getApplicationContext(), WysaChatActivity.class);
      else if (ChatApplication.fromApplication(application).isNavigationVisible())
        intent = new Intent(application.getApplicationContext(), NavigationActivity.class);
    } else if (data.optBoolean("coach")) {
      if (ChatApplication.fromApplication(application).isNavigationVisible()) {
        intent = new Intent(application.getApplicationContext(), NavigationActivity.class);
      }
      extras.putBoolean("coach", true);
      notificationBundle = AnalyticsEvent.buildSourceBundle("COACH");
    }

    if (data.has("type")) {
      String notificationType = data.optString("type");
      if(!TextUtils.isEmpty(notificationType))
        notificationBundle.putString("TYPE",notificationType);
    }

    if (data.has("collapseId") && !TextUtils.isEmpty(data.optString("collapseId"))) {
      notificationBundle.putString("COLLAPSE_ID", data.optString("collapseId",""));
    }

    // Any source other than "remote", compared without case, is logged as a local notification.
    String notificationEvent = source.equalsIgnoreCase("remote") ? "NOTIFICATION_RECEIVED" : "LOCAL_NOTIFICATION_RECEIVED";
    ChatApplication.logEventOrDefer(new AnalyticsEvent(notificationEvent, notificationBundle), true);

    if (data.has("messageId")) {
      extras.putString("google.message_id", data.optString("messageId"));
    }
    if (data.has("taskId")) extras.putString("taskId", data.optString("taskId"));

    if(data.has("uri"))
      intent.setData(Uri.parse(data.optString("uri")));

    intent.putExtras(extras);
    // FLAG_UPDATE_CURRENT makes a later message with the same notificationId overwrite the extras
    // of an existing pending intent instead of keeping the old ones.
    PendingIntent pendingIntent = PendingIntent.getActivity(application, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    // "body" wins over the passed message; "desc" is used only if the result is still empty, and
    // with no text at all nothing is posted.
    if (data.has("body")) {
      message = data.optString("body");
    }
    if (TextUtils.isEmpty(message) && data.has("desc")) {
      message = data.optString("desc");
    }
    if(TextUtils.isEmpty(message))
      return;
    if (data.has("title")) {
      // appName was reset to the app's name at the start of onMessageReceived, so a title from one
      // payload does not leak into the next.
      appName = data.optString("title");
    }
    String imageUrl = data.optString("image");
    String callToAction = data.has("CTA") ? data.optString("CTA") : null;
    boolean playNotificationSound = false;
    // Asking for the bundled tone switches to a separate channel, since an O+ channel's sound is
    // fixed once created; channelId then stays "SESSION REMINDER" for later messages unless a
    // payload sets "channel".
    if (data.has("sound") && data.optString("sound").equals("tone1.mp3")) {
      channelId ="SESSION REMINDER";
      playNotificationSound = true;
    }

    // Only remote-notification payloads with an image or call to action take the image path; it
    // builds its own intent, so the extras and URI assembled above apply only to showNotification.
    if("remote-notification".equals(type) && (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(callToAction))) {
      loadImageAndNotify(application, message, appName, imageUrl, callToAction);
    }else{
      showNotification(application, appName, message, pendingIntent, notificationBundle,playNotificationSound);
    }

  }

  /**
   * Not synchronized; all state changes happen on whichever thread calls onMessageReceived.
   */
  public static PushNotifier getInstance() {
    if(instance == null)
      instance = new PushNotifier();
    return instance;
  }

  /**
   * Posts a notification that shows the downloaded image when expanded, or falls back to big text
   * when the bitmap is null, with an optional action button.
   */
  private void showBigPictureNotification(Application application, String appName, String message, String callToAction, Bitmap bitmap) {
    Bitmap bmp = BitmapFactory.decodeResource(application.getResources(),
            R.drawable.app_icon);
    Intent notificationIntent = new Intent(application.getApplicationContext(), InstantSplash.class);
    if (ChatApplication.fromApplication(application).isChatVisible()) {
      notificationIntent = new Intent(application.getApplicationContext(), WysaChatActivity.class);
    } else if (ChatApplication.fromApplication(application).isNavigationVisible()) {
      notificationIntent = new Intent(application.getApplicationContext(), InstantSplash.class);
    }
    PendingIntent contentIntent = PendingIntent.getActivity(application.getApplicationContext(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    Bundle notificationBundle = AnalyticsEvent.buildSourceBundle("REMOTE_NOTIFICATION");

    NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder=
            new NotificationCompat.Builder(application.getApplicationContext(),channelId)
                    .setContentTitle(appName)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.i_notification)
                    .setLargeIcon(bmp)
                    .setOnlyAlertOnce(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setDeleteIntent(createDismissIntent(application.getApplicationContext(), notificationId, notificationBundle))
                    .setContentIntent(contentIntent)
                    .setColor(application.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true);
    // Replaces the big-text style set above, so the expanded view shows the picture instead of the
    // full message.
    if(bitmap != null)
      builder.setStyle(new NotificationCompat.BigPictureStyle()
      .bigPicture(bitmap));
    // The call-to-action button reuses the content intent, so it opens the same screen as tapping
    // the notification body.
    if(!TextUtils.isEmpty(callToAction))
      builder.addAction(R.drawable.ic_ok,callToAction,contentIntent);

    // This channel is created without a custom sound, so on O and later it keeps whatever settings
    // the channel id already has.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
      notificationChannel.enableLights(true);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(notificationChannel);
      }
      builder.setChannelId(channelId);
    } else {
      Uri defaultNotificationSound =
              RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      builder.setSound(defaultNotificationSound);
    }

    Notification notification = builder.build();
    if (notificationManager != null) {
      notificationManager.notify(notificationId, notification);
    }
  }

  /**
   * Called back by the in-app trigger check; it logs a failure event only when the triggers were
   * not processed.
   */
  private static void notifyInAppFetchFailed(Bundle params, boolean processed) {
    if(processed)
      return;

    ChatApplication.logEvent(new AnalyticsEvent("IN_APP_FETCH_FAILED", params));
  }

  /**
   * Hands off to a background task; the notification is posted later, on the main thread, once the
   * image has loaded or failed.
   */
  private void loadImageAndNotify(Application context, String message, String appName, String imageUrl, String cta) {
    new BitmapLoadTask(context.getApplicationContext() ,bitmap -> showBigPictureNotification(context, appName, message, cta, bitmap))
            .execute(imageUrl);
  }

  // Downloads the notification image off the main thread and hands it to the callback.
  static class BitmapLoadTask extends AsyncTask<String,Void, Bitmap> {

    /**
     * Receives the loaded bitmap, or null, on the main thread.
     */
    interface BitmapCallback {
      void onBitmapReady(Bitmap bitmap);
    }

    RequestManager requestManager;

    BitmapCallback callback;

    BitmapLoadTask(Context context, BitmapCallback callback) {
      // Bound to the application context passed in, so the request does not depend on any
      // activity's lifecycle.
      requestManager = Glide.with(context);
      this.callback = callback;

    }

    /**
     * Runs on the background thread and blocks on Glide's future for an image sized 512 by 256; a
     * null URL or any thrown exception yields null, which the callback treats as no picture.
     */
    protected Bitmap loadBitmap(String... urls) {
      if(urls[0] == null) {
        return null;
      }
      Bitmap bitmap = null;
      try {
        if (requestManager != null)
          bitmap = requestManager.asBitmap().load(urls[0])
                  .submit(512, 256).get();
      } catch (Exception e) {
        Logger.log("EXCEPTION", e.getMessage());
      }
      return bitmap;
    }

    /**
     * Runs on the main thread via onPostExecute and always calls the callback, even with a null
     * bitmap, so a notification is posted either way.
     */
    protected void deliverResult(Bitmap bitmap) {
      super.onPostExecute(bitmap);
      callback.onBitmapReady(bitmap);

    }

    @Override
    protected Bitmap doInBackground(String[] params) {
      return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      deliverResult(bitmap);

    }
  }

  /**
   * Posts an update prompt whose tap opens the app's store listing through ACTION_VIEW on a market
   * URI.
   */
  private void showUpdateNotification(JSONObject jsonObject, Context context) {
      Intent openStoreIntent = new Intent(Intent.ACTION_VIEW);
      openStoreIntent.setData(Uri.parse("market://details?id=com.example.companion"));
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openStoreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      Bundle notificationBundle = AnalyticsEvent.buildSourceBundle("NORMAL");
      // Uses the payload's "txt" when present, otherwise a fixed message.
      String txt =jsonObject!=null && jsonObject.has("txt")?jsonObject.optString("txt"): "A new version of Companion is available. Please update!";
      // The id comes from the text's hash, so a repeat of the same text replaces the earlier
      // prompt instead of stacking; a zero hash falls back to LOCAL_NOTIFICATION_ID.
      int mNotificationId = Math.abs(txt.hashCode()!=0?txt.hashCode():LOCAL_NOTIFICATION_ID);
      Uri defaultNotificationSound =
              RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Wysa-Update")
              .setSmallIcon(R.drawable.i_notification)
              .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
              .setContentTitle(context.getString(R.string.app_name)+" Update")
              .setContentText(txt)
              .setAutoCancel(true)
              .setSound(defaultNotificationSound)
              .setOnlyAlertOnce(true)
              .setDeleteIntent(createDismissIntent(context.getApplicationContext(), mNotificationId, notificationBundle))
              .setContentIntent(pendingIntent);

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(mNotificationId, notificationBuilder.build());
  }

  /**
   * originalMessage, when set, is stored in the payload as messageId and ends up in the tap
   * intent's extras. Any exception, including a JSON write failure, is caught and logged, so a bad
   * payload drops that message without crashing the caller.
   */
  public void onMessageReceived(JSONObject jsonObject,String message, String originalMessage, Application application, String source) {
    try {
      appName = application.getString(R.string.app_name);
      this.source = source;
      ContentPreference contentPreference = ContentPreference.getInstance();

      if(!TextUtils.isEmpty(originalMessage))
        jsonObject.put("messageId", originalMessage);

      // Notifications sharing a collapse key reuse the same notification id
      if(jsonObject.has("collapseId")){
        String collapseId = jsonObject.optString("collapseId",String.valueOf(LOCAL_NOTIFICATION_ID));
        // For example, a collapseId of "ab" hashes to 97 * 31 + 98 = 3105, so every payload with
        // that key updates notification 3105.
        notificationId = Math.abs(collapseId.hashCode()!=0?collapseId.hashCode():LOCAL_NOTIFICATION_ID);
      }
      if(jsonObject.has("channel")){
        channelId = jsonObject.optString("channel","Wysa");
      }

      if (jsonObject.has("type")) {
        String notificationType = jsonObject.optString("type","feed");
        if(!TextUtils.isEmpty(notificationType)) {
          // remote-notification, trigger-bot and trigger-coach are shown only when a token is
          // stored; unknown types reach the default branch and are shown without that check.
          switch (notificationType) {
            case "trigger-update":
              showUpdateNotification(jsonObject, application);
              break;
            case "fetch_inapp_triggers":
              InAppManager.getInstance().checkTriggers((params, processed) -> {
                  notifyInAppFetchFailed((Bundle) params, processed);
              });
              break;
            case "remote-notification":
              if (contentPreference.getString(ContentPreference.PreferenceKey.TOKEN) != null)
                showFromPayload(application, jsonObject, message, notificationType);
              break;
            case "logout":
              // A "txt" of "true" asks for a token refresh, and only when a token exists; any
              // other value logs the user out.
              if (jsonObject.optString("txt").equalsIgnoreCase("true")) {
                if (contentPreference.getString(ContentPreference.PreferenceKey.TOKEN) != null) {
                  TokenRefresher.getInstance().refreshToken(application);
                }
              } else {
                TokenRefresher.getInstance().logout(application);
              }
              break;
            case "trigger-bot":
              if(contentPreference.getString(ContentPreference.PreferenceKey.TOKEN) != null)
                showFromPayload(application, jsonObject, message, notificationType);
              break;
            case "trigger-coach":
              // Coach messages are suppressed while the coach chat is on screen; the else branch
              // also runs when no token is stored, and both cases log the same reason.
              if (contentPreference.getString(ContentPreference.PreferenceKey.TOKEN) != null && !ChatApplication.fromApplication(application).isCoachChatVisible()) {
                jsonObject.put("coach", true);
                showFromPayload(application, jsonObject, message, notificationType);
              } else {
                Bundle bundle = new Bundle();
                bundle.putString("REASON", "COACH_MESSAGE_WINDOW_ACTIVE");
                ChatApplication.logEvent(new AnalyticsEvent("COACH_NOTIFICATION_SKIPPED", bundle));
              }
              break;
            default:
                showFromPayload(application,jsonObject,message,notificationType);
          }
        }
      }else{
        // Payloads without "type" are still shown, with a null action in the intent extras.
        showFromPayload(application,jsonObject,message,null);
      }
    }catch(Exception e){
      Logger.log("EXCEPTION", e.getMessage());
    }
  }
}
