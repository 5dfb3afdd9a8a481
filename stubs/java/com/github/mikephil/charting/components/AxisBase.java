// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), not served here: AxisBase.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * An axis: its range, where its labels go and how they read, and the look of its grid lines.
 * Labels are spread evenly over the whole range, labelCount of them, at least granularity apart.
 */
public class AxisBase extends ComponentBase {
    boolean drawLabels = true;
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    boolean centerAxisLabels;
    float granularity;
    int labelCount = 6;
    boolean customMinimum;
    float minimum;
    float maximum;
    IAxisValueFormatter formatter;
    DashPathEffect gridDash;
    int gridColor = Color.GRAY;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** Labels are drawn centred on their value instead of starting at it. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The labels always span the whole range, so force is implied. */
    public void setLabelCount(int count, boolean force) {
        // The force argument is ignored, so labels are always spread evenly over the whole range;
        // MPAndroidChart does that only when force is true, and otherwise picks rounded intervals.
        labelCount = count;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        minimum = min;
    }

    public float getAxisMinimum() {
        return minimum;
    }

    public float getAxisMaximum() {
        return maximum;
    }

    /** Called by the chart with its data's range; a minimum set by the app is kept. */
    public void setRange(float min, float max) {
        if (!customMinimum) {
            minimum = min;
        }
        maximum = Math.max(max, minimum + 1f);
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setGridDashedLine(DashPathEffect effect) {
        gridDash = effect;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float[] getLabelValues() {
        int count = labelCount;
        if (count < 1) {
            return new float[0];
        }
        float interval = count == 1 ? 0f : (maximum - minimum) / (count - 1);
        if (count > 1 && interval < granularity) {
            interval = granularity;
            count = (int) ((maximum - minimum) / interval) + 1;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = minimum + i * interval;
        }
        return values;
    }

    /** The formatter set by the app, or one that prints up to two decimals. */
    public IAxisValueFormatter getValueFormatter() {
        return formatter != null ? formatter : (value, axis) -> new DecimalFormat("#.##").format(value);
    }
}
