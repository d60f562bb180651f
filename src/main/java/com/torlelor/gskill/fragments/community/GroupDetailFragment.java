/*
 * Shows one group's detail screen with three tabs: description, member list and badges.
 * onCreateView looks up the Group whose groupID is in the arguments, creates the three child
 * fragments once and hands each the same arguments bundle. It then registers itself as the tab bar
 * adapter, builds the base views with initViews and puts the group name in the title. The adapter
 * methods answer by tab position from the stored fields.
 */
package com.torlelor.gskill.fragments.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.gskModel.Group;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.fragments.TabBarFragment;
import com.torlelor.gskill.fragments.badges.BadgesGridFragment;
import com.torlelor.uc.R;
import com.google.android.material.tabs.TabLayout;

public class GroupDetailFragment extends TabBarFragment implements TabBarFragment.TabBarFragmentAdapter {

    /**
     * Argument key for the group ID; the whole bundle is passed on unchanged to every child
     * fragment.
     */
    public static final String GROUP_ID_KEY = "GROUP_ID_KEY";

    /**
     * Null when there are no arguments or no stored Group has the ID; the title and the members
     * tab label both check for this.
     */
    private Group group;
    private GroupDescriptionFragment descriptionFragment;
    private UserListFragment userListFragment;
    private BadgesGridFragment badgesGridFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            String groupID = getArguments().getString(GROUP_ID_KEY,"");
            // findFirst gives null when nothing matches, so group stays null and the title is left
            // as inflated.
            group = getDefaultRealm().where(Group.class).equalTo("groupID",groupID).findFirst();
        }

        descriptionFragment = new GroupDescriptionFragment();
        userListFragment = new UserListFragment();
        badgesGridFragment = new BadgesGridFragment();
        badgesGridFragment.setShowAllBadges(false);

        // Each child gets the parent's own bundle, so all three read the same GROUP_ID_KEY value.
        descriptionFragment.setArguments(getArguments());
        userListFragment.setArguments(getArguments());
        badgesGridFragment.setArguments(getArguments());

        // Done before initViews, so this fragment is already the adapter when the base class
        // builds its tabs.
        setTabBarAapter(this);

        View contentView = inflater.inflate(R.layout.gskills_track_details_fragment, container, false);
        super.initViews(contentView);

        MessageUtility.inlineDebug("GSKILL DETAIL","GSKILL DETAIL INIT");
        TextView trackTitle = (TextView) contentView.findViewById(R.id.track_title);
        if (group != null) {
            trackTitle.setText(group.getName());
        }

        return contentView;
    }

    @Override
    public Fragment getViewPagerFragmentItem(int position) {
        // The same instances built in onCreateView are returned on each call; position 2, and any
        // other value, gives the badges fragment.
        if (position == 0) {
            return descriptionFragment;
        } else if (position == 1) {
            return userListFragment;
        }

        return badgesGridFragment;
    }

    @Override
    public CharSequence getViewPagerPageTitle(int position) {
        if (position == 0) {
            return getString(R.string.gskills_description).toUpperCase();
        } else if (position == 1 && group != null) {
            return getString(R.string.gskills_members, group.getMembers()).toUpperCase();
        } else if (position == 2) {
            return getString(R.string.gskills_badges).toUpperCase();
        }
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Forwards the tab position to onViewPagerPageSelected, which does nothing here.
        onViewPagerPageSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public int getViewPagerCount() {
        // Must agree with the positions handled above: 0, 1 and 2.
        return 3;
    }

    @Override
    public void onViewPagerPageSelected(int position) {

    }
}
