/*
 * View contract that WeatherLinePresenter drives on each load: it sets the chart type, clears the
 * chart, then shows the new entries in the given colors.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import com.github.mikephil.charting.data.Entry;
import com.studio.weather.forecast.core.base.BaseView;

import java.util.List;

public interface LineChartView extends BaseView {

    void clearChart();

    void showChartData(List<Entry> data, int lineColor, int circleColor);

    void setChartType(int type);
}
