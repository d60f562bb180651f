/*
 * Stand-in: takes the place of hellocharts 1.5.8's LineChartView (same members) with what the app's changed copy
 * of the library had: it draws point bitmaps (PointBitmapLineChartRenderer), can snap a touch to the nearest
 * point, keeps a surrounding ViewPager from taking its drags, and its touch handler selects values from code.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import lecho.lib.hellocharts.gesture.LineChartTouchHandler;
import lecho.lib.hellocharts.listener.DummyLineChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.ChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.renderer.PointBitmapLineChartRenderer;

public class LineChartView extends AbstractChartView implements LineChartDataProvider {
    protected LineChartData data;
    protected LineChartOnValueSelectListener onValueTouchListener = new DummyLineChartOnValueSelectListener();

    public LineChartView(Context context) {
        this(context, null, 0);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchHandler = new LineChartTouchHandler(context, this);
        setChartRenderer(new PointBitmapLineChartRenderer(context, this, this));
        setLineChartData(LineChartData.generateDummyData());
    }

    @Override
    public LineChartData getLineChartData() {
        return data;
    }

    @Override
    public void setLineChartData(LineChartData data) {
        this.data = data == null ? LineChartData.generateDummyData() : data;
        super.onChartDataChange();
    }

    @Override
    public ChartData getChartData() {
        return data;
    }

    @Override
    public void callTouchListener() {
        SelectedValue selectedValue = chartRenderer.getSelectedValue();
        if (selectedValue.isSet()) {
            PointValue point = data.getLines().get(selectedValue.getFirstIndex()).getValues().get(selectedValue.getSecondIndex());
            onValueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), point);
        } else {
            onValueTouchListener.onValueDeselected();
        }
    }

    public LineChartOnValueSelectListener getOnValueTouchListener() {
        return onValueTouchListener;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener touchListener) {
        if (touchListener != null) {
            this.onValueTouchListener = touchListener;
        }
    }

    @Override
    public LineChartTouchHandler getTouchHandler() {
        return (LineChartTouchHandler) touchHandler;
    }

    /** The pager that holds the chart: it may not take the chart's drags. */
    public void setViewPager(ViewGroup viewPager) {
        getTouchHandler().setViewPager(viewPager);
    }

    public void setSnapToNearestEnabled(boolean snapToNearestEnabled) {
        getTouchHandler().setSnapToNearestEnabled(snapToNearestEnabled);
    }
}
