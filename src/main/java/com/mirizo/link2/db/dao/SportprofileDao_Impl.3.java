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

import java.util.ArrayList;
import java.util.List;

/**
 * Reads sportprofile rows into Sportprofile objects, turning nullable columns into boxed values
 * and coded columns into enum types through the two converters.
 */
public final class SportprofileDao_Impl implements SportprofileDao {
  private final RoomDatabase __db;

  /**
   * One converter instance per DAO, reused for every row and every call.
   */
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  @Override
  public List<Sportprofile> loadSportprofilesSync(final long lastSyncDate) {
    // A row comes back when it is flagged deleted, whatever its age, or when it changed at or
    // after lastSyncDate. The bound is inclusive: with lastSyncDate 1000, a row modified at 1000
    // is returned, while one modified at 999 is returned only if deleted. Only the literal value 1
    // counts as deleted in this filter, while the mapping below treats any nonzero isDeleted as
    // true.
    final String _sql = "SELECT * FROM sportprofile WHERE isDeleted = 1 OR modificationDate >= ?";
    // The argument count passed to acquire must match the number of ? placeholders in the query.
    // The statement comes from a shared pool and is handed back in the finally block.
    final RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indices start at 1, not 0.
    int _argIndex = 1;
    _statement0.bindLong(_argIndex, lastSyncDate);
    // Room throws here when this blocking read is made from inside a suspending transaction, so
    // the check runs before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor without copying it first, and null means no cancellation
    // signal, so rows are read straight from the open cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement0, false, null);
    try {
      // Column positions are looked up once by name, before the loop, so the order in which SELECT
      // * returns columns does not matter. A renamed or dropped column makes this throw
      // IllegalArgumentException before any row is read.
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
      // Sized to the row count up front; when no row matches, the result is an empty list, never
      // null.
      final List<Sportprofile> _result = new ArrayList<Sportprofile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Sportprofile _item;
        final long _tmpSportprofileId;
        // Columns read without an isNull check are treated as non-null; a NULL there would be read
        // as 0 instead of failing.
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
        // modificationDateDeviceSync is only carried into the entity; the filter above looks at
        // modificationDate alone when deciding whether a row that is not deleted is returned.
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        // isDeleted is read as a primitive, so a NULL in the column maps to false, and any nonzero
        // value, not just 1, maps to true.
        _tmpIsDeleted = _tmp != 0;
        final Boolean _tmpAlertDrinking;
        final Integer _tmp_1;
        // The isNull test must come before the read, because the numeric cursor getters return 0
        // for NULL and a missing value would then look the same as a stored 0.
        if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
        }
        // Keeps three states: a NULL column stays null, 0 becomes false and any other integer
        // becomes true. Reading getInt without the isNull check would turn NULL into false.
        _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
        final LapTrigger _tmpAlertDrinkingBasedOn;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
          _tmp_2 = null;
        } else {
          // getShort narrows the stored integer, so values outside the short range wrap around;
          // 40000 would arrive as -25536 before it reaches the converter.
          _tmp_2 = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
        }
        // The converter receives null for a NULL column, and the mapping from a stored code,
        // including one it does not recognise, to a LapTrigger is decided there.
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
        // isFavored follows the same rule as isDeleted: a primitive boolean where NULL reads as
        // false and any nonzero value as true.
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_10 != 0;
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
        // powerZone7End is read before powerZone7Start to mirror the constructor order used when
        // the row is built.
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
        // sportId and unitId are primitive shorts, so a NULL in either column reads as 0, and
        // values beyond the short range wrap.
        final short _tmpSportId;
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
        // Routing columns are decoded by the settings converter rather than the sportprofile one,
        // so a change to how RoutingType is stored belongs in SettingsTypeConverter.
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
        _tmpTargetZoneType = __sportprofileTypeConverter.toWktStepTarget(_tmp_22);
        // Speed limits are read with getFloat, so a REAL value is narrowed from double to float
        // precision.
        final Float _tmpTargetZoneSpeedLowerLimit;
        if (_cursor.isNull(_cursorIndexOfTargetZoneSpeedLowerLimit)) {
          _tmpTargetZoneSpeedLowerLimit = null;
        } else {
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
        // Wheel size basis and tire size are stored as text, unlike the other coded columns, which
        // are stored as shorts; a NULL column passes null to the converter.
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
        // Arguments are matched by position, not by name, so this order must follow the
        // Sportprofile constructor exactly. Neighbours of the same type, such as powerZone7End and
        // powerZone7Start or each lower and upper target-zone limit, would still compile if
        // swapped and would silently store each value in the other field.
        _item = new Sportprofile(_tmpSportprofileId,_tmpGUID,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSize,_tmpTireSize,_tmpUnitId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement0.release();
    }
  }
}
