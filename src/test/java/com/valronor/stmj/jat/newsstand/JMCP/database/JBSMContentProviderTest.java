/*
 * Runs the provider under Robolectric through the application's content resolver, covering insert,
 * update, delete, change notification, each table's conflict rule on a repeated id, the two joined
 * reads, batches, and paths the provider refuses. Helpers build ContentValues from name and value
 * pairs and read a single column from a result that must hold exactly one row.
 */
package com.valronor.stmj.jat.newsstand.JMCP.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The provider, created from the manifest, reached through the content resolver. */
@RunWith(RobolectricTestRunner.class)
public class JBSMContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri uri(String path) {
        return Uri.withAppendedPath(JBSMContract.BASE_CONTENT_URI, path);
    }

    /**
     * The arguments come as alternating names and values, and each value is stored as text, so
     * values("_id", 7, "data", "news") puts "7" and "news".
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /**
     * Fails unless the query returns exactly one row, then returns the first column of that row.
     */
    private String single(Uri uri, String column, String selection) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, selection, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void insertQueryUpdateDeleteAndNotify() {
        boolean[] notified = {false};
        // The observer watches only the exact config URI, since notifyForDescendants is false.
        resolver.registerContentObserver(uri("config"), false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });
        // The returned URI is the table path with the new row id appended; the first config row
        // gets id 1.
        assertEquals("config/1", resolver.insert(uri("config"), values("key", "theme", "value", "dark")).toString());
        assertTrue(notified[0]);
        resolver.insert(uri("push_section"), values("_id", 7, "data", "news"));

        // The update returns the number of rows it changed, here the single theme row.
        assertEquals(1, resolver.update(uri("config"), values("value", "light"), "key = ?", new String[]{"theme"}));
        assertEquals("light", single(uri("config"), "value", null));
        assertEquals("news", single(uri("push_section"), "data", null));

        assertEquals(1, resolver.delete(uri("push_section"), "_id = ?", new String[]{"7"}));
        try (Cursor cursor = resolver.query(uri("push_section"), null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /**
     * Inserting the same _id twice keeps the first article but replaces the journal, which shows
     * that the two tables resolve conflicts in different ways.
     */
    @Test
    public void secondInsertKeepsArticleButReplacesJournal() {
        resolver.insert(uri("article"), values("_id", 1, "title", "first"));
        resolver.insert(uri("article"), values("_id", 1, "title", "second"));
        resolver.insert(uri("journal"), values("_id", 1, "title", "first"));
        resolver.insert(uri("journal"), values("_id", 1, "title", "second"));

        assertEquals("first", single(uri("article"), "title", null));
        assertEquals("second", single(uri("journal"), "title", null));
    }

    @Test
    public void joinedAndRawReads() {
        resolver.insert(uri("journal"), values("_id", 1, "title", "Heart"));
        resolver.insert(uri("journal"), values("_id", 2, "title", "Lung"));
        resolver.insert(uri("issue"), values("_id", 10, "journal_id", 1, "title", "Spring"));
        resolver.insert(uri("issue"), values("_id", 11, "journal_id", 1, "title", "Summer"));
        resolver.insert(uri("article"), values("_id", 100, "issue_id", 11, "title", "Valves"));

        // Reads the journal-issue left join ordered by journal and then issue, so Heart has two
        // rows and Lung, which has no issues, comes once with a null issue title.
        try (Cursor cursor = resolver.query(uri("JournalJoinIssuesTbl"), null, null, null, null)) {
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(cursor.getColumnIndexOrThrow("journal_title"))).append('/')
                        .append(cursor.getString(cursor.getColumnIndexOrThrow("issue_title"))).append(' ');
            }
            assertEquals("Heart/Spring Heart/Summer Lung/null ", rows.toString());
        }
        // On this path the selection argument is run as a full SQL statement, and it returns the
        // title of the issue that holds article 100.
        assertEquals("Summer", single(uri("ArticleJoinIssuesTbl"), "title",
                "SELECT issue.title FROM article JOIN issue ON article.issue_id = issue._id"));
    }

    @Test
    public void applyBatchAppliesAllOperations() throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(uri("author")).withValue("data", "Ada").build());
        operations.add(ContentProviderOperation.newInsert(uri("author")).withValue("data", "Grace").build());
        operations.add(ContentProviderOperation.newUpdate(uri("author")).withValue("data", "Lin")
                .withSelection("data = ?", new String[]{"Grace"}).build());

        // Each of the three operations yields one result. The inserts receive ids 1 and 2 in
        // order, so the update turns row 2 from Grace into Lin.
        assertEquals(3, resolver.applyBatch(JBSMContract.AUTHORITY, operations).length);
        assertEquals("Lin", single(uri("author"), "data", "_id = 2"));
    }

    @Test
    public void unknownOrUnroutedPathIsRefused() {
        // A path the provider doesn't know is refused with IllegalArgumentException, for insert,
        // delete and query alike.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(uri("nope"), values("data", "x")));
        // aip_date is matched by the UriMatcher but not routed.
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(uri("aip_date"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(uri("nope"), null, null, null, null));
    }
}
