/*
 * An AndroidX transition for a MeasureStepView. It fades the whole view and slides six of its
 * children vertically by their own measured height, entering from above or leaving upward. The
 * direction is fixed at construction. createAnimator picks the step view from the start values, or
 * from the end values if none, and builds the fade and staggered slides. They are played together
 * under one overshooting interpolator.
 */
package org.peltaren.phone.ui.measure.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.view.MeasureStepView;
import org.peltaren.ui.common.transition.ViewTransition;

public class StepFadeTransition extends ViewTransition {

    /**
     * The animators test only for ENTER, so any other value, EXIT included, animates as an exit.
     */
    public static final int ENTER = 1;
    public static final int EXIT = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StepDirection {
    }

    private final int direction;

    public StepFadeTransition(@StepDirection int direction) {
        this.direction = direction;
    }

    /**
     * Sets the start alpha on the view at once, so it shows the starting alpha from the moment the
     * animator is created rather than only once the set runs.
     */
    private Animator createFadeAnimator(MeasureStepView view) {
        float startAlpha = direction == ENTER ? 0.f : 1.f;
        float endAlpha = direction == ENTER ? 1.f : 0.f;

        view.setAlpha(startAlpha);
        return ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, endAlpha);
    }

    private MeasureStepView findStepView(TransitionValues values) {
        View stepView = getViewFromValues(values);
        // Returns null for a missing view or any view that is not a MeasureStepView.
        return stepView instanceof MeasureStepView ? (MeasureStepView) stepView : null;
    }

    // Slides the child up out of view on exit, or down from above on enter
    private Animator createSlideAnimator(MeasureStepView view, int target, float delay) {
        // The target id must exist inside the step view, otherwise y is null and getMeasuredHeight
        // throws. A child that has not been measured has height 0 and does not move.
        View y = view.findViewById(target);
        // For example, a child 48 px tall enters from -48 to 0 and exits from 0 to -48.
        float start = direction == ENTER ? -y.getMeasuredHeight() : 0;
        float end = direction == ENTER ? 0 : -y.getMeasuredHeight();

        y.setTranslationY(start);

        final ValueAnimator anim = ObjectAnimator.ofFloat(y, View.TRANSLATION_Y, start, end);
        // The cast drops any fraction of a millisecond.
        anim.setStartDelay((long) delay);
        return anim;
    }

    @Override
    public Animator createAnimator(@NotNull ViewGroup sceneRoot, TransitionValues startValues,
                                   TransitionValues endValues) {
        MeasureStepView startStep = findStepView(startValues);
        MeasureStepView endStep = findStepView(endValues);
        // Falls back to the end view when the start has no step view, for example when the step is
        // only appearing. If neither side has one, the transition returns null and nothing
        // animates.
        if (startStep == null) {
            startStep = endStep;
        }
        if (startStep == null) {
            return null;
        }

        List<Animator> animators = new ArrayList<>();
        animators.add(createFadeAnimator(startStep));
        // Delays grow by a tenth of getDuration() per child, so the children move one after another from top
        // to bottom; next shares report's 0.5 step.
        animators.add(createSlideAnimator(startStep, R.id.vms_back, 0.1f * getDuration()));
        // With a duration of 300 ms, the back button starts at 30 ms, the sketch, label, pitch and
        // report steps at 60, 90, 120 and 150 ms, and next also at 150 ms.
        animators.add(createSlideAnimator(startStep, R.id.vms_step_sketch, 0.2f * getDuration()));
        animators.add(createSlideAnimator(startStep, R.id.vms_step_label, 0.3f * getDuration()));
        animators.add(createSlideAnimator(startStep, R.id.vms_step_pitch, 0.4f * getDuration()));
        animators.add(createSlideAnimator(startStep, R.id.vms_step_report, 0.5f * getDuration()));
        animators.add(createSlideAnimator(startStep, R.id.vms_next, 0.5f * getDuration()));

        AnimatorSet set = new AnimatorSet();
        // All animators start together, so the stagger comes only from the start delays. The
        // interpolator set on the AnimatorSet applies to every child, making the slides and the
        // fade first pull back and then overshoot before settling.
        set.playTogether(animators);
        set.setInterpolator(new AnticipateOvershootInterpolator(1.25f));
        return set;
    }

    @NotNull
    @Override
    public Transition setDuration(long duration) {
        return super.setDuration(duration);
    }
}
