/*
 * Trip cost states read by Gson through @SerializedName: the upper-case value or its lower-case
 * alternate both map to the constant, and writing uses the upper-case value; the constructor
 * stores nothing.
 */
package com.torlelor.uc.telepasspay.tripcost.data;

import com.google.gson.annotations.SerializedName;

public enum TripCostStatus {
	@SerializedName(alternate = { "prenotata" }, value = "PRENOTATA") RESERVED("PRENOTATA"),
	@SerializedName(alternate = { "autorizzata" }, value = "AUTORIZZATA") AUTHORIZED("AUTORIZZATA"),
	@SerializedName(alternate = { "non_autorizzata" }, value = "NON_AUTORIZZATA") UNAUTHORIZED("NON_AUTORIZZATA"),
	@SerializedName(alternate = { "rendicontata" }, value = "RENDICONTATA") INVOICED("RENDICONTATA"),
	@SerializedName(alternate = { "contabilizzata" }, value = "CONTABILIZZATA") ACCOUNTED("CONTABILIZZATA");

	TripCostStatus(String status) {
	}

}
