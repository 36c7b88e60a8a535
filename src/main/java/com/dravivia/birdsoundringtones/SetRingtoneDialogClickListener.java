package com.dravivia.birdsoundringtones;

import android.content.DialogInterface;

/**
 * The confirm button of confirmSetRingtone's dialog: sets the tone as the given type.
 */
class SetRingtoneDialogClickListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;
    final String type;

    SetRingtoneDialogClickListener(DetailActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setRingtone(type);
    }
}
