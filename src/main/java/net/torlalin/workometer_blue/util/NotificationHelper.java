/*
 * Posts and cancels the app's system notifications and builds the ongoing notification shown while
 * scanning. State is held in two static fields, set by initNotification or
 * initSessionNotification. One of these has to run before notifyOpenSession, notifyUser or
 * getForeGroundNotification, which read those fields. On Android 8 and later, notifications only
 * appear on channels created beforehand: initNotification creates the scan and general channels,
 * and initSessionNotification creates the open-session channel.
 */
package net.torlalin.workometer_blue.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.ui.MainActivity;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;

public class NotificationHelper {

    public static final String NOTIFICATION_CHANNEL = "notificationChannel";
    private static final String SCAN_CHANNEL = "scanChannel";
    /**
     * Set by the init methods and reused by every builder below; it stays null until one of them
     * has run.
     */
    private static Context context;
    private static NotificationManager notificationManager;

    /**
     * Both channels use IMPORTANCE_LOW, so their notifications arrive without sound. Creating a
     * channel that already exists does not replace its settings, so calling this again is
     * harmless.
     */
    public static void initNotification(final Context c){
        context = c;
        final String ns = Context.NOTIFICATION_SERVICE;
        notificationManager =
                (NotificationManager) c.getSystemService(ns);
        //Create Notification Channel for Android 8
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(SCAN_CHANNEL,
                    context.getResources().getString(R.string.scan_channel_name),
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(NOTIFICATION_CHANNEL,
                    context.getResources().getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void initSessionNotification(final Context c){
        context = c;
        final String ns = Context.NOTIFICATION_SERVICE;
        notificationManager =
                (NotificationManager) c.getSystemService(ns);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The same string resource is used as both the channel id and its visible name, and
            // notifyOpenSession looks the channel up by that resource, so the two must stay in
            // step.
            NotificationChannel notificationChannel = new NotificationChannel(context.getResources().getString(R.string.session_channel),
                    context.getResources().getString(R.string.session_channel),
                    NotificationManager.IMPORTANCE_LOW);

            // Configure the notification channel.
            notificationChannel.setDescription(context.getString(R.string.notification_channel_description));

            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableLights(true);

            notificationManager.createNotificationChannel(notificationChannel);


        }
    }

    /**
     * Posts one ongoing notification per open session, plus a group summary under which the system
     * bundles all of them.
     */
    public static void notifyOpenSession(final int notificationId, String workplaceName){
        Intent roomIntent = new Intent(context, MainActivity.class);
        roomIntent.putExtra("navigateTo", CheckinFragment.class.getName());

        // Using notificationId as the request code gives each session its own PendingIntent; with
        // a shared code, FLAG_UPDATE_CURRENT would make them all one intent.
        PendingIntent roomPendingIntent = PendingIntent.getActivity(context, notificationId, roomIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification sessionNotification = new NotificationCompat.Builder(context, context.getResources().getString(R.string.session_channel))
                .setSmallIcon(R.drawable.icon_actionbar)
                .setContentTitle(context.getString(R.string.your_open_session))
                .setContentText(workplaceName)
                .setGroup("session_notification_group")
                .setOngoing(true)
                .setContentIntent(roomPendingIntent)
                .build();
        Notification summaryNotification = new NotificationCompat.Builder(context, context.getResources().getString(R.string.session_channel))
                .setContentTitle(context.getString(R.string.open_sessions))
                .setSmallIcon(R.drawable.icon_actionbar)
                .setGroup("session_notification_group")
                .setGroupSummary(true)
                .setAutoCancel(true)
                .build();

        notificationManager.notify(notificationId, sessionNotification);
        // The summary uses id 0, as NotificationUtils.sendNotification does.
        notificationManager.notify(0, summaryNotification);
    }



    /**
     * Fetches the NotificationManager from the given context and stores it in the static field, so
     * cancelling works even if neither init method has run yet.
     */
    public static void cancelSessionNotification(final int notificationId, Context ctx){
        final String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager) ctx.getSystemService(ns);
            notificationManager.cancel(notificationId);
    }


    /**
     * Posts a general notification whose full text shows when expanded. Posting again with the
     * same id replaces the earlier notification.
     */
    public static void notifyUser(final int id, String msg, String title){
        Notification.Builder builder;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL)
                    .setSmallIcon(R.drawable.icon_actionbar)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setStyle(new Notification.BigTextStyle().bigText(msg));
        }else{
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.icon_actionbar)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setStyle(new Notification.BigTextStyle().bigText(msg));

            // Sound and vibration are set only on the pre-Android 8 path; from Android 8 on the
            // channel's settings decide that. The pattern waits 1000 ms, vibrates 100 ms, waits
            // 1000 ms, then vibrates 100 ms.
            if (id == Constants.NOTIFY_WITH_FEEDBACK){
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                builder.setVibrate(new long[] { 1000, 100, 1000, 100 });
            }
        }

        notificationManager.notify(id, builder.build());
    }

    /**
     * Builds the ongoing notification for the scan channel and returns it unposted, leaving it to
     * the caller to show.
     */
    public static Notification getForeGroundNotification(String msg){
        // The PendingIntent to launch our activity if the user selects
        // this notification
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes a tap start MainActivity in a fresh task, clearing any
        // activities already in it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, 0);
        Notification.Builder notification;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notification = new Notification.Builder(context, SCAN_CHANNEL)
                    .setSmallIcon(R.drawable.icon_actionbar)
                    .setContentText(msg)
                    .setStyle(new Notification.BigTextStyle().bigText(msg))
                    .setContentTitle("Torlalin")
                    .setOngoing(true)
                    .setContentIntent(contentPendingIntent);

        }else{
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.icon_actionbar)
                    .setContentText(msg)
                    .setStyle(new Notification.BigTextStyle().bigText(msg))
                    .setContentTitle("Torlalin")
                    .setOngoing(true)
                    .setContentIntent(contentPendingIntent);
        }
        return notification.build();
    }


    /**
     * Removes every notification this app has posted, including ongoing ones.
     */
    private static void cancel(){
        notificationManager.cancelAll();
    }




}
