/*
 * Reads a DownloadInfo from the "extra_download_info" extra and hands it to one registered
 * OnDownloadActionListener, choosing the callback by the intent action, matched ignoring case. The
 * details action goes to onDownloadInfoUpdated, the downloading-receiver action to
 * onDownloadCancel or onDownloadCompleted depending on the status, and the downloading broadcast
 * to onDownloadingUpdateBadge. Broadcasts that arrive before a listener is set, or that lack the
 * extra, are dropped.
 */
package com.valronor.stmj.jat.newsstand.JMCP.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.JMCP.download.manager.bean.DownloadInfo;

/**
 * Broadcast receiver class for getting notified regarding download events.
 *
 */
public class DownloadActionChangeReceiver extends BroadcastReceiver {

    private OnDownloadActionListener listener;

    /**
     * Receives the intents for issue download broadcast.
     *
     * @param context The context.
     * @param intent  The intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // intent shouldn't be null
        if (intent == null) {
            return;
        }
        DownloadInfo downloadInfo
                = (DownloadInfo) intent.getSerializableExtra("extra_download_info");

        // The badge broadcast also needs this extra: without a DownloadInfo its pending count is
        // ignored.
        if (downloadInfo == null) {
            return;
        }
        if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.JMCP.ACTION_DOWNLOAD_DETAILS")) {
            if (listener != null) {
                // Stamping the action onto the object lets the listener tell which broadcast
                // delivered it.
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                listener.onDownloadInfoUpdated(downloadInfo);
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.JMCP.ACTION_DOWNLOADINGRECEIVER")) {
            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                // status 45 marks a cancelled download
                if (downloadInfo.getDownloadStatus() == 45) {
                    listener.onDownloadCancel(downloadInfo);
                } else {
                    // Any status other than 45, not only a finished one, is reported as completed.
                    listener.onDownloadCompleted(downloadInfo);
                }
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.JMCP.downloadingbroadcast")) {
            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                // A missing count extra defaults to 0; the DownloadInfo is stamped but not passed
                // on.
                listener.onDownloadingUpdateBadge(intent.getIntExtra("extra_total_pending_download_count", 0));
            }
        }
    }

    /**
     * Sets the listener.
     *
     * @param listener The listener.
     */
    public void setDownloadActionChangeListener(OnDownloadActionListener listener) {
        // Only one listener is held, so a later call replaces the earlier one and null stops all
        // callbacks.
        this.listener = listener;
    }

    /**
     * The listener interface for getting notified for download actions.
     */
    public interface OnDownloadActionListener {
        void onDownloadInfoUpdated(DownloadInfo downloadInfo);

        void onDownloadingUpdateBadge(int totalPendingDownloadCount);

        void onDownloadCompleted(DownloadInfo downloadInfo);

        void onDownloadCancel(DownloadInfo downloadInfo);
    }
}
