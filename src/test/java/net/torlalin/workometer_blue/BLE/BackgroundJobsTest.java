/*
 * Runs the app's background jobs under Robolectric against the test server from JobTestSupport,
 * and checks their effects on the server's data, notifications, alarms, receivers and Bluetooth
 * scan callbacks. setUp clears process-wide state, starts a fresh server, logs a user in, grants
 * location, binds the location service and turns Bluetooth on; tearDown clears the statics again.
 * hear feeds beacon readings straight into the scan callback the app registered, and steps that
 * make requests are followed by serve, so RestService intents are answered before the next
 * assertion. Other services the app starts are collected and run by hand where a test needs them.
 */
package net.torlalin.workometer_blue.BLE;

import static net.torlalin.workometer_blue.JobTestSupport.bindLocationService;
import static net.torlalin.workometer_blue.JobTestSupport.call;
import static net.torlalin.workometer_blue.JobTestSupport.fix;
import static net.torlalin.workometer_blue.JobTestSupport.isRequest;
import static net.torlalin.workometer_blue.JobTestSupport.loggedIn;
import static net.torlalin.workometer_blue.JobTestSupport.notificationManager;
import static net.torlalin.workometer_blue.JobTestSupport.serveRequests;
import static net.torlalin.workometer_blue.JobTestSupport.server;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.NavigationDrawerItems;
import net.torlalin.workometer_blue.geofence.GeoLocationManager;
import net.torlalin.workometer_blue.geofence.GeofenceTransitionsIntentService;
import net.torlalin.workometer_blue.geofence.WorkplaceSessionGeofence;
import net.torlalin.workometer_blue.models.WorkplaceSession;
import net.torlalin.workometer_blue.ui.BLEFragment;
import net.torlalin.workometer_blue.ui.MainActivity;
import net.torlalin.workometer_blue.ui.MainLocationFragment;
import net.torlalin.workometer_blue.ui.SessionScreenActivity;
import net.torlalin.workometer_blue.ui.SettingsActivity;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;
import net.torlalin.workometer_blue.util.NotificationHelper;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The background jobs against the stand-in backend: beacon scanning, beacon check-in and
 * check-out, beacons nearby, geofence check-out, open-session notifications and the push token.
 * Robolectric's Bluetooth adapter hands out the app's scan callback, its location manager the fixes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.torlalin.workometer_blue.BLE") // its clock reads follow the looper's
public class BackgroundJobsTest {

    /**
     * Put into every record hear builds, as 16 bytes parsed from its hex digits.
     */
    private static final String UUID = "6a4e3e10-8d55-4f3b-9d2c-0b7e5c1a2f01";
    /** The iBeacons of UT002 (workplace 102, minor 2) and UT003 (103, minor 3); major 1. */
    private static final String MAC_102 = "C0:FF:EE:00:01:02";
    private static final String MAC_103 = "C0:FF:EE:00:01:03";

