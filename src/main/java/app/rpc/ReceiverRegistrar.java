/*
 * Registers a broadcast receiver with a flags value of 2 when ApiLevel.supportsReceiverFlags()
 * reports support, and through the flagless Context overload otherwise; the inner check therefore
 * always yields 2.
 */
package app.rpc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverRegistrar extends androidx.core.content.ContextCompat {

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return ApiLevel.supportsReceiverFlags()
            ? context.registerReceiver(receiver, filter, ApiLevel.supportsReceiverFlags() ? 2 : 0)
            : context.registerReceiver(receiver, filter);
    }

}
