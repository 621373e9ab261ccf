package net.torlalin.workometer_blue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.RestService;
import net.torlalin.workometer_blue.data.prefs.SharedPreferenceStorage;
import net.torlalin.workometer_blue.services.ForegroundLocationService;
import net.torlalin.workometer_blue.stubserver.StubServer;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckinJobsTest {

    private Application app;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(StubServer.PROPERTY, recorder.start(StubServer.start(0)));
        app = RuntimeEnvironment.getApplication();
        ForegroundLocationService service = Robolectric.buildService(ForegroundLocationService.class).create().get();
        Intent bind = new Intent(app, ForegroundLocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ForegroundLocationService.class), service.onBind(bind));
        AppContext.instance().getPreferences().setToken("test-token-anna");
        app.getSharedPreferences("ob_preferences", Context.MODE_PRIVATE).edit()
                .putString("api_token", "test-token-anna").commit();
        new SharedPreferenceStorage(app).setIntroShown(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        recorder.stop();
        StubServer.stop();
        System.clearProperty(StubServer.PROPERTY);
    }

    @Test
    public void probe() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.0894, 5.1101, 10f));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CheckinFragment f = (CheckinFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        settle(() -> ((RecyclerView) f.getView().findViewById(R.id.location_list)).getAdapter().getItemCount() > 1
                && ((RecyclerView) f.getView().findViewById(R.id.favorite_list)).getAdapter().getItemCount() > 1);
        System.out.println("REQ " + recorder.requests);
        System.out.println("LOC " + ((RecyclerView) f.getView().findViewById(R.id.location_list)).getAdapter().getItemCount());
        System.out.println("FAV " + ((RecyclerView) f.getView().findViewById(R.id.favorite_list)).getAdapter().getItemCount());
        System.out.println("SES " + ((RecyclerView) f.getView().findViewById(R.id.session_list)).getAdapter().getItemCount());
    }

    private static Location fix(double lat, double lon, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Serves the requests Api hands to RestService (Robolectric records started services without
     * running them) and delivers what background threads post to the main thread, until the
     * condition holds or five seconds pass.
     */
    private void settle(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (RestService.class.getName().equals(intent.getComponent().getClassName())) {
                    new Requests().handle(intent);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (until.getAsBoolean()) return;
            Thread.sleep(20);
        }
    }

    /** Gives the test the service's own request handling. */
    private static final class Requests extends RestService {
        void handle(Intent intent) {
            onHandleIntent(intent);
        }
    }

    /** Sits between the app and the backend stand-in and notes each request it passes on. */
    private static final class Recorder {
        final List<String> requests = new CopyOnWriteArrayList<>();
        private HttpServer server;

        String start(String target) throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = exchange.getRequestBody().readAllBytes();
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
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

        void stop() {
            server.stop(0);
        }
    }
}
