/*
 * Schedules two repeating daily broadcasts to this receiver and, on each broadcast, fetches
 * weather for the chosen addresses and posts a daily notification per address. start keeps the
 * application context in a static field that stop needs. Both alarms use the same explicit intent
 * and differ only by request codes 0 and 1, so each can be cancelled on its own. onReceive holds
 * the broadcast open with goAsync until every fetch has reported back through a shared countdown.
 */
package com.studio.weather.forecast.jobs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.TimeOfDay;
import com.studio.weather.forecast.notification.AlertNotification;
import com.studio.weather.forecast.notification.DailyNotification;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import common.data.repository.AddressRepository;
import lib.weather.sdk.network.listener.WeatherLoadListener;
import lib.weather.sdk.network.request.WeatherRequest;
import shared.weather.sdk.database.AddressDataSource;

/**
 * Two daily alarms, at the morning and the afternoon time of the settings. Each fetches the
 * weather of the addresses chosen for the daily notification (or the notification address) and
 * posts the daily notification for each, with the stored weather if the fetch fails.
 */
public class ForecastScheduler extends BroadcastReceiver {

    /**
     * Set only by start; in a process where start has not run, stop finds it null and cancels
     * nothing.
     */
    private static Context appContext;

    public static void start(Context context) {
        appContext = context.getApplicationContext();
        // Request codes 0 and 1 keep the two PendingIntents distinct although their intents are
        // equal; with one code the afternoon alarm would replace the morning one.
        schedule(appContext, 0, AppSettings.getMorningTime(appContext));
        schedule(appContext, 1, AppSettings.getAfternoonTime(appContext));
    }

    public static void stop() {
        if (appContext != null) {
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            // cancel matches an equal PendingIntent, so it must be built with the same request
            // code and intent that schedule used.
            alarmManager.cancel(getPendingIntent(appContext, 0));
            alarmManager.cancel(getPendingIntent(appContext, 1));
        }
    }

    /**
     * The next time of day to come, today or tomorrow, then every day.
     */
    private static void schedule(Context context, int requestCode, TimeOfDay time) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(System.currentTimeMillis());
        at.set(Calendar.HOUR_OF_DAY, time.hour);
        at.set(Calendar.MINUTE, time.minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Example: at 09:30 with a morning time of 07:00, today's 07:00 has passed, so the first
        // alarm is tomorrow at 07:00; "<=" also moves a time equal to now to tomorrow.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device, and INTERVAL_DAY repeats every 24 hours from the first
        // time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                getPendingIntent(context, requestCode));
    }

    private static PendingIntent getPendingIntent(Context context, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, ForecastScheduler.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Application context, because the listeners below run after this call has returned.
        final Context app = context.getApplicationContext();
        AddressRepository.getInstance().load(app);
        final AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        List<Address> addresses = new ArrayList<>();
        // Ids whose address is no longer in the store are skipped.
        for (long id : AppSettings.getSelectedAddressIds(app)) {
            if (store.getAddressById(id) != null) {
                addresses.add(store.getAddressById(id));
            }
        }
        // The notification address is used only when none of the selected ids resolved.
        if (addresses.isEmpty() && OngoingNotificationService.getNotificationAddress(app) != null) {
            addresses.add(OngoingNotificationService.getNotificationAddress(app));
        }
        // goAsync keeps the broadcast pending until finish; with no address there is nothing to
        // wait for, so it is not called and result stays null.
        final PendingResult result = addresses.isEmpty() ? null : goAsync();
        // One-element array so the anonymous listeners can share and decrement one count. Example:
        // two addresses start it at 2, and finish runs after the second post.
        final int[] pending = {addresses.size()};
        for (final Address address : addresses) {
            new WeatherRequest(app, new WeatherLoadListener() {
                @Override
                public void onLoadFailed(String provider, long addressId) {
                    post(addressId);
                }

                @Override
                public void refreshFromCache(String provider, long addressId) {
                    post(addressId);
                    // The address is read again from the store so the alert check sees the
                    // refreshed forecast.
                    AlertNotification.show(app, store.getAddressById(addressId));
                }

                private void post(long addressId) {
                    // The address id cast to int is the notification id, so each address keeps its
                    // own daily notification.
                    DailyNotification.showNotification(app, (int) addressId, store.getAddressById(addressId));
                    if (--pending[0] == 0 && result != null) {
                        result.finish();
                    }
                }
            }).load(address.getLatitude(), address.getLongitude(), address.getId(), 0);
        }
    }
}
