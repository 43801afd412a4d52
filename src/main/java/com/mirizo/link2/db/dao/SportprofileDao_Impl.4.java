package com.mirizo.link2.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garmin.fit.AutolapTrigger;
import com.garmin.fit.LapTrigger;
import com.garmin.fit.WktStepTarget;
import com.mirizo.core.type.RoutingType;
import com.mirizo.core.type.TireSize;
import com.mirizo.core.type.WheelSizeBasedOn;
import com.mirizo.link2.db.SettingsTypeConverter;
import com.mirizo.link2.db.SportprofileTypeConverter;
import com.mirizo.link2.db.entity.Sportprofile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads Sportprofile rows for a single device as observable data. Each row is mapped column by
 * column into the entity, and the stored codes are turned into enums through the two type
 * converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SportprofileDao_Impl implements SportprofileDao {
  private final RoomDatabase __db;

  // One converter instance per DAO is shared by every row mapping in the queries it serves.
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  // Returns the sport profiles of one device, filtered by the deleted flag, as observable data
  // that is reloaded whenever the sportprofile table changes. The list is built on the thread that
  // runs call(), not on the caller's thread.
  @Override
  public LiveData<List<Sportprofile>> loadSportprofiles(final String deviceGUID,
      final boolean isDeleted) {
    // COLLATE NOCASE makes the deviceGUID match ignore case for ASCII letters only, so GUIDs that
    // differ only in letter case are treated as the same device. isDeleted is compared as an
    // integer, because the column holds booleans as 0 or 1.
    final String _sql = "SELECT * FROM sportprofile WHERE deviceGUID = ? COLLATE NOCASE and isDeleted = ?";
    // The argument count of 2 must equal the number of "?" placeholders in the query; adding a
    // filter means raising it and binding the extra index.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null deviceGUID is bound as SQL NULL, and "deviceGUID = NULL" is never true in SQL, so a
    // null argument always yields an empty list rather than the rows with a null deviceGUID.
    if (deviceGUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceGUID);
    }
    _argIndex = 2;
    // The boolean is bound as 1 or 0 to match the integer storage of isDeleted. For example, true
    // is bound as 1.
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The LiveData runs call() again whenever the "sportprofile" table is invalidated, so
    // observers get a fresh list after each write to that table. The table name must match the one
    // in the query, or changes would not reach observers. The false argument means the query is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sportprofile"}, false, new Callable<List<Sportprofile>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Sportprofile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        // The try/finally closes the cursor even when a column lookup or a converter throws
        // partway through.
        try {
          // Columns are looked up by name rather than by position, because the order of "SELECT *"
          // follows the table definition. Each lookup throws if the column is absent, so a table
          // without any one of these columns fails before any row is read.
          final int _cursorIndexOfSportprofileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofileId");
          final int _cursorIndexOfGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfDeviceGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfAlertDrinking = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinking");
          final int _cursorIndexOfAlertDrinkingBasedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinkingBasedOn");
          final int _cursorIndexOfAlertDrinkingRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinkingRepeat");
          final int _cursorIndexOfAlertDrinkingValueDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinkingValueDistance");
          final int _cursorIndexOfAlertDrinkingValueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinkingValueTime");
          final int _cursorIndexOfAlertEating = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEating");
          final int _cursorIndexOfAlertEatingBasedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEatingBasedOn");
          final int _cursorIndexOfAlertEatingRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEatingRepeat");
          final int _cursorIndexOfAlertEatingValueDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEatingValueDistance");
          final int _cursorIndexOfAlertEatingValueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEatingValueTime");
          final int _cursorIndexOfAlertCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "alertCustom");
          final int _cursorIndexOfAlertCustomBasedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "alertCustomBasedOn");
          final int _cursorIndexOfAlertCustomRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "alertCustomRepeat");
          final int _cursorIndexOfAlertCustomValueDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "alertCustomValueDistance");
          final int _cursorIndexOfAlertCustomValueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alertCustomValueTime");
          final int _cursorIndexOfAlertCustomText = CursorUtil.getColumnIndexOrThrow(_cursor, "alertCustomText");
          final int _cursorIndexOfIntensityZone1Start = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone1Start");
          final int _cursorIndexOfIntensityZone2Start = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone2Start");
          final int _cursorIndexOfIntensityZone3Start = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone3Start");
          final int _cursorIndexOfIntensityZone4Start = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone4Start");
          final int _cursorIndexOfIntensityZone4End = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone4End");
          final int _cursorIndexOfIntensityZone1PercentageStart = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone1PercentageStart");
          final int _cursorIndexOfIntensityZone2PercentageStart = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone2PercentageStart");
          final int _cursorIndexOfIntensityZone3PercentageStart = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone3PercentageStart");
          final int _cursorIndexOfIntensityZone4PercentageStart = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone4PercentageStart");
          final int _cursorIndexOfIntensityZone4PercentageEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "intensityZone4PercentageEnd");
          final int _cursorIndexOfIsFavored = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavored");
          final int _cursorIndexOfPowerZone1Start = CursorUtil.getColumnIndexOrThrow(_cursor, "powerZone1Start");
          final int _cursorIndexOfPowerZone2Start = CursorUtil.getColumnIndexOrThrow(_cursor, "powerZone2Start");
          final int _cursorIndexOfPowerZone3Start = CursorUtil.getColumnIndexOrThrow(_cursor, "powerZone3Start");
          final int _cursorIndexOfPowerZone4Start = CursorUtil.getColumnIndexOrThrow(_cursor, "powerZone4Start");
          final int _cursorIndexOfPowerZone5Start = CursorUtil.getColumnIndexOrThrow(_cursor, "powerZone5Start");
          final int _cursorIndexOfPowerZone6Start = CursorUtil.getColumnIndexOrThrow(_cursor, "powerZone6Start");
          final int _cursorIndexOfPowerZone7End = CursorUtil.getColumnIndexOrThrow(_cursor, "powerZone7End");
          final int _cursorIndexOfPowerZone7Start = CursorUtil.getColumnIndexOrThrow(_cursor, "powerZone7Start");
          final int _cursorIndexOfZoneTargetFTP = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneTargetFTP");
          final int _cursorIndexOfZoneTargetMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneTargetMaxHeartRate");
          final int _cursorIndexOfZoneTargetThresholdHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneTargetThresholdHeartRate");
          final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportId");
          final int _cursorIndexOfAvgCalculationPowerIncludeZero = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCalculationPowerIncludeZero");
          final int _cursorIndexOfAvgCalculationCadenceIncludeZero = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCalculationCadenceIncludeZero");
          final int _cursorIndexOfAutoPause = CursorUtil.getColumnIndexOrThrow(_cursor, "autoPause");
          final int _cursorIndexOfAutolapTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "autolapTrigger");
          final int _cursorIndexOfAutolapValueDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "autolapValueDistance");
          final int _cursorIndexOfAutolapValueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "autolapValueTime");
          final int _cursorIndexOfGpsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsStatus");
          final int _cursorIndexOfRoutingMajorRoads = CursorUtil.getColumnIndexOrThrow(_cursor, "routingMajorRoads");
          final int _cursorIndexOfRoutingUnpavedRoads = CursorUtil.getColumnIndexOrThrow(_cursor, "routingUnpavedRoads");
          final int _cursorIndexOfRoutingCycleRoads = CursorUtil.getColumnIndexOrThrow(_cursor, "routingCycleRoads");
          final int _cursorIndexOfRoutingOneWayRoads = CursorUtil.getColumnIndexOrThrow(_cursor, "routingOneWayRoads");
          final int _cursorIndexOfRoutingFerries = CursorUtil.getColumnIndexOrThrow(_cursor, "routingFerries");
          final int _cursorIndexOfTargetZoneActive = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZoneActive");
          final int _cursorIndexOfTargetZoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZoneType");
          final int _cursorIndexOfTargetZoneSpeedLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZoneSpeedLowerLimit");
          final int _cursorIndexOfTargetZoneSpeedUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZoneSpeedUpperLimit");
          final int _cursorIndexOfTargetZoneHRLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZoneHRLowerLimit");
          final int _cursorIndexOfTargetZoneHRUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZoneHRUpperLimit");
          final int _cursorIndexOfTargetZoneCadenceLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZoneCadenceLowerLimit");
          final int _cursorIndexOfTargetZoneCadenceUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZoneCadenceUpperLimit");
          final int _cursorIndexOfTargetZonePowerLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZonePowerLowerLimit");
          final int _cursorIndexOfTargetZonePowerUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "targetZonePowerUpperLimit");
          final int _cursorIndexOfWheelSizeBasedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelSizeBasedOn");
          final int _cursorIndexOfWheelSize = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelSize");
          final int _cursorIndexOfTireSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tireSize");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The list is sized to the row count up front. No matching rows gives an empty list,
          // never null.
          final List<Sportprofile> _result = new ArrayList<Sportprofile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Sportprofile _item;
            final long _tmpSportprofileId;
            // sportprofileId is read as a primitive with no null check, so the column is expected
            // to be non-null. The same holds for modificationDate, modificationDateDeviceSync,
            // isDeleted, isFavored, sportId and unitId below.
            _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
            final String _tmpGUID;
            if (_cursor.isNull(_cursorIndexOfGUID)) {
              _tmpGUID = null;
            } else {
              _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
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
            // Any non-zero integer counts as true. For example, 1 and 2 both give true and 0 gives
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Boolean _tmpAlertDrinking;
            final Integer _tmp_1;
            // Optional flags keep three states: NULL stays null, 0 becomes false, and any other
            // integer becomes true. Turning NULL into false here would erase the difference
            // between "not set" and "off".
            if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
            }
            _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
            final Short _tmpAlertDrinkingBasedOn;
            if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
              _tmpAlertDrinkingBasedOn = null;
            } else {
              // The column is read as a 16-bit short, so the stored values are expected to fit in
              // that range.
              _tmpAlertDrinkingBasedOn = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
            }
            final LapTrigger _tmpAlertDrinkingBasedOn_1;
            // The raw Short, which may be null, goes to the converter unchanged. How an unknown or
            // null code maps to a LapTrigger is decided there. The drinking, eating and custom
            // alerts all use this same mapping.
            _tmpAlertDrinkingBasedOn_1 = __sportprofileTypeConverter.toLapTrigger(_tmpAlertDrinkingBasedOn);
            final Boolean _tmpAlertDrinkingRepeat;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAlertDrinkingRepeat)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfAlertDrinkingRepeat);
            }
            _tmpAlertDrinkingRepeat = _tmp_2 == null ? null : _tmp_2 != 0;
            final Long _tmpAlertDrinkingValueDistance;
            if (_cursor.isNull(_cursorIndexOfAlertDrinkingValueDistance)) {
              _tmpAlertDrinkingValueDistance = null;
            } else {
              // Distance and time alert values are kept as nullable Long, so an unset threshold
              // stays null instead of becoming 0.
              _tmpAlertDrinkingValueDistance = _cursor.getLong(_cursorIndexOfAlertDrinkingValueDistance);
            }
            final Long _tmpAlertDrinkingValueTime;
            if (_cursor.isNull(_cursorIndexOfAlertDrinkingValueTime)) {
              _tmpAlertDrinkingValueTime = null;
            } else {
              _tmpAlertDrinkingValueTime = _cursor.getLong(_cursorIndexOfAlertDrinkingValueTime);
            }
            final Boolean _tmpAlertEating;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAlertEating)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfAlertEating);
            }
            _tmpAlertEating = _tmp_3 == null ? null : _tmp_3 != 0;
            final Short _tmpAlertEatingBasedOn;
            if (_cursor.isNull(_cursorIndexOfAlertEatingBasedOn)) {
              _tmpAlertEatingBasedOn = null;
            } else {
              _tmpAlertEatingBasedOn = _cursor.getShort(_cursorIndexOfAlertEatingBasedOn);
            }
            final LapTrigger _tmpAlertEatingBasedOn_1;
            _tmpAlertEatingBasedOn_1 = __sportprofileTypeConverter.toLapTrigger(_tmpAlertEatingBasedOn);
            final Boolean _tmpAlertEatingRepeat;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAlertEatingRepeat)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfAlertEatingRepeat);
            }
            _tmpAlertEatingRepeat = _tmp_4 == null ? null : _tmp_4 != 0;
            final Long _tmpAlertEatingValueDistance;
            if (_cursor.isNull(_cursorIndexOfAlertEatingValueDistance)) {
              _tmpAlertEatingValueDistance = null;
            } else {
              _tmpAlertEatingValueDistance = _cursor.getLong(_cursorIndexOfAlertEatingValueDistance);
            }
            final Long _tmpAlertEatingValueTime;
            if (_cursor.isNull(_cursorIndexOfAlertEatingValueTime)) {
              _tmpAlertEatingValueTime = null;
            } else {
              _tmpAlertEatingValueTime = _cursor.getLong(_cursorIndexOfAlertEatingValueTime);
            }
            final Boolean _tmpAlertCustom;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAlertCustom)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfAlertCustom);
            }
            _tmpAlertCustom = _tmp_5 == null ? null : _tmp_5 != 0;
            final Short _tmpAlertCustomBasedOn;
            if (_cursor.isNull(_cursorIndexOfAlertCustomBasedOn)) {
              _tmpAlertCustomBasedOn = null;
            } else {
              _tmpAlertCustomBasedOn = _cursor.getShort(_cursorIndexOfAlertCustomBasedOn);
            }
            final LapTrigger _tmpAlertCustomBasedOn_1;
            _tmpAlertCustomBasedOn_1 = __sportprofileTypeConverter.toLapTrigger(_tmpAlertCustomBasedOn);
            final Boolean _tmpAlertCustomRepeat;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAlertCustomRepeat)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfAlertCustomRepeat);
            }
            _tmpAlertCustomRepeat = _tmp_6 == null ? null : _tmp_6 != 0;
            final Long _tmpAlertCustomValueDistance;
            if (_cursor.isNull(_cursorIndexOfAlertCustomValueDistance)) {
              _tmpAlertCustomValueDistance = null;
            } else {
              _tmpAlertCustomValueDistance = _cursor.getLong(_cursorIndexOfAlertCustomValueDistance);
            }
            final Long _tmpAlertCustomValueTime;
            if (_cursor.isNull(_cursorIndexOfAlertCustomValueTime)) {
              _tmpAlertCustomValueTime = null;
            } else {
              _tmpAlertCustomValueTime = _cursor.getLong(_cursorIndexOfAlertCustomValueTime);
            }
            final String _tmpAlertCustomText;
            if (_cursor.isNull(_cursorIndexOfAlertCustomText)) {
              _tmpAlertCustomText = null;
            } else {
              _tmpAlertCustomText = _cursor.getString(_cursorIndexOfAlertCustomText);
            }
            // Intensity zones store a start for zones 1 to 4 plus one end value for zone 4, in
            // both absolute and percentage form. Each bound is read independently, so any one of
            // them may be null.
            final Short _tmpIntensityZone1Start;
            if (_cursor.isNull(_cursorIndexOfIntensityZone1Start)) {
              _tmpIntensityZone1Start = null;
            } else {
              _tmpIntensityZone1Start = _cursor.getShort(_cursorIndexOfIntensityZone1Start);
            }
            final Short _tmpIntensityZone2Start;
            if (_cursor.isNull(_cursorIndexOfIntensityZone2Start)) {
              _tmpIntensityZone2Start = null;
            } else {
              _tmpIntensityZone2Start = _cursor.getShort(_cursorIndexOfIntensityZone2Start);
            }
            final Short _tmpIntensityZone3Start;
            if (_cursor.isNull(_cursorIndexOfIntensityZone3Start)) {
              _tmpIntensityZone3Start = null;
            } else {
              _tmpIntensityZone3Start = _cursor.getShort(_cursorIndexOfIntensityZone3Start);
            }
            final Short _tmpIntensityZone4Start;
            if (_cursor.isNull(_cursorIndexOfIntensityZone4Start)) {
              _tmpIntensityZone4Start = null;
            } else {
              _tmpIntensityZone4Start = _cursor.getShort(_cursorIndexOfIntensityZone4Start);
            }
            final Short _tmpIntensityZone4End;
            if (_cursor.isNull(_cursorIndexOfIntensityZone4End)) {
              _tmpIntensityZone4End = null;
            } else {
              _tmpIntensityZone4End = _cursor.getShort(_cursorIndexOfIntensityZone4End);
            }
            final Short _tmpIntensityZone1PercentageStart;
            if (_cursor.isNull(_cursorIndexOfIntensityZone1PercentageStart)) {
              _tmpIntensityZone1PercentageStart = null;
            } else {
              _tmpIntensityZone1PercentageStart = _cursor.getShort(_cursorIndexOfIntensityZone1PercentageStart);
            }
            final Short _tmpIntensityZone2PercentageStart;
            if (_cursor.isNull(_cursorIndexOfIntensityZone2PercentageStart)) {
              _tmpIntensityZone2PercentageStart = null;
            } else {
              _tmpIntensityZone2PercentageStart = _cursor.getShort(_cursorIndexOfIntensityZone2PercentageStart);
            }
            final Short _tmpIntensityZone3PercentageStart;
            if (_cursor.isNull(_cursorIndexOfIntensityZone3PercentageStart)) {
              _tmpIntensityZone3PercentageStart = null;
            } else {
              _tmpIntensityZone3PercentageStart = _cursor.getShort(_cursorIndexOfIntensityZone3PercentageStart);
            }
            final Short _tmpIntensityZone4PercentageStart;
            if (_cursor.isNull(_cursorIndexOfIntensityZone4PercentageStart)) {
              _tmpIntensityZone4PercentageStart = null;
            } else {
              _tmpIntensityZone4PercentageStart = _cursor.getShort(_cursorIndexOfIntensityZone4PercentageStart);
            }
            final Short _tmpIntensityZone4PercentageEnd;
            if (_cursor.isNull(_cursorIndexOfIntensityZone4PercentageEnd)) {
              _tmpIntensityZone4PercentageEnd = null;
            } else {
              _tmpIntensityZone4PercentageEnd = _cursor.getShort(_cursorIndexOfIntensityZone4PercentageEnd);
            }
            final boolean _tmpIsFavored;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsFavored);
            _tmpIsFavored = _tmp_7 != 0;
            // Power zone bounds are read as Integer, not Short like the intensity zones, so they
            // can hold values larger than 16 bits.
            final Integer _tmpPowerZone1Start;
            if (_cursor.isNull(_cursorIndexOfPowerZone1Start)) {
              _tmpPowerZone1Start = null;
            } else {
              _tmpPowerZone1Start = _cursor.getInt(_cursorIndexOfPowerZone1Start);
            }
            final Integer _tmpPowerZone2Start;
            if (_cursor.isNull(_cursorIndexOfPowerZone2Start)) {
              _tmpPowerZone2Start = null;
            } else {
              _tmpPowerZone2Start = _cursor.getInt(_cursorIndexOfPowerZone2Start);
            }
            final Integer _tmpPowerZone3Start;
            if (_cursor.isNull(_cursorIndexOfPowerZone3Start)) {
              _tmpPowerZone3Start = null;
            } else {
              _tmpPowerZone3Start = _cursor.getInt(_cursorIndexOfPowerZone3Start);
            }
            final Integer _tmpPowerZone4Start;
            if (_cursor.isNull(_cursorIndexOfPowerZone4Start)) {
              _tmpPowerZone4Start = null;
            } else {
              _tmpPowerZone4Start = _cursor.getInt(_cursorIndexOfPowerZone4Start);
            }
            final Integer _tmpPowerZone5Start;
            if (_cursor.isNull(_cursorIndexOfPowerZone5Start)) {
              _tmpPowerZone5Start = null;
            } else {
              _tmpPowerZone5Start = _cursor.getInt(_cursorIndexOfPowerZone5Start);
            }
            final Integer _tmpPowerZone6Start;
            if (_cursor.isNull(_cursorIndexOfPowerZone6Start)) {
              _tmpPowerZone6Start = null;
            } else {
              _tmpPowerZone6Start = _cursor.getInt(_cursorIndexOfPowerZone6Start);
            }
            // powerZone7End is read before powerZone7Start, and it is passed to the constructor in
            // that same order.
            final Integer _tmpPowerZone7End;
            if (_cursor.isNull(_cursorIndexOfPowerZone7End)) {
              _tmpPowerZone7End = null;
            } else {
              _tmpPowerZone7End = _cursor.getInt(_cursorIndexOfPowerZone7End);
            }
            final Integer _tmpPowerZone7Start;
            if (_cursor.isNull(_cursorIndexOfPowerZone7Start)) {
              _tmpPowerZone7Start = null;
            } else {
              _tmpPowerZone7Start = _cursor.getInt(_cursorIndexOfPowerZone7Start);
            }
            final Integer _tmpZoneTargetFTP;
            if (_cursor.isNull(_cursorIndexOfZoneTargetFTP)) {
              _tmpZoneTargetFTP = null;
            } else {
              _tmpZoneTargetFTP = _cursor.getInt(_cursorIndexOfZoneTargetFTP);
            }
            final Short _tmpZoneTargetMaxHeartRate;
            if (_cursor.isNull(_cursorIndexOfZoneTargetMaxHeartRate)) {
              _tmpZoneTargetMaxHeartRate = null;
            } else {
              _tmpZoneTargetMaxHeartRate = _cursor.getShort(_cursorIndexOfZoneTargetMaxHeartRate);
            }
            final Short _tmpZoneTargetThresholdHeartRate;
            if (_cursor.isNull(_cursorIndexOfZoneTargetThresholdHeartRate)) {
              _tmpZoneTargetThresholdHeartRate = null;
            } else {
              _tmpZoneTargetThresholdHeartRate = _cursor.getShort(_cursorIndexOfZoneTargetThresholdHeartRate);
            }
            // sportId is a primitive short here, unlike the nullable Short columns around it.
            final short _tmpSportId;
            _tmpSportId = _cursor.getShort(_cursorIndexOfSportId);
            final Boolean _tmpAvgCalculationPowerIncludeZero;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfAvgCalculationPowerIncludeZero)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfAvgCalculationPowerIncludeZero);
            }
            _tmpAvgCalculationPowerIncludeZero = _tmp_8 == null ? null : _tmp_8 != 0;
            final Boolean _tmpAvgCalculationCadenceIncludeZero;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfAvgCalculationCadenceIncludeZero)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfAvgCalculationCadenceIncludeZero);
            }
            _tmpAvgCalculationCadenceIncludeZero = _tmp_9 == null ? null : _tmp_9 != 0;
            final Boolean _tmpAutoPause;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfAutoPause)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfAutoPause);
            }
            _tmpAutoPause = _tmp_10 == null ? null : _tmp_10 != 0;
            final Short _tmpAutolapTrigger;
            if (_cursor.isNull(_cursorIndexOfAutolapTrigger)) {
              _tmpAutolapTrigger = null;
            } else {
              _tmpAutolapTrigger = _cursor.getShort(_cursorIndexOfAutolapTrigger);
            }
            final AutolapTrigger _tmpAutolapTrigger_1;
            // The autolap trigger uses its own converter method rather than the LapTrigger mapping
            // used for the alerts.
            _tmpAutolapTrigger_1 = __sportprofileTypeConverter.toAutolapTrigger(_tmpAutolapTrigger);
            final Long _tmpAutolapValueDistance;
            if (_cursor.isNull(_cursorIndexOfAutolapValueDistance)) {
              _tmpAutolapValueDistance = null;
            } else {
              _tmpAutolapValueDistance = _cursor.getLong(_cursorIndexOfAutolapValueDistance);
            }
            final Long _tmpAutolapValueTime;
            if (_cursor.isNull(_cursorIndexOfAutolapValueTime)) {
              _tmpAutolapValueTime = null;
            } else {
              _tmpAutolapValueTime = _cursor.getLong(_cursorIndexOfAutolapValueTime);
            }
            final Boolean _tmpGpsStatus;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfGpsStatus)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfGpsStatus);
            }
            _tmpGpsStatus = _tmp_11 == null ? null : _tmp_11 != 0;
            final Short _tmpRoutingMajorRoads;
            if (_cursor.isNull(_cursorIndexOfRoutingMajorRoads)) {
              _tmpRoutingMajorRoads = null;
            } else {
              _tmpRoutingMajorRoads = _cursor.getShort(_cursorIndexOfRoutingMajorRoads);
            }
            final RoutingType _tmpRoutingMajorRoads_1;
            // The routing preferences are converted by the settings converter, not the sport
            // profile converter, so a change to the RoutingType mapping affects both places that
            // use it.
            _tmpRoutingMajorRoads_1 = __settingsTypeConverter.toRoutingType(_tmpRoutingMajorRoads);
            final Short _tmpRoutingUnpavedRoads;
            if (_cursor.isNull(_cursorIndexOfRoutingUnpavedRoads)) {
              _tmpRoutingUnpavedRoads = null;
            } else {
              _tmpRoutingUnpavedRoads = _cursor.getShort(_cursorIndexOfRoutingUnpavedRoads);
            }
            final RoutingType _tmpRoutingUnpavedRoads_1;
            _tmpRoutingUnpavedRoads_1 = __settingsTypeConverter.toRoutingType(_tmpRoutingUnpavedRoads);
            final Short _tmpRoutingCycleRoads;
            if (_cursor.isNull(_cursorIndexOfRoutingCycleRoads)) {
              _tmpRoutingCycleRoads = null;
            } else {
              _tmpRoutingCycleRoads = _cursor.getShort(_cursorIndexOfRoutingCycleRoads);
            }
            final RoutingType _tmpRoutingCycleRoads_1;
            _tmpRoutingCycleRoads_1 = __settingsTypeConverter.toRoutingType(_tmpRoutingCycleRoads);
            final Boolean _tmpRoutingOneWayRoads;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRoutingOneWayRoads)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfRoutingOneWayRoads);
            }
            _tmpRoutingOneWayRoads = _tmp_12 == null ? null : _tmp_12 != 0;
            final Boolean _tmpRoutingFerries;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfRoutingFerries)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfRoutingFerries);
            }
            _tmpRoutingFerries = _tmp_13 == null ? null : _tmp_13 != 0;
            final Boolean _tmpTargetZoneActive;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfTargetZoneActive)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfTargetZoneActive);
            }
            _tmpTargetZoneActive = _tmp_14 == null ? null : _tmp_14 != 0;
            final Short _tmpTargetZoneType;
            if (_cursor.isNull(_cursorIndexOfTargetZoneType)) {
              _tmpTargetZoneType = null;
            } else {
              _tmpTargetZoneType = _cursor.getShort(_cursorIndexOfTargetZoneType);
            }
            final WktStepTarget _tmpTargetZoneType_1;
            // The stored target zone type code is mapped to a WktStepTarget. Only the limit pair
            // that matches that type is expected to be meaningful, yet all pairs are read
            // regardless.
            _tmpTargetZoneType_1 = __sportprofileTypeConverter.toWktStepTarget(_tmpTargetZoneType);
            final Float _tmpTargetZoneSpeedLowerLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZoneSpeedLowerLimit)) {
              _tmpTargetZoneSpeedLowerLimit = null;
            } else {
              // Speed limits are read as Float, while the heart rate, cadence and power limits are
              // read as Integer.
              _tmpTargetZoneSpeedLowerLimit = _cursor.getFloat(_cursorIndexOfTargetZoneSpeedLowerLimit);
            }
            final Float _tmpTargetZoneSpeedUpperLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZoneSpeedUpperLimit)) {
              _tmpTargetZoneSpeedUpperLimit = null;
            } else {
              _tmpTargetZoneSpeedUpperLimit = _cursor.getFloat(_cursorIndexOfTargetZoneSpeedUpperLimit);
            }
            final Integer _tmpTargetZoneHRLowerLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZoneHRLowerLimit)) {
              _tmpTargetZoneHRLowerLimit = null;
            } else {
              _tmpTargetZoneHRLowerLimit = _cursor.getInt(_cursorIndexOfTargetZoneHRLowerLimit);
            }
            final Integer _tmpTargetZoneHRUpperLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZoneHRUpperLimit)) {
              _tmpTargetZoneHRUpperLimit = null;
            } else {
              _tmpTargetZoneHRUpperLimit = _cursor.getInt(_cursorIndexOfTargetZoneHRUpperLimit);
            }
            final Integer _tmpTargetZoneCadenceLowerLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZoneCadenceLowerLimit)) {
              _tmpTargetZoneCadenceLowerLimit = null;
            } else {
              _tmpTargetZoneCadenceLowerLimit = _cursor.getInt(_cursorIndexOfTargetZoneCadenceLowerLimit);
            }
            final Integer _tmpTargetZoneCadenceUpperLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZoneCadenceUpperLimit)) {
              _tmpTargetZoneCadenceUpperLimit = null;
            } else {
              _tmpTargetZoneCadenceUpperLimit = _cursor.getInt(_cursorIndexOfTargetZoneCadenceUpperLimit);
            }
            final Integer _tmpTargetZonePowerLowerLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZonePowerLowerLimit)) {
              _tmpTargetZonePowerLowerLimit = null;
            } else {
              _tmpTargetZonePowerLowerLimit = _cursor.getInt(_cursorIndexOfTargetZonePowerLowerLimit);
            }
            final Integer _tmpTargetZonePowerUpperLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZonePowerUpperLimit)) {
              _tmpTargetZonePowerUpperLimit = null;
            } else {
              _tmpTargetZonePowerUpperLimit = _cursor.getInt(_cursorIndexOfTargetZonePowerUpperLimit);
            }
            // wheelSizeBasedOn is stored as text, not as a number, and the converter maps that
            // string to the enum.
            final String _tmpWheelSizeBasedOn;
            if (_cursor.isNull(_cursorIndexOfWheelSizeBasedOn)) {
              _tmpWheelSizeBasedOn = null;
            } else {
              _tmpWheelSizeBasedOn = _cursor.getString(_cursorIndexOfWheelSizeBasedOn);
            }
            final WheelSizeBasedOn _tmpWheelSizeBasedOn_1;
            _tmpWheelSizeBasedOn_1 = __sportprofileTypeConverter.toWheelSizeBasedOn(_tmpWheelSizeBasedOn);
            final Integer _tmpWheelSize;
            if (_cursor.isNull(_cursorIndexOfWheelSize)) {
              _tmpWheelSize = null;
            } else {
              _tmpWheelSize = _cursor.getInt(_cursorIndexOfWheelSize);
            }
            final String _tmpTireSize;
            if (_cursor.isNull(_cursorIndexOfTireSize)) {
              _tmpTireSize = null;
            } else {
              _tmpTireSize = _cursor.getString(_cursorIndexOfTireSize);
            }
            final TireSize _tmpTireSize_1;
            // tireSize is also stored as text, and a null string is handed to the converter
            // unchanged.
            _tmpTireSize_1 = __sportprofileTypeConverter.toTireSize(_tmpTireSize);
            final short _tmpUnitId;
            _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // The constructor takes every value by position, so this argument order must match the
            // Sportprofile constructor exactly. Several neighbouring values share a type (Short,
            // Integer, Long, Boolean), so swapping two of them still compiles but silently puts
            // one setting into another field.
            _item = new Sportprofile(_tmpSportprofileId,_tmpGUID,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn_1,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn_1,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn_1,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger_1,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads_1,_tmpRoutingUnpavedRoads_1,_tmpRoutingCycleRoads_1,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType_1,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn_1,_tmpWheelSize,_tmpTireSize_1,_tmpUnitId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor frees its database window. The statement itself stays open so it
          // can be reused on the next re-query.
          _cursor.close();
        }
      }
    });
  }
}
