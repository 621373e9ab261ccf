/*
 * Stand-in for the app's backend server (the real one can't be had): part of a small working
 * replacement, used by tests and local runs only. Not the product's server code.
 */
package net.torlalin.workometer_blue.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.torlalin.workometer_blue.stubserver.Store.Booking;
import net.torlalin.workometer_blue.stubserver.Store.Session;
import net.torlalin.workometer_blue.stubserver.Store.Visit;

import static net.torlalin.workometer_blue.stubserver.Store.bool;
import static net.torlalin.workometer_blue.stubserver.Store.has;
import static net.torlalin.workometer_blue.stubserver.Store.id;
import static net.torlalin.workometer_blue.stubserver.Store.str;

/**
 * The REST routes under ".../app/v2/", as the app's two clients call them (api/Api.java and
 * api/OBService.kt). A trailing slash never matters; literal routes are listed before the
 * "{id}" ones. Every route but POST api_token/ and the floor-map image needs a valid X-Api-Token
 * and answers 401 without one. Every answer is a JSON object (never an empty body, never 204).
 */
final class Routes {

    /** One API call: method, path segments below ".../app/v2/", raw-decoded query, JSON body. */
    static final class Request {
        final String method;
        final List<String> path;
        final Map<String, String> query;
        final JsonObject body;
        /**
         * Route.matches fills params with the values of the "{name}" segments of the route that
         * matched. dispatch sets view and user before any handler runs. user stays null when no
         * token maps to a known user, which only the two token-free routes let through.
         */
        final Map<String, String> params = new HashMap<>();
        Store.View view;
        JsonObject user;

