/*
 * Base for tabbed screens: initViews wires a TabLayout and a ViewPager to a TabBarFragmentAdapter
 * that supplies the page fragments, their count and titles, and receives page selections. The
 * pager adapter reads it lazily, but setupWithViewPager builds the tabs at once, so the adapter
 * should be set before initViews runs. Tab events go to this class's
 * TabLayout.OnTabSelectedListener methods, which subclasses implement.
 */
package com.torlelor.gskill.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.uc.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public abstract class TabBarFragment extends FragmentBase implements TabLayout.OnTabSelectedListener {


    private TabBarFragmentAdapter tabBarAapter;
    protected ArrayList<Fragment> pagerFragments = new ArrayList<>();

    protected ViewPager viewPager;
    protected TabLayout tabLayout;

    public TabBarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        pagerFragments = new ArrayList<Fragment>();
        View rootView = inflater.inflate(R.layout.gskills_tab_and_container, container, false);

        initViews(rootView);

        return rootView;
    }

    /**
     * Subclasses can call this with their own layout, as long as it contains tab_layout and
     * view_pager views.
     */
    protected void initViews(View rootView) {

        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setOnTabSelectedListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, which covers both pages
        // of a two-tab screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int pos) {
                if (tabBarAapter != null) {
                    return tabBarAapter.getViewPagerFragmentItem(pos);
                }
                return null;
            }

            @Override
            public int getCount() {
                // With no adapter the pager has zero pages, so getItem and getPageTitle are never
                // reached without one.
                if (tabBarAapter != null) {
                    return tabBarAapter.getViewPagerCount();
                }
                return 0;
            }

            @Override
            public CharSequence getPageTitle(int page) {
                if (tabBarAapter != null) {
                    return tabBarAapter.getViewPagerPageTitle(page);
                }
                return null;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as removed on
                // notifyDataSetChanged and instantiate all positions again.
                return POSITION_NONE;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tabBarAapter != null) {
                    tabBarAapter.onViewPagerPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Builds one tab per adapter page with its title and keeps tab selection and page position
        // in sync.
        tabLayout.setupWithViewPager(viewPager);
    }


    public TabBarFragmentAdapter getTabBarAapter() {
        return tabBarAapter;
    }

    public void setTabBarAapter(TabBarFragmentAdapter tabBarAapter) {
        this.tabBarAapter = tabBarAapter;
    }

    public interface TabBarFragmentAdapter {

        Fragment getViewPagerFragmentItem(int position);

        void onViewPagerPageSelected(int position);

        CharSequence getViewPagerPageTitle(int position);

        int getViewPagerCount();
    }
}
