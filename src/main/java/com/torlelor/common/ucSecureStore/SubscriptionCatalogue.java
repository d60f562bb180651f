/*
 * Holds one vehicle's subscription catalogue as a Realm object keyed by VIN and builds it from a
 * JSON response. CatalogueFromJSON creates the managed row first, then fills the scalar fields and
 * appends each parsed item through addSubscription. addSubscription also sets the UC Live,
 * Telepass and gap-filler flags that the has* getters report. isServiceAvailable and
 * getSubscription then look items up by service id string.
 */
package com.torlelor.common.ucSecureStore;

import com.torlelor.common.util.Functions;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.common.logs.Log;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionCatalogue extends RealmObject {

    /**
     * Primary key, so newSubscriptionCatalogue fails for a VIN that is already stored.
     */
    @PrimaryKey
    public String VIN;
    public String fiatID;
    /**
     * Holds a VINObject.UserType constant name rather than the enum, and is read back through
     * valueOf in getUserType.
     */
    private String userType;
    public String HUserial;
    public String date;
    /**
     * These flags are only set by addSubscription, from the kind of each item added.
     */
    private boolean hasUCLive;
    private boolean hasTelepass;
    private boolean hasGapFiller;
    private int gapFillerErrorCode;
    private RealmList<SubscriptionCatalogueItem> subscriptions;

    public SubscriptionCatalogue() {
        super();
        // -1 is the starting value until setGapFillerErrorCode stores another.
        gapFillerErrorCode = -1;
    }

    /**
     * Realm's createObject needs a write transaction already open on the default Realm, so callers
     * must begin one first; the row is created with vin as its primary key.
     */
    public static SubscriptionCatalogue newSubscriptionCatalogue(String vin) {
        Realm realm = Realm.getDefaultInstance();
        SubscriptionCatalogue ret = realm.createObject(SubscriptionCatalogue.class, vin);
        realm.close();
        return ret;
    }

    public static SubscriptionCatalogue CatalogueFromJSON(JSONObject obj) throws JSONException {
        if (obj != null) {
            // VIN is the only required field: a missing key throws JSONException out of this
            // method before any row is created.
            String vin = obj.getString("VIN");
            SubscriptionCatalogue ret = SubscriptionCatalogue.newSubscriptionCatalogue(vin);
            // Each optional field that is missing or not a string is left null, and parsing goes
            // on.
            try {
                ret.fiatID = obj.getString("FiatID");
            } catch (JSONException ignore) {

            }
            String userType = "";
            try {
                userType = obj.getString("UserType");
            } catch (JSONException ignore) {

            }
            try {
                ret.HUserial = obj.getString("HUSerial");
            } catch (JSONException ignore) {

            }
            try {
                ret.date = obj.getString("CurrentDate");
            } catch (JSONException ignore) {
            }
            Log.d("CATALOGUE", "usertype: " + userType);
            // Example: "2" maps to FRIEND, any other non-empty value such as "1" maps to MASTER,
            // and a missing or empty value maps to UNKNOWN.
            if (userType != null && userType.length() != 0) {
                if (userType.equalsIgnoreCase("2"))
                    ret.setUserType(VINObject.UserType.FRIEND);
                else ret.setUserType(VINObject.UserType.MASTER);
            } else
                ret.setUserType(VINObject.UserType.UNKNOWN);
            // The Subscription array is optional; without it the catalogue is returned with no
            // items and the list stays null.
            JSONArray arr = null;
            try {
                arr = obj.getJSONArray("Subscription");
            }catch (JSONException ignore){

            }

            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = null;
                    try {
                        item = arr.getJSONObject(i);
                    }catch (JSONException ignore){

                    }

                    if (item != null) {
                        // SubscriptionFromJSON returns null for an entry lacking an id or name,
                        // and such entries are dropped.
                        SubscriptionCatalogueItem s = SubscriptionCatalogueItem.SubscriptionFromJSON(item);
                        if (s != null)
                            ret.addSubscription(s);
                    }
                }
            }
            return ret;
        }
        // A null JSON object yields null rather than an empty catalogue.
        return null;
    }

    public boolean hasUCLive() {
        return hasUCLive;
    }

    public boolean hasTelepass() {
        return hasTelepass;
    }

    public boolean hasGapFiller() {
        return hasGapFiller;
    }

    public int getGapFillerErrorCode() {
        return gapFillerErrorCode;
    }

    public void setGapFillerErrorCode(int gapFillerErrorCode) {
        this.gapFillerErrorCode = gapFillerErrorCode;
    }

    public RealmList<SubscriptionCatalogueItem> getSubscriptions() {
        return subscriptions;
    }

    /**
     * valueOf throws if userType is null or not a constant name, so setUserType must have run
     * first; CatalogueFromJSON always calls it.
     */
    public VINObject.UserType getUserType() {
        return VINObject.UserType.valueOf(userType);
    }

    public void setUserType(VINObject.UserType type) {
        userType = type.name();
    }

    /**
     * The first item creates the list and writes this object to Realm with copyToRealmOrUpdate;
     * later items are appended to the existing list.
     */
    public void addSubscription(SubscriptionCatalogueItem item) {
        if (subscriptions == null) {
            subscriptions = new RealmList<>();
            subscriptions.add(item);
            Realm r = Realm.getDefaultInstance();
            // A write transaction is opened and committed here only if none is already open,
            // because Realm rejects a nested beginTransaction.
            boolean onTransaction = r.isInTransaction();
            if(!onTransaction)
                r.beginTransaction();
            r.copyToRealmOrUpdate(this);
            if(!onTransaction)
                r.commitTransaction();
            r.close();
        } else {
            subscriptions.add(item);
        }
        // An item can match more than one check, and then each matching flag is set.
        if (SubscriptionCatalogueUtils.isGapFillerSubscription(item)) {
            hasGapFiller = true;
        }
        if (SubscriptionCatalogueUtils.isUCLiveSubscription(item)) {
            hasUCLive = true;
        }
        if (SubscriptionCatalogueUtils.isTelepassSubscription(item)) {
            hasTelepass = true;
        }
    }

    /**
     * Gap-filler items are gathered in a separate list before any deletion, so the list being
     * iterated is not changed during the loop.
     */
    public void deleteGapFillerSubscriptions() {
        if(subscriptions != null) {
            Iterator<SubscriptionCatalogueItem> iterator = subscriptions.iterator();
            RealmList<SubscriptionCatalogueItem> toDelete = new RealmList<>();

            while (iterator.hasNext()) {
                SubscriptionCatalogueItem item = iterator.next();
                if (SubscriptionCatalogueUtils.isGapFillerSubscription(item))
                    toDelete.add(item);
            }
            for (int i = 0; i < toDelete.size(); i++) {
                // deleteFromRealm needs an open write transaction on the caller's side.
                toDelete.get(i).deleteFromRealm();
            }

        }
    }

    /**
     * Returns true on the first item whose id matches and whose status is ACTIVE. With
     * checkTrials, an AVAILABLE item also counts if one of its purchase types is TRIAL or BUNDLE.
     * An empty id, a null list or a list Realm reports as invalid gives false.
     */
    public boolean isServiceAvailable(String serviceID, boolean checkTrials) {
        if (!Functions.stringIsNullOrEmpty(serviceID)) {
            if(subscriptions != null && subscriptions.isValid()) {
                for (SubscriptionCatalogueItem item : subscriptions) {
                    if (Functions.stringsAreEquals(serviceID, item.getId())) {
                        if (item.getStatus() == SubscriptionCatalogueItem.Status.ACTIVE)
                            return true;
                        // Example: an AVAILABLE item with purchase types [PAYMENT, TRIAL] returns
                        // true only when checkTrials is set; with [PAYMENT] alone the loop moves
                        // on to the next item.
                        if (checkTrials && item.getStatus() == SubscriptionCatalogueItem.Status.AVAILABLE)
                            for (int i = 0; i < item.getPurchaseType().length; i++)
                                if (item.getPurchaseType()[i] == SubscriptionCatalogueItem.PurchaseType.TRIAL || item.getPurchaseType()[i] == SubscriptionCatalogueItem.PurchaseType.BUNDLE)
                                    return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The service enum is turned into its string code first, and the first item with that id is
     * returned, or null if none matches.
     */
    public SubscriptionCatalogueItem getSubscription(SubscriptionCatalogueUtils.ServiceType service) {
        String serviceID = SubscriptionCatalogueUtils.stringcodeForService(service);
        if (!Functions.stringIsNullOrEmpty(serviceID) && subscriptions != null) {
            for (SubscriptionCatalogueItem item : subscriptions) {
                if (Functions.stringsAreEquals(serviceID, item.getId())) {
                    return item;
                }
            }
        }
        return null;
    }
}
