package com.torlelor.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.torlelor.common.R;
import com.torlelor.common.adapters.UCLPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab layout whose tabs are highlighted through the background of their custom views.
 */
public class UCLTabLayout extends TabLayout {

    public UCLTabLayout(Context context) {

        super(context);
    }

    public UCLTabLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public UCLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**
     * Update the UI of the remote management tabs to highlight the tab selected by user
     * @param tabNumber
     *            The index of the tab selected by user
     */
    public void updateActiveRemoteManagementTab(int tabNumber) {

        // Every tab must have a custom view or this throws. An index outside the tab range clears
        // all highlights; resource 0 removes the background.
        int i = 0;
        while (i < getTabCount()) {
            if (tabNumber == i) {
                // Set a UI that shows the tab is active
                this.getTabAt(i).getCustomView().setBackgroundResource(R.drawable.active_tab_background);
            } else {
                // Remove the UI showing that the tab is active
                this.getTabAt(i).getCustomView().setBackgroundResource(0);
            }
            i++;
        }
    }

    /**
     * Gives every tab (set up from the pager) the adapter's custom tab view; the view of activeTab
     * is shown as active.
     * @param context
     *            The context inflating the tab views
     * @param adapter
     *            The pager adapter that gives the tab titles
     * @param activeTab
     *            The index of the tab shown as active
     */
    public void initializeRemoteManagementTabs(Context context, UCLPagerAdapter adapter, int activeTab) {

        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setCustomView(i == activeTab ? adapter.getTabView(context, i, activeTab) : adapter.getTabView(context, i));
            }
        }
    }
}
