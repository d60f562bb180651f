package com.torlelor.uc.myjourney.trip;

import com.torlelor.uc.myjourney.view.model.TripCardRowData;

/**
 * Listener told when a trip card becomes selected or unselected.
 */
public interface MyJourneyTripSelector {

    /**
     * Callback for trip selected
     * @param selected trip
     */
    void onSelected(TripCardRowData selected);

    /**
     * Callback for trip unselected
     * @param unselected trip
     */
    void onUnselected(TripCardRowData unselected);
}
