/*
 * Receives push messages. When NotificationHelper reports the app as not in the background, the
 * message body is shown as a notification that opens MainActivity; otherwise the message is only
 * logged, leaving display to the system.
 */
package com.event.frankfirt.eventbazar;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private NotificationHelper notificationHelper;
    private void showNotification(Context context, String title, String text, Intent intent){

        this.notificationHelper = new NotificationHelper(context);

        // These flags make opening from the notification start MainActivity in a new task,
        // clearing any activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        this.notificationHelper.showNotification(title,text, intent);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

            // Only the notification payload's body is passed on; handleMessage supplies a fixed
            // title.
            handleMessage(remoteMessage.getNotification().getBody());


    }

    @Override
    public void onNewToken(String s) {
        // The new registration token is only logged, not stored or sent anywhere.
        Log.d("ppppppp",s);
    }

    public void handleMessage(String message) {

        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {

            // show the notification in notification tray
            Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationHelper.prepare();
            showNotification(getApplicationContext(),"Event Bazaar",message,resultIntent);

        } else {
            Log.d("Log", "app is in background, firebase itself handles the notification");
        }
    }
}
