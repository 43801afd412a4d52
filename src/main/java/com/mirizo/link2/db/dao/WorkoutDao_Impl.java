/*
 * Maps Workout rows to and from SQLite through Room. Two statement adapters bind a Workout's
 * thirteen columns for insert and for update, and one cursor converter builds a Workout back from
 * any SELECT * row by looking its columns up by name. Insert and both updates are suspending calls
 * that run in a transaction through CoroutinesRoom. The plain reads and the purge run on the
 * calling thread and throw if called inside a suspending transaction. The LiveData reads rerun
 * their query whenever Room's invalidation tracker reports a change to the Workout table.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.fit.CPortalId;
import com.mirizo.link2.db.RouteTypeConverter;
import com.mirizo.link2.db.entity.Workout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the Workout table. The portal id is stored as its FIT short value through
 * RouteTypeConverter. Steps live in WorkoutStep and go with their workout through the cascade.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkoutDao_Impl implements WorkoutDao {
  // All adapters, the shared statement and every transaction are tied to this one database.
  private final RoomDatabase __db;

  // The Java-side slot numbers in bind must match the column order written in createQuery; adding
  // a column means changing both, and the converter too.
  private final EntityInsertionAdapter<Workout> __insertionAdapterOfWorkout;

  private final EntityDeletionOrUpdateAdapter<Workout> __updateAdapterOfWorkout;

  // One converter instance serves both binders and the cursor converter.
  private final RouteTypeConverter __routeTypeConverter = new RouteTypeConverter();

  // Compiled once and then borrowed per call through acquire/release, so concurrent callers do not
  // share a statement mid-execution.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  public WorkoutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkout = new EntityInsertionAdapter<Workout>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) writes NULL instead of 0 for workoutId, so a Workout whose id is still 0
        // does not store 0 itself and SQLite can assign the key; any nonzero id is written as
        // given, and OR ABORT makes a constraint clash throw.
        return "INSERT OR ABORT INTO `Workout` (`workoutId`,`GUID`,`modificationDate`,`modificationDateDeviceSync`,`creationTimestamp`,`portalId`,`version`,`duration`,`isDeleted`,`sportId`,`name`,`capabilities`,`description`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Workout value) {
        // Nullable fields are tested before binding because passing a null boxed Long or Short to
        // bindLong would fail on unboxing; NULL is bound explicitly instead.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getGuid());
        stmt.bindLong(3, value.getModificationDate());
        stmt.bindLong(4, value.getModificationDateDeviceSync());
        if (value.getCreationTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreationTimestamp());
        }
        // The portal id goes through the converter as a Short; a null result is stored as NULL.
        final Short _tmpPortalId = __routeTypeConverter.fromCPortalId(value.getPortalId());
        if (_tmpPortalId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpPortalId);
        }
        stmt.bindLong(7, value.getVersion());
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDuration());
        }
        // The boolean is stored as 1 or 0; the cursor converter reads any nonzero value back as
        // true.
        stmt.bindLong(9, value.isDeleted() ? 1 : 0);
        if (value.getSportId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSportId());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getCapabilities() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCapabilities());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
      }
    };
    this.__updateAdapterOfWorkout = new EntityDeletionOrUpdateAdapter<Workout>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Workout` SET `workoutId` = ?,`GUID` = ?,`modificationDate` = ?,`modificationDateDeviceSync` = ?,`creationTimestamp` = ?,`portalId` = ?,`version` = ?,`duration` = ?,`isDeleted` = ?,`sportId` = ?,`name` = ?,`capabilities` = ?,`description` = ? WHERE `workoutId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Workout value) {
        // Same slot order as the insert binder, so slots 1 to 13 set every column, including
        // workoutId.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getGuid());
        stmt.bindLong(3, value.getModificationDate());
        stmt.bindLong(4, value.getModificationDateDeviceSync());
        if (value.getCreationTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreationTimestamp());
        }
        final Short _tmpPortalId = __routeTypeConverter.fromCPortalId(value.getPortalId());
        if (_tmpPortalId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpPortalId);
        }
        stmt.bindLong(7, value.getVersion());
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDuration());
        }
        stmt.bindLong(9, value.isDeleted() ? 1 : 0);
        if (value.getSportId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSportId());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getCapabilities() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCapabilities());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
        // Slot 14 fills the WHERE clause with the same id, so the row is found by its current
        // workoutId and slot 1 rewrites that value unchanged; if no row has this id, nothing
        // changes and no error is raised.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold: a flagged row with a nonzero modificationDateDeviceSync is
        // kept.
        final String _query = "DELETE FROM workout WHERE isDeleted = 1 AND modificationDateDeviceSync = 0";
        return _query;
      }
    };
  }

  // Returns the row id of the new workout, which its steps take as workoutId.
  @Override
  public Object insert(final Workout workout, final Continuation<? super Long> $completion) {
    // CoroutinesRoom.execute suspends the caller while the callable runs on Room's executor; true
    // marks it as transactional work.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
          // transaction back.
          final Long _result = __insertionAdapterOfWorkout.insertAndReturnId(workout);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Workout workout, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An update that matches no row still commits, leaving the table as it was.
          __updateAdapterOfWorkout.handle(workout);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<Workout> workouts, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each workout is updated by id inside one transaction, so a failure on any of them
          // rolls all of them back; an empty list commits without running any statement.
          __updateAdapterOfWorkout.handleMultiple(workouts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Workout loadWorkoutSync(final String guid) {
    // COLLATE NOCASE makes the comparison ignore ASCII case, so a stored "ab12" is found by
    // "AB12"; a null guid binds NULL, which never compares equal, so the method returns null.
    final String _sql = "SELECT * FROM workout WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex++;
    // This read blocks, so Room forbids it inside a transaction opened by a suspending call.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Workout _result;
      // Only the first row is used; without ORDER BY, which row that is is unspecified if several
      // GUIDs differ only in case.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverterWorkout(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The pooled statement is released back to Room here and must not be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Workout> loadWorkout(final long id) {
    final String _sql = "SELECT * FROM workout WHERE workoutId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    // The callable reruns on Room's executor whenever the Workout table changes while the LiveData
    // is observed; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Workout"}, false, new Callable<Workout>() {
      @Override
      public Workout call() throws Exception {
        // The statement is reused on every rerun, so it is not released after each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Workout _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverterWorkout(_cursor);
          } else {
            // An id with no row emits null rather than leaving the LiveData without a value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when this callable is garbage collected, because the
        // LiveData may requery at any time before that.
        _statement.release();
      }
    });
  }

  // Flagged rows that were never synced to a device are removed; their steps go with them.
  @Override
  public void deleteIsDeleted() {
    // Runs synchronously on the caller's thread in its own transaction; the number of deleted rows
    // from executeUpdateDelete is ignored.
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
      // Released in the outer finally, so the statement returns to the pool even if beginning or
      // ending the transaction throws.
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

  // Newest first; a workout without a creation time is sorted by its modification date.
  @Override
  public LiveData<List<Workout>> loadWorkouts(final boolean isDeleted) {
    // The CASE picks one sort key per row: a row with creationTimestamp NULL and modificationDate
    // 500 sorts before a row created at 400. Rows with equal keys have no defined order.
    final String _sql = "SELECT * FROM workout WHERE isDeleted = ? ORDER BY CASE WHEN creationTimestamp IS NOT NULL THEN creationTimestamp ELSE modificationDate END DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The boolean parameter is bound as 1 or 0, matching how isDeleted is stored.
    _statement.bindLong(_argIndex, isDeleted ? 1 : 0);
    _argIndex++;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Workout"}, false, new Callable<List<Workout>>() {
      @Override
      public List<Workout> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count so the list does not grow while filling.
          final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterWorkout(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts the workouts whose GUID is in the given list.
  @Override
  public LiveData<Integer> loadNumFavoredWorkouts(final List<String> prefsList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder is appended per list element, so three GUIDs give IN (?,?,?) and the
    // statement is acquired with three arguments.
    _stringBuilder.append("SELECT count(*) FROM workout WHERE GUID IN (");
    final int _inputSize0 = prefsList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize0);
    // Only rows with isDeleted = 0 are counted, so the GUID of a flagged workout adds nothing to
    // the count.
    _stringBuilder.append(") AND isDeleted = 0");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize0);
    int _argIndex = 1;
    // Arguments are bound in list order starting at index 1; a null element binds NULL, which
    // matches no row.
    for (String _item : prefsList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Workout"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) returns one row; the 0 fallback covers a cursor that yields no row or NULL.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Workout> loadWorkoutsDeviceSync() {
    // Every row not flagged as deleted, from all portals and in no defined order.
    final String _sql = "SELECT * FROM workout WHERE isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterWorkout(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Changed or deleted workouts since the last sync, of one portal.
  @Override
  public List<Workout> loadWorkoutsCloudSync(final long lastSyncDate, final short portalId) {
    // The date bound is inclusive: with lastSyncDate 1000, a row modified at 1000 is returned.
    // Flagged rows are returned whatever their date, but still only for this portalId.
    final String _sql = "SELECT * FROM workout WHERE (isDeleted = 1 OR modificationDate >= ?) AND portalId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastSyncDate);
    _argIndex++;
    // The short is widened to a long for binding and compared with the stored portal value.
    _statement.bindLong(_argIndex, portalId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterWorkout(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Column indices are looked up by name on each call, so the column order of the query does not
  // matter, but CursorUtil throws if any of these names is missing from the cursor.
  private Workout __entityCursorConverterWorkout(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "workoutId");
    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(cursor, "GUID");
    final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(cursor, "modificationDate");
    final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(cursor, "modificationDateDeviceSync");
    final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "creationTimestamp");
    final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(cursor, "portalId");
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
    final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(cursor, "sportId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(cursor, "capabilities");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
    final long _tmpId = cursor.getLong(_cursorIndexOfId);
    final String _tmpGuid = cursor.getString(_cursorIndexOfGuid);
    final long _tmpModificationDate = cursor.getLong(_cursorIndexOfModificationDate);
    final long _tmpModificationDateDeviceSync = cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
    final Long _tmpCreationTimestamp = cursor.isNull(_cursorIndexOfCreationTimestamp) ? null : cursor.getLong(_cursorIndexOfCreationTimestamp);
    // NULL becomes a null Short before conversion, so the converter decides what a missing portal
    // id maps to.
    final Short _tmpStoredPortalId = cursor.isNull(_cursorIndexOfPortalId) ? null : cursor.getShort(_cursorIndexOfPortalId);
    final CPortalId _tmpPortalId = __routeTypeConverter.toCPortalId(_tmpStoredPortalId);
    final int _tmpVersion = cursor.getInt(_cursorIndexOfVersion);
    final Long _tmpDuration = cursor.isNull(_cursorIndexOfDuration) ? null : cursor.getLong(_cursorIndexOfDuration);
    // Any nonzero stored value reads as true.
    final boolean _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted) != 0;
    final Short _tmpSportId = cursor.isNull(_cursorIndexOfSportId) ? null : cursor.getShort(_cursorIndexOfSportId);
    final String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName);
    final Long _tmpCapabilities = cursor.isNull(_cursorIndexOfCapabilities) ? null : cursor.getLong(_cursorIndexOfCapabilities);
    final String _tmpDescription = cursor.isNull(_cursorIndexOfDescription) ? null : cursor.getString(_cursorIndexOfDescription);
    // Arguments are positional and must follow the Workout constructor's parameter order.
    return new Workout(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpCreationTimestamp,_tmpPortalId,_tmpVersion,_tmpDuration,_tmpIsDeleted,_tmpSportId,_tmpName,_tmpCapabilities,_tmpDescription);
  }

  // Empty because this DAO creates its RouteTypeConverter itself instead of asking Room to supply
  // one.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
