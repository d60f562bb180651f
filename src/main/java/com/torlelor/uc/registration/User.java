/*
 * Holds a user's profile strings and carries them between Android components as a Parcelable. All
 * eight fields are written as one string array and read back by index, so the constructor and
 * writeToParcel must keep the same order and size. Every field defaults to an empty string.
 */
package com.torlelor.uc.registration;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * Representation of User
 */
public class User implements Parcelable {

    //region[STATIC]

    // User status
    public static final String USER_ACTIVE = "201";
    public static final String USER_NEEDS_DOUBLE_OPT_IN = "200";
    public static final String USER_UNKNOWN = "202";
    public static final String USER_DISABLED = "204";
    public static final String USER_FROZEN = "206";

    /**
     * Values stored in SocialProvider to name the social login.
     */
    public static final String SOCIAL_PROVIDER_FACEBOOK = "b2CSocialFacebookID";
    public static final String SOCIAL_PROVIDER_TWITTER = "b2CSocialTwitterID";
    public static final String SOCIAL_PROVIDER_LINKEDIN = "b2CSocialLinkedInID";
    public static final String SOCIAL_PROVIDER_YAHOO = "b2CSocialYahooID";
    public static final String SOCIAL_PROVIDER_GOOGLE = "b2CSocialGoogleID";
    public static final String SOCIAL_PROVIDER_APPLE = "b2CSocialAppleID";


    //endregion

    public String Name = "";
    public String Surname = "";
    public String Phone = "";
    public String Email = "";
    public String SocialID = "";
    public String SocialProvider = "";
    public String Username = "";
    public String UserStatus = "";

    //region [Constructors]
    public User() {
    }

    public User(Parcel in) {
        // The size must equal the written array's length, or readStringArray throws. Indices
        // follow writeToParcel's order, where Phone is fifth rather than in declaration order.
        String[] data = new String[8];

        in.readStringArray(data);
        this.Name = data[0];
        this.Surname = data[1];
        this.Email = data[2];
        this.SocialID = data[3];
        this.Phone = data[4];
        this.SocialProvider = data[5];
        this.Username = data[6];
        this.UserStatus = data[7];

    }

    @Override
    public int describeContents() {
        // Nothing in the parcel needs special handling, such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        String[] data = new String[]{Name, Surname, Email, SocialID, Phone, SocialProvider, Username, UserStatus};
        parcel.writeStringArray(data);
    }

    /**
     * Required by Parcelable to rebuild instances; newArray only allocates.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int i) {
            return new User[i];
        }
    };
    //endregion

}
