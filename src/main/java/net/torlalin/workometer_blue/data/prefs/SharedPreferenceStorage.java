package net.torlalin.workometer_blue.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps its values in the "ob_preferences" file. The logins write the token there under
 * "api_token" (next to the copy in Preferences that the older Api client reads), and logout
 * removes it there. The intro flag lives in the same file, so a logout, which clears the default
 * preferences, does not show the intro again.
 */
public class SharedPreferenceStorage implements PreferenceStorage {

    private static final String PREFS_NAME = "ob_preferences";
    private static final String API_TOKEN = "api_token";
    private static final String INTRO_SHOWN = "intro_shown";

    private final SharedPreferences prefs;

    public SharedPreferenceStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getApiToken() {
        return prefs.getString(API_TOKEN, null);
    }

    @Override
    public boolean getIntroShown() {
        return prefs.getBoolean(INTRO_SHOWN, false);
    }

    @Override
    public void setIntroShown(boolean introShown) {
        prefs.edit().putBoolean(INTRO_SHOWN, introShown).apply();
    }
}
