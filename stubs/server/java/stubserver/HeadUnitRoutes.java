/*
 * Stand-in server routes for the head-unit link's sign-in (the PCF stand-in in stubs/java posts
 * here, at SIGNIN_URL of its configuration). A sign-in needs a partner id, a user id and an access
 * token that has not been revoked; it opens a session for the user. POST /pcf/revoke (userLoginId,
 * userPassword) makes the backend refuse that token from then on, as when it expires or is withdrawn.
 */
package stubserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HeadUnitRoutes {

    /** user id -> open session */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** partner id -> user id of its session */
    final Map<String, String> partnerUser = new ConcurrentHashMap<>();
    final Set<String> revoked = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextSession = new AtomicInteger(1);

    public static void register(StubServer s) {
        HeadUnitRoutes r = new HeadUnitRoutes();
        s.route("/pcf/signin", r::signin);
        s.route("/pcf/signout", r::signout);
        s.route("/pcf/revoke", r::revoke);
        s.route("/pcf/session", r::session);
    }

    StubServer.Reply signin(StubServer.Call c) {
        if (!"POST".equals(c.method)) {
            return StubServer.Reply.status(405, "{\"error\":\"POST only\"}");
        }
        String partner = c.param("partnerId");
        String user = c.param("userLoginId");
        String token = c.param("userPassword");
        if (partner == null || partner.isEmpty()) {
            return StubServer.Reply.status(400, "{\"error\":\"partnerId missing\"}");
        }
        if (user == null || user.isEmpty() || token == null || token.isEmpty() || revoked.contains(user + "\n" + token)) {
            sessions.remove(user == null ? "" : user);
            return StubServer.Reply.status(401, "{\"error\":\"Failed Authentication\"}");
        }
        String session = "pcf-" + nextSession.getAndIncrement();
        sessions.put(user, session);
        partnerUser.put(partner, user);
        return StubServer.Reply.json("{\"status\":\"OK\",\"session\":\"" + session + "\"}");
    }

    StubServer.Reply signout(StubServer.Call c) {
        String partner = c.param("partnerId");
        String user = partner == null ? null : partnerUser.remove(partner);
        boolean closed = user != null && sessions.remove(user) != null;
        return StubServer.Reply.json("{\"status\":\"OK\",\"closed\":" + closed + "}");
    }

    StubServer.Reply revoke(StubServer.Call c) {
        String user = c.param("userLoginId");
        String token = c.param("userPassword");
        if (user == null || token == null) {
            return StubServer.Reply.status(400, "{\"error\":\"userLoginId and userPassword needed\"}");
        }
        revoked.add(user + "\n" + token);
        boolean closed = sessions.remove(user) != null;
        return StubServer.Reply.json("{\"status\":\"OK\",\"closed\":" + closed + "}");
    }

    StubServer.Reply session(StubServer.Call c) {
        String user = c.param("userLoginId");
        String session = user == null ? null : sessions.get(user);
        return session == null ? StubServer.Reply.status(404, "{\"error\":\"no session\"}")
                : StubServer.Reply.json("{\"status\":\"OK\",\"session\":\"" + session + "\"}");
    }
}
