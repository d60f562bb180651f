/*
 * Shows the profile screen as a tab strip over a pager that cannot be swiped. onCreate inflates
 * the layout, sets the action bar and looks up both views. onPostCreate runs after that, so it can
 * use the bound views: it builds the tab titles, attaches the pager adapter and links the tabs to
 * the pager.
 */
package com.torlelor.uc.profilemanagement.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.UCLActivity;
import com.torlelor.common.ui.UCLTabLayout;
import com.torlelor.common.ui.UCLViewPager;
import com.torlelor.uc.R;
import com.torlelor.uc.profilemanagement.adapters.ProfilePagerAdapter;
import com.torlelor.uc.utils.SharedPreferencesHelper;

public class ProfileActivity extends UCLActivity {

    protected UCLTabLayout profileTabs;
    protected UCLViewPager profileViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_layout);
        initializeActionBar(getString(R.string.PM_01_01), true, 0);
        profileTabs = (UCLTabLayout) findViewById(R.id.profile_tabs);
        profileViewPager = (UCLViewPager) findViewById(R.id.profile_view_pager);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String []tabsTitles;
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        // The number of titles depends on login type: two for a social login and three otherwise.
        // ProfilePagerAdapter repeats this check to choose the fragment at position 1, so the two
        // places must stay in step.
        if (sharedPreferencesHelper.isLoginTypeSocial()) {
            tabsTitles = new String [] {getString(R.string.PM_01_02), getString(R.string.PM_04_01)};
        } else {
            tabsTitles = new String [] {getString(R.string.PM_01_02), getString(R.string.PM_02_01), getString(R.string.PM_04_01)};
        }
        final ProfilePagerAdapter profilePagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), tabsTitles);
        profileViewPager.setSwipeAllowed(false);
        profileViewPager.setAdapter(profilePagerAdapter);

        // ViewPager keeps up to two pages alive on each side of the current one. With at most
        // three tabs, every fragment stays alive once it has been created.
        profileViewPager.setOffscreenPageLimit(2);
        profileViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the active tab in the tab strip in step with the page that is shown.
                profileTabs.updateActiveRemoteManagementTab(position);
            }
        });
        profileTabs.setupWithViewPager(profileViewPager);
        // Position 0 is passed as the active tab, which is the pager's first page.
        profileTabs.initializeRemoteManagementTabs(this, profilePagerAdapter, 0);
    }
}
