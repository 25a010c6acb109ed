/*
 * Static forwarders that take the DAO as an explicit $this, cast the generic BaseTable argument to
 * CustomerMeasure and call the matching typed measure method.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerMeasure;

// Default bodies of the generic DAO methods, forwarding to the typed ones
public final class DaoDefaults2 {
  @Delete
  public static void delete(CustomerMeasureDao $this, BaseTable customerMeasure) {
    // A BaseTable that is not a CustomerMeasure throws ClassCastException here, as in the other
    // two forwarders.
    $this.deleteMeasure((CustomerMeasure) customerMeasure);
  }

  @Insert(onConflict = 1)
  public static long insertOrReplace(CustomerMeasureDao $this, BaseTable customerMeasure) {
    return $this.insertMeasureAndGetId((CustomerMeasure) customerMeasure);
  }

  @Update
  public static void update(CustomerMeasureDao $this, BaseTable customerMeasure) {
    $this.updateMeasure((CustomerMeasure) customerMeasure);
  }
}
