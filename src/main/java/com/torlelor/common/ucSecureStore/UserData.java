/*
 * Stores one user's login data as a Realm object keyed by username: the access, refresh and
 * encrypted tokens, the auth code, the expiration, the remember-me value and the account and
 * default-vehicle ids. It exposes them through plain getters and setters for the UserDataInterface
 * it implements.
 */
package com.torlelor.common.ucSecureStore;

import com.torlelor.common.UserDataInterface;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserData extends RealmObject implements UserDataInterface {

    /**
     * Primary key, so each username matches at most one stored row.
     */
    @PrimaryKey
    private String username;
    private long expiration;
    private int rememberMe;
    private String accessToken;
    private String refreshToken;
    private String encryptedToken;
    private String authCode;
    private String fiatId;
    private String defaultVin;
    private String numId;

    /**
     * Realm needs a public no-argument constructor to create instances of a model class.
     */
    public UserData() {
    }

    public String getUsername() {
        // Both the try and the catch branch read the same field, so the result is the stored
        // username either way.
        String ret;
        try {
            ret = username;
        } catch (IllegalStateException e) {
            ret = username;
        }
        return ret;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(int rememberMe) {
        this.rememberMe = rememberMe;
    }

    public String getFiatId() {
        return fiatId;
    }

    public void setFiatId(String fiatId) {
        this.fiatId = fiatId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getEncryptedToken() {
        return encryptedToken;
    }

    public void setEncryptedToken(String encryptedToken) {
        this.encryptedToken = encryptedToken;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public long getExpiration() {
        return expiration;
    }

    /**
     * The value is stored as given; this class does no unit conversion and no comparison against
     * the current time.
     */
    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public String getDefaultVin() {
        return defaultVin;
    }

    public void setDefaultVin(String defaultVin) {
        this.defaultVin = defaultVin;
    }

    public String getNumId() {
        return numId;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

}
