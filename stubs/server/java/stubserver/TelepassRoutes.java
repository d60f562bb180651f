/*
 * Stand-in for the Telepass Pay service (stubs/server): accounts with phone number and PIN, the
 * correlation token of the app's own backend, OAuth-style tokens (JWT access token, refresh
 * token), phone and e-mail verification codes, device subscription, parking zones with hourly
 * tariffs, parking orders (start, extend, stop), fuel stations and fuel payment codes, and the
 * charges that the trip cost screen lists. Amounts are in euro cents and are computed here from
 * the tariffs; no money moves.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps every account, session, refresh token, correlation, zone, station and charge in static
 * maps and lists that register empties and refills before binding each route, so all routes and
 * the public helpers used by tests share one in-memory state. A login needs a correlation pair
 * issued by correlationToken; tokens then stores the access token as a key of sessions and, on
 * each login, a new refresh token bound to the same account and device. Every parking, fuel and
 * trip-cost route passes through payer, which refuses until phone and e-mail are verified through
 * the code routes and the login device, if one was named, is subscribed through deviceUpdate.
 * Parking orders are priced by Zone.price; closeExpired, endParking and fuelOrder add charges,
 * which tripCost filters and lists newest first.
 */
public class TelepassRoutes {

    /** Seconds an access token lives. */
    public static final long TOKEN_LIFETIME_S = 3600;
    /** How long a fuel payment code stays valid. */
    public static final long FUEL_CODE_VALIDITY_MS = 15 * 60 * 1000L;

    // error codes the app tells apart (login: 400/1202 wrong PIN, 401/1212 unknown number;
    // SMS or e-mail code: 449/1106 not valid; any call: 401/201 token no longer valid)
    static final int ERR_WRONG_PIN = 1202;
    static final int ERR_UNKNOWN_NUMBER = 1212;
    static final int ERR_TOKEN = 201;
    static final int ERR_WRONG_CODE = 1106;
    static final int ERR_NOT_ALLOWED = 1401;
    static final int ERR_PARKING = 1501;
    static final int ERR_FUEL = 1601;

    /** A Telepass Pay account. */
    public static class User {
        final String phone;
        String pinHash;
        boolean phoneVerified;
        boolean emailVerified;
        final Set<String> devices = new HashSet<>();
        String phoneCode;
        String emailCode;
        final List<JsonObject> charges = new ArrayList<>();
        final List<Parking> parkings = new ArrayList<>();
        Fuel fuel;

        User(String phone, String pin) {
            this.phone = phone;
            this.pinHash = sha256(pin);
        }
    }

    static class Session {
        final User user;
        final String deviceId;
        long expires;

        Session(User user, String deviceId, long expires) {
            this.user = user;
            this.deviceId = deviceId;
            this.expires = expires;
        }
    }

    /** A parking zone: polygons of [lon, lat] rings and a price per hour. */
    static class Zone {
        final int authorityId;
        final String authorityName;
        final String zoneId;
        final String description;
        final String color;
        final int centsPerHour;
        final int maxMinutes;
        final List<double[][]> polygons = new ArrayList<>();

        Zone(int authorityId, String authorityName, String zoneId, String description, String color,
             int centsPerHour, int maxMinutes) {
            this.authorityId = authorityId;
            this.authorityName = authorityName;
            this.zoneId = zoneId;
            this.description = description;
            this.color = color;
            this.centsPerHour = centsPerHour;
            this.maxMinutes = maxMinutes;
        }

        /** Adds a rectangle from (lat1, lon1) to (lat2, lon2). */
        Zone box(double lat1, double lon1, double lat2, double lon2) {
            polygons.add(new double[][]{{lon1, lat1}, {lon2, lat1}, {lon2, lat2}, {lon1, lat2}, {lon1, lat1}});
            return this;
        }

        /** Price of a span: started minutes at the hourly rate, rounded up to the cent. */
        int price(long minutes) {
            return (int) Math.ceil(minutes * centsPerHour / 60.0);
        }

