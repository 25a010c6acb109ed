/*
 * A single roof outline segment with optional start and end points, a label, accessory types and
 * three parapet flags, serialized by Gson through its annotated fields and passed between
 * components as a Parcelable. Points are copied when set and rounded through MeasureUtils2 unless
 * rounding was turned off at construction. Equality and hashing ignore direction, so a segment
 * equals its reverse. Any parapet flag clears the label and accessories, and addType only accepts
 * accessories that suit the current label. Nested helpers give the implicit line equation and
 * length-based comparators.
 */
package org.peltaren.ui.measure.model;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.peltaren.ui.measure.utils.MeasureUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RoofLine implements Parcelable {

    public static final Creator<RoofLine> CREATOR = new Creator<RoofLine>() {
        @Override
        public RoofLine createFromParcel(Parcel source) {
            return new RoofLine(source);
        }

        @Override
        public RoofLine[] newArray(int size) {
            return new RoofLine[size];
        }
    };

    @SerializedName("start")
    private PointF start;
    @SerializedName("end")
    private PointF end;
    @SerializedName("label")
    private LabelType label = LabelType.NONE;
    @SerializedName("types")
    private List<Accessory> types = new ArrayList<>();
    @SerializedName("isParapet")
    private boolean parapet;
    @SerializedName("isMovedParapet")
    private boolean movedParapet;
    @SerializedName("parapetSource")
    private boolean parapetSource;

    /**
     * transient keeps it out of Gson's JSON, but writeToParcel still writes it.
     */
    private transient double commonSidesLength = 0;
    /**
     * Only the (PointF, boolean) constructor turns rounding off; copies and parcel reads get true
     * again.
     */
    private transient boolean roundVertices = true;

    public RoofLine() {
    }

    public RoofLine(float x1, float y1, float x2, float y2) {
        // Points are copied so rounding never alters the caller's PointF.
        this.start = new PointF(x1, y1);
        this.end = new PointF(x2, y2);
        roundCoordinates();
    }

    public RoofLine(PointF pt) {
        // A start-only line has a null end and isComplete is false until setEnd.
        start = new PointF(pt.x, pt.y);
        roundCoordinates();
    }

    public RoofLine(PointF start, boolean roundVertices) {
        // Set before the copy so the roundCoordinates call below honors it.
        this.roundVertices = roundVertices;
        this.start = new PointF(start.x, start.y);
        roundCoordinates();
    }

    public RoofLine(PointF start, PointF end) {
        // Null points stay null rather than failing.
        if (start != null) {
            this.start = new PointF(start.x, start.y);
        }
        if (end != null) {
            this.end = new PointF(end.x, end.y);
        }
        roundCoordinates();
    }

    public RoofLine(LabelType lt) {
        // A label-only line has no points at all.
        this.label = lt;
    }

    public RoofLine(RoofLine other) {
        // Copies points, label, flags and the types list, but not commonSidesLength or the
        // rounding flag.
        this(other.start, other.end);
        label = other.label;
        types = new ArrayList<>();
        parapet = other.parapet;
        movedParapet = other.movedParapet;
        parapetSource = other.parapetSource;
        types.addAll(other.types);
    }

    protected RoofLine(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; changing one side means
        // changing the other.
        start = in.readParcelable(PointF.class.getClassLoader());
        end = in.readParcelable(PointF.class.getClassLoader());

        label = LabelType.fromValue(in.readInt());

        // The count comes first so the array can be sized before readIntArray, which needs a
        // matching length.
        int typesLen = in.readInt();
        int[] typesArr = new int[typesLen];
        in.readIntArray(typesArr);

        types = new ArrayList<>();
        for (int type : typesArr) {
            types.add(Accessory.fromValue(type));
        }

        commonSidesLength = in.readDouble();

        parapet = in.readByte() == 1;
        movedParapet = in.readByte() == 1;
        parapetSource = in.readByte() == 1;
    }

    private void resetForParapet() {
        // Runs after each flag setter, so setParapet(false) still clears the label when
        // movedParapet is true.
        if (parapet || parapetSource || movedParapet) {
            label = LabelType.NONE;
            types.clear();
        }
    }

    @SuppressLint("SwitchIntDef")
    public static boolean isTypeValidForLabel(LabelType label, Accessory type) {
        // Unlabeled lines accept nothing. ICE_AND_WATER fits any labeled line, the switch adds the
        // label-specific accessories, and other labels accept only ICE_AND_WATER; RAKE with GUTTER
        // gives false.
        if (label == LabelType.NONE || label == LabelType.NONE_SUBTRACTED) {
            return false;
        }

        boolean result = type == Accessory.ICE_AND_WATER;

        if (!result) {
            switch (label) {
                case EAVE:
                    result = type == Accessory.DRIP_EDGE
                            || type == Accessory.GUTTER
                            || type == Accessory.GUTTER_TOP;
                    break;
                case RAKE:
                    result = type == Accessory.DRIP_EDGE;
                    break;
                case STEP_FLASHING:
                    result = type == Accessory.CAP;
                    break;
                case RIDGE:
                    result = type == Accessory.RIDGE_VENT;
                    break;
            }
        }

        return result;
    }

    boolean isSharedWithOtherRoof(Roof exclude, List<Roof> roofs) {
        for (Roof r : roofs) {
            // contains goes through equals, so a side stored in reverse direction still counts as
            // shared.
            if (!r.equals(exclude) && r.getSides().contains(this)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Distance to the infinite line through start and end, |Ax + By + C| / sqrt(A² + B²); for
     * (0,0)-(4,0), A=0, B=4, C=0, so the point (1,3) gives 12 / 4 = 3.
     */
    public double distanceToLine(PointF pt) {
        LineEquation line = new LineEquation(this);

        double numerator = Math.abs(line.coeffA * pt.x + line.coeffB * pt.y + line.coeffC);
        double denominator = Math.sqrt(line.coeffA * line.coeffA + line.coeffB * line.coeffB);
        return numerator / denominator;
    }

    public boolean isComplete() {
        return this.hasStart() && this.hasEnd();
    }

    public boolean isMovedParapet() {
        return movedParapet;
    }

    public boolean isParapet() {
        return parapet;
    }

    public boolean isParapetSource() {
        return parapetSource;
    }

    public boolean isWithin(RoofLine other) {
        // True only when both endpoints lie on the other line as judged by
        // MeasureUtils2.isPointOnLine.
        return this.start != null && this.end != null && MeasureUtils2.isPointOnLine(other, new PointF(start.x, start.y)) && MeasureUtils2.isPointOnLine(other, new PointF(end.x, end.y));
    }

    /**
     * Offsets the stored points in place, then rounds them.
     */
    public void move(float dx, float dy) {
        if (hasStart()) {
            start.offset(dx, dy);
        }

        if (hasEnd()) {
            end.offset(dx, dy);
        }

        roundCoordinates();
    }

    void roundCoordinates() {
        if (roundVertices) {
            MeasureUtils2.roundCoordinates(start);
            MeasureUtils2.roundCoordinates(end);
        }
    }

    /**
     * Scales about the origin, so (10,20) with scale 1.5 becomes (15,30) before rounding.
     */
    public void scale(float scale) {
        if (hasStart()) {
            start.x = start.x * scale;
            start.y = start.y * scale;
        }

        if (hasEnd()) {
            end.x = end.x * scale;
            end.y = end.y * scale;
        }

        roundCoordinates();
    }

    // region Setters
    public void setCommonSidesLength(double commonSidesLength) {
        this.commonSidesLength = commonSidesLength;
    }

    public void setEnd(PointF end) {
        // A null argument is ignored, so this can't clear the end.
        if (end == null) {
            return;
        }

        this.end = new PointF(end.x, end.y);
        roundCoordinates();
    }

    public void setLabel(LabelType label) {
        this.label = label;
    }

    public void setMovedParapet(boolean movedParapet) {
        this.movedParapet = movedParapet;
        resetForParapet();
    }

    public void setParapet(boolean parapet) {
        this.parapet = parapet;
        resetForParapet();
    }

    public void setParapetSource(boolean parapetSource) {
        this.parapetSource = parapetSource;
        resetForParapet();
    }

    public void setStart(PointF start) {
        if (start == null) {
            return;
        }
        this.start = new PointF(start.x, start.y);
        roundCoordinates();
    }

    /**
     * Keeps the caller's list without checking it against the label; addType and replaceTypes
     * later modify that same list.
     */
    public void setTypes(List<Accessory> types) {
        this.types = types;
    }

    @SuppressLint("SwitchIntDef")
    public boolean addType(Accessory type) {
        if (!isTypeValidForLabel(label, type)) {
            return false;
        }

        if (!types.contains(type)) {
            types.add(type);
        } else if (type == Accessory.ICE_AND_WATER) {
            if (Collections.frequency(types, Accessory.ICE_AND_WATER) == 1) {
                types.add(type);
            } else {
                for (int i = 0; i < types.size(); ) {
                    if (types.get(i) == Accessory.ICE_AND_WATER) {
                        types.remove(i);
                    } else {
                        ++i;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns true if the size differs or any accessory was accepted. With the label unchanged,
     * one existing ICE_AND_WATER plus one in the new list pre-seeds a copy, so the incoming one
     * triggers the toggle in addType and two copies remain.
     */
    public boolean replaceTypes(List<Accessory> types, boolean isLabelChanged) {
        boolean wasParapetEaveAndNoIceAndWater = false;
        if (!isLabelChanged) {
            wasParapetEaveAndNoIceAndWater = Collections.frequency(this.types, Accessory.ICE_AND_WATER) == 1
                    && types.contains(Accessory.ICE_AND_WATER);
        }

        // Compared before clearing, while the old size is still known.
        boolean result = types.size() != this.types.size();
        this.types.clear();

        if (wasParapetEaveAndNoIceAndWater) {
            this.types.add(Accessory.ICE_AND_WATER);
            result = true;
        }

        for (Accessory type : types) {
            boolean isTypeAdded = addType(type);
            if (isTypeAdded) {
                result = true;
            }
        }

        return result;
    }

    // endregion

    @Override
    public boolean equals(Object o) {
        // A RoofLineAssignment is compared through its line; an incomplete line never equals
        // anything.
        RoofLine line = null;
        if (o instanceof RoofLine) {
            line = (RoofLine) o;
        } else if (o instanceof RoofLineAssignment) {
            line = ((RoofLineAssignment) o).getLine();
        }

        return line != null && this.start != null && this.end != null
                && (this.start.equals(line.start) && this.end.equals(line.end)
                || this.start.equals(line.end) && this.end.equals(line.start));
    }

    // region Getters
    public float getCenterX() {
        // Incomplete lines report 0 rather than a midpoint.
        return isComplete() ? (start.x + end.x) / 2 : 0;
    }

    public float getCenterY() {
        return isComplete() ? (start.y + end.y) / 2 : 0;
    }

    public PointF getNearestPoint(PointF pt) {
        // Null for an incomplete line.
        return hasStart() && hasEnd() ? (MeasureUtils2.closestPointOnLine(this, pt)) : null;
    }

    @Override
    public int hashCode() {
        // Summing both orderings gives a line and its reverse the same hash, matching equals.
        return Objects.hash(start, end) + Objects.hash(end, start);
    }

    @Nullable
    public PointF findEndpointNear(PointF location, int toleranceRadius) {
        if (start != null && MeasureUtils2.pointDistance(start, location) <= toleranceRadius) {
            return start;
        }
        if (end != null && MeasureUtils2.pointDistance(end, location) <= toleranceRadius) {
            return end;
        }
        return null;
    }

    public double getCommonSidesLength() {
        return commonSidesLength;
    }

    public double distanceToPoint(PointF pt) {
        return MeasureUtils2.pointDistance(pt, getNearestPoint(pt));
    }

    public PointF getEnd() {
        return end;
    }

    public LabelType getLabel() {
        return label;
    }

    public double getOverlapWith(Roof roof, double pixelsInFeet) {
        return MeasureUtils2.lengthInMeters(this, roof, pixelsInFeet);
    }

    public double getLength() {
        // 0 for an incomplete line.
        return hasStart() && hasEnd() ? MeasureUtils2.pointDistance(this.start, this.end) : 0;
    }

    public PointF getStart() {
        return start;
    }
    // endregion

    public List<Accessory> getTypes() {
        return types;
    }

    public boolean hasEnd() {
        return end != null;
    }

    public boolean hasLabel() {
        return label != LabelType.NONE && label != LabelType.NONE_SUBTRACTED;
    }

    public boolean hasStart() {
        return start != null;
    }

    public boolean touchesEndpoint(PointF pt) {
        // Exact equality with no tolerance, unlike findEndpointNear.
        return hasStart() && start.equals(pt) || hasEnd() && end.equals(pt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
        // Label and accessories are written as their int values and turned back by fromValue when
        // read.
        dest.writeInt(label.getValue());

        int[] typeArr = new int[types.size()];
        for (int i = 0; i < types.size(); i++) {
            typeArr[i] = types.get(i).getValue();
        }

        // Length precedes the array so the reading constructor can size its buffer.
        dest.writeInt(typeArr.length);
        dest.writeIntArray(typeArr);
        dest.writeDouble(commonSidesLength);
        dest.writeByte((byte) (parapet ? 1 : 0));
        dest.writeByte((byte) (movedParapet ? 1 : 0));
        dest.writeByte((byte) (parapetSource ? 1 : 0));
    }

    public static class LineEquation {
        public float coeffA;
        public float coeffB;
        public float coeffC;

        public LineEquation() {
        }

        /**
         * Coefficients of Ax + By + C = 0 through start and end; (0,0)-(4,0) gives A=0, B=4, C=0.
         * An incomplete line leaves all three at 0.
         */
        public LineEquation(RoofLine line) {
            if (line.start != null && line.end != null) {
                coeffA = line.start.y - line.end.y;
                coeffB = line.end.x - line.start.x;
                coeffC = line.start.x * line.end.y - line.end.x * line.start.y;
            }
        }

        /**
         * (p.x, p.y) becomes (A, B), the normal of the line, and C makes (x, y) satisfy it;
         * p=(1,0) through (3,5) gives x - 3 = 0.
         */
        public static LineEquation fromDirection(PointF p, float x, float y) {
            LineEquation l = new LineEquation();
            l.coeffA = p.x;
            l.coeffB = p.y;
            l.coeffC = -l.coeffA * x - l.coeffB * y;
            return l;
        }
    }

    /**
     * Orders lines by start-to-end length, ascending by default and descending when inverted; a
     * null line sorts first when ascending and last when inverted.
     */
    public static class LengthComparator implements Comparator<RoofLine> {

        boolean invert;

        public LengthComparator() {

        }

        public LengthComparator(boolean invert) {
            this.invert = invert;
        }

        @Override
        public int compare(RoofLine lhs, RoofLine rhs) {
            if (lhs == null) {
                return !invert ? -1 : 1;
            } else if (rhs == null) {
                return invert ? -1 : 1;
            }

            double lenL = MeasureUtils2.pointDistance(lhs.start, lhs.end);
            double lenR = MeasureUtils2.pointDistance(rhs.start, rhs.end);

            if (invert) {
                return Double.compare(lenR, lenL);
            } else {
                return Double.compare(lenL, lenR);
            }
        }
    }

    /**
     * Orders pairs by the length of their RoofLine, with null pairs placed the same way as null
     * lines in LengthComparator.
     */
    public static class PairLengthComparator<T> implements Comparator<Pair<RoofLine, T>> {

        LengthComparator lengthComparator;

        public PairLengthComparator() {
            lengthComparator = new LengthComparator();
        }

        public PairLengthComparator(boolean invert) {
            lengthComparator = new LengthComparator(invert);
        }

        @Override
        public int compare(Pair<RoofLine, T> lhs, Pair<RoofLine, T> rhs) {
            if (lhs == null) {
                return !lengthComparator.invert ? -1 : 1;
            } else if (rhs == null) {
                return lengthComparator.invert ? -1 : 1;
            }

            return lengthComparator.compare(lhs.first, rhs.first);
        }
    }
}