    private Application app;
    private BluetoothAdapter adapter;
    /** Services other than RestService that the app started, in order. */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Cleared before the server starts so a scanner or geofence left over from an earlier test
        // cannot act on the new one.
        resetStatics();
        startServer();
        app = RuntimeEnvironment.getApplication();
        // The same token is used at the session POST in the geofence test, so that session belongs
        // to this user.
        loggedIn("test-token-anna");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        bindLocationService();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // On by default; the scanning test turns it off itself to follow the path that asks for
        // it.
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() throws Exception {
        resetStatics();
        stopServer();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void scanningRunsWhileOnResumesWithBluetoothAndStopsOnLogout() throws Exception {
        AppContext.instance().getPreferences().setScanBle(true);
        // Scanning wanted but Bluetooth off, so the service has to ask the user and wait.
        shadowOf(adapter).setEnabled(false);

        home();
        // startedService serves pending requests first, so the start home caused is in the list.
        Intent start = startedService(BLEService.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One repeating alarm of 300000 ms, five minutes, whose PendingIntent starts BLEService
        // again.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(300000, alarm.interval);
        assertEquals(BLEService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Started, then woken by the alarm, while Bluetooth is off: the user is asked to turn it
        // on, and one receiver waits for it.
        ServiceController<BLEService> service = Robolectric.buildService(BLEService.class, start).create().startCommand(0, 1);
        // The second start command stands for the alarm's wake-up; the single receiver asserted
        // below shows it did not register another.
        service.startCommand(0, 2);
        assertEquals(101, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("scanChannel", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
        Intent stateChanged = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertEquals(1, shadowOf(app).getReceiversForIntent(stateChanged).size());
        // No scan is started while the adapter is off.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(stateChanged);
        // The broadcast runs on the main looper; idling it lets the receiver start the scan.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        Preference logout = fragment.findPreference("logout");
        // The click listener is called directly, as a tap on the logout preference would.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);

        // Logout has to undo each part the service set up: service stopped, alarm cancelled,
        // receiver gone, scan stopped.
        assertEquals(BLEService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(stateChanged).isEmpty());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void autoCheckinAtTheNearestBeaconAndCheckoutWhenUnheard() throws Exception {
        startScanning(true);

        // MAC_102 at -70 is the stronger signal, so it becomes nearest although heard second; only
        // its workplace gets a session.
        hear(MAC_103, 3, -80, 11);
        hear(MAC_102, 2, -70, 11);

        assertEquals(MAC_102, BLEScanner.nearestBleDevice.getAddress());
        JSONArray open = openSessions();
        assertEquals(1, open.length());
        assertEquals(102, open.getJSONObject(0).getInt("workplace_id"));
        assertTrue(notificationText(102).startsWith("Ingecheckt op: Desk 0.02"));

        // The checker runs each minute; a beacon unheard for more than three minutes is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // Three minutes is not yet more than three, so the session is still open; one minute more
        // crosses the limit.
        serve();
        assertEquals(1, openSessions().length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        serve();
        assertEquals(0, openSessions().length());
        assertTrue(notificationText(102).startsWith("Uitgecheckt op: Desk 0.02"));
        // Checkout also empties the scanner's static device map and nearest device.
        assertTrue(BLEScanner.bleDevices.isEmpty());
        assertNull(BLEScanner.nearestBleDevice);
    }

    @Test
    public void nearbyBeaconsListTheirWorkplacesAndTheRangeAsksAroundTheNearest() throws Exception {
        // Auto check-in stays off: the beacons are still tracked.
        MainActivity main = startScanning(false);
        hear(MAC_103, 3, -80, 11);
        hear(MAC_102, 2, -70, 11);
        assertEquals(0, openSessions().length());

        // The drawer position is looked up by fragment class name, as a tap on that item would
        // select it.
        main.onItemClick(null, null, NavigationDrawerItems.getPositionByClassName(BLEFragment.class.getName()), 0);
        shadowOf(Looper.getMainLooper()).idle();
        serve();
        BLEFragment nearby = (BLEFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        ListAdapter list = nearby.getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((net.torlalin.workometer_blue.models.Workplace) list.getItem(i)).getName());
        }
        // Sorted so the check does not depend on the list's order.
        names.sort(null);
        assertEquals(List.of("Desk 0.02", "Desk 0.03"), names);

        main.onItemClick(null, null, NavigationDrawerItems.getPositionByClassName(MainLocationFragment.class.getName()), 0);
        shadowOf(Looper.getMainLooper()).idle();
        serve();
        View rangeLayout = main.findViewById(R.id.range_selector_layout);
        assertEquals(View.VISIBLE, rangeLayout.getVisibility());
        SeekBar range = main.findViewById(R.id.range_selector);
        // setProgress alone does not call onStopTrackingTouch, so it is called by hand to send the
        // request; progress 1 is asserted to ask cm_range=100 around minor 2.
        range.setProgress(1);
        shadowOf(range).getOnSeekBarChangeListener().onStopTrackingTouch(range);
        // Peeked, not taken, so the serve at the end still answers it.
        Intent request = shadowOf(app).peekNextStartedService();
        String uri = request.getStringExtra("uri");
        assertTrue(uri, uri.contains("workplaces/nearby_workplaces/?major=1&minor=2&cm_range=100&"));
        // The part after "/app/v2/", eight characters, is the server path; asking it directly
        // checks that 102 comes first in the answer.
        JSONObject answer = server(uri.substring(uri.indexOf("/app/v2/") + 8));
        assertEquals(102, answer.getJSONArray("workplaces").getJSONObject(0).getInt("id"));
        serve();
    }

    @Test
    public void leavingTheGeofenceAfterACheckinStopsTheSessionAndNotifies() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The workplace JSON is fetched from the server and handed to the session screen as an
        // extra.
        JSONObject workplace = server("workplaces/?tag_code=UT001").getJSONObject("workplace");
        Intent open = new Intent(app, SessionScreenActivity.class).putExtra("workplace", workplace.toString());
        Robolectric.buildActivity(SessionScreenActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A fix at the workplace; serving the requests completes the check-in.
        shadowOf(locations).simulateLocation(fix(52.0894, 5.1101, 10f));
        serve();
        JSONArray sessions = openSessions();
        assertEquals(1, sessions.length());
        long sessionId = sessions.getJSONObject(0).getLong("id");

        // 2.3 km north: outside the 1.5 km circle.
        shadowOf(locations).simulateLocation(fix(52.11, 5.1101, 10f));
        shadowOf(Looper.getMainLooper()).idle();
        // The exit reaches the app as a start of GeofenceTransitionsIntentService, run here on the
        // test thread.
        runGeofenceService(startedService(GeofenceTransitionsIntentService.class));

        assertEquals(0, openSessions().length());
        // The notification id is the session id.
        Notification notice = notification((int) sessionId);
        // The string's [workplace_name] placeholder is filled with the workplace name.
        assertEquals(app.getString(R.string.workplace_out_of_range).replace("[workplace_name]", "Desk 0.01"),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A notification on a channel that does not exist is not shown from Android 8 on.
        assertNotNull(notificationManager().getNotificationChannel(notice.getChannelId()));
    }

    @Test
    public void openSessionNotificationsOpenTheCheckinScreenAndGoAway() throws Exception {
        // The check-in screen's, in a process where no screen has made the channel yet.
        NotificationUtilsKt.sendNotification(notificationManager(), "Desk 0.02", 102, app);
        // Id 0 holds the group summary.
        assertTrue(notification(0).isGroupSummary());
        tapOpensCheckin(102);
        NotificationUtilsKt.cancelNotification(notificationManager(), 102);
        assertNull(shadowOf(notificationManager()).getNotification(102));

        // Clears the summary left by the first half so the second half must post its own.
        notificationManager().cancelAll(); // the user clears the summary
        // The detail and reservation screens'.
        NotificationHelper.initSessionNotification(app);
        NotificationHelper.notifyOpenSession(101, "Desk 0.01");
        assertTrue(notification(0).isGroupSummary());
        tapOpensCheckin(101);
        NotificationHelper.cancelSessionNotification(101, app);
        assertNull(shadowOf(notificationManager()).getNotification(101));
    }

    @Test
    public void thePushTokenReachesTheAccount() throws Exception {
        home();
        // The token Firebase hands out in this process; after home was served the account on the
        // server must carry it.
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, server("account").getJSONObject("account").getString("firebase_token"));
    }

    // ---------------------------------------------------------------- branches

    @Test
    public void aNearerBeaconTakesTheSessionOverAndAFarOneChecksOut() throws Exception {
        startScanning(true);
        hear(MAC_102, 2, -70, 11);
        assertEquals(102, openSessions().getJSONObject(0).getInt("workplace_id"));

        // -60 is stronger than -70, so 103 takes over: its session replaces the one at 102, which
        // is also dropped from the device map.
        hear(MAC_103, 3, -60, 11);
        assertEquals(MAC_103, BLEScanner.nearestBleDevice.getAddress());
        JSONArray open = openSessions();
        assertEquals(1, open.length());
        assertEquals(103, open.getJSONObject(0).getInt("workplace_id"));
        assertFalse(BLEScanner.bleDevices.containsKey(MAC_102));

        // Readings between the check-in distance and 1.5 times it change nothing; beyond, out.
        hear(MAC_103, 3, -80, 11);
        assertEquals(1, openSessions().length());
        // -90 is past the limit: the session ends with a checkout notification.
        hear(MAC_103, 3, -90, 11);
        assertEquals(0, openSessions().length());
        assertTrue(notificationText(103).startsWith("Uitgecheckt op: Desk 0.03"));
    }

    @Test
    public void aGeofenceExitWithoutAKnownLocationStillStopsTheSession() throws Exception {
        JSONObject body = new JSONObject().put("workplace_id", 101);
        // The session is made straight on the server as this user, with no check-in by the app.
        JSONObject session = call("POST", "workplace_sessions/", "test-token-anna", body.toString()).getJSONObject("workplace_session");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(52.0894, 5.1101, 10f));
        // Geofence set for that session around a fix at the workplace.
        WorkplaceSessionGeofence.getInstance(app).addNewGeofence(new WorkplaceSession().init(session), fix(52.0894, 5.1101, 10f));

        shadowOf(locations).simulateLocation(fix(52.11, 5.1101, 10f));
        shadowOf(Looper.getMainLooper()).idle();
        // Every provider's last known location is cleared so the service handles the exit with no
        // location to read.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setLastKnownLocation(provider, null);
        }
        runGeofenceService(startedService(GeofenceTransitionsIntentService.class));

        assertEquals(0, openSessions().length());
        assertNotNull(notification(session.getInt("id")));
    }

    // ---------------------------------------------------------------- helpers

    /** Home as a logged-in user opens it; requests are answered. */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        serve();
        return main;
    }

    /** Scanning on (with auto check-in as given), home opened, and the service it starts run. */
    private MainActivity startScanning(boolean autoCheckin) {
        AppContext.instance().getPreferences().setScanBle(true);
        AppContext.instance().getPreferences().setAutoCheckin(autoCheckin);
        MainActivity main = home();
        // Runs the BLEService start that home caused, with one start command.
        Robolectric.buildService(BLEService.class, startedService(BLEService.class)).create().startCommand(0, 1);
        serve();
        return main;
    }

    /** The beacon with this minor is heard the given number of times; requests are answered. */
    private void hear(String mac, int minor, int rssi, int times) {
        // The one scan callback the app registered.
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
        // The UUID's 16 bytes go at offsets 6 to 21, parsed two hex digits at a time; offset 25
        // holds the minor and offset 23 is set to 1 for major 1.
        byte[] record = new byte[30];
        record[4] = 0x02;
        record[5] = 0x15;
        String hex = UUID.replace("-", "");
        for (int i = 0; i < 16; i++) {
            record[6 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        record[23] = 1;
        record[25] = (byte) minor;
        for (int i = 0; i < times; i++) {
            callback.onLeScan(adapter.getRemoteDevice(mac), rssi, record);
            // Served after each reading so a check-in or checkout it triggers is done before the
            // next one.
            serve();
        }
    }

    /** Serves the requests the app handed to RestService; other services go to {@link #started}. */
    private void serve() {
        serveRequests(intent -> {
            // isRequest tells RestService intents apart from starts of other services.
            if (!isRequest(intent)) started.add(intent);
        });
    }

    private Intent startedService(Class<?> type) {
        // Served first so services started by the latest steps are in the list.
        serve();
        for (Intent intent : started) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                // Removed so a later call finds the next start of the same service; returning
                // right away keeps the removal from disturbing the loop.
                started.remove(intent);
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The intent service as the system runs it: its work on the intent, then the answers. */
    private void runGeofenceService(Intent intent) throws Exception {
        // onHandleIntent is protected, so it is called by reflection on the test thread; its work
        // is done when invoke returns.
        GeofenceTransitionsIntentService service = Robolectric.buildService(GeofenceTransitionsIntentService.class, intent).create().get();
        Method work = GeofenceTransitionsIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(service, intent);
        serve();
    }

    /** Taps the notification and opens what it opens. */
    private void tapOpensCheckin(int id) throws Exception {
        Notification notice = notification(id);
        assertNotNull(notificationManager().getNotificationChannel(notice.getChannelId()));
        // Sending the content intent records the activity start, which is then built and set up as
        // the system would.
        notice.contentIntent.send();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CheckinFragment);
    }

    private Notification notification(int id) {
        Notification notification = shadowOf(notificationManager()).getNotification(id);
        assertNotNull("no notification " + id, notification);
        return notification;
    }

    private String notificationText(int id) {
        return notification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private JSONArray openSessions() throws Exception {
        return server("workplace_sessions/active").getJSONArray("sessions");
    }

    /** The scanner, the geofences and the cached location are process-wide. */
    static void resetStatics() throws Exception {
        // Stopped before clearing, so no callback refills the maps afterwards.
        BLEScanner.stop();
        BLEScanner.clear();
        // The private static UUID list is emptied through reflection.
        Field uuids = BLEScanner.class.getDeclaredField("uuids");
        uuids.setAccessible(true);
        ((List<?>) uuids.get(null)).clear();
        // Set back to 100 for each test.
        Measurements.setPreferredDistance(100d);
        BLEService.bluetoothEnableReceiver = null;
        clearStatic(WorkplaceSessionGeofence.class, "instance");
        clearStatic(GeoLocationManager.class, "instance");
        // Play services' GeofenceMonitor singleton is looked up by name and cleared as well.
        clearStatic(Class.forName("com.google.android.gms.location.GeofenceMonitor"), "sInstance");
    }

    /**
     * Sets a private static field to null, so the singleton is made again on next use.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
