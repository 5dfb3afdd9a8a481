/*
 * Static helpers that send debug messages, and exceptions with their stack traces, to the Android
 * log under one shared tag.
 */
package common.utils;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "WeatherForecast";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
