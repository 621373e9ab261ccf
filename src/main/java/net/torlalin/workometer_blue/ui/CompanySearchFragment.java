/*
 * Collects search criteria (a date and time range, category and location chips, a seat count and
 * free text) and opens a filter screen with them. onCreateView wires the views and sets a default
 * range starting at the next time interval. onActivityCreated then starts two API requests, and
 * their handlers fill the chip lists and reveal the content. The date and time pickers write into
 * the text views. checkEndDate and checkStartDate then re-read both bounds from that text into the
 * start and end Calendars and move the other bound so that end stays after start. showResult turns
 * start, end and the current selections into filters and intent extras.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.shawnlin.numberpicker.NumberPicker;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.ChipItemsAdapter;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Category;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.OBFilter;
import net.torlalin.workometer_blue.ui.components.CustomDatePickerDialog;
import net.torlalin.workometer_blue.ui.components.CustomEditText;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.DateFormatsConvert;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the time picker's listener itself, so every time dialog reports back to onTimeSet.
 * currentTextViewTime tells onTimeSet which field the result belongs to.
 */
public class CompanySearchFragment extends Fragment implements TimePickerDialog.OnTimeSetListener {

    private View rootView;
    private Button showResultButton;
    /**
     * The time and date text views whose picker is open. They are set when a dialog is shown and
     * read in its callback.
     */
    private TextView currentTextViewTime;
    private TextView currentTextViewDate;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private TextView startTimeTextView;
    private TextView endTimeTextView;
    private NumberPicker seatsPicker;
    private ChipItemsAdapter categoryChipItemAdapter;
    private ChipItemsAdapter locationChipItemAdapter;
    private RecyclerView locationRecyclerview;
    private RecyclerView categoryRecyclerview;
    /**
     * Built up inside showResult and cleared at its end, so each click starts again from an empty
     * list.
     */
    private ArrayList<OBFilter> filters = new ArrayList<OBFilter>();
    /**
     * Backing lists handed to the chip adapters. The API handlers append to these same list
     * objects, so they must be changed in place, not replaced.
     */
    private ArrayList<OBFilter> categoryFilters = new ArrayList<OBFilter>();
    private ArrayList<OBFilter> locationFilters = new ArrayList<OBFilter>();
    /**
     * The range that showResult sends. The picker callbacks and the check methods replace these
     * objects, not only their values.
     */
    private Calendar start = Calendar.getInstance();
    private Calendar end = Calendar.getInstance();
    /**
     * Date text reformatted and joined with the time text. Parsing this string gives start and end
     * the same minute value the user sees.
     */
    private String fullStart;
    private String fullEnd;
    /**
     * Used only in the warning text of onTimeSet. It is never changed here, so the message always
     * shows "00".
     */
    private int endMinute = 0;
    private String selectedTime;
    private TimePickerDialog timePickerDialog;
    private CustomDatePickerDialog customDatePickerDialog;
    /**
     * Gap in minutes that is forced between start and end when one bound overtakes the other.
     */
    private int timeDistribution = 30;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private CustomEditText mSearchbar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the keyboard closed on entry, so the search bar does not open it by itself.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Both requests run independently. Each handler hides the progress bar when it finishes,
        // so the first one to answer reveals the scroll view.
        AppContext.instance().getApi().getCategories(onCategoriesResult);
        AppContext.instance().getApi().getAllLocations(onLocationsResult);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_company_search, container, false);

        showResultButton = (Button) rootView.findViewById(R.id.show_result_button);
        startTimeTextView = (TextView) rootView.findViewById(R.id.reservation_start_time);
        endTimeTextView = (TextView) rootView.findViewById(R.id.reservation_end_time);
        startDateTextView = (TextView) rootView.findViewById(R.id.reservation_start_date);
        endDateTextView = (TextView) rootView.findViewById(R.id.reservation_end_date);
        seatsPicker = (NumberPicker) rootView.findViewById(R.id.attendants_value);
        scrollView = (ScrollView) rootView.findViewById(R.id.result_scrollview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

        // Start and end share one handler per kind. The handler tells them apart by the id of the
        // clicked view.
        startDateTextView.setOnClickListener(this::showDatePickerDialog);
        startTimeTextView.setOnClickListener(this::showTimePickerDialog);
        endDateTextView.setOnClickListener(this::showDatePickerDialog);
        endTimeTextView.setOnClickListener(this::showTimePickerDialog);
        showResultButton.setOnClickListener(view -> {
            showResult();
        });

        //init views
        initDateTimeTextView();
        // These adapters must exist before the API answers arrive, because the handlers call
        // notifyDataSetChanged on them. onActivityCreated runs after this method.
        initCategoryRecyclerView();
        initLocationRecyclerView();
        setPageContent();

        return rootView;
    }

    private void setPageContent() {
        mSearchbar = (CustomEditText) rootView.findViewById(R.id.search_bar);
        mSearchbar.setHint(R.string.search_within_company);
        // Returning false lets the default touch handling still run, for example cursor placement,
        // after focus is forced.
        mSearchbar.setOnTouchListener((view, motionEvent) -> {
            view.requestFocusFromTouch();
            return false;
        });

        // The search action only hides the keyboard and drops focus. The text itself is read later
        // in showResult, and returning false keeps the default editor handling.
        mSearchbar.setOnEditorActionListener((view, i, keyEvent) -> {
            if(i == EditorInfo.IME_ACTION_SEARCH){
                mSearchbar.clearFocus();
                InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(mSearchbar.getWindowToken(), 0);
            }
            return false;
        });
    }

    /**
     * min %= TIME_INTERVAL always leaves min below the interval, so the first branch of the
     * ternary is always taken. With an interval of 15, 10:07 gives min 7 and adds 8, giving 10:15.
     * An exact 10:00 adds a full 15, giving 10:15.
     */
    private void initDateTimeTextView() {
        // Round the current time up to the next time interval
        Calendar currentCalendar = Calendar.getInstance();
        int min = currentCalendar.get(Calendar.MINUTE);
        min %= Constants.TIME_INTERVAL;
        currentCalendar.add(Calendar.MINUTE, min < Constants.TIME_INTERVAL ? Constants.TIME_INTERVAL - min : (Constants.TIME_INTERVAL + (Constants.TIME_INTERVAL - min)));
        startDateTextView.setText(DateFormatsConvert.dayDateFormatDToString(getContext(), currentCalendar.getTime()));
        // The end date text is set before the interval is added. A range that crosses midnight
        // therefore still shows the start's day as its end date.
        endDateTextView.setText(DateFormatsConvert.dayDateFormatDToString(getContext(), currentCalendar.getTime()));
        startTimeTextView.setText(DateFormatsConvert.timeFormatToString(getContext(), currentCalendar.getTime()));
        currentCalendar.add(Calendar.MINUTE, Constants.TIME_INTERVAL);
        endTimeTextView.setText(DateFormatsConvert.timeFormatToString(getContext(), currentCalendar.getTime()));

        // Round trip through the displayed text, so start and end hold exactly the shown day and
        // minute and no leftover seconds.
        fullStart = DateFormatsConvert.dateFormatDToString(getContext(), DateFormatsConvert.stringToDayDateFormatD(getContext(), startDateTextView.getText().toString())) + ' ' + startTimeTextView.getText().toString();
        fullEnd = DateFormatsConvert.dateFormatDToString(getContext(), DateFormatsConvert.stringToDayDateFormatD(getContext(), endDateTextView.getText().toString())) + ' ' + endTimeTextView.getText().toString();

        end.setTime(DateFormatsConvert.stringToDateTimeFormatD(getContext(), fullEnd));
        start.setTime(DateFormatsConvert.stringToDateTimeFormatD(getContext(), fullStart));
    }

    private void initCategoryRecyclerView() {
        categoryRecyclerview =  (RecyclerView) rootView.findViewById(R.id.category_recyclerview);
        categoryChipItemAdapter = new ChipItemsAdapter(getContext(), categoryFilters);
        categoryRecyclerview.setAdapter(categoryChipItemAdapter);
        // Nested scrolling is off, so the chip lists scroll with the enclosing ScrollView and not
        // on their own.
        categoryRecyclerview.setNestedScrollingEnabled(false);
    }

    private void initLocationRecyclerView() {
        locationRecyclerview =  (RecyclerView) rootView.findViewById(R.id.location_recyclerview);
        locationChipItemAdapter = new ChipItemsAdapter(getContext(), locationFilters);
        locationRecyclerview.setAdapter(locationChipItemAdapter);
        locationRecyclerview.setNestedScrollingEnabled(false);
    }

    /**
     * Seeds the dialog with the date parsed from the clicked field's current text.
     */
    public void showDatePickerDialog(View view) {
        currentTextViewDate = (TextView) rootView.findViewById(view.getId());
        String textDate = currentTextViewDate.getText().toString();
        Date date = DateFormatsConvert.stringToDayDateFormatD(getContext(), textDate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);

        // Calendar.getInstance keeps the current time of day, and only the date is replaced. When
        // parsing succeeds, the check methods then reset the object with setTime from the text
        // views, so the date text written here is what counts.
        customDatePickerDialog = new CustomDatePickerDialog(getContext(), R.style.date_picker, (datePicker, selectedYear, selectedMonth, dayOfMonth) -> {
            Calendar currentCal = Calendar.getInstance();
            currentCal.set(selectedYear, selectedMonth, dayOfMonth);
            Date date1 = currentCal.getTime();

            currentTextViewDate.setText(DateFormatsConvert.dayDateFormatDToString(getContext(), date1));
            switch (currentTextViewDate.getId()) {
                // A new start date may pass the end, so the end is checked. A new end date is
                // checked against the start.
                case R.id.reservation_start_date:
                    this.start = currentCal;
                    checkEndDate();
                    break;
                case R.id.reservation_end_date:
                    this.end = currentCal;
                    checkStartDate();
                    break;
            }
        }, year, month, day);
        customDatePickerDialog.show();
    }

    /**
     * Splits "HH:mm" at the first colon, so "09:30" gives 9 and 30. Empty text gives "" from both
     * split and substring(indexOf(-1)+1), and both parts fall back to "00".
     */
    public void showTimePickerDialog(View view) {
        currentTextViewTime = (TextView) rootView.findViewById(view.getId());
        TextView v = (TextView) view;
        String timeString = v.getText().toString();
        String hour = timeString.split(":", 2)[0];
        String minute = timeString.substring(timeString.indexOf(":") + 1);

        hour = hour.equals("") ? "00" : hour;
        minute = minute.equals("") ? "00" : minute;

        timePickerDialog = TimePickerDialog.newInstance(
                this,
                Integer.valueOf(hour),
                Integer.valueOf(minute),
                true
        );
        timePickerDialog.setAccentColor(getResources().getColor(R.color.torlalin_red));
        // Hour step 1 and minute step TIME_INTERVAL, so only minutes that are multiples of the
        // interval can be picked. The hours are bounded by MIN_TIME and MAX_TIME below.
        timePickerDialog.setTimeInterval(1, Constants.TIME_INTERVAL, 60);
        timePickerDialog.setMaxTime(Constants.MAX_TIME, 0, 0);
        timePickerDialog.setMinTime(Constants.MIN_TIME, 0, 0);
        // The chosen time is delivered to onTimeSet on this fragment.
        timePickerDialog.show(getFragmentManager(), "TimePickerDialog");

    }

    /**
     * Called after the end changed. It re-reads both bounds and, if the end is not after the
     * start, pulls the start back by timeDistribution. Only the start text views are rewritten
     * here.
     */
    private void checkStartDate() {
        fullStart = DateFormatsConvert.dateFormatDToString(getContext(), DateFormatsConvert.stringToDayDateFormatD(getContext(), startDateTextView.getText().toString())) + ' ' + startTimeTextView.getText().toString();
        fullEnd = DateFormatsConvert.dateFormatDToString(getContext(), DateFormatsConvert.stringToDayDateFormatD(getContext(), endDateTextView.getText().toString())) + ' ' + endTimeTextView.getText().toString();

        try {
            end.setTime(DateFormatsConvert.stringToDateTimeFormatD(getContext(), fullEnd));
            start.setTime(DateFormatsConvert.stringToDateTimeFormatD(getContext(), fullStart));

            if (end.before(start) || end.equals(start) || (startTimeTextView.getText().toString()).isEmpty()) {
                start = (Calendar) end.clone();
                start.add(Calendar.MINUTE, -timeDistribution);
                // Calendar is lenient by default, so setting minute to -30 on hour MAX_TIME-1
                // resolves to 30 minutes before that hour. With a MAX_TIME of 22, the start
                // becomes 20:30 on the previous day.
                if (start.get(Calendar.HOUR_OF_DAY) < Constants.MIN_TIME) {
                    start.add(Calendar.DATE, -1);
                    start.set(Calendar.HOUR_OF_DAY, Constants.MAX_TIME - 1);
                    start.set(Calendar.MINUTE, -timeDistribution);
                }
                startDateTextView.setText(DateFormatsConvert.dayDateFormatDToString(getContext(), start.getTime()));
                startTimeTextView.setText(DateFormatsConvert.timeFormatToString(getContext(), start.getTime()));
                CustomToast.makeText(getContext(), getString(R.string.start_date_changed), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            // A parse failure still forces start to end minus the gap, but without the MIN_TIME
            // adjustment. If end itself failed to parse, it keeps its previous value.
            e.printStackTrace();
            start = (Calendar) end.clone();
            start.add(Calendar.MINUTE, -timeDistribution);
            startDateTextView.setText(DateFormatsConvert.dayDateFormatDToString(getContext(), start.getTime()));
            startTimeTextView.setText(DateFormatsConvert.timeFormatToString(getContext(), start.getTime()));
            CustomToast.makeText(getContext(), getString(R.string.start_date_changed), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called after the start changed. It re-reads both bounds and pushes the end forward when it
     * is not after the start. Unlike checkStartDate, it always rewrites the end text views.
     */
    private void checkEndDate() {
        fullStart = DateFormatsConvert.dateFormatDToString(getContext(), DateFormatsConvert.stringToDayDateFormatD(getContext(), startDateTextView.getText().toString())) + ' ' + startTimeTextView.getText().toString();
        fullEnd = DateFormatsConvert.dateFormatDToString(getContext(), DateFormatsConvert.stringToDayDateFormatD(getContext(), endDateTextView.getText().toString())) + ' ' + endTimeTextView.getText().toString();

        try {

            start.setTime(DateFormatsConvert.stringToDateTimeFormatD(getContext(), fullStart));
            end.setTime(DateFormatsConvert.stringToDateTimeFormatD(getContext(), fullEnd));

            // A displayed 23:59 becomes midnight of the next day. Because the end views are
            // rewritten below, the field then shows 00:00 on the following date.
            if (endTimeTextView.getText().toString().equals("23:59")) {
                end.add(Calendar.MINUTE, 1);
            }

            if (end.before(start) || end.equals(start) || (endTimeTextView.getText().toString()).isEmpty()) {
                end = (Calendar) start.clone();
                end.add(Calendar.MINUTE, timeDistribution);

                // Only a time past MAX_TIME:00 rolls over. For example, a start at (MAX_TIME-1):45
                // gives MAX_TIME:15, which moves to MIN_TIME:30 on the next day. An end of exactly
                // MAX_TIME:00 is kept.
                if (end.get(Calendar.HOUR_OF_DAY) >= Constants.MAX_TIME && end.get(Calendar.MINUTE) > 0) {
                    end.add(Calendar.DATE, 1);
                    end.set(Calendar.HOUR_OF_DAY, Constants.MIN_TIME);
                    end.set(Calendar.MINUTE, timeDistribution);
                }
                CustomToast.makeText(getContext(), getString(R.string.end_date_changed), Toast.LENGTH_SHORT);

            }
            endDateTextView.setText(DateFormatsConvert.dayDateFormatDToString(getContext(), end.getTime()));
            endTimeTextView.setText(DateFormatsConvert.timeFormatToString(getContext(), end.getTime()));

        } catch (Exception e) {
            e.printStackTrace();
            end = (Calendar) start.clone();
            end.add(Calendar.MINUTE, timeDistribution);

            endDateTextView.setText(DateFormatsConvert.dayDateFormatDToString(getContext(), end.getTime()));
            endTimeTextView.setText(DateFormatsConvert.timeFormatToString(getContext(), end.getTime()));
            CustomToast.makeText(getContext(), getString(R.string.end_date_changed), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Field initializer, created with the fragment and so ready before onActivityCreated uses it.
     * On status 200, each element of "categories" becomes a category chip. Names are appended and
     * never cleared here. Any other status adds nothing but still reveals the content.
     */
    ResultHandler onCategoriesResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            if (statusCode == 200) {

                for (int i = 0; i < result.getJSONArray("categories").length(); ++i) {
                    JSONObject currentJson = result.getJSONArray("categories").optJSONObject(i);
                    Category category = new Category().init(currentJson);
                    OBFilter filter = new OBFilter(category.name, OBFilter.FilterType.CATEGORIES);
                    categoryFilters.add(filter);
                }
                categoryChipItemAdapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(getContext(), getString(rsid), Toast.LENGTH_LONG);
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Same flow as the category handler, reading "locations" through initAllLocations and getName.
     */
    ResultHandler onLocationsResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            if (statusCode == 200) {
                for (int i = 0; i < result.getJSONArray("locations").length(); ++i) {
                    JSONObject currentJson = result.getJSONArray("locations").optJSONObject(i);
                    Location location = new Location().initAllLocations(currentJson);
                    OBFilter filter = new OBFilter(location.getName(), OBFilter.FilterType.LOCATIONS);
                    locationFilters.add(filter);
                }
                locationChipItemAdapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(int rsid) {
            CustomToast.makeText(getContext(), getString(rsid), Toast.LENGTH_LONG);
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The start and end in backend format go both inside a JSON string extra, together with a
     * "filter_dates" flag stored as the text "true", and as separate extras.
     */
    public void showResult() {

        Intent in = IntentFactory.getFilterIntent(getContext());

        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject();
        try {
            String starts_at = DateFormatsConvert.fullFormatToBackendFormat(getContext(), start.getTime());
            String ends_at = DateFormatsConvert.fullFormatToBackendFormat(getContext(), end.getTime());
            jsonObject.put("starts_at", starts_at);
            jsonObject.put("ends_at", ends_at);
            jsonObject.put("filter_dates", "true");
            in.putExtra("starts_at", starts_at);
            in.putExtra("ends_at", ends_at);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The date chip is built from start only, and it is added on every call.
        String dateFilter = DateFormatsConvert.dateToFilterFormat(getContext(), start.getTime());
        filters.add(new OBFilter(dateFilter, OBFilter.FilterType.DATE_TIME));

        in.putExtra("jsonObject", jsonObject.toString());

        ArrayList<OBFilter> catFilters = categoryChipItemAdapter.getSelectedItems();
        if (!catFilters.isEmpty()) {
            filters.addAll(catFilters);
        }
        ArrayList<OBFilter> locFilters = locationChipItemAdapter.getSelectedItems();
        if (!locFilters.isEmpty()) {
            filters.addAll(locFilters);
        }
        // A seat value of 1 adds no filter. A value of 3, for example, becomes "3 " followed by
        // the plural resource's word for that quantity.
        if (seatsPicker.getValue() != 1) {
            String quantityString = getContext().getResources().getQuantityString(R.plurals.seats, seatsPicker.getValue());
            OBFilter filterSeat = new OBFilter(String.valueOf(seatsPicker.getValue()) + ' ' + quantityString, OBFilter.FilterType.SEATS);
            filters.add(filterSeat);
        }
        // Lowercased in the default locale before becoming a search filter.
        String searchText = mSearchbar.getText().toString().toLowerCase(Locale.getDefault());
        if(!searchText.isEmpty()){
            OBFilter searchFilter = new OBFilter(searchText, OBFilter.FilterType.SEARCH);
            filters.add(searchFilter);
        }

        if (filters.isEmpty()) {
            Toast.makeText(getContext(), "No filter added", Toast.LENGTH_LONG).show();
        } else {
            bundle.putSerializable( "filters", filters);
            in.putExtra("bundle", bundle);
            startActivity(in);
        }
        // Resets the shared list so that the next click does not repeat chips.
        filters.clear();
    }

    /**
     * Formats the pick as zero-padded "HH:mm", ignoring seconds, and writes it to the active
     * field. A start hour equal to MAX_TIME only triggers a warning and is kept. Then the opposite
     * bound is checked, the same way the date callback does.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        selectedTime = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
        currentTextViewTime.setText(selectedTime);

        switch (currentTextViewTime.getId()) {
            case R.id.reservation_start_time:
                if (hourOfDay == Constants.MAX_TIME) {
                    CustomToast.makeText(getContext(), (getString(R.string.chosen_time_not_available)).replace("[endHour]", Integer.toString(Constants.MAX_TIME)).replace("[endMinute]", "0" + String.valueOf(this.endMinute)), Toast.LENGTH_LONG);
                }
                checkEndDate();
                break;

            case R.id.reservation_end_time:
                checkStartDate();
                break;
        }
    }
}
