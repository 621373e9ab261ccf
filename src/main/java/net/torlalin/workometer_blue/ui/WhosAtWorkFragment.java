/*
 * Shows a pull-to-refresh list of colleagues at work, narrowed by a search field, and opens a map
 * of a tapped person's workplace. onCreateView inflates the views; onViewCreated wires the refresh
 * listener, empty text and an optional "location" argument; onActivityCreated attaches the click
 * and text listeners and starts the first refresh. Each refresh sends the search text to the API,
 * and onWhosAtWorkResult rebuilds mWhosAtWorkUsers, wraps it in a new UserItemsAdapter and
 * reapplies the current filter. Typing only filters the loaded adapter; new server data comes only
 * from a refresh.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.UserItemsAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.WhosAtWorkUser;
import net.torlalin.workometer_blue.ui.components.SwipeRefreshListFragment;
import net.torlalin.workometer_blue.ui.interfaces.IBaseRefresh;
import net.torlalin.workometer_blue.ui.main.MainViewModel;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhosAtWorkFragment extends BaseFragment<MainViewModel> implements TextWatcher, IBaseRefresh {

    @Override
    public Class<MainViewModel> getViewModel() {
        return MainViewModel.class;
    }

    /**
     * The same list instance is cleared and refilled on every 200 response and handed to each new
     * adapter; item clicks index it by position.
     */
    private ArrayList<WhosAtWorkUser> mWhosAtWorkUsers = new ArrayList<>();
    private EditText mSearch;
    private SwipeRefreshListFragment mResultListFragment;
    /**
     * Null when the search field is empty, otherwise its text.
     */
    private String mCurFilter;
    /**
     * Null until the first 200 response, so filter() does nothing before then.
     */
    private UserItemsAdapter mUserListAdapter;
    private ViewGroup mErrorContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);

        View v = inflater.inflate(R.layout.fragment_whos_at_work, container, false);
        mSearch = (EditText) v.findViewById(R.id.search);
        // The list is a child fragment declared in the layout, so it is found through the child
        // fragment manager rather than findViewById.
        mResultListFragment = (SwipeRefreshListFragment) getChildFragmentManager().findFragmentById(R.id.result_list_view);

        mErrorContainer = (ViewGroup) v.findViewById(R.id.errors);
        mErrorContainer.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mResultListFragment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mResultListFragment.setEmptyText(getResources().getString(R.string.emptyWhosAtWork));
        // Runs before the TextWatcher is attached in onActivityCreated, so setting the text
        // triggers no afterTextChanged; the location name instead becomes the search term of the
        // first refresh.
        setLoctionNameFromBundle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mResultListFragment.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> thisAdapter, View root, int position, long arg3) {
                WhosAtWorkUser entry = mWhosAtWorkUsers.get(position);
                // A workplace named "HOME" in any letter case gets a toast instead of a map.
                if (entry.workplaceSession.workplace.name.equalsIgnoreCase("HOME")) { //there is no map for home
                    CustomToast.makeText(getActivity(), getActivity().getString(R.string.error_no_map_available), Toast.LENGTH_SHORT);
                } else {
                    Intent intent = IntentFactory.getMapIntent(getActivity(), entry.workplaceSession);
                    startActivity(intent);
                }
            }
        });
        mSearch.addTextChangedListener(this);

        refresh();
    }

    /**
     * Set the location name from the arguments in the search field, if a location is given.
     */
    private void setLoctionNameFromBundle() {
        // Requires the fragment to be created with an arguments bundle even when no location is
        // passed; otherwise getArguments() is null and this line throws.
        Location location = getArguments().getParcelable("location");
        if (location != null) {
            mSearch.setText(location.getName());
        }
    }

    private void filter() {
        //make sure checking for null
        if (mUserListAdapter != null) {
            // Android's Filter runs the filtering on a worker thread and publishes results back on
            // the UI thread, so the rows change shortly after this call.
            Filter f = mUserListAdapter.getFilter();
            if (f != null) {
                f.filter(mCurFilter);
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        // The raw field text is sent, including an empty string, which still issues a request.
        AppContext.instance().getApi().getWhosAtWorkBySearch(mSearch.getText().toString(), onWhosAtWorkResult);
    }

    @Override
    public void setRefreshing(Boolean refreshing) {
        // Updates the swipe spinner first, then lets the base class do its own handling.
        mResultListFragment.setRefreshing(refreshing);
        super.setRefreshing(refreshing);
    }

    private ResultHandler onWhosAtWorkResult = new ResultHandler() {

        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            // Responses arriving after the fragment is detached update nothing, but the spinner is
            // still stopped below.
            if (getActivity() != null) {
                if (statusCode == 200) {
                    mWhosAtWorkUsers.clear();
                    final JSONArray users = result.getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        WhosAtWorkUser entry = null;
                        try {
                            // An entry whose dates fail to parse is skipped and a toast is shown
                            // for each such entry; the remaining users are still listed.
                            entry = new WhosAtWorkUser().init(user);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            this.onFailure(R.string.error_invalid_request);
                        }
                        if (entry != null) {
                            mWhosAtWorkUsers.add(entry);
                        }
                    }
                    // A fresh adapter is built on every successful response rather than notifying
                    // the old one.
                    mUserListAdapter = new UserItemsAdapter(getActivity(), R.layout.component_user_item, mWhosAtWorkUsers);
                    mResultListFragment.setListAdapter(mUserListAdapter);
                    // Filtering the new adapter keeps mWhosAtWorkUsers equal to the rows shown.
                    filter();
                } else {
                    CustomToast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_LONG);
                }
            }
            setRefreshing(false);
        }

        @Override
        public void onFailure(int rsid) {
            // Shows the message and hides the action-bar progress indicator, but only while
            // attached.
            if (getActivity() != null) {
                CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
                Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);
            }
        }
    };

    /* (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Do nothing
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Do nothing
    }

    /**
     * Example: clearing the field makes newFilter null; typing "an" after "a" replaces "a". While
     * mCurFilter is null the filter always reruns, even if the field stays empty.
     */
    public void afterTextChanged(final Editable s) {
        String newFilter = !TextUtils.isEmpty(s.toString()) ? s.toString() : null;
        if (mCurFilter == null || !mCurFilter.equals(newFilter)) {
            mCurFilter = newFilter;
            filter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the swipe spinner so it is not left running when the fragment goes away
        // mid-refresh.
        mResultListFragment.setRefreshing(false);
    }
}
