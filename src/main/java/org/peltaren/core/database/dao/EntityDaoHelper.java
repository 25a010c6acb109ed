/*
 * Static helpers that cast a BaseTable to RegionState and pass it to the given RegionStateDao's
 * delete, insertAndReturnId or update. An entity of any other type throws ClassCastException at
 * the cast, before the DAO is called.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.RegionState;

/**
 * Base DAO operations for RegionStateDao, forwarding to its RegionState overloads.
 */
public final class EntityDaoHelper {
    @Delete
    public static void deleteEntity(RegionStateDao dao, BaseTable entity) {
        dao.delete((RegionState) entity);
    }

    @Insert
    public static long insertEntityAndGetId(RegionStateDao dao, BaseTable entity) {
        return dao.insertAndReturnId((RegionState) entity);
    }

    @Update
    public static void updateEntity(RegionStateDao dao, BaseTable entity) {
        dao.update((RegionState) entity);
    }
}
