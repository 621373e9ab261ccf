/*
 * Shows a floor map for the Location passed in the fragment arguments. It requests that location's
 * workspaces and fills a spinner with them, putting the user's default workspace first. Choosing
 * an entry requests that workspace's workplaces. The reply starts a background download of the map
 * image into a new TouchImageView and draws one marker per workplace, coloured from its booking or
 * session state or from occupancy thresholds. workspaceId ties replies and filtering to the
 * current selection. allWorkplaces holds the last reply in full, while mWorkplaces is the filtered
 * subset that drawMarkers reads, so filter and configuration changes rebuild the map and markers
 * from these lists.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.Workspace;
import net.torlalin.workometer_blue.ui.components.ErrorView;
import net.torlalin.workometer_blue.ui.components.zoomshift.Marker;
import net.torlalin.workometer_blue.ui.components.zoomshift.MarkerText;
import net.torlalin.workometer_blue.ui.components.zoomshift.TouchImageView;
import net.torlalin.workometer_blue.ui.interfaces.LocationFragmentInterface;
import net.torlalin.workometer_blue.ui.interfaces.MainLocationFragmentInterface;
import net.torlalin.workometer_blue.util.Util;
import net.torlalin.workometer_blue.util.WorkplaceInfoAlertDialog;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its parent fragment must implement MainLocationFragmentInterface, which is cast to when
 * workplaces arrive; LocationFragmentInterface lets callers trigger filter and refresh.
 */
public class WorkspaceMapFragment extends Fragment implements LocationFragmentInterface {
    private MainLocationFragmentInterface parentFragment;
    private TouchImageView touchContainer;
    private View rootView;
    private FrameLayout mapView;
    private FrameLayout mapProgressBar;
    private RelativeLayout markers;
    private RelativeLayout markersText;
    Spinner workspaces_options;
    private Bitmap bm;
    private Workspace workspace;
    private TextView mDescription;
    private LinearLayout categoryLinearLayout;
    private LinearLayout mContainer_location_info;
    private ImageView mLocationDetailImage;
    /**
     * Id of the workspace whose workplaces were last requested; replies for any other id are
     * dropped and filter keeps only workplaces with this id.
     */
    private long workspaceId;
    private Location mLocation;
    /**
     * Subset actually drawn by drawMarkers; filter replaces it with a new list rather than editing
     * it.
     */
    private ArrayList<Workplace> mWorkplaces = new ArrayList<Workplace>();
    /**
     * Every workplace of the last accepted reply; filter clones it so each search starts from the
     * full set.
     */
    private ArrayList<Workplace> allWorkplaces = new ArrayList<Workplace>();
    /**
     * Spinner labels; position i here matches key i in itemsMap, which holds the parsed Workspace
     * for that entry.
     */
    private String[] itemsArray;
    private HashMap<Integer,Workspace> itemsMap;

