/*
 * Stores watched and liked videos in two tables keyed by url, with rows mapped to VideoHistory and
 * VideoFavorite. The two tables differ in how a repeat behaves. Watching a video again replaces
 * its row, which moves it to the top. Liking it again leaves the first row in place. Both readers
 * go through readVideo, which depends on the fixed column order of the arrays below.
 */
package com.baidu.dutube.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.data.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watched videos, newest first with the time they were watched, and liked videos, each once by
 * url.
 */
public class HistoryDao {
    private static final String HISTORY = "video_history";
    private static final String FAVORITE = "video_favorite";
    /**
     * Column order matters: readVideo reads url through vtime at indexes 1 to 6, and id is always
     * index 0.
     */
    private static final String[] FAVORITE_COLUMNS = {"id", "url", "urlId", "title",
            "orginalBigUrl", "vcount", "vtime"};
    /**
     * Same order as the favourite columns, plus watch_time at index 7.
     */
    private static final String[] HISTORY_COLUMNS = {"id", "url", "urlId", "title",
            "orginalBigUrl", "vcount", "vtime", "watch_time"};

    /** Stores a watched video; watching it again moves it to the top with the new time. */
    public static void saveHistory(VideoHistory history) {
        ContentValues values = values(history.url, history.urlId, history.title,
                history.orginalBigUrl, history.vcount, history.vtime);
        values.put("watch_time", history.watchTime);
        // REPLACE deletes the old row with this url and inserts a new one. The new row gets a
        // fresh, higher AUTOINCREMENT id and the new watch time.
        DatabaseHelper.db().insertWithOnConflict(HISTORY, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<VideoHistory> getHistories() {
        // Newest watch time first; on equal times the higher id, the later insert, comes first.
        Cursor cursor = DatabaseHelper.db().query(HISTORY, HISTORY_COLUMNS, null, null, null, null,
                "watch_time DESC, id DESC");
        List<VideoHistory> list = new ArrayList<VideoHistory>();
        try {
            while (cursor.moveToNext()) {
                VideoHistory history = new VideoHistory(readVideo(cursor));
                // The row id is kept so deleteHistory can remove exactly this entry.
                history.setId(cursor.getInt(0));
                history.watchTime = cursor.getLong(7);
                list.add(history);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteHistory(int id) {
        DatabaseHelper.db().delete(HISTORY, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Stores a liked video; a url already liked is kept as it is. */
    public static void saveFavorite(VideoFavorite favorite) {
        // IGNORE keeps the first row and its id, so a video liked again keeps its old place in the
        // list.
        DatabaseHelper.db().insertWithOnConflict(FAVORITE, null, values(favorite.url,
                favorite.urlId, favorite.title, favorite.orginalBigUrl, favorite.vcount,
                favorite.vtime), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Liked videos, the latest liked first. */
    public static List<VideoFavorite> getFavorites() {
        // AUTOINCREMENT ids only grow, so id DESC lists the latest first like first.
        Cursor cursor = DatabaseHelper.db().query(FAVORITE, FAVORITE_COLUMNS, null, null, null, null,
                "id DESC");
        List<VideoFavorite> list = new ArrayList<VideoFavorite>();
        try {
            while (cursor.moveToNext()) {
                VideoFavorite favorite = new VideoFavorite(readVideo(cursor));
                favorite.setId(cursor.getInt(0));
                list.add(favorite);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteFavorite(int id) {
        DatabaseHelper.db().delete(FAVORITE, "id = ?", new String[]{String.valueOf(id)});
    }

    public static boolean isFavorite(String url) {
        Cursor cursor = DatabaseHelper.db().query(FAVORITE, new String[]{"id"}, "url = ?",
                new String[]{url}, null, null, null);
        try {
            // moveToFirst is false on an empty cursor, so this is true only when some row has this
            // url.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * No id is put, so SQLite assigns one on insert.
     */
    private static ContentValues values(String url, String urlId, String title,
            String orginalBigUrl, String vcount, String vtime) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("urlId", urlId);
        values.put("title", title);
        values.put("orginalBigUrl", orginalBigUrl);
        values.put("vcount", vcount);
        values.put("vtime", vtime);
        return values;
    }

    /**
     * Reads by column index, matching the two column arrays above.
     */
    private static VideoInfo readVideo(Cursor cursor) {
        VideoInfo video = new VideoInfo();
        video.url = cursor.getString(1);
        video.urlId = cursor.getString(2);
        video.title = cursor.getString(3);
        video.orginalBigUrl = cursor.getString(4);
        video.vcount = cursor.getString(5);
        video.vtime = cursor.getString(6);
        return video;
    }
}
