/*
 * Carries a serialized response as an opaque byte array through an Android Parcel, without
 * interpreting its contents. dtoPackage is a shared ClassFilter built from the DTO package name.
 * CREATOR builds an empty instance with the private constructor and then fills the payload from
 * the parcel.
 */
package com.telmevo.amp.pal.android.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnotec.dcs.sdk.internal.pal.serialization.filter.PackageClassFilter;
import com.ixnotec.dcs.sdk.core.amp.utilities.serialization.ClassFilter;

/**
 * 
 *	AmpAidlResponse is used to pass DTO Response objects between internal and external
 * plugin context.
 *
 */
public class AmpAidlResponse implements Parcelable {

    private byte [] payload; // serialized response

	public static final ClassFilter dtoPackage = new PackageClassFilter("com.telmevo.audiolibrary.dto");

	public void readFromParcel(Parcel parcel) {
		// Reads exactly what writeByteArray wrote, so a null payload is written as a negative
		// length and comes back as null.
		this.payload = parcel.createByteArray();
	}

	// Constructor used by CREATOR to create instances using data from parcel
	private AmpAidlResponse() {
	}

	/* Parcelable interface implementation */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This must stay the only value written, because readFromParcel reads back a single byte
		// array.
		parcel.writeByteArray(this.payload);
	}

    public static final Parcelable.Creator<AmpAidlResponse> CREATOR = new Parcelable.Creator<AmpAidlResponse>() {

        @Override
        public AmpAidlResponse createFromParcel(Parcel parcel) {
            return parseResponse(parcel);
        }

        @Override
        public AmpAidlResponse[] newArray(int size) {
            return createResponseArray(size);
        }

        public AmpAidlResponse parseResponse(Parcel parcel) {
        	AmpAidlResponse contents = new AmpAidlResponse();
            contents.readFromParcel(parcel);
            return contents;
        }

        public AmpAidlResponse[] createResponseArray(int size) {
            return new AmpAidlResponse[size];
        }
    };
}
