/*
 * Holds one customer record both as a Room row in CustomerTable and as a Parcelable for passing
 * between Android components. Plain getters and setters cover the stored columns. Several getters
 * compose display strings (full name, street-first and state-first addresses, billing address)
 * from the parts and cache them in @Ignore fields that Room does not store. The setters of the
 * parts never touch those caches, so fullAddress and billingFullAddress need their clear methods
 * after a part changes. fillFromAddress and copyContactFrom fill many parts at once, from a
 * geocoded Address or from another record.
 */
package org.peltaren.core.model;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.util.AddressUtils;

@Entity(tableName = Customer2.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Customer2 extends BaseTable implements Parcelable, Identifiable {
    /**
     * Also returned by getTableName, so the Room table and the BaseTable name stay the same
     * string.
     */
    public static final String TABLE_NAME = "CustomerTable";

    /**
     * Starts at -1 until Room, setId or the Parcel constructor assigns a value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id = -1;
    @ColumnInfo(name = "address")
    private String address;
    @ColumnInfo(name = "second_address")
    private String secondAddress;
    @ColumnInfo(name = "billing_address")
    private String billingAddress;
    @ColumnInfo(name = "billing_second_address")
    private String billingSecondAddress;
    @ColumnInfo(name = "billing_city")
    private String billingCity;
    @ColumnInfo(name = "billing_state")
    private String billingState;
    @ColumnInfo(name = "billing_country")
    private String billingCountry;
    @ColumnInfo(name = "billing_zip_code")
    private String billingZipCode;
    @ColumnInfo(name = "city")
    private String city;
    @ColumnInfo(name = "date")
    private Calendar date;
    @ColumnInfo(name = "email")
    private String email;
    @ColumnInfo(name = "first_name")
    private String firstName;
    @ColumnInfo(name = "is_frozen")
    private boolean frozen = false;
    @ColumnInfo(name = "job_number")
    private String jobNumber;
    /**
     * Holds one of the WorkStatus codes; a new record starts at PENDING (0).
     */
    @ColumnInfo(name = "work_status")
    private int workStatus = WorkStatus.PENDING;
    @ColumnInfo(name = "last_name")
    private String lastName;
    @ColumnInfo(name = "last_sync")
    private Calendar lastSync;
    @ColumnInfo(name = "notes")
    private String notes;
    @ColumnInfo(name = "is_payed")
    private boolean payed = false;
    @ColumnInfo(name = "payment_status")
    private String paymentStatus;
    @ColumnInfo(name = "phone")
    private String phone;
    @ColumnInfo(name = "price")
    private double price;
    @ColumnInfo(name = "state")
    private String state;
    @ColumnInfo(name = "zip_code")
    private String zipCode;
    @ColumnInfo(name = "insurance")
    private String insurance;
    @ColumnInfo(name = "claim_number")
    private String claimNumber;
    @ColumnInfo(name = "claim_phone")
    private String claimPhone;
    @ColumnInfo(name = "adjustor_name")
    private String adjustorName;
    @ColumnInfo(name = "adjustor_phone")
    private String adjustorPhone;
    @ColumnInfo(name = "adjustor_email")
    private String adjustorEmail;
    @ColumnInfo(name = "latitude")
    private String latitude;
    @ColumnInfo(name = "longitude")
    private String longitude;
    // Cached, built on demand and not stored
    @Ignore
    private String billingFullAddress;
    @Ignore
    private String fullAddress;
    /**
     * Cache for getFullName. It is also set directly by setFullName and setFullNameAndSplit and is
     * carried through the parcel.
     */
    @Ignore
    private String fullName;
    @ColumnInfo(name = "job_name")
    private String jobName;
    @ColumnInfo(name = "lost_reason")
    private String lostReason;
    @ColumnInfo(name = "is_lost")
    private boolean lost = false;
    @ColumnInfo(name = "google_calendar_id")
    private String googleCalendarId;
    /**
     * Cache for getStateFirstAddress, filled the first time that method builds a non-empty string.
     */
    @Ignore
    private String stateFirstAddress;
    @ColumnInfo(name = "country_name")
    private String countryName;
    @ColumnInfo(name = "secondary_phone")
    private String secondaryPhone;
    @ColumnInfo(name = "job_owner")
    private String jobOwner;

    /**
     * Source-retained, so it only groups the int codes used for workStatus and leaves nothing at
     * runtime; NONE (-1) lies below the 0 to 5 range of the other codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkStatus {
        int NONE = -1;
        int PENDING = 0;
        int SCHEDULED = 1;
        int IN_PROGRESS = 2;
        int COMPLETED = 3;
        int ON_HOLD = 4;
        int CANCELLED = 5;
    }

    /**
     * Leaves every field at its declared default: id -1, workStatus PENDING, and the frozen, payed
     * and lost flags false.
     */
    public Customer2() {
    }

    public String getBillingSecondAddress() {
        return billingSecondAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getBillingState() {
        return billingState;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public String getBillingZipCode() {
        return billingZipCode;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setBillingSecondAddress(String billingSecondAddress) {
        this.billingSecondAddress = billingSecondAddress;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public String getClaimPhone() {
        return claimPhone;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    /**
     * Maps null or empty to "", so callers such as copyContactFrom receive "" rather than null.
     */
    public String getCountryName() {
        return TextUtils.isEmpty(countryName) ? "" : countryName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins the non-empty parts with ", " in street, second line, city, state, country, zip order.
     * For example "12 Oak Rd", city "Fresno", state "CA" and zip "93650", with no second line or
     * country, give "12 Oak Rd, Fresno, CA, 93650". When every part is empty the join is "", which
     * fails the isEmpty check, so the next call builds it again.
     */
    public String getFullAddress() {
        if (TextUtils.isEmpty(fullAddress)) {
            List<String> coll = new ArrayList<>();

            if (!TextUtils.isEmpty(address)) {
                coll.add(address);
            }

            if (!TextUtils.isEmpty(secondAddress)) {
                coll.add(secondAddress);
            }

            if (!TextUtils.isEmpty(city)) {
                coll.add(city);
            }

            if (!TextUtils.isEmpty(state)) {
                coll.add(state);
            }

            if (!TextUtils.isEmpty(countryName)) {
                coll.add(countryName);
            }

            if (!TextUtils.isEmpty(zipCode)) {
                coll.add(zipCode);
            }

            fullAddress = TextUtils.join(", ", coll);
        }

        return fullAddress;
    }

    public void setClaimPhone(String claimPhone) {
        this.claimPhone = claimPhone;
    }

    public void setCountryName(String country) {
        countryName = country;
    }

    /**
     * Same scheme as getFullAddress over the billing parts: address, city, state, country and zip.
     * billingSecondAddress is not part of the joined string.
     */
    public String getBillingFullAddress() {
        if (TextUtils.isEmpty(billingFullAddress)) {
            List<String>coll = new ArrayList<>();

            if (!TextUtils.isEmpty(billingAddress)) {
                coll.add(billingAddress);
            }

            if (!TextUtils.isEmpty(billingCity)) {
                coll.add(billingCity);
            }

            if (!TextUtils.isEmpty(billingState)) {
                coll.add(billingState);
            }

            if (!TextUtils.isEmpty(billingCountry)) {
                coll.add(billingCountry);
            }

            if (!TextUtils.isEmpty(billingZipCode)) {
                coll.add(billingZipCode);
            }

            billingFullAddress = TextUtils.join(", ", coll);
        }

        return billingFullAddress;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * Builds "first last" from whichever names are non-empty. Only firstName "Ann" gives "Ann "
     * with a trailing space; only lastName "Lee" gives "Lee". Once non-empty the value is kept, so
     * a name from setFullName or the parcel is returned as is, even if firstName and lastName say
     * otherwise.
     */
    public String getFullName() {
        if (TextUtils.isEmpty(fullName)) {
            fullName = "";
            if (!TextUtils.isEmpty(firstName)) {
                fullName += (firstName + " ");
            }
            if (!TextUtils.isEmpty(lastName)) {
                fullName += lastName;
            }
        }


        return fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Uses email, which may itself be null, whenever getFullName yields an empty string.
     */
    public String getDisplayName() {
        String fullName = getFullName();
        if (TextUtils.isEmpty(fullName)) {
            return email;
        } else {
            return fullName;
        }
    }

    public String getEmail() {
        return email;
    }

    /**
     * Same parts as getFullAddress, but state and city come first. For example "CA, Fresno, 12 Oak
     * Rd, 93650". The result is cached like the other composed strings.
     */
    public String getStateFirstAddress() {
        if (TextUtils.isEmpty(stateFirstAddress)) {
            List<String> coll = new ArrayList<String>();

            if (!TextUtils.isEmpty(state)) {
                coll.add(state);
            }

            if (!TextUtils.isEmpty(city)) {
                coll.add(city);
            }

            if (!TextUtils.isEmpty(address)) {
                coll.add(address);
            }

            if (!TextUtils.isEmpty(secondAddress)) {
                coll.add(secondAddress);
            }

            if (!TextUtils.isEmpty(countryName)) {
                coll.add(countryName);
            }

            if (!TextUtils.isEmpty(zipCode)) {
                coll.add(zipCode);
            }

            stateFirstAddress = TextUtils.join(", ", coll);
        }

        return stateFirstAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Appends only the street line after a single space. With an empty name the result starts with
     * that space, e.g. " 12 Oak Rd".
     */
    public String getNameWithAddress() {
        String firstLine = getFullName();
        String secondLine = getAddress();

        if (!TextUtils.isEmpty(secondLine)) {
            firstLine += (" " + secondLine);
        }

        return firstLine;
    }

    public String getGoogleCalendarId() {
        return googleCalendarId;
    }

    public String getPhone() {
        return phone;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public String getInsurance() {
        return insurance;
    }

    /**
     * Replaces the cached name without touching firstName or lastName. Passing null or "" lets
     * getFullName rebuild it from the parts on its next call.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getJobName() {
        return jobName;
    }

    /**
     * Always stores fullName. When split is true and the name is non-empty, the last
     * space-separated token becomes lastName and the trimmed text before it becomes firstName:
     * "Mary Ann Lee" gives first "Mary Ann" and last "Lee". A single token such as "Cher" sets
     * only firstName and leaves lastName unchanged.
     */
    public void setFullNameAndSplit(String fullName, boolean split) {
        this.fullName = fullName;
        if (split && !TextUtils.isEmpty(fullName)) {
            String[] tokens = fullName.split(" ");

            if (tokens.length > 1) {
                String lastName = tokens[tokens.length - 1];
                setLastName(lastName.trim());
                // lastIndexOf finds the final occurrence of the token. For "Lee Lee" the slice is
                // "Lee " and trims to "Lee".
                final String slice = fullName.substring(0, fullName.lastIndexOf(lastName)).trim();
                setFirstName(slice);
            } else {
                setFirstName(fullName);
            }
        }
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setGoogleCalendarId(String googleCalendarId) {
        this.googleCalendarId = googleCalendarId;
    }

    public String getJobOwner() {
        return jobOwner;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public Calendar getLastSync() {
        return lastSync;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    /**
     * Serves Identifiable by widening the int id to long.
     */
    @Override
    public long getId2() {
        return id;
    }

    /**
     * Parses the stored text. Empty or unparsable text yields 0.0 instead of throwing, so a
     * missing latitude and a real 0 look the same to callers.
     */
    public double getLatitudeValue() {
        double value = 0;
        try {
            if (!TextUtils.isEmpty(latitude)) {
                value = Double.parseDouble(latitude);
            }
        } catch (NumberFormatException ignored) {
        }

        return value;
    }

    public void setJobOwner(String jobOwner) {
        this.jobOwner = jobOwner;
    }

    /**
     * Follows the same rule as getLatitudeValue: empty or unparsable longitude text gives 0.0.
     */
    public double getLongitudeValue() {
        double value = 0;
        try {
            if (!TextUtils.isEmpty(longitude)) {
                value = Double.parseDouble(longitude);
            }
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLostReason() {
        return lostReason;
    }

    public void setLastSync(Calendar lastSync) {
        this.lastSync = lastSync;
    }

    public String getNotes() {
        return notes;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public Calendar getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    /**
     * Maps null or empty to "", as getCity and getZipCode also do.
     */
    public String getState() {
        return TextUtils.isEmpty(state) ? "" : state;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the text "0" when unset, which matches the 0.0 that getLatitudeValue yields for the
     * same field.
     */
    public String getLatitude() {
        return TextUtils.isEmpty(latitude) ? "0" : latitude;
    }

    public double getPrice() {
        return price;
    }

    public void setLost(boolean lost) {
        this.lost = lost;
    }

    public String getSecondAddress() {
        return secondAddress;
    }

    public void setLostReason(String lostReason) {
        this.lostReason = lostReason;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public String getZipCode() {
        return TextUtils.isEmpty(zipCode) ? "" : zipCode;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getLongitude() {
        return TextUtils.isEmpty(longitude) ? "0" : longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    // Fills the empty address parts from a geocoded address
    public void fillFromAddress(Address address) {
        if (address == null) {
            return;
        }
        // The street line is also replaced when AddressUtils flags it as unknown. It is rebuilt as
        // house number plus street: "12" and "Oak Rd" give "12 Oak Rd", a street alone gives "Oak
        // Rd", and with no street the house number alone is stored, even when it is null.
        if (TextUtils.isEmpty(this.address) || AddressUtils.isUnknownAddress(this.address)) {
            String fullAddress = address.getSubThoroughfare();
            if (!TextUtils.isEmpty(address.getThoroughfare())) {
                if (!TextUtils.isEmpty(fullAddress)) {
                    fullAddress += (" " + address.getThoroughfare());
                } else {
                    fullAddress = address.getThoroughfare();
                }
            }
            this.address = fullAddress;
        }
        // The remaining parts are filled only when empty and are never overwritten. secondAddress
        // is left alone, and the cached fullAddress is not cleared here.
        if (TextUtils.isEmpty(this.city)) {
            this.city = address.getLocality();
        }
        if (TextUtils.isEmpty(this.state)) {
            this.state = address.getAdminArea();
        }
        if (TextUtils.isEmpty(this.countryName)) {
            this.countryName = address.getCountryName();
        }
        if (TextUtils.isEmpty(this.zipCode)) {
            this.zipCode = address.getPostalCode();
        }
    }

    /**
     * True when any of the six shipping parts is empty, secondAddress included, so a record with
     * no second line always counts as incomplete.
     */
    public boolean isAddressIncomplete() {
        return TextUtils.isEmpty(address) || TextUtils.isEmpty(secondAddress) ||
                TextUtils.isEmpty(city) || TextUtils.isEmpty(state) ||
                TextUtils.isEmpty(countryName) || TextUtils.isEmpty(zipCode);
    }

    public void setSecondAddress(String secondAddress) {
        this.secondAddress = secondAddress;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    /**
     * Overwrites name, both address sets, both phones, job number and email with the source's
     * values, nulls included. City, state, country and zip arrive as "" instead of null because
     * their getters map null that way. The composed-string caches are not reset. A null source
     * changes nothing.
     */
    public void copyContactFrom(Customer2 customerFromContact) {
        if (customerFromContact == null) {
            return;
        }
        setFirstName(customerFromContact.getFirstName());
        setLastName(customerFromContact.getLastName());
        setAddress(customerFromContact.getAddress());
        setSecondAddress(customerFromContact.getSecondAddress());
        setCity(customerFromContact.getCity());
        setState(customerFromContact.getState());
        setCountryName(customerFromContact.getCountryName());
        setZipCode(customerFromContact.getZipCode());

        setBillingAddress(customerFromContact.getBillingAddress());
        setBillingSecondAddress(customerFromContact.getBillingSecondAddress());
        setBillingCity(customerFromContact.getBillingCity());
        setBillingState(customerFromContact.getBillingState());
        setBillingCountry(customerFromContact.getBillingCountry());
        setBillingZipCode(customerFromContact.getBillingZipCode());

        setPhone(customerFromContact.getPhone());
        setSecondaryPhone(customerFromContact.getSecondaryPhone());
        setJobNumber(customerFromContact.getJobNumber());
        setEmail(customerFromContact.getEmail());
    }

    public boolean isLost() {
        return lost;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAdjustorEmail() {
        return adjustorEmail;
    }

    public boolean isPayed() {
        return payed;
    }

    /**
     * Stores any int; nothing here checks the value against the WorkStatus codes.
     */
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getAdjustorName() {
        return adjustorName;
    }

    /**
     * Drops the cached street address so the next getFullAddress builds it from the current parts.
     */
    public void clearFullAddress() {
        fullAddress = null;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAdjustorPhone() {
        return adjustorPhone;
    }

    /**
     * Drops the cached billing address so the next getBillingFullAddress builds it again.
     */
    public void clearBillingFullAddress() {
        billingFullAddress = null;
    }

    /**
     * State "CA" and city "Fresno" give "State:CA;City=Fresno". Empty parts show nothing after
     * their label, since both getters map null to "".
     */
    public String describeLocation() {
        return "State:" + getState() + ";City=" + getCity();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setAdjustorEmail(String adjustorEmail) {
        this.adjustorEmail = adjustorEmail;
    }

    /**
     * Gives the same result as getDisplayName: the full name, or the email when the name is empty.
     */
    @Override
    @NonNull
    public String toString() {
        final String name = getFullName();
        return TextUtils.isEmpty(name) ? getEmail(): name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to either method must
     * be mirrored in the other, or every later field is read from the wrong slot.
     */
    protected Customer2(Parcel in) {
        id = in.readInt();
        address = in.readString();
        billingAddress = in.readString();
        billingCity = in.readString();
        billingState = in.readString();
        billingZipCode = in.readString();
        city = in.readString();
        // readSerializable returns a Serializable, which is cast back to Calendar; a null written
        // by writeSerializable comes back as null.
        date = (Calendar) in.readSerializable();
        email = in.readString();
        firstName = in.readString();
        // Any non-zero byte reads as true. The lost flag below tests == 1 instead, which agrees
        // because writeToParcel only writes 0 or 1.
        frozen = in.readByte() != 0;
        jobNumber = in.readString();
        workStatus = in.readInt();
        lastName = in.readString();
        lastSync = (Calendar) in.readSerializable();
        notes = in.readString();
        payed = in.readByte() != 0;
        paymentStatus = in.readString();
        phone = in.readString();
        price = in.readDouble();
        state = in.readString();
        zipCode = in.readString();
        insurance = in.readString();
        claimNumber = in.readString();
        claimPhone = in.readString();
        adjustorName = in.readString();
        adjustorPhone = in.readString();
        adjustorEmail = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        // The cached full name travels with the parcel, so getFullName returns it unchanged after
        // unparceling.
        fullName = in.readString();
        lostReason = in.readString();
        lost = in.readByte() == 1;
        googleCalendarId = in.readString();
        jobOwner = in.readString();
    }

    /**
     * The parcel holds no file descriptors, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel layout that the Parcel constructor reads back; booleans
     * become the bytes 1 and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(address);
        dest.writeString(billingAddress);
        dest.writeString(billingCity);
        dest.writeString(billingState);
        dest.writeString(billingZipCode);
        dest.writeString(city);
        dest.writeSerializable(date);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeByte(frozen ? (byte) 1 : (byte) 0);
        dest.writeString(jobNumber);
        dest.writeInt(workStatus);
        dest.writeString(lastName);
        dest.writeSerializable(lastSync);
        dest.writeString(notes);
        dest.writeByte(payed ? (byte) 1 : (byte) 0);
        dest.writeString(paymentStatus);
        dest.writeString(phone);
        dest.writeDouble(price);
        dest.writeString(state);
        dest.writeString(zipCode);
        dest.writeString(insurance);
        dest.writeString(claimNumber);
        dest.writeString(claimPhone);
        dest.writeString(adjustorName);
        dest.writeString(adjustorPhone);
        dest.writeString(adjustorEmail);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(fullName);
        dest.writeString(lostReason);
        dest.writeByte(lost ? (byte) 1 : (byte) 0);
        dest.writeString(googleCalendarId);
        dest.writeString(jobOwner);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<Customer2> CREATOR = new Parcelable.Creator<Customer2>() {
        @Override
        public Customer2 createFromParcel(Parcel source) {
            return new Customer2(source);
        }

        @Override
        public Customer2[] newArray(int size) {
            return new Customer2[size];
        }
    };

    public String getCity() {
        return TextUtils.isEmpty(city) ? "" : city;
    }

    public void setAdjustorName(String adjustorName) {
        this.adjustorName = adjustorName;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setAdjustorPhone(String adjustorPhone) {
        this.adjustorPhone = adjustorPhone;
    }

    public String getBillingCountry() {
        return billingCountry;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The customer's name as lists show it: the full name.
     */
    public String getName() {
        return getFullName();
    }

    /**
     * A contact's locality is the customer's city.
     */
    public void setLocality(String locality) {
        setCity(locality);
    }

    /**
     * Billing counterpart of setLocality: the value goes into billingCity.
     */
    public void setBillingLocality(String locality) {
        setBillingCity(locality);
    }

    /**
     * A contact's work mobile number is kept as the secondary phone.
     */
    public void setWorkMobile(String phone) {
        setSecondaryPhone(phone);
    }
}
