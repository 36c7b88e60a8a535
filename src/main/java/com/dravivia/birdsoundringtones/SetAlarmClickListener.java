/*
 * Sets the current tone as the alarm sound through confirmSetRingtone("alarm"), unless its file is
 * not yet in the tone directory.
 */
package com.dravivia.birdsoundringtones;

import android.view.View;
import android.widget.Toast;

class SetAlarmClickListener implements View.OnClickListener {
    final DetailActivity activity;

    SetAlarmClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // getFile returns null until the download has been moved into place.
        if (activity.currentRingtone.getFile() == null) {
            Toast.makeText(activity, "Download in Progress \n Check your Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.confirmSetRingtone("alarm");
    }
}
