/*
 * Schema step that adds a per-distributor product price table and rebuilds the subcategory,
 * distributor and distributor manager tables. Each rebuild passes a table name and its new CREATE
 * statement to the base helper recreateTable. Every statement uses IF NOT EXISTS.
 */
package org.peltaren.core.database.migration;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DistributorMigration extends VersionMigration {

    /**
     * Compared with the definition in EstimateSchemaMigration, this adds special_type and makes
     * parent_subcategory_id NOT NULL.
     */
    private static final String subcategoryTableSql = "CREATE TABLE IF NOT EXISTS `SubcategoryTable` (`_id` INTEGER NOT NULL, `name` TEXT, `special_type` TEXT, `parent_subcategory_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))";
    private static final String distributorTableSql = "CREATE TABLE IF NOT EXISTS `DistributorTable` (`_id` INTEGER NOT NULL, `company_name` TEXT, `state_name` TEXT, `city` TEXT, PRIMARY KEY(`_id`))";
    private static final String distributorManagerTableSql = "CREATE TABLE IF NOT EXISTS `DistributorManagerTable` (`slot` INTEGER NOT NULL, `address` TEXT, `zip_code` TEXT, `name` TEXT, `phone` TEXT, `email` TEXT, `distributor_id` INTEGER NOT NULL, PRIMARY KEY(`slot`))";
    /**
     * The composite key on distributor_id and product_id allows one price row for each distributor
     * and product pair.
     */
    private static final String distributorPriceTableSql = "CREATE TABLE IF NOT EXISTS `DistributorManagerPriceTable`  (`distributor_id` INTEGER NOT NULL, `product_id` INTEGER NOT NULL, `price` REAL,  `replace_id` INTEGER NOT NULL, PRIMARY KEY(`distributor_id`, `product_id`))";

    public DistributorMigration() {
        super(20, 21);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The price table is new, so it is created directly; the other three tables already exist
        // and go through recreateTable.
        database.execSQL(distributorPriceTableSql);
        recreateTable(database, "SubcategoryTable", subcategoryTableSql);
        recreateTable(database, "DistributorTable", distributorTableSql);
        recreateTable(database, "DistributorManagerTable", distributorManagerTableSql);
    }
}
