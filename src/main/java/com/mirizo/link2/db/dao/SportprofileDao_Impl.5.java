package com.mirizo.link2.db.dao;

import android.database.Cursor;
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

/**
 * Reads rows of the sportprofile table into Sportprofile objects, matching each column by name and
 * converting enum and text columns through the two converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SportprofileDao_Impl implements SportprofileDao {
  // Database that every query in this class runs against.
  private final RoomDatabase __db;

  // Converter instances are created once per DAO and reused for every row read.
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  @Override
  public Sportprofile loadSportprofileSyncByGUID(final String guid) {
    // COLLATE NOCASE makes the match ignore case for ASCII letters, so "ab-12" and "AB-12" find
    // the same row. There is no LIMIT, so if several rows match, only the first one the cursor
    // yields is used.
    final String _sql = "SELECT * FROM sportprofile WHERE GUID = ? COLLATE NOCASE";
    // The statement is taken from a shared pool, sized for one bind argument. It must be released
    // exactly once, which the finally block below does even when a read throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid is bound as SQL NULL, and "GUID = NULL" is never true in SQL. A null argument
    // therefore always finds no row, and the method returns null rather than throwing.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // This is a blocking read on the calling thread. The check fails fast when it is reached
    // inside a transaction opened by a suspending Room call.
    __db.assertNotSuspendingTransaction();
    // Passing false uses the cursor directly without copying it into memory, so it must stay open
    // until every column has been read. Passing null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved once, by name, before any row is read.
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
      // renamed column fails here on the first call instead of silently producing nulls. Because
      // of SELECT *, these lookups depend on the table's column names, not their positions.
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
      // Resolved after powerZone7End. Lookup order is free since indices are found by name, but
      // the reads and the constructor call below follow this same sequence.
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
      final Sportprofile _result;
      // If no row matches, _result stays null. Any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpSportprofileId;
        // This value is read without a null check, as are modificationDate,
        // modificationDateDeviceSync, isDeleted, isFavored, sportId and unitId. These columns are
        // treated as always present and map to primitives in the entity.
        _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGUID)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGUID);
        }
        final String _tmpDeviceGuid;
        if (_cursor.isNull(_cursorIndexOfDeviceGUID)) {
          _tmpDeviceGuid = null;
        } else {
          _tmpDeviceGuid = _cursor.getString(_cursorIndexOfDeviceGUID);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        // Booleans are stored as integers and any non-zero value counts as true. For example, 1
        // and 2 both give true; only 0 gives false.
        _tmpIsDeleted = _tmp != 0;
        final Boolean _tmpAlertDrinking;
        final Integer _tmp_1;
        // Nullable flags keep three states: SQL NULL becomes null, 0 becomes false, and anything
        // else becomes true. Checking isNull before getInt keeps NULL distinct from 0.
        if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
        }
        _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
        final LapTrigger _tmpAlertDrinkingBasedOn;
        final Short _tmp_2;
        // Enum-backed columns are stored as integers and read with getShort, so stored codes must
        // fit in a short. The converter is also called with null for a NULL column, so it decides
        // what a missing value maps to.
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
        }
        // toLapTrigger decodes all three "based on" columns (drinking, eating and custom alerts).
        // Changing its mapping changes how all three are read.
        _tmpAlertDrinkingBasedOn = __sportprofileTypeConverter.toLapTrigger(_tmp_2);
        final Boolean _tmpAlertDrinkingRepeat;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingRepeat)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAlertDrinkingRepeat);
        }
        _tmpAlertDrinkingRepeat = _tmp_3 == null ? null : _tmp_3 != 0;
        final Long _tmpAlertDrinkingValueDistance;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingValueDistance)) {
          _tmpAlertDrinkingValueDistance = null;
        } else {
          _tmpAlertDrinkingValueDistance = _cursor.getLong(_cursorIndexOfAlertDrinkingValueDistance);
        }
        final Long _tmpAlertDrinkingValueTime;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingValueTime)) {
          _tmpAlertDrinkingValueTime = null;
        } else {
          _tmpAlertDrinkingValueTime = _cursor.getLong(_cursorIndexOfAlertDrinkingValueTime);
        }
        final Boolean _tmpAlertEating;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAlertEating)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfAlertEating);
        }
        _tmpAlertEating = _tmp_4 == null ? null : _tmp_4 != 0;
        final LapTrigger _tmpAlertEatingBasedOn;
        final Short _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAlertEatingBasedOn)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getShort(_cursorIndexOfAlertEatingBasedOn);
        }
        _tmpAlertEatingBasedOn = __sportprofileTypeConverter.toLapTrigger(_tmp_5);
        final Boolean _tmpAlertEatingRepeat;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAlertEatingRepeat)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfAlertEatingRepeat);
        }
        _tmpAlertEatingRepeat = _tmp_6 == null ? null : _tmp_6 != 0;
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
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfAlertCustom)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAlertCustom);
        }
        _tmpAlertCustom = _tmp_7 == null ? null : _tmp_7 != 0;
        final LapTrigger _tmpAlertCustomBasedOn;
        final Short _tmp_8;
        if (_cursor.isNull(_cursorIndexOfAlertCustomBasedOn)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getShort(_cursorIndexOfAlertCustomBasedOn);
        }
        _tmpAlertCustomBasedOn = __sportprofileTypeConverter.toLapTrigger(_tmp_8);
        final Boolean _tmpAlertCustomRepeat;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAlertCustomRepeat)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfAlertCustomRepeat);
        }
        _tmpAlertCustomRepeat = _tmp_9 == null ? null : _tmp_9 != 0;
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
        // Intensity zone bounds are nullable shorts. A NULL stays null instead of becoming 0, so
        // an unset bound can be told apart from a bound of zero.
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
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_10 != 0;
        // Power zone bounds are read as ints, wider than the short intensity and heart-rate
        // values.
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
        // Heart-rate targets are shorts, while zoneTargetFTP above is an int.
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
        final short _tmpSportId;
        // sportId has no null check, unlike the nullable zone and target fields around it.
        _tmpSportId = _cursor.getShort(_cursorIndexOfSportId);
        final Boolean _tmpAvgCalculationPowerIncludeZero;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfAvgCalculationPowerIncludeZero)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfAvgCalculationPowerIncludeZero);
        }
        _tmpAvgCalculationPowerIncludeZero = _tmp_11 == null ? null : _tmp_11 != 0;
        final Boolean _tmpAvgCalculationCadenceIncludeZero;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfAvgCalculationCadenceIncludeZero)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfAvgCalculationCadenceIncludeZero);
        }
        _tmpAvgCalculationCadenceIncludeZero = _tmp_12 == null ? null : _tmp_12 != 0;
        final Boolean _tmpAutoPause;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfAutoPause)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfAutoPause);
        }
        _tmpAutoPause = _tmp_13 == null ? null : _tmp_13 != 0;
        final AutolapTrigger _tmpAutolapTrigger;
        final Short _tmp_14;
        if (_cursor.isNull(_cursorIndexOfAutolapTrigger)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getShort(_cursorIndexOfAutolapTrigger);
        }
        // autolapTrigger is decoded by its own converter method into AutolapTrigger, not by
        // toLapTrigger, even though both are FIT enum types.
        _tmpAutolapTrigger = __sportprofileTypeConverter.toAutolapTrigger(_tmp_14);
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
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfGpsStatus)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfGpsStatus);
        }
        _tmpGpsStatus = _tmp_15 == null ? null : _tmp_15 != 0;
        final RoutingType _tmpRoutingMajorRoads;
        final Short _tmp_16;
        if (_cursor.isNull(_cursorIndexOfRoutingMajorRoads)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getShort(_cursorIndexOfRoutingMajorRoads);
        }
        // The three routing road columns are decoded by SettingsTypeConverter, not the sport
        // profile converter, so their stored codes follow that converter's mapping. One-way roads
        // and ferries, by contrast, are plain nullable flags.
        _tmpRoutingMajorRoads = __settingsTypeConverter.toRoutingType(_tmp_16);
        final RoutingType _tmpRoutingUnpavedRoads;
        final Short _tmp_17;
        if (_cursor.isNull(_cursorIndexOfRoutingUnpavedRoads)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getShort(_cursorIndexOfRoutingUnpavedRoads);
        }
        _tmpRoutingUnpavedRoads = __settingsTypeConverter.toRoutingType(_tmp_17);
        final RoutingType _tmpRoutingCycleRoads;
        final Short _tmp_18;
        if (_cursor.isNull(_cursorIndexOfRoutingCycleRoads)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getShort(_cursorIndexOfRoutingCycleRoads);
        }
        _tmpRoutingCycleRoads = __settingsTypeConverter.toRoutingType(_tmp_18);
        final Boolean _tmpRoutingOneWayRoads;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfRoutingOneWayRoads)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfRoutingOneWayRoads);
        }
        _tmpRoutingOneWayRoads = _tmp_19 == null ? null : _tmp_19 != 0;
        final Boolean _tmpRoutingFerries;
        final Integer _tmp_20;
        if (_cursor.isNull(_cursorIndexOfRoutingFerries)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getInt(_cursorIndexOfRoutingFerries);
        }
        _tmpRoutingFerries = _tmp_20 == null ? null : _tmp_20 != 0;
        final Boolean _tmpTargetZoneActive;
        final Integer _tmp_21;
        if (_cursor.isNull(_cursorIndexOfTargetZoneActive)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getInt(_cursorIndexOfTargetZoneActive);
        }
        _tmpTargetZoneActive = _tmp_21 == null ? null : _tmp_21 != 0;
        final WktStepTarget _tmpTargetZoneType;
        final Short _tmp_22;
        if (_cursor.isNull(_cursorIndexOfTargetZoneType)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getShort(_cursorIndexOfTargetZoneType);
        }
        // targetZoneType is decoded as a WktStepTarget. The speed, heart-rate, cadence and power
        // limits below are all read regardless of the type.
        _tmpTargetZoneType = __sportprofileTypeConverter.toWktStepTarget(_tmp_22);
        final Float _tmpTargetZoneSpeedLowerLimit;
        if (_cursor.isNull(_cursorIndexOfTargetZoneSpeedLowerLimit)) {
          _tmpTargetZoneSpeedLowerLimit = null;
        } else {
          // SQLite stores REAL values as 8-byte doubles, and getFloat narrows them. Speed limits
          // therefore come back with float precision; a stored 27.3 returns the float nearest to
          // 27.3.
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
        final WheelSizeBasedOn _tmpWheelSizeBasedOn;
        final String _tmp_23;
        if (_cursor.isNull(_cursorIndexOfWheelSizeBasedOn)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getString(_cursorIndexOfWheelSizeBasedOn);
        }
        // wheelSizeBasedOn and tireSize are stored as TEXT, unlike the integer-coded enum columns,
        // and are converted from that string. A NULL column again reaches the converter as null.
        _tmpWheelSizeBasedOn = __sportprofileTypeConverter.toWheelSizeBasedOn(_tmp_23);
        final Integer _tmpWheelSize;
        if (_cursor.isNull(_cursorIndexOfWheelSize)) {
          _tmpWheelSize = null;
        } else {
          _tmpWheelSize = _cursor.getInt(_cursorIndexOfWheelSize);
        }
        final TireSize _tmpTireSize;
        final String _tmp_24;
        if (_cursor.isNull(_cursorIndexOfTireSize)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getString(_cursorIndexOfTireSize);
        }
        _tmpTireSize = __sportprofileTypeConverter.toTireSize(_tmp_24);
        final short _tmpUnitId;
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // Arguments are positional and must match the Sportprofile constructor exactly.
        // powerZone7End is passed before powerZone7Start, in the same order as the column lookups
        // above. Many neighbouring parameters share a type (Integer, Short, Boolean, Long). If a
        // column is added, removed or reordered without updating the lookup, the read block and
        // this call together, values can land in the wrong field and the compiler will not catch
        // it.
        _result = new Sportprofile(_tmpSportprofileId,_tmpGuid,_tmpDeviceGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSize,_tmpTireSize,_tmpUnitId,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is returned to the pool. Both steps run even if
      // a read or the constructor throws, and the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

}
