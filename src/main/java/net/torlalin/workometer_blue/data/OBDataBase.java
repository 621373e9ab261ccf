/*
 * Declares the Room database over four tables, WorkplaceR, CategoryR, WorkspaceR and LocationR, at
 * schema version 12. Instant fields pass through DateConverter, and exportSchema false keeps Room
 * from writing the schema out to a file. Each abstract getter hands out the DAO of one table.
 */
package net.torlalin.workometer_blue.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import net.torlalin.workometer_blue.data.converters.DateConverter;
import net.torlalin.workometer_blue.data.dao.CategoryDao;
import net.torlalin.workometer_blue.data.dao.LocationDao;
import net.torlalin.workometer_blue.data.dao.WorkplaceDao;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;
import net.torlalin.workometer_blue.data.entity.CategoryR;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkspaceR;

/**
 * Local cache of the four tables. Room builds OBDataBase_Impl, found by name next to this class.
 */
@Database(entities = {WorkplaceR.class, CategoryR.class, WorkspaceR.class, LocationR.class}, version = 12, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class OBDataBase extends RoomDatabase {

    // Room supplies the body; each of the four getters returns the DAO for its own table.
    public abstract WorkplaceDao workplaceDao();

    public abstract CategoryDao categoryDao();

    public abstract WorkspaceDao workspaceDao();

    public abstract LocationDao locationDao();
}
