/*
 * Connects a LoginViewModel to the agreement layout so that the progress view receives the view
 * model's loading flag. Changes are recorded as bits in mDirtyFlags: 0x1 when the view model is
 * replaced or reports a change, 0x2 when its loading field changes, and 0x8 after invalidateAll.
 * executeBindings takes and clears these bits and reapplies the flag when any of them is set.
 * Observation uses slot 0 for the view model and slot 1 for its loading field, and onFieldChange
 * routes each slot's notifications to the matching flag setter. The agreement fragment is only
 * stored, since executeBindings never reads it.
 */
package org.peltaren.phone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.login.AgreementFragment;
import org.peltaren.phone.ui.login.LoginViewModel;
import org.peltaren.phone.ui.view.ObservableWebView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.binding.BindingAdapters;
import org.peltaren.ui.common.view.TrackingImageButton;
import org.peltaren.ui.common.view.TrackingTextView;

public class FragmentAgreementBindingImpl extends FragmentAgreementBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout ids to indexes in the bindings array. Indexes 0 and 1, the root and the progress
   * view, have no entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.fa_close, 2);
    sViewsWithIds.put(R.id.fa_disagree, 3);
    sViewsWithIds.put(R.id.fa_divider, 4);
    sViewsWithIds.put(R.id.fa_agree, 5);
    sViewsWithIds.put(R.id.fa_browser, 6);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x8, so the
   * first pass still runs the full update.
   */
  private long mDirtyFlags = -1L;

  public FragmentAgreementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the array size: index 0 for the root, 1 for the progress view, and 2 to 6 for the ids
    // listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentAgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 observation slots: 0 for the view model and 1 for its loading field.
    super(bindingComponent, root, 2
        , (TrackingTextView) bindings[5]
        , (ObservableWebView) bindings[6]
        , (TrackingImageButton) bindings[2]
        , (TrackingTextView) bindings[3]
        , (View) bindings[4]
        , (ProgressView) bindings[1]
        );
    // Views found without an id entry have their binding tag cleared once they are held in fields.
    this.progressView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x8 alone already falls inside the mask 0xb tested in
        // executeBindings.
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
    // 29 and 62 are the generated variable ids of agreementFragment and viewModel
    if (29 == variableId) {
      setAgreementFragment((AgreementFragment) variable);
    }
    else if (62 == variableId) {
      setViewModel((LoginViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAgreementFragment(@Nullable AgreementFragment AgreementFragment) {
    this.mAgreementFragment = AgreementFragment;
  }

  @Override
  public void setViewModel(@Nullable LoginViewModel ViewModel) {
    // Registers slot 0 on the new view model and drops any registration on the previous one, so
    // its notifications reach onChangeViewModel.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(62);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((LoginViewModel) object, fieldId);
      case 1 :
        return onChangeViewModelLoading((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(LoginViewModel ViewModel, int fieldId) {
    // Only field id 0 sets a dirty bit; any other id returns false and schedules nothing.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelLoading(ObservableField<Boolean> ViewModelLoading, int fieldId) {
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
      // Taking and clearing the flags under one lock means a change that arrives during this pass
      // sets fresh bits for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LoginViewModel viewModel = mViewModel;
    ObservableField<Boolean> viewModelLoading = null;
    boolean viewModelLoadingGetValue = false;

    // 0xb is 0x8 | 0x2 | 0x1. For example, if only the loading field changed, 0x2 & 0xb = 0x2, so
    // the field is read again.
    if ((dirtyFlags & 0xbL) != 0) {

        if (viewModel != null) {
          // read viewModel.loading
          viewModelLoading = viewModel.getLoading();
        }
        // Points slot 1 at the current loading field, or clears it when the view model or its
        // field is null, so a replaced view model stops reporting through its old field.
        updateRegistration(1, viewModelLoading);

        // read viewModel.loading.get()
        viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.get() : null);
    }
    if ((dirtyFlags & 0xbL) != 0) {

      // safeUnbox turned a null field or a null value into false, so without a view model the
      // progress view receives false.
      BindingAdapters.setVisible(this.progressView, viewModelLoadingGetValue);
    }
  }
}
