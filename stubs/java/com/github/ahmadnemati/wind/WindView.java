// Stand-in for com.github.ahmadnemati.wind.WindView of the WindView library
// (jitpack com.github.AhmadNemati:WindView), which is not served here. Only the members the app
// calls; it draws the wind and pressure values it is given, with turning blades while started.
package com.github.ahmadnemati.wind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.ahmadnemati.wind.enums.TrendType;

public class WindView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String windText = "";
    private String barometerText = "";
    private String windDirectionText = "";
    private String pressureUnit = "";
    private String windSpeedUnit = "";
    private float pressure;
    private float windSpeed;
    private TrendType trendType;
    private boolean running;
    private float angle;

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWindText(String text) { windText = text; update(); }

    public void setBarometerText(String text) { barometerText = text; update(); }

    public void setWindDirectionText(String text) { windDirectionText = text; update(); }

    public void setPressure(float value) { pressure = value; update(); }

    public void setPressureUnit(String unit) { pressureUnit = unit; update(); }

    public void setWindSpeed(float value) { windSpeed = value; update(); }

    public void setWindSpeedUnit(String unit) { windSpeedUnit = unit; update(); }

    public void setTrendType(TrendType type) { trendType = type; update(); }

    public void start() { running = true; invalidate(); }

    public void stop() { running = false; }

    // What is drawn is also given as the content description, for accessibility.
    private void update() {
        setContentDescription(getWindLine() + "\n" + getPressureLine());
        invalidate();
    }

    private String getWindLine() {
        return windText + " " + Math.round(windSpeed) + windSpeedUnit + windDirectionText;
    }

    private String getPressureLine() {
        return barometerText + " " + Math.round(pressure) + pressureUnit + (trendType == TrendType.UP ? " \u2191" : "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 4, cx = r + 8, cy = h / 2 - r / 2;
        paint.setStrokeWidth(4);
        canvas.drawLine(cx, cy, cx, h - 8, paint);
        for (int i = 0; i < 3; i++) {
            double a = Math.toRadians(angle + i * 120);
            canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), paint);
        }
        float x = cx + r + 16;
        canvas.drawText(getWindLine(), x, h / 2 - paint.getTextSize() / 2, paint);
        canvas.drawText(getPressureLine(), x, h / 2 + paint.getTextSize(), paint);
        if (running) {
            // The blades turn faster with more wind.
            angle = (angle + 2 + windSpeed / 5) % 360;
            postInvalidateDelayed(40);
        }
    }
}
