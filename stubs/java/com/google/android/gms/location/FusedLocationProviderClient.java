// Stand-in for com.google.android.gms.location.FusedLocationProviderClient of Google Play services
// (play-services-location), whose real one talks to the Play services app on the device. Written from the
// app's callers; backed by the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final Context mContext;

    FusedLocationProviderClient(Context context) {
        mContext = PlatformLocation.appContext(context);
    }

    /**
     * Succeeds with the newest fix the device knows, or with null when it knows none.
     */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(PlatformLocation.lastLocation(mContext));
    }

    /**
     * Each new fix goes to the callback on the looper's thread (the main thread when looper is null)
     * until removeLocationUpdates is called with the same callback.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        PlatformLocation.requestUpdates(mContext, callback, looper != null ? looper : Looper.getMainLooper(),
                location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location))));
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        PlatformLocation.removeUpdates(callback);
        return Tasks.forResult(null);
    }
}
