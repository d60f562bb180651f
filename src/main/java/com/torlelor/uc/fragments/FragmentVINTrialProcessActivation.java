/*
 * Shows the activation step of the vehicle flow, with fixed texts and a start button that calls
 * back into FragmentVINTrialProcess.startTrialActivation. The parent's showstate assigns caller
 * before it commits this fragment.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;

public class FragmentVINTrialProcessActivation extends Fragment {
    /**
     * Set by the parent and not saved. An instance the framework recreates has it null, so the
     * button then does nothing.
     */
    public FragmentVINTrialProcess caller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vin_trial_process_activation, container, false);

        rootView.findViewById(R.id.car_found_icon).setEnabled(true);
        ((TextView) rootView.findViewById(R.id.car_found_text_1)).setText(R.string.HMI_TXT_0607);
        ((TextView) rootView.findViewById(R.id.car_found_text_2)).setText(R.string.HMI_TXT_0608);
        ((TextView) rootView.findViewById(R.id.car_found_text_2)).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_get_started).setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                if (caller != null) {
                    caller.startTrialActivation();
                }
            }
        });
        rootView.findViewById(R.id.btn_get_started).setEnabled(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        getView();
    }

}
