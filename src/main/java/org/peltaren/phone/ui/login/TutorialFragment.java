/*
 * Shows the intro pages in a pager with matching tabs, moves one page per continue tap, and pops
 * itself off the back stack after the last page or on cancel. The login view model comes from the
 * activity, so a reset requested here reaches the same instance the login form uses. Dialing goes
 * to the system dialer with the support number from resources.
 */
package org.peltaren.phone.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import intro.tutorial.IntroTutorialAdapter;

import org.peltaren.phone.R;
import org.peltaren.util.IntentLauncher;

/**
 * The help tutorial opened from the login screen: intro pages stepped through with continue; cancel
 * returns to the login form; call dials support; forgot password sends the typed email to the
 * password reset.
 */
public class TutorialFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabsLayout;
    TextView continueBtn;
    View cancelBtn;
    CoordinatorLayout snackbarContainer;

    private Unbinder unbinder;
    private LoginViewModel viewModel;

    public static TutorialFragment newInstance() {
        return new TutorialFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than this fragment, so it outlives this screen being
        // popped and is shared with the login screens.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewPager.setAdapter(new IntroTutorialAdapter());
        // The tabs follow the pager's pages, one per adapter item, so they are linked only after
        // the adapter is set.
        tabsLayout.setupWithViewPager(viewPager);
        return view;
    }

    void onContinueClicked() {
        // Example: on the last of three pages, current item 2 gives next 3, which is not below the
        // count of 3, so the tutorial closes; with no adapter it also closes.
        int next = viewPager.getCurrentItem() + 1;
        if (viewPager.getAdapter() != null && next < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(next);
        } else {
            close();
        }
    }

    void onCancelClicked() {
        close();
    }

    void onPhoneCallClicked() {
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
        // user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.support_phone)));
        IntentLauncher.startActivity(requireActivity(), intent);
    }

    void onForgotPasswordClicked() {
        // Pops the tutorial first, then asks the shared view model to reset; the view model
        // belongs to the activity, so it is still there after the pop.
        close();
        viewModel.resetPassword();
    }

    private void close() {
        // popBackStack needs an attached fragment, so a click after detach is ignored.
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the view references before the view goes, so they are not held past the view's
        // lifetime.
        unbinder.unbind();
        super.onDestroyView();
    }
}
