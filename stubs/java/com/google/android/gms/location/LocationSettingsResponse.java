// Stand-in for com.google.android.gms.location.LocationSettingsResponse of Google Play services
// (play-services-location): what SettingsClient.checkLocationSettings succeeds with. Written from the
// app's callers, which read nothing from it.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
