package com.torlelor.uc.myjourney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import stubserver.StubServer;

/** Session, stand-in server and waiting for answers, shared by the My Journey and eControl tests. */
public final class JourneyTestSupport {

    /** Places a car drives between: address, latitude, longitude. */
    public static final Object[] TORINO = {"Via Roma 1, Torino", 45.0703, 7.6869};
    public static final Object[] MILANO = {"Corso Italia 10, Milano", 45.4642, 9.1900};
    public static final Object[] BOLOGNA = {"Piazza Maggiore 3, Bologna", 44.4949, 11.3426};

    private JourneyTestSupport() {
    }

    /** What the car itself reports to the server: a drive it made (times in ms); the trip's id. */
    public static int carDrives(String vin, Object[] from, long start, Object[] to, long end) throws Exception {
        JSONObject trip = new JSONObject().put("start", end(from, start)).put("end", end(to, end));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT
                + "/targa/vehicle-trip/" + vin).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(trip.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError("the trip was refused: " + c.getResponseCode());
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("mID");
    }

    private static JSONObject end(Object[] place, long time) throws Exception {
        return new JSONObject().put("address", place[0]).put("latitude", place[1]).put("longitude", place[2]).put("time", time);
    }

    /** A signed-in user whose default vehicle is vin. */
    public static LoginData signIn(String vin) {
        LoginData login = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        VINObject car = new VINObject();
        car.vin = vin;
        car.nickName = "Test car";
        car.brandCode = "00";
        login.getAssociatedVINS().add(car);
        login.setDefaultVIN(vin);
        CommonLoginDataInterface.getInstance().setLoginData(login);
        return login;
    }

    /** Runs the main looper until the condition holds (answers come back from Volley's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for the stand-in server's answer");
    }

    /**
     * A stored session whose default vehicle holds the given subscriptions, and the main screen
     * it opens (created; its service cells are built as the services tab asks for them).
     */
    public static MainActivity openMain(String vin, String... serviceIds) throws Exception {
        CipherDBHandler.getInstance().deleteAll();
        CipherDBHandler.getInstance().insertUser("F-JOURNEY", "anna.rossi@example.com", 1);
        LoginDataInterface login = LoginDataInterface.getInstance();
        // as after a fresh start, no main screen of an earlier test listens to the session
        login.deleteObservers();
        GetUserVINsHelper.getHelper().deleteObservers();
        login.setFiatId("F-JOURNEY");
        login.setAccessToken("app-session");
        VINObject car = new VINObject(vin);
        car.nickName = "Test car";
        car.brandCode = "00";
        car.modelType = "312";
        car.setPlate("AB123CD");
        car.setHasActiveService(VINObject.ServiceType.SUBSCRIPTION);
        car.setServiceAvailable(VINObject.ServiceType.SUBSCRIPTION);
        car.setHasGapFiller(true);
        login.getAssociatedVINS().clear();
        login.getAssociatedVINS().add(car);
        login.setDefaultVIN(vin);
        JSONArray items = new JSONArray();
        for (String id : serviceIds) {
            items.put(new JSONObject().put("Subscription_Id", id).put("Subscription_Name", id)
                    .put("Subscription_status", "1").put("PurchaseType", "3"));
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        SubscriptionCatalogue.CatalogueFromJSON(new JSONObject().put("VIN", vin).put("FiatID", "F-JOURNEY")
                .put("UserType", "1").put("Subscription", items));
        realm.commitTransaction();
        realm.close();
        SubscriptionCatalogueManager.getInstance().reset();
        SubscriptionCatalogueManager.getInstance().loadFromDb();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a view as a user would (past the app's guard against double taps). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that from started last, after checking its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The visible text of a screen, one view a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
