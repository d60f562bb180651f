/*
 * Home-screen tile for circuits, placed at the top-right of its parent. It shows how many Circuit
 * records in the default Realm have a track with detailDownloaded set, or "--" when the session
 * reports circuits unavailable, and it dims when GPS is off. It reacts only to backend operations
 * for circuit, circuit-details or flags retrieval. A REQUEST_RETRIEVE_CIRCUIT result also sets
 * requestFailed from its success flag, and then the tile is refreshed on the UI thread.
 */
package com.torlelor.gskill.fragments.home;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.torlelor.common.gskModel.Circuit;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.uc.R;

import io.realm.RealmResults;

import java.util.Observable;

public class HomeCircuitsFragment extends HomeSectionFragment {

    public HomeCircuitsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int[] getInitialLayoutRules() {
        int[] rules = {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP};
        return rules;
    }

    @Override
    protected boolean isAvailable()
    {
        return session.isCircuitAvailable();
    }

    @Override
    protected void updateUI() {

        setAvailable(isAvailable());

        section.setText(this.getString(R.string.gskills_circuits).toUpperCase());

        icon.setImageResource(R.drawable.gskills_icn_home_circuits);

        // Reads the same session flag that isAvailable returns.
        boolean available = session.isCircuitAvailable();

        // Counts only circuits whose details have been downloaded, not every stored circuit; the
        // query runs even when "--" is shown.
        RealmResults<Circuit> results = getDefaultRealm().where(Circuit.class).equalTo("track.detailDownloaded", true).findAll();

        if (!available)
        {
            number.setText("--");
        }
        else
            number.setText("" + results.size());

        if (!session.getUser().isFlagGPS())
            container.setAlpha(0.5f);

    }

    @Override
    protected void onItemSelected() {

        if (session.getUser().isFlagGPS()) {
            // Opens the tracks screen with tab extra "0".
            launchNewIntent(this.getString(R.string.gskills_tracks).toUpperCase(), false, false, 1, "EXTRA_TAB_TAG", "0");
        }
        else
        {
            showGpsDisabledPopUp();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications whose argument is null or not an Operation are ignored.
        if (o != null && o.getClass().equals(BackendController.Operation.class))
        {
            BackendController.Operation operation = (BackendController.Operation)o;
            // The first name must match exactly, ignoring case; the other two match anywhere in
            // the name, and case matters.
            if (operation.getOperationName().equalsIgnoreCase("REQUEST_RETRIEVE_CIRCUIT") || operation.getOperationName().contains("REQUEST_RETRIEVE_CIRCUIT_DETAILS") || operation.getOperationName().contains("REQUEST_RETRIEVE_FLAGS") )
            {
                // Only the base circuit request sets requestFailed; details and flags results
                // refresh the tile without changing it.
                if (operation.getOperationName().equalsIgnoreCase("REQUEST_RETRIEVE_CIRCUIT"))
                    requestFailed = !operation.isSuccess();
                MessageUtility.inlineDebug("GSKILL", "UPDATE: " + requestFailed);
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh is skipped while session is null.
                            if (session != null)
                                updateUI();
                        }
                    });
                }
            }
        }
    }
}
