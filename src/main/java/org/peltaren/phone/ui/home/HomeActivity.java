package org.peltaren.phone.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.login.LoginActivity;
import org.peltaren.ui.measure.activity.GoogleApiActivity;
import org.peltaren.util.view.IntArrays;

/**
 * The signed-in user's screen: hosts the home dashboard in android.R.id.content, and the screens
 * that the dashboard and its children open there (replaced in the same container, on the back
 * stack). Back goes first to the screen on top, if it handles it. The map screens it hosts
 * (BaseMapFragment) take their Google API client from it, so it is a GoogleApiActivity.
 */
public class HomeActivity extends GoogleApiActivity {

    /**
     * Relogin may be reported off the main thread, so the dialog and the login screen are started
     * on the UI thread.
     */
    private final ApiService2.ReloginListener reloginListener = show -> runOnUiThread(() -> onRelogin(show));

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the context that
        // IntArrays.createScaledContext returns.
        super.attachBaseContext(IntArrays.createScaledContext(newBase, false));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The dashboard and the screens it opens bring their own toolbars.
        setTheme(R.style.Home_Theme);
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the dashboard itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, DashboardFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resumed activity reacts; a relogin reported while it is paused is not seen here.
        ApiService2.addReloginListener(reloginListener);
    }

    @Override
    protected void onPause() {
        ApiService2.removeReloginListener(reloginListener);
        super.onPause();
    }

    /** Signed out by the server (a push or an expired session): says so when asked, then goes to the login screen. */
    private void onRelogin(boolean showReloginDialog) {
        // An activity that is already closing shows no dialog and opens no new screen.
        if (isFinishing()) return;
        if (!showReloginDialog) {
            LoginActivity.start(this);
            return;
        }
        // The dialog cannot be cancelled, so OK is the only way out, and it always leads to the
        // login screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.relogin_title)
                .setMessage(R.string.relogin_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> LoginActivity.start(this))
                .show();
    }

    /** The screen now shown in android.R.id.content. */
    @Nullable
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // The screen on top gets the press first, then the back stack; with nothing left, the
        // default handling finishes the activity.
        if (fragment != null && handlesBack(fragment)) return;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
        else super.onBackPressed();
    }

    private static boolean handlesBack(Fragment fragment) {
        // The first type that matches decides, and DashboardFragment is checked before the
        // back-press interfaces.
        if (fragment instanceof DashboardFragment) return ((DashboardFragment) fragment).onBackPressed();
        if (fragment instanceof navigation.BackPressHandler) return ((navigation.BackPressHandler) fragment).onBackPressed();
        if (fragment instanceof navigation.BackPressListener) return ((navigation.BackPressListener) fragment).onBackPressed();
        if (fragment instanceof backpress.BackPressHandler) return ((backpress.BackPressHandler) fragment).handleBackPressed();
        return false;
    }
}
