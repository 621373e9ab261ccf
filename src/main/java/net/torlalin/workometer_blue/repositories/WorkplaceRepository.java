/*
 * Gives callers workplace data, favorites and bookings as observable resources. Reads by id or by
 * tag go through NetworkBoundResource: rows are observed from WorkplaceDao, and a response is
 * written inside one database transaction together with its category and workspace. The refetch
 * rule differs per method. Favorite changes use NetworkChangeResource, which calls the server and
 * then sets the local favorite flag on the same row. Bookings, the favorite list and the tag
 * lookup without storage use NetworkOnlyResource and keep nothing. Every method reads the API
 * token once, when it is called.
 */
package net.torlalin.workometer_blue.repositories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.NetworkBoundResource;
import net.torlalin.workometer_blue.data.NetworkChangeResource;
import net.torlalin.workometer_blue.data.NetworkOnlyResource;
import net.torlalin.workometer_blue.data.OBDataBase;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.dao.CategoryDao;
import net.torlalin.workometer_blue.data.dao.LocationDao;
import net.torlalin.workometer_blue.data.dao.WorkplaceDao;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;
import net.torlalin.workometer_blue.data.entity.Booking;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;
import net.torlalin.workometer_blue.data.remote.ApiResponse;
import net.torlalin.workometer_blue.data.remote.BookingResponse;
import net.torlalin.workometer_blue.data.remote.WorkplaceResponse;
import net.torlalin.workometer_blue.util.RateLimiter;

import org.threeten.bp.Instant;

@Singleton
public class WorkplaceRepository {
    private final PreferenceStorage preferenceStorage;
    private final OBService service;
    private final WorkplaceDao workplaceDao;
    private final CategoryDao categoryDao;
    private final WorkspaceDao workspaceDao;
    private final LocationDao locationDao;
    private final AppExecutor executor;
    /**
     * Used only for runInTransaction, which groups the multi-table writes in the two save
     * callbacks.
     */
    private final OBDataBase obDataBase;

    /**
     * A one-minute window whose state is shared by every tag lookup this instance makes. Keys are
     * "OBWorkplace" plus an id.
     */
    private RateLimiter rateLimiter = new RateLimiter<String>(1, TimeUnit.MINUTES);

    @Inject
    public WorkplaceRepository(PreferenceStorage preferenceStorage, OBService service, WorkplaceDao workplaceDao, CategoryDao categoryDao, WorkspaceDao workspaceDao, LocationDao locationDao, AppExecutor executor, OBDataBase obDataBase) {
        this.preferenceStorage = preferenceStorage;
        this.service = service;
        this.workplaceDao = workplaceDao;
        this.categoryDao = categoryDao;
        this.workspaceDao = workspaceDao;
        this.locationDao = locationDao;
        this.executor = executor;
        this.obDataBase = obDataBase;
    }

    private static final String LOG_TAG = "WorkplaceRepository";

