/*
 * Serializable data holder for one vehicle signal. It carries the signal's identity (id, code,
 * name, type, subtype, description) and a LumBean. It also records when and at what odometer
 * reading the signal was recorded and switched off, its value and unit in separate EU and USA
 * forms, and a visibility flag. The class only stores and returns fields and does no conversion or
 * checks.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;

public class SignalBean implements Serializable{

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 8458800785831892398L;
	private String signalId;
	private String signalCode;
	private String signalName;
	private String type;
	private String subType;
	private String description;
	private LumBean lum;
	private String timestamp;
	/**
	 * Boxed Integer, so an odometer that was never set reads as null, and unboxing it into an int
	 * throws a NullPointerException. offOdometer behaves the same way.
	 */
	private Integer odometer;
	/**
	 * The EU and USA value and unit pairs are independent strings with no link kept between them.
	 * A caller picks the pair it wants to display.
	 */
	private String valueEU;
	private String valueUSA;
	private String unitEU;
	private String unitUSA;
	private String offTimestamp;
	private Integer offOdometer;
	/**
	 * Boxed Boolean: null when never set, which is distinct from false, so using it directly in an
	 * if throws when unboxed.
	 */
	private Boolean visible;

	public String getSignalId() {
		return signalId;
	}
	public void setSignalId(String signalId) {
		this.signalId = signalId;
	}

	public String getSignalCode() {
		return signalCode;
	}
	public void setSignalCode(String signalCode) {
		this.signalCode = signalCode;
	}

	public String getSignalName() {
		return signalName;
	}
	public void setSignalName(String signalName) {
		this.signalName = signalName;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public LumBean getLum() {
		return lum;
	}
	public void setLum(LumBean lum) {
		this.lum = lum;
	}

	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getOdometer() {
		return odometer;
	}
	public void setOdometer(Integer odometer) {
		this.odometer = odometer;
	}

	public Integer getOffOdometer() {
		return offOdometer;
	}
	public void setOffOdometer(Integer offOdometer) {
		this.offOdometer = offOdometer;
	}

	public String getValueEU() {
		return valueEU;
	}
	public void setValueEU(String valueEU) {
		this.valueEU = valueEU;
	}

	public String getValueUSA() {
		return valueUSA;
	}
	public void setValueUSA(String valueUSA) {
		this.valueUSA = valueUSA;
	}

	public String getUnitEU() {
		return unitEU;
	}
	public void setUnitEU(String unitEU) {
		this.unitEU = unitEU;
	}

	public String getUnitUSA() {
		return unitUSA;
	}
	public void setUnitUSA(String unitUSA) {
		this.unitUSA = unitUSA;
	}

	public String getOffTimestamp() {
		return offTimestamp;
	}
	public void setOffTimestamp(String offTimestamp) {
		this.offTimestamp = offTimestamp;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}
}
