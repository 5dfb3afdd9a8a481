/*
 * Reads the address id and a text flag from the fragment's arguments, then builds one
 * TemperatureDay per forecast day for the attached view. Every item carries its own max and min
 * plus the shared highest value and range, so the view can scale all bars against the same span.
 * EventBus registration is tied to attach and detach.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.os.Bundle;

import common.data.repository.AddressRepository;
import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.TemperatureDay;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Turns the address's daily forecast (today left out, like the day labels) into temperature bars.
 * Loads as soon as a view is attached, and again when the temperature unit changes.
 */
public class BarChartTemperaturePresenter extends BasePresenter<BarChartTemperatureView> {

    private long addressId;
    private boolean lightText;

    BarChartTemperaturePresenter(Context context, Bundle args) {
        super(context);
        // The caller must set both keys; a missing key reads as 0 or false.
        addressId = args.getLong("ADDRESS_ID");
        lightText = args.getBoolean("IS_FROM_GRAPHS_SCREEN");
    }

    boolean isLightText() {
        return lightText;
    }

    @Override
    public void attachView(BarChartTemperatureView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
        loadData(addressId);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingsChangedEvent event) {
        if (event.type == SettingsChangeType.TEMPERATURE_UNIT_CHANGED) {
            loadData(addressId);
        }
    }

    void loadData(long addressId) {
        this.addressId = addressId;
        Address address = AddressRepository.getInstance().getAddressDataSource().getAddressById(addressId);
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        // Nothing is sent when the address, its weather or its daily data is missing, or when no
        // view is attached, so the view keeps what it had.
        if (weather == null || weather.getDaily() == null || !isViewAttached()) {
            return;
        }
        getView().setWeather(weather);
        // The list is copied so that dropping today does not change the stored forecast.
        List<DataDay> days = new ArrayList<>(weather.getDaily().getData());
        if (!days.isEmpty()) {
            days.remove(0);
        }
        boolean fahrenheit = AppSettings.isFahrenheit(context);
        List<TemperatureDay> items = new ArrayList<>();
        // Both start at the extremes so the first day sets them; with no days they are never used,
        // because the list of items is empty.
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        for (DataDay day : days) {
            TemperatureDay item = new TemperatureDay();
            item.maxTemp = toUnit(day.getTemperatureMax(), fahrenheit);
            item.minTemp = toUnit(day.getTemperatureMin(), fahrenheit);
            highest = Math.max(highest, item.maxTemp);
            lowest = Math.min(lowest, item.minTemp);
            items.add(item);
        }
        for (TemperatureDay item : items) {
            // For example, maxima 30 and 28 with minima 20 and 18 give every item a highest of 30
            // and a range of 12.
            item.highestTemp = highest;
            // At least 1, so a week of equal temperatures still divides.
            item.tempRange = Math.max(1, highest - lowest);
        }
        getView().showTemperatures(items);
    }

    private static int toUnit(double fahrenheitValue, boolean fahrenheit) {
        // The input is in Fahrenheit. It is only rounded when Fahrenheit is set and converted
        // otherwise, and the cast narrows the result to int.
        return (int) (fahrenheit ? Math.round(fahrenheitValue) : UnitConverter.toCelsius(fahrenheitValue));
    }
}
