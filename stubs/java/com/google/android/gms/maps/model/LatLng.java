// Stand-in for com.google.android.gms.maps.model.LatLng of Google Play services (play-services-maps),
// so that the maps library, whose MapView needs the Play services app, can stay out of the build.
// Written from the app's callers.
package com.google.android.gms.maps.model;

/**
 * A point on the earth in degrees. The latitude is clamped to -90..90, the longitude brought into
 * -180..180 (180 itself becomes -180).
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180 <= longitude && longitude < 180) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180) % 360 + 360) % 360 - 180;
        }
        this.latitude = Math.max(-90, Math.min(90, latitude));
    }
}
