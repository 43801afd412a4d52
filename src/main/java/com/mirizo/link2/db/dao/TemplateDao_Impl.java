/*
 * Stores and reads page layouts (Template rows) in a SQLite table through Room, mapping 28 columns
 * to and from a Template object in both directions. Writes go through four statements built once
 * in the constructor: insert, delete by id, update by id, and a shared delete of all pages of one
 * sport profile. The insert and update methods take a Continuation and run on Room's coroutine
 * executor, while delete and deleteTemplates block the calling thread. Reads either return
 * LiveData that re-runs its query when the table changes, or build a plain list on the caller's
 * thread. All of them share one SportprofileTypeConverter that turns each CPageType,
 * CTypeTemplateId, CTypeColorId and CTypeFunctionId value into a nullable Short and back.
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

import com.garmin.fit.CPageType;
import com.garmin.fit.CTypeColorId;
import com.garmin.fit.CTypeFunctionId;
import com.garmin.fit.CTypeTemplateId;
import com.mirizo.link2.db.SportprofileTypeConverter;
import com.mirizo.link2.db.entity.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements TemplateDao on top of the RoomDatabase passed to the constructor. Every statement
 * object and the converter below belong to that one database instance, so a second database needs
 * its own TemplateDao_Impl. Column order matters throughout: the insert and update adapters bind
 * by position, so the order of the column list in their SQL must match the order of the bind calls
 * exactly. Reads look columns up by name instead.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateDao_Impl implements TemplateDao {
  // The database that every adapter, shared statement and LiveData query in this class runs
  // against. It also supplies the transactions and the invalidation tracker that the reading
  // methods use.
  private final RoomDatabase __db;

  // Writes one Template, or each element of a list, with the INSERT OR ABORT statement and the
  // bind method defined in the constructor. insert and insertAll use it.
  private final EntityInsertionAdapter<Template> __insertionAdapterOfTemplate;

  // Deletes a Template by matching only its id. No other field of the object is read, so a stale
  // copy with the right id still removes the row.
  private final EntityDeletionOrUpdateAdapter<Template> __deletionAdapterOfTemplate;

  // Rewrites every column of the row whose id equals the Template's id. Both update and updateAll
  // use it.
  private final EntityDeletionOrUpdateAdapter<Template> __updateAdapterOfTemplate;

  // A reusable DELETE statement keyed by sportprofileId. It must be taken with acquire and handed
  // back with release around each use, as deleteTemplates does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTemplates;

  // Builds the three entity adapters and the shared statement up front. Their SQL is only compiled
  // later, when a statement is first used. The converter field is declared near the bottom of the
  // class, but Java runs field initializers before the constructor body, so it is already set by
  // the time any bind method can run.
  public TemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplate = new EntityInsertionAdapter<Template>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL before it reaches the id column; any other
        // id is written as given. For example, a Template with id 0 inserts id NULL, and one with
        // id 7 inserts 7. Under OR ABORT, a row that breaks a table constraint, such as an id that
        // is already taken if id is the key, fails the statement with an exception instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `Template` (`id`,`sportprofileId`,`pageName`,`pageOrder`,`pageActive`,`pageType`,`templateId`,`templateColor`,`cube1Id`,`cube1Color`,`cube2Id`,`cube2Color`,`cube3Id`,`cube3Color`,`cube4Id`,`cube4Color`,`cube5Id`,`cube5Color`,`cube6Id`,`cube6Color`,`cube7Id`,`cube7Color`,`cube8Id`,`cube8Color`,`cube9Id`,`cube9Color`,`cube10Id`,`cube10Color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Template value) {
        // Bound unconditionally. This is the value that nullif in the SQL compares against 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSportprofileId());
        // pageName is the only text column. A null name is stored as NULL, and the readers below
        // turn a NULL back into null.
        if (value.getPageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPageName());
        }
        stmt.bindLong(4, value.getPageOrder());
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The filtered
        // loadTemplates query depends on exactly these two values.
        final int _tmp = value.getPageActive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The converter returns a boxed Short. A null result, whatever input produced it, leaves
        // the column NULL, and the readers pass a NULL column back to the converter as a null
        // Short.
        final Short _tmp_1 = __sportprofileTypeConverter.fromCPageType(value.getPageType());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Short _tmp_2 = __sportprofileTypeConverter.fromCTypeTemplateId(value.getTemplateId());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Short _tmp_3 = __sportprofileTypeConverter.fromCTypeColorId(value.getTemplateColor());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        // The cube columns alternate: each cube's function id goes through fromCTypeFunctionId and
        // its color through fromCTypeColorId. Cube n's id lands at index 7 + 2n and its color at 8
        // + 2n, so cube1 is 9 and 10 and cube10 is 27 and 28.
        final Short _tmp_4 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube1Id());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final Short _tmp_5 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube1Color());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        final Short _tmp_6 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube2Id());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        final Short _tmp_7 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube2Color());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Short _tmp_8 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube3Id());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Short _tmp_9 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube3Color());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        final Short _tmp_10 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube4Id());
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_10);
        }
        final Short _tmp_11 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube4Color());
        if (_tmp_11 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_11);
        }
        final Short _tmp_12 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube5Id());
        if (_tmp_12 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_12);
        }
        final Short _tmp_13 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube5Color());
        if (_tmp_13 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_13);
        }
        final Short _tmp_14 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube6Id());
        if (_tmp_14 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_14);
        }
        final Short _tmp_15 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube6Color());
        if (_tmp_15 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_15);
        }
        final Short _tmp_16 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube7Id());
        if (_tmp_16 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_16);
        }
        final Short _tmp_17 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube7Color());
        if (_tmp_17 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_17);
        }
        final Short _tmp_18 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube8Id());
        if (_tmp_18 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_18);
        }
        final Short _tmp_19 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube8Color());
        if (_tmp_19 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_19);
        }
        final Short _tmp_20 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube9Id());
        if (_tmp_20 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_20);
        }
        final Short _tmp_21 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube9Color());
        if (_tmp_21 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_21);
        }
        // The last pair, placeholders 27 and 28, closes the 28-value list. Adding a column means
        // extending the SQL, this bind sequence, the update bind and all four readers together.
        final Short _tmp_22 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube10Id());
        if (_tmp_22 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_22);
        }
        final Short _tmp_23 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube10Color());
        if (_tmp_23 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_23);
        }
      }
    };
    // The delete adapter needs only the id. Its handle method returns the number of rows removed,
    // which is 0 when no row has that id; delete ignores that count.
    this.__deletionAdapterOfTemplate = new EntityDeletionOrUpdateAdapter<Template>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Template` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Template value) {
        // The only binding for the delete, so the other fields of the Template have no effect on
        // which row is removed.
        stmt.bindLong(1, value.getId());
      }
    };
    // Used for update and updateAll. It rewrites all 27 non-key columns of the row whose id is
    // given, and writes the id back unchanged.
    this.__updateAdapterOfTemplate = new EntityDeletionOrUpdateAdapter<Template>(__db) {
      @Override
      protected String createQuery() {
        // The statement has 29 placeholders: 1 to 28 set every column, including id, and 29
        // selects the row. Because the same id is bound twice, the key stays the same. If no row
        // has that id, nothing changes and no error is raised. Under OR ABORT, a constraint
        // failure during the update throws rather than overwriting another row.
        return "UPDATE OR ABORT `Template` SET `id` = ?,`sportprofileId` = ?,`pageName` = ?,`pageOrder` = ?,`pageActive` = ?,`pageType` = ?,`templateId` = ?,`templateColor` = ?,`cube1Id` = ?,`cube1Color` = ?,`cube2Id` = ?,`cube2Color` = ?,`cube3Id` = ?,`cube3Color` = ?,`cube4Id` = ?,`cube4Color` = ?,`cube5Id` = ?,`cube5Color` = ?,`cube6Id` = ?,`cube6Color` = ?,`cube7Id` = ?,`cube7Color` = ?,`cube8Id` = ?,`cube8Color` = ?,`cube9Id` = ?,`cube9Color` = ?,`cube10Id` = ?,`cube10Color` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Template value) {
        // Placeholders 1 to 28 are bound exactly as in the insert adapter. The one difference is
        // that no nullif is applied, so an id of 0 is written as 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSportprofileId());
        if (value.getPageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPageName());
        }
        stmt.bindLong(4, value.getPageOrder());
        final int _tmp = value.getPageActive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final Short _tmp_1 = __sportprofileTypeConverter.fromCPageType(value.getPageType());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Short _tmp_2 = __sportprofileTypeConverter.fromCTypeTemplateId(value.getTemplateId());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Short _tmp_3 = __sportprofileTypeConverter.fromCTypeColorId(value.getTemplateColor());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Short _tmp_4 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube1Id());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final Short _tmp_5 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube1Color());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        final Short _tmp_6 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube2Id());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        final Short _tmp_7 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube2Color());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Short _tmp_8 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube3Id());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Short _tmp_9 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube3Color());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        final Short _tmp_10 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube4Id());
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_10);
        }
        final Short _tmp_11 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube4Color());
        if (_tmp_11 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_11);
        }
        final Short _tmp_12 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube5Id());
        if (_tmp_12 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_12);
        }
        final Short _tmp_13 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube5Color());
        if (_tmp_13 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_13);
        }
        final Short _tmp_14 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube6Id());
        if (_tmp_14 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_14);
        }
        final Short _tmp_15 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube6Color());
        if (_tmp_15 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_15);
        }
        final Short _tmp_16 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube7Id());
        if (_tmp_16 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_16);
        }
        final Short _tmp_17 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube7Color());
        if (_tmp_17 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_17);
        }
        final Short _tmp_18 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube8Id());
        if (_tmp_18 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_18);
        }
        final Short _tmp_19 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube8Color());
        if (_tmp_19 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_19);
        }
        final Short _tmp_20 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube9Id());
        if (_tmp_20 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_20);
        }
        final Short _tmp_21 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube9Color());
        if (_tmp_21 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_21);
        }
        final Short _tmp_22 = __sportprofileTypeConverter.fromCTypeFunctionId(value.getCube10Id());
        if (_tmp_22 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_22);
        }
        final Short _tmp_23 = __sportprofileTypeConverter.fromCTypeColorId(value.getCube10Color());
        if (_tmp_23 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_23);
        }
        // The WHERE id = ? placeholder. For a Template with id 7, both placeholder 1 and
        // placeholder 29 receive 7, so only row 7 is rewritten and it keeps id 7.
        stmt.bindLong(29, value.getId());
      }
    };
    // A shared statement compiles its SQL once and hands out the same SupportSQLiteStatement on
    // each acquire. This avoids recompiling the delete every time a profile's pages are cleared.
    this.__preparedStmtOfDeleteTemplates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes "template" in lower case while the adapters write `Template`. SQLite matches
        // table names without regard to case, so both refer to the same table.
        final String _query = "DELETE FROM template WHERE sportprofileId = ?";
        return _query;
      }
    };
  }

  // Returns Object because it takes a Continuation. The result is either Unit or Kotlin's
  // suspended marker, and the caller resumes once the insert has run on Room's executor. The true
  // flag asks CoroutinesRoom to run the Callable in a transaction context.
  @Override
  public Object insert(final Template template, final Continuation<? super Unit> $completion) {
    // The Callable runs off the calling coroutine, so the Template must not be changed by the
    // caller until the suspend call returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The begin, setTransactionSuccessful, endTransaction pattern commits only when insert
        // returns normally. If it throws, for example because OR ABORT rejects the row,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTemplate.insert(template);
          // Must be the last step inside try. Anything that could throw after it would still be
          // committed by endTransaction.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on every path, so the transaction is never left open. Whether it commits or rolls
          // back depends only on whether setTransactionSuccessful was reached.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list inside one transaction. Either every Template is written or, if any
  // insert throws, none of them stay. An empty list runs no statements and just commits an empty
  // transaction.
  @Override
  public Object insertAll(final List<Template> templates, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The list form of insert reuses one compiled statement, binding and executing it once
          // per element in list order. For a list of three Templates that is three executions and
          // a single commit.
          __insertionAdapterOfTemplate.insert(templates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocks the calling thread instead of suspending. The row is removed only when its id matches;
  // other fields of the Template are ignored.
  @Override
  public void delete(final Template template) {
    // Room uses this check to reject a blocking call made from inside a coroutine transaction.
    // Such a call would run on a different connection from that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id and runs the DELETE. Its row count is dropped here, so deleting a
      // Template that no longer exists completes without error.
      __deletionAdapterOfTemplate.handle(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending update of one row matched by id. If no row has that id, nothing is written and no
  // exception reaches the caller.
  @Override
  public Object update(final Template template, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds all 29 placeholders of the update statement, then executes. A thrown constraint
          // error skips setTransactionSuccessful and rolls the update back.
          __updateAdapterOfTemplate.handle(template);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Updates each Template in the list inside a single transaction, so a failure part way leaves
  // all rows as they were. Templates whose ids are absent from the table are skipped without
  // error.
  @Override
  public Object updateAll(final List<Template> templates, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the same compiled UPDATE once per element in list order. If two
          // elements share an id, the later one's values are the ones that remain.
          __updateAdapterOfTemplate.handleMultiple(templates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes every page row whose sportprofileId matches, blocking the caller. Deleting a profile
  // that has no pages is allowed and changes nothing.
  @Override
  public void deleteTemplates(final long sportprofileId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement. The matching release in the outer finally must run even if the
    // delete throws, or later callers would have to compile a new statement instead of reusing
    // this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplates.acquire();
    int _argIndex = 1;
    // sportprofileId is the only parameter, bound at position 1 before the transaction begins.
    _stmt.bindLong(_argIndex, sportprofileId);
    // There are two nested try blocks because cleanup has two stages: the inner finally ends the
    // transaction, and the outer finally gives the statement back. The order is acquire, bind,
    // begin, execute, mark successful, end, release.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to the shared slot so the next deleteTemplates call reuses it rather
      // than compiling the SQL again.
      __preparedStmtOfDeleteTemplates.release(_stmt);
    }
  }

  // Returns LiveData that holds all pages of one profile ordered by pageOrder. While it is
  // observed, it re-runs the query after writes that touch the watched table, including writes
  // made through this class's own insert, update and delete methods.
  @Override
  public LiveData<List<Template>> loadTemplates(final long sportprofileId) {
    // ORDER BY pageOrder ASC sorts rows by page order: rows stored with pageOrder 3, 1, 2 arrive
    // as 1, 2, 3. Rows with equal pageOrder come back in no fixed order relative to each other.
    final String _sql = "SELECT * FROM template WHERE sportprofileId = ? ORDER BY pageOrder ASC";
    // RoomSQLiteQuery.acquire takes the SQL and its argument count, 1 here. The same query object
    // is kept by the Callable and re-run on each refresh, so its binding is fixed for the life of
    // the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportprofileId);
    // The array names the table to watch for changes. The false flag means the query is not
    // wrapped in a transaction, so each refresh is a single SELECT.
    return __db.getInvalidationTracker().createLiveData(new String[]{"template"}, false, new Callable<List<Template>>() {
      @Override
      public List<Template> call() throws Exception {
        // Runs the bound query on the database. The false argument is the cancel-on-close option
        // being left off, and the null is the cancellation signal, of which none is given.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once per query rather than assumed from the
          // schema's order. If any of the 28 names is missing from the result,
          // getColumnIndexOrThrow throws and this refresh produces no list.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSportprofileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofileId");
          final int _cursorIndexOfPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageName");
          final int _cursorIndexOfPageOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "pageOrder");
          final int _cursorIndexOfPageActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pageActive");
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfTemplateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "templateColor");
          final int _cursorIndexOfCube1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube1Id");
          final int _cursorIndexOfCube1Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube1Color");
          final int _cursorIndexOfCube2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube2Id");
          final int _cursorIndexOfCube2Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube2Color");
          final int _cursorIndexOfCube3Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube3Id");
          final int _cursorIndexOfCube3Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube3Color");
          final int _cursorIndexOfCube4Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube4Id");
          final int _cursorIndexOfCube4Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube4Color");
          final int _cursorIndexOfCube5Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube5Id");
          final int _cursorIndexOfCube5Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube5Color");
          final int _cursorIndexOfCube6Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube6Id");
          final int _cursorIndexOfCube6Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube6Color");
          final int _cursorIndexOfCube7Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube7Id");
          final int _cursorIndexOfCube7Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube7Color");
          final int _cursorIndexOfCube8Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube8Id");
          final int _cursorIndexOfCube8Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube8Color");
          final int _cursorIndexOfCube9Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube9Id");
          final int _cursorIndexOfCube9Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube9Color");
          final int _cursorIndexOfCube10Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube10Id");
          final int _cursorIndexOfCube10Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube10Color");
          // getCount gives the number of matched rows, so the list is sized once. If no pages
          // exist, the list is empty rather than null.
          final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop sees every row once and does not
          // run at all for an empty result.
          while(_cursor.moveToNext()) {
            final Template _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSportprofileId;
            _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
            final String _tmpPageName;
            // A NULL pageName is checked before reading, so it becomes null instead of whatever
            // getString would return for a NULL cell.
            if (_cursor.isNull(_cursorIndexOfPageName)) {
              _tmpPageName = null;
            } else {
              _tmpPageName = _cursor.getString(_cursorIndexOfPageName);
            }
            final short _tmpPageOrder;
            // pageOrder is read with getShort without a NULL check, so the Template receives it as
            // a primitive short.
            _tmpPageOrder = _cursor.getShort(_cursorIndexOfPageOrder);
            final boolean _tmpPageActive;
            final int _tmp;
            // Any nonzero stored value reads as true, not only 1. Rows written by this DAO hold 1
            // or 0, so they round-trip exactly.
            _tmp = _cursor.getInt(_cursorIndexOfPageActive);
            _tmpPageActive = _tmp != 0;
            final CPageType _tmpPageType;
            final Short _tmp_1;
            // Each converter column is tested for NULL first. This is what lets a NULL reach the
            // converter as a null Short rather than as 0, which getShort would otherwise return.
            if (_cursor.isNull(_cursorIndexOfPageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getShort(_cursorIndexOfPageType);
            }
            // The inverse of fromCPageType in the bind methods. The Short read from the column, or
            // null, becomes the page type field of the Template.
            _tmpPageType = __sportprofileTypeConverter.toCPageType(_tmp_1);
            final CTypeTemplateId _tmpTemplateId;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getShort(_cursorIndexOfTemplateId);
            }
            _tmpTemplateId = __sportprofileTypeConverter.toCTypeTemplateId(_tmp_2);
            final CTypeColorId _tmpTemplateColor;
            final Short _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTemplateColor)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getShort(_cursorIndexOfTemplateColor);
            }
            _tmpTemplateColor = __sportprofileTypeConverter.toCTypeColorId(_tmp_3);
            // Each cube is read as a pair in this order: the id column via toCTypeFunctionId, then
            // the color column via toCTypeColorId, once for each of cubes 1 through 10.
            final CTypeFunctionId _tmpCube1Id;
            final Short _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCube1Id)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getShort(_cursorIndexOfCube1Id);
            }
            _tmpCube1Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_4);
            final CTypeColorId _tmpCube1Color;
            final Short _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCube1Color)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getShort(_cursorIndexOfCube1Color);
            }
            _tmpCube1Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_5);
            final CTypeFunctionId _tmpCube2Id;
            final Short _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCube2Id)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getShort(_cursorIndexOfCube2Id);
            }
            _tmpCube2Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_6);
            final CTypeColorId _tmpCube2Color;
            final Short _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCube2Color)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getShort(_cursorIndexOfCube2Color);
            }
            _tmpCube2Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_7);
            final CTypeFunctionId _tmpCube3Id;
            final Short _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCube3Id)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getShort(_cursorIndexOfCube3Id);
            }
            _tmpCube3Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_8);
            final CTypeColorId _tmpCube3Color;
            final Short _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCube3Color)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getShort(_cursorIndexOfCube3Color);
            }
            _tmpCube3Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_9);
            final CTypeFunctionId _tmpCube4Id;
            final Short _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCube4Id)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getShort(_cursorIndexOfCube4Id);
            }
            _tmpCube4Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_10);
            final CTypeColorId _tmpCube4Color;
            final Short _tmp_11;
            if (_cursor.isNull(_cursorIndexOfCube4Color)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getShort(_cursorIndexOfCube4Color);
            }
            _tmpCube4Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_11);
            final CTypeFunctionId _tmpCube5Id;
            final Short _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCube5Id)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getShort(_cursorIndexOfCube5Id);
            }
            _tmpCube5Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_12);
            final CTypeColorId _tmpCube5Color;
            final Short _tmp_13;
            if (_cursor.isNull(_cursorIndexOfCube5Color)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getShort(_cursorIndexOfCube5Color);
            }
            _tmpCube5Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_13);
            final CTypeFunctionId _tmpCube6Id;
            final Short _tmp_14;
            if (_cursor.isNull(_cursorIndexOfCube6Id)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getShort(_cursorIndexOfCube6Id);
            }
            _tmpCube6Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_14);
            final CTypeColorId _tmpCube6Color;
            final Short _tmp_15;
            if (_cursor.isNull(_cursorIndexOfCube6Color)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getShort(_cursorIndexOfCube6Color);
            }
            _tmpCube6Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_15);
            final CTypeFunctionId _tmpCube7Id;
            final Short _tmp_16;
            if (_cursor.isNull(_cursorIndexOfCube7Id)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getShort(_cursorIndexOfCube7Id);
            }
            _tmpCube7Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_16);
            final CTypeColorId _tmpCube7Color;
            final Short _tmp_17;
            if (_cursor.isNull(_cursorIndexOfCube7Color)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getShort(_cursorIndexOfCube7Color);
            }
            _tmpCube7Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_17);
            final CTypeFunctionId _tmpCube8Id;
            final Short _tmp_18;
            if (_cursor.isNull(_cursorIndexOfCube8Id)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getShort(_cursorIndexOfCube8Id);
            }
            _tmpCube8Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_18);
            final CTypeColorId _tmpCube8Color;
            final Short _tmp_19;
            if (_cursor.isNull(_cursorIndexOfCube8Color)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getShort(_cursorIndexOfCube8Color);
            }
            _tmpCube8Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_19);
            final CTypeFunctionId _tmpCube9Id;
            final Short _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCube9Id)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getShort(_cursorIndexOfCube9Id);
            }
            _tmpCube9Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_20);
            final CTypeColorId _tmpCube9Color;
            final Short _tmp_21;
            if (_cursor.isNull(_cursorIndexOfCube9Color)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getShort(_cursorIndexOfCube9Color);
            }
            _tmpCube9Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_21);
            final CTypeFunctionId _tmpCube10Id;
            final Short _tmp_22;
            if (_cursor.isNull(_cursorIndexOfCube10Id)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getShort(_cursorIndexOfCube10Id);
            }
            _tmpCube10Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_22);
            final CTypeColorId _tmpCube10Color;
            final Short _tmp_23;
            if (_cursor.isNull(_cursorIndexOfCube10Color)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getShort(_cursorIndexOfCube10Color);
            }
            _tmpCube10Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_23);
            // The constructor arguments follow the same order as the insert column list. Swapping
            // two arguments of the same type, such as two colors, would compile but put values in
            // the wrong fields.
            _item = new Template(_tmpId,_tmpSportprofileId,_tmpPageName,_tmpPageOrder,_tmpPageActive,_tmpPageType,_tmpTemplateId,_tmpTemplateColor,_tmpCube1Id,_tmpCube1Color,_tmpCube2Id,_tmpCube2Color,_tmpCube3Id,_tmpCube3Color,_tmpCube4Id,_tmpCube4Color,_tmpCube5Id,_tmpCube5Color,_tmpCube6Id,_tmpCube6Color,_tmpCube7Id,_tmpCube7Color,_tmpCube8Id,_tmpCube8Color,_tmpCube9Id,_tmpCube9Color,_tmpCube10Id,_tmpCube10Color);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws. The query object itself stays
          // alive for the next refresh.
          _cursor.close();
        }
      }

      // The reusable query is returned only when the Callable is garbage collected. That happens
      // after the LiveData holding the Callable is no longer reachable, so the query lives as long
      // as the LiveData does.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData for one page chosen by its id. Its value is null while no row has that id, and it
  // updates if the row is later inserted, changed or deleted.
  @Override
  public LiveData<Template> loadTemplateWithId(final long id) {
    // Matches on id alone, so at most the first matching row is used. There is no ORDER BY,
    // because a single id is expected to select at most one row.
    final String _sql = "SELECT * FROM template WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"template"}, false, new Callable<Template>() {
      @Override
      public Template call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSportprofileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofileId");
          final int _cursorIndexOfPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageName");
          final int _cursorIndexOfPageOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "pageOrder");
          final int _cursorIndexOfPageActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pageActive");
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfTemplateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "templateColor");
          final int _cursorIndexOfCube1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube1Id");
          final int _cursorIndexOfCube1Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube1Color");
          final int _cursorIndexOfCube2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube2Id");
          final int _cursorIndexOfCube2Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube2Color");
          final int _cursorIndexOfCube3Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube3Id");
          final int _cursorIndexOfCube3Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube3Color");
          final int _cursorIndexOfCube4Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube4Id");
          final int _cursorIndexOfCube4Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube4Color");
          final int _cursorIndexOfCube5Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube5Id");
          final int _cursorIndexOfCube5Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube5Color");
          final int _cursorIndexOfCube6Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube6Id");
          final int _cursorIndexOfCube6Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube6Color");
          final int _cursorIndexOfCube7Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube7Id");
          final int _cursorIndexOfCube7Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube7Color");
          final int _cursorIndexOfCube8Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube8Id");
          final int _cursorIndexOfCube8Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube8Color");
          final int _cursorIndexOfCube9Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube9Id");
          final int _cursorIndexOfCube9Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube9Color");
          final int _cursorIndexOfCube10Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube10Id");
          final int _cursorIndexOfCube10Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube10Color");
          final Template _result;
          // moveToFirst reports false on an empty result, which sends the method to the null
          // branch instead of building a Template.
          if (_cursor.moveToFirst()) {
            final Template _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSportprofileId;
            // The row is mapped column by column exactly as in loadTemplates, with the same NULL
            // checks, the same converter calls and the same argument order.
            _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
            final String _tmpPageName;
            if (_cursor.isNull(_cursorIndexOfPageName)) {
              _tmpPageName = null;
            } else {
              _tmpPageName = _cursor.getString(_cursorIndexOfPageName);
            }
            final short _tmpPageOrder;
            _tmpPageOrder = _cursor.getShort(_cursorIndexOfPageOrder);
            final boolean _tmpPageActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPageActive);
            _tmpPageActive = _tmp != 0;
            final CPageType _tmpPageType;
            final Short _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getShort(_cursorIndexOfPageType);
            }
            _tmpPageType = __sportprofileTypeConverter.toCPageType(_tmp_1);
            final CTypeTemplateId _tmpTemplateId;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getShort(_cursorIndexOfTemplateId);
            }
            _tmpTemplateId = __sportprofileTypeConverter.toCTypeTemplateId(_tmp_2);
            final CTypeColorId _tmpTemplateColor;
            final Short _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTemplateColor)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getShort(_cursorIndexOfTemplateColor);
            }
            _tmpTemplateColor = __sportprofileTypeConverter.toCTypeColorId(_tmp_3);
            final CTypeFunctionId _tmpCube1Id;
            final Short _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCube1Id)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getShort(_cursorIndexOfCube1Id);
            }
            _tmpCube1Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_4);
            final CTypeColorId _tmpCube1Color;
            final Short _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCube1Color)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getShort(_cursorIndexOfCube1Color);
            }
            _tmpCube1Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_5);
            final CTypeFunctionId _tmpCube2Id;
            final Short _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCube2Id)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getShort(_cursorIndexOfCube2Id);
            }
            _tmpCube2Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_6);
            final CTypeColorId _tmpCube2Color;
            final Short _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCube2Color)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getShort(_cursorIndexOfCube2Color);
            }
            _tmpCube2Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_7);
            final CTypeFunctionId _tmpCube3Id;
            final Short _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCube3Id)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getShort(_cursorIndexOfCube3Id);
            }
            _tmpCube3Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_8);
            final CTypeColorId _tmpCube3Color;
            final Short _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCube3Color)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getShort(_cursorIndexOfCube3Color);
            }
            _tmpCube3Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_9);
            final CTypeFunctionId _tmpCube4Id;
            final Short _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCube4Id)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getShort(_cursorIndexOfCube4Id);
            }
            _tmpCube4Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_10);
            final CTypeColorId _tmpCube4Color;
            final Short _tmp_11;
            if (_cursor.isNull(_cursorIndexOfCube4Color)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getShort(_cursorIndexOfCube4Color);
            }
            _tmpCube4Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_11);
            final CTypeFunctionId _tmpCube5Id;
            final Short _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCube5Id)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getShort(_cursorIndexOfCube5Id);
            }
            _tmpCube5Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_12);
            final CTypeColorId _tmpCube5Color;
            final Short _tmp_13;
            if (_cursor.isNull(_cursorIndexOfCube5Color)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getShort(_cursorIndexOfCube5Color);
            }
            _tmpCube5Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_13);
            final CTypeFunctionId _tmpCube6Id;
            final Short _tmp_14;
            if (_cursor.isNull(_cursorIndexOfCube6Id)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getShort(_cursorIndexOfCube6Id);
            }
            _tmpCube6Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_14);
            final CTypeColorId _tmpCube6Color;
            final Short _tmp_15;
            if (_cursor.isNull(_cursorIndexOfCube6Color)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getShort(_cursorIndexOfCube6Color);
            }
            _tmpCube6Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_15);
            final CTypeFunctionId _tmpCube7Id;
            final Short _tmp_16;
            if (_cursor.isNull(_cursorIndexOfCube7Id)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getShort(_cursorIndexOfCube7Id);
            }
            _tmpCube7Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_16);
            final CTypeColorId _tmpCube7Color;
            final Short _tmp_17;
            if (_cursor.isNull(_cursorIndexOfCube7Color)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getShort(_cursorIndexOfCube7Color);
            }
            _tmpCube7Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_17);
            final CTypeFunctionId _tmpCube8Id;
            final Short _tmp_18;
            if (_cursor.isNull(_cursorIndexOfCube8Id)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getShort(_cursorIndexOfCube8Id);
            }
            _tmpCube8Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_18);
            final CTypeColorId _tmpCube8Color;
            final Short _tmp_19;
            if (_cursor.isNull(_cursorIndexOfCube8Color)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getShort(_cursorIndexOfCube8Color);
            }
            _tmpCube8Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_19);
            final CTypeFunctionId _tmpCube9Id;
            final Short _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCube9Id)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getShort(_cursorIndexOfCube9Id);
            }
            _tmpCube9Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_20);
            final CTypeColorId _tmpCube9Color;
            final Short _tmp_21;
            if (_cursor.isNull(_cursorIndexOfCube9Color)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getShort(_cursorIndexOfCube9Color);
            }
            _tmpCube9Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_21);
            final CTypeFunctionId _tmpCube10Id;
            final Short _tmp_22;
            if (_cursor.isNull(_cursorIndexOfCube10Id)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getShort(_cursorIndexOfCube10Id);
            }
            _tmpCube10Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_22);
            final CTypeColorId _tmpCube10Color;
            final Short _tmp_23;
            if (_cursor.isNull(_cursorIndexOfCube10Color)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getShort(_cursorIndexOfCube10Color);
            }
            _tmpCube10Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_23);
            // The only Template built per refresh. Any further rows with the same id would be
            // ignored because the cursor is never advanced.
            _item = new Template(_tmpId,_tmpSportprofileId,_tmpPageName,_tmpPageOrder,_tmpPageActive,_tmpPageType,_tmpTemplateId,_tmpTemplateColor,_tmpCube1Id,_tmpCube1Color,_tmpCube2Id,_tmpCube2Color,_tmpCube3Id,_tmpCube3Color,_tmpCube4Id,_tmpCube4Color,_tmpCube5Id,_tmpCube5Color,_tmpCube6Id,_tmpCube6Color,_tmpCube7Id,_tmpCube7Color,_tmpCube8Id,_tmpCube8Color,_tmpCube9Id,_tmpCube9Color,_tmpCube10Id,_tmpCube10Color);
            _result = _item;
          } else {
            // No matching row gives a null LiveData value rather than an exception, so observers
            // must handle null. For example, observing id 42 after that page was deleted yields
            // null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in loadTemplates, the shared query is released only when this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Like loadTemplates, limited to the active or to the hidden pages of the profile.
  @Override
  public LiveData<List<Template>> loadTemplates(final long sportprofileId, final boolean pageActive) {
    // Both the profile and the active flag must match. The result is still sorted by pageOrder, so
    // the active pages of a profile come back in display order.
    final String _sql = "SELECT * FROM template WHERE sportprofileId = ? AND pageActive = ? ORDER BY pageOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportprofileId);
    _argIndex = 2;
    // The boolean is bound as 1 or 0, matching how the insert and update adapters store
    // pageActive. For example, passing false returns the rows stored with 0.
    _statement.bindLong(_argIndex, pageActive ? 1 : 0);
    // Watches the same single table as the unfiltered query, so toggling a page's pageActive
    // through update refreshes both the active and the inactive LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"template"}, false, new Callable<List<Template>>() {
      @Override
      public List<Template> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSportprofileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofileId");
          final int _cursorIndexOfPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageName");
          final int _cursorIndexOfPageOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "pageOrder");
          final int _cursorIndexOfPageActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pageActive");
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfTemplateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "templateColor");
          final int _cursorIndexOfCube1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube1Id");
          final int _cursorIndexOfCube1Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube1Color");
          final int _cursorIndexOfCube2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube2Id");
          final int _cursorIndexOfCube2Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube2Color");
          final int _cursorIndexOfCube3Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube3Id");
          final int _cursorIndexOfCube3Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube3Color");
          final int _cursorIndexOfCube4Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube4Id");
          final int _cursorIndexOfCube4Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube4Color");
          final int _cursorIndexOfCube5Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube5Id");
          final int _cursorIndexOfCube5Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube5Color");
          final int _cursorIndexOfCube6Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube6Id");
          final int _cursorIndexOfCube6Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube6Color");
          final int _cursorIndexOfCube7Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube7Id");
          final int _cursorIndexOfCube7Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube7Color");
          final int _cursorIndexOfCube8Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube8Id");
          final int _cursorIndexOfCube8Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube8Color");
          final int _cursorIndexOfCube9Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube9Id");
          final int _cursorIndexOfCube9Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube9Color");
          final int _cursorIndexOfCube10Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube10Id");
          final int _cursorIndexOfCube10Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube10Color");
          final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
          // Rows are mapped with the same column reads as loadTemplates. The pageActive value is
          // still read from the row rather than taken from the argument.
          while(_cursor.moveToNext()) {
            final Template _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSportprofileId;
            _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
            final String _tmpPageName;
            if (_cursor.isNull(_cursorIndexOfPageName)) {
              _tmpPageName = null;
            } else {
              _tmpPageName = _cursor.getString(_cursorIndexOfPageName);
            }
            final short _tmpPageOrder;
            _tmpPageOrder = _cursor.getShort(_cursorIndexOfPageOrder);
            final boolean _tmpPageActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPageActive);
            // Because the WHERE clause compares pageActive to exactly 1 or 0, a row holding some
            // other nonzero value would read as true here but would match neither filtered query.
            _tmpPageActive = _tmp != 0;
            final CPageType _tmpPageType;
            final Short _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getShort(_cursorIndexOfPageType);
            }
            _tmpPageType = __sportprofileTypeConverter.toCPageType(_tmp_1);
            final CTypeTemplateId _tmpTemplateId;
            final Short _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getShort(_cursorIndexOfTemplateId);
            }
            _tmpTemplateId = __sportprofileTypeConverter.toCTypeTemplateId(_tmp_2);
            final CTypeColorId _tmpTemplateColor;
            final Short _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTemplateColor)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getShort(_cursorIndexOfTemplateColor);
            }
            _tmpTemplateColor = __sportprofileTypeConverter.toCTypeColorId(_tmp_3);
            final CTypeFunctionId _tmpCube1Id;
            final Short _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCube1Id)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getShort(_cursorIndexOfCube1Id);
            }
            _tmpCube1Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_4);
            final CTypeColorId _tmpCube1Color;
            final Short _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCube1Color)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getShort(_cursorIndexOfCube1Color);
            }
            _tmpCube1Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_5);
            final CTypeFunctionId _tmpCube2Id;
            final Short _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCube2Id)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getShort(_cursorIndexOfCube2Id);
            }
            _tmpCube2Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_6);
            final CTypeColorId _tmpCube2Color;
            final Short _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCube2Color)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getShort(_cursorIndexOfCube2Color);
            }
            _tmpCube2Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_7);
            final CTypeFunctionId _tmpCube3Id;
            final Short _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCube3Id)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getShort(_cursorIndexOfCube3Id);
            }
            _tmpCube3Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_8);
            final CTypeColorId _tmpCube3Color;
            final Short _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCube3Color)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getShort(_cursorIndexOfCube3Color);
            }
            _tmpCube3Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_9);
            final CTypeFunctionId _tmpCube4Id;
            final Short _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCube4Id)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getShort(_cursorIndexOfCube4Id);
            }
            _tmpCube4Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_10);
            final CTypeColorId _tmpCube4Color;
            final Short _tmp_11;
            if (_cursor.isNull(_cursorIndexOfCube4Color)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getShort(_cursorIndexOfCube4Color);
            }
            _tmpCube4Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_11);
            final CTypeFunctionId _tmpCube5Id;
            final Short _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCube5Id)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getShort(_cursorIndexOfCube5Id);
            }
            _tmpCube5Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_12);
            final CTypeColorId _tmpCube5Color;
            final Short _tmp_13;
            if (_cursor.isNull(_cursorIndexOfCube5Color)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getShort(_cursorIndexOfCube5Color);
            }
            _tmpCube5Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_13);
            final CTypeFunctionId _tmpCube6Id;
            final Short _tmp_14;
            if (_cursor.isNull(_cursorIndexOfCube6Id)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getShort(_cursorIndexOfCube6Id);
            }
            _tmpCube6Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_14);
            final CTypeColorId _tmpCube6Color;
            final Short _tmp_15;
            if (_cursor.isNull(_cursorIndexOfCube6Color)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getShort(_cursorIndexOfCube6Color);
            }
            _tmpCube6Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_15);
            final CTypeFunctionId _tmpCube7Id;
            final Short _tmp_16;
            if (_cursor.isNull(_cursorIndexOfCube7Id)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getShort(_cursorIndexOfCube7Id);
            }
            _tmpCube7Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_16);
            final CTypeColorId _tmpCube7Color;
            final Short _tmp_17;
            if (_cursor.isNull(_cursorIndexOfCube7Color)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getShort(_cursorIndexOfCube7Color);
            }
            _tmpCube7Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_17);
            final CTypeFunctionId _tmpCube8Id;
            final Short _tmp_18;
            if (_cursor.isNull(_cursorIndexOfCube8Id)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getShort(_cursorIndexOfCube8Id);
            }
            _tmpCube8Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_18);
            final CTypeColorId _tmpCube8Color;
            final Short _tmp_19;
            if (_cursor.isNull(_cursorIndexOfCube8Color)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getShort(_cursorIndexOfCube8Color);
            }
            _tmpCube8Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_19);
            final CTypeFunctionId _tmpCube9Id;
            final Short _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCube9Id)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getShort(_cursorIndexOfCube9Id);
            }
            _tmpCube9Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_20);
            final CTypeColorId _tmpCube9Color;
            final Short _tmp_21;
            if (_cursor.isNull(_cursorIndexOfCube9Color)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getShort(_cursorIndexOfCube9Color);
            }
            _tmpCube9Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_21);
            final CTypeFunctionId _tmpCube10Id;
            final Short _tmp_22;
            if (_cursor.isNull(_cursorIndexOfCube10Id)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getShort(_cursorIndexOfCube10Id);
            }
            _tmpCube10Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_22);
            final CTypeColorId _tmpCube10Color;
            final Short _tmp_23;
            if (_cursor.isNull(_cursorIndexOfCube10Color)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getShort(_cursorIndexOfCube10Color);
            }
            _tmpCube10Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_23);
            // Each matched row becomes one Template, and the list keeps the row order given by the
            // ORDER BY.
            _item = new Template(_tmpId,_tmpSportprofileId,_tmpPageName,_tmpPageOrder,_tmpPageActive,_tmpPageType,_tmpTemplateId,_tmpTemplateColor,_tmpCube1Id,_tmpCube1Color,_tmpCube2Id,_tmpCube2Color,_tmpCube3Id,_tmpCube3Color,_tmpCube4Id,_tmpCube4Color,_tmpCube5Id,_tmpCube5Color,_tmpCube6Id,_tmpCube6Color,_tmpCube7Id,_tmpCube7Color,_tmpCube8Id,_tmpCube8Color,_tmpCube9Id,_tmpCube9Color,_tmpCube10Id,_tmpCube10Color);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The two-argument query object is released the same way, only when this Callable is garbage
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking, one-time read of all pages of a profile, run on the caller's thread. Unlike the
  // LiveData form it returns a fresh list and does not update when the table changes.
  @Override
  public List<Template> loadTemplatesSync(final long sportprofileId) {
    // Unlike loadTemplates, there is no ORDER BY here, so SQLite does not promise any row order.
    // Callers that need page order must sort by pageOrder themselves.
    final String _sql = "SELECT * FROM template WHERE sportprofileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportprofileId);
    // The check is made after binding but before querying, so a call from inside a coroutine
    // transaction fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // The same query call as the LiveData readers, but the cursor is opened right here and used
    // only once.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSportprofileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportprofileId");
      final int _cursorIndexOfPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageName");
      final int _cursorIndexOfPageOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "pageOrder");
      final int _cursorIndexOfPageActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pageActive");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
      final int _cursorIndexOfTemplateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "templateColor");
      final int _cursorIndexOfCube1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube1Id");
      final int _cursorIndexOfCube1Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube1Color");
      final int _cursorIndexOfCube2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube2Id");
      final int _cursorIndexOfCube2Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube2Color");
      final int _cursorIndexOfCube3Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube3Id");
      final int _cursorIndexOfCube3Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube3Color");
      final int _cursorIndexOfCube4Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube4Id");
      final int _cursorIndexOfCube4Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube4Color");
      final int _cursorIndexOfCube5Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube5Id");
      final int _cursorIndexOfCube5Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube5Color");
      final int _cursorIndexOfCube6Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube6Id");
      final int _cursorIndexOfCube6Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube6Color");
      final int _cursorIndexOfCube7Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube7Id");
      final int _cursorIndexOfCube7Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube7Color");
      final int _cursorIndexOfCube8Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube8Id");
      final int _cursorIndexOfCube8Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube8Color");
      final int _cursorIndexOfCube9Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube9Id");
      final int _cursorIndexOfCube9Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube9Color");
      final int _cursorIndexOfCube10Id = CursorUtil.getColumnIndexOrThrow(_cursor, "cube10Id");
      final int _cursorIndexOfCube10Color = CursorUtil.getColumnIndexOrThrow(_cursor, "cube10Color");
      // The list is presized to the row count and is empty, not null, when the profile has no
      // pages.
      final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Template _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpSportprofileId;
        _tmpSportprofileId = _cursor.getLong(_cursorIndexOfSportprofileId);
        final String _tmpPageName;
        if (_cursor.isNull(_cursorIndexOfPageName)) {
          _tmpPageName = null;
        } else {
          _tmpPageName = _cursor.getString(_cursorIndexOfPageName);
        }
        final short _tmpPageOrder;
        _tmpPageOrder = _cursor.getShort(_cursorIndexOfPageOrder);
        final boolean _tmpPageActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPageActive);
        _tmpPageActive = _tmp != 0;
        final CPageType _tmpPageType;
        final Short _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getShort(_cursorIndexOfPageType);
        }
        _tmpPageType = __sportprofileTypeConverter.toCPageType(_tmp_1);
        final CTypeTemplateId _tmpTemplateId;
        final Short _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTemplateId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getShort(_cursorIndexOfTemplateId);
        }
        _tmpTemplateId = __sportprofileTypeConverter.toCTypeTemplateId(_tmp_2);
        final CTypeColorId _tmpTemplateColor;
        final Short _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTemplateColor)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getShort(_cursorIndexOfTemplateColor);
        }
        _tmpTemplateColor = __sportprofileTypeConverter.toCTypeColorId(_tmp_3);
        final CTypeFunctionId _tmpCube1Id;
        final Short _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCube1Id)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getShort(_cursorIndexOfCube1Id);
        }
        _tmpCube1Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_4);
        final CTypeColorId _tmpCube1Color;
        final Short _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCube1Color)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getShort(_cursorIndexOfCube1Color);
        }
        _tmpCube1Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_5);
        final CTypeFunctionId _tmpCube2Id;
        final Short _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCube2Id)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getShort(_cursorIndexOfCube2Id);
        }
        _tmpCube2Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_6);
        final CTypeColorId _tmpCube2Color;
        final Short _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCube2Color)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getShort(_cursorIndexOfCube2Color);
        }
        _tmpCube2Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_7);
        final CTypeFunctionId _tmpCube3Id;
        final Short _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCube3Id)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getShort(_cursorIndexOfCube3Id);
        }
        _tmpCube3Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_8);
        final CTypeColorId _tmpCube3Color;
        final Short _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCube3Color)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getShort(_cursorIndexOfCube3Color);
        }
        _tmpCube3Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_9);
        final CTypeFunctionId _tmpCube4Id;
        final Short _tmp_10;
        if (_cursor.isNull(_cursorIndexOfCube4Id)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getShort(_cursorIndexOfCube4Id);
        }
        _tmpCube4Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_10);
        final CTypeColorId _tmpCube4Color;
        final Short _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCube4Color)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getShort(_cursorIndexOfCube4Color);
        }
        _tmpCube4Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_11);
        final CTypeFunctionId _tmpCube5Id;
        final Short _tmp_12;
        if (_cursor.isNull(_cursorIndexOfCube5Id)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getShort(_cursorIndexOfCube5Id);
        }
        _tmpCube5Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_12);
        final CTypeColorId _tmpCube5Color;
        final Short _tmp_13;
        if (_cursor.isNull(_cursorIndexOfCube5Color)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getShort(_cursorIndexOfCube5Color);
        }
        _tmpCube5Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_13);
        final CTypeFunctionId _tmpCube6Id;
        final Short _tmp_14;
        if (_cursor.isNull(_cursorIndexOfCube6Id)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getShort(_cursorIndexOfCube6Id);
        }
        _tmpCube6Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_14);
        final CTypeColorId _tmpCube6Color;
        final Short _tmp_15;
        if (_cursor.isNull(_cursorIndexOfCube6Color)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getShort(_cursorIndexOfCube6Color);
        }
        _tmpCube6Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_15);
        final CTypeFunctionId _tmpCube7Id;
        final Short _tmp_16;
        if (_cursor.isNull(_cursorIndexOfCube7Id)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getShort(_cursorIndexOfCube7Id);
        }
        _tmpCube7Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_16);
        final CTypeColorId _tmpCube7Color;
        final Short _tmp_17;
        if (_cursor.isNull(_cursorIndexOfCube7Color)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getShort(_cursorIndexOfCube7Color);
        }
        _tmpCube7Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_17);
        final CTypeFunctionId _tmpCube8Id;
        final Short _tmp_18;
        if (_cursor.isNull(_cursorIndexOfCube8Id)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getShort(_cursorIndexOfCube8Id);
        }
        _tmpCube8Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_18);
        final CTypeColorId _tmpCube8Color;
        final Short _tmp_19;
        if (_cursor.isNull(_cursorIndexOfCube8Color)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getShort(_cursorIndexOfCube8Color);
        }
        _tmpCube8Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_19);
        final CTypeFunctionId _tmpCube9Id;
        final Short _tmp_20;
        if (_cursor.isNull(_cursorIndexOfCube9Id)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getShort(_cursorIndexOfCube9Id);
        }
        _tmpCube9Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_20);
        final CTypeColorId _tmpCube9Color;
        final Short _tmp_21;
        if (_cursor.isNull(_cursorIndexOfCube9Color)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getShort(_cursorIndexOfCube9Color);
        }
        _tmpCube9Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_21);
        final CTypeFunctionId _tmpCube10Id;
        final Short _tmp_22;
        if (_cursor.isNull(_cursorIndexOfCube10Id)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getShort(_cursorIndexOfCube10Id);
        }
        _tmpCube10Id = __sportprofileTypeConverter.toCTypeFunctionId(_tmp_22);
        final CTypeColorId _tmpCube10Color;
        final Short _tmp_23;
        if (_cursor.isNull(_cursorIndexOfCube10Color)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getShort(_cursorIndexOfCube10Color);
        }
        _tmpCube10Color = __sportprofileTypeConverter.toCTypeColorId(_tmp_23);
        // Rows are mapped with the same column reads and the same Template argument order as the
        // other three readers.
        _item = new Template(_tmpId,_tmpSportprofileId,_tmpPageName,_tmpPageOrder,_tmpPageActive,_tmpPageType,_tmpTemplateId,_tmpTemplateColor,_tmpCube1Id,_tmpCube1Color,_tmpCube2Id,_tmpCube2Color,_tmpCube3Id,_tmpCube3Color,_tmpCube4Id,_tmpCube4Color,_tmpCube5Id,_tmpCube5Color,_tmpCube6Id,_tmpCube6Color,_tmpCube7Id,_tmpCube7Color,_tmpCube8Id,_tmpCube8Color,_tmpCube9Id,_tmpCube9Color,_tmpCube10Id,_tmpCube10Color);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released together, because this query is used once. An
      // exception thrown during mapping still returns the query object.
      _cursor.close();
      _statement.release();
    }
  }

  // One converter instance serves every bind and read in this class. It is made here with its
  // no-argument constructor rather than provided by the database.
  private final SportprofileTypeConverter __sportprofileTypeConverter = new SportprofileTypeConverter();

  // Reports that this DAO needs no type converters supplied from outside. The only converter it
  // uses is created by the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
