// Stand-in for com.google.android.gms.location.FusedLocationProviderApi of Google Play services
// (play-services-location), the type of LocationServices.FusedLocationApi. Written from the app's callers;
// backed by the platform LocationManager instead of the Play services app.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /**
     * The newest fix the device knows, or null.
     */
    Location getLastLocation(GoogleApiClient client);

    /**
     * New fixes go to the listener on the calling thread's looper (the main looper on a thread
     * without one) while the client stays connected.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
