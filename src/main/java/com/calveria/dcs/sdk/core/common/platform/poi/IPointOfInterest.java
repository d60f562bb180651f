package com.calveria.dcs.sdk.core.common.platform.poi;

import com.calveria.dcs.sdk.core.common.platform.INamed;

/**
 * IPointOfInterest interface
 *
 * {@link IPointOfInterest} is a feature type which represents an interesting geographical place.
 */
public interface IPointOfInterest extends INamed, ICoordinate
{

    /**
     * getPostalCode returns the postal code associated with the POI query result
     *
     * @return Postal Code
     */
    public int getPostalCode();

    /**
     * getStreetAddress returns the complete street address associated with the POI query result
     *
     * @return Street Address
     */
    public String getStreetAddress();

    /**
     * getSuiteAddress returns the suite address associated with the POI query result
     *
     * @return Suite Address
     */
    public String getSuiteAddress();

    /**
     * getFullAddress returns the complete address associated with the POI query result
     *
     * @return Full Address
     */
    public String getFullAddress();

    /**
     * getCity returns the city associated with the POI query result
     *
     * @return City
     */
    public String getCity();

    /**
     * getCountry returns the country associated with the POI query result
     *
     * @return Country
     */
    public String getCountry();

    /**
     * getRegion returns the region associated with the POI query result
     *
     * @return Region
     */
    public String getRegion();

    /**
     * getPhoneNumber returns the phone number associated with the POI query result
     *
     * @return Phone Number
     */
    public String getPhoneNumber();

    /**
     * getEmail returns the email associated with the POI query result
     *
     * @return Email
     */
    public String getEmail();

}
