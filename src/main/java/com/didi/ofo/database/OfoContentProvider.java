/*
 * Exposes the mis_config_v2 SQLite table through a ContentProvider under a fixed authority, so
 * other components can query, insert, update, delete and bulk-insert rows by URI. Each operation
 * maps the URI to a table name with getTableName and then runs on the database of the
 * OfoSqliteOpenHelper created in onCreate. Exceptions are caught and printed, and callers get null
 * or -1 instead. bulkInsert writes all rows in one transaction through batchInsert and insertRow.
 */
package com.didi.ofo.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class OfoContentProvider extends ContentProvider {

    private static final String TAG = "OfoContentProvider";

    /**
     * Authority that a client URI must carry for URI_MATCHER to recognise it.
     */
    public static final String AUTHORITY = "com.didi.onecar.ofoprovider";

    private OfoSqliteOpenHelper dbHelper;

    private static final int MIS_CONFIG_MATCH_CODE = 1;

    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // For mis provider.
        URI_MATCHER.addURI(AUTHORITY, "ofo_mis_authority", MIS_CONFIG_MATCH_CODE);
    }

    /**
     * Returns null for a null URI and the v2 mis config table name for the one registered path.
     * Any other URI gets an empty string, which callers pass straight to SQLiteDatabase.
     */
    private String getTableName(Uri uri) {
        if (uri == null) {
            return null;
        }
        final String tableName;
        switch (URI_MATCHER.match(uri)) {
            case MIS_CONFIG_MATCH_CODE:
                tableName = OfoSqliteOpenHelper.TableMisConfig.TABLE_MIS_CONFIG_V2;
                break;
            default:
                tableName = "";
                break;
        }
        return tableName;
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper does not open or create the database file here; that waits for the
        // first getReadableDatabase or getWritableDatabase call.
        dbHelper = new OfoSqliteOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder) {
        final String tableName = getTableName(uri);
        try {
            // Any exception thrown here, including while opening the database, yields a null
            // cursor instead of propagating.
            return dbHelper.getReadableDatabase().query(tableName, projection, selection,
                    selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final String tableName = getTableName(uri);
        long id = 0;
        try {
            id = dbHelper.getWritableDatabase().insert(tableName, null, values);
            // On success the request URI itself is returned, not a URI carrying the new row id.
            // SQLiteDatabase.insert returns -1 on failure, which maps to null.
            return id < 0 ? null : uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection,
                      String[] selectionArgs) {
        final String tableName = getTableName(uri);
        // Stays -1 when the delete throws; otherwise it holds the row count from SQLiteDatabase.
        int result = -1;
        try {
            result = dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        // Stays -1 when the update throws.
        int count = -1;
        final String tableName = getTableName(uri);
        try {
            count = dbHelper.getWritableDatabase().update(tableName, values, selection,
                    selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName = getTableName(uri);
        int insertCount = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null values array, a null table name (only from a null URI) or a null database
            // leaves the result at -1 without starting a transaction.
            if (values != null && tableName != null && db != null) {
                insertCount = batchInsert(tableName, db, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertCount;
    }

    private int batchInsert(String table, SQLiteDatabase client, ContentValues[] values) {
        Log.d("DIDIContentProvider", new StringBuilder().append("Start").append(" to batch").append
                (" update data in the flash DB. table:").append(table).toString());

        // The returned count is values.length, not the number of rows written. It includes null
        // entries skipped below and rows for which insertRow returned -1.
        int count = values.length;
        try {
            // If setTransactionSuccessful is not reached, endTransaction rolls back every row. An
            // SQLException from the transaction calls is caught below and returns -1.
            client.beginTransaction();
            try {
                // 所有记录在同一个事务里逐条插入
                for (int i = 0; i < count; i++) {
                    if (values[i] != null) {
                        insertRow(values[i], table, client);
                    }
                }
                client.setTransactionSuccessful();
            } finally {
                client.endTransaction();
            }
        } catch (SQLException e) {
            Log.e(TAG, "BulkUpdate fail! table: " + table, e);
            return -1;
        }
        return count;
    }

    private long insertRow(ContentValues values, String tableName, SQLiteDatabase db) {
        Log.d(TAG, new StringBuilder().append("Start").append(" to insert data").append(" to flash" + " DB. table:").append(tableName).toString());
        long result = -1;
        try {
            // A failed row is caught here and reported as -1, so the surrounding batch transaction
            // goes on to the next row.
            result = db.insert(tableName, null, values);
        } catch (SQLException e) {
            Log.e("OfoContentProvider", "Insert data to client fail!", e);
        }
        return result;
    }
}
