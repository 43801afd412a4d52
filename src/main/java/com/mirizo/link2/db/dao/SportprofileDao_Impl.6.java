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
import java.util.concurrent.Callable;

/**
 * Room data access implementation for Sportprofile rows. It maps each cursor row field by field
 * into the entity, using the two type converters for the enum-like columns.
 */
public final class SportprofileDao_Impl implements SportprofileDao {
  /**
   * One converter instance per DAO. Every row mapped by this DAO shares it.
   */
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  /**
   * Source of both query execution and the invalidation tracker that drives the LiveData refresh.
   */
  private final RoomDatabase __db;

  /**
   * Returns a LiveData that emits the profile whose GUID matches case-insensitively, or null when
   * none does. The query runs only while the LiveData is observed, and it re-runs after each
   * change to the sportprofile table.
   */
  @Override
  public LiveData<Sportprofile> loadSportprofileByGUID(final String GUID) {
    // COLLATE NOCASE makes the GUID match case-insensitive. For example, "abc" and "ABC" select
    // the same row. The query does not filter on isDeleted, so rows flagged as deleted are still
    // returned.
    final String _sql = "SELECT * FROM sportprofile WHERE GUID = ? COLLATE NOCASE";
    // The argument count passed to acquire must equal the number of ? placeholders in the SQL,
    // here one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indexes start at 1, not 0.
    int _argIndex = 1;
    // SQL "GUID = NULL" is never true. A null GUID therefore yields an empty cursor and the
    // LiveData emits null rather than throwing.
    if (GUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, GUID);
    }
    // The query re-runs on a background executor whenever the invalidation tracker reports a write
    // to the sportprofile table, and the result is pushed to observers. The false flag means the
    // callable is not wrapped in a transaction. If the query ever reads another table, that table
    // must be added to this array or changes to it will not trigger a refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sportprofile"}, false, new Callable<Sportprofile>() {
      @Override
      public Sportprofile call() throws Exception {
        // The result is read from the live cursor without copying it first. The null argument
        // means no cancellation signal is supplied.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on every run rather than hard-coded, because
          // SELECT * returns columns in schema order. getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing, so a renamed or dropped column fails
          // here instead of reading the wrong data.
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
          final Sportprofile _result;
          // Only the first row is read. If several rows match, for example GUIDs that differ only
          // in letter case, the rest are ignored and which one comes first is not fixed by the
          // query. An empty cursor gives a null result.
          if (_cursor.moveToFirst()) {
            final long _tmpSportprofileId;
            // The primary key is read as a primitive long with no null check.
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
            // Both modification timestamps are primitive longs. They have no null branch, so a
            // NULL would not be distinguished from 0.
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final long _tmpModificationDateDeviceSync;
            _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            // This flag has no isNull check and maps straight to a primitive boolean, so the
            // column is expected to be NOT NULL. Any non-zero integer reads as true.
            _tmpIsDeleted = _tmp != 0;
            final Boolean _tmpAlertDrinking;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
              _tmp_1 = null;
            } else {
              // Boolean columns are read as Integer first so that NULL can be carried through to a
              // null Boolean.
              _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
            }
            // Nullable flags keep three states: NULL stays null, 0 becomes false, and any other
            // integer becomes true. For example, a stored 2 reads as true. The isNull check must
            // come first, because getInt alone cannot tell NULL apart from 0.
            _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
            final LapTrigger _tmpAlertDrinkingBasedOn;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
              _tmp_2 = null;
            } else {
              // getShort narrows the stored integer. Android leaves values outside the short range
              // to the implementation, so codes wider than 16 bits are not guaranteed to
              // round-trip.
              _tmp_2 = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
            }
            // The converter always receives the raw Short, null included. Any handling of NULL or
            // unknown codes is left to toLapTrigger.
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
              // Distance and time values are read as Long and keep null when the column is NULL.
              // Which of the pair applies is left to the BasedOn trigger, not decided here.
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
              // Intensity zone bounds are nullable Shorts, so an unset zone stays null instead of
              // reading as 0.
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
            // isFavored is another NOT NULL flag mapped to a primitive boolean, where any non-zero
            // value means true.
            _tmpIsFavored = _tmp_10 != 0;
            final Integer _tmpPowerZone1Start;
            if (_cursor.isNull(_cursorIndexOfPowerZone1Start)) {
              _tmpPowerZone1Start = null;
            } else {
              // Power zone bounds are read as Integer, a wider type than the Short used for
              // intensity zones.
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
            // sportId is a primitive short with no null check, so the column is expected to always
            // hold a value.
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
            // The autolap trigger uses its own converter method. Its stored codes are separate
            // from the LapTrigger codes used by the alert columns.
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
            // The routing columns use the settings converter, not the sportprofile one. Both
            // converters must agree on the short codes they store for RoutingType.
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
            // The target zone type is stored as a short code and turned into a WktStepTarget by
            // the converter. A NULL reaches the converter as null.
            _tmpTargetZoneType = __sportprofileTypeConverter.toWktStepTarget(_tmp_22);
            final Float _tmpTargetZoneSpeedLowerLimit;
            if (_cursor.isNull(_cursorIndexOfTargetZoneSpeedLowerLimit)) {
              _tmpTargetZoneSpeedLowerLimit = null;
            } else {
              // SQLite stores REAL as a double. getFloat narrows it to float, so limits read back
              // may differ slightly from the value written.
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
            // wheelSizeBasedOn is stored as text, not as a numeric code. Changing how the
            // converter writes it means existing rows must still be readable by
            // toWheelSizeBasedOn.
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
            // tireSize is also stored as text. A null column is passed to toTireSize as null.
            _tmpTireSize = __sportprofileTypeConverter.toTireSize(_tmp_24);
            final short _tmpUnitId;
            // unitId is read as a primitive short with no null check, the same way as sportId.
            _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Every argument is positional and many neighbours share a type (Long, Short, Integer,
            // Boolean), so the compiler cannot catch a wrong order. This list must follow the
            // Sportprofile constructor exactly. powerZone7End is passed before powerZone7Start
            // here. Reordering these temporaries to look uniform would quietly swap the two
            // Integer values.
            _result = new Sportprofile(_tmpSportprofileId,_tmpGUID,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSize,_tmpTireSize,_tmpUnitId,_tmpName);
          } else {
            // A null result is emitted when nothing matched, so observers must handle a null
            // value.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a missing column or a
          // converter throws part-way through mapping.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement cannot be released after a single query, because the LiveData
        // re-runs this callable every time the table changes and each run needs the same bound
        // arguments. It is handed back to the pool only when the callable itself is garbage
        // collected, so the statement stays alive for as long as any observer still holds the
        // LiveData.
        _statement.release();
      }
    });
  }

}
