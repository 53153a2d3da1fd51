// Stand-in for Firebase Remote Config's internal ConfigFetchHandler (not served here): only the
// default minimum fetch interval (12 hours) that the app reads.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {

    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
}
