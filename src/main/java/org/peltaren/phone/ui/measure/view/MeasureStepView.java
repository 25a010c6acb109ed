/*
 * A step bar for a measuring flow, built on a ConstraintLayout inflated from view_measure_step. It
 * has main steps 1–4, and step 5 is a pitch-detection mode with sub-steps 6–8. Clicks on back,
 * next or a step item mostly do not redraw anything; they report the wanted step to StepListener,
 * PitchStepListener or DetectionListener. The view is redrawn by calls from outside, such as
 * setStep, setPitchStep, setReportState and setCanCompleteDetection, which run applyStep.
 * applyStep resets every item's state, marks the current items and then applies a ConstraintSet
 * with an animated transition. The `constraints` snapshot holds the inflated layout so that
 * leaving step 5 can undo the pitch-detection visibilities and chains.
 */
package org.peltaren.phone.ui.measure.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.peltaren.phone.AppResources;
import org.peltaren.phone.R;
import org.peltaren.ui.measure.view.DetectionMode;

/**
 * Three values together drive every redraw: `step` holds the main step (1–5), `pitchDetectStep`
 * the sub-step (6–8, used only while `step` is 5), and `measureTool` decides which sub-steps and
 * labels appear.
 */
@SuppressLint("WrongConstant,SwitchIntDef")
public class MeasureStepView extends ConstraintLayout {

    /**
     * Receives requested main steps from back, next and step clicks; onBackClicked fires when back
     * is pressed on step 1, because 1 - 1 = 0 is below the first step.
     */
    public interface StepListener {
        void onStepSelected(int step);
        void onBackClicked();
    }

    /**
     * Receives requested sub-steps 6–8 while in pitch detection; onComplete fires when next goes
     * past 8 or the tool is set to NONE.
     */
    public interface PitchStepListener {
        void onPitchStepChanged(int step);
        void onComplete();
    }

    /**
     * Told only when next is pressed in step 5 with no tool chosen, which makes the view fall back
     * to RAKE on its own.
     */
    public interface DetectionListener {
        void onToolSelected(DetectionMode tool);
    }

    /**
     * Step icons, looked up by step number through getStepView; the titles below are looked up the
     * same way through getStepTitle.
     */
    @BindView(R.id.vms_step_label) TextView stepLabel;
    @BindView(R.id.vms_step_pitch) TextView stepPitch;
    @BindView(R.id.vms_step_report) TextView stepReport;
    @BindView(R.id.vms_step_sketch) TextView stepSketch;
    @BindView(R.id.vms_step_pitch_rotate) TextView stepPitchRotate;
    @BindView(R.id.vms_step_pitch_system) TextView stepPitchSystem;
    @BindView(R.id.vms_step_pitch_points) TextView stepPitchPoints;

    @BindView(R.id.vms_step_label_title) TextView titleLabel;
    @BindView(R.id.vms_step_pitch_title) TextView titlePitch;
    @BindView(R.id.vms_step_report_title) TextView titleReport;
    @BindView(R.id.vms_step_sketch_title) TextView titleSketch;
    @BindView(R.id.vms_step_pitch_rotate_title) TextView titlePitchRotate;
    @BindView(R.id.vms_step_pitch_system_title) TextView titlePitchSystem;
    @BindView(R.id.vms_step_pitch_points_title) TextView titlePitchPoints;

    @BindView(R.id.vms_back)
    ImageView backView;
    @BindView(R.id.vms_back_title)
    TextView titleBack;
    @BindView(R.id.vms_next)
    ImageView nextView;
    @BindView(R.id.vms_next_title)
    TextView titleNext;

