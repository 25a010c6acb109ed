/*
 * Connects a TutorialFragment to the views of its inflated layout and routes their clicks back to
 * it. The constructor finds each view by id, stores it in the fragment's fields and attaches
 * debounced click listeners, keeping its own references to the four clicked views. unbind later
 * reverses all of this. The constructor must run before the fragment touches any bound field, and
 * unbind may run only once.
 */
package org.peltaren.phone.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.peltaren.phone.R;

public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  private View continueButton;

  private View cancelButton;

  private View callButton;

  private View forgotPasswordButton;

  @UiThread
  public TutorialFragment_ViewBinding(final TutorialFragment target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException, with the quoted description in the message,
    // when the id is missing or the view has the wrong type. A layout that lacks any of these
    // views therefore fails here rather than later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ft_pager, "field 'viewPager'", ViewPager.class);
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.ft_tabs, "field 'tabsLayout'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ft_continue, "field 'continueBtn' and method 'onContinueClicked'");
    target.continueBtn = Utils.castView(view, R.id.ft_continue, "field 'continueBtn'", TextView.class);
    continueButton = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its posted re-enable step
    // has run, so a fast double tap calls onContinueClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ft_cancel, "field 'cancelBtn' and method 'onCancelClicked'");
    target.cancelBtn = view;
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.ft_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    // The call and forgot-password views have no fragment field, so only this binding holds them.
    // That is how unbind can still clear their listeners.
    view = Utils.findRequiredView(source, R.id.ft_call, "method 'onPhoneCallClicked'");
    callButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ft_forgot_password, "method 'onForgotPasswordClicked'");
    forgotPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    // target is cleared before anything else, so a second unbind fails on this check instead of
    // dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabsLayout = null;
    target.continueBtn = null;
    target.cancelBtn = null;
    target.snackbarContainer = null;

    continueButton.setOnClickListener(null);
    continueButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    callButton.setOnClickListener(null);
    callButton = null;
    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
  }
}
