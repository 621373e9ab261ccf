/*
 * Declares the request operations of a data source, closely matching Api's methods but with no
 * handler arguments, so an implementation must deliver results by its own means. The two nested
 * callback interfaces give a success path with either a single value or a list, and a no-data
 * path. Parameter types differ from Api in places: coordinates and limits are primitives here, and
 * bookings and settings use Gson's JsonObject rather than org.json's JSONObject.
 */
package net.torlalin.workometer_blue.api;

import android.location.Location;

import com.google.gson.JsonObject;

import java.util.List;

public interface OBDataSource {



    void getToken(String username, String password);

    void getWorkplaceByMac(String mac);

    void getWorkplaceByTag(String tag);

    void startSession(int location_id, Location currentLocation);

    void startBeaconSession(int locationId, String start_rssi, String minor);

    void stopSession(long sessionId);

    void stopSession(long sessionId, Location currentLocation);

    void stopBeaconSession(long sessionId, String end_rssi);


    void setFavorite(long workplaceId);

    void getFavoriteList();

    void deleteFavorite(long workplaceId);

    /**
     * Uses Gson's JsonObject, so an implementation that calls Api.setBooking has to convert it to
     * org.json's JSONObject.
     */
    void setBooking(String tag, JsonObject booking);

    void getUserReservations();


    void saveSettings(JsonObject body);

    void getSettings();

    void setSfeer(long sessionId, int sfeer_key);


    void getLocationsBySearch(String queryPrediction, int limit);

    void getAllLocations();

    void getWorkplaces(long location_id, boolean workplace_includes_occupancy, boolean select_workplace);

    void getLocationById(String location_id);

    void getWorkspacesByLocation(String location_id, boolean workplace_includes_occupancy);

    void getWorkplacesByLocation(String location_id, boolean workplace_includes_occupancy);

    void getWorkplacesByLocationPaginated(String location_id, int limit, int offset, boolean workplace_includes_occupancy);

    void getWorkplacesCountForLocation(String location_id);

    void getNearbyWorkplaces(String major, String minor, int max_distance, boolean workplace_includes_occupancy);



    void getEscaSettings();

    void getHistory();

    /**
     * Primitive doubles and int, so unlike Api.getLocationsList the values can never be null.
     */
    void getLocationsList(double geoLat, double geoLon, int alternativeLimit);

    void stopService();

    void getWhosAtWorkBySearch(String queryPrediction);

    void getSessionList();

    void getWorkplaceReservations(String id);


    /**
     * Interface callback for sync data.
     * @param <T>
     */
    interface LoadDataCallBack<T> {
        /**
         * Called with the single loaded value on success.
         */
        void onDataLoaded(T data);
        /**
         * Called when no value could be produced; it carries no reason.
         */
        void onDataNotAvailable();
    }

    /**
     * Interface callback for sync dataList.
     * @param <T>
     */
     interface LoadDataListCallBack<T> {
        /**
         * List form of the same callback, for results that hold many items.
         */
        void onDataLoaded(List<T> data);
        void onDataNotAvailable();
    }

    }
