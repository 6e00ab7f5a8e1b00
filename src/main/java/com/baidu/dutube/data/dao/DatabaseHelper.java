/*
 * Creates and opens the app's single SQLite file with four tables. The data access classes reach
 * it only through db(), which keeps one helper for the application context in use.
 */
package com.baidu.dutube.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.dutube.main.MainApplication;

/**
 * The app's one SQLite database: watch history, favourites, categories per language and search
 * keywords.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "dutube.db";
    private static final int VERSION = 1;

    /**
     * The helper is rebuilt when MainApplication returns a context other than the one it was made
     * with; the contexts are compared by reference.
     */
    private static DatabaseHelper instance;
    private static Context instanceContext;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /** The database of the application's current context, opened on first use. */
    static synchronized SQLiteDatabase db() {
        Context context = MainApplication.getContext();
        if (instance == null || instanceContext != context) {
            instance = new DatabaseHelper(context);
            instanceContext = context;
        }
        // The first call creates the file and runs onCreate; later calls reuse the open database.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is unique, so a REPLACE insert keeps one history row per video.
        db.execSQL("CREATE TABLE video_history (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " url TEXT UNIQUE, urlId TEXT, title TEXT, orginalBigUrl TEXT, vcount TEXT,"
                + " vtime TEXT, watch_time INTEGER)");
        db.execSQL("CREATE TABLE video_favorite (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " url TEXT UNIQUE, urlId TEXT, title TEXT, orginalBigUrl TEXT, vcount TEXT,"
                + " vtime TEXT)");
        // The key (language, idNumber) lets the same category id be stored once for each language.
        db.execSQL("CREATE TABLE category (language TEXT, idNumber INTEGER, label TEXT,"
                + " type INTEGER, dramaCount INTEGER, position INTEGER,"
                + " PRIMARY KEY (language, idNumber))");
        // keywords is unique, so each search term has a single row.
        db.execSQL("CREATE TABLE search_history (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " keywords TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
