/*
 * Stand-in for the voice/head-unit link SDK's IUserInfo (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). The app hands the manager its credentials through this.
 */
package com.telmevo.commons.user;

import java.util.Hashtable;

public interface IUserInfo {

    Hashtable<String, String> getUserCredential(String providerName, Hashtable params) throws UserUnavailableException;
}
