package net.torlalin.workometer_blue.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.net.HttpURLConnection;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Account;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. With a stored token it goes straight on to the main screen; otherwise the user
 * logs in with user name and password, or through one of the SSO screens.
 *
 * It is not injected: it has no entry in the injector map, and nothing here needs a view model, so
 * no Retrofit client is built before the user has chosen a server (the SURFconext screen switches
 * the host).
 */
public class LoginActivity extends AppCompatActivity {

    private EditText usernameView;
    private EditText passwordView;
    private TextView errorView;
    private Button loginButton;

    /**
     * A wrong user name or password comes back as 401. ResultHandler then reports it through
     * onFailure and, because this is the login screen, does not open login again.
     */
    private ResultHandler loginResultHandler = new ResultHandler() {
        @Override
        public void onResult(int code, JSONObject json) throws JSONException {
            if (code == HttpURLConnection.HTTP_OK) {
                String token = json.getString("api_token");
                // Api reads the token from the preferences, the Retrofit repositories from
                // "ob_preferences"; logout removes it from both.
                AppContext.instance().getPreferences().setToken(token);
                getSharedPreferences("ob_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .putString("api_token", token)
                        .commit();

                if (json.has("account")) {
                    SsoLoginActivity.setSettings(json.getJSONObject("account"));
                    Account.getInstance().init(json.getJSONObject("account"));
                }
                getCompanySettings();
            } else {
                onFailure(R.string.error_general);
            }
        }

        @Override
        public void onFailure(int rsid) {
            showError(getString(rsid));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!TextUtils.isEmpty(AppContext.instance().getPreferences().getToken())) {
            goToMainActivity();
            return;
        }

        // Must come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_login);
        loginResultHandler.setContext(this);

        usernameView = findViewById(R.id.login_username);
        passwordView = findViewById(R.id.login_password);
        errorView = findViewById(R.id.login_error);
        loginButton = findViewById(R.id.login_button);

        loginButton.setOnClickListener(v -> login());
        findViewById(R.id.login_sso_button).setOnClickListener(v ->
                startActivity(IntentFactory.getSsoIntent(this)));
        findViewById(R.id.login_surfconext_button).setOnClickListener(v ->
                startActivity(IntentFactory.getSsoSurfConextIntent(this)));
        findViewById(R.id.login_forgot_password).setOnClickListener(v ->
                startActivity(IntentFactory.getForgotPasswordIntent()));
        findViewById(R.id.login_signup).setOnClickListener(v ->
                startActivity(IntentFactory.getSignupIntent()));
        findViewById(R.id.login_help).setOnClickListener(v ->
                startActivity(IntentFactory.getHelpIntent()));
    }

    private void login() {
        errorView.setVisibility(View.GONE);
        loginButton.setEnabled(false);
        Util.setActionBarProgressBar(this, true);
        AppContext.instance().getApi().getToken(loginResultHandler,
                usernameView.getText().toString().trim(),
                passwordView.getText().toString());
    }

    private void showError(String message) {
        Util.setActionBarProgressBar(this, false);
        loginButton.setEnabled(true);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * As on the SSO screens, the main screen opens once the company settings (the menu keys) are
     * stored.
     */
    private void getCompanySettings() {
        ResultHandler companySettingsHandler = new ResultHandler() {
            public void onResult(int code, JSONObject json) throws JSONException {
                if (code == HttpURLConnection.HTTP_OK) {
                    SsoLoginActivity.setCompanySettings(json);
                    goToMainActivity();
                } else {
                    onFailure(R.string.error_general);
                }
            }

            @Override
            public void onFailure(int rsid) {
                showError(getString(rsid));
            }
        };
        companySettingsHandler.setContext(this);
        AppContext.instance().getApi().getCompanySettings(companySettingsHandler);
    }

    private void goToMainActivity() {
        startActivity(IntentFactory.getMainIntent(this));
        finish();
    }
}
