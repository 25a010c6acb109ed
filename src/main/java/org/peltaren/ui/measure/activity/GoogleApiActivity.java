/*
 * Base activity that owns one GoogleApiClient for the location API, connecting it in onStart and
 * disconnecting it in onStop. Subclasses supply their own connection callbacks through
 * buildGoogleApiClient, ensureGoogleApiClient or ensureAndConnect, and the client is only built
 * when location permissions are held. Connection failures go to onConnectionFailed, which either
 * launches a resolution activity or shows an error dialog. The resolvingError flag blocks further
 * connect attempts and failure handling until onDismiss or onActivityResult clears it, and it is
 * saved across activity recreation.
 */
package org.peltaren.ui.measure.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lordaria.utils.ErrorLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import org.peltaren.core.util.PermissionUtils;

public class GoogleApiActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, DialogInterface.OnDismissListener {

    /**
     * Bundle key shared by both save and both restore overloads.
     */
    private static final String RESOLVING_ERROR_KEY = "resolving_error";
    /**
     * Passed both to startResolutionForResult and to getErrorDialog, so onActivityResult sees it
     * for either path.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;

    /**
     * Stays null until buildGoogleApiClient runs with permissions granted, and releaseClient sets
     * it back to null; every method here null-checks it.
     */
    private GoogleApiClient googleApiClient;

    /**
     * True while a resolution activity or error dialog is pending; connectClient does nothing and
     * onConnectionFailed returns early while it is set.
     */
    private boolean resolvingError;

    /** The error dialog while it shows; it doesn't survive recreation, so the flag isn't saved for it. */
    private Dialog errorDialog;

    // region Errors handling ================================================
    private void showErrorDialog(final int errorCode) {
        // Codes the user can't resolve show nothing, so the flag is cleared at once and later
        // connects are not blocked.
        if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this,
                    errorCode, REQUEST_RESOLVE_ERROR);
            // A null dialog, or an activity that is finishing or destroyed and can't host one,
            // means nothing is shown, so the flag is cleared here rather than by onDismiss.
            if (errorDialog != null && !isFinishing() && !isDestroyed()) {
                errorDialog.setOnDismissListener(this);
                errorDialog.show();
            } else {
                resolvingError = false;
            }
        } else {
            resolvingError = false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the pending state without reconnecting; the next onStart or reconnect call does
        // the connect.
        errorDialog = null;
        resolvingError = false;
    }
    // endregion

    // region Google API
    @SuppressWarnings("ResourceType")
    public synchronized void buildGoogleApiClient(final GoogleApiClient.ConnectionCallbacks connectionListener) {
        // Without location permissions no client is built, so the null checks in the other methods
        // skip all work.
        if (PermissionUtils.hasPermissions(PermissionUtils.LOCATION_PERMISSIONS)) {
            // The activity registers itself as failure listener while the caller's callbacks get
            // connection events; the client is built but not connected here.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(connectionListener)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Builds only once, so a later call with different callbacks keeps the first ones until
     * releaseClient drops the client.
     */
    public void ensureGoogleApiClient(final GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        if (googleApiClient == null) {
            buildGoogleApiClient(connectionCallbacks);
        }
    }

    public void connectClient() {
        // Skips connecting while a connect is in progress or done, and while an error is being
        // resolved.
        if (googleApiClient != null && !googleApiClient.isConnecting()
                && !googleApiClient.isConnected()
                && !resolvingError) {
            googleApiClient.connect();
        }
    }

    public void ensureAndConnect(final GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        ensureGoogleApiClient(connectionCallbacks);
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            connectClient();
        }
    }

    /**
     * Unlike disconnectClient this also drops the instance, so the next ensure call builds a fresh
     * client with new callbacks.
     */
    public void releaseClient() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
                googleApiClient.disconnect();
            }
            googleApiClient = null;
        }
    }

    /**
     * Keeps the instance so the following onStart can reconnect it.
     */
    public void disconnectClient() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        // Returns null after logging, so callers must still check the result.
        if (googleApiClient == null) {
            //noinspection MaxLengthLine,MaxLengthLine
            ErrorLogger.logError("googleApiClient == null, you have to call buildSomeClient() first. Make sure you have all needed permissions");
        }
        return googleApiClient;
    }

    public void reconnect() {
        // Subject to the same guards as connectClient, so it does nothing while resolvingError is
        // set.
        connectClient();
    }
    // endregion

    // region lifecycle ================================================
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // While the error dialog shows, false is saved because the dialog is not recreated; a
        // pending resolution activity keeps true so its result clears it in the new instance.
        outState.putBoolean(RESOLVING_ERROR_KEY, resolvingError && errorDialog == null);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before onStart runs connectClient, so a pending resolution still blocks the
            // reconnect.
            resolvingError = savedInstanceState.getBoolean(RESOLVING_ERROR_KEY, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // This overload stores the raw flag, without the dialog check of the Bundle-only overload.
        outState.putBoolean(RESOLVING_ERROR_KEY, resolvingError);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            resolvingError = savedInstanceState.getBoolean(RESOLVING_ERROR_KEY, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Does nothing until a subclass has built the client.
        connectClient();
    }

    @Override
    protected void onStop() {
        // Disconnects before the superclass stops the activity.
        disconnectClient();
        super.onStop();
    }
    // endregion

    // region handling connections ================================================
    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult result) {
        // Every failure is logged, including ones ignored below.
        ErrorLogger.logError(result.toString());
        // A second failure during resolution would start another resolution or dialog on top of
        // the first.
        if (resolvingError) {
            return;
        }
        if (result.hasResolution()) {
            // The flag is set before starting the activity so failures reported before the result
            // arrives are ignored; onActivityResult clears it.
            try {
                // Start an Activity that tries to resolve the error.
                resolvingError = true;
                result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                ErrorLogger.logError("Could not resolve ConnectionResult", e);
                // Must be cleared first, or connectClient would refuse to retry.
                resolvingError = false;
                connectClient();
            }
        } else {
            // Set before showErrorDialog, which clears it when no dialog is shown; otherwise
            // onDismiss or the activity result clears it.
            resolvingError = true;
            // Show dialog using GoogleApiAvailability.getErrorDialog()
            showErrorDialog(result.getErrorCode());
        }
    }
    // endregion

    // region Handling results ================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RESOLVE_ERROR:
                // Cleared for any result; only RESULT_OK reconnects at once, so after a cancel the
                // next attempt waits for onStart or reconnect.
                resolvingError = false;

                // If the error was resolved, try to connect again
                if (resultCode == RESULT_OK) {
                    connectClient();
                }

                break;
        }

        // Called for every request code so other result handlers still receive theirs.
        super.onActivityResult(requestCode, resultCode, data);
    }
    // endregion
}
