/*
 * Asks for the contacts-read permission, with request code 1000, once the dialog this listener
 * watches is dismissed.
 */
package com.dravivia.birdsoundringtones;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

class PermissionDismissListener implements DialogInterface.OnDismissListener {
    final MyApplication application;
    final Activity activity;

    PermissionDismissListener(MyApplication application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onDismiss(DialogInterface dialogInterface) {
        // requestPermissions exists only from API 23, hence the TargetApi mark; the answer reaches
        // the activity's onRequestPermissionsResult with code 1000.
        activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1000);
    }
}
