/*
 * Holds the labels that Gson reads and writes under the "labels" key. clone deep-copies each one
 * through LabelState.clone, and equals compares the lists element by element through
 * LabelState.equals.
 */
package drawing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The shapes drawn on one inspection photo, each with its section label.
 */
public class DrawingState implements Cloneable {
    @SerializedName("labels")
    private ArrayList<LabelState> labels = new ArrayList<>();

    public ArrayList<LabelState> getLabels() {
        return labels;
    }

    public void addLabel(LabelState label) {
        // Gson can leave the list null when the JSON holds "labels": null, hence the null guards
        // here, in isEmpty and in clone.
        if (labels == null) {
            labels = new ArrayList<>();
        }
        labels.add(label);
    }

    public boolean isEmpty() {
        return labels == null || labels.isEmpty();
    }

    @Override
    public DrawingState clone() {
        DrawingState copy = new DrawingState();
        if (labels != null) {
            for (LabelState label : labels) {
                copy.labels.add(label.clone());
            }
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrawingState)) {
            return false;
        }
        // A null list and an empty one are both empty by isEmpty, yet equals treats them as
        // different.
        return Objects.equals(labels, ((DrawingState) o).labels);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(labels);
    }
}
