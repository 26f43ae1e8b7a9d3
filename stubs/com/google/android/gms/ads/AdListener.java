// Stand-in for Google Mobile Ads (not served by Maven Central): ad event listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
