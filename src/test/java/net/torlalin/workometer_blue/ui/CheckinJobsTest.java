/*
 * Runs whole user flows under Robolectric through MainActivity, its fragments and the older
 * SessionScreenActivity and AtmosphereActivity. The backend is brought up by startServer, and each
 * request the app sends is kept in recorder.requests as "METHOD path?query". setUp first starts
 * the server, then binds the location service, sets the logged-in token, grants location and
 * camera and turns GPS on. Each test therefore starts on the check-in fragment with location
 * available, unless it changes that. Location is steered through the shadow LocationManager: a
 * last known fix set before home(), or simulated fixes afterwards. settle pumps until a check on
 * views or requests holds. openOnServer opens sessions on the backend directly, so the app sees
 * them only when it loads its list.
 */
package net.torlalin.workometer_blue.ui;

import static net.torlalin.workometer_blue.JobTestSupport.bindLocationService;
import static net.torlalin.workometer_blue.JobTestSupport.call;
import static net.torlalin.workometer_blue.JobTestSupport.fix;
import static net.torlalin.workometer_blue.JobTestSupport.loggedIn;
import static net.torlalin.workometer_blue.JobTestSupport.notificationManager;
import static net.torlalin.workometer_blue.JobTestSupport.shown;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static net.torlalin.workometer_blue.JobTestSupport.tapDrawerItem;
import static net.torlalin.workometer_blue.JobTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.torlalin.workometer_blue.JobTestSupport;
import net.torlalin.workometer_blue.JobTestSupport.Proxy;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.WorkplaceSession;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;
import net.torlalin.workometer_blue.ui.session.SessionFragment;
import net.torlalin.workometer_blue.util.NotificationUtilsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Check-in and check-out as anna does them from the drawer, against the backend stand-in:
 * the check-in screen (nearby locations, open sessions, favourites, check-in by code, scan or
 * favourite, the open-session maximum), the session screen with map and check-out, and the older
 * flow from workplace selection through the session screen to the atmosphere rating.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinJobsTest {

    /** Utrecht Centraal, where desks UT001-UT003 are. */
    static final double LAT = 52.0894, LON = 5.1101;

    Application app;
    LocationManager locationManager;
    /**
     * Holds only what the app sends. openOnServer's direct calls never appear in it, and the
     * maximum test relies on that when it asserts no session POST.
     */
    final Proxy recorder = new Proxy();

    @Before
    public void setUp() throws Exception {
        startServer(recorder);
        app = RuntimeEnvironment.getApplication();
        bindLocationService();
        // This is the same token openOnServer and the close calls use, so sessions opened there
        // belong to the user the app lists.
        loggedIn("test-token-anna");
        // Camera is granted for the scan flow. Fine and coarse location let the screens ask for
        // fixes without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS starts out on; one test turns it off to reach the enable prompt.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        recorder.stop();
        stopServer();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void nearbyLocationsFromTheLastFixOpenOne() throws Exception {
        // A fix cached before home() lets the first search go out without waiting for the location
        // service.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LON, 10f));
        MainActivity main = home();
        RecyclerView locations = list(main, R.id.location_list);
        // There is one child more than the two results of limit=2. Position 0 is not a result row,
        // so rows are read from 1.
        settle(() -> locations.getChildCount() == 3);

        // The fix's coordinates go into the query unchanged.
        assertTrue(recorder.requests.contains("GET /app/v2/locations/search?geo_lat=52.0894&geo_lon=5.1101&limit=2"));
        assertTrue(texts(row(locations, 1)).contains("Utrecht Centraal"));
        row(locations, 1).performClick();
        // getNextStartedActivity takes the intent off the queue; the location rides in it as a
        // Parcelable extra.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Utrecht Centraal", ((net.torlalin.workometer_blue.models.Location) detail.getParcelableExtra("location")).getName());
        // Built from that intent alone, the detail screen must not finish at once.
        LocationDetailActivity shown = Robolectric.buildActivity(LocationDetailActivity.class, detail).setup().get();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void openSessionsAndFavouritesOnTheCheckinScreen() throws Exception {
        // Opened before home(), so the first load of the check-in screen already lists it.
        openOnServer(103);
        MainActivity main = home();
        RecyclerView sessions = list(main, R.id.session_list);
        RecyclerView favourites = list(main, R.id.favorite_list);
        // Two session children for one open session, and four favourite children for three
        // favourites.
        settle(() -> sessions.getChildCount() == 2 && favourites.getChildCount() == 4);

        assertTrue(texts(row(sessions, 1)).contains("Ground floor, desk 0.03"));
        List<String> favouriteNames = new ArrayList<>();
        // Favourite rows are 1 to 3; position 0 is skipped as in the other lists.
        for (int i = 1; i < 4; i++) favouriteNames.addAll(texts(row(favourites, i)));
        assertTrue(favouriteNames.containsAll(List.of("Ground floor, desk 0.01", "Ground floor, meeting room Dom", "Open office, desk A1")));
    }

    @Test
    public void checkInByTypedCodeShowsTheSessionAndItsNotification() throws Exception {
        MainActivity main = home();
        // With a check that never holds, settle just pumps for its short budget, so the screen's
        // first loads finish before the code is typed.
        JobTestSupport.settle(() -> false, 10);
        ((EditText) main.findViewById(R.id.tag_code_tv)).setText("UT001");
        main.findViewById(R.id.start_btn).performClick();
        settle(() -> shown(main) instanceof SessionFragment);

        // The typed code is first looked up by tag, then a session is started for the id it
        // resolves to, 101.
        assertTrue(recorder.requests.contains("GET /app/v2/workplaces/?tag_code=UT001"));
        assertTrue(recorder.requests.stream().anyMatch(r -> r.startsWith("POST /app/v2/workplace_sessions/?workplace_id=101")));
        assertTrue(texts(shown(main).getView()).contains("Ground floor, desk 0.01"));
        // The notification id is the workplace id, and its text is the workplace name.
        Notification notification = shadowOf(notificationManager()).getNotification(101);
        assertNotNull(notification);
        assertEquals("Desk 0.01", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void checkInByScannedCode() throws Exception {
        MainActivity main = home();
        JobTestSupport.settle(() -> false, 10);
        main.findViewById(R.id.scan_btn).performClick();
        // Runs the click's posted work, so that the scanner's start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The camera hands its decoded code to the scanner's result handler.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        // Hands a decoded QR result straight to the handler; the tag is the link's last path part,
        // UT003.
        scanner.handleResult(new Result("https://checkin.example/t/UT003", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Delivers the scanner's code and data to main, as the activity-result callback would.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle(() -> shown(main) instanceof SessionFragment);

        assertTrue(recorder.requests.contains("GET /app/v2/workplaces/?tag_code=UT003"));
        assertTrue(texts(shown(main).getView()).contains("Ground floor, desk 0.03"));
        assertNotNull(shadowOf(notificationManager()).getNotification(103));
    }

    @Test
    public void checkInAtAFavourite() throws Exception {
        MainActivity main = home();
        RecyclerView favourites = list(main, R.id.favorite_list);
        settle(() -> favourites.getChildCount() == 4);
        View desk = null;
        // The row is found by its text rather than by position.
        for (int i = 1; i < 4; i++) if (texts(row(favourites, i)).contains("Ground floor, desk 0.01")) desk = row(favourites, i);
        desk.performClick();
        settle(() -> shown(main) instanceof SessionFragment);

        assertTrue(recorder.requests.stream().anyMatch(r -> r.startsWith("POST /app/v2/workplace_sessions/?workplace_id=101")));
        assertTrue(texts(shown(main).getView()).contains("Ground floor, desk 0.01"));
        assertNotNull(shadowOf(notificationManager()).getNotification(101));
    }

    @Test
    public void atTheOpenSessionMaximumTheDialogShowsAndNoStartIsSent() throws Exception {
        // Two sessions opened elsewhere bring the user to the maximum before the screen loads.
        openOnServer(101);
        openOnServer(103);
        MainActivity main = home();
        RecyclerView sessions = list(main, R.id.session_list);
        // Three children: the screen knows both sessions before the code is typed.
        settle(() -> sessions.getChildCount() == 3);
        ((EditText) main.findViewById(R.id.tag_code_tv)).setText("UT002");
        main.findViewById(R.id.start_btn).performClick();
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // After the dialog appears, a little more pumping gives any start request time to go out,
        // so its absence below means something.
        JobTestSupport.settle(() -> false, 10);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.too_many_sessions), shadowOf(dialog).getMessage().toString());
        // The tag lookup still happens; only the session start is held back.
        assertTrue(recorder.requests.contains("GET /app/v2/workplaces/?tag_code=UT002"));
        assertFalse(recorder.requests.stream().anyMatch(r -> r.startsWith("POST /app/v2/workplace_sessions")));
        assertTrue(shown(main) instanceof CheckinFragment);
    }

    @Test
    public void openASessionShowItOnTheMapAndCheckOut() throws Exception {
        openOnServer(101);
        openOnServer(103);
        // The notification the check-in at desk 0.01 left.
        NotificationUtilsKt.sendNotification(notificationManager(), "Desk 0.01", 101, app);
        // The notification is posted under 101 before home, so the check-out below has one to
        // cancel.
        MainActivity main = home();
        RecyclerView sessions = list(main, R.id.session_list);
        settle(() -> sessions.getChildCount() == 3);
        // Row 1 is desk 0.01, as the assertion below confirms.
        row(sessions, 1).performClick();
        settle(() -> shown(main) instanceof SessionFragment);
        SessionFragment session = (SessionFragment) shown(main);
        assertTrue(texts(session.getView()).contains("Ground floor, desk 0.01"));

        session.getView().findViewById(R.id.show_on_map_button).performClick();
        // Runs the click's posted work so that the map's start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the whole session as a Parcelable; its workplace id must be 101.
        assertEquals(101, ((WorkplaceSession) map.getParcelableExtra("workplaceSession")).workplace.id);
        assertFalse(Robolectric.buildActivity(MapActivity.class, map).setup().get().isFinishing());

        session.getView().findViewById(R.id.stop_button).performClick();
        // Back on check-in, one session is left (two children) and it is desk 0.03, so the one
        // closed was 0.01.
        settle(() -> shown(main) instanceof CheckinFragment && list(main, R.id.session_list).getChildCount() == 2
                && texts(row(list(main, R.id.session_list), 1)).contains("Ground floor, desk 0.03"));
        // The close is a PUT on the session's id.
        assertTrue(recorder.requests.stream().anyMatch(r -> r.matches("PUT /app/v2/workplace_sessions/\\d+/close")));
        // Checking out cancelled the notification posted under 101.
        assertNull(shadowOf(notificationManager()).getNotification(101));
    }

    @Test
    public void olderFlowFromWorkplaceSelectionToTheAtmosphereRating() throws Exception {
        // One session already open adds a session row to the older screen.
        openOnServer(103);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LON, 10f));
        MainActivity main = home();
        // Switches to the older workplace selection, whose lists are plain ViewGroups rather than
        // RecyclerViews.
        fromDrawer(main, R.string.drawer_select_workplace);
        ViewGroup sessions = main.findViewById(R.id.current_sessions);
        ViewGroup favourites = main.findViewById(R.id.favorites_items);
        ViewGroup locations = main.findViewById(R.id.locations_items);
        // Rows with separators between them (and after each session).
        settle(() -> sessions.getChildCount() == 2 && favourites.getChildCount() == 5 && locations.getChildCount() == 3);
        // The nearby list is filled from the cached fix, as on the check-in screen.
        assertTrue(texts(locations).contains("Utrecht Centraal"));

        ((EditText) main.findViewById(R.id.et_type_code)).setText("UT001");
        main.findViewById(R.id.btn_send_code).performClick();
        // The workplace travels as a JSON string extra, not as a Parcelable.
        Intent start = awaitStarted(main, SessionScreenActivity.class);
        assertEquals(101, new JSONObject(start.getStringExtra("workplace")).getInt("id"));

        // The session screen waits for a fix, checks the range and starts the session.
        SessionScreenActivity screen = Robolectric.buildActivity(SessionScreenActivity.class, start).setup().get();
        // Lets the screen begin listening before the fix is simulated.
        JobTestSupport.settle(() -> false, 5);
        // About 0.001 degrees north of the desk, roughly 110 m, well inside the range the screen
        // checks.
        shadowOf(locationManager).simulateLocation(fix(LAT + 0.001, LON, 12f));
        TextView timer = screen.findViewById(R.id.tv_time);
        // Waits for both the start request and the timer's first text.
        settle(() -> recorder.requests.contains("POST /app/v2/workplace_sessions/") && timer.getText().length() > 0);
        assertEquals("Utrecht Centraal", ((TextView) screen.findViewById(R.id.current_sessions_title)).getText().toString());
        String shown = timer.getText().toString();
        // Moving the looper clock forward two seconds must change the text, so the timer runs on
        // main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(shown, timer.getText().toString());

        // Desk 0.01 is a favourite: the toggle shows it and takes it off.
        assertTrue(((ToggleButton) screen.findViewById(R.id.tb_make_favorite)).isChecked());
        // The toggle was checked, so this click sends a DELETE for the favourite.
        screen.findViewById(R.id.tb_make_favorite).performClick();
        settle(() -> recorder.requests.contains("DELETE /app/v2/workplaces/101/favorite"));

        // Ends the session: the screen finishes and opens the rating with the ended session as a
        // JSON string.
        screen.findViewById(R.id.btn_timer).performClick();
        Intent rating = awaitStarted(screen, AtmosphereActivity.class);
        assertTrue(screen.isFinishing());
        // The session handed on has its finish set.
        JSONObject ended = new JSONObject(rating.getStringExtra("session"));
        assertFalse(ended.isNull("finish"));

        AtmosphereActivity atmosphere = Robolectric.buildActivity(AtmosphereActivity.class, rating).setup().get();
        // Sending the rating PUTs to the ended session's atmosphere path, then opens MainActivity.
        atmosphere.findViewById(R.id.btn_add_sfeer).performClick();
        String sessionId = ended.getString("id");
        settle(() -> recorder.requests.contains("PUT /app/v2/workplace_sessions/" + sessionId + "/atmosphere"));
        assertEquals(MainActivity.class.getName(), shadowOf(atmosphere).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity is started after the rating.
        assertNull(shadowOf(atmosphere).getNextStartedActivity());
        assertTrue(atmosphere.isFinishing());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void nearbyLocationsWithoutACachedFixWaitForTheServiceFix() throws Exception {
        MainActivity main = home();
        // There is no cached fix, so after a short pump the screen shows the no-location text and
        // sends no search.
        JobTestSupport.settle(() -> false, 10);
        assertTrue(texts(main.getWindow().getDecorView()).contains(app.getString(R.string.no_location)));
        assertFalse(recorder.requests.stream().anyMatch(r -> r.contains("locations/search")));

        // A fix from another place: the search follows these coordinates and its first result
        // changes.
        shadowOf(locationManager).simulateLocation(fix(52.3389, 4.8728, 15f));
        RecyclerView locations = list(main, R.id.location_list);
        settle(() -> locations.getChildCount() == 3);
        assertTrue(recorder.requests.contains("GET /app/v2/locations/search?geo_lat=52.3389&geo_lon=4.8728&limit=2"));
        assertTrue(texts(row(locations, 1)).contains("Amsterdam Zuid"));
    }

    @Test
    public void nearbyLocationsWaitForTheDeviceLocationToBeTurnedOn() throws Exception {
        // Location is off although a fix is cached; the screen must ask to turn it on rather than
        // search.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LON, 10f));
        MainActivity main = home();
        JobTestSupport.settle(() -> false, 10);
        // The enable prompt goes out as an IntentSender request, whose request code is replayed
        // below.
        ShadowActivity.IntentSenderRequest prompt = shadowOf(main).getLastIntentSenderRequest();
        assertNotNull(prompt);
        assertFalse(recorder.requests.stream().anyMatch(r -> r.contains("locations/search")));

        // The user turns location on in the prompt.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // An OK result for that request code, with the provider now on, lets the search go out.
        shadowOf(main).callOnActivityResult(prompt.requestCode, Activity.RESULT_OK, null);
        RecyclerView locations = list(main, R.id.location_list);
        settle(() -> locations.getChildCount() == 3);
        assertTrue(texts(row(locations, 1)).contains("Utrecht Centraal"));
    }

    @Test
    public void tagCodeCheckRefusesMalformedAndUnknownCodes() throws Exception {
        MainActivity main = home();
        JobTestSupport.settle(() -> false, 10);
        // The same refusal text is expected for a malformed code and for an unknown one.
        String refused = app.getString(R.string.error_invalid_code);
        EditText code = main.findViewById(R.id.tag_code_tv);

        // Only letters, digits and hyphens: nothing is looked up.
        code.setText("UT 01!");
        main.findViewById(R.id.start_btn).performClick();
        settle(() -> texts(main.getWindow().getDecorView()).contains(refused));
        // The space and "!" stop the code before any tag lookup.
        assertFalse(recorder.requests.stream().anyMatch(r -> r.contains("tag_code")));

        // A well-formed code the backend does not know is refused with the same message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A well-formed code is looked up, and refused only after the backend's answer.
        code.setText("NOPE-1");
        main.findViewById(R.id.start_btn).performClick();
        settle(() -> recorder.requests.contains("GET /app/v2/workplaces/?tag_code=NOPE-1")
                && texts(main.getWindow().getDecorView()).contains(refused));

        // Scanned codes: the tag is the last path part of a link, the one before the trailing
        // slash of an "undefined" value, or the whole text.
        for (String scanned : new String[]{"URL:https://checkin.example/t/NOPE-2", "undefined/NOPE-3/", "NOPE-4"}) {
            // Each round opens the scanner and feeds back a SCAN_RESULT extra, as the scanner's
            // result intent would carry it.
            main.findViewById(R.id.scan_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned));
        }
        // The three scanned forms resolve to the tags NOPE-2, NOPE-3 and NOPE-4, each looked up
        // once.
        settle(() -> recorder.requests.containsAll(List.of("GET /app/v2/workplaces/?tag_code=NOPE-2",
                "GET /app/v2/workplaces/?tag_code=NOPE-3", "GET /app/v2/workplaces/?tag_code=NOPE-4")));

        // The older screen applies the same check.
        fromDrawer(main, R.string.drawer_select_workplace);
        ((EditText) main.findViewById(R.id.et_type_code)).setText("UT/001");
        // On the older screen the refusal comes as a toast rather than as on-screen text.
        main.findViewById(R.id.btn_send_code).performClick();
        settle(() -> refused.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Neither the raw slash nor its percent-encoded form reaches the backend.
        assertFalse(recorder.requests.stream().anyMatch(r -> r.contains("UT/001") || r.contains("UT%2F001")));
        assertFalse(recorder.requests.stream().anyMatch(r -> r.startsWith("POST /app/v2/workplace_sessions")));
    }

    @Test
    public void inRangeMeansWithin1500MetresOfTheWorkplace() throws Exception {
        LatLng desk = new LatLng(LAT, LON);
        // 0.01349 degrees of latitude are about 1500 m.
        assertTrue(SessionScreenActivity.isInRange(desk, fix(LAT + 0.01340, LON, 5f)));
        // At roughly 111.2 km per degree, 0.01340 is about 1490 m (inside) and 0.01360 about 1512
        // m (outside); together they bracket the limit.
        assertFalse(SessionScreenActivity.isInRange(desk, fix(LAT + 0.01360, LON, 5f)));
        // A null workplace position counts as out of range, even with the fix on the desk itself.
        assertFalse(SessionScreenActivity.isInRange(null, fix(LAT, LON, 5f)));

        // Out of range, the session screen starts nothing and home names the workplace.
        SessionScreenActivity screen = sessionScreenFor("UT001");
        // Lets the screen start listening before the fix arrives.
        JobTestSupport.settle(() -> false, 5);
        // 0.2 degrees is about 22 km north, far outside 1500 m.
        shadowOf(locationManager).simulateLocation(fix(LAT + 0.2, LON, 10f));
        Intent home = awaitStarted(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
        // The extra carries the workplace name for home to show.
        assertEquals("Desk 0.01", home.getStringExtra("workplaceSessionEnded"));
        assertFalse(recorder.requests.stream().anyMatch(r -> r.startsWith("POST /app/v2/workplace_sessions")));
        // Building MainActivity with that intent is what raises the dialog checked next.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Desk 0.01"));
    }

    @Test
    public void openSessionLimit() throws Exception {
        // Two sessions opened elsewhere put the user at the limit.
        openOnServer(101);
        openOnServer(103);

        // Check-in screen: at the limit, a workplace already checked in at opens its session.
        MainActivity main = home();
        RecyclerView sessions = list(main, R.id.session_list);
        // Waits until the screen lists both sessions, so the check sees the limit.
        settle(() -> sessions.getChildCount() == 3);
        ((EditText) main.findViewById(R.id.tag_code_tv)).setText("UT001");
        // UT001 already has an open session, so at the limit the screen opens it instead of
        // refusing.
        main.findViewById(R.id.start_btn).performClick();
        settle(() -> shown(main) instanceof SessionFragment);
        assertTrue(texts(shown(main).getView()).contains("Ground floor, desk 0.01"));
        // No dialog was raised on this path.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Older flow: the backend refuses a third session, the screen says so and goes back to
        // check-in.
        SessionScreenActivity screen = sessionScreenFor("UT002");
        // Lets the screen start listening before the fix arrives.
        JobTestSupport.settle(() -> false, 5);
        // A fix on the desk itself, so the range check passes and the start goes to the backend.
        shadowOf(locationManager).simulateLocation(fix(LAT, LON, 10f));
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.too_many_sessions), shadowOf(dialog).getMessage().toString());
        // Confirming the dialog leaves the session screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent back = awaitStarted(screen, MainActivity.class);
        // The intent names CheckinFragment in its navigateTo extra.
        assertEquals(CheckinFragment.class.getName(), back.getStringExtra("navigateTo"));
    }

    /** Sessions closed on another device stop counting once the list reloads; a start the backend refuses says so. */
    @Test
    public void theLimitCountsTheSessionsOpenNowAndARefusedStartSaysSo() throws Exception {
        openOnServer(101);
        openOnServer(103);
        MainActivity main = home();
        RecyclerView sessions = list(main, R.id.session_list);
        settle(() -> sessions.getChildCount() == 3);
        // Reads the open sessions from the backend directly and closes each one with the user's
        // token, outside the app.
        JSONArray open = JobTestSupport.server("workplace_sessions/active/").getJSONArray("sessions");
        for (int i = 0; i < open.length(); i++) {
            call("PUT", "workplace_sessions/" + open.getJSONObject(i).getInt("id") + "/close", "test-token-anna", null);
        }
        // Leaving a session screen reloads the list, now empty.
        row(sessions, 1).performClick();
        // Opening a session screen gives the back stack an entry to pop.
        settle(() -> shown(main) instanceof SessionFragment);
        // Popping the back stack is the leaving that reloads the list.
        main.getSupportFragmentManager().popBackStack();
        // Exactly two loads of the active sessions: the first on home, and the reload on return.
        settle(() -> shown(main) instanceof CheckinFragment
                && recorder.requests.stream().filter(r -> r.contains("workplace_sessions/active")).count() == 2);
        // More pumping, so the reloaded empty list is in place before typing.
        JobTestSupport.settle(() -> false, 10);

        ((EditText) main.findViewById(R.id.tag_code_tv)).setText("UT002");
        main.findViewById(R.id.start_btn).performClick();
        settle(() -> shown(main) instanceof SessionFragment);
        // No dialog: the limit used the reloaded count of zero, not the two seen at start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Back at check-in with one session, another device opens a second: the backend refuses a third.
        main.getSupportFragmentManager().popBackStack();
        // Two children: one session is open now.
        settle(() -> shown(main) instanceof CheckinFragment && list(main, R.id.session_list).getChildCount() == 2);
        // A second session opened elsewhere, which the app's list has not loaded.
        openOnServer(101);
        ((EditText) main.findViewById(R.id.tag_code_tv)).setText("UT003");
        main.findViewById(R.id.start_btn).performClick();
        // The refusal shows the invalid-request text, and the screen stays on check-in.
        settle(() -> texts(main.getWindow().getDecorView()).contains(app.getString(R.string.error_invalid_request)));
        assertTrue(shown(main) instanceof CheckinFragment);
    }

    @Test
    public void aStopWithoutAUsableFixIsSentOnceAndRatedOnce() throws Exception {
        // Reaches the session screen for UT001 through the older selection.
        SessionScreenActivity screen = sessionScreenFor("UT001");
        JobTestSupport.settle(() -> false, 5);
        // A fix on the desk lets the start go out.
        shadowOf(locationManager).simulateLocation(fix(LAT, LON, 10f));
        settle(() -> recorder.requests.contains("POST /app/v2/workplace_sessions/"));
        // Pumps after the start so the next fix arrives afterwards.
        JobTestSupport.settle(() -> false, 5);
        // The newest fix is too coarse to stop with.
        shadowOf(locationManager).simulateLocation(fix(LAT, LON, 2000f));
        // Lets the coarse fix land before the stop.
        JobTestSupport.settle(() -> false, 5);

        // Stops while the newest fix is 2000 m coarse; the rating screen still opens.
        screen.findViewById(R.id.btn_timer).performClick();
        awaitStarted(screen, AtmosphereActivity.class);
        // Three good fixes arrive after the stop; none of them may send the close again.
        for (int i = 0; i < 3; i++) {
            shadowOf(locationManager).simulateLocation(fix(LAT, LON, 20f));
            JobTestSupport.settle(() -> false, 5);
        }
        // Exactly one close request in all.
        assertEquals(1, recorder.requests.stream().filter(r -> r.matches("PUT /app/v2/workplace_sessions/\\d+/close/")).count());
        // awaitStarted emptied the queue up to the rating, so nothing was started afterwards.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** The session screen the older workplace selection opens for a typed code, started. */
    SessionScreenActivity sessionScreenFor(String code) throws Exception {
        // Each call builds a new MainActivity.
        MainActivity main = home();
        fromDrawer(main, R.string.drawer_select_workplace);
        ((EditText) main.findViewById(R.id.et_type_code)).setText(code);
        main.findViewById(R.id.btn_send_code).performClick();
        Intent start = awaitStarted(main, SessionScreenActivity.class);
        // Robolectric records started activities without running them, so the session screen is
        // built from the recorded intent.
        return Robolectric.buildActivity(SessionScreenActivity.class, start).setup().get();
    }

    /** Home as the launcher leaves it: the drawer's first item, check-in, is shown. */
    MainActivity home() {
        // setup runs the activity up to resumed and visible, and the check-in fragment must
        // already be shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof CheckinFragment);
        return main;
    }

    void fromDrawer(MainActivity main, int title) {
        tapDrawerItem(main, title);
        // Runs the drawer click's posted work, so the chosen screen is shown before its views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(MainActivity main, int id) {
        // Searches only the fragment shown now, so call it once the wanted fragment is showing.
        return shown(main).getView().findViewById(id);
    }

    static View row(RecyclerView list, int position) {
        // Null when no row is laid out at that position yet; callers settle on child counts first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Opens a session for anna on the backend itself, as another device of hers would. */
    static void openOnServer(int workplaceId) {
        // Sent with the same token as setUp, so the session belongs to the logged-in user; the
        // call does not pass through the recorder.
        call("POST", "workplace_sessions/?workplace_id=" + workplaceId, "test-token-anna", null);
    }

    Intent awaitStarted(Activity from, Class<? extends Activity> type) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        settle(() -> {
            // Empties the started-activity queue each round and keeps the intents, because
            // getNextStartedActivity removes them.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) started.add(i);
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(type.getName()));
        });
        // The first intent of the wanted type, or null if none was seen.
        return started.stream().filter(i -> i.getComponent().getClassName().equals(type.getName())).findFirst().orElse(null);
    }

    /** Serves requests and runs the main looper until the condition holds or about ten seconds pass. */
    void settle(BooleanSupplier until) throws InterruptedException {
        // 250 is the round budget passed to JobTestSupport.settle; the bare calls elsewhere pass 5
        // or 10 for a short pump.
        JobTestSupport.settle(until, 250);
    }
}
