/*
 * When the list runs as a ringtone picker, registers the downloaded tone in the MediaStore as
 * ringtone, notification and alarm, returns the new content URI as the picker result and closes
 * the activity.
 */
package com.dravivia.birdsoundringtones;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class SelectRingtoneClickListener implements View.OnClickListener {
    final ToneAdapter adapter;
    final ToneItem item;

    SelectRingtoneClickListener(ToneAdapter adapter, ToneItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A tone that is not yet downloaded has no file to register, so the click only shows a
        // toast.
        if (!item.isDownloaded()) {
            Toast.makeText(MyApplication.getInstance(), " Downloading...\n Please Select Another", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MyApplication.getInstance().hasPermissions(MainActivity.getInstance())) {
            Toast.makeText(MyApplication.getInstance(), "Permissions Error...\n Please grant all required permissions", Toast.LENGTH_SHORT).show();
            return;
        }

        File file = item.getFile();

        ContentValues values = new ContentValues();
        // The DATA path points the new media row at the file in the tone directory; the flags
        // offer it in ringtone, notification and alarm lists but not as music.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, MyApplication.getInstance().getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri newUri = MyApplication.getInstance().getContentResolver().insert(uri, values);

        Intent result = new Intent();
        result.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, newUri);
        // EXTRA_RINGTONE_PICKED_URI is the extra the caller of a ringtone picker reads.
        MainActivity.currentActivity.setResult(Activity.RESULT_OK, result);

        // Clearing the static flag before finishing means later row binds in ToneAdapter attach
        // the detail-opening click instead of showing the select button.
        MainActivity.isRingtonePicker = false;
        MainActivity.currentActivity.finish();
    }
}
