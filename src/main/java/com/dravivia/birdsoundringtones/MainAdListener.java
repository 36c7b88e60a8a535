/*
 * Ad listener that makes MainActivity's banner ad view visible whenever its d callback fires.
 */
package com.dravivia.birdsoundringtones;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        activity.bannerAdView.setVisibility(View.VISIBLE);
    }
}
