/*
 * DrivingApi: the part of the stand-in backend that answers the library's driving calls, written
 * from com.ralvelio.communicationmanager (RalvelioService, OverpassApiService, SafeDriverHandler,
 * GroupHandler's shared profile and the response models): safe-driver trips, profiles, driver
 * info, user settings, shared profiles, tournaments, leaderboards and challenge claims under
 * /ralvelio/api/, and the Overpass interpreter (speed limits of ways) under /overpass/. It keeps
 * its own data in memory; tournaments (with their challenges) and ways come from
 * stubs/backend/driving-data.json, found from the working directory or its parents, and tests may
 * add ways. Every sum and ranking is computed from the trips stored here.
 */
package backend;

import static backend.BackendServer.ERR_EXISTS;
import static backend.BackendServer.ERR_FORBIDDEN;
import static backend.BackendServer.ERR_NOT_FOUND;
import static backend.BackendServer.ERR_PARAMETER;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrivingApi {

    /** Where the Overpass interpreter is served: set sac.overpass.url to the server's URL + "overpass/". */
    public static final String OVERPASS = "/overpass/";

    /** A road: its OSM tags (maxspeed, name, ...) and its points as [latitude, longitude]. */
    public static class Way {
        public long id;
        public Map<String, String> tags = new HashMap<>();
        public List<double[]> nodes = new ArrayList<>();
    }

    /** A challenge is met by at least `trips` trips and `distance` of total distance. */
    public static class Challenge {
        public int challengeId, challengeTypeId, trips;
        public double distance;
    }

    public static class Tournament {
        public int tournamentId, isPrivate, leaderboardTypeId;
        public String tournamentTitle, tournamentDescription, organizationPublicId, organizationName;
        public List<Challenge> challenges = new ArrayList<>();
    }

    public final List<Way> ways = new CopyOnWriteArrayList<>();
    public final List<Tournament> tournaments = new CopyOnWriteArrayList<>();
    /** By tripId; each trip under SafeDriverTrip's keys (driverId is the user), plus averageSpeed and safeCoinPenalty. */
    public final Map<Integer, Map<String, Object>> trips = new ConcurrentHashMap<>();
    /** Claimed challenges under Archievements' keys, plus userId. */
    public final List<Map<String, Object>> claims = new CopyOnWriteArrayList<>();
    /** userId -> settingId -> {settingId, settingValue, description}. */
    public final Map<Integer, Map<Integer, Map<String, Object>>> settings = new ConcurrentHashMap<>();
    /** userId -> the fields of the last profile update (licenseType, licenseNumber, ...). */
    public final Map<Integer, Map<String, String>> drivers = new ConcurrentHashMap<>();

    private final Store store;
    private final AtomicInteger tripIds = new AtomicInteger();

    /** Form fields of the trip calls, and the SafeDriverTrip key each is kept under when it differs. */
    private static final String[][] TRIP_FIELDS = {{"startDate"}, {"endDate"}, {"vehicleIdentifier"},
            {"odometer", "startOdometer"}, {"startOdometer"}, {"endOdometer"}, {"latitude", "startLatitude"},
            {"longitude", "startLongitude"}, {"startLatitude"}, {"startLongitude"}, {"endLatitude"}, {"endLongitude"},
            {"travelDistance", "totalDistance"}, {"totalDistance"}, {"overspeedTime", "timeOverspeed"}, {"travelTime"},
            {"validTravelTime"}, {"phoneNavigationTime"}, {"callsTime"}, {"callsTimeOverspeed"}, {"phoneTime"},
            {"overspeedEvents"}, {"smsSent"}, {"smsReceived"}, {"outgoingCalls"}, {"incomingCalls"}, {"answeredCalls"},
            {"overspeedPenalty"}, {"score"}, {"harshAcceleration"}, {"harshBrake"}, {"harshCornering"},
            {"harshLeftCornering"}, {"harshRightCornering"}, {"possibleCrashCount"}, {"statesMask"}, {"maxSpeed"},
            {"averageSpeed"}, {"safeCoinPenalty"}};
    private static final Set<String> DATES = Set.of("startDate", "endDate"), TEXT = Set.of("vehicleIdentifier"),
            FRACTIONS = Set.of("startLatitude", "startLongitude", "endLatitude", "endLongitude", "totalDistance", "averageSpeed");
    /** The counters a profile (own or shared) adds up over the driver's trips. */
    private static final String[] PROFILE_SUMS = {"travelTime", "validTravelTime", "timeOverspeed", "overspeedEvents",
            "harshBrake", "harshLeftCornering", "harshRightCornering", "harshAcceleration", "incomingCalls", "outgoingCalls",
            "answeredCalls", "callsTime", "callsTimeOverspeed", "smsReceived", "smsSent", "possibleCrashCount", "phoneTime",
            "phoneNavigationTime"};

    DrivingApi(Store store) {
        this.store = store;
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs/backend/driving-data.json");
            if (Files.exists(file)) {
                try {
                    Data data = new Gson().fromJson(Files.readString(file), Data.class);
                    tournaments.addAll(data.tournaments);
                    ways.addAll(data.ways);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                break;
            }
        }
    }

    /** The shape of driving-data.json. */
    static class Data {
        List<Tournament> tournaments = new ArrayList<>();
        List<Way> ways = new ArrayList<>();
    }

    // ---------------------------------------------------------------- Overpass

    /**
     * The interpreter's answer to an osm-script with a way query: the ways that carry every
     * has-kv key (and value, when given) and pass through the bbox-query's box, with their tags.
     */
    Object overpass(Req req) {
        String script = req.required("data");
        Matcher box = Pattern.compile("<bbox-query\\s([^>]*)>").matcher(script);
        // Unlike the Overpass interpreter, which also answers node and relation queries, unions,
        // recursion and other statements, this stub answers only a way query with a bbox-query and
        // rejects every other script as a parse error; it pools every has-kv in the script into
        // one filter and reads only the first bbox-query, without evaluating the script's
        // statements in order.
        if (!script.contains("<query type=\"way\"") || !box.find()) {
            throw new Fail(ERR_PARAMETER, "parse error: only <query type=\"way\"> with a <bbox-query> is answered");
        }
        double s = attr(box.group(1), "s"), w = attr(box.group(1), "w"), n = attr(box.group(1), "n"), e = attr(box.group(1), "e");
        Map<String, String> kv = new HashMap<>();
        // The interpreter matches regv as a regular expression and modv="not" as the absence of a
        // tag, but this stub treats a has-kv carrying regv as a test of the key alone. A has-kv
        // whose first attribute is not k is not matched here at all, so it filters nothing.
        for (Matcher m = Pattern.compile("<has-kv\\s+k=\"([^\"]*)\"(?:\\s+v=\"([^\"]*)\")?").matcher(script); m.find(); ) {
            kv.put(m.group(1), m.group(2));
        }
        List<Object> elements = new ArrayList<>();
        for (Way way : ways) {
            boolean tagged = way.tags.keySet().containsAll(kv.keySet());
            for (Map.Entry<String, String> k : kv.entrySet()) {
                tagged &= k.getValue() == null || k.getValue().equals(way.tags.get(k.getKey()));
            }
            if (tagged && crosses(way.nodes, s, w, n, e)) {
                List<Long> nodeIds = new ArrayList<>();
                for (int i = 0; i < way.nodes.size(); i++) {
                    // The interpreter returns the real OSM node ids, but this stub makes node ids
                    // up as way id × 1000 + position (the third point of way 42 becomes 42002).
                    // These ids stay distinct only while a way has fewer than 1000 points, and no
                    // node elements with coordinates are ever returned, whatever print or recurse
                    // statements the script holds.
                    nodeIds.add(way.id * 1000 + i);
                }
                elements.add(obj("type", "way", "id", way.id, "nodes", nodeIds, "tags", way.tags));
            }
        }
        // In the interpreter, timestamp_osm_base is the time of the database the answer was read
        // from, while this stub always reports the current time.
        return obj("version", 0.6, "generator", "SAC backend stand-in", "osm3s",
                obj("timestamp_osm_base", now(), "copyright", "Stand-in data, not OpenStreetMap's"), "elements", elements);
    }

    private static double attr(String attributes, String name) {
        Matcher m = Pattern.compile("(?:^|\\s)" + name + "=\"([^\"]*)\"").matcher(attributes);
        try {
            double v = Double.parseDouble(m.find() ? m.group(1) : "");
            if (Double.isFinite(v)) {
                return v;
            }
        } catch (NumberFormatException notANumber) {
            // answered below
        }
        throw new Fail(ERR_PARAMETER, "parse error: bbox-query " + name + " is not a number");
    }

    /** Whether a line of [lat, lon] points passes through the box (Liang-Barsky clipping of each segment). */
    private static boolean crosses(List<double[]> line, double s, double w, double n, double e) {
        for (int i = 0; i < line.size(); i++) {
            double[] a = line.get(i), b = line.get(Math.min(i + 1, line.size() - 1));
            double dLon = b[1] - a[1], dLat = b[0] - a[0], t0 = 0, t1 = 1;
            double[] p = {-dLon, dLon, -dLat, dLat}, q = {a[1] - w, e - a[1], a[0] - s, n - a[0]};
            boolean inside = true;
            for (int k = 0; k < 4 && inside; k++) {
                if (p[k] == 0) {
                    inside = q[k] >= 0;
                } else if (p[k] < 0) {
                    t0 = Math.max(t0, q[k] / p[k]);
                } else {
                    t1 = Math.min(t1, q[k] / p[k]);
                }
                inside &= t0 <= t1;
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- data API

    /** The answer to a driving route of the data API, or null when the route is not one of them. */
    Object api(String route, Req req, Store.User me) {
        switch (route) {
            case "/1/safedriver/starttrip/json": {
                Map<String, Object> trip = fill(newTrip(me, req), req);
                return obj("tripId", trip.get("tripId"));
            }
            case "/1/safedriver/finishtrip/json": {
                unitOf(me, req);
                // A trip is named by its id, or (id 0) by its start date.
                Map<String, Object> trip = trips.get(req.i("tripId"));
                for (Map<String, Object> t : tripsOf(me.userId, 0)) {
                    if (req.i("tripId") <= 0 && String.valueOf(t.get("startDate")).equals(date(req, "startDate"))) {
                        trip = t;
                    }
                }
                if (trip == null || !trip.get("driverId").equals(me.userId)) {
                    throw new Fail(ERR_NOT_FOUND, "Viaje no encontrado: " + req.i("tripId") + " / " + req.s("startDate"));
                }
                return obj("safeDriverTrip", fill(trip, req));
            }
            case "/1/safedriver/storetrip/json":
            case "/v2/safedriver/storesummarytrip/json":
                return obj("safeDriverTrip", fill(newTrip(me, req), req), "safeDriverProfile", profile(me.userId));
            case "/1/safedriver/trips/json":
                unitOf(me, req);
                return obj("safeDriverTrips", tripsOf(me.userId, req.i("week")));
            case "/1/safedriver/driverprofile/json":
                return obj("safeDriverProfile", profile(me.userId));
            case "/1/safedriver/updateprofile/json": {
                unitOf(me, req);
                Map<String, String> driver = drivers.computeIfAbsent(me.userId, k -> new ConcurrentHashMap<>());
                req.params.forEach((k, v) -> driver.put(k, v));
                driver.remove("authenticationCode");
                return obj("success", 1);
            }
            case "/v2/safedriver/getuserdriverinfo/json": {
                Map<String, String> driver = drivers.get(me.userId);
                if (driver == null) {
                    throw new Fail(ERR_NOT_FOUND, "Sin datos del conductor: actualice primero su perfil");
                }
                return obj("userDriverInfo", obj("licenseType", driver.get("licenseType"), "licenseNumber", driver.get("licenseNumber")));
            }
            case "/v2/safedriver/getusersettings/json":
                return obj("userSettings", new ArrayList<>(settings.getOrDefault(me.userId, Map.of()).values()));
            case "/v2/safedriver/saveusersettings/json":
                return saveSettings(me, req.required("settings"));
            case "/v2/safedriver/gettournaments/json": {
                List<Object> list = new ArrayList<>();
                for (Tournament t : tournaments) {
                    list.add(obj("tournamentId", t.tournamentId, "tournamentTitle", t.tournamentTitle, "tournamentDescription",
                            t.tournamentDescription, "organizationPublicId", t.organizationPublicId, "organizationName",
                            t.organizationName, "isPrivate", t.isPrivate, "leaderboardTypeId", t.leaderboardTypeId));
                }
                return obj("tournaments", list);
            }
            case "/v2/safedriver/getleaderboard/json":
                return obj("leaderboard", leaderboard(me, tournament(req.i("tournamentId"))));
            case "/v2/safedriver/claimchallengeawards/json":
                return claim(me, tournament(req.i("tournamentId")), req.i("challengeId"));
            case "/v2/group/getsharedprofile/json":
                return obj("safeDriverProfile", profile(sharedBy(me, req)));
            case "/v2/group/getsharedprofiletrips/json": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> trip : tripsOf(sharedBy(me, req), req.i("weekNumber"))) {
                    Map<String, Object> shared = new LinkedHashMap<>();
                    trip.forEach((k, v) -> shared.put(k.equals("applicationIdentity") ? "AppIdentity"
                            : Character.toUpperCase(k.charAt(0)) + k.substring(1), v));
                    list.add(shared);
                }
                return obj("safeDriverTrips", list);
            }
            default:
                return null;
        }
    }

    private Store.Unit unitOf(Store.User me, Req req) {
        Store.Unit unit = store.units.get(req.required("serialNumber"));
        if (unit == null || (unit.ownerUserId != me.userId && !Integer.valueOf(me.userId).equals(unit.linkedUserId))) {
            throw new Fail(ERR_NOT_FOUND, "Unidad no registrada para este usuario: " + req.s("serialNumber"));
        }
        return unit;
    }

    /** A new trip of the caller on the unit of the request; sourceId is the application identity. */
    private Map<String, Object> newTrip(Store.User me, Req req) {
        Map<String, Object> trip = new ConcurrentHashMap<>(Map.of("tripId", tripIds.incrementAndGet(),
                "driverId", me.userId, "unitId", unitOf(me, req).unitId, "applicationIdentity", req.i("sourceId")));
        trips.put((Integer) trip.get("tripId"), trip);
        return trip;
    }

    /** Keeps the trip fields the request carries: dates with their zone, whole numbers rounded. */
    private static Map<String, Object> fill(Map<String, Object> trip, Req req) {
        for (String[] field : TRIP_FIELDS) {
            String key = field[field.length - 1];
            if (req.s(field[0]) != null) {
                trip.put(key, DATES.contains(key) ? date(req, field[0]) : TEXT.contains(key) ? req.s(field[0])
                        : FRACTIONS.contains(key) ? (Object) req.d(field[0]) : (Object) Math.round(req.d(field[0])));
            }
        }
        return trip;
    }

    /** The client sends UTC without a zone (yyyy-MM-dd'T'HH:mm:ss); it is kept with one. */
    private static String date(Req req, String name) {
        String d = req.s(name) == null ? null : req.s(name).endsWith("Z") ? req.s(name) : req.s(name) + "Z";
        try {
            return d == null ? null : Instant.parse(d).toString();
        } catch (DateTimeParseException e) {
            throw new Fail(ERR_PARAMETER, "Fecha inválida en " + name + ": " + req.s(name));
        }
    }

    private static double num(Map<String, Object> trip, String key) {
        Object v = trip.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    /** The user's trips, newest first; weeks > 0 keeps those started in the last `weeks` weeks. */
    private List<Map<String, Object>> tripsOf(int userId, int weeks) {
        Instant since = Instant.now().minus(7L * weeks, ChronoUnit.DAYS);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> trip : trips.values()) {
            if (trip.get("driverId").equals(userId) && (weeks <= 0
                    || trip.containsKey("startDate") && Instant.parse((String) trip.get("startDate")).isAfter(since))) {
                list.add(trip);
            }
        }
        list.sort((a, b) -> (Integer) b.get("tripId") - (Integer) a.get("tripId"));
        return list;
    }

    private static double sum(List<Map<String, Object>> trips, String key) {
        double total = 0;
        for (Map<String, Object> trip : trips) {
            total += num(trip, key);
        }
        return total;
    }

    /** Users with trips, best first: by total score, then total distance, then user id. */
    private List<Integer> ranking() {
        Map<Integer, List<Map<String, Object>>> byUser = new HashMap<>();
        for (Map<String, Object> trip : trips.values()) {
            byUser.computeIfAbsent((Integer) trip.get("driverId"), k -> new ArrayList<>()).add(trip);
        }
        List<Integer> users = new ArrayList<>(byUser.keySet());
        users.sort(Comparator.<Integer>comparingDouble(u -> -sum(byUser.get(u), "score"))
                .thenComparingDouble(u -> -sum(byUser.get(u), "totalDistance")).thenComparing(u -> u));
        return users;
    }

    /** SafeDriverProfile (and SharedSafeDriverProfile) of a user, summed over the user's trips. */
    private Map<String, Object> profile(int userId) {
        List<Map<String, Object>> mine = tripsOf(userId, 0);
        List<Object> achievements = new ArrayList<>();
        for (Map<String, Object> c : claims) {
            if (c.get("userId").equals(userId)) {
                achievements.add(c);
            }
        }
        long score = Math.round(sum(mine, "score")), distance = Math.round(sum(mine, "totalDistance"));
        Map<String, Object> p = obj("totalTrips", mine.size(), "totalDistance", distance, "totalScore", score,
                "averageScore", mine.isEmpty() ? 0 : score / mine.size(), "rankingPosition", ranking().indexOf(userId) + 1,
                "rankingScore", score, "rankingDistance", distance, "rankingActivityBars", mine.size(),
                "trophies", achievements.size(), "achievements", achievements, "accessories", List.of());
        for (String key : PROFILE_SUMS) {
            p.put(key, Math.round(sum(mine, key)));
        }
        return p;
    }

    private Object saveSettings(Store.User me, String text) {
        List<JsonObject> given = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                given.add(e.getAsJsonObject());
                e.getAsJsonObject().get("settingId").getAsInt();
            }
        } catch (RuntimeException notAList) {
            throw new Fail(ERR_PARAMETER, "settings debe ser una lista [{settingId, settingValue, description}]: " + text);
        }
        Map<Integer, Map<String, Object>> mine = settings.computeIfAbsent(me.userId, k -> new ConcurrentSkipListMap<>());
        for (JsonObject s : given) {
            int id = s.get("settingId").getAsInt();
            Map<String, Object> old = mine.getOrDefault(id, Map.of());
            mine.put(id, obj("settingId", id, "settingValue", s.has("settingValue") ? s.get("settingValue").getAsString()
                    : old.get("settingValue"), "description", s.has("description") ? s.get("description").getAsString()
                    : old.get("description")));
        }
        return obj("success", 1);
    }

    private Tournament tournament(int id) {
        for (Tournament t : tournaments) {
            if (t.tournamentId == id) {
                return t;
            }
        }
        throw new Fail(ERR_NOT_FOUND, "Torneo no encontrado: " + id);
    }

    private List<Object> leaderboard(Store.User me, Tournament t) {
        List<Integer> users = ranking();
        List<Object> list = new ArrayList<>();
        for (int userId : users) {
            List<Map<String, Object>> theirs = tripsOf(userId, 0);
            long trophies = claims.stream().filter(c -> c.get("userId").equals(userId) && c.get("tournamentId").equals(t.tournamentId)).count();
            list.add(obj("rankingPosition", list.size() + 1, "yourRankingPosition", users.indexOf(me.userId) + 1,
                    "driverName", store.users.get(userId).fullname, "score", Math.round(sum(theirs, "score")),
                    "trophies", trophies, "distance", Math.round(sum(theirs, "totalDistance")), "status", 1,
                    "activityBars", theirs.size()));
        }
        return list;
    }

    /** A challenge of the tournament, claimed once, when the caller's trips meet it. */
    private Object claim(Store.User me, Tournament t, int challengeId) {
        Challenge c = t.challenges.stream().filter(x -> x.challengeId == challengeId).findFirst()
                .orElseThrow(() -> new Fail(ERR_NOT_FOUND, "Reto no encontrado: " + challengeId));
        if (claims.stream().anyMatch(x -> x.get("userId").equals(me.userId) && x.get("tournamentId").equals(t.tournamentId)
                && x.get("challengeId").equals(challengeId))) {
            throw new Fail(ERR_EXISTS, "El reto " + challengeId + " ya fue reclamado");
        }
        List<Map<String, Object>> mine = tripsOf(me.userId, 0);
        if (mine.size() < c.trips || sum(mine, "totalDistance") < c.distance) {
            throw new Fail(ERR_FORBIDDEN, "Reto no cumplido: pide " + c.trips + " viajes y " + c.distance + " de distancia");
        }
        claims.add(obj("userId", me.userId, "challengeId", challengeId, "tournamentId", t.tournamentId,
                "challengeTypeId", c.challengeTypeId, "claimDate", now(), "archievementDate", now()));
        return obj("success", 1);
    }

    /** The user who shares a profile with the caller through a group both belong to. */
    private int sharedBy(Store.User me, Req req) {
        Store.Group g = store.groups.get(req.i("groupId"));
        int other = req.i("userIdShared");
        if (g == null || !g.members.containsKey(other)) {
            throw new Fail(ERR_NOT_FOUND, "El usuario " + other + " no está en el grupo " + req.i("groupId"));
        }
        if (!g.members.containsKey(me.userId)) {
            throw new Fail(ERR_FORBIDDEN, "No eres miembro del grupo " + g.groupName);
        }
        return other;
    }
}
