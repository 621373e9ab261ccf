// Part of the stand-in for Google Play services' geofencing (play-services-location): watches the added
// geofences in place of the Play services app, on fixes of the platform LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The geofences of the process. Each new fix is compared with every circle: a geofence the device
 * was inside and is now outside of has been exited, and if it reports exits, its PendingIntent is
 * sent an intent that {@link GeofencingEvent#fromIntent} reads. Whether the device starts inside a
 * geofence is judged from the last known fix when it is added, or else from the first fix after.
 * Expired geofences are dropped.
 */
final class GeofenceMonitor {
    private static final String TAG = "GeofenceMonitor";

    private static GeofenceMonitor sInstance;

    private static final class Entry {
        final CircularGeofence geofence;
        final PendingIntent pendingIntent;
        final long expiresAt;
        /** Null until a fix tells. */
        Boolean inside;

        Entry(CircularGeofence geofence, PendingIntent pendingIntent, long expiresAt, Boolean inside) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.expiresAt = expiresAt;
            this.inside = inside;
        }
    }

    private final Context mContext;
    private final List<Entry> mEntries = new ArrayList<>();
    private boolean mListening;

    private GeofenceMonitor(Context context) {
        mContext = context;
    }

    static synchronized GeofenceMonitor get(Context context) {
        if (sInstance == null) {
            sInstance = new GeofenceMonitor(PlatformLocation.appContext(context));
        }
        return sInstance;
    }

    synchronized void add(List<Geofence> geofences, PendingIntent pendingIntent) {
        Location last = PlatformLocation.lastLocation(mContext);
        long now = SystemClock.elapsedRealtime();
        for (Geofence geofence : geofences) {
            CircularGeofence circle = (CircularGeofence) geofence;
            removeIds(Collections.singletonList(circle.requestId));
            long expiresAt = circle.expirationDuration < 0 ? Long.MAX_VALUE : now + circle.expirationDuration;
            mEntries.add(new Entry(circle, pendingIntent, expiresAt, last == null ? null : circle.contains(last)));
        }
        updateListening();
    }

    synchronized void remove(List<String> requestIds) {
        removeIds(requestIds);
        updateListening();
    }

    synchronized void remove(PendingIntent pendingIntent) {
        for (Iterator<Entry> it = mEntries.iterator(); it.hasNext(); ) {
            if (it.next().pendingIntent.equals(pendingIntent)) {
                it.remove();
            }
        }
        updateListening();
    }

    private void removeIds(Collection<String> requestIds) {
        for (Iterator<Entry> it = mEntries.iterator(); it.hasNext(); ) {
            if (requestIds.contains(it.next().geofence.requestId)) {
                it.remove();
            }
        }
    }

    private void updateListening() {
        if (mEntries.isEmpty() && mListening) {
            PlatformLocation.removeUpdates(this);
            mListening = false;
        } else if (!mEntries.isEmpty() && !mListening) {
            PlatformLocation.requestUpdates(mContext, this, Looper.getMainLooper(), this::onLocation);
            mListening = true;
        }
    }

    private void onLocation(Location location) {
        Map<PendingIntent, List<CircularGeofence>> exits = new LinkedHashMap<>();
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            for (Iterator<Entry> it = mEntries.iterator(); it.hasNext(); ) {
                Entry entry = it.next();
                if (now >= entry.expiresAt) {
                    it.remove();
                    continue;
                }
                boolean inside = entry.geofence.contains(location);
                if (Boolean.TRUE.equals(entry.inside) && !inside
                        && (entry.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                    List<CircularGeofence> list = exits.get(entry.pendingIntent);
                    if (list == null) {
                        list = new ArrayList<>();
                        exits.put(entry.pendingIntent, list);
                    }
                    list.add(entry.geofence);
                }
                entry.inside = inside;
            }
            updateListening();
        }
        for (Map.Entry<PendingIntent, List<CircularGeofence>> exit : exits.entrySet()) {
            try {
                exit.getKey().send(mContext, 0, GeofencingEvent.toIntent(Geofence.GEOFENCE_TRANSITION_EXIT, exit.getValue()));
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "PendingIntent cancelled, its geofences are dropped", e);
                remove(exit.getKey());
            }
        }
    }
}
