package org.peltaren.core.model;

/**
 * Form data copied onto a Distributor and its DistributorManager; serialized field names come from
 * p4.c_2.
 */
public class OrderForm {
    @p4.c_2("address")
    private String address;
    @p4.c_2("city")
    private String city;
    @p4.c_2("email")
    private String email;
    @p4.c_2("manager")
    private String manager;

    @p4.c_2("name")
    private String name;
    @p4.c_2("phone")
    private String phone;

    @p4.c_2("slot")
    private Integer slot;
    @p4.c_2("state")
    private Integer state;

    @p4.c_2("zip")
    private String zip;
    /**
     * Transient, so it is not serialized and must be set by the caller before fillDistributor.
     */
    private transient String stateName;
    /**
     * Defaults to true when the serialized data has no value for it.
     */
    @p4.c_2("with_contractor")
    private Boolean withContractor = true;

    /**
     * Uses stateName, not the numeric state, so the distributor's state stays null unless
     * setStateName was called.
     */
    public void fillDistributor(Distributor distributor) {
        distributor.setName(name);
        distributor.setState(stateName);
        distributor.setCity(city);
    }

    /**
     * Copies the manager field as the manager's name; the distributor name goes to fillDistributor
     * instead.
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
