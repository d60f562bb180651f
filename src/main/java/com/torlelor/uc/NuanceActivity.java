package com.torlelor.uc;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.analytics.AnalyticsManager;
import com.torlelor.uc.pcf.IPcf;
import com.torlelor.uc.pcf.NuanceCustomFlags;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.pcf.PcfWrapperServiceConnection;
import com.torlelor.uc.refreshtokenmanagement.RefreshTokenManager;
import com.torlelor.uc.taskscheduler.RefreshTokenAlarmReceiver;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;
import com.telmevo.pcf.core.global.ConstCode;

/** 
 *  Activity to be used when PcfWrapperService is in use.
 */

public class NuanceActivity extends NuanceActivityBase {

    /**
     * Except in demo mode or when the user status is 1 or 3, this either starts the access-token
     * setup or, if that setup is already marked, fetches the user and VINs.
     */
    @Override
    public void createMainView() {
        super.createMainView();

        if (!LoginDataInterface.getInstance().demoModeOn && PcfWrapperService.getUserStatus() != ConstCode.UserCode.SIGNIN_SUCCESS && PcfWrapperService.getUserStatus() != ConstCode.UserCode.SIGNIN_PROCESSING) {
            if (NuanceCustomFlags.getInstance().getSetAccessTokenState() != NuanceCustomFlags.SETACCESSTOKEN_COMPLETED &&
                NuanceCustomFlags.getInstance().getSetAccessTokenState() != NuanceCustomFlags.SETACCESSTOKEN_IN_PROGRESS) {

                MessageUtility.inlineDebug("SETACCESSTOKEN", "Attempting setaccesstoken in NUANCE Activity");
                RefreshTokenAlarmReceiver.setAlarmsEnabled(true);
                // The state is set to 1 before the alarm is scheduled, so a second call lands in
                // the else branch instead of scheduling again.
                NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_IN_PROGRESS);
                RefreshTokenAlarmReceiver.setRefreshTokenAlarm(-1L, RefreshTokenAlarmReceiver.ALARM_TYPE_SETACCESSTOKEN);
            } else {
                MessageUtility.inlineDebug("SETACCESSTOKEN", "setaccesstoken already completed or in progress");
            
                AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "Create MainActivity (SetAccessToken already completed)"));
                // user and VINs flow
                GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(false);
            }
        }
        
        // Repeats the logo click binding from the base class; both bindings call showUser.
        final ImageView profile = ((ImageView)findViewById(R.id.logo));
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUser();
            }
        });
        
        
    }

    /**
     * Empty here, so tapping the logo does nothing in this activity.
     */
    @Override
    protected void showUser() {
    }

    // Set while a bind request is waiting for its connection callback.
    private static boolean sPcfBindPending = false;

    /**
     * Runs only while no binder is stored and no bind is pending. Any exception is logged and leaves
     * the binder null, so the next resume tries again.
     */
    @Override
    protected void checkPCFServiceAndAlarms() {
        if (PcfWrapperService.getPcfBinderInstance() == null && !sPcfBindPending) {
        //only if PcfService isn't already running we create an intent for it
        
            try {
                //create an intent referring to PcfWrapperService
                Intent intent = new Intent(ApplicationContextProvider.getContext(), PcfWrapperService.class);
                //create the service connection
                PcfWrapperServiceConnection pcfServiceConnection = new PcfWrapperServiceConnection() {

                    @Override
                    public void pcfServiceConnected(IBinder binder) {
                        // The cast to IPcf.Stub holds only while the service runs in the app's own
                        // process.
                        PcfWrapperService.setPcfBinder((IPcf.Stub) binder);
                        sPcfBindPending = false;
                        //once connected, refresh the token if a user is stored and the token is expired or expiring
                        if (CipherDBHandler.getInstance().getUserDataCount() > 0) {
                            // A refresh runs only when a user is stored and the token is expired
                            // or close to expiring.
                            if(Functions.isExpiredOrExpiring(LoginDataInterface.getInstance().getExpirationDate()))
                                RefreshTokenManager.getInstance().executeImmediateRefreshToken(this.getClass().getSimpleName());
                        }
                    }
                };
                
                //start the service for which the intent was made in the first step
                startService(intent);
                //save the connection statically
                PcfWrapperServiceConnection.setServiceConnection(pcfServiceConnection);
                //bind the service from the application context
                sPcfBindPending = getApplicationContext().bindService(intent, pcfServiceConnection, Context.BIND_AUTO_CREATE);
                //if an exception occurs: the service could not be started or bound
            } catch (Exception e) {
                sPcfBindPending = false;
                MessageUtility.inlineDebug("PCFSERVICE", "Could not start or bind PcfWrapperService: " + e);
            }
        }
    }

}
