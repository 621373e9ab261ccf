// Stand-in for com.google.android.gms.location.Geofence of Google Play services (play-services-location).
// Written from the app's callers.
package com.google.android.gms.location;

/**
 * A circle to watch, named by its request id.
 */
public interface Geofence {

    int GEOFENCE_TRANSITION_EXIT = 2;

    String getRequestId();

    final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private long mExpirationDuration = -1;
        private int mTransitionTypes;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        /**
         * @param durationMillis how long the geofence is watched after it is added; negative: for
         *                       ever
         */
        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        /**
         * @param transitionTypes the transitions that are reported, e.g. GEOFENCE_TRANSITION_EXIT
         */
        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            return new CircularGeofence(mRequestId, mLatitude, mLongitude, mRadius, mExpirationDuration, mTransitionTypes);
        }
    }
}
