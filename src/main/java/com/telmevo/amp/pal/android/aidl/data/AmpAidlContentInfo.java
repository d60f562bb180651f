/*
 * Carries two AmpAidlMap values and a list of AmpAidlMap through an Android Parcel. writeToParcel
 * and readFromParcel must use the same field order, fields, then mapList, then extras, or the
 * values land in the wrong fields. CREATOR makes an empty instance with the private constructor
 * and then fills it from the parcel.
 */
package com.telmevo.amp.pal.android.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 
 * AmpAidlContentInfo is used to pass DTO ContentInfo objects between internal and external
 * plugin context.
 *
 */
public class AmpAidlContentInfo implements Parcelable {

	private AmpAidlMap fields;
	private List<AmpAidlMap> mapList;
	private AmpAidlMap extras;

	public void readFromParcel(Parcel parcel) {
		this.fields = parcel.readParcelable(AmpAidlMap.class.getClassLoader());
		// AmpAidlMap's class loader is passed so that the list elements, written as Parcelables by
		// writeList, can be rebuilt.
		this.mapList = parcel.readArrayList(AmpAidlMap.class.getClassLoader());
		this.extras = parcel.readParcelable(AmpAidlMap.class.getClassLoader());
	}

	// Constructor used by CREATOR to create instances using data from parcel
	private AmpAidlContentInfo() {
	}

	/* Parcelable interface implementation */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeParcelable(fields, flags);
		parcel.writeList(mapList);
		parcel.writeParcelable(extras, flags);
	}

	/**
	 * Parcel readers find this field by the name CREATOR, so it must stay public, static and named
	 * exactly so.
	 */
	public static final Parcelable.Creator<AmpAidlContentInfo> CREATOR = new Parcelable.Creator<AmpAidlContentInfo>() {
		@Override
		public AmpAidlContentInfo createFromParcel(Parcel parcel) {
			return parseInfo(parcel);
		}

		@Override
		public AmpAidlContentInfo[] newArray(int size) {
			return createInfoArray(size);
		}

		public AmpAidlContentInfo parseInfo(Parcel parcel) {
			AmpAidlContentInfo contents = new AmpAidlContentInfo();
			contents.readFromParcel(parcel);
			return contents;
		}

		public AmpAidlContentInfo[] createInfoArray(int size) {
			return new AmpAidlContentInfo[size];
		}
	};
}
