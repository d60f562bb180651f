/*
 * Declares the store for the user record: insert or delete the user, update its IDs, authorization
 * code, default VIN and token data with expiry, read the record back, count records and log a
 * table summary.
 */
package com.torlelor.common;

public interface CipherDBHandlerInterface {
    public void printDBSummaryLog(String table);
    public UserDataInterface getUserData();
    public int getUserDataCount();
    public void updateFiatID(String fiatID);
    public void updateAuthorizationCode(String authorizationCode);
    public void updateDefaultVIN(String VINCode);
    public String getDefaultVIN();
    public void insertUser(String user_name, String refresh_token, int rememberMeValue);
    public void deleteUser();
    public void updateTokenData(String access_token, String refresh_token,
                                String enc_refresh_token, long expirationTime);
}
