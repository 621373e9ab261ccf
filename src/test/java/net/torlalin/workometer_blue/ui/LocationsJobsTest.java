/*
 * Robolectric tests that drive the app's location screens end to end against a stub server started
 * for each test. They cover searching locations, the main location with its list and floor-map
 * views, the who's-at-work flow into the map, and the workplace detail with favourites and
 * check-in and check-out. Each test builds its activities, clicks views or fires editor actions,
 * then polls with settle until the asynchronously loaded rows, markers, dialogs or toasts appear.
 * Where a change must reach the backend, the test reads server state back through
 * JobTestSupport.server. The Proxy handed to the server lets a test fail or delay one path and
 * inspect the request URLs.
 */
package net.torlalin.workometer_blue.ui;

import static net.torlalin.workometer_blue.JobTestSupport.confirm;
import static net.torlalin.workometer_blue.JobTestSupport.fix;
import static net.torlalin.workometer_blue.JobTestSupport.loggedIn;
import static net.torlalin.workometer_blue.JobTestSupport.server;
import static net.torlalin.workometer_blue.JobTestSupport.shown;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static net.torlalin.workometer_blue.JobTestSupport.swipe;
import static net.torlalin.workometer_blue.JobTestSupport.tap;
import static net.torlalin.workometer_blue.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.JobTestSupport;
import net.torlalin.workometer_blue.JobTestSupport.Proxy;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.stubserver.StubServer;
import net.torlalin.workometer_blue.ui.components.SwipeRefreshListFragment;
import net.torlalin.workometer_blue.ui.components.TimeTableView;
import net.torlalin.workometer_blue.ui.components.zoomshift.Marker;
import net.torlalin.workometer_blue.ui.components.zoomshift.MarkerText;
import net.torlalin.workometer_blue.ui.components.zoomshift.TouchImageView;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Locations, their workplaces and floor maps, and the workplace detail, against the backend
 * stand-in: each job from where a user starts it, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobsTest {

    /**
     * Position of the main-location entry in the drawer list; mainLocation passes it as both
     * position and id, so it must follow any change to the drawer's item order.
     */
    private static final int DRAWER_MAIN_LOCATION = 2;

    /**
     * Set in setUp and used for system services, for string resources and, through its shadow, for
     * the queue of started activity intents.
     */
    private Application app;
    /**
     * JUnit builds a new instance for every test, so the fail and slow settings a test puts on
     * this proxy cannot leak into the next test.
     */
    private final Proxy proxy = new Proxy();

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because the screens send requests as soon as
        // setup() runs.
        startServer(proxy);
        app = RuntimeEnvironment.getApplication();
        loggedIn("test-token-anna");
        // Granting both location permissions up front lets the near-me search read the last known
        // location without any permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws InterruptedException {
        // The lists build their rows in AsyncTasks, which run one after another on an executor
        // shared by all tests: let this test's finish before the next test starts.
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down only when the executor reaches this task, which happens after
        // every task queued ahead of it has run, since the serial executor runs tasks one at a
        // time in submission order.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The wait is bounded; if it times out, await returns false, and that result is ignored so
        // teardown still goes on.
        done.await(60, TimeUnit.SECONDS);
        proxy.stop();
        stopServer();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void searchLocationsNearMeOrByNameAndOpenOne() throws Exception {
        // The shadow location manager gets an enabled GPS provider and a last known fix, which the
        // search uses to sort locations by distance.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.3389, 4.8728, 10f));
        // setup() takes the activity through create, start and resume, so the search intent's
        // fragment is already attached when shown reads it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, IntentFactory.getSearchIntent(app)).setup().get();
        LocationsFragment search = (LocationsFragment) shown(main);
        // The result list belongs to a child SwipeRefreshListFragment of the search fragment, so
        // it must be looked up through the child fragment manager, not the activity.
        ListView list = ((SwipeRefreshListFragment) search.getChildFragmentManager()
                .findFragmentById(R.id.result_list_view)).getListView();

        // Near me: nearest first, each with its distance.
        settle(() -> list.getAdapter().getCount() == 3 && text(row(list, 0), R.id.name).equals("Amsterdam Zuid"));
        assertEquals("Utrecht Centraal", text(row(list, 1), R.id.name));
        assertEquals("Eindhoven Strijp", text(row(list, 2), R.id.name));
        assertEquals("0.0 km", text(row(list, 0), R.id.distance));
        // The pattern accepts any distance from 30.0 to 39.9 km, which pins the one-decimal format
        // without pinning the exact distance calculation.
        assertTrue(text(row(list, 1), R.id.distance).matches("3\\d\\.\\d km"));

        EditText query = search.getView().findViewById(R.id.search);
        query.setText("eind");
        // Setting the text alone does not search; the IME search action is what triggers the new
        // query.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> list.getAdapter().getCount() == 1);
        assertEquals("Eindhoven Strijp", text(row(list, 0), R.id.name));

        // The clicked view comes from row(), which builds a fresh view from the adapter rather
        // than using the child on screen.
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = started(LocationDetailActivity.class);
        // Robolectric does not launch started activities, so the intent produced by the tap is
        // used to build the detail screen here.
        LocationDetailActivity detail = Robolectric.buildActivity(LocationDetailActivity.class, open).setup().get();
        settle(() -> rows(detail).size() == 2);
        assertEquals("Eindhoven Strijp", text(detail.findViewById(R.id.container_location_info), R.id.row1));
        assertEquals(List.of("Lab bench 1", "Phone booth Lab"), names(rows(detail)));
    }

    @Test
    public void mainLocationFromTheDrawerTogglesListAndMapAndOpensExternalMaps() throws Exception {
        MainActivity main = mainLocation();
        settle(() -> rows(main).size() == 7);

        // No default yet: the first location becomes it.
        assertEquals("1", AppContext.instance().getPreferences().getDefaultUserLocation());
        assertEquals("Utrecht Centraal", text(main.findViewById(R.id.container_location_info), R.id.row1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.location_detail_image).getVisibility());
        // The reset icon, then one per category listed (the blocked phone booth is not).
        settle(() -> ((ViewGroup) main.findViewById(R.id.category_items)).getChildCount() == 4);

        // Switching to the map also stores the view type, which is why the floor-map test can set
        // that same preference to open straight in map view.
        main.findViewById(R.id.button_map).performClick();
        settle(() -> child(main, R.id.map) instanceof WorkspaceMapFragment);
        assertEquals(View.GONE, main.findViewById(R.id.location_container_asset_items).getVisibility());
        assertEquals("viewtype_map", AppContext.instance().getPreferences().getLocationViewType());
        main.findViewById(R.id.button_list).performClick();
        settle(() -> child(main, R.id.location_container_asset_items) instanceof MyLocationFragment);
        assertEquals(View.GONE, main.findViewById(R.id.map).getVisibility());

        main.findViewById(R.id.button_google_map).performClick();
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The intent data string is passed as the assertion message, so a failure shows the whole
        // URI that was built.
        assertTrue(maps.getDataString(), maps.getDataString().endsWith("q=52.0894,5.1101"));
    }

    @Test
    public void browseAndFilterTheWorkplacesOfALocation() throws Exception {
        MainActivity main = mainLocation();
        settle(() -> rows(main).size() == 7);
        assertFalse(names(rows(main)).contains("Phone booth 1"));

        EditText query = main.findViewById(R.id.search);
        // The same editor-action path as the location search, here filtering the workplaces of the
        // current location.
        query.setText("free");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> rows(main).size() == 4);
        assertEquals(List.of("Desk 0.01", "Desk 0.03", "Meeting room Neude", "Quiet desk 1.02"), names(rows(main)));

        // The reset icon, then the categories in the order they are listed: desk, meeting room.
        ((ViewGroup) main.findViewById(R.id.category_items)).getChildAt(2).performClick();
        // Clicking a category copies its name into the search field and runs the search, so the
        // field's text and the list change together.
        assertEquals("Meeting room", query.getText().toString());
        settle(() -> rows(main).size() == 2);
        assertEquals(List.of("Meeting room Neude", "Meeting room Dom"), names(rows(main)));
    }

    @Test
    public void floorMapShowsEachWorkplaceOnceAndATapOpensItsInfo() throws Exception {
        AppContext.instance().getPreferences().setLocationViewType("viewtype_map");
        MainActivity main = mainLocation();
        // Both conditions are needed: markers can be added before the map image view exists, and
        // the position check below reads that image.
        settle(() -> markers(main).size() == 5 && ((ViewGroup) main.findViewById(R.id.wsMapview)).getChildCount() > 0);
        WorkspaceMapFragment map = (WorkspaceMapFragment) child(main, R.id.map);

        // Markers sit where the workplaces are on the map image: map_x/map_y are fractions of it.
        Marker dom = marker(markers(main), 104);
        TouchImageView image = (TouchImageView) ((ViewGroup) main.findViewById(R.id.wsMapview)).getChildAt(0);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        // The marker's centre in its own coordinates, assuming the marker is placed through its
        // padding and its drawable is centred on the point.
        float x = dom.getPaddingLeft() + dom.getDrawable().getIntrinsicWidth() / 2f;
        float y = dom.getPaddingTop() + dom.getDrawable().getIntrinsicHeight() / 2f;
        // The centre is mapped back through the image matrix to a fraction of the image width; for
        // example, with a translation of 10, an intrinsic width of 400, a scale of 0.5 and x =
        // 160, this gives (160 - 10) / 200 = 0.75.
        assertEquals(0.75, (x - m[Matrix.MTRANS_X]) / (image.getDrawable().getIntrinsicWidth() * m[Matrix.MSCALE_X]), 0.02);
        assertEquals(0.6, (y - m[Matrix.MTRANS_Y]) / (image.getDrawable().getIntrinsicHeight() * m[Matrix.MSCALE_Y]), 0.02);

        // A tap at the marker's centre on the image, not on the marker view, must open that
        // workplace's info dialog.
        tap(image, x, y);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Meeting room Dom TL-UT004", ((TextView) info.findViewById(R.id.workplace_name)).getText().toString());
        // The data row of the dialog starts the workplace detail, with both the workplace and its
        // location passed as int extras.
        info.findViewById(R.id.workplace_data).performClick();
        Intent detail = started(DetailWorkplaceActivity.class);
        assertEquals(104, detail.getIntExtra("workplaceId", 0));
        assertEquals(1, detail.getIntExtra("locationId", 0));

        // Load the other floor and this one again, then search: each workplace is drawn once.
        Spinner floors = main.findViewById(R.id.workspaces_spinner);
        floors.setSelection(1);
        settle(() -> markers(main).size() == 3 && marker(markers(main), 111) != null);
        floors.setSelection(0);
        // Returning to five markers, not five plus three, shows that markers from the previously
        // loaded floor are cleared before the new floor is drawn.
        settle(() -> markers(main).size() == 5 && marker(markers(main), 101) != null);
        // filter is called on the fragment directly, skipping the search field, so only the marker
        // filtering is tested here.
        map.filter("desk");
        settle(() -> markers(main).size() == 3);
        assertEquals(List.of(101, 102, 103), ids(markers(main)));

        // A floor that can't be loaded says so.
        proxy.fail = "/workspaces/2";
        ShadowToast.reset();
        floors.setSelection(1);
        settle(() -> ShadowToast.getLatestToast() != null);
        // Compared with the string resource rather than literal text, so the check holds whatever
        // the resource's wording.
        assertEquals(app.getString(R.string.error_invalid_request), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colleagueOnTheFloorMapWithTheirName() throws Exception {
        MainActivity main = mainLocation();
        settle(() -> rows(main).size() == 7);
        main.findViewById(R.id.button_whos_at_work).performClick();
        // The who's-at-work button starts another MainActivity, which is built here from the
        // started intent.
        MainActivity whosAtWork = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        assertTrue(shown(whosAtWork) instanceof WhosAtWorkFragment);
        ListView people = ((SwipeRefreshListFragment) shown(whosAtWork).getChildFragmentManager()
                .findFragmentById(R.id.result_list_view)).getListView();
        // Checked in at this location: Carla; Daan is in Amsterdam.
        settle(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);

        people.performItemClick(row(people, 0), 0, 0);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started(MapActivity.class)).setup().get();
        settle(() -> markerViews(map, R.id.markers).size() == 5);
        // The colleague's workplace is drawn with the selected-and-occupied marker, which sets it
        // apart from the other markers.
        assertEquals(R.drawable.marker_selected_occupied, resource(marker(markerViews(map, R.id.markers), 102)));

        View names = map.findViewById(R.id.markersUsernames);
        // The name labels are on a separate layer that stays hidden until the menu action shows
        // it.
        assertEquals(View.GONE, names.getVisibility());
        shadowOf(map).clickMenuItem(R.id.action_show_names);
        assertEquals(View.VISIBLE, names.getVisibility());
        List<String> labels = new ArrayList<>();
        // Every child of the names layer is read as a MarkerText; any other child type would throw
        // a ClassCastException here.
        for (int i = 0; i < ((ViewGroup) names).getChildCount(); i++) {
            labels.add(((MarkerText) ((ViewGroup) names).getChildAt(i)).getText().toString());
        }
        assertTrue(labels.toString(), labels.contains("Carla Smit"));
    }

    @Test
    public void workplaceDetailOnAFirstOpenThenFavouriteAndCheckInAndOut() throws Exception {
        // The location answers last: the workplace must still be shown.
        proxy.slow = "/locations/1";
        ActivityController<DetailWorkplaceActivity> screen = Robolectric.buildActivity(DetailWorkplaceActivity.class,
                IntentFactory.getWorkplaceDetailIntent(app, 104, 1)).setup();
        DetailWorkplaceActivity detail = screen.get();
        TimeTableView timeline = detail.findViewById(R.id.timeline);
        // The floor, timeline and category come from different responses, so the wait holds until
        // all of them have been applied.
        settle(() -> text(detail, R.id.floor_tv).equals("Ground floor") && !timeline.getSlots().isEmpty()
                && text(detail, R.id.category_tv).equals("Meeting room"));
        assertEquals("Meeting room Dom", text(detail, R.id.name_tv));
        assertEquals("Utrecht Centraal", text(detail, R.id.location_name_tv));
        assertEquals(1, timeline.getSlots().size());
        // Cleared so the later favourite and session requests are not delayed.
        proxy.slow = null;
        // The mini-map: the floor map with the workplace's dot drawn on it.
        ImageView miniMap = detail.findViewById(R.id.map_view);
        settle(() -> miniMap.getDrawable() instanceof BitmapDrawable);
        assertTrue(miniMap.getDrawable() instanceof BitmapDrawable);

        ImageView favourite = detail.findViewById(R.id.favorite_iv);
        // The filled icon at the start shows workplace 104 is already a favourite in the server
        // data, so the first click removes it.
        assertTrue(shows(favourite, R.drawable.ic_favorite));
        favourite.performClick();
        settle(() -> shows(favourite, R.drawable.ic_favorite_border));
        // favourites() asks the server, so this checks that the toggle was stored, not only that
        // the icon changed.
        assertFalse(favourites().contains(104));
        favourite.performClick();
        settle(() -> shows(favourite, R.drawable.ic_favorite));
        assertTrue(favourites().contains(104));

        detail.findViewById(R.id.checkin_button).performClick();
        settle(() -> detail.findViewById(R.id.checkout_button).getVisibility() == View.VISIBLE);
        // The open-session count is read from the server after the button swap, which shows the
        // check-in was saved and not only displayed.
        assertEquals(1, openSessions().length());
        detail.findViewById(R.id.checkout_button).performClick();
        // Checking out asks for confirmation first; the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> detail.findViewById(R.id.checkin_button).getVisibility() == View.VISIBLE);
        assertEquals(0, openSessions().length());
        // The activity is taken through its full lifecycle so nothing from it keeps running into
        // teardown.
        screen.pause().stop().destroy();
    }

    @Test
    public void workplaceCardBooksShowsOnMapAndSwipesToFavourite() throws Exception {
        MainActivity main = mainLocation();
        settle(() -> rows(main).size() == 7);
        View card = row(main, "Desk 0.03");

        card.findViewById(R.id.booking).performClick();
        Intent calendar = started(CalendarActivity.class);
        // The calendar gets the whole Workplace as a parcelable extra, not just an id.
        assertEquals("TL-UT003", ((Workplace) calendar.getParcelableExtra("workplace")).fullTagCode);

        card.findViewById(R.id.show_map).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started(MapActivity.class)).setup().get();
        settle(() -> markerViews(map, R.id.markers).size() == 5);
        // The card's workplace is drawn with the selected-and-available marker on the map it
        // opens.
        assertEquals(R.drawable.marker_selected_available, resource(marker(markerViews(map, R.id.markers), 103)));

        // Swipe, then confirm: not a favourite yet, so it is set; the next swipe removes it.
        swipeToFavourite(card, R.string.set_favorite);
        settle(() -> favourites().contains(103));
        assertTrue(favourites().contains(103));
        swipeToFavourite(card, R.string.remove_favorite);
        settle(() -> !favourites().contains(103));
        assertFalse(favourites().contains(103));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void pagingFetchesTheLastWorkplaceToo() throws Exception {
        // 41 workplaces: ten pages of four, then one left over.
        addWorkplaces(4, 39);
        // Makes location 3 the one the drawer opens, since the main-location screen shows the
        // default location.
        AppContext.instance().getPreferences().setDefaultUserLocation("3");
        MainActivity main = mainLocation();
        settle(() -> rows(main).size() == 41);
        assertEquals(41, rows(main).size());
        // An offset of 40 with pages of four is the eleventh page, which holds the single
        // remaining workplace; proxy.requests records each request URL.
        assertTrue(proxy.requests.stream().anyMatch(r -> r.contains("workplaces_for_location_limited") && r.contains("offset=40")));
    }

    @Test
    public void occupancyImagesFollowTheStatesAndTheSensorBands() throws Exception {
        MainActivity main = mainLocation();
        settle(() -> rows(main).size() == 7);
        // Occupancy is shown as the background resource of each card's booking button, read
        // through its shadow.
        assertEquals(R.drawable.rounded_button_green, background(row(main, "Desk 0.01")));
        assertEquals(R.drawable.rounded_button_red, background(row(main, "Desk 0.02")));          // occupied
        assertEquals(R.drawable.rounded_button_red, background(row(main, "Meeting room Dom")));   // booked
        assertEquals(R.drawable.marker_available_big, background(row(main, "Quiet desk 1.02")));  // sensor 0 %
        assertEquals("0%", text(row(main, "Quiet desk 1.02"), R.id.percentage));

        main.findViewById(R.id.button_map).performClick();
        settle(() -> markers(main).size() == 5);
        assertEquals(R.drawable.button_marker_available, resource(marker(markers(main), 101)));
        assertEquals(R.drawable.button_marker_occupied, resource(marker(markers(main), 102)));
        assertEquals(R.drawable.button_marker_occupied, resource(marker(markers(main), 104)));
        // A fourth marker state, shown grey.
        assertEquals(R.drawable.button_marker_grey, resource(marker(markers(main), 105)));
    }

    // ---------------------------------------------------------------- helpers

    /** Home, then the drawer's main location item. */
    private MainActivity mainLocation() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, IntentFactory.getSearchIntent(app)).setup().get();
        ListView drawer = main.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, DRAWER_MAIN_LOCATION, DRAWER_MAIN_LOCATION);
        settle(() -> shown(main) instanceof MainLocationFragment);
        return main;
    }

    /**
     * Returns null when the container holds no fragment yet, which the settle conditions rely on
     * while a view switch is still pending.
     */
    private static Fragment child(MainActivity main, int container) {
        Fragment location = shown(main);
        return location.getChildFragmentManager().findFragmentById(container);
    }

    /**
     * Collects only the children the list has laid out, not every adapter item; it returns an
     * empty list while the activity has no result list, so waits can poll it early.
     */
    private static List<View> rows(Activity activity) {
        List<View> rows = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.result_list_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Matches on the exact workplace name and fails with all current names, so a missing row shows
     * what was listed instead.
     */
    private static View row(Activity activity, String name) {
        for (View row : rows(activity)) {
            if (text(row, R.id.workplace_name).equals(name)) return row;
        }
        throw new AssertionError("no row " + name + " in " + names(rows(activity)));
    }

    /**
     * A null convertView makes the adapter build a new view, so this works for positions not laid
     * out on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(text(row, R.id.workplace_name));
        return names;
    }

    private static List<Marker> markers(MainActivity main) {
        return markerViews(main, R.id.wsMarkers);
    }

    /**
     * Returns an empty list while the layer is absent, so waits can poll it before the map has
     * loaded.
     */
    private static List<Marker> markerViews(Activity activity, int layer) {
        List<Marker> markers = new ArrayList<>();
        ViewGroup group = activity.findViewById(layer);
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            markers.add((Marker) group.getChildAt(i));
        }
        return markers;
    }

    /**
     * Returns null when no marker has the id, which lets wait conditions test for a marker's
     * presence.
     */
    private static Marker marker(List<Marker> markers, int workplaceId) {
        for (Marker marker : markers) {
            if (marker.getWorkplace().id == workplaceId) return marker;
        }
        return null;
    }

    private static List<Integer> ids(List<Marker> markers) {
        List<Integer> ids = new ArrayList<>();
        for (Marker marker : markers) ids.add(marker.getWorkplace().id);
        return ids;
    }

    /**
     * The marker's drawable must be a BitmapDrawable; its shadow bitmap records the resource id it
     * was decoded from.
     */
    private static int resource(Marker marker) {
        return shadowOf(((BitmapDrawable) marker.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /**
     * Drawables loaded from the same resource share a constant state, so comparing constant states
     * identifies the resource even though each load returns a new Drawable object.
     */
    private static boolean shows(ImageView view, int drawable) {
        return view.getDrawable() != null
                && view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    private static int background(View card) {
        return shadowOf(card.findViewById(R.id.booking).getBackground()).getCreatedFromResId();
    }

    /** Swipes the card left past the threshold, taps the revealed action and confirms. */
    private void swipeToFavourite(View card, int message) {
        // For example, with a width of 1080 the swipe goes from 540 to 440, and the tap lands at
        // (1060, 20), near the top right where the revealed action sits.
        int width = card.getWidth();
        swipe(card, width / 2f, width / 2f - 100);
        tap(card, width - 20, 20);
        confirm(message);
    }

    private Intent started(Class<?> activity) {
        // Each intent read here is removed from the queue, including those that don't match, so a
        // later call only sees intents started afterwards.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + activity.getSimpleName());
    }

    private static List<Integer> favourites() {
        // Reads the favourites as the server holds them, so the checks see what was stored rather
        // than what the screen shows.
        JSONArray list = server("workplaces/favorites").optJSONArray("workplaces");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) ids.add(list.optJSONObject(i).optInt("id"));
        return ids;
    }

    private static JSONArray openSessions() {
        return server("workplace_sessions/active").optJSONArray("sessions");
    }

    /** Copies of a workplace of the workspace into the stand-in's data, with new ids. */
    @SuppressWarnings("unchecked")
    private static void addWorkplaces(int workspaceId, int count) throws Exception {
        // The store is a static field of StubServer, so it is read with a null instance.
        Field field = StubServer.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(null);
        Field workplacesField = store.getClass().getDeclaredField("workplaces");
        workplacesField.setAccessible(true);
        // The map is the store's own map, so entries added here are served by later requests from
        // any screen.
        Map<Integer, JsonObject> workplaces = (Map<Integer, JsonObject>) workplacesField.get(store);
        JsonObject model = null;
        // The model is the last matching workplace in iteration order; the workspace must have at
        // least one, since model is dereferenced below.
        for (JsonObject wp : workplaces.values()) {
            if (wp.get("workspace_id").getAsInt() == workspaceId) model = wp;
        }
        for (int i = 0; i < count; i++) {
            JsonObject copy = model.deepCopy();
            // New ids start at 9000, so count 39 gives ids 9000 to 9038; put replaces any existing
            // workplace with the same id.
            copy.addProperty("id", 9000 + i);
            copy.addProperty("name", "Bench " + i);
            copy.addProperty("tag_code", "XB" + i);
            copy.addProperty("full_tag_code", "TL-XB" + i);
            workplaces.put(9000 + i, copy);
        }
    }

    /** Serves requests and runs the main looper until the condition holds or about sixteen seconds pass. */
    private void settle(BooleanSupplier until) throws InterruptedException {
        // Every wait in this class goes through this call, so its bound is set in one place.
        JobTestSupport.settle(until, 400);
    }
}
