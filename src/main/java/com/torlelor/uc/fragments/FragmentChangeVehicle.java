/*
 * Lists the user's associated vehicles, with a row for the Bluetooth-detected car at the top, and
 * turns a tap into a default-vehicle change, a trial or activation screen, or a return to the
 * previous screen. The fragment observes the Bluetooth manager and the login data from
 * onCreateView to onDestroyView, and each notification rebuilds the adapter on the UI thread. Taps
 * go through selectVINItem, which routes detected rows to association and stored rows to
 * setDefaultVIN and then the service checks. A shared listClicable flag blocks repeated taps until
 * a delayed runnable re-enables it.
 */
package com.torlelor.uc.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.VINutils.SoapInterfaceHelper;
import com.torlelor.uc.VINutils.VINArrayAdapter;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.customViews.SingleItemClickListener;
import com.torlelor.uc.utils.Functions;

import java.util.Observable;
import java.util.Observer;

public class FragmentChangeVehicle extends Fragment implements Observer {

    private ListView vinListView;
    private VINArrayAdapter vinLoader;
    VINArrayAdapter mAdapter;
    /**
     * Guard shared by list taps and the add button: it is set false on a handled tap and reset by
     * a Handler callback 1000 or 2500 ms later.
     */
    private boolean listClicable = true;
    @Override
    public void onDestroyView() {
        // Removes the observers added in onCreateView, so later Bluetooth or login notifications
        // do not rebuild the adapter of a destroyed view.
        BlueToothManager.getDefaultManager().deleteObserver(this);
        LoginDataInterface.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered before the adapter exists, but update is only triggered synchronously at the
        // end of setup, so early notifications reach the adapter once it is assigned.
        BlueToothManager.getDefaultManager().addObserver(this);
        LoginDataInterface.getInstance().addObserver(this);
        View v = inflater.inflate(R.layout.fragment_change_vehicle, container, false);

        vinListView = (ListView) v.findViewById(R.id.listview_vehicles);
        vinLoader = new VINArrayAdapter(getActivity());

        // The SingleItemClickListener ignores taps within 1000 ms; selectVINItem adds a longer
        // block through listClicable.
        vinListView.setOnItemClickListener(new SingleItemClickListener(1000L) {

            @Override
            public void onSingleItemClick(View view, int position) {
                LoginDataInterface.getInstance().setHasFriends(false);
                FragmentServiceContainer.vehicleChanging = true;
                VINObject item = vinLoader.getItem(position);
                selectVINItem(item);
            }
        });

        vinLoader.setData(LoginDataInterface.getInstance().getAssociatedVINS());
        // Runs the observer path once by hand, so the Bluetooth-detected row is added before the
        // first notification arrives.
        update(null, null);

        View addNewVehicle = v.findViewById(R.id.btn_new_vehicle);
        // The button starts hidden, so its click handler has no effect unless the view is made
        // visible elsewhere.
        addNewVehicle.setVisibility(View.GONE);
        addNewVehicle.setOnClickListener(new SingleClickListener(1000L) {
            @Override
            public void onSingleClick(View v) {

                // Make sure we don't get double clicks
                if (!listClicable)
                    return;
                listClicable = false;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listClicable = true;
                    }

                }, 1000);

                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.enableTouch(false, false);
                    mainActivity.enableTouch(true, true);
                }

