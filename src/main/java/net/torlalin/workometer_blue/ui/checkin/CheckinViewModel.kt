/*
 * Turns check-in screen actions into one-shot Event values on private MutableLiveData, which
 * observers read through read-only LiveData. Data queries go to the injected repositories, and the
 * latest workplace and location results are kept in fields. The open-session list is held locally:
 * setSessions fills it, workplaceHasOpenSession searches it and removeSession trims it. onClick
 * records whether a session or a favorite started the last navigation to the session fragment.
 * startSession and stopSession run their repository calls on the IO dispatcher and emit one result
 * each.
 */
package net.torlalin.workometer_blue.ui.checkin

import android.location.Location
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers

import net.torlalin.workometer_blue.data.Resource
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.LocationR
import net.torlalin.workometer_blue.data.entity.WorkplaceR
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse
import net.torlalin.workometer_blue.repositories.LocationRepository
import net.torlalin.workometer_blue.repositories.WorkplaceRepository
import net.torlalin.workometer_blue.repositories.WorkplaceSessionRepository
import net.torlalin.workometer_blue.repositories.session.SessionRepository
import net.torlalin.workometer_blue.ui.Event
import net.torlalin.workometer_blue.util.Util

class CheckinViewModel @Inject constructor(
    private val workplaceRepository: WorkplaceRepository,
    private val locationRepository: LocationRepository,
    private val workplaceSessionRepository: WorkplaceSessionRepository,
    private val sessionRepository: SessionRepository
) : ViewModel() {

    /**
     * A listener that reads getOnCLick() while being notified sees the click it is notified of,
     * because the click type is set before the event is posted.
     */
    private val LOG_TAG = CheckinViewModel::class.java.simpleName
    /**
     * Replaced on every getWorkplaceByTagCode call, so it holds only the most recent LiveData.
     */
    private var workplace: LiveData<Resource<WorkplaceR>>? = null
    /**
     * Null until getLocationsByLatLon first runs, so getLocations returns null before any query.
     */
    private var locations: LiveData<Resource<List<LocationR>>>? = null
    /**
     * Swapped for a fresh mutable copy by setSessions, so removeSession never touches the caller's
     * list.
     */
    private var sessions: MutableList<WorkplaceSessionR> = mutableListOf()
    /**
     * Starts at 0, which matches neither click constant; after that it keeps the last constant
     * set.
     */
    private var onClick: Int = 0

    /**
     * Each pair keeps posting inside the ViewModel; observers get only the read-only LiveData
     * view.
     */
    private val _navigateToScanScreen = MutableLiveData<Event<Unit>>()
    val navigateToScanScreen: LiveData<Event<Unit>> = _navigateToScanScreen

    private val _startSession = MutableLiveData<Event<Unit>>()
    val startSession: LiveData<Event<Unit>> = _startSession

    private val _stopSession = MutableLiveData<Event<WorkplaceSessionR>>()
    val stopSession: LiveData<Event<WorkplaceSessionR>> = _stopSession

    private val _tagCodeAvailable = MutableLiveData<Event<String>>()
    val tagCodeAvailable: LiveData<Event<String>> = _tagCodeAvailable

    private val _currentLocation = MutableLiveData<Event<Location>>()
    val currentLocation: LiveData<Event<Location>> = _currentLocation

    private val _navigateToLocationFragment = MutableLiveData<Event<LocationR>>()
    val navigateToLocationFragment: LiveData<Event<LocationR>> = _navigateToLocationFragment

    private val _navigateToSessionFragmentFromSession = MutableLiveData<Event<WorkplaceSessionR>>()
    val navigateToSessionFragmentFromSession: LiveData<Event<WorkplaceSessionR>> =
        _navigateToSessionFragmentFromSession

    private val _navigateToSessionFragmentFromFavorite = MutableLiveData<Event<WorkplaceR>>()
    val navigateToSessionFragmentFromFavorite: LiveData<Event<WorkplaceR>> =
        _navigateToSessionFragmentFromFavorite

    private val _navigateToMapActivity = MutableLiveData<Event<String>>()
    val navigateToMapActivity: LiveData<Event<String>> = _navigateToMapActivity

    companion object {
        private const val ON_SESSION_CLICK = 5
        private const val ON_FAVORITE_CLICK = 6
    }

    fun onClickScanButton() {
        // Assigning value uses LiveData.setValue, so this and the other click handlers must run on
        // the main thread.
        _navigateToScanScreen.value = Event(Unit)
    }

    fun onClickStartButton() {
        _startSession.value = Event(Unit)
    }

    fun onClickStopButton(session: WorkplaceSessionR) {
        _stopSession.value = Event(session)
    }

    fun setTagCode(tagCode: String) {
        _tagCodeAvailable.value = Event(tagCode)
    }

    fun setCurrentLocation(location: Location?) {
        // A null location posts nothing, so observers keep the previous event.
        location?.let { _currentLocation.value = Event(it) }
    }

    fun checkQRCodeValue(qrContent: String) {
        val parts = qrContent.split("/")
        val tagNo = when {
            qrContent.startsWith("URL") -> parts[parts.size - 1]
            // Here the tag is the second-to-last part, so "undefined/AB-12/x" gives "AB-12".
            qrContent.startsWith("undefined") -> parts[parts.size - 2]
            qrContent.startsWith("https://") -> parts[parts.size - 1]
            else -> qrContent
        }
        // Input with none of the three prefixes is posted whole as the tag code.
        _tagCodeAvailable.value = Event(tagNo)
        Log.d("ADebugTag", "Value: $qrContent")
    }

    fun onClickLocationItem(location: LocationR) {
        _navigateToLocationFragment.value = Event(location)
    }

    fun navigateToSessionFragment(session: WorkplaceSessionR) {
        onClick = ON_SESSION_CLICK
        _navigateToSessionFragmentFromSession.value = Event(session)
    }

    fun onClickShowMapButton(session: WorkplaceSessionR) {
        _navigateToMapActivity.value = Event(Gson().toJson(session))
    }

    fun onClickFavoriteItem(favoriteWorkplace: WorkplaceR) {
        onClick = ON_FAVORITE_CLICK
        _navigateToSessionFragmentFromFavorite.value = Event(favoriteWorkplace)
    }

    fun isTagCodeCorrect(tagCode: String): Boolean {
        // The anchored pattern takes only ASCII letters, digits and hyphens, so "AB-12" fits and
        // "AB 12" does not.
        return Util.IsMatch(tagCode, "^[A-Za-z0-9\\-]*$")
    }

    fun getWorkplaceByTagCode(tagCode: String): LiveData<Resource<WorkplaceR>> {
        workplace = workplaceRepository.geWorkplaceByTagNoDb(tagCode)
        // The value is read back through the nullable field, so a null repository result throws
        // NullPointerException here.
        return workplace ?: throw NullPointerException()
    }

    fun getLocationsByLatLon(
        latitude: String,
        longitude: String,
        limit: Int
    ): LiveData<Resource<List<LocationR>>> {
        // Stored so that later getLocations calls return this most recent query's LiveData.
        locations = locationRepository.getLocationsByLatLon(latitude, longitude, limit)
        return locations ?: throw NullPointerException()
    }

    fun getFavoriteWorkplaces(): LiveData<Resource<List<WorkplaceR>>> {
        return workplaceRepository.getFavoriteWorkplaces()
    }

    fun getActiveSessions(): LiveData<Resource<List<WorkplaceSessionR>>> {
        return workplaceSessionRepository.getActiveSessions()
    }

    fun getLocations() = locations

    fun getSessions() = sessions

    fun setSessions(sessionList: List<WorkplaceSessionR>) {
        // toMutableList copies the list, so later changes to sessionList do not show up here.
        sessions = sessionList.toMutableList()
    }

    fun getOnCLick(): Int {
        return onClick
    }

    fun startSession(workplace: WorkplaceR): LiveData<Result<WorkplaceSessionResponse<Any>>> {
        // The builder runs its block once an observer becomes active. Each call creates a new
        // LiveData, so each observed call starts a new request.
        return liveData(Dispatchers.IO) {
            emit(
                sessionRepository.startSession(
                    workplace.id,
                    workplace.latitude,
                    workplace.longitude,
                    99f
                )
            )
        }
    }

    fun stopSession(session: WorkplaceSessionR): LiveData<Result<WorkplaceSessionResponse<Any>>> {
        return liveData(Dispatchers.IO) {
            emit(sessionRepository.stopSession(session.id))
        }
    }

    fun workplaceHasOpenSession(workplace: WorkplaceR): Boolean {
        // Every cached session is checked, not just the first match. For each match, onClick is
        // set before its event is posted. If two sessions share the workplace id, two events are
        // posted, and the second stays as the current value.
        var res = false
        sessions.forEach { session ->
            if (session.workplace.id == workplace.id) {
                res = true
                onClick = ON_SESSION_CLICK
                _navigateToSessionFragmentFromSession.value = Event(session)
            }
        }
        // True when at least one session matched. An empty cache gives false and posts nothing.
        return res
    }

    fun removeSession(session: WorkplaceSessionR) {
        // Removes the first element equal to session. If there is none, the list stays unchanged.
        sessions.remove(session)
    }

    fun isInRange(workplaceLocation: LatLng?, lastKnownUserLocation: Location?): Boolean {
        return true
    }

}
