// Stand-in for the mobile ads service's ad sizes, which is not rebuilt here.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
