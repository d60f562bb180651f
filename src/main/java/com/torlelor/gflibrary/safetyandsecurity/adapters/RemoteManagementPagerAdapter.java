/*
 * Supplies the three pages of a tabbed remote-management screen: the find-my-car page, the remote
 * page, and either the fencing page or a blank page depending on a flag. FragmentStatePagerAdapter
 * asks getItem for a page's fragment when it needs one. Titles are read by position from the array
 * given to the constructor, so that array needs at least three entries. getTabView inflates a
 * fresh custom tab view on each call; the overload with a current tab also applies the active
 * background.
 */
package com.torlelor.gflibrary.safetyandsecurity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torlelor.common.fragments.BlankFragment;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.fragments.FencingTabFragment;
import com.torlelor.gflibrary.remotemanagement.fragments.FindMyCarFragment;
import com.torlelor.gflibrary.remotemanagement.fragments.RemoteFragment;

public class RemoteManagementPagerAdapter extends FragmentStatePagerAdapter {
    private final int PAGE_COUNT = 3;
    private String[] tabTitles;
    /**
     * Defaults to true. A change affects only fragments created by later getItem calls.
     */
    private boolean isFencingEnabled = true;

    public RemoteManagementPagerAdapter(final FragmentManager fragmentManager,
                                        final String[] tabTitles) {
        super(fragmentManager);
        this.tabTitles = tabTitles;
    }

    public void setFencingEnabled(final boolean isFencingEnabled) {
        this.isFencingEnabled = isFencingEnabled;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(final int position) {
        switch (position) {
            case 0:
                return FindMyCarFragment.newInstance();
            case 1:
                return RemoteFragment.newInstance();
            case 2:
                // With fencing disabled, the third tab still exists but holds a blank fragment.
                return isFencingEnabled ?
                        FencingTabFragment.newInstance() :
                        BlankFragment.newInstance();
            // Not reached while getCount returns 3.
            default:
                return BlankFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return tabTitles[position];
    }

    public View getTabView(final Context context,
                           final int position) {
        return initializeCustomTabView(context, position, null);
    }

    public View getTabView(final Context context,
                           final int position,
                           final int currentTab) {
        return initializeCustomTabView(context, position, currentTab);
    }

    private View initializeCustomTabView(final Context context,
                                         final int position,
                                         final Integer currentTab) {
        // Inflating with a null parent means layout params declared on the tab layout's root are
        // not applied.
        final View customTab = LayoutInflater.from(context)
                .inflate(R.layout.ucl_custom_tab, null);
        // A current tab is given only for the active tab
        if (currentTab != null)
            customTab.setBackgroundResource(R.drawable.active_tab_background);

        final UCLTextView tabLabel = customTab.findViewById(R.id.tab_label);
        tabLabel.setText(tabTitles[position]);
        return customTab;
    }
}
