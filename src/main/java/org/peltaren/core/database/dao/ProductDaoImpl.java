package org.peltaren.core.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.OptionalProduct;
import org.peltaren.core.model.Product;

/**
 * Room DAO implementation for ProductTable and OptionalProductTable. Each adapter and shared
 * statement is built once here and tied to the given database, so every write below reuses a
 * prepared statement instead of recompiling SQL on each call.
 */
public final class ProductDaoImpl implements ProductDao {
    /**
     * The database every adapter and shared statement below is created against; all of them are
     * bound to this instance.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Product> __insertAdapterOfProduct;

    private final EntityInsertionAdapter<OptionalProduct> __insertionAdapterOfOptionalProduct;

    private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

    private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;

    private final SharedSQLiteStatement __preparedStmtOfClearLocalImages;

    private final SharedSQLiteStatement __preparedStmtOfClearLocalImagesByCompany;

    private final SharedSQLiteStatement __preparedStmtOfSetHiddenByCompany;

    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfSpecLink;

    private final SharedSQLiteStatement __preparedStmtOfPriceUpdate;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfUpdatePriceByShape;

    private final SharedSQLiteStatement __preparedStmtOfClear_2;

    private final SharedSQLiteStatement __preparedStmtOfDividePrice;

    public ProductDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter for Product. The bind indexes 1 to 44 must match the column order in
        // createQuery exactly. Adding, removing or reordering a column means renumbering every
        // bind after it, or values land in the wrong column without any error.
        this.__insertAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final Product entity) {
                // The id is bound as given. Because the insert uses OR REPLACE, a product whose id
                // already exists replaces the old row instead of failing.
                statement.bindLong(1, entity.getProductId());
                // Nullable text fields bind SQL NULL rather than an empty string, so a null on the
                // entity stays NULL in the column.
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
                // Booleans go through DatabaseConverters.booleanToInt, so the column holds
                // whatever integer that converter yields, not a native boolean.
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
                // Price, coverage and server coverage are primitive doubles bound directly. They
                // are never NULL on insert, and a zero price is stored as 0.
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
                // The server coverage pair is stored next to coverage and coverage_unit, so the
                // local values can later be reset from it. See __preparedStmtOfClear.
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
                // OR REPLACE makes a repeated insert with the same _id act as an upsert. It
                // deletes the conflicting row and writes a new one, so any column not in this list
                // goes back to its default.
                return "INSERT OR REPLACE INTO `ProductTable` (`_id`,`name`,`description`,`category`,`img_url`,`pattern_url`,`photo_url`,`manufacturer_sku`,`dist1_sku`,`dist2_sku`,`dist3_sku`,`is_active`,`type`,`part_number`,`shape_id`,`company_id`,`version_timestamp`,`local_img_url`,`local_pattern_url`,`local_photo_url`,`is_hidden`,`sort_order`,`visibility`,`estimate_group`,`peltaren_sku`,`family`,`price`,`price_from_admin`,`coverage`,`coverage_unit`,`unit_of_measure`,`warranty`,`spec_link`,`local_spec_link`,`app_notes`,`estimate_description`,`profile_family`,`page_link`,`brand_type`,`related_ids`,`options_ids`,`server_coverage`,`server_coverage_unit`,`criterias`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Insert adapter for main product to optional product links. With OR REPLACE, inserting
        // the same pair twice leaves a single row if the table has a uniqueness constraint on
        // these columns; otherwise it adds a duplicate.
        this.__insertionAdapterOfOptionalProduct = new EntityInsertionAdapter<OptionalProduct>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final OptionalProduct entity) {
                statement.bindLong(1, entity.getMainProductId());
                statement.bindLong(2, entity.getOptionalProductId());
            }

            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `OptionalProductTable` (`main_product_id`,`optional_product_id`) VALUES (?,?)";
            }
        };
        // Delete adapter. It binds only the id, so only _id decides which row goes; the other
        // fields on the entity are ignored.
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
        // Update adapter. Bind slots 1 to 44 are the SET values in column order, and slot 45 is
        // the WHERE key. Both use getProductId, so the row is matched by its current id and _id is
        // rewritten to the same value.
        this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final Product entity) {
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
                // Same boolean conversion as in the insert adapter. Both adapters must store the
                // flags the same way, or reads would disagree depending on which path wrote the
                // row.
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
                // WHERE key. It must stay the last slot, one past the 44 SET columns.
                statement.bindLong(45, entity.getProductId());
            }

            @Override
            @NonNull
            public String createQuery() {
                // OR ABORT means a constraint conflict on update fails the statement instead of
                // replacing another row. An entity whose id has no row updates nothing.
                return "UPDATE OR ABORT `ProductTable` SET `_id` = ?,`name` = ?,`description` = ?,`category` = ?,`img_url` = ?,`pattern_url` = ?,`photo_url` = ?,`manufacturer_sku` = ?,`dist1_sku` = ?,`dist2_sku` = ?,`dist3_sku` = ?,`is_active` = ?,`type` = ?,`part_number` = ?,`shape_id` = ?,`company_id` = ?,`version_timestamp` = ?,`local_img_url` = ?,`local_pattern_url` = ?,`local_photo_url` = ?,`is_hidden` = ?,`sort_order` = ?,`visibility` = ?,`estimate_group` = ?,`peltaren_sku` = ?,`family` = ?,`price` = ?,`price_from_admin` = ?,`coverage` = ?,`coverage_unit` = ?,`unit_of_measure` = ?,`warranty` = ?,`spec_link` = ?,`local_spec_link` = ?,`app_notes` = ?,`estimate_description` = ?,`profile_family` = ?,`page_link` = ?,`brand_type` = ?,`related_ids` = ?,`options_ids` = ?,`server_coverage` = ?,`server_coverage_unit` = ?,`criterias` = ? WHERE `_id` = ?";
            }
        };
        this.__preparedStmtOfClearLocalImages = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Clears the local file paths of all products at once. The remote URLs stay, so
                // the files can be fetched again.
                return "update ProductTable set local_pattern_url=NULL,local_img_url=NULL,local_photo_url=NULL";
            }
        };
        this.__preparedStmtOfClearLocalImagesByCompany = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Same as above, but limited to one company's products.
                return "update ProductTable set local_pattern_url=NULL,local_img_url=NULL,local_photo_url=NULL  where company_id=?";
            }
        };
        this.__preparedStmtOfSetHiddenByCompany = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameter 1 is the hidden flag and parameter 2 is the company id; callers must
                // bind them in that order.
                return "update ProductTable set is_hidden=? where company_id =? ";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Marks every product with a version timestamp of -1. Rows are not deleted, and
                // any version comparison will see them as older than any non-negative timestamp.
                return "update ProductTable set version_timestamp=-1";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes by raw id, with no entity needed. A missing id simply affects zero rows.
                return "delete from ProductTable where _id=?";
            }
        };
        this.__preparedStmtOfSpecLink = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameter 1 is the local spec link path and parameter 2 is the product id.
                return "update ProductTable set local_spec_link=? where _id=?";
            }
        };
        this.__preparedStmtOfPriceUpdate = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Setting a price this way also sets price_from_admin to 1, so the row is marked
                // as an admin price in the same statement. Parameter 1 is the price and parameter
                // 2 is the id.
                return "update ProductTable set price_from_admin=1, price=? where _id=?";
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Restores coverage and coverage_unit from the server copies for every product,
                // undoing any local edits. The name says clear, but it copies values rather than
                // nulling them.
                return "update ProductTable set coverage_unit=server_coverage_unit, coverage=server_coverage";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // This statement writes CatalogsVersionTable, not ProductTable. Setting the
                // timestamp to 0 leaves product rows untouched.
                return "update CatalogsVersionTable set timestamp=0";
            }
        };
        this.__preparedStmtOfUpdatePriceByShape = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Sets one price on every product that shares the shape id. Parameter 1 is the
                // price and parameter 2 is the shape id. Unlike the per-id price update, this one
                // leaves price_from_admin unchanged.
                return "update ProductTable set price=? where shape_id=?";
            }
        };
        this.__preparedStmtOfClear_2 = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Per-product hidden flag. Parameter 1 is the flag and parameter 2 is the product
                // id.
                return "update ProductTable set is_hidden=? where _id=?";
            }
        };
        this.__preparedStmtOfDividePrice = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Divides every nonzero, non-null price by the bound value. For example, binding
                // 100 turns a price of 2500 into 25. Rows with a price of 0 are skipped. Binding 0
                // makes SQLite return NULL for the division, so the affected prices would become
                // NULL. Running this twice divides twice.
                return "update ProductTable set price=price/? where price not null and price!=0";
            }
        };
    }

}
