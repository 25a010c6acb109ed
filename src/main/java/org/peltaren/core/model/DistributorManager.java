/*
 * Room row and Gson model for one distributor contact, keyed by a slot number the caller sets
 * rather than a generated id. Some Gson keys differ from the column names, so JSON "manager" lands
 * in the name column and "zip" in zip_code. Identity is slot plus distributorId, while differsFrom
 * compares only the email, phone and name text and treats null and empty strings as the same.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = DistributorManager.tableName)
@TypeConverters(DatabaseConverters.class)
public class DistributorManager extends BaseTable implements Serializable {
    public static final String tableName = "DistributorManagerTable";

    @PrimaryKey
    @SerializedName("slot")
    @ColumnInfo(name = "slot")
    private int slot;

    /**
     * Stays -1 until set, and clear() puts it back to -1.
     */
    @SerializedName("distributor_id")
    @ColumnInfo(name = "distributor_id")
    private long distributorId = -1L;

    @SerializedName("manager")
    @ColumnInfo(name = "name")
    private String name;

    @SerializedName("zip")
    @ColumnInfo(name = "zip_code")
    private String zipCode;

    @SerializedName("address")
    @ColumnInfo(name = "address")
    private String address;

    @SerializedName("phone")
    @ColumnInfo(name = "phone")
    private String phone;

    @SerializedName("email")
    @ColumnInfo(name = "email")
    private String email;

    /**
     * Two null-or-empty strings never differ, so null versus "" is no change; otherwise
     * Objects.equals decides, and "a" versus null differs.
     */
    private boolean differs(String str1, String str2) {
        return ((!TextUtils.isEmpty(str1)) || !TextUtils.isEmpty(str2)) && !Objects.equals(str1, str2);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj != null && obj instanceof DistributorManager) {
            DistributorManager dmt = (DistributorManager) obj;
            // Only the key pair counts, so two managers with the same slot and distributor but
            // different contact text are equal; hashCode hashes the same two fields.
            result = (Objects.equals(this.slot, dmt.slot) && Objects.equals(this.distributorId, dmt.distributorId));
        }
        return result;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(slot, distributorId);
    }

    /**
     * Address and zip code are not checked here, so a manager with only an address is still empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(email);
    }

    /**
     * slot is left untouched, so the cleared row keeps its key.
     */
    public void clear() {
        email = null;
        phone = null;
        address = null;
        zipCode = null;
        distributorId = -1L;
        name = null;
    }

    public long getDistributorId() {
        return distributorId;
    }

    public int getSlot() {
        return slot;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * The argument must be non-null; changes to address, zip code or distributorId are not
     * detected.
     */
    public boolean differsFrom(DistributorManager distributorManagerTable) {
        return differs(email, distributorManagerTable.email) ||
                differs(phone, distributorManagerTable.phone) ||
                differs(name, distributorManagerTable.name);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistributorId(long distributorId) {
        this.distributorId = distributorId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getTableName() {
        return DistributorManager.tableName;
    }

}
