// Stand-in for com.google.android.gms.location.LocationServices of Google Play services
// (play-services-location), whose clients talk to the Play services app on the device. Written from the
// app's callers; these clients work on the platform LocationManager instead.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return PlatformLocation.lastLocation(client.getContext());
        }

        @Override
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            PlatformLocation.requestUpdates(client.getContext(), listener, looper, location -> {
                // A disconnected client gets no more updates.
                if (!client.isConnected()) {
                    PlatformLocation.removeUpdates(listener);
                    return;
                }
                listener.onLocationChanged(location);
            });
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            PlatformLocation.removeUpdates(listener);
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
