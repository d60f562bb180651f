/*
 * Hosts two service tabs in a child container, with an overlay container on top that shows a
 * loader, a connection or catalogue error, or a "no services" message. It observes
 * SubscriptionCatalogueManager while active: it registers in onCreateView and onResume and
 * unregisters in onPause. Each notification reruns updateUI, which derives service flags for the
 * default VIN, decides whether the tab strip is visible and chooses the overlay from the catalogue
 * state. Static fields (vehicleStatusAvailable, vehicleChanging, lastSelectedTab) are shared
 * across instances. They drive shouldThirdPartyServicesDisplay and decide which tab opens when the
 * view is next created.
 */
package com.torlelor.uc.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.network.ConnectivityChecker;

import java.util.Observable;
import java.util.Observer;

public class FragmentServiceContainer extends Fragment implements Observer {


    /**
     * Nothing in this class sets it to true, yet while it stays false
     * shouldThirdPartyServicesDisplay returns false and the tab strip stays hidden.
     */
    public static boolean vehicleStatusAvailable = false;
    private View fcaServicesButton;
    private View thirdPartyServicesButton;
    private HomeFragment				homeFragment;
    private ConnectivityChecker connectivityChecker;
    private FragmentServices serviceFragment;
    private FragmentThirdPartyServices thirdPartyServicesFragment;
    /**
     * Static so that the chosen tab survives view recreation: 0 selects the first tab and any
     * other value the second. updateUI resets it to 0 when the tab strip is hidden.
     */
    private static int lastSelectedTab = 0;
    private String mLogTag = this.getClass().getSimpleName();
    /**
     * Checked by updateUI so that catalogue callbacks arriving after onPause do not touch the UI.
     */
    private boolean active;

    private boolean telepassPayEnabled;
    private boolean telepassInitEnabled;
    /**
     * While true, shouldThirdPartyServicesDisplay returns false without consulting the catalogue.
     */
    public static boolean vehicleChanging = false;
    private boolean ecodriveEnabled;
    private boolean gskillsEnabled;
    private boolean myjourneyEnabled;
    private boolean mycarEnabled;
    private boolean tomtomEnabled;

    public static FragmentServiceContainer newInstance() {
         FragmentServiceContainer fragment = new FragmentServiceContainer();
         fragment.setArguments(new Bundle());
         return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment_service_container, container, false);

        active = true;

        // Assumes the parent is a HomeFragment, and the cast fails otherwise; it is needed for
        // toggleCarInfo once the catalogue is loaded.
        homeFragment = (HomeFragment) getParentFragment();
        fcaServicesButton = rootView.findViewById(R.id.button_fca_services);
        thirdPartyServicesButton = rootView.findViewById(R.id.button_third_party_services);
        connectivityChecker = new ConnectivityChecker(getActivity());

        try {
            SubscriptionCatalogueManager.getInstance().addObserver(this);
        }
        catch(Exception ex) {
            Log.e(mLogTag, "onCreateView >> exception: " + ex.getMessage(),ex);
        }
        if(lastSelectedTab == 0) {
            fcaServicesButton.setBackgroundResource(R.drawable.active_tab_background);
        } else if(lastSelectedTab == 1) {
            thirdPartyServicesButton.setBackgroundResource(R.drawable.active_tab_background);
        }


