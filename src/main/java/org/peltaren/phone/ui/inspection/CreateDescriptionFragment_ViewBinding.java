/*
 * ButterKnife view binding for CreateDescriptionFragment. The constructor looks up each required
 * view by id in the inflated layout, writes it into the fragment's fields and wires the clickable
 * views to the fragment's handlers. unbind reverses this by nulling every field and listener, and
 * it may run only once.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CreateDescriptionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a second call.
   */
  private CreateDescriptionFragment target;

  /**
   * Kept so unbind can remove the click listeners set in the constructor.
   */
  private View saveAsNewView;

  private View cancelView;

  private View saveCircleView;

  private View saveView;

  @UiThread
  public CreateDescriptionFragment_ViewBinding(final CreateDescriptionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.fcd_title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.fcd_description, "field 'descriptionView'", TextView.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.fcd_category_spinner, "field 'categorySpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.fcd_save_as_new, "field 'saveAsNewDescriptionButton' and method 'onSaveAsNewClicked'");
    target.saveAsNewDescriptionButton = Utils.castView(view, R.id.fcd_save_as_new, "field 'saveAsNewDescriptionButton'", TextView.class);
    saveAsNewView = view;
    // DebouncingOnClickListener ignores clicks on debounced views until it re-enables itself on
    // the next main-thread message, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveAsNewClicked();
      }
    });
    target.screenTitle = Utils.findRequiredViewAsType(source, R.id.fcd_screen_title, "field 'screenTitle'", TextView.class);
    target.descriptionScroll = Utils.findRequiredViewAsType(source, R.id.fcd_description_scroll, "field 'descriptionScroll'", ScrollView.class);
    target.descriptionContainer = Utils.findRequiredViewAsType(source, R.id.fcd_data_container, "field 'descriptionContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fcd_cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClicked();
      }
    });
    // Both save views call onSaveClicked with the clicked view, whose id decides the logged label.
    view = Utils.findRequiredView(source, R.id.fcd_save_circle, "method 'onSaveClicked'");
    saveCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fcd_save, "method 'onSaveClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateDescriptionFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's null checks in readInputs and applyBottomPadding rely on these fields being
    // nulled after onDestroyView.
    target.titleView = null;
    target.descriptionView = null;
    target.categorySpinner = null;
    target.saveAsNewDescriptionButton = null;
    target.screenTitle = null;
    target.descriptionScroll = null;
    target.descriptionContainer = null;

    saveAsNewView.setOnClickListener(null);
    saveAsNewView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveCircleView.setOnClickListener(null);
    saveCircleView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
