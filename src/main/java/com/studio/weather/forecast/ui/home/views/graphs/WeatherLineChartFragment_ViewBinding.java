/*
 * Binds the fragment's line chart from the inflated layout and clears it again on unbind. The
 * lookup is required, so a layout without a LineChart at R.id.lineChart fails the bind with an
 * exception naming the field.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.ptstudio.weather.forecast.R;

public class WeatherLineChartFragment_ViewBinding implements Unbinder {
  private WeatherLineChartFragment target;

  public WeatherLineChartFragment_ViewBinding(WeatherLineChartFragment target, View source) {
    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    WeatherLineChartFragment target = this.target;
    // The target is nulled on the first unbind, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
  }
}
