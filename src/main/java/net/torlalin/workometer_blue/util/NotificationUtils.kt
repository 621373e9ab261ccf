/*
 * Posts an ongoing notification for each open session and a shared group summary, and removes a
 * session notification by its id. Tapping a session notification opens MainActivity with an extra
 * that names the check-in fragment as the place to go.
 */
package net.torlalin.workometer_blue.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.ui.MainActivity
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment

fun NotificationManager.sendNotification(messageBody: String, notificationId: Int, context: Context) {

    // The session channel must exist on Android 8+; this path may run before any screen made it.
    NotificationHelper.initSessionNotification(context.applicationContext)

    // Intent for notification
    val openDetailIntent = Intent(context, MainActivity::class.java)
    // The extra's value is the fully qualified class name as a String, not a class reference.
    openDetailIntent.putExtra("navigateTo", CheckinFragment::class.qualifiedName)
    // The notification id doubles as the request code
    val openDetailPendingIntent: PendingIntent = PendingIntent.getActivity(
        context,
        notificationId,
        openDetailIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    // Because the notification is ongoing, the user cannot swipe it away, and it stays until
    // cancelNotification is called with the same id.
    val sessionNotification = NotificationCompat.Builder(
        context,
        context.getString(R.string.session_channel)
    )
        .setSmallIcon(R.drawable.icon_actionbar)
        .setContentTitle(context.getString(R.string.your_open_session))
        .setContentText(messageBody)
        .setGroup("session_notification_group")
        .setContentIntent(openDetailPendingIntent)
        .setOngoing(true)
        .build()

    // Summary notification grouping all open sessions
    val sessionNotificationGroup = NotificationCompat.Builder(
        context,
        context.getString(R.string.session_channel)
    )
        .setContentTitle(context.getString(R.string.open_sessions))
        .setSmallIcon(R.drawable.icon_actionbar)
        .setGroup("session_notification_group")
        .setGroupSummary(true)
        .build()


    val notificationManagerCompat = NotificationManagerCompat.from(context)
    notificationManagerCompat.notify(notificationId, sessionNotification)
    // The summary always uses id 0, so each call re-posts the same summary, and session ids must
    // differ from 0 or the summary would replace a session entry.
    notificationManagerCompat.notify(0, sessionNotificationGroup)
}

/**
 * Only the session entry with this id is removed; the group summary posted under id 0 is not
 * cancelled here.
 */
fun NotificationManager.cancelNotification(notificationId: Int) {
    cancel(notificationId)
}
