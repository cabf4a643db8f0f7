/*
 * Owns the SQLite file ofo_data_base at schema version 1 and defines the mis config v2 table that
 * the content provider uses. On first open, onCreate builds the table. On a version change,
 * onUpgrade drops both the older mis_config table and mis_config_v2, then recreates only v2, so
 * stored rows are discarded. TableMisConfig holds the table and column names shared with other
 * code.
 */
package com.didi.ofo.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfoSqliteOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ofo_data_base";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which drops and
     * recreates the table.
     */
    private static final int DATABASE_VERSION = 1;

    public OfoSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(final SQLiteDatabase db) {
        createMisConfigTable(db);
    }

    private void createMisConfigTable(SQLiteDatabase db) {
        // "if not exists" lets this run without failing when the table is already there. _id is an
        // autoincrement primary key, and the three integer columns default to 0.
        String sql = "create table if not exists " + TableMisConfig.TABLE_MIS_CONFIG_V2 + "(" +
                TableMisConfig.COLUMN_ID + " INTEGER primary key autoincrement," +
                TableMisConfig.COLUMN_SENCE_ID + "  TEXT," +
                TableMisConfig.COLUMN_SID + " TEXT," +
                TableMisConfig.COLUMN_ACTIVITY_ID + " TEXT," +
                TableMisConfig.COLUMN_NAME + " TEXT," +
                TableMisConfig.COLUMN_CONTENT + " TEXT," +
                TableMisConfig.COLUMN_LINK + " TEXT," +
                TableMisConfig.COLUMN_CLOSEABLE + " TEXT," +
                TableMisConfig.COLUMN_POP_TYPE + " varchar(4)," +
                TableMisConfig.COLUMN_POP_PERIOD + " varchar(4)," +
                TableMisConfig.COLUMN_SH_TYPE + " TEXT," +
                TableMisConfig.COLUMN_IMG + " TEXT," +
                TableMisConfig.COLUMN_IS_TIMES + " INTEGER DEFAULT 0," +
                TableMisConfig.COLUMN_USER_OPERATE_TIME + " INTEGER DEFAULT 0," +
                TableMisConfig.COLUMN_IS_USER_OPERATE + " INTEGER DEFAULT 0" + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        createTables(db);
    }

    private void dropTables(final SQLiteDatabase db) {
        // Each drop goes through execSqlSafely, so a failing statement is printed and the next one
        // still runs.
        execSqlSafely(db, buildDropTableSql(TableMisConfig.TABLE_MIS_CONFIG));
        execSqlSafely(db, buildDropTableSql(TableMisConfig.TABLE_MIS_CONFIG_V2));
    }

    private String buildDropTableSql(final String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * Runs one statement and swallows any SQLException after printing its stack trace, so the
     * caller gets no sign that it failed.
     */
    public static void execSqlSafely(SQLiteDatabase database, String sql) {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Table and column name constants that both the create statement and the provider's
     * getTableName read from.
     */
    public interface TableMisConfig {
        String TABLE_MIS_CONFIG = "mis_config";
        String TABLE_MIS_CONFIG_V2 = "mis_config_v2";
        String COLUMN_ID = "_id";
        String COLUMN_SENCE_ID = "sence_id";
        String COLUMN_SID = "sid";
        String COLUMN_ACTIVITY_ID = "activity_id";
        String COLUMN_NAME = "name";
        String COLUMN_CONTENT = "content";
        String COLUMN_LINK = "link";
        String COLUMN_POP_TYPE = "pop_type";
        String COLUMN_POP_PERIOD = "pop_period";
        String COLUMN_CLOSEABLE = "closeable";
        String COLUMN_IMG = "img";
        String COLUMN_SH_TYPE = "sh_type";
        String COLUMN_IS_TIMES = "is_times";
        String COLUMN_IS_USER_OPERATE = "is_user_operate";
        String COLUMN_USER_OPERATE_TIME = "user_operate_time";
    }

}
