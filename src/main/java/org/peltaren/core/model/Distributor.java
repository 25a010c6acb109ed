/*
 * Defines a Room entity stored in DistributorTable that holds a distributor's city, company name
 * and state, keyed by the _id column. Identity is decided by rowId alone, in both equals and
 * hashCode, so the objects behave consistently in hash-based collections.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = Distributor.TABLE_NAME)
@TypeConverters(org.peltaren.core.database.DatabaseConverters.class)
public class Distributor extends org.peltaren.core.database.BaseTable implements Serializable {

    public static final String TABLE_NAME = "DistributorTable";

    @PrimaryKey
    @ColumnInfo(name = "_id")
    private long rowId;

    @ColumnInfo(name = "city")
    private String city;

    @ColumnInfo(name = "company_name")
    private String companyName;

    @ColumnInfo(name = "state_name")
    private String stateName;


    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getName() {
        return companyName;
    }

    public void setName(String name) {
        companyName = name;
    }

    public String getState() {
        return stateName;
    }

    public void setState(String state) {
        stateName = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * isInstance also accepts subclasses. Only rowId is compared, so two objects with the same id
     * but different names or cities are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !Distributor.class.isInstance(obj)) {
            return false;
        }
        Distributor distributor = Distributor.class.cast(obj);
        return Objects.equals(rowId, distributor.getRowId());
    }

    @Override
    public int hashCode() {
        // Hashes only rowId, which matches equals, so equal objects always share a hash.
        return Objects.hash(rowId);
    }
}
