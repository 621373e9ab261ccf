/*
 * Saves and reads values in the app's default SharedPreferences, using the application context
 * from AppContext so any caller can use them without a Context of its own. Writes use apply(),
 * which updates memory at once and saves to disk in the background.
 */
package net.torlalin.workometer_blue.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.torlalin.workometer_blue.AppContext;

public class SharedPreferencesHelper {


    public static void saveSessionId(String key, long value){

        SharedPreferences.Editor sharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(AppContext.instance().getApplicationContext()).edit();

        sharedPrefs.putLong(key, value);
        sharedPrefs.apply();
    }

    public static Long getSessionId(String key){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext.instance().getApplicationContext());
        // -100 is what callers get when no id has been saved under this key.
        return sharedPrefs.getLong(key, -100);
    }

    public static void saveBleIntent(String key, Intent intent){

        SharedPreferences.Editor sharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(AppContext.instance().getApplicationContext()).edit();

        // toUri(0) turns the Intent, extras included, into a single string that getBleIntent can
        // turn back into an Intent.
        sharedPrefs.putString(key, intent.toUri(0));
        sharedPrefs.apply();
    }

    public static Intent getBleIntent(String key){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext.instance().getApplicationContext());
        String url = sharedPrefs.getString(key, null);
        Intent intent = null;
        try
        {
            // If the entry cannot be parsed back into an Intent, the exception is printed and null
            // is returned.
            intent = Intent.parseUri(url, 0);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return intent;
    }

    public static String getString(String key) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext.instance().getApplicationContext());
        // A missing key yields an empty string, never null.
        return sharedPrefs.getString(key, "");
    }
}
