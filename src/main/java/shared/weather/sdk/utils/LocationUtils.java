/*
 * Getters and setters over a private preferences file named weather_sdk. The request builders read
 * it on every call, so a change applies to the next request. Missing values fall back to fixed
 * defaults: language en, an empty country and app ids, and the local forecast and place servers.
 * init fills the language once from the device locale.
 */
package shared.weather.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Locale;

/**
 * The SDK's settings: language and country of the requests, the API app ids and the base URLs of
 * the forecast and place servers.
 */
public class LocationUtils {
    public static final String DEFAULT_FORECAST_URL = "http://127.0.0.1:8091/";
    public static final String DEFAULT_PLACE_URL = "http://127.0.0.1:8092/";

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so any context passed in yields the same file.
        return context.getApplicationContext().getSharedPreferences("weather_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Takes the device language until one is saved.
     */
    public static void init(Context context) {
        // A saved language is never overwritten, so a chosen language survives restarts.
        // Locale.getLanguage supplies a code such as "fr".
        if (!prefs(context).contains("language")) saveLanguage(context, Locale.getDefault().getLanguage());
    }

    public static void saveCountry(Context context, String country) {
        prefs(context).edit().putString("country", country).apply();
    }

    public static String getCountry(Context context) {
        return prefs(context).getString("country", "");
    }

    public static void saveLanguage(Context context, String language) {
        prefs(context).edit().putString("language", language).apply();
    }

    public static String getLanguage(Context context) {
        // Falls back to "en" when init has not run and nothing is saved.
        return prefs(context).getString("language", "en");
    }

    public static void saveApiAppIds(Context context, String apiAppIds) {
        prefs(context).edit().putString("api_app_ids", apiAppIds).apply();
    }

    public static String getApiAppIds(Context context) {
        return prefs(context).getString("api_app_ids", "");
    }

    public static boolean isNavMenuHidden(Context context) {
        return prefs(context).getBoolean("nav_menu_hidden", false);
    }

    /**
     * A saved base replaces the default, and callers append path segments to it with Uri.Builder.
     */
    public static String getForecastUrl(Context context) {
        return prefs(context).getString("forecast_url", DEFAULT_FORECAST_URL);
    }

    public static void setForecastUrl(Context context, String url) {
        prefs(context).edit().putString("forecast_url", url).apply();
    }

    public static String getPlaceUrl(Context context) {
        return prefs(context).getString("place_url", DEFAULT_PLACE_URL);
    }

    public static void setPlaceUrl(Context context, String url) {
        prefs(context).edit().putString("place_url", url).apply();
    }

    /** The address that answers the caller's country code as plain text. */
    public static String getCountryCodeUrl(Context context) {
        // The two segments are added as given, so the slash between them is kept rather than
        // escaped.
        return Uri.parse(getPlaceUrl(context)).buildUpon().appendEncodedPath("pep/gcc").build().toString();
    }
}
