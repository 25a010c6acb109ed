/*
 * Each static method casts the BaseTable to CustomerSampleOrder and forwards it to the given
 * CustomerSampleOrderDao's typed insert, update or delete, returning a long only for inserts. A
 * record of any other class throws ClassCastException before the DAO is reached.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerSampleOrder;

// Routes generic BaseTable writes to the typed sample-order DAO methods.
public final class DaoWriteAdapters {
  @Insert
  public static long insertRecord(final CustomerSampleOrderDao dao, final BaseTable values) {
    return dao.insertSampleOrderAndGetId((CustomerSampleOrder) values);
  }

  @Update
  public static void updateRecord(final CustomerSampleOrderDao dao, final BaseTable values) {
    dao.updateSampleOrder((CustomerSampleOrder) values);
  }

  @Delete
  public static void deleteRecord(final CustomerSampleOrderDao dao, final BaseTable values) {
    dao.deleteSampleOrder((CustomerSampleOrder) values);
  }
}
