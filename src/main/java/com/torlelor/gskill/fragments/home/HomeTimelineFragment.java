/*
 * Shows the home page's history button. It is enabled only when the session reports history as
 * available and has at least one visited circuit. The state is checked once when the view is
 * created, then again each time BackendController reports the visited-circuit operation. The
 * observer is added with the view and removed in onDestroyView.
 */
package com.torlelor.gskill.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;

import java.util.Observable;
import java.util.Observer;

public class HomeTimelineFragment extends FragmentBase implements Observer {

    private Button mainButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gskills_home_history_fragment,
                container, false);

        mainButton = view.findViewById(R.id.history_btn);
        BackendController.defaultController().addObserver(this);
        updateButton();

        // Opens screen 7 with the upper-cased timeline title.
        mainButton.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                launchNewIntent(getString(R.string.gskills_timeline).toUpperCase(), false,
                    false, 7);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        BackendController.defaultController().deleteObserver(this);
        super.onDestroyView();
    }

    private void updateButton () {
        // With no realm the button keeps its current enabled state. A null session, missing
        // history or an empty visited-circuit list disables it.
        if (getDefaultRealm() != null) {
            UserVinCouple session = DataManager.getDefaultManager().getSession(getDefaultRealm());

            if (session != null && session.isHistoryAvailable()
                    && session.getVisitedCircuits().size() > 0) {
                mainButton.setEnabled(true);
            } else {
                mainButton.setEnabled(false);
            }
        }
    }

    @Override
    public void update(Observable arg0, Object data) {
        // Only BackendController.Operation payloads are considered; null and other payloads are
        // ignored.
        if (data == null || !data.getClass().equals(BackendController.Operation.class)) {
            return;
        }

        BackendController.Operation op = (BackendController.Operation)data;

        // This key, trailing space included, must match the name used in HomePageFragment. The
        // button is re-evaluated whatever the operation's result, once the activity is still
        // alive.
        if (op.getOperationName().equalsIgnoreCase("REQUEST_RETRIEVE_VISITED_CIRCUIT ")) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateButton();
                }
            });
        }
    }
}
