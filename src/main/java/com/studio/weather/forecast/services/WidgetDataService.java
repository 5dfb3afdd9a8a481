/*
 * Started once per widget fetch with the address id and the widget id in the intent. Each start
 * runs its own WeatherRequest and ends with stopSelf(startId), which stops the service only once
 * the latest start has finished, so overlapping fetches do not cut each other short. Refreshing is
 * marked per widget and address before the request and cleared by address in either callback.
 */
package com.studio.weather.forecast.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.studio.weather.forecast.appwidgets.base.WidgetStore;
import com.studio.weather.forecast.appwidgets.base.WidgetUpdater;
import com.studio.weather.forecast.notification.AlertNotification;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import lib.weather.sdk.network.listener.WeatherLoadListener;
import lib.weather.sdk.network.request.WeatherRequest;

/**
 * Fetches the weather of one address for the widgets. The widget stays marked refreshing while
 * the fetch runs; once the forecast is stored the mark is cleared and every widget is redrawn. A
 * failed fetch only clears the mark, so a widget with old or no data does not refetch at once.
 */
public class WidgetDataService extends Service {

    /**
     * Takes a caller-built intent, which must target this service and carry "ADDRESS_ID" and
     * EXTRA_APPWIDGET_ID.
     */
    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, final int flags, final int startId) {
        // A null intent gives address id 0 and widget id 0.
        final long addressId = intent == null ? 0L : intent.getLongExtra("ADDRESS_ID", 0L);
        int appWidgetId = intent == null ? 0 : intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        AddressRepository.getInstance().load(this);
        Address address = AddressRepository.getInstance().getAddressDataSource().getAddressById(addressId);
        // An unknown address ends this start without marking any widget refreshing.
        if (address == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        WidgetStore.setWidgetRefreshing(this, appWidgetId, addressId);
        new WeatherRequest(this, new WeatherLoadListener() {
            @Override
            public void onLoadFailed(String provider, long id) {
                WidgetStore.clearRefreshing(WidgetDataService.this, addressId);
                stopSelf(startId);
            }

            @Override
            public void refreshFromCache(String provider, long id) {
                WidgetStore.clearRefreshing(WidgetDataService.this, addressId);
                // All widgets are redrawn, not only the one that asked.
                WidgetUpdater.updateWidgets(WidgetDataService.this);
                AlertNotification.show(WidgetDataService.this,
                        AddressRepository.getInstance().getAddressDataSource().getAddressById(addressId));
                stopSelf(startId);
            }
        }).load(address.getLatitude(), address.getLongitude(), addressId, 0);
        // The system does not restart this service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
