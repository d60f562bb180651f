/*
 * Stand-in: hellocharts 1.5.8's listener plus onValueHighlighted, which the app's changed copy of the library
 * called when a value is selected from code (LineChartTouchHandler.selectValue) rather than by a touch.
 */
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.PointValue;

public interface LineChartOnValueSelectListener extends OnValueDeselectListener {

    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    default void onValueHighlighted(int lineIndex, int pointIndex, PointValue value) {
    }
}
