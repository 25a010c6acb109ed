package org.peltaren.ui.measure.view;

/**
 * What happened in the drawing editor, handed to its listener with the editor and, where it
 * applies, the plane concerned.
 */
public class MeasureEditorEvent {
    public enum Type {
        SELECTED,
        DESELECTED,
        FOCUS_CHANGED,
        IDLE,
        TOUCHED,
        LINE_UPDATED,
        LINE_SELECTED,
        GESTURE_START,
        GESTURE_END
    }

    private final Type type;
    private final MeasureEditorView editor;
    /**
     * May be null, as in the DESELECTED event.
     */
    private final org.peltaren.ui.measure.model.Roof roof;

    public MeasureEditorEvent(Type type, MeasureEditorView editor, org.peltaren.ui.measure.model.Roof roof) {
        this.type = type;
        this.editor = editor;
        this.roof = roof;
    }

    public Type getType() {
        return type;
    }

    public MeasureEditorView getEditor() {
        return editor;
    }

    public org.peltaren.ui.measure.model.Roof getRoof() {
        return roof;
    }
}
