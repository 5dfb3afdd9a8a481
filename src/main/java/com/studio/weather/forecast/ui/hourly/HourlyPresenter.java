/*
 * Loads weather for one address and pushes it to the attached HourlyView, taking a dated forecast
 * from the weather repository or the current one from the stored address. It is an EventBus
 * subscriber between attachView and detachView. It reloads when that address's data changes or
 * another address is selected, and it asks the view to redraw rows when a unit or format setting
 * changes. When the dated forecast is not cached, it starts a WeatherRequest with itself as
 * listener, and the answer comes back through refreshFromCache or onLoadFailed. addressId and time
 * hold the last request, which events and refreshFromCache replay.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;

import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.ErrorLogger;
import common.data.repository.AddressRepository;
import lib.weather.sdk.data.WeatherRepository;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;
import lib.weather.sdk.network.listener.WeatherLoadListener;
import lib.weather.sdk.network.request.WeatherRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HourlyPresenter extends BasePresenter<HourlyView> implements WeatherLoadListener {

    private WeatherRepository weatherRepository;
    /**
     * Set by loadWeather, loadHourly and ADDRESS_SELECTED.
     */
    private long  addressId;
    /**
     * Last time given to loadWeather, in seconds; loadHourly leaves it unchanged, and a positive
     * value makes events reload through loadWeather.
     */
    private long time;

    HourlyPresenter(Context context) {
        super(context);
        weatherRepository = AddressRepository.getInstance().getWeatherRepository();
    }

    /**
     * MAIN delivery keeps the view calls below on the main thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final WeatherEvent event) {
        WeatherEventType eventType = event.type;
        if (eventType == WeatherEventType.WEATHER_DATA_CHANGED
                && addressId == event.addressId) {
            if(time > 0){
                loadWeather(addressId, time);
            }else {
                loadHourly(addressId);
            }
        }else if(eventType == WeatherEventType.ADDRESS_SELECTED)
        {
            // Selecting the address already shown does nothing, so no duplicate load starts.
            if (addressId == event.addressId) {
                return;
            }
            addressId = event.addressId;
            if(time > 0){
                loadWeather(addressId, time);
            }else {
                loadHourly(addressId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingsChangedEvent event) {
        if (event != null) {
            SettingsChangeType eventType = event.type;
            // These changes only alter how rows are formatted, so the adapter is redrawn without
            // reloading data.
            if ((eventType == SettingsChangeType.TEMPERATURE_UNIT_CHANGED
                    || eventType == SettingsChangeType.TIME_FORMAT_CHANGED
                    || eventType == SettingsChangeType.WIND_SPEED_UNIT_CHANGED
                    || eventType == SettingsChangeType.DATE_FORMAT_CHANGED)
                    && isViewAttached()) {
                getView().refreshAdapter();
            }
        }
    }

    @Override
    public void attachView(HourlyView view) {
        super.attachView(view);
        // EventBus throws if the same subscriber registers twice, so each attachView has to be
        // followed by detachView before another attach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    void loadWeather(long mAddressId, long time) {

        // Stored before anything else, so refreshFromCache and later events replay this request.
        this.time = time;
        addressId = mAddressId;
        Address address = AddressRepository.getInstance().getAddressDataSource().getAddressById(mAddressId);
        WeatherEntity weatherEntity = weatherRepository.getWeather(mAddressId, time);

        if (weatherEntity != null) {
            // getView() is used here without a null check, so loadWeather has to run while a view
            // is attached.
            getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
            // Unlike loadHourly, every hourly entry is shown, including the first.
            getView().showHourlyData(weatherEntity.getHourly().getData());
        }
        else {
            // An address no longer stored has nothing to show or fetch, as in loadHourly.
            if (address == null) {
                return;
            }
            // Show the address's current weather while the data for the requested time is fetched
            weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null)
                getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
            // The presenter is the listener, so the fetched data arrives through refreshFromCache
            // or onLoadFailed, and the fragment's spinner stays until one of them reaches the
            // view.
            new WeatherRequest(context, this).load(address.getLatitude(),
                    address.getLongitude(), mAddressId, time);
        }
    }

    void loadHourly(long mAddressId) {
        addressId = mAddressId;
        Address address = AddressRepository.getInstance().getAddressDataSource().getAddressById(mAddressId);
        if (address == null) {
            return;
        }
        WeatherEntity weatherEntity = address.getWeatherEntity();

        // With no current block or no attached view nothing is sent, and the view keeps its
        // spinner and old rows.
        if (weatherEntity != null && weatherEntity.getCurrently() != null && getView() != null) {

            if(AppConfig.DISABLE_ICON_BACKGROUND) {
                getView().showWeather(weatherEntity, null);
            }
            else {
                getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
            }
            // A forecast without an hourly block leaves the list as it is, as HourlySubView does.
            if (weatherEntity.getHourly() == null) return;
            // Copied first, so the subList below is a view of this copy rather than of the
            // entity's own list.
            List<DataHour> dataHourList = new ArrayList<>(weatherEntity.getHourly().getData());
            ErrorLogger.log( "dataHourList: " + dataHourList.size());
            // Checked first because subList(1, 0) on an empty list throws.
            if (UnitConverter.isEmpty(dataHourList)) return;

            // The first entry is skipped
            getView().showHourlyData(dataHourList.subList(1, dataHourList.size()));
        }
    }

    @Override
    public void onLoadFailed(String provider, long address) {
        // The provider and address arguments are not used; any failure shows the error toast.
        if (getView() != null) getView().showError();
    }

    @Override
    public void refreshFromCache(String provider, long address) {
        WeatherEntity weatherEntity;

        if (getView() != null) {
            // Reads with the stored addressId and time from the last load, not the callback's
            // address, so it shows whatever the latest request asked for.
            weatherEntity = weatherRepository.getWeather(addressId, time);
            if (weatherEntity != null) {
                getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
                getView().showHourlyData(weatherEntity.getHourly().getData());
            }
        }
    }
}
