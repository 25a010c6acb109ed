/*
 * Static bridge methods that let a UnitOfMeasureDao accept generic BaseTable rows: each one casts
 * the row to UnitOfMeasure and forwards it to the matching typed DAO call.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.UnitOfMeasure;

public final class ConflictReplaceDaoKt {
    @Delete
    public static void insert(UnitOfMeasureDao $this, BaseTable model) {
        $this.insert((UnitOfMeasure) model);
    }

    @Insert(
            onConflict = 1
    )
    public static long insertAndReturnId(UnitOfMeasureDao $this, BaseTable model) {
        // The id comes from insertOrReplace; a model that is not a UnitOfMeasure fails the cast
        // with ClassCastException before the DAO is reached.
        return $this.insertOrReplace((UnitOfMeasure) model);
    }

    @Update(
            onConflict = 1
    )
    public static void update(UnitOfMeasureDao $this, BaseTable model) {
        $this.updateOrReplace((UnitOfMeasure) model);
    }
}
