/*
 * Room entity row tying a customer id to a design center id, with a stored Company2 snapshot of
 * that design center and a sent date. The class-level TypeConverters annotation lets Room store
 * the Company2 and Calendar fields through DatabaseConverters, since they have no built-in column
 * type. Through its BaseTable overrides it reports the same table name as its Entity annotation
 * and returns true from alsoNotifiesRoot.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Calendar;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = CustomerDesignCenter.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class CustomerDesignCenter extends BaseTable {
    public static final String TABLE_NAME = "CustomerDesignCenterTable";
    /**
     * Room treats an id of 0 as unset and assigns a new one on insert, so new rows should leave it
     * at its default.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    @ColumnInfo(name = "customer_id")
    private int customerId;
    @ColumnInfo(name = "design_center_id")
    private int designCenterId;
    @ColumnInfo(name = "design_center_data")
    private Company2 designCenterData;
    @ColumnInfo(name = "sent_date")
    private Calendar sentDate;

    @Override
    public boolean alsoNotifiesRoot() {
        return true;
    }

    /**
     * Returns the same constant used in the Entity annotation, so the name given to BaseTable
     * always matches the real table.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public int getId() {
        return id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public Company2 getDesignCenterData() {
        return designCenterData;
    }

    public int getDesignCenterId() {
        return designCenterId;
    }

    public Calendar getSentDate() {
        return sentDate;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDesignCenterData(Company2 designCenterData) {
        this.designCenterData = designCenterData;
    }

    public void setDesignCenterId(int designCenterId) {
        this.designCenterId = designCenterId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSentDate(Calendar sentDate) {
        this.sentDate = sentDate;
    }
}
