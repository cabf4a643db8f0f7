/*
 * Keeps resume records for downloads: one row per url and thread with that thread's fetched bytes
 * and the file. save inserts the rows, update moves one thread's count on, query reads them back
 * as a map and delete drops every row of a url. Each call opens its own handle and closes it
 * before returning, and all four methods lock on the class, so only one runs at a time.
 */
package com.didi.sdk.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 断点续传记录：每个下载地址、每条线程已下载的字节数，存于 OneDownDatabase 的 download_log 表。
 */
public class DownloadStore {

    private static final String TABLE = "download_log";

    // 某地址各线程已下载的字节数，线程id -> 字节数
    public static synchronized Map<Integer, Integer> query(Context context, String url) {
        // Stays empty when the url has no rows, so the caller gets an empty map rather than null;
        // a repeated thread id keeps its last row.
        Map<Integer, Integer> progress = new HashMap<Integer, Integer>();
        SQLiteDatabase db = OneDownDatabase.openReadable(context);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT thread_id, downloaded_size FROM " + TABLE + " WHERE url = ?",
                    new String[]{url});
            while (cursor.moveToNext()) {
                progress.put(cursor.getInt(0), cursor.getInt(1));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return progress;
    }

    // 保存各线程的下载进度
    public static synchronized void save(Context context, String url, String file, Map<Integer, Integer> progress) {
        SQLiteDatabase db = OneDownDatabase.openWritable(context);
        // All inserts commit together: if one throws, endTransaction runs without
        // setTransactionSuccessful and rolls the batch back. A map {0=1024, 1=2048} writes two
        // rows.
        db.beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> entry : progress.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("url", url);
                values.put("thread_id", entry.getKey());
                values.put("downloaded_size", entry.getValue());
                values.put("file", file);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    // 实时更新某条线程的下载进度
    public static synchronized void update(Context context, String url, String file, int threadId, int size) {
        SQLiteDatabase db = OneDownDatabase.openWritable(context);
        try {
            ContentValues values = new ContentValues();
            values.put("downloaded_size", size);
            values.put("file", file);
            // Changes only an existing row for this url and thread, such as one save wrote; with
            // none, nothing is written.
            db.update(TABLE, values, "url = ? AND thread_id = ?", new String[]{url, String.valueOf(threadId)});
        } finally {
            db.close();
        }
    }

    // 删除某地址的下载记录
    public static synchronized void delete(Context context, String url) {
        SQLiteDatabase db = OneDownDatabase.openWritable(context);
        try {
            db.delete(TABLE, "url = ?", new String[]{url});
        } finally {
            db.close();
        }
    }
}
