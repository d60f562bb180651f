/*
 * Applies LOW to a ChargingLevelSelector: moves the handle to the LOW point, bolds the low label
 * with the other two set to regular, and shows 3.2 as consumption.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

public class LowChargingLevelDecorator extends ChargingLevelDecorator {

    public LowChargingLevelDecorator(ChargingLevelSelector chargingLevelSelector) {
        super(chargingLevelSelector);
    }

    @Override
    public void setCircleDrag() {
        selector.circleDrag.setCurrentLevel(ChargingLevelSelector.Level.LOW);
    }

    @Override
    public void setFont() {
        setRegularFont(selector.mediumText, selector.highText);
        selector.lowText.setBoldFont();
    }

    @Override
    public void setElectricConsumption() {
        selector.setElectricConsumption(3.2f);
    }
}
