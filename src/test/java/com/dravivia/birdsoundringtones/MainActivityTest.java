/*
 * Robolectric tests for the tone list screen, with the Device rule serving every tone from
 * stubs/tones. launch builds MainActivity with the given intent and waits until every item in the
 * shared list is downloaded, so rows start ready to play. row and icon read a RecyclerView child
 * and its play button's drawable resource. The tests cover row content, playback moving between
 * rows, opening a detail screen, and picker mode, where selecting a row must register the tone,
 * return its URI and finish, or refuse with a toast.
 */
package com.dravivia.birdsoundringtones;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Device device = new Device(new File("stubs/tones"));

    MainActivity launch(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Device.downloaded checks every item, so this waits for all four tones before any
        // assertion.
        Device.idleUntil(Device::downloaded);
        return controller.get();
    }

    static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.toneList);
        return list.getChildAt(position);
    }

    static int icon(View row) {
        return shadowOf(((android.widget.ImageButton) row.findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId();
    }

    /** The start command's test: the list screen launches with a row per tone and its banner. */
    @Test
    public void launchShowsRows() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));

        RecyclerView list = activity.findViewById(R.id.toneList);
        // One row per entry in the tone arrays, four here.
        assertEquals(4, list.getChildCount());
        assertEquals("Robin", ((TextView) row(activity, 0).findViewById(R.id.tvTitle)).getText().toString());
        // Row 3 is cuckoo, and its description must show the tone's file name.
        assertEquals("cuckoo.mp3", ((TextView) row(activity, 3).findViewById(R.id.tvDescription)).getText().toString());
        // The banner is expected to be visible once its ad reports that it has loaded.
        assertEquals(View.VISIBLE, activity.bannerAdView.getVisibility());
    }

    @Test
    public void listPlaysPausesAndSwitchesRows() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));

        row(activity, 0).findViewById(R.id.playButton).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The adapter holds a single player that all rows share.
        assertTrue(activity.adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(row(activity, 0)));
        ProgressBar bar = row(activity, 0).findViewById(R.id.playProgressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getProgress() > 0);

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Device.DURATION));
        assertEquals(R.drawable.play, icon(row(activity, 0)));
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.playProgressBar).getVisibility());

        // Row 0 had finished, so this click starts it again; clicking row 1 next must move
        // playback there, with row 0 back at play and row 1 at pause.
        row(activity, 0).findViewById(R.id.playButton).performClick();
        row(activity, 1).findViewById(R.id.playButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(row(activity, 0)));
        assertEquals(R.drawable.pause, icon(row(activity, 1)));

        // A second click on the playing row stops it instead of restarting it.
        row(activity, 1).findViewById(R.id.playButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(row(activity, 1)));

        // A file the player cannot open must leave the row at rest instead of showing pause.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null); // a file the player can't open
        row(activity, 2).findViewById(R.id.playButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.play, icon(row(activity, 2)));

        // With its file gone, the row treats the tone as not downloaded and shows the wait toast
        // instead of playing.
        new File(MyApplication.getInstance().toneDirectory, "robin.mp3").delete();
        row(activity, 0).findViewById(R.id.playButton).performClick();
        assertEquals("Downloading Please Wait...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensItsDetailScreen() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));

        // Clicking the row itself, not one of its buttons, opens the detail screen with the row's
        // id; row 2 is nightingale.
        row(activity, 2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("nightingale", started.getStringExtra("item_id"));
    }

    @Test
    public void pickerReturnsTheSelectedTone() throws Exception {
        MainActivity activity = launch(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER));

        // Launched as a picker, each row shows a select button.
        View select = row(activity, 1).findViewById(R.id.selectRingtoneButton);
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();

        // Selecting must insert a MediaStore row for the tone, then return its content URI under
        // EXTRA_RINGTONE_PICKED_URI with RESULT_OK and finish.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Blackbird", values.getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri picked = shadowOf(activity).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        assertTrue(picked.toString().startsWith("content://media/"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerRefusesMissingToneOrPermission() throws Exception {
        MainActivity activity = launch(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER));

        // Without storage permission, selecting must show the permissions toast.
        shadowOf(activity.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(activity, 0).findViewById(R.id.selectRingtoneButton).performClick();
        assertEquals("Permissions Error...\n Please grant all required permissions", ShadowToast.getTextOfLatestToast());

        // Storage is still denied here, yet the download toast is expected, so the missing file is
        // checked before permissions; nothing is inserted and the picker stays open.
        new File(MyApplication.getInstance().toneDirectory, "robin.mp3").delete();
        row(activity, 0).findViewById(R.id.selectRingtoneButton).performClick();
        assertEquals(" Downloading...\n Please Select Another", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
