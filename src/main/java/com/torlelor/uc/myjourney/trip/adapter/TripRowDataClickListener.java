/*
 * Callback that receives the TripCardRowData of a clicked trip row.
 */
package com.torlelor.uc.myjourney.trip.adapter;

import com.torlelor.uc.myjourney.view.model.TripCardRowData;

public interface TripRowDataClickListener {

    void onClicked(TripCardRowData tripCardRowData);

}
