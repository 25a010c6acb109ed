/*
 * Keeps a list of layers, each with finished planes and an optional plane in progress, along with
 * a current-layer index, a selected plane and a selected line. A finger lift is mapped from view
 * to image pixels through viewToImage. It is then routed by the DrawManager's mode to addPoint,
 * selectLineAt or selectRoofAt. Each edit rebuilds the DrawManager's MeasureData, so its unique
 * lines follow the planes. getCurrentState and setCurrentState exchange copies of the layers with
 * the undo history. onDraw paints the image and planes through imageToView. Picking, snapping,
 * status and area read the finished planes of all layers, while new corners go to the current
 * layer.
 */
package org.peltaren.ui.measure.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.measure.listener.RoofAlignListener;
import app.measure.listener.RoofLineListener;
import listeners.EditorListener;
import undo.UndoHistory;

import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.LineThickness;
import org.peltaren.ui.measure.model.MeasureMode;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofLineAssignment;
import org.peltaren.ui.measure.model.RoofStatus;
import org.peltaren.ui.measure.pdf.RoofMeasurement;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.measure.utils.RoofPaths;

/**
 * The drawing editor: shows the image of the roof and the planes drawn on it, and turns touches
 * into drawing as the DrawManager's mode says. Measuring: each tap puts a corner of the plane being
 * drawn (snapped to a nearby corner or line as set), a tap on its first corner closes it; in
 * subtract mode the plane is cut out of the plane around it. Labelling: a tap picks the nearest
 * line, which the label tools then type. Pitch: a tap picks the plane that the pitch is set on.
 * Scale check: a tap on a line asks for its real length. Parapet: a tap picks planes as parapets.
 * Points are kept in image pixels; the state (layers, planes, parapets) can be taken and set for
 * undo and saving.
 */
public class MeasureEditorView extends View implements UndoHistory.UndoHistoryListener<MeasureViewState> {
    /**
     * A reach in dp; snapRadiusInImage turns it into image pixels, and line picking doubles it.
     */
    private static final float SNAP_RADIUS_DP = 16f;

    private DrawManager drawManager;
    private EditorListener editorListener;
    private RoofAlignListener baselineListener;
    private RoofLineListener scaleVerifyListener;

    /**
     * Each method here that clears this list adds a fresh Layer back.
     */
    private final ArrayList<Layer> layers = new ArrayList<>();
    /**
     * May hold an out-of-range value after a restore until layer() clamps it.
     */
    private int currentLayer = 0;
    private Roof selectedRoof;
    private RoofLineAssignment selectedLine;
    private boolean highlightIncomplete;
    private boolean editable = true;
    private boolean aligned;

    private Bitmap image;
    private int imageWidth;
    private int imageHeight;
    /**
     * imageToView is used for drawing and viewToImage, its inverse, for touches; updateMatrix
     * rebuilds both together.
     */
    private final Matrix imageToView = new Matrix();
    private final Matrix viewToImage = new Matrix();
    private float minScale = 1f;
    private float defaultScale = 1f;
    private float maxScale = 4f;
    private float magnifierSize;
    private float magnifierScale;
    private float magnifierOffset;
    private boolean useMagnifier = true;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MeasureEditorView(Context context) {
        this(context, null);
    }

