/*
 * Handles the Google sign-in steps shared by cloud clients. It keeps one static OAuth2 credential
 * with Drive and Calendar scopes, a GET_ACCOUNTS permission helper, and the host activity or
 * fragment that opens the account picker. Hosts call attachActivity or attachFragment first, then
 * chooseAccount; the picker result comes back through onActivityResult, which saves the name in
 * Preferences and calls setAccountName. Every account change, including the one restored from
 * Preferences at construction, ends in the subclass's buildService, so the subclass service
 * follows the selected account. Play Services availability is checked lazily by ensurePlayServices
 * and remembered once it succeeds.
 */
package org.peltaren.core.util.cloud;

import androidx.annotation.NonNull;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lordaria.utils.AndroidUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.Arrays;

import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.Preferences;
import org.peltaren.util.IntentLauncher;

public abstract class AbstractCloudAuth {

	/**
	 * Request codes keep this class's results apart in onActivityResult and the permission
	 * callback; REQUEST_PERMISSIONS is only given to the permission helper.
	 */
	private static final int REQUEST_PERMISSIONS = 2012;
	public static final int REQUEST_ACCOUNT_PICKER = 2013;
	public static final int REQUEST_PLAY_SERVICES = 2014;
	public static final int REQUEST_CALENDAR_RECOVER = 2015;
	private static final String[] SCOPES = {
			"https://www.googleapis.com/auth/drive",
			"https://www.googleapis.com/auth/calendar"};

	/**
	 * Static, so every subclass instance shares one credential and one selected account; the first
	 * constructor creates it and later ones reuse it.
	 */
	protected static GoogleAccountCredential credential;
	/**
	 * Becomes true once Play Services reports available or its error dialog returns RESULT_OK;
	 * after that, ensurePlayServices does nothing.
	 */
	private boolean playServicesResolved;
	private PermissionHelper permissions;
	protected Activity activity;
	protected Fragment fragment;

	protected AbstractCloudAuth() {
		if (credential == null) {
			credential = GoogleAccountCredential.usingOAuth2(
					AndroidUtils.getContext(), Arrays.asList(SCOPES));
		}
		permissions = new PermissionHelper(REQUEST_PERMISSIONS, new String[]{Manifest.permission.GET_ACCOUNTS});

		// Restoring the saved account here calls the abstract buildService from this constructor,
		// so the override runs before the subclass constructor body and its field initializers.
		String account = Preferences.getGoogleAccount();
		if (!TextUtils.isEmpty(account)) {
			setAccountName(account);
		}
	}

	protected abstract void buildService();

	/**
	 * The error dialog is shown only when the status is one the user can resolve; any other
	 * failure passes silently and playServicesResolved stays false.
	 */
	private void checkPlayServices(Activity attachedActivity) {
		final GoogleApiAvailability connectionStatusCode = GoogleApiAvailability.getInstance();
		int status = connectionStatusCode.isGooglePlayServicesAvailable(AndroidUtils.getContext());
		if (connectionStatusCode.isUserResolvableError(status)) {
			showPlayServicesError(status, attachedActivity);
		}
	}

	private boolean isPlayServicesAvailable() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AndroidUtils.getContext()) == 0;
	}

	/**
	 * Every account change passes here so the subclass can rebuild its service against the new
	 * name.
	 */
	private void setAccountName(String name) {
		credential.setSelectedAccountName(name);
		buildService();
	}

	private void showPlayServicesError(final int connectionStatusCode, Activity attachedActivity) {
		final Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(
				attachedActivity, connectionStatusCode, REQUEST_PLAY_SERVICES);
		// getErrorDialog can return null, and a destroyed or finishing activity cannot show a
		// window, so both cases skip the dialog.
		if (dialog != null && attachedActivity != null
				&& !attachedActivity.isDestroyed() && !attachedActivity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * A failed check is repeated on each later call until it succeeds.
	 */
	public void ensurePlayServices(Activity attachedActivity) {
		if (!playServicesResolved) {
			this.playServicesResolved = isPlayServicesAvailable();
			if (!playServicesResolved) {
				checkPlayServices(attachedActivity);
			}
		}
	}

	public void chooseAccount() {
		if (permissions.allPermissionsGranted()) {
			// The old account is cleared before the picker opens, so if the user cancels,
			// onActivityResult drops the non-OK result and no account remains.
			clearAccount();
			// Each attached host launches its own picker with REQUEST_ACCOUNT_PICKER, so the
			// result arrives at that host's onActivityResult and is forwarded here.
			if (fragment != null) {
				IntentLauncher.startFragmentActivityForResult(fragment, credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
			}
			if (activity != null) {
				IntentLauncher.startActivityForResult(activity, credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
			}
		} else {
			// This branch only requests the permission; it does not open the picker afterwards.
			permissions.requestPendingPermissions();
		}
	}

	public void detachActivity(Activity detachedActivity) {
		// Only the currently attached host is cleared, so a late detach from an older activity
		// leaves a newer one in place; a match also strips the helper's activity, fragment and
		// snackbar container.
		if (activity == detachedActivity) {
			activity = null;
			permissions.setFragment(null);
			permissions.setActivity(null);
			permissions.setSnackbarContainer(null);
		}
	}

	public void detachFragment(Fragment detachedFragment) {
		if (fragment == detachedFragment) {
			fragment = null;
			permissions.setFragment(null);
			permissions.setActivity(null);
			permissions.setSnackbarContainer(null);
		}
	}

	public boolean hasPermissions() {
		return permissions.allPermissionsGranted();
	}

	public boolean hasAccountName() {
		return credential != null && !TextUtils.isEmpty(credential.getSelectedAccountName());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped for every request code, including a declined
		// Play Services dialog.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case REQUEST_ACCOUNT_PICKER:
				if (data == null) {
					return;
				}
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				// The name is saved to Preferences before it is applied, so the next constructor
				// restores it.
				if (accountName != null) {
					Preferences.setGoogleAccount(accountName);
					setAccountName(accountName);
				}
				break;
			case REQUEST_PLAY_SERVICES:
				playServicesResolved = true;
				break;
		}
	}

	public void onActivityPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// The helper is rebound to the host that received the callback, because a detach may have
		// cleared it before the result arrived.
		this.permissions.setActivity(activity);
		this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onFragmentPermissionResult(Fragment fragment, int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		this.permissions.setFragment(fragment);
		this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void attachActivity(Activity attachedActivity, CoordinatorLayout container) {
		this.activity = attachedActivity;
		permissions.setActivity(attachedActivity);
		permissions.setSnackbarContainer(container);
	}

	public void attachFragment(Fragment attachedFragment, CoordinatorLayout container) {
		this.fragment = attachedFragment;
		permissions.setFragment(attachedFragment);
		permissions.setSnackbarContainer(container);
	}

	public void clearAccount() {
		// Clears both the stored and the live account; the null name goes through setAccountName,
		// so the subclass rebuilds its service with no account.
		Preferences.setGoogleAccount(null);
		setAccountName(null);
	}
}
