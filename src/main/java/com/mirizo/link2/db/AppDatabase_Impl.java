/*
 * Sets up the Room-managed SQLite database behind AppDatabase. createOpenHelper wraps a schema
 * delegate that creates seventeen entity tables, drops them for destructive migrations, turns on
 * foreign keys at each open and checks every table against expected column, foreign key and index
 * descriptions. The identity hash written into room_master_table at creation must equal the one
 * given to RoomOpenHelper, which checks it on later opens. createInvalidationTracker names the
 * same seventeen tables so observers hear of changes. clearAllTables empties them in one
 * transaction, then checkpoints and compacts the file. Seventeen DAOs share this database, each
 * created lazily under double-checked locking.
 */
package com.mirizo.link2.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mirizo.link2.db.dao.AccessoryDao;
import com.mirizo.link2.db.dao.AccessoryDao_Impl;
import com.mirizo.link2.db.dao.DeviceDao;
import com.mirizo.link2.db.dao.DeviceDao_Impl;
import com.mirizo.link2.db.dao.DeviceSettingsDao;
import com.mirizo.link2.db.dao.DeviceSettingsDao_Impl;
import com.mirizo.link2.db.dao.LapDao;
import com.mirizo.link2.db.dao.LapDao_Impl;
import com.mirizo.link2.db.dao.RouteDao;
import com.mirizo.link2.db.dao.RouteDao_Impl;
import com.mirizo.link2.db.dao.RouteJunctionDao;
import com.mirizo.link2.db.dao.RouteJunctionDao_Impl;
import com.mirizo.link2.db.dao.RoutePoiDao;
import com.mirizo.link2.db.dao.RoutePoiDao_Impl;
import com.mirizo.link2.db.dao.RoutePointDao;
import com.mirizo.link2.db.dao.RoutePointDao_Impl;
import com.mirizo.link2.db.dao.SettingsDao;
import com.mirizo.link2.db.dao.SettingsDao_Impl;
import com.mirizo.link2.db.dao.SportprofileDao;
import com.mirizo.link2.db.dao.SportprofileDao_Impl;
import com.mirizo.link2.db.dao.TemplateDao;
import com.mirizo.link2.db.dao.TemplateDao_Impl;
import com.mirizo.link2.db.dao.TotalsDao;
import com.mirizo.link2.db.dao.TotalsDao_Impl;
import com.mirizo.link2.db.dao.TotalsEntryDao;
import com.mirizo.link2.db.dao.TotalsEntryDao_Impl;
import com.mirizo.link2.db.dao.TripDao;
import com.mirizo.link2.db.dao.TripDao_Impl;
import com.mirizo.link2.db.dao.TripEntryDao;
import com.mirizo.link2.db.dao.TripEntryDao_Impl;
import com.mirizo.link2.db.dao.WorkoutDao;
import com.mirizo.link2.db.dao.WorkoutDao_Impl;
import com.mirizo.link2.db.dao.WorkoutStepDao;
import com.mirizo.link2.db.dao.WorkoutStepDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of AppDatabase that supplies every hook RoomDatabase asks of it: the open helper
 * with its create, drop, open and validation steps, the invalidation tracker, bulk clearing of all
 * rows, converter and auto-migration metadata, and one accessor per DAO. Every piece of schema
 * knowledge here must agree with the others. A table added to createAllTables also needs its drop,
 * its validation block, its name in the tracker and its DELETE in clearAllTables, or that table is
 * handled inconsistently.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is assigned at most once, inside the synchronized block of its
  // accessor further down. Because the field is volatile, a thread that reads it outside the lock
  // sees a fully constructed DAO rather than a partly built one. That is what lets every accessor
  // return without locking once its DAO exists.
  private volatile SettingsDao _settingsDao;

  private volatile DeviceSettingsDao _deviceSettingsDao;

  private volatile DeviceDao _deviceDao;

  private volatile AccessoryDao _accessoryDao;

  private volatile TripDao _tripDao;

  private volatile TripEntryDao _tripEntryDao;

  private volatile TotalsDao _totalsDao;

  private volatile TotalsEntryDao _totalsEntryDao;

  private volatile SportprofileDao _sportprofileDao;

  private volatile TemplateDao _templateDao;

  private volatile RouteDao _routeDao;

  private volatile RoutePointDao _routePointDao;

  private volatile RoutePoiDao _routePoiDao;

  private volatile RouteJunctionDao _routeJunctionDao;

  private volatile LapDao _lapDao;

  private volatile WorkoutDao _workoutDao;

  // The last of the seventeen DAO fields. Like the others, it is written only by its own accessor
  // and never cleared, so the same instance serves every caller for the life of this database
  // object.
  private volatile WorkoutStepDao _workoutStepDao;

  // RoomDatabase calls this while it initialises, passing the builder's configuration. It wraps
  // the schema delegate in a RoomOpenHelper callback and hands that callback to the open helper
  // factory the configuration carries. The returned helper then drives creation, migration,
  // identity checking, validation and opening of the database file. No connection is opened here;
  // the delegate methods run only when a readable or writable database is first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate reports 11 as its schema version. The two strings passed after the delegate are
    // the identity hash and a legacy hash. On later opens, RoomOpenHelper compares the hash stored
    // in room_master_table against them. The first string must therefore stay identical to the
    // value createAllTables inserts. Changing one without the other makes an existing file fail
    // the identity check and refuse to open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(11) {
      // Runs when the database file is first created, and again after dropAllTables during a
      // destructive migration. It builds the whole version 11 schema in one pass. Every statement
      // uses IF NOT EXISTS, so rerunning it over objects that already exist leaves them alone
      // instead of failing. Parent tables come before the tables that reference them, for example
      // Route before RoutePoint and Trip before TripEntry and Lap. SQLite does not check foreign
      // key targets when a table is created, only when rows are written.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Settings has an AUTOINCREMENT integer key and marks all twenty other columns NOT NULL
        // with no defaults, so every insert must supply each of them. AUTOINCREMENT makes SQLite
        // record the highest key ever issued in sqlite_sequence, so the key of a deleted row is
        // not handed out again. No index is created, which matches the empty index set that
        // onValidateSchema expects for this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`settingsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GUID` TEXT NOT NULL, `modificationDate` INTEGER NOT NULL, `modificationDateDeviceSync` INTEGER NOT NULL, `altitudeUnit` TEXT NOT NULL, `bodyHeight` REAL NOT NULL, `bodyHeightUnit` TEXT NOT NULL, `bodyWeight` REAL NOT NULL, `clockMode` TEXT NOT NULL, `dateFormat` TEXT NOT NULL, `distanceUnit` TEXT NOT NULL, `gender` TEXT NOT NULL, `hrMax` INTEGER NOT NULL, `hrMaxOption` TEXT NOT NULL, `speedUnit` TEXT NOT NULL, `temperatureUnit` TEXT NOT NULL, `unitSetting` TEXT NOT NULL, `userName` TEXT NOT NULL, `weightUnit` TEXT NOT NULL, `yearOfBirth` INTEGER NOT NULL, `autoBackup` INTEGER NOT NULL)");
        // DeviceSettings refers to a device only through the deviceGUID text column. There is no
        // FOREIGN KEY clause, so deleting a Device row leaves these rows in place, and the
        // database does not check that a deviceGUID names an existing device. Only the key, GUID,
        // deviceGUID, both modification dates, isDeleted and unitId are NOT NULL. Every individual
        // setting may be SQL NULL, and no column declares a default value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceSettings` (`settingsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GUID` TEXT NOT NULL, `deviceGUID` TEXT NOT NULL, `modificationDate` INTEGER NOT NULL, `modificationDateDeviceSync` INTEGER NOT NULL, `assistModePopUp` INTEGER, `autoOffTimeUnit` TEXT, `backlightMode` INTEGER, `backlightBrightness` INTEGER, `backlightTime` TEXT, `batterySaveMode` TEXT, `buttonSound` INTEGER, `calibrateAltitude` INTEGER, `crashAlert` INTEGER, `gpsPowerMode` TEXT, `gpsFormat` INTEGER, `isDeleted` INTEGER NOT NULL, `language` TEXT, `mapHeading` INTEGER, `nightMode` INTEGER, `securityBloodGroup` TEXT, `securityEmergencyName1` TEXT, `securityEmergencyName2` TEXT, `securityEmergencyNumber1` TEXT, `securityEmergencyNumber2` TEXT, `securityMedication1` TEXT, `securityMedication2` TEXT, `segmentSound` INTEGER, `showFunction` INTEGER, `smartnotificationSound` INTEGER, `smartnotifications` INTEGER, `systemSound` INTEGER, `navigationSound` INTEGER, `userFirstName` TEXT, `userLastName` TEXT, `unitId` INTEGER NOT NULL)");
        // Both indices are non-unique, so two rows may share a GUID or a deviceGUID; the indices
        // only speed up lookups by these columns. Their names, columns and ascending order must
        // match the TableInfo.Index entries in onValidateSchema, which compares all of these.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DeviceSettings_GUID` ON `DeviceSettings` (`GUID`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DeviceSettings_deviceGUID` ON `DeviceSettings` (`deviceGUID`)");
        // Device is keyed by its GUID text rather than by an integer, so a plain INSERT of a
        // second row with an existing GUID fails on the primary key. deviceId is an ordinary NOT
        // NULL column, not a key. The capability flags such as tracksAvailable and
        // workoutsAvailable are NOT NULL, while the matching max and min counts are nullable, so a
        // row can hold a flag while its limits stay NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`GUID` TEXT NOT NULL, `deviceId` INTEGER NOT NULL, `externalName` TEXT NOT NULL, `modificationDate` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `manufacturerName` TEXT NOT NULL, `modelNumber` TEXT NOT NULL, `firmwareRevision` TEXT NOT NULL, `chunkSize` INTEGER NOT NULL, `capableOfUpdate` INTEGER NOT NULL, `sportprofilesAvailable` INTEGER NOT NULL, `maxNumberOfSportprofiles` INTEGER, `minNumberOfSportprofiles` INTEGER, `tracksAvailable` INTEGER NOT NULL, `maxNumberOfTracks` INTEGER, `minNumberOfTracks` INTEGER, `maxNumberOfTrackPoints` INTEGER, `workoutsAvailable` INTEGER NOT NULL, `maxNumberOfWorkouts` INTEGER, `minNumberOfWorkouts` INTEGER, `gpsAssistanceSpecificationAvailable` INTEGER NOT NULL, `chipset` INTEGER, `segmentsAvailable` INTEGER NOT NULL, `maxNumberOfSegments` INTEGER, `maxNumberOfSegmentPoints` INTEGER, `isPaired` INTEGER NOT NULL, `appearanceColor` TEXT, PRIMARY KEY(`GUID`))");
        // This index covers the same GUID column that forms the primary key. It is still required,
        // because onValidateSchema lists index_Device_GUID among the indices it expects on Device.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Device_GUID` ON `Device` (`GUID`)");
        // Accessory is also keyed by GUID. Unlike Device, its deviceId, chunkSize and
        // capableOfUpdate columns are nullable. Its integer deviceId column has no FOREIGN KEY
        // clause, so the database does not tie an accessory row to any Device row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Accessory` (`GUID` TEXT NOT NULL, `deviceId` INTEGER, `modificationDate` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `advertisedName` TEXT NOT NULL, `manufacturerName` TEXT NOT NULL, `modelNumber` TEXT NOT NULL, `firmwareRevision` TEXT NOT NULL, `chunkSize` INTEGER, `capableOfUpdate` INTEGER, `secondaryModelNumber` TEXT, `secondaryFirmwareRevision` TEXT, `lightprofilesAvailable` INTEGER NOT NULL, `maxNumberOfLightprofiles` INTEGER, `minNumberOfLightprofiles` INTEGER, `lastMacAddress` TEXT, `isPaired` INTEGER NOT NULL, `autoReconnect` INTEGER NOT NULL, PRIMARY KEY(`GUID`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Accessory_GUID` ON `Accessory` (`GUID`)");
        // Route is the parent of RoutePoint, RoutePoi and RouteJunction, which all reference its
        // routeId. Besides the key and the sync columns, version, isDeleted, isFavored, isRoute,
        // portalId, rating, suitableSports and categories are NOT NULL. Every insert must supply
        // them, while name, distance, description and the altitude figures may stay NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Route` (`routeId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GUID` TEXT NOT NULL, `modificationDate` INTEGER NOT NULL, `modificationDateDeviceSync` INTEGER NOT NULL, `creationTimestamp` INTEGER, `version` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isFavored` INTEGER NOT NULL, `isRoute` INTEGER NOT NULL, `name` TEXT, `distance` REAL, `altitudeDifferencesDownhill` INTEGER, `altitudeDifferencesUphill` INTEGER, `webPortalId` TEXT, `portalId` INTEGER NOT NULL, `description` TEXT, `rating` INTEGER NOT NULL, `suitableSports` TEXT NOT NULL, `categories` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Route_GUID` ON `Route` (`GUID`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoutePoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeId` INTEGER NOT NULL, `altitude` INTEGER, `direction` INTEGER NOT NULL, `distance` REAL, `distanceAbsolute` REAL, `latitude` REAL, `longitude` REAL, `routingType` INTEGER, `street` TEXT, `street2` TEXT, `userPoint` INTEGER NOT NULL, `exitNumber` INTEGER, `address` TEXT, FOREIGN KEY(`routeId`) REFERENCES `Route`(`routeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The routeId index lets SQLite find a route's child rows directly when it applies the
        // cascade or checks the key. Without it, each Route delete would scan the whole RoutePoint
        // table. The same reasoning applies to the index on every other child table's referencing
        // column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoutePoint_routeId` ON `RoutePoint` (`routeId`)");
        // RoutePoi follows the RoutePoint pattern: a cascading reference to Route(routeId), and
        // every data column nullable, so a point of interest may be stored without coordinates,
        // name, description or type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoutePoi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeId` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `description` TEXT, `name` TEXT, `type` INTEGER, FOREIGN KEY(`routeId`) REFERENCES `Route`(`routeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoutePoi_routeId` ON `RoutePoi` (`routeId`)");
        // RouteJunction differs from the other route children: latitude, longitude and angle are
        // NOT NULL REAL columns, so a junction row cannot be stored with any of them missing. It
        // too is deleted along with its route.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RouteJunction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `angle` REAL NOT NULL, FOREIGN KEY(`routeId`) REFERENCES `Route`(`routeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RouteJunction_routeId` ON `RouteJunction` (`routeId`)");
        // Sportprofile refers to a device only through the deviceGUID text column, with no FOREIGN
        // KEY clause, but it is itself the parent of Template through sportprofileId. NOT NULL
        // applies only to the key, GUID, deviceGUID, both modification dates, isDeleted,
        // isFavored, sportId and unitId. Every alert, zone, target, routing and wheel setting, and
        // name, may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sportprofile` (`sportprofileId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GUID` TEXT NOT NULL, `deviceGUID` TEXT NOT NULL, `modificationDate` INTEGER NOT NULL, `modificationDateDeviceSync` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `alertDrinking` INTEGER, `alertDrinkingBasedOn` INTEGER, `alertDrinkingRepeat` INTEGER, `alertDrinkingValueDistance` INTEGER, `alertDrinkingValueTime` INTEGER, `alertEating` INTEGER, `alertEatingBasedOn` INTEGER, `alertEatingRepeat` INTEGER, `alertEatingValueDistance` INTEGER, `alertEatingValueTime` INTEGER, `alertCustom` INTEGER, `alertCustomBasedOn` INTEGER, `alertCustomRepeat` INTEGER, `alertCustomValueDistance` INTEGER, `alertCustomValueTime` INTEGER, `alertCustomText` TEXT, `intensityZone1Start` INTEGER, `intensityZone2Start` INTEGER, `intensityZone3Start` INTEGER, `intensityZone4Start` INTEGER, `intensityZone4End` INTEGER, `intensityZone1PercentageStart` INTEGER, `intensityZone2PercentageStart` INTEGER, `intensityZone3PercentageStart` INTEGER, `intensityZone4PercentageStart` INTEGER, `intensityZone4PercentageEnd` INTEGER, `isFavored` INTEGER NOT NULL, `powerZone1Start` INTEGER, `powerZone2Start` INTEGER, `powerZone3Start` INTEGER, `powerZone4Start` INTEGER, `powerZone5Start` INTEGER, `powerZone6Start` INTEGER, `powerZone7End` INTEGER, `powerZone7Start` INTEGER, `zoneTargetFTP` INTEGER, `zoneTargetMaxHeartRate` INTEGER, `zoneTargetThresholdHeartRate` INTEGER, `sportId` INTEGER NOT NULL, `avgCalculationPowerIncludeZero` INTEGER, `avgCalculationCadenceIncludeZero` INTEGER, `autoPause` INTEGER, `autolapTrigger` INTEGER, `autolapValueDistance` INTEGER, `autolapValueTime` INTEGER, `gpsStatus` INTEGER, `routingMajorRoads` INTEGER, `routingUnpavedRoads` INTEGER, `routingCycleRoads` INTEGER, `routingOneWayRoads` INTEGER, `routingFerries` INTEGER, `targetZoneActive` INTEGER, `targetZoneType` INTEGER, `targetZoneSpeedLowerLimit` REAL, `targetZoneSpeedUpperLimit` REAL, `targetZoneHRLowerLimit` INTEGER, `targetZoneHRUpperLimit` INTEGER, `targetZoneCadenceLowerLimit` INTEGER, `targetZoneCadenceUpperLimit` INTEGER, `targetZonePowerLowerLimit` INTEGER, `targetZonePowerUpperLimit` INTEGER, `wheelSizeBasedOn` TEXT, `wheelSize` INTEGER, `tireSize` TEXT, `unitId` INTEGER NOT NULL, `name` TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Sportprofile_GUID` ON `Sportprofile` (`GUID`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Sportprofile_deviceGUID` ON `Sportprofile` (`deviceGUID`)");
        // Each Template row belongs to one Sportprofile row, and deleting that profile cascades to
        // its templates. pageName, pageOrder, pageActive, pageType and templateId are NOT NULL.
        // templateColor and the ten cube id and color pairs are nullable, so any cube slot may be
        // left as NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Template` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sportprofileId` INTEGER NOT NULL, `pageName` TEXT NOT NULL, `pageOrder` INTEGER NOT NULL, `pageActive` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `templateId` INTEGER NOT NULL, `templateColor` INTEGER, `cube1Id` INTEGER, `cube1Color` INTEGER, `cube2Id` INTEGER, `cube2Color` INTEGER, `cube3Id` INTEGER, `cube3Color` INTEGER, `cube4Id` INTEGER, `cube4Color` INTEGER, `cube5Id` INTEGER, `cube5Color` INTEGER, `cube6Id` INTEGER, `cube6Color` INTEGER, `cube7Id` INTEGER, `cube7Color` INTEGER, `cube8Id` INTEGER, `cube8Color` INTEGER, `cube9Id` INTEGER, `cube9Color` INTEGER, `cube10Id` INTEGER, `cube10Color` INTEGER, FOREIGN KEY(`sportprofileId`) REFERENCES `Sportprofile`(`sportprofileId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Template_sportprofileId` ON `Template` (`sportprofileId`)");
        // Totals, like Sportprofile, refers to a device only by deviceGUID text and carries
        // indices on GUID and deviceGUID. It is the parent of TotalsEntry, whose rows are removed
        // with it through the cascade on totalsId. All seven of its columns are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Totals` (`totalsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GUID` TEXT NOT NULL, `deviceGUID` TEXT NOT NULL, `modificationDate` INTEGER NOT NULL, `modificationDateDeviceSync` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `unitId` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Totals_GUID` ON `Totals` (`GUID`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Totals_deviceGUID` ON `Totals` (`deviceGUID`)");
        // TotalsEntry stores distance as INTEGER, whereas the distance columns of Trip, TripEntry,
        // Lap, Route and RoutePoint are REAL. onValidateSchema expects INTEGER here, so the entity
        // field type and this statement have to change together. sportId is the only NOT NULL
        // column besides the two keys.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TotalsEntry` (`totalsEntryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `totalsId` INTEGER NOT NULL, `timerTime` INTEGER, `distance` INTEGER, `calories` INTEGER, `sportId` INTEGER NOT NULL, `sessions` INTEGER, `altitudeUphill` INTEGER, `profileName` TEXT, FOREIGN KEY(`totalsId`) REFERENCES `Totals`(`totalsId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TotalsEntry_totalsId` ON `TotalsEntry` (`totalsId`)");
        // Workout is the parent of WorkoutStep. Its portalId is nullable, unlike Route's NOT NULL
        // portalId. version and isDeleted are NOT NULL here as they are in Route.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Workout` (`workoutId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GUID` TEXT NOT NULL, `modificationDate` INTEGER NOT NULL, `modificationDateDeviceSync` INTEGER NOT NULL, `creationTimestamp` INTEGER, `portalId` INTEGER, `version` INTEGER NOT NULL, `duration` INTEGER, `isDeleted` INTEGER NOT NULL, `sportId` INTEGER, `name` TEXT, `capabilities` INTEGER, `description` TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Workout_GUID` ON `Workout` (`GUID`)");
        // Steps reference Workout(workoutId) with a cascade, so deleting a workout removes all of
        // its steps. messageIndex and durationType are the only NOT NULL data columns; the
        // duration, target and repeat fields are all nullable. No unique index exists, so the
        // table itself lets two steps of one workout share a messageIndex.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkoutStep` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workoutId` INTEGER NOT NULL, `messageIndex` INTEGER NOT NULL, `stepName` TEXT, `durationType` INTEGER NOT NULL, `durationValue` INTEGER, `durationTime` INTEGER, `durationDistance` REAL, `durationHr` INTEGER, `durationCalories` INTEGER, `durationStep` INTEGER, `durationPower` INTEGER, `durationReps` INTEGER, `targetType` INTEGER, `targetValue` INTEGER, `customTargetValueHigh` INTEGER, `customTargetValueLow` INTEGER, `targetSpeedZone` INTEGER, `targetHrZone` INTEGER, `targetCadenceZone` INTEGER, `targetPowerZone` INTEGER, `customTargetSpeedHigh` REAL, `customTargetHrHigh` INTEGER, `customTargetCadenceHigh` INTEGER, `customTargetPowerHigh` INTEGER, `customTargetSpeedLow` REAL, `customTargetHrLow` INTEGER, `customTargetCadenceLow` INTEGER, `customTargetPowerLow` INTEGER, `repeatSteps` INTEGER, `repeatTime` INTEGER, `repeatDistance` REAL, `repeatCalories` INTEGER, `repeatHr` INTEGER, `repeatPower` INTEGER, `intensity` INTEGER, `notes` TEXT, FOREIGN KEY(`workoutId`) REFERENCES `Workout`(`workoutId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkoutStep_workoutId` ON `WorkoutStep` (`workoutId`)");
        // Trip, with 110 columns, is the largest table. It is the parent of TripEntry and Lap
        // through its activityId key. NOT NULL applies only to activityId, GUID, both modification
        // dates, dataType, isDeleted, sharingInformations, sportId and startDate. Every statistic,
        // zone boundary and assist-mode distance may be NULL, so a row can be inserted with any of
        // them left unset.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Trip` (`activityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GUID` TEXT NOT NULL, `modificationDate` INTEGER NOT NULL, `modificationDateDeviceSync` INTEGER NOT NULL, `altitudeDifferencesDownhill` INTEGER, `altitudeDifferencesUphill` INTEGER, `availableAssistLevels` INTEGER, `averageBalanceLeft` REAL, `averageBalanceRight` REAL, `averageCadence` REAL, `averageCadenceCalc` INTEGER, `averageHeartrate` REAL, `averageOCA` REAL, `averageOCP` REAL, `averagePower` REAL, `averagePowerCalc` INTEGER, `averageSpeed` REAL, `averageTemperature` REAL, `best10KEntry` INTEGER, `best10KTime` INTEGER, `best1KEntry` INTEGER, `best1KTime` INTEGER, `best20minPower` REAL, `best20minPowerEntry` INTEGER, `best5KEntry` INTEGER, `best5KTime` INTEGER, `calories` INTEGER, `dataType` TEXT NOT NULL, `distance` REAL, `exerciseTime` INTEGER, `feeling` INTEGER, `intensityZone1Start` INTEGER, `intensityZone2Start` INTEGER, `intensityZone3Start` INTEGER, `intensityZone4Start` INTEGER, `intensityZone4End` INTEGER, `isDeleted` INTEGER NOT NULL, `latitudeStart` REAL, `longitudeStart` REAL, `manualTemperature` REAL, `manufacturerId` INTEGER, `maximumAltitude` INTEGER, `maximumCadence` INTEGER, `maximumHeartrate` INTEGER, `maximumPower` INTEGER, `maximumSpeed` REAL, `maximumTemperature` REAL, `minimumAltitude` INTEGER, `minimumCadence` INTEGER, `minimumHeartrate` INTEGER, `minimumPower` INTEGER, `minimumSpeed` REAL, `minimumTemperature` REAL, `name` TEXT, `pauseTime` INTEGER, `pedalingIndex` REAL, `pedalingTime` INTEGER, `pedalSmoothLeft` REAL, `pedalSmoothRight` REAL, `powerFTP` INTEGER, `powerIF` REAL, `powerNP` INTEGER, `powerTSS` REAL, `powerZone1Start` INTEGER, `powerZone2Start` INTEGER, `powerZone3Start` INTEGER, `powerZone4Start` INTEGER, `powerZone5Start` INTEGER, `powerZone6Start` INTEGER, `powerZone7End` INTEGER, `powerZone7Start` INTEGER, `rating` INTEGER, `score` INTEGER, `sharingInformations` TEXT NOT NULL, `sportId` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `timeInIntensityZone1` INTEGER, `timeInIntensityZone2` INTEGER, `timeInIntensityZone3` INTEGER, `timeInIntensityZone4` INTEGER, `timeInPowerZone1` INTEGER, `timeInPowerZone2` INTEGER, `timeInPowerZone3` INTEGER, `timeInPowerZone4` INTEGER, `timeInPowerZone5` INTEGER, `timeInPowerZone6` INTEGER, `timeInPowerZone7` INTEGER, `timeOverIntensityZone` INTEGER, `timeUnderIntensityZone` INTEGER, `torqueEffectLeft` REAL, `torqueEffectRight` REAL, `trainingTime` INTEGER, `unitGUID` TEXT, `unitId` INTEGER, `weather` INTEGER, `wind` INTEGER, `workInKJ` REAL, `zoneTargetFTP` INTEGER, `zoneTargetMaxHeartRate` INTEGER, `zoneTargetThresholdHeartRate` REAL, `distanceAssistModeOff` REAL, `distanceAssistMode1` REAL, `distanceAssistMode2` REAL, `distanceAssistMode3` REAL, `distanceAssistMode4` REAL, `distanceAssistMode5` REAL, `distanceAssistMode6` REAL, `distanceAssistMode7` REAL, `distanceAssistMode8` REAL, `distanceAssistMode9` REAL)");
        // Only GUID gets an explicit index on Trip. Lookups by startDate, sportId or any other
        // non-key column scan the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Trip_GUID` ON `Trip` (`GUID`)");
        // TripEntry rows belong to a Trip through activityId with a cascade, so deleting one Trip
        // row removes all of its entries in the same statement, however many there are. Only the
        // two keys and the useForChart and useForTrack flags are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TripEntry` (`activityEntryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityId` INTEGER NOT NULL, `altitude` INTEGER, `altitudeDifferencesUphill` INTEGER, `altitudeDifferencesDownhill` INTEGER, `assistLevel` INTEGER, `batteryLevel` INTEGER, `cadence` INTEGER, `calories` REAL, `distance` REAL, `distanceAbsolute` REAL, `heartrate` INTEGER, `incline` REAL, `latitude` REAL, `leftBalance` REAL, `longitude` REAL, `oca` INTEGER, `ocp` INTEGER, `pedalSmoothLeft` REAL, `pedalSmoothRight` REAL, `power` INTEGER, `rightBalance` REAL, `speed` REAL, `temperature` REAL, `timeStart` INTEGER, `torqueEffectLeft` REAL, `torqueEffectRight` REAL, `trainingTime` INTEGER, `trainingTimeAbsolute` INTEGER, `useForChart` INTEGER NOT NULL, `useForTrack` INTEGER NOT NULL, FOREIGN KEY(`activityId`) REFERENCES `Trip`(`activityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TripEntry_activityId` ON `TripEntry` (`activityId`)");
        // Lap is the second child of Trip and is also removed when its trip is deleted. number,
        // title, description and isStandard are NOT NULL, so every lap insert must supply text for
        // both title and description.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Lap` (`lapId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityId` INTEGER NOT NULL, `number` INTEGER NOT NULL, `averageBalanceLeft` REAL, `averageBalanceRight` REAL, `averageSpeed` REAL, `averageCadence` REAL, `averageHeartrate` REAL, `averagePower` REAL, `averageOCA` REAL, `averageOCP` REAL, `averageTemperature` REAL, `altitudeDownhill` INTEGER, `altitudeUphill` INTEGER, `calories` INTEGER, `distance` REAL, `event` INTEGER, `maximumAltitude` INTEGER, `maximumCadence` INTEGER, `maximumHeartrate` INTEGER, `maximumPower` INTEGER, `maximumSpeed` REAL, `maximumTemperature` REAL, `minimumAltitude` INTEGER, `minimumHeartrate` INTEGER, `minimumTemperature` REAL, `pedalSmoothLeft` REAL, `pedalSmoothRight` REAL, `powerNP` INTEGER, `workInKJ` REAL, `torqueEffectLeft` REAL, `torqueEffectRight` REAL, `totalElapsedTime` INTEGER, `trainingTime` INTEGER, `lapTrigger` INTEGER, `intensity` INTEGER, `startTime` INTEGER, `endTime` INTEGER, `latitude` REAL, `longitude` REAL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `isStandard` INTEGER NOT NULL, FOREIGN KEY(`activityId`) REFERENCES `Trip`(`activityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Lap_activityId` ON `Lap` (`activityId`)");
        // room_master_table holds the identity hash that RoomOpenHelper reads back on later opens.
        // It is not one of the entity tables. dropAllTables does not drop it, the invalidation
        // tracker does not list it, onValidateSchema does not check it and clearAllTables does not
        // empty it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one row: running this again
        // overwrites that row's hash instead of adding a second row. The quoted string must equal
        // the first hash passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '45bc8b29fea51a4690a6a7a811d65c30')");
      }

      // RoomOpenHelper runs this when no migration path reaches version 11 and the builder allows
      // destructive migration. It removes the seventeen entity tables and their data, and then
      // notifies each registered callback. Afterwards RoomOpenHelper rebuilds the schema with
      // createAllTables, so the result is an empty database at the current version.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Tables are dropped in the order they were created, with parents such as Route before
        // their children. IF EXISTS keeps a table absent from an older file from stopping the rest
        // of the sequence.
        db.execSQL("DROP TABLE IF EXISTS `Settings`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceSettings`");
        db.execSQL("DROP TABLE IF EXISTS `Device`");
        db.execSQL("DROP TABLE IF EXISTS `Accessory`");
        db.execSQL("DROP TABLE IF EXISTS `Route`");
        db.execSQL("DROP TABLE IF EXISTS `RoutePoint`");
        db.execSQL("DROP TABLE IF EXISTS `RoutePoi`");
        db.execSQL("DROP TABLE IF EXISTS `RouteJunction`");
        db.execSQL("DROP TABLE IF EXISTS `Sportprofile`");
        db.execSQL("DROP TABLE IF EXISTS `Template`");
        db.execSQL("DROP TABLE IF EXISTS `Totals`");
        db.execSQL("DROP TABLE IF EXISTS `TotalsEntry`");
        db.execSQL("DROP TABLE IF EXISTS `Workout`");
        db.execSQL("DROP TABLE IF EXISTS `WorkoutStep`");
        db.execSQL("DROP TABLE IF EXISTS `Trip`");
        db.execSQL("DROP TABLE IF EXISTS `TripEntry`");
        db.execSQL("DROP TABLE IF EXISTS `Lap`");
        // mCallbacks is copied into a local first, so the null check and the loop see the same
        // list. It may be null, in which case no callback is notified.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // onDestructiveMigration runs while the tables are gone and before createAllTables
            // rebuilds them, so callbacks learn that all earlier rows have been discarded.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a newly created database and only forwards the event to
      // registered callbacks. Those callbacks can write initial rows into the freshly built
      // tables. It does not run on later opens of an existing file.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished, in a fixed order: keep the
      // connection, enable foreign keys, set up change tracking, and only then notify callbacks.
      // Callback code therefore already runs with the cascades enforced and with the tracker
      // prepared on this connection.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The opened connection is stored in RoomDatabase's mDatabase field before anything else.
        // RoomDatabase.isOpen reports on that field.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the tracker built by createInvalidationTracker on this connection, so observers
        // of the seventeen tables can be told when their rows change.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Called before migrations run. DBUtil.dropFtsSyncTriggers removes Room's full-text-search
      // content sync triggers so that migrations can alter tables. This schema has no FTS tables,
      // as the empty shadow-table map in createInvalidationTracker also shows, so there is nothing
      // of that kind for it to remove here.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs restoring after migrations: this schema has no FTS sync triggers or views
      // that a migration would have to recreate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the seventeen tables in the order they were created. For each table it builds the
      // expected TableInfo from column, foreign key and index descriptions, reads the real
      // structure with TableInfo.read, and returns a failed result at the first mismatch, skipping
      // the remaining tables. RoomOpenHelper turns a failed result into an exception carrying the
      // message. A migration that leaves any column, type, nullability, key, foreign key or index
      // different from what is described here therefore stops the database from opening.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The map's initial capacity matches the column count, 21 for Settings. It is only a
        // sizing hint, so a wrong number still works. Columns are keyed by name, so neither the
        // order of the put calls nor the column order in CREATE TABLE affects the comparison.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(21);
        // TableInfo.Column takes, in order: the name, the declared type, a not-null flag, the
        // column's 1-based position in the primary key (0 when it is not part of the key), a
        // default value, and where the description came from. For settingsId that is INTEGER, not
        // null, first key column and no default, matching INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL.
        _columnsSettings.put("settingsId", new TableInfo.Column("settingsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("modificationDateDeviceSync", new TableInfo.Column("modificationDateDeviceSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("altitudeUnit", new TableInfo.Column("altitudeUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("bodyHeight", new TableInfo.Column("bodyHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("bodyHeightUnit", new TableInfo.Column("bodyHeightUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("bodyWeight", new TableInfo.Column("bodyWeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("clockMode", new TableInfo.Column("clockMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("dateFormat", new TableInfo.Column("dateFormat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("distanceUnit", new TableInfo.Column("distanceUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("hrMax", new TableInfo.Column("hrMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("hrMaxOption", new TableInfo.Column("hrMaxOption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("speedUnit", new TableInfo.Column("speedUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("temperatureUnit", new TableInfo.Column("temperatureUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("unitSetting", new TableInfo.Column("unitSetting", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("weightUnit", new TableInfo.Column("weightUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("yearOfBirth", new TableInfo.Column("yearOfBirth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("autoBackup", new TableInfo.Column("autoBackup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Settings declares no foreign keys and no indices, so both expected sets start and stay
        // empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        // The table name given here is part of the comparison, so it must be spelled exactly as in
        // CREATE TABLE, including case.
        final TableInfo _infoSettings = new TableInfo("Settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        // TableInfo.read queries the live database for this table's columns, foreign keys and
        // indices, and returns them in the same TableInfo form used for the expected value.
        final TableInfo _existingSettings = TableInfo.read(db, "Settings");
        // equals decides validity. A table missing from the file reads back with no columns and
        // fails here, just like a table with a wrong column.
        if (!_infoSettings.equals(_existingSettings)) {
          // The message names the table and its entity class, then prints the expected and the
          // found TableInfo one after the other, so the differing column, key or index can be
          // spotted by comparing the two dumps.
          return new RoomOpenHelper.ValidationResult(false, "Settings(com.mirizo.link2.db.entity.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // DeviceSettings expects 36 columns. Each column declared without NOT NULL in its CREATE
        // statement appears here with false as the not-null flag.
        final HashMap<String, TableInfo.Column> _columnsDeviceSettings = new HashMap<String, TableInfo.Column>(36);
        _columnsDeviceSettings.put("settingsId", new TableInfo.Column("settingsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("deviceGUID", new TableInfo.Column("deviceGUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("modificationDateDeviceSync", new TableInfo.Column("modificationDateDeviceSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // assistModePopUp is the first nullable column: notNull false matches the missing NOT NULL
        // in CREATE TABLE. Changing nullability on only one side makes validation fail for every
        // existing database.
        _columnsDeviceSettings.put("assistModePopUp", new TableInfo.Column("assistModePopUp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("autoOffTimeUnit", new TableInfo.Column("autoOffTimeUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("backlightMode", new TableInfo.Column("backlightMode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("backlightBrightness", new TableInfo.Column("backlightBrightness", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("backlightTime", new TableInfo.Column("backlightTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("batterySaveMode", new TableInfo.Column("batterySaveMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("buttonSound", new TableInfo.Column("buttonSound", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("calibrateAltitude", new TableInfo.Column("calibrateAltitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("crashAlert", new TableInfo.Column("crashAlert", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("gpsPowerMode", new TableInfo.Column("gpsPowerMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("gpsFormat", new TableInfo.Column("gpsFormat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("mapHeading", new TableInfo.Column("mapHeading", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("nightMode", new TableInfo.Column("nightMode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("securityBloodGroup", new TableInfo.Column("securityBloodGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("securityEmergencyName1", new TableInfo.Column("securityEmergencyName1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("securityEmergencyName2", new TableInfo.Column("securityEmergencyName2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("securityEmergencyNumber1", new TableInfo.Column("securityEmergencyNumber1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("securityEmergencyNumber2", new TableInfo.Column("securityEmergencyNumber2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("securityMedication1", new TableInfo.Column("securityMedication1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("securityMedication2", new TableInfo.Column("securityMedication2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("segmentSound", new TableInfo.Column("segmentSound", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("showFunction", new TableInfo.Column("showFunction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("smartnotificationSound", new TableInfo.Column("smartnotificationSound", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("smartnotifications", new TableInfo.Column("smartnotifications", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("systemSound", new TableInfo.Column("systemSound", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("navigationSound", new TableInfo.Column("navigationSound", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("userFirstName", new TableInfo.Column("userFirstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("userLastName", new TableInfo.Column("userLastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceSettings = new HashSet<TableInfo.ForeignKey>(0);
        // Two index descriptions, each non-unique, over a single column in ascending order. The
        // name, column list, order list and uniqueness must all match what createAllTables
        // created.
        final HashSet<TableInfo.Index> _indicesDeviceSettings = new HashSet<TableInfo.Index>(2);
        _indicesDeviceSettings.add(new TableInfo.Index("index_DeviceSettings_GUID", false, Arrays.asList("GUID"), Arrays.asList("ASC")));
        _indicesDeviceSettings.add(new TableInfo.Index("index_DeviceSettings_deviceGUID", false, Arrays.asList("deviceGUID"), Arrays.asList("ASC")));
        final TableInfo _infoDeviceSettings = new TableInfo("DeviceSettings", _columnsDeviceSettings, _foreignKeysDeviceSettings, _indicesDeviceSettings);
        final TableInfo _existingDeviceSettings = TableInfo.read(db, "DeviceSettings");
        if (!_infoDeviceSettings.equals(_existingDeviceSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceSettings(com.mirizo.link2.db.entity.DeviceSettings).\n"
                  + " Expected:\n" + _infoDeviceSettings + "\n"
                  + " Found:\n" + _existingDeviceSettings);
        }
        // Device expects 27 columns, with the text GUID as the only primary key column, which is
        // why its key position is 1.
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(27);
        _columnsDevice.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("externalName", new TableInfo.Column("externalName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("manufacturerName", new TableInfo.Column("manufacturerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("modelNumber", new TableInfo.Column("modelNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("firmwareRevision", new TableInfo.Column("firmwareRevision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // chunkSize is NOT NULL on Device but nullable on Accessory. Each table's description is
        // checked on its own, so the same column name may carry different rules in different
        // tables.
        _columnsDevice.put("chunkSize", new TableInfo.Column("chunkSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("capableOfUpdate", new TableInfo.Column("capableOfUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("sportprofilesAvailable", new TableInfo.Column("sportprofilesAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("maxNumberOfSportprofiles", new TableInfo.Column("maxNumberOfSportprofiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("minNumberOfSportprofiles", new TableInfo.Column("minNumberOfSportprofiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("tracksAvailable", new TableInfo.Column("tracksAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("maxNumberOfTracks", new TableInfo.Column("maxNumberOfTracks", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("minNumberOfTracks", new TableInfo.Column("minNumberOfTracks", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("maxNumberOfTrackPoints", new TableInfo.Column("maxNumberOfTrackPoints", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("workoutsAvailable", new TableInfo.Column("workoutsAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("maxNumberOfWorkouts", new TableInfo.Column("maxNumberOfWorkouts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("minNumberOfWorkouts", new TableInfo.Column("minNumberOfWorkouts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("gpsAssistanceSpecificationAvailable", new TableInfo.Column("gpsAssistanceSpecificationAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("chipset", new TableInfo.Column("chipset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("segmentsAvailable", new TableInfo.Column("segmentsAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("maxNumberOfSegments", new TableInfo.Column("maxNumberOfSegments", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("maxNumberOfSegmentPoints", new TableInfo.Column("maxNumberOfSegmentPoints", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isPaired", new TableInfo.Column("isPaired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("appearanceColor", new TableInfo.Column("appearanceColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(1);
        // The expected index set for Device includes the GUID index. A migration that dropped that
        // index would fail validation, even though GUID remains the primary key.
        _indicesDevice.add(new TableInfo.Index("index_Device_GUID", false, Arrays.asList("GUID"), Arrays.asList("ASC")));
        final TableInfo _infoDevice = new TableInfo("Device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(db, "Device");
        if (!_infoDevice.equals(_existingDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "Device(com.mirizo.link2.db.entity.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // Accessory expects 18 columns. isPaired, autoReconnect and lightprofilesAvailable are NOT
        // NULL integers, while lastMacAddress and the secondary model and firmware fields are
        // nullable text.
        final HashMap<String, TableInfo.Column> _columnsAccessory = new HashMap<String, TableInfo.Column>(18);
        _columnsAccessory.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("advertisedName", new TableInfo.Column("advertisedName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("manufacturerName", new TableInfo.Column("manufacturerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("modelNumber", new TableInfo.Column("modelNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("firmwareRevision", new TableInfo.Column("firmwareRevision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike Device, Accessory expects chunkSize and capableOfUpdate as nullable, matching its
        // CREATE statement.
        _columnsAccessory.put("chunkSize", new TableInfo.Column("chunkSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("capableOfUpdate", new TableInfo.Column("capableOfUpdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("secondaryModelNumber", new TableInfo.Column("secondaryModelNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("secondaryFirmwareRevision", new TableInfo.Column("secondaryFirmwareRevision", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("lightprofilesAvailable", new TableInfo.Column("lightprofilesAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("maxNumberOfLightprofiles", new TableInfo.Column("maxNumberOfLightprofiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("minNumberOfLightprofiles", new TableInfo.Column("minNumberOfLightprofiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("lastMacAddress", new TableInfo.Column("lastMacAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("isPaired", new TableInfo.Column("isPaired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessory.put("autoReconnect", new TableInfo.Column("autoReconnect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccessory = new HashSet<TableInfo.Index>(1);
        _indicesAccessory.add(new TableInfo.Index("index_Accessory_GUID", false, Arrays.asList("GUID"), Arrays.asList("ASC")));
        final TableInfo _infoAccessory = new TableInfo("Accessory", _columnsAccessory, _foreignKeysAccessory, _indicesAccessory);
        final TableInfo _existingAccessory = TableInfo.read(db, "Accessory");
        if (!_infoAccessory.equals(_existingAccessory)) {
          return new RoomOpenHelper.ValidationResult(false, "Accessory(com.mirizo.link2.db.entity.Accessory).\n"
                  + " Expected:\n" + _infoAccessory + "\n"
                  + " Found:\n" + _existingAccessory);
        }
        // Route expects 19 columns and only its GUID index. Route has no foreign keys itself,
        // while each of its three child tables expects one pointing back at routeId.
        final HashMap<String, TableInfo.Column> _columnsRoute = new HashMap<String, TableInfo.Column>(19);
        _columnsRoute.put("routeId", new TableInfo.Column("routeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("modificationDateDeviceSync", new TableInfo.Column("modificationDateDeviceSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("creationTimestamp", new TableInfo.Column("creationTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("isFavored", new TableInfo.Column("isFavored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("isRoute", new TableInfo.Column("isRoute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("altitudeDifferencesDownhill", new TableInfo.Column("altitudeDifferencesDownhill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("altitudeDifferencesUphill", new TableInfo.Column("altitudeDifferencesUphill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("webPortalId", new TableInfo.Column("webPortalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("portalId", new TableInfo.Column("portalId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("suitableSports", new TableInfo.Column("suitableSports", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoute = new HashSet<TableInfo.Index>(1);
        _indicesRoute.add(new TableInfo.Index("index_Route_GUID", false, Arrays.asList("GUID"), Arrays.asList("ASC")));
        final TableInfo _infoRoute = new TableInfo("Route", _columnsRoute, _foreignKeysRoute, _indicesRoute);
        final TableInfo _existingRoute = TableInfo.read(db, "Route");
        if (!_infoRoute.equals(_existingRoute)) {
          return new RoomOpenHelper.ValidationResult(false, "Route(com.mirizo.link2.db.entity.Route).\n"
                  + " Expected:\n" + _infoRoute + "\n"
                  + " Found:\n" + _existingRoute);
        }
        // RoutePoint expects 14 columns, one foreign key and the routeId index.
        final HashMap<String, TableInfo.Column> _columnsRoutePoint = new HashMap<String, TableInfo.Column>(14);
        _columnsRoutePoint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("routeId", new TableInfo.Column("routeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("altitude", new TableInfo.Column("altitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("distanceAbsolute", new TableInfo.Column("distanceAbsolute", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("routingType", new TableInfo.Column("routingType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("street2", new TableInfo.Column("street2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("userPoint", new TableInfo.Column("userPoint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("exitNumber", new TableInfo.Column("exitNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoint.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutePoint = new HashSet<TableInfo.ForeignKey>(1);
        // TableInfo.ForeignKey takes, in order: the parent table, the ON DELETE action, the ON
        // UPDATE action, the child columns and the parent columns. Here that is Route, CASCADE, NO
        // ACTION, routeId to routeId. Swapping the two action strings would describe a different
        // constraint and fail the comparison.
        _foreignKeysRoutePoint.add(new TableInfo.ForeignKey("Route", "CASCADE", "NO ACTION", Arrays.asList("routeId"), Arrays.asList("routeId")));
        final HashSet<TableInfo.Index> _indicesRoutePoint = new HashSet<TableInfo.Index>(1);
        _indicesRoutePoint.add(new TableInfo.Index("index_RoutePoint_routeId", false, Arrays.asList("routeId"), Arrays.asList("ASC")));
        final TableInfo _infoRoutePoint = new TableInfo("RoutePoint", _columnsRoutePoint, _foreignKeysRoutePoint, _indicesRoutePoint);
        final TableInfo _existingRoutePoint = TableInfo.read(db, "RoutePoint");
        if (!_infoRoutePoint.equals(_existingRoutePoint)) {
          return new RoomOpenHelper.ValidationResult(false, "RoutePoint(com.mirizo.link2.db.entity.RoutePoint).\n"
                  + " Expected:\n" + _infoRoutePoint + "\n"
                  + " Found:\n" + _existingRoutePoint);
        }
        // RoutePoi expects seven columns and the same cascading key and index shape as RoutePoint.
        final HashMap<String, TableInfo.Column> _columnsRoutePoi = new HashMap<String, TableInfo.Column>(7);
        _columnsRoutePoi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoi.put("routeId", new TableInfo.Column("routeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoi.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoi.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoi.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoi.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutePoi.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutePoi = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRoutePoi.add(new TableInfo.ForeignKey("Route", "CASCADE", "NO ACTION", Arrays.asList("routeId"), Arrays.asList("routeId")));
        final HashSet<TableInfo.Index> _indicesRoutePoi = new HashSet<TableInfo.Index>(1);
        _indicesRoutePoi.add(new TableInfo.Index("index_RoutePoi_routeId", false, Arrays.asList("routeId"), Arrays.asList("ASC")));
        final TableInfo _infoRoutePoi = new TableInfo("RoutePoi", _columnsRoutePoi, _foreignKeysRoutePoi, _indicesRoutePoi);
        final TableInfo _existingRoutePoi = TableInfo.read(db, "RoutePoi");
        if (!_infoRoutePoi.equals(_existingRoutePoi)) {
          return new RoomOpenHelper.ValidationResult(false, "RoutePoi(com.mirizo.link2.db.entity.RoutePoi).\n"
                  + " Expected:\n" + _infoRoutePoi + "\n"
                  + " Found:\n" + _existingRoutePoi);
        }
        // RouteJunction expects five columns, one cascading key to Route and the routeId index.
        final HashMap<String, TableInfo.Column> _columnsRouteJunction = new HashMap<String, TableInfo.Column>(5);
        _columnsRouteJunction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRouteJunction.put("routeId", new TableInfo.Column("routeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // latitude is not null here, while the latitude columns of RoutePoint and RoutePoi are
        // nullable. The flags are compared table by table.
        _columnsRouteJunction.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRouteJunction.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRouteJunction.put("angle", new TableInfo.Column("angle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRouteJunction = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRouteJunction.add(new TableInfo.ForeignKey("Route", "CASCADE", "NO ACTION", Arrays.asList("routeId"), Arrays.asList("routeId")));
        final HashSet<TableInfo.Index> _indicesRouteJunction = new HashSet<TableInfo.Index>(1);
        _indicesRouteJunction.add(new TableInfo.Index("index_RouteJunction_routeId", false, Arrays.asList("routeId"), Arrays.asList("ASC")));
        final TableInfo _infoRouteJunction = new TableInfo("RouteJunction", _columnsRouteJunction, _foreignKeysRouteJunction, _indicesRouteJunction);
        final TableInfo _existingRouteJunction = TableInfo.read(db, "RouteJunction");
        if (!_infoRouteJunction.equals(_existingRouteJunction)) {
          return new RoomOpenHelper.ValidationResult(false, "RouteJunction(com.mirizo.link2.db.entity.RouteJunction).\n"
                  + " Expected:\n" + _infoRouteJunction + "\n"
                  + " Found:\n" + _existingRouteJunction);
        }
        // Sportprofile expects 72 columns, two indices and no foreign keys, because its link to a
        // device is a plain text column.
        final HashMap<String, TableInfo.Column> _columnsSportprofile = new HashMap<String, TableInfo.Column>(72);
        _columnsSportprofile.put("sportprofileId", new TableInfo.Column("sportprofileId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("deviceGUID", new TableInfo.Column("deviceGUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("modificationDateDeviceSync", new TableInfo.Column("modificationDateDeviceSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertDrinking", new TableInfo.Column("alertDrinking", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertDrinkingBasedOn", new TableInfo.Column("alertDrinkingBasedOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertDrinkingRepeat", new TableInfo.Column("alertDrinkingRepeat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertDrinkingValueDistance", new TableInfo.Column("alertDrinkingValueDistance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertDrinkingValueTime", new TableInfo.Column("alertDrinkingValueTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertEating", new TableInfo.Column("alertEating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertEatingBasedOn", new TableInfo.Column("alertEatingBasedOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertEatingRepeat", new TableInfo.Column("alertEatingRepeat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertEatingValueDistance", new TableInfo.Column("alertEatingValueDistance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertEatingValueTime", new TableInfo.Column("alertEatingValueTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertCustom", new TableInfo.Column("alertCustom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertCustomBasedOn", new TableInfo.Column("alertCustomBasedOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertCustomRepeat", new TableInfo.Column("alertCustomRepeat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertCustomValueDistance", new TableInfo.Column("alertCustomValueDistance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertCustomValueTime", new TableInfo.Column("alertCustomValueTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("alertCustomText", new TableInfo.Column("alertCustomText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone1Start", new TableInfo.Column("intensityZone1Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone2Start", new TableInfo.Column("intensityZone2Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone3Start", new TableInfo.Column("intensityZone3Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone4Start", new TableInfo.Column("intensityZone4Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone4End", new TableInfo.Column("intensityZone4End", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone1PercentageStart", new TableInfo.Column("intensityZone1PercentageStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone2PercentageStart", new TableInfo.Column("intensityZone2PercentageStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone3PercentageStart", new TableInfo.Column("intensityZone3PercentageStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone4PercentageStart", new TableInfo.Column("intensityZone4PercentageStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("intensityZone4PercentageEnd", new TableInfo.Column("intensityZone4PercentageEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("isFavored", new TableInfo.Column("isFavored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("powerZone1Start", new TableInfo.Column("powerZone1Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("powerZone2Start", new TableInfo.Column("powerZone2Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("powerZone3Start", new TableInfo.Column("powerZone3Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("powerZone4Start", new TableInfo.Column("powerZone4Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("powerZone5Start", new TableInfo.Column("powerZone5Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("powerZone6Start", new TableInfo.Column("powerZone6Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // powerZone7End is put before powerZone7Start, as in the CREATE statement. Columns are
        // matched by name, so this order makes no difference to validation.
        _columnsSportprofile.put("powerZone7End", new TableInfo.Column("powerZone7End", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("powerZone7Start", new TableInfo.Column("powerZone7Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("zoneTargetFTP", new TableInfo.Column("zoneTargetFTP", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("zoneTargetMaxHeartRate", new TableInfo.Column("zoneTargetMaxHeartRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("zoneTargetThresholdHeartRate", new TableInfo.Column("zoneTargetThresholdHeartRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("sportId", new TableInfo.Column("sportId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("avgCalculationPowerIncludeZero", new TableInfo.Column("avgCalculationPowerIncludeZero", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("avgCalculationCadenceIncludeZero", new TableInfo.Column("avgCalculationCadenceIncludeZero", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("autoPause", new TableInfo.Column("autoPause", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("autolapTrigger", new TableInfo.Column("autolapTrigger", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("autolapValueDistance", new TableInfo.Column("autolapValueDistance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("autolapValueTime", new TableInfo.Column("autolapValueTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("gpsStatus", new TableInfo.Column("gpsStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("routingMajorRoads", new TableInfo.Column("routingMajorRoads", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("routingUnpavedRoads", new TableInfo.Column("routingUnpavedRoads", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("routingCycleRoads", new TableInfo.Column("routingCycleRoads", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("routingOneWayRoads", new TableInfo.Column("routingOneWayRoads", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("routingFerries", new TableInfo.Column("routingFerries", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZoneActive", new TableInfo.Column("targetZoneActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZoneType", new TableInfo.Column("targetZoneType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZoneSpeedLowerLimit", new TableInfo.Column("targetZoneSpeedLowerLimit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZoneSpeedUpperLimit", new TableInfo.Column("targetZoneSpeedUpperLimit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZoneHRLowerLimit", new TableInfo.Column("targetZoneHRLowerLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZoneHRUpperLimit", new TableInfo.Column("targetZoneHRUpperLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZoneCadenceLowerLimit", new TableInfo.Column("targetZoneCadenceLowerLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZoneCadenceUpperLimit", new TableInfo.Column("targetZoneCadenceUpperLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZonePowerLowerLimit", new TableInfo.Column("targetZonePowerLowerLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("targetZonePowerUpperLimit", new TableInfo.Column("targetZonePowerUpperLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("wheelSizeBasedOn", new TableInfo.Column("wheelSizeBasedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("wheelSize", new TableInfo.Column("wheelSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("tireSize", new TableInfo.Column("tireSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportprofile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportprofile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSportprofile = new HashSet<TableInfo.Index>(2);
        _indicesSportprofile.add(new TableInfo.Index("index_Sportprofile_GUID", false, Arrays.asList("GUID"), Arrays.asList("ASC")));
        _indicesSportprofile.add(new TableInfo.Index("index_Sportprofile_deviceGUID", false, Arrays.asList("deviceGUID"), Arrays.asList("ASC")));
        final TableInfo _infoSportprofile = new TableInfo("Sportprofile", _columnsSportprofile, _foreignKeysSportprofile, _indicesSportprofile);
        final TableInfo _existingSportprofile = TableInfo.read(db, "Sportprofile");
        if (!_infoSportprofile.equals(_existingSportprofile)) {
          return new RoomOpenHelper.ValidationResult(false, "Sportprofile(com.mirizo.link2.db.entity.Sportprofile).\n"
                  + " Expected:\n" + _infoSportprofile + "\n"
                  + " Found:\n" + _existingSportprofile);
        }
        // Template expects 28 columns: the key, sportprofileId, four page fields, templateId,
        // templateColor and ten cube id and color pairs.
        final HashMap<String, TableInfo.Column> _columnsTemplate = new HashMap<String, TableInfo.Column>(28);
        _columnsTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("sportprofileId", new TableInfo.Column("sportprofileId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("pageName", new TableInfo.Column("pageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("pageOrder", new TableInfo.Column("pageOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("pageActive", new TableInfo.Column("pageActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("pageType", new TableInfo.Column("pageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("templateColor", new TableInfo.Column("templateColor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube1Id", new TableInfo.Column("cube1Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube1Color", new TableInfo.Column("cube1Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube2Id", new TableInfo.Column("cube2Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube2Color", new TableInfo.Column("cube2Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube3Id", new TableInfo.Column("cube3Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube3Color", new TableInfo.Column("cube3Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube4Id", new TableInfo.Column("cube4Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube4Color", new TableInfo.Column("cube4Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube5Id", new TableInfo.Column("cube5Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube5Color", new TableInfo.Column("cube5Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube6Id", new TableInfo.Column("cube6Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube6Color", new TableInfo.Column("cube6Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube7Id", new TableInfo.Column("cube7Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube7Color", new TableInfo.Column("cube7Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube8Id", new TableInfo.Column("cube8Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube8Color", new TableInfo.Column("cube8Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube9Id", new TableInfo.Column("cube9Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube9Color", new TableInfo.Column("cube9Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube10Id", new TableInfo.Column("cube10Id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("cube10Color", new TableInfo.Column("cube10Color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplate = new HashSet<TableInfo.ForeignKey>(1);
        // Deleting a Sportprofile row cascades to its Template rows. The reference uses the column
        // named sportprofileId on both sides.
        _foreignKeysTemplate.add(new TableInfo.ForeignKey("Sportprofile", "CASCADE", "NO ACTION", Arrays.asList("sportprofileId"), Arrays.asList("sportprofileId")));
        final HashSet<TableInfo.Index> _indicesTemplate = new HashSet<TableInfo.Index>(1);
        _indicesTemplate.add(new TableInfo.Index("index_Template_sportprofileId", false, Arrays.asList("sportprofileId"), Arrays.asList("ASC")));
        final TableInfo _infoTemplate = new TableInfo("Template", _columnsTemplate, _foreignKeysTemplate, _indicesTemplate);
        final TableInfo _existingTemplate = TableInfo.read(db, "Template");
        if (!_infoTemplate.equals(_existingTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "Template(com.mirizo.link2.db.entity.Template).\n"
                  + " Expected:\n" + _infoTemplate + "\n"
                  + " Found:\n" + _existingTemplate);
        }
        // Totals expects seven NOT NULL columns and indices on GUID and deviceGUID.
        final HashMap<String, TableInfo.Column> _columnsTotals = new HashMap<String, TableInfo.Column>(7);
        _columnsTotals.put("totalsId", new TableInfo.Column("totalsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotals.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotals.put("deviceGUID", new TableInfo.Column("deviceGUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotals.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotals.put("modificationDateDeviceSync", new TableInfo.Column("modificationDateDeviceSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotals.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotals.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotals = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTotals = new HashSet<TableInfo.Index>(2);
        _indicesTotals.add(new TableInfo.Index("index_Totals_GUID", false, Arrays.asList("GUID"), Arrays.asList("ASC")));
        _indicesTotals.add(new TableInfo.Index("index_Totals_deviceGUID", false, Arrays.asList("deviceGUID"), Arrays.asList("ASC")));
        final TableInfo _infoTotals = new TableInfo("Totals", _columnsTotals, _foreignKeysTotals, _indicesTotals);
        final TableInfo _existingTotals = TableInfo.read(db, "Totals");
        if (!_infoTotals.equals(_existingTotals)) {
          return new RoomOpenHelper.ValidationResult(false, "Totals(com.mirizo.link2.db.entity.Totals).\n"
                  + " Expected:\n" + _infoTotals + "\n"
                  + " Found:\n" + _existingTotals);
        }
        // TotalsEntry expects nine columns and a cascading key to Totals(totalsId).
        final HashMap<String, TableInfo.Column> _columnsTotalsEntry = new HashMap<String, TableInfo.Column>(9);
        _columnsTotalsEntry.put("totalsEntryId", new TableInfo.Column("totalsEntryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsEntry.put("totalsId", new TableInfo.Column("totalsId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsEntry.put("timerTime", new TableInfo.Column("timerTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // distance is expected as INTEGER here. The same column name is REAL in the Trip,
        // TripEntry, Lap, Route and RoutePoint descriptions.
        _columnsTotalsEntry.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsEntry.put("calories", new TableInfo.Column("calories", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsEntry.put("sportId", new TableInfo.Column("sportId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsEntry.put("sessions", new TableInfo.Column("sessions", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsEntry.put("altitudeUphill", new TableInfo.Column("altitudeUphill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsEntry.put("profileName", new TableInfo.Column("profileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotalsEntry = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTotalsEntry.add(new TableInfo.ForeignKey("Totals", "CASCADE", "NO ACTION", Arrays.asList("totalsId"), Arrays.asList("totalsId")));
        final HashSet<TableInfo.Index> _indicesTotalsEntry = new HashSet<TableInfo.Index>(1);
        _indicesTotalsEntry.add(new TableInfo.Index("index_TotalsEntry_totalsId", false, Arrays.asList("totalsId"), Arrays.asList("ASC")));
        final TableInfo _infoTotalsEntry = new TableInfo("TotalsEntry", _columnsTotalsEntry, _foreignKeysTotalsEntry, _indicesTotalsEntry);
        final TableInfo _existingTotalsEntry = TableInfo.read(db, "TotalsEntry");
        if (!_infoTotalsEntry.equals(_existingTotalsEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "TotalsEntry(com.mirizo.link2.db.entity.TotalsEntry).\n"
                  + " Expected:\n" + _infoTotalsEntry + "\n"
                  + " Found:\n" + _existingTotalsEntry);
        }
        // Workout expects 13 columns and only the GUID index.
        final HashMap<String, TableInfo.Column> _columnsWorkout = new HashMap<String, TableInfo.Column>(13);
        _columnsWorkout.put("workoutId", new TableInfo.Column("workoutId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("modificationDateDeviceSync", new TableInfo.Column("modificationDateDeviceSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("creationTimestamp", new TableInfo.Column("creationTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // portalId is nullable in Workout, while Route expects its portalId to be NOT NULL.
        _columnsWorkout.put("portalId", new TableInfo.Column("portalId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("sportId", new TableInfo.Column("sportId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("capabilities", new TableInfo.Column("capabilities", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkout.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkout = new HashSet<TableInfo.Index>(1);
        _indicesWorkout.add(new TableInfo.Index("index_Workout_GUID", false, Arrays.asList("GUID"), Arrays.asList("ASC")));
        final TableInfo _infoWorkout = new TableInfo("Workout", _columnsWorkout, _foreignKeysWorkout, _indicesWorkout);
        final TableInfo _existingWorkout = TableInfo.read(db, "Workout");
        if (!_infoWorkout.equals(_existingWorkout)) {
          return new RoomOpenHelper.ValidationResult(false, "Workout(com.mirizo.link2.db.entity.Workout).\n"
                  + " Expected:\n" + _infoWorkout + "\n"
                  + " Found:\n" + _existingWorkout);
        }
        // WorkoutStep expects 37 columns, a cascading key to Workout(workoutId) and an index on
        // workoutId.
        final HashMap<String, TableInfo.Column> _columnsWorkoutStep = new HashMap<String, TableInfo.Column>(37);
        _columnsWorkoutStep.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("workoutId", new TableInfo.Column("workoutId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("messageIndex", new TableInfo.Column("messageIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("stepName", new TableInfo.Column("stepName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationType", new TableInfo.Column("durationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationValue", new TableInfo.Column("durationValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationTime", new TableInfo.Column("durationTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationDistance", new TableInfo.Column("durationDistance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationHr", new TableInfo.Column("durationHr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationCalories", new TableInfo.Column("durationCalories", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationStep", new TableInfo.Column("durationStep", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationPower", new TableInfo.Column("durationPower", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("durationReps", new TableInfo.Column("durationReps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("targetType", new TableInfo.Column("targetType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("targetValue", new TableInfo.Column("targetValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetValueHigh", new TableInfo.Column("customTargetValueHigh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetValueLow", new TableInfo.Column("customTargetValueLow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("targetSpeedZone", new TableInfo.Column("targetSpeedZone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("targetHrZone", new TableInfo.Column("targetHrZone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("targetCadenceZone", new TableInfo.Column("targetCadenceZone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("targetPowerZone", new TableInfo.Column("targetPowerZone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetSpeedHigh", new TableInfo.Column("customTargetSpeedHigh", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetHrHigh", new TableInfo.Column("customTargetHrHigh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetCadenceHigh", new TableInfo.Column("customTargetCadenceHigh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetPowerHigh", new TableInfo.Column("customTargetPowerHigh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetSpeedLow", new TableInfo.Column("customTargetSpeedLow", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetHrLow", new TableInfo.Column("customTargetHrLow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetCadenceLow", new TableInfo.Column("customTargetCadenceLow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("customTargetPowerLow", new TableInfo.Column("customTargetPowerLow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("repeatSteps", new TableInfo.Column("repeatSteps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("repeatTime", new TableInfo.Column("repeatTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("repeatDistance", new TableInfo.Column("repeatDistance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("repeatCalories", new TableInfo.Column("repeatCalories", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("repeatHr", new TableInfo.Column("repeatHr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("repeatPower", new TableInfo.Column("repeatPower", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("intensity", new TableInfo.Column("intensity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkoutStep.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkoutStep = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWorkoutStep.add(new TableInfo.ForeignKey("Workout", "CASCADE", "NO ACTION", Arrays.asList("workoutId"), Arrays.asList("workoutId")));
        final HashSet<TableInfo.Index> _indicesWorkoutStep = new HashSet<TableInfo.Index>(1);
        _indicesWorkoutStep.add(new TableInfo.Index("index_WorkoutStep_workoutId", false, Arrays.asList("workoutId"), Arrays.asList("ASC")));
        final TableInfo _infoWorkoutStep = new TableInfo("WorkoutStep", _columnsWorkoutStep, _foreignKeysWorkoutStep, _indicesWorkoutStep);
        final TableInfo _existingWorkoutStep = TableInfo.read(db, "WorkoutStep");
        if (!_infoWorkoutStep.equals(_existingWorkoutStep)) {
          return new RoomOpenHelper.ValidationResult(false, "WorkoutStep(com.mirizo.link2.db.entity.WorkoutStep).\n"
                  + " Expected:\n" + _infoWorkoutStep + "\n"
                  + " Found:\n" + _existingWorkoutStep);
        }
        // Trip expects 110 columns. If this check fails, the Expected and Found dumps in the
        // message are long, and comparing them column name by column name shows the entry that
        // differs.
        final HashMap<String, TableInfo.Column> _columnsTrip = new HashMap<String, TableInfo.Column>(110);
        _columnsTrip.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("modificationDateDeviceSync", new TableInfo.Column("modificationDateDeviceSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("altitudeDifferencesDownhill", new TableInfo.Column("altitudeDifferencesDownhill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("altitudeDifferencesUphill", new TableInfo.Column("altitudeDifferencesUphill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("availableAssistLevels", new TableInfo.Column("availableAssistLevels", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageBalanceLeft", new TableInfo.Column("averageBalanceLeft", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageBalanceRight", new TableInfo.Column("averageBalanceRight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageCadence", new TableInfo.Column("averageCadence", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageCadenceCalc", new TableInfo.Column("averageCadenceCalc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageHeartrate", new TableInfo.Column("averageHeartrate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageOCA", new TableInfo.Column("averageOCA", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageOCP", new TableInfo.Column("averageOCP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averagePower", new TableInfo.Column("averagePower", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averagePowerCalc", new TableInfo.Column("averagePowerCalc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageSpeed", new TableInfo.Column("averageSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("averageTemperature", new TableInfo.Column("averageTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("best10KEntry", new TableInfo.Column("best10KEntry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("best10KTime", new TableInfo.Column("best10KTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("best1KEntry", new TableInfo.Column("best1KEntry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("best1KTime", new TableInfo.Column("best1KTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("best20minPower", new TableInfo.Column("best20minPower", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("best20minPowerEntry", new TableInfo.Column("best20minPowerEntry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("best5KEntry", new TableInfo.Column("best5KEntry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("best5KTime", new TableInfo.Column("best5KTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("calories", new TableInfo.Column("calories", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("dataType", new TableInfo.Column("dataType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("exerciseTime", new TableInfo.Column("exerciseTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("feeling", new TableInfo.Column("feeling", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("intensityZone1Start", new TableInfo.Column("intensityZone1Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("intensityZone2Start", new TableInfo.Column("intensityZone2Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("intensityZone3Start", new TableInfo.Column("intensityZone3Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("intensityZone4Start", new TableInfo.Column("intensityZone4Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("intensityZone4End", new TableInfo.Column("intensityZone4End", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("latitudeStart", new TableInfo.Column("latitudeStart", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("longitudeStart", new TableInfo.Column("longitudeStart", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("manualTemperature", new TableInfo.Column("manualTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("manufacturerId", new TableInfo.Column("manufacturerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("maximumAltitude", new TableInfo.Column("maximumAltitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("maximumCadence", new TableInfo.Column("maximumCadence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("maximumHeartrate", new TableInfo.Column("maximumHeartrate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("maximumPower", new TableInfo.Column("maximumPower", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("maximumSpeed", new TableInfo.Column("maximumSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("maximumTemperature", new TableInfo.Column("maximumTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("minimumAltitude", new TableInfo.Column("minimumAltitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("minimumCadence", new TableInfo.Column("minimumCadence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("minimumHeartrate", new TableInfo.Column("minimumHeartrate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("minimumPower", new TableInfo.Column("minimumPower", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("minimumSpeed", new TableInfo.Column("minimumSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("minimumTemperature", new TableInfo.Column("minimumTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("pauseTime", new TableInfo.Column("pauseTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("pedalingIndex", new TableInfo.Column("pedalingIndex", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("pedalingTime", new TableInfo.Column("pedalingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("pedalSmoothLeft", new TableInfo.Column("pedalSmoothLeft", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("pedalSmoothRight", new TableInfo.Column("pedalSmoothRight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerFTP", new TableInfo.Column("powerFTP", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerIF", new TableInfo.Column("powerIF", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerNP", new TableInfo.Column("powerNP", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerTSS", new TableInfo.Column("powerTSS", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerZone1Start", new TableInfo.Column("powerZone1Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerZone2Start", new TableInfo.Column("powerZone2Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerZone3Start", new TableInfo.Column("powerZone3Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerZone4Start", new TableInfo.Column("powerZone4Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerZone5Start", new TableInfo.Column("powerZone5Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerZone6Start", new TableInfo.Column("powerZone6Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerZone7End", new TableInfo.Column("powerZone7End", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("powerZone7Start", new TableInfo.Column("powerZone7Start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("score", new TableInfo.Column("score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("sharingInformations", new TableInfo.Column("sharingInformations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("sportId", new TableInfo.Column("sportId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInIntensityZone1", new TableInfo.Column("timeInIntensityZone1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInIntensityZone2", new TableInfo.Column("timeInIntensityZone2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInIntensityZone3", new TableInfo.Column("timeInIntensityZone3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInIntensityZone4", new TableInfo.Column("timeInIntensityZone4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInPowerZone1", new TableInfo.Column("timeInPowerZone1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInPowerZone2", new TableInfo.Column("timeInPowerZone2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInPowerZone3", new TableInfo.Column("timeInPowerZone3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInPowerZone4", new TableInfo.Column("timeInPowerZone4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInPowerZone5", new TableInfo.Column("timeInPowerZone5", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInPowerZone6", new TableInfo.Column("timeInPowerZone6", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeInPowerZone7", new TableInfo.Column("timeInPowerZone7", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeOverIntensityZone", new TableInfo.Column("timeOverIntensityZone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("timeUnderIntensityZone", new TableInfo.Column("timeUnderIntensityZone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("torqueEffectLeft", new TableInfo.Column("torqueEffectLeft", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("torqueEffectRight", new TableInfo.Column("torqueEffectRight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("trainingTime", new TableInfo.Column("trainingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("unitGUID", new TableInfo.Column("unitGUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("unitId", new TableInfo.Column("unitId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("weather", new TableInfo.Column("weather", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("wind", new TableInfo.Column("wind", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("workInKJ", new TableInfo.Column("workInKJ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("zoneTargetFTP", new TableInfo.Column("zoneTargetFTP", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("zoneTargetMaxHeartRate", new TableInfo.Column("zoneTargetMaxHeartRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // zoneTargetThresholdHeartRate is expected as REAL in Trip but as INTEGER in Sportprofile.
        // Each table's expected type has to match its own CREATE statement.
        _columnsTrip.put("zoneTargetThresholdHeartRate", new TableInfo.Column("zoneTargetThresholdHeartRate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistModeOff", new TableInfo.Column("distanceAssistModeOff", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode1", new TableInfo.Column("distanceAssistMode1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode2", new TableInfo.Column("distanceAssistMode2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode3", new TableInfo.Column("distanceAssistMode3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode4", new TableInfo.Column("distanceAssistMode4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode5", new TableInfo.Column("distanceAssistMode5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode6", new TableInfo.Column("distanceAssistMode6", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode7", new TableInfo.Column("distanceAssistMode7", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode8", new TableInfo.Column("distanceAssistMode8", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrip.put("distanceAssistMode9", new TableInfo.Column("distanceAssistMode9", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrip = new HashSet<TableInfo.Index>(1);
        _indicesTrip.add(new TableInfo.Index("index_Trip_GUID", false, Arrays.asList("GUID"), Arrays.asList("ASC")));
        final TableInfo _infoTrip = new TableInfo("Trip", _columnsTrip, _foreignKeysTrip, _indicesTrip);
        final TableInfo _existingTrip = TableInfo.read(db, "Trip");
        if (!_infoTrip.equals(_existingTrip)) {
          return new RoomOpenHelper.ValidationResult(false, "Trip(com.mirizo.link2.db.entity.Trip).\n"
                  + " Expected:\n" + _infoTrip + "\n"
                  + " Found:\n" + _existingTrip);
        }
        // TripEntry expects 31 columns and a cascading reference to Trip(activityId).
        final HashMap<String, TableInfo.Column> _columnsTripEntry = new HashMap<String, TableInfo.Column>(31);
        _columnsTripEntry.put("activityEntryId", new TableInfo.Column("activityEntryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("altitude", new TableInfo.Column("altitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("altitudeDifferencesUphill", new TableInfo.Column("altitudeDifferencesUphill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("altitudeDifferencesDownhill", new TableInfo.Column("altitudeDifferencesDownhill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("assistLevel", new TableInfo.Column("assistLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("batteryLevel", new TableInfo.Column("batteryLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("cadence", new TableInfo.Column("cadence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("calories", new TableInfo.Column("calories", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("distanceAbsolute", new TableInfo.Column("distanceAbsolute", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("heartrate", new TableInfo.Column("heartrate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("incline", new TableInfo.Column("incline", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("leftBalance", new TableInfo.Column("leftBalance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("oca", new TableInfo.Column("oca", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("ocp", new TableInfo.Column("ocp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("pedalSmoothLeft", new TableInfo.Column("pedalSmoothLeft", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("pedalSmoothRight", new TableInfo.Column("pedalSmoothRight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("power", new TableInfo.Column("power", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("rightBalance", new TableInfo.Column("rightBalance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("temperature", new TableInfo.Column("temperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("timeStart", new TableInfo.Column("timeStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("torqueEffectLeft", new TableInfo.Column("torqueEffectLeft", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("torqueEffectRight", new TableInfo.Column("torqueEffectRight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("trainingTime", new TableInfo.Column("trainingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("trainingTimeAbsolute", new TableInfo.Column("trainingTimeAbsolute", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("useForChart", new TableInfo.Column("useForChart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripEntry.put("useForTrack", new TableInfo.Column("useForTrack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripEntry = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTripEntry.add(new TableInfo.ForeignKey("Trip", "CASCADE", "NO ACTION", Arrays.asList("activityId"), Arrays.asList("activityId")));
        final HashSet<TableInfo.Index> _indicesTripEntry = new HashSet<TableInfo.Index>(1);
        _indicesTripEntry.add(new TableInfo.Index("index_TripEntry_activityId", false, Arrays.asList("activityId"), Arrays.asList("ASC")));
        final TableInfo _infoTripEntry = new TableInfo("TripEntry", _columnsTripEntry, _foreignKeysTripEntry, _indicesTripEntry);
        final TableInfo _existingTripEntry = TableInfo.read(db, "TripEntry");
        if (!_infoTripEntry.equals(_existingTripEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "TripEntry(com.mirizo.link2.db.entity.TripEntry).\n"
                  + " Expected:\n" + _infoTripEntry + "\n"
                  + " Found:\n" + _existingTripEntry);
        }
        // Lap expects 43 columns and the same cascading reference to Trip(activityId) as
        // TripEntry.
        final HashMap<String, TableInfo.Column> _columnsLap = new HashMap<String, TableInfo.Column>(43);
        _columnsLap.put("lapId", new TableInfo.Column("lapId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averageBalanceLeft", new TableInfo.Column("averageBalanceLeft", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averageBalanceRight", new TableInfo.Column("averageBalanceRight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averageSpeed", new TableInfo.Column("averageSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averageCadence", new TableInfo.Column("averageCadence", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averageHeartrate", new TableInfo.Column("averageHeartrate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averagePower", new TableInfo.Column("averagePower", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averageOCA", new TableInfo.Column("averageOCA", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averageOCP", new TableInfo.Column("averageOCP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("averageTemperature", new TableInfo.Column("averageTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("altitudeDownhill", new TableInfo.Column("altitudeDownhill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("altitudeUphill", new TableInfo.Column("altitudeUphill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("calories", new TableInfo.Column("calories", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("event", new TableInfo.Column("event", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("maximumAltitude", new TableInfo.Column("maximumAltitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("maximumCadence", new TableInfo.Column("maximumCadence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("maximumHeartrate", new TableInfo.Column("maximumHeartrate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("maximumPower", new TableInfo.Column("maximumPower", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("maximumSpeed", new TableInfo.Column("maximumSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("maximumTemperature", new TableInfo.Column("maximumTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("minimumAltitude", new TableInfo.Column("minimumAltitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("minimumHeartrate", new TableInfo.Column("minimumHeartrate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("minimumTemperature", new TableInfo.Column("minimumTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("pedalSmoothLeft", new TableInfo.Column("pedalSmoothLeft", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("pedalSmoothRight", new TableInfo.Column("pedalSmoothRight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("powerNP", new TableInfo.Column("powerNP", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("workInKJ", new TableInfo.Column("workInKJ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("torqueEffectLeft", new TableInfo.Column("torqueEffectLeft", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("torqueEffectRight", new TableInfo.Column("torqueEffectRight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("totalElapsedTime", new TableInfo.Column("totalElapsedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("trainingTime", new TableInfo.Column("trainingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("lapTrigger", new TableInfo.Column("lapTrigger", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("intensity", new TableInfo.Column("intensity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // title and description are among the few NOT NULL Lap columns, alongside number and
        // isStandard.
        _columnsLap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLap.put("isStandard", new TableInfo.Column("isStandard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLap = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLap.add(new TableInfo.ForeignKey("Trip", "CASCADE", "NO ACTION", Arrays.asList("activityId"), Arrays.asList("activityId")));
        final HashSet<TableInfo.Index> _indicesLap = new HashSet<TableInfo.Index>(1);
        _indicesLap.add(new TableInfo.Index("index_Lap_activityId", false, Arrays.asList("activityId"), Arrays.asList("ASC")));
        final TableInfo _infoLap = new TableInfo("Lap", _columnsLap, _foreignKeysLap, _indicesLap);
        final TableInfo _existingLap = TableInfo.read(db, "Lap");
        if (!_infoLap.equals(_existingLap)) {
          return new RoomOpenHelper.ValidationResult(false, "Lap(com.mirizo.link2.db.entity.Lap).\n"
                  + " Expected:\n" + _infoLap + "\n"
                  + " Found:\n" + _existingLap);
        }
        // Reached only when all seventeen tables matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "45bc8b29fea51a4690a6a7a811d65c30", "f412256c61827b8a8a52e77ce7f18490");
    // The configuration carries the builder's context, the database name and the RoomOpenHelper
    // callback, so the helper created below reports its lifecycle events to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the DatabaseConfiguration decides which SupportSQLiteOpenHelper
    // implementation backs the database. Creating the helper does not open a connection; that
    // waits for the first getReadableDatabase or getWritableDatabase call.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the seventeen tables whose changes observers can watch. A table left out of this list
  // would still be written normally, but observers registered through the tracker would never be
  // told about its changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // This schema has no FTS shadow tables and no database views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the CREATE TABLE names exactly, since the tracker refers to the tables
    // by these strings.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Settings","DeviceSettings","Device","Accessory","Route","RoutePoint","RoutePoi","RouteJunction","Sportprofile","Template","Totals","TotalsEntry","Workout","WorkoutStep","Trip","TripEntry","Lap");
  }

  // Deletes every row of every entity table inside one transaction, then checkpoints the
  // write-ahead log and compacts the file. The tables, indices and room_master_table stay in
  // place, so the schema and the identity check are unaffected. The work blocks on disk, which is
  // why the method refuses to run on the main thread.
  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread unless the builder allowed
    // main-thread queries, so callers must run this on a background thread.
    super.assertNotMainThread();
    // getWritableDatabase opens the database if it is not open yet, which runs creation or
    // migration and onOpen before any DELETE executes.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seventeen deletes share this transaction. If any of them throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every delete that had
      // already run.
      super.beginTransaction();
      // defer_foreign_keys postpones foreign key checks until the transaction commits and switches
      // itself off afterwards. The deletes can therefore run in table order, with parents such as
      // Route emptied before RoutePoint, without a check failing partway through. The cascades
      // still fire when each parent row goes, so a later DELETE on a child table only removes rows
      // that had no parent, if any.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // DELETE without WHERE removes rows but does not reset the AUTOINCREMENT counters kept in
      // sqlite_sequence. If Settings last issued key 57, the first row inserted after clearing
      // gets 58, not 1.
      _db.execSQL("DELETE FROM `Settings`");
      _db.execSQL("DELETE FROM `DeviceSettings`");
      _db.execSQL("DELETE FROM `Device`");
      _db.execSQL("DELETE FROM `Accessory`");
      // Route is emptied before RoutePoint, RoutePoi and RouteJunction. With foreign keys on, this
      // already cascades into those three tables.
      _db.execSQL("DELETE FROM `Route`");
      _db.execSQL("DELETE FROM `RoutePoint`");
      _db.execSQL("DELETE FROM `RoutePoi`");
      _db.execSQL("DELETE FROM `RouteJunction`");
      _db.execSQL("DELETE FROM `Sportprofile`");
      _db.execSQL("DELETE FROM `Template`");
      _db.execSQL("DELETE FROM `Totals`");
      _db.execSQL("DELETE FROM `TotalsEntry`");
      _db.execSQL("DELETE FROM `Workout`");
      _db.execSQL("DELETE FROM `WorkoutStep`");
      _db.execSQL("DELETE FROM `Trip`");
      _db.execSQL("DELETE FROM `TripEntry`");
      _db.execSQL("DELETE FROM `Lap`");
      // Marks the transaction for commit. It is reached only if every DELETE succeeded.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits, or rolls back if an exception skipped setTransactionSuccessful. In
      // that case the exception still propagates once the rest of this finally block has run.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had its own transaction open around
      // clearAllTables, the connection is still in a transaction here and the compaction is
      // skipped rather than failing.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space freed by the deletes is returned instead of
        // staying allocated inside the database.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs, as reported by each
  // implementation's static getRequiredConverters. RoomDatabase uses this map to check that the
  // builder supplied an instance of every converter these DAOs require.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // All seventeen DAOs are listed, the same set the accessor methods below create. A DAO added
    // later needs an entry here as well as its own accessor and field.
    _typeConvertersMap.put(SettingsDao.class, SettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceSettingsDao.class, DeviceSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccessoryDao.class, AccessoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripDao.class, TripDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripEntryDao.class, TripEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TotalsDao.class, TotalsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TotalsEntryDao.class, TotalsEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SportprofileDao.class, SportprofileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDao.class, TemplateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RouteDao.class, RouteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoutePointDao.class, RoutePointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoutePoiDao.class, RoutePoiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RouteJunctionDao.class, RouteJunctionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LapDao.class, LapDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkoutDao.class, WorkoutDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkoutStepDao.class, WorkoutStepDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are required, so the set is empty and nothing has to be registered
  // with the builder for them.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list whatever spec map is passed. Upgrading an older file to version 11
  // therefore depends on Migration objects added to the builder, or on the destructive path
  // through dropAllTables when that is allowed.
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the single SettingsDao for this database and creates it on first use with
  // double-checked locking. Every accessor below repeats this pattern with its own field and
  // implementation class.
  @Override
  public SettingsDao settingsDao() {
    // Fast path: once the field is set, no lock is needed, because the volatile read sees the
    // completely constructed DAO.
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      // All accessors synchronize on the database object itself, so the first-time creation of
      // different DAOs is serialized. Each creation only constructs one object, so the lock is
      // held briefly.
      synchronized(this) {
        // The second null check covers two threads that both saw null above. The thread that
        // enters second finds the DAO already assigned and returns it, so at most one
        // SettingsDao_Impl is ever created.
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }

  // Same lazy, double-checked creation for DeviceSettingsDao; its table is tied to devices only
  // through the deviceGUID text column.
  @Override
  public DeviceSettingsDao deviceSettingsDao() {
    if (_deviceSettingsDao != null) {
      return _deviceSettingsDao;
    } else {
      synchronized(this) {
        if(_deviceSettingsDao == null) {
          _deviceSettingsDao = new DeviceSettingsDao_Impl(this);
        }
        return _deviceSettingsDao;
      }
    }
  }

  // Same pattern for DeviceDao. Device rows are keyed by GUID text rather than by an AUTOINCREMENT
  // integer.
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  // Same pattern for AccessoryDao, whose table is also keyed by GUID text.
  @Override
  public AccessoryDao accessoryDao() {
    if (_accessoryDao != null) {
      return _accessoryDao;
    } else {
      synchronized(this) {
        if(_accessoryDao == null) {
          _accessoryDao = new AccessoryDao_Impl(this);
        }
        return _accessoryDao;
      }
    }
  }

  // Same pattern for TripDao. Any Trip row deleted through it, on a connection opened by onOpen,
  // removes its TripEntry and Lap rows through the cascades.
  @Override
  public TripDao tripDao() {
    if (_tripDao != null) {
      return _tripDao;
    } else {
      synchronized(this) {
        if(_tripDao == null) {
          _tripDao = new TripDao_Impl(this);
        }
        return _tripDao;
      }
    }
  }

  // Same pattern for TripEntryDao; every entry needs an existing Trip activityId once foreign keys
  // are enforced.
  @Override
  public TripEntryDao tripEntryDao() {
    if (_tripEntryDao != null) {
      return _tripEntryDao;
    } else {
      synchronized(this) {
        if(_tripEntryDao == null) {
          _tripEntryDao = new TripEntryDao_Impl(this);
        }
        return _tripEntryDao;
      }
    }
  }

  // Same pattern for TotalsDao. A deleted Totals row takes its TotalsEntry rows with it.
  @Override
  public TotalsDao totalsDao() {
    if (_totalsDao != null) {
      return _totalsDao;
    } else {
      synchronized(this) {
        if(_totalsDao == null) {
          _totalsDao = new TotalsDao_Impl(this);
        }
        return _totalsDao;
      }
    }
  }

  // Same pattern for TotalsEntryDao, whose rows must reference an existing Totals row.
  @Override
  public TotalsEntryDao totalsEntryDao() {
    if (_totalsEntryDao != null) {
      return _totalsEntryDao;
    } else {
      synchronized(this) {
        if(_totalsEntryDao == null) {
          _totalsEntryDao = new TotalsEntryDao_Impl(this);
        }
        return _totalsEntryDao;
      }
    }
  }

  // Same pattern for SportprofileDao. A deleted Sportprofile row takes its Template rows with it.
  @Override
  public SportprofileDao sportprofileDao() {
    if (_sportprofileDao != null) {
      return _sportprofileDao;
    } else {
      synchronized(this) {
        if(_sportprofileDao == null) {
          _sportprofileDao = new SportprofileDao_Impl(this);
        }
        return _sportprofileDao;
      }
    }
  }

  // Same pattern for TemplateDao, whose rows must reference an existing Sportprofile row.
  @Override
  public TemplateDao templateDao() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDao_Impl(this);
        }
        return _templateDao;
      }
    }
  }

  // Same pattern for RouteDao. A deleted Route row takes its RoutePoint, RoutePoi and
  // RouteJunction rows with it.
  @Override
  public RouteDao routeDao() {
    if (_routeDao != null) {
      return _routeDao;
    } else {
      synchronized(this) {
        if(_routeDao == null) {
          _routeDao = new RouteDao_Impl(this);
        }
        return _routeDao;
      }
    }
  }

  // Same pattern for RoutePointDao; each point must reference an existing Route routeId.
  @Override
  public RoutePointDao routePointDao() {
    if (_routePointDao != null) {
      return _routePointDao;
    } else {
      synchronized(this) {
        if(_routePointDao == null) {
          _routePointDao = new RoutePointDao_Impl(this);
        }
        return _routePointDao;
      }
    }
  }

  // Same pattern for RoutePoiDao, also bound to an existing Route.
  @Override
  public RoutePoiDao routePoiDao() {
    if (_routePoiDao != null) {
      return _routePoiDao;
    } else {
      synchronized(this) {
        if(_routePoiDao == null) {
          _routePoiDao = new RoutePoiDao_Impl(this);
        }
        return _routePoiDao;
      }
    }
  }

  // Same pattern for RouteJunctionDao, whose rows need non-null latitude, longitude and angle.
  @Override
  public RouteJunctionDao routeJunctionDao() {
    if (_routeJunctionDao != null) {
      return _routeJunctionDao;
    } else {
      synchronized(this) {
        if(_routeJunctionDao == null) {
          _routeJunctionDao = new RouteJunctionDao_Impl(this);
        }
        return _routeJunctionDao;
      }
    }
  }

  // Same pattern for LapDao; each lap must reference an existing Trip activityId.
  @Override
  public LapDao lapDao() {
    if (_lapDao != null) {
      return _lapDao;
    } else {
      synchronized(this) {
        if(_lapDao == null) {
          _lapDao = new LapDao_Impl(this);
        }
        return _lapDao;
      }
    }
  }

  // Same pattern for WorkoutDao. A deleted Workout row takes its WorkoutStep rows with it.
  @Override
  public WorkoutDao workoutDao() {
    if (_workoutDao != null) {
      return _workoutDao;
    } else {
      synchronized(this) {
        if(_workoutDao == null) {
          _workoutDao = new WorkoutDao_Impl(this);
        }
        return _workoutDao;
      }
    }
  }

  // Same pattern for WorkoutStepDao, whose rows must reference an existing Workout row.
  @Override
  public WorkoutStepDao workoutStepDao() {
    if (_workoutStepDao != null) {
      return _workoutStepDao;
    } else {
      synchronized(this) {
        if(_workoutStepDao == null) {
          _workoutStepDao = new WorkoutStepDao_Impl(this);
        }
        return _workoutStepDao;
      }
    }
  }
}
