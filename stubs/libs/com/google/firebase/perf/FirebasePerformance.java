// Stand-in for Firebase Performance Monitoring's FirebasePerformance (com.google.firebase:firebase-perf),
// which is not served here. Traces only measure time locally; nothing is sent anywhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static FirebasePerformance instance;

    private boolean collectionEnabled = true;

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    /** Nothing is ever sent from here, so the flag is only kept. */
    public void setPerformanceCollectionEnabled(boolean enable) {
        collectionEnabled = enable;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }

    public static Trace startTrace(String traceName) {
        Trace trace = getInstance().newTrace(traceName);
        trace.start();
        return trace;
    }
}
