/*
 * Turns backend JSON into Realm records for groups, timeline events, users, vehicles and
 * user–vehicle pairings, and supplies UI helpers for vehicle names, vehicle images, market labels
 * and opening profile or group screens. Each JSON builder looks up a stored record by a derived
 * key, copies the incoming fields onto it and saves it with copyToRealmOrUpdate. Where there is a
 * parent list, the builder then links the saved record into it without creating duplicate entries.
 * The builders delete and write managed objects, so they must run inside a write transaction on
 * the Realm they are given. userFromJSON saves the user first and then passes each nested vehicle
 * object to updateUserVins, which needs that managed user. After a successful backend call, the
 * transition helpers decide whether to navigate by checking the default Realm for the record
 * rather than by reading the response.
 */
package com.torlelor.gskill.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.TimelineEvent;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.gskModel.Vin;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.uc.R;
import com.torlelor.uc.VINutils.VINObjectUtil;
import com.torlelor.uc.brandization.BrandManager;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityUtils {
    /**
     * Filter keys passed as filterKey to createEventFromJson; only GROUP, compared ignoring case,
     * makes it link the event to a group.
     */
    public static final String FILTER_KEY_GROUP = "GROUP";
    public static final String FILTER_KEY_COUNTRY = "COUNTRY";
    public static final String FILTER_KEY_ALL = "ALL";

    /**
     * Timeline event type strings; createEventFromJson stores whatever type the JSON carries
     * without checking it against these.
     */
    public static final String TIMELINE_EVENT_TYPE_BADGE = "BADGE";
    public static final String TIMELINE_EVENT_TYPE_NEWMEMBER = "NEWMEMBER";
    public static final String TIMELINE_EVENT_TYPE_NEWPHOTO = "NEWPHOTO";
    public static final String TIMELINE_EVENT_TYPE_BORN = "BORN";
    public static final String TIMELINE_TYPE_COMMUNITY = "COMMUNITY";


    /**
     * Creates a group object from the json object
     * <p/>
     * JSON has following structure: { "id": "string", "description": "string", "name": "string" }
     *
     * @param json json object
     * @return group object
     */
    public static Group createGroupFromJson(Realm realm, UserVinCouple userVinCouple, JSONObject json) {
        // This runs before the null check, so every call clears any Group stored with an empty ID,
        // even when it then returns null.
        Group cachedEvent = realm.where(Group.class).equalTo("groupID", "").findFirst();
        if (cachedEvent != null) {
            cachedEvent.deleteFromRealm();
        }
        MessageUtility.inlineDebug("GSKILLS Group", "UPDATING Group: " + json);
        if (json == null) {
            return null;
        }

        try {
            String groupID = JSONUtils.getString(json, "id");
            String name = JSONUtils.getString(json, "name");
            // JSONUtils returns "" for missing keys, so a payload lacking either the id or the
            // name is skipped and null is returned with nothing saved.
            if (Functions.stringIsNullOrEmpty(groupID) || Functions.stringIsNullOrEmpty(name)) {
                return null;
            }

            // Reuses the stored group with this ID if there is one, so a repeated payload updates
            // it instead of adding a second record; a new group starts unmanaged with only its ID
            // set.
            Group group = realm.where(Group.class).equalTo("groupID", groupID).findFirst();
            if (group == null) {
                group = new Group();
                group.setGroupID(groupID);

            }

            group.setName(name);
            // Optional fields are overwritten on every call, so an absent key stores an empty
            // string and clears any earlier value.
            group.setDescription(JSONUtils.getString(json, "description"));
            group.setMembers(JSONUtils.getString(json, "members"));
            group.setCountry(JSONUtils.getString(json, "country"));
            group.setMainPicture(JSONUtils.getString(json, "mainPictureUrl"));
            // Callers must use the returned managed instance: for a new group the object built
            // above stays unmanaged, and the link below needs the managed one.
            group = realm.copyToRealmOrUpdate(group);

            // adds group to user couple if present
            if (userVinCouple != null) {
                // The group is added to the pairing's list only if no entry with this ID is there,
                // so repeated imports keep one link per group.
                if (userVinCouple.getGroups().where().equalTo("groupID", groupID).findAll().size() == 0) {
                    userVinCouple.getGroups().add(group);
                }
            }

            MessageUtility.inlineDebug("GSKILLS BADGES", "BADGE UPDATED " + json);
            return group;
        } catch (Exception e) {
            MessageUtility.inlineDebug("GSKILLS BADGES", "UPDATING EXCEPTION: " + e);
            return null;
        }
    }

    /**
     * Creates a timeline event object from the json object
     * <p/>
     * JSON has following structure: { type: "TYPE", date: "DATE", owner: "OWNER", groupId:
     * "GROUPID", externalId1: "EXTERNALID1", externalId2: "EXTERNALID2", badgeId: "BADGEID",
     * community : " true / false " // true is default }
     *
     * @param json json object
     * @return timeline event object
     */
    public static TimelineEvent createEventFromJson(Realm realm, int userVinCoupleId, String filterKey, String filterValue, JSONObject json) {
        MessageUtility.inlineDebug("GSKILLS EVENTS", "UPDATING EVENTS: " + json);
        // As in createGroupFromJson, any event stored with an empty ID is removed on every call,
        // before the null check.
        TimelineEvent cachedEvent = realm.where(TimelineEvent.class).equalTo("eventID", "").findFirst();
        if (cachedEvent != null) {
            cachedEvent.deleteFromRealm();
        }
        if (json == null) {
            return null;
        }

        try {
            String type = JSONUtils.getString(json, "type");
            String date = JSONUtils.getString(json, "date");
            // Both type and date are required, because together they form part of the event ID
            // below.
            if (Functions.stringIsNullOrEmpty(type) || Functions.stringIsNullOrEmpty(date)) {
                return null;
            }

            // The ID joins filter key, filter value, type, the raw date string and the pairing ID
            // with no separator. For example, "GROUP", "g7", "BADGE", date "d" and 3 give
            // "GROUPg7BADGEd3", so the same event fetched again for the same filter and pairing
            // updates the stored record.
            String eventID = filterKey + filterValue + type + date + userVinCoupleId;
            TimelineEvent timelineEvent = realm.where(TimelineEvent.class).equalTo("eventID", eventID).findFirst();
            if (timelineEvent == null) {
                timelineEvent = new TimelineEvent();
                timelineEvent.setEventID(eventID);
            }

            timelineEvent.setType(type);
            // The parsed date is stored, but only the raw string takes part in the ID.
            timelineEvent.setDate(TrackUtils.stringToDate(date));
            timelineEvent.setOwner(JSONUtils.getString(json, "owner"));
            timelineEvent.setFilterKey(filterKey);
            timelineEvent.setFilterValue(filterValue);
            timelineEvent.setGroupId(JSONUtils.getString(json, "groupId"));
            timelineEvent.setExternalId1(JSONUtils.getString(json, "externalId1"));
            timelineEvent.setExternalId2(JSONUtils.getString(json, "externalId2"));
            timelineEvent.setBadgeId(JSONUtils.getString(json, "badgeId"));
            // community defaults to true when it is absent or unreadable; getBool also accepts
            // numbers, with any non-zero value meaning true.
            timelineEvent.setCommunityEnabled(JSONUtils.getBool(json, "community", true));
            timelineEvent = realm.copyToRealmOrUpdate(timelineEvent);

            // Only GROUP filters link the event to a parent. The group must already be stored
            // under filterValue; otherwise the event is saved but left unlinked.
            if (filterKey.equalsIgnoreCase(FILTER_KEY_GROUP)) {
                Group group = realm.where(Group.class).equalTo("groupID", filterValue).findFirst();
                if (group != null) {
                    // The event is appended only if the group does not list this ID yet, so
                    // refetching a timeline does not duplicate entries.
                    if (group.getTimelineEvents().where().equalTo("eventID", eventID).findAll().size() == 0) {
                        group.getTimelineEvents().add(timelineEvent);
                    }
                    realm.copyToRealmOrUpdate(group);
                }
            }

            MessageUtility.inlineDebug("GSKILLS EVENTS", "EVENTS UPDATED " + json);
            MessageUtility.inlineDebug("GSKILLS EVENTS", "EVENTS UPDATED " + timelineEvent);
            return timelineEvent;
        } catch (Exception e) {
            MessageUtility.inlineDebug("GSKILLS EVENTS", "UPDATING EXCEPTION: " + e);
            return null;
        }
    }

    /**
     * Creates a uservincouple object from the json object
     * <p/>
     * JSON has following structure: { {"country": "IT","hasActiveService":
     * "BUNDLE","vehicleName": "name","vin": "<vin>","carPicture": "<url>"}
     *
     * @param json json object
     * @return user vin couple object
     */
    public static UserVinCouple createVINFromGetUSerAndVin(Realm realm, User user, JSONObject json) {
        MessageUtility.inlineDebug("GSKILLS VINS", "UPDATING VIN: " + json);

        // A user with a non-empty ID is required because the pairing key below is built from it.
        if (json == null || user == null || Functions.stringIsNullOrEmpty(user.getFiatID())) {
            return null;
        }

        try {
            // check vin object
            String vinValue = JSONUtils.getString(json, "vin");
            if (Functions.stringIsNullOrEmpty(vinValue) || Functions.stringIsNullOrEmpty(user.getFiatID())) {
                return null;
            }

            // check vehicle services
            String status = json.getString("hasActiveService");
            // Only a TRIAL, BUNDLE or SUBSCRIPTION status, in any case, is kept; any other status
            // returns null before anything is written.
            boolean hasCar = (status.equalsIgnoreCase("TRIAL") || status.equalsIgnoreCase("BUNDLE") || status
                    .equalsIgnoreCase("SUBSCRIPTION"));
            if (!hasCar) {
                return null;
            }

            // A new Vin is saved straight away, so the setters below act on a managed object.
            Vin vin = realm.where(Vin.class).equalTo("vin", vinValue).findFirst();
            if (vin == null) {
                vin = new Vin();
                vin.setVin(vinValue);
                vin = realm.copyToRealmOrUpdate(vin);
            }

            // if we got here it means that we can show this car
            vin.setBrand(JSONUtils.getString(json, "brandCode"));
            vin.setModel(JSONUtils.getString(json, "modelCode"));
            vin.setVersion(JSONUtils.getString(json, "version"));
            vin.setSerie(JSONUtils.getString(json, "series"));
            vin = realm.copyToRealmOrUpdate(vin);

            // The pairing key is the user ID followed by the VIN, so "u1" and "V9" give "u1V9".
            // updateUserVins builds the same key, so both paths update one record.
            UserVinCouple userVinCouple = realm.where(UserVinCouple.class).equalTo("objectID", user.getFiatID() + vinValue).findFirst();
            if (userVinCouple == null) {
                userVinCouple = new UserVinCouple();
                userVinCouple.setObjectID(user.getFiatID() + vinValue);

                realm.copyToRealmOrUpdate(userVinCouple);
            }

            userVinCouple.setCarPicture(JSONUtils.getString(json, "carPicture"));
            userVinCouple.setVin(vin);
            userVinCouple.setUser(user);
            userVinCouple.setNickName(JSONUtils.getString(json, "vehicleName"));
            userVinCouple = realm.copyToRealmOrUpdate(userVinCouple);

            // Every list entry with this key is removed and the pairing is re-added below, so it
            // appears exactly once, at the end of the user's list.
            RealmResults<UserVinCouple> couple = user.getVinCouples().where().equalTo("objectID", userVinCouple.getObjectID()).findAll();
            if (couple != null) {
                user.getVinCouples().removeAll(couple);
            }

            // marketUC replaces the user's market only when it is non-empty, so payloads without
            // it keep the stored market.
            String market = JSONUtils.getString(json, "marketUC");
            if (!Functions.stringIsNullOrEmpty(market)) {
                user.setMarket(market);
            }

            user.getVinCouples().add(userVinCouple);
            userVinCouple = realm.copyToRealmOrUpdate(userVinCouple);
            realm.copyToRealmOrUpdate(user);

            realm.copyToRealmOrUpdate(userVinCouple);
            return userVinCouple;

        } catch (Exception e) {
            MessageUtility.inlineDebug("GSKILLS EVENTS", "UPDATING EXCEPTION: " + e);
            return null;
        }
    }

    /**
     * Builds or updates a User and its vehicles from JSON. json must be non-null, because its keys
     * are read without a null check. Returns null when neither ID key has a value, after the
     * empty-ID cleanup has already run.
     */
    public static User userFromJSON(JSONObject json, Realm realm) {
        // delete cached user for session else errors arises when return user
        User cachedUser = realm.where(User.class).equalTo("fiatID", "").findFirst();
        if (cachedUser != null) {
            cachedUser.deleteFromRealm();
        }

        MessageUtility.inlineDebug("GSKILLS USER", "UPDATING USER: " + json);
        // The ID is accepted under either key spelling, with the capital-ID key tried first; a
        // value of "null" counts as empty.
        String fiatId = JSONUtils.getString(json, "fiatID");
        if (Functions.stringIsNullOrEmpty(fiatId)) {
            fiatId = JSONUtils.getString(json, "fiatId");
        }
        if (Functions.stringIsNullOrEmpty(fiatId)) {
            return null;
        }

        User user = realm.where(User.class).equalTo("fiatID", fiatId).findFirst();
        if (user == null) {
            user = new User();
            // set id as first step because is needed in vin part below
            user.setFiatID(fiatId);
        }

        // Name, surname and market are overwritten on every call, with an empty string when a key
        // is absent.
        user.setName(JSONUtils.getString(json, "name"));
        user.setSurnname(JSONUtils.getString(json, "surname"));
        user.setMarket(JSONUtils.getString(json, "market"));
        // The community flag changes only when its key is present, so payloads without it keep the
        // stored flag.
        if (json.has("community")) {
            user.setFlagCommunity(JSONUtils.getBool(json, "community", true));
        }
        // Saving here makes the user managed, which updateUserVins needs: Realm only allows
        // where() queries on the lists of managed objects.
        user = realm.copyToRealmOrUpdate(user);

        // An absent or non-object vin key throws here and is ignored, as is any exception raised
        // inside updateUserVins.
        try {
            JSONObject vinObj = json.getJSONObject("vin");
            updateUserVins(vinObj, realm, fiatId, user);
        } catch (Exception e) {
            // do nothing
        }

        user = realm.copyToRealmOrUpdate(user);
        JSONArray array = null;
        try {
            // An absent or non-array vins key leaves array null, and the loop below is skipped.
            array = json.getJSONArray("vins");
        } catch (JSONException e) {
            // do nothing
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject vinObj = null;
                try {
                    // An element that is not an object leaves vinObj null, which updateUserVins
                    // ignores, so one bad entry does not stop the rest.
                    vinObj = array.getJSONObject(i);
                } catch (JSONException e) {
                    // do nothing
                }
                updateUserVins(vinObj, realm, fiatId, user);
            }
        }
        return user;
    }

    /**
     * Saves one vehicle object for a managed user and links the pairing to that user; it returns
     * without effect on a null object or an empty vin.
     */
    private static void updateUserVins(JSONObject json, Realm realm, String fiatId, User user) {
        if (json == null) {
            return;
        }

        // check vin object
        String vinValue = JSONUtils.getString(json, "vin");
        if (Functions.stringIsNullOrEmpty(vinValue)) {
            return;
        }

        Vin vinDB = realm.where(Vin.class).equalTo("vin", vinValue).findFirst();
        Vin vin;
        if (vinDB == null) {
            vin = new Vin();
        } else {
            // A stored Vin is detached with copyFromRealm, so it can be changed as a plain object
            // and then written back whole by copyToRealmOrUpdate.
            vin = realm.copyFromRealm(vinDB);
        }

        vin.setVin(JSONUtils.getString(json, "vin"));
        // Code fields are set only when present and non-empty, so a sparse payload keeps values
        // stored earlier; the series value comes from the "serie" key here.
        if (!TextUtils.isEmpty(JSONUtils.getString(json, "brandCode"))) {
            vin.setBrand(JSONUtils.getString(json, "brandCode"));
        }

        if (!TextUtils.isEmpty(JSONUtils.getString(json, "modelCode"))) {
            vin.setModel(JSONUtils.getString(json, "modelCode"));
        }

        if (!TextUtils.isEmpty(JSONUtils.getString(json, "serie"))) {
            vin.setSerie(JSONUtils.getString(json, "serie"));
        }

        if (!TextUtils.isEmpty(JSONUtils.getString(json, "version"))) {
            vin.setVersion(JSONUtils.getString(json, "version"));
        }

        vin = realm.copyToRealmOrUpdate(vin);

        // This uses the same user-ID-plus-VIN key as createVINFromGetUSerAndVin.
        UserVinCouple emptyUserVinCouple = realm.where(UserVinCouple.class).equalTo("objectID", fiatId + vinValue).findFirst();
        if (emptyUserVinCouple == null) {
            emptyUserVinCouple = new UserVinCouple();
            emptyUserVinCouple.setObjectID(fiatId + vinValue);
            emptyUserVinCouple = realm.copyToRealmOrUpdate(emptyUserVinCouple);
        }

        emptyUserVinCouple.setVin(vin);
        emptyUserVinCouple.setUser(user);
        // carPicture is overwritten on every call, while vehicleName replaces the nickname only
        // when non-empty.
        emptyUserVinCouple.setCarPicture(JSONUtils.getString(json, "carPicture"));

        if (!Functions.stringIsNullOrEmpty(JSONUtils.getString(json, "vehicleName"))) {
            emptyUserVinCouple.setNickName(JSONUtils.getString(json, "vehicleName"));
        }

        emptyUserVinCouple = realm.copyToRealmOrUpdate(emptyUserVinCouple);
        // The pairing is appended only if the user's list lacks this key, so repeated imports do
        // not duplicate it.
        if (user.getVinCouples().where().equalTo("objectID", emptyUserVinCouple.getObjectID()).findAll().size() == 0) {
            user.getVinCouples().add(emptyUserVinCouple);
        }
        user = realm.copyToRealmOrUpdate(user);
    }

    /**
     * Warning Function might invoke resources instead
     */
    public static String setVehicleNameForVin(Vin vin) {
        // Returns BrandManager's name for the brand, model and version codes; vin must be
        // non-null.
        return BrandManager.getVehicleModelNameByCodes(vin.getBrand(), vin.getModel(), vin.getVersion());
    }

    public static void setVehicleImageForVin(Context context, ImageView imageView, UserVinCouple vin) {
        // vin is read here, before the context check, so it must be non-null even when context is
        // null.
        MessageUtility.inlineDebug("GSKILLS IMAGE", "START DOWNLOADING " + vin.getCarPicture());
        if (context == null) {
            return;
        }
        String imagePath = vin.getCarPicture();
        String fiatID = null;
        String containerID = null;
        // Without a linked user, the user ID passed on is null.
        if (vin.getUser() != null) {
            fiatID = vin.getUser().getFiatID();
        }

        VINObject vinObject = null;
        Vin vinModel = vin.getVin();
        if (vinModel != null) {
            String model = vinModel.getModel();
            String version = vinModel.getVersion();
            String familyCode = vinModel.getBrand();
            String series = vinModel.getSerie();
            // Only the VIN, the brand as family code, the model, the version and the series reach
            // the VINObject; every other constructor argument is null. With no stored Vin, a null
            // object is passed on.
            vinObject = new VINObject(vinModel.getVin(), null, null, familyCode, null, model, null, version, series, null, null, null);
        }

        VINObjectUtil.setVehicleImage(imageView, fiatID, vinObject);
    }

    public static String getMarketDescriptionFromCode(Context context, String marketCode) {
        // "--" is returned for an empty code, for a resource that is not found, and when the
        // lookup throws.
        String marketDescription = "--";
        if (Functions.stringIsNullOrEmpty(marketCode)) {
            return marketDescription;
        }

        // strings can vary for some apps
        String rString = context.getPackageName();
        // The code names a string resource, so "IT" becomes hmi_txt_it, looked up in the running
        // app's own package.
        String resourceName = "hmi_txt_" + marketCode.toLowerCase();
        int resID = context.getResources().getIdentifier(resourceName, "string", rString);
        // getIdentifier returns 0 when no such resource exists, which keeps the "--" fallback.
        if (resID > 0) {
            try {
                marketDescription = context.getString(resID);
                return marketDescription;
            } catch (Exception e) {
                return marketDescription;
            }
        }

        return marketDescription;
    }

    // considering vincoupl id as not mandatory
    public static void manageUserDetailTransition(FragmentBase fragmentBase, String fiatID, String vincoupleID) {
        // The loader stays up until the backend answers; both callbacks dismiss it on the UI
        // thread.
        UCProgressDialog loader = UCProgressDialog.getSmallProgressDialog(fragmentBase.getActivity(), null, null);
        loader.show();
        MessageUtility.inlineDebug("GSKILLS GET USERS", "request: " + fiatID);
        // Searches for the ID with type USER, passing 100 and 0 through unchanged.
        BackendController.defaultController().search(fiatID, "USER", 100, 0, new BackendControllerListener() {

            @Override
            public void onRequestExecuted(JSONObject response) {
                MessageUtility.inlineDebug("GSKILLS GET USERS", "request executed: " + response);

                // A callback can arrive after the screen has gone; when there is no live activity,
                // nothing is shown.
                if (fragmentBase.getActivity() == null || fragmentBase.getActivity().isFinishing()) {
                    return;
                }

                fragmentBase.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loader.dismiss();
                        // The Realm is opened on the UI thread and closed at the end of this
                        // runnable.
                        Realm realm = Realm.getDefaultInstance();
                        // The response is not read: the profile opens only if a user with this ID
                        // is now stored locally, and an error dialog is shown otherwise.
                        User user = realm.where(User.class).equalTo("fiatID", fiatID).findFirst();
                        if (user != null) {
                            // vincoupleID is passed through as given and may be null.
                            fragmentBase.launchNewIntent(fragmentBase.getString(R.string.gskills_profile).toUpperCase(), true, true,
                                    9, "PROFILE_FIATID_KEY", fiatID,
                                    "PROFILE_SESSION_KEY", vincoupleID);
                        } else {
                            DialogHelper.getErrorMessageDialog(fragmentBase.getActivity(), fragmentBase.getString(R.string.IAM_ERR_M_0000), fragmentBase.getString(R.string.HMI_TXT_1312_OK), null).show();
                        }
                        realm.close();
                    }
                });
            }

            @Override
            public void onRequestFailed(String error, boolean isAlertMessage) {
                MessageUtility.inlineDebug("GSKILLS GET USERS", "request failed: " + error);

                if (fragmentBase.getActivity() == null || fragmentBase.getActivity().isFinishing()) {
                    return;
                }

                fragmentBase.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loader.dismiss();
                        // On failure the error dialog is shown without checking local data, unlike
                        // the group transition.
                        String message = fragmentBase.getString(R.string.IAM_ERR_M_0000);
                        (DialogHelper.getErrorMessageDialog(fragmentBase.getActivity(), message, fragmentBase.getString(R.string.HMI_TXT_1312_OK), null))
                                .show();
                    }
                });
            }
        });
    }

    public static void manageGroupDetailTransition(FragmentBase fragmentBase, String groupID) {
        UCProgressDialog loader = UCProgressDialog.getSmallProgressDialog(fragmentBase.getActivity(), null, null);
        loader.show();
        // Follows the same flow as manageUserDetailTransition, but fetches and opens group
        // details.
        BackendController.defaultController().retrieveGroupDetails(groupID, new BackendControllerListener() {

            @Override
            public void onRequestExecuted(JSONObject response) {
                MessageUtility.inlineDebug("GSKILLS GET GROUP DETAILS", "request executed: " + response);

                if (fragmentBase.getActivity() == null || fragmentBase.getActivity().isFinishing()) {
                    return;
                }

                fragmentBase.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loader.dismiss();
                        Realm realm = Realm.getDefaultInstance();
                        Group group = realm.where(Group.class).equalTo("groupID", groupID).findFirst();
                        if (group != null) {
                            fragmentBase.launchNewIntent(fragmentBase.getString(R.string.gskills_group), true, true, 10,
                                    "GROUP_ID_KEY", groupID);
                        } else {
                            DialogHelper.getErrorMessageDialog(fragmentBase.getActivity(), fragmentBase.getString(R.string.IAM_ERR_M_0000), fragmentBase.getString(R.string.HMI_TXT_1312_OK), null).show();
                        }
                        realm.close();
                    }
                });
            }

            @Override
            public void onRequestFailed(String error, boolean isAlertMessage) {
                MessageUtility.inlineDebug("GSKILLS GET GROUP DETAILS", "request failed: " + error);

                if (fragmentBase.getActivity() == null || fragmentBase.getActivity().isFinishing()) {
                    return;
                }

                fragmentBase.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loader.dismiss();

                        Realm realm = Realm.getDefaultInstance();
                        // On failure, a group already stored locally still opens the group screen,
                        // so only an unknown group produces the error.
                        boolean groupLoaded = realm.where(Group.class).equalTo("groupID", groupID).findFirst() != null;
                        if (groupLoaded) {
                            fragmentBase.launchNewIntent(fragmentBase.getString(R.string.gskills_group), true, true, 10,
                                    "GROUP_ID_KEY", groupID);
                        } else {
                            (DialogHelper.getErrorMessageDialog(fragmentBase.getActivity(), fragmentBase.getString(R.string.IAM_ERR_M_0000),
                                    fragmentBase.getString(R.string.HMI_TXT_1312_OK), null)).show();
                        }
                        realm.close();
                    }
                });
            }
        });
    }

    public static RealmResults<UserVinCouple> getAvailableUserVinCouples(User user) {
        // Returns the user's pairings sorted by objectID in ascending order; for pairings built
        // here, whose keys all start with the user's ID, this orders them by VIN. user must be
        // managed for where() to work.
        RealmResults<UserVinCouple> ret = user.getVinCouples().where().findAllSorted("objectID");
        return ret;
    }
}
