/*
 * Shows one workplace's bookings in a scrollable calendar that can switch between week, three-day
 * and one-day modes, and opens the reservation screen for a chosen or default time slot. onCreate
 * reads the workplace and optional start and end times from the launching intent, requests the
 * workplace's reservations and registers this activity as the calendar's listener. The result
 * handler turns each booking into a calendar event in the shared events list and refreshes the
 * view, which then asks onMonthChange for each month's events. Scrolling updates firstVisibleDay
 * so mode switches keep the user's place, and fullStart, fullEnd and isEndSet seed addBooking when
 * no slot is selected.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.DateFormatsConvert;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the calendar's data source and handler for scrolling, taps, long presses
 * and add requests; the tap and long-press handlers are empty, so only adding a booking reacts to
 * user input.
 */
public class CalendarActivity extends AppCompatActivity implements MonthLoader.MonthChangeListener, WeekView.ScrollListener, WeekView.EventClickListener, WeekView.EmptyViewClickListener,
        WeekView.EmptyViewLongPressListener, WeekView.EventLongPressListener, WeekView.AddEventClickListener {

    private WeekView weekView;
    private ProgressBar progressBar;
    private FloatingActionButton addBookingFab;
    private TextView assetNotAvailable;

    /**
     * Read from the "workplace" intent extra and dereferenced in onCreate without a null check, so
     * the launching intent must supply it.
     */
    private Workplace workplace;

    private String fullTagCode;

    /**
     * Starts in week mode; onOptionsItemSelected compares against this so picking the current mode
     * again does nothing.
     */
    private int weekViewType = Constants.TYPE_WEEK_VIEW;

    /**
     * Defaults to now, is replaced by "starts_at" when given, then follows scrolling through
     * onFirstVisibleDayChanged.
     */
    private Calendar firstVisibleDay = Calendar.getInstance();
    /**
     * Parsed separately from the same string as firstVisibleDay, so scrolling never changes the
     * default start that addBooking rounds.
     */
    private Calendar fullStart = Calendar.getInstance();
    /**
     * Only meaningful when isEndSet is true; otherwise addBooking builds the end from fullStart.
     */
    private Calendar fullEnd = Calendar.getInstance();

    /**
     * Holds every parsed booking across all months; it is only ever appended to, once per
     * reservations response.
     */
    private List<WeekViewEvent> events = new ArrayList<>();
    private boolean isEndSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        workplace = getIntent().getParcelableExtra("workplace");

        String startTime = getIntent().getStringExtra("starts_at");
        String endTime = getIntent().getStringExtra("ends_at");

        if (startTime != null && !startTime.isEmpty()) {
            firstVisibleDay.setTime(DateFormatsConvert.stringToBackEndFormatWithTimeZone(this, startTime));
            fullStart.setTime(DateFormatsConvert.stringToBackEndFormatWithTimeZone(this, startTime));
        }
        if (endTime != null && !endTime.isEmpty()) {
            isEndSet = true;
            fullEnd.setTime(DateFormatsConvert.stringToBackEndFormatWithTimeZone(this, endTime));
        }

        fullTagCode = workplace.fullTagCode;

        // Get a reference for the week view in the layout.
        weekView = (WeekView) findViewById(R.id.weekView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        addBookingFab = (FloatingActionButton) findViewById(R.id.add_fab);
        assetNotAvailable = (TextView) findViewById(R.id.asset_not_available);

        // The handler below fills events and calls notifyDatasetChanged so the calendar pulls the
        // new bookings.
        AppContext.instance().getApi().getWorkplaceReservations(fullTagCode, onScheduleResult);

        // Set monthChangeListener for weekView
        weekView.setMonthChangeListener(this);
        weekView.setScrollListener(this);

        // Scroll to the hour of the first visible day and set it as the minimum date
        int timeNow = firstVisibleDay.get(Calendar.HOUR_OF_DAY);
        weekView.goToHour(timeNow);
        // The view cannot scroll before the given start, or before the moment the screen opened
        // when no start was passed.
        weekView.setMinDate(firstVisibleDay);

        // Set other listeners for weekview
        weekView.setEmptyViewClickListener(this);
        weekView.setEmptyViewLongPressListener(this);
        weekView.setOnEventClickListener(this);
        weekView.setEventLongPressListener(this);
        weekView.setAddEventClickListener(this);

        // Bookings are only possible when the workplace is available
        boolean available = !workplace.unavailable;
        // This only affects the calendar; showProgressBar separately hides the add button and
        // shows the unavailable notice.
        weekView.setAvailableForBookings(available);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(workplace.name);
        }
    }

    @Override
    public void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay) {
        // A null value keeps the last known day, so mode switches always have a date to go to.
        if (newFirstVisibleDay != null) {
            firstVisibleDay = newFirstVisibleDay;
        }
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        List<WeekViewEvent> monthEvents = new ArrayList<>();
        for (WeekViewEvent event : events) {
            // Calendar.MONTH counts from zero while newMonth counts from one, so newMonth 3
            // matches MONTH 2 (March). Only the start time is checked, so a booking that crosses
            // into the next month is listed under its starting month only.
            if (event.getStartTime().get(Calendar.YEAR) == newYear && event.getStartTime().get(Calendar.MONTH) == newMonth - 1) {
                monthEvents.add(event);
            }
        }
        return monthEvents;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        // Change the menu here: menu/menu_calendar.xml
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each mode switch and the today action scroll to the current hour, not to the hour of the
        // shown day.
        Calendar timeNow = Calendar.getInstance();

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_today_view:
                weekView.goToDate(Calendar.getInstance());
                weekView.goToHour(timeNow.get(Calendar.HOUR_OF_DAY));
                return true;
            case R.id.action_week_view:
                // Switching resizes the view to 7, 3 or 1 days, then jumps back to firstVisibleDay
                // so the user stays on the same day after the resize.
                if (weekViewType != Constants.TYPE_WEEK_VIEW) {
                    item.setChecked(!item.isChecked());
                    weekView.setNumberOfVisibleDays(7); // Week mode (7 days)
                    weekViewType = Constants.TYPE_WEEK_VIEW;
                    weekView.goToDate(firstVisibleDay);
                    weekView.goToHour(timeNow.get(Calendar.HOUR_OF_DAY));
                }
                return true;
            case R.id.action_three_days_view:
                if (weekViewType != Constants.TYPE_THREE_DAY_VIEW) {
                    item.setChecked(!item.isChecked());
                    weekView.setNumberOfVisibleDays(3); // 3 day mode
                    weekViewType = Constants.TYPE_THREE_DAY_VIEW;
                    weekView.goToDate(firstVisibleDay);
                    weekView.goToHour(timeNow.get(Calendar.HOUR_OF_DAY));
                }
                return true;
            case R.id.action_one_day_view:
                if (weekViewType != Constants.TYPE_DAY_VIEW) {
                    item.setChecked(!item.isChecked());
                    weekView.setNumberOfVisibleDays(1); // Day mode
                    weekViewType = Constants.TYPE_DAY_VIEW;
                    weekView.goToDate(firstVisibleDay);
                    weekView.goToHour(timeNow.get(Calendar.HOUR_OF_DAY));
                }
                return true;
            case R.id.action_settings:
                goToSettings();
                // The calendar finishes after opening settings, so going back from settings does
                // not return to it.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void goToSettings() {
        Intent settingsIntent = IntentFactory.getSettingsIntent(this);
        startActivity(settingsIntent);
    }

    /**
     * Passing true hides the calendar and the add button behind the spinner; false brings the
     * calendar back and shows either the add button or the unavailable notice, depending on
     * workplace.unavailable.
     */
    public void showProgressBar(boolean b) {
        if (b) {
            progressBar.setVisibility(View.VISIBLE);
            weekView.setVisibility(View.GONE);
            addBookingFab.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            weekView.setVisibility(View.VISIBLE);

            if (workplace.unavailable) {
                assetNotAvailable.setVisibility(View.VISIBLE);
                addBookingFab.setVisibility(View.GONE);
            } else {
                assetNotAvailable.setVisibility(View.GONE);
                addBookingFab.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEmptyViewClicked(Calendar time) {
    }

    @Override
    public void onEmptyViewLongPress(Calendar time) {
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
    }

    @Override
    public void onAddEventClicked(WeekViewEvent event) {
        // A slot the view already holds is rejected with a toast; otherwise the reservation screen
        // gets the slot's date and time as four separately formatted strings.
        if (!weekView.containsEvent(event)) {
            Intent i = IntentFactory.getReservationIntent(this, workplace);
            i.putExtra("startDate", DateFormatsConvert.longDayDateFormatDToString(this, event.getStartTime().getTime()));
            i.putExtra("endDate", DateFormatsConvert.longDayDateFormatDToString(this, event.getEndTime().getTime()));
            i.putExtra("startTime", DateFormatsConvert.timeFormatToString(this, event.getStartTime().getTime()));
            i.putExtra("endTime", DateFormatsConvert.timeFormatToString(this, event.getEndTime().getTime()));
            startActivity(i);
        } else {
            // Show alert "Event can't be added"
            Toast.makeText(CalendarActivity.this, R.string.not_available_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Bookings are appended to events once per response. onMonthChange hands out the bookings of
     * each month from this list.
     */
    private ResultHandler onScheduleResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            // The spinner is shown while bookings are parsed and hidden again at the end of both
            // the success and the error branch.
            showProgressBar(true);

            if (statusCode == 200) {
                JSONArray jsonArray = result.getJSONArray("bookings");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Date date_start;
                    Date date_end;

                    // Each booking is parsed in its own try block, so a malformed entry is printed
                    // and skipped while the rest still load.
                    try {
                        date_start = DateFormatsConvert.stringToBackEndFormatWithTimeZone(net.torlalin.workometer_blue.ui.CalendarActivity.this, jsonObject.getString("starts_at"));
                        date_end = DateFormatsConvert.stringToBackEndFormatWithTimeZone(net.torlalin.workometer_blue.ui.CalendarActivity.this, jsonObject.getString("ends_at"));
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("title");
                        // The user's first and last name, joined by a space, become the event's
                        // extra text.
                        String userName = jsonObject.getJSONObject("user").getString("first_name") + " " + jsonObject.getJSONObject("user").getString("last_name");
                        // A JSON null title comes back from getString as the text "null", so it is
                        // blanked rather than shown.
                        if (name.equals("null")) {
                            name = "";
                        }

                        Calendar calStart = Calendar.getInstance();
                        Calendar calEnd = Calendar.getInstance();

                        calStart.setTime(date_start);
                        calEnd.setTime(date_end);

                        WeekViewEvent weekViewEvent = new WeekViewEvent(id, name, calStart, calEnd, userName);

                        events.add(weekViewEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Makes the view call onMonthChange again, which now filters the new events.
                weekView.notifyDatasetChanged();
                showProgressBar(false);
            } else {
                CustomToast.makeText(CalendarActivity.this, CalendarActivity.this.getString(R.string.error_general), Toast.LENGTH_LONG);
                showProgressBar(false);
            }
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(CalendarActivity.this, CalendarActivity.this.getString(rsid), Toast.LENGTH_LONG);
            showProgressBar(false);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop api requests when activity is destroyed
        AppContext.instance().getApi().stopService();
    }

    /**
     * The View parameter lets this serve as a click handler for the add button; a slot selected in
     * the calendar takes precedence over the default times.
     */
    public void addBooking(View view) {
        if (weekView.getmNewEvent() != null) {
            onAddEventClicked(weekView.getmNewEvent());
        } else {
            // Clones keep fullStart and fullEnd unchanged, so repeated taps compute the same slot.
            Calendar startDateTime = (Calendar) fullStart.clone();
            Calendar endDateTime;
            if (isEndSet) {
                endDateTime = (Calendar) fullEnd.clone();
            } else {
                endDateTime = (Calendar) fullStart.clone();
            }

            // The start moves forward to the next interval boundary, always strictly later: with
            // an interval of 15, 10:07 gives 7 and adds 8 to reach 10:15, while 10:15 gives 0 and
            // adds 15 to reach 10:30.
            int minute = fullStart.get(Calendar.MINUTE) % Constants.TIME_INTERVAL;
            startDateTime.add(Calendar.MINUTE, minute < Constants.TIME_INTERVAL ? Constants.TIME_INTERVAL - minute : Constants.TIME_INTERVAL + Constants.TIME_INTERVAL - minute);

            Intent i = IntentFactory.getReservationIntent(this, workplace);
            i.putExtra("startDate", DateFormatsConvert.longDayDateFormatDToString(this, startDateTime.getTime()));
            i.putExtra("startTime", DateFormatsConvert.timeFormatToString(this, startDateTime.getTime()));

            // Without an end from the intent, the end is the rounded start plus one interval, so
            // 10:07 gives 10:15 to 10:30. The endDate extra below is taken after this shift.
            if (!isEndSet) {
                endDateTime.add(Calendar.MINUTE, minute < Constants.TIME_INTERVAL ? Constants.TIME_INTERVAL - minute : Constants.TIME_INTERVAL + Constants.TIME_INTERVAL - minute);
                endDateTime.add(Calendar.MINUTE, Constants.TIME_INTERVAL);
            }

            // When an end came from the intent, it is passed as given, without rounding, even
            // though the start was rounded.
            i.putExtra("endDate", DateFormatsConvert.longDayDateFormatDToString(this, endDateTime.getTime()));
            i.putExtra("endTime", DateFormatsConvert.timeFormatToString(this, endDateTime.getTime()));
            startActivity(i);
        }
    }
}
