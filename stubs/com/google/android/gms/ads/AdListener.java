// Stand-in for the mobile ads service's listener, which is not rebuilt here. Since no ad ever
// loads, the stand-ins never call it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
