/*
 * A started, sticky service that redraws the ongoing notification on every start command and, only
 * for ACTION_REFRESH, also fetches weather and redraws again from its own listener callbacks. show
 * reloads the address store and resolves the address each time, so the first draw and the callback
 * draw both follow the current settings. getNotificationAddress is shared with ForecastScheduler
 * and ScreenStateReceiver, which load AddressRepository before calling it.
 */
package com.studio.weather.forecast.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.notification.AlertNotification;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

import common.data.repository.AddressRepository;
import lib.weather.sdk.network.listener.WeatherLoadListener;
import lib.weather.sdk.network.request.WeatherRequest;
import shared.weather.sdk.database.AddressDataSource;

/**
 * Keeps the ongoing notification in the foreground. Its refresh action shows the spinner, fetches
 * the address's weather and redraws the notification when the fetch ends.
 */
public class OngoingNotificationService extends Service implements WeatherLoadListener {

    /**
     * Intent action that, unlike a plain start, draws the spinner and starts a fetch.
     */
    public static final String ACTION_REFRESH = "REFRESH_ONGOING_NOTIFICATION";

    public static void start(Context context) {
        context.startService(new Intent(context, OngoingNotificationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, OngoingNotificationService.class));
    }

    /**
     * The address chosen for notifications, else the current location, else the first saved one.
     */
    public static Address getNotificationAddress(Context context) {
        // Returns null only when the chosen id, the current address and the saved list all give
        // nothing. Example: the chosen address was deleted and there is no current location, so
        // with three saved addresses the first one is returned.
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        Address address = store.getAddressById(AppSettings.getNotificationAddressId(context));
        if (address == null) {
            address = store.getCurrentAddress();
        }
        List<Address> addresses = store.getAllAddresses();
        return address != null || addresses.isEmpty() ? address : addresses.get(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the sticky service, is treated as a plain
        // redraw.
        boolean refresh = intent != null && ACTION_REFRESH.equals(intent.getAction());
        // Drawn with the spinner before the request starts, so it shows while the fetch runs.
        Address address = show(refresh);
        if (refresh && address != null) {
            // The service is its own listener, and both callbacks redraw without the spinner.
            new WeatherRequest(this, this).load(address.getLatitude(), address.getLongitude(), address.getId(), 0);
        }
        return START_STICKY;
    }

    private Address show(boolean isShowRefresh) {
        AddressRepository.getInstance().load(this);
        Address address = getNotificationAddress(this);
        WeatherEntity weatherEntity = address == null ? null : address.getWeatherEntity();
        OngoingNotification.updateOngoing(this, this, address, weatherEntity,
                weatherEntity == null ? null : weatherEntity.getCurrently(), isShowRefresh);
        return address;
    }

    @Override
    public void refreshFromCache(String provider, long addressId) {
        // Redraws, then checks the redrawn address for a new alert.
        AlertNotification.show(this, show(false));
    }

    @Override
    public void onLoadFailed(String provider, long addressId) {
        // A failed fetch redraws with the stored weather, which removes the spinner.
        show(false);
    }

    @Override
    public void onDestroy() {
        // true also removes the notification when the service stops.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
