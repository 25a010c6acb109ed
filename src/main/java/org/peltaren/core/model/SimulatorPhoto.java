package org.peltaren.core.model;

import java.util.Calendar;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

/**
 * Room entity stored in SimulatorPhotoTable; the Calendar date column is mapped through
 * DatabaseConverters. The class reports itself as saved remotely and serves its local image path
 * as the image URL.
 */
@Entity(tableName = SimulatorPhoto.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class SimulatorPhoto extends BaseTable implements Schedulable {
    public static final String TABLE_NAME = "SimulatorPhotoTable";

    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private int rowId = -1;

    @ColumnInfo(name = "product_id")
    private long productId;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "image_path")
    private String imagePath;

    @ColumnInfo(name = "server_url")
    private String serverUrl;

    @ColumnInfo(name = "date")
    private Calendar date;

    @ColumnInfo(name = "customer_id")
    private int customerId = -1;

    @ColumnInfo(name = "drawing_id")
    private int drawingId;

    /**
     * Get rowId from base class
     *
     * @return  Row Id
     * */
    @Override
    public int getId() {
        return this.rowId;
    }

    /**
     * Set Row Identifier
     *
     * @param id   The id to set
     * */
    public void setRowId(int id) {
        this.rowId = id;
    }

    /**
     * Get the product Identifier
     *
     * @return  Product Identifier
     * */
    public long getProductId() {
        return this.productId;
    }

    /**
     * Set product Identifier
     *
     * @param productId   The id to set
     * */
    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Get the name
     *
     * @return  The Name
     * */
    public String getName() {
        return this.name;
    }

    /**
     * Set name
     *
     * @param name   The value to set
     * */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get image path
     *
     * @return  The image path
     * */
    public String getImagePath2() {
        return this.imagePath;
    }

    @Override
    public String getImagePath() {
        return this.imagePath;
    }

    /**
     * Set image path
     *
     * @param imagePath   The value to set
     * */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Get server url
     *
     * @return  The server url
     * */
    public String getServerUrl() {
        return this.serverUrl;
    }

    /**
     * Set server url
     *
     * @param serverUrl   The value to set
     * */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Get date time
     *
     * @return  The date time
     * */
    @Override
    public Calendar getDate() {
        return this.date;
    }

    /**
     * Set date time
     *
     * @param date   The value to set
     * */
    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * Get Customer Id
     *
     * @return  The Customer Id
     * */
    public int getCustomerId() {
        return this.customerId;
    }

    /**
     * Set Customer Id
     *
     * @param customerId   The value to set
     * */
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Get Drawing Id
     *
     * @return  The Drawing Id
     * */
    public int getDrawingId() {
        return this.drawingId;
    }

    /**
     * Set Drawing Id
     *
     * @param drawingId   The value to set
     * */
    public void setDrawingId(int drawingId) {
        this.drawingId = drawingId;
    }

    /**
     * The table name handler
     *
     * @return String table name
     * */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * This method indicates if this object was saved remotely
     *
     * @return boolean
     * */
    public boolean isSavedRemotely() {
        // Always true, so callers never treat a simulator photo as pending upload, whatever
        // serverUrl holds.
        return true;
    }

    /**
     * This method returns the image path.
     *
     * @return String the image path
     */
    public String getImageUrl() {
        // Returns the local image path, not serverUrl, so consumers of the image URL load the file
        // on the device.
        return getImagePath2();
    }
}
