/*
 * Names the three service codes; Gson matches JSON values by each @SerializedName, since the
 * constructor stores nothing.
 */
package com.torlelor.uc.telepasspay.tripcost.data;

import com.google.gson.annotations.SerializedName;

public enum TripCostServiceCode {
	@SerializedName("12") PARKING("12"),
	@SerializedName("16") FUEL_OBU("16"),
	@SerializedName("18") FUEL("18");

	TripCostServiceCode(String code) {
	}
}
