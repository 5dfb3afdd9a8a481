// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), not served here: ComponentBase.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

/** What axes and legend share: on/off, label text size and colour. */
public class ComponentBase {
    boolean enabled = true;
    float textSize = dp(10f);
    int textColor = Color.BLACK;

    static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** In dp, as in the library. */
    public void setTextSize(float size) {
        // No limits are applied here, unlike MPAndroidChart, which first clamps the size to
        // between 6 and 24 dp.
        textSize = dp(size);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
