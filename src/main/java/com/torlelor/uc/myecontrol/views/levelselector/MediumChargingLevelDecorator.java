/*
 * Applies MEDIUM to a ChargingLevelSelector: moves the handle to the MEDIUM point, bolds the
 * medium label with the other two set to regular, and shows 5.4 as consumption.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

public class MediumChargingLevelDecorator extends ChargingLevelDecorator {
    public MediumChargingLevelDecorator(ChargingLevelSelector chargingLevelSelector) {
        super(chargingLevelSelector);
    }

    @Override
    public void setCircleDrag() {
        selector.circleDrag.setCurrentLevel(ChargingLevelSelector.Level.MEDIUM);
    }

    @Override
    public void setFont() {
        setRegularFont(selector.lowText, selector.highText);
        selector.mediumText.setBoldFont();
    }

    @Override
    public void setElectricConsumption() {
        selector.setElectricConsumption(5.4f);
    }
}
