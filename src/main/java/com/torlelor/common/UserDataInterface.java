/*
 * Read-only view of the user record: name, tokens and their expiry, remember-me value, default VIN
 * and several IDs and codes.
 */
package com.torlelor.common;

public interface UserDataInterface {
     String getAccessToken();

    public  String getUsername();
    public  String getRefreshToken();
    public  int getRememberMe();
    public  String getDefaultVin();
    public  String getNumId();
    public  String getFiatId();
    public  String getAuthCode();
    public  String getEncryptedToken();
    public  long getExpiration();
}
