/*
 * Lists workplaces that match the filter chips passed in the launch intent, plus one free-text
 * search chip typed into the search bar. On creation it requests workplaces for the date filter
 * JSON. That response fills allWorkplaces, and checkFilters narrows it into filteredWorkplaces,
 * the list the result adapter displays. When all chips are cleared or the date chip is removed,
 * the unfiltered set comes from cachedWorkplaces, or from a request for every location followed by
 * one request per location. The filters then run once, after the number of answers equals the
 * number of locations. The flags filterApplied, dateFilterApplied and isDateFilter carry state
 * between these steps, and the filter methods rewrite filteredWorkplaces in place, so the order of
 * the chips affects the result.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.FilterItemsAdapter;
import net.torlalin.workometer_blue.adapters.WorkplaceAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.databinding.ActivityFilterBinding;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.OBFilter;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.Workspace;
import net.torlalin.workometer_blue.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity implements FilterItemsAdapter.ItemClickListener{

    private ActivityFilterBinding binding;
    private FilterItemsAdapter filterItemsAdapter;
    private WorkplaceAdapter workplaceAdapter;
    /**
     * These are the chips shown in the horizontal row. FilterItemsAdapter gets this same list, so
     * every change must be followed by a notify call.
     */
    private ArrayList<OBFilter> filters = new ArrayList<>();
    private ArrayList<Location> mLocations = new ArrayList<>();
    /**
     * This holds the unfiltered workplaces of the current source, either the date response or all
     * locations. Each filter starts from it.
     */
    private ArrayList<Workplace> allWorkplaces = new ArrayList<>();
    /**
     * The result adapter is given this list object directly. Filters clear and refill it rather
     * than replacing it.
     */
    private ArrayList<Workplace> filteredWorkplaces = new ArrayList<>();
    /**
     * This is filled from the per-location answers and copied back into allWorkplaces when chips
     * are cleared or the date chip is removed, so the locations need not be queried again.
     */
    private ArrayList<Workplace> cachedWorkplaces = new ArrayList<>();
    /**
     * Both come from optional intent extras and are passed to the result adapter, so they stay
     * null when the extras are absent.
     */
    private String end, start;
    private String dateFilterJson;
    private boolean filterApplied = false;//This tells if we've already something inside the available arrays
    private boolean dateFilterApplied = false;
    /**
     * This counts the per-location answers, successes and failures alike. It is reset when the
     * location list arrives.
     */
    private int iteration = 0;
    boolean isDateFilter = false;//true when the removed filter was the date filter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter);
        binding.searchBar.setHint(R.string.search_within_company);
        // The listener returns false, so the default editor-action handling still runs after the
        // search chip is added.
        binding.searchBar.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//On magnifier pressed we add a search filter
                addSearchFilter();
                binding.searchBar.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(binding.searchBar.getWindowToken(), 0);
            }
            return false;
        });
        // The bar cannot take focus until showResults enables it, which keeps typing blocked while
        // the first load runs.
        binding.searchBar.setFocusable(false);
        binding.closeFilterButton.setOnClickListener(v -> clearFilters());//On close X pressed we clear all the filters


        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (getIntent().hasExtra("jsonObject")) dateFilterJson = getIntent().getStringExtra("jsonObject");
        if (getIntent().hasExtra("starts_at")) start = getIntent().getStringExtra("starts_at");
        if (getIntent().hasExtra("ends_at")) end = getIntent().getStringExtra("ends_at");

        // getBundleExtra gives null when the "bundle" extra is missing, so the launch intent must
        // carry it with a serialized "filters" list.
        ArrayList<OBFilter> list = (ArrayList<OBFilter>) bundle.getSerializable("filters");
        filters.addAll(list);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);//show up arrow to go back
        // The initial date request starts before either adapter is created. Its handler reaches
        // the results through binding.resultRecyclerview.getAdapter().
        dateTimeFilter();
        initFilterRecyclerView();
        initResultRecyclerView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void dateTimeFilter() {
        AppContext.instance().getApi().setDateFilter(filterbyDateResult, dateFilterJson);
    }

    private void initFilterRecyclerView() {
        // The chips scroll horizontally. The results use a vertical layout manager below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.filtersRecyclerview.setLayoutManager(layoutManager);
        filterItemsAdapter = new FilterItemsAdapter(this, filters);
        filterItemsAdapter.setClickListener(this);
        binding.filtersRecyclerview.setAdapter(filterItemsAdapter);
    }

    private void initResultRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.resultRecyclerview.setLayoutManager(layoutManager);
        workplaceAdapter = new WorkplaceAdapter(this, filteredWorkplaces);
        workplaceAdapter.setEndEvent(end);
        workplaceAdapter.setStartEvent(start);
        binding.resultRecyclerview.setAdapter(workplaceAdapter);
    }

    /**
     * This resets every flag and chip, hides the chip row, and blocks the search bar with
     * TYPE_NULL and no focus while results reload, so input stays disabled until showResults runs.
     */
    private void clearFilters() {
        isDateFilter = false;//reset dateFilter
        filterApplied = false;
        dateFilterApplied = false;
        filters.clear();
        binding.filtersRecyclerview.getAdapter().notifyDataSetChanged();
        filteredWorkplaces.clear();
        allWorkplaces.clear();
        showFiltersView(false);
        hideKeyboard();
        binding.searchBar.setInputType(InputType.TYPE_NULL);
        binding.searchBar.setFocusable(false);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.resultRecyclerview.setVisibility(View.GONE);
        binding.tryAgain.setVisibility(View.GONE);
        // Cached workplaces are shown after a 300 ms delay on the main-thread Handler. Without a
        // cache, the locations are requested again and onWorkspacesResult shows the results later.
        if (!cachedWorkplaces.isEmpty()) {
            filteredWorkplaces.addAll(cachedWorkplaces);
            allWorkplaces.addAll(cachedWorkplaces);

            updateAdapter();
            new Handler().postDelayed(this::showResults, 300);
        } else AppContext.instance().getApi().getAllLocations(onLocationsReceived);
    }

    //region Show / Hide / Update UI
    private void showFiltersView(boolean b) {
        if (b) {
            binding.filtersRecyclerview.setVisibility(View.VISIBLE);
            binding.closeFilterButton.setVisibility(View.VISIBLE);
        } else {
            binding.filtersRecyclerview.setVisibility(View.GONE);
            binding.closeFilterButton.setVisibility(View.GONE);
        }
    }

    //endregion
    private void checkFilters() {//After an api response we check whether there are filters to apply
        // Called after API responses and chip changes. An empty chip list only hides the row, and
        // filteredWorkplaces is left as it is.
        if (filters.isEmpty()) showFiltersView(false);
        else {
            showFiltersView(true);
            scanFilters();
        }
    }

    /**
     * Chips run in list order, and each filter reads and rewrites filteredWorkplaces. A category
     * chip adds its matches from allWorkplaces, so two category chips give their union. Location,
     * seat and search chips keep only matches from the current list. For example, chips [category
     * "Office", "4 seats"] first add every Office workplace and then keep those with at least 4
     * seats.
     */
    private void scanFilters() {
        for (OBFilter filter : filters) {
            switch (filter.getFilterType()) {
                case CATEGORIES:
                    categoriesFilter(filter);
                    filterApplied = true;
                    break;
                case LOCATIONS:
                    locationsFilter(filter);
                    filterApplied = true;
                    break;
                case SEATS:
                    seatsFilter(filter);
                    filterApplied = true;
                    break;
                case SEARCH:
                    searchFilter(filter);
                    filterApplied = true;
                    break;
                case DATE_TIME:
                    // When the date chip is the only chip, the date response is shown as it is
                    // after the usual 300 ms delay. With other chips present, only the flag is
                    // set.
                    if (filters.size() == 1) {//Only the date filter is set
                        filteredWorkplaces.clear();
                        filteredWorkplaces.addAll(allWorkplaces);
                        updateAdapter();
                        new Handler().postDelayed(this::showResults, 300);
                    }
                    dateFilterApplied = true;
                    break;
            }
        }
    }

    private void categoriesFilter(OBFilter filter) {
        List<Workplace> list = StreamSupport.stream(allWorkplaces)
                .filter(workplace -> {
                    // A workplace whose category has no name never matches a category chip.
                    if (workplace.category.getName() != null) return workplace.category.getName().equals(filter.getText());
                    else return false;
                })
                .collect(Collectors.toList());
        filteredWorkplaces.addAll(list);
    }

    private void locationsFilter(OBFilter filter) {
        //Workplaces are matched by the name of their location
        if (filteredWorkplaces.isEmpty()) filteredWorkplaces.addAll(allWorkplaces);
        List<Workplace> list = StreamSupport.stream(filteredWorkplaces)
                .filter(workplace -> workplace.getLocation().getName().equals(filter.getText()))
                .collect(Collectors.toList());
        filteredWorkplaces.clear();
        filteredWorkplaces.addAll(list);
    }

    private void seatsFilter(OBFilter filter) {
        if (filteredWorkplaces.isEmpty()) filteredWorkplaces.addAll(allWorkplaces);
        // The count is the first whitespace-separated word of the chip, so "4 seats" keeps
        // workplaces with 4 or more seats. A first word that is not a number makes Integer.valueOf
        // throw.
        int seats = Integer.valueOf(filter.getText().split("\\s+")[0]);
        List<Workplace> list = StreamSupport.stream(filteredWorkplaces)
                .filter(workplace -> workplace.getSeats() >= seats)
                .collect(Collectors.toList());
        filteredWorkplaces.clear();
        filteredWorkplaces.addAll(list);
    }

    private void addSearchFilter() {
        // The query is lowercased and the bar is emptied before the chip list changes.
        String text = binding.searchBar.getText().toString().toLowerCase(Locale.getDefault());
        binding.searchBar.setText("");
        if (!text.isEmpty()) {
            // At most one search chip exists at a time, so any earlier one is removed before the
            // new one is added.
            Iterator<OBFilter> iterator = filters.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getFilterType() == OBFilter.FilterType.SEARCH){//ONLY ONE FILTER SEARCH
                    iterator.remove();
                    filterApplied = false;
                }
            }
            filteredWorkplaces.clear();
            filters.add(new OBFilter(text, OBFilter.FilterType.SEARCH));
            filterItemsAdapter.notifyDataSetChanged();
        }
        // Even an empty query re-applies the current chips. Clearing the list and resetting
        // filterApplied makes checkFilters start again from allWorkplaces.
        if (!filters.isEmpty()) {
            filteredWorkplaces.clear();
            filterApplied = false;
        }
        checkFilters();
    }

    private void searchFilter(OBFilter filter) {
        String text = "";
        boolean isExclusiveFree = false;
        // A null filter or empty text leaves the query as "", which every name contains.
        if (filter != null && !filter.getText().isEmpty()) text = filter.getText();
        // "vrije" is checked before "vrij" because "vrij" is its prefix. Removing "vrij" first
        // would turn "vrije kamer" into "e kamer" instead of " kamer".
        if (text.contains("vrije")) {
            isExclusiveFree = true;
            text = text.replace("vrije", "");//Dutch for "free": only show available workplaces
        }
        if (text.contains("vrij")) {
            isExclusiveFree = true;
            text = text.replace("vrij", "");//Dutch for "free": only show available workplaces
        }
        if (text.contains("free")) {
            isExclusiveFree = true;
            text = text.replace("free", "");//Only show available workplaces
        }
        // If an earlier chip already ran and matched nothing, the search keeps that empty result
        // rather than starting again from every workplace.
        if (filteredWorkplaces.isEmpty() && filterApplied) return;
        if (filteredWorkplaces.isEmpty() && !filterApplied) filteredWorkplaces.addAll(allWorkplaces);

        ArrayList<Workplace> list = new ArrayList<>();
        // A workplace is kept at the first field that contains the query, in this order: name,
        // description, category name, location name. The else chain adds each workplace at most
        // once.
        for (int i = 0; i < filteredWorkplaces.size(); i++) {
            boolean isFreeRoom = getAvailabilityForWorkplace(filteredWorkplaces.get(i));
            if (isExclusiveFree && !isFreeRoom) continue;
            // A query made only of a free keyword, such as "free", keeps every available workplace
            // without matching any text.
            if (isExclusiveFree && text.length() == 0) {
                list.add(filteredWorkplaces.get(i));
                continue;
            }
            if (filteredWorkplaces.get(i).getName().toLowerCase(Locale.getDefault()).contains(text))
                    list.add(filteredWorkplaces.get(i));
            else if (filteredWorkplaces.get(i).getDescription() != null && filteredWorkplaces.get(i).getDescription().toLowerCase(Locale.getDefault()).contains(text))
                    list.add(filteredWorkplaces.get(i));
            else if (filteredWorkplaces.get(i).category.getName() != null && filteredWorkplaces.get(i).category.getName().toLowerCase(Locale.getDefault()).contains(text))
                    list.add(filteredWorkplaces.get(i));
            else if (filteredWorkplaces.get(i).getLocation().getName() != null && filteredWorkplaces.get(i).getLocation().getName().toLowerCase(Locale.getDefault()).contains(text))
                    list.add(filteredWorkplaces.get(i));
        }
        filteredWorkplaces.clear();
        filteredWorkplaces.addAll(list);
        updateAdapter();
        showResults();
        // An empty result swaps the list for the try-again view that showResults has just hidden.
        if (filteredWorkplaces.isEmpty()) {
            binding.resultRecyclerview.setVisibility(View.GONE);
            binding.tryAgain.setVisibility(View.VISIBLE);
        }
    }

    private boolean getAvailabilityForWorkplace(Workplace workplace){
        // A workplace counts as free when its category's occupation view is 1 and sensor occupancy
        // is below 60, or when both its booking state and session state are "vacant". For example,
        // view 1 with occupancy 45 is free whatever its booking state.
        return (workplace.category.getOccupationView() == 1 && workplace.getSensorOccupancy() < 60) || (workplace.bookingState.equals("vacant") && workplace.sessionState.equals("vacant"));
    }

    /**
     * Besides showing the list, this is where the search bar becomes typeable and focusable again.
     */
    private void showResults() {
        binding.progressBar.setVisibility(View.GONE);
        binding.resultRecyclerview.setVisibility(View.VISIBLE);
        binding.tryAgain.setVisibility(View.GONE);
        binding.searchBar.setInputType(InputType.TYPE_CLASS_TEXT);
        binding.searchBar.setFocusable(true);
        binding.searchBar.setFocusableInTouchMode(true);
    }

    private void updateAdapter() {
        binding.resultRecyclerview.getAdapter().notifyDataSetChanged();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        // If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) view = new View(this);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * position indexes filters. The chip adapter is notified of just that removal.
     */
    private void removeFilter(int position){
        filters.remove(position);
        filterItemsAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.resultRecyclerview.setVisibility(View.GONE);
        // The chip type is read before removal, because afterwards the same position refers to the
        // next chip.
        isDateFilter = filters.get(position).getFilterType() == OBFilter.FilterType.DATE_TIME;
        removeFilter(position);
        // Removing the last chip has the same effect as tapping the close button.
        if (filters.isEmpty()) clearFilters();
        else {
            // filterApplied is reset so the remaining chips re-run from allWorkplaces rather than
            // from the old result.
            filterApplied = false;
            filteredWorkplaces.clear();
            // Removing the date chip replaces the date response in allWorkplaces with the full set
            // of workplaces.
            if (isDateFilter) {//reuse the cached workplaces instead of querying them again
                if (cachedWorkplaces != null && !cachedWorkplaces.isEmpty()) {
                    allWorkplaces.clear();
                    allWorkplaces.addAll(cachedWorkplaces);
                } else {
                    binding.resultRecyclerview.setVisibility(View.GONE);
                    // isDateFilter stays true here, so onWorkspacesResult fills only
                    // allWorkplaces. checkFilters builds filteredWorkplaces after the last
                    // location answers.
                    AppContext.instance().getApi().getAllLocations(onLocationsReceived);//No workplaces cached yet
                }
            } else {
                //Only the date filter is left
                if (filters.size() == 1 && filters.get(0).getFilterType() == OBFilter.FilterType.DATE_TIME) checkFilters();
                else {
                    // The other chips run again over allWorkplaces. After 300 ms the list or the
                    // try-again view appears. When only the date chip is left, its branch in
                    // scanFilters shows the whole list with its own delay.
                    checkFilters();
                    updateAdapter();
                    new Handler().postDelayed(() -> {
                        showResults();
                        if (filteredWorkplaces.isEmpty()) {
                            binding.resultRecyclerview.setVisibility(View.GONE);
                            binding.tryAgain.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        }
    }

    //region Api Responses
    ResultHandler filterbyDateResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            // The status code is not checked. A body without a "workplaces" array makes
            // getJSONArray throw JSONException to the caller.
            allWorkplaces.clear();
            JSONArray workplacesArray = result.getJSONArray("workplaces");
            filteredWorkplaces.clear();
            for (int i = 0; i < workplacesArray.length(); i++) {
                JSONObject workplaceObj = workplacesArray.getJSONObject(i);
                JSONObject workspaces = workplaceObj.getJSONObject("workspace");
                Workplace workplace = new Workplace().init(workplaceObj);
                // When "level" is present, only the level is set. Otherwise the full workspace
                // object is built from the same JSON.
                if (!workspaces.isNull("level"))
                        workplace.setLevel(workspaces.getString("level"));//Not all workplaces has a level key
                else workplace.workspace = new Workspace().init(workspaces);
                allWorkplaces.add(workplace);
            }
            checkFilters();
            // scanFilters sets dateFilterApplied when a date chip exists. Without one and without
            // other chips, the whole response is shown unfiltered.
            if (!dateFilterApplied && !filterApplied) filteredWorkplaces.addAll(allWorkplaces);
            updateAdapter();
            showResults();
            if (filteredWorkplaces.isEmpty()) {
                binding.resultRecyclerview.setVisibility(View.GONE);
                binding.tryAgain.setVisibility(View.VISIBLE);
                // The search bar is enabled even when nothing matched, so a new query can be
                // typed.
                binding.searchBar.setInputType(InputType.TYPE_CLASS_TEXT);
                binding.searchBar.setFocusable(true);
                binding.searchBar.setFocusableInTouchMode(true);
            }
        }

        @Override
        public void onFailure(int rsid) {
            // Only the spinner is hidden on failure, so the search bar stays disabled.
            binding.progressBar.setVisibility(View.GONE);
            CustomToast.makeText(FilterActivity.this, getString(rsid), Toast.LENGTH_LONG);
        }
    };

    ResultHandler onLocationsReceived = new ResultHandler() {
        @Override
        public void onResult(int statusCode, final JSONObject result) throws JSONException {
            // The lists and the answer counter are reset before one workplace request is sent per
            // location.
            mLocations.clear();
            allWorkplaces.clear();
            filteredWorkplaces.clear();
            iteration = 0;
            // For a non-200 answer no location requests are sent, so onWorkspacesResult never runs
            // for this load.
            if (statusCode == 200)
                for (int i = 0; i < result.getJSONArray("locations").length(); i++) {
                    JSONObject workObj = result.getJSONArray("locations").optJSONObject(i);
                    Location l = new Location().initDetail(workObj);
                    mLocations.add(l);
                    // Each answer goes to onWorkspacesResult, which compares its count with
                    // mLocations.size(). Every location is therefore added to mLocations before
                    // its answers can complete the count.
                    AppContext.instance().getApi().getWorkplacesByLocation(l.getId().toString(), onWorkspacesResult, true);
                }
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(FilterActivity.this, getString(rsid), Toast.LENGTH_LONG);
        }
    };

    private ResultHandler onWorkspacesResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, final JSONObject result) throws JSONException {
            // Every answer is counted. When the count equals the number of locations, the
            // filters run once on the complete list. With 3 locations this happens on the third
            // answer.
            iteration++;
            // A non-200 answer still counts toward the total. Only the spinner is hidden for it.
            if (statusCode == 200) {
                JSONArray workplaces = result.getJSONArray("workplaces");
                for (int i = 0; i < workplaces.length(); i++) {
                    JSONObject workObj = workplaces.getJSONObject(i);
                    JSONObject workspaceOrViews = workObj.getJSONObject("workspace");
                    Workplace workplace = new Workplace().init(workObj);

                    // Unlike the date response, the workspace object is always built here, and the
                    // level is added when present.
                    workplace.workspace = new Workspace().init(workspaceOrViews);
                    if (!workspaceOrViews.isNull("level"))//Not all workplaces has a level key
                            workplace.setLevel(workspaceOrViews.getString("level"));

                    allWorkplaces.add(workplace);
                    // Each workplace is also cached, so clearing chips later can skip these
                    // requests.
                    cachedWorkplaces.add(workplace);
                    // When the date chip was not the chip removed, rows appear as each location
                    // answers. When it was, filteredWorkplaces is built only by checkFilters after
                    // the final answer.
                    if (!isDateFilter) filteredWorkplaces.add(workplace);
                }
                updateAdapter();
                // If nothing has arrived from any location so far, the search bar shows the
                // no-assets text and stops taking focus.
                if (allWorkplaces.isEmpty()) {
                    binding.searchBar.setText(R.string.no_assets_available);
                    binding.searchBar.setFocusable(false);
                    binding.searchBar.setClickable(true);
                }
            } else binding.progressBar.setVisibility(View.GONE);
            showResultsOnceAllLocationsAnswered();
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(FilterActivity.this, getString(rsid), Toast.LENGTH_LONG);
            // Failures are counted too. Otherwise the count could never reach the number of
            // locations and the results would never be shown.
            iteration++;
            showResultsOnceAllLocationsAnswered();
        }

        private void showResultsOnceAllLocationsAnswered() {
            // The check is for exact equality, so the filters run once, on the answer that
            // completes the count. With 3 locations this is the third answer, whichever location
            // it comes from.
            if (iteration == mLocations.size()) {
                //Workplaces of all locations have been received
                checkFilters(); //Apply the filters once on the complete list
                updateAdapter();
                showResults();
                if (filteredWorkplaces.isEmpty()) {
                    binding.resultRecyclerview.setVisibility(View.GONE);
                    binding.tryAgain.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    //endregion
}
