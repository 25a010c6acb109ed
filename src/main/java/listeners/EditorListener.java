package listeners;

import android.graphics.PointF;

import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.view.MeasureEditorEvent;

/**
 * Told of what the user does in the drawing editor: selecting and leaving planes, touches,
 * gestures, lines changed or picked, and a line whose length the user wants to type in.
 */
public interface EditorListener {
    void onEditorSelected(MeasureEditorEvent event);

    /**
     * Also called when focus is lost, with gainedFocus false.
     */
    void onEditorFocusChanged(MeasureEditorEvent event, boolean gainedFocus);

    void onEditorDeselected(MeasureEditorEvent event);

    void onEditorIdle(MeasureEditorEvent event);

    /**
     * point is where the touch landed.
     */
    void onEditorTouched(MeasureEditorEvent event, PointF point);

    void onLineUpdated(MeasureEditorEvent event, RoofLine line);

    void onEditorLineSelected(MeasureEditorEvent event, RoofLine line);

    void onEditorGestureStart(MeasureEditorEvent event);

    void onEditorGestureEnd(MeasureEditorEvent event);
}
