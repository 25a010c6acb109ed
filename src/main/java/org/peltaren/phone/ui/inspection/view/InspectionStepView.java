/*
 * Shows progress through steps numbered 0 to 4 as three slots, each made of a title view and a
 * round number view, plus next and back buttons. setStep stores the current step, picks the three
 * consecutive steps that fill the slots, and then rebinds the selection state and the labels.
 * Clicks never change the step themselves. Back, next and slot taps send a requested step to the
 * StepListener, and next and back also notify the NavigationListener. The shown step changes only
 * when setStep is called again.
 */
package org.peltaren.phone.ui.inspection.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import org.peltaren.phone.R;

public class InspectionStepView extends FrameLayout {

    /**
     * Slot indices, used for both visibleSteps and stepPairs.
     */
    private static final int POSITION_FIRST = 0;
    private static final int POSITION_SECOND = 1;
    private static final int POSITION_THIRD = 2;

    @BindView(R.id.vis_custom_title)
    TextView customTitleView;

    /**
     * The step number shown in each slot. Every entry is 0 until setStep runs.
     */
    private int[] visibleSteps = new int[3];
    private StepListener listener;
    private NavigationListener navigationListener;
    private int currentStep = 0;
    /**
     * Holds title and number views per slot, indexed to match the POSITION_ constants.
     */
    private ArrayList<Pair<TextView, TextView>> stepPairs = new ArrayList<>();

    public InspectionStepView(Context context) {
        super(context);

        init(context, null);
    }

    public InspectionStepView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public InspectionStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void collectStepViews() {
        // The order of these adds sets the slot index, so it must stay first, second, third.
        stepPairs.add(new Pair<TextView, TextView>(findViewById(R.id.vis_first_title), findViewById(R.id.vis_first_round_text)));
        stepPairs.add(new Pair<TextView, TextView>(findViewById(R.id.vis_second_title), findViewById(R.id.vis_second_round_text)));
        stepPairs.add(new Pair<TextView, TextView>(findViewById(R.id.vis_third_title), findViewById(R.id.vis_third_round_text)));
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is attached to this view before ButterKnife.bind and collectStepViews,
        // because both look up ids in it.
        LayoutInflater.from(context).inflate(R.layout.view_inspection_step, this, true);

        ButterKnife.bind(this);

        collectStepViews();

        // Lets children draw outside their bounds, for example the next button while
        // pulseNextButton scales it to 1.3 times its size.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void dispatchStep(int step) {
        if (listener != null) {
            listener.onStepSelected(step);
        }
    }

    private void refresh() {
        updateSelection();
        updateLabels();
    }

    private void updateSelection() {

        for (int i = 0; i < stepPairs.size(); i++) {
            // Marks the slot whose step equals currentStep. For any step from 0 to 4, setStep
            // places currentStep in exactly one slot.
            setPairSelected(i, (visibleSteps[i] == currentStep));
        }
    }

    private void setPairSelected(int index, boolean isSelect) {
        stepPairs.get(index).first.setSelected(isSelect);
        stepPairs.get(index).second.setSelected(isSelect);
    }

    private void updateLabels() {
        for (int i = 0; i < stepPairs.size(); i++) {
            bindStep(stepPairs.get(i), visibleSteps[i]);
        }
    }

    @StringRes
    private int getTitleResource(int step) {
        // Steps 0 to 3 have their own titles. Any other value, 4 included, gets the report title.
        switch (step) {
            case 0:
                return R.string.vis_confirm;
            case 1:
                return R.string.vis_specs;
            case 2:
                return R.string.vis_sections;
            case 3:
                return R.string.vis_details;
            default:
                return R.string.vis_report;
        }
    }

    private void bindStep(Pair<TextView, TextView> viewPair, int realStepPosition) {
        viewPair.first.setText(getTitleResource(realStepPosition));
        // The shown number is one-based, so step 2 displays "3".
        viewPair.second.setText(String.valueOf(realStepPosition + 1));
    }

    public void goNext() {
        // Same path as tapping next, including the NavigationListener callback.
        onNextButtonClicked();
    }

