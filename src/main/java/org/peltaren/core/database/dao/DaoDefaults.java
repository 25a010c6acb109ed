package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerProduct;

/**
 * Default implementations of the generic {@link BaseDao} operations for {@link CustomerProductDao},
 * forwarding to the typed customer product methods.
 */
public final class DaoDefaults {
  /**
   * Each method casts item to CustomerProduct; passing any other BaseTable subtype throws
   * ClassCastException.
   */
  @Delete
  public static void deleteItem(final CustomerProductDao _this, final BaseTable item) {
    _this.deleteCustomerProduct((CustomerProduct) item);
  }

  @Insert
  public static long insertItem(final CustomerProductDao _this, final BaseTable item) {
    return _this.insertCustomerProduct((CustomerProduct) item);
  }

  @Update
  public static void updateItem(final CustomerProductDao _this, final BaseTable item) {
    _this.updateCustomerProduct((CustomerProduct) item);
  }
}
