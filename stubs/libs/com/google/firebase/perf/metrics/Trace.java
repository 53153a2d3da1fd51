// Stand-in for Firebase Performance Monitoring's metrics.Trace (not served here): it measures the
// time between start() and stop() and keeps its attributes; it reports nothing.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startMillis = -1;
    private long durationMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        if (startMillis >= 0 && durationMillis < 0) {
            durationMillis = SystemClock.elapsedRealtime() - startMillis;
        }
    }

    public void putAttribute(String attribute, String value) {
        // Any key and value are stored here; the real Trace turns away attributes past its limits
        // on count and length.
        attributes.put(attribute, value);
    }
}
