/*
 * Shows one location's detail page: a header row, a detail photo, category icons, a search bar and
 * an embedded child fragment that is either a list or a map for that location. The location comes
 * from the "location_parcable" argument or, failing that, from the server, either by the saved
 * default location id or by taking the first of all locations and saving its id as the new
 * default. A successful server load ends in setLocation, which builds the page content and then
 * picks list or map from the saved view type. The child fragment, held in `fragment`, receives
 * search and category filters and refresh calls, and the map and list buttons swap it.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.ui.factories.LocationRows;
import net.torlalin.workometer_blue.ui.interfaces.IBaseRefresh;
import net.torlalin.workometer_blue.ui.interfaces.LocationFragmentInterface;
import net.torlalin.workometer_blue.ui.interfaces.MainLocationFragmentInterface;
import net.torlalin.workometer_blue.ui.main.MainViewModel;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainLocationFragment extends BaseFragment<MainViewModel> implements IBaseRefresh, MainLocationFragmentInterface {

    private TextView noLocationsTextView;
    private Location mLocation;
    private LinearLayout mContainer_location_info;
    private LinearLayout categoryLinearLayout;
    private JSONObject mLocationJson;
    private ProgressBar mProgressBar;
    private ImageView mLocationDetailImage;
    private EditText mSearchbar;
    private ImageButton mMapButton;
    private ImageButton mListButton;
    private ImageButton mWhosAtWorkButton;
    private ScrollView mainLocationScrollView;

    /**
     * The current child, a MyLocationFragment or a WorkspaceMapFragment, is typed by the interface
     * so filter and refresh work for both. It is null until setLocationFragment or setMapFragment
     * first runs.
     */
    private LocationFragmentInterface fragment;
    private View rootView;

    /**
     * Handles the reply to getLocationById for the saved default id; a 200 reply carries the
     * location under the "location" key.
     */
    ResultHandler onLocationReceived = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {

            switch (statusCode) {
                case 200:
                    JSONObject jsonObject = result.getJSONObject("location");
                    setLocation(jsonObject);
                    break;
                default:
                    // Any status other than 200 is logged, and the screen falls back to loading
                    // every location.
                    Log.d("Status_code", String.valueOf(statusCode));
                    AppContext.instance().getApi().getAllLocations(onLocationsReceived);
            }
        }

        @Override
        public void onFailure(@StringRes int rsid) {
            // If there is no activity, skip onFailure.
            if(getActivity() != null) {
                CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * Handles the reply to getAllLocations. Only HTTP_OK is acted on; for any other status nothing
     * changes and the progress bar stays visible.
     */
    ResultHandler onLocationsReceived = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            JSONArray locations;
            JSONObject defaultLocation;

            switch(statusCode) {
                case HttpURLConnection.HTTP_OK:
                    locations = result.getJSONArray("locations");
                    // optJSONObject returns null for an empty array, so a server with no locations
                    // falls into the else branch instead of throwing.
                    defaultLocation = locations.optJSONObject(0);

                    if(null != defaultLocation){
                        // Saving this id means the next load skips the full list and asks for this
                        // location by id through getResultsFromServer.
                        AppContext.instance().getPreferences().setDefaultUserLocation(defaultLocation.getString("id"));
                        setLocation(defaultLocation);
                        noLocationsTextView.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        noLocationsTextView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(@StringRes int rsid) {
            // If there is no activity, skip onFailure.
            if(getActivity() != null) {
                CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * rootView must be assigned before findViews runs, because every lookup there goes through it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_main_location, container, false);

        findViews();
        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The spinner stays up until setLocationFragment, setMapFragment or the empty-list branch
        // hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        getLocation();
    }

    /**
     * Picks the data source: a parcelled location is shown at once; otherwise a usable saved
     * default id is fetched by id; otherwise all locations are fetched and the first becomes the
     * default.
     */
    protected void getLocation() {
        try {
            mLocation = getArguments().getParcelable("location_parcable");
            if (null != mLocation) {
                setPageContent();
                if(AppContext.instance().getPreferences().getLocationViewType().equals("viewtype_map")){
                    setMapFragment();
                } else {
                    setLocationFragment();
                }
            } else {
                String defaultLocationId = AppContext.instance().getPreferences().getDefaultUserLocation();
                // Both an empty id and "0" count as no saved default.
                if(!defaultLocationId.isEmpty() && !defaultLocationId.equals("0")) {
                    getResultsFromServer();
                } else {
                    AppContext.instance().getApi().getAllLocations(onLocationsReceived);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Called with parallel lists in which logos.get(i) and names.get(i) describe one category, so
     * names needs at least as many entries as logos. Icons are square at 10% of the screen width:
     * on a 1080 px wide screen each is round(108.0) = 108 px.
     */
    @Override
    public void setCategories(ArrayList<String> logos, final ArrayList<String> names) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        LayoutParams IconParams = new LayoutParams((int) Math.round(metrics.widthPixels * 0.10),
                                                   (int) Math.round(metrics.widthPixels * 0.10));

        ImageView resetView = new ImageView(getActivity());
        resetView.setImageResource(R.drawable.cat_icon_reset);
        // The 5 dp right gap is converted to pixels by density, for example 5 * 3.0 = 15 px on a
        // density-3 screen.
        resetView.setPadding(0, 0, (Math.round(5 * metrics.density)), 0);
        resetView.setLayoutParams(IconParams);
        resetView.setOnClickListener(new View.OnClickListener() {
            // The reset icon clears the search text and the filter, then refreshes the child so it
            // shows every item again.
            public void onClick(View view) {
                mSearchbar.setText("");
                fragment.filter("");
                fragment.refresh();
            }
        });

        // Clearing first makes a repeated call replace the row of icons instead of appending a
        // second set.
        categoryLinearLayout.removeAllViews();
        categoryLinearLayout.addView(resetView);

        for (int i = 0; i < logos.size(); i++) {
            ImageView categoryView = new ImageView(getActivity());
            String categoryView_JSON = logos.get(i);
            // A null logo still adds a clickable icon, just with no image loaded.
            if (null != categoryView_JSON) {
                AppContext.instance().getImageLoader().load(categoryView_JSON).into(categoryView);
            }

            categoryView.setPadding(0, 0, (Math.round(5 * metrics.density)), 0);
            categoryView.setLayoutParams(IconParams);
            // The loop index is copied into a final local so each click listener filters by its
            // own category name.
            final int index = i;
            categoryView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mSearchbar.setText(names.get(index));
                    fragment.filter(names.get(index));
                }
            });
            categoryLinearLayout.addView(categoryView);
        }
    }

    public void setRefreshing(Boolean isRefreshing){
        super.setRefreshing(isRefreshing);
    }

    public void refresh() {
        super.refresh();
        // The refresh is passed on to the child only once one exists.
        if(fragment != null) fragment.refresh();
    }

    private void setLocationFragment() {
        mProgressBar.setVisibility(View.GONE);
        // Saving the list type makes later loads, and onCreateOptionsMenu, follow the list layout.
        AppContext.instance().getPreferences().setLocationViewType("viewtype_list");
        fragment = new MyLocationFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("location", mLocation);
        ((Fragment) fragment).setArguments(arguments);

        // Only one of the two containers is visible at a time; the list container gets the child
        // and the map container is hidden.
        rootView.findViewById(R.id.map).setVisibility(View.GONE);
        rootView.findViewById(R.id.location_container_asset_items).setVisibility(View.VISIBLE);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.location_container_asset_items, (Fragment) fragment, MyLocationFragment.class.getCanonicalName())
                .commit();

        // In list mode the map button shows, so the user can switch to the other view.
        setButtonToMapFragment();
    }

    private void setMapFragment() {
        mProgressBar.setVisibility(View.GONE);
        // Opening the map saves the map view type, so later loads start on the map. The list path
        // writes the list view type back.
        AppContext.instance().getPreferences().setLocationViewType("viewtype_map");
        fragment = new WorkspaceMapFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("location", mLocation);
        ((Fragment) fragment).setArguments(arguments);

        if (fragment != null) {
            rootView.findViewById(R.id.location_container_asset_items).setVisibility(View.GONE);
            rootView.findViewById(R.id.map).setVisibility(View.VISIBLE);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.map, (Fragment) fragment)
                    .commit();
        }
        setButtonToListFragment();
    }

    private void disableScrollView(){
        // A touch listener returning true consumes every touch, so the scroll view stops scrolling
        // on its own.
        mainLocationScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public Class<MainViewModel> getViewModel() {
        return MainViewModel.class;
    }

    private void setButtonToMapFragment() {
        mMapButton.setVisibility(View.VISIBLE);
        mListButton.setVisibility(View.GONE);
        // Invalidating the menu makes onCreateOptionsMenu run again, so the menu follows the view
        // type just saved.
        getActivity().invalidateOptionsMenu();
    }

    private void setButtonToListFragment() {
        mMapButton.setVisibility(View.GONE);
        mListButton.setVisibility(View.VISIBLE);
        getActivity().invalidateOptionsMenu();
    }

    private void getResultsFromServer() {
        AppContext.instance().getApi().getLocationById(AppContext.instance().getPreferences().getDefaultUserLocation(), onLocationReceived);
    }

    /**
     * Keeps the raw JSON in mLocationJson, parses it into mLocation, then builds the page and the
     * child exactly as the parcelled-argument path in getLocation does.
     */
    private void setLocation(JSONObject jsonLocation) {
        try {
            mLocationJson = jsonLocation;
            Log.d("DEFAULT", "Getting location..");

            mLocation = new Location().initDetail(jsonLocation);
            Log.d("DEFAULT", mLocation.getName());
            setPageContent();
            if(AppContext.instance().getPreferences().getLocationViewType().equals("viewtype_map")){
                setMapFragment();
            } else {
                setLocationFragment();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    private ImageButton mGoogleMapsButton;
    /**
     * Must run before setMapFragment or setLocationFragment: mMapButton and mListButton are
     * assigned only here, and those methods then set their visibility.
     */
    private void setPageContent() {
        addLocationRowToView();
        addLocationDetailImageToView();

        mGoogleMapsButton = (ImageButton) rootView.findViewById(R.id.button_google_map);
        mGoogleMapsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The external maps intent is built from the location's latitude and longitude at
                // click time, so it uses whichever location is current.
                Intent googleMapsIntent = IntentFactory.getExternalMapsIntent(requireActivity(), mLocation.getLatitude(), mLocation.getLongitude());
                startActivity(googleMapsIntent);
            }
        });

        mMapButton = (ImageButton) rootView.findViewById(R.id.button_map);
        mMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMapFragment();
            }
        });

        mListButton = (ImageButton) rootView.findViewById(R.id.button_list);
        mListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocationFragment();
            }
        });

        mWhosAtWorkButton = (ImageButton) rootView.findViewById(R.id.button_whos_at_work);
        mWhosAtWorkButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent whosAtWorkIntent = IntentFactory.getWhosAtWorkIntent(getActivity(), mLocation);
                startActivity(whosAtWorkIntent);
            }
        });

        mSearchbar.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action applies the filter; returning false leaves the
                // event unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    fragment.filter(mSearchbar.getText().toString());
                return false;
            }
        });
    }

    private void addLocationRowToView() {
        // Each call appends a row to mContainer_location_info, built from the current mLocation
        // with black passed as the color.
        View view = LocationRows.getView(getContext(), R.layout.component_generic_row, mLocation, false, true, getResources().getColor(R.color.black));
        mContainer_location_info.addView(view);
    }

    private void addLocationDetailImageToView() {
        String detailImageUri = mLocation.getDetailPhotoUri();
        mLocationDetailImage = (ImageView) rootView.findViewById(R.id.location_detail_image);

        // Both a null and an empty URI fall back to the thumbnail placeholder; a real URI loads
        // the photo with the detail placeholder shown while it loads.
        if (detailImageUri != null && !detailImageUri.equals("")) {
            mLocationDetailImage.setVisibility(View.VISIBLE);
            AppContext.instance().getImageLoader().load(detailImageUri)
                    .placeholder(R.drawable.placeholder_detail)
                    .into(mLocationDetailImage);
        } else {
            mLocationDetailImage.setImageResource(R.drawable.placeholder_thumb);
        }
    }

    private void findViews() {
        mSearchbar = (EditText) rootView.findViewById(R.id.search);
        // The hint is set here, once, when the view is created.
        mSearchbar.setHint(R.string.search_within_location);

        categoryLinearLayout = (LinearLayout) rootView.findViewById(R.id.category_items);
        mContainer_location_info = (LinearLayout) rootView.findViewById(R.id.container_location_info);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.main_location_fragment_progress);
        noLocationsTextView = (TextView) rootView.findViewById(R.id.locations_not_found);
        mainLocationScrollView = (ScrollView) rootView.findViewById(R.id.main_location_scrollview_id);
    }

    /**
     * Only the list view type adds the parent's menu items; in map mode the menu is left empty,
     * and the invalidateOptionsMenu calls keep this in step with each switch.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (AppContext.instance().getPreferences().getLocationViewType().equals("viewtype_list")) {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }
}
