/*
 * Runs the delete flow behind the visit detail screen. A delete tap becomes a new Event on
 * deleteVisit for the activity to observe, and the deletion itself goes through VisitRepository on
 * the IO dispatcher.
 */
package net.torlalin.workometer_blue.ui.visitdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers

import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.remote.VisitResponse
import net.torlalin.workometer_blue.repositories.visit.VisitRepository
import net.torlalin.workometer_blue.ui.Event

class DetailVisitViewModel @Inject constructor(private val visitRepository: VisitRepository) : ViewModel() {

    private val LOG_TAG = javaClass.simpleName

    private val _deleteVisit = MutableLiveData<Event<Unit>>()
    val deleteVisit: LiveData<Event<Unit>>
        get() = _deleteVisit

    fun onClickDeleteButton() {
        // Each tap posts a fresh Event, even when an earlier one is still held.
        _deleteVisit.value = Event(Unit)
    }

    /**
     * Each call builds a new LiveData that calls the repository once when first observed and emits
     * that single result.
     */
    fun deleteVisit(id: Int): LiveData<Result<VisitResponse<Any>>> = liveData(Dispatchers.IO) {
        val result = visitRepository.deleteVisit(id)
        emit(result)
    }

}
