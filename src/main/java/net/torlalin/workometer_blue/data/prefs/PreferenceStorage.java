package net.torlalin.workometer_blue.data.prefs;

/**
 * Settings the repositories read: the API token sent with every Retrofit call (null before a
 * login) and whether the intro was shown.
 */
public interface PreferenceStorage {

    String getApiToken();

    boolean getIntroShown();

    void setIntroShown(boolean introShown);
}
