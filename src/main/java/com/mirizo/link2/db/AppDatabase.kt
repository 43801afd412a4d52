/*
 * Defines the app's Room database of seventeen entity tables at schema version 11, with one DAO
 * accessor per table, the chain of migrations from version 1 up to 11, and a lazily built
 * singleton. getInstance builds the database under a lock and forces it open, which runs the
 * callbacks set in buildDatabase. The first creation seeds default settings. Every open then
 * either seeds the virtual bicycle computer's device, settings, sport profiles and templates
 * (until a preference flag says this was done) or checks the existing profiles and repairs the
 * selected event profile. Callback work is handed to a new single-thread executor and then to an
 * IO coroutine, so it runs after the open completes.
 */
package com.mirizo.link2.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.TemplateDefaults
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.db.dao.AccessoryDao
import com.mirizo.link2.db.dao.DeviceDao
import com.mirizo.link2.db.dao.DeviceSettingsDao
import com.mirizo.link2.db.dao.LapDao
import com.mirizo.link2.db.dao.RouteDao
import com.mirizo.link2.db.dao.RouteJunctionDao
import com.mirizo.link2.db.dao.RoutePoiDao
import com.mirizo.link2.db.dao.RoutePointDao
import com.mirizo.link2.db.dao.SettingsDao
import com.mirizo.link2.db.dao.SportprofileDao
import com.mirizo.link2.db.dao.TemplateDao
import com.mirizo.link2.db.dao.TotalsDao
import com.mirizo.link2.db.dao.TotalsEntryDao
import com.mirizo.link2.db.dao.TripDao
import com.mirizo.link2.db.dao.TripEntryDao
import com.mirizo.link2.db.dao.WorkoutDao
import com.mirizo.link2.db.dao.WorkoutStepDao
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoi
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Raising the version requires a matching Migration added to addMigrations below; otherwise Room
 * finds no migration path from the stored version and fails when it opens the file.
 */
@Database(entities = [
        Settings::class,
        Device::class,
        Sportprofile::class,
        Template::class,
        DeviceSettings::class,
        Route::class,
        RouteJunction::class,
        RoutePoint::class,
        RoutePoi::class,
        Trip::class,
        TripEntry::class,
        Lap::class,
        Totals::class,
        TotalsEntry::class,
        Workout::class,
        WorkoutStep::class,
        Accessory::class
    ], version = 11)
