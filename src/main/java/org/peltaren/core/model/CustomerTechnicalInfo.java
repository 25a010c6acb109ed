/*
 * Room entity for "CustomerTechnicalTable" rows that tie a customer id to a tech info id with a
 * date. companyId, pdfLink and localPdfLink are marked @Ignore, so they live only on the in-memory
 * object. When a row is loaded from the database they come back at their defaults, 0 or null.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.util.Calendar;

@Entity(tableName = CustomerTechnicalInfo.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class CustomerTechnicalInfo extends BaseTable implements Identifiable {

    public static final String TABLE_NAME = "CustomerTechnicalTable";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "date")
    private Calendar date;

    @ColumnInfo(name = "customer_id")
    private int customerId;

    @ColumnInfo(name = "tech_info_id")
    private int techInfoId;

    /**
     * Not a column; stays 0 until setCompanyId is called.
     */
    @Ignore
    private int companyId;

    @Ignore
    private String pdfLink;

    @Ignore
    private String localPdfLink;

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public void setLocalPdfLink(String localPdfLink) {
        this.localPdfLink = localPdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public void setTechInfoId(int techInfoId) {
        this.techInfoId = techInfoId;
    }

    @Override
    public boolean alsoNotifiesRoot() {
        return true;
    }

    @Override
    public long getId2() {
        // Widens the int primary key to the long the interface uses.
        return id;
    }

    public Calendar getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getLocalPdfLink() {
        return localPdfLink;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public int getTechInfoId() {
        return techInfoId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }
}
