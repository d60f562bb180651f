/*
 * Declares the Realm accessor pairs for a vehicle record keyed by its VIN string. Descriptive
 * fields include brand, model, series, year, type, plate and photo. Service and availability flags
 * sit beside them, along with a block of parking, fuel payment and credential fields whose
 * expirations are held as longs. Some flags are booleans, while hasActiveService and
 * serviceAvailable are strings whose accepted values are not fixed here.
 */
package io.realm;

public interface VINObjectRealmProxyInterface {
    public String realmGet$vin();
    public void realmSet$vin(String value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    /**
     * These boolean flags are primitives, so each reads as false on a new object until it is set.
     */
    public boolean realmGet$hasUCLive();
    public void realmSet$hasUCLive(boolean value);
    public String realmGet$marketUC();
    public void realmSet$marketUC(String value);
    public boolean realmGet$hasGapFiller();
    public void realmSet$hasGapFiller(boolean value);
    public String realmGet$brandDescription();
    public void realmSet$brandDescription(String value);
    public String realmGet$brandCode();
    public void realmSet$brandCode(String value);
    public String realmGet$modelDescription();
    public void realmSet$modelDescription(String value);
    public String realmGet$series();
    public void realmSet$series(String value);
    public String realmGet$modelYear();
    public void realmSet$modelYear(String value);
    public String realmGet$modelType();
    public void realmSet$modelType(String value);
    public String realmGet$plate();
    public void realmSet$plate(String value);
    /**
     * bluetoothDetected is stored with the vehicle rather than computed, so it reflects the last
     * value written, not a live state.
     */
    public boolean realmGet$bluetoothDetected();
    public void realmSet$bluetoothDetected(boolean value);
    public String realmGet$userType();
    public void realmSet$userType(String value);
    /**
     * hasActiveService and serviceAvailable read like flags but are typed String, so callers
     * compare text rather than test a boolean.
     */
    public String realmGet$hasActiveService();
    public void realmSet$hasActiveService(String value);
    public String realmGet$serviceAvailable();
    public void realmSet$serviceAvailable(String value);
    public String realmGet$contractType();
    public void realmSet$contractType(String value);
    public String realmGet$vehiclePhoto();
    public void realmSet$vehiclePhoto(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
    /**
     * The parking id is a primitive int that reads as 0 on a new object, so zero cannot be told
     * apart from an unset id.
     */
    public int realmGet$telepassParkingId();
    public void realmSet$telepassParkingId(int value);
    public String realmGet$telepassParkingAuthorityName();
    public void realmSet$telepassParkingAuthorityName(String value);
    public String realmGet$telepassParkingZoneDescription();
    public void realmSet$telepassParkingZoneDescription(String value);
    /**
     * The parking, fuel payment and token expirations are longs, and this interface does not set
     * their time unit.
     */
    public long realmGet$telepassParkingExpiration();
    public void realmSet$telepassParkingExpiration(long value);
    public String realmGet$telepassFuelPaymentCode();
    public void realmSet$telepassFuelPaymentCode(String value);
    public long realmGet$telepassFuelPaymentExpiration();
    public void realmSet$telepassFuelPaymentExpiration(long value);
    /**
     * The token, refresh token, password and username fields are plain strings stored in the same
     * record as the vehicle data.
     */
    public String realmGet$telepassToken();
    public void realmSet$telepassToken(String value);
    public String realmGet$telepassRefreshToken();
    public void realmSet$telepassRefreshToken(String value);
    public String realmGet$telepassPassword();
    public void realmSet$telepassPassword(String value);
    public long realmGet$telepassTokenExpiration();
    public void realmSet$telepassTokenExpiration(long value);
    public String realmGet$telepassUsername();
    public void realmSet$telepassUsername(String value);
}
