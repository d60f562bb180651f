/*
 * Holds session state: tokens, username, an id, the default VIN and the list of associated
 * VINObjects, guarded by one read/write lock and published through java.util.Observable. The
 * access-token and username setters mark a change only when the value differs, setDefaultVIN marks
 * one on every call, and the refresh-token and id setters never notify. addUpdatedVin merges an
 * incoming VINObject into both the in-memory list and the default Realm while holding the write
 * lock, keeping the VIN's list position. Subclasses decide whether the session is a demo.
 */
package com.torlelor.common.models;

import android.text.TextUtils;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.VINObject;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LoginData extends Observable {

    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    /**
     * Exposed to subclasses so their own state can be guarded by the same lock.
     */
    protected final Lock read = readWriteLock.readLock();
    protected final Lock write = readWriteLock.writeLock();

    private String accessToken;
    private String username;
    private String refreshToken;
    private String fiatId;
    private String defaultVIN;

    /**
     * Stays null until getAssociatedVINS creates it, so direct readers must handle null.
     */
    protected List<VINObject> associatedVINS;

    /**
     * The four strings start empty, while defaultVIN and associatedVINS start as null.
     */
    public LoginData() {
        this.accessToken = "";
        this.username = "";
        this.refreshToken = "";
        this.fiatId = "";
    }

    /**
     * get the access token
     */
    public String getAccessToken() {
        read.lock();
        try {
            return accessToken;
        } finally {
            read.unlock();
        }
    }

    /**
     * set the access token
     */
    public void setAccessToken(String accessToken) {
        MessageUtility.inlineDebug("MAIN_ACTIVITY_UPDATE", "notify from setaccesstoken");
        write.lock();
        try {
            MessageUtility.inlineDebug("LOGINDATAINTERFACE", "logindatainterface.setAccessToken called by " + Thread.currentThread().getName());
            // TextUtils.equals treats two nulls as equal, so writing null over null marks nothing;
            // the value is assigned either way.
            if (!TextUtils.equals(accessToken, this.accessToken)) {
                setChanged();
            }
            this.accessToken = accessToken;
        } finally {
            write.unlock();
        }
        // Runs after the lock is released, so observers can call the getters; Observable notifies
        // only if setChanged was called and then clears the flag.
        notifyObservers();
    }

    /**
     * get the username
     */
    public String getUsername() {
        read.lock();
        try {
            return username;
        } finally {
            read.unlock();
        }
    }

    /**
     * set the user name
     */
    public void setUsername(String username) {
        MessageUtility.inlineDebug("MAIN_ACTIVITY_UPDATE", "notify from setusername");
        write.lock();
        try {

            // A change is marked only when the value really differs.
            if (!TextUtils.equals(username, this.username)) {
                setChanged();
            }
            this.username = username;
            // The stored copy is updated only when CipherDBHandler already has at least one user
            // record and the new name is non-empty; clearing the username leaves the stored copy
            // alone.
            if (CipherDBHandler.getInstance().getUserDataCount() > 0 && !TextUtils.isEmpty(username)) {
                MessageUtility.inlineDebug("REFRESH_SERVICE", "REFRESH - RememberMe is active, updating DB with new token data");
                CipherDBHandler.getInstance().updateUsername(username);
            }

        } finally {
            write.unlock();
        }
        notifyObservers();

    }

    /**
     * get refresh token
     */
    public String getRefreshToken() {
        read.lock();
        try {
            return refreshToken;
        } finally {
            read.unlock();
        }

    }

    /**
     * set refresh token
     */
    public void setRefreshToken(String refreshToken) {
        write.lock();
        try {
            // Unlike the access token, no change is marked and observers are not told.
            this.refreshToken = refreshToken;
        } finally {
            write.unlock();
        }

    }

    public String getFiatId() {
        read.lock();
        try {
            return fiatId;
        } finally {
            read.unlock();
        }
    }

    /**
     * set fiatId
     */
    public void setFiatId(String fiatId) {
        write.lock();
        try {
            this.fiatId = fiatId;
        } finally {
            write.unlock();
        }
    }

    public abstract boolean isDemo();

    public String getDefaultVIN() {
        read.lock();
        try {
            return defaultVIN;
        } finally {
            read.unlock();
        }
    }

    public void setDefaultVIN(String vin) {
        MessageUtility.inlineDebug("MAIN_ACTIVITY_UPDATE", "notify from setdefaultvin " + vin+ " - " + this.defaultVIN);
        write.lock();
        try {
            MessageUtility.inlineDebug("MAIN_ACTIVITY_UPDATE", "setdefaultvin set changed");

            defaultVIN = vin;
            // Marked changed on every call, even for the same VIN; observers get the matching
            // VINObject, or null if none matches.
            setChanged();
            // Observers run while the write lock is held: reads from this thread still work,
            // because a write-lock holder may take the read lock, but other threads' reads wait
            // until observers return.
            notifyObservers(getDefaultVINObject());
        } finally {
            write.unlock();
        }
    }

    /**
     * Compares ignoring case and returns the first hit; null when the list was never created or
     * nothing matches.
     */
    public VINObject getVIN(String vin) {
        List<VINObject> associatedVINS = this.associatedVINS;
        if (associatedVINS != null) {
            for (VINObject vinObj : associatedVINS) {
                if (vinObj.realmGet$vin().equalsIgnoreCase(vin)) {
                    return vinObj;
                }
            }
        }
        return null;
    }

    public VINObject getDefaultVINObject() {
        // Returns null when defaultVIN is null or empty, or when no listed VIN equals it ignoring
        // case.
        if (associatedVINS != null && !TextUtils.isEmpty(defaultVIN)) {
            for (VINObject vinObj : associatedVINS) {
                if (vinObj.realmGet$vin().equalsIgnoreCase(defaultVIN)) {
                    return vinObj;
                }
            }
        }
        return null;
    }

    public List<VINObject> getAssociatedVINS() {

        // Takes the write lock because it may create the list; callers get the live list, so later
        // changes by addUpdatedVin show up in it.
        write.lock();
        try {
            if (associatedVINS == null) {
                associatedVINS = new ArrayList<>();
            }
            return associatedVINS;
        } finally {
            write.unlock();
        }
    }

    /**
     * Requires associatedVINS to exist already, for example through getAssociatedVINS, since both
     * branches add to it. The Realm lookup and write happen inside one transaction.
     */
    public void addUpdatedVin(VINObject vinObject) {
        write.lock();
        // Left null so the finally block can tell whether a Realm was opened.
        Realm realmInstance = null;
        try {
            realmInstance = Realm.getDefaultInstance();
            VINObject vinObj = realmInstance.where(VINObject.class).equalTo("vin", vinObject.realmGet$vin()).findFirst();

            // Managed Realm objects may only be changed inside a transaction, so it starts before
            // the setters below.
            realmInstance.beginTransaction();
            if (vinObj != null) {

                // A non-empty stored plate overrides the incoming one, so an update without a
                // plate does not erase it.
                if (!TextUtils.isEmpty(vinObj.getPlate())) {
                    vinObject.setPlate(vinObj.getPlate());
                }
                // remove the VIN
                int index = removeVin(vinObject.realmGet$vin());
                // These eleven values are copied onto the managed record; other fields of the
                // incoming object do not reach the database in this branch.
                vinObj.setTelepassPassword(vinObject.getTelepassPassword());
                vinObj.setTelepassRefreshToken(vinObject.getTelepassRefreshToken());
                vinObj.setTelepassToken(vinObject.getTelepassToken());
                vinObj.setTelepassTokenExpiration(vinObject.getTelepassTokenExpiration());
                vinObj.setTelepassUsername(vinObject.getTelepassUsername());
                vinObj.setTelepassFuelPaymentCode(vinObject.getTelepassFuelPaymentCode());
                vinObj.setTelepassFuelPaymentExpiration(vinObject.getTelepassFuelPaymentExpiration());
                vinObj.setTelepassParkingAuthorityName(vinObject.getTelepassParkingAuthorityName());
                vinObj.setTelepassParkingZoneDescription(vinObject.getTelepassParkingZoneDescription());
                vinObj.setTelepassParkingId(vinObject.getTelepassParkingId());
                vinObj.setTelepassParkingExpiration(vinObject.getTelepassParkingExpiration());

                // re-insert at the previous position, or append if it was not in the list
                MessageUtility.inlineDebug("LOGINDATAINTERFACE", "removed duplicated VIN");
                if (index == -1) {
                    associatedVINS.add(vinObject);
                } else {
                    associatedVINS.add(index, vinObject);
                }
                // The list now holds the incoming object, while Realm keeps the stored record
                // carrying the copied values.
                realmInstance.insertOrUpdate(vinObj);
            } else {
                associatedVINS.add(vinObject);
                realmInstance.insert(vinObject);
            }

            realmInstance.commitTransaction();
        } finally {
            if (realmInstance != null) {
                // If anything threw before commit, the open transaction is rolled back before
                // close; the write lock is released last.
                if (realmInstance.isInTransaction()) {
                    realmInstance.cancelTransaction();
                }
                realmInstance.close();
            }
            write.unlock();
        }
    }

    /**
     * Returns the position the first exact match held before removal, or -1 for a null list, a
     * null vin or no match.
     */
    private int removeVin(String vin) {
        List<VINObject> associatedVINS = this.associatedVINS;
        if (associatedVINS != null && vin != null) {
            Iterator<VINObject> associatedVINSiterator = associatedVINS.iterator();
            int index = 0;
            while (associatedVINSiterator.hasNext()) {
                if (associatedVINSiterator.next().realmGet$vin().equals(vin)) {
                    associatedVINSiterator.remove();
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}
