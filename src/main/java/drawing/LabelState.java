/*
 * Stores one drawn shape for Gson under fixed JSON keys and supports deep copies and value
 * comparison. Points are copied both on the way in and in clone, while the section object is
 * shared. equals and hashCode know the section only by its letter, so two sections with the same
 * letter give equal labels.
 */
package drawing;

import android.graphics.PointF;

import com.google.gson.annotations.SerializedName;

import org.peltaren.core.model.InspectionSection;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One shape drawn on an inspection photo: its instrument, colour, the points of its path and the
 * section whose letter is drawn beside it.
 */
public class LabelState implements Cloneable {
    @SerializedName("instrument")
    private int instrument;
    @SerializedName("color")
    private int color;
    @SerializedName("section")
    private InspectionSection section;
    @SerializedName("points")
    private ArrayList<PointF> points = new ArrayList<>();

    public int getInstrument() {
        return instrument;
    }

    public void setInstrument(int instrument) {
        this.instrument = instrument;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public InspectionSection getSection() {
        return section;
    }

    public void setSection(InspectionSection section) {
        this.section = section;
    }

    /**
     * Returns the live list, which is null after Gson reads "points": null; addPoint recreates it
     * on first use.
     */
    public ArrayList<PointF> getPoints() {
        return points;
    }

    public void addPoint(PointF point) {
        if (points == null) {
            points = new ArrayList<>();
        }
        // A copy is stored, so later changes to the caller's PointF don't move the saved shape.
        points.add(new PointF(point.x, point.y));
    }

    @Override
    public LabelState clone() {
        LabelState copy = new LabelState();
        copy.instrument = instrument;
        copy.color = color;
        // The section is shared, not copied, so a change to it shows in both labels.
        copy.section = section;
        if (points != null) {
            for (PointF point : points) {
                copy.points.add(new PointF(point.x, point.y));
            }
        }
        return copy;
    }

    private String sectionLetter() {
        return section != null ? section.getLetter() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LabelState)) {
            return false;
        }
        LabelState other = (LabelState) o;
        // Points are compared pairwise in list order, so the same path stored in reverse is not
        // equal.
        return instrument == other.instrument
                && color == other.color
                && Objects.equals(sectionLetter(), other.sectionLetter())
                && Objects.equals(points, other.points);
    }

    @Override
    public int hashCode() {
        return Objects.hash(instrument, color, sectionLetter(), points);
    }
}