    /**
     * Handles the getWorkplaces reply: builds the workplace lists, reports categories to the
     * parent, starts the map download and draws markers.
     */
    private ResultHandler onWorkplaceResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            // A null context means the fragment is no longer attached, so the reply is ignored
            // entirely.
            if(getContext() != null) {
                if (statusCode == 200) {
                    // Drops stale replies: if the user switches from workspace 3 to 5 and the
                    // reply for 3 arrives afterwards, 3 != 5 and nothing is drawn.
                    if (result.getJSONObject("workspace").getInt("id") != workspaceId) {
                        return;
                    }
                    ArrayList<String> cats = new ArrayList<String>();
                    ArrayList<String> trns = new ArrayList<String>();
                    try {
                        // loadMap creates the new touchContainer that drawMarkers uses below and
                        // starts the image download asynchronously, so markers are attached before
                        // the bitmap arrives; it reads the field workspace set by the spinner, not
                        // the local built next.
                        loadMap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This local shadows the field; every workplace below points to this freshly
                    // parsed instance.
                    Workspace workspace = new Workspace().init(result.getJSONObject("workspace"));
                    JSONArray workplaces = result.getJSONObject("workspace").getJSONArray("workplaces");
                    for (int i = 0; i < workplaces.length(); i++) {
                        JSONObject w = workplaces.getJSONObject(i);
                        Workplace wp = new Workplace().init(w);
                        wp.setWorkspace(workspace);
                        wp.setLocation(mLocation);
                        allWorkplaces.add(wp);
                        mWorkplaces.add(wp);
                        // Categories are de-duplicated by image, with trns kept parallel: for
                        // workplaces with images desk, desk, room, cats is [desk, room] and trns
                        // holds the names of the first desk workplace and the room workplace.
                        if (!cats.contains(wp.category.getImage())) {
                            cats.add(wp.category.getImage());
                            trns.add(wp.category.getName());
                        }
                    }
                    Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    // Square size of a tenth of the screen width, e.g. 108 x 108 px on a 1080 px
                    // wide display.
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int) Math.round(outMetrics.widthPixels * 0.1), (int) Math.round(outMetrics.widthPixels * 0.1));
                    // Throws ClassCastException if the hosting fragment does not implement
                    // MainLocationFragmentInterface.
                    parentFragment = (MainLocationFragmentInterface) getParentFragment();
                    parentFragment.setCategories(cats, trns);
                    ImageView categoryImageView = new ImageView(getActivity());
                    categoryImageView.setImageResource(R.drawable.cat_icon_reset);
                    categoryImageView.setPadding(0, 0, Math.round(5 * outMetrics.density), 0);
                    categoryImageView.setLayoutParams(parms);
                    // Clicking replaces R.id.container with a new WorkspaceMapFragment, then
                    // clears the search on this instance.
                    categoryImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WorkspaceMapFragment map = new WorkspaceMapFragment();
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.container, map);
                            ft.commit();
                            filter("");
                        }
                    });
                    drawMarkers();
                } else {
                    // Any non-200 status is shown as the general error rather than a specific
                    // message.
                    onFailure(R.string.error_general);
                }
            }
        }

        @Override
        public void onFailure(int errorMessageResId) {
            new ErrorView(getActivity(),errorMessageResId).show();
        }
    };
    /**
     * Handles the location's workspace list: builds the spinner entries and wires selection to
     * loading that workspace's map.
     */
    ResultHandler onWorkspacesReceived = new ResultHandler() {

        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            if(getActivity() != null) {
                //TODO: chequear el status code en el futuro
                JSONArray workspaces = result.getJSONArray("workspaces");
                itemsArray = new String[workspaces.length()];
                itemsMap = new HashMap<>();
                String defaultWorkspace = AppContext.instance().getPreferences().getDefaultUserWorkspace();
                // An empty default keeps the server order unchanged.
                if (!"".equals(defaultWorkspace)) {
                    workspaces = sortArrayWithDefaultWsFirst(workspaces, defaultWorkspace);
                }

                for (int i = 0; i < workspaces.length(); i++) {
                    JSONObject ws = workspaces.getJSONObject(i);
                    // Keys are positions after reordering, so with a default workspace present,
                    // key 0 is that workspace.
                    itemsMap.put(i, new Workspace().init(ws));
                    itemsArray[i] = ws.getString("name");
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, itemsArray);
                // Once laid out, a Spinner reports its initial selection to the listener, which is
                // how the first workspace's map gets loaded without a user tap.
                workspaces_options.setAdapter(adapter);

                //agrega un listener para cuando se selecciona una opcion.
                workspaces_options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stays visible until onPostExecute hides it, or until
                        // initMapFromWorkspace hides it when there is no map.
                        mapProgressBar.setVisibility(View.VISIBLE);
                        // Stored in the field because loadMap reads its mapUri and refresh reloads
                        // it.
                        workspace = itemsMap.get(i);
                        changeMapFromWorkspace(workspace);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}
                });
                Util.setActionBarProgressBar(getActivity(), false);
            }
        }

        @Override
        public void onFailure(int errorMessageResId) {
            if(getActivity() != null) {
                // Clears the action bar indicator on failure as well, so it never stays spinning.
                Util.setActionBarProgressBar(getActivity(), false);
                new ErrorView(getActivity(),errorMessageResId).show();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Records the map as the chosen location view type in preferences.
        AppContext.instance().getPreferences().setLocationViewType("viewtype_map");

        Bundle bundle = getArguments();

        getAllViews();

        mLocation = bundle.getParcelable("location");
        setLocation(mLocation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_workspace_map, container, false);
        return rootView;
    }

    /**
     * Caches views from rootView, which onCreateView has already inflated by this point.
     */
    private void getAllViews() {
        mapProgressBar = rootView.findViewById(R.id.wsMapProgressBar);
        mapView = rootView.findViewById(R.id.wsMapview);
        markers = rootView.findViewById(R.id.wsMarkers);
        markersText = rootView.findViewById(R.id.wsMarkersText);
        workspaces_options = rootView.findViewById(R.id.workspaces_spinner);
    }

    private void setPageContent() {
        mContainer_location_info = rootView.findViewById(R.id.container_location_info);
        mLocationDetailImage = rootView.findViewById(R.id.location_detail_image);
        mDescription = rootView.findViewById(R.id.description);
        categoryLinearLayout = rootView.findViewById(R.id.category_items);
    }

    /**
     * Without a mapUri no workplace request is made, so this workspace shows neither a map nor
     * markers, only a toast.
     */
    private void initMapFromWorkspace(Workspace workspace) {
        //Verifica si existe algún mapa, sino -> cartel de sorry!
        if(workspace.mapUri == null) {
            mapProgressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), getString(R.string.error_no_map_available), Toast.LENGTH_LONG).show();
            return;
        }
        //carga de mapa
        loadData(workspace);
    }

    private void changeMapFromWorkspace(Workspace workspace) {
        // On the first selection touchContainer is still null, so the removal throws, is printed
        // and skipped, and the load still proceeds.
        try {
            //Elimina el/los anterior/es touchContainer.
            touchContainer.removeMarkers();
            ((FrameLayout) rootView.findViewById(R.id.wsMapview)).removeView(touchContainer);
        }catch (Exception e){
            e.printStackTrace();
        }
        //inicia según el workspace seleccionado.
        initMapFromWorkspace(workspace);
    }


    /**
     * Clearing both lists also means refresh leaves nothing to draw until the new reply arrives.
     */
    private void loadData(Workspace workspace) {
        // workspaceId is set before the request because filter uses it to pick this workspace's
        // workplaces. Both lists are cleared, so a reload does not add the same workplaces again.
        workspaceId = workspace.getId();
        mWorkplaces.clear();
        allWorkplaces.clear();

        AppContext.instance().getApi().getWorkplaces(workspaceId, onWorkplaceResult,true,true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        reloadMap();

        super.onConfigurationChanged(newConfig);
    }

    private void reloadMap() {
        // Any exception, such as touchContainer being null before a map was ever loaded, is
        // printed and aborts the rest of the rebuild; drawMarkers then is not called.
        try {
        //Elimina el/los anterior/es touchContainer.
        touchContainer.removeMarkers();
        ((FrameLayout) rootView.findViewById(R.id.wsMapview)).removeView(touchContainer);
        //elimina y crea la imagen del mapa denuevo.
        loadMap();



        // Geneara todos los markers del nuevo y antiguo mapa
        drawMarkers();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requires a touchContainer from loadMap; one Marker and an optional MarkerText are attached
     * per entry of mWorkplaces.
     */
    private void drawMarkers() {
        //Setea el marker view y username view
        touchContainer.setMarkerView((RelativeLayout) rootView.findViewById(R.id.wsMarkers));
        touchContainer.setUsernameView((RelativeLayout) rootView.findViewById(R.id.wsMarkersText));

        Marker marker;
        MarkerText textMarker;
        Workplace workplace;
        for (int i = 0; i < mWorkplaces.size(); i++) {
            workplace = mWorkplaces.get(i);
            marker = new Marker(getActivity(), workplace.xCoord, workplace.yCoord, workplace);
            Log.e("Marker_coords",marker.getCenterX()+"-"+marker.getCenterY()+"-"+i);
            textMarker = null;
            int drawable = R.drawable.button_marker_warning;
            // Occupation view 0 colours by state, checked in this order: booked or checked_in,
            // then session extended, then session occupied, then booking upcoming. So bookingState
            // upcoming with sessionState occupied shows occupied, and a null bookingState shows
            // available without looking at sessionState.
            boolean doPie = workplace.category.getOccupationView() == 0;
            if (doPie) {
                textMarker = new MarkerText(getActivity(), rootView.findViewById(R.id.wsMarkersText), workplace.xCoord, workplace.yCoord, MarkerText.Types.USERS);
                if(workplace.bookingState != null) {
                    if(workplace.bookingState.equals("booked")
                       || workplace.bookingState.equals("checked_in")){
                        drawable = R.drawable.button_marker_occupied;
                    } else if(workplace.sessionState.equals("extended")) {
                        drawable = R.drawable.button_marker_warning;
                    }else if(workplace.sessionState.equals("occupied")
                       || workplace.sessionState.equals("occupied_no_end_node")){
                        drawable = R.drawable.button_marker_occupied;
                    } else if (workplace.bookingState.equals("upcoming")){
                        drawable = R.drawable.button_marker_warning;
                    } else if (workplace.sessionState.equals("abandoned")){
                        drawable = R.drawable.button_marker_available;
                    } else {
                        drawable = R.drawable.button_marker_available;
                    }
                } else {
                    drawable = R.drawable.button_marker_available;
                }

            } else {
                drawable = R.drawable.button_marker_available;
            }

            // Occupation view 1 or a pie marker overrides the colour and the text: occupancy of 90
            // or more is busy, 65 or more 75, 40 or more 50, 15 or more 25, and anything lower is
            // available. For example, 70 gives marker_75_big with text "70%".
            boolean doOcupation = workplace.category.getOccupationView() == 1;
            if (doOcupation || workplace.marker.equalsIgnoreCase("pie")) {
                textMarker = new MarkerText(getActivity(), rootView.findViewById(R.id.wsMarkersText), workplace.xCoord, workplace.yCoord, MarkerText.Types.OCCUPANCY);
                drawable = workplace.getSensorOccupancy() >= 90 ? R.drawable.marker_busy_big : workplace.getSensorOccupancy() >= 65 ?
                        R.drawable.marker_75_big : workplace.getSensorOccupancy() >= 40 ? R.drawable.marker_50_big : workplace.getSensorOccupancy() >= 15 ?
                        R.drawable.marker_25_big : R.drawable.marker_available_big;
                textMarker.setText(workplace.getSensorOccupancy() + "%");
            } else if(workplace.marker.equalsIgnoreCase("pack")) {
                textMarker = new MarkerText(getActivity(), rootView.findViewById(R.id.wsMarkersText), workplace.xCoord, workplace.yCoord, MarkerText.Types.OCCUPANCY);
                int availSeats = workplace.availability;
                int seats = workplace.getSeats();
                Log.d("availability",String.valueOf(availSeats));
                Log.d("getZoneOccupancy",String.valueOf(workplace.getZoneOccupancy()));
                drawable = workplace.getZoneOccupancy() >= 90 ? R.drawable.marker_busy_big : workplace.getZoneOccupancy() >= 65 ?
                        R.drawable.marker_75_big : workplace.getZoneOccupancy() >= 40 ? R.drawable.marker_50_big : workplace.getZoneOccupancy() >= 15 ?
                        R.drawable.marker_25_big : R.drawable.marker_available_big;
                textMarker.setTextSize(10);
                textMarker.setText(String.valueOf(availSeats)+"/"+seats);
            }

            // A blocked stage overrides every colour chosen above with grey, but keeps the text
            // marker.
            if (workplace.stage.equalsIgnoreCase("blocked")) {
                drawable = R.drawable.button_marker_grey;
            }

            marker.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawable));

            // textMarker is null when occupation view is neither 0 nor 1 and the marker is neither
            // pie nor pack.
            touchContainer.setMarker(marker, textMarker);
        }

        // Tapping a marker opens the info dialog for the workplace that marker was built with.
        touchContainer.setOnMarkerSelected(new TouchImageView.OnMarkerSelected() {
            @Override
            public void onSelected(Marker marker) {
                WorkplaceInfoAlertDialog.getInstance().show(getActivity(), marker.getWorkplace());
            }
        });

    }

    /**
     * The new TouchImageView carries the map URL in its tag, which the background task reads as
     * the download address; the field workspace must already be set.
     */
    protected void loadMap() throws Exception {

        touchContainer = new TouchImageView(getActivity(),rootView.findViewById(R.id.wsMapview));
        touchContainer.setTag(workspace.mapUri);

        //DOWNLOAD A FILE IN BACKGROUND
        AsyncTask<ImageView,Void, Bitmap> downTask = new AsyncTask<ImageView, Void, Bitmap>() {

            private ImageView imageView;

            @Override
            protected Bitmap doInBackground(ImageView... arr){

                imageView = arr[0];
                String url = (String) imageView.getTag();

                return download_Image(url);
            }

            @Override
            protected void onPostExecute(Bitmap result){
                //show bitmap in the image view
                mapProgressBar.setVisibility(View.INVISIBLE);
                mapView.setVisibility(View.VISIBLE);
                markers.setVisibility(View.VISIBLE);
                markersText.setVisibility(View.VISIBLE);
                touchContainer.setImageBitmap(result);
                FrameLayout mapLayout = rootView.findViewById(R.id.wsMapview);
                ViewGroup parent = (ViewGroup) touchContainer.getParent();
                if(parent != null) {
                    parent.removeAllViews();
                }
                mapLayout.addView(touchContainer);
            }

            // Sends the stored token in the X-Api-Token header. On any error the field bm is set
            // to null and returned.
            private Bitmap download_Image(String url) {
                // A client is created per download, and its connection manager is shut down in
                // finally whether decoding succeeds or not.
                DefaultHttpClient httpclient = new DefaultHttpClient();
                try {
                    String token = AppContext.instance().getPreferences().getToken();
                    HttpGet request = new HttpGet(url);
                    request.addHeader("X-Api-Token", token);
                    HttpResponse response = httpclient.execute(request);
                    InputStream in = response.getEntity().getContent();
                    // The stream is wrapped so that skip requests made during decoding are retried
                    // until satisfied.
                    PatchInputStream pin = new PatchInputStream(in);
                    bm = BitmapFactory.decodeStream(pin);
                    pin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    bm = null;
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
                return bm;
            }
        }.execute(touchContainer);
    }

    /**
     * skip repeats the underlying skip until n bytes are skipped or a call skips 0. With n=100,
     * steps of 40 and 60 return 100, while steps of 40 and 0 return 40.
     */
    public class PatchInputStream extends FilterInputStream {

        public PatchInputStream(InputStream in) {
            super(in);
        }

        public long skip(long n) throws IOException {
            long skipped = 0L;
            while (skipped < n) {
                long step = in.skip(n - skipped);
                if (step == 0L) break;
                skipped += step;
            }
            return skipped;
        }
    }

    /**
     * A null location makes getId throw; the NullPointerException is caught and printed, so no
     * request is made and setPageContent is skipped.
     */
    private void setLocation(Location location) {
        try {
            mLocation = location;
            AppContext.instance().getApi().getWorkspacesByLocation(mLocation.getId().toString(), onWorkspacesReceived, true);
            setPageContent();
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void filter() {
        // The empty search matches every workplace of the current workspace.
        filter("");
    }

    @Override
    public void filter(String search) {
        // Starts from the full list on every call, so a new search replaces the previous one
        // instead of narrowing it. Only workplaces of the current workspaceId are kept. The check
        // is case-insensitive on name, then description, then category name. An empty search
        // matches every workplace of the workspace.
        mWorkplaces = (ArrayList<Workplace>) allWorkplaces.clone();
        ArrayList<Workplace> filteredWorkplaces = new ArrayList<>();
        for (int j = 0; j < mWorkplaces.size(); j++) {
            if (mWorkplaces.get(j).getWorkspace().getId() == workspaceId) {
                if (mWorkplaces.get(j).getName().toLowerCase(Locale.getDefault()).contains(search.toLowerCase())) {
                    filteredWorkplaces.add(mWorkplaces.get(j));
                } else if (mWorkplaces.get(j).getDescription() != null && mWorkplaces.get(j).getDescription().toLowerCase(Locale.getDefault()).contains(search.toLowerCase())) {
                    filteredWorkplaces.add(mWorkplaces.get(j));
                } else if (mWorkplaces.get(j).category.getName() != null && mWorkplaces.get(j).category.getName().toLowerCase(Locale.getDefault()).contains(search.toLowerCase())) {
                    filteredWorkplaces.add(mWorkplaces.get(j));
                }
            }
        }
        // allWorkplaces is left untouched; reloadMap then recreates the map view and draws only
        // the matches.
        mWorkplaces = filteredWorkplaces;

        reloadMap();
    }

    @Override
    public void refresh() {
        loadData(workspace);
        reloadMap();
    }

    /**
     * The first loop copies only the first workspace whose id string equals the default, then the
     * second copies all others in their original order. Ids [4, 7, 9] with default "7" give [7, 4,
     * 9], a missing default keeps the order, and any later duplicate of the default id is dropped.
     */
    private JSONArray sortArrayWithDefaultWsFirst(JSONArray array, String userDefaultWorkspace) throws JSONException {
        JSONArray sortedArray = new JSONArray();
        JSONObject workspace;
        for (int i = 0; i < array.length(); i++) {
            workspace = array.getJSONObject(i);
            if(workspace.getString("id").equals(userDefaultWorkspace)) {
                sortedArray.put(workspace);
                break;
            }
        }
        for (int i = 0; i < array.length(); i++) {
            workspace = array.getJSONObject(i);
            if(!workspace.getString("id").equals(userDefaultWorkspace)) {
                sortedArray.put(workspace);
            }
        }
        return sortedArray;
    }
}
