/*
 * Sets the current tone as the standard ringtone through confirmSetRingtone("standard"), and shows
 * a toast instead while its file is not yet downloaded.
 */
package com.dravivia.birdsoundringtones;

import android.view.View;
import android.widget.Toast;

class SetStandardClickListener implements View.OnClickListener {
    final DetailActivity activity;

    SetStandardClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // getFile is null until the downloaded file exists in the tone directory.
        if (activity.currentRingtone.getFile() == null) {
            Toast.makeText(activity, "Download in Progress \n Check your Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.confirmSetRingtone("standard");
    }
}
