package com.baidu.dutube.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.util.LanguagePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tabs as last loaded, kept per language in the order they came.
 */
public class CategoryDao {
    private static final String TABLE = "category";

    /**
     * The stored categories of the app's language (the stored language preference), or of every
     * language when currentLanguage is false.
     */
    public static List<Category> getCategories(boolean currentLanguage) {
        // With currentLanguage false every row is selected, so the lists of several languages come
        // back interleaved by position.
        String selection = currentLanguage ? "language = ?" : null;
        String[] args = currentLanguage ? new String[]{LanguagePrefs.getLanguage()} : null;
        Cursor cursor = DatabaseHelper.db().query(TABLE,
                new String[]{"idNumber", "label", "type", "dramaCount"}, selection, args, null,
                null, "position");
        List<Category> list = new ArrayList<Category>();
        try {
            while (cursor.moveToNext()) {
                Category category = new Category();
                // The column indexes follow the projection above, so reorder both together.
                category.idNumber = cursor.getInt(0);
                category.label = cursor.getString(1);
                category.type = cursor.getInt(2);
                category.dramaCount = cursor.getInt(3);
                list.add(category);
            }
        } finally {
            cursor.close();
        }
        // Empty, not null, when nothing is stored.
        return list;
    }

    /**
     * Stores the categories of a language in list order; with replace the language's earlier
     * list is dropped first, else categories already stored are updated.
     */
    public static void saveCategories(List<Category> categories, String language,
            boolean replace) {
        SQLiteDatabase db = DatabaseHelper.db();
        // All of this runs in one transaction. If anything throws, endTransaction rolls back the
        // delete too, and the old list stays.
        db.beginTransaction();
        try {
            if (replace) {
                db.delete(TABLE, "language = ?", new String[]{language});
            }
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                ContentValues values = new ContentValues();
                values.put("language", language);
                values.put("idNumber", category.idNumber);
                values.put("label", category.label);
                values.put("type", category.type);
                values.put("dramaCount", category.dramaCount);
                // The index in the given list, counted from 0; getCategories sorts by it.
                values.put("position", i);
                // A row that clashes with a stored one on a unique key replaces it. Without
                // replace, stored categories that are absent from the list stay, keeping their old
                // positions.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
