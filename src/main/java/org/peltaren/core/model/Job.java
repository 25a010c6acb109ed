/*
 * Plain holder for one job: customer, address, billing, insurance-claim and adjuster fields, plus
 * lists of opportunities, estimations, inspection reports and attachments. It converts to and from
 * Customer2. The Customer2 constructor reads each field across, and copyToCustomer writes them
 * back, unpacking the "latitude,longitude" string and turning the int frozen back into the lost
 * flag. Neither conversion touches the lists; they start empty and are replaced or appended to
 * through their own accessors. No field is validated, so any of them may hold null.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.estimate.Estimation;
import app.model.estimate.ReportData;

public class Job {
    private int jobStatus;
    /**
     * Free text, so setLocation may store any string; only copyToCustomer reads it as coordinates.
     */
    private String location;
    private String claimPhone;
    private String adjustorEmail;
    private String billingZipCode;
    private String jobNumber;
    /**
     * 1 when the customer is lost and 0 otherwise; copyToCustomer treats every value other than 1
     * as not lost.
     */
    private int frozen;
    private String billingCity;
    private String claimInsurance;
    private String city;
    private String zipCode;
    private String claimNumber;
    private String adjustorPhone;
    private String state;
    private Calendar date;
    private String email;
    private String billingState;
    private String phone;
    private String firstName;
    private String adjustorName;
    private String billingAddress;
    private String notes;
    private String lastName;
    private String address;
    /**
     * The lists start empty, but their setters accept null, which is why hasEstimates and
     * hasInspections check for null.
     */
    private List<Opportunity> entities = new ArrayList<>();
    private List<Estimation> estimates = new ArrayList<>();
    private List<ReportData> inspections = new ArrayList<>();

    /**
     * Leaves every scalar field at null or 0 and the lists empty.
     */
    public Job(){

    }

    /**
     * Reads every scalar field from the customer; the four lists keep their empty starting values.
     */
    public Job(Customer2 customer) {
        jobStatus = customer.getWorkStatus();
        // Joins both coordinates with a comma, so 40.5 and -3.2 give "40.5,-3.2".
        location = customer.getLatitude() + "," + customer.getLongitude();
        claimPhone = customer.getClaimPhone();
        adjustorEmail = customer.getAdjustorEmail();
        billingZipCode = customer.getBillingZipCode();
        jobNumber = customer.getJobNumber();
        // Stores the lost flag as 1 or 0 so that getFrozen and copyToCustomer can read it back.
        frozen = customer.isLost() ? 1 : 0;
        billingCity = customer.getBillingCity();
        claimInsurance = customer.getInsurance();
        city = customer.getCity();
        zipCode = customer.getZipCode();
        claimNumber = customer.getClaimNumber();
        adjustorPhone = customer.getAdjustorPhone();
        state = customer.getState();
        date = customer.getDate();
        email = customer.getEmail();
        billingState = customer.getBillingState();
        phone = customer.getPhone();
        firstName = customer.getFirstName();
        adjustorName = customer.getAdjustorName();
        billingAddress = customer.getBillingAddress();
        notes = customer.getNotes();
        lastName = customer.getLastName();
        address = customer.getAddress();
    }

    /**
     * False for both a null list and an empty one.
     */
    public boolean hasEstimates() {
        return estimates != null && !estimates.isEmpty();
    }

    public boolean hasInspections() {
        return inspections != null && !inspections.isEmpty();
    }

    /**
     * True only when all four billing parts are null or empty; one filled part, such as the city,
     * makes it false.
     */
    public boolean isBillingEmpty() {
        return TextUtils.isEmpty(billingAddress) && TextUtils.isEmpty(billingCity)
                && TextUtils.isEmpty(billingState) && TextUtils.isEmpty(billingZipCode);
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

    public Calendar getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the live list, so adding to it adds to this job.
     */
    public List<Opportunity> getEntities() {
        return entities;
    }

    public List<Estimation> getEstimates() {
        return estimates;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Always 0 or 1, because the constructor and setFrozen are the only writers and both map a
     * boolean.
     */
    public int getFrozen() {
        return frozen;
    }

    public List<ReportData> getInspections() {
        return inspections;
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

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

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

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Stores the given list itself, null included.
     */
    public void setEntities(List<Opportunity> entities) {
        this.entities = entities;
    }

    public void setEstimates(List<Estimation> estimates) {
        this.estimates = estimates;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Takes a boolean even though getFrozen returns the int form, 1 or 0.
     */
    public void setFrozen(boolean isFrozen) {
        this.frozen = isFrozen ? 1 : 0;
    }

    public void setInspections(List<ReportData> inspections) {
        this.inspections = inspections;
    }

    /**
     * Appends to the list held at this moment, including one given to setEntities, which therefore
     * must not be null here.
     */
    public void addEntity(Opportunity entity) {
        entities.add(entity);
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

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        // Includes entities but not estimates, inspections or attachments, and quotes every value,
        // so a null prints as 'null'.
        return "{ " +
                "jobStatus:'" + jobStatus + "'" +
                ", location:'" + location + "'" +
                ", claimPhone:'" + claimPhone + "'" +
                ", adjustorEmail:'" + adjustorEmail + "'" +
                ", billingZipCode:'" + billingZipCode + "'" +
                ", jobNumber:'" + jobNumber + "'" +
                ", frozen:'" + frozen + "'" +
                ", billingCity:'" + billingCity + "'" +
                ", claimInsurance:'" + claimInsurance + "'" +
                ", city:'" + city + "'" +
                ", zipCode:'" + zipCode + "'" +
                ", claimNumber:'" + claimNumber + "'" +
                ", adjustorPhone:'" + adjustorPhone + "'" +
                ", state:'" + state + "'" +
                ", date:'" + date + "'" +
                ", email:'" + email + "'" +
                ", billingState:'" + billingState + "'" +
                ", phone:'" + phone + "'" +
                ", firstName:'" + firstName + "'" +
                ", adjustorName:'" + adjustorName + "'" +
                ", billingAddress:'" + billingAddress + "'" +
                ", notes:'" + notes + "'" +
                ", lastName:'" + lastName + "'" +
                ", address:'" + address + "'" +
                ", entities:'" + entities + "'" +
                ",  }";
    }

    /**
     * Alias for jobStatus; getJobStatus returns the same value.
     */
    public int getWorkStatus() {
        return jobStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.jobStatus = workStatus;
    }

    /**
     * Work status and every text field overwrite the customer's values, nulls included; only the
     * coordinates keep the customer's old values when they can't be used.
     */
    public void copyToCustomer(Customer2 customer) {
        customer.setWorkStatus(jobStatus);
        // location is kept as "latitude,longitude"; zero coordinates are skipped
        if(!TextUtils.isEmpty(location)) {
            // split drops trailing empty strings, so a location of "," gives zero parts and sets
            // neither coordinate, while "40.5" alone sets only the latitude.
            String[] split = location.split(",");
            if(split.length > 0) {
                try {
                    // Double.valueOf parses the number and String.valueOf prints it again, so
                    // "40.50" is stored as "40.5"; a non-number such as "abc" is caught and leaves
                    // the latitude unchanged.
                    double v = Double.valueOf(split[0]);
                    if(v != 0d) {
                        customer.setLatitude(String.valueOf(v));
                    }
                } catch(NumberFormatException ignored) { }
            }
            if(split.length > 1) {
                try {
                    // Same rule for longitude: "0,12.5" skips the zero latitude but still sets the
                    // longitude to "12.5".
                    double v = Double.valueOf(split[1]);
                    if(v != 0d) {
                        customer.setLongitude(String.valueOf(v));
                    }
                } catch(NumberFormatException ignored) { }
            }
        }

        customer.setClaimPhone(claimPhone);
        customer.setAdjustorEmail(adjustorEmail);
        customer.setBillingZipCode(billingZipCode);
        customer.setJobNumber(jobNumber);
        // Inverse of the constructor's isLost mapping.
        customer.setLost(frozen == 1);
        customer.setBillingCity(billingCity);
        customer.setInsurance(claimInsurance);
        customer.setCity(city);
        customer.setClaimNumber(claimNumber);
        customer.setAdjustorPhone(adjustorPhone);
        customer.setState(state);
        customer.setDate(date);
        customer.setEmail(email);
        customer.setBillingState(billingState);
        customer.setPhone(phone);
        customer.setFirstName(firstName);
        customer.setAdjustorName(adjustorName);
        customer.setBillingAddress(billingAddress);
        customer.setNotes(notes);
        customer.setLastName(lastName);
        customer.setAddress(address);
        customer.setZipCode(zipCode);
    }

    /**
     * Int codes 0 to 9 for jobStatus; nothing in this class checks the stored value against them.
     */
    public @interface JobStatus {
        int STATUS_0 = 0;
        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
        int STATUS_4 = 4;
        int STATUS_5 = 5;
        int STATUS_6 = 6;
        int STATUS_7 = 7;
        int STATUS_8 = 8;
        int STATUS_9 = 9;
    }

    /**
     * The files attached to the job on the server; starts empty.
     */
    private List<Attachment> attachments = new ArrayList<>();

    /**
     * Returns the held list itself, so changes made by callers show up in this job.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Replaces the list outright, and null is accepted.
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}
