/*
 * Declares the Room queries, inserts, updates and deletes for ProductTable, plus a few statements
 * on CatalogsVersionTable. Most read queries admit a product only when it appears in
 * ProductForStateView and its company and shape rows carry the right flags. The paged search
 * methods come in pairs: each count method shares the filters of a summary method that returns one
 * limit/offset page. Those paired methods return RxJava Flowable, which Room re-emits whenever the
 * tables they read change. The single-value and list methods run once, so they must be called off
 * the main thread.
 */
package org.peltaren.core.database.dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Delete;
import androidx.room.Transaction;
import androidx.room.Update;
import io.reactivex.Flowable;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Coverage;
import org.peltaren.core.model.OptionalProduct;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductShapeItem;
import org.peltaren.core.model.ProductSummary;

@Dao
public interface ProductDao extends BaseDao{

    /**
     * Two statements joined by a semicolon. They give NULL is_hidden and sort_order values
     * concrete defaults. In SQL, NULL=0 is never true, so without this step rows with NULL
     * is_hidden would fail every is_hidden=0 filter below. Rows with sort_order -1 sort ahead of
     * any positive sort_order within a category.
     */
    String MIGRATE_DEFAULTS_SQL = "update ProductTable set is_hidden=0 where is_hidden is NULL; " +
            "update ProductTable set sort_order=-1 where sort_order is NULL; ";

    /**
     * A bare where-clause fragment with no leading "where". It checks is_active on ShapeTable and
     * does not check ProductForStateView or visibility. Those checks appear inline in the search
     * queries further down.
     */
    String ACTIVE_VISIBLE_FILTER =
            "is_hidden=0 and is_active=1 " +
                    "and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0) " +
                    "and shape_id in (select _id from ShapeTable where is_active=1 and is_hidden=0)";

    /**
     * The column list of a product summary. The correlated subquery picks the company name for
     * each row and aliases it as manufacturer, so that it maps by name. If no company row matches,
     * manufacturer is NULL.
     */
    String[] SUMMARY_COLUMNS = {
            "_id",
            "img_url",
            "local_img_url",
            "name",
            "(select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer",
            "unit_of_measure",
            "coverage",
            "coverage_unit"
    };

    /**
     * Returns the subset of the given ids that exist in the table, with no declared order. Room
     * expands the list into one bound parameter per element. An empty list matches nothing and
     * yields an empty result.
     */
    @Query("select _id from ProductTable where _id in (:allIds)")
    List<Long> filterExistingIds(List<Long> allIds);

    /**
     * Follows OptionalProductTable from a main product to its optional products. A product with no
     * links, or an unknown id, gives an empty list.
     */
    @Query("select * from ProductTable where _id in (select optional_product_id from OptionalProductTable where main_product_id=:id)")
    List<Product> getOptionalProducts(long id);

    /**
     * group by collapses duplicate family names, so each family appears once. Rows whose family is
     * NULL are dropped by "not null".
     */
    @Query("select family from ProductTable where family not null and company_id in" +
            "     (select _id from CompanyTable where type=:companyType)  group by family")
    List<String> getFamiliesByCompanyType(int companyType);


    /**
     * A product is dropped if it is the optional product of any main product, whatever that main
     * product is. The sort is category, then sort_order, then name. For example, two products in
     * the same category with sort_order 2 and -1 come out as the -1 row first.
     */
    @Query("select * from ProductTable where company_id=:companyId AND shape_id=:shapeId " +
            "and is_hidden=0 and _id in (select distinct(_id) from ProductForStateView) " +
            "and _id not in (select distinct(optional_product_id) from OptionalProductTable) " +
            "order by category, sort_order, name")
    List<Product> getVisibleProductsByCompanyAndShape(long companyId, long shapeId);

    /**
     * Same as the visible variant except it has no is_hidden check. Hidden products that are in
     * ProductForStateView are therefore included.
     */
    @Query("select * from ProductTable where company_id=:companyId " +
            "AND shape_id=:shapeId " +
            "and _id in (select distinct(_id) from ProductForStateView) " +
            "and _id not in (select distinct(optional_product_id) from OptionalProductTable)" +
            "order by category, sort_order, name")
    List<Product> getStateProductsByCompanyAndShape(long companyId, long shapeId);

    /**
     * With REPLACE, SQLite deletes a conflicting row before inserting the new one. The returned
     * rowid is that of the fresh row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAndReturnId(Product product);

    /**
     * Overrides the BaseDao declaration so that calls through BaseDao use the REPLACE strategy
     * here.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAndReturnId(BaseTable company);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Product product);

    /**
     * An overload, not an override, so it is reached only through a ProductDao reference.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BaseTable product);

    /**
     * Matches rows by primary key. Entities whose key is not present in the table are skipped
     * without error.
     */
    @Override
    @Update
    void update(BaseTable table);

