/*
 * Lets sub-views ask the page that holds them to open the hourly detail.
 */
package com.studio.weather.forecast.ui.home;

/**
 * What the home sub-views ask of the page that holds them.
 */
public interface HomeCallback {

    void openHourlyDetail();
}
