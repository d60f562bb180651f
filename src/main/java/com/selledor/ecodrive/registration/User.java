package com.selledor.ecodrive.registration;

import android.os.Parcel;
import android.os.Parcelable;

public class User  implements Parcelable{

	public String Name = "";
	public String Surname = "";
	public String Phone = "";
	public String Email = "";
	public String SocialID = "";
	public String SocialProvider = "";
	public String Username = "";
	public String UserStatus = "";


	public static final String SOCIAL_PROVIDER_TWITTER = "b2CSocialTwitterID";
	public static final String SOCIAL_PROVIDER_GOOGLE = "b2CSocialGoogleID";
	public static final String SOCIAL_PROVIDER_FACEBOOK = "b2CSocialFacebookID";
	public static final String SOCIAL_PROVIDER_LINKEDIN = "b2CSocialLinkedInID";
	public static final String SOCIAL_PROVIDER_YAHOO = "b2CSocialYahooID";
	
	// There must be a public static field of type Parcelable.Creator named CREATOR
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};

	public static final String USER_ACTIVE = "201";
	public static final String USER_NEEDS_DOUBLE_OPT_IN = "200";
	public static final String USER_UNKNOWN = "202";
	
	public User() {
		
	}

	/**
	 * Constructor that takes a Parcel and gives back a user
	 */
	public User(Parcel in) {
		// The length must be 7, the same as the array writeToParcel writes, or readStringArray
		// rejects it. The indexes follow the write order there: Name, Surname, Email, SocialID,
		// Phone, SocialProvider, Username.
		String[] values = new String[7];
		in.readStringArray(values);
		Name = values[0];
		Surname = values[1];
		Email = values[2];
		SocialID = values[3];
		Phone = values[4];
		SocialProvider = values[5];
		// UserStatus is not in the parcel, so a User rebuilt here keeps UserStatus as "".
		Username = values[6];
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with User(Parcel).
		dest.writeStringArray(new String[] {
				this.Name,
				this.Surname,
				this.Email,
				this.SocialID,
				this.Phone,
				this.SocialProvider,
				this.Username });
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
