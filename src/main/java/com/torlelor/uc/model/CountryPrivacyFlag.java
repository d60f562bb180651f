/*
 * Holds one country's ISO code, privacy flag, display name, language and multilingual setting as a
 * mutable value that can be carried in an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the five fields in the same order, and CREATOR is how the platform rebuilds single
 * instances and arrays.
 */
package com.torlelor.uc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Country with its privacy flag and language settings.
 */
public class CountryPrivacyFlag implements Parcelable {

  private String isoCountryCode;
  private String privacyFlag;
  private String countryName;
  private String language;
  private boolean multilingual;

  public CountryPrivacyFlag(String isoCountryCode, String privacyFlag, String countryName, String language, boolean multilingual) {
    this.isoCountryCode = isoCountryCode;
    this.privacyFlag = privacyFlag;
    this.countryName = countryName;
    this.language = language;
    this.multilingual = multilingual;
  }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, and reordering either side
     * shifts every later value into the wrong field. The boolean comes back true only for the int
     * 1.
     */
    protected CountryPrivacyFlag(Parcel in) {
        isoCountryCode = in.readString();
        privacyFlag = in.readString();
        countryName = in.readString();
        language = in.readString();
        multilingual = in.readInt() == 1;
    }


    public String getPrivacyFlag() {
        return privacyFlag;
    }

    public void setPrivacyFlag(String privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isMultilingual() {
        return multilingual;
    }

    public void setMultilingual(boolean multilingual) {
        this.multilingual = multilingual;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(isoCountryCode);
        parcel.writeString(privacyFlag);
        parcel.writeString(countryName);
        parcel.writeString(language);
        // Multilingual is stored as 1 for true and 0 for false, matching the == 1 test on read.
        parcel.writeInt(multilingual ? 1 : 0);
    }

    public static final Creator<CountryPrivacyFlag> CREATOR = new Creator<CountryPrivacyFlag>() {
        @Override
        public CountryPrivacyFlag createFromParcel(Parcel parcel) {
            return new CountryPrivacyFlag(parcel);
        }

        @Override
        public CountryPrivacyFlag[] newArray(int size) {
            return new CountryPrivacyFlag[size];
        }
    };

    /**
   * Returns the country name.
   */
  @Override
  public String toString() {
    // The country name, which may be null, is what any view calling toString shows for this
    // object.
    return countryName;
  }

}
