package com.valronor.stmj.jat.newsstand.JMCP.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite store: one table for each path that JBSMContentProvider routes.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "jbsm.db";
    private static final int DATABASE_VERSION = 1;

    private static final String[] TABLES_CREATE = {
            "CREATE TABLE journal (_id INTEGER PRIMARY KEY, title TEXT)",
            "CREATE TABLE issue (_id INTEGER PRIMARY KEY, journal_id INTEGER, title TEXT)",
            "CREATE TABLE article (_id INTEGER PRIMARY KEY, issue_id INTEGER, title TEXT)",
            "CREATE TABLE config (key TEXT PRIMARY KEY, value TEXT)",
            "CREATE TABLE AuthenticationTbl (ip_address TEXT PRIMARY KEY, is_authenticated INTEGER)",
            "CREATE TABLE sequential_download (_id INTEGER PRIMARY KEY, url TEXT, file_name TEXT, status INTEGER DEFAULT 0)",
            "CREATE TABLE parallel_download (_id INTEGER PRIMARY KEY, url TEXT, file_name TEXT, status INTEGER DEFAULT 0)",
    };

    /**
     * The other routed tables hold plain rows: a key and their data.
     */
    private static final String[] PLAIN_TABLES = {
            "author", "section", "article_media_type", "journal_link", "society_link", "article_date",
            "aim_and_scope", "editors_and_board", "file_size", "new_aip_table", "highlight_object",
            "announcements", "license", "top_articles", "dates", "open_access", "feed_central_app",
            "feed_entries", "feed_central_journal", "journal_themes", "app_theme", "search_history",
            "users", "journal_user", "push_segment", "push_section",
    };

    private static DBHelper instance;

    private final Context applicationContext;

    private DBHelper(Context applicationContext) {
        super(applicationContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.applicationContext = applicationContext;
    }

    /**
     * The helper of the given context's application; a host that creates a new application in
     * the same process, as Robolectric does for each test, gets a new helper for it.
     */
    public static synchronized DBHelper getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new DBHelper(applicationContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES_CREATE) {
            db.execSQL(sql);
        }
        for (String table : PLAIN_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, data TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far: nothing to migrate.
    }
}
