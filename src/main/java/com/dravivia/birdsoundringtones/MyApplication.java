package com.dravivia.birdsoundringtones;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The running application: its tone and temp folders, on one volume, and the tone list that both
 * screens show.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    File toneDirectory;
    File tempDirectory;
    final List<Object> ringtones = new ArrayList<>();

    static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        toneDirectory = new File(getExternalFilesDir(null), "tones");
        tempDirectory = new File(getExternalFilesDir(null), "temp");
        toneDirectory.mkdirs();
        tempDirectory.mkdirs();

        String[] ids = getResources().getStringArray(R.array.tone_ids);
        String[] titles = getResources().getStringArray(R.array.tone_titles);
        String[] fileNames = getResources().getStringArray(R.array.tone_file_names);
        for (int i = 0; i < ids.length; i++)
            ringtones.add(new ToneItem(ids[i], titles[i], fileNames[i]));
    }

    /**
     * True when a tone may be written into MediaStore and the sound settings; otherwise asks for
     * what is missing and returns false.
     */
    boolean hasPermissions(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            return false;
        }
        if (!Settings.System.canWrite(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return false;
        }
        return true;
    }

    /**
     * True when contacts may be read; otherwise explains why in a dialog, which asks for the
     * permission once dismissed, and returns false.
     */
    boolean requestContactsPermission(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            return true;
        new AlertDialog.Builder(activity)
                .setMessage("Contacts permission is needed to set a contact's ringtone.")
                .setPositiveButton("OK", null)
                .setOnDismissListener(new PermissionDismissListener(this, activity))
                .show();
        return false;
    }
}
