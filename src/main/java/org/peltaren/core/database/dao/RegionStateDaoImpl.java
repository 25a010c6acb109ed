/*
 * Room-style implementation of RegionStateDao over the RegionStateTable link table, whose rows are
 * (region_id, state_id) pairs. The constructor builds one SQL adapter per write kind. Each write
 * method then runs its adapter in its own transaction, marks it successful, and ends it in
 * finally. The BaseTable methods pass through to EntityDaoHelper.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.peltaren.core.model.RegionState;

public final class RegionStateDaoImpl implements RegionStateDao {
   private final RoomDatabase __db;
   /**
    * Single-row insert uses OR ABORT, so an existing pair makes the insert throw.
    */
   private final EntityInsertionAdapter<RegionState> __insertAdapterOfRegionState;
   /**
    * List insert uses OR REPLACE, so a duplicate pair overwrites the row and the batch goes on.
    */
   private final EntityInsertionAdapter<RegionState> __insertAdapterOfRegionState_1;
   /**
    * Delete matches on both columns, so only the exact pair is removed.
    */
   private final EntityDeletionOrUpdateAdapter<RegionState> __deleteAdapterOfRegionState;
   private final EntityDeletionOrUpdateAdapter<RegionState> __updateAdapterOfRegionState;
   /**
    * Shared statement: deleteAll acquires it and must release it after use.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   public RegionStateDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.__insertAdapterOfRegionState = new EntityInsertionAdapter<RegionState>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `RegionStateTable` (`region_id`,`state_id`) VALUES (?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, RegionState value) {
            stmt.bindLong(1, value.getRegionId());
            stmt.bindLong(2, value.getStateId());
         }
      };
      this.__insertAdapterOfRegionState_1 = new EntityInsertionAdapter<RegionState>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `RegionStateTable` (`region_id`,`state_id`) VALUES (?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, RegionState value) {
            stmt.bindLong(1, value.getRegionId());
            stmt.bindLong(2, value.getStateId());
         }
      };
      this.__deleteAdapterOfRegionState = new EntityDeletionOrUpdateAdapter<RegionState>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `RegionStateTable` WHERE `region_id` = ? AND `state_id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, RegionState value) {
            stmt.bindLong(1, value.getRegionId());
            stmt.bindLong(2, value.getStateId());
         }
      };
      this.__updateAdapterOfRegionState = new EntityDeletionOrUpdateAdapter<RegionState>(__db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `RegionStateTable` SET `region_id` = ?,`state_id` = ? WHERE `region_id` = ? AND `state_id` = ?";
         }

         // SET and WHERE get the same pair; region 3 with state 7 binds 3, 7, 3, 7.
         @Override
         public void bind(SupportSQLiteStatement stmt, RegionState value) {
            stmt.bindLong(1, value.getRegionId());
            stmt.bindLong(2, value.getStateId());
            stmt.bindLong(3, value.getRegionId());
            stmt.bindLong(4, value.getStateId());
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            String query = "delete from RegionStateTable";
            return query;
         }
      };
   }

   @Override
   public void insert(final RegionState regionState) {
      this.__db.assertNotSuspendingTransaction();
      // endTransaction commits only if setTransactionSuccessful ran first; if the adapter throws,
      // finally ends the transaction without it and the write rolls back.
      this.__db.beginTransaction();

      try {
         this.__insertAdapterOfRegionState.insert(regionState);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public long insertAndReturnId(final RegionState regionState) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long insertedId;
      try {
         // Returns the new row id from the adapter; a duplicate pair throws under OR ABORT, so no
         // id is returned.
         long _result = this.__insertAdapterOfRegionState.insertAndReturnId(regionState);
         this.__db.setTransactionSuccessful();
         insertedId = _result;
      } finally {
         this.__db.endTransaction();
      }

      return insertedId;
   }

   @Override
   public void insertList(final List<RegionState> regionStateList) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // All pairs go in one transaction, so a failure part way rolls back every insert in the
         // list.
         this.__insertAdapterOfRegionState_1.insert(regionStateList);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      // The statement is acquired before the transaction and released in finally after it ends, so
      // it is returned even when the delete throws.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(_stmt);
      }

   }

   @Override
   public void delete(final RegionState regionState) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // A pair with no matching row deletes nothing and still commits.
         this.__deleteAdapterOfRegionState.handle(regionState);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

  @Override
  public void deleteItem(final BaseTable value) {
    // Each BaseTable entry point hands this DAO and the row to EntityDaoHelper. update shares
    // updateEntity with updateItem, insertAndReturnId goes through insertItem, and delete goes
    // through deleteItem. Which delete overload runs depends on the argument's static type.
    EntityDaoHelper.deleteEntity(this, value);
  }

  @Override
  public void updateItem(final BaseTable value) {
    EntityDaoHelper.updateEntity(this, value);
  }

  @Override
  public long insertItem(final BaseTable value) {
    return EntityDaoHelper.insertEntityAndGetId(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    EntityDaoHelper.updateEntity(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return insertItem(value);
  }

  @Override
  public void delete(final BaseTable value) {
    deleteItem(value);
  }
}
