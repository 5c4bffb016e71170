package com.valronor.stmj.jat.newsstand.JMCP.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.JMCP.download.manager.bean.DownloadInfo;

/**
 * The receiver class which will receive the broadcasts to update article download status.
 *
 */
public class ArticleDownloadReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held; a later call replaces it, and while it is null every broadcast is
     * dropped.
     */
    private OnDownloadStatusChangeListener listener;

    /**
     * Receives the broadcast and triggers the listener callback based on the intent received.
     *
     * @param context The context.
     * @param intent  The intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        DownloadInfo downloadInfo;
        // Both recognised actions are handled the same way and matched ignoring case. Any other
        // action, or a missing download info, ends here with no callback.
        if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.JMCP.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO")) {
            downloadInfo = (DownloadInfo) intent.getSerializableExtra("extra_download_info");
            if (listener == null || downloadInfo == null) {
                return;
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.JMCP.intent.action.GET_DOWNLOADED_ARTICLE_STATUS")) {
            downloadInfo = (DownloadInfo) intent.getSerializableExtra("extra_download_info");
            if (listener == null || downloadInfo == null) {
                return;
            }
        } else {
            return;
        }
        // The action is recorded so the listener can tell which broadcast delivered this info.
        downloadInfo.setDownloadIntentFilterAction(intent.getAction());
        listener.onArticleDownload(downloadInfo);
    }

    /**
     * Sets the status changed listener.
     *
     * @param listener The listener.
     */
    public void setDownloadStatusChangeListener(OnDownloadStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener interface for informing the listener regarding the article download progress.
     */
    public interface OnDownloadStatusChangeListener {
        void onArticleDownload(DownloadInfo downloadInfo);
    }
}
