/*
 * Static adapters that cast a BaseTable to EstimateSettingsPayment and forward it to an
 * EstimateSettingsPaymentDao. insert forwards to insert and update to update, while insertAndGetId
 * forwards to insertSetting and returns its long result. Any other entity type throws
 * ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimateSettingsPayment;

public final class ProductDaoBridge {
    @Delete
    public static void insert(EstimateSettingsPaymentDao _dao, BaseTable entity) {
        _dao.insert((EstimateSettingsPayment)(entity));
    }

    @Insert
    public static long insertAndGetId(EstimateSettingsPaymentDao _dao, BaseTable entity) {
        return _dao.insertSetting((EstimateSettingsPayment)(entity));
    }

    @Update
    public static void update(EstimateSettingsPaymentDao _dao, BaseTable entity) {
        _dao.update((EstimateSettingsPayment)(entity));
    }
}
