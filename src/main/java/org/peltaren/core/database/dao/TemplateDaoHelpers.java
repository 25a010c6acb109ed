/*
 * Static helpers that cast a BaseTable to Product and pass it to a ProductDao to delete it by
 * product id, insert it and return an id, or update it.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Product;

public final class TemplateDaoHelpers {
  @Delete
  public static void delete(ProductDao _this, BaseTable values) {
    // A value that is not a Product fails this cast with ClassCastException before the DAO is
    // reached.
    _this.deleteProduct(((Product) values).getProductId());
  }

  @Insert(onConflict = 1)
  public static long insertOrReplace(ProductDao _this, BaseTable values) {
    return _this.insertAndReturnId((Product)values);
  }

  @Update
  public static void update(ProductDao _this, BaseTable values) {
    _this.update((Product)values);
  }
}
