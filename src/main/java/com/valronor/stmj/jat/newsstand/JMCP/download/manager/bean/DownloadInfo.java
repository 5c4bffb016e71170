package com.valronor.stmj.jat.newsstand.JMCP.download.manager.bean;

import java.io.Serializable;

/**
 * Download details carried as the "extra_download_info" extra of the download broadcasts.
 */
public class DownloadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int downloadStatus;

    /**
     * The action of the broadcast that delivered this info, stamped by the receivers.
     */
    private String downloadIntentFilterAction;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadIntentFilterAction() {
        return downloadIntentFilterAction;
    }

    public void setDownloadIntentFilterAction(String downloadIntentFilterAction) {
        this.downloadIntentFilterAction = downloadIntentFilterAction;
    }
}
