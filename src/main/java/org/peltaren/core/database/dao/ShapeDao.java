/*
 * Declares Room queries and writes for ShapeTable, filtered by company and by the hidden, active
 * and product-visibility state held in ProductTable and ProductForStateView. Inserts replace any
 * row with a conflicting key. Bulk updates flip the active flag, hidden flags or local file paths
 * for all shapes or for one company. Several reads keep only shapes that some visible product in
 * ProductForStateView points to, and deleteUnused removes shapes that no product references.
 */
package org.peltaren.core.database.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.model.Shape;

@Dao
public interface ShapeDao extends BaseDao<Shape> {

	/**
	 * Column list that reads shape_name under the alias name; as an interface field it is static
	 * and final.
	 */
	String[] shapeColumns = new String[] { "_id", "shape_name as name", "is_hidden as is_hidden"};

	/**
	 * REPLACE deletes a row that conflicts on a key and inserts the new one in its place.
	 */
	@Insert(onConflict = REPLACE)
	void insertAll(List<Shape> data);

	@Insert(onConflict = REPLACE)
	long insert(Shape data);

	@Query("delete from ShapeTable")
	void deleteAllShapes();

	/**
	 * Follows the product's shape_id to its shape; returns null when the product or its shape does
	 * not exist.
	 */
	@Query("select * from ShapeTable where _id=(select shape_id from ProductTable where _id=:productId)")
	Shape getByProductId(long productId);

	@Query("select * from ShapeTable where shape_company_id=:companyId and shape_active=1 and " +
			"_id in (select distinct(shape_id) from ProductForStateView where visibility=1)")
	List<Shape> getVisibleActive(long companyId);

	/**
	 * Same filter as getVisibleActive, but also drops shapes whose is_hidden is set.
	 */
	@Query("select * from ShapeTable where shape_company_id=:companyId and shape_active=1 and is_hidden=0 and " +
			"_id in (select distinct(shape_id) from ProductForStateView where visibility=1)")
	List<Shape> getVisibleActiveNotHidden(long companyId);

	@Query("select * from ShapeTable where shape_company_id=:companyId AND shape_active=1 ")
	List<Shape> getActive(long companyId);

	@Update
	void update(Shape data);

	/**
	 * SQL text that turns NULL is_hidden values into 0.
	 */
	String hideNullResetQuery = "update ShapeTable set is_hidden=0 where is_hidden is NULL; ";

	@Query("update ShapeTable set shape_active=0")
	void deactivateAll();

	/**
	 * The boolean is bound as 1 or 0.
	 */
	@Query("update ShapeTable set is_hidden=:isHidden where _id=:shapeId")
	void setHidden(long shapeId, boolean isHidden);

	/**
	 * Takes the flag as an int, so the caller chooses the stored value directly.
	 */
	@Query("update ShapeTable set is_hidden=:isHidden  where shape_company_id =:companyId")
	void setHiddenByCompany(long companyId, int isHidden);

	@Query("update ShapeTable set local_animation_url=NULL,local_img_url=NULL,local_pdf_url=NULL")
	void clearLocalUrls();

	@Query("update ShapeTable set local_animation_url=NULL,local_img_url=NULL,local_pdf_url=NULL  where shape_company_id=:companyId")
	void clearLocalUrlsByCompany(long companyId);

	// Active, not hidden shapes that have a visible, not hidden product with a pattern
	@Query("select * from ShapeTable where shape_company_id=:companyId and _id in (select distinct(shape_id) from ProductForStateView where visibility=1) and shape_active!=0 " +
			"AND is_hidden==0 AND _id in (select shape_id from ProductTable where is_hidden==0 AND " +
			" (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) " +
			"AND _id in (select distinct(_id) from ProductForStateView where visibility=1)  group by shape_id) order by shape_name")
	List<Shape> getPatterned(long companyId);

	@Delete
	void deleteAll(List<Shape> data);

	@Delete
	void delete(Shape data);

	// Active, not hidden shapes that have active, not hidden products of the company
	@Transaction
	@Query("select * from ShapeTable where shape_company_id=:companyId AND shape_active=1 AND is_hidden=0 " +
			" AND _id in (select distinct(shape_id) from ProductForStateView) " +
			" AND _id in " +
			"   (select distinct(shape_id) from ProductTable where company_id=:companyId " +
			"       and is_active=1 and is_hidden=0)"
	)
	List<Shape> getActiveByCompany(long companyId);

	@Query("select count(_id) from ProductTable where shape_id=:shapeId")
	int countProducts(long shapeId);

	@Transaction
	@Query("delete from ShapeTable where (select count(ProductTable._id) from ProductTable where ProductTable.shape_id=ShapeTable._id)==0")
	void deleteUnused();

	@Query("select * from ShapeTable where _id=:shapeId")
	Shape getById(long shapeId);

	/**
	 * The % on both sides matches "Default" anywhere in the name, ignoring ASCII case. With no
	 * ORDER BY, limit 1 returns any one such shape, or null when none exists.
	 */
	@Query("select * from ShapeTable where shape_name like '%Default%' and shape_company_id=:companyId limit 1")
	Shape getDefaultByCompany(long companyId);
}
