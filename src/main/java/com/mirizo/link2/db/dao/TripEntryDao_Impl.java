/*
 * Stores and loads trip sample rows of the tripentry table through a Room database, turning each
 * row into a TripEntry, ChartDetailEntry or LiveTripEntry object and back. Writes go through three
 * helpers built once in the constructor: an insertion adapter, an update adapter and a shared
 * delete statement. Each write runs inside a transaction opened on __db, and the suspending ones
 * hand their work to CoroutinesRoom. Blocking reads bind the activity id, walk a cursor and
 * rebuild objects field by field, turning SQL NULL into a null boxed value and stored integers
 * into booleans. LiveData reads pass a Callable to the invalidation tracker, which reruns the same
 * bound query whenever tripentry changes and returns that query to its pool only when the Callable
 * is finalized.
 */
package com.mirizo.link2.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import com.mirizo.link2.db.entity.LiveTripEntry;
import com.mirizo.link2.db.entity.TripEntry;
import com.mirizo.link2.ui.tripoverview.chartdetail.ChartDetailEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Apart from the shared delete statement, instances hold no per-call state. SharedSQLiteStatement
 * gives a second thread a fresh statement while the shared one is in use, so concurrent
 * deleteTripEntries calls do not share bindings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TripEntryDao_Impl implements TripEntryDao {
  // All transactions, queries and invalidation tracking go through this database. The three
  // helpers below are bound to it in the constructor, so each instance works only against the
  // database passed there.
  private final RoomDatabase __db;

  // Holds the one INSERT statement that insert and insertAll rebind for each entity. It is
  // compiled on first use, not in the constructor.
  private final EntityInsertionAdapter<TripEntry> __insertionAdapterOfTripEntry;

  // Runs the UPDATE keyed on activityEntryId. updateAll is its only user.
  private final EntityDeletionOrUpdateAdapter<TripEntry> __updateAdapterOfTripEntry;

  // A single reusable DELETE keyed on activityId, acquired and released around every
  // deleteTripEntries call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTripEntries;

  // Builds only the SQL helpers. Each helper supplies its SQL through createQuery and is prepared
  // lazily when first acquired, so constructing an instance does not touch the database file.
  public TripEntryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripEntry = new EntityInsertionAdapter<TripEntry>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL. The UPDATE below treats activityEntryId as
        // the row key, so SQLite then picks a new id itself. For example, an entity with id 0
        // might be stored as id 57, while an entity with id 12 is stored as 12. OR ABORT makes a
        // conflict, such as an existing id 12, abort the statement with an exception instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `TripEntry` (`activityEntryId`,`activityId`,`altitude`,`altitudeDifferencesUphill`,`altitudeDifferencesDownhill`,`assistLevel`,`batteryLevel`,`cadence`,`calories`,`distance`,`distanceAbsolute`,`heartrate`,`incline`,`latitude`,`leftBalance`,`longitude`,`oca`,`ocp`,`pedalSmoothLeft`,`pedalSmoothRight`,`power`,`rightBalance`,`speed`,`temperature`,`timeStart`,`torqueEffectLeft`,`torqueEffectRight`,`trainingTime`,`trainingTimeAbsolute`,`useForChart`,`useForTrack`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TripEntry entity) {
        // Parameter positions 1 to 31 follow the column list of the INSERT text exactly. Adding,
        // removing or reordering a column means changing both the query and every index here. The
        // id and tripId are bound as primitive longs, so neither is sent as NULL; only the nullif
        // in the SQL can make the id NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTripId());
        // Every nullable field is tested for null first, because bindLong takes a primitive and
        // unboxing a null Integer would throw NullPointerException. On null the column receives
        // SQL NULL, which the readers below map back to null.
        if (entity.getAltitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getAltitude());
        }
        if (entity.getAltitudeDifferencesUphill() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getAltitudeDifferencesUphill());
        }
        if (entity.getAltitudeDifferencesDownhill() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getAltitudeDifferencesDownhill());
        }
        if (entity.getAssistLevel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getAssistLevel());
        }
        if (entity.getBatteryLevel() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getBatteryLevel());
        }
        if (entity.getCadence() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getCadence());
        }
        // Float fields such as calories are widened to double for bindDouble. Reading them back
        // with getFloat gives the same float, so 12.5f is stored as 12.5 and read as 12.5f.
        if (entity.getCalories() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getCalories());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getDistance());
        }
        if (entity.getDistanceAbsolute() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getDistanceAbsolute());
        }
        if (entity.getHeartrate() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getHeartrate());
        }
        if (entity.getIncline() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getIncline());
        }
        if (entity.getLatitude() == null) {
          statement.bindNull(14);
        } else {
          // Latitude and longitude are Double fields, so they keep full double precision both when
          // bound here and when read back with getDouble.
          statement.bindDouble(14, entity.getLatitude());
        }
        if (entity.getLeftBalance() == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(15, entity.getLeftBalance());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.getLongitude());
        }
        if (entity.getOca() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getOca());
        }
        if (entity.getOcp() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getOcp());
        }
        if (entity.getPedalSmoothLeft() == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.getPedalSmoothLeft());
        }
        if (entity.getPedalSmoothRight() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entity.getPedalSmoothRight());
        }
        if (entity.getPower() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getPower());
        }
        if (entity.getRightBalance() == null) {
          statement.bindNull(22);
        } else {
          statement.bindDouble(22, entity.getRightBalance());
        }
        if (entity.getSpeed() == null) {
          statement.bindNull(23);
        } else {
          statement.bindDouble(23, entity.getSpeed());
        }
        if (entity.getTemperature() == null) {
          statement.bindNull(24);
        } else {
          statement.bindDouble(24, entity.getTemperature());
        }
        // timeStart is a Long and is bound without narrowing. The readers fetch it with getLong
        // for the same reason.
        if (entity.getTimeStart() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getTimeStart());
        }
        if (entity.getTorqueEffectLeft() == null) {
          statement.bindNull(26);
        } else {
          statement.bindDouble(26, entity.getTorqueEffectLeft());
        }
        if (entity.getTorqueEffectRight() == null) {
          statement.bindNull(27);
        } else {
          statement.bindDouble(27, entity.getTorqueEffectRight());
        }
        if (entity.getTrainingTime() == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, entity.getTrainingTime());
        }
        if (entity.getTrainingTimeAbsolute() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getTrainingTimeAbsolute());
        }
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0. The filters useForChart
        // == 1 and useForTrack == 1 in the queries below compare against these values.
        _tmp = entity.getUseForChart() ? 1 : 0;
        statement.bindLong(30, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.getUseForTrack() ? 1 : 0;
        statement.bindLong(31, _tmp_1);
      }
    };
    this.__updateAdapterOfTripEntry = new EntityDeletionOrUpdateAdapter<TripEntry>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT rewrites every column, including the key, and finds the row through the
        // WHERE clause. A constraint conflict aborts the statement with an exception rather than
        // skipping the row.
        return "UPDATE OR ABORT `TripEntry` SET `activityEntryId` = ?,`activityId` = ?,`altitude` = ?,`altitudeDifferencesUphill` = ?,`altitudeDifferencesDownhill` = ?,`assistLevel` = ?,`batteryLevel` = ?,`cadence` = ?,`calories` = ?,`distance` = ?,`distanceAbsolute` = ?,`heartrate` = ?,`incline` = ?,`latitude` = ?,`leftBalance` = ?,`longitude` = ?,`oca` = ?,`ocp` = ?,`pedalSmoothLeft` = ?,`pedalSmoothRight` = ?,`power` = ?,`rightBalance` = ?,`speed` = ?,`temperature` = ?,`timeStart` = ?,`torqueEffectLeft` = ?,`torqueEffectRight` = ?,`trainingTime` = ?,`trainingTimeAbsolute` = ?,`useForChart` = ?,`useForTrack` = ? WHERE `activityEntryId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TripEntry entity) {
        // Indexes 1 to 31 repeat the insertion binding one for one. There is no nullif in this
        // SQL, so an id of 0 is written as 0 and only matches a row whose key is 0.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTripId());
        if (entity.getAltitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getAltitude());
        }
        if (entity.getAltitudeDifferencesUphill() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getAltitudeDifferencesUphill());
        }
        if (entity.getAltitudeDifferencesDownhill() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getAltitudeDifferencesDownhill());
        }
        if (entity.getAssistLevel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getAssistLevel());
        }
        if (entity.getBatteryLevel() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getBatteryLevel());
        }
        if (entity.getCadence() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getCadence());
        }
        if (entity.getCalories() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getCalories());
        }
        if (entity.getDistance() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getDistance());
        }
        if (entity.getDistanceAbsolute() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getDistanceAbsolute());
        }
        if (entity.getHeartrate() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getHeartrate());
        }
        if (entity.getIncline() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getIncline());
        }
        if (entity.getLatitude() == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, entity.getLatitude());
        }
        if (entity.getLeftBalance() == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(15, entity.getLeftBalance());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.getLongitude());
        }
        if (entity.getOca() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getOca());
        }
        if (entity.getOcp() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getOcp());
        }
        if (entity.getPedalSmoothLeft() == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.getPedalSmoothLeft());
        }
        if (entity.getPedalSmoothRight() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entity.getPedalSmoothRight());
        }
        if (entity.getPower() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getPower());
        }
        if (entity.getRightBalance() == null) {
          statement.bindNull(22);
        } else {
          statement.bindDouble(22, entity.getRightBalance());
        }
        if (entity.getSpeed() == null) {
          statement.bindNull(23);
        } else {
          statement.bindDouble(23, entity.getSpeed());
        }
        if (entity.getTemperature() == null) {
          statement.bindNull(24);
        } else {
          statement.bindDouble(24, entity.getTemperature());
        }
        if (entity.getTimeStart() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getTimeStart());
        }
        if (entity.getTorqueEffectLeft() == null) {
          statement.bindNull(26);
        } else {
          statement.bindDouble(26, entity.getTorqueEffectLeft());
        }
        if (entity.getTorqueEffectRight() == null) {
          statement.bindNull(27);
        } else {
          statement.bindDouble(27, entity.getTorqueEffectRight());
        }
        if (entity.getTrainingTime() == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, entity.getTrainingTime());
        }
        if (entity.getTrainingTimeAbsolute() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getTrainingTimeAbsolute());
        }
        final int _tmp;
        _tmp = entity.getUseForChart() ? 1 : 0;
        statement.bindLong(30, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.getUseForTrack() ? 1 : 0;
        statement.bindLong(31, _tmp_1);
        // Index 32 is the WHERE key. Index 1 binds the same id, so the key column is set to its
        // current value. For example, an entity with id 12 updates the row whose activityEntryId
        // is 12 and leaves it at 12. An id that matches no row changes nothing and raises no
        // error.
        statement.bindLong(32, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteTripEntries = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose activityId equals the bound value. If no rows match, nothing is
        // deleted and no error is raised.
        final String _query = "DELETE FROM tripentry WHERE activityId = ?";
        return _query;
      }
    };
  }

  // Suspends the caller while the insert runs, then resumes it with the row id. Passing true to
  // CoroutinesRoom.execute makes Room run the Callable on its transaction dispatcher, so it does
  // not block the calling thread.
  @Override
  public Object insert(final TripEntry tripEntry, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The transaction opened inside call() is paired with endTransaction in the finally block,
        // so every path out of the method, including an exception, closes it.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the id the row was stored under. For an entity passed with
          // id 0, this is the only way the caller learns the chosen value, because the entity
          // object itself still holds 0.
          final Long _result = __insertionAdapterOfTripEntry.insertAndReturnId(tripEntry);
          // Marking success just before returning is what makes endTransaction commit. If the
          // insert throws, this line is skipped, endTransaction rolls the insert back, and the
          // exception reaches the caller's coroutine.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts the whole list in one transaction, so either every entry is written or, if any insert
  // aborts, none are. An empty list commits without writing anything. The result is Unit, so ids
  // chosen for entries passed with id 0 are not reported back; use insert when the new id matters.
  @Override
  public Object insertAll(final List<TripEntry> tripEntries,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter acquires its compiled statement once, then binds and executes it once per
          // element, in list order, before releasing it.
          __insertionAdapterOfTripEntry.insert(tripEntries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Updates each entry by its id inside a single transaction. An exception on one entry rolls back
  // the updates already made to earlier entries in the same call. Entries whose id matches no row
  // are passed over by SQLite without error.
  @Override
  public Object updateAll(final List<TripEntry> tripEntries,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple returns the total number of changed rows, which is dropped here, so
          // callers cannot tell how many entries matched an existing row.
          __updateAdapterOfTripEntry.handleMultiple(tripEntries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking delete of all rows for one trip, run on the calling thread. The parameter is named
  // tripId but is compared with the activityId column, the same column the load methods filter on.
  @Override
  public void deleteTripEntries(final long tripId) {
    // Room throws here when this blocking call is made from inside a suspending transaction on
    // another thread, because the delete would otherwise run outside that transaction's context.
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a fresh one if another thread holds it.
    // The outer finally must hand it back through release whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTripEntries.acquire();
    int _argIndex = 1;
    // Binding overwrites whatever value a previous use left in parameter 1 of the shared
    // statement.
    _stmt.bindLong(_argIndex, tripId);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed. That count is not passed on to
        // the caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release happens after endTransaction, so the statement goes back to the shared slot only
      // once the transaction is fully closed.
      __preparedStmtOfDeleteTripEntries.release(_stmt);
    }
  }

  // Blocking read of every entry of one activity. The query has no ORDER BY, so rows come back in
  // whatever order SQLite yields. The result is an empty list, never null, when nothing matches.
  @Override
  public List<TripEntry> loadTripEntriesSync(final long activityId) {
    final String _sql = "SELECT * FROM tripentry WHERE activityId = ?";
    // acquire takes a pooled query object sized for one argument. It is released in the inner
    // finally so the pool can reuse it for later queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityId);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so the row count used to size the list and the rows
    // themselves come from one database state. It is marked successful only after every row is
    // mapped.
    __db.beginTransaction();
    try {
      // false means the cursor is not copied into memory first. null means no cancellation signal,
      // so the query always runs to the end.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop, because SELECT * follows
        // the table's own column order. A missing column throws IllegalArgumentException here
        // instead of mapping the wrong value into a field later.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityEntryId");
        final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
        final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
        final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
        final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
        final int _cursorIndexOfAssistLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "assistLevel");
        final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
        final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
        final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
        final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
        final int _cursorIndexOfDistanceAbsolute = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceAbsolute");
        final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartrate");
        final int _cursorIndexOfIncline = CursorUtil.getColumnIndexOrThrow(_cursor, "incline");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLeftBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "leftBalance");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfOca = CursorUtil.getColumnIndexOrThrow(_cursor, "oca");
        final int _cursorIndexOfOcp = CursorUtil.getColumnIndexOrThrow(_cursor, "ocp");
        final int _cursorIndexOfLeftSmoothPedaling = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothLeft");
        final int _cursorIndexOfRightSmoothPedaling = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothRight");
        final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
        final int _cursorIndexOfRightBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "rightBalance");
        final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
        final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
        final int _cursorIndexOfLeftTorqueEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectLeft");
        final int _cursorIndexOfRightTorqueEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectRight");
        final int _cursorIndexOfTrainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTime");
        final int _cursorIndexOfTrainingTimeAbsolute = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTimeAbsolute");
        final int _cursorIndexOfUseForChart = CursorUtil.getColumnIndexOrThrow(_cursor, "useForChart");
        final int _cursorIndexOfUseForTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "useForTrack");
        // Sizing the list from the cursor count avoids regrowing it. A trip with 3,600 rows
        // allocates 3,600 slots once.
        final List<TripEntry> _result = new ArrayList<TripEntry>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TripEntry _item;
          final long _tmpId;
          // The key and the activity id are primitives and are read without a null test. The
          // INSERT binds both as non-null longs, and nullif only ever replaces the key with an id
          // SQLite chooses.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpTripId;
          _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
          final Integer _tmpAltitude;
          // Cursor.getInt cannot return null, so the isNull test is what keeps a missing altitude
          // as null instead of some number. The same pattern repeats for every nullable column
          // below.
          if (_cursor.isNull(_cursorIndexOfAltitude)) {
            _tmpAltitude = null;
          } else {
            _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
          }
          final Integer _tmpAltitudeDifferencesUphill;
          if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
            _tmpAltitudeDifferencesUphill = null;
          } else {
            _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
          }
          final Integer _tmpAltitudeDifferencesDownhill;
          if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
            _tmpAltitudeDifferencesDownhill = null;
          } else {
            _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
          }
          // Short-typed fields use getShort. Values written through this class come from Short
          // fields, so they fit the short range when read back.
          final Short _tmpAssistLevel;
          if (_cursor.isNull(_cursorIndexOfAssistLevel)) {
            _tmpAssistLevel = null;
          } else {
            _tmpAssistLevel = _cursor.getShort(_cursorIndexOfAssistLevel);
          }
          final Short _tmpBatteryLevel;
          if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
            _tmpBatteryLevel = null;
          } else {
            _tmpBatteryLevel = _cursor.getShort(_cursorIndexOfBatteryLevel);
          }
          final Short _tmpCadence;
          if (_cursor.isNull(_cursorIndexOfCadence)) {
            _tmpCadence = null;
          } else {
            _tmpCadence = _cursor.getShort(_cursorIndexOfCadence);
          }
          // Calories, distance and the other Float fields are read with getFloat, matching the
          // widening done by bindDouble on the way in.
          final Float _tmpCalories;
          if (_cursor.isNull(_cursorIndexOfCalories)) {
            _tmpCalories = null;
          } else {
            _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
          }
          final Float _tmpDistance;
          if (_cursor.isNull(_cursorIndexOfDistance)) {
            _tmpDistance = null;
          } else {
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
          }
          final Float _tmpDistanceAbsolute;
          if (_cursor.isNull(_cursorIndexOfDistanceAbsolute)) {
            _tmpDistanceAbsolute = null;
          } else {
            _tmpDistanceAbsolute = _cursor.getFloat(_cursorIndexOfDistanceAbsolute);
          }
          final Short _tmpHeartrate;
          if (_cursor.isNull(_cursorIndexOfHeartRate)) {
            _tmpHeartrate = null;
          } else {
            _tmpHeartrate = _cursor.getShort(_cursorIndexOfHeartRate);
          }
          final Float _tmpIncline;
          if (_cursor.isNull(_cursorIndexOfIncline)) {
            _tmpIncline = null;
          } else {
            _tmpIncline = _cursor.getFloat(_cursorIndexOfIncline);
          }
          // Latitude is a Double and is read with getDouble, so coordinates keep the full
          // precision they were stored with.
          final Double _tmpLatitude;
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _tmpLatitude = null;
          } else {
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
          final Float _tmpLeftBalance;
          if (_cursor.isNull(_cursorIndexOfLeftBalance)) {
            _tmpLeftBalance = null;
          } else {
            _tmpLeftBalance = _cursor.getFloat(_cursorIndexOfLeftBalance);
          }
          final Double _tmpLongitude;
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _tmpLongitude = null;
          } else {
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
          final Integer _tmpOca;
          if (_cursor.isNull(_cursorIndexOfOca)) {
            _tmpOca = null;
          } else {
            _tmpOca = _cursor.getInt(_cursorIndexOfOca);
          }
          final Short _tmpOcp;
          if (_cursor.isNull(_cursorIndexOfOcp)) {
            _tmpOcp = null;
          } else {
            _tmpOcp = _cursor.getShort(_cursorIndexOfOcp);
          }
          final Float _tmpPedalSmoothLeft;
          if (_cursor.isNull(_cursorIndexOfLeftSmoothPedaling)) {
            _tmpPedalSmoothLeft = null;
          } else {
            _tmpPedalSmoothLeft = _cursor.getFloat(_cursorIndexOfLeftSmoothPedaling);
          }
          final Float _tmpPedalSmoothRight;
          if (_cursor.isNull(_cursorIndexOfRightSmoothPedaling)) {
            _tmpPedalSmoothRight = null;
          } else {
            _tmpPedalSmoothRight = _cursor.getFloat(_cursorIndexOfRightSmoothPedaling);
          }
          final Short _tmpPower;
          if (_cursor.isNull(_cursorIndexOfPower)) {
            _tmpPower = null;
          } else {
            _tmpPower = _cursor.getShort(_cursorIndexOfPower);
          }
          final Float _tmpRightBalance;
          if (_cursor.isNull(_cursorIndexOfRightBalance)) {
            _tmpRightBalance = null;
          } else {
            _tmpRightBalance = _cursor.getFloat(_cursorIndexOfRightBalance);
          }
          final Float _tmpSpeed;
          if (_cursor.isNull(_cursorIndexOfSpeed)) {
            _tmpSpeed = null;
          } else {
            _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
          }
          final Float _tmpTemperature;
          if (_cursor.isNull(_cursorIndexOfTemperature)) {
            _tmpTemperature = null;
          } else {
            _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
          }
          // timeStart is the only nullable Long, read with getLong so large values are not cut to
          // int.
          final Long _tmpTimeStart;
          if (_cursor.isNull(_cursorIndexOfTimeStart)) {
            _tmpTimeStart = null;
          } else {
            _tmpTimeStart = _cursor.getLong(_cursorIndexOfTimeStart);
          }
          final Float _tmpTorqueEffectLeft;
          if (_cursor.isNull(_cursorIndexOfLeftTorqueEffect)) {
            _tmpTorqueEffectLeft = null;
          } else {
            _tmpTorqueEffectLeft = _cursor.getFloat(_cursorIndexOfLeftTorqueEffect);
          }
          final Float _tmpTorqueEffectRight;
          if (_cursor.isNull(_cursorIndexOfRightTorqueEffect)) {
            _tmpTorqueEffectRight = null;
          } else {
            _tmpTorqueEffectRight = _cursor.getFloat(_cursorIndexOfRightTorqueEffect);
          }
          final Integer _tmpTrainingTime;
          if (_cursor.isNull(_cursorIndexOfTrainingTime)) {
            _tmpTrainingTime = null;
          } else {
            _tmpTrainingTime = _cursor.getInt(_cursorIndexOfTrainingTime);
          }
          final Integer _tmpTrainingTimeAbsolute;
          if (_cursor.isNull(_cursorIndexOfTrainingTimeAbsolute)) {
            _tmpTrainingTimeAbsolute = null;
          } else {
            _tmpTrainingTimeAbsolute = _cursor.getInt(_cursorIndexOfTrainingTimeAbsolute);
          }
          // Any non-zero stored value reads as true: 1 gives true and 0 gives false. These two
          // flags are the only fields read without a null test.
          final boolean _tmpUseForChart;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUseForChart);
          _tmpUseForChart = _tmp != 0;
          final boolean _tmpUseForTrack;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfUseForTrack);
          _tmpUseForTrack = _tmp_1 != 0;
          // Arguments must follow the TripEntry constructor's parameter order. Swapping two
          // neighbouring Float arguments, for example leftBalance and longitude's neighbours,
          // would still compile but silently mix values.
          _item = new TripEntry(_tmpId,_tmpTripId,_tmpAltitude,_tmpAltitudeDifferencesUphill,_tmpAltitudeDifferencesDownhill,_tmpAssistLevel,_tmpBatteryLevel,_tmpCadence,_tmpCalories,_tmpDistance,_tmpDistanceAbsolute,_tmpHeartrate,_tmpIncline,_tmpLatitude,_tmpLeftBalance,_tmpLongitude,_tmpOca,_tmpOcp,_tmpPedalSmoothLeft,_tmpPedalSmoothRight,_tmpPower,_tmpRightBalance,_tmpSpeed,_tmpTemperature,_tmpTimeStart,_tmpTorqueEffectLeft,_tmpTorqueEffectRight,_tmpTrainingTime,_tmpTrainingTimeAbsolute,_tmpUseForChart,_tmpUseForTrack);
          _result.add(_item);
        }
        // Nothing was written, so marking success only lets endTransaction finish the read
        // normally.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released before the outer finally calls
        // endTransaction, so the cursor never outlives the transaction it was read in.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TripEntry loadLastTripEntrySync(final long activityId) {
    // ORDER BY activityEntryId DESC LIMIT 1 picks the entry with the highest id for the activity.
    // With ids 3, 7 and 9 stored for activity 5, it returns the entry with id 9. Unlike
    // loadTripEntriesSync, this read opens no transaction.
    final String _sql = "SELECT * FROM tripentry WHERE activityId = ? ORDER BY activityEntryId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityId);
    __db.assertNotSuspendingTransaction();
    // Declared final and assigned on both branches below, so it is set exactly once before the
    // cursor is closed.
    final TripEntry _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityEntryId");
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
      final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
      final int _cursorIndexOfAssistLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "assistLevel");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDistanceAbsolute = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceAbsolute");
      final int _cursorIndexOfHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartrate");
      final int _cursorIndexOfIncline = CursorUtil.getColumnIndexOrThrow(_cursor, "incline");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLeftBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "leftBalance");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfOca = CursorUtil.getColumnIndexOrThrow(_cursor, "oca");
      final int _cursorIndexOfOcp = CursorUtil.getColumnIndexOrThrow(_cursor, "ocp");
      final int _cursorIndexOfPedalSmoothLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothLeft");
      final int _cursorIndexOfPedalSmoothRight = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothRight");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfRightBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "rightBalance");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTorqueEffectLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectLeft");
      final int _cursorIndexOfTorqueEffectRight = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectRight");
      final int _cursorIndexOfTrainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTime");
      final int _cursorIndexOfTrainingTimeAbsolute = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTimeAbsolute");
      final int _cursorIndexOfUseForChart = CursorUtil.getColumnIndexOrThrow(_cursor, "useForChart");
      final int _cursorIndexOfUseForTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "useForTrack");
      // moveToFirst is false for an empty result. With LIMIT 1 there is at most one row to map.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTripId;
        _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
        final Integer _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
        }
        final Integer _tmpAltitudeDifferencesUphill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
          _tmpAltitudeDifferencesUphill = null;
        } else {
          _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
        }
        final Integer _tmpAltitudeDifferencesDownhill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
          _tmpAltitudeDifferencesDownhill = null;
        } else {
          _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
        }
        final Short _tmpAssistLevel;
        if (_cursor.isNull(_cursorIndexOfAssistLevel)) {
          _tmpAssistLevel = null;
        } else {
          _tmpAssistLevel = _cursor.getShort(_cursorIndexOfAssistLevel);
        }
        final Short _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getShort(_cursorIndexOfBatteryLevel);
        }
        final Short _tmpCadence;
        if (_cursor.isNull(_cursorIndexOfCadence)) {
          _tmpCadence = null;
        } else {
          _tmpCadence = _cursor.getShort(_cursorIndexOfCadence);
        }
        final Float _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final Float _tmpDistanceAbsolute;
        if (_cursor.isNull(_cursorIndexOfDistanceAbsolute)) {
          _tmpDistanceAbsolute = null;
        } else {
          _tmpDistanceAbsolute = _cursor.getFloat(_cursorIndexOfDistanceAbsolute);
        }
        final Short _tmpHeartrate;
        if (_cursor.isNull(_cursorIndexOfHeartrate)) {
          _tmpHeartrate = null;
        } else {
          _tmpHeartrate = _cursor.getShort(_cursorIndexOfHeartrate);
        }
        final Float _tmpIncline;
        if (_cursor.isNull(_cursorIndexOfIncline)) {
          _tmpIncline = null;
        } else {
          _tmpIncline = _cursor.getFloat(_cursorIndexOfIncline);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Float _tmpLeftBalance;
        if (_cursor.isNull(_cursorIndexOfLeftBalance)) {
          _tmpLeftBalance = null;
        } else {
          _tmpLeftBalance = _cursor.getFloat(_cursorIndexOfLeftBalance);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final Integer _tmpOca;
        if (_cursor.isNull(_cursorIndexOfOca)) {
          _tmpOca = null;
        } else {
          _tmpOca = _cursor.getInt(_cursorIndexOfOca);
        }
        final Short _tmpOcp;
        if (_cursor.isNull(_cursorIndexOfOcp)) {
          _tmpOcp = null;
        } else {
          _tmpOcp = _cursor.getShort(_cursorIndexOfOcp);
        }
        final Float _tmpPedalSmoothLeft;
        if (_cursor.isNull(_cursorIndexOfPedalSmoothLeft)) {
          _tmpPedalSmoothLeft = null;
        } else {
          _tmpPedalSmoothLeft = _cursor.getFloat(_cursorIndexOfPedalSmoothLeft);
        }
        final Float _tmpPedalSmoothRight;
        if (_cursor.isNull(_cursorIndexOfPedalSmoothRight)) {
          _tmpPedalSmoothRight = null;
        } else {
          _tmpPedalSmoothRight = _cursor.getFloat(_cursorIndexOfPedalSmoothRight);
        }
        final Short _tmpPower;
        if (_cursor.isNull(_cursorIndexOfPower)) {
          _tmpPower = null;
        } else {
          _tmpPower = _cursor.getShort(_cursorIndexOfPower);
        }
        final Float _tmpRightBalance;
        if (_cursor.isNull(_cursorIndexOfRightBalance)) {
          _tmpRightBalance = null;
        } else {
          _tmpRightBalance = _cursor.getFloat(_cursorIndexOfRightBalance);
        }
        final Float _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        final Float _tmpTemperature;
        if (_cursor.isNull(_cursorIndexOfTemperature)) {
          _tmpTemperature = null;
        } else {
          _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
        }
        final Long _tmpTimeStart;
        if (_cursor.isNull(_cursorIndexOfTimeStart)) {
          _tmpTimeStart = null;
        } else {
          _tmpTimeStart = _cursor.getLong(_cursorIndexOfTimeStart);
        }
        final Float _tmpTorqueEffectLeft;
        if (_cursor.isNull(_cursorIndexOfTorqueEffectLeft)) {
          _tmpTorqueEffectLeft = null;
        } else {
          _tmpTorqueEffectLeft = _cursor.getFloat(_cursorIndexOfTorqueEffectLeft);
        }
        final Float _tmpTorqueEffectRight;
        if (_cursor.isNull(_cursorIndexOfTorqueEffectRight)) {
          _tmpTorqueEffectRight = null;
        } else {
          _tmpTorqueEffectRight = _cursor.getFloat(_cursorIndexOfTorqueEffectRight);
        }
        final Integer _tmpTrainingTime;
        if (_cursor.isNull(_cursorIndexOfTrainingTime)) {
          _tmpTrainingTime = null;
        } else {
          _tmpTrainingTime = _cursor.getInt(_cursorIndexOfTrainingTime);
        }
        final Integer _tmpTrainingTimeAbsolute;
        if (_cursor.isNull(_cursorIndexOfTrainingTimeAbsolute)) {
          _tmpTrainingTimeAbsolute = null;
        } else {
          _tmpTrainingTimeAbsolute = _cursor.getInt(_cursorIndexOfTrainingTimeAbsolute);
        }
        final boolean _tmpUseForChart;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUseForChart);
        _tmpUseForChart = _tmp != 0;
        final boolean _tmpUseForTrack;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUseForTrack);
        _tmpUseForTrack = _tmp_1 != 0;
        _result = new TripEntry(_tmpId,_tmpTripId,_tmpAltitude,_tmpAltitudeDifferencesUphill,_tmpAltitudeDifferencesDownhill,_tmpAssistLevel,_tmpBatteryLevel,_tmpCadence,_tmpCalories,_tmpDistance,_tmpDistanceAbsolute,_tmpHeartrate,_tmpIncline,_tmpLatitude,_tmpLeftBalance,_tmpLongitude,_tmpOca,_tmpOcp,_tmpPedalSmoothLeft,_tmpPedalSmoothRight,_tmpPower,_tmpRightBalance,_tmpSpeed,_tmpTemperature,_tmpTimeStart,_tmpTorqueEffectLeft,_tmpTorqueEffectRight,_tmpTrainingTime,_tmpTrainingTimeAbsolute,_tmpUseForChart,_tmpUseForTrack);
      } else {
        // No entries for the activity gives null, so callers must handle a null result.
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    // Returned after the cursor is closed and the query released, whichever branch set it.
    return _result;
  }

  // Returns LiveData holding the entries of one activity that have at least one of the two flags
  // set. For example, rows with flags (chart 0, track 1) and (1, 0) are included, while (0, 0) is
  // left out. Room runs the query in the background when the LiveData becomes active and again
  // after writes to tripentry.
  @Override
  public LiveData<List<TripEntry>> loadFilteredTripEntries(final long activityId) {
    final String _sql = "SELECT * FROM tripentry WHERE activityId = ? and (useForChart == 1 OR useForTrack == 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, here. Every refresh reruns this same bound query, so the activity id
    // is fixed for the life of the returned LiveData.
    _statement.bindLong(_argIndex, activityId);
    // The table array tells the invalidation tracker which writes trigger a rerun. true makes Room
    // run the Callable on its transaction executor rather than its plain query executor.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tripentry"}, true, new Callable<List<TripEntry>>() {
      @Override
      @Nullable
      public List<TripEntry> call() throws Exception {
        // As in the blocking reads, the transaction keeps the row count and the rows from one
        // database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityEntryId");
            final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
            final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
            final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
            final int _cursorIndexOfAssistLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "assistLevel");
            final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
            final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
            final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDistanceAbsolute = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceAbsolute");
            final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartrate");
            final int _cursorIndexOfIncline = CursorUtil.getColumnIndexOrThrow(_cursor, "incline");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLeftBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "leftBalance");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfOca = CursorUtil.getColumnIndexOrThrow(_cursor, "oca");
            final int _cursorIndexOfOcp = CursorUtil.getColumnIndexOrThrow(_cursor, "ocp");
            final int _cursorIndexOfLeftSmoothPedaling = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothLeft");
            final int _cursorIndexOfRightSmoothPedaling = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothRight");
            final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
            final int _cursorIndexOfRightBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "rightBalance");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
            final int _cursorIndexOfLeftTorqueEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectLeft");
            final int _cursorIndexOfRightTorqueEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectRight");
            final int _cursorIndexOfTrainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTime");
            final int _cursorIndexOfTrainingTimeAbsolute = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTimeAbsolute");
            final int _cursorIndexOfUseForChart = CursorUtil.getColumnIndexOrThrow(_cursor, "useForChart");
            final int _cursorIndexOfUseForTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "useForTrack");
            // Presized from the cursor count, so a refresh that finds no rows yields an empty
            // list, not null, even though the Callable is annotated Nullable.
            final List<TripEntry> _result = new ArrayList<TripEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TripEntry _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpTripId;
              _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
              final Integer _tmpAltitude;
              if (_cursor.isNull(_cursorIndexOfAltitude)) {
                _tmpAltitude = null;
              } else {
                _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
              }
              final Integer _tmpAltitudeDifferencesUphill;
              if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
                _tmpAltitudeDifferencesUphill = null;
              } else {
                _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
              }
              final Integer _tmpAltitudeDifferencesDownhill;
              if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
                _tmpAltitudeDifferencesDownhill = null;
              } else {
                _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
              }
              final Short _tmpAssistLevel;
              if (_cursor.isNull(_cursorIndexOfAssistLevel)) {
                _tmpAssistLevel = null;
              } else {
                _tmpAssistLevel = _cursor.getShort(_cursorIndexOfAssistLevel);
              }
              final Short _tmpBatteryLevel;
              if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
                _tmpBatteryLevel = null;
              } else {
                _tmpBatteryLevel = _cursor.getShort(_cursorIndexOfBatteryLevel);
              }
              final Short _tmpCadence;
              if (_cursor.isNull(_cursorIndexOfCadence)) {
                _tmpCadence = null;
              } else {
                _tmpCadence = _cursor.getShort(_cursorIndexOfCadence);
              }
              final Float _tmpCalories;
              if (_cursor.isNull(_cursorIndexOfCalories)) {
                _tmpCalories = null;
              } else {
                _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
              }
              final Float _tmpDistance;
              if (_cursor.isNull(_cursorIndexOfDistance)) {
                _tmpDistance = null;
              } else {
                _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
              }
              final Float _tmpDistanceAbsolute;
              if (_cursor.isNull(_cursorIndexOfDistanceAbsolute)) {
                _tmpDistanceAbsolute = null;
              } else {
                _tmpDistanceAbsolute = _cursor.getFloat(_cursorIndexOfDistanceAbsolute);
              }
              final Short _tmpHeartrate;
              if (_cursor.isNull(_cursorIndexOfHeartRate)) {
                _tmpHeartrate = null;
              } else {
                _tmpHeartrate = _cursor.getShort(_cursorIndexOfHeartRate);
              }
              final Float _tmpIncline;
              if (_cursor.isNull(_cursorIndexOfIncline)) {
                _tmpIncline = null;
              } else {
                _tmpIncline = _cursor.getFloat(_cursorIndexOfIncline);
              }
              final Double _tmpLatitude;
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _tmpLatitude = null;
              } else {
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
              final Float _tmpLeftBalance;
              if (_cursor.isNull(_cursorIndexOfLeftBalance)) {
                _tmpLeftBalance = null;
              } else {
                _tmpLeftBalance = _cursor.getFloat(_cursorIndexOfLeftBalance);
              }
              final Double _tmpLongitude;
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _tmpLongitude = null;
              } else {
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
              final Integer _tmpOca;
              if (_cursor.isNull(_cursorIndexOfOca)) {
                _tmpOca = null;
              } else {
                _tmpOca = _cursor.getInt(_cursorIndexOfOca);
              }
              final Short _tmpOcp;
              if (_cursor.isNull(_cursorIndexOfOcp)) {
                _tmpOcp = null;
              } else {
                _tmpOcp = _cursor.getShort(_cursorIndexOfOcp);
              }
              final Float _tmpPedalSmoothLeft;
              if (_cursor.isNull(_cursorIndexOfLeftSmoothPedaling)) {
                _tmpPedalSmoothLeft = null;
              } else {
                _tmpPedalSmoothLeft = _cursor.getFloat(_cursorIndexOfLeftSmoothPedaling);
              }
              final Float _tmpPedalSmoothRight;
              if (_cursor.isNull(_cursorIndexOfRightSmoothPedaling)) {
                _tmpPedalSmoothRight = null;
              } else {
                _tmpPedalSmoothRight = _cursor.getFloat(_cursorIndexOfRightSmoothPedaling);
              }
              final Short _tmpPower;
              if (_cursor.isNull(_cursorIndexOfPower)) {
                _tmpPower = null;
              } else {
                _tmpPower = _cursor.getShort(_cursorIndexOfPower);
              }
              final Float _tmpRightBalance;
              if (_cursor.isNull(_cursorIndexOfRightBalance)) {
                _tmpRightBalance = null;
              } else {
                _tmpRightBalance = _cursor.getFloat(_cursorIndexOfRightBalance);
              }
              final Float _tmpSpeed;
              if (_cursor.isNull(_cursorIndexOfSpeed)) {
                _tmpSpeed = null;
              } else {
                _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
              }
              final Float _tmpTemperature;
              if (_cursor.isNull(_cursorIndexOfTemperature)) {
                _tmpTemperature = null;
              } else {
                _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
              }
              final Long _tmpTimeStart;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmpTimeStart = null;
              } else {
                _tmpTimeStart = _cursor.getLong(_cursorIndexOfTimeStart);
              }
              final Float _tmpTorqueEffectLeft;
              if (_cursor.isNull(_cursorIndexOfLeftTorqueEffect)) {
                _tmpTorqueEffectLeft = null;
              } else {
                _tmpTorqueEffectLeft = _cursor.getFloat(_cursorIndexOfLeftTorqueEffect);
              }
              final Float _tmpTorqueEffectRight;
              if (_cursor.isNull(_cursorIndexOfRightTorqueEffect)) {
                _tmpTorqueEffectRight = null;
              } else {
                _tmpTorqueEffectRight = _cursor.getFloat(_cursorIndexOfRightTorqueEffect);
              }
              final Integer _tmpTrainingTime;
              if (_cursor.isNull(_cursorIndexOfTrainingTime)) {
                _tmpTrainingTime = null;
              } else {
                _tmpTrainingTime = _cursor.getInt(_cursorIndexOfTrainingTime);
              }
              final Integer _tmpTrainingTimeAbsolute;
              if (_cursor.isNull(_cursorIndexOfTrainingTimeAbsolute)) {
                _tmpTrainingTimeAbsolute = null;
              } else {
                _tmpTrainingTimeAbsolute = _cursor.getInt(_cursorIndexOfTrainingTimeAbsolute);
              }
              final boolean _tmpUseForChart;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfUseForChart);
              _tmpUseForChart = _tmp != 0;
              final boolean _tmpUseForTrack;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfUseForTrack);
              _tmpUseForTrack = _tmp_1 != 0;
              _item = new TripEntry(_tmpId,_tmpTripId,_tmpAltitude,_tmpAltitudeDifferencesUphill,_tmpAltitudeDifferencesDownhill,_tmpAssistLevel,_tmpBatteryLevel,_tmpCadence,_tmpCalories,_tmpDistance,_tmpDistanceAbsolute,_tmpHeartrate,_tmpIncline,_tmpLatitude,_tmpLeftBalance,_tmpLongitude,_tmpOca,_tmpOcp,_tmpPedalSmoothLeft,_tmpPedalSmoothRight,_tmpPower,_tmpRightBalance,_tmpSpeed,_tmpTemperature,_tmpTimeStart,_tmpTorqueEffectLeft,_tmpTorqueEffectRight,_tmpTrainingTime,_tmpTrainingTimeAbsolute,_tmpUseForChart,_tmpUseForTrack);
              _result.add(_item);
            }
            // Marks the read transaction successful only after every matching row is mapped.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The query stays bound because the next invalidation
            // reruns it.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled query once the Callable is garbage collected. This is the only place
      // this query returns to the pool, so it stays held for as long as the LiveData is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns LiveData of a twelve-column projection for every entry of the trip. There is no flag
  // filter, so unlike loadFilteredTripEntries, rows with both flags at 0 are included.
  @Override
  public LiveData<List<ChartDetailEntry>> loadChartDetailTripEntries(final long tripId) {
    // Columns are read by position, so this SELECT order fixes the indexes: altitude is 0,
    // assistLevel 1, batteryLevel 2, cadence 3, heartrate 4, incline 5, power 6, speed 7,
    // temperature 8, timeStart 9, distanceAbsolute 10 and trainingTimeAbsolute 11. Reordering the
    // SELECT means changing every index below.
    final String _sql = "SELECT    altitude, assistLevel, batteryLevel, cadence, heartrate, incline, power, speed, temperature, timeStart, distanceAbsolute, trainingTimeAbsolute  FROM    tripentry  WHERE    activityId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"tripentry"}, true, new Callable<List<ChartDetailEntry>>() {
      @Override
      @Nullable
      public List<ChartDetailEntry> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // No column-name lookup happens here, because the projection order is fixed by the SQL
            // text above.
            final List<ChartDetailEntry> _result = new ArrayList<ChartDetailEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ChartDetailEntry _item;
              final Integer _tmpAltitude;
              // Index 0 is altitude. The isNull test keeps a missing value as null, as in the
              // full-row readers.
              if (_cursor.isNull(0)) {
                _tmpAltitude = null;
              } else {
                _tmpAltitude = _cursor.getInt(0);
              }
              final Short _tmpAssistLevel;
              if (_cursor.isNull(1)) {
                _tmpAssistLevel = null;
              } else {
                _tmpAssistLevel = _cursor.getShort(1);
              }
              final Short _tmpBatteryLevel;
              if (_cursor.isNull(2)) {
                _tmpBatteryLevel = null;
              } else {
                _tmpBatteryLevel = _cursor.getShort(2);
              }
              final Short _tmpCadence;
              if (_cursor.isNull(3)) {
                _tmpCadence = null;
              } else {
                _tmpCadence = _cursor.getShort(3);
              }
              // heartrate is the fifth selected column, so it sits at index 4 even though it is
              // the twelfth column in the full table row.
              final Short _tmpHeartRate;
              if (_cursor.isNull(4)) {
                _tmpHeartRate = null;
              } else {
                _tmpHeartRate = _cursor.getShort(4);
              }
              final Float _tmpIncline;
              if (_cursor.isNull(5)) {
                _tmpIncline = null;
              } else {
                _tmpIncline = _cursor.getFloat(5);
              }
              final Short _tmpPower;
              if (_cursor.isNull(6)) {
                _tmpPower = null;
              } else {
                _tmpPower = _cursor.getShort(6);
              }
              final Float _tmpSpeed;
              if (_cursor.isNull(7)) {
                _tmpSpeed = null;
              } else {
                _tmpSpeed = _cursor.getFloat(7);
              }
              final Float _tmpTemperature;
              if (_cursor.isNull(8)) {
                _tmpTemperature = null;
              } else {
                _tmpTemperature = _cursor.getFloat(8);
              }
              // timeStart, the tenth selected column, is at index 9 and is read as a long.
              final Long _tmpTimeStart;
              if (_cursor.isNull(9)) {
                _tmpTimeStart = null;
              } else {
                _tmpTimeStart = _cursor.getLong(9);
              }
              final Float _tmpDistanceAbsolute;
              if (_cursor.isNull(10)) {
                _tmpDistanceAbsolute = null;
              } else {
                _tmpDistanceAbsolute = _cursor.getFloat(10);
              }
              final Integer _tmpTrainingTimeAbsolute;
              if (_cursor.isNull(11)) {
                _tmpTrainingTimeAbsolute = null;
              } else {
                _tmpTrainingTimeAbsolute = _cursor.getInt(11);
              }
              // ChartDetailEntry's arguments follow the SELECT order, not the table's column
              // order.
              _item = new ChartDetailEntry(_tmpAltitude,_tmpAssistLevel,_tmpBatteryLevel,_tmpCadence,_tmpHeartRate,_tmpIncline,_tmpPower,_tmpSpeed,_tmpTemperature,_tmpTimeStart,_tmpDistanceAbsolute,_tmpTrainingTimeAbsolute);
              _result.add(_item);
            }
            // Marks the read successful after all rows are mapped; endTransaction in the outer
            // finally then closes it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // As in the other LiveData readers, the query is not released here, so the next
            // refresh can reuse the bound id.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns this projection's pooled query once the Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns LiveData of a ten-column projection for the trip, keeping only rows with a flag equal
  // to 1. It is refreshed after writes to tripentry, like the other LiveData reads.
  @Override
  public LiveData<List<LiveTripEntry>> loadFilteredLiveTripEntries(final long tripId) {
    // Positional indexes follow this SELECT: altitude 0, cadence 1, distanceAbsolute 2, heartrate
    // 3, latitude 4, longitude 5, speed 6, trainingTimeAbsolute 7, useForChart 8 and useForTrack
    // 9.
    final String _sql = "SELECT    altitude, cadence, distanceAbsolute, heartrate, latitude, longitude, speed, trainingTimeAbsolute, useForChart, useForTrack  FROM    tripentry  WHERE    activityId = ?  AND    (useForChart == 1 OR useForTrack == 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once, so the trip id stays fixed for every rerun of this LiveData.
    _statement.bindLong(_argIndex, tripId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"tripentry"}, true, new Callable<List<LiveTripEntry>>() {
      @Override
      @Nullable
      public List<LiveTripEntry> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // One LiveTripEntry per matching row, in the order SQLite returns them.
            final List<LiveTripEntry> _result = new ArrayList<LiveTripEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final LiveTripEntry _item;
              final Integer _tmpAltitude;
              if (_cursor.isNull(0)) {
                _tmpAltitude = null;
              } else {
                _tmpAltitude = _cursor.getInt(0);
              }
              final Short _tmpCadence;
              if (_cursor.isNull(1)) {
                _tmpCadence = null;
              } else {
                _tmpCadence = _cursor.getShort(1);
              }
              final Float _tmpDistanceAbsolute;
              if (_cursor.isNull(2)) {
                _tmpDistanceAbsolute = null;
              } else {
                _tmpDistanceAbsolute = _cursor.getFloat(2);
              }
              final Short _tmpHeartRate;
              if (_cursor.isNull(3)) {
                _tmpHeartRate = null;
              } else {
                _tmpHeartRate = _cursor.getShort(3);
              }
              // Latitude and longitude are read as doubles at indexes 4 and 5, keeping full
              // precision.
              final Double _tmpLatitude;
              if (_cursor.isNull(4)) {
                _tmpLatitude = null;
              } else {
                _tmpLatitude = _cursor.getDouble(4);
              }
              final Double _tmpLongitude;
              if (_cursor.isNull(5)) {
                _tmpLongitude = null;
              } else {
                _tmpLongitude = _cursor.getDouble(5);
              }
              final Float _tmpSpeed;
              if (_cursor.isNull(6)) {
                _tmpSpeed = null;
              } else {
                _tmpSpeed = _cursor.getFloat(6);
              }
              final Integer _tmpTrainingTimeAbsolute;
              if (_cursor.isNull(7)) {
                _tmpTrainingTimeAbsolute = null;
              } else {
                _tmpTrainingTimeAbsolute = _cursor.getInt(7);
              }
              final boolean _tmpUseForChart;
              final int _tmp;
              // The WHERE clause keeps only rows with a flag equal to 1, so at least one of the
              // two booleans read here is true for every returned row.
              _tmp = _cursor.getInt(8);
              _tmpUseForChart = _tmp != 0;
              final boolean _tmpUseForTrack;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(9);
              _tmpUseForTrack = _tmp_1 != 0;
              // LiveTripEntry's arguments follow the SELECT order above.
              _item = new LiveTripEntry(_tmpAltitude,_tmpCadence,_tmpDistanceAbsolute,_tmpHeartRate,_tmpLatitude,_tmpLongitude,_tmpSpeed,_tmpTrainingTimeAbsolute,_tmpUseForChart,_tmpUseForTrack);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query once the Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of only the entries with useForTrack equal to 1. A row with flags (chart 1,
  // track 0) appears in loadFilteredTripEntries but is left out here.
  @Override
  public List<TripEntry> loadTripEntriesForTrackSync(final long activityId) {
    final String _sql = "SELECT * FROM tripentry WHERE activityId = ? and useForTrack == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityId);
    // As in the other blocking methods, Room rejects this call from inside a suspending
    // transaction on another thread.
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so the count used to size the list matches the rows
    // walked.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityEntryId");
        final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
        final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
        final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesUphill");
        final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDifferencesDownhill");
        final int _cursorIndexOfAssistLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "assistLevel");
        final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
        final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
        final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
        final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
        final int _cursorIndexOfDistanceAbsolute = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceAbsolute");
        final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartrate");
        final int _cursorIndexOfIncline = CursorUtil.getColumnIndexOrThrow(_cursor, "incline");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLeftBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "leftBalance");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfOca = CursorUtil.getColumnIndexOrThrow(_cursor, "oca");
        final int _cursorIndexOfOcp = CursorUtil.getColumnIndexOrThrow(_cursor, "ocp");
        final int _cursorIndexOfLeftSmoothPedaling = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothLeft");
        final int _cursorIndexOfRightSmoothPedaling = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothRight");
        final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
        final int _cursorIndexOfRightBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "rightBalance");
        final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
        final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
        final int _cursorIndexOfLeftTorqueEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectLeft");
        final int _cursorIndexOfRightTorqueEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectRight");
        final int _cursorIndexOfTrainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTime");
        final int _cursorIndexOfTrainingTimeAbsolute = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTimeAbsolute");
        final int _cursorIndexOfUseForChart = CursorUtil.getColumnIndexOrThrow(_cursor, "useForChart");
        final int _cursorIndexOfUseForTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "useForTrack");
        // Presized from the cursor count. No matching rows gives an empty list, not null.
        final List<TripEntry> _result = new ArrayList<TripEntry>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TripEntry _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpTripId;
          _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
          final Integer _tmpAltitude;
          if (_cursor.isNull(_cursorIndexOfAltitude)) {
            _tmpAltitude = null;
          } else {
            _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
          }
          final Integer _tmpAltitudeDifferencesUphill;
          if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill)) {
            _tmpAltitudeDifferencesUphill = null;
          } else {
            _tmpAltitudeDifferencesUphill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
          }
          final Integer _tmpAltitudeDifferencesDownhill;
          if (_cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill)) {
            _tmpAltitudeDifferencesDownhill = null;
          } else {
            _tmpAltitudeDifferencesDownhill = _cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
          }
          final Short _tmpAssistLevel;
          if (_cursor.isNull(_cursorIndexOfAssistLevel)) {
            _tmpAssistLevel = null;
          } else {
            _tmpAssistLevel = _cursor.getShort(_cursorIndexOfAssistLevel);
          }
          final Short _tmpBatteryLevel;
          if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
            _tmpBatteryLevel = null;
          } else {
            _tmpBatteryLevel = _cursor.getShort(_cursorIndexOfBatteryLevel);
          }
          final Short _tmpCadence;
          if (_cursor.isNull(_cursorIndexOfCadence)) {
            _tmpCadence = null;
          } else {
            _tmpCadence = _cursor.getShort(_cursorIndexOfCadence);
          }
          final Float _tmpCalories;
          if (_cursor.isNull(_cursorIndexOfCalories)) {
            _tmpCalories = null;
          } else {
            _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
          }
          final Float _tmpDistance;
          if (_cursor.isNull(_cursorIndexOfDistance)) {
            _tmpDistance = null;
          } else {
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
          }
          final Float _tmpDistanceAbsolute;
          if (_cursor.isNull(_cursorIndexOfDistanceAbsolute)) {
            _tmpDistanceAbsolute = null;
          } else {
            _tmpDistanceAbsolute = _cursor.getFloat(_cursorIndexOfDistanceAbsolute);
          }
          final Short _tmpHeartrate;
          if (_cursor.isNull(_cursorIndexOfHeartRate)) {
            _tmpHeartrate = null;
          } else {
            _tmpHeartrate = _cursor.getShort(_cursorIndexOfHeartRate);
          }
          final Float _tmpIncline;
          if (_cursor.isNull(_cursorIndexOfIncline)) {
            _tmpIncline = null;
          } else {
            _tmpIncline = _cursor.getFloat(_cursorIndexOfIncline);
          }
          final Double _tmpLatitude;
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _tmpLatitude = null;
          } else {
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
          final Float _tmpLeftBalance;
          if (_cursor.isNull(_cursorIndexOfLeftBalance)) {
            _tmpLeftBalance = null;
          } else {
            _tmpLeftBalance = _cursor.getFloat(_cursorIndexOfLeftBalance);
          }
          final Double _tmpLongitude;
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _tmpLongitude = null;
          } else {
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
          final Integer _tmpOca;
          if (_cursor.isNull(_cursorIndexOfOca)) {
            _tmpOca = null;
          } else {
            _tmpOca = _cursor.getInt(_cursorIndexOfOca);
          }
          final Short _tmpOcp;
          if (_cursor.isNull(_cursorIndexOfOcp)) {
            _tmpOcp = null;
          } else {
            _tmpOcp = _cursor.getShort(_cursorIndexOfOcp);
          }
          final Float _tmpPedalSmoothLeft;
          if (_cursor.isNull(_cursorIndexOfLeftSmoothPedaling)) {
            _tmpPedalSmoothLeft = null;
          } else {
            _tmpPedalSmoothLeft = _cursor.getFloat(_cursorIndexOfLeftSmoothPedaling);
          }
          final Float _tmpPedalSmoothRight;
          if (_cursor.isNull(_cursorIndexOfRightSmoothPedaling)) {
            _tmpPedalSmoothRight = null;
          } else {
            _tmpPedalSmoothRight = _cursor.getFloat(_cursorIndexOfRightSmoothPedaling);
          }
          final Short _tmpPower;
          if (_cursor.isNull(_cursorIndexOfPower)) {
            _tmpPower = null;
          } else {
            _tmpPower = _cursor.getShort(_cursorIndexOfPower);
          }
          final Float _tmpRightBalance;
          if (_cursor.isNull(_cursorIndexOfRightBalance)) {
            _tmpRightBalance = null;
          } else {
            _tmpRightBalance = _cursor.getFloat(_cursorIndexOfRightBalance);
          }
          final Float _tmpSpeed;
          if (_cursor.isNull(_cursorIndexOfSpeed)) {
            _tmpSpeed = null;
          } else {
            _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
          }
          final Float _tmpTemperature;
          if (_cursor.isNull(_cursorIndexOfTemperature)) {
            _tmpTemperature = null;
          } else {
            _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
          }
          final Long _tmpTimeStart;
          if (_cursor.isNull(_cursorIndexOfTimeStart)) {
            _tmpTimeStart = null;
          } else {
            _tmpTimeStart = _cursor.getLong(_cursorIndexOfTimeStart);
          }
          final Float _tmpTorqueEffectLeft;
          if (_cursor.isNull(_cursorIndexOfLeftTorqueEffect)) {
            _tmpTorqueEffectLeft = null;
          } else {
            _tmpTorqueEffectLeft = _cursor.getFloat(_cursorIndexOfLeftTorqueEffect);
          }
          final Float _tmpTorqueEffectRight;
          if (_cursor.isNull(_cursorIndexOfRightTorqueEffect)) {
            _tmpTorqueEffectRight = null;
          } else {
            _tmpTorqueEffectRight = _cursor.getFloat(_cursorIndexOfRightTorqueEffect);
          }
          final Integer _tmpTrainingTime;
          if (_cursor.isNull(_cursorIndexOfTrainingTime)) {
            _tmpTrainingTime = null;
          } else {
            _tmpTrainingTime = _cursor.getInt(_cursorIndexOfTrainingTime);
          }
          final Integer _tmpTrainingTimeAbsolute;
          if (_cursor.isNull(_cursorIndexOfTrainingTimeAbsolute)) {
            _tmpTrainingTimeAbsolute = null;
          } else {
            _tmpTrainingTimeAbsolute = _cursor.getInt(_cursorIndexOfTrainingTimeAbsolute);
          }
          final boolean _tmpUseForChart;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUseForChart);
          _tmpUseForChart = _tmp != 0;
          final boolean _tmpUseForTrack;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfUseForTrack);
          _tmpUseForTrack = _tmp_1 != 0;
          // Arguments follow the TripEntry constructor order, the same order used by the other
          // full-row readers.
          _item = new TripEntry(_tmpId,_tmpTripId,_tmpAltitude,_tmpAltitudeDifferencesUphill,_tmpAltitudeDifferencesDownhill,_tmpAssistLevel,_tmpBatteryLevel,_tmpCadence,_tmpCalories,_tmpDistance,_tmpDistanceAbsolute,_tmpHeartrate,_tmpIncline,_tmpLatitude,_tmpLeftBalance,_tmpLongitude,_tmpOca,_tmpOcp,_tmpPedalSmoothLeft,_tmpPedalSmoothRight,_tmpPower,_tmpRightBalance,_tmpSpeed,_tmpTemperature,_tmpTimeStart,_tmpTorqueEffectLeft,_tmpTorqueEffectRight,_tmpTrainingTime,_tmpTrainingTimeAbsolute,_tmpUseForChart,_tmpUseForTrack);
          _result.add(_item);
        }
        // Marks success only after every row has been mapped.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The query goes back to the pool before endTransaction runs in the outer finally.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, because every field here maps directly to an integer, real or
  // boolean column. Collections.emptyList returns a shared immutable list.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
