// Stand-in for com.google.android.gms.location.GeofencingEvent of Google Play services
// (play-services-location). Written from the app's callers; reads the intents GeofenceMonitor sends.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    /**
     * These keys belong to this stub, and fromIntent here reads only them, so it does not read the
     * extras that Play services puts on its own geofence intents.
     */
    private static final String PREFIX = "com.google.android.gms.location.stand_in.";
    private static final String EXTRA_ERROR_CODE = PREFIX + "ERROR_CODE";
    private static final String EXTRA_TRANSITION = PREFIX + "TRANSITION";
    private static final String EXTRA_REQUEST_IDS = PREFIX + "REQUEST_IDS";
    private static final String EXTRA_LATITUDES = PREFIX + "LATITUDES";
    private static final String EXTRA_LONGITUDES = PREFIX + "LONGITUDES";
    private static final String EXTRA_RADII = PREFIX + "RADII";
    private static final String EXTRA_EXPIRATION_DURATIONS = PREFIX + "EXPIRATION_DURATIONS";
    private static final String EXTRA_TRANSITION_TYPES = PREFIX + "TRANSITION_TYPES";

    private final int mErrorCode;
    private final int mTransition;
    private final List<Geofence> mTriggeringGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
        mErrorCode = errorCode;
        mTransition = transition;
        mTriggeringGeofences = triggeringGeofences;
    }

    /**
     * The event an intent sent for a geofence transition carries, or null for a null intent.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        List<Geofence> geofences = null;
        String[] ids = intent.getStringArrayExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            double[] latitudes = intent.getDoubleArrayExtra(EXTRA_LATITUDES);
            double[] longitudes = intent.getDoubleArrayExtra(EXTRA_LONGITUDES);
            float[] radii = intent.getFloatArrayExtra(EXTRA_RADII);
            long[] expirationDurations = intent.getLongArrayExtra(EXTRA_EXPIRATION_DURATIONS);
            int[] transitionTypes = intent.getIntArrayExtra(EXTRA_TRANSITION_TYPES);
            geofences = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                geofences.add(new CircularGeofence(ids[i], latitudes[i], longitudes[i], radii[i],
                        expirationDurations[i], transitionTypes[i]));
            }
        }
        // No error code is ever put on the intents sent here, so hasError is false for every such
        // event, unlike Play services, which can report errors such as geofencing being
        // unavailable.
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1),
                intent.getIntExtra(EXTRA_TRANSITION, -1), geofences);
    }

    /**
     * The intent GeofenceMonitor sends for a transition of the given geofences.
     */
    static Intent toIntent(int transition, List<CircularGeofence> geofences) {
        int count = geofences.size();
        String[] ids = new String[count];
        double[] latitudes = new double[count];
        double[] longitudes = new double[count];
        float[] radii = new float[count];
        long[] expirationDurations = new long[count];
        int[] transitionTypes = new int[count];
        for (int i = 0; i < count; i++) {
            CircularGeofence geofence = geofences.get(i);
            ids[i] = geofence.requestId;
            latitudes[i] = geofence.latitude;
            longitudes[i] = geofence.longitude;
            radii[i] = geofence.radius;
            expirationDurations[i] = geofence.expirationDuration;
            transitionTypes[i] = geofence.transitionTypes;
        }
        return new Intent()
                .putExtra(EXTRA_TRANSITION, transition)
                .putExtra(EXTRA_REQUEST_IDS, ids)
                .putExtra(EXTRA_LATITUDES, latitudes)
                .putExtra(EXTRA_LONGITUDES, longitudes)
                .putExtra(EXTRA_RADII, radii)
                .putExtra(EXTRA_EXPIRATION_DURATIONS, expirationDurations)
                .putExtra(EXTRA_TRANSITION_TYPES, transitionTypes);
    }

    public boolean hasError() {
        return mErrorCode != -1;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getGeofenceTransition() {
        return mTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return mTriggeringGeofences;
    }
}
