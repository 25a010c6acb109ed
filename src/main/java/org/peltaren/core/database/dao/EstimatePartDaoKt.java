/*
 * Static helpers that adapt a MaterialDao to BaseTable arguments: each casts the row to Material
 * and forwards it to the typed call, and insertAndReturnId passes back the long from
 * insert(Material).
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Material;

public final class EstimatePartDaoKt {
   @Insert
   public static void insert(MaterialDao $this, BaseTable model) {
      $this.insert((Material)model);
   }

   @Insert
   public static long insertAndReturnId(MaterialDao $this, BaseTable model) {
      return $this.insert((Material)model);
   }

   @Update
   public static void update(MaterialDao $this, BaseTable model) {
      $this.update((Material)model);
   }
}
