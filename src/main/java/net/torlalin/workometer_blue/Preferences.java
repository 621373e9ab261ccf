/*
 * Stores the app's user settings in the default SharedPreferences, such as the API token, the
 * check-in range, default location and workspace, scan and auto-check-in flags, menu keys and last
 * coordinates, and builds the web addresses the app opens. Every address passes through host,
 * which can redirect it to a server given by a JVM system property, and the SURFconext flag
 * chooses which base the API uses. Getters fall back to fixed defaults when a key was never
 * written. Most setters write synchronously with commit. setSurfconext uses apply, which updates
 * the in-memory values at once and writes to disk later.
 */
package net.torlalin.workometer_blue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;

public class Preferences {
    /**
     * The language code is appended to this address by getSsoLoginUri.
     */
    private final static String SSO_LOGIN_URI = "https://app".concat(".deskplanner.example/sso/#/login_sso_mobile?app=true&locale=");
    private final static String SSO_SURFCONEXT_LOGIN_URI = "https://campus.deskplanner.example/sso/mobile_app";
    private final static String FORGOT_PASSWORD_URI = "https://app".concat(".deskplanner.example/bookingengine/#/password_lost");
    private final static String HELPURI = "https://www.deskplanner.example/nl/support";
    private final static String SIGNUP_URI = "https://app".concat(".deskplanner.example/signup/");
    private final static String SHOW_ATMOSPHERE_SENSOR = "show_atmosphere_sensor";
    private static final String DEFAULT_WORKSPACE_ID = "default_workspace_id";
    public static final String API_TOKEN = "api_token";

    private static final String EMAIL = "email";


    private static final String CHECK_IN_RANGE = "check_in_range";

    private static final String DEFAULT_LOCATION_ID = "default_location_id";
    private static final String AUTO_CHECKIN = "auto_checkin";
    private static final String LOCATION_VIEWTYPE = "location_viewtype";
    private static final String VISIBLE_ON_MAP = "visible_on_map";
    private static final String MENU_ITEMS_PREFERENCE_KEYS = "menu_item_preferences";
    private static final String WIZARD_IS_SHOWN = "wizard_is_shown";

    /**
     * Public, so other code can read or edit the same store directly.
     */
    public SharedPreferences preferences;
    private boolean showAtmosphereSensor;
    private boolean visibleOnMap;

    private static final String USER_GEO_LAT = "user_geo_lat";
    /**
     * Stored values are found by this exact key text, so changing it makes earlier saved
     * longitudes unreadable.
     */
    private static final String USER_GEO_LON = "user_geo_ong";

    private static final String LOCAL_URL = "http://192.168.1.107:3000";
    public static String DEMO_SERVER = "http://192.168.2.198:3000";
    /**
     * Built once when the class loads; assigning DEMO_SERVER later does not change it.
     */
    public static String DEMO_URL = DEMO_SERVER + "/app/v2/";
    public static final boolean TEST_ENVIRONMENT = false;

    private static final String SCAN_BLE = "scan_ble";


    private static final String SURFCONEXT = "surfconext";

    public Preferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getUrl() {
        return "";
    }

    public void setToken(String token) {
        // commit blocks the calling thread until the write is done.
        preferences.edit().putString(API_TOKEN, token).commit();
    }

    public String getWebServerUri() {
        if (preferences.getBoolean(SURFCONEXT, false)) {
            return host("https://campus.deskplanner.example/app/v2/");
        } else {
            return host("https://app".concat(".deskplanner.example/app/v2/"));
        }
    }

    public String getWebsiteUri() {
        return host("https://app".concat(".deskplanner.example"));
    }

    /**
     * With the JVM system property "workometer.server" set (e.g. http://127.0.0.1:8080, the local
     * stand-in server), the scheme and host of a written address are replaced by it: the "app."
     * host by the server itself, any other ("campus.", "www.") by a path of that name on it, so the
     * SURFconext flag still switches the base. Without the property the address stays as written.
     */
    private static String host(String uri) {
        String server = System.getProperty("workometer.server");
        if (server == null) return uri;
        // Takes the first label of the host, for example the campus base gives "campus", which
        // host then uses as a path segment on the configured server.
        String name = uri.replaceFirst("^https?://([^./]+)\\..*$", "$1");
        return uri.replaceFirst("^https?://[^/]+", "app".equals(name) ? server : server + "/" + name);
    }

    public void reset() {
        SharedPreferences.Editor editor = preferences.edit();

        // Removes every key, the token included, so hasCredentials reports false afterwards.
        editor.clear();
        editor.commit();
    }

    public String getToken() {
        // The empty default is what hasCredentials treats as logged out.
        return preferences.getString(API_TOKEN, "");
    }

    public void setVisibleOnMap(boolean visibleOnMap) {
        preferences.edit().putBoolean(VISIBLE_ON_MAP, visibleOnMap).commit();
    }

    public Boolean getVisibleOnMap(boolean value) {
        return value;
    }

