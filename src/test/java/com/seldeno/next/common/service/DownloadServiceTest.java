/*
 * Tests DownloadService under Robolectric. The first test starts the service with a URL and an app
 * name. It checks that exactly one DownloadManager request for that URL was queued with a
 * destination ending in /app/app.apk. It then marks the request successful, broadcasts completion,
 * and expects an install activity for the downloaded file. The second test calls onStartCommand
 * with a null intent and a retry flag, and expects no request and the service to have stopped
 * itself.
 */
package com.seldeno.next.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsTheUrlAndInstallsTheFileWhenTheDownloadCompletes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DownloadService.class)
                .putExtra(DownloadService.EXTRA_APP_DOWNLOAD_URL, "http://127.0.0.1:8080/app.apk")
                .putExtra(DownloadService.EXTRA_APP_NAME, "app");
        // Creates the service, then delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The id the service's request received is read back, so the test does not depend on a
        // fixed id.
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals("http://127.0.0.1:8080/app.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/app/app.apk"));

        // The status must be successful before the broadcast, since the receiver runs after it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the main looper so that the completion receiver handles the broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at the DownloadManager's URI for this same download id.
        assertEquals(manager.getUriForDownloadedFile(id), install.getData());
    }

    @Test
    public void aStickyRestartWithoutIntentStartsNoDownload() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
