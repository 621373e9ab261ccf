/*
 * Drives the app's reservation screens under Robolectric against the server that startServer
 * brings up, stepping from screen to screen by taking the intent the last screen started and
 * building that activity from it. Each test then checks the outcome twice: once on screen (views,
 * toasts, notifications) and once by asking the server directly through server, call and book.
 * settle is the pump behind every wait, so nothing is asserted until requests are answered and the
 * main looper is idle. Expected dates and times come from day(), so they follow the device clock
 * and default zone at run time. The tests share only the application and the list of detail
 * controllers that tearDown destroys.
 */
package net.torlalin.workometer_blue.ui;

import static net.torlalin.workometer_blue.JobTestSupport.bindLocationService;
import static net.torlalin.workometer_blue.JobTestSupport.call;
import static net.torlalin.workometer_blue.JobTestSupport.confirm;
import static net.torlalin.workometer_blue.JobTestSupport.fix;
import static net.torlalin.workometer_blue.JobTestSupport.loggedIn;
import static net.torlalin.workometer_blue.JobTestSupport.notificationManager;
import static net.torlalin.workometer_blue.JobTestSupport.server;
import static net.torlalin.workometer_blue.JobTestSupport.setTime;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static net.torlalin.workometer_blue.JobTestSupport.tap;
import static net.torlalin.workometer_blue.JobTestSupport.text;
import static net.torlalin.workometer_blue.JobTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.JobTestSupport;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.NavigationDrawerItems;
import net.torlalin.workometer_blue.models.Reservation;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.ui.components.SwipeRefreshListFragment;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reservations against the backend stand-in: a workplace's calendar, booking up to the reference
 * code, my reservations and one's detail, edit, cancel, stop, check in and out; then the rules
 * they rest on (overlap, the edit skipping its own booking, the server's refusal, date formats).
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationJobsTest {

    /**
     * Source of string resources, of the queue of started activities read by started() and
     * assertNoScreenStarted(), and of permission grants.
     */
    private Application app;
    /** The workplace details opened; each keeps "map loaded" in a static field until it is destroyed. */
    private final List<ActivityController<DetailWorkplaceActivity>> details = new ArrayList<>();

    /**
     * The server starts before anything else so that the token, the location binding and every
     * screen built later can reach it.
     */
    @Before
    public void setUp() throws Exception {
        startServer();
        app = RuntimeEnvironment.getApplication();
        loggedIn("test-token-anna");
        bindLocationService();
    }

    @After
    public void tearDown() {
        // The controllers are only ever put through setup(), so each is taken through pause, stop
        // and destroy in that lifecycle order.
        for (ActivityController<DetailWorkplaceActivity> detail : details) {
            detail.pause().stop().destroy();
        }
        // The server stops last, after the screens that might still be talking to it are gone.
        stopServer();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void calendarOfAWorkplaceShowsItsBookingsInEachViewAndATapOnAFreeSlotBooksIt() throws Exception {
        // calendarOfMeetingRoomDom has already waited for the progress bar to go and the add
        // button to show, so these visibilities are stable here.
        CalendarActivity calendar = calendarOfMeetingRoomDom();
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.weekView).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.add_fab).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.asset_not_available).getVisibility());
        // Names come in the order onMonthChange returns them, month by month as bookings() walks
        // from yesterday's month onward.
        List<String> shown = new ArrayList<>();
        for (WeekViewEvent event : bookings(calendar)) {
            shown.add(event.getName() + " / " + event.getUserName());
        }
        assertEquals(List.of("Stand-up / Carla Smit", "Project kick-off / Bram Jansen", "Team planning / Anna Dijk"), shown);
        // A month that holds no seeded booking gives an empty list, so each month hands out only
        // its own events rather than all of them.
        assertTrue(calendar.onMonthChange(2030, 1).isEmpty());

        // Three days: the third column is the day after tomorrow.
        shadowOf(calendar).clickMenuItem(R.id.action_three_days_view);
        // With three columns, column 2 is the third one, so daysFromToday must be 2. The one-day
        // view then starts at column 0, and the week view uses 7 columns with column 6 as day six.
        Intent book = tapFreeSlot(calendar, 3, 2, 2);
        assertEquals(longDay(day(2)), book.getStringExtra("endDate"));
        // The form intent carries the workplace of the detail screen that was opened, so a booking
        // made from it targets TL-UT004, the tag the later tests book against.
        assertEquals("TL-UT004", ((Workplace) book.getParcelableExtra("workplace")).fullTagCode);

        // One day, a day further on by dragging, then back to today.
        shadowOf(calendar).clickMenuItem(R.id.action_one_day_view);
        WeekView week = calendar.findViewById(R.id.weekView);
        // A drag from the right edge to x 0 at mid-height moves the one-day view on by one day, so
        // column 0 now shows tomorrow.
        drag(week, week.getWidth() - 1, 0, week.getHeight() / 2f);
        tapFreeSlot(calendar, 1, 0, 1);
        // The today item scrolls back, so the same column 0 is expected to show day 0 again.
        shadowOf(calendar).clickMenuItem(R.id.action_today_view);
        tapFreeSlot(calendar, 1, 0, 0);

        shadowOf(calendar).clickMenuItem(R.id.action_week_view);
        tapFreeSlot(calendar, 7, 6, 6);
    }

    @Test
    public void bookAFreeSlotAndGetItsReferenceCode() throws Exception {
        CalendarActivity calendar = calendarOfMeetingRoomDom();
        Intent slot = tapFreeSlot(calendar, 7, 2, 2);
        // startTime is "HH:mm", so its first two characters are the hour. For example "14:00"
        // gives 14, and the end is then set to 15:00, turning the tapped half hour into a full
        // hour.
        int hour = Integer.parseInt(slot.getStringExtra("startTime").substring(0, 2));
        // The slot intent is used directly as the form's intent, just as the calendar would launch
        // it.
        ReservationActivity form = Robolectric.buildActivity(ReservationActivity.class, slot).setup().get();
        ((EditText) form.findViewById(R.id.reservation_title)).setText("Quarterly review");
        pickTime(form, R.id.reservation_end_time, hour + 1, 0);
        form.findViewById(R.id.reserve_button).performClick();

        // The reserve button only opens the summary; nothing reaches the server until btn_confirm
        // is clicked.
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class,
                started(ConfirmationActivity.class)).setup().get();
        confirmation.findViewById(R.id.btn_confirm).performClick();
        // The title only turns into the thanks text once the server has answered the booking
        // request.
        settle(() -> text(confirmation, R.id.title).equals(app.getString(R.string.thanks_for_booking)));

        JSONObject booking = booking("Quarterly review");
        // Server times are compared by prefix up to the minute, so the seconds, milliseconds and
        // zone suffix the server adds do not matter.
        assertTrue(booking.getString("starts_at").startsWith(iso(day(2), hour, 0)));
        assertTrue(booking.getString("ends_at").startsWith(iso(day(2), hour + 1, 0)));
        // The reference code the server returned must appear somewhere among the texts of the
        // summary.
        assertTrue(texts(confirmation.findViewById(R.id.scrollLinearLayout)).contains(booking.getString("reference_code")));
        assertEquals(app.getString(R.string.end_process), text(confirmation, R.id.btn_confirm));
        assertEquals(app.getString(R.string.booking_placed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myReservationsFromTheDrawerAndTheDetailOfOne() throws Exception {
        MainActivity main = reservationsFromTheDrawer();
        ListView list = listOf(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("One-on-one", text(list.getAdapter().getView(0, null, list), R.id.title));
        assertEquals("Team planning", text(list.getAdapter().getView(1, null, list), R.id.title));
        assertEquals("Meeting room Neude", text(list.getAdapter().getView(0, null, list), R.id.workplace));

        ReservationDetailActivity detail = detailFromTheList(main, 503);
        assertEquals("One-on-one", text(detail, R.id.reservation_title));
        assertEquals("Meeting room Neude", text(detail, R.id.room_tv));
        assertEquals("First floor", text(detail, R.id.floor_tv));
        assertEquals(longDay(day(2)), text(detail, R.id.date_tv));
        assertEquals("13:00 – 14:00", text(detail, R.id.time_tv));
        // For a booking that lies in the future, only cancel is offered;
        // endARunningReservationEarly shows the opposite for a booking already under way.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.stop_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.checkin_btn).getVisibility());
    }

    @Test
    public void editAReservationWithoutATitleKeepsItWithoutOne() throws Exception {
        // The booking is made straight at the server with an empty title, using the same token
        // setUp logged in with, so it shows up among the user's own reservations.
        int id = book("test-token-anna", "TL-UT001", iso(day(1), 14, 0), iso(day(1), 15, 0), "");
        ReservationDetailActivity detail = detailFromTheList(reservationsFromTheDrawer(), id);
        assertEquals(app.getString(R.string.no_title), text(detail, R.id.reservation_title));

        detail.findViewById(R.id.edit_btn).performClick();
        ReservationActivity edit = Robolectric.buildActivity(ReservationActivity.class,
                started(ReservationActivity.class)).setup().get();
        assertEquals("", text(edit, R.id.reservation_title));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.save_button).getVisibility());
        pickTime(edit, R.id.reservation_end_time, 15, 30);
        edit.findViewById(R.id.save_button).performClick();

        // A successful save leads back to MainActivity.
        assertNotNull(started(MainActivity.class));
        assertEquals(app.getString(R.string.reservation_edited), ShadowToast.getTextOfLatestToast());
        JSONObject saved = bookingById(id);
        assertTrue(saved.getString("ends_at").startsWith(iso(day(1), 15, 30)));
        assertEquals("", saved.getString("title"));
    }

    @Test
    public void cancelAReservation() throws Exception {
        ReservationDetailActivity detail = detailFromTheList(reservationsFromTheDrawer(), 503);
        detail.findViewById(R.id.cancel_btn).performClick();
        confirm(R.string.confirm_cancel_reservation);
        // Waiting on isFinishing: the detail screen closes itself after the cancel, and only then
        // are the toast and the server checked.
        settle(detail::isFinishing);

        assertEquals(app.getString(R.string.reservation_canceled), ShadowToast.getTextOfLatestToast());
        assertNull(bookingById(503));
    }

    @Test
    public void endARunningReservationEarly() throws Exception {
        // Starting ten minutes ago and ending in fifty makes the booking run right now. It is
        // written with minutesFromNow, whose full timestamp carries the device's zone offset.
        int id = book("test-token-anna", "TL-UT001", minutesFromNow(-10), minutesFromNow(50), "Focus");
        ReservationDetailActivity detail = detailFromTheList(reservationsFromTheDrawer(), id);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stop_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_btn).getVisibility());

        detail.findViewById(R.id.stop_btn).performClick();
        confirm(R.string.confirm_stop_reservation);
        settle(detail::isFinishing);

        assertEquals(app.getString(R.string.reservation_stopped), ShadowToast.getTextOfLatestToast());
        // Over now, so no longer among my reservations.
        assertNull(bookingById(id));
    }

    @Test
    public void checkInAndOutFromAReservationWithItsNotification() throws Exception {
        int id = book("test-token-anna", "TL-UT001", minutesFromNow(-10), minutesFromNow(50), "Focus");
        // Fine-location permission, an enabled GPS provider and a last known fix are all set
        // before the detail opens, so check-in has a location to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.0899, 5.1105, 10f));
        NotificationManager notifications = notificationManager();

        ReservationDetailActivity detail = detailFromTheList(reservationsFromTheDrawer(), id);
        assertEquals(View.GONE, detail.findViewById(R.id.checkout_btn).getVisibility());
        detail.findViewById(R.id.checkin_btn).performClick();
        confirm(R.string.confirm_checkin);
        settle(detail::isFinishing);
        assertEquals(app.getString(R.string.checked_in), ShadowToast.getTextOfLatestToast());
        // The active session names workplace 101, and the notification is looked up under that
        // same number.
        assertEquals(101, openSession().getInt("workplace_id"));
        Notification open = shadowOf(notifications).getNotification(101);
        assertNotNull(open);
        assertEquals("Desk 0.01", shadowOf(open).getContentText().toString());

        // A fresh detail opened from the list shows the checked-in state: check-out is offered and
        // check-in is hidden.
        ReservationDetailActivity again = detailFromTheList(reservationsFromTheDrawer(), id);
        assertEquals(View.VISIBLE, again.findViewById(R.id.checkout_btn).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.checkin_btn).getVisibility());
        again.findViewById(R.id.checkout_btn).performClick();
        confirm(R.string.confirm_checkout);
        settle(again::isFinishing);
        assertEquals(app.getString(R.string.checked_out), ShadowToast.getTextOfLatestToast());
        assertNull(openSession());
        // Checking out closes the session and also removes the notification posted at check-in.
        assertNull(shadowOf(notifications).getNotification(101));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aPeriodOverlappingABookingIsRefusedBeforeSendingButOneTouchingItIsNot() throws Exception {
        // Bram has Meeting room Dom tomorrow 09:00-11:00.
        ReservationActivity form = formFromTheAddButton();
        // A 10:00 to 12:00 period tomorrow overlaps the existing 09:00 to 11:00 booking by one
        // hour.
        pickDate(form, R.id.reservation_start_date, day(1));
        pickTime(form, R.id.reservation_start_time, 10, 0);
        pickTime(form, R.id.reservation_end_time, 12, 0);
        // The toast record is cleared so that the toast read next can only come from this click.
        ShadowToast.reset();
        form.findViewById(R.id.reserve_button).performClick();
        // The refusal is awaited by the progress bar hiding again, and then the form is checked to
        // still be showing.
        settle(() -> form.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.not_available_error), ShadowToast.getTextOfLatestToast());
        // The queue is drained here, so the started() call below can only find a screen opened by
        // the second click.
        assertNoScreenStarted();
        assertEquals(View.VISIBLE, form.findViewById(R.id.reservation_view).getVisibility());

        // A start at 11:00 only touches the existing booking's 11:00 end, so the period is
        // accepted and the summary opens.
        pickTime(form, R.id.reservation_start_time, 11, 0);
        form.findViewById(R.id.reserve_button).performClick();
        Intent confirmation = started(ConfirmationActivity.class);
        assertTrue(confirmation.getStringExtra("startDate").startsWith(iso(day(1), 11, 0)));
        assertTrue(confirmation.getStringExtra("endDate").startsWith(iso(day(1), 12, 0)));
    }

    @Test
    public void aPeriodOverSeveralDaysCountsTheOpeningHoursOfEachDayBetween() throws Exception {
        ReservationActivity form = formFromTheAddButton();
        // The end goes in first, at day 6 10:00, and the start after it, at day 4 10:00. That way
        // the start never lies after the end at any point while picking.
        pickDate(form, R.id.reservation_end_date, day(6));
        pickTime(form, R.id.reservation_end_time, 10, 0);
        pickDate(form, R.id.reservation_start_date, day(4));
        pickTime(form, R.id.reservation_start_time, 10, 0);
        form.findViewById(R.id.reserve_button).performClick();
        Intent confirmation = started(ConfirmationActivity.class);
        assertTrue(confirmation.getStringExtra("startDate").startsWith(iso(day(4), 10, 0)));
        // 10:00 to closing, the whole day between, opening to 10:00: two days of opening hours.
        assertEquals(2 * (Constants.MAX_TIME - Constants.MIN_TIME) * 60 / Constants.TIME_INTERVAL,
                confirmation.getIntExtra("timeBlocks", 0));
    }

    /**
     * Own booking 09:00 to 10:00 and another user's 11:00 to 12:00, both on the same workplace two
     * days from now.
     */
    @Test
    public void anEditSkipsItsOwnBookingButStillChecksTheOnesAfterIt() throws Exception {
        int mine = book("test-token-anna", "TL-UT004", iso(day(2), 9, 0), iso(day(2), 10, 0), "Prep");
        book("test-token-bram", "TL-UT004", iso(day(2), 11, 0), iso(day(2), 12, 0), "Review");
        ReservationDetailActivity detail = detailFromTheList(reservationsFromTheDrawer(), mine);
        detail.findViewById(R.id.edit_btn).performClick();
        ReservationActivity edit = Robolectric.buildActivity(ReservationActivity.class,
                started(ReservationActivity.class)).setup().get();

        // Into Bram's booking: refused here, nothing sent.
        pickTime(edit, R.id.reservation_end_time, 11, 30);
        ShadowToast.reset();
        edit.findViewById(R.id.save_button).performClick();
        settle(() -> edit.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.not_available_error), ShadowToast.getTextOfLatestToast());
        assertNoScreenStarted();
        // The server still has the old 10:00 end, which shows the refused edit was never sent.
        assertTrue(bookingById(mine).getString("ends_at").startsWith(iso(day(2), 10, 0)));

        // Over its own old period only: saved.
        pickTime(edit, R.id.reservation_end_time, 10, 30);
        edit.findViewById(R.id.save_button).performClick();
        assertNotNull(started(MainActivity.class));
        assertTrue(bookingById(mine).getString("ends_at").startsWith(iso(day(2), 10, 30)));
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() throws Exception {
        // A free slot that is still free when the form opens; its hour is parsed as in
        // bookAFreeSlotAndGetItsReferenceCode.
        Intent slot = tapFreeSlot(calendarOfMeetingRoomDom(), 7, 2, 2);
        int hour = Integer.parseInt(slot.getStringExtra("startTime").substring(0, 2));
        ReservationActivity form = Robolectric.buildActivity(ReservationActivity.class, slot).setup().get();
        form.findViewById(R.id.reserve_button).performClick();
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class,
                started(ConfirmationActivity.class)).setup().get();

        // Bram takes the slot while the summary is open.
        book("test-token-bram", "TL-UT004", iso(day(2), hour, 0), iso(day(2), hour, 30), "Mine now");
        confirmation.findViewById(R.id.btn_confirm).performClick();
        // The refusal is recognised by the title starting with "-", which the summary puts in
        // front of the server's message.
        settle(() -> text(confirmation, R.id.title).startsWith("-"));

        // Builds "yyyy-MM-dd HH:00" for the tapped slot; an hour of 9, for example, gives the day
        // followed by " 09:00".
        String from = String.format(Locale.ROOT, "%s %02d:00", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day(2).getTime()), hour);
        assertTrue(text(confirmation, R.id.title), text(confirmation, R.id.title).startsWith("-This workplace is already booked from " + from));
        // After a refusal the button reads Return, and clicking it finishes the summary.
        assertEquals(app.getString(R.string.Return), text(confirmation, R.id.btn_confirm));
        confirmation.findViewById(R.id.btn_confirm).performClick();
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void theCalendarReadsTheSearchTimesInTheTimeZoneFormatTheSearchWrites() throws Exception {
        // The JVM default zone is changed for this test only and restored in finally, so the other
        // tests keep the original default.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
        try {
            // The workplace is built from the server's own JSON for tag TL-UT001, the same data
            // the app would receive.
            Workplace desk = new Workplace().init(server("workplaces/?tag_code=TL-UT001").getJSONObject("workplace"));
            // As the company search writes them (back_end_format_wit_time_zone), here from a device in UTC.
            Intent intent = IntentFactory.getCalendarIntent(app, desk,
                    "2031-01-15T09:00:00.000+0000", "2031-01-15T11:00:00.000+0000");
            CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
            // The add button is clicked only after loading ends, so the form intent carries the
            // search times that were passed in.
            settle(() -> calendar.findViewById(R.id.progressbar).getVisibility() == View.GONE);

            calendar.findViewById(R.id.add_fab).performClick();
            Intent form = started(ReservationActivity.class);
            // 10:00 and 12:00 in Amsterdam; the start moves on to the next half hour.
            assertEquals("10:30", form.getStringExtra("startTime"));
            assertEquals("12:00", form.getStringExtra("endTime"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // ---------------------------------------------------------------- app steps

    /** Meeting room Dom's detail, then its book button. */
    private CalendarActivity calendarOfMeetingRoomDom() throws Exception {
        // The controller is kept in details so that tearDown can destroy it after the test.
        ActivityController<DetailWorkplaceActivity> screen = Robolectric.buildActivity(DetailWorkplaceActivity.class,
                IntentFactory.getWorkplaceDetailIntent(app, 104, 1)).setup();
        details.add(screen);
        DetailWorkplaceActivity detail = screen.get();
        // Both the name and the location must have come in from the server before the reserve
        // button is pressed.
        settle(() -> text(detail, R.id.name_tv).equals("Meeting room Dom")
                && text(detail, R.id.location_name_tv).equals("Utrecht Centraal"));
        detail.findViewById(R.id.reserve_button).performClick();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started(CalendarActivity.class)).setup().get();
        settle(() -> calendar.findViewById(R.id.progressbar).getVisibility() == View.GONE
                && calendar.findViewById(R.id.add_fab).getVisibility() == View.VISIBLE);
        return calendar;
    }

    /** The calendar's add button, with no slot picked: a form for the next half hour. */
    private ReservationActivity formFromTheAddButton() throws Exception {
        // With no slot tapped, the form's times come from the add button's own defaults.
        CalendarActivity calendar = calendarOfMeetingRoomDom();
        calendar.findViewById(R.id.add_fab).performClick();
        return Robolectric.buildActivity(ReservationActivity.class, started(ReservationActivity.class)).setup().get();
    }

    private MainActivity reservationsFromTheDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ListView drawer = main.findViewById(R.id.drawer_list);
        // The drawer position is looked up by the fragment's class name instead of being
        // hard-coded.
        int position = NavigationDrawerItems.getPositionByClassName(ReservationOverviewFragment.class.getName());
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        // Waits until the nested list exists and holds at least one item, so this only returns for
        // a user who has bookings.
        settle(() -> listOf(main) != null && listOf(main).getAdapter() != null && listOf(main).getAdapter().getCount() > 0);
        return main;
    }

    private ReservationDetailActivity detailFromTheList(MainActivity main, int bookingId) throws Exception {
        ListView list = listOf(main);
        // Items are matched by Reservation id rather than by position, and the first match is
        // clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Reservation) list.getAdapter().getItem(i)).getId() == bookingId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return Robolectric.buildActivity(ReservationDetailActivity.class,
                        started(ReservationDetailActivity.class)).setup().get();
            }
        }
        // Fails the test when the id is not among the listed items.
        throw new AssertionError("not listed: " + bookingId);
    }

    private static ListView listOf(MainActivity main) {
        // The list sits two fragments deep: the overview is in R.id.container and the list
        // fragment is in the overview's child manager. Each level may not have its view yet, so
        // null is returned at any missing step. That lets settle poll this safely while the screen
        // is still building.
        ReservationOverviewFragment overview = (ReservationOverviewFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (overview == null || overview.getView() == null) return null;
        SwipeRefreshListFragment list = (SwipeRefreshListFragment) overview.getChildFragmentManager().findFragmentById(R.id.result_list_view);
        return list == null || list.getView() == null ? null : list.getListView();
    }

    /**
     * The bookings the calendar hands out for the months from yesterday to three days on, where the
     * seeded ones lie; each month hands out only its own.
     */
    private static List<WeekViewEvent> bookings(CalendarActivity calendar) {
        List<WeekViewEvent> bookings = new ArrayList<>();
        // Starts at day 1 of yesterday's month and stops after the month holding three days from
        // now. A today on the 1st adds the previous month; a today within three days of a month's
        // end adds the next one.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.DATE, -1);
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, 3);
        for (; !month.after(last); month.add(Calendar.MONTH, 1)) {
            // onMonthChange takes a 1-based month, while Calendar.MONTH is 0-based.
            bookings.addAll(calendar.onMonthChange(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        }
        return bookings;
    }

    /**
     * Taps an empty spot twice in the given column of a calendar showing days columns, the column
     * of the day daysFromToday: the first tap selects the half hour under it, the second books it.
     * The row is the visible whole hour from 06:00 to 20:00, free that day, farthest from now.
     */
    private Intent tapFreeSlot(CalendarActivity calendar, int days, int column, int daysFromToday) throws InterruptedException {
        WeekView week = calendar.findViewById(R.id.weekView);
        // The week view's sizes: header 40dp, hour column 48dp, 50dp an hour; it shows now's hour on top.
        float dp = app.getResources().getDisplayMetrics().density;
        float header = 40 * dp, hourHeight = 50 * dp;
        Calendar now = Calendar.getInstance();
        // The view scrolls so that now's hour sits on top, but never beyond the point where hour
        // 24 reaches the bottom. For example, at 15:00 with density 1 and a 640 px view, 15*50=750
        // is capped at 1200-600=600.
        float offset = Math.min(now.get(Calendar.HOUR_OF_DAY) * hourHeight,
                Math.max(0, 24 * hourHeight - (week.getHeight() - header)));
        int best = -1;
        for (int hour = 6; hour <= 20; hour++) {
            float top = header + hour * hourHeight - offset;
            long from = day(daysFromToday).getTimeInMillis() + hour * 3_600_000L, to = from + 1_800_000L;
            // The half hour must lie fully below the header and above the bottom edge. With the
            // 600 offset above, hour 6 would sit at 40+300-600, off screen, while hour 20 sits at
            // 440 and is visible.
            boolean free = top >= header && top + hourHeight / 2 <= week.getHeight();
            for (WeekViewEvent event : bookings(calendar)) {
                // A booking counts against the hour only if it overlaps [from, from+30 min); one
                // that just touches either end leaves the hour free.
                free &= event.getEndTime().getTimeInMillis() <= from || event.getStartTime().getTimeInMillis() >= to;
            }
            // Hours are scanned upward and only a strictly greater distance replaces best, so a
            // tie keeps the earlier hour.
            if (free && (best < 0 || Math.abs(hour - now.get(Calendar.HOUR_OF_DAY)) > Math.abs(best - now.get(Calendar.HOUR_OF_DAY)))) {
                best = hour;
            }
        }
        assertTrue("no free whole hour visible", best >= 0);
        // The 48 dp hour column is taken off the width first, and each column is then the same
        // share of what is left.
        float dayWidth = (week.getWidth() - 48 * dp) / days;
        float x = 48 * dp + (column + 0.5f) * dayWidth;
        // A quarter hour below the hour line falls inside the first half hour, which is the one
        // the tap selects.
        float y = header + best * hourHeight - offset + hourHeight / 4;
        tap(week, x, y);
        tap(week, x, y);
        Intent form = started(ReservationActivity.class);
        assertEquals(longDay(day(daysFromToday)), form.getStringExtra("startDate"));
        // The form intent must carry exactly the picked hour as start and the half hour after it
        // as end.
        assertEquals(String.format(Locale.ROOT, "%02d:00", best), form.getStringExtra("startTime"));
        assertEquals(String.format(Locale.ROOT, "%02d:30", best), form.getStringExtra("endTime"));
        return form;
    }

    private static void drag(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        // One down event, ten moves 10 ms apart along a straight line, then the up event at 120
        // ms. The main looper is idled afterwards so the scroll that follows can run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the date picker of the field and sets the day. */
    private static void pickDate(Activity form, int field, Calendar day) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is passed unchanged, since the dialog also counts months from 0.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the time picker of the field; the picker reports the time chosen on its dial. */
    private static void pickTime(AppCompatActivity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        // The looper is idled after the click so that the picker is showing before setTime is
        // called, and again afterwards so that the result reaches the form.
        shadowOf(Looper.getMainLooper()).idle();
        setTime(form, hour, minute);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts of that type, once its requests are answered. */
    private Intent started(Class<?> activity) throws InterruptedException {
        // A one-slot array lets the lambda record the intent it found.
        Intent[] found = new Intent[1];
        settle(() -> {
            // Intents of other types are read and thrown away while searching, and the search
            // stops at the first match, so later ones stay queued for the next call.
            for (Intent intent; found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // If the wanted intent never appears, settle gives up and the test fails with the screen's
        // name.
        assertNotNull("not started: " + activity.getSimpleName(), found[0]);
        return found[0];
    }

    /** No screen was opened (permission requests aside). */
    private void assertNoScreenStarted() {
        // Drains the whole queue; any intent with a component means a screen was opened.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(String.valueOf(intent), intent.getComponent());
        }
    }

    /** Serves requests and runs the main looper until the condition holds or about six seconds pass. */
    private void settle(BooleanSupplier until) throws InterruptedException {
        JobTestSupport.settle(until, 150);
    }

    // ---------------------------------------------------------------- values and the stand-in

    /** Midnight, days from today. */
    private static Calendar day(int days) {
        // Midnight in the default zone, serving both as a base for millis and as the day in
        // expected texts.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private String longDay(Calendar day) {
        // The expected text uses the app's own format resource and the default locale.
        return new SimpleDateFormat(app.getString(R.string.long_day_date_format_d), Locale.getDefault()).format(day.getTime());
    }

    /** "2030-01-02T09:00" of the day at that time, in this zone. */
    private static String iso(Calendar day, int hour, int minute) {
        // The day is cloned so that the caller's midnight is left untouched; the result has no
        // seconds or zone and is meant for startsWith checks.
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ROOT).format(at.getTime());
    }

    private static String minutesFromNow(int minutes) {
        // Writes milliseconds and a numeric offset such as +0100. The L on 60_000L keeps the
        // multiplication in long arithmetic.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT).format(new Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    /** A booking made straight at the stand-in, as another device would; returns its id. */
    private static int book(String token, String tag, String from, String to, String title) throws Exception {
        // Posts {"booking":{starts_at, ends_at, attendants 1, title}} to the workplace's tag_code
        // with the given token, then reads the new id from the reply.
        JSONObject booking = new JSONObject().put("starts_at", from).put("ends_at", to).put("attendants", 1).put("title", title);
        return call("POST", "bookings/?tag_code=" + tag, token, new JSONObject().put("booking", booking).toString())
                .getJSONObject("booking").getInt("id");
    }

    /** One of anna's current reservations, or null. */
    private static JSONObject bookingById(int id) throws Exception {
        // Returns null when the id is gone, which is how the cancel and stop tests check that a
        // booking was removed.
        JSONArray mine = server("bookings").getJSONArray("bookings");
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).getInt("id") == id) return mine.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject booking(String title) throws Exception {
        JSONArray mine = server("bookings").getJSONArray("bookings");
        for (int i = 0; i < mine.length(); i++) {
            // Returns the first booking with exactly that title and fails when there is none, so
            // titles should be unique among the user's bookings.
            if (mine.getJSONObject(i).getString("title").equals(title)) return mine.getJSONObject(i);
        }
        throw new AssertionError("no booking " + title);
    }

    private static JSONObject openSession() throws Exception {
        JSONArray open = server("workplace_sessions/active").getJSONArray("sessions");
        // Only the first active session is looked at; an empty list means none is open.
        return open.length() == 0 ? null : open.getJSONObject(0);
    }
}
