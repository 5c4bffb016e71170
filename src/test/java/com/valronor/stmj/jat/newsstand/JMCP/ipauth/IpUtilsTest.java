/*
 * Checks IP authentication from both ends. One test starts the server script from stubs/ on the
 * port of ip_auth_url, sends connectivity broadcasts while MainActivity is running, and then waits
 * for the server's answer to appear as a row in AuthenticationTbl. The other test runs IpUtils
 * directly with nothing listening and expects the listener to report false and the table to stay
 * empty.
 */
package com.valronor.stmj.jat.newsstand.JMCP.ipauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.valronor.stmj.jat.newsstand.JMCP.R;
import com.valronor.stmj.jat.newsstand.JMCP.database.JBSMContract.AuthenticationTable;
import com.valronor.stmj.jat.newsstand.JMCP.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** IP authentication against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class IpUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the rows in AuthenticationTbl.
     */
    private int authenticationRows() {
        try (Cursor cursor = app.getContentResolver().query(AuthenticationTable.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void networkChangeAsksTheStandInAndStoresItsRefusal() throws Exception {
        // The port is taken from the same URL resource that IpUtils connects to, so the server and
        // the client meet.
        String port = String.valueOf(Uri.parse(app.getString(R.string.ip_auth_url)).getPort());
        // Started as the README starts it.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/IpAuthServer.java", port).redirectErrorStream(true).start();
        try (BufferedReader serverOutput = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
            // Waits for the server's first output line before sending any broadcast, so the
            // request can't arrive before the server is listening.
            assertTrue(serverOutput.readLine().contains("listening"));
            // The storage permission is granted up front, so MainActivity's onCreate makes no
            // permission request.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
            // Two broadcasts are sent. The receiver skips the first delivery after registration,
            // taking it as the registration-time broadcast, so only the second one triggers
            // authentication.
            for (int i = 0; i < 2; i++) {
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
                // Idling the main looper delivers the pending broadcast before the loop continues.
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.pause().stop().destroy();

            // The server prints the address it refused. This confirms the request came from
            // localhost.
            assertTrue(serverOutput.readLine().startsWith("refused 127.0.0.1"));
            // The row is inserted on the background thread, so this polls every 50 ms for up to 10
            // s.
            for (int waited = 0; authenticationRows() == 0 && waited < 10000; waited += 50) {
                Thread.sleep(50);
            }
            try (Cursor cursor = app.getContentResolver().query(AuthenticationTable.CONTENT_URI, null, null, null, null)) {
                assertEquals(1, cursor.getCount());
                cursor.moveToFirst();
                assertEquals("127.0.0.1", cursor.getString(cursor.getColumnIndexOrThrow(AuthenticationTable.IP_ADDRESS)));
                // A refusal is stored as 0 in is_authenticated.
                assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow(AuthenticationTable.IS_AUTHENTICATED)));
            }
        } finally {
            // The server process is stopped and reaped even when an assertion fails.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void withoutServerNothingIsStored() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The flag starts as true, so assertFalse passes only if the listener actually wrote
        // false.
        boolean[] stored = {true};
        new IpUtils().performIpAuthInBackground(app, result -> {
            stored[0] = result;
            done.countDown();
        });
        // The 20 s wait is longer than IpUtils' 10 s connect timeout, so a connect that times out
        // still finishes in time.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertFalse(stored[0]);
        assertEquals(0, authenticationRows());
    }
}
