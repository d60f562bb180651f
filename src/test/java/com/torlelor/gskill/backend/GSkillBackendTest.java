/*
 * Exercises the driving-skills back end through the app's own HTTP client against a local
 * StubServer that is started before each test and stopped after it. Each request gets its address
 * from url(), gets its bearer and fiat-id headers from call(), and has its raw answer wrapped in
 * BackendResponse, whose validity, JSON body and error code the assertions read.
 * GSkillRoutes.recordSession seeds driving sessions straight into the server, and the badge, timer
 * and visited-circuit endpoints then answer from them.
 */
package com.torlelor.gskill.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.UCHeader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.BindException;
import java.util.Date;
import java.util.Map;

import stubserver.GSkillRoutes;
import stubserver.StubServer;

/**
 * The driving-skills back end as the app reaches it: the URL from EndpointManager's
 * "gskills_base_url" + path + "/sec/1.0.0", the app's Request, and BackendResponse judging the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GSkillBackendTest {

    /**
     * A new server for each test, created in start() and released in stop().
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // The fixed port may still be held, so binding is retried once a second: the throw comes
        // at i = 121, after 122 attempts, roughly two minutes of waiting.
        for (int i = 0; ; i++) {
            try {
                server = new StubServer().start(StubServer.PORT);
                break;
            } catch (BindException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @After
    public void stop() {
        // Frees StubServer.PORT so the next test's start() can bind it again.
        server.stop();
    }

    private static String url(String path) {
        String base = EndpointManager.getInstance().getUrl("gskills_base_url");
        // A slash is added only when the base lacks one, so path "retrieveUser" always yields base
        // + "/retrieveUser/sec/1.0.0" with no doubled slash.
        return (base.endsWith("/") ? base : base + "/") + path + "/sec/1.0.0";
    }

    private static BackendResponse call(Request request) {
        // Every authorized call carries both headers; the no-token test builds its request without
        // call() to get a 401.
        request.setHeaders(new UCHeader("Authorization", "Bearer token-1"), new UCHeader("x-fiat_id", "fiat-g1"));
        return new BackendResponse(request.execute());
    }

    @Test
    public void flagsAreStoredAndReadBack() throws Exception {
        BackendResponse set = call(new Request().jsonPost(url("setUserFlags"),
                new JSONObject().put("fiatId", "fiat-g1").put("gps", true).put("community", true)));
        assertTrue(set.isValidResponse());

        // Reads back with a second request, so the flags must have been stored by the server, not
        // merely echoed.
        BackendResponse user = call(new Request().jsonPost(url("retrieveUser"), "fiatId", "fiat-g1"));
        assertTrue(user.isValidResponse());
        JSONObject u = user.getJsonResponse().getJSONObject("user");
        assertTrue(u.getBoolean("gps"));
        assertTrue(u.getBoolean("community"));
    }

    @Test
    public void circuitsAndRoutesAreListedByType() throws Exception {
        // One endpoint serves both lists; only the type query parameter differs.
        BackendResponse circuits = call(new Request().get(url("circuit/retrieveCircuits") + "?type=CIRCUIT&fiatID=fiat-g1"));
        BackendResponse routes = call(new Request().get(url("circuit/retrieveCircuits") + "?type=ROUTE&fiatID=fiat-g1"));
        assertTrue(circuits.isValidResponse());
        JSONArray c = circuits.getJsonResponse().getJSONArray("circuits");
        JSONArray r = routes.getJsonResponse().getJSONArray("circuits");
        assertTrue(c.length() > 0 && r.length() > 0);
        // The first listed circuit's id drives the details request, so the test depends on no
        // fixed id.
        String id = c.getJSONObject(0).getString("id");
        BackendResponse details = call(new Request().get(url("circuit/retrieveCircuitDetails") + "?id=" + id + "&type=CIRCUIT&fiatID=fiat-g1"));
        assertEquals(id, details.getJsonResponse().getJSONObject("circuitDetails").getJSONObject("circuit").getString("id"));
    }

    @Test
    public void sessionsGiveBadgesTimersAndHistory() throws Exception {
        // Two sessions on the same VIN and circuit, the first a minute older: its 4.1 s becomes
        // the best time and the newer 4.5 s the last one, and only the 120 km/h run passes 100.
        GSkillRoutes.recordSession("fiat-g2", "VIN-G2", "CIRCUIT", "1", new Date(System.currentTimeMillis() - 60_000),
                Map.of("max_speed", 120, "session_time", 95.5, "_0_50_kmh", 4.1));
        GSkillRoutes.recordSession("fiat-g2", "VIN-G2", "CIRCUIT", "1", new Date(),
                Map.of("max_speed", 90, "session_time", 91.0, "_0_50_kmh", 4.5));

        JSONObject who = new JSONObject().put("fiatID", "fiat-g2").put("vin", "VIN-G2");
        JSONArray badges = call(new Request().jsonPost(url("retrieve/badge/getAssignedBadges"), who))
                .getJsonResponse().getJSONArray("badgesAssigned");
        assertEquals(2, badges.length()); // first lap and 100 km/h, not 200 km/h

        // Copies who through toString so that adding "type" leaves the object reused by the
        // visited-circuits request unchanged.
        JSONObject timer = call(new Request().jsonPost(url("retrieve/performance/getTimersAndGauges"), new JSONObject(who.toString()).put("type", "TIMER")))
                .getJsonResponse().getJSONArray("timers").getJSONObject(0);
        assertEquals("_0_50_kmh", timer.getString("name"));
        assertEquals("4.1", timer.getString("best"));
        assertEquals("4.5", timer.getString("last"));

        JSONArray visited = call(new Request().jsonPost(url("getVisitedCircuits"), who))
                .getJsonResponse().getJSONArray("visited_circuit");
        // Two recorded sessions, two visits expected.
        assertEquals(2, visited.length());
    }

    @Test
    public void answersWithoutTokenOrWithErrorsAreInvalid() throws Exception {
        // Built without call(), so it has no Authorization header and the server answers 401.
        Request noToken = new Request().jsonPost(url("retrieveUser"), "fiatId", "fiat-g1");
        CustomResponse raw = noToken.execute();
        BackendResponse unauthorized = new BackendResponse(raw);
        assertFalse(unauthorized.isValidResponse());
        assertEquals("401", unauthorized.getErrorCode());

        // Id 999 is never listed, and the request also has no headers besides those from call();
        // the expected code is 404.
        BackendResponse unknownTrack = call(new Request().get(url("circuit/retrieveCircuitDetails") + "?id=999&type=CIRCUIT"));
        assertFalse(unknownTrack.isValidResponse());
        assertEquals("404", unknownTrack.getErrorCode());
    }
}
