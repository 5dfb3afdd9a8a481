/*
 * Checks the UnitConverter and AmPmLabels helpers against the unit and time-format settings in
 * AppSettings, using the Robolectric application as context. Each test first checks the output
 * with untouched settings (°C, km/h, hPa, mm, 12-hour), then sets a unit and checks again. The
 * first assertions therefore rely on each test starting from fresh settings. Inputs are in °F,
 * mph, hPa and mm, so 212 gives 100 °C and 10 gives 16 km/h.
 */
package com.studio.weather.forecast.utils;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.studio.weather.forecast.data.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.util.Locale;

import common.utils.DimenUtils;

import static org.junit.Assert.assertEquals;

/**
 * Forecast values (°F, mph, hPa, mm) shown in the units and formats the settings choose.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitFormatsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * At most two decimals with trailing zeros dropped: 1013.25 stays 1013.25, 29.9213 becomes
     * 29.92 and 1.0 becomes 1.
     */
    private final DecimalFormat twoDecimals = new DecimalFormat("#0.##");

    @Test
    public void temperatureFollowsTheUnitSetting() {
        assertEquals(100, UnitConverter.toCelsius(212));
        // 71.6 °F is exactly 22 °C: (71.6 − 32) × 5 / 9 = 22.
        assertEquals(22, UnitConverter.toCelsius(71.6));
        assertEquals("22°C", UnitConverter.formatTemperature(context, 71.6, true));
        AppSettings.setTemperatureUnit(context, "F");
        // With °F the input is shown unconverted but rounded, so 71.6 gives 72, and the false flag
        // drops the unit sign.
        assertEquals("72°F", UnitConverter.formatTemperature(context, 71.6, true));
        assertEquals("72", UnitConverter.formatTemperature(context, 71.6, false));
    }

    @Test
    public void windSpeedFollowsTheUnitSetting() {
        assertEquals("16 km/h", UnitConverter.formatWindSpeed(context, 10, true));
        // 10 mph in each unit, rounded: 4.47 m/s, 14.67 ft/s and 8.69 kt show as 4, 15 and 9.
        String[][] expected = {{"Mph", "10 mph"}, {"Ms", "4 m/s"}, {"Fts", "15 ft/s"}, {"Knot", "9 kt"}};
        for (String[] unit : expected) {
            AppSettings.setWindSpeedUnit(context, unit[0]);
            assertEquals(unit[1], UnitConverter.formatWindSpeed(context, 10, true));
        }
    }

    @Test
    public void pressureAndPrecipitationFollowTheirUnitSettings() {
        assertEquals("1013.25 hPa", UnitConverter.formatPressure(context, 1013.25, twoDecimals, true));
        AppSettings.setPressureUnit(context, "inHg");
        assertEquals("29.92 inHg", UnitConverter.formatPressure(context, 1013.25, twoDecimals, true));
        AppSettings.setPressureUnit(context, "mmHg");
        // 1013.25 hPa is one standard atmosphere, 760 mmHg, and "#0" keeps no decimals.
        assertEquals("760", UnitConverter.formatPressure(context, 1013.25, new DecimalFormat("#0"), false));

        assertEquals("2.5 mm", UnitConverter.formatPrecipitation(context, 2.5f, twoDecimals, true));
        AppSettings.setPrecipitationUnit(context, "in");
        // 25.4 mm is exactly one inch, and "#0.##" prints 1.0 as 1.
        assertEquals("1 in", UnitConverter.formatPrecipitation(context, 25.4f, twoDecimals, true));
        assertEquals(0.1, UnitConverter.toInches(2.54), 1e-9);
    }

    @Test
    public void timesAreFormattedInTheGivenZone() {
        // The default locale is fixed to US so the AM/PM markers come out in English.
        Locale.setDefault(Locale.US);
        long sunset = 1750000000L; // 2025-06-15 15:06:40 UTC
        // UnitConverter takes epoch seconds while DimenUtils.formatDate takes millis, hence the ×
        // 1000. 15:06 UTC shows as 17:06 in Paris, at UTC+2 at this instant, and as 22:06 in Ho
        // Chi Minh City, at UTC+7.
        assertEquals("17:06", UnitConverter.formatTime(sunset, "Europe/Paris").toString());
        assertEquals("05:06 PM", UnitConverter.formatTime12h(sunset, "Europe/Paris", true).toString());
        assertEquals("22:06", DimenUtils.formatDate(sunset * 1000L, "Asia/Ho_Chi_Minh", "HH:mm"));
        // A raw offset of −5 hours in millis gives 15:06 − 5 h = 10:06.
        assertEquals("10:06", DimenUtils.formatDate(sunset * 1000L, -5 * 3600 * 1000, "HH:mm"));
    }

    @Test
    public void timeLabelsFollowTheTimeFormatSetting() {
        Locale.setDefault(Locale.US);
        long millis = 1750000000000L;
        assertEquals("03:06 PM", AmPmLabels.formatTime(context, millis, "UTC"));
        AppSettings.setTimeFormat(context, "24h");
        assertEquals("15:06", AmPmLabels.formatTime(context, millis, "UTC"));
        assertEquals("AM", AmPmLabels.getLabel(true));
        assertEquals("PM", AmPmLabels.getLabel(false));
    }

    @Test
    public void sunProgressRunsFromSunriseToSunset() {
        // The second argument is sunset and the third sunrise, and the result is a clamped
        // percentage: 900 lies before sunrise and gives 0, 1500 gives (1500 − 1000) / 1000 = 50,
        // and 2500 lies after sunset and gives 100.
        assertEquals(0, UnitConverter.getSunProgress(900, 2000, 1000));
        assertEquals(50, UnitConverter.getSunProgress(1500, 2000, 1000));
        assertEquals(100, UnitConverter.getSunProgress(2500, 2000, 1000));
    }
}
