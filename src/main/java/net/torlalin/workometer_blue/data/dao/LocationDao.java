/*
 * Declares Room reads and replace-style writes for the LocationR table, following the same pattern
 * as CategoryDao: insertOrUpdate forwards to BaseDao, saves overwrite by key, and lookups come
 * blocking or as LiveData.
 */
package net.torlalin.workometer_blue.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.LocationR;

@Dao
public abstract class LocationDao extends BaseDao<LocationR> {

    @Override
    public void insertOrUpdate(LocationR obj) {
        super.insertOrUpdate(obj);
    }

    @Override
    public void insertOrUpdate(List<? extends LocationR> obj) {
        super.insertOrUpdate(obj);
    }

    /**
     * REPLACE deletes a stored row with a conflicting key and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void save(LocationR category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveLocations(List<LocationR> categories);

    /**
     * Blocking, and null when no row has this id; getLocationById returns the same row as LiveData
     * that reruns when LocationR changes.
     */
    @Query("SELECT * FROM LocationR WHERE id = :id")
    public abstract LocationR getLocationObjById(int id);

    @Query("SELECT * FROM LocationR WHERE id = :id")
    public abstract LiveData<LocationR> getLocationById(int id);

    @Query("SELECT * FROM LocationR")
    public abstract LiveData<List<LocationR>> getLocations();
}
