/*
 * Pairs one roof line with the roofs that contain it, plus an optional chosen roof, parapet roof,
 * intersecting sides at each end and an original offset. Methods that change the line's label or
 * accessory types also push the change to the side with the same start and end in each containing
 * roof, which keeps those copies in step. Query methods look for a containing roof flagged by
 * isParapet, or compare overlap values to pick the roof that fits the line best. Equality and
 * hashing use only the line. Gson field names and a Parcelable form store the same fields.
 */
package org.peltaren.ui.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RoofLineAssignment implements Parcelable {

  /**
   * Orders assignments by their lines with RoofLine.LengthComparator built with true, and puts
   * null assignments after non-null ones.
   */
  public static class RoofLineComparator implements Comparator<RoofLineAssignment> {

    private RoofLine.LengthComparator comparator = new RoofLine.LengthComparator(true);

    @Override
    public boolean equals(Object o) {
      return false;
    }

    @Override
    public int compare(RoofLineAssignment lhs, RoofLineAssignment rhs) {
      // A null lhs always returns 1, so compare(null, a) is 1 and compare(a, null) is -1; two
      // nulls also give 1.
      if (lhs == null) return 1;
      if (rhs == null) return -1;
      return comparator.compare(lhs.line, rhs.line);
    }
  } // end class

  // Model
  @com.google.gson.annotations.SerializedName("line")
  private RoofLine line;

  @com.google.gson.annotations.SerializedName("chosen_roof")
  private Roof chosenRoof;

  @com.google.gson.annotations.SerializedName("parapet_roof")
  private Roof parapetRoof;

  @com.google.gson.annotations.SerializedName("intersect_start")
  private RoofLine intersectStart;

  @com.google.gson.annotations.SerializedName("intersect_end")
  private RoofLine intersectEnd;

  /**
   * Starts empty so the constructors can add without a null check; setContainingRoofs or the
   * Parcel constructor can replace it with another list.
   */
  @com.google.gson.annotations.SerializedName("containing_roofs")
  private List<Roof> containingRoofs = new ArrayList<>();

  @com.google.gson.annotations.SerializedName("original_offset")
  private double originalOffset = 0;

  @SuppressWarnings("unused")
  public RoofLineAssignment() {}

  /**
   * The new assignment starts with the one containing roof; a null roof is not added, so it then
   * starts with none.
   */
  public RoofLineAssignment(RoofLine line, Roof containingRoof) {
    this.line = line;
    if (containingRoof != null) containingRoofs.add(containingRoof);
  }

  /**
   * Copies the roofs into this object's own list, so later adds or removes on the caller's list do
   * not reach it; a null list makes addAll throw NullPointerException.
   */
  public RoofLineAssignment(RoofLine line, List<Roof> containingRoofs) {
    this.line = line;
    this.containingRoofs.addAll(containingRoofs);
  }

  /**
   * Does nothing without a line; containing roofs that have no side with these exact ends are
   * skipped.
   */
  public void applyLabelType(LabelType type) {
    if (line == null) return;
    line.setLabel(type);
    if (containingRoofs != null) {
      for (Roof r : containingRoofs) {
        final RoofLine roofLine = r.findSideByEnds(line.getStart(), line.getEnd());
        if (roofLine != null) {
          roofLine.setLabel(type);
        }
      }
    }
  }

  public Roof getChosenRoof() {
    return chosenRoof;
  }

  public List<Roof> getContainingRoofs() {
    return containingRoofs;
  }

  /**
   * Returns the first containing roof whose isParapet is true, or null when none is.
   */
  public Roof findFlaggedRoof() {
    Roof foundRoof = null;
    for (Roof r : containingRoofs) {
      if (r.isParapet()) {
        foundRoof = r;
        break;
      }
    }
    return foundRoof;
  }

  public Roof getFirstRoof() {
    return (containingRoofs.size() > 0) ? containingRoofs.get(0) : null;
  }

  /**
   * True when no containing roof has a parent, which includes an empty list.
   */
  public boolean isUnassigned() {
    boolean unassigned = true;
    for (Roof r : containingRoofs) {
      if (r.getParent() != null) {
        unassigned = false;
        break;
      }
    }
    return unassigned;
  }

  public boolean containsFlaggedRoof() {
    boolean hasParapet = false;
    for (Roof r : containingRoofs) {
      if (r.isParapet()) {
        hasParapet = true;
        break;
      }
    }
    return hasParapet;
  }

  public boolean hasMultipleRoofs() {
    return containingRoofs.size() > 1;
  }

  public boolean isSingleFlaggedRoof() {
    return containingRoofs.size() == 1 && containingRoofs.get(0).isParapet();
  }

  /**
   * Needs a non-null line once a flagged roof is present; that side is found by indexOf, so it is
   * the first side equal to this line.
   */
  public boolean hasSelectedEdge() {
    if (!containsFlaggedRoof()) return false;
    boolean selected = line.isMovedParapet();
    if (!selected) {
      Roof flaggedRoof = findFlaggedRoof();
      if (flaggedRoof != null) {
        int index = flaggedRoof.getSides().indexOf(line);
        if (index >= 0 && index < flaggedRoof.getSides().size()) {
          RoofLine rl = flaggedRoof.getSides().get(index);
          selected = rl.isMovedParapet();
        }
      }
    }
    return selected;
  }

  public Roof getParapetRoof() {
    return parapetRoof;
  }

  public RoofLine getIntersectStart() {
    return intersectStart;
  }

  public RoofLine getIntersectEnd() {
    return intersectEnd;
  }

  public void setIntersectStart(RoofLine intersectingSideStart) {
    this.intersectStart = intersectingSideStart;
  }

  public void setIntersectEnd(RoofLine intersectingSideEnd) {
    this.intersectEnd = intersectingSideEnd;
  }

  public double getOriginalOffset() {
    return originalOffset;
  }

  public void setContainingRoofs(List<Roof> containingRoofs) {
    this.containingRoofs = containingRoofs;
  }

  public void setChosenRoof(Roof chosenRoof) {
    this.chosenRoof = chosenRoof;
  }

  /**
   * Picks the containing roof with the largest overlap; the strict > keeps the earlier roof on
   * ties, so overlaps 2.0, 5.0, 5.0 choose the second roof. The result is true only if that roof
   * contains every vertex of comparing.
   */
  public boolean isClosestRoofTo(Roof comparing, double groundRes) {
    if (comparing == null) return false;
    Roof chosen = null;
    double distance = -1;
    if (line != null && containingRoofs != null) {
      for (Roof r : containingRoofs) {
        final double currentDistance = line.getOverlapWith(r, groundRes);
        if (currentDistance > distance) {
          chosen = r;
          distance = currentDistance;
        }
      }
    }
    return chosen != null && chosen.containsAllVerticesOf(comparing);
  }

  /**
   * With a flagged roof, only the first flagged roof's overlap is returned, even if another roof
   * overlaps more; otherwise the largest overlap. It stays -1 when the line or list is null or the
   * list is empty.
   */
  public double getMaxDistance(double groundResolution) {
    double distance = -1.0;
    if (line != null && containingRoofs != null) {
      Roof fr = findFlaggedRoof();
      if (fr != null) {
        distance = line.getOverlapWith(fr, groundResolution);
      } else {
        for (Roof r : containingRoofs) {
          final double currDistance = line.getOverlapWith(r, groundResolution);
          if (currDistance > distance) {
            distance = currDistance;
          }
        }
      }
    }
    return distance;
  }

  public void setLine(RoofLine line) {
    this.line = line;
  }

  public RoofLine getLine() {
    return line;
  }

  public void setOriginalOffset(double originalOffset) {
    this.originalOffset = originalOffset;
  }

  public void setParapetRoof(Roof parapetRoof) {
    this.parapetRoof = parapetRoof;
  }

  /**
   * Returns what replaceTypes reports for this line. The matching side of each containing roof
   * then gets this line's label and types.
   */
  public boolean updateAccessories(List<Accessory> accessories, boolean labelChanged) {
    if (line == null) return false;
    final boolean addedAccessory = line.replaceTypes(accessories, labelChanged);
    if (containingRoofs != null) {
      for (Roof r : containingRoofs) {
        final RoofLine roofLine = r.findSideByEnds(line.getStart(), line.getEnd());
        if (roofLine != null) {
          roofLine.setLabel(line.getLabel());
          roofLine.setTypes(line.getTypes());
        }
      }
    }
    return addedAccessory;
  }

  /**
   * Each side gets its own new empty list, so the line and the roof sides never share one list
   * after this call.
   */
  public void clearAccessories() {
    if (line == null) return;
    line.setTypes(new ArrayList<Accessory>());
    if (containingRoofs != null) {
      for (Roof r : containingRoofs) {
        final RoofLine roofLine = r.findSideByEnds(line.getStart(), line.getEnd());
        if (roofLine != null) {
          roofLine.setLabel(roofLine.getLabel());
          roofLine.setTypes(new ArrayList<Accessory>());
        }
      }
    }
  }

  /**
   * Two assignments for the same line but different roofs count as equal, so lookups in sets or
   * lists treat them as one.
   */
  @Override
  public int hashCode() {
    return Objects.hash(line);
  }

  @Override
  public boolean equals(Object object) {
    // Accepts a bare RoofLine as well as another assignment and compares this line with it; false
    // whenever this line is null.
    if (object == null) return false;

    final RoofLine objLine;
    if (object instanceof RoofLine) {
      objLine = (RoofLine) object;
    } else if (object instanceof RoofLineAssignment) {
      objLine = ((RoofLineAssignment) object).getLine();
    } else {
      return false;
    }
    return (line != null && line.equals(objLine));
  }

  /**
   * Copies the line with the RoofLine copy constructor and each roof with copy(); intersectStart
   * and intersectEnd stay unset in the copy.
   */
  public RoofLineAssignment copy() {
    final RoofLineAssignment rla = new RoofLineAssignment();
    rla.line = new RoofLine(line);
    rla.chosenRoof = (chosenRoof != null) ? chosenRoof.copy() : null;
    rla.parapetRoof = (parapetRoof != null) ? parapetRoof.copy() : null;
    rla.originalOffset = originalOffset;
    for (Roof r : containingRoofs) {
      rla.containingRoofs.add(r.copy());
    }
    return rla;
  }

  // Parcelable
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the Parcel constructor field for field: line, chosen roof, parapet
   * roof, both intersect sides, roof list, offset.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.line, flags);
    dest.writeParcelable(this.chosenRoof, flags);
    dest.writeParcelable(this.parapetRoof, flags);
    dest.writeParcelable(this.intersectStart, flags);
    dest.writeParcelable(this.intersectEnd, flags);
    dest.writeTypedList(this.containingRoofs);
    dest.writeDouble(this.originalOffset);
  }

  protected RoofLineAssignment(Parcel in) {
    this.line = in.readParcelable(RoofLine.class.getClassLoader());
    this.chosenRoof = in.readParcelable(Roof.class.getClassLoader());
    this.parapetRoof = in.readParcelable(Roof.class.getClassLoader());
    this.intersectStart = in.readParcelable(RoofLine.class.getClassLoader());
    this.intersectEnd = in.readParcelable(RoofLine.class.getClassLoader());
    // A list written as null comes back as null from createTypedArrayList, not as an empty list.
    this.containingRoofs = in.createTypedArrayList(Roof.CREATOR);
    this.originalOffset = in.readDouble();
  }

  public static final Parcelable.Creator<RoofLineAssignment> CREATOR =
      new Parcelable.Creator<RoofLineAssignment>() {
        @Override
        public RoofLineAssignment createFromParcel(Parcel source) {
          return new RoofLineAssignment(source);
        }

        @Override
        public RoofLineAssignment[] newArray(int size) {
          return new RoofLineAssignment[size];
        }
      };
}