        Request(String method, List<String> path, Map<String, String> query, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** A query value; absent, empty and the text "null" (what the app sends for a null) give null. */
        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        /** A value from the query, or failing that from the JSON body. */
        String arg(String key) {
            String v = q(key);
            // The body is read only when the query gives null, so a query value that is empty or
            // "null" falls through to the body's value. A query value that is present and usable
            // wins over the body.
            if (v == null && has(body, key)) v = str(body, key);
            return v == null || v.equals("null") ? null : v;
        }

        Double number(String key) {
            String v = arg(key);
            try {
                // The text is trimmed first, so " 12.5" gives 12.5. Text that is not a number
                // gives null rather than an error, so handlers treat a bad value like a missing
                // one.
                return v == null ? null : Double.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Integer integer(String key) {
            Double d = number(key);
            // "NaN" parses to NaN and is turned into null here. Math.round rounds halves up, so
            // "2.5" gives 3 and "-2.5" gives -2.
            return d == null || d.isNaN() ? null : (int) Math.round(d);
        }

        boolean flag(String key, boolean fallback) {
            String v = arg(key);
            // Absent, empty or "null" gives the fallback. Otherwise only "true" (any case) and "1"
            // count as true, so "yes" or "0" are false.
            return v == null ? fallback : v.equalsIgnoreCase("true") || v.equals("1");
        }

        Integer idParam() {
            // A route without an "{id}" segment passes null, and a segment such as "abc" or "12.0"
            // is not an integer. Integer.valueOf throws NumberFormatException for both, so both
            // give null, which the handlers answer with a 404.
            try {
                return Integer.valueOf(params.get("id"));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int userId() {
            // Only meaningful once dispatch has set user, which every token-checked route can rely
            // on.
            return id(user);
        }
    }

    /** A status with a JSON object, or with raw bytes of a content type. */
    static final class Reply {
        /**
         * A JSON reply sets json and leaves bytes null; a raw reply does the opposite and carries
         * its own content type.
         */
        final int status;
        final JsonElement json;
        final byte[] bytes;
        final String type;

        Reply(int status, JsonElement json) {
            this.status = status;
            this.json = json;
            this.bytes = null;
            this.type = "application/json; charset=utf-8";
        }

        Reply(int status, byte[] bytes, String type) {
            this.status = status;
            this.json = null;
            this.bytes = bytes;
            this.type = type;
        }
    }

    interface Handler {
        Reply handle(Request r);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            // A pattern becomes its segments: "locations/{id}/workplaces_count" gives
            // ["locations", "{id}", "workplaces_count"].
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(List<String> path, Map<String, String> params) {
            // Comparing the lengths first keeps "locations/{id}" from matching
            // "locations/5/workplaces_count".
            if (path.size() != parts.length) return false;
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                // A "{name}" segment takes any path segment, including a literal one. Routes are
                // tried in order, so GET locations/search only reaches searchLocations because it
                // is registered before locations/{id}. Otherwise it would load a location with id
                // "search" and answer 404.
                if (parts[i].startsWith("{")) found.put(parts[i].substring(1, parts[i].length() - 1), path.get(i));
                else if (!parts[i].equals(path.get(i))) return false;
            }
            // Captured values are collected apart and copied in only on a full match. A route that
            // fails partway therefore leaves nothing behind in r.params for the next route tried.
            params.putAll(found);
            return true;
        }
    }

    private final Store store;
    /**
     * The same image bytes are served for every workspace that has a map.
     */
    private final byte[] mapImage;
    private final List<Route> routes = new ArrayList<>();

    Routes(Store store, byte[] mapImage) {
        this.store = store;
        this.mapImage = mapImage;

        // The order of these calls is the order in which dispatch tries the routes.
        add("POST", "api_token", this::login);

        add("GET", "account", r -> ok("account", store.account(r.view, r.user)));
        add("PUT", "account", this::saveAccount);
        // The menu is deep-copied, so the reply tree does not share the object held in
        // store.company.
        add("GET", "account/company_settings", r -> ok("settings", store.company.getAsJsonObject("menu").deepCopy()));
        add("GET", "account/esca_data", this::escaData);

        add("GET", "locations", this::locations);
        add("GET", "locations/search", this::searchLocations);
        add("GET", "locations/{id}", this::location);
        add("GET", "locations/{id}/workplaces_count", this::workplacesCount);
        add("GET", "locations/{id}/locationWithWorkplaces", this::locationWithWorkplaces);

        add("GET", "workplaces", this::workplaceByTag);
        add("GET", "workplaces/favorites", this::favorites);
        add("POST", "workplaces/filter", this::filter);
        add("GET", "workplaces/get_by_node_mac", this::workplaceByMac);
        add("GET", "workplaces/workplaces_for_location", r -> workplacesForLocation(r, false));
        add("GET", "workplaces/workplaces_for_location_limited", r -> workplacesForLocation(r, true));
        add("GET", "workplaces/nearby_workplaces", this::nearby);
        add("GET", "workplaces/{id}", this::workplace);
        add("POST", "workplaces/{id}/favorite", r -> favorite(r, true));
        add("DELETE", "workplaces/{id}/favorite", r -> favorite(r, false));

        // Without include_workplaces the workplaces come along; the no_workplaces route below
        // always leaves them out.
        add("GET", "workspaces/workspaces_for_location", r -> workspacesForLocation(r, r.flag("include_workplaces", true)));
        add("GET", "workspaces/workspaces_for_location_no_workplaces", r -> workspacesForLocation(r, false));
        add("GET", "workspaces/{id}", this::workspace);
        add("GET", "workspaces/{id}/map", this::map);

        add("POST", "workplace_sessions", this::startSession);
        add("GET", "workplace_sessions/active", this::activeSessions);
        add("GET", "workplace_sessions/history", this::history);
        add("PUT", "workplace_sessions/{id}/close", this::closeSession);
        add("PUT", "workplace_sessions/{id}/atmosphere", this::atmosphere);

        add("GET", "bookings", this::myBookings);
        add("POST", "bookings", this::createBooking);
        add("GET", "bookings/calendar", this::calendar);
        add("GET", "bookings/between", this::between);
        add("PUT", "bookings/{id}", this::editBooking);
        add("PUT", "bookings/{id}/cancel", this::cancelBooking);
        add("PUT", "bookings/{id}/stop", this::stopBooking);

        add("GET", "visits", this::visits);
        add("POST", "visits", this::createVisit);
        add("PUT", "visits/{id}", this::editVisit);
        add("DELETE", "visits/{id}", this::deleteVisit);

        add("GET", "users/colleagues", this::colleagues);
        add("GET", "categories", this::categories);
    }

    private void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /**
     * Checks the token (except for POST api_token/), then runs the first route whose method and
     * path match.
     */
    Reply dispatch(Request r, String token, String host, String api) {
        // Only a path of exactly ["api_token"] counts as the login.
        boolean login = r.method.equals("POST") && r.path.size() == 1 && r.path.get(0).equals("api_token");
        // The workplace detail loads the floor map (map_url) with the image loader, which sends no token.
        boolean map = r.method.equals("GET") && r.path.size() == 3 && r.path.get(0).equals("workspaces") && r.path.get(2).equals("map");
        // A token not in store.tokens, or one whose user id is no longer in store.users, is
        // treated like no token.
        Integer userId = token == null ? null : store.tokens.get(token);
        // The token is checked before any route lookup, so an unknown path without a valid token
        // gives 401, not 404.
        if (!login && !map && (userId == null || !store.users.containsKey(userId))) return error(401, "Invalid or missing API token");
        if (userId != null) r.user = store.users.get(userId);
        // The view gets user id 0 when no user is known. now is taken once per request, so
        // everything a handler stores or renders shares one instant.
        r.view = new Store.View(userId == null ? 0 : userId, host, api, Instant.now());
        for (Route route : routes) {
            // The method must match as well as the path, so a known path called with another
            // method falls through to the 404 below.
            if (route.method.equals(r.method) && route.matches(r.path, r.params)) return route.handler.handle(r);
        }
        return error(404, "No route " + r.method + " " + String.join("/", r.path));
    }

    // ---------------------------------------------------------------- replies

    static Reply ok(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return new Reply(200, o);
    }

    static Reply error(int status, String message) {
        // error(404, "Location not found") gives {"error":"Location not found","status":404} with
        // status 404.
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        o.addProperty("status", status);
        return new Reply(status, o);
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    // ---------------------------------------------------------------- account

    /** {"username","password"} → {"api_token", "account"}; a wrong pair is a 401. */
    private Reply login(Request r) {
        // r.view was built before the login, so its user id is 0 unless the request also carried a
        // valid token.
        JsonObject user = store.checkPassword(str(r.body, "username"), str(r.body, "password"));
        if (user == null) return error(401, "Invalid username or password");
        JsonObject o = new JsonObject();
        o.addProperty("api_token", store.issueToken(id(user)));
        o.add("account", store.account(r.view, user));
        return new Reply(200, o);
    }

    /**
     * {"account":{key: value, ...}} stores the settings (visible_on_map, show_atmosphere_sensor,
     * firebase_token and any other preference key); {"encoded_image": base64, "file_type": ".jpg"}
     * (sent without the wrapper) stores a new profile picture.
     */
    private Reply saveAccount(Request r) {
        JsonObject user = r.user;
        // The wrapper is optional. An "account" that is not an object leaves the whole body to be
        // read as the settings.
        JsonObject body = r.body.has("account") && r.body.get("account").isJsonObject() ? r.body.getAsJsonObject("account") : r.body;
        if (has(body, "encoded_image")) {
            String data = str(body, "encoded_image");
            // For a data URL such as "data:image/jpeg;base64,AAAA" only the part after the comma
            // is decoded. Without the "data:" prefix comma stays -1 and substring(0) keeps the
            // whole string. The MIME decoder skips line breaks in the data.
            int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(data.substring(comma + 1));
            } catch (IllegalArgumentException e) {
                return error(422, "encoded_image is not base64");
            }
            String type = str(body, "file_type", ".jpg");
            // "jpg" becomes ".jpg", and the stored form is lower case, so ".PNG" is kept as
            // ".png".
            if (!type.startsWith(".")) type = "." + type;
            store.profileImages.put(r.userId(), bytes);
            store.profileImageTypes.put(r.userId(), type.toLowerCase(Locale.ROOT));
            // merge counts the pictures stored for the user: 1 after the first, 2 after the next.
            store.profileImageVersions.merge(r.userId(), 1, Integer::sum);
        }
        // This runs whether or not a picture came, so other keys in the same body are stored as
        // well.
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String key = e.getKey();
            if (key.equals("encoded_image") || key.equals("file_type")) continue;
            // Objects and arrays are skipped. Only primitives and JSON null are stored, a null as
            // a JSON null value.
            if (!e.getValue().isJsonPrimitive() && !e.getValue().isJsonNull()) continue;
            switch (key) {
                // continue inside the switch moves on to the next entry, so these identity and
                // credential keys can never be changed through this route.
                case "id": case "company_id": case "login": case "password": case "api_token": case "email":
                    continue;
                case "visible_on_map": case "show_atmosphere_sensor": case "firebase_token":
                case "first_name": case "middle_name": case "last_name":
                    user.add(key, e.getValue());
                    break;
                // Every other key lands in the user's "settings" object, which is made on first
                // use.
                default:
                    if (!user.has("settings")) user.add("settings", new JsonObject());
                    user.getAsJsonObject("settings").add(key, e.getValue());
            }
        }
        return ok("account", store.account(r.view, user));
    }

    /** The beacon check-in distance of the company and the iBeacon UUIDs its workplaces use. */
    private Reply escaData(Request r) {
        // A company without "esca" gives an empty object, so the distance comes back as JSON null.
        JsonObject esca = store.company.has("esca") ? store.company.getAsJsonObject("esca") : new JsonObject();
        JsonObject o = new JsonObject();
        o.add("preferred_checkin_distance", has(esca, "preferred_checkin_distance") ? esca.get("preferred_checkin_distance") : JsonNull.INSTANCE);
        JsonArray uuids = new JsonArray();
        for (JsonObject wp : store.workplaces.values()) {
            if (!wp.has("ibeacon")) continue;
            // UUIDs are lower-cased before the duplicate check, so two workplaces with the same
            // UUID in different case list it once. contains compares the string values.
            JsonElement uuid = new JsonPrimitive(str(wp.getAsJsonObject("ibeacon"), "uuid").toLowerCase(Locale.ROOT));
            if (!uuids.contains(uuid)) uuids.add(uuid);
        }
        o.add("unique_uuids", uuids);
        return new Reply(200, o);
    }

    // ---------------------------------------------------------------- locations

    private Reply locations(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject l : store.locations.values()) list.add(store.location(r.view, l, null));
        return ok("locations", list);
    }

    /**
     * query= matches name, city, street, zip code or description (any case); geo_lat/geo_lon
     * fill "distance" (km) and sort nearest first; limit= keeps the first n.
     */
    private Reply searchLocations(Request r) {
        String query = r.q("query");
        Double lat = r.number("geo_lat"), lon = r.number("geo_lon");
        // Both coordinates must be present numbers. With only one, or a NaN, there is no origin,
        // no distance and no sorting.
        double[] from = lat == null || lon == null || lat.isNaN() || lon.isNaN() ? null : new double[]{lat, lon};
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : store.locations.values()) {
            // A query of only blanks matches every location.
            if (query != null && !query.trim().isEmpty()) {
                String needle = query.trim().toLowerCase(Locale.ROOT);
                boolean hit = false;
                for (String key : new String[]{"name", "city", "street", "zip_code", "description"}) {
                    // This is a substring test on each of the five fields; a missing field counts
                    // as "".
                    if (str(l, key, "").toLowerCase(Locale.ROOT).contains(needle)) hit = true;
                }
                if (!hit) continue;
            }
            found.add(store.location(r.view, l, from));
        }
        // This sort relies on store.location having put "distance" into each object when it was
        // given an origin.
        if (from != null) found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        Integer limit = r.integer("limit");
        JsonArray list = new JsonArray();
        for (JsonObject o : found) {
            // A limit that is absent, 0 or negative keeps everything. limit=2 over five found
            // keeps the first two, which are the nearest two when an origin was given.
            if (limit != null && limit > 0 && list.size() >= limit) break;
            list.add(o);
        }
        return ok("locations", list);
    }