        /** Metres from the point to the zone (0 inside). */
        double distance(double lat, double lon) {
            double best = Double.MAX_VALUE;
            for (double[][] ring : polygons) {
                double minLon = Math.min(ring[0][0], ring[2][0]), maxLon = Math.max(ring[0][0], ring[2][0]);
                double minLat = Math.min(ring[0][1], ring[2][1]), maxLat = Math.max(ring[0][1], ring[2][1]);
                double dLat = lat < minLat ? minLat - lat : lat > maxLat ? lat - maxLat : 0;
                double dLon = lon < minLon ? minLon - lon : lon > maxLon ? lon - maxLon : 0;
                double m = Math.hypot(dLat * 111320, dLon * 111320 * Math.cos(Math.toRadians(lat)));
                best = Math.min(best, m);
            }
            return best;
        }
    }

    static class Parking {
        final int id;
        final Zone zone;
        final String plate, nationality;
        final double lat, lon;
        final long start;
        long end;
        int amount;
        boolean ended;

        Parking(int id, Zone zone, String plate, String nationality, double lat, double lon, long start, long end) {
            this.id = id;
            this.zone = zone;
            this.plate = plate;
            this.nationality = nationality;
            this.lat = lat;
            this.lon = lon;
            this.start = start;
            this.end = end;
        }
    }

    static class Station {
        final String code, merchant, name;
        final double lat, lon;

        Station(String code, String merchant, String name, double lat, double lon) {
            this.code = code;
            this.merchant = merchant;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }
    }

    static class Fuel {
        final String code;
        final long expires;

        Fuel(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static final Map<String, User> users = new ConcurrentHashMap<>();
    static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Refresh token -> the session it was issued with (account and device of the login). */
    static final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    static final Map<String, String> correlations = new ConcurrentHashMap<>();
    static final Map<String, Boolean> accepted = new ConcurrentHashMap<>();
    static final List<Zone> zones = new ArrayList<>();
    static final List<Station> stations = new ArrayList<>();
    static final AtomicInteger ids = new AtomicInteger(1000);

    /** The account a person can log in with on this machine (see README). */
    public static final String DEMO_PHONE = "+393331234567";
    public static final String DEMO_PIN = "123456";

    public static void register(StubServer s) {
        users.clear();
        sessions.clear();
        refreshTokens.clear();
        correlations.clear();
        accepted.clear();
        zones.clear();
        stations.clear();
        User demo = addUser(DEMO_PHONE, DEMO_PIN);
        demo.phoneVerified = true;
        demo.emailVerified = true;
        // Zones and stations of a stand-in parking authority in Turin's centre.
        zones.add(new Zone(7, "Comune di Torino", "TO-BLU-1", "Centro - strisce blu", "#1467CC", 250, 120)
                .box(45.0740, 7.6760, 45.0800, 7.6850));
        zones.add(new Zone(7, "Comune di Torino", "TO-RES-1", "Centro - residenti", "#2E9E4F", 100, 720)
                .box(45.0760, 7.6780, 45.0790, 7.6830));
        zones.add(new Zone(7, "Comune di Torino", "TO-PARCHI", "Parchi", "#F2A900", 150, 240)
                .box(45.0600, 7.6850, 45.0640, 7.6900).box(45.0900, 7.6900, 45.0930, 7.6950));
        stations.add(new Station("Q8-1001", "Q8", "Corso Vittorio Emanuele II 12", 45.0650, 7.6790));
        stations.add(new Station("Q8-1002", "Q8", "Via Nizza 88", 45.0520, 7.6760));
        stations.add(new Station("Q8-1003", "Q8", "Corso Regina Margherita 40", 45.0790, 7.6930));
        stations.add(new Station("IP-2001", "IP", "Corso Francia 5", 45.0760, 7.6600));

        s.route("/mobility_managed/telepassGetCorrelationToken", TelepassRoutes::correlationToken);
        s.route("/telepass/telepassLogin", TelepassRoutes::login);
        s.route("/telepass/telepassRefreshToken*", TelepassRoutes::refresh);
        s.route("/telepass/telepassLogout", TelepassRoutes::logout);
        s.route("/telepass/telepassDeviceIdUpdate", TelepassRoutes::deviceUpdate);
        s.route("/telepass/telepassPhoneNumberVerifyStepOne", c -> sendCode(c, false));
        s.route("/telepass/telepassPhoneNumberVerifyStepTwo", c -> checkCode(c, false));
        s.route("/telepass/telepassEmailVerifyStepOne", c -> sendCode(c, true));
        s.route("/telepass/telepassEmailVerifyStepTwo", c -> checkCode(c, true));
        s.route("/telepass/telepassParkingOrders", TelepassRoutes::parkingOrders);
        s.route("/telepass/geo_json", TelepassRoutes::zones);
        s.route("/telepass/telepassGetZonePriceing", TelepassRoutes::price);
        s.route("/telepass/telepassStartParking/*", TelepassRoutes::startParking);
        s.route("/telepass/telepassExtendParking/*", TelepassRoutes::extendParking);
        s.route("/telepass/telepassEndParking/*", TelepassRoutes::endParking);
        s.route("/telepass/gas_providers_list", TelepassRoutes::stations);
        s.route("/telepass/submit_fuel_order", TelepassRoutes::fuelOrder);
        s.route("/telepass/trip_cost", TelepassRoutes::tripCost);
        s.route("/targa/telepass_accept", TelepassRoutes::accept);
    }

    /** Opens an account (tests and the demo account); it still has to verify phone and e-mail. */
    public static User addUser(String phone, String pin) {
        User u = new User(phone, pin);
        users.put(phone, u);
        return u;
    }

    /** The code last "sent" by SMS or e-mail to an account (the stand-in sends nothing). */
    public static String sentCode(String phone, boolean email) {
        User u = users.get(phone);
        return u == null ? null : email ? u.emailCode : u.phoneCode;
    }

    /** Ends every access token, as the service does when they time out. */
    public static void expireTokens() {
        for (Session s : sessions.values()) {
            s.expires = 0;
        }
    }

    // ---- authentication

    static StubServer.Reply correlationToken(StubServer.Call c) {
        JsonObject result = new JsonObject();
        JsonObject status = new JsonObject();
        String auth = c.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            status.addProperty("status", 1);
            status.addProperty("errorCode", "401");
        } else {
            String id = UUID.randomUUID().toString();
            String token = UUID.randomUUID().toString().replace("-", "");
            correlations.put(id, token);
            result.addProperty("correlationId", id);
            result.addProperty("correlationToken", token);
            status.addProperty("status", 0);
            status.addProperty("errorCode", "0");
        }
        result.add("resultStatus", status);
        return StubServer.Reply.json(result.toString());
    }