    @Update
    void updateProducts(List<Product> products);

    /**
     * Returns null when the id is missing, absent from ProductForStateView, or on an inactive or
     * hidden shape. is_hidden on the product itself is not checked.
     */
    @Query("select * from ProductTable where _id=:id AND " +
            "_id in (select _id from ProductForStateView) " +
            " AND shape_id in (select _id from ShapeTable where is_active=1 and is_hidden=0) ")
    @Transaction
    Product getActiveProductById(long id);

    /**
     * The caller supplies the LIKE wildcards; for example "%oak%" matches any name containing oak.
     * SQLite's LIKE ignores ASCII case. These filters match searchSummaries, so the count equals
     * the total rows that the paged search can reach.
     */
    @Query("select count(_id)  from ProductTable where " +
            "visibility!=0 and " +
            "is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) " +
            " and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0) " +
            " and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) " +
            "and name like :nameQuery")
    Flowable<Integer> countSearchResults(String nameQuery);


    // %1$s is the product filter
    String SUBCATEGORY_PRODUCT_QUERY = "select " +
            "ProductTable._id as product_id, " +
            "SubcategoryTable._id subcategory_id, " +
            "ProductTable.name as product_name, " +
            "SubcategoryTable.name as subcategory_name, " +
            "*  from ProductTable " +
            "inner join SubcategoryTable " +
            "where (%1$s) " +
            " and SubcategoryTable._id in " +
            "\t(select distinct(parent_subcategory_id) " +
            "\t from SubcategoryTable where _id in" +
            "\t\t(select distinct(subcategory_id) from SubtypeTable" +
            "\t\t where _id in " +
            "\t\t\t(select distinct(subtype_id) from ProductSubtypeTable" +
            "          where product_id=ProductTable._id)" +
            "\t\t )" +
            "\t )" +
            " order by SubcategoryTable.name";

    // %1$s is the list of top level subcategory names
    String SUBCATEGORY_ANCESTOR_FILTER = "_id in (select product_id from ProductSubtypeTable" +
            " where subtype_id in (" +
            "select _id from SubtypeTable" +
            " where subcategory_id in " +
            "(select _id from SubcategoryTable" +
            " where parent_subcategory_id in" +
            "  (select _id from SubcategoryTable where name in (%1$s)))))";

    /**
     * Chosen ids are parent subcategories, and products match through a child subcategory. For
     * example, product 5 in subtype 12, subtype 12 in subcategory 30, and subcategory 30 with
     * parent 7: choosing [7] counts product 5, while choosing [30] does not. An empty list counts
     * zero.
     */
    @Query("select count(_id)  from ProductTable where " +
            "visibility!=0 and " +
            "is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) " +
            " and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0) " +
            " and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) " +
            "and name like :nameQuery " +
            " and _id in " +
            "  (select product_id from ProductSubtypeTable where subtype_id in " +
            "    (select _id from SubtypeTable where subcategory_id in " +
            "      (select _id from SubcategoryTable where parent_subcategory_id in (:chosenSubcategories))" +
            "     ) " +
            " ) ")
    Flowable<Integer> countBySubcategories(String nameQuery, List<Long> chosenSubcategories);


    /**
     * The manufacturer ids narrow the company subquery, but that subquery still requires
     * show_in_estimator=1 and is_hidden=0. An id of a hidden company therefore adds nothing to the
     * count.
     */
    @Query("select " +
            "count(_id)   " +
            "from ProductTable " +
            "where " +
            "visibility!=0 and " +
            "is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) " +
            " and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (:manufacturers)) " +
            " and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) " +
            "and name like :nameQuery "
    )
    Flowable<Integer> countByManufacturers(String nameQuery, List<Long> manufacturers);




    /**
     * The manufacturer and subcategory conditions are both applied. If either list is empty, the
     * count is zero.
     */
    @Query("select " +
            "count(_id)  " +
            "from ProductTable where " +
            "visibility!=0 and " +
            "is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) " +
            " and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (:manufacturers)) " +
            " and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) " +
            "and name like :nameQuery " +
            " and _id in " +
            "  (select product_id from ProductSubtypeTable where subtype_id in " +
            "    (select _id from SubtypeTable where subcategory_id in " +
            "      (select _id from SubcategoryTable where parent_subcategory_id in  (:chosenSubcategories))" +
            "     ) " +
            " ) "
           )
    Flowable<Integer> countBySubcategoriesAndManufacturers(String nameQuery, List<Long> manufacturers, List<Long> chosenSubcategories);


