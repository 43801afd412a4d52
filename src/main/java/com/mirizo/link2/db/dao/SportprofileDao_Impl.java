/*
 * Stores Sportprofile entities in an SQLite table through Room and reads them back, turning each
 * of the 72 entity properties into one column value and back again. Writes go through two
 * statement adapters and one shared DELETE statement, all built in the constructor. insert and
 * update run their adapter inside a transaction on Room's coroutine path, while deleteIsDeleted
 * runs blocking. The reads bind their arguments to a pooled query, walk the cursor and rebuild
 * each entity through its full constructor, using two converter fields for the enum-like columns.
 * Blocking reads reject calls made during a suspending transaction, and the two LiveData reads
 * keep their bound query so they can re-run it whenever the sportprofile table changes.
 */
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
import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.garmin.fit.AutolapTrigger;
import com.garmin.fit.LapTrigger;
import com.garmin.fit.WktStepTarget;
import com.mirizo.core.type.RoutingType;
import com.mirizo.core.type.TireSize;
import com.mirizo.core.type.WheelSizeBasedOn;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SportprofileDao for a single RoomDatabase instance. All fields are final and set up
 * when the object is built, so every call on one instance shares the same two converter objects,
 * the two entity adapters and the pooled DELETE statement. The 72 columns appear in one fixed
 * order in the INSERT text, the UPDATE text and both bind methods. The read methods look the
 * columns up by name, then pass the values to the Sportprofile constructor in that same order. A
 * column change therefore has to be made in all of these places together, or later values shift
 * into the wrong properties.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SportprofileDao_Impl implements SportprofileDao {
  // Converter for the enum-like properties of this entity. LapTrigger, AutolapTrigger and
  // WktStepTarget values become nullable Short codes, and WheelSizeBasedOn and TireSize values
  // become nullable Strings. Both bind methods call its from* methods before writing, and every
  // read method calls its to* methods after reading. A stored code therefore has meaning only
  // together with this converter's mapping. One instance is created for each DAO object and reused
  // for every row.
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  // Converter used only for the three RoutingType columns (major, unpaved and cycle roads).
  // fromRoutingType turns a RoutingType into a nullable Short for binding, and toRoutingType turns
  // the stored Short back. The one-way and ferry routing columns are plain nullable flags and do
  // not pass through it. Like the other converter, it lives as long as this DAO instance.
  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  // Database that every query, transaction, adapter and shared statement in this class runs
  // against. It is passed in once and never replaced, so all work of this DAO goes through the
  // same connection and the same invalidation tracker, and both LiveData reads are notified of
  // changes made through this class.
  private final RoomDatabase __db;

  // Writes one Sportprofile as a new row. It is created once from the INSERT text and the bind
  // method below. insert() calls it inside a transaction to get the row id of the new row.
  private final EntityInsertionAdapter<Sportprofile> __insertionAdapterOfSportprofile;

  // Rewrites every column of an existing row, found by its sportprofileId, from a Sportprofile
  // object. update() calls its handle method inside a transaction. If no row has that id, the
  // UPDATE simply matches nothing, and update() reports no error for that case.
  private final EntityDeletionOrUpdateAdapter<Sportprofile> __updateAdapterOfSportprofile;

  // Cached compiled DELETE statement for deleteIsDeleted(). Each acquire() must be paired with a
  // release() in a finally block, so the cached statement can be handed out again on the next
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  // Builds the three statement holders for the given database. None of them compiles SQL or
  // touches the database here. Each compiles its statement text only when first acquired, so
  // building the DAO does no database work.
  public SportprofileDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter. createQuery supplies the statement text and bind fills its 72 parameters
    // from one entity. The adapter reuses one compiled statement across calls, and bindings stay
    // set until they are overwritten. For that reason bind sets every index on every call,
    // including explicit NULLs, so that no value from an earlier entity can remain in a column the
    // current entity leaves empty.
    this.__insertionAdapterOfSportprofile = new EntityInsertionAdapter<Sportprofile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With INSERT OR ABORT, a constraint failure such as an id that already exists aborts this
        // statement with an exception, instead of replacing or skipping the row. The first
        // placeholder is wrapped in nullif(?, 0), so an id of 0 is written as NULL, and for an
        // integer primary key SQLite then picks a fresh row id. Any other id is stored as given.
        // The order of the column list fixes bind indices 1 to 72 below.
        return "INSERT OR ABORT INTO `Sportprofile` (`sportprofileId`,`GUID`,`deviceGUID`,`modificationDate`,`modificationDateDeviceSync`,`isDeleted`,`alertDrinking`,`alertDrinkingBasedOn`,`alertDrinkingRepeat`,`alertDrinkingValueDistance`,`alertDrinkingValueTime`,`alertEating`,`alertEatingBasedOn`,`alertEatingRepeat`,`alertEatingValueDistance`,`alertEatingValueTime`,`alertCustom`,`alertCustomBasedOn`,`alertCustomRepeat`,`alertCustomValueDistance`,`alertCustomValueTime`,`alertCustomText`,`intensityZone1Start`,`intensityZone2Start`,`intensityZone3Start`,`intensityZone4Start`,`intensityZone4End`,`intensityZone1PercentageStart`,`intensityZone2PercentageStart`,`intensityZone3PercentageStart`,`intensityZone4PercentageStart`,`intensityZone4PercentageEnd`,`isFavored`,`powerZone1Start`,`powerZone2Start`,`powerZone3Start`,`powerZone4Start`,`powerZone5Start`,`powerZone6Start`,`powerZone7End`,`powerZone7Start`,`zoneTargetFTP`,`zoneTargetMaxHeartRate`,`zoneTargetThresholdHeartRate`,`sportId`,`avgCalculationPowerIncludeZero`,`avgCalculationCadenceIncludeZero`,`autoPause`,`autolapTrigger`,`autolapValueDistance`,`autolapValueTime`,`gpsStatus`,`routingMajorRoads`,`routingUnpavedRoads`,`routingCycleRoads`,`routingOneWayRoads`,`routingFerries`,`targetZoneActive`,`targetZoneType`,`targetZoneSpeedLowerLimit`,`targetZoneSpeedUpperLimit`,`targetZoneHRLowerLimit`,`targetZoneHRUpperLimit`,`targetZoneCadenceLowerLimit`,`targetZoneCadenceUpperLimit`,`targetZonePowerLowerLimit`,`targetZonePowerUpperLimit`,`wheelSizeBasedOn`,`wheelSize`,`tireSize`,`unitId`,`name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies the entity's properties into the 72 placeholders in column-list order.
      // Reference-typed properties are checked for null first and sent to bindNull, because
      // bindString does not accept null and unboxing a null number would throw. Properties bound
      // without a check (id, the two dates, isDeleted, isFavored, sportId, unitId) must always
      // hold a value.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Sportprofile entity) {
        // Index 1 feeds nullif(?, 0), so the value bound here decides whether the row keeps its
        // id. An entity with id 0 gets a key assigned by the database, which insert() returns. An
        // entity with id 42 is stored as 42, and the insert fails if row 42 already exists.
        statement.bindLong(1, entity.getId());
        // GUID and deviceGUID are nullable strings, and a missing value goes to bindNull. The read
        // methods find rows by these two columns with COLLATE NOCASE, so text stored here is later
        // matched without regard to ASCII letter case. A row with a NULL GUID or deviceGUID can
        // never be found by those lookups, because = NULL is never true in SQL.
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
        // The two modification timestamps are bound as given, without a null check.
        // loadSportprofilesSync(long) compares modificationDate with the caller's threshold.
        // deleteIsDeleted uses a modificationDateDeviceSync of exactly 0 as one of its two
        // conditions for removing a row, so writing 0 here leaves a deleted row open to that
        // purge.
        statement.bindLong(4, entity.getModificationDate());
        statement.bindLong(5, entity.getModificationDateDeviceSync());
        // isDeleted is a primitive boolean stored as integer 1 or 0. The exact values matter: the
        // sync query and deleteIsDeleted test isDeleted = 1, and loadSportprofiles and
        // loadAllSportprofilesSync bind their flag the same way. Any other encoding would make
        // those filters miss the row, even though the reads would still decode it as true.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // Nullable Boolean properties go through a boxed Integer so that all three states survive:
        // null is stored as NULL, true as 1 and false as 0. The reads reverse this, so a NULL
        // column comes back as null rather than false. The same two-step pattern repeats below for
        // every nullable Boolean property.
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
        // The column receives the Short that fromLapTrigger returns, not the LapTrigger itself.
        // When the converter returns null, the column is set to NULL. The reads pass the stored
        // Short back through toLapTrigger, so both directions must agree on every code.
        final Short _tmp_2 = __sportprofileTypeConverter.fromLapTrigger(entity.getAlertDrinkingBasedOn());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        // The drinking-alert repeat flag uses the same three-state encoding: null, true or false
        // become NULL, 1 or 0.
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
        // The alert's distance and time thresholds are nullable Longs. A missing value becomes
        // NULL and a present one is stored as a 64-bit integer, so every long value, including 0,
        // reads back unchanged and stays distinct from an absent one.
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
        // Eating-alert columns 12 to 16 use the same encodings as drinking-alert columns 7 to 11:
        // a three-state flag, a trigger as a converter Short, a repeat flag, then two nullable
        // Long thresholds.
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
        // The eating-alert trigger goes through the same fromLapTrigger mapping as the
        // drinking-alert trigger, so both columns share one set of codes.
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
        // Custom-alert columns 17 to 21 repeat the same encodings a third time, and column 22
        // follows with the alert's free text.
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
        // All three alert triggers use one LapTrigger mapping, so a code means the same in every
        // trigger column.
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
        // The custom alert text is stored exactly as given, or as NULL when absent. Nothing here
        // trims it, checks its length or replaces it with an empty string.
        if (entity.getAlertCustomText() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getAlertCustomText());
        }
        // The intensity zone bounds in columns 23 to 32 are bound as longs, but the read methods
        // fetch them with getShort into Short values. Only values in the Java short range, -32768
        // to 32767, can be counted on to read back as written.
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
        // The percentage bounds for the intensity zones (columns 28 to 32) follow the zone bounds.
        // They use the same nullable encoding and are read back as Short in the same way.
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
        // isFavored, like isDeleted, is a primitive boolean, so it is always stored as 1 or 0 and
        // never as NULL.
        final int _tmp_10 = entity.isFavored() ? 1 : 0;
        statement.bindLong(33, _tmp_10);
        // Power zone values (columns 34 to 41) are nullable Integers stored as 64-bit integers and
        // read back with getInt, so the whole int range reads back unchanged.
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
        // Column 40 is powerZone7End and column 41 is powerZone7Start, in that order in the column
        // list. The bind indices follow the list, not the zone numbering, so swapping these two
        // calls would store each value in the other's column without any error.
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
        // Columns 42 to 44 hold the zone targets. FTP is read back as an Integer, but the maximum
        // and threshold heart-rate targets are read back with getShort, so only values in the
        // short range can be counted on to read back as written.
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
        // sportId is bound without a null check, so the entity must always supply a value. The
        // read methods treat this column as a primitive short, with no NULL handling.
        statement.bindLong(45, entity.getSportId());
        // Columns 46 to 48 are three more nullable flags. Each is stored as 1, 0 or NULL through a
        // boxed Integer, so a choice that was never made stays distinct from false.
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
        // The autolap trigger uses fromAutolapTrigger, a mapping separate from fromLapTrigger used
        // for the alert triggers. The reads must restore this column with toAutolapTrigger,
        // because the same number may stand for different values in the two mappings.
        final Short _tmp_14 = __sportprofileTypeConverter.fromAutolapTrigger(entity.getAutolapTrigger());
        if (_tmp_14 == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, _tmp_14);
        }
        // Columns 50 and 51 are nullable Long thresholds for the autolap, written as 64-bit
        // integers or NULL, in the same way as the alert thresholds.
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
        // gpsStatus is a nullable flag stored as 1, 0 or NULL.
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
        // Columns 53 to 55 use the settings converter's RoutingType mapping, not the sport profile
        // converter. The Short it returns is stored, or NULL when it returns null.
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
        // Unlike the three RoutingType columns before them, one-way roads and ferries (columns 56
        // and 57) are plain nullable flags stored as 1, 0 or NULL, with no converter involved.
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
        // targetZoneActive is a nullable flag. The type and limit columns that follow are bound
        // whatever its value, so an inactive zone still keeps whatever limits the entity holds.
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
        // The target zone type becomes a Short through the WktStepTarget mapping of the sport
        // profile converter, or NULL when that mapping yields null.
        final Short _tmp_22 = __sportprofileTypeConverter.fromWktStepTarget(entity.getTargetZoneType());
        if (_tmp_22 == null) {
          statement.bindNull(59);
        } else {
          statement.bindLong(59, _tmp_22);
        }
        // The speed limits are bound with bindDouble, and the read methods fetch them with
        // getFloat into nullable Floats. A value such as 2.5 therefore reads back as the float
        // 2.5, and any extra precision a double could hold is lost on the way out.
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
        // The heart-rate, cadence and power limits (columns 62 to 67) are nullable Integers stored
        // as 64-bit integers and read back with getInt.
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
        // wheelSizeBasedOn becomes a String, not a number, and is bound with bindString, or NULL
        // when the converter returns null. The reads pass that text back through
        // toWheelSizeBasedOn, so the two directions must agree on the text.
        final String _tmp_23 = __sportprofileTypeConverter.fromWheelSizeBasedOn(entity.getWheelSizeBasedOn());
        if (_tmp_23 == null) {
          statement.bindNull(68);
        } else {
          statement.bindString(68, _tmp_23);
        }
        // wheelSize is a nullable Integer stored as given and read back with getInt.
        if (entity.getWheelSize() == null) {
          statement.bindNull(69);
        } else {
          statement.bindLong(69, entity.getWheelSize());
        }
        // tireSize, like wheelSizeBasedOn, is stored in the converter's String form and restored
        // by toTireSize when read.
        final String _tmp_24 = __sportprofileTypeConverter.fromTireSize(entity.getTireSize());
        if (_tmp_24 == null) {
          statement.bindNull(70);
        } else {
          statement.bindString(70, _tmp_24);
        }
        // unitId is bound without a null check, like sportId, and the reads fetch it as a
        // primitive short.
        statement.bindLong(71, entity.getUnitId());
        // name is the last column, index 72. A null name is stored as NULL, not as an empty
        // string.
        if (entity.getName() == null) {
          statement.bindNull(72);
        } else {
          statement.bindString(72, entity.getName());
        }
      }
    };
    // Update adapter. Its handle method binds one entity with bind below and runs the UPDATE once.
    // The count of changed rows it returns is discarded by update().
    this.__updateAdapterOfSportprofile = new EntityDeletionOrUpdateAdapter<Sportprofile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT rewrites all 72 columns of the row whose sportprofileId equals the 73rd
        // placeholder, and a constraint failure aborts with an exception. sportprofileId is also
        // in the SET list and receives the same id again, so the key never changes through this
        // path. There is no nullif here, so an id of 0 matches only a row whose stored id is
        // literally 0.
        return "UPDATE OR ABORT `Sportprofile` SET `sportprofileId` = ?,`GUID` = ?,`deviceGUID` = ?,`modificationDate` = ?,`modificationDateDeviceSync` = ?,`isDeleted` = ?,`alertDrinking` = ?,`alertDrinkingBasedOn` = ?,`alertDrinkingRepeat` = ?,`alertDrinkingValueDistance` = ?,`alertDrinkingValueTime` = ?,`alertEating` = ?,`alertEatingBasedOn` = ?,`alertEatingRepeat` = ?,`alertEatingValueDistance` = ?,`alertEatingValueTime` = ?,`alertCustom` = ?,`alertCustomBasedOn` = ?,`alertCustomRepeat` = ?,`alertCustomValueDistance` = ?,`alertCustomValueTime` = ?,`alertCustomText` = ?,`intensityZone1Start` = ?,`intensityZone2Start` = ?,`intensityZone3Start` = ?,`intensityZone4Start` = ?,`intensityZone4End` = ?,`intensityZone1PercentageStart` = ?,`intensityZone2PercentageStart` = ?,`intensityZone3PercentageStart` = ?,`intensityZone4PercentageStart` = ?,`intensityZone4PercentageEnd` = ?,`isFavored` = ?,`powerZone1Start` = ?,`powerZone2Start` = ?,`powerZone3Start` = ?,`powerZone4Start` = ?,`powerZone5Start` = ?,`powerZone6Start` = ?,`powerZone7End` = ?,`powerZone7Start` = ?,`zoneTargetFTP` = ?,`zoneTargetMaxHeartRate` = ?,`zoneTargetThresholdHeartRate` = ?,`sportId` = ?,`avgCalculationPowerIncludeZero` = ?,`avgCalculationCadenceIncludeZero` = ?,`autoPause` = ?,`autolapTrigger` = ?,`autolapValueDistance` = ?,`autolapValueTime` = ?,`gpsStatus` = ?,`routingMajorRoads` = ?,`routingUnpavedRoads` = ?,`routingCycleRoads` = ?,`routingOneWayRoads` = ?,`routingFerries` = ?,`targetZoneActive` = ?,`targetZoneType` = ?,`targetZoneSpeedLowerLimit` = ?,`targetZoneSpeedUpperLimit` = ?,`targetZoneHRLowerLimit` = ?,`targetZoneHRUpperLimit` = ?,`targetZoneCadenceLowerLimit` = ?,`targetZoneCadenceUpperLimit` = ?,`targetZonePowerLowerLimit` = ?,`targetZonePowerUpperLimit` = ?,`wheelSizeBasedOn` = ?,`wheelSize` = ?,`tireSize` = ?,`unitId` = ?,`name` = ? WHERE `sportprofileId` = ?";
      }

      // Binds indices 1 to 72 exactly as the insertion adapter does, then index 73 for the WHERE
      // clause. The two bind methods must stay identical for indices 1 to 72, because changing an
      // encoding in only one of them would make inserted and updated rows read back differently.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Sportprofile entity) {
        // Index 1 sets sportprofileId to the entity's own id. The same getter fills index 73, so
        // the row is found and re-keyed with one value and its id stays fixed.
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
        // isDeleted is written as 1 or 0 on every update. Writing 1 makes the row match the
        // isDeleted = 1 branch of the sync query, and also deleteIsDeleted when its device-sync
        // date is 0.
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
        // The alert trigger is converted through fromLapTrigger, just as on insert, so a value
        // written by either adapter reads back through the same toLapTrigger call.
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
        // The eating-alert trigger, also through fromLapTrigger. All three alert triggers share
        // that one mapping on update too.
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
        // The custom-alert trigger, the third column that uses the LapTrigger mapping.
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
        // The custom text at index 22 is rewritten like every other column. An entity whose text
        // is null clears the stored text instead of keeping the old one.
        if (entity.getAlertCustomText() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getAlertCustomText());
        }
        // Every nullable column is rewritten on update. A null zone value in the entity clears the
        // stored value, because this statement has no partial mode that keeps old values.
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
        // Index 40 is powerZone7End and index 41 is powerZone7Start here as well, matching the
        // order of the SET list.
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
        // sportId is bound without a null check on update as on insert, so the entity must always
        // supply a value.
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
        // The autolap trigger uses fromAutolapTrigger, matching the insert path.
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
        // The RoutingType columns go through the settings converter on update as on insert.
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
        // The target zone type goes through fromWktStepTarget, the same mapping used on insert.
        final Short _tmp_22 = __sportprofileTypeConverter.fromWktStepTarget(entity.getTargetZoneType());
        if (_tmp_22 == null) {
          statement.bindNull(59);
        } else {
          statement.bindLong(59, _tmp_22);
        }
        // The speed limits are bound as doubles here too, and the reads narrow them back to
        // floats.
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
        // wheelSizeBasedOn, and tireSize below, are stored in the converter's String form on
        // update as on insert.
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
        // unitId, index 71, is bound without a null check.
        statement.bindLong(71, entity.getUnitId());
        if (entity.getName() == null) {
          statement.bindNull(72);
        } else {
          statement.bindString(72, entity.getName());
        }
        // Index 73 is the key the WHERE clause matches. It comes from the same getter as index 1,
        // so the statement always targets the row whose id the entity already holds.
        statement.bindLong(73, entity.getId());
      }
    };
    // Shared statement behind deleteIsDeleted. It is compiled the first time it is acquired and
    // then reused between calls.
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes only rows that are flagged deleted and whose modificationDateDeviceSync is
        // exactly 0. A row with isDeleted 1 and sync date 0 is removed. The same row with any
        // nonzero sync date stays, as does every row with isDeleted 0. In SQLite, == means the
        // same as =.
        final String _query = "DELETE FROM sportprofile WHERE isDeleted = 1 AND modificationDateDeviceSync == 0";
        return _query;
      }
    };
  }

  // Suspending insert. It hands the work to Room's coroutine helper and resumes the caller with
  // the new row id. With inTransaction set to true, the helper runs the callable in Room's
  // transaction context, and the callable then opens its own transaction as well.
  @Override
  public Object insert(final Sportprofile sportprofile,
      final Continuation<? super Long> $completion) {
    // The callable runs on the database side. An exception it throws, such as a constraint failure
    // from INSERT OR ABORT, reaches the suspended caller instead of a row id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Because the transaction is opened before the try block and closed in finally, the row is
        // committed only when the insert returns normally. If the insert throws, endTransaction
        // runs without the success mark and the insert is rolled back.
        __db.beginTransaction();
        try {
          // insertAndReturnId binds the entity, runs the INSERT and returns SQLite's row id for
          // the new row. When the entity's id was 0, this is the key the database picked. For an
          // integer primary key it otherwise equals the given id.
          final Long _result = __insertionAdapterOfSportprofile.insertAndReturnId(sportprofile);
          // The success mark comes after the insert and before the return, so the finally block
          // commits only a completed insert.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Always runs. It commits when the success mark was set and rolls back otherwise.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending update of one row by id. It runs like insert, inside Room's transaction context and
  // its own transaction, and resumes the caller with Unit.
  @Override
  public Object update(final Sportprofile sportprofile,
      final Continuation<? super Unit> $completion) {
    // The callable returns Unit because the adapter's count of changed rows is discarded, so
    // callers cannot tell from this method whether any row matched.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds all 73 parameters and runs the UPDATE once. If it throws a constraint
          // error, the success mark below is skipped, so endTransaction rolls back.
          __updateAdapterOfSportprofile.handle(sportprofile);
          __db.setTransactionSuccessful();
          // Reached only when handle returned normally, so only a completed update is committed.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking delete of rows that are flagged deleted and still have a device-sync date of 0. It
  // returns nothing, so the caller learns neither whether rows were removed nor how many.
  @Override
  public void deleteIsDeleted() {
    // Room's guard that throws when this blocking call is made while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    // Takes the cached compiled DELETE. The matching release in the outer finally returns it even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsDeleted.acquire();
    try {
      // The delete runs in its own transaction, so it commits as one unit. When the transaction
      // ends, Room's invalidation tracker can notify observers of the sportprofile table,
      // including the two LiveData reads in this class.
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns how many rows were removed. The count is dropped here.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Hands the statement back to the shared holder in every case, including when
      // beginTransaction or the delete throws.
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

  // Blocking read of every row whose deviceGUID matches the argument while ignoring ASCII case,
  // whatever its isDeleted flag. It returns an empty list when nothing matches and never returns
  // null.
  @Override
  public List<Sportprofile> loadSportprofilesSync(final String deviceGUID) {
    // COLLATE NOCASE makes SQLite fold only ASCII letters, so 'AB-12' matches 'ab-12', but letters
    // outside ASCII must match exactly.
    final String _sql = "SELECT * FROM sportprofile WHERE deviceGUID = ? COLLATE NOCASE";
    // Takes a query object with one argument slot from Room's pool. The finally block releases it
    // after closing the cursor, so the object can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceGUID is bound as NULL. In SQL, deviceGUID = NULL is never true, so a null
    // argument yields an empty list, not the rows whose deviceGUID is NULL.
    if (deviceGUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceGUID);
    }
    // Room's guard that rejects this blocking query while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal. The cursor
    // holds resources until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so each row only uses
      // integer indexes. If any of the 72 names is missing from the result, getColumnIndexOrThrow
      // throws IllegalArgumentException before any row is read.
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
      // The list is sized from the cursor's row count, so it does not need to grow while it fills.
      final List<Sportprofile> _result = new ArrayList<Sportprofile>(_cursor.getCount());
      // moveToNext steps through every row. On an empty cursor the loop body never runs, and the
      // empty list is returned.
      while (_cursor.moveToNext()) {
        final Sportprofile _item;
        final long _tmpSportprofileId;
        // sportprofileId, the two dates and isDeleted are read as primitives without an isNull
        // check. This matches the bind methods, which write these columns without a null case.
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
        // isDeleted is decoded with != 0, so any nonzero stored value, not only 1, becomes true,
        // and only 0 becomes false.
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        // Nullable flags are checked with isNull first: NULL gives null, and otherwise the int is
        // tested with != 0. So NULL reads as null, 0 as false, and 1 or any other nonzero value as
        // true.
        final Boolean _tmpAlertDrinking;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
        }
        _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
        // Trigger codes are read into a nullable Short (null for NULL) and passed to toLapTrigger.
        // The converter therefore receives the same kind of value that fromLapTrigger produced
        // when the row was written.
        final LapTrigger _tmpAlertDrinkingBasedOn;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
        }
        _tmpAlertDrinkingBasedOn = __sportprofileTypeConverter.toLapTrigger(_tmp_2);
        final Boolean _tmpAlertDrinkingRepeat;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingRepeat)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAlertDrinkingRepeat);
        }
        _tmpAlertDrinkingRepeat = _tmp_3 == null ? null : _tmp_3 != 0;
        // For nullable longs, isNull decides between null and getLong, so a stored 0 stays 0 and
        // is never mistaken for an absent value.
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
        // The intensity zone columns are read with getShort into nullable Shorts, so values
        // outside the short range may not read back as they were written.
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
        // isFavored, a primitive flag, uses the same != 0 test with no null check.
        final boolean _tmpIsFavored;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_10 != 0;
        // The power zones are read as Integers. powerZone7End is read before powerZone7Start here
        // as well, and both go to the constructor in that order.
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
        // The heart-rate targets come back as Short, while the FTP target above comes back as
        // Integer.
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
        // sportId is read as a primitive short with no null check.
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
        // The autolap trigger column is restored with toAutolapTrigger, not toLapTrigger.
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
        // The three RoutingType columns are restored from their nullable Short codes by the
        // settings converter's toRoutingType.
        final RoutingType _tmpRoutingMajorRoads;
        final Short _tmp_16;
        if (_cursor.isNull(_cursorIndexOfRoutingMajorRoads)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getShort(_cursorIndexOfRoutingMajorRoads);
        }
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
        // The speed limits are read with getFloat into nullable Floats, which narrows the double
        // that bindDouble wrote back to float.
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
        // wheelSizeBasedOn and tireSize are read as nullable Strings and turned back into their
        // types by toWheelSizeBasedOn and toTireSize.
        final WheelSizeBasedOn _tmpWheelSizeBasedOn;
        final String _tmp_23;
        if (_cursor.isNull(_cursorIndexOfWheelSizeBasedOn)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getString(_cursorIndexOfWheelSizeBasedOn);
        }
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
        // unitId is a primitive short with no null check.
        final short _tmpUnitId;
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // The constructor receives all 72 values in column-list order, and the parameter order of
        // Sportprofile must match it. Swapping two values of the same type, such as the two power
        // zone 7 values, would still compile but fill the wrong properties.
        _item = new Sportprofile(_tmpSportprofileId,_tmpGUID,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSize,_tmpTireSize,_tmpUnitId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and then returns the query to Room's pool, whether the loop finished or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking read for a sync since lastSyncDate. It returns every row flagged deleted plus every
  // row changed at or after that moment, and an empty list when none qualify.
  @Override
  public List<Sportprofile> loadSportprofilesSync(final long lastSyncDate) {
    // Because of the OR, deleted rows are returned whatever their modificationDate. With
    // lastSyncDate 1000, a row with modificationDate 1000 is included because of >=, a row with
    // 999 is excluded unless its isDeleted is 1, and a deleted row with 10 is included.
    final String _sql = "SELECT * FROM sportprofile WHERE isDeleted = 1 OR modificationDate >= ?";
    final RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The threshold is a primitive long and is bound directly, so there is no null case.
    _statement0.bindLong(_argIndex, lastSyncDate);
    // The same guard against blocking inside a suspending transaction as in the other blocking
    // reads.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement0, false, null);
    try {
      // From here on, the column lookup, the decoding of each row and the building of each entity
      // work as in the deviceGUID read. Only the WHERE clause and the name of the pooled query
      // variable differ.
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
      // Sized from the cursor's row count.
      final List<Sportprofile> _result = new ArrayList<Sportprofile>(_cursor.getCount());
      // Each matching row becomes one Sportprofile, with no further filtering on the Java side.
      while (_cursor.moveToNext()) {
        final Sportprofile _item;
        final long _tmpSportprofileId;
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
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final Boolean _tmpAlertDrinking;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
        }
        // Flag decoding: NULL gives null, 0 gives false, any other value gives true.
        _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
        final LapTrigger _tmpAlertDrinkingBasedOn;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
        }
        // The drinking-alert trigger is restored by toLapTrigger from its nullable Short.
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
        // The intensity zones come back as Shorts, as in the other reads.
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
        // isFavored is decoded as a primitive with != 0.
        final boolean _tmpIsFavored;
        final int _tmp_10;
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
        // The autolap trigger is restored by its own converter method.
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
        // The RoutingType columns are restored through the settings converter.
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
        final Float _tmpTargetZoneSpeedLowerLimit;
        if (_cursor.isNull(_cursorIndexOfTargetZoneSpeedLowerLimit)) {
          _tmpTargetZoneSpeedLowerLimit = null;
        } else {
          // The speed limit is narrowed to float.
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
        // The constructor receives the values in column-list order, as in the other reads.
        _item = new Sportprofile(_tmpSportprofileId,_tmpGUID,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSize,_tmpTireSize,_tmpUnitId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in every case.
      _cursor.close();
      _statement0.release();
    }
  }

  // Observable read of the rows for one device that have the given deleted flag. The returned
  // LiveData runs the query when it becomes active, and again after each change to the
  // sportprofile table while it is observed. The arguments are fixed at this call.
  @Override
  public LiveData<List<Sportprofile>> loadSportprofiles(final String deviceGUID,
      final boolean isDeleted) {
    // A row is returned only if both conditions hold: deviceGUID equal while ignoring ASCII case,
    // and isDeleted equal to the bound 1 or 0.
    final String _sql = "SELECT * FROM sportprofile WHERE deviceGUID = ? COLLATE NOCASE and isDeleted = ?";
    // Two argument slots. They are bound once here and reused for every later run of the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null deviceGUID binds NULL, which matches no row, so the LiveData would always hold an
    // empty list.
    if (deviceGUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceGUID);
    }
    // The second placeholder receives the flag as 1 or 0, the same encoding both bind methods use
    // for isDeleted.
    _argIndex = 2;
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // createLiveData ties the callable to the sportprofile table, and the invalidation tracker
    // re-runs call() after that table changes while there are active observers. false means no run
    // is wrapped in a transaction. The callable captures the bound statement, so that statement
    // stays out of the pool for as long as the callable can be reached.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sportprofile"}, false, new Callable<List<Sportprofile>>() {
      // Returns the pooled query once the callable object is garbage collected. The query has to
      // stay usable for every re-run until then, so it cannot be released after a single run.
      @Override
      protected void finalize() {
        _statement.release();
      }

      // Runs on a background executor each time the LiveData refreshes. It must not release the
      // statement, because later refreshes reuse it.
      @Override
      public List<Sportprofile> call() throws Exception {
        // Each run opens a new cursor on the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up again on every run, because each run has its own cursor.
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
          // Each run builds a new list, so a list an observer already received is never changed by
          // a later run.
          final List<Sportprofile> _result = new ArrayList<Sportprofile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Sportprofile _item;
            final long _tmpSportprofileId;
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
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Boolean _tmpAlertDrinking;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
            }
            _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
            // In this method the raw column value keeps the property's name, and the converted
            // value takes the _1 suffix. The constructor below receives the converted _1 values
            // for the three alert triggers.
            final Short _tmpAlertDrinkingBasedOn;
            if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
              _tmpAlertDrinkingBasedOn = null;
            } else {
              _tmpAlertDrinkingBasedOn = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
            }
            // The converted drinking-alert trigger, which is the value the entity actually holds.
            final LapTrigger _tmpAlertDrinkingBasedOn_1;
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
            // isFavored is read as a primitive flag.
            final boolean _tmpIsFavored;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsFavored);
            _tmpIsFavored = _tmp_7 != 0;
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
            // The raw autolap code is read as a Short, then converted into the _1 variable that
            // the constructor uses.
            final Short _tmpAutolapTrigger;
            if (_cursor.isNull(_cursorIndexOfAutolapTrigger)) {
              _tmpAutolapTrigger = null;
            } else {
              _tmpAutolapTrigger = _cursor.getShort(_cursorIndexOfAutolapTrigger);
            }
            final AutolapTrigger _tmpAutolapTrigger_1;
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
            // The raw routing codes are read into Short variables and converted by the settings
            // converter into the _1 RoutingType variables.
            final Short _tmpRoutingMajorRoads;
            if (_cursor.isNull(_cursorIndexOfRoutingMajorRoads)) {
              _tmpRoutingMajorRoads = null;
            } else {
              _tmpRoutingMajorRoads = _cursor.getShort(_cursorIndexOfRoutingMajorRoads);
            }
            final RoutingType _tmpRoutingMajorRoads_1;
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
            // The raw target zone type code, converted below into the _1 variable.
            final Short _tmpTargetZoneType;
            if (_cursor.isNull(_cursorIndexOfTargetZoneType)) {
              _tmpTargetZoneType = null;
            } else {
              _tmpTargetZoneType = _cursor.getShort(_cursorIndexOfTargetZoneType);
            }
            final WktStepTarget _tmpTargetZoneType_1;
            _tmpTargetZoneType_1 = __sportprofileTypeConverter.toWktStepTarget(_tmpTargetZoneType);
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
            // wheelSizeBasedOn and tireSize are read as raw Strings and converted into the _1
            // variables.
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
            _tmpTireSize_1 = __sportprofileTypeConverter.toTireSize(_tmpTireSize);
            final short _tmpUnitId;
            _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Passes the converted _1 values for the trigger, routing, target zone type,
            // wheel-size basis and tire size positions. The raw Short and String variables are not
            // used once converted.
            _item = new Sportprofile(_tmpSportprofileId,_tmpGUID,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn_1,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn_1,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn_1,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger_1,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads_1,_tmpRoutingUnpavedRoads_1,_tmpRoutingCycleRoads_1,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType_1,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn_1,_tmpWheelSize,_tmpTireSize_1,_tmpUnitId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is released by finalize, not after each
          // run.
          _cursor.close();
        }
      }
    });
  }

  // Blocking lookup of one profile by GUID, ignoring ASCII case. It returns the first row the
  // cursor yields, or null when no row matches.
  @Override
  public Sportprofile loadSportprofileSyncByGUID(final String guid) {
    // The query has no ORDER BY and no LIMIT. If several rows share a GUID that differs only in
    // case, SQLite's scan order decides which one comes first.
    final String _sql = "SELECT * FROM sportprofile WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL, which matches nothing, so the method returns null.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // Room's guard against blocking inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without copying, and the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // A single result rather than a list.
      final Sportprofile _result;
      // moveToFirst returns false on an empty cursor, which leads to the null branch. Rows after
      // the first are ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpSportprofileId;
        _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
        // The row is decoded by the same rules as in the list reads: isNull checks for reference
        // types, != 0 for flags, and converters for enum-like columns.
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
        _tmpIsDeleted = _tmp != 0;
        final Boolean _tmpAlertDrinking;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
        }
        _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
        final LapTrigger _tmpAlertDrinkingBasedOn;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
        }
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
        // Built from the first row with the same 72-argument constructor as the list reads.
        _result = new Sportprofile(_tmpSportprofileId,_tmpGuid,_tmpDeviceGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSize,_tmpTireSize,_tmpUnitId,_tmpName);
      } else {
        // No matching row, so callers receive null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query in all cases.
      _cursor.close();
      _statement.release();
    }
  }

  // Observable lookup of one profile by GUID, ignoring ASCII case. The LiveData re-runs the query
  // after each change to the sportprofile table while it is observed, and holds null when no row
  // matches.
  @Override
  public LiveData<Sportprofile> loadSportprofileByGUID(final String GUID) {
    // The same SQL as the blocking GUID lookup, and only the first returned row is used.
    final String _sql = "SELECT * FROM sportprofile WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null GUID binds NULL, so the LiveData always holds null.
    if (GUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, GUID);
    }
    // Registers the callable for the sportprofile table without a wrapping transaction. The
    // captured statement is reused for every run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sportprofile"}, false, new Callable<Sportprofile>() {
      // Runs on Room's background executor each time the data is refreshed.
      @Override
      public Sportprofile call() throws Exception {
        // Each run opens a new cursor over the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // An empty result leads to null. Otherwise the first row is decoded.
          if (_cursor.moveToFirst()) {
            final long _tmpSportprofileId;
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
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Boolean _tmpAlertDrinking;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAlertDrinking);
            }
            _tmpAlertDrinking = _tmp_1 == null ? null : _tmp_1 != 0;
            final LapTrigger _tmpAlertDrinkingBasedOn;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAlertDrinkingBasedOn)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getShort(_cursorIndexOfAlertDrinkingBasedOn);
            }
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
            // The entity built from the first row.
            _result = new Sportprofile(_tmpSportprofileId,_tmpGUID,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingBasedOn,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingBasedOn,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomBasedOn,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapValueDistance,_tmpAutolapValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSize,_tmpTireSize,_tmpUnitId,_tmpName);
          } else {
            // Emitted when no row has this GUID, including after a matching row has been removed
            // from the table.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed. The statement stays bound for the next run.
          _cursor.close();
        }
      }

      // Returns the query to the pool once the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of all rows with the given deleted flag, across all devices. It returns an empty
  // list when none match.
  @Override
  public List<Sportprofile> loadAllSportprofilesSync(final boolean isDeleted) {
    // Filters only on isDeleted, with no device or date condition.
    final String _sql = "SELECT * FROM sportprofile WHERE isDeleted = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The flag is bound as 1 or 0. A row holding any other value would read back as deleted, since
    // decoding uses != 0, yet would match neither value of this filter.
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Room's guard against blocking inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop.
      final int _cursorIndexOfSportprofileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofileId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfAlertDrinking = CursorUtil.getColumnIndexOrThrow(_cursor, "alertDrinking");
      // The local names here say Trigger where the columns are named ...BasedOn. The string
      // argument decides the column, so this index points at alertDrinkingBasedOn.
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
      // These indexes are named after the trigger but point at the autolapValueDistance and
      // autolapValueTime columns.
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
      // The locals with Int and Enum suffixes still refer to the wheelSize and tireSize columns.
      final int _cursorIndexOfWheelSizeInt = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelSize");
      final int _cursorIndexOfTireSizeEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "tireSize");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Sized from the row count, and empty when no rows match.
      final List<Sportprofile> _result = new ArrayList<Sportprofile>(_cursor.getCount());
      // One entity per row.
      while(_cursor.moveToNext()) {
        final Sportprofile _item;
        final long _tmpSportprofileId;
        _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
        final String _tmpGuid;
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
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpModificationDateDeviceSync;
        _tmpModificationDateDeviceSync = _cursor.getLong(_cursorIndexOfModificationDateDeviceSync);
        final boolean _tmpIsDeleted;
        final int _tmp_1;
        // The cursor temporaries start at _tmp_1 in this method because _tmp holds the bound flag.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_1 != 0;
        final Boolean _tmpAlertDrinking;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAlertDrinking)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAlertDrinking);
        }
        _tmpAlertDrinking = _tmp_2 == null ? null : _tmp_2 != 0;
        // The drinking-alert trigger, read from the alertDrinkingBasedOn column and converted by
        // toLapTrigger.
        final LapTrigger _tmpAlertDrinkingTrigger;
        final Short _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAlertDrinkingTrigger)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getShort(_cursorIndexOfAlertDrinkingTrigger);
        }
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
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsFavored);
        _tmpIsFavored = _tmp_11 != 0;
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
        _tmpAutolapTrigger = __sportprofileTypeConverter.toAutolapTrigger(_tmp_15);
        // The autolap distance and time thresholds, read as nullable longs.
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
        _tmpTargetZoneType = __sportprofileTypeConverter.toWktStepTarget(_tmp_23);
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
        final String _tmp_24;
        if (_cursor.isNull(_cursorIndexOfWheelSizeBasedOn)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getString(_cursorIndexOfWheelSizeBasedOn);
        }
        _tmpWheelSizeBasedOn = __sportprofileTypeConverter.toWheelSizeBasedOn(_tmp_24);
        // The wheelSize column, read as a nullable Integer.
        final Integer _tmpWheelSizeInt;
        if (_cursor.isNull(_cursorIndexOfWheelSizeInt)) {
          _tmpWheelSizeInt = null;
        } else {
          _tmpWheelSizeInt = _cursor.getInt(_cursorIndexOfWheelSizeInt);
        }
        // The tireSize column, read as a String and converted by toTireSize.
        final TireSize _tmpTireSizeEnum;
        final String _tmp_25;
        if (_cursor.isNull(_cursorIndexOfTireSizeEnum)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getString(_cursorIndexOfTireSizeEnum);
        }
        _tmpTireSizeEnum = __sportprofileTypeConverter.toTireSize(_tmp_25);
        final short _tmpUnitId;
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // The constructor receives the values in column-list order. The differently named locals
        // here fill the same positions as in the other reads.
        _item = new Sportprofile(_tmpSportprofileId,_tmpGuid,_tmpDeviceGuid,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpIsDeleted,_tmpAlertDrinking,_tmpAlertDrinkingTrigger,_tmpAlertDrinkingRepeat,_tmpAlertDrinkingValueDistance,_tmpAlertDrinkingValueTime,_tmpAlertEating,_tmpAlertEatingTrigger,_tmpAlertEatingRepeat,_tmpAlertEatingValueDistance,_tmpAlertEatingValueTime,_tmpAlertCustom,_tmpAlertCustomTrigger,_tmpAlertCustomRepeat,_tmpAlertCustomValueDistance,_tmpAlertCustomValueTime,_tmpAlertCustomText,_tmpIntensityZone1Start,_tmpIntensityZone2Start,_tmpIntensityZone3Start,_tmpIntensityZone4Start,_tmpIntensityZone4End,_tmpIntensityZone1PercentageStart,_tmpIntensityZone2PercentageStart,_tmpIntensityZone3PercentageStart,_tmpIntensityZone4PercentageStart,_tmpIntensityZone4PercentageEnd,_tmpIsFavored,_tmpPowerZone1Start,_tmpPowerZone2Start,_tmpPowerZone3Start,_tmpPowerZone4Start,_tmpPowerZone5Start,_tmpPowerZone6Start,_tmpPowerZone7End,_tmpPowerZone7Start,_tmpZoneTargetFTP,_tmpZoneTargetMaxHeartRate,_tmpZoneTargetThresholdHeartRate,_tmpSportId,_tmpAvgCalculationPowerIncludeZero,_tmpAvgCalculationCadenceIncludeZero,_tmpAutoPause,_tmpAutolapTrigger,_tmpAutolapTriggerValueDistance,_tmpAutolapTriggerValueTime,_tmpGpsStatus,_tmpRoutingMajorRoads,_tmpRoutingUnpavedRoads,_tmpRoutingCycleRoads,_tmpRoutingOneWayRoads,_tmpRoutingFerries,_tmpTargetZoneActive,_tmpTargetZoneType,_tmpTargetZoneSpeedLowerLimit,_tmpTargetZoneSpeedUpperLimit,_tmpTargetZoneHRLowerLimit,_tmpTargetZoneHRUpperLimit,_tmpTargetZoneCadenceLowerLimit,_tmpTargetZoneCadenceUpperLimit,_tmpTargetZonePowerLowerLimit,_tmpTargetZonePowerUpperLimit,_tmpWheelSizeBasedOn,_tmpWheelSizeInt,_tmpTireSizeEnum,_tmpUnitId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in every case.
      _cursor.close();
      _statement.release();
    }
  }

  // Tells Room that this DAO needs no converter instances supplied from outside. The two
  // converters it uses are created by its own field initializers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