/**
 * Room generates the implementation of this class and of each DAO it returns; callers reach it
 * only through getInstance.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns the generated DAO for one entity listed in the annotation above.
     */
    abstract fun settingsDao(): SettingsDao
    abstract fun deviceDao(): DeviceDao
    abstract fun sportprofileDao(): SportprofileDao
    abstract fun templateDao(): TemplateDao
    abstract fun deviceSettingsDao(): DeviceSettingsDao
    abstract fun routeDao(): RouteDao
    abstract fun routeJunctionDao(): RouteJunctionDao
    abstract fun routePointDao(): RoutePointDao
    abstract fun routePoiDao(): RoutePoiDao
    abstract fun tripDao(): TripDao
    abstract fun tripEntryDao(): TripEntryDao
    abstract fun lapDao(): LapDao
    abstract fun totalsDao(): TotalsDao
    abstract fun totalsEntryDao(): TotalsEntryDao
    abstract fun workoutDao(): WorkoutDao
    abstract fun workoutStepDao(): WorkoutStepDao
    abstract fun accessoryDao(): AccessoryDao

    companion object {
        /**
         * Each migration moves the stored schema up one version, and Room runs them in a chain.
         * For example, a file at version 8 goes through 8_9, 9_10 and 10_11 in turn.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // A column added without a default is NULL in every existing row, so the matching
                // entity field has to be nullable.
                db.execSQL("ALTER TABLE routePoint ADD COLUMN exitNumber INTEGER")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE DeviceSettings ADD COLUMN assistModePopUp INTEGER")
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE Trip ADD COLUMN manufacturerId INTEGER")
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE routePoint ADD COLUMN street2 TEXT")
                // SQLite accepts a new NOT NULL column only with a default, so every existing
                // route gets version 1.
                db.execSQL("ALTER TABLE route ADD COLUMN version INTEGER NOT NULL DEFAULT 1")
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE DeviceSettings ADD COLUMN gpsFormat INTEGER")
                db.execSQL("ALTER TABLE DeviceSettings ADD COLUMN mapHeading INTEGER")
                db.execSQL("ALTER TABLE DeviceSettings ADD COLUMN nightMode INTEGER")
                db.execSQL("ALTER TABLE DeviceSettings ADD COLUMN segmentSound INTEGER")

                db.execSQL("ALTER TABLE Sportprofile ADD COLUMN routingMajorRoads INTEGER")
                db.execSQL("ALTER TABLE Sportprofile ADD COLUMN routingUnpavedRoads INTEGER")
                db.execSQL("ALTER TABLE Sportprofile ADD COLUMN routingCycleRoads INTEGER")
                db.execSQL("ALTER TABLE Sportprofile ADD COLUMN routingOneWayRoads INTEGER")
                db.execSQL("ALTER TABLE Sportprofile ADD COLUMN routingFerries INTEGER")

                // Existing devices get 0 here, while the two size limits that follow stay NULL
                // until set.
                db.execSQL("ALTER TABLE Device ADD COLUMN segmentsAvailable INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE Device ADD COLUMN maxNumberOfSegments INTEGER")
                db.execSQL("ALTER TABLE Device ADD COLUMN maxNumberOfSegmentPoints INTEGER")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The SQL text, including the index name, has to match what Room derives from the
                // entity, because Room checks the migrated tables against its expected schema when
                // it opens the database.
                db.execSQL("CREATE TABLE IF NOT EXISTS Workout (workoutId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, GUID TEXT NOT NULL, modificationDate INTEGER NOT NULL, modificationDateDeviceSync INTEGER NOT NULL, creationTimestamp INTEGER, portalId INTEGER, version INTEGER NOT NULL, duration INTEGER, isDeleted INTEGER NOT NULL, sportId INTEGER, name TEXT, capabilities INTEGER, description TEXT)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_Workout_GUID ON Workout (GUID)")
                // Steps refer to their workout through workoutId with ON DELETE CASCADE, so
                // deleting a Workout row removes its steps whenever SQLite is enforcing foreign
                // keys.
                db.execSQL("CREATE TABLE IF NOT EXISTS WorkoutStep (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, workoutId INTEGER NOT NULL, messageIndex INTEGER NOT NULL, stepName TEXT, durationType INTEGER NOT NULL, durationValue INTEGER, durationTime INTEGER, durationDistance REAL, durationHr INTEGER, durationCalories INTEGER, durationStep INTEGER, durationPower INTEGER, durationReps INTEGER, targetType INTEGER, targetValue INTEGER, targetSpeedZone INTEGER, targetHrZone INTEGER, targetCadenceZone INTEGER, targetPowerZone INTEGER, customTargetValueHigh INTEGER, customTargetValueLow INTEGER, customTargetSpeedHigh REAL, customTargetHrHigh INTEGER, customTargetCadenceHigh INTEGER, customTargetPowerHigh INTEGER, customTargetSpeedLow REAL, customTargetHrLow INTEGER, customTargetCadenceLow INTEGER, customTargetPowerLow INTEGER, repeatSteps INTEGER, repeatTime INTEGER, repeatDistance REAL, repeatCalories INTEGER, repeatHr INTEGER, repeatPower INTEGER, intensity INTEGER, notes TEXT, FOREIGN KEY(workoutId) REFERENCES Workout(workoutId) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_WorkoutStep_workoutId ON WorkoutStep (workoutId)")
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE Sportprofile ADD COLUMN alertDrinkingRepeat INTEGER")
                db.execSQL("ALTER TABLE Sportprofile ADD COLUMN alertEatingRepeat INTEGER")
                db.execSQL("ALTER TABLE Sportprofile ADD COLUMN alertCustomRepeat INTEGER")
            }
        }

        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Accessories are keyed by the GUID text instead of a generated integer id. A
                // separate index on GUID is also created because the entity declares one.
                db.execSQL("CREATE TABLE IF NOT EXISTS Accessory (GUID TEXT NOT NULL, deviceId INTEGER, modificationDate INTEGER NOT NULL, isDeleted INTEGER NOT NULL, advertisedName TEXT NOT NULL, manufacturerName TEXT NOT NULL, modelNumber TEXT NOT NULL, firmwareRevision TEXT NOT NULL, chunkSize INTEGER, capableOfUpdate INTEGER, secondaryModelNumber TEXT, secondaryFirmwareRevision TEXT, lightprofilesAvailable INTEGER NOT NULL, maxNumberOfLightprofiles INTEGER, minNumberOfLightprofiles INTEGER, lastMacAddress TEXT, isPaired INTEGER NOT NULL, autoReconnect INTEGER NOT NULL, PRIMARY KEY(GUID))")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_Accessory_GUID ON Accessory (GUID)")
            }
        }

        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // All the new lap statistics are nullable, so laps recorded before version 10 read
                // back with these values unset.
                db.execSQL("ALTER TABLE Lap ADD COLUMN averageBalanceLeft REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN averageBalanceRight REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN averageOCA REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN averageOCP REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN averageTemperature REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN maximumAltitude INTEGER")
                db.execSQL("ALTER TABLE Lap ADD COLUMN maximumCadence INTEGER")
                db.execSQL("ALTER TABLE Lap ADD COLUMN maximumHeartrate INTEGER")
                db.execSQL("ALTER TABLE Lap ADD COLUMN maximumPower INTEGER")
                db.execSQL("ALTER TABLE Lap ADD COLUMN maximumSpeed REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN maximumTemperature REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN minimumAltitude INTEGER")
                db.execSQL("ALTER TABLE Lap ADD COLUMN minimumHeartrate INTEGER")
                db.execSQL("ALTER TABLE Lap ADD COLUMN minimumTemperature REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN pedalSmoothLeft REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN pedalSmoothRight REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN powerNP INTEGER")
                db.execSQL("ALTER TABLE Lap ADD COLUMN workInKJ REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN torqueEffectLeft REAL")
                db.execSQL("ALTER TABLE Lap ADD COLUMN torqueEffectRight REAL")

                db.execSQL("ALTER TABLE Device ADD COLUMN appearanceColor TEXT")
                db.execSQL("ALTER TABLE RoutePoint ADD COLUMN address TEXT")

                // Rebuilds Route by copying only the listed columns into a new table, dropping the
                // old one and renaming the copy. Any other column of the old Route table is
                // discarded. The INSERT has no column list and maps values by position, so the
                // SELECT order has to match the order declared in backup.
                db.execSQL("CREATE TABLE IF NOT EXISTS backup (routeId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, GUID TEXT NOT NULL, modificationDate INTEGER NOT NULL, modificationDateDeviceSync INTEGER NOT NULL, creationTimestamp INTEGER, version INTEGER NOT NULL, isDeleted INTEGER NOT NULL, isFavored INTEGER NOT NULL, name TEXT, distance REAL, altitudeDifferencesDownhill INTEGER, altitudeDifferencesUphill INTEGER, webPortalId TEXT, portalId INTEGER NOT NULL, description TEXT, rating INTEGER NOT NULL, suitableSports TEXT NOT NULL, categories TEXT NOT NULL)")
                db.execSQL("INSERT INTO backup SELECT routeId, GUID, modificationDate, modificationDateDeviceSync, creationTimestamp, version, isDeleted, isFavored, name, distance, altitudeDifferencesDownhill, altitudeDifferencesUphill, webPortalId, portalId, description, rating, suitableSports, categories FROM Route")
                db.execSQL("DROP TABLE Route")
                db.execSQL("ALTER TABLE backup RENAME TO Route")
                // Dropping the old table also dropped its indexes, so the GUID index is created
                // again on the renamed table.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_Route_GUID ON Route (GUID)")
                // Added after the rebuild, so every route that already existed is marked 0.
                db.execSQL("ALTER TABLE Route ADD COLUMN isRoute INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Created after the 9_10 rebuild, so the foreign key points at the rebuilt Route
                // table. Deleting a route cascades to its junctions.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS RouteJunction (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "routeId INTEGER NOT NULL, " +
                        "latitude REAL NOT NULL, " +
                        "longitude REAL NOT NULL, " +
                        "angle REAL NOT NULL, " +
                        "FOREIGN KEY(routeId) REFERENCES Route(routeId) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS index_RouteJunction_routeId ON RouteJunction (routeId)")
            }
        }

        // For Singleton instantiation
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { instance ->
                    // for triggering onOpen
                    instance.openHelper.writableDatabase
                    // INSTANCE is published only after writableDatabase has opened the file and
                    // run onCreate and onOpen. A callback thread that calls getInstance in the
                    // meantime waits on this lock and then receives this same instance instead of
                    // building a second one.
                    INSTANCE = instance
                }
            }
        }

        /**
         * Opens the file link2-db in TRUNCATE journal mode, a rollback journal that is truncated
         * after each commit rather than write-ahead logging. It registers the seeding callbacks
         * and every migration.
         */
        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context, AppDatabase::class.java,
                "link2-db"
            )
                .setJournalMode(JournalMode.TRUNCATE)
                .addCallback(object : Callback() {
                    // Runs only when the database file is created, before onOpen in that same
                    // open, and never on a migration.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)

                        // populate the database, only the first time the app is launched
                        val executor: ExecutorService = Executors.newSingleThreadScheduledExecutor()
                        // The insert is moved off the opening thread. Here getInstance blocks
                        // until the open that triggered this callback has set INSTANCE.
                        executor.execute {
                            val database = getInstance(context)
                            val settings: Settings = Settings.createDefaultSettings()

                            CoroutineScope(Dispatchers.IO).launch {
                                // The coroutine is launched and never awaited, so nothing reports
                                // to the caller whether the default settings row was written.
                                database.settingsDao().insert(settings)
                            }
                        }
                    }

                    // Runs on every open. The preference flag decides between the first-time
                    // seeding of the virtual computer and the check of its existing profiles.
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)

                        // virtual bicycle computer already created?
                        val prefs = Prefs(context)
                        // The flag turns true only after all seeding inserts have finished, so
                        // until then every open takes this branch again.
                        if (!prefs.isVirtualBcAvailable) {
                            // populate the database, only the first time the app is launched
                            val executor: ExecutorService = Executors.newSingleThreadScheduledExecutor()
                            executor.execute {
                                val database = getInstance(context)
                                val device: Device = Device.createVirtualBC()
                                val deviceSettings = DeviceSettings.createDeviceSettingsForVirtualBC()
                                // The device, its settings and the profile list are built on the
                                // executor thread, and only the database writes happen inside the
                                // coroutine.
                                val sportprofileArray = VirtualBCManager.createDefaultSportprofiles(context)

                                CoroutineScope(Dispatchers.IO).launch {
                                    database.deviceDao().insert(device)
                                    database.deviceSettingsDao().insert(deviceSettings)

                                    for (sportprofile in sportprofileArray) {
                                        // The insert returns the new row id. Before insertAll,
                                        // each template from the default list for this profile is
                                        // given that id, so that profile owns it.
                                        val sportprofileId = database.sportprofileDao().insert(sportprofile)
                                        val templates = TemplateDefaults.defaultTemplatesVBC(context)
                                        for (template in templates) {
                                            template.sportprofileId = sportprofileId
                                        }
                                        database.templateDao().insertAll(templates)
                                    }
                                    // The flag is set only after all inserts have completed.
                                    prefs.isVirtualBcAvailable = true
                                }

                                //set primary device if not defined
                                if (prefs.getPrimaryDeviceSerialNumber() == null) {
                                    // Runs on the executor thread straight after launching the
                                    // coroutine and does not wait for the inserts, so this
                                    // preference can be written before the device row exists. An
                                    // already chosen primary device is kept.
                                    prefs.primaryDeviceSerialNumber = device.serialNumber
                                }
                            }
                        } else {
                            // check and update VirtualBC's Sportprofiles
                            val executor: ExecutorService = Executors.newSingleThreadScheduledExecutor()
                            // Taken on every open after seeding has finished, so the profile check
                            // below repeats each time the database opens.
                            executor.execute {
                                val database = getInstance(context)
                                CoroutineScope(Dispatchers.IO).launch {
                                    // Loads the profiles stored under the literal identifier and
                                    // drops the soft-deleted ones.
                                    val sportprofileArray = database.sportprofileDao().loadSportprofilesSync("57851c6a-f4d3-41ef-a4a3-afad37579532").filter { !it.isDeleted }
                                    for (sportprofile in sportprofileArray) {
                                        VirtualBCManager.checkIntegritySportprofile(sportprofile)
                                        // Each profile is written back after the integrity check,
                                        // whether or not the check changed anything.
                                        database.sportprofileDao().update(sportprofile)
                                    }

                                    // The test is true when no profile has the saved GUID (null !=
                                    // false) or when that profile is deleted; only a live profile
                                    // gives false. In that case the first remaining profile
                                    // becomes the selection, and with no profiles left the
                                    // preference stays unchanged.
                                    if (database.sportprofileDao().loadSportprofileSyncByGUID(prefs.getVirtualBCSportprofileEventGUID())?.isDeleted != false) {
                                        // selected Sportprofile missing or deleted
                                        sportprofileArray.firstOrNull()?.let { prefs.setVirtualBCSportprofileEventGUID(it.guid) }
                                    }
                                }
                            }
                        }
                    }
                })
                .addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                    MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11
                )
                .build()
        }
    }
}
