/*
 * Turns forecast values into display text in the user's units, plus small helpers for collections,
 * images, times and language. Each format method reads the chosen unit from AppSettings and
 * converts with one of the plain conversion methods. It then passes the number and unit label to
 * withUnit, which appends the label only when asked. Times go through DimenUtils.formatDate with
 * fixed patterns.
 */
package com.studio.weather.forecast.utils;

import android.content.Context;
import android.icu.util.ULocale;
import android.os.Build;
import android.widget.ImageView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.PressureUnit;
import com.studio.weather.forecast.models.WindSpeedUnit;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Locale;

import common.utils.DimenUtils;

/**
 * Conversions and formats of forecast values. The forecast gives temperatures in °F, wind speed
 * in mph, pressure in hPa and precipitation in mm; the format methods convert them to the units
 * chosen in AppSettings.
 */
public class UnitConverter {

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    // region images

    /**
     * Shows res, or the placeholder when res is 0.
     */
    public static void loadImage(Context context, int res, int placeholder, ImageView imageView) {
        // 0 means no resource id, hence the fallback; placeholder itself is not checked.
        imageView.setImageResource(res != 0 ? res : placeholder);
    }

    public static void loadImage(Context context, int res, ImageView imageView) {
        imageView.setImageResource(res);
    }

    // endregion

    // region conversions

    public static long toCelsius(double fahrenheit) {
        // Double arithmetic keeps fractions until Math.round. 68°F gives 36 × 5 / 9 = 20, and 33°F
        // gives 0.56, rounded to 1.
        return Math.round((fahrenheit - 32) * 5 / 9);
    }

    /**
     * Millimetres to inches, rounded to two decimals.
     */
    public static double toInches(double millimetres) {
        // 10 mm: 10 / 25.4 = 0.3937, × 100 = 39.37, rounded to 39, then / 100.0 = 0.39.
        return Math.round(millimetres / 25.4 * 100) / 100.0;
    }

    public static double mphToKmh(double mph) {
        return mph * 1.609344;
    }

    public static double mphToMs(double mph) {
        return mph * 0.44704;
    }

    public static double mphToFts(double mph) {
        // 5280 feet per mile over 3600 seconds per hour: 30 mph gives 44 ft/s.
        return mph * 5280 / 3600;
    }

    public static double mphToKnot(double mph) {
        return mph * 0.868976;
    }

    public static double hPaToMmHg(double hPa) {
        return hPa * 0.750062;
    }

    public static double hPaToInHg(double hPa) {
        return hPa * 0.0295300;
    }

    // endregion

    // region formats

    /**
     * A wind speed given in mph, in the chosen unit, e.g. "16 km/h".
     */
    public static String formatWindSpeed(Context context, double mph, boolean withUnit) {
        String unit = AppSettings.getWindSpeedUnit(context);
        double value = mph;
        int label = R.string.unit_mph;
        // The setting is compared with each enum constant's toString; any other value stays in
        // mph. A null setting throws here.
        if (unit.equals(WindSpeedUnit.Kmh.toString())) {
            value = mphToKmh(mph);
            label = R.string.unit_km_per_h;
        } else if (unit.equals(WindSpeedUnit.Ms.toString())) {
            value = mphToMs(mph);
            label = R.string.unit_met_per_s;
        } else if (unit.equals(WindSpeedUnit.Fts.toString())) {
            value = mphToFts(mph);
            label = R.string.unit_fts;
        } else if (unit.equals(WindSpeedUnit.Knot.toString())) {
            value = mphToKnot(mph);
            label = R.string.unit_knot;
        }
        // 10 mph in km/h is 16.09, which rounds to 16; wind speed never shows decimals.
        return withUnit(context, String.valueOf(Math.round(value)), label, withUnit);
    }

    /**
     * A pressure given in hPa, in the chosen unit, e.g. "29.92 inHg".
     */
    public static String formatPressure(Context context, double hPa, DecimalFormat format, boolean withUnit) {
        String unit = AppSettings.getPressureUnit(context);
        double value = hPa;
        int label = R.string.unit_hPa;
        if (unit.equals(PressureUnit.mmHg.toString())) {
            value = hPaToMmHg(hPa);
            label = R.string.unit_mmHg;
        } else if (unit.equals(PressureUnit.inHg.toString())) {
            value = hPaToInHg(hPa);
            label = R.string.unit_inHg;
        } else if (unit.equals(PressureUnit.mBar.toString())) {
            label = R.string.unit_mBar;
        }
        // Unlike wind speed, the caller's DecimalFormat decides the decimals: 1013.25 hPa in inHg
        // is 29.921, shown as 29.92 with a two-decimal format.
        return withUnit(context, format.format(value), label, withUnit);
    }

