/*
 * Stores small pieces of user state. A set of uploaded picture names goes in a private preferences
 * file, the social-login flag and first name go in the default shared preferences, and the last
 * name goes in the store from SecurePreferencesHelper. No instance state is held, and each call
 * reads or writes storage directly. Picture and default-preference writes use the blocking
 * commit(), while the last name uses the asynchronous apply().
 */
package com.selledor.ecodrive.utils;

import com.torlelor.uc.utils.ApplicationContextProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlelor.common.util.SecurePreferencesHelper;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesHelper {

    /**
     * Name of the preferences file, and the key of its single string set.
     */
    private final String PICTURES_PREFERENCES = "PICTURES_PREFERENCES";
    private final String PICTURES_SET = "PICTURES_SET";

    /**
     * Adding a name that is already stored leaves the set unchanged, and commit() blocks until the
     * write is done.
     */
    public void saveUploadedPictureName(String pictureName ){

        SharedPreferences prefs = ApplicationContextProvider.getContext().getSharedPreferences(
                PICTURES_PREFERENCES, Context.MODE_PRIVATE);
        // copy, the instance returned by getStringSet must not be modified
        Set<String> picuresSet = new HashSet<String>(prefs.getStringSet(PICTURES_SET, new HashSet<String>()));
        picuresSet.add(pictureName);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putStringSet(PICTURES_SET, picuresSet);
        prefsEditor.commit();

    }

    /**
     * Only reads, so the stored set is used without a copy. The match is exact and case-sensitive.
     */
    public boolean isPictureAlreadyUploaded (String pictureName){

        SharedPreferences prefs = ApplicationContextProvider.getContext().getSharedPreferences(
                PICTURES_PREFERENCES, Context.MODE_PRIVATE);
        Set<String> picuresSet = prefs.getStringSet(PICTURES_SET, new HashSet<String>());

        if (picuresSet.contains(pictureName))
            return true;
        else
            return false;
    }

    /**
     * A name that is not in the set causes no write.
     */
    public void deleteUploadedPictureName(String pictureName) {

        SharedPreferences prefs = ApplicationContextProvider.getContext().getSharedPreferences(
                PICTURES_PREFERENCES, Context.MODE_PRIVATE);
        // copy, the instance returned by getStringSet must not be modified
        Set<String> picuresSet = new HashSet<String>(prefs.getStringSet(PICTURES_SET, new HashSet<String>()));

        if (picuresSet.contains(pictureName)) {

            picuresSet.remove(pictureName);

            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putStringSet(PICTURES_SET, picuresSet);
            prefsEditor.commit();
        }
    }

    /**
     * Stored under "loginTypeSocial"; isLoginTypeSocial reads false when it was never set.
     */
    public void setLoginTypeSocial(boolean isSocial) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).edit();
        prefs.putBoolean("loginTypeSocial", isSocial);
        prefs.commit();
    }

    public boolean isLoginTypeSocial(){
        boolean isSocial = false;
        isSocial=PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).getBoolean("loginTypeSocial",false);
        return isSocial;
    }

    /**
     * The value is stored under "userFirstName", and the getter returns "" when it was never set.
     */
    public void setSAMLUserFirstName(String samlUserName){
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).edit();
        prefs.putString("userFirstName",samlUserName);
        prefs.commit();
    }

    public String getSAMLUserFirstName(){

        String samlUser = PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()).getString("userFirstName","");

        return samlUser;
    }

    public void setSAMLUserLastName(String samlUserSurname){
        // apply() returns before the value reaches disk, but a getter called right after already
        // sees it in memory.
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putString("userLastName", samlUserSurname).apply();
    }

    public String getSAMLUserLastName(){

        String samlUser = SecurePreferencesHelper.getInstance().getSecurePrefs().getString("userLastName","");

        return samlUser;
    }

}
