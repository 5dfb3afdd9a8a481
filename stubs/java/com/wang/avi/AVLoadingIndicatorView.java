// Stand-in for com.wang.avi.AVLoadingIndicatorView (AVLoadingIndicatorView library), which is not
// served here. Only the members the app calls; it draws a ring of dots while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These dots are static and white; unlike the library, nothing animates, and the indicator
        // style and colour set through attributes are ignored.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.75f;
        for (int i = 0; i < 8; i++) {
            double a = Math.PI * i / 4;
            canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), r / 6f, paint);
        }
    }
}
