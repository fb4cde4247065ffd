/*
 * Robolectric tests that check how incoming push messages and NotificationHelper become system
 * notifications. Each test either drives MyFirebaseMessagingService after faking the process
 * importance with appRunsAs, or calls showNotificationWithImage directly. It then reads the posted
 * notifications back by id from the shadow NotificationManager. Plain text notifications are
 * expected under id 200 and picture ones under id 201, so the tests also assert that one kind
 * never shows up under the other's id. The picture test needs a real image URL, which it gets by
 * creating an album and uploading a PNG through the call helper.
 */
package com.event.frankfirt.eventbazar;

import static com.event.frankfirt.eventbazar.AppTestSupport.base64Png;
import static com.event.frankfirt.eventbazar.AppTestSupport.call;
import static com.event.frankfirt.eventbazar.AppTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        AppTestSupport.host();
        // The manager is fetched again for every test, so its shadow only holds what that test
        // posts.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void foregroundMessageShowsNotificationOpeningMain() {
        // Foreground importance is the case where the service should post a visible notification
        // and not just log.
        appRunsAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("NotificationTest: 20% off tents today"));

        // getNotification returns null when nothing was posted under 200, so the extras access
        // below fails the test in that case.
        Notification shown = shadowOf(notifications).getNotification(200);
        assertEquals("NotificationTest: 20% off tents today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent, and its shadow exposes the wrapped Intent and
        // whether it starts an activity.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(shadowOf(shown.contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void inBackgroundMessagesAndNewTokensAreOnlyLogged() {
        // A cached process counts as not in the foreground, so nothing may be posted and both
        // events must show up in the log.
        appRunsAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("NotificationTest: not shown"));
        service.onNewToken("NotificationTest-token");

        assertEquals(0, shadowOf(notifications).size());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("app is in background")));
        // The token has to appear as the whole log message, not just inside one.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("NotificationTest-token")));
    }

    @Test
    public void imageThatDownloadsShowsPictureNotification() {
        // The album's image field holds the URL of the uploaded picture, which the notification
        // then downloads.
        String url = field(call("selectalbumdetails", "id", albumWithPicture()), "image");
        new NotificationHelper(app).showNotificationWithImage("Event Bazaar", "NotificationTest: new album", new Intent(app, MainActivity.class), url);

        Notification shown = shadowOf(notifications).getNotification(201);
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("NotificationTest: new album", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A picture notification must not also post a text notification under 200.
        assertNull(shadowOf(notifications).getNotification(200));
    }

    @Test
    public void withoutPictureTextNotificationAndEmptyMessageNone() {
        NotificationHelper helper = new NotificationHelper(app);
        // An empty message posts nothing, even with no image URL.
        helper.showNotificationWithImage("Event Bazaar", "", new Intent(app, MainActivity.class), null);
        assertEquals(0, shadowOf(notifications).size());

        helper.showNotificationWithImage("Event Bazaar", "NotificationTest: no picture", new Intent(app, MainActivity.class), null);
        assertEquals("NotificationTest: no picture", text(200));
        // A URL that cannot be fetched falls back to a text notification under 200, replacing the
        // earlier one with the same id, and no picture notification is posted.
        helper.showNotificationWithImage("Event Bazaar", "NotificationTest: lost picture", new Intent(app, MainActivity.class),
                "http://bookings.example/files/NotificationTest-missing.png");
        assertEquals("NotificationTest: lost picture", text(200));
        assertNull(shadowOf(notifications).getNotification(201));
    }

    private String text(int id) {
        return shadowOf(notifications).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** How the host reports this app's process: foreground or not. */
    private void appRunsAs(int importance) {
        // A single process entry named after the app's package, so the app's own foreground check
        // sees only this importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[] {app.getPackageName()});
        process.importance = importance;
        // Replaces the shadow ActivityManager's whole process list with this one entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** A picture the stand-in server serves, uploaded through an album's entry methods: the album's id. */
    private static String albumWithPicture() {
        // The album is created with an empty image so that the upload below supplies the picture.
        String album = field(call("albumentry", "albumname", "NotificationTest album", "code", "NotificationTest",
                "type", "image", "image", "", "number", "9000008802"), "id");
        // The PNG is sent base64-encoded, and the server then serves it at the URL stored in the
        // album's image field.
        call("uploadalbumdetails", "id", album, "image", base64Png(), "filetype", "image");
        return album;
    }
}
