/*
 * Holds the state of a parapet edit: two offsets, two flags for the roof-choosing and
 * line-choosing modes, the chosen parapet roofs and the chosen roof lines. Gson field names define
 * the stored JSON form. Parcelable support lets the state travel between Android components, and
 * copy produces an independent deep copy for editing.
 */
package org.peltaren.ui.measure.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLineAssignment;

import com.google.gson.annotations.SerializedName;

public class ParapetData implements Parcelable {
  @SerializedName("offset")
  private double parapetOffset = 0.0;

  @SerializedName("original_offset")
  private double parapetOriginalOffset = 0.0;

  @SerializedName("polygon_choose_active")
  private boolean parapetPolyChoosingActive = false; // true while choosing the parapet poly

  @SerializedName("line_choose_active")
  private boolean parapetLineChoosingActive = false; // true while choosing the side labels

  @SerializedName("parapet_roofs")
  private List<Roof> parapetRoofs = new ArrayList<>(); // parapet roofs

  @SerializedName("parapet_lines")
  private List<RoofLineAssignment> parapetLines = new ArrayList<>(); // chosen parapet lines

  /**
   * Starts with both offsets at 0.0, both choosing flags false and both lists empty.
   */
  public ParapetData() {
  }

  /**
   * Appends without checking for duplicates or null.
   */
  void addParapetLine(RoofLineAssignment uniqueLine) {
    parapetLines.add(uniqueLine);
  }

  void addParapetRoof(Roof roof) {
    parapetRoofs.add(roof);
  }

  /**
   * Primitive fields are copied by value. Each roof and line is duplicated through its own copy(),
   * so changing the copy never touches this object's lists. Roof entries are copied with no null
   * check.
   */
  public ParapetData copy() {
    final ParapetData copy = new ParapetData();
    copy.parapetOffset = parapetOffset;
    copy.parapetOriginalOffset = parapetOriginalOffset;
    copy.parapetPolyChoosingActive = parapetPolyChoosingActive;
    copy.parapetLineChoosingActive = parapetLineChoosingActive;
    if (!parapetRoofs.isEmpty()) {
      for (Roof v : parapetRoofs)
        copy.parapetRoofs.add(v.copy());
    }
    for (final RoofLineAssignment side : parapetLines) {
      // A null line entry stays null in the copy, so each index matches the source list.
      copy.parapetLines.add(side != null ? side.copy() : null);
    }
    return copy;
  }

  /**
   * Returns the live list, not a copy, so a caller that edits it changes this object directly.
   */
  List<RoofLineAssignment> getParapetLines() {
    return parapetLines;
  }

  double getParapetOffset() {
    return parapetOffset;
  }

  double getParapetOriginalOffset() {
    return parapetOriginalOffset;
  }

  public List<Roof> getParapetRoofs() {
    return parapetRoofs;
  }

  boolean isParapetLineChoosingActive() {
    return parapetLineChoosingActive;
  }

  boolean isParapetPolyChoosingActive() {
    return parapetPolyChoosingActive;
  }

  void setParapetLineChoosingActive(boolean parapetLineChoosingActive) {
    this.parapetLineChoosingActive = parapetLineChoosingActive;
  }

  /**
   * Stores the given list by reference, and later adds go into that same list.
   */
  public void setParapetLines(List<RoofLineAssignment> parapetLines) {
    this.parapetLines = parapetLines;
  }

  void setParapetOffset(double parapetOffset) {
    this.parapetOffset = parapetOffset;
  }

  void setParapetOriginalOffset(double parapetOriginalOffset) {
    this.parapetOriginalOffset = parapetOriginalOffset;
  }

  void setParapetPolyChoosingActive(boolean parapetPolyChoosingActive) {
    this.parapetPolyChoosingActive = parapetPolyChoosingActive;
  }

  public void setParapetRoofs(List<Roof> parapetRoofs) {
    this.parapetRoofs = parapetRoofs;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in a fixed order that ParapetData(Parcel) must read back exactly. Each
   * boolean becomes one byte, 1 or 0.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(this.parapetOffset);
    dest.writeDouble(this.parapetOriginalOffset);
    dest.writeByte(this.parapetPolyChoosingActive ? (byte) 1 : (byte) 0);
    dest.writeByte(this.parapetLineChoosingActive ? (byte) 1 : (byte) 0);
    dest.writeTypedList(this.parapetRoofs);
    dest.writeTypedList(this.parapetLines);
  }

  /**
   * Reads the fields in the same order writeToParcel wrote them, and any non-zero byte counts as
   * true. Both lists are rebuilt as new ArrayLists, filled through the element types' CREATORs.
   */
  protected ParapetData(Parcel in) {
    this.parapetOffset = in.readDouble();
    this.parapetOriginalOffset = in.readDouble();
    this.parapetPolyChoosingActive = in.readByte() != 0;
    this.parapetLineChoosingActive = in.readByte() != 0;
    this.parapetRoofs = new ArrayList<Roof>();
    in.readTypedList(this.parapetRoofs, Roof.CREATOR);
    this.parapetLines = new ArrayList<RoofLineAssignment>();
    in.readTypedList(this.parapetLines, RoofLineAssignment.CREATOR);
  }

  /**
   * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
   */
  public static final Parcelable.Creator<org.peltaren.ui.measure.utils.ParapetData> CREATOR = new Parcelable.Creator<org.peltaren.ui.measure.utils.ParapetData>() {
    @Override
    public org.peltaren.ui.measure.utils.ParapetData createFromParcel(Parcel source) {
      return new org.peltaren.ui.measure.utils.ParapetData(source);
    }

    @Override
    public org.peltaren.ui.measure.utils.ParapetData[] newArray(int size) {
      return new org.peltaren.ui.measure.utils.ParapetData[size];
    }
  };
}
