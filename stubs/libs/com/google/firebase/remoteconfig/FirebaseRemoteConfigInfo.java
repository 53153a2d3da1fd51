// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (not served here): the settings in use.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {

    FirebaseRemoteConfigSettings getConfigSettings();
}
