/*
 * Connects HourlySubView to its inflated layout. The constructor looks up three required views by
 * id, assigns them to the view's fields, and sends clicks on the more row to onShowHourlyDetail
 * through a debouncing listener. unbind reverses this once by clearing those fields and the
 * listener.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.ui.custom.chart.LineView;

public class HourlySubView_ViewBinding implements Unbinder {
  private HourlySubView target;

  private View rlMoreView;

  public HourlySubView_ViewBinding(final HourlySubView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that names the field when the id is missing or the view
    // has another type; the quoted text is used only in that message.
    target.rvHourlyWeatherAddress = Utils.findRequiredViewAsType(source, R.id.rv_hour_weather_address, "field 'rvHourlyWeatherAddress'", RecyclerView.class);
    target.lineChartView = Utils.findRequiredViewAsType(source, R.id.chart_hourly, "field 'lineChartView'", LineView.class);
    target.llChanceOfRainDescription = Utils.findRequiredViewAsType(source, R.id.ll_chance_of_rain_description, "field 'llChanceOfRainDescription'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onShowHourlyDetail'");
    // Kept so that unbind can remove the listener.
    rlMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowHourlyDetail();
      }
    });
  }

  @Override
  public void unbind() {
    HourlySubView target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHourlyWeatherAddress = null;
    target.lineChartView = null;
    target.llChanceOfRainDescription = null;

    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
  }
}
