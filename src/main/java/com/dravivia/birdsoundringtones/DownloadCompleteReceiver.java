package com.dravivia.birdsoundringtones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the download-complete broadcast and refreshes the controls only when the finished
 * tone is the one shown.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final DetailActivity activity;

    DownloadCompleteReceiver(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extract data included in the Intent
        String itemId = intent.getStringExtra("DOWNLOADED_ITEM_ID_KEY");

        ToneItem ringtone = activity.findRingtone(itemId);

        // if the id is the current item, refresh the interface
        if (ringtone == activity.currentRingtone)
            activity.updateControls();
    }
}
