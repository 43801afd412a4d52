package com.mirizo.link2.db.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.mirizo.link2.db.SettingsTypeConverter;
import com.mirizo.link2.db.SportprofileTypeConverter;
import com.mirizo.link2.db.entity.Sportprofile;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the Sportprofile table. Insert and update bind every column by position;
 * deleteIsDeleted removes flagged rows with a zero sync date.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SportprofileDao_Impl implements SportprofileDao {
  // Converter instances held by this DAO; both adapters use them to map enum-like fields to stored
  // Short or String values.
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Sportprofile> __insertionAdapterOfSportprofile;

  private final EntityDeletionOrUpdateAdapter<Sportprofile> __updateAdapterOfSportprofile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  // Builds the adapters and the shared delete statement once; their SQL is compiled lazily and
  // reused for the life of this DAO.
  public SportprofileDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSportprofile = new EntityInsertionAdapter<Sportprofile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column list and placeholders must stay in the same order, because bind() fills them by
        // position (1 to 72). nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id
        // is still 0 gets its key from SQLite, provided sportprofileId is the integer primary key.
        // Any other id is inserted as given. OR ABORT makes a duplicate key or other constraint
        // failure throw, so that insert writes nothing.
        return "INSERT OR ABORT INTO `Sportprofile` (`sportprofileId`,`GUID`,`deviceGUID`,`modificationDate`,`modificationDateDeviceSync`,`isDeleted`,`alertDrinking`,`alertDrinkingBasedOn`,`alertDrinkingRepeat`,`alertDrinkingValueDistance`,`alertDrinkingValueTime`,`alertEating`,`alertEatingBasedOn`,`alertEatingRepeat`,`alertEatingValueDistance`,`alertEatingValueTime`,`alertCustom`,`alertCustomBasedOn`,`alertCustomRepeat`,`alertCustomValueDistance`,`alertCustomValueTime`,`alertCustomText`,`intensityZone1Start`,`intensityZone2Start`,`intensityZone3Start`,`intensityZone4Start`,`intensityZone4End`,`intensityZone1PercentageStart`,`intensityZone2PercentageStart`,`intensityZone3PercentageStart`,`intensityZone4PercentageStart`,`intensityZone4PercentageEnd`,`isFavored`,`powerZone1Start`,`powerZone2Start`,`powerZone3Start`,`powerZone4Start`,`powerZone5Start`,`powerZone6Start`,`powerZone7End`,`powerZone7Start`,`zoneTargetFTP`,`zoneTargetMaxHeartRate`,`zoneTargetThresholdHeartRate`,`sportId`,`avgCalculationPowerIncludeZero`,`avgCalculationCadenceIncludeZero`,`autoPause`,`autolapTrigger`,`autolapValueDistance`,`autolapValueTime`,`gpsStatus`,`routingMajorRoads`,`routingUnpavedRoads`,`routingCycleRoads`,`routingOneWayRoads`,`routingFerries`,`targetZoneActive`,`targetZoneType`,`targetZoneSpeedLowerLimit`,`targetZoneSpeedUpperLimit`,`targetZoneHRLowerLimit`,`targetZoneHRUpperLimit`,`targetZoneCadenceLowerLimit`,`targetZoneCadenceUpperLimit`,`targetZonePowerLowerLimit`,`targetZonePowerUpperLimit`,`wheelSizeBasedOn`,`wheelSize`,`tireSize`,`unitId`,`name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Sportprofile entity) {
        // Primitive id, always bound; 0 means "not yet stored" only because of nullif in the
        // insert query.
        statement.bindLong(1, entity.getId());
        if (entity.getGuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGuid());
        }
        if (entity.getDeviceGUID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDeviceGUID());
        }
        // Both modification dates are primitive and always bound. A sync date of 0 is what
        // deleteIsDeleted tests for.
        statement.bindLong(4, entity.getModificationDate());
        statement.bindLong(5, entity.getModificationDateDeviceSync());
        // isDeleted is a plain boolean, so this column always gets 0 or 1 and never NULL. The
        // delete query above relies on the value 1.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // Nullable Booleans keep three states: null binds NULL, true binds 1, false binds 0.
        // Collapsing null to 0 would make "unset" read back as false.
        final Integer _tmp_1;
        if (entity.getAlertDrinking() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getAlertDrinking() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        // The converter maps the enum to a Short; a null result, as for an unset value, is stored
        // as NULL. The same converter serves all three alert based-on columns.
        final Short _tmp_2 = __sportprofileTypeConverter.fromLapTrigger(entity.getAlertDrinkingBasedOn());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        final Integer _tmp_3;
        if (entity.getAlertDrinkingRepeat() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getAlertDrinkingRepeat() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_3);
        }
        if (entity.getAlertDrinkingValueDistance() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getAlertDrinkingValueDistance());
        }
        if (entity.getAlertDrinkingValueTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getAlertDrinkingValueTime());
        }
        final Integer _tmp_4;
        if (entity.getAlertEating() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getAlertEating() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_4);
        }
        final Short _tmp_5 = __sportprofileTypeConverter.fromLapTrigger(entity.getAlertEatingBasedOn());
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_5);
        }
        final Integer _tmp_6;
        if (entity.getAlertEatingRepeat() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getAlertEatingRepeat() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_6);
        }
        if (entity.getAlertEatingValueDistance() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getAlertEatingValueDistance());
        }
        if (entity.getAlertEatingValueTime() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getAlertEatingValueTime());
        }
        final Integer _tmp_7;
        if (entity.getAlertCustom() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.getAlertCustom() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_7);
        }
        final Short _tmp_8 = __sportprofileTypeConverter.fromLapTrigger(entity.getAlertCustomBasedOn());
        if (_tmp_8 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_8);
        }
        final Integer _tmp_9;
        if (entity.getAlertCustomRepeat() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = entity.getAlertCustomRepeat() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_9);
        }
        if (entity.getAlertCustomValueDistance() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getAlertCustomValueDistance());
        }
        if (entity.getAlertCustomValueTime() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getAlertCustomValueTime());
        }
        if (entity.getAlertCustomText() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getAlertCustomText());
        }
        if (entity.getIntensityZone1Start() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getIntensityZone1Start());
        }
        if (entity.getIntensityZone2Start() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getIntensityZone2Start());
        }
        if (entity.getIntensityZone3Start() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getIntensityZone3Start());
        }
        if (entity.getIntensityZone4Start() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getIntensityZone4Start());
        }
        if (entity.getIntensityZone4End() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getIntensityZone4End());
        }
        if (entity.getIntensityZone1PercentageStart() == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, entity.getIntensityZone1PercentageStart());
        }
        if (entity.getIntensityZone2PercentageStart() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getIntensityZone2PercentageStart());
        }
        if (entity.getIntensityZone3PercentageStart() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getIntensityZone3PercentageStart());
        }
        if (entity.getIntensityZone4PercentageStart() == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, entity.getIntensityZone4PercentageStart());
        }
        if (entity.getIntensityZone4PercentageEnd() == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, entity.getIntensityZone4PercentageEnd());
        }
        // Like isDeleted, isFavored is a plain boolean and always stored as 0 or 1.
        final int _tmp_10 = entity.isFavored() ? 1 : 0;
        statement.bindLong(33, _tmp_10);
        if (entity.getPowerZone1Start() == null) {
          statement.bindNull(34);
        } else {
          statement.bindLong(34, entity.getPowerZone1Start());
        }
        if (entity.getPowerZone2Start() == null) {
          statement.bindNull(35);
        } else {
          statement.bindLong(35, entity.getPowerZone2Start());
        }
        if (entity.getPowerZone3Start() == null) {
          statement.bindNull(36);
        } else {
          statement.bindLong(36, entity.getPowerZone3Start());
        }
        if (entity.getPowerZone4Start() == null) {
          statement.bindNull(37);
        } else {
          statement.bindLong(37, entity.getPowerZone4Start());
        }
        if (entity.getPowerZone5Start() == null) {
          statement.bindNull(38);
        } else {
          statement.bindLong(38, entity.getPowerZone5Start());
        }
        if (entity.getPowerZone6Start() == null) {
          statement.bindNull(39);
        } else {
          statement.bindLong(39, entity.getPowerZone6Start());
        }
        // powerZone7End is bound before powerZone7Start because that is its place in the column
        // list; swapping these two would store each value in the other's column.
        if (entity.getPowerZone7End() == null) {
          statement.bindNull(40);
        } else {
          statement.bindLong(40, entity.getPowerZone7End());
        }
        if (entity.getPowerZone7Start() == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, entity.getPowerZone7Start());
        }
        if (entity.getZoneTargetFTP() == null) {
          statement.bindNull(42);
        } else {
          statement.bindLong(42, entity.getZoneTargetFTP());
        }
        if (entity.getZoneTargetMaxHeartRate() == null) {
          statement.bindNull(43);
        } else {
          statement.bindLong(43, entity.getZoneTargetMaxHeartRate());
        }
        if (entity.getZoneTargetThresholdHeartRate() == null) {
          statement.bindNull(44);
        } else {
          statement.bindLong(44, entity.getZoneTargetThresholdHeartRate());
        }
        // sportId and unitId come from non-null getters and are always bound; they have no NULL
        // path.
        statement.bindLong(45, entity.getSportId());
        final Integer _tmp_11;
        if (entity.getAvgCalculationPowerIncludeZero() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = entity.getAvgCalculationPowerIncludeZero() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          statement.bindNull(46);
        } else {
          statement.bindLong(46, _tmp_11);
        }
        final Integer _tmp_12;
        if (entity.getAvgCalculationCadenceIncludeZero() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = entity.getAvgCalculationCadenceIncludeZero() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          statement.bindNull(47);
        } else {
          statement.bindLong(47, _tmp_12);
        }
        final Integer _tmp_13;
        if (entity.getAutoPause() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = entity.getAutoPause() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          statement.bindNull(48);
        } else {
          statement.bindLong(48, _tmp_13);
        }
        // Autolap trigger uses its own converter, not the lap trigger one used for the alerts.
        final Short _tmp_14 = __sportprofileTypeConverter.fromAutolapTrigger(entity.getAutolapTrigger());
        if (_tmp_14 == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, _tmp_14);
        }
        if (entity.getAutolapValueDistance() == null) {
          statement.bindNull(50);
        } else {
          statement.bindLong(50, entity.getAutolapValueDistance());
        }
        if (entity.getAutolapValueTime() == null) {
          statement.bindNull(51);
        } else {
          statement.bindLong(51, entity.getAutolapValueTime());
        }
        final Integer _tmp_15;
        if (entity.getGpsStatus() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = entity.getGpsStatus() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          statement.bindNull(52);
        } else {
          statement.bindLong(52, _tmp_15);
        }
        // Routing columns use the settings converter, not the sport profile one; all three routing
        // types share it.
        final Short _tmp_16 = __settingsTypeConverter.fromRoutingType(entity.getRoutingMajorRoads());
        if (_tmp_16 == null) {
          statement.bindNull(53);
        } else {
          statement.bindLong(53, _tmp_16);
        }
        final Short _tmp_17 = __settingsTypeConverter.fromRoutingType(entity.getRoutingUnpavedRoads());
        if (_tmp_17 == null) {
          statement.bindNull(54);
        } else {
          statement.bindLong(54, _tmp_17);
        }
        final Short _tmp_18 = __settingsTypeConverter.fromRoutingType(entity.getRoutingCycleRoads());
        if (_tmp_18 == null) {
          statement.bindNull(55);
        } else {
          statement.bindLong(55, _tmp_18);
        }
        final Integer _tmp_19;
        if (entity.getRoutingOneWayRoads() == null) {
          _tmp_19 = null;
        } else {
          _tmp_19 = entity.getRoutingOneWayRoads() ? 1 : 0;
        }
        if (_tmp_19 == null) {
          statement.bindNull(56);
        } else {
          statement.bindLong(56, _tmp_19);
        }
        final Integer _tmp_20;
        if (entity.getRoutingFerries() == null) {
          _tmp_20 = null;
        } else {
          _tmp_20 = entity.getRoutingFerries() ? 1 : 0;
        }
        if (_tmp_20 == null) {
          statement.bindNull(57);
        } else {
          statement.bindLong(57, _tmp_20);
        }
        final Integer _tmp_21;
        if (entity.getTargetZoneActive() == null) {
          _tmp_21 = null;
        } else {
          _tmp_21 = entity.getTargetZoneActive() ? 1 : 0;
        }
        if (_tmp_21 == null) {
          statement.bindNull(58);
        } else {
          statement.bindLong(58, _tmp_21);
        }
        // Target zone type is stored as a Short through fromWktStepTarget; null binds NULL.
        final Short _tmp_22 = __sportprofileTypeConverter.fromWktStepTarget(entity.getTargetZoneType());
        if (_tmp_22 == null) {
          statement.bindNull(59);
        } else {
          statement.bindLong(59, _tmp_22);
        }
        // Speed limits are the only floating-point columns here, bound with bindDouble; the other
        // limits are bound as integers.
        if (entity.getTargetZoneSpeedLowerLimit() == null) {
          statement.bindNull(60);
        } else {
          statement.bindDouble(60, entity.getTargetZoneSpeedLowerLimit());
        }
        if (entity.getTargetZoneSpeedUpperLimit() == null) {
          statement.bindNull(61);
        } else {
          statement.bindDouble(61, entity.getTargetZoneSpeedUpperLimit());
        }
        if (entity.getTargetZoneHRLowerLimit() == null) {
          statement.bindNull(62);
        } else {
          statement.bindLong(62, entity.getTargetZoneHRLowerLimit());
        }
        if (entity.getTargetZoneHRUpperLimit() == null) {
          statement.bindNull(63);
        } else {
          statement.bindLong(63, entity.getTargetZoneHRUpperLimit());
        }
        if (entity.getTargetZoneCadenceLowerLimit() == null) {
          statement.bindNull(64);
        } else {
          statement.bindLong(64, entity.getTargetZoneCadenceLowerLimit());
        }
        if (entity.getTargetZoneCadenceUpperLimit() == null) {
          statement.bindNull(65);
        } else {
          statement.bindLong(65, entity.getTargetZoneCadenceUpperLimit());
        }
        if (entity.getTargetZonePowerLowerLimit() == null) {
          statement.bindNull(66);
        } else {
          statement.bindLong(66, entity.getTargetZonePowerLowerLimit());
        }
        if (entity.getTargetZonePowerUpperLimit() == null) {
          statement.bindNull(67);
        } else {
          statement.bindLong(67, entity.getTargetZonePowerUpperLimit());
        }
        // Wheel-size basis and tire size convert to text, not numbers, so they bind with
        // bindString.
        final String _tmp_23 = __sportprofileTypeConverter.fromWheelSizeBasedOn(entity.getWheelSizeBasedOn());
        if (_tmp_23 == null) {
          statement.bindNull(68);
        } else {
          statement.bindString(68, _tmp_23);
        }
        if (entity.getWheelSize() == null) {
          statement.bindNull(69);
        } else {
          statement.bindLong(69, entity.getWheelSize());
        }
        final String _tmp_24 = __sportprofileTypeConverter.fromTireSize(entity.getTireSize());
        if (_tmp_24 == null) {
          statement.bindNull(70);
        } else {
          statement.bindString(70, _tmp_24);
        }
        statement.bindLong(71, entity.getUnitId());
        if (entity.getName() == null) {
          statement.bindNull(72);
        } else {
          statement.bindString(72, entity.getName());
        }
      }
    };
    // Same binding layout as the insert adapter, plus the key for the WHERE clause at position 73.
    // A column change must be made in both adapters and both queries.
    this.__updateAdapterOfSportprofile = new EntityDeletionOrUpdateAdapter<Sportprofile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The key is set and matched in the same statement. SET carries 72 placeholders in insert
        // order, and the WHERE placeholder is the 73rd. A row is found only by its current
        // sportprofileId; if none matches, nothing changes and no error is raised.
        return "UPDATE OR ABORT `Sportprofile` SET `sportprofileId` = ?,`GUID` = ?,`deviceGUID` = ?,`modificationDate` = ?,`modificationDateDeviceSync` = ?,`isDeleted` = ?,`alertDrinking` = ?,`alertDrinkingBasedOn` = ?,`alertDrinkingRepeat` = ?,`alertDrinkingValueDistance` = ?,`alertDrinkingValueTime` = ?,`alertEating` = ?,`alertEatingBasedOn` = ?,`alertEatingRepeat` = ?,`alertEatingValueDistance` = ?,`alertEatingValueTime` = ?,`alertCustom` = ?,`alertCustomBasedOn` = ?,`alertCustomRepeat` = ?,`alertCustomValueDistance` = ?,`alertCustomValueTime` = ?,`alertCustomText` = ?,`intensityZone1Start` = ?,`intensityZone2Start` = ?,`intensityZone3Start` = ?,`intensityZone4Start` = ?,`intensityZone4End` = ?,`intensityZone1PercentageStart` = ?,`intensityZone2PercentageStart` = ?,`intensityZone3PercentageStart` = ?,`intensityZone4PercentageStart` = ?,`intensityZone4PercentageEnd` = ?,`isFavored` = ?,`powerZone1Start` = ?,`powerZone2Start` = ?,`powerZone3Start` = ?,`powerZone4Start` = ?,`powerZone5Start` = ?,`powerZone6Start` = ?,`powerZone7End` = ?,`powerZone7Start` = ?,`zoneTargetFTP` = ?,`zoneTargetMaxHeartRate` = ?,`zoneTargetThresholdHeartRate` = ?,`sportId` = ?,`avgCalculationPowerIncludeZero` = ?,`avgCalculationCadenceIncludeZero` = ?,`autoPause` = ?,`autolapTrigger` = ?,`autolapValueDistance` = ?,`autolapValueTime` = ?,`gpsStatus` = ?,`routingMajorRoads` = ?,`routingUnpavedRoads` = ?,`routingCycleRoads` = ?,`routingOneWayRoads` = ?,`routingFerries` = ?,`targetZoneActive` = ?,`targetZoneType` = ?,`targetZoneSpeedLowerLimit` = ?,`targetZoneSpeedUpperLimit` = ?,`targetZoneHRLowerLimit` = ?,`targetZoneHRUpperLimit` = ?,`targetZoneCadenceLowerLimit` = ?,`targetZoneCadenceUpperLimit` = ?,`targetZonePowerLowerLimit` = ?,`targetZonePowerUpperLimit` = ?,`wheelSizeBasedOn` = ?,`wheelSize` = ?,`tireSize` = ?,`unitId` = ?,`name` = ? WHERE `sportprofileId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Sportprofile entity) {
        // Must equal the value bound at 73. Binding a different id here would rekey the row, or
        // abort on a key clash.
        statement.bindLong(1, entity.getId());
        if (entity.getGuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGuid());
        }
        if (entity.getDeviceGUID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDeviceGUID());
        }
        statement.bindLong(4, entity.getModificationDate());
        statement.bindLong(5, entity.getModificationDateDeviceSync());
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final Integer _tmp_1;
        if (entity.getAlertDrinking() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getAlertDrinking() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final Short _tmp_2 = __sportprofileTypeConverter.fromLapTrigger(entity.getAlertDrinkingBasedOn());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        final Integer _tmp_3;
        if (entity.getAlertDrinkingRepeat() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getAlertDrinkingRepeat() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_3);
        }
        if (entity.getAlertDrinkingValueDistance() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getAlertDrinkingValueDistance());
        }
        if (entity.getAlertDrinkingValueTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getAlertDrinkingValueTime());
        }
        final Integer _tmp_4;
        if (entity.getAlertEating() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getAlertEating() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_4);
        }
        final Short _tmp_5 = __sportprofileTypeConverter.fromLapTrigger(entity.getAlertEatingBasedOn());
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_5);
        }
        final Integer _tmp_6;
        if (entity.getAlertEatingRepeat() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getAlertEatingRepeat() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_6);
        }
        if (entity.getAlertEatingValueDistance() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getAlertEatingValueDistance());
        }
        if (entity.getAlertEatingValueTime() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getAlertEatingValueTime());
        }
        final Integer _tmp_7;
        if (entity.getAlertCustom() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.getAlertCustom() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_7);
        }
        final Short _tmp_8 = __sportprofileTypeConverter.fromLapTrigger(entity.getAlertCustomBasedOn());
        if (_tmp_8 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_8);
        }
        final Integer _tmp_9;
        if (entity.getAlertCustomRepeat() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = entity.getAlertCustomRepeat() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_9);
        }
        if (entity.getAlertCustomValueDistance() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getAlertCustomValueDistance());
        }
        if (entity.getAlertCustomValueTime() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getAlertCustomValueTime());
        }
        if (entity.getAlertCustomText() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getAlertCustomText());
        }
        if (entity.getIntensityZone1Start() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getIntensityZone1Start());
        }
        if (entity.getIntensityZone2Start() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getIntensityZone2Start());
        }
        if (entity.getIntensityZone3Start() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getIntensityZone3Start());
        }
        if (entity.getIntensityZone4Start() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getIntensityZone4Start());
        }
        if (entity.getIntensityZone4End() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getIntensityZone4End());
        }
        if (entity.getIntensityZone1PercentageStart() == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, entity.getIntensityZone1PercentageStart());
        }
        if (entity.getIntensityZone2PercentageStart() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getIntensityZone2PercentageStart());
        }
        if (entity.getIntensityZone3PercentageStart() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getIntensityZone3PercentageStart());
        }
        if (entity.getIntensityZone4PercentageStart() == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, entity.getIntensityZone4PercentageStart());
        }
        if (entity.getIntensityZone4PercentageEnd() == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, entity.getIntensityZone4PercentageEnd());
        }
        final int _tmp_10 = entity.isFavored() ? 1 : 0;
        statement.bindLong(33, _tmp_10);
        if (entity.getPowerZone1Start() == null) {
          statement.bindNull(34);
        } else {
          statement.bindLong(34, entity.getPowerZone1Start());
        }
        if (entity.getPowerZone2Start() == null) {
          statement.bindNull(35);
        } else {
          statement.bindLong(35, entity.getPowerZone2Start());
        }
        if (entity.getPowerZone3Start() == null) {
          statement.bindNull(36);
        } else {
          statement.bindLong(36, entity.getPowerZone3Start());
        }
        if (entity.getPowerZone4Start() == null) {
          statement.bindNull(37);
        } else {
          statement.bindLong(37, entity.getPowerZone4Start());
        }
        if (entity.getPowerZone5Start() == null) {
          statement.bindNull(38);
        } else {
          statement.bindLong(38, entity.getPowerZone5Start());
        }
        if (entity.getPowerZone6Start() == null) {
          statement.bindNull(39);
        } else {
          statement.bindLong(39, entity.getPowerZone6Start());
        }
        if (entity.getPowerZone7End() == null) {
          statement.bindNull(40);
        } else {
          statement.bindLong(40, entity.getPowerZone7End());
        }
        if (entity.getPowerZone7Start() == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, entity.getPowerZone7Start());
        }
        if (entity.getZoneTargetFTP() == null) {
          statement.bindNull(42);
        } else {
          statement.bindLong(42, entity.getZoneTargetFTP());
        }
        if (entity.getZoneTargetMaxHeartRate() == null) {
          statement.bindNull(43);
        } else {
          statement.bindLong(43, entity.getZoneTargetMaxHeartRate());
        }
        if (entity.getZoneTargetThresholdHeartRate() == null) {
          statement.bindNull(44);
        } else {
          statement.bindLong(44, entity.getZoneTargetThresholdHeartRate());
        }
        statement.bindLong(45, entity.getSportId());
        final Integer _tmp_11;
        if (entity.getAvgCalculationPowerIncludeZero() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = entity.getAvgCalculationPowerIncludeZero() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          statement.bindNull(46);
        } else {
          statement.bindLong(46, _tmp_11);
        }
        final Integer _tmp_12;
        if (entity.getAvgCalculationCadenceIncludeZero() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = entity.getAvgCalculationCadenceIncludeZero() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          statement.bindNull(47);
        } else {
          statement.bindLong(47, _tmp_12);
        }
        final Integer _tmp_13;
        if (entity.getAutoPause() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = entity.getAutoPause() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          statement.bindNull(48);
        } else {
          statement.bindLong(48, _tmp_13);
        }
        final Short _tmp_14 = __sportprofileTypeConverter.fromAutolapTrigger(entity.getAutolapTrigger());
        if (_tmp_14 == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, _tmp_14);
        }
        if (entity.getAutolapValueDistance() == null) {
          statement.bindNull(50);
        } else {
          statement.bindLong(50, entity.getAutolapValueDistance());
        }
        if (entity.getAutolapValueTime() == null) {
          statement.bindNull(51);
        } else {
          statement.bindLong(51, entity.getAutolapValueTime());
        }
        final Integer _tmp_15;
        if (entity.getGpsStatus() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = entity.getGpsStatus() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          statement.bindNull(52);
        } else {
          statement.bindLong(52, _tmp_15);
        }
        final Short _tmp_16 = __settingsTypeConverter.fromRoutingType(entity.getRoutingMajorRoads());
        if (_tmp_16 == null) {
          statement.bindNull(53);
        } else {
          statement.bindLong(53, _tmp_16);
        }
        final Short _tmp_17 = __settingsTypeConverter.fromRoutingType(entity.getRoutingUnpavedRoads());
        if (_tmp_17 == null) {
          statement.bindNull(54);
        } else {
          statement.bindLong(54, _tmp_17);
        }
        final Short _tmp_18 = __settingsTypeConverter.fromRoutingType(entity.getRoutingCycleRoads());
        if (_tmp_18 == null) {
          statement.bindNull(55);
        } else {
          statement.bindLong(55, _tmp_18);
        }
        final Integer _tmp_19;
        if (entity.getRoutingOneWayRoads() == null) {
          _tmp_19 = null;
        } else {
          _tmp_19 = entity.getRoutingOneWayRoads() ? 1 : 0;
        }
        if (_tmp_19 == null) {
          statement.bindNull(56);
        } else {
          statement.bindLong(56, _tmp_19);
        }
        final Integer _tmp_20;
        if (entity.getRoutingFerries() == null) {
          _tmp_20 = null;
        } else {
          _tmp_20 = entity.getRoutingFerries() ? 1 : 0;
        }
        if (_tmp_20 == null) {
          statement.bindNull(57);
        } else {
          statement.bindLong(57, _tmp_20);
        }
        final Integer _tmp_21;
        if (entity.getTargetZoneActive() == null) {
          _tmp_21 = null;
        } else {
          _tmp_21 = entity.getTargetZoneActive() ? 1 : 0;
        }
        if (_tmp_21 == null) {
          statement.bindNull(58);
        } else {
          statement.bindLong(58, _tmp_21);
        }
        final Short _tmp_22 = __sportprofileTypeConverter.fromWktStepTarget(entity.getTargetZoneType());
        if (_tmp_22 == null) {
          statement.bindNull(59);
        } else {
          statement.bindLong(59, _tmp_22);
        }
        if (entity.getTargetZoneSpeedLowerLimit() == null) {
          statement.bindNull(60);
        } else {
          statement.bindDouble(60, entity.getTargetZoneSpeedLowerLimit());
        }
        if (entity.getTargetZoneSpeedUpperLimit() == null) {
          statement.bindNull(61);
        } else {
          statement.bindDouble(61, entity.getTargetZoneSpeedUpperLimit());
        }
        if (entity.getTargetZoneHRLowerLimit() == null) {
          statement.bindNull(62);
        } else {
          statement.bindLong(62, entity.getTargetZoneHRLowerLimit());
        }
        if (entity.getTargetZoneHRUpperLimit() == null) {
          statement.bindNull(63);
        } else {
          statement.bindLong(63, entity.getTargetZoneHRUpperLimit());
        }
        if (entity.getTargetZoneCadenceLowerLimit() == null) {
          statement.bindNull(64);
        } else {
          statement.bindLong(64, entity.getTargetZoneCadenceLowerLimit());
        }
        if (entity.getTargetZoneCadenceUpperLimit() == null) {
          statement.bindNull(65);
        } else {
          statement.bindLong(65, entity.getTargetZoneCadenceUpperLimit());
        }
        if (entity.getTargetZonePowerLowerLimit() == null) {
          statement.bindNull(66);
        } else {
          statement.bindLong(66, entity.getTargetZonePowerLowerLimit());
        }
        if (entity.getTargetZonePowerUpperLimit() == null) {
          statement.bindNull(67);
        } else {
          statement.bindLong(67, entity.getTargetZonePowerUpperLimit());
        }
        final String _tmp_23 = __sportprofileTypeConverter.fromWheelSizeBasedOn(entity.getWheelSizeBasedOn());
        if (_tmp_23 == null) {
          statement.bindNull(68);
        } else {
          statement.bindString(68, _tmp_23);
        }
        if (entity.getWheelSize() == null) {
          statement.bindNull(69);
        } else {
          statement.bindLong(69, entity.getWheelSize());
        }
        final String _tmp_24 = __sportprofileTypeConverter.fromTireSize(entity.getTireSize());
        if (_tmp_24 == null) {
          statement.bindNull(70);
        } else {
          statement.bindString(70, _tmp_24);
        }
        statement.bindLong(71, entity.getUnitId());
        if (entity.getName() == null) {
          statement.bindNull(72);
        } else {
          statement.bindString(72, entity.getName());
        }
        // The WHERE key takes the same id as position 1, so the SET part rewrites the key with its
        // own value and an update can never move a row to another id.
        statement.bindLong(73, entity.getId());
      }
    };
    // Compiled once and shared; callers must acquire it and release it again, as deleteIsDeleted
    // does.
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite table names ignore case, so lowercase sportprofile hits the `Sportprofile` table.
        // Both conditions must hold: a row flagged deleted stays while modificationDateDeviceSync
        // is anything but 0, and a row with isDeleted 0 is never removed.
        final String _query = "DELETE FROM sportprofile WHERE isDeleted = 1 AND modificationDateDeviceSync == 0";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Sportprofile sportprofile,
      final Continuation<? super Long> $completion) {
    // Runs the callable off the caller's coroutine on Room's executor; true marks it as a write so
    // the call is treated as a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the new row, which is the generated key when id 0 was passed
          // through nullif. If the insert aborts, the exception skips setTransactionSuccessful
          // below.
          final Long _result = __insertionAdapterOfSportprofile.insertAndReturnId(sportprofile);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Without a prior setTransactionSuccessful, endTransaction rolls back, so a failed
          // insert leaves no partial row.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Sportprofile sportprofile,
      final Continuation<? super Unit> $completion) {
    // Same pattern as insert: a suspending write that opens its own transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows is dropped, so an update of a row that does not exist
          // completes normally with Unit.
          __updateAdapterOfSportprofile.handle(sportprofile);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Rolls back when handle threw, so a failed update changes no column.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking, not suspending: runs on the calling thread and removes every flagged row that has a
  // zero sync date.
  @Override
  public void deleteIsDeleted() {
    // This method blocks the calling thread and opens its own transaction. The check throws when
    // called inside a transaction that a suspending caller holds, where the blocking call could
    // not join it.
    __db.assertNotSuspendingTransaction();
    // Hands out the one statement compiled for this query; every acquire must be matched by the
    // release below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsDeleted.acquire();
    try {
      // The delete runs in its own transaction, so it either removes all matching rows or none.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returned in the outer finally so the shared statement is released even when the
      // transaction or the delete throws. Otherwise later calls would compile a new statement each
      // time.
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

}
