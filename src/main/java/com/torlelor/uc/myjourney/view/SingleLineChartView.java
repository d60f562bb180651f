/*
 * Draws one horizontal round-capped bar, 8dp thick, split into colored segments in proportion to
 * each entry's value. onDraw computes a width and a start point for every entry, stores them back
 * on the entries, and then strokes them. With no data, it draws a single gray line inset by startX
 * on both sides.
 */
package com.torlelor.uc.myjourney.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.myjourney.view.model.SingleLineChartData;

import java.util.List;

public class SingleLineChartView extends View {
    private List<SingleLineChartData> dataSet;
    private final Paint paint = new Paint();
    private int startY;
    private float startX = 0;

    public SingleLineChartView(Context context) {
        super(context);
        init();
    }

    public SingleLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With null or empty data, the gray line spans the view width minus 4dp on each side.
        if (dataSet == null || dataSet.isEmpty())
            drawLine(canvas, (int) (getWidth() - startX * 2), ContextCompat.getColor(getContext(), R.color.gray2), startX);
        else {
            float totalDistance = 0;

            for (int i = 0; i < dataSet.size(); ++i) {
                totalDistance += dataSet.get(i).getValue();
            }

            float cursor = 0;

            int seperatorSize = MyJourneyUtil.dp(getContext(), 4);
            // Example at 1px per dp with a width of 208: totalWidth is 200, and values 30 and 70
            // give cursors of 60 then 200, so the first width is 56 after the 4px gap and the last
            // is 200.
            float totalWidth = getWidth() - seperatorSize * 2;

            // widths are cumulative from the same start point; drawn back to front so earlier segments overlay later ones
            for (int i = 0; i < dataSet.size(); ++i) {
                float w = totalWidth * dataSet.get(i).getValue() / totalDistance;
                cursor += w;
                float width;
                // The gap is taken only when a non-zero entry follows and the segment is longer
                // than two gaps, so very short segments and the final one are not shortened.
                if (i < dataSet.size() - 1 && dataSet.get(i + 1).getValue() != 0 && cursor > seperatorSize * 2) {
                    width = cursor - seperatorSize;
                } else {
                    width = cursor;
                }
                dataSet.get(i).setWidth(width);
                dataSet.get(i).setStartPoint(startX);
            }

            for (int i = dataSet.size() - 1; i >= 0 ; --i) {
                if (dataSet.get(i).getValue() != 0)
                    drawLine(canvas,dataSet.get(i).getWidth(), dataSet.get(i).getColor(), dataSet.get(i).getStartPoint());
            }
        }
    }

    public void setDataSet(List<SingleLineChartData> dataSet) {
        this.dataSet = dataSet;
        // Besides storing the list, this makes the view visible and resets startX to 4dp, the same
        // value init sets.
        this.setVisibility(View.VISIBLE);
        startX = MyJourneyUtil.dp(getContext(), 4);

    }

    private void drawLine(Canvas canvas, float width, int color, float startPoint) {

        paint.setColor(color);
        canvas.drawLine(startPoint, startY, width + startPoint, startY, paint);
    }

    private void init() {
        startX = MyJourneyUtil.dp(getContext(), 4);
        // startY is half of the 8dp stroke, so the bar's top edge sits at the top of the view.
        startY = MyJourneyUtil.dp(getContext(), 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(MyJourneyUtil.dp(getContext(), 8));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }
}
