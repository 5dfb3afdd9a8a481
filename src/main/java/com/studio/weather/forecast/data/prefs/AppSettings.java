/*
 * Reads and writes every app setting in preferences, each key paired with a default that applies
 * while nothing is stored. Setters of units, formats and three notification switches go through
 * putString or putBoolean, which compare with the stored value, store the new one, and only then
 * post a SettingsChangedEvent of the matching type. The other setters write directly and post
 * nothing, so screens showing those values must reread them themselves. Times of day are stored as
 * minutes since midnight, and selected address ids as comma-separated text.
 */
package com.studio.weather.forecast.data.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.models.PrecipitationUnit;
import com.studio.weather.forecast.models.PressureUnit;
import com.studio.weather.forecast.models.TimeOfDay;
import com.studio.weather.forecast.models.WindSpeedUnit;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import common.utils.Preferences;

/**
 * The app's settings, each read under the key it is written under. Setters of units, formats
 * and notification switches post a SettingsChangedEvent when the value changes.
 */
public class AppSettings {

    /**
     * These strings are the names stored values live under; renaming one makes the app read the
     * default instead of the value already saved.
     */
    static final String KEY_TEMPERATURE_UNIT = "temperature_unit";
    static final String KEY_TIME_FORMAT = "time_format";
    static final String KEY_DATE_FORMAT = "date_format";
    static final String KEY_WIND_SPEED_UNIT = "wind_speed_unit";
    static final String KEY_PRESSURE_UNIT = "pressure_unit";
    static final String KEY_PRECIPITATION_UNIT = "precipitation_unit";
    static final String KEY_ONGOING_NOTIFICATION = "ongoing_notification_enable";
    static final String KEY_DAILY_NOTIFICATION = "daily_notification_enable";
    static final String KEY_WEATHER_NEWS = "daily_weather_news_enable";
    static final String KEY_SEVERE_ALERTS = "severe_alerts_enable";
    static final String KEY_NOTIFICATION_INFO_TYPE = "notification_info_type";
    static final String KEY_MORNING_TIME = "morning_time";
    static final String KEY_AFTERNOON_TIME = "afternoon_time";
    static final String KEY_SELECTED_ADDRESS_IDS = "selected_address_ids";
    static final String KEY_NOTIFICATION_ADDRESS_ID = "notification_address_id";
    static final String KEY_DARK_BACKGROUND = "dark_background_enable";
    static final String KEY_AUTO_DETECT_LOCATION = "auto_detect_location";
    static final String KEY_ASK_TURN_ON_GPS = "ask_turn_on_gps";
    static final String KEY_COUNTRY_CODE = "country_code_by_ip";
    static final String KEY_SHOW_GET_PRO_DIALOG = "show_get_pro_dialog";
    static final String KEY_LAUNCH_COUNT = "launch_count";
    static final String KEY_RATE_DONE = "rate_done";
    static final String KEY_RATE_COUNT = "rate_count";
    static final String KEY_EXIT_DIALOG_HIDDEN = "exit_dialog_hidden";
    static final String KEY_UPDATE_FREQUENCY = "update_frequency";

    // region units and formats

    /**
     * "C" or "F".
     */
    public static String getTemperatureUnit(Context context) {
        return Preferences.getString(context, KEY_TEMPERATURE_UNIT, "C");
    }

    public static void setTemperatureUnit(Context context, String unit) {
        putString(context, KEY_TEMPERATURE_UNIT, unit, SettingsChangeType.TEMPERATURE_UNIT_CHANGED);
    }

    public static boolean isFahrenheit(Context context) {
        // The comparison ignores case, so "f" also counts as Fahrenheit.
        return "F".equalsIgnoreCase(getTemperatureUnit(context));
    }

    /**
     * "12h" or "24h"; any value holding "24" means the 24-hour clock.
     */
    public static String getTimeFormat(Context context) {
        return Preferences.getString(context, KEY_TIME_FORMAT, "12h");
    }

    public static void setTimeFormat(Context context, String timeFormat) {
        putString(context, KEY_TIME_FORMAT, timeFormat, SettingsChangeType.TIME_FORMAT_CHANGED);
    }

    public static boolean is12HourFormat(Context context) {
        // The default "12h" gives true; "24h" gives false.
        return !getTimeFormat(context).contains("24");
    }

    public static boolean is24HourFormat(Context context) {
        return !is12HourFormat(context);
    }

    /**
     * A date pattern, or "SYSTEM_DATE_FORMAT" for the system's format.
     */
    public static String getDateFormat(Context context) {
        return Preferences.getString(context, KEY_DATE_FORMAT, "SYSTEM_DATE_FORMAT");
    }

