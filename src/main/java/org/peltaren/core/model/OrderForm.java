/*
 * Carries a form's fields, most of them under Gson names, and copies them onto a Distributor
 * through fillDistributor and onto a DistributorManager through fillManager. The state is held
 * twice. The numeric state is the serialized value, while stateName is transient. Gson therefore
 * never fills stateName, and it must be set with setStateName before fillDistributor, which copies
 * stateName and not state. The state, slot and withContractor fields are never copied by either
 * fill method.
 */
package org.peltaren.core.model;

/**
 * Form data copied onto a Distributor and its DistributorManager; serialized field names come from
 * @SerializedName.
 */
public class OrderForm {
    @com.google.gson.annotations.SerializedName("address")
    private String address;
    @com.google.gson.annotations.SerializedName("city")
    private String city;
    @com.google.gson.annotations.SerializedName("email")
    private String email;
    @com.google.gson.annotations.SerializedName("manager")
    private String manager;

    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("phone")
    private String phone;

    @com.google.gson.annotations.SerializedName("slot")
    private Integer slot;
    @com.google.gson.annotations.SerializedName("state")
    private Integer state;

    @com.google.gson.annotations.SerializedName("zip")
    private String zip;
    /**
     * transient keeps this name out of Gson's reading and writing. It is filled only through
     * setStateName.
     */
    private transient String stateName;
    /**
     * The initializer runs through the no-arg constructor, so a new form starts with true.
     */
    @com.google.gson.annotations.SerializedName("with_contractor")
    private Boolean withContractor = true;

    /**
     * Copies only name, stateName and city. Any other distributor fields keep their values, and
     * null form fields are passed through as null.
     */
    public void fillDistributor(Distributor distributor) {
        distributor.setName(name);
        distributor.setState(stateName);
        distributor.setCity(city);
    }

    /**
     * this.manager is needed because the parameter named manager hides the field.
     */
    public void fillManager(DistributorManager manager) {
        manager.setSlot(slot);
        manager.setName(this.manager);
        manager.setEmail(email);
        manager.setPhone(phone);
        manager.setAddress(address);
        manager.setZipCode(zip);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getSlot() {
        return slot;
    }

    public Integer getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public Boolean getWithContractor() {
        return withContractor;
    }

    public String getZip() {
        return zip;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setManager(final String manager) {
        this.manager = manager;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setSlot(final Integer slot) {
        this.slot = slot;
    }

    public void setState(final Integer state) {
        this.state = state;
    }

    public void setStateName(final String stateName) {
        this.stateName = stateName;
    }

    public void setWithContractor(final Boolean withContractor) {
        this.withContractor = withContractor;
    }

    public void setZip(final String zipCode) {
        this.zip = zipCode;
    }
}
