/*
 * Lets BaseTable calls reach the typed MagazineCompanyDao methods. Each static method casts the
 * value to MagazineCompany and calls insertMagazine, updateMagazine or deleteMagazine. A value of
 * any other row type throws ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.MagazineCompany;

// Routes the base DAO operations to the typed ones.
public final class MagazineCompanyDaoDefaults {
  @Delete
  public static void delete(MagazineCompanyDao _this, BaseTable values) {
    _this.deleteMagazine((MagazineCompany)values);
  }

  @Insert
  public static long insert(MagazineCompanyDao _this, BaseTable values) {
    return _this.insertMagazine((MagazineCompany)values);
  }

  @Update
  public static void update(MagazineCompanyDao _this, BaseTable values) {
    _this.updateMagazine((MagazineCompany)values);
  }
}
