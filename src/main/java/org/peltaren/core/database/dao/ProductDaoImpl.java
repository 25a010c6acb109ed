/*
 * Maps ProductTable rows, and a few neighbouring tables, to Product, ProductSummary, Coverage and
 * ProductShapeItem objects, and writes changes back through Room. Reads build a RoomSQLiteQuery,
 * bind its arguments in placeholder order, run it through DBUtil.query and copy each cursor row
 * into a model, then close the cursor and release the query in finally. The Flowable reads hand
 * that work to RxRoom, which runs it again whenever one of the listed tables changes. Writes
 * acquire a shared pre-compiled statement, compile a one-off statement for variable-length id
 * lists, or go through an entity adapter. Every write that this class spells out runs inside its
 * own begin, succeed, end transaction. Two field names point at the same database and two at the
 * same insertion adapter, so methods using either spelling share one database and one invalidation
 * tracker.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;



import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.OptionalProduct;
import org.peltaren.core.model.Product;
import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.peltaren.core.model.ProductSummary;
import io.reactivex.Flowable;
import org.peltaren.core.model.Coverage;
import org.peltaren.core.model.ProductShapeItem;

/**
 * Both RoomDatabase fields, __db and database, receive the constructor argument.
 * __insertionAdapterOfProduct is the same object as __insertAdapterOfProduct. A method that uses
 * one spelling therefore sees the same database, transactions and change tracking as a method that
 * uses the other, and a maintainer can switch between the names without changing behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDaoImpl implements ProductDao {
  /*
   * Room-style data access for ProductTable. Every read looks up columns by name, and every write
   * runs between database.beginTransaction() and database.endTransaction(). The i() call sits in a finally block, so it runs
   * even when the statement throws.
   */
  /*
   // Product data access: reads products and coverage summaries, writes prices and inserts rows.
   */
    private final RoomDatabase __db;

    // Writes a whole Product as one row with INSERT OR REPLACE. Inserting a product whose _id
    // already exists replaces the stored row instead of failing. The same instance is also reached
    // through __insertionAdapterOfProduct, which is the name that insert, upsertProducts and
    // insertAndReturnId use.
    private final EntityInsertionAdapter<Product> __insertAdapterOfProduct;

    // Adapter for OptionalProductTable link rows, each pairing a main product id with an optional
    // product id. upsertRows feeds it lists. OR REPLACE settles any uniqueness conflict by
    // replacing the old row instead of aborting, so sending the same pair again does not fail.
    private final EntityInsertionAdapter<OptionalProduct> __insertionAdapterOfOptionalProduct;

    private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

    // Full-row UPDATE of a Product keyed by its _id. Rows whose _id is absent are left untouched
    // and nothing new is inserted. update and updateProducts reach this adapter through the
    // insertAdapter2 field, which holds this same object.
    private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;

    private final SharedSQLiteStatement __preparedStmtOfClearLocalImages;

    // Clears the three local file path columns for one company's products.
    // clearLocalUrlsForCompany binds the company id as the statement's only argument.
    private final SharedSQLiteStatement __preparedStmtOfClearLocalImagesByCompany;

    private final SharedSQLiteStatement __preparedStmtOfSetHiddenByCompany;

    // Sets version_timestamp to -1 on every product row. resetVersionTimestamps runs it.
    // Afterwards getMaxVersionTimestamp reports -1 for as long as the table holds any row.
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfSpecLink;

    private final SharedSQLiteStatement __preparedStmtOfPriceUpdate;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    // Declared among the ProductTable statements, but this one writes CatalogsVersionTable and
    // zeroes its timestamp column. resetCatalogsVersion acquires it, and getLatestCatalogTimestamp
    // then reads the zeroed value back.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Sets one price for every product on a shape. setPriceByShape binds the price first and the
    // shape id second, matching the order of the two placeholders in the SQL.
    private final SharedSQLiteStatement __preparedStmtOfUpdatePriceByShape;

    private final SharedSQLiteStatement __preparedStmtOfClear_2;

    private final SharedSQLiteStatement __preparedStmtOfDividePrice;

    // Creates every adapter and shared statement up front. A SharedSQLiteStatement only keeps its
    // SQL text at this point. It is compiled when a method first acquires it, and release hands it
    // back so the next call can reuse the compiled form instead of preparing the SQL again.
    public ProductDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    // Shared statement for clearLocalImageUrls. It sets local_pattern_url, local_img_url and
    // local_photo_url to NULL on every product row. It has no WHERE clause and no arguments, so a
    // single call touches the whole table.
    this.__preparedStmtOfClearLocalImageUrls = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ProductTable set local_pattern_url=NULL,local_img_url=NULL,local_photo_url=NULL";
        return _query;
      }
    };
        this.__insertAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final Product entity) {
                // Index 1 is _id. Each index number in this method must match the position of the
                // same column in createQuery below. Adding or reordering a column means
                // renumbering both places together, or values land in the wrong columns without
                // any error.
                statement.bindLong(1, entity.getProductId());
                // Nullable text columns all follow one pattern. A null getter result is written as
                // SQL NULL through bindNull, because Android's bindString rejects null. Removing
                // the branch would make inserting a product with a missing name throw.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCategory());
                }
                if (entity.getImgUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getImgUrl());
                }
                if (entity.getPatternUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getPatternUrl());
                }
                if (entity.getPhotoUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPhotoUrl());
                }
                if (entity.getManufacturerSku() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getManufacturerSku());
                }
                if (entity.getDist1Sku() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDist1Sku());
                }
                if (entity.getDist2Sku() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDist2Sku());
                }
                if (entity.getDist3Sku() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getDist3Sku());
                }
                // Booleans are stored as integers. DatabaseConverters.booleanToInt turns isActive
                // into an int, which is then written with bindLong. The readers undo this with
                // DatabaseConverters.intToBoolean.
                final int _tmp = DatabaseConverters.booleanToInt(entity.isActive());
                statement.bindLong(12, _tmp);
                if (entity.getType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getType());
                }
                if (entity.getPartNumber() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPartNumber());
                }
                // shape_id, company_id and version_timestamp are written with bindLong and no null
                // branch, unlike the text columns above.
                statement.bindLong(15, entity.getShapeId());
                statement.bindLong(16, entity.getCompanyId());
                statement.bindLong(17, entity.getVersionTimestamp());
                if (entity.getLocalImgUrl() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getLocalImgUrl());
                }
                if (entity.getLocalPatternUrl() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLocalPatternUrl());
                }
                if (entity.getLocalPhotoUrl() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getLocalPhotoUrl());
                }
                // is_hidden goes through the same boolean-to-int conversion as is_active, at index
                // 21. The visibility filters in the search queries compare it with 0.
                final int _tmp_1 = DatabaseConverters.booleanToInt(entity.isHidden());
                statement.bindLong(21, _tmp_1);
                // sort_order and visibility are plain ints written with bindLong. The ordered list
                // queries sort on sort_order, and the search queries keep only rows whose
                // visibility is non-zero.
                statement.bindLong(22, entity.getSortOrder());
                statement.bindLong(23, entity.getVisibility());
                if (entity.getEstimateGroup() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getEstimateGroup());
                }
                if (entity.getPeltarenSku() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getPeltarenSku());
                }
                if (entity.getFamily() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getFamily());
                }
                // price is written as a REAL with bindDouble. The price_from_admin flag beside it
                // is converted like the other booleans, so a price set through setAdminPrice and
                // then re-inserted keeps its flag only if the entity still carries it.
                statement.bindDouble(27, entity.getPrice());
                final int _tmp_2 = DatabaseConverters.booleanToInt(entity.isPriceFromAdmin());
                statement.bindLong(28, _tmp_2);
                // coverage here and server_coverage further down are both stored, so
                // restoreServerCoverage can later copy the server value back over the local one.
                statement.bindDouble(29, entity.getCoverage());
                if (entity.getCoverageUnit() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getCoverageUnit());
                }
                if (entity.getUnitOfMeasure() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getUnitOfMeasure());
                }
                // warranty is an int column written as a long.
                statement.bindLong(32, entity.getWarranty());
                if (entity.getSpecLink() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getSpecLink());
                }
                if (entity.getLocalSpecLink() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getLocalSpecLink());
                }
                if (entity.getAppNotes() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.getAppNotes());
                }
                if (entity.getEstimateDescription() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getEstimateDescription());
                }
                if (entity.getProfileFamily() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.getProfileFamily());
                }
                if (entity.getPageLink() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.getPageLink());
                }
                if (entity.getBrandType() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.getBrandType());
                }
                // related_ids, options_ids and criterias are each written as a single string,
                // exactly as the getters return it. This adapter does no list encoding or
                // splitting.
                if (entity.getRelatedIds() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, entity.getRelatedIds());
                }
                if (entity.getOptionsIds() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, entity.getOptionsIds());
                }
                statement.bindDouble(42, entity.getServerCoverage());
                if (entity.getServerCoverageUnit() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.getServerCoverageUnit());
                }
                if (entity.getCriteriasString() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindString(44, entity.getCriteriasString());
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                // Lists the 44 columns in bind order, with 44 placeholders. INSERT OR REPLACE
                // deletes a conflicting row and inserts the new one, so the stored row takes every
                // column from the entity. Nothing is merged with the old values; a local path held
                // only in the database is lost if the entity lacks it.
                return "INSERT OR REPLACE INTO `ProductTable` (`_id`,`name`,`description`,`category`,`img_url`,`pattern_url`,`photo_url`,`manufacturer_sku`,`dist1_sku`,`dist2_sku`,`dist3_sku`,`is_active`,`type`,`part_number`,`shape_id`,`company_id`,`version_timestamp`,`local_img_url`,`local_pattern_url`,`local_photo_url`,`is_hidden`,`sort_order`,`visibility`,`estimate_group`,`peltaren_sku`,`family`,`price`,`price_from_admin`,`coverage`,`coverage_unit`,`unit_of_measure`,`warranty`,`spec_link`,`local_spec_link`,`app_notes`,`estimate_description`,`profile_family`,`page_link`,`brand_type`,`related_ids`,`options_ids`,`server_coverage`,`server_coverage_unit`,`criterias`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__insertionAdapterOfOptionalProduct = new EntityInsertionAdapter<OptionalProduct>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final OptionalProduct entity) {
                // Binds main_product_id, then optional_product_id, the same order as the column
                // list in createQuery below.
                statement.bindLong(1, entity.getMainProductId());
                statement.bindLong(2, entity.getOptionalProductId());
            }

            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `OptionalProductTable` (`main_product_id`,`optional_product_id`) VALUES (?,?)";
            }
        };
        this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final Product entity) {
                statement.bindLong(1, entity.getProductId());
            }

            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `ProductTable` WHERE `_id` = ?";
            }
        };
        this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final Product entity) {
                // The update binds the same 44 values in the same order as the insert adapter. It
                // starts with _id, which the SET clause rewrites to its own value.
                statement.bindLong(1, entity.getProductId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCategory());
                }
                if (entity.getImgUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getImgUrl());
                }
                if (entity.getPatternUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getPatternUrl());
                }
                if (entity.getPhotoUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPhotoUrl());
                }
                if (entity.getManufacturerSku() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getManufacturerSku());
                }
                if (entity.getDist1Sku() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDist1Sku());
                }
                if (entity.getDist2Sku() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDist2Sku());
                }
                if (entity.getDist3Sku() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getDist3Sku());
                }
                final int _tmp = DatabaseConverters.booleanToInt(entity.isActive());
                statement.bindLong(12, _tmp);
                if (entity.getType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getType());
                }
                if (entity.getPartNumber() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPartNumber());
                }
                statement.bindLong(15, entity.getShapeId());
                statement.bindLong(16, entity.getCompanyId());
                statement.bindLong(17, entity.getVersionTimestamp());
                if (entity.getLocalImgUrl() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getLocalImgUrl());
                }
                if (entity.getLocalPatternUrl() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLocalPatternUrl());
                }
                if (entity.getLocalPhotoUrl() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getLocalPhotoUrl());
                }
                final int _tmp_1 = DatabaseConverters.booleanToInt(entity.isHidden());
                statement.bindLong(21, _tmp_1);
                statement.bindLong(22, entity.getSortOrder());
                statement.bindLong(23, entity.getVisibility());
                if (entity.getEstimateGroup() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getEstimateGroup());
                }
                if (entity.getPeltarenSku() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getPeltarenSku());
                }
                if (entity.getFamily() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getFamily());
                }
                statement.bindDouble(27, entity.getPrice());
                final int _tmp_2 = DatabaseConverters.booleanToInt(entity.isPriceFromAdmin());
                statement.bindLong(28, _tmp_2);
                statement.bindDouble(29, entity.getCoverage());
                if (entity.getCoverageUnit() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getCoverageUnit());
                }
                if (entity.getUnitOfMeasure() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getUnitOfMeasure());
                }
                statement.bindLong(32, entity.getWarranty());
                if (entity.getSpecLink() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getSpecLink());
                }
                if (entity.getLocalSpecLink() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getLocalSpecLink());
                }
                if (entity.getAppNotes() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.getAppNotes());
                }
                if (entity.getEstimateDescription() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getEstimateDescription());
                }
                if (entity.getProfileFamily() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.getProfileFamily());
                }
                if (entity.getPageLink() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.getPageLink());
                }
                if (entity.getBrandType() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.getBrandType());
                }
                if (entity.getRelatedIds() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, entity.getRelatedIds());
                }
                if (entity.getOptionsIds() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, entity.getOptionsIds());
                }
                statement.bindDouble(42, entity.getServerCoverage());
                if (entity.getServerCoverageUnit() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.getServerCoverageUnit());
                }
                if (entity.getCriteriasString() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindString(44, entity.getCriteriasString());
                }
                // Index 45 repeats the product id for the WHERE clause. The statement carries 45
                // placeholders in all: 44 in SET and one to find the row.
                statement.bindLong(45, entity.getProductId());
            }

            @Override
            @NonNull
            public String createQuery() {
                // UPDATE OR ABORT stops the statement on a constraint violation and undoes only
                // that statement's changes. A Product whose _id matches no row updates nothing,
                // and no error is raised.
                return "UPDATE OR ABORT `ProductTable` SET `_id` = ?,`name` = ?,`description` = ?,`category` = ?,`img_url` = ?,`pattern_url` = ?,`photo_url` = ?,`manufacturer_sku` = ?,`dist1_sku` = ?,`dist2_sku` = ?,`dist3_sku` = ?,`is_active` = ?,`type` = ?,`part_number` = ?,`shape_id` = ?,`company_id` = ?,`version_timestamp` = ?,`local_img_url` = ?,`local_pattern_url` = ?,`local_photo_url` = ?,`is_hidden` = ?,`sort_order` = ?,`visibility` = ?,`estimate_group` = ?,`peltaren_sku` = ?,`family` = ?,`price` = ?,`price_from_admin` = ?,`coverage` = ?,`coverage_unit` = ?,`unit_of_measure` = ?,`warranty` = ?,`spec_link` = ?,`local_spec_link` = ?,`app_notes` = ?,`estimate_description` = ?,`profile_family` = ?,`page_link` = ?,`brand_type` = ?,`related_ids` = ?,`options_ids` = ?,`server_coverage` = ?,`server_coverage_unit` = ?,`criterias` = ? WHERE `_id` = ?";
            }
        };
        this.__preparedStmtOfClearLocalImages = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set local_pattern_url=NULL,local_img_url=NULL,local_photo_url=NULL";
            }
        };
        // Used by clearLocalUrlsForCompany. Unlike the no-argument statement at the top of the
        // constructor, this one clears the paths only on rows whose company_id equals the bound
        // value.
        this.__preparedStmtOfClearLocalImagesByCompany = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set local_pattern_url=NULL,local_img_url=NULL,local_photo_url=NULL  where company_id=?";
            }
        };
        this.__preparedStmtOfSetHiddenByCompany = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set is_hidden=? where company_id =? ";
            }
        };
        // No placeholder: every row gets version_timestamp -1, whatever its company or shape.
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set version_timestamp=-1";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "delete from ProductTable where _id=?";
            }
        };
        this.__preparedStmtOfSpecLink = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set local_spec_link=? where _id=?";
            }
        };
        this.__preparedStmtOfPriceUpdate = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set price_from_admin=1, price=? where _id=?";
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set coverage_unit=server_coverage_unit, coverage=server_coverage";
            }
        };
        // The one shared statement here that writes CatalogsVersionTable rather than ProductTable.
        // It sets every catalog timestamp to 0 in one pass.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update CatalogsVersionTable set timestamp=0";
            }
        };
        // Placeholder 1 is the new price and placeholder 2 the shape id. Products on every other
        // shape keep their price, and price_from_admin is not changed.
        this.__preparedStmtOfUpdatePriceByShape = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set price=? where shape_id=?";
            }
        };
        this.__preparedStmtOfClear_2 = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set is_hidden=? where _id=?";
            }
        };
        this.__preparedStmtOfDividePrice = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "update ProductTable set price=price/? where price not null and price!=0";
            }
        };
    // database receives the same RoomDatabase as __db, so queries issued under either name share
    // one database, its transactions and its invalidation tracking.
    this.database = __db;
    // Shared statement behind setLocalSpecLink. Argument 1 is the path and argument 2 the product
    // id.
    this.specLinkStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ProductTable set local_spec_link=? where _id=?";
        return _query;
      }
    };
    // Shared statement behind restoreServerCoverage. It overwrites coverage and coverage_unit with
    // server_coverage and server_coverage_unit on every row, with nothing to bind.
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ProductTable set coverage_unit=server_coverage_unit, coverage=server_coverage";
        return _query;
      }
    };
    // Shared statement behind dividePrices. The WHERE clause skips rows whose price is NULL or
    // zero, so those rows are left as they were.
    this.dividePriceStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ProductTable set price=price/? where price not null and price!=0";
        return _query;
      }
    };
    // Shared statement behind setAdminPrice. It sets price_from_admin to 1 in the same statement
    // as the price, so the flag and the value change together.
    this.__preparedStmtOfSetAdminPrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ProductTable set price_from_admin=1, price=? where _id=?";
        return _query;
      }
    };
    // Shared statement behind setHidden. It sets is_hidden for the single row whose _id is bound
    // as the second argument.
    this.__preparedStmtOfClearLocalPhotos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ProductTable set is_hidden=? where _id=?";
        return _query;
      }
    };
    // Shared statement behind setHiddenForCompany. Argument 1 is the hidden value and argument 2
    // the company id. The trailing space in the SQL has no effect.
    this.__preparedStmtOfSetHiddenForCompany = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ProductTable set is_hidden=? where company_id =? ";
        return _query;
      }
    };
    // Shared statement behind deleteProduct. It removes at most one row, the one whose _id equals
    // the bound value.
    this.__preparedStmtOfDeleteProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ProductTable where _id=?";
        return _query;
      }
    };
    // insertAdapter2 is given the update adapter, not an insertion adapter. update and
    // updateProducts therefore run UPDATE OR ABORT through it.
    this.insertAdapter2 = this.__updateAdapterOfProduct;
    // Second name for the INSERT OR REPLACE adapter built above. insert, upsertProducts and
    // insertAndReturnId use this name.
    this.__insertionAdapterOfProduct = this.__insertAdapterOfProduct;
  }

  // Assigned at the top of the constructor and acquired only by clearLocalImageUrls.
  private final SharedSQLiteStatement __preparedStmtOfClearLocalImageUrls;

  private SharedSQLiteStatement __preparedStmtOfClearStatement2;

  // Reads a product from a cursor that may hold only some of the columns.
  private Product readProduct(Cursor _cursor) {
    // getColumnIndex returns -1 for a column the cursor lacks, where
    // CursorUtil.getColumnIndexOrThrow would throw. That difference is what lets this reader
    // accept a partial projection.
    final int _cursorIndexOfId = _cursor.getColumnIndex("_id");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfDescription = _cursor.getColumnIndex("description");
    final int _cursorIndexOfCategory = _cursor.getColumnIndex("category");
    final int _cursorIndexOfImgUrl = _cursor.getColumnIndex("img_url");
    final int _cursorIndexOfPatternUrl = _cursor.getColumnIndex("pattern_url");
    final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndex("photo_url");
    final int _cursorIndexOfManufacturerSku = _cursor.getColumnIndex("manufacturer_sku");
    final int _cursorIndexOfDist1Sku = _cursor.getColumnIndex("dist1_sku");
    final int _cursorIndexOfDist2Sku = _cursor.getColumnIndex("dist2_sku");
    final int _cursorIndexOfDist3Sku = _cursor.getColumnIndex("dist3_sku");
    final int _cursorIndexOfIsActive = _cursor.getColumnIndex("is_active");
    final int _cursorIndexOfType = _cursor.getColumnIndex("type");
    final int _cursorIndexOfPartNumber = _cursor.getColumnIndex("part_number");
    final int _cursorIndexOfShapeId = _cursor.getColumnIndex("shape_id");
    final int _cursorIndexOfCompanyId = _cursor.getColumnIndex("company_id");
    final int _cursorIndexOfVersionTimestamp = _cursor.getColumnIndex("version_timestamp");
    final int _cursorIndexOfLocalImgUrl = _cursor.getColumnIndex("local_img_url");
    final int _cursorIndexOfLocalPatternUrl = _cursor.getColumnIndex("local_pattern_url");
    final int _cursorIndexOfLocalPhotoUrl = _cursor.getColumnIndex("local_photo_url");
    final int _cursorIndexOfIsHidden = _cursor.getColumnIndex("is_hidden");
    final int _cursorIndexOfSortOrder = _cursor.getColumnIndex("sort_order");
    final int _cursorIndexOfVisibility = _cursor.getColumnIndex("visibility");
    final int _cursorIndexOfEstimateGroup = _cursor.getColumnIndex("estimate_group");
    final int _cursorIndexOfPeltarenSku = _cursor.getColumnIndex("peltaren_sku");
    final int _cursorIndexOfFamily = _cursor.getColumnIndex("family");
    final int _cursorIndexOfPrice = _cursor.getColumnIndex("price");
    final int _cursorIndexOfPriceFromAdmin = _cursor.getColumnIndex("price_from_admin");
    final int _cursorIndexOfCoverage = _cursor.getColumnIndex("coverage");
    final int _cursorIndexOfCoverageUnit = _cursor.getColumnIndex("coverage_unit");
    final int _cursorIndexOfUnitOfMeasure = _cursor.getColumnIndex("unit_of_measure");
    final int _cursorIndexOfWarranty = _cursor.getColumnIndex("warranty");
    final int _cursorIndexOfSpecLink = _cursor.getColumnIndex("spec_link");
    final int _cursorIndexOfLocalSpecLink = _cursor.getColumnIndex("local_spec_link");
    final int _cursorIndexOfAppNotes = _cursor.getColumnIndex("app_notes");
    final int _cursorIndexOfEstimateDescription = _cursor.getColumnIndex("estimate_description");
    final int _cursorIndexOfProfileFamily = _cursor.getColumnIndex("profile_family");
    final int _cursorIndexOfPageLink = _cursor.getColumnIndex("page_link");
    final int _cursorIndexOfBrandType = _cursor.getColumnIndex("brand_type");
    final int _cursorIndexOfRelatedIds = _cursor.getColumnIndex("related_ids");
    final int _cursorIndexOfOptionsIds = _cursor.getColumnIndex("options_ids");
    final int _cursorIndexOfServerCoverage = _cursor.getColumnIndex("server_coverage");
    final int _cursorIndexOfServerCoverageUnit = _cursor.getColumnIndex("server_coverage_unit");
    final int _cursorIndexOfCriterias = _cursor.getColumnIndex("criterias");
    // The Product starts with whatever defaults its constructor sets. Each guarded block below
    // overwrites one field only when its column was found.
    final Product _item = new Product();
    // Every field is guarded the same way. Index -1 means the column is not in the result, so the
    // field keeps its default instead of being read from a wrong column.
    if (_cursorIndexOfId != -1) {
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = _cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
      _item.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfCategory != -1) {
      final String _tmpCategory;
      _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
      _item.setCategory(_tmpCategory);
    }
    if (_cursorIndexOfImgUrl != -1) {
      final String _tmpImgUrl;
      _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
      _item.setImgUrl(_tmpImgUrl);
    }
    if (_cursorIndexOfPatternUrl != -1) {
      final String _tmpPatternUrl;
      _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
      _item.setPatternUrl(_tmpPatternUrl);
    }
    if (_cursorIndexOfPhotoUrl != -1) {
      final String _tmpPhotoUrl;
      _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
      _item.setPhotoUrl(_tmpPhotoUrl);
    }
    if (_cursorIndexOfManufacturerSku != -1) {
      final String _tmpManufacturerSku;
      _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
      _item.setManufacturerSku(_tmpManufacturerSku);
    }
    if (_cursorIndexOfDist1Sku != -1) {
      final String _tmpDist1Sku;
      _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
      _item.setDist1Sku(_tmpDist1Sku);
    }
    if (_cursorIndexOfDist2Sku != -1) {
      final String _tmpDist2Sku;
      _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
      _item.setDist2Sku(_tmpDist2Sku);
    }
    if (_cursorIndexOfDist3Sku != -1) {
      final String _tmpDist3Sku;
      _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
      _item.setDist3Sku(_tmpDist3Sku);
    }
    // Stored booleans come back as int and pass through DatabaseConverters.intToBoolean before
    // they reach the setter. is_hidden and price_from_admin below are handled the same way.
    if (_cursorIndexOfIsActive != -1) {
      final boolean _tmpIsActive;
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfIsActive);
      _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
      _item.setActive(_tmpIsActive);
    }
    if (_cursorIndexOfType != -1) {
      final String _tmpType;
      _tmpType = _cursor.getString(_cursorIndexOfType);
      _item.setType(_tmpType);
    }
    if (_cursorIndexOfPartNumber != -1) {
      final String _tmpPartNumber;
      _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
      _item.setPartNumber(_tmpPartNumber);
    }
    if (_cursorIndexOfShapeId != -1) {
      final long _tmpShapeId;
      _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
      _item.setShapeId(_tmpShapeId);
    }
    if (_cursorIndexOfCompanyId != -1) {
      final long _tmpCompanyId;
      _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
      _item.setCompanyId(_tmpCompanyId);
    }
    if (_cursorIndexOfVersionTimestamp != -1) {
      final long _tmpVersionTimestamp;
      _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
      _item.setVersionTimestamp(_tmpVersionTimestamp);
    }
    if (_cursorIndexOfLocalImgUrl != -1) {
      final String _tmpLocalImgUrl;
      _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
      _item.setLocalImgUrl(_tmpLocalImgUrl);
    }
    if (_cursorIndexOfLocalPatternUrl != -1) {
      final String _tmpLocalPatternUrl;
      _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
      _item.setLocalPatternUrl(_tmpLocalPatternUrl);
    }
    if (_cursorIndexOfLocalPhotoUrl != -1) {
      final String _tmpLocalPhotoUrl;
      _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
      _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
    }
    if (_cursorIndexOfIsHidden != -1) {
      final boolean _tmpIsHidden;
      final int _tmp_1;
      _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
      _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
      _item.setHidden(_tmpIsHidden);
    }
    if (_cursorIndexOfSortOrder != -1) {
      final int _tmpSortOrder;
      _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
      _item.setSortOrder(_tmpSortOrder);
    }
    if (_cursorIndexOfVisibility != -1) {
      final int _tmpVisibility;
      _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
      _item.setVisibility(_tmpVisibility);
    }
    if (_cursorIndexOfEstimateGroup != -1) {
      final String _tmpEstimateGroup;
      _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
      _item.setEstimateGroup(_tmpEstimateGroup);
    }
    if (_cursorIndexOfPeltarenSku != -1) {
      final String _tmpPeltarenSku;
      _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
      _item.setPeltarenSku(_tmpPeltarenSku);
    }
    if (_cursorIndexOfFamily != -1) {
      final String _tmpFamily;
      _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
      _item.setFamily(_tmpFamily);
    }
    // price, coverage and server_coverage are read with getDouble. The other numeric columns use
    // getInt or getLong, matching how the adapters wrote them.
    if (_cursorIndexOfPrice != -1) {
      final double _tmpPrice;
      _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
      _item.setPrice(_tmpPrice);
    }
    if (_cursorIndexOfPriceFromAdmin != -1) {
      final boolean _tmpPriceFromAdmin;
      final int _tmp_2;
      _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
      _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
      _item.setPriceFromAdmin(_tmpPriceFromAdmin);
    }
    if (_cursorIndexOfCoverage != -1) {
      final double _tmpCoverage;
      _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
      _item.setCoverage(_tmpCoverage);
    }
    if (_cursorIndexOfCoverageUnit != -1) {
      final String _tmpCoverageUnit;
      _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
      _item.setCoverageUnit(_tmpCoverageUnit);
    }
    if (_cursorIndexOfUnitOfMeasure != -1) {
      final String _tmpUnitOfMeasure;
      _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
      _item.setUnitOfMeasure(_tmpUnitOfMeasure);
    }
    if (_cursorIndexOfWarranty != -1) {
      final int _tmpWarranty;
      _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
      _item.setWarranty(_tmpWarranty);
    }
    if (_cursorIndexOfSpecLink != -1) {
      final String _tmpSpecLink;
      _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
      _item.setSpecLink(_tmpSpecLink);
    }
    if (_cursorIndexOfLocalSpecLink != -1) {
      final String _tmpLocalSpecLink;
      _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
      _item.setLocalSpecLink(_tmpLocalSpecLink);
    }
    if (_cursorIndexOfAppNotes != -1) {
      final String _tmpAppNotes;
      _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
      _item.setAppNotes(_tmpAppNotes);
    }
    if (_cursorIndexOfEstimateDescription != -1) {
      final String _tmpEstimateDescription;
      _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
      _item.setEstimateDescription(_tmpEstimateDescription);
    }
    if (_cursorIndexOfProfileFamily != -1) {
      final String _tmpProfileFamily;
      _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
      _item.setProfileFamily(_tmpProfileFamily);
    }
    if (_cursorIndexOfPageLink != -1) {
      final String _tmpPageLink;
      _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
      _item.setPageLink(_tmpPageLink);
    }
    if (_cursorIndexOfBrandType != -1) {
      final String _tmpBrandType;
      _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
      _item.setBrandType(_tmpBrandType);
    }
    if (_cursorIndexOfRelatedIds != -1) {
      final String _tmpRelatedIds;
      _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
      _item.setRelatedIds(_tmpRelatedIds);
    }
    if (_cursorIndexOfOptionsIds != -1) {
      final String _tmpOptionsIds;
      _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
      _item.setOptionsIds(_tmpOptionsIds);
    }
    if (_cursorIndexOfServerCoverage != -1) {
      final double _tmpServerCoverage;
      _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
      _item.setServerCoverage(_tmpServerCoverage);
    }
    if (_cursorIndexOfServerCoverageUnit != -1) {
      final String _tmpServerCoverageUnit;
      _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
      _item.setServerCoverageUnit(_tmpServerCoverageUnit);
    }
    // The criterias column feeds setCriteriasString. The column name and the setter name differ
    // here and in every other reader.
    if (_cursorIndexOfCriterias != -1) {
      final String _tmpCriterias;
      _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
      _item.setCriteriasString(_tmpCriterias);
    }
    // Returns a new Product on each call. The caller has already positioned the cursor, and this
    // method neither moves it nor closes it.
    return _item;
  }

  // Clears the cached local paths of all products in one statement. img_url, pattern_url and
  // photo_url keep their values, so only the local copies are forgotten.
  @Override
  public void clearLocalImageUrls() {
    // Room's guard runs before the shared statement is taken, so a call from a disallowed context
    // fails without holding the statement.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalImageUrls.acquire();
    // The update runs in its own transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction comes before release, so the statement is handed back only after the
      // transaction is closed, on success and on failure alike.
      __db.endTransaction();
      __preparedStmtOfClearLocalImageUrls.release(_stmt);
    }
  }

  // Emits a page of ProductSummary rows whose name matches the LIKE pattern. A new page is emitted
  // whenever any of the four listed tables changes, for as long as the Flowable is subscribed.
  @Override
  public io.reactivex.Flowable<List<ProductSummary>> searchSummaries(final String name, final int limit,
      final int offset) {
    // A product qualifies only if its visibility is non-zero, it is not hidden, it is active, it
    // appears in ProductForStateView, its company is shown in the estimator and not hidden, and
    // its shape is active and not hidden. manufacturer is a correlated subquery returning the
    // company name, or NULL when no company row matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure, (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer  from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView)  and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0)  and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ? limit ? offset ? ", 3);
    int _argIndex = 1;
    // name is bound as given. The method adds no wildcards, so the caller must supply them, for
    // example %abc%. A null name binds NULL, and LIKE against NULL matches no row, giving an empty
    // page.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // limit and offset bind to placeholders 2 and 3. With limit 20 and offset 40, rows 41 to 60 of
    // the filtered result are returned. The query has no ORDER BY, so where pages break depends on
    // the order in which SQLite scans the rows.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // The table array tells Room which tables to watch. A write to any of them triggers another
    // run of call() and another emission. The false argument means each run is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"CompanyTable","ProductTable","ProductForStateView","ShapeTable"}, new Callable<List<ProductSummary>>() {
      @Override
      public List<ProductSummary> call() throws Exception {
        // The same query object is used for every emission, so it is not released here; only the
        // cursor is closed after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          // getCount sizes the list to the number of matched rows before any row is copied.
          final List<ProductSummary> _result = new ArrayList<ProductSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSummary _item;
            _item = new ProductSummary();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            _item.setImgUrl(_tmpImgUrl);
            final String _tmpLocalImgUrl;
            _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
            _item.setLocalImgUrl(_tmpLocalImgUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item.setCoverage(_tmpCoverage);
            final String _tmpCoverageUnit;
            _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
            _item.setCoverageUnit(_tmpCoverageUnit);
            final String _tmpUnitOfMeasure;
            _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
            _item.setUnitOfMeasure(_tmpUnitOfMeasure);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            _item.setManufacturer(_tmpManufacturer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is tied to garbage collection of the callable, because call() may run many times
      // over the life of the Flowable and needs the bound query each time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns full products that have at least one row in DistributorManagerPriceTable. A product
  // listed there several times still appears once, because the IN subquery matches each product
  // row at most once.
  @Override
  public List<Product> getProductsWithDistributorPrices() {
    // The SQL has no placeholders, so zero arguments are declared and nothing is bound before
    // execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ProductTable where _id in  (select product_id from DistributorManagerPriceTable)", 0);
    __db.assertNotSuspendingTransaction();
    // A blocking read on the calling thread. The cursor is closed and the query released in
    // finally, even when mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if select * lacks a column. A schema change therefore
      // shows up here, rather than as fields that are quietly left empty.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      // Each row becomes a new Product whose 44 fields are filled in table order. No field is
      // skipped and none is guarded, unlike readProduct.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        // is_active, is_hidden and price_from_admin arrive as int and are turned into booleans
        // with DatabaseConverters.intToBoolean, the reverse of the write path.
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _item.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriteriasString(_tmpCriterias);
        _result.add(_item);
      }
      // An empty result gives an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the query goes back to Room only
      // after nothing reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the distinct, non-null family names of products owned by companies of the given type.
  @Override
  public List<String> getFamiliesByCompanyType(final int companyType) {
    // group by family collapses duplicates, and family not null keeps NULL out. Each returned
    // string is therefore non-null and appears once. The order is whatever the grouping produces.
    final String _sql = "select family from ProductTable where family not null and company_id in     (select _id from CompanyTable where type=?)  group by family";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // The projection has one column, so index 0 is read directly without a name lookup.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filters and paging as searchSummaries, with one extra rule: the owning company must be in
  // companyIds.
  @Override
  public io.reactivex.Flowable<List<ProductSummary>> searchSummariesByManufacturers(final String name,
      final List<Long> companyIds, final int limit, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list of company ids opens inside the company subquery. A company in companyIds that
    // is hidden or not shown in the estimator still contributes no products.
    _stringBuilder.append("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure, (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer  from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView)  and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (");
    // One placeholder is appended per id. An empty list yields 'in ()', which SQLite accepts and
    // which matches no company, so the page is empty.
    final int _inputSize = companyIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))  and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append("  limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // Argument layout: ids first, then name, limit and offset. With three ids, the ids take
    // placeholders 1 to 3, the name 4, limit 5 and offset 6, for a count of 6.
    final int _argCount = 1 + _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null element is bound as NULL. It never equals any company id, so it adds no matches.
    for (Long _item : companyIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The name index is recomputed from the list size rather than taken from the loop counter;
    // both give 1 + _inputSize.
    _argIndex = 1 + _inputSize;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // limit follows the name and offset follows limit, at 2 + _inputSize and 3 + _inputSize.
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, offset);
    // Same watched tables as searchSummaries. A change to any company, product, shape, or to
    // ProductForStateView runs the page again.
    return RxRoom.createFlowable(__db, false, new String[]{"CompanyTable","ProductTable","ProductForStateView","ShapeTable"}, new Callable<List<ProductSummary>>() {
      @Override
      public List<ProductSummary> call() throws Exception {
        // Each emission runs the fully bound query again, so the ids, name, limit and offset stay
        // as they were when the Flowable was created.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final List<ProductSummary> _result = new ArrayList<ProductSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSummary _item_1;
            _item_1 = new ProductSummary();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            _item_1.setImgUrl(_tmpImgUrl);
            final String _tmpLocalImgUrl;
            _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
            _item_1.setLocalImgUrl(_tmpLocalImgUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item_1.setCoverage(_tmpCoverage);
            final String _tmpCoverageUnit;
            _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
            _item_1.setCoverageUnit(_tmpCoverageUnit);
            final String _tmpUnitOfMeasure;
            _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
            _item_1.setUnitOfMeasure(_tmpUnitOfMeasure);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            _item_1.setManufacturer(_tmpManufacturer);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query must outlive every emission, so it is released only when the callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private SharedSQLiteStatement __sharedStatement;

  // Adds a subcategory filter to searchSummariesByManufacturers. A product must also be linked,
  // through ProductSubtypeTable and SubtypeTable, to a subcategory whose parent is in
  // chosenSubcategories.
  @Override
  public io.reactivex.Flowable<List<ProductSummary>> searchSummariesByManufacturersAndSubcategories(final String nameQuery,
      final List<Long> manufacturers, final List<Long> chosenSubcategories, final int limit,
      final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure, (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer ");
    _stringBuilder.append(" from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) ");
    // The manufacturer placeholders come first in the SQL, so they are bound first. Their number
    // comes from manufacturers.size().
    _stringBuilder.append(" and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (");
    final int _inputSize = manufacturers.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append(" and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    _stringBuilder.append(" and _id in  ");
    // Three nested subqueries walk from product to subtype, to subcategory, to parent subcategory.
    // Only the parent ids are supplied by the caller.
    _stringBuilder.append(" (select product_id from ProductSubtypeTable where subtype_id in ");
    _stringBuilder.append("    (select _id from SubtypeTable where subcategory_id in ");
    _stringBuilder.append("      (select _id from SubcategoryTable where parent_subcategory_id in (");
    final int _inputSize_1 = chosenSubcategories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append("))");
    _stringBuilder.append("     ) ");
    _stringBuilder.append(" ) ");
    _stringBuilder.append(" limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // Arguments: manufacturers, name pattern, subcategories, limit, offset
    final int _argCount = 2 + _inputSize_1 + _inputSize + 1;
    // With 2 manufacturers and 3 parent subcategories, the count is 2 + 3 + 2 + 1 = 8:
    // manufacturers at 1 and 2, name at 3, subcategories at 4 to 6, limit at 7 and offset at 8.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : manufacturers) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The name sits just after the manufacturers, at index 1 + _inputSize.
    _argIndex = 1 + _inputSize;
    if (nameQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameQuery);
    }
    // Subcategories start at 2 + _inputSize, one past the name. A wrong base here would shift
    // every later binding, including limit and offset.
    _argIndex = 2 + _inputSize;
    for (Long _item_1 : chosenSubcategories) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    // limit and offset come after both lists, at 2 + N + M and 3 + N + M.
    _argIndex = 2 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, offset);
    // Seven tables are watched, including the three the subcategory walk uses, so linking a
    // product to another subtype also sends a new page.
    return RxRoom.createFlowable(__db, false, new String[]{"CompanyTable","ProductTable","ProductForStateView","ShapeTable","ProductSubtypeTable","SubtypeTable","SubcategoryTable"}, new Callable<List<ProductSummary>>() {
      @Override
      public List<ProductSummary> call() throws Exception {
        // The cursor is read only by name lookups, so the extra nested filters do not change the
        // eight columns mapped below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final List<ProductSummary> _result = new ArrayList<ProductSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSummary _item_2;
            _item_2 = new ProductSummary();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_2.setId(_tmpId);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            _item_2.setImgUrl(_tmpImgUrl);
            final String _tmpLocalImgUrl;
            _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
            _item_2.setLocalImgUrl(_tmpLocalImgUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_2.setName(_tmpName);
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item_2.setCoverage(_tmpCoverage);
            final String _tmpCoverageUnit;
            _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
            _item_2.setCoverageUnit(_tmpCoverageUnit);
            final String _tmpUnitOfMeasure;
            _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
            _item_2.setUnitOfMeasure(_tmpUnitOfMeasure);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            _item_2.setManufacturer(_tmpManufacturer);
            _result.add(_item_2);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query holds both id lists and must stay valid for every later emission, so it is
      // released only at collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the optional products attached to one main product through OptionalProductTable. An id
  // with no links yields an empty list.
  @Override
  public List<Product> getOptionalProducts(final long id) {
    // The subquery collects the optional_product_id values for the bound main id. A link pointing
    // at a product that is not in ProductTable simply returns nothing for that link.
    final String _sql = "select * from ProductTable where _id in (select optional_product_id from OptionalProductTable where main_product_id=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _item.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriteriasString(_tmpCriterias);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits how many products the manufacturer-filtered search matches before paging, and emits
  // again when a watched table changes. It takes no limit or offset.
  @Override
  public io.reactivex.Flowable<Integer> countByManufacturers(final String nameQuery,
      final List<Long> manufacturers) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // count(_id) uses the same WHERE clause as searchSummariesByManufacturers, so the count and
    // the pages agree only while both queries are edited together.
    _stringBuilder.append("select count(_id)");
    _stringBuilder.append("   from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) ");
    _stringBuilder.append(" and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (");
    final int _inputSize = manufacturers.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append(" and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // Arguments: the manufacturer ids, then the name. With 4 ids the count is 5 and the name binds
    // to index 5.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : manufacturers) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (nameQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameQuery);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"ProductTable","ProductForStateView","CompanyTable","ShapeTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // A fresh cursor is opened on each emission and closed in finally, so a long-lived
        // subscription holds no cursor between changes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count() yields exactly one row, so the empty-cursor branch and the NULL branch stay
          // unreached as long as the SQL keeps that form.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released when the callable is collected, because the count is recomputed on each table
      // change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Inserts or replaces every OptionalProduct link in one transaction, so either all rows land or,
  // on failure, none do.
  @Override
  public void upsertRows(final List<OptionalProduct> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert on a list runs the compiled statement once per element, binding the main and
      // optional ids again each time.
      __insertionAdapterOfOptionalProduct.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every product whose _id is in the list, in one statement and one transaction. This
  // method does not touch rows in OptionalProductTable.
  @Override
  public void deleteProducts(final List<Long> productsToRemove) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from ProductTable where _id in (");
    final int _inputSize = productsToRemove.size();
    // An empty list produces 'in ()', so the delete matches nothing and no row is removed.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL depends on the list length, so it is compiled on each call instead of coming from a
    // shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids bind to placeholders 1 to n in list order. A null element binds NULL and deletes
    // nothing.
    for (Long _item : productsToRemove) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction opens; only the execution is inside begin and end.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the same price on every product with the given shape id, whatever its company or
  // price_from_admin flag.
  @Override
  public void setPriceByShape(final long shapeId, final double price) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePriceByShape.acquire();
    int _argIndex = 1;
    // Arguments follow the SQL: price first, then shape id, even though the method declares
    // shapeId first.
    _stmt.bindDouble(_argIndex, price);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, shapeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePriceByShape.release(_stmt);
    }
  }

  // Sets one price on a list of products and marks each as admin-priced. Ids not present in
  // ProductTable are ignored.
  @Override
  public void setAdminPriceForProducts(final double price, final List<Long> productsIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The price placeholder comes before the IN list, so the price is argument 1 and the ids start
    // at 2.
    _stringBuilder.append("update ProductTable set price_from_admin=1, price=");
    _stringBuilder.append("?");
    _stringBuilder.append(" where _id in (");
    final int _inputSize = productsIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call because the placeholder count follows the list size. With 3 ids the
    // SQL has 4 placeholders.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, price);
    // Ids take indices 2 to n+1. A null element binds NULL and matches nothing.
    _argIndex = 2;
    for (Long _item : productsIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every product of one company, with no visibility, state or shape filter, in the order
  // SQLite scans the rows.
  @Override
  public List<Product> getProductsByCompany(final long companyId) {
    final String _sql = "select * from ProductTable where company_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _item.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriteriasString(_tmpCriterias);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // Holds the same RoomDatabase as __db. Methods that read through this name behave the same as
  // those that use __db.
  private final RoomDatabase database;

  // Holds the UPDATE OR ABORT adapter assigned in the constructor. update and updateProducts use
  // it.
  private final EntityDeletionOrUpdateAdapter<Product> insertAdapter2;

  // Acquired and released by setLocalSpecLink.
  private final SharedSQLiteStatement specLinkStatement;

  // Acquired and released by restoreServerCoverage.
  private final SharedSQLiteStatement clearStatement;

  private SharedSQLiteStatement clearStatement2;

  // Acquired and released by dividePrices.
  private final SharedSQLiteStatement dividePriceStatement;

  // Counts search matches limited to products under the chosen parent subcategories, with no
  // manufacturer list. It emits again when any of the seven watched tables changes.
  @Override
  public Flowable<Integer> countBySubcategories(final String nameQuery, final List<Long> chosenSubcategories) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Here the name placeholder comes before the subcategory list, the reverse of the
    // manufacturer-first queries, so the binding loop below starts at index 2.
    _stringBuilder.append("select count(_id)  from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView)  and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0)  and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append("  and _id in   (select product_id from ProductSubtypeTable where subtype_id in     (select _id from SubtypeTable where subcategory_id in       (select _id from SubcategoryTable where parent_subcategory_id in (");
    final int _inputSize = chosenSubcategories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))     )  ) ");
    final String _sql = _stringBuilder.toString();
    // With 3 subcategories the count is 4: name at 1, subcategories at 2, 3 and 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (nameQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameQuery);
    }
    // Subcategory ids follow the name. A null element binds NULL and matches no subcategory.
    _argIndex = 2;
    for (Long _item : chosenSubcategories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Watches every table the query reads, so linking a product to another subtype changes the
    // count and triggers an emission.
    return RxRoom.createFlowable(database, false, new String[]{"ProductTable",
        "ProductForStateView",
        "CompanyTable",
        "ShapeTable",
        "ProductSubtypeTable",
        "SubtypeTable",
        "SubcategoryTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // A count query returns one row. The null branches leave the Integer null only if that
          // row or its value is missing.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is re-run on every table change, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Writes every column of an existing product, keyed by its _id, through the UPDATE OR ABORT
  // adapter. A product whose id is absent changes nothing.
  @Override
  public void update(final Product values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds the 45 arguments and runs the statement once. The count it returns is not
      // used here.
      insertAdapter2.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns the _id of every product row, in SQLite's scan order.
  @Override
  public List<Long> getAllIds() {
    final String _sql = "select _id from ProductTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        // A NULL id would be added as a null Long rather than skipped, so the list length always
        // equals the row count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first product whose remote img_url equals the path exactly, or null when none
  // matches. Any further matches are ignored.
  @Override
  public Product getProductByImagePath(final String imagePath) {
    final String _sql = "select * from ProductTable where img_url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (imagePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imagePath);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final Product _result;
      // moveToFirst decides the result. On an empty cursor it returns false and the result is
      // null; otherwise one Product is built from the first row.
      if (_cursor.moveToFirst()) {
        _result = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _result.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _result.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _result.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _result.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _result.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _result.setDist3Sku(_tmpDist3Sku);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _result.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _result.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _result.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _result.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _result.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _result.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _result.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _result.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _result.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _result.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _result.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _result.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _result.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _result.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _result.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _result.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _result.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _result.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _result.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _result.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _result.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _result.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _result.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _result.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _result.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _result.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _result.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _result.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _result.setCriteriasString(_tmpCriterias);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Divides every non-null, non-zero price by value in one statement. A price of 12.0 with value 4
  // is stored as 3.0.
  @Override
  public void dividePrices(final double value) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = dividePriceStatement.acquire();
    int _argIndex = 1;
    // value is bound as a double, so the division is done in floating point even when the stored
    // price is an integer. With value 0, SQLite yields NULL, which then replaces each price it
    // touches.
    _stmt.bindDouble(_argIndex, value);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      dividePriceStatement.release(_stmt);
    }
  }

  // Copies server_coverage and server_coverage_unit into coverage and coverage_unit on every row,
  // undoing any local change to those two columns.
  @Override
  public void restoreServerCoverage() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatement.release(_stmt);
    }
  }

  // Returns the subset of ids that exist in ProductTable. Duplicates in the input come back once,
  // because each matching row is returned once. The order follows the scan, not the input.
  @Override
  public List<Long> filterExistingIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select _id from ProductTable where _id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per id. An empty list gives 'in ()' and an empty result.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          // A NULL _id would be kept as a null Long in the result.
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Stores a local spec path for one product. A null path writes NULL, which clears the stored
  // value.
  @Override
  public void setLocalSpecLink(final long id, final String specPath) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = specLinkStatement.acquire();
    int _argIndex = 1;
    // The path is argument 1 and the product id argument 2, matching 'set local_spec_link=? where
    // _id=?'.
    if (specPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, specPath);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      specLinkStatement.release(_stmt);
    }
  }

  // Clears price_from_admin on the listed products and keeps their current price.
  @Override
  public void clearPriceFromAdmin(final List<Long> productsIds) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update ProductTable set price_from_admin=0 where _id in (");
    final int _inputSize = productsIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call because the IN list length varies. A null id binds NULL and updates
    // nothing.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : productsIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Lists the unhidden products of one company and shape that appear in ProductForStateView and
  // are not any product's optional product. They are sorted by category, then sort_order, then
  // name.
  @Override
  public List<Product> getVisibleProductsByCompanyAndShape(final long shapeId, final long companyId) {
    // The '_id not in' subquery removes every product that OptionalProductTable lists as an
    // optional product, whichever main product it belongs to.
    final String _sql = "select * from ProductTable where company_id=? AND shape_id=? and is_hidden=0 and _id in (select distinct(_id) from ProductForStateView) and _id not in (select distinct(optional_product_id) from OptionalProductTable) order by category, sort_order, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // companyId binds first and shapeId second, following the SQL, although the method declares
    // shapeId first.
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, shapeId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _item.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriteriasString(_tmpCriterias);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // Same object as __insertAdapterOfProduct, assigned at the end of the constructor.
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;
  // Acquired and released by setAdminPrice.
  private final SharedSQLiteStatement __preparedStmtOfSetAdminPrice;

  // Same as getVisibleProductsByCompanyAndShape but without is_hidden=0, so hidden products are
  // included.
  @Override
  public List<Product> getStateProductsByCompanyAndShape(final long shapeId, final long companyId) {
    // Ordering is category, then sort_order, then name, so products that share a category are
    // grouped together and ordered within the group.
    final String _sql = "select * from ProductTable where company_id=? AND shape_id=? and _id in (select distinct(_id) from ProductForStateView) and _id not in (select distinct(optional_product_id) from OptionalProductTable)order by category, sort_order, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, shapeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriteriasString = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _item.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriteriasString;
        _tmpCriteriasString = _cursor.getString(_cursorIndexOfCriteriasString);
        _item.setCriteriasString(_tmpCriteriasString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the first product with an exact name on any shape called shapeName, or null. If several
  // rows match, only the first is returned.
  @Override
  public Product getProductByNameAndShape(final String productName, final String shapeName) {
    // Both comparisons are plain '=' on text, so matching is exact rather than pattern-based. A
    // null in either argument binds NULL and matches nothing.
    final String _sql = "select * from ProductTable where name=? AND shape_id in (select _id from ShapeTable where shape_name=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (productName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productName);
    }
    _argIndex = 2;
    if (shapeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shapeName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriteriasString = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final Product _result;
      // Only the first row is read. An empty cursor gives null.
      if (_cursor.moveToFirst()) {
        _result = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _result.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _result.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _result.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _result.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _result.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _result.setDist3Sku(_tmpDist3Sku);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _result.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _result.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _result.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _result.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _result.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _result.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _result.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _result.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _result.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _result.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _result.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _result.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _result.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _result.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _result.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _result.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _result.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _result.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _result.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _result.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _result.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _result.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _result.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _result.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _result.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _result.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _result.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _result.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriteriasString;
        _tmpCriteriasString = _cursor.getString(_cursorIndexOfCriteriasString);
        _result.setCriteriasString(_tmpCriteriasString);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces a list of products in one transaction. Any failure rolls back the whole
  // batch.
  @Override
  public void upsertProducts(final List<Product> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element replaces a conflicting row wholesale, so every stored column takes the value
      // held by the incoming Product.
      __insertionAdapterOfProduct.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up the type of the company that owns a product, through a nested subquery. Returns 0
  // when the product or its company is missing.
  @Override
  public int getCompanyTypeForProduct(final long productId) {
    final String _sql = "select type from CompanyTable where _id=(select company_id from ProductTable where _id=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A row exists only when the outer lookup finds a company. Otherwise the result falls back
      // to 0, which callers cannot tell apart from a stored type of 0.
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

  // Sets the price of one product and marks it as admin-priced, in a single statement.
  @Override
  public void setAdminPrice(final long productId, final double price) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAdminPrice.acquire();
    int _argIndex = 1;
    // Price is argument 1 and the id argument 2, the order in which the SQL places them.
    _stmt.bindDouble(_argIndex, price);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAdminPrice.release(_stmt);
    }
  }

  // Returns id, coverage and coverage_unit for every product. This light projection avoids
  // building full Product objects.
  @Override
  public List<Coverage> getCoverageSummaries() {
    final String _sql = "select _id, coverage, coverage_unit from ProductTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final List<Coverage> _result = new ArrayList<Coverage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Coverage _item;
        // One Coverage per row. An empty table yields an empty list.
        _item = new Coverage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the products of one company and shape that are unhidden, have a non-empty pattern_url
  // and appear in ProductForStateView, sorted by name. It emits again when a watched table
  // changes.
  @Override
  public Flowable<List<Product>> observePatternProducts(final long companyId, final long shapeId) {
    // The select adds a column named category, holding the owning company's type, beside the
    // table's own category column.
    final String _sql = "select *,       (select type from CompanyTable where CompanyTable._id=ProductTable.company_id) as category  from ProductTable where company_id=? and shape_id=?       and is_hidden=0 and pattern_url not null and pattern_url!=''       and _id in (select _id from ProductForStateView) order by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, shapeId);
    // Watches CompanyTable too, because the added category column comes from it.
    return RxRoom.createFlowable(database, false, new String[] {"CompanyTable","ProductTable","ProductForStateView"}, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
        // Each emission maps the whole result again into new Product objects, so earlier lists are
        // not mutated.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
          final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
          final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
          final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
          final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
          final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
          final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
          final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
          final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
          final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
          final int _cursorIndexOfISRoofingSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
          final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
          final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
          final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
          final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
          final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
          final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
          final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
          final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
          final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
          final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
          final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
          final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
          final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
          final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
          final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
          // This lookup and the earlier one for the table column ask for the same name, category,
          // so both resolve to the same index.
          final int _cursorIndexOfCategory_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
            _item.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
            _item.setPatternUrl(_cursor.getString(_cursorIndexOfPatternUrl));
            _item.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
            _item.setManufacturerSku(_cursor.getString(_cursorIndexOfManufacturerSku));
            _item.setDist1Sku(_cursor.getString(_cursorIndexOfDist1Sku));
            _item.setDist2Sku(_cursor.getString(_cursorIndexOfDist2Sku));
            _item.setDist3Sku(_cursor.getString(_cursorIndexOfDist3Sku));
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
            _item.setActive(_tmpIsActive);
            _item.setType(_cursor.getString(_cursorIndexOfType));
            _item.setPartNumber(_cursor.getString(_cursorIndexOfPartNumber));
            final long _tmpShapeId;
            _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
            _item.setShapeId(_tmpShapeId);
            final long _tmpCompanyId;
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final long _tmpVersionTimestamp;
            _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
            _item.setVersionTimestamp(_tmpVersionTimestamp);
            _item.setLocalImgUrl(_cursor.getString(_cursorIndexOfLocalImgUrl));
            _item.setLocalPatternUrl(_cursor.getString(_cursorIndexOfLocalPatternUrl));
            _item.setLocalPhotoUrl(_cursor.getString(_cursorIndexOfLocalPhotoUrl));
            final boolean _tmpIsHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
            _item.setHidden(_tmpIsHidden);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final int _tmpVisibility;
            _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
            _item.setVisibility(_tmpVisibility);
            _item.setEstimateGroup(_cursor.getString(_cursorIndexOfEstimateGroup));
            _item.setPeltarenSku(_cursor.getString(_cursorIndexOfISRoofingSku));
            _item.setFamily(_cursor.getString(_cursorIndexOfFamily));
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final boolean _tmpPriceFromAdmin;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
            _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
            _item.setPriceFromAdmin(_tmpPriceFromAdmin);
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item.setCoverage(_tmpCoverage);
            _item.setCoverageUnit(_cursor.getString(_cursorIndexOfCoverageUnit));
            _item.setUnitOfMeasure(_cursor.getString(_cursorIndexOfUnitOfMeasure));
            final int _tmpWarranty;
            _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
            _item.setWarranty(_tmpWarranty);
            _item.setSpecLink(_cursor.getString(_cursorIndexOfSpecLink));
            _item.setLocalSpecLink(_cursor.getString(_cursorIndexOfLocalSpecLink));
            _item.setAppNotes(_cursor.getString(_cursorIndexOfAppNotes));
            _item.setEstimateDescription(_cursor.getString(_cursorIndexOfEstimateDescription));
            _item.setProfileFamily(_cursor.getString(_cursorIndexOfProfileFamily));
            _item.setPageLink(_cursor.getString(_cursorIndexOfPageLink));
            _item.setBrandType(_cursor.getString(_cursorIndexOfBrandType));
            _item.setRelatedIds(_cursor.getString(_cursorIndexOfRelatedIds));
            _item.setOptionsIds(_cursor.getString(_cursorIndexOfOptionsIds));
            final double _tmpServerCoverage;
            _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
            _item.setServerCoverage(_tmpServerCoverage);
            _item.setServerCoverageUnit(_cursor.getString(_cursorIndexOfServerCoverageUnit));
            _item.setCriteriasString(_cursor.getString(_cursorIndexOfCriterias));
            // setCategory runs a second time from the same index, so the value set here is the one
            // the Product keeps.
            _item.setCategory(_cursor.getString(_cursorIndexOfCategory_1));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound company and shape ids must stay attached for every emission, so release waits
      // for collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts search matches using the base filters and a name pattern, with no manufacturer or
  // subcategory list.
  @Override
  public Flowable<Integer> countSearchResults(final String nameFilter) {
    final String _sql = "select count(_id)  from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView)  and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0)  and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nameFilter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameFilter);
    }
    return RxRoom.createFlowable(database, false, new String[]{"ProductTable","ProductForStateView","CompanyTable","ShapeTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // Returns the count as an Integer. The null branches apply only if no row, or a NULL
          // value, comes back.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only when the callable is collected, since the count runs again on each change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Updates a list of products in one transaction through the UPDATE OR ABORT adapter. If one
  // element fails, the batch is rolled back and nothing is kept.
  @Override
  public void updateProducts(final List<Product> products) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handleMultiple binds and runs the update once per element, in list order.
      insertAdapter2.handleMultiple(products);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Pages summaries filtered by name and by parent subcategory, without a manufacturer list.
  // Paging follows the same limit and offset rules as searchSummaries.
  @Override
  public Flowable<List<ProductSummary>> searchSummariesBySubcategories(final String nameFilter,
      final List<Long> parentSubcategories, final int limit, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure, (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer ");
    _stringBuilder.append(" from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) ");
    _stringBuilder.append(" and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0) ");
    _stringBuilder.append(" and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    _stringBuilder.append(" and _id in ");
    _stringBuilder.append("  (select product_id from ProductSubtypeTable where subtype_id in ");
    _stringBuilder.append("    (select _id from SubtypeTable where subcategory_id in ");
    _stringBuilder.append("      (select _id from SubcategoryTable where parent_subcategory_id in (");
    final int _inputSize = parentSubcategories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append("    ");
    _stringBuilder.append(" )");
    _stringBuilder.append("  )");
    _stringBuilder.append("  limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // With 2 parent subcategories the count is 1 + 2 + 2 = 5: name at 1, subcategories at 2 and 3,
    // limit at 4, offset at 5.
    final int _argCount = 1 + _inputSize + 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (nameFilter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameFilter);
    }
    _argIndex = 2;
    for (Long _item : parentSubcategories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // limit binds to 2 + M and offset to 3 + M, the two slots after the subcategory list.
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 1 + _inputSize + 2;
    _statement.bindLong(_argIndex, offset);
    return RxRoom.createFlowable(database, false, new String[]{"CompanyTable","ProductTable","ProductForStateView","ShapeTable","ProductSubtypeTable","SubtypeTable","SubcategoryTable"}, new Callable<List<ProductSummary>>() {
      @Override
      public List<ProductSummary> call() throws Exception {
        // The projection and its mapping match the other summary searches, so ProductSummary gets
        // the same eight fields here.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final List<ProductSummary> _result = new ArrayList<ProductSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSummary _item_1;
            _item_1 = new ProductSummary();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            _item_1.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
            _item_1.setLocalImgUrl(_cursor.getString(_cursorIndexOfLocalImgUrl));
            _item_1.setName(_cursor.getString(_cursorIndexOfName));
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item_1.setCoverage(_tmpCoverage);
            _item_1.setCoverageUnit(_cursor.getString(_cursorIndexOfCoverageUnit));
            _item_1.setUnitOfMeasure(_cursor.getString(_cursorIndexOfUnitOfMeasure));
            _item_1.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query carries the subcategory list for every later run, so it is released only
      // at collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the names of the given products, each placed between the same two fixed strings by the
  // SQL, with one entry per matched row.
  @Override
  public List<String> getQuotedNames(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // A row whose name is NULL yields NULL from the concatenation, and that null is added to the
    // list as it is.
    _stringBuilder.append("select \"''\" || name || \"''\" from ProductTable where _id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item_1;
        // Column 0 holds the concatenated string.
        _item_1 = _cursor.getString(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pairs each listed product with the name of its shape, returning one ProductShapeItem per
  // matched product.
  @Override
  public List<ProductShapeItem> getProductsWithShapeNames(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("ProductTable.*");
    // shape_name is a correlated subquery. A product whose shape_id matches no shape gets NULL
    // there but is still returned.
    _stringBuilder.append(", (select shape_name from ShapeTable where _id=ProductTable.shape_id) as shape_name from ProductTable where _id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfISRoofingSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      // shape_name is the only column outside ProductTable.*, and it is read separately after the
      // product fields.
      final int _cursorIndexOfShapeName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final List<ProductShapeItem> _result = new ArrayList<ProductShapeItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductShapeItem _item_1;
        final Product _tmpProduct;
        // A row whose product columns are all null carries no product.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfImgUrl) && _cursor.isNull(_cursorIndexOfPatternUrl) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfManufacturerSku) && _cursor.isNull(_cursorIndexOfDist1Sku) && _cursor.isNull(_cursorIndexOfDist2Sku) && _cursor.isNull(_cursorIndexOfDist3Sku) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPartNumber) && _cursor.isNull(_cursorIndexOfShapeId) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfVersionTimestamp) && _cursor.isNull(_cursorIndexOfLocalImgUrl) && _cursor.isNull(_cursorIndexOfLocalPatternUrl) && _cursor.isNull(_cursorIndexOfLocalPhotoUrl) && _cursor.isNull(_cursorIndexOfIsHidden) && _cursor.isNull(_cursorIndexOfSortOrder) && _cursor.isNull(_cursorIndexOfVisibility) && _cursor.isNull(_cursorIndexOfEstimateGroup) && _cursor.isNull(_cursorIndexOfISRoofingSku) && _cursor.isNull(_cursorIndexOfFamily) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceFromAdmin) && _cursor.isNull(_cursorIndexOfCoverage) && _cursor.isNull(_cursorIndexOfCoverageUnit) && _cursor.isNull(_cursorIndexOfUnitOfMeasure) && _cursor.isNull(_cursorIndexOfWarranty) && _cursor.isNull(_cursorIndexOfSpecLink) && _cursor.isNull(_cursorIndexOfLocalSpecLink) && _cursor.isNull(_cursorIndexOfAppNotes) && _cursor.isNull(_cursorIndexOfEstimateDescription) && _cursor.isNull(_cursorIndexOfProfileFamily) && _cursor.isNull(_cursorIndexOfPageLink) && _cursor.isNull(_cursorIndexOfBrandType) && _cursor.isNull(_cursorIndexOfRelatedIds) && _cursor.isNull(_cursorIndexOfOptionsIds) && _cursor.isNull(_cursorIndexOfServerCoverage) && _cursor.isNull(_cursorIndexOfServerCoverageUnit) && _cursor.isNull(_cursorIndexOfCriterias)) {
          _tmpProduct = null;
        } else {
          // As soon as any product column is non-null, a full Product is built, even if other
          // columns are NULL.
          _tmpProduct = new Product();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpProduct.setId(_tmpId);
          _tmpProduct.setName(_cursor.getString(_cursorIndexOfName));
          _tmpProduct.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpProduct.setCategory(_cursor.getString(_cursorIndexOfCategory));
          _tmpProduct.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
          _tmpProduct.setPatternUrl(_cursor.getString(_cursorIndexOfPatternUrl));
          _tmpProduct.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
          _tmpProduct.setManufacturerSku(_cursor.getString(_cursorIndexOfManufacturerSku));
          _tmpProduct.setDist1Sku(_cursor.getString(_cursorIndexOfDist1Sku));
          _tmpProduct.setDist2Sku(_cursor.getString(_cursorIndexOfDist2Sku));
          _tmpProduct.setDist3Sku(_cursor.getString(_cursorIndexOfDist3Sku));
          final boolean _tmpIsActive;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
          _tmpProduct.setActive(_tmpIsActive);
          _tmpProduct.setType(_cursor.getString(_cursorIndexOfType));
          _tmpProduct.setPartNumber(_cursor.getString(_cursorIndexOfPartNumber));
          final long _tmpShapeId;
          _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
          _tmpProduct.setShapeId(_tmpShapeId);
          final long _tmpCompanyId;
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
          _tmpProduct.setCompanyId(_tmpCompanyId);
          final long _tmpVersionTimestamp;
          _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
          _tmpProduct.setVersionTimestamp(_tmpVersionTimestamp);
          _tmpProduct.setLocalImgUrl(_cursor.getString(_cursorIndexOfLocalImgUrl));
          _tmpProduct.setLocalPatternUrl(_cursor.getString(_cursorIndexOfLocalPatternUrl));
          _tmpProduct.setLocalPhotoUrl(_cursor.getString(_cursorIndexOfLocalPhotoUrl));
          final boolean _tmpIsHidden;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
          _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
          _tmpProduct.setHidden(_tmpIsHidden);
          final int _tmpSortOrder;
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
          _tmpProduct.setSortOrder(_tmpSortOrder);
          final int _tmpVisibility;
          _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
          _tmpProduct.setVisibility(_tmpVisibility);
          _tmpProduct.setEstimateGroup(_cursor.getString(_cursorIndexOfEstimateGroup));
          _tmpProduct.setPeltarenSku(_cursor.getString(_cursorIndexOfISRoofingSku));
          _tmpProduct.setFamily(_cursor.getString(_cursorIndexOfFamily));
          final double _tmpPrice;
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          _tmpProduct.setPrice(_tmpPrice);
          final boolean _tmpPriceFromAdmin;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
          _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
          _tmpProduct.setPriceFromAdmin(_tmpPriceFromAdmin);
          final double _tmpCoverage;
          _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
          _tmpProduct.setCoverage(_tmpCoverage);
          _tmpProduct.setCoverageUnit(_cursor.getString(_cursorIndexOfCoverageUnit));
          _tmpProduct.setUnitOfMeasure(_cursor.getString(_cursorIndexOfUnitOfMeasure));
          final int _tmpWarranty;
          _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
          _tmpProduct.setWarranty(_tmpWarranty);
          _tmpProduct.setSpecLink(_cursor.getString(_cursorIndexOfSpecLink));
          _tmpProduct.setLocalSpecLink(_cursor.getString(_cursorIndexOfLocalSpecLink));
          _tmpProduct.setAppNotes(_cursor.getString(_cursorIndexOfAppNotes));
          _tmpProduct.setEstimateDescription(_cursor.getString(_cursorIndexOfEstimateDescription));
          _tmpProduct.setProfileFamily(_cursor.getString(_cursorIndexOfProfileFamily));
          _tmpProduct.setPageLink(_cursor.getString(_cursorIndexOfPageLink));
          _tmpProduct.setBrandType(_cursor.getString(_cursorIndexOfBrandType));
          _tmpProduct.setRelatedIds(_cursor.getString(_cursorIndexOfRelatedIds));
          _tmpProduct.setOptionsIds(_cursor.getString(_cursorIndexOfOptionsIds));
          final double _tmpServerCoverage;
          _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
          _tmpProduct.setServerCoverage(_tmpServerCoverage);
          _tmpProduct.setServerCoverageUnit(_cursor.getString(_cursorIndexOfServerCoverageUnit));
          _tmpProduct.setCriteriasString(_cursor.getString(_cursorIndexOfCriterias));
        }
        // The item is created whether or not a Product was built, so a row can carry a shape name
        // with a null product.
        _item_1 = new ProductShapeItem();
        final String _tmpShapeName;
        // shape_name comes from the subquery column, not from the Product.
        _tmpShapeName = _cursor.getString(_cursorIndexOfShapeName);
        _item_1.setShapeName(_tmpShapeName);
        _item_1.setProduct(_tmpProduct);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Acquired and released by setHidden. Its SQL updates is_hidden for one product id.
  private final SharedSQLiteStatement __preparedStmtOfClearLocalPhotos;

  // Returns the product with the given id, or null when no row has it.
  @Override
  public Product getProductById(final long id) {
    final String _sql = "select * from ProductTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is resolved by name once, before the cursor moves. The indices are then reused
      // to read the single row below.
      final int _cursorMaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorMaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorMaxDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorMaxCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorMaxImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorMaxPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorMaxPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorMaxManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorMaxDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorMaxDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorMaxDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorMaxIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorMaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorMaxPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorMaxShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorMaxCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorMaxVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorMaxLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorMaxLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorMaxLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorMaxIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorMaxSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorMaxVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorMaxEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorMaxPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorMaxFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorMaxPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorMaxCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorMaxCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorMaxUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorMaxWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorMaxSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorMaxLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorMaxAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorMaxEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorMaxProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorMaxPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorMaxBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorMaxRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorMaxOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorMaxServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorMaxServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorMaxCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final Product _result;
      if (_cursor.moveToFirst()) {
        _result = new Product();
        // Fields are set straight from the cursor without temporaries. Booleans still go through
        // DatabaseConverters.intToBoolean.
        _result.setId(_cursor.getLong(_cursorMaxId));
        _result.setName(_cursor.getString(_cursorMaxName));
        _result.setDescription(_cursor.getString(_cursorMaxDescription));
        _result.setCategory(_cursor.getString(_cursorMaxCategory));
        _result.setImgUrl(_cursor.getString(_cursorMaxImgUrl));
        _result.setPatternUrl(_cursor.getString(_cursorMaxPatternUrl));
        _result.setPhotoUrl(_cursor.getString(_cursorMaxPhotoUrl));
        _result.setManufacturerSku(_cursor.getString(_cursorMaxManufacturerSku));
        _result.setDist1Sku(_cursor.getString(_cursorMaxDist1Sku));
        _result.setDist2Sku(_cursor.getString(_cursorMaxDist2Sku));
        _result.setDist3Sku(_cursor.getString(_cursorMaxDist3Sku));
        _result.setActive(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsActive)));
        _result.setType(_cursor.getString(_cursorMaxType));
        _result.setPartNumber(_cursor.getString(_cursorMaxPartNumber));
        _result.setShapeId(_cursor.getLong(_cursorMaxShapeId));
        _result.setCompanyId(_cursor.getLong(_cursorMaxCompanyId));
        _result.setVersionTimestamp(_cursor.getLong(_cursorMaxVersionTimestamp));
        _result.setLocalImgUrl(_cursor.getString(_cursorMaxLocalImgUrl));
        _result.setLocalPatternUrl(_cursor.getString(_cursorMaxLocalPatternUrl));
        _result.setLocalPhotoUrl(_cursor.getString(_cursorMaxLocalPhotoUrl));
        _result.setHidden(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsHidden)));
        _result.setSortOrder(_cursor.getInt(_cursorMaxSortOrder));
        _result.setVisibility(_cursor.getInt(_cursorMaxVisibility));
        _result.setEstimateGroup(_cursor.getString(_cursorMaxEstimateGroup));
        _result.setPeltarenSku(_cursor.getString(_cursorMaxPeltarenSku));
        _result.setFamily(_cursor.getString(_cursorMaxFamily));
        _result.setPrice(_cursor.getDouble(_cursorMaxPrice));
        _result.setPriceFromAdmin(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxPriceFromAdmin)));
        _result.setCoverage(_cursor.getDouble(_cursorMaxCoverage));
        _result.setCoverageUnit(_cursor.getString(_cursorMaxCoverageUnit));
        _result.setUnitOfMeasure(_cursor.getString(_cursorMaxUnitOfMeasure));
        _result.setWarranty(_cursor.getInt(_cursorMaxWarranty));
        _result.setSpecLink(_cursor.getString(_cursorMaxSpecLink));
        _result.setLocalSpecLink(_cursor.getString(_cursorMaxLocalSpecLink));
        _result.setAppNotes(_cursor.getString(_cursorMaxAppNotes));
        _result.setEstimateDescription(_cursor.getString(_cursorMaxEstimateDescription));
        _result.setProfileFamily(_cursor.getString(_cursorMaxProfileFamily));
        _result.setPageLink(_cursor.getString(_cursorMaxPageLink));
        _result.setBrandType(_cursor.getString(_cursorMaxBrandType));
        _result.setRelatedIds(_cursor.getString(_cursorMaxRelatedIds));
        _result.setOptionsIds(_cursor.getString(_cursorMaxOptionsIds));
        _result.setServerCoverage(_cursor.getDouble(_cursorMaxServerCoverage));
        _result.setServerCoverageUnit(_cursor.getString(_cursorMaxServerCoverageUnit));
        _result.setCriteriasString(_cursor.getString(_cursorMaxCriterias));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the products whose ids are in the list, in scan order rather than list order. Missing
  // ids are skipped, and a duplicated id gives one product.
  @Override
  public List<Product> getProductsByIds(final List<Long> productsIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from ProductTable where _id in (");
    final int _inputSize = productsIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : productsIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorMaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorMaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorMaxDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorMaxCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorMaxImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorMaxPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorMaxPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorMaxManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorMaxDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorMaxDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorMaxDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorMaxIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorMaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorMaxPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorMaxShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorMaxCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorMaxVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorMaxLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorMaxLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorMaxLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorMaxIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorMaxSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorMaxVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorMaxEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorMaxPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorMaxFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorMaxPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorMaxCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorMaxCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorMaxUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorMaxWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorMaxSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorMaxLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorMaxAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorMaxEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorMaxProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorMaxPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorMaxBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorMaxRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorMaxOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorMaxServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorMaxServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorMaxCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      // The list is sized by the row count, and each row maps to one Product.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item_1;
        _item_1 = new Product();
        _item_1.setId(_cursor.getLong(_cursorMaxId));
        _item_1.setName(_cursor.getString(_cursorMaxName));
        _item_1.setDescription(_cursor.getString(_cursorMaxDescription));
        _item_1.setCategory(_cursor.getString(_cursorMaxCategory));
        _item_1.setImgUrl(_cursor.getString(_cursorMaxImgUrl));
        _item_1.setPatternUrl(_cursor.getString(_cursorMaxPatternUrl));
        _item_1.setPhotoUrl(_cursor.getString(_cursorMaxPhotoUrl));
        _item_1.setManufacturerSku(_cursor.getString(_cursorMaxManufacturerSku));
        _item_1.setDist1Sku(_cursor.getString(_cursorMaxDist1Sku));
        _item_1.setDist2Sku(_cursor.getString(_cursorMaxDist2Sku));
        _item_1.setDist3Sku(_cursor.getString(_cursorMaxDist3Sku));
        _item_1.setActive(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsActive)));
        _item_1.setType(_cursor.getString(_cursorMaxType));
        _item_1.setPartNumber(_cursor.getString(_cursorMaxPartNumber));
        _item_1.setShapeId(_cursor.getLong(_cursorMaxShapeId));
        _item_1.setCompanyId(_cursor.getLong(_cursorMaxCompanyId));
        _item_1.setVersionTimestamp(_cursor.getLong(_cursorMaxVersionTimestamp));
        _item_1.setLocalImgUrl(_cursor.getString(_cursorMaxLocalImgUrl));
        _item_1.setLocalPatternUrl(_cursor.getString(_cursorMaxLocalPatternUrl));
        _item_1.setLocalPhotoUrl(_cursor.getString(_cursorMaxLocalPhotoUrl));
        _item_1.setHidden(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsHidden)));
        _item_1.setSortOrder(_cursor.getInt(_cursorMaxSortOrder));
        _item_1.setVisibility(_cursor.getInt(_cursorMaxVisibility));
        _item_1.setEstimateGroup(_cursor.getString(_cursorMaxEstimateGroup));
        _item_1.setPeltarenSku(_cursor.getString(_cursorMaxPeltarenSku));
        _item_1.setFamily(_cursor.getString(_cursorMaxFamily));
        _item_1.setPrice(_cursor.getDouble(_cursorMaxPrice));
        _item_1.setPriceFromAdmin(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxPriceFromAdmin)));
        _item_1.setCoverage(_cursor.getDouble(_cursorMaxCoverage));
        _item_1.setCoverageUnit(_cursor.getString(_cursorMaxCoverageUnit));
        _item_1.setUnitOfMeasure(_cursor.getString(_cursorMaxUnitOfMeasure));
        _item_1.setWarranty(_cursor.getInt(_cursorMaxWarranty));
        _item_1.setSpecLink(_cursor.getString(_cursorMaxSpecLink));
        _item_1.setLocalSpecLink(_cursor.getString(_cursorMaxLocalSpecLink));
        _item_1.setAppNotes(_cursor.getString(_cursorMaxAppNotes));
        _item_1.setEstimateDescription(_cursor.getString(_cursorMaxEstimateDescription));
        _item_1.setProfileFamily(_cursor.getString(_cursorMaxProfileFamily));
        _item_1.setPageLink(_cursor.getString(_cursorMaxPageLink));
        _item_1.setBrandType(_cursor.getString(_cursorMaxBrandType));
        _item_1.setRelatedIds(_cursor.getString(_cursorMaxRelatedIds));
        _item_1.setOptionsIds(_cursor.getString(_cursorMaxOptionsIds));
        _item_1.setServerCoverage(_cursor.getDouble(_cursorMaxServerCoverage));
        _item_1.setServerCoverageUnit(_cursor.getString(_cursorMaxServerCoverageUnit));
        _item_1.setCriteriasString(_cursor.getString(_cursorMaxCriterias));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the unhidden, non-optional products of one company and shape that belong to a subtype
  // under the given parent subcategory, ordered by category, sort_order and name.
  @Override
  public List<Product> getProductsBySubcategory(final long shapeId, final long companyId,
      final long subcategoryId) {
    // The parent subcategory id is the third placeholder, at the bottom of the chain of nested
    // subqueries.
    final String _sql = "select * from ProductTable where company_id=? AND shape_id=?  and is_hidden=0 and _id in (select distinct(_id) from ProductForStateView) and _id not in (select distinct(optional_product_id) from OptionalProductTable)  and _id in   (select product_id from ProductSubtypeTable   where subtype_id in       (select _id from SubtypeTable        where subcategory_id in              (select _id from SubcategoryTable              where parent_subcategory_id=?)        )   ) order by category, sort_order, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binding order is company, shape, subcategory, matching the placeholders from left to right
    // rather than the parameter order.
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, shapeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subcategoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorMaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorMaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorMaxDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorMaxCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorMaxImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorMaxPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorMaxPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorMaxManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorMaxDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorMaxDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorMaxDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorMaxIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorMaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorMaxPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorMaxShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorMaxCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorMaxVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorMaxLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorMaxLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorMaxLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorMaxIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorMaxSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorMaxVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorMaxEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorMaxPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorMaxFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorMaxPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorMaxCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorMaxCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorMaxUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorMaxWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorMaxSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorMaxLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorMaxAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorMaxEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorMaxProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorMaxPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorMaxBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorMaxRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorMaxOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorMaxServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorMaxServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorMaxCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        _item.setId(_cursor.getLong(_cursorMaxId));
        _item.setName(_cursor.getString(_cursorMaxName));
        _item.setDescription(_cursor.getString(_cursorMaxDescription));
        _item.setCategory(_cursor.getString(_cursorMaxCategory));
        _item.setImgUrl(_cursor.getString(_cursorMaxImgUrl));
        _item.setPatternUrl(_cursor.getString(_cursorMaxPatternUrl));
        _item.setPhotoUrl(_cursor.getString(_cursorMaxPhotoUrl));
        _item.setManufacturerSku(_cursor.getString(_cursorMaxManufacturerSku));
        _item.setDist1Sku(_cursor.getString(_cursorMaxDist1Sku));
        _item.setDist2Sku(_cursor.getString(_cursorMaxDist2Sku));
        _item.setDist3Sku(_cursor.getString(_cursorMaxDist3Sku));
        _item.setActive(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsActive)));
        _item.setType(_cursor.getString(_cursorMaxType));
        _item.setPartNumber(_cursor.getString(_cursorMaxPartNumber));
        _item.setShapeId(_cursor.getLong(_cursorMaxShapeId));
        _item.setCompanyId(_cursor.getLong(_cursorMaxCompanyId));
        _item.setVersionTimestamp(_cursor.getLong(_cursorMaxVersionTimestamp));
        _item.setLocalImgUrl(_cursor.getString(_cursorMaxLocalImgUrl));
        _item.setLocalPatternUrl(_cursor.getString(_cursorMaxLocalPatternUrl));
        _item.setLocalPhotoUrl(_cursor.getString(_cursorMaxLocalPhotoUrl));
        _item.setHidden(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsHidden)));
        _item.setSortOrder(_cursor.getInt(_cursorMaxSortOrder));
        _item.setVisibility(_cursor.getInt(_cursorMaxVisibility));
        _item.setEstimateGroup(_cursor.getString(_cursorMaxEstimateGroup));
        _item.setPeltarenSku(_cursor.getString(_cursorMaxPeltarenSku));
        _item.setFamily(_cursor.getString(_cursorMaxFamily));
        _item.setPrice(_cursor.getDouble(_cursorMaxPrice));
        _item.setPriceFromAdmin(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxPriceFromAdmin)));
        _item.setCoverage(_cursor.getDouble(_cursorMaxCoverage));
        _item.setCoverageUnit(_cursor.getString(_cursorMaxCoverageUnit));
        _item.setUnitOfMeasure(_cursor.getString(_cursorMaxUnitOfMeasure));
        _item.setWarranty(_cursor.getInt(_cursorMaxWarranty));
        _item.setSpecLink(_cursor.getString(_cursorMaxSpecLink));
        _item.setLocalSpecLink(_cursor.getString(_cursorMaxLocalSpecLink));
        _item.setAppNotes(_cursor.getString(_cursorMaxAppNotes));
        _item.setEstimateDescription(_cursor.getString(_cursorMaxEstimateDescription));
        _item.setProfileFamily(_cursor.getString(_cursorMaxProfileFamily));
        _item.setPageLink(_cursor.getString(_cursorMaxPageLink));
        _item.setBrandType(_cursor.getString(_cursorMaxBrandType));
        _item.setRelatedIds(_cursor.getString(_cursorMaxRelatedIds));
        _item.setOptionsIds(_cursor.getString(_cursorMaxOptionsIds));
        _item.setServerCoverage(_cursor.getDouble(_cursorMaxServerCoverage));
        _item.setServerCoverageUnit(_cursor.getString(_cursorMaxServerCoverageUnit));
        _item.setCriteriasString(_cursor.getString(_cursorMaxCriterias));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets version_timestamp to -1 on all product rows. getMaxVersionTimestamp then returns -1
  // whenever any row exists.
  @Override
  public void resetVersionTimestamps() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  // Sets every timestamp in CatalogsVersionTable to zero. getLatestCatalogTimestamp then returns
  // 0.
  @Override
  public void resetCatalogsVersion() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Sets or clears is_hidden for one product.
  @Override
  public void setHidden(final long productId, final boolean isHidden) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalPhotos.acquire();
    int _argIndex = 1;
    // The boolean is converted inline, true to 1 and false to 0, and then bound as a long.
    final int _tmp = isHidden ? 1 : 0;
    _stmt.bindLong(_argIndex, (long) _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLocalPhotos.release(_stmt);
    }
  }

  // Clears the local image, pattern and photo paths of every product owned by one company.
  @Override
  public void clearLocalUrlsForCompany(final long companyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalImagesByCompany.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLocalImagesByCompany.release(_stmt);
    }
  }

  // Inserts or replaces a single product in its own transaction.
  @Override
  public void insert(final Product values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a product only if its id is in ProductForStateView and its shape passes the ShapeTable
  // filter; otherwise returns null.
  @Override
  public Product getActiveProductById(final long id) {
    // Two subquery filters narrow the id lookup, so a product that exists in ProductTable can
    // still come back as null.
    final String _sql = "select * from ProductTable where _id=? AND _id in (select _id from ProductForStateView)  AND shape_id in (select _id from ShapeTable where is_active=1 and is_hidden=0) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Product _result;
      if (_cursor.moveToFirst()) {
        // readProduct fills only the columns the cursor holds; here select * supplies all of them.
        _result = readProduct(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Acquired and released by setHiddenForCompany.
  private final SharedSQLiteStatement __preparedStmtOfSetHiddenForCompany;

  // Acquired and released by deleteProduct.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProduct;

  private SharedSQLiteStatement __preparedStmt;

  // Like getProductsBySubcategory but without is_hidden=0, so hidden products are included.
  @Override
  public List<Product> getSortedProductsBySubcategory(final long shapeId, final long companyId,
      final long subcategoryId) {
    final String _sql = "select * from ProductTable where company_id=? AND shape_id=? AND _id in (select distinct(_id) from ProductForStateView) and _id not in (select distinct(optional_product_id) from OptionalProductTable)  and _id in   (select product_id from ProductSubtypeTable where subtype_id in       (select _id from SubtypeTable where subcategory_id in              (select _id from SubcategoryTable where parent_subcategory_id=?)        )   ) order by category ,sort_order, name ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, shapeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subcategoryId);
    // This method and several after it guard with assertNotMainThread, which fails on the main
    // thread unless the database was built to allow main-thread queries.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriteriasString = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      // Mapping mirrors the other full-product readers; only the names of the temporaries differ.
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        final boolean _tmp_1;
        _tmp_1 = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmp_1);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
        final boolean _tmp_3;
        _tmp_3 = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setHidden(_tmp_3);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        final boolean _tmp_5;
        _tmp_5 = DatabaseConverters.intToBoolean(_tmp_4);
        _item.setPriceFromAdmin(_tmp_5);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriteriasString;
        _tmpCriteriasString = _cursor.getString(_cursorIndexOfCriteriasString);
        _item.setCriteriasString(_tmpCriteriasString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every product row with every column, so memory use grows with the table.
  @Override
  public List<Product> getAllProducts() {
    final String _sql = "select * from ProductTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriteriasString = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        final boolean _tmp_1;
        _tmp_1 = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmp_1);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
        final boolean _tmp_3;
        _tmp_3 = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setHidden(_tmp_3);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        final boolean _tmp_5;
        _tmp_5 = DatabaseConverters.intToBoolean(_tmp_4);
        _item.setPriceFromAdmin(_tmp_5);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriteriasString;
        _tmpCriteriasString = _cursor.getString(_cursorIndexOfCriteriasString);
        _item.setCriteriasString(_tmpCriteriasString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the product with the given id. OptionalProductTable links are left as they are.
  @Override
  public void deleteProduct(final long productId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProduct.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProduct.release(_stmt);
    }
  }

  // Sets is_hidden on every product of one company to the raw int. The value is written as given,
  // so anything other than 0 or 1 is stored unchanged.
  @Override
  public void setHiddenForCompany(final long companyId, final int hidden) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHiddenForCompany.acquire();
    int _argIndex = 1;
    // hidden is argument 1 and companyId argument 2, in SQL order, which is the reverse of the
    // parameter order.
    _stmt.bindLong(_argIndex, hidden);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetHiddenForCompany.release(_stmt);
    }
  }

  // Returns the largest catalog timestamp, or 0 when CatalogsVersionTable is empty.
  @Override
  public long getLatestCatalogTimestamp() {
    final String _sql = "select timestamp from CatalogsVersionTable order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // An empty table leaves the cursor with no row, giving 0. That is also the value
        // resetCatalogsVersion writes.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces a product and returns the row id that the insert reports.
  @Override
  public long insertAndReturnId(final Product values) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProduct.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      // The value is returned from inside the try block, and the finally still ends the
      // transaction before control leaves the method.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Counts matches filtered by both the manufacturer list and the parent subcategory list. It
  // emits again when any of the seven tables changes.
  @Override
  public Flowable<Integer> countBySubcategoriesAndManufacturers(final String nameQuery,
      final List<Long> manufacturers, final List<Long> chosenSubcategories) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select count(_id) ");
    _stringBuilder.append(" from ProductTable where visibility!=0");
    _stringBuilder.append(" and is_hidden=0");
    _stringBuilder.append(" and is_active=1");
    _stringBuilder.append(" and ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" in (select distinct(");
    _stringBuilder.append("_id");
    _stringBuilder.append(") from ProductForStateView) ");
    _stringBuilder.append(" and ");
    _stringBuilder.append("company_id");
    _stringBuilder.append(" in (select ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" from CompanyTable where show_in_estimator=1");
    _stringBuilder.append(" and is_hidden=0");
    _stringBuilder.append(" and ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" in (");
    final int _inputSize = manufacturers.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) ");
    _stringBuilder.append(" and ");
    _stringBuilder.append("shape_id");
    _stringBuilder.append(" in (select ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" from ShapeTable where shape_active=1");
    _stringBuilder.append(" and is_hidden=0)");
    _stringBuilder.append(" and ");
    _stringBuilder.append("name");
    _stringBuilder.append(" like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    _stringBuilder.append(" and ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" in ");
    _stringBuilder.append("  (select product_id from ProductSubtypeTable where subtype_id in ");
    _stringBuilder.append("    (select _id from SubtypeTable where subcategory_id in ");
    _stringBuilder.append("      (select _id from SubcategoryTable where parent_subcategory_id in ");
    _stringBuilder.append(" (");
    final int _inputSize_1 = chosenSubcategories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append("))");
    _stringBuilder.append("     ) ");
    _stringBuilder.append(" ) ");
    final String _sql = _stringBuilder.toString();
    // Layout is manufacturers, then name, then subcategories. With 2 manufacturers and 3
    // subcategories the count is 6: manufacturers at 1 and 2, name at 3, subcategories at 4 to 6.
    final int _argCount = _inputSize + 1 + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : manufacturers) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    if (nameQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameQuery);
    }
    // Subcategories start right after the name, at 2 + N.
    _argIndex = 1 + _inputSize + 1;
    for (Long _item_1 : chosenSubcategories) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    return RxRoom.createFlowable(__db, false, new String[]{"ProductTable","ProductForStateView","CompanyTable","ShapeTable","ProductSubtypeTable","SubtypeTable","SubcategoryTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query holds both id lists for every later count, so release waits for collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the largest version_timestamp among products.
  @Override
  public long getMaxVersionTimestamp() {
    final String _sql = "select max(version_timestamp) from ProductTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // max() on an empty table returns one row holding NULL rather than no row, so the 0
        // fallback below does not handle that case.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one product that has a pattern URL or local pattern path, is in ProductForStateView
  // with visibility 1, and sits on an active, unhidden shape of an unhidden, downloaded company.
  // Returns null if none qualifies.
  @Override
  public Product getFirstDownloadedPatternProduct() {
    // limit (1) with no ORDER BY returns whichever qualifying row SQLite reaches first.
    final String _sql = "select * from ProductTable where (is_hidden==0 AND  (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) AND _id in (select distinct(_id) from ProductForStateView where visibility=1)  AND shape_id in (select _id from ShapeTable where shape_active!=0 AND is_hidden=0 AND shape_company_id in (select _id from CompanyTable where is_hidden==0  and is_downloaded=1))) limit (1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = readProduct(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getFirstDownloadedPatternProduct without the is_downloaded requirement, so it can
  // return a product from any unhidden company.
  @Override
  public Product getFirstPatternProduct() {
    final String _sql = "select * from ProductTable where (is_hidden==0 AND  (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) AND _id in (select distinct(_id) from ProductForStateView where visibility=1)  AND shape_id in (select _id from ShapeTable where shape_active!=0 AND is_hidden=0 AND shape_company_id in (select _id from CompanyTable where is_hidden==0 ))) limit (1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = readProduct(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every optional link whose main product is in the list, in one transaction. Links that
  // name those products as the optional side remain.
  @Override
  public void deleteOptionalProductsForMain(final List<Long> mainProductIds) {
    __db.assertNotMainThread();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from OptionalProductTable where main_product_id in (");
    final int _inputSize = mainProductIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : mainProductIds) {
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

  // Delegates to TemplateDaoHelpers, passing this DAO and the value.
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return TemplateDaoHelpers.insertOrReplace(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    TemplateDaoHelpers.update(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    TemplateDaoHelpers.delete(this, value);
  }

  @Override
  public void insert(final BaseTable value) {
    // The cast throws ClassCastException for any BaseTable that is not a Product. A Product goes
    // on to the transactional insert above.
    insert((Product) value);
  }
}
