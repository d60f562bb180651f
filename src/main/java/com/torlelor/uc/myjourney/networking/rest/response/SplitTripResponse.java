package com.torlelor.uc.myjourney.networking.rest.response;

/**
 * Answer of the split service: the trips the merged trip was split back into, plus the new
 * distance totals.
 */
public class SplitTripResponse extends RetrieveTripListResponse {
}
