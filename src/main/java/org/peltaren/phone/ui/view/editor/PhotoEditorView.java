/*
 * Shows a photo loaded from a file path and lets the user draw free-hand lines, circles,
 * rectangles and text on it, pinch to zoom, erase shapes by tapping their remove icon, and save
 * the merged picture back to the same path. Two matrices drive every mapping: baseMatrix fits the
 * bitmap to the view width and centres it vertically, and zoomMatrix holds the pinch zoom in view
 * coordinates. Touches are mapped through the inverse of both into image coordinates, where shapes
 * keep their paths; onDraw maps them back. onTouchEvent builds the shape in progress and commits
 * it to shapes on release before passing events to the scale and tap detectors. The tool bar and
 * colour group call back into this view, and an EditorListener hears about history and tool
 * changes.
 */
package org.peltaren.phone.ui.view.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.phone.R;
import org.peltaren.ui.simulator.util.MatrixUtils;
import org.peltaren.util.Analytics;
import org.peltaren.util.BitmapUtils;
import org.peltaren.util.KeyboardVisibilityListener;

public class PhotoEditorView extends RelativeLayout
        implements BottomNavigationView.OnNavigationItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Child index in the colour group checked at setup; the layout needs at least thirteen
     * children or getChildAt returns null.
     */
    private static final int DEFAULT_COLOR_INDEX = 12;

    /**
     * Bounds on the zoom scale as MatrixUtils.getScaleAfter reports it; 1 keeps the picture from
     * shrinking below its fitted size.
     */
    private static final float MIN_SCALE = 1F;
    private static final float MAX_SCALE = 4F;

    @BindView(R.id.vpe_colors)
    RadioGroup colorsViews;

    @BindView(R.id.vpe_instruments)
    protected BottomNavigationView instrumentsView;

    protected Paint paint;
    private Bitmap baseBitmap;
    /**
     * Starts as the circle tool, matching the item init marks as checked.
     */
    protected int currentInstrument = Instrument.SHAPE_CIRCLE;
    /**
     * Finished shapes in drawing order, newest last; the eraser scans from the end so the topmost
     * hit wins.
     */
    protected List<DrawingShape> shapes = new ArrayList<>();
    /**
     * Shape between finger down and release; while set, pinch zoom cannot begin and no new shape
     * is started.
     */
    protected DrawingShape drawingShape;
    /**
     * Recomputed on each colour change: a focused text item or the newest shape that got the
     * colour; onTouchEvent uses it to start dragging text.
     */
    protected DrawingShape selectedShape;
    /**
     * Field initialisers run after the RelativeLayout constructor, so getContext() is already
     * available here.
     */
    protected int currentColor = ContextCompat.getColor(getContext(), R.color.vpe_color_red);
    private boolean isScaling = false;
    /**
     * Padded content area, refreshed in onMeasure; zoomAt re-anchors against it.
     */
    private RectF viewBounds = new RectF();
    /**
     * Scratch rectangle filled by updateRemoveIconBounds and read straight after by the caller.
     */
    private RectF shapeBounds = new RectF();
    private Matrix zoomMatrix = new Matrix();
    private Matrix baseMatrix = new Matrix();
    /**
     * Reused by computeVisibleRect and mapTouchPoint; it carries no state between calls.
     */
    private Matrix scratchMatrix = new Matrix();
    private String imagePath;
    protected EditorListener listener;
    private Drawable removeIcon;
    private String analyticsScreenName = "";
    /**
     * True while a text item is being dragged; onTouchEvent swallows all events until up or cancel
     * clears it.
     */
    private boolean isMovingShape = false;

    /**
     * On load the bitmap is stored and the fit is recomputed; a failed load keeps whatever bitmap
     * was shown before.
     */
    private Target bitmapTarget = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            baseBitmap = bitmap;
            updateBaseMatrix();
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {}

        @Override
        public void onPrepareLoad(Drawable drawable) {}
    };

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * Every constructor ends in init(), so the field initialisers above have run before the layout
     * is inflated.
     */
    public PhotoEditorView(@NonNull Context context) {
        super(context);
        init();
    }

    public PhotoEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoEditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PhotoEditorView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The scale detector feeds zoomAt; the gesture detector handles taps for the eraser.
     */
    private void initGestureDetectors() {
        scaleDetector = new ScaleGestureDetector(
                getContext(),
                new ScaleGestureDetector.OnScaleGestureListener() {

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scaleFactor = detector.getScaleFactor();
                        float focusX = detector.getFocusX();
                        float focusY = detector.getFocusY();
                        zoomAt(scaleFactor, focusX, focusY);
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // scale only in case if no drawing shape started
                        return drawingShape == null;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        isScaling = false;
                    }
                });

        gestureDetector = new GestureDetector(
                getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    // For each shape, newest first, the remove-icon box is taken from drawnPath
                    // (already base-mapped), then mapped through zoomMatrix into screen space.
                    // Example: a 48x48 icon on bounds right 300, top 100 gives (252,100,300,148);
                    // at 2x zoom about the origin that is (504,200,600,296), so a tap at (550,250)
                    // removes the shape.
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (currentInstrument == Instrument.CLEANER) {
                            // eraser is enabled, check bounds
                            DrawingShape shapeToRemove = null;
                            for (int i = shapes.size() - 1; i >= 0; i--) {
                                final DrawingShape shape = shapes.get(i);
                                updateRemoveIconBounds(shape);
                                zoomMatrix.mapRect(shapeBounds);
                                if (shapeBounds.contains(e.getX(), e.getY())) {
                                    shapeToRemove = shape;
                                    break;
                                }
                            }

                            if (shapeToRemove != null) {
                                removeShape(shapeToRemove);
                            }
                        }
                        return super.onSingleTapUp(e);
                    }

                    // Returning true claims the down event so the detector keeps following the
                    // gesture and can report the tap up.
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }
                });
    }

    /**
     * Moves the colour row when the soft keyboard shows or hides.
     */
    private void setupKeyboardObserver() {
        KeyboardVisibilityListener keyboardVisibilityListener =
                new KeyboardVisibilityListener(
                        (keyboardHeight, rect) -> {
                            adjustForKeyboard(keyboardHeight, rect);
                        });

        keyboardVisibilityListener.attachToRootView(this);
    }

    /**
     * Builds base times zoom, the same order onDraw concatenates, then adds the proposed scale
     * about the focus, and maps the view's own rectangle through it to predict where the content
     * would land.
     */
    private RectF computeVisibleRect(float scale, float focusX, float focusY) {
        // First, create a matrix representing the scale at the focus point
        scratchMatrix.reset();
        scratchMatrix.preConcat(baseMatrix);
        scratchMatrix.preConcat(zoomMatrix);
        scratchMatrix.postScale(scale, scale, focusX, focusY);

        // then use it to map the visible rectangle
        RectF mappedRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        scratchMatrix.mapRect(mappedRect);
        return mappedRect;
    }

    /**
     * A step that would take the scale outside 1 to 4 is dropped but still redraws. Otherwise the
     * pivot is moved so scaling does not open an empty margin: content shorter than the view
     * pivots on the centre; content cut off at one edge but short of the other pivots on the far
     * edge. Example: view bottom 800, mapped top -50 and bottom 700 gives a pivot of y = 800.
     */
    public void zoomAt(float scale, float focusX, float focusY) {
        // Check the dimensions of the result to see if they are allowed
        float proposedScaleX = MatrixUtils.getScaleAfter(zoomMatrix, scale);
        if (proposedScaleX < MIN_SCALE || proposedScaleX > MAX_SCALE) {
            invalidate();
            return;
        }

        // check proposed image boundaries (inorder to not have left empty margins on canvas)
        RectF mappedRect = computeVisibleRect(scale, focusX, focusY);
        float focusYAfter = focusY;
        float focusXAfter = focusX;

        if (mappedRect.height() < viewBounds.height()) {
            focusYAfter = viewBounds.centerY();
        } else if (mappedRect.top < 0 && mappedRect.bottom < viewBounds.bottom) {
            // image is top clipped
            focusYAfter = viewBounds.bottom;
        } else if (mappedRect.bottom > viewBounds.bottom && mappedRect.top > 0) {
            focusYAfter = viewBounds.top;
        }
        // Same choice as the vertical one above, applied to the horizontal axis.
        if (mappedRect.width() < viewBounds.width()) {
            focusXAfter = viewBounds.centerX();
        } else if (mappedRect.left < 0 && mappedRect.right < viewBounds.right) {
            // image is left clipped
            focusXAfter = viewBounds.right;
        } else if (mappedRect.right > viewBounds.right && mappedRect.left > 0) {
            focusXAfter = viewBounds.left;
        }
        // Otherwise, perform the transformation
        zoomMatrix.postScale(scale, scale, focusXAfter, focusYAfter);
        invalidate();
    }

    /**
     * Yields an icon-sized box at the top-right corner of the shape's last drawn bounds, in
     * pre-zoom view coordinates. Example: bounds (100,50,300,200) and a 40x40 icon give
     * (260,50,300,90).
     */
    private void updateRemoveIconBounds(DrawingShape shape) {
        shapeBounds.setEmpty();
        shape.drawnPath.computeBounds(shapeBounds, true);
        // trim shape bounds for remove icon
        shapeBounds.set(
                shapeBounds.right - removeIcon.getIntrinsicWidth(),
                shapeBounds.top,
                shapeBounds.right,
                shapeBounds.top + removeIcon.getIntrinsicHeight());
    }

    /**
     * check() fires onCheckedChanged, which sets the paint colour, so paint must exist before this
     * runs.
     */
    private void setupColors() {
        colorsViews.setOnCheckedChangeListener(this);
        colorsViews.check(colorsViews.getChildAt(DEFAULT_COLOR_INDEX).getId());

        setupKeyboardObserver();
    }

    /**
     * Evicts Picasso's cache entry for the file so the next load reads the new image, then clears
     * the editor. It runs on the UI thread via post.
     */
    private void onDrawingSaved(Runnable listener) {
        Picasso.with(getContext()).invalidate(new File(imagePath));
        reset();

        if (listener != null) {
            listener.run();
        }
    }

    /**
     * Runs on the executor thread; the post hands control back to the UI thread.
     */
    private void saveDrawingToFile(Bitmap bitmap, Runnable listener) {
        // remove transparency and save image
        Bitmap trimmed = BitmapUtils.cropTransparent(bitmap);
        CustomerFileStore.saveBitmapToPath(imagePath, trimmed);
        post(() -> onDrawingSaved(listener));
    }

    /**
     * Lifts the colour row by the keyboard height less the tool bar height, e.g. keyboard 700 and
     * bar 150 give -550.
     */
    private void adjustForKeyboard(int keyboardHeight, Rect visibleRect) {
        if (keyboardHeight != 0) {
            colorsViews.setTranslationY(-keyboardHeight + instrumentsView.getMeasuredHeight());
        } else if (colorsViews.getTranslationY() != 0f) {
            colorsViews.setTranslationY(0);
        }
    }

    /**
     * Inverse of base times zoom: first undo the zoom, then undo the fit, turning a screen point
     * into image coordinates where shapes store their paths.
     */
    private PointF mapTouchPoint(float x, float y) {
        scratchMatrix.reset();
        Matrix baseInvert = new Matrix();
        baseMatrix.invert(baseInvert);

        zoomMatrix.invert(scratchMatrix);
        scratchMatrix.postConcat(baseInvert);
        return MatrixUtils.mapPoint(x, y, scratchMatrix);
    }

    /**
     * Reports whether any committed shape remains.
     */
    private void notifyHistoryChanged() {
        if (listener != null) {
            listener.onHistoryChanged(!shapes.isEmpty());
        }
    }

    //=====================================================================
    //========================== Transformations ============================
    //=====================================================================
    // center image inside
    private void updateBaseMatrix() {
        // Stays identity until both a bitmap and a measured width exist. Example: view 1080x1920
        // and bitmap 540x600 give scale 2, scaled height 1200, and a top offset of (1920-1200)/2 =
        // 360.
        baseMatrix.reset();
        if (baseBitmap != null) {
            if (getMeasuredWidth() > 0) {
                // fit by width
                float scale = (float) getMeasuredWidth() / baseBitmap.getWidth();
                baseMatrix.setScale(scale, scale);
                baseMatrix.postTranslate(0, (getMeasuredHeight() - (baseBitmap.getHeight() * scale)) / 2F);
            }
        }
        invalidate();
    }

    //=====================================================================
    //========================== NAVIGATION LISTENER ======================
    //=====================================================================
    @Override
    public boolean onNavigationItemSelected(@Nullable MenuItem menuItem) {
        // A null item maps to -1, which matches no case; the method still returns true.
        int selectedItem = menuItem != null ? menuItem.getItemId() : -1;
        switch (selectedItem) {
            case R.id.mpei_pen:
                Analytics.getInstance().sendEvent("Tools", analyticsScreenName, "Pen");
                setCurrentInstrument(Instrument.FREE_HAND);
                break;
            case R.id.mpei_text:
                Analytics.getInstance().sendEvent("Tools", analyticsScreenName, "Text");
                setCurrentInstrument(Instrument.TEXT);
                break;
            case R.id.mpei_circle:
                Analytics.getInstance().sendEvent("Tools", analyticsScreenName, "Circle");
                setCurrentInstrument(Instrument.SHAPE_CIRCLE);
                break;
            case R.id.mpei_rectangle:
                Analytics.getInstance().sendEvent("Tools", analyticsScreenName, "Pen");
                setCurrentInstrument(Instrument.SHAPE_RECTANGLE);
                break;
            case R.id.mpei_cleaner:
                Analytics.getInstance().sendEvent("Tools", analyticsScreenName, "Pen");
                setCurrentInstrument(Instrument.CLEANER);
                break;
        }

        return true;
    }

    //=====================================================================
    //========================== Helper methods ============================
    //=====================================================================
    @NonNull
    protected DrawingShape createNewShape() {
        // The text tool gets a TextItem that is handed this view and the live baseMatrix; every
        // other tool gets a plain shape typed by the instrument id.
        if (currentInstrument == Instrument.TEXT) {
            return new TextItem(currentColor, this, baseMatrix);
        } else {
            return new DrawingShape(currentInstrument, currentColor);
        }
    }

    //=====================================================================
    //========================== COLOR LISTENER ============================
    //=====================================================================
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final RadioButton viewById = group.findViewById(checkedId);
        if (viewById != null) {
            ColorStateList backgroundTintList = viewById.getBackgroundTintList();

            if (backgroundTintList != null) {
                currentColor = backgroundTintList.getDefaultColor();
                paint.setColor(currentColor);
                selectedShape = null;

                if (!shapes.isEmpty()) {
                    // check that selected shape is a Text item
                    for (DrawingShape shape : shapes) {
                        if (shape instanceof TextItem) {
                            TextItem textItem = (TextItem) shape;
                            if (textItem.hasFocus()) {
                                selectedShape = shape;
                            }
                        }
                    }

                    // check that we could apply color to just added shape
                    if (selectedShape == null) {
                        final DrawingShape lastShape = shapes.get(shapes.size() - 1);
                        if (lastShape.getType() == currentInstrument) {
                            selectedShape = lastShape;
                        }
                    }
                }

                if (selectedShape != null) {
                    selectedShape.setColor(currentColor);
                    notifyHistoryChanged();
                }
            }
        }

        invalidate();
    }

    //=====================================================================
    //========================== Lifecycle methods ========================
    //=====================================================================
    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is drawn under base then zoom, while shapes are drawn under zoom only and
        // apply baseMatrix into their own drawnPath. Because of this, stroke width grows with
        // pinch zoom but not with the fit scale.
        super.onDraw(canvas);

        canvas.save();
        canvas.concat(baseMatrix);
        canvas.concat(zoomMatrix);
        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, 0, 0, paint);
        }
        canvas.restore();

        // draw custom paintings
        canvas.save();
        canvas.concat(zoomMatrix);
        for (DrawingShape shape : shapes) {
            shape.drawWithMatrix(canvas, paint, baseMatrix);
            // Remove icons are drawn in the same zoomed space as the shapes, so they line up with
            // the hit boxes used for erasing.
            if (currentInstrument == Instrument.CLEANER) {
                // draw close icon for remove mode
                updateRemoveIconBounds(shape);
                removeIcon.setBounds(
                        (int) shapeBounds.left,
                        (int) shapeBounds.top,
                        (int) shapeBounds.right,
                        (int) shapeBounds.bottom);
                removeIcon.draw(canvas);
            }
        }

        // draw currently painted shape
        if (drawingShape != null) {
            drawingShape.drawWithMatrix(canvas, paint, baseMatrix);
        }
        canvas.restore();
    }

    /**
     * Clears shapes, text inputs and the image path, then selects the circle item, which triggers
     * the tool bar's selection handler.
     */
    public void reset() {
        shapes.clear();

        // Remove edit texts
        int i = 0;
        // The index only advances when nothing was removed, because removing a child shifts the
        // later ones down.
        while (i < getChildCount()) {
            View childAt = getChildAt(i);
            if (childAt instanceof EditText) {
                removeViewAt(i);
            } else {
                i++;
            }
        }

        setImagePath(null);

        instrumentsView.setSelectedItemId(R.id.mpei_circle);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The fit and padded bounds depend on the measured size, and text items are repositioned
        // because the fit may have changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewBounds.set(
                getPaddingLeft(),
                getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());
        updateBaseMatrix();

        for (DrawingShape shape : shapes) {
            if (shape instanceof TextItem) {
                ((TextItem) shape).updatePosition();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isMovingShape) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isMovingShape = false;
            }

            // do nothing
            return true;
        }

        // Every branch below works in image coordinates from this mapping.
        PointF localPoint = mapTouchPoint(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isScaling
                        && drawingShape == null
                        && event.getPointerCount() == 1) {
                    if (selectedShape != null
                            && selectedShape instanceof TextItem
                            && ((TextItem) selectedShape).hasFocus()) {

                        final TextItem textItem = (TextItem) selectedShape;
                        textItem.beginShape(localPoint);
                        // move text view
                        textItem.hideKeyboard();
                        AndroidUtils.hideKeyboard(this);
                        isMovingShape = true;
                    } else if (currentInstrument != Instrument.CLEANER) {
                        // create drawing item
                        drawingShape = createNewShape();
                        drawingShape.beginShape(localPoint);
                        invalidate();
                    }

                } else if (drawingShape != null && !isScaling
                        && event.getAction() == MotionEvent.ACTION_MOVE) {
                    // update drawing item
                    drawingShape.updateShape(localPoint);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isScaling = false;

                if (drawingShape != null) {
                    // finalize drawing item
                    shapes.add(drawingShape);
                    drawingShape.finishShape(localPoint);
                    drawingShape = null;

                    notifyHistoryChanged();
                    invalidate();
                }
                break;
        }

        // Every event not swallowed above reaches both detectors; the gesture detector's answer,
        // true for downs, becomes this method's result.
        scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Binding must precede setupColors, which uses the bound colour group. setWillNotDraw(false)
     * makes the layout run onDraw. initPaint must come before setupColors, whose check() recolours
     * the paint.
     */
    protected void init() {
        // Inflate
        LayoutInflater.from(getContext()).inflate(R.layout.view_photo_editor, this, true);
        ButterKnife.bind(this);

        setWillNotDraw(false);

        initGestureDetectors();
        initPaint();
        setupColors();

        instrumentsView.setOnNavigationItemSelectedListener(this);
        // The tool bar shows the circle, the tool in use at the start, selected as reset() does.
        instrumentsView.getMenu().findItem(R.id.mpei_circle).setChecked(true);

        // Needed by onDraw and the eraser hit test for the icon size.
        removeIcon = getResources().getDrawable(R.drawable.ic_painter_remove, null);
    }

    /**
     * Dashed stroke of 32 on, 32 off with phase 32, and rounded ends; the same paint is shared by
     * the bitmap and every shape, each shape setting its own colour before drawing.
     */
    protected void initPaint() {
        // Initialize paint
        paint = new Paint();
        paint.setStrokeWidth(DisplayUtils.getDimension(R.dimen.size2));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[] {32f, 32f}, 32f));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(currentColor);
    }

    //=====================================================================
    //=========================== Setter/getters ==========================
    //=====================================================================

    public List<DrawingShape> getHistory() {
        // A new list, but the shape objects are shared with the editor.
        return new ArrayList<>(shapes);
    }

    /**
     * A null history clears shapes without notifying; any non-null list, even empty, notifies.
     */
    public void setHistory(List<DrawingShape> history) {
        shapes.clear();
        if (history != null) {
            shapes.addAll(history);
            notifyHistoryChanged();
        }
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    public int getCurrentInstrument() {
        return currentInstrument;
    }

    public boolean hasShapes() {
        return !shapes.isEmpty();
    }

    /**
     * An unfinished shape is dropped, not committed. Text items become editable only in the text
     * and eraser modes.
     */
    public void setCurrentInstrument(int currentInstrument) {
        if (drawingShape != null) {
            drawingShape = null;
        }

        this.currentInstrument = currentInstrument;

        boolean isEditable = currentInstrument == Instrument.TEXT || currentInstrument == Instrument.CLEANER;
        for (DrawingShape shape : shapes) {
            if (shape instanceof TextItem) {
                // Text view doesn't contain simple shape so it is a special case
                TextItem textItem = (TextItem) shape;
                textItem.setEditable(isEditable);
            }
        }

        if (listener != null) {
            listener.onInstrumentChanged(this.currentInstrument);
        }
    }

    protected void removeShape(DrawingShape shapeToRemove) {
        // Shapes are matched by equals, which the shape class shown does not override, so this is
        // identity.
        shapes.remove(shapeToRemove);
        notifyHistoryChanged();
        invalidate();
    }

    /**
     * Loading is asynchronous: the bitmap arrives later through bitmapTarget. An empty or null
     * path skips the load.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;

        if (!TextUtils.isEmpty(this.imagePath)) {
            Picasso.with(getContext()).load(new File(this.imagePath)).into(bitmapTarget);
        }

        invalidate();
    }

    /**
     * Rendering happens on the calling thread because it reads view state; each call makes a new
     * single-thread executor for the disk write, and the listener runs on the UI thread after
     * reset.
     */
    public void saveResult(Runnable listener) {
        final Bitmap resultDrawing = getResultDrawing();

        Executors.newSingleThreadExecutor()
                .execute(() -> {
                    saveDrawingToFile(resultDrawing, listener);
                });
    }

    /**
     * Expects baseBitmap loaded, since its scaled height sizes the output. The width is the view
     * width, and the canvas shifts up by the vertical margin so the image starts at y 0; e.g. view
     * height 1920 and scaled height 1200 give a shift of -360. Pinch zoom is not applied, so the
     * result is at fit scale.
     */
    public Bitmap getResultDrawing() {
        // create bitmap with real size
        float scale = MatrixUtils.getScale(baseMatrix);
        int targetHeight = (int) (baseBitmap.getHeight() * scale);
        Bitmap result = ImageUtils.createSafeBitmap(getMeasuredWidth(), targetHeight, Bitmap.Config.ARGB_8888);

        if (result != null) {
            // draw all objects on bitmap
            Canvas canvas = new Canvas(result);
            canvas.translate(0, -(getMeasuredHeight() - targetHeight) / 2F);
            canvas.save();
            canvas.concat(baseMatrix);
            if (baseBitmap != null) {
                canvas.drawBitmap(baseBitmap, 0, 0, paint);
            }
            canvas.restore();
            canvas.save();

            for (DrawingShape shape : shapes) {
                // reset scale
                shape.draw(canvas, paint, baseMatrix);
            }

            if (drawingShape != null) {
                drawingShape.draw(canvas, paint, baseMatrix);
            }

            canvas.restore();
        }

        return result;
    }

    public void setAnalyticsScreenName(String name) {
        this.analyticsScreenName = name;
    }

    /**
     * onHistoryChanged receives true when at least one shape exists; onInstrumentChanged receives
     * the new instrument id.
     */
    public interface EditorListener {

        void onHistoryChanged(boolean hasObject);

        void onInstrumentChanged(int newInstrument);
    }
}
