/*
 * Robolectric tests of the hourly list in its two modes. newInstanceForAddress shows the address's
 * saved hours without the first one and no toolbar. newInstance(id, time) fetches one chosen day's
 * hours from the forecast server and shows a toolbar. Data is saved through ChartsFixture
 * (saveAddress, json) or AddressRepository; show hosts the fragment, row reads a bound list row,
 * and waitFor polls until network results arrive. Reloads come from a WEATHER_DATA_CHANGED event
 * for the address id on the default EventBus.
 */
package com.studio.weather.forecast.ui.hourly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseActivity;
import com.studio.weather.forecast.testutil.StubServers;
import com.studio.weather.forecast.utils.AmPmLabels;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.data.repository.AddressRepository;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.studio.weather.forecast.chart.ChartsFixture.T0;
import static com.studio.weather.forecast.chart.ChartsFixture.json;
import static com.studio.weather.forecast.chart.ChartsFixture.row;
import static com.studio.weather.forecast.chart.ChartsFixture.saveAddress;
import static com.studio.weather.forecast.chart.ChartsFixture.show;
import static com.studio.weather.forecast.chart.ChartsFixture.waitFor;

@RunWith(RobolectricTestRunner.class)
public class HourlyFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hourlyTabListsTheAddressHoursAfterTheFirst() {
        // Four hourly °F temperatures; dropping the first leaves three rows, the first being 59
        // °F, shown as 15 °C.
        long id = saveAddress(new double[]{50, 59, 68, 77}, new double[][]{{41, 59}});
        HourlyFragment fragment = show(HourlyFragment.newInstanceForAddress(id));

        RecyclerView list = fragment.getView().findViewById(R.id.rv_hourly_daily);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // The first row is the second hour, one hour after the fixture's T0, formatted in UTC.
        assertEquals(AmPmLabels.formatTime(context, (T0 + 3600) * 1000, "UTC"), text(first, R.id.tv_hour_time));
        assertEquals("15°C", text(first, R.id.tv_hour_temperature));
        assertEquals("50%", text(first, R.id.tv_hour_rain));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.toolbar).getVisibility());
        // Opaque over what it is opened on (the home page): the weather background is drawn.
        assertNotNull(((ImageView) fragment.getView().findViewById(R.id.iv_background_hourly)).getDrawable());
    }

    @Test
    public void hourlyTabReloadsWhenItsAddressWeatherChanges() {
        long id = saveAddress(new double[]{50, 59, 68}, new double[][]{{41, 59}});
        HourlyFragment fragment = show(HourlyFragment.newInstanceForAddress(id));

        // Five new hours leave four rows after the first is dropped; the first row is 86 °F, which
        // is 30 °C.
        AddressRepository.getInstance().getAddressDataSource().saveWeather(id, 0, json(new double[]{50, 86, 86, 86, 86}, new double[][]{{41, 59}}));
        EventBus.getDefault().post(new WeatherEvent(WeatherEventType.WEATHER_DATA_CHANGED, id));
        // Runs the reload that the event triggers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_hourly_daily);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("30°C", text(row(list, 0), R.id.tv_hour_temperature));
    }

    @Test
    public void hourlyTabKeepsAnEmptyListWhenTheForecastHasNoHourlyBlock() {
        long id = saveAddress(new double[]{50}, new double[][]{{41, 59}});
        AddressRepository.getInstance().getAddressDataSource().saveWeather(id, 0,
                json(new double[]{50}, new double[][]{{41, 59}}).replaceFirst("\"hourly\":\\{[^}]*\\}\\]\\},", ""));
        HourlyFragment fragment = show(HourlyFragment.newInstanceForAddress(id));

        RecyclerView list = fragment.getView().findViewById(R.id.rv_hourly_daily);
        assertEquals(0, list.getAdapter().getItemCount());
        // The stored entity has no hourly block, and the list shows zero rows rather than failing.
        assertEquals(null, AddressRepository.getInstance().getAddressDataSource().getAddressById(id).getWeatherEntity().getHourly());
    }

    @Test
    public void chosenDayHoursAreFetchedFromTheForecastServerByTime() throws Exception {
        StubServers.start();
        long id = AddressRepository.getInstance().getAddressDataSource().insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        // Epoch seconds two days ahead.
        long time = System.currentTimeMillis() / 1000 + 2 * 86400;
        HourlyFragment fragment = show(HourlyFragment.newInstance(id, time));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_hourly_daily);
        // Polls until the fetched day's 24 hours are bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 24);

        assertEquals(24, list.getAdapter().getItemCount());
        // Reads the stored day by the same id and time, so the checks compare the rows with what
        // the server sent.
        WeatherEntity day = AddressRepository.getInstance().getWeatherRepository().getWeather(id, time);
        long firstHour = day.getHourly().getData().get(0).getTime();
        ZoneId zone = ZoneId.of(day.getTimezone());
        ZonedDateTime start = Instant.ofEpochSecond(firstHour).atZone(zone);
        assertEquals(Instant.ofEpochSecond(time).atZone(zone).toLocalDate(), start.toLocalDate());
        // The first hour is midnight of the chosen date in the forecast's own zone.
        assertEquals(0, start.getHour());
        assertEquals(AmPmLabels.formatTime(context, firstHour * 1000, day.getTimezone()),
                text(row(list, 0), R.id.tv_hour_time));
        Toolbar toolbar = fragment.getView().findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // Unlike the address mode, the chosen-day mode shows a toolbar with the hourly-forecast
        // title.
        assertEquals(context.getString(R.string.lbl_hourly_forecast), toolbar.getTitle());
    }

    @Test
    public void chosenDayHoursThatArriveWhileTheViewIsAwayShowWhenItComesBack() throws Exception {
        StubServers.start();
        long id = AddressRepository.getInstance().getAddressDataSource().insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        FragmentManager screens = Robolectric.buildActivity(BaseActivity.class).setup().get().getSupportFragmentManager();
        HourlyFragment fragment = HourlyFragment.newInstance(id, System.currentTimeMillis() / 1000 + 86400);
        // Hosted straight in the activity's content frame so a later replace can remove its view.
        screens.beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Another screen goes over it before the answer is handled: the view goes, the fragment stays.
        screens.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        // Runs the replace now, so the view is gone before the fetch answer is handled.
        screens.executePendingTransactions();
        // hasData turns true even though the fragment has no view to bind to.
        waitFor(fragment::hasData);
        assertTrue(fragment.hasData());

        // Going back rebuilds the view, which must bind the data kept while the fragment had none.
        screens.popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, ((RecyclerView) fragment.getView().findViewById(R.id.rv_hourly_daily)).getAdapter().getItemCount());
    }

    @Test
    public void chosenDayOfARemovedAddressShowsNoHours() {
        long id = AddressRepository.getInstance().getAddressDataSource().insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        // The id now names no address.
        AddressRepository.getInstance().getAddressDataSource().deleteAddress(id);
        HourlyFragment fragment = show(HourlyFragment.newInstance(id, System.currentTimeMillis() / 1000 + 86400));
        // hasData stays false for the missing address.
        assertFalse(fragment.hasData());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
