// Stand-in for Firebase Messaging's message (Firebase is not served by any registry here): a
// notification message with a body, built by a host or test with new RemoteMessage(body).
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(String body) {
        this.notification = new Notification(body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