    private JsonObject locationParam(Request r) {
        Integer id = r.idParam();
        return id == null ? null : store.locations.get(id);
    }

    private Reply location(Request r) {
        JsonObject l = locationParam(r);
        if (l == null) return error(404, "Location not found");
        return ok("location", store.location(r.view, l, null));
    }

    private Reply workplacesCount(Request r) {
        JsonObject l = locationParam(r);
        if (l == null) return error(404, "Location not found");
        JsonObject o = new JsonObject();
        o.addProperty("count", store.workplacesOfLocation(id(l)).size());
        return new Reply(200, o);
    }

    private Reply locationWithWorkplaces(Request r) {
        JsonObject l = locationParam(r);
        if (l == null) return error(404, "Location not found");
        JsonObject o = store.location(r.view, l, null);
        JsonArray list = new JsonArray();
        for (JsonObject ws : store.workspaces.values()) {
            // The workspaces of this location are matched by their location_id, and each comes
            // with its workplaces, occupancy included.
            if (ws.get("location_id").getAsInt() == id(l)) list.add(store.workspaceWithWorkplaces(r.view, ws, true));
        }
        o.add("workspaces", list);
        return ok("location", o);
    }

    // ---------------------------------------------------------------- workplaces

    private Reply workplaceByTag(Request r) {
        JsonObject wp = store.workplaceByTag(r.q("tag_code"));
        if (wp == null) return error(404, "Workplace not found");
        return ok("workplace", store.workplace(r.view, wp, true));
    }

