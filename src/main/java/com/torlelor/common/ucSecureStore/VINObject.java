/*
 * Stores one vehicle per VIN as a Realm object. It holds identity and model data, service and
 * user-type status, purchase flags, a nickname and a photo reference, plus Telepass tokens,
 * credentials, fuel-payment data and parking data. Enum-typed status is kept as the constant's
 * name in a String field, and the typed getters turn it back with valueOf, so every write path
 * must store a valid name. Each field is reached through its plain accessors and through a
 * realmGet$/realmSet$ pair of VINObjectRealmProxyInterface, and public fields can also be written
 * directly; all of these touch the same field. A static helper also removes every stored
 * BitmapCache object.
 */
package com.torlelor.common.ucSecureStore;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.VINObjectRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 This entity holds details for each Vin entity being added by the user
 **/

public class VINObject extends RealmObject implements VINObjectRealmProxyInterface {

    //////////////////////////VIN OBJECT//////////////////////////////


    @PrimaryKey
    public String vin;
    /**
     * Holds a ServiceType name, not the enum itself. getHasActiveService parses it with valueOf,
     * which throws NullPointerException for null and IllegalArgumentException for a string that is
     * not a constant name.
     */
    private String hasActiveService;
    /**
     * Uses the same String-for-enum storage as hasActiveService and is read back by
     * getServiceAvailable.
     */
    private String serviceAvailable;

    /**
     * The single-VIN constructor starts version and modelYear as empty strings. The full
     * constructor turns a null version into "" but keeps a null modelYear as null.
     */
    public String version;
    public String modelYear;
    public String series;

    public String marketUC;
    /**
     * Starts false in every constructor. Only the no-argument setBluetoothDetected(), the boolean
     * setter, realmSet$bluetoothDetected or a direct write changes it.
     */
    public boolean bluetoothDetected;

    private String userType;            // Identify that the user that currently logged in is MASTER or FRIEND
    private boolean hasUCLive;          // User has purchased uc live?
    private boolean hasGapFiller;       // User has purchased gap filler?
    /**
     * No constructor assigns plate or contractType, and the same holds for vehiclePhoto and
     * nickName, so they stay null until a setter or realmSet$ writes them.
     */
    private String plate;
    private String contractType;

    // Telepass tokens
    public String telepassToken;
    public String telepassRefreshToken;
    /**
     * No method in this class compares these expirations with a clock. Each constructor sets them
     * to 0, and callers decide what a value means.
     */
    public long telepassTokenExpiration;

    // Telepass credentials
    public String telepassUsername;
    public String telepassPassword;

    // Telepass fuel payment
    private String telepassFuelPaymentCode;
    private long telepassFuelPaymentExpiration;

    // Telepass parking data
    private int telepassParkingId;
    /**
     * Parking id, expiration, authority name and zone description each have their own setter, so a
     * caller updates them one by one. Both value-setting constructors clear them to 0 or empty
     * strings.
     */
    private long telepassParkingExpiration;
    private String telepassParkingAuthorityName;
    private String telepassParkingZoneDescription;

    /////Model data//////
    public String brandCode;
    public String brandDescription;
    public String modelType;
    public String modelDescription;

    public String vehiclePhoto;

    /**
     * Written by setNickname, setNickName, realmSet$nickName or a direct write to this public
     * field.
     */
    public String nickName;

    //////////////////////////END VIN OBJECT//////////////////////////////

    public String getTelepassParkingAuthorityName() {
        return telepassParkingAuthorityName;
    }

    public String getTelepassParkingZoneDescription() {
        return telepassParkingZoneDescription;
    }

    /**
     * hasUCLive() and isHasUCLive() return the same field, as do hasGapFiller() and
     * isHasGapFiller(), so either name gives the same result.
     */
    public boolean hasUCLive() {
        return hasUCLive;
    }

    public void setHasUCLive(boolean hasUCLive) {
        this.hasUCLive = hasUCLive;
    }

    public boolean hasGapFiller() {
        return hasGapFiller;
    }

    public void setHasGapFiller(boolean hasGapFiller) {
        this.hasGapFiller = hasGapFiller;
    }

