/*
 * Static helpers that narrow a BaseTable to CustomerTechnicalInfo and pass it to the matching
 * CustomerTechnicalDao method. A value of any other type throws ClassCastException at the cast.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;

public final class CustomerTechnicalDaoKt {
  @Delete
  public static void delete(CustomerTechnicalDao $this, BaseTable value) {
    $this.delete((org.peltaren.core.model.CustomerTechnicalInfo)value);
  }

  @Update
  public static void update(CustomerTechnicalDao $this, BaseTable value) {
    $this.update((org.peltaren.core.model.CustomerTechnicalInfo)value);
  }

  @Insert
  public static long insertAndGetId(CustomerTechnicalDao $this, BaseTable value) {
    // Returns the row id that the entity insert reports.
    return $this.insert((org.peltaren.core.model.CustomerTechnicalInfo)value);
  }
}
