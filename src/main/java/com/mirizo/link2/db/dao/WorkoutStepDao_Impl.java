/*
 * Stores workout steps as rows of the WorkoutStep table through Room and reads them back. Writes
 * use three prepared entity adapters (insert, delete by id, update by id) and one shared statement
 * that deletes by workoutId, and every write runs inside an explicit transaction that commits only
 * after setTransactionSuccessful. insert, insertAll and update follow the Kotlin suspend
 * convention through CoroutinesRoom.execute and a Continuation, while delete and
 * deleteWorkoutSteps block the calling thread. Both loaders map each cursor row into a WorkoutStep
 * column by column, turning three short columns into enums through the converter fields. The bind
 * order in the write adapters, the SQL column lists and the WorkoutStep constructor's argument
 * order must all stay aligned.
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

import com.garmin.fit.Intensity;
import com.garmin.fit.WktStepDuration;
import com.garmin.fit.WktStepTarget;
import com.mirizo.link2.db.LapTypeConverter;
import com.mirizo.link2.db.SportprofileTypeConverter;
import com.mirizo.link2.db.WorkoutTypeConverter;
import com.mirizo.link2.db.entity.WorkoutStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Silences unchecked and deprecation warnings for the whole class; the deprecation case covers the
 * finalize override in the LiveData callable below, which is where that loader's pooled statement
 * is released.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkoutStepDao_Impl implements WorkoutStepDao {
  // Database handle shared by every adapter, prepared statement and query in this class; each
  // adapter call made between beginTransaction and endTransaction on it belongs to that
  // transaction.
  private final RoomDatabase __db;

  // Prepared INSERT for a full row; its bind method fills 37 placeholders in exactly the order of
  // the column list, so adding a column means changing the SQL text and every bind index after it
  // together.
  private final EntityInsertionAdapter<WorkoutStep> __insertionAdapterOfWorkoutStep;

  // Prepared DELETE that matches on the primary key alone, so only the id of the entity passed in
  // matters; every other field is ignored.
  private final EntityDeletionOrUpdateAdapter<WorkoutStep> __deletionAdapterOfWorkoutStep;

  // Prepared UPDATE that rewrites every column of the row whose id equals the entity's id; it has
  // 38 placeholders, the last being the WHERE key.
  private final EntityDeletionOrUpdateAdapter<WorkoutStep> __updateAdapterOfWorkoutStep;

  // Converts WktStepDuration to and from a Short for the durationType column; fromWktStepDuration
  // is used when binding and toWktStepDuration when reading, so the two directions must agree on
  // the numeric codes or stored rows come back as different values.
  private final WorkoutTypeConverter __workoutTypeConverter = new WorkoutTypeConverter();

  // Converts WktStepTarget to and from a Short for the targetType column; both write adapters and
  // both loaders share this one instance.
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  // Converts Intensity to and from a Short for the intensity column, used in the same way as the
  // two converters above.
  private final LapTypeConverter __lapTypeConverter = new LapTypeConverter();

  // Reusable statement that deletes every step of one workout; each acquire must be matched by a
  // release, which deleteWorkoutSteps does in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkoutSteps;

  // Builds the three entity adapters and the shared delete statement around the given database.
  // The converter fields are set by their initialisers, which run before this body, so the
  // anonymous bind methods can use them.
  public WorkoutStepDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkoutStep = new EntityInsertionAdapter<WorkoutStep>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a duplicate key, fail the statement
        // and throw. nullif(?, 0) turns a bound id of 0 into NULL, leaving the key to the
        // database: a step with id 0 gets a new key, while a step with id 12 is stored under 12
        // and fails if 12 already exists.
        return "INSERT OR ABORT INTO `WorkoutStep` (`id`,`workoutId`,`messageIndex`,`stepName`,`durationType`,`durationValue`,`durationTime`,`durationDistance`,`durationHr`,`durationCalories`,`durationStep`,`durationPower`,`durationReps`,`targetType`,`targetValue`,`customTargetValueHigh`,`customTargetValueLow`,`targetSpeedZone`,`targetHrZone`,`targetCadenceZone`,`targetPowerZone`,`customTargetSpeedHigh`,`customTargetHrHigh`,`customTargetCadenceHigh`,`customTargetPowerHigh`,`customTargetSpeedLow`,`customTargetHrLow`,`customTargetCadenceLow`,`customTargetPowerLow`,`repeatSteps`,`repeatTime`,`repeatDistance`,`repeatCalories`,`repeatHr`,`repeatPower`,`intensity`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WorkoutStep value) {
        // id, workoutId and messageIndex are bound with no null check, matching the primitive long
        // and int reads in the loaders.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWorkoutId());
        stmt.bindLong(3, value.getMessageIndex());
        if (value.getStepName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStepName());
        }
        // The duration enum is turned into a Short by the converter. A null result is stored as
        // NULL; otherwise the short is widened to long for bindLong, so a code of 3 is stored as
        // the integer 3.
        final Short _tmp = __workoutTypeConverter.fromWktStepDuration(value.getDurationType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // Plain numeric fields follow one pattern: NULL when the getter returns null, otherwise
        // the unboxed value.
        if (value.getDurationValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDurationValue());
        }
        if (value.getDurationTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDurationTime());
        }
        if (value.getDurationDistance() == null) {
          stmt.bindNull(8);
        } else {
          // durationDistance is bound as a double, but the loaders read it back with getFloat into
          // a Float, so it round-trips only at float precision.
          stmt.bindDouble(8, value.getDurationDistance());
        }
        if (value.getDurationHr() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDurationHr());
        }
        if (value.getDurationCalories() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDurationCalories());
        }
        if (value.getDurationStep() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDurationStep());
        }
        if (value.getDurationPower() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDurationPower());
        }
        if (value.getDurationReps() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDurationReps());
        }
        // targetType goes through the sport-profile converter before binding, with the same null
        // handling as durationType.
        final Short _tmp_1 = __sportprofileTypeConverter.fromWktStepTarget(value.getTargetType());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        if (value.getTargetValue() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getTargetValue());
        }
        if (value.getCustomTargetValueHigh() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCustomTargetValueHigh());
        }
        if (value.getCustomTargetValueLow() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCustomTargetValueLow());
        }
        // The four zone columns each hold an independent number; nothing here checks that only the
        // zone matching targetType is set.
        if (value.getTargetSpeedZone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getTargetSpeedZone());
        }
        if (value.getTargetHrZone() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getTargetHrZone());
        }
        if (value.getTargetCadenceZone() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getTargetCadenceZone());
        }
        if (value.getTargetPowerZone() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getTargetPowerZone());
        }
        // Custom speed bounds are stored as doubles and read back as Floats, like the distance
        // columns; the other custom bounds are stored as integers.
        if (value.getCustomTargetSpeedHigh() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getCustomTargetSpeedHigh());
        }
        if (value.getCustomTargetHrHigh() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getCustomTargetHrHigh());
        }
        if (value.getCustomTargetCadenceHigh() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCustomTargetCadenceHigh());
        }
        if (value.getCustomTargetPowerHigh() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCustomTargetPowerHigh());
        }
        if (value.getCustomTargetSpeedLow() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getCustomTargetSpeedLow());
        }
        if (value.getCustomTargetHrLow() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getCustomTargetHrLow());
        }
        if (value.getCustomTargetCadenceLow() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getCustomTargetCadenceLow());
        }
        if (value.getCustomTargetPowerLow() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCustomTargetPowerLow());
        }
        // The repeat group is bound into placeholders 30 to 35 in the same order as the column
        // list.
        if (value.getRepeatSteps() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getRepeatSteps());
        }
        // repeatTime is bound with bindLong but read back with getInt into an Integer, the type
        // the WorkoutStep constructor takes at that position.
        if (value.getRepeatTime() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getRepeatTime());
        }
        if (value.getRepeatDistance() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getRepeatDistance());
        }
        if (value.getRepeatCalories() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getRepeatCalories());
        }
        if (value.getRepeatHr() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getRepeatHr());
        }
        if (value.getRepeatPower() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getRepeatPower());
        }
        // Intensity is stored through the lap converter's Short code; a null result becomes NULL
        // in column 36.
        final Short _tmp_2 = __lapTypeConverter.fromIntensity(value.getIntensity());
        if (_tmp_2 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_2);
        }
        // notes fills placeholder 37, the last one of the INSERT.
        if (value.getNotes() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getNotes());
        }
      }
    };
    // Delete adapter keyed only on the primary key.
    this.__deletionAdapterOfWorkoutStep = new EntityDeletionOrUpdateAdapter<WorkoutStep>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `WorkoutStep` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WorkoutStep value) {
        // Only the key is bound; an entity whose id matches no row deletes nothing and raises no
        // error.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter that writes every column of one row, keyed by id.
    this.__updateAdapterOfWorkoutStep = new EntityDeletionOrUpdateAdapter<WorkoutStep>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT fails the statement and throws on a constraint conflict. Because id is
        // both set and matched with the same bound value, the updated row keeps its key.
        return "UPDATE OR ABORT `WorkoutStep` SET `id` = ?,`workoutId` = ?,`messageIndex` = ?,`stepName` = ?,`durationType` = ?,`durationValue` = ?,`durationTime` = ?,`durationDistance` = ?,`durationHr` = ?,`durationCalories` = ?,`durationStep` = ?,`durationPower` = ?,`durationReps` = ?,`targetType` = ?,`targetValue` = ?,`customTargetValueHigh` = ?,`customTargetValueLow` = ?,`targetSpeedZone` = ?,`targetHrZone` = ?,`targetCadenceZone` = ?,`targetPowerZone` = ?,`customTargetSpeedHigh` = ?,`customTargetHrHigh` = ?,`customTargetCadenceHigh` = ?,`customTargetPowerHigh` = ?,`customTargetSpeedLow` = ?,`customTargetHrLow` = ?,`customTargetCadenceLow` = ?,`customTargetPowerLow` = ?,`repeatSteps` = ?,`repeatTime` = ?,`repeatDistance` = ?,`repeatCalories` = ?,`repeatHr` = ?,`repeatPower` = ?,`intensity` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WorkoutStep value) {
        // Placeholders 1 to 37 mirror the insert binding one for one, except that id is bound
        // as-is with no nullif; keep the two bind methods in step whenever a column changes.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWorkoutId());
        stmt.bindLong(3, value.getMessageIndex());
        if (value.getStepName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStepName());
        }
        // Same converter as the insert path, so a code written here reads back through the loaders
        // as the same enum.
        final Short _tmp = __workoutTypeConverter.fromWktStepDuration(value.getDurationType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getDurationValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDurationValue());
        }
        if (value.getDurationTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDurationTime());
        }
        if (value.getDurationDistance() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getDurationDistance());
        }
        if (value.getDurationHr() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDurationHr());
        }
        if (value.getDurationCalories() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDurationCalories());
        }
        if (value.getDurationStep() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDurationStep());
        }
        if (value.getDurationPower() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDurationPower());
        }
        if (value.getDurationReps() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDurationReps());
        }
        // Same target-type conversion as in the insert binding.
        final Short _tmp_1 = __sportprofileTypeConverter.fromWktStepTarget(value.getTargetType());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        if (value.getTargetValue() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getTargetValue());
        }
        if (value.getCustomTargetValueHigh() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCustomTargetValueHigh());
        }
        if (value.getCustomTargetValueLow() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCustomTargetValueLow());
        }
        if (value.getTargetSpeedZone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getTargetSpeedZone());
        }
        if (value.getTargetHrZone() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getTargetHrZone());
        }
        if (value.getTargetCadenceZone() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getTargetCadenceZone());
        }
        if (value.getTargetPowerZone() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getTargetPowerZone());
        }
        if (value.getCustomTargetSpeedHigh() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getCustomTargetSpeedHigh());
        }
        if (value.getCustomTargetHrHigh() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getCustomTargetHrHigh());
        }
        if (value.getCustomTargetCadenceHigh() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCustomTargetCadenceHigh());
        }
        if (value.getCustomTargetPowerHigh() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCustomTargetPowerHigh());
        }
        if (value.getCustomTargetSpeedLow() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getCustomTargetSpeedLow());
        }
        if (value.getCustomTargetHrLow() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getCustomTargetHrLow());
        }
        if (value.getCustomTargetCadenceLow() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getCustomTargetCadenceLow());
        }
        if (value.getCustomTargetPowerLow() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCustomTargetPowerLow());
        }
        if (value.getRepeatSteps() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getRepeatSteps());
        }
        if (value.getRepeatTime() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getRepeatTime());
        }
        if (value.getRepeatDistance() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getRepeatDistance());
        }
        if (value.getRepeatCalories() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getRepeatCalories());
        }
        if (value.getRepeatHr() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getRepeatHr());
        }
        if (value.getRepeatPower() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getRepeatPower());
        }
        // Same intensity conversion as in the insert binding.
        final Short _tmp_2 = __lapTypeConverter.fromIntensity(value.getIntensity());
        if (_tmp_2 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_2);
        }
        if (value.getNotes() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getNotes());
        }
        // Placeholder 38 is the WHERE key. Binding the same id as placeholder 1 keeps the key
        // fixed: updating a step with id 5 runs SET id = 5, ... WHERE id = 5.
        stmt.bindLong(38, value.getId());
      }
    };
    // Shared statement that removes all steps belonging to one workout.
    this.__preparedStmtOfDeleteWorkoutSteps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on workoutId rather than on the step key, so one execution removes every step of
        // that workout.
        final String _query = "DELETE FROM WorkoutStep WHERE workoutId = ?";
        return _query;
      }
    };
  }

  // Suspend-style insert of a single step; the returned Object is the Kotlin suspend result,
  // either Unit or the suspension marker, and the Continuation resumes the caller once the work is
  // done.
  @Override
  public Object insert(final WorkoutStep workoutStep, final Continuation<? super Unit> $completion) {
    // The true argument marks the work as transactional, so Room runs the callable on its
    // transaction executor rather than on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // With an explicit transaction, an exception from insert skips setTransactionSuccessful,
        // and endTransaction in the finally block then rolls the row back.
        __db.beginTransaction();
        try {
          // A duplicate key makes INSERT OR ABORT throw here; the exception leaves call and
          // reaches the suspended caller.
          __insertionAdapterOfWorkoutStep.insert(workoutStep);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspend-style bulk insert using the same executor and transaction pattern as insert.
  @Override
  public Object insertAll(final List<WorkoutStep> workoutSteps,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every row goes through one reused statement inside one transaction, so if the third of
          // five rows aborts, the first two are rolled back as well. An empty list executes no
          // INSERT and commits an empty transaction.
          __insertionAdapterOfWorkoutStep.insert(workoutSteps);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking delete of a single step by its key, run on the caller's thread.
  @Override
  public void delete(final WorkoutStep workoutStep) {
    // Rejects the call while a suspending Room transaction is open, because this blocking method
    // opens its own transaction on the current thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed; it is discarded here, so deleting an absent
      // step goes unnoticed.
      __deletionAdapterOfWorkoutStep.handle(workoutStep);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend-style update of a single step using the same executor and transaction pattern as
  // insert.
  @Override
  public Object update(final WorkoutStep workoutStep, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A step whose id matches no row updates nothing and is not reported, because handle's
          // count is not returned.
          __updateAdapterOfWorkoutStep.handle(workoutStep);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking delete of every step of one workout, run on the caller's thread.
  @Override
  public void deleteWorkoutSteps(final long workoutId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts; the outer finally
    // releases it even if beginTransaction or the delete throws, so the shared statement is never
    // left held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkoutSteps.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workoutId);
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is unused: a workout with no steps deletes 0 rows and the
        // transaction still commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteWorkoutSteps.release(_stmt);
    }
  }

  // Synchronous read of one workout's steps on the caller's thread.
  @Override
  public List<WorkoutStep> loadWorkoutStepsSync(final long workoutId) {
    // Rows come back in ascending messageIndex order; rows with the same messageIndex have no
    // defined relative order.
    final String _sql = "SELECT * FROM WorkoutStep WHERE workoutId = ? order by messageIndex";
    // Takes a pooled query object sized for one argument; the finally block below releases it
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workoutId);
    // Same suspending-transaction check as the blocking writes, since the query runs on the
    // current thread.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no in-memory copy of the cursor, and null supplies no
    // cancellation signal, so the query cannot be cancelled part way.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query and reused for every row; a missing
      // column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIndex");
      final int _cursorIndexOfStepName = CursorUtil.getColumnIndexOrThrow(_cursor, "stepName");
      final int _cursorIndexOfDurationType = CursorUtil.getColumnIndexOrThrow(_cursor, "durationType");
      final int _cursorIndexOfDurationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "durationValue");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
      final int _cursorIndexOfDurationDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDistance");
      final int _cursorIndexOfDurationHr = CursorUtil.getColumnIndexOrThrow(_cursor, "durationHr");
      final int _cursorIndexOfDurationCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "durationCalories");
      final int _cursorIndexOfDurationStep = CursorUtil.getColumnIndexOrThrow(_cursor, "durationStep");
      final int _cursorIndexOfDurationPower = CursorUtil.getColumnIndexOrThrow(_cursor, "durationPower");
      final int _cursorIndexOfDurationReps = CursorUtil.getColumnIndexOrThrow(_cursor, "durationReps");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetValue = CursorUtil.getColumnIndexOrThrow(_cursor, "targetValue");
      final int _cursorIndexOfCustomTargetValueHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetValueHigh");
      final int _cursorIndexOfCustomTargetValueLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetValueLow");
      final int _cursorIndexOfTargetSpeedZone = CursorUtil.getColumnIndexOrThrow(_cursor, "targetSpeedZone");
      final int _cursorIndexOfTargetHrZone = CursorUtil.getColumnIndexOrThrow(_cursor, "targetHrZone");
      final int _cursorIndexOfTargetCadenceZone = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCadenceZone");
      final int _cursorIndexOfTargetPowerZone = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPowerZone");
      final int _cursorIndexOfCustomTargetSpeedHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetSpeedHigh");
      final int _cursorIndexOfCustomTargetHrHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetHrHigh");
      final int _cursorIndexOfCustomTargetCadenceHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetCadenceHigh");
      final int _cursorIndexOfCustomTargetPowerHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetPowerHigh");
      final int _cursorIndexOfCustomTargetSpeedLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetSpeedLow");
      final int _cursorIndexOfCustomTargetHrLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetHrLow");
      final int _cursorIndexOfCustomTargetCadenceLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetCadenceLow");
      final int _cursorIndexOfCustomTargetPowerLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetPowerLow");
      final int _cursorIndexOfRepeatSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatSteps");
      final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
      final int _cursorIndexOfRepeatDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDistance");
      final int _cursorIndexOfRepeatCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCalories");
      final int _cursorIndexOfRepeatHr = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatHr");
      final int _cursorIndexOfRepeatPower = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatPower");
      final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Presized to the row count; when the workout has no steps the loop never runs and an empty
      // list, not null, is returned.
      final List<WorkoutStep> _result = new ArrayList<WorkoutStep>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkoutStep _item;
        final long _tmpId;
        // The first three columns are read as primitives with no null check, matching how they are
        // bound.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        final int _tmpMessageIndex;
        _tmpMessageIndex = _cursor.getInt(_cursorIndexOfMessageIndex);
        final String _tmpStepName;
        // Text and nullable numeric columns are checked with isNull first, so a NULL becomes a
        // null wrapper rather than a zero or an empty string.
        if (_cursor.isNull(_cursorIndexOfStepName)) {
          _tmpStepName = null;
        } else {
          _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
        }
        final WktStepDuration _tmpDurationType;
        final Short _tmp;
        // The enum columns are read as a Short with an explicit NULL check and then handed to the
        // converter, which receives null for a NULL column.
        if (_cursor.isNull(_cursorIndexOfDurationType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getShort(_cursorIndexOfDurationType);
        }
        _tmpDurationType = __workoutTypeConverter.toWktStepDuration(_tmp);
        final Long _tmpDurationValue;
        if (_cursor.isNull(_cursorIndexOfDurationValue)) {
          _tmpDurationValue = null;
        } else {
          _tmpDurationValue = _cursor.getLong(_cursorIndexOfDurationValue);
        }
        // durationTime is read with getInt into an Integer, the type the constructor takes here,
        // whereas most other numeric columns use getLong.
        final Integer _tmpDurationTime;
        if (_cursor.isNull(_cursorIndexOfDurationTime)) {
          _tmpDurationTime = null;
        } else {
          _tmpDurationTime = _cursor.getInt(_cursorIndexOfDurationTime);
        }
        // Float columns use getFloat, so a value bound as a double on write comes back narrowed to
        // float.
        final Float _tmpDurationDistance;
        if (_cursor.isNull(_cursorIndexOfDurationDistance)) {
          _tmpDurationDistance = null;
        } else {
          _tmpDurationDistance = _cursor.getFloat(_cursorIndexOfDurationDistance);
        }
        final Long _tmpDurationHr;
        if (_cursor.isNull(_cursorIndexOfDurationHr)) {
          _tmpDurationHr = null;
        } else {
          _tmpDurationHr = _cursor.getLong(_cursorIndexOfDurationHr);
        }
        final Long _tmpDurationCalories;
        if (_cursor.isNull(_cursorIndexOfDurationCalories)) {
          _tmpDurationCalories = null;
        } else {
          _tmpDurationCalories = _cursor.getLong(_cursorIndexOfDurationCalories);
        }
        final Long _tmpDurationStep;
        if (_cursor.isNull(_cursorIndexOfDurationStep)) {
          _tmpDurationStep = null;
        } else {
          _tmpDurationStep = _cursor.getLong(_cursorIndexOfDurationStep);
        }
        final Long _tmpDurationPower;
        if (_cursor.isNull(_cursorIndexOfDurationPower)) {
          _tmpDurationPower = null;
        } else {
          _tmpDurationPower = _cursor.getLong(_cursorIndexOfDurationPower);
        }
        final Long _tmpDurationReps;
        if (_cursor.isNull(_cursorIndexOfDurationReps)) {
          _tmpDurationReps = null;
        } else {
          _tmpDurationReps = _cursor.getLong(_cursorIndexOfDurationReps);
        }
        final WktStepTarget _tmpTargetType;
        final Short _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getShort(_cursorIndexOfTargetType);
        }
        // targetType is rebuilt through the same sport-profile converter that the write adapters
        // use.
        _tmpTargetType = __sportprofileTypeConverter.toWktStepTarget(_tmp_1);
        final Long _tmpTargetValue;
        if (_cursor.isNull(_cursorIndexOfTargetValue)) {
          _tmpTargetValue = null;
        } else {
          _tmpTargetValue = _cursor.getLong(_cursorIndexOfTargetValue);
        }
        final Long _tmpCustomTargetValueHigh;
        if (_cursor.isNull(_cursorIndexOfCustomTargetValueHigh)) {
          _tmpCustomTargetValueHigh = null;
        } else {
          _tmpCustomTargetValueHigh = _cursor.getLong(_cursorIndexOfCustomTargetValueHigh);
        }
        final Long _tmpCustomTargetValueLow;
        if (_cursor.isNull(_cursorIndexOfCustomTargetValueLow)) {
          _tmpCustomTargetValueLow = null;
        } else {
          _tmpCustomTargetValueLow = _cursor.getLong(_cursorIndexOfCustomTargetValueLow);
        }
        final Long _tmpTargetSpeedZone;
        if (_cursor.isNull(_cursorIndexOfTargetSpeedZone)) {
          _tmpTargetSpeedZone = null;
        } else {
          _tmpTargetSpeedZone = _cursor.getLong(_cursorIndexOfTargetSpeedZone);
        }
        final Long _tmpTargetHrZone;
        if (_cursor.isNull(_cursorIndexOfTargetHrZone)) {
          _tmpTargetHrZone = null;
        } else {
          _tmpTargetHrZone = _cursor.getLong(_cursorIndexOfTargetHrZone);
        }
        final Long _tmpTargetCadenceZone;
        if (_cursor.isNull(_cursorIndexOfTargetCadenceZone)) {
          _tmpTargetCadenceZone = null;
        } else {
          _tmpTargetCadenceZone = _cursor.getLong(_cursorIndexOfTargetCadenceZone);
        }
        final Long _tmpTargetPowerZone;
        if (_cursor.isNull(_cursorIndexOfTargetPowerZone)) {
          _tmpTargetPowerZone = null;
        } else {
          _tmpTargetPowerZone = _cursor.getLong(_cursorIndexOfTargetPowerZone);
        }
        final Float _tmpCustomTargetSpeedHigh;
        if (_cursor.isNull(_cursorIndexOfCustomTargetSpeedHigh)) {
          _tmpCustomTargetSpeedHigh = null;
        } else {
          _tmpCustomTargetSpeedHigh = _cursor.getFloat(_cursorIndexOfCustomTargetSpeedHigh);
        }
        final Long _tmpCustomTargetHrHigh;
        if (_cursor.isNull(_cursorIndexOfCustomTargetHrHigh)) {
          _tmpCustomTargetHrHigh = null;
        } else {
          _tmpCustomTargetHrHigh = _cursor.getLong(_cursorIndexOfCustomTargetHrHigh);
        }
        final Long _tmpCustomTargetCadenceHigh;
        if (_cursor.isNull(_cursorIndexOfCustomTargetCadenceHigh)) {
          _tmpCustomTargetCadenceHigh = null;
        } else {
          _tmpCustomTargetCadenceHigh = _cursor.getLong(_cursorIndexOfCustomTargetCadenceHigh);
        }
        final Long _tmpCustomTargetPowerHigh;
        if (_cursor.isNull(_cursorIndexOfCustomTargetPowerHigh)) {
          _tmpCustomTargetPowerHigh = null;
        } else {
          _tmpCustomTargetPowerHigh = _cursor.getLong(_cursorIndexOfCustomTargetPowerHigh);
        }
        final Float _tmpCustomTargetSpeedLow;
        if (_cursor.isNull(_cursorIndexOfCustomTargetSpeedLow)) {
          _tmpCustomTargetSpeedLow = null;
        } else {
          _tmpCustomTargetSpeedLow = _cursor.getFloat(_cursorIndexOfCustomTargetSpeedLow);
        }
        final Long _tmpCustomTargetHrLow;
        if (_cursor.isNull(_cursorIndexOfCustomTargetHrLow)) {
          _tmpCustomTargetHrLow = null;
        } else {
          _tmpCustomTargetHrLow = _cursor.getLong(_cursorIndexOfCustomTargetHrLow);
        }
        final Long _tmpCustomTargetCadenceLow;
        if (_cursor.isNull(_cursorIndexOfCustomTargetCadenceLow)) {
          _tmpCustomTargetCadenceLow = null;
        } else {
          _tmpCustomTargetCadenceLow = _cursor.getLong(_cursorIndexOfCustomTargetCadenceLow);
        }
        final Long _tmpCustomTargetPowerLow;
        if (_cursor.isNull(_cursorIndexOfCustomTargetPowerLow)) {
          _tmpCustomTargetPowerLow = null;
        } else {
          _tmpCustomTargetPowerLow = _cursor.getLong(_cursorIndexOfCustomTargetPowerLow);
        }
        final Long _tmpRepeatSteps;
        if (_cursor.isNull(_cursorIndexOfRepeatSteps)) {
          _tmpRepeatSteps = null;
        } else {
          _tmpRepeatSteps = _cursor.getLong(_cursorIndexOfRepeatSteps);
        }
        final Integer _tmpRepeatTime;
        if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
          _tmpRepeatTime = null;
        } else {
          _tmpRepeatTime = _cursor.getInt(_cursorIndexOfRepeatTime);
        }
        final Float _tmpRepeatDistance;
        if (_cursor.isNull(_cursorIndexOfRepeatDistance)) {
          _tmpRepeatDistance = null;
        } else {
          _tmpRepeatDistance = _cursor.getFloat(_cursorIndexOfRepeatDistance);
        }
        final Long _tmpRepeatCalories;
        if (_cursor.isNull(_cursorIndexOfRepeatCalories)) {
          _tmpRepeatCalories = null;
        } else {
          _tmpRepeatCalories = _cursor.getLong(_cursorIndexOfRepeatCalories);
        }
        final Long _tmpRepeatHr;
        if (_cursor.isNull(_cursorIndexOfRepeatHr)) {
          _tmpRepeatHr = null;
        } else {
          _tmpRepeatHr = _cursor.getLong(_cursorIndexOfRepeatHr);
        }
        final Long _tmpRepeatPower;
        if (_cursor.isNull(_cursorIndexOfRepeatPower)) {
          _tmpRepeatPower = null;
        } else {
          _tmpRepeatPower = _cursor.getLong(_cursorIndexOfRepeatPower);
        }
        final Intensity _tmpIntensity;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIntensity)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfIntensity);
        }
        // intensity is rebuilt through the lap converter from its stored Short.
        _tmpIntensity = __lapTypeConverter.toIntensity(_tmp_2);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        // Arguments are positional and must follow the constructor's parameter order, which
        // matches the INSERT column order: id, workoutId, messageIndex, stepName, then the
        // duration, target, repeat, intensity and notes groups.
        _item = new WorkoutStep(_tmpId,_tmpWorkoutId,_tmpMessageIndex,_tmpStepName,_tmpDurationType,_tmpDurationValue,_tmpDurationTime,_tmpDurationDistance,_tmpDurationHr,_tmpDurationCalories,_tmpDurationStep,_tmpDurationPower,_tmpDurationReps,_tmpTargetType,_tmpTargetValue,_tmpCustomTargetValueHigh,_tmpCustomTargetValueLow,_tmpTargetSpeedZone,_tmpTargetHrZone,_tmpTargetCadenceZone,_tmpTargetPowerZone,_tmpCustomTargetSpeedHigh,_tmpCustomTargetHrHigh,_tmpCustomTargetCadenceHigh,_tmpCustomTargetPowerHigh,_tmpCustomTargetSpeedLow,_tmpCustomTargetHrLow,_tmpCustomTargetCadenceLow,_tmpCustomTargetPowerLow,_tmpRepeatSteps,_tmpRepeatTime,_tmpRepeatDistance,_tmpRepeatCalories,_tmpRepeatHr,_tmpRepeatPower,_tmpIntensity,_tmpNotes);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled statement in finally frees both whether
      // the mapping succeeds or a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Observable read of one workout's steps that emits a new list each time the table changes.
  @Override
  public LiveData<List<WorkoutStep>> loadFilteredWorkoutSteps(final long workoutId) {
    // Same filter and messageIndex ordering as the synchronous loader.
    final String _sql = "SELECT * FROM WorkoutStep where workoutId = ? order by messageIndex";
    // Acquired and bound once, outside the callable; every re-query reuses this bound statement,
    // so it is released in finalize below rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workoutId);
    // Watches the WorkoutStep table: writes to it, such as the five write methods above,
    // invalidate the query, and the LiveData then re-runs call on a background executor while it
    // has active observers. The false flag means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkoutStep"}, false, new Callable<List<WorkoutStep>>() {
      @Override
      public List<WorkoutStep> call() throws Exception {
        // No suspending-transaction assertion here, because this runs on Room's query executor
        // rather than on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
          final int _cursorIndexOfMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIndex");
          final int _cursorIndexOfStepName = CursorUtil.getColumnIndexOrThrow(_cursor, "stepName");
          final int _cursorIndexOfDurationType = CursorUtil.getColumnIndexOrThrow(_cursor, "durationType");
          final int _cursorIndexOfDurationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "durationValue");
          final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durationTime");
          final int _cursorIndexOfDurationDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDistance");
          final int _cursorIndexOfDurationHr = CursorUtil.getColumnIndexOrThrow(_cursor, "durationHr");
          final int _cursorIndexOfDurationCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "durationCalories");
          final int _cursorIndexOfDurationStep = CursorUtil.getColumnIndexOrThrow(_cursor, "durationStep");
          final int _cursorIndexOfDurationPower = CursorUtil.getColumnIndexOrThrow(_cursor, "durationPower");
          final int _cursorIndexOfDurationReps = CursorUtil.getColumnIndexOrThrow(_cursor, "durationReps");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
          final int _cursorIndexOfTargetValue = CursorUtil.getColumnIndexOrThrow(_cursor, "targetValue");
          final int _cursorIndexOfCustomTargetValueHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetValueHigh");
          final int _cursorIndexOfCustomTargetValueLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetValueLow");
          final int _cursorIndexOfTargetSpeedZone = CursorUtil.getColumnIndexOrThrow(_cursor, "targetSpeedZone");
          final int _cursorIndexOfTargetHrZone = CursorUtil.getColumnIndexOrThrow(_cursor, "targetHrZone");
          final int _cursorIndexOfTargetCadenceZone = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCadenceZone");
          final int _cursorIndexOfTargetPowerZone = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPowerZone");
          final int _cursorIndexOfCustomTargetSpeedHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetSpeedHigh");
          final int _cursorIndexOfCustomTargetHrHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetHrHigh");
          final int _cursorIndexOfCustomTargetCadenceHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetCadenceHigh");
          final int _cursorIndexOfCustomTargetPowerHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetPowerHigh");
          final int _cursorIndexOfCustomTargetSpeedLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetSpeedLow");
          final int _cursorIndexOfCustomTargetHrLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetHrLow");
          final int _cursorIndexOfCustomTargetCadenceLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetCadenceLow");
          final int _cursorIndexOfCustomTargetPowerLow = CursorUtil.getColumnIndexOrThrow(_cursor, "customTargetPowerLow");
          final int _cursorIndexOfRepeatSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatSteps");
          final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
          final int _cursorIndexOfRepeatDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDistance");
          final int _cursorIndexOfRepeatCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCalories");
          final int _cursorIndexOfRepeatHr = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatHr");
          final int _cursorIndexOfRepeatPower = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatPower");
          final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // Same row mapping as the synchronous loader; each emission is a fresh list, empty when
          // the workout has no steps.
          final List<WorkoutStep> _result = new ArrayList<WorkoutStep>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkoutStep _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWorkoutId;
            _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
            final int _tmpMessageIndex;
            _tmpMessageIndex = _cursor.getInt(_cursorIndexOfMessageIndex);
            final String _tmpStepName;
            if (_cursor.isNull(_cursorIndexOfStepName)) {
              _tmpStepName = null;
            } else {
              _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
            }
            final WktStepDuration _tmpDurationType;
            final Short _tmp;
            if (_cursor.isNull(_cursorIndexOfDurationType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getShort(_cursorIndexOfDurationType);
            }
            _tmpDurationType = __workoutTypeConverter.toWktStepDuration(_tmp);
            final Long _tmpDurationValue;
            if (_cursor.isNull(_cursorIndexOfDurationValue)) {
              _tmpDurationValue = null;
            } else {
              _tmpDurationValue = _cursor.getLong(_cursorIndexOfDurationValue);
            }
            final Integer _tmpDurationTime;
            if (_cursor.isNull(_cursorIndexOfDurationTime)) {
              _tmpDurationTime = null;
            } else {
              _tmpDurationTime = _cursor.getInt(_cursorIndexOfDurationTime);
            }
            final Float _tmpDurationDistance;
            if (_cursor.isNull(_cursorIndexOfDurationDistance)) {
              _tmpDurationDistance = null;
            } else {
              _tmpDurationDistance = _cursor.getFloat(_cursorIndexOfDurationDistance);
            }
            final Long _tmpDurationHr;
            if (_cursor.isNull(_cursorIndexOfDurationHr)) {
              _tmpDurationHr = null;
            } else {
              _tmpDurationHr = _cursor.getLong(_cursorIndexOfDurationHr);
            }
            final Long _tmpDurationCalories;
            if (_cursor.isNull(_cursorIndexOfDurationCalories)) {
              _tmpDurationCalories = null;
            } else {
              _tmpDurationCalories = _cursor.getLong(_cursorIndexOfDurationCalories);
            }
            final Long _tmpDurationStep;
            if (_cursor.isNull(_cursorIndexOfDurationStep)) {
              _tmpDurationStep = null;
            } else {
              _tmpDurationStep = _cursor.getLong(_cursorIndexOfDurationStep);
            }
            final Long _tmpDurationPower;
            if (_cursor.isNull(_cursorIndexOfDurationPower)) {
              _tmpDurationPower = null;
            } else {
              _tmpDurationPower = _cursor.getLong(_cursorIndexOfDurationPower);
            }
            final Long _tmpDurationReps;
            if (_cursor.isNull(_cursorIndexOfDurationReps)) {
              _tmpDurationReps = null;
            } else {
              _tmpDurationReps = _cursor.getLong(_cursorIndexOfDurationReps);
            }
            final WktStepTarget _tmpTargetType;
            final Short _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTargetType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getShort(_cursorIndexOfTargetType);
            }
            _tmpTargetType = __sportprofileTypeConverter.toWktStepTarget(_tmp_1);
            final Long _tmpTargetValue;
            if (_cursor.isNull(_cursorIndexOfTargetValue)) {
              _tmpTargetValue = null;
            } else {
              _tmpTargetValue = _cursor.getLong(_cursorIndexOfTargetValue);
            }
            final Long _tmpCustomTargetValueHigh;
            if (_cursor.isNull(_cursorIndexOfCustomTargetValueHigh)) {
              _tmpCustomTargetValueHigh = null;
            } else {
              _tmpCustomTargetValueHigh = _cursor.getLong(_cursorIndexOfCustomTargetValueHigh);
            }
            final Long _tmpCustomTargetValueLow;
            if (_cursor.isNull(_cursorIndexOfCustomTargetValueLow)) {
              _tmpCustomTargetValueLow = null;
            } else {
              _tmpCustomTargetValueLow = _cursor.getLong(_cursorIndexOfCustomTargetValueLow);
            }
            final Long _tmpTargetSpeedZone;
            if (_cursor.isNull(_cursorIndexOfTargetSpeedZone)) {
              _tmpTargetSpeedZone = null;
            } else {
              _tmpTargetSpeedZone = _cursor.getLong(_cursorIndexOfTargetSpeedZone);
            }
            final Long _tmpTargetHrZone;
            if (_cursor.isNull(_cursorIndexOfTargetHrZone)) {
              _tmpTargetHrZone = null;
            } else {
              _tmpTargetHrZone = _cursor.getLong(_cursorIndexOfTargetHrZone);
            }
            final Long _tmpTargetCadenceZone;
            if (_cursor.isNull(_cursorIndexOfTargetCadenceZone)) {
              _tmpTargetCadenceZone = null;
            } else {
              _tmpTargetCadenceZone = _cursor.getLong(_cursorIndexOfTargetCadenceZone);
            }
            final Long _tmpTargetPowerZone;
            if (_cursor.isNull(_cursorIndexOfTargetPowerZone)) {
              _tmpTargetPowerZone = null;
            } else {
              _tmpTargetPowerZone = _cursor.getLong(_cursorIndexOfTargetPowerZone);
            }
            final Float _tmpCustomTargetSpeedHigh;
            if (_cursor.isNull(_cursorIndexOfCustomTargetSpeedHigh)) {
              _tmpCustomTargetSpeedHigh = null;
            } else {
              _tmpCustomTargetSpeedHigh = _cursor.getFloat(_cursorIndexOfCustomTargetSpeedHigh);
            }
            final Long _tmpCustomTargetHrHigh;
            if (_cursor.isNull(_cursorIndexOfCustomTargetHrHigh)) {
              _tmpCustomTargetHrHigh = null;
            } else {
              _tmpCustomTargetHrHigh = _cursor.getLong(_cursorIndexOfCustomTargetHrHigh);
            }
            final Long _tmpCustomTargetCadenceHigh;
            if (_cursor.isNull(_cursorIndexOfCustomTargetCadenceHigh)) {
              _tmpCustomTargetCadenceHigh = null;
            } else {
              _tmpCustomTargetCadenceHigh = _cursor.getLong(_cursorIndexOfCustomTargetCadenceHigh);
            }
            final Long _tmpCustomTargetPowerHigh;
            if (_cursor.isNull(_cursorIndexOfCustomTargetPowerHigh)) {
              _tmpCustomTargetPowerHigh = null;
            } else {
              _tmpCustomTargetPowerHigh = _cursor.getLong(_cursorIndexOfCustomTargetPowerHigh);
            }
            final Float _tmpCustomTargetSpeedLow;
            if (_cursor.isNull(_cursorIndexOfCustomTargetSpeedLow)) {
              _tmpCustomTargetSpeedLow = null;
            } else {
              _tmpCustomTargetSpeedLow = _cursor.getFloat(_cursorIndexOfCustomTargetSpeedLow);
            }
            final Long _tmpCustomTargetHrLow;
            if (_cursor.isNull(_cursorIndexOfCustomTargetHrLow)) {
              _tmpCustomTargetHrLow = null;
            } else {
              _tmpCustomTargetHrLow = _cursor.getLong(_cursorIndexOfCustomTargetHrLow);
            }
            final Long _tmpCustomTargetCadenceLow;
            if (_cursor.isNull(_cursorIndexOfCustomTargetCadenceLow)) {
              _tmpCustomTargetCadenceLow = null;
            } else {
              _tmpCustomTargetCadenceLow = _cursor.getLong(_cursorIndexOfCustomTargetCadenceLow);
            }
            final Long _tmpCustomTargetPowerLow;
            if (_cursor.isNull(_cursorIndexOfCustomTargetPowerLow)) {
              _tmpCustomTargetPowerLow = null;
            } else {
              _tmpCustomTargetPowerLow = _cursor.getLong(_cursorIndexOfCustomTargetPowerLow);
            }
            final Long _tmpRepeatSteps;
            if (_cursor.isNull(_cursorIndexOfRepeatSteps)) {
              _tmpRepeatSteps = null;
            } else {
              _tmpRepeatSteps = _cursor.getLong(_cursorIndexOfRepeatSteps);
            }
            final Integer _tmpRepeatTime;
            if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
              _tmpRepeatTime = null;
            } else {
              _tmpRepeatTime = _cursor.getInt(_cursorIndexOfRepeatTime);
            }
            final Float _tmpRepeatDistance;
            if (_cursor.isNull(_cursorIndexOfRepeatDistance)) {
              _tmpRepeatDistance = null;
            } else {
              _tmpRepeatDistance = _cursor.getFloat(_cursorIndexOfRepeatDistance);
            }
            final Long _tmpRepeatCalories;
            if (_cursor.isNull(_cursorIndexOfRepeatCalories)) {
              _tmpRepeatCalories = null;
            } else {
              _tmpRepeatCalories = _cursor.getLong(_cursorIndexOfRepeatCalories);
            }
            final Long _tmpRepeatHr;
            if (_cursor.isNull(_cursorIndexOfRepeatHr)) {
              _tmpRepeatHr = null;
            } else {
              _tmpRepeatHr = _cursor.getLong(_cursorIndexOfRepeatHr);
            }
            final Long _tmpRepeatPower;
            if (_cursor.isNull(_cursorIndexOfRepeatPower)) {
              _tmpRepeatPower = null;
            } else {
              _tmpRepeatPower = _cursor.getLong(_cursorIndexOfRepeatPower);
            }
            final Intensity _tmpIntensity;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIntensity)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getShort(_cursorIndexOfIntensity);
            }
            _tmpIntensity = __lapTypeConverter.toIntensity(_tmp_2);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            // Same positional constructor call as the synchronous loader; both calls must change
            // together when WorkoutStep gains or reorders a field.
            _item = new WorkoutStep(_tmpId,_tmpWorkoutId,_tmpMessageIndex,_tmpStepName,_tmpDurationType,_tmpDurationValue,_tmpDurationTime,_tmpDurationDistance,_tmpDurationHr,_tmpDurationCalories,_tmpDurationStep,_tmpDurationPower,_tmpDurationReps,_tmpTargetType,_tmpTargetValue,_tmpCustomTargetValueHigh,_tmpCustomTargetValueLow,_tmpTargetSpeedZone,_tmpTargetHrZone,_tmpTargetCadenceZone,_tmpTargetPowerZone,_tmpCustomTargetSpeedHigh,_tmpCustomTargetHrHigh,_tmpCustomTargetCadenceHigh,_tmpCustomTargetPowerHigh,_tmpCustomTargetSpeedLow,_tmpCustomTargetHrLow,_tmpCustomTargetCadenceLow,_tmpCustomTargetPowerLow,_tmpRepeatSteps,_tmpRepeatTime,_tmpRepeatDistance,_tmpRepeatCalories,_tmpRepeatHr,_tmpRepeatPower,_tmpIntensity,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays held for the next
          // re-query.
          _cursor.close();
        }
      }

      // Hands the pooled statement back when the garbage collector reclaims this callable;
      // finalize has no fixed timing, so until then the statement stays out of the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns no classes because all three converters are created directly in field initialisers
  // rather than supplied to the database from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
