/*
 * Room data-access interface for CompanyTable, combining single-row writes, per-company flag
 * updates and many read queries that select companies, type codes or counts. Most reads keep a
 * company only when ProductForStateView shows one of its products at a given visibility level and
 * ShapeTable holds an active shape for it, then narrow further by the hidden and downloaded flags,
 * photo or pattern URLs, or a subcategory tree. Several queries are assembled from the string
 * constants near the end of the interface, which are implicitly static final and so can be joined
 * inside annotations. Multi-subquery reads are marked @Transaction so each runs inside one
 * database transaction.
 */
package org.peltaren.core.database.dao;
import java.util.concurrent.Callable;
import java.util.ArrayList;
import org.peltaren.core.database.DatabaseConverters;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Delete;
import androidx.room.Transaction;
import androidx.room.Update;
import io.reactivex.Flowable;
import java.util.List;
import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Company;

@Dao
public interface CompanyDao extends BaseDao {

    /**
     * Room's conflict strategy 1 is REPLACE, so inserting a Company whose primary key already
     * exists overwrites that row; the returned long is the row id.
     */
    @Insert(onConflict = 1)
    long insertRow(Company row);

    @Update
    void updateRow(Company row);

    @Delete
    void deleteRow(Company row);

    /**
     * Room returns null here when no row has the id.
     */
    @Query("select * from CompanyTable where _id=:id")
    Company findById(long id);

    /** Observable list of non-hidden companies that have products shown in the estimator. */
    @Query("select * from CompanyTable where is_hidden=0 and _id in (select company_id from ProductForStateView where show_in_estimator=1 AND visibility!=0) order by company_name")
    Flowable<List<Company>> observeVisibleCompanies();

    /**
     * Flags are stored as ints; most reads test is_downloaded=1, but listPatternCompanies tests
     * is_downloaded!=0, so a stored value of 2 passes that query and fails the others.
     */
    @Query("update CompanyTable set is_downloaded=:downloaded  where _id=:companyId")
    void setDownloaded(long companyId, int downloaded);

    @Query("update CompanyTable set is_hidden=:hidden  where _id=:companyId")
    void setHidden(long companyId, int hidden);

    @Query("update CompanyTable set sort_order=:sortOrder  where _id=:companyId")
    void setSortOrder(long companyId, int sortOrder);

    /**
     * The scalar subquery yields NULL for an unknown product id, and _id=NULL matches nothing, so
     * the result is null.
     */
    @Query("select * from CompanyTable where _id=(select company_id from ProductTable where _id=:productId)")
    Company findByProductId(long productId);

    /**
     * Keeps downloaded companies with a product at visibility 1 in ProductForStateView and an
     * active shape that appears in that view; is_hidden is not checked, so hidden companies are
     * included.
     */
    @Transaction
    @Query("select * from CompanyTable where is_downloaded=1  AND _id in     (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  order by type ASC")
    List<Company> listDownloadedVisible();

    /**
     * Same filter as listDownloadedVisible plus is_hidden=0.
     */
    @Transaction
    @Query("select * from CompanyTable where is_hidden=0  AND is_downloaded=1  AND _id in     (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  order by type ASC")
    List<Company> listDownloadedNotHidden();

    /**
     * Joins through each company's shapes to their products and keeps companies with at least one
     * non-hidden product on an active, non-hidden shape that has a non-empty pattern_url; types 7
     * and 11 are excluded.
     */
    @Query("select * from CompanyTable where is_hidden=0 and is_downloaded!=0 and type!=7 and type!=11 and _id in   (select distinct(StateView.company_id) from ProductForStateView as StateView    inner join CompanyTable C on C._id=StateView.company_id    inner join ShapeTable S on S.shape_company_id=StateView.company_id    inner join ProductTable P on S._id=P.shape_id\n   where StateView.visibility=1 and C.is_hidden=0 and S.shape_active!=0 and S.is_hidden=0    and P.is_hidden=0 and P.pattern_url not null and P.pattern_url!='') order by company_name")
    List<Company> listPatternCompanies();

    /**
     * Same visibility and active-shape filter as listDownloadedVisible without the downloaded
     * check, so neither flag limits the result.
     */
    @Transaction
    @Query("select * from CompanyTable where  _id in     (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  order by type ASC")
    List<Company> listVisibleCompanies();

