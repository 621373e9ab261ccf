package net.torlalin.workometer_blue.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import dagger.android.DaggerService
import java.util.concurrent.TimeUnit
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.SharedPreferenceUtil
import net.torlalin.workometer_blue.toText
import net.torlalin.workometer_blue.ui.MainActivity
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment

/**
 * Delivers location fixes from the fused location provider to the check-in screen, as local
 * broadcasts with action [ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST] and the fix in
 * [EXTRA_LOCATION].
 *
 * CheckinFragment binds it while it is started. [subscribeToLocationUpdates] also starts the
 * service, so it keeps running when the fragment unbinds: while updates are requested and nothing
 * is bound, it runs in the foreground with its own notification. [unsubscribeToLocationUpdates]
 * stops the updates and the service.
 */
class ForegroundLocationService : DaggerService() {

    companion object {
        private const val TAG = "ForegroundLocationService"
        private const val PACKAGE_NAME = "net.torlalin.workometer_blue"

        const val ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST =
            "$PACKAGE_NAME.services.action.FOREGROUND_ONLY_LOCATION_BROADCAST"
        const val EXTRA_LOCATION = "$PACKAGE_NAME.services.extra.LOCATION"

        /**
         * Distinct from BLEService's foreground id 101, the session summary id 0 and the session
         * notifications, whose ids are workplace ids.
         */
        private const val NOTIFICATION_ID = 1_000_102
    }

    /**
     * Set when the configuration changes, so that the unbind of an activity that is being
     * recreated does not move the service to the foreground.
     */
    private var configurationChange = false
    private var serviceRunningInForeground = false
    private val localBinder = LocalBinder()

    private lateinit var notificationManager: NotificationManager
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback

    /**
     * The last fix received, shown in the notification; null until the first one.
     */
    private var currentLocation: Location? = null

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // A new service has requested no updates yet, whatever a killed one left stored.
        SharedPreferenceUtil.saveLocationTrackingPref(this, false)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // The same request the check-in screen checks the location settings with: high-accuracy
        // fixes every 5 s.
        locationRequest = LocationRequest().apply {
            setInterval(TimeUnit.SECONDS.toMillis(5))
            setFastestInterval(TimeUnit.SECONDS.toMillis(5))
            setMaxWaitTime(TimeUnit.SECONDS.toMillis(5))
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                val location: Location = locationResult.lastLocation ?: return
                currentLocation = location

                val intent = Intent(ACTION_FOREGROUND_ONLY_LOCATION_BROADCAST)
                intent.putExtra(EXTRA_LOCATION, location)
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

                if (serviceRunningInForeground) {
                    notificationManager.notify(NOTIFICATION_ID, generateNotification(location))
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Not restarted by the system after being killed: updates are requested again only by
        // the check-in screen.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        // A client is bound, so the service needs no foreground notification.
        stopForeground(true)
        serviceRunningInForeground = false
        configurationChange = false
        return localBinder
    }

    override fun onRebind(intent: Intent) {
        stopForeground(true)
        serviceRunningInForeground = false
        configurationChange = false
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        // With updates still requested, the last client leaving moves the service to the
        // foreground so it keeps receiving fixes.
        if (!configurationChange && SharedPreferenceUtil.getLocationTrackingPref(this)) {
            startForeground(NOTIFICATION_ID, generateNotification(currentLocation))
            serviceRunningInForeground = true
        }
        // true: onRebind is called when a client binds again.
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configurationChange = true
    }

    /**
     * CheckinFragment also calls this directly when no session is open, so it may run more than
     * once: removing updates that were already removed does nothing.
     */
    override fun onDestroy() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    /**
     * Starts the service, so it outlives the binding, and requests location updates.
     */
    fun subscribeToLocationUpdates() {
        SharedPreferenceUtil.saveLocationTrackingPref(this, true)
        startService(Intent(applicationContext, ForegroundLocationService::class.java))
        try {
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest, locationCallback, Looper.getMainLooper()
            )
        } catch (unlikely: SecurityException) {
            // The location permission was withdrawn.
            SharedPreferenceUtil.saveLocationTrackingPref(this, false)
            Log.e(TAG, "Lost location permission. Could not request updates. $unlikely")
        }
    }

    /**
     * Removes the location updates and stops the service; it ends once no client is bound.
     */
    fun unsubscribeToLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        SharedPreferenceUtil.saveLocationTrackingPref(this, false)
        stopSelf()
    }

    /**
     * The notification of the service while it runs in the foreground; tapping it opens the
     * check-in screen.
     */
    private fun generateNotification(location: Location?): Notification {
        val checkinIntent = Intent(this, MainActivity::class.java)
        checkinIntent.putExtra("navigateTo", CheckinFragment::class.qualifiedName)
        val checkinPendingIntent = PendingIntent.getActivity(
            this,
            NOTIFICATION_ID,
            checkinIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The channel is the session channel, which CheckinFragment creates before it binds.
        return NotificationCompat.Builder(this, getString(R.string.session_channel))
            .setSmallIcon(R.drawable.icon_actionbar)
            .setContentTitle(getString(R.string.location_tracking_title))
            .setContentText(location.toText())
            .setContentIntent(checkinPendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    /**
     * Handed to the clients that bind; [service] is this service.
     */
    inner class LocalBinder : Binder() {
        val service: ForegroundLocationService
            get() = this@ForegroundLocationService
    }
}
