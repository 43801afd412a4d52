/*
 * Implements TotalsEntryDao on a Room database. It writes TotalsEntry rows through insert, update
 * and delete adapters that the constructor builds once. It reads the rows of one totalsId either
 * as a plain list or as LiveData that re-runs the query whenever the totalsentry table changes.
 * insert, insertAll and update are suspending calls dispatched through CoroutinesRoom.execute,
 * while delete and deleteTotalsEntries block the calling thread. Each write runs in its own
 * transaction, which is committed only if the statement finishes without throwing.
 */
package com.mirizo.link2.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirizo.link2.db.entity.TotalsEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TotalsEntryDao_Impl implements TotalsEntryDao {
  // Database that every adapter and query runs against; it also supplies the transactions and the
  // invalidation tracker that loadTotalsEntries relies on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TotalsEntry> __insertionAdapterOfTotalsEntry;

  private final EntityDeletionOrUpdateAdapter<TotalsEntry> __deletionAdapterOfTotalsEntry;

  private final EntityDeletionOrUpdateAdapter<TotalsEntry> __updateAdapterOfTotalsEntry;

  // One compiled statement reused by every deleteTotalsEntries call; each acquire must be matched
  // by a release so later calls can get it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTotalsEntries;

  public TotalsEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTotalsEntry = new EntityInsertionAdapter<TotalsEntry>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, leaving the key for the database to
        // assign, while any other id, for example 7, is stored as given. OR ABORT makes a
        // constraint conflict fail the statement and throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `TotalsEntry` (`totalsEntryId`,`totalsId`,`timerTime`,`distance`,`calories`,`sportId`,`sessions`,`altitudeUphill`,`profileName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TotalsEntry value) {
        // Parameter numbers follow the column order in the INSERT text, so reordering either side
        // would silently store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTotalsId());
        // Each nullable boxed field is checked first and bound as SQL NULL, because passing a null
        // Long to bindLong would throw a NullPointerException on unboxing.
        if (value.getTimerTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimerTime());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDistance());
        }
        if (value.getCalories() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCalories());
        }
        // sportId and totalsId have no null check and are bound directly as numbers.
        stmt.bindLong(6, value.getSportId());
        if (value.getSessions() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSessions());
        }
        if (value.getAltitudeUphill() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAltitudeUphill());
        }
        if (value.getProfileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProfileName());
        }
      }
    };
    this.__deletionAdapterOfTotalsEntry = new EntityDeletionOrUpdateAdapter<TotalsEntry>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched only by primary key, so the other fields of the passed entity are
        // ignored, and an id that matches no row deletes nothing without an error.
        return "DELETE FROM `TotalsEntry` WHERE `totalsEntryId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TotalsEntry value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTotalsEntry = new EntityDeletionOrUpdateAdapter<TotalsEntry>(__db) {
      @Override
      protected String createQuery() {
        // Rewrites every column, including the key, of the row whose key equals the entity's id.
        // OR ABORT fails the statement on a constraint conflict.
        return "UPDATE OR ABORT `TotalsEntry` SET `totalsEntryId` = ?,`totalsId` = ?,`timerTime` = ?,`distance` = ?,`calories` = ?,`sportId` = ?,`sessions` = ?,`altitudeUphill` = ?,`profileName` = ? WHERE `totalsEntryId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TotalsEntry value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTotalsId());
        if (value.getTimerTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimerTime());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDistance());
        }
        if (value.getCalories() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCalories());
        }
        stmt.bindLong(6, value.getSportId());
        if (value.getSessions() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSessions());
        }
        if (value.getAltitudeUphill() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAltitudeUphill());
        }
        if (value.getProfileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProfileName());
        }
        // Parameter 10 feeds the WHERE clause. It is the same id as parameter 1, so an update
        // never moves a row to a different key.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteTotalsEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every entry that belongs to one totalsId. The lowercase table name still matches
        // TotalsEntry because SQLite compares identifiers without regard to case.
        final String _query = "DELETE FROM totalsentry WHERE totalsId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final TotalsEntry totalsEntry, Continuation<? super Unit> $completion) {
    // Passing true runs the callable as a transaction through CoroutinesRoom. The caller suspends
    // until it finishes, and the result or exception is delivered through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached, so a throwing insert leaves the table unchanged.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTotalsEntry.insert(totalsEntry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<TotalsEntry> totalsEntries, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted in one transaction. If any entry aborts on a conflict, none
          // of the list is kept. An empty list commits a transaction that writes nothing.
          __insertionAdapterOfTotalsEntry.insert(totalsEntries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void delete(final TotalsEntry totalsEntry) {
    // A blocking method: the assertion throws if it is called while this thread is inside a
    // suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were affected, and that count is discarded here.
      __deletionAdapterOfTotalsEntry.handle(totalsEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object update(final TotalsEntry totalsEntry, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count is dropped, so updating an entity whose id matches no row
          // completes normally with nothing changed.
          __updateAdapterOfTotalsEntry.handle(totalsEntry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteTotalsEntries(final long totalsId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding. The outer finally releases it even if the
    // transaction throws, so the next caller is not left without it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTotalsEntries.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, totalsId);
    try {
      __db.beginTransaction();
      try {
        // The deleted-row count is not returned, so a totalsId with no entries is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteTotalsEntries.release(_stmt);
    }
  }

  @Override
  public List<TotalsEntry> loadTotalsEntriesSync(final long totalsId) {
    final String _sql = "SELECT * FROM totalsentry WHERE totalsId = ?";
    // The 1 is the number of bind arguments. The query object is released in the finally block,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, totalsId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. The lookup throws if the
      // result lacks a column, so renaming an entity field without changing these names fails
      // here.
      final int _cursorIndexOfTotalsEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "totalsEntryId");
      final int _cursorIndexOfTotalsId = CursorUtil.getColumnIndexOrThrow(_cursor, "totalsId");
      final int _cursorIndexOfTimerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "timerTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportId");
      final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
      final int _cursorIndexOfAltitudeUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeUphill");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      // The list is sized from the row count. When no rows match, an empty list is returned, never
      // null.
      final List<TotalsEntry> _result = new ArrayList<TotalsEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TotalsEntry _item;
        final long _tmpId;
        // totalsEntryId, totalsId and sportId are read without an isNull check. Every other column
        // is tested first so that a NULL becomes a null boxed value instead of a number.
        _tmpId = _cursor.getLong(_cursorIndexOfTotalsEntryId);
        final long _tmpTotalsId;
        _tmpTotalsId = _cursor.getLong(_cursorIndexOfTotalsId);
        final Long _tmpTimerTime;
        if (_cursor.isNull(_cursorIndexOfTimerTime)) {
          _tmpTimerTime = null;
        } else {
          _tmpTimerTime = _cursor.getLong(_cursorIndexOfTimerTime);
        }
        final Long _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
        }
        final Long _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getLong(_cursorIndexOfCalories);
        }
        final short _tmpSportId;
        // sportId is read as a short to match the entity constructor's parameter type.
        _tmpSportId = _cursor.getShort(_cursorIndexOfSportId);
        final Integer _tmpSessions;
        if (_cursor.isNull(_cursorIndexOfSessions)) {
          _tmpSessions = null;
        } else {
          _tmpSessions = _cursor.getInt(_cursorIndexOfSessions);
        }
        final Long _tmpAltitudeUphill;
        if (_cursor.isNull(_cursorIndexOfAltitudeUphill)) {
          _tmpAltitudeUphill = null;
        } else {
          _tmpAltitudeUphill = _cursor.getLong(_cursorIndexOfAltitudeUphill);
        }
        final String _tmpProfileName;
        if (_cursor.isNull(_cursorIndexOfProfileName)) {
          _tmpProfileName = null;
        } else {
          _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        }
        // Constructor arguments are passed in the entity's field order. Adding or reordering a
        // field has to be reflected here and in both bind methods.
        _item = new TotalsEntry(_tmpId,_tmpTotalsId,_tmpTimerTime,_tmpDistance,_tmpCalories,_tmpSportId,_tmpSessions,_tmpAltitudeUphill,_tmpProfileName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<TotalsEntry>> loadTotalsEntries(final long totalsId) {
    final String _sql = "SELECT * FROM totalsentry WHERE totalsId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, totalsId);
    // The LiveData watches the totalsentry table and runs call again after each invalidation, so
    // any insert, update or delete through this DAO pushes a fresh list to observers. The false
    // flag means the query is not wrapped in a transaction. The statement is bound once here and
    // reused on every re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"totalsentry"}, false, new Callable<List<TotalsEntry>>() {
      @Override
      public List<TotalsEntry> call() throws Exception {
        // Runs on Room's background executor whenever the LiveData is active and the table has
        // changed, not on the thread that called loadTotalsEntries.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTotalsEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "totalsEntryId");
          final int _cursorIndexOfTotalsId = CursorUtil.getColumnIndexOrThrow(_cursor, "totalsId");
          final int _cursorIndexOfTimerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "timerTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportId");
          final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
          final int _cursorIndexOfAltitudeUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeUphill");
          final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
          final List<TotalsEntry> _result = new ArrayList<TotalsEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TotalsEntry _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfTotalsEntryId);
            final long _tmpTotalsId;
            _tmpTotalsId = _cursor.getLong(_cursorIndexOfTotalsId);
            final Long _tmpTimerTime;
            if (_cursor.isNull(_cursorIndexOfTimerTime)) {
              _tmpTimerTime = null;
            } else {
              _tmpTimerTime = _cursor.getLong(_cursorIndexOfTimerTime);
            }
            final Long _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
            }
            final Long _tmpCalories;
            if (_cursor.isNull(_cursorIndexOfCalories)) {
              _tmpCalories = null;
            } else {
              _tmpCalories = _cursor.getLong(_cursorIndexOfCalories);
            }
            final short _tmpSportId;
            _tmpSportId = _cursor.getShort(_cursorIndexOfSportId);
            final Integer _tmpSessions;
            if (_cursor.isNull(_cursorIndexOfSessions)) {
              _tmpSessions = null;
            } else {
              _tmpSessions = _cursor.getInt(_cursorIndexOfSessions);
            }
            final Long _tmpAltitudeUphill;
            if (_cursor.isNull(_cursorIndexOfAltitudeUphill)) {
              _tmpAltitudeUphill = null;
            } else {
              _tmpAltitudeUphill = _cursor.getLong(_cursorIndexOfAltitudeUphill);
            }
            final String _tmpProfileName;
            if (_cursor.isNull(_cursorIndexOfProfileName)) {
              _tmpProfileName = null;
            } else {
              _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
            }
            _item = new TotalsEntry(_tmpId,_tmpTotalsId,_tmpTimerTime,_tmpDistance,_tmpCalories,_tmpSportId,_tmpSessions,_tmpAltitudeUphill,_tmpProfileName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The bound statement has to outlive this
          // call, because later invalidations run the same query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is released only when the callable is finalized, since every re-query
        // up to that point needs it.
        _statement.release();
      }
    });
  }

  // Returns an empty list because no type converters are needed: every column maps to a primitive,
  // boxed number or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
