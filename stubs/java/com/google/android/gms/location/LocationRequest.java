// Stand-in for com.google.android.gms.location.LocationRequest of Google Play services
// (play-services-location). Written from the app's callers: it carries the settings they make.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mInterval = 60 * 60 * 1000;
    private long mFastestInterval = mInterval / 6;
    private boolean mExplicitFastestInterval;
    private long mMaxWaitTime;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return mPriority;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * Unless set on its own, the fastest interval follows as a sixth of this.
     */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        if (!mExplicitFastestInterval) {
            mFastestInterval = millis / 6;
        }
        return this;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }

    public LocationRequest setFastestInterval(long millis) {
        mExplicitFastestInterval = true;
        mFastestInterval = millis;
        return this;
    }

    public long getMaxWaitTime() {
        return mMaxWaitTime;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        mMaxWaitTime = millis;
        return this;
    }
}
