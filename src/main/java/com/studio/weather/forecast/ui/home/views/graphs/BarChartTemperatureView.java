/*
 * View contract for a temperature bar chart: its presenter hands it the daily temperatures to draw
 * and the weather they came from.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import com.studio.weather.forecast.core.base.BaseView;
import com.studio.weather.forecast.models.TemperatureDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public interface BarChartTemperatureView extends BaseView {

    void showTemperatures(List<TemperatureDay> temperatures);

    void setWeather(WeatherEntity weather);
}