    /**
     * The String fields store these constant names. If a constant is renamed, rows already stored
     * with the old name make the typed getters throw IllegalArgumentException.
     */
    public enum ServiceType {TRIAL, BUNDLE, SUBSCRIPTION, NONE};
    public enum UserType { UNKNOWN, MASTER, FRIEND }

    /**
     * For a stored "BUNDLE" this returns ServiceType.BUNDLE. The no-argument constructor leaves
     * the field null, so on such an object a caller must set it before calling this.
     */
    public ServiceType getHasActiveService() {
        return ServiceType.valueOf(hasActiveService);
    }

    public void setHasActiveService(ServiceType hasActiveService) {
        this.hasActiveService = hasActiveService.name();
    }

    /**
     * Follows the same rule as getHasActiveService: it works on objects from the two value-setting
     * constructors, which store at least "NONE", and throws on null or unknown names.
     */
    public ServiceType getServiceAvailable() {
        return ServiceType.valueOf(serviceAvailable);
    }

    public void setServiceAvailable(ServiceType serviceAvailable) {
        this.serviceAvailable = serviceAvailable.name();
    }

    /**
     * Every constructor fills userType with "UNKNOWN", so this throws only when a String setter or
     * realmSet$userType has stored null or a string that is not a constant name.
     */
    public UserType getUserType() {
        return UserType.valueOf(userType);
    }

    public void setTelepassParkingAuthorityName(String telepassParkingAuthorityName) {
        this.telepassParkingAuthorityName = telepassParkingAuthorityName;
    }

    public void setTelepassParkingZoneDescription(String telepassParkingZoneDescription) {
        this.telepassParkingZoneDescription = telepassParkingZoneDescription;
    }

    public long getTelepassParkingExpiration() {
        return telepassParkingExpiration;
    }

    public void setTelepassParkingExpiration(long telepassParkingExpiration) {
        this.telepassParkingExpiration = telepassParkingExpiration;
    }

    /**
     * Passing null throws NullPointerException on name(). The full constructor instead maps a null
     * type to UNKNOWN.
     */
    public void setUserType(UserType value) { this.userType = value.name(); }

    /**
     * Returns this so the call can be chained, as in new VINObject(vin).setBluetoothDetected(). It
     * can only set the flag to true.
     */
    public VINObject setBluetoothDetected() {
        this.bluetoothDetected = true;

        return this;
    }

