/*
 * Sign-in runs in steps. signIn, or signInWith after biometrics, validates the form, logs in and
 * loads the user, then publishes the credentials. continueSignIn then fetches the agreement and
 * sets screen to AGREEMENT or HOME. acceptAgreement or declineAgreement ends the agreement step.
 * signedUser and agreement carry state from one step to the next. UI state is exposed as
 * ObservableFields for data binding and as LiveData, and every server callback touches it only on
 * the main thread.
 */
package org.peltaren.phone.ui.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lordaria.utils.DisplayUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.peltaren.core.model.ApiError;
import org.peltaren.core.model.User;
import org.peltaren.core.model.UserAgreement;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.ServerCallback;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.util.ResponseErrorHandler;

/**
 * State of the sign-in screens (login form, agreement), shared by LoginActivity's fragments. Server
 * answers may arrive on any thread, so every change is handed to the main thread.
 */
public class LoginViewModel extends ViewModel implements Observable {

    /** Where the sign-in flow stands; LoginActivity shows the matching screen. */
    public enum Screen { LOGIN, AGREEMENT, HOME }

    /**
     * Holds the callbacks that data binding registers through the Observable methods at the end of
     * the class; the ObservableFields notify their own observers.
     */
    private final transient PropertyChangeRegistry callbacks = new PropertyChangeRegistry();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the agreement check's subscription, so that onCleared can cancel it and no result
     * arrives after the ViewModel is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final ObservableField<String> username = new ObservableField<>("");
    private final ObservableField<String> password = new ObservableField<>("");
    /** Whether the biometric sign-in button shows (saved credentials can be unlocked). */
    private final ObservableField<Boolean> toggle = new ObservableField<>(false);
    /** Whether the login form's progress overlay shows. */
    private final ObservableField<Boolean> enabled = new ObservableField<>(false);
    /** Whether the agreement screen's progress overlay shows. */
    private final ObservableField<Boolean> loading = new ObservableField<>(false);

    private final MutableLiveData<Screen> screen = new MutableLiveData<>(Screen.LOGIN);
    private final MutableLiveData<String> message = new MutableLiveData<>();
    private final MutableLiveData<Boolean> biometricRequest = new MutableLiveData<>(false);
    /**
     * Set only after a successful login and user load; continueSignIn clears it so that saving is
     * not offered twice.
     */
    private final MutableLiveData<String[]> signedInCredentials = new MutableLiveData<>();

    /**
     * The fetched agreement whose version differed from the stored one; acceptAgreement needs it,
     * and declineAgreement clears it.
     */
    private UserAgreement agreement;
    /**
     * The user loaded by the last successful sign-in, kept until continueSignIn runs the agreement
     * check for it.
     */
    private User signedUser;

    public ObservableField<String> getUsername() {
        return username;
    }

    public ObservableField<String> getPassword() {
        return password;
    }

    public ObservableField<Boolean> getToggle() {
        return toggle;
    }

    public ObservableField<Boolean> getEnabled() {
        return enabled;
    }

    public ObservableField<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Screen> getScreen() {
        return screen;
    }

    /** Messages for the user (errors, confirmations), shown once each by the screen. */
    public LiveData<String> getMessage() {
        return message;
    }

    /** Set when the biometric sign-in button is pressed; the login screen shows the prompt. */
    public LiveData<Boolean> getBiometricRequest() {
        return biometricRequest;
    }

    /**
     * The email and password of a sign-in the server accepted; the login screen offers to save
     * them for the biometric sign-in and then calls continueSignIn().
     */
    public LiveData<String[]> getSignedInCredentials() {
        return signedInCredentials;
    }

    public UserAgreement getAgreement() {
        return agreement;
    }

    public void setBiometricAvailable(boolean available) {
        toggle.set(available);
    }

    /** The biometric sign-in button. */
    public void onSignInClick() {
        biometricRequest.setValue(true);
    }

    public void onBiometricRequestHandled() {
        // Same reset as onMessageShown, so the prompt doesn't return when an observer receives the
        // last value again.
        biometricRequest.setValue(false);
    }

    public void onMessageShown() {
        // Null means nothing to show, so a recreated screen that receives the latest value again
        // doesn't repeat the message.
        message.setValue(null);
    }

    /** Signs in with credentials unlocked by the biometric prompt. */
    public void signInWith(String login, String pass) {
        username.set(login);
        password.set(pass);
        signIn();
    }

