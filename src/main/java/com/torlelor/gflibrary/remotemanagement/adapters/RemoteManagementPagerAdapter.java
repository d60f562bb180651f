/*
 * Supplies the pages of a tabbed pager from an array of RemoteTabItem. The constructor copies each
 * tab's label into the titles, and getItem maps the tab type to a fragment. instantiateItem
 * records each fragment it returns by position, so getFragment can hand it back later. With the
 * title-only constructor, tabs stays null and every page is a BlankFragment.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlelor.common.adapters.UCLPagerAdapter;
import com.torlelor.common.fragments.BlankFragment;
import com.torlelor.gflibrary.remotemanagement.fragments.FencingTabFragment;
import com.torlelor.gflibrary.remotemanagement.fragments.FindMyCarFragment;
import com.torlelor.gflibrary.remotemanagement.fragments.RemoteFragment;
import com.torlelor.gflibrary.remotemanagement.models.RemoteTabItem;

public class RemoteManagementPagerAdapter extends UCLPagerAdapter {

    private RemoteTabItem[] tabs = null;

    private SparseArray<Fragment> fragments = new SparseArray<>();

    public RemoteManagementPagerAdapter(FragmentManager fm, RemoteTabItem[] tabs) {
        // super must be called first, so the titles start as null and are filled by setTabTitles
        // once the labels are copied.
        super(fm, null);
        String[] names = new String[tabs.length];

        for (int index = 0; index < tabs.length; index++) {
            names[index] = tabs[index].getLabel();
        }

        this.tabs = tabs;
        setTabTitles(names);
    }

    public RemoteManagementPagerAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm, tabTitles);
    }

    @Override
    public Fragment getItem(int position) {
        // Alert reminder, geofence and speed fence tabs all share FencingTabFragment; a type not
        // listed falls through to the blank page below.
        if (tabs != null && position >= 0 && position < tabs.length) {
            RemoteTabItem currentTab = tabs[position];
            switch (currentTab.getType()) {
                case GapFillerFindMyCar:
                    return FindMyCarFragment.newInstance();
                case GapFillerRemoteControl:
                    return RemoteFragment.newInstance();
                case GapFillerAlerReminder:
                case GapFillerGeoFence:
                case GapFillerSpeedFence:
                    return FencingTabFragment.newInstance();
            }
        }

        return BlankFragment.newInstance();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Caches whatever instance super returns under its position, replacing any earlier entry
        // for that position.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);

        return fragment;
    }

    //Public Methods

    public Fragment getFragment(int position) {
        // SparseArray returns null for a position that has not been instantiated yet.
        return fragments.get(position);
    }
}
