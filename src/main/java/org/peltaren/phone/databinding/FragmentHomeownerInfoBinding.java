/*
 * Holds final references to the views of the homeowner info layout and the bound InfoSteps object,
 * and offers static ways to build an instance from that layout. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with R.layout.fragment_homeowner_info, and every bind overload
 * reaches ViewDataBinding.bind with the same layout. Because the class is abstract, the result is
 * a subclass instance. The constructor takes the views in a fixed order that a subclass must
 * follow, and setViewModel is left to that subclass.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.SwipeImageView;
import org.peltaren.ui.common.view.TrackingImageButton;
import org.peltaren.ui.common.view.TrackingTextView;

import viewmodel.InfoSteps;

public abstract class FragmentHomeownerInfoBinding extends ViewDataBinding {
  @NonNull
  public final TrackingImageButton menuButton;

  @NonNull
  public final TrackingTextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final SwipeImageView photoImage;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView addressText;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it as it is.
   */
  @Bindable
  protected InfoSteps mViewModel;

  /**
   * _localFieldCount tells the base class how many observed objects the subclass tracks.
   */
  protected FragmentHomeownerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TrackingImageButton menuButton, TrackingTextView nameText, TextView phoneText,
      SwipeImageView photoImage, TextView emailText, ConstraintLayout rootLayout,
      TextView addressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuButton = menuButton;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.photoImage = photoImage;
    this.emailText = emailText;
    this.rootLayout = rootLayout;
    this.addressText = addressText;
  }

  public abstract void setViewModel(@Nullable InfoSteps viewModel);

  @Nullable
  public InfoSteps getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeownerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the inflated root is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeownerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeownerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_homeowner_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentHomeownerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_homeowner_info, null, false, component);
  }

  /**
   * Wraps views already inflated from fragment_homeowner_info rather than inflating new ones.
   */
  public static FragmentHomeownerInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeownerInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeownerInfoBinding)bind(component, view, R.layout.fragment_homeowner_info);
  }
}
