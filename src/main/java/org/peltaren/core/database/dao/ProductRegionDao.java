/*
 * Room data-access interface for ProductRegionTable, with ProductRegion-typed and generic
 * BaseTable writes, a bulk insert and removal of all region rows of one product.
 */
package org.peltaren.core.database.dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.ProductRegion;

@Dao
public interface ProductRegionDao extends BaseDao {

    @Delete
    void insertProductRegion(final ProductRegion productRegion);

    @Delete
    void insert(final BaseTable table);

    @Override
    @Update
    void update(final BaseTable table);

    @Update
    void updateProductRegion(ProductRegion productRegion);

    /**
     * The default strategy aborts on a key conflict; returns the new rowid.
     */
    @Insert
    long insertProductRegionAndGetId(final ProductRegion productRegion);

    @Insert
    long insertAndGetId(final BaseTable table);

    /**
     * REPLACE lets a re-sent list overwrite rows with matching keys instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ProductRegion> productRegions);

    /**
     * Removes all rows for the product; none matching is not an error.
     */
    @Query("delete from ProductRegionTable where product_id=:productId")
    void deleteByProductId(final long productId);

    void deleteProductRegion(ProductRegion value);
}
