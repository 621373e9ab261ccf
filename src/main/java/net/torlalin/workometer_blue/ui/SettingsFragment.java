/*
 * Preference screen for account options, the default location and workspace, and logout.
 * onActivityCreated inflates the preferences, disables both list preferences and requests the
 * location list, plus the workspace list for the saved location; each response handler fills its
 * list and re-enables it. While the fragment is resumed it listens for preference changes. A new
 * location is stored and triggers a fresh workspace request, checkbox and view-type changes are
 * pushed to the server through saveSettings, and turning on auto check-in shows an explanation
 * dialog. Logout clears the stored preferences and the API token before opening the login screen.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.ListAdapter;

import java.net.HttpURLConnection;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.BLE.BLEServiceController;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.ui.components.ErrorView;
import net.torlalin.workometer_blue.util.CustomAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private Context context;
    /**
     * Email preference whose summary shows the stored address.
     */
    private Preference mEmail;

    /**
     * Fills "locations_list" from the "locations" array, keeping names and ids at matching
     * indexes: [{"id":"7","name":"HQ"}] gives the entry "HQ" with the value "7". The empty
     * onFailure leaves the list disabled.
     */
    ResultHandler locationsResult = new ResultHandler() {
        public void onResult(int code, JSONObject json) throws JSONException {
            JSONArray locations = json.getJSONArray("locations");
            int arraySize = locations.length();
            CharSequence[] locationNames = new CharSequence[arraySize];
            CharSequence[] locationIds = new CharSequence[arraySize];

            for (int i = 0; i < locations.length(); i++) {
                JSONObject location = locations.getJSONObject(i);
                locationNames[i] = location.getString("name");
                locationIds[i] = location.getString("id");
            }

            ListPreference listPref = (ListPreference) findPreference("locations_list");
            setLocationListPref(listPref, locationNames, locationIds);
        }

        @Override
        public void onFailure(int rsid) {

        }
    };

    /**
     * Same shape as locationsResult, for the "workspaces" array and "workspaces_list". It runs
     * again each time the default location changes.
     */
    ResultHandler workspacesResult = new ResultHandler() {
        public void onResult(int code, JSONObject json) throws JSONException {
            JSONArray workspaces = json.getJSONArray("workspaces");
            int arraySize = workspaces.length();
            CharSequence[] workspaceNames = new CharSequence[arraySize];
            CharSequence[] workspaceIds = new CharSequence[arraySize];

            for (int i = 0; i < workspaces.length(); i++) {
                JSONObject location = workspaces.getJSONObject(i);
                workspaceNames[i] = location.getString("name");
                workspaceIds[i] = location.getString("id");
            }
            ListPreference listPref = (ListPreference) findPreference("workspaces_list");
            setWorkspaceListPref(listPref, workspaceNames, workspaceIds);
        }

        @Override
        public void onFailure(int rsid) {

        }
    };

    /**
     * A value the ListPreference already stores wins; the saved default location is applied only
     * when it holds none. Both list preferences are enabled only in these two setters, so the
     * location list stays disabled until the server answers.
     */
    private void setLocationListPref(ListPreference lp, CharSequence[] entries, CharSequence[] entryValues) {
        lp.setEntries(entries);
        String saved_entry = AppContext.instance().getPreferences().getDefaultUserLocation();

        lp.setEntryValues(entryValues);
        if (lp.getValue() == null)
            lp.setValue(saved_entry);

        defaultLocationEnabled(true);
    }

    /**
     * Same rule as setLocationListPref, using the saved default workspace.
     */
    private void setWorkspaceListPref(ListPreference lp, CharSequence[] entries, CharSequence[] entryValues) {
        lp.setEntries(entries);
        String saved_entry = AppContext.instance().getPreferences().getDefaultUserWorkspace();

        lp.setEntryValues(entryValues);
        if (lp.getValue() == null)
            lp.setValue(saved_entry);

        defaultWorkspaceEnabled(true);
    }

    /**
     * Every options item, including the up arrow, is handled as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preferences have to be inflated before the findPreference calls below, which would
        // otherwise return null.
        addPreferencesFromResource(R.xml.settings);
        findPreference("logout").setOnPreferenceClickListener(this);
        mEmail = getPreferenceScreen().findPreference("email");
        // With no stored email the "" default is returned, which gives an empty summary.
        String savedEmail = getPreferenceScreen().getSharedPreferences().getString("email", "");
        if (savedEmail != null)
            mEmail.setSummary(savedEmail);

        // Both lists start disabled so the user can't pick from empty entries before the server
        // replies.
        defaultLocationEnabled(false);
        defaultWorkspaceEnabled(false);
        AppContext.instance().getApi().getAllLocations(locationsResult);
        String savedLocation = AppContext.instance().getPreferences().getDefaultUserLocation();
        // Workspaces depend on a location, so they are requested only once a default location has
        // been saved.
        if (!"".equals(savedLocation))
            AppContext.instance().getApi().getWorkspacesByLocation(savedLocation, workspacesResult, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so changes reach
        // onSharedPreferenceChanged only while the fragment is in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        if (pref.getKey().equals("logout")) {
            gotoLogin();
        }
        // Returning true marks every click as handled, whether or not it was logout.
        return true;
    }

    private void gotoLogin() {
        // Scanning stops first: the stop reads "ble_intent" from the preferences cleared below.
        BLEServiceController.stopBLEScannerService(getActivity());
        // Clears every key in the app's own preferences, then separately removes the token from
        // the "ob_preferences" file, where the SSO login stores it.
        SharedPreferences.Editor mProgressEdit = AppContext.instance().getPreferences().preferences.edit();
        mProgressEdit.clear();
        mProgressEdit.apply();

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ob_preferences", Context.MODE_PRIVATE).edit();
        editor.remove("api_token");
        editor.apply();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // CLEAR_TOP together with finishAffinity closes the activities of this task, so back can't
        // return to the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finishAffinity();
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("visible_on_map".equals(key)) {
            saveSettings();
        } else if ("locations_list".equals(key)) {
            ListPreference listPreference = (ListPreference) findPreference("locations_list");
            String value = listPreference.getValue();
            AppContext.instance().getPreferences().setDefaultUserLocation(value);
            defaultWorkspaceEnabled(false);
            AppContext.instance().getApi().getWorkspacesByLocation(value, workspacesResult, false);
        } else if ("workspaces_list".equals(key)) {
            ListPreference listPreference = (ListPreference) findPreference("workspaces_list");
            String value = listPreference.getValue();
            AppContext.instance().getPreferences().setDefaultUserWorkspace(value);
        } else if ("view_type".equals(key)) {
            ListPreference listPreference = (ListPreference) findPreference("view_type");
            String value = listPreference.getValue();
            AppContext.instance().getPreferences().setLocationViewType(value);
            saveSettings();
        } else if ("default_location_id".equals(key)) {
            // The keys Preferences stores the chosen defaults under.
            saveSettings();
        } else if ("default_workspace_id".equals(key)) {
            saveSettings();
        } else if ("auto_checkin".equals(key)) {
            // The explanation appears only when the option is turned on; turning it off shows
            // nothing.
            Boolean isChecked = AppContext.instance().getPreferences().getAutoCheckin();
            if (isChecked) {
                CustomAlertDialog mDialog = new CustomAlertDialog(getActivity(),
                        getResources().getString(R.string.auto_checkin),
                        getResources().getString(R.string.auto_checkin_info));
                mDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
                mDialog.show();
            }
        }
    }

    /**
     * Sends the checked state of each CheckBoxPreference the root adapter lists, keyed by
     * preference key, for example {"account":{"visible_on_map":true}}. Other preference types,
     * such as the lists, aren't included. Non-200 codes and failures show an ErrorView.
     */
    private void saveSettings() {
        JSONObject json = new JSONObject();
        try {
            JSONObject settingsJson = new JSONObject();
            ListAdapter listAdapter = getPreferenceScreen().getRootAdapter();
            for (int i = 0; i < listAdapter.getCount(); i++) {
                Object item = listAdapter.getItem(i);
                if (item instanceof CheckBoxPreference) {
                    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) item;
                    settingsJson.put(checkBoxPreference.getKey(), checkBoxPreference.isChecked());
                }
            }
            json.put("account", settingsJson);
        } catch (JSONException e) {
            e.printStackTrace();
            new ErrorView(getActivity(), R.string.error_general).show();
        }

        ResultHandler handler = new ResultHandler() {
            public void onResult(int code, JSONObject json) throws JSONException {
                if (code != HttpURLConnection.HTTP_OK) {
                    onFailure(R.string.error_general);
                }
            }

            @Override
            public void onFailure(int rsid) {
                new ErrorView(getActivity(), rsid).show();
            }
        };
        AppContext.instance().getApi().saveSettings(json, handler);
    }

    /**
     * Both toggles look the list up by key, so they work only after addPreferencesFromResource has
     * run.
     */
    private void defaultLocationEnabled(boolean enabled) {
        findPreference("locations_list").setEnabled(enabled);
    }

    private void defaultWorkspaceEnabled(boolean enabled) {
        findPreference("workspaces_list").setEnabled(enabled);
    }
}
