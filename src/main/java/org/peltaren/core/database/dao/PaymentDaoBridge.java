/*
 * Static adapters that take a CompanyDao and an untyped BaseTable, cast the entity to Company and
 * forward it to the DAO's row method of the same name; an entity that is not a Company throws
 * ClassCastException before the DAO is reached.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Company;

public final class PaymentDaoBridge {
    @Delete
    public static void updateRow(CompanyDao _dao, BaseTable entity) {
        _dao.updateRow((Company)(entity));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public static long insertRow(CompanyDao _dao, BaseTable entity) {
        return _dao.insertRow((Company)(entity));
    }

    @Update
    public static void deleteRow(CompanyDao _dao, BaseTable entity) {
        _dao.deleteRow((Company)(entity));
    }
}
