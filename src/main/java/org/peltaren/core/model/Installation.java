/*
 * Describes one installation site: a product link, coordinates kept as strings, an address, and
 * creation and update times. It is mapped from JSON through the keys in InstallationFields and
 * passed between components as a Parcelable. The int id also serves as the Identifiable id,
 * widened to long. Parceling writes the eight fields in a fixed order, which the protected Parcel
 * constructor mirrors, with the two Calendar values written as Serializable.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

public class Installation implements Identifiable, Parcelable {

  @com.google.gson.annotations.SerializedName(InstallationFields.ID)
  private int id;
  @com.google.gson.annotations.SerializedName(InstallationFields.PRODUCT_ID)
  private int productId;
  @com.google.gson.annotations.SerializedName(InstallationFields.LATITUDE)
  private String latitude;
  @com.google.gson.annotations.SerializedName(InstallationFields.LONGTITUDE)
  private String longitude;
  @com.google.gson.annotations.SerializedName(InstallationFields.STREET_ADDRESS)
  private String streetAddress;
  @com.google.gson.annotations.SerializedName(InstallationFields.CITY)
  private String city;
  @com.google.gson.annotations.SerializedName(InstallationFields.CREATED_AT)
  private Calendar createdAt;
  @com.google.gson.annotations.SerializedName(InstallationFields.UPDATED_AT)
  private Calendar updatedAt;

  public Installation() {

  }

  public Calendar getCreatedAt() {
    return this.createdAt;
  }

  public int getId() {
    return this.id;
  }

  /**
   * Widens the int id to long for the interface method; the value always equals getId().
   */
  @Override
  public long getId2() {
    return this.id;
  }

  public int getProductId() {
    return this.productId;
  }

  public String getStreetAddress() {
    return this.streetAddress;
  }

  public Calendar getUpdatedAt() {
    return this.updatedAt;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCreatedAt(Calendar createdAt) {
    this.createdAt = createdAt;
  }

  public String getLatitude() {
    return this.latitude;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public void setProductId(int productId) {
    this.productId = productId;
  }

  public String getLongitude() {
    return this.longitude;
  }

  public void setStreetAddress(String streetAddress) {
    this.streetAddress = streetAddress;
  }

  public void setUpdatedAt(Calendar updatedAt) {
    this.updatedAt = updatedAt;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order: id, productId, latitude, longitude, street address, city, createdAt, updatedAt. A new
    // field must be inserted at the same position here and in the Parcel constructor.
    dest.writeInt(this.id);
    dest.writeInt(this.productId);
    dest.writeString(this.latitude);
    dest.writeString(this.longitude);
    dest.writeString(this.streetAddress);
    dest.writeString(this.city);
    // Calendars go through writeSerializable, so a null createdAt or updatedAt is written as null
    // and read back as null.
    dest.writeSerializable(this.createdAt);
    dest.writeSerializable(this.updatedAt);
  }

  public String getCity() {
    return city;
  }

  /**
   * Must read exactly the sequence writeToParcel writes; any mismatch shifts every later field.
   */
  protected Installation(Parcel in) {
    this.id = in.readInt();
    this.productId = in.readInt();
    this.latitude = in.readString();
    this.longitude = in.readString();
    this.streetAddress = in.readString();
    this.city = in.readString();
    // The casts assume writeToParcel stored Calendar objects in these two slots.
    this.createdAt = (Calendar) in.readSerializable();
    this.updatedAt = (Calendar) in.readSerializable();
  }

  public static final Parcelable.Creator<Installation> CREATOR =
      new Parcelable.Creator<Installation>() {
        @Override
        public Installation createFromParcel(Parcel source) {
          return new Installation(source);
        }

        @Override
        public Installation[] newArray(int size) {
          return new Installation[size];
        }
      };

  /**
   * Source-retention constants that exist only at compile time and supply the JSON key strings
   * used in the field annotations above.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface InstallationFields {
    String INSTALLED_ROOF = "installed_roof";
    String ID = "id";
    String PRODUCT_ID = "product_id";
    String LATITUDE = "latitude";
    String LONGTITUDE = "longtitude";
    String STREET_ADDRESS = "street_address";
    String CITY = "city";
    String CREATED_AT = "created_at";
    String UPDATED_AT = "updated_at";
  }
}
