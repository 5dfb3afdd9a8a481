/*
 * Callbacks through which MainPresenter, once attached, updates the forecast, address, detect
 * icon, background and not-found state of the main screen.
 */
package com.studio.weather.forecast.ui.main;

import com.studio.weather.forecast.core.base.BaseView;
import com.studio.weathersdk.models.Address;

public interface MainView extends BaseView {

    void showForecast(long locationId);

    void showAddress(Address address);

    void updateDetectIcon();

    void setBackgroundRes(int res);

    void showLocationNotFound();

}
