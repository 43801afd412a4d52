/*
 * Stores and loads Accessory records in the accessory SQLite table through Room, turning each
 * object into 18 bound column values and each result row back into a new Accessory. The insert and
 * update methods suspend the caller's coroutine and each run in its own transaction, while
 * deleteIsDeleted and four of the six queries block the calling thread. The other two queries
 * return LiveData that re-runs its query whenever Room reports a change to the accessory table. A
 * single DeviceTypeConverter turns the firmware-update capability into a Byte for storage and back
 * again on every read. Rows flagged isDeleted = 1 stay in the table, where queries can filter on
 * them, until deleteIsDeleted purges them.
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
import com.mirizo.link2.db.DeviceTypeConverter;
import com.mirizo.link2.db.entity.Accessory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Silences unchecked and deprecation warnings for every member of the class, including the
 * anonymous adapter and Callable classes declared inside it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccessoryDao_Impl implements AccessoryDao {
  // Database every statement, transaction, cursor query and LiveData tracker in this class goes
  // through; the constructor receives it and it never changes afterwards.
  private final RoomDatabase __db;

  // Insert statement and binder built once in the constructor; insert and insertAll both reuse it,
  // so the column order in its SQL and the bind indexes must stay in step.
  private final EntityInsertionAdapter<Accessory> __insertionAdapterOfAccessory;

  // Update statement and binder shared by every update call; it writes all 18 columns of the row
  // whose GUID matches the entity's serial number.
  private final EntityDeletionOrUpdateAdapter<Accessory> __updateAdapterOfAccessory;

  // Created directly here rather than supplied from outside, so the write binders and all six read
  // paths share this single converter instance.
  private final DeviceTypeConverter __deviceTypeConverter = new DeviceTypeConverter();

  // Reusable statement that purges flagged rows; acquire and release around each use let repeated
  // calls share one compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIsDeleted;

  // Only supplies the SQL text and bind logic here; the adapters compile their statements on first
  // use and reuse them afterwards, so building this object runs no database work.
  public AccessoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccessory = new EntityInsertionAdapter<Accessory>(__db) {
      @Override
      protected String createQuery() {
        // The column order in this list fixes the meaning of bind indexes 1 to 18 below. OR ABORT
        // means a constraint failure, such as a second row with the same GUID, throws and undoes
        // only this statement, after which the caller's transaction is rolled back.
        return "INSERT OR ABORT INTO `Accessory` (`GUID`,`deviceId`,`modificationDate`,`isDeleted`,`advertisedName`,`manufacturerName`,`modelNumber`,`firmwareRevision`,`chunkSize`,`capableOfUpdate`,`secondaryModelNumber`,`secondaryFirmwareRevision`,`lightprofilesAvailable`,`maxNumberOfLightprofiles`,`minNumberOfLightprofiles`,`lastMacAddress`,`isPaired`,`autoReconnect`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Accessory value) {
        // The serialNumber property is stored in the GUID column, and every query matches on that
        // column, so this value is the key used for update and loadAccessory lookups.
        if (value.getSerialNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerialNumber());
        }
        // The device id is a boxed number; it is widened to long for binding and read back with
        // getShort, so values from the short range round-trip unchanged.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDeviceId());
        }
        // Bound with no null branch because it is a primitive long; the cloud-sync query compares
        // this value against lastSyncDate.
        stmt.bindLong(3, value.getModificationDate());
        // Booleans are stored as 1 or 0; the isDeleted = 1 filters in deleteIsDeleted and
        // loadAccessoriesCloudSync depend on exactly that encoding.
        final int _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getAdvertisedName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdvertisedName());
        }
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
        // A null chunk size becomes NULL in the table, and the readers turn NULL back into a null
        // Integer rather than 0.
        if (value.getChunkSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getChunkSize());
        }
        // The converter may return null, for example for a null capability, in which case column
        // 10 is bound as NULL; otherwise the Byte is widened to long, so a capability stored as 2
        // is written as 2.
        final Byte _tmp_1 = __deviceTypeConverter.fromFirmwareUpdateCapability(value.getCapableOfUpdate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        if (value.getSecondaryModelNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSecondaryModelNumber());
        }
        if (value.getSecondaryFirmwareRevision() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSecondaryFirmwareRevision());
        }
        // Stored as 1 or 0; readers treat any nonzero value as true, so 1 becomes true again.
        final int _tmp_2 = value.getLightprofilesAvailable() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        // Maximum and minimum light-profile counts are independent nullable Integers; either can
        // be NULL while the other has a value.
        if (value.getMaxNumberOfLightprofiles() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMaxNumberOfLightprofiles());
        }
        if (value.getMinNumberOfLightprofiles() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMinNumberOfLightprofiles());
        }
        // This column is what loadAccessoryByMacAddress searches, case-insensitively.
        if (value.getLastMacAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastMacAddress());
        }
        // isPaired and autoReconnect are primitive booleans, so they are always bound as 1 or 0
        // and are never NULL.
        final int _tmp_3 = value.isPaired() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4 = value.getAutoReconnect() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
      }
    };
    this.__updateAdapterOfAccessory = new EntityDeletionOrUpdateAdapter<Accessory>(__db) {
      @Override
      protected String createQuery() {
        // Sets all 18 columns, GUID included, for the row whose GUID equals the extra 19th
        // parameter. A row whose GUID is not present is left alone without an error, and a null
        // GUID matches nothing because NULL = NULL is not true in SQL.
        return "UPDATE OR ABORT `Accessory` SET `GUID` = ?,`deviceId` = ?,`modificationDate` = ?,`isDeleted` = ?,`advertisedName` = ?,`manufacturerName` = ?,`modelNumber` = ?,`firmwareRevision` = ?,`chunkSize` = ?,`capableOfUpdate` = ?,`secondaryModelNumber` = ?,`secondaryFirmwareRevision` = ?,`lightprofilesAvailable` = ?,`maxNumberOfLightprofiles` = ?,`minNumberOfLightprofiles` = ?,`lastMacAddress` = ?,`isPaired` = ?,`autoReconnect` = ? WHERE `GUID` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Accessory value) {
        if (value.getSerialNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerialNumber());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDeviceId());
        }
        // Same primitive and boolean encodings as in the insert binder, so an updated row reads
        // back exactly as it would after an insert.
        stmt.bindLong(3, value.getModificationDate());
        final int _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getAdvertisedName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdvertisedName());
        }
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
        if (value.getChunkSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getChunkSize());
        }
        // Runs the same converter as the insert path, keeping stored capability values consistent
        // across insert and update.
        final Byte _tmp_1 = __deviceTypeConverter.fromFirmwareUpdateCapability(value.getCapableOfUpdate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        if (value.getSecondaryModelNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSecondaryModelNumber());
        }
        if (value.getSecondaryFirmwareRevision() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSecondaryFirmwareRevision());
        }
        final int _tmp_2 = value.getLightprofilesAvailable() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.getMaxNumberOfLightprofiles() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMaxNumberOfLightprofiles());
        }
        if (value.getMinNumberOfLightprofiles() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMinNumberOfLightprofiles());
        }
        if (value.getLastMacAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastMacAddress());
        }
        final int _tmp_3 = value.isPaired() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4 = value.getAutoReconnect() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        // Placeholder 19 is the WHERE key. It is bound from the same serial number as placeholder
        // 1, so an update rewrites the GUID with its own value and can never move a row to a
        // different key.
        if (value.getSerialNumber() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSerialNumber());
        }
      }
    };
    // Removes every row flagged isDeleted = 1 in one statement; it takes no arguments, so the
    // single compiled statement can be reused as is.
    this.__preparedStmtOfDeleteIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lower-case table name reaches the same table as the quoted `Accessory` in the write
        // statements because SQLite matches table names without regard to case.
        final String _query = "DELETE FROM accessory WHERE isDeleted = 1";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Accessory accessory, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Opens a transaction so that the insert and its commit form one unit; this order (begin,
        // work, mark success, end in finally) recurs in every write method here.
        __db.beginTransaction();
        try {
          // Returns the SQLite row id assigned to the new row. A duplicate key throws before
          // setTransactionSuccessful is reached, so the finally block ends the transaction as a
          // rollback.
          Long _result = __insertionAdapterOfAccessory.insertAndReturnId(accessory);
          // Must come after the insert succeeds and before endTransaction; without it
          // endTransaction would roll back even a successful insert.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on success and on failure alike, so the transaction is always closed: it commits
          // if marked successful and rolls back otherwise.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<Accessory> accessories, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds and executes the shared insert statement once per list element, in list order;
          // the row ids are discarded.
          __insertionAdapterOfAccessory.insert(accessories);
          __db.setTransactionSuccessful();
          // Returns Unit because this suspending method produces no value; the coroutine resumes
          // only after the commit.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Accessory accessory, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, 1 for a match and 0 otherwise, but that
          // count is dropped here, so callers cannot tell a missed update from a real one.
          __updateAdapterOfAccessory.handle(accessory);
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
    // Guards against calling this blocking method from inside a suspending Room transaction, where
    // the blocking call could deadlock waiting on the transaction's thread.
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; the outer finally always returns it, even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsDeleted.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the count of deleted rows, which is ignored; when no row is flagged it deletes
        // nothing and still commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release happens outside the transaction block so that it runs after endTransaction on both
      // success and failure.
      __preparedStmtOfDeleteIsDeleted.release(_stmt);
    }
  }

  @Override
  public Accessory loadAccessoryByMacAddress(final String macAddress) {
    // COLLATE NOCASE folds ASCII letters only, so "aa:bb:cc:dd:ee:ff" matches a stored
    // "AA:BB:CC:DD:EE:FF". With no ORDER BY, which of several matching rows comes first is not
    // defined.
    final String _sql = "SELECT * FROM accessory WHERE lastMacAddress = ? COLLATE NOCASE";
    // Takes a query object from Room's pool sized for one argument; the finally block releases it
    // back after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address is bound as NULL, and lastMacAddress = NULL is never true, so a null argument
    // always yields a null result.
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    // Blocking query; it refuses to run from inside a suspending transaction for the same reason
    // as deleteIsDeleted.
    __db.assertNotSuspendingTransaction();
    // maybeCopy false reads the live cursor directly, and the null cancellation signal means the
    // query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; if a column is
      // missing from the result, getColumnIndexOrThrow throws instead of reading the wrong column.
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfAdvertisedName = CursorUtil.getColumnIndexOrThrow(_cursor, "advertisedName");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
      final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
      final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
      final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
      final int _cursorIndexOfSecondaryModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryModelNumber");
      final int _cursorIndexOfSecondaryFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryFirmwareRevision");
      final int _cursorIndexOfLightprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "lightprofilesAvailable");
      final int _cursorIndexOfMaxNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfLightprofiles");
      final int _cursorIndexOfMinNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfLightprofiles");
      final int _cursorIndexOfLastMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMacAddress");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfAutoReconnect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoReconnect");
      final Accessory _result;
      // Reads at most the first row; moveToFirst returns false on an empty result, which selects
      // the null branch.
      if(_cursor.moveToFirst()) {
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        // Each nullable column is tested with isNull first, because reading a NULL through a
        // primitive getter would give 0 instead of null.
        final Short _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
        }
        final long _tmpModificationDate;
        // Read without a null check, matching the primitive long the binders always write.
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        // Any nonzero stored value counts as true, so 1 becomes true and 0 becomes false.
        _tmpIsDeleted = _tmp != 0;
        final String _tmpAdvertisedName;
        if (_cursor.isNull(_cursorIndexOfAdvertisedName)) {
          _tmpAdvertisedName = null;
        } else {
          _tmpAdvertisedName = _cursor.getString(_cursorIndexOfAdvertisedName);
        }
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
        final Integer _tmpChunkSize;
        if (_cursor.isNull(_cursorIndexOfChunkSize)) {
          _tmpChunkSize = null;
        } else {
          _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
        }
        final Byte _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
          _tmp_1 = null;
        } else {
          // The stored capability is read as a short and cast to byte; values written by the
          // binders came from a Byte, so a stored 2 reads back as exactly 2.
          _tmp_1 = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
        }
        final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate;
        // Called even when the column was NULL, so the converter decides how a null Byte maps to a
        // capability.
        _tmpCapableOfUpdate = __deviceTypeConverter.toFirmwareUpdateCapability(_tmp_1);
        final String _tmpSecondaryModelNumber;
        if (_cursor.isNull(_cursorIndexOfSecondaryModelNumber)) {
          _tmpSecondaryModelNumber = null;
        } else {
          _tmpSecondaryModelNumber = _cursor.getString(_cursorIndexOfSecondaryModelNumber);
        }
        final String _tmpSecondaryFirmwareRevision;
        if (_cursor.isNull(_cursorIndexOfSecondaryFirmwareRevision)) {
          _tmpSecondaryFirmwareRevision = null;
        } else {
          _tmpSecondaryFirmwareRevision = _cursor.getString(_cursorIndexOfSecondaryFirmwareRevision);
        }
        final boolean _tmpLightprofilesAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLightprofilesAvailable);
        _tmpLightprofilesAvailable = _tmp_2 != 0;
        final Integer _tmpMaxNumberOfLightprofiles;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfLightprofiles)) {
          _tmpMaxNumberOfLightprofiles = null;
        } else {
          _tmpMaxNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfLightprofiles);
        }
        final Integer _tmpMinNumberOfLightprofiles;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfLightprofiles)) {
          _tmpMinNumberOfLightprofiles = null;
        } else {
          _tmpMinNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfLightprofiles);
        }
        final String _tmpLastMacAddress;
        if (_cursor.isNull(_cursorIndexOfLastMacAddress)) {
          _tmpLastMacAddress = null;
        } else {
          _tmpLastMacAddress = _cursor.getString(_cursorIndexOfLastMacAddress);
        }
        final boolean _tmpIsPaired;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp_3 != 0;
        final boolean _tmpAutoReconnect;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAutoReconnect);
        _tmpAutoReconnect = _tmp_4 != 0;
        // The constructor arguments follow the column order; they must line up with Accessory's
        // constructor parameters, since a swap between two same-typed fields would still compile.
        _result = new Accessory(_tmpSerialNumber,_tmpDeviceId,_tmpModificationDate,_tmpIsDeleted,_tmpAdvertisedName,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate,_tmpSecondaryModelNumber,_tmpSecondaryFirmwareRevision,_tmpLightprofilesAvailable,_tmpMaxNumberOfLightprofiles,_tmpMinNumberOfLightprofiles,_tmpLastMacAddress,_tmpIsPaired,_tmpAutoReconnect);
      } else {
        // No matching row gives null, not an exception, so callers must handle a missing
        // accessory.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen even when
      // building the Accessory throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Accessory loadAccessorySync(final String guid) {
    // With NOCASE, a GUID given in lower case still finds a row stored in upper case; since update
    // matches GUID without NOCASE, a key whose case differs is found here but missed by update.
    final String _sql = "SELECT * FROM accessory WHERE GUID = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid is bound as NULL, which matches no row, so the method returns null.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as the MAC lookup: the live cursor, no cancellation, and a blocking
    // call on the current thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfAdvertisedName = CursorUtil.getColumnIndexOrThrow(_cursor, "advertisedName");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
      final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
      final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
      final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
      final int _cursorIndexOfSecondaryModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryModelNumber");
      final int _cursorIndexOfSecondaryFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryFirmwareRevision");
      final int _cursorIndexOfLightprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "lightprofilesAvailable");
      final int _cursorIndexOfMaxNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfLightprofiles");
      final int _cursorIndexOfMinNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfLightprofiles");
      final int _cursorIndexOfLastMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMacAddress");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfAutoReconnect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoReconnect");
      final Accessory _result;
      // Only the first row is used; any further rows that match without regard to case are
      // ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final Short _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final String _tmpAdvertisedName;
        if (_cursor.isNull(_cursorIndexOfAdvertisedName)) {
          _tmpAdvertisedName = null;
        } else {
          _tmpAdvertisedName = _cursor.getString(_cursorIndexOfAdvertisedName);
        }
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
        final Integer _tmpChunkSize;
        if (_cursor.isNull(_cursorIndexOfChunkSize)) {
          _tmpChunkSize = null;
        } else {
          _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
        }
        final Byte _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
        }
        final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate;
        _tmpCapableOfUpdate = __deviceTypeConverter.toFirmwareUpdateCapability(_tmp_1);
        final String _tmpSecondaryModelNumber;
        if (_cursor.isNull(_cursorIndexOfSecondaryModelNumber)) {
          _tmpSecondaryModelNumber = null;
        } else {
          _tmpSecondaryModelNumber = _cursor.getString(_cursorIndexOfSecondaryModelNumber);
        }
        final String _tmpSecondaryFirmwareRevision;
        if (_cursor.isNull(_cursorIndexOfSecondaryFirmwareRevision)) {
          _tmpSecondaryFirmwareRevision = null;
        } else {
          _tmpSecondaryFirmwareRevision = _cursor.getString(_cursorIndexOfSecondaryFirmwareRevision);
        }
        final boolean _tmpLightprofilesAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLightprofilesAvailable);
        _tmpLightprofilesAvailable = _tmp_2 != 0;
        final Integer _tmpMaxNumberOfLightprofiles;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfLightprofiles)) {
          _tmpMaxNumberOfLightprofiles = null;
        } else {
          _tmpMaxNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfLightprofiles);
        }
        final Integer _tmpMinNumberOfLightprofiles;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfLightprofiles)) {
          _tmpMinNumberOfLightprofiles = null;
        } else {
          _tmpMinNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfLightprofiles);
        }
        final String _tmpLastMacAddress;
        if (_cursor.isNull(_cursorIndexOfLastMacAddress)) {
          _tmpLastMacAddress = null;
        } else {
          _tmpLastMacAddress = _cursor.getString(_cursorIndexOfLastMacAddress);
        }
        final boolean _tmpIsPaired;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp_3 != 0;
        final boolean _tmpAutoReconnect;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAutoReconnect);
        _tmpAutoReconnect = _tmp_4 != 0;
        // Builds the same 18-field Accessory as the MAC lookup; the two mappings must be kept
        // identical whenever a column changes.
        _result = new Accessory(_tmpSerialNumber,_tmpDeviceId,_tmpModificationDate,_tmpIsDeleted,_tmpAdvertisedName,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate,_tmpSecondaryModelNumber,_tmpSecondaryFirmwareRevision,_tmpLightprofilesAvailable,_tmpMaxNumberOfLightprofiles,_tmpMinNumberOfLightprofiles,_tmpLastMacAddress,_tmpIsPaired,_tmpAutoReconnect);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled statement only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public LiveData<Accessory> loadAccessory(final String guid) {
    final String _sql = "SELECT * FROM accessory WHERE GUID = ? COLLATE NOCASE";
    // The statement is bound once here and reused by every re-run of the query, so it cannot be
    // released after the first read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // Observes the accessory table with inTransaction false; the Callable then runs off the
    // caller's thread on Room's query executor, so this method itself does no database work.
    return __db.getInvalidationTracker().createLiveData(new String[]{"accessory"}, false, new Callable<Accessory>() {
      @Override
      public Accessory call() throws Exception {
        // No assertNotSuspendingTransaction here, because the Callable runs on Room's executor
        // rather than the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfAdvertisedName = CursorUtil.getColumnIndexOrThrow(_cursor, "advertisedName");
          final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
          final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
          final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
          final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
          final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
          final int _cursorIndexOfSecondaryModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryModelNumber");
          final int _cursorIndexOfSecondaryFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryFirmwareRevision");
          final int _cursorIndexOfLightprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "lightprofilesAvailable");
          final int _cursorIndexOfMaxNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfLightprofiles");
          final int _cursorIndexOfMinNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfLightprofiles");
          final int _cursorIndexOfLastMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMacAddress");
          final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
          final int _cursorIndexOfAutoReconnect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoReconnect");
          final Accessory _result;
          // Emits null while no row has this GUID, and emits a fresh Accessory after any table
          // change, even one that touched other rows.
          if(_cursor.moveToFirst()) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Short _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
            }
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final String _tmpAdvertisedName;
            if (_cursor.isNull(_cursorIndexOfAdvertisedName)) {
              _tmpAdvertisedName = null;
            } else {
              _tmpAdvertisedName = _cursor.getString(_cursorIndexOfAdvertisedName);
            }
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
            final Integer _tmpChunkSize;
            if (_cursor.isNull(_cursorIndexOfChunkSize)) {
              _tmpChunkSize = null;
            } else {
              _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
            }
            final Byte _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
            }
            final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate;
            _tmpCapableOfUpdate = __deviceTypeConverter.toFirmwareUpdateCapability(_tmp_1);
            final String _tmpSecondaryModelNumber;
            if (_cursor.isNull(_cursorIndexOfSecondaryModelNumber)) {
              _tmpSecondaryModelNumber = null;
            } else {
              _tmpSecondaryModelNumber = _cursor.getString(_cursorIndexOfSecondaryModelNumber);
            }
            final String _tmpSecondaryFirmwareRevision;
            if (_cursor.isNull(_cursorIndexOfSecondaryFirmwareRevision)) {
              _tmpSecondaryFirmwareRevision = null;
            } else {
              _tmpSecondaryFirmwareRevision = _cursor.getString(_cursorIndexOfSecondaryFirmwareRevision);
            }
            final boolean _tmpLightprofilesAvailable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLightprofilesAvailable);
            _tmpLightprofilesAvailable = _tmp_2 != 0;
            final Integer _tmpMaxNumberOfLightprofiles;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfLightprofiles)) {
              _tmpMaxNumberOfLightprofiles = null;
            } else {
              _tmpMaxNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfLightprofiles);
            }
            final Integer _tmpMinNumberOfLightprofiles;
            if (_cursor.isNull(_cursorIndexOfMinNumberOfLightprofiles)) {
              _tmpMinNumberOfLightprofiles = null;
            } else {
              _tmpMinNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfLightprofiles);
            }
            final String _tmpLastMacAddress;
            if (_cursor.isNull(_cursorIndexOfLastMacAddress)) {
              _tmpLastMacAddress = null;
            } else {
              _tmpLastMacAddress = _cursor.getString(_cursorIndexOfLastMacAddress);
            }
            final boolean _tmpIsPaired;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPaired);
            _tmpIsPaired = _tmp_3 != 0;
            final boolean _tmpAutoReconnect;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAutoReconnect);
            _tmpAutoReconnect = _tmp_4 != 0;
            // A new object is built on every re-run, so observers receive a different instance
            // each time, even when the values are unchanged.
            _result = new Accessory(_tmpSerialNumber,_tmpDeviceId,_tmpModificationDate,_tmpIsDeleted,_tmpAdvertisedName,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate,_tmpSecondaryModelNumber,_tmpSecondaryFirmwareRevision,_tmpLightprofilesAvailable,_tmpMaxNumberOfLightprofiles,_tmpMinNumberOfLightprofiles,_tmpLastMacAddress,_tmpIsPaired,_tmpAutoReconnect);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays alive for later re-runs.
          _cursor.close();
        }
      }

      // The shared statement goes back to the pool only when this Callable is garbage collected,
      // that is after the LiveData and its observers are gone.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Accessory>> loadAccessories(final boolean isDeleted) {
    final String _sql = "SELECT * FROM accessory WHERE isDeleted = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The boolean argument is encoded as 1 or 0 to match how the binders store the flag.
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Re-queries the whole list whenever the accessory table is written, including writes that
    // change nothing in this filter.
    return __db.getInvalidationTracker().createLiveData(new String[]{"accessory"}, false, new Callable<List<Accessory>>() {
      @Override
      public List<Accessory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfAdvertisedName = CursorUtil.getColumnIndexOrThrow(_cursor, "advertisedName");
          final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
          final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
          final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
          final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
          final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
          final int _cursorIndexOfSecondaryModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryModelNumber");
          final int _cursorIndexOfSecondaryFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryFirmwareRevision");
          final int _cursorIndexOfLightprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "lightprofilesAvailable");
          final int _cursorIndexOfMaxNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfLightprofiles");
          final int _cursorIndexOfMinNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfLightprofiles");
          final int _cursorIndexOfLastMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMacAddress");
          final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
          final int _cursorIndexOfAutoReconnect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoReconnect");
          // The list is pre-sized to the row count; an empty result returns an empty list, never
          // null.
          final List<Accessory> _result = new ArrayList<Accessory>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once, in whatever
          // order SQLite returns them, since the query has no ORDER BY.
          while(_cursor.moveToNext()) {
            final Accessory _item;
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Short _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
            }
            final long _tmpModificationDate;
            _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final String _tmpAdvertisedName;
            if (_cursor.isNull(_cursorIndexOfAdvertisedName)) {
              _tmpAdvertisedName = null;
            } else {
              _tmpAdvertisedName = _cursor.getString(_cursorIndexOfAdvertisedName);
            }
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
            final Integer _tmpChunkSize;
            if (_cursor.isNull(_cursorIndexOfChunkSize)) {
              _tmpChunkSize = null;
            } else {
              _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
            }
            final Byte _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
              _tmp_2 = null;
            } else {
              // The temporary numbering differs from the single-row readers because this method
              // already used a temporary for the bound argument, but the conversion is the same
              // cast to byte.
              _tmp_2 = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
            }
            final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate;
            _tmpCapableOfUpdate = __deviceTypeConverter.toFirmwareUpdateCapability(_tmp_2);
            final String _tmpSecondaryModelNumber;
            if (_cursor.isNull(_cursorIndexOfSecondaryModelNumber)) {
              _tmpSecondaryModelNumber = null;
            } else {
              _tmpSecondaryModelNumber = _cursor.getString(_cursorIndexOfSecondaryModelNumber);
            }
            final String _tmpSecondaryFirmwareRevision;
            if (_cursor.isNull(_cursorIndexOfSecondaryFirmwareRevision)) {
              _tmpSecondaryFirmwareRevision = null;
            } else {
              _tmpSecondaryFirmwareRevision = _cursor.getString(_cursorIndexOfSecondaryFirmwareRevision);
            }
            final boolean _tmpLightprofilesAvailable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfLightprofilesAvailable);
            _tmpLightprofilesAvailable = _tmp_3 != 0;
            final Integer _tmpMaxNumberOfLightprofiles;
            if (_cursor.isNull(_cursorIndexOfMaxNumberOfLightprofiles)) {
              _tmpMaxNumberOfLightprofiles = null;
            } else {
              _tmpMaxNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfLightprofiles);
            }
            final Integer _tmpMinNumberOfLightprofiles;
            if (_cursor.isNull(_cursorIndexOfMinNumberOfLightprofiles)) {
              _tmpMinNumberOfLightprofiles = null;
            } else {
              _tmpMinNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfLightprofiles);
            }
            final String _tmpLastMacAddress;
            if (_cursor.isNull(_cursorIndexOfLastMacAddress)) {
              _tmpLastMacAddress = null;
            } else {
              _tmpLastMacAddress = _cursor.getString(_cursorIndexOfLastMacAddress);
            }
            final boolean _tmpIsPaired;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPaired);
            _tmpIsPaired = _tmp_4 != 0;
            final boolean _tmpAutoReconnect;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAutoReconnect);
            _tmpAutoReconnect = _tmp_5 != 0;
            _item = new Accessory(_tmpSerialNumber,_tmpDeviceId,_tmpModificationDate,_tmpIsDeleted,_tmpAdvertisedName,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate,_tmpSecondaryModelNumber,_tmpSecondaryFirmwareRevision,_tmpLightprofilesAvailable,_tmpMaxNumberOfLightprofiles,_tmpMinNumberOfLightprofiles,_tmpLastMacAddress,_tmpIsPaired,_tmpAutoReconnect);
            // Rows are appended in cursor order, and one Accessory is built per row.
            _result.add(_item);
          }
          // The list is built anew on every run, so observers should treat it as a fresh snapshot.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with loadAccessory, the statement is held until this Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Accessory> loadAccessoriesSync(final boolean isDeleted) {
    final String _sql = "SELECT * FROM accessory WHERE isDeleted = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The blocking guard appears here because, unlike the LiveData variant, this query runs on the
    // caller's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfAdvertisedName = CursorUtil.getColumnIndexOrThrow(_cursor, "advertisedName");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
      final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
      final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
      final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
      final int _cursorIndexOfSecondaryModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryModelNumber");
      final int _cursorIndexOfSecondaryFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryFirmwareRevision");
      final int _cursorIndexOfLightprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "lightprofilesAvailable");
      final int _cursorIndexOfMaxNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfLightprofiles");
      final int _cursorIndexOfMinNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfLightprofiles");
      final int _cursorIndexOfLastMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMacAddress");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfAutoReconnect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoReconnect");
      // An empty result gives an empty, pre-sized list rather than null.
      final List<Accessory> _result = new ArrayList<Accessory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Accessory _item;
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final Short _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final boolean _tmpIsDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_1 != 0;
        final String _tmpAdvertisedName;
        if (_cursor.isNull(_cursorIndexOfAdvertisedName)) {
          _tmpAdvertisedName = null;
        } else {
          _tmpAdvertisedName = _cursor.getString(_cursorIndexOfAdvertisedName);
        }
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
        final Integer _tmpChunkSize;
        if (_cursor.isNull(_cursorIndexOfChunkSize)) {
          _tmpChunkSize = null;
        } else {
          _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
        }
        final Byte _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
        }
        final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate;
        _tmpCapableOfUpdate = __deviceTypeConverter.toFirmwareUpdateCapability(_tmp_2);
        final String _tmpSecondaryModelNumber;
        if (_cursor.isNull(_cursorIndexOfSecondaryModelNumber)) {
          _tmpSecondaryModelNumber = null;
        } else {
          _tmpSecondaryModelNumber = _cursor.getString(_cursorIndexOfSecondaryModelNumber);
        }
        final String _tmpSecondaryFirmwareRevision;
        if (_cursor.isNull(_cursorIndexOfSecondaryFirmwareRevision)) {
          _tmpSecondaryFirmwareRevision = null;
        } else {
          _tmpSecondaryFirmwareRevision = _cursor.getString(_cursorIndexOfSecondaryFirmwareRevision);
        }
        final boolean _tmpLightprofilesAvailable;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLightprofilesAvailable);
        _tmpLightprofilesAvailable = _tmp_3 != 0;
        final Integer _tmpMaxNumberOfLightprofiles;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfLightprofiles)) {
          _tmpMaxNumberOfLightprofiles = null;
        } else {
          _tmpMaxNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfLightprofiles);
        }
        final Integer _tmpMinNumberOfLightprofiles;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfLightprofiles)) {
          _tmpMinNumberOfLightprofiles = null;
        } else {
          _tmpMinNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfLightprofiles);
        }
        final String _tmpLastMacAddress;
        if (_cursor.isNull(_cursorIndexOfLastMacAddress)) {
          _tmpLastMacAddress = null;
        } else {
          _tmpLastMacAddress = _cursor.getString(_cursorIndexOfLastMacAddress);
        }
        final boolean _tmpIsPaired;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp_4 != 0;
        final boolean _tmpAutoReconnect;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAutoReconnect);
        _tmpAutoReconnect = _tmp_5 != 0;
        _item = new Accessory(_tmpSerialNumber,_tmpDeviceId,_tmpModificationDate,_tmpIsDeleted,_tmpAdvertisedName,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate,_tmpSecondaryModelNumber,_tmpSecondaryFirmwareRevision,_tmpLightprofilesAvailable,_tmpMaxNumberOfLightprofiles,_tmpMinNumberOfLightprofiles,_tmpLastMacAddress,_tmpIsPaired,_tmpAutoReconnect);
        _result.add(_item);
      }
      // Both the cursor and the pooled statement are released in the finally block below, after
      // the list is returned or an exception is thrown.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Accessory> loadAccessoriesCloudSync(final long lastSyncDate) {
    // With lastSyncDate 1000: a row with modificationDate 1000 and isDeleted 0 is returned because
    // the test is >=, a row at 999 with isDeleted 1 is returned because of the flag, and a row at
    // 999 with isDeleted 0 is left out. Flagged rows come back whatever their date.
    final String _sql = "SELECT * FROM accessory WHERE (isDeleted = 1 OR modificationDate >= ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long with no conversion, so it is compared in the same units the binders stored
    // in modificationDate.
    _statement.bindLong(_argIndex, lastSyncDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GUID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfAdvertisedName = CursorUtil.getColumnIndexOrThrow(_cursor, "advertisedName");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
      final int _cursorIndexOfFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareRevision");
      final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
      final int _cursorIndexOfCapableOfUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "capableOfUpdate");
      final int _cursorIndexOfSecondaryModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryModelNumber");
      final int _cursorIndexOfSecondaryFirmwareRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryFirmwareRevision");
      final int _cursorIndexOfLightprofilesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "lightprofilesAvailable");
      final int _cursorIndexOfMaxNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "maxNumberOfLightprofiles");
      final int _cursorIndexOfMinNumberOfLightprofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "minNumberOfLightprofiles");
      final int _cursorIndexOfLastMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMacAddress");
      final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
      final int _cursorIndexOfAutoReconnect = CursorUtil.getColumnIndexOrThrow(_cursor, "autoReconnect");
      // Returns an empty list when nothing qualifies, for example when no row is flagged and
      // lastSyncDate is later than every modificationDate.
      final List<Accessory> _result = new ArrayList<Accessory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Accessory _item;
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final Short _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getShort(_cursorIndexOfDeviceId);
        }
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp != 0;
        final String _tmpAdvertisedName;
        if (_cursor.isNull(_cursorIndexOfAdvertisedName)) {
          _tmpAdvertisedName = null;
        } else {
          _tmpAdvertisedName = _cursor.getString(_cursorIndexOfAdvertisedName);
        }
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
        final Integer _tmpChunkSize;
        if (_cursor.isNull(_cursorIndexOfChunkSize)) {
          _tmpChunkSize = null;
        } else {
          _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
        }
        final Byte _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCapableOfUpdate)) {
          _tmp_1 = null;
        } else {
          // Same byte cast and converter call as the other readers, so capability values come back
          // the same on every read path.
          _tmp_1 = (byte) _cursor.getShort(_cursorIndexOfCapableOfUpdate);
        }
        final SigmaDeviceInformationProfile.FirmwareUpdateCapability _tmpCapableOfUpdate;
        _tmpCapableOfUpdate = __deviceTypeConverter.toFirmwareUpdateCapability(_tmp_1);
        final String _tmpSecondaryModelNumber;
        if (_cursor.isNull(_cursorIndexOfSecondaryModelNumber)) {
          _tmpSecondaryModelNumber = null;
        } else {
          _tmpSecondaryModelNumber = _cursor.getString(_cursorIndexOfSecondaryModelNumber);
        }
        final String _tmpSecondaryFirmwareRevision;
        if (_cursor.isNull(_cursorIndexOfSecondaryFirmwareRevision)) {
          _tmpSecondaryFirmwareRevision = null;
        } else {
          _tmpSecondaryFirmwareRevision = _cursor.getString(_cursorIndexOfSecondaryFirmwareRevision);
        }
        final boolean _tmpLightprofilesAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLightprofilesAvailable);
        _tmpLightprofilesAvailable = _tmp_2 != 0;
        final Integer _tmpMaxNumberOfLightprofiles;
        if (_cursor.isNull(_cursorIndexOfMaxNumberOfLightprofiles)) {
          _tmpMaxNumberOfLightprofiles = null;
        } else {
          _tmpMaxNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMaxNumberOfLightprofiles);
        }
        final Integer _tmpMinNumberOfLightprofiles;
        if (_cursor.isNull(_cursorIndexOfMinNumberOfLightprofiles)) {
          _tmpMinNumberOfLightprofiles = null;
        } else {
          _tmpMinNumberOfLightprofiles = _cursor.getInt(_cursorIndexOfMinNumberOfLightprofiles);
        }
        final String _tmpLastMacAddress;
        if (_cursor.isNull(_cursorIndexOfLastMacAddress)) {
          _tmpLastMacAddress = null;
        } else {
          _tmpLastMacAddress = _cursor.getString(_cursorIndexOfLastMacAddress);
        }
        final boolean _tmpIsPaired;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPaired);
        _tmpIsPaired = _tmp_3 != 0;
        final boolean _tmpAutoReconnect;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAutoReconnect);
        _tmpAutoReconnect = _tmp_4 != 0;
        _item = new Accessory(_tmpSerialNumber,_tmpDeviceId,_tmpModificationDate,_tmpIsDeleted,_tmpAdvertisedName,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareRevision,_tmpChunkSize,_tmpCapableOfUpdate,_tmpSecondaryModelNumber,_tmpSecondaryFirmwareRevision,_tmpLightprofilesAvailable,_tmpMaxNumberOfLightprofiles,_tmpMinNumberOfLightprofiles,_tmpLastMacAddress,_tmpIsPaired,_tmpAutoReconnect);
        _result.add(_item);
      }
      // The list holds flagged and recently changed rows mixed together, in no guaranteed order;
      // callers tell them apart through each item's isDeleted value.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so the database builder needs to supply no type converter for this DAO;
  // the DeviceTypeConverter is created in a field above instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
