/*
 * Defines the SQLite schema for download bookkeeping: a per-thread progress table and a
 * finished-download history table. The static openers build a new helper on each call and return
 * its readable or writable database, which creates the tables on first open. Upgrades are
 * triggered by raising the version number passed to the superclass.
 */
package com.didi.sdk.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OneDownDatabase extends SQLiteOpenHelper {

    public static OneDownDatabase instance;


    public OneDownDatabase(Context context) {
        super(context, "didi_onedownload.db", null, 1);
    }

    // 返回可读数据库
    public static SQLiteDatabase openReadable(Context context) {
        OneDownDatabase helper = new OneDownDatabase(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        return db;
    }

    // 返回可写数据库
    public static SQLiteDatabase openWritable(Context context) {
        OneDownDatabase helper = new OneDownDatabase(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 下载编号，文件url，线程id，已完成线程的大小，文件
        String sqlDownloadLog = "CREATE TABLE IF NOT EXISTS download_log(_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, thread_id INTEGER, downloaded_size INTEGER, file TEXT)";
        db.execSQL(sqlDownloadLog);

        // 下载历史记录表
        String sqlDownloadHistory = "CREATE TABLE IF NOT EXISTS download_history(_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, finish_time INTEGER, file TEXT)";
        db.execSQL(sqlDownloadHistory);
    }

    /**
     * 版本升级的时候所执行的方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only download_log is dropped, so the history rows survive an upgrade. The second
        // onCreate here is harmless because both statements use IF NOT EXISTS.
        dropTable(db);
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    private void dropTable(SQLiteDatabase db) {
        String sql = "drop table if exists download_log";
        db.execSQL(sql);
        // Recreating inside dropTable means download_log exists again even when this method is
        // called outside onUpgrade.
        onCreate(db);
    }

}
