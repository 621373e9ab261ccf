/*
 * Provides location data as observable resources, drawn from the local location table, the remote
 * location endpoints, or the network alone. The list and single-location methods build
 * NetworkBoundResource objects whose callbacks read from LocationDao, decide whether to refetch,
 * call OBService and store responses with insertOrUpdate. Each call uses the API token read when
 * the method was called. The nearby search builds a NetworkOnlyResource that only unwraps the
 * response list and writes nothing to the database. One 30-day rate limiter field holds the
 * refetch state for every resource the repository creates.
 */
package net.torlalin.workometer_blue.repositories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.NetworkBoundResource;
import net.torlalin.workometer_blue.data.NetworkOnlyResource;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.dao.LocationDao;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;
import net.torlalin.workometer_blue.data.remote.ApiResponse;
import net.torlalin.workometer_blue.data.remote.LocationResponse;
import net.torlalin.workometer_blue.util.RateLimiter;

@Singleton
public class LocationRepository {
    private final PreferenceStorage preferenceStorage;
    private final OBService service;
    private final LocationDao locationDao;
    private final AppExecutor executor;

    /**
     * Two kinds of key are used: "OBLocationList" for the whole list, and "OBLocation" plus an id
     * for single rows.
     */
    private RateLimiter<String> rateLimiter = new RateLimiter<>(30, TimeUnit.DAYS);

    @Inject
    public LocationRepository(PreferenceStorage preferenceStorage, OBService service, LocationDao locationDao,
                              AppExecutor executor) {
        this.preferenceStorage = preferenceStorage;
        this.service = service;
        this.locationDao = locationDao;
        this.executor = executor;
    }

    private static final String LOG_TAG = "LocationRepository";

    public LiveData<Resource<List<LocationR>>> getLocations() {
        final String apiToken = preferenceStorage.getApiToken();

        return new NetworkBoundResource<List<LocationR>, LocationResponse<List<LocationR>>>(executor) {

            @Override
            protected void saveCallResult(@NonNull LocationResponse<List<LocationR>> item) {
                locationDao.insertOrUpdate(item.getLocations());
            }

            @NonNull
            @Override
            protected LiveData<List<LocationR>> loadFromDb() {
                return locationDao.getLocations();
            }

            @Override
            protected LiveData<ApiResponse<LocationResponse<List<LocationR>>>> createCall() {
                return service.getLocations(apiToken);
            }

            @Override
            protected boolean shouldFetch(@Nullable List<LocationR> data) {
                // Fetches in three cases: nothing is cached, the table is empty, or the list key
                // is due. Because of the short-circuit, the first two cases never consult the
                // limiter.
                return data == null || data.isEmpty() || rateLimiter.shouldFetch("OBLocationList");
            }
        }.asLiveData();
    }


    public LiveData<Resource<LocationR>> getLocationById(int id) {
        final String apiToken = preferenceStorage.getApiToken();
        return new NetworkBoundResource<LocationR, LocationResponse<LocationR>>(executor) {

            @Override
            protected void saveCallResult(@NonNull LocationResponse<LocationR> item) {
                // Only the one unwrapped location from the response is written.
                locationDao.insertOrUpdate(item.getLocation());
            }

            @NonNull
            @Override
            protected LiveData<LocationR> loadFromDb() {

                return locationDao.getLocationById(id);
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<LocationResponse<LocationR>>> createCall() {
                return service.getLocationById(apiToken, id);
            }

            @Override
            protected boolean shouldFetch(@Nullable LocationR data) {
                // The key is built from the cached row's id, so location 5 gives "OBLocation5". It
                // is separate from the list key, so refreshing the list does not reset it.
                return data == null || rateLimiter.shouldFetch("OBLocation" + data.getId());
            }
        }.asLiveData();
    }

    /**
     * Latitude and longitude stay strings and go to the service unchanged, together with limit.
     * The results reach the observer but are never cached, so getLocations will not see them.
     */
    public LiveData<Resource<List<LocationR>>> getLocationsByLatLon(String latitude, String longitude, int limit) {
        final String apiToken = preferenceStorage.getApiToken();
        return new NetworkOnlyResource<List<LocationR>, LocationResponse<List<LocationR>>>(executor) {

            @Override
            protected LiveData<ApiResponse<LocationResponse<List<LocationR>>>> createCall() {
                return service.getLocationsByLatLon(apiToken, latitude, longitude, limit);
            }

            @Override
            protected List<LocationR> processResult(@NonNull LocationResponse<List<LocationR>> item) {
                return item.getLocations();
            }
        }.asLiveData();
    }
}
