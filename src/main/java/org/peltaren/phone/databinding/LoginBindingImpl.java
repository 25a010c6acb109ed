/*
 * Connects a login screen's views to a LoginViewModel through data binding, in both directions.
 * Changes to the view model, or to the four observable fields read from it, arrive in
 * onFieldChange, which sets bits in mDirtyFlags. executeBindings later takes and clears those bits
 * and pushes only the affected values into the views. Two inverse listeners, installed as text
 * watchers on the first full pass, copy edited text back into the model's username and password
 * fields. setViewModel and setVariable swap the bound model and schedule a pass.
 */
package org.peltaren.phone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import kotlin.Unit;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.login.LoginViewModel;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.binding.BindingAdapters;
import org.peltaren.ui.common.view.TrackingImageButton;
import org.peltaren.ui.common.view.TrackingTextView;

/**
 * Bits of mDirtyFlags are shared by onFieldChange, invalidateAll and executeBindings: 0x1 toggle,
 * 0x2 enabled, 0x4 username, 0x8 the view model reference, 0x10 password and 0x20 full rebind.
 * Each view update tests a mask of the bits it depends on, so adding an observable means giving it
 * a bit and adding that bit to every mask that reads it.
 */
public class LoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no bound expression, mapped to their slots 5 to 11 in the
        // binding array; mapBindings fills the lower slots from view tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_back, 5);
        sViewsWithIds.put(R.id.fl_support, 6);
        sViewsWithIds.put(R.id.fl_logo, 7);
        sViewsWithIds.put(R.id.fl_logo_text, 8);
        sViewsWithIds.put(R.id.fl_looking_for_pass, 9);
        sViewsWithIds.put(R.id.fl_sign_in, 10);
        sViewsWithIds.put(R.id.fl_bg_image, 11);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x20.
     */
    private long mDirtyFlags = -1L;
    private LoginBindingImpl.SignInCallback mSignInCallback;
    /**
     * Two-way hooks: each one reads its input's current text and writes it into the matching field
     * of whichever model is bound when it fires.
     */
    private InverseBindingListener usernameAttrChanged;
    private InverseBindingListener passwordAttrChanged;
    public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings walks the inflated hierarchy once and returns 12 slots, indices 0 to 11,
        // which the private constructor casts to the typed views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 5 is the number of local observable ids, 0 to 4, that onFieldChange switches on.
        super(bindingComponent, view, 5
            , (TrackingImageButton) bindings[5]
            , (ImageView) bindings[11]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (TrackingTextView) bindings[9]
            , (EditText) bindings[3]
            , (EditText) bindings[2]
            , (ProgressView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TrackingTextView) bindings[10]
            , (TrackingTextView) bindings[1]
            , (TrackingImageButton) bindings[6]
            );
            this.usernameAttrChanged = new InverseBindingListener() {
                @Override
                public void onChange() {
                    // Nothing is stored when no model or no username field is bound, so text typed
                    // before setViewModel only lives in the view. The set raises onChangeUsername,
                    // which marks 0x4 and leads to a setText on this same input;
                    // TextViewBindingAdapter.setText leaves text that has not changed alone, so
                    // the round trip ends there.
                    String usernameAttrChangedtext = TextViewBindingAdapter.getTextString(emailInput);
                    LoginViewModel viewModel = LoginBindingImpl.this.viewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        String usernameValue = null;
                        ObservableField<String> username = null;
                        username = viewModel.getUsername();
                        if ((username) != (null)) {
                            usernameValue = usernameAttrChangedtext;
                            username.set(usernameValue);
                        }
                    }
                }
            };
            this.passwordAttrChanged = new InverseBindingListener() {
                @Override
                public void onChange() {
                    // Same flow as the username listener: a write here marks 0x10 through
                    // onChangePassword.
                    String passwordAttrChangedtext = TextViewBindingAdapter.getTextString(passwordInput);
                    LoginViewModel viewModel = LoginBindingImpl.this.viewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        String passwordValue = null;
                        ObservableField<String> password = null;
                        password = viewModel.getPassword();
                        if ((password) != (null)) {
                            passwordValue = passwordAttrChangedtext;
                            password.set(passwordValue);
                        }
                    }
                }
            };
        // Clears the binding tags that mapBindings used to find these five views. setRootTag then
        // stores this binding on the root so it can be found from the view.
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.progressView.setTag(null);
        this.rootLayout.setTag(null);
        this.signUpText.setTag(null);
        setRootTag(view);
        // The first pass therefore evaluates every expression and installs the text watchers.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 alone is enough because every mask in executeBindings contains
                // it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 toggle, 1 enabled, 2 username, 3
        // the view model, 4 password. true asks the base class for a rebind, and an unknown id
        // gets false.
        switch (localFieldId) {
            case 0 :
                return onChangeToggleFlag(((ObservableField<Boolean>) object), fieldId);
            case 1 :
                return onChangeEnabledFlag(((ObservableField<Boolean>) object), fieldId);
            case 2 :
                return onChangeUsername(((ObservableField<String>) object), fieldId);
            case 3 :
                return onChangeViewModel(((LoginViewModel) object), fieldId);
            case 4 :
                return onChangePassword(((ObservableField<String>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeToggleFlag(ObservableField<Boolean> ToggleFlag, int fieldId) {
        // fieldId 0 is the whole-field notification sent by ObservableField.set; any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabledFlag(ObservableField<Boolean> EnabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUsername(ObservableField<String> Username, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(LoginViewModel ViewModel, int fieldId) {
        // A change to the whole model marks only 0x8, yet every mask that reads from the model
        // contains 0x8, so all of its fields are re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePassword(ObservableField<String> Password, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for a later pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String usernameValue = null;
        boolean toggleFlag = false;
        java.lang.String passwordValue = null;
        boolean enabledFlag = false;
        org.peltaren.phone.databinding.LoginBindingImpl.SignInCallback viewModelSignInCallback = null;
        ObservableField<Boolean> viewModelToggle = null;
        ObservableField<String> viewModelUsername = null;
        ObservableField<Boolean> viewModelEnabled = null;
        ObservableField<String> viewModelPassword = null;
        LoginViewModel viewModel = this.viewModel;

        // Each inner block re-reads one observable and moves its listener registration to it. When
        // there is no model it registers null, which drops the old listener; safeUnbox then yields
        // false.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getToggle()
                    viewModelToggle = viewModel.getToggle();
                }
                updateRegistration(0, viewModelToggle);
                toggleFlag = ViewDataBinding.safeUnbox(((viewModelToggle != null) ? viewModelToggle.get() : null));
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getEnabled()
                    viewModelEnabled = viewModel.getEnabled();
                }
                updateRegistration(1, viewModelEnabled);
                enabledFlag = ViewDataBinding.safeUnbox(((viewModelEnabled != null) ? viewModelEnabled.get() : null));
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getUsername()
                    viewModelUsername = viewModel.getUsername();
                }
                updateRegistration(2, viewModelUsername);
                usernameValue = ((viewModelUsername != null) ? viewModelUsername.get() : null);
            }
            if ((dirtyFlags & 0x28L) != 0 && viewModel != null) {
                // With no model the callback stays null, which clears the click handler. Otherwise
                // the one cached instance is pointed at the current model.
                viewModelSignInCallback = ((mSignInCallback == null) ? (mSignInCallback = new LoginBindingImpl.SignInCallback()) : mSignInCallback).bind(viewModel);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getPassword()
                    viewModelPassword = viewModel.getPassword();
                }
                updateRegistration(4, viewModelPassword);
                passwordValue = ((viewModelPassword != null) ? viewModelPassword.get() : null);
            }
        }
        // Example: editing only the password gives dirtyFlags 0x10. Of the masks below only 0x38
        // matches, so only passwordInput is rewritten. setViewModel's 0x8 matches every mask
        // except the watcher block.
        if ((dirtyFlags & 0x2cL) != 0) {

            TextViewBindingAdapter.setText(this.emailInput, usernameValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only on a full rebind, so the watchers are installed once and not on every
            // change.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, usernameAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordAttrChanged);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.passwordInput, passwordValue);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            BindingAdapters.setBoolVisibility(this.progressView, enabledFlag);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            BindingAdapters.setOnClick(this.signUpText, viewModelSignInCallback);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            BindingAdapters.setBoolVisibility(this.signUpText, toggleFlag);
        }
    }

    // Listener Stub Implementations
    public static class SignInCallback implements kotlin.jvm.functions.Function0<Unit> {
        private LoginViewModel viewModel;
        @Override
        public Unit invoke() {
            viewModel.onSignInClick();
            return null;
        }

        public SignInCallback bind(LoginViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }
    }
    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Local id 3 routes the model's own notifications to onChangeViewModel. 62 is the variable
        // id that setVariable accepts for this model.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any other id returns false and the variable is dropped.
            if (62 == variableId) {
                setViewModel((LoginViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
}
