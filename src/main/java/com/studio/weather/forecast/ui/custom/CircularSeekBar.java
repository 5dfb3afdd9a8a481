/*
 * Draws a half-circle gauge: a faint full upper arc, an amber arc over progress/max of it, and a
 * filled dot at the end of the amber arc. setMax and setProgress only store values and invalidate;
 * onDraw works out all geometry from the current size.
 */
package com.studio.weather.forecast.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Half-circle track from sunrise (left) to sunset (right); the filled part and the sun dot show
 * progress out of max.
 */
public class CircularSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * progress is clamped against max when setProgress runs, so set max before progress.
     */
    private int max = 100;
    private int progress;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Example: with max 100, progress 130 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Three stroke widths are both the dot radius and the margin from the edges, so the dot
        // stays inside the view.
        float stroke = paint.getStrokeWidth() * 3;
        // The radius is limited by half the width and the full height because only the upper half
        // is drawn; the centre sits on the bottom edge, raised by the margin.
        float r = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f, cy = getHeight() - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Example: progress 25 of 100 sweeps 45 degrees; max 0 draws no progress rather than
        // dividing by zero.
        float sweep = max > 0 ? 180f * progress / max : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#80FFFFFF"));
        // Angle 180 is the left end, and a sweep of 180 runs clockwise over the top to the right
        // end.
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setColor(Color.parseColor("#FFC107"));
        canvas.drawArc(oval, 180, sweep, false, paint);
        // Example: a sweep of 90 gives 270 degrees, where cos is 0 and sin is -1, so the dot sits
        // at (cx, cy - r), the top of the arc.
        double a = Math.toRadians(180 + sweep);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), stroke, paint);
    }
}
