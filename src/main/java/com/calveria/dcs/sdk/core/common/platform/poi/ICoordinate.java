package com.calveria.dcs.sdk.core.common.platform.poi;

/**
 * ICoordinate interface
 * 
 * {@link ICoordinate} is a feature type which represents a latitude/longitude
 * coordinate pair
 */
public interface ICoordinate {

	/**
	 * getLatitude returns the latitude coordinate
	 * 
	 * @return Latitude
	 */
	public double getLatitude();

	/**
	 * getLongitude returns the longitude coordinate
	 * 
	 * @return Longitude
	 */
	public double getLongitude();

}
