/*
 * Callback that StartParkingNotifications invokes when its request finishes, on success or
 * failure.
 */
package com.torlelor.uc.telepasspay.parkingpayment.model;

public interface StartNotificationsListener {

    void executed();
}