        // New child fragments are built on each view creation, so tab content does not carry over
        // between recreations.
        serviceFragment = FragmentServices.newInstance();
        thirdPartyServicesFragment = FragmentThirdPartyServices.newInstance();
        fcaServicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTab(0);
            }
        });

        thirdPartyServicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTab(1);
            }
        });
        // getView() is still null at this point, so the new root view is passed explicitly, and
        // update would otherwise return early.
        updateUI(rootView);
        // Restores the remembered tab; this also sets both button backgrounds, overriding the
        // initial highlight above.
        goToTab(lastSelectedTab);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides any soft keyboard left open by the previous screen.
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        try {
            SubscriptionCatalogueManager.getInstance().addObserver(this);
        }
        catch(Exception ex) {
            Log.e(mLogTag, "onResume >> exception: " + ex.getMessage(),ex);
        }
    }

    @Override
    public void onPause() {
        // Cleared before deregistering, so a callback that is already in flight is ignored by
        // updateUI.
        active = false;
        super.onPause();
        try {
            SubscriptionCatalogueManager.getInstance().deleteObserver(this);
        }
        catch(Exception ex) {
            android.util.Log.e(mLogTag, "onPause >> exception: " + ex.getMessage(),ex);
        }
    }

    /**
     * Returns false while the vehicle is changing, when there is no default VIN object, for a UCL
     * user, or when vehicleStatusAvailable is false. Otherwise it is true if any of the seven
     * listed service types is available.
     */
    public static boolean shouldThirdPartyServicesDisplay() {
        if (vehicleChanging) return false;
        boolean returnValue = false;
        VINObject vinObj = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        if (vinObj != null && !isUCLUser()) {
            // A VIN with no active service counts as a demo VIN, and every availability query
            // below receives this flag.
            boolean isDemoVIN = vinObj.getHasActiveService() == VINObject.ServiceType.NONE;
            boolean isTelepassPayAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerTelepassPay, isDemoVIN);
            boolean isTelepassAcceptAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerTelepassAccept, isDemoVIN);
            boolean isTelepassInitAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerTelepassInit, isDemoVIN);
            boolean isGeneraliAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Generali, isDemoVIN);
            boolean isJuiceBoxAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.JuiceBox, isDemoVIN);
            boolean isELVIAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.ELVI, isDemoVIN);
            boolean isMyEasyChargeAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.MyEasyCharge, isDemoVIN);

            MessageUtility.inlineDebug("THIRDPARTY_DEBUG", "VIN = " + vinObj.getVin() + "\t" +
                    "IsMoparUser = " + vinObj.hasGapFiller() + "\t" +
                    "Market = " + vinObj.getMarketUC() + "\t" +
                    "tpLinkAcc= " + isTelepassInitAvailable + "\t" +
                    "tpPayAcc = " + isTelepassAcceptAvailable + "\t" +
                    "tpPayAvailable = " + isTelepassPayAvailable);

            // vehicleStatusAvailable gates the whole result: with it false, available services
            // still yield false.
            returnValue = vehicleStatusAvailable &&
                    (isTelepassInitAvailable ||
                    isTelepassAcceptAvailable ||
                    isTelepassPayAvailable ||
                    isGeneraliAvailable ||
                    isELVIAvailable ||
                    isJuiceBoxAvailable ||
                    isMyEasyChargeAvailable);
        }
        return returnValue;
    }

    /**
     * True only when login data exists and its default VIN object lacks a gap filler; missing
     * login data or a missing VIN object gives false. The data comes from
     * CommonLoginDataInterface, while shouldThirdPartyServicesDisplay reads its VIN from
     * LoginDataInterface.
     */
    public static boolean isUCLUser() {
        LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
        if (loginData != null) {
            VINObject vinObject = loginData.getDefaultVINObject();
            if (vinObject != null && !vinObject.hasGapFiller()) {
                MessageUtility.inlineDebug("THIRDPARTY_DEBUG", "UCL User");
                return true;
            }
        }
        return false;
    }

    public static void setLastSelectedTab(int previouslySelectedTab) {
        lastSelectedTab = previouslySelectedTab;
    }

    /**
     * Index 0 shows the first tab and any other value the second. Each switch is added to the back
     * stack, so Back returns to the previously shown tab.
     */
    private void goToTab(int tabIndex) {
        Fragment fragment;
        if (tabIndex == 0) {
            fragment = serviceFragment;
            fcaServicesButton.setBackgroundResource(R.drawable.active_tab_background);
            thirdPartyServicesButton.setBackgroundResource(R.color.transparent);
        } else {
            fragment = thirdPartyServicesFragment;
            thirdPartyServicesButton.setBackgroundResource(R.drawable.active_tab_background);
            fcaServicesButton.setBackgroundResource(R.color.transparent);
        }
        lastSelectedTab = tabIndex;
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_car_services_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Lets callers outside this fragment open the second tab directly.
     */
    public void goToThirdPartyServicesTab() {
        goToTab(1);
    }

    @Override
    public void update(Observable o, Object arg) {
        // getView() is null before the view exists or after it is destroyed, and updateUI then
        // returns at once.
        updateUI(getView());
    }

    public synchronized void updateUI(View rootView) {
        // Synchronized so that two callbacks cannot interleave their overlay transactions.
        if (rootView == null || getActivity().isFinishing()) return;

        if (!active) return;

        LinearLayout tabsContainer = rootView.findViewById(R.id.tab_services_container);

        // The service flags are recomputed only when a default VIN object exists. Without one, the
        // flag fields keep their values from the previous call, while the two local flags stay
        // false.
        VINObject vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        long count;
        boolean isMyAssistantAvailable = false;
        boolean isMyRemoteControlAvailable = false;
        if (vinObject != null) {
            SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vinObject.vin);
            // Every count query is guarded by isValid, and an invalid catalogue gives a count of 0
            // and therefore a disabled flag.
            if (subscriptionCatalogue.isValid()) {
                // Enabled when at least one subscription id is in the given id list.
                count = subscriptionCatalogue.getSubscriptions()
                        .where()
                        .in("id", SubscriptionCatalogueUtils.getTelepasspayServices())
                        .count();
            } else {
                count = 0;
            }
            telepassPayEnabled = count > 0;
            if (subscriptionCatalogue.isValid()) {
                count = subscriptionCatalogue.getSubscriptions()
                        .where()
                        .contains("id", SubscriptionCatalogueUtils.getTelepasspayInitService())
                        .count();
            } else {
                count = 0;
            }

            // These two queries use contains, which is a substring match on the id, unlike the
            // exact in and equalTo matches used elsewhere.
            boolean isTelepassInitEnabled = count > 0;
            if (subscriptionCatalogue.isValid()) {
                count = subscriptionCatalogue.getSubscriptions()
                        .where()
                        .contains("id", SubscriptionCatalogueUtils.getTelepassAcceptDialogService())
                        .count();
            } else {
                count = 0;
            }
            // Enabled if either the init service or the accept-dialog service matched.
            telepassInitEnabled = isTelepassInitEnabled || count > 0;
            boolean isDemoVIN = vinObject.getHasActiveService() == VINObject.ServiceType.NONE;

            // ecodrive service available check
            ecodriveEnabled =  SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Ecodrive, isDemoVIN);

            // gd skill service available check
            gskillsEnabled =  SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Gskill, isDemoVIN) && !LoginDataInterface.getInstance().demoModeOn;

            // myjourney service available check
            myjourneyEnabled =  SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Myjourney, isDemoVIN);

            // mycar service available check
            mycarEnabled = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Mycar, isDemoVIN);
            // no mycar from api and api has it as subscribed
            if(!mycarEnabled) {
                // Falls back to an exact id match in the catalogue when the availability check
                // says no.
                if (subscriptionCatalogue.isValid()) {
                    count = subscriptionCatalogue.getSubscriptions().where().equalTo("id","20000008").count();
                } else {
                    count = 0;
                }
                mycarEnabled = count > 0;
            }

            // my assistant service available check
            if (subscriptionCatalogue.isValid()) {
                count = subscriptionCatalogue.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getMyAssistantServices()).count();
            } else {
                count = 0;
            }
            isMyAssistantAvailable = count > 0;

            //  my remote control service available check
            if (subscriptionCatalogue.isValid()) {
                count = subscriptionCatalogue.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getMyRemoteControlServices()).count();
            } else {
                count = 0;
            }
            isMyRemoteControlAvailable = count > 0;

            // tomtom service available check
            boolean isTomtomsAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Tomtom, isDemoVIN)
                    || SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Tomtom_Places, isDemoVIN)
                    || SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Tomtom_Weather, isDemoVIN)
                    || SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Tomtom_Traffic, isDemoVIN)
                    || SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Tomtom_Speedcam, isDemoVIN)
                    || SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Tomtom_Speedcam_Feedback, isDemoVIN);

            tomtomEnabled = isTomtomsAvailable;

            // Hiding the strip resets lastSelectedTab so the next view creation opens the first
            // tab; the tab currently shown is not switched.
            if (shouldThirdPartyServicesDisplay()) {
                tabsContainer.setVisibility(View.VISIBLE);
            } else {
                tabsContainer.setVisibility(View.GONE);
                lastSelectedTab = 0;
            }
        }

        // In demo mode the overlay is hidden and the connection and catalogue-state checks are
        // skipped.
        if(LoginDataInterface.getInstance().demoModeOn){
            rootView.findViewById(R.id.overlay_containera).setVisibility(View.GONE);
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        MessageUtility.inlineDebug("CATALOGUE", "services. update ui state: " + SubscriptionCatalogueManager.getInstance().getState());
        // The overlay stays visible by default until a state below hides it.
        rootView.findViewById(R.id.overlay_containera).setVisibility(View.VISIBLE);

        // Without a data connection an error overlay replaces any other content and the tabs are
        // hidden, whatever the catalogue state.
        if(connectivityChecker != null && !connectivityChecker.isDataConnectionAvailable()){
            FragmentError fragment = new FragmentError();
            fm.beginTransaction()
                    .replace(R.id.overlay_containera, fragment)
                    .commit();
            tabsContainer.setVisibility(View.GONE);
            return;
        }

        switch (SubscriptionCatalogueManager.getInstance().getState()){
            case LOADED:
                // Fetched without a VIN argument, unlike the per-VIN catalogue above, and used
                // only for the gap-filler error message.
                SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue();

                if (shouldThirdPartyServicesDisplay()) {
                    tabsContainer.setVisibility(View.VISIBLE);
                } else {
                    tabsContainer.setVisibility(View.GONE);
                }


                // The overlay hides if any of the nine flags is set, and otherwise shows the
                // no-services error.
                if(mycarEnabled || ecodriveEnabled || tomtomEnabled || gskillsEnabled || myjourneyEnabled || isMyAssistantAvailable || isMyRemoteControlAvailable || telepassPayEnabled || telepassInitEnabled ){
                    // if in car services are available
                    rootView.findViewById(R.id.overlay_containera).setVisibility(View.GONE);
                } else {
                    // if in car services are not available show an error message
                    rootView.findViewById(R.id.overlay_containera).setVisibility(View.VISIBLE);
                    FragmentError errorFragment = new FragmentError();
                    // This default message is overwritten only for the three gap-filler codes
                    // checked below; any other code keeps it.
                    errorFragment.setMessage(getString(R.string.no_available_services).toUpperCase(), true);
                    // if has gap filler
                    if (subscriptionCatalogue != null && subscriptionCatalogue.isValid() && subscriptionCatalogue.hasGapFiller()) {
                        // set the relative message
                        int code = subscriptionCatalogue.getGapFillerErrorCode();
                        if (code == 5000) {
                            errorFragment.setMessage(getString(R.string.MG_01_01).toUpperCase(), true);
                        } else if (code == 5010 ||
                                code == 5011) {
                            // Codes 5010 and 5011 get their message from getGfErrorMessage, with
                            // the registered character rendered as subscript.
                            errorFragment.setMessage(
                                    UCLTextView.getTextWithSubscriptPartialText(
                                            ContextApplication.getContext(),
                                            getGfErrorMessage(subscriptionCatalogue.getGapFillerErrorCode()),
                                            ContextApplication.getContext().getString(R.string.registered_character)),
                                    true);
                        }

                    }

                    fm.beginTransaction()
                            .replace(R.id.overlay_containera, errorFragment)
                            .commit();
                }
                // Runs in the LOADED state whether or not services are available.
                homeFragment.toggleCarInfo();
                break;
            case LOADING:
                FragmentLoader loadingFragment = new FragmentLoader();
                fm.beginTransaction()
                        .replace(R.id.overlay_containera, loadingFragment)
                        .commit();
                break;
            case FAILED:
                FragmentError fragment = new FragmentError();
                fm.beginTransaction()
                        .replace(R.id.overlay_containera, fragment)
                        .commit();
                break;
        }
    }


    // maps a gap filler error code to its message
    private String getGfErrorMessage(int code) {

        // Only codes 5011 and 5010 map to text; any other code logs a warning and returns an empty
        // string, though updateUI calls this only for those two codes.
        String msg = "";
        if (code == 5011) {
            msg = getString(R.string.PU_05_02);
        } else if (code == 5010) {
            msg = getString(R.string.PU_09_02);
        } else {
            Log.w(mLogTag,"getGfErrorMessage >> error message not implemented for !errorCode<" + code + ">!");
        }

        return msg;
    }
}
