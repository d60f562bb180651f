/*
 * Wraps the status code of a trip edit; the inherited distance totals stay at 0.
 */
package com.torlelor.uc.myjourney.networking.rest.response;

public class EditTripDetailResponse extends BaseResponse {
    private int statusCode;

    /**
     * Does not call a copy constructor, so all distance fields remain at their default of 0.
     */
    public EditTripDetailResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "EditTripDetailResponse{" +
                "statusCode=" + statusCode +
                '}';
    }
}
