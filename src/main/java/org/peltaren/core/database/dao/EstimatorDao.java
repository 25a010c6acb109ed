/*
 * Read queries that walk from subcategory to subtype, company, shape and product for an estimator,
 * plus REPLACE-based writes for SubtypeEntity. The queries filter rows by active and hidden flags
 * and by their links through ProductSubtypeTable and ProductForStateView. estimateGroup is a LIKE
 * pattern matched against COALESCE(estimate_group, ''), so '%' also admits products that have no
 * group.
 */
package org.peltaren.core.database.dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.SubtypeEntity;

@Dao
public interface EstimatorDao extends BaseDao {
  @Delete
  void delete(SubtypeEntity value);

  /**
   * REPLACE deletes a conflicting row before inserting, so an existing key is overwritten instead
   * of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insert(SubtypeEntity value);

  @Update(onConflict = OnConflictStrategy.REPLACE)
  void update(SubtypeEntity value);

  @Override
  @Delete
  void delete(BaseTable value);

  @Override
  @Update(onConflict = OnConflictStrategy.REPLACE)
  void update(BaseTable value);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insertAndGetId(BaseTable value);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(List<SubtypeEntity> subtypes);

  @Transaction
  @Query("select * from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (select distinct(company_id) from ProductForStateView where visibility=2)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0)) and _id in     (select company_id from ProductTable      where is_hidden=0 and is_active=1      and COALESCE(estimate_group, '') like :estimateGroup      and _id in           (select product_id from ProductSubtypeTable            where subtype_id=:subtypeId)) ")
  List<Company> getCompaniesByEstimateGroup(long subtypeId, String estimateGroup);

  /**
   * A subtype of the subcategory qualifies when one of its ProductSubtypeTable links points to a
   * visibility-2 product in ProductForStateView. That product's ProductTable row must be active,
   * not hidden and in the estimate group. Its company must be shown in the estimator, and its
   * shape must be active and not hidden. The inner counts refer to the outer row, so the test
   * repeats for each subtype.
   */
  @Transaction
  @Query("select * from SubtypeTable where subcategory_id=:subcategoryId and    (select count(*) from ProductSubtypeTable    where subtype_id=SubtypeTable._id and    product_id in (select ProductForStateView._id from ProductForStateView where visibility=2)   and  (select count(*) from ProductTable         where  ProductTable._id==ProductSubtypeTable.product_id \t\tand is_hidden=0 and is_active=1\t\tand COALESCE(estimate_group, '') like :estimateGroup        and ProductTable.company_id in             (select CompanyTable._id from CompanyTable              where CompanyTable._id==ProductTable.company_id and show_in_estimator=1 and is_hidden=0)\t    and ProductTable.shape_id in \t\t    (select _id from ShapeTable where is_hidden=0 and is_active=1)        )>0   )>0")
  List<SubtypeEntity> getSubtypesBySubcategory(long subcategoryId, String estimateGroup);

  /**
   * Returns the company's shapes that are active, not hidden and used in ProductForStateView. Each
   * shape must also be carried by an active, non-hidden product of the subtype and group that has
   * visibility 2 in the view.
   */
  @Transaction
  @Query("select * from ShapeTable where shape_company_id=:companyId and shape_active=1 and is_hidden=0 and _id in (select distinct(shape_id) from ProductForStateView) and _id in     (select shape_id from ProductTable      where is_active=1 and is_hidden=0 and COALESCE(estimate_group, '') like :estimateGroup      and _id in          (select product_id from ProductSubtypeTable          where subtype_id=:subtypeId           )     and _id in          (select _id from ProductForStateView           where visibility=2)     )")
  List<Shape> getShapesByEstimateGroup(long companyId, long subtypeId, String estimateGroup);

  /**
   * Goes one level down: subtypes come from the subcategories whose parent is subcategoryId, not
   * from subcategoryId itself. Products must belong to the company and have visibility 2, and the
   * shape must be active and not hidden.
   */
  @Query("select * from ShapeTable where ShapeTable.shape_company_id=:companyId  and shape_active=1 and is_hidden=0 and _id in (select distinct(shape_id) from ProductForStateView)  and _id in  (\t select shape_id from ProductTable where company_id=:companyId\t and visibility=2 and _id in \t (\t\tselect  product_id from ProductSubtypeTable \t\twhere subtype_id in \t\t(\t\t\tselect _id from SubtypeTable where subcategory_id in                 (select _id from SubcategoryTable                  where parent_subcategory_id=:subcategoryId)        )     )  )")
  List<Shape> getShapesBySubcategory(long companyId,
      long subcategoryId);

  /**
   * Same descent as getShapesBySubcategory but with no is_hidden or visibility filter, so hidden
   * shapes and products of any visibility count.
   */
  @Query("select * from ShapeTable where  shape_company_id=:companyId and shape_active=1  and _id in (select distinct(shape_id) from ProductForStateView)  and _id in  (\t select shape_id from ProductTable where company_id=:companyId\t and _id in \t (\t\tselect product_id from ProductSubtypeTable \t\twhere subtype_id in \t\t(\t\t\tselect _id from SubtypeTable \t\t\twhere subcategory_id in                 (select _id from SubcategoryTable                  where parent_subcategory_id=:subcategoryId)        )     )  )")
  List<Shape> getShapesForSubcategoryAll(long companyId, long subcategoryId);

  /**
   * Returns products of the shape that are active, not hidden, linked to the subtype and visible
   * in ProductForStateView. Products listed as an optional_product_id are left out. Under SQL NOT
   * IN rules, a NULL optional_product_id in that table makes the test fail for every product.
   */
  @Transaction
  @Query("select * from ProductTable where shape_id=:shapeId and is_hidden=0 and is_active=1 and _id not in (select distinct(optional_product_id) from OptionalProductTable) and _id in        (select product_id from ProductSubtypeTable         where subtype_id=:subtypeId         and COALESCE(estimate_group, '') like :estimateGroup         and visibility=2         )and _id in (select distinct(_id) from ProductForStateView where visibility=2)")
  List<Product> getProductsByShape(long shapeId, long subtypeId, String estimateGroup);
}
