// Stand-in for com.google.android.gms.location.GeofencingClient of Google Play services
// (play-services-location), whose real one has the Play services app watch the geofences. Written from the
// app's callers; here GeofenceMonitor watches them on the platform LocationManager's fixes.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class GeofencingClient {
    private final Context mContext;

    GeofencingClient(Context context) {
        mContext = PlatformLocation.appContext(context);
    }

    /**
     * Watches the request's geofences; their transitions are sent to the PendingIntent in the form
     * {@link GeofencingEvent#fromIntent} reads. A geofence replaces one with the same request id.
     */
    public Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        GeofenceMonitor.get(mContext).add(geofencingRequest.getGeofences(), pendingIntent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> geofenceRequestIds) {
        GeofenceMonitor.get(mContext).remove(geofenceRequestIds);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        GeofenceMonitor.get(mContext).remove(pendingIntent);
        return Tasks.forResult(null);
    }
}
