/*
 * Static helpers that take the DAO as an explicit $this and pass a BaseTable on to it after a
 * cast.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerContract;

// Routes the generic BaseTable operations to the contract-specific DAO methods.
public final class DaoDefaultImpls {
    @Delete
    public static void delete(CustomerContractDao $this, BaseTable entry) {
        // The cast throws ClassCastException when entry is not a CustomerContract, and nothing is
        // written then.
        $this.deleteContract((CustomerContract) entry);
    }

    @Insert
    public static long insert(CustomerContractDao $this, BaseTable entry) {
        return $this.insertContract((CustomerContract) entry);
    }

    @Update
    public static void update(CustomerContractDao $this, BaseTable entry) {
        $this.updateContract((CustomerContract) entry);
    }
}
