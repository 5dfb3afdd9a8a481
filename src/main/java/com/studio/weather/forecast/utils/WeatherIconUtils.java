/*
 * Turns a forecast icon name into one of nine weather kinds with getKind. Every picker here
 * (backgrounds, list and widget icons, notification icons) indexes its resource array by that kind
 * and chooses a day or night variant from a flag or an hour. isDayTime derives that flag from a
 * stored forecast: it uses today's sunrise and sunset when both are usable and otherwise checks
 * the hour in the forecast's zone. The text helpers turn precipitation type, UV index, moon phase
 * and wind bearing into localized strings, and the time helpers turn the forecast's zone and
 * offset into Java time values.
 */
package com.studio.weather.forecast.utils;

import android.content.Context;

import com.ptstudio.weather.forecast.R;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Icons, backgrounds and texts chosen from a forecast icon name ("clear-day", "rain",
 * "partly-cloudy-night" …) and the time of day.
 */
public class WeatherIconUtils {

    /**
     * Kinds double as array indexes, so each nine-entry array below must list its resources in
     * exactly this order, or a kind shows the wrong picture.
     */
    static final int CLEAR = 0, PARTLY_CLOUDY = 1, CLOUDY = 2, RAIN = 3, SNOW = 4, SLEET = 5,
            WIND = 6, FOG = 7, STORM = 8;

    /**
     * Day and night arrays share indexes, so an entry added to one needs its partner in the other.
     */
    private static final int[] BACKGROUNDS_DAY = {R.drawable.bg_clear_day, R.drawable.bg_partly_cloudy_day,
            R.drawable.bg_cloudy_day, R.drawable.bg_rain_day, R.drawable.bg_snow_day, R.drawable.bg_sleet_day,
            R.drawable.bg_wind_day, R.drawable.bg_fog_day, R.drawable.bg_storm_day};
    private static final int[] BACKGROUNDS_NIGHT = {R.drawable.bg_clear_night, R.drawable.bg_partly_cloudy_night,
            R.drawable.bg_cloudy_night, R.drawable.bg_rain_night, R.drawable.bg_snow_night, R.drawable.bg_sleet_night,
            R.drawable.bg_wind_night, R.drawable.bg_fog_night, R.drawable.bg_storm_night};
    /**
     * Also used at night for every kind except CLEAR and PARTLY_CLOUDY, which getIconResId swaps
     * for night drawables.
     */
    private static final int[] ICONS_DAY = {R.drawable.ic_clear_day, R.drawable.ic_partly_cloudy_day,
            R.drawable.ic_cloudy, R.drawable.ic_rain, R.drawable.ic_snow, R.drawable.ic_sleet,
            R.drawable.ic_wind, R.drawable.ic_fog, R.drawable.ic_storm};
    private static final int[] NOTIFICATION_ICONS = {R.drawable.ic_notif_clear_day, R.drawable.ic_notif_partly_cloudy,
            R.drawable.ic_notif_cloudy, R.drawable.ic_notif_rain, R.drawable.ic_notif_snow, R.drawable.ic_notif_sleet,
            R.drawable.ic_notif_wind, R.drawable.ic_notif_fog, R.drawable.ic_notif_storm};
    /**
     * Eight phases indexed by getMoonPhaseIndex; MOON_TEXTS must follow the same order so the icon
     * and the name agree.
     */
    private static final int[] MOON_ICONS = {R.drawable.ic_moon_new, R.drawable.ic_moon_waxing_crescent,
            R.drawable.ic_moon_first_quarter, R.drawable.ic_moon_waxing_gibbous, R.drawable.ic_moon_full,
            R.drawable.ic_moon_waning_gibbous, R.drawable.ic_moon_last_quarter, R.drawable.ic_moon_waning_crescent};
    private static final int[] MOON_TEXTS = {R.string.moon_new, R.string.moon_waxing_crescent,
            R.string.moon_first_quarter, R.string.moon_waxing_gibbous, R.string.moon_full,
            R.string.moon_waning_gibbous, R.string.moon_last_quarter, R.string.moon_waning_crescent};

