/*
 * Pager adapter that puts a BlankFragment on every page and takes tab labels from a string array.
 * The page count and each title come from that array, and getTabView inflates a custom tab showing
 * the label and, when asked, an active background.
 */
package com.torlelor.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torlelor.common.R;
import com.torlelor.common.fragments.BlankFragment;
import com.torlelor.common.ui.UCLTextView;

public class UCLPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * May be null, which gives zero pages; otherwise its length is the page count.
     */
    private String tabTitles[];

    public UCLPagerAdapter( FragmentManager fragmentManager, String[] tabTitles) {
        super(fragmentManager);
        this.tabTitles = tabTitles;
    }

    protected void setTabTitles(String[] tabTitles) {
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return tabTitles != null ? tabTitles.length : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return BlankFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so position must be below its length.
        return tabTitles[position];
    }

    public View getTabView(Context context, int position) {
        return initializeCustomTabView(context, position, null);
    }

    public View getTabView(Context context, int position, int active) {
        return initializeCustomTabView(context, position, active);
    }

    /**
     * Any non-null active value, zero included, selects the active background, and the number
     * itself is not used; for example getTabView(ctx, 1, 0) gives tab 1 with the active
     * background.
     */
    private View initializeCustomTabView(Context context, int position, Integer active) {
        View v = LayoutInflater.from(context).inflate(R.layout.ucl_custom_tab, null);
        if (active != null)
            v.setBackgroundResource(R.drawable.active_tab_background);

        UCLTextView tabTextView = (UCLTextView) v.findViewById(R.id.tab_label);
        tabTextView.setText(tabTitles[position]);

        return v;
    }
}
