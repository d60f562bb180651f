/*
 * Adds distance totals for business, private, total and uncategorized trips to the trip response
 * returned for a join.
 */
package com.torlelor.uc.myjourney.networking.rest.response;

import lombok.Getter;
import lombok.Setter;

public class JoinTripResponse extends TripResponse {
    @Getter @Setter private int distanceBusiness;
    @Getter @Setter private int distancePrivate;
    @Getter @Setter private int distanceTotal;
    @Getter @Setter private int distanceUncategorized;
}
