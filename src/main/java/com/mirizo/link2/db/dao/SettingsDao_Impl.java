/*
 * Maps the Settings entity to and from the Settings table. Writes go through two prebuilt
 * adapters. Their bind methods copy the entity's fields into SQL parameters in a fixed column
 * order, turning typed values into strings with one shared SettingsTypeConverter and the boolean
 * into 1 or 0. Reads run a SELECT, look up each column index by name, and rebuild one Settings
 * from the first row with the same converter, or return null when no row exists. insert and update
 * suspend and wrap each write in its own transaction. loadSettings returns LiveData that
 * re-queries on table changes, while loadCurrentSettings reads once on the calling thread.
 */
package com.mirizo.link2.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirizo.core.type.ClockFormat;
import com.mirizo.core.type.DateFormat;
import com.mirizo.core.type.Gender;
import com.mirizo.core.type.HrMaxOption;
import com.mirizo.core.type.ScaleUnit;
import com.mirizo.core.unit.LengthUnit;
import com.mirizo.core.unit.SpeedUnit;
import com.mirizo.core.unit.TemperatureUnit;
import com.mirizo.core.unit.WeightUnit;
import com.mirizo.link2.db.SettingsTypeConverter;
import com.mirizo.link2.db.entity.Settings;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every DAO method goes through the single RoomDatabase passed to the constructor. The write
 * adapters and the converter are created once per instance and reused for every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
  // Shared by all methods: it opens the transactions for insert and update, runs the cursors for
  // both loads, and supplies the invalidation tracker that drives the LiveData.
  private final RoomDatabase __db;

  // Holds the INSERT text and its bind logic. Insert hands each entity to it inside a transaction.
  private final EntityInsertionAdapter<Settings> __insertionAdapterOfSettings;

  // Holds the UPDATE text and its bind logic. Each row is matched by settingsId, so the entity's
  // id must already be in the table for anything to change.
  private final EntityDeletionOrUpdateAdapter<Settings> __updateAdapterOfSettings;

  // One converter instance serves both directions. Any change to a from method must keep its
  // matching to method able to read the stored string back, or saved rows will load as different
  // values.
  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  // Both adapters are built eagerly here, so the SQL text and bind order are fixed for the life of
  // this object.
  public SettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      protected String createQuery() {
        // The column list order defines parameter positions 1 to 21, and bind must follow it
        // exactly. nullif(?, 0) stores an id of 0 as NULL, so an entity that was never saved does
        // not write a literal 0 key; any other id is inserted as given. OR ABORT makes a
        // constraint conflict throw rather than replace or skip the existing row.
        return "INSERT OR ABORT INTO `Settings` (`settingsId`,`GUID`,`modificationDate`,`modificationDateDeviceSync`,`altitudeUnit`,`bodyHeight`,`bodyHeightUnit`,`bodyWeight`,`clockMode`,`dateFormat`,`distanceUnit`,`gender`,`hrMax`,`hrMaxOption`,`speedUnit`,`temperatureUnit`,`unitSetting`,`userName`,`weightUnit`,`yearOfBirth`,`autoBackup`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Settings value) {
        // Position 1 is the id that passes through nullif. An entity with id 0 therefore reaches
        // the table with a NULL id, not 0.
        stmt.bindLong(1, value.getId());
        // GUID is the one nullable plain string besides userName. A null value becomes SQL NULL
        // rather than the text "null".
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        // Both timestamps are stored as the raw long values from the entity, with no conversion.
        stmt.bindLong(3, value.getModificationDate());
        stmt.bindLong(4, value.getModificationDateDeviceSync());
        // Converted values go through a null check because the converter may return null. In that
        // case NULL is bound, and on read the null string is handed back to the matching to
        // method.
        final String _tmp = __settingsTypeConverter.fromLengthUnit(value.getAltitudeUnit());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // bodyHeight is a float on the entity and is widened to double for binding. The read path
        // narrows it back with getFloat.
        stmt.bindDouble(6, value.getBodyHeight());
        final String _tmp_1 = __settingsTypeConverter.fromLengthUnit(value.getBodyHeightUnit());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        stmt.bindDouble(8, value.getBodyWeight());
        // clockMode uses the TimeFormat pair of the converter, not a ClockFormat-named one. The
        // read path mirrors this with toTimeFormat.
        final String _tmp_2 = __settingsTypeConverter.fromTimeFormat(value.getClockMode());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = __settingsTypeConverter.fromDateFormat(value.getDateFormat());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4 = __settingsTypeConverter.fromLengthUnit(value.getDistanceUnit());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final String _tmp_5 = __settingsTypeConverter.fromGender(value.getGender());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
        // hrMax is bound as a long here but read back with getShort, so only values that fit in a
        // short survive a round trip intact.
        stmt.bindLong(13, value.getHrMax());
        final String _tmp_6 = __settingsTypeConverter.fromHrMaxOption(value.getHrMaxOption());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7 = __settingsTypeConverter.fromSpeedUnit(value.getSpeedUnit());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final String _tmp_8 = __settingsTypeConverter.fromTemperatureUnit(value.getTemperatureUnit());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        // unitSetting is written with the ScaleUnit conversion and read back with toScaleUnit.
        final String _tmp_9 = __settingsTypeConverter.fromScaleUnit(value.getUnitSetting());
        if (_tmp_9 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_9);
        }
        if (value.getUserName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserName());
        }
        final String _tmp_10 = __settingsTypeConverter.fromWeightUnit(value.getWeightUnit());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_10);
        }
        stmt.bindLong(20, value.getYearOfBirth());
        // The boolean is stored as an integer. For example, true binds 1 and false binds 0, and
        // the read path treats any non-zero value as true.
        final int _tmp_11 = value.getAutoBackup() ? 1 : 0;
        stmt.bindLong(21, _tmp_11);
      }
    };
    this.__updateAdapterOfSettings = new EntityDeletionOrUpdateAdapter<Settings>(__db) {
      @Override
      protected String createQuery() {
        // Positions 1 to 21 follow the same column order as the insert, and position 22 is the
        // WHERE key. settingsId is also rewritten, but with the same id used to find the row, so
        // the key does not change.
        return "UPDATE OR ABORT `Settings` SET `settingsId` = ?,`GUID` = ?,`modificationDate` = ?,`modificationDateDeviceSync` = ?,`altitudeUnit` = ?,`bodyHeight` = ?,`bodyHeightUnit` = ?,`bodyWeight` = ?,`clockMode` = ?,`dateFormat` = ?,`distanceUnit` = ?,`gender` = ?,`hrMax` = ?,`hrMaxOption` = ?,`speedUnit` = ?,`temperatureUnit` = ?,`unitSetting` = ?,`userName` = ?,`weightUnit` = ?,`yearOfBirth` = ?,`autoBackup` = ? WHERE `settingsId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Settings value) {
        // This binding is identical to the insert adapter's for positions 1 to 21. A column added
        // to one adapter must be added to the other in the same place.
        stmt.bindLong(1, value.getId());
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        stmt.bindLong(3, value.getModificationDate());
        stmt.bindLong(4, value.getModificationDateDeviceSync());
        final String _tmp = __settingsTypeConverter.fromLengthUnit(value.getAltitudeUnit());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        stmt.bindDouble(6, value.getBodyHeight());
        final String _tmp_1 = __settingsTypeConverter.fromLengthUnit(value.getBodyHeightUnit());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        stmt.bindDouble(8, value.getBodyWeight());
        final String _tmp_2 = __settingsTypeConverter.fromTimeFormat(value.getClockMode());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = __settingsTypeConverter.fromDateFormat(value.getDateFormat());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4 = __settingsTypeConverter.fromLengthUnit(value.getDistanceUnit());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final String _tmp_5 = __settingsTypeConverter.fromGender(value.getGender());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
        stmt.bindLong(13, value.getHrMax());
        final String _tmp_6 = __settingsTypeConverter.fromHrMaxOption(value.getHrMaxOption());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7 = __settingsTypeConverter.fromSpeedUnit(value.getSpeedUnit());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final String _tmp_8 = __settingsTypeConverter.fromTemperatureUnit(value.getTemperatureUnit());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        final String _tmp_9 = __settingsTypeConverter.fromScaleUnit(value.getUnitSetting());
        if (_tmp_9 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_9);
        }
        if (value.getUserName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserName());
        }
        final String _tmp_10 = __settingsTypeConverter.fromWeightUnit(value.getWeightUnit());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_10);
        }
        stmt.bindLong(20, value.getYearOfBirth());
        final int _tmp_11 = value.getAutoBackup() ? 1 : 0;
        stmt.bindLong(21, _tmp_11);
        // The same id selects the row. For example, an entity with id 5 overwrites the row whose
        // settingsId is 5; if no such row exists, nothing changes and no error is raised.
        stmt.bindLong(22, value.getId());
      }
    };
  }

  @Override
  public Object insert(final Settings settings, Continuation<? super Unit> $completion) {
    // The true flag runs the callable in Room's transaction context, and the call suspends the
    // coroutine until the write finishes. The returned Object is the suspend-function result, not
    // the inserted row.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction pairs with the finally block. If insert throws, for example on
        // an OR ABORT conflict, setTransactionSuccessful is skipped, endTransaction rolls back,
        // and the exception reaches the calling coroutine.
        __db.beginTransaction();
        try {
          // The generated row id is not returned to the caller, so a caller that inserted with id
          // 0 must reload to learn the assigned key.
          __insertionAdapterOfSettings.insert(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Settings settings, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction follows the same pattern as insert: it commits only when handle returns
        // normally.
        __db.beginTransaction();
        try {
          // handle returns the number of rows it changed, but that count is discarded here, so an
          // update that matched no row looks the same as a successful one.
          __updateAdapterOfSettings.handle(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<Settings> loadSettings() {
    // There is no limit clause. If more than one row exists, only the one the cursor reaches first
    // is turned into the result.
    final String _sql = "SELECT * FROM settings";
    // The statement takes no arguments. It is kept for as long as the LiveData's callable lives
    // and is released in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the settings table. While it has active observers, Room reruns the
    // callable after any write to that table, so changes made through insert or update reach
    // observers without a manual reload. false means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"settings"}, false, new Callable<Settings>() {
      @Override
      public Settings call() throws Exception {
        // Each run opens a new cursor on the same statement, so values always reflect the table at
        // the time of that run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run. If the schema lacks any listed column, this
          // throws before any row is read rather than returning a partly filled entity.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsId");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
          final int _cursorIndexOfAltitudeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeUnit");
          final int _cursorIndexOfBodyHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyHeight");
          final int _cursorIndexOfBodyHeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyHeightUnit");
          final int _cursorIndexOfBodyWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyWeight");
          final int _cursorIndexOfClockMode = CursorUtil.getColumnIndexOrThrow(_cursor, "clockMode");
          final int _cursorIndexOfDateFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFormat");
          final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHrMax = CursorUtil.getColumnIndexOrThrow(_cursor, "hrMax");
          final int _cursorIndexOfHrMaxOption = CursorUtil.getColumnIndexOrThrow(_cursor, "hrMaxOption");
          final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
          final int _cursorIndexOfTemperatureUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "temperatureUnit");
          final int _cursorIndexOfUnitSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "unitSetting");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "weightUnit");
          final int _cursorIndexOfYearOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfBirth");
          final int _cursorIndexOfAutoBackup = CursorUtil.getColumnIndexOrThrow(_cursor, "autoBackup");
          final Settings _result;
          // An empty table yields null, so observers must handle a null Settings until the first
          // insert.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpGuid;
            // Nullable text columns are checked with isNull before getString, so SQL NULL becomes
            // a Java null.
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            }
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final long _tmpModificationDateDeviceSync;
            _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
            final LengthUnit _tmpAltitudeUnit;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAltitudeUnit)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAltitudeUnit);
            }
            // The converter receives null when the column is NULL. Whatever it returns for null is
            // what the entity gets.
            _tmpAltitudeUnit = __settingsTypeConverter.toLengthUnit(_tmp);
            final float _tmpBodyHeight;
            // The value was stored via bindDouble and is narrowed to float here.
            _tmpBodyHeight = _cursor.getFloat(_cursorIndexOfBodyHeight);
            final LengthUnit _tmpBodyHeightUnit;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBodyHeightUnit)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBodyHeightUnit);
            }
            _tmpBodyHeightUnit = __settingsTypeConverter.toLengthUnit(_tmp_1);
            final float _tmpBodyWeight;
            _tmpBodyWeight = _cursor.getFloat(_cursorIndexOfBodyWeight);
            final ClockFormat _tmpClockMode;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClockMode)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClockMode);
            }
            _tmpClockMode = __settingsTypeConverter.toTimeFormat(_tmp_2);
            final DateFormat _tmpDateFormat;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDateFormat)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfDateFormat);
            }
            _tmpDateFormat = __settingsTypeConverter.toDateFormat(_tmp_3);
            final LengthUnit _tmpDistanceUnit;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDistanceUnit)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDistanceUnit);
            }
            _tmpDistanceUnit = __settingsTypeConverter.toLengthUnit(_tmp_4);
            final Gender _tmpGender;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfGender);
            }
            _tmpGender = __settingsTypeConverter.toGender(_tmp_5);
            final short _tmpHrMax;
            // The stored integer is read as a short, so a value outside the short range would not
            // come back as written.
            _tmpHrMax = _cursor.getShort(_cursorIndexOfHrMax);
            final HrMaxOption _tmpHrMaxOption;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHrMaxOption)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfHrMaxOption);
            }
            _tmpHrMaxOption = __settingsTypeConverter.toHrMaxOption(_tmp_6);
            final SpeedUnit _tmpSpeedUnit;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSpeedUnit)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSpeedUnit);
            }
            _tmpSpeedUnit = __settingsTypeConverter.toSpeedUnit(_tmp_7);
            final TemperatureUnit _tmpTemperatureUnit;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTemperatureUnit)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfTemperatureUnit);
            }
            _tmpTemperatureUnit = __settingsTypeConverter.toTemperatureUnit(_tmp_8);
            final ScaleUnit _tmpUnitSetting;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfUnitSetting)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfUnitSetting);
            }
            _tmpUnitSetting = __settingsTypeConverter.toScaleUnit(_tmp_9);
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final WeightUnit _tmpWeightUnit;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfWeightUnit)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfWeightUnit);
            }
            _tmpWeightUnit = __settingsTypeConverter.toWeightUnit(_tmp_10);
            final int _tmpYearOfBirth;
            _tmpYearOfBirth = _cursor.getInt(_cursorIndexOfYearOfBirth);
            final boolean _tmpAutoBackup;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfAutoBackup);
            // Any non-zero integer maps to true. For example, 1 gives true and 0 gives false.
            _tmpAutoBackup = _tmp_11 != 0;
            // The arguments follow the entity constructor's parameter order, which matches the
            // column order used by the adapters.
            _result = new Settings(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpAltitudeUnit,_tmpBodyHeight,_tmpBodyHeightUnit,_tmpBodyWeight,_tmpClockMode,_tmpDateFormat,_tmpDistanceUnit,_tmpGender,_tmpHrMax,_tmpHrMaxOption,_tmpSpeedUnit,_tmpTemperatureUnit,_tmpUnitSetting,_tmpUserName,_tmpWeightUnit,_tmpYearOfBirth,_tmpAutoBackup);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement must stay open for the next
          // invalidation-triggered run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release happens when the callable is garbage-collected, which ties the pooled
        // statement's lifetime to the LiveData that holds this callable.
        _statement.release();
      }
    });
  }

  @Override
  public Settings loadCurrentSettings() {
    // limit 1 caps the result at one row. Which row that is follows SQLite's scan order, since
    // there is no order by.
    final String _sql = "SELECT * FROM settings limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if this blocking call is made inside a suspending transaction, where running a
    // synchronous query could stall that transaction's thread.
    __db.assertNotSuspendingTransaction();
    // The query runs right away on the calling thread and blocks until the cursor is ready, unlike
    // the LiveData variant.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfAltitudeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeUnit");
      final int _cursorIndexOfBodyHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyHeight");
      final int _cursorIndexOfBodyHeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyHeightUnit");
      final int _cursorIndexOfBodyWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyWeight");
      final int _cursorIndexOfClockMode = CursorUtil.getColumnIndexOrThrow(_cursor, "clockMode");
      final int _cursorIndexOfDateFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFormat");
      final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfHrMax = CursorUtil.getColumnIndexOrThrow(_cursor, "hrMax");
      final int _cursorIndexOfHrMaxOption = CursorUtil.getColumnIndexOrThrow(_cursor, "hrMaxOption");
      final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
      final int _cursorIndexOfTemperatureUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "temperatureUnit");
      final int _cursorIndexOfUnitSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "unitSetting");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "weightUnit");
      final int _cursorIndexOfYearOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfBirth");
      final int _cursorIndexOfAutoBackup = CursorUtil.getColumnIndexOrThrow(_cursor, "autoBackup");
      final Settings _result;
      // With no rows, the method returns null instead of throwing, so callers must check for null
      // before using the result.
      if(_cursor.moveToFirst()) {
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
        final LengthUnit _tmpAltitudeUnit;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAltitudeUnit)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAltitudeUnit);
        }
        _tmpAltitudeUnit = __settingsTypeConverter.toLengthUnit(_tmp);
        final float _tmpBodyHeight;
        _tmpBodyHeight = _cursor.getFloat(_cursorIndexOfBodyHeight);
        final LengthUnit _tmpBodyHeightUnit;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBodyHeightUnit)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBodyHeightUnit);
        }
        _tmpBodyHeightUnit = __settingsTypeConverter.toLengthUnit(_tmp_1);
        final float _tmpBodyWeight;
        _tmpBodyWeight = _cursor.getFloat(_cursorIndexOfBodyWeight);
        final ClockFormat _tmpClockMode;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClockMode)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfClockMode);
        }
        _tmpClockMode = __settingsTypeConverter.toTimeFormat(_tmp_2);
        final DateFormat _tmpDateFormat;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateFormat)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfDateFormat);
        }
        _tmpDateFormat = __settingsTypeConverter.toDateFormat(_tmp_3);
        final LengthUnit _tmpDistanceUnit;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDistanceUnit)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfDistanceUnit);
        }
        _tmpDistanceUnit = __settingsTypeConverter.toLengthUnit(_tmp_4);
        final Gender _tmpGender;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfGender);
        }
        _tmpGender = __settingsTypeConverter.toGender(_tmp_5);
        final short _tmpHrMax;
        _tmpHrMax = _cursor.getShort(_cursorIndexOfHrMax);
        final HrMaxOption _tmpHrMaxOption;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHrMaxOption)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfHrMaxOption);
        }
        _tmpHrMaxOption = __settingsTypeConverter.toHrMaxOption(_tmp_6);
        final SpeedUnit _tmpSpeedUnit;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSpeedUnit)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSpeedUnit);
        }
        _tmpSpeedUnit = __settingsTypeConverter.toSpeedUnit(_tmp_7);
        final TemperatureUnit _tmpTemperatureUnit;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfTemperatureUnit)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfTemperatureUnit);
        }
        _tmpTemperatureUnit = __settingsTypeConverter.toTemperatureUnit(_tmp_8);
        final ScaleUnit _tmpUnitSetting;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfUnitSetting)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfUnitSetting);
        }
        _tmpUnitSetting = __settingsTypeConverter.toScaleUnit(_tmp_9);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final WeightUnit _tmpWeightUnit;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfWeightUnit)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfWeightUnit);
        }
        _tmpWeightUnit = __settingsTypeConverter.toWeightUnit(_tmp_10);
        final int _tmpYearOfBirth;
        _tmpYearOfBirth = _cursor.getInt(_cursorIndexOfYearOfBirth);
        final boolean _tmpAutoBackup;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfAutoBackup);
        // The same non-zero rule as in loadSettings applies, so both read paths agree on how the
        // stored flag is interpreted.
        _tmpAutoBackup = _tmp_11 != 0;
        _result = new Settings(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpAltitudeUnit,_tmpBodyHeight,_tmpBodyHeightUnit,_tmpBodyWeight,_tmpClockMode,_tmpDateFormat,_tmpDistanceUnit,_tmpGender,_tmpHrMax,_tmpHrMaxOption,_tmpSpeedUnit,_tmpTemperatureUnit,_tmpUnitSetting,_tmpUserName,_tmpWeightUnit,_tmpYearOfBirth,_tmpAutoBackup);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released together after one use, since nothing
      // reuses this statement once the method returns.
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because the only converter is created inside this class rather than supplied
  // by the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
