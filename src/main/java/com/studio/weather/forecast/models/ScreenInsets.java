/*
 * Plain mutable holder filled from JSON by field name; a side that is not set keeps the int
 * default 0.
 */
package com.studio.weather.forecast.models;

/**
 * Insets in dp, parsed from the "radar_margin" remote config JSON, e.g. {"top":40,"bottom":0}.
 */
public class ScreenInsets {
    public int top;
    public int bottom;
    public int left;
    public int right;
}
