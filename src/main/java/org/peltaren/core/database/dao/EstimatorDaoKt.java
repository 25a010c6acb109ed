/*
 * Static helpers that cast a BaseTable to SubtypeEntity and forward delete, update or insert to
 * the EstimatorDao methods. Those methods apply the REPLACE conflict strategy on insert and
 * update. A value of any other type throws ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;

public final class EstimatorDaoKt {
  @Delete
  public static void delete(EstimatorDao $this, BaseTable value) {
    $this.delete((org.peltaren.core.model.SubtypeEntity)value);
  }

  @Update(onConflict = OnConflictStrategy.REPLACE)
  public static void update(EstimatorDao $this, BaseTable value) {
    $this.update((org.peltaren.core.model.SubtypeEntity)value);
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public static long insertAndGetId(EstimatorDao $this, BaseTable value) {
    return $this.insert((org.peltaren.core.model.SubtypeEntity)value);
  }
}
