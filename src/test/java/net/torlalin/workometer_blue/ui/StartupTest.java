/*
 * Checks how the app starts under Robolectric: the launcher with and without a stored token, the
 * password login, home with its drawer, and the intro screen shown once. Each test starts the
 * server in setUp and stops it in tearDown. Logins go through JobTestSupport's launch and logIn.
 * The screens that follow are built from the intents queued on the shadowed application, read in
 * the order they were started, so every test that checks a following screen reads the queue before
 * building it.
 */
package net.torlalin.workometer_blue.ui;

import static net.torlalin.workometer_blue.JobTestSupport.bindLocationService;
import static net.torlalin.workometer_blue.JobTestSupport.launch;
import static net.torlalin.workometer_blue.JobTestSupport.logIn;
import static net.torlalin.workometer_blue.JobTestSupport.shown;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static net.torlalin.workometer_blue.JobTestSupport.storeToken;
import static net.torlalin.workometer_blue.JobTestSupport.tapDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.prefs.SharedPreferenceStorage;
import net.torlalin.workometer_blue.models.NavigationDrawerItem;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;
import net.torlalin.workometer_blue.ui.intro.IntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up against the stand-in backend: the launcher, the password login, home with its drawer,
 * and the intro shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned base URL is not kept; these tests compare only activities, views and stored
        // tokens.
        startServer();
        app = RuntimeEnvironment.getApplication();
        bindLocationService();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void launchWithoutTokenShowsLogin() {
        LoginActivity login = launch();

        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_password).getVisibility());
        // No activity was started, so the launcher did not move on by itself.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void goodLoginReachesHomeWithTheDrawer() {
        // Intro marked as seen so home stays open instead of going on to the intro.
        new SharedPreferenceStorage(app).setIntroShown(true);
        LoginActivity login = launch();

        logIn(login, "anna", "anna-secret");

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        String token = AppContext.instance().getPreferences().getToken();
        assertFalse(token.isEmpty());
        // The token must be the same in both stores the app reads it from.
        assertEquals(token, new SharedPreferenceStorage(app).getApiToken());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertFalse(main.isFinishing());
        ListAdapter drawer = ((ListView) main.findViewById(R.id.drawer_list)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            titles.add(((NavigationDrawerItem) drawer.getItem(i)).title);
        }
        // Twelve drawer rows are expected; check-in comes first and is also the fragment home
        // opens on.
        assertEquals(12, titles.size());
        assertEquals(app.getString(R.string.checkin), titles.get(0));
        assertTrue(titles.contains(app.getString(R.string.favorites)));
        assertTrue(titles.contains(app.getString(R.string.drawer_settings)));
        assertTrue(shown(main) instanceof CheckinFragment);

        // The bar shows the chosen item's title, not check-in's.
        tapDrawerItem(main, R.string.favorites);
        assertEquals(app.getString(R.string.favorites), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        LoginActivity login = launch();

        logIn(login, "anna", "wrong");

        TextView error = login.findViewById(R.id.login_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The error only has to mention password, in any case; the failure message shows the
        // actual text.
        assertTrue(error.getText().toString(), error.getText().toString().toLowerCase().contains("password"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AppContext.instance().getPreferences().getToken().isEmpty());
    }

    @Test
    public void introShowsOnce() throws InterruptedException {
        // A stored token makes the launcher skip its form; the intro flag is left unset.
        storeToken("test-token-anna");

        // With a token the launcher goes on to home, and home to the intro.
        LoginActivity login = launch();
        assertTrue(login.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        MainActivity first = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Home finishes itself when it hands over to the intro.
        assertTrue(first.isFinishing());
        Intent introIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), introIntent.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        // Presses next at most 10 times, stopping once the intro finishes, so the test does not
        // depend on the exact page count.
        for (int i = 0; i < 10 && !intro.isFinishing(); i++) {
            intro.findViewById(R.id.next_button).performClick();
        }
        assertTrue(intro.isFinishing());
        // Finishing the intro starts home again; that intent is used for the second home below.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // The flag is written on an executor.
        SharedPreferenceStorage storage = new SharedPreferenceStorage(app);
        // Up to 100 polls of 20 ms each, about 2 s in all, before the assertion fails.
        for (int i = 0; i < 100 && !storage.getIntroShown(); i++) {
            Thread.sleep(20);
        }
        assertTrue(storage.getIntroShown());

        MainActivity second = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertFalse(second.isFinishing());
        // Home may ask for permissions, but opens no intro again.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Compares whole component names, so a permission screen or any other start passes and
            // only the intro fails.
            assertFalse(new ComponentName(app, IntroActivity.class).equals(started.getComponent()));
        }
    }
}
