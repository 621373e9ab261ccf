package net.torlalin.workometer_blue.geofence;

import android.Manifest;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.util.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for geofence transition changes.
 *
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition. Creates a notification
 * as the output.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    /**
     * Same tag as WorkplaceSessionGeofence, so both classes log under one filter.
     */
    private final String TAG = "Geofence";

    /**
     * This constructor is required, and calls the super IntentService(String)
     * constructor with the name for a worker thread.
     */
    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
    }

    /**
     * Handles incoming intents.
     * @param intent sent by Location Services. This Intent is provided to Location
     *        Services (inside a PendingIntent) when addGeofences() is called.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so blocking work here does not stall the UI.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event carries no transition or geofences, so nothing else is read from it.
        if (geofencingEvent.hasError()) {
            Log.e(TAG, "" + geofencingEvent.getErrorCode());
            return;
        }

        // Get the transition type.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

            // Get the geofences that were triggered. A single event can trigger multiple geofences.
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

            List<String> geofenceIds = new ArrayList<>();
            // Each request id is the JSON built by WorkplaceSessionGeofence.getGeofence, holding
            // "id" and "workplace_name". The key names must match there. If parsing fails, both
            // values stay empty strings.
            for (Geofence geofence: triggeringGeofences) {
                String geofenceRequestId = geofence.getRequestId();
                String workplaceName = "";
                String session_id = "";
                try {
                    JSONObject jsonObject = new JSONObject(geofenceRequestId);
                    workplaceName = jsonObject.optString("workplace_name");
                    session_id = jsonObject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (session_id.isEmpty()) {
                    geofenceIds.add(geofenceRequestId);
                    continue;
                }

                // notify the user if there is no internet connection
                if (!isNetworkAvailable()) {
                    // The notification id is the session id, so there is one notice per session
                    // and a repeat replaces it.
                    int id = Integer.parseInt(session_id);
                    showNotification(id, getBaseContext().getString(R.string.failed_to_checkout), getBaseContext().getString(R.string.error_no_network_available).replace("[workplace_name]", workplaceName));
                }

                // The stop request is sent whether or not a network is available. The notice above
                // only tells the user the checkout may not reach the server.
                stopSession(Long.parseLong(session_id));
                geofenceIds.add(geofenceRequestId);
            }

            // All triggered geofences are removed in one call after the loop, so an exit is
            // handled once per session.
            if (geofenceIds.size() > 0) {
                WorkplaceSessionGeofence.getInstance(getBaseContext()).removeGeofence(geofenceIds);
            }
        }
    }

    private void stopSession(final long id) {

        // Either fine or coarse permission is enough to ask for the last known location. Without
        // both, the session is stopped with no location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null,
                            // and then the session is stopped without a location.
                            if (location != null) {
                                AppContext.instance().getApi().stopSession(id, location, onStopWorkplaceSession);
                            } else {
                                AppContext.instance().getApi().stopSession(id, onStopWorkplaceSession);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        // If the location lookup fails, the session is still stopped, just without
                        // a location.
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            AppContext.instance().getApi().stopSession(id, onStopWorkplaceSession);
                        }
                    });
        } else {
            AppContext.instance().getApi().stopSession(id, onStopWorkplaceSession);
        }
    }

    /**
     * Shared by every stopSession call in this service. Only status 200 produces a notice here.
     * Other statuses end silently.
     */
    private ResultHandler onStopWorkplaceSession = new ResultHandler() {
        @Override
        public void onResult(int status, JSONObject json) throws JSONException {
            if (status == 200) {
                // The notification id comes from the response's workplace_session id, so a later
                // notice for that session replaces this one.
                int id = json.getJSONObject("workplace_session").getInt("id");
                String name = json.getJSONObject("workplace_session").getJSONObject("workplace").getString("name");
                showNotification(id, getBaseContext().getString(R.string.workplace_out_of_range_title), getBaseContext().getString(R.string.workplace_out_of_range).replace("[workplace_name]", name));
            }
        }

        @Override
        public void onFailure(int errorRes) {
            // The fixed id 1 makes each checkout failure replace the previous failure notice
            // instead of stacking.
            showNotification(1, getBaseContext().getString(R.string.failed_to_checkout), getBaseContext().getString(R.string.error_checkout_failed));
            Log.e(TAG, getString(errorRes));
        }
    };

    private void showNotification(int id, String title, String body) {
        // Android 8+ drops a notification without a channel. The channel is created here as well,
        // since BLEService may never have run in this process.
        NotificationHelper.initNotification(getApplicationContext());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext(), NotificationHelper.NOTIFICATION_CHANNEL)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                /* Add Big View Specific Configuration */
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))

                .setContentText(body);

        NotificationManager mNotificationManager =
                (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // id allows you to update the notification later on.
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * Only Wi-Fi and mobile are checked, and a network that is still connecting counts as
     * available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfo2 = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // devices without Wi-Fi or mobile radio report no info for that type
        if ((networkInfo != null && networkInfo.isConnectedOrConnecting())
                || (networkInfo2 != null && networkInfo2.isConnectedOrConnecting())) {
            //Network is present and connected
            isAvailable = true;
        }
        return  isAvailable;
    }
}
