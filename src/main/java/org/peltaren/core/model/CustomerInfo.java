/*
 * Holds the customer and address fields of a product request as plain strings for Gson to
 * serialize. Most setters store their argument unchanged. Two setters convert their input:
 * setProductId turns a long into its decimal text, and setType maps a PropertyType int to a
 * lowercase word. A new instance starts with every field null.
 */
package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Customer details for a product request; each field carries a serialized name through @SerializedName, so
 * renaming a field does not change its key.
 */
public class CustomerInfo {
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    @com.google.gson.annotations.SerializedName("product_id")
    private String productId;

    @com.google.gson.annotations.SerializedName("first_name")
    private String firstName;
    @com.google.gson.annotations.SerializedName("last_name")
    private String lastName;

    @com.google.gson.annotations.SerializedName("email")
    private String email;
    @com.google.gson.annotations.SerializedName("phone")
    private String phone;

    @com.google.gson.annotations.SerializedName("street_address")
    private String streetAddress;
    @com.google.gson.annotations.SerializedName("city")
    private String city;

    @com.google.gson.annotations.SerializedName("state")
    private String state;
    @com.google.gson.annotations.SerializedName("zip_code")
    private String zipCode;

    /**
     * SOURCE retention means the annotation is gone after compilation. It only documents which
     * ints setType expects and adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PropertyType {
        int RESIDENTIAL = 1;
        int COMMERCIAL = 2;
    }

    public CustomerInfo() {
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductId() {
        return productId;
    }

    public String getState() {
        return state;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getType() {
        return type;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    /**
     * The id is kept as text: 42 is stored as "42", and getProductId returns that string rather
     * than a long.
     */
    public void setProductId(final long productId) {
        this.productId = String.valueOf(productId);
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setStreetAddress(final String streetAddress) {
        this.streetAddress = streetAddress;
    }

    /**
     * Only RESIDENTIAL (1) gives "residential". Every other int, including COMMERCIAL (2) but also
     * unlisted values such as 0 or 7, gives "commercial".
     */
    public void setType(@PropertyType final int type) {
        if (type == PropertyType.RESIDENTIAL) {
            this.type = "residential";
        } else {
            this.type = "commercial";
        }
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }
}
