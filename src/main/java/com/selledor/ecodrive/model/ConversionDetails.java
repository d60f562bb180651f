/*
 * Holds six integer vehicle measurements: wheel base, gross weight, length, roof height, unladen
 * weight and width. Jackson binds each private field to a capitalised JSON name through its field
 * annotation, so the plain getters and setters carry no annotations of their own.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ConversionDetails implements Serializable { 
 
	private static final long serialVersionUID = 5857994986197146393L;
	/**
	 * The JSON key WheelBaseLength maps to the field baseLength, reached through getBaseLength and
	 * setBaseLength; because the annotation fixes the key, renaming the field or its accessors
	 * leaves the JSON unchanged.
	 */
	@JsonProperty(value = "WheelBaseLength")
	private int baseLength;
	@JsonProperty(value = "GrossWeight")
	private int grossWeight;
	@JsonProperty(value = "Length")
	private int length;
	@JsonProperty(value = "RoofHeight")
	private int roofHeight;
	@JsonProperty(value = "UnladenWeight")
	private int unladenWeight;
	@JsonProperty(value = "Width")
	private int width;
	  
	public int getGrossWeight() {
		return grossWeight;
	}
	public void setGrossWeight(int grossWeight) {
		this.grossWeight = grossWeight;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getRoofHeight() {
		return roofHeight;
	}
	public void setRoofHeight(int roofHeight) {
		this.roofHeight = roofHeight;
	}
	public int getUnladenWeight() {
		return unladenWeight;
	}
	public void setUnladenWeight(int unladenWeight) {
		this.unladenWeight = unladenWeight;
	}
	public int getBaseLength() {
		return baseLength;
	}
	public void setBaseLength(int baseLength) {
		this.baseLength = baseLength;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	   
	 
	
	
	
	
}
