/*
 * Room entity holding one stored piece of customer material: a customer id, a Calendar date, an
 * email body, HTML and an image path, kept in the table named by TABLE_NAME. Calendar columns rely
 * on the DatabaseConverters type converters. The class extends BaseTable and answers its
 * getTableName and alsoNotifiesRoot hooks.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Calendar;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = CustomerMaterial.TABLE_NAME)
@TypeConverters(value = DatabaseConverters.class)
public class CustomerMaterial extends BaseTable {

    public static final String TABLE_NAME = "CustomerMaterialTable";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    @ColumnInfo(name = "customer_id")
    private int customerId;
    @ColumnInfo(name = "date")
    private Calendar date;
    @ColumnInfo(name = "email_body")
    private String emailBody;
    @ColumnInfo(name = "html")
    private String html;
    @ColumnInfo(name = "image_path")
    private String imagePath;

    /**
     * Answers the BaseTable hook with true for every instance of this table.
     */
    @Override
    public boolean alsoNotifiesRoot() {
        return true;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public String getEmailBody() {
        return emailBody;
    }

    public String getHtml() {
        return html;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
