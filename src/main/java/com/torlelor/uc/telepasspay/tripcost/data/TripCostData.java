package com.torlelor.uc.telepasspay.tripcost.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip-cost record as Gson reads it. Numeric fields default to 0 and objects to null when
 * their key is missing.
 */
public class TripCostData {
	/**
	 * Trip amount.
	 */
	@Expose
	@SerializedName("amount")
	public int amount;

	/**
	 * Authorization code.
	 */
	@Expose
	@SerializedName("authorizationCode")
	public String authorizationCode;

	/**
	 * Contract code.
	 */
	@Expose
	@SerializedName("contractCode")
	public String contractCode;

	/**
	 * Trip country code.
	 */
	@Expose
	@SerializedName("countryCode")
	public String countryCode;

	/**
	 * Record creation date.
	 */
	@Expose
	@SerializedName("creationDate")
	public long creationDate;

	/**
	 * Currency code.
	 */
	@Expose
	@SerializedName("currency")
	private String currency;

	/**
	 * Dock station.
	 */
	@Expose
	@SerializedName("dockStation")
	public int dockStation;

	/**
	 * Trip end time.
	 */
	@Expose
	@SerializedName("endTime")
	public long endTime;

	/**
	 * Id.
	 */
	@Expose
	@SerializedName("id")
	public String id;

	/**
	 * Idcode.
	 */
	@Expose
	@SerializedName("idCode")
	public String idCode;

	/**
	 * MerchantOrderId.
	 */
	@Expose
	@SerializedName("merchantOrderId")
	public String merchantOrderId;

	/**
	 * Payment date.
	 */
	@Expose
	@SerializedName("paymentDate")
	public long paymentDate;

	/**
	 * Payment type code.
	 */
	@Expose
	@SerializedName("paymentTypeCode")
	public String paymentTypeCode;

	/**
	 * Plate number of the vehicle.
	 */
	@Expose
	@SerializedName("plateNumber")
	public String plateNumber;

	/**
	 * Null when the key is missing, but the adapter reads it without a check for every code it
	 * shows.
	 */
	@Expose
	@SerializedName("pointOfService")
	private PointOfService pointOfService;

	/**
	 * Pyng code.
	 */
	@Expose
	@SerializedName("pyngCode")
	public String pyngCode;

	/**
	 * Flag that indicate if an item is recorded.
	 */
	@Expose
	@SerializedName("recorded")
	public boolean recorded;

	/**
	 * Flag that indicate if an item is rejected.
	 */
	@Expose
	@SerializedName("rejected")
	public boolean rejected;

	/**
	 * Kept as an int and not as TripCostServiceCode. The adapter matches it against 12, 16 and 18.
	 * A missing key gives 0, so the row is filtered out.
	 */
	@Expose
	@SerializedName("serviceCode")
	private int serviceCode;

	/**
	 * Trip start time.
	 */
	@Expose
	@SerializedName("startTime")
	public long startTime;

	/**
	 * Trip cost status.
	 */
	@Expose
	@SerializedName("status")
	private TripCostStatus status;

	/**
	 * Trip cost status description.
	 */
	@Expose
	@SerializedName("statusDescription")
	public TripCostStatus statusDescription;

	/**
	 * Trip Terminal id.
	 */
	@Expose
	@SerializedName("terminalId")
	public String terminalId;

	/**
	 * Title type.
	 */
	@Expose
	@SerializedName("titleType")
	public String titleType;

	/**
	 * Record update date.
	 */
	@Expose
	@SerializedName("updateDate")
	public long updateDate;

	/**
	 * Amount in hundredths. The adapter divides by 100, so 1250 is shown as 12.5.
	 */
	public int getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public PointOfService getPointOfService() {
		return pointOfService;
	}

	/**
	 * Passed to new Date(long), so it is read as milliseconds since the epoch.
	 */
	public long getPaymentDate() {
		return paymentDate;
	}

	public int getServiceCode() {
		return serviceCode;
	}

	/**
	 * Null when the key is missing or the value matches none of the names in TripCostStatus.
	 */
	public TripCostStatus getStatus() {
		return status;
	}
}
