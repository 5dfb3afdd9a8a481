/*
 * Wires the six views of one hourly row into its ViewHolder fields and nulls them on unbind. Every
 * lookup is required, so if item_hourly lacks one of these ids, or holds a view of another type
 * there, binding fails with an exception that names the field.
 */
package com.studio.weather.forecast.ui.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class HourlyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HourlyAdapter.ViewHolder target;

  public HourlyAdapter$ViewHolder_ViewBinding(HourlyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_hour_time, "field 'tvTime'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_hour_icon, "field 'ivIcon'", ImageView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_hour_temperature, "field 'tvTemperature'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_hour_summary, "field 'tvSummary'", TextView.class);
    target.tvRain = Utils.findRequiredViewAsType(source, R.id.tv_hour_rain, "field 'tvRain'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_hour_wind, "field 'tvWind'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyAdapter.ViewHolder target = this.target;
    // The target is cleared on the first call, so unbinding twice throws; nulling the fields
    // afterwards leaves the holder without references to the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivIcon = null;
    target.tvTemperature = null;
    target.tvSummary = null;
    target.tvRain = null;
    target.tvWind = null;
  }
}
