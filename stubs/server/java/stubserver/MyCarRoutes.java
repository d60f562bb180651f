/*
 * Stand-in server routes for MyCar (com.torlelor.uc.mycar): user data, live status, timeline, warning
 * delete, dealer locator, LUM texts and images, the vehicle's last event and the social share of a workshop.
 * State: garages (fiat id -> VINs), vehicles (odometer, fuel, doors, tyres, battery, signals) and a
 * dealer store; answers are computed from it and from the request. POST /mycar/vehicle-event/<vin>
 * is what the car reports (a telltale on or off, km driven, fuel, a door), so a vehicle's state moves.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MyCarRoutes {

    static final String BASE = "/mycar";
    static final int SERVICE_INTERVAL_KM = 15000;
    static final int SERVICE_INTERVAL_DAYS = 365;
    static final double TANK_LITRES = 45;
    static final double KM_PER_LITRE = 16;

    /** Texts of the telltales the stand-in car can report: code -> {title, description with images}. */
    static final Map<String, String[]> TELLTALES = new LinkedHashMap<>();

    static {
        TELLTALES.put("T_001", new String[]{"Engine oil pressure", "Stop the engine. <img href=\"oil.png\"/> Check the oil level."});
        TELLTALES.put("T_002", new String[]{"Brake fluid", "Brake fluid level is low. Drive to a workshop."});
        TELLTALES.put("T_003", new String[]{"Tyre pressure", "One tyre is under-inflated. <img href=\"tyre.png\"/> Check the pressures."});
        TELLTALES.put("T_004", new String[]{"Battery charge", "The battery is not charging. <img href=\"battery.png\"/> Drive to a workshop."});
    }

    static final class Signal {
        final String id, code, type;
        final long on;
        final int onKm;
        Long off;
        Integer offKm;
        boolean visible = true;

        Signal(String id, String code, String type, long on, int onKm) {
            this.id = id;
            this.code = code;
            this.type = type;
            this.on = on;
            this.onKm = onKm;
        }
    }

    static final class Vehicle {
        final String vin;
        int odometer;
        double fuelPercent;
        double batteryVolt = 12.6;
        double temperature = 18;
        int lastServiceKm;
        long lastServiceTime;
        long lastUpdate;
        final Set<String> openDoors = new HashSet<>();
        final Map<String, Integer> tyres = new LinkedHashMap<>();
        final List<Signal> signals = new ArrayList<>();

        Vehicle(String vin, long now) {
            this.vin = vin;
            int h = Math.abs(vin.hashCode());
            odometer = 3000 + h % 60000;
            fuelPercent = 20 + h % 70;
            lastServiceKm = odometer - odometer % SERVICE_INTERVAL_KM;
            lastServiceTime = now - (h % 200) * 86400000L;
            lastUpdate = now;
            for (String t : new String[]{"FL", "FR", "RL", "RR"}) {
                tyres.put(t, 0);
            }
        }
    }

    static final class Dealer {
        final String name, address, zip, town, province, tel, email, brands;
        final double lat, lng;

        Dealer(String name, String address, String zip, String town, String province, String tel, String brands, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.zip = zip;
            this.town = town;
            this.province = province;
            this.tel = tel;
            this.email = "service@" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "") + ".example";
            this.brands = brands;
            this.lat = lat;
            this.lng = lng;
        }
    }

    final Map<String, Set<String>> garages = new ConcurrentHashMap<>();
    final Map<String, Vehicle> vehicles = new ConcurrentHashMap<>();
    final Map<String, List<Dealer>> dealersByRegion = new ConcurrentHashMap<>();
    final Set<String> posts = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextSignal = new AtomicInteger(1);

    public static void register(StubServer s) {
        MyCarRoutes r = new MyCarRoutes();
        // region codes as the app sends them (Constants.checkRegionCode): 131 Italy, 112 United Kingdom
        r.dealer("131", new Dealer("Officina Centro", "Via Roma 10", "10121", "Torino", "TO", "5550100111", "fiat,abarth,jeep", 45.0680, 7.6830));
        r.dealer("131", new Dealer("Autoservizi Lingotto", "Via Nizza 230", "10126", "Torino", "TO", "5550100112", "fiat,alfa,lancia", 45.0310, 7.6650));
        r.dealer("131", new Dealer("Garage Rivoli", "Corso Francia 180", "10098", "Rivoli", "TO", "5550100113", "fiat,jeep", 45.0710, 7.5150));
        r.dealer("131", new Dealer("Officina Duomo", "Via Torino 5", "20123", "Milano", "MI", "5550100114", "fiat,alfa,abarth", 45.4630, 9.1880));
        r.dealer("112", new Dealer("Camden Motors", "12 High Street", "NW1 7JE", "London", "LDN", "5550100115", "fiat,jeep,alfa", 51.5390, -0.1420));
        r.dealer("112", new Dealer("Croydon Car Care", "4 London Road", "CR0 2TA", "Croydon", "LDN", "5550100116", "fiat,abarth", 51.3760, -0.1000));
        s.route(BASE + "/retrieve-user-data-rest/sec/1.0.0/*", r::userData);
        s.route(BASE + "/retrieve-vehicle-live-status-rest/sec/1.0.0/*", r::liveStatus);
        s.route(BASE + "/retrieve-vehicle-timeline-rest/sec/1.0.0/*", r::timeline);
        s.route(BASE + "/update-vehicle-signal-rest/sec/1.0.0/*", r::updateSignal);
        s.route(BASE + "/dealer-locator-rest/sec/1.0.0/*", r::dealers);
        s.route(BASE + "/lum/*", r::lum);
        s.route(BASE + "/lum/img/*", r::lumImage);
        s.route(BASE + "/vehicle-event/*", r::vehicleEvent);
        s.route(BASE + "/social/*", r::social);
        s.route("/targa/myCarLastEvent/*", r::lastEvent);
    }

    void dealer(String region, Dealer d) {
        dealersByRegion.computeIfAbsent(region, k -> new ArrayList<>()).add(d);
    }

    // ---------------------------------------------------------------- routes

    /** GET .../retrieve-user-data-rest/sec/1.0.0/<fiatId>?scenario=MYCAR: the user's vehicles. */
    StubServer.Reply userData(StubServer.Call c) {
        String fiatId = tail(c.path);
        if (!authorized(c, fiatId)) {
            return StubServer.Reply.status(401, ko("401", "not authorized"));
        }
        String vin = c.header("x-vin");
        if (vin != null && !vin.isEmpty()) {
            own(fiatId, vin);
        }
        Set<String> vins = garages.getOrDefault(fiatId, new LinkedHashSet<>());
        if (vins.isEmpty()) {
            return StubServer.Reply.json(ko("CVP_204", "no vehicle associated"));
        }
        StringBuilder devices = new StringBuilder();
        for (String v : vins) {
            sep(devices).append("{\"vin\":").append(q(v)).append(",\"parameters\":[")
                    .append(param("BRAND", brandOf(v))).append(',')
                    .append(param("BRAND_DESCRIPTION", brandName(brandOf(v)))).append(',')
                    .append(param("MODEL_TYPE", v.substring(3, 6))).append(',')
                    .append(param("VERSION", "1")).append(',')
                    .append(param("SERIES", "1")).append(',')
                    .append(param("MODEL_DESCRIPTION", brandName(brandOf(v)) + " " + v.substring(3, 6)))
                    .append("]}");
        }
        return StubServer.Reply.json("{\"resultStatus\":{\"status\":\"OK\"},\"userId\":" + q(fiatId)
                + ",\"myCarLastAccessTimestamp\":" + q(ts(System.currentTimeMillis())) + ",\"devices\":[" + devices + "]}");
    }

    /** GET .../retrieve-vehicle-live-status-rest/sec/1.0.0/<vin>?language&modelType&series[&logMet]. */
    StubServer.Reply liveStatus(StubServer.Call c) {
        Vehicle v = vehicleFor(c);
        if (v == null) {
            return StubServer.Reply.json(ko("CVP_204", "vehicle not associated with the user"));
        }
        if ("refresh".equals(c.param("logMet"))) {
            v.lastUpdate = System.currentTimeMillis();
        }
        String base = base(c);
        StringBuilder s = new StringBuilder();
        long t = v.lastUpdate;
        int autonomy = (int) Math.round(v.fuelPercent / 100 * TANK_LITRES * KM_PER_LITRE);
        sep(s).append(status("TOTAL_DISTANCE", t, v.odometer, v.odometer, (int) Math.round(v.odometer * 0.621), "km", "mi"));
        sep(s).append(status("AUDIS", t, v.odometer, autonomy, (int) Math.round(autonomy * 0.621), "km", "mi"));
        sep(s).append(status("FULVL", t, v.odometer, (int) v.fuelPercent, (int) v.fuelPercent, "%", "%"));
        sep(s).append(status("BATVL", t, v.odometer, v.batteryVolt, v.batteryVolt, "V", "V"));
        sep(s).append(status("ETEMF", t, v.odometer, v.temperature, Math.round(v.temperature * 9 / 5 + 32), "C", "F"));
        String[] tyreCodes = {"ISLHF", "ISRHF", "ISLHR", "ISRHR"};
        int i = 0;
        for (int state : v.tyres.values()) {
            sep(s).append(status(tyreCodes[i++], t, v.odometer, state, state, "", ""));
        }
        int failed = (int) v.tyres.values().stream().filter(x -> x > 0).count();
        sep(s).append(status("TPSFS", t, v.odometer, failed, failed, "", ""));
        int kmToService = SERVICE_INTERVAL_KM - (v.odometer - v.lastServiceKm);
        int daysToService = SERVICE_INTERVAL_DAYS - (int) ((System.currentTimeMillis() - v.lastServiceTime) / 86400000L);
        sep(s).append(reminder(v, "DIS2S", kmToService, (int) Math.round(kmToService * 0.621)));
        sep(s).append(reminder(v, "DAY2S", daysToService, daysToService));
        int active = 0;
        for (Signal sig : v.signals) {
            if (sig.off == null) {
                sep(s).append(signal(sig, base));
                active++;
            }
        }
        // the car's status as the app reads it: 100 fine (no active warning), 50 one warning, 0 more
        int userIndex = active == 0 ? 100 : active == 1 ? 50 : 0;
        return StubServer.Reply.json("{\"resultStatus\":{\"status\":\"OK\"},\"vin\":" + q(v.vin) + ",\"lastUpdateTimestamp\":"
                + q(ts(v.lastUpdate)) + ",\"userIndex\":" + userIndex + ",\"signals\":[" + s + "]}");
    }

    /** GET .../retrieve-vehicle-timeline-rest/sec/1.0.0/<vin>?...: telltales not deleted, newest first. */
    StubServer.Reply timeline(StubServer.Call c) {
        Vehicle v = vehicleFor(c);
        if (v == null) {
            return StubServer.Reply.json(ko("CVP_204", "vehicle not associated with the user"));
        }
        String base = base(c);
        List<Signal> list = new ArrayList<>(v.signals);
        // signals come in as reported: the later of two reported in the same millisecond goes first
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((Signal x) -> x.on).reversed());
        StringBuilder s = new StringBuilder();
        for (Signal sig : list) {
            if (sig.visible) {
                sep(s).append(signal(sig, base));
            }
        }
        return StubServer.Reply.json("{\"resultStatus\":{\"status\":\"OK\"},\"vin\":" + q(v.vin) + ",\"lastUpdateTimestamp\":"
                + q(ts(v.lastUpdate)) + ",\"signals\":[" + s + "]}");
    }

    /** PUT .../update-vehicle-signal-rest/sec/1.0.0/<signalId>?visible=false: deletes a solved telltale. */
    StubServer.Reply updateSignal(StubServer.Call c) {
        String id = tail(c.path);
        String fiatId = c.header("x-fiat_id");
        for (String vin : garages.getOrDefault(fiatId == null ? "" : fiatId, new HashSet<>())) {
            Vehicle v = vehicles.get(vin);
            for (Signal sig : v.signals) {
                if (sig.id.equals(id) && sig.visible) {
                    if (sig.off == null) {
                        return StubServer.Reply.json(ko("SIG_409", "the warning is still active"));
                    }
                    sig.visible = !"false".equals(c.param("visible"));
                    return StubServer.Reply.json("{\"resultStatus\":{\"status\":\"OK\"},\"signalId\":" + q(id) + "}");
                }
            }
        }
        return StubServer.Reply.json(ko("SIG_404", "no such warning"));
    }

    /** GET .../dealer-locator-rest/sec/1.0.0/<region>?brand&latitude&longitude&maxDistanceValue&maxDistanceUnit. */
    StubServer.Reply dealers(StubServer.Call c) {
        String region = tail(c.path);
        List<Dealer> store = dealersByRegion.get(region);
        if (store == null) {
            return StubServer.Reply.json(ko("DL_404", "unknown region " + region));
        }
        double lat = Double.parseDouble(c.param("latitude"));
        double lng = Double.parseDouble(c.param("longitude"));
        double max = Double.parseDouble(c.param("maxDistanceValue"));
        boolean miles = "mi".equals(c.param("maxDistanceUnit"));
        String brand = c.param("brand") == null ? "" : c.param("brand");
        List<Object[]> found = new ArrayList<>();
        for (Dealer d : store) {
            double km = JourneyRoutes.distanceKm(lat, lng, d.lat, d.lng);
            double dist = miles ? km * 0.621371 : km;
            if (dist <= max && (brand.isEmpty() || d.brands.contains(brand))) {
                found.add(new Object[]{d, dist});
            }
        }
        found.sort(Comparator.comparingDouble(o -> (Double) o[1]));
        StringBuilder s = new StringBuilder();
        for (Object[] o : found) {
            Dealer d = (Dealer) o[0];
            sep(s).append("{\"companyName\":").append(q(d.name)).append(",\"address\":").append(q(d.address))
                    .append(",\"zipCode\":").append(q(d.zip)).append(",\"town\":").append(q(d.town))
                    .append(",\"province\":").append(q(d.province)).append(",\"tel1\":").append(q(d.tel))
                    .append(",\"email\":").append(q(d.email)).append(",\"distance\":").append(round1((Double) o[1]))
                    .append(",\"latitude\":").append(d.lat).append(",\"longitude\":").append(d.lng).append('}');
        }
        return StubServer.Reply.json("{\"resultStatus\":{\"status\":\"OK\"},\"info\":{\"brand\":" + q(brand) + ",\"country\":"
                + q(region) + ",\"latitude\":" + lat + ",\"longitude\":" + lng + ",\"maxDealers\":" + store.size()
                + ",\"maxDistanceUnit\":" + q(miles ? "mi" : "km") + ",\"maxDistanceValue\":" + max + "},\"dealers\":[" + s + "]}");
    }

    /** GET /mycar/lum/<code>.xml: the text of a telltale in the LUM XML the app parses. */
    StubServer.Reply lum(StubServer.Call c) {
        String name = tail(c.path);
        String code = name.endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
        String[] text = TELLTALES.get(code);
        if (text == null) {
            return StubServer.Reply.status(404, "");
        }
        return StubServer.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DOMM_" + code + "><title>" + xmlEsc(text[0])
                + "</title><image>" + code.toLowerCase(Locale.ROOT) + ".png</image><description>" + text[1]
                + "</description></DOMM_" + code + ">");
    }

    /**
     * GET /mycar/lum/img/<name>.png: a telltale's symbol (its code) or a picture its description names,
     * as a plain PNG the stand-in draws: one filled circle, a colour of its own for each.
     */
    StubServer.Reply lumImage(StubServer.Call c) {
        String name = tail(c.path);
        // hues from azure round to red, none green (the colour of a warning that went off)
        float hue = -1;
        int slot = 0;
        for (Map.Entry<String, String[]> t : TELLTALES.entrySet()) {
            if (name.equals(t.getKey().toLowerCase(Locale.ROOT) + ".png")) {
                hue = 0.55f + 0.45f * slot / (2 * TELLTALES.size());
            } else if (t.getValue()[1].contains("\"" + name + "\"")) {
                hue = 0.55f + 0.45f * (slot + 1) / (2 * TELLTALES.size());
            }
            slot += 2;
        }
        if (hue < 0) {
            return StubServer.Reply.status(404, "");
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D paint = image.createGraphics();
        paint.setColor(Color.getHSBColor(hue, 0.8f, 0.95f));
        paint.fillOval(0, 0, 96, 96);
        paint.dispose();
        return StubServer.Reply.png(image);
    }

    /** POST /mycar/vehicle-event/<vin>: telltale=<code>&on=true|false, km=<driven>, fuel=<percent>, door=<FL..>&open=, tyre=<FL..>&state=. */
    StubServer.Reply vehicleEvent(StubServer.Call c) {
        Vehicle v = vehicle(tail(c.path));
        long now = System.currentTimeMillis();
        if (c.param("km") != null) {
            int km = Integer.parseInt(c.param("km"));
            v.odometer += km;
            v.fuelPercent = Math.max(0, v.fuelPercent - km / KM_PER_LITRE / TANK_LITRES * 100);
        }
        if (c.param("fuel") != null) {
            v.fuelPercent = Double.parseDouble(c.param("fuel"));
        }
        if (c.param("door") != null) {
            if ("true".equals(c.param("open"))) {
                v.openDoors.add(c.param("door"));
            } else {
                v.openDoors.remove(c.param("door"));
            }
        }
        if (c.param("tyre") != null) {
            v.tyres.put(c.param("tyre"), Integer.parseInt(c.param("state")));
        }
        String code = c.param("telltale");
        if (code != null) {
            if (!TELLTALES.containsKey(code)) {
                return StubServer.Reply.status(400, ko("SIG_400", "unknown telltale " + code));
            }
            Signal open = null;
            for (Signal s : v.signals) {
                if (s.code.equals(code) && s.off == null) {
                    open = s;
                }
            }
            if ("false".equals(c.param("on"))) {
                if (open != null) {
                    open.off = now;
                    open.offKm = v.odometer;
                }
            } else if (open == null) {
                v.signals.add(new Signal("S" + nextSignal.getAndIncrement(), code, "TELLTALE", now, v.odometer));
            }
        }
        v.lastUpdate = now;
        return StubServer.Reply.json("{\"status\":0,\"vin\":" + q(v.vin) + ",\"odometer\":" + v.odometer + "}");
    }

    /** GET .../targa/myCarLastEvent/<vin>: the last event the car sent (status 0), or errorCode 5100. */
    StubServer.Reply lastEvent(StubServer.Call c) {
        String vin = tail(c.path);
        Vehicle v = vehicles.get(vin);
        if (v == null) {
            return StubServer.Reply.json("{\"status\":1,\"errorCode\":5100,\"errorDescr\":\"no data from this vehicle\"}");
        }
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = utc.format(new Date(v.lastUpdate)) + "+00:00";
        int autonomy = (int) Math.round(v.fuelPercent / 100 * TANK_LITRES * KM_PER_LITRE);
        StringBuilder tyre = new StringBuilder("{\"dataEventTyre\":").append(q(date));
        v.tyres.forEach((k, s) -> tyre.append(",\"").append(k).append("\":").append(s));
        int failed = (int) v.tyres.values().stream().filter(x -> x > 0).count();
        tyre.append(",\"TyreFailStatus\":").append(failed > 0 ? 1 : 0).append('}');
        StringBuilder doors = new StringBuilder("{\"doorsDateEvent\":").append(q(date));
        for (String d : new String[]{"FL", "FR", "RL", "RR", "Roof", "Trunk"}) {
            doors.append(",\"").append(d).append("\":").append(v.openDoors.contains(d) ? 1 : 0);
        }
        doors.append('}');
        return StubServer.Reply.json("{\"status\":0,\"vin\":" + q(vin) + ",\"dateEvent\":" + q(date) + ",\"odometer\":" + v.odometer
                + ",\"disToServ\":" + (SERVICE_INTERVAL_KM - (v.odometer - v.lastServiceKm))
                + ",\"dayToServ\":" + (SERVICE_INTERVAL_DAYS - (int) ((System.currentTimeMillis() - v.lastServiceTime) / 86400000L))
                + ",\"vehicleStatus\":{\"autonomy\":" + autonomy + ",\"fuelLevel\":" + Math.round(v.fuelPercent) / 100.0
                + ",\"lowFuelLevel\":" + (v.fuelPercent < 10 ? 1 : 0) + ",\"dateEventFuel\":" + q(date)
                + ",\"battery\":" + v.batteryVolt + ",\"batteryDateEvent\":" + q(date)
                + ",\"externalTemperature\":" + v.temperature + ",\"key\":0,\"passengerAirbag\":0"
                + ",\"doors\":" + doors + ",\"tyre\":" + tyre + "}}");
    }

    /** GET|POST /mycar/social/<twitter|facebook>?command=..&userLoginId&userPassword&partnerId[&message]. */
    StubServer.Reply social(StubServer.Call c) {
        String user = c.param("userLoginId");
        String message = c.param("message");
        int status;
        if (user == null || user.isEmpty() || c.param("userPassword") == null || c.param("userPassword").isEmpty()) {
            status = 3;
        } else if (message == null || message.isEmpty()) {
            status = 1;
        } else {
            status = posts.add(tail(c.path) + "|" + user + "|" + message) ? 0 : 16012;
        }
        return StubServer.Reply.json("{\"results\":{\"status\":" + status + "}}");
    }

    // ---------------------------------------------------------------- state helpers

    Vehicle vehicle(String vin) {
        return vehicles.computeIfAbsent(vin, k -> new Vehicle(k, System.currentTimeMillis()));
    }

    void own(String fiatId, String vin) {
        garages.computeIfAbsent(fiatId, k -> new LinkedHashSet<>()).add(vin);
        vehicle(vin);
    }

    /** The vehicle named by the path, when it belongs to the caller (x-fiat_id); the caller's VIN is registered on first use. */
    Vehicle vehicleFor(StubServer.Call c) {
        String vin = tail(c.path);
        String fiatId = c.header("x-fiat_id");
        if (fiatId == null || fiatId.isEmpty() || vin.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, Set<String>> e : garages.entrySet()) {
            if (!e.getKey().equals(fiatId) && e.getValue().contains(vin)) {
                return null;
            }
        }
        own(fiatId, vin);
        return vehicles.get(vin);
    }

    static boolean authorized(StubServer.Call c, String fiatId) {
        String auth = c.header("Authorization");
        return auth != null && !auth.isEmpty() && fiatId.equals(c.header("x-fiat_id"));
    }

    // ---------------------------------------------------------------- JSON helpers

    String signal(Signal s, String base) {
        String[] text = TELLTALES.get(s.code);
        StringBuilder b = new StringBuilder("{\"signalId\":").append(q(s.id)).append(",\"signalCode\":").append(q(s.code))
                .append(",\"signalName\":").append(q(text[0])).append(",\"type\":").append(q(s.type))
                .append(",\"description\":").append(q(text[0]))
                .append(",\"lum\":{\"xmlURL\":").append(q(base + "/lum/" + s.code + ".xml"))
                .append(",\"imgBaseURL\":").append(q(base + "/lum/img")).append(",\"title\":").append(q(text[0]))
                .append(",\"image\":").append(q(s.code.toLowerCase(Locale.ROOT) + ".png")).append('}')
                .append(",\"timestamp\":").append(q(ts(s.on))).append(",\"odometer\":").append(s.onKm)
                .append(",\"visible\":").append(s.visible);
        if (s.off != null) {
            b.append(",\"offTimestamp\":").append(q(ts(s.off))).append(",\"offOdometer\":").append(s.offKm);
        }
        return b.append('}').toString();
    }

    static String status(String code, long t, int odometer, Object eu, Object usa, String unitEu, String unitUsa) {
        return "{\"signalId\":" + q(code + "-" + t) + ",\"signalCode\":" + q(code) + ",\"type\":\"STATUS\",\"timestamp\":" + q(ts(t))
                + ",\"odometer\":" + odometer + ",\"valueEU\":" + q(String.valueOf(eu)) + ",\"valueUSA\":" + q(String.valueOf(usa))
                + ",\"unitEU\":" + q(unitEu) + ",\"unitUSA\":" + q(unitUsa) + "}";
    }

    static String reminder(Vehicle v, String code, int eu, int usa) {
        return "{\"signalId\":" + q(code + "-" + v.lastServiceKm) + ",\"signalCode\":" + q(code) + ",\"type\":\"REMINDER\",\"timestamp\":"
                + q(ts(v.lastUpdate)) + ",\"odometer\":" + v.odometer + ",\"valueEU\":" + q(String.valueOf(eu))
                + ",\"valueUSA\":" + q(String.valueOf(usa)) + "}";
    }

    static String ko(String code, String description) {
        return "{\"resultStatus\":{\"status\":\"KO\",\"errorCode\":" + q(code) + ",\"errorDescription\":" + q(description) + "}}";
    }

    static String param(String name, String value) {
        return "{\"name\":" + q(name) + ",\"value\":" + q(value) + "}";
    }

    static String brandOf(String vin) {
        String[] codes = {"00", "83", "57", "66", "70"};
        return codes[Math.abs(vin.hashCode()) % codes.length];
    }

    static String brandName(String code) {
        switch (code) {
            case "83":
                return "Alfa Romeo";
            case "57":
                return "Jeep";
            case "66":
                return "Abarth";
            case "70":
                return "Lancia";
            default:
                return "Fiat";
        }
    }

    static String base(StubServer.Call c) {
        String host = c.header("Host");
        return "http://" + (host == null ? "127.0.0.1:" + StubServer.PORT : host) + BASE;
    }

    static String ts(long millis) {
        // the form mycar Utils.fromTimestampStringToDate reads: 23 characters, then the offset
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis)) + "+00:00";
    }

    static String tail(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static StringBuilder sep(StringBuilder b) {
        return b.length() > 0 ? b.append(',') : b;
    }

    static double round1(double d) {
        return Math.round(d * 10) / 10.0;
    }

    static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\');
            }
            b.append(ch);
        }
        return b.append('"').toString();
    }

    static String xmlEsc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
