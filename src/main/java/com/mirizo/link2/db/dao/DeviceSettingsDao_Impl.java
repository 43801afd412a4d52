/*
 * Stores DeviceSettings rows in a Room-managed SQLite table and maps them back into objects for
 * the DeviceSettingsDao interface. The constructor builds three reusable statements: an insert
 * adapter, an update-by-id adapter and a purge statement. The suspending insert and update and the
 * blocking deleteIsDeleted each run one of these inside an explicit transaction. Four read methods
 * bind one argument to a SELECT *, find the 36 column indexes by name and rebuild each row field
 * by field, turning 0/1 integers into Booleans and text or short codes into typed values through
 * one shared SettingsTypeConverter. loadDeviceSettings wraps its read in LiveData that reruns
 * whenever the table changes; the other three read once on the calling thread.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.fit.BacklightMode;
import com.mirizo.core.type.AutoOffTimeUnit;
import com.mirizo.core.type.BacklightTime;
import com.mirizo.core.type.BatterySaveMode;
import com.mirizo.core.type.BloodGroup;
import com.mirizo.core.type.GPSFormat;
import com.mirizo.core.type.GPSPowerMode;
import com.mirizo.core.type.Language;
import com.mirizo.link2.db.SettingsTypeConverter;
import com.mirizo.link2.db.entity.DeviceSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every public method reaches the table through __db. The two write adapters and the purge
 * statement are created once and reused on every call. Each read method instead acquires its own
 * pooled RoomSQLiteQuery per call and has to hand it back: the three blocking readers release it
 * in their finally blocks, and the LiveData reader releases it from finalize.
 */
@SuppressWarnings("unchecked")
public final class DeviceSettingsDao_Impl implements DeviceSettingsDao {
  /**
   * Database handle that every statement in this class compiles against. It also owns the
   * transactions opened by the write methods and supplies the invalidation tracker that
   * loadDeviceSettings uses to rerun its query.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 36 columns of one DeviceSettings and executes the INSERT. Room compiles the
   * statement on first use and reuses it for later inserts, so the SQL text and the bind order
   * below are fixed for the life of this object.
   */
  private final EntityInsertionAdapter<DeviceSettings> __insertionAdapterOfDeviceSettings;

  /**
   * Single converter instance used by both bind routines and all four readers. Each from* method
   * turns a typed setting into the String or Short stored in its column, and the matching to*
   * method turns it back. It is created here with a no-argument constructor, and
   * getRequiredConverters at the end of the class lists no converter to be supplied from outside.
   */
  private final SettingsTypeConverter __settingsTypeConverter = new SettingsTypeConverter();

