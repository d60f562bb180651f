/*
 * Contract that registers a Telepass Pay delegate and builds the home-page entry view.
 */
package com.torlelor.uc.telepasspay;

import android.view.View;

public interface TelepassPayObj {
    void provideInfoToTelepassPay(TelepassPayInterface telelepassPayInterface);
    View getHomePageView();
}
