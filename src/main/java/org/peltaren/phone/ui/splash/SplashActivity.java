/*
 * Startup screen that decides where to send the user. onCreate initialises the API layer and
 * registers a user callback. Each callback runs a session check on an io thread. The result is
 * delivered on the main thread, opens either home or login, and then finishes this activity.
 * Subscriptions are collected so that onDestroy can cancel a check still in flight.
 */
package org.peltaren.phone.ui.splash;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.ErrorLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.User;
import org.peltaren.core.model.UserAgreement;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.login.LoginActivity;
import org.peltaren.util.Analytics;
import org.peltaren.util.ResponseErrorHandler;
import org.peltaren.util.view.IntArrays;

public class SplashActivity extends AppCompatActivity {

    private CompositeDisposable disposables;

    public SplashActivity() {
        this.disposables = new CompositeDisposable();
    }

    /**
     * The result arrives on the main thread. Errors are logged and a failed check routes to login.
     * The disposable lets onDestroy cancel it.
     */
    private void checkSession() {
        disposables.add(
                Observable.fromCallable(SplashActivity::isSessionValid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSessionChecked, this::onSessionCheckFailed)
        );
    }

    /**
     * A failing check counts as an invalid session, so the user lands on login instead of staying
     * on the splash.
     */
    private void onSessionCheckFailed(final Throwable error) throws Exception {
        ErrorLogger.log(error);
        onSessionChecked(false);
    }

    private static Boolean isSessionValid() throws Exception {
        // A valid session needs a stored auth header and a current user; when offline, this is the
        // whole check.
        boolean isValid = Preferences.hasAuthHeader() && ApiService2.getUser() != null;

        if (isValid && AndroidUtils.isOnline()) {
            final DataResponse<UserAgreement> response = ApiService2.getAgreement();

            // An error response is passed to the handler and leaves isValid unchanged. Otherwise
            // the session stays valid only when the server's agreement version equals the id
            // stored for this login, so a differing version sends the user to login.
            if (response.hasError()) ResponseErrorHandler.handle(response, "Agreement");
            else isValid = response.getData().getVersion() == Preferences.getAgreementId(ApiService2.getUser().getLogin());
        }

        return isValid;
    }

    private void onSessionChecked(final Boolean sessionValid) throws Exception {
        if (sessionValid) {
            // The analytics user is set and the startup data is requested before home opens.
            Analytics.getInstance().setUser(ApiService2.getUser());
            ApiService2.loadStartupData();
            HomeActivity.start(this);
        } else LoginActivity.start(this);

        // finish runs on both branches, so the splash leaves the back stack whichever screen
        // opens.
        finish();
    }

    private void onUserChanged(final User user) throws Exception {
        checkSession();
    }

    private void listenForUserChanges() {
        ApiService2.requestUser(this::onUserChanged);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(IntArrays.createScaledContext(newBase, false));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiService2.init();
        listenForUserChanges();
    }

    @Override
    protected void onDestroy() {
        // Cancels a session check still running, so its result never reaches an activity that is
        // already destroyed.
        disposables.dispose();
        super.onDestroy();
    }
}
