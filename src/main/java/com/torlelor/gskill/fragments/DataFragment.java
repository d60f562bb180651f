/*
 * Two-tab screen built on TabBarFragment: page 0 holds a DataDisplay in timer mode, every other
 * position a DataDisplay in gauge mode, and tab titles are the upper-cased string resources.
 */
package com.torlelor.gskill.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.R;
import com.google.android.material.tabs.TabLayout;

public class DataFragment extends TabBarFragment implements TabBarFragment.TabBarFragmentAdapter {


    private DataDisplay timerDisplay;
    private DataDisplay gaugeDisplay;


    public DataFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        timerDisplay = new DataDisplay();
        timerDisplay.getArguments().putBoolean("LIST_MODE_GAUGE_KEY",false);

        gaugeDisplay = new DataDisplay();
        gaugeDisplay.getArguments().putBoolean("LIST_MODE_GAUGE_KEY",true);

        // Registered before initViews so the pager adapter and setupWithViewPager already see two
        // pages and their titles.
        setTabBarAapter(this);

        View rootView = inflater.inflate(R.layout.gskills_data_fragment, container, false);

        super.initViews(rootView);

        // Passed after initViews, which is where viewPager is assigned for this view.
        gaugeDisplay.setViewPager(this.viewPager);
        timerDisplay.setViewPager(this.viewPager);
        return rootView;

    }

    @Override
    public Fragment getViewPagerFragmentItem(int pos) {
        // Any position other than 0, including out-of-range ones, yields the gauge display.
        if (pos == 0)
            return timerDisplay;
        return gaugeDisplay;
    }

    @Override
    public void onViewPagerPageSelected(int position) {
    }

    @Override
    public CharSequence getViewPagerPageTitle(int page) {
        if (page == 0)
            return getString(R.string.gskills_timers).toUpperCase();
        return getString(R.string.gskills_gauges).toUpperCase();
    }

    @Override
    public int getViewPagerCount(){
        return 2;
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
}
