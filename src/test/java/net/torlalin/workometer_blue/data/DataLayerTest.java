/*
 * Runs the Room DAOs and three repositories against an in-memory database and a Retrofit
 * OBService. The service's OkHttp interceptor never calls chain.proceed: it records each request
 * as "METHOD path" in requests and replies with the status and JSON stored in answers for that
 * path. A test puts its answers in place before it starts a load. It then waits on the resulting
 * LiveData with observe, which pumps the main looper until a check holds and returns every value
 * seen. seedWorkplace writes one linked row per table, so the lookups by id, tag and workplace
 * have rows to find. The parcel test needs neither database nor server.
 */
package net.torlalin.workometer_blue.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.Room;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.entity.CategoryR;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkspaceR;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;
import net.torlalin.workometer_blue.data.prefs.SharedPreferenceStorage;
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse;
import net.torlalin.workometer_blue.repositories.LocationRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceSessionRepository;
import net.torlalin.workometer_blue.util.LiveDataCallAdapterFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The data layer as the repositories use it: Room tables through their DAOs, and the Retrofit
 * service (real adapter and converter, answers canned per path) through the three resource kinds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    /**
     * The encoded path that the request for location 7 reaches under the base URL; answers are
     * keyed by this exact string.
     */
    private static final String LOCATION_PATH = "/app/v2/locations/7";

    /**
     * Maps a path to {status code as text, JSON body}. It is a concurrent map because the
     * interceptor reads it on OkHttp's thread while the test thread writes to it.
     */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /**
     * Every intercepted request in arrival order. Tests count its entries to tell a cache answer
     * from a fetch.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private OBDataBase db;
    private OBService service;
    private PreferenceStorage prefs;
    private AppExecutor executor;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the test call blocking getters such as getLocationObjById
        // directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, OBDataBase.class).allowMainThreadQueries().build();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // encodedPath leaves out the query string, so requests and answers both tell calls
            // apart by path alone.
            String path = chain.request().url().encodedPath();
            requests.add(chain.request().method() + " " + path);
            // Every path a test triggers needs an entry here first; the reply's code and body are
            // taken from it as they are.
            String[] answer = answers.get(path);
            // The reply is built by hand. OkHttp's Response.Builder needs request, protocol, code
            // and message before build, so each of them is set.
            return new okhttp3.Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(Integer.parseInt(answer[0]))
                    .message("status " + answer[0])
                    .body(ResponseBody.create(MediaType.get("application/json"), answer[1]))
                    .build();
        }).build();
        // Uses the app's LiveData call adapter and a Gson converter, so service calls return the
        // types the repositories consume. The /app/v2/ prefix of the base URL is why every
        // recorded path starts with it.
        service = new Retrofit.Builder()
                .baseUrl("http://backend.test/app/v2/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build()
                .create(OBService.class);
        prefs = new SharedPreferenceStorage(context);
        executor = new AppExecutor();
    }

    @After
    public void tearDown() {
        // Each test gets its own in-memory database, closed here.
        db.close();
    }

    @Test
    public void eachDaoStoresAndUpdatesInPlace() throws Exception {
        // The returned location is kept so that the same object, with its id unchanged, can be
        // written again below.
        LocationR location = seedWorkplace();

        // Writing known ids again updates the rows; the workplace that hangs on them stays.
        location.setName("Centre West");
        // The list form of insertOrUpdate with an id already stored must update that row, not add
        // a second one.
        db.locationDao().insertOrUpdate(Collections.singletonList(location));
        CategoryR category = db.categoryDao().getCategoryObjById(3);
        category.setName("Quiet desk");
        db.categoryDao().insertOrUpdate(category);
        // setMapUri and setFavorite each change one column, chosen by id; the reads below check
        // that the other columns keep their seeded values.
        db.workspaceDao().setMapUri("/cache/2.jpg", 2);
        db.workplaceDao().setFavorite(true, 4);

        LocationR storedLocation = db.locationDao().getLocationObjById(7);
        assertEquals("Centre West", storedLocation.getName());
        assertEquals("52.09", storedLocation.getLatitude());
        // The seed never set a price, so it must come back null rather than zero.
        assertNull(storedLocation.getPricePerHour());
        assertEquals(1.5, storedLocation.getDistance(), 0);
        assertEquals(40, storedLocation.getOccupancy());
        assertEquals("http://img/7.png", storedLocation.getPhotoUrl());
        // Id 8 was never stored, so the blocking getter gives null instead of throwing.
        assertNull(db.locationDao().getLocationObjById(8));
        assertEquals("Quiet desk", db.categoryDao().getCategoryObjById(3).getName());
        assertEquals("/cache/2.jpg", db.workspaceDao().getWorkspaceObjById(2).getMapUri());

        // LiveData queries deliver asynchronously, so observe waits for a non-null row rather than
        // taking the first emission.
        WorkplaceR workplace = last(observe(db.workplaceDao().getWorkplaceById(4), Objects::nonNull));
        assertTrue(workplace.favorite);
        assertEquals("D4", workplace.getTagCode());
        assertFalse(workplace.getUnavailable());
        // The Instant written by seedWorkplace comes back equal, so the table keeps at least
        // millisecond precision.
        assertEquals(Instant.ofEpochMilli(1000), workplace.getLastRequest());
        assertEquals("Desk 4", last(observe(db.workplaceDao().getWorkplaceByTag("D4"), Objects::nonNull)).getName());
        // Exactly one location: the second write replaced row 7 rather than adding to the table.
        assertEquals(1, last(observe(db.locationDao().getLocations(), list -> !list.isEmpty())).size());
        assertEquals("Centre West", last(observe(db.locationDao().getLocationById(7), Objects::nonNull)).getName());
        // The category is found through workplace 4, whose categoryId is 3; the workspace below is
        // found through its workspaceId, 2.
        assertEquals(3, last(observe(db.categoryDao().getCategoryByWorkplace(4), Objects::nonNull)).getId());
        assertEquals(2, last(observe(db.workspaceDao().getWorkspaceByWorkplaceId(4), Objects::nonNull)).getId());
    }

    @Test
    public void networkBoundResourceCachesAndRefreshesOncePerWindow() throws Exception {
        answers.put(LOCATION_PATH, new String[]{"200", locationJson("Centre")});
        // This repository serves the first three phases; the failure phase below builds a second
        // one.
        LocationRepository repository = new LocationRepository(prefs, service, db.locationDao(), executor);

        // Nothing cached: LOADING, then the fetched location as stored in the table.
        List<Resource<LocationR>> first = observe(repository.getLocationById(7), r -> r.status == Status.SUCCESS);
        // observe returns every emission, so index 0 shows the state before the fetch completed.
        assertEquals(Status.LOADING, first.get(0).status);
        // The data is the row as stored. geo_lat 52.09 is read back as the string "52.09", and
        // zip_code, seats_available and price_per_hour map to their getters.
        LocationR loaded = last(first).data;
        assertEquals("52.09", loaded.getLatitude());
        assertEquals("3511", loaded.getZipCode());
        assertEquals(12, loaded.getSeatsAvailable());
        assertEquals(2.5, loaded.getPricePerHour(), 0);
        assertEquals("Centre", db.locationDao().getLocationObjById(7).getName());
        // One GET so far: the empty cache caused exactly one fetch.
        assertEquals(1, requests.size());

        // Cached, but first time for this key: one refresh, and the change reaches the cache.
        answers.put(LOCATION_PATH, new String[]{"200", locationJson("Centre West")});
        // Waits past the cached "Centre" emission until the refreshed name has reached the table
        // and come back out.
        observe(repository.getLocationById(7), r -> r.status == Status.SUCCESS && "Centre West".equals(r.data.getName()));
        // The second call for key 7 made exactly one more request.
        assertEquals(2, requests.size());

        // Within the 30-day window the cache answers alone.
        assertEquals("Centre West", last(observe(repository.getLocationById(7), r -> r.status == Status.SUCCESS)).data.getName());
        // Still two: the third call on the same repository and key sent nothing.
        assertEquals(2, requests.size());

        // A failed refresh keeps the cached value and reports the server's body.
        answers.put(LOCATION_PATH, new String[]{"500", "{\"error\":\"server down\"}"});
        // A second repository over the same prefs and DAO fetches key 7 again, as the count of 3
        // below confirms.
        LocationRepository fresh = new LocationRepository(prefs, service, db.locationDao(), executor);
        // The ERROR resource still carries the cached row as its data, and its message holds the
        // 500 body's text.
        Resource<LocationR> failed = last(observe(fresh.getLocationById(7), r -> r.status == Status.ERROR));
        assertEquals("Centre West", failed.data.getName());
        assertTrue(failed.message.contains("server down"));
        assertEquals(3, requests.size());
    }

    @Test
    public void favoriteChangeWithEmptyBodyIsSavedAndReported() throws Exception {
        seedWorkplace();
        // The reply holds no workplace, yet the SUCCESS below must still carry workplace 4 with
        // favorite set.
        answers.put("/app/v2/workplaces/4/favorite", new String[]{"200", "{}"});
        WorkplaceRepository repository = new WorkplaceRepository(prefs, service, db.workplaceDao(),
                db.categoryDao(), db.workspaceDao(), db.locationDao(), executor, db);

        // Takes the first value that is not LOADING, whether SUCCESS or ERROR.
        Resource<WorkplaceR> added = last(observe(repository.setFavorite(4), r -> r.status != Status.LOADING));
        assertEquals(Status.SUCCESS, added.status);
        assertTrue(added.data.favorite);
        // Index 0 is the favourite call, because seeding the database sends no request.
        assertEquals("POST /app/v2/workplaces/4/favorite", requests.get(0));

        // deleteFavorite hits the same path, so this entry replaces the success answer.
        answers.put("/app/v2/workplaces/4/favorite", new String[]{"404", "{\"error\":\"unknown workplace\"}"});
        Resource<WorkplaceR> removed = last(observe(repository.deleteFavorite(4), r -> r.status != Status.LOADING));
        assertEquals(Status.ERROR, removed.status);
        // A refused removal leaves the stored flag true, and the ERROR resource carries that row.
        assertTrue(removed.data.favorite);
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void networkOnlyResourcePassesBodyOrRawError() throws Exception {
        WorkplaceSessionRepository repository = new WorkplaceSessionRepository(prefs, service, executor);
        // The reply nests the session under "workplace_session", which comes out through
        // getWorkplaceSession.
        answers.put("/app/v2/workplace_sessions/", new String[]{"200",
                "{\"operation\":\"created\",\"workplace_session\":{\"id\":81,\"start\":\"2024-05-01T09:00:00.000+02:00\",\"is_home_session\":false}}"});
        Resource<WorkplaceSessionResponse> started = last(observe(repository.startSession(4, 52.09, 5.12, 99f), r -> r.status != Status.LOADING));
        assertEquals(Status.SUCCESS, started.status);
        assertEquals("created", started.data.getOperation());
        assertEquals(81, started.data.getWorkplaceSession().getId());

        // DetailWorkplaceViewModel looks for "operation" in the message of a refused start.
        answers.put("/app/v2/workplace_sessions/", new String[]{"422", "{\"operation\":\"not created\",\"error\":[\"limit\"]}"});
        // A 422 comes back as ERROR, and its message holds the response body, so the "operation"
        // key can be found in it.
        Resource<WorkplaceSessionResponse> refused = last(observe(repository.startSession(4, 52.09, 5.12, 99f), r -> r.status != Status.LOADING));
        assertEquals(Status.ERROR, refused.status);
        assertTrue(refused.message.contains("operation"));
    }

    @Test
    public void workplaceSurvivesAParcel() {
        WorkspaceR workspace = new WorkspaceR();
        workspace.setId(2);
        workspace.setName("Floor 1");
        WorkplaceR workplace = new WorkplaceR();
        workplace.setId(4);
        workplace.setName("Desk 4");
        workplace.setTagCode("D4");
        workplace.setFavorite(true);
        workplace.setUnavailable(true);
        workplace.setLatitude(52.1);
        workplace.setStage("blocked");
        workplace.setMarker("pin");
        workplace.setWorkspace(workspace);

        // Write, rewind to position 0, then read through CREATOR. Without setDataPosition(0) the
        // read would start after the written data.
        Parcel parcel = Parcel.obtain();
        workplace.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WorkplaceR copy = WorkplaceR.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(4, copy.getId());
        assertEquals("Desk 4", copy.getName());
        assertEquals("D4", copy.getTagCode());
        assertTrue(copy.isFavorite());
        assertTrue(copy.getUnavailable());
        // Price and longitude were never set, so the copy must keep them null rather than zero.
        assertNull(copy.getPrice());
        assertEquals(52.1, copy.getLatitude(), 0);
        assertNull(copy.getLongitude());
        assertEquals("blocked", copy.getStage());
        assertEquals("pin", copy.getMarker());
        // The nested workspace travels in the same parcel and comes back with its name.
        assertEquals("Floor 1", copy.getWorkspace().getName());
    }

    /** Location 7, workspace 2 on it, category 3 and workplace 4 in both. */
    private LocationR seedWorkplace() {
        LocationR location = new LocationR();
        location.setId(7);
        location.setName("Centre");
        location.setLatitude("52.09");
        location.setDistance(1.5);
        location.setOccupancy(40);
        location.setPhotoUrl("http://img/7.png");
        // Each row is written after the rows whose ids it names: location, then workspace,
        // category, workplace.
        db.locationDao().insertOrUpdate(location);
        WorkspaceR workspace = new WorkspaceR();
        workspace.setId(2);
        workspace.setName("Floor 1");
        workspace.setLocationId(7);
        db.workspaceDao().insertOrUpdate(workspace);
        CategoryR category = new CategoryR();
        category.setId(3);
        category.setName("Desk");
        db.categoryDao().insertOrUpdate(category);
        WorkplaceR workplace = new WorkplaceR();
        workplace.setId(4);
        workplace.setName("Desk 4");
        workplace.setTagCode("D4");
        workplace.setUnavailable(false);
        workplace.setCategoryId(3);
        workplace.setWorkspaceId(2);
        workplace.setLastRequest(Instant.ofEpochMilli(1000));
        db.workplaceDao().insertOrUpdate(workplace);
        return location;
    }

    private static String locationJson(String name) {
        // Shaped like the location endpoint's reply: a single location under "location",
        // coordinates as numbers and occupancy 30.
        return "{\"location\":{\"id\":7,\"name\":\"" + name + "\",\"geo_lat\":52.09,\"geo_lon\":5.12,"
                + "\"zip_code\":\"3511\",\"house_number\":\"1\",\"seats_available\":12,\"price_per_hour\":2.5,"
                + "\"photo_url\":\"http://img/7.png\",\"occupancy\":30}}";
    }

    /**
     * Every value the LiveData gives until one passes the check. Background threads (Room, the disk
     * executor, OkHttp) post to the main looper, which is run here while waiting.
     */
    private static <T> List<T> observe(LiveData<T> liveData, Predicate<T> until) throws InterruptedException {
        List<T> seen = new CopyOnWriteArrayList<>();
        Observer<T> observer = seen::add;
        // observeForever needs no lifecycle owner, so the observer must be removed in finally or
        // it would keep collecting after the call returns.
        liveData.observeForever(observer);
        try {
            // A ten-second budget. On timeout the failure lists every value seen, which shows
            // where the chain of emissions stopped.
            long deadline = System.currentTimeMillis() + 10_000;
            // Only the newest value is tested, so a match that was later replaced does not end the
            // wait.
            while (seen.isEmpty() || !until.test(last(seen))) {
                if (System.currentTimeMillis() > deadline) {
                    fail("no matching value, saw " + seen);
                }
                // idle runs what the background threads have posted; the 5 ms sleep gives them
                // time to post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } finally {
            liveData.removeObserver(observer);
        }
        return seen;
    }

    /**
     * Throws on an empty list. observe only calls it once seen is non-empty, and its callers pass
     * observe's non-empty result.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
