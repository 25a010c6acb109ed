/*
 * Declares Room access to magazine company rows. It provides typed insert, update and delete,
 * single-column writes for the hidden flag and the sort order, and a lookup by id.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.MagazineCompany;

@Dao
public interface MagazineCompanyDao extends BaseDao {
  /**
   * Two statements in one string, separated by semicolons, that turn NULL is_hidden and sort_order
   * into 0. Nothing in this interface runs them.
   */
  String resetDefaultsSql = "update MagazineCompanyTable set is_hidden=0 where is_hidden is NULL; update MagazineCompanyTable set sort_order=0 where sort_order is NULL; ";

  /**
   * The argument order matters: the new flag comes first, then the row id.
   */
  @Query("update MagazineCompanyTable set is_hidden=:hidden where _id=:id")
  void setHidden(int hidden, int id);

  @Update
  void updateMagazine(MagazineCompany values);

  @Insert
  long insertMagazine(MagazineCompany values);

  @Delete
  void deleteMagazine(MagazineCompany values);

  @Override
  @Delete
  void delete(BaseTable values);

  @Override
  @Update
  void update(BaseTable values);

  @Insert
  long insert(BaseTable values);

  /**
   * Same order as setHidden: the value first, then the id.
   */
  @Query("update MagazineCompanyTable set sort_order=:sortOrder where _id=:id")
  void setSortOrder(int sortOrder, int id);

  @Query("select * from MagazineCompanyTable where _id=:id")
  MagazineCompany getById(int id);
}
