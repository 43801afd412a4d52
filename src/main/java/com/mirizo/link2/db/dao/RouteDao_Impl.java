/*
 * Stores and reads Route rows in a Room database on Android. It turns each Route object into the
 * nineteen bound columns of the route table, and turns each cursor row back into a Route. Writes
 * take three paths: suspend insert and update calls that open their own transaction inside a
 * coroutine, blocking deletes that reuse shared compiled statements, and one delete whose SQL is
 * built on each call to fit a list of GUIDs. Reads are either blocking calls that return a list or
 * a single Route, or LiveData whose query runs again after writes to the route table. One
 * RouteTypeConverter instance serves all of the bind and row-reading code for the portal id, the
 * sport list and the category list.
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
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.fit.CPortalId;
import com.garmin.fit.CTypeCategory;
import com.mirizo.link2.backend.SportType;
import com.mirizo.link2.db.RouteTypeConverter;
import com.mirizo.link2.db.entity.Route;
import com.mirizo.link2.ui.routes.filter.RoutesSortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements RouteDao on the single RoomDatabase passed to the constructor. The column names are
 * written out by hand in every query string and in every cursor lookup below. Renaming a column of
 * the route table therefore means changing each of those places, in the bind blocks and in all the
 * readers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteDao_Impl implements RouteDao {
  // Database that every statement, cursor and transaction in this class goes through. The adapters
  // and shared statements are bound to it at construction, so one instance of this class serves
  // exactly one database.
  private final RoomDatabase __db;

  // Builds and binds the INSERT used by insert. As a shared statement, its compiled form is reused
  // across calls instead of being compiled again each time.
  private final EntityInsertionAdapter<Route> __insertionAdapterOfRoute;

  // Builds and binds the UPDATE used by update and updateAll. It finds the row by routeId, so the
  // Route passed in must carry the id of an existing row for anything to change.
  private final EntityDeletionOrUpdateAdapter<Route> __updateAdapterOfRoute;

  // Converts the three field types that SQLite cannot store directly: the portal id enum, the list
  // of suitable sports and the list of categories. It is created here as a plain field, which
  // matches the empty list that getRequiredConverters reports.
  private final RouteTypeConverter __routeTypeConverter = new RouteTypeConverter();

  // Reusable statement for deleteIsDeleted. It takes no parameters, so the same compiled statement
  // can be handed out on each call without binding anything.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  // Reusable statement for deleteRoute. Its one parameter, the GUID, is bound again on every call
  // before the statement runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRoute;

  // Reusable statement for deleteUnfavoredRoutes. Its one parameter is the portal id, bound as a
  // number.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUnfavoredRoutes;

  // Only stores the database and creates the adapters and shared statements. No SQL is compiled or
  // run here, because each createQuery is called only when its statement is first acquired.
  public RouteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoute = new EntityInsertionAdapter<Route>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes bind positions 1 to 19 below. nullif(?, 0) turns an id of 0
        // into NULL, which lets SQLite choose the key when routeId is the integer primary key;
        // insertAndReturnId then reports that key. Any other id is inserted as given. OR ABORT
        // makes a constraint clash, such as an id already in use, throw and undo this statement
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `Route` (`routeId`,`GUID`,`modificationDate`,`modificationDateDeviceSync`,`creationTimestamp`,`version`,`isDeleted`,`isFavored`,`isRoute`,`name`,`distance`,`altitudeDifferencesDownhill`,`altitudeDifferencesUphill`,`webPortalId`,`portalId`,`description`,`rating`,`suitableSports`,`categories`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Route entity) {
        // Positions must match the column list one for one. Shifting one index could store every
        // later value in the wrong column, and SQLite's loose typing may accept that without any
        // error.
        statement.bindLong(1, entity.getId());
        // Nullable text columns get an explicit bindNull, because the platform's bindString
        // rejects a null argument.
        if (entity.getGuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGuid());
        }
        statement.bindLong(3, entity.getModificationDate());
        statement.bindLong(4, entity.getModificationDateDeviceSync());
        // creationTimestamp is a boxed Long that may be missing, so it is checked first.
        // modificationDate, modificationDateDeviceSync and version above are primitives and are
        // bound directly.
        if (entity.getCreationTimestamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCreationTimestamp());
        }
        statement.bindLong(6, entity.getVersion());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // readers turn any non-zero value back into true. For example, a favored route that is not
        // deleted binds 0 at position 7 and 1 at position 8.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isFavored() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.isRoute() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        if (entity.getName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getName());
        }
        // distance is a nullable Float that is widened to double for binding. The readers fetch it
        // back with getFloat, so the value is narrowed to float precision again on the way out.
        if (entity.getDistance() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getDistance());
        }
        if (entity.getAltitudeDifferencesDownhill() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getAltitudeDifferencesDownhill());
        }
        if (entity.getAltitudeDifferencesUphill() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getAltitudeDifferencesUphill());
        }
        if (entity.getWebPortalId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getWebPortalId());
        }
        // The portal enum is stored as the short number the converter returns. If the converter
        // yields null for this Route's portal id, the column is written as NULL.
        final Short _tmp_3 = __routeTypeConverter.fromCPortalId(entity.getPortalId());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_3);
        }
        if (entity.getDescription() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getDescription());
        }
        // rating is a primitive short, so it is bound as a number without a null check.
        statement.bindLong(17, entity.getRating());
        // Each list is flattened to one string by the converter, and NULL is stored when the
        // converter returns null. RouteTypeConverter alone decides how the list is encoded in that
        // string, so the readers must decode it with its matching to methods.
        final String _tmp_4 = __routeTypeConverter.fromSuitableSports(entity.getSuitableSports());
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_4);
        }
        final String _tmp_5 = __routeTypeConverter.fromCategories(entity.getCategories());
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_5);
        }
      }
    };
    this.__updateAdapterOfRoute = new EntityDeletionOrUpdateAdapter<Route>(__db) {
      @Override
      protected String createQuery() {
        // Overwrites every column, routeId included, in the row whose routeId equals the Route's
        // id, so partial updates are not possible. Fields left at defaults in the Route replace
        // the stored values. OR ABORT turns a constraint clash into an exception. A Route whose id
        // matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `Route` SET `routeId` = ?,`GUID` = ?,`modificationDate` = ?,`modificationDateDeviceSync` = ?,`creationTimestamp` = ?,`version` = ?,`isDeleted` = ?,`isFavored` = ?,`isRoute` = ?,`name` = ?,`distance` = ?,`altitudeDifferencesDownhill` = ?,`altitudeDifferencesUphill` = ?,`webPortalId` = ?,`portalId` = ?,`description` = ?,`rating` = ?,`suitableSports` = ?,`categories` = ? WHERE `routeId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Route entity) {
        // Positions 1 to 19 mirror the insert binding exactly. A field added to Route needs the
        // same step in both bind blocks and in every reader below.
        statement.bindLong(1, entity.getId());
        if (entity.getGuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGuid());
        }
        statement.bindLong(3, entity.getModificationDate());
        statement.bindLong(4, entity.getModificationDateDeviceSync());
        if (entity.getCreationTimestamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCreationTimestamp());
        }
        statement.bindLong(6, entity.getVersion());
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isFavored() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.isRoute() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        if (entity.getName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getName());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getDistance());
        }
        if (entity.getAltitudeDifferencesDownhill() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getAltitudeDifferencesDownhill());
        }
        if (entity.getAltitudeDifferencesUphill() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getAltitudeDifferencesUphill());
        }
        if (entity.getWebPortalId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getWebPortalId());
        }
        final Short _tmp_3 = __routeTypeConverter.fromCPortalId(entity.getPortalId());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_3);
        }
        if (entity.getDescription() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getDescription());
        }
        statement.bindLong(17, entity.getRating());
        final String _tmp_4 = __routeTypeConverter.fromSuitableSports(entity.getSuitableSports());
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_4);
        }
        final String _tmp_5 = __routeTypeConverter.fromCategories(entity.getCategories());
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_5);
        }
        // Position 20 feeds the WHERE clause and repeats the id from position 1, so the row keeps
        // its key. For a Route with id 42, positions 1 and 20 both hold 42, and the statement
        // rewrites row 42 in place.
        statement.bindLong(20, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Permanently removes rows marked deleted whose modificationDateDeviceSync is 0. A deleted
        // row with any non-zero value in that column stays in the table.
        final String _query = "DELETE FROM route WHERE isDeleted = 1 AND modificationDateDeviceSync = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // COLLATE NOCASE makes the match ignore the case of ASCII letters, so "ABC" and "abc" name
        // the same route. Every row that matches this way is removed, not only the first.
        final String _query = "DELETE FROM route WHERE guid = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUnfavoredRoutes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every route of the given portal whose favored flag is 0. Favored routes of that
        // portal, and all routes of other portals, stay.
        final String _query = "DELETE FROM route WHERE portalId = ? AND isFavored = 0";
        return _query;
      }
    };
  }

  // Suspend insert. The Continuation is the coroutine hook, and the returned Object is either the
  // new row id or the marker that the call has suspended. CoroutinesRoom.execute runs the callable
  // on a Room background executor, with the transaction flag set, and then resumes the caller with
  // the id.
  @Override
  public Object insert(final Route route, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The explicit begin, mark-successful and end steps wrap the single insert. If the insert
        // throws, setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          // Returns the row id of the new row. With the nullif binding above, a Route built with
          // id 0 gets its newly assigned key reported here, so callers should take the id from
          // this result.
          final Long _result = __insertionAdapterOfRoute.insertAndReturnId(route);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs even when the insert throws, so the transaction is closed on every path. Without
          // the successful mark, it rolls back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspend update of one row, run through the same coroutine and transaction path as insert. It
  // resumes with Unit, so the caller cannot tell whether any row actually matched the id.
  @Override
  public Object update(final Route route, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the Route and runs the UPDATE once. The count of changed rows it produces
          // is discarded here.
          __updateAdapterOfRoute.handle(route);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Updates every Route in the list inside one transaction. If any single update throws, none of
  // the list's changes are kept. An empty list opens and commits a transaction that changes
  // nothing.
  @Override
  public Object updateAll(final List<Route> routes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple reuses one compiled statement and binds it again for each Route, in
          // list order. A Route whose id matches no row changes nothing and does not stop the
          // rest.
          __updateAdapterOfRoute.handleMultiple(routes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking delete that runs on the calling thread. Callers must keep it off the main thread,
  // where Room refuses database access unless that check has been turned off.
  @Override
  public void deleteIsDeleted() {
    // Throws if this blocking call comes from a coroutine context that belongs to a suspending
    // Room transaction but runs outside that transaction's thread.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement when it is free, or a new one when another
    // call holds it. Concurrent callers therefore never overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsDeleted.acquire();
    try {
      // The single delete is wrapped in a transaction. When the transaction ends, Room's
      // invalidation tracker notices the change and LiveData queries that read the route table run
      // again.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in the outer finally frees the shared statement for the next caller even if the
      // delete or the transaction throws. Because acquire sits before the try, a failure there
      // leaves nothing to release.
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

  @Override
  public void deleteRoute(final String guid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoute.acquire();
    // A null GUID is bound as NULL. Since guid = NULL is never true in SQL, the delete then
    // removes no rows; it does not remove rows whose GUID is null.
    if (guid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, guid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRoute.release(_stmt);
    }
  }

  @Override
  public void deleteUnfavoredRoutes(final short portalId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnfavoredRoutes.acquire();
    int _argIndex = 1;
    // The short portal id is widened to long for binding, which keeps its sign: -2 is compared as
    // -2. It must match the number the converter stored for that portal when the route was
    // written.
    _stmt.bindLong(_argIndex, portalId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteUnfavoredRoutes.release(_stmt);
    }
  }

  // Reads every route row into a list, including deleted rows and rows of every portal, in
  // whatever order SQLite returns them. An empty table gives an empty list, not null.
  @Override
  public List<Route> loadRoutesDeviceSync() {
    final String _sql = "SELECT * FROM route";
    // Takes a pooled query object sized for zero arguments. It must be released once the cursor is
    // finished, which the finally below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. false means the cursor is not copied into memory
    // first, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks a column, so a schema that loses one fails here rather than reading
      // the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavored");
      final int _cursorIndexOfIsRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoute");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
      final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
      final int _cursorIndexOfWebPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "webPortalId");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSuitableSports = CursorUtil.getColumnIndexOrThrow(_cursor, "suitableSports");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      // The list is presized to the cursor's row count, so adding each Route in the loop needs no
      // regrowth.
      final List<Route> _result = new ArrayList<Route>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Route _item;
        final long _tmpId;
        // routeId, both modification dates and version fill primitive Route fields, so they are
        // read without the isNull check that the nullable fields get.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final Long _tmpCreationTimestamp;
        if (_cursor.isNull(_cursorIndexOfCreationTimestamp)) {
          _tmpCreationTimestamp = null;
        } else {
          _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        // Any non-zero stored value counts as true, which matches the 1 and 0 that the bind code
        // writes.
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsFavored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_1 != 0;
        final boolean _tmpIsRoute;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoute);
        _tmpIsRoute = _tmp_2 != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          // The stored double is narrowed to float here. For example, a distance stored as
          // 12345.678901 comes back as the nearest float, about 12345.6787.
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final Integer _tmpAltitudeDifferencesDownhill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
          _tmpAltitudeDifferencesDownhill = null;
        } else {
          _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
        }
        final Integer _tmpAltitudeDifferencesUphill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
          _tmpAltitudeDifferencesUphill = null;
        } else {
          _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
        }
        final String _tmpWebPortalId;
        if (_cursor.isNull(_cursorIndexOfWebPortalId)) {
          _tmpWebPortalId = null;
        } else {
          _tmpWebPortalId = _cursor.getString(_cursorIndexOfWebPortalId);
        }
        final Short _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPortalId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getShort(_cursorIndexOfPortalId);
        }
        final CPortalId _tmpPortalId;
        // The portal column is read as a nullable Short and passed to the converter even when it
        // is NULL, so the converter decides what a missing portal id becomes.
        _tmpPortalId = __routeTypeConverter.toCPortalId(_tmp_3);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final short _tmpRating;
        // rating is read back as a short, matching the primitive short the Route constructor
        // takes.
        _tmpRating = _cursor.getShort(_cursorIndexOfRating);
        final List<SportType> _tmpSuitableSports;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSuitableSports)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSuitableSports);
        }
        // The stored string, or null, goes back through the converter's reverse method to rebuild
        // the sport list. The category list below follows the same path.
        _tmpSuitableSports = __routeTypeConverter.toSuitableSports(_tmp_4);
        final List<CTypeCategory> _tmpCategories;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
        }
        _tmpCategories = __routeTypeConverter.toCategories(_tmp_5);
        // Constructor arguments follow the same nineteen-field order as the column list. Swapping
        // two fields of the same type, such as the downhill and uphill altitudes, would still
        // compile but mix up the data.
        _item = new Route(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpCreationTimestamp,_tmpVersion,_tmpIsDeleted,_tmpIsFavored,_tmpIsRoute,_tmpName,_tmpDistance,_tmpAltitudeDifferencesDownhill,_tmpAltitudeDifferencesUphill,_tmpWebPortalId,_tmpPortalId,_tmpDescription,_tmpRating,_tmpSuitableSports,_tmpCategories);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every exit, including an
      // exception thrown by a column lookup or a converter.
      _cursor.close();
      _statement.release();
    }
  }

  // Selects the routes of one portal that need sending in a cloud sync: every deleted route of
  // that portal, whatever its date, plus every other route modified at or after lastSyncDate.
  // Routes whose webPortalId is ROUTING or TEMPORARY are never returned.
  @Override
  public List<Route> loadRoutesCloudSync(final long lastSyncDate, final short portalId) {
    // The explicit webPortalId is null branch is needed because comparing NULL with != gives NULL,
    // not true; without it, routes with no webPortalId would drop out. Example with lastSyncDate
    // 1000: a live route modified at 1000 is included, one modified at 999 is not, and a deleted
    // one modified at 999 still is.
    final String _sql = "SELECT * FROM route WHERE (isDeleted = 1 OR modificationDate >= ?) AND portalId = ? AND ((webPortalId != 'ROUTING' AND webPortalId != 'TEMPORARY') OR webPortalId is null)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastSyncDate);
    _argIndex = 2;
    // Binding follows placeholder order: lastSyncDate at position 1, then the portal id, widened
    // to long, at position 2.
    _statement.bindLong(_argIndex, portalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavored");
      final int _cursorIndexOfIsRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoute");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
      final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
      final int _cursorIndexOfWebPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "webPortalId");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSuitableSports = CursorUtil.getColumnIndexOrThrow(_cursor, "suitableSports");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final List<Route> _result = new ArrayList<Route>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Route _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final Long _tmpCreationTimestamp;
        if (_cursor.isNull(_cursorIndexOfCreationTimestamp)) {
          _tmpCreationTimestamp = null;
        } else {
          _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsFavored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_1 != 0;
        final boolean _tmpIsRoute;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoute);
        _tmpIsRoute = _tmp_2 != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final Integer _tmpAltitudeDifferencesDownhill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
          _tmpAltitudeDifferencesDownhill = null;
        } else {
          _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
        }
        final Integer _tmpAltitudeDifferencesUphill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
          _tmpAltitudeDifferencesUphill = null;
        } else {
          _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
        }
        final String _tmpWebPortalId;
        if (_cursor.isNull(_cursorIndexOfWebPortalId)) {
          _tmpWebPortalId = null;
        } else {
          _tmpWebPortalId = _cursor.getString(_cursorIndexOfWebPortalId);
        }
        final Short _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPortalId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getShort(_cursorIndexOfPortalId);
        }
        final CPortalId _tmpPortalId;
        _tmpPortalId = __routeTypeConverter.toCPortalId(_tmp_3);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final short _tmpRating;
        _tmpRating = _cursor.getShort(_cursorIndexOfRating);
        final List<SportType> _tmpSuitableSports;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSuitableSports)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSuitableSports);
        }
        _tmpSuitableSports = __routeTypeConverter.toSuitableSports(_tmp_4);
        final List<CTypeCategory> _tmpCategories;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
        }
        _tmpCategories = __routeTypeConverter.toCategories(_tmp_5);
        _item = new Route(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpCreationTimestamp,_tmpVersion,_tmpIsDeleted,_tmpIsFavored,_tmpIsRoute,_tmpName,_tmpDistance,_tmpAltitudeDifferencesDownhill,_tmpAltitudeDifferencesUphill,_tmpWebPortalId,_tmpPortalId,_tmpDescription,_tmpRating,_tmpSuitableSports,_tmpCategories);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable list of the routes whose deleted flag matches the argument, with the same ROUTING
  // and TEMPORARY exclusion as the cloud query. Row order is whatever SQLite returns. The query
  // runs while the LiveData is observed, and again after changes to the route table.
  @Override
  public LiveData<List<Route>> loadRoutes(final boolean isDeleted) {
    // The flag is bound as 1 or 0 to match how the bind code stores it. The NULL branch keeps
    // routes that have no webPortalId, for the reason given in loadRoutesCloudSync.
    final String _sql = "SELECT * FROM route WHERE isDeleted = ? AND ((webPortalId != 'ROUTING' AND webPortalId != 'TEMPORARY') OR webPortalId is null)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // createLiveData ties the Callable to the route table, so Room's invalidation tracker runs it
    // again on a background executor after writes to that table. false means each run is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"route"}, false, new Callable<List<Route>>() {
      @Override
      public List<Route> call() throws Exception {
        // The same bound statement is run on every refresh, which is why only the cursor is closed
        // in this method's finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavored");
          final int _cursorIndexOfIsRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoute");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
          final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
          final int _cursorIndexOfWebPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "webPortalId");
          final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfSuitableSports = CursorUtil.getColumnIndexOrThrow(_cursor, "suitableSports");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final List<Route> _result = new ArrayList<Route>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Route _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final long _tmpModificationDateDeviceSync;
            _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
            final Long _tmpCreationTimestamp;
            if (_cursor.isNull(_cursorIndexOfCreationTimestamp)) {
              _tmpCreationTimestamp = null;
            } else {
              _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final boolean _tmpIsFavored;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavored);
            _tmpIsFavored = _tmp_2 != 0;
            final boolean _tmpIsRoute;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRoute);
            _tmpIsRoute = _tmp_3 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Float _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            }
            final Integer _tmpAltitudeDifferencesDownhill;
            if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
              _tmpAltitudeDifferencesDownhill = null;
            } else {
              _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
            }
            final Integer _tmpAltitudeDifferencesUphill;
            if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
              _tmpAltitudeDifferencesUphill = null;
            } else {
              _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
            }
            final String _tmpWebPortalId;
            if (_cursor.isNull(_cursorIndexOfWebPortalId)) {
              _tmpWebPortalId = null;
            } else {
              _tmpWebPortalId = _cursor.getString(_cursorIndexOfWebPortalId);
            }
            final Short _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPortalId)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getShort(_cursorIndexOfPortalId);
            }
            final CPortalId _tmpPortalId;
            _tmpPortalId = __routeTypeConverter.toCPortalId(_tmp_4);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final short _tmpRating;
            _tmpRating = _cursor.getShort(_cursorIndexOfRating);
            final List<SportType> _tmpSuitableSports;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSuitableSports)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfSuitableSports);
            }
            _tmpSuitableSports = __routeTypeConverter.toSuitableSports(_tmp_5);
            final List<CTypeCategory> _tmpCategories;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __routeTypeConverter.toCategories(_tmp_6);
            _item = new Route(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpCreationTimestamp,_tmpVersion,_tmpIsDeleted,_tmpIsFavored,_tmpIsRoute,_tmpName,_tmpDistance,_tmpAltitudeDifferencesDownhill,_tmpAltitudeDifferencesUphill,_tmpWebPortalId,_tmpPortalId,_tmpDescription,_tmpRating,_tmpSuitableSports,_tmpCategories);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this Callable is garbage collected, because the
      // LiveData may run the query again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable count of favored routes that are not deleted. ROUTING and TEMPORARY routes are left
  // out by the same rule as the list queries, and routes with no webPortalId are kept.
  @Override
  public LiveData<Integer> loadNumFavoredRoutes() {
    final String _sql = "SELECT COUNT(*) FROM Route where isDeleted = 0 AND isFavored = 1 AND ((webPortalId != 'ROUTING' AND webPortalId != 'TEMPORARY') OR webPortalId is null)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Route"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields one row, so the usual result is that row's number, which is 0 when
          // nothing matches. The null paths only guard an empty cursor or a NULL value.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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

  // Observable, sorted list of the distinct portal ids that still have at least one route not
  // marked deleted. For example, live routes from portals 3, 1 and 3 give [1, 3].
  @Override
  public LiveData<List<Short>> loadSourceIds() {
    // In SQLite's ascending order, NULL portal ids come first. Such a row becomes a null element
    // in the list rather than being skipped.
    final String _sql = "SELECT distinct portalId FROM route WHERE isDeleted = 0 ORDER BY portalId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"route"}, false, new Callable<List<Short>>() {
      @Override
      public List<Short> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Short> _result = new ArrayList<Short>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Short _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getShort(0);
            }
            _result.add(_item);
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

  // Observable single route matched by GUID, ignoring ASCII case. The value is null while no row
  // matches and is refreshed after each change to the route table, so a route inserted later
  // appears without calling again.
  @Override
  public LiveData<Route> loadRoute(final String guid) {
    final String _sql = "SELECT * FROM route WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null GUID is bound as NULL. That matches no row, so the LiveData then holds null on every
    // refresh.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"route"}, false, new Callable<Route>() {
      @Override
      public Route call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavored");
          final int _cursorIndexOfIsRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoute");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
          final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
          final int _cursorIndexOfWebPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "webPortalId");
          final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfSuitableSports = CursorUtil.getColumnIndexOrThrow(_cursor, "suitableSports");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final Route _result;
          // Only the first matching row is read. If two stored GUIDs differ only in case, which
          // one is returned depends on the order in which SQLite yields the rows.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final long _tmpModificationDateDeviceSync;
            _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
            final Long _tmpCreationTimestamp;
            if (_cursor.isNull(_cursorIndexOfCreationTimestamp)) {
              _tmpCreationTimestamp = null;
            } else {
              _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final boolean _tmpIsFavored;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavored);
            _tmpIsFavored = _tmp_1 != 0;
            final boolean _tmpIsRoute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoute);
            _tmpIsRoute = _tmp_2 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Float _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            }
            final Integer _tmpAltitudeDifferencesDownhill;
            if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
              _tmpAltitudeDifferencesDownhill = null;
            } else {
              _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
            }
            final Integer _tmpAltitudeDifferencesUphill;
            if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
              _tmpAltitudeDifferencesUphill = null;
            } else {
              _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
            }
            final String _tmpWebPortalId;
            if (_cursor.isNull(_cursorIndexOfWebPortalId)) {
              _tmpWebPortalId = null;
            } else {
              _tmpWebPortalId = _cursor.getString(_cursorIndexOfWebPortalId);
            }
            final Short _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPortalId)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getShort(_cursorIndexOfPortalId);
            }
            final CPortalId _tmpPortalId;
            _tmpPortalId = __routeTypeConverter.toCPortalId(_tmp_3);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final short _tmpRating;
            _tmpRating = _cursor.getShort(_cursorIndexOfRating);
            final List<SportType> _tmpSuitableSports;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSuitableSports)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSuitableSports);
            }
            _tmpSuitableSports = __routeTypeConverter.toSuitableSports(_tmp_4);
            final List<CTypeCategory> _tmpCategories;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __routeTypeConverter.toCategories(_tmp_5);
            _result = new Route(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpCreationTimestamp,_tmpVersion,_tmpIsDeleted,_tmpIsFavored,_tmpIsRoute,_tmpName,_tmpDistance,_tmpAltitudeDifferencesDownhill,_tmpAltitudeDifferencesUphill,_tmpWebPortalId,_tmpPortalId,_tmpDescription,_tmpRating,_tmpSuitableSports,_tmpCategories);
          } else {
            // No match gives null rather than an exception, so observers must handle a missing
            // route.
            _result = null;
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

  // Observable route looked up by primary key. It is null while no row has that id, for example
  // after the route has been deleted.
  @Override
  public LiveData<Route> loadRoute(final long id) {
    final String _sql = "SELECT * FROM route WHERE routeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"route"}, false, new Callable<Route>() {
      @Override
      public Route call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavored");
          final int _cursorIndexOfIsRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoute");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
          final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
          final int _cursorIndexOfWebPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "webPortalId");
          final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfSuitableSports = CursorUtil.getColumnIndexOrThrow(_cursor, "suitableSports");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final Route _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpGuid;
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final long _tmpModificationDateDeviceSync;
            _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
            final Long _tmpCreationTimestamp;
            if (_cursor.isNull(_cursorIndexOfCreationTimestamp)) {
              _tmpCreationTimestamp = null;
            } else {
              _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final boolean _tmpIsFavored;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavored);
            _tmpIsFavored = _tmp_1 != 0;
            final boolean _tmpIsRoute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoute);
            _tmpIsRoute = _tmp_2 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Float _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            }
            final Integer _tmpAltitudeDifferencesDownhill;
            if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
              _tmpAltitudeDifferencesDownhill = null;
            } else {
              _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
            }
            final Integer _tmpAltitudeDifferencesUphill;
            if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
              _tmpAltitudeDifferencesUphill = null;
            } else {
              _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
            }
            final String _tmpWebPortalId;
            if (_cursor.isNull(_cursorIndexOfWebPortalId)) {
              _tmpWebPortalId = null;
            } else {
              _tmpWebPortalId = _cursor.getString(_cursorIndexOfWebPortalId);
            }
            final Short _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPortalId)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getShort(_cursorIndexOfPortalId);
            }
            final CPortalId _tmpPortalId;
            _tmpPortalId = __routeTypeConverter.toCPortalId(_tmp_3);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final short _tmpRating;
            _tmpRating = _cursor.getShort(_cursorIndexOfRating);
            final List<SportType> _tmpSuitableSports;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSuitableSports)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSuitableSports);
            }
            _tmpSuitableSports = __routeTypeConverter.toSuitableSports(_tmp_4);
            final List<CTypeCategory> _tmpCategories;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __routeTypeConverter.toCategories(_tmp_5);
            _result = new Route(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpCreationTimestamp,_tmpVersion,_tmpIsDeleted,_tmpIsFavored,_tmpIsRoute,_tmpName,_tmpDistance,_tmpAltitudeDifferencesDownhill,_tmpAltitudeDifferencesUphill,_tmpWebPortalId,_tmpPortalId,_tmpDescription,_tmpRating,_tmpSuitableSports,_tmpCategories);
          } else {
            _result = null;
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

  // Blocking version of the GUID lookup, with the same case-insensitive match and first-row rule.
  // It runs once on the calling thread and returns null when nothing matches.
  @Override
  public Route loadRouteSync(final String guid) {
    final String _sql = "SELECT * FROM route WHERE GUID = ? COLLATE NOCASE";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavored");
      final int _cursorIndexOfIsRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoute");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
      final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
      final int _cursorIndexOfWebPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "webPortalId");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSuitableSports = CursorUtil.getColumnIndexOrThrow(_cursor, "suitableSports");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final Route _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final Long _tmpCreationTimestamp;
        if (_cursor.isNull(_cursorIndexOfCreationTimestamp)) {
          _tmpCreationTimestamp = null;
        } else {
          _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsFavored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_1 != 0;
        final boolean _tmpIsRoute;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoute);
        _tmpIsRoute = _tmp_2 != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final Integer _tmpAltitudeDifferencesDownhill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
          _tmpAltitudeDifferencesDownhill = null;
        } else {
          _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
        }
        final Integer _tmpAltitudeDifferencesUphill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
          _tmpAltitudeDifferencesUphill = null;
        } else {
          _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
        }
        final String _tmpWebPortalId;
        if (_cursor.isNull(_cursorIndexOfWebPortalId)) {
          _tmpWebPortalId = null;
        } else {
          _tmpWebPortalId = _cursor.getString(_cursorIndexOfWebPortalId);
        }
        final Short _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPortalId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getShort(_cursorIndexOfPortalId);
        }
        final CPortalId _tmpPortalId;
        _tmpPortalId = __routeTypeConverter.toCPortalId(_tmp_3);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final short _tmpRating;
        _tmpRating = _cursor.getShort(_cursorIndexOfRating);
        final List<SportType> _tmpSuitableSports;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSuitableSports)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSuitableSports);
        }
        _tmpSuitableSports = __routeTypeConverter.toSuitableSports(_tmp_4);
        final List<CTypeCategory> _tmpCategories;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
        }
        _tmpCategories = __routeTypeConverter.toCategories(_tmp_5);
        _result = new Route(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpCreationTimestamp,_tmpVersion,_tmpIsDeleted,_tmpIsFavored,_tmpIsRoute,_tmpName,_tmpDistance,_tmpAltitudeDifferencesDownhill,_tmpAltitudeDifferencesUphill,_tmpWebPortalId,_tmpPortalId,_tmpDescription,_tmpRating,_tmpSuitableSports,_tmpCategories);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the LiveData version, the pooled statement can be released at once, because this
      // query never runs again.
      _statement.release();
    }
  }

  // Blocking lookup by primary key on the calling thread. It returns null if no row has the id.
  @Override
  public Route loadRouteSync(final long id) {
    final String _sql = "SELECT * FROM route WHERE routeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavored");
      final int _cursorIndexOfIsRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoute");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
      final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
      final int _cursorIndexOfWebPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "webPortalId");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSuitableSports = CursorUtil.getColumnIndexOrThrow(_cursor, "suitableSports");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final Route _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final Long _tmpCreationTimestamp;
        if (_cursor.isNull(_cursorIndexOfCreationTimestamp)) {
          _tmpCreationTimestamp = null;
        } else {
          _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsFavored;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_1 != 0;
        final boolean _tmpIsRoute;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoute);
        _tmpIsRoute = _tmp_2 != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final Integer _tmpAltitudeDifferencesDownhill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
          _tmpAltitudeDifferencesDownhill = null;
        } else {
          _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
        }
        final Integer _tmpAltitudeDifferencesUphill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
          _tmpAltitudeDifferencesUphill = null;
        } else {
          _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
        }
        final String _tmpWebPortalId;
        if (_cursor.isNull(_cursorIndexOfWebPortalId)) {
          _tmpWebPortalId = null;
        } else {
          _tmpWebPortalId = _cursor.getString(_cursorIndexOfWebPortalId);
        }
        final Short _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPortalId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getShort(_cursorIndexOfPortalId);
        }
        final CPortalId _tmpPortalId;
        _tmpPortalId = __routeTypeConverter.toCPortalId(_tmp_3);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final short _tmpRating;
        _tmpRating = _cursor.getShort(_cursorIndexOfRating);
        final List<SportType> _tmpSuitableSports;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSuitableSports)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSuitableSports);
        }
        _tmpSuitableSports = __routeTypeConverter.toSuitableSports(_tmp_4);
        final List<CTypeCategory> _tmpCategories;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
        }
        _tmpCategories = __routeTypeConverter.toCategories(_tmp_5);
        _result = new Route(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpCreationTimestamp,_tmpVersion,_tmpIsDeleted,_tmpIsFavored,_tmpIsRoute,_tmpName,_tmpDistance,_tmpAltitudeDifferencesDownhill,_tmpAltitudeDifferencesUphill,_tmpWebPortalId,_tmpPortalId,_tmpDescription,_tmpRating,_tmpSuitableSports,_tmpCategories);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the routes of one portal that are not favored and whose GUID is missing from
  // knownGUIDS. Favored routes, and routes of other portals, are kept. The SQL is built on each
  // call because the number of placeholders follows the size of the list.
  @Override
  public void deleteUnknownRoutes(final List<String> knownGUIDS, final short portalId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM route WHERE portalId = ");
    _stringBuilder.append("?");
    // Example: portal 5 with knownGUIDS [a, b] builds "DELETE FROM route WHERE portalId = ? AND
    // isFavored = 0 AND guid not in (?,?)". It binds 5 at position 1, a at position 2 and b at
    // position 3.
    _stringBuilder.append(" AND isFavored = 0 AND guid not in (");
    // A null list throws here, before any SQL is built or run.
    final int _inputSize = knownGUIDS.size();
    // An empty list yields "not in ()", which SQLite accepts and treats as true for every row, so
    // all non-favored routes of the portal are deleted. Each GUID uses one host parameter, so the
    // list size counts toward SQLite's limit on parameters per statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call instead of shared, because the statement text changes with the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Position 1 is the portal id. The GUIDs follow from position 2, in list order.
    _stmt.bindLong(_argIndex, portalId);
    _argIndex = 2;
    for (String _item : knownGUIDS) {
      // A null entry is bound as NULL. SQL then evaluates "guid not in (...)" as NULL rather than
      // true for any GUID not among the other entries, so a list containing a null deletes no
      // rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs in its own transaction, which is committed only if executeUpdateDelete
    // returns normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Observable result of a query built by the caller. Rows are mapped by column name with the
  // tolerant converter below, so the query may select fewer columns than the table has. The
  // LiveData refreshes only on changes to the Route table, even if the query also reads other
  // tables.
  @Override
  public LiveData<List<Route>> loadRoutes(final SimpleSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"Route"}, false, new Callable<List<Route>>() {
      @Override
      public List<Route> call() throws Exception {
        // The caller's query object is used directly, with no pooled statement, so this method has
        // nothing to release.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<Route> _result = new ArrayList<Route>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Route _item;
            // The converter looks up the column positions again for every row. Unlike the fixed
            // queries, it does not throw when a column is absent.
            _item = __entityCursorConverter_comMirizoLink2DbEntityRoute(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Delegates to the interface's default implementation.
  @Override
  public LiveData<List<Route>> loadFilteredAndSortedRoutes(final short[] sources,
      final RoutesSortType sortType, final boolean ascending) {
    // Passes this instance in, so the interface's body can call this DAO's own methods.
    return RouteDao.DefaultImpls.loadFilteredAndSortedRoutes(this, sources, sortType, ascending);
  }

  // Lists the type converters that must be handed to Room from outside. The list is empty because
  // the only converter is created as a field of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps the current cursor row to a Route by column name and tolerates missing columns.
  // getColumnIndex returns -1 for a name the cursor lacks, and that field then takes 0, false or
  // null.
  private Route __entityCursorConverter_comMirizoLink2DbEntityRoute(final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "routeId");
    final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(cursor, "GUID");
    final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndex(cursor, "modificationDate");
    final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndex(cursor, "modificationDateDeviceSync");
    final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndex(cursor, "creationTimestamp");
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndex(cursor, "version");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(cursor, "isDeleted");
    final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndex(cursor, "isFavored");
    final int _cursorIndexOfIsRoute = CursorUtil.getColumnIndex(cursor, "isRoute");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(cursor, "distance");
    final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndex(cursor, "altitudeDifferencesDownhill");
    final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndex(cursor, "altitudeDifferencesUphill");
    final int _cursorIndexOfWebPortalId = CursorUtil.getColumnIndex(cursor, "webPortalId");
    final int _cursorIndexOfPortalId = CursorUtil.getColumnIndex(cursor, "portalId");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfRating = CursorUtil.getColumnIndex(cursor, "rating");
    final int _cursorIndexOfSuitableSports = CursorUtil.getColumnIndex(cursor, "suitableSports");
    final int _cursorIndexOfCategories = CursorUtil.getColumnIndex(cursor, "categories");
    // Example: a query selecting only routeId and name yields a Route with those two values,
    // modificationDate 0, isDeleted false and a null portal id. A missing portal, sport or
    // category column gives null without calling the converter, but a present column holding NULL
    // is still passed to the converter as null.
    return new Route(
      _cursorIndexOfId == -1 ? 0 : cursor.getLong(_cursorIndexOfId),
      _cursorIndexOfGuid == -1 ? null : (cursor.isNull(_cursorIndexOfGuid) ? null : cursor.getString(_cursorIndexOfGuid)),
      _cursorIndexOfModificationDate == -1 ? 0 : cursor.getLong(_cursorIndexOfModificationDate),
      _cursorIndexOfModificationDateDeviceSync == -1 ? 0 : cursor.getLong(_cursorIndexOfModificationDateDeviceSync),
      _cursorIndexOfCreationTimestamp == -1 ? null : (cursor.isNull(_cursorIndexOfCreationTimestamp) ? null : cursor.getLong(_cursorIndexOfCreationTimestamp)),
      _cursorIndexOfVersion == -1 ? 0 : cursor.getInt(_cursorIndexOfVersion),
      _cursorIndexOfIsDeleted == -1 ? false : (cursor.getInt(_cursorIndexOfIsDeleted) != 0),
      _cursorIndexOfIsFavored == -1 ? false : (cursor.getInt(_cursorIndexOfIsFavored) != 0),
      _cursorIndexOfIsRoute == -1 ? false : (cursor.getInt(_cursorIndexOfIsRoute) != 0),
      _cursorIndexOfName == -1 ? null : (cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName)),
      _cursorIndexOfDistance == -1 ? null : (cursor.isNull(_cursorIndexOfDistance) ? null : cursor.getFloat(_cursorIndexOfDistance)),
      _cursorIndexOfAltitudeDifferencesDownhill == -1 ? null : (cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill) ? null : cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill)),
      _cursorIndexOfAltitudeDifferencesUphill == -1 ? null : (cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill) ? null : cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill)),
      _cursorIndexOfWebPortalId == -1 ? null : (cursor.isNull(_cursorIndexOfWebPortalId) ? null : cursor.getString(_cursorIndexOfWebPortalId)),
      _cursorIndexOfPortalId == -1 ? null : __routeTypeConverter.toCPortalId(cursor.isNull(_cursorIndexOfPortalId) ? null : cursor.getShort(_cursorIndexOfPortalId)),
      _cursorIndexOfDescription == -1 ? null : (cursor.isNull(_cursorIndexOfDescription) ? null : cursor.getString(_cursorIndexOfDescription)),
      _cursorIndexOfRating == -1 ? 0 : cursor.getShort(_cursorIndexOfRating),
      _cursorIndexOfSuitableSports == -1 ? null : __routeTypeConverter.toSuitableSports(cursor.isNull(_cursorIndexOfSuitableSports) ? null : cursor.getString(_cursorIndexOfSuitableSports)),
      _cursorIndexOfCategories == -1 ? null : __routeTypeConverter.toCategories(cursor.isNull(_cursorIndexOfCategories) ? null : cursor.getString(_cursorIndexOfCategories)));
  }
}
