package undo;

import android.os.Bundle;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The undo and redo steps of an editor: a list of copies of its states and the position of the
 * current one. Undo steps back, redo forward; a new state drops the steps that were undone. The
 * states are kept as copies, so later edits to the editor's state do not change them. The history
 * can be written to a Bundle (as JSON, through the given Gson) and read back.
 */
public class UndoHistory<T extends UndoHistory.Copyable<T>> {

    /** A state that can copy itself. */
    public interface Copyable<T> {
        T copy();
    }

    /** Told after each change of the history (a new state, an undo or redo step, a reset). */
    public interface UndoHistoryListener<T extends Copyable<T>> {
        void onHistoryChanged(UndoHistory<T> history);
    }

    private static final String KEY_STATES = "undo_states";
    private static final String KEY_INDEX = "undo_index";
    private static final String KEY_SAVED_INDEX = "undo_saved_index";

    private final Gson gson;
    private final Type stateType;
    private final List<T> states = new ArrayList<>();
    private final List<UndoHistoryListener<T>> listeners = new ArrayList<>();
    /**
     * -1 only when the history is empty; otherwise 0 to size - 1.
     */
    private int index = -1;
    /** The position of the state that is saved; -1 when nothing is saved yet. */
    private int savedIndex = -1;

    public UndoHistory(Gson gson, Type stateType) {
        this.gson = gson;
        this.stateType = stateType;
    }

    public void addListener(UndoHistoryListener<T> listener) {
        // Null and duplicate listeners are ignored, so each listener is told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UndoHistoryListener<T> listener) {
        listeners.remove(listener);
    }

    private void notifyChanged() {
        // Iterating over a copy lets a listener add or remove listeners while being told.
        for (UndoHistoryListener<T> listener : new ArrayList<>(listeners)) {
            listener.onHistoryChanged(this);
        }
    }

    /**
     * Starts the history with the editor's first state. An existing measurement starts saved (no
     * changes); a new one has changes from the start.
     */
    public void initialize(T state, boolean newMeasurement) {
        states.clear();
        // A copy, so later edits to the editor's object do not alter the stored step.
        states.add(state.copy());
        index = 0;
        // -1 makes hasChanges true from the start for a new measurement.
        savedIndex = newMeasurement ? -1 : 0;
        notifyChanged();
    }

    /** Adds a state after the current one, dropping the undone steps. */
    public void push(T state) {
        // With states A, B, C and index 0 after two undos, B and C are dropped; pushing D gives A,
        // D with index 1.
        while (states.size() > index + 1) {
            states.remove(states.size() - 1);
        }
        // The saved state was among the dropped ones, so no state matches it now; -1 keeps
        // hasChanges true.
        if (savedIndex > index) {
            savedIndex = -1;
        }
        states.add(state.copy());
        index = states.size() - 1;
        notifyChanged();
    }

    public boolean canUndo() {
        return index > 0;
    }

    public boolean canRedo() {
        return index >= 0 && index < states.size() - 1;
    }

    /** Steps back; returns a copy of the state now current (the first one if there is no step). */
    public T getUndoState() {
        // Undo never goes past the first state; at index 0 the first state is returned again.
        if (canUndo()) {
            index--;
        }
        // Listeners are not told here; commitUndoStep does that once the editor shows the state.
        return getCurrent();
    }

    /** Steps forward; returns a copy of the state now current (the last one if there is no step). */
    public T getNextState() {
        if (canRedo()) {
            index++;
        }
        return getCurrent();
    }

    /** Tells the listeners that an undo or redo step has been applied to the editor. */
    public void commitUndoStep() {
        notifyChanged();
    }

    /** A copy of the state before the current one, without moving (null at the first state). */
    public T getPreviousState() {
        return index > 0 ? states.get(index - 1).copy() : null;
    }

    /** A copy of the current state, or null when the history is empty. */
    public T getCurrent() {
        return index >= 0 && index < states.size() ? states.get(index).copy() : null;
    }

    /** Drops the last state (the current one moves back if it was the last). */
    public void dropLatest() {
        if (!states.isEmpty()) {
            states.remove(states.size() - 1);
            // The min keeps index in range; removing the only state leaves index -1.
            index = Math.min(index, states.size() - 1);
            if (savedIndex >= states.size()) {
                savedIndex = -1;
            }
            notifyChanged();
        }
    }

    /** True when the current state is not the saved one. */
    public boolean hasChanges() {
        // With savedIndex -1, any non-empty history counts as changed.
        return index >= 0 && index != savedIndex;
    }

    public boolean isEmpty() {
        return states.isEmpty();
    }

    public void clear() {
        states.clear();
        index = -1;
        savedIndex = -1;
        notifyChanged();
    }

    public Bundle save() {
        Bundle bundle = new Bundle();
        ArrayList<String> json = new ArrayList<>();
        for (T state : states) {
            // The explicit type is needed because T is erased at runtime.
            json.add(gson.toJson(state, stateType));
        }
        bundle.putStringArrayList(KEY_STATES, json);
        bundle.putInt(KEY_INDEX, index);
        bundle.putInt(KEY_SAVED_INDEX, savedIndex);
        return bundle;
    }

    public void restore(Bundle bundle) {
        states.clear();
        ArrayList<String> json = bundle.getStringArrayList(KEY_STATES);
        if (json != null) {
            for (String item : json) {
                T state = gson.fromJson(item, stateType);
                // Entries that parse to null are skipped.
                if (state != null) {
                    states.add(state);
                }
            }
        }
        // The index is clamped to the last state, so a stored 4 with three states read back
        // becomes 2; when absent it defaults to the last state, and an empty list gives -1.
        index = Math.min(bundle.getInt(KEY_INDEX, states.size() - 1), states.size() - 1);
        savedIndex = bundle.getInt(KEY_SAVED_INDEX, -1);
        notifyChanged();
    }
}
