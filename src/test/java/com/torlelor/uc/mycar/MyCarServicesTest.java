/*
 * Runs MyCar's backend calls through GenericServiceFacade against a local stub server started
 * fresh for each test. Each call takes its inputs from the SessionBean session map: "MY_CAR_OBJ"
 * holds the user and car, "invoke_url" the path and query suffix, and "HTTP_REQUEST_OBJECT" the
 * delete request, so every helper puts its key there before building the facade. Car events are
 * posted straight to the server's vehicle-event endpoint to shape what the timeline later returns.
 * tearDown stops the server and clears the session, so no key set by one test reaches the next.
 */
package com.torlelor.uc.mycar;

import com.torlelor.uc.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.torlelor.uc.mycar.backend.facade.GenericServiceFacade;
import com.torlelor.uc.mycar.backend.rest.HTTPRequestObject;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.VehicleTimelineResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.WorkshopsResponse;
import com.torlelor.uc.mycar.backend.rest.parser.XmlParser;
import com.torlelor.uc.mycar.dto.DeviceParameterBean;
import com.torlelor.uc.mycar.dto.LumBean;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.exception.FiatException;
import com.torlelor.uc.mycar.integration.MyCarObjBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/**
 * MyCar's backend services (GenericServiceFacade, as the legacy tasks call it) against the stand-in
 * server's MyCarRoutes: timeline and warning delete, workshop search, LUM texts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarServicesTest {

    private static final String VIN = "ZFA31200000123456";
    private static final String SERVER = "http://127.0.0.1:" + StubServer.PORT;

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A new server each test, so the events posted by one test do not show in another's
        // timeline.
        server = AppStart.startStubServer();
        context = RuntimeEnvironment.getApplication();
        // Identity for every facade call in the test: fiat id, bearer token and VIN, stored under
        // "MY_CAR_OBJ".
        MyCarObjBean myCarObj = new MyCarObjBean();
        myCarObj.setFiatId("user-4711");
        myCarObj.setToken("Bearer token-4711");
        myCarObj.setVin(VIN);
        SessionBean.getInstance().getSession().put("MY_CAR_OBJ", myCarObj);
    }

    @After
    public void tearDown() {
        server.stop();
        SessionBean.getInstance().getSession().clear();
    }

    @Test
    public void historyListsSolvedWarningUntilItIsDeleted() throws Exception {
        // The warning goes on and then off, so the timeline holds a single signal that is solved,
        // with its off timestamp set.
        carReports("telltale=T_001");
        carReports("telltale=T_001&on=false");
        SignalBean[] history = timeline();
        assertEquals(1, history.length);
        assertNotNull(history[0].getOffTimestamp());

        // Deleting the solved signal answers OK, and the next timeline read no longer lists it.
        assertEquals(BeanResponse.RESULT_CODE_OK, delete(history[0].getSignalId()).getResultStatus().getStatus());
        assertEquals(0, timeline().length);
    }

    @Test
    public void workshopsNearbyComeNearestFirstWithinTheRange() throws Exception {
        // The query asks for workshops of the brand within 5 km of the given point; the stub
        // answers two, and the assertions below check that the nearer one comes first.
        SessionBean.getInstance().getSession().put("invoke_url", "131?brand=fiat&latitude=45.07&longitude=7.68&maxDistanceValue=5.0&maxDistanceUnit=km");
        WorkshopsResponse response = (WorkshopsResponse) new GenericServiceFacade(context).getWorkshops();

        assertEquals(BeanResponse.RESULT_CODE_OK, response.getResultStatus().getStatus());
        assertEquals(2, response.getDealers().length);
        assertEquals("Officina Centro", response.getDealers()[0].getCompanyName());
        assertEquals("Autoservizi Lingotto", response.getDealers()[1].getCompanyName());
        assertTrue(response.getDealers()[0].getDistance() < response.getDealers()[1].getDistance());
    }

    @Test
    public void warningTextComesFromTheLumDocument() throws Exception {
        LumBean current = new LumBean();
        current.setXmlURL(SERVER + "/mycar/lum/T_001.xml");
        current.setImgBaseURL(SERVER + "/mycar/lum/img");
        HttpURLConnection c = (HttpURLConnection) new URL(current.getXmlURL()).openConnection();
        String xml = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        LumBean lum = new XmlParser().xmlToLum(xml, current);
        assertEquals("Engine oil pressure", lum.getTitle());
        // The parser keeps the [IMAGE_VIEW] marker inside the description and returns the image
        // file names as a separate list.
        assertEquals("Stop the engine. [IMAGE_VIEW] Check the oil level.", lum.getDescription());
        assertEquals(Arrays.asList("oil.png"), lum.getImagesDescription());
        // The image base URL is carried over from the LumBean passed in, not read from the XML.
        assertEquals(current.getImgBaseURL(), lum.getImgBaseURL());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test(expected = Exception.class)
    public void lumParserRejectsOtherDocuments() throws Exception {
        new XmlParser().xmlToLum("<html><title>x</title></html>", new LumBean());
    }

    @Test
    public void activeWarningCannotBeDeleted() throws Exception {
        carReports("telltale=T_003");
        SignalBean active = null;
        // Picks the signal whose off timestamp is still null, that is the warning that is still
        // on.
        for (SignalBean signal : timeline()) {
            if (signal.getOffTimestamp() == null) {
                active = signal;
            }
        }
        // Deleting a warning that is still on answers error code SIG_409, and the timeline still
        // holds it afterwards.
        assertEquals("SIG_409", delete(active.getSignalId()).getResultStatus().getErrorCode());
        assertEquals(1, timeline().length);
    }

    @Test
    public void workshopSearchInUnknownRegionAnswersKo() throws Exception {
        // The same query without the leading "131" segment makes the server answer KO instead of a
        // list.
        SessionBean.getInstance().getSession().put("invoke_url", "?brand=fiat&latitude=45.07&longitude=7.68&maxDistanceValue=5.0&maxDistanceUnit=km");
        assertEquals(BeanResponse.RESULT_CODE_KO, new GenericServiceFacade(context).getWorkshops().getResultStatus().getStatus());
    }

    @Test
    public void serverFailureReachesTheCallerAsFiatException() {
        // With the server stopped the connection fails, and the facade must pass that failure on
        // as a FiatException that carries the cause.
        server.stop();
        SessionBean.getInstance().getSession().put("invoke_url", VIN + "?language=en");
        try {
            new GenericServiceFacade(context).getVehicleTimeline();
            // Reached only if no exception was thrown; an AssertionError is not caught by the
            // FiatException clause, so it fails the test.
            throw new AssertionError("no exception");
        } catch (FiatException expected) {
            assertNotNull(expected.getCause());
        } finally {
            try {
                // Starting the server again in finally keeps tearDown's stop() working whether the
                // test passes or fails.
                server = AppStart.startStubServer();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private SignalBean[] timeline() throws Exception {
        SessionBean.getInstance().getSession().put("invoke_url", VIN + "?language=en&modelType=312&series=1");
        VehicleTimelineResponse response = (VehicleTimelineResponse) new GenericServiceFacade(context).getVehicleTimeline();
        assertEquals(BeanResponse.RESULT_CODE_OK, response.getResultStatus().getStatus());
        return response.getSignals();
    }

    private BeanResponse delete(String signalId) throws Exception {
        HTTPRequestObject request = new HTTPRequestObject();
        // The signal id becomes the URL to invoke, and the "visible=false" device parameter asks
        // the server to hide that signal.
        request.setUrlToInvoke(signalId);
        request.setDeviceParameters(Collections.singletonList(new DeviceParameterBean("visible", "false")));
        SessionBean.getInstance().getSession().put("HTTP_REQUEST_OBJECT", request);
        return new GenericServiceFacade(context).deleteVehicleSignalWarning();
    }

    /** What the car itself reports to the server. */
    private static void carReports(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/mycar/vehicle-event/" + VIN).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Asserts a 200 answer so that a rejected event fails the test here instead of surfacing
        // later as a wrong timeline.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