    private Reply workplace(Request r) {
        Integer id = r.idParam();
        JsonObject wp = id == null ? null : store.workplaces.get(id);
        if (wp == null) return error(404, "Workplace not found");
        return ok("workplace", store.workplace(r.view, wp, true));
    }

    private Reply workplaceByMac(Request r) {
        JsonObject wp = store.workplaceByMac(r.q("mac_id"));
        if (wp == null) return error(404, "Workplace not found");
        // This lookup passes false where the lookups by id and by tag pass true.
        return ok("workplace", store.workplace(r.view, wp, false));
    }

    private Reply favorites(Request r) {
        JsonArray list = new JsonArray();
        for (Integer id : store.favoritesOf(r.userId())) {
            JsonObject wp = store.workplaces.get(id);
            // Favourite ids whose workplace is no longer in the store are skipped.
            if (wp != null) list.add(store.workplace(r.view, wp, false));
        }
        return ok("workplaces", list);
    }

    private Reply favorite(Request r, boolean add) {
        Integer id = r.idParam();
        if (id == null || !store.workplaces.containsKey(id)) return error(404, "Workplace not found");
        if (add) store.favoritesOf(r.userId()).add(id);
        else store.favoritesOf(r.userId()).remove(id);
        JsonObject o = new JsonObject();
        // The reply echoes the id and the state just set, whichever it was before.
        o.addProperty("workplace_id", id);
        o.addProperty("favorite", add);
        return new Reply(200, o);
    }

    /**
     * location_id (with workplace_includes_occupancy); the limited form pages with limit and
     * offset.
     */
    private Reply workplacesForLocation(Request r, boolean paged) {
        Integer locationId = r.integer("location_id");
        if (locationId == null || !store.locations.containsKey(locationId)) return error(404, "Location not found");
        List<JsonObject> all = store.workplacesOfLocation(locationId);
        int from = 0, to = all.size();
        if (paged) {
            Integer offset = r.integer("offset"), limit = r.integer("limit");
            // The offset is clamped to 0..size. Example: ten workplaces, offset=8, limit=5 give
            // from 8, to min(10, 13) = 10, so two workplaces. offset=-3 starts at 0. With no
            // limit, or a negative one, the page runs to the end.
            from = Math.min(all.size(), Math.max(0, offset == null ? 0 : offset));
            if (limit != null && limit >= 0) to = Math.min(all.size(), from + limit);
        }
        boolean occupancy = r.flag("workplace_includes_occupancy", false);
        JsonArray list = new JsonArray();
        // from never exceeds to, because to is either the size or from plus a limit of 0 or more,
        // capped at the size.
        for (JsonObject wp : all.subList(from, to)) list.add(store.workplace(r.view, wp, occupancy));
        return ok("workplaces", list);
    }

    /**
     * The workplaces of the beacon's location within cm_range centimetres of the workplace that
     * carries the iBeacon with this major and minor, nearest first.
     */
    private Reply nearby(Request r) {
        Integer major = r.integer("major"), minor = r.integer("minor"), range = r.integer("cm_range");
        // A missing or unreadable major or minor gives the same 404 as an unknown beacon.
        JsonObject beacon = major == null || minor == null ? null : store.workplaceByBeacon(major, minor);
        if (beacon == null) return error(404, "No workplace with this beacon");
        double lat = beacon.get("latitude").getAsDouble(), lon = beacon.get("longitude").getAsDouble();
        List<JsonObject> near = new ArrayList<>();
        // Distances are kept beside the list, so the sort reads them instead of working them out
        // again.
        Map<JsonObject, Double> distance = new HashMap<>();
        for (JsonObject wp : store.workplacesOfLocation(store.locationIdOf(beacon))) {
            // Store.metres times 100 gives centimetres, and the range is inclusive. A workplace
            // 1.5 m away is 150 cm and is kept with cm_range=150. Without cm_range every workplace
            // of the location is kept.
            double cm = 100 * Store.metres(lat, lon, wp.get("latitude").getAsDouble(), wp.get("longitude").getAsDouble());
            if (range == null || cm <= range) {
                near.add(wp);
                distance.put(wp, cm);
            }
        }
        near.sort(Comparator.comparingDouble(distance::get));
        boolean occupancy = r.flag("workplace_includes_occupancy", false);
        JsonArray list = new JsonArray();
        for (JsonObject wp : near) list.add(store.workplace(r.view, wp, occupancy));
        return ok("workplaces", list);
    }