    /**
     * Returns a MutableLiveData, so the caller can also post values into it.
     */
    public MutableLiveData<Resource<WorkplaceR>> getWorkplaceById(int id) {
        final String apiToken = preferenceStorage.getApiToken();

        return new NetworkBoundResource<WorkplaceR, WorkplaceResponse<WorkplaceR>>(executor) {

            @Override
            protected void saveCallResult(@NonNull WorkplaceResponse<WorkplaceR> item) {
                // The transaction keeps the category, workspace and workplace writes together, so
                // an exception in any step leaves none of them stored.
                obDataBase.runInTransaction(() -> {
                    // Save workplace category or skip if already exist
                    if (categoryDao.getCategoryObjById(item.getWorkplace().getCategory().getId()) == null) {
                        categoryDao.insertOrUpdate(item.getWorkplace().getCategory());
                    }
                    // Save workplace metadata only if the workspace location is already cached
                    if (locationDao.getLocationObjById(item.getWorkplace().getWorkspace().getLocationId()) != null) {
                        // Save workplace workspace or skip if already exist
                        if (workspaceDao.getWorkspaceObjById(item.getWorkplace().getWorkspace().getId()) == null) {
                            workspaceDao.insertOrUpdate(item.getWorkplace().getWorkspace());
                        }
                        // Save workplace
                        item.getWorkplace().setLastRequest(Instant.now());
                        item.getWorkplace().setCategoryId(item.getWorkplace().getCategory().getId());
                        item.getWorkplace().setWorkspaceId(item.getWorkplace().getWorkspace().getId());
                        workplaceDao.insertOrUpdate(item.getWorkplace());
                    }
                });
            }

            @NonNull
            @Override
            protected LiveData<WorkplaceR> loadFromDb() {
                return workplaceDao.getWorkplaceById(id);
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<WorkplaceResponse<WorkplaceR>>> createCall() {
                return service.getWorkplaceById(apiToken, id);
            }

            @Override
            protected boolean shouldFetch(@Nullable WorkplaceR data) {
                // Always true, so every call asks the server even when a row is cached, and the
                // rate limiter is never consulted on this path.
                return true;
            }

        }.asMutableLiveData();
    }

    public LiveData<Resource<WorkplaceR>> getWorkplaceByTag(String tagCode) {
        final String apiToken = preferenceStorage.getApiToken();

        return new NetworkBoundResource<WorkplaceR, WorkplaceResponse<WorkplaceR>>(executor) {

            @Override
            protected void saveCallResult(@NonNull WorkplaceResponse<WorkplaceR> item) {
                // Uses the same save rules as getWorkplaceById: the category only if it is
                // missing, and the workspace and workplace only if their location is cached.
                obDataBase.runInTransaction(() -> {
                    // Save workplace category or skip if already exist
                    if (categoryDao.getCategoryObjById(item.getWorkplace().getCategory().getId()) == null) {
                        categoryDao.insertOrUpdate(item.getWorkplace().getCategory());
                    }
                    // Save workplace metadata only if the workspace location is already cached
                    if (locationDao.getLocationObjById(item.getWorkplace().getWorkspace().getLocationId()) != null) {
                        // Save workplace workspace or skip if already exist
                        if (workspaceDao.getWorkspaceObjById(item.getWorkplace().getWorkspace().getId()) == null) {
                            workspaceDao.insertOrUpdate(item.getWorkplace().getWorkspace());
                        }
                        // Save workplace
                        item.getWorkplace().setLastRequest(Instant.now());
                        item.getWorkplace().setCategoryId(item.getWorkplace().getCategory().getId());
                        item.getWorkplace().setWorkspaceId(item.getWorkplace().getWorkspace().getId());
                        workplaceDao.insertOrUpdate(item.getWorkplace());
                    }
                });
            }

            @NonNull
            @Override
            protected LiveData<WorkplaceR> loadFromDb() {
                return workplaceDao.getWorkplaceByTag(tagCode);
            }

            @Override
            protected LiveData<ApiResponse<WorkplaceResponse<WorkplaceR>>> createCall() {
                return service.getWorkplaceByTag(apiToken, tagCode);
            }

            @Override
            protected boolean shouldFetch(@Nullable WorkplaceR data) {
                // Fetches when no row matches the tag. Otherwise the limiter decides by workplace
                // id within a one-minute window; workplace 12 uses the key "OBWorkplace12".
                return data == null || rateLimiter.shouldFetch("OBWorkplace" + data.getId());
            }

        }.asLiveData();
    }

    /**
     * Calls the same tag endpoint as getWorkplaceByTag but stores nothing, so the database and the
     * rate limiter are left untouched.
     */
    public LiveData<Resource<WorkplaceR>> geWorkplaceByTagNoDb(String tagCode) {
        final String apiToken = preferenceStorage.getApiToken();

        return new NetworkOnlyResource<WorkplaceR, WorkplaceResponse<WorkplaceR>>(executor) {

            @Override
            protected LiveData<ApiResponse<WorkplaceResponse<WorkplaceR>>> createCall() {
                return service.getWorkplaceByTag(apiToken, tagCode);
            }

            @Override
            protected WorkplaceR processResult(@NonNull WorkplaceResponse item) {
                return item.getWorkplace();
            }
        }.asLiveData();
    }

    public MutableLiveData<Resource<WorkplaceR>> setFavorite(int id) {
        final String apiToken = preferenceStorage.getApiToken();
        // The server reply carries no body, hence Void. The observed value is the workplace row
        // read from the database.
        return new NetworkChangeResource<WorkplaceR, Void>(executor) {
            @NonNull
            @Override
            protected LiveData<WorkplaceR> loadFromDb() {
                return workplaceDao.getWorkplaceById(id);

            }

            @Override
            protected LiveData<ApiResponse<Void>> createCall() {
                return service.setFavorite(apiToken, id);
            }

            @Override
            protected void saveCallResult(Void item) {
                // Ignores the empty reply and sets the local flag to true for this id, so the
                // cached row shows the change without a refetch.
                workplaceDao.setFavorite(true, id);
            }
        }.asMutableLiveData();

    }

    public MutableLiveData<Resource<WorkplaceR>> deleteFavorite(int id){
        final String apiToken = preferenceStorage.getApiToken();
        return new NetworkChangeResource<WorkplaceR, Void>(executor) {
            @NonNull
            @Override
            protected LiveData<WorkplaceR> loadFromDb() {
                return workplaceDao.getWorkplaceById(id);
            }

            @Override
            protected LiveData<ApiResponse<Void>> createCall() {
                return service.deleteFavorite(apiToken, id);
            }

            @Override
            protected void saveCallResult(Void item) {
                // Works like setFavorite but sets the flag to false.
                workplaceDao.setFavorite(false, id);
            }
        }.asMutableLiveData();
    }

    /**
     * start and end are passed to the service as strings, unchanged. The bookings are returned but
     * not cached.
     */
    public LiveData<Resource<List<Booking>>> getBookingsByWorkplaceId(int workplaceId, String start, String end) {
        final String apiToken = preferenceStorage.getApiToken();
        return new NetworkOnlyResource<List<Booking>, BookingResponse<List<Booking>>>(executor) {

            @Override
            protected LiveData<ApiResponse<BookingResponse<List<Booking>>>> createCall() {
                return service.getBookingsByWorkplaceId(apiToken, workplaceId, start, end);
            }

            @Override
            protected List<Booking> processResult(@NonNull BookingResponse item) {
                return item.getBookings();
            }
        }.asLiveData();
    }

    /**
     * The list comes only from the network. The favorite flags stored in the workplace table are
     * not updated from it, so they can differ from this result.
     */
    public LiveData<Resource<List<WorkplaceR>>> getFavoriteWorkplaces() {
        final String apiToken = preferenceStorage.getApiToken();
        return new NetworkOnlyResource<List<WorkplaceR>, WorkplaceResponse<List<WorkplaceR>>>(executor) {

            @Override
            protected LiveData<ApiResponse<WorkplaceResponse<List<WorkplaceR>>>> createCall() {
                return service.getFavoriteWorkplaces(apiToken);
            }

            @Override
            protected List<WorkplaceR> processResult(@NonNull WorkplaceResponse<List<WorkplaceR>> item) {
                return item.getWorkplaces();
            }
        }.asLiveData();
    }
}
