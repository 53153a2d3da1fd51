/*
 * Handles Firebase Cloud Messaging events. When a new token arrives, the saved token is cleared
 * and the new one goes to FcmTokenUpdater. A message with a data payload goes to PushNotifier, and
 * if it carries a message id, the backend is told it was received. Messages without data are only
 * logged.
 */
package bot.touchkin.services;

import app.api.ApiClient;

import app.notifications.PushNotifier;

import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.utils.FcmTokenUpdater;
import bot.touchkin.utils.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagingService extends FirebaseMessagingService {

    // The id PushNotifier posts a message under when it carries no collapse id.
    public static final int NOTIFICATION_ID = 8787;
    private String coachWindowKey = "COACH_MESSAGE_WINDOW_ACTIVE";

    public static int requestCode = 8787;
    String appName = "Lumo";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The stored token is cleared before the new one is handed to the updater.
        ContentPreference.getInstance().setValue(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN, null);
        FcmTokenUpdater.updateFcmToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        Logger.log("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());


        // Only messages with a data payload are shown or acknowledged.
        if (remoteMessage.getData().size() > 0) {
            Logger.log("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            String messageId = remoteMessage.getMessageId();
            String image_url = null;
            if (remoteMessage.getNotification() != null) {
                // The notification body, when present, is passed in PushNotifier's image URL
                // argument.
                image_url = remoteMessage.getNotification().getBody();
            }
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            PushNotifier.getInstance().onMessageReceived(jsonObject, image_url, messageId, getApplication(), "remote");
            Map<String, String> requestBody = new HashMap<>();
            // The acknowledgement needs the message id as its notificationId, so messages without
            // one are shown but not acknowledged.
            if (!TextUtils.isEmpty(remoteMessage.getMessageId())) {

                requestBody.put("notificationId", remoteMessage.getMessageId());
                requestBody.put("eventType", "received");


                // Sends the device time zone ID, such as "Europe/London", with the request. The
                // result is not used, and both callbacks ignore success and failure.
                ApiClient.getInstance().getBotApiService().setNotificationAcknowledge(TimeZone.getDefault().getID(), requestBody).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
            }

        }
    }

}
