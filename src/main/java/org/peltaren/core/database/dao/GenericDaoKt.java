/*
 * Static helpers that take an EstimatePartDao receiver and a BaseTable item, cast the item to
 * EstimatePart and forward it to the DAO's insertPartAndReturnId or delete. An item of any other
 * type fails the cast with ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimatePart;

public final class GenericDaoKt {
   @Insert
   public static final void insert(EstimatePartDao $this$insert, BaseTable item) {
      $this$insert.insertPartAndReturnId((EstimatePart)item);
   }

   @Insert
   public static final long insertAndReturnId(EstimatePartDao $this$insertAndReturnId, BaseTable item) {
      return $this$insertAndReturnId.insertPartAndReturnId((EstimatePart)item);
   }

   @Delete
   public static final void delete(EstimatePartDao $this$delete, BaseTable item) {
      $this$delete.delete((EstimatePart)item);
   }
}