    /**
     * Returns each qualifying type once, ascending; beyond the shared filter, the correlated
     * subquery on CompanyTable._id requires an active, non-hidden shape used by an active,
     * non-hidden product of that same company.
     */
    @Transaction
    @Query("select type from CompanyTable where is_hidden=0 AND show_in_estimator=1  AND _id in (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  AND _id in   (select distinct(shape_company_id) from ShapeTable where     shape_active=1 and is_hidden=0 and _id in          (select distinct(shape_id) from ProductTable where company_id=CompanyTable._id             and is_active=1 and is_hidden=0)) group by type order by type ASC ")
    List<Integer> listEstimatorTypes();

    /**
     * Overloads taking BaseTable; a caller whose argument is statically typed Company resolves to
     * the Company versions above.
     */
    @Insert(onConflict = 1)
    long insertRow(BaseTable row);

    @Update
    void updateRow(BaseTable row);

    @Delete
    void deleteRow(BaseTable row);

    /**
     * Walks from the given subcategory to its child subcategories, their subtypes, the products
     * linked in ProductSubtypeTable, and those products' companies; products and companies must
     * both be at visibility 2. An extra column named company_group carries the given subcategory's
     * name, and rows come back by sort_order.
     */
    @Transaction
    @Query("select *,   (select name from SubcategoryTable where _id=:subcategoryId) as company_group from CompanyTable where is_downloaded=1 AND _id in    (select distinct(company_id) from ProductForStateView where visibility=2) AND _id in  (select distinct(company_id) from ProductTable where _id in     (select product_id from ProductSubtypeTable where subtype_id in \t   (select _id from SubtypeTable where subcategory_id in \t     (select _id from SubcategoryTable where parent_subcategory_id=:subcategoryId)\t   )    )   AND _id in (SELECT _id FROM ProductForStateView where visibility=2)  )order by sort_order ASC")
    List<Company> findByParentSubcategory(long subcategoryId);

    /**
     * Same subcategory walk as findByParentSubcategory without the is_downloaded check.
     */
    @Transaction
    @Query("select *,   (select name from SubcategoryTable where _id=:subcategoryId) as company_group from CompanyTable where _id in    (select distinct(company_id) from ProductForStateView where visibility=2) AND _id in  (select distinct(company_id) from ProductTable where _id in    (select product_id from ProductSubtypeTable where subtype_id in      (select _id from SubtypeTable where subcategory_id in        (select _id from SubcategoryTable where parent_subcategory_id=:subcategoryId)      )    )   AND _id in (SELECT _id FROM ProductForStateView where visibility=2)  ) order by sort_order ASC")
    List<Company> listBySubcategory(long subcategoryId);

    /**
     * Drops the company-level visibility 2 check but keeps it for products, and adds is_hidden=0.
     */
    @Transaction
    @Query("select *,   (select name from SubcategoryTable where _id=:subcategoryId) as company_group from CompanyTable where is_hidden=0 AND _id in  (select distinct(company_id) from ProductTable where _id in    (select product_id from ProductSubtypeTable where subtype_id in      (select _id from SubtypeTable where subcategory_id in        (select _id from SubcategoryTable where parent_subcategory_id=:subcategoryId)\t   )    )   AND _id in (SELECT _id FROM ProductForStateView where visibility=2)  ) order by sort_order ASC")
    List<Company> listBySubcategoryNotHidden(long subcategoryId);

    /**
     * Distinct type codes except 13 and 11, ascending.
     */
    @Query("select type from CompanyTable where type!=13 AND type!=11 group by type order by type")
    List<Integer> listTypes();

    /**
     * The subcategory walk of findByParentSubcategory with both is_hidden=0 and is_downloaded=1.
     */
    @Transaction
    @Query("select *,   (select name from SubcategoryTable where _id=:subcategoryId) as company_group from CompanyTable where is_hidden=0 AND is_downloaded=1 AND _id in    (select distinct(company_id) from ProductForStateView where visibility=2) AND _id in  (select distinct(company_id) from ProductTable where _id in     (select product_id from ProductSubtypeTable where subtype_id in \t   (select _id from SubtypeTable where subcategory_id in \t     (select _id from SubcategoryTable where parent_subcategory_id=:subcategoryId)\t   )    )   AND _id in (SELECT _id FROM ProductForStateView where visibility=2)  )order by sort_order ASC")
    List<Company> listVisibleDownloadedBySubcategory(long subcategoryId);

