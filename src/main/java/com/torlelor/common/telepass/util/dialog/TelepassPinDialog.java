/*
 * PIN-entry dialog that uses a custom on-screen keyboard and offers a Telepass logout. onCreate
 * sets the layout through GenericDialog's header wrapping and routes PIN input to TelepassKeyBoard
 * instead of the system keyboard. It also prepares a logout request carrying the default VIN's
 * refresh token. A successful logout wipes that VIN's stored Telepass data, sets a preference flag
 * and launches the login screen by intent action; a failure shows an error dialog. getPin hands
 * out a SHA-256 hex digest of a six-character PIN, not the digits themselves.
 */
package com.torlelor.common.telepass.util.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.R;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.keyboard.TelepassKeyBoard;
import com.torlelor.common.telepass.networking.logout.InvalidateTokenRequest;
import com.torlelor.common.telepass.networking.logout.NotificationCleaner;
import com.torlelor.common.telepass.networking.logout.TelepassLogoutExecutor;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.DialogHelper;
import com.android.volley.Request;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TelepassPinDialog extends GenericDialog {

    private Button okButton;

    private TextView logout;

    private EditText pin;

    /**
     * Most recent dialog handed out by getInstance.
     */
    private static TelepassPinDialog instance;

    private TelepassKeyBoard telepassKeyBoard;
    /**
     * Hides GenericDialog's public loader field. This class shows and dismisses its own progress
     * dialog created in onCreate, separate from the one the parent creates.
     */
    public UCProgressDialog loader;

    public TelepassPinDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_pin_dialog);
        setCancelable(false);

        okButton = findViewById(R.id.telepass_maximum_allowed_parking_button_ok);
        pin = findViewById(R.id.telepass_UCEditText_pincode);
        telepassKeyBoard = findViewById(R.id.telepasspay_keyboard);
        logout = findViewById(R.id.telepass_logout);

        // Turns off the system soft keyboard on focus, so only TelepassKeyBoard types into the PIN
        // field.
        pin.setShowSoftInputOnFocus(false);

        telepassKeyBoard.setEditText(pin);
        // Both a click and gaining focus open the custom keyboard, because tapping a field that
        // already has focus fires no focus change.
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telepassKeyBoard.showKeyboard();
            }
        });

        pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b)
                    telepassKeyBoard.showKeyboard();
            }
        });
        loader = UCProgressDialog.getSmallProgressDialog(getContext(), null, null);
        // The refresh token is read once, when the dialog is created; a token changed later is not
        // picked up by the logout request.
        InvalidateTokenRequest invalidateTokenRequest = new InvalidateTokenRequest();
        CommonLoginDataInterface data = CommonLoginDataInterface.getInstance();
        VINObject defaultVINObject = data.getLoginData().getDefaultVINObject();
        invalidateTokenRequest.setRefreshToken(defaultVINObject.getTelepassRefreshToken());

        BaseEventListener eventListener = new BaseEventListener<Integer>() {
            @Override
            public void onSuccess(Integer telepassStatusCode) {
                // If any step throws, the loader is dismissed, the error is logged and the
                // remaining steps are skipped.
                try {
                    NotificationCleaner.clearForCurrentVin(getContext());

                    // Empty strings and 0 are written rather than null. addUpdatedVin then hands
                    // the changed VIN back to the login data.
                    defaultVINObject.setTelepassToken("");
                    defaultVINObject.setTelepassRefreshToken("");
                    defaultVINObject.setTelepassUsername("");
                    defaultVINObject.setTelepassPassword("");
                    defaultVINObject.setTelepassTokenExpiration(0);

                    defaultVINObject.setTelepassFuelPaymentCode("");
                    defaultVINObject.setTelepassFuelPaymentExpiration(0);
                    defaultVINObject.setTelepassParkingId(0);
                    data.getLoginData().addUpdatedVin(defaultVINObject);

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextApplication.getContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    // apply writes to the default shared preferences asynchronously.
                    editor.putBoolean("PARKING_TICKET_VISIBLE_KEY", true);
                    editor.apply();

                    loader.dismiss();
                    // Implicit intent resolved by its action, with startHome set to 2. A failure
                    // to start the activity is only logged, and this dialog is not dismissed here.
                    Intent intent = new Intent();
                    intent.setAction("com.torlelor.uc.telepass.TELEPASS_LOGIN");
                    intent.putExtra("startHome", 2);
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        com.torlelor.common.logs.Log.e("TelepassPinDialog", e.toString());
                    }


                } catch (Exception e) {
                    loader.dismiss();
                    Log.e("TelepassPinDialog", "[unlinkTelepassAccount - onSuccess] " + e);
                }
            }

            @Override
            public void onFailed(BaseEventData error) {
                loader.dismiss();
                // Dismisses the loader and shows an error dialog whose text comes from the
                // failure's string resource id.
                DialogHelper.getErrorMessageDialog(getContext(), getContext().getString(error.getResId()), getContext().getString(R.string.HMI_TXT_1312_OK), null).show();
            }
        };

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a POST to the telepassLogout endpoint, with the invalidate-token
                // JSON as the body and the invalidate headers from TelepassLogoutExecutor. The
                // loader shown afterwards is dismissed only by the listener's callbacks.
                TelepassLogoutExecutor telepassLogoutExecutor = new TelepassLogoutExecutor(getContext());
                new BaseNetworkRequestExecutor.Builder()
                        .setMethod(Request.Method.POST)
                        .setUrl(EndpointManager.getInstance().getUrl("telepassLogout"))
                        .setBody(invalidateTokenRequest.toJSON())
                        .setHeaders(telepassLogoutExecutor.getTelepassCAuthInvalidateHeaders(null))
                        .setListener(eventListener)
                        .buildNoContentRequest(telepassLogoutExecutor);
                loader.show();

            }
        });
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and formats the result as 64 lowercase hex digits. %064x
     * restores leading zeros that BigInteger drops, so a digest starting with a zero byte still
     * yields 64 characters. Returns null only when SHA-256 is unavailable.
     */
    public static String calcHashValue(String str) {
        String hashHex = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hashInBytes = md.digest(str.getBytes(Charset.forName("UTF-8")));
            BigInteger bigInt = new BigInteger(1, hashInBytes);
            hashHex = String.format("%064x", bigInt);
        } catch (NoSuchAlgorithmException e) {
            com.torlelor.common.logs.Log.e("TelepassPinDialog", "[calcHashValue] exception: " + e);
            return null;
        }
        return hashHex;
    }

    public void clearPin(){
        pin.setText("");
    }


    /**
     * Keeps one static reference. A later call dismisses the previous dialog and replaces it, so
     * callers always get a new dialog that has not been created yet.
     */
    public static TelepassPinDialog getInstance(Context context){
        if(instance == null){
            return instance = new TelepassPinDialog(context);
        }else{
            instance.dismiss();
            return instance = new TelepassPinDialog(context);
        }
    }

    public String getPin(){
        // Only exactly six characters are hashed; any other length returns an empty string.
        if(pin.getText().length() == 6){
            String cryptedPIN = calcHashValue(pin.getText().toString().trim());
            return String.valueOf(cryptedPIN);
        }else
            return "";
    }

    /**
     * okButton is assigned in onCreate, which runs on the first show(). Calling this before then
     * dereferences a null okButton.
     */
    public void setOnOkClickListener(View.OnClickListener listener){
        this.okButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
    }
}