    /**
     * {"search":{"starts_at","ends_at","filter_dates":"true"}}: the workplaces that can be booked
     * for that period (no booking overlaps it, not blocked, not unavailable), each with
     * available_places_for_date. Without dates every workplace comes back.
     */
    private Reply filter(Request r) {
        // A missing or non-object "search" becomes empty, so no dates are read and every workplace
        // comes back.
        JsonObject search = r.body.has("search") && r.body.get("search").isJsonObject() ? r.body.getAsJsonObject("search") : new JsonObject();
        Instant start = Times.parse(str(search, "starts_at"));
        Instant end = Times.parse(str(search, "ends_at"));
        // Both times must be readable, and filter_dates must not be "false" (any case). Any other
        // value, or none, keeps the date filter on.
        boolean dates = start != null && end != null && !"false".equalsIgnoreCase(str(search, "filter_dates", "true"));
        JsonArray list = new JsonArray();
        for (JsonObject wp : store.workplaces.values()) {
            if (dates) {
                if (bool(wp, "unavailable", false) || "blocked".equals(str(wp, "stage"))) continue;
                // No booking is excepted here, so every booking of the workplace counts against
                // the period.
                if (store.overlapping(id(wp), start, end, null) != null) continue;
            }
            JsonObject o = store.workplace(r.view, wp, true);
            // The seat count is added whether or not dates were given.
            o.addProperty("available_places_for_date", Store.seats(wp));
            list.add(o);
        }
        return ok("workplaces", list);
    }

    // ---------------------------------------------------------------- workspaces

    private Reply workspacesForLocation(Request r, boolean withWorkplaces) {
        Integer locationId = r.integer("location_id");
        if (locationId == null || !store.locations.containsKey(locationId)) return error(404, "Location not found");
        boolean occupancy = r.flag("workplace_includes_occupancy", false);
        JsonArray list = new JsonArray();
        for (JsonObject ws : store.workspaces.values()) {
            if (ws.get("location_id").getAsInt() != locationId) continue;
            // Without workplaces each workspace is rendered on its own, with true as the third
            // argument.
            list.add(withWorkplaces ? store.workspaceWithWorkplaces(r.view, ws, occupancy) : store.workspace(r.view, ws, true));
        }
        return ok("workspaces", list);
    }

    private Reply workspace(Request r) {
        Integer id = r.idParam();
        JsonObject ws = id == null ? null : store.workspaces.get(id);
        if (ws == null) return error(404, "Workspace not found");
        // The map screen asks without occupancy, yet labels each workplace with the names of the
        // people checked in there (current_users), so those always come along here.
        return ok("workspace", store.workspaceWithWorkplaces(r.view, ws, true));
    }

    /**
     * The floor map of a workspace (its map_url), a PNG; the map screens send their token along,
     * the image loader none.
     */
    private Reply map(Request r) {
        Integer id = r.idParam();
        JsonObject ws = id == null ? null : store.workspaces.get(id);
        // A workspace without a "map" key gets a 404 even though the image itself is shared.
        if (ws == null || !has(ws, "map")) return error(404, "No map for this workspace");
        return new Reply(200, mapImage, "image/png");
    }

    // ---------------------------------------------------------------- sessions

    private static JsonObject sessionReply(String operation, JsonElement session, String... errors) {
        JsonObject o = new JsonObject();
        o.addProperty("operation", operation);
        o.add("workplace_session", session);
        // "error" is always an array: empty when no messages are passed, otherwise one string per
        // message.
        o.add("error", strings(errors));
        return o;
    }

    /**
     * workplace_id (and geo_lat, geo_lon, geo_accuracy, or start_rssi and end_node_mac) from the
     * query or the JSON body. A session already open on that workplace comes back as "loaded";
     * with the maximum (2) open elsewhere the start is refused with 422 and operation
     * "not created" (the app reads that as "too many sessions"); otherwise "created", 200.
     */
    private Reply startSession(Request r) {
        Integer workplaceId = r.integer("workplace_id");
        if (workplaceId == null || !store.workplaces.containsKey(workplaceId)) return error(404, "Workplace not found");
        // An open session on this workplace is found before the limit check, so checking in again
        // where the user already is answers "loaded" even at the maximum.
        Session open = store.openSession(r.userId(), workplaceId);
        if (open != null) {
            return new Reply(200, sessionReply("loaded", store.session(r.view, open, true), "You are already checked in at this workplace"));
        }
        // ">=" refuses the start once the count reaches the maximum. With openSessionsMax 2 and
        // two open, a third is refused.
        if (store.openSessionsOfUser(r.userId()).size() >= store.openSessionsMax) {
            return new Reply(422, sessionReply("not created", JsonNull.INSTANCE,
                    "You already have " + store.openSessionsMax + " open sessions; check out first"));
        }
        Session s = new Session();
        s.id = store.newSessionId();
        s.userId = r.userId();
        s.workplaceId = workplaceId;
        s.start = r.view.now;
        s.geoLat = r.number("geo_lat");
        s.geoLon = r.number("geo_lon");
        s.geoAccuracy = r.number("geo_accuracy");
        // RSSI and MAC are kept as the text sent, not parsed.
        s.startRssi = r.arg("start_rssi");
        s.endNodeMac = r.arg("end_node_mac");
        store.sessions.put(s.id, s);
        return new Reply(200, sessionReply("created", store.session(r.view, s, true)));
    }

