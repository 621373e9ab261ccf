/*
 * Stand-in for the app's backend server (the real one can't be had): part of a small working
 * replacement, used by tests and local runs only. Not the product's server code.
 */
package net.torlalin.workometer_blue.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The server's state, in memory, seeded from the plain data file stubserver/seed.json: the
 * company with its menu keys and beacon settings, users (accounts with passwords and colleagues),
 * categories, locations, workspaces, workplaces, favourites, sessions, bookings and visits. It also
 * turns its records into the JSON objects the app's two parsers read (org.json in models/, Gson in
 * data/entity/), so every key either of them needs is present.
 */
final class Store {
    static final String SEED = "/stubserver/seed.json";

    /** A booking that starts within this many minutes makes its workplace "upcoming". */
    private static final long UPCOMING_MINUTES = 30;

    final JsonObject company;
    final int openSessionsMax;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> locations = new LinkedHashMap<>();
    final Map<Integer, JsonObject> workspaces = new LinkedHashMap<>();
    final Map<Integer, JsonObject> workplaces = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    final Map<Long, Session> sessions = new LinkedHashMap<>();
    final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    final Map<Integer, Visit> visits = new LinkedHashMap<>();
    final Map<Integer, byte[]> profileImages = new HashMap<>();
    final Map<Integer, String> profileImageTypes = new HashMap<>();
    final Map<Integer, Integer> profileImageVersions = new HashMap<>();

    private long nextSessionId = 1000;
    private int nextBookingId = 500;
    private int nextVisitId = 300;
    private final SecureRandom random = new SecureRandom();

    static final class Session {
        long id;
        int userId;
        int workplaceId;
        Instant start;
        Instant finish;
        Integer atmosphere;
        Double geoLat;
        Double geoLon;
        Double geoAccuracy;
        String startRssi;
        String endRssi;
        String endNodeMac;
    }

    static final class Booking {
        int id;
        int userId;
        int workplaceId;
        Instant start;
        Instant end;
        Instant canceledAt;
        Instant stoppedAt;
        String title;
        int attendants;
        String referenceCode;
    }

    static final class Visit {
        int id;
        int userId;
        Integer workplaceId;
        String title;
        String notes;
        String name;
        String email;
        String company;
        String phone;
        String licensePlate;
        String referenceCode;
        Instant plannedStart;
        Instant plannedEnd;
        Instant actualStart;
    }

    /** What a rendering needs from the request: who asks, and the addresses of this server. */
    static final class View {
        final int userId;
        /** "http://127.0.0.1:PORT", for images. */
        final String host;
        /** host + the optional "/campus" prefix + "/app/v2/". */
        final String api;
        final Instant now;

        View(int userId, String host, String api, Instant now) {
            this.userId = userId;
            this.host = host;
            this.api = api;
            this.now = now;
        }
    }

