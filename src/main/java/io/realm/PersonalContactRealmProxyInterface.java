/*
 * Declares getter and setter pairs for a stored contact number with its label, prefix, full number
 * and jsonKey string.
 */
package io.realm;

public interface PersonalContactRealmProxyInterface {
    public String realmGet$fullNumber();
    public void realmSet$fullNumber(String value);
    public String realmGet$label();
    public void realmSet$label(String value);
    public String realmGet$number();
    public void realmSet$number(String value);
    public String realmGet$prefixNumber();
    public void realmSet$prefixNumber(String value);
    /**
     * lastDownloadDate is a long rather than a Date, and importance is an int, unlike the String
     * fields.
     */
    public long realmGet$lastDownloadDate();
    public void realmSet$lastDownloadDate(long value);
    public String realmGet$jsonKey();
    public void realmSet$jsonKey(String value);
    public int realmGet$importance();
    public void realmSet$importance(int value);
}
