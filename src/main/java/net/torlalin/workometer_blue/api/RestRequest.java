/*
 * Runs one HTTP request at a time over a given HttpClient and keeps the outcome in fields that the
 * caller reads afterwards. Each executeX method builds the request (JSON headers and a UTF-8 body
 * for POST and PUT) and hands it to execute. execute adds the X-Api-Token header, stores the
 * status code and the body text, and on a TLS handshake or peer-verification failure retries once
 * through secondTry. A NullPointerException during the call is turned into status 404 with an
 * empty result.
 */
package net.torlalin.workometer_blue.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

public class RestRequest {

    private HttpClient httpclient;
    private String apiToken;
    /**
     * Status and body of the last executed request; they stay 0 and null until a request
     * completes, and each new request overwrites them.
     */
    private int statusCode;
    private String result;

    public RestRequest(HttpClient httpclient, String token) {
        this.apiToken = token;
        this.httpclient = httpclient;
    }

    public void executeGet(URI uri) throws IOException {
        HttpGet request = new HttpGet(uri);
        execute(request);
    }

    public void executePost(URI uri, String postBody) throws IOException, IllegalStateException {
        HttpPost request = new HttpPost(uri);
        // The body is encoded as UTF-8, so non-ASCII JSON text is sent intact.
        request.setEntity(new StringEntity(postBody, "UTF-8"));
        request.setHeader("Accept", "application/json");
        request.setHeader("Content-type", "application/json");
        execute(request);
    }

    public void executePut(URI uri, String postBody) throws IOException, IllegalStateException {
        HttpPut request = new HttpPut(uri);
        request.setEntity(new StringEntity(postBody, "UTF-8"));
        request.setHeader("Accept", "application/json");
        request.setHeader("Content-type", "application/json");
        execute(request);
    }

    public void executeDelete(URI uri) throws IOException, IllegalStateException {
        // A DELETE carries no entity, yet it gets the same JSON headers as POST and PUT.
        HttpDelete request = new HttpDelete(uri);
        request.setHeader("Accept", "application/json");
        request.setHeader("Content-type", "application/json");
        execute(request);
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getResult() {
        return this.result;
    }

    private void execute(HttpRequestBase request) throws IOException {
        // if there is a credential add it to the header
        if (!"".equals(apiToken))
            request.addHeader("X-Api-Token", apiToken);
        // The exceptions caught below come from httpclient.execute; other IOExceptions propagate
        // to the caller.
        try {
            HttpResponse response = httpclient.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
            // A response with no entity, such as a 204, gives an empty result string instead of
            // null.
            result = response.getEntity() == null ? ""
                    : convertStreamToString(response.getEntity().getContent()).toString();
        } catch (SSLPeerUnverifiedException peer){
            // The header is removed first because secondTry adds it again; without the removal,
            // the retry would carry two token headers.
            request.removeHeaders("X-Api-Token");
            secondTry(request);
        } catch (SSLHandshakeException shake){
            request.removeHeaders("X-Api-Token");
            secondTry(request);
        } catch(NullPointerException e){
            Log.e("Restrequest", e.getMessage());
            // The failure is turned into a 404 with an empty body, so the caller sees a failed
            // status instead of an exception.
            statusCode = 404;
            result = "";
        }
    }

    /**
     * One extra attempt; if TLS fails again, the error is only logged, and statusCode and result
     * keep their earlier values.
     */
    private void secondTry(HttpRequestBase request) throws IOException {
        if (!"".equals(apiToken))
            request.addHeader("X-Api-Token", apiToken);
        try {
            HttpResponse response = httpclient.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
            result = convertStreamToString(response.getEntity().getContent()).toString();
        } catch (SSLPeerUnverifiedException peer){
            Log.e("RestRequest", peer.getMessage());
        } catch (SSLHandshakeException shake){
            Log.e("RestRequest", shake.getMessage());
        }
    }

    private String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // readLine removes line endings and a "\n" is added after each line, so the result
            // always ends in a newline, and "\r\n" endings come back as "\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } finally {
            // The stream is closed even if reading fails, which releases the connection.
            is.close();
        }
        return sb.toString();
    }

}
