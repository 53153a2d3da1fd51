// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (not served here): one value of
// the defaults that the app set.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
