/*
 * Stand-in server routes for EcoDrive (com.selledor.ecodrive): users enrolled through the
 * registration page, their vehicles (created by the add-car wizard, found by NIP), journeys computed
 * from the car data files the app uploads, badges, the eco-index trend and the community figures.
 * JSON in the shapes the app's Jackson models read (WCF style "<Method>Result", .NET dates
 * "/Date(ms)/"); faults answer HTTP 500 with {"Fault": name, "AdditionalInfo": text}.
 *
 * The car data file ("edd*.bin") is read as text records "seconds,speedKmh,rpm,gear", one sample a
 * line, with an optional first line "start,<epoch ms>"; each file gives one journey.
 */
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;


public class EcoDriveRoutes {

    static final String BASE = "/ecoDrive/";
    /** Grams of CO2 a litre of petrol gives, and the baseline consumption savings are measured from. */
    static final double CO2_PER_LITRE = 2310, BASELINE_L_PER_100KM = 7.0, PRICE_PER_LITRE = 1.8;

    static final class User {
        String fiatId, userId, email, market;
        boolean verified = true;
        final List<String> vehicleIds = new ArrayList<>();
        int accesses;
    }

    static final class Vehicle {
        String vehicleId, nip, registration, colour, modelId, ownerFiatId;
        boolean startStop;
        int defaultLoad;
        final List<Map<String, Object>> journeys = new ArrayList<>();
        final Set<Integer> badges = new TreeSet<>();
    }

    static final class Upload {
        String id, vehicleId, state = "Processing";
        final List<String> journeyIds = new ArrayList<>();
        long start;
    }

    final ObjectMapper json = new ObjectMapper();
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, Vehicle> vehicles = new ConcurrentHashMap<>();
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    final Map<String, Integer> renderingMaps = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    /** Models and colours of the registry (the catalogue the wizard picks from). */
    static final String[][] MODELS = {{"29", "500", "false", "true"}, {"12", "Panda", "false", "true"},
            {"263", "Doblo Cargo", "true", "false"}, {"21", "Ducato", "true", "false"}, {"123", "595", "false", "true"}};
    static final String[][] COLOURS = {{"8", "white", "Bianco"}, {"3", "black", "Nero"}, {"5", "red", "Rosso"}, {"6", "blue", "Blu"}};

    public static void register(StubServer s) {
        EcoDriveRoutes r = new EcoDriveRoutes();
        s.route(BASE + "registrationLRNoEcoDrive", r::registration);
        s.route(BASE + "registrationLRNoCompleteEcoDrive", r::registration);
        s.route(BASE + "GOTOCHOICEVEHICLE", r::chooseVehicle);
        s.route(BASE + "ssoValidateToken", r::validateToken);
        s.route(BASE + "setUserAccessToService", r::access);
        s.route(BASE + "getUser", r::getUser);
        s.route(BASE + "getVehicleForNip", r::vehicleForNip);
        s.route(BASE + "getTrend", r::trend);
        s.route(BASE + "getJourneyModifiedSince", r::journeysSince);
        s.route(BASE + "getMobileWonBadges", r::getBadges);
        s.route(BASE + "setMobileWonBadges", r::setBadges);
        s.route(BASE + "ecovilleAggregation", r::ecoville);
        s.route(BASE + "updateDefaultLoad", r::defaultLoad);
        s.route(BASE + "getAllModelsFromMapping", r::models);
        s.route(BASE + "getAllColors", r::colours);
        s.route(BASE + "getVehiclesFromMapping", r::versions);
        s.route(BASE + "createVehicle", r::createVehicle);
        s.route(BASE + "getEcodriveVehicleImage", r::vehicleImage);
        s.route(BASE + "JourneySrv.svc/json/uploadDataRenderingMap", r::uploadMap);
        s.route(BASE + "JourneySrv.svc/json/uploadBinFile", r::uploadBin);
        s.route(BASE + "getUploadStatus", r::uploadStatus);
        s.route(BASE + "getIncompleteJourneys", r::incomplete);
        s.route(BASE + "updateJourneys", r::updateJourneys);
        s.route(BASE + "updateDriverExt", r::authenticatedVoid);
        s.route(BASE + "synchFleetData", r::authenticatedVoid);
    }

