/*
 * Lets the user choose a start and end date and time for booking a workplace, either as a new
 * reservation or, when the intent carries a "title" extra, as an edit of an existing one. The date
 * and time pickers write into the form's text views, then checkStartDate or checkEndDate parse
 * those texts back into the shared start and end calendars and move one side so the end stays
 * after the start. book and edit compute the block count, then fetch the workplace's existing
 * bookings. The matching ResultHandler checks for overlaps, a past start and empty fields, then
 * opens the confirmation screen for a new booking or sends the edit request. The correctTime and
 * errorText fields carry each check's outcome from the checks to the handler that acts on it.
 */
package net.torlalin.workometer_blue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.databinding.ActivityReservationBinding;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.ui.components.CustomDatePickerDialog;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.alamkanak.weekview.WeekViewUtil.isSameDay;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;
import static java.util.Locale.getDefault;
import static net.torlalin.workometer_blue.Constants.MAX_TIME;
import static net.torlalin.workometer_blue.Constants.MIN_TIME;
import static net.torlalin.workometer_blue.Constants.TIME_INTERVAL;
import static net.torlalin.workometer_blue.util.DateFormatsConvert.dateFormatDToString;
import static net.torlalin.workometer_blue.util.DateFormatsConvert.fullFormatToBackendFormat;
import static net.torlalin.workometer_blue.util.DateFormatsConvert.longDayDateFormatDToString;
import static net.torlalin.workometer_blue.util.DateFormatsConvert.stringToBackEndFormatWithTimeZone;
import static net.torlalin.workometer_blue.util.DateFormatsConvert.stringToDateTimeFormatD;
import static net.torlalin.workometer_blue.util.DateFormatsConvert.stringToLongDayDateFormatD;
import static net.torlalin.workometer_blue.util.DateFormatsConvert.timeFormatToString;
import static net.torlalin.workometer_blue.util.IntentFactory.getConfirmationIntent;

public class ReservationActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {
    /**
     * Data-binding view of the reservation layout; every method reads and writes the form through
     * it.
     */
    ActivityReservationBinding binding;
    /**
     * Only read in onTimeSet, where it fills the [endMinute] placeholder after a leading "0".
     */
    private int integerEndTime = 0;
    /**
     * Read from the "workplace" intent extra in onCreate; supplies the price, name, location,
     * seats and the fullTagCode used to fetch its bookings.
     */
    private Workplace workplace;
    /**
     * Replaced by the date picker and re-parsed from the text views by both check methods, so it
     * always reflects the form after a check.
     */
    private Calendar start = Calendar.getInstance(); //Calendar start date
    private Calendar end = Calendar.getInstance(); //Calendar end date
    /**
     * Raw "starts_at" and "ends_at" strings of the last fetched bookings; index i lines up with
     * the i-th booking of that response.
     */
    private ArrayList<String> scheduleStartDates = new ArrayList<>();
    private ArrayList<String> scheduleEndDates = new ArrayList<>();
    /**
     * Captured once when the activity is created; the past-start checks in both handlers compare
     * against this moment, not the time of the response.
     */
    private Calendar currentDate = Calendar.getInstance();
    /**
     * The date and time text views that opened the current picker, so the shared picker callbacks
     * know which field to fill.
     */
    private CustomDatePickerDialog customDatePickerDialog;
    private TextView currentTextViewTime;
    private TextView currentTextViewDate;
    /**
     * Set to true by book and edit just before fetching, and cleared by any failed check in the
     * handlers; decides whether to go on or restore the form.
     */
    private boolean correctTime;
    private TimePickerDialog timePickerDialog;
    /**
     * Message for the last failed check, set by checkOverlapEvents or the past-start check and
     * shown by the handlers.
     */
    private String errorText;
    /**
     * Short-format date plus " " plus time text, rebuilt from the form by both check methods
     * before parsing.
     */
    private String fullStart;
    private String fullEnd;
    private String selectedTime;
    /**
     * Number of TIME_INTERVAL slots between start and end, filled by checkChosenTimeBlock before
     * each fetch and passed to the confirmation screen.
     */
    private int chosenTimeBlocks;
    /**
     * Only set in edit mode, from the int extra (0 when absent); parsed back to an int to skip the
     * booking being edited.
     */
    private String reservationId;

