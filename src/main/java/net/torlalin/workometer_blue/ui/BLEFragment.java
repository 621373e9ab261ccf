/*
 * Lists the workplaces of nearby Bluetooth devices known to BLEScanner, tagging each with the
 * location of the nearest device. When scanning is on in preferences and a nearest device exists,
 * onActivityCreated requests that device's location by id. onLocationReceived parses the reply,
 * then setLocation builds the Location, attaches the adapter and fills it. After that,
 * swipe-to-refresh, the refresh menu item and the adapter's needs-refresh callback all rebuild the
 * list from BLEScanner.bleDevices. Until a location arrives, the adapter is not set on the list
 * and only the empty text is in place.
 */
package net.torlalin.workometer_blue.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.BLE.BLEDevice;
import net.torlalin.workometer_blue.BLE.BLEScanner;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.WorkplaceSwipeItemsAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.ui.components.SwipeRefreshListFragment;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BLEFragment extends SwipeRefreshListFragment {
    private ArrayList<Workplace> workplaces = new ArrayList<>();
    private WorkplaceSwipeItemsAdapter workplaceItemsAdapter;
    /**
     * Location shared by every listed workplace; it stays null until the location reply is parsed.
     */
    private Location location;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Util.setActionBarProgressBar(getActivity(), false);
        // With scanning off, only the emptyNearby text is set and no request is sent.
        if (!AppContext.instance().getPreferences().getScanBle()) {
            setEmptyText(getResources().getString(R.string.emptyNearby));
        } else {
            // nearestBleDevice is read only once, here. If it is null, no location request is made
            // and the adapter is never attached.
            if (BLEScanner.nearestBleDevice != null) {
                AppContext.instance().getApi().
                        getLocationById(String.valueOf(BLEScanner.nearestBleDevice.getWorkplace().
                                getWorkspace().getLocationId()), onLocationReceived);
            }

            setEmptyText(getString(R.string.no_nearby_workplaces));
        }
    }

    ResultHandler onLocationReceived = new ResultHandler() {
        @Override
        public void onResult(int responseStatusCode, JSONObject responseObject) throws JSONException {
            JSONObject locationObject;
            if (responseStatusCode == 200) {
                // A 200 reply must carry a location object, and a missing key throws JSONException
                // out of onResult. Other statuses are only logged.
                locationObject = responseObject.getJSONObject("location");

                setLocation(locationObject);

            } else {
                Log.d("Status_code", String.valueOf(responseStatusCode));
            }

        }

        @Override
        public void onFailure(int messageId) {
            // The reply can arrive after the fragment is detached, when getActivity() is null and
            // getString would throw.
            if (getActivity() != null) {
                CustomToast.makeText(getActivity(), getString(messageId), Toast.LENGTH_LONG);
            }
        }
    };

    private void refresh() {
        // Rebuilds the adapter from every known device and skips devices without a workplace. The
        // Workplace objects come from the devices themselves, so setLocation changes them in
        // place, each to the same nearest-device location.
        setRefreshing(true);
        workplaceItemsAdapter.clear();
        for (BLEDevice device : BLEScanner.bleDevices.values()) {
            if (device.getWorkplace() == null) {
                continue;
            }

            Workplace workplace = device.getWorkplace();
            workplace.setLocation(location);
            workplaceItemsAdapter.add(workplace);
        }
        setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required for onCreateOptionsMenu to be called, so the refresh item appears.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is built over the workplaces list before super.onViewCreated, so refresh()
        // can use it, but it is set on the list only in setWorkplaces.
        workplaceItemsAdapter = new WorkplaceSwipeItemsAdapter(getActivity(), R.layout.component_workplace_item2, workplaces);
        workplaceItemsAdapter.setOnNeedsRefreshListener(() -> refresh());
        setOnRefreshListener(() ->refresh());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Refresh does not consume the item, because the result of super is still
                // returned.
                refresh();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    private void setLocation(JSONObject locationObject) {
        try {
            // A parse or null failure is printed, and location, adapter and list stay as they
            // were.
            location = new Location().initDetail(locationObject);
            setWorkplaces();
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setWorkplaces() {
        // Attaching the adapter here is what first puts workplaces on screen; the refresh listener
        // from onViewCreated is set again with the same action.
        setListAdapter(workplaceItemsAdapter);
        setOnRefreshListener(() -> refresh());
        refresh();
        setRefreshing(false);
    }
}
