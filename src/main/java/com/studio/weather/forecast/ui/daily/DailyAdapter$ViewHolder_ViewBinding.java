/*
 * Connects each widget field of a daily forecast row holder to its view in the inflated row, and
 * later clears those fields again. The constructor looks up all twelve views at once by resource
 * id and checks each one's type. The holder keeps no other link to these views. unbind must come
 * after the constructor and may run only once, since it marks the binding as cleared.
 */
package com.studio.weather.forecast.ui.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class DailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind runs. From then on it is null, and that null is the "already
   * cleared" marker.
   */
  private DailyAdapter.ViewHolder target;

  public DailyAdapter$ViewHolder_ViewBinding(DailyAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class. The quoted field description names the field in that error, so a layout change
    // that drops or retypes a view fails here, at row creation.
    target.ivThumbnailItem = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_item, "field 'ivThumbnailItem'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTempAndSummary = Utils.findRequiredViewAsType(source, R.id.tv_temp_and_summary, "field 'tvTempAndSummary'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tv_cloud_cover, "field 'tvCloudCover'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    target.tvOzone = Utils.findRequiredViewAsType(source, R.id.tv_ozone, "field 'tvOzone'", TextView.class);
    target.tvUvIndex = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUvIndex'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
    target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tv_precipitation, "field 'tvPrecipitation'", TextView.class);
    target.tvMoonPhase = Utils.findRequiredViewAsType(source, R.id.tv_moon_phase, "field 'tvMoonPhase'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released along with the holder's other
    // state.
    target.ivThumbnailItem = null;
    target.tvTime = null;
    target.tvTempAndSummary = null;
    target.tvRainProbability = null;
    target.tvHumidity = null;
    target.tvCloudCover = null;
    target.tvWind = null;
    target.tvOzone = null;
    target.tvUvIndex = null;
    target.tvPressure = null;
    target.tvPrecipitation = null;
    target.tvMoonPhase = null;
  }
}
