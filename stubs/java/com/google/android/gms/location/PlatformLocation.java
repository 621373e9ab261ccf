// Part of the stand-in for Google Play services' location API (play-services-location): the platform
// LocationManager the stand-in clients read fixes from, in place of the Play services app.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Last fix and fix updates from the platform LocationManager, merged over its providers as a fused
 * provider would.
 */
final class PlatformLocation {

    interface Receiver {
        void onLocation(Location location);
    }

    private static final class Registration {
        final LocationManager manager;
        final android.location.LocationListener listener;

        Registration(LocationManager manager, android.location.LocationListener listener) {
            this.manager = manager;
            this.listener = listener;
        }
    }

    /** Update registrations, keyed by the caller's listener or callback. */
    private static final Map<Object, Registration> sRegistrations = new IdentityHashMap<>();

    private PlatformLocation() {
    }

    static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known fix of any provider, or null when there is none.
     */
    static Location lastLocation(Context context) {
        LocationManager manager = manager(context);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || isNewer(location, best))) {
                best = location;
            }
        }
        return best;
    }

    private static boolean isNewer(Location location, Location than) {
        if (location.getElapsedRealtimeNanos() != than.getElapsedRealtimeNanos()) {
            return location.getElapsedRealtimeNanos() > than.getElapsedRealtimeNanos();
        }
        return location.getTime() > than.getTime();
    }

    /**
     * Hands every new fix of the active providers to the receiver, on the looper's thread, until
     * {@link #removeUpdates} is called with the same key. A second request with the same key replaces
     * the first. Fixes are passed on as they come; the request's intervals only save power on a device.
     */
    static synchronized void requestUpdates(Context context, Object key, Looper looper, final Receiver receiver) {
        removeUpdates(key);
        android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                receiver.onLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LocationManager manager = manager(context);
        for (String provider : manager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
            }
        }
        sRegistrations.put(key, new Registration(manager, listener));
    }

    static synchronized void removeUpdates(Object key) {
        Registration registration = sRegistrations.remove(key);
        if (registration != null) {
            registration.manager.removeUpdates(registration.listener);
        }
    }
}
