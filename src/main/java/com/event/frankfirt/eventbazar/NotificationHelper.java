/*
 * Builds and posts local notifications. showNotificationWithImage skips empty messages, wraps the
 * caller's intent in a PendingIntent and gets a builder, bound to a channel from Android O on. It
 * then posts a text notification, or, for a valid web URL, downloads the image and posts a
 * big-picture one, falling back to text when the download fails. Both posting helpers fill the
 * builder alike but post under different fixed ids. isAppInBackground is a standalone static
 * check, and the instance methods use the constructor's Context for services and resources.
 */
package com.event.frankfirt.eventbazar;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class NotificationHelper {
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }


    /**
     * Downloads on the calling thread, which Android forbids on the main thread. Returns null on
     * an I/O failure, and decodeStream also yields null for bytes that are not an image, so
     * callers must check for null.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            URL url1 = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    // Returns true when the app is not the foreground application.
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Starts as true, so the app counts as background unless a check below finds it in front.
        boolean isInBackground = true;
        // Above KITKAT_WATCH (API 20) the app is foreground when any process marked
        // IMPORTANCE_FOREGROUND lists this package in its pkgList.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // On API 20 and below only the single top task is read, and the app is foreground when
            // that task's top activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }


        return isInBackground;
    }



    /**
     * Posts the expanded picture layout under id 201. The summary is the message with HTML markup
     * stripped by Html.fromHtml, while the collapsed text keeps the raw message.
     */
    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder builder, int icon, String title, String message, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(context.getString(R.string.app_name));
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        builder.setSmallIcon(icon);
        builder.setTicker(title);
        builder.setWhen(0L);
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(alarmSound);
        builder.setStyle(bigPictureStyle);
        // This later call replaces the small icon set from the icon argument, so the status-bar
        // icon is the eventbazar drawable; icon still supplies the large icon.
        builder.setSmallIcon(R.drawable.eventbazar);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        builder.setContentText(message);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 201 differs from the text layout's 200, so a new picture notification replaces only
        // an earlier picture one.
        notificationManager.notify(201, notification);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    }

    /**
     * Posts the message as a single InboxStyle line under id 200, so each new text notification
     * replaces the previous text one instead of stacking.
     */
    private void showTextNotification(NotificationCompat.Builder builder, int icon, String title, String message, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);
        builder.setSmallIcon(icon);
        builder.setTicker(title);
        builder.setWhen(0L);
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(alarmSound);
        builder.setStyle(inboxStyle);
        builder.setSmallIcon(R.drawable.eventbazar);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        builder.setContentText(message);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(200, notification);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    }



    /**
     * Plays the ringtone RingtoneManager resolves for a URI built from the package name. Any
     * exception is printed and swallowed, including the one thrown when getRingtone returns null.
     */
    public void playSound()
    {
        try {
            Uri notification = Uri.parse("android.resource://" + context.getPackageName());
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creates the channel that showNotification posts to (Android O and later); posts nothing.
    public void prepare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("my_channel_id_0020", "My Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }


    public void showNotification(final String title, final String message, Intent intent) {
        showNotificationWithImage(title, message, intent, null);
    }


    public void showNotificationWithImage(final String title, final String message, Intent intent, String urlImage) {
        if (TextUtils.isEmpty(message))
            return;


        int icon = R.drawable.eventbazar;


        // The caller's intent is changed in place: CLEAR_TOP with SINGLE_TOP delivers it to an
        // existing instance of the target activity, clearing activities above it, instead of
        // starting another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent
        // before creating this one, so the new intent's extras are the ones delivered.
        final PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder;
        // From Android O a notification must name a channel. Creating it on each call is harmless
        // for an existing id, and the builder is bound to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_channel_id_0020";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "My Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        final Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A null or empty URL gives the text layout plus playSound; the picture path does not call
        // playSound.
        if (TextUtils.isEmpty(urlImage)) {
            showTextNotification(builder, icon, title, message, resultPendingIntent, alarmSound);
            playSound();
        } else {
            // A non-empty string that fails the length or web-URL check posts nothing. One that
            // passes is downloaded synchronously here.
            if (urlImage != null && urlImage.length() > 4 && Patterns.WEB_URL.matcher(urlImage).matches()) {
                final Bitmap myBitmap = this.downloadBitmap(urlImage);

                // A failed download or undecodable image falls back to the text layout.
                if (myBitmap != null) {
                    showBigPictureNotification(myBitmap, builder, icon, title, message, resultPendingIntent, alarmSound);
                } else {
                    showTextNotification(builder, icon, title, message, resultPendingIntent, alarmSound);
                }


            }
        }
    }


}
