package com.torlelor.uc.myjourney.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Defines the possible kind of "category" of trips
 */
public enum TripCategoryType {
    @SerializedName("business")
    BUSINESS("business"),

    /**
     * Gson also reads "personal" as PRIVATE but always writes "private".
     */
    @SerializedName(value = "private", alternate = "personal")
    PRIVATE("private"),

    @SerializedName(value = "uncategorized")
    UNCATEGORIZED("uncategorized");

    private final String type;

    TripCategoryType(String type) {
        this.type = type;
    }

    /**
     * Utility method used in order to easily extract the underlying string value of the enum.
     */
    public String getType() {
        return type;
    }

    /**
     * The match ignores case and lowercases with Locale.UK, so the device locale cannot change it.
     * Null, empty and unknown strings give UNCATEGORIZED.
     */
    public static TripCategoryType stringToCategory(String categoryTagString) {
        if (TextUtils.isEmpty(categoryTagString)) {
            return UNCATEGORIZED;
        }

        switch (categoryTagString.toLowerCase(Locale.UK)) {
            case "business":
                return BUSINESS;
            case "personal":
            case "private":
                return PRIVATE;
            case "uncategorized":
            default:
                return UNCATEGORIZED;
        }
    }
}
