/*
 * Forwards BaseTable calls on EstimateDao after casting the value to Estimate, calling the
 * EstimateDao method of the same name with the Estimate argument. A value of any other type throws
 * ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Estimate;

// Routes the base DAO operations to the typed ones.
public final class OtherEntityDaoDefaults {
  @Delete
  public static void delete(EstimateDao _this, BaseTable values) {
    _this.delete((Estimate)values);
  }

  @Insert
  public static long insert(EstimateDao _this, BaseTable values) {
    return _this.insert((Estimate)values);
  }

  @Update
  public static void update(EstimateDao _this, BaseTable values) {
    _this.update((Estimate)values);
  }
}