    private Session ownSession(Request r) {
        Integer id = r.idParam();
        // Sessions are looked up with a long key, so the int id is widened. An id outside the int
        // range already gave null in idParam, so it ends in a 404.
        Session s = id == null ? null : store.sessions.get((long) id);
        // Another user's session answers exactly like a missing one.
        return s == null || s.userId != r.userId() ? null : s;
    }

    /** Closes the session (a session already closed keeps its finish and answers the same way). */
    private Reply closeSession(Request r) {
        Session s = ownSession(r);
        if (s == null) return error(404, "Session not found");
        // Only the first close sets finish. A repeat close keeps it and ignores any new end_rssi.
        if (s.finish == null) {
            s.finish = r.view.now;
            if (r.arg("end_rssi") != null) s.endRssi = r.arg("end_rssi");
        }
        return new Reply(200, sessionReply("closed", store.session(r.view, s, true)));
    }

    /** {"rating": 1..8}, the ids of models/Atmosphere. */
    private Reply atmosphere(Request r) {
        Session s = ownSession(r);
        if (s == null) return error(404, "Session not found");
        // The rating is rounded first: 7.6 gives 8, which is accepted, and 0.4 gives 0, which is
        // refused.
        Integer rating = r.integer("rating");
        if (rating == null || rating < 1 || rating > 8) return error(422, "rating must be 1 to 8");
        s.atmosphere = rating;
        return ok("workplace_session", store.session(r.view, s, true));
    }

    private Reply activeSessions(Request r) {
        List<Session> open = store.openSessionsOfUser(r.userId());
        // Oldest start first; the history below lists only closed sessions, newest start first.
        open.sort(Comparator.comparing(s -> s.start));
        JsonArray list = new JsonArray();
        for (Session s : open) list.add(store.session(r.view, s, true));
        return ok("sessions", list);
    }

    private Reply history(Request r) {
        List<Session> done = new ArrayList<>();
        for (Session s : store.sessions.values()) if (s.userId == r.userId() && s.finish != null) done.add(s);
        done.sort(Comparator.comparing((Session s) -> s.start).reversed());
        JsonArray list = new JsonArray();
        for (Session s : done) list.add(store.session(r.view, s, true));
        return ok("sessions", list);
    }

    // ---------------------------------------------------------------- bookings

    /** The error body of a refused booking: both shapes the app reads (create and edit). */
    private static Reply bookingError(String field, String message) {
        // bookingError("ends_at", "X") gives
        // {"errors":{"ends_at":["X"]},"ends_at":["X"],"workplace":["X"],"status":422,"error":"X"}.
        // With field "workplace" that key is written once.
        JsonObject errors = new JsonObject();
        errors.add(field, strings(message));
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        o.add(field, strings(message));
        if (!field.equals("workplace")) o.add("workplace", strings(message));
        o.addProperty("status", 422);
        o.addProperty("error", message);
        return new Reply(422, o);
    }

    /** Checks a period for the workplace; null when it can be booked. */
    private Reply checkPeriod(Request r, int workplaceId, Instant start, Instant end, Booking except) {
        // The checks run in this order, so a missing start is reported before anything about the
        // end. The start may lie in the past as long as the end is after now; an end equal to now
        // is refused.
        if (start == null) return bookingError("starts_at", "Start time is missing or invalid");
        if (end == null) return bookingError("ends_at", "End time is missing or invalid");
        if (!end.isAfter(start)) return bookingError("ends_at", "End time must be after the start time");
        if (!end.isAfter(r.view.now)) return bookingError("ends_at", "End time is in the past");
        // except leaves out the booking being edited, so it never clashes with its own current
        // period.
        Booking other = store.overlapping(workplaceId, start, end, except);
        if (other != null) {
            Reply reply = bookingError("workplace", "This workplace is already booked from "
                    + Times.local(other.start) + " to " + Times.local(other.end));
            ((JsonObject) reply.json).getAsJsonObject("errors").add("bookings", strings("Overlaps booking " + other.referenceCode));
            return reply;
        }
        return null;
    }

    private static JsonObject bookingBody(Request r) {
        return r.body.has("booking") && r.body.get("booking").isJsonObject() ? r.body.getAsJsonObject("booking") : r.body;
    }

    /** ?tag_code=<full tag code>, {"booking":{starts_at, ends_at, attendants, title}} → 201. */
    private Reply createBooking(Request r) {
        // The workplace comes from the query's tag_code; the booking fields may come wrapped in
        // "booking" or bare.
        JsonObject wp = store.workplaceByTag(r.q("tag_code"));
        if (wp == null) return error(404, "Workplace not found");
        JsonObject body = bookingBody(r);
        Instant start = Times.parse(str(body, "starts_at")), end = Times.parse(str(body, "ends_at"));
        Reply refused = checkPeriod(r, id(wp), start, end, null);
        if (refused != null) return refused;
        Booking b = new Booking();
        b.id = store.newBookingId();
        b.userId = r.userId();
        b.workplaceId = id(wp);
        b.start = start;
        b.end = end;
        b.title = str(body, "title", "");
        // attendants is read as a number and cut toward zero, so "2.9" gives 2. Without it the
        // booking has 1.
        Integer attendants = has(body, "attendants") ? (int) Double.parseDouble(str(body, "attendants")) : null;
        b.attendants = attendants == null ? 1 : attendants;
        b.referenceCode = store.referenceCode("B", b.id);
        store.bookings.put(b.id, b);
        JsonObject o = new JsonObject();
        o.add("booking", store.booking(r.view, b));
        return new Reply(201, o);
    }