    /**
     * The weather kind of an icon name; unknown names count as cloudy.
     */
    static int getKind(String icon) {
        // A null name becomes the empty string, which matches no keyword and falls through to
        // CLOUDY; lower-casing lets "Rain" and "rain" match alike.
        String name = icon == null ? "" : icon.toLowerCase();
        // Test order decides names with several keywords: storm words beat everything, then sleet
        // and hail, snow before rain, so "rain-snow" is SNOW and "thunder-rain" is STORM; "partly"
        // is tested before "sun", so "partly-sunny" is PARTLY_CLOUDY.
        if (name.contains("thunder") || name.contains("storm") || name.contains("tornado")) return STORM;
        if (name.contains("sleet") || name.contains("hail")) return SLEET;
        if (name.contains("snow")) return SNOW;
        if (name.contains("rain") || name.contains("drizzle")) return RAIN;
        if (name.contains("fog") || name.contains("mist") || name.contains("haze")) return FOG;
        if (name.contains("wind")) return WIND;
        if (name.contains("partly")) return PARTLY_CLOUDY;
        if (name.contains("clear") || name.contains("sun")) return CLEAR;
        return CLOUDY;
    }

    // region backgrounds and icons

    public static int getBackground(String icon, boolean isDay) {
        // Both arrays have nine entries, so any value getKind returns is a valid index.
        return (isDay ? BACKGROUNDS_DAY : BACKGROUNDS_NIGHT)[getKind(icon)];
    }

    /**
     * Day runs from 06:00 to 17:59.
     */
    public static int getBackground(String icon, int hourOfDay) {
        return getBackground(icon, isDayHour(hourOfDay));
    }

    public static int getIconResId(String icon, boolean isDay) {
        int kind = getKind(icon);
        // Only clear and partly cloudy have night drawables; "rain" at night still returns ic_rain
        // from ICONS_DAY.
        if (!isDay && kind == CLEAR) return R.drawable.ic_clear_night;
        if (!isDay && kind == PARTLY_CLOUDY) return R.drawable.ic_partly_cloudy_night;
        return ICONS_DAY[kind];
    }

    public static int getWidgetIcon(String icon, int hourOfDay) {
        // The widget passes an hour rather than a flag: hour 17 gives the day icon and hour 18 the
        // night one for clear or partly cloudy names.
        return getIconResId(icon, isDayHour(hourOfDay));
    }

    /**
     * A monochrome status-bar icon.
     */
    public static int getNotificationIcon(String icon, boolean isDay) {
        int kind = getKind(icon);
        // Only clear has a night notification icon; partly cloudy at night keeps the day one,
        // unlike getIconResId.
        return !isDay && kind == CLEAR ? R.drawable.ic_notif_clear_night : NOTIFICATION_ICONS[kind];
    }

    public static int getMoonPhaseIcon(double moonPhase) {
        return MOON_ICONS[getMoonPhaseIndex(moonPhase)];
    }

    /**
     * True between today's sunrise and sunset at the entity's current time. Without those, true
     * when that time (or now, without one) is from 06:00 to 17:59 in the entity's zone (or the
     * device's zone for a null entity).
     */
    public static boolean isDayTime(WeatherEntity weatherEntity) {
        // Sunrise and sunset are used only when the forecast has a current point and at least one
        // daily entry; the first daily entry is taken as today.
        if (weatherEntity != null && weatherEntity.getCurrently() != null && weatherEntity.getDaily() != null
                && weatherEntity.getDaily().getData() != null && !weatherEntity.getDaily().getData().isEmpty()) {
            DataDay today = weatherEntity.getDaily().getData().get(0);
            long now = weatherEntity.getCurrently().getTime();
            // A zero sunrise, or a sunset not after sunrise, skips to the hour check. All three
            // values are unix seconds, so they compare directly; sunrise is inclusive and sunset
            // exclusive (sunrise 1000, sunset 5000: now 1000 is day, now 5000 is night).
            if (today.getSunriseTime() > 0 && today.getSunsetTime() > today.getSunriseTime()) {
                return now >= today.getSunriseTime() && now < today.getSunsetTime();
            }
        }
        // The calendar starts at the device's current time in the forecast's zone; a positive
        // current time replaces that after conversion from seconds to milliseconds.
        Calendar calendar = Calendar.getInstance(getTimeZone(weatherEntity));
        if (weatherEntity != null && weatherEntity.getCurrently() != null && weatherEntity.getCurrently().getTime() > 0) {
            calendar.setTimeInMillis(weatherEntity.getCurrently().getTime() * 1000L);
        }
        return isDayHour(calendar.get(Calendar.HOUR_OF_DAY));
    }