  /**
   * Update adapter that finds the row by settingsId and overwrites every column with the entity's
   * current values. It is not a partial update: any field left null in the entity becomes NULL in
   * the row.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceSettings> __updateAdapterOfDeviceSettings;

  /**
   * Shared DELETE statement behind deleteIsDeleted. acquire hands out the compiled statement, and
   * release must return it after each use so that the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  /**
   * Only builds the statement holders; no SQL runs here. Room compiles each statement the first
   * time it is acquired, so constructing this DAO does not touch the database file.
   */
  public DeviceSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceSettings = new EntityInsertionAdapter<DeviceSettings>(__db) {
      @Override
      protected String createQuery() {
        // Lists 36 columns and 36 placeholders, so column names and bind positions have to stay
        // aligned one for one. nullif(?, 0) writes NULL into settingsId when the entity's id is 0,
        // while any other id, such as 7, is written as given. OR ABORT makes a constraint failure,
        // such as a duplicate settingsId, abort only this statement and throw, and insert below
        // turns that into a rolled-back transaction.
        return "INSERT OR ABORT INTO `DeviceSettings` (`settingsId`,`GUID`,`deviceGUID`,`modificationDate`,`modificationDateDeviceSync`,`assistModePopUp`,`autoOffTimeUnit`,`backlightMode`,`backlightBrightness`,`backlightTime`,`batterySaveMode`,`buttonSound`,`calibrateAltitude`,`crashAlert`,`gpsPowerMode`,`gpsFormat`,`isDeleted`,`language`,`mapHeading`,`nightMode`,`securityBloodGroup`,`securityEmergencyName1`,`securityEmergencyName2`,`securityEmergencyNumber1`,`securityEmergencyNumber2`,`securityMedication1`,`securityMedication2`,`segmentSound`,`showFunction`,`smartnotificationSound`,`smartnotifications`,`systemSound`,`navigationSound`,`userFirstName`,`userLastName`,`unitId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DeviceSettings value) {
        // Bind positions follow the column list in the INSERT: 1 is settingsId, 17 is isDeleted
        // and 36 is unitId. Adding a column means adding a placeholder and shifting every later
        // position here and in the update bind as well.
        stmt.bindLong(1, value.getId());
        // Nullable text is bound with bindNull explicitly because Android's bindString rejects a
        // null argument with an IllegalArgumentException. A null GUID is therefore stored as SQL
        // NULL rather than failing the insert.
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        if (value.getDeviceGUID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceGUID());
        }
        // Both dates come from primitive getters and are bound without a null check, so these two
        // columns always receive a number. deleteIsDeleted later tests modificationDateDeviceSync
        // against 0, and the long-argument loadDeviceSettingsSync compares modificationDate
        // against its argument.
        stmt.bindLong(4, value.getModificationDate());
        stmt.bindLong(5, value.getModificationDateDeviceSync());
        // Three-state Boolean encoding used for every optional flag: null becomes NULL, true
        // becomes 1 and false becomes 0. The readers undo this, so a stored NULL comes back as
        // null rather than false.
        final Integer _tmp;
        if (value.getAssistModePopUp() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAssistModePopUp() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        // AutoOffTimeUnit goes through the converter to a String. NULL is bound only when the
        // converter returns null; whatever text it returns for a null input is stored as is.
        final String _tmp_1 = __settingsTypeConverter.fromAutoOffTimeUnit(value.getAutoOffTimeUnit());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // BacklightMode converts to a Short, which bindLong widens to a long. A converter result
        // of 3, for example, is stored as the integer 3, and the readers fetch it back with
        // getShort.
        final Short _tmp_2 = __settingsTypeConverter.fromBacklightMode(value.getBacklightMode());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // Brightness is a nullable Integer stored directly with no converter. Its range is
        // whatever the entity holds, since no clamping happens here.
        if (value.getBacklightBrightness() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBacklightBrightness());
        }
        // BacklightTime is stored as converter-produced text, bound at position 10 just after
        // brightness.
        final String _tmp_3 = __settingsTypeConverter.fromBacklightTime(value.getBacklightTime());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        // BatterySaveMode is also stored as converter-produced text; a null converter result
        // leaves the column NULL.
        final String _tmp_4 = __settingsTypeConverter.fromBatterySaveMode(value.getBatterySaveMode());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        // buttonSound, calibrateAltitude and crashAlert use the same null/1/0 flag encoding at
        // positions 12, 13 and 14.
        final Integer _tmp_5;
        if (value.getButtonSound() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getButtonSound() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getCalibrateAltitude() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getCalibrateAltitude() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getCrashAlert() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getCrashAlert() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_7);
        }
        // GPSPowerMode is converted to text, while GPSFormat on the next step is converted to a
        // Short. A maintainer changing either converter must keep the column's storage type
        // consistent with the matching getString or getShort in the readers.
        final String _tmp_8 = __settingsTypeConverter.fromGPSPowerMode(value.getGpsPowerMode());
        if (_tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_8);
        }
        // GPSFormat goes to a Short and is widened into an integer column, mirroring backlightMode
        // at position 8.
        final Short _tmp_9 = __settingsTypeConverter.fromGpsFormat(value.getGpsFormat());
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        // isDeleted comes from a primitive boolean, so the column always gets 1 or 0 and never
        // NULL. deleteIsDeleted and the long-argument loadDeviceSettingsSync both select on
        // isDeleted = 1.
        final int _tmp_10;
        _tmp_10 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(17, _tmp_10);
        // Language is converted to text and bound at position 18.
        final String _tmp_11 = __settingsTypeConverter.fromLanguage(value.getLanguage());
        if (_tmp_11 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_11);
        }
        // mapHeading and nightMode follow the same nullable flag pattern at positions 19 and 20.
        final Integer _tmp_12;
        if (value.getMapHeading() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getMapHeading() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_12);
        }
        final Integer _tmp_13;
        if (value.getNightMode() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.getNightMode() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_13);
        }
        // The blood group is converted to text before binding; the six contact and medication
        // strings that follow need no conversion.
        final String _tmp_14 = __settingsTypeConverter.fromBloodGroup(value.getSecurityBloodGroup());
        if (_tmp_14 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_14);
        }
        // Positions 22 to 27 carry the two emergency names, the two emergency numbers and the two
        // medication entries unchanged, each as NULL when absent.
        if (value.getSecurityEmergencyName1() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSecurityEmergencyName1());
        }
        if (value.getSecurityEmergencyName2() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSecurityEmergencyName2());
        }
        if (value.getSecurityEmergencyNumber1() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSecurityEmergencyNumber1());
        }
        if (value.getSecurityEmergencyNumber2() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSecurityEmergencyNumber2());
        }
        if (value.getSecurityMedication1() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSecurityMedication1());
        }
        if (value.getSecurityMedication2() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSecurityMedication2());
        }
        // Positions 28 to 33 are six more optional flags (segmentSound through navigationSound),
        // each stored as NULL, 1 or 0.
        final Integer _tmp_15;
        if (value.getSegmentSound() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.getSegmentSound() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_15);
        }
        final Integer _tmp_16;
        if (value.getShowFunction() == null) {
          _tmp_16 = null;
        } else {
          _tmp_16 = value.getShowFunction() ? 1 : 0;
        }
        if (_tmp_16 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_16);
        }
        final Integer _tmp_17;
        if (value.getSmartnotificationSound() == null) {
          _tmp_17 = null;
        } else {
          _tmp_17 = value.getSmartnotificationSound() ? 1 : 0;
        }
        if (_tmp_17 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, _tmp_17);
        }
        final Integer _tmp_18;
        if (value.getSmartnotifications() == null) {
          _tmp_18 = null;
        } else {
          _tmp_18 = value.getSmartnotifications() ? 1 : 0;
        }
        if (_tmp_18 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_18);
        }
        final Integer _tmp_19;
        if (value.getSystemSound() == null) {
          _tmp_19 = null;
        } else {
          _tmp_19 = value.getSystemSound() ? 1 : 0;
        }
        if (_tmp_19 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_19);
        }
        final Integer _tmp_20;
        if (value.getNavigationSound() == null) {
          _tmp_20 = null;
        } else {
          _tmp_20 = value.getNavigationSound() ? 1 : 0;
        }
        if (_tmp_20 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_20);
        }
        // First and last name are plain nullable text at positions 34 and 35.
        if (value.getUserFirstName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getUserFirstName());
        }
        if (value.getUserLastName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getUserLastName());
        }
        // unitId comes from a primitive getter and is always bound, as the last of the 36 values.
        stmt.bindLong(36, value.getUnitId());
      }
    };
    // Update adapter whose bind mirrors the insert bind for positions 1 to 36 and then adds the
    // key for the WHERE clause.
    this.__updateAdapterOfDeviceSettings = new EntityDeletionOrUpdateAdapter<DeviceSettings>(__db) {
      @Override
      protected String createQuery() {
        // Sets all 36 columns, including settingsId to the entity's own id, on the row whose
        // settingsId equals the same id, which makes 37 placeholders. OR ABORT turns a constraint
        // failure into an exception instead of a partial write.
        return "UPDATE OR ABORT `DeviceSettings` SET `settingsId` = ?,`GUID` = ?,`deviceGUID` = ?,`modificationDate` = ?,`modificationDateDeviceSync` = ?,`assistModePopUp` = ?,`autoOffTimeUnit` = ?,`backlightMode` = ?,`backlightBrightness` = ?,`backlightTime` = ?,`batterySaveMode` = ?,`buttonSound` = ?,`calibrateAltitude` = ?,`crashAlert` = ?,`gpsPowerMode` = ?,`gpsFormat` = ?,`isDeleted` = ?,`language` = ?,`mapHeading` = ?,`nightMode` = ?,`securityBloodGroup` = ?,`securityEmergencyName1` = ?,`securityEmergencyName2` = ?,`securityEmergencyNumber1` = ?,`securityEmergencyNumber2` = ?,`securityMedication1` = ?,`securityMedication2` = ?,`segmentSound` = ?,`showFunction` = ?,`smartnotificationSound` = ?,`smartnotifications` = ?,`systemSound` = ?,`navigationSound` = ?,`userFirstName` = ?,`userLastName` = ?,`unitId` = ? WHERE `settingsId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DeviceSettings value) {
        // Positions 1 to 36 must match the INSERT bind exactly, so a change to one bind body must
        // be made in the other as well.
        stmt.bindLong(1, value.getId());
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        if (value.getDeviceGUID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceGUID());
        }
        // The two dates are again primitive longs and always bound, so an update can set them to 0
        // but never to NULL.
        stmt.bindLong(4, value.getModificationDate());
        stmt.bindLong(5, value.getModificationDateDeviceSync());
        final Integer _tmp;
        if (value.getAssistModePopUp() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAssistModePopUp() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final String _tmp_1 = __settingsTypeConverter.fromAutoOffTimeUnit(value.getAutoOffTimeUnit());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final Short _tmp_2 = __settingsTypeConverter.fromBacklightMode(value.getBacklightMode());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        if (value.getBacklightBrightness() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBacklightBrightness());
        }
        final String _tmp_3 = __settingsTypeConverter.fromBacklightTime(value.getBacklightTime());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4 = __settingsTypeConverter.fromBatterySaveMode(value.getBatterySaveMode());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getButtonSound() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getButtonSound() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getCalibrateAltitude() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getCalibrateAltitude() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getCrashAlert() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getCrashAlert() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_7);
        }
        final String _tmp_8 = __settingsTypeConverter.fromGPSPowerMode(value.getGpsPowerMode());
        if (_tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_8);
        }
        final Short _tmp_9 = __settingsTypeConverter.fromGpsFormat(value.getGpsFormat());
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        // isDeleted is written on every update, so marking a row deleted is done by updating the
        // entity with isDeleted set to true.
        final int _tmp_10;
        _tmp_10 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(17, _tmp_10);
        final String _tmp_11 = __settingsTypeConverter.fromLanguage(value.getLanguage());
        if (_tmp_11 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_11);
        }
        final Integer _tmp_12;
        if (value.getMapHeading() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getMapHeading() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_12);
        }
        final Integer _tmp_13;
        if (value.getNightMode() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.getNightMode() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_13);
        }
        final String _tmp_14 = __settingsTypeConverter.fromBloodGroup(value.getSecurityBloodGroup());
        if (_tmp_14 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_14);
        }
        if (value.getSecurityEmergencyName1() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSecurityEmergencyName1());
        }
        if (value.getSecurityEmergencyName2() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSecurityEmergencyName2());
        }
        if (value.getSecurityEmergencyNumber1() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSecurityEmergencyNumber1());
        }
        if (value.getSecurityEmergencyNumber2() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSecurityEmergencyNumber2());
        }
        if (value.getSecurityMedication1() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSecurityMedication1());
        }
        if (value.getSecurityMedication2() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSecurityMedication2());
        }
        final Integer _tmp_15;
        if (value.getSegmentSound() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.getSegmentSound() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_15);
        }
        final Integer _tmp_16;
        if (value.getShowFunction() == null) {
          _tmp_16 = null;
        } else {
          _tmp_16 = value.getShowFunction() ? 1 : 0;
        }
        if (_tmp_16 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_16);
        }
        final Integer _tmp_17;
        if (value.getSmartnotificationSound() == null) {
          _tmp_17 = null;
        } else {
          _tmp_17 = value.getSmartnotificationSound() ? 1 : 0;
        }
        if (_tmp_17 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, _tmp_17);
        }
        final Integer _tmp_18;
        if (value.getSmartnotifications() == null) {
          _tmp_18 = null;
        } else {
          _tmp_18 = value.getSmartnotifications() ? 1 : 0;
        }
        if (_tmp_18 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_18);
        }
        final Integer _tmp_19;
        if (value.getSystemSound() == null) {
          _tmp_19 = null;
        } else {
          _tmp_19 = value.getSystemSound() ? 1 : 0;
        }
        if (_tmp_19 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_19);
        }
        final Integer _tmp_20;
        if (value.getNavigationSound() == null) {
          _tmp_20 = null;
        } else {
          _tmp_20 = value.getNavigationSound() ? 1 : 0;
        }
        if (_tmp_20 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_20);
        }
        if (value.getUserFirstName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getUserFirstName());
        }
        if (value.getUserLastName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getUserLastName());
        }
        stmt.bindLong(36, value.getUnitId());
        // Position 37 fills the WHERE clause with the same id bound at position 1. For id 12, 12
        // is bound at both positions, so row 12 keeps its key and receives the new values.
        stmt.bindLong(37, value.getId());
      }
    };
    // Purge statement with no arguments; it is compiled once and shared across calls through
    // acquire and release.
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows that are flagged deleted and whose device sync date is still 0. A row
        // with isDeleted 1 and sync date 0 is removed, one with isDeleted 1 and sync date 1700
        // stays, and one with isDeleted 0 and sync date 0 stays. The lowercase table name resolves
        // to the same table because SQLite matches table names without regard to case.
        final String _query = "DELETE FROM deviceSettings WHERE isDeleted = 1 AND modificationDateDeviceSync == 0";
        return _query;
      }
    };
  }

  /**
   * Suspending insert. CoroutinesRoom.execute with the inTransaction flag set runs the Callable on
   * Room's transaction executor and resumes $completion with Unit when the row has been written,
   * or with the thrown exception.
   */
  @Override
  public Object insert(final DeviceSettings deviceSettings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction is marked successful only after the insert returns. endTransaction in
        // finally then commits, or rolls back if the insert threw, so an OR ABORT failure leaves
        // the table unchanged and the exception reaches the caller.
        __db.beginTransaction();
        try {
          // Binds the entity through the insertion adapter and executes it; the new row id the
          // insert produces is not returned to the caller.
          __insertionAdapterOfDeviceSettings.insert(deviceSettings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending update, dispatched exactly like insert: it runs on Room's transaction executor and
   * completes with Unit.
   */
  @Override
  public Object update(final DeviceSettings deviceSettings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is discarded. An entity whose
          // settingsId matches no row changes nothing and raises no error.
          __updateAdapterOfDeviceSettings.handle(deviceSettings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking purge that runs on the calling thread and removes all rows matched by the shared
   * DELETE statement in one transaction.
   */
  @Override
  public void deleteIsDeleted() {
    // Room's check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a fresh one if another caller holds it. The outer
    // finally returns it even when the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsDeleted.acquire();
    try {
      // The transaction opens inside the acquire/release pair, so the statement is released only
      // after endTransaction has committed or rolled back.
      __db.beginTransaction();
      try {
        // Returns the count of deleted rows, which is not used; zero matching rows is a normal
        // outcome.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

  /**
   * Observable lookup by device identifier. The LiveData emits the first row whose deviceGUID
   * equals the argument ignoring case, or null, and emits again after any write to the table.
   */
  @Override
  public LiveData<DeviceSettings> loadDeviceSettings(final String deviceGUID) {
    // COLLATE NOCASE folds only ASCII letters, so 'ab12' matches a stored 'AB12'. The filter is on
    // deviceGUID, not on the row's own GUID column.
    final String _sql = "SELECT * FROM deviceSettings where deviceGUID = ? COLLATE NOCASE";
    // Takes a pooled query object sized for one argument; it stays bound for as long as the
    // LiveData exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. deviceGUID = NULL is never true, so the LiveData then
    // emits null.
    if (deviceGUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceGUID);
    }
    // Room's invalidation tracker reruns the Callable on a background executor whenever a write to
    // deviceSettings is committed while the LiveData is active, including writes made by insert,
    // update and deleteIsDeleted. The false flag means each rerun is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"deviceSettings"}, false,
        new Callable<DeviceSettings>() {
      @Override
      public DeviceSettings call() throws Exception {
        // Every rerun queries with the same _statement, so the binding made above applies to all
        // evaluations. The cursor is not copied and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name on each run. getColumnIndexOrThrow throws if a
          // column is missing, so renaming a column in the entity without matching these names
          // makes every read fail.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsId");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfDeviceGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
          final int _cursorIndexOfAssistModePopUp = CursorUtil.getColumnIndexOrThrow(_cursor, "assistModePopUp");
          final int _cursorIndexOfAutoOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOffTimeUnit");
          final int _cursorIndexOfBacklightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightMode");
          final int _cursorIndexOfBacklightBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightBrightness");
          final int _cursorIndexOfBacklightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightTime");
          final int _cursorIndexOfBatterySaveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySaveMode");
          final int _cursorIndexOfButtonSound = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonSound");
          final int _cursorIndexOfCalibrateAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "calibrateAltitude");
          final int _cursorIndexOfCrashAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "crashAlert");
          final int _cursorIndexOfGpsPowerMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsPowerMode");
          final int _cursorIndexOfGpsFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFormat");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfMapHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "mapHeading");
          final int _cursorIndexOfNightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode");
          final int _cursorIndexOfSecurityBloodGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "securityBloodGroup");
          final int _cursorIndexOfSecurityEmergencyName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyName1");
          final int _cursorIndexOfSecurityEmergencyName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyName2");
          final int _cursorIndexOfSecurityEmergencyNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyNumber1");
          final int _cursorIndexOfSecurityEmergencyNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyNumber2");
          final int _cursorIndexOfSecurityMedication1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityMedication1");
          final int _cursorIndexOfSecurityMedication2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityMedication2");
          final int _cursorIndexOfSegmentSound = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentSound");
          final int _cursorIndexOfShowFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "showFunction");
          final int _cursorIndexOfSmartnotificationSound = CursorUtil.getColumnIndexOrThrow(_cursor, "smartnotificationSound");
          final int _cursorIndexOfSmartnotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "smartnotifications");
          final int _cursorIndexOfSystemSound = CursorUtil.getColumnIndexOrThrow(_cursor, "systemSound");
          final int _cursorIndexOfNavigationSound = CursorUtil.getColumnIndexOrThrow(_cursor, "navigationSound");
          final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "userFirstName");
          final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "userLastName");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final DeviceSettings _result;
          // Only the first row is used. Further rows with the same deviceGUID are ignored, and
          // because the SQL has no ORDER BY, which row comes first is up to SQLite. An empty
          // result yields null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            // settingsId is read as a primitive long and passed straight to the constructor.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpGuid;
            // Text columns are checked for NULL first so that an absent value becomes a Java null
            // rather than whatever getString would return.
            if (_cursor.isNull(_cursorIndexOfGuid)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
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
            final Boolean _tmpAssistModePopUp;
            // Flags are read through a nullable Integer because getInt cannot report NULL. A
            // stored 0 becomes false, any other value such as 1 or 2 becomes true, and NULL
            // becomes null, which reverses the encoding used when binding.
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAssistModePopUp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAssistModePopUp);
            }
            _tmpAssistModePopUp = _tmp == null ? null : _tmp != 0;
            final AutoOffTimeUnit _tmpAutoOffTimeUnit;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAutoOffTimeUnit)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAutoOffTimeUnit);
            }
            // The converter receives null when the column is NULL; what it returns for null is
            // decided by SettingsTypeConverter.
            _tmpAutoOffTimeUnit = __settingsTypeConverter.toAutoOffTimeUnit(_tmp_1);
            final BacklightMode _tmpBacklightMode;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBacklightMode)) {
              _tmp_2 = null;
            } else {
              // backlightMode is read with getShort, matching the Short that fromBacklightMode
              // produced when binding, and then mapped back through toBacklightMode.
              _tmp_2 = _cursor.getShort(_cursorIndexOfBacklightMode);
            }
            _tmpBacklightMode = __settingsTypeConverter.toBacklightMode(_tmp_2);
            // Brightness stays a nullable Integer with no conversion, so NULL is preserved as
            // null.
            final Integer _tmpBacklightBrightness;
            if (_cursor.isNull(_cursorIndexOfBacklightBrightness)) {
              _tmpBacklightBrightness = null;
            } else {
              _tmpBacklightBrightness = _cursor.getInt(_cursorIndexOfBacklightBrightness);
            }
            final BacklightTime _tmpBacklightTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfBacklightTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfBacklightTime);
            }
            // BacklightTime and BatterySaveMode are both read as text and passed through their to*
            // converters.
            _tmpBacklightTime = __settingsTypeConverter.toBacklightTime(_tmp_3);
            final BatterySaveMode _tmpBatterySaveMode;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfBatterySaveMode)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfBatterySaveMode);
            }
            _tmpBatterySaveMode = __settingsTypeConverter.toBatterySaveMode(_tmp_4);
            final Boolean _tmpButtonSound;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfButtonSound)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfButtonSound);
            }
            _tmpButtonSound = _tmp_5 == null ? null : _tmp_5 != 0;
            final Boolean _tmpCalibrateAltitude;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCalibrateAltitude)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCalibrateAltitude);
            }
            _tmpCalibrateAltitude = _tmp_6 == null ? null : _tmp_6 != 0;
            final Boolean _tmpCrashAlert;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCrashAlert)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCrashAlert);
            }
            _tmpCrashAlert = _tmp_7 == null ? null : _tmp_7 != 0;
            final GPSPowerMode _tmpGpsPowerMode;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfGpsPowerMode)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfGpsPowerMode);
            }
            // GPSPowerMode comes back from text and GPSFormat from a short, matching the two
            // storage types used when binding.
            _tmpGpsPowerMode = __settingsTypeConverter.toGPSPowerMode(_tmp_8);
            final GPSFormat _tmpGpsFormat;
            final Short _tmp_9;
            if (_cursor.isNull(_cursorIndexOfGpsFormat)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getShort(_cursorIndexOfGpsFormat);
            }
            _tmpGpsFormat = __settingsTypeConverter.toGpsFormat(_tmp_9);
            final boolean _tmpIsDeleted;
            // isDeleted is read without a NULL check into a primitive boolean; any nonzero value
            // counts as deleted.
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_10 != 0;
            final Language _tmpLanguage;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfLanguage);
            }
            // Language text is mapped back through toLanguage, and a NULL column is handed to the
            // converter as null.
            _tmpLanguage = __settingsTypeConverter.toLanguage(_tmp_11);
            final Boolean _tmpMapHeading;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfMapHeading)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfMapHeading);
            }
            _tmpMapHeading = _tmp_12 == null ? null : _tmp_12 != 0;
            final Boolean _tmpNightMode;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfNightMode)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfNightMode);
            }
            _tmpNightMode = _tmp_13 == null ? null : _tmp_13 != 0;
            final BloodGroup _tmpSecurityBloodGroup;
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfSecurityBloodGroup)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfSecurityBloodGroup);
            }
            // The blood group comes back through its converter, and the security strings that
            // follow are copied as stored.
            _tmpSecurityBloodGroup = __settingsTypeConverter.toBloodGroup(_tmp_14);
            final String _tmpSecurityEmergencyName1;
            if (_cursor.isNull(_cursorIndexOfSecurityEmergencyName1)) {
              _tmpSecurityEmergencyName1 = null;
            } else {
              _tmpSecurityEmergencyName1 = _cursor.getString(_cursorIndexOfSecurityEmergencyName1);
            }
            final String _tmpSecurityEmergencyName2;
            if (_cursor.isNull(_cursorIndexOfSecurityEmergencyName2)) {
              _tmpSecurityEmergencyName2 = null;
            } else {
              _tmpSecurityEmergencyName2 = _cursor.getString(_cursorIndexOfSecurityEmergencyName2);
            }
            final String _tmpSecurityEmergencyNumber1;
            if (_cursor.isNull(_cursorIndexOfSecurityEmergencyNumber1)) {
              _tmpSecurityEmergencyNumber1 = null;
            } else {
              _tmpSecurityEmergencyNumber1 = _cursor.getString(_cursorIndexOfSecurityEmergencyNumber1);
            }
            final String _tmpSecurityEmergencyNumber2;
            if (_cursor.isNull(_cursorIndexOfSecurityEmergencyNumber2)) {
              _tmpSecurityEmergencyNumber2 = null;
            } else {
              _tmpSecurityEmergencyNumber2 = _cursor.getString(_cursorIndexOfSecurityEmergencyNumber2);
            }
            final String _tmpSecurityMedication1;
            if (_cursor.isNull(_cursorIndexOfSecurityMedication1)) {
              _tmpSecurityMedication1 = null;
            } else {
              _tmpSecurityMedication1 = _cursor.getString(_cursorIndexOfSecurityMedication1);
            }
            final String _tmpSecurityMedication2;
            if (_cursor.isNull(_cursorIndexOfSecurityMedication2)) {
              _tmpSecurityMedication2 = null;
            } else {
              _tmpSecurityMedication2 = _cursor.getString(_cursorIndexOfSecurityMedication2);
            }
            final Boolean _tmpSegmentSound;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfSegmentSound)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfSegmentSound);
            }
            _tmpSegmentSound = _tmp_15 == null ? null : _tmp_15 != 0;
            final Boolean _tmpShowFunction;
            final Integer _tmp_16;
            if (_cursor.isNull(_cursorIndexOfShowFunction)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getInt(_cursorIndexOfShowFunction);
            }
            _tmpShowFunction = _tmp_16 == null ? null : _tmp_16 != 0;
            final Boolean _tmpSmartnotificationSound;
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSmartnotificationSound)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfSmartnotificationSound);
            }
            _tmpSmartnotificationSound = _tmp_17 == null ? null : _tmp_17 != 0;
            final Boolean _tmpSmartnotifications;
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfSmartnotifications)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfSmartnotifications);
            }
            _tmpSmartnotifications = _tmp_18 == null ? null : _tmp_18 != 0;
            final Boolean _tmpSystemSound;
            final Integer _tmp_19;
            if (_cursor.isNull(_cursorIndexOfSystemSound)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getInt(_cursorIndexOfSystemSound);
            }
            _tmpSystemSound = _tmp_19 == null ? null : _tmp_19 != 0;
            final Boolean _tmpNavigationSound;
            final Integer _tmp_20;
            if (_cursor.isNull(_cursorIndexOfNavigationSound)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getInt(_cursorIndexOfNavigationSound);
            }
            _tmpNavigationSound = _tmp_20 == null ? null : _tmp_20 != 0;
            final String _tmpUserFirstName;
            if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
              _tmpUserFirstName = null;
            } else {
              _tmpUserFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
            }
            final String _tmpUserLastName;
            if (_cursor.isNull(_cursorIndexOfUserLastName)) {
              _tmpUserLastName = null;
            } else {
              _tmpUserLastName = _cursor.getString(_cursorIndexOfUserLastName);
            }
            // unitId is fetched as a short to match the entity's primitive short field.
            final short _tmpUnitId;
            _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
            // The 36 arguments follow the DeviceSettings constructor's parameter order. Swapping
            // two of the same type, such as the two emergency names, would still compile but would
            // put the values in the wrong fields.
            _result = new DeviceSettings(_tmpId,_tmpGuid,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpAssistModePopUp,_tmpAutoOffTimeUnit,_tmpBacklightMode,_tmpBacklightBrightness,_tmpBacklightTime,_tmpBatterySaveMode,_tmpButtonSound,_tmpCalibrateAltitude,_tmpCrashAlert,_tmpGpsPowerMode,_tmpGpsFormat,_tmpIsDeleted,_tmpLanguage,_tmpMapHeading,_tmpNightMode,_tmpSecurityBloodGroup,_tmpSecurityEmergencyName1,_tmpSecurityEmergencyName2,_tmpSecurityEmergencyNumber1,_tmpSecurityEmergencyNumber2,_tmpSecurityMedication1,_tmpSecurityMedication2,_tmpSegmentSound,_tmpShowFunction,_tmpSmartnotificationSound,_tmpSmartnotifications,_tmpSystemSound,_tmpNavigationSound,_tmpUserFirstName,_tmpUserLastName,_tmpUnitId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run. The query object is kept open because the next
          // invalidation reuses it.
          _cursor.close();
        }
      }

      // Releases the pooled query only when the Callable is garbage collected, because the query
      // has to stay valid for every rerun of the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup by the row's own GUID rather than by deviceGUID. It returns the first matching
   * row, or null when none matches or the argument is null.
   */
  @Override
  public DeviceSettings loadDeviceSettingsByGUID(final String guid) {
    // Case-insensitive match on GUID, using the same ASCII-only folding as the deviceGUID queries.
    final String _sql = "SELECT * FROM deviceSettings WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // Binding happens before this check, so if the assertion throws, the pooled query is never
    // released.
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread. Unlike the LiveData reader, each call uses its
    // own query object.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same 36 name lookups as in loadDeviceSettings; a missing column throws here before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfAssistModePopUp = CursorUtil.getColumnIndexOrThrow(_cursor, "assistModePopUp");
      final int _cursorIndexOfAutoOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOffTimeUnit");
      final int _cursorIndexOfBacklightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightMode");
      final int _cursorIndexOfBacklightBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightBrightness");
      final int _cursorIndexOfBacklightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightTime");
      final int _cursorIndexOfBatterySaveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySaveMode");
      final int _cursorIndexOfButtonSound = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonSound");
      final int _cursorIndexOfCalibrateAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "calibrateAltitude");
      final int _cursorIndexOfCrashAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "crashAlert");
      final int _cursorIndexOfGpsPowerMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsPowerMode");
      final int _cursorIndexOfGpsFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFormat");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfMapHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "mapHeading");
      final int _cursorIndexOfNightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode");
      final int _cursorIndexOfSecurityBloodGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "securityBloodGroup");
      final int _cursorIndexOfSecurityEmergencyName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyName1");
      final int _cursorIndexOfSecurityEmergencyName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyName2");
      final int _cursorIndexOfSecurityEmergencyNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyNumber1");
      final int _cursorIndexOfSecurityEmergencyNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyNumber2");
      final int _cursorIndexOfSecurityMedication1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityMedication1");
      final int _cursorIndexOfSecurityMedication2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityMedication2");
      final int _cursorIndexOfSegmentSound = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentSound");
      final int _cursorIndexOfShowFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "showFunction");
      final int _cursorIndexOfSmartnotificationSound = CursorUtil.getColumnIndexOrThrow(_cursor, "smartnotificationSound");
      final int _cursorIndexOfSmartnotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "smartnotifications");
      final int _cursorIndexOfSystemSound = CursorUtil.getColumnIndexOrThrow(_cursor, "systemSound");
      final int _cursorIndexOfNavigationSound = CursorUtil.getColumnIndexOrThrow(_cursor, "navigationSound");
      final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "userFirstName");
      final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "userLastName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final DeviceSettings _result;
      // As in loadDeviceSettings, only the first row counts. No ORDER BY is given, so several rows
      // sharing a GUID are resolved by SQLite's scan order.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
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
        final Boolean _tmpAssistModePopUp;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAssistModePopUp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAssistModePopUp);
        }
        // Same null/0/nonzero flag decoding as the observable reader, so a stored 1 becomes true
        // and NULL becomes null.
        _tmpAssistModePopUp = _tmp == null ? null : _tmp != 0;
        final AutoOffTimeUnit _tmpAutoOffTimeUnit;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAutoOffTimeUnit)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAutoOffTimeUnit);
        }
        _tmpAutoOffTimeUnit = __settingsTypeConverter.toAutoOffTimeUnit(_tmp_1);
        final BacklightMode _tmpBacklightMode;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBacklightMode)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfBacklightMode);
        }
        _tmpBacklightMode = __settingsTypeConverter.toBacklightMode(_tmp_2);
        final Integer _tmpBacklightBrightness;
        if (_cursor.isNull(_cursorIndexOfBacklightBrightness)) {
          _tmpBacklightBrightness = null;
        } else {
          _tmpBacklightBrightness = _cursor.getInt(_cursorIndexOfBacklightBrightness);
        }
        final BacklightTime _tmpBacklightTime;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBacklightTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfBacklightTime);
        }
        _tmpBacklightTime = __settingsTypeConverter.toBacklightTime(_tmp_3);
        final BatterySaveMode _tmpBatterySaveMode;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBatterySaveMode)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBatterySaveMode);
        }
        _tmpBatterySaveMode = __settingsTypeConverter.toBatterySaveMode(_tmp_4);
        final Boolean _tmpButtonSound;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfButtonSound)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfButtonSound);
        }
        _tmpButtonSound = _tmp_5 == null ? null : _tmp_5 != 0;
        final Boolean _tmpCalibrateAltitude;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCalibrateAltitude)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfCalibrateAltitude);
        }
        _tmpCalibrateAltitude = _tmp_6 == null ? null : _tmp_6 != 0;
        final Boolean _tmpCrashAlert;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCrashAlert)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfCrashAlert);
        }
        _tmpCrashAlert = _tmp_7 == null ? null : _tmp_7 != 0;
        final GPSPowerMode _tmpGpsPowerMode;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfGpsPowerMode)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfGpsPowerMode);
        }
        _tmpGpsPowerMode = __settingsTypeConverter.toGPSPowerMode(_tmp_8);
        final GPSFormat _tmpGpsFormat;
        final Short _tmp_9;
        if (_cursor.isNull(_cursorIndexOfGpsFormat)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getShort(_cursorIndexOfGpsFormat);
        }
        // GPSFormat again arrives as a short and goes back through toGpsFormat.
        _tmpGpsFormat = __settingsTypeConverter.toGpsFormat(_tmp_9);
        final boolean _tmpIsDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_10 != 0;
        final Language _tmpLanguage;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfLanguage);
        }
        _tmpLanguage = __settingsTypeConverter.toLanguage(_tmp_11);
        final Boolean _tmpMapHeading;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfMapHeading)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfMapHeading);
        }
        _tmpMapHeading = _tmp_12 == null ? null : _tmp_12 != 0;
        final Boolean _tmpNightMode;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfNightMode)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfNightMode);
        }
        _tmpNightMode = _tmp_13 == null ? null : _tmp_13 != 0;
        final BloodGroup _tmpSecurityBloodGroup;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfSecurityBloodGroup)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfSecurityBloodGroup);
        }
        _tmpSecurityBloodGroup = __settingsTypeConverter.toBloodGroup(_tmp_14);
        final String _tmpSecurityEmergencyName1;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyName1)) {
          _tmpSecurityEmergencyName1 = null;
        } else {
          _tmpSecurityEmergencyName1 = _cursor.getString(_cursorIndexOfSecurityEmergencyName1);
        }
        final String _tmpSecurityEmergencyName2;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyName2)) {
          _tmpSecurityEmergencyName2 = null;
        } else {
          _tmpSecurityEmergencyName2 = _cursor.getString(_cursorIndexOfSecurityEmergencyName2);
        }
        final String _tmpSecurityEmergencyNumber1;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyNumber1)) {
          _tmpSecurityEmergencyNumber1 = null;
        } else {
          _tmpSecurityEmergencyNumber1 = _cursor.getString(_cursorIndexOfSecurityEmergencyNumber1);
        }
        final String _tmpSecurityEmergencyNumber2;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyNumber2)) {
          _tmpSecurityEmergencyNumber2 = null;
        } else {
          _tmpSecurityEmergencyNumber2 = _cursor.getString(_cursorIndexOfSecurityEmergencyNumber2);
        }
        final String _tmpSecurityMedication1;
        if (_cursor.isNull(_cursorIndexOfSecurityMedication1)) {
          _tmpSecurityMedication1 = null;
        } else {
          _tmpSecurityMedication1 = _cursor.getString(_cursorIndexOfSecurityMedication1);
        }
        final String _tmpSecurityMedication2;
        if (_cursor.isNull(_cursorIndexOfSecurityMedication2)) {
          _tmpSecurityMedication2 = null;
        } else {
          _tmpSecurityMedication2 = _cursor.getString(_cursorIndexOfSecurityMedication2);
        }
        final Boolean _tmpSegmentSound;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfSegmentSound)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfSegmentSound);
        }
        _tmpSegmentSound = _tmp_15 == null ? null : _tmp_15 != 0;
        final Boolean _tmpShowFunction;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfShowFunction)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfShowFunction);
        }
        _tmpShowFunction = _tmp_16 == null ? null : _tmp_16 != 0;
        final Boolean _tmpSmartnotificationSound;
        final Integer _tmp_17;
        if (_cursor.isNull(_cursorIndexOfSmartnotificationSound)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfSmartnotificationSound);
        }
        _tmpSmartnotificationSound = _tmp_17 == null ? null : _tmp_17 != 0;
        final Boolean _tmpSmartnotifications;
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfSmartnotifications)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfSmartnotifications);
        }
        _tmpSmartnotifications = _tmp_18 == null ? null : _tmp_18 != 0;
        final Boolean _tmpSystemSound;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfSystemSound)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfSystemSound);
        }
        _tmpSystemSound = _tmp_19 == null ? null : _tmp_19 != 0;
        final Boolean _tmpNavigationSound;
        final Integer _tmp_20;
        if (_cursor.isNull(_cursorIndexOfNavigationSound)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getInt(_cursorIndexOfNavigationSound);
        }
        _tmpNavigationSound = _tmp_20 == null ? null : _tmp_20 != 0;
        final String _tmpUserFirstName;
        if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
          _tmpUserFirstName = null;
        } else {
          _tmpUserFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
        }
        final String _tmpUserLastName;
        if (_cursor.isNull(_cursorIndexOfUserLastName)) {
          _tmpUserLastName = null;
        } else {
          _tmpUserLastName = _cursor.getString(_cursorIndexOfUserLastName);
        }
        final short _tmpUnitId;
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        // Builds the single result from the first row, with arguments in the same order as in
        // loadDeviceSettings.
        _result = new DeviceSettings(_tmpId,_tmpGuid,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpAssistModePopUp,_tmpAutoOffTimeUnit,_tmpBacklightMode,_tmpBacklightBrightness,_tmpBacklightTime,_tmpBatterySaveMode,_tmpButtonSound,_tmpCalibrateAltitude,_tmpCrashAlert,_tmpGpsPowerMode,_tmpGpsFormat,_tmpIsDeleted,_tmpLanguage,_tmpMapHeading,_tmpNightMode,_tmpSecurityBloodGroup,_tmpSecurityEmergencyName1,_tmpSecurityEmergencyName2,_tmpSecurityEmergencyNumber1,_tmpSecurityEmergencyNumber2,_tmpSecurityMedication1,_tmpSecurityMedication2,_tmpSegmentSound,_tmpShowFunction,_tmpSmartnotificationSound,_tmpSmartnotifications,_tmpSystemSound,_tmpNavigationSound,_tmpUserFirstName,_tmpUserLastName,_tmpUnitId);
      } else {
        // No matching row, or a null argument, gives null instead of an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then returns the query object to Room's pool, even if a converter
      // threw while the row was being mapped.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of every row whose deviceGUID matches ignoring case, returned as a list. It uses
   * the same filter as loadDeviceSettings but runs once and keeps all matches; a null argument or
   * no match gives an empty list, never null.
   */
  @Override
  public List<DeviceSettings> loadDeviceSettingsSync(final String deviceGUID) {
    final String _sql = "SELECT * FROM deviceSettings where deviceGUID = ? COLLATE NOCASE";
    // Uses a fresh pooled query per call, released in the finally block at the end of the method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceGUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceGUID);
    }
    // Blocking reads must not run from within a suspending transaction; this check is made before
    // the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfAssistModePopUp = CursorUtil.getColumnIndexOrThrow(_cursor, "assistModePopUp");
      final int _cursorIndexOfAutoOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOffTimeUnit");
      final int _cursorIndexOfBacklightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightMode");
      final int _cursorIndexOfBacklightBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightBrightness");
      final int _cursorIndexOfBacklightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightTime");
      final int _cursorIndexOfBatterySaveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySaveMode");
      final int _cursorIndexOfButtonSound = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonSound");
      final int _cursorIndexOfCalibrateAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "calibrateAltitude");
      final int _cursorIndexOfCrashAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "crashAlert");
      final int _cursorIndexOfGpsPowerMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsPowerMode");
      final int _cursorIndexOfGpsFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFormat");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfMapHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "mapHeading");
      final int _cursorIndexOfNightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode");
      final int _cursorIndexOfSecurityBloodGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "securityBloodGroup");
      final int _cursorIndexOfSecurityEmergencyName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyName1");
      final int _cursorIndexOfSecurityEmergencyName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyName2");
      final int _cursorIndexOfSecurityEmergencyNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyNumber1");
      final int _cursorIndexOfSecurityEmergencyNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyNumber2");
      final int _cursorIndexOfSecurityMedication1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityMedication1");
      final int _cursorIndexOfSecurityMedication2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityMedication2");
      final int _cursorIndexOfSegmentSound = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentSound");
      final int _cursorIndexOfShowFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "showFunction");
      final int _cursorIndexOfSmartnotificationSound = CursorUtil.getColumnIndexOrThrow(_cursor, "smartnotificationSound");
      final int _cursorIndexOfSmartnotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "smartnotifications");
      final int _cursorIndexOfSystemSound = CursorUtil.getColumnIndexOrThrow(_cursor, "systemSound");
      final int _cursorIndexOfNavigationSound = CursorUtil.getColumnIndexOrThrow(_cursor, "navigationSound");
      final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "userFirstName");
      final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "userLastName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      // Sized to the cursor's row count up front, so adding the rows never grows the list. With
      // zero rows this is an empty list of capacity 0.
      final List<DeviceSettings> _result = new ArrayList<DeviceSettings>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once, in
      // SQLite's order, and stops after the last.
      while(_cursor.moveToNext()) {
        final DeviceSettings _item;
        // Every row goes through the same column-by-column conversion as the single-row readers,
        // giving each list element its own DeviceSettings.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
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
        final Boolean _tmpAssistModePopUp;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAssistModePopUp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAssistModePopUp);
        }
        // A row storing 1 here gives true, 0 gives false and NULL gives null, independently for
        // each row in the list.
        _tmpAssistModePopUp = _tmp == null ? null : _tmp != 0;
        final AutoOffTimeUnit _tmpAutoOffTimeUnit;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAutoOffTimeUnit)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAutoOffTimeUnit);
        }
        _tmpAutoOffTimeUnit = __settingsTypeConverter.toAutoOffTimeUnit(_tmp_1);
        final BacklightMode _tmpBacklightMode;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBacklightMode)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfBacklightMode);
        }
        _tmpBacklightMode = __settingsTypeConverter.toBacklightMode(_tmp_2);
        final Integer _tmpBacklightBrightness;
        if (_cursor.isNull(_cursorIndexOfBacklightBrightness)) {
          _tmpBacklightBrightness = null;
        } else {
          _tmpBacklightBrightness = _cursor.getInt(_cursorIndexOfBacklightBrightness);
        }
        final BacklightTime _tmpBacklightTime;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBacklightTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfBacklightTime);
        }
        _tmpBacklightTime = __settingsTypeConverter.toBacklightTime(_tmp_3);
        final BatterySaveMode _tmpBatterySaveMode;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBatterySaveMode)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBatterySaveMode);
        }
        _tmpBatterySaveMode = __settingsTypeConverter.toBatterySaveMode(_tmp_4);
        final Boolean _tmpButtonSound;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfButtonSound)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfButtonSound);
        }
        _tmpButtonSound = _tmp_5 == null ? null : _tmp_5 != 0;
        final Boolean _tmpCalibrateAltitude;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCalibrateAltitude)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfCalibrateAltitude);
        }
        _tmpCalibrateAltitude = _tmp_6 == null ? null : _tmp_6 != 0;
        final Boolean _tmpCrashAlert;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCrashAlert)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfCrashAlert);
        }
        _tmpCrashAlert = _tmp_7 == null ? null : _tmp_7 != 0;
        final GPSPowerMode _tmpGpsPowerMode;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfGpsPowerMode)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfGpsPowerMode);
        }
        _tmpGpsPowerMode = __settingsTypeConverter.toGPSPowerMode(_tmp_8);
        final GPSFormat _tmpGpsFormat;
        final Short _tmp_9;
        if (_cursor.isNull(_cursorIndexOfGpsFormat)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getShort(_cursorIndexOfGpsFormat);
        }
        _tmpGpsFormat = __settingsTypeConverter.toGpsFormat(_tmp_9);
        final boolean _tmpIsDeleted;
        final int _tmp_10;
        // isDeleted is read for each row, so rows already flagged deleted stay in the list and
        // callers must filter them out themselves if needed.
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_10 != 0;
        final Language _tmpLanguage;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfLanguage);
        }
        _tmpLanguage = __settingsTypeConverter.toLanguage(_tmp_11);
        final Boolean _tmpMapHeading;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfMapHeading)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfMapHeading);
        }
        _tmpMapHeading = _tmp_12 == null ? null : _tmp_12 != 0;
        final Boolean _tmpNightMode;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfNightMode)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfNightMode);
        }
        _tmpNightMode = _tmp_13 == null ? null : _tmp_13 != 0;
        final BloodGroup _tmpSecurityBloodGroup;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfSecurityBloodGroup)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfSecurityBloodGroup);
        }
        _tmpSecurityBloodGroup = __settingsTypeConverter.toBloodGroup(_tmp_14);
        final String _tmpSecurityEmergencyName1;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyName1)) {
          _tmpSecurityEmergencyName1 = null;
        } else {
          _tmpSecurityEmergencyName1 = _cursor.getString(_cursorIndexOfSecurityEmergencyName1);
        }
        final String _tmpSecurityEmergencyName2;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyName2)) {
          _tmpSecurityEmergencyName2 = null;
        } else {
          _tmpSecurityEmergencyName2 = _cursor.getString(_cursorIndexOfSecurityEmergencyName2);
        }
        final String _tmpSecurityEmergencyNumber1;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyNumber1)) {
          _tmpSecurityEmergencyNumber1 = null;
        } else {
          _tmpSecurityEmergencyNumber1 = _cursor.getString(_cursorIndexOfSecurityEmergencyNumber1);
        }
        final String _tmpSecurityEmergencyNumber2;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyNumber2)) {
          _tmpSecurityEmergencyNumber2 = null;
        } else {
          _tmpSecurityEmergencyNumber2 = _cursor.getString(_cursorIndexOfSecurityEmergencyNumber2);
        }
        final String _tmpSecurityMedication1;
        if (_cursor.isNull(_cursorIndexOfSecurityMedication1)) {
          _tmpSecurityMedication1 = null;
        } else {
          _tmpSecurityMedication1 = _cursor.getString(_cursorIndexOfSecurityMedication1);
        }
        final String _tmpSecurityMedication2;
        if (_cursor.isNull(_cursorIndexOfSecurityMedication2)) {
          _tmpSecurityMedication2 = null;
        } else {
          _tmpSecurityMedication2 = _cursor.getString(_cursorIndexOfSecurityMedication2);
        }
        final Boolean _tmpSegmentSound;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfSegmentSound)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfSegmentSound);
        }
        _tmpSegmentSound = _tmp_15 == null ? null : _tmp_15 != 0;
        final Boolean _tmpShowFunction;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfShowFunction)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfShowFunction);
        }
        _tmpShowFunction = _tmp_16 == null ? null : _tmp_16 != 0;
        final Boolean _tmpSmartnotificationSound;
        final Integer _tmp_17;
        if (_cursor.isNull(_cursorIndexOfSmartnotificationSound)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfSmartnotificationSound);
        }
        _tmpSmartnotificationSound = _tmp_17 == null ? null : _tmp_17 != 0;
        final Boolean _tmpSmartnotifications;
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfSmartnotifications)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfSmartnotifications);
        }
        _tmpSmartnotifications = _tmp_18 == null ? null : _tmp_18 != 0;
        final Boolean _tmpSystemSound;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfSystemSound)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfSystemSound);
        }
        _tmpSystemSound = _tmp_19 == null ? null : _tmp_19 != 0;
        final Boolean _tmpNavigationSound;
        final Integer _tmp_20;
        if (_cursor.isNull(_cursorIndexOfNavigationSound)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getInt(_cursorIndexOfNavigationSound);
        }
        _tmpNavigationSound = _tmp_20 == null ? null : _tmp_20 != 0;
        final String _tmpUserFirstName;
        if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
          _tmpUserFirstName = null;
        } else {
          _tmpUserFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
        }
        final String _tmpUserLastName;
        if (_cursor.isNull(_cursorIndexOfUserLastName)) {
          _tmpUserLastName = null;
        } else {
          _tmpUserLastName = _cursor.getString(_cursorIndexOfUserLastName);
        }
        final short _tmpUnitId;
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        // Each row produces a new object; no instance is shared between list elements.
        _item = new DeviceSettings(_tmpId,_tmpGuid,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpAssistModePopUp,_tmpAutoOffTimeUnit,_tmpBacklightMode,_tmpBacklightBrightness,_tmpBacklightTime,_tmpBatterySaveMode,_tmpButtonSound,_tmpCalibrateAltitude,_tmpCrashAlert,_tmpGpsPowerMode,_tmpGpsFormat,_tmpIsDeleted,_tmpLanguage,_tmpMapHeading,_tmpNightMode,_tmpSecurityBloodGroup,_tmpSecurityEmergencyName1,_tmpSecurityEmergencyName2,_tmpSecurityEmergencyNumber1,_tmpSecurityEmergencyNumber2,_tmpSecurityMedication1,_tmpSecurityMedication2,_tmpSegmentSound,_tmpShowFunction,_tmpSmartnotificationSound,_tmpSmartnotifications,_tmpSystemSound,_tmpNavigationSound,_tmpUserFirstName,_tmpUserLastName,_tmpUnitId);
        _result.add(_item);
      }
      // List order follows cursor order, which the SQL does not fix.
      return _result;
    } finally {
      _cursor.close();
      // The query object is released only after the cursor is closed, on both the normal and the
      // exceptional path.
      _statement.release();
    }
  }

  /**
   * Blocking read of the rows to sync: every row flagged deleted plus every row modified at or
   * after lastSyncDate. Overloads the String version, so the argument's type selects which filter
   * runs.
   */
  @Override
  public List<DeviceSettings> loadDeviceSettingsSync(final long lastSyncDate) {
    // With lastSyncDate 5000, a row modified at 5000 is included because the comparison is >=, a
    // row at 4999 with isDeleted 0 is left out, and a row at 10 with isDeleted 1 is included
    // anyway. Passing 0 returns every row whose modificationDate is 0 or more.
    final String _sql = "SELECT * FROM deviceSettings WHERE isDeleted = 1 OR modificationDate >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is a primitive long, so it is always bound and no NULL case exists.
    _statement.bindLong(_argIndex, lastSyncDate);
    __db.assertNotSuspendingTransaction();
    // Runs once on the calling thread; later writes to the table do not update the returned list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsId");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceGUID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceGUID");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfModificationDateDeviceSync = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDateDeviceSync");
      final int _cursorIndexOfAssistModePopUp = CursorUtil.getColumnIndexOrThrow(_cursor, "assistModePopUp");
      final int _cursorIndexOfAutoOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOffTimeUnit");
      final int _cursorIndexOfBacklightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightMode");
      final int _cursorIndexOfBacklightBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightBrightness");
      final int _cursorIndexOfBacklightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "backlightTime");
      final int _cursorIndexOfBatterySaveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySaveMode");
      final int _cursorIndexOfButtonSound = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonSound");
      final int _cursorIndexOfCalibrateAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "calibrateAltitude");
      final int _cursorIndexOfCrashAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "crashAlert");
      final int _cursorIndexOfGpsPowerMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsPowerMode");
      final int _cursorIndexOfGpsFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFormat");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfMapHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "mapHeading");
      final int _cursorIndexOfNightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode");
      final int _cursorIndexOfSecurityBloodGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "securityBloodGroup");
      final int _cursorIndexOfSecurityEmergencyName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyName1");
      final int _cursorIndexOfSecurityEmergencyName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyName2");
      final int _cursorIndexOfSecurityEmergencyNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyNumber1");
      final int _cursorIndexOfSecurityEmergencyNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityEmergencyNumber2");
      final int _cursorIndexOfSecurityMedication1 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityMedication1");
      final int _cursorIndexOfSecurityMedication2 = CursorUtil.getColumnIndexOrThrow(_cursor, "securityMedication2");
      final int _cursorIndexOfSegmentSound = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentSound");
      final int _cursorIndexOfShowFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "showFunction");
      final int _cursorIndexOfSmartnotificationSound = CursorUtil.getColumnIndexOrThrow(_cursor, "smartnotificationSound");
      final int _cursorIndexOfSmartnotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "smartnotifications");
      final int _cursorIndexOfSystemSound = CursorUtil.getColumnIndexOrThrow(_cursor, "systemSound");
      final int _cursorIndexOfNavigationSound = CursorUtil.getColumnIndexOrThrow(_cursor, "navigationSound");
      final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "userFirstName");
      final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "userLastName");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      // Capacity comes from the row count, as in the String-argument version; when no row matches,
      // the result is an empty list.
      final List<DeviceSettings> _result = new ArrayList<DeviceSettings>(_cursor.getCount());
      // Rows are converted one by one, using the same mapping as the other readers.
      while(_cursor.moveToNext()) {
        final DeviceSettings _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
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
        final Boolean _tmpAssistModePopUp;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAssistModePopUp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAssistModePopUp);
        }
        _tmpAssistModePopUp = _tmp == null ? null : _tmp != 0;
        final AutoOffTimeUnit _tmpAutoOffTimeUnit;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAutoOffTimeUnit)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAutoOffTimeUnit);
        }
        _tmpAutoOffTimeUnit = __settingsTypeConverter.toAutoOffTimeUnit(_tmp_1);
        final BacklightMode _tmpBacklightMode;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBacklightMode)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfBacklightMode);
        }
        _tmpBacklightMode = __settingsTypeConverter.toBacklightMode(_tmp_2);
        final Integer _tmpBacklightBrightness;
        if (_cursor.isNull(_cursorIndexOfBacklightBrightness)) {
          _tmpBacklightBrightness = null;
        } else {
          _tmpBacklightBrightness = _cursor.getInt(_cursorIndexOfBacklightBrightness);
        }
        final BacklightTime _tmpBacklightTime;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBacklightTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfBacklightTime);
        }
        _tmpBacklightTime = __settingsTypeConverter.toBacklightTime(_tmp_3);
        final BatterySaveMode _tmpBatterySaveMode;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBatterySaveMode)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBatterySaveMode);
        }
        _tmpBatterySaveMode = __settingsTypeConverter.toBatterySaveMode(_tmp_4);
        final Boolean _tmpButtonSound;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfButtonSound)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfButtonSound);
        }
        _tmpButtonSound = _tmp_5 == null ? null : _tmp_5 != 0;
        final Boolean _tmpCalibrateAltitude;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCalibrateAltitude)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfCalibrateAltitude);
        }
        _tmpCalibrateAltitude = _tmp_6 == null ? null : _tmp_6 != 0;
        final Boolean _tmpCrashAlert;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCrashAlert)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfCrashAlert);
        }
        _tmpCrashAlert = _tmp_7 == null ? null : _tmp_7 != 0;
        final GPSPowerMode _tmpGpsPowerMode;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfGpsPowerMode)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfGpsPowerMode);
        }
        _tmpGpsPowerMode = __settingsTypeConverter.toGPSPowerMode(_tmp_8);
        final GPSFormat _tmpGpsFormat;
        final Short _tmp_9;
        if (_cursor.isNull(_cursorIndexOfGpsFormat)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getShort(_cursorIndexOfGpsFormat);
        }
        _tmpGpsFormat = __settingsTypeConverter.toGpsFormat(_tmp_9);
        final boolean _tmpIsDeleted;
        final int _tmp_10;
        // isDeleted is taken from the row even though the WHERE clause admits some rows only
        // because of it, so callers can tell deletions apart from edits.
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_10 != 0;
        final Language _tmpLanguage;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfLanguage);
        }
        _tmpLanguage = __settingsTypeConverter.toLanguage(_tmp_11);
        final Boolean _tmpMapHeading;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfMapHeading)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfMapHeading);
        }
        _tmpMapHeading = _tmp_12 == null ? null : _tmp_12 != 0;
        final Boolean _tmpNightMode;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfNightMode)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfNightMode);
        }
        _tmpNightMode = _tmp_13 == null ? null : _tmp_13 != 0;
        final BloodGroup _tmpSecurityBloodGroup;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfSecurityBloodGroup)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfSecurityBloodGroup);
        }
        _tmpSecurityBloodGroup = __settingsTypeConverter.toBloodGroup(_tmp_14);
        final String _tmpSecurityEmergencyName1;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyName1)) {
          _tmpSecurityEmergencyName1 = null;
        } else {
          _tmpSecurityEmergencyName1 = _cursor.getString(_cursorIndexOfSecurityEmergencyName1);
        }
        final String _tmpSecurityEmergencyName2;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyName2)) {
          _tmpSecurityEmergencyName2 = null;
        } else {
          _tmpSecurityEmergencyName2 = _cursor.getString(_cursorIndexOfSecurityEmergencyName2);
        }
        final String _tmpSecurityEmergencyNumber1;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyNumber1)) {
          _tmpSecurityEmergencyNumber1 = null;
        } else {
          _tmpSecurityEmergencyNumber1 = _cursor.getString(_cursorIndexOfSecurityEmergencyNumber1);
        }
        final String _tmpSecurityEmergencyNumber2;
        if (_cursor.isNull(_cursorIndexOfSecurityEmergencyNumber2)) {
          _tmpSecurityEmergencyNumber2 = null;
        } else {
          _tmpSecurityEmergencyNumber2 = _cursor.getString(_cursorIndexOfSecurityEmergencyNumber2);
        }
        final String _tmpSecurityMedication1;
        if (_cursor.isNull(_cursorIndexOfSecurityMedication1)) {
          _tmpSecurityMedication1 = null;
        } else {
          _tmpSecurityMedication1 = _cursor.getString(_cursorIndexOfSecurityMedication1);
        }
        final String _tmpSecurityMedication2;
        if (_cursor.isNull(_cursorIndexOfSecurityMedication2)) {
          _tmpSecurityMedication2 = null;
        } else {
          _tmpSecurityMedication2 = _cursor.getString(_cursorIndexOfSecurityMedication2);
        }
        final Boolean _tmpSegmentSound;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfSegmentSound)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfSegmentSound);
        }
        _tmpSegmentSound = _tmp_15 == null ? null : _tmp_15 != 0;
        final Boolean _tmpShowFunction;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfShowFunction)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfShowFunction);
        }
        _tmpShowFunction = _tmp_16 == null ? null : _tmp_16 != 0;
        final Boolean _tmpSmartnotificationSound;
        final Integer _tmp_17;
        if (_cursor.isNull(_cursorIndexOfSmartnotificationSound)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfSmartnotificationSound);
        }
        _tmpSmartnotificationSound = _tmp_17 == null ? null : _tmp_17 != 0;
        final Boolean _tmpSmartnotifications;
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfSmartnotifications)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfSmartnotifications);
        }
        _tmpSmartnotifications = _tmp_18 == null ? null : _tmp_18 != 0;
        final Boolean _tmpSystemSound;
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfSystemSound)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfSystemSound);
        }
        _tmpSystemSound = _tmp_19 == null ? null : _tmp_19 != 0;
        final Boolean _tmpNavigationSound;
        final Integer _tmp_20;
        if (_cursor.isNull(_cursorIndexOfNavigationSound)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getInt(_cursorIndexOfNavigationSound);
        }
        _tmpNavigationSound = _tmp_20 == null ? null : _tmp_20 != 0;
        final String _tmpUserFirstName;
        if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
          _tmpUserFirstName = null;
        } else {
          _tmpUserFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
        }
        final String _tmpUserLastName;
        if (_cursor.isNull(_cursorIndexOfUserLastName)) {
          _tmpUserLastName = null;
        } else {
          _tmpUserLastName = _cursor.getString(_cursorIndexOfUserLastName);
        }
        final short _tmpUnitId;
        _tmpUnitId = _cursor.getShort(_cursorIndexOfUnitId);
        // The argument order is identical to every other reader, so a change to the DeviceSettings
        // constructor affects all four construction sites.
        _item = new DeviceSettings(_tmpId,_tmpGuid,_tmpDeviceGUID,_tmpModificationDate,_tmpModificationDateDeviceSync,_tmpAssistModePopUp,_tmpAutoOffTimeUnit,_tmpBacklightMode,_tmpBacklightBrightness,_tmpBacklightTime,_tmpBatterySaveMode,_tmpButtonSound,_tmpCalibrateAltitude,_tmpCrashAlert,_tmpGpsPowerMode,_tmpGpsFormat,_tmpIsDeleted,_tmpLanguage,_tmpMapHeading,_tmpNightMode,_tmpSecurityBloodGroup,_tmpSecurityEmergencyName1,_tmpSecurityEmergencyName2,_tmpSecurityEmergencyNumber1,_tmpSecurityEmergencyNumber2,_tmpSecurityMedication1,_tmpSecurityMedication2,_tmpSegmentSound,_tmpShowFunction,_tmpSmartnotificationSound,_tmpSmartnotifications,_tmpSystemSound,_tmpNavigationSound,_tmpUserFirstName,_tmpUserLastName,_tmpUnitId);
        _result.add(_item);
      }
      // May contain both rows flagged deleted and edited rows, in no fixed order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room asks for this list to know which converters must be supplied when the database is built.
   * The list is empty because the only converter used here is created directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
