/*
 * Holds the details of one job as a flat set of string, number and flag fields: customer name and
 * contact, site address and location, roof and project details, status, notes, an insurance claim
 * with its adjustor, and a separate billing address. Gson reads and writes it through the
 * SerializedName keys, and the rest of the program reaches each field only through a plain getter
 * and setter pair. Nothing is validated or derived. A key missing from the JSON leaves its field
 * at the Java default: null for strings, 0 for numbers and false for frozen.
 */
package org.peltaren.core.model;

public class JobInfo {

    /**
     * Each SerializedName fixes the JSON key for its field. Renaming a Java field is therefore
     * harmless, but changing a key string breaks reading existing JSON and breaks whatever reads
     * the output.
     */
    @com.google.gson.annotations.SerializedName("firstName")
    private String firstName;
    @com.google.gson.annotations.SerializedName("lastName")
    private String lastName;
    @com.google.gson.annotations.SerializedName("address")
    private String address;
    @com.google.gson.annotations.SerializedName("state")
    private String state;
    @com.google.gson.annotations.SerializedName("city")
    private String city;
    @com.google.gson.annotations.SerializedName("zipCode")
    private String zipCode;
    @com.google.gson.annotations.SerializedName("location")
    private String location;
    @com.google.gson.annotations.SerializedName("phone")
    private String phone;
    @com.google.gson.annotations.SerializedName("email")
    private String email;
    /**
     * This key is snake case while its neighbours are camel case, and it must stay as written to
     * match the JSON.
     */
    @com.google.gson.annotations.SerializedName("roof_pitch")
    private String roofPitch;
    /**
     * The JSON key is the Java keyword class, which cannot be a field name. The field carries a
     * different name, and the annotation alone ties the two together.
     */
    @com.google.gson.annotations.SerializedName("class")
    private String projectClass;
    /**
     * A plain flag with no behaviour in this class; setting it does not stop the setters from
     * changing any other field.
     */
    @com.google.gson.annotations.SerializedName("frozen")
    private boolean frozen;
    @com.google.gson.annotations.SerializedName("notes")
    private String notes;
    /**
     * Kept as a raw long with no unit or time zone applied here, so callers must agree on what the
     * number means.
     */
    @com.google.gson.annotations.SerializedName("date")
    private long date;
    /**
     * An int code with no constants or range check in this class; any int is stored as given.
     */
    @com.google.gson.annotations.SerializedName("jobStatus")
    private int jobStatus;
    @com.google.gson.annotations.SerializedName("jobNumber")
    private String jobNumber;

    /**
     * The claim and adjustor fields form their own group. All of them are free text, including the
     * phone numbers and email, with no format check.
     */
    @com.google.gson.annotations.SerializedName("claimInsurance")
    private String claimInsurance;
    @com.google.gson.annotations.SerializedName("claimNumber")
    private String claimNumber;
    @com.google.gson.annotations.SerializedName("claimPhone")
    private String claimPhone;
    @com.google.gson.annotations.SerializedName("adjustorEmail")
    private String adjustorEmail;
    @com.google.gson.annotations.SerializedName("adjustorPhone")
    private String adjustorPhone;
    @com.google.gson.annotations.SerializedName("adjustorName")
    private String adjustorName;

    /**
     * The billing address mirrors the site address fields, so address, city, state and zip exist
     * twice. Code that copies one address to the other must set all four.
     */
    @com.google.gson.annotations.SerializedName("billingState")
    private String billingState;
    @com.google.gson.annotations.SerializedName("billingCity")
    private String billingCity;
    @com.google.gson.annotations.SerializedName("billingZipCode")
    private String billingZipCode;
    @com.google.gson.annotations.SerializedName("billingAddress")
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

    /**
     * The boolean getter uses the is prefix, so callers reading frozen must use this name.
     */
    public boolean isFrozen() {
        return frozen;
    }
}
