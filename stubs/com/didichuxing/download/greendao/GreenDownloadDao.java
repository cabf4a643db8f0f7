/*
 * Replacement for the download engine's greenDAO store (its package came without files): the saved
 * progress of each download thread in an SQLite table of the app, one row per thread of a url.
 */
package com.didichuxing.download.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class GreenDownloadDao implements DownloadDao {

    private static final String DB_NAME = "upgrade_download.db";
    private static final String TABLE = "download_info";
    private final Helper helper;

    public GreenDownloadDao(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    @Override
    public synchronized List<DownloadInfo> get(String url) {
        List<DownloadInfo> result = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "url = ?", new String[]{url},
                null, null, "thread_id");
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                info.threadId = cursor.getInt(cursor.getColumnIndexOrThrow("thread_id"));
                info.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                info.start = cursor.getLong(cursor.getColumnIndexOrThrow("start"));
                info.end = cursor.getLong(cursor.getColumnIndexOrThrow("end_pos"));
                info.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                info.progress = cursor.getLong(cursor.getColumnIndexOrThrow("progress"));
                info.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                result.add(info);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Saves the row: a new one gets its id, a saved one is overwritten. */
    @Override
    public synchronized void update(DownloadInfo info) {
        if (info == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("thread_id", info.threadId);
        values.put("url", info.url);
        values.put("start", info.start);
        values.put("end_pos", info.end);
        values.put("file_size", info.fileSize);
        values.put("progress", info.progress);
        values.put("size", info.size);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (info.id == null || db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(info.id)}) == 0) {
            info.id = db.insert(TABLE, null, values);
        }
    }

    @Override
    public synchronized void delete(DownloadInfo info) {
        if (info == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (info.id != null) {
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(info.id)});
        } else {
            db.delete(TABLE, "url = ? AND thread_id = ?", new String[]{info.url, String.valueOf(info.threadId)});
        }
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, "
                    + "url TEXT, start INTEGER, end_pos INTEGER, file_size INTEGER, progress INTEGER, size INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
