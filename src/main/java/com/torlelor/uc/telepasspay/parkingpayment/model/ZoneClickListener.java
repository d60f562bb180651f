/*
 * Callback that ZonePageAdapter invokes with a row's data when that zone row is tapped.
 */
package com.torlelor.uc.telepasspay.parkingpayment.model;

import com.torlelor.uc.telepasspay.parkingpayment.data.ZonePageRecyclerViewData;

public interface ZoneClickListener {

    void onClicked(final ZonePageRecyclerViewData value);
}
