/*
 * Reads and writes distributors, their managers (keyed by slot) and per-distributor product prices
 * in a Room SQLite database. The constructor builds insert and update adapters and shared
 * statements once, and the DAO methods reuse them. Each write first asserts that no suspending
 * transaction is active, then runs inside its own transaction, which is rolled back unless it is
 * marked successful. Each read acquires a pooled RoomSQLiteQuery, maps cursor columns by name, and
 * closes the cursor and releases the query in a finally block. Price rows whose distributor_id is
 * -1 form a separate group that has its own read and refresh methods.
 */
package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.peltaren.core.model.Distributor;
import org.peltaren.core.model.DistributorAssignment;
import org.peltaren.core.model.DistributorManager;
import org.peltaren.core.model.DistributorPrice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DistributorDaoImpl implements DistributorDao {
  /**
   * Shared by every adapter and statement below. Each method asserts, opens transactions and runs
   * queries through this one database.
   */
  private final RoomDatabase database;

  /**
   * Backs insertManager-style single inserts of distributors. Its INSERT OR REPLACE means a row
   * with an existing _id is replaced rather than rejected.
   */
  private final EntityInsertionAdapter<Distributor> distributorInsertAdapter;

  /**
   * Used for both single and batch manager inserts. OR REPLACE lets a manager inserted with an
   * occupied key overwrite the stored row.
   */
  private final EntityInsertionAdapter<DistributorManager> managerInsertAdapter;

  /**
   * Used only by insertDistributors. OR ABORT makes a conflicting _id throw, and the surrounding
   * transaction then rolls back the whole batch.
   */
  private final EntityInsertionAdapter<Distributor> distributorAbortInsertAdapter;

  /**
   * Shared by insertPrice and insertPrices. OR REPLACE overwrites a conflicting price row instead
   * of failing.
   */
  private final EntityInsertionAdapter<DistributorPrice> priceInsertAdapter;

  /**
   * Finds the row by distributor_id and product_id, both taken from the entity itself. Only price
   * and replace_id can therefore change; the key columns are rewritten with their own values.
   */
  private final EntityDeletionOrUpdateAdapter<DistributorPrice> priceUpdateAdapter;

  /**
   * Finds the row by slot. Because the SET slot is bound from the same entity, this path can never
   * move a manager to another slot.
   */
  private final EntityDeletionOrUpdateAdapter<DistributorManager> managerUpdateAdapter;

  /**
   * Holds one compiled statement that acquire() hands out and release() takes back. Callers must
   * release it even when they fail.
   */
  private final SharedSQLiteStatement deleteDistributorsStatement;

  private final SharedSQLiteStatement deleteManagersStatement;

  /**
   * Refreshes the price of every -1 distributor_id row from ProductTable.
   */
  private final SharedSQLiteStatement updatePricesFromProductsStatement;

  private final SharedSQLiteStatement deletePricesForProductStatement;

  /**
   * Divides every stored price by a bound ratio, skipping NULL and zero prices.
   */
  private final SharedSQLiteStatement scalePricesStatement;

  /**
   * Only wires the adapters to the database. The SQL text is supplied by each createQuery and is
   * reused on every call.
   */
  public DistributorDaoImpl(RoomDatabase database) {
    this.database = database;
    this.distributorInsertAdapter = new EntityInsertionAdapter<Distributor>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          Distributor entity) {
        // The row id is a primitive and is always bound as a number, never as NULL. Whatever value
        // the entity holds is written as _id.
        statement.bindLong(1, entity.getRowId());
        // Every nullable string is bound explicitly as NULL or as text. The parameter index must
        // match the column's position in the createQuery list.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getState() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getState());
        }
        if (entity.getCity() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCity());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DistributorTable` (`_id`,`company_name`,`state_name`,`city`) VALUES (?,?,?,?)";
      }
    };
    this.managerInsertAdapter = new EntityInsertionAdapter<DistributorManager>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          DistributorManager entity) {
        // The slot fills parameter 1, matching `slot` as the first column of the insert list.
        statement.bindLong(1, entity.getSlot());
        if (entity.getAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAddress());
        }
        if (entity.getZipCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getZipCode());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getEmail());
        }
        // Bound last, at position 7, matching `distributor_id` at the end of the column list.
        statement.bindLong(7, entity.getDistributorId());
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DistributorManagerTable` (`slot`,`address`,`zip_code`,`name`,`phone`,`email`,`distributor_id`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.distributorAbortInsertAdapter = new EntityInsertionAdapter<Distributor>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          Distributor entity) {
        // Binds the same way as the replacing distributor adapter. Only the conflict clause in
        // createQuery differs.
        statement.bindLong(1, entity.getRowId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getState() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getState());
        }
        if (entity.getCity() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCity());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DistributorTable` (`_id`,`company_name`,`state_name`,`city`) VALUES (?,?,?,?)";
      }
    };
    this.priceInsertAdapter = new EntityInsertionAdapter<DistributorPrice>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          DistributorPrice entity) {
        // Positions 1 and 2 carry distributor_id and product_id, the same pair that the update
        // adapter uses to find a row.
        statement.bindLong(1, entity.getDistributorId());
        statement.bindLong(2, entity.getProductId());
        // Price is a nullable Double. A missing price is stored as SQL NULL rather than 0.0.
        if (entity.getPrice() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getPrice());
        }
        // The replacement product id is a primitive, so it is always written as a number.
        statement.bindLong(4, entity.getReplacementProductId());
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DistributorManagerPriceTable` (`distributor_id`,`product_id`,`price`,`replace_id`) VALUES (?,?,?,?)";
      }
    };
    this.priceUpdateAdapter = new EntityDeletionOrUpdateAdapter<DistributorPrice>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          DistributorPrice entity) {
        statement.bindLong(1, entity.getDistributorId());
        statement.bindLong(2, entity.getProductId());
        if (entity.getPrice() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getPrice());
        }
        statement.bindLong(4, entity.getReplacementProductId());
        // Parameters 5 and 6 feed the WHERE clause. They repeat the entity's own key, so the
        // update targets exactly the row that has that key.
        statement.bindLong(5, entity.getDistributorId());
        statement.bindLong(6, entity.getProductId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `DistributorManagerPriceTable` SET `distributor_id` = ?,`product_id` = ?,`price` = ?,`replace_id` = ? WHERE `distributor_id` = ? AND `product_id` = ?";
      }
    };
    this.managerUpdateAdapter = new EntityDeletionOrUpdateAdapter<DistributorManager>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          DistributorManager entity) {
        // Positions 1 to 7 fill the SET list in column order. Position 8 repeats the slot for the
        // WHERE clause.
        statement.bindLong(1, entity.getSlot());
        if (entity.getAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAddress());
        }
        if (entity.getZipCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getZipCode());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getEmail());
        }
        statement.bindLong(7, entity.getDistributorId());
        // WHERE slot takes the entity's slot. A manager whose slot has no stored row changes
        // nothing and is not inserted.
        statement.bindLong(8, entity.getSlot());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DistributorManagerTable` SET `slot` = ?,`address` = ?,`zip_code` = ?,`name` = ?,`phone` = ?,`email` = ?,`distributor_id` = ? WHERE `slot` = ?";
      }
    };
    this.deleteDistributorsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every distributor row is removed. Rows in the manager and
        // price tables are not touched by this statement.
        final String _query = "delete from DistributorTable";
        return _query;
      }
    };
    this.deleteManagersStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes every manager row and leaves distributors and prices as they are.
        final String _query = "delete from DistributorManagerTable";
        return _query;
      }
    };
    this.updatePricesFromProductsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The correlated subquery picks the ProductTable row whose _id equals the price row's
        // product_id. If no such product exists, the subquery yields NULL and the price becomes
        // NULL. Rows with any other distributor_id keep their price.
        final String _query = "update DistributorManagerPriceTable set price=(select price from ProductTable where _id=product_id)where distributor_id=-1";
        return _query;
      }
    };
    this.deletePricesForProductStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Deletes the product's price rows for every distributor at once, including the -1 group.
        final String _query = "delete from DistributorManagerPriceTable where product_id=?";
        return _query;
      }
    };
    this.scalePricesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // For example, a ratio of 2 turns a price of 10 into 5. NULL and 0 prices are left alone.
        // A ratio of 0 would make every affected price NULL, because SQLite returns NULL on
        // division by zero.
        final String _query = "update DistributorManagerPriceTable set price=price/? where price not null and price!=0";
        return _query;
      }
    };
  }

  @Override
  public List<DistributorPrice> getPricesByDistributor(final long distributorId) {
    final String _sql = "select * from DistributorManagerPriceTable  where distributor_id=?";
    // Takes a pooled query object sized for one argument. It must go back to the pool through
    // release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, distributorId);
    // This call blocks, so Room refuses to run it while a suspending transaction is active on the
    // calling path.
    database.assertNotSuspendingTransaction();
    // The cursor is used directly rather than copied into memory, so it stays open until the
    // finally block closes it.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are found by name, so the column order of select * does not matter. A missing
      // column throws instead of misreading data.
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributor_id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfReplacementProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "replace_id");
      // The row count is only a capacity hint for the list.
      final List<DistributorPrice> _result = new ArrayList<DistributorPrice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DistributorPrice _item;
        _item = new DistributorPrice();
        _item.setDistributorId(_cursor.getLong(_cursorIndexOfDistributorId));
        _item.setProductId(_cursor.getLong(_cursorIndexOfProductId));
        final Double _tmpPrice;
        // The NULL check keeps a missing price as null. getDouble alone would not tell a NULL
        // apart from a real value.
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
        final long _tmpReplacementProductId;
        // replace_id is read without a null check into a primitive long, so a NULL stored there
        // does not come back as null.
        _tmpReplacementProductId = _cursor.getLong(_cursorIndexOfReplacementProductId);
        _item.setReplacementProductId(_tmpReplacementProductId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Distributor getDistributorById(final long id) {
    final String _sql = "select * from DistributorTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final Distributor _result;
      // moveToFirst is false when no row matched, and that case yields null. Only the first row is
      // mapped.
      if (_cursor.moveToFirst()) {
        _result = new Distributor();
        _result.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        // getString returns null for a NULL column, so nullable text survives the round trip.
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getStateNames(final String companyName, final String city) {
    // Each filter passes when the column equals the argument, when the argument is the empty
    // string, or when it is NULL. For example, companyName "X" with city null returns every state
    // that has an X row; passing "" for both returns all states. The SQL has six separate
    // placeholders, so each argument is bound three times.
    final String _sql = "select distinct(state_name) from DistributorTable where  (company_name=? or ?='' or ? is null)  and (city=? or ?='' or ? is null)  order by state_name";
    // Six arguments: positions 1 to 3 all carry companyName and positions 4 to 6 all carry city.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    _argIndex = 2;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    _argIndex = 3;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    _argIndex = 4;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 5;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 6;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // distinct can include one NULL state, and in SQLite's ascending order a NULL sorts before
      // any text.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // The query returns one column, so index 0 is the state name.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertManager(final DistributorManager manager) {
    database.assertNotSuspendingTransaction();
    // The transaction is open only for this single insert. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    database.beginTransaction();
    try {
      managerInsertAdapter.insert(manager);
      // This must run before endTransaction. Without it, endTransaction discards the insert.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertDistributor(final Distributor distributor) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      distributorInsertAdapter.insert(distributor);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertDistributors(final List<Distributor> distributors) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      distributorAbortInsertAdapter.insert(distributors);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Distributor findDistributor(final String companyName, final String state,
      final String city) {
    // Falls back in two steps when the exact state and city do not match. First, the company's row
    // in that state is accepted if it is the only one there. Second, its only row is accepted
    // if the company has exactly one row overall. For example, a company listed only once, in
    // another city, is still found for any state and city. Only the first matching row is
    // returned. A null companyName never matches because "=" with NULL is never true, so null
    // comes back.
    final String _sql = "select * from DistributorTable where company_name=? and       (state_name=? and (city=?        or (select count(*) from DistributorTable where company_name=? and            state_name=?)==1)        or (select count(*) from DistributorTable where company_name=?)==1)";
    // Six arguments: companyName fills positions 1, 4 and 6, state fills 2 and 5, and city fills
    // 3. With a null state or city, the equality tests using them are never true, so only the
    // fallback counts can match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    _argIndex = 2;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    _argIndex = 3;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 4;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    _argIndex = 5;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    _argIndex = 6;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final Distributor _result;
      // The query has no ORDER BY, so when several rows qualify, whichever one SQLite returns
      // first is mapped.
      if (_cursor.moveToFirst()) {
        _result = new Distributor();
        _result.setRowId(_cursor.getLong(_cursorIndexOfRowId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void scalePrices(final double ratio) {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts. It is released after
    // endTransaction in the finally block, so a failed update still hands it back.
    final SupportSQLiteStatement _stmt = scalePricesStatement.acquire();
    int _argIndex = 1;
    // ratio is bound as a double, so SQLite uses real division. For example, 7 divided by 2.0
    // gives 3.5, not 3.
    _stmt.bindDouble(_argIndex, ratio);
    database.beginTransaction();
    try {
      // The number of changed rows that this call returns is not used.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      scalePricesStatement.release(_stmt);
    }
  }

  @Override
  public List<String> getCityNames(final String companyName, final String state) {
    final String _sql = "select distinct(city) from DistributorTable where  (company_name=? or ?='' or ? is null)  and (state_name=? or ?='' or ? is null)  order by city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // Positions 1 to 3 carry companyName and positions 4 to 6 carry state. Each filter needs its
    // argument three times because each placeholder is bound separately.
    int _argIndex = 1;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    _argIndex = 2;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    _argIndex = 3;
    if (companyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyName);
    }
    _argIndex = 4;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    _argIndex = 5;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    _argIndex = 6;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Only the single city column is read. A NULL city comes back as a null list entry.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DistributorAssignment getManagerWithDistributorBySlot(final int slot) {
    // The left outer join keeps the manager row even when no DistributorTable row has its
    // distributor_id. In that case the distributor columns come back NULL.
    final String _sql = "select * from DistributorManagerTable  left outer join DistributorTable on DistributorTable._id=DistributorManagerTable.distributor_id  where slot=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, slot);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The manager and distributor column names do not clash, so each index refers to a single
      // table.
      final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributor_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final DistributorAssignment _result;
      if (_cursor.moveToFirst()) {
        // An all-null half of the outer join means that side has no row
        final DistributorManager _tmpManager;
        if (!(_cursor.isNull(_cursorIndexOfSlot) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfDistributorId))) {
          _tmpManager = new DistributorManager();
          // slot is read with getInt, matching the int parameter that the method takes.
          _tmpManager.setSlot(_cursor.getInt(_cursorIndexOfSlot));
          _tmpManager.setAddress(_cursor.getString(_cursorIndexOfAddress));
          _tmpManager.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
          _tmpManager.setName(_cursor.getString(_cursorIndexOfName));
          _tmpManager.setPhone(_cursor.getString(_cursorIndexOfPhone));
          _tmpManager.setEmail(_cursor.getString(_cursorIndexOfEmail));
          _tmpManager.setDistributorId(_cursor.getLong(_cursorIndexOfDistributorId));
        } else {
          _tmpManager = null;
        }
        final Distributor _tmpDistributor;
        // The distributor half is all NULL when the join found no distributor. A distributor_id of
        // -1 with no row of that id gives exactly this case and a null distributor.
        if (!(_cursor.isNull(_cursorIndexOfRowId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfCity))) {
          _tmpDistributor = new Distributor();
          _tmpDistributor.setRowId(_cursor.getLong(_cursorIndexOfRowId));
          _tmpDistributor.setName(_cursor.getString(_cursorIndexOfName_1));
          _tmpDistributor.setState(_cursor.getString(_cursorIndexOfState));
          _tmpDistributor.setCity(_cursor.getString(_cursorIndexOfCity));
        } else {
          _tmpDistributor = null;
        }
        // The assignment is always built for a matched row, even if one or both halves are null.
        _result = new DistributorAssignment();
        _result.setManager(_tmpManager);
        _result.setDistributor(_tmpDistributor);
      } else {
        // A slot with no manager row returns null rather than an empty assignment.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DistributorPrice> getUnassignedPrices() {
    final String _sql = "select * from DistributorManagerPriceTable where distributor_id=-1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributor_id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfReplacementProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "replace_id");
      final List<DistributorPrice> _result = new ArrayList<DistributorPrice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DistributorPrice _item;
        _item = new DistributorPrice();
        _item.setDistributorId(_cursor.getLong(_cursorIndexOfDistributorId));
        _item.setProductId(_cursor.getLong(_cursorIndexOfProductId));
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
        final long _tmpReplacementProductId;
        _tmpReplacementProductId = _cursor.getLong(_cursorIndexOfReplacementProductId);
        _item.setReplacementProductId(_tmpReplacementProductId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updatePrice(final DistributorPrice price) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      // handle runs the UPDATE with this entity's bindings and returns the affected-row count,
      // which accumulates in _total.
      _total += priceUpdateAdapter.handle(price);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertManagers(final Collection<DistributorManager> managers) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      managerInsertAdapter.insert(managers);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deletePricesByProduct(final long productId) {
    database.assertNotSuspendingTransaction();
    // The shared statement must be released in the finally block even if the delete throws.
    // Otherwise later callers of acquire cannot reuse it.
    final SupportSQLiteStatement _stmt = deletePricesForProductStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deletePricesForProductStatement.release(_stmt);
    }
  }

  @Override
  public void insertPrices(final Collection<DistributorPrice> prices) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      priceInsertAdapter.insert(prices);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void resetUnassignedPrices() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updatePricesFromProductsStatement.acquire();
    database.beginTransaction();
    try {
      // This statement has no parameters, so the shared statement runs as acquired.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updatePricesFromProductsStatement.release(_stmt);
    }
  }

  // Counts the given products whose own price is below the distributor's price for them
  @Override
  public int countCheaperProducts(final long distributorId, final List<Long> productsIds) {
    // The SQL is built at call time because the IN list needs one placeholder per product id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select count(*) from ProductTable where _id in (");
    final int _inputSize = productsIds.size();
    // Appends one comma-separated placeholder per id. For example, a size of 3 appends ?,?,?.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The subquery picks this distributor's price for the product. With no such price row, or with
    // a NULL price, the comparison is NULL and the product is not counted.
    _stringBuilder.append(") and price<(select price from DistributorManagerPriceTable where product_id=ProductTable._id and distributor_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // For example, ids [4, 9] give three arguments: 4 at position 1, 9 at position 2 and
    // distributorId at position 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : productsIds) {
      // A null id is bound as NULL. It can never equal any _id, so it adds nothing to the count.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The distributor id always goes into the last placeholder, right after the ids.
    _argIndex = _inputSize + 1;
    _statement.bindLong(_argIndex, distributorId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row. The else branch returns 0 only if the cursor is somehow
      // empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertPrice(final DistributorPrice entry) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      priceInsertAdapter.insert(entry);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public DistributorManager getManagerBySlot(final int slot) {
    final String _sql = "select * from DistributorManagerTable where slot=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, slot);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributor_id");
      final DistributorManager _result;
      // Only the first row is mapped. No row means null.
      if (_cursor.moveToFirst()) {
        _result = new DistributorManager();
        _result.setSlot(_cursor.getInt(_cursorIndexOfSlot));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _result.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setDistributorId(_cursor.getLong(_cursorIndexOfDistributorId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllManagers() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteManagersStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteManagersStatement.release(_stmt);
    }
  }

  @Override
  public List<DistributorAssignment> getAllManagersWithDistributor() {
    final String _sql = "select * from DistributorManagerTable  left outer join DistributorTable on DistributorTable._id=DistributorManagerTable.distributor_id  order by slot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributor_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      // Each loop pass applies the same all-null test per half as the single-slot lookup, so every
      // row yields an assignment.
      final List<DistributorAssignment> _result = new ArrayList<DistributorAssignment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DistributorAssignment _item;
        final DistributorManager _tmpManager;
        if (!(_cursor.isNull(_cursorIndexOfSlot) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfDistributorId))) {
          _tmpManager = new DistributorManager();
          _tmpManager.setSlot(_cursor.getInt(_cursorIndexOfSlot));
          _tmpManager.setAddress(_cursor.getString(_cursorIndexOfAddress));
          _tmpManager.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
          _tmpManager.setName(_cursor.getString(_cursorIndexOfName));
          _tmpManager.setPhone(_cursor.getString(_cursorIndexOfPhone));
          _tmpManager.setEmail(_cursor.getString(_cursorIndexOfEmail));
          _tmpManager.setDistributorId(_cursor.getLong(_cursorIndexOfDistributorId));
        } else {
          _tmpManager = null;
        }
        final Distributor _tmpDistributor;
        if (!(_cursor.isNull(_cursorIndexOfRowId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfCity))) {
          _tmpDistributor = new Distributor();
          _tmpDistributor.setRowId(_cursor.getLong(_cursorIndexOfRowId));
          _tmpDistributor.setName(_cursor.getString(_cursorIndexOfName_1));
          _tmpDistributor.setState(_cursor.getString(_cursorIndexOfState));
          _tmpDistributor.setCity(_cursor.getString(_cursorIndexOfCity));
        } else {
          _tmpDistributor = null;
        }
        _item = new DistributorAssignment();
        _item.setManager(_tmpManager);
        _item.setDistributor(_tmpDistributor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateManager(final DistributorManager manager) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      managerUpdateAdapter.handle(manager);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllDistributors() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteDistributorsStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteDistributorsStatement.release(_stmt);
    }
  }

  @Override
  public List<String> getCompanyNames(final String stateName, final String city) {
    // Positions 1 to 3 carry stateName and positions 4 to 6 carry city. For example, ("", "")
    // returns every company name, sorted, with any NULL name first.
    final String _sql = "select distinct(company_name) from DistributorTable  where (state_name=? or ?='' or ? is null)  and (city=? or ?='' or ? is null)  order by company_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (stateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateName);
    }
    _argIndex = 2;
    if (stateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateName);
    }
    _argIndex = 3;
    if (stateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateName);
    }
    _argIndex = 4;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 5;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 6;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DistributorAssignment> getAssignedManagersWithDistributor() {
    // The filter is qualified with DistributorManagerTable, so it tests the manager's own
    // distributor_id column, not the joined distributor's _id.
    final String _sql = "select * from DistributorManagerTable  left outer join DistributorTable on DistributorTable._id=DistributorManagerTable.distributor_id  where DistributorManagerTable.distributor_id!=-1 order by slot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributor_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final List<DistributorAssignment> _result = new ArrayList<DistributorAssignment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DistributorAssignment _item;
        final DistributorManager _tmpManager;
        if (!(_cursor.isNull(_cursorIndexOfSlot) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfDistributorId))) {
          _tmpManager = new DistributorManager();
          _tmpManager.setSlot(_cursor.getInt(_cursorIndexOfSlot));
          _tmpManager.setAddress(_cursor.getString(_cursorIndexOfAddress));
          _tmpManager.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
          _tmpManager.setName(_cursor.getString(_cursorIndexOfName));
          _tmpManager.setPhone(_cursor.getString(_cursorIndexOfPhone));
          _tmpManager.setEmail(_cursor.getString(_cursorIndexOfEmail));
          _tmpManager.setDistributorId(_cursor.getLong(_cursorIndexOfDistributorId));
        } else {
          _tmpManager = null;
        }
        final Distributor _tmpDistributor;
        if (!(_cursor.isNull(_cursorIndexOfRowId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfCity))) {
          _tmpDistributor = new Distributor();
          _tmpDistributor.setRowId(_cursor.getLong(_cursorIndexOfRowId));
          _tmpDistributor.setName(_cursor.getString(_cursorIndexOfName_1));
          _tmpDistributor.setState(_cursor.getString(_cursorIndexOfState));
          _tmpDistributor.setCity(_cursor.getString(_cursorIndexOfCity));
        } else {
          _tmpDistributor = null;
        }
        _item = new DistributorAssignment();
        _item.setManager(_tmpManager);
        _item.setDistributor(_tmpDistributor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
