/*
 * Static adapters for TechnicalInfoDao: each casts the BaseTable argument to TechnicalInfo, so
 * other subtypes throw ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.TechnicalInfo;

/** Forwards the generic BaseDao operations to TechnicalInfoDao's typed ones. */
public final class ServiceDaoKt {

  @Delete
  public static void delete(TechnicalInfoDao dao, BaseTable baseTable) {
    // The cast makes Java pick the TechnicalInfo overload of delete on the DAO.
    dao.delete((TechnicalInfo) baseTable);
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public static long insert(TechnicalInfoDao dao, BaseTable baseTable) {
    // Returns the id that insertAndGetId returns.
    return dao.insertAndGetId((TechnicalInfo) baseTable);
  }

  @Update
  public static void update(TechnicalInfoDao dao, BaseTable baseTable) {
    dao.update((TechnicalInfo) baseTable);
  }
}
