// Stand-in for the ad service's listener: d() is called when an ad has loaded.
package com.google.android.gms.ads;

public class AdListener {
    public void d() {
    }
}
