/*
 * Contract for a component that first receives a delegate and then builds a home-page view.
 */
package com.torlelor.uc.telepasspay.telepassinittab;

import android.view.View;

public interface TelepassInitObj {
    void provideInfoToTelepassInit(TelepassInitInterface helpInterface);

    View getHomePageView();
}
