package com.dravivia.birdsoundringtones;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.function.BooleanSupplier;

import toneserver.ToneServer;

/**
 * What a device and the tone server give the app in a run: permissions, media the player knows,
 * and the tone server stand-in on base_address's port.
 */
class Device extends ExternalResource {
    static final int DURATION = 1000;
    final File toneFolder;
    HttpServer server;

    Device(File toneFolder) {
        this.toneFolder = toneFolder;
    }

    @Override
    protected void before() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        server = ToneServer.start(toneFolder, Uri.parse(app.getString(R.string.base_address)).getPort());
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Idles the main looper, where downloads and broadcasts are delivered, until done. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static boolean downloaded() {
        for (Object item : MyApplication.getInstance().ringtones)
            if (!((ToneItem) item).isDownloaded()) return false;
        return true;
    }
}
