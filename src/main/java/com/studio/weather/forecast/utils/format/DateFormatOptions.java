package com.studio.weather.forecast.utils.format;

/**
 * Radar preview settings (not date patterns).
 */
public class DateFormatOptions {

    /**
     * The layer type the radar preview opens on: the name of RadarLayerType.WIND.
     */
    public static final String DEFAULT = "WIND";
}