    /**
     * Returns one page: limit 20 with offset 40 gives rows 41 to 60 of the filtered set. There is
     * no ORDER BY, so rows come in whatever order SQLite's plan yields. countByManufacturers uses
     * the same filters and gives the total.
     */
    @Query("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure," +
            " (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer " +
            " from ProductTable where " +
            "visibility!=0 and "+
            "is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) " +
            " and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (:manufacturers)) " +
            " and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) " +
            "and name like :nameQuery " +
            " limit :limit offset :offset ")
    Flowable<List<ProductSummary>> searchSummariesByManufacturers(String nameQuery,
                                                        List<Long> manufacturers,
                                                        int limit,
                                                        int offset);

    /**
     * The paged counterpart of countBySubcategoriesAndManufacturers. Both id lists must be
     * non-empty for any row to qualify.
     */
    @Query("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure," +
            " (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer " +
            " from ProductTable where " +
            "visibility!=0 and "+
            "is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) " +
            " and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (:manufacturers)) " +
            " and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) " +
            "and name like :nameQuery " +
            " and _id in " +
            "  (select product_id from ProductSubtypeTable where subtype_id in " +
            "    (select _id from SubtypeTable where subcategory_id in " +
            "      (select _id from SubcategoryTable where parent_subcategory_id in (:chosenSubcategories))" +
            "     ) " +
            " ) " +
            " limit :limit offset :offset ")
    Flowable<List<ProductSummary>> searchSummariesByManufacturersAndSubcategories(String nameQuery,
                                                                                   List<Long> manufacturers,
                                                                                   List<Long> chosenSubcategories,
                                                                                  int limit,
                                                                                  int offset);


    /**
     * The paged counterpart of countBySubcategories. The subcategory ids are matched against
     * parent_subcategory_id, one level above the product's own subcategory.
     */
    @Query("select " +
            "_id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure," +
            " (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer " +
            " from ProductTable where " +
            "visibility!=0 and "+
            "is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) " +
            " and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0) " +
            " and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) " +
            "and name like :nameQuery " +
            " and _id in " +
            "  (select product_id from ProductSubtypeTable where subtype_id in " +
            "    (select _id from SubtypeTable where subcategory_id in " +
            "      (select _id from SubcategoryTable where parent_subcategory_id in (:chosenSubcategories))" +
            "     ) " +
            " ) " +
            " limit :limit offset :offset ")
    Flowable<List<ProductSummary>> searchSummariesBySubcategories(String nameQuery,
                                                                    List<Long> chosenSubcategories,
                                                                   int limit,
                                                                   int offset);



    /**
     * Applies no manufacturer or subcategory restriction, only the common visibility filters and
     * the name pattern. countSearchResults gives its total.
     */
    @Query("select " +
            "_id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure," +
            " (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer " +
            " from ProductTable where " +
            "visibility!=0 and "+
            "is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) " +
            " and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0) " +
            " and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) " +
            "and name like :nameQuery " +
            "limit :limit offset :offset ")
    Flowable<List<ProductSummary>> searchSummaries(String nameQuery,
                                                    int limit,
                                                    int offset);

    /**
     * Requires a non-empty remote pattern_url; local_pattern_url alone is not enough here. There
     * is no is_active or visibility check. The extra category column is taken from the company's
     * type.
     */
    @Query("select " +
            "*, " +
            "      (select type from CompanyTable where CompanyTable._id=ProductTable.company_id) as category " +
            " from ProductTable where " +
            "company_id=:companyId " +
            "and shape_id=:shapeId " +
            "      and is_hidden=0 and pattern_url not null and pattern_url!='' " +
            "      and _id in (select _id from ProductForStateView) order by name")
    Flowable<List<Product>> observePatternProducts(long companyId, long shapeId);

    /**
     * Applies no hidden, active or state filters, so every row of the company is returned.
     */
    @Query("select * from ProductTable where company_id=:companyId")
    List<Product> getProductsByCompany(long companyId);


    /**
     * After resetVersionTimestamps sets every row to -1, this returns -1 for a non-empty table.
     */
    @Query("select max(version_timestamp) from ProductTable")
    long getMaxVersionTimestamp();

    /**
     * Room runs a list insert in one transaction, so either every product is written or none is. A
     * conflicting row is replaced whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertProducts(List<Product> products);

    /**
     * Writes optional-product link rows, replacing any that conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertRows(List<OptionalProduct> rows);


    /**
     * Applies no filters and returns null when the id is absent.
     */
    @Query("select * from ProductTable where _id=:id")
    Product getProductById(long id);

