package net.torlalin.workometer_blue.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.HttpURLConnection;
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

public class SsoLoginActivity extends AppCompatActivity {

    private static final String TAG = "SSO_LOGIN";
    private String ssoUrl;
    public Account account;

    /**
     * On HTTP 200 it saves the token to both stores, copies the account settings into preferences,
     * initialises the shared Account and opens the main screen. Any other outcome shows a toast
     * and returns to login. Its context is set in onCreate.
     */
    private ResultHandler settingsResultHandler = new ResultHandler() {
        @Override
        public void onResult(int code, JSONObject json) throws JSONException {
            if (code == HttpURLConnection.HTTP_OK) {
                AppContext.instance().getPreferences().setToken(json.getString("api_token"));
                setSettings(json.getJSONObject("account"));
                SsoLoginActivity.this.account = Account.getInstance().init(json.getJSONObject("account"));

                getSharedPreferences("ob_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .putString("api_token", json.getString("api_token"))
                        .apply();

                goToMainActivity();
            } else {
                onFailure(R.string.error_general);
                goToLoginActivity();
            }
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(SsoLoginActivity.this, getString(rsid), Toast.LENGTH_LONG);
            goToLoginActivity();
        }
    };

    private WebViewClient ssoWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Any URL outside the custom scheme is loaded here, so navigation stays inside this
            // WebView.
            if (!url.startsWith("torlalin://t_")) {
                webView.loadUrl(url);
                return true;
            } else {
                String[] urlParts = url.split("t_");
                if (urlParts.length != 2 || (urlParts.length == 2 && (urlParts[1] == null || urlParts[1].equals("invalid")))) {
                    Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.sso_invalid_session_id), Toast.LENGTH_SHORT).show();
                    goToLoginActivity();
                    Util.setActionBarProgressBar(SsoLoginActivity.this, false);
                    return true;
                } else {
                    String ssoApiToken = urlParts[1];
                    AppContext.instance().getPreferences().setToken(ssoApiToken);

                    getSharedPreferences("ob_preferences", Context.MODE_PRIVATE)
                            .edit()
                            .putString("api_token", ssoApiToken)
                            .apply();

                    /* session id [t_xxxxxxxxxxxxxx] retrieved from sso; load account and company settings */
                    getSettings();
                    // Only the company-settings response navigates onward; a failed
                    // account-settings request just shows a toast.
                    getCompanySettings();
                    Util.setActionBarProgressBar(SsoLoginActivity.this, false);
                    return true;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Util.setActionBarProgressBar(SsoLoginActivity.this, true);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            Util.setActionBarProgressBar(SsoLoginActivity.this, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features can't be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        settingsResultHandler.setContext(this);
        // The SSO start URL comes from stored preferences and is loaded when getLayout builds the
        // view.
        ssoUrl = AppContext.instance().getPreferences().getSsoLoginUri();
        setContentView(getLayout());
    }

    /**
     * Builds the layout in code: a full-size LinearLayout holding one WebView with JavaScript and
     * wide-viewport scaling on, wired to ssoWebViewClient, which then starts loading ssoUrl.
     */
    private LinearLayout getLayout() {
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(parameters);

        WebView webView = new WebView(this);
        webView.setLayoutParams(parameters);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(ssoWebViewClient);
        linearLayout.addView(webView);
        webView.loadUrl(ssoUrl);

        return linearLayout;
    }

    protected void getSettings() {
        AppContext.instance().getApi().getSettings(new ResultHandler() {
            public void onResult(int code, JSONObject json) throws JSONException {
                if (code == HttpURLConnection.HTTP_OK) {
                    setSettings(json.getJSONObject("account"));
                    account = Account.getInstance().init(json.getJSONObject("account"));
                } else {
                    onFailure(R.string.error_general);
                }
            }

            @Override
            public void onFailure(int rsid) {
                CustomToast.makeText(SsoLoginActivity.this, getString(rsid), Toast.LENGTH_LONG);
            }
        });
    }

    protected void getCompanySettings() {
        AppContext.instance().getApi().getCompanySettings(new ResultHandler() {
            public void onResult(int code, JSONObject json) throws JSONException {
                if (code == HttpURLConnection.HTTP_OK) {
                    setCompanySettings(json);
                    goToMainActivity();
                } else {
                    onFailure(R.string.error_general);
                    goToLoginActivity();
                }
            }

            @Override
            public void onFailure(int rsid) {
                CustomToast.makeText(SsoLoginActivity.this, getString(rsid), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Copies three account fields into preferences in order. A missing or mistyped field throws,
     * so the fields before it are kept and the rest are skipped.
     */
    protected static void setSettings(JSONObject json) {
        try {
            AppContext.instance().getPreferences().setVisibleOnMap(json.getBoolean("visible_on_map"));
            AppContext.instance().getPreferences().setShowAtmosphereSensor(json.getBoolean("show_atmosphere_sensor"));
            AppContext.instance().getPreferences().setEmail(json.getString("email"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The "settings" value is itself a JSON string. Each key whose value is true is kept and the
     * keys are joined with commas, so {"a":true,"b":false,"c":true} gives "a,c". The literal
     * "null" leaves the stored menu keys unchanged, and a non-boolean value aborts without storing
     * anything.
     */
    protected static void setCompanySettings(JSONObject json){
        try {
            String settingsString = json.getString("settings");
            if ("null".equals(settingsString)) { return; }
            JSONObject companySettings = new JSONObject(settingsString);
            ArrayList<String> menuKeys = new ArrayList<String> ();
            Iterator<String> keys = companySettings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (companySettings.getBoolean(key)) {
                    menuKeys.add(key);
                }
            }
            String menuKeysString = TextUtils.join(",", menuKeys);
            AppContext.instance().getPreferences().setMenuKeys(menuKeysString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both navigation helpers finish this activity, so it isn't left on the back stack.
     */
    private void goToMainActivity() {
        startActivity(IntentFactory.getMainIntent(this));
        finish();
    }
    private void goToLoginActivity() {
        startActivity(IntentFactory.getLoginIntent(this));
        finish();
    }

    /**
     * Back always ends at the login screen, never at an earlier web page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goToLoginActivity();
    }

}
