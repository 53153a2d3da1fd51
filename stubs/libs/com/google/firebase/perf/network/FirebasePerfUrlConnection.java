// Stand-in for Firebase Performance Monitoring's network.FirebasePerfUrlConnection (not served here):
// the connection is returned as it is, without network metrics.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
