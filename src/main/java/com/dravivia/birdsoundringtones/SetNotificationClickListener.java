/*
 * Sets the current tone as the notification sound through confirmSetRingtone("notification"), and
 * shows a toast instead while its file is not yet downloaded.
 */
package com.dravivia.birdsoundringtones;

import android.view.View;
import android.widget.Toast;

class SetNotificationClickListener implements View.OnClickListener {
    final DetailActivity activity;

    SetNotificationClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null file means the tone is still downloading.
        if (activity.currentRingtone.getFile() == null) {
            Toast.makeText(activity, "Download in Progress \n Check your Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.confirmSetRingtone("notification");
    }
}