    static Store load() {
        InputStream in = Store.class.getResourceAsStream(SEED);
        if (in == null) throw new IllegalStateException("missing resource " + SEED);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject(), Instant.now());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Store(JsonObject seed, Instant now) {
        company = seed.getAsJsonObject("company");
        openSessionsMax = company.has("open_sessions_max") ? company.get("open_sessions_max").getAsInt() : 2;
        index(seed, "users", users);
        index(seed, "categories", categories);
        index(seed, "locations", locations);
        index(seed, "workspaces", workspaces);
        index(seed, "workplaces", workplaces);
        for (JsonObject user : users.values()) {
            if (has(user, "api_token")) tokens.put(user.get("api_token").getAsString(), id(user));
        }
        if (seed.has("favorites")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("favorites").entrySet()) {
                Set<Integer> set = favoritesOf(Integer.parseInt(e.getKey()));
                for (JsonElement w : e.getValue().getAsJsonArray()) set.add(w.getAsInt());
            }
        }
        for (JsonElement e : array(seed, "sessions")) {
            JsonObject o = e.getAsJsonObject();
            Session s = new Session();
            s.id = nextSessionId++;
            s.userId = o.get("user_id").getAsInt();
            s.workplaceId = o.get("workplace_id").getAsInt();
            s.start = Times.seed(str(o, "start"), now);
            s.finish = Times.seed(str(o, "finish"), now);
            s.atmosphere = has(o, "atmosphere") ? o.get("atmosphere").getAsInt() : null;
            sessions.put(s.id, s);
        }
        for (JsonElement e : array(seed, "bookings")) {
            JsonObject o = e.getAsJsonObject();
            Booking b = new Booking();
            b.id = nextBookingId++;
            b.userId = o.get("user_id").getAsInt();
            b.workplaceId = o.get("workplace_id").getAsInt();
            b.start = Times.seed(str(o, "starts_at"), now);
            b.end = Times.seed(str(o, "ends_at"), now);
            b.title = str(o, "title");
            b.attendants = has(o, "attendants") ? o.get("attendants").getAsInt() : 1;
            b.referenceCode = referenceCode("B", b.id);
            bookings.put(b.id, b);
        }
        for (JsonElement e : array(seed, "visits")) {
            JsonObject o = e.getAsJsonObject();
            Visit v = new Visit();
            v.id = nextVisitId++;
            v.userId = o.get("user_id").getAsInt();
            v.plannedStart = Times.seed(str(o, "planned_start"), now);
            v.plannedEnd = Times.seed(str(o, "planned_end"), now);
            v.actualStart = Times.seed(str(o, "actual_start"), now);
            v.referenceCode = referenceCode("V", v.id);
            applyVisit(v, o);
            visits.put(v.id, v);
        }
    }

    private static void index(JsonObject seed, String key, Map<Integer, JsonObject> into) {
        for (JsonElement e : array(seed, key)) into.put(id(e.getAsJsonObject()), e.getAsJsonObject());
    }

    // ---------------------------------------------------------------- tokens and ids

    String issueToken(int userId) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        tokens.put(sb.toString(), userId);
        return sb.toString();
    }

    /** The user whose login or e-mail is {@code username} and whose password matches, or null. */
    JsonObject checkPassword(String username, String password) {
        if (username == null || password == null) return null;
        for (JsonObject u : users.values()) {
            boolean named = username.equalsIgnoreCase(str(u, "login")) || username.equalsIgnoreCase(str(u, "email"));
            if (named && has(u, "password") && password.equals(str(u, "password"))) return u;
        }
        return null;
    }

    String referenceCode(String prefix, int id) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(prefix).append(id).append('-');
        for (int i = 0; i < 4; i++) sb.append(letters.charAt(random.nextInt(letters.length())));
        return sb.toString();
    }

    long newSessionId() {
        return nextSessionId++;
    }

    int newBookingId() {
        return nextBookingId++;
    }

    int newVisitId() {
        return nextVisitId++;
    }

    Set<Integer> favoritesOf(int userId) {
        return favorites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- look-ups

    JsonObject workspaceOf(JsonObject workplace) {
        return workspaces.get(workplace.get("workspace_id").getAsInt());
    }

    JsonObject locationOf(JsonObject workspace) {
        return locations.get(workspace.get("location_id").getAsInt());
    }

    int locationIdOf(JsonObject workplace) {
        return workspaceOf(workplace).get("location_id").getAsInt();
    }

    /** Workplaces of a location, ordered by workspace and then as seeded. */
    List<JsonObject> workplacesOfLocation(int locationId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ws : workspaces.values()) {
            if (ws.get("location_id").getAsInt() != locationId) continue;
            list.addAll(workplacesOfWorkspace(id(ws)));
        }
        return list;
    }

    List<JsonObject> workplacesOfWorkspace(int workspaceId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject wp : workplaces.values()) {
            if (wp.get("workspace_id").getAsInt() == workspaceId) list.add(wp);
        }
        return list;
    }

    /** Matches the short tag code or the full one, ignoring case. */
    JsonObject workplaceByTag(String tag) {
        if (tag == null) return null;
        for (JsonObject wp : workplaces.values()) {
            if (tag.equalsIgnoreCase(str(wp, "tag_code")) || tag.equalsIgnoreCase(str(wp, "full_tag_code"))) return wp;
        }
        return null;
    }

    /** Matches a node MAC with or without separators, ignoring case. */
    JsonObject workplaceByMac(String mac) {
        if (mac == null) return null;
        String wanted = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        if (wanted.isEmpty()) return null;
        for (JsonObject wp : workplaces.values()) {
            if (has(wp, "node_mac") && wanted.equals(str(wp, "node_mac").replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT))) return wp;
        }
        return null;
    }

    JsonObject workplaceByBeacon(int major, int minor) {
        for (JsonObject wp : workplaces.values()) {
            if (!wp.has("ibeacon")) continue;
            JsonObject b = wp.getAsJsonObject("ibeacon");
            if (b.get("major").getAsInt() == major && b.get("minor").getAsInt() == minor) return wp;
        }
        return null;
    }

    List<Session> openSessions() {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) if (s.finish == null) list.add(s);
        return list;
    }

    List<Session> openSessionsOfUser(int userId) {
        List<Session> list = new ArrayList<>();
        for (Session s : openSessions()) if (s.userId == userId) list.add(s);
        return list;
    }

    Session openSession(int userId, int workplaceId) {
        for (Session s : openSessionsOfUser(userId)) if (s.workplaceId == workplaceId) return s;
        return null;
    }

    List<Session> openSessionsOn(int workplaceId) {
        List<Session> list = new ArrayList<>();
        for (Session s : openSessions()) if (s.workplaceId == workplaceId) list.add(s);
        return list;
    }

    /** Bookings of a workplace that are not canceled, by start time. */
    List<Booking> bookingsOf(int workplaceId) {
        List<Booking> list = new ArrayList<>();
        for (Booking b : bookings.values()) {
            if (b.workplaceId == workplaceId && b.canceledAt == null) list.add(b);
        }
        list.sort(Comparator.comparing(b -> b.start));
        return list;
    }

    /** The first booking of the workplace, other than {@code except}, that overlaps [start, end). */
    Booking overlapping(int workplaceId, Instant start, Instant end, Booking except) {
        for (Booking b : bookingsOf(workplaceId)) {
            if (b != except && b.start.isBefore(end) && start.isBefore(b.end)) return b;
        }
        return null;
    }

    boolean isColleagueVisible(JsonObject user) {
        return bool(user, "visible_on_map", true);
    }

    static String displayName(JsonObject user) {
        StringBuilder sb = new StringBuilder(str(user, "first_name", ""));
        String middle = str(user, "middle_name", "");
        if (!middle.isEmpty()) sb.append(' ').append(middle);
        String last = str(user, "last_name", "");
        if (!last.isEmpty()) sb.append(' ').append(last);
        return sb.toString().trim();
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- JSON for the app

    String image(View v, String name) {
        return v.host + "/images/" + name + ".png";
    }

    JsonObject photos(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("mobile", url);
        o.addProperty("mobile_2x", url);
        o.addProperty("mobile_3x", url);
        return o;
    }

    JsonObject account(View v, JsonObject user) {
        JsonObject o = new JsonObject();
        int id = id(user);
        o.addProperty("id", id);
        o.addProperty("company_id", id(company));
        o.addProperty("first_name", str(user, "first_name", ""));
        o.addProperty("middle_name", str(user, "middle_name", ""));
        o.addProperty("last_name", str(user, "last_name", ""));
        o.addProperty("display_name", displayName(user));
        o.addProperty("login", str(user, "login", ""));
        o.addProperty("email", str(user, "email", ""));
        o.addProperty("profile_image", profileImage(v, id));
        o.addProperty("profile_image_thumbnail", profileImage(v, id));
        o.addProperty("visible_on_map", bool(user, "visible_on_map", true));
        o.addProperty("show_atmosphere_sensor", bool(user, "show_atmosphere_sensor", true));
        o.addProperty("firebase_token", str(user, "firebase_token", ""));
        JsonObject settings = user.has("settings") ? user.getAsJsonObject("settings").deepCopy() : new JsonObject();
        settings.addProperty("visible_on_map", bool(user, "visible_on_map", true));
        settings.addProperty("show_atmosphere_sensor", bool(user, "show_atmosphere_sensor", true));
        o.add("settings", settings);
        o.add("company_settings", company.getAsJsonObject("menu").deepCopy());
        return o;
    }

    String profileImage(View v, int userId) {
        if (profileImages.containsKey(userId)) {
            return v.host + "/images/users/" + userId + "/profile-" + profileImageVersions.get(userId) + profileImageTypes.get(userId);
        }
        return image(v, "user-" + userId);
    }

    JsonObject category(View v, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("name", str(c, "name", ""));
        o.addProperty("icon_url", image(v, "category-" + id(c)));
        o.addProperty("occupation_view", has(c, "occupation_view") ? c.get("occupation_view").getAsInt() : 0);
        return o;
    }

    /**
     * A location. {@code from} (lat, lon) fills "distance" in km; without it the distance is 0,
     * since the Kotlin binding takes it as a non-null Double.
     */
    JsonObject location(View v, JsonObject l, double[] from) {
        JsonObject o = new JsonObject();
        int id = id(l);
        double lat = l.get("geo_lat").getAsDouble(), lon = l.get("geo_lon").getAsDouble();
        o.addProperty("id", id);
        o.addProperty("location_id", id);
        o.addProperty("name", str(l, "name", ""));
        o.addProperty("company_name", str(company, "name", ""));
        o.addProperty("geo_lat", lat);
        o.addProperty("geo_lon", lon);
        o.addProperty("latitude", Double.toString(lat));
        o.addProperty("longitude", Double.toString(lon));
        for (String key : new String[]{"phone", "zip_code", "street", "house_number", "house_number_extra", "city", "description"}) {
            o.addProperty(key, str(l, key, ""));
        }
        double price = has(l, "price_per_hour") ? l.get("price_per_hour").getAsDouble() : 0.0;
        o.addProperty("price", price);
        o.addProperty("price_per_hour", price);
        List<JsonObject> places = workplacesOfLocation(id);
        int seatsAvailable = 0, occupied = 0;
        for (JsonObject wp : places) {
            boolean inUse = !openSessionsOn(id(wp)).isEmpty();
            if (inUse) occupied++;
            else if (!bool(wp, "unavailable", false) && !"blocked".equals(str(wp, "stage"))) seatsAvailable += seats(wp);
        }
        int occupancy = places.isEmpty() ? 0 : Math.round(100f * occupied / places.size());
        o.addProperty("seats_available", seatsAvailable);
        o.addProperty("distance", from == null ? 0.0 : Math.round(metres(from[0], from[1], lat, lon)) / 1000.0);
        String photo = image(v, "location-" + id);
        String detail = image(v, "location-" + id + "-detail");
        o.addProperty("photo", photo);
        o.addProperty("detail_photo", detail);
        o.addProperty("photo_url", photo);
        o.addProperty("detail_photo_url", detail);
        o.add("photos", photos(photo));
        o.add("detail_photos", photos(detail));
        o.addProperty("occupancy", occupancy);
        o.addProperty("occupancy_percentage", occupancy);
        return o;
    }

    JsonObject workspace(View v, JsonObject ws, boolean withLocation) {
        JsonObject o = new JsonObject();
        int id = id(ws);
        o.addProperty("id", id);
        o.addProperty("name", str(ws, "name", ""));
        o.addProperty("level", has(ws, "level") ? ws.get("level").getAsInt() : 0);
        o.addProperty("location_id", ws.get("location_id").getAsInt());
        if (has(ws, "map")) o.addProperty("map_url", v.api + "workspaces/" + id + "/map");
        else o.add("map_url", JsonNull.INSTANCE);
        if (withLocation) o.add("location", location(v, locationOf(ws), null));
        return o;
    }

    /** A workspace with its workplaces, as workspaces/{id} answers. */
    JsonObject workspaceWithWorkplaces(View v, JsonObject ws, boolean occupancy) {
        JsonObject o = workspace(v, ws, true);
        JsonArray list = new JsonArray();
        for (JsonObject wp : workplacesOfWorkspace(id(ws))) list.add(workplace(v, wp, occupancy));
        o.add("workplaces", list);
        return o;
    }

    /**
     * A workplace with its category, workspace (with location) and the asking user's open session
     * on it. The states: session_state "occupied" while anyone has a session open on it, else
     * "vacant"; booking_state "checked_in" or "booked" while a booking runs (checked_in when its
     * booker has a session open here), "upcoming" when one starts within 30 minutes, else "vacant".
     * With {@code occupancy} the names of the people checked in come along as current_users.
     */
    JsonObject workplace(View v, JsonObject wp, boolean occupancy) {
        JsonObject o = new JsonObject();
        int id = id(wp);
        JsonObject ws = workspaceOf(wp);
        List<Session> open = openSessionsOn(id);
        o.addProperty("id", id);
        o.addProperty("name", str(wp, "name", ""));
        o.addProperty("tag_code", str(wp, "tag_code", ""));
        o.addProperty("full_tag_code", str(wp, "full_tag_code", ""));
        for (String key : new String[]{"description", "description1", "description2", "notice"}) {
            o.addProperty(key, str(wp, key, ""));
        }
        o.addProperty("seats", seats(wp));
        o.addProperty("time_unit", has(wp, "time_unit") ? wp.get("time_unit").getAsInt() : 1);
        o.addProperty("time_offset", has(wp, "time_offset") ? wp.get("time_offset").getAsDouble() : 0.5);
        o.addProperty("level", has(ws, "level") ? ws.get("level").getAsInt() : 0);
        o.addProperty("status", open.isEmpty() ? "free" : "inuse");
        double price = has(wp, "price") ? wp.get("price").getAsDouble() : 0.0;
        o.addProperty("price", price);
        o.addProperty("price_per_hour", has(wp, "price_per_hour") ? wp.get("price_per_hour").getAsDouble() : price);
        o.addProperty("booking_state", bookingState(v, id));
        o.addProperty("session_state", open.isEmpty() ? "vacant" : "occupied");
        o.addProperty("stage", str(wp, "stage", "active"));
        o.addProperty("marker", str(wp, "marker", ""));
        o.addProperty("unavailable", bool(wp, "unavailable", false));
        o.addProperty("favorite", favoritesOf(v.userId).contains(id));
        o.addProperty("latitude", wp.get("latitude").getAsDouble());
        o.addProperty("longitude", wp.get("longitude").getAsDouble());
        String photo = image(v, "workplace-" + id);
        o.addProperty("photo_url", photo);
        o.add("photos", photos(photo));
        o.addProperty("map_x_coord", has(wp, "map_x") ? wp.get("map_x").getAsDouble() : 0.0);
        o.addProperty("map_y_coord", has(wp, "map_y") ? wp.get("map_y").getAsDouble() : 0.0);
        o.addProperty("occupancy_percentage", Math.min(100, Math.round(100f * open.size() / seats(wp))));
        if (occupancy) {
            JsonArray names = new JsonArray();
            for (Session s : open) {
                JsonObject u = users.get(s.userId);
                if (u != null && (s.userId == v.userId || isColleagueVisible(u))) names.add(displayName(u));
            }
            o.add("current_users", names);
        }
        o.add("category", category(v, categories.get(wp.get("category_id").getAsInt())));
        o.add("workspace", workspace(v, ws, true));
        Session mine = openSession(v.userId, id);
        o.add("active_session", mine == null ? JsonNull.INSTANCE : session(v, mine, false));
        return o;
    }

    private String bookingState(View v, int workplaceId) {
        for (Booking b : bookingsOf(workplaceId)) {
            if (!b.start.isAfter(v.now) && b.end.isAfter(v.now)) {
                return openSession(b.userId, workplaceId) != null ? "checked_in" : "booked";
            }
        }
        for (Booking b : bookingsOf(workplaceId)) {
            if (b.start.isAfter(v.now) && !b.start.isAfter(v.now.plus(UPCOMING_MINUTES, ChronoUnit.MINUTES))) return "upcoming";
        }
        return "vacant";
    }

    /**
     * A session. Its location_geo_lat/lon are the coordinates of the workplace's location (the
     * app builds its geofence from them); times in the {@link Times#ts} form, "now" the server's.
     */
    JsonObject session(View v, Session s, boolean withWorkplace) {
        JsonObject o = new JsonObject();
        JsonObject wp = workplaces.get(s.workplaceId);
        JsonObject loc = locationOf(workspaceOf(wp));
        o.addProperty("id", s.id);
        o.addProperty("workplace_id", s.workplaceId);
        o.addProperty("user_id", s.userId);
        o.addProperty("start", Times.ts(s.start));
        if (s.finish == null) o.add("finish", JsonNull.INSTANCE);
        else o.addProperty("finish", Times.ts(s.finish));
        o.addProperty("now", Times.ts(v.now));
        o.addProperty("is_home_session", "HOME".equalsIgnoreCase(str(wp, "tag_code")));
        if (s.atmosphere == null) o.add("atmosphere", JsonNull.INSTANCE);
        else o.addProperty("atmosphere", s.atmosphere);
        o.addProperty("location_geo_lat", loc.get("geo_lat").getAsDouble());
        o.addProperty("location_geo_lon", loc.get("geo_lon").getAsDouble());
        if (withWorkplace) o.add("workplace", workplace(v, wp, false));
        return o;
    }

    /**
     * A booking: starts_at/ends_at in the {@link Times#ts} form, the same times as start/end in
     * the {@link Times#iso} form.
     */
    JsonObject booking(View v, Booking b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("title", b.title == null ? "" : b.title);
        o.addProperty("attendants", b.attendants);
        o.addProperty("starts_at", Times.ts(b.start));
        o.addProperty("ends_at", Times.ts(b.end));
        o.addProperty("start", Times.iso(b.start));
        o.addProperty("end", Times.iso(b.end));
        o.addProperty("reference_code", b.referenceCode);
        o.addProperty("workplace_id", b.workplaceId);
        if (b.canceledAt == null) o.add("canceled_at", JsonNull.INSTANCE);
        else o.addProperty("canceled_at", Times.ts(b.canceledAt));
        JsonObject user = users.get(b.userId);
        JsonObject u = new JsonObject();
        u.addProperty("id", b.userId);
        u.addProperty("first_name", user == null ? "" : str(user, "first_name", ""));
        u.addProperty("last_name", user == null ? "" : str(user, "last_name", ""));
        u.addProperty("display_name", user == null ? "" : displayName(user));
        o.add("user", u);
        o.add("workplace", workplace(v, workplaces.get(b.workplaceId), false));
        return o;
    }

    /** A colleague for "who's at work", with the session the app shows (the latest open one). */
    JsonObject colleague(View v, JsonObject user, Session open) {
        JsonObject o = new JsonObject();
        int id = id(user);
        o.addProperty("id", id);
        o.addProperty("display_name", displayName(user));
        o.addProperty("first_name", str(user, "first_name", ""));
        o.addProperty("last_name", str(user, "last_name", ""));
        String image = profileImage(v, id);
        o.addProperty("profile_image", image);
        o.addProperty("profile_image_2x", image);
        o.addProperty("profile_image_3x", image);
        o.add("active_session", session(v, open, true));
        return o;
    }

    JsonObject visit(View v, Visit visit) {
        JsonObject o = new JsonObject();
        o.addProperty("id", visit.id);
        o.addProperty("title", nz(visit.title));
        o.addProperty("notes", nz(visit.notes));
        o.addProperty("name", nz(visit.name));
        o.addProperty("email", nz(visit.email));
        o.addProperty("company", nz(visit.company));
        o.addProperty("phone", nz(visit.phone));
        o.addProperty("license_plate", nz(visit.licensePlate));
        o.addProperty("reference_code", visit.referenceCode);
        o.addProperty("planned_start", Times.ts(visit.plannedStart));
        o.addProperty("planned_end", Times.ts(visit.plannedEnd));
        o.addProperty("planned_start_long", visit.plannedStart.getEpochSecond());
        o.addProperty("planned_end_long", visit.plannedEnd.getEpochSecond());
        if (visit.actualStart == null) {
            o.add("actual_start", JsonNull.INSTANCE);
            o.add("actual_start_long", JsonNull.INSTANCE);
        } else {
            o.addProperty("actual_start", Times.ts(visit.actualStart));
            o.addProperty("actual_start_long", visit.actualStart.getEpochSecond());
        }
        o.addProperty("user_id", visit.userId);
        if (visit.workplaceId != null && workplaces.containsKey(visit.workplaceId)) {
            o.add("workplace", workplace(v, workplaces.get(visit.workplaceId), false));
        }
        return o;
    }

    /**
     * Copies the text fields of a visit body onto the visit; "workplace" (an object with an id)
     * or "workplace_id" picks its workplace, an id of 0 or an unknown one clears it.
     */
    void applyVisit(Visit visit, JsonObject body) {
        if (body.has("title")) visit.title = str(body, "title");
        if (body.has("notes")) visit.notes = str(body, "notes");
        if (body.has("name")) visit.name = str(body, "name");
        if (body.has("email")) visit.email = str(body, "email");
        if (body.has("company")) visit.company = str(body, "company");
        if (body.has("phone")) visit.phone = str(body, "phone");
        if (body.has("license_plate")) visit.licensePlate = str(body, "license_plate");
        Integer workplaceId = null;
        boolean given = false;
        if (body.has("workplace") && body.get("workplace").isJsonObject() && has(body.getAsJsonObject("workplace"), "id")) {
            workplaceId = body.getAsJsonObject("workplace").get("id").getAsInt();
            given = true;
        } else if (has(body, "workplace_id")) {
            workplaceId = body.get("workplace_id").getAsInt();
            given = true;
        }
        if (given) visit.workplaceId = workplaceId != null && workplaces.containsKey(workplaceId) ? workplaceId : null;
    }

    // ---------------------------------------------------------------- small JSON helpers

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static int seats(JsonObject wp) {
        return has(wp, "seats") ? Math.max(1, wp.get("seats").getAsInt()) : 1;
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        if (!has(o, key)) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String fallback) {
        String s = str(o, key);
        return s == null ? fallback : s;
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        if (!has(o, key)) return fallback;
        JsonPrimitive p = o.getAsJsonPrimitive(key);
        return p.isBoolean() ? p.getAsBoolean() : Boolean.parseBoolean(p.getAsString());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
