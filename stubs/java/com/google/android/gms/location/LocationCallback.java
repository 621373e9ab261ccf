// Stand-in for com.google.android.gms.location.LocationCallback of Google Play services
// (play-services-location). Written from the app's callers.
package com.google.android.gms.location;

/**
 * Receives the fixes FusedLocationProviderClient.requestLocationUpdates delivers.
 */
public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
