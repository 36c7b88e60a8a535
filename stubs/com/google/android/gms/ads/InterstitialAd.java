// Stand-in for the ad service's interstitial: no ad is ever loaded here.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
