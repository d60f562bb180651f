package com.telmevo.amp.pal.android.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * AmpAidlResult is used to pass AmpResult objects between internal and external plugin 
 * context.
 *
 */
public class AmpAidlResult implements Parcelable {

	private int status;

	private int detail;

	private boolean success;

	// Constructor used by CREATOR to create instances using data from parcel
	private AmpAidlResult(Parcel parcel) {
		// The read order (status, detail, success) must match writeToParcel.
		this.status = parcel.readInt();
		this.detail = parcel.readInt();
		// Any value other than 1 reads as false.
		this.success = parcel.readInt() == 1 ? true : false;
	}

	/* Parcelable interface implementation */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.status);
		parcel.writeInt(this.detail);
		// The boolean goes over as an int, 1 or 0, to match the constructor's check.
		parcel.writeInt(this.success ? 1 : 0);
	}

	public static final Parcelable.Creator<AmpAidlResult> CREATOR = new Parcelable.Creator<AmpAidlResult>() {
		@Override
		public AmpAidlResult createFromParcel(Parcel parcel) {
			return parseResult(parcel); // Utilize private constructor
		}

		@Override
		public AmpAidlResult[] newArray(int size) {
			return createResultArray(size);
		}

		public AmpAidlResult parseResult(Parcel parcel) {
			return new AmpAidlResult(parcel);
		}

		public AmpAidlResult[] createResultArray(int size) {
			return new AmpAidlResult[size];
		}
	};

}