    static StubServer.Reply login(StubServer.Call c) {
        if (!"phone_number_pin".equals(c.param("grant_type"))) {
            return error(400, 400);
        }
        String id = c.param("correlation_id");
        // kept: after subscribing a new device the app logs in again with the same correlation
        String token = id == null ? null : correlations.get(id);
        if (token == null || !token.equals(c.param("correlation_token"))) {
            return error(401, 401);
        }
        User u = users.get(String.valueOf(c.param("phone_number")));
        if (u == null) {
            return error(401, ERR_UNKNOWN_NUMBER);
        }
        if (!u.pinHash.equals(c.param("pin"))) {
            return error(400, ERR_WRONG_PIN);
        }
        String device = c.param("device_id") == null ? "" : c.param("device_id");
        return tokens(u, device, null);
    }

    static StubServer.Reply refresh(StubServer.Call c) {
        Session grant = refreshTokens.get(String.valueOf(c.param("refresh_token")));
        if (grant == null) {
            return error(401, ERR_TOKEN);
        }
        User u = grant.user;
        String pin = c.param("pin");
        // An empty PIN renews a token that timed out; an entered PIN must be the account's.
        if (pin != null && !pin.isEmpty() && !u.pinHash.equals(pin)) {
            return error(400, ERR_WRONG_PIN);
        }
        // The renewed token belongs to the device the account logged in from.
        return tokens(u, grant.deviceId, c.param("refresh_token"));
    }

    static StubServer.Reply tokens(User u, String device, String refreshToken) {
        List<String> authorities = new ArrayList<>();
        if (!device.isEmpty() && !u.devices.contains(device)) {
            authorities.add("DEVICE_SUBSCRIBER");
        }
        if (!u.phoneVerified) {
            authorities.add("PHONE_NUMBER_VERIFIER");
        }
        if (!u.emailVerified) {
            authorities.add("EMAIL_VERIFIER");
        }
        long now = System.currentTimeMillis();
        String access = jwt(u, device, authorities, now / 1000 + TOKEN_LIFETIME_S);
        sessions.put(access, new Session(u, device, now + TOKEN_LIFETIME_S * 1000));
        if (refreshToken == null) {
            refreshToken = UUID.randomUUID().toString();
            refreshTokens.put(refreshToken, new Session(u, device, Long.MAX_VALUE));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refreshToken);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_LIFETIME_S);
        return StubServer.Reply.json(o.toString());
    }

