/*
 * Top-level JSON reply: an integer status plus the "data" array, which Gson turns into a list of
 * TripCostData entries.
 */
package com.torlelor.uc.telepasspay.tripcost.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripCostResponse {
	@SerializedName("status")
	private int status;

	@SerializedName("data")
	private List<TripCostData> tripCostData;

	public int getStatus() {
		return status;
	}

	public List<TripCostData> getTripCostData() {
		return tripCostData;
	}
}