                String vin = BlueToothManager.getDefaultManager().getCurrentDeviceName();
                // With no connected device name, the trial screen opens with that empty name and
                // no associated VIN.
                if (Functions.stringIsNullOrEmpty(vin)) {
                    FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
                    fragment.startProcess(vin, null, true);
                    ((MainActivity) getActivity()).pushFragment(fragment, getActivity().getString(R.string.HMI_TXT_0510));
                } else {
                    final String assvin = Functions.getVinFromBluetoothName(vin);
                    // A car that is already associated opens the trial flow directly; otherwise a
                    // SOAP association runs first and its helper goes to the trial fragment.
                    if (LoginDataInterface.getInstance().VINAlreadyAssociated(assvin)) {
                        FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
                        fragment.startProcess(assvin, assvin, true);
                        ((MainActivity) getActivity()).pushFragment(fragment, getActivity().getString(R.string.HMI_TXT_0510));
                    } else {
                        new SoapInterfaceHelper(new SoapInterfaceHelper.HelperEvents() {
                            @Override
                            public void HelperDidFinishWithState(SoapInterfaceHelper.SoapInterfaceHelperState status, SoapInterfaceHelper helper) {
                                // The SOAP callback can arrive after the fragment is detached, and
                                // getActivity would then be null for the cast and getString.
                                if (getActivity() == null)
                                    return;
                                FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
                                fragment.soapHelper = helper;
                                fragment.startProcess(assvin, null, false);
                                ((MainActivity) getActivity()).pushFragment(fragment, getActivity().getString(R.string.HMI_TXT_0510));
                            }
                        }, getActivity()).associateVIN(LoginDataInterface.getInstance().getFiatId(), assvin, LoginDataInterface.getInstance().getAccessToken());
                    }
                }
            }
        });

        vinListView.setAdapter(vinLoader);

        return v;
    }

    @Override
    public void onResume() {
        MessageUtility.inlineDebug("CHANGE_VEHICLE","Change vehicle fragment resume");
        super.onResume();;
    }


    private void setDefaultVIN(String vin) {
        if (vin != null) {
            // The stored default VIN is only updated when the secure store already holds user data
            // rows; the in-memory login data is updated either way.
            if (CipherDBHandler.getInstance().getUserDataCount() > 0) {
                CipherDBHandler.getInstance().updateDefaultVIN(vin);
            }
            LoginDataInterface.getInstance().setDefaultVIN(vin);
            // Marks the subscription catalogue as loading before the VIN list is requested again,
            // so readers know that data is stale until the reload finishes.
            SubscriptionCatalogueManager.getInstance().setState(SubscriptionCatalogueManager.State.LOADING);
            GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(true);
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        // Observable notifications can arrive on any thread, but the adapter must only be touched
        // on the UI thread. Off the main thread, the work is posted, and it is dropped when no
        // activity is attached.
        if (Functions.isThisRunningOnMainThread()) {
            checkBTNameForChangeVehicleList();
        } else {
            Activity _activity = getActivity();
            if (_activity != null) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkBTNameForChangeVehicleList();
                    }
                });
            }
        }

    }

    private void checkBTNameForChangeVehicleList() {
        MessageUtility.inlineDebug("CHANGEVEHICLE", "CALL checkBTNameForChangeVehicleList");
        String bluetoothName = BlueToothManager.getDefaultManager().getCurrentDeviceName();
        // Resets the list to the associated VINs on every call, so a previously inserted detected
        // row never stacks up.
        vinLoader.setData(LoginDataInterface.getInstance().getAssociatedVINS());
        bluetoothName = Functions.getVinFromBluetoothName(bluetoothName);

        // Example: a device name that yields VIN "A", not yet associated and not listed, gives [A
        // (detected), associated…]. A name that yields no VIN adds a detected row with a null vin
        // instead.
        if (!Functions.stringIsNullOrEmpty(bluetoothName)) {
            if (!LoginDataInterface.getInstance().VINAlreadyAssociated(bluetoothName) && !vinLoader.vinAlreadyPresent(bluetoothName)) {
                vinLoader.insert(new VINObject(bluetoothName).setBluetoothDetected(), 0);
            }
        } else {
            vinLoader.insert(new VINObject(null).setBluetoothDetected(), 0);
        }
    }

    /**
     * The list is not disabled here; the guard is set by the caller, and this only schedules
     * re-enabling it after timeMS.
     */
    private void disableList(long timeMS) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listClicable = true;
            }
        }, timeMS);
    }

    private void selectVINItem(VINObject item) {
        if (listClicable && item != null) {
            listClicable = false;

            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.enableTouch(false, false);
                mainActivity.enableTouch(true, true);
            }

            final String btName = BlueToothManager.getDefaultManager().getCurrentDeviceName();
            final String vin = Functions.getVinFromBluetoothName(btName);
            // Detected rows use the current Bluetooth name, not the item's vin. With no VIN in the
            // name, the raw name starts the trial; otherwise the VIN is associated through SOAP.
            if (item.bluetoothDetected) {
                disableList(2500);

                if (Functions.stringIsNullOrEmpty(vin)) {
                    FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
                    fragment.startProcess(btName, null);
                    ((MainActivity) getActivity()).pushFragment(fragment, getActivity().getString(R.string.HMI_TXT_0510));
                } else {
                    associateVin(vin);
                }
            } else {
                disableList(2500);

                // Makes the tapped car the default and starts a VIN reload before deciding which
                // screen to show.
                setDefaultVIN(item.vin);

                if (item.getServiceAvailable() != VINObject.ServiceType.NONE) {
                    // The order of checks matters. A car waiting for activation opens the trial
                    // with its own VIN. A gap-filler-only car that matches the connected Bluetooth
                    // VIN is re-associated. Any other car with a service opens the trial with the
                    // Bluetooth name.
                    if (LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(item.vin, LoginDataInterface.getInstance().getFiatId())) {
                        FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
                        fragment.startProcess(item.vin, item.vin);
                        ((MainActivity) getActivity()).pushFragment(fragment, getString(R.string.HMI_TXT_0510));
                    } else if (item.hasGapFiller() && !item.hasUCLive() && item.vin.equals(vin)) {
                        associateVin(item.vin);
                    } else {
                        FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
                        fragment.startProcess(BlueToothManager.getDefaultManager().getCurrentDeviceName(), item.vin);
                        ((MainActivity) getActivity()).pushFragment(fragment, getString(R.string.HMI_TXT_0510));
                    }
                } else {
                    if (LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(item.vin, LoginDataInterface.getInstance().getFiatId())) {
                        disableList(2500);

                        // PERFORM TRIAL
                        FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
                        fragment.startProcess(item.vin, item.vin);
                        ((MainActivity) getActivity()).pushFragment(fragment, getString(R.string.HMI_TXT_0510));
                    } else {
                        // With no service and nothing pending, selecting the car only sets it as
                        // default, so the screen simply closes.
                        listClicable = false;
                        getFragmentManager().popBackStack();
                    }
                }
            }
        }
    }

    /**
     * The callback ignores the returned status: any finish, while attached, opens the trial
     * screen, and the helper is handed over so that screen can read the association result.
     */
    private void associateVin(final String vin) {
        new SoapInterfaceHelper(new SoapInterfaceHelper.HelperEvents() {
            @Override
            public void HelperDidFinishWithState(SoapInterfaceHelper.SoapInterfaceHelperState status, SoapInterfaceHelper helper) {
                if (getActivity() == null)
                    return;
                FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
                fragment.soapHelper = helper;
                fragment.startProcess(vin, null);
                ((MainActivity) getActivity()).pushFragment(fragment, getActivity().getString(R.string.HMI_TXT_0510));
            }
        }, getActivity()).associateVIN(LoginDataInterface.getInstance().getFiatId(), vin, LoginDataInterface.getInstance().getAccessToken());
    }
}