    public static void setDateFormat(Context context, String dateFormat) {
        putString(context, KEY_DATE_FORMAT, dateFormat, SettingsChangeType.DATE_FORMAT_CHANGED);
    }

    public static String getWindSpeedUnit(Context context) {
        return Preferences.getString(context, KEY_WIND_SPEED_UNIT, WindSpeedUnit.Kmh.toString());
    }

    public static void setWindSpeedUnit(Context context, String unit) {
        putString(context, KEY_WIND_SPEED_UNIT, unit, SettingsChangeType.WIND_SPEED_UNIT_CHANGED);
    }

    public static String getPressureUnit(Context context) {
        return Preferences.getString(context, KEY_PRESSURE_UNIT, PressureUnit.hPa.toString());
    }

    public static void setPressureUnit(Context context, String unit) {
        putString(context, KEY_PRESSURE_UNIT, unit, SettingsChangeType.PRESSURE_FORMAT_CHANGED);
    }

    public static String getPrecipitationUnit(Context context) {
        return Preferences.getString(context, KEY_PRECIPITATION_UNIT, PrecipitationUnit.mm.toString());
    }

    public static void setPrecipitationUnit(Context context, String unit) {
        putString(context, KEY_PRECIPITATION_UNIT, unit, SettingsChangeType.PRECIPITATION_FORMAT_CHANGED);
    }

    // endregion

    // region notifications

    public static boolean isOngoingNotificationEnabled(Context context) {
        return Preferences.getBoolean(context, KEY_ONGOING_NOTIFICATION, false);
    }

