/*
 * Connects an InspectionStepView to its views. It fills the customTitleView field and gives
 * debounced click listeners to next, back and the six slot views. The six slot listeners all pass
 * the clicked view to onStepClicked, which tells the slots apart by id. Each view is also kept in
 * a field so that unbind can later detach its listener. unbind clears the bound field and all
 * listeners, and a second call throws.
 */
package org.peltaren.phone.ui.inspection.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class InspectionStepView_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private InspectionStepView target;

  private View nextButton;

  private View backButton;

  private View firstTitle;

  private View firstRoundText;

  private View secondTitle;

  private View secondRoundText;

  private View thirdTitle;

  private View thirdRoundText;

  @UiThread
  public InspectionStepView_ViewBinding(InspectionStepView target) {
    // The target is also the root that is searched for every id.
    this(target, target);
  }

  @UiThread
  public InspectionStepView_ViewBinding(InspectionStepView target, View source) {
    this.target = target;

    // Fails with the given description if the id is missing or is not a TextView.
    target.customTitleView = Utils.findRequiredViewAsType(source, R.id.vis_custom_title, "field 'customTitleView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vis_next_button, "method 'onNextButtonClicked'");
    nextButton = view;
    // ButterKnife's debounced listener drops a click that comes too soon after one already being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Next and back call handlers that take no argument, because each maps to one fixed
        // action.
        target.onNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vis_back_button, "method 'onBackClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vis_first_title, "method 'onStepClicked'");
    firstTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onStepClicked can map its id to a slot.
        target.onStepClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vis_first_round_text, "method 'onStepClicked'");
    // The number view of a slot leads to the same handler as its title, so either one selects the
    // slot.
    firstRoundText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStepClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vis_second_title, "method 'onStepClicked'");
    secondTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStepClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vis_second_round_text, "method 'onStepClicked'");
    secondRoundText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStepClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vis_third_title, "method 'onStepClicked'");
    thirdTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStepClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vis_third_round_text, "method 'onStepClicked'");
    thirdRoundText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStepClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionStepView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the title view held by the target.
    target.customTitleView = null;
    // Listeners are detached before the stored references are dropped; once a reference is null,
    // its view can no longer be reached here.
    nextButton.setOnClickListener(null);
    nextButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    firstTitle.setOnClickListener(null);
    firstTitle = null;
    firstRoundText.setOnClickListener(null);
    firstRoundText = null;
    secondTitle.setOnClickListener(null);
    secondTitle = null;
    secondRoundText.setOnClickListener(null);
    secondRoundText = null;
    thirdTitle.setOnClickListener(null);
    thirdTitle = null;
    thirdRoundText.setOnClickListener(null);
    thirdRoundText = null;
  }
}
