package com.dravivia.birdsoundringtones;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;

/**
 * One tone in the list. Its id, title and file name are fixed. Its visibility, icon, progress and
 * adapter position are row state read when binding.
 */
class ToneItem {
    private final String id;
    private final String title;
    private final String fileName;
    private AsyncHttpClient downloader = new AsyncHttpClient();
    public int visibility = View.GONE;
    public int iconResource = R.drawable.play_dim;
    public int progress = 0;
    public int position = 0;

    public ToneItem(String id, String title, String fileName) {
        this.title = title;
        this.fileName = fileName;
        this.id = id;
    }

    /**
     * Checks if this tone item is already downloaded, and if not initiates a download from the server
     */
    public void download() {
        try {
            MyApplication app = MyApplication.getInstance();
            // the base uri to look for the file
            String baseAddress = app.getString(R.string.base_address);
            // the specific file within the collection to download
            String url = baseAddress + fileName;
            // the temp file to put the downloaded bytes into
            File destination = new File(app.tempDirectory + "/" + fileName);
            // the final location for the file
            File ringtone = new File(app.toneDirectory + "/" + fileName);
            // do not download files that were already downloaded
            if (ringtone.exists()) return;
            // go download the bytes
            downloader.get(url, new DownloadCallback(this, destination));
        } catch (Exception e) {
            // Failures are logged and swallowed; the caller gets no signal.
            Log.w("ToneItem", "Failed while downloading " + fileName, e);
        }
    }

    /**
     * Checks if the file is available on the device yet, and return that file if it is available
     *
     * @return the File reference if it has been downloaded, OR null if it is still downloading
     */
    public File getFile() {
        File folder = MyApplication.getInstance().toneDirectory;
        File file = new File(folder + "/" + fileName);

        if (!file.exists())
            return null;

        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Checks the same path getFile does, so both report a file on disk for the same items.
     */
    public Boolean isDownloaded() {
        File folder = MyApplication.getInstance().toneDirectory;
        File file = new File(folder + "/" + fileName);

        return file.exists();
    }

    /**
     * Returns the row to idle: progress hidden and zeroed, and a bright play icon when the file
     * exists, dim otherwise.
     */
    public void resetState() {
        // Reset previously selected item's progress indication
        visibility = View.GONE;
        progress = 0;
        iconResource = this.isDownloaded() ? R.drawable.play : R.drawable.play_dim;
    }
}
