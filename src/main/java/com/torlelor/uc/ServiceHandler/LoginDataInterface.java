/*
 * Holds the signed-in user's session in one process-wide instance: tokens, expiry, user id,
 * default and associated vehicles, market and status flags. On first access the constructor
 * restores a saved session from the encrypted store, starts refresh alarms and registers the
 * instance with CommonLoginDataInterface. Scalar fields are read and written under the shared read
 * and write locks, and vehicle changes go to the in-memory list and the Realm database in one
 * transaction. setDataAndScheduleRefresh stores new tokens and schedules the next refresh ten
 * minutes before expiry, and reset clears the session on logout.
 */
package com.torlelor.uc.ServiceHandler;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.Market;
import com.torlelor.common.ucSecureStore.UserData;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.R;
import com.torlelor.uc.refreshtokenmanagement.RefreshTokenManager;
import com.torlelor.uc.taskscheduler.RefreshTokenAlarmReceiver;
import com.torlelor.uc.utils.Functions;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton session model built on LoginData, whose observers are told when the friends flag
 * changes.
 */
public class LoginDataInterface extends LoginData {
    private static LoginDataInterface instance;
    public boolean demoModeOn = false;
    /**
     * Held separately from the access token and persisted with it, so a restored session gets back
     * both values.
     */
    private String encryptedToken = "";
    /**
     * Empty string means no market is known, because setMarketUC stores "" for null, empty or
     * "null" input.
     */
    private String marketUC = "";
    private boolean refreshAvailable = true;
    private boolean serviceAvailable = true;
    private boolean lockSuperapp = false;
    private boolean shoudldPerformLogoutOnPCFDisconnectEvent = false;
    /**
     * Expiry as epoch seconds; getAlarmExpiration and printLoginData subtract the current time in
     * seconds from it.
     */
    private long expirationDate = 0;
    /**
     * Cache of the last list passed to setAvailableMarkets, null until then and again after reset.
     */
    private ArrayList<Market> availableMarkets;
    /**
     * Prefix of the secure-preference key; the user id is appended so each account keeps its own
     * list of VINs awaiting activation.
     */
    private static final String WAITIN_FOR_ACTIVATION_KEY = "com.torlelor.uc.waitingforactivationkey";
    private boolean hasFriends;

    /**
     * Private so that getInstance is the only way in; it rebuilds the session from the encrypted
     * database when a user record exists.
     */
    private LoginDataInterface() {
        CipherDBHandler dbHandler = CipherDBHandler.getInstance();
        MessageUtility.inlineDebug("GB_TEST", "LOGIN DATA INTERFACE CREATION");
        MessageUtility.inlineDebug("LoginDataInterface", "refresh - LoginDataInterface ctor");
        this.associatedVINS = new ArrayList<>();

        // Read before the user-data check so a default VIN is restored even when no user record is
        // saved.
        this.setDefaultVIN(dbHandler.getDefaultVIN());

        if (dbHandler.getUserDataCount() > 0) {
            MessageUtility.inlineDebug("LoginDataInterface", "refresh - LoginDataInterface getUserDataCount > 0");
            // The callback receives the stored user record and copies each field onto this
            // instance, then re-enables refresh alarms and creates the refresh manager so the
            // token keeps being renewed after a restart.
            dbHandler.startRealmOperation(new CipherDBHandler.RealmListener() {
                @Override
                public void executeRealmOp(UserData uData) {
                    MessageUtility.inlineDebug("LoginDataInterface", "refresh - executerealmop");
                    String username = uData.getUsername();
                    String accessToken = uData.getAccessToken();
                    String encryptedToken = uData.getEncryptedToken();
                    String refreshToken = uData.getRefreshToken();
                    String defaultVin = uData.getDefaultVin();
                    String fiatId = uData.getFiatId();
                    long expiration = uData.getExpiration();
                    LoginDataInterface.this.setFiatId(fiatId);
                    LoginDataInterface.this.setUsername(username);
                    LoginDataInterface.this.setDefaultVIN(defaultVin);
                    LoginDataInterface.this.setAccessToken(accessToken);
                    LoginDataInterface.this.setEncryptedToken(encryptedToken);
                    LoginDataInterface.this.setRefreshToken(refreshToken);
                    LoginDataInterface.this.setExpirationDate(expiration);
                    MessageUtility.inlineDebug("GB_TEST", "LOGIN DATA INTERFACE CREATION LOADING DATABASE:"
                            + "\nrefresh token: " + maskSecret(refreshToken)
                            + "\nencryptedToken: " + maskSecret(encryptedToken)
                            + "\naccessToken: " + maskSecret(accessToken)
                            + "\nusername: " + username
                            + "\nfiatId: " + fiatId
                            + "\ndefaultVIN: " + defaultVin
                            + "\nexpiration: " + expiration + "\n");
                    RefreshTokenAlarmReceiver.setAlarmsEnabled(true);
                    RefreshTokenManager.getInstance();
                }
            });
            // Vehicles are loaded only when a user record exists; a null result is replaced by an
            // empty list so later loops can iterate without checks.
            this.associatedVINS = dbHandler.getVINs();
            if (this.associatedVINS == null) {
                this.associatedVINS = new ArrayList<>();
            }
        }
        // Registering here lets shared code reach this session through CommonLoginDataInterface
        // without depending on this class.
        CommonLoginDataInterface.getInstance().setLoginData(this);
    }

