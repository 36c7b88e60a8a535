/*
 * Robolectric tests that drive DetailActivity through its buttons, with the Device rule serving
 * stubs/tones and giving every media source a 1000 ms length. open builds the activity for an id
 * and, when asked, downloads its tone and waits for it; icon reads which drawable resource the
 * play button shows. Each test checks what the activity leaves behind: player state and views,
 * toasts, default sound URIs, the contact update and the share intent.
 */
package com.dravivia.birdsoundringtones;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Rule
    public Device device = new Device(new File("stubs/tones"));

    static DetailActivity open(String itemId, boolean download) throws Exception {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("item_id", itemId)).setup().get();
        if (download) {
            activity.currentRingtone.download();
            // The download finishes asynchronously; idleUntil pumps the main looper for up to
            // about ten seconds (1000 rounds of 10 ms) until the item reports it is downloaded.
            Device.idleUntil(activity.currentRingtone::isDownloaded);
        }
        return activity;
    }

    static int icon(DetailActivity activity) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so it can be
        // compared with R.drawable values.
        return shadowOf(((ImageButton) activity.findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId();
    }

    static Uri lastInsertedUri(Activity activity) {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Builds the newest insert's row URI by appending the insert count as its id, so the nth
        // insert is expected to have id n; after the third button in the ringtone test, that is id
        // 3.
        return ContentUris.withAppendedId(inserts.get(inserts.size() - 1).getUri(), inserts.size());
    }

    @Test
    public void playsWithProgressAndResetsAtTheEnd() throws Exception {
        DetailActivity activity = open("robin", true);
        ProgressBar bar = activity.findViewById(R.id.playProgressBar);

        activity.findViewById(R.id.playButton).performClick();
        // 500 ms is half of the 1000 ms length, so playback is mid-way and the bar has advanced.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(activity));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getProgress() > 0);

        // Idling another full DURATION passes the end of the tone, after which the icon and bar
        // must be back at rest.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Device.DURATION));
        assertEquals(R.drawable.play, icon(activity));
        assertEquals(View.GONE, bar.getVisibility());

        // With no media info the player cannot be created, so togglePlayback returns early and the
        // icon stays at play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null); // a file the player can't open
        activity.findViewById(R.id.playButton).performClick();
        assertEquals(R.drawable.play, icon(activity));
    }

    @Test
    public void controlsRefreshWhenTheToneLands() throws Exception {
        DetailActivity activity = open("cuckoo", false);
        // Not downloaded yet: the dim icon shows, and setting the tone is refused with the
        // download toast.
        assertEquals(R.drawable.play_dim, icon(activity));
        activity.findViewById(R.id.setRingtoneButton).performClick();
        assertEquals("Download in Progress \n Check your Internet Connection", ShadowToast.getTextOfLatestToast());

        activity.currentRingtone.download();
        // Passes once the download broadcast has reached the activity and the button has been
        // redrawn.
        Device.idleUntil(() -> icon(activity) == R.drawable.play);
    }

    @Test
    public void setsRingtoneNotificationAndAlarm() throws Exception {
        DetailActivity activity = open("blackbird", true);
        // Pairs each button with the RingtoneManager type it must set.
        int[][] buttons = {
                {R.id.setRingtoneButton, RingtoneManager.TYPE_RINGTONE},
                {R.id.setNotificationButton, RingtoneManager.TYPE_NOTIFICATION},
                {R.id.setAlarmButton, RingtoneManager.TYPE_ALARM}};
        for (int[] button : buttons) {
            activity.findViewById(button[0]).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets anything the dialog click posted run before the default is read.
            shadowOf(getMainLooper()).idle();
            // Each confirmation inserts a new row, so the default for that type must be the newest
            // insert's URI.
            assertEquals(lastInsertedUri(activity), RingtoneManager.getActualDefaultRingtoneUri(activity, button[1]));
        }
        // Only the last round's toast is still readable, so the alarm message is expected.
        assertEquals("Blackbird set as alarm sound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsAContactsRingtone() throws Exception {
        DetailActivity activity = open("nightingale", true);
        // With contacts denied, the button shows the explaining dialog; dismissing it must ask for
        // READ_CONTACTS with request code 1000.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        activity.findViewById(R.id.setContactButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same button starts an ACTION_PICK activity for a
        // result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.findViewById(R.id.setContactButton).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Returns contact 7 as the pick, which reaches onActivityResult with the picker's request
        // code.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        ContentValues values = update.getContentValues();
        // The contact's CUSTOM_RINGTONE must hold the tone's MediaStore URI as a string.
        assertEquals(lastInsertedUri(activity).toString(), values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void sharesTheTonesUri() throws Exception {
        DetailActivity activity = open("robin", true);

        activity.findViewById(R.id.shareButton).performClick();

        // Sharing starts a chooser whose wrapped ACTION_SEND intent must carry the tone's
        // MediaStore URI as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(lastInsertedUri(activity), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
