/*
 * Holds the fixed SimpleDateFormat patterns that the unit settings list after the system format,
 * in display order.
 */
package com.studio.weather.forecast.utils.date;

/**
 * Date patterns offered in the unit settings, after the system format.
 */
public class DateFormatOptions {

    public static final String[] patterns = {"dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd", "dd-MM-yyyy",
            "MM-dd-yyyy", "yyyy-MM-dd", "dd MMM yyyy", "MMM dd, yyyy", "EEE, dd MMM yyyy"};
}
