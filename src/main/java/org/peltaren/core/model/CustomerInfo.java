package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Customer details for a product request; each field carries a serialized name through p4.c_2, so
 * renaming a field does not change its key.
 */
public class CustomerInfo {
    @p4.c_2("type")
    private String type;
    @p4.c_2("product_id")
    private String productId;

    @p4.c_2("first_name")
    private String firstName;
    @p4.c_2("last_name")
    private String lastName;

    @p4.c_2("email")
    private String email;
    @p4.c_2("phone")
    private String phone;

    @p4.c_2("street_address")
    private String streetAddress;
    @p4.c_2("city")
    private String city;

    @p4.c_2("state")
    private String state;
    @p4.c_2("zip_code")
    private String zipCode;

    /**
     * Source-retained marker for the int codes setType accepts; it has no effect at run time.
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
     * Stored as its decimal text, so 42 becomes "42".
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
     * Only RESIDENTIAL maps to "residential"; any other int, including unknown codes, is stored as
     * "commercial".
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
