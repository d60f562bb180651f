package com.torlelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.SoapInterfaceHelper;
import com.torlelor.uc.VINutils.SoapInterfaceHelper.SoapInterfaceHelperState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.CoreRoutes;
import stubserver.StubServer;
import stubserver.UiRoutes;

/**
 * Adding a vehicle from the main screen: the VIN is associated over SOAP, the terms are asked for
 * while the account uses no service yet, and the trial starts on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleActivationTest {

    static final String NEW_VIN = "ZFA31200000111222";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.startStubServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void anAddedVehicleStartsItsTrialAfterTheTerms() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen("vera.sala@example.com", "NONE", false);
        String fiatId = CoreRoutes.USERS.get("vera.sala@example.com").fiatId;
        String token = LoginDataInterface.getInstance().getAccessToken();
        List<SoapInterfaceHelperState> states = new ArrayList<>();
        SoapInterfaceHelper helper = new SoapInterfaceHelper((state, h) -> states.add(state), main);

        // a SIM from a market the server does not serve stops the association
        android.telephony.TelephonyManager phone = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.telephony.TelephonyManager.class);
        org.robolectric.Shadows.shadowOf(phone).setSimCountryIso("us");
        helper.associateVIN(fiatId, NEW_VIN, token);
        MainScreenTest.settle();
        assertTrue(states.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, UiRoutes.vehicle(fiatId, NEW_VIN));

        org.robolectric.Shadows.shadowOf(phone).setSimCountryIso("it");
        helper.associateVIN(fiatId, NEW_VIN, token);
        MainScreenTest.settle();
        assertEquals(SoapInterfaceHelperState.CAN_ACTIVATE_TRIAL, states.get(states.size() - 1));
        assertNotNull(UiRoutes.vehicle(fiatId, NEW_VIN));

        // no vehicle of the account has a plan yet: the terms are shown first
        helper.beginServiceActivation(fiatId, NEW_VIN, token, null);
        MainScreenTest.settle();
        assertEquals(SoapInterfaceHelperState.SHOW_TC, states.get(states.size() - 1));

        helper.activateService(fiatId, NEW_VIN, token, null);
        MainScreenTest.settle();
        assertEquals(SoapInterfaceHelperState.SERVICE_ACTIVATION_COMPLETED, states.get(states.size() - 1));
        assertEquals("TRIAL", UiRoutes.vehicle(fiatId, NEW_VIN).get("hasActiveService").getAsString());
        assertEquals(NEW_VIN, LoginDataInterface.getInstance().getDefaultVIN());
        assertEquals(VINObject.ServiceType.TRIAL, LoginDataInterface.getInstance().getVIN(NEW_VIN).getHasActiveService());

        // a second activation is refused: an error shows and the state stays
        int before = states.size();
        helper.activateService(fiatId, NEW_VIN, token, null);
        MainScreenTest.settle();
        assertEquals(before, states.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
