package net.torlalin.workometer_blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.torlalin.workometer_blue.api.RestService;
import net.torlalin.workometer_blue.data.entity.Visit;
import net.torlalin.workometer_blue.data.prefs.SharedPreferenceStorage;
import net.torlalin.workometer_blue.models.NavigationDrawerItem;
import net.torlalin.workometer_blue.services.ForegroundLocationService;
import net.torlalin.workometer_blue.stubserver.StubServer;
import net.torlalin.workometer_blue.ui.LoginActivity;
import net.torlalin.workometer_blue.ui.MainActivity;
import net.torlalin.workometer_blue.ui.visits.VisitAdapter;
import net.torlalin.workometer_blue.ui.visits.VisitsFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the job tests share: the backend stand-in, the app's start, its requests and the main looper. */
public final class JobTestSupport {

    private JobTestSupport() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // ---------------------------------------------------------------- the backend stand-in

    /** Starts the backend stand-in and points the app at it; returns its address. */
    public static String startServer() throws IOException {
        return startServer(null);
    }

    /** Starts the backend stand-in and points the app at it through {@code front}, if given; returns the stand-in's address. */
    public static String startServer(Proxy front) throws IOException {
        String server = StubServer.start(0);
        System.setProperty(StubServer.PROPERTY, front == null ? server : front.start(server));
        return server;
    }

    public static void stopServer() {
        StubServer.stop();
        System.clearProperty(StubServer.PROPERTY);
    }

    /** What the stand-in answers anna now. */
    public static JSONObject server(String path) {
        return call("GET", path, "test-token-anna", null);
    }

    /** What the stand-in answers, asked directly with the token, as another device would; the answer must be a success. */
    public static JSONObject call(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.url() + "/app/v2/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("X-Api-Token", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            assertTrue(method + " " + path + ": " + c.getResponseCode(), c.getResponseCode() < 300);
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Passes requests on to the backend stand-in and notes them; answers a path ending in slow
     * late, and one ending in fail with 500.
     */
    public static final class Proxy {
        public final List<String> requests = new CopyOnWriteArrayList<>();
        public volatile String slow;
        public volatile String fail;
        private HttpServer server;
        private ExecutorService executor;

        String start(String target) throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", exchange -> {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                if (fail != null && path.endsWith(fail)) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                }
                if (slow != null && path.endsWith(slow)) {
                    try {
                        Thread.sleep(700);
                    } catch (InterruptedException ignored) {
                    }
                }
                HttpURLConnection c = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
                c.setRequestMethod(exchange.getRequestMethod());
                exchange.getRequestHeaders().forEach((k, v) -> v.forEach(s -> c.addRequestProperty(k, s)));
                if (body.length > 0) {
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = c.getResponseCode();
                InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                byte[] reply = in == null ? new byte[0] : in.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", String.valueOf(c.getContentType()));
                exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
                exchange.close();
            });
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        public void stop() {
            server.stop(0);
            executor.shutdown();
        }
    }

    // ---------------------------------------------------------------- the app's start

