/*
 * Holds the start and end times being edited for a visit, each as a Calendar wrapped in an Event,
 * plus Unit events that ask the view to show toasts, open a time picker, save or dismiss. The view
 * pushes times in through the setters, and the AndCheckDates variants then move the opposite time
 * so that the end stays after the start within the MIN_TIME and MAX_TIME hours. clickedButton
 * records which time button opened the picker. Saving serializes the visit with Gson and returns
 * the repository result as LiveData computed on the IO dispatcher.
 */
package net.torlalin.workometer_blue.ui.visitEdit

import android.content.Context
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
import net.torlalin.workometer_blue.formatBackendStringTimeToLong
import net.torlalin.workometer_blue.isEmailValid
import net.torlalin.workometer_blue.repositories.visit.VisitRepository
import net.torlalin.workometer_blue.ui.Event

class EditVisitViewModel @Inject constructor(
   private val visitRepository: VisitRepository
): ViewModel() {
   private val LOG_TAG = this::class.java.simpleName

   /**
    * Internal checks read the current value with peekContent, so both this and _endDate must be
    * set before any AndCheckDates call.
    */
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
    * Stores the time without comparing it to the end time, unlike setStartDateAndCheckDates.
    */
   fun setStartDate(newDate: Long) {
      val newCal = Calendar.getInstance()
      newCal.timeInMillis = newDate
      _startDate.value = Event(newCal)
   }

   fun setEndDate(newDate: Long) {
      val newCal = Calendar.getInstance()
      newCal.timeInMillis = newDate
      _endDate.value = Event(newCal)
   }

   /**
    * Throws NullPointerException if _endDate has no value yet, because checkEndDate dereferences
    * it with !!.
    */
   fun setStartDateAndCheckDates(newDate: Long) {
      val newCal = Calendar.getInstance()
      newCal.timeInMillis = newDate
      _startDate.value = Event(newCal)
      checkEndDate()
   }

   fun setEndDateAndCheckDates(newDate: Long) {
      val newCal = Calendar.getInstance()
      newCal.timeInMillis = newDate
      _endDate.value = Event(newCal)
      checkStartDate()
   }

   companion object {
      const val START_TIME_BUTTON = 1
      const val END_TIME_BUTTON = 2
   }

   /**
    * Stays 0 until a time button is clicked, then holds START_TIME_BUTTON or END_TIME_BUTTON so
    * the picked time can be routed.
    */
   var clickedButton: Int = 0
      private set

   fun onClickStartTime() {
      clickedButton = START_TIME_BUTTON
      _openTimePickerDialog.value = Event(Unit)
   }

   fun onClickEndTime() {
      clickedButton = END_TIME_BUTTON
      _openTimePickerDialog.value = Event(Unit)
   }

   /*
      Checks if the end time is now before the start time and corrects the start time if so.
   */
   private fun checkStartDate() {
      val newEndDate = _endDate.value!!.peekContent()

      // Uses Calendar.compareTo, so equal times also count as a conflict.
      if (newEndDate <= _startDate.value!!.peekContent()) {
         val newStartDate = _endDate.value!!.peekContent().clone() as Calendar
         // With a TIME_INTERVAL of 15 and an end at 08:10, the start becomes 07:55.
         newStartDate.add(Calendar.MINUTE, -Constants.TIME_INTERVAL)

         // Pins the start to MIN_TIME:00 and moves the end to TIME_INTERVAL minutes past MIN_TIME,
         // so both times change; the end change raises no toast.
         if (newStartDate[Calendar.HOUR_OF_DAY] < Constants.MIN_TIME) {   // don't go below min time
            newStartDate[Calendar.HOUR_OF_DAY] = Constants.MIN_TIME
            newStartDate[Calendar.MINUTE] = 0

            val newEndDateNew = newStartDate.clone() as Calendar
            newEndDateNew[Calendar.HOUR_OF_DAY] = Constants.MIN_TIME
            newEndDateNew[Calendar.MINUTE] = Constants.TIME_INTERVAL

            _endDate.value = Event(newEndDateNew)
         }

         // The toast fires only when the start really differs from its current value.
         if (newStartDate != _startDate.value!!.peekContent()){
            _startDate.value = Event(newStartDate)
            _showToastStartDateChanged.value = Event(Unit)
         }
      }
   }

   /*
      Checks if the start time is now after the end time and corrects the end time if so.
   */
   private fun checkEndDate() {
      val newEndDate = _endDate.value!!.peekContent()

      if (newEndDate <= _startDate.value!!.peekContent()) {
         // Shadows the outer newEndDate, which is no longer read after this point.
         val newEndDate = _startDate.value!!.peekContent().clone() as Calendar
         newEndDate.add(Calendar.MINUTE, Constants.TIME_INTERVAL)

         // Only an overflow that lands inside the MAX_TIME hour is clamped. With a MAX_TIME of 20
         // and a TIME_INTERVAL of 15, a start of 19:50 gives an end of 20:05, which is clamped to
         // 20:00, and the start becomes 19:15.
         if (newEndDate[Calendar.HOUR_OF_DAY] == Constants.MAX_TIME && newEndDate[Calendar.MINUTE] > 0) {   // don't go above max time
            newEndDate[Calendar.HOUR_OF_DAY] = Constants.MAX_TIME
            newEndDate[Calendar.MINUTE] = 0

            val newStartDateNew = newEndDate.clone() as Calendar
            newStartDateNew[Calendar.HOUR_OF_DAY] = Constants.MAX_TIME - 1
            newStartDateNew[Calendar.MINUTE] = Constants.TIME_INTERVAL

            // Replaces the start without raising a toast; only the end change below notifies the
            // view.
            _startDate.value = Event(newStartDateNew)
         }

         if (newEndDate != _endDate.value!!.peekContent()){
            _endDate.value = Event(newEndDate)
            _showToastEndDateChanged.value = Event(Unit)
         }
      }
   }

   /**
    * Converts the backend string to millis and sets the start without any ordering check.
    */
   fun setStartDateFromStringValue(startDateString: String, context: Context) {
      val startTime = formatBackendStringTimeToLong(startDateString, context)
      val cal = Calendar.getInstance()
      cal.timeInMillis = startTime
      _startDate.value = Event(cal)
   }

   fun setEndDateFromStringValue(endDateString: String, context: Context) {
      val endTime = formatBackendStringTimeToLong(endDateString, context)
      val cal = Calendar.getInstance()
      cal.timeInMillis = endTime
      _endDate.value = Event(cal)
   }

   fun onClickSaveButton() {
      _saveButtonClicked.value = Event(Unit)
   }

   fun onClickDismissButton() {
      _dismissButtonClicked.value = Event(Unit)

   }

   /**
    * The block runs on the IO dispatcher once the LiveData is observed and emits the repository
    * result once. A null visit.id throws inside the coroutine.
    */
   fun editVisit(visit: Visit): LiveData<Result<VisitResponse<Any>>> = liveData(Dispatchers.IO) {
      val requestJson = createVisitJson(visit)
      val editedVisit = visitRepository.editVisit(visit.id!!, requestJson)

      emit(editedVisit)
   }

   private fun createVisitJson(visit: Visit): JsonObject {
      // Only fields marked with @Expose are serialized, and they are nested under a "visit" key,
      // giving {"visit": {...}}.
      val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
      val requestJson = JsonObject().apply {
         add("visit", gson.toJsonTree(visit))
      }

      return requestJson
   }

   fun validInput(email: String): Boolean {
      // Surrounding whitespace is trimmed before validation, so the result is simply isEmailValid
      // of the trimmed string.
      if (!email.trim().isEmailValid()) {
         return false
      }
      return true
   }
}
