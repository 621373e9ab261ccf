package net.torlalin.workometer_blue.ui.visitAdd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers

import net.torlalin.workometer_blue.Constants
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.data.remote.VisitResponse
import net.torlalin.workometer_blue.isEmailValid
import net.torlalin.workometer_blue.repositories.visit.VisitRepository
import net.torlalin.workometer_blue.ui.Event

/**
 * ViewModel containing all the logic needed to control UI.
 * Exposes LiveData to UI and controls Repository.
 */
class AddVisitViewModel @Inject constructor(private val visitRepository: VisitRepository) : ViewModel() {

    /**
     * This is set before the picker event is emitted, so the one shared time picker can tell which
     * date it edits. 0 means no time button has been clicked yet.
     */
    var clickedButton: Int = 0
        private set

    companion object {
        const val START_TIME_BUTTON: Int = 1
        const val END_TIME_BUTTON: Int = 2
    }

    private val LOG_TAG = this::class.java.simpleName

    /* LiveData */
    private val _startDate = MutableLiveData<Event<Calendar>>()
    val startDate: LiveData<Event<Calendar>>
        get() = _startDate

    private val _endDate = MutableLiveData<Event<Calendar>>()
    val endDate: LiveData<Event<Calendar>>
        get() = _endDate

    private val _showToastEndDateChanged = MutableLiveData<Event<Unit>>()
    val showToastEndDateChanged: LiveData<Event<Unit>>
        get() = _showToastEndDateChanged

    private val _showToastStartDateChanged = MutableLiveData<Event<Unit>>()
    val showToastStartDateChanged: LiveData<Event<Unit>>
        get() = _showToastStartDateChanged

    private val _openTimePickerDialog = MutableLiveData<Event<Unit>>()
    val openTimePickerDialog: LiveData<Event<Unit>>
        get() = _openTimePickerDialog

    private val _saveButtonClicked = MutableLiveData<Event<Unit>>()
    val saveButtonClicked: LiveData<Event<Unit>>
        get() = _saveButtonClicked

    private val _dismissButtonClicked = MutableLiveData<Event<Unit>>()
    val dismissButtonClicked: LiveData<Event<Unit>>
        get() = _dismissButtonClicked

    /**
     * Processes a new date and sets it in _startDate LiveData
     */
    fun setStartDate(newDate: Long) {
        // Calendar.getInstance uses the default time zone, so the HOUR_OF_DAY limits in the checks
        // apply in that zone. LiveData.setValue must run on the main thread.
        val cal = Calendar.getInstance()
        cal.timeInMillis = newDate
        _startDate.value = Event(cal)
    }

    /**
     * Processes a new date and sets it in _endDate LiveData
     */
    fun setEndDate(newDate: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = newDate
        _endDate.value = Event(cal)
    }

    /**
     * Processes a new start date and checks afterwards for any unwanted input.
     */
    fun setStartDateAndCheckDates(newDate: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = newDate
        _startDate.value = Event(cal)
        // Both dates must already be set, because the check force-unwraps start and end. Call
        // setStartDate and setEndDate first, or this throws.
        checkEndDate()
    }

    /**
     * Processes a new end date and checks afterwards for any unwanted input.
     */
    fun setEndDateAndCheckDates(newDate: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = newDate
        _endDate.value = Event(cal)
        // Both dates must already be set, because the check force-unwraps start and end. Call
        // setStartDate and setEndDate first, or this throws.
        checkStartDate()
    }

    /**
     * Handles click on start time button
     */
    fun onClickStartTime() {
        clickedButton = START_TIME_BUTTON
        _openTimePickerDialog.value = Event(Unit)
    }

    /**
     * Handles click on end time button
     */
    fun onClickEndTime() {
        clickedButton = END_TIME_BUTTON
        _openTimePickerDialog.value = Event(Unit)
    }

