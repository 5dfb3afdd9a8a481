// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), not served here: LineChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * A static line chart: it draws the lines and points it is given (with the filled area when asked),
 * the y-axis grid lines, and the axis labels through the axes' formatters. It has no gestures and
 * no grid background, so the switches for those have nothing to turn off.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The legend is handed out for setup but never drawn in this stub, unlike MPAndroidChart,
     * which draws it by default.
     */
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The description is stored but never drawn here, unlike MPAndroidChart, which draws its text
     * in a corner of the chart.
     */
    private Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * This and the other touch switches below do nothing in this stub, which handles no gestures,
     * unlike MPAndroidChart, where they turn dragging, scaling, pinch zoom and touch handling on
     * or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * No grid background is ever drawn here, unlike MPAndroidChart, which fills the plot area
     * behind the grid when this is on.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /** Room around the plot area, in pixels, for the axis labels. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // Values are kept as pixels and are the only margin, whereas MPAndroidChart converts them
        // from dp and adds them to offsets it computes for the axis labels.
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public LineData getData() {
        return data;
    }

    /** Takes the data and sets the axes' ranges from it. */
    public void setData(LineData data) {
        this.data = data;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (data.getEntryCount() > 0) {
            xAxis.setRange(xMin, xMax);
            axisLeft.setRange(yMin, yMax);
            axisRight.setRange(yMin, yMax);
        }
    }

    /** Drops the data: the chart shows the no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Empties the data's lines. */
    public void clearValues() {
        if (data != null) {
            data.clearValues();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = offsetLeft, top = offsetTop, right = getWidth() - offsetRight, bottom = getHeight() - offsetBottom;
        paint.setPathEffect(null);
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawYAxis(canvas, axisLeft, left, top, right, bottom, true);
        drawYAxis(canvas, axisRight, left, top, right, bottom, false);
        // Centred labels sit in the middle of equal slots, and the points with them.
        int slots = xAxis.getLabelValues().length;
        if (xAxis.isCenterAxisLabelsEnabled() && slots > 0) {
            float half = (right - left) / slots / 2f;
            left += half;
            right -= half;
        }
        drawXAxis(canvas, left, top, right, bottom);
        for (LineDataSet set : data.getDataSets()) {
            Path line = new Path();
            float firstX = 0, lastX = 0;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float px = toPx(xAxis, e.getX(), left, right), py = toPy(axisLeft, e.getY(), top, bottom);
                if (i == 0) {
                    line.moveTo(px, py);
                    firstX = px;
                } else {
                    line.lineTo(px, py);
                }
                lastX = px;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getEntries()) {
                float px = toPx(xAxis, e.getX(), left, right), py = toPy(axisLeft, e.getY(), top, bottom);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, dp(4f), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, dp(2f), paint);
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float left, float top, float right, float bottom, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        for (float value : axis.getLabelValues()) {
            float y = toPy(axis, value, top, bottom);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                paint.setColor(axis.getGridColor());
                paint.setPathEffect(axis.getGridDashPathEffect());
                Path grid = new Path();
                grid.moveTo(left, y);
                grid.lineTo(right, y);
                canvas.drawPath(grid, paint);
                paint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                setTextPaint(axis, isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), isLeft ? left - dp(4f) : right + dp(4f), y + axis.getTextSize() / 3f, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawLine(isLeft ? left : right, top, isLeft ? left : right, bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        for (float value : xAxis.getLabelValues()) {
            float x = toPx(xAxis, value, left, right);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                setTextPaint(xAxis, xAxis.isCenterAxisLabelsEnabled() ? Paint.Align.CENTER : Paint.Align.LEFT);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value, xAxis), x, atBottom ? bottom + xAxis.getTextSize() + dp(4f) : top - dp(4f), paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, atBottom ? bottom : top, right, atBottom ? bottom : top, paint);
        }
    }

    private void setTextPaint(AxisBase axis, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize());
        paint.setTextAlign(align);
    }

    private static float toPx(AxisBase axis, float value, float left, float right) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return left + (value - axis.getAxisMinimum()) / range * (right - left);
    }

    private static float toPy(AxisBase axis, float value, float top, float bottom) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return bottom - (value - axis.getAxisMinimum()) / range * (bottom - top);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