    public void setShowAtmosphereSensor(boolean showAtmosphereSensorValue) {
        preferences.edit().putBoolean(SHOW_ATMOSPHERE_SENSOR, showAtmosphereSensorValue).commit();
    }

    public Boolean hasCredentials() {
        // Reads the token through the app-wide instance's Preferences rather than this object's
        // own store.
        return !(AppContext.instance().getPreferences().getToken() == null || AppContext.instance().getPreferences().getToken().equals(""));
    }

    public String getForgotPasswordUri() {
        return host(FORGOT_PASSWORD_URI);
    }

    public String getHelpUri() { return host(HELPURI); }

    public String getSsoLoginUri() {
        Locale locale;
        // From API 24 the first entry of the system locale list is used; older versions read the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        String parsedLocale = locale.getLanguage();
        // host is applied before the language code is appended, so the code such as "nl" stays the
        // last part of the address.
        return host(SSO_LOGIN_URI).concat(parsedLocale);
    }
    public String getSsoSurfConextLoginUri() {
     return host(SSO_SURFCONEXT_LOGIN_URI);
    }

    public String getSignupUri() {
        return host(SIGNUP_URI);
    }

    public boolean isAtmosphereSensorEnabled() {
        // Defaults to true when unset, unlike the other boolean settings here.
        return preferences.getBoolean(SHOW_ATMOSPHERE_SENSOR, true);
    }

    public void setEmail(String email) {
        preferences.edit().putString(EMAIL, email).commit();
    }

    public void setCheckInDistance(float check_in_range) {
        preferences.edit().putFloat(CHECK_IN_RANGE, check_in_range).commit();
    }

    public void setDefaultUserLocation(String location_id) {
        preferences.edit().putString(DEFAULT_LOCATION_ID, location_id).commit();
    }

    public void setDefaultUserWorkspace(String worksapce_id) {
        preferences.edit().putString(DEFAULT_WORKSPACE_ID, worksapce_id).commit();
    }

    public String getDefaultUserLocation() {
        return preferences.getString(DEFAULT_LOCATION_ID, "");
    }

    public String getDefaultUserWorkspace() {
        return preferences.getString(DEFAULT_WORKSPACE_ID, "");
    }

    public void setScanBle(boolean scanBle) {
        preferences.edit().putBoolean(SCAN_BLE, scanBle).commit();
    }

    public boolean getScanBle() {
        return preferences.getBoolean(SCAN_BLE, false);
    }

    public boolean getAutoCheckin() {
        return preferences.getBoolean(AUTO_CHECKIN, false);
    }

    public void setSurfconext(boolean surfconext) {
        preferences.edit().putBoolean(SURFCONEXT, surfconext).apply();
    }

    public boolean getSurfconext() {
        return preferences.getBoolean(SURFCONEXT, false);
    }

    public void setAutoCheckin(boolean autoCheckin) {
        preferences.edit().putBoolean(AUTO_CHECKIN, autoCheckin).commit();
    }

    public void setMenuKeys(String menu_keys) {
        preferences.edit().putString(MENU_ITEMS_PREFERENCE_KEYS, menu_keys).commit();
    }

    public String[] getMenuKeys() {
        String value = preferences.getString(MENU_ITEMS_PREFERENCE_KEYS, "");
        // An empty or missing value gives an empty array instead of an array holding one empty
        // string.
        if (value == null || value.isEmpty()) return new String[]{};

        // Whitespace is removed before splitting, so "a, b ,c" gives a, b and c.
        return value.replaceAll("\\s+", "").split(",");
    }

    public float getCheckInDistance() {
        // 100 is used when no range was ever saved.
        return preferences.getFloat(CHECK_IN_RANGE, 100f);
    }


    public void setLocationViewType(String viewType) {
        preferences.edit().putString(LOCATION_VIEWTYPE, viewType).commit();
    }
    public String getLocationViewType() {
        return preferences.getString(LOCATION_VIEWTYPE, "viewtype_list");
    }

    public boolean getWizardShown() {
        return preferences.getBoolean(WIZARD_IS_SHOWN, false);
    }

    public void setWizardShown(boolean wizardIsShown) {
        preferences.edit().putBoolean(WIZARD_IS_SHOWN, wizardIsShown).commit();
    }

    public void setUserCoordinates(float latitude, float longitude) {
        // Each coordinate is written in its own commit.
        preferences.edit().putFloat(USER_GEO_LAT, latitude).commit();
        preferences.edit().putFloat(USER_GEO_LON, longitude).commit();
    }

    public HashMap<String, Float> getUserGeoCoordinates()
    {
        float lat = preferences.getFloat(USER_GEO_LAT, 0);
        float lng = preferences.getFloat(USER_GEO_LON, 0);

        // A stored 0 for either coordinate counts the same as unset, and null is returned, so
        // callers must handle null.
        if (lat != 0 && lng != 0) {
            HashMap<String, Float> coordinates = new HashMap<String, Float>();
            coordinates.put("geo_lat", lat);
            coordinates.put("geo_lon", lng);
            return coordinates;
        }

        return null;
    }
}
