/*
 * Lets the user fill in a visit form and submit it. onCreate seeds the view model with a start
 * time on the next timeslot and an end time one interval later, then observes view model events to
 * open the time picker, refresh the date and time labels, show toasts, save or close. The date and
 * time pickers read the current start or end Calendar, replace either the day or the hour and
 * minute, and pass the new epoch milliseconds back to the view model, whose LiveData then updates
 * the labels. saveVisit checks the name and email, builds a Visit from the form and finishes once
 * the view model's result reports success.
 */
package net.torlalin.workometer_blue.ui.visitAdd

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import net.torlalin.workometer_blue.Constants
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.data.remote.VisitResponse
import net.torlalin.workometer_blue.databinding.ActivityAddVisitBinding
import net.torlalin.workometer_blue.getMinutesToNextTimeslot
import net.torlalin.workometer_blue.utcDayToLocalMidnight
import net.torlalin.workometer_blue.formatTimeToBackendFormatTimeZoneString
import net.torlalin.workometer_blue.ui.BaseActivity
import net.torlalin.workometer_blue.ui.Event
import net.torlalin.workometer_blue.ui.EventObserver
import net.torlalin.workometer_blue.ui.visits.setLongDateFormatted
import net.torlalin.workometer_blue.ui.visits.setTimeFormatted
import java.util.Calendar
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Calendar.toInstant, used throughout to turn the view model's dates into epoch milliseconds,
 * needs API level 26.
 */
