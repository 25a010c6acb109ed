/*
 * Holds typed references to the views of the agreement layout, plus its two bindable variables: an
 * AgreementFragment and a LoginViewModel. It also offers static ways to build an instance. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_agreement, and
 * each bind overload ends in ViewDataBinding.bind with the same layout. Because the class is
 * abstract, callers receive a subclass such as FragmentAgreementBindingImpl. The view fields are
 * set once by the constructor, while the two variable fields are written by the subclass's
 * setters.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.login.AgreementFragment;
import org.peltaren.phone.ui.login.LoginViewModel;
import org.peltaren.phone.ui.view.ObservableWebView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.common.view.TrackingImageButton;
import org.peltaren.ui.common.view.TrackingTextView;

public abstract class FragmentAgreementBinding extends ViewDataBinding {
  @NonNull
  public final TrackingTextView agreeText;

  @NonNull
  public final ObservableWebView browserView;

  @NonNull
  public final TrackingImageButton closeButton;

  @NonNull
  public final TrackingTextView disagreeText;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressView progressView;

  @Bindable
  protected AgreementFragment mAgreementFragment;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * Argument order is fixed, because FragmentAgreementBindingImpl passes the views from its
   * bindings array in exactly this order. _localFieldCount sizes the base class's table of
   * observed objects, and that subclass passes 2.
   */
  protected FragmentAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TrackingTextView agreeText, ObservableWebView browserView, TrackingImageButton closeButton,
      TrackingTextView disagreeText, View divider, ProgressView progressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeText = agreeText;
    this.browserView = browserView;
    this.closeButton = closeButton;
    this.disagreeText = disagreeText;
    this.divider = divider;
    this.progressView = progressView;
  }

  /**
   * The setter is abstract so the subclass decides whether setting the fragment schedules a view
   * update; FragmentAgreementBindingImpl only stores it.
   */
  public abstract void setAgreementFragment(@Nullable AgreementFragment agreementFragment);

  @Nullable
  public AgreementFragment getAgreementFragment() {
    return mAgreementFragment;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component and a null parent, so the inflated root is not attached and gets no
   * layout params from a parent.
   */
  @NonNull
  public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_agreement, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_agreement, null, false, component);
  }

  /**
   * Wraps views already inflated from fragment_agreement instead of inflating new ones.
   */
  public static FragmentAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAgreementBinding)bind(component, view, R.layout.fragment_agreement);
  }
}
