/*
 * Starts on LoginFragment and then follows LoginViewModel's screen state. AGREEMENT pushes
 * AgreementFragment under a tag onto the back stack, and LOGIN pops it again. HOME records the
 * user for analytics, loads startup data, opens home and finishes this activity. While the
 * agreement is shown, back declines it instead of popping.
 */
package org.peltaren.phone.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.util.Analytics;

/**
 * Hosts the sign-in screens in android.R.id.content: the login form, then the agreement when the
 * server's version is new to this login, then home.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Tag and back stack name of the agreement entry, used both to find it and to pop it.
     */
    private static final String TAG_AGREEMENT = "agreement";

    private LoginViewModel viewModel;

    /**
     * Opens the login screen as a new task, so no signed-in screen stays behind it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity of the task before login starts, and lets a
        // context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Only on first creation; after recreation the fragment manager restores the shown
        // fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LoginFragment.newInstance())
                    .commit();
        }
        // LiveData hands the current screen to a new observer, so after recreation the state is
        // applied again; the tag checks below keep that from adding a second agreement.
        viewModel.getScreen().observe(this, this::onScreenChanged);
    }

    private void onScreenChanged(LoginViewModel.Screen screen) {
        FragmentManager fragments = getSupportFragmentManager();
        switch (screen) {
            case AGREEMENT:
                if (fragments.findFragmentByTag(TAG_AGREEMENT) == null) {
                    fragments.beginTransaction()
                            .replace(android.R.id.content, AgreementFragment.newInstance(), TAG_AGREEMENT)
                            .addToBackStack(TAG_AGREEMENT)
                            .commit();
                }
                break;
            case HOME:
                Analytics.getInstance().setUser(ApiService2.getCurrentUser());
                ApiService2.loadStartupData();
                HomeActivity.start(this);
                finish();
                break;
            case LOGIN:
            default:
                if (fragments.findFragmentByTag(TAG_AGREEMENT) != null) {
                    // POP_BACK_STACK_INCLUSIVE removes the agreement entry itself, bringing the
                    // login form back.
                    fragments.popBackStack(TAG_AGREEMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out of the agreement declines it, so no half-signed-in session stays.
        if (getSupportFragmentManager().findFragmentByTag(TAG_AGREEMENT) != null) {
            viewModel.declineAgreement();
            return;
        }
        super.onBackPressed();
    }
}
