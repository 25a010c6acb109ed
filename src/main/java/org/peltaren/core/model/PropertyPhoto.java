package org.peltaren.core.model;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Calendar;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = PropertyPhoto.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class PropertyPhoto extends BaseTable implements Schedulable, DatedItem {

    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns a fresh key on insert.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "product_id")
    private long productId;

    /**
     * Room cannot store Calendar directly; the class-level DatabaseConverters supplies the
     * conversion for this column.
     */
    @ColumnInfo(name = "date")
    private Calendar date;

    @ColumnInfo(name = "image")
    private String image;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "notes")
    private String notes;

    @ColumnInfo(name = "local_img")
    private String localImg;

    @ColumnInfo(name = "image_path")
    private String imagePath;

    @ColumnInfo(name = "server_id")
    private int serverId;

    @ColumnInfo(name = "server_url")
    private String serverUrl;

    @ColumnInfo(name = "last_sync")
    private String lastSync;

    @ColumnInfo(name = "customer_id")
    private int customerId;

    /**
     * New photos start at 0 unless a caller sets an order.
     */
    @ColumnInfo(name = "sort_order")
    private int sortOrder = 0;

    @ColumnInfo(name = "is_before")
    private boolean isBefore;

    @ColumnInfo(name = "is_after")
    private boolean isAfter;

    public boolean isAfter() {
        return isAfter;
    }

    public boolean isBefore() {
        return isBefore;
    }

    public void setAfter(boolean after) {
        isAfter = after;
    }

    public void setBefore(boolean before) {
        isBefore = before;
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

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    @Nullable
    public String getLabel() {
        // The label comes from the image field, not imagePath, through y6.PathUtils.getFileName,
        // and may be null.
        return y6.PathUtils.getFileName(image);
    }

    @Override
    public String getImagePath() {
        // Returns the image field, the same value getImage gives; the "image_path" column is read
        // through getImagePath3 instead.
        return image;
    }

    @Override
    public Calendar getDate() {
        return date;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCustomerId() {
        return customerId;
    }

    /**
     * Exposes the "image_path" column, which getImagePath does not return.
     */
    public String getImagePath3() {
        return imagePath;
    }

    public String getLastSync() {
        return lastSync;
    }

    public String getLocalImg() {
        return localImg;
    }

    public String getNotes() {
        return notes;
    }

    public long getProductId() {
        return productId;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public static final String TABLE_NAME = "PropertyPhotoTable";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public boolean alsoNotifiesRoot() {
        // Every photo answers true here, whatever its contents.
        return true;
    }
}
