/*
 * Holds one static check comparing the running SDK level with TIRAMISU; the class cannot be
 * instantiated.
 */
package app.rpc;

import android.os.Build;

/**
 * Platform checks for ReceiverRegistrar.
 */
public final class ApiLevel {

    private ApiLevel() {
    }

    /**
     * Android 13 added the RECEIVER_EXPORTED / RECEIVER_NOT_EXPORTED flags of registerReceiver.
     */
    public static boolean supportsReceiverFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
