/*
 * Holds the app's build-time switches as constants, plus one mutable network flag that the ad
 * helpers read.
 */
package com.studio.weather.forecast;

/**
 * Build-time switches of the app. Values keep the pager layout, the home page with graphs and
 * radar preview, and ads on; the pro version is off.
 */
public class AppConfig {

    /**
     * Static final boolean constants are inlined into every class that reads them, so changing one
     * takes effect only after those classes are rebuilt.
     */
    public static final boolean USE_MAIN_ACTIVITY = false;
    public static final boolean USE_PAGER_LAYOUT = true;
    public static final boolean SHOW_ADS = true;
    public static final boolean IS_PRO_VERSION = false;
    public static final boolean isFree = false;
    public static final boolean TRACK_SELECTED_ADDRESS = true;
    public static final boolean DISABLE_ICON_BACKGROUND = false;
    public static final boolean hideLocaleSettings = false;

    /**
     * Cached network flag read by the ad helpers.
     */
    public static boolean isInternetAvailable = true;
}
