/*
 * Shows the user's secondary-user invitations in three fixed child slots, together with a title
 * that shows how many substitutions are left. Opening the view starts a server chain through
 * FriendHelper: the invitations are fetched, then the substitution count is fetched, and each
 * completion callback refreshes the slots through updateList. When an invite or delete is pressed
 * in a slot, FriendHelper is called, and its completion triggers a fresh invitation fetch that
 * runs through the same chain again. The progress dialog is shown before each request and hidden
 * in the callback that ends the chain.
 */
package com.torlelor.uc.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.friends.Friend;
import com.torlelor.uc.friends.FriendArrayAdapter;
import com.torlelor.uc.friends.FriendHelper;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;

public class FragmentFriends extends Fragment implements FriendHelper.FriendHelperEvents, FriendArrayAdapter.FriendArrayAdapterDelegate {

    private TextView titleLabel;
    private UCProgressDialog progressDialog;
    /**
     * Substitution count from the last retrieveSubstitutionsCompleted; it stays 0 until that call
     * succeeds, and while it is 0 the slots refuse new invites.
     */
    private int substitutions;
    private FriendHelper friendHelper;
    /**
     * Latest invitation list from the server; updateList replaces null with an empty list, so code
     * that runs after onCreateView can iterate it.
     */
    ArrayList<Friend> friends;

    FragmentFriendItem fragmentFriend1;
    FragmentFriendItem fragmentFriend2;
    FragmentFriendItem fragmentFriend3;

