/*
 * Declares the typed view handles and the bindable view model for the measurement order layout,
 * plus static factories that inflate or bind that layout. The constructor sets the view fields
 * once, from views that a subclass resolves, and subclasses store the model through setViewModel.
 * Each overload without a component forwards to its deprecated counterpart with DataBindingUtil's
 * default component. The two-argument inflate builds its own call through inflateInternal. All
 * paths end in inflateInternal or the base bind with R.layout.fragment_measurement_order and cast
 * the result to this type.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.common.view.SwipeViewPager;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

public abstract class MeasurementOrderBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;
  @NonNull
  public final ImageView headerImage;
  @NonNull
  public final ImageButton nextButton;
  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;
  @NonNull
  public final Button submitButton;
  @NonNull
  public final CoordinatorLayout coordinatorLayout;
  @NonNull
  public final ImageButton backButton;
  @NonNull
  public final InfoTextView infoText;
  @NonNull
  public final MapView mapView;
  @NonNull
  public final SwipeViewPager pager;
  @NonNull
  public final ProgressView progressView;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final CoordinatorLayout snackbarLayout;
  @Bindable
  protected MeasureOrderViewModel viewModel;
  /**
   * _localFieldCount is the number of observable slots that the base class reserves for
   * updateRegistration.
   */
  protected MeasurementOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBarLayout, ImageView headerImage, ImageButton nextButton,
        CollapsingToolbarLayout collapsingLayout, Button submitButton,
        CoordinatorLayout coordinatorLayout, ImageButton backButton, InfoTextView infoText,
        MapView mapView, SwipeViewPager pager, ProgressView progressView,
        ConstraintLayout rootLayout, NestedScrollView scrollView,
        CoordinatorLayout snackbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.headerImage = headerImage;
    this.nextButton = nextButton;
    this.collapsingLayout = collapsingLayout;
    this.submitButton = submitButton;
    this.coordinatorLayout = coordinatorLayout;
    this.backButton = backButton;
    this.infoText = infoText;
    this.mapView = mapView;
    this.pager = pager;
    this.progressView = progressView;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.snackbarLayout = snackbarLayout;
  }
  public abstract void setViewModel(@Nullable MeasureOrderViewModel viewModel);
  /**
   * Returns whatever the implementation last stored in viewModel, or null before any model is set.
   */
  @Nullable
  public MeasureOrderViewModel getViewModel() {
    return viewModel;
  }
  @NonNull
  public static MeasurementOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static MeasurementOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The cast holds because inflateInternal picks the binding class generated for this layout
    // resource.
    return (MeasurementOrderBinding) inflateInternal(inflater, R.layout.fragment_measurement_order, null, false, component);
  }
  @NonNull
  public static MeasurementOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root, which then must not be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static MeasurementOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MeasurementOrderBinding) inflateInternal(inflater, R.layout.fragment_measurement_order, root, attachToRoot, component);
  }
  public static MeasurementOrderBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_measurement_order inflation for the cast to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static MeasurementOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (MeasurementOrderBinding)bind(component, view, R.layout.fragment_measurement_order);
  }
}
