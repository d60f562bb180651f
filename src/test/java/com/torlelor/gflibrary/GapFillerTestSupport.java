package com.torlelor.gflibrary;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.util.SubscriptionCatalogueManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.realm.Realm;
import stubserver.StubServer;

/** Session and direct calls to the stand-in server, shared by the gap-filler tests. */
public final class GapFillerTestSupport {

    private GapFillerTestSupport() {
    }

    /** A signed-in user (access token "token-" + fiatId) whose default vehicle is vin. */
    public static void signIn(String fiatId, String vin) {
        LoginData session = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        session.setFiatId(fiatId);
        session.setAccessToken("token-" + fiatId);
        session.setDefaultVIN(vin);
        CommonLoginDataInterface.getInstance().setLoginData(session);
    }

    /** The services the vehicle has (subscription catalogue ids), stored as the start-up stores them. */
    public static void subscribe(String fiatId, String vin, String... ids) throws Exception {
        JSONArray items = new JSONArray();
        for (String id : ids) {
            items.put(new JSONObject().put("Subscription_Id", id).put("Subscription_Name", id)
                    .put("Subscription_status", "1").put("PurchaseType", "3"));
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(SubscriptionCatalogue.class).equalTo("VIN", vin).findAll().deleteAllFromRealm();
        SubscriptionCatalogue.CatalogueFromJSON(new JSONObject().put("VIN", vin).put("FiatID", fiatId)
                .put("UserType", "1").put("Subscription", items));
        realm.commitTransaction();
        SubscriptionCatalogueManager.getInstance().reset();
        SubscriptionCatalogueManager.getInstance().loadFromDb();
    }

    /** A call to the stand-in server as another party makes it (owner portal, other device); the answer's body. */
    public static String send(String method, String path, String body, String vin) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer owner");
        c.setRequestProperty("IdmB2c-Auth-Token", "owner");
        c.setRequestProperty("x-vin", vin);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The PIN dialog a command opened on the screen; null when none is shown. */
    public static DialogFragment pinDialog(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("pin_dialog");
    }

    /** Types the PIN into the dialog the screen shows and confirms it, as the keyboard's done key does. */
    public static void enterPin(FragmentActivity screen, String pin) {
        EditText hidden = pinDialog(screen).getView().findViewById(R.id.hidden_pin);
        hidden.setText(pin);
        hidden.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Lays a list out on a phone-sized screen, so its rows exist as views. */
    public static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** The texts a view shows, its children's included. */
    public static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}
