package com.torlelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.SoapInterfaceHelper;
import com.torlelor.uc.fragments.FragmentTCTrial;
import com.torlelor.uc.fragments.FragmentVINTrialProcessActivation;
import com.torlelor.uc.fragments.FragmentVINTrialProcessCompleted;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import stubserver.CoreRoutes;
import stubserver.StubServer;
import stubserver.UiRoutes;

/**
 * Adding a vehicle from the main screen: the car's head unit connects, the home offers the found
 * vehicle, the VIN is associated over SOAP, the terms are asked for while the account uses no
 * service yet, and the plan starts on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleActivationTest {

    static final String NEW_VIN = "ZFA31200000111222";
    static final String BUNDLE_VIN = "ZFA31200000333444";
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
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // no car connected: the found car's buttons lie under the car picture, which slides aside once it connects
        android.view.View home = main.getCurrentFragment().getView();
        assertTrue(covers(home.findViewById(R.id.my_car_picture_img), home.findViewById(R.id.btn_get_started_car_connected)));
        assertTrue(covers(home.findViewById(R.id.my_car_picture_img), home.findViewById(R.id.remind_me_later)));
        connectHeadUnit(NEW_VIN);
        assertTrue(!covers(home.findViewById(R.id.my_car_picture_img), home.findViewById(R.id.btn_get_started_car_connected)));

        // a SIM from a market the server does not serve stops the association
        shadowOf(phone).setSimCountryIso("us");
        addFoundVehicle(main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(UiRoutes.vehicle(fiatId, NEW_VIN));

        shadowOf(phone).setSimCountryIso("it");
        addFoundVehicle(main);
        assertEquals(FragmentVINTrialProcessActivation.class, wizardPage(main).getClass());
        assertEquals("NONE", UiRoutes.vehicle(fiatId, NEW_VIN).get("hasActiveService").getAsString());

        // no vehicle of the account has a plan yet: the terms are shown first
        wizardPage(main).getView().findViewById(R.id.btn_get_started).performClick();
        MainScreenTest.settle();
        Fragment terms = wizardPage(main);
        assertEquals(FragmentTCTrial.class, terms.getClass());
        assertEquals(main.getString(R.string.HMI_TXT_0315), MainScreenTest.texts(terms.getView().findViewById(R.id.or)).trim());
        SignInScreensTest.answerPrivacyQuestions(main);
        terms.getView().findViewById(R.id.btn_save_tc).performClick();
        MainScreenTest.settle();

        assertEquals(FragmentVINTrialProcessCompleted.class, wizardPage(main).getClass());
        assertEquals("TRIAL", UiRoutes.vehicle(fiatId, NEW_VIN).get("hasActiveService").getAsString());
        assertEquals(NEW_VIN, LoginDataInterface.getInstance().getDefaultVIN());
        assertEquals(VINObject.ServiceType.TRIAL, LoginDataInterface.getInstance().getVIN(NEW_VIN).getHasActiveService());

        // a second activation is refused: an error shows and the state stays
        List<SoapInterfaceHelper.SoapInterfaceHelperState> states = new ArrayList<>();
        new SoapInterfaceHelper((state, h) -> states.add(state), main)
                .activateService(fiatId, NEW_VIN, LoginDataInterface.getInstance().getAccessToken(), null);
        MainScreenTest.settle();
        assertTrue(states.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVehicleHoldingABundleStartsTheBundle() throws Exception {
        // the account already uses the app: no terms this time
        MainActivity main = MainScreenTest.openMainScreen("aldo.sala@example.com", "TRIAL", false);
        String fiatId = CoreRoutes.USERS.get("aldo.sala@example.com").fiatId;
        UiRoutes.addVehicle(fiatId, BUNDLE_VIN, "NONE", false).addProperty("serviceAvailable", "BUNDLE");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("it");
        connectHeadUnit(BUNDLE_VIN);

        addFoundVehicle(main);
        assertEquals(VINObject.ServiceType.BUNDLE, LoginDataInterface.getInstance().getVIN(BUNDLE_VIN).getServiceAvailable());
        wizardPage(main).getView().findViewById(R.id.btn_get_started).performClick();
        MainScreenTest.settle();

        assertEquals(FragmentVINTrialProcessCompleted.class, wizardPage(main).getClass());
        assertEquals("BUNDLE", UiRoutes.vehicle(fiatId, BUNDLE_VIN).get("hasActiveService").getAsString());
        // the page speaks of the services, not of a trial
        String done = MainScreenTest.texts(wizardPage(main).getView());
        assertTrue(done, !done.toLowerCase().contains("trial"));
    }

    @Test
    public void theTermsAskedForWhileTheScreenIsAwayShowOnItsReturn() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen("lia.sala@example.com", "NONE", false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("it");
        connectHeadUnit("ZFA31200000555666");
        addFoundVehicle(main);
        assertEquals(FragmentVINTrialProcessActivation.class, wizardPage(main).getClass());

        // the user leaves the screen before the server answers the activation
        wizardPage(main).getView().findViewById(R.id.btn_get_started).performClick();
        MainScreenTest.screen.pause();
        MainScreenTest.settle();
        MainScreenTest.screen.resume();
        MainScreenTest.settle();

        assertEquals(FragmentTCTrial.class, wizardPage(main).getClass());
    }

    /** The car's head unit connects over Bluetooth, as the system broadcasts it. */
    private static void connectHeadUnit(String vin) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ShadowSettings.setCanDrawOverlays(true);
        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("Uconnect_" + vin);
        shadowOf(car).setBondState(BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        MainScreenTest.settle();
    }

    /** Whether the view on top hides the one under it: its area on the screen holds the other's. */
    private static boolean covers(android.view.View top, android.view.View under) {
        int[] a = new int[2];
        int[] b = new int[2];
        top.getLocationOnScreen(a);
        under.getLocationOnScreen(b);
        return new android.graphics.Rect(a[0], a[1], a[0] + top.getWidth(), a[1] + top.getHeight())
                .contains(new android.graphics.Rect(b[0], b[1], b[0] + under.getWidth(), b[1] + under.getHeight()));
    }

    /** Taps the home's offer of the connected vehicle. */
    private static void addFoundVehicle(MainActivity main) throws InterruptedException {
        AccountPagesTest.findShown(main.getCurrentFragment().getView(), R.id.btn_get_started_car_connected).performClick();
        MainScreenTest.settle();
    }

    /** The page the activation wizard shows. */
    private static Fragment wizardPage(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.vin_trial_process_container);
    }
}