    // Hides token values in log output
    private static String maskSecret(String secret) {
        return TextUtils.isEmpty(secret) ? "<empty>" : "<hidden>";
    }

    public boolean hasFriends() {
        return hasFriends;
    }

    /**
     * Marks the observable as changed before notifying, otherwise notifyObservers would do
     * nothing.
     */
    public void setHasFriends(boolean hasFriends) {
        this.hasFriends = hasFriends;
        setChanged();
        notifyObservers();
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances and run the database
     * restore twice.
     */
    public static synchronized LoginDataInterface getInstance() {
        if (instance == null) {
            instance = new LoginDataInterface();
        }
        return instance;
    }

    /**
     * Static so it can run before any instance exists; EXPIRES_IN is the seconds left, e.g. expiry
     * 1000 seconds after now prints 1000.
     */
    public static void printLoginData(String tag) {
        MessageUtility.inlineDebug(tag, "################ LOGIN DATA INTERFACE ");
        if (instance != null) {
            MessageUtility.inlineDebug(tag, "USERNAME: " + instance.getUsername());
            MessageUtility.inlineDebug(tag, "ACCESSTOKEN: " + maskSecret(instance.getAccessToken()));
            MessageUtility.inlineDebug(tag, "REFRESHTOKEN:" + maskSecret(instance.getRefreshToken()));
            MessageUtility.inlineDebug(tag, "EXPIRATION:" + instance.getExpirationDate());
            MessageUtility.inlineDebug(tag, "EXPIRES_IN:" + (instance.getExpirationDate() - System.currentTimeMillis() / 1000));
            MessageUtility.inlineDebug(tag, "ENCRYPTED:" + maskSecret(instance.getEncryptedToken()));
            MessageUtility.inlineDebug(tag, "FIATID:" + instance.getFiatId());
            MessageUtility.inlineDebug(tag, "DEFAULT VIN:" + instance.getDefaultVIN());
        } else {
            MessageUtility.inlineDebug(tag, "instance null. no data");
        }
        MessageUtility.inlineDebug(tag, "######################################");
    }

    /**
     * Observers are removed first, so the setHasFriends(false) call below notifies nobody. The VIN
     * list is cleared in place rather than replaced, so any caller holding it sees it empty.
     */
    public synchronized void reset() {
        deleteObservers();
        setAccessToken("");
        setUsername("");
        setRefreshToken("");
        setEncryptedToken("");
        setExpirationDate(0l);
        setFiatId("");
        setDefaultVIN(null);
        setMarketUC("");
        setShoudldPerformLogoutOnPCFDisconnectEvent(false);
        setRefreshAvailable(true);
        setHasFriends(false);
        MessageUtility.inlineDebug("GB_TEST", "RESET LOGIND DATA INTERFACE");
        setServiceAvailable(true);
        availableMarkets = null;
        if (associatedVINS != null) {
            associatedVINS.clear();
        }
    }

    @Override
    public boolean isDemo() {
        return demoModeOn;
    }

    public String getEncryptedToken() {
        read.lock();
        try {
            return encryptedToken;
        } finally {
            read.unlock();
        }
    }

    public void setEncryptedToken(String encryptedToken) {
        write.lock();
        try {
            this.encryptedToken = encryptedToken;
        } finally {
            write.unlock();
        }
    }

    public String getMarketUC() {
        read.lock();
        try {
            return marketUC;
        } finally {
            read.unlock();
        }
    }

    /**
     * Treats null, empty and the literal text "null" alike, so a missing market coming from a
     * server value never reaches callers such as MarketCommand.
     */
    public void setMarketUC(String marketUC) {
        MessageUtility.inlineDebug("MARKET_UC", "market set: " + marketUC);
        write.lock();
        try {
            if (Functions.stringIsNullOrEmpty(marketUC) || marketUC.equalsIgnoreCase("null")) {
                this.marketUC = "";
            } else {
                this.marketUC = marketUC;
            }

        } finally {
            write.unlock();
        }
    }

    public boolean isRefreshAvailable() {
        read.lock();
        try {
            return refreshAvailable;
        } finally {
            read.unlock();
        }
    }

    public void setRefreshAvailable(boolean refreshAvailable) {
        write.lock();
        try {
            MessageUtility.inlineDebug("REFRESH_SERVICE", "RefreshAlarm - Set Refresh available flag to " + refreshAvailable);
            this.refreshAvailable = refreshAvailable;
        } finally {
            write.unlock();
        }
    }

    public boolean isServiceAvailable() {
        read.lock();
        try {
            return serviceAvailable;
        } finally {
            read.unlock();
        }
    }

    public void setServiceAvailable(boolean serviceAvailable) {
        write.lock();
        try {
            this.serviceAvailable = serviceAvailable;
        } finally {
            write.unlock();
        }
    }

    public boolean isLockSuperapp() {
        read.lock();
        try {
            return lockSuperapp;
        } finally {
            read.unlock();
        }
    }

    public void setLockSuperapp(boolean lockSuperapp) {
        write.lock();
        try {
            this.lockSuperapp = lockSuperapp;
        } finally {
            write.unlock();
        }
    }

    public boolean shoudldPerformLogoutOnPCFDisconnectEvent() {
        read.lock();
        try {
            return shoudldPerformLogoutOnPCFDisconnectEvent;
        } finally {
            read.unlock();
        }
    }

    public void setShoudldPerformLogoutOnPCFDisconnectEvent(boolean shoudldPerformLogoutOnPCFDisconnectEvent) {
        write.lock();
        try {
            this.shoudldPerformLogoutOnPCFDisconnectEvent = shoudldPerformLogoutOnPCFDisconnectEvent;
        } finally {
            write.unlock();
        }
    }

    public long getExpirationDate() {
        read.lock();
        try {
            return expirationDate;
        } finally {
            read.unlock();
        }
    }

    public void setExpirationDate(long expirationDate) {
        write.lock();
        try {
            this.expirationDate = expirationDate;
        } finally {
            write.unlock();
        }
    }

    /**
     * Updates all token fields as one step under the write lock, so readers never see a new access
     * token paired with an old expiry.
     */
    public void setDataAndScheduleRefresh(String accesToken, String refreshToken, String encryptedToken, long expiration) {
        MessageUtility.inlineDebug("GB_TEST", "SET DATA AND SCHEDULE REFRESH: " + maskSecret(accesToken) + " " + expiration);
        write.lock();
        try {
            setAccessToken(accesToken);
            setRefreshToken(refreshToken);
            this.expirationDate = expiration;
            this.encryptedToken = encryptedToken;
            // A successful token update makes refresh possible again even if it had been turned
            // off.
            refreshAvailable = true;

            // The database is updated only when a saved user record exists, so a session that was
            // not stored stays in memory only.
            if (CipherDBHandler.getInstance().getUserDataCount() > 0) {
                MessageUtility.inlineDebug("REFRESH_SERVICE", "REFRESH - RememberMe is active, updating DB with new token data");
                CipherDBHandler.getInstance().updateTokenData(accesToken, encryptedToken, refreshToken, expiration);
            }
            RefreshTokenAlarmReceiver.setAlarmsEnabled(true);
            // getAlarmExpiration is read after the new expiry is stored, so the delay passed on is
            // computed from the fresh value.
            RefreshTokenManager.getInstance().setFutureRefreshToken(this.getClass().getSimpleName(), getAlarmExpiration());
        } finally {
            write.unlock();
        }
    }

    /**
     * Seconds until ten minutes before expiry: expiry at now + 3600 gives 3600 - 600 = 3000. The
     * result is negative once fewer than ten minutes remain or the token has expired.
     */
    public long getAlarmExpiration() {
        read.lock();
        try {
            long expirationTime = expirationDate - (System.currentTimeMillis() / 1000) - 10 * 60;
            return expirationTime;
        } finally {
            read.unlock();
        }
    }

    public ArrayList<Market> getAvailableMarkets() {
        return availableMarkets;
    }

    /**
     * Replaces every stored Market row with the given list in one transaction, then caches the
     * same list in memory.
     */
    public void setAvailableMarkets(ArrayList<Market> markets) {
        Realm db = Realm.getDefaultInstance();
        db.beginTransaction();
        db.delete(Market.class);
        db.insert(markets);
        db.commitTransaction();
        db.close();
        availableMarkets = markets;
    }

    /**
     * Matches VINs ignoring case; a null or empty argument returns false without scanning the
     * list.
     */
    public boolean VINAlreadyAssociated(String vinNumber) {
        if (!Functions.stringIsNullOrEmpty(vinNumber) && associatedVINS != null) {
            for (Iterator<VINObject> iterator = associatedVINS.iterator(); iterator.hasNext(); ) {
                VINObject currentVin = iterator.next();
                MessageUtility.inlineDebug("FOUND VEHICLE", "VIN: " + vinNumber + "  associated: " + currentVin.vin);
                if (currentVin.vin.equalsIgnoreCase(vinNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for a case-insensitive match that has a gap filler, offers the BUNDLE service
     * type, and has not been marked for activation within the last 24 hours for the current user
     * id.
     */
    public boolean isAssociatedVINTBoxWithServiceAvailable(String vinNumber) {
        if (!Functions.stringIsNullOrEmpty(vinNumber) && associatedVINS != null) {
            for (Iterator<VINObject> iterator = associatedVINS.iterator(); iterator.hasNext(); ) {
                VINObject currentVin = iterator.next();
                if (currentVin.vin.equalsIgnoreCase(vinNumber)
                        && currentVin.hasGapFiller()
                        && (currentVin.getServiceAvailable() == VINObject.ServiceType.BUNDLE)
                        && !vinIsWaitingForServiceActivation(vinNumber, getFiatId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first case-insensitive match's active service type, or NONE when no VIN matches
     * or the list is null.
     */
    public VINObject.ServiceType VINHasActiveService(String vinNumber) {
        VINObject.ServiceType hasActiveService = VINObject.ServiceType.NONE;
        if (associatedVINS != null) {
            for (Iterator<VINObject> iterator = associatedVINS.iterator(); iterator.hasNext(); ) {
                VINObject currentVin = iterator.next();
                if (currentVin.vin.equalsIgnoreCase(vinNumber)) {
                    hasActiveService = currentVin.getHasActiveService();
                    break;
                }
            }
        }
        return hasActiveService;
    }

    /**
     * Same lookup as VINHasActiveService, but returns the service type the vehicle offers rather
     * than the one that is active.
     */
    public VINObject.ServiceType VINHasAServiceAvailable(String vinNumber) {
        VINObject.ServiceType serviceAvailable = VINObject.ServiceType.NONE;
        if (associatedVINS != null) {
            for (Iterator<VINObject> iterator = associatedVINS.iterator(); iterator.hasNext(); ) {
                VINObject currentVin = iterator.next();
                if (currentVin.vin.equalsIgnoreCase(vinNumber)) {
                    serviceAvailable = currentVin.getServiceAvailable();
                    break;
                }
            }
        }

        return serviceAvailable;
    }

    /**
     * Adds or replaces a vehicle in both the in-memory list and the database, keeping data saved
     * locally that the incoming object would otherwise lose.
     */
    public void addVin(final VINObject currentVin){
        write.lock();
        final Realm db = Realm.getDefaultInstance();
        try {
            // The saved record, if any, is found by exact VIN before the transaction starts.
            VINObject currentVinpersisted = db.where(VINObject.class).equalTo("vin",currentVin.vin).findFirst();

            db.beginTransaction();
            // Values already saved win: a non-empty plate and each toll-service field that is
            // non-null or non-zero are copied onto the incoming object, overwriting what it
            // carried.
            if (currentVinpersisted != null){
                if (!TextUtils.isEmpty(currentVinpersisted.getPlate()))
                    currentVin.setPlate(currentVinpersisted.getPlate());

                if (currentVinpersisted.getTelepassToken() != null) {
                    currentVin.telepassToken = currentVinpersisted.getTelepassToken();
                }
                if (currentVinpersisted.getTelepassTokenExpiration() != 0) {
                    currentVin.telepassTokenExpiration = currentVinpersisted.getTelepassTokenExpiration();
                }
                if (currentVinpersisted.getTelepassRefreshToken() != null) {
                    currentVin.telepassRefreshToken = currentVinpersisted.getTelepassRefreshToken();
                }
                if (currentVinpersisted.getTelepassUsername() != null) {
                    currentVin.telepassUsername = currentVinpersisted.getTelepassUsername();
                }
                if (currentVinpersisted.getTelepassPassword() != null) {
                    currentVin.telepassPassword = currentVinpersisted.getTelepassPassword();
                }

                if (currentVinpersisted.getTelepassFuelPaymentCode() != null)
                    currentVin.setTelepassFuelPaymentCode(currentVinpersisted.getTelepassFuelPaymentCode());

                if (currentVinpersisted.getTelepassFuelPaymentExpiration() != 0)
                    currentVin.setTelepassFuelPaymentExpiration(currentVinpersisted.getTelepassFuelPaymentExpiration());

                if (currentVinpersisted.getTelepassParkingAuthorityName() != null)
                    currentVin.setTelepassParkingAuthorityName(currentVinpersisted.getTelepassParkingAuthorityName());

                if (currentVinpersisted.getTelepassParkingZoneDescription() != null)
                    currentVin.setTelepassParkingZoneDescription(currentVinpersisted.getTelepassParkingZoneDescription());

                if (currentVinpersisted.getTelepassParkingId() != 0)
                    currentVin.setTelepassParkingId(currentVinpersisted.getTelepassParkingId());

                if (currentVinpersisted.getTelepassParkingExpiration() != 0)
                    currentVin.setTelepassParkingExpiration(currentVinpersisted.getTelepassParkingExpiration());

                // The old entry is removed from the list and the database, and the new one goes
                // back at the same list position so the vehicle order stays the same; -1 means it
                // was not in the list and is appended instead.
                int oldIndex = removeVin(currentVin.vin);
                currentVinpersisted.deleteFromRealm();
                MessageUtility.inlineDebug("LOGINDATAINTERFACE","removed duplicated VIN");
                if (oldIndex == -1) {
                    associatedVINS.add(currentVin);
                } else {
                    associatedVINS.add(oldIndex, currentVin);
                }
            }
            else
                associatedVINS.add(currentVin);

            // Inserted after the old row is deleted in the same transaction, so exactly one row
            // per VIN remains.
            db.insert(currentVin);
            db.commitTransaction();

        }
        finally {
            db.close();
            write.unlock();
        }

    }

    @Override
    public void addUpdatedVin(VINObject currentVin) {
        write.lock();
        final Realm db = Realm.getDefaultInstance();
        try {
            VINObject newVinToUpdate = db.where(VINObject.class).equalTo("vin",currentVin.vin).findFirst();

            db.beginTransaction();
            if (newVinToUpdate !=null){
                if (!TextUtils.isEmpty(newVinToUpdate.getPlate())){
                    currentVin.setPlate(newVinToUpdate.getPlate());
                }

                // Removing first and re-adding at oldIndex keeps the vehicle's list position; the
                // list holds the incoming object while the database keeps the edited saved record.
                int oldIndex = removeVin(currentVin.vin);


                newVinToUpdate.setTelepassPassword(currentVin.getTelepassPassword());
                newVinToUpdate.setTelepassRefreshToken(currentVin.getTelepassRefreshToken());
                newVinToUpdate.setTelepassToken(currentVin.getTelepassToken());
                newVinToUpdate.setTelepassTokenExpiration(currentVin.getTelepassTokenExpiration());
                newVinToUpdate.setTelepassUsername(currentVin.getTelepassUsername());

                newVinToUpdate.setTelepassFuelPaymentCode(currentVin.getTelepassFuelPaymentCode());
                newVinToUpdate.setTelepassFuelPaymentExpiration(currentVin.getTelepassFuelPaymentExpiration());
                newVinToUpdate.setTelepassParkingAuthorityName(currentVin.getTelepassParkingAuthorityName());
                newVinToUpdate.setTelepassParkingZoneDescription(currentVin.getTelepassParkingZoneDescription());
                newVinToUpdate.setTelepassParkingId(currentVin.getTelepassParkingId());
                newVinToUpdate.setTelepassParkingExpiration(currentVin.getTelepassParkingExpiration());


                MessageUtility.inlineDebug("LOGINDATAINTERFACE","removed duplicated VIN");
                if (oldIndex == -1) {
                    associatedVINS.add(currentVin);
                } else {
                    associatedVINS.add(oldIndex, currentVin);
                }
                db.insertOrUpdate(newVinToUpdate);
            }
            else {
                // No saved record: the vehicle is appended and inserted as a new row.
                associatedVINS.add(currentVin);
                db.insert(currentVin);
            }
            db.commitTransaction();
        }
        finally {
            db.close();
            write.unlock();
        }
    }

    /**
     * Like addUpdatedVin but copies only the fuel payment code and its expiry onto the saved
     * record, leaving the other toll-service fields as stored.
     */
    public void addUpdatedVinFuelCode(VINObject currentVin) {
        write.lock();
        final Realm db = Realm.getDefaultInstance();
        try {
            VINObject newVinToUpdate = db.where(VINObject.class).equalTo("vin",currentVin.vin).findFirst();

            db.beginTransaction();
            if (newVinToUpdate !=null){
                if (!TextUtils.isEmpty(newVinToUpdate.getPlate())){
                    currentVin.setPlate(newVinToUpdate.getPlate());
                }

                int oldIndex = removeVin(currentVin.vin);


                newVinToUpdate.setTelepassFuelPaymentCode(currentVin.getTelepassFuelPaymentCode());
                newVinToUpdate.setTelepassFuelPaymentExpiration(currentVin.getTelepassFuelPaymentExpiration());


                if (oldIndex == -1) {
                    associatedVINS.add(currentVin);
                } else {
                    associatedVINS.add(oldIndex, currentVin);
                }
                db.insertOrUpdate(newVinToUpdate);
            }
            else {
                associatedVINS.add(currentVin);
                db.insert(currentVin);
            }
            db.commitTransaction();
        }
        finally {
            db.close();
            write.unlock();
        }
    }

    /**
     * Like addUpdatedVin but copies only the four parking fields onto the saved record, leaving
     * the other toll-service fields as stored.
     */
    public void addUpdatedVinParkingData(VINObject currentVin) {
        write.lock();
        final Realm db = Realm.getDefaultInstance();
        try {
            VINObject newVinToUpdate = db.where(VINObject.class).equalTo("vin",currentVin.vin).findFirst();

            db.beginTransaction();
            if (newVinToUpdate !=null){
                if (!TextUtils.isEmpty(newVinToUpdate.getPlate())){
                    currentVin.setPlate(newVinToUpdate.getPlate());
                }

                int oldIndex = removeVin(currentVin.vin);


                newVinToUpdate.setTelepassParkingAuthorityName(currentVin.getTelepassParkingAuthorityName());
                newVinToUpdate.setTelepassParkingZoneDescription(currentVin.getTelepassParkingZoneDescription());
                newVinToUpdate.setTelepassParkingId(currentVin.getTelepassParkingId());
                newVinToUpdate.setTelepassParkingExpiration(currentVin.getTelepassParkingExpiration());


                if (oldIndex == -1) {
                    associatedVINS.add(currentVin);
                } else {
                    associatedVINS.add(oldIndex, currentVin);
                }
                db.insertOrUpdate(newVinToUpdate);
            }
            else {
                associatedVINS.add(currentVin);
                db.insert(currentVin);
            }
            db.commitTransaction();
        }
        finally {
            db.close();
            write.unlock();
        }
    }

    /**
     * Removes the first entry whose VIN equals the argument exactly and returns its position, so
     * callers can put a replacement back in the same slot; returns -1 if nothing matched or either
     * value is null.
     */
    private int removeVin(String toRemove) {
        int i = 0;
        if (associatedVINS != null && toRemove != null) {
            for (Iterator<VINObject> needle = associatedVINS.iterator(); needle.hasNext(); i++) {
                VINObject watch = needle.next();
                if (watch.vin.equals(toRemove)) {
                    needle.remove();
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reads the JSON array of {vin, date} entries stored for this user id and returns true if the
     * VIN, ignoring case, was marked less than 24 hours ago.
     */
    public boolean vinIsWaitingForServiceActivation(String vin, String fiatId) {
        if (!Functions.stringIsNullOrEmpty(vin) && !Functions.stringIsNullOrEmpty(fiatId)) {
            String preferenceKey = WAITIN_FOR_ACTIVATION_KEY + fiatId;
            try {
                SharedPreferences prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
                // Any error reading or parsing the stored value is caught below, logged, and
                // handled as not waiting.
                JSONArray waitingVins = new JSONArray(prefs.getString(preferenceKey, ""));
                for (int i = 0; i < waitingVins.length(); i++) {
                    JSONObject elem = waitingVins.getJSONObject(i);
                    if (elem.has("vin") && elem.has("date") && elem.getString("vin").equalsIgnoreCase(vin)) {
                        long currentDateMillis = new Date().getTime();
                        long dateServiceEnabledMillis = elem.getLong("date");
                        long elapsedMillis = currentDateMillis - dateServiceEnabledMillis;

                        // Compared with 86400 seconds: an entry marked 2 hours ago gives 7200, so
                        // the VIN is still waiting; at 25 hours it is not.
                        long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);

                        //check elapsed seconds
                        if (elapsedSeconds < 60 * 60 * 24)
                            return true;
                    }
                }
            } catch (Exception ex) {
                MessageUtility.printStackTrace(ex);
            }
        }
        return false;
    }

    /**
     * With true, refreshes the date of an existing entry or appends a new one; with false,
     * rebuilds the array without that VIN. Either way the result is written back with a
     * synchronous commit.
     */
    public void setVinWaitsForServiceActivation(String vin, String fiatId, boolean waitForServiceActivation) {
        SharedPreferences securePrefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
        String key = WAITIN_FOR_ACTIVATION_KEY + fiatId;
        try {
            //obtain existing array
            JSONArray waitingVins = new JSONArray(securePrefs.getString(key, "[]"));
            boolean vinFound = false;

            //we need to add or remove the vin
            if (waitForServiceActivation) {
                for (int i = 0; i < waitingVins.length(); i++) {
                    JSONObject cur = waitingVins.getJSONObject(i);
                    if (cur.has("vin") && cur.getString("vin").equalsIgnoreCase(vin)) {
                        vinFound = true;
                        cur.put("date", new Date().getTime());
                        break;
                    }
                }
                if (!vinFound) {
                    JSONObject jsonVinElem = new JSONObject();
                    jsonVinElem.put("date", new Date().getTime());
                    jsonVinElem.put("vin", vin);
                    waitingVins.put(jsonVinElem);
                }
                SharedPreferences.Editor editor = securePrefs.edit();
                editor.putString(key, waitingVins.toString());
                editor.commit();
            } else {
                JSONArray newVinsArray = new JSONArray();
                for (int i = 0; i < waitingVins.length(); i++) {
                    JSONObject cur = waitingVins.getJSONObject(i);
                    // Entries with no "vin" key are also left out, so removal drops malformed
                    // entries too.
                    if (cur.has("vin") && !cur.getString("vin").equalsIgnoreCase(vin)) {
                        newVinsArray.put(waitingVins.get(i));
                    }
                }
                SharedPreferences.Editor editor = securePrefs.edit();
                editor.putString(key, newVinsArray.toString());
                editor.commit();
            }
        } catch (Exception ex) {
            MessageUtility.printStackTrace(ex);
        }
    }

    /**
     * Logged in means both the user id and the access token are non-empty; the other session
     * fields are not checked.
     */
    public synchronized boolean isLoggedIn() {
        MessageUtility.inlineDebug("LOGINDATAINTERFACE", "is logged in called");
        MessageUtility.inlineDebug("LOGINDATAINTERFACE", "fiatid:" + getFiatId());
        MessageUtility.inlineDebug("LOGINDATAINTERFACE", "accessToken:" + maskSecret(getAccessToken()));
        return !Functions.stringIsNullOrEmpty(getFiatId()) && !Functions.stringIsNullOrEmpty(getAccessToken());
    }

    /**
     * Returns the first supported language code contained in the device's language, e.g. "it" for
     * an Italian locale if listed; otherwise the first entry of the array, so the array must not
     * be empty.
     */
    public String getUserLanguage() {
        String lang = Locale.getDefault().getLanguage();
        Resources r = ContextApplication.getContext().getResources();
        String[] availableLang = r.getStringArray(R.array.supported_languages);

        for (int i = 0; i < availableLang.length; i++) {
            if (lang.toLowerCase().contains(availableLang[i])) {
                return availableLang[i];
            }
        }

        return availableLang[0];
    }
}
