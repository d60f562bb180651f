/*
 * Holds one convention category of a parking zone, filled by Gson from JSON and carried between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order (string, int, string, string), because a Parcel is read back by
 * position with no field names. Properties rebuilds its list of these through CREATOR.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConventionCategory implements Parcelable {

    @SerializedName("categoryDesc")
    @Expose
    private String categoryDesc;
    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("categoryTypeDesc")
    @Expose
    private String categoryTypeDesc;
    @SerializedName("categoryTypeFlag")
    @Expose
    private String categoryTypeFlag;

    public ConventionCategory() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering one side alone would, for
     * example, read categoryId from bytes written for a string and shift every field after it.
     */
    protected ConventionCategory(Parcel in) {
        categoryDesc = in.readString();
        categoryId = in.readInt();
        categoryTypeDesc = in.readString();
        categoryTypeFlag = in.readString();
    }

    /**
     * Used by Parcel.createTypedArrayList when Properties restores its conventionCategory list.
     */
    public static final Creator<ConventionCategory> CREATOR = new Creator<ConventionCategory>() {
        @Override
        public ConventionCategory createFromParcel(Parcel in) {
            return new ConventionCategory(in);
        }

        @Override
        public ConventionCategory[] newArray(int size) {
            return new ConventionCategory[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryDesc);
        dest.writeInt(categoryId);
        dest.writeString(categoryTypeDesc);
        dest.writeString(categoryTypeFlag);
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTypeDesc() {
        return categoryTypeDesc;
    }

    public void setCategoryTypeDesc(String categoryTypeDesc) {
        this.categoryTypeDesc = categoryTypeDesc;
    }

    public String getCategoryTypeFlag() {
        return categoryTypeFlag;
    }

    public void setCategoryTypeFlag(String categoryTypeFlag) {
        this.categoryTypeFlag = categoryTypeFlag;
    }
}
