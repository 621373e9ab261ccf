/*
 * Declares Room reads and writes for the WorkspaceR table, following the same pattern as
 * CategoryDao: forwarded insertOrUpdate, replace-style saves, and blocking and LiveData lookups.
 * It adds a join from a workplace to its workspace and a setter for the map_uri column.
 */
package net.torlalin.workometer_blue.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.WorkspaceR;

@Dao
public abstract class WorkspaceDao extends BaseDao<WorkspaceR> {

    /**
     * Both overrides only delegate to BaseDao, so their behaviour is the inherited one.
     */
    @Override
    public void insertOrUpdate(List<? extends WorkspaceR> objList) {
        super.insertOrUpdate(objList);
    }

    @Override
    public void insertOrUpdate(WorkspaceR obj) {
        super.insertOrUpdate(obj);
    }

    /**
     * REPLACE deletes a stored row with a conflicting key and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void save(WorkspaceR category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveWorkspaces(List<WorkspaceR> categories);

    /**
     * Blocking lookup that returns null when no row has this id.
     */
    @Query("SELECT * FROM WorkspaceR WHERE id = :id")
    public abstract WorkspaceR getWorkspaceObjById(int id);

    @Query("SELECT * FROM WorkspaceR WHERE id = :id")
    public abstract LiveData<WorkspaceR> getWorkspaceById(int id);

    @Query("SELECT * FROM WorkspaceR")
    public abstract LiveData<List<WorkspaceR>> getWorkspaces();

    // returns at most one workspace associated with workplace
    @Query("SELECT WorkspaceR.id, WorkspaceR.name, WorkspaceR.map_url , WorkspaceR.map_uri, WorkspaceR.level, WorkspaceR.location_id FROM WorkspaceR INNER JOIN WorkplaceR ON WorkspaceR.id = WorkplaceR.workspace_id WHERE WorkplaceR.id = :workplaceId")
    public abstract LiveData<WorkspaceR> getWorkspaceByWorkplaceId(int workplaceId);

    /**
     * Changes only map_uri and leaves map_url alone; a null mapUri stores SQL NULL. When a row
     * changes, observers of WorkspaceR LiveData such as getWorkspaceById rerun.
     */
    @Query("UPDATE WorkspaceR SET map_uri = :mapUri WHERE id = :id")
    public abstract void setMapUri(String mapUri, int id);
}
