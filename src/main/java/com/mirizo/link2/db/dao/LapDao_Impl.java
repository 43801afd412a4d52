/*
 * Stores, updates, deletes and loads Lap rows of the SQLite table `lap` through Room, implementing
 * LapDao over one shared RoomDatabase. The constructor builds three reusable statements: an insert
 * and an update that bind all 43 Lap columns in one fixed order, and a delete of every lap of one
 * activity. The suspending insert, insertAll and updateAll run those statements inside a database
 * transaction and report back through a Kotlin continuation, while deleteTripLaps and
 * loadTripLapsSync block the calling thread. loadTripLapsForUI and loadLap return LiveData that
 * re-run their query whenever the lap table changes. The Event, LapTrigger and Intensity values
 * cross the database boundary as Short codes produced and read by two converter objects.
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

import com.garmin.fit.Event;
import com.garmin.fit.Intensity;
import com.garmin.fit.LapTrigger;
import com.mirizo.link2.db.LapTypeConverter;
import com.mirizo.link2.db.SportprofileTypeConverter;
import com.mirizo.link2.db.entity.Lap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every method works against the one RoomDatabase passed to the constructor, and the statements
 * built there live in final fields reused by each call, so one instance serves any number of
 * calls. The annotation only silences unchecked-cast and deprecation warnings and changes no
 * behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LapDao_Impl implements LapDao {
  // Database that every statement, transaction and query here runs against; it also supplies the
  // invalidation tracker that makes the LiveData results refresh after writes.
  private final RoomDatabase __db;

  // Holds the INSERT for Lap shared by insert and insertAll; its bind method decides which Lap
  // value lands in each of the 43 placeholders, so the SQL column list and the bind indexes must
  // change together.
  private final EntityInsertionAdapter<Lap> __insertionAdapterOfLap;

  // One converter instance for the whole DAO, used both when binding Event and Intensity values on
  // insert and update and when turning the stored Short back into those enums on every read, so
  // write and read always agree on the encoding.
  private final LapTypeConverter __lapTypeConverter = new LapTypeConverter();

  // Converts only the lapTrigger column; the event and intensity columns go through
  // __lapTypeConverter, so a change to how lap triggers are stored belongs in this converter and
  // not the other.
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  // Holds the UPDATE used by updateAll; rows are matched by lapId, so a Lap whose id has no stored
  // row changes nothing and raises no error.
  private final EntityDeletionOrUpdateAdapter<Lap> __updateAdapterOfLap;

  // Single DELETE statement shared by every deleteTripLaps call; each use is bracketed by acquire
  // and release so the statement is free again for the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTripLaps;

  // Only stores the database and creates the statement holders; the SQL text of each comes from
  // its createQuery and is prepared by Room when the holder is first used, not here.
  public LapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLap = new EntityInsertionAdapter<Lap>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a new Lap built with id 0 is inserted
        // without a key of its own and lapId is left to the table's definition, while any other id
        // is stored as given. OR ABORT makes a constraint violation throw and undo this
        // statement's change. Column n of the list receives placeholder n, which is why the bind
        // calls below run strictly from 1 to 43 in this order.
        return "INSERT OR ABORT INTO `Lap` (`lapId`,`activityId`,`number`,`averageBalanceLeft`,`averageBalanceRight`,`averageSpeed`,`averageCadence`,`averageHeartrate`,`averagePower`,`averageOCA`,`averageOCP`,`averageTemperature`,`altitudeDownhill`,`altitudeUphill`,`calories`,`distance`,`event`,`maximumAltitude`,`maximumCadence`,`maximumHeartrate`,`maximumPower`,`maximumSpeed`,`maximumTemperature`,`minimumAltitude`,`minimumHeartrate`,`minimumTemperature`,`pedalSmoothLeft`,`pedalSmoothRight`,`powerNP`,`workInKJ`,`torqueEffectLeft`,`torqueEffectRight`,`totalElapsedTime`,`trainingTime`,`lapTrigger`,`intensity`,`startTime`,`endTime`,`latitude`,`longitude`,`title`,`description`,`isStandard`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Lap value) {
        // Id, trip id and number are bound without a null check, so these three getters must
        // always yield a value; an id of 0 here becomes NULL through nullif in the SQL rather than
        // a stored 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTripId());
        stmt.bindLong(3, value.getNumber());
        if (value.getAverageBalanceLeft() == null) {
          stmt.bindNull(4);
        } else {
          // Decimal measures like this one are read back with getFloat, so a value that came from
          // a float returns unchanged, but one needing more than float precision is rounded on
          // read.
          stmt.bindDouble(4, value.getAverageBalanceLeft());
        }
        if (value.getAverageBalanceRight() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAverageBalanceRight());
        }
        if (value.getAverageSpeed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAverageSpeed());
        }
        if (value.getAverageCadence() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getAverageCadence());
        }
        if (value.getAverageHeartrate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getAverageHeartrate());
        }
        if (value.getAveragePower() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getAveragePower());
        }
        if (value.getAverageOCA() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getAverageOCA());
        }
        if (value.getAverageOCP() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getAverageOCP());
        }
        if (value.getAverageTemperature() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getAverageTemperature());
        }
        if (value.getAltitudeDownhill() == null) {
          stmt.bindNull(13);
        } else {
          // Altitudes, calories and the maxima are bound as 64-bit integers, but the readers
          // narrow them again: altitudes and calories come back through getInt, some maxima
          // through getShort.
          stmt.bindLong(13, value.getAltitudeDownhill());
        }
        if (value.getAltitudeUphill() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getAltitudeUphill());
        }
        if (value.getCalories() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCalories());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(16);
        } else {
          // Distance is read back as a float as well, which keeps about seven significant digits:
          // a stored 12345678.9 would come back as 12345679.0, because floats near that size are
          // spaced one apart.
          stmt.bindDouble(16, value.getDistance());
        }
        // The enum goes to the converter, which yields a Short code or null; the null check is
        // made on the converter's result, not on the Event itself, so how a null Event is stored
        // is decided by LapTypeConverter.
        final Short _tmp = __lapTypeConverter.fromEvent(value.getEvent());
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          // The Short code is widened to a long for binding; on read it is fetched with getShort
          // and handed to toEvent, so the code must fit in 16 bits to round-trip.
          stmt.bindLong(17, _tmp);
        }
        if (value.getMaximumAltitude() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getMaximumAltitude());
        }
        if (value.getMaximumCadence() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getMaximumCadence());
        }
        if (value.getMaximumHeartrate() == null) {
          stmt.bindNull(20);
        } else {
          // Bound as a full integer here but read back with getShort, so only values within the
          // 16-bit range, -32768 to 32767, come back as written.
          stmt.bindLong(20, value.getMaximumHeartrate());
        }
        if (value.getMaximumPower() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getMaximumPower());
        }
        if (value.getMaximumSpeed() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getMaximumSpeed());
        }
        if (value.getMaximumTemperature() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getMaximumTemperature());
        }
        if (value.getMinimumAltitude() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getMinimumAltitude());
        }
        if (value.getMinimumHeartrate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getMinimumHeartrate());
        }
        if (value.getMinimumTemperature() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getMinimumTemperature());
        }
        if (value.getPedalSmoothLeft() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getPedalSmoothLeft());
        }
        if (value.getPedalSmoothRight() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getPedalSmoothRight());
        }
        if (value.getPowerNP() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getPowerNP());
        }
        if (value.getWorkInKJ() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getWorkInKJ());
        }
        if (value.getTorqueEffectLeft() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.getTorqueEffectLeft());
        }
        if (value.getTorqueEffectRight() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getTorqueEffectRight());
        }
        if (value.getTotalElapsedTime() == null) {
          stmt.bindNull(33);
        } else {
          // Both durations are read back with getInt, so they round-trip only while they fit in 32
          // bits.
          stmt.bindLong(33, value.getTotalElapsedTime());
        }
        if (value.getTrainingTime() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getTrainingTime());
        }
        // Same null-on-result scheme as the event, but through the sport profile converter,
        // filling placeholder 35.
        final Short _tmp_1 = __sportprofileTypeConverter.fromLapTrigger(value.getLapTrigger());
        if (_tmp_1 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_1);
        }
        // Intensity uses the lap converter again and fills placeholder 36; event, trigger and
        // intensity are the only columns whose stored form differs from the Lap field's type.
        final Short _tmp_2 = __lapTypeConverter.fromIntensity(value.getIntensity());
        if (_tmp_2 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_2);
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(37);
        } else {
          // Start and end times are bound with bindLong and read back with getLong, so they
          // round-trip without narrowing, unlike the Integer and Short columns.
          stmt.bindLong(37, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getEndTime());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(39);
        } else {
          // Latitude and longitude are bound as doubles and read back with getDouble, so they keep
          // full precision, unlike the other decimal columns, which are read as floats.
          stmt.bindDouble(39, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getLongitude());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(41);
        } else {
          // Text fields are bound as strings; an empty string is stored as an empty string and
          // stays distinct from NULL on read.
          stmt.bindString(41, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getDescription());
        }
        // The boolean has no null case: true is stored as 1 and false as 0, the value that
        // loadTripLapsForUI compares against to leave standard laps out.
        final int _tmp_3 = value.isStandard() ? 1 : 0;
        stmt.bindLong(43, _tmp_3);
      }
    };
    // The update binds indexes 1 to 43 exactly as the insert does, plus the key again at 44 for
    // the WHERE clause; any new column needs matching edits in both adapters and in every reader.
    this.__updateAdapterOfLap = new EntityDeletionOrUpdateAdapter<Lap>(__db) {
      @Override
      protected String createQuery() {
        // Every column is overwritten, so a Lap whose optional fields are null replaces the stored
        // values with NULL rather than leaving them alone. OR ABORT makes a constraint violation
        // throw and undo this statement.
        return "UPDATE OR ABORT `Lap` SET `lapId` = ?,`activityId` = ?,`number` = ?,`averageBalanceLeft` = ?,`averageBalanceRight` = ?,`averageSpeed` = ?,`averageCadence` = ?,`averageHeartrate` = ?,`averagePower` = ?,`averageOCA` = ?,`averageOCP` = ?,`averageTemperature` = ?,`altitudeDownhill` = ?,`altitudeUphill` = ?,`calories` = ?,`distance` = ?,`event` = ?,`maximumAltitude` = ?,`maximumCadence` = ?,`maximumHeartrate` = ?,`maximumPower` = ?,`maximumSpeed` = ?,`maximumTemperature` = ?,`minimumAltitude` = ?,`minimumHeartrate` = ?,`minimumTemperature` = ?,`pedalSmoothLeft` = ?,`pedalSmoothRight` = ?,`powerNP` = ?,`workInKJ` = ?,`torqueEffectLeft` = ?,`torqueEffectRight` = ?,`totalElapsedTime` = ?,`trainingTime` = ?,`lapTrigger` = ?,`intensity` = ?,`startTime` = ?,`endTime` = ?,`latitude` = ?,`longitude` = ?,`title` = ?,`description` = ?,`isStandard` = ? WHERE `lapId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Lap value) {
        // Unlike the insert, an id of 0 is bound as a plain 0 here, so it only matches a stored
        // row whose lapId is 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTripId());
        stmt.bindLong(3, value.getNumber());
        if (value.getAverageBalanceLeft() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getAverageBalanceLeft());
        }
        if (value.getAverageBalanceRight() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAverageBalanceRight());
        }
        if (value.getAverageSpeed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAverageSpeed());
        }
        if (value.getAverageCadence() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getAverageCadence());
        }
        if (value.getAverageHeartrate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getAverageHeartrate());
        }
        if (value.getAveragePower() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getAveragePower());
        }
        if (value.getAverageOCA() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getAverageOCA());
        }
        if (value.getAverageOCP() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getAverageOCP());
        }
        if (value.getAverageTemperature() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getAverageTemperature());
        }
        if (value.getAltitudeDownhill() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getAltitudeDownhill());
        }
        if (value.getAltitudeUphill() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getAltitudeUphill());
        }
        if (value.getCalories() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCalories());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getDistance());
        }
        // The enum columns use the same converter calls as the insert, so a lap written by insert
        // and later rewritten by update holds identical codes.
        final Short _tmp = __lapTypeConverter.fromEvent(value.getEvent());
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        if (value.getMaximumAltitude() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getMaximumAltitude());
        }
        if (value.getMaximumCadence() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getMaximumCadence());
        }
        if (value.getMaximumHeartrate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getMaximumHeartrate());
        }
        if (value.getMaximumPower() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getMaximumPower());
        }
        if (value.getMaximumSpeed() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getMaximumSpeed());
        }
        if (value.getMaximumTemperature() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getMaximumTemperature());
        }
        if (value.getMinimumAltitude() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getMinimumAltitude());
        }
        if (value.getMinimumHeartrate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getMinimumHeartrate());
        }
        if (value.getMinimumTemperature() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getMinimumTemperature());
        }
        if (value.getPedalSmoothLeft() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getPedalSmoothLeft());
        }
        if (value.getPedalSmoothRight() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getPedalSmoothRight());
        }
        if (value.getPowerNP() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getPowerNP());
        }
        if (value.getWorkInKJ() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getWorkInKJ());
        }
        if (value.getTorqueEffectLeft() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.getTorqueEffectLeft());
        }
        if (value.getTorqueEffectRight() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getTorqueEffectRight());
        }
        if (value.getTotalElapsedTime() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getTotalElapsedTime());
        }
        if (value.getTrainingTime() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getTrainingTime());
        }
        final Short _tmp_1 = __sportprofileTypeConverter.fromLapTrigger(value.getLapTrigger());
        if (_tmp_1 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_1);
        }
        final Short _tmp_2 = __lapTypeConverter.fromIntensity(value.getIntensity());
        if (_tmp_2 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_2);
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getEndTime());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getLongitude());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getDescription());
        }
        final int _tmp_3 = value.isStandard() ? 1 : 0;
        stmt.bindLong(43, _tmp_3);
        // Index 44 feeds WHERE lapId = ?; the SET clause's lapId at index 1 receives the same
        // value, so this statement never changes a row's key.
        stmt.bindLong(44, value.getId());
      }
    };
    this.__preparedStmtOfDeleteTripLaps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by activityId, the column the Lap's trip id is bound to, so every lap of that
        // activity goes, whatever its isStandard value; an activity with no laps deletes zero rows
        // without error.
        final String _query = "DELETE FROM lap WHERE activityId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Lap lap, final Continuation<? super Long> $completion) {
    // CoroutinesRoom.execute with true runs the callable in Room's transaction context and
    // suspends the caller until it finishes; the Long result, or any exception it throws, is
    // handed back through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If the insert throws, setTransactionSuccessful is never reached and endTransaction in
        // the finally rolls back, so a failed insert leaves no row behind.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the SQLite row id of the inserted row, which is how a caller
          // can learn what was stored when the Lap was built with id 0.
          final Long _result = __insertionAdapterOfLap.insertAndReturnId(lap);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<Lap> laps, final Continuation<? super Unit> $completion) {
    // All laps go into one transaction: if any insert aborts, those before it in the list are
    // rolled back too, and an empty list commits with no rows written.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes its statement once per element in list order, so each
          // lap's id-0 handling through nullif applies individually.
          __insertionAdapterOfLap.insert(laps);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<Lap> laps, final Continuation<? super Unit> $completion) {
    // One transaction for the whole list, so either every update in it is kept or, if one throws,
    // none are.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple returns how many rows changed, but the count is dropped here, so laps
          // whose lapId matches no row pass silently and the caller cannot tell.
          __updateAdapterOfLap.handleMultiple(laps);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteTripLaps(final long tripId) {
    // Room throws here when this blocking call is made from a thread that is inside a suspending
    // transaction, where it could not take part in that transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTripLaps.acquire();
    int _argIndex = 1;
    // The trip id is bound before any transaction starts; the single placeholder is activityId in
    // the DELETE.
    _stmt.bindLong(_argIndex, tripId);
    try {
      // Wrapping one statement in a transaction makes the delete commit as a unit together with
      // Room's change tracking, so the LiveData queries see the removal.
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed; it is not passed on, so callers
        // cannot tell no deletion from many.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the shared statement even when the delete or the
      // transaction throws, so later calls can use it again.
      __preparedStmtOfDeleteTripLaps.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Lap>> loadTripLapsForUI(long tripId) {
    // isStandard = 0 leaves out laps stored with isStandard true, so this list and
    // loadTripLapsSync can differ for the same trip. ORDER BY number gives ascending lap numbers:
    // stored numbers 3, 1, 2 arrive as 1, 2, 3.
    final String _sql = "SELECT * FROM lap WHERE activityId = ? AND isStandard = 0 ORDER BY number";
    // The query is bound once here and reused by every re-run of the callable, so the trip id is
    // fixed for the life of this LiveData; showing another trip needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    // Naming only "lap" means changes to other tables never trigger a refresh; false means each
    // run happens outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lap"}, false, new Callable<List<Lap>>() {
      @Override
      public List<Lap> call() throws Exception {
        // A fresh cursor is opened on every run; false asks for it as returned by the database,
        // and null means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name once per run rather than by position, so the column order
          // of SELECT * does not matter; a missing column throws IllegalArgumentException instead
          // of silently filling the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "lapId");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfAverageBalanceLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "averageBalanceLeft");
          final int _cursorIndexOfAverageBalanceRight = CursorUtil.getColumnIndexOrThrow(_cursor, "averageBalanceRight");
          final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
          final int _cursorIndexOfAverageCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "averageCadence");
          final int _cursorIndexOfAverageHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartrate");
          final int _cursorIndexOfAveragePower = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePower");
          final int _cursorIndexOfAverageOCA = CursorUtil.getColumnIndexOrThrow(_cursor, "averageOCA");
          final int _cursorIndexOfAverageOCP = CursorUtil.getColumnIndexOrThrow(_cursor, "averageOCP");
          final int _cursorIndexOfAverageTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "averageTemperature");
          final int _cursorIndexOfAltitudeDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDownhill");
          final int _cursorIndexOfAltitudeUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeUphill");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfMaximumAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumAltitude");
          final int _cursorIndexOfMaximumCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumCadence");
          final int _cursorIndexOfMaximumHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumHeartrate");
          final int _cursorIndexOfMaximumPower = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumPower");
          final int _cursorIndexOfMaximumSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumSpeed");
          final int _cursorIndexOfMaximumTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumTemperature");
          final int _cursorIndexOfMinimumAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAltitude");
          final int _cursorIndexOfMinimumHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumHeartrate");
          final int _cursorIndexOfMinimumTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumTemperature");
          final int _cursorIndexOfPedalSmoothLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothLeft");
          final int _cursorIndexOfPedalSmoothRight = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothRight");
          final int _cursorIndexOfPowerNP = CursorUtil.getColumnIndexOrThrow(_cursor, "powerNP");
          final int _cursorIndexOfWorkInKJ = CursorUtil.getColumnIndexOrThrow(_cursor, "workInKJ");
          final int _cursorIndexOfTorqueEffectLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectLeft");
          final int _cursorIndexOfTorqueEffectRight = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectRight");
          final int _cursorIndexOfTotalElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalElapsedTime");
          final int _cursorIndexOfTrainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTime");
          final int _cursorIndexOfLapTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "lapTrigger");
          final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIsStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandard");
          // getCount sizes the list exactly; with no matching rows the result is an empty list,
          // never null.
          final List<Lap> _result = new ArrayList<Lap>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Lap _item;
            final long _tmpId;
            // lapId, activityId and number are read without an isNull check, so a NULL in any of
            // them would come back as 0.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTripId;
            _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            final Float _tmpAverageBalanceLeft;
            // isNull is checked before each typed getter because those getters cannot return null;
            // without it a NULL measure would turn into 0 and be indistinguishable from a real
            // zero.
            if (_cursor.isNull(_cursorIndexOfAverageBalanceLeft)) {
              _tmpAverageBalanceLeft = null;
            } else {
              _tmpAverageBalanceLeft = _cursor.getFloat(_cursorIndexOfAverageBalanceLeft);
            }
            final Float _tmpAverageBalanceRight;
            if (_cursor.isNull(_cursorIndexOfAverageBalanceRight)) {
              _tmpAverageBalanceRight = null;
            } else {
              _tmpAverageBalanceRight = _cursor.getFloat(_cursorIndexOfAverageBalanceRight);
            }
            final Float _tmpAverageSpeed;
            if (_cursor.isNull(_cursorIndexOfAverageSpeed)) {
              _tmpAverageSpeed = null;
            } else {
              _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfAverageSpeed);
            }
            final Float _tmpAverageCadence;
            if (_cursor.isNull(_cursorIndexOfAverageCadence)) {
              _tmpAverageCadence = null;
            } else {
              _tmpAverageCadence = _cursor.getFloat(_cursorIndexOfAverageCadence);
            }
            final Float _tmpAverageHeartrate;
            if (_cursor.isNull(_cursorIndexOfAverageHeartrate)) {
              _tmpAverageHeartrate = null;
            } else {
              _tmpAverageHeartrate = _cursor.getFloat(_cursorIndexOfAverageHeartrate);
            }
            final Float _tmpAveragePower;
            if (_cursor.isNull(_cursorIndexOfAveragePower)) {
              _tmpAveragePower = null;
            } else {
              _tmpAveragePower = _cursor.getFloat(_cursorIndexOfAveragePower);
            }
            final Float _tmpAverageOCA;
            if (_cursor.isNull(_cursorIndexOfAverageOCA)) {
              _tmpAverageOCA = null;
            } else {
              _tmpAverageOCA = _cursor.getFloat(_cursorIndexOfAverageOCA);
            }
            final Float _tmpAverageOCP;
            if (_cursor.isNull(_cursorIndexOfAverageOCP)) {
              _tmpAverageOCP = null;
            } else {
              _tmpAverageOCP = _cursor.getFloat(_cursorIndexOfAverageOCP);
            }
            final Float _tmpAverageTemperature;
            if (_cursor.isNull(_cursorIndexOfAverageTemperature)) {
              _tmpAverageTemperature = null;
            } else {
              _tmpAverageTemperature = _cursor.getFloat(_cursorIndexOfAverageTemperature);
            }
            final Integer _tmpAltitudeDownhill;
            if (_cursor.isNull(_cursorIndexOfAltitudeDownhill)) {
              _tmpAltitudeDownhill = null;
            } else {
              _tmpAltitudeDownhill = _cursor.getInt(_cursorIndexOfAltitudeDownhill);
            }
            final Integer _tmpAltitudeUphill;
            if (_cursor.isNull(_cursorIndexOfAltitudeUphill)) {
              _tmpAltitudeUphill = null;
            } else {
              _tmpAltitudeUphill = _cursor.getInt(_cursorIndexOfAltitudeUphill);
            }
            final Integer _tmpCalories;
            if (_cursor.isNull(_cursorIndexOfCalories)) {
              _tmpCalories = null;
            } else {
              _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
            }
            final Float _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            }
            final Event _tmpEvent;
            final Short _tmp;
            if (_cursor.isNull(_cursorIndexOfEvent)) {
              _tmp = null;
            } else {
              // The stored code, or null for a NULL column, goes to the converter, which alone
              // decides which Event the Lap receives, including in the null case.
              _tmp = _cursor.getShort(_cursorIndexOfEvent);
            }
            _tmpEvent = __lapTypeConverter.toEvent(_tmp);
            final Integer _tmpMaximumAltitude;
            if (_cursor.isNull(_cursorIndexOfMaximumAltitude)) {
              _tmpMaximumAltitude = null;
            } else {
              _tmpMaximumAltitude = _cursor.getInt(_cursorIndexOfMaximumAltitude);
            }
            final Short _tmpMaximumCadence;
            if (_cursor.isNull(_cursorIndexOfMaximumCadence)) {
              _tmpMaximumCadence = null;
            } else {
              // getShort narrows the stored integer to 16 bits, so a stored 40000 would come back
              // as -25536; the columns read this way are maximumCadence, maximumHeartrate,
              // maximumPower, minimumHeartrate and powerNP.
              _tmpMaximumCadence = _cursor.getShort(_cursorIndexOfMaximumCadence);
            }
            final Short _tmpMaximumHeartrate;
            if (_cursor.isNull(_cursorIndexOfMaximumHeartrate)) {
              _tmpMaximumHeartrate = null;
            } else {
              _tmpMaximumHeartrate = _cursor.getShort(_cursorIndexOfMaximumHeartrate);
            }
            final Short _tmpMaximumPower;
            if (_cursor.isNull(_cursorIndexOfMaximumPower)) {
              _tmpMaximumPower = null;
            } else {
              _tmpMaximumPower = _cursor.getShort(_cursorIndexOfMaximumPower);
            }
            final Float _tmpMaximumSpeed;
            if (_cursor.isNull(_cursorIndexOfMaximumSpeed)) {
              _tmpMaximumSpeed = null;
            } else {
              _tmpMaximumSpeed = _cursor.getFloat(_cursorIndexOfMaximumSpeed);
            }
            final Float _tmpMaximumTemperature;
            if (_cursor.isNull(_cursorIndexOfMaximumTemperature)) {
              _tmpMaximumTemperature = null;
            } else {
              _tmpMaximumTemperature = _cursor.getFloat(_cursorIndexOfMaximumTemperature);
            }
            final Integer _tmpMinimumAltitude;
            if (_cursor.isNull(_cursorIndexOfMinimumAltitude)) {
              _tmpMinimumAltitude = null;
            } else {
              _tmpMinimumAltitude = _cursor.getInt(_cursorIndexOfMinimumAltitude);
            }
            final Short _tmpMinimumHeartrate;
            if (_cursor.isNull(_cursorIndexOfMinimumHeartrate)) {
              _tmpMinimumHeartrate = null;
            } else {
              _tmpMinimumHeartrate = _cursor.getShort(_cursorIndexOfMinimumHeartrate);
            }
            final Float _tmpMinimumTemperature;
            if (_cursor.isNull(_cursorIndexOfMinimumTemperature)) {
              _tmpMinimumTemperature = null;
            } else {
              _tmpMinimumTemperature = _cursor.getFloat(_cursorIndexOfMinimumTemperature);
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
            final Short _tmpPowerNP;
            if (_cursor.isNull(_cursorIndexOfPowerNP)) {
              _tmpPowerNP = null;
            } else {
              _tmpPowerNP = _cursor.getShort(_cursorIndexOfPowerNP);
            }
            final Float _tmpWorkInKJ;
            if (_cursor.isNull(_cursorIndexOfWorkInKJ)) {
              _tmpWorkInKJ = null;
            } else {
              _tmpWorkInKJ = _cursor.getFloat(_cursorIndexOfWorkInKJ);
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
            final Integer _tmpTotalElapsedTime;
            if (_cursor.isNull(_cursorIndexOfTotalElapsedTime)) {
              _tmpTotalElapsedTime = null;
            } else {
              _tmpTotalElapsedTime = _cursor.getInt(_cursorIndexOfTotalElapsedTime);
            }
            final Integer _tmpTrainingTime;
            if (_cursor.isNull(_cursorIndexOfTrainingTime)) {
              _tmpTrainingTime = null;
            } else {
              _tmpTrainingTime = _cursor.getInt(_cursorIndexOfTrainingTime);
            }
            final LapTrigger _tmpLapTrigger;
            final Short _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLapTrigger)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getShort(_cursorIndexOfLapTrigger);
            }
            // Lap triggers come back through the sport profile converter, the same one used when
            // binding, so both directions share one encoding.
            _tmpLapTrigger = __sportprofileTypeConverter.toLapTrigger(_tmp_1);
            final Intensity _tmpIntensity;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIntensity)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getShort(_cursorIndexOfIntensity);
            }
            _tmpIntensity = __lapTypeConverter.toIntensity(_tmp_2);
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpIsStandard;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsStandard);
            // Any nonzero value reads as true, so a stored 2 becomes true as well.
            _tmpIsStandard = _tmp_3 != 0;
            // Arguments are positional and must follow the Lap constructor's parameter order
            // exactly; since many share a type, such as the Float measures, a swap would still
            // compile yet put values in the wrong fields.
            _item = new Lap(_tmpId,_tmpTripId,_tmpNumber,_tmpAverageBalanceLeft,_tmpAverageBalanceRight,_tmpAverageSpeed,_tmpAverageCadence,_tmpAverageHeartrate,_tmpAveragePower,_tmpAverageOCA,_tmpAverageOCP,_tmpAverageTemperature,_tmpAltitudeDownhill,_tmpAltitudeUphill,_tmpCalories,_tmpDistance,_tmpEvent,_tmpMaximumAltitude,_tmpMaximumCadence,_tmpMaximumHeartrate,_tmpMaximumPower,_tmpMaximumSpeed,_tmpMaximumTemperature,_tmpMinimumAltitude,_tmpMinimumHeartrate,_tmpMinimumTemperature,_tmpPedalSmoothLeft,_tmpPedalSmoothRight,_tmpPowerNP,_tmpWorkInKJ,_tmpTorqueEffectLeft,_tmpTorqueEffectRight,_tmpTotalElapsedTime,_tmpTrainingTime,_tmpLapTrigger,_tmpIntensity,_tmpStartTime,_tmpEndTime,_tmpLatitude,_tmpLongitude,_tmpTitle,_tmpDescription,_tmpIsStandard);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound query stays alive because the LiveData
          // may run it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is released only when this callable is garbage collected, since until
        // then the LiveData may re-run it after any write to the lap table.
        _statement.release();
      }
    });
  }

  @Override
  public List<Lap> loadTripLapsSync(long tripId) {
    final String _sql = "SELECT * FROM lap WHERE activityId = ? ORDER BY number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    // Room throws here when this blocking read is made from a thread inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread and the method returns only after every row has been
    // turned into a Lap.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "lapId");
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfAverageBalanceLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "averageBalanceLeft");
      final int _cursorIndexOfAverageBalanceRight = CursorUtil.getColumnIndexOrThrow(_cursor, "averageBalanceRight");
      final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
      final int _cursorIndexOfAverageCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "averageCadence");
      final int _cursorIndexOfAverageHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartrate");
      final int _cursorIndexOfAveragePower = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePower");
      final int _cursorIndexOfAverageOCA = CursorUtil.getColumnIndexOrThrow(_cursor, "averageOCA");
      final int _cursorIndexOfAverageOCP = CursorUtil.getColumnIndexOrThrow(_cursor, "averageOCP");
      final int _cursorIndexOfAverageTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "averageTemperature");
      final int _cursorIndexOfAltitudeDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDownhill");
      final int _cursorIndexOfAltitudeUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeUphill");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfMaximumAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumAltitude");
      final int _cursorIndexOfMaximumCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumCadence");
      final int _cursorIndexOfMaximumHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumHeartrate");
      final int _cursorIndexOfMaximumPower = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumPower");
      final int _cursorIndexOfMaximumSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumSpeed");
      final int _cursorIndexOfMaximumTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumTemperature");
      final int _cursorIndexOfMinimumAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAltitude");
      final int _cursorIndexOfMinimumHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumHeartrate");
      final int _cursorIndexOfMinimumTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumTemperature");
      final int _cursorIndexOfPedalSmoothLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothLeft");
      final int _cursorIndexOfPedalSmoothRight = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothRight");
      final int _cursorIndexOfPowerNP = CursorUtil.getColumnIndexOrThrow(_cursor, "powerNP");
      final int _cursorIndexOfWorkInKJ = CursorUtil.getColumnIndexOrThrow(_cursor, "workInKJ");
      final int _cursorIndexOfTorqueEffectLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectLeft");
      final int _cursorIndexOfTorqueEffectRight = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectRight");
      final int _cursorIndexOfTotalElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalElapsedTime");
      final int _cursorIndexOfTrainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTime");
      final int _cursorIndexOfLapTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "lapTrigger");
      final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandard");
      // The whole result is built eagerly into memory, so a caller receives a complete list that
      // no longer depends on the cursor.
      final List<Lap> _result = new ArrayList<Lap>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Lap _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTripId;
        _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final Float _tmpAverageBalanceLeft;
        if (_cursor.isNull(_cursorIndexOfAverageBalanceLeft)) {
          _tmpAverageBalanceLeft = null;
        } else {
          _tmpAverageBalanceLeft = _cursor.getFloat(_cursorIndexOfAverageBalanceLeft);
        }
        final Float _tmpAverageBalanceRight;
        if (_cursor.isNull(_cursorIndexOfAverageBalanceRight)) {
          _tmpAverageBalanceRight = null;
        } else {
          _tmpAverageBalanceRight = _cursor.getFloat(_cursorIndexOfAverageBalanceRight);
        }
        final Float _tmpAverageSpeed;
        if (_cursor.isNull(_cursorIndexOfAverageSpeed)) {
          _tmpAverageSpeed = null;
        } else {
          _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfAverageSpeed);
        }
        final Float _tmpAverageCadence;
        if (_cursor.isNull(_cursorIndexOfAverageCadence)) {
          _tmpAverageCadence = null;
        } else {
          _tmpAverageCadence = _cursor.getFloat(_cursorIndexOfAverageCadence);
        }
        final Float _tmpAverageHeartrate;
        if (_cursor.isNull(_cursorIndexOfAverageHeartrate)) {
          _tmpAverageHeartrate = null;
        } else {
          _tmpAverageHeartrate = _cursor.getFloat(_cursorIndexOfAverageHeartrate);
        }
        final Float _tmpAveragePower;
        if (_cursor.isNull(_cursorIndexOfAveragePower)) {
          _tmpAveragePower = null;
        } else {
          _tmpAveragePower = _cursor.getFloat(_cursorIndexOfAveragePower);
        }
        final Float _tmpAverageOCA;
        if (_cursor.isNull(_cursorIndexOfAverageOCA)) {
          _tmpAverageOCA = null;
        } else {
          _tmpAverageOCA = _cursor.getFloat(_cursorIndexOfAverageOCA);
        }
        final Float _tmpAverageOCP;
        if (_cursor.isNull(_cursorIndexOfAverageOCP)) {
          _tmpAverageOCP = null;
        } else {
          _tmpAverageOCP = _cursor.getFloat(_cursorIndexOfAverageOCP);
        }
        final Float _tmpAverageTemperature;
        if (_cursor.isNull(_cursorIndexOfAverageTemperature)) {
          _tmpAverageTemperature = null;
        } else {
          _tmpAverageTemperature = _cursor.getFloat(_cursorIndexOfAverageTemperature);
        }
        final Integer _tmpAltitudeDownhill;
        if (_cursor.isNull(_cursorIndexOfAltitudeDownhill)) {
          _tmpAltitudeDownhill = null;
        } else {
          _tmpAltitudeDownhill = _cursor.getInt(_cursorIndexOfAltitudeDownhill);
        }
        final Integer _tmpAltitudeUphill;
        if (_cursor.isNull(_cursorIndexOfAltitudeUphill)) {
          _tmpAltitudeUphill = null;
        } else {
          _tmpAltitudeUphill = _cursor.getInt(_cursorIndexOfAltitudeUphill);
        }
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final Event _tmpEvent;
        final Short _tmp;
        if (_cursor.isNull(_cursorIndexOfEvent)) {
          _tmp = null;
        } else {
          // Same decoding as for the other queries: the converters receive the raw Short, or null,
          // and their result goes straight into the Lap.
          _tmp = _cursor.getShort(_cursorIndexOfEvent);
        }
        _tmpEvent = __lapTypeConverter.toEvent(_tmp);
        final Integer _tmpMaximumAltitude;
        if (_cursor.isNull(_cursorIndexOfMaximumAltitude)) {
          _tmpMaximumAltitude = null;
        } else {
          _tmpMaximumAltitude = _cursor.getInt(_cursorIndexOfMaximumAltitude);
        }
        final Short _tmpMaximumCadence;
        if (_cursor.isNull(_cursorIndexOfMaximumCadence)) {
          _tmpMaximumCadence = null;
        } else {
          _tmpMaximumCadence = _cursor.getShort(_cursorIndexOfMaximumCadence);
        }
        final Short _tmpMaximumHeartrate;
        if (_cursor.isNull(_cursorIndexOfMaximumHeartrate)) {
          _tmpMaximumHeartrate = null;
        } else {
          _tmpMaximumHeartrate = _cursor.getShort(_cursorIndexOfMaximumHeartrate);
        }
        final Short _tmpMaximumPower;
        if (_cursor.isNull(_cursorIndexOfMaximumPower)) {
          _tmpMaximumPower = null;
        } else {
          _tmpMaximumPower = _cursor.getShort(_cursorIndexOfMaximumPower);
        }
        final Float _tmpMaximumSpeed;
        if (_cursor.isNull(_cursorIndexOfMaximumSpeed)) {
          _tmpMaximumSpeed = null;
        } else {
          _tmpMaximumSpeed = _cursor.getFloat(_cursorIndexOfMaximumSpeed);
        }
        final Float _tmpMaximumTemperature;
        if (_cursor.isNull(_cursorIndexOfMaximumTemperature)) {
          _tmpMaximumTemperature = null;
        } else {
          _tmpMaximumTemperature = _cursor.getFloat(_cursorIndexOfMaximumTemperature);
        }
        final Integer _tmpMinimumAltitude;
        if (_cursor.isNull(_cursorIndexOfMinimumAltitude)) {
          _tmpMinimumAltitude = null;
        } else {
          _tmpMinimumAltitude = _cursor.getInt(_cursorIndexOfMinimumAltitude);
        }
        final Short _tmpMinimumHeartrate;
        if (_cursor.isNull(_cursorIndexOfMinimumHeartrate)) {
          _tmpMinimumHeartrate = null;
        } else {
          _tmpMinimumHeartrate = _cursor.getShort(_cursorIndexOfMinimumHeartrate);
        }
        final Float _tmpMinimumTemperature;
        if (_cursor.isNull(_cursorIndexOfMinimumTemperature)) {
          _tmpMinimumTemperature = null;
        } else {
          _tmpMinimumTemperature = _cursor.getFloat(_cursorIndexOfMinimumTemperature);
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
        final Short _tmpPowerNP;
        if (_cursor.isNull(_cursorIndexOfPowerNP)) {
          _tmpPowerNP = null;
        } else {
          _tmpPowerNP = _cursor.getShort(_cursorIndexOfPowerNP);
        }
        final Float _tmpWorkInKJ;
        if (_cursor.isNull(_cursorIndexOfWorkInKJ)) {
          _tmpWorkInKJ = null;
        } else {
          _tmpWorkInKJ = _cursor.getFloat(_cursorIndexOfWorkInKJ);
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
        final Integer _tmpTotalElapsedTime;
        if (_cursor.isNull(_cursorIndexOfTotalElapsedTime)) {
          _tmpTotalElapsedTime = null;
        } else {
          _tmpTotalElapsedTime = _cursor.getInt(_cursorIndexOfTotalElapsedTime);
        }
        final Integer _tmpTrainingTime;
        if (_cursor.isNull(_cursorIndexOfTrainingTime)) {
          _tmpTrainingTime = null;
        } else {
          _tmpTrainingTime = _cursor.getInt(_cursorIndexOfTrainingTime);
        }
        final LapTrigger _tmpLapTrigger;
        final Short _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLapTrigger)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getShort(_cursorIndexOfLapTrigger);
        }
        _tmpLapTrigger = __sportprofileTypeConverter.toLapTrigger(_tmp_1);
        final Intensity _tmpIntensity;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIntensity)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfIntensity);
        }
        _tmpIntensity = __lapTypeConverter.toIntensity(_tmp_2);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final boolean _tmpIsStandard;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsStandard);
        _tmpIsStandard = _tmp_3 != 0;
        _item = new Lap(_tmpId,_tmpTripId,_tmpNumber,_tmpAverageBalanceLeft,_tmpAverageBalanceRight,_tmpAverageSpeed,_tmpAverageCadence,_tmpAverageHeartrate,_tmpAveragePower,_tmpAverageOCA,_tmpAverageOCP,_tmpAverageTemperature,_tmpAltitudeDownhill,_tmpAltitudeUphill,_tmpCalories,_tmpDistance,_tmpEvent,_tmpMaximumAltitude,_tmpMaximumCadence,_tmpMaximumHeartrate,_tmpMaximumPower,_tmpMaximumSpeed,_tmpMaximumTemperature,_tmpMinimumAltitude,_tmpMinimumHeartrate,_tmpMinimumTemperature,_tmpPedalSmoothLeft,_tmpPedalSmoothRight,_tmpPowerNP,_tmpWorkInKJ,_tmpTorqueEffectLeft,_tmpTorqueEffectRight,_tmpTotalElapsedTime,_tmpTrainingTime,_tmpLapTrigger,_tmpIntensity,_tmpStartTime,_tmpEndTime,_tmpLatitude,_tmpLongitude,_tmpTitle,_tmpDescription,_tmpIsStandard);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the query are released here, unlike in the LiveData methods, because
      // this query object is used exactly once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Lap> loadLap(long lapId) {
    final String _sql = "SELECT * FROM lap WHERE lapId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lapId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"lap"}, false, new Callable<Lap>() {
      @Override
      public Lap call() throws Exception {
        // Each run re-executes the same bound query; the cursor is closed in the finally block
        // even when a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved even when no row matches, so a missing column fails
          // every run, not only runs that find the lap.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "lapId");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfAverageBalanceLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "averageBalanceLeft");
          final int _cursorIndexOfAverageBalanceRight = CursorUtil.getColumnIndexOrThrow(_cursor, "averageBalanceRight");
          final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
          final int _cursorIndexOfAverageCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "averageCadence");
          final int _cursorIndexOfAverageHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "averageHeartrate");
          final int _cursorIndexOfAveragePower = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePower");
          final int _cursorIndexOfAverageOCA = CursorUtil.getColumnIndexOrThrow(_cursor, "averageOCA");
          final int _cursorIndexOfAverageOCP = CursorUtil.getColumnIndexOrThrow(_cursor, "averageOCP");
          final int _cursorIndexOfAverageTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "averageTemperature");
          final int _cursorIndexOfAltitudeDownhill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeDownhill");
          final int _cursorIndexOfAltitudeUphill = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeUphill");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfMaximumAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumAltitude");
          final int _cursorIndexOfMaximumCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumCadence");
          final int _cursorIndexOfMaximumHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumHeartrate");
          final int _cursorIndexOfMaximumPower = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumPower");
          final int _cursorIndexOfMaximumSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumSpeed");
          final int _cursorIndexOfMaximumTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumTemperature");
          final int _cursorIndexOfMinimumAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAltitude");
          final int _cursorIndexOfMinimumHeartrate = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumHeartrate");
          final int _cursorIndexOfMinimumTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumTemperature");
          final int _cursorIndexOfPedalSmoothLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothLeft");
          final int _cursorIndexOfPedalSmoothRight = CursorUtil.getColumnIndexOrThrow(_cursor, "pedalSmoothRight");
          final int _cursorIndexOfPowerNP = CursorUtil.getColumnIndexOrThrow(_cursor, "powerNP");
          final int _cursorIndexOfWorkInKJ = CursorUtil.getColumnIndexOrThrow(_cursor, "workInKJ");
          final int _cursorIndexOfTorqueEffectLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectLeft");
          final int _cursorIndexOfTorqueEffectRight = CursorUtil.getColumnIndexOrThrow(_cursor, "torqueEffectRight");
          final int _cursorIndexOfTotalElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalElapsedTime");
          final int _cursorIndexOfTrainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingTime");
          final int _cursorIndexOfLapTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "lapTrigger");
          final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIsStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandard");
          final Lap _result;
          // Only the first row is read; if no row matches, the else branch below yields null
          // instead of a Lap.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTripId;
            _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            final Float _tmpAverageBalanceLeft;
            if (_cursor.isNull(_cursorIndexOfAverageBalanceLeft)) {
              _tmpAverageBalanceLeft = null;
            } else {
              _tmpAverageBalanceLeft = _cursor.getFloat(_cursorIndexOfAverageBalanceLeft);
            }
            final Float _tmpAverageBalanceRight;
            if (_cursor.isNull(_cursorIndexOfAverageBalanceRight)) {
              _tmpAverageBalanceRight = null;
            } else {
              _tmpAverageBalanceRight = _cursor.getFloat(_cursorIndexOfAverageBalanceRight);
            }
            final Float _tmpAverageSpeed;
            if (_cursor.isNull(_cursorIndexOfAverageSpeed)) {
              _tmpAverageSpeed = null;
            } else {
              _tmpAverageSpeed = _cursor.getFloat(_cursorIndexOfAverageSpeed);
            }
            final Float _tmpAverageCadence;
            if (_cursor.isNull(_cursorIndexOfAverageCadence)) {
              _tmpAverageCadence = null;
            } else {
              _tmpAverageCadence = _cursor.getFloat(_cursorIndexOfAverageCadence);
            }
            final Float _tmpAverageHeartrate;
            if (_cursor.isNull(_cursorIndexOfAverageHeartrate)) {
              _tmpAverageHeartrate = null;
            } else {
              _tmpAverageHeartrate = _cursor.getFloat(_cursorIndexOfAverageHeartrate);
            }
            final Float _tmpAveragePower;
            if (_cursor.isNull(_cursorIndexOfAveragePower)) {
              _tmpAveragePower = null;
            } else {
              _tmpAveragePower = _cursor.getFloat(_cursorIndexOfAveragePower);
            }
            final Float _tmpAverageOCA;
            if (_cursor.isNull(_cursorIndexOfAverageOCA)) {
              _tmpAverageOCA = null;
            } else {
              _tmpAverageOCA = _cursor.getFloat(_cursorIndexOfAverageOCA);
            }
            final Float _tmpAverageOCP;
            if (_cursor.isNull(_cursorIndexOfAverageOCP)) {
              _tmpAverageOCP = null;
            } else {
              _tmpAverageOCP = _cursor.getFloat(_cursorIndexOfAverageOCP);
            }
            final Float _tmpAverageTemperature;
            if (_cursor.isNull(_cursorIndexOfAverageTemperature)) {
              _tmpAverageTemperature = null;
            } else {
              _tmpAverageTemperature = _cursor.getFloat(_cursorIndexOfAverageTemperature);
            }
            final Integer _tmpAltitudeDownhill;
            if (_cursor.isNull(_cursorIndexOfAltitudeDownhill)) {
              _tmpAltitudeDownhill = null;
            } else {
              _tmpAltitudeDownhill = _cursor.getInt(_cursorIndexOfAltitudeDownhill);
            }
            final Integer _tmpAltitudeUphill;
            if (_cursor.isNull(_cursorIndexOfAltitudeUphill)) {
              _tmpAltitudeUphill = null;
            } else {
              _tmpAltitudeUphill = _cursor.getInt(_cursorIndexOfAltitudeUphill);
            }
            final Integer _tmpCalories;
            if (_cursor.isNull(_cursorIndexOfCalories)) {
              _tmpCalories = null;
            } else {
              _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
            }
            final Float _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            }
            final Event _tmpEvent;
            final Short _tmp;
            if (_cursor.isNull(_cursorIndexOfEvent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getShort(_cursorIndexOfEvent);
            }
            _tmpEvent = __lapTypeConverter.toEvent(_tmp);
            final Integer _tmpMaximumAltitude;
            if (_cursor.isNull(_cursorIndexOfMaximumAltitude)) {
              _tmpMaximumAltitude = null;
            } else {
              _tmpMaximumAltitude = _cursor.getInt(_cursorIndexOfMaximumAltitude);
            }
            final Short _tmpMaximumCadence;
            if (_cursor.isNull(_cursorIndexOfMaximumCadence)) {
              _tmpMaximumCadence = null;
            } else {
              _tmpMaximumCadence = _cursor.getShort(_cursorIndexOfMaximumCadence);
            }
            final Short _tmpMaximumHeartrate;
            if (_cursor.isNull(_cursorIndexOfMaximumHeartrate)) {
              _tmpMaximumHeartrate = null;
            } else {
              _tmpMaximumHeartrate = _cursor.getShort(_cursorIndexOfMaximumHeartrate);
            }
            final Short _tmpMaximumPower;
            if (_cursor.isNull(_cursorIndexOfMaximumPower)) {
              _tmpMaximumPower = null;
            } else {
              _tmpMaximumPower = _cursor.getShort(_cursorIndexOfMaximumPower);
            }
            final Float _tmpMaximumSpeed;
            if (_cursor.isNull(_cursorIndexOfMaximumSpeed)) {
              _tmpMaximumSpeed = null;
            } else {
              _tmpMaximumSpeed = _cursor.getFloat(_cursorIndexOfMaximumSpeed);
            }
            final Float _tmpMaximumTemperature;
            if (_cursor.isNull(_cursorIndexOfMaximumTemperature)) {
              _tmpMaximumTemperature = null;
            } else {
              _tmpMaximumTemperature = _cursor.getFloat(_cursorIndexOfMaximumTemperature);
            }
            final Integer _tmpMinimumAltitude;
            if (_cursor.isNull(_cursorIndexOfMinimumAltitude)) {
              _tmpMinimumAltitude = null;
            } else {
              _tmpMinimumAltitude = _cursor.getInt(_cursorIndexOfMinimumAltitude);
            }
            final Short _tmpMinimumHeartrate;
            if (_cursor.isNull(_cursorIndexOfMinimumHeartrate)) {
              _tmpMinimumHeartrate = null;
            } else {
              _tmpMinimumHeartrate = _cursor.getShort(_cursorIndexOfMinimumHeartrate);
            }
            final Float _tmpMinimumTemperature;
            if (_cursor.isNull(_cursorIndexOfMinimumTemperature)) {
              _tmpMinimumTemperature = null;
            } else {
              _tmpMinimumTemperature = _cursor.getFloat(_cursorIndexOfMinimumTemperature);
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
            final Short _tmpPowerNP;
            if (_cursor.isNull(_cursorIndexOfPowerNP)) {
              _tmpPowerNP = null;
            } else {
              _tmpPowerNP = _cursor.getShort(_cursorIndexOfPowerNP);
            }
            final Float _tmpWorkInKJ;
            if (_cursor.isNull(_cursorIndexOfWorkInKJ)) {
              _tmpWorkInKJ = null;
            } else {
              _tmpWorkInKJ = _cursor.getFloat(_cursorIndexOfWorkInKJ);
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
            final Integer _tmpTotalElapsedTime;
            if (_cursor.isNull(_cursorIndexOfTotalElapsedTime)) {
              _tmpTotalElapsedTime = null;
            } else {
              _tmpTotalElapsedTime = _cursor.getInt(_cursorIndexOfTotalElapsedTime);
            }
            final Integer _tmpTrainingTime;
            if (_cursor.isNull(_cursorIndexOfTrainingTime)) {
              _tmpTrainingTime = null;
            } else {
              _tmpTrainingTime = _cursor.getInt(_cursorIndexOfTrainingTime);
            }
            final LapTrigger _tmpLapTrigger;
            final Short _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLapTrigger)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getShort(_cursorIndexOfLapTrigger);
            }
            _tmpLapTrigger = __sportprofileTypeConverter.toLapTrigger(_tmp_1);
            final Intensity _tmpIntensity;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIntensity)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getShort(_cursorIndexOfIntensity);
            }
            _tmpIntensity = __lapTypeConverter.toIntensity(_tmp_2);
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpIsStandard;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsStandard);
            _tmpIsStandard = _tmp_3 != 0;
            _result = new Lap(_tmpId,_tmpTripId,_tmpNumber,_tmpAverageBalanceLeft,_tmpAverageBalanceRight,_tmpAverageSpeed,_tmpAverageCadence,_tmpAverageHeartrate,_tmpAveragePower,_tmpAverageOCA,_tmpAverageOCP,_tmpAverageTemperature,_tmpAltitudeDownhill,_tmpAltitudeUphill,_tmpCalories,_tmpDistance,_tmpEvent,_tmpMaximumAltitude,_tmpMaximumCadence,_tmpMaximumHeartrate,_tmpMaximumPower,_tmpMaximumSpeed,_tmpMaximumTemperature,_tmpMinimumAltitude,_tmpMinimumHeartrate,_tmpMinimumTemperature,_tmpPedalSmoothLeft,_tmpPedalSmoothRight,_tmpPowerNP,_tmpWorkInKJ,_tmpTorqueEffectLeft,_tmpTorqueEffectRight,_tmpTotalElapsedTime,_tmpTrainingTime,_tmpLapTrigger,_tmpIntensity,_tmpStartTime,_tmpEndTime,_tmpLatitude,_tmpLongitude,_tmpTitle,_tmpDescription,_tmpIsStandard);
          } else {
            // Observers receive null while no lap has this id, for instance before it is inserted
            // or after its activity's laps were deleted.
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

  // Returns no converter classes, so nothing has to be supplied to the database for this DAO: both
  // converters it uses are created directly as fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
