/*
 * Places an editable text field over the photo editor and treats it as a drawing shape. Its
 * anchor, startPoint, is kept in image coordinates and mapped to screen positions through
 * imageMatrix; the inverse matrix maps a dragged field back into image coordinates. A long click
 * turns dragging on, touch moves then shift the field by raw pointer deltas, and lifting the
 * finger stores the field's new centre as the anchor. A keyboard-visibility listener lifts the
 * field above the keyboard and colour bar while it is edited, and hides the keyboard when it
 * closes. Drawing renders the field itself onto the editor canvas.
 */
package org.peltaren.phone.ui.view.editor;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lordaria.utils.AndroidUtils;

import org.peltaren.phone.R;
import org.peltaren.ui.simulator.util.MatrixUtils;
import org.peltaren.util.KeyboardVisibilityListener;

public class TextItem extends DrawingShape implements TextWatcher {
    /**
     * Inverted once in the constructor from imageMatrix and used to turn the field's screen centre
     * back into image coordinates when a drag ends.
     */
    private Matrix inverseImageMatrix;
    private Matrix imageMatrix;
    /**
     * Raw screen position of the previous move event during a drag. It is null between drags, so
     * the first move only records its origin and moves the field by zero.
     */
    private PointF dragStartPoint;
    private boolean dragging;
    private EditText editText;
    private KeyboardVisibilityListener boundsWatcher;

    /**
     * Keyboard height seen at the previous layout callback; a change from non-zero to zero is
     * taken as the keyboard closing.
     */
    private int previousKeyboardHeight = 0;

    private PhotoEditorView editorView;

    /**
     * Stroke width 1 goes to the base shape. The field is created and added to the editor before
     * the bounds watcher is attached, and the inverse matrix exists before any drag can end.
     */
    TextItem(int color, PhotoEditorView view, android.graphics.Matrix imageMatrix) {
        super(1, color);
        dragging = false;
        this.imageMatrix = imageMatrix;
        inverseImageMatrix = new Matrix();
        imageMatrix.invert(inverseImageMatrix);
        editorView = view;
        setupEditText(color, view);
        setupBoundsWatcher(view);
    }

