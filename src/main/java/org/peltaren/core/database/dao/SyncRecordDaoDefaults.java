/*
 * Static helpers that route BaseTable-typed delete, insert and update calls to a ProductRegionDao
 * by casting each value to ProductRegion. The insert returns the id produced by
 * insertProductRegionAndGetId.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.ProductRegion;

public final class SyncRecordDaoDefaults {

    @Delete
    public static void deleteSyncRecord(ProductRegionDao dao, BaseTable values) {
        // A BaseTable that is not a ProductRegion makes this cast throw ClassCastException, and
        // the same happens in both helpers below.
        dao.deleteProductRegion((ProductRegion) values);
    }

    @Insert
    public static long insertSyncRecordAndGetId(ProductRegionDao dao, BaseTable values) {
        return dao.insertProductRegionAndGetId((ProductRegion) values);
    }

    @Update
    public static void updateSyncRecord(ProductRegionDao dao, BaseTable values) {
        dao.updateProductRegion((ProductRegion) values);
    }
}
