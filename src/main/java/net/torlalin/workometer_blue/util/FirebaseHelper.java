/*
 * Fetches the device's Firebase instance ID token asynchronously and, once that task succeeds,
 * sends it to the backend through the app API's saveSettings call, wrapped as {"account":
 * {"firebase_token": token}}. storeToken only registers a completion listener, so the upload
 * happens later, outside the caller's flow. A failed token task is logged with its exception and
 * nothing is sent.
 */
package net.torlalin.workometer_blue.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseHelper {

    public static void storeToken(Context context) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // Checked before reading the result because a failed task has no token to
                        // read, so failure ends here with only a warning.
                        if (!task.isSuccessful()) {
                            Log.w("Firebase", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        saveSettings(token);
                    }
                });
    }

    private static void saveSettings(final String token) {
        JSONObject params = new JSONObject();
        // If building the JSON throws, the trace is printed and the request below still goes out
        // with params as far as it got.
        try {

            JSONObject account = new JSONObject();
            account.put("firebase_token", token);

            params.put("account", account);
        }catch (JSONException e){
            e.printStackTrace();
        }

        ResultHandler resultHandler = new ResultHandler() {
            @Override
            public void onResult(int statusCode, JSONObject response) throws JSONException {
                // Only status 200 counts as success; any other code is routed to onFailure, which
                // does nothing, so a rejected upload is not shown to the user.
                switch (statusCode) {
                    case 200:
                        break;
                    default:
                        onFailure(R.string.error_general);
                        break;
                }
            }

            @Override
            public void onFailure(int rsid) {
                //quietly fail
            }
        };

        AppContext.instance().getApi().saveSettings(params, resultHandler);
    }

}