    /**
     * Missing ids are skipped. A duplicated id in the input still yields that row only once.
     */
    @Query("select * from ProductTable where _id in (:productsIds)")
    List<Product> getProductsByIds(List<Long> productsIds);

    /**
     * The shape is matched by name, not id. If several rows match, Room returns the first one, and
     * null if none match.
     */
    @Query("select * from ProductTable where name=:productName AND shape_id in (select _id from ShapeTable where shape_name=:shapeName)")
    Product getProductByNameAndShape(String productName, String shapeName);

    /**
     * Accepts either a remote or a local pattern. The product must be in ProductForStateView with
     * visibility=1, and its shape must be active, unhidden and owned by an unhidden company. Which
     * row limit 1 picks is unspecified because there is no ordering. Returns null when no product
     * qualifies.
     */
    @Query("select * from ProductTable where (is_hidden==0 AND "+
            " (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' ))"
            +" AND _id in (select distinct(_id) from ProductForStateView where visibility=1) "+
            " AND shape_id in (select _id from ShapeTable where shape_active!=0 AND is_hidden=0 AND shape_company_id in (select _id from CompanyTable where is_hidden==0 ))" +
            ") limit (1)")
    @Transaction
    Product getFirstPatternProduct();

    /**
     * Same conditions as getFirstPatternProduct, plus the shape's company must have
     * is_downloaded=1.
     */
    @Query("select * from ProductTable where (is_hidden==0 AND "+
            " (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' ))"
            + " AND _id in (select distinct(_id) from ProductForStateView where visibility=1) "+
            " AND shape_id in (select _id from ShapeTable where shape_active!=0 AND is_hidden=0 AND shape_company_id in (select _id from CompanyTable where is_hidden==0  and is_downloaded=1))" +
            ") limit (1)")
    @Transaction
    Product getFirstDownloadedPatternProduct();



    /**
     * Takes a single parent subcategory id instead of a list. It also drops hidden products and
     * any product that is optional to another.
     */
    @Query("select * from ProductTable where " +
            "company_id=:companyId AND shape_id=:shapeId " +
            " and is_hidden=0 and _id in (select distinct(_id) from ProductForStateView) " +
            "and _id not in (select distinct(optional_product_id) from OptionalProductTable) " +
            " and _id in " +
            "  (select product_id from ProductSubtypeTable " +
            "  where subtype_id in " +
            "      (select _id from SubtypeTable " +
            "       where subcategory_id in " +
            "             (select _id from SubcategoryTable " +
            "             where parent_subcategory_id=:subcategoryId)" +
            "        )" +
            "   )" +
            " order by category, sort_order, name")
    List<Product> getProductsBySubcategory(long companyId, long shapeId, long subcategoryId);

    /**
     * The same subcategory chain and order as getProductsBySubcategory, but with no is_hidden
     * check, so hidden products are included.
     */
    @Query("select * from ProductTable where " +
            "company_id=:companyId AND shape_id=:shapeId " +
            "AND _id in (select distinct(_id) from ProductForStateView) " +
            "and _id not in (select distinct(optional_product_id) from OptionalProductTable) " +
            " and _id in " +
            "  (select product_id from ProductSubtypeTable where subtype_id in " +
            "      (select _id from SubtypeTable where subcategory_id in " +
            "             (select _id from SubcategoryTable where parent_subcategory_id=:subcategoryId)" +
            "        )" +
            "   )" +
            " order by category ,sort_order, name ")
    List<Product> getSortedProductsBySubcategory(long companyId, long shapeId, long subcategoryId);

    /**
     * Room binds the boolean as 1 or 0, the values that the is_hidden=0 filters compare against.
     */
    @Query("update ProductTable set is_hidden=:isHidden where _id=:productId")
    void setHidden(long productId, boolean isHidden);

    /**
     * Removes only the ProductTable row. OptionalProductTable rows that name this id are not
     * touched by this statement.
     */
    @Query("delete from ProductTable where _id=:productId")
    public void deleteProduct(long productId);
    @Query("delete from ProductTable where _id in (:productsToRemove)")
    void deleteProducts(List<Long> productsToRemove);


    /**
     * Removes links in which the given products are the main product. Links where they are the
     * optional product remain.
     */
    @Query("delete from OptionalProductTable where main_product_id in (:mainProductIds)")
    void deleteOptionalProductsForMain(List<Long> mainProductIds);

    /**
     * hidden should be 0 or 1, because the read queries test is_hidden=0.
     */
    @Query("update ProductTable set is_hidden=:hidden where company_id =:companyId ")
    void setHiddenForCompany(long companyId, int hidden);

