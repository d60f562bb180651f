/*
 * Shows three contact buttons: find a workshop, road assistance and call center. Which of them are
 * usable depends on an argument flag and on the car data stored in the shared session map under
 * MY_CAR_OBJ. onViewCreated reads the flag, binds the buttons and calls
 * initializeButtonListenersAndVisibility. That method disables all three in demo mode and hides
 * the two assistance buttons unless the flag is set. Otherwise it looks up the call-center number
 * in string resources named after the SIM country and the brand code.
 */
package com.torlelor.uc.mycar.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.contact.AlertDialogCall;
import com.torlelor.uc.mycar.ui.contact.ContactRoadAssistanceActivity;
import com.torlelor.uc.mycar.ui.findworkshop.FindWorkshopActivity;

import java.util.HashMap;

public class MCContactsFragment extends Fragment {

    private static final String IS_UCONNECT_ONLY_KEY = "isUConnectOnly";

    /**
     * Defaults to false when the fragment has no arguments, which hides the road assistance and
     * call center buttons.
     */
    private boolean isUConnectOnly;

    private LinearLayout findWorkshop;
    private LinearLayout roadAssistance;
    private LinearLayout callCenter;

    public static MCContactsFragment newInstance (boolean isUConnectOnly) {
        MCContactsFragment fragment = new MCContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_UCONNECT_ONLY_KEY, isUConnectOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mc_contacts_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            isUConnectOnly = getArguments().getBoolean(IS_UCONNECT_ONLY_KEY, false);
        }

        findWorkshop = (LinearLayout) view.findViewById(R.id.find_workshop_button);
        roadAssistance = (LinearLayout) view.findViewById(R.id.road_assistance_button);
        callCenter = (LinearLayout) view.findViewById(R.id.call_center_button);

        initializeButtonListenersAndVisibility();
    }

    private void initializeButtonListenersAndVisibility () {

        HashMap<String, Object> session = SessionBean.getInstance().getSession();

        // Demo mode only disables the three buttons; the listeners below are still attached.
        MyCarObjBean loginResObj = (MyCarObjBean) session.get("MY_CAR_OBJ");

        if( loginResObj != null){
            if(loginResObj.isDemoMode()){
                findWorkshop.setEnabled(false);
                roadAssistance.setEnabled(false);
                callCenter.setEnabled(false);
            }
        }

        if (!isUConnectOnly) {
            // INVISIBLE keeps the space of the two buttons in the layout, unlike GONE, and they
            // get no click listeners in this branch.
            roadAssistance.setVisibility(View.INVISIBLE);
            callCenter.setVisibility(View.INVISIBLE);
        } else {

            roadAssistance.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    Intent intent = new Intent(getActivity(), ContactRoadAssistanceActivity.class);
                    startActivity(intent);
                }
            });

            // callCenterId stays 0 and callCenterStringId stays null when the session holds no car
            // data, and that leads to the button being disabled.
            int callCenterId = 0;
            String countryIso;
            String callCenterStringId = null;
            String callCenterNumberString = "";

            MyCarObjBean sessionBean = (MyCarObjBean) session.get("MY_CAR_OBJ");

            if (sessionBean != null) {

                Log.d(getClass().getSimpleName(), "getBrandCode: " + sessionBean.getBrandCode());

                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // A missing telephony service leaves countryIso null, which selects the brand-only
                // resource name.
                countryIso = tm != null ? tm.getSimCountryIso() : null;

                // Only a Greek SIM, matched case-insensitively, selects a country-specific name:
                // brand code X gives mycar_GR.CALL_CENTER.X, and any other country gives
                // mycar_CALL_CENTER.X. The Greek name has no fallback, so if that resource is
                // missing the button is disabled.
                if (countryIso != null && countryIso.equalsIgnoreCase("GR")) {
                    //CHECK IF EXIST A DISTINCT NUMBER FOR THE COUNTRY
                    callCenterStringId = "mycar_" + countryIso.toUpperCase() + ".CALL_CENTER." + sessionBean.getBrandCode();
                } else {
                    callCenterStringId = "mycar_CALL_CENTER." + sessionBean.getBrandCode();
                }

                // getIdentifier returns 0 when no string resource has that name, so the number
                // stays empty.
                callCenterId = getResources().getIdentifier(callCenterStringId, "string", getActivity().getPackageName());

            }
            if (callCenterId != 0) {
                callCenterNumberString = getResources().getString(callCenterId);
            }
            // An empty resource value also disables the button. The listener below is attached
            // either way, holding the possibly empty number.
            if (callCenterStringId == null || callCenterNumberString.length() == 0) {
                callCenter.setEnabled(false);
            }
            // Copied into a final local so the anonymous listener can capture it.
            final String phoneNumber = callCenterNumberString;
            callCenter.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    new AlertDialogCall(getActivity()).createCallAlert(phoneNumber);
                }
            });
        }

        // Attached in every case, including demo mode and when the flag is false.
        findWorkshop.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                Intent intent = new Intent(getActivity(), FindWorkshopActivity.class);
                startActivity(intent);
            }
        });
    }
}
