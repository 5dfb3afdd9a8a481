/*
 * Helpers shared by the chart tests. saveAddress stores an Oslo address with a forecast that json
 * builds from per-hour and per-day °F temperatures, with entries stepping from T0 in the UTC zone.
 * show hosts a fragment in a BaseActivity and drains the main looper, row forces a phone-sized
 * layout so a RecyclerView's rows exist, and waitFor polls for work finished on other threads.
 */
package com.studio.weather.forecast.chart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.forecast.core.base.BaseActivity;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Saved forecasts made by the tests, and a host activity for the screens under test.
 */
public final class ChartsFixture {
    /** 2023-11-15 00:00 UTC, a Wednesday. */
    public static final long T0 = 1700006400L;

    private ChartsFixture() {
    }

    /** Saves an Oslo address with the latest forecast json(hourTemps, days); returns its id. */
    public static long saveAddress(double[] hourTemps, double[][] days) {
        long id = AddressRepository.getInstance().getAddressDataSource().insertAddress(new Address("Oslo", 59.91, 10.75, "NO"));
        AddressRepository.getInstance().getAddressDataSource().saveWeather(id, 0, json(hourTemps, days));
        return id;
    }

    /**
     * A forecast (zone UTC) with one hour per temperature (°F) and one day per {min, max} pair
     * (°F), each an hour / a day apart from T0.
     */
    public static String json(double[] hourTemps, double[][] days) {
        // Only currently, hourly and daily are filled. Every hour shares the rain icon, 50%
        // precipitation and wind 10, and every day shares the same precipitation, pressure, wind,
        // dew point and humidity, so tests vary only the temperatures.
        StringBuilder json = new StringBuilder("{\"latitude\":59.91,\"longitude\":10.75,\"timezone\":\"UTC\","
                + "\"currently\":{\"time\":" + T0 + ",\"icon\":\"clear-day\",\"temperature\":50},\"hourly\":{\"data\":[");
        for (int i = 0; i < hourTemps.length; i++) {
            // Entry i sits at T0 + i × 3600 s, so three hours fall at T0, T0 + 3600 and T0 + 7200;
            // days step by 86400 s the same way.
            json.append(i > 0 ? "," : "").append("{\"time\":").append(T0 + i * 3600L).append(",\"icon\":\"rain\",\"summary\":\"Rain\",")
                    .append("\"temperature\":").append(hourTemps[i]).append(",\"precipProbability\":0.5,\"windSpeed\":10}");
        }
        json.append("]},\"daily\":{\"data\":[");
        // Each days[i] must hold two values, {min, max}; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < days.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"time\":").append(T0 + i * 86400L).append(",\"icon\":\"clear-day\",\"summary\":\"Clear\",")
                    .append("\"temperatureMin\":").append(days[i][0]).append(",\"temperatureMax\":").append(days[i][1])
                    .append(",\"precipIntensity\":2.5,\"pressure\":1013,\"windSpeed\":10,\"dewPoint\":50,\"humidity\":0.65}");
        }
        return json.append("]}}").toString();
    }

    /** Shows the fragment in an app activity and runs its main-thread work. */
    public static <T extends Fragment> T show(T fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists on return; idling then
        // runs whatever it posted to the main thread.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The row view at a position, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView creates row views only during layout, so without this measure and layout,
        // findViewByPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Runs the main thread until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 passes of 50 ms, about 10 s. When time runs out it returns without failing,
        // leaving the caller's assertions to report it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
