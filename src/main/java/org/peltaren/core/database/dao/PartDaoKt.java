/*
 * Static adapters for MagazineDao: each casts the BaseTable argument to Magazine and calls the
 * typed delete, insert or update, throwing ClassCastException for other subtypes; insert returns
 * the id from insertMagazineAndGetId.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Magazine;

/** Forwards the generic BaseDao operations to MagazineDao's typed ones. */
public final class PartDaoKt {

  @Delete
  public static void delete(MagazineDao dao, BaseTable baseTable) {
    dao.deleteMagazine((Magazine) baseTable);
  }

  @Insert
  public static long insert(MagazineDao dao, BaseTable baseTable) {
    return dao.insertMagazineAndGetId((Magazine) baseTable);
  }

  @Update
  public static void update(MagazineDao dao, BaseTable baseTable) {
    dao.updateMagazine((Magazine) baseTable);
  }
}
