/*
 * Reads and writes RoutePoi rows through Room. The constructor builds three adapters that hold the
 * insert, update and delete-by-id statements and copy each RoutePoi field into numbered
 * placeholders, plus one shared statement that deletes every POI of a route. insert, insertAll and
 * update are suspending and run their work in a transaction on Room's transaction executor.
 * delete, deleteRoutePois and loadRoutePoisSync block the caller and fail when called inside a
 * suspending transaction. Reads go through __entityCursorConverterRoutePoi, which turns the stored
 * short back into a CTypeUserPoint with the same RouteTypeConverter instance the binders use to
 * write it.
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

import com.garmin.fit.CTypeUserPoint;
import com.mirizo.link2.db.RouteTypeConverter;
import com.mirizo.link2.db.entity.RoutePoi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the RoutePoi table. The POI type is stored as its FIT short value through
 * RouteTypeConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoutePoiDao_Impl implements RoutePoiDao {
  // The database that every statement runs on; it also owns the transactions that each write
  // method begins and ends.
  private final RoomDatabase __db;

  // Holds the compiled INSERT and binds one RoutePoi into it per row; insert and insertAll both
  // use it.
  private final EntityInsertionAdapter<RoutePoi> __insertionAdapterOfRoutePoi;

  // Deletes by the id column alone, so every other field of the passed RoutePoi is ignored.
  private final EntityDeletionOrUpdateAdapter<RoutePoi> __deletionAdapterOfRoutePoi;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<RoutePoi> __updateAdapterOfRoutePoi;

  // Maps CTypeUserPoint to the stored short and back. The binders and the cursor converter share
  // this instance, so writing and reading use the same mapping.
  private final RouteTypeConverter __routeTypeConverter = new RouteTypeConverter();

  // Keeps the compiled "delete all POIs of a route" statement so that repeated calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRoutePois;

  public RoutePoiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoutePoi = new EntityInsertionAdapter<RoutePoi>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a RoutePoi that was never saved gets its id
        // from the database instead of being stored as 0. OR ABORT makes a constraint clash throw,
        // and the surrounding transaction then ends without a commit.
        return "INSERT OR ABORT INTO `RoutePoi` (`id`,`routeId`,`latitude`,`longitude`,`description`,`name`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RoutePoi value) {
        // Placeholder numbers follow the column list in createQuery: 1 is id and 7 is type. A new
        // column must be added to the list and to this method at the same position.
        stmt.bindLong(1, value.getId());
        // routeId is a primitive, so it is always bound and has no null branch.
        stmt.bindLong(2, value.getRouteId());
        // Each boxed field binds NULL when it is absent; unboxing a null Double for bindDouble
        // would throw a NullPointerException.
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLongitude());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        // The type is stored as whatever short the converter returns; a null result is stored as
        // NULL.
        final Short _tmpType = __routeTypeConverter.fromCTypeUserPoint(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpType);
        }
      }
    };
    this.__deletionAdapterOfRoutePoi = new EntityDeletionOrUpdateAdapter<RoutePoi>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `RoutePoi` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RoutePoi value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRoutePoi = new EntityDeletionOrUpdateAdapter<RoutePoi>(__db) {
      @Override
      protected String createQuery() {
        // id appears twice: placeholder 1 rewrites it and placeholder 8 selects the row, and both
        // take the same value, so update never moves a row to another id.
        return "UPDATE OR ABORT `RoutePoi` SET `id` = ?,`routeId` = ?,`latitude` = ?,`longitude` = ?,`description` = ?,`name` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RoutePoi value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRouteId());
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLongitude());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        final Short _tmpType = __routeTypeConverter.fromCTypeUserPoint(value.getType());
        if (_tmpType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpType);
        }
        // When no row has this id, the UPDATE changes nothing and no error is raised.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteRoutePois = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on routeId, so one statement removes every POI of the route whatever their ids.
        final String _query = "DELETE FROM RoutePoi WHERE routeId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final RoutePoi routePoi, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable on Room's transaction executor. The coroutine resumes with
    // Unit, or with the exception if the insert aborts.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRoutePoi.insert(routePoi);
          // Reached only when the insert did not throw, so endTransaction commits; after an
          // exception endTransaction rolls back instead.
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
  public Object insertAll(final List<RoutePoi> routePois, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter executes the one compiled statement once per element in list order; an
          // empty list runs nothing and commits an empty transaction.
          __insertionAdapterOfRoutePoi.insert(routePois);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final RoutePoi routePoi, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, and that count is dropped here, so an
          // update that matches no row goes unreported.
          __updateAdapterOfRoutePoi.handle(routePoi);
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
  public void delete(final RoutePoi routePoi) {
    // Fails fast when called inside a suspending transaction, because this method blocks its own
    // thread instead of joining that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRoutePoi.handle(routePoi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoutePoi> loadRoutePoisSync(final long routeId) {
    // There is no ORDER BY, so the rows come back in whatever order SQLite reads them.
    final String _sql = "SELECT * FROM RoutePoi WHERE routeId = ?";
    // Takes a pooled query object sized for one argument; the release in the finally returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first. Rows are read straight from it, and
    // it is closed in the finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, so a route with no POIs gives an empty list, never
      // null.
      final List<RoutePoi> _result = new ArrayList<RoutePoi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterRoutePoi(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRoutePois(final long routeId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a fresh one while another caller holds it. The
    // release in the outer finally hands it back for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoutePois.acquire();
    _stmt.bindLong(1, routeId);
    try {
      __db.beginTransaction();
      try {
        // A route with no POIs deletes zero rows without error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRoutePois.release(_stmt);
    }
  }

  // Each column is found by name, so the column order of SELECT * does not matter, but a result
  // without one of these columns throws IllegalArgumentException. The lookups are repeated for
  // every row converted.
  private RoutePoi __entityCursorConverterRoutePoi(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(cursor, "routeId");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    // id and routeId are primitives, so they are read without a NULL check.
    final long _tmpId = cursor.getLong(_cursorIndexOfId);
    final long _tmpRouteId = cursor.getLong(_cursorIndexOfRouteId);
    final Double _tmpLatitude = cursor.isNull(_cursorIndexOfLatitude) ? null : cursor.getDouble(_cursorIndexOfLatitude);
    final Double _tmpLongitude = cursor.isNull(_cursorIndexOfLongitude) ? null : cursor.getDouble(_cursorIndexOfLongitude);
    final String _tmpDescription = cursor.isNull(_cursorIndexOfDescription) ? null : cursor.getString(_cursorIndexOfDescription);
    final String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName);
    // A NULL type column passes null to the converter, which decides the resulting CTypeUserPoint.
    final Short _tmpStoredType = cursor.isNull(_cursorIndexOfType) ? null : cursor.getShort(_cursorIndexOfType);
    final CTypeUserPoint _tmpType = __routeTypeConverter.toCTypeUserPoint(_tmpStoredType);
    // The constructor arguments follow the column order of the insert statement.
    return new RoutePoi(_tmpId,_tmpRouteId,_tmpLatitude,_tmpLongitude,_tmpDescription,_tmpName,_tmpType);
  }

  // Reports no converter that must be supplied from outside, because RouteTypeConverter is created
  // here as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
