/*
 * Wires the login form to the activity-scoped LoginViewModel and reacts to three of its outputs.
 * Messages are shown as toasts. Fresh credentials from a form sign-in lead to a one-time offer to
 * keep them behind the biometric prompt before the sign-in continues. A biometric request reads
 * the stored credentials and signs in with them. Help and homeowner info replace the activity's
 * content and go on the back stack.
 */
package org.peltaren.phone.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.databinding.FragmentLoginBinding;
import org.peltaren.util.BiometricAuthStatus;
import org.peltaren.util.BiometricCredentialStore;

/**
 * The login form: email, password, sign in, password reset, help (the tutorial) and, once an
 * earlier sign-in saved the credentials, sign-in through the biometric prompt.
 */
public class LoginFragment extends Fragment {

    /**
     * Fully qualified class name handed to the FragmentFactory in showHomeownerInfo.
     */
    private static final String HOMEOWNER_INFO_FRAGMENT =
            "org.peltaren.phone.ui.login.homeowner.HomeownerInfoFragment";

    private FragmentLoginBinding binding;
    private LoginViewModel viewModel;
    private BiometricCredentialStore credentialStore;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        // Made in onCreate, so it is kept across view recreations.
        credentialStore = new BiometricCredentialStore(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Applies the view model to the layout at once, before the view is returned.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fl_sign_in: the form's sign-in button; fl_looking_for_pass: the password reset link;
        // fl_support: help; fl_back: leave the login screen.
        binding.forgotPasswordText.setOnClickListener(v -> viewModel.signIn());
        binding.titleText.setOnClickListener(v -> viewModel.resetPassword());
        binding.helpButton.setOnClickListener(v -> showTutorial());
        binding.loginButton.setOnClickListener(v -> requireActivity().onBackPressed());
        view.findViewById(R.id.fl_homeowner).setOnClickListener(v -> showHomeownerInfo());
        // Every editor action on the password field signs in and is consumed, whatever the action
        // id.
        binding.passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            viewModel.signIn();
            return true;
        });

        viewModel.getMessage().observe(getViewLifecycleOwner(), message -> {
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                // Reported back once toasted; empty or null messages are ignored.
                viewModel.onMessageShown();
            }
        });
        viewModel.getSignedInCredentials().observe(getViewLifecycleOwner(), creds -> {
            if (creds != null) {
                // The array holds the login at 0 and the password at 1. continueSignIn is run by
                // offerBiometricSetup, either at once or from the saveCreds callback.
                offerBiometricSetup(creds[0], creds[1], viewModel::continueSignIn);
            }
        });
        viewModel.getBiometricRequest().observe(getViewLifecycleOwner(), requested -> {
            if (Boolean.TRUE.equals(requested)) {
                // Marked handled before the prompt, so the same request is not answered twice; a
                // null result from the store signs nothing in.
                viewModel.onBiometricRequestHandled();
                credentialStore.requestStoredCreds(creds -> {
                    if (creds != null) {
                        viewModel.signInWith(creds.getFirst(), creds.getSecond());
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so biometric sign-in follows changes made while the screen was
        // away.
        viewModel.setBiometricAvailable(credentialStore.getAuthStatus() == BiometricAuthStatus.AUTH_AVAILABLE);
    }

    /**
     * After a form sign-in, offers once to keep the credentials behind the biometric prompt; then
     * runs {@code next}.
     */
    void offerBiometricSetup(String login, String password, Runnable next) {
        // Skipped, with next run at once, when the user was already asked or when the biometric
        // status is anything but SETUP_NOT_DONE.
        if (Preferences.isBiometricDoNotAsk()
                || credentialStore.getAuthStatus() != BiometricAuthStatus.SETUP_NOT_DONE) {
            next.run();
            return;
        }
        // The flag is set before saving, so later sign-ins skip the offer while it stays set, even
        // if saving is abandoned; next then runs only when saveCreds calls it back.
        Preferences.setBiometricDoNotAsk(true);
        credentialStore.saveCreds(login, password, next::run);
    }

    private void showTutorial() {
        // Added to the back stack, so back returns to the login form.
        getParentFragmentManager().beginTransaction()
                .replace(android.R.id.content, TutorialFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * The homeowner info steps (homeowner.HomeownerInfoFragment), named by class so the login
     * screen does not compile against the measurement screens those steps lead to.
     */
    private void showHomeownerInfo() {
        FragmentManager fragments = getParentFragmentManager();
        // Created by class name through the manager's FragmentFactory; the default factory uses
        // the fragment's no-argument constructor and fails if the class cannot be found.
        Fragment info = fragments.getFragmentFactory().instantiate(
                requireContext().getClassLoader(), HOMEOWNER_INFO_FRAGMENT);
        fragments.beginTransaction()
                .replace(android.R.id.content, info)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDestroyView() {
        // Drops the binding so no views are held after the view is destroyed.
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }
}
