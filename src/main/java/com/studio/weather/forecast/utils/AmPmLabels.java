/*
 * Formats times and dates for display in a given time zone. formatDate and formatTime read the
 * date and time format settings from AppSettings and hand the pattern to DimenUtils.formatDate.
 * format uses a pattern the caller supplies, and getLabel returns the default locale's AM or PM
 * marker.
 */
package com.studio.weather.forecast.utils;

import android.content.Context;
import android.text.TextUtils;

import com.studio.weather.forecast.data.prefs.AppSettings;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import common.utils.DimenUtils;

/**
 * Clock and date labels that follow the time and date format settings.
 */
public class AmPmLabels {

    /**
     * The current time in the zone tz.
     */
    public static CharSequence format(TimeZone tz, String pattern) {
        // A new formatter per call, since SimpleDateFormat holds mutable state and must not be
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(tz);
        return format.format(new Date());
    }

    /**
     * Today's date in the zone tzId: the weekday, then the date in the chosen date format.
     */
    public static String formatDate(Context context, String tzId) {
        return formatDate(context, System.currentTimeMillis(), tzId);
    }

    /**
     * The date of millis in the zone tzId: the weekday, then the date in the chosen date format.
     */
    public static String formatDate(Context context, long millis, String tzId) {
        String pattern = AppSettings.getDateFormat(context);
        String weekday = DimenUtils.formatDate(millis, tzId, "EEEE");
        // An unset pattern or SYSTEM_DATE_FORMAT falls back to the device's medium date format,
        // set to tzId so that the date agrees with the weekday.
        if (TextUtils.isEmpty(pattern) || "SYSTEM_DATE_FORMAT".equals(pattern)) {
            DateFormat format = android.text.format.DateFormat.getMediumDateFormat(context);
            format.setTimeZone(TimeZone.getTimeZone(tzId));
            return weekday + ", " + format.format(new Date(millis));
        }
        return weekday + ", " + DimenUtils.formatDate(millis, tzId, pattern);
    }

    /**
     * A time in the zone tzId, "hh:mm a" or "HH:mm" per the time format setting.
     */
    public static String formatTime(Context context, long millis, String tzId) {
        return DimenUtils.formatDate(millis, tzId, AppSettings.is12HourFormat(context) ? "hh:mm a" : "HH:mm");
    }

    public static String getLabel(boolean isMorning) {
        // Index 0 is the AM string and index 1 the PM string, taken from the default locale.
        return DateFormatSymbols.getInstance().getAmPmStrings()[isMorning ? 0 : 1];
    }
}
