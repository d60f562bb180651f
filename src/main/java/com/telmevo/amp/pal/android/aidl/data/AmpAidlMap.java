package com.telmevo.amp.pal.android.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;
import java.util.Map;

/**
 * 
 * AmpAidlMap is used to pass String type Map objects between internal and external plugin
 * context.
 *
 */
public class AmpAidlMap implements Parcelable {

	private Map<String, String> entries;

	public void readFromParcel(Parcel parcel) {
		// The size is read before any entries, matching writeToParcel.
		int size = parcel.readInt();
		// a negative size marks a null map
		if (size >= 0) {
			this.entries = new Hashtable<String, String>(size);
			for (int loop = 0; loop < size; loop++) {
				// The key is read before its value. Hashtable accepts no null key or value, so a
				// null string written for an entry makes put throw NullPointerException.
				this.entries.put(parcel.readString(), parcel.readString());
			}
		}
	}

	// Constructor used by CREATOR to create instances using data from parcel
	private AmpAidlMap() {
	}

	/* Parcelable interface implementation */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		if (this.entries == null) {
			parcel.writeInt(-1);
		} else {
			// The layout is the count followed by key/value pairs. Two entries give: 2, k1, v1,
			// k2, v2.
			parcel.writeInt(this.entries.size());
			for (Map.Entry<String, String> entry : this.entries.entrySet()) {
				parcel.writeString(entry.getKey());
				parcel.writeString(entry.getValue());
			}
		}
	}

	public static final Parcelable.Creator<AmpAidlMap> CREATOR = new Parcelable.Creator<AmpAidlMap>() {
		@Override
		public AmpAidlMap createFromParcel(Parcel parcel) {
			return parseMap(parcel);
		}

		@Override
		public AmpAidlMap[] newArray(int size) {
			return createMapArray(size);
		}

		public AmpAidlMap parseMap(Parcel parcel) {
			AmpAidlMap contents = new AmpAidlMap();
			contents.readFromParcel(parcel);
			return contents;
		}

		public AmpAidlMap[] createMapArray(int size) {
			return new AmpAidlMap[size];
		}
	};
}
