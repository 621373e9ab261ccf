package net.torlalin.workometer_blue.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.BLE.BLEServiceController;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that handles all error and results from the requests.
 * You need to override the {@link #onResult(int, org.json.JSONObject)} and
 * {@link #onFailure(int)} methods in your own handler.
 * It also logs out when auth fails.
 *
 */
public abstract class ResultHandler extends Handler {
    /**
     * Null until setContext is called; without it a 401 only reports failure and does not open the
     * login screen.
     */
    Context context;

    /**
     * Handles a normal resultHandler, if the context is not the {@link net.torlalin.workometer_blue.ui.LoginActivity},
     * go back to it when the user receives the auth failed.
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();

        try {
            // The error flag is checked before the status, so transport failures never reach
            // onResult.
            if (b.containsKey("error") && b.getBoolean("error"))
                onFailure();
            else if(b.containsKey("httpStatusCode") && b.getInt("httpStatusCode") == 401){
                onFailure(R.string.error_username_password_invalid);
                // Compared by class name so the login screen does not relaunch itself on wrong
                // credentials; a subclass has a different name and would still redirect.
                if (context != null && !"net.torlalin.workometer_blue.ui.LoginActivity".equals(context.getClass().getName())) {
                    // Beacon scanning stops (its stop reads the preferences), then the preferences
                    // are reset before the login screen opens.
                    BLEServiceController.stopBLEScannerService(context);
                    AppContext.instance().getPreferences().reset();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
            else {
                // Every other status, including 4xx and 5xx, goes to onResult. A body that is not
                // a JSON object, such as the empty 404 body, raises JSONException and becomes
                // onFailure().
                onResult(b.getInt("httpStatusCode"), new JSONObject(b.getString("result")));
            }
        } catch (JSONException e) {
            if (e != null) {
                // The handler of a detached fragment throws IllegalStateException here as well;
                // it is ignored as below.
                try {
                    this.onFailure();
                } catch (IllegalStateException ignored) {
                }
            }
        } catch (IllegalStateException e) {
            // Silently ignore
        }
    }

    /**
     * May throw JSONException; handleMessage turns that into onFailure().
     */
    public abstract void onResult(int statusCode, JSONObject result) throws JSONException;

    public void onFailure() {
        this.onFailure(R.string.error_invalid_request);
    }

    public abstract void onFailure(int resId);

    /**
     * Set the current context.
     * @param activity current context
     */
    public void setContext(Activity activity) {
        this.context = activity;
    }
}
