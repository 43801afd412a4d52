/*
 * Stores and reads `Totals` rows in SQLite through Room, on behalf of the `TotalsDao` interface.
 * The constructor builds three reusable statements: an insert, an update keyed on `totalsId`, and
 * a purge of soft-deleted rows. `insert` and `update` are suspending calls. They run inside a
 * transaction on Room's coroutine executor. The purge and the three queries block the caller's
 * thread, and each maps every cursor row into a new `Totals` through one seven-argument
 * constructor in column order.
 */
package com.mirizo.link2.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirizo.link2.db.entity.Totals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TotalsDao_Impl implements TotalsDao {
  // Database handle shared by every method; transactions, queries and the reusable statements are
  // all opened against it.
  private final RoomDatabase __db;

  // Built once in the constructor so the compiled insert statement can be reused across calls to
  // `insert`.
  private final EntityInsertionAdapter<Totals> __insertionAdapterOfTotals;

  private final EntityDeletionOrUpdateAdapter<Totals> __updateAdapterOfTotals;

  // Reusable delete statement; each use must pair `acquire` with `release`, which
  // `deleteIsDeleted` does in a `finally`.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  public TotalsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTotals = new EntityInsertionAdapter<Totals>(__db) {
      @Override
      protected String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so a new `Totals` with id 0 is written
        // without an explicit key. OR ABORT makes a constraint conflict throw, and the surrounding
        // transaction then ends without being marked successful.
        return "INSERT OR ABORT INTO `Totals` (`totalsId`,`GUID`,`deviceGUID`,`modificationDate`,`modificationDateDeviceSync`,`isDeleted`,`unitId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Totals entity) {
        // Parameter positions follow the column list above; reordering either side would write
        // values into the wrong columns.
        statement.bindLong(1, entity.getId());
        if (entity.getGuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGuid());
        }
        if (entity.getDeviceGUID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDeviceGUID());
        }
        statement.bindLong(4, entity.getModificationDate());
        statement.bindLong(5, entity.getModificationDateDeviceSync());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below treat any
        // non-zero value as true.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getUnitId());
      }
    };
    this.__updateAdapterOfTotals = new EntityDeletionOrUpdateAdapter<Totals>(__db) {
      @Override
      protected String createQuery() {
        // Every column, including the key, is overwritten from the entity. The WHERE clause uses
        // the same id, so the key value itself does not change.
        return "UPDATE OR ABORT `Totals` SET `totalsId` = ?,`GUID` = ?,`deviceGUID` = ?,`modificationDate` = ?,`modificationDateDeviceSync` = ?,`isDeleted` = ?,`unitId` = ? WHERE `totalsId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Totals entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getGuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGuid());
        }
        if (entity.getDeviceGUID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDeviceGUID());
        }
        statement.bindLong(4, entity.getModificationDate());
        statement.bindLong(5, entity.getModificationDateDeviceSync());
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getUnitId());
        // The eighth parameter fills the WHERE clause. If no row has this id, nothing is updated
        // and no error is raised.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows that are flagged deleted and whose `modificationDateDeviceSync` is
        // exactly 0. A deleted row with a sync value of, say, 5 is kept.
        final String _query = "DELETE FROM TOTALS WHERE isDeleted = 1 AND modificationDateDeviceSync == 0";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Totals totals, final Continuation<? super Long> $completion) {
    // The `true` argument asks Room to run the callable as a transaction off the caller's thread;
    // the coroutine resumes with the returned id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite assigned, which for a NULL key is the newly generated one.
          final Long _result = __insertionAdapterOfTotals.insertAndReturnId(totals);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Totals totals, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of affected rows from `handle` is dropped, so callers cannot tell whether
          // any row matched.
          __updateAdapterOfTotals.handle(totals);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteIsDeleted() {
    // This call blocks the caller's thread, and Room checks here that it is not being made from
    // inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsDeleted.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in the outer `finally` returns the shared statement even when the transaction
      // throws.
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

  @Override
  public List<Totals> loadTotalsSync(final String deviceGUID) {
    // COLLATE NOCASE makes the match case-insensitive, so "abc" finds a row stored as "ABC". A
    // null argument binds NULL, and `= NULL` matches no rows, so the result is an empty list.
    final String _sql = "SELECT * FROM totals WHERE deviceGUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceGUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceGUID);
    }
    __db.assertNotSuspendingTransaction();
    // Positional column indexes are looked up once before the loop. `getColumnIndexOrThrow` fails
    // immediately if the table lacks an expected column, instead of reading wrong data.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "totalsId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      // Sized from the row count so the list does not grow while rows are appended.
      final List<Totals> _result = new ArrayList<Totals>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Totals _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        // Text columns may hold NULL, and the null is passed through to `Totals` instead of being
        // read as a string.
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpDeviceGUID;
        if (_cursor.isNull(_cursorIndexOfDeviceGUID)) {
          _tmpDeviceGUID = null;
        } else {
          _tmpDeviceGUID = _cursor.getString(_cursorIndexOfDeviceGUID);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final short _tmpUnitId;
        // Read as a short to match the `Totals` constructor parameter.
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        _item = new Totals(_tmpId,_tmpGuid,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpUnitId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query object released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Totals> loadTotalsSync(final long lastSyncDate) {
    // Deleted rows are returned whatever their date, along with any row changed at or after the
    // given time. With `lastSyncDate` 100, a live row dated 100 is included and one dated 99 is
    // not, but a deleted row dated 99 is.
    final String _sql = "SELECT * FROM totals WHERE isDeleted = 1 OR modificationDate >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is at index 1; `RoomSQLiteQuery.acquire` was told to expect exactly
    // one argument.
    _statement.bindLong(_argIndex, lastSyncDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "totalsId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final List<Totals> _result = new ArrayList<Totals>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Totals _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpDeviceGUID;
        if (_cursor.isNull(_cursorIndexOfDeviceGUID)) {
          _tmpDeviceGUID = null;
        } else {
          _tmpDeviceGUID = _cursor.getString(_cursorIndexOfDeviceGUID);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final short _tmpUnitId;
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        _item = new Totals(_tmpId,_tmpGuid,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpUnitId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Totals loadTotalsByGUID(final String guid) {
    // Matching is case-insensitive, as in `loadTotalsSync(String)`. Several rows could match, and
    // there is no ORDER BY to decide among them.
    final String _sql = "SELECT * FROM totals WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "totalsId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final Totals _result;
      // Only the first matching row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpDeviceGUID;
        if (_cursor.isNull(_cursorIndexOfDeviceGUID)) {
          _tmpDeviceGUID = null;
        } else {
          _tmpDeviceGUID = _cursor.getString(_cursorIndexOfDeviceGUID);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final short _tmpUnitId;
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        _result = new Totals(_tmpId,_tmpGuid,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpUnitId);
      } else {
        // Returns null when no row matches, including when `guid` is null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports to Room that this DAO needs no type converters, since every column maps to a primitive
  // or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
