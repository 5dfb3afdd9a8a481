/*
 * Runs once when the app process starts: first it does the app-wide setup, then it registers the
 * screen receiver for the life of the process.
 */
package com.studio.weather.forecast;

import android.app.Application;

import com.studio.weather.forecast.helpers.NewsUtils;
import com.studio.weather.forecast.utils.AppInitializer;

/**
 * The app's process. Screen-on and unlock broadcasts reach only receivers registered at run
 * time, so the morning weather news receiver is registered here, once, for as long as the
 * process lives (the ongoing notification's service, the alarms and the widgets keep it alive).
 * The language chosen in the language list is applied here too, before any screen shows.
 */
public class WeatherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Setup runs before any activity is created, so anything it applies is already in place
        // when the first screen inflates.
        AppInitializer.initialize(this);
        NewsUtils.registerScreenReceiver(this);
    }
}
