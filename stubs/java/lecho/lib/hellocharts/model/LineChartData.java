/*
 * Stand-in: takes the place of hellocharts 1.5.8's LineChartData (same members) and adds what the app's changed
 * copy of the library had: threshold lines, and a switch that leaves out the margin kept around the points.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
    public static final float DEFAULT_BASE_VALUE = 0.0f;

    private List<Line> lines = new ArrayList<>();
    private List<Line> thresholdLines = new ArrayList<>();
    private float baseValue = DEFAULT_BASE_VALUE;
    private boolean ignoreMargin;

    public LineChartData() {
    }

    public LineChartData(List<Line> lines) {
        setLines(lines);
    }

    public LineChartData(LineChartData data) {
        super(data);
        baseValue = data.baseValue;
        ignoreMargin = data.ignoreMargin;
        for (Line line : data.lines) {
            lines.add(new Line(line));
        }
        for (Line line : data.thresholdLines) {
            thresholdLines.add(new Line(line));
        }
    }

    public static LineChartData generateDummyData() {
        List<PointValue> values = new ArrayList<>();
        values.add(new PointValue(0, 2));
        values.add(new PointValue(1, 4));
        values.add(new PointValue(2, 3));
        values.add(new PointValue(3, 4));
        List<Line> lines = new ArrayList<>();
        lines.add(new Line(values));
        return new LineChartData(lines);
    }

    @Override
    public void update(float scale) {
        for (Line line : lines) {
            line.update(scale);
        }
    }

    @Override
    public void finish() {
        for (Line line : lines) {
            line.finish();
        }
    }

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<Line>() : lines;
        return this;
    }

    /** Lines drawn across the chart as limits; kept apart from the data lines. */
    public List<Line> getThresholdLines() {
        return thresholdLines;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public LineChartData setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        return this;
    }

    public boolean isIgnoreMargin() {
        return ignoreMargin;
    }

    /** When set, the content area is not shrunk to keep whole points inside it. */
    public LineChartData setIgnoreMargin(boolean ignoreMargin) {
        this.ignoreMargin = ignoreMargin;
        return this;
    }
}
