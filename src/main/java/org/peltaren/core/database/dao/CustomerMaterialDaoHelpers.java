package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerMaterial;

// Casts the base table to the concrete entity and delegates to the typed DAO method.
public final class CustomerMaterialDaoHelpers {
  /**
   * Each helper casts the BaseTable to CustomerMaterial, so any other subtype throws
   * ClassCastException.
   */
  @Insert
  public static void insert(final CustomerMaterialDao _this, final BaseTable values) {
    _this.insert((CustomerMaterial)values);
  }

  @Insert
  public static long insertAndGetId(final CustomerMaterialDao _this, final BaseTable values) {
    // Returns the id produced by the typed insert.
    return _this.insert((CustomerMaterial)values);
  }

  @Update
  public static void update(final CustomerMaterialDao _this, final BaseTable values) {
    _this.update((CustomerMaterial)values);
  }
}
