package org.peltaren.service;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;

/**
 * PushNotificationService is responsible for handling and responding to push notifications.
 * It listens for incoming push messages and executes specific actions based on the content of the message.
 */
public class PushNotificationService extends FirebaseMessagingService {

    /**
     * Any custom payload that contains this text logs the user out; it is a substring match, not
     * an exact one.
     */
    private static final String LOGOUT_MARKER = "user-logout";
    private static final String CUSTOM_KEY = "custom";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token is saved even when logged out, so it can still be registered after a later
        // login.
        Preferences.setPushToken(token);

        if (ApiService2.isLoggedIn()) {
            ApiService2.registerPushToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without the custom data key are ignored.
        if (remoteMessage != null && remoteMessage.getData() != null && remoteMessage.getData().containsKey(CUSTOM_KEY)) {
            String customData = remoteMessage.getData().get(CUSTOM_KEY);
            if (!TextUtils.isEmpty(customData) && customData.contains(LOGOUT_MARKER)) {
                ApiService2.logoutWithDialog();
            }
        }
    }
}
