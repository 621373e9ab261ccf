/*
 * Defines a four-table SQLite schema through Room and hands out one data-access object per table.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and validates the
 * schema at version 12, then asks the configured factory for the helper that opens the file.
 * RoomOpenHelper calls those delegate methods as the file is created, opened or upgraded.
 * Cascading foreign keys make LocationR rows own WorkspaceR rows, and make CategoryR and
 * WorkspaceR rows own WorkplaceR rows. createInvalidationTracker registers the same four tables
 * for change notifications, clearAllTables empties them in one transaction, and each DAO getter
 * builds its object lazily, once, on first call.
 */
package net.torlalin.workometer_blue.data;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.torlalin.workometer_blue.data.dao.CategoryDao;
import net.torlalin.workometer_blue.data.dao.CategoryDao_Impl;
import net.torlalin.workometer_blue.data.dao.LocationDao;
import net.torlalin.workometer_blue.data.dao.LocationDao_Impl;
import net.torlalin.workometer_blue.data.dao.WorkplaceDao;
import net.torlalin.workometer_blue.data.dao.WorkplaceDao_Impl;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao_Impl;

/**
 * Every schema detail appears three times here: in the CREATE statements, in the expected
 * TableInfo of validateMigration, and in the table lists of createInvalidationTracker and
 * clearAllTables. A column or table change must be made in all three places, or validation throws
 * after a migration.
 */
public final class OBDataBase_Impl extends OBDataBase {
  /**
   * Each DAO field starts null and is set at most once by its getter; volatile lets the unlocked
   * first read in the getter see a fully built object written by another thread.
   */
  private volatile WorkplaceDao _workplaceDao;

  private volatile CategoryDao _categoryDao;

  private volatile WorkspaceDao _workspaceDao;

