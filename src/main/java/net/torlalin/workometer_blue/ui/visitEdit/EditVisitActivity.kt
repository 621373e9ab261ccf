/*
 * Lets the user edit a visit passed in the intent under "visit". The visit is bound to the layout,
 * and the view model's start and end Calendars are seeded from its planned times. The date and
 * time fields are redrawn whenever those Calendars are posted. The Material date picker and the
 * wdullaer time picker both write back through setStartDateAndCheckDates or
 * setEndDateAndCheckDates. On save, the form is checked, a copy carrying the edited fields and
 * backend-formatted times is sent through editVisit, and on success that copy goes back to the
 * caller with RESULT_OK.
 */
package net.torlalin.workometer_blue.ui.visitEdit

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar
import java.util.Locale
import net.torlalin.workometer_blue.Constants
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.databinding.ActivityEditVisitBinding
import net.torlalin.workometer_blue.formatTimeToBackendFormatTimeZoneString
import net.torlalin.workometer_blue.utcDayToLocalMidnight
import net.torlalin.workometer_blue.ui.BaseActivity
import net.torlalin.workometer_blue.ui.EventObserver
import net.torlalin.workometer_blue.ui.visits.setLongDateFormatted
import net.torlalin.workometer_blue.ui.visits.setTimeFormatted

class EditVisitActivity : BaseActivity<EditVisitViewModel>(), TimePickerDialog.OnTimeSetListener {

  private lateinit var binding: ActivityEditVisitBinding

  /**
   * Set only in saveVisit and read in visitSaved, so visitSaved must run only after saveVisit has
   * built the copy.
   */
  private lateinit var editedVisit: Visit
  private var LOG_TAG = javaClass.simpleName

