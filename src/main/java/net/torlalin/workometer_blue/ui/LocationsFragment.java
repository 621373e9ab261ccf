/*
 * Lists locations from the app API, ranked by the device position when a fix that is accurate
 * enough can be found, and narrowed by the search text. onStart checks the fine-location
 * permission and then either connects a GoogleApiClient or asks for the permission. Once
 * connected, startLocationSearch tries the last known fix and otherwise asks for high-accuracy
 * updates with a two-second fallback. Every request goes through one of the getResultsFromServer
 * overloads, and onLocationResult refills the mLocations list that the adapter shows. The last fix
 * used is kept so refresh reuses it, and tapping a row opens the detail screen.
 */
package net.torlalin.workometer_blue.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.LocationItemsAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.ui.components.SwipeRefreshListFragment;
import net.torlalin.workometer_blue.ui.factories.InViewError;
import net.torlalin.workometer_blue.ui.interfaces.IBaseRefresh;
import net.torlalin.workometer_blue.ui.main.MainViewModel;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationsFragment extends BaseFragment<MainViewModel> implements
        ActivityCompat.OnRequestPermissionsResultCallback, IBaseRefresh, AdapterView.OnItemClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Last fix sent to the server; while it is null, refresh searches by text only.
     */
    private Location mLocation;
    private SwipeRefreshListFragment mResultListView;
    private ViewGroup mErrorContainer;
    private LocationItemsAdapter mLocationAdapter;
    private View rootView;
    private EditText mSearch;
    /**
     * A fix counts only when its reported accuracy radius is strictly below this threshold.
     */
    private final float mDesiredAccuracy = Constants.GEO_DESIRED_ACCURACY;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Pending fallback posted on rootView; it is kept so that onStop and an accurate fix can
     * cancel it.
     */
    private Runnable mTimeout;

    /**
     * Maximum number of results requested per search.
     */
    private Integer mResultLimit = 20;
    /**
     * Shared with mLocationAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<net.torlalin.workometer_blue.models.Location> mLocations = new ArrayList<>();

    /**
     * Stored at attach time for the permission check and the client builder.
     */
    private Context context;

    public LocationsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Class<MainViewModel> getViewModel() {
        return MainViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_locations, container, false);
        mSearch = rootView.findViewById(R.id.search);
        // The list is a child fragment declared in the layout, so it is looked up through the
        // child fragment manager.
        mResultListView = (SwipeRefreshListFragment) this.getChildFragmentManager().findFragmentById(R.id.result_list_view);
        mErrorContainer = (ViewGroup) rootView.findViewById(R.id.errors);
        // Hidden until an error is shown in it.
        mErrorContainer.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mResultListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Initial load; on a first view mLocation is still null, so this is a text-only search,
        // and a search by position follows once the client connects.
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mLocation != null) {
            getResultsFromServer(mLocation);
        }
        else {
            getResultsFromServer();

        }
    }

    @Override
    public void setRefreshing(Boolean refreshing) {
        super.setRefreshing(refreshing);
        // Keeps the swipe indicator and the action bar spinner in step.
        mResultListView.setRefreshing(refreshing);
        Util.setActionBarProgressBar((AppCompatActivity) getActivity(), refreshing);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);
        // Built over mLocations, so later in-place updates only need notifyDataSetChanged.
        mLocationAdapter = new LocationItemsAdapter(getActivity(), R.layout.component_location_item, mLocations);
        mResultListView.setListAdapter(mLocationAdapter);
        mResultListView.getListView().setOnItemClickListener(this);
        onLocationResult.setContext(getActivity());
        mSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled; returning false for other actions lets the
                // default handling run.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
                    // A search reruns the position lookup, so the typed text goes out with a fresh
                    // or last known fix.
                    startLocationSearch();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            connectToGoogleApiClient();
        } else {
            // Requested through the fragment so that the result comes back to this fragment's
            // onRequestPermissionsResult.
            this.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    Constants.REQUEST_FINE_LOCATION_PERMISSION_LOCATIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == Constants.REQUEST_FINE_LOCATION_PERMISSION_LOCATIONS) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                connectToGoogleApiClient();
            } else {
                // On denial the user is told by toast and the list falls back to a text-only
                // search, but only while the fragment is visible and attached.
                if (isVisible() && getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.locations_no_location, Toast.LENGTH_LONG).show();
                    getResultsFromServer();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        rootView.removeCallbacks(mTimeout);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // A new client is built on the next onStart, so disconnecting here does not prevent
            // later lookups.
            mGoogleApiClient.disconnect();
        }
    }

    private void connectToGoogleApiClient() {
        // Callbacks go to this fragment: onConnected starts the lookup, and failure and suspension
        // are only logged.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }


    private void showWarningNoLocation() {
        // Only the action bar spinner is turned off; the list keeps whatever it showed.
        Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);
    }

    private void getResultsFromServer(Location location) {
        // Stored so later refreshes search around the same position.
        mLocation = location;
        mResultListView.setRefreshing(true);
        AppContext.instance().getApi().getLocationsBySearch(mSearch.getText().toString(), location.getLatitude(), location.getLongitude(), mResultLimit, onLocationResult);
    }

    private void getResultsFromServer() {
        mResultListView.setRefreshing(true);
        // Same search without coordinates, used when no usable fix is available.
        AppContext.instance().getApi().getLocationsBySearch(mSearch.getText().toString(), mResultLimit, onLocationResult);
    }

    private ResultHandler onLocationResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject json) throws JSONException {
            // Runs before the attachment check, so the refresh indicator stops even if the
            // fragment has gone.
            setRefreshing(false);
            if (getActivity() != null) {
                Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);
                if (statusCode == 200) {
                    // The old results are dropped only on success; an error status leaves the
                    // previous list on screen.
                    mLocations.clear();
                    JSONArray locations = json.getJSONArray("locations");
                    for (int i = 0; i < locations.length(); i++) {
                        JSONObject building = locations.getJSONObject(i);
                        net.torlalin.workometer_blue.models.Location location = new net.torlalin.workometer_blue.models.Location().init(building);
                        mLocations.add(location);
                    }
                    // Needed because the shared list was changed in place.
                    mLocationAdapter.notifyDataSetChanged();
                    if (mLocations.size() == 0) {
                        // An empty but successful result is reported by toast and leaves the list
                        // empty.
                        CustomToast.makeText(getActivity(), getString(R.string.no_results), Toast.LENGTH_LONG);
                    }
                } else {
                    CustomToast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_LONG);
                }
            }
        }

        @Override
        public void onFailure(int rsid) {
            setRefreshing(false);
            if (getActivity() != null) {
                CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position maps straight onto mLocations because the adapter is built over that list.
        gotoLocationDetail(mLocations.get(i));

    }

    private void gotoLocationDetail(net.torlalin.workometer_blue.models.Location location) {
        startActivity(IntentFactory.getLocationDetailIntent(getActivity(), location));
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The lookup starts as soon as the client can answer position queries.
        startLocationSearch();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("WorkplaceSelectFragment", connectionResult.toString());

    }

    @Override
    public void onLocationChanged(Location location) {
        // The first accurate update stops further updates and cancels the fallback, so only one
        // search by position is sent.
        if (location.getAccuracy() < mDesiredAccuracy) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            rootView.removeCallbacks(mTimeout);
            getResultsFromServer(location);
        }
    }

    private void startLocationSearch() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // The last known fix may be null or too coarse; both cases fall through to live
            // updates.
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            // The comparison is strict, so a fix whose accuracy exactly equals the threshold is
            // rejected.
            if (location != null && location.getAccuracy() < mDesiredAccuracy) {
                getResultsFromServer(location);
            } else {
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // Asks for updates every 100 ms; they stop once onLocationChanged accepts one.
                mLocationRequest.setInterval(100);
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

                // Create time out
                rootView.postDelayed(mTimeout = new Runnable() {
                    @Override
                    public void run() {
                        // Runs 2000 ms after updates were requested if no accurate fix cancelled
                        // it: with an empty search box only the spinner is turned off, and with
                        // text the error area is hidden and a text-only search runs.
                        if (mSearch.getText().toString().equals("")) {
                            showWarningNoLocation();
                        } else {
                            InViewError.hideError(mErrorContainer);
                            getResultsFromServer();
                        }
                    }
                }, 2000);

            }

        } else {
            // Without a connected client there is no position, so the search uses the text alone.
            getResultsFromServer();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension is only logged; nothing retries here.
        Log.i("WorkplaceSelectFragment", "GoogleApiClient connection has been suspend");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mResultListView != null) {
            // The list fragment may be null if no view was ever created.
            mResultListView.setRefreshing(false);
        }
    }
}
