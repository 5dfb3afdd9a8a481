/*
 * Binds the single day-label TextView of a weekday row to the holder's tvDay field and nulls it on
 * unbind, which throws if called a second time.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class WeatherDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherDailyAdapter.ViewHolder target;

  public WeatherDailyAdapter$ViewHolder_ViewBinding(WeatherDailyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the row layout lacks a TextView with this id.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherDailyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
  }
}
