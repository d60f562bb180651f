/*
 * Declares the callbacks a page uses to refetch charging status and to push a charging level to
 * its host.
 */
package com.torlelor.uc.myecontrol;

import com.torlelor.uc.myecontrol.helpers.PageView;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector;

public interface MyEControlView extends PageView {
    void getChargingStatus();

    void setChargingLevel(ChargingLevelSelector.Level level);
}
