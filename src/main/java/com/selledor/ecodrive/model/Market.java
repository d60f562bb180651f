/*
 * Describes one market's settings as received in JSON: its code, currency name and symbol, symbol
 * placement, and the units for distance, fuel efficiency, length, mass and volume. Most unit
 * fields are typed enums that Jackson fills directly. Mass is kept as a raw int and turned into
 * display text only when getMassFormat is called.
 */
package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.util.ContextApplication;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.R;

import java.io.Serializable;

public class Market implements Serializable { 
	private static final long serialVersionUID = 8251372832558785724L;
	@JsonProperty(value="Code")
	private MarketCode marketCode;
	@JsonProperty(value="CurrencyName")
	private String currencyName;
	@JsonProperty(value="CurrencySymbol")
	private String currencySymbol;
	/**
	 * This is a primitive boolean, so it reads false when the JSON omits CurrencySymbolLeft.
	 */
	@JsonProperty(value="CurrencySymbolLeft")
	private boolean currencySymbolLeft;
	@JsonProperty(value="DistanceFormat")
	private DistanceFormat distanceFormat;
	@JsonProperty(value="FuelEfficiencyFormat")
	private FuelEfficiencyFormat fuelEfficiencyFormat;
	@JsonProperty(value="LengthFormat")
	private LengthFormat lengthFormat;
	/**
	 * Unlike the other unit fields, this stays an int rather than a MassFormat, so the stored
	 * value is only an index into the mass format array.
	 */
	@JsonProperty(value="MassFormat")
	private int massFormat;
	@JsonProperty(value="VolumeFormat")
	private VolumeFormat volumeFormat;
	
	public MarketCode getMarketCode() {
		return marketCode;
	}
	public void setMarketCode(MarketCode marketCode) {
		this.marketCode = marketCode;
	}
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	public String getCurrencySymbol() {
		return currencySymbol;
	}
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
	public boolean isCurrencySymbolLeft() {
		return currencySymbolLeft;
	}
	public void setCurrencySymbolLeft(boolean currencySymbolLeft) {
		this.currencySymbolLeft = currencySymbolLeft;
	}
	public DistanceFormat getDistanceFormat() {
		return distanceFormat;
	}
	public void setDistanceFormat(DistanceFormat distanceFormat) {
		this.distanceFormat = distanceFormat;
	}
	public FuelEfficiencyFormat getFuelEfficiencyFormat() {
		return fuelEfficiencyFormat;
	}
	public void setFuelEfficiencyFormat(FuelEfficiencyFormat fuelEfficiencyFormat) {
		this.fuelEfficiencyFormat = fuelEfficiencyFormat;
	}
	public LengthFormat getLengthFormat() {
		return lengthFormat;
	}
	public void setLengthFormat(LengthFormat lengthFormat) {
		this.lengthFormat = lengthFormat;
	}
	/**
	 * Returns the entry at index massFormat in ecodrive_mass_format. That is the same array
	 * MassFormat.getSymbol uses, so 1 gives the text for Pounds. A value outside the array throws
	 * ArrayIndexOutOfBoundsException. The getter returns a String while the setter takes an int.
	 */
	public String getMassFormat() {
	// The context comes from ContextApplication.getContext() rather than from a parameter, so it
	// must be available whenever this getter runs.
	Context c = ContextApplication.getContext();
	  
		return c.getResources().getStringArray(R.array.ecodrive_mass_format)[massFormat]; 
	}
	public void setMassFormat(int massFormat) {
		this.massFormat = massFormat;
	}
	public VolumeFormat getVolumeFormat() {
		return volumeFormat;
	}
	public void setVolumeFormat(VolumeFormat volumeFormat) {
		this.volumeFormat = volumeFormat;
	}
	
	
}
