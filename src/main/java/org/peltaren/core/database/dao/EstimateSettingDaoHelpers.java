/*
 * Static helpers that route BaseTable-typed delete, insert and update calls to
 * EstimateSettingDao's typed methods, casting the argument to EstimateSetting.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimateSetting;

/**
 * Default implementations of the base table methods, delegating to the typed ones.
 */
public final class EstimateSettingDaoHelpers  {

    @Delete
    public static void delete(EstimateSettingDao dao, BaseTable values) {
        // Each cast throws ClassCastException for a BaseTable that is not an EstimateSetting,
        // while null passes the cast unchanged.
        dao.deleteEstimateSetting((EstimateSetting) values);
    }

    @Insert
    public static long insertAndReturnId(EstimateSettingDao dao, BaseTable values) {
        return dao.insertEstimateSetting((EstimateSetting) values);
    }

    @Update
    public static void update(EstimateSettingDao dao, BaseTable values) {
        dao.updateEstimateSetting((EstimateSetting) values);
    }

}
