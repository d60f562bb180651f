/*
 * An empty AppCompatActivity is given a UCLTabLayout above a ViewPager built in code, with a
 * three-title UCLPagerAdapter bound to the pager. The test checks that there is one tab per title,
 * each with its title as label. The active tab is shown by a non-null background on its custom
 * view and every other tab has none, both at first and after the active index changes.
 */
package com.torlelor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.R;
import com.torlelor.common.adapters.UCLPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab bar of the tabbed screens: one custom tab per page title, the active one highlighted,
 * and the highlight following the selected page.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteManagementTabsTest {

    /**
     * An empty activity whose only jobs here are to host the views and supply the support fragment
     * manager.
     */
    public static class Screen extends AppCompatActivity {
    }

    @Test
    public void tabsShowThePageTitlesAndHighlightTheActiveOne() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ViewPager pager = new ViewPager(screen);
        // The adapter is built on the fragment manager, so the pager gets a view id for the
        // fragments of its pages.
        pager.setId(View.generateViewId());
        UCLTabLayout tabs = new UCLTabLayout(screen);
        android.widget.LinearLayout root = new android.widget.LinearLayout(screen);
        root.addView(tabs);
        root.addView(pager);
        screen.setContentView(root);

        UCLPagerAdapter adapter = new UCLPagerAdapter(screen.getSupportFragmentManager(),
                new String[]{"Find my car", "Remote control", "Alerts"});
        pager.setAdapter(adapter);
        // Binding to the pager first creates the three tabs from the page titles;
        // initializeRemoteManagementTabs then gives them custom views with index 1 active.
        tabs.setupWithViewPager(pager);
        tabs.initializeRemoteManagementTabs(screen, adapter, 1);

        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_label);
            assertEquals(adapter.getPageTitle(i), label.getText().toString());
        }
        // The highlight is the custom view's background: none on the inactive tab 0, one on the
        // active tab 1.
        assertNull(tabs.getTabAt(0).getCustomView().getBackground());
        assertNotNull(tabs.getTabAt(1).getCustomView().getBackground());

        // Moving the highlight to tab 2 must also remove the background from tab 1.
        tabs.updateActiveRemoteManagementTab(2);
        assertNull(tabs.getTabAt(1).getCustomView().getBackground());
        assertNotNull(tabs.getTabAt(2).getCustomView().getBackground());
    }
}
