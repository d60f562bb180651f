/*
 * Stand-in server routes for the shared library (com.torlelor.common): the vehicle's last known
 * position (find my car). State: the last position each vehicle reported, by VIN. The car reports
 * with POST /targa/vehicle-position/<vin> {"latitude":..,"longitude":..,"altitude":..}; the app
 * reads it with GET /targa/retrieveMyCarLocation/<vin> (Bearer token required), getting the
 * position as a JSON string plus the time it was reported.
 */
package stubserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class CommonRoutes {

    static final String POSITION_PATH = "/targa/retrieveMyCarLocation/";
    static final String REPORT_PATH = "/targa/vehicle-position/";
    /** Error code of the find-my-car reply when the vehicle never reported a position. */
    static final int NO_POSITION = 5000;

    private static final class Position {
        final double latitude, longitude, altitude;
        final long time;

        Position(double latitude, double longitude, double altitude, long time) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.time = time;
        }
    }

    private final Map<String, Position> positions = new ConcurrentHashMap<>();

    public static void register(StubServer s) {
        CommonRoutes r = new CommonRoutes();
        s.route(POSITION_PATH + "*", r::lastPosition);
        s.route(REPORT_PATH + "*", r::report);
    }

    private static String vin(StubServer.Call call, String prefix) {
        return call.path.substring(prefix.length());
    }

    private StubServer.Reply report(StubServer.Call call) throws Exception {
        if (!"POST".equals(call.method)) {
            return StubServer.Reply.status(405, "{\"error\":\"POST a position\"}");
        }
        JSONObject body = new JSONObject(call.body);
        if (!body.has("latitude") || !body.has("longitude")) {
            return StubServer.Reply.status(400, "{\"error\":\"latitude and longitude are required\"}");
        }
        Position p = new Position(body.getDouble("latitude"), body.getDouble("longitude"),
                body.optDouble("altitude", 0), System.currentTimeMillis());
        positions.put(vin(call, REPORT_PATH), p);
        return StubServer.Reply.json(new JSONObject().put("status", 0).toString());
    }

    private StubServer.Reply lastPosition(StubServer.Call call) throws Exception {
        String auth = call.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            return StubServer.Reply.status(401, "{\"status\":1,\"errorCode\":401}");
        }
        String vin = vin(call, POSITION_PATH);
        Position p = positions.get(vin);
        if (p == null) {
            return StubServer.Reply.json(new JSONObject().put("status", 1).put("errorCode", NO_POSITION).toString());
        }
        JSONObject position = new JSONObject().put("latitude", p.latitude).put("longitude", p.longitude)
                .put("altitude", p.altitude);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return StubServer.Reply.json(new JSONObject().put("status", 0).put("vin", vin)
                .put("position", position.toString()).put("dateEvent", format.format(new Date(p.time))).toString());
    }
}
