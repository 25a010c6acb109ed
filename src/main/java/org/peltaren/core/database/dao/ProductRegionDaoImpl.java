/*
 * Persists ProductRegion links through a Room database; each link is a ProductRegionTable row
 * identified by the pair product_id and region_id. The constructor builds two insert adapters that
 * differ only in conflict handling, a delete adapter and an update adapter keyed on the pair, and
 * one shared delete-by-product statement. Each write method asserts that it is outside a
 * suspending transaction and runs its operation in a transaction that commits only if no exception
 * escapes. The BaseTable entry points forward to SyncRecordDaoDefaults, or cast and insert through
 * the single-row path.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.peltaren.core.model.ProductRegion;

@SuppressWarnings("unchecked")
public final class ProductRegionDaoImpl implements ProductRegionDao {
  private final RoomDatabase __db;

  /**
   * Single-row insert path; ABORT makes a conflicting insert throw instead of overwriting.
   */
  private final EntityInsertionAdapter<ProductRegion> __insertionAdapterOfProductRegion;

  /**
   * Used only by insertAll; REPLACE lets a batch overwrite the rows it clashes with instead of
   * aborting.
   */
  private final EntityInsertionAdapter<ProductRegion> __insertionAdapterOfProductRegion_1;

  private final EntityDeletionOrUpdateAdapter<ProductRegion> __deletionAdapterOfProductRegion;

  private final EntityDeletionOrUpdateAdapter<ProductRegion> __updateAdapterOfProductRegion;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProductId;

  public ProductRegionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductRegion = new EntityInsertionAdapter<ProductRegion>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ProductRegionTable` (`product_id`,`region_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductRegion value) {
        stmt.bindLong(1, value.getProductId());
        stmt.bindLong(2, value.getRegionId());
      }
    };
    this.__insertionAdapterOfProductRegion_1 = new EntityInsertionAdapter<ProductRegion>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ProductRegionTable` (`product_id`,`region_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductRegion value) {
        stmt.bindLong(1, value.getProductId());
        stmt.bindLong(2, value.getRegionId());
      }
    };
    this.__deletionAdapterOfProductRegion = new EntityDeletionOrUpdateAdapter<ProductRegion>(__db) {
      @Override
      public String createQuery() {
        // Matches both columns, so removing one pair leaves the product's other regions in place.
        return "DELETE FROM `ProductRegionTable` WHERE `product_id` = ? AND `region_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductRegion value) {
        stmt.bindLong(1, value.getProductId());
        stmt.bindLong(2, value.getRegionId());
      }
    };
    this.__updateAdapterOfProductRegion = new EntityDeletionOrUpdateAdapter<ProductRegion>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 and 2 are the new values and 3 and 4 are the WHERE pair; bind fills both
        // from the same object.
        return "UPDATE OR ABORT `ProductRegionTable` SET `product_id` = ?,`region_id` = ? WHERE `product_id` = ? AND `region_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductRegion value) {
        stmt.bindLong(1, value.getProductId());
        stmt.bindLong(2, value.getRegionId());
        stmt.bindLong(3, value.getProductId());
        stmt.bindLong(4, value.getRegionId());
      }
    };
    this.__preparedStmtOfDeleteByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears every region link of one product in a single statement.
        final String _query = "delete from ProductRegionTable where product_id=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteProductRegion(final ProductRegion value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProductRegion.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateProductRegion(final ProductRegion value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProductRegion.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByProductId(final long productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProductId.acquire();
    int _argIndex = 1;
    // productId is bound before the transaction opens, and the statement is released in finally so
    // it is freed even on failure.
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProductId.release(_stmt);
    }
  }

  @Override
  public long insertProductRegionAndGetId(final ProductRegion values) {
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      // Returns the SQLite row id. A conflict throws, setTransactionSuccessful is skipped and the
      // transaction rolls back.
      _result = __insertionAdapterOfProductRegion.insertAndReturnId(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void insertAll(final List<ProductRegion> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in within one transaction, so a failure on any element rolls back the
      // elements before it.
      __insertionAdapterOfProductRegion_1.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BaseTable value) {
    // update, delete and both id-returning inserts hand off to SyncRecordDaoDefaults, passing this
    // DAO.
    SyncRecordDaoDefaults.updateSyncRecord(this, value);
  }

  @Override
  public long insertAndGetId(final BaseTable value) {
    return SyncRecordDaoDefaults.insertSyncRecordAndGetId(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    SyncRecordDaoDefaults.deleteSyncRecord(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return SyncRecordDaoDefaults.insertSyncRecordAndGetId(this, value);
  }

  @Override
  public void insert(final BaseTable value) {
    // Values that are not ProductRegion throw ClassCastException at the cast.
    insertProductRegion((ProductRegion) value);
  }

  @Override
  public void insertProductRegion(final ProductRegion value) {
    // Discards the row id from insertProductRegionAndGetId, so the ABORT conflict rule applies
    // here too.
    insertProductRegionAndGetId(value);
  }
}
