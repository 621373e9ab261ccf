/*
 * Drives the settings screen, both single-sign-on logins, logout and an unauthorized reply through
 * real activities under Robolectric, against the HTTP server that startServer brings up before
 * each test and stopServer shuts after it. Most tests log in through logIn or a sign-in page, then
 * act on the UI through the helpers at the bottom. Each helper that can cause network work ends in
 * serveRequests, which runs the app's queued RestService intents and appends a "method uri body"
 * line to the shared sent list. Tests clear sent before the step they check, and accountSaved
 * clears it again after reading, so each check sees only the requests of the step just before it.
 * started drains the application's queue of started activities, so a second call sees only intents
 * started after the first.
 */
package net.torlalin.workometer_blue.ui;

import static net.torlalin.workometer_blue.JobTestSupport.bindLocationService;
import static net.torlalin.workometer_blue.JobTestSupport.enterLogin;
import static net.torlalin.workometer_blue.JobTestSupport.idle;
import static net.torlalin.workometer_blue.JobTestSupport.isRequest;
import static net.torlalin.workometer_blue.JobTestSupport.launch;
import static net.torlalin.workometer_blue.JobTestSupport.openVisits;
import static net.torlalin.workometer_blue.JobTestSupport.server;
import static net.torlalin.workometer_blue.JobTestSupport.start;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static net.torlalin.workometer_blue.JobTestSupport.storeToken;
import static net.torlalin.workometer_blue.JobTestSupport.tapDrawerItem;
import static net.torlalin.workometer_blue.JobTestSupport.visits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.BLE.BLEService;
import net.torlalin.workometer_blue.JobTestSupport;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.Visit;
import net.torlalin.workometer_blue.data.prefs.SharedPreferenceStorage;
import net.torlalin.workometer_blue.models.Account;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.stubserver.StubServer;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, the two SSO logins and logout against the stand-in backend. Requests of the older
 * client (Api → RestService) are run here as the service's worker would and recorded; the sign-in
 * page's redirect is handed to the screen's own WebViewClient, as the browser would.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The Robolectric application, used for strings, the content resolver and the shadowed queues
     * of started activities and stopped services.
     */
    private Application app;
    /**
     * Base URL returned by startServer; recorded request URIs, the photo thumbnail and the map URL
     * are compared against it as a prefix.
     */
    private String server;
    /** "method uri body" of each request the older client sent. */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        // Marks the intro as seen so a login stays on home instead of moving on to the intro
        // screen, as StartupTest shows happens without this flag.
        new SharedPreferenceStorage(app).setIntroShown(true);
        bindLocationService();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void settingsFromTheDrawerSaveTheAccount() throws Exception {
        MainActivity home = logIn("anna", "anna-secret");
        SettingsActivity settings = openSettings(home);
        // Preferences here are android.preference types in a framework fragment, so the fragment
        // is found through getFragmentManager and not the support manager.
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);

        assertEquals("Anna van Dijk", ((TextView) settings.findViewById(R.id.account_text)).getText().toString());
        assertEquals("anna.vandijk@torlalin.example", fragment.findPreference("email").getSummary());
        ListPreference locations = (ListPreference) fragment.findPreference("locations_list");
        assertTrue(locations.isEnabled());
        // The entries come from the replies served while openSettings ran, so the exact list and
        // its order are checked before any choice is made.
        assertEquals(Arrays.asList("Utrecht Centraal", "Amsterdam Zuid", "Eindhoven Strijp"), Arrays.asList(locations.getEntries()));

        // Each choice saves the account, wrapped in "account".
        sent.clear();
        choose(fragment, "locations_list", "Amsterdam Zuid");
        assertTrue(accountSaved());
        // Read after the location choice; the workspace list then holds a single entry.
        ListPreference workspaces = (ListPreference) fragment.findPreference("workspaces_list");
        assertEquals(Arrays.asList("Open office"), Arrays.asList(workspaces.getEntries()));
        choose(fragment, "workspaces_list", "Open office");
        assertTrue(accountSaved());
        // Picks the second view-type entry by position instead of by its wording, which comes from
        // resources; its stored value is checked below as viewtype_map.
        choose(fragment, "view_type", ((ListPreference) fragment.findPreference("view_type")).getEntries()[1].toString());
        assertTrue(accountSaved());
        // visible_on_map is a toggle reached through the same list click; after one click the
        // account on the server holds false.
        click(fragment, "visible_on_map");
        assertTrue(accountSaved());

        // Choices are stored as ids from the server's data, not as names: the second location
        // entry becomes "2", its workspace "3".
        assertEquals("2", AppContext.instance().getPreferences().getDefaultUserLocation());
        assertEquals("3", AppContext.instance().getPreferences().getDefaultUserWorkspace());
        assertEquals("viewtype_map", AppContext.instance().getPreferences().getLocationViewType());
        // Reads the account through server("account"), so this checks that the change reached the
        // backend and not only the local preferences.
        assertFalse(server("account").getJSONObject("account").getBoolean("visible_on_map"));

        // A screen's menu opens the same settings.
        Location utrecht = new Location();
        utrecht.setId(1);
        // Builds the location screen for id 1 straight from its intent factory, without going
        // through the drawer.
        LocationDetailActivity location = Robolectric.buildActivity(LocationDetailActivity.class,
                IntentFactory.getLocationDetailIntent(app, utrecht)).setup().get();
        shadowOf(location).clickMenuItem(R.id.action_settings);
        // The settings item starts SettingsActivity exactly once and finishes the detail screen.
        assertEquals(1, started(SettingsActivity.class));
        assertTrue(location.isFinishing());
    }

    @Test
    public void newProfilePhotoIsSavedAndShown() throws Exception {
        SettingsActivity settings = openSettings(logIn("anna", "anna-secret"));

        settings.findViewById(R.id.account_image_btn).performClick();
        idle();
        // The photo button shows an AppCompat dialog, not a framework AlertDialog, so it is
        // fetched through ShadowDialog and cast to the androidx type.
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 leads to the gallery: the next activity started for a result must carry
        // ACTION_PICK.
        choice.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.parse("content://photos.example/7");
        // A PNG bundled beside StubServer backs the picked content URI; it is copied into memory
        // so the stream stays readable after the resource is closed.
        try (InputStream png = StubServer.class.getResourceAsStream("/stubserver/floor-map.png")) {
            shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.readAllBytes()));
        }
        sent.clear();
        // Delivers the picker's result as the system would, which makes the screen read the
        // registered stream and send the upload.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        serveRequests();

        String upload = sent.get(0);
        // The upload must be a PUT of the account wrapped in an account object; the failure
        // message shows only the first 80 characters of what can be a long body.
        assertTrue(upload.substring(0, 80), upload.startsWith("put " + server + "/app/v2/account/ {\"account\":{"));
        // The body ends with a file_type of jpg although the picked file is a PNG resource.
        assertTrue(upload.endsWith("\"file_type\":\"jpg\"}}"));
        // The account is read again with the new photo.
        assertEquals("get " + server + "/app/v2/account/ ", sent.get(1));
        String thumbnail = Account.getInstance().getProfileImageThumbnail();
        assertEquals(server + "/images/users/1/profile-1.jpg", thumbnail);
        // Fetching the thumbnail URL checks that the server actually serves the uploaded image at
        // that address.
        assertEquals(200, ((HttpURLConnection) new URL(thumbnail).openConnection()).getResponseCode());
    }

    @Test
    public void ssoLoginStoresTheTokenAndOpensHomeOnce() throws Exception {
        LoginActivity login = launch();
        SsoLoginActivity sso = start(SsoLoginActivity.class, () -> login.findViewById(R.id.login_sso_button).performClick());
        WebView web = webView(sso);
        // The page route sits after a hash, so signIn strips everything from the # on before
        // fetching the page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server + "/sso/#/login_sso_mobile?app=true&locale="));

        // signIn acts as the browser: it fetches the page, posts the form and returns the 302
        // Location, which carries the token after the fixed prefix.
        String redirect = signIn(shadowOf(web).getLastLoadedUrl(), "anna", "anna-secret");
        // This is the call the WebView would make; true means the client handled the app-scheme
        // URL itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        // The client then queues account requests, served here so that the token and the account
        // reach the preferences.
        serveRequests();

        String token = redirect.substring("torlalin://t_".length());
        assertEquals(token, AppContext.instance().getPreferences().getToken());
        // Both stores must hold the same token: the older preferences and SharedPreferenceStorage.
        assertEquals(token, new SharedPreferenceStorage(app).getApiToken());
        assertEquals("Anna van Dijk", Account.getInstance().getFullName());
        assertTrue(AppContext.instance().getPreferences().getMenuKeys().length > 0);
        // Exactly one start of home shows the login does not open home twice.
        assertEquals(1, started(MainActivity.class));
        assertTrue(sso.isFinishing());
    }

    @Test
    public void surfconextLoginSwitchesBothClientsAndOpensHomeOnce() throws Exception {
        LoginActivity login = launch();
        SsoSurfConextLoginActivity sso = start(SsoSurfConextLoginActivity.class,
                () -> login.findViewById(R.id.login_surfconext_button).performClick());
        WebView web = webView(sso);
        // This flow loads a fixed campus address rather than the hash route of the other sign-in.
        assertEquals(server + "/campus/sso/mobile_app", shadowOf(web).getLastLoadedUrl());

        String redirect = signIn(shadowOf(web).getLastLoadedUrl(), "anna", "anna-secret");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        serveRequests();
        // Both account reads go under /campus, showing that the older client switched to the
        // campus base after this login.
        assertEquals(2, sent.size());
        for (String s : sent) assertTrue(s, s.startsWith("get " + server + "/campus/app/v2/account/"));
        assertEquals(redirect.substring("torlalin://t_".length()), new SharedPreferenceStorage(app).getApiToken());
        Intent home = null;
        // Drains every started intent, failing if home appears a second time, and keeps the single
        // home intent to build from.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                assertNull("home opened twice", home);
                home = i;
            }
        }
        assertNotNull(home);

        // The Retrofit client goes to the campus host too: the stand-in names addresses after it.
        Visit interview = visits(openVisits(Robolectric.buildActivity(MainActivity.class, home).setup().get())).get(0);
        assertEquals(server + "/campus/app/v2/workspaces/1/map", interview.getWorkplace().getWorkspace().getMapUrl());
    }

    @Test
    public void invalidSessionOrBackReturnsToLogin() throws Exception {
        LoginActivity login = launch();
        SsoLoginActivity sso = start(SsoLoginActivity.class, () -> login.findViewById(R.id.login_sso_button).performClick());
        WebView web = webView(sso);
        String redirect = signIn(shadowOf(web).getLastLoadedUrl(), "anna", "wrong");
        // A wrong password makes the page redirect with the literal token invalid, which the
        // screen must treat as a failed login.
        assertEquals("torlalin://t_invalid", redirect);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        // Lets the toast and the start of login run on the main looper.
        idle();
        assertEquals(app.getString(R.string.sso_invalid_session_id), ShadowToast.getTextOfLatestToast());
        assertEquals(1, started(LoginActivity.class));
        assertTrue(sso.isFinishing());
        assertTrue(AppContext.instance().getPreferences().getToken().isEmpty());

        // Built on its own: back from the SURFconext page must also start login exactly once,
        // counted afresh because started drained the queue above.
        SsoSurfConextLoginActivity surf = Robolectric.buildActivity(SsoSurfConextLoginActivity.class).setup().get();
        surf.onBackPressed();
        assertEquals(1, started(LoginActivity.class));
        assertTrue(surf.isFinishing());
    }

    @Test
    public void logoutClearsBothTokensAndTheNextLoginIsUsedEverywhere() throws Exception {
        // Scanning is switched on first so that logout has a BLEService to stop, checked below.
        AppContext.instance().getPreferences().setScanBle(true);
        MainActivity home = logIn("anna", "anna-secret");
        assertEquals("Jeroen Smits", visits(openVisits(home)).get(0).getName());
        SettingsActivity settings = openSettings(home);
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);

        // Logout clears both token stores, finishes settings and starts login with
        // FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing login in the task are removed.
        click(fragment, "logout");

        assertTrue(AppContext.instance().getPreferences().getToken().isEmpty());
        assertNull(new SharedPreferenceStorage(app).getApiToken());
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The next stopped service must be the BLE service, since scanning was on.
        assertEquals(BLEService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A later launch starts at login, and the next user's token is the one used.
        MainActivity bram = logIn("bram", "bram-secret");
        // Seeing only the second user's visit, and not the first user's, shows the new token
        // reached the Retrofit client as well as the older one.
        List<Visit> shown = visits(openVisits(bram));
        assertEquals(1, shown.size());
        assertEquals("Lotte Vos", shown.get(0).getName());
    }

    @Test
    public void unauthorizedReplyLeadsToLoginAndANewLoginWorks() {
        // A token the server no longer accepts, in both stores.
        storeToken("revoked-token");
        // Home is built straight from its intent, skipping login, so the revoked token goes out
        // with the first request.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, IntentFactory.getMainIntent(app)).setup().get();
        // The workplace item makes a request the server refuses as unauthorized; serveRequests
        // then runs it.
        tapDrawerItem(home, R.string.drawer_select_workplace);
        idle();
        serveRequests();

        assertTrue(AppContext.instance().getPreferences().getToken().isEmpty());
        // Any number of login starts above zero passes here; a single start is not required as in
        // the SSO tests.
        assertTrue(started(LoginActivity.class) > 0);
        MainActivity bram = logIn("bram", "bram-secret");
        // After logging in again, both stores must hold the same new token.
        assertEquals(AppContext.instance().getPreferences().getToken(), new SharedPreferenceStorage(app).getApiToken());
        assertEquals("Lotte Vos", visits(openVisits(bram)).get(0).getName());
    }

    // ---------------------------------------------------------------- helpers

    /** The launcher's login screen, with a password login up to home. */
    private MainActivity logIn(String user, String password) {
        LoginActivity login = launch();
        // The launcher must stay on its form, which needs an empty token store.
        assertFalse(login.isFinishing());
        enterLogin(login, user, password);
        serveRequests();
        // The first queued start after the served login must be home, so any intent left over from
        // an earlier step fails this check.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from the intent the login started, keeping its extras.
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    private SettingsActivity openSettings(MainActivity home) {
        // Serves the requests settings makes on opening, so the account and list entries are
        // loaded before the caller checks them.
        SettingsActivity settings = start(SettingsActivity.class, () -> tapDrawerItem(home, R.string.drawer_settings));
        serveRequests();
        return settings;
    }

    /**
     * Counts the queued started intents that name the given class and drains the rest too; intents
     * without a component are skipped. Two calls in a row give 0 the second time.
     */
    private int started(Class<? extends Activity> screen) {
        int count = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) count++;
        }
        return count;
    }

    private static WebView webView(Activity sso) {
        // Takes the first child of the first child of the content view; the cast fails unless the
        // SSO screen's layout puts the WebView there.
        return (WebView) ((ViewGroup) ((ViewGroup) sso.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /**
     * What the browser does on the sign-in page: reads its form and posts the pair to the form's
     * address; returns where the page redirects to.
     */
    private static String signIn(String page, String user, String password) throws IOException {
        // Drops the fragment, so .../sso/#/login_sso_mobile?app=true&locale=... becomes .../sso/;
        // a browser sends no fragment either.
        URL url = new URL(page.replaceFirst("#.*$", ""));
        String html;
        try (InputStream in = url.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the action of the first post form; the attribute order and quoting in the page
        // must match this pattern exactly.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        // The page HTML is the failure message, showing what came back when no form was found.
        assertTrue(html, action.find());
        // Resolves a relative action against the page URL.
        HttpURLConnection post = (HttpURLConnection) new URL(url, action.group(1)).openConnection();
        // Redirects are not followed, so the Location header with the app-scheme URL can be read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // Credentials go as an unescaped form body; the names and passwords used here contain
            // no characters that need escaping.
            out.write(("username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    /** Whether the requests sent since the last look saved the account; each save is wrapped. */
    private boolean accountSaved() {
        // Scans every recorded request and counts a PUT to the account endpoint only if its body
        // is wrapped in an account object, then clears the list for the next call.
        boolean saved = false;
        for (String s : sent) {
            // The trailing space ends the URI, so for example a put to .../app/v2/account/1 would
            // not count.
            if (s.startsWith("put " + server + "/app/v2/account/ ")) {
                assertTrue(s, s.contains(" {\"account\":{"));
                saved = true;
            }
        }
        sent.clear();
        return saved;
    }

    /** Opens a preference's dialog from the list and picks the entry, as the user does. */
    private void choose(SettingsFragment fragment, String key, String entry) {
        click(fragment, key);
        // The list dialog of a ListPreference is a framework AlertDialog, unlike the photo
        // chooser.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The entry's index in getEntries is the row to click; for example the second of the three
        // locations above is row 1.
        int index = Arrays.asList(((ListPreference) fragment.findPreference(key)).getEntries()).indexOf(entry);
        dialog.getListView().performItemClick(null, index, index);
        // Serves the save the choice triggers, so callers can check accountSaved at once.
        serveRequests();
    }

    private void click(SettingsFragment fragment, String key) {
        // Lets pending work run so the list adapter holds the preferences.
        idle();
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Walks adapter items rather than views, so a preference off screen is still found; items
        // whose key differs, or that have none, are passed over.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Clicks by adapter position, the way a tap reaches the preference.
                list.performItemClick(null, i, i);
                idle();
                serveRequests();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Serves the requests the app hands to RestService, noting each in {@link #sent}; the main looper runs 20 ms on each round. */
    private void serveRequests() {
        JobTestSupport.serveRequests(intent -> {
            if (isRequest(intent)) {
                // For requests of type settings the body is taken from AppContext's temp body at
                // the time of serving, not from the intent's body extra.
                String body = "settings".equals(intent.getStringExtra("type"))
                        ? AppContext.instance().getTempBody().toString() : intent.getStringExtra("body");
                // Recorded as method, URI and body joined by single spaces, for example put
                // <server>/app/v2/account/ {"account":{...}}.
                sent.add(intent.getStringExtra("method") + " " + intent.getStringExtra("uri") + " " + body);
            }
        }, JobTestSupport::idle);
    }
}
