/*
 * Static helpers that route BaseTable-typed delete, insert and update calls to a CountryDao by
 * casting each value to Country. The insert returns the id produced by insertCountryAndGetId.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Country;

public final class RecordDaoDefaults {

    @Delete
    public static void deleteRecord(CountryDao dao, BaseTable values) {
        // Passing a BaseTable that is not a Country throws ClassCastException here and in both
        // helpers below.
        dao.deleteCountry((Country) values);
    }

    @Insert(onConflict = 1)
    public static long insertRecordAndGetId(CountryDao dao, BaseTable values) {
        return dao.insertCountryAndGetId((Country) values);
    }

    @Update
    public static void updateRecord(CountryDao dao, BaseTable values) {
        dao.updateCountry((Country) values);
    }
}
