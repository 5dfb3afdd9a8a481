/*
 * What the home presenter and sub-views call on the home page: open detail pages, show an address
 * or show an error.
 */
package com.studio.weather.forecast.ui.home;

import com.studio.weather.forecast.core.base.BaseView;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;

public interface HomeView extends BaseView, HomeCallback {

    void openDailyDetail();

    void openHourlyForDay(DataDay dataDay);

    void showAddress(Address address);

    void openRadarDetail();

    void showError(String error);
}
