/*
 * Shows a screen for picking a workplace: on each start it asks the server for the user's open
 * sessions, favourite workplaces and nearby locations, and fills three lists with rows built from
 * the JSON replies. The nearby path runs through a permission request, then a GoogleApiClient
 * connection, then the last known fix or a stream of high-accuracy updates, and finally a server
 * query with the accepted fix's coordinates. A workplace can also be chosen by scanning a code or
 * typing one. Both need location permission, and both end in a lookup by tag whose reply opens the
 * session screen. The result handlers share the row containers, the inflater and the activity and
 * context fields set in onAttach and onActivityCreated, so they rely on those callbacks having run
 * first.
 */
package net.torlalin.workometer_blue.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.raldeto.permissive.PermissionsGrantedListener;
import com.github.raldeto.permissive.PermissionsRefusedListener;
import com.github.raldeto.permissive.Permissive;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.geofence.WorkplaceSessionGeofence;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.WorkplaceSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both buttons and as the callback target for the
 * GoogleApiClient connection and fused location updates, so one instance drives the whole location
 * flow.
 */
public class WorkplaceSelectFragment extends Fragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * A fix is accepted only when its reported accuracy is strictly below this value; a fix
     * reporting exactly this value still counts as not accurate enough.
     */
    private final float mDesiredAccuracy = Constants.GEO_DESIRED_ACCURACY; //in meters

    private Button btnScanCode;
    private ViewGroup mRootView;
    private EditText etWorkplaceCode;
    private Button btnSendCode;

    /**
     * Only built in onConnected, when the last known fix is missing or too coarse.
     */
    private LocationRequest mLocationRequest;
    /**
     * A new client is built and connected on each granted getLocations call, which runs on each
     * onStart, and it is disconnected in onStop.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Each section has an outer holder, made visible once items arrive, and an inner list that is
     * cleared and refilled on each reply.
     */
    private LinearLayout mCurrent_sessions_holder;
    private LinearLayout llSessions;
    private LinearLayout mFavoritesHolder;
    private LinearLayout llFavorites;
    private LinearLayout mLocationHolder;
    private LinearLayout llLocations;

    /**
     * Set in onActivityCreated and used by the result handlers to inflate separators, so those
     * handlers assume it is already set when a reply arrives.
     */
    private LayoutInflater inflater;

    /**
     * Fills the current-sessions list, and removes geofences when the server reports no open
     * session.
     */
    private net.torlalin.workometer_blue.api.ResultHandler onGetSessionListResult = new net.torlalin.workometer_blue.api.ResultHandler() {
        @Override
        public void onResult(int statuscode, JSONObject json) throws JSONException {

            // The reply can arrive after the fragment has been detached; without this guard
            // getContext() below would be null.
            if (getActivity() == null || getContext() == null)
                return;
            if (statuscode == 200) {
                final JSONArray sessions = json.getJSONArray("sessions");
                // An empty array means no session is running, so any registered geofences are
                // removed.
                if (sessions != null && sessions.length() == 0) {
                    // no active session, disable geofence
                    WorkplaceSessionGeofence.getInstance(getContext()).removeGeofences();
                }
                // Cleared before refilling so that repeated onStart calls do not stack duplicate
                // rows.
                llSessions.removeAllViews();
                if (sessions.length() > 0) {
                    mCurrent_sessions_holder.setVisibility(View.VISIBLE);

                    for (int i = 0; i < sessions.length(); i++) {
                        final JSONObject session = sessions.getJSONObject(i);
                        WorkplaceSession sess = new WorkplaceSession().init(session);
                        // The elapsed time computed by WorkplaceSession is written back into the
                        // JSON, so the object handed to the row factory and, on click, to the
                        // session screen carries a diff field.
                        session.put("diff", sess.getTimeDiff());
                        try {
                            View v = net.torlalin.workometer_blue.ui.factories.WorkplaceRows.getViewWithStartDateAndTime(
                                    getContext(),
                                    R.layout.component_generic_row,
                                    session);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoSessionScreen(session, "session");
                                }
                            });
                            llSessions.addView(v);

                            // Unlike the favorites and locations lists, a separator follows every
                            // session row, including the last one.
                            View separator = inflater.inflate(R.layout.separator, null);
                            llSessions.addView(separator);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only reached when there was at least one session.
                    getActivity().setProgressBarIndeterminate(false);
                }
            } else {
                // Any status other than 200 is shown as an invalid request.
                new net.torlalin.workometer_blue.ui.components.ErrorView(getContext(), R.string.error_invalid_request).show();
            }
        }

        @Override
        public void onFailure(int rsid) {
            new net.torlalin.workometer_blue.ui.components.ErrorView(getContext(), rsid).show();
        }
    };

    /**
     * Fills the favorites list; a favorite may carry an active_session object, whose elapsed time
     * is added before the row is built.
     */
    private net.torlalin.workometer_blue.api.ResultHandler onGetFavoriteListResult = new net.torlalin.workometer_blue.api.ResultHandler() {
        @Override
        public void onResult(int statuscode, JSONObject json) throws JSONException {

            if (statuscode == 200) {
                final JSONArray favorites = json.getJSONArray("workplaces");
                llFavorites.removeAllViews();

                if (favorites.length() > 0) {
                    mFavoritesHolder.setVisibility(View.VISIBLE);

                    for (int i = 0; i < favorites.length(); i++) {
                        final JSONObject favorite = favorites.getJSONObject(i);
                        Workplace workplace1 = new Workplace().init(favorite);
                        WorkplaceSession sess = new WorkplaceSession();
                        // isNull is true both for a missing key and for JSON null, so a favorite
                        // without a running session keeps an empty WorkplaceSession.
                        if (!favorite.isNull("active_session")) {
                            JSONObject active_session = favorite.getJSONObject("active_session");
                            sess.init(active_session);
                            active_session.put("diff", sess.getTimeDiff());
                        }
                        // The row is built from the workplace alone; the session object only
                        // carries it here.
                        sess.workplace = workplace1;
                        try {
                            View v = net.torlalin.workometer_blue.ui.factories.WorkplaceRows.getView(
                                    getContext(),
                                    R.layout.component_generic_row,
                                    sess.workplace,
                                    false
                            );

                            // Permission is checked again on click because it can be revoked after
                            // the list was drawn. The whole favorite JSON, including any
                            // active_session with its diff, goes to the session screen under the
                            // workplace key.
                            v.setOnClickListener(v1 -> {
                                if (Permissive.checkPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                        && Permissive.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    gotoSessionScreen(favorite, "workplace");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.error_no_location_permission), Toast.LENGTH_LONG).show();
                                }
                            });
                            llFavorites.addView(v);
                            // Separators go only between rows. For three favorites, i = 0 and i =
                            // 1 each get one and i = 2 does not.
                            if (i != favorites.length() - 1) {
                                View separator = inflater.inflate(R.layout.separator, null);
                                llFavorites.addView(separator);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int rsid) {
            new net.torlalin.workometer_blue.ui.components.ErrorView(getContext(), rsid).show();
        }
    };

    /**
     * Fills the nearby-locations list from the reply to getLocationsFromServer; each row opens
     * that location's detail screen.
     */
    private net.torlalin.workometer_blue.api.ResultHandler onGetLocationListResult = new net.torlalin.workometer_blue.api.ResultHandler() {
        @Override
        public void onResult(int statuscode, JSONObject json) throws JSONException {

            if (statuscode == 200) {
                final JSONArray locations = json.getJSONArray("locations");
                llLocations.removeAllViews();

                if (locations.length() > 0) {
                    mLocationHolder.setVisibility(View.VISIBLE);

                    for (int i = 0; i < locations.length(); i++) {
                        // Parsed into a Location model once per row, and the click listener reuses
                        // that same object.
                        final Location location = new Location().init(locations.getJSONObject(i));
                        try {
                            View v = net.torlalin.workometer_blue.ui.factories.LocationRows.getViewExpandedWithThumb(
                                    getContext(),
                                    R.layout.component_location_item,
                                    location
                            );
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = net.torlalin.workometer_blue.util.IntentFactory.getLocationDetailIntent(getContext(), location);
                                    startActivity(intent);

                                }
                            });
                            llLocations.addView(v);
                            if (i != locations.length() - 1) {
                                View separator = inflater.inflate(R.layout.separator, null);
                                llLocations.addView(separator);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A non-200 reply is reported through onFailure as an invalid code.
                onFailure(R.string.error_invalid_code);
            }
        }

        @Override
        public void onFailure(int rsid) {
            new net.torlalin.workometer_blue.ui.components.ErrorView(getContext(), rsid).show();
        }
    };

    /**
     * Handles the reply to a lookup by tag, from either a typed or a scanned code; on success it
     * goes straight to the session screen with the workplace JSON under the workplace key.
     */
    private net.torlalin.workometer_blue.api.ResultHandler onGetWorkplaceByIdResult = new net.torlalin.workometer_blue.api.ResultHandler() {

        @Override
        public void onResult(int statuscode, JSONObject json) throws JSONException {
            if (statuscode == 200) {

                final JSONObject workplace = json.getJSONObject("workplace");
                gotoSessionScreen(workplace, "workplace");
            } else {
                onFailure(R.string.error_invalid_code);
            }
        }

        @Override
        public void onFailure(int rsid) {
            new net.torlalin.workometer_blue.ui.components.ErrorView(getContext(), rsid).show();
        }
    };

    /**
     * Handles the getAllLocations call made when a typed code is sent. On success it only logs the
     * reply; on failure it builds a toast.
     */
    private ResultHandler onWorkspaceResult = new net.torlalin.workometer_blue.api.ResultHandler() {
        @Override
        public void onResult(int statuscode, JSONObject json) throws JSONException {
            if (statuscode == 200) {
                Log.e("test", json.toString());
            } else {
                net.torlalin.workometer_blue.util.CustomToast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onFailure(int rsid) {
            net.torlalin.workometer_blue.util.CustomToast.makeText(getContext(), getString(rsid), Toast.LENGTH_LONG);
        }
    };

    /**
     * activity comes from onActivityCreated and context from onAttach; the permission requests and
     * the GoogleApiClient builder use these fields instead of calling getActivity() inside their
     * callbacks.
     */
    private Activity activity;
    private Context context;

    /**
     * Only finds the views and wires the button listeners; no data is loaded until onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_workplace_select, container, false);
        btnScanCode = mRootView.findViewById(R.id.scan);

        mCurrent_sessions_holder = mRootView.findViewById(R.id.current_sessions_holder);
        llSessions = mRootView.findViewById(R.id.current_sessions);

        mFavoritesHolder = mRootView.findViewById(R.id.favorites_holder);
        llFavorites = mRootView.findViewById(R.id.favorites_items);

        mLocationHolder = mRootView.findViewById(R.id.locations_holder);
        llLocations = mRootView.findViewById(R.id.locations_items);

        etWorkplaceCode = mRootView.findViewById(R.id.et_type_code);

        btnSendCode = mRootView.findViewById(R.id.btn_send_code);
        // Both buttons go to onClick below.
        btnScanCode.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Gives each list and lookup handler the host activity before onStart sends the first
        // requests.
        onGetSessionListResult.setContext(getActivity());
        onGetFavoriteListResult.setContext(getActivity());
        onGetLocationListResult.setContext(getActivity());
        onGetWorkplaceByIdResult.setContext(getActivity());
        // The inflater comes from the context's system service and is used only to inflate
        // separators between rows.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void getFavorites() {
        net.torlalin.workometer_blue.AppContext.instance().getApi().getFavoriteList(onGetFavoriteListResult);
    }

    private void getSessions() {
        // The context is set again on every call, using the activity saved in onActivityCreated.
        onGetSessionListResult.setContext(activity);
        net.torlalin.workometer_blue.AppContext.instance().getApi().getSessionList(onGetSessionListResult);
    }

    /**
     * fieldname tells the session screen what the JSON holds: session for an open session, or
     * workplace for a favorite or a looked-up workplace. The object is passed in its string form.
     */
    private void gotoSessionScreen(JSONObject workplace, String fieldname) {
        Intent intent = net.torlalin.workometer_blue.util.IntentFactory.getSessionScreenIntent(getContext());
        intent.putExtra(fieldname, workplace.toString());
        startActivity(intent);
    }


    /**
     * Request code 0 is the value onActivityResult checks for.
     */
    private void startScanning() {
        startActivityForResult(net.torlalin.workometer_blue.util.IntentFactory.getScanIntent(getContext()), 0);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            // No break here: the scan button falls through, so both buttons share one
            // location-permission request, and the granted callback tells them apart by view id.
            case R.id.scan:

            case R.id.btn_send_code:
                new Permissive.Request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                        .whenPermissionsGranted(new PermissionsGrantedListener() {

                    /** {@inheritDoc} */
                    @Override
                    public void onPermissionsGranted(String[] permissions) throws SecurityException {

                        if (v.getId() == R.id.scan) {
                            startScanning();
                        } else if (v.getId() == R.id.btn_send_code){
                            // Sent alongside the tag lookup; its reply goes to onWorkspaceResult
                            // and does not affect the navigation below.
                            net.torlalin.workometer_blue.AppContext.instance().getApi().getAllLocations(onWorkspaceResult);

                            final String workspaceCode = etWorkplaceCode.getText().toString();
                            // Allows only ASCII letters, digits and hyphens, so a code such as
                            // AB-12 passes, while one with a space or a slash is rejected before
                            // any request is sent.
                            String regex = "^[A-Za-z0-9\\-]*$";
                            if (!net.torlalin.workometer_blue.util.Util.IsMatch(workspaceCode, regex)) {
                                new net.torlalin.workometer_blue.ui.components.ErrorView(getContext(), R.string.error_invalid_code).show();
                            } else {
                                AppContext.instance().getApi().getWorkplaceByTag(onGetWorkplaceByIdResult, workspaceCode);
                            }
                        }
                    }
                }).whenPermissionsRefused(new PermissionsRefusedListener() {

                    /** {@inheritDoc} */
                    @Override
                    public void onPermissionsRefused(String[] permissions) {
                        // On refusal a dialog explains that location permission is needed; its OK
                        // button only dismisses it.
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.workplace_out_of_range_title)
                                .setMessage(getString(R.string.error_no_location_permission))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {

                                    }
                                })
                                .setIcon(R.mipmap.ic_launcher)
                                .show();

                    }
                }).execute(activity);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // All three lists are refreshed on every start, so returning from the session screen shows
        // current data; only the locations request waits on permission and a location fix.
        getSessions();
        getLocations();
        getFavorites();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects the client built in getLocations, so the connection, and with it any
        // location updates, ends when the fragment stops.
        if (mGoogleApiClient != null && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Starts the nearby-locations chain: a permission request, then a GoogleApiClient whose
     * connection result lands in onConnected or onConnectionFailed.
     */
    private void getLocations() {
        new Permissive.Request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        )
                .whenPermissionsGranted(new PermissionsGrantedListener() {

                    /** {@inheritDoc} */
                    @Override
                    public void onPermissionsGranted(String[] permissions) throws SecurityException {

                        // get last location
                        mGoogleApiClient = new GoogleApiClient.Builder(context)
                                .addApi(LocationServices.API)
                                .addConnectionCallbacks(WorkplaceSelectFragment.this)
                                .addOnConnectionFailedListener(WorkplaceSelectFragment.this)
                                .build();

                        // connect returns at once; the outcome arrives later through this
                        // fragment's callbacks.
                        mGoogleApiClient.connect();

                    }
                }).whenPermissionsRefused(new PermissionsRefusedListener() {

            /** {@inheritDoc} */
            @Override
            public void onPermissionsRefused(String[] permissions) {

                // Without permission no client is built, so the nearby list is never requested; a
                // toast explains why.
                Toast.makeText(activity, activity.getString(R.string.workplaceselectfragment_no_location), Toast.LENGTH_LONG).show();

            }
        }).execute(activity);
    }

    /**
     * @param location - location from callback of GoogleApiClient
     */
    private void getLocationsFromServer(android.location.Location location) {
        // Sends the accepted fix's latitude and longitude with a fixed third argument of 2; the
        // reply fills the locations list through onGetLocationListResult.
        AppContext.instance().getApi().getLocationsList(location.getLatitude(), location.getLongitude(), 2, onGetLocationListResult);
    }

    /**
     * Without a connection no fix is obtained, so the nearby list is not loaded.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // connection failed , we cant determine proximity so lets log the issue
        Log.e("WorkplaceSelectFragment", connectionResult.toString());
    }

    @Override
    public void onConnected(final Bundle bundle) {

        // Checked again because getLastLocation and requestLocationUpdates need the permission at
        // the time they are called.
        if (Permissive.checkPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                && Permissive.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // get 1st location
            android.location.Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // A cached fix is used directly only if it exists and is accurate enough; otherwise
            // live updates are requested. Example: if the cached fix reports accuracy at or above
            // mDesiredAccuracy, the server is not queried until onLocationChanged receives a
            // tighter fix.
            if (mLocation == null || mLocation.getAccuracy() >= mDesiredAccuracy) {
                // Create the LocationRequest object
                mLocationRequest = LocationRequest.create();
                // Use high accuracy
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // Set the update interval to 1 second
                mLocationRequest.setInterval(1000);
                // Set the fastest update interval to 100 milliseconds
                mLocationRequest.setFastestInterval(100);

                // Updates go to onLocationChanged on this fragment until a fix passes the accuracy
                // check or the client is disconnected in onStop.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } else {
                getLocationsFromServer(mLocation);
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.error_no_location_permission), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspension is only logged; no request is sent again here.
        Log.i("WorkplaceSelectFragment", "GoogleApiClient connection has been suspend");

    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Uses the same threshold as onConnected: a fix reporting accuracy at or above
        // mDesiredAccuracy is ignored.
        if (location.getAccuracy() >= mDesiredAccuracy) {
            // not accurate enough yet, keep waiting for further updates

        } else {
            // Updates are removed before the query, so the server is asked only once for each
            // connection.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            getLocationsFromServer(location);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the scan started by startScanning uses request code 0.
        if (requestCode == 0) {
            Activity a = getActivity();
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // the workplace code is the last path segment of the scanned value
                    final String s = String.valueOf(data.getStringExtra("SCAN_RESULT"));
                    final String[] split = s.split("/");
                    // Example: a scanned value a/b/AB-12 splits into a, b and AB-12, so the code
                    // is AB-12. A value with no slash is used whole, and a trailing slash is
                    // dropped because split discards trailing empty strings.
                    final String code = split[split.length - 1];

                    // Uses the same handler as a typed code, so a successful lookup opens the
                    // session screen.
                    net.torlalin.workometer_blue.AppContext.instance().getApi().getWorkplaceByTag(onGetWorkplaceByIdResult, code);

                } catch (NumberFormatException e) {
                    new net.torlalin.workometer_blue.ui.components.ErrorView(getContext(), R.string.error_wrong_code).show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the scan is reported as a failed scan.
                new net.torlalin.workometer_blue.ui.components.ErrorView(getContext(), R.string.error_scan_failed).show();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the GoogleApiClient builder in getLocations, which runs inside a permission
        // callback.
        this.context = context;
    }
}
