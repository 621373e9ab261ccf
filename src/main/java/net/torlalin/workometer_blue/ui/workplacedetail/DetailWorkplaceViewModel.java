/*
 * Serves the workplace detail screen by passing lookups to five repositories and turning the
 * results of state-changing calls into plain values. Most read methods return the repository
 * LiveData as they get it. Favorite and session calls run the repository's Resource stream through
 * Transformations.switchMap, and they emit plain strings or string lists only once a success or
 * error status arrives. The active-session stream is cached in a field on first request and kept
 * for the ViewModel's lifetime. Start and stop calls both overwrite one shared field with their
 * latest repository stream.
 */
package net.torlalin.workometer_blue.ui.workplacedetail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.Status;
import net.torlalin.workometer_blue.data.entity.Booking;
import net.torlalin.workometer_blue.data.entity.CategoryR;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR;
import net.torlalin.workometer_blue.data.entity.WorkspaceR;
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse;
import net.torlalin.workometer_blue.repositories.CategoryRepository;
import net.torlalin.workometer_blue.repositories.LocationRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceSessionRepository;
import net.torlalin.workometer_blue.repositories.WorkspaceRepository;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DetailWorkplaceViewModel extends ViewModel {

    /**
     * Each field holds the most recent repository stream for its call, and every new call replaces
     * it. A LiveData already returned to a caller keeps the source it was built from.
     */
    private MutableLiveData<Resource<WorkplaceR>> resultSetFavorite;
    private MutableLiveData<Resource<WorkplaceR>> resultDeleteFavorite;
    /**
     * Shared by startWorkplaceSession and stopWorkplaceSession, so it refers to whichever of the
     * two ran last.
     */
    private MutableLiveData<Resource<WorkplaceSessionResponse>> resultSessions;
    /**
     * Cached active-session stream. It stays null until getActiveSessions first runs.
     */
    private MutableLiveData<Resource<List<WorkplaceSessionR>>> sessions;

    private LiveData<Boolean> isLoading;

    private WorkplaceRepository workplaceRepository;
    private CategoryRepository categoryRepository;
    private LocationRepository locationRepository;
    private WorkspaceRepository workspaceRepository;
    private WorkplaceSessionRepository workplaceSessionRepository;

    /**
     * Dagger supplies all five repositories. Nothing is fetched until one of the methods is
     * called.
     */
    @Inject
    public DetailWorkplaceViewModel(WorkplaceRepository workplaceRepository, CategoryRepository categoryRepository,
                                    LocationRepository locationRepository, WorkspaceRepository workspaceRepository,
                                    WorkplaceSessionRepository workplaceSessionRepository) {
        this.workplaceRepository = workplaceRepository;
        this.categoryRepository = categoryRepository;
        this.locationRepository = locationRepository;
        this.workspaceRepository = workspaceRepository;
        this.workplaceSessionRepository = workplaceSessionRepository;
    }

    public LiveData<Resource<WorkplaceR>> getWorkplaceById(int workplaceId) {
        return workplaceRepository.getWorkplaceById(workplaceId);
    }

    public LiveData<Resource<WorkplaceR>> getWorkplaceByTag(String tag) {
        return workplaceRepository.getWorkplaceByTag(tag);
    }

    /**
     * Emits "success" or "error" once the repository reports that status. A null Resource or any
     * other status leaves the returned LiveData without a value, so observers are not called for
     * it.
     */
    public LiveData<String> setFavorite(int workplaceId) {

        resultSetFavorite = workplaceRepository.setFavorite(workplaceId);

        // switchMap builds a fresh MutableLiveData for every emission of the source. Each status
        // change therefore replaces the previous result rather than adding to it.
        LiveData<String> liveData = Transformations.switchMap(resultSetFavorite,
                data -> {
                    MutableLiveData<String> result = new MutableLiveData<>();

                    if (data != null) {
                        if (data.status == Status.SUCCESS) {
                            result.setValue("success");
                        } else if (data.status == Status.ERROR) {
                            result.setValue("error");
                        }
                    }

                    return result;
                });
        return liveData;
    }

    /**
     * Maps the delete result to "success" or "error" in the same way setFavorite maps its result.
     */
    public LiveData<String> deleteFavorite(int workplaceId) {

        resultDeleteFavorite = workplaceRepository.deleteFavorite(workplaceId);

        LiveData<String> result = Transformations.switchMap(resultDeleteFavorite,
                data -> {
                    MutableLiveData<String> result1 = new MutableLiveData<>();
                    if (data.status == Status.SUCCESS) {
                        result1.setValue("success");
                    } else if (data.status == Status.ERROR) {
                        result1.setValue("error");
                    }
                    return result1;
                });
        return result;
    }

    public LiveData<Resource<CategoryR>> getCategoryByWorkplace(int workplaceId) {
        return categoryRepository.getCategoryByWorkplace(workplaceId);
    }

    /**
     * Unwraps the Resource and emits only its data, dropping status and message. Loading and error
     * states therefore reach the observer as whatever data the Resource holds at that moment.
     */
    public LiveData<WorkspaceR> getWorkspaceByWorkplace(int workpalceId, int locationId) {
        return Transformations.map(workspaceRepository.getWorkspaceByWorkplace(workpalceId, locationId), resource -> resource.data);
    }

    public LiveData<Resource<List<LocationR>>> getLocations() {
        return locationRepository.getLocations();
    }

    public LiveData<Resource<LocationR>> getLocationById(int locationId) {
        return locationRepository.getLocationById(locationId);
    }

    /**
     * Passes the URI to the workspace repository and gives the caller nothing to observe.
     */
    public void setMapUri(String uri, int workspaceId) {
        workspaceRepository.setMapUri(uri, workspaceId);
    }

    /**
     * The emitted list's first entry is the outcome. An operation equal to "created" gives
     * [operation, session id], and any other operation gives [operation, first error's text]. An
     * error whose message contains "operation" gives ["too many sessions"], and any other error
     * gives ["error"]. For example, a created session with id 42 yields ["created", "42"].
     */
    public LiveData<ArrayList<String>> startWorkplaceSession(int workplaceId, double latitude, double longitude, float accurancy) {

        resultSessions = workplaceSessionRepository.startSession(workplaceId, latitude, longitude, accurancy);

        LiveData<ArrayList<String>> result = Transformations.switchMap(resultSessions, data -> {
            MutableLiveData<ArrayList<String>> result1 = new MutableLiveData<>();
            ArrayList<String> list = new ArrayList<>();

            if (data != null) {
                if (data.status == Status.SUCCESS) {
                    // A successful Resource without data sets no value, so observers receive
                    // nothing for it.
                    if (data.data != null) {
                        if (data.data.getOperation().equals("created")) {
                            list.add(data.data.getOperation());
                            list.add(String.valueOf(data.data.getWorkplaceSession().getId()));

                        } else {
                            list.add(data.data.getOperation());
                            list.add(data.data.getError().get(0).toString());
                        }
                        result1.setValue(list);
                    }
                } else if (data.status == Status.ERROR) {
                    if (data.message != null) {
                        // A substring check on the error message is the only way this code tells a
                        // session limit apart from other failures.
                        if (data.message.contains("operation")) {
                            list.add("too many sessions");
                        } else {
                            list.add("error");
                        }
                    } else {
                        list.add("error");
                    }
                    result1.setValue(list);
                }
            }

            return result1;
        });
        return result;
    }

    /**
     * Emits ["success", session state of the session's workplace] on success, or ["error"] on
     * error. Any other status emits nothing.
     */
    public LiveData<ArrayList<String>> stopWorkplaceSession(long workplaceSessionId) {

        resultSessions = workplaceSessionRepository.stopSession(workplaceSessionId);

        LiveData<ArrayList<String>> result = Transformations.switchMap(resultSessions, data -> {
            MutableLiveData<ArrayList<String>> result1 = new MutableLiveData<>();
            ArrayList<String> list = new ArrayList<>();

            if (data != null) {
                if (data.status == Status.SUCCESS) {
                    list.add("success");
                    list.add(data.data.getWorkplaceSession().getWorkplace().getSessionState());
                    result1.setValue(list);
                } else if (data.status == Status.ERROR) {
                    list.add("error");
                    result1.setValue(list);

                }
            }
            return result1;
        });

        return result;
    }

    /**
     * Fetches only on the first call. Later calls return the same cached LiveData, so new values
     * arrive only if the repository stream itself updates.
     */
    public LiveData<Resource<List<WorkplaceSessionR>>> getActiveSessions() {
        if (sessions == null) {
            fetchActiveSessions();
        }

        return sessions;
    }

    /**
     * If the cached LiveData already has observers, the repository's current value is posted into
     * it, which keeps those observers attached. Otherwise the field is replaced by the
     * repository's LiveData. getActiveSessions calls this only while the field is null, so from
     * there the replace branch runs.
     */
    private void fetchActiveSessions() {
        if (sessions != null && sessions.hasObservers())
            sessions.postValue(workplaceSessionRepository.getActiveSessions().getValue());
        else sessions = workplaceSessionRepository.getActiveSessions();
    }


    /**
     * Requests bookings for a four-hour window that starts at the current hour. The end is taken
     * from the already truncated start, so it is on the hour too. A start of 22:00 ends at 02:00
     * on the next date.
     */
    public LiveData<Resource<List<Booking>>> getBookings(int workplaceId) {
        // Zeroing minute, second and nano truncates to the hour, so 09:37:12.5 becomes 09:00:00.
        OffsetDateTime startDate = OffsetDateTime.now().withMinute(0).withSecond(0).withNano(0);
        OffsetDateTime endDate = startDate.plusHours(4);
        endDate.withMinute(0).withSecond(0).withNano(0);

        // Date and time are formatted separately and joined with a space, so the strings carry no
        // 'T' separator and no offset. A 09:00 start is sent as the ISO date, a space, then
        // 09:00:00. The matching end is the same form with 13:00:00.
        String sDate = startDate.format(DateTimeFormatter.ISO_LOCAL_DATE).concat(" ").concat(startDate.format(DateTimeFormatter.ISO_LOCAL_TIME));
        String eDate = endDate.format(DateTimeFormatter.ISO_LOCAL_DATE).concat(" ").concat(endDate.format(DateTimeFormatter.ISO_LOCAL_TIME));

        return workplaceRepository.getBookingsByWorkplaceId(workplaceId, sDate, eDate);
    }
}
