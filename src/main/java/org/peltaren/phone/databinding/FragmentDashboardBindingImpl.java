/*
 * Connects a DashboardViewModel to the dashboard layout: the logo receives the view model's
 * visible LiveData value, and the view pager receives its tabCount value. Pending work is kept as
 * bits in mDirtyFlags: 0x1 for visible, 0x2 for tabCount, 0x4 for a new view model and 0x8 after
 * invalidateAll. executeBindings takes and clears these bits, then updates only the views whose
 * mask matches. LiveData observation uses slot 0 for visible and slot 1 for tabCount, re-pointed
 * on each pass, and onFieldChange maps those slots back to their flags. The view model itself is
 * not observed, so apart from invalidateAll, only setViewModel or the two LiveData values start a
 * new pass.
 */
package org.peltaren.phone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.tabs.TabLayout;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.view.DashboardFilterView;
import org.peltaren.phone.ui.home.view.ToolsFloatingMenu;
import org.peltaren.phone.ui.home.viewmodel.DashboardViewModel;
import org.peltaren.phone.ui.view.FooterNavigationView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.ui.common.view.ActionEditText;
import org.peltaren.ui.common.view.SwipeViewPager;

import adapters.ViewAdapters;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ids and their bindings-array indexes. Indexes 0 to 2 (the drawer root, the view pager and the
   * logo) have no entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.fd_root, 3);
    sViewsWithIds.put(R.id.fd_toolbar, 4);
    sViewsWithIds.put(R.id.fd_info_text, 5);
    sViewsWithIds.put(R.id.fd_tabs_background, 6);
    sViewsWithIds.put(R.id.fd_tabs, 7);
    sViewsWithIds.put(R.id.fd_search, 8);
    sViewsWithIds.put(R.id.fd_map_buttons_container, 9);
    sViewsWithIds.put(R.id.fd_map_add_measure, 10);
    sViewsWithIds.put(R.id.fd_map_add_customer, 11);
    sViewsWithIds.put(R.id.fd_action_menu, 12);
    sViewsWithIds.put(R.id.fd_dialogs_container, 13);
    sViewsWithIds.put(R.id.fd_snackbar_container, 14);
    sViewsWithIds.put(R.id.fd_filter_view, 15);
    sViewsWithIds.put(R.id.fd_navigation_view, 16);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll replaces it with 0x8 before any
   * pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 slots: indexes 0 to 2 for views without an id entry, and 3 to 16 for the ids listed
    // above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private FragmentDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 observation slots: 0 for viewModel.visible and 1 for viewModel.tabCount.
    super(bindingComponent, root, 2
        , (ToolsFloatingMenu) bindings[12]
        , (FrameLayout) bindings[13]
        , (DrawerLayout) bindings[0]
        , (ImageView) bindings[2]
        , (DashboardFilterView) bindings[15]
        , (InfoTextView) bindings[5]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        , (LinearLayout) bindings[9]
        , (FooterNavigationView) bindings[16]
        , (ConstraintLayout) bindings[3]
        , (ActionEditText) bindings[8]
        , (CoordinatorLayout) bindings[14]
        , (TabLayout) bindings[7]
        , (View) bindings[6]
        , (Toolbar) bindings[4]
        , (SwipeViewPager) bindings[1]
        );
    // The three views found without an id entry have their binding tags cleared once they are held
    // in fields.
    this.drawerLayout.setTag(null);
    this.fdLogo.setTag(null);
    this.viewPager.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone falls inside both masks, 0xd and 0xe, so the next pass refreshes both views.
        mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 62 is the generated variable id of viewModel
    if (62 == variableId) {
      setViewModel((DashboardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable DashboardViewModel ViewModel) {
    // Unlike the two LiveData values, the view model is not registered for observation; replacing
    // it is what sets 0x4.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(62);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings, and any
        // other slot returns false.
        return onChangeViewModelVisible((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelTabCount((MutableLiveData<Integer>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelVisible(MutableLiveData<Boolean> ViewModelVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelTabCount(MutableLiveData<Integer> ViewModelTabCount, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DashboardViewModel viewModel = mViewModel;
    MutableLiveData<Boolean> viewModelVisible = null;
    java.lang.Boolean viewModelVisibleGetValue = null;
    MutableLiveData<Integer> viewModelTabCount = null;
    java.lang.Integer viewModelTabCountGetValue = null;

    // 0xf matches any bit; the two inner masks then choose which values to read.
    if ((dirtyFlags & 0xfL) != 0) {


        // 0xd is 0x8 | 0x4 | 0x1. For example, a visible change gives 0x1 & 0xd = 0x1, while a
        // tabCount change gives 0x2 & 0xd = 0, so the logo is left as it is.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                  // read viewModel.visible
                  viewModelVisible = viewModel.getVisible();
                }
                // Points slot 0 at the current visible LiveData, or clears it when the view model
                // or the LiveData is null. LiveData reaches onFieldChange only while the binding
                // has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelVisible);

                if (viewModelVisible != null) {
                  // read viewModel.visible.getValue()
                  viewModelVisibleGetValue = viewModelVisible.getValue();
                }
        }
        // 0xe is 0x8 | 0x4 | 0x2, the tabCount counterpart of 0xd.
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                  // read viewModel.tabCount
                  viewModelTabCount = viewModel.getTabCount();
                }
                updateLiveDataRegistration(1, viewModelTabCount);

                if (viewModelTabCount != null) {
                  // read viewModel.tabCount.getValue()
                  viewModelTabCountGetValue = viewModelTabCount.getValue();
                }
        }
    }
    // The values stay boxed, so a null view model, LiveData or value reaches the adapter as null
    // rather than false or zero.
    if ((dirtyFlags & 0xdL) != 0) {

      ViewAdapters.setVisible(this.fdLogo, viewModelVisibleGetValue);
    }
    if ((dirtyFlags & 0xeL) != 0) {

      ViewAdapters.setTabCount(this.viewPager, viewModelTabCountGetValue);
    }
  }
}
