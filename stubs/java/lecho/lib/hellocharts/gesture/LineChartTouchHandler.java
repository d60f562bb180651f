/*
 * Stand-in part: the touch handler of the app's changed hellocharts copy. A value can be selected from code
 * (listeners hear onValueHighlighted); with snap-to-nearest a touch selects the point nearest to the finger
 * along x, and a ViewPager around the chart is kept from taking the drag.
 */
package lecho.lib.hellocharts.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;

import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.LineChartView;

public class LineChartTouchHandler extends ChartTouchHandler {
    private final LineChartView lineChart;
    private ViewParent viewPager;
    private boolean snapToNearestEnabled;

    public LineChartTouchHandler(Context context, LineChartView chart) {
        super(context, chart);
        this.lineChart = chart;
    }

    public void setViewPager(ViewParent viewPager) {
        this.viewPager = viewPager;
    }

    public boolean isSnapToNearestEnabled() {
        return snapToNearestEnabled;
    }

    public void setSnapToNearestEnabled(boolean snapToNearestEnabled) {
        this.snapToNearestEnabled = snapToNearestEnabled;
    }

    /** Selects the value as a touch would, and tells the listener it was highlighted. */
    public void selectValue(int lineIndex, int valueIndex) {
        List<Line> lines = lineChart.getLineChartData().getLines();
        if (lineIndex < 0 || lineIndex >= lines.size()) return;
        List<PointValue> values = lines.get(lineIndex).getValues();
        if (valueIndex < 0 || valueIndex >= values.size()) return;
        selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.NONE);
        lineChart.getChartRenderer().selectValue(selectedValue);
        lineChart.getOnValueTouchListener().onValueHighlighted(lineIndex, valueIndex, values.get(valueIndex));
        lineChart.postInvalidateOnAnimation();
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        if (!snapToNearestEnabled || !isValueTouchEnabled()) {
            return super.handleTouchEvent(event);
        }
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return false;
        }
        int nearestLine = -1, nearestValue = -1;
        float nearestDistance = Float.MAX_VALUE;
        List<Line> lines = lineChart.getLineChartData().getLines();
        for (int l = 0; l < lines.size(); l++) {
            if (!lines.get(l).hasPoints()) continue;
            List<PointValue> values = lines.get(l).getValues();
            for (int v = 0; v < values.size(); v++) {
                float distance = Math.abs(lineChart.getChartComputator().computeRawX(values.get(v).getX()) - event.getX());
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestLine = l;
                    nearestValue = v;
                }
            }
        }
        if (nearestLine < 0 || (selectedValue.isSet() && selectedValue.getFirstIndex() == nearestLine
                && selectedValue.getSecondIndex() == nearestValue)) {
            return false;
        }
        selectedValue.set(nearestLine, nearestValue, SelectedValue.SelectedValueType.NONE);
        lineChart.selectValue(selectedValue);
        return true;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event, ViewParent viewParent, ContainerScrollType containerScrollType) {
        return snapToNearestEnabled ? handleTouchEvent(event) : super.handleTouchEvent(event, viewParent, containerScrollType);
    }
}
