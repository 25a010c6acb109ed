/*
 * Declares the login layout's binding: twelve final fields hold the views found in the layout, and
 * a bindable field holds the LoginViewModel. The static bind and inflate methods create it from a
 * view or a LayoutInflater for R.layout.fragment_login and cast the result to this type. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * overloads that take one. A concrete subclass supplies setViewModel.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.login.LoginViewModel;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.common.view.TrackingImageButton;
import org.peltaren.ui.common.view.TrackingTextView;

public abstract class FragmentLoginBinding extends ViewDataBinding {
    @NonNull
    public final TrackingImageButton loginButton;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TrackingTextView titleText;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final ProgressView progressView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TrackingTextView forgotPasswordText;
    @NonNull
    public final TrackingTextView signUpText;
    @NonNull
    public final TrackingImageButton helpButton;
    /**
     * Set by the subclass's setViewModel and returned by getViewModel.
     */
    @Bindable
    protected LoginViewModel viewModel;

    /**
     * n is the number of observable slots handed to ViewDataBinding; each view argument is stored
     * in the final field of the same name.
     */
    protected FragmentLoginBinding(final Object o, final View view, final int n, final TrackingImageButton loginButton, final ImageView logoImage, final ImageView iconImage, final TextView messageText, final TrackingTextView titleText, final EditText emailInput, final EditText passwordInput, final ProgressView progressView, final ConstraintLayout rootLayout, final TrackingTextView forgotPasswordText, final TrackingTextView signUpText, final TrackingImageButton helpButton) {
        super(o, view, n);
        this.loginButton = loginButton;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.titleText = titleText;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.progressView = progressView;
        this.rootLayout = rootLayout;
        this.forgotPasswordText = forgotPasswordText;
        this.signUpText = signUpText;
        this.helpButton = helpButton;
    }

    @Deprecated
    public static FragmentLoginBinding bind(@NonNull final View view, @Nullable final Object o) {
        // The Object argument is the DataBindingComponent passed through to ViewDataBinding.bind.
        return (FragmentLoginBinding)ViewDataBinding.bind(o, view, R.layout.fragment_login);
    }

    public static FragmentLoginBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        // Inflates with no parent and without attaching.
        return (FragmentLoginBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_login, null, false, o);
    }

    @Deprecated
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // viewGroup supplies the parent, and b says whether the inflated view is attached to it.
        return (FragmentLoginBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_login, viewGroup, b, o);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Implemented by the concrete binding, which stores the view model and refreshes the views.
     */
    public abstract void setViewModel(@Nullable final LoginViewModel p0);
}
