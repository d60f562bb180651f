/*
 * Shows the no-vehicle or wrong-vehicle screen of the VIN trial flow and keeps it in step with the
 * Bluetooth manager. onCreateView registers the fragment as an observer of the shared
 * BlueToothManager, and onDestroyView removes it, so updates are tied to the view's lifetime. Each
 * update reruns updateView on the UI thread. updateView picks the icon, text and button label from
 * the current device name and the stored default VIN. The demo button opens the tutorial activity
 * when no device name is known, and otherwise pops the back stack.
 */
package com.torlelor.uc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.tutorial.activities.NewTutorialActivity;
import com.torlelor.uc.utils.Functions;

import java.util.Observable;
import java.util.Observer;

/**
 * Fragment class to show a message (no vehicle) in VIN Association trial process
 */
public class FragmentVINTrialProcessConnectionNoCar extends Fragment implements Observer{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here pairs with deleteObserver in onDestroyView; without that removal the
        // Observable would keep calling update on a fragment whose view is gone.
        BlueToothManager.getDefaultManager().addObserver(this);

        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vin_trial_process_connection_no_vehicle, container, false);
        ((TextView)view.findViewById(R.id.car_found_text_2)).setVisibility(View.GONE);


        ((Button) view.findViewById(R.id.btn_demo)).setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                // This is the same null-or-empty test updateView uses to pick the no-vehicle
                // texts. With no device name the button acts as the demo button and opens the
                // tutorial. With any name it acts as back and leaves the screen.
                if (Functions.stringIsNullOrEmpty(BlueToothManager.getDefaultManager().getUnfilteredCurrentDeviceName()))
                    FragmentVINTrialProcessConnectionNoCar.this.startTrial();
                else{
                    ((MainActivity)getActivity()).showTopLeftButton(true);
                    FragmentManager fm = getFragmentManager();
                    // With more than two entries it pops entry 1 and everything above it, so
                    // entries 0..3 leave only entry 0; otherwise only the top entry is removed.
                    if (fm.getBackStackEntryCount() > 2)
                        fm.popBackStack(fm.getBackStackEntryAt(1).getId(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    else
                        fm.popBackStack();
                }
            }
        });
        // Applies the current Bluetooth state once at creation; later changes arrive through
        // update.
        updateView(view);
        return view;
    }

    private void updateView(View view){
        if (view != null) {
            String currBT = BlueToothManager.getDefaultManager().getUnfilteredCurrentDeviceName();
            boolean vinOK = Functions.isValidUconnectBTname(currBT);
            // Starts true so that an invalid name is judged by vinOK alone; the VIN comparison
            // runs only for names that pass the format check.
            boolean vinCorrect = true;
            if (vinOK)
                vinCorrect = Functions.getVinFromBluetoothName(currBT).equals(CipherDBHandler.getInstance().getDefaultVIN());
            if (!vinOK || !vinCorrect){
                // Reached when a non-empty name is present that is not a valid Uconnect name or
                // whose VIN differs from the default VIN.
                if (!Functions.stringIsNullOrEmpty(currBT)) { //Accoppiata a veicolo sbagliato
                    ((ImageView) view.findViewById(R.id.car_found_icon)).setImageResource(R.drawable.vin_as_wrong_car);
                    ((TextView) view.findViewById(R.id.car_found_text_1)).setText(R.string.vin_association_wrong_car);
                    ((Button) view.findViewById(R.id.btn_demo)).setText(getString(R.string.back).toUpperCase());
                }else{
                    ((ImageView) view.findViewById(R.id.car_found_icon)).setImageResource(R.drawable.vehicle_status_icon_selector);
                    // Disabling the view sets the enabled state, which the drawable set just above
                    // can react to.
                    view.findViewById(R.id.car_found_icon).setEnabled(false);
                    ((TextView) view.findViewById(R.id.car_found_text_1)).setText(R.string.HMI_TXT_0604);
                    ((Button) view.findViewById(R.id.btn_demo)).setText(R.string.HMI_TXT_0605);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        BlueToothManager.getDefaultManager().deleteObserver(this);
        super.onDestroyView();
    }

    private void startTrial(){
        Intent intent = new Intent(getActivity(), NewTutorialActivity.class);
        intent.putExtra("backButtonEnabled", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The observer may be called off the UI thread or after the fragment has left its
        // activity, so it checks the activity and view first and posts the redraw to the UI
        // thread.
        if (getActivity() != null && !getActivity().isFinishing() && getView() != null){
            getActivity().runOnUiThread(new Runnable(){
               public void run(){
                   // The view is fetched again when the runnable runs, and updateView does nothing
                   // if it has become null by then.
                   updateView(FragmentVINTrialProcessConnectionNoCar.this.getView());
               }
           });
        }
    }
}
