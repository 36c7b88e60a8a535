/*
 * Dialog button handler whose click does nothing, so pressing the button leaves only the dialog's
 * own behaviour.
 */
package com.dravivia.birdsoundringtones;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    EmptyDialogClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
