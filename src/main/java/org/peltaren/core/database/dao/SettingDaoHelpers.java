/*
 * Static helpers that route BaseTable-typed delete, insert and update calls to
 * CustomerPaymentDao's typed methods, casting the argument to CustomerPayment.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerPayment;

/**
 * Default implementations of the base table methods, delegating to the typed ones.
 */
public final class SettingDaoHelpers  {

    @Delete
    public static void delete(CustomerPaymentDao dao, BaseTable values) {
        dao.deletePayment((CustomerPayment) values);
    }

    @Insert
    public static long insertAndReturnId(CustomerPaymentDao dao, BaseTable values) {
        // Passes on the id returned by insertPaymentAndGetId; a BaseTable that is not a
        // CustomerPayment fails the cast with ClassCastException.
        return dao.insertPaymentAndGetId((CustomerPayment) values);
    }

    @Update
    public static void update(CustomerPaymentDao dao, BaseTable values) {
        dao.updateRow((CustomerPayment) values);
    }

}
