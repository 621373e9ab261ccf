/*
 * Stores and reads WorkplaceR rows in a Room-managed SQLite table, mapping each entity to 31
 * columns and back. The constructor builds three statement adapters once: insert-or-ignore,
 * insert-or-replace and update. All three bind the same columns in the same order, so a column
 * change has to be made in all of them and in convertCursor. Each write method runs its statement
 * inside a transaction that is marked successful only after the statement returns. The read
 * methods return LiveData that re-runs its query whenever the WorkplaceR table is invalidated, and
 * each cursor row becomes a fresh entity through convertCursor.
 */
package net.torlalin.workometer_blue.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.torlalin.workometer_blue.data.converters.DateConverter;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;

import org.threeten.bp.Instant;

/**
 * The adapter fields use the raw EntityInsertionAdapter and EntityDeletionOrUpdateAdapter types,
 * so calls such as insert(list) and handleMultiple are unchecked; this annotation silences those
 * warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class WorkplaceDao_Impl extends WorkplaceDao {
  /**
   * The single database every adapter, shared statement and query is bound to. All transactions
   * begin and end on it, and its invalidation tracker drives the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Serves both insert overloads. Its OR IGNORE clause skips a row that conflicts with a stored
   * one instead of throwing, so existing data is never overwritten through insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWorkplaceR;

  /**
   * Serves save and saveWorkplaces. OR REPLACE deletes the conflicting stored row and inserts the
   * new values, so every column of the stored row is overwritten.
   */
  private final EntityInsertionAdapter __replaceInsertionAdapterOfWorkplaceR;

  /**
   * Serves both update overloads and updateWorkplace. It matches rows by id alone and never
   * inserts a row that is missing.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWorkplaceR;

  /**
   * One reusable compiled statement for setFavorite. Each acquire must be paired with a release,
   * or later callers cannot reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetFavorite;

  /**
   * Only creates the statement holders against the given database. No SQL runs until one of the
   * DAO methods uses them.
   */
  public WorkplaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkplaceR = new EntityInsertionAdapter<WorkplaceR>(__db) {
      @Override
      public String createQuery() {
        // The 31 placeholders are filled by bind in exactly this column order. Positions 1 to 31
        // in bind must keep matching this list, or values land in the wrong columns without any
        // error.
        return "INSERT OR IGNORE INTO `WorkplaceR`(`id`,`name`,`fullTagCode`,`tagCode`,`xCoord`,`yCoord`,`favorite`,`level`,`description`,`description1`,`description2`,`status`,`isFree`,`unavailable`,`stage`,`marker`,`seats`,`notice`,`timeUnit`,`timeOffset`,`price`,`price_per_hour`,`bookingState`,`sessionState`,`sensorOccupancy`,`latitude`,`longitude`,`photoUrl`,`lastRequest`,`category_id`,`workspace_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkplaceR value) {
        // The id is a primitive, so it is always bound. With OR IGNORE, an entity whose id is
        // already stored is skipped, and insertAndReturnId reports -1 for it.
        stmt.bindLong(1, value.getId());
        // A null string is bound as SQL NULL, not as an empty string. When read back, getString
        // returns null for it, so null round-trips as null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFullTagCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullTagCode());
        }
        if (value.getTagCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTagCode());
        }
        // The coordinates are widened from float to double for binding. convertCursor reads them
        // back with getFloat, so a value such as 12.5f returns unchanged.
        stmt.bindDouble(5, value.xCoord);
        stmt.bindDouble(6, value.yCoord);
        final int _tmp;
        // favorite is a primitive boolean and is always stored as 1 or 0. On read, any nonzero
        // value counts as true.
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLevel());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getDescription1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription1());
        }
        if (value.getDescription2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDescription2());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        final Integer _tmp_1;
        // isFree is a boxed Boolean with three states: null binds SQL NULL, true binds 1 and false
        // binds 0. An unknown value therefore stays distinct from false after a read.
        if (value.isFree == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isFree ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final Integer _tmp_2;
        // Uses the same three-state mapping as isFree, read through the getter.
        if (value.getUnavailable() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUnavailable() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getStage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStage());
        }
        if (value.getMarker() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMarker());
        }
        // seats has no null branch and is always bound as an integer. The same holds for timeUnit,
        // sensorOccupancy and the two id columns below.
        stmt.bindLong(17, value.getSeats());
        if (value.getNotice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNotice());
        }
        stmt.bindLong(19, value.getTimeUnit());
        // The boxed Double columns (timeOffset, the two prices, latitude and longitude) bind NULL
        // for null. convertCursor checks isNull before reading them, so null comes back as null
        // rather than 0.0.
        if (value.getTimeOffset() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getTimeOffset());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getPrice());
        }
        if (value.getPrice_per_hour() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getPrice_per_hour());
        }
        if (value.getBookingState() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBookingState());
        }
        if (value.getSessionState() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSessionState());
        }
        stmt.bindLong(25, value.getSensorOccupancy());
        if (value.getLatitude() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getLongitude());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhotoUrl());
        }
        // lastRequest is stored as the long that DateConverter.fromInstant produces. hasWorkplace
        // compares against a value converted the same way, so both sides must go through this
        // converter for the comparison to hold.
        stmt.bindLong(29, DateConverter.fromInstant(value.getLastRequest()));
        // category_id and workspace_id are primitive ints, so they are always written and never
        // NULL.
        stmt.bindLong(30, value.getCategoryId());
        stmt.bindLong(31, value.getWorkspaceId());
      }
    };
    // Binds exactly like the insert-or-ignore adapter; only the conflict clause in its SQL
    // differs.
    this.__replaceInsertionAdapterOfWorkplaceR = new EntityInsertionAdapter<WorkplaceR>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, saving an entity whose id is stored replaces all 31 columns, favorite
        // included. A caller that wants to keep a stored favorite flag has to copy it into the
        // entity first.
        return "INSERT OR REPLACE INTO `WorkplaceR`(`id`,`name`,`fullTagCode`,`tagCode`,`xCoord`,`yCoord`,`favorite`,`level`,`description`,`description1`,`description2`,`status`,`isFree`,`unavailable`,`stage`,`marker`,`seats`,`notice`,`timeUnit`,`timeOffset`,`price`,`price_per_hour`,`bookingState`,`sessionState`,`sensorOccupancy`,`latitude`,`longitude`,`photoUrl`,`lastRequest`,`category_id`,`workspace_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkplaceR value) {
        // Keeps the same position-to-column order as the SQL above; positions 1 to 31 mirror the
        // other adapters one for one.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFullTagCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullTagCode());
        }
        if (value.getTagCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTagCode());
        }
        stmt.bindDouble(5, value.xCoord);
        stmt.bindDouble(6, value.yCoord);
        final int _tmp;
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLevel());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getDescription1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription1());
        }
        if (value.getDescription2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDescription2());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        final Integer _tmp_1;
        if (value.isFree == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isFree ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getUnavailable() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUnavailable() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getStage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStage());
        }
        if (value.getMarker() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMarker());
        }
        stmt.bindLong(17, value.getSeats());
        if (value.getNotice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNotice());
        }
        stmt.bindLong(19, value.getTimeUnit());
        if (value.getTimeOffset() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getTimeOffset());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getPrice());
        }
        if (value.getPrice_per_hour() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getPrice_per_hour());
        }
        if (value.getBookingState() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBookingState());
        }
        if (value.getSessionState() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSessionState());
        }
        stmt.bindLong(25, value.getSensorOccupancy());
        if (value.getLatitude() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getLongitude());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhotoUrl());
        }
        stmt.bindLong(29, DateConverter.fromInstant(value.getLastRequest()));
        stmt.bindLong(30, value.getCategoryId());
        stmt.bindLong(31, value.getWorkspaceId());
      }
    };
    // Binds the 31 SET values first and then the id a second time at position 32 for the WHERE
    // clause.
    this.__updateAdapterOfWorkplaceR = new EntityDeletionOrUpdateAdapter<WorkplaceR>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo only this statement. The exception
        // then skips setTransactionSuccessful in the caller, so the whole call is rolled back.
        return "UPDATE OR ABORT `WorkplaceR` SET `id` = ?,`name` = ?,`fullTagCode` = ?,`tagCode` = ?,`xCoord` = ?,`yCoord` = ?,`favorite` = ?,`level` = ?,`description` = ?,`description1` = ?,`description2` = ?,`status` = ?,`isFree` = ?,`unavailable` = ?,`stage` = ?,`marker` = ?,`seats` = ?,`notice` = ?,`timeUnit` = ?,`timeOffset` = ?,`price` = ?,`price_per_hour` = ?,`bookingState` = ?,`sessionState` = ?,`sensorOccupancy` = ?,`latitude` = ?,`longitude` = ?,`photoUrl` = ?,`lastRequest` = ?,`category_id` = ?,`workspace_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkplaceR value) {
        // Position 1 writes the entity's own id, the same value bound at position 32. The key of
        // the matched row therefore never changes through update.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFullTagCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullTagCode());
        }
        if (value.getTagCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTagCode());
        }
        stmt.bindDouble(5, value.xCoord);
        stmt.bindDouble(6, value.yCoord);
        final int _tmp;
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLevel());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getDescription1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription1());
        }
        if (value.getDescription2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDescription2());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        final Integer _tmp_1;
        if (value.isFree == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isFree ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getUnavailable() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUnavailable() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getStage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStage());
        }
        if (value.getMarker() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMarker());
        }
        stmt.bindLong(17, value.getSeats());
        if (value.getNotice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNotice());
        }
        stmt.bindLong(19, value.getTimeUnit());
        if (value.getTimeOffset() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getTimeOffset());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getPrice());
        }
        if (value.getPrice_per_hour() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getPrice_per_hour());
        }
        if (value.getBookingState() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBookingState());
        }
        if (value.getSessionState() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSessionState());
        }
        stmt.bindLong(25, value.getSensorOccupancy());
        if (value.getLatitude() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getLongitude());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhotoUrl());
        }
        stmt.bindLong(29, DateConverter.fromInstant(value.getLastRequest()));
        stmt.bindLong(30, value.getCategoryId());
        stmt.bindLong(31, value.getWorkspaceId());
        // Selects the row to change. If no row has this id, nothing is written and the
        // affected-row count is 0.
        stmt.bindLong(32, value.getId());
      }
    };
    // Updates only the favorite column; setFavorite binds its two placeholders before executing
    // it.
    this.__preparedStmtOfSetFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE WorkplaceR SET favorite = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row in its own transaction and returns the new rowid, or -1 when an existing row
   * makes OR IGNORE skip it.
   */
  @Override
  public long insert(final WorkplaceR workplaceR) {
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // transaction may not be opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWorkplaceR.insertAndReturnId(workplaceR);
      // Success is marked only after the insert returns. If the insert throws, this step is
      // skipped and endTransaction in the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction. The returned list has one entry per entity, in list
   * order, with -1 at each position whose entity was skipped; for example, if the first entity's
   * id is already stored, the first element is -1.
   */
  @Override
  public List<Long> insert(final List<? extends WorkplaceR> workplaceR) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWorkplaceR.insertAndReturnIdsList(workplaceR);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or fully overwrites a single entity through the replace adapter. Unlike insert, it
   * returns no row id.
   */
  @Override
  public void save(final WorkplaceR workplace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __replaceInsertionAdapterOfWorkplaceR.insert(workplace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction. If any entity throws partway through, none of
   * the list is kept.
   */
  @Override
  public void saveWorkplaces(final List<WorkplaceR> workplaces) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __replaceInsertionAdapterOfWorkplaceR.insert(workplaces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row matching the entity's id. The affected-row count from handle is discarded
   * here; updateWorkplace returns it instead.
   */
  @Override
  public void update(final WorkplaceR workplaceR) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWorkplaceR.handle(workplaceR);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the update once per entity, in list order, inside this one transaction. A
   * throw on any entity rolls back all of them.
   */
  @Override
  public void update(final List<? extends WorkplaceR> workplaceR) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWorkplaceR.handleMultiple(workplaceR);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the entity's id matched, so 0 tells the caller no stored row had that id
   * and nothing was written.
   */
  @Override
  public int updateWorkplace(final WorkplaceR workplaceR) {
    __db.assertNotSuspendingTransaction();
    // Starts at 0 and takes the count from the single handle call, so a missing row yields 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfWorkplaceR.handle(workplaceR);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited WorkplaceDao logic inside one transaction. All of its writes on this
   * database commit together, or all roll back if it throws.
   */
  @Override
  public void insertOrUpdate(final List<? extends WorkplaceR> workplaces) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(workplaces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Changes only the favorite column of the row with the given id and leaves every other column as
   * stored. An unknown id changes nothing and raises no error.
   */
  @Override
  public void setFavorite(final boolean newFavorite, final int id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement. It must be given back in the finally block below, even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavorite.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true binds 1 and false binds 0, the same encoding the adapters use for favorite, so
    // convertCursor reads it back consistently.
    _tmp = newFavorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it stays held until the transaction has
      // closed.
      __preparedStmtOfSetFavorite.release(_stmt);
    }
  }

  /**
   * Emits every stored workplace as a list. Since the query has no ORDER BY, row order is whatever
   * SQLite returns, and an empty table yields an empty list, not null.
   */
  @Override
  public LiveData<List<WorkplaceR>> loadWorkplaces() {
    final String _sql = "SELECT * FROM WorkplaceR";
    // The query object is acquired once and reused for every re-run of the callable. It is
    // released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the WorkplaceR table, so any write to that table makes the callable run again
    // and the LiveData emit a new list. The false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkplaceR"}, false, new Callable<List<WorkplaceR>>() {
      @Override
      public List<WorkplaceR> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The list is sized from the cursor's row count, so adding every row never needs a
          // resize.
          final List<WorkplaceR> _result = new ArrayList<WorkplaceR>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WorkplaceR _item = convertCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if convertCursor throws partway through the
          // rows.
          _cursor.close();
        }
      }

      // The query is reused across all re-runs, so it cannot be released after each call. It goes
      // back to Room's pool only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the first row with this id, or null while none exists. It emits again when the row is
   * inserted, changed or deleted.
   */
  @Override
  public LiveData<WorkplaceR> getWorkplaceById(final int workplaceId) {
    final String _sql = "SELECT * FROM WorkplaceR WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every re-run after an invalidation queries the same id.
    _statement.bindLong(_argIndex, workplaceId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkplaceR"}, false, new Callable<WorkplaceR>() {
      @Override
      public WorkplaceR call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final WorkplaceR _result;
          if(_cursor.moveToFirst()) {
            _result = convertCursor(_cursor);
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

  /**
   * Emits the first row whose tagCode equals the argument, or null. If several rows share a tag,
   * only one is returned, and which one is not fixed because there is no ORDER BY.
   */
  @Override
  public LiveData<WorkplaceR> getWorkplaceByTag(final String tag) {
    final String _sql = "SELECT * FROM WorkplaceR WHERE tagCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tag binds SQL NULL. Since tagCode = NULL is never true in SQL, a null tag always
    // yields null, even for rows whose tagCode is NULL.
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkplaceR"}, false, new Callable<WorkplaceR>() {
      @Override
      public WorkplaceR call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final WorkplaceR _result;
          if(_cursor.moveToFirst()) {
            _result = convertCursor(_cursor);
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

  /**
   * Emits a row with this tagCode only if its lastRequest is strictly later than requestMax,
   * otherwise null. A row whose lastRequest equals requestMax does not match.
   */
  @Override
  public LiveData<WorkplaceR> hasWorkplace(final String tagCode, final Instant requestMax) {
    final String _sql = "SELECT * FROM WorkplaceR WHERE tagCode = ? AND lastRequest > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tagCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagCode);
    }
    _argIndex = 2;
    // Converts requestMax with the same DateConverter.fromInstant used when rows are written, so
    // both sides of the greater-than comparison share one long encoding.
    _statement.bindLong(_argIndex, DateConverter.fromInstant(requestMax));
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkplaceR"}, false, new Callable<WorkplaceR>() {
      @Override
      public WorkplaceR call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final WorkplaceR _result;
          if(_cursor.moveToFirst()) {
            _result = convertCursor(_cursor);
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

  /**
   * Builds a new WorkplaceR from the cursor's current row; all four queries share it. It does not
   * move the cursor, so callers must position the cursor first, as the loop and moveToFirst calls
   * do.
   */
  private WorkplaceR convertCursor(final Cursor _cursor) {
    // Columns are looked up by name on every call, so the lookups repeat for every row of
    // loadWorkplaces. getColumnIndex returns -1 when a column is missing from the result.
    final int _cursorIndexOfId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfFullTagCode = _cursor.getColumnIndex("fullTagCode");
    final int _cursorIndexOfTagCode = _cursor.getColumnIndex("tagCode");
    final int _cursorIndexOfXCoord = _cursor.getColumnIndex("xCoord");
    final int _cursorIndexOfYCoord = _cursor.getColumnIndex("yCoord");
    final int _cursorIndexOfFavorite = _cursor.getColumnIndex("favorite");
    final int _cursorIndexOfLevel = _cursor.getColumnIndex("level");
    final int _cursorIndexOfDescription = _cursor.getColumnIndex("description");
    final int _cursorIndexOfDescription1 = _cursor.getColumnIndex("description1");
    final int _cursorIndexOfDescription2 = _cursor.getColumnIndex("description2");
    final int _cursorIndexOfStatus = _cursor.getColumnIndex("status");
    final int _cursorIndexOfIsFree = _cursor.getColumnIndex("isFree");
    final int _cursorIndexOfUnavailable = _cursor.getColumnIndex("unavailable");
    final int _cursorIndexOfStage = _cursor.getColumnIndex("stage");
    final int _cursorIndexOfMarker = _cursor.getColumnIndex("marker");
    final int _cursorIndexOfSeats = _cursor.getColumnIndex("seats");
    final int _cursorIndexOfNotice = _cursor.getColumnIndex("notice");
    final int _cursorIndexOfTimeUnit = _cursor.getColumnIndex("timeUnit");
    final int _cursorIndexOfTimeOffset = _cursor.getColumnIndex("timeOffset");
    final int _cursorIndexOfPrice = _cursor.getColumnIndex("price");
    final int _cursorIndexOfPricePerHour = _cursor.getColumnIndex("price_per_hour");
    final int _cursorIndexOfBookingState = _cursor.getColumnIndex("bookingState");
    final int _cursorIndexOfSessionState = _cursor.getColumnIndex("sessionState");
    final int _cursorIndexOfSensorOccupancy = _cursor.getColumnIndex("sensorOccupancy");
    final int _cursorIndexOfLatitude = _cursor.getColumnIndex("latitude");
    final int _cursorIndexOfLongitude = _cursor.getColumnIndex("longitude");
    final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndex("photoUrl");
    final int _cursorIndexOfLastRequest = _cursor.getColumnIndex("lastRequest");
    final int _cursorIndexOfCategoryId = _cursor.getColumnIndex("category_id");
    final int _cursorIndexOfWorkspaceId = _cursor.getColumnIndex("workspace_id");
    final WorkplaceR _result = new WorkplaceR();
    // A column missing from the result (index -1) is skipped, leaving that field at whatever value
    // the WorkplaceR constructor gave it.
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = _cursor.getInt(_cursorIndexOfId);
      _result.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = _cursor.getString(_cursorIndexOfName);
      _result.setName(_tmpName);
    }
    if (_cursorIndexOfFullTagCode != -1) {
      final String _tmpFullTagCode;
      _tmpFullTagCode = _cursor.getString(_cursorIndexOfFullTagCode);
      _result.setFullTagCode(_tmpFullTagCode);
    }
    if (_cursorIndexOfTagCode != -1) {
      final String _tmpTagCode;
      _tmpTagCode = _cursor.getString(_cursorIndexOfTagCode);
      _result.setTagCode(_tmpTagCode);
    }
    if (_cursorIndexOfXCoord != -1) {
      final float _tmpXCoord;
      _tmpXCoord = _cursor.getFloat(_cursorIndexOfXCoord);
      _result.xCoord = _tmpXCoord;
    }
    if (_cursorIndexOfYCoord != -1) {
      final float _tmpYCoord;
      _tmpYCoord = _cursor.getFloat(_cursorIndexOfYCoord);
      _result.yCoord = _tmpYCoord;
    }
    if (_cursorIndexOfFavorite != -1) {
      final boolean _tmpFavorite;
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfFavorite);
      // Any nonzero stored integer reads as true; for example, a stored 2 becomes true and only 0
      // becomes false.
      _tmpFavorite = _tmp != 0;
      _result.favorite = _tmpFavorite;
    }
    if (_cursorIndexOfLevel != -1) {
      final String _tmpLevel;
      _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
      _result.setLevel(_tmpLevel);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
      _result.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfDescription1 != -1) {
      final String _tmpDescription1;
      _tmpDescription1 = _cursor.getString(_cursorIndexOfDescription1);
      _result.setDescription1(_tmpDescription1);
    }
    if (_cursorIndexOfDescription2 != -1) {
      final String _tmpDescription2;
      _tmpDescription2 = _cursor.getString(_cursorIndexOfDescription2);
      _result.setDescription2(_tmpDescription2);
    }
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
      _result.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfIsFree != -1) {
      final Boolean _tmpIsFree;
      final Integer _tmp_1;
      // Checking isNull before getInt keeps NULL as a null Boolean. Without the check, a NULL
      // could not be told apart from a stored 0, which means false.
      if (_cursor.isNull(_cursorIndexOfIsFree)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFree);
      }
      _tmpIsFree = _tmp_1 == null ? null : _tmp_1 != 0;
      _result.isFree = _tmpIsFree;
    }
    if (_cursorIndexOfUnavailable != -1) {
      final Boolean _tmpUnavailable;
      final Integer _tmp_2;
      if (_cursor.isNull(_cursorIndexOfUnavailable)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getInt(_cursorIndexOfUnavailable);
      }
      _tmpUnavailable = _tmp_2 == null ? null : _tmp_2 != 0;
      _result.setUnavailable(_tmpUnavailable);
    }
    if (_cursorIndexOfStage != -1) {
      final String _tmpStage;
      _tmpStage = _cursor.getString(_cursorIndexOfStage);
      _result.setStage(_tmpStage);
    }
    if (_cursorIndexOfMarker != -1) {
      final String _tmpMarker;
      _tmpMarker = _cursor.getString(_cursorIndexOfMarker);
      _result.setMarker(_tmpMarker);
    }
    if (_cursorIndexOfSeats != -1) {
      final int _tmpSeats;
      _tmpSeats = _cursor.getInt(_cursorIndexOfSeats);
      _result.setSeats(_tmpSeats);
    }
    if (_cursorIndexOfNotice != -1) {
      final String _tmpNotice;
      _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
      _result.setNotice(_tmpNotice);
    }
    if (_cursorIndexOfTimeUnit != -1) {
      final int _tmpTimeUnit;
      _tmpTimeUnit = _cursor.getInt(_cursorIndexOfTimeUnit);
      _result.setTimeUnit(_tmpTimeUnit);
    }
    if (_cursorIndexOfTimeOffset != -1) {
      final Double _tmpTimeOffset;
      // Uses the same null-preserving pattern for boxed doubles, so a missing timeOffset stays
      // null instead of becoming 0.0.
      if (_cursor.isNull(_cursorIndexOfTimeOffset)) {
        _tmpTimeOffset = null;
      } else {
        _tmpTimeOffset = _cursor.getDouble(_cursorIndexOfTimeOffset);
      }
      _result.setTimeOffset(_tmpTimeOffset);
    }
    if (_cursorIndexOfPrice != -1) {
      final Double _tmpPrice;
      if (_cursor.isNull(_cursorIndexOfPrice)) {
        _tmpPrice = null;
      } else {
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
      }
      _result.setPrice(_tmpPrice);
    }
    if (_cursorIndexOfPricePerHour != -1) {
      final Double _tmpPrice_per_hour;
      if (_cursor.isNull(_cursorIndexOfPricePerHour)) {
        _tmpPrice_per_hour = null;
      } else {
        _tmpPrice_per_hour = _cursor.getDouble(_cursorIndexOfPricePerHour);
      }
      _result.setPrice_per_hour(_tmpPrice_per_hour);
    }
    if (_cursorIndexOfBookingState != -1) {
      final String _tmpBookingState;
      _tmpBookingState = _cursor.getString(_cursorIndexOfBookingState);
      _result.setBookingState(_tmpBookingState);
    }
    if (_cursorIndexOfSessionState != -1) {
      final String _tmpSessionState;
      _tmpSessionState = _cursor.getString(_cursorIndexOfSessionState);
      _result.setSessionState(_tmpSessionState);
    }
    if (_cursorIndexOfSensorOccupancy != -1) {
      final int _tmpSensorOccupancy;
      _tmpSensorOccupancy = _cursor.getInt(_cursorIndexOfSensorOccupancy);
      _result.setSensorOccupancy(_tmpSensorOccupancy);
    }
    if (_cursorIndexOfLatitude != -1) {
      final Double _tmpLatitude;
      if (_cursor.isNull(_cursorIndexOfLatitude)) {
        _tmpLatitude = null;
      } else {
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
      }
      _result.setLatitude(_tmpLatitude);
    }
    if (_cursorIndexOfLongitude != -1) {
      final Double _tmpLongitude;
      if (_cursor.isNull(_cursorIndexOfLongitude)) {
        _tmpLongitude = null;
      } else {
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
      }
      _result.setLongitude(_tmpLongitude);
    }
    if (_cursorIndexOfPhotoUrl != -1) {
      final String _tmpPhotoUrl;
      _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
      _result.setPhotoUrl(_tmpPhotoUrl);
    }
    if (_cursorIndexOfLastRequest != -1) {
      final Instant _tmpLastRequest;
      final Long _tmp_3;
      // Reads the stored long without an isNull check and passes it to DateConverter.toInstant,
      // the inverse of the fromInstant call used when binding.
      _tmp_3 = _cursor.getLong(_cursorIndexOfLastRequest);
      _tmpLastRequest = DateConverter.toInstant(_tmp_3);
      _result.setLastRequest(_tmpLastRequest);
    }
    if (_cursorIndexOfCategoryId != -1) {
      final int _tmpCategoryId;
      _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
      _result.setCategoryId(_tmpCategoryId);
    }
    if (_cursorIndexOfWorkspaceId != -1) {
      final int _tmpWorkspaceId;
      _tmpWorkspaceId = _cursor.getInt(_cursorIndexOfWorkspaceId);
      _result.setWorkspaceId(_tmpWorkspaceId);
    }
    // Each call returns a new instance, so separate LiveData emissions never share an entity
    // object.
    return _result;
  }
}
