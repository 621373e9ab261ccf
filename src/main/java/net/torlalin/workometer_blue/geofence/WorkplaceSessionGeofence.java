/*
 * Registers a circular, exit-only geofence for a workplace session with Play services geofencing,
 * and removes such fences again. addNewGeofence encodes the session id and workplace name as JSON
 * text, uses that text as the geofence request id, and wraps the fence in a one-fence request.
 * Transitions reach GeofenceTransitionsIntentService through a cached PendingIntent, and that
 * service parses the JSON back. The first getInstance call must supply a usable context, because
 * init binds the context and GeofencingClient that every later call uses.
 */
package net.torlalin.workometer_blue.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.models.WorkplaceSession;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkplaceSessionGeofence {

    private final String TAG = "Geofence";

    private static WorkplaceSessionGeofence instance;
    private Context sContext;
    private GeofencingClient sGeofencingClient;
    private PendingIntent sGeofencePendingIntent;

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static WorkplaceSessionGeofence getInstance(Context context) {
        if (instance == null) {
            instance = new WorkplaceSessionGeofence();
            instance.init(context);
        }
        return instance;
    }

    public WorkplaceSessionGeofence() {

    }

    /**
     * Fields are filled only while one of them is null, so calling it again with another context
     * keeps the first binding.
     */
    public void init(Context context) {
        if (sContext == null || sGeofencingClient == null) {
            sContext = context;
            sGeofencingClient = LocationServices.getGeofencingClient(context);
        }
    }

    /**
     * Example: session id 42 at workplace "Office" gives the request id
     * {"id":"42","workplace_name":"Office"}. The id is stored as a string because the transition
     * service reads it with getString before parsing it to a number. Registering a fence whose
     * request id already exists replaces the old fence.
     */
    private Geofence getGeofence(WorkplaceSession session, Location location) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", String.valueOf(session.id));
            jsonObject.put("workplace_name", session.workplace.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Geofence.Builder()
                .setRequestId(jsonObject.toString())
                .setCircularRegion(location.getLatitude(), location.getLongitude(), Constants.MAX_DISTANCE_GEO_FENCING)
                .setExpirationDuration(Constants.GEO_FENCING_EXPIRATION)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    private GeofencingRequest getGeofencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.addGeofence(geofence);
        return builder.build();
    }

    /**
     * The PendingIntent is cached so that addNewGeofence and removeGeofences refer to the same
     * intent. With request code 0 and FLAG_UPDATE_CURRENT, the system hands back the same intent
     * whenever one has to be rebuilt.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (sGeofencePendingIntent != null) {
            return sGeofencePendingIntent;
        }
        Intent intent = new Intent(sContext, GeofenceTransitionsIntentService.class);
        sGeofencePendingIntent = PendingIntent.getService(sContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return  sGeofencePendingIntent;
    }

    /**
     * If neither fine nor coarse location permission is granted, nothing is registered and nothing
     * is reported; success and failure are only logged.
     */
    public void addNewGeofence(WorkplaceSession session, Location location) {
        if (ActivityCompat.checkSelfPermission(sContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(sContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GeofencingRequest geofencingRequest = getGeofencingRequest(getGeofence(session, location));
            PendingIntent pendingIntent = getGeofencePendingIntent();

            sGeofencingClient.addGeofences(geofencingRequest, pendingIntent)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i(TAG, "WorkplaceSession Geofence added");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.i(TAG, "WorkplaceSession Geofence failed to add");
                        }
                    });
        }
    }

    /**
     * Each id must be the exact JSON request-id text built in getGeofence, since removal matches
     * request ids as plain strings.
     */
    public void removeGeofence(List<String> geofenceIds) {
        sGeofencingClient.removeGeofences(geofenceIds)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i(TAG, "WorkplaceSession Geofence removed");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(TAG, "WorkplaceSession Geofence failed to remove");
                    }
                });
    }

    /**
     * Drops every fence registered with the shared PendingIntent, whatever its session; the result
     * of the task is not observed.
     */
    public void removeGeofences() {
        sGeofencingClient.removeGeofences(getGeofencePendingIntent());
    }
}
