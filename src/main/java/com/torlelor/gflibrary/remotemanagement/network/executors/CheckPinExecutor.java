/*
 * Checks a PIN with the server and, when it is correct, stores the returned JWT in Realm before
 * handing it to the listener. run stores the PIN, and executeOpenCloseDoorRequest POSTs it as a
 * form parameter to the checkPin URL, filled with the fiat id and sent with IAM headers. Both the
 * success and the error path end in notifyPinListener, which passes on either the JWT or a numeric
 * code. The error path takes that code from the error body when it can read one.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;

import com.torlelor.common.models.Jwt;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.remotemanagement.interfaces.CheckPinListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckPinExecutor extends UCLNetworkExecutor {

    private String pin;
    private CheckPinListener checkPinListener;

    public CheckPinExecutor(Context context) {
        super(context);
    }

    public void run(String pin){
        this.pin = pin;
        executeOpenCloseDoorRequest();
    }

    private void executeOpenCloseDoorRequest() {
        String url = EndpointManager.getInstance().getUrl("checkPin");
        url = String.format(url, getFiatId());
        FormUrlEncodedRequest request = new FormUrlEncodedRequest(Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            notifyPinListener(false, -1, "");
                            return;
                        }
                        // A missing code reads as 0 and is passed on as is. Only code 1000
                        // together with message OK and an object goes further. Code 1000 with any
                        // other message or no object reports -1, and a false or missing correct
                        // flag reports 1000 itself.
                        int code = response.optInt("code");
                        if (code == 1000) {
                            JSONObject obj  = response.optJSONObject("object");
                            String message  = response.optString("message");
                            if( "OK".equals(message) && obj != null ){
                                boolean isPinCorrect = obj.optBoolean("correct", false);
                                if(isPinCorrect){
                                    String jwt = obj.optString("jwt");
                                    if(jwt != null){
                                        // The JWT is stored before the listener is called, so a
                                        // listener that reads Realm at that moment already finds
                                        // the new token.
                                        saveJwt(jwt);
                                        notifyPinListener(true,code,jwt);
                                    }else{
                                        notifyPinListener(false,code,"");
                                    }
                                }else{
                                    notifyPinListener(false,code,"");
                                }
                            }else{
                                notifyPinListener(false,-1,"");
                            }
                        }else{
                            notifyPinListener(false,code,"");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The code is read from the JSON body of the error response. If there is
                        // no network response, the body is not JSON or it has no code, the catch
                        // or the optInt default leaves -1.
                        int code = -1;
                        try {
                            String responseString = new String(error.networkResponse.data);
                            JSONObject response = new JSONObject(responseString);
                            code = response.optInt("code", -1);
                        }catch (Exception exception){
                            // no readable error body, keep -1
                        }
                        notifyPinListener(false,code,"");
                    }
                });
        request.setHeaders(getIAMHeaders(true));
        Map<String, String> params = new HashMap<>();
        params.put("pin",pin);
        request.setParams(params);
        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());
    }

    /**
     * Deleting every Jwt before the insert, inside one transaction, leaves only this token in the
     * Jwt table once executeTransaction commits. The Realm instance opened here is closed
     * afterwards.
     */
    private void saveJwt(String jwtValue){
        final Jwt jwt = new Jwt();
        jwt.setValue(jwtValue);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Jwt.class);
                realm.insert(jwt);
            }
        });
        realm.close();
    }

    /**
     * On success only the JWT reaches the listener and the code is ignored; on failure only the
     * code is passed and the JWT is ignored.
     */
    private void notifyPinListener(boolean success, int code, String jwt) {
        if(checkPinListener!= null){
            if(success){
                checkPinListener.onCheckPinSuccessful(jwt);
            }else{
                checkPinListener.onCheckPinFailed(code);
            }
        }
    }

    public void setCheckPinListener(CheckPinListener checkPinListener) {
        this.checkPinListener = checkPinListener;
    }
}
