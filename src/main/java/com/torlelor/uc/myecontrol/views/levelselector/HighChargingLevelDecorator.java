/*
 * Applies HIGH to a ChargingLevelSelector: moves the handle to the HIGH point, bolds the high
 * label with the other two set to regular, and shows 7.6 as consumption.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

public class HighChargingLevelDecorator extends ChargingLevelDecorator {

    public HighChargingLevelDecorator(ChargingLevelSelector chargingLevelSelector) {
        super(chargingLevelSelector);
    }

    @Override
    public void setCircleDrag() {
        selector.circleDrag.setCurrentLevel(ChargingLevelSelector.Level.HIGH);
    }

    @Override
    public void setFont() {
        setRegularFont(selector.lowText, selector.mediumText);
        selector.highText.setBoldFont();
    }

    @Override
    public void setElectricConsumption() {
        selector.setElectricConsumption(7.6f);
    }
}
