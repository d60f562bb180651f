/*
 * Serializable snapshot of a vehicle's live status, keyed by VIN. It carries a result status,
 * three lists of SignalBean (signals, warnings, levels) and ready-made display strings for
 * mileage, fuel and the next car service. Every value except userIndex and the lists is a String,
 * so no parsing or unit handling happens here. Accessors read and write fields directly, and lists
 * are kept by reference rather than copied.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;
import java.util.List;

public class VehicleLiveStatusBean implements Serializable{
	
	/**
	 * Changing this value breaks deserialization of instances serialized with the old value.
	 */
	private static final long serialVersionUID = -5601065002313327343L;;
	private String vin;
	private ResultStatusBean resultStatus;
	private String lastUpdateTimestamp;
	/**
	 * Boxed Integer, null when never set.
	 */
	private Integer userIndex;
	/**
	 * signals, warnings and levels all hold SignalBean items but are separate lists. An item
	 * placed in one does not appear in the others.
	 */
	private List<SignalBean> signals;
	private List<SignalBean> warnings;
	private List<SignalBean> levels;
	private String modelValue;
	/**
	 * Mileage is held as a label and value pair of strings, not as a number, so callers get no
	 * numeric ordering or arithmetic from it.
	 */
	private String kmLabelEu;
	private String kmValueEu;
	private String fuelValue;
	private String fuelUnit;
	private String fuelLevel;
	private String fuelLevelUnit;
	
	/**
	 * A second fuel value and unit pair stored apart from fuelValue and fuelUnit. The bean never
	 * syncs the two pairs.
	 */
	private String fuelValueSuperApp;
	private String fuelUnitSuperApp;
	
	/**
	 * The next service is described by two EU unit and value pairs plus a USA/EU value, timestamp
	 * and odometer. The odometer here is a String, unlike the Integer odometer in SignalBean.
	 */
	private String nextCarServiceUnitEu1;
	private String nextCarServiceValueEu1;
	private String nextCarServiceUnitEu2;
	private String nextCarServiceValueEu2;
	private String nextCarServiceValueUsaEu;
	private String nextCarServiceTimestamp;
	private String nextCarServiceOdometer;
	
	public String getVin() {
		return vin;
	}
	
	public void setVin(String vin) {
		this.vin = vin;
	}
	
	public ResultStatusBean getResultStatus() {
		return resultStatus;
	}
	public void setResultStatus(ResultStatusBean resultStatus) {
		this.resultStatus = resultStatus;
	}
	public String getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}
	public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}
	public Integer getUserIndex() {
		return userIndex;
	}
	public void setUserIndex(Integer userIndex) {
		this.userIndex = userIndex;
	}
	/**
	 * Returns the stored list itself, so a caller that edits it changes this bean's contents.
	 */
	public List<SignalBean> getSignals() {
		return signals;
	}
	/**
	 * Stores the given reference, so later edits to the caller's list show through here.
	 */
	public void setSignals(List<SignalBean> signals) {
		this.signals = signals;
	}
	public List<SignalBean> getWarnings() {
		return warnings;
	}
	public void setWarnings(List<SignalBean> warnings) {
		this.warnings = warnings;
	}
	public List<SignalBean> getLevels() {
		return levels;
	}
	public void setLevels(List<SignalBean> levels) {
		this.levels = levels;
	}
	public String getModelValue() {
		return modelValue;
	}

	public void setModelValue(String modelValue) {
		this.modelValue = modelValue;
	}

	public String getKmLabelEu() {
		return kmLabelEu;
	}

	public void setKmLabelEu(String kmLabelEu) {
		this.kmLabelEu = kmLabelEu;
	}

	public String getKmValueEu() {
		return kmValueEu;
	}

	public void setKmValueEu(String kmValueEu) {
		this.kmValueEu = kmValueEu;
	}

	public String getFuelValue() {
		return fuelValue;
	}

	public void setFuelValue(String fuelValue) {
		this.fuelValue = fuelValue;
	}

	public String getFuelUnit() {
		return fuelUnit;
	}

	public void setFuelUnit(String fuelUnit) {
		this.fuelUnit = fuelUnit;
	}

	public String getFuelLevel() {
		return fuelLevel;
	}

	public void setFuelLevel(String fuelLevel) {
		this.fuelLevel = fuelLevel;
	}

	public String getFuelLevelUnit() {
		return fuelLevelUnit;
	}

	public void setFuelLevelUnit(String fuelLevelUnit) {
		this.fuelLevelUnit = fuelLevelUnit;
	}

	public String getFuelValueSuperApp() {
		return fuelValueSuperApp;
	}

	public void setFuelValueSuperApp(String fuelValueSuperApp) {
		this.fuelValueSuperApp = fuelValueSuperApp;
	}

	public String getFuelUnitSuperApp() {
		return fuelUnitSuperApp;
	}

	public void setFuelUnitSuperApp(String fuelUnitSuperApp) {
		this.fuelUnitSuperApp = fuelUnitSuperApp;
	}

	public String getNextCarServiceUnitEu1() {
		return nextCarServiceUnitEu1;
	}

	public void setNextCarServiceUnitEu1(String nextCarServiceUnitEu1) {
		this.nextCarServiceUnitEu1 = nextCarServiceUnitEu1;
	}

	public String getNextCarServiceValueEu1() {
		return nextCarServiceValueEu1;
	}

	public void setNextCarServiceValueEu1(String nextCarServiceValueEu1) {
		this.nextCarServiceValueEu1 = nextCarServiceValueEu1;
	}

	public String getNextCarServiceUnitEu2() {
		return nextCarServiceUnitEu2;
	}

	public void setNextCarServiceUnitEu2(String nextCarServiceUnitEu2) {
		this.nextCarServiceUnitEu2 = nextCarServiceUnitEu2;
	}

	public String getNextCarServiceValueEu2() {
		return nextCarServiceValueEu2;
	}

	public void setNextCarServiceValueEu2(String nextCarServiceValueEu2) {
		this.nextCarServiceValueEu2 = nextCarServiceValueEu2;
	}

	public String getNextCarServiceValueUsaEu() {
		return nextCarServiceValueUsaEu;
	}

	public void setNextCarServiceValueUsaEu(String nextCarServiceValueUsaEu) {
		this.nextCarServiceValueUsaEu = nextCarServiceValueUsaEu;
	}

	public String getNextCarServiceTimestamp() {
		return nextCarServiceTimestamp;
	}

	/**
	 * This setter's name differs from the getter's, yet it writes nextCarServiceTimestamp. Code
	 * must call it by this exact name.
	 */
	public void setNenextCarServiceTimestamp(String nenextCarServiceTimestamp) {
		this.nextCarServiceTimestamp = nenextCarServiceTimestamp;
	}

	public String getNextCarServiceOdometer() {
		return nextCarServiceOdometer;
	}

	public void setNextCarServiceOdometer(String nextCarServiceOdometer) {
		this.nextCarServiceOdometer = nextCarServiceOdometer;
	}
}
