/*
 * Keeps the search keywords in one table, each keyword once. Insert's REPLACE gives a repeated
 * keyword a fresh row, which queryAll's newest-first order shows at the top.
 */
package com.baidu.dutube.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.dutube.data.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched for, newest first, each once.
 */
public class SearchHistoryDao {
    private static final String TABLE = "search_history";

    /** Stores a keyword; searching it again moves it to the top. */
    public static void insert(SearchHistory history) {
        ContentValues values = new ContentValues();
        values.put("keywords", history.keywords);
        // With keywords unique, REPLACE deletes the old row and inserts one with a higher
        // AUTOINCREMENT id. For example, searching "cat" after "dog" puts "cat" back above "dog".
        DatabaseHelper.db().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<SearchHistory> queryAll() {
        // Only keywords is read; id serves just for the descending order.
        Cursor cursor = DatabaseHelper.db().query(TABLE, new String[]{"keywords"}, null, null,
                null, null, "id DESC");
        List<SearchHistory> list = new ArrayList<SearchHistory>();
        try {
            while (cursor.moveToNext()) {
                SearchHistory history = new SearchHistory();
                history.keywords = cursor.getString(0);
                list.add(history);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteAll() {
        // A null where clause removes every row.
        DatabaseHelper.db().delete(TABLE, null, null);
    }
}
