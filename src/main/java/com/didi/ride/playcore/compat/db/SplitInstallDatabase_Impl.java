/*
 * Keeps per-day counters in one Room table, counters, and hands out its DAO. Room builds the open
 * helper once through createOpenHelper: its delegate creates, drops, opens and checks the table
 * against the columns below. clearAllTables and the DAO work through the helper that Room keeps
 * from that call. The invalidation tracker watches only counters.
 */
package com.didi.ride.playcore.compat.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.didi.ride.playcore.compat.db.dao.CounterDao;
import com.didi.ride.playcore.compat.db.dao.CounterDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The database that Room.databaseBuilder loads for SplitInstallDatabase by this name: one table,
 * counters, one row per day and counter type (the columns CounterDaoImpl writes and reads; its
 * INSERT OR REPLACE makes day and type the key).
 */
public final class SplitInstallDatabase_Impl extends SplitInstallDatabase {

    /**
     * The table's name, shared by schema validation, TableInfo.read and the invalidation tracker,
     * so those three always look at the same table.
     */
    private static final String TABLE = "counters";

    /**
     * day is nullable TEXT and the other two are NOT NULL INTEGER; the key (day, counter_type)
     * lets INSERT OR REPLACE overwrite a day's value for a type instead of adding a second row.
     */
    private static final String CREATE_COUNTERS = "CREATE TABLE IF NOT EXISTS `counters` (`day` TEXT, "
            + "`counter_type` INTEGER NOT NULL, `counter_value` INTEGER NOT NULL, "
            + "PRIMARY KEY(`day`, `counter_type`))";

    /** Room compares it with the one stored in the file; it changes with the schema above. */
    private static final String IDENTITY_HASH = "split_install_counters_v1";

    /**
     * Built lazily by counterDao; volatile so a thread that sees it non-null outside the lock also
     * sees a fully built DAO.
     */
    private volatile CounterDao counterDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; Room also compares IDENTITY_HASH with the hash stored in the file
        // before it trusts the existing table.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_COUNTERS);
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // Runs when Room may rebuild the file instead of migrating it; the callbacks hear
                // of it after the table is gone and before it is recreated.
                db.execSQL("DROP TABLE IF EXISTS `counters`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback cb : mCallbacks) {
                        cb.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback cb : mCallbacks) {
                        cb.onCreate(db);
                    }
                }
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set up before the user callbacks run,
                // so a callback that queries through this database finds both ready.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback cb : mCallbacks) {
                        cb.onOpen(db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                Map<String, TableInfo.Column> columns = new HashMap<>();
                // The primary-key positions match the CREATE: day is 1 and counter_type is 2, and
                // 0 marks counter_value as outside the key. The notNull flags also follow the
                // CREATE, so a file made by CREATE_COUNTERS compares equal.
                columns.put("day", new TableInfo.Column("day", "TEXT", false, 1, null,
                        TableInfo.CREATED_FROM_ENTITY));
                columns.put("counter_type", new TableInfo.Column("counter_type", "INTEGER", true, 2,
                        null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("counter_value", new TableInfo.Column("counter_value", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo(TABLE, columns,
                        new HashSet<TableInfo.ForeignKey>(), new HashSet<TableInfo.Index>());
                TableInfo found = TableInfo.read(db, TABLE);
                // Any difference in a column's type, nullability or key position fails validation,
                // and Room reports both table descriptions in the message.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "counters\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two maps are empty because there are no shadow tables and no views to map, so
        // counters is the only table watched.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, java.util.Set<String>>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        // This can block on disk, so Room refuses it on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `counters`");
            setTransactionSuccessful();
        } finally {
            // The transaction ends even if the DELETE throws. The checkpoint then writes the
            // emptied pages back to the main file.
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so when a caller's outer transaction is
            // still open the file is left at its current size.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CounterDao counterDao() {
        // Double-checked locking: only the first callers take the lock, and the second check stops
        // two threads that both saw null from building two DAOs.
        if (counterDao == null) {
            synchronized (this) {
                if (counterDao == null) {
                    counterDao = new CounterDaoImpl(this);
                }
            }
        }
        return counterDao;
    }
}
