// Stand-in for the mobile ads service, which is not rebuilt here: there is no network, and no ad
// ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
