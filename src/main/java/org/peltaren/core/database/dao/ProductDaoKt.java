/*
 * Static helpers that cast a BaseTable to ProductSubtype and forward it to the matching
 * ProductSubtypeDao delete, update or insert. The insert helper returns that call's row id, and a
 * value of another type throws ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;

public final class ProductDaoKt {
  @Delete
  public static void delete(ProductSubtypeDao $this, BaseTable value) {
    $this.delete((org.peltaren.core.model.ProductSubtype)value);
  }

  @Update(onConflict = OnConflictStrategy.REPLACE)
  public static void update(ProductSubtypeDao $this, BaseTable value) {
    $this.update((org.peltaren.core.model.ProductSubtype)value);
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public static long insertAndGetId(ProductSubtypeDao $this, BaseTable value) {
    return $this.insert((org.peltaren.core.model.ProductSubtype)value);
  }
}
