package net.torlalin.workometer_blue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.RestService;
import net.torlalin.workometer_blue.data.prefs.SharedPreferenceStorage;
import net.torlalin.workometer_blue.stubserver.StubServer;
import net.torlalin.workometer_blue.ui.components.TimeTableView;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationsJobsTest {

    private Application app;
    private final SlowProxy proxy = new SlowProxy();

    @Before
    public void setUp() throws Exception {
        System.setProperty(StubServer.PROPERTY, proxy.start(StubServer.start(0)));
        app = RuntimeEnvironment.getApplication();
        AppContext.instance().getPreferences().setToken("test-token-anna");
        app.getSharedPreferences("ob_preferences", Context.MODE_PRIVATE).edit()
                .putString("api_token", "test-token-anna").commit();
        new SharedPreferenceStorage(app).setIntroShown(true);
    }

    @After
    public void tearDown() {
        proxy.stop();
        StubServer.stop();
        System.clearProperty(StubServer.PROPERTY);
    }

    @Test
    public void probeDetail() throws Exception {
        proxy.slow = "/locations/1";
        DetailWorkplaceActivity detail = Robolectric.buildActivity(DetailWorkplaceActivity.class,
                IntentFactory.getWorkplaceDetailIntent(app, 104, 1)).setup().get();
        settle(() -> false);
        System.out.println("NAME " + ((TextView) detail.findViewById(R.id.name_tv)).getText());
        System.out.println("LOC " + ((TextView) detail.findViewById(R.id.location_name_tv)).getText());
        System.out.println("CAT " + ((TextView) detail.findViewById(R.id.category_tv)).getText());
        System.out.println("FLOOR " + ((TextView) detail.findViewById(R.id.floor_tv)).getText());
        System.out.println("TL " + ((TimeTableView) detail.findViewById(R.id.timeline)).getSlots().size());
    }

    private void settle(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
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

    /** Passes requests on to the backend stand-in, answering those whose path ends in slow late. */
    private static final class SlowProxy {
        volatile String slow;
        private HttpServer server;

        String start(String target) throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", exchange -> {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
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

        void stop() {
            server.stop(0);
        }
    }

    private static final class Requests extends RestService {
        void handle(Intent intent) {
            onHandleIntent(intent);
        }
    }
}