    /**
     * Same filter as listEstimatorTypes restricted to one type; there is no ORDER BY, so row order
     * is not fixed by the query.
     */
    @Transaction
    @Query("select * from CompanyTable where is_hidden=0 AND type=:type  AND show_in_estimator=1  AND _id in (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  AND _id in   (select distinct(shape_company_id) from ShapeTable where     shape_active=1 and is_hidden=0 and _id in          (select distinct(shape_id) from ProductTable where company_id=CompanyTable._id             and is_active=1 and is_hidden=0))")
    List<Company> listByTypeForEstimator(int type);

    /**
     * The constants expand into one WHERE clause; unlike visibleCompanyCondition,
     * activeShapeFilter does not require the shape to appear in ProductForStateView, and
     * localPhotoFilter adds a product with a non-empty local_photo_url.
     */
    @Transaction
    @Query("select count(*) from CompanyTable where " + visibleCompanyCondition + " AND " + downloadedFilter + " AND " + activeShapeFilter + " AND " + excludedTypeFilter + " AND " + localPhotoFilter)
    int countDownloadedWithPhotos();

    @Transaction
    @Query("select count(*) from CompanyTable where " + visibleCompanyCondition + " AND " + downloadedFilter + " AND " + activeShapeFilter + " AND " + excludedTypeFilter)
    int countEstimatorCompanies();

    /**
     * Null when the row is missing or its company_group is NULL.
     */
    @Query("select company_group from CompanyTable where _id=:companyId")
    String getCompanyGroup(long companyId);

    /**
     * Each list element is inserted with REPLACE, so existing ids are overwritten and new ones
     * added.
     */
    @Insert(onConflict = 1)
    void replaceAll(List<Company> companies);


    /**
     * The comparison yields 0 or 1, which Room maps to false or true; an empty table gives false.
     */
    @Query("select count(_id)>0 from CompanyTable")
    boolean hasCompanies();


    /**
     * Clears the flag and all three local URL columns on every row, so afterwards every
     * is_downloaded=1 query returns nothing.
     */
    @Query("update CompanyTable set is_downloaded=0, local_folder_logo_url=NULL,local_logo_url=NULL,local_welcome_url=NULL")
    void resetDownloadState();

    @Query("update CompanyTable set is_downloaded=0, local_folder_logo_url=NULL,local_logo_url=NULL,local_welcome_url=NULL  where _id=:companyId")
    void resetDownloadStateById(long companyId);

    /**
     * The replace runs before distinct, so "X Manufacturer" and "X" collapse into one entry "X".
     */
    @Query("select distinct(replace(company_group, ' Manufacturer', '')) from CompanyTable order by company_group")
    List<String> listCompanyGroupNames();

    /**
     * Counts remote photo_url; the ProductTable and ShapeTable joins yield one row per product,
     * and GROUP BY reduces them to one row per type. Types 13, 7 and 11 are left out.
     */
    @Transaction
    @Query("select CompanyTable.type from CompanyTable "
            + " INNER JOIN ProductTable ON (ProductTable.company_id=CompanyTable._id)"
            + " INNER JOIN ShapeTable ON (ProductTable.shape_id=ShapeTable._id)"
            + " WHERE ProductTable.is_hidden=0 AND ProductTable.photo_url NOT NULL AND ProductTable.photo_url!='' "
            + " AND ProductTable._id in (select distinct(_id) from ProductForStateView)"
            + " AND CompanyTable.is_hidden=0 "
            + " AND ShapeTable.is_hidden=0 AND ShapeTable.shape_active=1 "
            + " AND CompanyTable.type!=13 AND CompanyTable.type!=7 AND CompanyTable.type!=11"
            + " GROUP BY CompanyTable.type")
    List<Integer> listPhotoTypes();

