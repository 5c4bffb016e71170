/*
 * Holds static helpers for checking the network and storage permission and for starting downloads.
 * handleNetworkOperations scans sequential_download and then parallel_download. It picks the rows
 * whose status is waiting, gives each URL to the system DownloadManager with a file in the app's
 * external Downloads directory, and then marks the row as queued. Because only waiting rows are
 * read, a second call enqueues nothing new unless more waiting rows have been added.
 */
package com.valronor.stmj.jat.newsstand.JMCP.utils;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.valronor.stmj.jat.newsstand.JMCP.database.JBSMContract.DownloadTable;

/**
 * Network, permission and download helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Tells whether a network is connected.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is null when no network is active, which the null check turns
        // into false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPermissionGrantedForExternalStorage(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hands each download waiting in sequential_download and parallel_download to the system's
     * DownloadManager, and marks its row as queued.
     */
    public static void handleNetworkOperations(Context context) {
        DownloadManager downloadManager =
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The sequential table is handled before the parallel one. Both tables share the same
        // columns.
        for (Uri table : new Uri[]{DownloadTable.SEQUENTIAL_CONTENT_URI, DownloadTable.PARALLEL_CONTENT_URI}) {
            Cursor cursor = context.getContentResolver().query(table,
                    new String[]{DownloadTable.ID, DownloadTable.URL, DownloadTable.FILE_NAME},
                    DownloadTable.STATUS + " = ?",
                    new String[]{String.valueOf(DownloadTable.STATUS_WAITING)}, null);
            // When the query returns no cursor, that table is skipped and the other table is still
            // handled.
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    DownloadManager.Request request =
                            new DownloadManager.Request(Uri.parse(cursor.getString(1)));
                    request.setDestinationInExternalFilesDir(context,
                            Environment.DIRECTORY_DOWNLOADS, cursor.getString(2));
                    downloadManager.enqueue(request);

                    ContentValues values = new ContentValues();
                    values.put(DownloadTable.STATUS, DownloadTable.STATUS_QUEUED);
                    // The update matches the row by its _id, which is read as text from column 0.
                    // Its status is set to queued so the row won't be enqueued again.
                    context.getContentResolver().update(table, values, DownloadTable.ID + " = ?",
                            new String[]{cursor.getString(0)});
                }
            } finally {
                // The cursor is closed in finally, so it is released even when an enqueue or
                // update throws.
                cursor.close();
            }
        }
    }
}
