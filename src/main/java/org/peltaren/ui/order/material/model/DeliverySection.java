/*
 * Holds delivery details (type, address, story count and roof pitch), renders them as an HTML
 * footer block or formatted plain text, and carries them across a Parcel as strings. All seven
 * values are nullable strings passed through orEmpty, so unset ones render empty. Its HTML output
 * also appends the details footer close template, which ends the footer block that
 * ChosenProductSection.appendHtml opens. The job info and contractor blocks append no closing of
 * their own.
 */
package org.peltaren.ui.order.material.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.AppResources;

public class DeliverySection extends OrderSection {

    private String deliveryType;
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;
    private String storyCount;
    private String roofPitch;

    public DeliverySection() {
    }

    @Override
    public int getType() {
        return SectionType.TYPE_DELIVERY;
    }

    /**
     * The DA_ placeholders are replaced throughout the delivery template, and the footer close is
     * appended after it. Any footer content appended to the same builder later therefore lands
     * outside the closed block.
     */
    @Override
    public void appendHtml(StringBuilder sb) {
        String html = loadTemplate(DELIVERY_FOOTER_TEMPLATE,
                new Pair<>("DA_TypeOfDelivery", orEmpty(deliveryType)),
                new Pair<>("DA_StreetAddress", orEmpty(streetAddress)),
                new Pair<>("DA_City", orEmpty(city)),
                new Pair<>("DA_State", orEmpty(state)),
                new Pair<>("DA_ZipCode", orEmpty(zipCode)),
                new Pair<>("DA_NumberOfStories", orEmpty(storyCount)),
                new Pair<>("DA_RoofPitch", orEmpty(roofPitch))
        );

        sb.append(html);

        // close the details footer
        sb.append(loadTemplate(DETAILS_FOOTER_CLOSE_TEMPLATE));
    }

    /**
     * Plain text has no footer structure, so no closing is appended; the arguments follow the
     * positional order of delivery_text.
     */
    @Override
    public void appendPlainText(StringBuilder sb) {
        sb.append(DisplayUtils.getFormattedString(AppResources.StringIds.delivery_text,
                orEmpty(deliveryType),
                orEmpty(streetAddress),
                orEmpty(city),
                orEmpty(state),
                orEmpty(zipCode),
                orEmpty(storyCount),
                orEmpty(roofPitch)
        ));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getStoryCount() {
        return storyCount;
    }

    public String getState() {
        return state;
    }

    public String getRoofPitch() {
        return roofPitch;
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

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * The story count is kept as a string, so no numeric check is made on it.
     */
    public void setStoryCount(String howManyStories) {
        this.storyCount = howManyStories;
    }

    public void setRoofPitch(String roofPitch) {
        this.roofPitch = roofPitch;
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
     * Writes seven strings in the order the Parcel constructor reads them, so both must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deliveryType);
        dest.writeString(this.streetAddress);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        dest.writeString(this.storyCount);
        dest.writeString(this.roofPitch);
    }

    public String getCity() {
        return city;
    }

    /**
     * Reads the values back in writeToParcel's order; a value written as null comes back as null
     * and renders empty.
     */
    protected DeliverySection(Parcel in) {
        this.deliveryType = in.readString();
        this.streetAddress = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.storyCount = in.readString();
        this.roofPitch = in.readString();
    }

    public static final Parcelable.Creator<DeliverySection> CREATOR = new Parcelable.Creator<DeliverySection>() {
        @Override
        public DeliverySection createFromParcel(Parcel source) {
            return new DeliverySection(source);
        }

        @Override
        public DeliverySection[] newArray(int size) {
            return new DeliverySection[size];
        }
    };
}