    private Booking ownBooking(Request r) {
        Integer id = r.idParam();
        Booking b = id == null ? null : store.bookings.get(id);
        return b == null || b.userId != r.userId() ? null : b;
    }

    /** {"booking":{id, starts_at, ends_at, attendants, title}}; an overlap is a 422. */
    private Reply editBooking(Request r) {
        Booking b = ownBooking(r);
        if (b == null) return error(404, "Booking not found");
        // A canceled booking answers 422, not 404, and is never changed.
        if (b.canceledAt != null) return bookingError("canceled_at", "This booking was canceled");
        JsonObject body = bookingBody(r);
        // Only the fields sent are replaced. A starts_at that is present but unreadable becomes
        // null and is refused by checkPeriod; the old value is not kept.
        Instant start = has(body, "starts_at") ? Times.parse(str(body, "starts_at")) : b.start;
        Instant end = has(body, "ends_at") ? Times.parse(str(body, "ends_at")) : b.end;
        // checkPeriod runs even when no time changed. An edit of a booking that is already over is
        // therefore refused with "End time is in the past".
        Reply refused = checkPeriod(r, b.workplaceId, start, end, b);
        if (refused != null) return refused;
        b.start = start;
        b.end = end;
        if (has(body, "title")) b.title = str(body, "title");
        // Unlike create there is no default here; without attendants the old count stays.
        if (has(body, "attendants")) b.attendants = (int) Double.parseDouble(str(body, "attendants"));
        return ok("booking", store.booking(r.view, b));
    }

    private Reply cancelBooking(Request r) {
        Booking b = ownBooking(r);
        if (b == null) return error(404, "Booking not found");
        // Cancelling again keeps the first cancel time and still answers 200.
        if (b.canceledAt == null) b.canceledAt = r.view.now;
        return ok("booking", store.booking(r.view, b));
    }

    /** Ends a running booking now. */
    private Reply stopBooking(Request r) {
        Booking b = ownBooking(r);
        if (b == null) return error(404, "Booking not found");
        if (b.canceledAt != null) return bookingError("canceled_at", "This booking was canceled");
        // A start equal to now counts as started.
        if (b.start.isAfter(r.view.now)) return bookingError("starts_at", "This booking has not started yet");
        // A booking already over is left unchanged, without stoppedAt, and still answers 200.
        if (b.end.isAfter(r.view.now)) {
            b.end = r.view.now;
            b.stoppedAt = r.view.now;
        }
        return ok("booking", store.booking(r.view, b));
    }

    /** The user's bookings that are not canceled and not over, soonest first. */
    private Reply myBookings(Request r) {
        List<Booking> mine = new ArrayList<>();
        for (Booking b : store.bookings.values()) {
            // A booking ending exactly now is already left out.
            if (b.userId == r.userId() && b.canceledAt == null && b.end.isAfter(r.view.now)) mine.add(b);
        }
        mine.sort(Comparator.comparing(b -> b.start));
        JsonArray list = new JsonArray();
        for (Booking b : mine) list.add(store.booking(r.view, b));
        return ok("bookings", list);
    }

    private Reply calendar(Request r) {
        JsonObject wp = store.workplaceByTag(r.q("tag_code"));
        if (wp == null) return error(404, "Workplace not found");
        JsonArray list = new JsonArray();
        for (Booking b : store.bookingsOf(id(wp))) list.add(store.booking(r.view, b));
        return ok("bookings", list);
    }

    /**
     * workplace_id, starts_at, ends_at ("yyyy-MM-dd HH:mm" or any form Times reads): the bookings
     * overlapping that period. Only the Retrofit client calls this, for the workplace timeline,
     * whose DateTimeFormatter "...SSSZZZZZ" reads an offset with a colon only; data.entity.Booking
     * takes its times from starts_at/ends_at, so here those carry the {@link Times#iso} form too.
     */
    private Reply between(Request r) {
        Integer workplaceId = r.integer("workplace_id");
        if (workplaceId == null || !store.workplaces.containsKey(workplaceId)) return error(404, "Workplace not found");
        Instant start = Times.parse(r.q("starts_at")), end = Times.parse(r.q("ends_at"));
        JsonArray list = new JsonArray();
        for (Booking b : store.bookingsOf(workplaceId)) {
            // A booking is kept when it ends after the period starts and starts before it ends.
            // Touching ends do not count, so 9:00-10:00 is dropped for 10:00-11:00. A missing or
            // unreadable bound leaves that side open.
            if (start != null && !b.end.isAfter(start)) continue;
            if (end != null && !b.start.isBefore(end)) continue;
            JsonObject o = store.booking(r.view, b);
            // These overwrite the starts_at and ends_at that store.booking put in, replacing them
            // with the ISO form.
            o.addProperty("starts_at", Times.iso(b.start));
            o.addProperty("ends_at", Times.iso(b.end));
            list.add(o);
        }
        return ok("bookings", list);
    }

