/*
 * Redraws the app's widgets by sending each provider an update broadcast for its own ids, and
 * reloads a widget's lists by notifying their data as changed. It also runs a repeating loop on
 * the main thread that refreshes the ongoing notification when it is enabled and redraws the
 * widgets. start always cancels a running loop first, so at most one loop runs.
 */
package com.studio.weather.forecast.appwidgets.base;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.WeatherWidgetProvider;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.jobs.WidgetScheduler;
import com.studio.weather.forecast.services.OngoingNotificationService;

/**
 * Redraws widgets through an update broadcast to their provider, so onUpdate sets the page count
 * before drawing. start/stop run the periodic updater that comes with the ongoing notification.
 */
public class WidgetUpdater {

    /**
     * Every lookup and broadcast here goes only through these providers, so a new widget class
     * must be added to this array to be found or redrawn.
     */
    static final Class<?>[] PROVIDERS = {WeatherWidgetProvider.class};

    /**
     * Set only while the periodic loop runs; start and stop change it under the class lock.
     */
    private static Handler handler;

    public static boolean hasWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : PROVIDERS) {
            if (manager.getAppWidgetIds(new ComponentName(context, provider)).length > 0) {
                return true;
            }
        }
        return false;
    }

    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : PROVIDERS) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
            // Providers with no placed widgets get no broadcast.
            if (ids.length > 0) {
                sendUpdate(context, provider, ids);
            }
        }
    }

    /**
     * Redraws one widget and reloads its lists.
     */
    public static void refreshWidget(Context context, int appWidgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : PROVIDERS) {
            for (int id : manager.getAppWidgetIds(new ComponentName(context, provider))) {
                // Limiting the broadcast to the provider that owns the id keeps the update from
                // going to a provider that does not manage that widget.
                if (id == appWidgetId) {
                    sendUpdate(context, provider, new int[]{appWidgetId});
                }
            }
        }
        // Notifying the two list views makes their factories run onDataSetChanged again, which is
        // where a queued page advance is applied.
        manager.notifyAppWidgetViewDataChanged(new int[]{appWidgetId}, R.id.widget_hourly_list);
        manager.notifyAppWidgetViewDataChanged(new int[]{appWidgetId}, R.id.widget_daily_list);
    }

    private static void sendUpdate(Context context, Class<?> provider, int[] ids) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(context, provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    /**
     * Every update period (the settings' frequency) refreshes the ongoing notification's weather
     * and redraws the widgets, until stop.
     */
    public static synchronized void start(final Context context) {
        // Cancels any loop already running, so calling start twice does not make two loops.
        stop();
        // Posting to the main looper runs the loop on the main thread, whichever thread called
        // start.
        handler = new Handler(Looper.getMainLooper());
        // The first run comes one interval after start, not right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppSettings.isOngoingNotificationEnabled(context)) {
                    context.startService(new Intent(context, OngoingNotificationService.class)
                            .setAction(OngoingNotificationService.ACTION_REFRESH));
                }
                updateWidgets(context);
                // The interval is read again on every run, so a changed update frequency applies
                // after the current wait.
                handler.postDelayed(this, WidgetScheduler.getInterval(context));
            }
        }, WidgetScheduler.getInterval(context));
    }

    public static synchronized void stop() {
        if (handler != null) {
            // Removing every callback with a null token also drops a run that is already queued.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
