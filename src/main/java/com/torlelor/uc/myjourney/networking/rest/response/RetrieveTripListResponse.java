/*
 * Holds one page of trips together with a status, a flag saying whether more trips remain, and the
 * inherited distance totals.
 */
package com.torlelor.uc.myjourney.networking.rest.response;

import com.torlelor.uc.myjourney.networking.rest.models.Trip;

import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

public class RetrieveTripListResponse extends BaseResponse {
    @Setter private boolean moreTrips;
    @Getter @Setter private int status;
    @Getter @Setter private Trip[] trips;

    /**
     * Written by hand so the boolean is read through getMoreTrips, while setMoreTrips is still
     * generated.
     */
    public boolean getMoreTrips() {
        return moreTrips;
    }

    /**
     * Arrays.toString formats each element with Trip.toString and gives "null" for a null array.
     */
    @Override
    public String toString() {
        return "RetrieveTripListResponse{" +
                "distanceTotal=" + getDistanceTotal() +
                ", distanceBusiness=" + getDistanceBusiness() +
                ", distancePrivate=" + getDistancePrivate() +
                ", distanceUncategorized=" + getDistanceUncategorized() +
                ", moreTrips=" + moreTrips +
                ", status=" + status +
                ", trips=" + Arrays.toString(trips) +
                '}';
    }
}
