/*
 * Shows the user's workplace session history in a list and narrows it as the user types into a
 * search field. onCreateView hooks the search box to this fragment as its TextWatcher.
 * onActivityCreated resets the session lists and asks the app API for the history. The result
 * handler parses each JSON session, builds the adapter over the loaded list and applies the
 * current filter. Text typed before the data arrives is kept in mCurFilter, so it takes effect
 * once the adapter exists.
 */
package net.torlalin.workometer_blue.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.HistoryItemsAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.WorkplaceSession;
import net.torlalin.workometer_blue.ui.components.ErrorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment implements TextWatcher {
    /**
     * Sessions parsed from the server response; the adapter is built over this same list.
     */
    private ArrayList<WorkplaceSession> workplaceSessions;
    private ArrayList<WorkplaceSession> workplaceSessionsFiltered;
    private HistoryItemsAdapter mHistoryItemsAdapter;
    private ListView listView;
    private EditText search;
    private TextView emptyText;
    /**
     * Current search text, or null when the box is empty; it is stored so the adapter can pick it
     * up after a late load.
     */
    String mCurFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        listView = (ListView) view.findViewById(R.id.result_list_view);
        listView.setTextFilterEnabled(true);

        search = view.findViewById(R.id.search);
        search.addTextChangedListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        workplaceSessions = new ArrayList<>();
        workplaceSessionsFiltered = new ArrayList<>();
        setHasOptionsMenu(true);
        fillHistoryList();
    }

    private void filterHistory() {
        // The adapter only exists once the history has been loaded
        if (mHistoryItemsAdapter == null) {
            return;
        }
        // The adapter's Filter does the matching; null is passed when the search box is empty.
        mHistoryItemsAdapter.getFilter().filter(mCurFilter);
    }

    private ResultHandler onHistoryLoaded = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject json) throws JSONException {
            // Only a 200 response is parsed; any other status is routed through onFailure with the
            // general error string, the same path as a failed request.
            if (statusCode == 200) {
                JSONArray sessions = json.getJSONArray("sessions");
                for (int i = 0; i < sessions.length(); i++) {
                    JSONObject session = sessions.getJSONObject(i);
                    WorkplaceSession workplaceSession = new WorkplaceSession().init(session);
                    workplaceSessions.add(workplaceSession);
                }
                // The session list is appended to without clearing, which relies on
                // onActivityCreated giving it a fresh empty list before each load.
                workplaceSessionsFiltered = workplaceSessions;
                // The response can arrive after the fragment has detached; with no activity there
                // is no context for the adapter, so the sessions are parsed but not shown.
                if (getActivity() != null) {
                    mHistoryItemsAdapter = new HistoryItemsAdapter(getActivity(), R.layout.history_list_item, workplaceSessions);
                    listView.setAdapter(mHistoryItemsAdapter);
                    // Applies text typed while loading; for example, typing "off" during the
                    // request narrows the list as soon as it appears.
                    filterHistory();
                }

            } else {
                onFailure(R.string.error_general);
            }
        }

        @Override
        public void onFailure(int rsid) {
            // ErrorView is built on the activity, so nothing is shown once the fragment is
            // detached.
            if (getActivity() != null) {
                ErrorView errorView = new ErrorView(getActivity(), rsid);
                errorView.show();
            }

        }
    };

    private void fillHistoryList() {
        // The call is asynchronous; results come back through onHistoryLoaded.
        AppContext.instance().getApi().getHistory(onHistoryLoaded);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text maps to null, so a cleared box and an untouched box give the same filter.
        String newFilter = !TextUtils.isEmpty(s.toString()) ? s.toString() : null;
        // Don't do anything if the filter hasn't actually changed.
        if (mCurFilter == null) {
            mCurFilter = newFilter;
            filterHistory();

        } else if (!mCurFilter.equals(newFilter)) {
            mCurFilter = newFilter;
            filterHistory();
        }
    }
}
