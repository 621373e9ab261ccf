/*
 * Implements the workspace data access on a RoomDatabase. Writes go through three statement
 * adapters and one shared UPDATE statement, all built once in the constructor, and reads run
 * SELECTs whose rows workspaceFromCursor turns into WorkspaceR objects. Every write runs inside
 * beginTransaction, setTransactionSuccessful and endTransaction, so a thrown exception skips the
 * success mark and endTransaction rolls the change back. The insert methods leave an existing row
 * with the same id untouched, the save methods replace it, and update only changes rows that
 * already exist. Three reads return LiveData that re-runs its query whenever a watched table
 * changes, while getWorkspaceObjById queries once on the calling thread.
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

import net.torlalin.workometer_blue.data.entity.WorkspaceR;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkspaceDao_Impl extends WorkspaceDao {
  // Database that owns the adapters and statements below; every method opens, marks and ends its
  // transactions on it.
  private final RoomDatabase __db;

  // INSERT OR IGNORE adapter used by both insert methods: a row whose id already exists is
  // skipped, not overwritten.
  private final EntityInsertionAdapter __insertionAdapterOfWorkspaceR;

  // INSERT OR REPLACE adapter used by save and saveWorkspaces: a clash on id removes the old row
  // and writes the new one.
  private final EntityInsertionAdapter __insertionAdapterOfWorkspaceR_1;

  // Adapter that updates one row found by its primary key; both update methods use it.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWorkspaceR;

  // Single reusable UPDATE for setMapUri; acquire hands the statement out and release must give it
  // back.
  private final SharedSQLiteStatement __preparedStmtOfSetMapUri;

  public WorkspaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkspaceR = new EntityInsertionAdapter<WorkspaceR>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `WorkspaceR`(`id`,`name`,`map_url`,`map_uri`,`level`,`location_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkspaceR value) {
        // Parameters 1 to 6 follow the column list in the query, and a null string is bound as SQL
        // NULL because bindString is never handed a null.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getMapUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapUrl());
        }
        if (value.getMapUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMapUri());
        }
        // level and locationId are primitives, so they are always bound as numbers, 0 when never
        // set.
        stmt.bindLong(5, value.getLevel());
        stmt.bindLong(6, value.getLocationId());
      }
    };
    this.__insertionAdapterOfWorkspaceR_1 = new EntityInsertionAdapter<WorkspaceR>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WorkspaceR`(`id`,`name`,`map_url`,`map_uri`,`level`,`location_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkspaceR value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getMapUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapUrl());
        }
        if (value.getMapUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMapUri());
        }
        stmt.bindLong(5, value.getLevel());
        stmt.bindLong(6, value.getLocationId());
      }
    };
    this.__updateAdapterOfWorkspaceR = new EntityDeletionOrUpdateAdapter<WorkspaceR>(__db) {
      @Override
      public String createQuery() {
        // id is written back to itself and also used in the WHERE clause; OR ABORT makes a
        // constraint clash throw, and the caller's transaction then rolls back.
        return "UPDATE OR ABORT `WorkspaceR` SET `id` = ?,`name` = ?,`map_url` = ?,`map_uri` = ?,`level` = ?,`location_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkspaceR value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getMapUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapUrl());
        }
        if (value.getMapUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMapUri());
        }
        stmt.bindLong(5, value.getLevel());
        stmt.bindLong(6, value.getLocationId());
        // Binds the WHERE id. For an object with id 5, SET id and WHERE both use 5, so the row
        // keeps its key, and an object with no matching row changes nothing.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfSetMapUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE WorkspaceR SET map_uri = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final WorkspaceR workspace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the IGNORE clause skipped the row because its id was
      // already taken.
      long _result = __insertionAdapterOfWorkspaceR.insertAndReturnId(workspace);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends WorkspaceR> workspaces) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives one id per input element in input order, with -1 for each skipped element; an empty
      // list gives an empty list.
      List<Long> _result = __insertionAdapterOfWorkspaceR.insertAndReturnIdsList(workspaces);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final WorkspaceR workspace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An existing row with this id is replaced as a whole, so every column takes the object's
      // values, including null strings.
      __insertionAdapterOfWorkspaceR_1.insert(workspace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveWorkspaces(final List<WorkspaceR> locations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure partway leaves none of them saved.
      __insertionAdapterOfWorkspaceR_1.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WorkspaceR workspace) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is dropped here, so an object with no
      // matching row fails silently.
      __updateAdapterOfWorkspaceR.handle(workspace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends WorkspaceR> workspaces) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction, so either all of them apply or none do.
      __updateAdapterOfWorkspaceR.handleMultiple(workspaces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setMapUri(final String mapUri, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMapUri.acquire();
    int _argIndex = 1;
    // Parameters are bound before the transaction opens; a null mapUri clears the column.
    if (mapUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mapUri);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Updates zero rows when no workspace has this id, and nothing reports that.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction even when the update throws, so the next setMapUri call can
      // reuse the statement.
      __preparedStmtOfSetMapUri.release(_stmt);
    }
  }

  @Override
  public LiveData<WorkspaceR> getWorkspaceById(final int id) {
    final String _sql = "SELECT * FROM WorkspaceR WHERE id = ?";
    // The callable keeps this bound statement and re-executes it on every refresh, so it is
    // released only in finalize, not after the first query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Watches the WorkspaceR table, so any write to it gives active observers a fresh result;
    // false means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkspaceR"}, false, new Callable<WorkspaceR>() {
      @Override
      public WorkspaceR call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final WorkspaceR _result;
          // Only the first row is read, since id is the primary key and matches at most one row;
          // no match posts null.
          if(_cursor.moveToFirst()) {
            _result = workspaceFromCursor(_cursor);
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

  @Override
  public WorkspaceR getWorkspaceObjById(final int id) {
    final String _sql = "SELECT * FROM WorkspaceR WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs the query on the caller's thread and returns at once; the statement is released in
    // finally because nothing else holds on to it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final WorkspaceR _result;
      if(_cursor.moveToFirst()) {
        _result = workspaceFromCursor(_cursor);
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
  public LiveData<List<WorkspaceR>> getWorkspaces() {
    final String _sql = "SELECT * FROM WorkspaceR";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkspaceR"}, false, new Callable<List<WorkspaceR>>() {
      @Override
      public List<WorkspaceR> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Sized to the row count up front; an empty table gives an empty list, never null.
          final List<WorkspaceR> _result = new ArrayList<WorkspaceR>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WorkspaceR _item;
            _item = workspaceFromCursor(_cursor);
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
  public LiveData<WorkspaceR> getWorkspaceByWorkplaceId(final int id) {
    // The id parameter is a WorkplaceR id. The join follows WorkplaceR.workspace_id to the
    // workspace that the workplace belongs to.
    final String _sql = "SELECT WorkspaceR.id, WorkspaceR.name, WorkspaceR.map_url , WorkspaceR.map_uri, WorkspaceR.level, WorkspaceR.location_id FROM WorkspaceR INNER JOIN WorkplaceR ON WorkspaceR.id = WorkplaceR.workspace_id WHERE WorkplaceR.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Watches both tables, so moving a workplace to another workspace also refreshes the result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkspaceR","WorkplaceR"}, false, new Callable<WorkspaceR>() {
      @Override
      public WorkspaceR call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final WorkspaceR _result;
          if(_cursor.moveToFirst()) {
            _result = workspaceFromCursor(_cursor);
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

  // Looks up columns by name on each call, so it serves both SELECT * and the join's explicit
  // column list. getColumnIndex gives -1 for a missing column, and that field keeps its default, 0
  // or null. A SQL NULL in an int column reads as 0.
  private WorkspaceR workspaceFromCursor(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfMapUrl = cursor.getColumnIndex("map_url");
    final int _cursorIndexOfMapUri = cursor.getColumnIndex("map_uri");
    final int _cursorIndexOfLevel = cursor.getColumnIndex("level");
    final int _cursorIndexOfLocationId = cursor.getColumnIndex("location_id");
    final WorkspaceR _item;
    _item = new WorkspaceR();
    final int _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    final String _tmpMapUrl;
    if (_cursorIndexOfMapUrl != -1) {
      _tmpMapUrl = cursor.getString(_cursorIndexOfMapUrl);
      _item.setMapUrl(_tmpMapUrl);
    }
    final String _tmpMapUri;
    if (_cursorIndexOfMapUri != -1) {
      _tmpMapUri = cursor.getString(_cursorIndexOfMapUri);
      _item.setMapUri(_tmpMapUri);
    }
    final int _tmpLevel;
    if (_cursorIndexOfLevel != -1) {
      _tmpLevel = cursor.getInt(_cursorIndexOfLevel);
      _item.setLevel(_tmpLevel);
    }
    final int _tmpLocationId;
    if (_cursorIndexOfLocationId != -1) {
      _tmpLocationId = cursor.getInt(_cursorIndexOfLocationId);
      _item.setLocationId(_tmpLocationId);
    }
    return _item;
  }
}
