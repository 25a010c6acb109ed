/*
 * Schema step that creates CountryTable and adds a version_timestamp column to ProductTable and a
 * country_id column to StateTable through the base class helper addColumnIfMissing.
 */
package org.peltaren.core.database.migration;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CountryMigration extends VersionMigration {

    private static final String countryTableSql = "CREATE TABLE `CountryTable` (`_id` INTEGER, `country_code` TEXT, `country_name` TEXT, `is_selected` INTEGER, `is_current_location` INTEGER, PRIMARY KEY(`_id`))";

    public CountryMigration() {
        super(9, 10);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The statement has no IF NOT EXISTS, so execSQL throws if CountryTable is already present
        // and the column steps below never run.
        database.execSQL(countryTableSql);

        addColumnIfMissing("'version_timestamp' INTEGER", "ProductTable", database);
        addColumnIfMissing("`country_id` INTEGER", "StateTable", database);
    }
}
