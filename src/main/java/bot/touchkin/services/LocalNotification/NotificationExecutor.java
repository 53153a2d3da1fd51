/*
 * Receives a scheduled local-notification broadcast, rebuilds its content from a JSON extra, and
 * hands it to PushNotifier as a "local" message. The stored payload JSON is the base object, and
 * fixed keys for collapse id, body, description and title are written over it. Before posting, two
 * checks run: the scheduled time is compared with the current clock, and isNotificationActive
 * looks on the status bar for an entry with an id derived from the collapse id. Any exception
 * during parsing or posting is logged, and the broadcast is dropped.
 */
package bot.touchkin.services.LocalNotification;

import app.notifications.NotificationHelper;
import app.notifications.PushNotifier;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import bot.touchkin.model.LocalNotification;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import org.json.JSONObject;

public class NotificationExecutor extends BroadcastReceiver {

    /**
     * Works out the status-bar id from the string's hash code and searches for it among the
     * notifications the app is showing now. A hash of -5 gives id 5, and a hash of 0 falls back to
     * the fixed value 8787.
     */
    private boolean isNotificationActive(Context context, String id) {
        boolean isActive = false;
        int notificationId = Math.abs(id.hashCode()!=0? id.hashCode():8787);
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // getActiveNotifications needs API 23. On older devices the result stays false, so the
            // duplicate check never blocks a post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarNotification[] activeNotifications =  notificationManager.getActiveNotifications();
                if(activeNotifications!=null && activeNotifications.length>0) {
                    for(StatusBarNotification sbn: activeNotifications){
                        if(sbn.getId()==notificationId){
                            isActive= true;
                            break;
                        } else{
                            isActive = false;
                        }
                    } }
            }
        } catch (Exception e){
        }
        // False when nothing matches, when the lookup throws, or on API levels below 23.
        return isActive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The extra holds a LocalNotification.NotificationContent serialized as JSON. When the
            // extra is missing, Gson returns null and nothing is posted.
            String data = intent.getStringExtra("NOTIFICATION");
            Gson gson = new Gson();
            LocalNotification.NotificationContent notification = gson.fromJson(data, LocalNotification.NotificationContent.class);
            if(notification!=null) {
                // Starts from an empty object unless a payload string exists. The puts below run
                // after the payload is parsed, so they overwrite any payload keys with the same
                // names.
                JSONObject jsonObject = new JSONObject();
                if(notification.getNotificationPayload()!=null){
                    jsonObject = new JSONObject(notification.getNotificationPayload());
                }
                jsonObject.put("collapseId",notification.getCollapseId());
                // The description is sent under both "body" and "desc".
                jsonObject.put("body",notification.getDescription());
                jsonObject.put("desc",notification.getDescription());
                jsonObject.put("title",notification.getTitle());
                // show only if scheduled within the last 10 minutes and not already displayed
                if((System.currentTimeMillis() - 10*60*1000) < NotificationHelper.getInstance().toMillis(notification.getTime()) && !isNotificationActive(context, notification.getCollapseId()))
                    PushNotifier.getInstance().onMessageReceived(jsonObject, notification.getDescription(), "", (Application) context.getApplicationContext(), "local");
            }
        } catch (Exception e){
            // A malformed payload or JSON error ends up here, and no notification is shown.
            Logger.log("EXCEPTION",e.getMessage());
        }
    }
}
