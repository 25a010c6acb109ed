/*
 * Room row for a sample order that stores product fields next to a copy of a customer's contact
 * details, plus a saved date, an image path and a shape name. Contact fields come from
 * copyFromCustomer and product fields from setFromProduct, but the ids are set through separate
 * setters. The row id is exposed both as an int and, through Identifiable, as a long. As a
 * BaseTable it reports its table name and answers true to alsoNotifiesRoot.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.util.Calendar;

/**
 * The converters are what let Room store the Calendar savedDate field in a single column.
 */
@Entity(tableName = CustomerSampleOrder.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class CustomerSampleOrder extends BaseTable implements Identifiable {

    public static final String TABLE_NAME = "CustomerSampleOrderTable";

    /**
     * A newly constructed object holds -1 here until setRowId or a Room read fills in the id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int rowId = -1;
    @ColumnInfo(name = "product_id")
    private long productId;
    @ColumnInfo(name = "name")
    private String productName;
    @ColumnInfo(name = "part_number")
    private String partNumber;
    @ColumnInfo(name = "customer_id")
    private int customerId;
    @ColumnInfo(name = "first_name")
    private String firstName;
    @ColumnInfo(name = "street_address")
    private String streetAddress;
    @ColumnInfo(name = "city")
    private String city;
    @ColumnInfo(name = "state")
    private String state;
    @ColumnInfo(name = "zip_code")
    private String zipCode;
    @ColumnInfo(name = "phone")
    private String phone;
    @ColumnInfo(name = "image_path")
    private String imagePath;
    @ColumnInfo(name = "saved_date")
    private Calendar savedDate;
    @ColumnInfo(name = "shape_name")
    private String shapeName;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Overwrites the six contact fields with the customer's current values, so later edits to the
     * customer are not reflected. customerId is not set here and needs setCustomerId. A null
     * customer throws NullPointerException on the first getter.
     */
    public void copyFromCustomer(Customer2 customer) {
        firstName = customer.getFirstName();
        streetAddress = customer.getAddress();
        city = customer.getCity();
        state = customer.getState();
        zipCode = customer.getZipCode();
        phone = customer.getPhone();
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setRowId(int id) {
        this.rowId = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Copies only the name and part number, so productId still needs setProductId.
     */
    public void setFromProduct(Product product) {
        productName = product.getName();
        partNumber = product.getPartNumber();
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSavedDate(Calendar date) {
        savedDate = date;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }
    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setZipCode(String zip) {
        this.zipCode = zip;
    }
    /**
     * Widens the int row id to the long that Identifiable expects, so -1 stays -1.
     */
    @Override
    public long getId2() {
        return rowId;
    }

    public int getId() {
        return rowId;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * A null part number comes back as an empty string, unlike the other getters, which return
     * null as it is stored.
     */
    public String getPartNumber() {
        return partNumber == null ? "" : partNumber;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Calendar getSavedDate() {
        return savedDate;
    }

    public String getCity() {
        return city;
    }

    public String getShapeName() {
        return shapeName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Answers true to the BaseTable alsoNotifiesRoot hook for this table; ProductSubtype in this
     * package does not override it.
     */
    @Override
    public boolean alsoNotifiesRoot() {
        return true;
    }
}
