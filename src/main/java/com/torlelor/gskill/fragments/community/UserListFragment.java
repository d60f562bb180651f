/*
 * Lists the community-visible members of one group and opens a member's detail screen when one is
 * tapped. onCreateView reads a group ID from the arguments and loads that group from the default
 * Realm. It keeps the group's member couples whose user has flagCommunity set, in memberList. The
 * same users, in the same order, go to the adapter, so one list position indexes both lists. The
 * error label shows only when the group exists but has no such members.
 */
package com.torlelor.gskill.fragments.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.CommunityUtils;
import com.torlelor.gskill.utils.UserGroupArrayAdapter;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleItemClickListener;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;

public class UserListFragment extends FragmentBase {

    private UserGroupArrayAdapter<User> adapter;
    private ListView listView;
    private TextView errorLabel;

    /**
     * Member couples in display order, parallel to the adapter's User items; it is only assigned
     * when the group is found.
     */
    private ArrayList<UserVinCouple> memberList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new UserGroupArrayAdapter<User>(getActivity(), R.layout.gskills_community_search_list_row);
        // The listener resolves each row's UserVinCouple by position from memberList. It turns the
        // trailing button off, gives no reference session, and marks the adapter as listing users.
        adapter.setListener(new UserGroupArrayAdapter.UserGroupArrayAdapterListener() {
            @Override
            public UserVinCouple getUserVinToShow(UserGroupArrayAdapter adapter, int position) {
                return memberList.get(position);
            }


            @Override
            public void onLastButtonClick(UserGroupArrayAdapter adapter) {
            }

            @Override
            public UserVinCouple getReferenceSession(UserGroupArrayAdapter adapter) {
                return null;
            }

            @Override
            public boolean showLastButtonIndex(UserGroupArrayAdapter adapter) {
                return false;
            }

            @Override
            public boolean isAdapterUser(UserGroupArrayAdapter adapter) {
                return true;
            }
        });

        View v = inflater.inflate(R.layout.fragment_group_list, container, false);

        listView = (ListView) v.findViewById(R.id.list);
        errorLabel = (TextView) v.findViewById(R.id.error_label);


        // Stays null when no arguments were passed, which skips the whole lookup below.
        String objectId = null;
        if(getArguments()!=null){
            objectId = getArguments().getString("GROUP_ID_KEY");
        }

        Group group = null;
        if(!Functions.stringIsNullOrEmpty(objectId)){   //Controller null check
            group = getDefaultRealm().where(Group.class).equalTo("groupID", objectId).findFirst();
            if(group!=null){
                memberList = new ArrayList<UserVinCouple>();
                adapter.clear();
                ArrayList<User> tempMembers = new ArrayList<>();
                // Only members whose user has flagCommunity true are kept; the others never reach
                // memberList or the adapter.
                memberList.addAll(group.getMemberList().where().equalTo("user.flagCommunity", true).findAll());
                // Pulls the User out of each couple so the adapter's item at position n belongs to
                // memberList.get(n).
                for (UserVinCouple uvc : memberList) {
                    tempMembers.add(uvc.getUser());
                }

                adapter.addAll(tempMembers);
            }
        }




        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SingleItemClickListener(100L) {
            @Override
            public void onSingleItemClick(View v, int position) {
                User user = adapter.getItem(position);
                // The couple, not the adapter item, supplies both IDs for the transition: the
                // user's FiatID and the couple's objectID.
                UserVinCouple userVinToShow = memberList.get(position);
                if (userVinToShow != null) {
                    CommunityUtils.manageUserDetailTransition(UserListFragment.this, userVinToShow.getUser().getFiatID(), userVinToShow.getObjectID());
                }
            }
        });

        // A missing or unknown group ID leaves the label hidden; only a found group with zero
        // visible members shows the no-members text.
        if(adapter.getCount() == 0 && group != null){
            errorLabel.setText(R.string.gskills_no_members_error);
            errorLabel.setVisibility(View.VISIBLE);
        }
        else
            errorLabel.setVisibility(View.GONE);

        return v;
    }






}
