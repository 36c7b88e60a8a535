package com.dravivia.birdsoundringtones;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

/**
 * On success, moves the temp file into the tone directory and broadcasts the item id. On failure,
 * it only logs.
 */
class DownloadCallback extends FileAsyncHttpResponseHandler {
    final ToneItem item;

    DownloadCallback(ToneItem item, File file) {
        super(file);
        this.item = item;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        // Successfully downloaded file to temp directory
        MyApplication app = MyApplication.getInstance();

        String fileName = file.getName();
        // The final name equals the temp file's name, so getFile and isDownloaded find it by
        // fileName.
        File destination = new File(app.toneDirectory + "/" + fileName);
        try {
            // if the file has not yet been downloaded
            if (!destination.exists()) {
                // try to save the file
                if (!file.renameTo(destination)) throw new IOException("Could not move " + file);

                // change the play button's appearance
                item.iconResource = R.drawable.play;

                // let the detail screen check if this is its item, and if so reset the controls (play button).
                Intent intent = new Intent("DOWNLOAD_COMPLETE_NOTIFICATION");
                // Add data to the intent
                intent.putExtra("DOWNLOADED_ITEM_ID_KEY", item.getId());

                // Send the broadcast
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            }
        } catch (Exception e) {
            // A failed move is only logged; the item keeps its previous icon.
            Log.e("ToneItem", "Failed while renaming " + fileName, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // No retry is made here.
        Log.w("ToneItem", "Failed to download file:" + file.getName());
    }
}