    /**
     * Matches the remote image path exactly. It returns the first matching row, or null if none
     * matches.
     */
    @Query("select * from ProductTable where img_url=:imagePath")
    Product getProductByImagePath(String imagePath);

    /**
     * The value -1 sits below any real version timestamp, so the next read of
     * getMaxVersionTimestamp returns -1.
     */
    @Query("update ProductTable set version_timestamp=-1")
    void resetVersionTimestamps();

    /**
     * Afterwards getLatestCatalogTimestamp returns 0 while the table has rows.
     */
    @Query("update CatalogsVersionTable set timestamp=0")
    void resetCatalogsVersion();

    /**
     * Applies to every product. After this, getFirstPatternProduct finds only products that have a
     * remote pattern_url.
     */
    @Query("update ProductTable set local_pattern_url=NULL,local_img_url=NULL,local_photo_url=NULL")
    void clearLocalImageUrls();

    /**
     * Overwrites the price of every product on the shape, including rows with price_from_admin=1,
     * and leaves that flag unchanged.
     */
    @Query("update ProductTable set price=:price where shape_id=:shapeId")
    void setPriceByShape(long shapeId, double price);

    /**
     * Sets the price and marks it as admin-set in one statement, for every listed id.
     */
    @Query("update ProductTable set price_from_admin=1, price=:price where _id in (:productsIds)")
    void setAdminPriceForProducts(double price, List<Long> productsIds);

    /**
     * Only clears the flag; the stored price stays as it was.
     */
    @Query("update ProductTable set price_from_admin=0 where _id in (:productsIds)")
    void clearPriceFromAdmin(List<Long> productsIds);


    @Query("select * from ProductTable")
    List<Product> getAllProducts();

    @Query("select _id from ProductTable")
    List<Long> getAllIds();

    /**
     * With rate 2, a price of 30 becomes 15. NULL and zero prices are skipped. A rate of 0 would
     * turn prices into NULL, since SQLite division by zero yields NULL.
     */
    @Query("update ProductTable set price=price/:rate where price not null and price!=0")
    void dividePrices(double rate);

    /**
     * Takes the newest row by sorting descending and keeping the first.
     */
    @Query("select timestamp from CatalogsVersionTable order by timestamp desc limit 1")
    long getLatestCatalogTimestamp();

    /**
     * Copies the server values over the local coverage columns for every row, undoing any local
     * edits.
     */
    @Query("update ProductTable set coverage_unit=server_coverage_unit, coverage=server_coverage")
    void restoreServerCoverage();

    /**
     * gets all products that have a distributor manager price
     * @return
     */
    @Query("select * from ProductTable where _id in  (select product_id from DistributorManagerPriceTable)")
    List<Product> getProductsWithDistributorPrices();

    /**
     * The per-company form of clearLocalImageUrls.
     */
    @Query("update ProductTable set local_pattern_url=NULL,local_img_url=NULL,local_photo_url=NULL  where company_id=:companyId")
    void clearLocalUrlsForCompany(long companyId);

    /**
     * Updates one column by id. An unknown id changes nothing.
     */
    @Query("update ProductTable set local_spec_link=:specPath where _id=:productId")
    void setLocalSpecLink(long productId, String specPath);

    /**
     * Matches by primary key and overwrites all mapped columns of that row.
     */
    @Update
    void update(Product product);

    /**
     * Resolves the product's company id in a subquery, then reads that company's type.
     */
    @Query("select type from CompanyTable where _id=(select company_id from ProductTable where _id=:productId)")
    int getCompanyTypeForProduct(long productId);

    /**
     * The single-product form of setAdminPriceForProducts.
     */
    @Query("update ProductTable set price_from_admin=1, price=:price where _id=:productId")
    void setAdminPrice(long productId, double price);

    /**
     * Reads only three columns, which map to Coverage fields of the same names.
     */
    @Query("select _id, coverage, coverage_unit from ProductTable")
    List<Coverage> getCoverageSummaries();

    /**
     * Adds shape_name through a correlated subquery. It is NULL when no shape row matches.
     */
    @Query("select ProductTable.*, (select shape_name from ShapeTable where _id=ProductTable.shape_id) as shape_name from ProductTable where _id in (:ids)")
    List<ProductShapeItem> getProductsWithShapeNames(List<Long> ids);

    /**
     * In SQLite a double-quoted token that names no column is read as a string literal, so each
     * name is wrapped in two apostrophes on each side. For example, a product named Oak gives
     * ''Oak''.
     */
    @Query("select \"''\" || name || \"''\" from ProductTable where _id in (:productIds)")
    List<String> getQuotedNames(List<Long> productIds);
}