    private void setupEditText(int color, ViewGroup container) {
        editText = new EditText(container.getContext());
        Resources res = container.getResources();
        // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text16));
        editText.setTextColor(color);
        editText.setBackground(null);
        editText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(container.getContext(), R.font.montserrat_medium));

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.addTextChangedListener(this);
        container.addView(editText);
        // A measure spec of 0 is UNSPECIFIED, so the field measures to its content. This gives
        // getMeasuredWidth and getMeasuredHeight usable values for centring before the first
        // layout pass.
        editText.measure(0,0);
        setupTouchListeners();
        setFocusListener();
    }

    /**
     * Gaining focus shows the keyboard and makes this the editor's selected shape; losing focus
     * does nothing here.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            AndroidUtils.showKeyboard(editText);
            editorView.selectedShape = this;
        }
    }

    // Keeps the edited text above the keyboard and the colour bar
    private void onLayoutChanged(PhotoEditorView view, int screenHeight, int keyboardHeight, Rect r) {
        // A field that is not focused and that AndroidUtils.isEmpty does not report as empty keeps
        // its place. Only the keyboard height is recorded, so the close detection below stays in
        // step.
        if (!editText.isFocused() && !AndroidUtils.isEmpty(editText)) {
            previousKeyboardHeight = keyboardHeight;
            return;
        }
        // startY puts the field's vertical centre on the anchor, which is where the field sits
        // when no keyboard is shown.
        PointF p = MatrixUtils.mapPoint(startPoint.x, startPoint.y, imageMatrix);
        float startY = p.y - editText.getMeasuredHeight() / 2.0F;
        View tv = editText;

        // Example: screen 2000, keyboard 800, colour bar 100 gives a limit of 1100. An anchor at y
        // 1300 is below that limit, so a 60 px field gets top 2000-800-60-100 = 1040 and its
        // bottom sits just above the bar. With the keyboard shown and the anchor above the limit,
        // the field is not moved.
        if (keyboardHeight != 0 && p.y > screenHeight - keyboardHeight - view.colorsViews.getMeasuredHeight()) {
            tv.setY(screenHeight - keyboardHeight - tv.getMeasuredHeight() - view.colorsViews.getMeasuredHeight());
        } else if (keyboardHeight ==0 && tv.getY() != startY){
            tv.setY(startY);
        }

        // The keyboard went from shown to hidden while the field still has focus, so editing is
        // ended as well.
        if (previousKeyboardHeight != 0 && keyboardHeight == 0
                && tv.isFocused()) {
            hideKeyboard();
        }

        previousKeyboardHeight = keyboardHeight;
    }

    // Dragging is enabled by a long click and ends when the finger is lifted
    private boolean onTouch(View v, MotionEvent event) {
        // Returning false while not dragging leaves normal handling to the EditText: cursor
        // placement, typing and the long click that starts a drag.
        if (!dragging) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // First move after the long click: the origin is recorded, so this event produces
                // a zero offset.
                if (dragStartPoint == null) {
                    dragStartPoint = new PointF();
                    dragStartPoint.x = event.getRawX();
                    dragStartPoint.y = event.getRawY();
                }
                float offsetX = event.getRawX() - dragStartPoint.x;
                float offsetY = event.getRawY() - dragStartPoint.y;
                moveBy(offsetX, offsetY);
                // The reference is advanced on each event, so every move applies only the delta
                // since the previous event.
                dragStartPoint.x = event.getRawX();
                dragStartPoint.y = event.getRawY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The field's screen centre is mapped through the inverse matrix, so later calls
                // to updatePosition and onLayoutChanged place the field where it was dropped.
                startPoint = MatrixUtils.mapPoint(
                        editText.getX() + editText.getMeasuredWidth() / 2.0F,
                        editText.getY() + editText.getMeasuredHeight() / 2.0F,
                        inverseImageMatrix
                );
                dragStartPoint = null;
                return true;
            // While dragging, other actions are consumed so the EditText does not react to them.
            default:
                return true;
        }
    }

    private boolean onLongClick(View v) {
        // Returning true marks the long click as handled, so the view's own long-click behaviour
        // does not run.
        dragging = true;
        return true;
    }

    private void moveBy(float offsetX, float offsetY) {
        editText.setX(editText.getX() + offsetX);
        editText.setY(editText.getY() + offsetY);
    }

    private void setFocusListener() {
        editText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    private void setupBoundsWatcher(PhotoEditorView view) {
        // The editor height is read once and captured by the callback, so onLayoutChanged always
        // uses the height the editor had when this item was built.
        int screenHeight = view.getMeasuredHeight();
        boundsWatcher = new KeyboardVisibilityListener((height, r) ->
                onLayoutChanged(view, screenHeight, height, r));
        boundsWatcher.attachToRootView(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {
        editText.setOnTouchListener((v, event) -> onTouch(v, event));
        editText.setOnLongClickListener(v -> onLongClick(v));
    }

    @Override
    public void draw(Canvas canvas, Paint paint, android.graphics.Matrix matrix) {
        // The enabled state is saved, the field is drawn while disabled, and the state is then
        // restored. canvas.translate is needed because View.draw paints at the view's own origin.
        boolean enabled = editText.isEnabled();
        editText.setEnabled(false);
        canvas.save();
        canvas.translate(editText.getX(), editText.getY());
        editText.draw(canvas);
        canvas.restore();
        editText.setEnabled(enabled);
    }

    @Override
    protected void beginShape(PointF point) {
        // After the base class handles the point, the field is placed from startPoint, focused,
        // and the keyboard is shown.
        super.beginShape(point);
        updatePosition();
        editText.requestFocus();
        AndroidUtils.showKeyboard(editText);
    }

    @Override
    protected void setColor(int color) {
        super.setColor(color);
        editText.setTextColor(color);
    }

    boolean hasFocus() {
        return editText.isFocused();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Placement is re-run on each edit, so the field is re-centred on the anchor as its text
        // changes.
        updatePosition();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    void updatePosition() {
        // Skipped during a drag so the finger keeps control of the position.
        if (dragging) {
            return;
        }
        PointF p = MatrixUtils.mapPoint(startPoint.x, startPoint.y, imageMatrix);
        // X is always centred on the anchor. Y is set only when the field is unfocused, because
        // during editing onLayoutChanged decides the vertical position.
        editText.setX(p.x - editText.getMeasuredWidth() / 2.0F);
        if (!editText.isFocused()) {
            editText.setY(p.y - editText.getMeasuredHeight() / 2.0F);
        }
    }

    void hideKeyboard() {
        // Focus is cleared first. The field is disabled only while the keyboard is hidden and is
        // enabled again afterwards, so it stays editable.
        editText.clearFocus();
        editText.setEnabled(false);
        AndroidUtils.hideKeyboard(editText);
        editText.setEnabled(true);
    }

    void setEditable(boolean value) {
        editText.setEnabled(value);
    }
}