@RequiresApi(Build.VERSION_CODES.O)
class AddVisitActivity : BaseActivity<AddVisitViewModel>(),
    TimePickerDialog.OnTimeSetListener {

    private lateinit var binding: ActivityAddVisitBinding
    private var LOG_TAG = javaClass.simpleName

    /**
     * Tells BaseActivity which view model class to create; the inherited viewModel used below is
     * that instance.
     */
    override fun getViewModel(): Class<AddVisitViewModel> = AddVisitViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_add_visit)
        binding.viewmodel = viewModel

        // initialize start date at the next timeslot
        val calendarNow = ZonedDateTime.now().truncatedTo(ChronoUnit.MINUTES)
        // Seconds are truncated first so the start lands on a whole minute; e.g. 10:37:42 becomes
        // 10:37 before the offset for minute 37 is added.
        val calendarNowWithOffset = (calendarNow.plusMinutes(
            getMinutesToNextTimeslot(calendarNow.minute).toLong()))
        // The initial values use the plain setters, while later user edits go through the
        // AndCheckDates variants.
        viewModel.setStartDate(calendarNowWithOffset.toInstant().toEpochMilli())

        // set end date one time interval after the start date
        viewModel.setEndDate(calendarNowWithOffset.plusMinutes(Constants.TIME_INTERVAL.toLong())
            .toInstant().toEpochMilli())

        // when clicking on the time
        viewModel.openTimePickerDialog.observe(this, EventObserver {
            // The activity itself receives the result through onTimeSet. The dialog opens on the
            // start date's hour even when the end time is being edited, with minute 0 and a
            // 24-hour clock; the !! throws if the start date has no value.
            val tpd = TimePickerDialog.newInstance(
                this, // use itself for call back
                viewModel.startDate.value?.peekContent()?.get(Calendar.HOUR_OF_DAY)!!,
                0,
                true
            )
            // Hours step by 1, minutes by Constants.TIME_INTERVAL and seconds by 60, so only
            // multiples of the interval are offered; e.g. an interval of 15 gives :00, :15, :30
            // and :45.
            tpd.setTimeInterval(1, Constants.TIME_INTERVAL, 60)
            // Limits the selectable times to the hours from Constants.MIN_TIME to
            // Constants.MAX_TIME, each at minute 0.
            tpd.setMaxTime(Constants.MAX_TIME, 0, 0)
            tpd.setMinTime(Constants.MIN_TIME, 0, 0)
            tpd.show(supportFragmentManager, "TimePickerDialog")
        })

        // when start date is set
        viewModel.startDate.observe(this, EventObserver {
            binding.visitStartDate.setLongDateFormatted(it.toInstant().toEpochMilli())
            binding.visitStartTime.setTimeFormatted(it.toInstant().toEpochMilli())
        })

        // when end date is set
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

        // Save and dismiss clicks arrive from the layout through the bound view model rather than
        // through click listeners set here.
        viewModel.saveButtonClicked.observe(this, EventObserver {
            saveVisit()
        })

        viewModel.dismissButtonClicked.observe(this, EventObserver {
            finish()
        })
    }

    // tie back arrow to action of back button click
    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks the up navigation as handled.
        finish()
        return true
    }

    /**
     * clickedButton == START_TIME_BUTTON means the start time is being edited; any other value edits the end time.
     * Only hour and minute are replaced, so the date part is kept.
     */
    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        // clickedButton must already hold the button that opened the dialog when this callback
        // runs. The seconds argument is ignored.
        if (viewModel.clickedButton == AddVisitViewModel.START_TIME_BUTTON) {
            val cal = viewModel.startDate.value!!.peekContent()
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
            cal.set(Calendar.MINUTE, minute)
            viewModel.setStartDateAndCheckDates(cal.timeInMillis)
        } else {
            val cal = viewModel.endDate.value!!.peekContent()
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
            cal.set(Calendar.MINUTE, minute)
            viewModel.setEndDateAndCheckDates(cal.timeInMillis)
        }
    }

    /**
     * Public and taking a View, so it can serve as the click handler of both the start and end
     * date views; view.id decides which date is read and written.
     */
    fun showDatePickerDialog(view: View) {

        // today at midnight
        val todayAtMidnight = Calendar.getInstance()
        // Local today at 00:00:00.000 is both the start of the picker's range and the cutoff below
        // which a picked day is refused.
        todayAtMidnight.set(Calendar.HOUR_OF_DAY, 0)
        todayAtMidnight[Calendar.MINUTE] = 0
        todayAtMidnight[Calendar.SECOND] = 0
        todayAtMidnight[Calendar.MILLISECOND] = 0

        // set constraints when picking a date
        val calendarConstraintsBuilder = CalendarConstraints.Builder()

            // set start date
            .setStart(todayAtMidnight.toInstant().toEpochMilli())

        // date picker builder
        val materialDatePicker =
            MaterialDatePicker.Builder.datePicker()
        // init with selection either from start or from end date of clicked button
        if (view.id == binding.visitStartDate.id) {
            // The picker opens on the stored start or end instant; !! throws if that date has no
            // value.
            materialDatePicker
                .setSelection(viewModel.startDate.value?.peekContent()!!.toInstant().toEpochMilli())
        } else
            materialDatePicker
                .setSelection(viewModel.endDate.value?.peekContent()!!.toInstant().toEpochMilli())
        materialDatePicker.setCalendarConstraints(calendarConstraintsBuilder.build())

        // show date picker
        // keep reference to the picker, so you can fetch the selection
        val picker = materialDatePicker.build()
        // The listener is attached after show, which works because it only fires later, when the
        // user confirms.
        picker.show(
            this.supportFragmentManager,
            picker.toString()
        )
        // on positive button click on datePicker
        picker.addOnPositiveButtonClickListener {
            // The selection is midnight UTC of the picked day.
            val picked = utcDayToLocalMidnight(it)
            // No date validator is set on the constraints, so earlier days can still be confirmed;
            // this check refuses them with a toast and leaves both dates unchanged.
            if (picked < todayAtMidnight.toInstant().toEpochMilli()) {
                Toast.makeText(this, R.string.past_error, Toast.LENGTH_LONG).show()
            } else {
                // if clicked start date button == startDate is picked, else endDate
                if (view.id == binding.visitStartDate.id) {
                    // Takes the picked day and copies the hour and minute from the current start
                    // date, so changing the day keeps the chosen time; e.g. a start at 14:30 and a
                    // picked next Friday give next Friday at 14:30.
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = picked
                    // set time to start date
                    cal.set(
                        Calendar.HOUR_OF_DAY, viewModel.startDate.value!!
                            .peekContent().get(Calendar.HOUR_OF_DAY)
                    )
                    cal.set(
                        Calendar.MINUTE, viewModel.startDate.value!!.peekContent()
                            .get(Calendar.MINUTE)
                    )
                    viewModel.setStartDateAndCheckDates(cal.toInstant().toEpochMilli())
                } else {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = picked
                    // The same merge of the new day with the existing time, using the end date's
                    // hour and minute.
                    cal.set(
                        Calendar.HOUR_OF_DAY, viewModel.endDate.value!!
                            .peekContent().get(Calendar.HOUR_OF_DAY)
                    )
                    cal.set(
                        Calendar.MINUTE, viewModel.endDate.value!!.peekContent()
                            .get(Calendar.MINUTE)
                    )
                    viewModel.setEndDateAndCheckDates(cal.toInstant().toEpochMilli())
                }
            }
        }
    }

    private fun saveVisit() {
        // Name and email must be non-blank before the format check; the early return leaves the
        // form open for correction.
        if (binding.visitorNameEt.text.isNullOrBlank() || binding.visitorEmailEt.text.isNullOrBlank()) {
            Snackbar.make(
                binding.visitScrollview, getString(R.string.email_name_mandatory),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        // validInput receives only the email text; a false result stops the save and shows a
        // snackbar.
        if (!viewModel.validInput(binding.visitorEmailEt.text.toString())) {
            Snackbar.make(
                binding.visitScrollview, getString(R.string.enter_valid_email),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        // create visit item for request
        val visit = Visit(
            title = binding.visitTitle.text.toString(),
            notes = binding.visitNotesEt.text.toString(),
            name = binding.visitorNameEt.text.toString(),
            email = binding.visitorEmailEt.text.toString(),
            company = binding.visitorCompanyEt.text.toString(),
            phone = binding.visitorPhoneEt.text.toString(),
            licensePlate = binding.visitorLicencePlateEt.text.toString(),
            plannedStart = formatTimeToBackendFormatTimeZoneString(
                viewModel.startDate.value!!.peekContent().toInstant().toEpochMilli(), this),
            plannedEnd = formatTimeToBackendFormatTimeZoneString(
                viewModel.endDate.value!!.peekContent().toInstant().toEpochMilli(), this)
        )

        // send visit request
        // and listen for created visit response
        val result: LiveData<Result<VisitResponse<Any>>> = viewModel.addVisit(visit)
        // Reacts to each status the returned LiveData emits: success closes the screen, an error
        // shows its message, and any other status is ignored and the form stays as it is.
        result.observe(this, Observer { result: Result<VisitResponse<Any>> ->
            when (result.status) {
                Result.Status.SUCCESS -> {
                    visitSaved()
                }
                Result.Status.ERROR -> {
                    Snackbar.make(
                        binding.visitScrollview, result.message.toString(),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
                else -> {
                }
            }
        })
    }

    /**
     * Reached only after a successful save; finishing closes this screen.
     */
    private fun visitSaved() {
        finish()
    }

}
