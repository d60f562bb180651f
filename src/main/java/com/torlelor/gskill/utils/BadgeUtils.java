/*
 * Static helpers for badges stored in Realm. createBadgeFromJson inserts or updates a Badge from a
 * JSON object and can link it to a session, getBadgeName builds a display name with a level
 * suffix, and getModelFromVIN maps a VIN to a "model@brand" string. createBadgeFromJson calls
 * copyToRealmOrUpdate, which Realm only allows inside a write transaction, so callers must open
 * one; any exception is caught and only logged.
 */
package com.torlelor.gskill.utils;

import com.torlelor.common.gskModel.Badge;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.gskModel.Vin;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import io.realm.Realm;

import org.json.JSONObject;

import java.util.Date;

public class BadgeUtils {

    /**
     * CONSTANTS
     */

    public static final String BADGE_CATEGORY_IDENTIFIER_PERFORMANCE         = "P";
    public static final String BADGE_CATEGORY_IDENTIFIER_ACCELERATION        = "A";
    public static final String BADGE_CATEGORY_IDENTIFIER_GPS                 = "G";
    public static final String BADGE_CATEGORY_IDENTIFIER_OTHER               = "O";

    /**
     * Known category codes; the first segment of a badge id is checked against this list.
     */
    public static final String[] BADGES_CATEGORY_IDENTIFIERS = new String[]{
        BADGE_CATEGORY_IDENTIFIER_PERFORMANCE,
        BADGE_CATEGORY_IDENTIFIER_ACCELERATION,
        BADGE_CATEGORY_IDENTIFIER_GPS,
        BADGE_CATEGORY_IDENTIFIER_OTHER
    };

    /**
     * DATA METHODS
     */

    public static void createBadgeFromJson(Realm realm, UserVinCouple session, String refModel, boolean addToSession, JSONObject json) {

        // Logs before the null check, so a null json is also logged.
        MessageUtility.inlineDebug("GSKILLS BADGES", "UPDATING BADGE: " + addToSession + " - " + json);
        if (json == null) return;

        try {
            String jsonID = JSONUtils.getString(json, "id");

            if (Functions.stringIsNullOrEmpty(jsonID)) return;

            // The id must have exactly three dash-separated parts, category-badge-level; e.g.
            // "A-12-2" gives category A, badge 12, level 2, while an id with a fourth part is
            // rejected.
            String [] identifiers = jsonID.split("-");

            if (identifiers.length != 3) return;

            // An unknown category is stored as "O", while badgeID keeps the full id unchanged.
            if (!Functions.stringArrayContainsValue(BADGES_CATEGORY_IDENTIFIERS, identifiers[0])) {
                identifiers[0] = BADGE_CATEGORY_IDENTIFIER_OTHER;
            }

            // Reuses an existing badge with the same id, so JSON that is sent again updates it
            // instead of creating a duplicate.
            Badge badge = realm.where(Badge.class).equalTo("badgeID", jsonID).findFirst();

            if (badge == null) {
                badge = new Badge();
                badge.setBadgeID(jsonID);
            }

            badge.setIdentifierCategory(identifiers[0]);
            badge.setIdentifierBadge(identifiers[1]);
            badge.setIdentifierLevel(identifiers[2]);
            badge.setName(JSONUtils.getString(json, "name"));
            badge.setDescription(JSONUtils.getString(json, "description"));
            // performanceID is read as an int and turned into a string; if that fails it is read
            // as a string, and a second failure leaves the field unchanged.
            try {
                badge.setPerformanceID(json.getInt("performanceID") + "");
            } catch (Exception e) {
                try {
                    badge.setPerformanceID(JSONUtils.getString(json, "performanceID"));
                } catch (Exception e1) {

                }
            }

            String timeStampString = JSONUtils.getString(json, "timestamp");

            // The timestamp is only overwritten when present, so an existing badge keeps its date
            // when the JSON omits it.
            if (!Functions.stringIsNullOrEmpty(timeStampString)) {
                Date date = TrackUtils.stringToDate(timeStampString);
                badge.setTimeStamp(date);
            }

            badge.setCategory(JSONUtils.getString(json, "category"));
            badge.setRule(JSONUtils.getString(json, "rule"));
            badge.setKeys(JSONUtils.getString(json, "keys"));
            badge.setRefModel(refModel);

            // Keeps the managed copy returned by Realm, so the managed object is what gets linked
            // to the session.
            badge = realm.copyToRealmOrUpdate(badge);

            // Links the badge only when asked and only if the session list lacks that id, so
            // repeated calls add no duplicates.
            if (session.getBadges().where().equalTo("badgeID", badge.getBadgeID()).findFirst() == null && addToSession) {
                MessageUtility.inlineDebug("GSKILLS BADGES", "BADGE ADDED TO SESSION");
                session.getBadges().add(badge);
            }

            session = realm.copyToRealmOrUpdate(session);

            MessageUtility.inlineDebug("GSKILLS BADGES", "BADGE UPDATED " + json);

        } catch (Exception e) {
            MessageUtility.inlineDebug("GSKILLS BADGES", "UPDATING EXCEPTION: " + e);
        }
    }

    /**
     * Levels "1", "2" and "3" append " - " plus the upper-cased bronze, silver or gold string; any
     * other level adds no suffix.
     */
    public static String getBadgeName(Badge badge) {
        String name = TrackUtils.getLocalizedText(badge.getName());
        String suffix = "";

        if (Functions.stringsAreEquals("1", badge.getIdentifierLevel())) {
            suffix = " - " + ApplicationContextProvider.getContext().getString(R.string.gskills_bronze).toUpperCase();
        } else if (Functions.stringsAreEquals("2", badge.getIdentifierLevel())) {
            suffix = " - " + ApplicationContextProvider.getContext().getString(R.string.gskills_silver).toUpperCase();
        } else if (Functions.stringsAreEquals("3", badge.getIdentifierLevel())) {
            suffix = " - " + ApplicationContextProvider.getContext().getString(R.string.gskills_gold).toUpperCase();
        }

        return name + suffix;
    }

    /**
     * Returns the fixed string "520" when no Vin row matches, otherwise the model and brand joined
     * by "@".
     */
    public static String getModelFromVIN(String vin, Realm realm) {
        Vin vinObject = realm.where(Vin.class).equalTo("vin", vin).findFirst();

        MessageUtility.inlineDebug("GSKILLS BADGES", "getModelFromVIN: " + vinObject);

        if (vinObject == null) {
            return "520";
        } else {
            MessageUtility.inlineDebug("GSKILLS BADGES", "getModelFromVIN: " + vinObject.getModel() + "@" + vinObject.getBrand());
            return vinObject.getModel() + "@" + vinObject.getBrand();
        }
    }

    /**
     * Returns the stored badge id unchanged.
     */
    public static String clearBadgeId(Badge badge) {
        return badge.getBadgeID();
    }
}
