/*
 * Stores the chosen app language in Preferences and applies it by overriding the locale of the
 * application's resources. initialize reapplies a saved language; setLanguage saves one and
 * applies it at once. LANGUAGE_AUTO means the system locale.
 */
package com.studio.weather.forecast.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import common.utils.Preferences;

/**
 * Applies the app language chosen in the language dialog.
 */
public class AppInitializer {

    public static final String LANGUAGE_AUTO = "auto";
    private static final String KEY_LANGUAGE = "app_language";

    /**
     * Applies the saved language to the app's resources (called before drawing outside an
     * activity, e.g. by widgets).
     */
    public static void initialize(Context context) {
        String language = getLanguage(context);
        // Auto leaves the resources untouched, so they keep the system locale.
        if (!LANGUAGE_AUTO.equals(language)) {
            applyLocale(context.getApplicationContext().getResources(), toLocale(language));
        }
    }

    /**
     * A key of R.array.key_language_support ("fr", "pt-BR" …), or LANGUAGE_AUTO.
     */
    public static String getLanguage(Context context) {
        return Preferences.getString(context, KEY_LANGUAGE, LANGUAGE_AUTO);
    }

    public static void setLanguage(Context context, String language) {
        Preferences.putString(context, KEY_LANGUAGE, language);
        Locale locale = LANGUAGE_AUTO.equals(language)
                ? Resources.getSystem().getConfiguration().locale : toLocale(language);
        applyLocale(context.getApplicationContext().getResources(), locale);
    }

    /**
     * The locale the resources currently use.
     */
    public static Locale resolveLocale(Resources resources) {
        return resources.getConfiguration().locale;
    }

    static Locale toLocale(String key) {
        // "pt-BR" splits into pt and BR, giving Locale("pt", "BR"); "fr" has one part and gives
        // Locale("fr").
        String[] parts = key.split("-");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(key);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        // Works on a copy of the current configuration so that only the locale changes.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
