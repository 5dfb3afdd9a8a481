/*
 * A sticky started service that exists to keep a run-time registration of clockReceiver for the
 * time-tick, time-changed and time-zone-changed broadcasts. Registering in onCreate and
 * unregistering in onDestroy means repeated start calls register once, and stop ends the redraws.
 */
package com.studio.weather.forecast.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.studio.weather.forecast.appwidgets.base.WidgetUpdater;

/**
 * Runs while widgets exist and redraws them each minute and when the time or zone changes, so
 * their clocks keep time (the minute tick reaches only receivers registered at run time).
 */
public class WidgetService extends Service {

    /**
     * One receiver for all three actions; each broadcast redraws every widget.
     */
    private final BroadcastReceiver clockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WidgetUpdater.updateWidgets(context);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, WidgetService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WidgetService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(clockReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system after being killed, and onCreate then registers the receiver
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would leak past the
        // service.
        unregisterReceiver(clockReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
