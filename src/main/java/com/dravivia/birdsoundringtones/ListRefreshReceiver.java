package com.dravivia.birdsoundringtones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the download-complete broadcast and redraws the list, so a finished tone's row shows
 * its play icon.
 */
class ListRefreshReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ListRefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.adapter.notifyDataSetChanged();
    }
}
