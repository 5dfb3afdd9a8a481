/*
 * Calls the presenter makes on its screen: the weather entity for adapter and background, the
 * hourly rows, a row redraw and a failure notice.
 */
package com.studio.weather.forecast.ui.hourly;

import com.studio.weather.forecast.core.base.BaseView;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public interface HourlyView extends BaseView {

    void showWeather(WeatherEntity weatherEntity, String currentIcon);

    void showHourlyData(List<DataHour> data);

    void refreshAdapter();

    void showError();
}
