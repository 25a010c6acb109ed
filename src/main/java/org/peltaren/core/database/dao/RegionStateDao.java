/*
 * Room DAO interface for RegionState rows that declares single and list inserts, deletes by
 * entity, BaseTable-typed insert, update and delete, and a query that empties RegionStateTable.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.RegionState;

@Dao
public interface RegionStateDao extends BaseDao {
   @Insert
   void insert(RegionState regionState);

   @Insert
   long insertAndReturnId(RegionState regionState);

   @Delete
   void deleteItem(BaseTable item);

   @Update
   void updateItem(BaseTable item);

   @Insert
   long insertItem(BaseTable item);

   @Delete
   void delete(RegionState regionState);

   /**
    * onConflict 1 is Room's REPLACE strategy, so a list entry whose key already exists replaces
    * that row.
    */
   @Insert(
      onConflict = 1
   )
   void insertList(List<RegionState> regionStates);

   @Query("delete from RegionStateTable")
   void deleteAll();
}
