/*
 * Draws one series of floats scaled against its largest value, with an optional filled area,
 * dashed drop lines, dots, bottom labels and popup texts. Setters only store a value and call
 * invalidate, and onDraw computes every figure afresh. The lists may therefore be set in any order
 * and may differ in length: the float list decides how many points there are, and labels beyond it
 * are ignored.
 */
package com.studio.weather.forecast.ui.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A single-series line chart: one point per column, spread over the width between the paddings.
 * Values are drawn relative to the largest one; each point can carry a popup text above it and a
 * label along the bottom.
 */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<String> dataTextList = new ArrayList<>();
    private ArrayList<Float> floatDataList = new ArrayList<>();
    private int color;
    private int colorPopup;
    private boolean drawDotLine;
    private boolean filled;
    /**
     * 1 shows a popup over every point; 0 shows none.
     */
    private int showPopup;
    /**
     * Text size in pixels. It also sets the vertical margins: the plot runs from 2.5 text sizes
     * below the top to 2 text sizes above the bottom.
     */
    private float popupTextSize;
    private final float density;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        popupTextSize = 10 * density;
    }

    public void setColor(int color) { this.color = color; invalidate(); }

    public void setDrawDotLine(boolean drawDotLine) { this.drawDotLine = drawDotLine; invalidate(); }

    /**
     * Takes sp and converts it with scaledDensity, so the user's font scale applies; the
     * constructor's default of 10 uses plain density instead.
     */
    public void setPopupTextSize(int sp) { popupTextSize = sp * getResources().getDisplayMetrics().scaledDensity; invalidate(); }

    public void setFilled(boolean filled) { this.filled = filled; invalidate(); }

    public void setColorPopup(int colorPopup) { this.colorPopup = colorPopup; invalidate(); }

    public void setShowPopup(int showPopup) { this.showPopup = showPopup; invalidate(); }

    public void setBottomTextList(ArrayList<String> list) { bottomTextList = list; invalidate(); }

    public void setDataTextList(ArrayList<String> list) { dataTextList = list; invalidate(); }

    /**
     * The list is kept as given rather than copied, and it must not be null, since onDraw reads
     * its size first.
     */
    public void setFloatDataList(ArrayList<Float> list) { floatDataList = list; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = floatDataList.size();
        if (n == 0) return;
        // Starting at 1 keeps the scale from dividing by zero when every value is 0. For example,
        // values 2 and 4 put the 4 at the top and the 2 halfway down.
        float max = 1;
        for (Float v : floatDataList) max = Math.max(max, v);
        // Each point sits in the middle of an equal column: with 300 px of inner width and 3
        // points, columns are 100 px wide and x is paddingLeft + 50, 150 and 250.
        float column = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float top = popupTextSize * 2.5f, bottom = getHeight() - popupTextSize * 2;
        float[] xs = new float[n], ys = new float[n];
        path.reset();
        for (int i = 0; i < n; i++) {
            xs[i] = getPaddingLeft() + column * (i + 0.5f);
            // With a text size of 10 and a height of 200, top is 25 and bottom is 180; with max 4,
            // a value of 2 maps to 180 - 155 * 0.5 = 102.5.
            ys[i] = bottom - (bottom - top) * floatDataList.get(i) / max;
            if (i == 0) path.moveTo(xs[i], ys[i]); else path.lineTo(xs[i], ys[i]);
        }
        paint.setColor(color);
        paint.setTextSize(popupTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        if (filled) {
            // A copy is used so the closing edges along the bottom do not end up in the line
            // stroked next.
            Path area = new Path(path);
            area.lineTo(xs[n - 1], bottom);
            area.lineTo(xs[0], bottom);
            area.close();
            paint.setStyle(Paint.Style.FILL);
            // The fill is faint, and alpha goes back to 255 afterwards because the same paint
            // strokes the line.
            paint.setAlpha(60);
            canvas.drawPath(area, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawPath(path, paint);
        if (drawDotLine) {
            paint.setStrokeWidth(density);
            paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
            for (int i = 0; i < n; i++) canvas.drawLine(xs[i], ys[i], xs[i], bottom, paint);
            // The dash effect is cleared so the dots drawn next are not dashed.
            paint.setPathEffect(null);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(xs[i], ys[i], 3 * density, paint);
            if (i < bottomTextList.size()) canvas.drawText(bottomTextList.get(i), xs[i], getHeight() - popupTextSize / 2, paint);
        }
        if (showPopup == 1) {
            paint.setColor(colorPopup);
            for (int i = 0; i < n && i < dataTextList.size(); i++) {
                // Only as many popups are drawn as both lists have entries; each sits one text
                // size above its point.
                canvas.drawText(dataTextList.get(i), xs[i], ys[i] - popupTextSize, paint);
            }
        }
    }
}
