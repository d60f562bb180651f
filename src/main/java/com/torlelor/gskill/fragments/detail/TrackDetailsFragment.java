/*
 * Hosts a track's detail screen as tabs: a description page, a list of all sessions and, for
 * circuits only, a leaderboard. onCreateView reads the track ID and mode from its arguments, looks
 * up the Track in Realm, creates the child fragments and gives each the same Bundle holding the ID
 * and the mode as an int. The sessions tab is wrapped in a BackendLoaderFragment. Its listener
 * asks the backend controller to fetch all sessions for the track, then shows the session list
 * fragment. Tab count and titles follow the mode, so a route shows only the first two pages.
 */
package com.torlelor.gskill.fragments.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.gskModel.Track;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.BackendLoaderFragment;
import com.torlelor.gskill.fragments.BackendLoaderInterface;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.fragments.TabBarFragment;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.google.android.material.tabs.TabLayout;

public class TrackDetailsFragment extends TabBarFragment implements TabBarFragment.TabBarFragmentAdapter {

    /**
     * Key names shared with the child fragments, which read these keys from the Bundle built
     * below.
     */
    public static String DETAIL_TRACK_ID_KEY = "TRACK_ID_KEY";
    public static String DETAIL_TRACK_MODE_KEY = "DETAIL_TRACK_MODE_KEY";

    private String trackID;
    private Track track;
    private TrackDetailSessionList sessionsFragment;
    private TrackDetailLeaderboard leaderboardFragment;
    private TrackUtils.TrackType mode;

    private FragmentBase descriptionFragment;

    public TrackDetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        trackID = getArguments().getString(DETAIL_TRACK_ID_KEY);
        if (getArguments() != null) {
            // Here the mode arrives as a numeric String; any value other than CIRCUIT's becomes
            // ROUTE, and non-numeric text makes parseInt throw NumberFormatException.
            if (Integer.parseInt(getArguments().getString(DETAIL_TRACK_MODE_KEY, "0"))  == TrackUtils.TrackType.CIRCUIT.getValue()) {
                mode = TrackUtils.TrackType.CIRCUIT;
            }
            else {
                mode = TrackUtils.TrackType.ROUTE;
            }
        }

        // This fragment supplies the page fragments, the page count and the titles through the
        // TabBarFragmentAdapter methods below.
        setTabBarAapter(this);

        View view = inflater.inflate(R.layout.gskills_track_details_fragment, container, false);
        super.initViews(view);

        MessageUtility.inlineDebug("GSKILL DETAIL", "GSKILL DETAIL INIT");

        // findFirst gives null when no track matches, so track is checked before it is used.
        track = getDefaultRealm().where(Track.class).equalTo("trackID", trackID).findFirst();

        leaderboardFragment = new TrackDetailLeaderboard();
        sessionsFragment = new TrackDetailSessionList();
        // The description page type follows the mode, circuit or route.
        if (mode == TrackUtils.TrackType.CIRCUIT)
            descriptionFragment = new CircuitDescriptionFragment();
        else
            descriptionFragment = new RouteDescriptionFragment();

        // All three children share one Bundle, and the mode is stored as an int, which is how
        // TrackDetailSessionList reads it.
        Bundle extras = new Bundle();
        extras.putString(DETAIL_TRACK_ID_KEY, trackID);
        extras.putInt(DETAIL_TRACK_MODE_KEY, mode.getValue());

        descriptionFragment.setArguments(extras);
        sessionsFragment.setArguments(extras);
        leaderboardFragment.setArguments(extras);

        TextView title = (TextView)view.findViewById(R.id.track_title);
        if (track != null)
            title.setText(track.getName());
        return view;
    }

    @Override
    public Fragment getViewPagerFragmentItem(int i) {
        // Page 0 is the description, page 1 is the session list wrapped in a loader, and every
        // other index is the leaderboard.
        if (i == 0)
        {
            return descriptionFragment;
        }
        else if (i == 1)
        {
            // A new loader is built each time the pager asks for page 1, but the session list it
            // shows is the single instance created in onCreateView.
            BackendLoaderFragment sessionListFragment = new BackendLoaderFragment();

            sessionListFragment.setListener(new BackendLoaderInterface() {
                @Override
                public void startCallback(BackendLoaderFragment fragment, boolean refresh) {
                    MessageUtility.inlineDebug("GSKILL LOADER", "start callback");
                    // The backend expects the track id without the local type prefix
                    String trackId = trackID.replace("#CIRCUIT#", "");
                    trackId = trackId.replace("#ROUTE#", "");
                    // The loader fragment itself is passed along with the mode; for example, a
                    // local ID "#CIRCUIT#42" is sent as "42".
                    BackendController.defaultController().retrieveAllSessions(trackId, mode, fragment);
                }

                @Override
                public boolean operationComplete(BackendController.Operation operation) {
                    return false;
                }

                @Override
                public FragmentBase getFragmentToShow(BackendLoaderFragment fragment) {
                    return sessionsFragment;
                }

                @Override
                public boolean showError(BackendLoaderFragment fragment) {
                    // With no track there is nothing to list, so the error is shown.
                    if (track == null)
                        return true;
                    // Uses the same user and VIN filter as TrackDetailSessionList, so the error
                    // shows exactly when that list would be empty.
                    return track.getPerformances().where().equalTo("user.fiatID" , DataManager.getDefaultManager().getFiatID()).equalTo("vin.vin", DataManager.getDefaultManager().getCurrentVIN()).findAll().size() == 0;
                }

                @Override
                public boolean showRetry(BackendLoaderFragment fragment) {
                    // Retry is offered in every case.
                    return true;
                }
            });

            return sessionListFragment;
        }
        else
        {
            return leaderboardFragment;
        }
    }

    @Override
    public int getViewPagerCount() {
        // Only circuits get the third page, the leaderboard.
        if (mode == TrackUtils.TrackType.CIRCUIT)
            return 3;

        return 2;
    }

    @Override
    public CharSequence getViewPagerPageTitle(int i) {
        if (i == 0)
        {
            return getString(R.string.gskills_description).toUpperCase();
        }
        else if (i == 1)
        {
            return getString(R.string.gskills_all_sessions).toUpperCase();
        }
        else if (i == 2)
        {
            return getString(R.string.gskills_leaderboard).toUpperCase();
        }

        // Indexes outside 0 to 2 get no title.
        return null;
    }

    @Override
    public void onViewPagerPageSelected(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onViewPagerPageSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
