package me.grantland.widget;

public final class styleable {
    // Attribute resource ids for minTextSize, precision and sizeToFit
    public static final int[] AutofitTextView = {2130969098, 2130969154,
            2130969216};
    /**
     * Indexes into AutofitTextView; each must match its attribute's array position.
     */
    public static final int AutofitTextView_minTextSize = 0;
    public static final int AutofitTextView_precision = 1;
    public static final int AutofitTextView_sizeToFit = 2;
}
