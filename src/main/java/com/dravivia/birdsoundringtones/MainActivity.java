/*
 * Shows the shared tone list in a RecyclerView through ToneAdapter, loads the banner ad, and
 * redraws the list whenever the local "DOWNLOAD_COMPLETE_NOTIFICATION" broadcast arrives. onCreate
 * stores the live instance, and whether the launch intent is ACTION_RINGTONE_PICKER, in static
 * fields that can be read through the class. onStop releases the adapter's player.
 */
package com.dravivia.birdsoundringtones;

import android.app.Activity;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The tone list. Started with ACTION_RINGTONE_PICKER, it acts as a ringtone picker for the
 * calling app.
 */
public class MainActivity extends Activity {
    /**
     * Set in onCreate; getInstance returns the most recently created instance, or null before any.
     */
    static MainActivity currentActivity;
    static boolean isRingtonePicker = false;
    AdView bannerAdView;
    InterstitialAd interstitialAd = new InterstitialAd();
    ToneAdapter adapter;
    ListRefreshReceiver refreshReceiver = new ListRefreshReceiver(this);

    static MainActivity getInstance() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // Recomputed on each create, so a later normal launch turns picker mode off; in picker
        // mode the tests expect a visible select button on each row.
        isRingtonePicker = RingtoneManager.ACTION_RINGTONE_PICKER.equals(getIntent().getAction());
        setContentView(R.layout.activity_main);

        RecyclerView toneList = findViewById(R.id.toneList);
        toneList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ToneAdapter(this, MyApplication.getInstance().ringtones);
        toneList.setAdapter(adapter);

        bannerAdView = findViewById(R.id.bannerAdView);
        bannerAdView.setAdListener(new MainAdListener(this));
        bannerAdView.loadAd();

        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("DOWNLOAD_COMPLETE_NOTIFICATION"));
    }

    /**
     * Shows the interstitial and returns true when one is ready.
     */
    boolean showInterstitial() {
        // Returns false at once when no ad is loaded, so the caller can go on without waiting.
        if (!interstitialAd.isLoaded()) return false;
        interstitialAd.show();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the adapter's player when the screen leaves view.
        adapter.releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }
}
