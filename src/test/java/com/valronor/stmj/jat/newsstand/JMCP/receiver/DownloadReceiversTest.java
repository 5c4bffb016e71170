/*
 * Drives MainActivity's download receivers with real broadcasts and reads the views they update.
 * The send helper builds an intent with a pending count and an optional DownloadInfo, broadcasts
 * it, idles the main looper, and returns the text of a chosen view. The tests show which action
 * and status produce which message, and show that a missing DownloadInfo or a destroyed activity
 * leaves the screen unchanged.
 */
package com.valronor.stmj.jat.newsstand.JMCP.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JMCP.R;
import com.valronor.stmj.jat.newsstand.JMCP.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JMCP.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher activity shows what the download receivers relay. */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiversTest {

    private static final String PREFIX = "com.valronor.stmj.jat.newsstand.JMCP.";
    private static final String ARTICLE_STATUS = PREFIX + "intent.action.GET_DOWNLOADED_ARTICLE_STATUS";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own started activity.
     */
    private final ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();

    @After
    public void closeActivity() {
        // Skips the teardown when the test has already destroyed the activity, because destroying
        // it a second time would not work.
        if (!activity.get().isDestroyed()) {
            activity.pause().stop().destroy();
        }
    }

    private String send(String action, Integer status, int pendingCount, int viewId) {
        Intent intent = new Intent(action).putExtra("extra_total_pending_download_count", pendingCount);
        if (status != null) {
            DownloadInfo info = new DownloadInfo();
            info.setDownloadStatus(status);
            intent.putExtra("extra_download_info", info);
        }
        activity.get().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.get().findViewById(viewId)).getText().toString();
    }

    @Test
    public void eachDownloadActionChangesTheScreen() {
        // On the same action, status 45 ends as a cancel and status 8 ends as a completion.
        assertEquals("Download cancelled: status 45", send(PREFIX + "ACTION_DOWNLOADINGRECEIVER", 45, 0, R.id.download_status));
        assertEquals("Download completed: status 8", send(PREFIX + "ACTION_DOWNLOADINGRECEIVER", 8, 0, R.id.download_status));
        assertEquals("Download details: status 2", send(PREFIX + "ACTION_DOWNLOAD_DETAILS", 2, 0, R.id.download_status));
        assertEquals("Article " + ARTICLE_STATUS + ": status 3", send(ARTICLE_STATUS, 3, 0, R.id.download_status));
        assertEquals("Pending downloads: 3", send(PREFIX + "downloadingbroadcast", 1, 3, R.id.download_badge));
    }

    @Test
    public void withoutDownloadInfoOrOnceClosedNothingChanges() {
        // With no DownloadInfo the status view keeps its initial text.
        assertEquals("No download events yet", send(PREFIX + "ACTION_DOWNLOAD_DETAILS", null, 0, R.id.download_status));
        // With no DownloadInfo the badge stays at 0, even though the intent carries a count of 5.
        assertEquals("Pending downloads: 0", send(PREFIX + "downloadingbroadcast", null, 5, R.id.download_badge));
        activity.pause().stop().destroy();
        // After destroy the receivers are unregistered, so the broadcast no longer reaches the
        // view.
        assertEquals("No download events yet", send(ARTICLE_STATUS, 3, 0, R.id.download_status));
    }
}
