/*
 * Keeps one shared connection to Play services location and caches the newest fix it reports.
 * connect builds a GoogleApiClient with this object as its connection and failure callback. Once
 * onConnected fires, requestLocationUpdates asks for balanced-power updates every 1000 ms, and
 * onLocationChanged stores each fix for getLocation. Calling connect on a client that is already
 * connected only re-issues the update request; getLocation returns null until the first fix
 * arrives.
 */
package net.torlalin.workometer_blue.geofence;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class GeoLocationManager
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLocation;
    private Context mContext;

    private static GeoLocationManager instance;

    public static GeoLocationManager getInstance() {
        if (instance == null) {
            instance = new GeoLocationManager();
        }
        return instance;
    }

    public void connect(Context context) {
        // An already connected client is kept and only asked for updates again, so no second
        // connection is opened.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            requestLocationUpdates();
        } else {
            // A client that exists but is not connected is disconnected before it is replaced, so
            // the old one is not left running beside the new one.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            mContext = context;
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }
    }

    public void disconnect(Context context) {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    /**
     * Needs a connected mGoogleApiClient, which is why it is reached only from onConnected or from
     * the connected branch of connect.
     */
    private void requestLocationUpdates() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(1000);

        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the previous one; no history is kept.
        mLocation = location;
    }

    public Location getLocation() {
        return mLocation;
    }
}