    /**
     * Stores the nickname exactly as setNickName does and then calls printVINdetails.
     */
    public void setNickname(String nickname) {
        this.nickName = nickname;

        printVINdetails();
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setTelepassToken(String token){
        telepassToken = token;
    }

    /**
     * Leaves every field except bluetoothDetected and userType at Java defaults: null strings, 0
     * and false. Realm needs a public no-argument constructor to create instances.
     */
    public VINObject() {
        this.bluetoothDetected = false;
        this.userType = UserType.UNKNOWN.name(); // set default as unknown
    }

    /**
     * Gives a new VIN a usable default state. Both service fields become "NONE", so the typed
     * getters work at once, and all Telepass data starts empty.
     */
    public VINObject(String vin) {
        this.bluetoothDetected = false;
        this.userType = UserType.UNKNOWN.name(); // set default as unknown

        this.vin = vin;
        this.hasActiveService = ServiceType.NONE.name();
        this.serviceAvailable = ServiceType.NONE.name();
        // Brand code, brand description and model description stay null, while modelType, version
        // and modelYear become "". Callers must therefore handle both null and empty as "not set".
        this.brandCode = null;
        this.brandDescription = null;
        this.modelType = "";
        this.modelDescription = null;
        this.version = "";
        this.modelYear = "";
        this.hasUCLive = false;
        this.hasGapFiller = false;

        // Telepass strings start empty, and the token expiration, fuel-payment expiration, parking
        // id and parking expiration start at 0.
        this.telepassToken = "";
        this.telepassRefreshToken = "";
        this.telepassTokenExpiration = 0;
        this.telepassUsername = "";
        this.telepassPassword = "";
        this.telepassFuelPaymentCode = "";
        this.telepassFuelPaymentExpiration = 0;

        this.telepassParkingId = 0;
        this.telepassParkingExpiration = 0;
        this.telepassParkingAuthorityName = "";
        this.telepassParkingZoneDescription = "";

    }

    /**
     * Works on its own default Realm instance, not on this object, so it can be called without any
     * VINObject. It removes BitmapCache rows of every vehicle at once.
     */
    public static void freeCache(){
        // Deletes all cached bitmaps
        Realm realm = Realm.getDefaultInstance();
        // Realm allows deletes only inside a write transaction, so beginTransaction must come
        // before delete, and commitTransaction must follow it for the delete to be saved.
        realm.beginTransaction();
        realm.delete(BitmapCache.class);
        realm.commitTransaction();
        // Closes the instance that getDefaultInstance opened above, so the method leaves no open
        // Realm reference behind.
        realm.close();
    }

    public String getVin() {
        return vin;
    }

    /**
     * vin is the primary key, so no two stored VINObjects can share a value. This setter,
     * realmSet$vin and direct writes all change that key.
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Builds a vehicle from supplied data. For example, passing null for hasActiveService, version
     * and modelYear stores "NONE", "" and null.
     */
    public VINObject(String vin, ServiceType hasActiveService,
                     ServiceType serviceAvailable, String brandCode, String brandDescription,
                     String modelType, String modelDescription, String version, String series,
                     String modelYear, String marketUC, UserType type) {
        this.bluetoothDetected = false;
        this.userType = UserType.UNKNOWN.name(); // set default as unknown

        this.vin = vin;
        // A null service type is stored as NONE, as in the single-argument constructor.
        this.hasActiveService = hasActiveService != null ? hasActiveService.name() : ServiceType.NONE.name();
        this.serviceAvailable = serviceAvailable != null ? serviceAvailable.name() : ServiceType.NONE.name();
        this.brandCode = brandCode;
        this.brandDescription = brandDescription;
        this.modelType = modelType;
        this.modelDescription = modelDescription;
        this.version = version;
        this.modelYear = modelYear;
        this.marketUC = marketUC;
        // This replaces the UNKNOWN default set above. A null type stores UNKNOWN here.
        this.userType = type != null ? type.name() : UserType.UNKNOWN.name();
        this.series = series;

        // Only modelType and version are turned from null into "". brandCode, brandDescription,
        // modelDescription, series, modelYear and marketUC keep whatever was passed, including
        // null.
        if(this.modelType == null) {
            this.modelType = "";
        }
        if(this.version == null) {
            this.version = "";
        }

        // Telepass state is reset exactly as in the single-VIN constructor, because no argument of
        // this constructor carries tokens, credentials or parking data.
        this.telepassToken = "";
        this.telepassRefreshToken = "";
        this.telepassTokenExpiration = 0;
        this.telepassUsername = "";
        this.telepassPassword = "";
        this.telepassFuelPaymentCode = "";
        this.telepassFuelPaymentExpiration = 0;

        this.telepassParkingId = 0;
        this.telepassParkingExpiration = 0;
        this.telepassParkingAuthorityName = "";
        this.telepassParkingZoneDescription = "";

    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandDescription() {
        return brandDescription;
    }

    public void setBrandDescription(String brandDescription) {
        this.brandDescription = brandDescription;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVehiclePhoto() {
        return vehiclePhoto;
    }

    public void setVehiclePhoto(String vehiclePhoto) {
        this.vehiclePhoto = vehiclePhoto;
    }


    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getMarketUC() {
        return marketUC;
    }

    public void setMarketUC(String marketUC) {
        this.marketUC = marketUC;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isBluetoothDetected() {
        return bluetoothDetected;
    }

    public void setBluetoothDetected(boolean bluetoothDetected) {
        this.bluetoothDetected = bluetoothDetected;
    }
    public void printVINdetails(){
    }

    /**
     * This String overload stores the value as given, with no check that it names a constant. For
     * example, setHasActiveService("ACTIVE") succeeds, but getHasActiveService then throws
     * IllegalArgumentException.
     */
    public void setHasActiveService(String hasActiveService) {
        this.hasActiveService = hasActiveService;
    }

    /**
     * Applies the same rule as the String setHasActiveService: only ServiceType names keep
     * getServiceAvailable working.
     */
    public void setServiceAvailable(String serviceAvailable) {
        this.serviceAvailable = serviceAvailable;
    }

    /**
     * Accepts any String, including null. Only "UNKNOWN", "MASTER" or "FRIEND" keep getUserType
     * from throwing.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isHasUCLive() {
        return hasUCLive;
    }

    public boolean isHasGapFiller() {
        return hasGapFiller;
    }

    public String getTelepassToken() { return this.telepassToken; }

    public String getTelepassRefreshToken() {
        return telepassRefreshToken;
    }

    public void setTelepassRefreshToken(String telepassRefreshToken) {
        this.telepassRefreshToken = telepassRefreshToken;
    }

    /**
     * Returns 0 on any object built by a value-setting constructor until a setter or realmSet$
     * stores a value.
     */
    public long getTelepassTokenExpiration() {
        return telepassTokenExpiration;
    }

    public void setTelepassTokenExpiration(long telepassTokenExpiration) {
        this.telepassTokenExpiration = telepassTokenExpiration;
    }

    public String getTelepassUsername() {
        return telepassUsername;
    }

    public void setTelepassUsername(String telepassUsername) {
        this.telepassUsername = telepassUsername;
    }

    public String getTelepassPassword() {
        return telepassPassword;
    }

    public void setTelepassPassword(String telepassPassword) {
        this.telepassPassword = telepassPassword;
    }

    public String getTelepassFuelPaymentCode() {
        return telepassFuelPaymentCode;
    }

    public void setTelepassFuelPaymentCode(String telepassFuelPaymentCode) {
        this.telepassFuelPaymentCode = telepassFuelPaymentCode;
    }

    public int getTelepassParkingId() {
        return telepassParkingId;
    }

    public void setTelepassParkingId(int telepassParkingId) {
        this.telepassParkingId = telepassParkingId;
    }

    public long getTelepassFuelPaymentExpiration() {
        return telepassFuelPaymentExpiration;
    }

    public void setTelepassFuelPaymentExpiration(long telepassFuelPaymentExpiration) {
        this.telepassFuelPaymentExpiration = telepassFuelPaymentExpiration;
    }

    // Accessors of VINObjectRealmProxyInterface, the form that callers written against the
    // enhanced model use.
    public String realmGet$vin() {
        // Each realmGet$/realmSet$ pair reads or writes the same field as the matching plain
        // accessor, with no conversion or default, so a value written one way is seen the other
        // way.
        return vin;
    }

    public void realmSet$vin(String value) {
        this.vin = value;
    }

    public String realmGet$nickName() {
        return nickName;
    }

    public void realmSet$nickName(String value) {
        this.nickName = value;
    }

    public boolean realmGet$hasUCLive() {
        return hasUCLive;
    }

    public void realmSet$hasUCLive(boolean value) {
        this.hasUCLive = value;
    }

    public String realmGet$marketUC() {
        return marketUC;
    }

    public void realmSet$marketUC(String value) {
        this.marketUC = value;
    }

    public boolean realmGet$hasGapFiller() {
        return hasGapFiller;
    }

    public void realmSet$hasGapFiller(boolean value) {
        this.hasGapFiller = value;
    }

    public String realmGet$brandDescription() {
        return brandDescription;
    }

    public void realmSet$brandDescription(String value) {
        this.brandDescription = value;
    }

    public String realmGet$brandCode() {
        return brandCode;
    }

    public void realmSet$brandCode(String value) {
        this.brandCode = value;
    }

    public String realmGet$modelDescription() {
        return modelDescription;
    }

    public void realmSet$modelDescription(String value) {
        this.modelDescription = value;
    }

    public String realmGet$series() {
        return series;
    }

    public void realmSet$series(String value) {
        this.series = value;
    }

    public String realmGet$modelYear() {
        return modelYear;
    }

    public void realmSet$modelYear(String value) {
        this.modelYear = value;
    }

    public String realmGet$modelType() {
        return modelType;
    }

    public void realmSet$modelType(String value) {
        this.modelType = value;
    }

    public String realmGet$plate() {
        return plate;
    }

    public void realmSet$plate(String value) {
        this.plate = value;
    }

    public boolean realmGet$bluetoothDetected() {
        return bluetoothDetected;
    }

    public void realmSet$bluetoothDetected(boolean value) {
        this.bluetoothDetected = value;
    }

    public String realmGet$userType() {
        return userType;
    }

    /**
     * Writes the raw String and skips the enum step in setUserType(UserType), so the getUserType
     * rule about valid names applies to values written here.
     */
    public void realmSet$userType(String value) {
        this.userType = value;
    }

    public String realmGet$hasActiveService() {
        return hasActiveService;
    }

    /**
     * Stores raw text the same way as the String setHasActiveService, so getHasActiveService
     * throws later on any name that is not a ServiceType constant.
     */
    public void realmSet$hasActiveService(String value) {
        this.hasActiveService = value;
    }

    public String realmGet$serviceAvailable() {
        return serviceAvailable;
    }

    /**
     * Same raw-String path as realmSet$hasActiveService, here for serviceAvailable.
     */
    public void realmSet$serviceAvailable(String value) {
        this.serviceAvailable = value;
    }

    public String realmGet$contractType() {
        return contractType;
    }

    public void realmSet$contractType(String value) {
        this.contractType = value;
    }

    public String realmGet$vehiclePhoto() {
        return vehiclePhoto;
    }

    public void realmSet$vehiclePhoto(String value) {
        this.vehiclePhoto = value;
    }

    public String realmGet$version() {
        return version;
    }

    public void realmSet$version(String value) {
        this.version = value;
    }

    public int realmGet$telepassParkingId() {
        return telepassParkingId;
    }

    public void realmSet$telepassParkingId(int value) {
        this.telepassParkingId = value;
    }

    public String realmGet$telepassParkingAuthorityName() {
        return telepassParkingAuthorityName;
    }

    public void realmSet$telepassParkingAuthorityName(String value) {
        this.telepassParkingAuthorityName = value;
    }

    public String realmGet$telepassParkingZoneDescription() {
        return telepassParkingZoneDescription;
    }

    public void realmSet$telepassParkingZoneDescription(String value) {
        this.telepassParkingZoneDescription = value;
    }

    /**
     * Parking expiration, like the other Telepass longs, stays 0 from construction until this or
     * its plain setter writes it.
     */
    public long realmGet$telepassParkingExpiration() {
        return telepassParkingExpiration;
    }

    public void realmSet$telepassParkingExpiration(long value) {
        this.telepassParkingExpiration = value;
    }

    public String realmGet$telepassFuelPaymentCode() {
        return telepassFuelPaymentCode;
    }

    public void realmSet$telepassFuelPaymentCode(String value) {
        this.telepassFuelPaymentCode = value;
    }

    public long realmGet$telepassFuelPaymentExpiration() {
        return telepassFuelPaymentExpiration;
    }

    /**
     * Writes the fuel-payment expiration independently of the fuel-payment code, so a caller that
     * changes one of the two must set the other itself.
     */
    public void realmSet$telepassFuelPaymentExpiration(long value) {
        this.telepassFuelPaymentExpiration = value;
    }

    public String realmGet$telepassToken() {
        return telepassToken;
    }

    public void realmSet$telepassToken(String value) {
        this.telepassToken = value;
    }

    public String realmGet$telepassRefreshToken() {
        return telepassRefreshToken;
    }

    public void realmSet$telepassRefreshToken(String value) {
        this.telepassRefreshToken = value;
    }

    public String realmGet$telepassPassword() {
        return telepassPassword;
    }

    public void realmSet$telepassPassword(String value) {
        this.telepassPassword = value;
    }

    public long realmGet$telepassTokenExpiration() {
        return telepassTokenExpiration;
    }

    public void realmSet$telepassTokenExpiration(long value) {
        this.telepassTokenExpiration = value;
    }

    public String realmGet$telepassUsername() {
        return telepassUsername;
    }

    /**
     * Last pair of the interface. The realmGet$/realmSet$ pairs together cover every persisted
     * field of the class.
     */
    public void realmSet$telepassUsername(String value) {
        this.telepassUsername = value;
    }
}
