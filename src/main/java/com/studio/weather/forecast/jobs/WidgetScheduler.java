/*
 * Schedules one inexact repeating alarm whose broadcast redraws every widget through
 * WidgetUpdater. The period comes from the update-frequency setting, read only when start runs, so
 * a changed setting takes effect after start is called again. start keeps the application context
 * in a static field that stop needs.
 */
package com.studio.weather.forecast.jobs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.forecast.appwidgets.base.WidgetUpdater;
import com.studio.weather.forecast.data.prefs.AppSettings;

/**
 * A repeating alarm, every update period of the settings, that redraws the widgets; a widget
 * whose data has grown old then fetches it again.
 */
public class WidgetScheduler extends BroadcastReceiver {

    /**
     * Set by start; while it is null, stop does nothing.
     */
    private static Context appContext;

    /**
     * The update frequency in milliseconds: "30" means minutes, any other value hours.
     */
    public static long getInterval(Context context) {
        // Example: "30" gives 30 minutes, "3" gives 3 × INTERVAL_HOUR, three hours.
        int frequency = Integer.parseInt(AppSettings.getUpdateFrequency(context));
        return frequency == 30 ? AlarmManager.INTERVAL_HALF_HOUR : frequency * AlarmManager.INTERVAL_HOUR;
    }

    public static void start(Context context) {
        appContext = context.getApplicationContext();
        long interval = getInterval(appContext);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // The first run is one interval from now, not at once. RTC does not wake the device, and
        // the inexact alarm lets the system batch it.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval,
                getPendingIntent(appContext));
    }

    public static void stop() {
        if (appContext != null) {
            ((AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE)).cancel(getPendingIntent(appContext));
        }
    }

    private static PendingIntent getPendingIntent(Context context) {
        // Same request code 0 and intent as in start, so the cancel in stop matches the scheduled
        // alarm.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, WidgetScheduler.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetUpdater.updateWidgets(context);
    }
}
