/*
 * Maps RouteJunction objects to and from rows of the RouteJunction table through Room. The
 * constructor prepares one adapter each for insert, delete and update, plus a shared statement for
 * deleting by route. Insert and update run as suspending calls. Delete, the synchronous load and
 * the route delete block the caller, and the LiveData load re-queries on table changes. Each
 * cursor row becomes a RouteJunction through one private converter that reads columns by name.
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

import com.mirizo.link2.db.entity.RouteJunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the RouteJunction table. The five columns keep one order in both adapters,
 * the cursor converter and the RouteJunction constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteJunctionDao_Impl implements RouteJunctionDao {
  // The one database all adapters and queries use; every write here wraps its statement in a
  // transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RouteJunction> __insertionAdapterOfRouteJunction;

  private final EntityDeletionOrUpdateAdapter<RouteJunction> __deletionAdapterOfRouteJunction;

  private final EntityDeletionOrUpdateAdapter<RouteJunction> __updateAdapterOfRouteJunction;

  // Compiled once and handed out through acquire and release, so deleteRouteJunctions can reuse it
  // across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRouteJunctions;

  public RouteJunctionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRouteJunction = new EntityInsertionAdapter<RouteJunction>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL instead of 0; any other id is inserted as given,
        // and OR ABORT makes a constraint conflict fail the statement.
        return "INSERT OR ABORT INTO `RouteJunction` (`id`,`routeId`,`latitude`,`longitude`,`angle`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RouteJunction value) {
        // Bind indexes 1 to 5 follow the column list above; reordering either side without the
        // other stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRouteId());
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindDouble(5, value.getAngle());
      }
    };
    this.__deletionAdapterOfRouteJunction = new EntityDeletionOrUpdateAdapter<RouteJunction>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `RouteJunction` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RouteJunction value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRouteJunction = new EntityDeletionOrUpdateAdapter<RouteJunction>(__db) {
      @Override
      protected String createQuery() {
        // The id is both a SET value and the WHERE key, so an update rewrites the row with the
        // same id and cannot move a row to a new id.
        return "UPDATE OR ABORT `RouteJunction` SET `id` = ?,`routeId` = ?,`latitude` = ?,`longitude` = ?,`angle` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RouteJunction value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRouteId());
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindDouble(5, value.getAngle());
        // Position 6 is the WHERE id; it reads the same getter as position 1.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteRouteJunctions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every junction of one route with one statement, whatever their ids.
        final String _query = "DELETE FROM RouteJunction WHERE routeId = ?";
        return _query;
      }
    };
  }

  // A junction that clashes with a stored id aborts the insert.
  @Override
  public Object insert(final RouteJunction routeJunction, final Continuation<? super Unit> $completion) {
    // The work runs through Room's coroutine helper; the callable opens its own transaction and
    // marks it successful only after the insert, so an exception makes endTransaction roll back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRouteJunction.insert(routeJunction);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // All rows go in one transaction, so a conflict on one of them rolls back the whole list.
  @Override
  public Object insertAll(final List<RouteJunction> routeJunctions, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRouteJunction.insert(routeJunctions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final RouteJunction routeJunction, final Continuation<? super Unit> $completion) {
    // handle updates only rows whose id matches; a junction with an unknown id changes nothing and
    // raises no error here.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfRouteJunction.handle(routeJunction);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Matches the row by id alone.
  @Override
  public void delete(final RouteJunction routeJunction) {
    // Blocking call on the caller's thread; the assertion rejects use while a suspending
    // transaction is open on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRouteJunction.handle(routeJunction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RouteJunction> loadRouteJunctionsSync(final long routeId) {
    // Returns an empty list when the route has no junctions; the list is presized from the cursor
    // count.
    final String _sql = "SELECT * FROM RouteJunction WHERE routeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RouteJunction> _result = new ArrayList<RouteJunction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterRouteJunction(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even if a
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Re-runs whenever the RouteJunction table changes, while observed.
  @Override
  public LiveData<List<RouteJunction>> loadRouteJunctions(final long routeId) {
    final String _sql = "SELECT * FROM RouteJunction WHERE routeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    _argIndex++;
    // The false flag runs each re-query outside a transaction; the statement keeps its bound
    // routeId for every run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RouteJunction"}, false, new Callable<List<RouteJunction>>() {
      @Override
      public List<RouteJunction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RouteJunction> _result = new ArrayList<RouteJunction>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterRouteJunction(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement can be reused for any number of re-queries, so it is released only when
        // this callable is finalized, not after a single run.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteRouteJunctions(final long routeId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in the outer
    // finally, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRouteJunctions.acquire();
    _stmt.bindLong(1, routeId);
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so deleting a route with no junctions finishes
        // quietly.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRouteJunctions.release(_stmt);
    }
  }

  // Column indexes are looked up by name for each row, so the order of SELECT * columns does not
  // matter, but a missing column throws.
  private RouteJunction __entityCursorConverterRouteJunction(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(cursor, "routeId");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
    final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(cursor, "angle");
    final long _tmpId = cursor.getLong(_cursorIndexOfId);
    final long _tmpRouteId = cursor.getLong(_cursorIndexOfRouteId);
    final double _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
    final double _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
    // The angle is written with bindDouble yet read back as a float, so a stored value keeps only
    // float precision when loaded.
    final float _tmpAngle = cursor.getFloat(_cursorIndexOfAngle);
    return new RouteJunction(_tmpId,_tmpRouteId,_tmpLatitude,_tmpLongitude,_tmpAngle);
  }

  // No type converters are needed because all five columns are plain numbers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
