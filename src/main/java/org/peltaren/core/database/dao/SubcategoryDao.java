/*
 * Room data-access interface for a subcategory tree in SubcategoryTable, where
 * parent_subcategory_id -1 marks a top-level row. Products reach subcategories through
 * ProductSubtypeTable, then SubtypeTable, then SubcategoryTable, and most finders walk that chain
 * in nested subqueries. The estimator lookups also keep only products whose ProductForStateView
 * row has visibility 2 and whose company, shape and product rows pass active and hidden flags. The
 * top-level variants count such children and keep parents with at least one.
 */
package org.peltaren.core.database.dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Subcategory;

@Dao
public interface SubcategoryDao extends BaseDao {
    /**
     * Every insert and update here uses REPLACE, so a row with an existing key is overwritten
     * rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final BaseTable table);

    /**
     * REPLACE on an update resolves a unique-constraint clash by deleting the conflicting row.
     */
    @Override
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final BaseTable table);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAndGetId(final BaseTable table);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertSubcategory(Subcategory subcategory);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateSubcategory(final Subcategory subcategory);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Subcategory> subcategories);

    @Query("select * from SubcategoryTable where _id=:subcategoryId")
    Subcategory findById(final long subcategoryId);

    /**
     * Picks the child of the given parent that holds one of the product's subtypes; limit 1
     * returns only the first when several match, and null when none do.
     */
    @Query("select * from SubcategoryTable " +
            " where parent_subcategory_id=:roofPartCategoryId " +
            " and _id in" +
            "     (select subcategory_id from SubtypeTable " +
            "     where _id in" +
            "         (select subtype_id from ProductSubtypeTable " +
            "         where product_id=:productId)) limit 1")
    Subcategory findByRoofPartAndProduct(long roofPartCategoryId, long productId);

    @Query("select * from SubcategoryTable  where parent_subcategory_id=-1 order by sort_order")
    List<Subcategory> findTopLevel();

    @androidx.room.Transaction
    @Query("select * from SubcategoryTable s " +
            "where s.parent_subcategory_id=:parentId " +
            "and s._id in " +
            "    (select distinct(SubcategoryTable._id) " +
            "     from SubcategoryTable " +
            "     inner join SubtypeTable, ProductSubtypeTable, ProductTable, CompanyTable, ProductForStateView, ShapeTable " +
            "     where SubcategoryTable._id=SubtypeTable.subcategory_id " +
            "     and ProductTable._id=ProductForStateView._id" +
            "     and CompanyTable._id=ProductForStateView.company_id" +
            "     and ShapeTable._id=ProductTable.shape_id" +
            "     and ShapeTable.shape_company_id=CompanyTable._id" +
            "     and ProductForStateView.visibility=2 " +
            "     and ProductTable._id=ProductSubtypeTable.product_id " +
            "     and ProductSubtypeTable.subtype_id=SubtypeTable._id " +
            "     and COALESCE(ProductTable.estimate_group, '') like :estimateGroup " +
            "     and ProductTable.company_id=CompanyTable._id " +
            "     and CompanyTable.show_in_estimator=1 " +
            "     and CompanyTable.is_hidden=0" +
            "     and ShapeTable.is_hidden=0" +
            "     and ProductTable.is_hidden=0" +
            "     and ShapeTable.shape_active=1" +
            "     and ProductTable.is_active=1" +
            "    )")
    List<Subcategory> findByParentAndEstimateGroup(final long parentId,
                                                   final String estimateGroup);


    /**
     * Climbs one level: a product in subtype 9, whose subcategory 5 has parent 2, yields
     * subcategory 2, and each parent comes back once.
     */
    @Query("select * from SubcategoryTable " +
            "where _id in (select distinct(parent_subcategory_id) from SubcategoryTable " +
            " where _id in (select distinct(subcategory_id) from SubtypeTable " +
            " where _id in (select  distinct(subtype_id) from ProductSubtypeTable " +
            " where product_id=:productId)))")
    List<Subcategory> findParentsOfProduct(final long productId);

    /**
     * lower() on both sides makes the match ignore case; only top-level rows count, and limit 1
     * keeps the first.
     */
    @Query("select * from SubcategoryTable where lower(name) like lower(:name) and parent_subcategory_id=-1 limit 1")
    Subcategory findByName(final String name);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSubcategoryDefault(final Subcategory subcategory);

    /**
     * Each = compares with a scalar subquery, which SQLite evaluates to its first row, so a
     * product with several subtypes follows only one chain; a missing link gives null.
     */
    @Query("SELECT * from SubcategoryTable " +
            "where _id=" +
            "   (SELECT parent_subcategory_id from SubcategoryTable " +
            "where _id=" +
            "     (SELECT subcategory_id from SubtypeTable " +
            "where _id=" +
            "     (SELECT subtype_id from ProductSubtypeTable where product_id=:productId))) limit 1")
    Subcategory findParentOfSubtypeProduct(final long productId);

    /**
     * A top-level row is kept only when at least one child passes the same product joins and
     * filters as findByParentAndEstimateGroup; results are ordered by sort_order.
     */
    @androidx.room.Transaction
    @Query("select * from SubcategoryTable sub " +
            "where parent_subcategory_id=-1 " +
            "and     (select count(*) from SubcategoryTable s " +
            "     where s.parent_subcategory_id=sub._id " +
            "     and s._id in " +
            "         (select distinct(SubcategoryTable._id) " +
            "          from SubcategoryTable " +
            "          inner join SubtypeTable, ProductSubtypeTable, ProductTable, CompanyTable, ProductForStateView, ShapeTable " +
            "          where SubcategoryTable._id=SubtypeTable.subcategory_id " +
            "          and ProductTable._id=ProductForStateView._id" +
            "          and CompanyTable._id=ProductForStateView.company_id" +
            "          and ProductForStateView.visibility=2 " +
            "          and ProductTable._id=ProductSubtypeTable.product_id " +
            "          and ProductTable.shape_id=ShapeTable._id " +
            "          and ShapeTable.shape_company_id=CompanyTable._id " +
            "          and ProductSubtypeTable.subtype_id=SubtypeTable._id " +
            "          and COALESCE(ProductTable.estimate_group, '') like :estimateGroup " +
            "          and ProductTable.company_id=CompanyTable._id " +
            "          and CompanyTable.show_in_estimator=1 " +
            "          and CompanyTable.is_hidden=0" +
            "          and ShapeTable.is_hidden=0" +
            "          and ShapeTable.shape_active=1" +
            "          and ProductTable.is_hidden=0" +
            "          and ProductTable.is_active=1" +
            "         )" +
            "     )" +
            ">0 order by sort_order")
    List<Subcategory> findVisibleByEstimateGroup(String estimateGroup);

    /**
     * A looser test: a child counts if any product with visibility 2 in ProductForStateView links
     * to it, with no company, shape or estimate-group checks; results are sorted by name, not
     * sort_order.
     */
    @Query("select * from SubcategoryTable main where parent_subcategory_id=-1" +
            " and   (select count(*) from SubcategoryTable child where child.parent_subcategory_id=main._id" +
            "    and child._id in" +
            "     (select distinct(SubcategoryTable._id) from SubcategoryTable" +
            "      inner join ProductForStateView on ProductForStateView.visibility=2" +
            "      inner join ProductSubtypeTable on ProductForStateView._id=ProductSubtypeTable.product_id" +
            "      inner join SubtypeTable on SubcategoryTable._id=SubtypeTable.subcategory_id and ProductSubtypeTable.subtype_id=SubtypeTable._id" +
            ")" +
            "    )>0 " +
            "order by name")
    Flowable<List<Subcategory>> findTopLevelWithProducts();

    /**
     * The same test, limited to company_id values in the given list; an empty list matches no
     * products, so the result is empty.
     */
    @Query("select * from SubcategoryTable main where parent_subcategory_id=-1" +
            " and   (select count(*) from SubcategoryTable child where child.parent_subcategory_id=main._id" +
            "    and child._id in" +
            "     (select distinct(SubcategoryTable._id) from SubcategoryTable" +
            "      inner join ProductForStateView on ProductForStateView.visibility=2 and ProductForStateView.company_id in (:manufacturers)" +
            "      inner join ProductSubtypeTable on ProductForStateView._id=ProductSubtypeTable.product_id" +
            "      inner join SubtypeTable on SubcategoryTable._id=SubtypeTable.subcategory_id and ProductSubtypeTable.subtype_id=SubtypeTable._id" +
            ")" +
            "    )>0 " +
            "order by name")
    Flowable<List<Subcategory>> findTopLevelWithProductsByManufacturers(List<Long> manufacturers);

    /**
     * Deletes by primary key; the other fields are ignored.
     */
    @Delete
    void deleteSubcategory(Subcategory subcategory);
}
