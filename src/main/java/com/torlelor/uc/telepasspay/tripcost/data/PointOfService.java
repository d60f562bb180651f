/*
 * Read-only holder for a point-of-service record that Gson fills from JSON, mapping each key named
 * in @SerializedName onto the matching private field; there are no setters, so values come only
 * from deserialization. TripCostData carries one instance, and TripCostAdapter reads its address
 * and upper agreement name to build the position line of each list row.
 */
package com.torlelor.uc.telepasspay.tripcost.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointOfService {
	/**
	 * Address.
	 */
	@Expose
	@SerializedName("address")
	private String address;

	/**
	 * Agreement code.
	 */
	@Expose
	@SerializedName("agreementCode")
	private int agreementCode;

	/**
	 * Agreement name.
	 */
	@Expose
	@SerializedName("agreementName")
	private String agreementName;

	/**
	 * Code.
	 */
	@Expose
	@SerializedName("code")
	private String code;

	/**
	 * POS description.
	 */
	@Expose
	@SerializedName("description")
	private String description;

	/**
	 * External Point of service
	 */
	@Expose
	@SerializedName("externalPointOfService")
	private String externalPointOfService;

	/**
	 * Service code.
	 */
	@Expose
	@SerializedName("serviceCode")
	private String serviceCode;

	/**
	 * Service counterpart code.
	 */
	@Expose
	@SerializedName("serviceCounterpartCode")
	private String serviceCounterpartCode;

	/**
	 * Upper agreement code.
	 */
	@Expose
	@SerializedName(value = "upperAgreementCode")
	private int upperAgreementCode;

	/**
	 * Upper agreement name.
	 */
	@Expose
	@SerializedName(value = "upperAgreementName")
	private String upperAgreementName;

	/**
	 * Upper service counterpart code.
	 */
	@Expose
	@SerializedName("upperServiceCounterpartCode")
	private String upperServiceCounterpartCode;

	/**
	 * Shown alone for parking rows and after the upper agreement name for fuel rows.
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Int fields stay 0 when the JSON omits the key, so 0 here cannot be told apart from a missing
	 * code; String getters return null in the same case.
	 */
	public int getAgreementCode() {
		return agreementCode;
	}

	public String getAgreementName() {
		return agreementName;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getExternalPointOfService() {
		return externalPointOfService;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getServiceCounterpartCode() {
		return serviceCounterpartCode;
	}

	public int getUpperAgreementCode() {
		return upperAgreementCode;
	}

	public String getUpperAgreementName() {
		return upperAgreementName;
	}

	public String getUpperServiceCounterpartCode() {
		return upperServiceCounterpartCode;
	}
}
