package net.torlalin.workometer_blue;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.squareup.picasso.Picasso;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import net.torlalin.workometer_blue.api.Api;
import net.torlalin.workometer_blue.di.DaggerAppComponent;

import org.json.JSONObject;

/**
 * The application named in the manifest. It builds the Dagger component that injects the
 * activities, fragments and the service, and holds the one Preferences, Api and image loader the
 * screens share.
 */
public class AppContext extends DaggerApplication {
    private static AppContext instance;

    private Preferences preferences;
    private Api api;
    private Picasso imageLoader;
    /**
     * A request body too large for an Intent; RestService reads it back on its worker thread.
     */
    private volatile JSONObject tempBody;

    /**
     * Set first thing in onCreate, before the component is built and before any activity runs.
     */
    public static AppContext instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        preferences = new Preferences(this);
        api = new Api(this);
        // The ThreeTen backport loads its time-zone rules from the assets once, before the first
        // now() or zone lookup.
        AndroidThreeTen.init(this);
        super.onCreate();
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // create() seeds this instance and builds the component.
        return DaggerAppComponent.builder().create(this);
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Api getApi() {
        return api;
    }

    /**
     * Built on first use, so a process that shows no image starts no loader threads.
     */
    public synchronized Picasso getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new Picasso.Builder(this).build();
        }
        return imageLoader;
    }

    public void setTempBody(JSONObject tempBody) {
        this.tempBody = tempBody;
    }

    public JSONObject getTempBody() {
        return tempBody;
    }
}