    private StepListener                           stepListener;
    private DetectionListener                      detectionListener;
    private PitchStepListener                      pitchStepListener;
    private int                                    step                  = 1;
    private int                                    pitchDetectStep       = 6;
    /**
     * Snapshot of the freshly inflated constraints, taken in init and re-applied by setStep when
     * leaving step 5.
     */
    private ConstraintSet                          constraints           = new ConstraintSet();
    /**
     * While true, the report step stays visible on every main step and its item stays enabled, not
     * only on steps 3 and 4.
     */
    private boolean                                reportEnabled         = false;
    private DetectionMode                          measureTool           = DetectionMode.NONE;
    /**
     * Chooses the ready or not-ready look of the done button on sub-step 8; setStep clears it on
     * every step change.
     */
    private boolean                                canCompleteDetection  = false;
    /**
     * Only read when reportMode is true: true shows the save icon and label, false shows done.
     */
    private boolean                                saveReport            = false;
    private boolean                                reportMode            = false;

    /**
     * Each constructor hands off to init; this one passes null attrs, so no XML attributes are
     * read.
     */
    public MeasureStepView(Context context) {
        super(context);
        init(context, null);
    }

    public MeasureStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MeasureStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * `enable` is ORed with reportEnabled, so a caller passing false still shows the report when
     * it is enabled. updateNextForReport runs before the early return so the next button label is
     * refreshed even when the visibility does not change.
     */
    private void updateReportVisibility(boolean enable) {
        ConstraintSet set = new ConstraintSet();
        // Cloning the live layout keeps every other visibility and chain as it is; only the
        // report, and in report mode the sketch, are changed.
        set.clone(this);
        final boolean currentlyReport = stepReport.getVisibility() == VISIBLE;
        enable = enable || reportEnabled;

        updateNextForReport();

        // Only the report icon's current visibility is compared, so no transition runs when
        // nothing would change.
        if (enable == currentlyReport) {
            return;
        }

        if (enable) {
            set.setVisibility(R.id.vms_step_report, VISIBLE);
            set.setVisibility(R.id.vms_step_report_title, VISIBLE);
            set.setVisibility(R.id.vms_report_click_handler, VISIBLE);

            if (reportMode) {
                if (saveReport) {
                    nextView.setImageResource(R.drawable.ic_save_circle);
                    titleNext.setText(R.string.save);
                } else {
                    nextView.setImageResource(R.drawable.ic_measure_report_done);
                    titleNext.setText(R.string.done);
                }

                // In report mode, the sketch step gives way to the report while the report is
                // shown.
                set.setVisibility(R.id.vms_step_sketch, GONE);
                set.setVisibility(R.id.vms_step_sketch_title, GONE);
            }
        } else {
            set.setVisibility(R.id.vms_step_report, GONE);
            set.setVisibility(R.id.vms_step_report_title, GONE);
            set.setVisibility(R.id.vms_report_click_handler, GONE);
        }

        // Animate the change of the report step's visibility.
        TransitionManager.endTransitions(this);
        // endTransitions cancels a running animation first. beginDelayedTransition must come
        // before applyTo so the constraint change is captured and animated.
        TransitionManager.beginDelayedTransition(this);
        set.applyTo(this);
    }

