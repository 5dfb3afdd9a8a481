/*
 * Robolectric tests of one address's home page, hosted in a BaseActivity whose whole content is a
 * frame carrying the detail-container id. Each test inserts an address, usually saves a forecast
 * built by forecastJson, opens the page with open(), and reads views by id. Unit changes go
 * through AppSettings, and the main looper is then idled so the page rebinds. Network tests either
 * start the local servers through StubServers or point the forecast URL at a closed port. idle()
 * advances the paused looper's clock, while await() also sleeps real time so background fetch
 * threads can finish.
 */
package com.studio.weather.forecast.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.chart.ChartsFixture;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.core.base.BaseActivity;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.testutil.StubServers;
import com.studio.weather.forecast.ui.radar.RadarFragment;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import shared.weather.sdk.database.AddressDataSource;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;
import shared.weather.sdk.utils.LocationUtils;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowView;

/**
 * The home page of one saved address, hosted the way the app hosts it: the fragment in an
 * activity whose container also takes the detail screens (fr_fragment_detail).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The zone that forecastJson builds its daily times and sunrise/sunset in, matching the JSON's
     * "timezone", so they read 06:30 and 21:15.
     */
    private static final ZoneId PARIS = ZoneId.of("Europe/Paris");
    private final Application context = RuntimeEnvironment.getApplication();
    private AddressDataSource addresses;
    /**
     * Set by open() and used to reach the fragment manager that hosts the page and any detail
     * screen.
     */
    private BaseActivity activity;

    @Before
    public void setUp() {
        // A shared data source; tests insert addresses and save weather straight into it.
        addresses = AddressRepository.getInstance().getAddressDataSource();
        // A 24-hour clock makes sunrise and sunset read "06:30" and "21:15".
        AppSettings.setTimeFormat(context, "24h");
    }

    @Test
    public void savedWeatherShowsInEverySectionAndFollowsTheTemperatureUnit() {
        long id = addresses.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        // The current temperature is 68 °F, which shows as 20 °C because (68 − 32) × 5/9 = 20.
        addresses.saveWeather(id, 0, forecastJson(68));
        HomeFragment home = open(id);

        assertEquals("Paris", text(home, R.id.tv_address_name));
        assertEquals("20", text(home, R.id.tv_temperature));
        assertEquals("°C", text(home, R.id.tv_temp_unit));
        assertEquals("Clear Sky", text(home, R.id.tv_weather_summary));
        // The JSON's 10 mph wind is about 16.1 km/h, shown as 16.
        assertEquals("Wind speed: 16 km/h", text(home, R.id.tv_wind_speed));
        assertTrue(text(home, R.id.tv_wind_direct).startsWith("Wind direction: "));
        String windView = home.getView().findViewById(R.id.wind_view).getContentDescription().toString();
        assertTrue(windView, windView.contains("Wind 16 km/h") && windView.contains("Pressure 1013 hPa"));
        assertEquals("06:30", text(home, R.id.tv_sunrise_address));
        assertEquals("21:15", text(home, R.id.tv_sunset_address));
        ViewGroup days = home.getView().findViewById(R.id.ll_daily_container);
        // One child per daily entry; forecastJson writes eight days.
        assertEquals(8, days.getChildCount());
        // The 77/59 °F days convert to 25/15 °C.
        assertEquals("25° / 15°", ((TextView) days.getChildAt(0).findViewById(R.id.tv_day_temperature)).getText().toString());
        // A precipProbability of 0.3 is shown as a percentage.
        assertEquals("30%", ((TextView) days.getChildAt(0).findViewById(R.id.tv_day_rain)).getText().toString());
        // The home page's graphs draw dark text on their light card (white is the graphs screen's).
        View bar = ChartsFixture.row(home.getView().findViewById(R.id.rvGraphTemperature), 0);
        assertNotEquals(Color.WHITE, ((TextView) bar.findViewById(R.id.tv_temp_max)).getCurrentTextColor());
        View day = ChartsFixture.row(home.getView().findViewById(R.id.rvDay), 0);
        assertNotEquals(Color.WHITE, ((TextView) day.findViewById(R.id.tv_day)).getCurrentTextColor());

        AppSettings.setTemperatureUnit(context, "F");
        // Lets the main-looper work queued by the unit change run so the page rebinds.
        idle(Duration.ofMillis(100));

        assertEquals("68", text(home, R.id.tv_temperature));
        assertEquals("°F", text(home, R.id.tv_temp_unit));
        assertEquals("77° / 59°", ((TextView) days.getChildAt(0).findViewById(R.id.tv_day_temperature)).getText().toString());
        assertEquals("77°", text(home, R.id.tv_temp_max));

        AppSettings.setWindSpeedUnit(context, "Knot");
        idle(Duration.ofMillis(100));
        // 10 mph is about 8.7 kt, yet the page shows 8, so the knot value is cut rather than
        // rounded.
        assertEquals("Wind speed: 8 kt", text(home, R.id.tv_wind_speed));
        windView = home.getView().findViewById(R.id.wind_view).getContentDescription().toString();
        assertTrue(windView, windView.contains("Wind 8 kt"));
    }

    /**
     * The spinner tells its listener from View.onAnimationEnd, which Robolectric's stand-in view
     * animations never call; real draw traversals (native graphics) run the real animation.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullToRefreshFetchesTheForecastAgain() throws Exception {
        ShadowView.setUseRealDrawTraversals(true);
        StubServers.start();
        long id = addresses.insertAddress(new Address("Tokyo", 35.70, 139.70, "JP"));
        // −40 °F equals −40 °C, so the page shows "-40" in either unit; any other served value
        // proves the refresh replaced the saved forecast.
        addresses.saveWeather(id, 0, forecastJson(-40));
        HomeFragment home = open(id);
        assertEquals("-40", text(home, R.id.tv_temperature));

        pullDown(home.getView().findViewById(R.id.swipe_refresh));
        // The saved JSON says Europe/Paris, so an Asia/Tokyo timezone can only come from the
        // server's answer to the refresh.
        await(() -> addresses.getAddressById(id).getWeatherEntity().getTimezone().equals("Asia/Tokyo"));
        idle(Duration.ofSeconds(2));

        double served = addresses.getAddressById(id).getWeatherEntity().getCurrently().getTemperature();
        assertNotEquals(-40.0, served, 0.001);
        // The page text must equal the converter's result for the stored served value, so the new
        // forecast was displayed as well as saved.
        assertEquals(String.valueOf(UnitConverter.toCelsius(served)), text(home, R.id.tv_temperature));
        assertEquals(View.GONE, home.getView().findViewById(R.id.rl_error).getVisibility());
    }

    @Test
    public void aRecreatedPageAndAShortRefreshKeepEverySection() {
        long id = addresses.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        addresses.saveWeather(id, 0, forecastJson(68));
        HomeFragment home = open(id);

        // Another screen over the page destroys its view; Back makes a new one.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fr_fragment_detail, new Fragment()).addToBackStack(null).commit();
        // Lets the replace commit so the page's view is destroyed before Back is pressed.
        idle(Duration.ofMillis(500));
        activity.getSupportFragmentManager().popBackStack();
        idle(Duration.ofSeconds(2));
        // After the view is rebuilt, each container holds exactly one child, so re-creation adds
        // no second copy of the extra-info or sun/moon section.
        assertEquals(1, ((ViewGroup) home.getView().findViewById(R.id.fr_weather_extra_info)).getChildCount());
        assertEquals(1, ((ViewGroup) home.getView().findViewById(R.id.fr_sun_moon)).getChildCount());

        // A refreshed forecast of only 8 hours leaves the 24 shown hours as the strip knows them.
        addresses.saveWeather(id, 0, forecastJson(50).replaceFirst("(\\{\"time\":\\d+,\"icon\":\"clear-day\",\"temperature\":\\d+},){40}", ""));
        // Saving alone does not update the page; the event for this address id makes it reload.
        EventBus.getDefault().post(new WeatherEvent(WeatherEventType.WEATHER_DATA_CHANGED, id));
        idle(Duration.ofSeconds(2));
        // 50 °F shows as 10 °C.
        assertEquals("10", text(home, R.id.tv_temperature));
        assertEquals(24, ((RecyclerView) home.getView().findViewById(R.id.rv_hour_weather_address)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedFetchShowsTheErrorView() throws Exception {
        // Port 0 asks for any free port. Closing the socket right after reading its number leaves
        // a port that refuses connections, so the fetch fails quickly.
        ServerSocket socket = new ServerSocket(0);
        LocationUtils.setForecastUrl(context, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        socket.close();
        long id = addresses.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        // No weather is saved, so opening the page starts a fetch, which fails against the closed
        // port.
        HomeFragment home = open(id);

        View error = home.getView().findViewById(R.id.rl_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The error view replaces the weather data rather than sitting beside it.
        assertEquals(View.GONE, home.getView().findViewById(R.id.container_weather_data).getVisibility());
    }

    @Test
    public void radarPreviewOpensTheRadarScreenWithUnitsAndLayers() {
        // Both units are set before the page opens, so the radar URL and its overlays are built
        // with them.
        AppSettings.setWindSpeedUnit(context, "Mph");
        AppSettings.setTemperatureUnit(context, "F");
        long id = addresses.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        addresses.saveWeather(id, 0, forecastJson(68));
        HomeFragment home = open(id);
        WebView preview = home.getView().findViewById(R.id.web_view);
        // The preview centres the map on the address's coordinates through a javascript: URL,
        // which is the last one loaded.
        assertEquals("javascript:W.maps.setView([48.85,2.35])", shadowOf(preview).getLastLoadedUrl());

        home.getView().findViewById(R.id.tv_overlay_web_view).performClick();
        idle(Duration.ofMillis(500));
        RadarFragment radar = (RadarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fr_fragment_detail);
        WebView map = radar.getView().findViewById(R.id.web_view_radar);
        // The radar URL is the remote-config domain plus the address's coordinates and the wind
        // unit.
        assertEquals(RemoteConfigManager.getInstance().getRadarDomain() + "?lat=48.85&lng=2.35&metricWind=mph",
                shadowOf(map).getLastLoadedUrl());
        assertEquals("Paris", ((TextView) radar.getView().findViewById(R.id.tv_radar_address)).getText().toString());

        // Robolectric loads no pages, so onPageFinished is called by hand; the radar then sends
        // the wind unit to the map.
        shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
        assertEquals("javascript:W.overlays.wind.setMetric('mph')", shadowOf(map).getLastLoadedUrl());

        ViewGroup layers = radar.getView().findViewById(R.id.ll_radar_layers);
        assertEquals(8, layers.getChildCount());
        // The third layer row, at index 2, is Temperature.
        View temperature = layers.getChildAt(2);
        assertEquals("Temperature", ((TextView) temperature.findViewById(R.id.tv_layer_name)).getText().toString());
        temperature.performClick();
        // Selecting the layer sends the °F unit for the temperature overlay and moves the
        // selection off the first layer.
        assertEquals("javascript:W.overlays.temp.setMetric('°F')", shadowOf(map).getLastLoadedUrl());
        assertTrue(temperature.isSelected() && !layers.getChildAt(0).isSelected());
    }

    /** Opens the page in touch mode, as on a phone (out of it, the first focusable view scrolls into sight). */
    private HomeFragment open(long addressId) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // setup() leaves the activity resumed; its own content is then swapped for a bare frame
        // with the detail-container id, so the page and later detail screens share one container.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fr_fragment_detail);
        activity.setContentView(container);
        HomeFragment home = HomeFragment.newInstance(addressId);
        // commitNow attaches the fragment synchronously so getView() is ready, and two seconds of
        // looper time then let its loading run.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fr_fragment_detail, home).commitNow();
        idle(Duration.ofSeconds(2));
        return home;
    }

    /** A finger drags the page down by half the screen and lets go. */
    private void pullDown(SwipeRefreshLayout layout) {
        // Every event carries the same gesture start time, and each event's time steps forward
        // with y.
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y = 30 to y = 390 in 20 px steps, 19 events in all, before the release at
        // 400.
        for (int y = 30; y <= 400; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 420, MotionEvent.ACTION_UP, x, 400, 0));
        // One second of looper time for the release and the refresh it starts.
        idle(Duration.ofSeconds(1));
    }

    private String text(HomeFragment home, int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    private void idle(Duration duration) {
        // idleFor runs every task due within the duration and advances the looper clock, so
        // delayed posts fire.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Real sleep gives fetch threads time to finish; the looper idle then delivers what they
        // posted.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A Paris forecast: now at the given °F, 10 mph east wind and 1013 hPa; 48 hours; 8 days of
     * 77/59 °F with sunrise 06:30 and sunset 21:15 local time.
     */
    private static String forecastJson(double temperature) {
        // Epoch seconds; hourly entries start now and step by 3600 s.
        long now = System.currentTimeMillis() / 1000;
        StringBuilder hours = new StringBuilder();
        for (int i = 0; i < 48; i++) {
            // Hourly temperatures cycle 60 to 71 °F and are written as integers, which the
            // trimming pattern in the refresh test depends on.
            hours.append(i > 0 ? "," : "").append("{\"time\":").append(now + i * 3600L)
                    .append(",\"icon\":\"clear-day\",\"temperature\":").append(60 + i % 12).append('}');
        }
        StringBuilder days = new StringBuilder();
        LocalDate today = LocalDate.now(PARIS);
        for (int i = 0; i < 8; i++) {
            LocalDate day = today.plusDays(i);
            // Each day's time is its local midnight in Paris.
            days.append(i > 0 ? "," : "").append("{\"time\":").append(day.atStartOfDay(PARIS).toEpochSecond())
                    .append(",\"icon\":\"rain\",\"temperatureMax\":77,\"temperatureMin\":59,\"precipProbability\":0.3")
                    .append(",\"moonPhase\":0.5,\"sunriseTime\":").append(day.atTime(6, 30).atZone(PARIS).toEpochSecond())
                    .append(",\"sunsetTime\":").append(day.atTime(21, 15).atZone(PARIS).toEpochSecond()).append('}');
        }
        // The temperature is a double, so it is written with a decimal point (68.0), which the
        // hourly-entry pattern does not match.
        return "{\"timezone\":\"Europe/Paris\",\"currently\":{\"time\":" + now + ",\"summary\":\"clear sky\","
                + "\"icon\":\"clear-day\",\"temperature\":" + temperature + ",\"windSpeed\":10,\"windBearing\":90,"
                + "\"pressure\":1013,\"humidity\":0.5},\"hourly\":{\"data\":[" + hours + "]},\"daily\":{\"data\":["
                + days + "]}}";
    }
}
