/*
 * Realm-stored score for one driving category, keeping the category as its enum name string and
 * converting it on each get and set.
 */
package com.torlelor.common.ecodriveModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

public class DrivingCategoryScore extends RealmObject {
    @JsonProperty("DrivingCategory") private String DrivingCategory;
    @JsonProperty("Score") private double Score;

    public DrivingCategory getDrivingCategory() {
        // valueOf throws IllegalArgumentException for a stored name that matches no constant, and
        // NullPointerException when the field is unset.
        return com.torlelor.common.ecodriveModel.DrivingCategory.valueOf(DrivingCategory);
    }

    public void setDrivingCategory(DrivingCategory drivingCategory) {
        // DrivingCategory does not override toString, so this stores the constant's name, which
        // valueOf reads back.
        DrivingCategory = drivingCategory.toString();
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double score) {
        Score = score;
    }
}