    /** CheckinFragment (home's first screen) binds the location service; Robolectric hands over the real binder. */
    public static void bindLocationService() {
        Application app = app();
        ForegroundLocationService service = Robolectric.buildService(ForegroundLocationService.class).create().get();
        Intent bind = new Intent(app, ForegroundLocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ForegroundLocationService.class), service.onBind(bind));
    }

    /** The token as a login leaves it, in both stores the app reads. */
    public static void storeToken(String token) {
        AppContext.instance().getPreferences().setToken(token);
        app().getSharedPreferences("ob_preferences", Context.MODE_PRIVATE).edit().putString("api_token", token).commit();
    }

    /** Logged in with the token, intro seen. */
    public static void loggedIn(String token) {
        storeToken(token);
        new SharedPreferenceStorage(app()).setIntroShown(true);
    }

    /** Starts what the launcher starts. */
    public static LoginActivity launch() {
        Application app = app();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Types the pair into the login screen and taps its button. */
    public static void enterLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** A password login on the login screen, its requests served. */
    public static void logIn(Activity login, String user, String password) {
        enterLogin(login, user, password);
        serveRequests();
    }

    // ---------------------------------------------------------------- requests and the main looper

    /** Whether the started service is RestService, to which Api hands its requests. */
    public static boolean isRequest(Intent service) {
        return RestService.class.getName().equals(service.getComponent().getClassName());
    }

    /** {@link #serveRequests(Consumer, Runnable)}, the main looper idled each round. */
    public static void serveRequests() {
        serveRequests(service -> { });
    }

    /** {@link #serveRequests(Consumer, Runnable)}, the main looper idled each round. */
    public static void serveRequests(Consumer<Intent> seen) {
        serveRequests(seen, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /**
     * Robolectric records the services the app starts without running them. This shows each to
     * {@code seen} (which may note or change it), runs each request Api handed to RestService on
     * this thread, as the service's worker would, and then delivers the answers queued for the
     * main thread ({@code idle}), until no request is left (at most 100 rounds).
     */
    public static void serveRequests(Consumer<Intent> seen, Runnable idle) {
        int rounds = 0;
        do {
            assertTrue("requests still coming after 100 rounds", rounds++ < 100);
            runStarted(seen);
            idle.run();
        } while (shadowOf(app()).peekNextStartedService() != null);
    }

    private static void runStarted(Consumer<Intent> seen) {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            seen.accept(intent);
            if (isRequest(intent)) {
                new Requests().handle(intent);
            }
        }
    }

    /**
     * Serves the requests Api hands to RestService and delivers what other threads post to the
     * main thread, until the condition holds or the rounds (20 ms of clock and of waiting each)
     * run out.
     */
    public static void settle(BooleanSupplier until, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            runStarted(service -> { });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (until.getAsBoolean()) return;
            Thread.sleep(20);
        }
    }

    /** Runs the main looper 20 ms on. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper while background requests (Retrofit, coroutines) finish. */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Gives the test the service's own request handling. */
    private static final class Requests extends RestService {
        void handle(Intent intent) {
            onHandleIntent(intent);
        }
    }

    // ---------------------------------------------------------------- screens

    /** The fragment home shows. */
    public static Fragment shown(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the drawer item with this title. */
    public static void tapDrawerItem(Activity main, int title) {
        ListView drawer = main.findViewById(R.id.drawer_list);
        ListAdapter items = drawer.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (main.getString(title).equals(((NavigationDrawerItem) items.getItem(i)).title)) {
                drawer.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + main.getString(title));
    }

    /** Runs the action and builds the screen it starts. */
    public static <T extends Activity> T start(Class<T> screen, Runnable action) {
        return start(screen, action, intent -> intent);
    }

    /** Runs the action and builds the screen it starts, from the Intent as {@code delivered} hands it over. */
    public static <T extends Activity> T start(Class<T> screen, Runnable action, UnaryOperator<Intent> delivered) {
        action.run();
        idle();
        Intent started;
        while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
            if (screen.getName().equals(started.getComponent().getClassName())) {
                return Robolectric.buildActivity(screen, delivered.apply(started)).setup().get();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Home's drawer item for visits, the list shown once its first rows are in. */
    public static VisitsFragment openVisits(MainActivity home) {
        tapDrawerItem(home, R.string.drawer_visits);
        idle();
        Fragment shown = shown(home);
        assertTrue(shown instanceof VisitsFragment);
        waitUntil(() -> !visits((VisitsFragment) shown).isEmpty());
        return (VisitsFragment) shown;
    }

    public static List<Visit> visits(VisitsFragment visits) {
        RecyclerView list = visits.requireView().findViewById(R.id.visit_list);
        return ((VisitAdapter) list.getAdapter()).getCurrentList();
    }

    /** The Intent as the next screen gets it from the system: written to a Parcel and read back. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(JobTestSupport.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Every text shown in a view tree. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** A tap: down and up at one point, then the wait after which it is not a double tap. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger put down on the view at (from, 20), moved, and lifted at (to, 20); then the view's slide. */
    public static void swipe(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The latest dialog asks this; yes. */
    public static void confirm(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The shown time picker reports the chosen time to its listener, as its OK button does. */
    public static void setTime(FragmentActivity screen, int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("TimePickerDialog");
        assertNotNull(picker);
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
    }

    // ---------------------------------------------------------------- the device

    /** A GPS fix taken now. */
    public static Location fix(double lat, double lon, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    public static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
