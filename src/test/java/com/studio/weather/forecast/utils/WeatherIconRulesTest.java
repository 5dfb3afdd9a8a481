/*
 * Checks WeatherIconUtils: whether it is day or night from the entity's sun times or zone, and the
 * drawable chosen for an icon name with a day flag or an hour. It also checks the texts for moon
 * phase, UV index, wind bearing, precipitation type and summary. Entities are parsed by Gson from
 * small JSON strings built in entity(), which fixes the zone to Asia/Tokyo with offset 9 and
 * varies only the current time and the daily list.
 */
package com.studio.weather.forecast.utils;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.ptstudio.weather.forecast.R;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Day or night, and the icon, background and texts picked for a forecast.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherIconRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The daily string is placed inside the data array, and an empty string gives an entity with
     * no days, so there is no sunrise or sunset.
     */
    private static WeatherEntity entity(long now, String daily) {
        return new Gson().fromJson("{\"timezone\":\"Asia/Tokyo\",\"offset\":9,\"currently\":{\"time\":" + now
                + ",\"icon\":\"clear-day\"},\"daily\":{\"data\":[" + daily + "]}}", WeatherEntity.class);
    }

    @Test
    public void dayIsBetweenSunriseAndSunset() {
        String today = "{\"sunriseTime\":1000,\"sunsetTime\":2000}";
        // Sunrise counts as day and sunset as night, so day is the half-open range from 1000 up to
        // but not including 2000.
        assertTrue(WeatherIconUtils.isDayTime(entity(1000, today)));
        assertFalse(WeatherIconUtils.isDayTime(entity(2000, today)));
        assertFalse(WeatherIconUtils.isDayTime(entity(999, today)));
        // Without sun times the hour in the entity's zone decides: 1750000000 is 00:06 in Tokyo.
        assertFalse(WeatherIconUtils.isDayTime(entity(1750000000L, "")));
        // An offset of 9 hours in the JSON comes back as 9 × 3600 × 1000 = 32400000 ms.
        assertEquals(9 * 3600 * 1000, WeatherIconUtils.getOffsetMillis(entity(0, "")));
        assertEquals("Asia/Tokyo", WeatherIconUtils.getTimeZone(entity(0, "")).getID());
    }

    @Test
    public void iconAndBackgroundFollowWeatherKindAndDayTime() {
        assertEquals(R.drawable.bg_rain_day, WeatherIconUtils.getBackground("rain", true));
        // This overload takes an hour of the day instead of a day flag: 22 counts as night and 12
        // as day.
        assertEquals(R.drawable.bg_rain_night, WeatherIconUtils.getBackground("rain", 22));
        // An unknown kind falls back to the cloudy background.
        assertEquals(R.drawable.bg_cloudy_day, WeatherIconUtils.getBackground("unknown", 12));
        assertEquals(R.drawable.bg_partly_cloudy_night, WeatherIconUtils.getBackground("partly-cloudy-night", false));
        // The day flag or hour wins over the name: clear-day at night gives the night icon, and
        // clear-night at hour 6 gives the day icon.
        assertEquals(R.drawable.ic_clear_night, WeatherIconUtils.getIconResId("clear-day", false));
        assertEquals(R.drawable.ic_clear_day, WeatherIconUtils.getWidgetIcon("clear-night", 6));
        assertEquals(R.drawable.ic_storm, WeatherIconUtils.getIconResId("thunderstorm", true));
        // Names other than the forecast's own icon names still map: thunderstorm goes to the storm
        // icon and hail to sleet.
        assertEquals(R.drawable.ic_sleet, WeatherIconUtils.getIconResId("hail", false));
        // Notification icons are a separate set from the in-app icons.
        assertNotEquals(WeatherIconUtils.getNotificationIcon("snow", true), WeatherIconUtils.getIconResId("snow", true));
    }

    @Test
    public void textsForMoonUvWindAndPrecipitation() {
        // A phase of 0.97, near the end of the cycle, still reads as new moon, while 0.5 is full
        // and 0.25 the first quarter.
        assertEquals("New moon", WeatherIconUtils.getMoonPhaseText(0.97, context));
        assertEquals("Full moon", WeatherIconUtils.getMoonPhaseText(0.5, context));
        assertEquals(R.drawable.ic_moon_first_quarter, WeatherIconUtils.getMoonPhaseIcon(0.25));
        // The value is rounded for display (2.4 shows as 2), and the band is chosen by the value:
        // 2 low, 8 very high, 11 extreme.
        assertEquals("Low (2)", WeatherIconUtils.getUvIndexText(context, 2.4));
        assertEquals("Very high (8)", WeatherIconUtils.getUvIndexText(context, 8));
        assertEquals("Extreme (11)", WeatherIconUtils.getUvIndexText(context, 11));
        // Bearings wrap: 350 falls in the north sector, and −135 reads as 225, south-west.
        assertEquals("N", WeatherIconUtils.getWindDirection(350, context));
        assertEquals("E", WeatherIconUtils.getWindDirection(90, context));
        assertEquals("SW", WeatherIconUtils.getWindDirection(-135, context));
        assertEquals("Snow", WeatherIconUtils.getPrecipTypeText(context, "snow"));
        // A null precipitation type falls back to Rain.
        assertEquals("Rain", WeatherIconUtils.getPrecipTypeText(context, null));
        // The true flag capitalises every word, while false capitalises only the first letter.
        assertEquals("Partly Cloudy", WeatherIconUtils.getSummaryText("partly cloudy", context, true));
        assertEquals("Light rain in the morning.", WeatherIconUtils.getSummaryText("light rain in the morning.", context, false));
    }
}
