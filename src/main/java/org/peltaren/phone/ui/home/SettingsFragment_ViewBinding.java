/*
 * Connects SettingsFragment's annotated fields and click methods to the inflated layout, and
 * undoes that in unbind. The constructor finds each view by id in source and assigns it to the
 * fragment's field with a type check. For clickable views it installs a DebouncingOnClickListener
 * that forwards to the fragment's handler. Each view holding a listener is also kept in its own
 * field, so unbind can remove that listener later. unbind nulls the fragment's fields and the
 * listeners, and can succeed only once per instance.
 */
package org.peltaren.phone.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.ProgressView;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind call finds null and throws.
     */
    private SettingsFragment target;

    /**
     * Views that received a click listener, held so that unbind clears exactly those listeners.
     */
    private View catalogsClickTarget;
    private View termsClickTarget;
    private View inviteClickTarget;
    private View biometricClickTarget;
    private View calendarSwitchClickTarget;
    private View resetCatalogsClickTarget;
    private View resetClearoofClickTarget;
    private View biometricSwitchClickTarget;
    private View backClickTarget;
    private View logOutClickTarget;

    /**
     * Must run on the UI thread. findRequiredView and castView throw, with the description string
     * in the message, when an id is missing or the view has the wrong type, so a layout lacking
     * any of these ids fails at bind time.
     */
    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        target.notificationsView = Utils.findRequiredViewAsType(source, R.id.fs_notifications, "field 'notificationsView'", TextView.class);
        // A view with both a field and a handler is looked up once, cast for the field, stored as
        // a click target and given the listener.
        View catalogs = Utils.findRequiredView(source, R.id.fs_catalogs, "field 'catalogsView' and method 'onCatalogsClicked'");
        target.catalogsView = Utils.castView(catalogs, R.id.fs_catalogs, "field 'catalogsView'", TextView.class);
        catalogsClickTarget = catalogs;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap calls onCatalogsClicked once.
        catalogs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCatalogsClicked();
            }
        });
        target.languageView = Utils.findRequiredViewAsType(source, R.id.fs_language, "field 'languageView'", TextView.class);

        View terms = Utils.findRequiredView(source, R.id.fs_terms, "field 'termsView' and method 'onTermsClicked'");
        target.termsView = Utils.castView(terms, R.id.fs_terms, "field 'termsView'", TextView.class);
        termsClickTarget = terms;
        terms.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsClicked();
            }
        });
        View invite = Utils.findRequiredView(source, R.id.fs_invite, "field 'inviteView' and method 'onInviteClicked'");
        target.inviteView = Utils.castView(invite, R.id.fs_invite, "field 'inviteView'", TextView.class);
        inviteClickTarget = invite;
        invite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInviteClicked();
            }
        });
        target.manageUsersView = Utils.findRequiredViewAsType(source, R.id.fs_manage_users, "field 'manageUsersView'", TextView.class);

        // fs_biometric and fs_biometric_switch both forward to onBiometricClicked.
        View biometric = Utils.findRequiredView(source, R.id.fs_biometric, "field 'biometricView' and method 'onBiometricClicked'");
        target.biometricView = Utils.castView(biometric, R.id.fs_biometric, "field 'biometricView'", TextView.class);
        biometricClickTarget = biometric;
        biometric.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBiometricClicked();
            }
        });

        target.syncCalendarTextView = Utils.findRequiredViewAsType(source, R.id.fs_calendar_sync, "field 'syncCalendarTextView'", TextView.class);
        View calendarSwitch = Utils.findRequiredView(source, R.id.fs_calendar_switch, "field 'calendarSwitchView' and method 'onCalendarSyncClicked'");
        target.calendarSwitchView = Utils.castView(calendarSwitch, R.id.fs_calendar_switch, "field 'calendarSwitchView'", SwitchCompat.class);
        calendarSwitchClickTarget = calendarSwitch;
        // A click listener, so it runs after the switch has already toggled its checked state.
        calendarSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCalendarSyncClicked();
            }
        });
        View resetCatalogs = Utils.findRequiredView(source, R.id.fs_reset_catalogs, "field 'resetCatalogsView' and method 'onResetCatalogsClicked'");
        target.resetCatalogsView = Utils.castView(resetCatalogs, R.id.fs_reset_catalogs, "field 'resetCatalogsView'", TextView.class);
        resetCatalogsClickTarget = resetCatalogs;
        resetCatalogs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetCatalogsClicked();
            }
        });
        View resetClearoof = Utils.findRequiredView(source, R.id.fs_reset_clearoof, "field 'resetClearoofView' and method 'onResetClearoofCacheClicked'");
        target.resetClearoofView = Utils.castView(resetClearoof, R.id.fs_reset_clearoof, "field 'resetClearoofView'", TextView.class);
        resetClearoofClickTarget = resetClearoof;
        resetClearoof.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClearoofCacheClicked();
            }
        });

        View biometricSwitch = Utils.findRequiredView(source, R.id.fs_biometric_switch, "field 'biometricBtn' and method 'onBiometricClicked'");
        target.biometricBtn = Utils.castView(biometricSwitch, R.id.fs_biometric_switch, "field 'biometricBtn'", SwitchCompat.class);
        biometricSwitchClickTarget = biometricSwitch;
        biometricSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBiometricClicked();
            }
        });

        // These three are fields only, with no listener.
        target.progressView = Utils.findRequiredViewAsType(source, R.id.fs_progress, "field 'progressView'", ProgressView.class);
        target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fsSnackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fs_root, "field 'rootLayout'", ConstraintLayout.class);

        // Back and log out are handler-only: their views are not stored on the fragment, only
        // here, so unbind can reach them.
        View back = Utils.findRequiredView(source, R.id.fs_back, "method 'onBackClicked'");
        backClickTarget = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        View logOut = Utils.findRequiredView(source, R.id.fs_log_out_container, "method 'onLogOutClicked'");
        logOutClickTarget = logOut;
        logOut.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogOutClicked();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and the field nulled first, so a repeat call fails at once. Then the
        // fragment's fields are nulled and each stored listener is removed, which drops the
        // references from the views back to the fragment.
        SettingsFragment target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationsView = null;
        target.catalogsView = null;
        target.languageView = null;
        target.termsView = null;
        target.inviteView = null;
        target.manageUsersView = null;
        target.biometricView = null;
        target.syncCalendarTextView = null;
        target.calendarSwitchView = null;
        target.resetCatalogsView = null;
        target.resetClearoofView = null;
        target.biometricBtn = null;
        target.progressView = null;
        target.snackbarContainer = null;
        target.rootLayout = null;

        catalogsClickTarget.setOnClickListener(null);
        catalogsClickTarget = null;
        termsClickTarget.setOnClickListener(null);
        termsClickTarget = null;
        inviteClickTarget.setOnClickListener(null);
        inviteClickTarget = null;
        biometricClickTarget.setOnClickListener(null);
        biometricClickTarget = null;
        calendarSwitchClickTarget.setOnClickListener(null);
        calendarSwitchClickTarget = null;
        resetCatalogsClickTarget.setOnClickListener(null);
        resetCatalogsClickTarget = null;
        resetClearoofClickTarget.setOnClickListener(null);
        resetClearoofClickTarget = null;
        biometricSwitchClickTarget.setOnClickListener(null);
        biometricSwitchClickTarget = null;
        backClickTarget.setOnClickListener(null);
        backClickTarget = null;
        logOutClickTarget.setOnClickListener(null);
        logOutClickTarget = null;
    }
}