    /**
     * A precipitation given in mm, in the chosen unit.
     */
    public static String formatPrecipitation(Context context, float millimetres, DecimalFormat format, boolean withUnit) {
        // Any setting other than "mm", null included, shows inches.
        if ("mm".equals(AppSettings.getPrecipitationUnit(context))) {
            return withUnit(context, format.format(millimetres), R.string.unit_mm, withUnit);
        }
        // Divides directly rather than through toInches, so the caller's format does the rounding:
        // 12.7 mm gives 0.5.
        return withUnit(context, format.format(millimetres / 25.4), R.string.unit_in, withUnit);
    }

    /**
     * A temperature given in °F, rounded, in the chosen unit, e.g. "22°C".
     */
    public static String formatTemperature(Context context, double fahrenheit, boolean withUnit) {
        boolean isF = AppSettings.isFahrenheit(context);
        // Celsius goes through toCelsius and Fahrenheit is only rounded, so both come out whole.
        String value = String.valueOf(isF ? Math.round(fahrenheit) : toCelsius(fahrenheit));
        return withUnit ? value + context.getString(isF ? R.string.temp_f : R.string.temp_c) : value;
    }

    /**
     * A value already in percent, rounded, e.g. "65%".
     */
    public static String formatPercent(Context context, float percent) {
        return Math.round(percent) + "%";
    }

    private static String withUnit(Context context, String value, int label, boolean withUnit) {
        // The label is separated by a space here, while formatTemperature and formatPercent attach
        // theirs directly.
        return withUnit ? value + " " + context.getString(label) : value;
    }

    /**
     * A time given in seconds, as "HH:mm" in the zone tz.
     */
    public static CharSequence formatTime(long seconds, String tz) {
        // Seconds are turned into milliseconds, the unit AmPmLabels also passes to
        // DimenUtils.formatDate.
        return DimenUtils.formatDate(seconds * 1000L, tz, "HH:mm");
    }

    /**
     * A time given in seconds, as "hh:mm" (with " AM"/" PM" when withAmPm) in the zone tz.
     */
    public static CharSequence formatTime12h(long seconds, String tz, boolean withAmPm) {
        return DimenUtils.formatDate(seconds * 1000L, tz, withAmPm ? "hh:mm a" : "hh:mm");
    }

    /**
     * How far the sun is between sunrise and sunset, 0 to 100 (all times in the same unit).
     */
    public static int getSunProgress(long now, long sunset, long sunrise) {
        // An inverted or empty day, or a time at or before sunrise, gives 0; a time at or past
        // sunset gives 100.
        if (sunset <= sunrise || now <= sunrise) return 0;
        if (now >= sunset) return 100;
        // Multiplying before dividing keeps the integer result useful: sunrise 6:00, sunset 18:00
        // and now 15:00 give 9 × 100 / 12 = 75.
        return (int) ((now - sunrise) * 100 / (sunset - sunrise));
    }

    // endregion

    // region labels

    /**
     * Labels of the temperature units, in the order of their values ("C", "F").
     */
    public static String[] getTemperatureUnitEntries(Context context) {
        // Uses the same strings that formatTemperature appends.
        return new String[]{context.getString(R.string.temp_c), context.getString(R.string.temp_f)};
    }

    /**
     * The supported language key (a plain language code, e.g. "vi") spoken in a country, case
     * ignored; "" when none is. From API 24 it is the country's likely language ("US" gives "en",
     * not "es" of es_US); before that, the first available locale of the country with a key.
     */
    public static String getLanguageForCountry(Context context, String country) {
        if (country == null) return "";
        String[] keys = context.getResources().getStringArray(R.array.key_language_support);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // ICU fills in the undetermined language from likely subtags, and only the language
            // part is compared with the keys.
            String likely = ULocale.addLikelySubtags(new ULocale("und", country.toUpperCase(Locale.US), "")).getLanguage();
            for (String key : keys) {
                // The key comes back as written in the array, whatever the case of the match.
                if (key.equalsIgnoreCase(likely)) return key;
            }
            return "";
        }
        // Before API 24, the order of getAvailableLocales decides among a country's languages;
        // only keys that are plain language codes can match.
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().equalsIgnoreCase(country)) {
                for (String key : keys) {
                    if (key.equalsIgnoreCase(locale.getLanguage())) return key;
                }
            }
        }
        return "";
    }

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        // toUpperCase without a locale uses the default one.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // endregion
}
