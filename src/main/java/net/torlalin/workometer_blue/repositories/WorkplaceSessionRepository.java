/*
 * Wraps the three workplace-session calls of the OBService API (start, stop and list active
 * sessions) as network-only resources that are never stored locally. Each public method reads the
 * API token from PreferenceStorage when it is called. It then builds an anonymous
 * NetworkOnlyResource on the shared AppExecutor, where createCall() issues the request and
 * processResult() turns the response body into the value the caller sees. Callers receive that
 * resource's MutableLiveData and observe the Resource it emits. Each method call creates a new
 * resource and request, and the repository keeps no state between calls.
 */
package net.torlalin.workometer_blue.repositories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.NetworkOnlyResource;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;
import net.torlalin.workometer_blue.data.remote.ApiResponse;
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse;

@Singleton
public class WorkplaceSessionRepository {

    private static final String LOG_TAG = "WorkplaceSessionRepository";

    private final PreferenceStorage preferenceStorage;
    private final OBService service;
    private final AppExecutor executor;

    @Inject
    public WorkplaceSessionRepository(PreferenceStorage preferenceStorage,
                               OBService service,
                               AppExecutor executor) {
        this.preferenceStorage = preferenceStorage;
        this.service = service;
        this.executor = executor;
    }

    /**
     * Sends the workplace id together with the device's latitude, longitude and location accuracy
     * when a session starts.
     */
    public MutableLiveData<Resource<WorkplaceSessionResponse>> startSession(int workplaceId, double locationLat, double locationLon, float accuracy) {

        // The token is read once, before the resource is built, and captured by the anonymous
        // class. The request therefore uses the token that was stored at the moment startSession
        // was called.
        String apiToken = preferenceStorage.getApiToken();

        return new NetworkOnlyResource<WorkplaceSessionResponse, WorkplaceSessionResponse<Object>>(executor) {

            @Override
            protected LiveData<ApiResponse<WorkplaceSessionResponse<Object>>> createCall() {
                return service.startWorkplaceSession(apiToken,workplaceId, locationLat, locationLon, accuracy);
            }

            // Passes the whole session response through unchanged, so the caller sees the same
            // object that the service returned.
            @Override
            protected WorkplaceSessionResponse processResult(WorkplaceSessionResponse item) {
                return item;
            }
        }.asMutableLiveData();
    }

    /**
     * Ends the session with this id. The id is the only request value besides the token.
     */
    public MutableLiveData<Resource<WorkplaceSessionResponse>> stopSession(long sessionId) {

        String apiToken = preferenceStorage.getApiToken();

        // The raw response type is the same as in startSession, and processResult again returns it
        // unchanged.
        return new NetworkOnlyResource<WorkplaceSessionResponse, WorkplaceSessionResponse<Object>>(executor) {

            @Override
            protected LiveData<ApiResponse<WorkplaceSessionResponse<Object>>> createCall() {
                return service.stopWorkplaceSession(apiToken, sessionId);
            }

            @Override
            protected WorkplaceSessionResponse processResult(WorkplaceSessionResponse item) {
                return item;
            }
        }.asMutableLiveData();
    }

    /**
     * Fetches the sessions that are currently active on the server. Nothing is cached, so each
     * call makes a new request.
     */
    public MutableLiveData<Resource<List<WorkplaceSessionR>>> getActiveSessions() {

        String apiToken = preferenceStorage.getApiToken();

        return new NetworkOnlyResource<List<WorkplaceSessionR>, WorkplaceSessionResponse<List<WorkplaceSessionR>>>(executor) {

            @Override
            protected LiveData<ApiResponse<WorkplaceSessionResponse<List<WorkplaceSessionR>>>> createCall() {
                return service.getActiveSessions(apiToken);
            }

            @Override
            protected List<WorkplaceSessionR> processResult(WorkplaceSessionResponse<List<WorkplaceSessionR>> item) {
                // Unlike the start and stop calls, this call unwraps the response and returns only
                // its session list.
                return item.getSessions();
            }
        }.asMutableLiveData();
    }
}
