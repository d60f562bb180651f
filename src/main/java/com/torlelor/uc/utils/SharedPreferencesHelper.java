/*
 * Wraps two key-value stores. The encrypted preferences from SecurePreferencesHelper hold the
 * login type, user names, per-ID flags, consent and the uploaded picture names. The default
 * SharedPreferences hold visibility flags, dialog state and cached catalogue JSON. Each getter
 * reads with a fixed default when the key is absent, and each setter writes at once, mostly with
 * apply; the catalogue and dialog setters use commit. Per-ID keys are the base key followed by the
 * ID, and a null ID falls back to the bare key.
 */
package com.torlelor.uc.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.SecurePreferencesHelper;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesHelper {

    /**
     * Key of the string set holding names of pictures already uploaded; the save, check and delete
     * methods all read, scan or rebuild this one set.
     */
    private final String PICTURES_SET = "PICTURES_SET";

    public static final String PICTURES_PREFERENCES = "PICTURES_PREFERENCES";


    public void saveUploadedPictureName(String pictureName) {
        Set<String> picturesSet1 = SecurePreferencesHelper.getInstance().getSecurePrefs().getStringSet(PICTURES_SET, new HashSet<String>());
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "before save");
        printSavedImageSet(picturesSet1);
        // Android does not allow changing the set returned by getStringSet, so the names are
        // copied into a new set before adding; adding a name already present leaves the set
        // unchanged.
        Set<String> picturesSet = new HashSet<>();
        for (String s : picturesSet1) {
            picturesSet.add(s);
        }
        picturesSet.add(pictureName);
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putStringSet(PICTURES_SET, picturesSet).apply();
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "after save");
        printSavedImageSet(picturesSet);

    }

    public boolean isPictureAlreadyUploaded(String pictureName) {
        Set<String> picturesSet =SecurePreferencesHelper.getInstance().getSecurePrefs().getStringSet(PICTURES_SET, new HashSet<String>());
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "checking if image is already uploaded " + pictureName);
        printSavedImageSet(picturesSet);
        // A linear scan that skips null entries; a null pictureName never matches, so it always
        // yields false.
        for (String s : picturesSet) {
            if (s != null && s.equals(pictureName)) {
                MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "return true");
                return true;
            }
        }
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "return false");
        return false;

    }

    public void deleteUploadedPictureName(String pictureName) {
        Set<String> savedPictureNames = SecurePreferencesHelper.getInstance().getSecurePrefs().getStringSet(PICTURES_SET, new HashSet<String>());
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "before delete");
        printSavedImageSet(savedPictureNames);
        // Rebuilds the set without the given name; null entries are dropped too, and a name that
        // is not present changes nothing else.
        Set<String> list = new HashSet<>();
        for (String s : savedPictureNames) {
            if (s != null && !s.equals(pictureName)) {
                list.add(s);
            }
        }
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putStringSet(PICTURES_SET, list).apply();
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "after delete");
        printSavedImageSet(list);
    }

    private void printSavedImageSet(Set<String> list) {
        for (String s : list) {
            MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", s);

        }
    }

    /**
     * Stored in the encrypted preferences; isLoginTypeSocial reads false until this is called.
     */
    public void setLoginTypeSocial(boolean isSocial) {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putBoolean("loginTypeSocial", isSocial).apply();
    }

    public boolean isLoginTypeSocial() {
        return SecurePreferencesHelper.getInstance().getSecurePrefs().getBoolean("loginTypeSocial", false);
    }

    public void setSAMLUserFirstName(String name) {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("userFirstName", name).apply();
    }

    private final String SIDE_MENU_SHOWED_KEY = "SIDE_MENU_SHOWED_KEY";
    private final String ACTIVE_SERVICE_KEY = "ACTIVE_SERVICE_KEY";

    /**
     * With a null ID both lookups read the bare key; with ID "42" the per-ID key is
     * "SIDE_MENU_SHOWED_KEY42" and the bare flag only serves as the default.
     */
    public boolean getSideMenuShowedForFiatID(String fiatID) {

        // A flag stored under the bare key, before it was kept for each ID, still counts for
        // every ID.
        return SecurePreferencesHelper.getInstance().getSecurePrefs().getBoolean(SIDE_MENU_SHOWED_KEY + (fiatID == null ? "" : fiatID),
                SecurePreferencesHelper.getInstance().getSecurePrefs().getBoolean(SIDE_MENU_SHOWED_KEY, false));
    }

    public void setSideMenuShowedForFiatID(boolean isShowed, String fiatID) {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putBoolean(SIDE_MENU_SHOWED_KEY + (fiatID == null ? "" : fiatID), isShowed).apply();
    }

    /**
     * Defaults to false when nothing was stored for this ID.
     */
    public boolean getUSerHasActiveService(String fiatID) {
        return SecurePreferencesHelper.getInstance().getSecurePrefs().getBoolean(ACTIVE_SERVICE_KEY + (fiatID == null ? "" : fiatID), false);
    }

    public void setUSerHasActiveService(boolean hasActiveService, String fiatID) {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putBoolean(ACTIVE_SERVICE_KEY + (fiatID == null ? "" : fiatID), hasActiveService).apply();
    }



    private final String PARKING_TICKET_VISIBLE_KEY = "PARKING_TICKET_VISIBLE_KEY";
    /**
     * Defaults to true, so the ticket shows until false is stored; kept in the default preferences
     * rather than the encrypted store.
     */
    public boolean getParkingTicketVisible() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).getBoolean(PARKING_TICKET_VISIBLE_KEY, true);
    }

    public void setParkingTicketVisible(boolean hasActiveService) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).edit();
        editor.putBoolean(PARKING_TICKET_VISIBLE_KEY, hasActiveService);
        editor.apply();
    }


    private final String TELEPASS_GDPR_VISIBLE_KEY = "TELEPASS_GDPR_VISIBLE_KEY";

    public void setTelepassGDPRVisible(boolean visible) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).edit();
        editor.putBoolean(TELEPASS_GDPR_VISIBLE_KEY, visible);
        editor.apply();
    }

    /**
     * Defaults to true until false is stored.
     */
    public boolean getTelepassGDPRVisible() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).getBoolean(TELEPASS_GDPR_VISIBLE_KEY, true);
    }


    /**
     * Returns an empty string, not null, when no first name was saved.
     */
    public String getSAMLUserFirstName() {
        return SecurePreferencesHelper.getInstance().getSecurePrefs().getString("userFirstName", "");
    }

    public void setSAMLUserLastName(String name) {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("userLastName", name).apply();
    }

    public String getSAMLUserLastName() {
        return SecurePreferencesHelper.getInstance().getSecurePrefs().getString("userLastName", "");
    }

    public void setCachedSubscriptionListCatalogue(JSONObject catalogue, String carID) {
        // A null or empty car ID writes nothing.
        if (Functions.stringIsNullOrEmpty(carID)) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext());
        String key = "cacheSubscriptionListCatalogue_" + carID;
        SharedPreferences.Editor editor = preferences.edit();
        // A null catalogue clears the cached entry for this car instead of storing text.
        if (catalogue == null) {
            editor.remove(key);
        } else {
            editor.putString(key, catalogue.toString());
        }
        // commit writes to storage before returning, unlike the apply calls elsewhere in this
        // class.
        editor.commit();
    }

    /**
     * Returns null for a null or empty car ID, a missing entry, or text that does not parse as
     * JSON; callers cannot tell these cases apart.
     */
    public JSONObject getCachedSubscriptionListCatalogue(String carID) {
        if (Functions.stringIsNullOrEmpty(carID)) {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext());
        String catalogueJSONString = preferences.getString("cacheSubscriptionListCatalogue_" + carID, null);
        if (catalogueJSONString != null) {
            try {
                return new JSONObject(catalogueJSONString);
            } catch (JSONException e) {
                return null;
            }
        }

        return null;
    }

    public void setFBCheckinDialogShown(boolean shown) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).edit();
        editor.putBoolean("FBCHECKIN_DIALOG_SHOWN", shown);
        editor.commit();
    }

    /**
     * Defaults to false until true is stored.
     */
    public boolean getFBCheckinDialogShown() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).getBoolean("FBCHECKIN_DIALOG_SHOWN", false);
    }

    public void setJeniotConsentAcceptance(boolean value) {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putBoolean("JENIOT_CONSENT_ACCEPTANCE", value).apply();
    }

    /**
     * Defaults to false, so consent counts as not given until it is stored.
     */
    public boolean getJeniotConsentAcceptance() {
        return SecurePreferencesHelper.getInstance().getSecurePrefs().getBoolean("JENIOT_CONSENT_ACCEPTANCE", false);
    }

}