  private volatile LocationDao _locationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate argument 12 is the schema version; RoomOpenHelper compares it with the file's
    // stored version to choose between create, migrate or plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Deleting a CategoryR or WorkspaceR row also deletes its WorkplaceR rows, but only while
        // foreign keys are enabled on the connection, which onOpen does. category_id and
        // workspace_id are NOT NULL, so every workplace row must point at both parents.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkplaceR` (`id` INTEGER NOT NULL, `name` TEXT, `fullTagCode` TEXT, `tagCode` TEXT, `xCoord` REAL NOT NULL, `yCoord` REAL NOT NULL, `favorite` INTEGER NOT NULL, `level` TEXT, `description` TEXT, `description1` TEXT, `description2` TEXT, `status` TEXT, `isFree` INTEGER, `unavailable` INTEGER, `stage` TEXT, `marker` TEXT, `seats` INTEGER NOT NULL, `notice` TEXT, `timeUnit` INTEGER NOT NULL, `timeOffset` REAL, `price` REAL, `price_per_hour` REAL, `bookingState` TEXT, `sessionState` TEXT, `sensorOccupancy` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `photoUrl` TEXT, `lastRequest` INTEGER, `category_id` INTEGER NOT NULL, `workspace_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`category_id`) REFERENCES `CategoryR`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`workspace_id`) REFERENCES `WorkspaceR`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index names must match the names in validateMigration exactly, since TableInfo equality
        // compares indices by name and columns.
        _db.execSQL("CREATE  INDEX `index_WorkplaceR_category_id` ON `WorkplaceR` (`category_id`)");
        _db.execSQL("CREATE  INDEX `index_WorkplaceR_workspace_id` ON `WorkplaceR` (`workspace_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryR` (`id` INTEGER NOT NULL, `name` TEXT, `iconUrl` TEXT, `occupationView` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // A WorkspaceR row depends on a LocationR row, so deleting a location cascades to its
        // workspaces and from there to their workplaces.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkspaceR` (`id` INTEGER NOT NULL, `name` TEXT, `map_url` TEXT, `map_uri` TEXT, `level` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`location_id`) REFERENCES `LocationR`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_WorkspaceR_location_id` ON `WorkspaceR` (`location_id`)");
        // Here latitude and longitude are TEXT, unlike the REAL columns of the same names in
        // WorkplaceR; code reading both tables must convert accordingly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationR` (`id` INTEGER NOT NULL, `name` TEXT, `companyName` TEXT, `latitude` TEXT, `longitude` TEXT, `phone` TEXT, `zipCode` TEXT, `street` TEXT, `houseNumber` TEXT, `houseNumberExtra` TEXT, `city` TEXT, `description` TEXT, `pricePerHour` REAL, `seatsAvailable` INTEGER NOT NULL, `distance` REAL, `photo_url` TEXT, `detail_photo_url` TEXT, `occupancy` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The master table stores a single row holding the schema identity hash, which
        // RoomOpenHelper checks against the hash passed to its constructor when the file is
        // opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '653ce85ce609674d4103cf2709c25f9e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table stays and is rewritten by
        // createAllTables when the schema is rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `WorkplaceR`");
        _db.execSQL("DROP TABLE IF EXISTS `CategoryR`");
        _db.execSQL("DROP TABLE IF EXISTS `WorkspaceR`");
        _db.execSQL("DROP TABLE IF EXISTS `LocationR`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards the creation event to any callbacks registered on the database, in registration
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before anything else so the invalidation tracker and the
        // callbacks below see it in place.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking the InvalidationTracker needs on this connection; it must run
        // before the callbacks, which may already query or observe tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs so they cannot act on
        // tables the migration is altering.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after a migration: for each table it builds the expected structure, reads the actual
      // one from the file, and throws IllegalStateException with both versions printed on the
      // first mismatch.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, declared type, not-null flag and primary-key position; id uses
        // position 1 as the sole key column, every other column 0.
        final HashMap<String, TableInfo.Column> _columnsWorkplaceR = new HashMap<String, TableInfo.Column>(31);
        _columnsWorkplaceR.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWorkplaceR.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWorkplaceR.put("fullTagCode", new TableInfo.Column("fullTagCode", "TEXT", false, 0));
        _columnsWorkplaceR.put("tagCode", new TableInfo.Column("tagCode", "TEXT", false, 0));
        _columnsWorkplaceR.put("xCoord", new TableInfo.Column("xCoord", "REAL", true, 0));
        _columnsWorkplaceR.put("yCoord", new TableInfo.Column("yCoord", "REAL", true, 0));
        _columnsWorkplaceR.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsWorkplaceR.put("level", new TableInfo.Column("level", "TEXT", false, 0));
        _columnsWorkplaceR.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsWorkplaceR.put("description1", new TableInfo.Column("description1", "TEXT", false, 0));
        _columnsWorkplaceR.put("description2", new TableInfo.Column("description2", "TEXT", false, 0));
        _columnsWorkplaceR.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsWorkplaceR.put("isFree", new TableInfo.Column("isFree", "INTEGER", false, 0));
        _columnsWorkplaceR.put("unavailable", new TableInfo.Column("unavailable", "INTEGER", false, 0));
        _columnsWorkplaceR.put("stage", new TableInfo.Column("stage", "TEXT", false, 0));
        _columnsWorkplaceR.put("marker", new TableInfo.Column("marker", "TEXT", false, 0));
        _columnsWorkplaceR.put("seats", new TableInfo.Column("seats", "INTEGER", true, 0));
        _columnsWorkplaceR.put("notice", new TableInfo.Column("notice", "TEXT", false, 0));
        _columnsWorkplaceR.put("timeUnit", new TableInfo.Column("timeUnit", "INTEGER", true, 0));
        _columnsWorkplaceR.put("timeOffset", new TableInfo.Column("timeOffset", "REAL", false, 0));
        _columnsWorkplaceR.put("price", new TableInfo.Column("price", "REAL", false, 0));
        _columnsWorkplaceR.put("price_per_hour", new TableInfo.Column("price_per_hour", "REAL", false, 0));
        _columnsWorkplaceR.put("bookingState", new TableInfo.Column("bookingState", "TEXT", false, 0));
        _columnsWorkplaceR.put("sessionState", new TableInfo.Column("sessionState", "TEXT", false, 0));
        _columnsWorkplaceR.put("sensorOccupancy", new TableInfo.Column("sensorOccupancy", "INTEGER", true, 0));
        _columnsWorkplaceR.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsWorkplaceR.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        _columnsWorkplaceR.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0));
        _columnsWorkplaceR.put("lastRequest", new TableInfo.Column("lastRequest", "INTEGER", false, 0));
        _columnsWorkplaceR.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsWorkplaceR.put("workspace_id", new TableInfo.Column("workspace_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkplaceR = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child columns
        // and parent columns, matching the constraint clauses in createAllTables.
        _foreignKeysWorkplaceR.add(new TableInfo.ForeignKey("CategoryR", "CASCADE", "NO ACTION", Arrays.asList("category_id"), Arrays.asList("id")));
        _foreignKeysWorkplaceR.add(new TableInfo.ForeignKey("WorkspaceR", "CASCADE", "NO ACTION", Arrays.asList("workspace_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesWorkplaceR = new HashSet<TableInfo.Index>(2);
        _indicesWorkplaceR.add(new TableInfo.Index("index_WorkplaceR_category_id", false, Arrays.asList("category_id")));
        _indicesWorkplaceR.add(new TableInfo.Index("index_WorkplaceR_workspace_id", false, Arrays.asList("workspace_id")));
        final TableInfo _infoWorkplaceR = new TableInfo("WorkplaceR", _columnsWorkplaceR, _foreignKeysWorkplaceR, _indicesWorkplaceR);
        final TableInfo _existingWorkplaceR = TableInfo.read(_db, "WorkplaceR");
        // Equality covers columns, foreign keys and indices together, so, for example, a missing
        // index_WorkplaceR_workspace_id fails here even if every column matches.
        if (!_infoWorkplaceR.equals(_existingWorkplaceR)) {
          throw new IllegalStateException("Migration didn't properly handle WorkplaceR(net.torlalin.workometer_blue.data.entity.WorkplaceR).\n"
                  + " Expected:\n" + _infoWorkplaceR + "\n"
                  + " Found:\n" + _existingWorkplaceR);
        }
        final HashMap<String, TableInfo.Column> _columnsCategoryR = new HashMap<String, TableInfo.Column>(4);
        _columnsCategoryR.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategoryR.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategoryR.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0));
        _columnsCategoryR.put("occupationView", new TableInfo.Column("occupationView", "INTEGER", true, 0));
        // Empty sets state that CategoryR must have no foreign keys and no indices; an extra index
        // added by a migration would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryR = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryR = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryR = new TableInfo("CategoryR", _columnsCategoryR, _foreignKeysCategoryR, _indicesCategoryR);
        final TableInfo _existingCategoryR = TableInfo.read(_db, "CategoryR");
        if (!_infoCategoryR.equals(_existingCategoryR)) {
          throw new IllegalStateException("Migration didn't properly handle CategoryR(net.torlalin.workometer_blue.data.entity.CategoryR).\n"
                  + " Expected:\n" + _infoCategoryR + "\n"
                  + " Found:\n" + _existingCategoryR);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkspaceR = new HashMap<String, TableInfo.Column>(6);
        _columnsWorkspaceR.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWorkspaceR.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWorkspaceR.put("map_url", new TableInfo.Column("map_url", "TEXT", false, 0));
        _columnsWorkspaceR.put("map_uri", new TableInfo.Column("map_uri", "TEXT", false, 0));
        _columnsWorkspaceR.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsWorkspaceR.put("location_id", new TableInfo.Column("location_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkspaceR = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWorkspaceR.add(new TableInfo.ForeignKey("LocationR", "CASCADE", "NO ACTION", Arrays.asList("location_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesWorkspaceR = new HashSet<TableInfo.Index>(1);
        _indicesWorkspaceR.add(new TableInfo.Index("index_WorkspaceR_location_id", false, Arrays.asList("location_id")));
        final TableInfo _infoWorkspaceR = new TableInfo("WorkspaceR", _columnsWorkspaceR, _foreignKeysWorkspaceR, _indicesWorkspaceR);
        final TableInfo _existingWorkspaceR = TableInfo.read(_db, "WorkspaceR");
        if (!_infoWorkspaceR.equals(_existingWorkspaceR)) {
          throw new IllegalStateException("Migration didn't properly handle WorkspaceR(net.torlalin.workometer_blue.data.entity.WorkspaceR).\n"
                  + " Expected:\n" + _infoWorkspaceR + "\n"
                  + " Found:\n" + _existingWorkspaceR);
        }
        // Capacity 18 matches the eighteen columns put below, just as 31, 4 and 6 match the other
        // tables.
        final HashMap<String, TableInfo.Column> _columnsLocationR = new HashMap<String, TableInfo.Column>(18);
        _columnsLocationR.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocationR.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLocationR.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0));
        _columnsLocationR.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsLocationR.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsLocationR.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsLocationR.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0));
        _columnsLocationR.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        _columnsLocationR.put("houseNumber", new TableInfo.Column("houseNumber", "TEXT", false, 0));
        _columnsLocationR.put("houseNumberExtra", new TableInfo.Column("houseNumberExtra", "TEXT", false, 0));
        _columnsLocationR.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsLocationR.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsLocationR.put("pricePerHour", new TableInfo.Column("pricePerHour", "REAL", false, 0));
        _columnsLocationR.put("seatsAvailable", new TableInfo.Column("seatsAvailable", "INTEGER", true, 0));
        _columnsLocationR.put("distance", new TableInfo.Column("distance", "REAL", false, 0));
        _columnsLocationR.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0));
        _columnsLocationR.put("detail_photo_url", new TableInfo.Column("detail_photo_url", "TEXT", false, 0));
        _columnsLocationR.put("occupancy", new TableInfo.Column("occupancy", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationR = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationR = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationR = new TableInfo("LocationR", _columnsLocationR, _foreignKeysLocationR, _indicesLocationR);
        final TableInfo _existingLocationR = TableInfo.read(_db, "LocationR");
        if (!_infoLocationR.equals(_existingLocationR)) {
          throw new IllegalStateException("Migration didn't properly handle LocationR(net.torlalin.workometer_blue.data.entity.LocationR).\n"
                  + " Expected:\n" + _infoLocationR + "\n"
                  + " Found:\n" + _existingLocationR);
        }
      }
    }, "653ce85ce609674d4103cf2709c25f9e", "4a9f613af642e287c8490a1636ef3dea");
    // Only the context, file name and open callback are set; with a null name Room builds an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables and no views, so only the four listed base tables are observed
    // for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WorkplaceR","CategoryR","WorkspaceR","LocationR");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM below block
    // on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // With checks deferred, deleting WorkplaceR before its parent tables, or in any other
        // order, cannot fail midway; all four tables are empty at commit.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Running DELETE on every table also leaves no child rows for the CASCADE rules to act on.
      _db.execSQL("DELETE FROM `WorkplaceR`");
      _db.execSQL("DELETE FROM `CategoryR`");
      _db.execSQL("DELETE FROM `WorkspaceR`");
      _db.execSQL("DELETE FROM `LocationR`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction always ends, committing only if setTransactionSuccessful was reached, and
      // enforcement is turned back on even when a delete throws.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the log back into the main file before VACUUM shrinks it; the
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside an open transaction, so it is skipped when the caller had a
      // transaction of its own around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WorkplaceDao workplaceDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock keeps two racing threads from building two instances.
    if (_workplaceDao != null) {
      return _workplaceDao;
    } else {
      synchronized(this) {
        if(_workplaceDao == null) {
          // The DAO receives this database and runs its queries through it, so it must not outlive
          // this instance.
          _workplaceDao = new WorkplaceDao_Impl(this);
        }
        return _workplaceDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    // Same lazy once-only construction as workplaceDao, guarded by the same lock on this database.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public WorkspaceDao workspaceDao() {
    // Same lazy once-only construction as workplaceDao, guarded by the same lock on this database.
    if (_workspaceDao != null) {
      return _workspaceDao;
    } else {
      synchronized(this) {
        if(_workspaceDao == null) {
          _workspaceDao = new WorkspaceDao_Impl(this);
        }
        return _workspaceDao;
      }
    }
  }

  @Override
  public LocationDao locationDao() {
    // Same lazy once-only construction as workplaceDao, guarded by the same lock on this database.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }
}
