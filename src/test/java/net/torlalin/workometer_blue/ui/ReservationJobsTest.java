package net.torlalin.workometer_blue.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.RestService;
import net.torlalin.workometer_blue.stubserver.StubServer;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReservationJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty(StubServer.PROPERTY, StubServer.start(0));
        app = RuntimeEnvironment.getApplication();
        AppContext.instance().getPreferences().setToken("test-token-anna");
        app.getSharedPreferences("ob_preferences", Context.MODE_PRIVATE).edit().putString("api_token", "test-token-anna").commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        System.clearProperty(StubServer.PROPERTY);
    }

    @Test
    public void explore() throws Exception {
        new net.torlalin.workometer_blue.data.prefs.SharedPreferenceStorage(app).setIntroShown(true);
        Thread.sleep(200);
        net.torlalin.workometer_blue.services.ForegroundLocationService service = Robolectric.buildService(net.torlalin.workometer_blue.services.ForegroundLocationService.class).create().get();
        Intent bind = new Intent(app, net.torlalin.workometer_blue.services.ForegroundLocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(app, net.torlalin.workometer_blue.services.ForegroundLocationService.class), service.onBind(bind));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        serveRequests();
        android.widget.ListView drawer = main.findViewById(R.id.drawer_list);
        int pos = net.torlalin.workometer_blue.adapters.NavigationDrawerItems.getPositionByClassName(MainLocationFragment.class.getName());
        drawer.performItemClick(drawer.getChildAt(pos), pos, pos);
        for (int k = 0; k < 10; k++) { serveRequests(); Thread.sleep(50); }
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        collect(main.getWindow().getDecorView(), found);
        System.out.println("booking icons " + found.size());
        for (Intent s; (s = shadowOf(app).getNextStartedActivity()) != null; ) System.out.println("started " + s);
        for (android.view.View v : found) {
            android.view.View row = (android.view.View) v.getParent();
            while (row != null && row.findViewById(R.id.workplace_name) == null) row = (android.view.View) row.getParent();
            System.out.println("row " + ((android.widget.TextView) row.findViewById(R.id.workplace_name)).getText());
        }
    }

    private static void collect(android.view.View v, java.util.List<android.view.View> out) {
        if (v.getId() == R.id.booking) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private void serveRequests() {
        Intent intent;
        do {
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (RestService.class.getName().equals(intent.getComponent().getClassName())) {
                    new Requests().handle(intent);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (shadowOf(app).peekNextStartedService() != null);
    }

    private static final class Requests extends RestService {
        void handle(Intent intent) {
            onHandleIntent(intent);
        }
    }
}