    /**
     * Checks if the Start date must be decreased if the user tries to enter an end date which is not after the start date.
     */
    private fun checkStartDate() {
        /* Check if new end date is not after old start date */
        if (_endDate.value!!.peekContent() <= _startDate.value!!.peekContent()) {
            /* Set old start date to the new end date minus the time interval (in minutes) */
            val newStartCal =
                (_endDate.value!!.peekContent().clone() as Calendar).apply { add(Calendar.MINUTE, -Constants.TIME_INTERVAL) }

            /* If we then have a start time smaller than MIN_TIME, reset to MIN_TIME and adapt end date accordingly */
            if (newStartCal.get(Calendar.HOUR_OF_DAY) < Constants.MIN_TIME) {
                /* Set start date to MIN_TIME */
                newStartCal.set(Calendar.HOUR_OF_DAY, Constants.MIN_TIME)
                // The clone keeps the day, so only the time of day is clamped, to MIN_TIME:00.
                newStartCal.set(Calendar.MINUTE, 0)

                /* Set end date to min start time + one time interval (in minutes) */
                val newEndCal = (newStartCal.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, Constants.MIN_TIME)
                    set(Calendar.MINUTE, Constants.TIME_INTERVAL)
                }
                // The end is replaced here without a toast. The comparison below still sees the
                // old start date.
                _endDate.value = Event(newEndCal)
            }

            /* Check if old start date has been changed */
            if (newStartCal != _startDate.value!!.peekContent()) {
                /* Set start to new start date*/
                _startDate.value = Event(newStartCal)

                /* Show toast */
                _showToastStartDateChanged.value = Event(Unit)
            }
        }

    }

    /**
     * Checks if the end date must be increased if the user tries to enter a start date which is not before the end date.
     */
    private fun checkEndDate() {
        /* Check if new start date is not before old end date */
        if (_endDate.value!!.peekContent() <= _startDate.value!!.peekContent()) {
            /* Set old end date to the new start date plus the time interval (in minutes) */
            val newEndCal =
                (_startDate.value!!.peekContent().clone() as Calendar).apply { add(Calendar.MINUTE, Constants.TIME_INTERVAL) }

            /* If we then have an end time past MAX_TIME, reset to MAX_TIME and adapt start date accordingly */
            if (newEndCal.get(Calendar.HOUR_OF_DAY) == Constants.MAX_TIME && newEndCal.get(Calendar.MINUTE) > 0) {
                /* Set end date to MAX_TIME */
                newEndCal.set(Calendar.HOUR_OF_DAY, Constants.MAX_TIME)
                // Only an overshoot into the MAX_TIME hour (minute > 0) is clamped. The clone
                // keeps the day, so only the time of day changes.
                newEndCal.set(Calendar.MINUTE, 0)

                /* Set start date to the hour before MAX_TIME plus one time interval (in minutes) */
                val newStartCal = (newEndCal.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, Constants.MAX_TIME - 1)
                    set(Calendar.MINUTE, Constants.TIME_INTERVAL)
                }

                // The start is replaced here without a toast. The comparison below still sees the
                // old end date, so the end toast fires whenever the end moved.
                _startDate.value = Event(newStartCal)
            }

            /* Check if old end date has been changed */
            if (newEndCal != _endDate.value!!.peekContent()) {
                /* Set end to new end date*/
                _endDate.value = Event(newEndCal)

                /* Show toast */
                _showToastEndDateChanged.value = Event(Unit)
            }
        }

    }

    /**
     * Handles click on save button
     */
    fun onClickSaveButton() {
        _saveButtonClicked.value = Event(Unit)
    }

    /**
     * Handles click on dismiss button
     */
    fun onClickDismissButton() {
        _dismissButtonClicked.value = Event(Unit)
    }


    fun addVisit(visit: Visit): LiveData<Result<VisitResponse<Any>>> =
        liveData(Dispatchers.IO) {
            // Each call builds a new LiveData. The request runs on the IO dispatcher once the
            // result is observed, so every call sends a separate request.
            emit(visitRepository.addVisit(createVisitJson(visit)))
        }

    private fun createVisitJson(visit: Visit): JsonObject {
        /* Only serialize fields annotated with @Expose */
        val gson =
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()

        val jsonObject = JsonObject()
        // The visit is nested under a "visit" key, giving {"visit": {...exposed fields...}}.
        jsonObject.add("visit", gson.toJsonTree(visit))

        return jsonObject
    }

    fun validInput(email: String): Boolean {
        // Leading and trailing whitespace is ignored only for validation. The caller's string is
        // not changed.
        if (!email.trim().isEmailValid()) return false
        return true
    }
}
