// Stand-in for com.google.android.gms.location.LocationResult of Google Play services
// (play-services-location). Written from the app's callers.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * The fixes of one delivery to a {@link LocationCallback}, oldest first.
 */
public final class LocationResult {
    private final List<Location> mLocations;

    LocationResult(List<Location> locations) {
        mLocations = locations;
    }

    public Location getLastLocation() {
        return mLocations.isEmpty() ? null : mLocations.get(mLocations.size() - 1);
    }
}
