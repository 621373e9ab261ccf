/*
 * Declares the Room queries and writes for the CategoryR table; Room supplies the bodies of the
 * abstract methods, while insert and update are inherited from BaseDao<CategoryR>. Saves overwrite
 * an existing row, and reads come either as a blocking call or as LiveData that refreshes when the
 * tables it reads change.
 */
package net.torlalin.workometer_blue.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.CategoryR;

@Dao
public abstract class CategoryDao extends BaseDao<CategoryR> {

    /**
     * Both insertOrUpdate overrides only delegate to the BaseDao versions, so their behaviour is
     * exactly the inherited one.
     */
    @Override
    public void insertOrUpdate(CategoryR obj) {
        super.insertOrUpdate(obj);
    }

    @Override
    public void insertOrUpdate(List<? extends CategoryR> objList) {
        super.insertOrUpdate(objList);
    }

    /**
     * REPLACE deletes a stored row with a conflicting key and inserts this one, unlike the
     * inherited insert, which CategoryDao_Impl runs as INSERT OR IGNORE.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void save(CategoryR category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveCategories(List<CategoryR> categories);

    /**
     * Blocking lookup that returns null when no row has this id; the LiveData method below runs
     * the same SQL.
     */
    @Query("SELECT * FROM CategoryR WHERE id = :id")
    public abstract CategoryR getCategoryObjById(int id);

    @Query("SELECT * FROM CategoryR WHERE id = :id")
    public abstract LiveData<CategoryR> getCategoryById(int id);

    @Query("SELECT * FROM CategoryR")
    public abstract LiveData<List<CategoryR>> getCategories();

    /**
     * Columns are listed by table because WorkplaceR also has an id column that would otherwise
     * appear in the result; a missing workplace or category yields null.
     */
    @Query("SELECT CategoryR.id, CategoryR.name, CategoryR.iconUrl, CategoryR.occupationView " +
            "FROM CategoryR " +
            "INNER JOIN WorkplaceR ON CategoryR.id = WorkplaceR.category_id " +
            "WHERE WorkplaceR.id = :id")
    public abstract LiveData<CategoryR> getCategoryByWorkplace(int id);
}
