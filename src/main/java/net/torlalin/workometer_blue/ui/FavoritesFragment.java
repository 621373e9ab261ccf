/*
 * Shows the user's favorite workplaces in a pull-to-refresh list loaded from the app's API. A load
 * can start from the swipe gesture, from the toolbar refresh item, from the adapter's
 * needs-refresh callback, or once when the activity is created. Each of these calls refresh(),
 * which starts getFavoriteList with onFavoritesResult. That handler rebuilds mWorkplaces, the list
 * the adapter displays, and then ends the refresh state, which also turns the menu item back on.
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.WorkplaceSwipeItemsAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.ui.components.SwipeRefreshListFragment;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesFragment extends SwipeRefreshListFragment {

    private static final String LOG_TAG = "FavoritesFragment";


    private MenuItem mMenuRefresh;
    private ArrayList<Workplace> mWorkplaces = new ArrayList<>();
    private WorkplaceSwipeItemsAdapter mWorkplaceAdapter;
    private ListView mResultListView;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstances) {
        // Without this call onCreateOptionsMenu is not invoked, so the refresh item and
        // mMenuRefresh would never exist.
        setHasOptionsMenu(true);

        return super.onCreateView(inflator, container, savedInstances);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstances) {
        super.onViewCreated(view,savedInstances);
        setEmptyText(getResources().getString(R.string.emptyFavorites));
        // The adapter gets the same mWorkplaces object that the result handler clears and refills,
        // so notifyDataSetChanged is enough to redraw the rows without building a new adapter.
        mWorkplaceAdapter = new WorkplaceSwipeItemsAdapter(getActivity(), R.layout.component_workplace_item2, mWorkplaces);
        mWorkplaceAdapter.setOnNeedsRefreshListener(new WorkplaceSwipeItemsAdapter.OnNeedsRefreshListener() {
            @Override
            public void onNeedsRefresh() {
                refresh();
            }
        });
        setListAdapter(mWorkplaceAdapter);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        Util.setActionBarProgressBar((AppCompatActivity) getActivity(), false);
        // This starts the first load. If the menu has not been created yet, setRefreshing leaves
        // the menu item alone because mMenuRefresh is still null.
        refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        getActivity().getMenuInflater().inflate(R.menu.refresh,menu);
        mMenuRefresh = menu.findItem(R.id.action_refresh);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The click is not consumed here, so the superclass still receives every item after a
        // refresh has started.
        if(item.getItemId() == R.id.action_refresh){
            refresh();
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean canScrollUp(View view){
        // A negative direction asks whether the view can still scroll toward its top.
        return ViewCompat.canScrollVertically(view,-1);
    }

    private void refresh() {
        Log.i(LOG_TAG,"refresh");
        // The refresh state is set before the request starts, so the refresh item stays disabled
        // until the handler resets it.
        setRefreshing(true);
        AppContext.instance().getApi().getFavoriteList(onFavoritesResult);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // mMenuRefresh is null until onCreateOptionsMenu has run, and then only the swipe
        // indicator changes.
        if (mMenuRefresh != null) {
            if (refreshing) {
                mMenuRefresh.setEnabled(false);
                // An alpha of 130 out of 255 draws the disabled icon at about half opacity. The
                // else branch restores it to fully opaque.
                mMenuRefresh.getIcon().setAlpha(130);
            } else {
                mMenuRefresh.setEnabled(true);
                mMenuRefresh.getIcon().setAlpha(255);
            }
        }
    }

    private ResultHandler onFavoritesResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            // A null activity means the fragment was detached before the answer arrived. The list
            // and the toast are then skipped, but the refresh state is still reset below.
            if (getActivity() != null) {
                if(statusCode == 200){
                    // Clearing first makes each successful answer replace the list rather than
                    // append to it.
                    mWorkplaces.clear();
                    JSONArray workplaces = result.getJSONArray("workplaces");
                    for(int i = 0; i < workplaces.length(); i++){
                        JSONObject w = workplaces.getJSONObject(i);
                        Workplace workplace = new Workplace().init(w);
                        mWorkplaces.add(workplace);
                    }
                    mWorkplaceAdapter.notifyDataSetChanged();
                } else {
                    CustomToast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_LONG);
                }
            }
            // This runs for every status code, so the spinner also stops after an error response.
            setRefreshing(false);
        }
        @Override
        public void onFailure(int rsid) {
            if (getActivity() != null) {
                CustomToast.makeText(getActivity(), getString(rsid), Toast.LENGTH_LONG);
            }
            setRefreshing(false);
        }
    };

}
