/*
 * Shows the routes tile on the home page. Its count is the number of session routes whose track
 * details are downloaded. Tapping the tile opens the tracks screen when the user's GPS flag is
 * set, and shows the GPS consent dialog otherwise. It refreshes on route list, route detail and
 * flag notifications from BackendController.
 */
package com.torlelor.gskill.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torlelor.common.gskModel.Route;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.uc.R;

import java.util.Observable;

public class HomeRoutesFragment extends HomeSectionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        section.setText(getString(R.string.gskills_routes).toUpperCase());
        icon.setImageResource(R.drawable.gskills_icn_home_routes);

        return view;
    }

    @Override
    protected void onItemSelected() {
        // The tile stays clickable without the GPS flag, so the tap leads to the dialog rather
        // than doing nothing.
        if (session.getUser().isFlagGPS()) {
            launchNewIntent(getString(R.string.gskills_tracks).toUpperCase(), false,
                    false, 1, "EXTRA_TAB_TAG", "1");
        } else {
            showGpsDisabledPopUp();
        }
    }

    /**
     * setAvailable runs first and sets the alpha to 1.0 or 0.5. The GPS check at the end may lower
     * it again afterwards.
     */
    protected void updateUI () {
        boolean isAvailable = isAvailable();
        setAvailable(isAvailable);

        int routeDetailsReceived = 0;

        // Counts only routes whose track details are downloaded. For example, 5 routes with 3
        // downloaded shows "3".
        for (Route route: session.getRoutes()) {
            if (route.getTrack().isDetailDownloaded()) {
                routeDetailsReceived++;
            }
        }

        // "--" marks route data that is not available, distinguishing it from a real count of 0.
        if (!isAvailable) {
            number.setText("--");
        } else {
            number.setText(""+routeDetailsReceived);
        }

        // Without the GPS flag the tile is dimmed even when routes are available, but it is not
        // disabled.
        if (!session.getUser().isFlagGPS()) {
            container.setAlpha(0.5f);
        }
    }

    protected boolean isAvailable () {
        return session.isRouteAvailable();
    }

    @Override
    public void update(Observable arg0, Object data) {
        // Only BackendController.Operation payloads carry an operation name; any other payload,
        // including null, is ignored.
        if (data == null || !data.getClass().equals(BackendController.Operation.class)) {
            return;
        }

        BackendController.Operation op = (BackendController.Operation)data;

        // The list request is matched exactly, while detail and flag names only need to contain
        // the key. Flag updates matter because the GPS flag drives dimming and click handling.
        if (!op.getOperationName().equalsIgnoreCase("REQUEST_RETRIEVE_ROUTE")
            && !op.getOperationName().contains("REQUEST_RETRIEVE_ROUTE_DETAILS")
            && !op.getOperationName().contains("REQUEST_RETRIEVE_FLAGS")) {
            return;
        }

        // Only the route list result sets requestFailed; detail and flag results leave it
        // unchanged.
        if (op.getOperationName().equalsIgnoreCase("REQUEST_RETRIEVE_ROUTE")) {
            requestFailed = !op.isSuccess();
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The session is loaded in onCreateView and onResume and can be null, and updateUI
                // dereferences it without checking.
                if (session != null) {
                    updateUI();
                }
            }
        });
    }

    @Override
    protected int[] getInitialLayoutRules() {
        // These rules pin the tile to the left and bottom of its parent RelativeLayout.
        return new int[]{RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_BOTTOM};
    }
}
