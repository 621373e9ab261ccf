package net.torlalin.workometer_blue.data.dao;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes shared by every DAO. insert ignores a row whose id is already stored and reports -1 for
 * it; insertOrUpdate then updates exactly those rows, so a stored row is refreshed in place
 * instead of being deleted and re-inserted (which would cascade to its child rows).
 */
public abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(T obj);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insert(List<? extends T> obj);

    @Update
    public abstract void update(T obj);

    @Update
    public abstract void update(List<? extends T> obj);

    @Transaction
    public void insertOrUpdate(T obj) {
        long id = insert(obj);
        if (id == -1) {
            update(obj);
        }
    }

    @Transaction
    public void insertOrUpdate(List<? extends T> objList) {
        List<Long> insertResult = insert(objList);
        List<T> updateList = new ArrayList<>();

        for (int i = 0; i < insertResult.size(); i++) {
            if (insertResult.get(i) == -1) {
                updateList.add(objList.get(i));
            }
        }

        if (!updateList.isEmpty()) {
            update(updateList);
        }
    }
}
