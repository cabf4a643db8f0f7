/*
 * Stores and reads per-day counters in the counters table through Room. insert writes one Counter
 * inside its own transaction. query looks up the row for a day and counter type and maps its
 * columns back into a Counter by name.
 */
package com.didi.ride.playcore.compat.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.didi.ride.playcore.compat.db.entity.Counter;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CounterDaoImpl implements CounterDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<Counter> insertionAdapter;

    public CounterDaoImpl(RoomDatabase database) {
        this.db = database;
        // The three placeholders are bound in column order: day, counter_type, counter_value.
        // Under INSERT OR REPLACE, a row that conflicts on a unique or primary key is replaced, so
        // inserting again overwrites the stored value.
        this.insertionAdapter = new EntityInsertionAdapter<Counter>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `counters` (`day`,`counter_type`,`counter_value`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Counter value) {
                if (value.day == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.day);
                }
                stmt.bindLong(2, value.counterType);
                stmt.bindLong(3, value.counterValue);
            }
        };
    }

    @Override
    public void insert(Counter counter) {
        // Fails fast when called from inside a suspending transaction. The finally block always
        // ends the transaction, and it commits only if insert returned without throwing.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(counter);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Counter query(String day, int counterType) {
        String _sql = "SELECT * FROM counters WHERE day = ? AND counter_type = ?";
        // Borrows a pooled statement sized for two arguments; release in the finally block gives
        // it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // SQL equality with NULL never matches, so a null day always yields a null result.
        if (day == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, day);
        }
        _statement.bindLong(2, (long) counterType);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfCounterType = CursorUtil.getColumnIndexOrThrow(_cursor, "counter_type");
            final int _cursorIndexOfCounterValue = CursorUtil.getColumnIndexOrThrow(_cursor, "counter_value");
            final Counter _result;
            // Only the first matching row is read; no match returns null.
            if (_cursor.moveToFirst()) {
                _result = new Counter();
                if (_cursor.isNull(_cursorIndexOfDay)) {
                    _result.day = null;
                } else {
                    _result.day = _cursor.getString(_cursorIndexOfDay);
                }
                _result.counterType = _cursor.getInt(_cursorIndexOfCounterType);
                _result.counterValue = _cursor.getInt(_cursorIndexOfCounterValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
