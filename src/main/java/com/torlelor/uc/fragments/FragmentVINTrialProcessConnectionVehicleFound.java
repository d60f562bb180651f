/*
 * Shows the vehicle-found screen of the VIN trial flow with two choices: start the VIN association
 * through the owning FragmentVINTrialProcess, or open the tutorial activity as a demo.
 */
package com.torlelor.uc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.tutorial.activities.NewTutorialActivity;

/**
 * Fragment class to show a message (vehicle found) in VIN Association trial process
 */
public class FragmentVINTrialProcessConnectionVehicleFound extends Fragment {

    /**
     * Set by whoever creates this fragment; while it is null, the get-started button does nothing.
     */
    public FragmentVINTrialProcess caller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vin_trial_process_connection_vehicle_found, container, false);

        // The same icon and text ids as the no-vehicle screen are set here to the found state:
        // icon enabled, single message line.
        view.findViewById(R.id.car_found_icon).setEnabled(true);
        ((TextView)view.findViewById(R.id.car_found_text_1)).setText(R.string.HMI_TXT_0607);
        ((TextView)view.findViewById(R.id.car_found_text_2)).setVisibility(View.GONE);
        view.findViewById(R.id.btn_get_started).setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                if (caller != null)
                    caller.startVINAssociation();
            }
        });
        ((Button) view.findViewById(R.id.btn_demo)).setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                FragmentVINTrialProcessConnectionVehicleFound.this.startTrial();
            }
        });
        return view;
    }

    /**
     * Opens the tutorial with its back button enabled and slides it in from the right; it needs an
     * attached activity, since getActivity is dereferenced.
     */
    private void startTrial(){
        Intent intent = new Intent(getActivity(), NewTutorialActivity.class);
        intent.putExtra("backButtonEnabled", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
    }
}
