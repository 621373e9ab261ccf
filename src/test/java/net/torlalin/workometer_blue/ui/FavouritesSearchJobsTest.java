/*
 * Runs the app's drawer screens and its filter activity under Robolectric, against a server that
 * setUp starts and tearDown stops. After every step that can send a request, serveRequests is
 * called, so the answers arrive before anything is asserted. The helpers home, open and openFilter
 * start an activity or switch the drawer fragment, run the main looper and serve requests, in that
 * order. The locationsGone flag is the only state the tests share with serveRequests: when it is
 * set, workplaces_for_location requests are rewritten to location_id=0 before they are served.
 */
package net.torlalin.workometer_blue.ui;

import static net.torlalin.workometer_blue.JobTestSupport.bindLocationService;
import static net.torlalin.workometer_blue.JobTestSupport.call;
import static net.torlalin.workometer_blue.JobTestSupport.confirm;
import static net.torlalin.workometer_blue.JobTestSupport.isRequest;
import static net.torlalin.workometer_blue.JobTestSupport.loggedIn;
import static net.torlalin.workometer_blue.JobTestSupport.parcelled;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static net.torlalin.workometer_blue.JobTestSupport.swipe;
import static net.torlalin.workometer_blue.JobTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.shawnlin.numberpicker.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.torlalin.workometer_blue.JobTestSupport;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.NavigationDrawerItems;
import net.torlalin.workometer_blue.adapters.WorkplaceSwipeItemsAdapter;
import net.torlalin.workometer_blue.models.OBFilter;
import net.torlalin.workometer_blue.models.WhosAtWorkUser;
import net.torlalin.workometer_blue.models.WorkplaceSession;
import net.torlalin.workometer_blue.ui.components.SwipeRefreshListFragment;
import net.torlalin.workometer_blue.ui.components.zoomshift.Marker;
import net.torlalin.workometer_blue.util.DateFormatsConvert;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Favourites, session history, who's at work (with a colleague's map) and the company-wide search
 * with its filter screen, each from the drawer against the stand-in backend; then the rules the
 * search and the list filters rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesSearchJobsTest {

    /**
     * The Robolectric application. Tests use it for string resources, for shadowOf(app) to read
     * started activities and as the context for the intents they build.
     */
    private Application app;
    /** When set, the workplaces of every location are asked for a location the server lacks. */
    private boolean locationsGone;

    /**
     * Runs before each test. JUnit makes a new instance for every test, so locationsGone is false
     * again each time.
     */
    @Before
    public void setUp() throws Exception {
        startServer();
        app = RuntimeEnvironment.getApplication();
        bindLocationService();
        // The same token is passed to call(...) below, so direct server calls act as the user the
        // app is logged in as.
        loggedIn("test-token-anna");
    }

    @After
    public void tearDown() {
        // Stops the server after every test, including tests that fail part way.
        stopServer();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void favouritesPullToRefreshAndRemoveOne() throws Exception {
        // Opening through the drawer serves the fragment's first load, so the list already holds
        // the three favourites when the assertion runs.
        FavoritesFragment favorites = open(home(), FavoritesFragment.class);
        ListView list = favorites.getListView();
        assertEquals(Arrays.asList("Desk 0.01", "Meeting room Dom", "Desk A1"), workplaceNames(list.getAdapter()));

        // Marked elsewhere (as on another device); a pull shows it.
        call("POST", "workplaces/102/favorite", "test-token-anna", null);
        // pull calls the refresh listener directly and then serves requests, so the favourite
        // marked through the server shows up last, after the three already there.
        pull(favorites.getView());
        assertEquals(Arrays.asList("Desk 0.01", "Meeting room Dom", "Desk A1", "Desk 0.02"), workplaceNames(list.getAdapter()));

        // A swipe to the left slides the row off its red backing; a tap there asks to remove it.
        settle();
        // The first visible row is the first favourite. Removing it below must drop Desk 0.01 and
        // id 101, which ties that row to workplace 101.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // The row's first child holds the sliding foreground as its own first child. That inner
        // view is the one whose x is checked.
        View item = ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        int width = row.getWidth();
        // Drags 100 px to the left, starting at the row's middle.
        swipe(row, width / 2f, width / 2f - 100);
        // The test expects x at −200 after a 100 px drag, within half a pixel. The item must not
        // simply follow the finger for this to pass.
        assertEquals(-200f, item.getX(), 0.5f);
        // Taps 20 px in from the right edge and 20 px down, on the backing the swipe has
        // uncovered.
        tap(row, width - 20, 20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.remove_favorite), shadowOf(dialog).getMessage().toString());
        // The negative button cancels. The server list checked next must still hold id 101.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        serveRequests();
        assertTrue(call("GET", "workplaces/favorites", "test-token-anna", null).toString().contains("\"id\":101"));

        // The row stays swiped open after the cancelled dialog, so a second tap at the same spot
        // asks again.
        tap(row, width - 20, 20);
        confirm(R.string.remove_favorite);
        serveRequests();

        // Only the first row is gone, and the order of the others is kept.
        assertEquals(Arrays.asList("Meeting room Dom", "Desk A1", "Desk 0.02"), workplaceNames(list.getAdapter()));
        assertFalse(call("GET", "workplaces/favorites", "test-token-anna", null).toString().contains("\"id\":101"));
    }

    @Test
    public void historyFilteredByText() {
        HistoryFragment history = open(home(), HistoryFragment.class);
        // The list is looked up by id in the fragment's view.
        ListView list = history.getView().findViewById(R.id.result_list_view);
        assertEquals(2, list.getAdapter().getCount());

        // Filters run at once under Robolectric.
        ((EditText) history.getView().findViewById(R.id.search)).setText("DESK 1.01");
        // The upper-case query still matches "Desk 1.01", so the match ignores case.
        assertEquals(1, list.getAdapter().getCount());
        WorkplaceSession shown = (WorkplaceSession) list.getAdapter().getItem(0);
        assertEquals("Desk 1.01", shown.workplace.name);
        // shownRow lays the list out first, because without a layout the ListView has no child
        // views to read row3 from.
        assertEquals("First floor, desk 1.01", ((TextView) shownRow(list, 0).findViewById(R.id.row3)).getText().toString());

        ((EditText) history.getView().findViewById(R.id.search)).setText("");
        // An empty query brings back both sessions.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void whosAtWorkRowOpensThatColleaguesPlaceOnTheMap() throws Exception {
        WhosAtWorkFragment whosAtWork = open(home(), WhosAtWorkFragment.class);
        // The list sits in a child fragment whose container id is result_list_view, not in the
        // fragment's own view.
        SwipeRefreshListFragment results = (SwipeRefreshListFragment) whosAtWork.getChildFragmentManager().findFragmentById(R.id.result_list_view);
        ListView list = results.getListView();
        assertEquals(Arrays.asList("Carla Smit", "Daan Bakker"), userNames(list.getAdapter()));

        // Bram checks in meanwhile; after a pull the first row is his, and so is the map it opens.
        call("POST", "workplace_sessions?workplace_id=103", "test-token-bram", null);
        // The user who has just checked in comes first after the pull, ahead of the two already
        // listed.
        pull(results.getView());
        assertEquals(Arrays.asList("Bram Jansen", "Carla Smit", "Daan Bakker"), userNames(list.getAdapter()));

        // A null view is passed, so the click handler has to work from the position alone.
        list.performItemClick(null, 0, 0);
        Intent mapIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // The session travels under the "workplaceSession" key. Its workplace id must be 103, the
        // one the check-in above used.
        WorkplaceSession session = mapIntent.getParcelableExtra("workplaceSession");
        assertEquals(103, session.workplace.id);

        // The map activity is built from the very intent the click started, so it gets the same
        // extras.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        serveRequests();
        RelativeLayout markers = map.findViewById(R.id.markers);
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < markers.getChildCount(); i++) {
            // Each child of the markers layout is cast to Marker, so a child of any other type
            // would throw here.
            marked.add(((Marker) markers.getChildAt(i)).getWorkplace().id);
        }
        // The list of ids is the failure message, so a failing run shows which workplaces were
        // marked.
        assertTrue(marked.toString(), marked.contains(103));
        assertEquals(View.GONE, map.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void companySearchShowsResultsPerLocation() {
        CompanySearchFragment search = open(home(), CompanySearchFragment.class);
        View form = search.getView();
        // The search form shows its scroll view as soon as it opens.
        assertEquals(View.VISIBLE, form.findViewById(R.id.result_scrollview).getVisibility());
        RecyclerView locations = form.findViewById(R.id.location_recyclerview);
        // Three locations and four categories come from the first load served by open.
        assertEquals(3, locations.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) form.findViewById(R.id.category_recyclerview)).getAdapter().getItemCount());

        // Tomorrow from 10:00, in Amsterdam, for two, "Zuidas".
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        form.findViewById(R.id.reservation_start_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Moves the picker to tomorrow. Calendar.MONTH counts from zero, the same as
        // DatePickerDialog.updateDate.
        datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.reservation_start_time).performClick();
        // Runs the main looper so the click's work, such as showing the time picker, is done
        // before onTimeSet is called by hand.
        shadowOf(Looper.getMainLooper()).idle();
        // What the time picker reports when 10:00 is chosen.
        search.onTimeSet(null, 10, 0, 0);
        // The location chip is found by its text through the chip helper.
        chip(locations, "Amsterdam Zuid").performClick();
        ((NumberPicker) form.findViewById(R.id.attendants_value)).setValue(2);
        ((EditText) form.findViewById(R.id.search_bar)).setText("Zuidas");

        // The platform parcels the extras as the activity starts; the form then empties its list.
        Intent[] started = new Intent[1];
        // The monitor has no filter, so it sees every activity start. Returning null from
        // onStartActivity lets the start go on. The one-element array lets the anonymous class
        // hand back the intent it captured.
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                started[0] = parcelled(intent);
                return null;
            }
        });
        // Starting the search passes through the monitor, which fills started[0].
        form.findViewById(R.id.show_result_button).performClick();
        // openFilter builds the filter activity from the captured intent. If no activity was
        // started, started[0] stays null.
        FilterActivity filter = openFilter(started[0]);

        List<String> chips = chipTexts(filter);
        // The date chip is checked loosely, for the day of the month and a "10:00" ending, because
        // its exact wording depends on the locale's date format.
        assertTrue(chips.get(0), chips.get(0).contains(String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH))) && chips.get(0).endsWith("10:00"));
        // The typed "Zuidas" comes back as the chip "zuidas", so the search text is lower-cased on
        // the way.
        assertEquals(Arrays.asList("Amsterdam Zuid", "2 seats", "zuidas"), chips.subList(1, 4));
        assertEquals(Arrays.asList("Meeting room Zuidas"), resultNames(filter));
        // Position 0 is the only result, the meeting room asserted just above.
        View card = ((RecyclerView) filter.findViewById(R.id.result_recyclerview)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Open office, Amsterdam Zuid", ((TextView) card.findViewById(R.id.workspace_location)).getText().toString());
        assertEquals("10 seats", ((TextView) card.findViewById(R.id.capacity)).getText().toString());
    }

    // ------------------------------------------------------------------ rules

    /** The backend fails the search form's categories (an empty 500) after the user has left the form. */
    @Test
    public void aFailureAnsweredAfterLeavingTheSearchFormIsDropped() throws Exception {
        // Stops the server that setUp started, so the proxy can be started in its place.
        stopServer();
        JobTestSupport.Proxy proxy = new JobTestSupport.Proxy();
        startServer(proxy);
        // Tells the proxy which request to fail. The categories request is the one the search form
        // sends.
        proxy.fail = "categories";
        try {
            MainActivity main = home();
            // Taps the search item without serving, so its categories request is still waiting.
            int position = NavigationDrawerItems.getPositionByClassName(CompanySearchFragment.class.getName());
            ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
            // Opening favourites serves every waiting request. The failed categories answer
            // therefore arrives after the search form has been replaced, and the test only has to
            // get through without an exception.
            open(main, FavoritesFragment.class);
            // Checks that the categories request really went out, so the test is not passing on a
            // request that was never made.
            assertTrue(proxy.requests.contains("GET /app/v2/categories"));
        } finally {
            // Stops the proxy even when an assertion fails. tearDown then runs as well.
            proxy.stop();
        }
    }

    /** Search text, "free", no match, and taking chips off again. */
    @Test
    public void filterChipsNarrowAndComeOffAgain() {
        // The date chip comes first, followed by a location chip and a seats chip.
        FilterActivity filter = openFilter(filterIntent(new OBFilter("Utrecht Centraal", OBFilter.FilterType.LOCATIONS),
                new OBFilter("4 seats", OBFilter.FilterType.SEATS)));
        // Meeting room Dom is booked tomorrow morning; the quiet desk is unavailable.
        assertEquals(Arrays.asList("Meeting room Neude"), resultNames(filter));

        // Text is matched in name, description, category or location, in any case.
        search(filter, "NEUDE");
        // Upper-case "NEUDE" keeps the same single result.
        assertEquals(Arrays.asList("Meeting room Neude"), resultNames(filter));
        search(filter, "window");
        // With nothing matching, the try-again view is shown and the result list is hidden.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.try_again).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.result_recyclerview).getVisibility());
        // One search chip at a time: the new text replaces the old.
        assertEquals(Arrays.asList("tomorrow 10:00", "Utrecht Centraal", "4 seats", "window"), chipTexts(filter));

        // Off with the seats chip, then with the text: the rest apply again.
        removeChip(filter, "4 seats");
        // Once the seats chip is gone, only the location and "window" are left, and a single desk
        // matches.
        assertEquals(Arrays.asList("Desk 0.01"), resultNames(filter));
        removeChip(filter, "window");
        // With the text gone as well, every workplace at the location is back, listed in this
        // order.
        assertEquals(Arrays.asList("Desk 0.01", "Desk 0.02", "Desk 0.03", "Desk 1.01", "Meeting room Neude"), resultNames(filter));

        // "free" keeps only the vacant ones: Carla sits at desk 0.02, Eva at desk 1.01.
        search(filter, "free");
        // "free" drops the two desks that have someone checked in.
        assertEquals(Arrays.asList("Desk 0.01", "Desk 0.03", "Meeting room Neude"), resultNames(filter));
    }

    /** A search with an empty bar applies the chips again from the start, so no workplace doubles. */
    @Test
    public void emptySearchAppliesTheChipsAgainOnce() {
        // The only chips are the date chip and a category chip.
        FilterActivity filter = openFilter(filterIntent(new OBFilter("Phone booth", OBFilter.FilterType.CATEGORIES)));
        assertEquals(Arrays.asList("Phone booth Lab"), resultNames(filter));
        // Runs a search with an empty bar. If the chips were applied on top of the earlier
        // results, the booth would show twice.
        search(filter, "");
        assertEquals(Arrays.asList("Phone booth Lab"), resultNames(filter));
    }

    /** Typing narrows the colleagues by name, location or workplace, in any case. */
    @Test
    public void whosAtWorkTypingMatchesNameLocationOrWorkplace() {
        WhosAtWorkFragment whosAtWork = open(home(), WhosAtWorkFragment.class);
        EditText search = whosAtWork.getView().findViewById(R.id.search);
        ListView list = ((SwipeRefreshListFragment) whosAtWork.getChildFragmentManager().findFragmentById(R.id.result_list_view)).getListView();

        // Filtering is checked right after setText, with no looper step in between.
        search.setText("daan");
        assertEquals(Arrays.asList("Daan Bakker"), userNames(list.getAdapter()));
        search.setText("UTRECHT");
        // A location query finds the colleague by place rather than by name.
        assertEquals(Arrays.asList("Carla Smit"), userNames(list.getAdapter()));
        search.setText("desk a1");
        assertEquals(Arrays.asList("Daan Bakker"), userNames(list.getAdapter()));
        search.setText("");
        // An empty query restores both colleagues, in their first order.
        assertEquals(Arrays.asList("Carla Smit", "Daan Bakker"), userNames(list.getAdapter()));
    }

    /**
     * Without the date chip every location is asked for its workplaces; the results show once each
     * location has answered, whatever it answered, and again on the next round.
     */
    @Test
    public void everyLocationRoundShowsItsResults() {
        // Asks a single location, so exactly its two workplaces show.
        FilterActivity filter = openFilter(filterIntent(new OBFilter("Eindhoven Strijp", OBFilter.FilterType.LOCATIONS)));
        assertEquals(Arrays.asList("Lab bench 1", "Phone booth Lab"), resultNames(filter));

        // The locations are gone by the time their workplaces are asked for (404).
        locationsGone = true;
        // Chip 0 is always the date chip, because filterIntent adds it first. Removing it starts
        // the every-location round.
        removeChip(filter, chipTexts(filter).get(0));
        // All locations answered 404, yet the progress bar is hidden and try-again is shown.
        assertEquals(View.GONE, filter.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.try_again).getVisibility());

        // Clearing all filters asks every location again.
        locationsGone = false;
        // Clearing the filters starts a new round. Its requests are served right after, without
        // the rewrite.
        filter.findViewById(R.id.close_filter_button).performClick();
        serveRequests();
        assertEquals(View.GONE, filter.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.result_recyclerview).getVisibility());
        // Every location answered, so all 13 workplaces are listed.
        assertEquals(13, resultNames(filter).size());
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity home() {
        // Builds and sets up the main activity, then serves the requests made while it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        serveRequests();
        return main;
    }

    /** Taps the drawer item that shows this fragment and serves what it asks for. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(MainActivity main, Class<T> type) {
        // Finds the drawer row whose item names this fragment class.
        int position = NavigationDrawerItems.getPositionByClassName(type.getName());
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, position, position);
        // Runs the looper so the fragment transaction commits before its requests are served.
        shadowOf(Looper.getMainLooper()).idle();
        serveRequests();
        // The fragment now in the container must be of the type asked for, or the assertion fails
        // and reports the fragment that is there.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), type.isInstance(shown));
        // The cast holds because the isInstance assertion above passed.
        return (T) shown;
    }

    private FilterActivity openFilter(Intent intent) {
        // The intent goes through parcelled before the activity is built, so the extras reach it
        // the way they would after a real start.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, parcelled(intent)).setup().get();
        serveRequests();
        // Requests are served first, then settle waits out the screen's delayed display of
        // results.
        settle();
        return filter;
    }

    /** The intent CompanySearchFragment builds, for the next half hour from tomorrow 10:00. */
    private Intent filterIntent(OBFilter... chosen) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        Calendar end = (Calendar) start.clone();
        // The end is 30 minutes after the start. For example, a start at 10:00 tomorrow gives an
        // end at 10:30 tomorrow.
        end.add(Calendar.MINUTE, 30);
        // Both times are sent in the backend format that DateFormatsConvert produces.
        String startsAt = DateFormatsConvert.fullFormatToBackendFormat(app, start.getTime());
        String endsAt = DateFormatsConvert.fullFormatToBackendFormat(app, end.getTime());
        ArrayList<OBFilter> filters = new ArrayList<>();
        // The date chip always comes first, ahead of the chips passed in.
        filters.add(new OBFilter("tomorrow 10:00", OBFilter.FilterType.DATE_TIME));
        filters.addAll(Arrays.asList(chosen));
        Bundle bundle = new Bundle();
        // The filters go into the bundle as one Serializable ArrayList under the "filters" key.
        bundle.putSerializable("filters", filters);
        Intent intent = new Intent(app, FilterActivity.class);
        try {
            // The times are sent twice, inside the JSON string and as separate extras.
            // filter_dates is the string "true", not a boolean.
            intent.putExtra("jsonObject", new JSONObject().put("starts_at", startsAt).put("ends_at", endsAt).put("filter_dates", "true").toString());
        } catch (Exception e) {
            // JSONObject.put declares the checked JSONException, so it is wrapped here so that a
            // failure surfaces as a failed test.
            throw new AssertionError(e);
        }
        intent.putExtra("starts_at", startsAt);
        intent.putExtra("ends_at", endsAt);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    private void search(FilterActivity filter, String text) {
        EditText bar = filter.findViewById(R.id.search_bar);
        bar.setText(text);
        // The search runs on the editor's search action, not on the text change alone.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private void removeChip(FilterActivity filter, String text) {
        RecyclerView chips = filter.findViewById(R.id.filters_recyclerview);
        // Taps the chip, then serves whatever requests the removal sends and waits for the delayed
        // display.
        chip(chips, text).performClick();
        serveRequests();
        settle();
    }

    /** The view that takes the tap on the chip with this text (a choice chip, or a filter row). */
    private View chip(RecyclerView chips, String text) {
        // Lays the list out large enough that every chip is a child view and can be searched.
        layOut(chips);
        for (int i = 0; i < chips.getChildCount(); i++) {
            View row = chips.getChildAt(i);
            if (findText(row).getText().toString().equals(text)) {
                // Returns the inner chip_item when the row has one, otherwise the row itself,
                // since the tap handler sits on whichever of the two holds it.
                return row.findViewById(R.id.chip_item) != null ? row.findViewById(R.id.chip_item) : row;
            }
        }
        // No chip with this exact text was found. The match is case-sensitive and must cover the
        // whole text.
        throw new AssertionError("no chip " + text);
    }

    private static TextView findText(View row) {
        // Rows that have a filter_chip label use it for their text. Other rows fall back to their
        // chip_item.
        TextView label = row.findViewById(R.id.filter_chip);
        return label != null ? label : row.findViewById(R.id.chip_item);
    }

    private List<String> chipTexts(FilterActivity filter) {
        RecyclerView chips = filter.findViewById(R.id.filters_recyclerview);
        // Without this layout the list would only report the chips that fit on screen.
        layOut(chips);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            texts.add(findText(chips.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private List<String> resultNames(FilterActivity filter) {
        RecyclerView results = filter.findViewById(R.id.result_recyclerview);
        layOut(results);
        List<String> names = new ArrayList<>();
        // A hidden list counts as no results, even though its adapter may still hold items.
        if (results.getVisibility() != View.VISIBLE) {
            return names;
        }
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            // After layOut every position has a bound view holder, so this lookup finds one.
            View card = results.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) card.findViewById(R.id.workplace_name)).getText().toString());
        }
        return names;
    }

    /** The row a list shows at this position, laid out tall enough to hold every row. */
    private static View shownRow(ListView list, int position) {
        // The list is 1080 px wide and 20000 px tall, so all rows are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Child indexes start at the first visible row, so that position is subtracted.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Lays a list out tall enough to hold every row. */
    private static void layOut(RecyclerView view) {
        // Uses 20000 px in both directions, which fits the widest and tallest lists these tests
        // build.
        view.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 20000, 20000);
    }

    private static List<String> workplaceNames(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Assumes the favourites adapter is a WorkplaceSwipeItemsAdapter. Any other adapter
            // throws ClassCastException here.
            names.add(((WorkplaceSwipeItemsAdapter) adapter).getWorkplace(i).name);
        }
        return names;
    }

    private static List<String> userNames(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item must be a WhosAtWorkUser, and its display name is the one compared.
            names.add(((WhosAtWorkUser) adapter.getItem(i)).getDisplayName());
        }
        return names;
    }

    /** What a pull on the list does: the refresh layout tells its listener. */
    private void pull(View refreshLayout) throws Exception {
        // Reads the private mListener field of SwipeRefreshLayout by reflection, so this depends
        // on that field's name in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        // Serves the requests the refresh sent, so the list is up to date when pull returns.
        serveRequests();
    }

    /** Runs the delayed UI steps (the filter screen shows its results 300 ms later). */
    private static void settle() {
        // Waits 500 ms of looper time, which covers the filter screen's 300 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Serves the requests the app hands to RestService; with {@link #locationsGone}, for a location the server lacks. */
    private void serveRequests() {
        JobTestSupport.serveRequests(intent -> {
            // Only intents that isRequest accepts are changed. All others are served as they are.
            if (isRequest(intent)) {
                String uri = intent.getStringExtra("uri");
                if (locationsGone && uri.contains("workplaces_for_location")) {
                    // With locationsGone set, the location id is swapped for 0. For example,
                    // "location_id=7" becomes "location_id=0", a location the server lacks, so it
                    // answers 404.
                    intent.putExtra("uri", uri.replaceAll("location_id=\\d+", "location_id=0"));
                }
            }
        });
    }
}
