/*
 * Room entity for rows of CustomerMeasureTable, linking a customer id and a measure id with an
 * address, a Calendar date, an order id and a PDF path. DatabaseConverters is registered on the
 * entity so Room can store field types it has no built-in column for, such as the Calendar. The
 * getters at the end return the same fields under other names.
 */
package org.peltaren.core.model;

import java.util.Calendar;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = CustomerMeasure.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class CustomerMeasure extends BaseTable {

    public static final String TABLE_NAME = "CustomerMeasureTable";

    /**
     * Room assigns the id on insert while it is 0, as for any autoGenerate int key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    /**
     * Both linked ids start at -1 rather than 0, so a row built without them is stored with -1.
     */
    @ColumnInfo(name = "customer_id")
    private int customerId = -1;

    @ColumnInfo(name = "measure_id")
    private int measureId = -1;

    @ColumnInfo(name = "address")
    private String address;

    @ColumnInfo(name = "date")
    private Calendar date;

    @ColumnInfo(name = "order_id")
    private String orderId;

    @ColumnInfo(name = "pdf_path")
    private String pdfPath;

    public String getAddress() {
        return address;
    }

    public Calendar getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getMeasureId() {
        return measureId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    @Override
    public String getTableName() {
        // Returns the same name the @Entity annotation uses.
        return TABLE_NAME;
    }

    @Override
    public boolean alsoNotifiesRoot() {
        // Returns true for every row of this table.
        return true;
    }

    /**
     * Alias of getMeasureId.
     */
    public int getMeasurementId() {
        return getMeasureId();
    }

    /** The measurement order number: the order id. */
    public String getOrderNumber() {
        return getOrderId();
    }

    /** The report file: the PDF path. */
    public String getReportPath() {
        return getPdfPath();
    }

    /**
     * The ordered measurement report: the pdf the order delivered (getPdfPath()); empty until the
     * order's report is ready.
     */
    public String getReportUrl() {
        return pdfPath;
    }
}
