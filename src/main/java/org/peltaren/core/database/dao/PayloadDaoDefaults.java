/*
 * Static helpers that route BaseTable-typed delete, insert and update calls to a SubcategoryDao.
 * Each casts the value to Subcategory and calls the matching typed method.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Subcategory;

public final class PayloadDaoDefaults {

    @Delete
    public static void deletePayload(SubcategoryDao dao, BaseTable values) {
        // The cast throws ClassCastException for any BaseTable that is not a Subcategory, and the
        // same holds for the two helpers below.
        dao.deleteSubcategory((Subcategory) values);
    }

    @Insert(onConflict = 1)
    public static long insertPayloadAndGetId(SubcategoryDao dao, BaseTable values) {
        return dao.insertSubcategory((Subcategory) values);
    }

    @Update(onConflict = 1)
    public static void updatePayload(SubcategoryDao dao, BaseTable values) {
        dao.updateSubcategory((Subcategory) values);
    }
}
