package com.valronor.stmj.jat.newsstand.JMCP.database;

import android.net.Uri;

/**
 * The content URIs and columns of the tables behind JBSMContentProvider.
 */
public final class JBSMContract {

    public static final String AUTHORITY = "com.valronor.stmj.jat.newsstand.JMCP.database.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private JBSMContract() {
    }

    public static final class JournalsTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "journal");
    }

    public static final class IssueTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "issue");
    }

    public static final class ArticleTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "article");
    }

    /**
     * The IP-authentication server's answer for this device's address.
     */
    public static final class AuthenticationTable {
        /**
         * The path segment is the table name that DBHelper creates, including its mixed case.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "AuthenticationTbl");
        public static final String IP_ADDRESS = "ip_address";
        public static final String IS_AUTHENTICATED = "is_authenticated";
    }

    /**
     * Columns shared by sequential_download and parallel_download.
     */
    public static final class DownloadTable {
        public static final Uri SEQUENTIAL_CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "sequential_download");
        public static final Uri PARALLEL_CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "parallel_download");
        public static final String ID = "_id";
        public static final String URL = "url";
        public static final String FILE_NAME = "file_name";
        public static final String STATUS = "status";
        /**
         * Equals the status column's default of 0 in DBHelper, so a download row inserted without
         * a status counts as waiting.
         */
        public static final int STATUS_WAITING = 0;
        /**
         * Set by AppUtils.handleNetworkOperations once the row has been handed to the
         * DownloadManager, so later passes skip the row.
         */
        public static final int STATUS_QUEUED = 1;
    }
}
