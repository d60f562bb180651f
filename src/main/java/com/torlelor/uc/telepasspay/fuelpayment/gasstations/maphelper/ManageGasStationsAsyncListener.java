/*
 * Signals that station processing has ended, whether or not anything changed.
 */
package com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper;

public interface ManageGasStationsAsyncListener {
    void onFinished();
}
