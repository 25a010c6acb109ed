/*
 * Wires a MeasureStepView to its child views in one pass. Each required view is looked up by id in
 * the source view, cast to its declared type and stored in a field of the target, and the
 * clickable ones get a debouncing click listener that forwards to the target's handlers. Every
 * view that received a listener is also kept in a private field here, because unbind needs those
 * exact views to detach the listeners. Construct the binding once the target's layout exists, and
 * call unbind at most once; after that both the target's fields and this object's references are
 * null.
 */
package org.peltaren.phone.ui.measure.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class MeasureStepView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks bindings already cleared, so a second unbind fails fast
   * instead of touching detached views.
   */
  private MeasureStepView target;

  /**
   * These fields exist only so unbind can remove listeners. The step title views bound below get
   * no click listener, so they have no entry here.
   */
  private View nextTitleClickView;

  private View nextClickView;

  private View backTitleClickView;

  private View backClickView;

  private View sketchClickView;

  private View labelClickView;

  private View pitchClickView;

  private View reportClickView;

  private View pitchRotateClickView;

  private View pitchSystemClickView;

  private View pitchPointsClickView;

  /**
   * The report click handler has no target field at all, so this reference is the only way unbind
   * can reach it.
   */
  private View reportClickHandlerView;

  /**
   * Uses the target as its own source, which fits a custom view that has already inflated its
   * layout into itself.
   */
  @UiThread
  public MeasureStepView_ViewBinding(MeasureStepView target) {
    this(target, target);
  }

  @UiThread
  public MeasureStepView_ViewBinding(final MeasureStepView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this description in the message, if the
    // id is absent from the layout, so a missing or renamed view fails at bind time rather than as
    // a later null access.
    view = Utils.findRequiredView(source, R.id.vms_next_title, "field 'titleNext' and method 'onNextClicked'");
    target.titleNext = Utils.castView(view, R.id.vms_next_title, "field 'titleNext'", TextView.class);
    nextTitleClickView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // dispatched, so a fast double tap does not run onNextClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClicked();
      }
    });
    // The arrow and the title share onNextClicked, so tapping either one advances the same way;
    // the back pair below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.vms_next, "field 'nextView' and method 'onNextClicked'");
    target.nextView = Utils.castView(view, R.id.vms_next, "field 'nextView'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vms_back_title, "field 'titleBack' and method 'onBackClicked'");
    target.titleBack = Utils.castView(view, R.id.vms_back_title, "field 'titleBack'", TextView.class);
    backTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vms_back, "field 'backView' and method 'onBackClicked'");
    target.backView = Utils.castView(view, R.id.vms_back, "field 'backView'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vms_step_sketch, "field 'stepSketch' and method 'onStepClicked'");
    target.stepSketch = Utils.castView(view, R.id.vms_step_sketch, "field 'stepSketch'", TextView.class);
    sketchClickView = view;
    // All four step views pass the tapped view, which is the handler's only clue to which step was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStepClicked(clickedView);
      }
    });
    // Title views are looked up and cast in one call and get no listener, so taps on a title
    // trigger nothing here.
    target.titleSketch = Utils.findRequiredViewAsType(source, R.id.vms_step_sketch_title, "field 'titleSketch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vms_step_label, "field 'stepLabel' and method 'onStepClicked'");
    target.stepLabel = Utils.castView(view, R.id.vms_step_label, "field 'stepLabel'", TextView.class);
    labelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStepClicked(clickedView);
      }
    });
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.vms_step_label_title, "field 'titleLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vms_step_pitch, "field 'stepPitch' and method 'onStepClicked'");
    target.stepPitch = Utils.castView(view, R.id.vms_step_pitch, "field 'stepPitch'", TextView.class);
    pitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStepClicked(clickedView);
      }
    });
    target.titlePitch = Utils.findRequiredViewAsType(source, R.id.vms_step_pitch_title, "field 'titlePitch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vms_step_report, "field 'stepReport' and method 'onStepClicked'");
    target.stepReport = Utils.castView(view, R.id.vms_step_report, "field 'stepReport'", TextView.class);
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStepClicked(clickedView);
      }
    });
    target.titleReport = Utils.findRequiredViewAsType(source, R.id.vms_step_report_title, "field 'titleReport'", TextView.class);
    // The three pitch sub-steps go to the separate onPitchStepClicked handler, again with the
    // tapped view as the argument.
    view = Utils.findRequiredView(source, R.id.vms_step_pitch_rotate, "field 'stepPitchRotate' and method 'onPitchStepClicked'");
    target.stepPitchRotate = Utils.castView(view, R.id.vms_step_pitch_rotate, "field 'stepPitchRotate'", TextView.class);
    pitchRotateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPitchStepClicked(clickedView);
      }
    });
    target.titlePitchRotate = Utils.findRequiredViewAsType(source, R.id.vms_step_pitch_rotate_title, "field 'titlePitchRotate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vms_step_pitch_system, "field 'stepPitchSystem' and method 'onPitchStepClicked'");
    target.stepPitchSystem = Utils.castView(view, R.id.vms_step_pitch_system, "field 'stepPitchSystem'", TextView.class);
    pitchSystemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPitchStepClicked(clickedView);
      }
    });
    target.titlePitchSystem = Utils.findRequiredViewAsType(source, R.id.vms_step_pitch_system_title, "field 'titlePitchSystem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vms_step_pitch_points, "field 'stepPitchPoints' and method 'onPitchStepClicked'");
    target.stepPitchPoints = Utils.castView(view, R.id.vms_step_pitch_points, "field 'stepPitchPoints'", TextView.class);
    pitchPointsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPitchStepClicked(clickedView);
      }
    });
    target.titlePitchPoints = Utils.findRequiredViewAsType(source, R.id.vms_step_pitch_points_title, "field 'titlePitchPoints'", TextView.class);
    // This view is only a click target. It has no field and routes to the same onStepClicked as
    // the four step views, so that handler can receive a view that matches none of the step
    // fields.
    view = Utils.findRequiredView(source, R.id.vms_report_click_handler, "method 'onStepClicked'");
    reportClickHandlerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStepClicked(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is read into a local first, so the double-unbind check and the nulling happen
    // before any field is cleared.
    MeasureStepView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields lets the views be collected, and any later use shows up as a
    // null access.
    target.titleNext = null;
    target.nextView = null;
    target.titleBack = null;
    target.backView = null;
    target.stepSketch = null;
    target.titleSketch = null;
    target.stepLabel = null;
    target.titleLabel = null;
    target.stepPitch = null;
    target.titlePitch = null;
    target.stepReport = null;
    target.titleReport = null;
    target.stepPitchRotate = null;
    target.titlePitchRotate = null;
    target.stepPitchSystem = null;
    target.titlePitchSystem = null;
    target.stepPitchPoints = null;
    target.titlePitchPoints = null;

    // Each listener is removed before its reference is dropped, so the anonymous listeners, which
    // capture the target, no longer keep it reachable through the views.
    nextTitleClickView.setOnClickListener(null);
    nextTitleClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    backTitleClickView.setOnClickListener(null);
    backTitleClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    sketchClickView.setOnClickListener(null);
    sketchClickView = null;
    labelClickView.setOnClickListener(null);
    labelClickView = null;
    pitchClickView.setOnClickListener(null);
    pitchClickView = null;
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    pitchRotateClickView.setOnClickListener(null);
    pitchRotateClickView = null;
    pitchSystemClickView.setOnClickListener(null);
    pitchSystemClickView = null;
    pitchPointsClickView.setOnClickListener(null);
    pitchPointsClickView = null;
    reportClickHandlerView.setOnClickListener(null);
    reportClickHandlerView = null;
  }
}