  override fun getViewModel() = EditVisitViewModel::class.java
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_visit)
    // The activity relies on this extra; without it the dates are never seeded, and the later !!
    // reads of startDate, endDate and binding.visit throw.
    val visit = intent.getParcelableExtra<Visit>("visit")
    binding.viewmodel = viewModel
    binding.visit = visit
    
    // The view-model dates are seeded from the visit's planned times, which must be non-null. The
    // pickers and saveVisit read startDate and endDate with !!, so they need these values. A view
    // model that outlived a rotation keeps the edited dates; they are posted again, after the
    // visit's own times are bound, to be shown.
    if (visit != null && viewModel.startDate.value == null) {
      viewModel.setStartDateFromStringValue(visit.plannedStart!!, this)
      viewModel.setEndDateFromStringValue(visit.plannedEnd!!, this)
    } else if (visit != null) {
      binding.executePendingBindings()
      viewModel.setStartDate(viewModel.startDate.value!!.peekContent().timeInMillis)
      viewModel.setEndDate(viewModel.endDate.value!!.peekContent().timeInMillis)
    }

    // The dialog opens at the start date's hour and minute 0 for either button; minutes step by
    // Constants.TIME_INTERVAL and hours stay between Constants.MIN_TIME and Constants.MAX_TIME.
    viewModel.openTimePickerDialog.observe(this, EventObserver { _ ->
      TimePickerDialog.newInstance(
        this, viewModel.startDate.value!!.peekContent()[Calendar.HOUR_OF_DAY], 0, true
      ).apply {
        setTimeInterval(1, Constants.TIME_INTERVAL, 60)
        setMaxTime(Constants.MAX_TIME, 0, 0)
        setMinTime(Constants.MIN_TIME, 0, 0)
        this.show(supportFragmentManager, "TimePickerDialog")
      }
    })

    // Both fields are rewritten from the posted Calendar's epoch millis, so every date change
    // routed through the view model appears here.
    viewModel.startDate.observe(this, EventObserver {
      binding.visitStartDate.setLongDateFormatted(it.toInstant().toEpochMilli())
      binding.visitStartTime.setTimeFormatted(it.toInstant().toEpochMilli())
    })

    viewModel.endDate.observe(this, EventObserver {
      binding.visitEndDate.setLongDateFormatted(it.toInstant().toEpochMilli())
      binding.visitEndTime.setTimeFormatted(it.toInstant().toEpochMilli())
    })
    viewModel.showToastStartDateChanged.observe(this, EventObserver {
      Toast.makeText(this, R.string.start_date_changed, Toast.LENGTH_LONG).show()
    })
    viewModel.showToastEndDateChanged.observe(this, EventObserver {
      Toast.makeText(this, R.string.end_date_changed, Toast.LENGTH_LONG).show()
    })
    viewModel.saveButtonClicked.observe(this, EventObserver {
      saveVisit()
    })
    viewModel.dismissButtonClicked.observe(this, EventObserver{
      finish()
    })
  }


  override fun onSupportNavigateUp(): Boolean {
    finish()
    return true
  }

  /**
   * Any clickedButton value other than START_TIME_BUTTON edits the end date. Only hour and minute
   * are replaced, so the day, seconds and milliseconds of the current Calendar carry over before
   * the millis go to the view model's check.
   */
  override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
    // 1 means the start time was being edited
    if (viewModel.clickedButton == EditVisitViewModel.START_TIME_BUTTON) {
      val mDate = viewModel.startDate.value!!.peekContent()
      mDate[Calendar.HOUR_OF_DAY] = hourOfDay
      mDate[Calendar.MINUTE] = minute
      viewModel.setStartDateAndCheckDates(newDate = mDate.timeInMillis)
    } else {
      val mDate = viewModel.endDate.value!!.peekContent()
      mDate[Calendar.HOUR_OF_DAY] = hourOfDay
      mDate[Calendar.MINUTE] = minute
      viewModel.setEndDateAndCheckDates(newDate = mDate.timeInMillis)
    }
  }
  
  /**
   * The view id picks which date is preselected and which one the result updates. Example: with a
   * start of 14:30, picking a later day sets the start to that day at 14:30 local time.
   */
  fun showDatePickerDialog(view: View) {
    val today = Calendar.getInstance(Locale.getDefault()).apply {
      set(Calendar.HOUR_OF_DAY, 0)
      set(Calendar.MINUTE, 0)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)
    }

    // setStart only bounds the earliest month the picker shows; earlier days in the current month
    // can still be chosen, which is why the listener checks the pick against today.
    val constraintsBuilder = CalendarConstraints.Builder()
      .setStart(today.timeInMillis)

    val builder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()

    if (view.id == binding.visitStartDate.id) {
      builder.setSelection(
        viewModel.startDate.value!!.peekContent().toInstant().toEpochMilli()
      )
    } else {
      builder.setSelection(viewModel.endDate.value!!.peekContent().toInstant().toEpochMilli())
    }

    builder.setCalendarConstraints(constraintsBuilder.build())
    val picker = builder.build()

    picker.show(supportFragmentManager, picker.toString())

    picker.addOnPositiveButtonClickListener {
      // The selection is midnight UTC of the picked day.
      val picked = utcDayToLocalMidnight(it)
      // Both sides are local midnights, so today is accepted and any earlier day is refused.
      // Example: picking yesterday gives a value one day below today.timeInMillis and shows the
      // toast.
      if (picked < today.timeInMillis) {
        Toast.makeText(this, R.string.past_error, Toast.LENGTH_LONG).show()
      } else {
        if (view.id == binding.visitStartDate.id) {
          // Seconds and milliseconds stay zero from the midnight value; only hour and minute come
          // from the existing start date.
          val customDateTime = Calendar.getInstance()
          customDateTime.timeInMillis = picked
          customDateTime[Calendar.HOUR_OF_DAY] = viewModel.startDate.value!!.peekContent()[Calendar.HOUR_OF_DAY]
          customDateTime[Calendar.MINUTE] = viewModel.startDate.value!!.peekContent()[Calendar.MINUTE]
          viewModel.setStartDateAndCheckDates(customDateTime.timeInMillis)
        } else {
          val customDateTime = Calendar.getInstance()
          customDateTime.timeInMillis = picked
          customDateTime[Calendar.HOUR_OF_DAY] = viewModel.endDate.value!!.peekContent()[Calendar.HOUR_OF_DAY]
          customDateTime[Calendar.MINUTE] = viewModel.endDate.value!!.peekContent()[Calendar.MINUTE]
          viewModel.setEndDateAndCheckDates(customDateTime.timeInMillis)
        }
      }
    }
  }


  /**
   * Name and email must be non-blank, and the email must pass validInput. Only then is a copy
   * built and compared with the bound visit, so an unchanged form sends no request.
   */
  private fun saveVisit() {
    if (binding.visitorNameEt.text.isNullOrBlank() || binding.visitorEmailEt.text.isNullOrBlank()) {
      Snackbar.make(binding.visitScrollview, getString(R.string.email_name_mandatory), Snackbar.LENGTH_LONG).show()
      return
    }
    if (!viewModel.validInput(binding.visitorEmailEt.text.toString())) {
      Snackbar.make(binding.visitScrollview, getString(R.string.enter_valid_email), Snackbar.LENGTH_LONG).show()
      return
    }

    editedVisit = binding.visit!!.copy(
        title = binding.visitTitle.text.toString(),
        notes = binding.visitNotesEt.text.toString(),
        name = binding.visitorNameEt.text.toString(),
        email = binding.visitorEmailEt.text.toString(),
        company = binding.visitorCompanyEt.text.toString(),
        phone = binding.visitorPhoneEt.text.toString(),
        licensePlate = binding.visitorLicencePlateEt.text.toString(),
        plannedStart = formatTimeToBackendFormatTimeZoneString(viewModel.startDate.value!!.peekContent().toInstant().toEpochMilli(), this),
        plannedEnd = formatTimeToBackendFormatTimeZoneString(viewModel.endDate.value!!.peekContent().toInstant().toEpochMilli(), this))

    // copy implies a data class, so this is field-by-field equality. Untouched times count as
    // unchanged only when the backend formatter reproduces the stored plannedStart and plannedEnd
    // strings exactly.
    if(editedVisit != binding.visit) {
      // Each save that reaches this point observes a new LiveData from editVisit. LOADING does
      // nothing, and ERROR shows the result's message.
      viewModel.editVisit(editedVisit).observe(this, Observer {
        when (it.status) {
          Result.Status.SUCCESS -> {
            visitSaved()
          }
          Result.Status.ERROR -> {
            Snackbar.make(binding.visitScrollview, it.message.toString(), Snackbar.LENGTH_LONG).show()
          }
          Result.Status.LOADING -> {
          }
        }
      })
    }
    else Snackbar.make(binding.visitScrollview,"You didn't change any values" , Snackbar.LENGTH_LONG).show()
  }

  /**
   * The edited copy is put back into the launching intent under the same "visit" key and returned
   * as the result before the activity finishes.
   */
  private fun visitSaved() {
    Toast.makeText(this, "Visit edited", Toast.LENGTH_LONG).show()
    intent.putExtra("visit", editedVisit)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }
}