    public static void setOngoingNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_ONGOING_NOTIFICATION, enabled, SettingsChangeType.ONGOING_NOTIFICATION_ENABLE);
    }

    public static boolean isDailyNotificationEnabled(Context context) {
        return Preferences.getBoolean(context, KEY_DAILY_NOTIFICATION, false);
    }

    public static void setDailyNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_DAILY_NOTIFICATION, enabled, SettingsChangeType.DAILY_NOTIFICATION_ENABLE);
    }

    public static boolean isWeatherNewsEnabled(Context context) {
        return Preferences.getBoolean(context, KEY_WEATHER_NEWS, false);
    }

    public static void setWeatherNewsEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_WEATHER_NEWS, enabled, SettingsChangeType.DAILY_WEATHER_NEWS_ENABLE);
    }

    /**
     * Whether a weather update that carries severe weather alerts posts a notification.
     */
    public static boolean isSevereAlertsEnabled(Context context) {
        return Preferences.getBoolean(context, KEY_SEVERE_ALERTS, true);
    }

    public static void setSevereAlertsEnabled(Context context, boolean enabled) {
        // A direct write: this switch posts no change event.
        Preferences.putBoolean(context, KEY_SEVERE_ALERTS, enabled);
    }

    /**
     * "temperature" or "conditions": what the ongoing notification's icon shows.
     */
    public static String getNotificationInfoType(Context context) {
        return Preferences.getString(context, KEY_NOTIFICATION_INFO_TYPE, "temperature");
    }

    public static void setNotificationInfoType(Context context, String type) {
        Preferences.putString(context, KEY_NOTIFICATION_INFO_TYPE, type);
    }

    public static TimeOfDay getMorningTime(Context context) {
        // The default 7 * 60 = 420 minutes reads back as 7:00.
        return getTime(context, KEY_MORNING_TIME, 7 * 60);
    }

    public static void setMorningTime(Context context, int hour, int minute) {
        // Stored as minutes since midnight: 6:30 becomes 6 * 60 + 30 = 390.
        Preferences.putInt(context, KEY_MORNING_TIME, hour * 60 + minute);
    }

    public static TimeOfDay getAfternoonTime(Context context) {
        return getTime(context, KEY_AFTERNOON_TIME, 19 * 60);
    }

    public static void setAfternoonTime(Context context, int hour, int minute) {
        Preferences.putInt(context, KEY_AFTERNOON_TIME, hour * 60 + minute);
    }

    private static TimeOfDay getTime(Context context, String key, int defMinutes) {
        int minutes = Preferences.getInt(context, key, defMinutes);
        // Integer division and remainder split 390 back into hour 6 and minute 30.
        return new TimeOfDay(minutes / 60, minutes % 60);
    }

    /**
     * The ids stored as comma-separated text, e.g. "5,9".
     */
    public static List<Long> getSelectedAddressIds(Context context) {
        List<Long> ids = new ArrayList<>();
        // With nothing stored, splitting "" gives one empty entry, which the check below skips, so
        // the result is an empty list.
        for (String id : Preferences.getString(context, KEY_SELECTED_ADDRESS_IDS, "").split(",")) {
            // Blank entries are skipped and spaces trimmed, so "5, ,9" gives [5, 9]; a non-numeric
            // entry makes parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(id.trim())) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }

    public static void setSelectedAddressIds(Context context, String ids) {
        Preferences.putString(context, KEY_SELECTED_ADDRESS_IDS, ids);
    }

    public static long getNotificationAddressId(Context context) {
        return Preferences.getLong(context, KEY_NOTIFICATION_ADDRESS_ID, 0L);
    }

    public static void setNotificationAddressId(Context context, long id) {
        Preferences.putLong(context, KEY_NOTIFICATION_ADDRESS_ID, id);
    }

    public static boolean isDarkBackground(Context context) {
        return Preferences.getBoolean(context, KEY_DARK_BACKGROUND, false);
    }

    // endregion

    // region location

    public static boolean isAutoDetectLocation(Context context) {
        return Preferences.getBoolean(context, KEY_AUTO_DETECT_LOCATION, true);
    }

    public static boolean isAskTurnOnGps(Context context) {
        return Preferences.getBoolean(context, KEY_ASK_TURN_ON_GPS, true);
    }

    public static void setAskTurnOnGps(Context context, boolean ask) {
        Preferences.putBoolean(context, KEY_ASK_TURN_ON_GPS, ask);
    }

    /**
     * The country code from the IP lookup; "" when none is stored.
     */
    public static String getCountryCode(Context context) {
        return Preferences.getString(context, KEY_COUNTRY_CODE, "");
    }

    public static void setCountryCode(Context context, String countryCode) {
        Preferences.putString(context, KEY_COUNTRY_CODE, countryCode);
    }

    // endregion

    // region app flow

    public static boolean isShowGetProDialog(Context context) {
        return Preferences.getBoolean(context, KEY_SHOW_GET_PRO_DIALOG, true);
    }

    public static void setShowGetProDialog(Context context, boolean show) {
        Preferences.putBoolean(context, KEY_SHOW_GET_PRO_DIALOG, show);
    }

    public static int getLaunchCount(Context context) {
        return Preferences.getInt(context, KEY_LAUNCH_COUNT, 0);
    }

    public static void setLaunchCount(Context context, int count) {
        Preferences.putInt(context, KEY_LAUNCH_COUNT, count);
    }

    /**
     * True until rating is marked done.
     */
    public static boolean shouldCountRate(Context context) {
        // Reads the "rate done" flag inverted; it stays true while the flag is unset.
        return !Preferences.getBoolean(context, KEY_RATE_DONE, false);
    }

    public static void setRateDone(Context context, boolean done) {
        Preferences.putBoolean(context, KEY_RATE_DONE, done);
    }

    public static int getRateCount(Context context) {
        return Preferences.getInt(context, KEY_RATE_COUNT, 0);
    }

    public static void setRateCount(Context context, int count) {
        Preferences.putInt(context, KEY_RATE_COUNT, count);
    }

    public static boolean shouldShowExitDialog(Context context) {
        return !Preferences.getBoolean(context, KEY_EXIT_DIALOG_HIDDEN, false);
    }

    public static void setExitDialogHidden(Context context, boolean hidden) {
        Preferences.putBoolean(context, KEY_EXIT_DIALOG_HIDDEN, hidden);
    }

    /**
     * Hours between data refreshes ("1", "2", "3"), or "30" for minutes.
     */
    public static String getUpdateFrequency(Context context) {
        // Kept as text; callers convert it to hours or minutes.
        return Preferences.getString(context, KEY_UPDATE_FREQUENCY, "1");
    }

    public static void setUpdateFrequency(Context context, String updateFrequency) {
        Preferences.putString(context, KEY_UPDATE_FREQUENCY, updateFrequency);
    }

    // endregion

    private static void putString(Context context, String key, String value, SettingsChangeType type) {
        // Reading with a null default makes the first write count as a change even when it equals
        // a getter's default: a first setTemperatureUnit("C") still posts an event.
        boolean changed = !TextUtils.equals(Preferences.getString(context, key, null), value);
        // Stored before the post, so subscribers that read the setting see the new value.
        Preferences.putString(context, key, value);
        if (changed) {
            EventBus.getDefault().post(new SettingsChangedEvent(type));
        }
    }

    private static void putBoolean(Context context, String key, boolean value, SettingsChangeType type) {
        // Defaulting to the opposite of the new value makes a missing key count as changed; when
        // the key is present, only a real flip posts.
        boolean changed = Preferences.getBoolean(context, key, !value) != value;
        Preferences.putBoolean(context, key, value);
        if (changed) {
            EventBus.getDefault().post(new SettingsChangedEvent(type));
        }
    }
}
