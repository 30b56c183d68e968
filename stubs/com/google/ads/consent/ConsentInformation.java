// Stand-in for the consent service, which is not rebuilt here: with no network every update
// fails, and the request location stays unknown.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("no network: the consent service is not reachable");
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
