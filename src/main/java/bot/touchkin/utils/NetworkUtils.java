/*
 * Answers whether the device is online from ConnectivityManager. isConnected only checks that the
 * active network is connected. isNetworkAvailable, on API 23 and later, also requires that the
 * system has validated the network's internet access. A missing ConnectivityManager counts as
 * offline in both.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is treated as no connection.
        if (cm == null) return false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) return false;

            NetworkCapabilities nw = cm.getNetworkCapabilities(network);
            // VALIDATED is set only after the system's connectivity check succeeds, so a Wi-Fi
            // without internet gives false here while isConnected would report true.
            return nw != null && nw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            // getActiveNetwork needs API 23, so older devices fall back to the same test as
            // isConnected.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }
}
