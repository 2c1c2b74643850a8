/*
 * Crashes the app with external storage removed, then starts a local NotesServer, points the API
 * base at it and calls PageTracker.init. After that, the saved crash log must be uploaded and
 * deleted. System properties are cleared and the server stopped in finally, so later tests see
 * neither.
 */
package com.baidu.rp.lib.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import server.NotesServer;

@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

    @Test
    public void crashLogWrittenWithoutSdCardIsUploadedOnNextStartThenDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Application app = RuntimeEnvironment.getApplication();
        // The app's start installed the crash handler; a crash writes the log under the cache.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        // A fresh temporary folder, so the crash folder below holds only this run's upload.
        File out = Files.createTempDirectory("notes-server").toFile();
        System.setProperty("notes.server.out", out.getPath());
        NotesServer server = NotesServer.start(0);
        // Set before PageTracker.init so the upload goes to the port the server actually took.
        System.setProperty("notes.api.base", "http://127.0.0.1:" + server.port());
        try {
            PageTracker.init(app);
            // The reporter keeps the first application's context, so ask it where the log lives.
            File log = CrashReporter.getInstance(app).logFile;
            // Waits at most 200 rounds of 25 ms, about 5 s, pumping the main looper each time, and
            // stops once the log is gone.
            for (int i = 0; i < 200 && log.exists(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(log.exists());
            File[] received = new File(out, "crash").listFiles();
            assertEquals(1, received.length);
            assertTrue(new String(Files.readAllBytes(received[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
        } finally {
            System.clearProperty("notes.api.base");
            System.clearProperty("notes.server.out");
            server.stop();
        }
    }
}
