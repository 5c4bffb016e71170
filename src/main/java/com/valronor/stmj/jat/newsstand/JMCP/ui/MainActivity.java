/*
 * Shows download events that come as broadcasts. The two receivers register while the activity is
 * started and call back into it only then. onCreate draws the pending badge at zero and asks for
 * storage permission if it is missing. onStart gives each receiver this activity as its listener
 * and then registers it. onStop reverses both steps, so broadcasts sent while the activity is
 * stopped change nothing on screen. Each callback writes the DownloadInfo status into the status
 * view, except the badge callback, which writes the pending count.
 */
package com.valronor.stmj.jat.newsstand.JMCP.ui;

import android.Manifest;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JMCP.R;
import com.valronor.stmj.jat.newsstand.JMCP.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JMCP.receiver.ArticleDownloadReceiver;
import com.valronor.stmj.jat.newsstand.JMCP.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JMCP.utils.AppUtils;

/**
 * The launcher activity: shows the latest download event and the pending download count.
 */
public class MainActivity extends Activity implements
        ArticleDownloadReceiver.OnDownloadStatusChangeListener,
        DownloadActionChangeReceiver.OnDownloadActionListener {

    /**
     * Request code for the permission prompt.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Each receiver belongs to this activity. It is registered in onStart and unregistered in
     * onStop, so registrations always come in pairs.
     */
    private final ArticleDownloadReceiver articleDownloadReceiver = new ArticleDownloadReceiver();
    private final DownloadActionChangeReceiver downloadActionChangeReceiver = new DownloadActionChangeReceiver();

    private TextView downloadStatus;
    private TextView downloadBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        downloadStatus = findViewById(R.id.download_status);
        downloadBadge = findViewById(R.id.download_badge);
        // Draws the badge before any broadcast can arrive, so it reads "Pending downloads: 0".
        onDownloadingUpdateBadge(0);
        // The network job resumes downloads only once storage may be written.
        if (!AppUtils.isPermissionGrantedForExternalStorage(this)) {
            // Only asked when the permission is missing, so a device that already granted it sees
            // no prompt.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is set before registering, so a broadcast delivered right after
        // registerReceiver already has a target.
        articleDownloadReceiver.setDownloadStatusChangeListener(this);
        IntentFilter articleFilter = new IntentFilter();
        // Both article actions reach onArticleDownload, and the text shows which action came.
        articleFilter.addAction("com.valronor.stmj.jat.newsstand.JMCP.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
        articleFilter.addAction("com.valronor.stmj.jat.newsstand.JMCP.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
        registerReceiver(articleDownloadReceiver, articleFilter);

        downloadActionChangeReceiver.setDownloadActionChangeListener(this);
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.valronor.stmj.jat.newsstand.JMCP.ACTION_DOWNLOAD_DETAILS");
        downloadFilter.addAction("com.valronor.stmj.jat.newsstand.JMCP.ACTION_DOWNLOADINGRECEIVER");
        downloadFilter.addAction("com.valronor.stmj.jat.newsstand.JMCP.downloadingbroadcast");
        registerReceiver(downloadActionChangeReceiver, downloadFilter);
    }

    @Override
    protected void onStop() {
        // The receivers are unregistered before their listeners are cleared, so no broadcast can
        // reach a receiver that has no listener.
        unregisterReceiver(articleDownloadReceiver);
        unregisterReceiver(downloadActionChangeReceiver);
        articleDownloadReceiver.setDownloadStatusChangeListener(null);
        downloadActionChangeReceiver.setDownloadActionChangeListener(null);
        super.onStop();
    }

    @Override
    public void onArticleDownload(DownloadInfo downloadInfo) {
        // The receiver stamps the action onto the info, so status 3 on the article-status action
        // reads "Article <action>: status 3".
        downloadStatus.setText(getString(R.string.article_download_status,
                downloadInfo.getDownloadIntentFilterAction(), downloadInfo.getDownloadStatus()));
    }

    @Override
    public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
        downloadStatus.setText(getString(R.string.download_details, downloadInfo.getDownloadStatus()));
    }

    @Override
    public void onDownloadingUpdateBadge(int totalPendingDownloadCount) {
        // For example, a downloading broadcast with a pending count of 3 shows "Pending downloads:
        // 3".
        downloadBadge.setText(getString(R.string.pending_downloads, totalPendingDownloadCount));
    }

    @Override
    public void onDownloadCompleted(DownloadInfo downloadInfo) {
        downloadStatus.setText(getString(R.string.download_completed, downloadInfo.getDownloadStatus()));
    }

    @Override
    public void onDownloadCancel(DownloadInfo downloadInfo) {
        downloadStatus.setText(getString(R.string.download_cancelled, downloadInfo.getDownloadStatus()));
    }
}
