// Stand-in for Firebase Messaging's service (push arrives from Google's servers through Play services
// on a device; Firebase is not served by any registry here): a Service whose onMessageReceived and
// onNewToken an app overrides. A host or test delivers a message by calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
