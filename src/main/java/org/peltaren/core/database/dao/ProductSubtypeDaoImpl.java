/*
 * Maintains product-to-subtype link rows, each identified by the pair product_id and subtype_id
 * and carrying a visibility value. Single and batch writes each run in a transaction around a
 * prepared adapter. The BaseTable and named variants cast or forward to the three typed insert,
 * update and delete methods. deleteProductsNotIn builds its SQL on every call, because the number
 * of product ids to keep varies.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import org.peltaren.core.model.ProductSubtype;

public final class ProductSubtypeDaoImpl implements ProductSubtypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductSubtype> __insertionAdapterOfProductSubtype;

  private final EntityDeletionOrUpdateAdapter<ProductSubtype> __deletionAdapterOfProductSubtype;

  private final EntityDeletionOrUpdateAdapter<ProductSubtype> __updateAdapterOfProductSubtype;

  public ProductSubtypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductSubtype = new EntityInsertionAdapter<ProductSubtype>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting a pair that already exists removes the old row and writes the
        // new visibility instead of throwing.
        return "INSERT OR REPLACE INTO `ProductSubtypeTable` (`product_id`,`subtype_id`,`visibility`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ProductSubtype entity) {
        statement.bindLong(1, entity.getProductId());
        statement.bindLong(2, entity.getSubtypeId());
        statement.bindLong(3, entity.getVisibility());
      }
    };
    this.__deletionAdapterOfProductSubtype = new EntityDeletionOrUpdateAdapter<ProductSubtype>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on both ids; visibility is not part of the match.
        return "DELETE FROM `ProductSubtypeTable` WHERE `product_id` = ? AND `subtype_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ProductSubtype entity) {
        statement.bindLong(1, entity.getProductId());
        statement.bindLong(2, entity.getSubtypeId());
      }
    };
    this.__updateAdapterOfProductSubtype = new EntityDeletionOrUpdateAdapter<ProductSubtype>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 4 and 5 repeat the pair to find the row. OR REPLACE lets the new values
        // overwrite a row that already holds the same pair instead of aborting.
        return "UPDATE OR REPLACE `ProductSubtypeTable` SET `product_id` = ?,`subtype_id` = ?,`visibility` = ? WHERE `product_id` = ? AND `subtype_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ProductSubtype entity) {
        statement.bindLong(1, entity.getProductId());
        statement.bindLong(2, entity.getSubtypeId());
        statement.bindLong(3, entity.getVisibility());
        statement.bindLong(4, entity.getProductId());
        statement.bindLong(5, entity.getSubtypeId());
      }
    };
  }

  @Override
  public void delete(final ProductSubtype values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProductSubtype.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id from insertAndReturnId; a replaced pair yields the id of the newly written
   * row.
   */
  @Override
  public long insert(final ProductSubtype values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProductSubtype.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProductSubtype values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProductSubtype.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All items go in one transaction, so a failure partway through rolls back the whole batch; an
   * empty list writes nothing.
   */
  @Override
  public void insertProductSubtypes(final List<ProductSubtype> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductSubtype.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Keeps only the listed products for one subtype. For ids [4, 7, 9] the SQL becomes subtype_id=?
   * and product_id not in (?,?,?), with subtypeId bound at 1 and the ids at 2 to 4. Every link of
   * that subtype to any other product is removed.
   */
  @Override
  public void deleteProductsNotIn(final long subtypeId, final List<Long> productsIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from ProductSubtypeTable where subtype_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and product_id not in (");
    final int _inputSize = productsIds.size();
    // Appends one placeholder per id. An empty list gives not in (), which SQLite treats as true
    // for every row, so every link of the subtype is removed.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the placeholder count depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, subtypeId);
    _argIndex = 2;
    for (Long _item : productsIds) {
      // A null id is bound as NULL. Under SQL NOT IN rules, no row can then match, so nothing is
      // deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Handed to ProductDaoKt.insertAndGetId together with this DAO.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return ProductDaoKt.insertAndGetId(this, value);
  }

  /**
   * The BaseTable overloads cast to ProductSubtype and call the typed methods; a value of any
   * other type throws ClassCastException.
   */
  @Override
  public long insert(final BaseTable value) {
    return insert((ProductSubtype) value);
  }

  @Override
  public void update(final BaseTable value) {
    update((ProductSubtype) value);
  }

  @Override
  public void delete(final BaseTable value) {
    delete((ProductSubtype) value);
  }

  /**
   * The named variants forward to the typed insert, update and delete, so both paths behave the
   * same.
   */
  @Override
  public long insertProductSubtype(final ProductSubtype value) {
    return insert(value);
  }

  @Override
  public void updateProductSubtype(final ProductSubtype value) {
    update(value);
  }

  @Override
  public void deleteProductSubtype(final ProductSubtype value) {
    delete(value);
  }
}
