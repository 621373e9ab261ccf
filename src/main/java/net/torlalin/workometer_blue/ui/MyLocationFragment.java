/*
 * Shows the workplaces of one location as a list of item views inside a parent fragment, which
 * must implement MainLocationFragmentInterface and receives refresh state and category lists.
 * Loading starts from the "location" argument: a count request lets refresh choose between one
 * request and paging. When BLE scanning is on, a range selector also requests the workplaces in
 * range; that result replaces the list, and mInRangeLoaded makes later full-list results be
 * ignored. Each result fills mWorkplaces, builds item views in a background task and attaches them
 * on the UI thread. Search text and workplace state then narrow and reorder mFilteredWorkplaces
 * for display.
 */
package net.torlalin.workometer_blue.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.WorkplaceItemsAdapter;
import net.torlalin.workometer_blue.adapters.WorkplaceSwipeItemsAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.Workspace;
import net.torlalin.workometer_blue.ui.components.RangeSelector;
import net.torlalin.workometer_blue.ui.interfaces.LocationFragmentInterface;
import net.torlalin.workometer_blue.ui.interfaces.MainLocationFragmentInterface;
import net.torlalin.workometer_blue.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocationFragment extends Fragment implements LocationFragmentInterface {
    /**
     * Every workplace received since the last clear, minus those with stage "blocked"; search and
     * state filters always start from this list.
     */
    private ArrayList<Workplace> mWorkplaces = new ArrayList<>();
    /**
     * Source list for the next populateLayout and setCategories. Result handlers assign
     * mWorkplaces itself here, so both names refer to the same list until filter() assigns a new
     * one.
     */
    private ArrayList<Workplace> mFilteredWorkplaces = new ArrayList<>();
    private WorkplaceItemsAdapter mWorkplaceAdapter;
    private Location mLocation;
    private View rootView;
    private LinearLayout mResultLinearLayout;
    private MainLocationFragmentInterface parentFragment;
    private LinearLayout progressBar;
    /**
     * Lower-cased search text; filterBySearchText stores back the text left after removing
     * availability keywords, so a later filter() call no longer sees the keyword.
     */
    private String mSearchText = "";

    /**
     * Total reported by the count request; refresh divides it to choose how to fetch, and paging
     * stops once workplacesLoaded reaches it.
     */
    private int mWorkplacesCount = 0;
    private int workplacesLoaded = 0;
    /**
     * Set once the in-range result has arrived; the full and paginated handlers then ignore their
     * responses so they don't append to the in-range list. clear() resets it for the next refresh.
     */
    private boolean mInRangeLoaded = false;
    /**
     * Divisor for the paging decision in refresh, not a page size.
     */
    private int mNumberOfPages = 10;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        AppContext.instance().getPreferences().setLocationViewType("viewtype_list");
        // Starts the whole load: the parcelable "location" argument goes to setLocation, which
        // requests the count before anything is fetched; getArguments is dereferenced, so
        // arguments must be set.
        setLocation(getArguments().getParcelable("location"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_location, container, false);
        progressBar = (LinearLayout) rootView.findViewById(R.id.locationDetailProgressBar);
        mResultLinearLayout = (LinearLayout) rootView.findViewById(R.id.result_list_view);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops messages still queued on the full-list handler so its result is not handled after
        // the fragment stops; the in-range and paginated handlers are not cleared here.
        onWorkplacesResult.removeCallbacksAndMessages(null);
    }

    public void setLocation(Location location) {
        try {
            this.mLocation = location;
            // Content is built only after the count arrives, because refresh needs
            // mWorkplacesCount to choose its request. A null location throws inside this try and
            // is only logged, so no request is made.
            AppContext.instance().getApi().getWorkplacesCountFroLocation(mLocation.getId().toString(), new ResultHandler() {
                @Override
                public void onResult(int statusCode, JSONObject result) throws JSONException {
                    mWorkplacesCount = result.getInt("count");
                    setPageContent();
                }

                @Override
                public void onFailure(int rsid) {
                    CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
                }
            });
        } catch(NullPointerException e) {
            Log.e("Exception", e.toString());
        }
    }

    private void setPageContent() {
        if (getContext() != null) {
            // populateLayout builds a new adapter on each run, so this one only holds the field
            // until the first run.
            mWorkplaceAdapter = new WorkplaceSwipeItemsAdapter(getContext(), R.layout.component_workplace_item2, mWorkplaces);

            refresh();
            // With BLE scanning on, the in-range request runs alongside refresh's request; the
            // in-range result wins in either order, because its handler clears the list and sets
            // mInRangeLoaded.
            if (AppContext.instance().getPreferences().getScanBle()) {


                RangeSelector rangeSelector = new RangeSelector(getActivity(), getContext());
                rangeSelector.setRangeSelector(0, onWorkplacesInRangeResult, mLocation.getId().toString());
            }
        }
    }

    @Override
    public void refresh() {
        progressBar.setVisibility(View.VISIBLE);

        // Resets the list, the in-range flag and the loaded counter, so paging and the count check
        // start again from zero.
        clear();
        mResultLinearLayout.setVisibility(View.INVISIBLE);
        setRefreshing(true);
        // Example: a count of 45 gives pageCount 4, which is more than 3, so
        // getWorkplacesPaginated(4, 0) asks for 4 items at offset 0, then 4 at offset 4 and so on;
        // a count of 39 gives 3 and one full request. Any count below 40 uses the single request,
        // including 0 when refresh runs before the count has arrived.
        int pageCount = mWorkplacesCount / mNumberOfPages;

        if (mLocation != null) {
            if (pageCount > 3) {
                getWorkplacesPaginated(pageCount, 0);
            } else {
                AppContext.instance().getApi().getWorkplacesByLocation(mLocation.getId().toString(), onWorkplacesResult, true);
            }
        }
    }

    private void clear() {
        mWorkplaces.clear();
        mInRangeLoaded = false;
        workplacesLoaded = 0;
        mResultLinearLayout.removeAllViews();
    }

    public void setRefreshing(Boolean isRefreshing) {
        // The parent is cast on every call; a parent that does not implement
        // MainLocationFragmentInterface throws ClassCastException, and no parent gives a
        // NullPointerException on the next line.
        parentFragment = ((MainLocationFragmentInterface)getParentFragment());
        parentFragment.setRefreshing(isRefreshing);
    }

    private ResultHandler onWorkplacesInRangeResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            if (getActivity() != null) {
                if(statusCode == 200) {
                    // Clearing first discards whatever the full or paginated requests already
                    // added, and populateLayout(true) also removes their views.
                    mWorkplaces.clear();
                    mInRangeLoaded = true;
                    addWorkplacesToList(result);
                    mFilteredWorkplaces = mWorkplaces;
                    populateLayout(true);
                    setCategories();
                    mResultLinearLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "" + statusCode, Toast.LENGTH_SHORT).show();
                    }
                }
                setRefreshing(false);
            }
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
        }
    };

    private ResultHandler onWorkplacesResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            // Once the in-range list is shown, a slower full-list response is ignored so it cannot
            // overwrite it.
            if (getActivity() != null && !mInRangeLoaded) {
                if (statusCode == 200) {
                    addWorkplacesToList(result);
                    mFilteredWorkplaces = mWorkplaces;
                    populateLayout(false);
                    setCategories();
                    mResultLinearLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "" + statusCode, Toast.LENGTH_SHORT).show();
                    }
                }
                setRefreshing(false);
            }
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
        }
    };

    private void getWorkplacesPaginated(final int limit, final int offset){
        // offset counts pages, so the item offset sent is offset * limit; with limit 4 the third
        // call starts at item 8.
        AppContext.instance().getApi().getWorkplacesByLocationPaginated(mLocation.getId().toString(), limit, offset * limit, new ResultHandler() {
            @Override
            public void onResult(int statusCode, JSONObject result) throws JSONException {
                if (getActivity() != null && !mInRangeLoaded) {
                    if (statusCode == 200) {
                        // Each page appends to mWorkplaces, and populateLayout(false) builds views
                        // for the whole list again without removing the ones already shown.
                        addWorkplacesToList(result);
                        mFilteredWorkplaces = mWorkplaces;
                        populateLayout(false);
                        setCategories();
                        mResultLinearLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "" + statusCode, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Refresh state is turned off after every page, not only the last.
                    setRefreshing(false);
                    // Paging continues while fewer than count items have arrived, and stops after
                    // a non-200 or empty page. workplacesLoaded also counts blocked items.
                    if (statusCode == 200 && result.getJSONArray("workplaces").length() > 0 && workplacesLoaded < mWorkplacesCount) {
                        getWorkplacesPaginated(limit, offset + 1);
                    }
                }
            }

            @Override
            public void onFailure(int rsid) {
                CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
            }
        }, true);
    }

    private void addWorkplacesToList(JSONObject result) throws JSONException {
        JSONArray jsonArray = result.getJSONArray("workplaces");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Incrementing before the stage check ties the counter to entries sent by the server
            // rather than to the size of mWorkplaces.
            workplacesLoaded++;
            Workplace workplace = new Workplace().init(jsonObject);

            // Blocked workplaces are dropped before their nested "workspace" object is read; the
            // ones kept get a Workspace and this fragment's location.
            if(!workplace.stage.equals("blocked")) {
                workplace.setWorkspace(new Workspace().init(jsonObject.getJSONObject("workspace")));
                workplace.setLocation(mLocation);
                mWorkplaces.add(workplace);
            }
        }
    }

    private void populateLayout(final boolean removeViewsFirst) {
        if(removeViewsFirst) {
            mResultLinearLayout.removeAllViews();
        }

        // Copied so the background task works on a snapshot even if mFilteredWorkplaces is
        // reassigned or appended to while it runs.
        final ArrayList<Workplace> workplaces = new ArrayList<>(mFilteredWorkplaces);
        new AsyncTask<Void, Void, List<View>>(){

            @Override
            protected List<View> doInBackground(Void... voids) {
                    // AsyncTask worker threads have no Looper by default; preparing one lets code
                    // on this thread create a Handler without an exception.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }

                    // If the fragment is detached, cancel(true) makes AsyncTask skip
                    // onPostExecute, but the loop below still runs on the existing
                    // mWorkplaceAdapter.
                    if (getContext() != null) {
                        mWorkplaceAdapter = new WorkplaceSwipeItemsAdapter(getContext(), R.layout.component_workplace_item2, workplaces);
                        mWorkplaceAdapter.notifyDataSetChanged();
                    } else {
                        cancel(true);
                    }

                    List<View> views = new ArrayList<>();

                    for(int i = 0; i < mWorkplaceAdapter.getCount(); i++) {
                        try {

                            // One view per workplace is inflated off the UI thread, with no
                            // recycled view and no parent.
                            View view = mWorkplaceAdapter.getView(i, null, null);

                            views.add(view);

                        } catch(IndexOutOfBoundsException e) {
                            // An index error cancels the task, so none of the views built in this
                            // run are attached.
                            cancel(true);
                        }
                    }

                    return views;
            }

            @Override
            protected void onPostExecute(List<View> views) {
                // Views are attached on the UI thread, in list order. A view whose id is already in
                // the layout is not added again; this matters when later pages are appended.
                for(View view : views) {
                    if(mResultLinearLayout.findViewById(view.getId()) == null) {
                        mResultLinearLayout.addView(view);
                    }
                }
            }
        }.execute();
    }

    private void setCategories(){
        // Categories are unique by image: the first workplace with a given image supplies its
        // name. Example: workplaces whose images are a, b, a give [a, b] with the names of the
        // first two workplaces.
        ArrayList<String> categoryImages = new ArrayList<>();
        ArrayList<String> categoryNames = new ArrayList<>();
        for(Workplace workplace : mFilteredWorkplaces) {
            if(!categoryImages.contains(workplace.category.getImage())) {
                categoryImages.add(workplace.category.getImage());
                categoryNames.add(workplace.category.getName());
            }
        }
        parentFragment = ((MainLocationFragmentInterface)getParentFragment());
        parentFragment.setCategories(categoryImages, categoryNames);
    }

    /**
     * Available means either an occupationView 1 category with sensor occupancy under 60, or
     * booking and session state both "vacant". Example: view 1 with occupancy 59 is available
     * whatever its states; at 60 only the state check can make it available.
     */
    private boolean getAvailabilityForWorkplace(Workplace workplace) {
        if (workplace.category.getOccupationView() == 1 && workplace.getSensorOccupancy() < 60) {
            return true;
        } else if(workplace.bookingState.equals("vacant") && workplace.sessionState.equals("vacant")) {
            return true;
        }

        return false;
    }

    @Override
    public void filter(String searchText) {
        // Lower-cased with the default locale, the same way names, descriptions and category names
        // are lower-cased when compared.
        mSearchText = searchText.toLowerCase(Locale.getDefault());
        filter();
    }

    @Override
    public void filter() {
        // Search narrows the list first, then the state filter reorders the matches, and the
        // layout is redrawn with old views removed.
        mFilteredWorkplaces = filterByState(filterBySearchText());
        populateLayout(true);
    }

    public ArrayList<Workplace> filterBySearchText() {
        // Keywords are stripped longest form first, so "vrije bureau" becomes "bureau" rather than
        // "e bureau" or text with a stray space; any match also turns on the availability filter.
        boolean isAvailable = false;

        if (mSearchText.contains("vrije ")) {
            mSearchText = mSearchText.replace("vrije ", "");
            isAvailable = true;
        }

        if (mSearchText.contains("vrije")) {
            mSearchText = mSearchText.replace("vrije", "");
            isAvailable = true;
        }

        if (mSearchText.contains("vrij ")) {
            mSearchText = mSearchText.replace("vrij ", "");
            isAvailable = true;
        }

        if (mSearchText.contains("vrij")) {
            mSearchText = mSearchText.replace("vrij", "");
            isAvailable = true;
        }

        if (mSearchText.contains("free ")) {
            mSearchText = mSearchText.replace("free ", "");
            isAvailable = true;
        }

        if (mSearchText.contains("free")) {
            mSearchText = mSearchText.replace("free", "");
            isAvailable = true;
        }


        // Example: "free desk" leaves "desk" with availability on, so only available workplaces
        // whose name, description or category name contains "desk" are kept; plain "free" leaves
        // empty text and keeps every available workplace. Empty text without a keyword keeps every
        // workplace, because every string contains "".
        ArrayList<Workplace> filteredList = new ArrayList<> ();

        for (int i = 0; i < mWorkplaces.size(); i++) {
            Boolean availability = getAvailabilityForWorkplace(mWorkplaces.get(i));

            if (isAvailable && !availability) {
                continue;
            }

            if (isAvailable && mSearchText.length() == 0) { // workplaces need only to be available
                filteredList.add(mWorkplaces.get(i));
                continue;
            }

            if (mWorkplaces.get(i).getName().toLowerCase(Locale.getDefault()).contains(mSearchText)) {
                filteredList.add(mWorkplaces.get(i));
            } else if (mWorkplaces.get(i).getDescription() != null && mWorkplaces.get(i).getDescription().toLowerCase(Locale.getDefault()).contains(mSearchText)) {
                filteredList.add(mWorkplaces.get(i));
            } else if (mWorkplaces.get(i).category.getName() != null && mWorkplaces.get(i).category.getName().toLowerCase(Locale.getDefault()).contains(mSearchText)) {
                filteredList.add(mWorkplaces.get(i));
            }
        }
        return filteredList;
    }

    /**
     * Sorts workplaces into six buckets and joins them in a fixed order: available, upcoming
     * available, booked available, unavailable, upcoming unavailable, booked unavailable. Input
     * order is kept within each bucket.
     */
    private ArrayList<Workplace> filterByState(ArrayList<Workplace> workplaces) {
        ArrayList<Workplace> avbl = new ArrayList<>();
        ArrayList<Workplace> upcomingAvbl = new ArrayList<>();
        ArrayList<Workplace> bookedAvbl = new ArrayList<>();
        ArrayList<Workplace> notAvbl = new ArrayList<>();
        ArrayList<Workplace> upcomingNotAvbl = new ArrayList<>();
        ArrayList<Workplace> bookedNotAvbl = new ArrayList<>();

        ArrayList<Workplace> ordered = new ArrayList<>();

        Workplace workplace;
        for (int i = 0; i < workplaces.size(); i++) {
            workplace = workplaces.get(i);

            // For occupationView 0, booking and session state choose the bucket group, and
            // isAvailable chooses between its available and unavailable halves.
            if(workplace.category.getOccupationView() == 0) {
                if(workplace.bookingState.equals("booked")
                        || workplace.bookingState.equals("checked_in")
                        || workplace.sessionState.equals("extended")
                        || workplace.sessionState.equals("occupied")
                        || workplace.sessionState.equals("occupied_no_end_node")) {
                    if(workplace.isAvailable()) {
                        bookedAvbl.add(workplace);
                    } else {
                        bookedNotAvbl.add(workplace);
                    }
                } else if(workplace.sessionState.equals("upcoming")
                        || workplace.sessionState.equals("abandoned")) {
                    if(workplace.isAvailable()) {
                        upcomingAvbl.add(workplace);
                    } else {
                        upcomingNotAvbl.add(workplace);
                    }
                } else {
                    if (workplace.isAvailable()) {
                        avbl.add(workplace);
                    } else {
                        notAvbl.add(workplace);
                    }
                }
            } else {
                // Any other occupation view is placed by sensor occupancy alone and never reaches
                // an available bucket: under 60 goes with unavailable, from 60 up to but not
                // including 90 with upcoming unavailable, and 90 or more with booked unavailable.
                // Example: occupancy 75 ends up in the fifth group.
                if(workplace.getSensorOccupancy() < 60) {
                    notAvbl.add(workplace);
                } else if(workplace.getSensorOccupancy() >= 60 && workplace.getSensorOccupancy() < 90) {
                    upcomingNotAvbl.add(workplace);
                } else if(workplace.getSensorOccupancy() >= 90) {
                    bookedNotAvbl.add(workplace);
                }
            }
        }
        ordered.addAll(avbl);
        ordered.addAll(upcomingAvbl);
        ordered.addAll(bookedAvbl);
        ordered.addAll(notAvbl);
        ordered.addAll(upcomingNotAvbl);
        ordered.addAll(bookedNotAvbl);

        return ordered;
    }
}
