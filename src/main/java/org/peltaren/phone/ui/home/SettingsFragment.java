/*
 * Settings screen that binds its rows through ButterKnife and sends each tap to navigation, a
 * confirmation dialog or background work. The catalog-database and tile-cache resets run as
 * Completables on the io scheduler, show progressView while they run and report back on the main
 * thread; onDestroyView clears their subscriptions before unbinding the views. The biometric row
 * mirrors the BiometricCredentialStore status and opens at most one dialog at a time through the
 * shared dialog field. Calendar sync is driven by the Preferences flag and GoogleCalendarClient,
 * with calendarSyncPending carrying a pending account choice across permission and activity
 * results.
 */
package org.peltaren.phone.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.FragmentHelper;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.Toasts;
import com.lordaria.utils.AndroidUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.service.CalendarService;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.core.service.SyncDataService;
import org.peltaren.core.util.Preferences;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.cloud.GoogleCalendarClient;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.BrowserFragment;
import org.peltaren.phone.ui.catalog.CatalogsSettingsFragment;
import org.peltaren.phone.ui.login.LoginActivity;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.measure.utils.nearmap.TileLoader;
import org.peltaren.util.Analytics;
import org.peltaren.util.BiometricAuthStatus;
import org.peltaren.util.BiometricCredentialStore;
import org.peltaren.util.GravityUtils;

@SuppressLint("NonConstantResourceId")
public class SettingsFragment extends Fragment {
    // Analytics

    private static final String SCREEN_NAME = "Settings Hamburger Menu";
    /**
     * Holds the one open biometric dialog. Both show methods skip when it is non-null and both
     * dismiss listeners reset it, so repeated taps or touch events open at most one dialog.
     */
    private AlertDialog dialog = null;
    /**
     * Owns the reset subscriptions. It is cleared in onDestroyView so their callbacks stop once
     * the views are unbound; clear() rather than dispose() leaves the container usable for the
     * next view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built in the field initializer with this fragment; read by updateBiometricViews and by both
     * confirm handlers.
     */
    private BiometricCredentialStore biometricHelper = new BiometricCredentialStore(this);
    private Unbinder unbinder;
    /**
     * Stays null below Android 13, so every use is null-checked.
     */
    private PermissionHelper permissionHelper = null;

    @BindView(R.id.fs_notifications)
    TextView notificationsView;
    @BindView(R.id.fs_catalogs)
    TextView catalogsView;
    @BindView(R.id.fs_language)
    TextView languageView;
    @BindView(R.id.fs_terms)
    TextView termsView;
    @BindView(R.id.fs_invite)
    TextView inviteView;
    @BindView(R.id.fs_manage_users)
    TextView manageUsersView;
    @BindView(R.id.fs_biometric)
    TextView biometricView;
    @BindView(R.id.fs_calendar_sync)
    TextView syncCalendarTextView;
    @BindView(R.id.fs_calendar_switch)
    SwitchCompat calendarSwitchView;
    @BindView(R.id.fs_reset_catalogs)
    TextView resetCatalogsView;
    @BindView(R.id.fs_reset_clearoof)
    TextView resetClearoofView;
    @BindView(R.id.fs_biometric_switch)
    SwitchCompat biometricBtn;
    @BindView(R.id.fs_progress)
    ProgressView progressView;
    @BindView(R.id.fsSnackbar)
    CoordinatorLayout snackbarContainer;
    @BindView(R.id.fs_root)
    ConstraintLayout rootLayout;
    /**
     * Set when sync is switched on without an account name, so that a permission result can retry
     * chooseAccount. Cleared once an account exists or a calendar activity result arrives.
     */
    private boolean calendarSyncPending = false;

