/*
 * Routes content URIs under one provider authority to tables in the SQLite database that DBHelper
 * supplies. The static matcher turns each URI path into an int code, and each of insert, update
 * and delete switches on that code to pick a table name. Each of them then runs the statement,
 * notifies observers of the URI and logs calls slower than LONG_TIME with a stack trace. query
 * either reads the matched table with the caller's arguments or, for join, search and count codes,
 * runs the caller's selection string as complete SQL. applyBatch runs a list of operations inside
 * one transaction, and each operation calls back into these methods. All of them depend on
 * mDbHelper, which onCreate sets.
 */
package com.valronor.stmj.jat.newsstand.JMCP.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class JBSMContentProvider extends ContentProvider{

	/**
	 * Match codes that sURIMatcher returns and that the switch statements use as labels. Each
	 * value in this block and the ones below is distinct, and that is all they need, so their
	 * numeric order (150 before 140, 281 after 290) has no effect.
	 */
	private static final int JOURNALS = 10;
	private static final int ARTICLES = 20;
	private static final int ISSUES = 30;
	private static final int JOURNALS_LINK = 40;
	private static final int CONFIG = 50;
	private static final int SOCIETY_LINK = 60;
	private static final int ARTICLES_REFERENCE = 70;
	private static final int ARTICLES_MEDIA = 80;
	private static final int ARTICLES_AUTHORS = 90;
	private static final int JOURNALS_JOIN_ISSUES = 100;
	private static final int ARTICLES_JOIN_ISSUES = 110;
	private static final int ISSUE_JOIN_ARTICLE = 120;
	private static final int ARTICLE_DATE = 130;
	private static final int AIP_DATE = 150;
	private static final int ISSUE_DATE = 140;
	private static final int AIM_AND_SCOPE = 160;
	private static final int EDITORS = 170;
	private static final int FILE_SIZE = 180;
	private static final int ARTICLE_SEARCH_INFO=210;
	private static final int ARTICLE_SEARCH_ID=220;
	private static final int ARTICLE_JOIN_MEDIA=230;
	private static final int NEW_AIP_COUNT=240;
	private static final int HIGHLIGHT = 260;
	private static final int ANNOUNCEMENT = 270;
	private static final int NOTES = 271;
	private static final int ACCESS_CONTROLLER = 272;
	private static final int LICENSE = 280;
	private static final int ARTICLES_JOIN_FILE_SIZE = 290;
	private static final int AUTHENTICATION = 281;

	private static final int TOP_ARTICLES = 300;
	private static final int DATES = 301;
	private static final int OPEN_ACCESS = 302;
	private static final int FEED_CENTRAL_APP = 303;
	private static final int FEED_ENTERIES = 304;
	private static final int FEED_CENTRAL_JOURNAL = 305;
	private static final int JOURNAL_THEMES = 306;
	private static final int APP_THEME = 307;
	private static final int SEARCH_HISTORY = 308;
	private static final int ARTICLE_JOIN_JOURNAL = 309;
	private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;

	private static final int USERS = 311;
	private static final int JOURNAL_USER = 312;
	private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
	private static final int PARALLEL_DOWNLOAD_TABLE = 314;
	private static final int PUSH_SEGMENT_TABLE = 315;
	private static final int PUSH_SECTION_TABLE = 316;

	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static{
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "journal", JOURNALS); // Journals table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "article", ARTICLES); // Articles table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "issue", ISSUES); // Issue table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "journal_link", JOURNALS_LINK); // Journal_link table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "config", CONFIG); // Config table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "society_link", SOCIETY_LINK); // Society_link table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "section", ARTICLES_REFERENCE); // Section table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "article_media_type", ARTICLES_MEDIA); // Media table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "author", ARTICLES_AUTHORS); // Author table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES); //Join journal and issues
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES); // Join article and issues
		// A URI matches this entry only when its single path segment, once decoded, equals this
		// whole text, spaces included. In query this code does not use the path to pick a table
		// and instead runs the SQL passed as the selection.
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider",
				"IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE); // Join issue and article
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "article_date", ARTICLE_DATE); 			//article_date table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "aip_date", AIP_DATE); 					//aip_date table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "issue_date", ISSUE_DATE); 				//issue_date table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "aim_and_scope", AIM_AND_SCOPE); 	//aim_and_scope table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "editors_and_board", EDITORS); 		//editors_and_board table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "file_size", FILE_SIZE); 			//file_size table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "article_search_info", ARTICLE_SEARCH_INFO); //article_search_info
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "article_search_id", ARTICLE_SEARCH_ID); //article_search_id
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "article_count_media", ARTICLE_JOIN_MEDIA); //article_count_media
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL); //article join journal
		// Uses the same path text as the line above. query sends both ARTICLE_JOIN_JOURNAL and
		// ARTICLE_JOIN_MEDIA_JOURNAL to branches that run the selection as raw SQL and then set
		// the request URI for notifications, so either code gives the same cursor.
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL); //article join media and journal
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "new_aip_table", NEW_AIP_COUNT); //new_aip_table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "highlight_object", HIGHLIGHT);
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "announcements", ANNOUNCEMENT);
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "notes_additional_info", NOTES);
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "access_controller", ACCESS_CONTROLLER);
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "license", LICENSE);
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE); //article join file size
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "AuthenticationTbl", AUTHENTICATION);

		// URI matchers for news
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "top_articles", TOP_ARTICLES); //top_articles table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "dates", DATES); //dates table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "open_access", OPEN_ACCESS); //open_access table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "feed_central_app", FEED_CENTRAL_APP); //feed_central_app table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "feed_entries", FEED_ENTERIES); //feed_entries table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "feed_central_journal", FEED_CENTRAL_JOURNAL); //feed_central_journal table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "journal_themes", JOURNAL_THEMES); //journal_themes table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "app_theme", APP_THEME); //app_theme table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "search_history", SEARCH_HISTORY); //search_history table

		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "users", USERS); //users table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "journal_user", JOURNAL_USER); //journal_user table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE); //sequential_download table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "parallel_download", PARALLEL_DOWNLOAD_TABLE); //parallel_download table

		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "push_segment", PUSH_SEGMENT_TABLE); //push_segment table
		sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.JMCP.database.provider", "push_section", PUSH_SECTION_TABLE); //push_section table

	}

	/**
	 * Set in onCreate and used by every CRUD method and by applyBatch to get the database. It is
	 * null until onCreate has run.
	 */
	private DBHelper mDbHelper;

	/**
	 * Applies a batch as a single unit. If any operation throws, none of the batch's writes are
	 * kept, and the exception passes to the caller with no partial results.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
					throws OperationApplicationException {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final int numOperations = operations.size();

		final ContentProviderResult[] results = new ContentProviderResult[numOperations];
		// The transaction is opened before any operation runs, so the insert, update and delete
		// calls that the operations make into this provider run inside it as long as they reach
		// the same database through mDbHelper.
		db.beginTransaction();
		try {
			for (int i = 0; i < numOperations; i++) {
				// apply dispatches back into this provider's insert, update or delete. The results
				// array is passed so that an operation can read the results of earlier operations
				// by index through back-references. Because of this, results[i] has to be filled
				// in order.
				results[i] = operations.get(i).apply(this, results, i);
			}
			// Reached only after every operation has returned without throwing. The transaction is
			// marked successful only at this point.
			db.setTransactionSuccessful();
		} finally {
			// Commits if setTransactionSuccessful ran and otherwise rolls back the whole batch. It
			// sits in finally so that the transaction is closed even when an operation throws.
			db.endTransaction();
		}
		return results;
	}

	/**
	 * Deletes rows matching selection from the table that the URI code selects, notifies observers
	 * of that URI and returns the number of rows removed.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// Start time for the slow-call log at the end of the method.
		long startTime = System.currentTimeMillis();

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		String table_name = null;
		// Gives NO_MATCH (-1) for any URI that was not registered, and the default case below
		// handles that value.
		int uriType = sURIMatcher.match(uri);

		switch (uriType) {
		case ARTICLES:
			table_name = "article";
			break;
		case ARTICLES_AUTHORS:
			table_name = "author";
			break;
		case ARTICLES_REFERENCE:
			table_name = "section";
			break;
		case ARTICLES_MEDIA:
			table_name = "article_media_type";
			break;
		case JOURNALS:
			table_name = "journal";
			break;
		case ISSUES:
			table_name = "issue";
			break;
		case JOURNALS_LINK:
			table_name = "journal_link";
			break;
		case CONFIG:
			table_name = "config";
			break;
		case SOCIETY_LINK:
			table_name = "society_link";
			break;
		case ARTICLE_DATE:
			table_name = "article_date";
			break;
		case AIM_AND_SCOPE:
			table_name = "aim_and_scope";
			break;
		case EDITORS:
			table_name = "editors_and_board";
			break;
		case FILE_SIZE:
			table_name = "file_size";
			break;
		case NEW_AIP_COUNT:
			table_name = "new_aip_table";
			break;
		case HIGHLIGHT :
			table_name = "highlight_object";
			break;
		case ANNOUNCEMENT :
			table_name = "announcements";
			break;
		case LICENSE :
			table_name = "license";
			break;
		case AUTHENTICATION :
			table_name = "AuthenticationTbl";
			break;
		case TOP_ARTICLES :
			table_name = "top_articles";
			break;
		case DATES :
			table_name = "dates";
			break;
		case OPEN_ACCESS :
			table_name = "open_access";
			break;
		case FEED_CENTRAL_APP :
			table_name = "feed_central_app";
			break;
		case FEED_ENTERIES :
			table_name = "feed_entries";
			break;
		case FEED_CENTRAL_JOURNAL :
			table_name = "feed_central_journal";
			break;
		case JOURNAL_THEMES :
			table_name = "journal_themes";
			break;
		case APP_THEME :
			table_name = "app_theme";
			break;
		case SEARCH_HISTORY :
			table_name = "search_history";
			break;
		case USERS :
			table_name = "users";
			break;
		case JOURNAL_USER :
			table_name = "journal_user";
			break;
		case SEQUENTIAL_DOWNLOAD_TABLE :
			table_name = "sequential_download";
			break;
		case PARALLEL_DOWNLOAD_TABLE :
			table_name = "parallel_download";
			break;
		case PUSH_SEGMENT_TABLE :
			table_name = "push_segment";
			break;
		case PUSH_SECTION_TABLE :
			table_name = "push_section";
			break;
		// Also reached by registered codes that this switch does not list, such as the join and
		// raw-SQL codes that only query handles. Deleting through those URIs throws.
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// A null selection removes every row in the table. selectionArgs fill the ? placeholders
		// in selection in order.
		int rows_deleted =db.delete(table_name, selection, selectionArgs);
		// Sent after the delete even when no rows matched, so observers of this URI re-query on
		// every call.
		getContext().getContentResolver().notifyChange(uri, null);

		long deletetime = System.currentTimeMillis();

		//Log if delete ran more than 1 second
		if((deletetime - startTime) > LONG_TIME){
			// The Exception is never thrown. It is created only so that Log.d prints a stack trace
			// that shows which caller made the slow call.
			Exception e = new Exception();
			// The elapsed time is measured again here, so it can be a few milliseconds more than
			// the value the if just tested.
			Log.d("DbDebug", "Long executing delete, took "+(System.currentTimeMillis() - startTime) +" ms");
			Log.d("DbDebug", "Delete: uri:"+uri+", uritype: "+uriType,e);
		}
		return rows_deleted;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME types are provided
		return null;
	}

	/**
	 * Inserts values into the matched table and returns a URI made of the path segment and the new
	 * row id. For the tables chosen below, a conflicting row is kept. For every other table, it is
	 * replaced.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		long starttime = System.currentTimeMillis();
		String table_name = null;
		long id = 0;
		int uriType = sURIMatcher.match(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		switch (uriType) {
		case ARTICLES:
			table_name = "article";
			break;
		case ARTICLES_AUTHORS:
			table_name = "author";
			break;
		case ARTICLES_REFERENCE:
			table_name = "section";
			break;
		case ARTICLES_MEDIA:
			table_name = "article_media_type";
			break;

		case JOURNALS:
			table_name = "journal";
			break;
		case ISSUES:
			table_name = "issue";
			break;
		case JOURNALS_LINK:
			table_name = "journal_link";
			break;
		case CONFIG:
			table_name = "config";
			break;
		case SOCIETY_LINK:
			table_name = "society_link";
			break;
		case ARTICLE_DATE:
			table_name = "article_date";
			break;
		case AIM_AND_SCOPE:
			table_name = "aim_and_scope";
			break;
		case EDITORS:
			table_name = "editors_and_board";
			break;
		case FILE_SIZE:
			table_name = "file_size";
			break;
		case NEW_AIP_COUNT:
			table_name = "new_aip_table";
			break;
		case HIGHLIGHT :
			table_name = "highlight_object";
			break;
		case ANNOUNCEMENT :
			table_name = "announcements";
			break;
		case LICENSE :
			table_name = "license";
			break;
		case AUTHENTICATION :
			table_name = "AuthenticationTbl";
			break;
		case TOP_ARTICLES :
			table_name = "top_articles";
			break;
		case DATES :
			table_name = "dates";
			break;
		case OPEN_ACCESS :
			table_name = "open_access";
			break;
		case FEED_CENTRAL_APP :
			table_name = "feed_central_app";
			break;
		case FEED_ENTERIES :
			table_name = "feed_entries";
			break;
		case FEED_CENTRAL_JOURNAL :
			table_name = "feed_central_journal";
			break;
		case JOURNAL_THEMES :
			table_name = "journal_themes";
			break;
		case APP_THEME :
			table_name = "app_theme";
			break;
		case SEARCH_HISTORY :
			table_name = "search_history";
			break;
		case USERS :
			table_name = "users";
			break;
		case JOURNAL_USER :
			table_name = "journal_user";
			break;
		case SEQUENTIAL_DOWNLOAD_TABLE :
			table_name = "sequential_download";
			break;
		case PARALLEL_DOWNLOAD_TABLE :
			table_name = "parallel_download";
			break;
		case PUSH_SEGMENT_TABLE :
			table_name = "push_segment";
			break;
		case PUSH_SECTION_TABLE :
			table_name = "push_section";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Existing rows are kept for these tables, replaced for all others
		if(uriType == ARTICLES || uriType == FILE_SIZE ||
				uriType == ANNOUNCEMENT || uriType == LICENSE) {
			// With CONFLICT_IGNORE, a row that breaks a unique or primary key constraint leaves
			// the existing row unchanged. Under CONFLICT_REPLACE, SQLite deletes the conflicting
			// row before inserting, so columns missing from values fall back to their defaults and
			// do not keep their old data.
			id = db.insertWithOnConflict(table_name, null, values, SQLiteDatabase.CONFLICT_IGNORE);

		} else {
			id = db.insertWithOnConflict(table_name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		// Observers are notified whether or not a row was actually written.
		getContext().getContentResolver().notifyChange(uri, null);
		long inserttime = System.currentTimeMillis();

		//Log if insert ran more than 1 second
		if((inserttime - starttime) > LONG_TIME){
			Exception e = new Exception();
			Log.d("DbDebug", "Long executing insert, took "+(System.currentTimeMillis() - starttime) +" ms");
			Log.d("DbDebug", "INSERT: uri:"+uri+", uritype: "+uriType,e);
		}
		// The result is a relative URI with no scheme or authority. For example, an insert through
		// .../article that returns row id 42 gives "article/42". If insertWithOnConflict reports
		// an error, id is -1 and the result is "article/-1".
		return Uri.parse(uri.getLastPathSegment()+"/"+id);
	}

	/**
	 * Threshold, in milliseconds, for the slow-call logs. The comparisons use a strict >, so a
	 * call that takes exactly 1000 ms is not logged, and one that takes 1001 ms is.
	 */
	private static final long LONG_TIME = 1000L;

	/**
	 * The platform calls this before any other method of the provider, which is what makes
	 * mDbHelper ready for the CRUD methods.
	 */
	@Override
	public boolean onCreate() {
		mDbHelper = DBHelper.getInstance(getContext());
		return false;
	}

	/**
	 * Works in two modes. For plain table codes, the caller's projection, selection, selectionArgs
	 * and sortOrder go to SQLiteDatabase.query. For the raw codes, selection must hold a whole SQL
	 * statement, and the other arguments are ignored.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Any exception, including IllegalArgumentException for an unknown URI, is printed and
		// then rethrown unchanged, so callers still see the failure.
		try{
			int uriType = sURIMatcher.match(uri);
			Cursor cursor;
			String table_name = null ;
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			switch (uriType) {
			case ARTICLES_MEDIA:
				table_name = "article_media_type";
				// A null projection returns all columns, and a null sortOrder leaves the row order
				// to SQLite.
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case ARTICLES_AUTHORS:
				table_name = "author";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case ARTICLES_REFERENCE:
				table_name = "section";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case ARTICLES:
				table_name = "article";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case JOURNALS:
				table_name = "journal";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case JOURNALS_JOIN_ISSUES:
				// Ignores every caller argument and runs the fixed join statement that
				// DatabaseQueries returns. table_name is reused here to hold that SQL text.
				table_name = DatabaseQueries.getQueryForJournalIssueJoin();
				cursor = db.rawQuery(table_name, null);
				// Observers are tied to the journals table URI, not to the request URI, and the
				// early return skips the common setNotificationUri at the end.
				cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.JournalsTable.CONTENT_URI);
				return cursor;
			case ISSUES:
				table_name = "issue";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case JOURNALS_LINK:
				table_name = "journal_link";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case CONFIG:
				table_name = "config";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case SOCIETY_LINK:
				table_name = "society_link";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case ISSUE_JOIN_ARTICLE:
				//join article and issue; the selection holds the raw query
				cursor = db.rawQuery(selection, null);
				cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.IssueTable.CONTENT_URI);
				return cursor;
			case ARTICLE_DATE:
				table_name = "article_date";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case AIM_AND_SCOPE:
				table_name = "aim_and_scope";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case EDITORS:
				table_name = "editors_and_board";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case FILE_SIZE:
				// In query, FILE_SIZE treats selection as a full SQL statement. In insert, update
				// and delete, the same code uses the file_size table with selection as a WHERE
				// clause, so a caller has to supply a different kind of string depending on the
				// operation.
				cursor = db.rawQuery(selection, null);
				break;

				//Join file size and article
			case ARTICLES_JOIN_FILE_SIZE:
				cursor = db.rawQuery(selection, null);
				break;
			case ARTICLE_SEARCH_INFO:
				// Observers are tied to JBSMContract.ArticleTable.CONTENT_URI, not to the request
				// URI.
				cursor=db.rawQuery(selection, null);
				cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
				return cursor;

			case NEW_AIP_COUNT:
				table_name = "new_aip_table";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case ARTICLE_JOIN_JOURNAL:
				cursor = db.rawQuery(selection, null);
				break;

			case ARTICLE_JOIN_MEDIA_JOURNAL:
				cursor = db.rawQuery(selection, null);
				break;

			case HIGHLIGHT :
				table_name = "highlight_object";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case ANNOUNCEMENT :
				table_name = "announcements";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case ACCESS_CONTROLLER:
				// ACCESS_CONTROLLER is handled only here. Insert, update and delete through this
				// URI throw from their default cases.
				cursor = db.rawQuery(selection, null);
				break;

			case NOTES :
				// Returns without setting any notification URI, so this cursor gets no change
				// notifications.
				cursor = db.rawQuery(selection, null);
				return cursor;

			case ARTICLE_SEARCH_ID:
				cursor = db.rawQuery(selection, null);
				break;

			case ARTICLE_JOIN_MEDIA:
				//media count query passed as the selection
				cursor = db.rawQuery(selection, null);
				// Like ARTICLE_SEARCH_INFO, this ties the cursor to the article table URI and
				// returns early.
				cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
				return cursor;

			case LICENSE :
				table_name = "license";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case ARTICLES_JOIN_ISSUES:
				//Article and Issue join query passed as the selection
				cursor = db.rawQuery(selection, null);
				cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
				return cursor;

			case AUTHENTICATION :
				table_name = "AuthenticationTbl";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case TOP_ARTICLES :
				table_name = "top_articles";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case DATES:
				table_name = "dates";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case OPEN_ACCESS :
				table_name = "open_access";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case FEED_CENTRAL_APP :
				table_name = "feed_central_app";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case FEED_ENTERIES :
				table_name = "feed_entries";
				// distinct is true, so rows that are identical across the projected columns are
				// collapsed into one. The limit is null, so all rows are returned.
				cursor = db.query(true, table_name, projection, selection, selectionArgs,
						null, null, sortOrder, null);
				break;

			case FEED_CENTRAL_JOURNAL :
				table_name = "feed_central_journal";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case JOURNAL_THEMES :
				table_name = "journal_themes";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case APP_THEME :
				table_name = "app_theme";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case SEARCH_HISTORY :
				table_name = "search_history";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case USERS :
				table_name = "users";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case JOURNAL_USER :
				table_name = "journal_user";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case SEQUENTIAL_DOWNLOAD_TABLE :
				table_name = "sequential_download";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case PARALLEL_DOWNLOAD_TABLE :
				table_name = "parallel_download";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case PUSH_SEGMENT_TABLE :
				table_name = "push_segment";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			case PUSH_SECTION_TABLE :
				table_name = "push_section";
				cursor = db.query(table_name, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}

			// Reached by every branch that breaks, whether it used a table query or a raw query.
			// Those cursors watch the exact URI used for the request.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);

			return cursor;

		}catch (Exception e){
			e.printStackTrace();	
			throw e;
		}
	}

	/**
	 * Applies values to the rows that match selection in the matched table, notifies observers of
	 * the URI and returns the number of rows changed.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		long starttime = System.currentTimeMillis();
		String table_name = null;
		int rows = 0;
		int uriType = sURIMatcher.match(uri);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		switch(uriType){
		case ARTICLES:
			table_name = "article";
			break;
		case ARTICLES_AUTHORS:
			table_name = "author";
			break;
		case ARTICLES_REFERENCE:
			table_name = "section";
			break;
		case ARTICLES_MEDIA:
			table_name = "article_media_type";
			break;

			//update journals table
		case JOURNALS:
			table_name = "journal";
			break;

			//update issue table
		case ISSUES:
			table_name = "issue";
			break;

			//update journal link table
		case JOURNALS_LINK:
			table_name = "journal_link";
			break;
			//update config table
		case CONFIG:
			table_name = "config";
			break;
			//update Society_link table
		case SOCIETY_LINK:
			table_name = "society_link";
			break;
			//update Article Date table
		case ARTICLE_DATE:
			table_name = "article_date";
			break;

			//update aim and scope table, without selection arguments
		case AIM_AND_SCOPE:
			table_name = "aim_and_scope";
			// Any selectionArgs the caller passes are dropped for this table and for EDITORS. The
			// selection must therefore contain its values inline, because a ? placeholder would
			// have no value to bind.
			selectionArgs = null;
			break;

			//update editors and board table, without selection arguments
		case EDITORS:
			table_name = "editors_and_board";
			selectionArgs = null;
			break;
			//update file size table
		case FILE_SIZE:
			table_name = "file_size";
			break;

		case NEW_AIP_COUNT:
			table_name = "new_aip_table";
			break;

		case HIGHLIGHT :
			table_name = "highlight_object";
			break;

		case ANNOUNCEMENT :
			table_name = "announcements";
			break;

		case LICENSE :
			table_name = "license";
			break;

		case AUTHENTICATION :
			table_name = "AuthenticationTbl";
			break;
		case TOP_ARTICLES :
			table_name = "top_articles";
			break;

		case DATES :
			table_name = "dates";
			break;

		case OPEN_ACCESS :
			table_name = "open_access";
			break;

		case FEED_CENTRAL_APP :
			table_name = "feed_central_app";
			break;

		case FEED_ENTERIES :
			table_name = "feed_entries";
			break;

		case FEED_CENTRAL_JOURNAL :
			table_name = "feed_central_journal";
			break;

		case JOURNAL_THEMES :
			table_name = "journal_themes";
			break;

		case APP_THEME :
			table_name = "app_theme";
			break;

		case SEARCH_HISTORY :
			table_name = "search_history";
			break;

		case USERS :
			table_name = "users";
			break;

		case JOURNAL_USER :
			table_name = "journal_user";
			break;

		case SEQUENTIAL_DOWNLOAD_TABLE :
			table_name = "sequential_download";
			break;

		case PARALLEL_DOWNLOAD_TABLE :
			table_name = "parallel_download";
			break;

		case PUSH_SEGMENT_TABLE :
			table_name = "push_segment";
			break;

		case PUSH_SECTION_TABLE :
			table_name = "push_section";
			break;

		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// A null selection updates every row in the table. The returned count is the number of
		// rows that matched.
		rows = db.update(table_name, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		long updatetime = System.currentTimeMillis();
		//Log if update ran more than 1 second
		if((updatetime - starttime) > LONG_TIME){
			Exception e = new Exception();
			Log.d("DbDebug", "Long executing update, took "+(System.currentTimeMillis() - starttime) +" ms");
			// Unlike insert and delete, this log records the selection instead of the URI code.
			Log.d("DbDebug", "Update: uri:"+uri+", selection: "+selection,e);
		}
		return rows;
	}

}