    // ---------------------------------------------------------------- visits

    /** The visits the user hosts, by planned start; after_date= keeps those not over by then. */
    private Reply visits(Request r) {
        Instant after = Times.parse(r.q("after_date"));
        List<Visit> mine = new ArrayList<>();
        for (Visit v : store.visits.values()) {
            // A visit ending exactly at after_date is kept, since only an end before it is
            // dropped.
            if (v.userId == r.userId() && (after == null || !v.plannedEnd.isBefore(after))) mine.add(v);
        }
        // The visits are listed by planned start, earliest first.
        mine.sort(Comparator.comparing(v -> v.plannedStart));
        JsonArray list = new JsonArray();
        for (Visit v : mine) list.add(store.visit(r.view, v));
        return ok("visits", list);
    }

    private static JsonObject visitBody(Request r) {
        return r.body.has("visit") && r.body.get("visit").isJsonObject() ? r.body.getAsJsonObject("visit") : r.body;
    }

    /** Planned start and end must be readable times, the end after the start. */
    private static Reply checkVisit(Visit v) {
        if (v.plannedStart == null) return error(422, "planned_start is missing or invalid");
        if (v.plannedEnd == null) return error(422, "planned_end is missing or invalid");
        if (!v.plannedEnd.isAfter(v.plannedStart)) return error(422, "planned_end must be after planned_start");
        return null;
    }

    private Reply createVisit(Request r) {
        JsonObject body = visitBody(r);
        Visit v = new Visit();
        // user_id is used only when it names a known user; otherwise the caller hosts the visit. A
        // visit made for another host belongs to that user, so the caller's edit or delete of it
        // answers 404.
        v.userId = has(body, "user_id") && store.users.containsKey(body.get("user_id").getAsInt()) ? body.get("user_id").getAsInt() : r.userId();
        v.plannedStart = Times.parse(str(body, "planned_start"));
        v.plannedEnd = Times.parse(str(body, "planned_end"));
        Reply refused = checkVisit(v);
        if (refused != null) return refused;
        // The id and reference code are drawn only after the times pass checkVisit.
        store.applyVisit(v, body);
        v.id = store.newVisitId();
        v.referenceCode = store.referenceCode("V", v.id);
        store.visits.put(v.id, v);
        return ok("visit", store.visit(r.view, v));
    }

    private Visit ownVisit(Request r) {
        Integer id = r.idParam();
        Visit v = id == null ? null : store.visits.get(id);
        return v == null || v.userId != r.userId() ? null : v;
    }

    private Reply editVisit(Request r) {
        Visit v = ownVisit(r);
        if (v == null) return error(404, "Visit not found");
        JsonObject body = visitBody(r);
        Instant start = has(body, "planned_start") ? Times.parse(str(body, "planned_start")) : v.plannedStart;
        Instant end = has(body, "planned_end") ? Times.parse(str(body, "planned_end")) : v.plannedEnd;
        // A scratch visit carries the merged times through checkVisit, so v is left untouched when
        // they are refused.
        Visit check = new Visit();
        check.plannedStart = start;
        check.plannedEnd = end;
        Reply refused = checkVisit(check);
        if (refused != null) return refused;
        v.plannedStart = start;
        v.plannedEnd = end;
        store.applyVisit(v, body);
        return ok("visit", store.visit(r.view, v));
    }

    private Reply deleteVisit(Request r) {
        Visit v = ownVisit(r);
        if (v == null) return error(404, "Visit not found");
        // The reply shows the visit as it was, after it has been removed from the store.
        store.visits.remove(v.id);
        return ok("visit", store.visit(r.view, v));
    }

    // ---------------------------------------------------------------- people, categories

    /**
     * Colleagues at work: the other users who are checked in somewhere and visible on the map,
     * whose name, or the name of the location they are checked in at, contains search= (any case;
     * empty lists all).
     */
    private Reply colleagues(Request r) {
        String search = r.q("search");
        // With no search the needle is "", which every name contains, so all colleagues at work
        // are listed.
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject u : store.users.values()) {
            // The caller is never listed, nor anyone store.isColleagueVisible rejects.
            if (id(u) == r.userId() || !store.isColleagueVisible(u)) continue;
            List<Session> open = store.openSessionsOfUser(id(u));
            if (open.isEmpty()) continue;
            open.sort(Comparator.comparing(s -> s.start));
            // After sorting by start, the most recently started open session decides where a
            // colleague is shown.
            Session last = open.get(open.size() - 1);
            // The location screen's who's-at-work button searches by the location's name.
            String where = str(store.locationOf(store.workspaceOf(store.workplaces.get(last.workplaceId))), "name", "");
            // A colleague is kept when either the display name or the location name contains the
            // needle, in any case.
            if (!Store.displayName(u).toLowerCase(Locale.ROOT).contains(needle)
                    && !where.toLowerCase(Locale.ROOT).contains(needle)) continue;
            list.add(store.colleague(r.view, u, last));
        }
        return ok("users", list);
    }

    private Reply categories(Request r) {
        JsonArray list = new JsonArray();
        // Every category in the store is listed, each rendered by store.category.
        for (JsonObject c : store.categories.values()) list.add(store.category(r.view, c));
        return ok("categories", list);
    }
}
