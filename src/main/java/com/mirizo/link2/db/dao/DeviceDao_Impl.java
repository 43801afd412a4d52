/*
 * Maps Device entities to and from rows of the device table through Room, in the shape the
 * DeviceDao interface declares. Writes go through two prebuilt adapters that bind 27 column values
 * in one fixed order and turn enums, colours and booleans into storable numbers and text with one
 * shared DeviceTypeConverter. Reads run a query, find each column by name and rebuild a Device
 * from those values in the same order, using the same converter in reverse. The suspend writes run
 * inside a transaction through Room's coroutine helper. The blocking methods first check that they
 * are not called from inside a suspending transaction. The LiveData queries run again whenever
 * Room reports a change to the device table.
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

import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile;
import com.mirizo.link2.backend.DeviceAppearanceColor;
import com.mirizo.link2.db.DeviceTypeConverter;
import com.mirizo.link2.db.entity.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // The only route to storage: every statement, transaction, query and invalidation observer in
  // this class is created against this one database, which is handed in once at construction.
  private final RoomDatabase __db;

  // Reusable insert statement for Device; Room compiles its SQL on first use and reuses it, and
  // insert and insertAll both go through it.
  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  // Reusable update statement whose handle method binds an entity and runs the update; update is
  // its only caller here.
  private final EntityDeletionOrUpdateAdapter<Device> __updateAdapterOfDevice;

  // One converter instance serves both directions: it encodes capability, chipset and colour when
  // binding, and decodes them when reading cursors, so both sides use the same mapping.
  private final DeviceTypeConverter __deviceTypeConverter = new DeviceTypeConverter();

  // Shared parameterless DELETE, compiled once and acquired and released around each
  // deleteIsDeleted call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  // Only wires up the statement objects; it runs no SQL and does not open the database, so a
  // schema mismatch shows up at first use rather than here.
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      protected String createQuery() {
        // The column list fixes the bind index of every value: GUID is 1, deviceId 2, and so on up
        // to appearanceColor at 27. If a constraint conflicts, OR ABORT stops this statement and
        // throws, and the caller's transaction then rolls back.
        return "INSERT OR ABORT INTO `Device` (`GUID`,`deviceId`,`externalName`,`modificationDate`,`isDeleted`,`manufacturerName`,`modelNumber`,`firmwareRevision`,`chunkSize`,`capableOfUpdate`,`sportprofilesAvailable`,`maxNumberOfSportprofiles`,`minNumberOfSportprofiles`,`tracksAvailable`,`maxNumberOfTracks`,`minNumberOfTracks`,`maxNumberOfTrackPoints`,`workoutsAvailable`,`maxNumberOfWorkouts`,`minNumberOfWorkouts`,`gpsAssistanceSpecificationAvailable`,`chipset`,`segmentsAvailable`,`maxNumberOfSegments`,`maxNumberOfSegmentPoints`,`isPaired`,`appearanceColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Device value) {
        // The GUID column is filled from getSerialNumber; a null serial binds SQL NULL rather than
        // throwing.
        if (value.getSerialNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerialNumber());
        }
        // deviceId is widened to long for binding; the reads take it back with getShort, so stored
        // values are expected to fit in a short.
        stmt.bindLong(2, value.getDeviceId());
        if (value.getExternalName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExternalName());
        }
        // Stored as a raw long; loadDevicesSync(long) compares this column with >=, so its unit
        // must match the lastSyncDate callers pass in.
        stmt.bindLong(4, value.getModificationDate());
        // Booleans are stored as 1 or 0. The reads treat any nonzero value as true, so a stored 2
        // would also read back as true.
        final int _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getManufacturerName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getManufacturerName());
        }
        if (value.getModelNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModelNumber());
        }
        // Nullable text follows the same pattern throughout: an isNull-style branch binds NULL,
        // and otherwise the string is bound as it is.
        if (value.getFirmwareRevision() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFirmwareRevision());
        }
        // chunkSize is a primitive and has no null branch; it is always bound as a number.
        stmt.bindLong(9, value.getChunkSize());
        // The converter turns the capability into a Byte or null. A null binds NULL; otherwise the
        // Byte is unboxed and widened, so a converted value of 3 binds the integer 3.
        final Byte _tmp_1 = __deviceTypeConverter.fromFirmwareUpdateCapability(value.getCapableOfUpdate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final int _tmp_2 = value.getSportprofilesAvailable() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // These counts are nullable Integers. Unboxing happens only in the else branch, because
        // calling bindLong on a null Integer would throw a NullPointerException.
        if (value.getMaxNumberOfSportprofiles() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMaxNumberOfSportprofiles());
        }
        if (value.getMinNumberOfSportprofiles() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMinNumberOfSportprofiles());
        }
        final int _tmp_3 = value.getTracksAvailable() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.getMaxNumberOfTracks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMaxNumberOfTracks());
        }
        if (value.getMinNumberOfTracks() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMinNumberOfTracks());
        }
        // A missing limit is stored as NULL, not 0, and the reads keep the two apart with isNull
        // checks.
        if (value.getMaxNumberOfTrackPoints() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getMaxNumberOfTrackPoints());
        }
        final int _tmp_4 = value.getWorkoutsAvailable() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        if (value.getMaxNumberOfWorkouts() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getMaxNumberOfWorkouts());
        }
        if (value.getMinNumberOfWorkouts() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getMinNumberOfWorkouts());
        }
        // Each availability flag, like this one, is a primitive boolean stored as 1 or 0 and never
        // NULL.
        final int _tmp_5 = value.getGpsAssistanceSpecificationAvailable() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        // Chipset uses the same Byte-or-NULL encoding as the update capability at index 10.
        final Byte _tmp_6 = __deviceTypeConverter.fromChipset(value.getChipset());
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_6);
        }
        final int _tmp_7 = value.getSegmentsAvailable() ? 1 : 0;
        stmt.bindLong(23, _tmp_7);
        if (value.getMaxNumberOfSegments() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getMaxNumberOfSegments());
        }
        if (value.getMaxNumberOfSegmentPoints() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getMaxNumberOfSegmentPoints());
        }
        // isPaired goes to index 26 as 1 or 0.
        final int _tmp_8 = value.isPaired() ? 1 : 0;
        stmt.bindLong(26, _tmp_8);
        // Unlike the two enums, the appearance colour is stored as text, so it uses bindString and
        // is read back with getString and toAppearanceColor.
        final String _tmp_9 = __deviceTypeConverter.fromAppearanceColor(value.getAppearanceColor());
        if (_tmp_9 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_9);
        }
      }
    };
    // Used only for updates in this class. Its handle call binds the entity, runs the UPDATE, and
    // returns how many rows changed.
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      protected String createQuery() {
        // Indices 1 to 27 follow the insert's column order and index 28 feeds the WHERE clause.
        // Since both GUID slots come from the same getSerialNumber value, the matched row's key is
        // written back unchanged.
        return "UPDATE OR ABORT `Device` SET `GUID` = ?,`deviceId` = ?,`externalName` = ?,`modificationDate` = ?,`isDeleted` = ?,`manufacturerName` = ?,`modelNumber` = ?,`firmwareRevision` = ?,`chunkSize` = ?,`capableOfUpdate` = ?,`sportprofilesAvailable` = ?,`maxNumberOfSportprofiles` = ?,`minNumberOfSportprofiles` = ?,`tracksAvailable` = ?,`maxNumberOfTracks` = ?,`minNumberOfTracks` = ?,`maxNumberOfTrackPoints` = ?,`workoutsAvailable` = ?,`maxNumberOfWorkouts` = ?,`minNumberOfWorkouts` = ?,`gpsAssistanceSpecificationAvailable` = ?,`chipset` = ?,`segmentsAvailable` = ?,`maxNumberOfSegments` = ?,`maxNumberOfSegmentPoints` = ?,`isPaired` = ?,`appearanceColor` = ? WHERE `GUID` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Device value) {
        if (value.getSerialNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerialNumber());
        }
        stmt.bindLong(2, value.getDeviceId());
        if (value.getExternalName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExternalName());
        }
        stmt.bindLong(4, value.getModificationDate());
        final int _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getManufacturerName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getManufacturerName());
        }
        if (value.getModelNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModelNumber());
        }
        if (value.getFirmwareRevision() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFirmwareRevision());
        }
        stmt.bindLong(9, value.getChunkSize());
        final Byte _tmp_1 = __deviceTypeConverter.fromFirmwareUpdateCapability(value.getCapableOfUpdate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final int _tmp_2 = value.getSportprofilesAvailable() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        if (value.getMaxNumberOfSportprofiles() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMaxNumberOfSportprofiles());
        }
        if (value.getMinNumberOfSportprofiles() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMinNumberOfSportprofiles());
        }
        final int _tmp_3 = value.getTracksAvailable() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.getMaxNumberOfTracks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMaxNumberOfTracks());
        }
        if (value.getMinNumberOfTracks() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMinNumberOfTracks());
        }
        if (value.getMaxNumberOfTrackPoints() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getMaxNumberOfTrackPoints());
        }
        final int _tmp_4 = value.getWorkoutsAvailable() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        if (value.getMaxNumberOfWorkouts() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getMaxNumberOfWorkouts());
        }
        if (value.getMinNumberOfWorkouts() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getMinNumberOfWorkouts());
        }
        final int _tmp_5 = value.getGpsAssistanceSpecificationAvailable() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        final Byte _tmp_6 = __deviceTypeConverter.fromChipset(value.getChipset());
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_6);
        }
        final int _tmp_7 = value.getSegmentsAvailable() ? 1 : 0;
        stmt.bindLong(23, _tmp_7);
        if (value.getMaxNumberOfSegments() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getMaxNumberOfSegments());
        }
        if (value.getMaxNumberOfSegmentPoints() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getMaxNumberOfSegmentPoints());
        }
        final int _tmp_8 = value.isPaired() ? 1 : 0;
        stmt.bindLong(26, _tmp_8);
        final String _tmp_9 = __deviceTypeConverter.fromAppearanceColor(value.getAppearanceColor());
        if (_tmp_9 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_9);
        }
        // A null serial binds NULL here, and GUID = NULL is never true in SQL, so that update
        // changes no row and raises no error.
        if (value.getSerialNumber() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getSerialNumber());
        }
      }
    };
    // This statement takes no arguments, so one compiled instance can be reused across calls.
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose isDeleted flag is 1, with no date or id filter, so rows that
        // loadDevicesSync(long) would still return vanish too.
        final String _query = "DELETE FROM device WHERE isDeleted = 1";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Device device, final Continuation<? super Unit> $completion) {
    // With the flag set to true, Room runs the Callable through its transaction path, so the
    // blocking SQL work happens away from the coroutine that called insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction commits only when setTransactionSuccessful runs before endTransaction.
        // If the insert throws, the flag is skipped and the finally block ends the transaction,
        // which rolls it back.
        __db.beginTransaction();
        try {
          // The adapter acquires its compiled statement, calls bind, executes the insert and
          // releases the statement.
          __insertionAdapterOfDevice.insert(device);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<Device> devices,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds and executes once per list element on the same statement, inside the one
          // transaction opened above. An empty list executes nothing and commits an empty
          // transaction.
          __insertionAdapterOfDevice.insert(devices);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Device device, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows that handle returns is discarded, so callers cannot tell
          // whether a row matched.
          __updateAdapterOfDevice.handle(device);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteIsDeleted() {
    // Throws if called from inside a suspending Room transaction, where blocking database work on
    // another thread could wait on a transaction it cannot join.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; if another thread is holding it, the shared statement
    // object hands out a freshly compiled one instead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsDeleted.acquire();
    try {
      // The transaction is opened inside the outer try, so the statement is released even if
      // opening or ending the transaction throws.
      __db.beginTransaction();
      try {
        // Runs the DELETE. The returned number of removed rows is ignored, and zero rows counts as
        // normal completion.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Gives the statement back for the next caller. It must not be touched after this, because
      // another call may already be binding it.
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

  @Override
  public Device loadDeviceByGUID(final String guid) {
    // COLLATE NOCASE compares ASCII letters without regard to case, so a lookup of "ab12" finds a
    // row stored as "AB12"; letters outside ASCII still compare by exact case.
    final String _sql = "SELECT * FROM device WHERE GUID = ? COLLATE NOCASE";
    // Takes a pooled query object with one argument slot; the release in the finally block returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL, which matches no row under =, so the method returns null rather than
    // throwing.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // The same suspending-transaction guard as in deleteIsDeleted, needed because this lookup
    // blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    // The false flag returns the cursor as it is without copying it, and the null cancellation
    // signal means the query cannot be cancelled midway.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once, before any row is read, so the order of SELECT * does not
      // matter. Any missing column throws IllegalArgumentException straight away instead of
      // yielding wrong values.
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfExternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "externalName");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
      final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
      final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
      final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
      final int _cursorIndexOfSportprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofilesAvailable");
      final int _cursorIndexOfMaxNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSportprofiles");
      final int _cursorIndexOfMinNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfSportprofiles");
      final int _cursorIndexOfTracksAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "tracksAvailable");
      final int _cursorIndexOfMaxNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTracks");
      final int _cursorIndexOfMinNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfTracks");
      final int _cursorIndexOfMaxNumberOfTrackPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTrackPoints");
      final int _cursorIndexOfWorkoutsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutsAvailable");
      final int _cursorIndexOfMaxNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfWorkouts");
      final int _cursorIndexOfMinNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfWorkouts");
      final int _cursorIndexOfGpsAssistanceSpecificationAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAssistanceSpecificationAvailable");
      final int _cursorIndexOfChipset = CursorUtil.getColumnIndexOrThrow(_cursor, "chipset");
      final int _cursorIndexOfSegmentsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentsAvailable");
      final int _cursorIndexOfMaxNumberOfSegments = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegments");
      final int _cursorIndexOfMaxNumberOfSegmentPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegmentPoints");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfAppearanceColor = CursorUtil.getColumnIndexOrThrow(_cursor, "appearanceColor");
      final Device _result;
      // Only the first row is used. An empty cursor leaves _result null, and if several rows
      // match, for instance GUIDs that differ only in letter case, the others are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpSerialNumber;
        // Checking isNull first keeps a NULL column null in the entity instead of relying on what
        // getString gives for NULL.
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final short _tmpDeviceId;
        // Read as a short to match the short the insert adapter widened; a stored value outside
        // the short range would not come back unchanged.
        _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
        final String _tmpExternalName;
        if (_cursor.isNull(_cursorIndexOfExternalName)) {
          _tmpExternalName = null;
        } else {
          _tmpExternalName = _cursor.getString(_cursorIndexOfExternalName);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final boolean _tmpIsDeleted;
        final int _tmp;
        // The boolean is rebuilt from the stored integer: 1 gives true, 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final String _tmpManufacturerName;
        if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
          _tmpManufacturerName = null;
        } else {
          _tmpManufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
        }
        final String _tmpModelNumber;
        if (_cursor.isNull(_cursorIndexOfModelNumber)) {
          _tmpModelNumber = null;
        } else {
          _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
        }
        final String _tmpFirmwareRevision;
        if (_cursor.isNull(_cursorIndexOfFirmwareRevision)) {
          _tmpFirmwareRevision = null;
        } else {
          _tmpFirmwareRevision = _cursor.getString(_cursorIndexOfFirmwareRevision);
        }
        final int _tmpChunkSize;
        // Primitive columns such as chunkSize are read with no isNull check, matching the writes,
        // which never bind NULL for them.
        _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
        final Byte _tmpCapableOfUpdate;
        // NULL stays null here; without this check the capability would come back as code 0
        // instead of no value.
        if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
          _tmpCapableOfUpdate = null;
        } else {
          // The stored number is read as a short and narrowed to byte, which undoes the widening
          // of the Byte the converter produced on write.
          _tmpCapableOfUpdate = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
        }
        // The converter decodes the nullable Byte back into the capability enum; what it yields
        // for null or an unmatched code depends on the converter.
        final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate_1 = __deviceTypeConverter.toFirmwareUpdateCapability(_tmpCapableOfUpdate);
        final boolean _tmpSportprofilesAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSportprofilesAvailable);
        _tmpSportprofilesAvailable = _tmp_1 != 0;
        final Integer _tmpMaxNumberOfSportprofiles;
        // Nullable limits are read only when present, so a stored NULL and a stored 0 stay
        // distinct in the entity.
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSportprofiles)) {
          _tmpMaxNumberOfSportprofiles = null;
        } else {
          _tmpMaxNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfSportprofiles);
        }
        final Integer _tmpMinNumberOfSportprofiles;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfSportprofiles)) {
          _tmpMinNumberOfSportprofiles = null;
        } else {
          _tmpMinNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfSportprofiles);
        }
        final boolean _tmpTracksAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTracksAvailable);
        _tmpTracksAvailable = _tmp_2 != 0;
        final Integer _tmpMaxNumberOfTracks;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfTracks)) {
          _tmpMaxNumberOfTracks = null;
        } else {
          _tmpMaxNumberOfTracks = _cursor.getInt(_cursorIndexOfMaxNumberOfTracks);
        }
        final Integer _tmpMinNumberOfTracks;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfTracks)) {
          _tmpMinNumberOfTracks = null;
        } else {
          _tmpMinNumberOfTracks = _cursor.getInt(_cursorIndexOfMinNumberOfTracks);
        }
        final Integer _tmpMaxNumberOfTrackPoints;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfTrackPoints)) {
          _tmpMaxNumberOfTrackPoints = null;
        } else {
          _tmpMaxNumberOfTrackPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfTrackPoints);
        }
        final boolean _tmpWorkoutsAvailable;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWorkoutsAvailable);
        _tmpWorkoutsAvailable = _tmp_3 != 0;
        final Integer _tmpMaxNumberOfWorkouts;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfWorkouts)) {
          _tmpMaxNumberOfWorkouts = null;
        } else {
          _tmpMaxNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMaxNumberOfWorkouts);
        }
        final Integer _tmpMinNumberOfWorkouts;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfWorkouts)) {
          _tmpMinNumberOfWorkouts = null;
        } else {
          _tmpMinNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMinNumberOfWorkouts);
        }
        final boolean _tmpGpsAssistanceSpecificationAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfGpsAssistanceSpecificationAvailable);
        _tmpGpsAssistanceSpecificationAvailable = _tmp_4 != 0;
        final Byte _tmpChipset;
        // The chipset goes through the same null check and byte narrowing as the capability column
        // before the converter decodes it.
        if (_cursor.isNull(_cursorIndexOfChipset)) {
          _tmpChipset = null;
        } else {
          _tmpChipset = (byte) _cursor.getShort(_cursorIndexOfChipset);
        }
        final SigmaDeviceInformationProfile.Chipset _tmpChipset_1 = __deviceTypeConverter.toChipset(_tmpChipset);
        final boolean _tmpSegmentsAvailable;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSegmentsAvailable);
        _tmpSegmentsAvailable = _tmp_5 != 0;
        final Integer _tmpMaxNumberOfSegments;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegments)) {
          _tmpMaxNumberOfSegments = null;
        } else {
          _tmpMaxNumberOfSegments = _cursor.getInt(_cursorIndexOfMaxNumberOfSegments);
        }
        final Integer _tmpMaxNumberOfSegmentPoints;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegmentPoints)) {
          _tmpMaxNumberOfSegmentPoints = null;
        } else {
          _tmpMaxNumberOfSegmentPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfSegmentPoints);
        }
        final boolean _tmpIsPaired;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp_6 != 0;
        final String _tmpAppearanceColor;
        if (_cursor.isNull(_cursorIndexOfAppearanceColor)) {
          _tmpAppearanceColor = null;
        } else {
          _tmpAppearanceColor = _cursor.getString(_cursorIndexOfAppearanceColor);
        }
        // Colour text goes back through the converter; the value is null whenever the column is
        // NULL.
        final DeviceAppearanceColor _tmpAppearanceColor_1 = __deviceTypeConverter.toAppearanceColor(_tmpAppearanceColor);
        // Arguments are positional and must follow the constructor's order, which mirrors the 27
        // columns. Swapping two same-typed values such as the max and min track counts would still
        // compile but store each in the other's field.
        _result = new Device(_tmpSerialNumber,_tmpDeviceId,_tmpExternalName,_tmpModificationDate,_tmpIsDeleted,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate_1,_tmpSportprofilesAvailable,_tmpMaxNumberOfSportprofiles,_tmpMinNumberOfSportprofiles,_tmpTracksAvailable,_tmpMaxNumberOfTracks,_tmpMinNumberOfTracks,_tmpMaxNumberOfTrackPoints,_tmpWorkoutsAvailable,_tmpMaxNumberOfWorkouts,_tmpMinNumberOfWorkouts,_tmpGpsAssistanceSpecificationAvailable,_tmpChipset_1,_tmpSegmentsAvailable,_tmpMaxNumberOfSegments,_tmpMaxNumberOfSegmentPoints,_tmpIsPaired,_tmpAppearanceColor_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on every path including
      // exceptions thrown while decoding.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Device> loadDeviceByGUIDLiveData(final String guid) {
    final String _sql = "SELECT * FROM device WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The guid is bound a single time here. Every later re-query reuses this bound statement, so
      // the LiveData always follows the same key.
      _statement.bindString(_argIndex, guid);
    }
    // Observes the device table outside any transaction. Room calls the Callable on its query
    // executor when the LiveData becomes active and after each write to that table while it stays
    // active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"device"}, false, new Callable<Device>() {
      @Override
      public Device call() throws Exception {
        // This read has no suspending-transaction guard, because it runs on Room's own executor
        // and never on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved again on every re-run, because each invalidation produces
          // a new cursor.
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfExternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "externalName");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
          final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
          final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
          final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
          final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
          final int _cursorIndexOfSportprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofilesAvailable");
          final int _cursorIndexOfMaxNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSportprofiles");
          final int _cursorIndexOfMinNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfSportprofiles");
          final int _cursorIndexOfTracksAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "tracksAvailable");
          final int _cursorIndexOfMaxNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTracks");
          final int _cursorIndexOfMinNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfTracks");
          final int _cursorIndexOfMaxNumberOfTrackPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTrackPoints");
          final int _cursorIndexOfWorkoutsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutsAvailable");
          final int _cursorIndexOfMaxNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfWorkouts");
          final int _cursorIndexOfMinNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfWorkouts");
          final int _cursorIndexOfGpsAssistanceSpecificationAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAssistanceSpecificationAvailable");
          final int _cursorIndexOfChipset = CursorUtil.getColumnIndexOrThrow(_cursor, "chipset");
          final int _cursorIndexOfSegmentsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentsAvailable");
          final int _cursorIndexOfMaxNumberOfSegments = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegments");
          final int _cursorIndexOfMaxNumberOfSegmentPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegmentPoints");
          final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
          final int _cursorIndexOfAppearanceColor = CursorUtil.getColumnIndexOrThrow(_cursor, "appearanceColor");
          final Device _result;
          // When no row matches, observers receive null. This also happens later, for example
          // after deleteIsDeleted removes the row this LiveData was following.
          if (_cursor.moveToFirst()) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final short _tmpDeviceId;
            _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
            final String _tmpExternalName;
            if (_cursor.isNull(_cursorIndexOfExternalName)) {
              _tmpExternalName = null;
            } else {
              _tmpExternalName = _cursor.getString(_cursorIndexOfExternalName);
            }
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            // Decodes the isDeleted flag; rows flagged 1 are still returned by this lookup, since
            // its query does not filter on the flag.
            _tmpIsDeleted = _tmp != 0;
            final String _tmpManufacturerName;
            if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
              _tmpManufacturerName = null;
            } else {
              _tmpManufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
            }
            final String _tmpModelNumber;
            if (_cursor.isNull(_cursorIndexOfModelNumber)) {
              _tmpModelNumber = null;
            } else {
              _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
            }
            final String _tmpFirmwareRevision;
            if (_cursor.isNull(_cursorIndexOfFirmwareRevision)) {
              _tmpFirmwareRevision = null;
            } else {
              _tmpFirmwareRevision = _cursor.getString(_cursorIndexOfFirmwareRevision);
            }
            final int _tmpChunkSize;
            _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
            // Capability decoding here matches loadDeviceByGUID: a NULL column stays null and any
            // other value is narrowed to byte before the converter sees it.
            final Byte _tmpCapableOfUpdate;
            if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
              _tmpCapableOfUpdate = null;
            } else {
              _tmpCapableOfUpdate = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
            }
            final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate_1 = __deviceTypeConverter.toFirmwareUpdateCapability(_tmpCapableOfUpdate);
            final boolean _tmpSportprofilesAvailable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSportprofilesAvailable);
            _tmpSportprofilesAvailable = _tmp_1 != 0;
            final Integer _tmpMaxNumberOfSportprofiles;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfSportprofiles)) {
              _tmpMaxNumberOfSportprofiles = null;
            } else {
              _tmpMaxNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfSportprofiles);
            }
            final Integer _tmpMinNumberOfSportprofiles;
            if (_cursor.isNull(_cursorIndexOfMinNumberOfSportprofiles)) {
              _tmpMinNumberOfSportprofiles = null;
            } else {
              _tmpMinNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfSportprofiles);
            }
            final boolean _tmpTracksAvailable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTracksAvailable);
            _tmpTracksAvailable = _tmp_2 != 0;
            final Integer _tmpMaxNumberOfTracks;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfTracks)) {
              _tmpMaxNumberOfTracks = null;
            } else {
              _tmpMaxNumberOfTracks = _cursor.getInt(_cursorIndexOfMaxNumberOfTracks);
            }
            final Integer _tmpMinNumberOfTracks;
            if (_cursor.isNull(_cursorIndexOfMinNumberOfTracks)) {
              _tmpMinNumberOfTracks = null;
            } else {
              _tmpMinNumberOfTracks = _cursor.getInt(_cursorIndexOfMinNumberOfTracks);
            }
            final Integer _tmpMaxNumberOfTrackPoints;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfTrackPoints)) {
              _tmpMaxNumberOfTrackPoints = null;
            } else {
              _tmpMaxNumberOfTrackPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfTrackPoints);
            }
            final boolean _tmpWorkoutsAvailable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWorkoutsAvailable);
            _tmpWorkoutsAvailable = _tmp_3 != 0;
            final Integer _tmpMaxNumberOfWorkouts;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfWorkouts)) {
              _tmpMaxNumberOfWorkouts = null;
            } else {
              _tmpMaxNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMaxNumberOfWorkouts);
            }
            final Integer _tmpMinNumberOfWorkouts;
            if (_cursor.isNull(_cursorIndexOfMinNumberOfWorkouts)) {
              _tmpMinNumberOfWorkouts = null;
            } else {
              _tmpMinNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMinNumberOfWorkouts);
            }
            final boolean _tmpGpsAssistanceSpecificationAvailable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfGpsAssistanceSpecificationAvailable);
            _tmpGpsAssistanceSpecificationAvailable = _tmp_4 != 0;
            final Byte _tmpChipset;
            if (_cursor.isNull(_cursorIndexOfChipset)) {
              _tmpChipset = null;
            } else {
              _tmpChipset = (byte) _cursor.getShort(_cursorIndexOfChipset);
            }
            final SigmaDeviceInformationProfile.Chipset _tmpChipset_1 = __deviceTypeConverter.toChipset(_tmpChipset);
            final boolean _tmpSegmentsAvailable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSegmentsAvailable);
            _tmpSegmentsAvailable = _tmp_5 != 0;
            final Integer _tmpMaxNumberOfSegments;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegments)) {
              _tmpMaxNumberOfSegments = null;
            } else {
              _tmpMaxNumberOfSegments = _cursor.getInt(_cursorIndexOfMaxNumberOfSegments);
            }
            final Integer _tmpMaxNumberOfSegmentPoints;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegmentPoints)) {
              _tmpMaxNumberOfSegmentPoints = null;
            } else {
              _tmpMaxNumberOfSegmentPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfSegmentPoints);
            }
            final boolean _tmpIsPaired;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsPaired);
            _tmpIsPaired = _tmp_6 != 0;
            final String _tmpAppearanceColor;
            if (_cursor.isNull(_cursorIndexOfAppearanceColor)) {
              _tmpAppearanceColor = null;
            } else {
              _tmpAppearanceColor = _cursor.getString(_cursorIndexOfAppearanceColor);
            }
            // Text colour to DeviceAppearanceColor, done on Room's executor thread before the
            // value reaches observers.
            final DeviceAppearanceColor _tmpAppearanceColor_1 = __deviceTypeConverter.toAppearanceColor(_tmpAppearanceColor);
            _result = new Device(_tmpSerialNumber,_tmpDeviceId,_tmpExternalName,_tmpModificationDate,_tmpIsDeleted,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate_1,_tmpSportprofilesAvailable,_tmpMaxNumberOfSportprofiles,_tmpMinNumberOfSportprofiles,_tmpTracksAvailable,_tmpMaxNumberOfTracks,_tmpMinNumberOfTracks,_tmpMaxNumberOfTrackPoints,_tmpWorkoutsAvailable,_tmpMaxNumberOfWorkouts,_tmpMinNumberOfWorkouts,_tmpGpsAssistanceSpecificationAvailable,_tmpChipset_1,_tmpSegmentsAvailable,_tmpMaxNumberOfSegments,_tmpMaxNumberOfSegmentPoints,_tmpIsPaired,_tmpAppearanceColor_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays acquired so the next
          // invalidation can run it again.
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
  public LiveData<List<Device>> loadDevices(final boolean isDeleted) {
    // Rows with deviceId 60 are always left out, whichever way the deleted flag is set.
    final String _sql = "SELECT * FROM device WHERE isDeleted = ? AND deviceId != 60";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // true binds 1 and lists only flagged rows; false binds 0 and lists only unflagged ones.
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"device"}, false, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfExternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "externalName");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
          final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
          final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
          final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
          final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
          final int _cursorIndexOfSportprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofilesAvailable");
          final int _cursorIndexOfMaxNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSportprofiles");
          final int _cursorIndexOfMinNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfSportprofiles");
          final int _cursorIndexOfTracksAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "tracksAvailable");
          final int _cursorIndexOfMaxNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTracks");
          final int _cursorIndexOfMinNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfTracks");
          final int _cursorIndexOfMaxNumberOfTrackPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTrackPoints");
          final int _cursorIndexOfWorkoutsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutsAvailable");
          final int _cursorIndexOfMaxNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfWorkouts");
          final int _cursorIndexOfMinNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfWorkouts");
          final int _cursorIndexOfGpsAssistanceSpecificationAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAssistanceSpecificationAvailable");
          final int _cursorIndexOfChipset = CursorUtil.getColumnIndexOrThrow(_cursor, "chipset");
          final int _cursorIndexOfSegmentsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentsAvailable");
          final int _cursorIndexOfMaxNumberOfSegments = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegments");
          final int _cursorIndexOfMaxNumberOfSegmentPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegmentPoints");
          final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
          final int _cursorIndexOfAppearanceColor = CursorUtil.getColumnIndexOrThrow(_cursor, "appearanceColor");
          // The list is presized from the cursor's row count. An empty result gives an empty list,
          // never null.
          final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext alone visits every row exactly
          // once.
          while(_cursor.moveToNext()) {
            final Device _item;
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final short _tmpDeviceId;
            // deviceId comes back as a short; rows kept by this query have any value except 60.
            _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
            final String _tmpExternalName;
            if (_cursor.isNull(_cursorIndexOfExternalName)) {
              _tmpExternalName = null;
            } else {
              _tmpExternalName = _cursor.getString(_cursorIndexOfExternalName);
            }
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final String _tmpManufacturerName;
            if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
              _tmpManufacturerName = null;
            } else {
              _tmpManufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
            }
            final String _tmpModelNumber;
            if (_cursor.isNull(_cursorIndexOfModelNumber)) {
              _tmpModelNumber = null;
            } else {
              _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
            }
            final String _tmpFirmwareRevision;
            if (_cursor.isNull(_cursorIndexOfFirmwareRevision)) {
              _tmpFirmwareRevision = null;
            } else {
              _tmpFirmwareRevision = _cursor.getString(_cursorIndexOfFirmwareRevision);
            }
            final int _tmpChunkSize;
            _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
            final Byte _tmpCapableOfUpdate;
            if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
              _tmpCapableOfUpdate = null;
            } else {
              _tmpCapableOfUpdate = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
            }
            final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate_1 = __deviceTypeConverter.toFirmwareUpdateCapability(_tmpCapableOfUpdate);
            final boolean _tmpSportprofilesAvailable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSportprofilesAvailable);
            _tmpSportprofilesAvailable = _tmp_2 != 0;
            final Integer _tmpMaxNumberOfSportprofiles;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfSportprofiles)) {
              _tmpMaxNumberOfSportprofiles = null;
            } else {
              _tmpMaxNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfSportprofiles);
            }
            final Integer _tmpMinNumberOfSportprofiles;
            if (_cursor.isNull(_cursorIndexOfMinNumberOfSportprofiles)) {
              _tmpMinNumberOfSportprofiles = null;
            } else {
              _tmpMinNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfSportprofiles);
            }
            final boolean _tmpTracksAvailable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfTracksAvailable);
            _tmpTracksAvailable = _tmp_3 != 0;
            final Integer _tmpMaxNumberOfTracks;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfTracks)) {
              _tmpMaxNumberOfTracks = null;
            } else {
              _tmpMaxNumberOfTracks = _cursor.getInt(_cursorIndexOfMaxNumberOfTracks);
            }
            final Integer _tmpMinNumberOfTracks;
            if (_cursor.isNull(_cursorIndexOfMinNumberOfTracks)) {
              _tmpMinNumberOfTracks = null;
            } else {
              _tmpMinNumberOfTracks = _cursor.getInt(_cursorIndexOfMinNumberOfTracks);
            }
            final Integer _tmpMaxNumberOfTrackPoints;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfTrackPoints)) {
              _tmpMaxNumberOfTrackPoints = null;
            } else {
              _tmpMaxNumberOfTrackPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfTrackPoints);
            }
            final boolean _tmpWorkoutsAvailable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfWorkoutsAvailable);
            _tmpWorkoutsAvailable = _tmp_4 != 0;
            final Integer _tmpMaxNumberOfWorkouts;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfWorkouts)) {
              _tmpMaxNumberOfWorkouts = null;
            } else {
              _tmpMaxNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMaxNumberOfWorkouts);
            }
            final Integer _tmpMinNumberOfWorkouts;
            if (_cursor.isNull(_cursorIndexOfMinNumberOfWorkouts)) {
              _tmpMinNumberOfWorkouts = null;
            } else {
              _tmpMinNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMinNumberOfWorkouts);
            }
            final boolean _tmpGpsAssistanceSpecificationAvailable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfGpsAssistanceSpecificationAvailable);
            _tmpGpsAssistanceSpecificationAvailable = _tmp_5 != 0;
            final Byte _tmpChipset;
            if (_cursor.isNull(_cursorIndexOfChipset)) {
              _tmpChipset = null;
            } else {
              _tmpChipset = (byte) _cursor.getShort(_cursorIndexOfChipset);
            }
            final SigmaDeviceInformationProfile.Chipset _tmpChipset_1 = __deviceTypeConverter.toChipset(_tmpChipset);
            final boolean _tmpSegmentsAvailable;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSegmentsAvailable);
            _tmpSegmentsAvailable = _tmp_6 != 0;
            final Integer _tmpMaxNumberOfSegments;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegments)) {
              _tmpMaxNumberOfSegments = null;
            } else {
              _tmpMaxNumberOfSegments = _cursor.getInt(_cursorIndexOfMaxNumberOfSegments);
            }
            final Integer _tmpMaxNumberOfSegmentPoints;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegmentPoints)) {
              _tmpMaxNumberOfSegmentPoints = null;
            } else {
              _tmpMaxNumberOfSegmentPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfSegmentPoints);
            }
            final boolean _tmpIsPaired;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsPaired);
            _tmpIsPaired = _tmp_7 != 0;
            final String _tmpAppearanceColor;
            if (_cursor.isNull(_cursorIndexOfAppearanceColor)) {
              _tmpAppearanceColor = null;
            } else {
              _tmpAppearanceColor = _cursor.getString(_cursorIndexOfAppearanceColor);
            }
            final DeviceAppearanceColor _tmpAppearanceColor_1 = __deviceTypeConverter.toAppearanceColor(_tmpAppearanceColor);
            _item = new Device(_tmpSerialNumber,_tmpDeviceId,_tmpExternalName,_tmpModificationDate,_tmpIsDeleted,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate_1,_tmpSportprofilesAvailable,_tmpMaxNumberOfSportprofiles,_tmpMinNumberOfSportprofiles,_tmpTracksAvailable,_tmpMaxNumberOfTracks,_tmpMinNumberOfTracks,_tmpMaxNumberOfTrackPoints,_tmpWorkoutsAvailable,_tmpMaxNumberOfWorkouts,_tmpMinNumberOfWorkouts,_tmpGpsAssistanceSpecificationAvailable,_tmpChipset_1,_tmpSegmentsAvailable,_tmpMaxNumberOfSegments,_tmpMaxNumberOfSegmentPoints,_tmpIsPaired,_tmpAppearanceColor_1);
            // Rows are appended in cursor order. The query has no ORDER BY, so the list order is
            // whatever SQLite yields and can change between runs.
            _result.add(_item);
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
  public List<Device> loadDevicesSync(final boolean isDeleted) {
    final String _sql = "SELECT * FROM device WHERE isDeleted = ? AND deviceId != 60";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Blocks the calling thread, so it refuses to run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfExternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "externalName");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
      final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
      final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
      final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
      final int _cursorIndexOfSportprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofilesAvailable");
      final int _cursorIndexOfMaxNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSportprofiles");
      final int _cursorIndexOfMinNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfSportprofiles");
      final int _cursorIndexOfTracksAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "tracksAvailable");
      final int _cursorIndexOfMaxNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTracks");
      final int _cursorIndexOfMinNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfTracks");
      final int _cursorIndexOfMaxNumberOfTrackPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTrackPoints");
      final int _cursorIndexOfWorkoutsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutsAvailable");
      final int _cursorIndexOfMaxNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfWorkouts");
      final int _cursorIndexOfMinNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfWorkouts");
      final int _cursorIndexOfGpsAssistanceSpecificationAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAssistanceSpecificationAvailable");
      final int _cursorIndexOfChipset = CursorUtil.getColumnIndexOrThrow(_cursor, "chipset");
      final int _cursorIndexOfSegmentsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentsAvailable");
      final int _cursorIndexOfMaxNumberOfSegments = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegments");
      final int _cursorIndexOfMaxNumberOfSegmentPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegmentPoints");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfAppearanceColor = CursorUtil.getColumnIndexOrThrow(_cursor, "appearanceColor");
      // Presized from the row count, like the LiveData variant; no matches yields an empty list.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Device _item;
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final short _tmpDeviceId;
        _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
        final String _tmpExternalName;
        if (_cursor.isNull(_cursorIndexOfExternalName)) {
          _tmpExternalName = null;
        } else {
          _tmpExternalName = _cursor.getString(_cursorIndexOfExternalName);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final boolean _tmpIsDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_1 != 0;
        final String _tmpManufacturerName;
        if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
          _tmpManufacturerName = null;
        } else {
          _tmpManufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
        }
        final String _tmpModelNumber;
        if (_cursor.isNull(_cursorIndexOfModelNumber)) {
          _tmpModelNumber = null;
        } else {
          _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
        }
        final String _tmpFirmwareRevision;
        if (_cursor.isNull(_cursorIndexOfFirmwareRevision)) {
          _tmpFirmwareRevision = null;
        } else {
          _tmpFirmwareRevision = _cursor.getString(_cursorIndexOfFirmwareRevision);
        }
        final int _tmpChunkSize;
        _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
        final Byte _tmpCapableOfUpdate;
        if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
          _tmpCapableOfUpdate = null;
        } else {
          // Narrowing to byte matches how the capability was stored through the converter's Byte.
          _tmpCapableOfUpdate = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
        }
        final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate_1 = __deviceTypeConverter.toFirmwareUpdateCapability(_tmpCapableOfUpdate);
        final boolean _tmpSportprofilesAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSportprofilesAvailable);
        _tmpSportprofilesAvailable = _tmp_2 != 0;
        final Integer _tmpMaxNumberOfSportprofiles;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSportprofiles)) {
          _tmpMaxNumberOfSportprofiles = null;
        } else {
          _tmpMaxNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfSportprofiles);
        }
        final Integer _tmpMinNumberOfSportprofiles;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfSportprofiles)) {
          _tmpMinNumberOfSportprofiles = null;
        } else {
          _tmpMinNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfSportprofiles);
        }
        final boolean _tmpTracksAvailable;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTracksAvailable);
        _tmpTracksAvailable = _tmp_3 != 0;
        final Integer _tmpMaxNumberOfTracks;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfTracks)) {
          _tmpMaxNumberOfTracks = null;
        } else {
          _tmpMaxNumberOfTracks = _cursor.getInt(_cursorIndexOfMaxNumberOfTracks);
        }
        final Integer _tmpMinNumberOfTracks;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfTracks)) {
          _tmpMinNumberOfTracks = null;
        } else {
          _tmpMinNumberOfTracks = _cursor.getInt(_cursorIndexOfMinNumberOfTracks);
        }
        final Integer _tmpMaxNumberOfTrackPoints;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfTrackPoints)) {
          _tmpMaxNumberOfTrackPoints = null;
        } else {
          _tmpMaxNumberOfTrackPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfTrackPoints);
        }
        final boolean _tmpWorkoutsAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWorkoutsAvailable);
        _tmpWorkoutsAvailable = _tmp_4 != 0;
        final Integer _tmpMaxNumberOfWorkouts;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfWorkouts)) {
          _tmpMaxNumberOfWorkouts = null;
        } else {
          _tmpMaxNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMaxNumberOfWorkouts);
        }
        final Integer _tmpMinNumberOfWorkouts;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfWorkouts)) {
          _tmpMinNumberOfWorkouts = null;
        } else {
          _tmpMinNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMinNumberOfWorkouts);
        }
        final boolean _tmpGpsAssistanceSpecificationAvailable;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfGpsAssistanceSpecificationAvailable);
        _tmpGpsAssistanceSpecificationAvailable = _tmp_5 != 0;
        final Byte _tmpChipset;
        if (_cursor.isNull(_cursorIndexOfChipset)) {
          _tmpChipset = null;
        } else {
          _tmpChipset = (byte) _cursor.getShort(_cursorIndexOfChipset);
        }
        final SigmaDeviceInformationProfile.Chipset _tmpChipset_1 = __deviceTypeConverter.toChipset(_tmpChipset);
        final boolean _tmpSegmentsAvailable;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSegmentsAvailable);
        _tmpSegmentsAvailable = _tmp_6 != 0;
        final Integer _tmpMaxNumberOfSegments;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegments)) {
          _tmpMaxNumberOfSegments = null;
        } else {
          _tmpMaxNumberOfSegments = _cursor.getInt(_cursorIndexOfMaxNumberOfSegments);
        }
        final Integer _tmpMaxNumberOfSegmentPoints;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegmentPoints)) {
          _tmpMaxNumberOfSegmentPoints = null;
        } else {
          _tmpMaxNumberOfSegmentPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfSegmentPoints);
        }
        final boolean _tmpIsPaired;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp_7 != 0;
        final String _tmpAppearanceColor;
        if (_cursor.isNull(_cursorIndexOfAppearanceColor)) {
          _tmpAppearanceColor = null;
        } else {
          _tmpAppearanceColor = _cursor.getString(_cursorIndexOfAppearanceColor);
        }
        final DeviceAppearanceColor _tmpAppearanceColor_1 = __deviceTypeConverter.toAppearanceColor(_tmpAppearanceColor);
        // Each row becomes its own Device built from the 27 decoded values; no instance is shared
        // between rows.
        _item = new Device(_tmpSerialNumber,_tmpDeviceId,_tmpExternalName,_tmpModificationDate,_tmpIsDeleted,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate_1,_tmpSportprofilesAvailable,_tmpMaxNumberOfSportprofiles,_tmpMinNumberOfSportprofiles,_tmpTracksAvailable,_tmpMaxNumberOfTracks,_tmpMinNumberOfTracks,_tmpMaxNumberOfTrackPoints,_tmpWorkoutsAvailable,_tmpMaxNumberOfWorkouts,_tmpMinNumberOfWorkouts,_tmpGpsAssistanceSpecificationAvailable,_tmpChipset_1,_tmpSegmentsAvailable,_tmpMaxNumberOfSegments,_tmpMaxNumberOfSegmentPoints,_tmpIsPaired,_tmpAppearanceColor_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query runs even if a converter throws partway
      // through the list.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Device> loadDevicesSync(final long lastSyncDate) {
    // Returns every flagged row regardless of date, plus any row changed at or after lastSyncDate.
    // With lastSyncDate 1000: a row (isDeleted 0, modificationDate 1000) is included, (0, 999) is
    // excluded and (1, 5) is included. Unlike the other list queries, deviceId 60 is not excluded.
    final String _sql = "SELECT * FROM device WHERE isDeleted = 1 OR modificationDate >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The bound is inclusive: a row stamped exactly lastSyncDate is returned.
    _statement.bindLong(_argIndex, lastSyncDate);
    // A blocking read like the other synchronous queries, with the same guard against suspending
    // transactions.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfExternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "externalName");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
      final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
      final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
      final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
      final int _cursorIndexOfSportprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofilesAvailable");
      final int _cursorIndexOfMaxNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSportprofiles");
      final int _cursorIndexOfMinNumberOfSportprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfSportprofiles");
      final int _cursorIndexOfTracksAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "tracksAvailable");
      final int _cursorIndexOfMaxNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTracks");
      final int _cursorIndexOfMinNumberOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfTracks");
      final int _cursorIndexOfMaxNumberOfTrackPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfTrackPoints");
      final int _cursorIndexOfWorkoutsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutsAvailable");
      final int _cursorIndexOfMaxNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfWorkouts");
      final int _cursorIndexOfMinNumberOfWorkouts = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfWorkouts");
      final int _cursorIndexOfGpsAssistanceSpecificationAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAssistanceSpecificationAvailable");
      final int _cursorIndexOfChipset = CursorUtil.getColumnIndexOrThrow(_cursor, "chipset");
      final int _cursorIndexOfSegmentsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentsAvailable");
      final int _cursorIndexOfMaxNumberOfSegments = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegments");
      final int _cursorIndexOfMaxNumberOfSegmentPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfSegmentPoints");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfAppearanceColor = CursorUtil.getColumnIndexOrThrow(_cursor, "appearanceColor");
      // Presized from the cursor count; if nothing is flagged and nothing has changed since
      // lastSyncDate, the result is an empty list.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Device _item;
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final short _tmpDeviceId;
        _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
        final String _tmpExternalName;
        if (_cursor.isNull(_cursorIndexOfExternalName)) {
          _tmpExternalName = null;
        } else {
          _tmpExternalName = _cursor.getString(_cursorIndexOfExternalName);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final boolean _tmpIsDeleted;
        final int _tmp;
        // The deleted flag is decoded per row, so callers can tell rows flagged for deletion apart
        // from rows that are only recently modified.
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final String _tmpManufacturerName;
        if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
          _tmpManufacturerName = null;
        } else {
          _tmpManufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
        }
        final String _tmpModelNumber;
        if (_cursor.isNull(_cursorIndexOfModelNumber)) {
          _tmpModelNumber = null;
        } else {
          _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
        }
        final String _tmpFirmwareRevision;
        if (_cursor.isNull(_cursorIndexOfFirmwareRevision)) {
          _tmpFirmwareRevision = null;
        } else {
          _tmpFirmwareRevision = _cursor.getString(_cursorIndexOfFirmwareRevision);
        }
        final int _tmpChunkSize;
        _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
        final Byte _tmpCapableOfUpdate;
        if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
          _tmpCapableOfUpdate = null;
        } else {
          _tmpCapableOfUpdate = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
        }
        final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate_1 = __deviceTypeConverter.toFirmwareUpdateCapability(_tmpCapableOfUpdate);
        final boolean _tmpSportprofilesAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSportprofilesAvailable);
        _tmpSportprofilesAvailable = _tmp_1 != 0;
        final Integer _tmpMaxNumberOfSportprofiles;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSportprofiles)) {
          _tmpMaxNumberOfSportprofiles = null;
        } else {
          _tmpMaxNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfSportprofiles);
        }
        final Integer _tmpMinNumberOfSportprofiles;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfSportprofiles)) {
          _tmpMinNumberOfSportprofiles = null;
        } else {
          _tmpMinNumberOfSportprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfSportprofiles);
        }
        final boolean _tmpTracksAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTracksAvailable);
        _tmpTracksAvailable = _tmp_2 != 0;
        final Integer _tmpMaxNumberOfTracks;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfTracks)) {
          _tmpMaxNumberOfTracks = null;
        } else {
          _tmpMaxNumberOfTracks = _cursor.getInt(_cursorIndexOfMaxNumberOfTracks);
        }
        final Integer _tmpMinNumberOfTracks;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfTracks)) {
          _tmpMinNumberOfTracks = null;
        } else {
          _tmpMinNumberOfTracks = _cursor.getInt(_cursorIndexOfMinNumberOfTracks);
        }
        final Integer _tmpMaxNumberOfTrackPoints;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfTrackPoints)) {
          _tmpMaxNumberOfTrackPoints = null;
        } else {
          _tmpMaxNumberOfTrackPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfTrackPoints);
        }
        final boolean _tmpWorkoutsAvailable;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWorkoutsAvailable);
        _tmpWorkoutsAvailable = _tmp_3 != 0;
        final Integer _tmpMaxNumberOfWorkouts;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfWorkouts)) {
          _tmpMaxNumberOfWorkouts = null;
        } else {
          _tmpMaxNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMaxNumberOfWorkouts);
        }
        final Integer _tmpMinNumberOfWorkouts;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfWorkouts)) {
          _tmpMinNumberOfWorkouts = null;
        } else {
          _tmpMinNumberOfWorkouts = _cursor.getInt(_cursorIndexOfMinNumberOfWorkouts);
        }
        final boolean _tmpGpsAssistanceSpecificationAvailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfGpsAssistanceSpecificationAvailable);
        _tmpGpsAssistanceSpecificationAvailable = _tmp_4 != 0;
        final Byte _tmpChipset;
        if (_cursor.isNull(_cursorIndexOfChipset)) {
          _tmpChipset = null;
        } else {
          // Chipset decoding matches the other reads: a NULL column stays null, and any other
          // value is narrowed to byte and then decoded by the converter.
          _tmpChipset = (byte) _cursor.getShort(_cursorIndexOfChipset);
        }
        final SigmaDeviceInformationProfile.Chipset _tmpChipset_1 = __deviceTypeConverter.toChipset(_tmpChipset);
        final boolean _tmpSegmentsAvailable;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSegmentsAvailable);
        _tmpSegmentsAvailable = _tmp_5 != 0;
        final Integer _tmpMaxNumberOfSegments;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegments)) {
          _tmpMaxNumberOfSegments = null;
        } else {
          _tmpMaxNumberOfSegments = _cursor.getInt(_cursorIndexOfMaxNumberOfSegments);
        }
        final Integer _tmpMaxNumberOfSegmentPoints;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfSegmentPoints)) {
          _tmpMaxNumberOfSegmentPoints = null;
        } else {
          _tmpMaxNumberOfSegmentPoints = _cursor.getInt(_cursorIndexOfMaxNumberOfSegmentPoints);
        }
        final boolean _tmpIsPaired;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp_6 != 0;
        final String _tmpAppearanceColor;
        if (_cursor.isNull(_cursorIndexOfAppearanceColor)) {
          _tmpAppearanceColor = null;
        } else {
          _tmpAppearanceColor = _cursor.getString(_cursorIndexOfAppearanceColor);
        }
        final DeviceAppearanceColor _tmpAppearanceColor_1 = __deviceTypeConverter.toAppearanceColor(_tmpAppearanceColor);
        // Rows are built with the same positional constructor as in every other read, so any
        // change to Device's parameter order must be reflected in all of them.
        _item = new Device(_tmpSerialNumber,_tmpDeviceId,_tmpExternalName,_tmpModificationDate,_tmpIsDeleted,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate_1,_tmpSportprofilesAvailable,_tmpMaxNumberOfSportprofiles,_tmpMinNumberOfSportprofiles,_tmpTracksAvailable,_tmpMaxNumberOfTracks,_tmpMinNumberOfTracks,_tmpMaxNumberOfTrackPoints,_tmpWorkoutsAvailable,_tmpMaxNumberOfWorkouts,_tmpMinNumberOfWorkouts,_tmpGpsAssistanceSpecificationAvailable,_tmpChipset_1,_tmpSegmentsAvailable,_tmpMaxNumberOfSegments,_tmpMaxNumberOfSegmentPoints,_tmpIsPaired,_tmpAppearanceColor_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed on both the normal and the exceptional path before the
      // list reaches the caller.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because the only converter is constructed directly in a field of this
  // class, so Room does not need to supply one.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
