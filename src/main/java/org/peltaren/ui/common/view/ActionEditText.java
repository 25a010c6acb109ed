package org.peltaren.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text with an action (the keyboard's action key, or a tap on its start icon) and an end
 * icon (clear, by default) that report to an ActionListener. Screens name the two answers in
 * their own words, so the listener offers each of them; the first that returns true consumes it.
 */
public class ActionEditText extends AppCompatEditText {

    /** Answers to the field's action and to a tap on its end icon; each returns true if handled. */
    public interface ActionListener {
        default boolean onSearch() { return false; }
        default boolean onAction() { return false; }
        default boolean onActionDone() { return false; }
        default boolean onActionClicked() { return false; }

        default boolean onClear() { return false; }
        default boolean onBack() { return false; }
        default boolean onEndIconClick() { return false; }
        default boolean onClearClicked() { return false; }
    }

    private ActionListener actionListener;

    public ActionEditText(Context context) {
        super(context);
        init();
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every editor action, whatever its id, runs the action. Returning false leaves the key
        // its default behaviour.
        setOnEditorActionListener((v, actionId, event) -> performAction());
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    /** Shows the end icon (null hides it); the start icon stays as it is. */
    public void setEndIcon(Drawable icon) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The bounds must be set before the drawable is attached, since drawing uses them; the
        // icon is shown at its intrinsic size.
        if (icon != null) icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // Relative indexes are 0 start, 1 top, 2 end, 3 bottom; only the end slot changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], icon, drawables[3]);
    }

    public Drawable getEndIcon() {
        return getCompoundDrawablesRelative()[2];
    }

    /** Runs the field's action; true when the listener handled it. */
    public boolean performAction() {
        ActionListener l = actionListener;
        // Short-circuit order: the first answer that returns true wins, and the later ones are not
        // called.
        return l != null && (l.onSearch() || l.onAction() || l.onActionDone() || l.onActionClicked());
    }

    /** Runs the end icon's answer; true when the listener handled it. */
    public boolean performEndIconClick() {
        ActionListener l = actionListener;
        return l != null && (l.onClear() || l.onBack() || l.onEndIconClick() || l.onClearClicked());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawablesRelative();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            Drawable end = drawables[2];
            Drawable start = drawables[0];
            float x = event.getX();
            if (end != null) {
                // The hit area is the icon width plus the end padding, measured from the end edge.
                // E.g. a 48 px icon with 16 px padding in a 400 px LTR field: x >= 336.
                int width = end.getBounds().width() + getPaddingEnd();
                // In RTL the end icon sits on the left.
                boolean hit = rtl ? x <= width : x >= getWidth() - width;
                // An unhandled tap falls through to the start check and then to super, so the
                // caret still moves.
                if (hit && performEndIconClick()) return true;
            }
            if (start != null) {
                int width = start.getBounds().width() + getPaddingStart();
                // The mirror of the end check: in RTL the start icon sits on the right.
                boolean hit = rtl ? x >= getWidth() - width : x <= width;
                if (hit && performAction()) return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