    /**
     * Signs in with the typed email and password: the form refuses empty ones before any request;
     * then the token, the user, and the agreement check decide between the agreement and home.
     */
    public void signIn() {
        final String login = trimmed(username.get());
        final String pass = password.get() == null ? "" : password.get();
        if (TextUtils.isEmpty(login)) {
            message.setValue(DisplayUtils.getString(R.string.login_error_empty_email));
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            message.setValue(DisplayUtils.getString(R.string.login_error_empty_password));
            return;
        }
        // After a successful login and user load the overlay stays on; only checkAgreement or fail
        // hides it.
        enabled.set(true);
        ApiService2.login(login, pass, (code, response) -> {
            if (response.isError()) {
                // The login callback may run on any thread, and LiveData's setValue must be called
                // on the main thread, so fail goes through onMain.
                onMain(() -> fail(response));
                return;
            }
            ApiService2.refreshUser((userCode, userResponse) -> onMain(() -> {
                if (userResponse.isError() || userResponse.getData() == null) {
                    // Ends the session that the login opened before the error is reported.
                    ApiService2.logout(false);
                    fail(userResponse);
                } else {
                    signedUser = userResponse.getData();
                    // The trimmed login and the untrimmed password, exactly as sent to the server.
                    signedInCredentials.setValue(new String[]{login, pass});
                }
            }));
        });
    }

    /** Sends the typed email to the server's password reset. */
    public void resetPassword() {
        final String login = trimmed(username.get());
        if (TextUtils.isEmpty(login)) {
            message.setValue(DisplayUtils.getString(R.string.login_error_empty_email));
            return;
        }
        enabled.set(true);
        // The overlay turns off whatever the answer; the success message names the login the reset
        // went to.
        ApiService2.resetPassword(login, (code, response) -> onMain(() -> {
            enabled.set(false);
            if (response.isError()) {
                message.setValue(ResponseErrorHandler.getErrorMessage(response));
            } else {
                message.setValue(DisplayUtils.getFormattedString(R.string.login_reset_sent, login));
            }
        }));
    }

    /** Accepts the shown agreement; its version is then remembered for this login. */
    public void acceptAgreement() {
        final UserAgreement current = agreement;
        final User user = ApiService2.getCurrentUser();
        // Without a fetched agreement or a current user there is nothing to accept, so the flow
        // returns to the login form without a request.
        if (current == null || user == null) {
            screen.setValue(Screen.LOGIN);
            return;
        }
        loading.set(true);
        ApiService2.updateAgreement(null, null, current.getId(), (code, response) -> onMain(() -> {
            loading.set(false);
            if (response.isError()) {
                message.setValue(ResponseErrorHandler.getErrorMessage(response));
                return;
            }
            // Stores the accepted version under the key that checkAgreement compares with.
            // Example: with 3 stored and version 4 on the server, the agreement shows; after it is
            // accepted, 4 is stored and the next sign-in with this login goes straight home.
            Preferences.setAgreementId(user.getLogin(), current.getVersion());
            Preferences.setAgreementUrl(user.getLogin(), current.getUrl());
            screen.setValue(Screen.HOME);
        }));
    }

    /** Declining the agreement ends the new session and returns to the login form. */
    public void declineAgreement() {
        agreement = null;
        ApiService2.logout(false);
        screen.setValue(Screen.LOGIN);
    }

    /**
     * Goes on after a sign-in once the login screen has offered to save the credentials: the
     * agreement check decides between the agreement screen and home.
     */
    public void continueSignIn() {
        signedInCredentials.setValue(null);
        if (signedUser != null) {
            checkAgreement(signedUser);
        }
    }

    private void checkAgreement(final User user) {
        // fromCallable runs the synchronous ApiService2.getAgreement on an io thread, and the
        // result is handled on the main thread.
        disposables.add(Single.fromCallable(ApiService2::getAgreement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    enabled.set(false);
                    // An error answer logs out, as a failed user load does; an exception thrown by
                    // the call goes to fail through ServerCallback.fromThrowable.
                    if (response.hasError()) {
                        ApiService2.logout(false);
                        fail(response);
                    } else if (response.getData().getVersion() != Preferences.getAgreementId(user.getLogin())) {
                        agreement = response.getData();
                        screen.setValue(Screen.AGREEMENT);
                    } else {
                        screen.setValue(Screen.HOME);
                    }
                }, error -> fail(ServerCallback.fromThrowable(error))));
    }

    /**
     * Every caller is already on the main thread or reaches it through onMain or observeOn.
     */
    private void fail(ApiError response) {
        enabled.set(false);
        message.setValue(ResponseErrorHandler.getErrorMessage(response));
    }

    private void onMain(Runnable action) {
        // Runs the action at once when already on the main thread, so it keeps its place in order;
        // otherwise it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private static String trimmed(String value) {
        // A null field counts as empty, so the empty checks catch it too.
        return value == null ? "" : value.trim();
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

    @Override
    public void addOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
