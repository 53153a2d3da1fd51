/*
 * Logs a NOTIFICATION_DISMISSED event through ChatApplication each time the delete intent arrives.
 */
package bot.touchkin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;

/**
 * Delete intent of the notifications PushNotifier posts: a swiped-away notification is logged
 * with the extras it was posted with (its id under "bot.touchkin.notification.dismiss").
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are copied into a new Bundle, and an intent without extras still logs an
        // event with an empty Bundle.
        Bundle params = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        ChatApplication.logEvent(new AnalyticsEvent("NOTIFICATION_DISMISSED", params));
    }
}
