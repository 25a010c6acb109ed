/*
 * Drives the step bar shown while parapet adjustment is active. It copies the ParapetManager's
 * choosing state into selected flags on the slope and line step views, and turns taps on those
 * steps, Back, Next and Done into ParapetManager or DrawManager calls. setup must run first: it
 * stores the DrawManager, swaps in that controller's ParapetManager and registers this view as a
 * listener on both. After that, every listener callback re-reads the selection from the manager,
 * and offset changes also refresh whether Done is enabled and whether Done or Next is shown.
 * Becoming visible reloads the title, sketch image and Done state.
 */
package org.peltaren.phone.ui.measure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import app.measure.listener.ParapetListener;
import org.peltaren.phone.R;
import org.peltaren.ui.measure.model.MeasureMode;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureData;
import org.peltaren.ui.measure.utils.ParapetManager;

public class AdjustStepView extends ConstraintLayout implements DrawManager.MeasureListener, ParapetListener {
    private DrawManager controller;
    /**
     * Placeholder state so the update methods have something to read before setup, which replaces
     * it with the controller's manager.
     */
    private ParapetManager measureState = new ParapetManager(new MeasureData());

    @BindView(R.id.vmas_step_choose_lines)
    View chooseLinesStep;
    @BindView(R.id.vmas_step_choose_slopes)
    View chooseSlopesStep;
    @BindView(R.id.vmas_step_lines_title)
    View chooseLinesTitle;
    @BindView(R.id.vmas_step_slopes_title)
    View chooseSlopesTitle;
    @BindView(R.id.vmas_step_sketch)
    ImageView modeImageView;
    @BindView(R.id.vmas_step_sketch_title)
    TextView titleView;
    @BindView(R.id.vmas_done)
    View doneStep;
    @BindView(R.id.vmas_done_title)
    View doneTitle;

    public AdjustStepView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_measure_adjust_step, this, true);
        ButterKnife.bind(this);
        // The sketch step and its title are marked activated once, so their state-dependent
        // drawables show them as the current stage.
        findViewById(R.id.vmas_step_sketch).setActivated(true);
        findViewById(R.id.vmas_step_sketch_title).setActivated(true);
    }

    /**
     * Both flags are read fresh from the manager, so the two steps are selected exactly as the
     * manager reports, including both or neither.
     */
    private void updateStepSelection() {
        setStepSelected(chooseSlopesStep, chooseSlopesTitle, measureState.isParapetPolyChoosingActive());
        setStepSelected(chooseLinesStep, chooseLinesTitle, measureState.isParapetLineChoosingActive());
    }

    // Done replaces Next once the parapet offset differs from its original value
    private void updateNextDoneVisibility() {
        // Cloning the current layout's constraints and applying them back changes only these four
        // visibilities and keeps every other constraint as inflated.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(this);
        if (measureState.getParapetOffset() != measureState.getParapetOriginalOffset()) {
            cs.setVisibility(R.id.vmas_next, INVISIBLE);
            cs.setVisibility(R.id.vmas_next_title, INVISIBLE);
            cs.setVisibility(R.id.vmas_done, VISIBLE);
            cs.setVisibility(R.id.vmas_done_title, VISIBLE);
        } else {
            cs.setVisibility(R.id.vmas_next, VISIBLE);
            cs.setVisibility(R.id.vmas_next_title, VISIBLE);
            cs.setVisibility(R.id.vmas_done, INVISIBLE);
            cs.setVisibility(R.id.vmas_done_title, INVISIBLE);
        }
        cs.applyTo(this);
    }

    private void updateDoneEnabled() {
        // A zero offset disables Done, and the Next/Done swap is then recomputed from the same
        // offset.
        boolean enabled = measureState.getParapetOffset() != 0;
        doneStep.setEnabled(enabled);
        doneTitle.setEnabled(enabled);
        updateNextDoneVisibility();
    }

    private void updateParapetView() {
        // Returns early until setup has stored a controller, so a visibility change during
        // inflation leaves the text and image untouched.
        if (controller == null) return;

        titleView.setText(R.string.vmas_title_parapet);
        modeImageView.setImageResource(R.drawable.ic_sketch_step_parapet);
        updateDoneEnabled();
    }

    private void setStepSelected(View step, View title, boolean selected) {
        step.setSelected(selected);
        title.setSelected(selected);
    }

    @Override
    public void onPolyChoosingChanged() {
        updateStepSelection();
    }

    @Override
    public void onLinesChanged() {
        updateStepSelection();
    }

    @Override
    public void onLineChoosingChanged() {
        updateStepSelection();
    }

    @Override
    public void onOffsetChanged(double newSlope) {
        updateStepSelection();
        updateDoneEnabled();
    }

    @Override
    public void onRoofsChanged(List<Roof> list) {
        updateStepSelection();
    }

    @Override
    public void onSketchModeEvent(@NonNull DrawManager.MeasureSketchEvent newMode) {
        // Only entering drawing mode acts here: this view listens to the parapet manager while the
        // mode is PARAPET and stops listening in any other mode.
        if (newMode == DrawManager.MeasureSketchEvent.DRAWING_MODE) {
            if (controller.getMeasureMode() == MeasureMode.PARAPET) {
                measureState.addListener(this);
            } else {
                measureState.removeListener(this);
            }
        }
    }

    @OnClick({R.id.vmas_back, R.id.vmas_back_title})
    void onBackClicked() {
        // Back walks one step: from lines it returns to slopes, and from slopes or any other state
        // it leaves for measurement mode.
        if (chooseLinesStep.isSelected()) {
            onChooseSlopesClicked();
        } else {
            onTitleOrDoneClicked();
        }
    }

    @OnClick({R.id.vmas_step_choose_lines, R.id.vmas_step_lines_title})
    void onChooseLinesClicked() {
        measureState.setParapetLineChoosingActive(true);
    }

    @OnClick({R.id.vmas_step_choose_slopes, R.id.vmas_step_slopes_title})
    void onChooseSlopesClicked() {
        measureState.setParapetPolyChoosingActive(true);
    }

    @OnClick({R.id.vmas_next, R.id.vmas_next_title})
    void onNextClicked() {
        // Next advances from slopes to lines; from lines it finishes only once an offset has been
        // set, and with a zero offset or no step selected it does nothing.
        if (chooseSlopesStep.isSelected()) {
            onChooseLinesClicked();
        } else if (chooseLinesStep.isSelected()) {
            if (measureState.getParapetOffset() != 0) {
                onTitleOrDoneClicked();
            }
        }
    }

    @OnClick({R.id.vmas_done, R.id.vmas_done_title, R.id.vmas_step_sketch, R.id.vmas_step_sketch_title})
    void onTitleOrDoneClicked() {
        // Shared exit for Done, the sketch step and its title: switching the controller back to
        // measurement mode ends the parapet step.
        controller.setMeasureMode(MeasureMode.MEASUREMENT);
    }

    @Override
    public void onLineSelected(RoofLine roofLine) {
        updateStepSelection();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Refreshes the parapet header only when the view is shown; hiding it leaves its content
        // as it was.
        if (visibility == VISIBLE) {
            updateParapetView();
        }
    }

    public void setup(final DrawManager controller) {
        this.controller = controller;
        controller.addMeasureListener(this);
        // Uses the controller's ParapetManager so this view and the drawing share one parapet
        // state.
        measureState = (this.controller != null ? this.controller.getParapetManager() : new ParapetManager(new MeasureData()));
        measureState.addListener(this);
    }

    public AdjustStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