    public SettingsFragment() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so the helper is
        // created only there, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionHelper = new PermissionHelper(this, 0, new String[]{Manifest.permission.POST_NOTIFICATIONS});
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before applyMenuTint and the switch setup, because both read the
        // bound fields. The calendar switch starts from the stored preference.
        Analytics.getInstance().trackScreen(SCREEN_NAME);
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, v);

        applyMenuTint();

        if (permissionHelper != null) {
            permissionHelper.setSnackbarContainer(snackbarContainer);
        }

        calendarSwitchView.setChecked(Preferences.isNeedSyncCalendar());
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Transitions are set here so they are in place before the fragment's views are added.
        super.onCreate(savedInstanceState);
        setupTransitions();
    }

    @Override
    public void onResume() {
        // Refreshes the biometric row and its touch handler on every resume, then lets the
        // permission helper ask for any request it still holds.
        super.onResume();
        bindBiometricTouch();

        if (permissionHelper != null) {
            permissionHelper.requestPendingPermissions();
        }
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before unbind, so a reset that finishes now cannot call back
        // into views whose fields are about to be nulled.
        disposables.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Status is read again before the listener is set, so the switch shows the current state even
     * if it is never touched.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindBiometricTouch() {
        updateBiometricViews();
        if (biometricBtn != null) biometricBtn.setOnTouchListener((v, event) -> onBiometricTouch(v, event));
    }

    /**
     * Every touch event on the switch (down, move, up) lands here and returns true. That consumes
     * it, so the switch never toggles itself and its checked state changes only through
     * updateBiometricViews. The dialog-field guard keeps the several events of one gesture from
     * opening more than one dialog.
     */
    private boolean onBiometricTouch(View v, MotionEvent event) {
        onBiometricClicked();
        return true;
    }

    @OnClick(R.id.fs_back)
    void onBackClicked() {
        Activity activity = getActivity();
        if (activity != null) activity.onBackPressed();
    }

    @OnClick(R.id.fs_catalogs)
    void onCatalogsClicked() {
        // isAdded keeps the parent fragment manager from being used after the fragment has been
        // detached.
        if (isAdded()) {
            FragmentHelper.replaceNoTransition(getParentFragmentManager(), android.R.id.content, CatalogsSettingsFragment.newInstance(), null, true);
        }
    }

    @OnClick({R.id.fs_terms})
    void onTermsClicked() {
        // The URL comes from Preferences, keyed by the current user's agreement key. A null or
        // empty URL (TextUtils.isEmpty covers both) makes the tap do nothing.
        String url = Preferences.getAgreementUrl(ApiService2.getCurrentUser().getAgreementKey());
        if (isAdded() && !TextUtils.isEmpty(url)) {
            FragmentHelper.replaceNoTransition(getParentFragmentManager(), android.R.id.content, BrowserFragment.newInstance(url, "Terms"), null, true);
        }
    }

    @OnClick({R.id.fs_invite})
    void onInviteClicked() {
        Toasts.showLong(R.string.future_message);
    }

    @OnClick({R.id.fs_biometric, R.id.fs_biometric_switch})
    void onBiometricClicked() {
        if (biometricBtn == null) return;
        // An unchecked switch means credentials are not available, so the setup path runs; a
        // checked switch runs the reset path.
        if (!biometricBtn.isChecked()) {
            showSetupBiometricDialog();
        } else {
            showResetBiometricDialog();
        }
    }

    @OnClick({R.id.fs_calendar_switch})
    void onCalendarSyncClicked() {
        // The switch toggles its checked state before its click listener runs, so it already shows
        // the new value; the decision here is made from Preferences instead.
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (!Preferences.isNeedSyncCalendar()) {
            Preferences.setNeedSyncCalendar(true);
            // With a known account, sync starts at once. Otherwise the account picker opens, and
            // calendarSyncPending lets onRequestPermissionsResult reopen it.
            if (GoogleCalendarClient.getInstance().hasAccountName()) {
                CalendarService.startSync(activity);
            } else {
                calendarSyncPending = true;
                GoogleCalendarClient.getInstance().attachFragment(this, snackbarContainer);
                GoogleCalendarClient.getInstance().chooseAccount();
            }
        } else {
            // Turning sync off needs confirmation; the flag stays true until Stop is pressed.
            new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_warning)
                    .setMessage(R.string.fs_calendar_message)
                    .setPositiveButton(R.string.stop, (dialog, which) -> onCalendarResetConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onCalendarSyncCancelled(dialog, which))
                    .create()
                    .show();
        }
    }

    /**
     * Only the preference changes here; the switch already shows unchecked from the tap.
     */
    private static void onCalendarResetConfirmed(DialogInterface dialog, int which) {
        Preferences.setNeedSyncCalendar(false);
        Toasts.show(R.string.fs_calendar_reset_done);
    }

    /**
     * The preference is still true on cancel, so this re-checks the switch that the tap had
     * unchecked: isNeedSyncCalendar() true gives setChecked(true).
     */
    private void onCalendarSyncCancelled(DialogInterface dialog, int which) {
        calendarSwitchView.setChecked(Preferences.isNeedSyncCalendar());
    }

    @OnClick({R.id.fs_reset_catalogs})
    void onResetCatalogsClicked() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Non-cancelable dialog: only the positive button starts work, and the negative button
            // has no listener, so it just dismisses.
            new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_warning)
                    .setMessage(R.string.fs_reset_catalogs_message)
                    .setPositiveButton(R.string.reset, (dialog, which) -> onResetCatalogsConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    private void onResetCatalogsConfirmed(DialogInterface dialog, int which) {
        resetCatalogs();
    }

    @OnClick({R.id.fs_reset_clearoof})
    void onResetClearoofCacheClicked() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_warning)
                    .setMessage(R.string.fs_reset_clearoof_message)
                    .setPositiveButton(R.string.reset, (dialog, which) -> onResetClearoofConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    private void onResetClearoofConfirmed(DialogInterface dialog, int which) {
        resetClearoofCache();
    }

    /**
     * Runs on the io thread through resetCatalogs, and any exception it throws reaches
     * onCatalogsClearError. Download work is cancelled first. Then product states are reset and
     * the database cleared through a new CatalogProvider, which is closed afterwards.
     */
    private static void clearCatalogsData() throws Exception {
        // reset data in DB
        CatalogsDownloadService.cancelAllTasks();
        SyncDataService.cancelAllDownloads();
        CatalogProvider catalogProvider = new CatalogProvider(AndroidUtils.getContext());
        catalogProvider.resetProductStates();
        catalogProvider.clearDatabase();
        catalogProvider.close();
    }

    /**
     * Runs on the main thread. progressView is null-checked so nothing touches a view whose
     * binding is already cleared.
     */
    private void onCatalogsClearSuccess() throws Exception {
        if (progressView != null) progressView.setVisibility(View.GONE);
        Toasts.show(R.string.fs_reset_catalogs_done);
    }

    /**
     * Errors are only logged; the user sees no message beyond the progress view disappearing.
     */
    private void onCatalogsClearError(Throwable throwable) throws Exception {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        ErrorLogger.log(throwable);
    }

    /**
     * Same pattern as the catalog callbacks, for the tile-cache reset.
     */
    private void onClearoofCacheSuccess() throws Exception {
        if (progressView != null) progressView.setVisibility(View.GONE);
        Toasts.show(R.string.fs_reset_done);
    }

    private void onClearoofCacheError(Throwable throwable) throws Exception {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        ErrorLogger.log(throwable);
    }


    @OnClick({R.id.fs_log_out_container})
    void onLogOutClicked() {
        // The session is cleared and analytics reset before LoginActivity starts, then this
        // activity finishes so back does not return here. Also reached after biometric setup is
        // confirmed.
        Activity activity = getActivity();
        if (activity != null) {
            ApiService2.clearSession();
            Analytics.getInstance().trackEvent("Log out of your Account", "Settings Hamburger Menu");
            Analytics.getInstance().reset();
            LoginActivity.start(activity);
            activity.finish();
        }
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    private void updateBiometricViews() {
        // Below API 23 (M) the views keep their layout state. SYSTEM_DISABLED hides the label and
        // the switch together, and any other status shows both. The switch is checked only for
        // AUTH_AVAILABLE.
        if (biometricView == null || biometricBtn == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        BiometricAuthStatus status = biometricHelper.getAuthStatus();

        biometricView.setVisibility(status == BiometricAuthStatus.SYSTEM_DISABLED ? View.GONE : View.VISIBLE);
        biometricBtn.setVisibility(biometricView.getVisibility());
        biometricBtn.setChecked(status == BiometricAuthStatus.AUTH_AVAILABLE);
    }

    private void resetCatalogs() {
        // The progress overlay gets its title and is shown before subscribing, so it stays visible
        // for the whole io run.
        if (progressView != null) {
            progressView.setTitle(R.string.fs_progress_clearing_catalogs);
            progressView.setVisibility(View.VISIBLE);
        }

        // The work runs on Schedulers.io() and its result is delivered on the main thread. The
        // subscription is added to disposables so onDestroyView can cancel it.
        disposables.add(Completable.fromAction(SettingsFragment::clearCatalogsData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCatalogsClearSuccess, this::onCatalogsClearError));
    }

    private void resetClearoofCache() {
        if (progressView != null) {
            progressView.setTitle(R.string.fs_progress_clearing);
            progressView.setVisibility(View.VISIBLE);
        }

        // Same flow as resetCatalogs, with TileLoader.clearTileCache as the action.
        disposables.add(Completable.fromAction(TileLoader::clearTileCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onClearoofCacheSuccess, this::onClearoofCacheError));
    }

    /**
     * Applies one tint list to each non-null compound drawable; a null view or tint skips
     * everything. The four entries of the relative array (indexes 0 to 3) are then set back, so
     * the view picks them up again with their intrinsic bounds.
     */
    private void tintCompoundDrawables(TextView view, ColorStateList tint) {
        if (view != null && tint != null) {
            Drawable[] drawables = view.getCompoundDrawablesRelative();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    DrawableCompat.setTintList(
                            DrawableCompat.wrap(drawable), tint);
                }
            }
            view.setCompoundDrawablesWithIntrinsicBounds(
                    drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    private void setupTransitions() {
        final TransitionSet rightSlideInTransition = new TransitionSet();
        // Each menu row slides in from the end edge, converted to an absolute gravity for
        // SlideTransition. The title and divider slide from the top, and the log-out row from the
        // bottom.
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_notifications));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_catalogs));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_biometric).addTarget(R.id.fs_biometric_switch));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_language));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_terms));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_invite));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_manage_users));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_calendar_container));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_reset_catalogs));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_reset_clearoof));
        rightSlideInTransition.addTransition(new SlideTransition(GravityUtils.toAbsoluteGravity(Gravity.END)).addTarget(R.id.fs_back));
        rightSlideInTransition.addTransition(new SlideTransition(Gravity.TOP).addTarget(R.id.fs_divider).addTarget(R.id.fs_title));
        rightSlideInTransition.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fs_log_out_icon).addTarget(R.id.fs_log_out));

        // All parts share one 500 ms linear timing.
        rightSlideInTransition.setDuration(500L);
        rightSlideInTransition.setInterpolator(new LinearInterpolator());

        // Cloned before the start delay is set, so exit and return run at once while enter and
        // reenter wait 600 ms. The incoming slide therefore runs from 600 to 1100 ms after the
        // transition begins.
        TransitionSet rightSlideOutTransition = (TransitionSet) rightSlideInTransition.clone();
        rightSlideInTransition.setStartDelay(600L);

        setEnterTransition(rightSlideInTransition);
        setReenterTransition(rightSlideInTransition);
        setExitTransition(rightSlideOutTransition);
        setReturnTransition(rightSlideOutTransition);
    }

    private void applyMenuTint() {
        // Returns early when the views are not bound. Every row's icons get the drawer-menu colour
        // state list.
        if (rootLayout == null) return;
        ColorStateList tint = DisplayUtils.getColorStateList(R.color.sel_drawer_menu_color);
        tintCompoundDrawables(notificationsView, tint);
        tintCompoundDrawables(catalogsView, tint);
        tintCompoundDrawables(biometricView, tint);
        tintCompoundDrawables(languageView, tint);
        tintCompoundDrawables(termsView, tint);
        tintCompoundDrawables(manageUsersView, tint);
        tintCompoundDrawables(inviteView, tint);
        tintCompoundDrawables(syncCalendarTextView, tint);
        tintCompoundDrawables(resetCatalogsView, tint);
        tintCompoundDrawables(resetClearoofView, tint);

        // These three rows have no click handler in this class and are shown disabled.
        notificationsView.setEnabled(false);
        languageView.setEnabled(false);
        manageUsersView.setEnabled(false);
    }

    private void showResetBiometricDialog() {
        FragmentActivity activity = getActivity();
        // Skips when another dialog is already open. Closing it with either button fires the
        // dismiss listener, which frees the dialog field.
        if (activity != null && dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_warning)
                    .setMessage(R.string.reset_biometric_message)
                    .setPositiveButton(R.string.yes, (dialog1, which) -> onBiometricResetConfirmed(dialog1, which))
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener((dialog1) -> onResetDialogDismissed(dialog1))
                    .create();
            dialog.show();
        }
    }

    private void showSetupBiometricDialog() {
        FragmentActivity activity = getActivity();
        // Same single-dialog guard. Confirming clears the stored credentials and logs out.
        if (activity != null && dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setCancelable(false)
                    .setTitle(R.string.biometric_title)
                    .setMessage(R.string.setup_biometric_message)
                    .setPositiveButton(R.string.yes, (dialog1, which) -> onBiometricSetupConfirmed(dialog1, which))
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener((dialog1) -> onSetupDialogDismissed(dialog1))
                    .create();
            dialog.show();
        }
    }

    private void onBiometricResetConfirmed(DialogInterface dialog, int which) {
        if (biometricHelper != null) {
            // Credentials are cleared first, then the status is read again so the switch shows the
            // new state.
            biometricHelper.clearCreds();
            Toasts.show(R.string.reset_biometric_done);
            updateBiometricViews();
        }
    }

    private void onResetDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onSetupDialogDismissed(DialogInterface dialog1) {
        this.dialog = null;
    }

    private void onBiometricSetupConfirmed(DialogInterface dialog, int which) {
        // Setup goes through a fresh login: credentials are cleared, and onLogOutClicked ends the
        // session and opens LoginActivity.
        if (biometricHelper != null) biometricHelper.clearCreds();
        onLogOutClicked();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission helper and the calendar client each get the result. If a sync turn-on is
        // pending and there is still no account, the picker reopens. In every other case the
        // pending flag is cleared.
        if (permissionHelper != null) permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        GoogleCalendarClient.getInstance().onFragmentPermissionResult(this, requestCode, permissions, grantResults);
        if (calendarSyncPending && !GoogleCalendarClient.getInstance().hasAccountName()) {
            GoogleCalendarClient.getInstance().chooseAccount();
        } else {
            calendarSyncPending = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request codes used by the calendar client
        switch (requestCode) {
            case 2013:
            case 2014:
            case 2015: {
                GoogleCalendarClient.getInstance().onActivityResult(requestCode, resultCode, data);

                // Any result for these three codes, whatever resultCode is, clears the pending
                // flag and starts a calendar sync if the activity still exists.
                FragmentActivity activity = getActivity();
                calendarSyncPending = false;
                if (activity != null) {
                    CalendarService.startSync(getActivity());
                }
                break;
            }
        }
    }
}
