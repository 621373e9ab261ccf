/*
 * Implements CategoryDao against a RoomDatabase with SQLite statements. The constructor builds
 * three reusable write adapters: INSERT OR IGNORE for insert, INSERT OR REPLACE for save and
 * saveCategories, and an UPDATE keyed on id for update. Each write method wraps its adapter call
 * in its own transaction, so a failure rolls back everything that call wrote. Reads either run
 * once on the calling thread or return LiveData that reruns the query whenever a named table
 * changes. Every read turns cursor rows into CategoryR through the one shared converter at the
 * end.
 */
package net.torlalin.workometer_blue.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.torlalin.workometer_blue.data.entity.CategoryR;

public final class CategoryDao_Impl extends CategoryDao {
  /**
   * Database that every adapter, transaction and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * IGNORE adapter, used only by the inherited insert methods.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCategoryR;

  /**
   * REPLACE adapter, used only by save and saveCategories.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCategoryR_1;

  /**
   * Used by both update overloads; binds the id twice, once as a value and once as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategoryR;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryR = new EntityInsertionAdapter<net.torlalin.workometer_blue.data.entity.CategoryR>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CategoryR`(`id`,`name`,`iconUrl`,`occupationView`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryR value) {
        // Placeholders 1 to 4 follow the column list order; the two string fields may be null and
        // go in as SQL NULL, while id and occupationView are always bound as numbers.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        stmt.bindLong(4, value.getOccupationView());
      }
    };
    this.__insertionAdapterOfCategoryR_1 = new EntityInsertionAdapter<net.torlalin.workometer_blue.data.entity.CategoryR>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CategoryR`(`id`,`name`,`iconUrl`,`occupationView`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryR value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        stmt.bindLong(4, value.getOccupationView());
      }
    };
    this.__updateAdapterOfCategoryR = new EntityDeletionOrUpdateAdapter<net.torlalin.workometer_blue.data.entity.CategoryR>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: the first four are the new values and the fifth, bound from the same
        // id, selects the row. OR ABORT makes a constraint violation throw, and the surrounding
        // transaction then rolls back.
        return "UPDATE OR ABORT `CategoryR` SET `id` = ?,`name` = ?,`iconUrl` = ?,`occupationView` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryR value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        stmt.bindLong(4, value.getOccupationView());
        // An object whose id matches no stored row updates nothing and raises no error.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  /**
   * Returns the inserted row id, or -1 when IGNORE skips a conflicting row; in that case the
   * stored row is left untouched.
   */
  @Override
  public long insert(final CategoryR obj) {
    // Throws if called from inside a suspending transaction, where this blocking transaction
    // cannot be used.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCategoryR.insertAndReturnId(obj);
      // Only a transaction marked successful commits at endTransaction; if the adapter throws,
      // this line is skipped and the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends CategoryR> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects are written in one transaction, so an exception part way through also undoes
      // the rows written before it; ignored rows contribute -1 to the list.
      List<Long> _result = __insertionAdapterOfCategoryR.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final CategoryR category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Conflicting rows are replaced rather than skipped, so save always leaves the given values
      // stored.
      __insertionAdapterOfCategoryR_1.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveCategories(final List<CategoryR> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: either every category is saved or, on an exception,
      // none is.
      __insertionAdapterOfCategoryR_1.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CategoryR obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is dropped, so callers cannot tell whether a
      // row matched.
      __updateAdapterOfCategoryR.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends CategoryR> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each object is updated by its own id, all inside one transaction.
      __updateAdapterOfCategoryR.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CategoryR getCategoryObjById(final int id) {
    final String _sql = "SELECT * FROM CategoryR WHERE id = ?";
    // Takes a pooled statement sized for one argument; it must be released once the cursor is
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      CategoryR _result;
      // Only the first row is read; when no row has this id the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_netTorlalinWorkometerBlueDataEntityCategoryR(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the statement to the pool; it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public LiveData<CategoryR> getCategoryById(final int id) {
    final String _sql = "SELECT * FROM CategoryR WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The statement is bound once here and reused on every rerun. The query runs while the
    // LiveData is observed and again whenever CategoryR is invalidated; false marks the query as
    // not needing a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CategoryR"}, false, new Callable<CategoryR>() {
      @Override
      public CategoryR call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final CategoryR _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_netTorlalinWorkometerBlueDataEntityCategoryR(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release waits until the callable is garbage collected, because each rerun still needs the
      // bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CategoryR>> getCategories() {
    final String _sql = "SELECT * FROM CategoryR";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"CategoryR"}, false, new Callable<List<CategoryR>>() {
      @Override
      public List<CategoryR> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The list is presized from the cursor count; an empty table gives an empty list, never
          // null.
          final List<CategoryR> _result = new ArrayList<CategoryR>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryR _item;
            _item = __entityCursorConverter_netTorlalinWorkometerBlueDataEntityCategoryR(_cursor);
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
  public LiveData<CategoryR> getCategoryByWorkplace(final int id) {
    final String _sql = "SELECT CategoryR.id, CategoryR.name, CategoryR.iconUrl, CategoryR.occupationView FROM CategoryR INNER JOIN WorkplaceR ON CategoryR.id = WorkplaceR.category_id WHERE WorkplaceR.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Both tables are watched, so changing a workplace's category_id or editing the category
    // re-emits the result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CategoryR","WorkplaceR"}, false, new Callable<CategoryR>() {
      @Override
      public CategoryR call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final CategoryR _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_netTorlalinWorkometerBlueDataEntityCategoryR(_cursor);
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
   * Columns are found by name, so the converter serves both SELECT * and the join's explicit
   * column list. getColumnIndex returns -1 for an absent column; for example, a result holding
   * only id and name would give -1 for iconUrl and occupationView.
   */
  private CategoryR __entityCursorConverter_netTorlalinWorkometerBlueDataEntityCategoryR(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfIconUrl = cursor.getColumnIndex("iconUrl");
    final int _cursorIndexOfOccupationView = cursor.getColumnIndex("occupationView");
    final CategoryR _entity;
    _entity = new CategoryR();
    // columns missing from the result keep the entity's defaults
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.getInt(_cursorIndexOfId));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfIconUrl != -1) {
      _entity.setIconUrl(cursor.getString(_cursorIndexOfIconUrl));
    }
    if (_cursorIndexOfOccupationView != -1) {
      _entity.setOccupationView(cursor.getInt(_cursorIndexOfOccupationView));
    }
    return _entity;
  }
}
