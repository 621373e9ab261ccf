/*
 * Shows one workplace session, either by starting a new one from a location fix or by displaying
 * one that is already running. From it the user can stop the session, toggle the workplace as a
 * favorite, or open a map. onStart reads the "workplace" or "session" intent extra. A workplace
 * with no active_session goes through location permission, a GoogleApiClient connection, a fix
 * with accuracy below GEO_DESIRED_ACCURACY and a range check, and only then is the start request
 * sent. Server calls go through AppContext's Api and answer on ResultHandler callbacks. A Handler
 * adds 1000 ms to mDuration every second and redraws the timer.
 */
package net.torlalin.workometer_blue.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.Api;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.geofence.GeoLocationManager;
import net.torlalin.workometer_blue.geofence.WorkplaceSessionGeofence;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.WorkplaceSession;
import net.torlalin.workometer_blue.ui.components.ErrorView;
import net.torlalin.workometer_blue.ui.factories.WorkplaceRows;
import net.torlalin.workometer_blue.util.CustomAlertDialog;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionScreenActivity extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Holds the JSON for the session on screen, which feeds the start-time row and the map and
     * atmosphere intents. In the active_session case a "workplace" object is added to it, and a
     * successful stop adds "finish".
     */
    private JSONObject mCurrentSessionJson;
    private WorkplaceSession mSession;
    private ToggleButton mFavoriteButton;
    private TextView mCurrentSessionTitle;
    /**
     * Set before the start request is sent, so a later fix or reconnect cannot send a second
     * start.
     */
    private boolean mWorkplaceSessionIsAlreadyStarted = false;
    /**
     * False when the screen opens on a session that is already running, so onConnected and
     * onConnectionFailed leave it alone.
     */
    private boolean mWorkplaceSessionNeedToStart = true;
    /**
     * The fix used for the start and for its geofence. It stays null until a fix that is accurate
     * enough arrives, and the 5-second check reads null as failure.
     */
    private Location mLocation;
    private Workplace mWorkplace;
    private Button mShowOnMap, mStopSession;
    private JSONObject mWorkplaceJson;
    /**
     * While true, each tick schedules the next one. mUpdateTimerIsRunning stops changeViews from
     * starting a second tick chain.
     */
    private boolean mUpdateTimerDisplay;
    private boolean mUpdateTimerIsRunning;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * The temporary listener a stop without a usable fix registers. It is removed after its one
     * fix, or once the stop is answered.
     */
    private LocationListener mStopLocationListener;
    /**
     * Set only after a 200 stop answer. After that, later stop answers and failures are ignored,
     * because a stop can be sent twice: once without coordinates and once with the listener's fix.
     */
    private boolean mStopAnswered;
    /**
     * Elapsed time in milliseconds. It is taken from the session only while it is still 0 and then
     * grows through local ticks.
     */
    private long mDuration;
    private TextView mTvTime;

    private LinearLayout mContainerStartedSessionInfo;

    private ResultHandler onSetFavoriteWorkplaceResult = new ResultHandler() {
        @Override
        public void onResult(int status, JSONObject response) throws JSONException {
            // Any status other than 200 shows a general error. The toggle keeps the state the user
            // gave it.
            if(status != 200) {
              onFailure(R.string.error_general);
            }
        }
        @Override
        public void onFailure(int rsid) {
			new ErrorView(SessionScreenActivity.this, rsid).show();
        }
    };

    private ResultHandler onDeleteFavoriteWorkplaceResult = new ResultHandler() {
        @Override
        public void onResult(int status, JSONObject response) throws JSONException {
            if(status != 200) {
              onFailure(R.string.error_general);
            }
        }
        @Override
        public void onFailure(int rsid) {
			new ErrorView(SessionScreenActivity.this, rsid).show();
        }
    };
    private ResultHandler onStopWorkplaceSession = new ResultHandler() {
        @Override
        public void onResult(int status, JSONObject response) throws JSONException {
            if (mStopAnswered) return;
            switch (status) {
                case 200:
				        // On 200, the finish time goes into the session JSON, the temporary stop
				        // listener and the session's geofence are removed, and the atmosphere
				        // rating opens. Any other status is shown as an invalid code.
				        mCurrentSessionJson.put("finish", response.getJSONObject("workplace_session").getString("finish"));
                        if (mStopLocationListener != null) {
                            // The pending listener would otherwise send one more stop with its
                            // fix.
                            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mStopLocationListener);
                        }
                        // The geofence is removed using the id and workplace name taken from the
                        // stop response.
                        removeGeofenceForSession(response);
                        mStopAnswered = true;
                        gotoSfeer();
                        break;
                default:
                    onFailure(R.string.error_invalid_code);
            }
        }
        @Override
        public void onFailure(int rsid) {
            if (mStopAnswered) return;
			new ErrorView(SessionScreenActivity.this, rsid).show();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_screen);

        mTvTime = (TextView) findViewById(R.id.tv_time);
        mCurrentSessionTitle = (TextView) findViewById(R.id.current_sessions_title);
        mFavoriteButton = (ToggleButton) findViewById(R.id.tb_make_favorite);
        mShowOnMap = (Button) findViewById(R.id.btn_show_on_map);
        mStopSession = (Button) findViewById(R.id.btn_timer);

        mContainerStartedSessionInfo = (LinearLayout) findViewById(R.id.container_started_session_information);

        mStopSession.setOnClickListener(this);
        mFavoriteButton.setOnClickListener(this);
        mShowOnMap.setOnClickListener(this);

        onSetFavoriteWorkplaceResult.setContext(this);
        onDeleteFavoriteWorkplaceResult.setContext(this);

        // Stop and favorite stay unclickable until a session is shown. changeViews enables them
        // only for sessions that are not home sessions.
        mStopSession.setClickable(false);
        mFavoriteButton.setClickable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {

            // Rebuilt on every start from the intent extras, which are re-parsed each time.
            mCurrentSessionJson = new JSONObject();
            Intent intent = getIntent();
            String workplaceJson = intent.getStringExtra("workplace");
            String sessionJson = intent.getStringExtra("session");

            if (workplaceJson != null) {
                JSONObject workplaceJsonObj = new JSONObject(workplaceJson);
                mWorkplace = new Workplace().init(workplaceJsonObj);
                JSONObject activeSession = workplaceJsonObj.optJSONObject("active_session");

                if (activeSession == null) {
                    mWorkplaceJson = workplaceJsonObj;
                    // With no running session, the location flow decides whether a session is
                    // started at all.
                    checkForPermission();
                } else {
                    mWorkplaceSessionNeedToStart = false;
                    mWorkplaceSessionIsAlreadyStarted = true;
                    mCurrentSessionJson = workplaceJsonObj.getJSONObject("active_session");
                    // The workplace extra is parsed again and attached, so that changeViews can
                    // read workplace.description1 for the title.
                    mCurrentSessionJson.put("workplace", new JSONObject(intent.getStringExtra("workplace")));
                    mSession = new WorkplaceSession().init(workplaceJsonObj.getJSONObject("active_session"));
                    mSession.workplace = mWorkplace;
                    changeViews();
                }
            } else if(sessionJson != null) {
                // A bare session extra is shown as already running, and no location lookup is
                // done.
                mSession = new WorkplaceSession().init(sessionJson);
                mCurrentSessionJson = new JSONObject(intent.getStringExtra("session"));
                mWorkplaceSessionNeedToStart = false;
                mWorkplaceSessionIsAlreadyStarted = true;
                changeViews();
            }
        } catch (JSONException e) {
            new ErrorView(this, R.string.error_general);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        // The activity finishes whenever it stops, so leaving the screen ends it. The timer is
        // then cleared in onDestroy.
        finish();
    }

    @Override protected void onDestroy() {
        mUpdateTimerDisplay = false;
        mUpdateTimerIsRunning = false;
        // Drops any tick still queued, so the Handler does not keep updating the destroyed
        // activity.
        updateSessionDuration.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkForPermission() {
        if (isLocationPermissionGranted()) {
            connectToGoogleApiClient();
        } else {
            askForLocationPermission();
        }
    }

    private boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void askForLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                Constants.REQUEST_FINE_LOCATION_PERMISSION_SESSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_FINE_LOCATION_PERMISSION_SESSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                connectToGoogleApiClient();
            } else {
                goToMainActivityWitMessage(getString(R.string.error_no_location_permission), false);
            }
        }
    }

    private void connectToGoogleApiClient() {
        // The connection reports back through onConnected or onConnectionFailed on this activity.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Safe to call more than once. It starts the tick chain only if none is running and rebuilds
     * the start-time row each time. Errors while building the row or reading the title are only
     * printed, and the rest of the method still runs.
     */
    private void changeViews() {
        mUpdateTimerDisplay = true;
        if (!mUpdateTimerIsRunning) {
            scheduleNextDurationUpdate();
        }
        try {
            mContainerStartedSessionInfo.removeAllViews();
            View startedSessionTime = WorkplaceRows.getViewWithStartDateAndTime(this, R.layout.component_generic_row, mCurrentSessionJson);
            mContainerStartedSessionInfo.addView(startedSessionTime);
            mCurrentSessionTitle.setText(mCurrentSessionJson.getJSONObject("workplace").getString("description1"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!mSession.isHomeSession()) {
            mShowOnMap.setVisibility(View.VISIBLE);
            mStopSession.setClickable(true);
            mFavoriteButton.setClickable(true);
        }
        if (mSession.workplace.favorite) {
            // The toggle is only ever checked here and never unchecked.
            mFavoriteButton.setChecked(true);
        }
        // A second call, for example after the start response, keeps the ticked value. If 65000 ms
        // have been counted, it stays at 65000 and is not reset from the session.
        if (mDuration == 0L) {
            mDuration = mSession.getDuration();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_timer:
                stopWorkplaceSession();
                break;
            case R.id.tb_make_favorite:
                if (mFavoriteButton.isChecked()) {
                    setFavoriteWorkplace();
                } else {
                    deleteFavoriteWorkplace();
                }
                break;
            case R.id.btn_show_on_map:
                gotoMapActivity();
                break;
        }
    }

    private void displaySessionDuration() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvTime.setText(Util.formatDuration(mDuration));
            }
        });
    }

    private Handler updateSessionDuration = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Time is counted locally, one second per message. Starting from 0, three ticks give
            // 3000 ms.
            mDuration = mDuration + 1000;
            displaySessionDuration();
            scheduleNextDurationUpdate();
        }
    };

    private void scheduleNextDurationUpdate() {
        if (mUpdateTimerDisplay) {
            mUpdateTimerIsRunning = true;
            // Each tick posts exactly one next message 1000 ms later, so there is only one chain
            // per running timer.
            updateSessionDuration.sendMessageDelayed(updateSessionDuration.obtainMessage(), 1000);
        } else {
            mUpdateTimerIsRunning = false;
        }
    }


    private void setFavoriteWorkplace() {
		AppContext.instance().getApi().setFavorite(mSession.workplace.id, onSetFavoriteWorkplaceResult);
    }

    private void deleteFavoriteWorkplace() {
	     AppContext.instance().getApi().deleteFavorite(mSession.workplace.id, onDeleteFavoriteWorkplaceResult);
    }

    private void startWorkplaceSession() {
        if (!mWorkplaceSessionIsAlreadyStarted) {
            try {
                sendStartWorkplaceSession(mWorkplaceJson, mLocation);
            } catch (JSONException e) {
                new ErrorView(this, R.string.error_invalid_request);
            }
        }
    }

	private void sendStartWorkplaceSession(final JSONObject workplaceJson, final Location location) throws JSONException {
        Workplace workplace = new Workplace().init(workplaceJson);
        // The flag is set before the request goes out, so duplicate fixes cannot start a second
        // session even while the answer is pending.
        mWorkplaceSessionIsAlreadyStarted = true;
		AppContext.instance().getApi().startSession(workplace.id, location, new ResultHandler(){
			@Override
			public void onFailure(int rsid) {
				new ErrorView(SessionScreenActivity.this, rsid).show();
			}
			@Override
			public void onResult(int status, JSONObject response) throws JSONException {
				// the server reports "not created" when no further session may be started
				if (response.getString("operation").equals("not created")) {
					final CustomAlertDialog dialog = new CustomAlertDialog(
							SessionScreenActivity.this,
							"Too many sessions",
							(String) getResources().getText(R.string.too_many_sessions));
					dialog.setPositiveButton("ok",
							(dialogInterface, i) -> {
								dialogInterface.dismiss();
								Intent intent = IntentFactory
										.getWorkplaceSelectIntent(getBaseContext());
								startActivity(intent);
							});
					dialog.show();
					dialog.setOnDismissListener((dialogInterface) -> {
					});
				} else {
					// The server's session replaces the local JSON, and the views are redrawn from
					// it.
					mCurrentSessionJson = response.getJSONObject("workplace_session");
					mSession = new WorkplaceSession().init(mCurrentSessionJson);
					changeViews();
					mStopSession.setClickable(true);
					mFavoriteButton.setClickable(true);
					if (mSession.isLocationAvailable()) {
						// The geofence is added with the fix that passed the range check.
						WorkplaceSessionGeofence.getInstance(getBaseContext()).addNewGeofence(mSession, mLocation);
					}
				}
			}
		});
    }

    private void stopWorkplaceSession() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            try {
                // get last location known
                Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                // Accuracy is a radius in metres. With no fix, or one of 1000 m or worse, a stop
                // without coordinates is sent at once. The temporary listener then sends one more
                // stop with the first fix it gets, unless the stop has been answered before.
                if (location == null || location.getAccuracy() >= Constants.GEO_DESIRED_ACCURACY) {
                    // A 100 ms interval asks for fixes as fast as the balanced-power provider
                    // gives them.
                    mLocationRequest = LocationRequest.create();
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    mLocationRequest.setInterval(100);
                    // set up a temporary location listener so that we can get a more accurate location.
                    mStopLocationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // The listener removes itself on its first fix, so at most one extra
                            // stop is sent.
                            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                            sendStopWorkplaceSession(location);
                        }
                    };
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mStopLocationListener);
                    // but in any case stop the current session
                    sendStopWorkplaceSession(null);
                } else {
                    // if we are accurate enough, stop the current session immediately.
                    sendStopWorkplaceSession(location);
                }
            } catch (SecurityException se) {
                // On a SecurityException no stop is sent at all; the error is only printed.
                se.printStackTrace();
            }
        } else {
            // without a connected client, stop the session without GPS coords.
			AppContext.instance().getApi().stopSession(mSession.id, onStopWorkplaceSession);
        }
    }

    private void sendStopWorkplaceSession(Location location) {
        Api api = AppContext.instance().getApi();
        // A null location picks the stopSession overload that takes no coordinates.
        if(location != null){
            api.stopSession(mSession.id, location, onStopWorkplaceSession);
        }else{
            api.stopSession(mSession.id, onStopWorkplaceSession);
        }
    }

    private void gotoSfeer() {
        // The JSON now carries "finish", which the stop answer put in. Finishing means back does
        // not return to the stopped session.
        startActivity(IntentFactory.getAtmosphereIntent(this, mCurrentSessionJson));
        finish();
    }

    private void gotoMapActivity() {
        startActivity(IntentFactory.getMapIntent(this, mCurrentSessionJson));
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Only a session that still needs starting looks up a location. A running session just
        // keeps the connection.
        if (mWorkplaceSessionNeedToStart && !mWorkplaceSessionIsAlreadyStarted) {
            try {
                // get last location known
                Location location = GeoLocationManager.getInstance().getLocation();
                if (location == null || location.getAccuracy() >= Constants.GEO_DESIRED_ACCURACY) {
                    mLocationRequest = LocationRequest.create();
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    mLocationRequest.setInterval(100);
                    // This activity receives the updates. onLocationChanged drops fixes that are
                    // not accurate enough.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    checkinFailedAfter(5000);
                } else {
                    mLocation = location;
                    checkIfInRange(location);
                }
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
    }

    /**
     * After the delay, if no accurate fix has arrived and the client is still connected, updates
     * are stopped and the user is sent to the main screen with an error. For example, fixes
     * arriving only at 1200 m accuracy for 5000 ms end there.
     */
    private void checkinFailedAfter(long timeInMills) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLocation == null && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, getLocationListener());
                    goToMainActivityWitMessage(getString(R.string.error_could_not_lookup_location), false);
                }
            }
        }, timeInMills);
    }

    private void checkIfInRange(Location lastKnownLocation) {
        // A workplace that allows check-in without geofencing starts even when out of range.
        if (isInRange(mWorkplace.getPostion(), lastKnownLocation) || mWorkplace.allowCheckingWithoutGeofencing()) {
            startWorkplaceSession();
        } else {
            // The workplace name is passed as the message and shown as an alert dialog.
            goToMainActivityWitMessage(mWorkplace.name, true);
        }
    }

    public static boolean isInRange(LatLng workplaceLocation, Location lastKnownUserLocation) {
        // A workplace with no position is never in range.
        if (workplaceLocation == null) return false;
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres into distance[0].
        Location.distanceBetween(workplaceLocation.latitude,
                workplaceLocation.longitude,
                lastKnownUserLocation.getLatitude(),
                lastKnownUserLocation.getLongitude(),
                distance);
        // in range when within 1500 m
        return distance[0] <= Constants.MAX_DISTANCE_GEO_FENCING;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes at or above the accuracy limit are ignored. Updates keep coming until a good one
        // arrives or the 5-second check gives up.
        if (location.getAccuracy() < Constants.GEO_DESIRED_ACCURACY) {
            // since we just got coordinates, remove location updates and check if in range
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mLocation = location;
            checkIfInRange(location);
        }
    }

    private void goToMainActivityWitMessage(String message, boolean alertDialog) {
        startActivity(IntentFactory.getMainIntentWithEndedWorkplaceSession(this, message, alertDialog));
        // Finishing means back from the main screen does not return here.
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("SessionScreenActivity", "GoogleApiClient connection failed");
        // After a session has started, a lost connection only logs and leaves the screen as it is.
        if (mWorkplaceSessionNeedToStart && !mWorkplaceSessionIsAlreadyStarted) {
            goToMainActivityWitMessage(getString(R.string.error_could_not_lookup_location), false);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("SessionScreenActivity", "GoogleApiClient connection has been suspend");
    }


    private LocationListener getLocationListener() {
        return this;
    }

    private void removeGeofenceForSession(JSONObject session) throws JSONException{
        // If a key is missing, the error is printed and the JSON is sent with whatever keys were
        // set.
        JSONObject sessionAsJson = new JSONObject();
        try {
            sessionAsJson.put("id", session.getJSONObject("workplace_session").getString("id"));
            sessionAsJson.put("workplace_name", session.getJSONObject("workplace_session").getJSONObject("workplace").getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The geofence API takes a list of JSON strings; here the list holds one entry.
        List<String> list = Arrays.asList(sessionAsJson.toString());
        WorkplaceSessionGeofence.getInstance(getBaseContext()).removeGeofence(list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_settings:
                goToSettings();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called. The workplace selection screen opens instead, and the onStop that
        // follows finishes this activity.
        startActivity(IntentFactory.getWorkplaceSelectIntent(getBaseContext()));
    }

    private void goToSettings() {
        startActivity(IntentFactory.getSettingsIntent(this));
    }
}