    /**
     * True only between start/resume and pause/stop/state save; error dialogs are shown only while
     * it is set, so none opens after the state has been saved.
     */
    private boolean active = false;
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;

    }

    @Override
    public void onPause() {
        MessageUtility.inlineDebug("FRIENDS","on pause fragment friends");
        // Switches back to pan mode while the fragment is off screen, and hides any open keyboard
        // so it does not stay over the next screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if(getActivity().getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        super.onPause();
        active=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        active=true;
        MessageUtility.inlineDebug("FRIENDS","on resume fragment friends");


        // Resize mode lets the invite form move above the keyboard; updateList then redraws the
        // slots with the data already held.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        updateList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before the state is saved, so late network callbacks skip showing dialogs.
        active = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // A dialog that is still showing is closed with the view so that it does not outlive the
        // window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Marks that the first result, success or error, has been shown; before it, failures fill the
     * inline error panel, and after it they open a dialog.
     */
    private boolean firstload = false;

    /**
     * Email of the invite in flight; after the next invitation fetch it is used to find that entry
     * and check whether the server marked it ERROR.
     */
    private String lastInvitedEmail = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        active = true;
        View v = inflater.inflate(R.layout.fragment_friends, container, false);

        v.findViewById(R.id.error_container).setVisibility(View.GONE);

        String error_text_message = getString(R.string.HMI_TXT_1502);
        // The longer patterns that include spaces are replaced first, so "Sorry :( try again"
        // becomes "Sorry, try again" rather than "Sorry , try again"; line breaks are then folded
        // into spaces.
        error_text_message = error_text_message.replace(" :( ", ", ");
        error_text_message = error_text_message.replace(" :(", ", ");
        error_text_message = error_text_message.replace(":(", ", ");
        error_text_message = error_text_message.replace(" :-( ", ", ");
        error_text_message = error_text_message.replace(" :-(", ", ");
        error_text_message = error_text_message.replace(":-(", ", ");
        error_text_message = error_text_message.replace(" \n ", " ");
        error_text_message = error_text_message.replace(" \n", " ");
        error_text_message = error_text_message.replace("\n", "");

        // Upper-cases the first character after the cleanup, so the text must be non-empty at this
        // point.
        error_text_message = error_text_message.substring(0,1).toUpperCase() + error_text_message.substring(1);

        ((TextView)v.findViewById(R.id.error_message_label)).setText(error_text_message);

        friendHelper = new FriendHelper(this);
        // Starts the load chain; retrieveSubstitutions runs only after this call succeeds.
        friendHelper.retrieveSecondaryUserInvitations(LoginDataInterface.getInstance().getDefaultVIN());

        progressDialog = UCProgressDialog.getSmallProgressDialog(getActivity(),null,null);
        progressDialog.show();

        //We create the fragment for every friend.
        fragmentFriend1 = new FragmentFriendItem();
        fragmentFriend2 = new FragmentFriendItem();
        fragmentFriend3 = new FragmentFriendItem();

        fragmentFriend1.delegate = this;
        fragmentFriend2.delegate = this;
        fragmentFriend3.delegate = this;

        // Each slot is added in its own transaction, and every slot reports presses back here
        // through the delegate set above.
        getChildFragmentManager().beginTransaction().add(R.id.friend_fragment_1,fragmentFriend1).commit();
        getChildFragmentManager().beginTransaction().add(R.id.friend_fragment_2,fragmentFriend2).commit();
        getChildFragmentManager().beginTransaction().add(R.id.friend_fragment_3,fragmentFriend3).commit();

        titleLabel = (TextView)v.findViewById(R.id.friend_title_label);

        // On this first call friends is still empty, so the slot branches that need getView()
        // (still null here) are skipped, and only the title and the slot contents are set.
        updateList();



        return v;
    }

    @Override
    public void retrieveSecondaryUserInvitationsCompleted(ArrayList<Friend> friends) {
        this.friends = friends;

        updateList();

        // Matching is case-insensitive, and entries with an empty email are skipped.
        if (!Functions.stringIsNullOrEmpty(lastInvitedEmail)) {
            for (Friend f : this.friends) {
                if (!Functions.stringIsNullOrEmpty(f.email) && f.email.equalsIgnoreCase(lastInvitedEmail)) {
                    if (f.status == Friend.FriendStatus.ERROR) {
                        progressDialog.hide();

                        if (active && getActivity() != null) {
                            DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
                        }

                        lastInvitedEmail = null;
                        return;
                    }
                }
            }
        }


        // The second step of the chain; its callbacks hide the progress dialog.
        friendHelper.retrieveSubstitutions();
        lastInvitedEmail = null;

    }

    @Override
    public void retrieveSecondaryUserInvitationsError(String errorCode, String errorDescription) {
        lastInvitedEmail = null;
        progressDialog.hide();

        // Before the first result, the failure is shown in the inline error panel in place of the
        // content; any later failure opens a dialog.
        if(!firstload && getView()!=null){
            firstload = true;
            getView().findViewById(R.id.error_container).setVisibility(View.VISIBLE);
        }
        else{
            if (active && getActivity() != null) {
                DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
            }
        }

    }

    @Override
    public void createSecondaryUserInvitationsCompleted() {
        // Fetches the list again so that the new invite and its server status show up; the ERROR
        // check in the invitations callback runs on this result.
        friendHelper.retrieveSecondaryUserInvitations(LoginDataInterface.getInstance().getDefaultVIN());
    }

    @Override
    public void createSecondaryUserInvitationsError(String errorCode, String errorDescription) {
        lastInvitedEmail = null;
        progressDialog.hide();

        if (active && getActivity() != null) {
            DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
        }

    }

    @Override
    public void retrieveSubstitutionsCompleted(int substitutionAmount) {
        // Ends a successful chain: the count feeds both the title and whether the slots allow
        // inviting.
        progressDialog.hide();
        this.substitutions = substitutionAmount;
        updateList();

        // Only the first successful load fades the main content in from alpha 0 to 1; later
        // reloads change only the slot contents.
        if(!firstload && getView()!=null){
            firstload = true;
            if (getView() != null) {
                getView().findViewById(R.id.main_content).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.main_content).setAlpha(0.f);
                getView().findViewById(R.id.main_content).animate().alpha(1.f);

            }
        }

        lastInvitedEmail = null;
    }

    @Override
    public void retrieveSubstitutionsError(String errorCode, String errorDescription) {
        lastInvitedEmail = null;
        progressDialog.hide();

        updateList();

        if(!firstload && getView()!=null){
            firstload = true;
            getView().findViewById(R.id.error_container).setVisibility(View.VISIBLE);
        }
        else{
            if (active && getActivity() != null) {
                DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
            }
        }

    }

    @Override
    public void deleteSecondaryUserInvitationsCompleted() {
        // The invitation list is fetched again 2000 ms after the delete, and the progress dialog
        // stays up until that chain ends.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                friendHelper.retrieveSecondaryUserInvitations(LoginDataInterface.getInstance().getDefaultVIN());
            }
        };

        handler.postDelayed(r, 2000);
    }

    @Override
    public void deleteSecondaryUserInvitationsError(String errorCode, String errorDescription) {
        progressDialog.hide();

        if (active && getActivity() != null) {
            DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
        }
    }

    /**
     * Update the list of invited people, available space and the fragments who contain the info.
     */
    private void updateList() {
        // Callbacks can arrive after the activity has closed; in that case nothing is drawn.
        if((getActivity()==null || getActivity().isFinishing())){
            return;
        }

        if(friends==null){
            friends = new ArrayList<>();
        }

        // The title is formatted with the current substitution count, for example 2 when two
        // invites are still allowed.
        titleLabel.setText(String.format(getString(R.string.friend_title_label),substitutions));

        //Show a slot for every invitation.
        if(friends.size() == 1){
            getView().findViewById(R.id.friend_fragment_1).setVisibility(View.VISIBLE);
        }

        if(friends.size() == 2){
            getView().findViewById(R.id.friend_fragment_1).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.friend_fragment_2).setVisibility(View.VISIBLE);
        }
        if(friends.size() == 3){
            getView().findViewById(R.id.friend_fragment_1).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.friend_fragment_2).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.friend_fragment_3).setVisibility(View.VISIBLE);

        }

        FragmentFriendItem[] fragmentFriends = new FragmentFriendItem[]{fragmentFriend1,fragmentFriend2,fragmentFriend3};
        // A slot with no invitation (or one just deleted) shows the add form again.
        for(int x=0;x<fragmentFriends.length;x++){
            //Inviting is only allowed while substitutions are left.
            fragmentFriends[x].setFriend(x < friends.size() ? friends.get(x) : null, this.substitutions > 0);
        }

    }

    @Override
    public void invitebuttonPressed(String email) {
        // Hides the keyboard before showing either the duplicate dialog or the progress dialog.
        if(getActivity().getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        boolean existFriend = false;
        // Compares the email with each listed invite through Functions.stringsAreEquals; a match
        // stops the request and opens an error dialog.
        for(Friend f : friends){
            if(Functions.stringsAreEquals(f.email, email)){
                existFriend = true;
            }
        }

        if(existFriend){
            DialogHelper.getErrorMessageDialog(getActivity(),getString(R.string.IAM_ERR_M_5010),getString(R.string.HMI_TXT_1312_OK),null).show();
        }else{
            // Saved so that the invitations callback can check this invite's status after the
            // reload.
            lastInvitedEmail = email;
            progressDialog.show();
            friendHelper.createSecondaryUserInvitation(email);
        }
    }

    @Override
    public void deleteButtonPressed(Friend friend) {
        // A null friend is ignored, so the progress dialog is not shown when there is nothing to
        // delete.
        if(friend!=null){
            progressDialog.show();
            friendHelper.deleteSecondaryUserInvitation(friend);
        }
    }
}
