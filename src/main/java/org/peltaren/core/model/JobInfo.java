package org.peltaren.core.model;

/**
 * Serialized job details; its fields map to JSON keys through the annotations, so keep those keys
 * stable.
 */
public class JobInfo {

    @p4.c_2("firstName")
    private String firstName;
    @p4.c_2("lastName")
    private String lastName;
    @p4.c_2("address")
    private String address;
    @p4.c_2("state")
    private String state;
    @p4.c_2("city")
    private String city;
    @p4.c_2("zipCode")
    private String zipCode;
    @p4.c_2("location")
    private String location;
    @p4.c_2("phone")
    private String phone;
    @p4.c_2("email")
    private String email;
    /**
     * The JSON key is snake_case "roof_pitch", unlike most keys here.
     */
    @p4.c_2("roof_pitch")
    private String roofPitch;
    /**
     * The key is "class", which cannot be a Java field name, hence projectClass.
     */
    @p4.c_2("class")
    private String projectClass;
    @p4.c_2("frozen")
    private boolean frozen;
    @p4.c_2("notes")
    private String notes;
    /**
     * Stored as a long whose unit is set by callers, not here.
     */
    @p4.c_2("date")
    private long date;
    @p4.c_2("jobStatus")
    private int jobStatus;
    @p4.c_2("jobNumber")
    private String jobNumber;

    /**
     * The claim and adjustor fields below are independent strings; nothing here ties them together
     * or checks them.
     */
    @p4.c_2("claimInsurance")
    private String claimInsurance;
    @p4.c_2("claimNumber")
    private String claimNumber;
    @p4.c_2("claimPhone")
    private String claimPhone;
    @p4.c_2("adjustorEmail")
    private String adjustorEmail;
    @p4.c_2("adjustorPhone")
    private String adjustorPhone;
    @p4.c_2("adjustorName")
    private String adjustorName;

    /**
     * The billing address fields are kept apart from the job address, and nothing copies one to
     * the other.
     */
    @p4.c_2("billingState")
    private String billingState;
    @p4.c_2("billingCity")
    private String billingCity;
    @p4.c_2("billingZipCode")
    private String billingZipCode;
    @p4.c_2("billingAddress")
    private String billingAddress;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdjustorEmail(String adjustorEmail) {
        this.adjustorEmail = adjustorEmail;
    }

    public void setAdjustorName(String adjustorName) {
        this.adjustorName = adjustorName;
    }

    public void setAdjustorPhone(String adjustorPhone) {
        this.adjustorPhone = adjustorPhone;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClaimInsurance(String claimInsurance) {
        this.claimInsurance = claimInsurance;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public void setClaimPhone(String claimPhone) {
        this.claimPhone = claimPhone;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProjectClass(String projectClass) {
        this.projectClass = projectClass;
    }

    public void setRoofPitch(String roofPitch) {
        this.roofPitch = roofPitch;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAdjustorEmail() {
        return adjustorEmail;
    }

    public String getAdjustorName() {
        return adjustorName;
    }

    public String getAdjustorPhone() {
        return adjustorPhone;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public String getBillingState() {
        return billingState;
    }

    public String getBillingZipCode() {
        return billingZipCode;
    }

    public String getCity() {
        return city;
    }

    public String getClaimInsurance() {
        return claimInsurance;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public String getClaimPhone() {
        return claimPhone;
    }

    public long getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocation() {
        return location;
    }

    public String getNotes() {
        return notes;
    }

    public String getPhone() {
        return phone;
    }

    public String getProjectClass() {
        return projectClass;
    }

    public String getRoofPitch() {
        return roofPitch;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isFrozen() {
        return frozen;
    }
}
