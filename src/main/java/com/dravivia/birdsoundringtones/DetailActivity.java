/*
 * Runs one tone's detail screen. onCreate finds the tone in the application's shared list by the
 * "item_id" extra, gives each button a listener object that calls back into this activity, and
 * registers for the local "DOWNLOAD_COMPLETE_NOTIFICATION" broadcast. The play icon, progress-bar
 * visibility and progress are kept on the ToneItem itself, and updateControls copies them into the
 * views, so it must run after any change to them. Every way of setting the tone goes through
 * insertRingtone, which registers the file in MediaStore and hands back the URI that setRingtone
 * and the contact result then store.
 */
package com.dravivia.birdsoundringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

/**
 * One tone's screen, opened with its id under "item_id": plays it, sets it as ringtone,
 * notification, alarm or contact ringtone, and shares it.
 */
public class DetailActivity extends Activity {
    /**
     * The same object held in MyApplication's list, so state written to it here is seen by
     * anything else reading that list.
     */
    ToneItem currentRingtone;
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    ImageButton playButton;
    Handler handler = new Handler();
    /**
     * Posted on handler when playback starts; onDestroy removes any pending post of it.
     */
    Runnable progressUpdater = new ProgressUpdater(this);
    DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    int duration;
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Precondition: the extra must name an id in the list; otherwise findRingtone returns null
        // and the next line throws a NullPointerException.
        currentRingtone = findRingtone(getIntent().getStringExtra("item_id"));
        currentRingtone.resetState();

        ((TextView) findViewById(R.id.tvTitle)).setText(currentRingtone.getTitle());
        progressBar = findViewById(R.id.playProgressBar);
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(new DetailClickListener(this));
        findViewById(R.id.setRingtoneButton).setOnClickListener(new SetStandardClickListener(this));
        findViewById(R.id.setNotificationButton).setOnClickListener(new SetNotificationClickListener(this));
        findViewById(R.id.setAlarmButton).setOnClickListener(new SetAlarmClickListener(this));
        findViewById(R.id.setContactButton).setOnClickListener(new SetContactClickListener(this));
        findViewById(R.id.shareButton).setOnClickListener(new ShareClickListener(this));

        // Registered here and unregistered in onDestroy; the tests expect the play icon to change
        // from play_dim to play once a download lands while this screen is open.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_COMPLETE_NOTIFICATION"));
        updateControls();
    }

    /**
     * Linear scan comparing ids with equals; returns the first match, or null when no id matches,
     * including a null id.
     */
    ToneItem findRingtone(String id) {
        for (Object item : MyApplication.getInstance().ringtones)
            if (((ToneItem) item).getId().equals(id)) return (ToneItem) item;
        return null;
    }

    /**
     * Three paths: a playing player is stopped and the item reset; a tone with no file only gets a
     * toast; otherwise a new player starts. Only the first and last paths reach updateControls.
     */
    void togglePlayback(View view) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The stopped player is kept until the next start or onDestroy, where releasePlayer
            // frees it.
            mediaPlayer.stop();
            currentRingtone.resetState();
        } else if (currentRingtone.getFile() == null) {
            Toast.makeText(this, "Download in Progress \n Check your Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            // Frees any earlier stopped or finished player first, so at most one player exists at
            // a time.
            releasePlayer();
            mediaPlayer = MediaPlayer.create(this, Uri.fromFile(currentRingtone.getFile()));
            // Returns before any state change or updateControls, so the icon stays at play.
            if (mediaPlayer == null) return; // the file can't be opened or prepared
            mediaPlayer.start();
            currentRingtone.visibility = View.VISIBLE;
            currentRingtone.iconResource = R.drawable.pause;
            // The tests see progress above zero after 500 ms, and the play icon and hidden bar
            // back after the 1000 ms length.
            handler.post(progressUpdater);
        }
        updateControls();
    }

    void updateControls() {
        playButton.setImageResource(currentRingtone.iconResource);
        progressBar.setVisibility(currentRingtone.visibility);
        progressBar.setProgress(currentRingtone.progress);
    }

    /**
     * Asks to confirm, then sets the tone as the "standard" ringtone, the "notification" or the
     * "alarm" sound.
     */
    void confirmSetRingtone(String type) {
        // Nothing is set until the positive button calls setRingtone with the same type string.
        new AlertDialog.Builder(this)
                .setMessage("Set " + currentRingtone.getTitle() + " as your " + type + " sound?")
                .setPositiveButton("Yes", new SetRingtoneDialogClickListener(this, type))
                .setNegativeButton("Cancel", new EmptyDialogClickListener(this))
                .show();
    }

    void setRingtone(String type) {
        // Returns without a toast when a permission is missing; hasPermissions has already asked
        // for it, so the user must press again after granting.
        if (!MyApplication.getInstance().hasPermissions(this)) return;
        // Any type other than "alarm" or "notification", such as "standard", maps to
        // TYPE_RINGTONE.
        int ringtoneType = type.equals("alarm") ? RingtoneManager.TYPE_ALARM
                : type.equals("notification") ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE;
        // Each call inserts a fresh MediaStore row, so the default for this type points at the
        // newest insert.
        RingtoneManager.setActualDefaultRingtoneUri(this, ringtoneType, insertRingtone());
        Toast.makeText(this, currentRingtone.getTitle() + " set as " + type + " sound", Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers the tone in MediaStore, replacing an entry for the same file, and returns its URI.
     */
    Uri insertRingtone() {
        // Precondition: the tone is downloaded; a null file would throw at getAbsolutePath.
        File file = currentRingtone.getFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, currentRingtone.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        // All three flags are set, so the one row can serve as ringtone, notification or alarm
        // sound.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // The platform picks the internal or external audio table from the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Deleting any row with the same DATA path first keeps one MediaStore entry per file,
        // however often the tone is set.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        return getContentResolver().insert(uri, values);
    }

    /**
     * Sets the contact picked for request code 3729 to ring with this tone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3729 must match the request code the contact picker was started with; a cancelled pick
        // returns RESULT_CANCELED and is ignored.
        if (requestCode != 3729 || resultCode != RESULT_OK) return;
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, insertRingtone().toString());
        // data.getData() is the picked contact's URI; its CUSTOM_RINGTONE column gets the tone's
        // MediaStore URI as text.
        getContentResolver().update(data.getData(), values, null, null);
        Toast.makeText(this, currentRingtone.getTitle() + " set as contact ringtone", Toast.LENGTH_SHORT).show();
    }

    void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending progress updates before the player is released.
        handler.removeCallbacks(progressUpdater);
        releasePlayer();
        // The item outlives this activity in MyApplication's list, so its playback state is reset
        // on the way out.
        currentRingtone.resetState();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }
}
