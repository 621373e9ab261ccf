/*
 * Shows a workspace map image with one marker and one user-name label per workplace, opened from
 * intent extras that hold a parsed session, a single workplace or a session JSON string. Each
 * start path ends by asking the shared API for the workspace's workplaces, with onWorkplaceResult
 * as the callback. A status 200 result stores the workspace, starts loadMap's background download
 * of the map bitmap, which is cached in bm, and then calls drawMarkers on the TouchImageView that
 * loadMap has just created. Failures switch to the error layout, and tryAgain repeats the request.
 * Orientation changes rebuild the view and markers from the cached bitmap.
 */
package net.torlalin.workometer_blue.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonIOException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.WorkplaceSession;
import net.torlalin.workometer_blue.models.Workspace;
import net.torlalin.workometer_blue.ui.components.zoomshift.Marker;
import net.torlalin.workometer_blue.ui.components.zoomshift.MarkerText;
import net.torlalin.workometer_blue.ui.components.zoomshift.TouchImageView;
import net.torlalin.workometer_blue.ui.factories.WorkplaceRows;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends AppCompatActivity {

    private FrameLayout dataLayout;
    private RelativeLayout errorLayout;
    /**
     * Set only on the two session paths; drawMarkers reads its workplace id to highlight the
     * session's own workplace.
     */
    private WorkplaceSession worplaceSession;
    private ArrayList<Workplace> workplaces;
    private TouchImageView touchContainer;
    /**
     * Stored by loadData so that tryAgain can repeat the request; it stays 0 if loadData never
     * ran.
     */
    private long workspaceId;
    /**
     * Decoded map bitmap, shared across loadMap calls so that rotations reuse it instead of
     * downloading again; it stays null after a failed download, so the next call retries.
     */
    private Bitmap bm;
    private FrameLayout mapProgressBar;
    private FrameLayout mapView;
    private RelativeLayout markers;
    private RelativeLayout markersUsernames;
    private Workspace workspace;
    private Workplace workplace;
    private LinearLayout containerStartedSessionInfo;
    /**
     * Toggled from the menu and reapplied in onResume so the name layer keeps its state.
     */
    private boolean shownames = false;
    /**
     * True unless the activity was opened with a plain workplace; it decides whether the menu is
     * shown and which workplace drawMarkers highlights.
     */
    private boolean hasSession = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getAllViews();

        // Extras are read without a null check; the keys are tested in order, so a parsed session
        // takes precedence over a workplace and the JSON string is the last resort.
        Bundle extras = getIntent().getExtras();

        if (extras.containsKey("workplaceSession")) {
            worplaceSession = extras.getParcelable("workplaceSession");
            initMapFromSession(worplaceSession);
        } else if (extras.containsKey("workplace")) {
            // Cleared before initialisation so that drawMarkers compares against workplace rather
            // than the null worplaceSession.
            hasSession = false;
            workplace = extras.getParcelable("workplace");
            initMapFromWorkplace(workplace);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(workplace.name);
            }
        } else {
            oldInitMapFromSession(extras);
        }
    }
    // Builds the map from a session passed as a JSON string
    private void oldInitMapFromSession(Bundle extras){
        try{
            // The same string is parsed twice: once into the model that drawMarkers needs for the
            // highlight, and once as raw JSON for the row view and loadData. A JSONException from
            // either parse skips both the view and the request.
            worplaceSession=new WorkplaceSession().init(extras.getString("session"));
            JSONObject session = new JSONObject(extras.getString("session"));
            try{
                //load views
                View view= WorkplaceRows.getViewWithStartDateAndTime(this, R.layout.component_generic_row, session);
                containerStartedSessionInfo.addView(view);
                //load back-end data
                loadData(session);
            } catch (Exception e){
                e.printStackTrace();
            }
        } catch (JSONException e1){
            e1.printStackTrace();
        }
    }

    private void initMapFromWorkplace(Workplace workplace) {
        // Without a map URI no request is sent; the spinner is hidden and a toast explains it,
        // leaving an empty map area.
        if (workplace.workspace.mapUri == null) {
            mapProgressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, getString(R.string.error_no_map_available), Toast.LENGTH_LONG).show();
        } else {
            try {
                // A JsonIOException raised while issuing the request is shown as a toast instead
                // of the error layout.
                AppContext.instance().getApi().getWorkplaces(workplace.workspace.getId(), onWorkplaceResult, false, false);
            } catch (JsonIOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initMapFromSession(WorkplaceSession worplaceSession) {
        //load views
        View view = WorkplaceRows.getViewWithStartDateAndTime(this, R.layout.component_generic_row, worplaceSession);
        // The session row is added before the map URI check, so the session info appears even when
        // there is no map.
        containerStartedSessionInfo.addView(view);
        if (worplaceSession.workplace.workspace.mapUri == null) {
            mapProgressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, getString(R.string.error_no_map_available), Toast.LENGTH_LONG).show();
        } else {
            //load back-end data
            loadData(worplaceSession);
        }
    }

    private void loadData(JSONObject session) {
        try {
            // getInt reads the nested id as an int, which is then widened to long; a missing key
            // throws, the exception is printed, and no request is sent.
            this.workspaceId = session.getJSONObject("workplace").getJSONObject("workspace").getInt("id");
            AppContext.instance().getApi().getWorkplaces(workspaceId, onWorkplaceResult, false,  false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadData(WorkplaceSession worplaceSession) {
        this.workspaceId = worplaceSession.workplace.workspace.getId();
        AppContext.instance().getApi().getWorkplaces(workspaceId, onWorkplaceResult, false,  false);
    }

    protected void loadMap() throws Exception {
        // Each call builds a new TouchImageView and tags it with the map URI; the background task
        // reads that tag as its download URL. workspace must already be set by onWorkplaceResult.
        touchContainer = new TouchImageView(this, findViewById(R.id.mapview));
        touchContainer.setTag(workspace.mapUri);

        new AsyncTask<ImageView, Void, Bitmap>() {
            private ImageView imageView;

            @Override protected Bitmap doInBackground(ImageView... imageViews) {
                this.imageView = imageViews[0];
                return download_Image((String) imageView.getTag());
            }

            @Override protected void onPostExecute(Bitmap result) {
                if (result == null) {
                    // A null bitmap, from a download or decode failure, reuses the handler's
                    // failure path to show the error layout.
                    onWorkplaceResult.onFailure(R.string.error_general);
                    return;
                }
                mapProgressBar.setVisibility(View.INVISIBLE);
                mapView.setVisibility(View.VISIBLE);
                markers.setVisibility(View.VISIBLE);
                touchContainer.setImageBitmap(result);
                FrameLayout images=(FrameLayout)findViewById(R.id.mapview);
                // Clears any parent the new view already has before adding it to the map frame,
                // because a view can belong to only one parent.
                ViewGroup  parentViewGroup = (ViewGroup ) touchContainer.getParent();
                if (parentViewGroup!= null) {
                    parentViewGroup.removeAllViews();
                }
                images.addView(touchContainer);
            }

            private Bitmap download_Image(String url) {
                try {
                    // Returns the cached bitmap, so reloadMap after a successful load does no
                    // network work.
                    if (bm != null) {
                        return bm;
                    }
                    String token = AppContext.instance().getPreferences().getToken();

                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    try {
                        HttpGet request = new HttpGet(url);
                        // The stored API token goes in a header; the map URL is requested as is.
                        request.addHeader("X-Api-Token",token);
                        HttpResponse mapResponse = httpclient.execute(request);
                        InputStream in = mapResponse.getEntity().getContent();
                        try {
                            // decodeStream returns null for data it cannot decode, which leaves bm
                            // null and leads to onFailure in onPostExecute.
                            bm = BitmapFactory.decodeStream(new PatchInputStream(in));
                        } finally {
                            in.close();
                        }
                    } finally {
                        // Shutting down in finally releases the connection even when execute or
                        // decoding throws; such exceptions are printed and bm is returned
                        // unchanged.
                        httpclient.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bm;
            }
        }.execute(touchContainer);
    }

    private ResultHandler onWorkplaceResult = new ResultHandler() {
        // A JSONException from parsing is not caught here and passes to the API code that calls
        // this handler.
        @Override public void onResult(int statusCode, JSONObject result) throws JSONException {
            if (statusCode == 200) {
                workspace = new Workspace().init(result.getJSONObject("workspace"));
                // Replaced on each success so that a retry does not duplicate markers.
                workplaces = new ArrayList<>();
                Util.setActionbarTitle(MapActivity.this, getResources().getString(R.string.title_map));
                try {
                    // loadMap only starts the download, so the markers below are drawn onto the
                    // new view before its bitmap arrives.
                    loadMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONArray workplacesJSON = result.getJSONObject("workspace").getJSONArray("workplaces");
                for (int i = 0; i < workplacesJSON.length(); i++) {
                    JSONObject workplaceJSON = workplacesJSON.getJSONObject(i);
                    Workplace w = new Workplace().init(workplaceJSON);
                    workplaces.add(w);
                }
                drawMarkers();
            } else {
                onFailure(R.string.error_general);
            }
        }

        @Override
        public void onFailure(int rsid) {
            // Hides the spinner and the data and shows the error layout, whose retry calls
            // tryAgain.
            mapProgressBar.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    };

    // Skips fully, so the bitmap decoder is not cut short by partial skips
    public class PatchInputStream extends FilterInputStream {
        public PatchInputStream(InputStream in) {
            super(in);
        }
        @Override
        public long skip(long n) throws IOException {
            long skipped = 0L;
            // Loops until n bytes are skipped or a skip returns 0; for example, skip(100) over
            // steps of 60 and 40 returns 100, while a 0 step, such as at end of stream, ends early
            // with the smaller total.
            while (skipped < n) {
                long step = in.skip(n-skipped);
                if (step == 0L) break;
                skipped += step;
            }
            return skipped;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the name-layer and session-info visibility from the current state each time
        // the activity resumes.
        if(shownames) {
            markersUsernames.setVisibility(View.VISIBLE);
        }
        else {
            markersUsernames.setVisibility(View.GONE);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerStartedSessionInfo.setVisibility(View.GONE);
        }
        else {
            containerStartedSessionInfo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void getAllViews() {
        mapProgressBar = (FrameLayout) findViewById(R.id.mapProgressBar);
        mapView = (FrameLayout) findViewById(R.id.mapview);
        markers = (RelativeLayout) findViewById(R.id.markers);
        markersUsernames = (RelativeLayout) findViewById(R.id.markersUsernames);
        containerStartedSessionInfo = (LinearLayout) findViewById(R.id.container_started_session_information);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        dataLayout = (FrameLayout) findViewById(R.id.data_layout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the session info and portrait shows it; both rebuild the map, while
        // other orientation values only reach super.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerStartedSessionInfo.setVisibility(View.GONE);
            reloadMap();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            containerStartedSessionInfo.setVisibility(View.VISIBLE);
            reloadMap();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu, with the name toggle and settings, is inflated only in session mode.
        if (hasSession) {
            getMenuInflater().inflate(R.menu.map, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_show_names:
                // Flips the flag and the layer together so that onResume restores the same state.
                if (shownames) {
                    shownames = false;
                    markersUsernames.setVisibility(View.GONE);
                } else {
                    shownames = true;
                    markersUsernames.setVisibility(View.VISIBLE);
                }
                return true;
            case R.id.action_settings:
                goToSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void reloadMap() {
        try {
            // If the map was never loaded, touchContainer is null; the resulting exception is
            // caught below and printed, leaving the screen unchanged.
            touchContainer.removeMarkers();
            FrameLayout images = (FrameLayout) findViewById(R.id.mapview);
            images.removeView(touchContainer);
            // Builds a new view that reuses bm, then redraws the markers onto it, since the old
            // view and its markers were removed.
            loadMap();
            drawMarkers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawMarkers() {
        // Rebinds the marker and name layers because touchContainer may be a newly built view.
        touchContainer.setMarkerView((RelativeLayout) findViewById(R.id.markers));
        touchContainer.setUsernameView((RelativeLayout) findViewById(R.id.markersUsernames));
        for (int i = 0; i < workplaces.size(); i++) {
            Workplace currentWorkplace = workplaces.get(i);
            Marker marker = new Marker(this, currentWorkplace.xCoord, currentWorkplace.yCoord, currentWorkplace);
            int drawable;
            int type = currentWorkplace.category.getOccupationView();
            // This branch is taken when the category's occupation view is 0 or the marker is not
            // "pie": vacant gives the available icon, extended the warning icon and any other
            // state the occupied icon.
            if (type == 0 || !currentWorkplace.marker.equalsIgnoreCase("pie")) {
                if (!currentWorkplace.sessionState.equals("vacant")) {
                    if (currentWorkplace.sessionState.equals("extended")) {
                        drawable = R.drawable.button_marker_warning;
                    } else {
                        drawable = R.drawable.button_marker_occupied;
                    }
                } else {
                    drawable = R.drawable.button_available;
                }
            } else {
                if ((type == 1) || (currentWorkplace.marker.equalsIgnoreCase("pie"))) {
                    // Sensor occupancy is bucketed: 90 or more is busy, 65 to 89 is the 75 icon,
                    // 40 to 64 the 50 icon, 15 to 39 the 25 icon and below 15 available; for
                    // example, 70 gives marker_75_big.
                    if (currentWorkplace.getSensorOccupancy() < 90) {
                        if (currentWorkplace.getSensorOccupancy() >= 65)
                            drawable = R.drawable.marker_75_big;
                        else if (currentWorkplace.getSensorOccupancy() >= 40)
                            drawable = R.drawable.marker_50_big;
                        else if (currentWorkplace.getSensorOccupancy() >= 15)
                            drawable = R.drawable.marker_25_big;
                        else drawable = R.drawable.marker_available_big;
                    } else {
                        drawable = R.drawable.marker_busy_big;
                    }
                }
                else if (currentWorkplace.marker.equalsIgnoreCase("pack")){
                    int occupied = currentWorkplace.getZoneOccupancy();
                    int available = currentWorkplace.getSeats() - occupied;
                    if (available < 90) {
                        if (available >= 65) drawable = R.drawable.marker_75_big;
                        else if (available >= 40) drawable = R.drawable.marker_50_big;
                        else if (available >= 15) drawable = R.drawable.marker_25_big;
                        else drawable = R.drawable.marker_available_big;
                    } else {
                        drawable = R.drawable.marker_busy_big;
                    }
                }
                else {
                    drawable = R.drawable.button_available;
                }
            }
            // blocked workplaces are shown grey
            if(currentWorkplace.stage.equalsIgnoreCase("blocked")){
                drawable = R.drawable.button_marker_grey;
            }


            // Applied after the grey override, so the highlighted workplace shows a selected icon
            // even when blocked; in session mode that icon is always occupied, otherwise it
            // depends on vacancy.
            if (hasSession) {
                if (currentWorkplace.id == worplaceSession.workplace.id) {
                    drawable = R.drawable.marker_selected_occupied;
                }
            } else {
                if (currentWorkplace.id == workplace.id) {
                    if (currentWorkplace.sessionState.equals("vacant")) {
                        drawable = R.drawable.marker_selected_available;
                    } else {
                        drawable = R.drawable.marker_selected_occupied;
                    }
                }
            }

            // Each marker decodes its own bitmap from the chosen drawable resource.
            marker.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), drawable));

            // A label is made for every workplace at the marker's coordinates, but text is set
            // only when users are present, joined by commas; two users a and b give "a,b".
            MarkerText username = new MarkerText(this, findViewById(R.id.markersUsernames), currentWorkplace.xCoord, currentWorkplace.yCoord, MarkerText.Types.USERS);
            if (currentWorkplace.currentUsers.size() > 0) {
                username.setText(TextUtils.join(",", currentWorkplace.currentUsers));
            }
            // Registers the marker and its label as a pair on the touch view.
            touchContainer.setMarker(marker, username);
        }
    }

    public void tryAgain(View view) {
        // Repeats the failed start: the workplace path checks mapUri again, while the other paths
        // reuse the stored workspaceId.
        if (workplace != null) {
            initMapFromWorkplace(workplace);
        } else {
            AppContext.instance().getApi().getWorkplaces(workspaceId, onWorkplaceResult, false, false);
        }
        // Restores the spinner and data layouts, since onFailure hid them.
        errorLayout.setVisibility(View.GONE);
        mapProgressBar.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    private void goToSettings() {
        startActivity(IntentFactory.getSettingsIntent(this));
    }
}
