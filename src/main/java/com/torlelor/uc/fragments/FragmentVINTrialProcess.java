/*
 * Takes the user through linking a vehicle to the logged-in account and activating its services,
 * with the vehicle's VIN taken from a Bluetooth device name. A caller starts the flow with
 * startProcess, and updateBluetoothVIN then derives a state number from VIN, VINToSearch and the
 * account data in LoginDataInterface. showstate turns that number into a child fragment in
 * vin_trial_process_container and sets which tabs are enabled. Bluetooth changes arrive through
 * update, and SOAP helper results through HelperDidFinishWithState; both end in showstate. The
 * static active flag makes showstate only record a state while the fragment is hidden. VIN,
 * VINToSearch, state and shouldStartNewVehicle survive recreation through the saved-instance
 * bundle.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.SoapInterfaceHelper;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.registration.DownloadPrivacyFlag;
import com.torlelor.uc.registration.PrivacyFlagManager;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class FragmentVINTrialProcess extends Fragment implements Observer, SoapInterfaceHelper.HelperEvents {

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreateView.
     */
    private static String VIN_INSTANCE_KEY = "com.torlelor.uc.instance.VINkey";
    private static String VIN_TO_SEARCH_INSTANCE_KEY = "com.torlelor.uc.instance.VINToSearchkey";
    private static String LAST_STATE_INSTANCE_KEY = "com.torlelor.uc.instance.lastStateKey";
    private static String SHOULD_START_NEW_VIN_INSTANCE_KEY = "com.torlelor.uc.instance.shouldStartNewVin";

    private String VIN;
    private String VINToSearch;
    private PrivacyFlagManager privacyFlagManager;
    public boolean privacyFlagTelephone = true;
    public boolean privacyFlagSmsMms = true;
    public boolean privacyFlagEmail = true;
    public boolean privacyFlagMail = true;
    /**
     * Static, so every instance shares it. It is set in onCreateView, onStart and onResume, and
     * cleared in onPause, onStop and onSaveInstanceState. showstate only swaps fragments while it
     * is true.
     */
    static boolean active;
    public SoapInterfaceHelper soapHelper;

    /**
     * Holds one of the STATE_ constants, or -1 before any state has been recorded. It is written
     * only inside showstate and the download callbacks.
     */
    private int state = -1;

    /**
     * True when state was only recorded while inactive and its screen has not been shown yet.
     */
    private boolean statePending = false;


    /**
     * The order of these values matters: updateBluetoothVIN keeps any state from STATE_ACTIVATION
     * (2) up to 6 and shows it again instead of deriving it anew.
     */
    public static int STATE_CONNECTION_NO_VEHICLE = 0;
    public static int STATE_CONNECTION_VEHICLE_FOUND = 1;
    public static int STATE_ACTIVATION = 2;
    public static int STATE_TRIAL_COMPLETED = 3;
    public static int STATE_VIN_ASSOCIATION_COMPLETED = 4;
    public static int STATE_SHOW_TC = 5;
    public static int STATE_NO_SERVICES_AVAILABLE = 6;
    /**
     * While true, only a VIN that is not yet associated with the account moves the flow forward.
     * It is reset once such a VIN is found.
     */
    private boolean shouldStartNewVehicle = false;

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onDestroyView() {
        // Pairs with addObserver in onCreateView, so BlueToothManager stops calling update once
        // the view is gone.
        BlueToothManager.getDefaultManager().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vin_trial_process, container, false);

        // Registered each time a view is created, so update only runs while the view exists.
        BlueToothManager.getDefaultManager().addObserver(this);
        active = true;
        // A key that is missing reads as the default, which leaves the field unchanged. -99 marks
        // a missing state, because states 0 to 6 are saved and -1 is never saved.
        if (savedInstanceState != null) {
            if (!Functions.stringIsNullOrEmpty(savedInstanceState.getString(VIN_INSTANCE_KEY, ""))) {
                VIN = savedInstanceState.getString(VIN_INSTANCE_KEY, "");
            }

            if (!Functions.stringIsNullOrEmpty(savedInstanceState.getString(VIN_TO_SEARCH_INSTANCE_KEY, ""))) {
                VINToSearch = savedInstanceState.getString(VIN_TO_SEARCH_INSTANCE_KEY, "");
            }

            if (savedInstanceState.getInt(LAST_STATE_INSTANCE_KEY, -99) != -99) {
                state = savedInstanceState.getInt(LAST_STATE_INSTANCE_KEY, -99);
            }

            shouldStartNewVehicle = savedInstanceState.getBoolean(SHOULD_START_NEW_VIN_INSTANCE_KEY, false);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (!Functions.stringIsNullOrEmpty(VIN)) {
            outState.putString(VIN_INSTANCE_KEY, VIN);
        }

        if (!Functions.stringIsNullOrEmpty(VINToSearch)) {
            outState.putString(VIN_TO_SEARCH_INSTANCE_KEY, VINToSearch);
        }

        // A state of -1 is not saved, so after recreation the field keeps its initial -1.
        if (state >= 0) {
            outState.putInt(LAST_STATE_INSTANCE_KEY, state);
        }
        outState.putBoolean(SHOULD_START_NEW_VIN_INSTANCE_KEY, shouldStartNewVehicle);

        // After onSaveInstanceState, committing a fragment transaction throws
        // IllegalStateException. Clearing active here makes showstate only record states from this
        // point on.
        active =false;
        super.onSaveInstanceState(outState);
    }

    /**
     * Entry point for this fragment/class. This class is doing the handshake between the
     * application and the vehicle.
     *
     * @param VIN         - Actual VIN coming from the bluetooth connection
     * @param VINToSearch - The VIN to search, null or empty if it's already associate and it has to be
     *                    associate using the field VIN. Use this param to fallback the search on
     *                    another VIN.
     */
    public void startProcess(String VIN, String VINToSearch) {
        this.startProcess(VIN, VINToSearch, false);
    }


    /**
     * A null or empty VIN is kept as it is, so updateBluetoothVIN shows the no-vehicle screen.
     * Other values go through getVinFromBluetoothName first. VINToSearch is handled the same way.
     */
    public void startProcess(String VIN, String VINToSearch, boolean shouldStartNewVehicle) {
        this.shouldStartNewVehicle = shouldStartNewVehicle;
        // set VIN information
        if (Functions.stringIsNullOrEmpty(VIN)){
            this.VIN = VIN;
        }else{
            this.VIN = Functions.getVinFromBluetoothName(VIN);
        }

        if (Functions.stringIsNullOrEmpty(VINToSearch)){
            this.VINToSearch = VINToSearch;
        }else{
            this.VINToSearch = Functions.getVinFromBluetoothName(VINToSearch);
        }

        //on first call assume there is a valid bluetooth connection
        updateBluetoothVIN();
    }

    /**
     * Builds a new helper for each call and passes this as its listener, so the result arrives in
     * HelperDidFinishWithState. It uses the VIN field, which startProcess or update must already
     * have set.
     */
    public void startVINAssociation(){

        SoapInterfaceHelper helper = new SoapInterfaceHelper(this, getActivity());
        helper.associateVIN(LoginDataInterface.getInstance().getFiatId(), VIN, LoginDataInterface.getInstance().getAccessToken());
    }

    /**
     * Started from the activation screen's button. It passes the privacyFlagManager field, which
     * stays null until performTrialActivation has stored one.
     */
    public void startTrialActivation() {
        SoapInterfaceHelper helper = new SoapInterfaceHelper(this, getActivity());
        helper.beginServiceActivation(LoginDataInterface.getInstance().getFiatId(), VIN, LoginDataInterface.getInstance().getAccessToken(), privacyFlagManager);
    }

    public void performTrialActivation(PrivacyFlagManager privacyFlagManager) {
        // Kept so that later calls to startTrialActivation send the same manager.
        this.privacyFlagManager = privacyFlagManager;

        SoapInterfaceHelper helper = new SoapInterfaceHelper(this, getActivity());
        helper.activateService(LoginDataInterface.getInstance().getFiatId(), this.VIN,
                LoginDataInterface.getInstance().getAccessToken(), privacyFlagManager);
    }

    //Current vin stored in the WS == VIN field
    private void updateBluetoothVIN() {
        // Does nothing without a view or while the application is in the background; onResume runs
        // this method again later.
        if (getView() != null && ApplicationContextProvider.ApplicationIsForeground) {

            if(Functions.stringIsNullOrEmpty(VIN)){
                showstate(STATE_CONNECTION_NO_VEHICLE);
                return;
            }

            // A state of 2 or higher is shown again unchanged. For example, after a helper result
            // of SHOW_TC (5), a resume calls showstate(5), which returns early unless that state
            // is still pending.
            if(state >= STATE_ACTIVATION){
                showstate(state);
                return;
            }

            // This local variable hides the field; the field changes only inside showstate.
            int state = STATE_CONNECTION_NO_VEHICLE;
            //We need to associate a new vehicle (When you are already associated to at least on vehicle)
            if(this.shouldStartNewVehicle){
                if(!LoginDataInterface.getInstance().VINAlreadyAssociated(VIN) && !Functions.stringIsNullOrEmpty(VIN)){
                    state = STATE_CONNECTION_VEHICLE_FOUND;
                    this.shouldStartNewVehicle = false;
                }
            }else {
                // With no VINToSearch, an unassociated VIN gives 1. An associated VIN gives 3 if
                // it is waiting for service activation, 2 if a service is available, and otherwise
                // 4.
                if (Functions.stringIsNullOrEmpty(VINToSearch)) {
                    if (!LoginDataInterface.getInstance().VINAlreadyAssociated(VIN)) {
                        state = STATE_CONNECTION_VEHICLE_FOUND;
                    } else {
                        state = STATE_CONNECTION_VEHICLE_FOUND;
                        if (LoginDataInterface.getInstance().VINAlreadyAssociated(VIN)) {
                            state = STATE_ACTIVATION;

                            if (LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(VIN, LoginDataInterface.getInstance().getFiatId())) {
                                state = STATE_TRIAL_COMPLETED;

                            } else if (LoginDataInterface.getInstance().VINHasAServiceAvailable(VIN) != VINObject.ServiceType.NONE) {
                                state = STATE_ACTIVATION;
                            } else if (LoginDataInterface.getInstance().VINHasAServiceAvailable(VIN) == VINObject.ServiceType.NONE) {
                                state = STATE_VIN_ASSOCIATION_COMPLETED;
                            }
                        }
                    }
                } else {
                    // With a VINToSearch, only a case-insensitive match with VIN gets past 0. For
                    // example, a connected VIN that differs from VINToSearch leaves the no-vehicle
                    // screen shown. A match then goes through the same association checks as
                    // above.
                    if (VINToSearch.equalsIgnoreCase(VIN)) {
                        state = STATE_CONNECTION_VEHICLE_FOUND;
                        if (LoginDataInterface.getInstance().VINAlreadyAssociated(VIN)) {
                            //Check if there is one service available, and eventually check if the service is wating for service activation.
                            state = STATE_ACTIVATION;
                            if (LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(VIN, LoginDataInterface.getInstance().getFiatId())) {
                                state = STATE_TRIAL_COMPLETED; //fragment Activation Completed
                            } else if (LoginDataInterface.getInstance().VINHasAServiceAvailable(VIN) != VINObject.ServiceType.NONE) {
                                state = STATE_ACTIVATION;
                            } else if (LoginDataInterface.getInstance().VINHasAServiceAvailable(VIN) == VINObject.ServiceType.NONE) {
                                // The service is not available any more and the vin state on the ws is not trial complete.
                                state = STATE_VIN_ASSOCIATION_COMPLETED;
                            }
                        }
                    }
                }
            }
            showstate(state);
        }
    }

    private void showstate(final int state) {

        // While inactive, the state is only stored and marked pending; onResume calls
        // updateBluetoothVIN, which shows it again.
        if(!active ){
            MessageUtility.inlineDebug("DEBUG_SERVICE_ACT", "showstate not active");
            this.state = state;
            statePending = true;
            return;
        }
        // Captured before the flag is cleared, so the check below can tell a state that was only
        // recorded from one already on screen.
        final boolean wasPending = statePending;
        statePending = false;

        Fragment subfragment;
        // The terms screen first downloads the privacy flags. A repeated request while already in
        // this state returns, unless the state was only recorded while inactive, so a second
        // download is never started.
        if (state == STATE_SHOW_TC) {
            // A second SHOW_TC request while already in that state is ignored, so two downloads
            // never overlap. A pending SHOW_TC still goes ahead.
            if (state == this.state && !wasPending){
                return;
            }
            final UCProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(getActivity(), null, null);
            // The previous state is kept so that a failed download can restore it. Without that,
            // the equality check above would block any retry.
            final int currentState = this.state;
            dialog.show();
            final DownloadPrivacyFlag downloadPrivacyFlag = new DownloadPrivacyFlag();
            MessageUtility.inlineDebug("PRIVACY_FLAG", "START DOWNLOAD");
            downloadPrivacyFlag.setDownloadListener(new DownloadPrivacyFlag.PFDownloadListener() {
                @Override
                public void onDownloadError(String reason) {
                    try{
                        dialog.dismiss();}catch (Exception e){};
                    //show the error and let the button be pressed again
                    FragmentVINTrialProcess.this.state = currentState;
                    DialogHelper.getErrorMessageDialog(FragmentVINTrialProcess.this.getActivity(), reason, FragmentVINTrialProcess.this.getString(R.string.HMI_TXT_1312_OK) , null).show();
                }

                @Override
                public void onDownloadCompleted(JSONObject privacy, String url) {
                    try{
                        dialog.dismiss();

                        // Any exception in this block, for example when the view or fragment
                        // manager is gone, is caught, and the state goes back to the previous one.
                        getView().findViewById(R.id.tab_connection).setEnabled(true);
                        getView().findViewById(R.id.tab_activation).setEnabled(true);
                        getView().findViewById(R.id.tab_completed).setEnabled(false);

                        FragmentTCTrial newFragment = new FragmentTCTrial();
                        newFragment.caller = FragmentVINTrialProcess.this;
                        newFragment.setMarketUC(LoginDataInterface.getInstance().getMarketUC(), privacy, url);
                        getFragmentManager().beginTransaction().replace(R.id.vin_trial_process_container, newFragment).commit();

                    }catch(Exception e){
                        FragmentVINTrialProcess.this.state = currentState;
                    }
                }

                @Override
                public void onCompletePrivacyFlagsRetrieved(String telephone, String mms, String email){}
            }).download(getActivity());
            // Set before the download finishes, so repeated requests during the download return at
            // the check above.
            this.state = state;
            return;

        } else {
            // Defaults for every screen but the terms screen: only the connection tab is enabled,
            // and the branches below enable more.
            getView().findViewById(R.id.tab_connection).setEnabled(true);
            getView().findViewById(R.id.tab_activation).setEnabled(false);
            getView().findViewById(R.id.tab_completed).setEnabled(false);

            // Assigned before the child is built, so updateState(this.state) below receives the
            // new value.
            this.state = state;
            if (state == STATE_CONNECTION_VEHICLE_FOUND) {
                subfragment = new FragmentVINTrialProcessConnectionVehicleFound();
                ((FragmentVINTrialProcessConnectionVehicleFound) subfragment).caller = this;
            } else if (state == STATE_ACTIVATION) {
                subfragment = new FragmentVINTrialProcessActivation();
                ((FragmentVINTrialProcessActivation) subfragment).caller = this;
                getView().findViewById(R.id.tab_activation).setEnabled(true);
            } else if (state == STATE_TRIAL_COMPLETED || state == STATE_VIN_ASSOCIATION_COMPLETED) {
                subfragment = new FragmentVINTrialProcessCompleted();

                // For a user of type FRIEND, the completed screen is switched to the no-services
                // state. A null VINObject keeps the state as it is.
                VINObject temp = LoginDataInterface.getInstance().getVIN(VIN);

                FragmentVINTrialProcessCompleted fragment = (FragmentVINTrialProcessCompleted) subfragment;

                // The child has no view yet, so updateState only stores the state here. The child
                // draws it in its own onResume.
                fragment.updateState(this.state);
                if(temp != null  && temp.getUserType() == VINObject.UserType.FRIEND){
                    fragment.updateState(STATE_NO_SERVICES_AVAILABLE);
                }

                getView().findViewById(R.id.tab_activation).setEnabled(true);
                getView().findViewById(R.id.tab_completed).setEnabled(true);

            } else if(state == STATE_NO_SERVICES_AVAILABLE){
                subfragment = new FragmentVINTrialProcessCompleted();

                LoginDataInterface.getInstance().getVIN(VIN);

                FragmentVINTrialProcessCompleted fragment = (FragmentVINTrialProcessCompleted) subfragment;

                fragment.updateState(this.state);

                fragment.updateState(STATE_NO_SERVICES_AVAILABLE);

                getView().findViewById(R.id.tab_activation).setEnabled(true);
                getView().findViewById(R.id.tab_completed).setEnabled(true);
            }
            else {
                // Reached by STATE_CONNECTION_NO_VEHICLE and by any value not matched above.
                subfragment = new FragmentVINTrialProcessConnectionNoCar();
            }
        }
        // Reached only while active is true, which keeps this commit from coming after
        // onSaveInstanceState.
        getFragmentManager().beginTransaction().replace(R.id.vin_trial_process_container, subfragment).commit();

    }

    @Override
    public void onResume() {

        MessageUtility.inlineDebug("CHANGE_VEHICLE", "vin trial process fragment resume");
        super.onResume();
        active=true;
        // Starts Bluetooth discovery, then derives the state again in case the vehicle or the
        // login data changed while paused.
        BlueToothManager.getDefaultManager().startHeadsetDiscovery();
        updateBluetoothVIN();
    }

    @Override
    public void update(Observable observable, Object data) {

        MessageUtility.inlineDebug("TEST_BT", "UPDATE");

        // Both branches read the VIN from the current Bluetooth device name; the state is then
        // derived again from it.
        if(!shouldStartNewVehicle || LoginDataInterface.getInstance().VINAlreadyAssociated(Functions.getVinFromBluetoothName((BlueToothManager.getDefaultManager().getCurrentDeviceName())))){
            VIN = Functions.getVinFromBluetoothName((BlueToothManager.getDefaultManager().getCurrentDeviceName()));
        }else{
            VIN = Functions.getVinFromBluetoothName((BlueToothManager.getDefaultManager().getCurrentDeviceName()));
        }
        updateBluetoothVIN();

    }

    /**
     * Maps helper results to screens: activation completed gives 3, bundle or trial available
     * gives 2, SHOW_TC gives 5, and no service gives 6. Any other result changes nothing.
     */
    @Override
    public void HelperDidFinishWithState(SoapInterfaceHelper.SoapInterfaceHelperState helperState, SoapInterfaceHelper helper) {
        // decide the new state and display it
        int state;
        if (helperState == SoapInterfaceHelper.SoapInterfaceHelperState.SERVICE_ACTIVATION_COMPLETED) {
            state = STATE_TRIAL_COMPLETED;
        } else if (helperState == SoapInterfaceHelper.SoapInterfaceHelperState.CAN_ACTIVATE_BUNDLE ||
                helperState == SoapInterfaceHelper.SoapInterfaceHelperState.CAN_ACTIVATE_TRIAL) {
            state = STATE_ACTIVATION;
        }else if(helperState == SoapInterfaceHelper.SoapInterfaceHelperState.SHOW_TC){
            state = STATE_SHOW_TC;
        }else if(helperState == SoapInterfaceHelper.SoapInterfaceHelperState.NO_SERVICE_AVAILABLE){
            state = STATE_NO_SERVICES_AVAILABLE;
        }else{
            return;
        }

        showstate(state);

    }
}
