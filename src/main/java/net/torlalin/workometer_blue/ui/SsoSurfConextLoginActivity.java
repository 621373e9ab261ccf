package net.torlalin.workometer_blue.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Account;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoSurfConextLoginActivity extends AppCompatActivity {

    /**
     * Set from the "account" object of a 200 settings response; it stays null until then.
     */
    @SuppressWarnings("unused")
    public Account account;
    /**
     * Read in onCreate before getLayout runs, because getLayout passes it straight to loadUrl.
     */
    private String ssoUrl;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        ssoUrl = AppContext.instance().getPreferences().getSsoSurfConextLoginUri();

        setContentView(getLayout());
    }

    /**
     * Builds a LinearLayout holding one WebView, both filling the parent, and starts the SSO page
     * loading before the view is even attached.
     */
    private LinearLayout getLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(layoutParams);

        //Make sure all content is showed, ie webpages in desktop mode.
        WebView webview = new WebView(this);
        webview.setLayoutParams(layoutParams);
        // Login pages load with JavaScript on; without it, script-driven forms and redirects would
        // not run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);

        // Set before loadUrl so that the very first redirect already passes through
        // shouldOverrideUrlLoading.
        webview.setWebViewClient(ssoWebViewClient);

        layout.addView(webview);

        webview.loadUrl(ssoUrl);

        return layout;
    }

    private WebViewClient ssoWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url.startsWith("torlalin://t_")) {
                String[] tokenPart = url.split("t_");
                if (tokenPart.length == 2 && tokenPart[1] != null && !tokenPart[1].equals("invalid")) {
                    final String token = tokenPart[1];

                    AppContext.instance().getPreferences().setToken(token);

                    // The token is also written straight to the "ob_preferences" file under
                    // "api_token"; apply() saves to disk asynchronously.
                    SharedPreferences.Editor editor = getSharedPreferences("ob_preferences", Context.MODE_PRIVATE).edit();
                    editor.putString("api_token", token);
                    editor.apply();

                    AppContext.instance().getPreferences().setSurfconext(true);

                    // Both requests run independently, and neither waits for the other. The
                    // company settings handler moves on to the main screen once its response arrives.
                    getSettings();
                    getCompanySettings();
                    Util.setActionBarProgressBar(SsoSurfConextLoginActivity.this, false);
                    // Clears every WebView cookie and flushes, so a later SSO attempt starts
                    // without this session's cookies.
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                } else {
//                	Failure login attempt.
                    Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.sso_invalid_session_id), Toast.LENGTH_SHORT).show();
                    goToLoginActivity();
                    // Reached for a missing, split or "invalid" token; this activity is finished
                    // by goToLoginActivity.
                    Util.setActionBarProgressBar(SsoSurfConextLoginActivity.this, false);                }

            } else {
                // Any URL without the token prefix just continues the login flow in this view.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // The progress indicator is on from page start until onPageFinished turns it off.
            Util.setActionBarProgressBar( SsoSurfConextLoginActivity.this, true);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            Util.setActionBarProgressBar(SsoSurfConextLoginActivity.this, false);
        }

    };

    /**
     * On 200 the "account" object feeds both the stored preferences and the Account singleton; any
     * other status goes to onFailure, which finishes this activity even if company settings are
     * still pending.
     */
    private ResultHandler settingsResultHandler = new ResultHandler() {

        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            if (statusCode == 200) {

                // A missing "account" key throws out of onResult before either call runs.
                setSettings(result.getJSONObject("account"));

                account = Account.getInstance().init(result.getJSONObject("account"));
            } else {
                onFailure(R.string.error_general);
            }
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(SsoSurfConextLoginActivity.this, getString(rsid), Toast.LENGTH_LONG);
            goToLoginActivity();
        }
    };

    protected void getSettings() {
        AppContext.instance().getApi().getSettings(settingsResultHandler);
    }

    /**
     * Fields are read in order, so a missing or mistyped one stops there: earlier values stay
     * written, later ones are skipped and the exception is only logged.
     */
    protected void setSettings(final JSONObject result) {
        try {
            AppContext.instance().getPreferences().setVisibleOnMap(result.getBoolean("visible_on_map"));
            AppContext.instance().getPreferences().setShowAtmosphereSensor(result.getBoolean("show_atmosphere_sensor"));
            AppContext.instance().getPreferences().setEmail(result.getString("email"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success here is the only path to the main screen; a failure just shows a toast and leaves
     * the WebView open.
     */
    protected void getCompanySettings() {
        AppContext.instance().getApi().getCompanySettings(new ResultHandler() {

            @Override
            public void onResult(int statusCode, JSONObject result) throws JSONException {
                if (statusCode == 200) {
                    setCompanySettings(result);
                    goToMainActivity();
                } else {
                    onFailure(R.string.error_general);
                }
            }

            @Override
            public void onFailure(int rsid) {
                CustomToast.makeText(SsoSurfConextLoginActivity.this, getString(rsid), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * "settings" holds JSON text mapping keys to booleans; keys set to true are joined with
     * commas, e.g. {"map":true,"stats":false,"chat":true} gives "map,chat", in iterator order.
     */
    protected void setCompanySettings(final JSONObject result) {
        try {
            final String settings = result.getString("settings");
            if (settings == "null") {
                return;
            }
            final JSONObject settingsJson = new JSONObject(settings);
            ArrayList<String> menuKeys = new ArrayList<>();
            final Iterator<String> iterator = settingsJson.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                // getBoolean accepts booleans and the strings "true"/"false"; any other value
                // throws, aborting the loop so setMenuKeys is never called.
                if (settingsJson.getBoolean(key)) {
                    menuKeys.add(key);
                }
            }
            // With no true keys, an empty string is stored.
            final String joinedMenuKeys = TextUtils.join(",", menuKeys);
            AppContext.instance().getPreferences().setMenuKeys(joinedMenuKeys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goToMainActivity() {
        // finish() keeps this activity off the back stack once the main screen opens.
        Intent intent = IntentFactory.getMainIntent(this);
        startActivity(intent);
        finish();
    }

    private void goToLoginActivity() {
        Intent intent = IntentFactory.getLoginIntent(this);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; the login screen is then started so backing out of SSO
        // always lands there.
        super.onBackPressed();
        goToLoginActivity();
    }

}