    static boolean isDayHour(int hourOfDay) {
        // Hours 6 to 17 inclusive are day; 18 through 5 are night.
        return hourOfDay >= 6 && hourOfDay < 18;
    }

    // endregion

    // region texts

    /**
     * The forecast's summary text, trimmed; with titleCase every word starts upper case,
     * otherwise only the first.
     */
    public static String getSummaryText(String summary, Context context, boolean titleCase) {
        if (summary == null) return "";
        String text = summary.trim();
        if (!titleCase) return UnitConverter.capitalize(text);
        StringBuilder builder = new StringBuilder();
        // Splits on single spaces and rejoins with one space between words; the length check keeps
        // a space from leading the result.
        for (String word : text.split(" ")) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(UnitConverter.capitalize(word));
        }
        return builder.toString();
    }

    /**
     * "Rain", "Snow" or "Sleet" (rain when no type is given).
     */
    public static String getPrecipTypeText(Context context, String precipType) {
        // Null counts as rain; other names go through getKind's keyword rules, so "hail" yields
        // the sleet text.
        int kind = getKind(precipType == null ? "rain" : precipType);
        if (kind == SNOW) return context.getString(R.string.precip_snow);
        if (kind == SLEET) return context.getString(R.string.precip_sleet);
        if (kind == RAIN) return context.getString(R.string.precip_rain);
        // Any other kind, such as "fog", returns the raw type unchanged rather than a localized
        // string.
        return precipType;
    }

    /**
     * The UV level with its rounded index, e.g. "Moderate (4)".
     */
    public static String getUvIndexText(Context context, double uvIndex) {
        // Rounding happens before the bands, so 2.5 becomes 3 and reads as moderate; the bands are
        // 0–2 low, 3–5 moderate, 6–7 high, 8–10 very high, 11 and up extreme.
        long uv = Math.round(uvIndex);
        int level = uv <= 2 ? R.string.uv_low : uv <= 5 ? R.string.uv_moderate : uv <= 7 ? R.string.uv_high
                : uv <= 10 ? R.string.uv_very_high : R.string.uv_extreme;
        return context.getString(level) + " (" + uv + ")";
    }

    /**
     * The name of a moon phase given as a fraction of the lunation (0 new, 0.5 full).
     */
    public static String getMoonPhaseText(double moonPhase, Context context) {
        return context.getString(MOON_TEXTS[getMoonPhaseIndex(moonPhase)]);
    }

    static int getMoonPhaseIndex(double moonPhase) {
        // Scales the fraction to eighths and rounds to the nearest; the modulo folds 8 back to 0,
        // so 0.5 gives 4 (full) and 0.97 gives round(7.76) = 8, then 0 (new). Expects a phase from
        // 0 to 1.
        return (int) Math.round(moonPhase * 8) % 8;
    }

    /**
     * The compass point (of 8) the wind blows from, e.g. 90 gives "E".
     */
    public static String getWindDirection(double bearing, Context context) {
        String[] points = context.getResources().getStringArray(R.array.wind_directions);
        // The inner modulo pair maps any bearing into 0..360 (-90 becomes 270). Dividing by 45 and
        // rounding picks the nearest of eight sectors, and the final modulo wraps 350 (7.78,
        // rounded to 8) to index 0. The array is read so that index i stands for bearing i × 45.
        return points[(int) Math.round((bearing % 360 + 360) % 360 / 45) % 8];
    }

    // endregion

    // region time

    /**
     * The entity's UTC offset in milliseconds.
     */
    public static int getOffsetMillis(WeatherEntity weatherEntity) {
        // Hours to milliseconds: an offset of 5.5 gives 19,800,000. The entity must not be null.
        return (int) (weatherEntity.getOffset() * 60F * 60F * 1000F);
    }

    /**
     * The entity's time zone, or the device's zone for a null entity or zone.
     */
    public static TimeZone getTimeZone(WeatherEntity weatherEntity) {
        if (weatherEntity == null || weatherEntity.getTimezone() == null) {
            return TimeZone.getDefault();
        }
        // TimeZone.getTimeZone returns GMT for an id it does not recognize, so a bad id yields UTC
        // times instead of an error.
        return TimeZone.getTimeZone(weatherEntity.getTimezone());
    }

    // endregion
}
