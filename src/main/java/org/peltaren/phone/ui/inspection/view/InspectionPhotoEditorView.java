/*
 * Adapts the base photo editor so every new shape is a TextShape. A TextShape carries a LabelState
 * holding its instrument, color, traced points and an InspectionSection, and the section's letter
 * is painted beside the shape. The shapes convert to a DrawingState through getDrawingState and
 * back through setDrawingState. savedState is the baseline that hasShapes compares against. The
 * editor's listener must implement EditorCallbacks. createNewShape asks it for the section,
 * removeByText reports the removed section to it, and the overridden removeShape gives a
 * TextShape's letter to onTextAdded instead of removing the shape.
 */
package org.peltaren.phone.ui.inspection.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.peltaren.core.model.InspectionSection;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.editor.DrawingShape;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;

import drawing.DrawingState;
import drawing.LabelState;

/**
 * Photo editor that draws section labels next to shapes and supports removing them by text
 */
public class InspectionPhotoEditorView extends PhotoEditorView {

    /**
     * Baseline for hasShapes. init sets it to the state of the shapes present at that time, and
     * each setDrawingState call replaces it.
     */
    private DrawingState savedState;

    public InspectionPhotoEditorView(@NonNull Context c) {
        super(c);
    }

    public InspectionPhotoEditorView(@NonNull Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);
    }

    public InspectionPhotoEditorView(@NonNull Context c, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
    }

    public InspectionPhotoEditorView(@NonNull Context c, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(c, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean hasShapes() {
        // Reports unsaved edits rather than a count: the result is false whenever the current
        // labels compare equal to the baseline under DrawingState.equals.
        return !Objects.equals(getDrawingState(), savedState);
    }

    @Override
    protected @NonNull DrawingShape createNewShape() {
        // Casts without a check, so a listener that is not an EditorCallbacks fails here with
        // ClassCastException.
        InspectionSection textInfo = ((EditorCallbacks) listener).getDefaultInfo();

        return new TextShape(currentInstrument, currentColor, textInfo);
    }

    @Override
    protected void init() {
        super.init();
        // Taken after super.init, so whatever the base setup leaves in shapes counts as unchanged.
        savedState = getDrawingState();

        instrumentsView.getMenu().clear();
        // Replaces the base editor's instrument menu with the sections menu.
        instrumentsView.inflateMenu(org.peltaren.phone.R.menu.menu_sections_photo_editor);
        // The circle, the tool in use at the start, is shown selected, as in the base editor.
        instrumentsView.getMenu().findItem(org.peltaren.phone.R.id.mpei_circle).setChecked(true);
    }

    /**
     * Drops every current shape and any shape still being drawn, then rebuilds the shapes from the
     * given state's labels.
     */
    public void setDrawingState(DrawingState state) {
        shapes.clear();
        drawingShape = null;
        savedState = null;

        if ((state != null) && (state.getLabels() != null)) {
            // The baseline is a clone, so hasShapes compares against it rather than against the
            // caller's object.
            savedState = state.clone();

            for (LabelState label : state.getLabels()) {
                // Each label becomes a TextShape that replays the label's stored points.
                shapes.add(TextShape.fromState(label));
            }
        }

        if (savedState == null) {
            // Reached for a null state or one with null labels. The baseline then comes from the
            // now-empty shapes list, so hasShapes returns false until something new is drawn.
            savedState = getDrawingState();
        }

        invalidate();
    }

    /**
     * Collects the LabelState of each TextShape, in drawing order, into a new state. Shapes of any
     * other type are left out.
     */
    public DrawingState getDrawingState() {
        DrawingState state = new DrawingState();

        for (DrawingShape shape : shapes) {
            if (shape instanceof TextShape) {
                state.addLabel(((TextShape) shape).getLabel());
            }
        }
        return state;
    }


    /**
     * Finds the first TextShape whose section letter equals `text`, using TextUtils.equals, so a
     * null `text` matches only a null letter. It reports that shape's section and removes it. When
     * several shapes share the letter, each call removes one of them.
     */
    public void removeByText(String text) {
        for (DrawingShape shape : shapes) {
            if (shape instanceof TextShape) {
                TextShape textShape = ((TextShape) shape);
                if (textShape.matchesText(text)) {
                    InspectionSection info = textShape.getLabel().getSection();

                    ((EditorCallbacks)listener).onShapeRemoved(info);
                    // Calls the base removal directly, because this class's removeShape override
                    // would only call onTextAdded and keep the shape.
                    super.removeShape(shape);
                    // Stops right after the list has changed, so the loop never continues over the
                    // modified list.
                    return;
                }
            }
        }
    }

    @Override
    protected void removeShape(DrawingShape shape) {
        // For a TextShape with an EditorCallbacks listener, this path only reports the letter;
        // removeByText is the method here that actually takes such a shape out.
        if (shape instanceof TextShape && listener instanceof EditorCallbacks) {
            String text = ((TextShape) shape).getText();
            ((EditorCallbacks) listener).onTextAdded(text);
        } else {
            super.removeShape(shape);
        }
    }

    /**
     * Callbacks the editor needs in addition to the base listener: a letter handed over on removal
     * requests, the section for each new shape, and notice of an actual removal.
     */
    public interface EditorCallbacks extends PhotoEditorView.EditorListener {
        void onTextAdded(String what);

        InspectionSection getDefaultInfo();

        void onShapeRemoved(InspectionSection section);
    }

    /**
     * A base shape that also records its points into a LabelState and draws its section letter
     * beside itself.
     */
    public static class TextShape extends DrawingShape {
        private TextPaint textPaint;
        private RectF bounds = new RectF();
        private LabelState label;
        /**
         * When false, the begin, update and finish hooks still draw but do not append points to
         * the label.
         */
        private boolean recording = true;

        /**
         * Starts with a new label that has no points. fromState then swaps in a stored label.
         */
        TextShape(int currentInstrument, int currentColor, InspectionSection textInfo) {
            super(currentInstrument, currentColor);

            initPaint(currentColor);

            label = new LabelState();
            label.setInstrument(currentInstrument);
            label.setColor(currentColor);
            label.setSection(textInfo);
        }

        private LabelState getLabel() {
            return label;
        }

        private void initPaint(int color) {
            textPaint = new TextPaint();
            // Text size and font are loaded from app resources, and the color matches the stroke
            // color.
            textPaint.setTextSize(DisplayUtils.getDimensionPixelSize(R.dimen.text26));
            textPaint.setColor(color);
            Typeface typeface = ResourcesCompat.getFont(AndroidUtils.getContext(), R.font.montserrat_medium);
            textPaint.setTypeface(typeface);
            textPaint.setAntiAlias(true);
        }

        /**
         * The constructor builds a temporary label from the stored fields. restore then replaces
         * it with `label` itself, so the shape and the state share one LabelState object.
         */
        static TextShape fromState(@NonNull LabelState label) {
            TextShape shape = new TextShape(
                    label.getInstrument(),
                    label.getColor(),
                    label.getSection());

            shape.restore(label);

            return shape;
        }

        private void restore(LabelState label) {
            this.label = label;

            // Creates the path if the base shape has not already done so, because restore writes
            // into it.
            if (rawPath == null) {
                rawPath = new Path();
            }

            // Clears any earlier geometry before the replay.
            rawPath.reset();

            ArrayList<PointF> points = label.getPoints();

            if (points != null) {
                // Replaying stored points must not record them again
                recording = false;

                // With three points, the replay calls begin, update, finish. With two points it
                // calls begin and finish. With one point it calls only beginShape.
                for (int i = 0; i < points.size(); i++) {
                    if (i == 0) {
                        this.beginShape(points.get(i));
                    } else if (i == points.size() - 1) {
                        this.finishShape(points.get(i));
                    } else {
                        this.updateShape(points.get(i));
                    }
                }

                // Turned back on so that later edits to this shape are recorded again.
                recording = true;
            }
        }

        @Override
        public void drawWithMatrix(Canvas canvas, Paint paint, Matrix matrix) {
            super.drawWithMatrix(canvas, paint, matrix);

            // Bounds are taken from the path after the base draw.
            drawnPath.computeBounds(bounds, true);
            String sectionLetter = label.getSection().getLetter();
            // The text starts at the right edge of the shape's bounds, with its baseline on the
            // top edge, so the letter sits above and to the right of the shape.
            canvas.drawText(sectionLetter, bounds.right, bounds.top, textPaint);
        }

        @Override
        protected void finishShape(PointF pt) {
            super.finishShape(pt);

            if (recording) {
                label.addPoint(pt);
            }
        }

        @Override
        protected void updateShape(PointF pt) {
            super.updateShape(pt);

            if (recording) {
                label.addPoint(pt);
            }
        }

        @Override
        protected void beginShape(PointF pt) {
            super.beginShape(pt);

            if (recording) {
                label.addPoint(pt);
            }
        }

        @Override
        protected void setColor(int color) {
            super.setColor(color);

            // Keeps the stored color and the letter color in line with the stroke color.
            label.setColor(color);
            textPaint.setColor(color);
        }

        public String getText() {
            return label.getSection().getLetter();
        }

        /**
         * Checks if this shape has specified text
         */
        public boolean matchesText(String text) {
            return TextUtils.equals(getText(), text);
        }
    }
}
