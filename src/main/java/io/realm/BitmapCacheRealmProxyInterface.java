/*
 * Holds a path, the raw image as a byte array, and a last-modified date kept as a String.
 */
package io.realm;

public interface BitmapCacheRealmProxyInterface {
    public String realmGet$path();
    public void realmSet$path(String value);
    public byte[] realmGet$byteImage();
    public void realmSet$byteImage(byte[] value);
    public String realmGet$lastModifiedDate();
    public void realmSet$lastModifiedDate(String value);
}
