/*
 * Holds the descriptive data of a parking zone, filled by Gson from the JSON keys in each
 * @SerializedName and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the thirteen fields in one fixed order, since a Parcel is read back by
 * position with no names. The two lists hold nested Parcelables, ConventionCategory and Tariff,
 * each restored through that class's CREATOR, so those classes must also keep their own write and
 * read orders in step.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Properties implements Parcelable {

    @SerializedName("authorityId")
    @Expose
    private int authorityId;
    @SerializedName("authorityName")
    @Expose
    private String authorityName;
    @SerializedName("avvisoEvento")
    @Expose
    private String avvisoEvento;
    /**
     * Null until Gson sees the key. writeTypedList marks a null list and createTypedArrayList
     * gives null back, so null survives a parcel round trip; tariff behaves the same.
     */
    @SerializedName("conventionCategory")
    @Expose
    private List<ConventionCategory> conventionCategory = null;
    /**
     * Primitive, so a missing key reads as false; parkNumberRequested behaves the same.
     */
    @SerializedName("flagSticky")
    @Expose
    private boolean flagSticky;
    @SerializedName("parkNumberRegSintax")
    @Expose
    private String parkNumberRegSintax;
    @SerializedName("parkNumberRequested")
    @Expose
    private boolean parkNumberRequested;
    @SerializedName("polygonColor")
    @Expose
    private String polygonColor;
    @SerializedName("providerDescription")
    @Expose
    private String providerDescription;
    @SerializedName("roadName")
    @Expose
    private String roadName;
    @SerializedName("tariff")
    @Expose
    private List<Tariff> tariff = null;
    @SerializedName("zoneDescription")
    @Expose
    private String zoneDescription;
    @SerializedName("zoneId")
    @Expose
    private String zoneId;

    public Properties() {

    }

    /**
     * Must read in writeToParcel's order: int, two strings, the category list, a byte, a string, a
     * byte, three strings, the tariff list, two strings. Swapping two string reads would silently
     * put one field's text into the other, while a misplaced list or byte read shifts every field
     * after it.
     */
    protected Properties(Parcel in) {
        authorityId = in.readInt();
        authorityName = in.readString();
        avvisoEvento = in.readString();
        conventionCategory = in.createTypedArrayList(ConventionCategory.CREATOR);
        // Booleans travel as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads as
        // true.
        flagSticky = in.readByte() != 0;
        parkNumberRegSintax = in.readString();
        parkNumberRequested = in.readByte() != 0;
        polygonColor = in.readString();
        providerDescription = in.readString();
        roadName = in.readString();
        tariff = in.createTypedArrayList(Tariff.CREATOR);
        zoneDescription = in.readString();
        zoneId = in.readString();
    }

    /**
     * Used by Android to rebuild Properties from a Parcel, through createFromParcel for one object
     * and newArray for arrays.
     */
    public static final Creator<Properties> CREATOR = new Creator<Properties>() {
        @Override
        public Properties createFromParcel(Parcel in) {
            return new Properties(in);
        }

        @Override
        public Properties[] newArray(int size) {
            return new Properties[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(int authorityId) {
        this.authorityId = authorityId;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public Object getAvvisoEvento() {
        return avvisoEvento;
    }

    public List<ConventionCategory> getConventionCategory() {
        return conventionCategory;
    }

    public void setConventionCategory(List<ConventionCategory> categoryList) {
        this.conventionCategory = categoryList;
    }

    public String getParkNumberRegSintax() {
        return parkNumberRegSintax;
    }

    public void setParkNumberRegSintax(String parkNumberRegSintax) {
        this.parkNumberRegSintax = parkNumberRegSintax;
    }

    public String getPolygonColor() {
        return polygonColor;
    }

    public void setPolygonColor(String polygonColor) {
        this.polygonColor = polygonColor;
    }

    public String getProviderDescription() {
        return providerDescription;
    }

    public void setProviderDescription(String providerDescription) {
        this.providerDescription = providerDescription;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public List<Tariff> getTariff() {
        return tariff;
    }

    public void setTariff(List<Tariff> tariff) {
        this.tariff = tariff;
    }

    public String getZoneDescription() {
        return zoneDescription;
    }

    public void setZoneDescription(String zoneDescription) {
        this.zoneDescription = zoneDescription;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isFlagSticky() {
        return flagSticky;
    }

    public void setFlagSticky(boolean flagSticky) {
        this.flagSticky = flagSticky;
    }

    public boolean isParkNumberRequested() {
        return parkNumberRequested;
    }

    public void setParkNumberRequested(boolean parkNumberRequested) {
        this.parkNumberRequested = parkNumberRequested;
    }

    /**
     * Writes booleans as byte 1 or 0 and both lists through writeTypedList, which calls each
     * element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authorityId);
        dest.writeString(authorityName);
        dest.writeString(avvisoEvento);
        dest.writeTypedList(conventionCategory);
        dest.writeByte((byte) (flagSticky ? 1 : 0));
        dest.writeString(parkNumberRegSintax);
        dest.writeByte((byte) (parkNumberRequested ? 1 : 0));
        dest.writeString(polygonColor);
        dest.writeString(providerDescription);
        dest.writeString(roadName);
        dest.writeTypedList(tariff);
        dest.writeString(zoneDescription);
        dest.writeString(zoneId);
    }

    public void setAvvisoEvento(String avvisoEvento) {
        this.avvisoEvento = avvisoEvento;
    }
}
