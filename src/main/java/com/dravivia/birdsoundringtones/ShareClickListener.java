/*
 * Shares the current tone: it registers the downloaded file in the MediaStore and hands the
 * resulting content URI to an ACTION_SEND chooser.
 */
package com.dravivia.birdsoundringtones;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
    final DetailActivity activity;

    ShareClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File file = activity.currentRingtone.getFile();

        // While the download is unfinished there is nothing to share, so only a toast appears.
        if (file == null) {
            Toast.makeText(activity, "Download in Progress \n Check your Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, activity.currentRingtone.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.ARTIST, activity.getString(R.string.app_name));

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

            // delete the media entry if it previously exists
            activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            // Removing any row with the same DATA path first keeps repeated shares from piling up
            // duplicate entries for one file; insert then returns the new row's URI.
            uri = MyApplication.getInstance().getContentResolver().insert(uri, values);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/mp3");
            // Receiving apps read the audio through this content URI, not through the raw file
            // path.
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share Ringtone"));

        } catch (Exception ex) {
            // Any failure while registering the file or launching the chooser ends here as a long
            // toast carrying the exception message.
            Toast.makeText(activity, "Share Failed with Error: \n" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