    public void pulseNextButton() {
        ImageView nextButton = findViewById(R.id.vis_round_text_next);
        final PropertyValuesHolder scaleProperty1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f);
        final PropertyValuesHolder scaleProperty2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3f);
        ObjectAnimator displayAnimator = ObjectAnimator.ofPropertyValuesHolder(nextButton, scaleProperty1, scaleProperty2);
        displayAnimator.setDuration(500);
        // With one reversed repeat, the button grows to 1.3 over 500 ms and then shrinks back.
        displayAnimator.setRepeatCount(1);
        displayAnimator.setRepeatMode(ValueAnimator.REVERSE);
        displayAnimator.setInterpolator(new OvershootInterpolator());

        // The button's drawable must be an AnimatedVectorDrawable or the cast throws.
        AnimatedVectorDrawable icon = (AnimatedVectorDrawable) nextButton.getDrawable();
        icon.start();
        displayAnimator.start();
    }

    /** Shows the current step as not yet complete. */
    public void markIncomplete() {
        // Clears the activated state on the slot that shows the current step. Nothing in this
        // class sets it back to true.
        for (int i = 0; i < stepPairs.size(); i++) {
            if (visibleSteps[i] == currentStep) {
                stepPairs.get(i).first.setActivated(false);
                stepPairs.get(i).second.setActivated(false);
            }
        }
    }

    public int getCurrentStep() {
        return currentStep;
    }

    @OnClick(R.id.vis_back_button)
    void onBackClicked() {
        // At step 0 no step is requested, but the NavigationListener still gets onBack.
        if ((currentStep - 1) >= 0) {
            dispatchStep(currentStep - 1);
        }

        if (navigationListener != null) {

            navigationListener.onBack();
        }
    }

    @OnClick(R.id.vis_next_button)
    void onNextButtonClicked() {
        // At step 4 no step is requested, but the NavigationListener still gets onNext.
        if ((currentStep + 1) <= 4) {
            dispatchStep(currentStep + 1);
        }

        if (navigationListener != null) {
            navigationListener.onNext();
        }
    }

    @OnClick({R.id.vis_first_title,
            R.id.vis_first_round_text,
            R.id.vis_second_title,
            R.id.vis_second_round_text,
            R.id.vis_third_title,
            R.id.vis_third_round_text})
    void onStepClicked(View view) {
        int nextStep;
        // Maps the tapped view to its slot. The default branch serves both third-slot ids.
        switch (view.getId()) {
            case R.id.vis_first_round_text:
            case R.id.vis_first_title:
                nextStep = visibleSteps[POSITION_FIRST];
                break;
            case R.id.vis_second_round_text:
            case R.id.vis_second_title:
                nextStep = visibleSteps[POSITION_SECOND];
                break;
            default:
                nextStep = visibleSteps[POSITION_THIRD];
        }

        // Tapping the slot that already shows the current step sends nothing.
        if (nextStep != currentStep) {
            dispatchStep(nextStep);
        }

    }

    public void setBackAndStartVisibility(boolean v) {
        View start = findViewById(R.id.vis_next_button);
        View back = findViewById(R.id.vis_back_button);

        // GONE also removes both buttons from the layout, not just from sight.
        int visibility = v ? VISIBLE : GONE;

        start.setVisibility(visibility);
        back.setVisibility(visibility);
    }

    /**
     * Hides all six step views and shows the custom title instead. Nothing in this class shows
     * them again.
     */
    public void setCustomTitle(String title) {
        customTitleView.setText(title);
        customTitleView.setVisibility(VISIBLE);

        for (Pair step : stepPairs) {
            ((View) step.first).setVisibility(GONE);
            ((View) step.second).setVisibility(GONE);
        }
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    public void setNextBackClickListener(NavigationListener listener) {
        navigationListener = listener;
    }

    // Shows three consecutive steps around the current one, clamped to the first and last step
    public void setStep(int step) {
        currentStep = step;

        // Step 0 gives slots 0,1,2, step 4 gives 2,3,4, and step 2 gives 1,2,3. Values outside 0
        // to 4 take the last branch, so step 5 gives 4,5,6.
        if (currentStep == 0) {
            visibleSteps[POSITION_FIRST] = currentStep;
            visibleSteps[POSITION_SECOND] = currentStep + 1;
            visibleSteps[POSITION_THIRD] = currentStep + 2;

        } else if (currentStep == 4) {
            visibleSteps[POSITION_FIRST] = currentStep - 2;
            visibleSteps[POSITION_SECOND] = currentStep - 1;
            visibleSteps[POSITION_THIRD] = currentStep;
        } else {
            visibleSteps[POSITION_FIRST] = currentStep - 1;
            visibleSteps[POSITION_SECOND] = currentStep;
            visibleSteps[POSITION_THIRD] = currentStep + 1;
        }

        refresh();
    }

    /**
     * Receives the step a click asks for. The view itself does not change until setStep is called.
     */
    public interface StepListener {
        void onStepSelected(int step);
    }

    /**
     * Told about every next or back tap, whether or not a step was requested.
     */
    public interface NavigationListener {
        void onNext();

        void onBack();
    }
}
