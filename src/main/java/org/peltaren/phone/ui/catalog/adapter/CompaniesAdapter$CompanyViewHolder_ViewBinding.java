/*
 * Connects a CompanyViewHolder to the views of its row. The constructor finds the root layout,
 * logo image and hidden checkbox by id, stores them in the holder's fields and attaches listeners
 * that forward to the holder. Clicks on either the root layout or the image pass through a
 * DebouncingOnClickListener to onCompanyClicked. Checkbox changes pass the new checked value to
 * onHiddenCheckChanged. unbind undoes all of this and can run only once per binding.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CompaniesAdapter$CompanyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; set to null by unbind to mark the binding as cleared.
   */
  private CompaniesAdapter.CompanyViewHolder target;

  /**
   * The bound views are also kept here, so unbind can still detach their listeners after it has
   * nulled the holder's fields.
   */
  private View viewRootLayout;

  private View viewImage;

  private View viewHiddenCheck;

  @UiThread
  public CompaniesAdapter$CompanyViewHolder_ViewBinding(
      final CompaniesAdapter.CompanyViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rc_root_layout, "field 'rootLayout' and method 'onCompanyClicked'");
    target.rootLayout = Utils.castView(view, R.id.rc_root_layout, "field 'rootLayout'", ConstraintLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCompanyClicked();
      }
    });
    // The image gets its own click listener that reaches the same handler, so a click on the logo
    // acts like a click on the row.
    view = Utils.findRequiredView(source, R.id.rc_image, "field 'imageView' and method 'onCompanyClicked'");
    target.imageView = Utils.castView(view, R.id.rc_image, "field 'imageView'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCompanyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rc_hidden_check, "field 'hiddenCheckBox' and method 'onHiddenCheckChanged'");
    target.hiddenCheckBox = Utils.castView(view, R.id.rc_hidden_check, "field 'hiddenCheckBox'", CheckBox.class);
    viewHiddenCheck = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onHiddenCheckChanged(isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompaniesAdapter.CompanyViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.imageView = null;
    target.hiddenCheckBox = null;

    // Detaching the listeners keeps late clicks from reaching a holder whose view fields are now
    // null.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    ((CompoundButton) viewHiddenCheck).setOnCheckedChangeListener(null);
    viewHiddenCheck = null;
  }
}
