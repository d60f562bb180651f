/*
 * Template for styling a ChargingLevelSelector at one level: decorate runs the handle, font and
 * consumption hooks in that order, and each subclass supplies the hooks for its level.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

import com.torlelor.common.ui.UCLTextView;

public abstract class ChargingLevelDecorator {
    protected ChargingLevelSelector selector;

    ChargingLevelDecorator(ChargingLevelSelector chargingLevelSelector) {
        selector = chargingLevelSelector;
    }

    abstract void setCircleDrag();

    abstract void setFont();

    abstract void setElectricConsumption();

    void setRegularFont(UCLTextView... textViews) {
        for (UCLTextView textView : textViews) {
            textView.setRegularFont();
        }
    }

    void decorate() {
        setCircleDrag();
        setFont();
        setElectricConsumption();
    }
}
