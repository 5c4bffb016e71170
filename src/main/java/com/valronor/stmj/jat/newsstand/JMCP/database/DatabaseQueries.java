package com.valronor.stmj.jat.newsstand.JMCP.database;

/**
 * SQL run by JBSMContentProvider for its joined paths.
 */
public final class DatabaseQueries {

    private DatabaseQueries() {
    }

    /**
     * Each journal with its issues; a journal without issues comes once, with null issue columns.
     */
    public static String getQueryForJournalIssueJoin() {
        return "SELECT journal._id AS journal_id, journal.title AS journal_title,"
                + " issue._id AS issue_id, issue.title AS issue_title"
                + " FROM journal LEFT JOIN issue ON issue.journal_id = journal._id"
                + " ORDER BY journal._id, issue._id";
    }
}
