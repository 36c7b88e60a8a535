package com.dravivia.birdsoundringtones;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;

/**
 * Whenever the dialog is dismissed, by any means, it requests READ_CONTACTS with request code
 * 1000.
 */
class PermissionDismissListener implements DialogInterface.OnDismissListener {
    final MyApplication application;
    final Activity activity;

    PermissionDismissListener(MyApplication application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }
    @Override
    @TargetApi(23)
    public void onDismiss(DialogInterface dialogInterface) {
        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.READ_CONTACTS;
        int requestCode = 1000;

        activity.requestPermissions(permissions, requestCode);
    }
}
