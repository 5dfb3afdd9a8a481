/*
 * Drives the settings screen under Robolectric: it opens it, enters the units screen, and for each
 * unit row taps it and picks a choice. It then checks three things: the value stored in
 * AppSettings, the text the row shows, and the SettingsChangeType posted on the default EventBus.
 * A SettingsTestSupport.Events subscriber is registered before each test and unregistered after
 * it, so its types list holds only the current test's events. The second test checks that choosing
 * the unit already in force leaves the value unchanged and posts nothing.
 */
package com.studio.weather.forecast.ui.settings.units;

import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.openSettings;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.pick;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.tap;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.text;
import static org.junit.Assert.assertEquals;


import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.ui.settings.SettingsTestSupport;
import com.studio.weather.forecast.utils.date.DateFormatOptions;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import common.utils.DimenUtils;

@RunWith(RobolectricTestRunner.class)
public class UnitSettingFragmentTest {
    /**
     * Collects the change types posted while a test runs, and the list order is checked against
     * the order of the taps.
     */
    private final SettingsTestSupport.Events events = new SettingsTestSupport.Events();

    @Before
    public void register() {
        // Registering before each test means the first tap's event is already caught.
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        // The default bus outlives each test instance, so without this, subscribers from earlier
        // tests would keep receiving events.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void eachRowStoresThePickedValueShowsItAndPostsItsEvent() {
        SettingsActivity activity = openSettings();
        tap(activity, R.id.rl_units_setting);
        // Tapping the units row swaps in the units screen, and the action bar title shows that it
        // did.
        assertEquals(activity.getString(R.string.lbl_units_and_format), activity.getSupportActionBar().getTitle());

        tap(activity, R.id.tv_date_format);
        pick(1);
        assertEquals(DateFormatOptions.patterns[0], AppSettings.getDateFormat(activity));
        // The row shows today's date in the stored pattern, so the expected text is built from the
        // current time with the same formatter.
        assertEquals(DimenUtils.formatDate(System.currentTimeMillis(), DateFormatOptions.patterns[0]), text(activity, R.id.tv_date_format));

        tap(activity, R.id.tv_time_format);
        pick(1);
        assertEquals("24h", AppSettings.getTimeFormat(activity));
        assertEquals("24h", text(activity, R.id.tv_time_format));

        tap(activity, R.id.tv_temperature_unit);
        pick(1);
        assertEquals("F", AppSettings.getTemperatureUnit(activity));
        // The stored value and the shown text can differ: F is shown as °F and Mph as mph, while
        // inHg and in are shown as stored.
        assertEquals("°F", text(activity, R.id.tv_temperature_unit));

        tap(activity, R.id.tv_wind_speed_unit);
        pick(1);
        assertEquals("Mph", AppSettings.getWindSpeedUnit(activity));
        assertEquals("mph", text(activity, R.id.tv_wind_speed_unit));

        tap(activity, R.id.tv_pressure_unit);
        pick(2);
        assertEquals("inHg", AppSettings.getPressureUnit(activity));
        assertEquals("inHg", text(activity, R.id.tv_pressure_unit));

        tap(activity, R.id.tv_precipitation_unit);
        pick(1);
        assertEquals("in", AppSettings.getPrecipitationUnit(activity));
        assertEquals("in", text(activity, R.id.tv_precipitation_unit));

        // Six types in tap order means each row posted exactly one event of its own kind and no
        // other.
        assertEquals(Arrays.asList(SettingsChangeType.DATE_FORMAT_CHANGED, SettingsChangeType.TIME_FORMAT_CHANGED,
                SettingsChangeType.TEMPERATURE_UNIT_CHANGED, SettingsChangeType.WIND_SPEED_UNIT_CHANGED,
                SettingsChangeType.PRESSURE_FORMAT_CHANGED, SettingsChangeType.PRECIPITATION_FORMAT_CHANGED), events.types);

        // Back pops the units screen and gives the settings title back.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.action_settings), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void pickingTheCurrentTemperatureUnitAgainChangesNothing() {
        SettingsActivity activity = openSettings();
        tap(activity, R.id.rl_units_setting);
        tap(activity, R.id.tv_temperature_unit);
        pick(0);
        // C is expected after picking index 0, so it is the value in force on a fresh run.
        assertEquals("C", AppSettings.getTemperatureUnit(activity));
        assertEquals("°C", text(activity, R.id.tv_temperature_unit));
        // No event at all: reselecting the stored unit must not post TEMPERATURE_UNIT_CHANGED.
        assertEquals(0, events.types.size());
    }
}
