/*
 * Reads and writes Trip rows through Room and answers the list, chart, statistics, sync and
 * sharing queries built on them. The constructor builds an insert adapter, an update adapter
 * matched on activityId and a shared statement that removes rows flagged isDeleted. The suspending
 * insert, insertAll, update and updateAll run through CoroutinesRoom on Room's transaction
 * executor, and the remaining methods either block the caller, failing inside a suspending
 * transaction, or return LiveData. Each LiveData read keeps its bound query for the life of its
 * callable and reruns it whenever the invalidation tracker reports a write to Trip. Full rows
 * become Trip objects by column name in __entityCursorConverterTrip, and the chart rows become
 * TripItem objects by column position in __tripItemCursorConverter.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirizo.core.type.DataType;
import com.mirizo.link2.db.DataRepository;
import com.mirizo.link2.db.TripsTypeConverter;
import com.mirizo.link2.db.entity.SharingInformation;
import com.mirizo.link2.db.entity.Trip;
import com.mirizo.link2.ui.statistics.PersonalBests;
import com.mirizo.link2.ui.statistics.StatisticTotals;
import com.mirizo.link2.ui.statistics.TripItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the Trip table. The 110 columns keep one order in both adapters, the cursor
 * converter and the Trip constructor. dataType and sharingInformations are stored as text through
 * TripsTypeConverter. Entries and laps go with their trip through the cascade on activityId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDao_Impl implements TripDao {
  // The database that every statement, transaction and invalidation tracker here belongs to.
  private final RoomDatabase __db;

  // Holds the compiled 110-placeholder INSERT; insert, which returns the id, and insertAll both
  // bind through it.
  private final EntityInsertionAdapter<Trip> __insertionAdapterOfTrip;

  // Rewrites every column of the row whose activityId equals the entity's id; update and updateAll
  // use it.
  private final EntityDeletionOrUpdateAdapter<Trip> __updateAdapterOfTrip;

  // Converts DataType and SharingInformation to stored text and back; the binders and the cursor
  // converter share it so the two directions match.
  private final TripsTypeConverter __tripsTypeConverter = new TripsTypeConverter();

  // Keeps the compiled DELETE of flagged trips so that deleteIsDeleted can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  public TripDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrip = new EntityInsertionAdapter<Trip>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new trip gets its activityId from the
        // database, and insert returns that id. OR ABORT makes a clash, for instance on a unique
        // constraint, throw instead of overwriting.
        return "INSERT OR ABORT INTO `Trip` (`activityId`,`GUID`,`modificationDate`,`modificationDateDeviceSync`,`altitudeDifferencesDownhill`,`altitudeDifferencesUphill`,`availableAssistLevels`,`averageBalanceLeft`,`averageBalanceRight`,`averageCadence`,`averageCadenceCalc`,`averageHeartrate`,`averageOCA`,`averageOCP`,`averagePower`,`averagePowerCalc`,`averageSpeed`,`averageTemperature`,`best10KEntry`,`best10KTime`,`best1KEntry`,`best1KTime`,`best20minPower`,`best20minPowerEntry`,`best5KEntry`,`best5KTime`,`calories`,`dataType`,`distance`,`exerciseTime`,`feeling`,`intensityZone1Start`,`intensityZone2Start`,`intensityZone3Start`,`intensityZone4Start`,`intensityZone4End`,`isDeleted`,`latitudeStart`,`longitudeStart`,`manualTemperature`,`manufacturerId`,`maximumAltitude`,`maximumCadence`,`maximumHeartrate`,`maximumPower`,`maximumSpeed`,`maximumTemperature`,`minimumAltitude`,`minimumCadence`,`minimumHeartrate`,`minimumPower`,`minimumSpeed`,`minimumTemperature`,`name`,`pauseTime`,`pedalingIndex`,`pedalingTime`,`pedalSmoothLeft`,`pedalSmoothRight`,`powerFTP`,`powerIF`,`powerNP`,`powerTSS`,`powerZone1Start`,`powerZone2Start`,`powerZone3Start`,`powerZone4Start`,`powerZone5Start`,`powerZone6Start`,`powerZone7End`,`powerZone7Start`,`rating`,`score`,`sharingInformations`,`sportId`,`startDate`,`timeInIntensityZone1`,`timeInIntensityZone2`,`timeInIntensityZone3`,`timeInIntensityZone4`,`timeInPowerZone1`,`timeInPowerZone2`,`timeInPowerZone3`,`timeInPowerZone4`,`timeInPowerZone5`,`timeInPowerZone6`,`timeInPowerZone7`,`timeOverIntensityZone`,`timeUnderIntensityZone`,`torqueEffectLeft`,`torqueEffectRight`,`trainingTime`,`unitGUID`,`unitId`,`weather`,`wind`,`workInKJ`,`zoneTargetFTP`,`zoneTargetMaxHeartRate`,`zoneTargetThresholdHeartRate`,`distanceAssistModeOff`,`distanceAssistMode1`,`distanceAssistMode2`,`distanceAssistMode3`,`distanceAssistMode4`,`distanceAssistMode5`,`distanceAssistMode6`,`distanceAssistMode7`,`distanceAssistMode8`,`distanceAssistMode9`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Trip value) {
        // Each placeholder number matches the position of its column in the list above: 1 is
        // activityId, 28 is dataType, 37 is isDeleted, 74 is sharingInformations, 75 is sportId
        // and 110 is distanceAssistMode9. A shift of one position would write every following
        // value into the wrong column.
        stmt.bindLong(1, value.getId());
        // GUID has no null branch, so getGuid must not return null; Android's bindString rejects a
        // null value.
        stmt.bindString(2, value.getGuid());
        // Both modification dates are primitives and are always bound, never NULL.
        stmt.bindLong(3, value.getModificationDate());
        stmt.bindLong(4, value.getModificationDateDeviceSync());
        // From here each boxed field binds NULL when absent; unboxing a null into bindLong or
        // bindDouble would throw a NullPointerException.
        if (value.getAltitudeDifferencesDownhill() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAltitudeDifferencesDownhill());
        }
        if (value.getAltitudeDifferencesUphill() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAltitudeDifferencesUphill());
        }
        // Short values are widened to long; the reader narrows them back with getShort.
        if (value.getAvailableAssistLevels() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAvailableAssistLevels());
        }
        // Float fields are widened to double for storage; the reader narrows them back with
        // getFloat, which restores the float that was written.
        if (value.getAverageBalanceLeft() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getAverageBalanceLeft());
        }
        if (value.getAverageBalanceRight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getAverageBalanceRight());
        }
        if (value.getAverageCadence() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getAverageCadence());
        }
        if (value.getAverageCadenceCalc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getAverageCadenceCalc());
        }
        if (value.getAverageHeartrate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getAverageHeartrate());
        }
        if (value.getAverageOCA() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getAverageOCA());
        }
        if (value.getAverageOCP() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getAverageOCP());
        }
        if (value.getAveragePower() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getAveragePower());
        }
        if (value.getAveragePowerCalc() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAveragePowerCalc());
        }
        if (value.getAverageSpeed() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getAverageSpeed());
        }
        if (value.getAverageTemperature() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getAverageTemperature());
        }
        // Each best-effort metric is stored as a pair: an Entry value and a Time or Power value,
        // both nullable.
        if (value.getBest10KEntry() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getBest10KEntry());
        }
        if (value.getBest10KTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getBest10KTime());
        }
        if (value.getBest1KEntry() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getBest1KEntry());
        }
        if (value.getBest1KTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getBest1KTime());
        }
        if (value.getBest20minPower() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getBest20minPower());
        }
        if (value.getBest20minPowerEntry() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getBest20minPowerEntry());
        }
        if (value.getBest5KEntry() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getBest5KEntry());
        }
        if (value.getBest5KTime() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getBest5KTime());
        }
        if (value.getCalories() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getCalories());
        }
        // dataType is stored as the text the converter gives for the DataType, or NULL when that
        // text is null.
        final String _tmpDataType = __tripsTypeConverter.fromDataType(value.getDataType());
        if (_tmpDataType == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmpDataType);
        }
        if (value.getDistance() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getDistance());
        }
        if (value.getExerciseTime() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getExerciseTime());
        }
        if (value.getFeeling() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getFeeling());
        }
        if (value.getIntensityZone1Start() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getIntensityZone1Start());
        }
        if (value.getIntensityZone2Start() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getIntensityZone2Start());
        }
        if (value.getIntensityZone3Start() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getIntensityZone3Start());
        }
        if (value.getIntensityZone4Start() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getIntensityZone4Start());
        }
        if (value.getIntensityZone4End() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getIntensityZone4End());
        }
        // The primitive isDeleted is stored as 1 or 0; every query here filters on those two
        // values.
        stmt.bindLong(37, value.isDeleted() ? 1 : 0);
        if (value.getLatitudeStart() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getLatitudeStart());
        }
        if (value.getLongitudeStart() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getLongitudeStart());
        }
        if (value.getManualTemperature() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getManualTemperature());
        }
        if (value.getManufacturerId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getManufacturerId());
        }
        if (value.getMaximumAltitude() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getMaximumAltitude());
        }
        if (value.getMaximumCadence() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getMaximumCadence());
        }
        if (value.getMaximumHeartrate() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, value.getMaximumHeartrate());
        }
        if (value.getMaximumPower() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getMaximumPower());
        }
        if (value.getMaximumSpeed() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getMaximumSpeed());
        }
        if (value.getMaximumTemperature() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getMaximumTemperature());
        }
        if (value.getMinimumAltitude() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getMinimumAltitude());
        }
        if (value.getMinimumCadence() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getMinimumCadence());
        }
        if (value.getMinimumHeartrate() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getMinimumHeartrate());
        }
        if (value.getMinimumPower() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getMinimumPower());
        }
        if (value.getMinimumSpeed() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindDouble(52, value.getMinimumSpeed());
        }
        if (value.getMinimumTemperature() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getMinimumTemperature());
        }
        // name is the only free text besides GUID and unitGUID, and unlike GUID it may be NULL.
        if (value.getName() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getName());
        }
        if (value.getPauseTime() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getPauseTime());
        }
        if (value.getPedalingIndex() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getPedalingIndex());
        }
        if (value.getPedalingTime() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getPedalingTime());
        }
        if (value.getPedalSmoothLeft() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindDouble(58, value.getPedalSmoothLeft());
        }
        if (value.getPedalSmoothRight() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getPedalSmoothRight());
        }
        if (value.getPowerFTP() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getPowerFTP());
        }
        if (value.getPowerIF() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getPowerIF());
        }
        if (value.getPowerNP() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, value.getPowerNP());
        }
        if (value.getPowerTSS() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindDouble(63, value.getPowerTSS());
        }
        if (value.getPowerZone1Start() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindLong(64, value.getPowerZone1Start());
        }
        if (value.getPowerZone2Start() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindLong(65, value.getPowerZone2Start());
        }
        if (value.getPowerZone3Start() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindLong(66, value.getPowerZone3Start());
        }
        if (value.getPowerZone4Start() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getPowerZone4Start());
        }
        if (value.getPowerZone5Start() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindLong(68, value.getPowerZone5Start());
        }
        if (value.getPowerZone6Start() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getPowerZone6Start());
        }
        if (value.getPowerZone7End() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getPowerZone7End());
        }
        if (value.getPowerZone7Start() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindLong(71, value.getPowerZone7Start());
        }
        if (value.getRating() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, value.getRating());
        }
        if (value.getScore() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindLong(73, value.getScore());
        }
        // The sharing state is stored as one text value made by the converter; loadTripsToShare
        // returns whole trips so that callers can read it back.
        final String _tmpSharingInformations = __tripsTypeConverter.fromSharingInformation(value.getSharingInformations());
        if (_tmpSharingInformations == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, _tmpSharingInformations);
        }
        // sportId and startDate are primitives and always bound, so the sport and date filters
        // never meet a NULL written by this adapter.
        stmt.bindLong(75, value.getSportId());
        stmt.bindLong(76, value.getStartDate());
        if (value.getTimeInIntensityZone1() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindLong(77, value.getTimeInIntensityZone1());
        }
        if (value.getTimeInIntensityZone2() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindLong(78, value.getTimeInIntensityZone2());
        }
        if (value.getTimeInIntensityZone3() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindLong(79, value.getTimeInIntensityZone3());
        }
        if (value.getTimeInIntensityZone4() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindLong(80, value.getTimeInIntensityZone4());
        }
        if (value.getTimeInPowerZone1() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindLong(81, value.getTimeInPowerZone1());
        }
        if (value.getTimeInPowerZone2() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindLong(82, value.getTimeInPowerZone2());
        }
        if (value.getTimeInPowerZone3() == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindLong(83, value.getTimeInPowerZone3());
        }
        if (value.getTimeInPowerZone4() == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindLong(84, value.getTimeInPowerZone4());
        }
        if (value.getTimeInPowerZone5() == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindLong(85, value.getTimeInPowerZone5());
        }
        if (value.getTimeInPowerZone6() == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindLong(86, value.getTimeInPowerZone6());
        }
        if (value.getTimeInPowerZone7() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindLong(87, value.getTimeInPowerZone7());
        }
        if (value.getTimeOverIntensityZone() == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindLong(88, value.getTimeOverIntensityZone());
        }
        if (value.getTimeUnderIntensityZone() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindLong(89, value.getTimeUnderIntensityZone());
        }
        if (value.getTorqueEffectLeft() == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindDouble(90, value.getTorqueEffectLeft());
        }
        if (value.getTorqueEffectRight() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindDouble(91, value.getTorqueEffectRight());
        }
        if (value.getTrainingTime() == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindLong(92, value.getTrainingTime());
        }
        // unitGUID is nullable, unlike GUID at placeholder 2.
        if (value.getUnitGUID() == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindString(93, value.getUnitGUID());
        }
        // unitId is the value that loadTripDeviceIds lists.
        if (value.getUnitId() == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindLong(94, value.getUnitId());
        }
        if (value.getWeather() == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindLong(95, value.getWeather());
        }
        if (value.getWind() == null) {
          stmt.bindNull(96);
        } else {
          stmt.bindLong(96, value.getWind());
        }
        if (value.getWorkInKJ() == null) {
          stmt.bindNull(97);
        } else {
          stmt.bindDouble(97, value.getWorkInKJ());
        }
        if (value.getZoneTargetFTP() == null) {
          stmt.bindNull(98);
        } else {
          stmt.bindLong(98, value.getZoneTargetFTP());
        }
        if (value.getZoneTargetMaxHeartRate() == null) {
          stmt.bindNull(99);
        } else {
          stmt.bindLong(99, value.getZoneTargetMaxHeartRate());
        }
        if (value.getZoneTargetThresholdHeartRate() == null) {
          stmt.bindNull(100);
        } else {
          // zoneTargetThresholdHeartRate is a Float and is bound as a double, unlike the two
          // integer zone targets before it.
          stmt.bindDouble(100, value.getZoneTargetThresholdHeartRate());
        }
        // The eleven assist distances, off then modes 1 to 9, take placeholders 101 to 110.
        if (value.getDistanceAssistModeOff() == null) {
          stmt.bindNull(101);
        } else {
          stmt.bindDouble(101, value.getDistanceAssistModeOff());
        }
        if (value.getDistanceAssistMode1() == null) {
          stmt.bindNull(102);
        } else {
          stmt.bindDouble(102, value.getDistanceAssistMode1());
        }
        if (value.getDistanceAssistMode2() == null) {
          stmt.bindNull(103);
        } else {
          stmt.bindDouble(103, value.getDistanceAssistMode2());
        }
        if (value.getDistanceAssistMode3() == null) {
          stmt.bindNull(104);
        } else {
          stmt.bindDouble(104, value.getDistanceAssistMode3());
        }
        if (value.getDistanceAssistMode4() == null) {
          stmt.bindNull(105);
        } else {
          stmt.bindDouble(105, value.getDistanceAssistMode4());
        }
        if (value.getDistanceAssistMode5() == null) {
          stmt.bindNull(106);
        } else {
          stmt.bindDouble(106, value.getDistanceAssistMode5());
        }
        if (value.getDistanceAssistMode6() == null) {
          stmt.bindNull(107);
        } else {
          stmt.bindDouble(107, value.getDistanceAssistMode6());
        }
        if (value.getDistanceAssistMode7() == null) {
          stmt.bindNull(108);
        } else {
          stmt.bindDouble(108, value.getDistanceAssistMode7());
        }
        if (value.getDistanceAssistMode8() == null) {
          stmt.bindNull(109);
        } else {
          stmt.bindDouble(109, value.getDistanceAssistMode8());
        }
        if (value.getDistanceAssistMode9() == null) {
          stmt.bindNull(110);
        } else {
          stmt.bindDouble(110, value.getDistanceAssistMode9());
        }
      }
    };
    this.__updateAdapterOfTrip = new EntityDeletionOrUpdateAdapter<Trip>(__db) {
      @Override
      protected String createQuery() {
        // activityId is set and matched with the same value, placeholders 1 and 111, so an update
        // never changes the key. The SET list has the same order as the insert columns, so
        // placeholders 1 to 110 line up with the insert binder.
        return "UPDATE OR ABORT `Trip` SET `activityId` = ?,`GUID` = ?,`modificationDate` = ?,`modificationDateDeviceSync` = ?,`altitudeDifferencesDownhill` = ?,`altitudeDifferencesUphill` = ?,`availableAssistLevels` = ?,`averageBalanceLeft` = ?,`averageBalanceRight` = ?,`averageCadence` = ?,`averageCadenceCalc` = ?,`averageHeartrate` = ?,`averageOCA` = ?,`averageOCP` = ?,`averagePower` = ?,`averagePowerCalc` = ?,`averageSpeed` = ?,`averageTemperature` = ?,`best10KEntry` = ?,`best10KTime` = ?,`best1KEntry` = ?,`best1KTime` = ?,`best20minPower` = ?,`best20minPowerEntry` = ?,`best5KEntry` = ?,`best5KTime` = ?,`calories` = ?,`dataType` = ?,`distance` = ?,`exerciseTime` = ?,`feeling` = ?,`intensityZone1Start` = ?,`intensityZone2Start` = ?,`intensityZone3Start` = ?,`intensityZone4Start` = ?,`intensityZone4End` = ?,`isDeleted` = ?,`latitudeStart` = ?,`longitudeStart` = ?,`manualTemperature` = ?,`manufacturerId` = ?,`maximumAltitude` = ?,`maximumCadence` = ?,`maximumHeartrate` = ?,`maximumPower` = ?,`maximumSpeed` = ?,`maximumTemperature` = ?,`minimumAltitude` = ?,`minimumCadence` = ?,`minimumHeartrate` = ?,`minimumPower` = ?,`minimumSpeed` = ?,`minimumTemperature` = ?,`name` = ?,`pauseTime` = ?,`pedalingIndex` = ?,`pedalingTime` = ?,`pedalSmoothLeft` = ?,`pedalSmoothRight` = ?,`powerFTP` = ?,`powerIF` = ?,`powerNP` = ?,`powerTSS` = ?,`powerZone1Start` = ?,`powerZone2Start` = ?,`powerZone3Start` = ?,`powerZone4Start` = ?,`powerZone5Start` = ?,`powerZone6Start` = ?,`powerZone7End` = ?,`powerZone7Start` = ?,`rating` = ?,`score` = ?,`sharingInformations` = ?,`sportId` = ?,`startDate` = ?,`timeInIntensityZone1` = ?,`timeInIntensityZone2` = ?,`timeInIntensityZone3` = ?,`timeInIntensityZone4` = ?,`timeInPowerZone1` = ?,`timeInPowerZone2` = ?,`timeInPowerZone3` = ?,`timeInPowerZone4` = ?,`timeInPowerZone5` = ?,`timeInPowerZone6` = ?,`timeInPowerZone7` = ?,`timeOverIntensityZone` = ?,`timeUnderIntensityZone` = ?,`torqueEffectLeft` = ?,`torqueEffectRight` = ?,`trainingTime` = ?,`unitGUID` = ?,`unitId` = ?,`weather` = ?,`wind` = ?,`workInKJ` = ?,`zoneTargetFTP` = ?,`zoneTargetMaxHeartRate` = ?,`zoneTargetThresholdHeartRate` = ?,`distanceAssistModeOff` = ?,`distanceAssistMode1` = ?,`distanceAssistMode2` = ?,`distanceAssistMode3` = ?,`distanceAssistMode4` = ?,`distanceAssistMode5` = ?,`distanceAssistMode6` = ?,`distanceAssistMode7` = ?,`distanceAssistMode8` = ?,`distanceAssistMode9` = ? WHERE `activityId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Trip value) {
        // Placeholders 1 to 110 repeat the insert binder one for one; a change to one binder must
        // be made in both.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getGuid());
        stmt.bindLong(3, value.getModificationDate());
        stmt.bindLong(4, value.getModificationDateDeviceSync());
        if (value.getAltitudeDifferencesDownhill() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAltitudeDifferencesDownhill());
        }
        if (value.getAltitudeDifferencesUphill() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAltitudeDifferencesUphill());
        }
        if (value.getAvailableAssistLevels() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAvailableAssistLevels());
        }
        if (value.getAverageBalanceLeft() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getAverageBalanceLeft());
        }
        if (value.getAverageBalanceRight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getAverageBalanceRight());
        }
        if (value.getAverageCadence() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getAverageCadence());
        }
        if (value.getAverageCadenceCalc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getAverageCadenceCalc());
        }
        if (value.getAverageHeartrate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getAverageHeartrate());
        }
        if (value.getAverageOCA() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getAverageOCA());
        }
        if (value.getAverageOCP() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getAverageOCP());
        }
        if (value.getAveragePower() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getAveragePower());
        }
        if (value.getAveragePowerCalc() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAveragePowerCalc());
        }
        if (value.getAverageSpeed() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getAverageSpeed());
        }
        if (value.getAverageTemperature() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getAverageTemperature());
        }
        if (value.getBest10KEntry() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getBest10KEntry());
        }
        if (value.getBest10KTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getBest10KTime());
        }
        if (value.getBest1KEntry() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getBest1KEntry());
        }
        if (value.getBest1KTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getBest1KTime());
        }
        if (value.getBest20minPower() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getBest20minPower());
        }
        if (value.getBest20minPowerEntry() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getBest20minPowerEntry());
        }
        if (value.getBest5KEntry() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getBest5KEntry());
        }
        if (value.getBest5KTime() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getBest5KTime());
        }
        if (value.getCalories() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getCalories());
        }
        // Same dataType conversion as in the insert binder, so an update stores the same text that
        // an insert would.
        final String _tmpDataType = __tripsTypeConverter.fromDataType(value.getDataType());
        if (_tmpDataType == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmpDataType);
        }
        if (value.getDistance() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getDistance());
        }
        if (value.getExerciseTime() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getExerciseTime());
        }
        if (value.getFeeling() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getFeeling());
        }
        if (value.getIntensityZone1Start() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getIntensityZone1Start());
        }
        if (value.getIntensityZone2Start() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getIntensityZone2Start());
        }
        if (value.getIntensityZone3Start() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getIntensityZone3Start());
        }
        if (value.getIntensityZone4Start() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getIntensityZone4Start());
        }
        if (value.getIntensityZone4End() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getIntensityZone4End());
        }
        // isDeleted is stored as 1 or 0, so marking a trip deleted and then updating it hides it
        // from every isDeleted = 0 query.
        stmt.bindLong(37, value.isDeleted() ? 1 : 0);
        if (value.getLatitudeStart() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getLatitudeStart());
        }
        if (value.getLongitudeStart() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getLongitudeStart());
        }
        if (value.getManualTemperature() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getManualTemperature());
        }
        if (value.getManufacturerId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getManufacturerId());
        }
        if (value.getMaximumAltitude() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getMaximumAltitude());
        }
        if (value.getMaximumCadence() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getMaximumCadence());
        }
        if (value.getMaximumHeartrate() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, value.getMaximumHeartrate());
        }
        if (value.getMaximumPower() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getMaximumPower());
        }
        if (value.getMaximumSpeed() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getMaximumSpeed());
        }
        if (value.getMaximumTemperature() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getMaximumTemperature());
        }
        if (value.getMinimumAltitude() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getMinimumAltitude());
        }
        if (value.getMinimumCadence() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getMinimumCadence());
        }
        if (value.getMinimumHeartrate() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getMinimumHeartrate());
        }
        if (value.getMinimumPower() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getMinimumPower());
        }
        if (value.getMinimumSpeed() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindDouble(52, value.getMinimumSpeed());
        }
        if (value.getMinimumTemperature() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getMinimumTemperature());
        }
        if (value.getName() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getName());
        }
        if (value.getPauseTime() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getPauseTime());
        }
        if (value.getPedalingIndex() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getPedalingIndex());
        }
        if (value.getPedalingTime() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getPedalingTime());
        }
        if (value.getPedalSmoothLeft() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindDouble(58, value.getPedalSmoothLeft());
        }
        if (value.getPedalSmoothRight() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getPedalSmoothRight());
        }
        if (value.getPowerFTP() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getPowerFTP());
        }
        if (value.getPowerIF() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getPowerIF());
        }
        if (value.getPowerNP() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, value.getPowerNP());
        }
        if (value.getPowerTSS() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindDouble(63, value.getPowerTSS());
        }
        if (value.getPowerZone1Start() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindLong(64, value.getPowerZone1Start());
        }
        if (value.getPowerZone2Start() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindLong(65, value.getPowerZone2Start());
        }
        if (value.getPowerZone3Start() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindLong(66, value.getPowerZone3Start());
        }
        if (value.getPowerZone4Start() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getPowerZone4Start());
        }
        if (value.getPowerZone5Start() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindLong(68, value.getPowerZone5Start());
        }
        if (value.getPowerZone6Start() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getPowerZone6Start());
        }
        if (value.getPowerZone7End() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getPowerZone7End());
        }
        if (value.getPowerZone7Start() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindLong(71, value.getPowerZone7Start());
        }
        if (value.getRating() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, value.getRating());
        }
        if (value.getScore() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindLong(73, value.getScore());
        }
        // Same sharingInformations conversion as in the insert binder.
        final String _tmpSharingInformations = __tripsTypeConverter.fromSharingInformation(value.getSharingInformations());
        if (_tmpSharingInformations == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, _tmpSharingInformations);
        }
        stmt.bindLong(75, value.getSportId());
        stmt.bindLong(76, value.getStartDate());
        if (value.getTimeInIntensityZone1() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindLong(77, value.getTimeInIntensityZone1());
        }
        if (value.getTimeInIntensityZone2() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindLong(78, value.getTimeInIntensityZone2());
        }
        if (value.getTimeInIntensityZone3() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindLong(79, value.getTimeInIntensityZone3());
        }
        if (value.getTimeInIntensityZone4() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindLong(80, value.getTimeInIntensityZone4());
        }
        if (value.getTimeInPowerZone1() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindLong(81, value.getTimeInPowerZone1());
        }
        if (value.getTimeInPowerZone2() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindLong(82, value.getTimeInPowerZone2());
        }
        if (value.getTimeInPowerZone3() == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindLong(83, value.getTimeInPowerZone3());
        }
        if (value.getTimeInPowerZone4() == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindLong(84, value.getTimeInPowerZone4());
        }
        if (value.getTimeInPowerZone5() == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindLong(85, value.getTimeInPowerZone5());
        }
        if (value.getTimeInPowerZone6() == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindLong(86, value.getTimeInPowerZone6());
        }
        if (value.getTimeInPowerZone7() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindLong(87, value.getTimeInPowerZone7());
        }
        if (value.getTimeOverIntensityZone() == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindLong(88, value.getTimeOverIntensityZone());
        }
        if (value.getTimeUnderIntensityZone() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindLong(89, value.getTimeUnderIntensityZone());
        }
        if (value.getTorqueEffectLeft() == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindDouble(90, value.getTorqueEffectLeft());
        }
        if (value.getTorqueEffectRight() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindDouble(91, value.getTorqueEffectRight());
        }
        if (value.getTrainingTime() == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindLong(92, value.getTrainingTime());
        }
        if (value.getUnitGUID() == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindString(93, value.getUnitGUID());
        }
        if (value.getUnitId() == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindLong(94, value.getUnitId());
        }
        if (value.getWeather() == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindLong(95, value.getWeather());
        }
        if (value.getWind() == null) {
          stmt.bindNull(96);
        } else {
          stmt.bindLong(96, value.getWind());
        }
        if (value.getWorkInKJ() == null) {
          stmt.bindNull(97);
        } else {
          stmt.bindDouble(97, value.getWorkInKJ());
        }
        if (value.getZoneTargetFTP() == null) {
          stmt.bindNull(98);
        } else {
          stmt.bindLong(98, value.getZoneTargetFTP());
        }
        if (value.getZoneTargetMaxHeartRate() == null) {
          stmt.bindNull(99);
        } else {
          stmt.bindLong(99, value.getZoneTargetMaxHeartRate());
        }
        if (value.getZoneTargetThresholdHeartRate() == null) {
          stmt.bindNull(100);
        } else {
          stmt.bindDouble(100, value.getZoneTargetThresholdHeartRate());
        }
        if (value.getDistanceAssistModeOff() == null) {
          stmt.bindNull(101);
        } else {
          stmt.bindDouble(101, value.getDistanceAssistModeOff());
        }
        if (value.getDistanceAssistMode1() == null) {
          stmt.bindNull(102);
        } else {
          stmt.bindDouble(102, value.getDistanceAssistMode1());
        }
        if (value.getDistanceAssistMode2() == null) {
          stmt.bindNull(103);
        } else {
          stmt.bindDouble(103, value.getDistanceAssistMode2());
        }
        if (value.getDistanceAssistMode3() == null) {
          stmt.bindNull(104);
        } else {
          stmt.bindDouble(104, value.getDistanceAssistMode3());
        }
        if (value.getDistanceAssistMode4() == null) {
          stmt.bindNull(105);
        } else {
          stmt.bindDouble(105, value.getDistanceAssistMode4());
        }
        if (value.getDistanceAssistMode5() == null) {
          stmt.bindNull(106);
        } else {
          stmt.bindDouble(106, value.getDistanceAssistMode5());
        }
        if (value.getDistanceAssistMode6() == null) {
          stmt.bindNull(107);
        } else {
          stmt.bindDouble(107, value.getDistanceAssistMode6());
        }
        if (value.getDistanceAssistMode7() == null) {
          stmt.bindNull(108);
        } else {
          stmt.bindDouble(108, value.getDistanceAssistMode7());
        }
        if (value.getDistanceAssistMode8() == null) {
          stmt.bindNull(109);
        } else {
          stmt.bindDouble(109, value.getDistanceAssistMode8());
        }
        if (value.getDistanceAssistMode9() == null) {
          stmt.bindNull(110);
        } else {
          stmt.bindDouble(110, value.getDistanceAssistMode9());
        }
        // The extra placeholder is the WHERE activityId. An id with no row updates nothing and
        // raises no error.
        stmt.bindLong(111, value.getId());
      }
    };
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SQL names the table in lower case; SQLite table names are case-insensitive, so this
        // is the Trip table. No argument is bound: every flagged row goes.
        final String _query = "DELETE FROM trip WHERE isDeleted = 1";
        return _query;
      }
    };
  }

  // Returns the row id of the new trip, which its entries and laps take as activityId.
  @Override
  public Object insert(final Trip trip, final Continuation<? super Long> $completion) {
    // The true flag runs the callable on Room's transaction executor; the coroutine resumes with
    // the new id, or with the exception if the insert aborts.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId executes the INSERT and yields the row id that SQLite assigned,
          // boxed as a Long.
          final Long _result = __insertionAdapterOfTrip.insertAndReturnId(trip);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<Trip> trips, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each trip is inserted in list order in one transaction, so one aborted row rolls back
          // the trips before it too.
          __insertionAdapterOfTrip.insert(trips);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Trip trip, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows from handle is dropped, so an update of a trip that has no
          // row goes unreported.
          __updateAdapterOfTrip.handle(trip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<Trip> trips, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once per trip in list order, inside one transaction, so
          // an abort on any trip undoes all of them.
          __updateAdapterOfTrip.handleMultiple(trips);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the trips flagged as deleted, and with them their entries and laps.
  @Override
  public void deleteIsDeleted() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a fresh one while another caller holds it; the outer
    // finally releases it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsDeleted.acquire();
    try {
      __db.beginTransaction();
      try {
        // Flagged rows are also the ones that loadTripsToSync returns regardless of date, so after
        // this they no longer appear there.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Trip>> loadTrips(final boolean isDeleted) {
    // Newest start first. The isDeleted argument chooses between the visible list (false) and the
    // list of flagged trips (true).
    final String _sql = "SELECT * FROM trip WHERE isDeleted = ? ORDER BY startDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The boolean is bound as 1 or 0 to match how the adapters store it.
    _statement.bindLong(_argIndex, isDeleted ? 1 : 0);
    _argIndex++;
    // The tracker reruns the callable after any write to Trip while the LiveData is observed. The
    // false flag runs the read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<Trip>>() {
      @Override
      public List<Trip> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterTrip(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed; the bound statement is reused by the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query goes back to the pool only when the callable is garbage-collected, so it
        // stays valid for every rerun.
        _statement.release();
      }
    });
  }

  // One placeholder per sport; an empty array matches no trip.
  @Override
  public LiveData<List<Trip>> loadTrips(final short[] sportFilter, final boolean isDeleted) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM trip WHERE isDeleted = ? AND sportId IN (");
    final int _inputSize0 = sportFilter.length;
    // appendPlaceholders writes one "?" per element separated by commas; for {1, 5} the SQL ends
    // "sportId IN (?,?) ORDER BY startDate DESC".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize0);
    _stringBuilder.append(") ORDER BY startDate DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count is 1 for isDeleted plus one per sport, so {1, 5} gives 3 arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize0);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isDeleted ? 1 : 0);
    _argIndex++;
    // The sports bind from index 2 on, after isDeleted at index 1; with {1, 5}, 1 goes to index 2
    // and 5 to index 3.
    for (short _item : sportFilter) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<Trip>>() {
      @Override
      public List<Trip> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterTrip(_cursor));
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

  @Override
  public List<Trip> loadTripsSync() {
    // The visible trips only, newest first; this read blocks and has no LiveData around it.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 ORDER BY startDate DESC";
    // There is no argument, so the pooled query is sized for 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Only the columns a TripItem holds are read.
  @Override
  public LiveData<List<TripItem>> loadTripsForChart() {
    // The selected column order is fixed because __tripItemCursorConverter reads by position: 0
    // GUID, 1 sportId, 2 startDate, 3 distance, 4 trainingTime, 5 altitudeDifferencesUphill.
    final String _sql = "SELECT GUID, sportId, startDate, distance, trainingTime, altitudeDifferencesUphill FROM trip WHERE isDeleted = 0 ORDER BY startDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<TripItem>>() {
      @Override
      public List<TripItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TripItem> _result = new ArrayList<TripItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each row becomes a TripItem by column position, not by name.
            _result.add(__tripItemCursorConverter(_cursor));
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

  @Override
  public LiveData<List<TripItem>> loadTripsForChart(final short[] sportFilter) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The same six columns in the same order as the unfiltered chart query, limited to the given
    // sports.
    _stringBuilder.append("SELECT GUID, sportId, startDate, distance, trainingTime, altitudeDifferencesUphill FROM trip WHERE isDeleted = 0 AND sportId IN (");
    final int _inputSize0 = sportFilter.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize0);
    _stringBuilder.append(") ORDER BY startDate DESC");
    final String _sql = _stringBuilder.toString();
    // No isDeleted argument here, because 0 is written into the SQL, so the count is just one per
    // sport.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize0);
    int _argIndex = 1;
    // The sports bind from index 1; an empty array leaves "IN ()", which matches no trip.
    for (short _item : sportFilter) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<TripItem>>() {
      @Override
      public List<TripItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TripItem> _result = new ArrayList<TripItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__tripItemCursorConverter(_cursor));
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

  @Override
  public LiveData<Trip> loadTrip(final long id) {
    // activityId is the key, so at most one row matches.
    final String _sql = "SELECT * FROM trip WHERE activityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<Trip>() {
      @Override
      public Trip call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Trip _result;
          // When no trip has this id, the LiveData delivers null rather than an empty value.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverterTrip(_cursor);
          } else {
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

  // The caller builds the SQL and its arguments; every run re-reads the Trip table.
  @Override
  public LiveData<List<Trip>> loadTrips(final SimpleSQLiteQuery query) {
    // The caller's query is used as given: it is not pooled, so nothing is released afterwards.
    final SupportSQLiteQuery _internalQuery = query;
    // The tracker watches only Trip, so a caller's query that also reads other tables reruns only
    // after writes to Trip.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<Trip>>() {
      @Override
      public List<Trip> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The converter looks up every Trip column by name, so the caller's query must return
            // all of them or each row throws IllegalArgumentException.
            _result.add(__entityCursorConverterTrip(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Both date bounds are inclusive.
  @Override
  public LiveData<List<Trip>> loadTrips(final long from, final long to, final boolean isDeleted) {
    // startDate is compared in the same unit that is stored. For from = 100 and to = 200, trips
    // starting at 100 and at 200 are both included.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = ? AND startDate >= ? AND startDate <= ? ORDER BY startDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Argument order: 1 is isDeleted, 2 is from and 3 is to.
    _statement.bindLong(_argIndex, isDeleted ? 1 : 0);
    _argIndex++;
    _statement.bindLong(_argIndex, from);
    _argIndex++;
    _statement.bindLong(_argIndex, to);
    _argIndex++;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<Trip>>() {
      @Override
      public List<Trip> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterTrip(_cursor));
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

  @Override
  public LiveData<List<TripItem>> loadTripsForChart(final long from, final long to) {
    // The chart column order is kept for the positional reader. Both bounds are inclusive and
    // flagged trips are left out.
    final String _sql = "SELECT GUID, sportId, startDate, distance, trainingTime, altitudeDifferencesUphill FROM trip WHERE isDeleted = 0 AND startDate >= ? AND startDate <= ? ORDER BY startDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from binds to the >= bound and to binds to the <= bound; swapping them with from greater
    // than to matches no trip.
    _statement.bindLong(_argIndex, from);
    _argIndex++;
    _statement.bindLong(_argIndex, to);
    _argIndex++;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<TripItem>>() {
      @Override
      public List<TripItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TripItem> _result = new ArrayList<TripItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__tripItemCursorConverter(_cursor));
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

  @Override
  public LiveData<List<TripItem>> loadTripsForChart(final long from, final long to, final short[] sportFilter) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The date range and the sport list are combined with AND, so a trip must satisfy both.
    _stringBuilder.append("SELECT GUID, sportId, startDate, distance, trainingTime, altitudeDifferencesUphill FROM trip WHERE isDeleted = 0 AND startDate >= ? AND startDate <= ? AND sportId IN (");
    final int _inputSize0 = sportFilter.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize0);
    _stringBuilder.append(") ORDER BY startDate DESC");
    final String _sql = _stringBuilder.toString();
    // 2 date arguments plus one per sport; the sports start at index 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2 + _inputSize0);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex++;
    _statement.bindLong(_argIndex, to);
    _argIndex++;
    for (short _item : sportFilter) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<TripItem>>() {
      @Override
      public List<TripItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TripItem> _result = new ArrayList<TripItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__tripItemCursorConverter(_cursor));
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

  @Override
  public LiveData<List<Short>> loadSportIds() {
    // DISTINCT gives each sport once. IS NOT NULL drops rows without a sport, and there is no
    // ORDER BY.
    final String _sql = "SELECT DISTINCT sportId FROM trip WHERE sportId IS NOT NULL AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<Short>>() {
      @Override
      public List<Short> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Short> _result = new ArrayList<Short>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each value is boxed as a Short, with a null check on the column.
            _result.add(_cursor.isNull(0) ? null : _cursor.getShort(0));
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

  @Override
  public List<Short> loadSportIdsForStatistics() {
    // Same SQL as loadSportIds, read once and blocking instead of through LiveData.
    final String _sql = "SELECT DISTINCT sportId FROM trip WHERE sportId IS NOT NULL AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Short> _result = new ArrayList<Short>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getShort(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A NULL unitId comes back as a null element.
  @Override
  public LiveData<List<Short>> loadTripDeviceIds() {
    // DISTINCT gives each unitId once, across visible trips only, in no particular order.
    final String _sql = "SELECT DISTINCT unitId FROM trip WHERE isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<Short>>() {
      @Override
      public List<Short> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Short> _result = new ArrayList<Short>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getShort(0));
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

  // The upper bounds the trip filter offers. With no trips the row holds only NULLs.
  @Override
  public LiveData<DataRepository.TripFilterValues> loadTripFilterValues() {
    // MAX ignores NULL values, so a trip without a distance does not lower the maximum. An
    // aggregate without GROUP BY always yields exactly one row.
    final String _sql = "SELECT MAX(distance) AS maxDistance, MAX(trainingTime) AS maxDuration, MAX(altitudeDifferencesUphill) AS maxAltitude FROM trip WHERE isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<DataRepository.TripFilterValues>() {
      @Override
      public DataRepository.TripFilterValues call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final DataRepository.TripFilterValues _result;
          if (_cursor.moveToFirst()) {
            // Each of the three maxima is checked for NULL on its own: maxDistance becomes a
            // Float, and maxDuration and maxAltitude become Integers.
            _result = new DataRepository.TripFilterValues(_cursor.isNull(0) ? null : _cursor.getFloat(0), _cursor.isNull(1) ? null : _cursor.getInt(1), _cursor.isNull(2) ? null : _cursor.getInt(2));
          } else {
            // This branch is reached only when the query yields no row.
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

  // The totals over all matching trips in one row; both time bounds are inclusive.
  @Override
  public StatisticTotals loadStatisticTotals(final long from, final long to) {
    // COUNT(*) counts every matching trip, even those with NULL values, while SUM skips NULLs.
    // IFNULL turns an empty SUM into 0, so no matching trip gives (0, 0, 0, 0). Distances 10, NULL
    // and 5 give a count of 3 and a total of 15.
    final String _sql = "SELECT COUNT(*) AS tripsCount, IFNULL(SUM(distance), 0) AS totalDistance, IFNULL(SUM(trainingTime), 0) AS totalTrainingTime, IFNULL(SUM(altitudeDifferencesUphill), 0) AS totalAltitudeDifferencesUphill FROM trip WHERE isDeleted = 0 AND startDate >= ? AND startDate <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from binds to index 1 and to to index 2, both inclusive on startDate.
    _statement.bindLong(_argIndex, from);
    _argIndex++;
    _statement.bindLong(_argIndex, to);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final StatisticTotals _result;
      // COUNT(*) without GROUP BY always returns one row, so the totals are built whenever that
      // row is present and null only when it is not.
      if (_cursor.moveToFirst()) {
        // The sums are read as float for distance and as long for training time and climb, and
        // IFNULL has already replaced any NULL with 0.
        _result = new StatisticTotals(_cursor.getInt(0), _cursor.getFloat(1), _cursor.getLong(2), _cursor.getLong(3));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StatisticTotals loadStatisticTotals(final long from, final long to, final short[] sportFilter) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The sport list is added with AND after the date range; an empty array leaves "IN ()", so the
    // count is 0 and every sum is 0.
    _stringBuilder.append("SELECT COUNT(*) AS tripsCount, IFNULL(SUM(distance), 0) AS totalDistance, IFNULL(SUM(trainingTime), 0) AS totalTrainingTime, IFNULL(SUM(altitudeDifferencesUphill), 0) AS totalAltitudeDifferencesUphill FROM trip WHERE isDeleted = 0 AND startDate >= ? AND startDate <= ? AND sportId IN (");
    final int _inputSize0 = sportFilter.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize0);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // 2 date arguments plus one per sport; for {3} the total is 3 arguments, with the sport at
    // index 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2 + _inputSize0);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex++;
    _statement.bindLong(_argIndex, to);
    _argIndex++;
    for (short _item : sportFilter) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final StatisticTotals _result;
      if (_cursor.moveToFirst()) {
        _result = new StatisticTotals(_cursor.getInt(0), _cursor.getFloat(1), _cursor.getLong(2), _cursor.getLong(3));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // One row per sport. Each MAX is taken on its own, so the bests of a sport may come from different
  // trips. The sport with the longest distance comes first.
  @Override
  public List<PersonalBests> loadPersonalBests(final long from, final long to) {
    // In SQLite ORDER BY DESC puts a NULL maxDistance last: sports with maxima of 50 and 80 plus
    // one with no distances come back as 80, 50, then the NULL sport.
    final String _sql = "SELECT sportId, MAX(trainingTime) AS maxTrainingTime, MAX(distance) AS maxDistance, MAX(altitudeDifferencesUphill) AS maxAltiUp, MAX(maximumSpeed) AS fastestSpeed FROM trip WHERE isDeleted = 0 AND startDate >= ? AND startDate <= ? GROUP BY sportId ORDER BY maxDistance DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex++;
    _statement.bindLong(_argIndex, to);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PersonalBests> _result = new ArrayList<PersonalBests>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // sportId is read without a NULL check, since the adapters always write it from a
        // primitive. Each maximum is boxed, or null when the sport has no such value.
        _result.add(new PersonalBests(_cursor.getShort(0), _cursor.isNull(1) ? null : _cursor.getInt(1), _cursor.isNull(2) ? null : _cursor.getFloat(2), _cursor.isNull(3) ? null : _cursor.getInt(3), _cursor.isNull(4) ? null : _cursor.getFloat(4)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PersonalBests> loadPersonalBests(final long from, final long to, final short[] sportFilter) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The same grouping as the unfiltered version, limited to the dates and then to the listed
    // sports.
    _stringBuilder.append("SELECT sportId, MAX(trainingTime) AS maxTrainingTime, MAX(distance) AS maxDistance, MAX(altitudeDifferencesUphill) AS maxAltiUp, MAX(maximumSpeed) AS fastestSpeed FROM trip WHERE isDeleted = 0 AND startDate >= ? AND startDate <= ? AND sportId IN (");
    final int _inputSize0 = sportFilter.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize0);
    _stringBuilder.append(") GROUP BY sportId ORDER BY maxDistance DESC");
    final String _sql = _stringBuilder.toString();
    // Arguments: from at 1, to at 2, then one per sport from 3 on.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2 + _inputSize0);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex++;
    _statement.bindLong(_argIndex, to);
    _argIndex++;
    for (short _item : sportFilter) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PersonalBests> _result = new ArrayList<PersonalBests>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new PersonalBests(_cursor.getShort(0), _cursor.isNull(1) ? null : _cursor.getInt(1), _cursor.isNull(2) ? null : _cursor.getFloat(2), _cursor.isNull(3) ? null : _cursor.getInt(3), _cursor.isNull(4) ? null : _cursor.getFloat(4)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StatisticTotals loadStatisticTotals() {
    // The same totals over all visible trips; with none, the result is (0, 0, 0, 0).
    final String _sql = "SELECT COUNT(*) AS tripsCount, IFNULL(SUM(distance), 0) AS totalDistance, IFNULL(SUM(trainingTime), 0) AS totalTrainingTime, IFNULL(SUM(altitudeDifferencesUphill), 0) AS totalAltitudeDifferencesUphill FROM trip WHERE isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final StatisticTotals _result;
      if (_cursor.moveToFirst()) {
        _result = new StatisticTotals(_cursor.getInt(0), _cursor.getFloat(1), _cursor.getLong(2), _cursor.getLong(3));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StatisticTotals loadStatisticTotals(final short[] sportFilter) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The totals over visible trips of the listed sports only; an empty array yields (0, 0, 0, 0).
    _stringBuilder.append("SELECT COUNT(*) AS tripsCount, IFNULL(SUM(distance), 0) AS totalDistance, IFNULL(SUM(trainingTime), 0) AS totalTrainingTime, IFNULL(SUM(altitudeDifferencesUphill), 0) AS totalAltitudeDifferencesUphill FROM trip WHERE isDeleted = 0 AND sportId IN (");
    final int _inputSize0 = sportFilter.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize0);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is no fixed argument, so the count is just the number of sports, bound from index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize0);
    int _argIndex = 1;
    for (short _item : sportFilter) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final StatisticTotals _result;
      if (_cursor.moveToFirst()) {
        _result = new StatisticTotals(_cursor.getInt(0), _cursor.getFloat(1), _cursor.getLong(2), _cursor.getLong(3));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PersonalBests> loadPersonalBests() {
    // One row per sport over all visible trips, ordered by the longest distance; sports without
    // any distance come last.
    final String _sql = "SELECT sportId, MAX(trainingTime) AS maxTrainingTime, MAX(distance) AS maxDistance, MAX(altitudeDifferencesUphill) AS maxAltiUp, MAX(maximumSpeed) AS fastestSpeed FROM trip WHERE isDeleted = 0 GROUP BY sportId ORDER BY maxDistance DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PersonalBests> _result = new ArrayList<PersonalBests>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new PersonalBests(_cursor.getShort(0), _cursor.isNull(1) ? null : _cursor.getInt(1), _cursor.isNull(2) ? null : _cursor.getFloat(2), _cursor.isNull(3) ? null : _cursor.getInt(3), _cursor.isNull(4) ? null : _cursor.getFloat(4)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PersonalBests> loadPersonalBests(final short[] sportFilter) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The sports filter with no date range; an empty array gives an empty list.
    _stringBuilder.append("SELECT sportId, MAX(trainingTime) AS maxTrainingTime, MAX(distance) AS maxDistance, MAX(altitudeDifferencesUphill) AS maxAltiUp, MAX(maximumSpeed) AS fastestSpeed FROM trip WHERE isDeleted = 0 AND sportId IN (");
    final int _inputSize0 = sportFilter.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize0);
    _stringBuilder.append(") GROUP BY sportId ORDER BY maxDistance DESC");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize0);
    int _argIndex = 1;
    for (short _item : sportFilter) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PersonalBests> _result = new ArrayList<PersonalBests>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new PersonalBests(_cursor.getShort(0), _cursor.isNull(1) ? null : _cursor.getInt(1), _cursor.isNull(2) ? null : _cursor.getFloat(2), _cursor.isNull(3) ? null : _cursor.getInt(3), _cursor.isNull(4) ? null : _cursor.getFloat(4)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Trip loadTripSync(final long id) {
    // Includes trips flagged isDeleted, since only activityId is compared. It returns null when no
    // row matches.
    final String _sql = "SELECT * FROM trip WHERE activityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Trip _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverterTrip(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Trip loadTripSync(final String guid) {
    // COLLATE NOCASE folds ASCII letters, so "ab12" finds a stored "AB12". If several rows match,
    // only the first is returned. Deleted trips are included too.
    final String _sql = "SELECT * FROM trip WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL, and "GUID = NULL" is never true in SQL, so the method returns null.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Trip _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverterTrip(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Trips changed or deleted since the last cloud sync, oldest change first.
  @Override
  public List<Trip> loadTripsToSync(final long lastSyncDate) {
    // Every flagged trip comes back whatever its date, and unflagged trips must have
    // modificationDate >= lastSyncDate; a trip changed exactly at lastSyncDate comes back again.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 1 OR modificationDate >= ? ORDER BY modificationDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastSyncDate);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A trip qualifies when it starts strictly after at least one of the three dates; the callers check
  // the sharing informations of each trip.
  @Override
  public List<Trip> loadTripsToShare(final long autoSharingToStravaActiveDate, final long autoSharingToKomootActiveDate, final long autoSharingToTrainingPeaksActiveDate) {
    // The three OR-ed conditions amount to startDate greater than the smallest of the three dates:
    // for 100, 50 and 200, trips starting after 50 are returned.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 AND (startDate > ? OR startDate > ? OR startDate > ?) ORDER BY startDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The three dates bind to indices 1, 2 and 3 in the order given; since they are OR-ed, the
    // order does not change the result.
    _statement.bindLong(_argIndex, autoSharingToStravaActiveDate);
    _argIndex++;
    _statement.bindLong(_argIndex, autoSharingToKomootActiveDate);
    _argIndex++;
    _statement.bindLong(_argIndex, autoSharingToTrainingPeaksActiveDate);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Trip> loadTripsForHealthConnect(final long autoSharingToHealthConnectActiveDate) {
    // Visible trips that start strictly after the given date, oldest first; a trip starting
    // exactly on that date is left out.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 AND startDate > ? ORDER BY startDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, autoSharingToHealthConnectActiveDate);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Trip> loadTripsForSamsungHealth(final long autoSharingToSamsungHealthActiveData) {
    // Same SQL and order as loadTripsForHealthConnect, with a separate date argument.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 AND startDate > ? ORDER BY startDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, autoSharingToSamsungHealthActiveData);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The float is widened to double the same way it was when stored, so equal values match.
  @Override
  public List<Trip> loadTripsWithFastestSpeed(final short sportId, final float fastestSpeed) {
    // Returns every visible trip of the sport whose maximumSpeed equals the given value, so
    // several trips can tie for the best.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 AND sportId = ? AND maximumSpeed = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportId);
    _argIndex++;
    _statement.bindDouble(_argIndex, fastestSpeed);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Trip> loadTripsWithMaxTrainingTime(final short sportId, final int maxTrainingTime) {
    // trainingTime is an integer column, so the comparison is exact; several trips can share the
    // best time, hence the list.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 AND sportId = ? AND trainingTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportId);
    _argIndex++;
    _statement.bindLong(_argIndex, maxTrainingTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Trip> loadTripsWithMaxDistance(final short sportId, final float maxDistance) {
    // Exact match on distance: a value read back as float from MAX(distance) finds the trips that
    // hold it.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 AND sportId = ? AND distance = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportId);
    _argIndex++;
    // The float is widened to double as on write. For example, 12.3f becomes 12.300000190734863
    // both when it is stored and when it is bound, so the two compare equal.
    _statement.bindDouble(_argIndex, maxDistance);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Trip> loadTripsWithMaxAltiUp(final short sportId, final int maxAltiUp) {
    // Integer comparison on the climb. Ties give several trips, all of the same sport and none
    // flagged deleted.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 AND sportId = ? AND altitudeDifferencesUphill = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportId);
    _argIndex++;
    _statement.bindLong(_argIndex, maxAltiUp);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrip(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> loadMaxTripCount() {
    // Counts only visible trips; the result updates through LiveData after any write to Trip.
    final String _sql = "SELECT COUNT(*) FROM trip WHERE isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one non-NULL row, so the 0 fallback covers only a missing row.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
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

  // Trips not deleted and changed since the last cloud sync.
  @Override
  public LiveData<List<Trip>> loadTripsToSynchronizeLiveData(final long lastSyncDate) {
    // Unlike loadTripsToSync, flagged trips are left out here; the lower bound on modificationDate
    // is inclusive and the oldest change comes first.
    final String _sql = "SELECT * FROM trip WHERE isDeleted = 0 AND modificationDate >= ? ORDER BY modificationDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastSyncDate);
    _argIndex++;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Trip"}, false, new Callable<List<Trip>>() {
      @Override
      public List<Trip> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterTrip(_cursor));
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

  // Each column index is found by name, so column order does not matter, but a result missing any
  // of the 110 columns throws IllegalArgumentException. The lookups are repeated for every row
  // converted.
  private Trip __entityCursorConverterTrip(Cursor cursor) {
    // The activityId column becomes the Trip id.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "activityId");
    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(cursor, "GUID");
    final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(cursor, "modificationDate");
    final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(cursor, "modificationDateDeviceSync");
    final int _cursorIndexOfAltitudeDifferencesDownhill = CursorUtil.getColumnIndexOrThrow(cursor, "altitudeDifferencesDownhill");
    final int _cursorIndexOfAltitudeDifferencesUphill = CursorUtil.getColumnIndexOrThrow(cursor, "altitudeDifferencesUphill");
    final int _cursorIndexOfAvailableAssistLevels = CursorUtil.getColumnIndexOrThrow(cursor, "availableAssistLevels");
    final int _cursorIndexOfAverageBalanceLeft = CursorUtil.getColumnIndexOrThrow(cursor, "averageBalanceLeft");
    final int _cursorIndexOfAverageBalanceRight = CursorUtil.getColumnIndexOrThrow(cursor, "averageBalanceRight");
    final int _cursorIndexOfAverageCadence = CursorUtil.getColumnIndexOrThrow(cursor, "averageCadence");
    final int _cursorIndexOfAverageCadenceCalc = CursorUtil.getColumnIndexOrThrow(cursor, "averageCadenceCalc");
    final int _cursorIndexOfAverageHeartrate = CursorUtil.getColumnIndexOrThrow(cursor, "averageHeartrate");
    final int _cursorIndexOfAverageOCA = CursorUtil.getColumnIndexOrThrow(cursor, "averageOCA");
    final int _cursorIndexOfAverageOCP = CursorUtil.getColumnIndexOrThrow(cursor, "averageOCP");
    final int _cursorIndexOfAveragePower = CursorUtil.getColumnIndexOrThrow(cursor, "averagePower");
    final int _cursorIndexOfAveragePowerCalc = CursorUtil.getColumnIndexOrThrow(cursor, "averagePowerCalc");
    final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "averageSpeed");
    final int _cursorIndexOfAverageTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "averageTemperature");
    final int _cursorIndexOfBest10KEntry = CursorUtil.getColumnIndexOrThrow(cursor, "best10KEntry");
    final int _cursorIndexOfBest10KTime = CursorUtil.getColumnIndexOrThrow(cursor, "best10KTime");
    final int _cursorIndexOfBest1KEntry = CursorUtil.getColumnIndexOrThrow(cursor, "best1KEntry");
    final int _cursorIndexOfBest1KTime = CursorUtil.getColumnIndexOrThrow(cursor, "best1KTime");
    final int _cursorIndexOfBest20minPower = CursorUtil.getColumnIndexOrThrow(cursor, "best20minPower");
    final int _cursorIndexOfBest20minPowerEntry = CursorUtil.getColumnIndexOrThrow(cursor, "best20minPowerEntry");
    final int _cursorIndexOfBest5KEntry = CursorUtil.getColumnIndexOrThrow(cursor, "best5KEntry");
    final int _cursorIndexOfBest5KTime = CursorUtil.getColumnIndexOrThrow(cursor, "best5KTime");
    final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(cursor, "calories");
    final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(cursor, "dataType");
    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
    final int _cursorIndexOfExerciseTime = CursorUtil.getColumnIndexOrThrow(cursor, "exerciseTime");
    final int _cursorIndexOfFeeling = CursorUtil.getColumnIndexOrThrow(cursor, "feeling");
    final int _cursorIndexOfIntensityZone1Start = CursorUtil.getColumnIndexOrThrow(cursor, "intensityZone1Start");
    final int _cursorIndexOfIntensityZone2Start = CursorUtil.getColumnIndexOrThrow(cursor, "intensityZone2Start");
    final int _cursorIndexOfIntensityZone3Start = CursorUtil.getColumnIndexOrThrow(cursor, "intensityZone3Start");
    final int _cursorIndexOfIntensityZone4Start = CursorUtil.getColumnIndexOrThrow(cursor, "intensityZone4Start");
    final int _cursorIndexOfIntensityZone4End = CursorUtil.getColumnIndexOrThrow(cursor, "intensityZone4End");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
    final int _cursorIndexOfLatitudeStart = CursorUtil.getColumnIndexOrThrow(cursor, "latitudeStart");
    final int _cursorIndexOfLongitudeStart = CursorUtil.getColumnIndexOrThrow(cursor, "longitudeStart");
    final int _cursorIndexOfManualTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "manualTemperature");
    final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(cursor, "manufacturerId");
    final int _cursorIndexOfMaximumAltitude = CursorUtil.getColumnIndexOrThrow(cursor, "maximumAltitude");
    final int _cursorIndexOfMaximumCadence = CursorUtil.getColumnIndexOrThrow(cursor, "maximumCadence");
    final int _cursorIndexOfMaximumHeartrate = CursorUtil.getColumnIndexOrThrow(cursor, "maximumHeartrate");
    final int _cursorIndexOfMaximumPower = CursorUtil.getColumnIndexOrThrow(cursor, "maximumPower");
    final int _cursorIndexOfMaximumSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "maximumSpeed");
    final int _cursorIndexOfMaximumTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "maximumTemperature");
    final int _cursorIndexOfMinimumAltitude = CursorUtil.getColumnIndexOrThrow(cursor, "minimumAltitude");
    final int _cursorIndexOfMinimumCadence = CursorUtil.getColumnIndexOrThrow(cursor, "minimumCadence");
    final int _cursorIndexOfMinimumHeartrate = CursorUtil.getColumnIndexOrThrow(cursor, "minimumHeartrate");
    final int _cursorIndexOfMinimumPower = CursorUtil.getColumnIndexOrThrow(cursor, "minimumPower");
    final int _cursorIndexOfMinimumSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "minimumSpeed");
    final int _cursorIndexOfMinimumTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "minimumTemperature");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfPauseTime = CursorUtil.getColumnIndexOrThrow(cursor, "pauseTime");
    final int _cursorIndexOfPedalingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pedalingIndex");
    final int _cursorIndexOfPedalingTime = CursorUtil.getColumnIndexOrThrow(cursor, "pedalingTime");
    final int _cursorIndexOfPedalSmoothLeft = CursorUtil.getColumnIndexOrThrow(cursor, "pedalSmoothLeft");
    final int _cursorIndexOfPedalSmoothRight = CursorUtil.getColumnIndexOrThrow(cursor, "pedalSmoothRight");
    final int _cursorIndexOfPowerFTP = CursorUtil.getColumnIndexOrThrow(cursor, "powerFTP");
    final int _cursorIndexOfPowerIF = CursorUtil.getColumnIndexOrThrow(cursor, "powerIF");
    final int _cursorIndexOfPowerNP = CursorUtil.getColumnIndexOrThrow(cursor, "powerNP");
    final int _cursorIndexOfPowerTSS = CursorUtil.getColumnIndexOrThrow(cursor, "powerTSS");
    final int _cursorIndexOfPowerZone1Start = CursorUtil.getColumnIndexOrThrow(cursor, "powerZone1Start");
    final int _cursorIndexOfPowerZone2Start = CursorUtil.getColumnIndexOrThrow(cursor, "powerZone2Start");
    final int _cursorIndexOfPowerZone3Start = CursorUtil.getColumnIndexOrThrow(cursor, "powerZone3Start");
    final int _cursorIndexOfPowerZone4Start = CursorUtil.getColumnIndexOrThrow(cursor, "powerZone4Start");
    final int _cursorIndexOfPowerZone5Start = CursorUtil.getColumnIndexOrThrow(cursor, "powerZone5Start");
    final int _cursorIndexOfPowerZone6Start = CursorUtil.getColumnIndexOrThrow(cursor, "powerZone6Start");
    final int _cursorIndexOfPowerZone7End = CursorUtil.getColumnIndexOrThrow(cursor, "powerZone7End");
    final int _cursorIndexOfPowerZone7Start = CursorUtil.getColumnIndexOrThrow(cursor, "powerZone7Start");
    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
    final int _cursorIndexOfSharingInformations = CursorUtil.getColumnIndexOrThrow(cursor, "sharingInformations");
    final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(cursor, "sportId");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
    final int _cursorIndexOfTimeInIntensityZone1 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInIntensityZone1");
    final int _cursorIndexOfTimeInIntensityZone2 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInIntensityZone2");
    final int _cursorIndexOfTimeInIntensityZone3 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInIntensityZone3");
    final int _cursorIndexOfTimeInIntensityZone4 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInIntensityZone4");
    final int _cursorIndexOfTimeInPowerZone1 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInPowerZone1");
    final int _cursorIndexOfTimeInPowerZone2 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInPowerZone2");
    final int _cursorIndexOfTimeInPowerZone3 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInPowerZone3");
    final int _cursorIndexOfTimeInPowerZone4 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInPowerZone4");
    final int _cursorIndexOfTimeInPowerZone5 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInPowerZone5");
    final int _cursorIndexOfTimeInPowerZone6 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInPowerZone6");
    final int _cursorIndexOfTimeInPowerZone7 = CursorUtil.getColumnIndexOrThrow(cursor, "timeInPowerZone7");
    final int _cursorIndexOfTimeOverIntensityZone = CursorUtil.getColumnIndexOrThrow(cursor, "timeOverIntensityZone");
    final int _cursorIndexOfTimeUnderIntensityZone = CursorUtil.getColumnIndexOrThrow(cursor, "timeUnderIntensityZone");
    final int _cursorIndexOfTorqueEffectLeft = CursorUtil.getColumnIndexOrThrow(cursor, "torqueEffectLeft");
    final int _cursorIndexOfTorqueEffectRight = CursorUtil.getColumnIndexOrThrow(cursor, "torqueEffectRight");
    final int _cursorIndexOfTrainingTime = CursorUtil.getColumnIndexOrThrow(cursor, "trainingTime");
    final int _cursorIndexOfUnitGUID = CursorUtil.getColumnIndexOrThrow(cursor, "unitGUID");
    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
    final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(cursor, "weather");
    final int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(cursor, "wind");
    final int _cursorIndexOfWorkInKJ = CursorUtil.getColumnIndexOrThrow(cursor, "workInKJ");
    final int _cursorIndexOfZoneTargetFTP = CursorUtil.getColumnIndexOrThrow(cursor, "zoneTargetFTP");
    final int _cursorIndexOfZoneTargetMaxHeartRate = CursorUtil.getColumnIndexOrThrow(cursor, "zoneTargetMaxHeartRate");
    final int _cursorIndexOfZoneTargetThresholdHeartRate = CursorUtil.getColumnIndexOrThrow(cursor, "zoneTargetThresholdHeartRate");
    final int _cursorIndexOfDistanceAssistModeOff = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistModeOff");
    final int _cursorIndexOfDistanceAssistMode1 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode1");
    final int _cursorIndexOfDistanceAssistMode2 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode2");
    final int _cursorIndexOfDistanceAssistMode3 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode3");
    final int _cursorIndexOfDistanceAssistMode4 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode4");
    final int _cursorIndexOfDistanceAssistMode5 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode5");
    final int _cursorIndexOfDistanceAssistMode6 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode6");
    final int _cursorIndexOfDistanceAssistMode7 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode7");
    final int _cursorIndexOfDistanceAssistMode8 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode8");
    final int _cursorIndexOfDistanceAssistMode9 = CursorUtil.getColumnIndexOrThrow(cursor, "distanceAssistMode9");
    // The primitive fields id, the two modification dates, sportId and startDate are read without
    // a NULL check, matching how the adapters always write them.
    final long _tmpId = cursor.getLong(_cursorIndexOfId);
    // getString returns null for a NULL column, so GUID comes back null in that case without a
    // check.
    final String _tmpGuid = cursor.getString(_cursorIndexOfGuid);
    final long _tmpModificationDate = cursor.getLong(_cursorIndexOfModificationDate);
    final long _tmpModificationDateDeviceSync = cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
    // From here each boxed field is read with isNull first, so NULL stays null instead of becoming
    // 0.
    final Integer _tmpAltitudeDifferencesDownhill = cursor.isNull(_cursorIndexOfAltitudeDifferencesDownhill) ? null : cursor.getInt(_cursorIndexOfAltitudeDifferencesDownhill);
    final Integer _tmpAltitudeDifferencesUphill = cursor.isNull(_cursorIndexOfAltitudeDifferencesUphill) ? null : cursor.getInt(_cursorIndexOfAltitudeDifferencesUphill);
    // Short fields are narrowed from the stored integer with getShort.
    final Short _tmpAvailableAssistLevels = cursor.isNull(_cursorIndexOfAvailableAssistLevels) ? null : cursor.getShort(_cursorIndexOfAvailableAssistLevels);
    // Float fields are narrowed from the stored double with getFloat, which gives back the float
    // that was widened on write.
    final Float _tmpAverageBalanceLeft = cursor.isNull(_cursorIndexOfAverageBalanceLeft) ? null : cursor.getFloat(_cursorIndexOfAverageBalanceLeft);
    final Float _tmpAverageBalanceRight = cursor.isNull(_cursorIndexOfAverageBalanceRight) ? null : cursor.getFloat(_cursorIndexOfAverageBalanceRight);
    final Float _tmpAverageCadence = cursor.isNull(_cursorIndexOfAverageCadence) ? null : cursor.getFloat(_cursorIndexOfAverageCadence);
    final Short _tmpAverageCadenceCalc = cursor.isNull(_cursorIndexOfAverageCadenceCalc) ? null : cursor.getShort(_cursorIndexOfAverageCadenceCalc);
    final Float _tmpAverageHeartrate = cursor.isNull(_cursorIndexOfAverageHeartrate) ? null : cursor.getFloat(_cursorIndexOfAverageHeartrate);
    final Float _tmpAverageOCA = cursor.isNull(_cursorIndexOfAverageOCA) ? null : cursor.getFloat(_cursorIndexOfAverageOCA);
    final Float _tmpAverageOCP = cursor.isNull(_cursorIndexOfAverageOCP) ? null : cursor.getFloat(_cursorIndexOfAverageOCP);
    final Float _tmpAveragePower = cursor.isNull(_cursorIndexOfAveragePower) ? null : cursor.getFloat(_cursorIndexOfAveragePower);
    final Short _tmpAveragePowerCalc = cursor.isNull(_cursorIndexOfAveragePowerCalc) ? null : cursor.getShort(_cursorIndexOfAveragePowerCalc);
    final Float _tmpAverageSpeed = cursor.isNull(_cursorIndexOfAverageSpeed) ? null : cursor.getFloat(_cursorIndexOfAverageSpeed);
    final Float _tmpAverageTemperature = cursor.isNull(_cursorIndexOfAverageTemperature) ? null : cursor.getFloat(_cursorIndexOfAverageTemperature);
    final Integer _tmpBest10KEntry = cursor.isNull(_cursorIndexOfBest10KEntry) ? null : cursor.getInt(_cursorIndexOfBest10KEntry);
    final Integer _tmpBest10KTime = cursor.isNull(_cursorIndexOfBest10KTime) ? null : cursor.getInt(_cursorIndexOfBest10KTime);
    final Integer _tmpBest1KEntry = cursor.isNull(_cursorIndexOfBest1KEntry) ? null : cursor.getInt(_cursorIndexOfBest1KEntry);
    final Integer _tmpBest1KTime = cursor.isNull(_cursorIndexOfBest1KTime) ? null : cursor.getInt(_cursorIndexOfBest1KTime);
    final Float _tmpBest20minPower = cursor.isNull(_cursorIndexOfBest20minPower) ? null : cursor.getFloat(_cursorIndexOfBest20minPower);
    final Integer _tmpBest20minPowerEntry = cursor.isNull(_cursorIndexOfBest20minPowerEntry) ? null : cursor.getInt(_cursorIndexOfBest20minPowerEntry);
    final Integer _tmpBest5KEntry = cursor.isNull(_cursorIndexOfBest5KEntry) ? null : cursor.getInt(_cursorIndexOfBest5KEntry);
    final Integer _tmpBest5KTime = cursor.isNull(_cursorIndexOfBest5KTime) ? null : cursor.getInt(_cursorIndexOfBest5KTime);
    final Integer _tmpCalories = cursor.isNull(_cursorIndexOfCalories) ? null : cursor.getInt(_cursorIndexOfCalories);
    final String _tmpStoredDataType = cursor.isNull(_cursorIndexOfDataType) ? null : cursor.getString(_cursorIndexOfDataType);
    // The stored text, or null, is converted back to a DataType by the same converter that wrote
    // it.
    final DataType _tmpDataType = __tripsTypeConverter.toDataType(_tmpStoredDataType);
    final Float _tmpDistance = cursor.isNull(_cursorIndexOfDistance) ? null : cursor.getFloat(_cursorIndexOfDistance);
    final Integer _tmpExerciseTime = cursor.isNull(_cursorIndexOfExerciseTime) ? null : cursor.getInt(_cursorIndexOfExerciseTime);
    final Short _tmpFeeling = cursor.isNull(_cursorIndexOfFeeling) ? null : cursor.getShort(_cursorIndexOfFeeling);
    final Short _tmpIntensityZone1Start = cursor.isNull(_cursorIndexOfIntensityZone1Start) ? null : cursor.getShort(_cursorIndexOfIntensityZone1Start);
    final Short _tmpIntensityZone2Start = cursor.isNull(_cursorIndexOfIntensityZone2Start) ? null : cursor.getShort(_cursorIndexOfIntensityZone2Start);
    final Short _tmpIntensityZone3Start = cursor.isNull(_cursorIndexOfIntensityZone3Start) ? null : cursor.getShort(_cursorIndexOfIntensityZone3Start);
    final Short _tmpIntensityZone4Start = cursor.isNull(_cursorIndexOfIntensityZone4Start) ? null : cursor.getShort(_cursorIndexOfIntensityZone4Start);
    final Short _tmpIntensityZone4End = cursor.isNull(_cursorIndexOfIntensityZone4End) ? null : cursor.getShort(_cursorIndexOfIntensityZone4End);
    // Any non-zero value reads back as deleted; the adapters store 1 for true.
    final boolean _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted) != 0;
    final Double _tmpLatitudeStart = cursor.isNull(_cursorIndexOfLatitudeStart) ? null : cursor.getDouble(_cursorIndexOfLatitudeStart);
    final Double _tmpLongitudeStart = cursor.isNull(_cursorIndexOfLongitudeStart) ? null : cursor.getDouble(_cursorIndexOfLongitudeStart);
    final Float _tmpManualTemperature = cursor.isNull(_cursorIndexOfManualTemperature) ? null : cursor.getFloat(_cursorIndexOfManualTemperature);
    final Short _tmpManufacturerId = cursor.isNull(_cursorIndexOfManufacturerId) ? null : cursor.getShort(_cursorIndexOfManufacturerId);
    final Integer _tmpMaximumAltitude = cursor.isNull(_cursorIndexOfMaximumAltitude) ? null : cursor.getInt(_cursorIndexOfMaximumAltitude);
    final Short _tmpMaximumCadence = cursor.isNull(_cursorIndexOfMaximumCadence) ? null : cursor.getShort(_cursorIndexOfMaximumCadence);
    final Short _tmpMaximumHeartrate = cursor.isNull(_cursorIndexOfMaximumHeartrate) ? null : cursor.getShort(_cursorIndexOfMaximumHeartrate);
    final Short _tmpMaximumPower = cursor.isNull(_cursorIndexOfMaximumPower) ? null : cursor.getShort(_cursorIndexOfMaximumPower);
    final Float _tmpMaximumSpeed = cursor.isNull(_cursorIndexOfMaximumSpeed) ? null : cursor.getFloat(_cursorIndexOfMaximumSpeed);
    final Float _tmpMaximumTemperature = cursor.isNull(_cursorIndexOfMaximumTemperature) ? null : cursor.getFloat(_cursorIndexOfMaximumTemperature);
    final Integer _tmpMinimumAltitude = cursor.isNull(_cursorIndexOfMinimumAltitude) ? null : cursor.getInt(_cursorIndexOfMinimumAltitude);
    final Short _tmpMinimumCadence = cursor.isNull(_cursorIndexOfMinimumCadence) ? null : cursor.getShort(_cursorIndexOfMinimumCadence);
    final Short _tmpMinimumHeartrate = cursor.isNull(_cursorIndexOfMinimumHeartrate) ? null : cursor.getShort(_cursorIndexOfMinimumHeartrate);
    final Short _tmpMinimumPower = cursor.isNull(_cursorIndexOfMinimumPower) ? null : cursor.getShort(_cursorIndexOfMinimumPower);
    final Float _tmpMinimumSpeed = cursor.isNull(_cursorIndexOfMinimumSpeed) ? null : cursor.getFloat(_cursorIndexOfMinimumSpeed);
    final Float _tmpMinimumTemperature = cursor.isNull(_cursorIndexOfMinimumTemperature) ? null : cursor.getFloat(_cursorIndexOfMinimumTemperature);
    final String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName);
    final Integer _tmpPauseTime = cursor.isNull(_cursorIndexOfPauseTime) ? null : cursor.getInt(_cursorIndexOfPauseTime);
    final Float _tmpPedalingIndex = cursor.isNull(_cursorIndexOfPedalingIndex) ? null : cursor.getFloat(_cursorIndexOfPedalingIndex);
    final Integer _tmpPedalingTime = cursor.isNull(_cursorIndexOfPedalingTime) ? null : cursor.getInt(_cursorIndexOfPedalingTime);
    final Float _tmpPedalSmoothLeft = cursor.isNull(_cursorIndexOfPedalSmoothLeft) ? null : cursor.getFloat(_cursorIndexOfPedalSmoothLeft);
    final Float _tmpPedalSmoothRight = cursor.isNull(_cursorIndexOfPedalSmoothRight) ? null : cursor.getFloat(_cursorIndexOfPedalSmoothRight);
    final Short _tmpPowerFTP = cursor.isNull(_cursorIndexOfPowerFTP) ? null : cursor.getShort(_cursorIndexOfPowerFTP);
    final Float _tmpPowerIF = cursor.isNull(_cursorIndexOfPowerIF) ? null : cursor.getFloat(_cursorIndexOfPowerIF);
    final Short _tmpPowerNP = cursor.isNull(_cursorIndexOfPowerNP) ? null : cursor.getShort(_cursorIndexOfPowerNP);
    final Float _tmpPowerTSS = cursor.isNull(_cursorIndexOfPowerTSS) ? null : cursor.getFloat(_cursorIndexOfPowerTSS);
    final Integer _tmpPowerZone1Start = cursor.isNull(_cursorIndexOfPowerZone1Start) ? null : cursor.getInt(_cursorIndexOfPowerZone1Start);
    final Integer _tmpPowerZone2Start = cursor.isNull(_cursorIndexOfPowerZone2Start) ? null : cursor.getInt(_cursorIndexOfPowerZone2Start);
    final Integer _tmpPowerZone3Start = cursor.isNull(_cursorIndexOfPowerZone3Start) ? null : cursor.getInt(_cursorIndexOfPowerZone3Start);
    final Integer _tmpPowerZone4Start = cursor.isNull(_cursorIndexOfPowerZone4Start) ? null : cursor.getInt(_cursorIndexOfPowerZone4Start);
    final Integer _tmpPowerZone5Start = cursor.isNull(_cursorIndexOfPowerZone5Start) ? null : cursor.getInt(_cursorIndexOfPowerZone5Start);
    final Integer _tmpPowerZone6Start = cursor.isNull(_cursorIndexOfPowerZone6Start) ? null : cursor.getInt(_cursorIndexOfPowerZone6Start);
    final Integer _tmpPowerZone7End = cursor.isNull(_cursorIndexOfPowerZone7End) ? null : cursor.getInt(_cursorIndexOfPowerZone7End);
    final Integer _tmpPowerZone7Start = cursor.isNull(_cursorIndexOfPowerZone7Start) ? null : cursor.getInt(_cursorIndexOfPowerZone7Start);
    final Short _tmpRating = cursor.isNull(_cursorIndexOfRating) ? null : cursor.getShort(_cursorIndexOfRating);
    final Short _tmpScore = cursor.isNull(_cursorIndexOfScore) ? null : cursor.getShort(_cursorIndexOfScore);
    final String _tmpStoredSharingInformations = cursor.isNull(_cursorIndexOfSharingInformations) ? null : cursor.getString(_cursorIndexOfSharingInformations);
    // The stored text, or null, becomes a SharingInformation through the converter.
    final SharingInformation _tmpSharingInformations = __tripsTypeConverter.toSharingInformation(_tmpStoredSharingInformations);
    final short _tmpSportId = cursor.getShort(_cursorIndexOfSportId);
    final long _tmpStartDate = cursor.getLong(_cursorIndexOfStartDate);
    final Integer _tmpTimeInIntensityZone1 = cursor.isNull(_cursorIndexOfTimeInIntensityZone1) ? null : cursor.getInt(_cursorIndexOfTimeInIntensityZone1);
    final Integer _tmpTimeInIntensityZone2 = cursor.isNull(_cursorIndexOfTimeInIntensityZone2) ? null : cursor.getInt(_cursorIndexOfTimeInIntensityZone2);
    final Integer _tmpTimeInIntensityZone3 = cursor.isNull(_cursorIndexOfTimeInIntensityZone3) ? null : cursor.getInt(_cursorIndexOfTimeInIntensityZone3);
    final Integer _tmpTimeInIntensityZone4 = cursor.isNull(_cursorIndexOfTimeInIntensityZone4) ? null : cursor.getInt(_cursorIndexOfTimeInIntensityZone4);
    final Integer _tmpTimeInPowerZone1 = cursor.isNull(_cursorIndexOfTimeInPowerZone1) ? null : cursor.getInt(_cursorIndexOfTimeInPowerZone1);
    final Integer _tmpTimeInPowerZone2 = cursor.isNull(_cursorIndexOfTimeInPowerZone2) ? null : cursor.getInt(_cursorIndexOfTimeInPowerZone2);
    final Integer _tmpTimeInPowerZone3 = cursor.isNull(_cursorIndexOfTimeInPowerZone3) ? null : cursor.getInt(_cursorIndexOfTimeInPowerZone3);
    final Integer _tmpTimeInPowerZone4 = cursor.isNull(_cursorIndexOfTimeInPowerZone4) ? null : cursor.getInt(_cursorIndexOfTimeInPowerZone4);
    final Integer _tmpTimeInPowerZone5 = cursor.isNull(_cursorIndexOfTimeInPowerZone5) ? null : cursor.getInt(_cursorIndexOfTimeInPowerZone5);
    final Integer _tmpTimeInPowerZone6 = cursor.isNull(_cursorIndexOfTimeInPowerZone6) ? null : cursor.getInt(_cursorIndexOfTimeInPowerZone6);
    final Integer _tmpTimeInPowerZone7 = cursor.isNull(_cursorIndexOfTimeInPowerZone7) ? null : cursor.getInt(_cursorIndexOfTimeInPowerZone7);
    final Integer _tmpTimeOverIntensityZone = cursor.isNull(_cursorIndexOfTimeOverIntensityZone) ? null : cursor.getInt(_cursorIndexOfTimeOverIntensityZone);
    final Integer _tmpTimeUnderIntensityZone = cursor.isNull(_cursorIndexOfTimeUnderIntensityZone) ? null : cursor.getInt(_cursorIndexOfTimeUnderIntensityZone);
    final Float _tmpTorqueEffectLeft = cursor.isNull(_cursorIndexOfTorqueEffectLeft) ? null : cursor.getFloat(_cursorIndexOfTorqueEffectLeft);
    final Float _tmpTorqueEffectRight = cursor.isNull(_cursorIndexOfTorqueEffectRight) ? null : cursor.getFloat(_cursorIndexOfTorqueEffectRight);
    final Integer _tmpTrainingTime = cursor.isNull(_cursorIndexOfTrainingTime) ? null : cursor.getInt(_cursorIndexOfTrainingTime);
    final String _tmpUnitGUID = cursor.isNull(_cursorIndexOfUnitGUID) ? null : cursor.getString(_cursorIndexOfUnitGUID);
    final Short _tmpUnitId = cursor.isNull(_cursorIndexOfUnitId) ? null : cursor.getShort(_cursorIndexOfUnitId);
    final Short _tmpWeather = cursor.isNull(_cursorIndexOfWeather) ? null : cursor.getShort(_cursorIndexOfWeather);
    final Short _tmpWind = cursor.isNull(_cursorIndexOfWind) ? null : cursor.getShort(_cursorIndexOfWind);
    final Float _tmpWorkInKJ = cursor.isNull(_cursorIndexOfWorkInKJ) ? null : cursor.getFloat(_cursorIndexOfWorkInKJ);
    final Integer _tmpZoneTargetFTP = cursor.isNull(_cursorIndexOfZoneTargetFTP) ? null : cursor.getInt(_cursorIndexOfZoneTargetFTP);
    final Integer _tmpZoneTargetMaxHeartRate = cursor.isNull(_cursorIndexOfZoneTargetMaxHeartRate) ? null : cursor.getInt(_cursorIndexOfZoneTargetMaxHeartRate);
    final Float _tmpZoneTargetThresholdHeartRate = cursor.isNull(_cursorIndexOfZoneTargetThresholdHeartRate) ? null : cursor.getFloat(_cursorIndexOfZoneTargetThresholdHeartRate);
    final Float _tmpDistanceAssistModeOff = cursor.isNull(_cursorIndexOfDistanceAssistModeOff) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistModeOff);
    final Float _tmpDistanceAssistMode1 = cursor.isNull(_cursorIndexOfDistanceAssistMode1) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode1);
    final Float _tmpDistanceAssistMode2 = cursor.isNull(_cursorIndexOfDistanceAssistMode2) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode2);
    final Float _tmpDistanceAssistMode3 = cursor.isNull(_cursorIndexOfDistanceAssistMode3) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode3);
    final Float _tmpDistanceAssistMode4 = cursor.isNull(_cursorIndexOfDistanceAssistMode4) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode4);
    final Float _tmpDistanceAssistMode5 = cursor.isNull(_cursorIndexOfDistanceAssistMode5) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode5);
    final Float _tmpDistanceAssistMode6 = cursor.isNull(_cursorIndexOfDistanceAssistMode6) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode6);
    final Float _tmpDistanceAssistMode7 = cursor.isNull(_cursorIndexOfDistanceAssistMode7) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode7);
    final Float _tmpDistanceAssistMode8 = cursor.isNull(_cursorIndexOfDistanceAssistMode8) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode8);
    final Float _tmpDistanceAssistMode9 = cursor.isNull(_cursorIndexOfDistanceAssistMode9) ? null : cursor.getFloat(_cursorIndexOfDistanceAssistMode9);
    // The arguments follow the insert column order, so the constructor's parameter order must stay
    // in step with both binders.
    return new Trip(_tmpId,_tmpGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpAltitudeDifferencesDownhill,_tmpAltitudeDifferencesUphill,_tmpAvailableAssistLevels,_tmpAverageBalanceLeft,_tmpAverageBalanceRight,_tmpAverageCadence,_tmpAverageCadenceCalc,_tmpAverageHeartrate,_tmpAverageOCA,_tmpAverageOCP,_tmpAveragePower,_tmpAveragePowerCalc,_tmpAverageSpeed,_tmpAverageTemperature,_tmpBest10KEntry,_tmpBest10KTime,_tmpBest1KEntry,_tmpBest1KTime,_tmpBest20minPower,_tmpBest20minPowerEntry,_tmpBest5KEntry,_tmpBest5KTime,_tmpCalories,_tmpDataType,_tmpDistance,_tmpExerciseTime,_tmpFeeling,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIsDeleted,_tmpLatitudeStart,_tmpLongitudeStart,_tmpManualTemperature,_tmpManufacturerId,_tmpMaximumAltitude,_tmpMaximumCadence,_tmpMaximumHeartrate,_tmpMaximumPower,_tmpMaximumSpeed,_tmpMaximumTemperature,_tmpMinimumAltitude,_tmpMinimumCadence,_tmpMinimumHeartrate,_tmpMinimumPower,_tmpMinimumSpeed,_tmpMinimumTemperature,_tmpName,_tmpPauseTime,_tmpPedalingIndex,_tmpPedalingTime,_tmpPedalSmoothLeft,_tmpPedalSmoothRight,_tmpPowerFTP,_tmpPowerIF,_tmpPowerNP,_tmpPowerTSS,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpRating,_tmpScore,_tmpSharingInformations,_tmpSportId,_tmpStartDate,_tmpTimeInIntensityZone1,_tmpTimeInIntensityZone2,_tmpTimeInIntensityZone3,_tmpTimeInIntensityZone4,_tmpTimeInPowerZone1,_tmpTimeInPowerZone2,_tmpTimeInPowerZone3,_tmpTimeInPowerZone4,_tmpTimeInPowerZone5,_tmpTimeInPowerZone6,_tmpTimeInPowerZone7,_tmpTimeOverIntensityZone,_tmpTimeUnderIntensityZone,_tmpTorqueEffectLeft,_tmpTorqueEffectRight,_tmpTrainingTime,_tmpUnitGUID,_tmpUnitId,_tmpWeather,_tmpWind,_tmpWorkInKJ,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpDistanceAssistModeOff,_tmpDistanceAssistMode1,_tmpDistanceAssistMode2,_tmpDistanceAssistMode3,_tmpDistanceAssistMode4,_tmpDistanceAssistMode5,_tmpDistanceAssistMode6,_tmpDistanceAssistMode7,_tmpDistanceAssistMode8,_tmpDistanceAssistMode9);
  }

  // Reads by position in the chart queries' column order: GUID, sportId and startDate without a
  // NULL check, and distance, trainingTime and climb as nullable values.
  private TripItem __tripItemCursorConverter(Cursor cursor) {
    return new TripItem(cursor.getString(0), cursor.getShort(1), cursor.getLong(2), cursor.isNull(3) ? null : cursor.getFloat(3), cursor.isNull(4) ? null : cursor.getInt(4), cursor.isNull(5) ? null : cursor.getInt(5));
  }

  // Reports no converter that must be supplied from outside, because TripsTypeConverter is created
  // here as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
