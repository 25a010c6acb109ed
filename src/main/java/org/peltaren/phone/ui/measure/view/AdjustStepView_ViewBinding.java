/*
 * Connects AdjustStepView to its inflated layout in the ButterKnife way. The constructor looks up
 * each required view by id in the source, stores the bound ones into the target's package-private
 * fields, and attaches debouncing click listeners that forward to the target's handler methods.
 * The sketch image and title, and Done and its title, all call onTitleOrDoneClicked; the Back and
 * Next views get listeners but no target field. Each clicked view is also kept here so unbind can
 * detach its listener later. unbind may run once: it clears the target's fields, removes every
 * listener and drops the references.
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

public class AdjustStepView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private AdjustStepView target;

  /**
   * These view references are kept only so unbind can remove the listeners this binding set.
   */
  private View titleSketchView;
  private View sketchView;
  private View doneView;
  private View doneTitleView;
  private View slopesStepView;
  private View slopesTitleView;
  private View linesStepView;
  private View linesTitleView;
  private View backView;
  private View backTitleView;
  private View nextView;
  private View nextTitleView;

  @UiThread
  public AdjustStepView_ViewBinding(AdjustStepView target) {
    // AdjustStepView inflates its layout into itself, so the view serves as both the target and
    // the root searched for ids.
    this(target, target);
  }

  @UiThread
  public AdjustStepView_ViewBinding(final AdjustStepView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.vmas_step_sketch_title, "field 'titleView' and method 'onTitleOrDoneClicked'");
    // castView also checks the found view's type, so a layout with a non-TextView under this id
    // fails here rather than at first use.
    target.titleView = Utils.castView(view, R.id.vmas_step_sketch_title, "field 'titleView'", TextView.class);
    titleSketchView = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a rapid double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleOrDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_step_sketch, "field 'modeImageView' and method 'onTitleOrDoneClicked'");
    target.modeImageView = Utils.castView(view, R.id.vmas_step_sketch, "field 'modeImageView'", ImageView.class);
    sketchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleOrDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_done, "field 'doneStep' and method 'onTitleOrDoneClicked'");
    // doneStep is declared as a plain View, so no cast is needed, unlike the TextView and
    // ImageView fields above.
    target.doneStep = view;
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleOrDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_done_title, "field 'doneTitle' and method 'onTitleOrDoneClicked'");
    target.doneTitle = view;
    doneTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleOrDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_step_choose_slopes, "field 'chooseSlopesStep' and method 'onChooseSlopesClicked'");
    target.chooseSlopesStep = view;
    slopesStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseSlopesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_step_slopes_title, "field 'chooseSlopesTitle' and method 'onChooseSlopesClicked'");
    target.chooseSlopesTitle = view;
    slopesTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseSlopesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_step_choose_lines, "field 'chooseLinesStep' and method 'onChooseLinesClicked'");
    target.chooseLinesStep = view;
    linesStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseLinesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_step_lines_title, "field 'chooseLinesTitle' and method 'onChooseLinesClicked'");
    target.chooseLinesTitle = view;
    linesTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseLinesClicked();
      }
    });
    // Back and Next exist only as click targets; AdjustStepView holds no field for them, so this
    // binding alone keeps their references.
    view = Utils.findRequiredView(source, R.id.vmas_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_back_title, "method 'onBackClicked'");
    backTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_next, "method 'onNextClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vmas_next_title, "method 'onNextClicked'");
    nextTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustStepView target = this.target;
    // A second unbind fails immediately instead of dereferencing listener views it has already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields drops its references to the layout views; the listener removal
    // below then drops the views' references back to the target.
    target.titleView = null;
    target.modeImageView = null;
    target.doneStep = null;
    target.doneTitle = null;
    target.chooseSlopesStep = null;
    target.chooseSlopesTitle = null;
    target.chooseLinesStep = null;
    target.chooseLinesTitle = null;

    titleSketchView.setOnClickListener(null);
    titleSketchView = null;
    sketchView.setOnClickListener(null);
    sketchView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    doneTitleView.setOnClickListener(null);
    doneTitleView = null;
    slopesStepView.setOnClickListener(null);
    slopesStepView = null;
    slopesTitleView.setOnClickListener(null);
    slopesTitleView = null;
    linesStepView.setOnClickListener(null);
    linesStepView = null;
    linesTitleView.setOnClickListener(null);
    linesTitleView = null;
    backView.setOnClickListener(null);
    backView = null;
    backTitleView.setOnClickListener(null);
    backTitleView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    nextTitleView.setOnClickListener(null);
    nextTitleView = null;
  }
}
