/*
 * Lists the user's reservations in a child swipe-refresh list fragment and opens the detail screen
 * for a tapped row. A refresh runs when the activity is created, on each resume and on each swipe,
 * and each one asks the shared API for the user's reservations. The onLocationResult handler
 * rebuilds mReservations from the reply's bookings array, installs a fresh adapter over it and
 * stops the refresh indicator. Rows are looked up by position in mReservations, so the list and
 * the adapter must stay built from the same ArrayList.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.ReservationAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Reservation;
import net.torlalin.workometer_blue.ui.components.SwipeRefreshListFragment;
import net.torlalin.workometer_blue.ui.interfaces.IBaseRefresh;
import net.torlalin.workometer_blue.ui.main.MainViewModel;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationOverviewFragment extends BaseFragment<MainViewModel> implements IBaseRefresh, AdapterView.OnItemClickListener {
    /**
     * Backing list for the adapter; cleared and refilled in place on each successful load.
     */
    private ArrayList<Reservation> mReservations = new ArrayList<>();
    private ReservationAdapter mReservationAdapter;
    private SwipeRefreshListFragment mResultListFragment;
    private ViewGroup mErrorContainer;

    @Override
    public Class<MainViewModel> getViewModel() {
        return MainViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);
        View view = inflater.inflate(R.layout.fragment_reservation_overview, container, false);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The list is a child fragment declared in the layout, so it is found through the child
        // fragment manager before onViewCreated configures it.
        mResultListFragment = (SwipeRefreshListFragment) fragmentManager.findFragmentById(R.id.result_list_view);
        mErrorContainer = view.findViewById(R.id.errors);
        mErrorContainer.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mResultListFragment.setOnRefreshListener(this::refresh);
        // Placeholder until the first reply; replaced with no_reservations only when a load
        // returns nothing.
        mResultListFragment.setEmptyText(getResources().getString(R.string.please_wait));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation the adapter field is still null; the list gets its real adapter when
        // results arrive in onLocationResult.
        mResultListFragment.setListAdapter(mReservationAdapter);
        mResultListFragment.getListView().setOnItemClickListener(this);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        getResultsFromServer();
    }

    @Override
    public void setRefreshing(Boolean b) {
        // Forwards the state to the list's own indicator as well as to the base fragment.
        mResultListFragment.setRefreshing(b);
        super.setRefreshing(b);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mReservations directly, which matches the rows because the adapter
        // wraps that same list.
        Reservation reservation = mReservations.get(position);
        getReservationDetail(reservation);
    }

    private void getReservationDetail(Reservation reservation) {
        Intent detailActivity = IntentFactory.getReservationDetailIntent(getActivity(), reservation);
        startActivity(detailActivity);
    }

    private void getResultsFromServer() {

        AppContext.instance().getApi().getUserReservations(onLocationResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mResultListFragment.setRefreshing(false);
    }


    /**
     * The getActivity check skips UI work if the fragment was detached before the reply arrived,
     * but setRefreshing(false) always runs. A missing bookings array throws JSONException, and any
     * status other than 200 shows a general error toast and keeps the previous list.
     */
    private ResultHandler onLocationResult = new ResultHandler() {

        @Override
        public void onResult(int statusCode, JSONObject json) throws JSONException {
            if (getActivity() != null) {
                Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);
                if (statusCode == 200) {
                    mReservations.clear();
                    JSONArray resultsJson = json.getJSONArray("bookings");
                    for (int i = 0; i < resultsJson.length(); i++) {
                        JSONObject reservationJson = resultsJson.getJSONObject(i);
                        Reservation reservation = new Reservation();
                        reservation.init(reservationJson);
                        mReservations.add(reservation);
                    }
                    mReservationAdapter = new ReservationAdapter(getActivity(), R.layout.component_reservation_item, mReservations);
                    mResultListFragment.setListAdapter(mReservationAdapter);
                    if (mReservations.isEmpty()) {
                        mResultListFragment.setEmptyText(getResources().getString(R.string.no_reservations));
                    }
                } else {
                    CustomToast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_LONG);
                }
            }
            setRefreshing(false);
        }

        @Override
        public void onFailure(int rSid) {
            if (getActivity() != null) {
                CustomToast.makeText(getActivity(), getString(rSid), Toast.LENGTH_LONG);
                Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);
            }
            setRefreshing(false);
        }

    };


}
