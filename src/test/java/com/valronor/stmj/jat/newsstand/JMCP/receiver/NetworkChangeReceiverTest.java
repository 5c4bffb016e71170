/*
 * Drives the app under Robolectric through launch, connectivity broadcasts and teardown, and
 * checks two outcomes: the network-dialog flag in shared preferences and the requests recorded by
 * the shadow download manager. Each test seeds download rows, opens the launcher activity with
 * storage permission granted or denied, then sends broadcasts and drains the main looper before
 * asserting. The first broadcast after launch changes neither outcome, so tests send two before
 * expecting any effect.
 */
package com.valronor.stmj.jat.newsstand.JMCP.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.valronor.stmj.jat.newsstand.JMCP.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JMCP.database.JBSMContract.DownloadTable;
import com.valronor.stmj.jat.newsstand.JMCP.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JMCP.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

/** App start, network change and the hand-off of waiting downloads. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system download manager; its request count and stored requests show which
     * downloads were enqueued.
     */
    private final ShadowDownloadManager downloads =
            shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    /**
     * Kept so closeActivity can tear the activity down; null when none is open or a test already
     * destroyed it.
     */
    private ActivityController<MainActivity> activity;

    @After
    public void closeActivity() {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
    }

    /** The user opens the launcher activity; the app comes to the foreground. */
    private void openApp(boolean storagePermission) {
        // Permission state is set before setup() so the activity sees it while it is created and
        // resumed.
        if (storagePermission) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void connectivityChange() {
        // Idling the main looper afterwards runs the receiver's work before the caller asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Boolean networkDialogFlag() {
        SharedPreferences preferences =
                app.getSharedPreferences(JBSMSharedPreference.PREFERENCES_NAME, Context.MODE_PRIVATE);
        String key = JBSMSharedPreference.KEY_NETWORK_DIALOG_ON_DOWNLOAD;
        // Null when the key was never written, otherwise the stored boolean, so tests can tell
        // untouched from false.
        return preferences.contains(key) ? preferences.getBoolean(key, false) : null;
    }

    private void waitingDownload(Uri table, int id, String url, int status) {
        ContentValues values = new ContentValues();
        values.put(DownloadTable.ID, id);
        values.put(DownloadTable.URL, url);
        // The file name follows the id, e.g. id 3 gives file3.pdf.
        values.put(DownloadTable.FILE_NAME, "file" + id + ".pdf");
        values.put(DownloadTable.STATUS, status);
        app.getContentResolver().insert(table, values);
    }

    @Test
    public void appStartSkipsRegisterBroadcastThenNetworkChangeResumesWork() {
        assertTrue(app instanceof JBSMApplication);
        waitingDownload(DownloadTable.SEQUENTIAL_CONTENT_URI, 1, "http://localhost/a.pdf", DownloadTable.STATUS_WAITING);
        openApp(true);

        // The first broadcast after launch writes no flag and enqueues nothing.
        connectivityChange();
        assertNull(networkDialogFlag());
        assertEquals(0, downloads.getRequestCount());

        // The second broadcast stores false and hands the one waiting row to the download manager.
        connectivityChange();
        assertEquals(Boolean.FALSE, networkDialogFlag());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void withoutNetworkTheDialogFlagIsSet() {
        // With no active network the receiver stores true once it acts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openApp(true);
        connectivityChange();
        connectivityChange();
        assertEquals(Boolean.TRUE, networkDialogFlag());
    }

    @Test
    public void inTheBackgroundNothingChanges() {
        openApp(true);
        // Nulled after destroying so closeActivity does not tear it down twice; later broadcasts
        // arrive with the app in the background.
        activity.pause().stop().destroy();
        activity = null;
        connectivityChange();
        connectivityChange();
        assertNull(networkDialogFlag());
    }

    @Test
    public void withoutStoragePermissionOnlyTheFlagIsStored() {
        waitingDownload(DownloadTable.SEQUENTIAL_CONTENT_URI, 1, "http://localhost/a.pdf", DownloadTable.STATUS_WAITING);
        openApp(false);
        // Denying the permission makes the activity request it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity.get()).getLastRequestedPermission().requestedPermissions[0]);
        connectivityChange();
        connectivityChange();
        assertEquals(Boolean.FALSE, networkDialogFlag());
        // The flag is still written, but no row reaches the download manager.
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void waitingDownloadsAreHandedToDownloadManagerOnce() {
        waitingDownload(DownloadTable.SEQUENTIAL_CONTENT_URI, 1, "http://localhost/seq.pdf", DownloadTable.STATUS_WAITING);
        waitingDownload(DownloadTable.PARALLEL_CONTENT_URI, 2, "http://localhost/par.pdf", DownloadTable.STATUS_WAITING);
        // Queued rather than waiting, so this row must not be enqueued; only ids 1 and 2 are
        // expected.
        waitingDownload(DownloadTable.PARALLEL_CONTENT_URI, 3, "http://localhost/done.pdf", DownloadTable.STATUS_QUEUED);
        openApp(true);
        connectivityChange();
        connectivityChange();

        assertEquals(2, downloads.getRequestCount());
        assertEquals("http://localhost/seq.pdf", shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals("http://localhost/par.pdf", shadowOf(downloads.getRequest(1)).getUri().toString());
        // No row in either table is still waiting after the hand-off.
        for (Uri table : new Uri[]{DownloadTable.SEQUENTIAL_CONTENT_URI, DownloadTable.PARALLEL_CONTENT_URI}) {
            try (Cursor cursor = app.getContentResolver().query(table, null, DownloadTable.STATUS + " = ?",
                    new String[]{String.valueOf(DownloadTable.STATUS_WAITING)}, null)) {
                assertEquals(0, cursor.getCount());
            }
        }

        // A further broadcast finds no waiting rows and adds no request.
        connectivityChange();
        assertEquals(2, downloads.getRequestCount());
    }
}
