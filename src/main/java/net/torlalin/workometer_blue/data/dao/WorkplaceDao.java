/*
 * Declares Room reads and writes for the WorkplaceR table: replace-style saves, a key-matched
 * update, a favorite-flag setter, and LiveData lookups by id, by tag, or by tag plus timestamp.
 * Only the single-object insertOrUpdate is overridden, and it just delegates; the list form is
 * inherited from BaseDao.
 */
package net.torlalin.workometer_blue.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.WorkplaceR;

import org.threeten.bp.Instant;

@Dao
public abstract class WorkplaceDao extends BaseDao<WorkplaceR> {
    @Override
    public void insertOrUpdate(WorkplaceR obj) {
        super.insertOrUpdate(obj);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void save(WorkplaceR workplace);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveWorkplaces(List<WorkplaceR> workplace);

    /**
     * Matches by primary key and returns how many rows changed, 0 when no row has the key.
     */
    @Update
    public abstract int updateWorkplace(WorkplaceR workplace);

    @Query("SELECT * FROM WorkplaceR WHERE id = :id")
    public abstract LiveData<WorkplaceR> getWorkplaceById(int id);

    /**
     * If several rows share a tag, the LiveData carries only the first row returned.
     */
    @Query("SELECT * FROM WorkplaceR WHERE tag = :name")
    public abstract LiveData<WorkplaceR> getWorkplaceByTag(String name);

    /**
     * Writes only is_favorite and leaves the other columns as stored; an id with no row changes
     * nothing.
     */
    @Query("UPDATE WorkplaceR SET is_favorite = :bol WHERE id = :id")
    public abstract void setFavorite(boolean bol, int id);

    @Query("SELECT * FROM WorkplaceR")
    public abstract LiveData<List<WorkplaceR>> loadWorkplaces();

    /**
     * Room can bind the Instant only through a registered type converter. The LiveData carries
     * null when no row matches, so callers test for null rather than a boolean.
     */
    @Query("SELECT * FROM WorkplaceR WHERE tag = :phoneId AND ssid_timestamp = :timestamp LIMIT 1")
    public abstract LiveData<WorkplaceR> hasWorkplace(String phoneId, Instant timestamp);

}
