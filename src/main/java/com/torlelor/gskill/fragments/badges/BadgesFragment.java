/*
 * Hosts two tabs of badge grids: tab 0 shows the user's own badges and tab 1 shows all badges. It
 * registers itself as its TabBarFragment base's adapter before the views are built, and supplies
 * the pages, titles and count.
 */
package com.torlelor.gskill.fragments.badges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.gskill.fragments.TabBarFragment;
import com.torlelor.uc.R;
import com.google.android.material.tabs.TabLayout;

public class BadgesFragment extends TabBarFragment implements TabBarFragment.TabBarFragmentAdapter {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTabBarAapter(this);
        View layout = inflater.inflate(R.layout.gskills_data_fragment, container, false);
        super.initViews(layout);

        return layout;
    }


    /**
     * Any position other than 0 gets a show-all grid. The flag is set before that grid has a view,
     * so updateGrid returns early and the flag takes effect once the grid builds its view.
     */
    @Override
    public Fragment getViewPagerFragmentItem(int position) {
        BadgesGridFragment bgf = new BadgesGridFragment();
        if (position == 0) {
            return bgf;
        }
        bgf.setShowAllBadges(true);
        return bgf;
    }

    @Override
    public CharSequence getViewPagerPageTitle(int position) {
        if (position == 0) {
            return getString(R.string.gskills_my_badges).toUpperCase();
        }
        return getString(R.string.gskills_all_badges).toUpperCase();
    }

    @Override
    public int getViewPagerCount() {
        return 2;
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


}
