package com.valronor.stmj.jat.newsstand.JMCP.ipauth;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JMCP.R;
import com.valronor.stmj.jat.newsstand.JMCP.database.JBSMContract.AuthenticationTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the IP-authentication server whether this device's address gives institutional access,
 * and stores its answer in AuthenticationTbl.
 */
public class IpUtils {

    private static final String TAG = "IpUtils";
    private static final int TIMEOUT_MS = 10000;

    /**
     * Runs the IP authentication on a background thread.
     *
     * @param context  The application context.
     * @param listener Told the outcome when not null.
     */
    public void performIpAuthInBackground(final Context context, final OnIpAuthListener listener) {
        new Thread(() -> {
            boolean stored = false;
            try {
                stored = performIpAuth(context);
            } catch (IOException | JSONException e) {
                Log.w(TAG, "IP authentication failed", e);
            }
            if (listener != null) {
                listener.onIpAuthCompleted(stored);
            }
        }, "ip-auth").start();
    }

    /**
     * Sends the request and stores the server's answer.
     *
     * @return whether an answer was stored.
     */
    private boolean performIpAuth(Context context) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.ip_auth_url)).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            JSONObject answer = new JSONObject(readAll(connection.getInputStream()));
            ContentValues values = new ContentValues();
            values.put(AuthenticationTable.IP_ADDRESS, answer.getString("ip"));
            values.put(AuthenticationTable.IS_AUTHENTICATED, answer.getBoolean("authenticated") ? 1 : 0);
            context.getContentResolver().insert(AuthenticationTable.CONTENT_URI, values);
            return true;
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Told when an IP authentication has finished.
     */
    public interface OnIpAuthListener {
        /**
         * @param stored whether the server answered and its answer was stored.
         */
        void onIpAuthCompleted(boolean stored);
    }
}
