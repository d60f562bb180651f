/*
 * Stand-in server routes for the Places stand-in (stubs/java .../libraries/places/api): a place store
 * searched by name for autocomplete (inside the location bias first, then nearest to its centre) and
 * looked up by id for details. POST /places/add stores a new place.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MapsRoutes {

    static final class PlaceRow {
        final String id, name, address;
        final double lat, lng;

        PlaceRow(String id, String name, String address, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private static final int MAX_PREDICTIONS = 5;

    final Map<String, PlaceRow> places = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public static void register(StubServer s) {
        MapsRoutes r = new MapsRoutes();
        // a few towns to search from; more come through /places/add
        r.add("Torino", "Piemonte, Italia", 45.0703, 7.6869);
        r.add("Milano", "Lombardia, Italia", 45.4642, 9.1900);
        r.add("Roma", "Lazio, Italia", 41.9028, 12.4964);
        r.add("Napoli", "Campania, Italia", 40.8518, 14.2681);
        r.add("Bologna", "Emilia-Romagna, Italia", 44.4949, 11.3426);
        r.add("Firenze", "Toscana, Italia", 43.7696, 11.2558);
        r.add("Genova", "Liguria, Italia", 44.4056, 8.9463);
        r.add("Verona", "Veneto, Italia", 45.4384, 10.9916);
        s.route("/places/autocomplete", r::autocomplete);
        s.route("/places/details", r::details);
        s.route("/places/add", r::addRoute);
    }

    PlaceRow add(String name, String address, double lat, double lng) {
        PlaceRow p = new PlaceRow("place-" + nextId.getAndIncrement(), name, address, lat, lng);
        places.put(p.id, p);
        return p;
    }

    StubServer.Reply autocomplete(StubServer.Call c) {
        String input = c.param("input");
        if (input == null || input.trim().isEmpty()) {
            return StubServer.Reply.status(400, "{\"status\":\"INVALID_REQUEST\",\"error\":\"input missing\"}");
        }
        String needle = input.trim().toLowerCase(Locale.ROOT);
        double[] bias = parseBounds(c.param("bounds"));
        List<PlaceRow> found = new ArrayList<>();
        for (PlaceRow p : places.values()) {
            if (p.name.toLowerCase(Locale.ROOT).contains(needle) || p.address.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(p);
            }
        }
        Comparator<PlaceRow> order = Comparator.comparing((PlaceRow p) -> !p.name.toLowerCase(Locale.ROOT).startsWith(needle));
        if (bias != null) {
            double cLat = (bias[0] + bias[2]) / 2, cLng = (bias[1] + bias[3]) / 2;
            order = Comparator.comparing((PlaceRow p) -> !inside(bias, p)).thenComparing(order)
                    .thenComparingDouble(p -> (p.lat - cLat) * (p.lat - cLat) + (p.lng - cLng) * (p.lng - cLng));
        }
        found.sort(order.thenComparing(p -> p.name));
        StringBuilder sb = new StringBuilder("{\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK")
                .append("\",\"predictions\":[");
        for (int i = 0; i < found.size() && i < MAX_PREDICTIONS; i++) {
            PlaceRow p = found.get(i);
            sb.append(i > 0 ? "," : "").append("{\"place_id\":\"").append(esc(p.id)).append("\",\"primary_text\":\"")
                    .append(esc(p.name)).append("\",\"secondary_text\":\"").append(esc(p.address)).append("\"}");
        }
        return StubServer.Reply.json(sb.append("]}").toString());
    }

    StubServer.Reply details(StubServer.Call c) {
        String id = c.param("place_id");
        PlaceRow p = id == null ? null : places.get(id);
        if (p == null) {
            return StubServer.Reply.status(404, "{\"status\":\"NOT_FOUND\"}");
        }
        String fields = c.param("fields");
        boolean all = fields == null || fields.isEmpty();
        List<String> f = all ? new ArrayList<>() : List.of(fields.split(","));
        StringBuilder sb = new StringBuilder("{\"status\":\"OK\",\"place\":{\"id\":\"").append(esc(p.id)).append('"');
        if (all || f.contains("name")) {
            sb.append(",\"name\":\"").append(esc(p.name)).append('"');
        }
        if (all || f.contains("address")) {
            sb.append(",\"address\":\"").append(esc(p.address)).append('"');
        }
        if (all || f.contains("lat_lng")) {
            sb.append(",\"lat\":").append(p.lat).append(",\"lng\":").append(p.lng);
        }
        return StubServer.Reply.json(sb.append("}}").toString());
    }

    StubServer.Reply addRoute(StubServer.Call c) {
        if (!"POST".equals(c.method)) {
            return StubServer.Reply.status(405, "{\"status\":\"INVALID_REQUEST\"}");
        }
        try {
            PlaceRow p = add(c.param("name"), c.param("address") == null ? "" : c.param("address"),
                    Double.parseDouble(c.param("lat")), Double.parseDouble(c.param("lng")));
            return StubServer.Reply.json("{\"status\":\"OK\",\"place_id\":\"" + esc(p.id) + "\"}");
        } catch (RuntimeException e) {
            return StubServer.Reply.status(400, "{\"status\":\"INVALID_REQUEST\"}");
        }
    }

    /** "south,west|north,east" -> {south, west, north, east}, or null. */
    static double[] parseBounds(String s) {
        if (s == null) {
            return null;
        }
        try {
            String[] corners = s.split("\\|");
            String[] sw = corners[0].split(","), ne = corners[1].split(",");
            return new double[]{Double.parseDouble(sw[0]), Double.parseDouble(sw[1]),
                    Double.parseDouble(ne[0]), Double.parseDouble(ne[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean inside(double[] b, PlaceRow p) {
        boolean lngIn = b[1] <= b[3] ? (b[1] <= p.lng && p.lng <= b[3]) : (b[1] <= p.lng || p.lng <= b[3]);
        return b[0] <= p.lat && p.lat <= b[2] && lngIn;
    }

    static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
