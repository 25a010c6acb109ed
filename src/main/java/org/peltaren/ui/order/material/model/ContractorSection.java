/*
 * Holds a contractor's contact and address details, renders them as an HTML footer block or as
 * formatted plain text, and carries them across a Parcel. Every field is a nullable string set
 * through its setter. Both renderers pass each field through orEmpty, so an unset field shows as
 * empty text rather than "null". The HTML output fills the contractor footer template by replacing
 * its CI_ placeholders. The plain text output fills the contractor_text string resource with the
 * eight values in positional order.
 */
package org.peltaren.ui.order.material.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.AppResources;

public class ContractorSection extends OrderSection {

    private String companyName;
    private String contact;
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;
    private String email;
    private String phoneNumber;

    public ContractorSection() {
    }

    public String getEmail(){
        return email;
    }

    @Override
    public int getType() {
        return SectionType.TYPE_CONTRACTOR;
    }

    /**
     * Each placeholder is replaced everywhere it occurs in the template, in the listed order. This
     * block appends no footer opening or closing of its own; those come from ChosenProductSection
     * and DeliverySection.
     */
    @Override
    public void appendHtml(StringBuilder sb) {
        // html_7_details_footer_contractor.txt
        String html = loadTemplate(CONTRACTOR_FOOTER_TEMPLATE,
                new Pair<>("CI_CompanyName", orEmpty(companyName)),
                new Pair<>("CI_Contact", orEmpty(contact)),
                new Pair<>("CI_StreetAddress", orEmpty(streetAddress)),
                new Pair<>("CI_City", orEmpty(city)),
                new Pair<>("CI_State", orEmpty(state)),
                new Pair<>("CI_ZipCode", orEmpty(zipCode)),
                new Pair<>("CI_Email", orEmpty(email)),
                new Pair<>("CI_Telephone", orEmpty(phoneNumber))
        );

        sb.append(html);
    }

    /**
     * The argument order must match the positional arguments of contractor_text: company, contact,
     * street, city, state, zip, email, phone.
     */
    @Override
    public void appendPlainText(StringBuilder sb) {
        sb.append(DisplayUtils.getFormattedString(AppResources.StringIds.contractor_text,
                orEmpty(companyName),
                orEmpty(contact),
                orEmpty(streetAddress),
                orEmpty(city),
                orEmpty(state),
                orEmpty(zipCode),
                orEmpty(email),
                orEmpty(phoneNumber)
        ));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContact() {
        return contact;
    }

    public String getState() {
        return state;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Writes the eight fields in a fixed order, and the Parcel constructor reads them back in that
     * same order. Reordering either side shifts every later value into the wrong field. A null
     * string is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.companyName);
        dest.writeString(this.contact);
        dest.writeString(this.streetAddress);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        dest.writeString(this.email);
        dest.writeString(this.phoneNumber);
    }

    public String getCity() {
        return city;
    }

    /**
     * Reached through CREATOR; the field order mirrors writeToParcel.
     */
    protected ContractorSection(Parcel in) {
        this.companyName = in.readString();
        this.contact = in.readString();
        this.streetAddress = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.email = in.readString();
        this.phoneNumber = in.readString();
    }

    public static final Parcelable.Creator<ContractorSection> CREATOR = new Parcelable.Creator<ContractorSection>() {
        @Override
        public ContractorSection createFromParcel(Parcel source) {
            return new ContractorSection(source);
        }

        @Override
        public ContractorSection[] newArray(int size) {
            return new ContractorSection[size];
        }
    };
}
