/*
 * Parses and stores one subscription entry of a catalogue. SubscriptionFromJSON reads the JSON
 * fields and maps the numeric status and CSV purchase-type codes to enum names kept as Realm
 * strings. getStatus and getPurchaseType turn those names back into enums.
 */
package com.torlelor.common.ucSecureStore;

import com.torlelor.common.util.Functions;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionCatalogueItem extends RealmObject {

    /**
     * Status codes: "1" is ACTIVE, "2" is INACTIVE and "3" is AVAILABLE; purchase codes: "1" is
     * BUNDLE, "2" is TRIAL and "3" is PAYMENT.
     */
    private static final String STATUS_ID_ACTIVE = "1";
    private static final String STATUS_ID_INACTIVE = "2";
    private static final String STATUS_ID_PAYMENT = "3";
    private static final String PURCHASE_ID_BUNDLE = "1";
    private static final String PURCHASE_ID_TRIAL = "2";
    private static final String PURCHASE_ID_PAYMENT = "3";

    private String name;
    private String id;
    private String startDate;
    private String endDate;
    private String status;
    private String preferredChannel;
    /**
     * Holds PurchaseType names wrapped in RealmString, in the order the codes appeared in the
     * JSON.
     */
    private RealmList<RealmString> purchaseType;

    @Ignore
    private PurchaseType[] purchaseTypeEnum;

    /**
     * Returns an unmanaged item, or null when the id or name is missing or empty; every other
     * field is optional.
     */
    public static SubscriptionCatalogueItem SubscriptionFromJSON(JSONObject obj) {
        SubscriptionCatalogueItem ret = new SubscriptionCatalogueItem();
        try {
            ret.setId(obj.getString("Subscription_Id"));
        } catch (JSONException ignore) {

        }
        try {
            ret.setName(obj.getString("Subscription_Name"));
        } catch (JSONException ignore) {

        }
        try {
            ret.setStartDate(obj.getString("Start_Date"));
        } catch (JSONException ignore) {

        }
        try {
            ret.setEndDate(obj.getString("End_Date"));
        } catch (JSONException ignore) {

        }
        try {
            ret.preferredChannel = obj.getString("PreferredChannel");
        } catch (JSONException ignore) {

        }
        String purchaseTypeString = null;
        try {
            purchaseTypeString = obj.getString("PurchaseType");//CSV
        } catch (JSONException ignore) {

        }
        // Status starts as INACTIVE, so a missing status or an unknown code such as "9" stays
        // INACTIVE.
        ret.status = Status.INACTIVE.name();
        try {
            Status subscriptionStatus = statusByStatusID(obj.getString("Subscription_status"));
            if (subscriptionStatus != null)
                ret.status = subscriptionStatus.name();
        } catch (JSONException ignore) {

        }
        if (!Functions.stringIsNullOrEmpty(purchaseTypeString)) {
            // Example: "1,3" is split into "1" and "3" and stored as BUNDLE and PAYMENT; codes not
            // in the table are skipped.
            String[] purchaseTypeArray = purchaseTypeString.split(",");
            try {
                ret.purchaseType = new RealmList<RealmString>();

                for (int i = 0; i < purchaseTypeArray.length; i++) {
                    PurchaseType purchase = SubscriptionCatalogueItem.typeByPurchaseID(purchaseTypeArray[i]);
                    if (purchase != null) {
                        ret.purchaseType.add(i, new RealmString(purchase.name()));
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return Functions.stringIsNullOrEmpty(ret.getId()) || Functions.stringIsNullOrEmpty(ret.getName()) ? null : ret;
    }

    /**
     * Exact string match only, so " 1" with a space yields null.
     */
    public static PurchaseType typeByPurchaseID(String purchaseID) {

        if (Functions.stringsAreEquals(purchaseID, PURCHASE_ID_BUNDLE))
            return PurchaseType.BUNDLE;
        else if (Functions.stringsAreEquals(purchaseID, PURCHASE_ID_PAYMENT))
            return PurchaseType.PAYMENT;
        else if (Functions.stringsAreEquals(purchaseID, PURCHASE_ID_TRIAL))
            return PurchaseType.TRIAL;
        return null;

    }

    public static Status statusByStatusID(String statusID) {

        if (Functions.stringsAreEquals(statusID, STATUS_ID_ACTIVE))
            return Status.ACTIVE;
        else if (Functions.stringsAreEquals(statusID, STATUS_ID_INACTIVE))
            return Status.INACTIVE;
        else if (Functions.stringsAreEquals(statusID, STATUS_ID_PAYMENT))
            return Status.AVAILABLE;
        return null;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Status getStatus() {
        // Only an item whose status was never set reads as ACTIVE; items built by
        // SubscriptionFromJSON always have a status.
        return status != null ? Status.valueOf(status) : Status.ACTIVE;
    }

    public PurchaseType[] getPurchaseType() {
        // The array is built once per object instance and then reused, so later changes to
        // purchaseType are not reflected. It expects purchaseType to be non-null.
        if (purchaseTypeEnum == null) {
            purchaseTypeEnum = new PurchaseType[purchaseType.size()];
            int i = 0;
            for (RealmString ps : purchaseType) {
                purchaseTypeEnum[i] = PurchaseType.valueOf(ps.value);
                i++;
            }
        }
        return purchaseTypeEnum;
    }

    public enum Status {
        AVAILABLE, ACTIVE, INACTIVE
    }

    public enum PurchaseType {
        BUNDLE, TRIAL, PAYMENT
    }
}
