/*
 * Holds a station's three strings as read by Gson and carries them through a Parcel in the order
 * merchantName, name, code. The Parcel constructor must read them in that same order. All three
 * reads are strings, so a swap would not fail but would silently mix up the values.
 */
package com.torlelor.uc.telepasspay.fuelpayment.data.providerslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A station's merchant (brand), its name or address line, and the provider code an order names.
 */
public class Properties implements Parcelable {
    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    public Properties() {
    }

    protected Properties(Parcel in) {
        merchantName = in.readString();
        name = in.readString();
        // Each readString returns null when the value was written as null.
        code = in.readString();
    }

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

    public String getMerchantName() {
        return merchantName;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantName);
        dest.writeString(name);
        dest.writeString(code);
    }
}
