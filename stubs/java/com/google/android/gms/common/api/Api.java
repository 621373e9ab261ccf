// Stand-in for com.google.android.gms.common.api.Api of Google Play services (play-services-base): the
// type of LocationServices.API that GoogleApiClient.Builder.addApi takes. Written from the app's callers.
package com.google.android.gms.common.api;

/**
 * Names an API a {@link GoogleApiClient} is built for.
 */
public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
