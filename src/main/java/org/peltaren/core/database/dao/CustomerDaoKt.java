/*
 * Static adapters for CustomerDao: each casts the BaseTable argument to Customer2 and calls the
 * matching typed method, so any other BaseTable subtype throws ClassCastException before the DAO
 * is reached.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Customer2;

/** Forwards the generic BaseDao operations to CustomerDao's typed ones. */
public final class CustomerDaoKt {

  @Delete
  public static void delete(CustomerDao dao, BaseTable baseTable) {
    dao.deleteCustomer((Customer2) baseTable);
  }

  /**
   * Returns whatever insertCustomer returns for the inserted row.
   */
  @Insert
  public static long insert(CustomerDao dao, BaseTable baseTable) {
    return dao.insertCustomer((Customer2) baseTable);
  }

  @Update
  public static void update(CustomerDao dao, BaseTable baseTable) {
    dao.updateCustomer((Customer2) baseTable);
  }
}
