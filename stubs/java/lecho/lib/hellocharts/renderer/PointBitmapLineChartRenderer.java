/*
 * Stand-in part: the line renderer of the app's changed hellocharts copy. It draws hellocharts 1.5.8's lines,
 * then the points of every line that has point bitmaps as those bitmaps (the top point and the selected point
 * with their own), and leaves out the points' margin when the data asks to ignore it.
 */
package lecho.lib.hellocharts.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.view.Chart;

public class PointBitmapLineChartRenderer extends LineChartRenderer {
    private final LineChartDataProvider dataProvider;

    public PointBitmapLineChartRenderer(Context context, Chart chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    public void onChartSizeChanged() {
        List<Line> hidden = hidePoints(dataProvider.getLineChartData().isIgnoreMargin());
        super.onChartSizeChanged();
        showPoints(hidden);
    }

    @Override
    public void onChartDataChanged() {
        List<Line> hidden = hidePoints(dataProvider.getLineChartData().isIgnoreMargin());
        super.onChartDataChanged();
        showPoints(hidden);
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        List<Line> bitmapLines = hidePoints(false);
        super.drawUnclipped(canvas);
        showPoints(bitmapLines);
        List<Line> lines = dataProvider.getLineChartData().getLines();
        for (Line line : bitmapLines) {
            int lineIndex = lines.indexOf(line);
            List<PointValue> values = line.getValues();
            for (int i = 0; i < values.size(); i++) {
                boolean highlighted = selectedValue.isSet() && selectedValue.getFirstIndex() == lineIndex
                        && selectedValue.getSecondIndex() == i;
                Bitmap bitmap = line.getPointBitmap(i, highlighted);
                float x = computator.computeRawX(values.get(i).getX());
                float y = computator.computeRawY(values.get(i).getY());
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, null);
            }
        }
    }

    /** Turns points off for every line that shows them (all, or only those drawn as bitmaps) and returns those lines. */
    private List<Line> hidePoints(boolean all) {
        List<Line> hidden = new ArrayList<>();
        LineChartData data = dataProvider.getLineChartData();
        for (Line line : data.getLines()) {
            if (line.hasPoints() && (all || line.getPointBitmap() != null)) {
                line.setHasPoints(false);
                hidden.add(line);
            }
        }
        return hidden;
    }

    private void showPoints(List<Line> hidden) {
        for (Line line : hidden) {
            line.setHasPoints(true);
        }
    }
}
