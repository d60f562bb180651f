/*
 * Extends the VIN fetching base with two checks and friend lookups. While the PCF link is
 * connected, both the user/VIN fetch and the gap-filler request are skipped, unless
 * isActivatingVin reports an activation in progress. Invitation retrieval is handed to a
 * FriendHelper that calls back into this object. Its success callback records in
 * LoginDataInterface whether the user has any friends. The create, delete and substitution
 * callbacks do nothing, and the retrieve error callback only logs.
 */
package com.torlelor.uc.VINutils;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.friends.Friend;
import com.torlelor.uc.friends.FriendHelper;
import com.torlelor.uc.pcf.PcfWrapperService;

import java.util.ArrayList;

/**
 * A very small implementation of GetUserVINsHelperBase
 */
public class GetUserVINsHelper extends GetUserVINsHelperBase {
    private FriendHelper friendHelper;

    /**
     * Creates the shared instance only on the first call; later calls keep the existing one.
     */
    public static void init() {
        if (sharedInstance == null) {
            sharedInstance = new GetUserVINsHelper();
        }
    }

    @Override
    public synchronized void _getUserAndAssociatedVINs() {
        // Skips the base fetch when the PCF link is up and no VIN is being activated; in every
        // other case the base implementation runs.
        if (PcfWrapperService.isPcfLinkConnected() && !isActivatingVin()) {
            MessageUtility.inlineDebug("GET_USER_AND_VIN", "START GET USER VINS NOT PERFORMED. PCF CONNECTED");
            return;
        }
        super._getUserAndAssociatedVINs();
    }

    @Override
    public void requestGapFillerServices(VINObject vinObject) {
        // Same condition as the user/VIN fetch, so gap-filler requests are also skipped while PCF
        // is connected and no activation is in progress.
        if (PcfWrapperService.isPcfLinkConnected() && !isActivatingVin()) {
            MessageUtility.inlineDebug("GET_USER_AND_VIN", "requestGapFillerServices NOT PERFORMED. PCF CONNECTED");
            return;
        }
        super.requestGapFillerServices(vinObject);
    }

    @Override
    public void callRetrieveUserInvitations(String userId) {
        // A new FriendHelper is made on each call with this helper as its callback target, so
        // results arrive in the retrieveSecondaryUserInvitations callbacks below.
        friendHelper = new FriendHelper(this);
        friendHelper.retrieveSecondaryUserInvitations(userId);
    }

    @Override
    public void createSecondaryUserInvitationsCompleted() {

    }

    @Override
    public void createSecondaryUserInvitationsError(String errorCode, String errorMessage) {

    }

    @Override
    public void deleteSecondaryUserInvitationsCompleted() {

    }

    @Override
    public void deleteSecondaryUserInvitationsError(String errorCode, String errorMessage) {

    }

    @Override
    public void retrieveSecondaryUserInvitationsCompleted(ArrayList<Friend> friends) {
        MessageUtility.inlineDebug("USER FRIENDS ", "friends -> " + friends);
        // A null list leaves hasFriends unchanged; an empty list sets it false and, e.g., a list
        // of 2 sets it true.
        if(friends!=null) {
            MessageUtility.inlineDebug("USER FRIENDS ", "friends -> " + friends.size());
            LoginDataInterface.getInstance().setHasFriends(friends.size()>0);
        }
    }

    @Override
    public void retrieveSecondaryUserInvitationsError(String errorCode, String errorMessage) {
        MessageUtility.inlineDebug("QUINN", "FRIENDS " + errorCode);

    }

    @Override
    public void retrieveSubstitutionsCompleted(int count) {

    }

    @Override
    public void retrieveSubstitutionsError(String errorCode, String errorMessage) {

    }


}
