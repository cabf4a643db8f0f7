package com.telvevan.common.tracesdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the trace records (serialized LocInfoProtoBuf messages) in a local database until they
 * are uploaded: each row holds its time, its kind and the message bytes. A write that fails
 * (disk full, database locked) drops that record.
 */
class DBHandler {

    static final String TYPE_SENSOR_DES = "SENSOR_DES";
    static final String TYPE_SENSOR = "SENSOR";
    static final String TYPE_GOOGLE_FLP = "GOOGLE_FLP";

    private static final String DB_NAME = "telvevan_trace.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "trace";

    private static volatile DBHandler sInstance;

    private final SQLiteOpenHelper helper;

    private DBHandler(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " ts INTEGER NOT NULL, type TEXT NOT NULL, data BLOB NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    static DBHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DBHandler.class) {
                if (sInstance == null) {
                    sInstance = new DBHandler(context);
                }
            }
        }
        return sInstance;
    }

    void insertSensorDesData(byte[] data) {
        insert(TYPE_SENSOR_DES, data);
    }

    void insertSensorData(byte[] data) {
        insert(TYPE_SENSOR, data);
    }

    void insertGoogleFLPData(byte[] data) {
        insert(TYPE_GOOGLE_FLP, data);
    }

    /** Deletes the records written from {@code from} to {@code to} (milliseconds, both included). */
    void deleteInvaildData(long from, long to) {
        try {
            helper.getWritableDatabase().delete(TABLE, "ts >= ? AND ts <= ?",
                    new String[]{String.valueOf(from), String.valueOf(to)});
        } catch (SQLiteException e) {
            // the database cannot be opened: nothing to delete
        }
    }

    private void insert(String type, byte[] data) {
        if (data == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ts", System.currentTimeMillis());
        values.put("type", type);
        values.put("data", data);
        try {
            helper.getWritableDatabase().insert(TABLE, null, values);
        } catch (SQLiteException e) {
            // the record is dropped
        }
    }
}