    /**
     * Identical to listPhotoTypes except that it tests local_photo_url, so it lists types whose
     * photos exist locally.
     */
    @Transaction
    @Query("select CompanyTable.type from CompanyTable "
            + " INNER JOIN ProductTable ON (ProductTable.company_id=CompanyTable._id)"
            + " INNER JOIN ShapeTable ON (ProductTable.shape_id=ShapeTable._id)"
            + " WHERE ProductTable.is_hidden=0 AND ProductTable.local_photo_url NOT NULL AND ProductTable.local_photo_url!='' "
            + " AND ProductTable._id in (select distinct(_id) from ProductForStateView)"
            + " AND CompanyTable.is_hidden=0 "
            + " AND ShapeTable.is_hidden=0 AND ShapeTable.shape_active=1 "
            + " AND CompanyTable.type!=13 AND CompanyTable.type!=7 AND CompanyTable.type!=11"
            + " GROUP BY CompanyTable.type")
    List<Integer> listLocalPhotoTypes();
    /**
     * Same visibility and active-shape filter as listVisibleCompanies, adding only is_hidden=0.
     */
    @Transaction
    @Query("select * from CompanyTable where is_hidden=0  AND _id in     (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  order by type ASC")
    List<Company> listShownCompanies();

    /**
     * The correlated count includes hidden and inactive shapes, so a company is deleted only when
     * ShapeTable holds no row for it at all.
     */
    @Transaction
    @Query("delete from CompanyTable where (select count(ShapeTable._id) from ShapeTable where ShapeTable.shape_company_id=CompanyTable._id)==0")
    void deleteWithoutShapes();

    /**
     * The trailing space and the surrounding " AND " keep the concatenated clauses separated in
     * the assembled SQL.
     */
    String visibleCompanyCondition = "_id in (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0)) ";


    String excludedTypeFilter = "type!=13";
    String downloadedFilter = "is_downloaded=1";
    /**
     * A company passes when at least one of its products has a local_photo_url that is neither
     * NULL nor empty.
     */
    String localPhotoFilter = "_id in (select company_id from ProductTable where local_photo_url not null and local_photo_url!='' group by company_id having Count(_id>0))";
    String activeShapeFilter = "_id in (select shape_company_id from ShapeTable where shape_active=1 "
            + " group by shape_company_id having Count(_id>0))";

    /**
     * WHERE fragment with one positional placeholder, to be bound to a type code.
     */
    String typeEqualsArg = "type=?";

    /** Replaces NULL flag and sort values with 0. */
    String nullDefaultsUpdate = "update CompanyTable set is_hidden=0 where is_hidden is NULL; update CompanyTable set is_downloaded=0 where is_downloaded is NULL; update CompanyTable set sort_order=0 where sort_order is NULL; ";

    /**
     * Column list that aliases company_name to name and keeps the two flags under their own names.
     */
    String[] listProjection = {"_id", "company_name as name", "is_hidden as is_hidden", "is_downloaded as is_downloaded"};
    String[] typeProjection = {"_id", "type"};
    String[] versionProjection = {"_id", "version_timestamp"};


    /**
     * The pattern query of listPatternCompanies without the is_hidden and is_downloaded flag
     * checks on the outer row… is_hidden=0 is kept, but is_downloaded is not checked.
     */
    @Query(
            "select * from CompanyTable where is_hidden=0 and type!=7 and type!=11 and _id in   " +
                    "(select distinct(StateView.company_id) from ProductForStateView as StateView  " +
                    "  inner join CompanyTable C on C._id=StateView.company_id  " +
                    "  inner join ShapeTable S on S.shape_company_id=StateView.company_id  " +
                    "  inner join ProductTable P on S._id=P.shape_id\n" +
                    "   where StateView.visibility=1 and C.is_hidden=0 and S.shape_active!=0 and S.is_hidden=0  " +
                    "  and P.is_hidden=0 and P.pattern_url not null and P.pattern_url!='') order by company_name")
    List<Company> listPatternCompanyRows();

    /**
     * ORDER BY fragment matching the sort used by the subcategory queries.
     */
    String sortOrderAsc = "sort_order ASC";

    List<Company> listDownloadedBySubcategory(long subcategoryId);

    List<Company> listDownloadedBySubcategoryNotHidden(long subcategoryId);
}