    //Schedules
    private ResultHandler onScheduleeResult = new ResultHandler() {
        // Handles the bookings fetched by book for a new reservation: on success it runs the
        // overlap, past and empty-field checks and, if all pass, opens the confirmation screen;
        // otherwise it shows the form again.
        @Override
        public void onResult(int returnStatus, JSONObject response) throws JSONException {
            // Only status 200 goes on to the checks; every other status shows the general error
            // and restores the form.
            switch (returnStatus) {
                case 200:
                    // Both lists are cleared so bookings from an earlier press do not pile up;
                    // each booking appends exactly one entry, so get(i) reads the current booking.
                    scheduleStartDates.clear();
                    scheduleEndDates.clear();
                    JSONArray bookings = response.getJSONArray("bookings");
                    for (int i = 0; i < bookings.length(); i++) {
                        JSONObject booking = bookings.getJSONObject(i);
                        scheduleStartDates.add(booking.getString("starts_at"));
                        scheduleEndDates.add(booking.getString("ends_at"));
                        int bookingid = booking.getInt("id");

                        // Booking times are parsed with the backend time-zone format into
                        // calendars so they compare directly with the chosen start and end.
                        Date startDate = stringToBackEndFormatWithTimeZone(ReservationActivity.this, scheduleStartDates.get(i));
                        Date endDate = stringToBackEndFormatWithTimeZone(ReservationActivity.this, scheduleEndDates.get(i));
                        Calendar startCal = Calendar.getInstance();
                        Calendar endCal = Calendar.getInstance();
                        startCal.setTime(startDate);
                        endCal.setTime(endDate);

                        //sprawdz czy wybrany czas nie pokrywa się z czyjąś istniejącą rezerwacją
                        if (checkOverlapEvents(start, end, startCal, endCal, bookingid)) {
                            // The loop stops at the first overlapping booking; checkOverlapEvents
                            // has just put the not-available message into errorText.
                            CustomToast.makeText(ReservationActivity.this, errorText, Toast.LENGTH_SHORT);
                            correctTime = false;
                            break;
                        }
                    }
                    // Runs even after an overlap was found, so both messages may be shown in turn.
                    if (start.before(currentDate)) {
                        correctTime = false;
                        errorText = getResources().getString(R.string.past_error);
                        CustomToast.makeText(ReservationActivity.this, errorText, Toast.LENGTH_SHORT);
                    }
                    // An empty start or end time blocks the booking even when no booking overlaps.
                    if (binding.reservationStartTime.getText().toString().isEmpty() || binding.reservationEndTime.getText().toString().isEmpty()) {
                        correctTime = false;
                    }
                    // Times go out in backend format along with the attendants count, title,
                    // interval and block count; the progress bar stays up here, and onStop
                    // restores the form once the new screen covers this one.
                    if (correctTime) {
                        try {
                            String sstart = fullFormatToBackendFormat(ReservationActivity.this, start.getTime());
                            String send = fullFormatToBackendFormat(ReservationActivity.this, end.getTime());
                            Workplace workplace = getIntent().getParcelableExtra("workplace");
                            final Intent confirmationIntent = getConfirmationIntent(ReservationActivity.this,
                                    workplace,
                                    sstart,
                                    send,
                                    binding.reservationAttendantsValue.getValue(),
                                    binding.reservationTitle.getText().toString(),
                                    TIME_INTERVAL,
                                    chosenTimeBlocks);
                            startActivity(confirmationIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showProgressBar(false);
                    }
                    break;
                default:
                    CustomToast.makeText(ReservationActivity.this, getString(R.string.error_general), Toast.LENGTH_LONG);
                    showProgressBar(false);
                    break;
            }
        }

        // Request failure: the handler receives a string resource id for the message and restores
        // the form.
        @Override
        public void onFailure(int codeResString) {
            CustomToast.makeText(ReservationActivity.this, getString(codeResString), Toast.LENGTH_LONG);
            showProgressBar(false);
        }
    };

    /**
     * Outcome of the edit request: any status ends this screen and restarts the main screen as a
     * fresh task.
     */
    private ResultHandler onEditReservation = new ResultHandler() {
        @Override
        public void onResult(int returnStatus, JSONObject response) throws JSONException {
            switch (returnStatus) {
                case 200:
                    CustomToast.makeText(ReservationActivity.this, getString(R.string.reservation_edited), Toast.LENGTH_LONG);
                    break;
                // 422: the first message of the "workplace" error array is shown as returned by
                // the server.
                case 422:
                    JSONArray errorsJson = response.getJSONArray("workplace");
                    String errors = errorsJson.getString(0);
                    CustomToast.makeText(ReservationActivity.this, errors, Toast.LENGTH_LONG);
                    break;
                // Other statuses show nothing but still lead back to the main screen.
                default:
                    break;
            }
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
            // this form after an edit.
            finish();
            Intent mainIntent = IntentFactory.getMainIntent(ReservationActivity.this);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }

        @Override
        public void onFailure(int codeResString) {
            // On failure the screen just closes without starting the main screen.
            CustomToast.makeText(ReservationActivity.this, getString(codeResString), Toast.LENGTH_LONG);
            finish();
            showProgressBar(false);
        }

    };

    /**
     * Same checks as onScheduleeResult for the edit path, except the booking being edited is
     * skipped; on success it sends the edit request instead of opening confirmation.
     */
    private ResultHandler getReservations = new ResultHandler() {
        @Override
        public void onResult(int returnStatus, JSONObject response) throws JSONException {
            switch (returnStatus) {
                case 200:
                    scheduleStartDates.clear();
                    scheduleEndDates.clear();
                    JSONArray bookings = response.getJSONArray("bookings");
                    for (int i = 0; i < bookings.length(); i++) {
                        JSONObject booking = bookings.getJSONObject(i);
                        int bookingId = booking.getInt("id");
                        // The strings are added before the skip below, so get(i) still matches
                        // booking i for the bookings that follow.
                        scheduleStartDates.add(booking.getString("starts_at"));
                        scheduleEndDates.add(booking.getString("ends_at"));
                        // The booking being edited is skipped; the ones after it are still checked.
                        if (bookingId == Integer.parseInt(reservationId)) continue;

                        Date startDate = stringToBackEndFormatWithTimeZone(ReservationActivity.this, scheduleStartDates.get(i));
                        Date endDate = stringToBackEndFormatWithTimeZone(ReservationActivity.this, scheduleEndDates.get(i));
                        Calendar startCal = Calendar.getInstance();
                        Calendar endCal = Calendar.getInstance();
                        startCal.setTime(startDate);
                        endCal.setTime(endDate);

                        if (checkOverlapEvents(start, end, startCal, endCal, bookingId)) {
                            CustomToast.makeText(ReservationActivity.this, errorText, Toast.LENGTH_SHORT);
                            correctTime = false;
                            break;
                        }
                    }
                    if (start.before(currentDate)) {
                        correctTime = false;
                        errorText = getResources().getString(R.string.past_error);
                        CustomToast.makeText(ReservationActivity.this, errorText, Toast.LENGTH_SHORT);
                    }
                    if (binding.reservationStartTime.getText().toString().isEmpty() || binding.reservationEndTime.getText().toString().isEmpty()) {
                        correctTime = false;
                    }
                    if (correctTime) {
                        // Builds the edit body with the id as a string, both times in backend
                        // format, the attendants count and the title; the progress bar stays up
                        // until onEditReservation navigates away.
                        JSONObject editBooking = new JSONObject();
                        editBooking.put("id", reservationId);
                        String sstart = fullFormatToBackendFormat(ReservationActivity.this, start.getTime());
                        String send = fullFormatToBackendFormat(ReservationActivity.this, end.getTime());
                        editBooking.put("starts_at", sstart);
                        editBooking.put("ends_at", send);
                        editBooking.put("attendants", binding.reservationAttendantsValue.getValue());
                        editBooking.put("title", binding.reservationTitle.getText());
                        // The reply arrives in onEditReservation.
                        AppContext.instance().getApi().editBooking(onEditReservation, reservationId, editBooking);
                    } else {
                        showProgressBar(false);
                    }
                    break;
                default:
                    CustomToast.makeText(ReservationActivity.this, getString(R.string.error_general), Toast.LENGTH_LONG);
                    showProgressBar(false);
                    break;
            }

        }

        @Override
        public void onFailure(int codeResString) {
            CustomToast.makeText(ReservationActivity.this, getString(codeResString), Toast.LENGTH_LONG);
            showProgressBar(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "title" extra switches the screen to edit mode; the date and time texts are filled
        // before the checks run, because both checks parse them.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reservation);
        workplace = getIntent().getParcelableExtra("workplace");

        String startTime = getIntent().getStringExtra("startTime");
        String endTime = getIntent().getStringExtra("endTime");

        String startDate = getIntent().getStringExtra("startDate");
        String endDate = getIntent().getStringExtra("endDate");
        if (getIntent().hasExtra("title")) {
            binding.reservationTitle.setText(getIntent().getStringExtra("title"));
            reservationId = String.valueOf(getIntent().getIntExtra("reservationId", 0));
            // Attendants default to 1 when the extra is missing.
            binding.reservationAttendantsValue.setValue(getIntent().getIntExtra("attendantsValue", 1));
            enableEditButtons();
        }
        binding.reservationStartDate.setText(startDate);
        binding.reservationEndDate.setText(endDate);
        binding.reservationStartTime.setText(startTime);
        binding.reservationEndTime.setText(endTime);

        // A price counts only when it is non-zero and not NaN, and the fixed price wins over the
        // hourly one. For example, price 0.0 and priceHour 12.5 show 12.50 in both the price and
        // the warning; when neither counts, the label reads free and the warning row is hidden.
        Double price = workplace.getPrice();
        Double priceHour = workplace.getPricePerHour();
        if (((price != 0.0) && (!price.isNaN())) || ((priceHour != 0.0) && (!priceHour.isNaN()))) {
            if ((price != 0.0) && (!price.isNaN())) {
                binding.reservationPriceValue.setText(String.format(getResources().getString(R.string.price_value), String.format(getDefault(), "%.2f", price)));
                binding.warningText.setVisibility(View.VISIBLE);
                binding.warningIcon.setVisibility(View.VISIBLE);
                binding.warningDivider.setVisibility(View.VISIBLE);
                binding.warningText.setText(String.format(getResources().getString(R.string.warning_text), String.format(getDefault(), "%.2f", price)));
            } else {
                binding.reservationPriceValue.setText(String.format(getResources().getString(R.string.price_value), String.format(getDefault(), "%.2f", priceHour)));
                binding.warningText.setVisibility(View.VISIBLE);
                binding.warningIcon.setVisibility(View.VISIBLE);
                binding.warningDivider.setVisibility(View.VISIBLE);
                binding.warningText.setText(String.format(getResources().getString(R.string.warning_text), String.format(getDefault(), "%.2f", priceHour)));
            }
        } else {
            binding.reservationPriceValue.setText(getResources().getString(R.string.free));
            binding.reservationPriceText.setVisibility(View.GONE);
            binding.warningText.setVisibility(View.GONE);
            binding.warningIcon.setVisibility(View.GONE);
            binding.warningDivider.setVisibility(View.GONE);
        }
        // The floor row is hidden when the workplace has no workspace.
        binding.reservationRoomName.setText(workplace.name);
        binding.locationTv.setText(workplace.getLocation().getName());
        if (workplace.getWorkspace() != null) {
            binding.floorTv.setText(workplace.getWorkspace().getName());
        } else {
            binding.floorTv.setVisibility(View.GONE);
        }
        // A seat count of 0 leaves the attendants picker's maximum as the layout sets it.
        if (workplace.getSeats() != 0) {
            binding.reservationAttendantsValue.setMaxValue(workplace.getSeats());
        }

        binding.setLocation(workplace.getLocation());

        // Normalizes the prefilled period; each check may move one side and show its own "changed"
        // toast.
        checkStartDate();
        checkEndDate();

        //hide Keyboard in case it was opened
        View parent = getCurrentFocus();
        // The keyboard is hidden only when a view has focus, since its window token is needed.
        if (parent != null) {
            hideSoftKeyboard(parent);
        }
    }

    /**
     * Edit mode swaps the reserve button for save, which runs edit, and dismiss, which closes
     * without saving.
     */
    private void enableEditButtons() {
        binding.saveButton.setVisibility(View.VISIBLE);
        binding.dismissButton.setVisibility(View.VISIBLE);
        binding.reserveButton.setVisibility(View.GONE);
    }

    //Opening datepickers and timepickers for user input
    public void showDatePickerDialog(View v) {
        // The picker opens on the date currently shown, parsed from the long-day text of the
        // tapped view.
        currentTextViewDate = findViewById(v.getId());
        String currentText = currentTextViewDate.getText().toString();
        Date currentDate = stringToLongDayDateFormatD(this, currentText);
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        int year = c.get(YEAR);
        int day = c.get(DAY_OF_MONTH);
        int month = c.get(MONTH);
        // The new calendar holds the picked day with the current time of day, but that time does
        // not matter: the check called next re-parses both calendars from the text views. Picking
        // a start date pushes the end forward, and picking an end date pulls the start back.
        customDatePickerDialog = new CustomDatePickerDialog(this, R.style.date_picker, (view, year1, monthOfYear, dayOfMonth) -> {
            Calendar choosenDate = Calendar.getInstance();
            choosenDate.set(year1, monthOfYear, dayOfMonth);
            Date chosenDate = choosenDate.getTime();
            currentTextViewDate.setText(longDayDateFormatDToString(this, chosenDate));
            switch (currentTextViewDate.getId()) {
                case R.id.reservation_start_date:
                    start = choosenDate;
                    checkEndDate();
                    break;
                case R.id.reservation_end_date:
                    end = choosenDate;
                    checkStartDate();
                    break;
                default:
                    break;
            }

        }, year, month, day);
        customDatePickerDialog.show();
    }

    public void showTimePickerDialog(View v) {
        currentTextViewTime = findViewById(v.getId());
        // Splits the "HH:mm" text; an empty half becomes "00" so Integer.valueOf does not fail.
        // For "" the first half is "", and indexOf returns -1, so substring(0) is also ""; both
        // turn into 0. "09:30" gives 9 and 30.
        String initialTime = ((TextView) v).getText().toString();
        String[] output = initialTime.split(":", 2);
        String firstHalf = output[0];
        String secondHalf = initialTime.substring(initialTime.indexOf(":") + 1);
        if (firstHalf.equals(""))
            firstHalf = "00";
        if (secondHalf.equals(""))
            secondHalf = "00";

        timePickerDialog = TimePickerDialog.newInstance(this, Integer.valueOf(firstHalf), Integer.valueOf(secondHalf), true);
        timePickerDialog.setAccentColor(getResources().getColor(R.color.torlalin_red));
        // Minutes step by TIME_INTERVAL, and the choice is limited to MIN_TIME:00 through
        // MAX_TIME:00.
        timePickerDialog.setTimeInterval(1, TIME_INTERVAL, 60);
        timePickerDialog.setMaxTime(MAX_TIME, 0, 0);
        timePickerDialog.setMinTime(MIN_TIME, 0, 0);
        timePickerDialog.show(getSupportFragmentManager(), "TimePickerDialog");
    }

    //Sprawdzenie czy start time jest odpowiednio wybrane
    private void checkStartDate() {
        // The end is parsed first and kept; if it is not after the start, or the start time is
        // empty, the start becomes one TIME_INTERVAL before the end. If that falls before
        // MIN_TIME, it moves to the previous day at MAX_TIME minus one interval. If MIN_TIME were
        // 8, MAX_TIME 18 and TIME_INTERVAL 30, an end at 08:00 gives 07:30, which becomes 17:30
        // the day before.
        boolean isChanged = false;
        fullStart = dateFormatDToString(this, stringToLongDayDateFormatD(this, binding.reservationStartDate.getText().toString())) + " " + binding.reservationStartTime.getText().toString();
        fullEnd = dateFormatDToString(this, stringToLongDayDateFormatD(this, binding.reservationEndDate.getText().toString())) + " " + binding.reservationEndTime.getText().toString();
        try {
            end.setTime(stringToDateTimeFormatD(this, fullEnd));
            start.setTime(stringToDateTimeFormatD(this, fullStart));
            if (end.before(start) || end.equals(start) || binding.reservationStartTime.getText().toString().isEmpty()) {
                start = (Calendar) end.clone();
                start.add(Calendar.MINUTE, -TIME_INTERVAL);
                if (start.get(HOUR_OF_DAY) < Constants.MIN_TIME) {
                    start.add(Calendar.DAY_OF_MONTH, -1);
                    start.set(HOUR_OF_DAY, MAX_TIME);
                    start.set(Calendar.MINUTE, 0);
                    start.add(Calendar.MINUTE, -TIME_INTERVAL);
                }
                binding.reservationStartDate.setText(longDayDateFormatDToString(this, start.getTime()));
                binding.reservationStartTime.setText(timeFormatToString(this, start.getTime()));
                isChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            start = (Calendar) end.clone();
            start.add(Calendar.MINUTE, -TIME_INTERVAL);
            binding.reservationStartDate.setText(longDayDateFormatDToString(this, start.getTime()));
            binding.reservationStartTime.setText(timeFormatToString(this, start.getTime()));
            isChanged = true;
        }
        if (isChanged) {
            CustomToast.makeText(this, getString(R.string.start_date_changed), Toast.LENGTH_SHORT);
        }
    }

    //Sprawdzenie czy end time jest odpowiednio wybrane
    private void checkEndDate() {
        // The start is parsed first and kept. A start at MAX_TIME becomes the end, and the start
        // moves back to MAX_TIME-1 at minute 30, so 18:00 would become start 17:30 and end 18:00
        // if MAX_TIME were 18.
        boolean isChanged = false;
        fullStart = dateFormatDToString(this, stringToLongDayDateFormatD(this, binding.reservationStartDate.getText().toString())) + " " + binding.reservationStartTime.getText().toString();
        fullEnd = dateFormatDToString(this, stringToLongDayDateFormatD(this, binding.reservationEndDate.getText().toString())) + " " + binding.reservationEndTime.getText().toString();
        try {
            start.setTime(stringToDateTimeFormatD(this, fullStart));
            end.setTime(stringToDateTimeFormatD(this, fullEnd));
            if (start.get(HOUR_OF_DAY) == MAX_TIME) {
                end = (Calendar) start.clone();
                start.set(HOUR_OF_DAY, MAX_TIME - 1);
                start.set(Calendar.MINUTE, 30);
                binding.reservationStartTime.setText(timeFormatToString(this, start.getTime()));
            }
            // Otherwise an end not after the start becomes the start plus one interval. If that
            // runs past MAX_TIME:00, it moves to the next day at MIN_TIME plus TIME_INTERVAL
            // minutes. With MAX_TIME 18 and an interval of 45, a start at 17:30 gives 18:15, which
            // becomes the next morning.
            if (end.before(start) || end.equals(start) || binding.reservationEndTime.getText().toString().isEmpty()) {

                end = (Calendar) start.clone();
                end.add(Calendar.MINUTE, TIME_INTERVAL);
                if (end.get(HOUR_OF_DAY) >= MAX_TIME && end.get(Calendar.MINUTE) > 0) {
                    end.add(Calendar.DAY_OF_MONTH, 1);
                    end.set(HOUR_OF_DAY, MIN_TIME);
                    end.set(Calendar.MINUTE, TIME_INTERVAL);
                }
                isChanged = true;
            }
            // The end texts are rewritten even when unchanged, so they always show the formatted
            // value of end.
            binding.reservationEndDate.setText(longDayDateFormatDToString(this, end.getTime()));
            binding.reservationEndTime.setText(timeFormatToString(this, end.getTime()));

        } catch (Exception e) {
            // On a parse failure the end is simply the start plus one interval, without the
            // closing-hour correction.
            e.printStackTrace();
            end = (Calendar) start.clone();
            end.add(Calendar.MINUTE, TIME_INTERVAL);
            binding.reservationEndDate.setText(longDayDateFormatDToString(this, end.getTime()));
            binding.reservationEndTime.setText(timeFormatToString(this, end.getTime()));
            isChanged = true;
        }
        if (isChanged) {
            CustomToast.makeText(this, getString(R.string.end_date_changed), Toast.LENGTH_SHORT);
        }
    }

    public void book(View view) {
        // The block count must be ready before the fetch, because the success handler passes it
        // on. The past check here uses a fresh now, unlike the handler's currentDate.
        checkChosenTimeBlock();
        Calendar now = Calendar.getInstance();
        if (start.before(now)) {
            CustomToast.makeText(this, getString(R.string.past_error), Toast.LENGTH_SHORT);
            return;
        }
        try {
            showProgressBar(true);
            // Reset before the asynchronous fetch so only the checks in onScheduleeResult can
            // clear it.
            correctTime = true;
            AppContext.instance().getApi().getWorkplaceReservations(workplace.fullTagCode, onScheduleeResult);
        } catch (Exception e) {
            // If starting the request throws, the form comes back and nothing else happens.
            showProgressBar(false);
            e.printStackTrace();
        }
    }

    public void edit(View view) {
        // Same flow as book, but the fetched bookings go to getReservations, which sends an edit.
        checkChosenTimeBlock();
        Calendar now = Calendar.getInstance();
        if (start.before(now)) {
            CustomToast.makeText(this, getString(R.string.past_error), Toast.LENGTH_SHORT);
            return;
        }
        try {
            showProgressBar(true);
            correctTime = true;
            AppContext.instance().getApi().getWorkplaceReservations(workplace.fullTagCode, getReservations);
        } catch (Exception e) {
            showProgressBar(false);
            e.printStackTrace();
        }
    }

    /**
     * Counts TIME_INTERVAL blocks within opening hours. On the same day it uses the plain minute
     * difference: 09:00 to 11:30 is 150 minutes, which is 5 blocks of 30.
     */
    public void checkChosenTimeBlock() {
        int timeFrame;
        if (isSameDay(end, start)) {
            timeFrame = ((end.get(Calendar.HOUR_OF_DAY) - start.get(Calendar.HOUR_OF_DAY)) * 60 + (end.get(Calendar.MINUTE) - start.get(Calendar.MINUTE)));
        } else if (end.get(Calendar.HOUR_OF_DAY) != 0) {
            // Across days, it adds the minutes from MIN_TIME to the end and from the start to
            // MAX_TIME. With MIN_TIME 8 and MAX_TIME 18, 17:00 to 09:00 next day gives 60 + 60 =
            // 120. The day gap is measured between midnights and rounded, so a day shortened by a
            // clock change still counts as one.
            timeFrame = ((end.get(Calendar.HOUR_OF_DAY) - MIN_TIME) * 60 + end.get(Calendar.MINUTE)) + ((MAX_TIME - start.get(Calendar.HOUR_OF_DAY)) * 60 - start.get(Calendar.MINUTE));
            Calendar startDay = (Calendar) start.clone();
            Calendar endDay = (Calendar) end.clone();
            for (Calendar c : new Calendar[]{startDay, endDay}) {
                c.set(HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
            }
            long diffInMillisec = endDay.getTimeInMillis() - startDay.getTimeInMillis();
            long days = Math.round(diffInMillisec / (double) TimeUnit.DAYS.toMillis(1));
            // A full day of opening hours is added for each calendar day lying between the start
            // and end dates.
            if (days > 1)
                timeFrame = (int) (timeFrame + ((MAX_TIME - MIN_TIME) * 60 * (days - 1)));
        } else {
            // An end exactly at hour 0 counts the minutes to midnight on the start day: 22:00 to
            // 00:00 gives 120.
            timeFrame = ((24 - start.get(Calendar.HOUR_OF_DAY)) * 60 + (end.get(Calendar.MINUTE) - start.get(Calendar.MINUTE)));
        }
        // Integer division drops any leftover part of a block.
        chosenTimeBlocks = timeFrame / TIME_INTERVAL;
    }

    //Progressbar status
    public void showProgressBar(boolean show) {
        // Shows exactly one of the progress bar and the form.
        if (show) {
            binding.progressbar.setVisibility(View.VISIBLE);
            binding.reservationView.setVisibility(View.GONE);
        } else {
            binding.progressbar.setVisibility(View.GONE);
            binding.reservationView.setVisibility(View.VISIBLE);
        }
    }

    public void hideSoftKeyboard(View view) {
        // The window token of the given view tells the input method which window's keyboard to
        // hide.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        // Runs whenever the screen is covered, including by the confirmation screen. It stops the
        // API service and brings the form back for when the user returns.
        super.onStop();
        AppContext.instance().getApi().stopService();
        showProgressBar(false);
    }

    /**
     * Click target of the save button shown in edit mode.
     */
    public void saveEditReservation(View view) {
        edit(view);
    }

    /**
     * Closes without sending anything.
     */
    public void dismissEditReservation(View view) {
        finish();
    }

    //Wybór czasu listener
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The text view is written first, because the check called next parses the form texts
        // rather than these arguments.
        selectedTime = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute); //Referencja do wybranego czasu
        currentTextViewTime.setText(selectedTime);
        switch (currentTextViewTime.getId()) {
            case R.id.reservation_start_time:
                // A start at MAX_TIME gets a warning, then checkEndDate moves the start back and
                // sets the end to the closing time. Changing the end time runs checkStartDate
                // instead.
                if (hourOfDay == MAX_TIME) {
                    CustomToast.makeText(this, getString(R.string.chosen_time_not_available).replace("[endHour]", Integer.toString(MAX_TIME)).replace("[endMinute]", "0" + String.valueOf(integerEndTime)), Toast.LENGTH_LONG);
                }
                checkEndDate();
                break;
            case R.id.reservation_end_time:
                checkStartDate();
                break;
            default:
                break;
        }
    }

    /**
     * True when the chosen period pStart–pEnd shares time with the booking start–end (touching ends
     * do not count); errorText then holds the message the callers show.
     */
    public boolean checkOverlapEvents(Calendar pStart, Calendar pEnd, Calendar start, Calendar end, int bookingId) {
        // Inside, start and end are the booking's times, shadowing the fields. With a booking from
        // 10:00 to 11:00, 10:30–12:00 overlaps because 10:30 is before 11:00 and 10:00 is before
        // 12:00; 11:00–12:00 fails the first test. The id is not used.
        if (pStart.before(end) && start.before(pEnd)) {
            errorText = getResources().getString(R.string.not_available_error);
            return true;
        }
        return false;
    }
}
