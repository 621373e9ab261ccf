/*
 * Sends each REST call to the server by starting RestService with an intent rather than doing
 * network work itself. Each public method turns its arguments into an HTTP method name, a resource
 * path and a JSON body string, then passes them to executeRequest. executeRequest adds the server
 * URI and token from the app preferences, plus a Messenger around the caller's Handler, so the
 * reply comes back as a Message on that handler's thread. For large bodies,
 * executeRequestWithToLargeBody sends only a type name, and the service reads the body from
 * AppContext. mIntent keeps the most recently started intent so that stopService can stop the
 * service with it.
 */
package net.torlalin.workometer_blue.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Messenger;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class Api {
    private static final String TAG = "Api";
    /**
     * Replaced on every request, so it holds only the intent of the latest call; it stays null
     * until the first request is sent.
     */
    private Intent mIntent;
    private Object mActiveWorkplaceSessions;
    /**
     * Used to build each intent and to start and stop RestService.
     */
    private Context mContext;

    public Api(Context context) {
        mContext = context;
    }

    public void getWorkplaceByTag(ResultHandler handler, String tagCode) {
        // An empty tag code reports error_invalid_parameter and sends nothing; a null tag code
        // passes this check and is appended as the text null.
        if ("".equals(tagCode))
            handler.onFailure(R.string.error_invalid_parameter);
        else
            executeRequest(handler, "get", "workplaces/?tag_code=" + tagCode, "");
    }

    public void getWorkplaceByMac(ResultHandler handler, String mac) {
        // Same guard as getWorkplaceByTag: an empty MAC fails at once without a request.
        if ("".equals(mac))
            handler.onFailure(R.string.error_invalid_parameter);
        else
            executeRequest(handler, "get", "workplaces/get_by_node_mac/?mac_id=" + mac, "");
    }

    public void getToken(Handler handler, String username, String password) {
        // Credentials go as a JSON body in a POST to api_token/; if building the JSON fails, the
        // exception is only printed and the handler receives no message.
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("username", username);
            jsonBody.put("password", password);
            executeRequest(handler, "post", "api_token/", jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start a normal session
     */
    public void startSession(Integer workplace_id, Location currentLocation, ResultHandler handler) {
        try {
            JSONObject body = new JSONObject();
            body.put("workplace_id", workplace_id);
            // Without a location, the body holds only workplace_id, so the session starts with no
            // geo fields.
            if (currentLocation != null) {
                body.put("geo_lat",  currentLocation.getLatitude());
                body.put("geo_lon",  currentLocation.getLongitude());
                body.put("geo_accuracy",  currentLocation.getAccuracy());
            }
            executeRequest(handler, "post", "workplace_sessions/", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * start a beacon session
     */
    public void startBeaconSession(Integer workplace_id, String start_rssi, String end_node_mac, ResultHandler handler) {
        try {
            JSONObject body = new JSONObject();
            body.put("workplace_id", workplace_id);
            body.put("start_rssi", start_rssi);
            body.put("end_node_mac", end_node_mac);
            // Uses the same endpoint as startSession and differs only in the body, which carries
            // RSSI and end node values as strings instead of coordinates.
            executeRequest(handler, "post", "workplace_sessions/", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stopSession(long id, Handler handler) {
        // Closes the session with a PUT and an empty body; the overloads below add location or
        // RSSI data to the same close resource.
        executeRequest(handler, "put", "workplace_sessions/" + id + "/close/", "");
    }

    public void stopSession(long id, Location currentLocation, Handler handler) {
        try {
            JSONObject body = new JSONObject();
            // Coordinates are sent as strings with 12 decimals, and Locale.US keeps the dot as the
            // decimal separator on any device; for example, 52.1 becomes "52.100000000000". Unlike
            // startSession, currentLocation must not be null here.
            body.put("geo_lat", String.format(Locale.US, "%.12f", currentLocation.getLatitude()));
            body.put("geo_lon", String.format(Locale.US, "%.12f", currentLocation.getLongitude()));
            body.put("geo_accuracy", currentLocation.getAccuracy());
        executeRequest(handler, "put", "workplace_sessions/" + id + "/close/", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stopBeaconSession(long id, String end_rssi, Handler handler) {
        try {
            JSONObject body = new JSONObject();
            // The body holds only end_rssi; the session id is given in the path.
            body.put("end_rssi", end_rssi);
            executeRequest(handler, "put", "workplace_sessions/" + id + "/close/", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFavorite(long workplaceId, Handler handler) {
        // setFavorite and deleteFavorite use the same resource, and the HTTP method alone (POST or
        // DELETE) decides whether the favorite is added or removed.
        executeRequest(handler, "post", "workplaces/" + workplaceId + "/favorite", "");
    }

    public void deleteFavorite(long workplaceId, Handler handler) {
        executeRequest(handler, "delete", "workplaces/" + workplaceId + "/favorite", "");
    }

    public void getSessionList(Handler handler) {
        executeRequest(handler, "get", "workplace_sessions/active", "");
    }

    public void setSfeer(ResultHandler handler , long ws_id, int rating) {
        try {
            JSONObject body = new JSONObject();
            body.put("rating", rating);
            executeRequest(handler, "put", "workplace_sessions/" + ws_id + "/atmosphere", body.toString());
        } catch (JSONException e) {
            // Unlike most builders in this class, a JSON failure here is reported to the handler
            // as error_invalid_request instead of only being printed.
            handler.onFailure(R.string.error_invalid_request);
        }
    }

    /**
     * Execute a rest service.
     * Long request body's like images needs to handled by {@link #executeRequestWithToLargeBody}
     *
     * @param handler
     * @param method
     * @param resource
     * @param body
     */
    private void executeRequest(Handler handler, String method, String resource, String body) {
        // A fresh intent is built for each call and stored in mIntent, replacing the previous one.
        mIntent = new Intent(mContext, RestService.class);
        // The Messenger lets RestService post its reply Message back to this handler, so results
        // reach the handler's own thread.
        Messenger messenger = new Messenger(handler);
        mIntent.putExtra("MESSENGER", messenger);
        mIntent.putExtra("method", method);
        // The resource is appended with no separator added, so the full URI is the preference
        // value followed directly by the path, for example a base ending in "/" plus "categories".
        mIntent.putExtra("uri", AppContext.instance().getPreferences().getWebServerUri() + resource);
        // The token is read on every call, so a token saved after login applies to the next
        // request.
        mIntent.putExtra("token", AppContext.instance().getPreferences().getToken());
        mIntent.putExtra("body", body);
        // RestService is an IntentService, so queued intents are handled one after another on its
        // worker thread.
        mContext.startService(mIntent);
    }

    /**
     * Execute a request that has a big body, like an image. The body is not put in the intent,
     * the service reads it from the app context instead.
     * @param handler gives the resulthandler
     * @param method put, post or get
     * @param resource
     * @param type kind of body that the service has to fetch, e.g. "settings"
     */
    private void executeRequestWithToLargeBody(Handler handler, String method, String resource, String type ) {
        // No body extra is set here; the "type" extra tells RestService to read the body from
        // AppContext's temp body, so that body must be stored before this is called.
        mIntent = new Intent(mContext, RestService.class);
        Messenger messenger = new Messenger(handler);
        mIntent.putExtra("MESSENGER", messenger);
        mIntent.putExtra("method", method);
        mIntent.putExtra("uri", AppContext.instance().getPreferences().getWebServerUri() + resource);
        mIntent.putExtra("token", AppContext.instance().getPreferences().getToken());
        mIntent.putExtra("type", type);
        mContext.startService(mIntent);
    }

    public void getFavoriteList(ResultHandler handler) {
        executeRequest(handler, "get", "workplaces/favorites", "");
    }

    public void getSettings(ResultHandler handler) {
        executeRequest(handler, "get", "account/", "");
    }

    public void getCompanySettings(ResultHandler handler) {
        executeRequest(handler, "get", "account/company_settings", "");
    }

    public void saveSettings(JSONObject body, ResultHandler handler) {
        executeRequest(handler, "put", "account/", body.toString());
    }

    public void saveSettingsWithImage(ResultHandler handler) {
        // Relies on the caller having placed the settings JSON in AppContext's temp body, which
        // the service reads when it handles the intent, not at this call.
        executeRequestWithToLargeBody(handler, "put", "account/", "settings");
    }

    public void getEscaSettings(ResultHandler handler) {
        executeRequest(handler, "get", "account/esca_data", "");
    }

    public void getHistory(ResultHandler handler) {
        executeRequest(handler, "get", "workplace_sessions/history/", "");
    }

    public void getWorkplaces(long location_id, ResultHandler handler, boolean workplace_includes_occupancy, boolean select_workplace) {
        // The booleans are written as the text true or false; for example, location 7 with true
        // and false gives "workspaces/7?workplace_includes_occupancy=true&include_state=false".
        executeRequest(handler, "get", "workspaces/" + location_id + "?workplace_includes_occupancy=" + workplace_includes_occupancy + "&include_state=" + select_workplace, "");
    }

    public void getMap(String map_uri, ResultHandler handler) {
        // map_uri is used as the resource as is, so it must be relative to the server URI.
        executeRequest(handler, "get", map_uri, "");
    }

    public void getLocationsBySearch(String location, Double geoLat, Double geoLon, Integer limit, ResultHandler handler) {
        // Null coordinates or limit are appended as the text "null"; the query text is
        // percent-encoded.
        executeRequest(handler, "get", "locations/search?query=" + Uri.encode(location) + "&geo_lat=" + geoLat + "&geo_lon=" + geoLon + "&limit=" + limit, "");
    }

    public void getLocationsBySearch(String location, Integer limit, ResultHandler handler) {
        executeRequest(handler, "get", "locations/search?query=" + Uri.encode(location) + "&limit=" + limit, "");
    }

    public void getLocationsList(Double geoLat, Double geoLon, Integer limit, ResultHandler handler) {
        // Coordinates are not encoded; each Double is written with its own toString form, and a
        // null value becomes the text null.
        executeRequest(handler, "get", "locations/search?geo_lat=" + geoLat + "&geo_lon=" + geoLon + "&limit=" + limit, "");

    }

    public void getAllLocations(ResultHandler handler) {
        executeRequest(handler, "get", "locations", "");
    }

    public void getWhosAtWorkBySearch(String keyword, ResultHandler handler) {
        // Only the keyword is percent-encoded, so spaces and symbols in it cannot break the query
        // string.
        executeRequest(handler, "get", "users/colleagues?search=" + Uri.encode(keyword), "");
    }

    public void setBooking(ResultHandler handler, String tag, JSONObject booking) {
    if ("".equals(tag))
        handler.onFailure(R.string.error_invalid_parameter);
    else {
            // The booking is sent wrapped as {"booking": {...}}; if the put fails, the exception
            // is only printed and "{}" is posted.
            JSONObject body = new JSONObject();
            try {
                body.put("booking", booking);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            executeRequest(handler, "post", "bookings/?tag_code=" + tag, body.toString());
        }
    }

    public void editBooking(ResultHandler handler, String id, JSONObject booking) {
    if ("".equals(id))
        handler.onFailure(R.string.error_invalid_parameter);
        else {
            // Same wrapping as setBooking, but the booking id goes in the path and the call is a
            // PUT instead of a POST.
            JSONObject body = new JSONObject();
            try {
                body.put("booking", booking);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            executeRequest(handler, "put", "bookings/" + id + "/", body.toString());
        }
    }

    public void cancelBooking(String id, ResultHandler handler) {
        // Cancel and stop both send a PUT with an empty body to a sub-resource of the booking.
        executeRequest(handler, "put", "bookings/" + id + "/cancel", "");
    }

    public void stopBooking(String id, ResultHandler handler) {
        executeRequest(handler, "put", "bookings/" + id + "/stop", "");
    }

    public void setDateFilter(ResultHandler handler, String dateFilter) {
        JSONObject body = new JSONObject();
        try {
            // dateFilter must be JSON object text; if it does not parse, the exception is printed
            // and the body posted is "{}".
            body.put("search", new JSONObject(dateFilter));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        executeRequest(handler, "post", "workplaces/filter", body.toString());
    }

    public void getWorkplaceReservations(String tag, ResultHandler handler) {
        executeRequest(handler, "get", "bookings/calendar/?tag_code=" + tag, "");
    }

    public void getUserReservations(ResultHandler handler) {
        executeRequest(handler, "get", "bookings", "");
    }

    public void getWorkspacesByLocation(String locationId, ResultHandler handler, boolean workplaceIncludesOccupancy) {
        // include_workplaces is fixed to false, so this call asks for workspaces without their
        // workplaces.
        executeRequest(handler, "get", "workspaces/workspaces_for_location/?location_id=" + locationId + "&workplace_includes_occupancy=" + workplaceIncludesOccupancy + "&include_workplaces=false", "");
    }


    public void getWorkplacesByLocation(String locationId, ResultHandler handler, boolean workplaceIncludesOccupancy) {
        executeRequest(handler, "get", "workplaces/workplaces_for_location/?location_id=" + locationId + "&workplace_includes_occupancy=" +workplaceIncludesOccupancy, "");
    }

    public void getWorkplacesByLocationPaginated(String locationId, int limit, int offset, ResultHandler handler, boolean workplaceIncludesOccupancy) {
        // E.g. limit 20, offset 40 ends in "&limit=20&offset=40".
        executeRequest(handler, "get", "workplaces/workplaces_for_location_limited/?location_id=" + locationId + "&workplace_includes_occupancy=" + workplaceIncludesOccupancy + "&limit=" + limit + "&offset=" + offset, "");
    }

    public void getNearbyWorkplaces(String major, String minor, int max_distance, ResultHandler handler, boolean workplaceIncludesOccupancy) {
        // The max_distance argument is sent as the cm_range parameter.
        executeRequest(handler, "get", "workplaces/nearby_workplaces/?major=" + major + "&minor=" + minor + "&cm_range=" + max_distance + "&workplace_includes_occupancy=" + workplaceIncludesOccupancy, "");

    }



    public void getWorkspacesWithWorkplaces(String id, ResultHandler handler) {
        executeRequest(handler, "get", "locations/" + id + "/locationWithWorkplaces" , "");
    }

    public void getLocationById(String id, ResultHandler handler) {
        executeRequest(handler, "get", "locations/" + id, "");
    }

    public void getWorkplacesCountFroLocation(String location_id, ResultHandler handler) {
        executeRequest(handler, "get", "locations/" + location_id + "/workplaces_count", "");
    }



    public void getCategories(ResultHandler handler) {
        executeRequest(handler, "get", "categories", "");
    }


    /**
     * Service stopper
     */
    public void stopService() {
        // Stops the service using the latest stored intent; mIntent is null if no request has been
        // sent yet.
        mContext.stopService(mIntent);
    }
}
