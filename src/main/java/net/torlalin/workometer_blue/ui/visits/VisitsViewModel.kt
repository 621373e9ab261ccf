/*
 * Serves the visits screen in two ways: it turns list clicks into navigation events, and it loads
 * visits from VisitRepository. Each click sets a LiveData to a new Event holding the clicked
 * Visit, or Unit for the add button, and the fragment observes these through the getters. The two
 * loader methods each return a new LiveData that fetches on the IO dispatcher and emits the
 * repository's Result once.
 */
package net.torlalin.workometer_blue.ui.visits

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.data.remote.VisitResponse
import net.torlalin.workometer_blue.formatTimeToBackendFormatTimeZoneString
import net.torlalin.workometer_blue.repositories.visit.VisitRepository
import net.torlalin.workometer_blue.ui.Event
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import javax.inject.Inject

class VisitsViewModel @Inject constructor(
    private val visitRepository: VisitRepository,
    private val coroutineScopeIO: CoroutineScope
) : ViewModel() {

    private val LOG_TAG = this::class.java.simpleName

    private val _navigateToDetailVisitFragment = MutableLiveData<Event<Visit>>()
    fun getNavigateToDetailVisitFragment(): LiveData<Event<Visit>> = _navigateToDetailVisitFragment

    private val _navigateToAddVisitFragment = MutableLiveData<Event<Unit>>()
    fun getNavigateToAddVisitFragment(): LiveData<Event<Unit>> = _navigateToAddVisitFragment

    fun onClickVisitItem(visit: Visit) {
        // Assigning value must happen on the main thread, so these handlers are meant to be called
        // from UI callbacks.
        _navigateToDetailVisitFragment.value = Event(visit)
    }

    fun onClickAddVisitButton() {
        _navigateToAddVisitFragment.value = Event(Unit)
    }

    fun getVisits(): LiveData<Result<VisitResponse<List<Visit>>>> {
        // The liveData builder runs its block only while the returned LiveData is observed, and
        // every call builds a new one, so each call to getVisits makes its own repository request.
        return liveData(Dispatchers.IO) {
            val response = visitRepository.getVisits()
            emit(response)
        }
    }

    fun getVisitsAfterDate(context: Context): LiveData<Result<VisitResponse<List<Visit>>>> {
        return liveData(Dispatchers.IO) {
            // The cutoff is the current instant minus one hour, in epoch milliseconds; for
            // example, at 15:30 UTC the cutoff is 14:30 UTC, which is then formatted with the
            // context for the backend query.
            val oneHourAgo = Instant.now().minus(1, ChronoUnit.HOURS).toEpochMilli()
            val oneHourAgoFormattedDate = formatTimeToBackendFormatTimeZoneString(oneHourAgo, context)

            val response = visitRepository.getVisitsAfterDate(oneHourAgoFormattedDate)
            emit(response)
        }
    }
}
