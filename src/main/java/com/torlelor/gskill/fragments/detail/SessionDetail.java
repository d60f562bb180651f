/*
 * Shows one recorded performance as a two-tab pager, with a live performance tab first and a
 * trends tab second. onCreateView reads the performance id and circuit type from the arguments and
 * loads the Performance from Realm. It hands the performance and its track id to the two child
 * fragments before the base class builds the tabs. The title joins the track name with the
 * performance date, or shows "--" when the performance or its track is missing.
 */
package com.torlelor.gskill.fragments.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.fragments.DataDisplay;
import com.torlelor.gskill.fragments.TabBarFragment;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.google.android.material.tabs.TabLayout;

public class SessionDetail extends TabBarFragment implements TabBarFragment.TabBarFragmentAdapter {

    public static final String PERFORMANCE_ID_EXTRA_TAG = "PERFORMANCE_ID_EXTRA_TAG";
    /**
     * Date pattern for the title: two-digit day, month and year separated by slashes.
     */
    public static final String DATA_FORMAT_STRING = "dd/MM/yy";


    private DataDisplay dataDisplay;
    private LivePerformance livePerformance;

    private Performance performance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to be created with an argument
        // bundle holding the performance id.
        String performanceID = getArguments().getString(PERFORMANCE_ID_EXTRA_TAG);
        String circuitType = getArguments().getString("CIRCUIT_TYPE_EXTRA_TAG");

        performance = getDefaultRealm().where(Performance.class).equalTo("performanceID", performanceID).findFirst();

        MessageUtility.inlineDebug("GSKILL PERFORMANCE", "SETTING PERFORMANCE: " + performance + " performanceID: " + performanceID);

        // Both child fragments are created before setTabBarAapter and initViews, because the
        // adapter methods below return these same instances.
        livePerformance = new LivePerformance();
        dataDisplay = new DataDisplay();
        setTabBarAapter(this);

        View view = inflater.inflate(R.layout.gskills_track_details_fragment, container, false);
        // When the lookup fails the children stay unconfigured and only the placeholder title is
        // set.
        if (performance != null && performance.getTrack() != null) {
            livePerformance.setPerformance(performance);
            dataDisplay.setTrackID(performance.getTrack().getTrackID());
            dataDisplay.setCircuitType(circuitType);
            dataDisplay.setTrackTrendsMode(true);
            ((TextView) view.findViewById(R.id.track_title)).setText(performance.getTrack().getName() + " - " + TrackUtils.dateToString(performance.getTimestamp(), DATA_FORMAT_STRING));
        } else {
            ((TextView) view.findViewById(R.id.track_title)).setText("--");
        }


        super.initViews(view);
        // The pager exists only after initViews, so it is handed to the data tab afterwards.
        dataDisplay.setViewPager(viewPager);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewPagerPageSelected(int position) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public Fragment getViewPagerFragmentItem(int i) {
        // Position 0 is the live tab and any other position, meaning 1 given the count of 2, is
        // the trends tab; keep this in step with getViewPagerPageTitle and getViewPagerCount.
        if (i == 0) {
            return livePerformance;
        }
        return dataDisplay;
    }

    @Override
    public CharSequence getViewPagerPageTitle(int position) {
        if(position == 0){
            return getString(R.string.gskills_live_performance).toUpperCase();
        }
        return getString(R.string.gskills_trends).toUpperCase();
    }

    @Override
    public int getViewPagerCount() {
        return 2;
    }
}
