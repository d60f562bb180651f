/*
 * Lists the groups that belong to one user-vehicle session and opens a group's detail screen when
 * a row is tapped. onCreateView first takes the default session from DataManager, then swaps in
 * the session named by PROFILE_SESSION_KEY when that argument is present. Only that named session
 * fills the adapter. The adapter's listener hands back whatever session the field holds at call
 * time. An empty list shows a message in place of rows.
 */
package com.torlelor.gskill.fragments.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.CommunityUtils;
import com.torlelor.gskill.utils.UserGroupArrayAdapter;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleItemClickListener;
import com.torlelor.uc.utils.Functions;

public class GroupListFragment extends FragmentBase {


    /**
     * Holds only the groups of the session named in the arguments; it stays empty when no session
     * ID is given.
     */
    private UserGroupArrayAdapter<Group> adapter;

    private TextView errorLabel;
    private ListView listView;

    /**
     * Starts as the default session and may be replaced below; the adapter listener reads it at
     * call time, so it sees the replacement.
     */
    private UserVinCouple session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null without arguments or without the key, which skips the lookup and leaves the
        // list empty.
        String sessionID = null;
        session = DataManager.getDefaultManager().getSession(getDefaultRealm());

        adapter = new UserGroupArrayAdapter<>(getActivity(), R.layout.gskills_community_search_list_row);
        // The listener reports that this is not a user list, supplies no per-row user and asks for
        // no trailing button.
        adapter.setListener(new UserGroupArrayAdapter.UserGroupArrayAdapterListener() {
            @Override
            public UserVinCouple getReferenceSession(UserGroupArrayAdapter adapter) {
                return session;
            }

            @Override
            public boolean isAdapterUser(UserGroupArrayAdapter adapter) {
                return false;
            }

            @Override
            public UserVinCouple getUserVinToShow(UserGroupArrayAdapter adapter, int index) {
                return null;
            }

            @Override
            public boolean showLastButtonIndex(UserGroupArrayAdapter adapter) {
                return false;
            }

            @Override
            public void onLastButtonClick(UserGroupArrayAdapter adapter) {

            }
        });

        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        listView = view.findViewById(R.id.list);
        errorLabel = view.findViewById(R.id.error_label);

        if (getArguments() != null) {
            sessionID = getArguments().getString(ProfileFragment.PROFILE_SESSION_KEY, null);
        }

        if (!Functions.stringIsNullOrEmpty(sessionID)) {
            // A non-empty ID that matches no stored couple sets session to null, replacing the
            // default session taken above.
            session = getDefaultRealm().where(UserVinCouple.class).equalTo("objectID",sessionID).findFirst();
            if (session != null) {
                // Cleared first so the list holds exactly this session's groups.
                adapter.clear();
                adapter.addAll(session.getGroups());
            }
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SingleItemClickListener(100) {
            @Override
            public void onSingleItemClick(View view, int position) {
                // The row position indexes the adapter directly; the group's ID is all that the
                // detail transition receives.
                Group selectedGroup = adapter.getItem(position);
                CommunityUtils.manageGroupDetailTransition(GroupListFragment.this, selectedGroup.getGroupID());
            }
        });

        // The empty-list message is formatted with the name of the session's user, or an empty name when there is no session.
        if (adapter.getCount() == 0) {
            errorLabel.setText(String.format(getString(R.string.no_data_to_display_label), session != null ? session.getUser().getName() : ""));
            errorLabel.setVisibility(View.VISIBLE);
        } else {
            // Hidden when there are rows, so the message and the list never show together.
            errorLabel.setVisibility(View.GONE);
        }

        return view;
    }

}
