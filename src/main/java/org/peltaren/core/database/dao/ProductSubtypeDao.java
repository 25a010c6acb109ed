/*
 * Room DAO for ProductSubtypeTable rows that pair a subtype_id with a product_id, offering writes
 * that replace on conflict and a cleanup query that drops pairs missing from a given product list.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.ProductSubtype;

@Dao
public interface ProductSubtypeDao extends BaseDao {
    @Insert(onConflict = 1)
    public void insertProductSubtypes(List<ProductSubtype> items);

    /**
     * Room expands the list into one placeholder per id; with ids 1 and 2, every other product row
     * of this subtype is deleted.
     */
    @Query("delete from ProductSubtypeTable where subtype_id=:subtypeId and product_id not in (:productsIds)")
    void deleteProductsNotIn(final long subtypeId, final List<Long> productsIds);

    /**
     * onConflict 1 is Room's REPLACE strategy: a row with a clashing key is replaced, and the id
     * of the new row is returned.
     */
    @Insert(onConflict = 1)
    public long insert(final BaseTable entry);

    @Override
    @Update(onConflict = 1)
    public void update(final BaseTable entry);

    @Override
    @Delete
    public void delete(final BaseTable entry);

    @Insert(onConflict = 1)
    public long insertProductSubtype(final ProductSubtype entry);

    @Update(onConflict = 1)
    public void updateProductSubtype(final ProductSubtype entry);

    @Delete
    public void deleteProductSubtype(final ProductSubtype entry);

    void update(ProductSubtype values);

    long insert(ProductSubtype values);

    void delete(ProductSubtype values);
}
