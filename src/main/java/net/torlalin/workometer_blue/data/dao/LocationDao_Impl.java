/*
 * Implements LocationDao for the LocationR table with three statement adapters that bind the same
 * 18 columns in the same order. The first insert skips ids already stored and serves insert, and
 * so BaseDao.insertOrUpdate; the second replaces them and serves save and saveLocations; the third
 * updates by id. Reads either run once on the calling thread or come back as LiveData that Room's
 * invalidation tracker reruns after LocationR changes. Every read maps its rows through one
 * private cursor converter.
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

import net.torlalin.workometer_blue.data.entity.LocationR;

/**
 * Room data-access implementation for the LocationR table. Every write runs in its own
 * transaction; LiveData reads rerun whenever LocationR changes. Rows are mapped by column name.
 */
@SuppressWarnings("unchecked")
public final class LocationDao_Impl extends LocationDao {
  /**
   * The database every statement runs on; its invalidation tracker also drives the LiveData reads,
   * and its transaction calls wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert(). On an id conflict the stored row is kept and -1 is reported.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocationR;

  /**
   * Used by save() and saveLocations(). On an id conflict the old row is replaced.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocationR_1;

  /**
   * Used by both update overloads, which insertOrUpdate reaches for the rows the skipping insert
   * reported as -1; a LocationR whose id is not stored matches no row and changes nothing.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocationR;

  /**
   * Builds the three adapters once; each adapter turns its createQuery text into a statement that
   * its bind method fills for every row written.
   */
  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationR = new EntityInsertionAdapter<LocationR>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indexes below, which follow the table's columns.
        return "INSERT OR IGNORE INTO `LocationR`(`id`,`name`,`companyName`,`latitude`,`longitude`,`phone`,`zipCode`,`street`,`houseNumber`,`houseNumberExtra`,`city`,`description`,`pricePerHour`,`seatsAvailable`,`distance`,`photo_url`,`detail_photo_url`,`occupancy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 18 in column order. Nullable text and boxed doubles take bindNull
      // when null, because bindString and bindDouble cannot carry a null. seatsAvailable and
      // occupancy are bound with no null check, so each row stores a number for them. Latitude and
      // longitude are bound as text, as their getters return them.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocationR value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyName());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongitude());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getZipCode());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStreet());
        }
        if (value.getHouseNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHouseNumber());
        }
        if (value.getHouseNumberExtra() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHouseNumberExtra());
        }
        if (value.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCity());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getPricePerHour() == null) {
          stmt.bindNull(13);
        } else {
          // Unboxed only after the null check above, so a missing price is stored as NULL instead
          // of 0 or failing on unboxing.
          stmt.bindDouble(13, value.getPricePerHour());
        }
        stmt.bindLong(14, value.getSeatsAvailable());
        if (value.getDistance() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getDistance());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPhotoUrl());
        }
        if (value.getDetailPhotoUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDetailPhotoUrl());
        }
        stmt.bindLong(18, value.getOccupancy());
      }
    };
    // Binds exactly like the skipping adapter and differs only in its conflict clause, so a change
    // to the LocationR columns has to be made in all three adapters and in the converter alike.
    this.__insertionAdapterOfLocationR_1 = new EntityInsertionAdapter<LocationR>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes the stored row with the same id and writes this one in its
        // place, so every column takes the new value.
        return "INSERT OR REPLACE INTO `LocationR`(`id`,`name`,`companyName`,`latitude`,`longitude`,`phone`,`zipCode`,`street`,`houseNumber`,`houseNumberExtra`,`city`,`description`,`pricePerHour`,`seatsAvailable`,`distance`,`photo_url`,`detail_photo_url`,`occupancy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationR value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyName());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongitude());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getZipCode());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStreet());
        }
        if (value.getHouseNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHouseNumber());
        }
        if (value.getHouseNumberExtra() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHouseNumberExtra());
        }
        if (value.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCity());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getPricePerHour() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getPricePerHour());
        }
        stmt.bindLong(14, value.getSeatsAvailable());
        if (value.getDistance() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getDistance());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPhotoUrl());
        }
        if (value.getDetailPhotoUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDetailPhotoUrl());
        }
        stmt.bindLong(18, value.getOccupancy());
      }
    };
    // Sets all 18 columns, id included, on the row whose id matches placeholder 19.
    this.__updateAdapterOfLocationR = new EntityDeletionOrUpdateAdapter<LocationR>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes only this statement on a constraint violation and throws; the exception
        // skips setTransactionSuccessful in the calling update method, so endTransaction rolls
        // back the whole transaction.
        return "UPDATE OR ABORT `LocationR` SET `id` = ?,`name` = ?,`companyName` = ?,`latitude` = ?,`longitude` = ?,`phone` = ?,`zipCode` = ?,`street` = ?,`houseNumber` = ?,`houseNumberExtra` = ?,`city` = ?,`description` = ?,`pricePerHour` = ?,`seatsAvailable` = ?,`distance` = ?,`photo_url` = ?,`detail_photo_url` = ?,`occupancy` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationR value) {
        // Rebinding id as column 1 leaves it unchanged, since placeholder 19 selects the row by
        // that same value.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyName());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongitude());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getZipCode());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStreet());
        }
        if (value.getHouseNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHouseNumber());
        }
        if (value.getHouseNumberExtra() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHouseNumberExtra());
        }
        if (value.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCity());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getPricePerHour() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getPricePerHour());
        }
        stmt.bindLong(14, value.getSeatsAvailable());
        if (value.getDistance() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getDistance());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPhotoUrl());
        }
        if (value.getDetailPhotoUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDetailPhotoUrl());
        }
        stmt.bindLong(18, value.getOccupancy());
        // The 19th placeholder is the WHERE id, so a row is found by its own id.
        stmt.bindLong(19, value.getId());
      }
    };
  }

  /**
   * Returns the new row's id, or -1 when the skipping insert met a stored row with this id;
   * BaseDao.insertOrUpdate treats -1 as the signal to update instead.
   */
  @Override
  public long insert(final LocationR obj) {
    // Throws when the calling thread is inside a suspending Room transaction; every method here is
    // blocking and makes this check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLocationR.insertAndReturnId(obj);
      // Reached only if the write did not throw; otherwise endTransaction in the finally block
      // ends the transaction unmarked and SQLite rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one id per input element in the same order, with -1 for each element skipped as
   * already stored. Example: for [A with stored id 1, B with new id 2] the result is [-1, B's new
   * row id], and insertOrUpdate then updates only A by matching index 0. An empty list commits an
   * empty transaction and returns an empty list.
   */
  @Override
  public List<Long> insert(final List<? extends LocationR> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfLocationR.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes through the replacing adapter: a stored row with the same id is overwritten in full, an
   * unknown id adds a row, and no id is returned.
   */
  @Override
  public void save(final LocationR category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationR_1.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces or adds every element in one transaction, so observers of getLocations are refreshed
   * once for the whole batch rather than once per row.
   */
  @Override
  public void saveLocations(final List<LocationR> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationR_1.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Matches by id; an id that is not stored changes nothing and raises no error, and the count of
   * changed rows is dropped.
   */
  @Override
  public void update(final LocationR obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocationR.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the single-row update for each element inside one transaction; an element with an unknown
   * id is passed over.
   */
  @Override
  public void update(final List<? extends LocationR> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocationR.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking read meant for a worker thread: Room's query check throws on the main thread unless
   * the database allows main-thread queries. Returns the mapped row, or null when no row has this
   * id.
   */
  @Override
  public LocationR getLocationObjById(final int id) {
    final String _sql = "SELECT * FROM LocationR WHERE id = ?";
    // The pooled statement sized for one argument is handed back by release in the finally block;
    // the LiveData reads below keep theirs and release it in finalize instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final LocationR _result;
      // Only the first row is mapped; an empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_netTorlalinWorkometerBlueDataEntityLocationR(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query runs when the LiveData first becomes active and again after each committed change to
   * LocationR, on Room's query executor; it emits null while no row has this id.
   */
  @Override
  public LiveData<LocationR> getLocationById(final int id) {
    final String _sql = "SELECT * FROM LocationR WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The table list tells the tracker what to watch; false marks the query as not needing a
    // transaction of its own.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocationR"}, false, new Callable<LocationR>() {
      @Override
      public LocationR call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final LocationR _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_netTorlalinWorkometerBlueDataEntityLocationR(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused for every rerun of call, so it can only go back to the pool once
      // this Callable is no longer referenced and is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every stored location in the order SQLite yields them, since the query has no ORDER BY;
   * an empty table emits an empty list, never null.
   */
  @Override
  public LiveData<List<LocationR>> getLocations() {
    final String _sql = "SELECT * FROM LocationR";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocationR"}, false, new Callable<List<LocationR>>() {
      @Override
      public List<LocationR> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // getCount sizes the list once, so adding rows never makes it grow.
          final List<LocationR> _result = new ArrayList<LocationR>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationR _item;
            _item = __entityCursorConverter_netTorlalinWorkometerBlueDataEntityLocationR(_cursor);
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

  /**
   * Looks up every column by name on each call, so the result depends on column names rather than
   * their position in the SELECT; shared by the blocking read and both LiveData reads.
   */
  private LocationR __entityCursorConverter_netTorlalinWorkometerBlueDataEntityLocationR(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfCompanyName = cursor.getColumnIndex("companyName");
    final int _cursorIndexOfLatitude = cursor.getColumnIndex("latitude");
    final int _cursorIndexOfLongitude = cursor.getColumnIndex("longitude");
    final int _cursorIndexOfPhone = cursor.getColumnIndex("phone");
    final int _cursorIndexOfZipCode = cursor.getColumnIndex("zipCode");
    final int _cursorIndexOfStreet = cursor.getColumnIndex("street");
    final int _cursorIndexOfHouseNumber = cursor.getColumnIndex("houseNumber");
    final int _cursorIndexOfHouseNumberExtra = cursor.getColumnIndex("houseNumberExtra");
    final int _cursorIndexOfCity = cursor.getColumnIndex("city");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfPricePerHour = cursor.getColumnIndex("pricePerHour");
    final int _cursorIndexOfSeatsAvailable = cursor.getColumnIndex("seatsAvailable");
    final int _cursorIndexOfDistance = cursor.getColumnIndex("distance");
    final int _cursorIndexOfPhotoUrl = cursor.getColumnIndex("photo_url");
    final int _cursorIndexOfDetailPhotoUrl = cursor.getColumnIndex("detail_photo_url");
    final int _cursorIndexOfOccupancy = cursor.getColumnIndex("occupancy");
    final LocationR _entity;
    _entity = new LocationR();
    // columns missing from the result keep the entity's defaults
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.getInt(_cursorIndexOfId));
    }
    if (_cursorIndexOfName != -1) {
      // getString gives null for a NULL column, so nullable text round-trips unchanged.
      _entity.setName(cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfCompanyName != -1) {
      _entity.setCompanyName(cursor.getString(_cursorIndexOfCompanyName));
    }
    if (_cursorIndexOfLatitude != -1) {
      _entity.setLatitude(cursor.getString(_cursorIndexOfLatitude));
    }
    if (_cursorIndexOfLongitude != -1) {
      _entity.setLongitude(cursor.getString(_cursorIndexOfLongitude));
    }
    if (_cursorIndexOfPhone != -1) {
      _entity.setPhone(cursor.getString(_cursorIndexOfPhone));
    }
    if (_cursorIndexOfZipCode != -1) {
      _entity.setZipCode(cursor.getString(_cursorIndexOfZipCode));
    }
    if (_cursorIndexOfStreet != -1) {
      _entity.setStreet(cursor.getString(_cursorIndexOfStreet));
    }
    if (_cursorIndexOfHouseNumber != -1) {
      _entity.setHouseNumber(cursor.getString(_cursorIndexOfHouseNumber));
    }
    if (_cursorIndexOfHouseNumberExtra != -1) {
      _entity.setHouseNumberExtra(cursor.getString(_cursorIndexOfHouseNumberExtra));
    }
    if (_cursorIndexOfCity != -1) {
      _entity.setCity(cursor.getString(_cursorIndexOfCity));
    }
    if (_cursorIndexOfDescription != -1) {
      _entity.setDescription(cursor.getString(_cursorIndexOfDescription));
    }
    // Nullable doubles test isNull first, since getDouble reads NULL as 0 and a missing price or
    // distance would come back as 0 instead of null.
    if (_cursorIndexOfPricePerHour != -1) {
      final Double _tmpPricePerHour;
      if (cursor.isNull(_cursorIndexOfPricePerHour)) {
        _tmpPricePerHour = null;
      } else {
        _tmpPricePerHour = cursor.getDouble(_cursorIndexOfPricePerHour);
      }
      _entity.setPricePerHour(_tmpPricePerHour);
    }
    // Read with getInt and no null check, so a NULL here would come back as 0, as would occupancy
    // below.
    if (_cursorIndexOfSeatsAvailable != -1) {
      _entity.setSeatsAvailable(cursor.getInt(_cursorIndexOfSeatsAvailable));
    }
    if (_cursorIndexOfDistance != -1) {
      final Double _tmpDistance;
      if (cursor.isNull(_cursorIndexOfDistance)) {
        _tmpDistance = null;
      } else {
        _tmpDistance = cursor.getDouble(_cursorIndexOfDistance);
      }
      _entity.setDistance(_tmpDistance);
    }
    if (_cursorIndexOfPhotoUrl != -1) {
      _entity.setPhotoUrl(cursor.getString(_cursorIndexOfPhotoUrl));
    }
    if (_cursorIndexOfDetailPhotoUrl != -1) {
      _entity.setDetailPhotoUrl(cursor.getString(_cursorIndexOfDetailPhotoUrl));
    }
    if (_cursorIndexOfOccupancy != -1) {
      _entity.setOccupancy(cursor.getInt(_cursorIndexOfOccupancy));
    }
    return _entity;
  }
}
