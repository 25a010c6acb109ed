/*
 * Expandable floating menu: one action button shows or hides three pairs of item views, an add
 * button and its title, and each pair reports one of three choices through an optional callback.
 * The expanded state lives in menuExpanded. Expanding and collapsing swap the button icon, start
 * its animated drawable if it has one, and apply item visibility through a cloned ConstraintSet.
 * Hiding first animates the items to INVISIBLE with a slide and fade, then a transition-end
 * listener applies GONE without animation. Picking any item collapses the menu before the callback
 * runs.
 */
package org.peltaren.phone.ui.home.view;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import org.peltaren.phone.R;

public class ToolsFloatingMenu extends ConstraintLayout {

    /**
     * Starts collapsed; toggleMenu reads it to pick the direction, and collapse() reads it to
     * decide whether to act.
     */
    private boolean menuExpanded = false;
    private ImageButton actionButton;
    /**
     * Stays null until setCallback is called; while null, item taps only collapse the menu.
     */
    private ToolsFloatingMenuCallback callback;

    public ToolsFloatingMenu(Context context) {
        this(context, null);
    }

    public ToolsFloatingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsFloatingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the layout's children to this view, so the findViewById lookups below and the
        // ConstraintSet ids in setItemsVisibility resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tools_floating_menu, this, true);

        actionButton = findViewById(R.id.vtfm_action_menu);

