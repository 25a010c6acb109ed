/*
 * Moves the schema from version 21 to 22: runs the parent migrate step, adds a non-null is_fixed
 * flag defaulting to 0 to EstimateSettingsPaymentTable, then inserts one row with is_fixed 1, sort
 * order 0 and title "Pay all".
 */
package org.peltaren.core.database.migration;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class EstimateSettingsPaymentMigration extends VersionMigration {
    public EstimateSettingsPaymentMigration() {
        super(21, 22);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        super.migrate(database);

        addColumnIfMissing("`is_fixed` INTEGER NOT NULL default 0", "EstimateSettingsPaymentTable", database);

        database.execSQL("insert into EstimateSettingsPaymentTable (is_fixed, sort_order, title) values (1, 0, \"Pay all\")");
    }
}
