/*
 * Holds a product's five tier prices for a group and family; it is read from JSON, passed as a
 * Parcelable and compared as a collection member. Prices are reached either through their own
 * getters or by a RangeIndex position, and they can be converted in place by dividing by an
 * exchange rate. Equality always requires the same family, then compares either the group name or,
 * when this object has no group, the numeric type.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class ProductPrice implements Parcelable {

  @com.google.gson.annotations.SerializedName("group")
  private String groupName;
  @com.google.gson.annotations.SerializedName("family")
  private String family;
  @com.google.gson.annotations.SerializedName("first")
  private double firstPrice;
  @com.google.gson.annotations.SerializedName("second")
  private double secondPrice;
  @com.google.gson.annotations.SerializedName("third")
  private double thirdPrice;
  @com.google.gson.annotations.SerializedName("fourth")
  private double fourthPrice;
  @com.google.gson.annotations.SerializedName("fifth")
  private double fifthPrice;
  /**
   * Initialized to false, and Gson builds objects through the no-arg constructor, so JSON without
   * a hidden key leaves it false.
   */
  @com.google.gson.annotations.SerializedName("hidden")
  private boolean hidden = false;
  @com.google.gson.annotations.SerializedName("type")
  private int type;

  public ProductPrice() {
  }

  public String getGroupName() {
    return groupName;
  }

  public int getType() {
    return type;
  }

  public double getFifthPrice() {
    return fifthPrice;
  }

  public double getFirstPrice() {
    return firstPrice;
  }

  public double getFourthPrice() {
    return fourthPrice;
  }

  @Override
  public boolean equals(Object o) {
    boolean result = false;
    if (o != null && o instanceof ProductPrice) {
      ProductPrice other = (ProductPrice) o;
      if (TextUtils.isEmpty(groupName)) { // without a group, prices are matched by type
        result = Objects.equals(type, other.type);
      } else {
        result = Objects.equals(groupName, other.groupName);
      }
      // Family must match in both branches. The branch itself is chosen from this object's group
      // alone, so when a has an empty group, a.equals(b) compares types even if b has a group.
      result &= Objects.equals(family, other.family);
    }
    return result;
  }

  /**
   * Positions ZERO to FOUR select the first to fifth price; RangeIndex FIVE to TEN and any other
   * int return 0 rather than throwing.
   */
  public double getPrice(@RangeIndex int index) {
    switch (index) {
      case RangeIndex.ZERO:
        return this.firstPrice;
      case RangeIndex.ONE:
        return this.secondPrice;
      case RangeIndex.TWO:
        return this.thirdPrice;
      case RangeIndex.THREE:
        return this.fourthPrice;
      case RangeIndex.FOUR:
        return this.fifthPrice;
      default:
        break;
    }
    return 0;
  }

  /**
   * Turns null into an empty string, but equals and hashCode use the raw field, where null and ""
   * differ.
   */
  public String getFamily() {
    return TextUtils.isEmpty(family) ? "" : family;
  }

  public double getSecondPrice() {
    return secondPrice;
  }

  /**
   * Hashes family only, the one field that equality always compares, so rows that compare equal
   * share a hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(family);
  }

  public double getThirdPrice() {
    return thirdPrice;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * Divides every tier by the rate, so 100.0 at a rate of 4 becomes 25.0, and calling it twice
   * divides twice. A rate of exactly 0 returns with the prices untouched instead of producing
   * infinities.
   */
  public void applyExchangeRate(double exchangeRate) {
    if (exchangeRate == 0) {
      return;
    }
    firstPrice = firstPrice / exchangeRate;
    secondPrice = secondPrice / exchangeRate;
    thirdPrice = thirdPrice / exchangeRate;
    fourthPrice = fourthPrice / exchangeRate;
    fifthPrice = fifthPrice / exchangeRate;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setFifthPrice(double fifth) {
    this.fifthPrice = fifth;
  }

  public void setFirstPrice(double first) {
    this.firstPrice = first;
  }

  public void setFourthPrice(double fourth) {
    this.fourthPrice = fourth;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public void setFamily(String family) {
    this.family = family;
  }

  public void setSecondPrice(double second) {
    this.secondPrice = second;
  }

  public void setThirdPrice(double third) {
    this.thirdPrice = third;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Field order here must match the Parcel constructor exactly. The type field is written last.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.groupName);
    dest.writeString(this.family);
    dest.writeDouble(this.firstPrice);
    dest.writeDouble(this.secondPrice);
    dest.writeDouble(this.thirdPrice);
    dest.writeDouble(this.fourthPrice);
    dest.writeDouble(this.fifthPrice);
    // hidden travels as one byte, 1 for true, and the reader treats any nonzero byte as true.
    dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
    dest.writeInt(this.type);
  }

  /**
   * Derives type from the String hash of the group, so two prices built with the same group name
   * get the same type and a null group gives 0; all five prices start at 0.
   */
  public ProductPrice(String groupName, String family) {
    this.groupName = groupName;
    this.family = family;
    this.type = groupName != null ? groupName.hashCode() : 0;
  }

  /**
   * Reads in the same order writeToParcel writes.
   */
  protected ProductPrice(Parcel in) {
    this.groupName = in.readString();
    this.family = in.readString();
    this.firstPrice = in.readDouble();
    this.secondPrice = in.readDouble();
    this.thirdPrice = in.readDouble();
    this.fourthPrice = in.readDouble();
    this.fifthPrice = in.readDouble();
    this.hidden = in.readByte() != 0;
    this.type = in.readInt();
  }

  public static final Parcelable.Creator<ProductPrice> CREATOR =
      new Parcelable.Creator<ProductPrice>() {
        @Override
        public ProductPrice createFromParcel(Parcel source) {
          return new ProductPrice(source);
        }

        @Override
        public ProductPrice[] newArray(int size) {
          return new ProductPrice[size];
        }
      };
}
