/*
 * Declares the Realm accessor pairs for a user record: a remember-me setting, an identifier,
 * access and refresh tokens with an expiry, a username, an encrypted token, a default VIN, a
 * numeric id and an auth code.
 */
package io.realm;

public interface UserDataRealmProxyInterface {
    /**
     * rememberMe is an int, not a boolean, so it can hold more than two states.
     */
    public int realmGet$rememberMe();
    public void realmSet$rememberMe(int value);
    public String realmGet$fiatId();
    public void realmSet$fiatId(String value);
    public String realmGet$accessToken();
    public void realmSet$accessToken(String value);
    public String realmGet$refreshToken();
    public void realmSet$refreshToken(String value);
    /**
     * The expiration is a long, and this interface does not fix its unit.
     */
    public long realmGet$expiration();
    public void realmSet$expiration(long value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$encryptedToken();
    public void realmSet$encryptedToken(String value);
    public String realmGet$defaultVin();
    public void realmSet$defaultVin(String value);
    /**
     * numId is typed String despite holding an id, so it is compared as text.
     */
    public String realmGet$numId();
    public void realmSet$numId(String value);
    public String realmGet$authCode();
    public void realmSet$authCode(String value);
}
