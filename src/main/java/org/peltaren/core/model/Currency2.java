/*
 * Serves both as the Room entity of the Currency table and as the Gson shape of the server's
 * currency list, so each field carries a column name and a JSON key. Calendar fields go through
 * DatabaseConverters, and getSymbol and setSymbol are second names for the name field.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import org.peltaren.core.database.DatabaseConverters;

/**
 * A currency of a country, as the server lists it and the Currency table keeps it. Its name is
 * the symbol shown beside prices.
 */
@TypeConverters(DatabaseConverters.class)
@Entity(tableName = "Currency")
public class Currency2 {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    @SerializedName("id")
    private long id;
    /**
     * Kept beside countryName; nothing here checks that the two agree.
     */
    @ColumnInfo(name = "country_id")
    @SerializedName("country_id")
    private int countryId;
    @ColumnInfo(name = "country_name")
    @SerializedName("country_name")
    private String countryName;
    @ColumnInfo(name = "name")
    @SerializedName("name")
    private String name;
    @ColumnInfo(name = "code")
    @SerializedName("code")
    private String code;
    /**
     * Stored through the converter class named on the type; a missing created_at key leaves null.
     */
    @ColumnInfo(name = "created_at")
    @SerializedName("created_at")
    private Calendar createdAt;
    @ColumnInfo(name = "updated_at")
    @SerializedName("updated_at")
    private Calendar updatedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return name;
    }

    /**
     * Writes name, so setSymbol and setName overwrite each other.
     */
    public void setSymbol(String symbol) {
        this.name = symbol;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }
}
