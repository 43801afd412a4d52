/*
 * Reads and writes RoutePoint rows through Room. The constructor builds an insert adapter, an
 * update adapter and a delete adapter, each matched on id, plus a shared statement that removes
 * every point of a route. The three suspending writes run their work in a transaction on Room's
 * transaction executor. delete, deleteRoutePoints and loadRoutePointsSync block the caller, and
 * loadFilteredRoutePoints returns LiveData that reruns the same query whenever the RoutePoint
 * table changes. Turn type and routing type pass through RouteTypeConverter as shorts and the
 * address as text, in both directions, and __entityCursorConverterRoutePoint rebuilds each row
 * into a RoutePoint.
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

import com.garmin.fit.CTypeRoutingType;
import com.garmin.fit.TurnType;
import com.mirizo.link2.backend.search.SearchItemAdress;
import com.mirizo.link2.db.RouteTypeConverter;
import com.mirizo.link2.db.entity.RoutePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the RoutePoint table. Turn type and routing type are stored as FIT short
 * values and the address as text, all through RouteTypeConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoutePointDao_Impl implements RoutePointDao {
  // The database used for every statement and transaction in this class.
  private final RoomDatabase __db;

  // Holds the compiled 14-column INSERT; insert and insertAll both bind through it.
  private final EntityInsertionAdapter<RoutePoint> __insertionAdapterOfRoutePoint;

  // Deletes by id alone; the other fields of the passed point are ignored.
  private final EntityDeletionOrUpdateAdapter<RoutePoint> __deletionAdapterOfRoutePoint;

  // Rewrites all 14 columns of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<RoutePoint> __updateAdapterOfRoutePoint;

  // Shared by the binders and the cursor converter, so TurnType, CTypeRoutingType and
  // SearchItemAdress are written and read back with the same mapping.
  private final RouteTypeConverter __routeTypeConverter = new RouteTypeConverter();

  // Keeps the compiled "delete all points of a route" statement so that it can be reused between
  // calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRoutePoints;

  public RoutePointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoutePoint = new EntityInsertionAdapter<RoutePoint>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new point gets its id from the database; OR
        // ABORT turns a constraint clash into an exception that rolls back the caller's
        // transaction.
        return "INSERT OR ABORT INTO `RoutePoint` (`id`,`routeId`,`altitude`,`direction`,`distance`,`distanceAbsolute`,`latitude`,`longitude`,`routingType`,`street`,`street2`,`userPoint`,`exitNumber`,`address`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RoutePoint value) {
        // Placeholder numbers follow the column list: 1 is id, 4 is direction, 9 is routingType
        // and 14 is address. Both lists must change together when a column is added.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRouteId());
        // altitude is a boxed integer bound with bindLong; NULL keeps an unknown altitude apart
        // from an altitude of 0.
        if (value.getAltitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAltitude());
        }
        // The direction is stored as the short the converter returns for the TurnType, or as NULL
        // when the converter returns null.
        final Short _tmpDirection = __routeTypeConverter.fromTurnType(value.getDirection());
        if (_tmpDirection == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmpDirection);
        }
        // distance is a Float and is widened to double for bindDouble; reading back with getFloat
        // narrows it to the same float.
        if (value.getDistance() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getDistance());
        }
        if (value.getDistanceAbsolute() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getDistanceAbsolute());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLongitude());
        }
        // Same pattern as direction: CTypeRoutingType becomes the converter's short, or NULL.
        final Short _tmpRoutingType = __routeTypeConverter.fromCTypeRoutingType(value.getRoutingType());
        if (_tmpRoutingType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpRoutingType);
        }
        if (value.getStreet() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStreet());
        }
        if (value.getStreet2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStreet2());
        }
        // The primitive boolean userPoint is stored as 1 or 0; the reader turns any non-zero value
        // back into true.
        stmt.bindLong(12, value.getUserPoint() ? 1 : 0);
        // exitNumber is boxed and becomes NULL when absent; the reader restores it as a Short.
        if (value.getExitNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getExitNumber());
        }
        // The address is stored as the text the converter produces from the SearchItemAdress, and
        // as NULL when that text is null.
        final String _tmpAddress = __routeTypeConverter.fromSearchItemAddress(value.getAddress());
        if (_tmpAddress == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmpAddress);
        }
      }
    };
    this.__deletionAdapterOfRoutePoint = new EntityDeletionOrUpdateAdapter<RoutePoint>(__db) {
      @Override
      protected String createQuery() {
        // Only the id placeholder is bound.
        return "DELETE FROM `RoutePoint` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RoutePoint value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRoutePoint = new EntityDeletionOrUpdateAdapter<RoutePoint>(__db) {
      @Override
      protected String createQuery() {
        // id is set and matched with the same value, placeholders 1 and 15, so an update never
        // changes a point's id.
        return "UPDATE OR ABORT `RoutePoint` SET `id` = ?,`routeId` = ?,`altitude` = ?,`direction` = ?,`distance` = ?,`distanceAbsolute` = ?,`latitude` = ?,`longitude` = ?,`routingType` = ?,`street` = ?,`street2` = ?,`userPoint` = ?,`exitNumber` = ?,`address` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RoutePoint value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRouteId());
        if (value.getAltitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAltitude());
        }
        final Short _tmpDirection = __routeTypeConverter.fromTurnType(value.getDirection());
        if (_tmpDirection == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmpDirection);
        }
        if (value.getDistance() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getDistance());
        }
        if (value.getDistanceAbsolute() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getDistanceAbsolute());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLongitude());
        }
        final Short _tmpRoutingType = __routeTypeConverter.fromCTypeRoutingType(value.getRoutingType());
        if (_tmpRoutingType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpRoutingType);
        }
        if (value.getStreet() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStreet());
        }
        if (value.getStreet2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStreet2());
        }
        stmt.bindLong(12, value.getUserPoint() ? 1 : 0);
        if (value.getExitNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getExitNumber());
        }
        final String _tmpAddress = __routeTypeConverter.fromSearchItemAddress(value.getAddress());
        if (_tmpAddress == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmpAddress);
        }
        // Placeholder 15 is the WHERE id; an id with no row updates nothing and raises no error.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfDeleteRoutePoints = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One statement removes every point of the route, whatever their ids.
        final String _query = "DELETE FROM RoutePoint WHERE routeId = ?";
        return _query;
      }
    };
  }

  // A clashing point aborts; in insertAll one clash rolls back the whole list.
  @Override
  public Object insert(final RoutePoint routePoint, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable on Room's transaction executor; the coroutine resumes with
    // Unit or with the abort exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRoutePoint.insert(routePoint);
          // Reached only when the insert did not throw; without this call endTransaction rolls
          // back.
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
  public Object insertAll(final List<RoutePoint> routePoints, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The compiled statement runs once per element in list order, and an empty list commits
          // an empty transaction.
          __insertionAdapterOfRoutePoint.insert(routePoints);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final RoutePoint routePoint, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows that handle returns is dropped, so an update that matches no
          // row is not reported.
          __updateAdapterOfRoutePoint.handle(routePoint);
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
  public void delete(final RoutePoint routePoint) {
    // Fails when called inside a suspending transaction, since this method blocks its own thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRoutePoint.handle(routePoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Points come back in the order they were inserted, which is the order along the route.
  @Override
  public List<RoutePoint> loadRoutePointsSync(final long routeId) {
    final String _sql = "SELECT * FROM RoutePoint WHERE routeId = ? ORDER BY id ASC";
    // Takes a pooled query object sized for one argument; the release in the finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, without an in-memory copy, and closed in the finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the row count; a route with no points yields an empty list.
      final List<RoutePoint> _result = new ArrayList<RoutePoint>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterRoutePoint(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<RoutePoint>> loadFilteredRoutePoints(final long routeId) {
    // Runs the same SQL as loadRoutePointsSync, but the statement stays bound for as long as the
    // LiveData lives, because every rerun uses it.
    final String _sql = "SELECT * FROM RoutePoint WHERE routeId = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    _argIndex++;
    // The invalidation tracker reruns the callable after any write to RoutePoint while the
    // LiveData is observed, including writes for other routes. The false flag runs the query
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RoutePoint"}, false, new Callable<List<RoutePoint>>() {
      @Override
      public List<RoutePoint> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RoutePoint> _result = new ArrayList<RoutePoint>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterRoutePoint(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement is still needed by the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query goes back to the pool only when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteRoutePoints(final long routeId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a fresh one while another caller holds it; the outer
    // finally releases it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoutePoints.acquire();
    _stmt.bindLong(1, routeId);
    try {
      __db.beginTransaction();
      try {
        // A route with no points deletes zero rows without error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRoutePoints.release(_stmt);
    }
  }

  // Each column is found by name, so SELECT * column order does not matter; a missing column
  // throws IllegalArgumentException. The lookups repeat for every row converted.
  private RoutePoint __entityCursorConverterRoutePoint(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(cursor, "routeId");
    final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
    final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
    final int _cursorIndexOfDistanceAbsolute = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAbsolute");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
    final int _cursorIndexOfRoutingType = CursorUtil.getColumnIndexOrThrow(cursor, "routingType");
    final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(cursor, "street");
    final int _cursorIndexOfStreet2 = CursorUtil.getColumnIndexOrThrow(cursor, "street2");
    final int _cursorIndexOfUserPoint = CursorUtil.getColumnIndexOrThrow(cursor, "userPoint");
    final int _cursorIndexOfExitNumber = CursorUtil.getColumnIndexOrThrow(cursor, "exitNumber");
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
    // id and routeId are primitives and are read without a NULL check.
    final long _tmpId = cursor.getLong(_cursorIndexOfId);
    final long _tmpRouteId = cursor.getLong(_cursorIndexOfRouteId);
    // A NULL altitude stays null instead of becoming 0.
    final Integer _tmpAltitude = cursor.isNull(_cursorIndexOfAltitude) ? null : cursor.getInt(_cursorIndexOfAltitude);
    final Short _tmpStoredDirection = cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getShort(_cursorIndexOfDirection);
    // The stored short, or null for a NULL column, goes to the converter, which gives back the
    // TurnType.
    final TurnType _tmpDirection = __routeTypeConverter.toTurnType(_tmpStoredDirection);
    // The stored double is narrowed to float, which restores the value that was widened on write.
    final Float _tmpDistance = cursor.isNull(_cursorIndexOfDistance) ? null : cursor.getFloat(_cursorIndexOfDistance);
    final Float _tmpDistanceAbsolute = cursor.isNull(_cursorIndexOfDistanceAbsolute) ? null : cursor.getFloat(_cursorIndexOfDistanceAbsolute);
    final Double _tmpLatitude = cursor.isNull(_cursorIndexOfLatitude) ? null : cursor.getDouble(_cursorIndexOfLatitude);
    final Double _tmpLongitude = cursor.isNull(_cursorIndexOfLongitude) ? null : cursor.getDouble(_cursorIndexOfLongitude);
    final Short _tmpStoredRoutingType = cursor.isNull(_cursorIndexOfRoutingType) ? null : cursor.getShort(_cursorIndexOfRoutingType);
    // The same converter path as direction, producing a CTypeRoutingType.
    final CTypeRoutingType _tmpRoutingType = __routeTypeConverter.toCTypeRoutingType(_tmpStoredRoutingType);
    final String _tmpStreet = cursor.isNull(_cursorIndexOfStreet) ? null : cursor.getString(_cursorIndexOfStreet);
    final String _tmpStreet2 = cursor.isNull(_cursorIndexOfStreet2) ? null : cursor.getString(_cursorIndexOfStreet2);
    // Any non-zero integer reads back as true; a 1 written for true gives true.
    final boolean _tmpUserPoint = cursor.getInt(_cursorIndexOfUserPoint) != 0;
    final Short _tmpExitNumber = cursor.isNull(_cursorIndexOfExitNumber) ? null : cursor.getShort(_cursorIndexOfExitNumber);
    final String _tmpStoredAddress = cursor.isNull(_cursorIndexOfAddress) ? null : cursor.getString(_cursorIndexOfAddress);
    // The stored text, or null, is turned back into a SearchItemAdress by the converter.
    final SearchItemAdress _tmpAddress = __routeTypeConverter.toSearchItemAddress(_tmpStoredAddress);
    // The arguments follow the same column order as the insert statement.
    return new RoutePoint(_tmpId,_tmpRouteId,_tmpAltitude,_tmpDirection,_tmpDistance,_tmpDistanceAbsolute,_tmpLatitude,_tmpLongitude,_tmpRoutingType,_tmpStreet,_tmpStreet2,_tmpUserPoint,_tmpExitNumber,_tmpAddress);
  }

  // Reports no converter that must be supplied from outside, because RouteTypeConverter is created
  // here as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
