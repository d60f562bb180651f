/*
 * Builds a two-tab community screen with a timeline page and a search page. onCreateView creates
 * both child fragments and registers this class as the tab bar adapter before calling initViews on
 * the base class with the inflated view. Position 0 maps to the timeline and every other position
 * to search, both for the page fragment and for its upper-cased title. The tab and page selection
 * callbacks do nothing.
 */
package com.torlelor.gskill.fragments.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.gskill.fragments.TabBarFragment;
import com.torlelor.uc.R;
import com.google.android.material.tabs.TabLayout;

public class CommunityFragment extends TabBarFragment implements TabBarFragment.TabBarFragmentAdapter {

    CommunityTimelineFragment timelineFragment;
    CommunitySearchFragment searchFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timelineFragment = new CommunityTimelineFragment();
        searchFragment = new CommunitySearchFragment();
        setTabBarAapter(this);


        View view = inflater.inflate(R.layout.gskills_data_fragment, container, false);
        super.initViews(view);

        return view;
    }

    @Override
    public Fragment getViewPagerFragmentItem(int position) {
        Fragment result;
        if (position == 0) {
            result = timelineFragment;
        } else {
            result = searchFragment;
        }
        return result;
    }

    @Override
    public CharSequence getViewPagerPageTitle(int position) {
        CharSequence title;
        if (position == 0) {
            title = getString(R.string.gskills_timeline).toUpperCase();
        } else {
            title = getString(R.string.gskills_search_no_dots).toUpperCase();
        }
        return title;
    }

    @Override
    public int getViewPagerCount() {
        // Fixed at two to match the position checks above; a larger count would map every extra
        // position to the same search fragment.
        return 2;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewPagerPageSelected(int position) {

    }

}