    // ---------------------------------------------------------------- helpers

    static StubServer.Reply fault(String name, String info) {
        return new StubServer.Reply(500, "application/json",
                "{\"Fault\":\"" + name + "\",\"AdditionalInfo\":\"" + info.replace("\"", "'") + "\"}");
    }

    StubServer.Reply result(String method, Object value) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(method + "Result", value);
        return StubServer.Reply.json(json.writeValueAsString(m));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> body(StubServer.Call c) throws Exception {
        if (c.body == null || !c.body.trim().startsWith("{")) {
            return new LinkedHashMap<>();
        }
        return json.readValue(c.body, Map.class);
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The fiat id inside an EcoDrive token "$SSO$|fiatId|accessToken", or null when malformed. */
    static String fiatIdOf(String authToken) {
        if (authToken == null) {
            return null;
        }
        String[] parts = authToken.split("\\|");
        if (parts.length != 3 || !"$SSO$".equals(parts[0]) || parts[1].isEmpty() || parts[2].isEmpty()) {
            return null;
        }
        return parts[1];
    }

    /** The token's user, or null; the caller answers the fault. */
    User user(String authToken) {
        String fiatId = fiatIdOf(authToken);
        return fiatId == null ? null : users.get(fiatId);
    }

    StubServer.Reply noUser(String authToken) {
        return fiatIdOf(authToken) == null ? fault("AuthenticationFault", "invalid token")
                : fault("UserNotOnEcoDriveFault", "user not registered on EcoDrive");
    }

    /** The vehicle when the user drives it. */
    Vehicle vehicleOf(User u, String vehicleId) {
        return vehicleId != null && u.vehicleIds.contains(vehicleId) ? vehicles.get(vehicleId) : null;
    }

    static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    static long parseDate(Object v) {
        if (v == null) {
            return 0;
        }
        String s = String.valueOf(v);
        int open = s.indexOf('('), end = s.length();
        for (int i = open + 2; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '+' || ch == '-' || ch == ')') {
                end = i;
                break;
            }
        }
        return open < 0 ? Long.parseLong(s) : Long.parseLong(s.substring(open + 1, end));
    }

    Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UserId", u.userId);
        m.put("EmailAddress", u.email);
        m.put("IsVerified", u.verified);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("FiatId", u.fiatId);
        info.put("LRProfileCompleted", Boolean.TRUE);
        m.put("UserInfo", info);
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("Market", u.market);
        code.put("Region", "");
        Map<String, Object> market = new LinkedHashMap<>();
        market.put("Code", code);
        boolean uk = "UK".equals(u.market);
        market.put("CurrencyName", uk ? "Pound" : "Euro");
        market.put("CurrencySymbol", uk ? "£" : "€");
        market.put("CurrencySymbolLeft", uk);
        market.put("DistanceFormat", uk ? 1 : 0);
        market.put("FuelEfficiencyFormat", uk ? 3 : 0);
        market.put("LengthFormat", 0);
        market.put("MassFormat", 0);
        market.put("VolumeFormat", uk ? 1 : 0);
        m.put("Market", market);
        List<Object> drivers = new ArrayList<>();
        for (String id : u.vehicleIds) {
            Vehicle v = vehicles.get(id);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("DriverId", u.userId + "-" + id);
            d.put("IsOwner", u.fiatId.equals(v.ownerFiatId));
            d.put("DefaultLoad", v.defaultLoad);
            d.put("Vehicle", vehicleJson(v));
            drivers.add(d);
        }
        m.put("Drivers", drivers);
        return m;
    }

    Map<String, Object> vehicleJson(Vehicle v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("VehicleId", v.vehicleId);
        m.put("Nip", v.nip);
        m.put("Registration", v.registration);
        m.put("Colour", v.colour);
        m.put("IsStartStop", v.startStop);
        if (v.modelId != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("ModelId", v.modelId);
            for (String[] model : MODELS) {
                if (model[0].equals(v.modelId)) {
                    info.put("ModelCommercialName", model[1]);
                }
            }
            m.put("vehicleInfo", info);
        }
        return m;
    }

    // ---------------------------------------------------------------- registration and users

    /** GET: the enrolment page for the user of the AuthToken in the query; POST (form): enrols that user. */
    StubServer.Reply registration(StubServer.Call c) throws Exception {
        String fiatId = c.param("fiatId");
        if ("POST".equals(c.method)) {
            if (fiatId == null || fiatId.isEmpty()) {
                return StubServer.Reply.status(400, "{\"error\":\"fiatId missing\"}");
            }
            User u = users.computeIfAbsent(fiatId, k -> new User());
            u.fiatId = fiatId;
            if (u.userId == null) {
                u.userId = "U" + ids.getAndIncrement();
            }
            u.email = c.param("email") != null ? c.param("email") : fiatId + "@example.invalid";
            u.market = c.param("market") != null ? c.param("market") : "IT";
            StubServer.Reply next = new StubServer.Reply(303, "text/html; charset=utf-8", "");
            next.location = BASE + "GOTOCHOICEVEHICLE?fiatId=" + URLEncoder.encode(fiatId, StandardCharsets.UTF_8);
            return next;
        }
        String id = fiatIdOf(c.param("AuthToken"));
        if (id == null) {
            return fault("AuthenticationFault", "invalid token");
        }
        return new StubServer.Reply(200, "text/html; charset=utf-8", "<html><body><form method=\"post\" action=\""
                + c.path + "\"><input type=\"hidden\" name=\"fiatId\" value=\"" + id.replace("\"", "")
                + "\"/><input name=\"email\"/><input name=\"market\" value=\"IT\"/>"
                + "<input type=\"submit\" value=\"Register\"/></form></body></html>");
    }

    /** The step after enrolment, where the app closes its page and the user picks a car in the app. */
    StubServer.Reply chooseVehicle(StubServer.Call c) {
        User u = users.get(String.valueOf(c.param("fiatId")));
        return u == null ? fault("UserNotOnEcoDriveFault", "user not registered on EcoDrive")
                : new StubServer.Reply(200, "text/html; charset=utf-8", "<html><body><p id=\"done\">Registered " + u.email + "</p></body></html>");
    }

    StubServer.Reply validateToken(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        String fiatId = str(b, "fiatId"), token = str(b, "accessToken");
        if (fiatId == null || fiatId.isEmpty() || token == null || token.isEmpty()) {
            return fault("AuthenticationFault", "token not valid");
        }
        return result("SSOValidateToken", Boolean.TRUE);
    }

    StubServer.Reply access(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        u.accesses++;
        return StubServer.Reply.json("");
    }

    StubServer.Reply getUser(StubServer.Call c) throws Exception {
        String token = str(body(c), "authToken");
        User u = user(token);
        return u == null ? noUser(token) : result("GetUser", userJson(u));
    }

    StubServer.Reply vehicleForNip(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        String nip = str(b, "nip");
        for (Vehicle v : vehicles.values()) {
            if (nip != null && nip.equals(v.nip)) {
                if (!u.vehicleIds.contains(v.vehicleId)) {
                    // another driver of a car already on EcoDrive
                    u.vehicleIds.add(v.vehicleId);
                }
                return result("GetVehicleForNip", vehicleJson(v));
            }
        }
        return fault("InvalidOperationFault", "no vehicle for NIP " + nip);
    }

    StubServer.Reply createVehicle(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> in = (Map<String, Object>) b.get("vehicle");
        if (in == null) {
            return fault("BadRequestFault", "vehicle missing");
        }
        String nip = str(in, "Nip");
        for (Vehicle existing : vehicles.values()) {
            if (nip != null && nip.equals(existing.nip)) {
                return fault("BadRequestFault", "NIP already registered");
            }
        }
        Vehicle v = new Vehicle();
        v.vehicleId = "V" + ids.getAndIncrement();
        v.nip = nip;
        v.registration = str(in, "Registration");
        v.colour = str(in, "Colour");
        v.startStop = Boolean.TRUE.equals(in.get("IsStartStop"));
        Object info = in.get("vehicleInfo");
        if (info instanceof Map) {
            v.modelId = str((Map<String, Object>) info, "ModelId");
        } else if (str(in, "EcoIndexSpecId") != null) { // the wizard names the version: its model leads
            v.modelId = str(in, "EcoIndexSpecId").split("-")[0];
        }
        Object load = b.get("defaultLoad");
        v.defaultLoad = load instanceof Number ? ((Number) load).intValue() : 0;
        v.ownerFiatId = u.fiatId;
        vehicles.put(v.vehicleId, v);
        u.vehicleIds.add(v.vehicleId);
        return result("CreateVehicle", v.vehicleId);
    }

    StubServer.Reply defaultLoad(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        Vehicle v = vehicleOf(u, str(b, "vehicleId"));
        Object load = b.get("defaultLoad");
        if (v == null || !(load instanceof Number) || ((Number) load).intValue() < 0) {
            return fault("BadRequestFault", "vehicle or load not valid");
        }
        v.defaultLoad = ((Number) load).intValue();
        return StubServer.Reply.json("");
    }

    StubServer.Reply authenticatedVoid(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        String token = str(b, "authToken") != null ? str(b, "authToken") : str(b, "authtoken");
        return user(token) == null ? noUser(token) : StubServer.Reply.json("");
    }

    // ---------------------------------------------------------------- registry

    StubServer.Reply models(StubServer.Call c) throws Exception {
        String token = str(body(c), "authToken");
        if (user(token) == null) {
            return noUser(token);
        }
        List<Object> list = new ArrayList<>();
        int ord = 1;
        for (String[] model : MODELS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", model[0]);
            m.put("Name", model[1]);
            m.put("CommercialName", model[1]);
            m.put("IsProfessional", Boolean.parseBoolean(model[2]));
            m.put("ShowStartStop", Boolean.parseBoolean(model[3]));
            m.put("Ord", ord++);
            list.add(m);
        }
        return result("GetAllModels_FromMapping", list);
    }

    StubServer.Reply colours(StubServer.Call c) throws Exception {
        String token = str(body(c), "authToken");
        if (user(token) == null) {
            return noUser(token);
        }
        List<Object> list = new ArrayList<>();
        for (String[] colour : COLOURS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", colour[0]);
            m.put("Name", colour[1]);
            m.put("CommercialName", colour[2]);
            list.add(m);
        }
        return result("GetAllColors", list);
    }

    /** Versions (doors, fuel, engine, gearbox) of each model: one for cars, one for vans (professional). */
    static final String[][] VERSIONS = {{"5", "5 doors", "1", "Petrol", "12", "1.2 69 CV", "1", "Manual"},
            {"4", "4 doors", "2", "Diesel", "16", "1.6 105 CV", "1", "Manual"}};

    /** The model's versions matching the ids the add-car wizard has chosen so far (empty: any). */
    StubServer.Reply versions(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        if (user(str(b, "authToken")) == null) {
            return noUser(str(b, "authToken"));
        }
        String[] chosen = {str(b, "noOfDoorsId"), str(b, "fuelTypeId"), str(b, "engineId"), str(b, "gearboxId")};
        List<Object> list = new ArrayList<>();
        for (String[] model : MODELS) {
            String[] v = VERSIONS[Boolean.parseBoolean(model[2]) ? 1 : 0];
            boolean matches = model[0].equals(str(b, "modelId"));
            for (int i = 0; i < chosen.length; i++) {
                matches &= chosen[i] == null || chosen[i].isEmpty() || chosen[i].equals(v[2 * i]);
            }
            if (matches) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ModelId", model[0]);
                m.put("ModelCommercialName", model[1]);
                String[] keys = {"NoOfDoors", "FuelType", "Engine", "Gearbox"};
                for (int i = 0; i < keys.length; i++) {
                    m.put(keys[i] + "Id", v[2 * i]);
                    m.put(keys[i] + "CommercialName", v[2 * i + 1]);
                }
                m.put("EcoIndexSpecId", model[0] + "-" + v[0] + "-" + v[2] + "-" + v[4] + "-" + v[6]);
                m.put("IsStartStop", Boolean.parseBoolean(model[3]));
                list.add(m);
            }
        }
        return result("GetVehicles_FromMapping", list);
    }

    /** A picture of the model in the colour asked for: a car-shaped block in that colour. */
    StubServer.Reply vehicleImage(StubServer.Call c) throws Exception {
        if (user(c.param("authToken")) == null) {
            return noUser(c.param("authToken"));
        }
        String colourId = c.param("colourId");
        Color colour = Color.LIGHT_GRAY;
        for (String[] known : COLOURS) {
            if (known[0].equals(colourId)) {
                colour = new Color[]{Color.WHITE, Color.BLACK, Color.RED, Color.BLUE}[java.util.Arrays.asList(COLOURS).indexOf(known)];
            }
        }
        BufferedImage image = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 160, 80);
        g.setColor(colour);
        g.fillRect(20, 30, 120, 30);
        g.fillRect(50, 12, 60, 20);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(35, 52, 20, 20);
        g.fillOval(105, 52, 20, 20);
        g.dispose();
        return StubServer.Reply.png(image);
    }

    // ---------------------------------------------------------------- journeys

    StubServer.Reply uploadMap(StubServer.Call c) throws Exception {
        if (user(c.param("authToken")) == null) {
            return noUser(c.param("authToken"));
        }
        String id = "M" + ids.getAndIncrement();
        renderingMaps.put(id, c.bytes.length);
        return result("UploadDataRenderingMap", id);
    }

    /** Reads the car data file into one journey of the vehicle; the upload then reports it. */
    StubServer.Reply uploadBin(StubServer.Call c) throws Exception {
        User u = user(c.param("authToken"));
        if (u == null) {
            return noUser(c.param("authToken"));
        }
        Vehicle v = vehicleOf(u, c.param("vehicleId"));
        if (v == null) {
            return fault("AuthorisationFault", "vehicle not driven by this user");
        }
        if (!renderingMaps.containsKey(String.valueOf(c.param("serverDataRenderingMapId")))) {
            return fault("BadRequestFault", "unknown data rendering map");
        }
        Upload up = new Upload();
        up.id = "UP" + ids.getAndIncrement();
        up.vehicleId = v.vehicleId;
        Map<String, Object> journey = journeyFromRecords(new String(c.bytes, StandardCharsets.UTF_8), v);
        if (journey == null) {
            up.state = "Failed";
        } else {
            synchronized (v.journeys) {
                v.journeys.add(journey);
            }
            up.state = "Successful";
            up.journeyIds.add((String) journey.get("JourneyId"));
            up.start = parseDate(journey.get("StartTime"));
        }
        uploads.put(up.id, up);
        return result("UploadBinFile", up.id);
    }

    /**
     * One journey from samples "seconds,speedKmh,rpm,gear": distance from speed over time, fuel
     * from distance and revs, and four 0-5 scores (gear use, steady speed, acceleration and
     * deceleration smoothness) whose mean times 20 is the eco index.
     */
    Map<String, Object> journeyFromRecords(String text, Vehicle v) {
        long start = System.currentTimeMillis();
        List<double[]> samples = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            String[] f = line.trim().split(",");
            try {
                if (f.length == 2 && f[0].equals("start")) {
                    start = Long.parseLong(f[1].trim());
                } else if (f.length == 4) {
                    samples.add(new double[]{Double.parseDouble(f[0]), Double.parseDouble(f[1]),
                            Double.parseDouble(f[2]), Double.parseDouble(f[3])});
                }
            } catch (NumberFormatException e) {
                // not a sample line
            }
        }
        if (samples.size() < 2) {
            return null;
        }
        double km = 0, speedSum = 0, speedSq = 0, hardAcc = 0, hardDec = 0, highRev = 0;
        for (int i = 1; i < samples.size(); i++) {
            double[] a = samples.get(i - 1), b = samples.get(i);
            double dt = Math.max(b[0] - a[0], 1e-3);
            km += (a[1] + b[1]) / 2 * dt / 3600.0;
            double accel = (b[1] - a[1]) / 3.6 / dt; // m/s2
            if (accel > 1.5) {
                hardAcc++;
            } else if (accel < -2.0) {
                hardDec++;
            }
            if (b[2] > 2500) {
                highRev++;
            }
            speedSum += b[1];
            speedSq += b[1] * b[1];
        }
        int n = samples.size() - 1;
        double mean = speedSum / n, sd = Math.sqrt(Math.max(speedSq / n - mean * mean, 0));
        double gearScore = 5 * (1 - highRev / n);
        double steadyScore = mean <= 0 ? 0 : 5 * Math.max(0, 1 - sd / mean);
        double accScore = 5 * (1 - hardAcc / n), decScore = 5 * (1 - hardDec / n);
        int ecoIndex = (int) Math.round((gearScore + steadyScore + accScore + decScore) / 4 * 20);
        double litres = km * BASELINE_L_PER_100KM / 100 * (0.8 + 0.4 * (1 - ecoIndex / 100.0));
        long end = start + (long) ((samples.get(samples.size() - 1)[0] - samples.get(0)[0]) * 1000);

        Map<String, Object> j = new LinkedHashMap<>();
        j.put("JourneyId", "J" + ids.getAndIncrement());
        j.put("StartTime", date(start));
        j.put("EndTime", date(end));
        j.put("LastModified", date(System.currentTimeMillis()));
        j.put("EcoIndex", ecoIndex);
        j.put("JourneyType", mean < 50 ? "1" : mean < 90 ? "2" : "3");
        j.put("Distance", round(km));
        j.put("Cost", round(litres * PRICE_PER_LITRE));
        j.put("CO2Emitted", round(litres * CO2_PER_LITRE / 1000));
        List<Object> scores = new ArrayList<>();
        String[] names = {"GearEfficiency", "SteadySpeed", "AccelerationSmoothness", "DecelerationSmoothness"};
        double[] values = {gearScore, steadyScore, accScore, decScore};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("DrivingCategory", names[i]);
            s.put("Score", round(values[i]));
            scores.add(s);
        }
        j.put("DrivingCategoryScores", scores);
        Map<String, Object> fuel = new LinkedHashMap<>();
        fuel.put("CO2Emitted", round(litres * CO2_PER_LITRE / 1000));
        fuel.put("Cost", round(litres * PRICE_PER_LITRE));
        fuel.put("Distance", round(km));
        fuel.put("Efficiency", km > 0 ? round(litres / km * 100) : 0);
        fuel.put("FuelConsumed", round(litres));
        fuel.put("Ratio", 1.0);
        fuel.put("PricePerUnit", PRICE_PER_LITRE);
        j.put("ConventionalFuelSummary", fuel);
        Map<String, Object> load = new LinkedHashMap<>();
        load.put("HasLoad", v.defaultLoad > 0);
        load.put("Value", v.defaultLoad);
        j.put("Load", load);
        return j;
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    StubServer.Reply uploadStatus(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        if (user(str(b, "authToken")) == null) {
            return noUser(str(b, "authToken"));
        }
        Upload up = uploads.get(String.valueOf(str(b, "uploadID")));
        if (up == null) {
            return fault("BadRequestFault", "unknown upload");
        }
        List<String> states = List.of("Successful", "Processing", "Failed");
        List<String> results = List.of("Successful", "Failed", "Processing");
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("State", states.indexOf(up.state));
        status.put("StatusDescription", up.state); // the state by name: what the upload service compares
        List<Object> journeys = new ArrayList<>();
        for (String id : up.journeyIds) {
            Map<String, Object> js = new LinkedHashMap<>();
            js.put("JourneyID", id);
            js.put("Result", results.indexOf("Successful"));
            js.put("ResultDescription", "");
            js.put("StartDate", date(up.start));
            journeys.add(js);
        }
        status.put("Journeys", journeys);
        return result("GetUploadStatus", status);
    }

    StubServer.Reply incomplete(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        Vehicle v = vehicleOf(u, str(b, "vehicleId"));
        if (v == null) {
            return fault("AuthorisationFault", "vehicle not driven by this user");
        }
        // journeys still missing their load when the vehicle carries one
        List<Object> list = new ArrayList<>();
        synchronized (v.journeys) {
            for (Map<String, Object> j : v.journeys) {
                @SuppressWarnings("unchecked")
                Map<String, Object> load = (Map<String, Object>) j.get("Load");
                if (v.defaultLoad > 0 && !Boolean.TRUE.equals(load.get("HasLoad"))) {
                    list.add(j);
                }
            }
        }
        return result("GetIncompleteJourneys", list);
    }

    @SuppressWarnings("unchecked")
    StubServer.Reply updateJourneys(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        Object updates = b.get("journeyUpdates");
        if (updates instanceof List) {
            for (Object o : (List<Object>) updates) {
                Map<String, Object> up = (Map<String, Object>) o;
                for (String id : u.vehicleIds) {
                    Vehicle v = vehicles.get(id);
                    synchronized (v.journeys) {
                        for (Map<String, Object> j : v.journeys) {
                            if (j.get("JourneyId").equals(up.get("JourneyId"))) {
                                Map<String, Object> load = (Map<String, Object>) j.get("Load");
                                Object value = up.get("Load");
                                load.put("Value", value);
                                load.put("HasLoad", value instanceof Number && ((Number) value).intValue() > 0);
                                j.put("LastModified", date(System.currentTimeMillis()));
                            }
                        }
                    }
                }
            }
        }
        return StubServer.Reply.json("");
    }

    StubServer.Reply journeysSince(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        Vehicle v = vehicleOf(u, str(b, "vehicleId"));
        if (v == null) {
            return fault("AuthorisationFault", "vehicle not driven by this user");
        }
        long since = parseDate(b.get("modifiedDateUTC"));
        List<Object> list = new ArrayList<>();
        synchronized (v.journeys) {
            for (Map<String, Object> j : v.journeys) {
                if (parseDate(j.get("LastModified")) > since) {
                    list.add(j);
                }
            }
        }
        return result("GetJourneyModifiedSince", list);
    }

    /** The trend baseline: mean eco index of the vehicle's last ten journeys (0 without any). */
    StubServer.Reply trend(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        Vehicle v = vehicleOf(u, str(b, "vehicleId"));
        if (v == null) {
            return fault("AuthorisationFault", "vehicle not driven by this user");
        }
        List<Map<String, Object>> js;
        synchronized (v.journeys) {
            js = new ArrayList<>(v.journeys);
        }
        js.sort((x, y) -> Long.compare(parseDate(x.get("StartTime")), parseDate(y.get("StartTime"))));
        List<Map<String, Object>> last = js.subList(Math.max(0, js.size() - 10), js.size());
        int sum = 0;
        for (Map<String, Object> j : last) {
            sum += ((Number) j.get("EcoIndex")).intValue();
        }
        return result("GetTrend", last.isEmpty() ? 0 : Math.round((float) sum / last.size()));
    }

    // ---------------------------------------------------------------- badges and community

    StubServer.Reply getBadges(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        Vehicle v = vehicleOf(u, str(b, "vehicleId"));
        if (v == null) {
            return fault("AuthorisationFault", "vehicle not driven by this user");
        }
        synchronized (v.badges) {
            return result("GetMobileWonBadges", new ArrayList<>(v.badges));
        }
    }

    /** Badges won are kept: the set only grows. */
    StubServer.Reply setBadges(StubServer.Call c) throws Exception {
        Map<String, Object> b = body(c);
        User u = user(str(b, "authToken"));
        if (u == null) {
            return noUser(str(b, "authToken"));
        }
        Vehicle v = vehicleOf(u, str(b, "vehicleId"));
        if (v == null) {
            return fault("AuthorisationFault", "vehicle not driven by this user");
        }
        Object won = b.get("wonBadges");
        if (won instanceof Collection) {
            synchronized (v.badges) {
                for (Object o : (Collection<?>) won) {
                    if (o instanceof Number && ((Number) o).intValue() >= 0 && ((Number) o).intValue() <= 4) {
                        v.badges.add(((Number) o).intValue());
                    }
                }
            }
        }
        return StubServer.Reply.json("");
    }

    /** Users on EcoDrive and the CO2 their journeys saved against the baseline consumption, in kg. */
    StubServer.Reply ecoville(StubServer.Call c) {
        double saved = 0;
        for (Vehicle v : vehicles.values()) {
            synchronized (v.journeys) {
                for (Map<String, Object> j : v.journeys) {
                    double km = ((Number) j.get("Distance")).doubleValue();
                    double emitted = ((Number) j.get("CO2Emitted")).doubleValue();
                    saved += Math.max(0, km * BASELINE_L_PER_100KM / 100 * CO2_PER_LITRE / 1000 - emitted);
                }
            }
        }
        return StubServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><EcovilleAggregation><TotalUsers>"
                + users.size() + "</TotalUsers><TotalCO2Savings>" + round(saved) + "</TotalCO2Savings></EcovilleAggregation>");
    }
}
