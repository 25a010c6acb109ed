// Stand-in for Firebase Messaging's service (the real one needs Google Play services and the
// Firebase backend, which can't run here). It does no networking: a test or host delivers a
// message or a new token by calling onMessageReceived / onNewToken on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
