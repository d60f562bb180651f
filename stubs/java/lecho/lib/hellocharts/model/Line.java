/*
 * Stand-in: the app's charts were built against a changed copy of hellocharts whose Line also draws its points
 * as bitmaps and marks one "top" point. Served hellocharts 1.5.8 lacks those members, so this class takes the
 * place of its Line (same members, plus the bitmap ones); PointBitmapLineChartRenderer draws the bitmaps.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Bitmap;
import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.LineChartValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.util.ChartUtils;

public class Line {
    public static final int UNINITIALIZED = 0;
    /** No point of the line is its top point. */
    public static final int NO_TOP_POINT = -1;

    private int color = ChartUtils.DEFAULT_COLOR;
    private int pointColor = UNINITIALIZED;
    private int darkenColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    private int areaTransparency = 64;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean hasLabels = false;
    private boolean hasLabelsOnlyForSelected = false;
    private boolean isCubic = false;
    private boolean isSquare = false;
    private boolean isFilled = false;
    private ValueShape shape = ValueShape.CIRCLE;
    private PathEffect pathEffect;
    private LineChartValueFormatter formatter = new SimpleLineChartValueFormatter();
    private List<PointValue> values = new ArrayList<>();
    private Bitmap pointBitmap;
    private Bitmap topPointBitmap;
    private Bitmap pointHighlightBitmap;
    private Bitmap topPointHighlightBitmap;
    private int topPoint = NO_TOP_POINT;

    public Line() {
    }

    public Line(List<PointValue> values) {
        setValues(values);
    }

    public Line(Line line) {
        color = line.color;
        pointColor = line.pointColor;
        darkenColor = line.darkenColor;
        areaTransparency = line.areaTransparency;
        strokeWidth = line.strokeWidth;
        pointRadius = line.pointRadius;
        hasPoints = line.hasPoints;
        hasLines = line.hasLines;
        hasLabels = line.hasLabels;
        hasLabelsOnlyForSelected = line.hasLabelsOnlyForSelected;
        isSquare = line.isSquare;
        isCubic = line.isCubic;
        isFilled = line.isFilled;
        shape = line.shape;
        pathEffect = line.pathEffect;
        formatter = line.formatter;
        pointBitmap = line.pointBitmap;
        topPointBitmap = line.topPointBitmap;
        pointHighlightBitmap = line.pointHighlightBitmap;
        topPointHighlightBitmap = line.topPointHighlightBitmap;
        topPoint = line.topPoint;
        for (PointValue pointValue : line.values) {
            values.add(new PointValue(pointValue));
        }
    }

    public void update(float scale) {
        for (PointValue value : values) {
            value.update(scale);
        }
    }

    public void finish() {
        for (PointValue value : values) {
            value.finish();
        }
    }

    public List<PointValue> getValues() {
        return values;
    }

    public void setValues(List<PointValue> values) {
        this.values = values == null ? new ArrayList<PointValue>() : values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        if (pointColor == UNINITIALIZED) {
            darkenColor = ChartUtils.darkenColor(color);
        }
        return this;
    }

    public int getPointColor() {
        return pointColor == UNINITIALIZED ? color : pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        darkenColor = ChartUtils.darkenColor(pointColor == UNINITIALIZED ? color : pointColor);
        return this;
    }

    public int getDarkenColor() {
        return darkenColor;
    }

    public int getAreaTransparency() {
        return areaTransparency;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        if (hasLabels) {
            hasLabelsOnlyForSelected = false;
        }
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        if (hasLabelsOnlyForSelected) {
            hasLabels = false;
        }
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public boolean isCubic() {
        return isCubic;
    }

    public Line setCubic(boolean isCubic) {
        this.isCubic = isCubic;
        if (isSquare) {
            setSquare(false);
        }
        return this;
    }

    public boolean isSquare() {
        return isSquare;
    }

    public Line setSquare(boolean isSquare) {
        this.isSquare = isSquare;
        if (isCubic) {
            setCubic(false);
        }
        return this;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public Line setFilled(boolean isFilled) {
        this.isFilled = isFilled;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }

    public LineChartValueFormatter getFormatter() {
        return formatter;
    }

    public Line setFormatter(LineChartValueFormatter formatter) {
        if (formatter != null) {
            this.formatter = formatter;
        }
        return this;
    }

    public Bitmap getPointBitmap() {
        return pointBitmap;
    }

    public Line setPointBitmap(Bitmap pointBitmap) {
        this.pointBitmap = pointBitmap;
        return this;
    }

    public Bitmap getTopPointBitmap() {
        return topPointBitmap;
    }

    public Line setTopPointBitmap(Bitmap topPointBitmap) {
        this.topPointBitmap = topPointBitmap;
        return this;
    }

    public Bitmap getPointHighlightBitmap() {
        return pointHighlightBitmap;
    }

    public Line setPointHighlightBitmap(Bitmap pointHighlightBitmap) {
        this.pointHighlightBitmap = pointHighlightBitmap;
        return this;
    }

    public Bitmap getTopPointHighlightBitmap() {
        return topPointHighlightBitmap;
    }

    public Line setTopPointHighlightBitmap(Bitmap topPointHighlightBitmap) {
        this.topPointHighlightBitmap = topPointHighlightBitmap;
        return this;
    }

    /** Index in getValues() of the point drawn with the top bitmaps, or NO_TOP_POINT. */
    public int getTopPoint() {
        return topPoint;
    }

    public Line setTopPoint(int topPoint) {
        this.topPoint = topPoint;
        return this;
    }

    /** The bitmap that stands for the value at index, highlighted or not; null when the line draws shapes. */
    public Bitmap getPointBitmap(int index, boolean highlighted) {
        boolean top = index == topPoint;
        Bitmap bitmap = highlighted ? (top ? topPointHighlightBitmap : pointHighlightBitmap) : null;
        if (bitmap == null) {
            bitmap = top ? topPointBitmap : pointBitmap;
        }
        return bitmap != null ? bitmap : pointBitmap;
    }
}
