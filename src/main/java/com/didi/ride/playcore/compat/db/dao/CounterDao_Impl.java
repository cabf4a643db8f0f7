/*
 * Room-backed access to the counters table. insertOrUpdate writes a Counter through a prepared
 * INSERT OR REPLACE inside a transaction. getCounter reads back the row that matches a day and
 * counter type, maps its three columns onto a new Counter, and returns null when no row matches.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class CounterDao_Impl implements CounterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Counter> __insertionAdapterOfCounter;

  public CounterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter takes its SQL from createQuery and calls bind for each entity. A row that
    // conflicts with a key constraint of counters is replaced rather than rejected.
    this.__insertionAdapterOfCounter = new EntityInsertionAdapter<Counter>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `counters` (`day`,`counter_type`,`counter_value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Counter value) {
        // SQL placeholders are 1-based: slot 1 is day (NULL when the field is null), and slots 2
        // and 3 hold the type and value bound as longs.
        if (value.day == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.day);
        }
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.value);
      }
    };
  }

  @Override
  public void insertOrUpdate(Counter counter) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCounter.insert(counter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Counter getCounter(String day, int type) {
    final String _sql = "SELECT * FROM counters WHERE day = ? AND counter_type = ?";
    // The query object comes from Room's shared pool, sized for two arguments, and must be handed
    // back with release, which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null day binds NULL, and day = NULL never matches in SQL, so such a call returns null.
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "counter_type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "counter_value");
      final Counter _result;
      // Only the first row is read; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Counter();
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _result.day = null;
        } else {
          _result.day = _cursor.getString(_cursorIndexOfDay);
        }
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.value = _cursor.getInt(_cursorIndexOfValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every column maps directly to a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
