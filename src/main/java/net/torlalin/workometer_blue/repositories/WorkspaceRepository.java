/*
 * Serves WorkspaceR records by workplace id, reading first from WorkspaceDao and going to the
 * network only when nothing is stored. The one-argument lookup returns the DAO's LiveData
 * directly. The two-argument lookup wraps the same DAO query in a NetworkBoundResource, which asks
 * OBService for every workspace of the given location when no cached row exists. It writes that
 * whole list through insertOrUpdate, and the workplace-id query then reads the result from the
 * database. setMapUri writes straight through the DAO on the caller's thread, without using the
 * executor.
 */
package net.torlalin.workometer_blue.repositories;

import androidx.lifecycle.LiveData;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.NetworkBoundResource;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;
import net.torlalin.workometer_blue.data.entity.WorkspaceR;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;
import net.torlalin.workometer_blue.data.remote.ApiResponse;
import net.torlalin.workometer_blue.data.remote.WorkspaceResponse;

@Singleton
public class WorkspaceRepository {

    private static final String LOG_TAG = "WorkspaceRepository";

    private final WorkspaceDao workspaceDao;
    private final PreferenceStorage preferenceStorage;
    private final OBService service;
    private final AppExecutor executor;

    @Inject
    public WorkspaceRepository(PreferenceStorage preferenceStorage,
                        OBService service,
                        WorkspaceDao workspaceDao,
                        AppExecutor executor) {
        this.preferenceStorage = preferenceStorage;
        this.service = service;
        this.workspaceDao = workspaceDao;
        this.executor = executor;
    }

    /**
     * Reads from the database only and never triggers a request, so it yields no row until
     * something has stored one.
     */
    public LiveData<WorkspaceR> getWorkspaceByWorkplace(int id) {
        return workspaceDao.getWorkspaceByWorkplaceId(id);
    }

    public LiveData<Resource<WorkspaceR>> getWorkspaceByWorkplace(int workplaceId, int locationId) {

        // The token is captured when the method is called, not when the fetch happens.
        String apitoken = preferenceStorage.getApiToken();

        return new NetworkBoundResource<WorkspaceR, WorkspaceResponse<List<WorkspaceR>>>(executor) {
            @Override
            protected void saveCallResult(WorkspaceResponse<List<WorkspaceR>> item) {
                // Stores every workspace in the location's response, not just the one for the
                // requested workplace.
                workspaceDao.insertOrUpdate(item.getWorkspaces());
            }

            @Override
            protected LiveData<WorkspaceR> loadFromDb() {
                return workspaceDao.getWorkspaceByWorkplaceId(workplaceId);
            }

            @Override
            protected LiveData<ApiResponse<WorkspaceResponse<List<WorkspaceR>>>> createCall() {
                // The request is keyed by location id while the cache is read by workplace id. For
                // example, workplace 7 at location 3 with no cached row fetches location 3's
                // workspaces and stores them, and then the lookup of workplace 7 finds a row only
                // if that list contained it.
                return service.getWorkspacesByLocationId(apitoken, locationId, false);
            }

            @Override
            protected boolean shouldFetch(WorkspaceR data) {
                // Fetches only when no row is cached; a stored row is never refreshed by this
                // resource.
                return data == null;
            }
        }.asLiveData();
    }

    public void setMapUri(String mapUri, int id) {
        workspaceDao.setMapUri(mapUri, id);
    }
}