        actionButton.setOnClickListener(this::onActionButtonClick);
        // Each item has two tap targets, the icon button and its title, and both views of a pair
        // route to the same notify method.
        findViewById(R.id.vtfm_add_customer).setOnClickListener(this::onAddCustomerClick);
        findViewById(R.id.vtfm_title_customer).setOnClickListener(this::onTitleCustomerClick);
        findViewById(R.id.vtfm_add_measurement).setOnClickListener(this::onAddMeasurementClick);
        findViewById(R.id.vtfm_title_measure).setOnClickListener(this::onTitleMeasureClick);
        findViewById(R.id.vtfm_add_task).setOnClickListener(this::onAddTaskClick);
        findViewById(R.id.vtfm_title_task).setOnClickListener(this::onTitleTaskClick);
    }

    private void onActionButtonClick(View view) {
        toggleMenu();
    }

    private void onAddCustomerClick(View view) {
        notifyCustomerClick();
    }

    private void onTitleCustomerClick(View view) {
        notifyCustomerClick();
    }

    private void onAddMeasurementClick(View view) {
        notifyMeasurementClick();
    }

    private void onTitleMeasureClick(View view) {
        notifyMeasurementClick();
    }

    private void onAddTaskClick(View view) {
        notifyTaskClick();
    }

    private void onTitleTaskClick(View view) {
        notifyTaskClick();
    }

    private void toggleMenu() {
        if (menuExpanded) {
            collapseMenu();
        } else {
            expandMenu();
        }
    }

    /**
     * Collapses unconditionally, unlike collapse(), so the icon reset and hide animation run even
     * if the menu already counts as collapsed; the callback fires after the collapse has started.
     */
    private void notifyCustomerClick() {
        collapseMenu();
        if (callback != null) {
            callback.onCustomerClick();
        }
    }

    private void notifyMeasurementClick() {
        collapseMenu();
        if (callback != null) {
            callback.onMeasurementClick();
        }
    }

    private void notifyTaskClick() {
        collapseMenu();
        if (callback != null) {
            callback.onTaskClick();
        }
    }

    private void expandMenu() {
        menuExpanded = true;
        // The icon is swapped before animateAndSetVisibility so that it reads the new drawable and
        // starts that drawable's animation, if any.
        actionButton.setImageResource(R.drawable.ic_settings_close_floating);
        animateAndSetVisibility(VISIBLE);
    }

    private void collapseMenu() {
        menuExpanded = false;
        actionButton.setImageResource(R.drawable.ic_plus_floating_blue);
        animateAndSetVisibility(GONE);
    }

    private void animateAndSetVisibility(int visibility) {
        // Only animated vector drawables, platform or compat, are started; any other drawable is
        // shown as is.
        Drawable drawable = actionButton.getDrawable();
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        } else if (drawable instanceof AnimatedVectorDrawableCompat) {
            ((AnimatedVectorDrawableCompat) drawable).start();
        }
        setItemsVisibility(visibility, true);
    }

    private void setItemsVisibility(int visibility, boolean animate) {
        // Hidden menu items are applied as INVISIBLE while animating, then as GONE
        int targetVisibility = visibility;
        // Example: collapsing passes GONE with animate true, so INVISIBLE is applied now and the
        // listener below repeats the call with GONE and false; expanding passes VISIBLE straight
        // through.
        if (visibility == GONE && animate) {
            targetVisibility = INVISIBLE;
        }

        // Cloning copies the current constraints of every child, so applying the set back changes
        // only the six item visibilities.
        ConstraintSet compatSet = new ConstraintSet();
        compatSet.clone(this);
        compatSet.setVisibility(R.id.vtfm_add_customer, targetVisibility);
        compatSet.setVisibility(R.id.vtfm_title_customer, targetVisibility);
        compatSet.setVisibility(R.id.vtfm_add_measurement, targetVisibility);
        compatSet.setVisibility(R.id.vtfm_title_measure, targetVisibility);
        compatSet.setVisibility(R.id.vtfm_add_task, targetVisibility);
        compatSet.setVisibility(R.id.vtfm_title_task, targetVisibility);

        if (animate) {
            Transition viewSet = buildMenuTransition();

            // The follow-up GONE pass has animate false, so it registers no further listener and
            // the recursion stops after one step.
            if (visibility == GONE) {
                viewSet.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(@androidx.annotation.NonNull Transition transition) {
                        super.onTransitionEnd(transition);
                        setItemsVisibility(GONE, false);
                    }
                });
            }

            // Must run before applyTo: the transition captures the current state here and animates
            // to the state the ConstraintSet applies next.
            TransitionManager.beginDelayedTransition(ToolsFloatingMenu.this, viewSet);
        }

        compatSet.applyTo(ToolsFloatingMenu.this);
    }

    /**
     * Both the slide and the fade target only the six item views, so the action button is not
     * animated by this set.
     */
    private TransitionSet buildMenuTransition() {
        TransitionSet viewSet = new TransitionSet();
        viewSet.addTransition(new Slide(Gravity.BOTTOM)
                .addTarget(R.id.vtfm_add_customer)
                .addTarget(R.id.vtfm_title_customer)
                .addTarget(R.id.vtfm_add_measurement)
                .addTarget(R.id.vtfm_title_measure)
                .addTarget(R.id.vtfm_add_task)
                .addTarget(R.id.vtfm_title_task));
        viewSet.addTransition(new androidx.transition.Fade(2)
                .addTarget(R.id.vtfm_add_customer)
                .addTarget(R.id.vtfm_title_customer)
                .addTarget(R.id.vtfm_add_measurement)
                .addTarget(R.id.vtfm_title_measure)
                .addTarget(R.id.vtfm_add_task)
                .addTarget(R.id.vtfm_title_task));
        // The duration is set on the set, which passes it to both child transitions.
        viewSet.setDuration(300L);

        return viewSet;
    }

    /**
     * Entry point for outside code; does nothing while already collapsed, so repeated calls don't
     * replay the icon change or animation.
     */
    public void collapse() {
        if (menuExpanded) {
            menuExpanded = false;
            actionButton.setImageResource(R.drawable.ic_plus_floating_blue);
            animateAndSetVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier callback; passing null turns item taps into plain collapses.
     */
    public void setCallback(ToolsFloatingMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Each method is called once per tap on either view of its pair, after the collapse has begun.
     */
    public interface ToolsFloatingMenuCallback {
        void onCustomerClick();

        void onMeasurementClick();

        void onTaskClick();
    }
}
