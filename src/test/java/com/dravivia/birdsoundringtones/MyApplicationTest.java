/*
 * Robolectric tests for MyApplication, with the Device rule serving target/served-tones, a folder
 * that setUp fills with three of the four tones. One test opens the list and waits for the three
 * served tones to land in toneDirectory and for the ToneItem log to report the cuckoo failure,
 * then checks the row icons. The other walks hasPermissions through three states: all allowed,
 * write settings refused, and storage denied.
 */
package com.dravivia.birdsoundringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Rule
    public Device device = new Device(new File("target/served-tones"));
    MyApplication app;

    /** The tone server has every tone but cuckoo.mp3. */
    @Before
    public void setUp() throws Exception {
        // REPLACE_EXISTING lets reruns reuse the folder; cuckoo.mp3 is not copied, so its download
        // is expected to fail.
        device.toneFolder.mkdirs();
        for (String name : new String[]{"robin.mp3", "blackbird.mp3", "nightingale.mp3"})
            Files.copy(new File("stubs/tones", name).toPath(), new File(device.toneFolder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        app = MyApplication.getInstance();
    }

    /** Rows start the downloads; each served tone lands and lights its row, a missing one stays dim. */
    @Test
    public void listDownloadsEachToneItsServerHas() throws Exception {
        // Built without an intent, so the list opens in normal mode and its rows start the
        // downloads.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waits for both outcomes, three files present and the failure logged for cuckoo.mp3,
        // since either can finish before the other.
        Device.idleUntil(() -> new File(app.toneDirectory, "nightingale.mp3").exists()
                && new File(app.toneDirectory, "robin.mp3").exists()
                && new File(app.toneDirectory, "blackbird.mp3").exists()
                && ShadowLog.getLogsForTag("ToneItem").stream().anyMatch(log -> log.msg.equals("Failed to download file:cuckoo.mp3")));

        assertFalse(new File(app.toneDirectory, "cuckoo.mp3").exists());
        assertEquals(R.drawable.play, MainActivityTest.icon(MainActivityTest.row(activity, 0)));
        assertEquals(R.drawable.play, MainActivityTest.icon(MainActivityTest.row(activity, 2)));
        // Row 3 stays dim because its file never arrived.
        assertEquals(R.drawable.play_dim, MainActivityTest.icon(MainActivityTest.row(activity, 3)));
    }

    @Test
    public void hasPermissionsAsksForWhatIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With everything allowed, the first call returns true and asks for nothing.
        assertTrue(app.hasPermissions(activity));

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Refusing the WRITE_SETTINGS app-op makes Settings.System.canWrite false, so
        // hasPermissions must open the write-settings screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(app.hasPermissions(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());

        // Denying storage trips the first check, which asks for that permission before write
        // settings is looked at.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(app.hasPermissions(activity));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
