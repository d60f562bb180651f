/*
 * Shows the final screen of the vehicle flow. Its texts depend on a state number set through
 * updateState, and a button returns to the home tab and trims the fragment back stack. updateState
 * may run before the view exists: it always stores the state, but draws only when active is true
 * and a view is present, and onResume draws it again. The state is saved under STATE_KEY and read
 * back in onCreateView. active is static, so every instance shares it.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;

public class FragmentVINTrialProcessCompleted extends Fragment {
    private static String STATE_KEY = "com.torlelor.uc.vinProcess.statekey";
    /**
     * Used when updateState is never called, as after a recreation with no saved bundle.
     */
    private int state = FragmentVINTrialProcess.STATE_TRIAL_COMPLETED;
    static boolean active;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // -99 marks a missing key. onSaveInstanceState always writes the state, so a restored
            // bundle normally has a value.
            if (savedInstanceState.getInt(STATE_KEY, -99) != -99) {
                this.state = savedInstanceState.getInt(STATE_KEY);
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_vin_trial_process_completed, container, false);

        ((Button)rootView.findViewById(R.id.btn_back_to_home)).setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity)getActivity()).showTopLeftButton(true);
                ((MainActivity)getActivity()).goToHomeTab(0);
                FragmentManager fragmentManager = getFragmentManager();
                // With more than two entries, pops back to the entry at index 1, removing that
                // entry as well. For example, four entries leave only entry 0; with two or fewer
                // entries, one entry is popped.
                if(fragmentManager.getBackStackEntryCount()>2){
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }else{
                    fragmentManager.popBackStack();
                }
            }
        });

        // The top-left button stays hidden while this screen is shown; the back-to-home click
        // shows it again.
        this.active =true;
        ((MainActivity)getActivity()).showTopLeftButton(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.active = true;
        this.updateState(this.state);
    }

    /**
     * State 3 shows subtitle HMI_TXT_0630, and any other value, such as 4 or 6, shows
     * HMI_TXT_0639. The title is the same and the demo button is hidden in both cases.
     */
    public void updateState(int state){
        this.state = state;
        if(!active){
            return;
        }
        if (getView() != null) {
            if (this.state == FragmentVINTrialProcess.STATE_TRIAL_COMPLETED) {
                getView().findViewById(R.id.btn_try_demo).setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.completion_title)).setText(getString(R.string.HMI_TXT_0629));
                ((TextView) getView().findViewById(R.id.completion_subtitle)).setText(getString(R.string.HMI_TXT_0630));
            } else {
                getView().findViewById(R.id.btn_try_demo).setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.completion_title)).setText(getString(R.string.HMI_TXT_0629));
                ((TextView) getView().findViewById(R.id.completion_subtitle)).setText(getString(R.string.HMI_TXT_0639));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before saving, so later updateState calls only store the state, and that state
        // is what gets saved.
        active=false;
        outState.putInt(STATE_KEY, this.state);
        super.onSaveInstanceState(outState);
    }
}
