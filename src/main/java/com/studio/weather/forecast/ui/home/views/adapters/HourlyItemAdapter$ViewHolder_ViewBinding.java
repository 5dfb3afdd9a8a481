/*
 * Looks up the hour cell's time, icon and temperature views in the given item view and stores them
 * on the holder. unbind nulls them and throws if the bindings were already cleared.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class HourlyItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HourlyItemAdapter.ViewHolder target;

  public HourlyItemAdapter$ViewHolder_ViewBinding(HourlyItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // These lookups are required: an item layout missing any of these ids makes the constructor
    // throw.
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.ivHourIcon = Utils.findRequiredViewAsType(source, R.id.iv_hour_icon, "field 'ivHourIcon'", ImageView.class);
    target.tvHourTemperature = Utils.findRequiredViewAsType(source, R.id.tv_hour_temperature, "field 'tvHourTemperature'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHour = null;
    target.ivHourIcon = null;
    target.tvHourTemperature = null;
  }
}
