// Stand-in for the listener of Huawei's ads install-referrer library, which is not served here. Branch
// names it in its Huawei AppGallery referrer class; without it that class can't load, and Branch's
// session start fails. Nothing here connects to the store.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