    public MeasureEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        // Three dp in pixels, for example 6 px at density 2. Since onDraw draws after
        // concat(imageToView), this width is in image pixels and grows with zoom. Vertex dots
        // reuse it as their radius.
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.WHITE);
        // Runs last, so the view holds one empty layer before any setter is called.
        initialize();
    }

    // region setup
    /** Starts empty: one layer, nothing selected. */
    public void initialize() {
        layers.clear();
        layers.add(new Layer());
        currentLayer = 0;
        selectedRoof = null;
        selectedLine = null;
        invalidate();
    }

    public void setDrawManager(DrawManager drawManager) {
        this.drawManager = drawManager;
        // Rebuilds the manager's line table at once, so it matches the planes this view already
        // holds.
        updateMeasureData();
    }

    public void setEditorListener(EditorListener listener) {
        this.editorListener = listener;
    }

    /** Told when a plane's baseline is picked for the pitch tools. */
    public void setBaselineListener(RoofAlignListener listener) {
        this.baselineListener = listener;
    }

    /** Told when a line is picked to type its real length. */
    public void setScaleVerifyListener(RoofLineListener listener) {
        this.scaleVerifyListener = listener;
    }

    /** The image to draw on (a map snapshot or a photo); its pixels are the drawing's coordinates. */
    public void setImagePath(String path) {
        // A null path keeps the old size. A file that will not decode leaves image null, but the
        // size is still read from the file header, so coordinates stay in the image's pixel space.
        image = path != null ? BitmapFactory.decodeFile(path) : null;
        if (image != null) {
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
        } else if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // outWidth is -1 when even the header cannot be read. Clamping it to 0 makes
            // updateMatrix keep the identity.
            imageWidth = Math.max(options.outWidth, 0);
            imageHeight = Math.max(options.outHeight, 0);
        }
        updateMatrix();
        invalidate();
    }

    public Rect getImageBounds() {
        return new Rect(0, 0, imageWidth, imageHeight);
    }

    public void setZoomRange(float min, float def, float max) {
        minScale = min;
        defaultScale = def;
        maxScale = max;
        updateMatrix();
    }

    public void setZoomLevels(float min, float mid, float max) {
        // Same as setZoomRange, with the middle level used as the default scale.
        setZoomRange(min, mid, max);
    }

    public void setUseMagnifier(boolean useMagnifier) {
        this.useMagnifier = useMagnifier;
    }

    public void setMagnifierSize(float size) {
        magnifierSize = size;
    }

    public void setMagnifierScale(float scale) {
        magnifierScale = scale;
    }

    public void setMagnifierMovingOffset(float offset) {
        magnifierOffset = offset;
    }

    /** Shows a saved measurement without letting it be edited. */
    public void setupForNotEditable(MeasureProject project) {
        // From here on, touches go to View's own handling and addPoint refuses corners; nothing in
        // this class sets this back to true.
        editable = false;
        layers.clear();
        if (project != null && project.getLayers() != null && !project.getLayers().isEmpty()) {
            // The project's Layer objects themselves are added, so edits to them here are shared
            // with the project.
            layers.addAll(project.getLayers());
            // A saved index is clamped, for example 5 with two layers becomes 1.
            currentLayer = Math.max(0, Math.min(project.getCurrentLayer(), layers.size() - 1));
        } else {
            Layer layer = new Layer();
            if (project != null) {
                // Without saved layers, all the project's planes go into one layer.
                layer.setRoofs(project.getRoofs());
            }
            layers.add(layer);
            currentLayer = 0;
        }
        updateMeasureData();
        invalidate();
    }
    // endregion

    // region state
    public ArrayList<Layer> getLayers() {
        return layers;
    }

    public int getCurrentLayerIndex() {
        return currentLayer;
    }

    /**
     * Repairs the list and the index before returning: an empty list gains a new Layer, and an
     * index of 3 with two layers becomes 1.
     */
    private Layer layer() {
        if (layers.isEmpty()) {
            layers.add(new Layer());
        }
        currentLayer = Math.max(0, Math.min(currentLayer, layers.size() - 1));
        return layers.get(currentLayer);
    }

    /**
     * A new flat list of the finished planes of every layer, hidden layers included, in layer
     * order; planes still being drawn are not in it.
     */
    private List<Roof> allRoofs() {
        List<Roof> roofs = new ArrayList<>();
        for (Layer l : layers) {
            roofs.addAll(l.getRoofs());
        }
        return roofs;
    }

    /**
     * Saves the view state and the current layer. The drawing itself is kept by the screen (undo
     * history and autosave), which sets it back with {@link #setCurrentState}.
     */
    @Override
    public android.os.Parcelable onSaveInstanceState() {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("super_state", super.onSaveInstanceState());
        bundle.putInt("current_layer", currentLayer);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(android.os.Parcelable state) {
        if (state instanceof android.os.Bundle) {
            android.os.Bundle bundle = (android.os.Bundle) state;
            // Keeps the current value when the key is absent; the restored index is clamped only
            // later, by layer().
            currentLayer = bundle.getInt("current_layer", currentLayer);
            super.onRestoreInstanceState(bundle.getParcelable("super_state"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public MeasureViewState getCurrentState() {
        MeasureViewState state = new MeasureViewState();
        for (Layer l : layers) {
            // Each layer's plane list goes into a new list, and the whole state is copied again
            // before it is returned.
            state.getLayers().add(new LayerView.LayerState(l.getRoof(), new ArrayList<>(l.getRoofs())));
        }
        state.setCurrentLayer(currentLayer);
        if (drawManager != null) {
            state.setGroundResolution(drawManager.getGroundResolution());
            state.setSubtract(drawManager.isSubtracting());
            state.setOverhang(drawManager.isOverhanging());
            state.setParapetState(drawManager.getParapetManager().saveState());
        }
        return state.copy();
    }

    public void setCurrentState(MeasureViewState state) {
        if (state == null) {
            return;
        }
        MeasureViewState copy = state.copy();
        layers.clear();
        layers.addAll(copy.toModelLayers());
        if (layers.isEmpty()) {
            layers.add(new Layer());
        }
        currentLayer = Math.max(0, Math.min(copy.getCurrentLayer(), layers.size() - 1));
        // Selections are dropped because they refer to the planes being replaced.
        selectedRoof = null;
        selectedLine = null;
        if (drawManager != null) {
            // -1 marks a state with no scale, and the manager keeps its current scale.
            if (copy.getGroundResolution() != -1) {
                drawManager.setGroundResolution(copy.getGroundResolution());
            }
            drawManager.getParapetManager().restoreState(copy.getParapetState());
        }
        updateMeasureData();
        invalidate();
    }

    @Override
    public void onHistoryChanged(UndoHistory<MeasureViewState> history) {
        invalidate();
    }

    private void updateMeasureData() {
        if (drawManager != null) {
            drawManager.getMeasureData().update(allRoofs());
        }
    }

    /** How far the drawing is: the first unfinished step over all planes. */
    public RoofStatus getStatus() {
        List<Roof> roofs = allRoofs();
        Roof active = layer().getRoof();
        // The first failing check decides the result, in this order: no planes at all, an
        // unfinished plane on the current layer, no scale, then each plane's own status in layer
        // order. For example, a closed plane with ground resolution 0 gives LINES_NOT_VERIFIED
        // even when no pitch is set.
        if (roofs.isEmpty() && (active == null || active.getSides().isEmpty())) {
            return RoofStatus.POLYGONS_EMPTY;
        }
        if (active != null && !active.getSides().isEmpty()) {
            return RoofStatus.POLYGON_NOT_COMPLETED;
        }
        // Without a DrawManager, the scale check is skipped.
        if (drawManager != null && drawManager.getGroundResolution() <= 0) {
            return RoofStatus.LINES_NOT_VERIFIED;
        }
        for (Roof roof : roofs) {
            RoofStatus status = roof.getStatus();
            if (status != RoofStatus.FULL) {
                return status;
            }
        }
        return RoofStatus.FULL;
    }

    /** The surface area of all planes, in square meters (0 while the scale is unknown). */
    public float getTotalArea() {
        // No manager counts as resolution -1, so it also gives 0.
        double resolution = drawManager != null ? drawManager.getGroundResolution() : -1;
        if (resolution <= 0) {
            return 0f;
        }
        double area = 0;
        for (Roof roof : allRoofs()) {
            area += MeasureUtils2.roofSurfaceArea(roof, resolution);
        }
        return (float) area;
    }

    /** Whether the selected plane already has a pitch other than this one. */
    public boolean hasPitchMismatch(float pitch) {
        // Uses exact float comparison: 6.0 against 6.0 is no mismatch, and a plane without a pitch
        // is never one.
        return selectedRoof != null && selectedRoof.hasPitch() && selectedRoof.getPitch() != pitch;
    }

    /** Sets the pitch of the selected plane, or of every plane without one when none is selected. */
    public void setPitch(float pitch) {
        if (selectedRoof != null) {
            selectedRoof.setPitch(pitch);
        } else {
            // With no selection, only planes without a pitch take this one, so planes that already
            // have a pitch keep it.
            for (Roof roof : allRoofs()) {
                if (!roof.hasPitch()) {
                    roof.setPitch(pitch);
                }
            }
        }
        // With no line, notifyEdited reports through onEditorSelected after rebuilding the line
        // table.
        notifyEdited(MeasureEditorEvent.Type.LINE_UPDATED, null);
        invalidate();
    }

    public void highlightIncomplete() {
        highlightIncomplete = true;
        invalidate();
    }

    public void clearHighlight() {
        highlightIncomplete = false;
        invalidate();
    }

    /** Shows which planes are not finished yet. */
    public void startValidation() {
        if (drawManager != null) {
            drawManager.setValidating(true);
        }
        highlightIncomplete();
    }

    public boolean hasActiveShape() {
        Roof active = layer().getRoof();
        return active != null && !active.getSides().isEmpty();
    }

    public boolean hasSelection() {
        return selectedRoof != null || selectedLine != null;
    }

    public void clearSelection() {
        selectedRoof = null;
        selectedLine = null;
        if (drawManager != null) {
            drawManager.clearSelection();
        }
        if (editorListener != null) {
            // The listener is told after both selection fields are cleared, with no plane
            // attached.
            editorListener.onEditorDeselected(event(MeasureEditorEvent.Type.DESELECTED, null));
        }
        invalidate();
    }

    /** A selected closed plane can be aligned to (or cut from). */
    public boolean canAlign() {
        return selectedRoof != null && selectedRoof.isClosed();
    }

    public boolean isAligned() {
        return aligned;
    }

    /** The scale can be checked once a line is drawn. */
    public boolean isScaleVerifyAllowed() {
        for (Roof roof : allRoofs()) {
            for (RoofLine side : roof.getSides()) {
                if (side.isComplete()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Moves the parapet lines by the offset (meters) and keeps the new offset. */
    public void applyParapetOffset(double offset) {
        if (drawManager == null) {
            return;
        }
        // The offset adds to the stored one, so two calls with 0.5 move the parapet lines by 1.0
        // in all.
        drawManager.getParapetManager().setParapetOffset(drawManager.getParapetManager().getParapetOffset() + offset);
        invalidate();
    }
    // endregion

    // region drawing by touch
    /** Puts a corner at the middle of the view (the cross of the magnifier). */
    public void addDot() {
        // The view centre is mapped through viewToImage and snapped, just like a tap at that spot.
        addPointAtView(getWidth() / 2f, getHeight() / 2f);
    }

    private MeasureEditorEvent event(MeasureEditorEvent.Type type, Roof roof) {
        return new MeasureEditorEvent(type, this, roof);
    }

    private void notifyEdited(MeasureEditorEvent.Type type, RoofLine line) {
        // The line table is rebuilt first, so it already matches the planes when the listener is
        // called.
        updateMeasureData();
        if (editorListener == null) {
            return;
        }
        if (line != null) {
            editorListener.onLineUpdated(event(type, selectedRoof), line);
        } else {
            editorListener.onEditorSelected(event(type, selectedRoof));
        }
    }

    private PointF toImage(float x, float y) {
        float[] p = {x, y};
        viewToImage.mapPoints(p);
        // Rounded to whole image pixels, so taps on the same pixel give equal points; closing a
        // plane relies on this equality with its first corner.
        return new PointF(Math.round(p[0]), Math.round(p[1]));
    }

    private float snapRadiusInImage() {
        float radius = SNAP_RADIUS_DP * getResources().getDisplayMetrics().density;
        // mapRadius scales by the inverse of the zoom: 16 dp at density 2 is 32 px, which covers
        // 16 image pixels at twice the zoom.
        return viewToImage.mapRadius(radius);
    }

    /** The point snapped to a corner or line near it, as the snap mode says. */
    public PointF snap(PointF point) {
        LineThickness snapMode = drawManager != null ? drawManager.getSnapMode() : LineThickness.TO_DOT;
        // At least 1 pixel, so a very close zoom still snaps exact hits.
        int radius = Math.max(1, Math.round(snapRadiusInImage()));
        if (snapMode == LineThickness.NONE) {
            return point;
        }
        // The plane being drawn is searched too, so a tap near its first corner lands exactly on
        // it and can close the plane.
        List<Roof> candidates = new ArrayList<>(allRoofs());
        Roof active = layer().getRoof();
        if (active != null) {
            candidates.add(active);
        }
        // Corners come before lines. Every plane is searched for a corner first, and the first
        // plane in the list with one in reach wins, not the nearest plane.
        for (Roof roof : candidates) {
            PointF vertex = roof.findNearbyVertex(point, radius);
            if (vertex != null) {
                return new PointF(vertex.x, vertex.y);
            }
        }
        if (snapMode == LineThickness.TO_LINE) {
            for (Roof roof : candidates) {
                PointF onSide = MeasureUtils2.nearestPointOnSides(roof.getSides(), point, radius);
                if (onSide != null) {
                    return new PointF(Math.round(onSide.x), Math.round(onSide.y));
                }
            }
        }
        return point;
    }

    private void addPointAtView(float x, float y) {
        addPoint(toImage(x, y));
    }

    /**
     * Adds a corner (image pixels) to the plane being drawn. A corner on the first one closes the
     * plane: it joins the layer, or, when subtracting, becomes a cut-out of the plane around it.
     */
    public boolean addPoint(PointF imagePoint) {
        if (!editable) {
            return false;
        }
        PointF point = snap(imagePoint);
        Layer layer = layer();
        Roof active = layer.getRoof();
        if (active == null) {
            // In subtract mode, the first closed plane of the current layer that holds the first
            // corner becomes the new plane's parent.
            Roof parent = null;
            if (drawManager != null && drawManager.isSubtracting()) {
                for (Roof roof : layer.getRoofs()) {
                    if (roof.isClosed() && roof.isInside(point)) {
                        parent = roof;
                        break;
                    }
                }
            }
            active = parent != null ? new Roof(parent) : new Roof();
            layer.setRoof(active);
        }
        // Closing needs at least three corners already, so a tap on the first corner earlier just
        // tries to add it again.
        boolean closing = active.getVertices().size() > 2 && active.getVertices().get(0).equals(point);
        boolean added;
        if (closing) {
            added = active.closePolygon();
        } else {
            added = active.addVertex(point);
        }
        // A refused corner changes nothing and notifies no one.
        if (!added) {
            return false;
        }
        if (active.isClosed()) {
            // A cut-out stays under its parent instead of joining the layer list, and its parent
            // becomes the selection.
            if (!active.hasParent()) {
                layer.getRoofs().add(active);
            }
            layer.setRoof(null);
            selectedRoof = active.hasParent() ? active.getParent() : active;
        }
        if (editorListener != null) {
            editorListener.onEditorTouched(event(MeasureEditorEvent.Type.TOUCHED, active), point);
        }
        updateMeasureData();
        invalidate();
        return true;
    }

    /** Picks the line nearest a point (image pixels) for the line tools. */
    public RoofLine selectLineAt(PointF imagePoint) {
        // Line picking reaches twice as far as snapping.
        float radius = snapRadiusInImage() * 2;
        RoofLine best = null;
        Roof bestRoof = null;
        double bestDistance = Double.MAX_VALUE;
        for (Roof roof : allRoofs()) {
            // Cut-out sides are searched too, but a hit on one is recorded against the parent
            // plane.
            List<RoofLine> sides = new ArrayList<>(roof.getSides());
            for (Roof child : roof.getChildren()) {
                sides.addAll(child.getSides());
            }
            for (RoofLine side : sides) {
                if (!side.isComplete()) {
                    continue;
                }
                PointF nearest = MeasureUtils2.closestPointOnLine(side, imagePoint);
                double d = MeasureUtils2.pointDistance(nearest, imagePoint);
                // Only the closest complete side within reach wins; on a tie, the side found first
                // stays.
                if (d < bestDistance && d <= radius) {
                    bestDistance = d;
                    best = side;
                    bestRoof = roof;
                }
            }
        }
        if (best == null) {
            return null;
        }
        selectedRoof = bestRoof;
        // The shared entry from the line table is used when there is one, so a side of two planes
        // is one line. Otherwise a one-plane assignment is made here.
        selectedLine = drawManager != null ? drawManager.getMeasureData().find(best) : null;
        if (selectedLine == null) {
            selectedLine = new RoofLineAssignment(best, bestRoof);
        }
        if (drawManager != null) {
            drawManager.selectLine(selectedLine);
            drawManager.selectRoof(bestRoof);
        }
        if (editorListener != null) {
            editorListener.onEditorLineSelected(event(MeasureEditorEvent.Type.LINE_SELECTED, bestRoof), best);
        }
        invalidate();
        return best;
    }

    /** Picks the plane under a point (image pixels). */
    public Roof selectRoofAt(PointF imagePoint) {
        for (Roof roof : allRoofs()) {
            // The first closed plane in list order that contains the point wins. A tap on an empty
            // spot leaves the selection unchanged.
            if (roof.isClosed() && roof.isInside(imagePoint)) {
                selectedRoof = roof;
                if (drawManager != null) {
                    drawManager.selectRoof(roof);
                }
                if (editorListener != null) {
                    editorListener.onEditorSelected(event(MeasureEditorEvent.Type.SELECTED, roof));
                }
                invalidate();
                return roof;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editable || drawManager == null) {
            return super.onTouchEvent(event);
        }
        // Every action is consumed, but only a finger lift acts, at the point where the finger
        // left.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        PointF point = toImage(event.getX(), event.getY());
        MeasureMode mode = drawManager.getMode();
        switch (mode) {
            case LABEL:
                selectLineAt(point);
                break;
            case PITCH:
                Roof roof = selectRoofAt(point);
                // The manager's pitch is applied only when it is above the unset mark; setPitch
                // then goes to the plane just selected.
                if (roof != null && drawManager.getPitch() > MeasureUtils2.UNSET_PITCH) {
                    setPitch(drawManager.getPitch());
                }
                if (roof != null && baselineListener != null && roof.getBaseline() != null) {
                    baselineListener.alignToBaseline(roof.getBaseline(), roof);
                }
                break;
            case SCALE_VERIFY:
                // The listener gets selectedRoof, which selectLineAt has just set to the line's
                // plane.
                RoofLine line = selectLineAt(point);
                if (line != null && scaleVerifyListener != null) {
                    scaleVerifyListener.handleRoofLine(selectedRoof, line);
                }
                break;
            case PARAPET:
                Roof parapet = selectRoofAt(point);
                if (parapet != null) {
                    drawManager.getParapetManager().toggleRoof(parapet);
                }
                break;
            // MEASUREMENT and MEASUREMENT_INVISIBLE both reach this branch and add a corner.
            default:
                addPoint(point);
                break;
        }
        return true;
    }
    // endregion

    // region view
    private void updateMatrix() {
        imageToView.reset();
        // Until both the image and the view have a size, the matrix stays identity and image
        // pixels equal view pixels.
        if (imageWidth > 0 && imageHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            // Fits the whole image centred in the view, then scales by defaultScale about the view
            // centre. For example, a 1000 px image in a 500 px view gives 0.5, and a defaultScale
            // of 2 makes it 1.0.
            imageToView.setRectToRect(new RectF(0, 0, imageWidth, imageHeight),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            if (defaultScale != 1f && defaultScale > 0) {
                imageToView.postScale(defaultScale, defaultScale, getWidth() / 2f, getHeight() / 2f);
            }
        }
        // The inverse is rebuilt each time, so touches map back through exactly the transform used
        // for drawing.
        imageToView.invert(viewToImage);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Everything drawn between save and restore is in image pixels.
        canvas.save();
        canvas.concat(imageToView);
        if (image != null) {
            canvas.drawBitmap(image, 0, 0, null);
        }
        for (Layer l : layers) {
            // Hidden layers are not drawn, but their planes still count for picking, snapping,
            // status and area.
            if (l.isHidden()) {
                continue;
            }
            for (Roof roof : l.getRoofs()) {
                drawRoof(canvas, roof);
            }
            if (l.getRoof() != null) {
                drawRoof(canvas, l.getRoof());
            }
        }
        canvas.restore();
    }

    private void drawRoof(Canvas canvas, Roof roof) {
        if (roof.isClosed()) {
            Path path = RoofPaths.roofToPath(roof);
            boolean incomplete = highlightIncomplete && roof.getStatus() != RoofStatus.FULL;
            // While highlighting, red marks an incomplete plane and wins over the blue of the
            // selection; other planes get a faint white.
            fillPaint.setColor(incomplete ? 0x55FF0000 : (roof == selectedRoof ? 0x553F51B5 : 0x33FFFFFF));
            canvas.drawPath(path, fillPaint);
        }
        for (RoofLine side : roof.getSides()) {
            if (!side.isComplete()) {
                continue;
            }
            linePaint.setColor(RoofPaths.getLabelColor(getResources(), side.getLabel()));
            // The selected line turns yellow in place of its label colour.
            if (selectedLine != null && side.equals(selectedLine.getLine())) {
                linePaint.setColor(Color.YELLOW);
            }
            canvas.drawLine(side.getStart().x, side.getStart().y, side.getEnd().x, side.getEnd().y, linePaint);
        }
        for (PointF vertex : roof.getVertices()) {
            canvas.drawCircle(vertex.x, vertex.y, linePaint.getStrokeWidth(), pointPaint);
        }
        // Cut-outs are drawn after their parent, on top of its fill.
        for (Roof child : roof.getChildren()) {
            drawRoof(canvas, child);
        }
    }

    /** The report numbers of the drawing so far (for the editor's own checks). */
    public RoofMeasurement buildMeasurement() {
        // Only finished planes are counted, so a plane still being drawn is left out. No manager
        // means resolution -1 and FEET.
        return new RoofMeasurement.RoofMeasurementBuilder()
                .setRoofs(allRoofs())
                .setGroundResolution(drawManager != null ? drawManager.getGroundResolution() : -1.0)
                .setUnit(drawManager != null ? drawManager.getUnit() : org.peltaren.ui.measure.model.MeasureUnit.FEET)
                .build();
    }
    // endregion
}
