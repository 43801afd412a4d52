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
import java.util.Collections;
import java.util.List;

/**
 * Reads the sportprofile table into Sportprofile entities through Room's raw cursor API. Column
 * names and the positional constructor call are tied to the table schema and to the entity, so a
 * change to either must be mirrored here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SportprofileDao_Impl implements SportprofileDao {
  // Turns stored short codes and strings into LapTrigger, AutolapTrigger, WktStepTarget,
  // WheelSizeBasedOn and TireSize. What it returns for null or unknown values is decided inside
  // the converter, not here.
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  // Used only for the three routing columns, which are stored as short codes and turned into
  // RoutingType.
  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  // Every query in this class runs against this database.
  private final RoomDatabase __db;

  @Override
  public List<Sportprofile> loadAllSportprofilesSync(final boolean isDeleted) {
    final String _sql = "SELECT * FROM sportprofile WHERE isDeleted = ?";
    // Statements come from a shared pool sized for one bind argument. The finally block must
    // release this one back to the pool on every path, including exceptions.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite has no boolean type, so the flag is bound as 1 or 0. The WHERE clause matches only
    // rows that hold exactly that number. A row holding 2 would never match either query, yet it
    // would read back as deleted below.
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Fails fast when called inside a suspending (coroutine) transaction, because a blocking query
    // on this thread is not allowed there.
    __db.assertNotSuspendingTransaction();
    // No result sorting is requested, and no cancellation signal is given, so the query cannot be
    // cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once, before the loop, and reused for every row. Each lookup
      // throws if the column is missing, so renaming a column in the schema without updating the
      // name here fails on the first call, not silently.
      final int _cursorIndexOfSportprofileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofileId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfAlertDrinking = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinking");
      // The column is named ...BasedOn, but it fills the Trigger field. The drinking, eating and
      // custom alerts and the autolap columns all differ in name from the fields they fill, so
      // check each name before renaming.
      final int _cursorIndexOfAlertDrinkingTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinkingBasedOn");
      final int _cursorIndexOfAlertDrinkingRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinkingRepeat");
      final int _cursorIndexOfAlertDrinkingValueDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinkingValueDistance");
      final int _cursorIndexOfAlertDrinkingValueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinkingValueTime");
      final int _cursorIndexOfAlertEating = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEating");
      final int _cursorIndexOfAlertEatingTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEatingBasedOn");
      final int _cursorIndexOfAlertEatingRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEatingRepeat");
      final int _cursorIndexOfAlertEatingValueDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEatingValueDistance");
      final int _cursorIndexOfAlertEatingValueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alertEatingValueTime");
      final int _cursorIndexOfAlertCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "alertCustom");
      final int _cursorIndexOfAlertCustomTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "alertCustomBasedOn");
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
      final int _cursorIndexOfAutolapTriggerValueDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "autolapValueDistance");
      final int _cursorIndexOfAutolapTriggerValueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "autolapValueTime");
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
      // The wheelSize column fills the integer wheel size. The tireSize column below fills the
      // TireSize enum, and it is stored as text.
      final int _cursorIndexOfWheelSizeInt = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelSize");
      final int _cursorIndexOfTireSizeEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "tireSize");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Presizing to the row count avoids regrowth. A count of 0 gives an empty list, not null.
      final List<Sportprofile> _result = new ArrayList<Sportprofile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sportprofile _item;
        final long _tmpSportprofileId;
        // Read with no null check. A NULL here would come back as 0, not as an error, so this
        // column is expected to always hold a value.
        _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
        final String _tmpGuid;
        // Nullable columns are checked with isNull first, because the typed getters return 0 or an
        // empty value for NULL. That would lose the difference between "unset" and "zero".
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpDeviceGuid;
        if (_cursor.isNull(_cursorIndexOfDeviceGuid)) {
          _tmpDeviceGuid = null;
        } else {
          _tmpDeviceGuid = _cursor.getString(_cursorIndexOfDeviceGuid);
        }
        final long _tmpModificationDate;
        // Both modification timestamps are read as plain longs with no null check. A NULL would
        // read as 0.
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final boolean _tmpIsDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        // Any nonzero value counts as true here, even though the query above compares against
        // exactly 1.
        _tmpIsDeleted = _tmp_1 != 0;
        final Boolean _tmpAlertDrinking;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAlertDrinking);
        }
        // Tri-state: NULL stays null, 0 becomes false, and any other number becomes true. Callers
        // must handle null separately from false.
        _tmpAlertDrinking = _tmp_2 == null ? null : _tmp_2 != 0;
        final LapTrigger _tmpAlertDrinkingTrigger;
        final Short _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingTrigger)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getShort(_cursorIndexOfAlertDrinkingTrigger);
        }
        // The converter gets null for a NULL column and the stored short code otherwise.
        _tmpAlertDrinkingTrigger = __sportprofileTypeConverter.toLapTrigger(_tmp_3);
        final Boolean _tmpAlertDrinkingRepeat;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingRepeat)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfAlertDrinkingRepeat);
        }
        _tmpAlertDrinkingRepeat = _tmp_4 == null ? null : _tmp_4 != 0;
        final Long _tmpAlertDrinkingValueDistance;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingValueDistance)) {
          _tmpAlertDrinkingValueDistance = null;
        } else {
          // Distance and time alert values are kept as separate nullable columns. Which one
          // applies is decided by the trigger above, not by this mapping.
          _tmpAlertDrinkingValueDistance = _cursor.getLong(_cursorIndexOfAlertDrinkingValueDistance);
        }
        final Long _tmpAlertDrinkingValueTime;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingValueTime)) {
          _tmpAlertDrinkingValueTime = null;
        } else {
          _tmpAlertDrinkingValueTime = _cursor.getLong(_cursorIndexOfAlertDrinkingValueTime);
        }
        final Boolean _tmpAlertEating;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAlertEating)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfAlertEating);
        }
        _tmpAlertEating = _tmp_5 == null ? null : _tmp_5 != 0;
        final LapTrigger _tmpAlertEatingTrigger;
        final Short _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAlertEatingTrigger)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getShort(_cursorIndexOfAlertEatingTrigger);
        }
        _tmpAlertEatingTrigger = __sportprofileTypeConverter.toLapTrigger(_tmp_6);
        final Boolean _tmpAlertEatingRepeat;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfAlertEatingRepeat)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAlertEatingRepeat);
        }
        _tmpAlertEatingRepeat = _tmp_7 == null ? null : _tmp_7 != 0;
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
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfAlertCustom)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfAlertCustom);
        }
        _tmpAlertCustom = _tmp_8 == null ? null : _tmp_8 != 0;
        final LapTrigger _tmpAlertCustomTrigger;
        final Short _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAlertCustomTrigger)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getShort(_cursorIndexOfAlertCustomTrigger);
        }
        _tmpAlertCustomTrigger = __sportprofileTypeConverter.toLapTrigger(_tmp_9);
        final Boolean _tmpAlertCustomRepeat;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfAlertCustomRepeat)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfAlertCustomRepeat);
        }
        _tmpAlertCustomRepeat = _tmp_10 == null ? null : _tmp_10 != 0;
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
          // Zone values are read as 16-bit shorts. A stored number outside -32768..32767 wraps
          // instead of failing. For example, 40000 would read back as -25536.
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
        final int _tmp_11;
        // isFavored is read as a primitive with no null check, so NULL reads as not favored.
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_11 != 0;
        final Integer _tmpPowerZone1Start;
        if (_cursor.isNull(_cursorIndexOfPowerZone1Start)) {
          _tmpPowerZone1Start = null;
        } else {
          // Power zones use Integer rather than Short, so watt values above 32767 survive intact.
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
          // Zone 7 End is read before Zone 7 Start because the constructor call below takes them
          // in that order.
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
          // Heart rate values share the 16-bit wrap described for the intensity zones.
          _tmpZoneTargetMaxHeartRate = _cursor.getShort(_cursorIndexOfZoneTargetMaxHeartRate);
        }
        final Short _tmpZoneTargetThresholdHeartRate;
        if (_cursor.isNull(_cursorIndexOfZoneTargetThresholdHeartRate)) {
          _tmpZoneTargetThresholdHeartRate = null;
        } else {
          _tmpZoneTargetThresholdHeartRate = _cursor.getShort(_cursorIndexOfZoneTargetThresholdHeartRate);
        }
        final short _tmpSportId;
        // sportId is a primitive short with no null check. A NULL would silently become 0.
        _tmpSportId = _cursor.getShort(_cursorIndexOfSportId);
        final Boolean _tmpAvgCalculationPowerIncludeZero;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfAvgCalculationPowerIncludeZero)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfAvgCalculationPowerIncludeZero);
        }
        _tmpAvgCalculationPowerIncludeZero = _tmp_12 == null ? null : _tmp_12 != 0;
        final Boolean _tmpAvgCalculationCadenceIncludeZero;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfAvgCalculationCadenceIncludeZero)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfAvgCalculationCadenceIncludeZero);
        }
        _tmpAvgCalculationCadenceIncludeZero = _tmp_13 == null ? null : _tmp_13 != 0;
        final Boolean _tmpAutoPause;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfAutoPause)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfAutoPause);
        }
        _tmpAutoPause = _tmp_14 == null ? null : _tmp_14 != 0;
        final AutolapTrigger _tmpAutolapTrigger;
        final Short _tmp_15;
        if (_cursor.isNull(_cursorIndexOfAutolapTrigger)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getShort(_cursorIndexOfAutolapTrigger);
        }
        // Autolap uses its own converter method and enum, separate from the alert LapTrigger
        // values.
        _tmpAutolapTrigger = __sportprofileTypeConverter.toAutolapTrigger(_tmp_15);
        final Long _tmpAutolapTriggerValueDistance;
        if (_cursor.isNull(_cursorIndexOfAutolapTriggerValueDistance)) {
          _tmpAutolapTriggerValueDistance = null;
        } else {
          _tmpAutolapTriggerValueDistance = _cursor.getLong(_cursorIndexOfAutolapTriggerValueDistance);
        }
        final Long _tmpAutolapTriggerValueTime;
        if (_cursor.isNull(_cursorIndexOfAutolapTriggerValueTime)) {
          _tmpAutolapTriggerValueTime = null;
        } else {
          _tmpAutolapTriggerValueTime = _cursor.getLong(_cursorIndexOfAutolapTriggerValueTime);
        }
        final Boolean _tmpGpsStatus;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfGpsStatus)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfGpsStatus);
        }
        _tmpGpsStatus = _tmp_16 == null ? null : _tmp_16 != 0;
        final RoutingType _tmpRoutingMajorRoads;
        final Short _tmp_17;
        if (_cursor.isNull(_cursorIndexOfRoutingMajorRoads)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getShort(_cursorIndexOfRoutingMajorRoads);
        }
        // Routing road choices go through the settings converter, while one-way roads and ferries
        // below are plain nullable flags.
        _tmpRoutingMajorRoads = __settingsTypeConverter.toRoutingType(_tmp_17);
        final RoutingType _tmpRoutingUnpavedRoads;
        final Short _tmp_18;
        if (_cursor.isNull(_cursorIndexOfRoutingUnpavedRoads)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getShort(_cursorIndexOfRoutingUnpavedRoads);
        }
        _tmpRoutingUnpavedRoads = __settingsTypeConverter.toRoutingType(_tmp_18);
        final RoutingType _tmpRoutingCycleRoads;
        final Short _tmp_19;
        if (_cursor.isNull(_cursorIndexOfRoutingCycleRoads)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getShort(_cursorIndexOfRoutingCycleRoads);
        }
        _tmpRoutingCycleRoads = __settingsTypeConverter.toRoutingType(_tmp_19);
        final Boolean _tmpRoutingOneWayRoads;
        final Integer _tmp_20;
        if (_cursor.isNull(_cursorIndexOfRoutingOneWayRoads)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getInt(_cursorIndexOfRoutingOneWayRoads);
        }
        _tmpRoutingOneWayRoads = _tmp_20 == null ? null : _tmp_20 != 0;
        final Boolean _tmpRoutingFerries;
        final Integer _tmp_21;
        if (_cursor.isNull(_cursorIndexOfRoutingFerries)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getInt(_cursorIndexOfRoutingFerries);
        }
        _tmpRoutingFerries = _tmp_21 == null ? null : _tmp_21 != 0;
        final Boolean _tmpTargetZoneActive;
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfTargetZoneActive)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfTargetZoneActive);
        }
        _tmpTargetZoneActive = _tmp_22 == null ? null : _tmp_22 != 0;
        final WktStepTarget _tmpTargetZoneType;
        final Short _tmp_23;
        if (_cursor.isNull(_cursorIndexOfTargetZoneType)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getShort(_cursorIndexOfTargetZoneType);
        }
        // The target zone type selects which pair of speed, heart rate, cadence or power limits
        // applies. All pairs are read regardless of the type.
        _tmpTargetZoneType = __sportprofileTypeConverter.toWktStepTarget(_tmp_23);
        final Float _tmpTargetZoneSpeedLowerLimit;
        if (_cursor.isNull(_cursorIndexOfTargetZoneSpeedLowerLimit)) {
          _tmpTargetZoneSpeedLowerLimit = null;
        } else {
          // Speed limits are read as 32-bit floats, so values stored with more precision are
          // rounded on read.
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
        final String _tmp_24;
        if (_cursor.isNull(_cursorIndexOfWheelSizeBasedOn)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getString(_cursorIndexOfWheelSizeBasedOn);
        }
        // Wheel size basis and tire size are stored as text and mapped by the converter, so the
        // stored strings must stay in step with that converter.
        _tmpWheelSizeBasedOn = __sportprofileTypeConverter.toWheelSizeBasedOn(_tmp_24);
        final Integer _tmpWheelSizeInt;
        if (_cursor.isNull(_cursorIndexOfWheelSizeInt)) {
          _tmpWheelSizeInt = null;
        } else {
          _tmpWheelSizeInt = _cursor.getInt(_cursorIndexOfWheelSizeInt);
        }
        final TireSize _tmpTireSizeEnum;
        final String _tmp_25;
        if (_cursor.isNull(_cursorIndexOfTireSizeEnum)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getString(_cursorIndexOfTireSizeEnum);
        }
        _tmpTireSizeEnum = __sportprofileTypeConverter.toTireSize(_tmp_25);
        final short _tmpUnitId;
        // unitId is a primitive short with no null check. NULL reads as 0.
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // Arguments are positional and must follow the Sportprofile constructor's parameter order
        // exactly. Several neighbours share a type (Long, Short, Integer, Boolean), so a swap
        // would still compile and would store values in the wrong fields.
        _item = new Sportprofile(_tmpSportprofileId,_tmpGuid,_tmpDeviceGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingTrigger,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingTrigger,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomTrigger,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapTriggerValueDistance,_tmpAutolapTriggerValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSizeInt,_tmpTireSizeEnum,_tmpUnitId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both steps run even if a
      // getter or converter throws mid-loop.
      _cursor.close();
      _statement.release();
    }
  }

  // No converters need to be supplied from outside, because both converters used here are created
  // directly as fields of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
