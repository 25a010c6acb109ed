/*
 * Shows the agreement page from the shared LoginViewModel in a web view and routes its buttons to
 * that view model. Agree calls acceptAgreement, while disagree and the close button both call
 * declineAgreement. What follows is left to the screen state that LoginActivity observes.
 */
package org.peltaren.phone.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.peltaren.core.model.UserAgreement;
import org.peltaren.phone.databinding.FragmentAgreementBinding;

/**
 * Shows the user agreement the server asks this login to accept; agree goes on to home, disagree
 * or close end the new session.
 */
public class AgreementFragment extends Fragment {

    private FragmentAgreementBinding binding;
    private LoginViewModel viewModel;

    public static AgreementFragment newInstance() {
        return new AgreementFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this is the same LoginViewModel the login form filled in,
        // agreement included.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentAgreementBinding.inflate(inflater, container, false);
        binding.setAgreementFragment(this);
        binding.setViewModel(viewModel);
        // Uses the view's lifecycle, so LiveData in the layout stops updating once the view is
        // destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserAgreement agreement = viewModel.getAgreement();
        // With no agreement or no URL the page stays blank, yet the buttons still work.
        if (agreement != null && agreement.getUrl() != null) {
            binding.browserView.loadUrl(agreement.getUrl());
        }
        binding.agreeText.setOnClickListener(v -> onAgreeClicked());
        binding.disagreeText.setOnClickListener(v -> onDisagreeClicked());
        binding.closeButton.setOnClickListener(v -> onDisagreeClicked());
    }

    public void onAgreeClicked() {
        viewModel.acceptAgreement();
    }

    public void onDisagreeClicked() {
        viewModel.declineAgreement();
    }

    @Override
    public void onDestroyView() {
        // Unbinds and drops the binding so the fragment holds no views between onDestroyView and a
        // new onCreateView.
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }
}