    /**
     * Shows "done" only on step 5 at sub-step 8 or later; every other case gets the plain next
     * look. For example, step 5 at sub-step 7 still shows next. On "done", canCompleteDetection
     * picks the ready drawable, tint and primary text colour instead of the step colour and
     * selector.
     */
    private void updateNextButton() {
        if (step != 5 || pitchDetectStep < 8) {
            titleNext.setText(R.string.vms_next);
            titleNext.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.sel_measure_panel_title, null));
            nextView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vms_next_back_tint)));
            nextView.setImageResource(R.drawable.ic_measure_next);
        } else {
            titleNext.setText(R.string.done);

            int color = canCompleteDetection ? R.color.vms_report_ready : R.color.vms_step_color;
            ColorStateList csl = ColorStateList.valueOf(getResources().getColor(color));
            nextView.setImageResource(canCompleteDetection ? R.drawable.ic_green_done_fill : R.drawable.ic_blue_done_fill);

            if (canCompleteDetection) {
                titleNext.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary_500, null));
            } else {
                titleNext.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.sel_measure_panel_title, null));
            }

            nextView.setBackgroundTintList(csl);
        }
    }

    private void setStepActivated(int i, boolean activated) {
        TextView tIc = getStepTitle(i);
        TextView ic  = getStepView(i);

        tIc.setActivated(activated);
        ic.setActivated(activated);
    }

    private void setStepEnabled(int i, boolean enabled) {
        TextView tIc = getStepTitle(i);
        TextView ic  = getStepView(i);

        tIc.setEnabled(enabled);
        ic.setEnabled(enabled);
    }

    /**
     * Selection also swaps the font, semi-bold when selected and medium otherwise, for both title
     * and icon.
     */
    private void setStepSelected(int i, boolean selected) {
        TextView tIc = getStepTitle(i);
        TextView ic  = getStepView(i);
        tIc.setSelected(selected);
        ic.setSelected(selected);

        // Fonts are loaded only at runtime, not in the layout editor preview.
        if (!isInEditMode()) {
            Typeface tf = selected ?
                          ResourcesCompat.getFont(getContext(), R.font.montserrat_semi_bold) :
                          ResourcesCompat.getFont(getContext(), R.font.montserrat_medium);
            tIc.setTypeface(tf);
            ic.setTypeface(tf);
        }
    }

    /**
     * Starts from the live layout and shows the pitch background, the three sub-step items and
     * back/next, and hides sketch, label and report. The step-3 pitch icon is left untouched, so
     * each sub-step case decides whether it shows.
     */
    private ConstraintSet getBasePitchDetectSet() {
        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.setVisibility(R.id.vms_pitch_background, VISIBLE);

        set.setVisibility(R.id.vms_step_pitch_rotate, VISIBLE);
        set.setVisibility(R.id.vms_step_pitch_rotate_title, VISIBLE);

        set.setVisibility(R.id.vms_step_pitch_system, VISIBLE);
        set.setVisibility(R.id.vms_step_pitch_system_title, VISIBLE);

        set.setVisibility(R.id.vms_step_pitch_points, VISIBLE);
        set.setVisibility(R.id.vms_step_pitch_points_title, VISIBLE);

        set.setVisibility(R.id.vms_step_sketch, GONE);
        set.setVisibility(R.id.vms_step_sketch_title, GONE);

        set.setVisibility(R.id.vms_step_label, GONE);
        set.setVisibility(R.id.vms_step_label_title, GONE);

        set.setVisibility(R.id.vms_step_report, GONE);
        set.setVisibility(R.id.vms_step_report_title, GONE);

        set.setVisibility(R.id.vms_back, VISIBLE);
        set.setVisibility(R.id.vms_back_title, VISIBLE);
        set.setVisibility(R.id.vms_next, VISIBLE);
        set.setVisibility(R.id.vms_next_title, VISIBLE);

        set.setMargin(R.id.vms_back, ConstraintSet.START, getResources().getDimensionPixelSize(R.dimen.size12));
        set.setMargin(R.id.vms_next, ConstraintSet.END, getResources().getDimensionPixelSize(R.dimen.size12));

        return set;
    }

    /**
     * Resets all items first so that no selection from the previous step survives.
     * updateNextButton runs before the switch so that updateReportVisibility's report-mode label,
     * applied afterwards, wins. A step outside 1–5 only gets the reset and the next button.
     */
    private void applyStep() {
        resetAllSteps();
        updateNextButton();

        switch (step) {
            case 1:
                setStepSelected(1, true);
                setStepSelected(2, false);
                setStepSelected(3, false);
                // Overrides the reset, which re-enabled step 4, with the current report
                // permission.
                setStepEnabled(4, reportEnabled);
                updateReportVisibility(false);
                break;
            case 2:
                setStepSelected(1, false);
                setStepSelected(2, true);
                setStepSelected(3, false);
                setStepEnabled(4, reportEnabled);
                updateReportVisibility(false);
                break;
            case 4:
                setStepSelected(1, false);
                setStepSelected(2, false);
                setStepSelected(3, false);
                setStepSelected(4, true);
                setStepEnabled(4, true);
                // Steps 3 and 4 pass true, so the report shows there even when reportEnabled is
                // false; steps 1 and 2 show it only when reportEnabled is true.
                updateReportVisibility(true);
                break;
            case 3:
                setStepSelected(1, false);
                setStepSelected(2, false);
                setStepSelected(3, true);
                setStepEnabled(4, reportEnabled);
                updateReportVisibility(true);
                break;
            case 5:
                setStepSelected(1, false);
                setStepSelected(2, false);
                setStepSelected(3, true);
                // In detection mode the pitch step stays selected and is also marked activated,
                // alongside the current sub-step.
                setStepActivated(3, true);
                setStepSelected(pitchDetectStep, true);
                setStepEnabled(4, reportEnabled);
                applyPitchDetectStep();
                break;
        }
    }

    /**
     * Builds the detection layout for the current sub-step and tool. Any tool except RAKE, NONE
     * included, counts as a base tool.
     */
    private void applyPitchDetectStep() {
        ConstraintSet set = getBasePitchDetectSet();
        final boolean baseTool = measureTool != DetectionMode.RAKE;

        // The points item is labelled "C" for base tools and "B" for RAKE.
        stepPitchPoints.setText(baseTool ? "C" : "B");

        switch (pitchDetectStep) {
            case 6:
                if (baseTool) {
                    set.setVisibility(R.id.vms_step_pitch_points, GONE);
                    set.setVisibility(R.id.vms_step_pitch_points_title, GONE);
                }

                // Sub-steps 6 and 7 share the same chain; views set to GONE, such as the system
                // item for RAKE, are skipped by the chain.
                set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                        new int[] {
                                R.id.vms_back,
                                R.id.vms_step_pitch, R.id.vms_step_pitch_rotate, R.id.vms_step_pitch_system,
                                R.id.vms_next
                        }, null, ConstraintSet.CHAIN_SPREAD_INSIDE);
                break;
            case 7:
                set.setVisibility(R.id.vms_step_pitch, VISIBLE);
                set.setVisibility(R.id.vms_step_pitch_title, VISIBLE);

                if (baseTool) {
                    set.setVisibility(R.id.vms_step_pitch_points, GONE);
                    set.setVisibility(R.id.vms_step_pitch_points_title, GONE);
                }

                set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                        new int[] {
                                R.id.vms_back,
                                R.id.vms_step_pitch, R.id.vms_step_pitch_rotate,
                                R.id.vms_step_pitch_system, R.id.vms_next
                        }, null, ConstraintSet.CHAIN_SPREAD_INSIDE);
                break;
            case 8:
                // On sub-step 8 a base tool swaps the pitch icon out for the points item, which
                // the chain below places before next.
                if (baseTool) {
                    set.setVisibility(R.id.vms_step_pitch, GONE);
                    set.setVisibility(R.id.vms_step_pitch_title, GONE);
                }

                set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                        new int[] {
                                R.id.vms_back,
                                R.id.vms_step_pitch_rotate,
                                R.id.vms_step_pitch_system, R.id.vms_step_pitch_points, R.id.vms_next
                        }, null, ConstraintSet.CHAIN_SPREAD_INSIDE);

                break;
        }

        // Called here again because setCanCompleteDetection calls this method directly, without
        // going through applyStep.
        updateNextButton();

        // Set after the switch so it overrides both the base set and the per-case choices: RAKE
        // never shows the system sub-step. This matches back/next, which skip sub-step 7 for RAKE.
        final int viewStep = baseTool ? VISIBLE : GONE;
        set.setVisibility(R.id.vms_step_pitch_system, viewStep);
        set.setVisibility(R.id.vms_step_pitch_system_title, viewStep);

        TransitionManager.endTransitions(this);
        TransitionManager.beginDelayedTransition(this);
        set.applyTo(this);

        // Enabled state is view state, not part of a ConstraintSet, so it is set directly.
        // Sub-steps 7 and 8 stay disabled until a tool other than NONE is chosen.
        setStepEnabled(7, measureTool != DetectionMode.NONE);
        setStepEnabled(8, measureTool != DetectionMode.NONE);
    }

    private void resetStepItem(int i) {
        setStepSelected(i, false);
        setStepActivated(i, false);
        setStepEnabled(i, true);
    }

    /**
     * Steps 1–4 are fully reset, but sub-steps 6–8 are only deselected, so their enabled state is
     * kept until applyPitchDetectStep sets it again.
     */
    private void resetAllSteps() {
        for (int i = 1; i < 4; i++) {
            resetStepItem(i);
        }

        setStepSelected(6, false);
        setStepSelected(7, false);
        setStepSelected(8, false);

        resetStepItem(4);
    }

    // Steps: 1 sketch, 2 label, 3 pitch, 4 report, 6-8 pitch detection sub steps.
    private TextView getStepTitle(int i) {
        switch (i) {
            case 2:
                return titleLabel;
            case 3:
                return titlePitch;
        }

        switch (i) {
            case 4:
                return titleReport;
            case 6:
                return titlePitchRotate;
            case 7:
                return titlePitchSystem;
            case 8:
                return titlePitchPoints;
        }

        // Step 1 and every unmatched index, such as 0 from refreshStepEnabled or 5, fall back to
        // the sketch title; getStepView does the same with the sketch icon.
        return titleSketch;
    }

    private TextView getStepView(int i) {
        switch (i) {
            case 2:
                return stepLabel;
            case 3:
                return stepPitch;
        }

        switch (i) {
            case 4:
                return stepReport;
            case 6:
                return stepPitchRotate;
            case 7:
                return stepPitchSystem;
            case 8:
                return stepPitchPoints;
        }

        return stepSketch;
    }

    /**
     * The inflate must come before constraints.clone, or the snapshot would hold no children.
     * Clipping is turned off so that children may draw outside the bar. Listeners are still null
     * here, so the XML-driven setters below fire no callbacks.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_measure_step, this, true);
        ButterKnife.bind(this);
        setClipChildren(false);
        setClipToPadding(false);

        constraints.clone(this);

        if (attrs == null) {
            return;
        }

        // Index 0 is read as the sub-step (default 6) and index 1 as the main step (default 1).
        // The sub-step is applied first, and setStep(5) resets it to 6.
        TypedArray array = getResources().obtainAttributes(attrs, AppResources.Styleable.measureStepView);

        if (array.hasValue(0)) {
            setPitchStep(array.getInt(0, 6));
        }

        if (array.hasValue(1)) {
            setStep(array.getInt(1, 1));
        }

        array.recycle();
    }

    /**
     * Outside report mode this leaves whatever updateNextButton set.
     */
    private void updateNextForReport() {
        if (reportMode) {
            if (saveReport) {
                nextView.setImageResource(R.drawable.ic_save_circle);
                titleNext.setText(R.string.save);
            } else {
                nextView.setImageResource(R.drawable.ic_measure_report_done);
                titleNext.setText(R.string.done);
            }
        }
    }

    public void setBackButton(@StringRes int titleId, @DrawableRes int viewImageResId) {
        titleBack.setText(titleId);
        backView.setImageResource(viewImageResId);
    }

    /**
     * Stores the two flags and redraws, so the next button switches between save and done right
     * away.
     */
    public void setReportState(boolean isUploaded, boolean reportMode) {
        this.saveReport = isUploaded;
        this.reportMode = reportMode;
        applyStep();
    }

    /**
     * Does nothing when the tool is unchanged. NONE is stored, onComplete fires, and the sub-step
     * stays as it is. Otherwise the view jumps to sub-step 7 for a base tool without keepCurrent,
     * and to 8 in all other cases. For example, RAKE with keepCurrent false goes to 8, because 7
     * is hidden for RAKE.
     */
    public void setMeasureTool(DetectionMode tool, boolean keepCurrent) {
        if (tool == measureTool) {
            return;
        }

        if ((this.measureTool = tool) == DetectionMode.NONE) {
            if (pitchStepListener != null) {
                pitchStepListener.onComplete();
            }

            return;
        }

        if (tool != DetectionMode.RAKE && !keepCurrent) {
            onPitchStepClicked(stepPitchSystem);
        } else {
            onPitchStepClicked(stepPitchPoints);
        }
    }

    public int getPitchDetectStep() {
        return pitchDetectStep;
    }

    public int getStep() {
        return step;
    }

    /**
     * Only asks listeners for a step; this method changes nothing itself. In step 5 it moves down
     * one sub-step, skipping 7 for RAKE. For example, RAKE at 8 gives 7, which becomes 6; at 6 it
     * gives 5, which is below 6, so step 3 is requested.
     */
    @OnClick({R.id.vms_back, R.id.vms_back_title})
    void onBackClicked() {
        if (step == 5) {
            int nextStep = pitchDetectStep - 1;

            if (nextStep == 7 && measureTool == DetectionMode.RAKE) {
                nextStep--;
            }

            if (nextStep < 6) {
                if (stepListener != null) {
                    stepListener.onStepSelected(3);
                }
            } else if (pitchStepListener != null) {
                pitchStepListener.onPitchStepChanged(nextStep);
            }
        } else {
            if (stepListener != null) {
                int nextStep = step - 1;
                if (nextStep < 1) {
                    stepListener.onBackClicked();
                } else {
                    stepListener.onStepSelected(nextStep);
                }
            }
        }
    }

    /**
     * Only asks listeners for a step, apart from defaulting the tool. In step 5 a missing tool
     * becomes RAKE, and then the sub-step moves up, skipping 7 for RAKE. For example, RAKE at 6
     * gives 7, which becomes 8, and from 8 it gives 9, which fires onComplete. Outside step 5 it
     * requests step + 1 up to 4, and from step 4 it requests 5.
     */
    @OnClick({R.id.vms_next, R.id.vms_next_title})
    void onNextClicked() {
        if (step == 5) {
            if (measureTool == DetectionMode.NONE) {
                measureTool = DetectionMode.RAKE;
                if (detectionListener != null) {
                    detectionListener.onToolSelected(measureTool);
                }
            }

            int nextStep = pitchDetectStep + 1;

            if (nextStep == 7 && measureTool == DetectionMode.RAKE) {
                nextStep++;
            }

            if (nextStep > 8) {
                if (pitchStepListener != null) {
                    pitchStepListener.onComplete();
                }

                return;
            }

            if (pitchStepListener != null) {
                pitchStepListener.onPitchStepChanged(nextStep);
            }
        } else {
            int nextStep = step + 1;

            if (stepListener != null && (nextStep <= 4 || step == 4)) {
                stepListener.onStepSelected(nextStep);
            }
        }
    }

    /**
     * Stores the sub-step and notifies without redrawing. Because the field is already updated, a
     * listener that calls setPitchStep with the same value triggers no second callback.
     */
    @OnClick({R.id.vms_step_pitch_rotate, R.id.vms_step_pitch_system, R.id.vms_step_pitch_points})
    void onPitchStepClicked(View view) {
        switch (view.getId()) {
            case R.id.vms_step_pitch_points:
                pitchDetectStep = 8;
                break;
            case R.id.vms_step_pitch_system:
                pitchDetectStep = 7;
                break;
            case R.id.vms_step_pitch_rotate:
                pitchDetectStep = 6;
                break;
        }

        if (pitchStepListener != null) {
            pitchStepListener.onPitchStepChanged(pitchDetectStep);
        }
    }

    /**
     * Any id not listed in the switch, which means the sketch, maps to step 1. The field is set
     * without a redraw, so a later setStep with the same value redraws but does not notify again.
     */
    @OnClick({R.id.vms_step_sketch, R.id.vms_step_pitch, R.id.vms_step_label, R.id.vms_step_report, R.id.vms_report_click_handler})
    void onStepClicked(View view) {
        if (step == 5) {
            // Pitch detect may not be changed.
            return;
        }

        switch (view.getId()) {
            case R.id.vms_report_click_handler:
            case R.id.vms_step_report:
                step = 4;
                break;
            case R.id.vms_step_label:
                step = 2;
                break;
            case R.id.vms_step_pitch:
                step = 3;
                break;
            default:
                step = 1;
                break;
        }

        if (stepListener != null) {
            stepListener.onStepSelected(step);
        }
    }

    /**
     * In step 5 this moves to sub-step 8 through setPitchStep, which notifies the listener, or
     * redraws in place when already on 8. Outside step 5 it only stores the flag.
     */
    public void setCanCompleteDetection(boolean canComplete) {
        canCompleteDetection = canComplete;

        if (step == 5) {
            if (pitchDetectStep != 8) {
                setPitchStep(8);
            } else {
                applyPitchDetectStep();
            }
        }
    }

    public void setDetectionListener(DetectionListener listener) {
        this.detectionListener = listener;
    }

    public void setListener(StepListener listener) {
        this.stepListener = listener;
    }

    /**
     * Always redraws, but notifies only when the value actually changed.
     */
    public void setPitchStep(int pitchDetectStep) {
        final int currentDetectStep = this.pitchDetectStep;
        this.pitchDetectStep = pitchDetectStep;

        applyStep();

        if (currentDetectStep != pitchDetectStep && pitchStepListener != null) {
            pitchStepListener.onPitchStepChanged(pitchDetectStep);
        }
    }

    public void setPitchStepListener(PitchStepListener listener) {
        this.pitchStepListener = listener;
    }

    /**
     * Recomputes report visibility for the current step, so on step 3 or 4 the report stays shown
     * even when it is being disabled.
     */
    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
        setStepEnabled(4, enabled);
        updateReportVisibility(step == 3 || step == 4);
    }

    /**
     * The activated mark lasts only until the next applyStep, whose reset clears it.
     */
    public void setReportValidateShown(boolean valid) {
        setStepActivated(4, valid);
    }

    /**
     * Leaving step 5 re-applies the inflated snapshot without animation, undoing the detection
     * chains before the redraw. When entering 5, setting -1 makes setPitchStep see a change, so
     * onPitchStepChanged(6) always fires; that first applyStep still draws the old step, because
     * `step` is assigned afterwards.
     */
    public void setStep(int newStep) {
        final int currentStep = this.step;
        canCompleteDetection = false;

        if (currentStep == 5) {
            constraints.applyTo(this);
        }

        if (newStep == 5) {
            pitchDetectStep = -1;
            measureTool = DetectionMode.NONE;
            setPitchStep(6);
        }

        this.step = newStep;
        applyStep();

        if (currentStep != newStep && stepListener != null) {
            stepListener.onStepSelected(newStep);
        }
    }

    /**
     * Enables only the current step's item and disables back. Indexes 0 and 1 both resolve to the
     * sketch, so the call for 1 wins. On step 1 the sketch ends enabled; on step 2, or on step 5,
     * it ends disabled. The next applyStep re-enables steps 1–4.
     */
    public void refreshStepEnabled() {
        setStepEnabled(0, step == 0);
        setStepEnabled(1, step == 1);
        setStepEnabled(2, step == 2);
        setStepEnabled(3, step == 3);
        setStepEnabled(4, step == 4);

        titleBack.setEnabled(false);
        backView.setEnabled(false);
    }

}