    /**
     * Only the header and payload segments are decodable JSON; the third segment is the unpadded
     * Base64url of a hex SHA-256 over the phone, exp and a random UUID, not an HMAC-SHA256 over
     * header and payload with a key as the declared HS256 algorithm requires, so a standard JWT
     * library that verifies the signature would reject these tokens. This server never decodes
     * them: session() looks the whole string up in sessions as an opaque key.
     */
    static String jwt(User u, String device, List<String> authorities, long exp) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject payload = new JsonObject();
        JsonArray a = new JsonArray();
        authorities.forEach(a::add);
        payload.add("authorities", a);
        payload.addProperty("user_name", u.phone);
        payload.addProperty("deviceId", device);
        payload.addProperty("client_id", "app");
        payload.addProperty("exp", exp);
        payload.addProperty("jti", UUID.randomUUID().toString());
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        return enc.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(sha256(access(u, exp)).getBytes(StandardCharsets.UTF_8));
    }

    private static String access(User u, long exp) {
        return u.phone + ":" + exp + ":" + UUID.randomUUID();
    }

    /** The caller's session, or null when the bearer token is unknown or has timed out. */
    static Session session(StubServer.Call c) {
        String auth = c.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        Session s = sessions.get(auth.substring(7));
        return s == null || s.expires < System.currentTimeMillis() ? null : s;
    }

    /** A session that may pay: phone and e-mail verified and the device subscribed. */
    static Session payer(StubServer.Call c) {
        Session s = session(c);
        if (s == null) {
            return null;
        }
        User u = s.user;
        return u.phoneVerified && u.emailVerified && (s.deviceId.isEmpty() || u.devices.contains(s.deviceId)) ? s : null;
    }

    static StubServer.Reply denied(StubServer.Call c) {
        return session(c) == null ? error(401, ERR_TOKEN) : error(403, ERR_NOT_ALLOWED);
    }

    static StubServer.Reply logout(StubServer.Call c) {
        Session s = session(c);
        if (s == null) {
            return error(401, ERR_TOKEN);
        }
        sessions.values().removeIf(x -> x.user == s.user);
        refreshTokens.values().removeIf(x -> x.user == s.user);
        return new StubServer.Reply(204, "application/json", "");
    }

    static StubServer.Reply deviceUpdate(StubServer.Call c) {
        Session s = session(c);
        if (s == null) {
            return error(401, ERR_TOKEN);
        }
        String device = body(c).has("deviceId") ? body(c).get("deviceId").getAsString() : c.param("device_id");
        if (device == null || device.isEmpty() || !device.equals(s.deviceId)) {
            return error(400, 400);
        }
        s.user.devices.add(device);
        return new StubServer.Reply(204, "application/json", "");
    }

    static StubServer.Reply sendCode(StubServer.Call c, boolean email) {
        Session s = session(c);
        if (s == null) {
            return error(401, ERR_TOKEN);
        }
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        if (email) {
            s.user.emailCode = code;
        } else {
            s.user.phoneCode = code;
        }
        return ok("opStatus", "OK");
    }

    static StubServer.Reply checkCode(StubServer.Call c, boolean email) {
        Session s = session(c);
        if (s == null) {
            return error(401, ERR_TOKEN);
        }
        String sent = email ? s.user.emailCode : s.user.phoneCode;
        JsonObject b = body(c);
        String otp = b.has("otp") ? b.get("otp").getAsString() : null;
        if (sent == null || !sent.equals(otp)) {
            return error(449, ERR_WRONG_CODE);
        }
        if (email) {
            s.user.emailVerified = true;
            s.user.emailCode = null;
        } else {
            s.user.phoneVerified = true;
            s.user.phoneCode = null;
        }
        return ok("opStatus", "OK");
    }

    // ---- parking

    static StubServer.Reply zones(StubServer.Call c) {
        if (payer(c) == null) {
            return denied(c);
        }
        double lat = Double.parseDouble(c.param("lat"));
        double lon = Double.parseDouble(c.param("lon"));
        double area = c.param("errorArea") == null ? 0 : Double.parseDouble(c.param("errorArea"));
        JsonArray features = new JsonArray();
        for (Zone z : zones) {
            if (z.distance(lat, lon) <= area) {
                features.add(feature(z));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "FeatureCollection");
        data.add("features", features);
        return ok("data", data);
    }

    static JsonObject feature(Zone z) {
        JsonObject p = new JsonObject();
        p.addProperty("authorityId", z.authorityId);
        p.addProperty("authorityName", z.authorityName);
        p.addProperty("zoneId", z.zoneId);
        p.addProperty("zoneDescription", z.description);
        p.addProperty("polygonColor", z.color);
        p.addProperty("providerDescription", z.authorityName);
        p.addProperty("flagSticky", false);
        p.addProperty("parkNumberRequested", false);
        JsonObject category = new JsonObject();
        category.addProperty("categoryId", 1);
        category.addProperty("categoryDesc", "Ordinary");
        category.addProperty("categoryTypeFlag", "N");
        JsonArray categories = new JsonArray();
        categories.add(category);
        p.add("conventionCategory", categories);
        JsonObject tariff = new JsonObject();
        tariff.addProperty("granularityUnit", "MIN");
        tariff.addProperty("minDuration", "1");
        tariff.addProperty("validityDays", "1234567");
        JsonArray tariffs = new JsonArray();
        tariffs.add(tariff);
        p.add("tariff", tariffs);
        JsonObject g = new JsonObject();
        JsonArray polygons = new JsonArray();
        for (double[][] ring : z.polygons) {
            JsonArray r = new JsonArray();
            for (double[] pt : ring) {
                JsonArray xy = new JsonArray();
                xy.add(pt[0]);
                xy.add(pt[1]);
                r.add(xy);
            }
            JsonArray polygon = new JsonArray();
            polygon.add(r);
            polygons.add(polygon);
        }
        if (polygons.size() == 1) {
            g.addProperty("type", "Polygon");
            g.add("coordinates", polygons.get(0));
        } else {
            g.addProperty("type", "MultiPolygon");
            g.add("coordinates", polygons);
        }
        JsonObject f = new JsonObject();
        f.addProperty("type", "Feature");
        f.add("properties", p);
        f.add("geometry", g);
        return f;
    }

    static Zone zone(String authorityId, String zoneId) {
        for (Zone z : zones) {
            if (String.valueOf(z.authorityId).equals(authorityId) && z.zoneId.equals(zoneId)) {
                return z;
            }
        }
        return null;
    }

    static JsonObject tariffDetail(Zone z, long start, long end, int amount) {
        JsonObject d = new JsonObject();
        d.addProperty("amount", amount);
        d.addProperty("editableFlag", "N");
        d.addProperty("startTime", start);
        d.addProperty("endTime", end);
        d.addProperty("tariffId", z.centsPerHour);
        d.addProperty("tariffType", 1);
        d.addProperty("tariffTypeDescription", z.centsPerHour + " cents per hour");
        return d;
    }

    static StubServer.Reply price(StubServer.Call c) {
        Session s = payer(c);
        if (s == null) {
            return denied(c);
        }
        Zone z = zone(c.param("authorityId"), c.param("zoneId"));
        long minutes = Long.parseLong(c.param("duration"));
        if (z == null || minutes <= 0) {
            return error(400, ERR_PARKING);
        }
        long start = Long.parseLong(c.param("startTime"));
        long end = Long.parseLong(c.param("endTime"));
        // an extension (the running parking's id sent) is the price of the whole parking up to its new end
        for (Parking p : s.user.parkings) {
            if (!p.ended && String.valueOf(p.id).equals(c.param("parkingId"))) {
                start = p.start;
                minutes = (end - start) / 60000;
            }
        }
        if (minutes > z.maxMinutes) {
            return ok("errorCode", ERR_PARKING, 1);
        }
        int amount = z.price(minutes);
        JsonObject d = new JsonObject();
        d.addProperty("amount", amount);
        d.addProperty("flagSticky", false);
        JsonArray details = new JsonArray();
        details.add(tariffDetail(z, start, end, amount));
        d.add("amountDetail", details);
        JsonArray data = new JsonArray();
        data.add(d);
        return ok("data", data);
    }

    /** Closes the orders whose time is over and charges them. */
    static void closeExpired(User u) {
        long now = System.currentTimeMillis();
        for (Parking p : u.parkings) {
            if (!p.ended && p.end <= now) {
                p.ended = true;
                charge(u, 12, p.amount, p.end, p.zone.authorityName, p.zone.description, p.plate, p.start, p.end);
            }
        }
    }

    static Parking running(User u, String plate) {
        closeExpired(u);
        for (Parking p : u.parkings) {
            if (!p.ended && (plate == null || p.plate.equals(plate))) {
                return p;
            }
        }
        return null;
    }

    static JsonObject order(Parking p) {
        JsonObject o = new JsonObject();
        o.addProperty("parkingId", p.id);
        o.addProperty("authorityId", p.zone.authorityId);
        o.addProperty("zoneId", p.zone.zoneId);
        o.addProperty("categoryId", "1");
        o.addProperty("startTime", p.start);
        o.addProperty("endTime", p.end);
        o.addProperty("amount", p.amount);
        o.addProperty("plateNumber", p.plate);
        o.addProperty("plateNationality", p.nationality);
        o.addProperty("parkingLocationData", p.zone.authorityName + " - " + p.zone.description);
        // "T"/"F" as the app reads them: a running order can be stopped early, and extended
        // while its span is short of the zone's longest stay.
        boolean running = !p.ended && p.end > System.currentTimeMillis();
        o.addProperty("terminationFlag", flag(!running));
        o.addProperty("extensionFlag", flag(running && (p.end - p.start) / 60000 < p.zone.maxMinutes));
        o.addProperty("abbreviationFlag", flag(running));
        JsonObject coordinate = new JsonObject();
        coordinate.addProperty("latitude", p.lat);
        coordinate.addProperty("longitude", p.lon);
        o.add("parkingCoordinate", coordinate);
        JsonArray details = new JsonArray();
        details.add(tariffDetail(p.zone, p.start, p.end, p.amount));
        o.add("tariffDetail", details);
        return o;
    }

    static String flag(boolean set) {
        return set ? "T" : "F";
    }

    static StubServer.Reply parkingOrders(StubServer.Call c) {
        Session s = payer(c);
        if (s == null) {
            return denied(c);
        }
        closeExpired(s.user);
        JsonArray data = new JsonArray();
        for (int i = s.user.parkings.size() - 1; i >= 0; i--) {
            Parking p = s.user.parkings.get(i);
            if (!p.ended) {
                data.add(order(p));
            }
        }
        return ok("data", data);
    }

    static String[] tail(StubServer.Call c, String route) {
        return c.path.substring(route.length()).split("/");
    }

    static StubServer.Reply startParking(StubServer.Call c) {
        Session s = payer(c);
        if (s == null) {
            return denied(c);
        }
        String[] t = tail(c, "/telepass/telepassStartParking/");
        Zone z = t.length == 2 ? zone(t[0], t[1]) : null;
        JsonObject b = body(c);
        if (z == null || !b.has("plateNumber") || !b.has("startTime") || !b.has("endTime")) {
            return error(400, ERR_PARKING);
        }
        String plate = b.get("plateNumber").getAsString();
        long start = b.get("startTime").getAsLong();
        long end = b.get("endTime").getAsLong();
        long minutes = (end - start) / 60000;
        if (minutes <= 0 || minutes > z.maxMinutes || end <= System.currentTimeMillis()) {
            return ok("errorCode", ERR_PARKING, 1);
        }
        if (running(s.user, plate) != null) {
            return ok("errorCode", ERR_PARKING, 1);
        }
        double lat = 0, lon = 0;
        if (b.has("parkingCoordinate")) {
            lat = b.getAsJsonObject("parkingCoordinate").get("latitude").getAsDouble();
            lon = b.getAsJsonObject("parkingCoordinate").get("longitude").getAsDouble();
        }
        String nationality = b.has("plateNationality") ? b.get("plateNationality").getAsString() : "I";
        Parking p = new Parking(ids.incrementAndGet(), z, plate, nationality, lat, lon, start, end);
        p.amount = z.price(minutes);
        s.user.parkings.add(p);
        return ok("data", order(p));
    }

    static Parking parking(User u, StubServer.Call c, String route) {
        String[] t = tail(c, route);
        if (t.length != 3) {
            return null;
        }
        closeExpired(u);
        for (Parking p : u.parkings) {
            if (!p.ended && String.valueOf(p.id).equals(t[2]) && p.zone.zoneId.equals(t[1])
                    && String.valueOf(p.zone.authorityId).equals(t[0])) {
                return p;
            }
        }
        return null;
    }

    static StubServer.Reply extendParking(StubServer.Call c) {
        Session s = payer(c);
        if (s == null) {
            return denied(c);
        }
        Parking p = parking(s.user, c, "/telepass/telepassExtendParking/");
        JsonObject b = body(c);
        if (p == null || !b.has("endTime")) {
            return error(404, ERR_PARKING);
        }
        long end = b.get("endTime").getAsLong();
        long minutes = (end - p.start) / 60000;
        if (end <= p.end || minutes > p.zone.maxMinutes) {
            return error(400, ERR_PARKING);
        }
        p.end = end;
        p.amount = p.zone.price(minutes);
        return new StubServer.Reply(204, "application/json", "");
    }

    static StubServer.Reply endParking(StubServer.Call c) {
        Session s = payer(c);
        if (s == null) {
            return denied(c);
        }
        Parking p = parking(s.user, c, "/telepass/telepassEndParking/");
        if (p == null) {
            return error(404, ERR_PARKING);
        }
        JsonObject b = body(c);
        long now = System.currentTimeMillis();
        long end = Math.min(p.end, Math.max(p.start, b.has("endTime") ? b.get("endTime").getAsLong() : now));
        // Started minutes are paid; what was paid for the rest of the span is given back.
        long used = Math.max(1, (end - p.start + 59999) / 60000);
        int current = Math.min(p.amount, p.zone.price(used));
        JsonObject d = new JsonObject();
        d.addProperty("currentAmount", current);
        d.addProperty("discountedAmount", p.amount - current);
        d.addProperty("endTime", end);
        d.addProperty("residualTime", (int) ((p.end - end) / 60000));
        p.ended = true;
        p.end = end;
        p.amount = current;
        charge(s.user, 12, current, end, p.zone.authorityName, p.zone.description, p.plate, p.start, end);
        return ok("data", d);
    }

    // ---- fuel

    static StubServer.Reply stations(StubServer.Call c) {
        if (payer(c) == null) {
            return denied(c);
        }
        double lon1 = Double.parseDouble(c.param("bboxLon1")), lat1 = Double.parseDouble(c.param("bboxLat1"));
        double lon2 = Double.parseDouble(c.param("bboxLon2")), lat2 = Double.parseDouble(c.param("bboxLat2"));
        JsonArray features = new JsonArray();
        for (Station st : stations) {
            if (st.lat >= Math.min(lat1, lat2) && st.lat <= Math.max(lat1, lat2)
                    && st.lon >= Math.min(lon1, lon2) && st.lon <= Math.max(lon1, lon2)) {
                JsonObject p = new JsonObject();
                p.addProperty("code", st.code);
                p.addProperty("merchantName", st.merchant);
                p.addProperty("name", st.name);
                JsonObject g = new JsonObject();
                g.addProperty("type", "Point");
                JsonArray xy = new JsonArray();
                xy.add(st.lon);
                xy.add(st.lat);
                g.add("coordinates", xy);
                JsonObject f = new JsonObject();
                f.addProperty("type", "Feature");
                f.add("geometry", g);
                f.add("properties", p);
                features.add(f);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "FeatureCollection");
        data.add("features", features);
        return ok("data", data);
    }

    static StubServer.Reply fuelOrder(StubServer.Call c) {
        Session s = payer(c);
        if (s == null) {
            return denied(c);
        }
        JsonObject b = body(c);
        Station station = null;
        for (Station st : stations) {
            if (b.has("storeNumber") && st.code.equals(b.get("storeNumber").getAsString())) {
                station = st;
            }
        }
        boolean fullTank = b.has("fullTank") && b.get("fullTank").getAsBoolean();
        int amount = b.has("amount") ? b.get("amount").getAsInt() : 0;
        long now = System.currentTimeMillis();
        if (station == null || amount <= 0) {
            return error(400, ERR_FUEL);
        }
        if (s.user.fuel != null && s.user.fuel.expires > now) {
            // one code at a time
            return ok("errorCode", ERR_FUEL, 1);
        }
        String code = String.format("%06d", 100000 + ids.incrementAndGet() % 900000);
        s.user.fuel = new Fuel(code, now + FUEL_CODE_VALIDITY_MS);
        String txId = UUID.randomUUID().toString();
        // A full tank is authorised up to the given ceiling.
        charge(s.user, 18, amount, now, station.merchant, station.name, null, now, now + FUEL_CODE_VALIDITY_MS);
        JsonObject d = new JsonObject();
        d.addProperty("paymentCode", code);
        d.addProperty("expirationDate", now + FUEL_CODE_VALIDITY_MS);
        d.addProperty("validityTime", FUEL_CODE_VALIDITY_MS);
        d.addProperty("txId", txId);
        d.addProperty("fullTank", fullTank);
        return ok("data", d);
    }

    // ---- charges

    static void charge(User u, int serviceCode, int amount, long when, String merchant, String address,
                       String plate, long start, long end) {
        JsonObject pos = new JsonObject();
        pos.addProperty("address", address);
        pos.addProperty("upperAgreementName", merchant);
        pos.addProperty("description", merchant + " - " + address);
        JsonObject o = new JsonObject();
        o.addProperty("id", ids.incrementAndGet());
        o.addProperty("amount", amount);
        o.addProperty("currency", "EUR");
        o.addProperty("serviceCode", serviceCode);
        o.addProperty("status", "AUTORIZZATA");
        o.addProperty("paymentDate", when);
        o.addProperty("creationDate", when);
        o.addProperty("startTime", start);
        o.addProperty("endTime", end);
        if (plate != null) {
            o.addProperty("plateNumber", plate);
        }
        o.add("pointOfService", pos);
        u.charges.add(o);
    }

    static StubServer.Reply tripCost(StubServer.Call c) {
        Session s = payer(c);
        if (s == null) {
            return denied(c);
        }
        closeExpired(s.user);
        long from = c.param("fromDate") == null ? Long.MIN_VALUE : Long.parseLong(c.param("fromDate"));
        long to = c.param("toDate") == null || Long.parseLong(c.param("toDate")) < 0 ? Long.MAX_VALUE
                : Long.parseLong(c.param("toDate"));
        Set<Integer> codes = new HashSet<>();
        if (c.query != null) {
            for (String pair : c.query.split("&")) {
                if (pair.startsWith("serviceCode=")) {
                    codes.add(Integer.parseInt(pair.substring(12)));
                }
            }
        }
        int limit = c.param("limit") == null ? 50 : Integer.parseInt(c.param("limit"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : s.user.charges) {
            long when = o.get("paymentDate").getAsLong();
            if (when >= from && when <= to && (codes.isEmpty() || codes.contains(o.get("serviceCode").getAsInt()))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("paymentDate").getAsLong(), a.get("paymentDate").getAsLong()));
        JsonArray data = new JsonArray();
        found.stream().limit(limit).forEach(data::add);
        return ok("data", data);
    }

    static StubServer.Reply accept(StubServer.Call c) {
        JsonObject b = body(c);
        if (!b.has("vin")) {
            return error(400, 400);
        }
        if ("DELETE".equals(c.method)) {
            accepted.put(b.get("vin").getAsString(), false);
        } else {
            accepted.put(b.get("vin").getAsString(), true);
        }
        return ok(null, null);
    }

    // ---- helpers

    static JsonObject body(StubServer.Call c) {
        if (c.body == null || !c.body.trim().startsWith("{")) {
            return new JsonObject();
        }
        return JsonParser.parseString(c.body).getAsJsonObject();
    }

    static StubServer.Reply ok(String key, Object value) {
        return ok(key, value, 0);
    }

    /** status 0 with the value under key; a non-zero status is a refusal the app reads as errorCode. */
    static StubServer.Reply ok(String key, Object value, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (key != null) {
            if (value instanceof com.google.gson.JsonElement) {
                o.add(key, (com.google.gson.JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else {
                o.addProperty(key, String.valueOf(value));
            }
        }
        return StubServer.Reply.json(o.toString());
    }

    static StubServer.Reply error(int http, int errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("errorCode", errorCode);
        return StubServer.Reply.status(http, o.toString());
    }

    static String sha256(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : h) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
