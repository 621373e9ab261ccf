/*
 * Handles the intents that Api starts, one at a time on the IntentService worker thread. For each
 * intent it reads the method, URI, token and body (or, for type "settings", the temp body from
 * AppContext), runs a single RestRequest with the shared HTTP client, and sends one Message back
 * through the Messenger. The reply Bundle holds "result" and "httpStatusCode" on success, or
 * "error" set to true; ResultHandler reads these keys. The client is shut down in onDestroy.
 */
package net.torlalin.workometer_blue.api;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import net.torlalin.workometer_blue.AppContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RestService extends IntentService {

    private static final String TAG = "RestService";
    /**
     * One client per service instance, shared by every request the instance handles and closed in
     * onDestroy.
     */
    private HttpClient httpClient;

    public RestService() {
        super("RestService");
        this.httpClient = new DefaultHttpClient();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "intent");

        Bundle extras = intent.getExtras();
        Bundle data = new Bundle();

        Messenger messenger = (Messenger) extras.get("MESSENGER");
        // Taken from the system message pool; its data Bundle is filled below and sent whether the
        // request succeeded or not.
        Message msg = Message.obtain();


        try {
            String method = extras.getString("method");
            // java.net.URI rejects a raw space, so "query=a b" would throw URISyntaxException;
            // this turns it into "query=a%20b". Other characters are left as they are.
            String uri = extras.getString("uri").replace(" ", "%20"); // handle spaces in the uri
            String token = extras.getString("token");
            // Null for normal requests; only executeRequestWithToLargeBody sets it.
            String fileType = extras.getString("type");
            RestRequest restRequest = new RestRequest(this.httpClient, token);
            if (method.equals("get")) {
                restRequest.executeGet(new URI(uri));

            } else if (method.equals("post")) {
                // With type "settings", the body comes from AppContext's temp body and any "body"
                // extra is ignored.
                if (fileType != null && fileType.equals("settings")) {
                    JSONObject tempBody = AppContext.instance().getTempBody();
                    restRequest.executePost(new URI(uri), tempBody.toString());
                }else {
                    restRequest.executePost(new URI(uri), extras.getString("body"));
                }
            } else if (method.equals("put")) {
                if(fileType != null && fileType.equals("settings")) {
                    String tempBody = AppContext.instance().getTempBody().toString();
                    restRequest.executePut(new URI(uri), tempBody);
                }else {
                    restRequest.executePut(new URI(uri), extras.getString("body"));
                }
            } else if(method.equals("delete")) {
                restRequest.executeDelete(new URI(uri));
            } else {
                // An unknown method becomes an IOException, so the reply carries the error flag
                // instead of a result.
                throw new IOException("invalid method: " + method);
            }
            // Reached only when no exception was thrown, so a reply has either result and status
            // or the error flag, never both.
            data.putString("result", restRequest.getResult());
            data.putInt("httpStatusCode", restRequest.getStatusCode());
        } catch (IllegalStateException e) {
            data.putBoolean("error", true);
            e.printStackTrace();
        } catch (UnknownHostException e) {
            data.putBoolean("error", true);
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            data.putBoolean("error", true);
            e.printStackTrace();
        } catch (IOException e) {
            data.putBoolean("error", true);
            e.printStackTrace();
        } catch (URISyntaxException e) {
            data.putBoolean("error", true);
            e.printStackTrace();
        }
        msg.setData(data);
        try {
            // One reply per handled intent; if sending fails, the exception is only printed and
            // the handler gets nothing.
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Closes the client's connections once the service finishes its queue of intents.
        this.httpClient.getConnectionManager().shutdown();
        super.onDestroy();
    }
}
