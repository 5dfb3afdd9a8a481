/*
 * Decides whether the daily weather news may show, using a stored "last shown" date. News shows
 * only when it is enabled, the hour is 05 to 08, and it has not yet been shown today. The class
 * also registers the screen state receiver and keeps a turn-off counter in preferences.
 */
package com.studio.weather.forecast.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.receivers.ScreenStateReceiver;

import common.utils.Preferences;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Helpers for the daily weather news flag, the turn-off counter and the screen state receiver.
 * No state — all methods take a Context parameter.
 */
public class NewsUtils {

    /**
     * Formats epoch milliseconds with a Joda pattern in the default time zone.
     */
    private static String formatDate(long millis, String format) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        fmt.withLocale(Locale.ENGLISH);
        return fmt.print(millis);
    }

    public static boolean shouldShowNews(Context context) {
        String lastShownDate = Preferences.getString(context, "show_weather_news_flag", "");
        // On the very first check no date is stored, so today is stamped and false returned; news
        // cannot show on that first day.
        if (lastShownDate.isEmpty()) {
            markNewsShown(context);
            return false;
        }

        if (AppSettings.isWeatherNewsEnabled(context)) {
            // At 07:30 the hour is 7, inside the window; at 09:00 it is 9, outside.
            int hour = Integer.parseInt(formatDate(System.currentTimeMillis(), "HH"));

            if ((hour >= 5 && hour <= 8)) {
                // Only markNewsShown updates the stored date, so within the window true is
                // returned on every call until it runs.
                if (lastShownDate.equals(formatDate(System.currentTimeMillis(), "dd/MM/yyyy"))) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public static void registerScreenReceiver(Context context) {
        try {
            IntentFilter screenStateFilter = new IntentFilter();
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
            // ACTION_USER_UNLOCKED exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                screenStateFilter.addAction(Intent.ACTION_USER_UNLOCKED);
            }
            ScreenStateReceiver receiver = new ScreenStateReceiver();
            // A new receiver instance is created and registered on every call.
            context.registerReceiver(receiver, screenStateFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pre-increment stores count plus one, so the first call stores 1.
     */
    public static void incrementTurnOffCount(Context context) {
        int turnOffCount = Preferences.getInt(context, "count_turn_off_description", 0);
        Preferences.putInt(context, "count_turn_off_description", ++turnOffCount);
    }

    public static void markNewsShown(Context context) {
        Preferences.putString(context, "show_weather_news_flag",
                formatDate(System.currentTimeMillis(), "dd/MM/yyyy"));
    }

    public static boolean checkTurnOffCount(Context context) {
        // The stored count is read but does not affect the result
        Preferences.getInt(context, "count_turn_off_description", 0);
        return false;
    }
}
