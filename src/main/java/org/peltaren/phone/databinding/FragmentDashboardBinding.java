/*
 * Holds final references to the dashboard layout's views and the bound DashboardViewModel, and
 * gives static ways to build an instance from that layout. The constructor stores each view it is
 * passed, and FragmentDashboardBindingImpl supplies them from its bindings array in the same
 * order. The four inflate overloads all reach ViewDataBinding.inflateInternal with
 * R.layout.fragment_dashboard, and the two bind overloads reach ViewDataBinding.bind with that
 * layout. Because the class is abstract, they return a subclass instance. The view model is read
 * through getViewModel and written by the subclass's setViewModel, which also schedules the view
 * update.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.view.DashboardFilterView;
import org.peltaren.phone.ui.home.view.ToolsFloatingMenu;
import org.peltaren.phone.ui.home.viewmodel.DashboardViewModel;
import org.peltaren.phone.ui.view.FooterNavigationView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.ui.common.view.ActionEditText;
import org.peltaren.ui.common.view.SwipeViewPager;

public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final ToolsFloatingMenu actionMenu;

  @NonNull
  public final FrameLayout dialogsContainer;

  /**
   * Root of the layout: the subclass passes bindings[0] here.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * One of the two views the subclass updates in executeBindings; it receives the view model's
   * visible value through ViewAdapters.setVisible.
   */
  @NonNull
  public final ImageView fdLogo;

  @NonNull
  public final DashboardFilterView filterView;

  @NonNull
  public final InfoTextView infoText;

  @NonNull
  public final TextView mapAddCustomer;

  @NonNull
  public final TextView mapAddMeasure;

  @NonNull
  public final LinearLayout mapButtonsContainer;

  @NonNull
  public final FooterNavigationView navigationView;

  /**
   * Despite its name, this is not the layout root. The subclass fills it from the fd_root id at
   * index 3, beneath the drawer.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ActionEditText searchText;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View tabsBackground;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives the view model's tab count through ViewAdapters.setTabCount in the subclass.
   */
  @NonNull
  public final SwipeViewPager viewPager;

  /**
   * Because the field is bindable, notifyPropertyChanged with its id (62 in the subclass) tells
   * property listeners that the view model was replaced.
   */
  @Bindable
  protected DashboardViewModel mViewModel;

  /**
   * _localFieldCount is the number of observation slots the base class keeps. The subclass passes
   * 2, one each for the visible and tabCount LiveData.
   */
  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolsFloatingMenu actionMenu, FrameLayout dialogsContainer, DrawerLayout drawerLayout,
      ImageView fdLogo, DashboardFilterView filterView, InfoTextView infoText,
      TextView mapAddCustomer, TextView mapAddMeasure, LinearLayout mapButtonsContainer,
      FooterNavigationView navigationView, ConstraintLayout rootLayout, ActionEditText searchText,
      CoordinatorLayout snackbarContainer, TabLayout tabs, View tabsBackground, Toolbar toolbar,
      SwipeViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionMenu = actionMenu;
    this.dialogsContainer = dialogsContainer;
    this.drawerLayout = drawerLayout;
    this.fdLogo = fdLogo;
    this.filterView = filterView;
    this.infoText = infoText;
    this.mapAddCustomer = mapAddCustomer;
    this.mapAddMeasure = mapAddMeasure;
    this.mapButtonsContainer = mapButtonsContainer;
    this.navigationView = navigationView;
    this.rootLayout = rootLayout;
    this.searchText = searchText;
    this.snackbarContainer = snackbarContainer;
    this.tabs = tabs;
    this.tabsBackground = tabsBackground;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Left abstract so the subclass can mark the binding dirty and request a rebind whenever the
   * view model changes.
   */
  public abstract void setViewModel(@Nullable DashboardViewModel viewModel);

  @Nullable
  public DashboardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and a null parent, so the root is detached and the inflater drops
    // any layout params meant for a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With the fragment's container as root and attachToRoot false, the inflater builds layout
   * params for that parent but does not add the view to it.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard, null, false, component);
  }

  /**
   * Wraps views already inflated from fragment_dashboard instead of inflating new ones.
   */
  public static FragmentDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDashboardBinding)bind(component, view, R.layout.fragment_dashboard);
  }
}
