/*
 * Calls the VIN association SOAP binding against a StubServer that is started once for the class
 * and stopped after the last test. UiRoutes is reset before each test, so nothing one test leaves
 * on the server reaches the next. The tests cover a first and a second association of the same
 * VIN, a malformed VIN refused with an error status, and a service fault coming back as an
 * exception.
 */
package com.torlelor.uc.soapInterfaceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlelor.common.network.service.EndpointManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.BindException;

import stubserver.StubServer;
import stubserver.UiRoutes;

/** Associating a vehicle over SOAP (the VIN association binding) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VinAssociationTest {

    private static final String VIN = "ZFA31200000123456";

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Another test class may still hold StubServer.PORT. On each BindException the loop waits
        // one second and tries again. When i reaches 121, after 121 waits of about two minutes in
        // total, the exception is rethrown instead.
        for (int i = 0; ; i++) {
            try {
                server = new StubServer().start(StubServer.PORT);
                return;
            } catch (BindException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearServer() {
        UiRoutes.reset();
    }

    private static VINAssociationSOAPBinding binding() {
        // A new binding for every call, with null as its first argument and the URL that
        // EndpointManager returns for "vinAssociationProcess".
        return new VINAssociationSOAPBinding(null, EndpointManager.getInstance().getUrl("vinAssociationProcess"));
    }

    @Test
    public void aNewVehicleIsAssociatedAndASecondUserBecomesSecondary() throws Exception {
        VINAssociationResponse first = binding().VINAssociation(VIN, "owner-1", "IT");
        assertEquals(Enums.status_type._0, first.ResultStatus.Status);
        assertEquals(Enums.IsAssociated_type._1, first.IsAssociated);
        assertEquals(Enums.AlreadySecondary_type.N, first.AlreadySecondary);
        assertEquals(1, first.VINAssAttribute.size());

        // This works only because the server still holds the association made by owner-1 above;
        // the reset runs before each test, not between calls.
        VINAssociationResponse second = binding().VINAssociation(VIN, "friend-2", "IT");
        assertEquals(Enums.AlreadySecondary_type.Y, second.AlreadySecondary);
        assertEquals(Enums.IsAssociated_type._0, second.IsAssociated);
    }

    @Test
    public void aMalformedVinIsRefusedWithItsErrorCode() throws Exception {
        VINAssociationResponse answer = binding().VINAssociation("123", "owner-1", "IT");
        assertEquals(Enums.status_type._1, answer.ResultStatus.Status);
        assertEquals("400", answer.ResultStatus.ErrorCode);
    }

    @Test
    public void aFaultFromTheServiceBecomesAnException() {
        try {
            // An empty second argument makes the service answer with a fault naming FiatID. fail()
            // throws an AssertionError, which is an Error, so the catch below does not swallow it.
            binding().VINAssociation(VIN, "", "IT");
            fail("a fault must be thrown");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FiatID"));
        }
    }
}
