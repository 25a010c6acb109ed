/*
 * Static helpers that take a CustomerDesignCenterDao receiver and a BaseTable item, cast the item
 * to CustomerDesignCenter and forward it to the DAO's insert, insertAndReturnId or delete. An item
 * of another type throws ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerDesignCenter;

public final class StateDaoKt {
   @Delete
   public static final void insert(CustomerDesignCenterDao $this$insert, BaseTable item) {
      $this$insert.insert((CustomerDesignCenter)item);
   }

   @Insert
   public static final long insertAndReturnId(CustomerDesignCenterDao $this$insertAndReturnId, BaseTable item) {
      return $this$insertAndReturnId.insertAndReturnId((CustomerDesignCenter)item);
   }

   @Update
   public static final void delete(CustomerDesignCenterDao $this$delete, BaseTable item) {
      $this$delete.delete((CustomerDesignCenter)item);
   }
}
