/*
 * Works through the visitor screens under Robolectric against the server started for each test:
 * the visits list opened from home's drawer, the add form, the detail screen, editing and
 * deleting. openVisits stores a login, builds home and keeps its ActivityController in the home
 * field, so backHome can later cycle home through pause, stop, restart and resume as on a real
 * return. Screens that follow a click are built from the started intent after parcelling it.
 * Results are read from the views after waitUntil and from the server through call, so most tests
 * check both what is shown and what was stored.
 */
package net.torlalin.workometer_blue.ui;

import static net.torlalin.workometer_blue.JobTestSupport.bindLocationService;
import static net.torlalin.workometer_blue.JobTestSupport.call;
import static net.torlalin.workometer_blue.JobTestSupport.idle;
import static net.torlalin.workometer_blue.JobTestSupport.loggedIn;
import static net.torlalin.workometer_blue.JobTestSupport.parcelled;
import static net.torlalin.workometer_blue.JobTestSupport.setTime;
import static net.torlalin.workometer_blue.JobTestSupport.start;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static net.torlalin.workometer_blue.JobTestSupport.text;
import static net.torlalin.workometer_blue.JobTestSupport.visits;
import static net.torlalin.workometer_blue.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.torlalin.workometer_blue.JobTestSupport;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.Visit;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitActivity;
import net.torlalin.workometer_blue.ui.visitEdit.EditVisitActivity;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitActivity;
import net.torlalin.workometer_blue.ui.visits.VisitsFragment;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Visitors against the stand-in backend: the list from the drawer, register, open, edit and
 * delete a visit. Visits travel between the screens in Intents, parcelled here as the system
 * parcels them.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitsJobsTest {

    private Application app;
    /**
     * Controller of the home built by the latest openVisits; backHome drives its lifecycle, so
     * openVisits must run before it.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        startServer();
        app = RuntimeEnvironment.getApplication();
        bindLocationService();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void upcomingVisitsShowFromTheDrawer() {
        // Epoch seconds, the unit addOnServer sends as planned_start and planned_end.
        long now = System.currentTimeMillis() / 1000;
        // One visit ended 30 minutes ago and one 90 minutes ago, on either side of the one-hour
        // cutoff.
        addOnServer("Left 30 minutes ago", now - 90 * 60, now - 30 * 60);
        addOnServer("Left 90 minutes ago", now - 150 * 60, now - 90 * 60);
        VisitsFragment visits = openVisits("test-token-anna");

        // Only visits not over an hour ago: those that ended earlier are left out.
        assertEquals(List.of("Left 30 minutes ago", "Jeroen Smits", "Sanne de Boer"), names(visits));
        assertEquals("Job interview", ((TextView) row(visits, 1).findViewById(R.id.visit_title_tv)).getText().toString());
    }

    @Test
    public void registeredVisitorAppearsOnReturn() {
        VisitsFragment visits = openVisits("test-token-anna");
        // Passes parcelled so the intent goes through a Parcel before the add screen reads it.
        AddVisitActivity add = start(AddVisitActivity.class, () -> visits.requireView().findViewById(R.id.add_visit).performClick(),
                JobTestSupport::parcelled);

        // Tomorrow from 10:00 to 11:00, through the date and time pickers.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        add.findViewById(R.id.visit_start_date).performClick();
        pickDate(add, tomorrow);
        add.findViewById(R.id.visit_start_time).performClick();
        pickTime(add, 10, 0);
        add.findViewById(R.id.visit_end_time).performClick();
        pickTime(add, 11, 0);
        type(add, R.id.visit_title, "Contract signing");
        type(add, R.id.visitor_name_et, "Mira Hendriks");
        type(add, R.id.visitor_email_et, "mira@hendriks.example");
        type(add, R.id.visitor_company_et, "Hendriks BV");
        add.findViewById(R.id.save_button).performClick();
        // Finishing does not follow the click at once, so the test polls with waitUntil.
        waitUntil(add::isFinishing);

        // Home is shown again; the new visitor may appear only after a delay, hence the second
        // wait.
        backHome();
        waitUntil(() -> names(visits).contains("Mira Hendriks"));
        Visit added = visits(visits).get(names(visits).indexOf("Mira Hendriks"));
        assertEquals("Hendriks BV", added.getCompany());
        // Expected times use the device's zone: tomorrow at 10:00 local time turned into epoch
        // seconds, boxed to match the Long getter.
        assertEquals((Long) tomorrow.atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond(), added.getPlannedStartLong());
        assertEquals((Long) tomorrow.atTime(11, 0).atZone(ZoneId.systemDefault()).toEpochSecond(), added.getPlannedEndLong());
    }

    @Test
    public void addFormRefusesMissingNameAndBadEmail() throws Exception {
        VisitsFragment visits = openVisits("test-token-anna");
        AddVisitActivity add = start(AddVisitActivity.class, () -> visits.requireView().findViewById(R.id.add_visit).performClick(),
                JobTestSupport::parcelled);

        // Only the email is filled, so the missing name is what the form reports first.
        type(add, R.id.visitor_email_et, "mira@hendriks.example");
        add.findViewById(R.id.save_button).performClick();
        waitUntil(() -> snackbar(add) != null);
        assertEquals(add.getString(R.string.email_name_mandatory), snackbar(add));

        type(add, R.id.visitor_name_et, "Mira Hendriks");
        // With the name present, a value with no @ and no domain gets the invalid-email message
        // instead.
        type(add, R.id.visitor_email_et, "mira at hendriks");
        add.findViewById(R.id.save_button).performClick();
        waitUntil(() -> add.getString(R.string.enter_valid_email).equals(snackbar(add)));

        assertFalse(add.isFinishing());
        // The server still holds this user's three visits, so neither refused save reached it.
        assertEquals(3, serverVisits("test-token-anna").length());
    }

    @Test
    public void openedVisitShowsItsDetailsAndLocation() {
        DetailVisitActivity detail = openDetail(openVisits("test-token-anna"), 0);

        // The detail fills in after opening, so the test waits for the name before reading the
        // other fields.
        waitUntil(() -> "Jeroen Smits".equals(text(detail, R.id.visitor_name_tv)));
        assertEquals("jeroen.smits@acme.example", text(detail, R.id.visitor_email_tv));
        assertEquals("Acme Logistics", text(detail, R.id.visitor_company_tv));
        // The workplace came through the parcel, the location beside it.
        assertEquals("Meeting room Dom", text(detail, R.id.room_tv));
        assertEquals("Utrecht Centraal", text(detail, R.id.location_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.location_tv).getVisibility());
        // Only the start is compared, since the address text goes on past the street.
        assertTrue(text(detail, R.id.address_tv).startsWith("Stationsplein 12"));
    }

    @Test
    public void editedVisitComesBackToTheDetail() {
        DetailVisitActivity detail = openDetail(openVisits("test-token-anna"), 0);
        // The edit item starts EditVisitActivity for a result; its request intent is reused below
        // to deliver that result.
        shadowOf(detail).clickMenuItem(R.id.visit_edit);
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        EditVisitActivity edit = Robolectric.buildActivity(EditVisitActivity.class, parcelled(request.intent)).setup().get();

        // The form is filled from the visit after the screen is built, so the test waits for the
        // company field before changing it.
        waitUntil(() -> "Acme Logistics".equals(((EditText) edit.findViewById(R.id.visitor_company_et)).getText().toString()));
        type(edit, R.id.visitor_company_et, "Acme Freight");
        edit.findViewById(R.id.save_button).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Hands the edit result back to the detail screen, parcelled as the system would, under
        // the original request.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, parcelled(shadowOf(edit).getResultIntent()));
        waitUntil(() -> "Acme Freight".equals(text(detail, R.id.visitor_company_tv)));
        // Fields left alone, such as the room, must survive the round trip.
        assertEquals("Meeting room Dom", text(detail, R.id.room_tv));
        assertTrue(serverVisits("test-token-anna").toString().contains("\"company\":\"Acme Freight\""));
    }

    /** Behind UTC, a picked day is that day, and the edit outlives a turn of the device. */
    @Test
    public void editedDayIsThePickedOneAndOutlivesATurn() throws Exception {
        // The previous default zone is kept and restored in finally, so later tests in the same
        // JVM keep their zone.
        TimeZone zone = TimeZone.getDefault();
        // New York lies behind UTC, where a UTC midnight such as the picker's would read as the
        // day before if taken as local time.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            DetailVisitActivity detail = openDetail(openVisits("test-token-anna"), 0);
            shadowOf(detail).clickMenuItem(R.id.visit_edit);
            ActivityController<EditVisitActivity> edit = Robolectric.buildActivity(EditVisitActivity.class,
                    parcelled(shadowOf(detail).getNextStartedActivityForResult().intent)).setup();
            // Five days ahead, so the picker can reach it from the shown month or the next one.
            LocalDate day = LocalDate.now().plusDays(5);
            edit.get().findViewById(R.id.visit_start_date).performClick();
            pickDate(edit.get(), day);
            // The shown date text is kept to compare after the activity is recreated.
            String shown = text(edit.get(), R.id.visit_start_date);

            // Tears the activity down and builds a new one as a rotation does; the picked day must
            // come back from saved state.
            edit.recreate();
            idle();
            assertEquals(shown, text(edit.get(), R.id.visit_start_date));
            edit.get().findViewById(R.id.save_button).performClick();
            waitUntil(edit.get()::isFinishing);
            JSONArray saved = serverVisits("test-token-anna");
            long start = 0;
            // Finds the edited visit by name; if it were missing, start stays 0 and the day
            // comparison fails.
            for (int i = 0; i < saved.length(); i++) {
                if (saved.getJSONObject(i).getString("name").equals("Jeroen Smits")) start = saved.getJSONObject(i).getLong("planned_start_long");
            }
            // Converting the stored epoch seconds in the device zone must give exactly the picked
            // day.
            assertEquals(day, Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void deletedLastVisitLeavesTheList() {
        VisitsFragment visits = openVisits("test-token-bram");
        // This user holds exactly one visit, so deleting it empties the list.
        assertEquals(List.of("Lotte Vos"), names(visits));
        DetailVisitActivity detail = openDetail(visits, 0);

        shadowOf(detail).clickMenuItem(R.id.visit_delete);
        // The confirmation dialog is shown later than the menu click, so the test waits for it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("Visit deleted", ShadowToast.getTextOfLatestToast());

        backHome();
        waitUntil(() -> names(visits).isEmpty());
        // Asking the server directly confirms the visit is gone there as well as from the list.
        assertEquals(0, serverVisits("test-token-bram").length());
    }

    // ---------------------------------------------------------------- helpers

    /** Home with a stored login, then the drawer's visits item. */
    private VisitsFragment openVisits(String token) {
        // Stores the token as if already logged in, so home opens without the login form.
        loggedIn(token);
        home = Robolectric.buildActivity(MainActivity.class, IntentFactory.getMainIntent(app)).setup();
        return JobTestSupport.openVisits(home.get());
    }

    /** Another screen covered home; the user comes back to it. */
    private void backHome() {
        // Pauses and stops home as when another screen covers it, then restarts, starts and
        // resumes it in the order of a real return.
        home.pause().stop();
        home.restart().start().resume();
    }

    private DetailVisitActivity openDetail(VisitsFragment visits, int position) {
        return start(DetailVisitActivity.class, () -> row(visits, position).performClick(), JobTestSupport::parcelled);
    }

    private static List<String> names(VisitsFragment visits) {
        List<String> names = new ArrayList<>();
        for (Visit v : visits(visits)) names.add(v.getName());
        return names;
    }

    private static View row(VisitsFragment visits, int position) {
        RecyclerView list = visits.requireView().findViewById(R.id.visit_list);
        // Rows exist only after layout; when the row is missing the list is measured and laid out
        // at 1080 by 1920 so that its ViewHolders are bound.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the day in the shown date picker's month grid, then OK. */
    private static void pickDate(FragmentActivity screen, LocalDate day) {
        idle();
        // Looks for the MaterialDatePicker among the screen's fragments; if several were present,
        // the last one wins.
        MaterialDatePicker<?> picker = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MaterialDatePicker) picker = (MaterialDatePicker<?>) f;
        }
        assertNotNull(picker);
        View dialog = picker.requireDialog().getWindow().getDecorView();
        // Grid items are UTC-midnight milliseconds, so the day is converted at UTC and not in the
        // device zone: a day N days after the epoch gives N times 86400000.
        Long utcDay = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        // Only one step forward is tried, so the day must lie in the shown month or the next one.
        if (!clickDay(dialog, utcDay)) {
            dialog.findViewById(com.google.android.material.R.id.month_navigation_next).performClick();
            idle();
            assertTrue(clickDay(dialog, utcDay));
        }
        idle();
        // OK writes the selection back to the screen, which then shows the picked date.
        dialog.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        idle();
    }

    private static boolean clickDay(View view, Long utcDay) {
        // Searches the view tree depth-first for the first grid cell holding the day and clicks
        // it; returns false when no grid item matches.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (utcDay.equals(grid.getAdapter().getItem(i))) {
                    // Grid children cover only the visible cells, so the child index is the
                    // adapter position minus the first visible position.
                    grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getAdapter().getItemId(i));
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickDay(((ViewGroup) view).getChildAt(i), utcDay)) return true;
            }
        }
        return false;
    }

    /** The shown time picker reports the chosen time to its listener, as its OK button does. */
    private static void pickTime(FragmentActivity screen, int hour, int minute) {
        idle();
        setTime(screen, hour, minute);
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no snackbar text is in the window, which the callers' waitUntil treats as
     * not shown yet.
     */
    private static String snackbar(Activity screen) {
        TextView text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The user's visits as the stand-in holds them, asked directly. */
    private static JSONArray serverVisits(String token) {
        // optJSONArray gives null when the reply has no visits array.
        return call("GET", "visits", token, null).optJSONArray("visits");
    }

    /** A visit of anna's made on the stand-in directly, as another device would. */
    private static void addOnServer(String name, long start, long end) {
        // The name is put into the JSON unescaped, so it must not contain quotes; start and end go
        // as strings of epoch seconds.
        call("POST", "visits", "test-token-anna", "{\"visit\":{\"name\":\"" + name + "\",\"email\":\"guest@example.org\","
                + "\"planned_start\":\"" + start + "\",\"planned_end\":\"" + end + "\"}}");
    }
}
