/*
 * Checks that AppSettings getters read the keys written by raw Preferences calls and by its own
 * setters, including defaults and inverted flags. It also checks that setters post a
 * SettingsChangedEvent on the default EventBus only when a value actually changes. Only the event
 * test registers this instance as a subscriber and collects the posted types in order. tearDown
 * unregisters it, so the process-wide bus does not keep delivering to a finished test.
 */
package com.studio.weather.forecast.data.prefs;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.utils.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings read back under the keys they are written under, also by the raw Preferences writers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Event types in posting order, filled only while this test is registered.
     */
    private final List<SettingsChangeType> posted = new ArrayList<>();

    @Subscribe
    public void onSettingsChanged(SettingsChangedEvent event) {
        // With EventBus's default posting thread mode this runs inside the setter's post, so the
        // list is complete when the setter returns.
        posted.add(event.type);
    }

    @After
    public void tearDown() {
        // Guarded because only one test registers.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Test
    public void valuesWrittenElsewhereAreReadBack() {
        // Nothing is stored yet, so the country code is empty; the raw key written next is the one
        // the getter reads.
        assertEquals("", AppSettings.getCountryCode(context));
        Preferences.putString(context, "country_code_by_ip", "vn");
        assertEquals("vn", AppSettings.getCountryCode(context));
        Preferences.putBoolean(context, "dark_background_enable", true);
        assertTrue(AppSettings.isDarkBackground(context));

        AppSettings.setNotificationInfoType(context, "conditions");
        assertEquals("conditions", AppSettings.getNotificationInfoType(context));
        AppSettings.setSelectedAddressIds(context, "5,9");
        // The comma-separated string parses into longs, kept in order.
        assertEquals(Arrays.asList(5L, 9L), AppSettings.getSelectedAddressIds(context));
        AppSettings.setAfternoonTime(context, 17, 45);
        assertEquals(17, AppSettings.getAfternoonTime(context).hour);
        assertEquals(45, AppSettings.getAfternoonTime(context).minute);
        // Morning time was never set, so its default hour of 7 comes back.
        assertEquals(7, AppSettings.getMorningTime(context).hour);
    }

    @Test
    public void invertedFlagsAndTimeFormat() {
        // By default the exit dialog shows and rating is counted, until the negative flags are
        // set.
        assertTrue(AppSettings.shouldShowExitDialog(context));
        AppSettings.setExitDialogHidden(context, true);
        assertFalse(AppSettings.shouldShowExitDialog(context));
        assertTrue(AppSettings.shouldCountRate(context));
        AppSettings.setRateDone(context, true);
        assertFalse(AppSettings.shouldCountRate(context));

        // 12-hour is the default; storing "24h" flips both checks.
        assertTrue(AppSettings.is12HourFormat(context));
        AppSettings.setTimeFormat(context, "24h");
        assertFalse(AppSettings.is12HourFormat(context));
        assertTrue(AppSettings.is24HourFormat(context));
    }

    @Test
    public void aChangedSettingIsPostedOnce() {
        EventBus.getDefault().register(this);
        AppSettings.setWindSpeedUnit(context, "Mph");
        // The second, identical write posts nothing, so four setter calls give three events.
        AppSettings.setWindSpeedUnit(context, "Mph");
        AppSettings.setDailyNotificationEnabled(context, true);
        AppSettings.setTemperatureUnit(context, "F");
        assertEquals(Arrays.asList(SettingsChangeType.WIND_SPEED_UNIT_CHANGED,
                SettingsChangeType.DAILY_NOTIFICATION_ENABLE, SettingsChangeType.TEMPERATURE_UNIT_CHANGED), posted);
        assertTrue(AppSettings.isFahrenheit(context));
        assertTrue(AppSettings.isDailyNotificationEnabled(context));
    }
}
